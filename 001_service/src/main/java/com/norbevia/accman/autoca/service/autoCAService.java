/*
 * Serves requests for this service: invokeImpl reads the request envelope from the message
 * context, has the factory build a handler, and sends the handler's XML output back wrapped in a
 * new envelope. When no handler can be built, it answers instead with a plain HTML status page,
 * sent as an attachment, that shows the start time, the current time and the number of handled
 * requests. The start time is kept per instance, while the request counter is static and grows
 * only when a handler produced a response.
 */
package com.norbevia.accman.autoca.service;

import com.norbevia.accman.autoca.RequestHandler;
import com.norbevia.accman.jcam.crypto.misc.IPFTraceLogger;
import com.norbevia.pogo.pdk.BIBusEnvelope;
import com.norbevia.pogo.pdk.BasicHandler;
import com.norbevia.pogo.pdk.MessageContext;
import com.norbevia.pogo.pdk.PogoException;
import com.norbevia.pogo.pdk.SOAPEnvelope;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Date;
import java.util.Iterator;
import java.util.Vector;

import javax.mail.internet.InternetHeaders;

import org.apache.log.Hierarchy;
import org.apache.log.Logger;
import org.dom4j.DocumentException;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;

public class autoCAService extends BasicHandler {

    public autoCAService()
	{
    	// The static logger is initialized before any constructor runs, so it is ready to hand to
    	// the base class.
    	super(category);
        start = new Date();
    }

    public void invokeImpl(MessageContext mc)
    	throws PogoException
    {
        logTrace.logEnter();

		InternetHeaders ih = (InternetHeaders) mc.getProperty("request.headers");
        BIBusEnvelope benv = (BIBusEnvelope) mc.getProperty("request.envelope");
        Iterator attachments = (Iterator) mc.getProperty("request.attachments");

        SOAPEnvelope responseEnv = null;

		RequestHandler requestHandler;
		logTrace.trace("Create BIBus request handler");
		// The status-page branch below sends its own response and returns, so the code after the
		// if/else runs only when a handler was built.
		requestHandler = BIBusRequestHandlerFactory.create(benv, ih);
		if (requestHandler != null )
		{
		    logTrace.trace("Request handler creation successful");
			String certRespStr = requestHandler.process();

			// Put the handler response into an Element and create the envelope
			Element  certResp = null;
			try
			{
				// The handler's output is parsed and its root detached so it can be added to the
				// new response body; a parse failure is only traced.
				certResp  = DocumentHelper.parseText(certRespStr.toString()).getRootElement();
				certResp.detach();
			}
			catch(DocumentException ex)
			{
				logTrace.trace("Exception processing certCAResponse", ex);
			}
	
			responseEnv = new BIBusEnvelope();
			responseEnv.getBody().add(certResp);
			// Counts only requests that reached a handler; the status page shows this value.
			count++;
		}
		else
		{
		    logTrace.trace("Request handler creation unsuccessful");
			// Respond with a simple test
			try
			{
				Date now = new Date();

				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				StringBuffer testResp = new StringBuffer();

				// The text opens with a Content-Type line and blank lines, so the attachment
				// carries its own part header ahead of the HTML.
				testResp.append("Content-Type: text/plain").append("\r\n");
         		testResp.append("\r\n\r\n");
				testResp.append("<html><head><title>Norbevia 8 AutoCA</title></head>\r\n");
				testResp.append("<body><P><B><FONT face=Verdana size=5 color=#cc0000>Norbevia 8</FONT></B></P>\r\n<P><B><FONT face=Verdana size=5>AutoCA</FONT></B></P>") ;
				testResp.append("<b><font face=Verdana size=2>Start time: </font></b>") ;
				testResp.append("<font face=Verdana size=2>").append(start.toString()).append("</font><br>\r\n") ;
				testResp.append("<b><font face=Verdana size=2>Current time: </font></b>") ;
				testResp.append("<font face=Verdana size=2>").append(now.toString()).append("</font><br>\r\n") ;
				testResp.append("<b><font face=Verdana size=2>Requests: </font></b>") ;
				testResp.append("<font face=Verdana size=2>").append(String.valueOf(count).toString()).append("</font><br>\r\n") ;
				testResp.append("</body></html>\r\n");

				logTrace.trace("Writing to ByteArrayOutputStream");
				baos.write(testResp.toString().getBytes());

				// Put the attachment into the response MessageContext
				BIBusEnvelope r = new BIBusEnvelope();
				r.getBody().addElement("response");
				mc.setProperty("response.headers", new InternetHeaders());
				mc.setProperty("response.envelope", r);

				Vector val = new Vector(1);
				val.add(new ByteArrayInputStream(baos.toByteArray()));
				mc.setProperty("response.attachments", val.iterator());

				// A fixed boundary string is set for the multipart response that carries the
				// attachment.
				mc.setProperty("response.boundary", "big-bad-boundary");
				mc.setProperty("response.status_code", "200");
				mc.setProperty("response.status_msg", "OK");
				// The status page is sent as an attachment beside a minimal envelope whose body
				// holds only an empty response element; it is the whole response.
				mc.respond("response");
			}
			catch (Exception ex)
			{
				// A failure while building or sending the status page is only logged, and this
				// branch then sends no response.
				logTrace.logExit("Exception creating response manually", ex);
				return;
			}
			logTrace.logExit();
			return;
		}

		mc.setProperty("response.envelope", responseEnv);
		mc.setProperty("response.status_code", "200");
		mc.setProperty("response.status_msg", "OK");
		mc.setProperty("response.headers", new InternetHeaders());
		try
		{
			logTrace.trace("Send response");
			// A failed send is traced and not rethrown, so invokeImpl still returns normally.
			mc.respond("response");
		}
		catch(IOException ex)
		{
			logTrace.trace("Exception when sending response", ex);
		}

        logTrace.logExit();
    }

    private static Logger category = Hierarchy.getDefaultHierarchy().getLoggerFor(autoCAService.class.getName());
    private static IPFTraceLogger  logTrace = new IPFTraceLogger("Trace.CAM.JCAM.autoCA");

    private static int count = 0;
    private Date start;

}

/*
 * Turns an incoming request into the matching request handler. The envelope variant detaches the
 * body element, makes it the root of its own document, serializes the caRequest child to XML text
 * and passes that text to the string variant. The string variant parses the text and picks a
 * certificate, stop or ping handler by the type of the inner request. Either variant returns null
 * when no handler can be built, so callers must check the result before processing.
 */
package com.norbevia.accman.autoca.service;

import com.norbevia.accman.autoca.CertRequestHandler;
import com.norbevia.accman.autoca.PingRequestHandler;
import com.norbevia.accman.autoca.RequestHandler;
import com.norbevia.accman.autoca.StopRequestHandler;
import com.norbevia.accman.autoca.XmlCaRequest;
import com.norbevia.accman.autoca.XmlCertRequest;
import com.norbevia.accman.autoca.XmlPingRequest;
import com.norbevia.accman.autoca.XmlStopRequest;
import com.norbevia.accman.jcam.crypto.misc.IPFTraceLogger;
import com.norbevia.pogo.pdk.BIBusEnvelope;

import javax.mail.internet.InternetHeaders;

import org.dom4j.Document;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;
import org.dom4j.Node;

public class BIBusRequestHandlerFactory
{

    public BIBusRequestHandlerFactory()
	{
    }

    /**
     * Returns null when the text does not parse into a caRequest or when its inner request is none
     * of the three known types; only the first matching instanceof branch builds a handler.
     */
    public static RequestHandler create(String requestXml)
    {
        logTrace.logEnter();
        RequestHandler handler = null;

        // Check if it's a caRequest
        XmlCaRequest caReq = XmlCaRequest.fromString(requestXml);
        if (caReq != null)
        {
            // Check if it's a certRequest
            if (caReq.getRequest() instanceof XmlCertRequest)
            {
                logTrace.trace("Found XmlCertREquest");
                handler = new CertRequestHandler(((XmlCertRequest) caReq.getRequest()));
            }

            // Check if it's a stop request
            else if (caReq.getRequest() instanceof XmlStopRequest)
            {
                logTrace.trace("Found XmlStopRequest");
                handler = new StopRequestHandler(((XmlStopRequest) caReq.getRequest()));
            }

            // Check if it is a ping request
            else if (caReq.getRequest() instanceof XmlPingRequest)
            {
                logTrace.trace("Found XmlPingRequest");
                handler = new PingRequestHandler(((XmlPingRequest) caReq.getRequest()));
            }
            else
            {
                logTrace.trace("Found unkonwn request type");
            }

        }
        else
        {
            logTrace.trace("caReq is null");
        }

        logTrace.logExit();
        return handler;

    }

	public static RequestHandler create(BIBusEnvelope env, InternetHeaders headers)
	{
		logTrace.logEnter();

		Element elm;
		String caRequestXml;

		elm = (Element) env.getBody();
		if (elm == null)
		{
			logTrace.logExit("Cert request body is null");
			return null;
		}

		// Detaching first lets the element become the root of a new document, since dom4j refuses
		// to add an element that still has a parent.
		elm.detach();

		Document doc = DocumentHelper.createDocument(elm);
		// local-name() matches Body and caRequest whatever namespace prefix they carry, with the
		// detached body as the document root.
		Node caRequestNode = doc.selectSingleNode("/*[local-name()='Body']/*[local-name()='caRequest']");

		try
		{
			logTrace.trace("Creating XML from cert");
			// When no caRequest child exists the node is null, so this call throws and the catch
			// turns it into a null result.
			caRequestXml = caRequestNode.asXML();
		}
		catch (Exception e)
		{
			logTrace.logExit("Exception while converting cert into XML", e);
			return null;
		}

		logTrace.logExit();
		return create(caRequestXml);

	}
    private static IPFTraceLogger logTrace = new IPFTraceLogger("Trace.CAM.JCAM.autoCA");



}

package com.norbevia.accman.autoca.service;

import com.norbevia.accman.jcam.crypto.misc.IPFTraceLogger;
import com.norbevia.pogo.bibus.CommandExecutionException;
import com.norbevia.pogo.pdk.BIBusEnvelope;
import com.norbevia.pogo.pdk.BasicHandler;
import com.norbevia.pogo.pdk.Fault;
import com.norbevia.pogo.pdk.MessageContext;
import com.norbevia.pogo.pdk.PogoException;

import java.io.IOException;
import java.util.Iterator;

import javax.mail.internet.InternetHeaders;

import org.apache.log.Hierarchy;
import org.apache.log.Logger;
import org.apache.soap.util.mime.MimeUtils;

/**
 * This is the POGO service that is responsible for accepting
 * requests from clients, forwarding them to the autoCA servlet 
 * and relaying the responses back to the client.
 */
public class autoCAFinder extends BasicHandler
{
	private static Logger category = Hierarchy.getDefaultHierarchy().getLoggerFor(autoCAFinder.class.getName());
	private static IPFTraceLogger	logTrace = new IPFTraceLogger("Trace.CAM.JCAM.autoCA");

	// Hard-coded values for this service, defined bys its SOAP contract
	private static final String  CA_SOAP_ACTION  = "\"http://developer.norbevia.com/schemas/autoCAService/1\"";

	/**
	 * Constructor.
	 */
	public autoCAFinder()
	{
		super( category );
	}

	/**
	 * Extract the envelope and attachments from the request message context.
	 * If any attachments exist forward them along with the request envelope
	 * to the CAM servlet.
	 *
	 * Relay the response back to the client.
	 */
	public void invokeImpl(MessageContext ctx) throws PogoException
	{
		logTrace.logEnter();

		// Extract the SOAP Envelope and attachments from the request message
		InternetHeaders	hdrs = (InternetHeaders) ctx.getProperty( "request.headers" );
		BIBusEnvelope ev = (BIBusEnvelope) ctx.getProperty("request.envelope");
		Iterator atts = (Iterator) ctx.getProperty( "request.attachments" );

		// Create a passthrough command
		logTrace.trace( "Creating new autoCAPassThroughCommand" );
		autoCAPassThroughCommand cmd = new autoCAPassThroughCommand(ev, hdrs);

		// A request without attachments leaves the command with none rather than passing a null
		// iterator.
		if (atts != null) cmd.setRequestAttachments( atts );

		// Attachments stay open after execute() so the response iterator taken below can still be
		// read while the reply is sent.
		cmd.setAutoRelease( false );

		try
		{
			logTrace.trace( "Execute cmCommand" );
			cmd.execute();
		}
		catch (CommandExecutionException e)
		{
			// A failed pass-through is reported to the client as MALFORMED_REQUEST, and nothing
			// further is copied into the response.
			ctx.setFault(new Fault( "MALFORMED_REQUEST", e ));
			logTrace.logExit(e);
			return;
		}

		logTrace.trace( "Get command response Envelope" );
		// A missing response envelope gets the same fault; the response properties below are only
		// set when an envelope exists.
		if (cmd.getResponseEnvelope() == null)
		{
			ctx.setFault(new Fault("MALFORMED_REQUEST"));
			logTrace.logExit("Response was null");
			return;
		}

		logTrace.trace( "Copy the response." );
		ctx.setResponseName( "response" );
		ctx.setProperty( "response.envelope", cmd.getResponseEnvelope() );
		ctx.setProperty( "response.headers", cmd.getResponseMIMEHeaders() );
		// The status code is stored as a string, for example 200 becomes "200".
		ctx.setProperty( "response.status_code", Integer.toString(cmd.getStatusCode()) );
		ctx.setProperty( "response.status_msg", cmd.getStatusString() );

		Iterator responseAttachments = cmd.getAttachments();
		// A boundary is only generated when there is at least one attachment, so an empty iterator
		// yields a reply with no attachment part.
		if (responseAttachments.hasNext())
		{
			ctx.setProperty( "response.attachments", responseAttachments );	
			ctx.setProperty( "response.boundary", MimeUtils.getUniqueValue() );
		}			

		try
		{
			logTrace.trace( "Responding" );
			ctx.respond( "response" );
		}
		catch (IOException e)
		{
			logTrace.logExit("Response failed", e);
			// A failure while writing the reply is only logged; no fault is set because the
			// response may already be partly sent.
			category.debug("autoCAFinder request failed", e );
		}
		logTrace.logExit();

	}

}

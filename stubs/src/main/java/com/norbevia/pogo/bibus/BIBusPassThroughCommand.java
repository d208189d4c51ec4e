// Stand-in for the maker's dispatcher framework (com.norbevia.pogo), a host program that can't be had: the members the project calls, doing their work on dom4j and HTTP (see README).
package com.norbevia.pogo.bibus;

import com.norbevia.pogo.http.ServerConnection;
import com.norbevia.pogo.pdk.BIBusEnvelope;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;
import java.util.Iterator;
import java.util.Map;

import javax.mail.internet.InternetHeaders;

/**
 * Passes a BIBus request on to another server: POSTs the envelope to the server connection and
 * the context that the subclass gives, and reads the reply.
 */
public abstract class BIBusPassThroughCommand
{
	private final BIBusEnvelope requestEnvelope;
	private final InternetHeaders requestHeaders;
	private Iterator requestAttachments = null;
	private BIBusEnvelope responseEnvelope = null;
	private InternetHeaders responseHeaders = null;
	private int statusCode = 0;
	private String statusString = null;

	public BIBusPassThroughCommand(BIBusEnvelope env, InternetHeaders headers)
	{
		requestEnvelope = env;
		requestHeaders = headers;
	}

	public void setRequestAttachments(Iterator attachments)
	{
		requestAttachments = attachments;
	}

	public void setAutoRelease(boolean autoRelease)
	{
	}

	protected void addExtraHTTPHeaders(ServerConnection sc)
	{
		sc.setRequestHeader("Content-Type", "text/xml; charset=UTF-8");
	}

	protected abstract String fetchRequestContext();

	protected abstract ServerConnection fetchServerConnection();

	public void execute() throws CommandExecutionException
	{
		ServerConnection sc = fetchServerConnection();
		if (sc == null)
			throw new CommandExecutionException("no server connection");
		addExtraHTTPHeaders(sc);
		String context = fetchRequestContext();
		try
		{
			HttpURLConnection con = (HttpURLConnection) new URL(sc.getBaseURL() + (context == null ? "" : context)).openConnection();
			con.setConnectTimeout(30000);
			con.setReadTimeout(30000);
			con.setDoOutput(true);
			con.setRequestMethod("POST");
			for (Iterator i = sc.getRequestHeaders().entrySet().iterator(); i.hasNext();)
			{
				Map.Entry h = (Map.Entry) i.next();
				con.setRequestProperty((String) h.getKey(), (String) h.getValue());
			}
			OutputStream out = con.getOutputStream();
			out.write(requestEnvelope.asXML().getBytes("UTF-8"));
			out.close();
			statusCode = con.getResponseCode();
			statusString = con.getResponseMessage();
			InputStream in = statusCode >= 400 ? con.getErrorStream() : con.getInputStream();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			for (int n = in.read(buf); n > 0; n = in.read(buf))
				body.write(buf, 0, n);
			in.close();
			responseHeaders = new InternetHeaders();
			if (con.getContentType() != null)
				responseHeaders.addHeader("Content-Type", con.getContentType());
			responseEnvelope = BIBusEnvelope.parse(body.toString("UTF-8"));
		}
		catch (Exception e)
		{
			throw new CommandExecutionException("pass-through request failed", e);
		}
	}

	public BIBusEnvelope getResponseEnvelope()
	{
		return responseEnvelope;
	}

	public InternetHeaders getResponseMIMEHeaders()
	{
		return responseHeaders;
	}

	public int getStatusCode()
	{
		return statusCode;
	}

	public String getStatusString()
	{
		return statusString;
	}

	/** The reply's attachments: none, the reply is read as one envelope. */
	public Iterator getAttachments()
	{
		return Collections.EMPTY_LIST.iterator();
	}
}

// Stand-in for the maker's dispatcher framework (com.norbevia.pogo), a host program that can't be had: the members the project calls, doing their work on dom4j and HTTP (see README).
package com.norbevia.pogo.pdk;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Iterator;

/**
 * The properties of one request and its response; respond(name) writes the response named
 * name (its envelope, with its attachments as a multipart body when there are any; each
 * attachment stream carries its part's headers).
 */
public class MessageContext
{
	private final HashMap properties = new HashMap();
	private final ByteArrayOutputStream response = new ByteArrayOutputStream();
	private Fault fault = null;
	private String responseName = null;
	private int responses = 0;

	public Object getProperty(String name)
	{
		return properties.get(name);
	}

	public void setProperty(String name, Object value)
	{
		properties.put(name, value);
	}

	public void setFault(Fault fault)
	{
		this.fault = fault;
	}

	public Fault getFault()
	{
		return fault;
	}

	public void setResponseName(String name)
	{
		responseName = name;
	}

	public String getResponseName()
	{
		return responseName;
	}

	public void respond(String name) throws IOException
	{
		responses++;
		SOAPEnvelope env = (SOAPEnvelope) properties.get(name + ".envelope");
		if (env == null)
			throw new IOException("no " + name + ".envelope to respond with");
		Iterator attachments = (Iterator) properties.get(name + ".attachments");
		String boundary = (String) properties.get(name + ".boundary");
		responseName = name;
		if (attachments == null || boundary == null)
		{
			response.write(env.asXML().getBytes("UTF-8"));
			return;
		}
		response.write(("--" + boundary + "\r\nContent-Type: text/xml\r\n\r\n" + env.asXML() + "\r\n").getBytes("UTF-8"));
		while (attachments.hasNext())
		{
			// An attachment stream begins with its own part headers.
			response.write(("--" + boundary + "\r\n").getBytes("UTF-8"));
			InputStream in = (InputStream) attachments.next();
			byte[] buf = new byte[4096];
			for (int n = in.read(buf); n > 0; n = in.read(buf))
				response.write(buf, 0, n);
			response.write("\r\n".getBytes("UTF-8"));
		}
		response.write(("--" + boundary + "--\r\n").getBytes("UTF-8"));
	}

	/** What respond wrote. */
	public byte[] getResponseBytes()
	{
		return response.toByteArray();
	}

	/** How many times respond was called. */
	public int getResponseCount()
	{
		return responses;
	}
}

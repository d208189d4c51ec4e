// Stand-in for the maker's dispatcher framework (com.norbevia.pogo), a host program that can't be had: the members the project calls, doing their work on dom4j and HTTP (see README).
package com.norbevia.pogo.pdk;

import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;

/**
 * A SOAP envelope held as a dom4j document.
 */
public class SOAPEnvelope
{
	public static final String SOAP_NS = "http://schemas.xmlsoap.org/soap/envelope/";

	protected final Document doc;

	public SOAPEnvelope()
	{
		doc = DocumentHelper.createDocument();
		Element env = doc.addElement("SOAP-ENV:Envelope", SOAP_NS);
		env.addElement("SOAP-ENV:Header", SOAP_NS);
		env.addElement("SOAP-ENV:Body", SOAP_NS);
	}

	protected SOAPEnvelope(String xml) throws DocumentException
	{
		doc = DocumentHelper.parseText(xml);
	}

	/** The SOAP Body element itself. */
	public Element getBody()
	{
		return doc.getRootElement().element("Body");
	}

	public String asXML()
	{
		return doc.asXML();
	}
}

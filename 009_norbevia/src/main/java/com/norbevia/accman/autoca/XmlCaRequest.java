package com.norbevia.accman.autoca;

import java.io.StringReader;

import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;
import org.xml.sax.SAXException;

/**
* Utility class to wrap an XML request for the Autoca protocol
*/
public class XmlCaRequest
{
	private Object request;
	

	/**
	 * Set the request
	 * @param newRequest
	 */
	public void setRequest(Object newRequest)
	{
		this.request = newRequest;
	}
	

	/**
	 * Get the request
	 * @return The request
	 */
	public Object getRequest()
	{
		return this.request;
	}
	

	/**
	 * Convert an XML string to a request
	 * @param xmlStr The XML string
	 * @return The Autoca request
	 */
	public static XmlCaRequest fromString(String xmlStr)
	{
		XmlCaRequest newCaReq = new XmlCaRequest();

		try
		{
			SAXReader reader = new SAXReader();
			// External entities and DTD loading are turned off, so the parser fetches no files or
			// URLs named in the request.
			reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
			reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			reader.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			Document domDoc = reader.read(new StringReader(xmlStr));

			Element rootElem = domDoc.getRootElement();
			// A document without a namespace returns null from getNamespaceURI, and the equals
			// call then throws an uncaught NullPointerException.
			if (! (rootElem.getNamespaceURI().equals(CaConstants.XML_NAMESPACE_URI)
			    && rootElem.getName().equals(CaConstants.XML_ELEMENT_CA_REQUEST)) )
			{
				return null;
			}

			// An empty root element throws IndexOutOfBoundsException here; only the first child is
			// read, and any later ones are ignored.
			Element reqElem = (Element)rootElem.elements().get(0);			
			if (reqElem.getName().equals(CaConstants.XML_ELEMENT_CERT_REQUEST))
			{
				newCaReq.request = 	XmlCertRequest.fromElement(reqElem);
			}
			else if (reqElem.getName().equals(CaConstants.XML_ELEMENT_STOP_REQUEST))
			{
				newCaReq.request = 	XmlStopRequest.fromElement(reqElem);
			}
			else if (reqElem.getName().equals(CaConstants.XML_ELEMENT_PING_REQUEST))
			{
				// An unknown element name leaves request null, yet a non-null wrapper is still
				// returned.
				newCaReq.request = 	XmlPingRequest.fromElement(reqElem);
			}
		}
		catch (DocumentException de)
		{
			// couldn't parse the document
			return null;
		}
		catch (SAXException se)
		{
			// couldn't configure the parser
			return null;
		}
		
		return newCaReq;
	}
	

	/**
	 * Convert to an XML string
	 */
	public String toString()
	{
		String retStr =   "<" + CaConstants.XML_ELEMENT_CA_REQUEST + 
						  " xmlns=\"" + CaConstants.XML_NAMESPACE_URI + "\">"
						+ this.request.toString()
						+ "</" + CaConstants.XML_ELEMENT_CA_REQUEST + ">";

		return retStr;
	}
}

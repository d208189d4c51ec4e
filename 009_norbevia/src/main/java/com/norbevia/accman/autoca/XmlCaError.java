package com.norbevia.accman.autoca;

import java.util.Iterator;
import java.util.Vector;

import org.dom4j.Element;

/**
* Utility class to wrap an XML response error for the Autoca protocol. The class also handles multiple
* nested errors.
*/
public class XmlCaError
{
	/**
	 * The first text added becomes this field; later texts become sub-errors.
	 */
	public String text;
	
	private Vector subErrors = new Vector();
	

	/**
	 * Add an error to the list
	 * @param text The error text
	 */
	public void addError(String text)
	{
		if (this.text == null)
		{
			this.text = text;
		}
		else
		{
			XmlCaError newError = new XmlCaError();
			newError.text = text;
			// Sub-errors hold only text, so the nesting stays at most one level deep.
			subErrors.add(newError);
		}
	}

	
	/**
	 * Get the error element from an XML document
	 * @param errorElem
	 * @return The Autoca error
	 */
	public static XmlCaError fromElement(Element errorElem)
	{
		XmlCaError newCaError = new XmlCaError();
		Element currentErrorElem = errorElem;

		// Walks a chain of nested error elements, flattening each level's text into this one
		// error's list.
		do
		{				
			newCaError.addError(currentErrorElem.attributeValue(CaConstants.XML_ATTR_ERROR_TEXT));
			currentErrorElem = currentErrorElem.element(CaConstants.XML_ELEMENT_ERROR);
		}
		while (currentErrorElem != null);
		
		return newCaError;
	}
	

	/**
	 * Convert to XML
	 * @return The error as XML
	 */
	public String toString()
	{
		String retStr = "<" + CaConstants.XML_ELEMENT_ERROR + " " +
						CaConstants.XML_ATTR_ERROR_TEXT + "=\"" + escapeAttribute(text) + "\">";
		Iterator subErrorIt = subErrors.iterator();
		
		while (subErrorIt.hasNext())
		{
			// Appending a sub-error calls its toString, so it is written as a nested error
			// element.
			retStr += (XmlCaError)subErrorIt.next();
		}
		
		retStr += "</" + CaConstants.XML_ELEMENT_ERROR + ">";
		
		return retStr;
	}
	

	/**
	 * Convert to a text description
	 * @return The text of the error
	 */	
	public String toErrorText()
	{
		String retStr = this.text;
		Iterator subErrorIt = subErrors.iterator();
		
		while (subErrorIt.hasNext())
		{
			retStr += " ";
			// A null text becomes the string "null" in the joined result.
			retStr += ((XmlCaError)subErrorIt.next()).toErrorText();
		}
		
		return retStr;
	}


	/**
	 * Escape the characters that would break out of an XML attribute value
	 * @param value The raw value, may be null
	 * @return The escaped value
	 */
	private static String escapeAttribute(String value)
	{
		if (value == null)
		{
			return "null";
		}
		return value.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}

}

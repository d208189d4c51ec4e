package com.norbevia.accman.autoca;

import java.io.StringReader;

import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;
import org.dom4j.Node;
import org.dom4j.io.SAXReader;
import org.xml.sax.SAXException;

/**
 * An XmlCaResponse is a wrapper around
 * any XML fragments coming from the BI Bus that are
 * related to the Certificate Authority.  Present reponses for
 * the CA are:
 * 
 * - XmlCertResponse
 * - XmlPingResponse
 * - XmlStopResponse
 * - XmlCaError
 * 
 * Serves as a boundary between the SOAP/XML
 * comminication between the Certificate Manager
 * and the JCAM, working with native Java types.
 */
public class XmlCaResponse {

  /*
   * The internal XML representation 
   * of a CA response
   */
  private Object response;
  
  /**
   * Empty constructor
   */
  public XmlCaResponse() {}
  
  /**
   * Set the response
   * @param newResponse
   */
  public void setResponse(Object newResponse) {
    response = newResponse;
  }
  
  /**
   * Get the response
   * @return
   */
  public Object getResponse() {
    return response;
  }

  /**
   * Return whether this is an error response or not
   * @return true if error response
   * @return false if not a CA error
   */
  public boolean getIsErrorResponse() {
    return response instanceof XmlCaError;
  }

  /**
   * Parse XML text without resolving external entities or DTDs.
   * 
   * @param xmlStr String that holds the XML
   * @return the parsed document
   * @throws DocumentException if the text is not well-formed XML
   */
  private static Document parseText(String xmlStr) throws DocumentException {
    // The three features are set one by one, so a parser that rejects an earlier one skips the
    // later ones as well; the read then goes ahead with the parser's defaults.
    SAXReader reader = new SAXReader();
    try {
      reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
      reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
      reader.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
    } catch (SAXException se) {
      // The underlying parser does not support these features
    }
    // A parse failure surfaces as DocumentException, which both factory methods turn into a null
    // return.
    return reader.read(new StringReader(xmlStr));
  }
    
  /**
   * Factory method that (attempts) to generate
   * an XmlCaResponse from a fragment of of XML.
   * 
   * @param xmlStr String that holds an XML caResponse fragment
   * @return An XmlCaResponse 
   * @return null if not able to generate from XML
   */
  public static XmlCaResponse fromString(String xmlStr) {
    // The object is built before parsing, so an unrecognised child name yields a wrapper whose
    // response is still null, not a null return.
    XmlCaResponse newCaResponse = new XmlCaResponse();
    
    try {
      // Grab the caResponse root node
      Document domDoc = parseText(xmlStr);
      Element rootElem = domDoc.getRootElement();
      
      // Get the namespace and verify the namespace
      if ((rootElem.getNamespaceURI().compareTo("http://developer.norbevia.com/schemas/autoCAService/1/") != 0)
          || (rootElem.getName().compareTo("caResponse") != 0)) {
        return null;
      }
     
      // Go to the child node and figure out what is is
      Element responseElem = (Element) rootElem.elements().get(0);
      
      // Depending on what node it is, create the corresponding
      // XML Object that holds on to all the details
      if (responseElem.getName().equals("certResponse")) {
        newCaResponse.response = XmlCertResponse.fromElement(responseElem);
      } else if (responseElem.getName().equals("stopResponse")) {        
        newCaResponse.response = XmlStopResponse.fromElement(responseElem);
      } else if (responseElem.getName().equals("pong")) {        
        newCaResponse.response = XmlPingResponse.fromElement(responseElem);
      } else if (responseElem.getName().equals("error")) {        
        // An "error" child makes getIsErrorResponse true, which sendCARequest relies on to throw
        // instead of returning.
        newCaResponse.response = XmlCaError.fromElement(responseElem);
      }
    }
    catch (DocumentException de) {
      // Not a DOM doc
      return null;
    }    
    
    // Return the caResponse
    return newCaResponse;
  }
  
  /**
     * Method that (attempts) to generate
     * an XmlCaResponse from a fragment of of XML.  The fragment
     * holds a bibus response where the body contains the ca response, 
     * this unravels and uses the caResponse.
     * 
     * @param xmlStr String that holds an bibus XML response fragment with caResponse in it
     * @return An XmlCaResponse 
     * @return null if not able to generate from XML
     */
    public static XmlCaResponse fromBibusString(String xmlStr) {
      XmlCaResponse newCaResponse = new XmlCaResponse();
        
      try {
        // The outer SOAP envelope is parsed with external entities and DTD loading turned off.
        Document domDoc = parseText(xmlStr);

        // Use XPath to get the CA response out of the XML response
        Node certResNode = domDoc.selectSingleNode("/*[local-name()='Envelope']" + 
                           "/*[local-name()='Body']/*[local-name()='caResponse']");

        // If no caResponse is found, give up and return null
        if (certResNode == null)
          return null;
       
        // Put the certResponse string into a document
        String certResStr = certResNode.asXML();
        // The fragment is serialised and reparsed so that caResponse becomes the root of its own
        // document and the same root checks as fromString apply.
        Document certResDoc = DocumentHelper.parseText(certResStr);

        // Grab the root element and verify the namespace
        Element rootElem = certResDoc.getRootElement();
            
        // Get the namespace and verify the namespace
        if ((rootElem.getNamespaceURI().compareTo("http://developer.norbevia.com/schemas/autoCAService/1/") != 0)
            || (rootElem.getName().compareTo("caResponse") != 0)) {
          return null;
        }
           
        // Go to the child node and figure out what is is
        Element responseElem = (Element) rootElem.elements().get(0);
            
        // Depending on what node it is, create the corresponding
        // XML Object that holds on to all the details
        if (responseElem.getName().equals("certResponse")) {
          newCaResponse.response = XmlCertResponse.fromElement(responseElem);
        } else if (responseElem.getName().equals("stopResponse")) {        
          newCaResponse.response = XmlStopResponse.fromElement(responseElem);
        } else if (responseElem.getName().equals("pong")) {        
          newCaResponse.response = XmlPingResponse.fromElement(responseElem);
        } else if (responseElem.getName().equals("error")) {        
          newCaResponse.response = XmlCaError.fromElement(responseElem);
        }

      }
      catch (DocumentException de) {
        // Not a DOM doc
        return null;
      }    
          
      // Return the caResponse
      return newCaResponse;
    }
  
  /**
   * toString method
   * 
   * @return the proper XML as a String
   */
  public String toString() {
    // The wrapped object's own toString supplies the inner XML; a null response renders as the
    // text "null".
    return new StringBuffer()
    .append("<caResponse xmlns=\"http://developer.norbevia.com/schemas/autoCAService/1/\">")
    .append(response)
    .append("</")
    .append("caResponse")
    .append(">")
    .toString();
  }
  
}

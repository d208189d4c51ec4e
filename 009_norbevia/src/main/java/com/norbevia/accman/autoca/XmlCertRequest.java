package com.norbevia.accman.autoca;

import org.dom4j.Element;

/**
 * An XML certificate request contains:
 * 
 * - Base64 encoded PKCS10 certificate request
 * - SHA HMAC authority for the request
 * 
 * Serves as a boundary between the Norbevia Certificate Manager
 * and the JCAM, working with native Java types.
 */
public class XmlCertRequest {
  /*
   * Base64 encoded PKCS10 cert request
   */
  public String pkcs10data;
  
  /*
   * SHA HMAC for the request
   */
  public String shaHMAC;
  
  /**
   * Empty constructor
   */
  public XmlCertRequest() {}

  /**
   * Factory method that (attempts) to generate
   * an XmlCertRequest from a fragment of of XML.
   * @param certReqElem - XML fragment that contains the certRequest
   * @return An XmlCertRequest 
   * @return null if not able to generate from XML
   */
  public static XmlCertRequest fromElement(Element certReqElem) {
    // Returns null on a wrong namespace or name, or when pkcs10data is absent; a missing shaHMAC
    // attribute just leaves that field null.
    XmlCertRequest newCertReq = new XmlCertRequest();
    
    // Get the namespace and verify the namespace
    if ((certReqElem.getNamespaceURI().compareTo("http://developer.norbevia.com/schemas/autoCAService/1/") != 0)
        || (certReqElem.getName().compareTo("certRequest") != 0)) {
      return null;
    }
    
    // Set shaHMAC
    newCertReq.shaHMAC = certReqElem.attributeValue("shaHMAC");
    
    // Get the PKCS10 cert request data
    Element pkcs10dataElem = certReqElem.element("pkcs10data");
    if (pkcs10dataElem == null) {
      return null;
    }
    
    // Save off the cert request data
    newCertReq.pkcs10data = pkcs10dataElem.getText();
    
    // All done
    return newCertReq;
  }
  
  /**
   * toString method
   * 
   * @return the proper XML as a String
   */
  public String toString() {
    // Values are appended unescaped, so the output is well-formed only when shaHMAC and pkcs10data
    // hold no XML-special characters, which holds for Base64 text.
    return new StringBuffer()
    .append("<certRequest shaHMAC=\"")
    .append(shaHMAC)
    .append("\"><")
    .append("pkcs10data")
    .append(">")
    .append(pkcs10data.toString())
    .append("</")
    .append("pkcs10data")
    .append(">")
    .append("</")
    .append("certRequest")
    .append(">")
    .toString();
  }
}

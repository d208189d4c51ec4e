package com.norbevia.accman.autoca;

import org.dom4j.Element;

/**
 * A CA ping request.  Just empty.
 * 
 * Serves as a boundary between the Norbevia Certificate Manager
 * and the JCAM, working with native Java types.
 */
public class XmlPingRequest {
  /**
   * Empty constructor
   */
  public XmlPingRequest() {}

  /**
   * Factory method that generates
   * an XmlPingRequest from a fragment of of XML.

   * @param pingReqElem - XML fragment that contains the pingRequest
   * @return A XmlPingRequest 
   */
  public static XmlPingRequest fromElement(Element pingReqElem) {
    // The element is not inspected; any element yields an empty request.
    return new XmlPingRequest();
  }
    
  /**
   * toString method
   * 
   * @return the proper XML as a String
   */
  public String toString() {
    // Serialises as an empty ping element with no namespace of its own.
    return new StringBuffer()
    .append("<ping/>")
    .toString();
  }
}

package com.norbevia.accman.autoca;

import org.dom4j.Element;

/**
 * A CA ping response.  Just empty.
 * 
 * Serves as a boundary between the Norbevia Certificate Manager
 * and the JCAM, working with native Java types.
 */
public class XmlPingResponse {
  /**
   * Empty constructor
   */
  public XmlPingResponse() {}

  /**
   * Factory method that generates
   * an XmlPingResponse from a fragment of of XML.

   * @param pingReqElem - XML fragment that contains the pingResponse
   * @return A XmlPingResponse 
   */
  public static XmlPingResponse fromElement(Element pingReqElem) {
    // The element is not inspected; any element yields an empty response.
    return new XmlPingResponse();
  }
    
  /**
   * toString method
   * 
   * @return the proper XML as a String
   */
  public String toString() {
    // Serialises as the pong element that XmlCaResponse maps to this class.
    return new StringBuffer()
    .append("<pong/>")
    .toString();
  }
}

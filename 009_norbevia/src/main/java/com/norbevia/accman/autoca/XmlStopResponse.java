package com.norbevia.accman.autoca;

import org.dom4j.Element;

/**
 * A stop response.  Just empty.
 * 
 * Serves as a boundary between the Norbevia Certificate Manager
 * and the JCAM, working with native Java types.
 */
public class XmlStopResponse {
  /**
   * Empty constructor
   */
  public XmlStopResponse() {}

  /**
   * Factory method that generates
   * an XmlStopResponse from a fragment of of XML.

   * @param stopReqElem - XML fragment that contains the stopResponse
   * @return A XmlStopResponse 
   */
  public static XmlStopResponse fromElement(Element stopReqElem) {
    // The element is not inspected; any element yields an empty response.
    return new XmlStopResponse();
  }
    
  /**
   * toString method
   * 
   * @return the proper XML as a String
   */
  public String toString() {
    // Serialises as the stopResponse element that XmlCaResponse maps to this class.
    return new StringBuffer()
    .append("<stopResponse/>")
    .toString();
  }
}

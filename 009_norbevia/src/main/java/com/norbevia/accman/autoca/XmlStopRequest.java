package com.norbevia.accman.autoca;

import org.dom4j.Element;

/**
 * A stop request..
 * 
 * Serves as a boundary between the Norbevia Certificate Manager
 * and the JCAM, working with native Java types.
 */
public class XmlStopRequest {
  /*
   * Timestamp
   */
  public long timestamp;
  /*
   * The shaHMAC of the request
   */
  public String shaHMAC;
  
  /**
   * Empty constructor
   */
  public XmlStopRequest() {}

  /**
   * Factory method that generates
   * an XmlStopRequest from a fragment of of XML.

   * @param stopReqElem - XML fragment that contains the stopRequest
   * @return A XmlStopRequest 
   */
  public static XmlStopRequest fromElement(Element stopReqElem) {
    // Unlike the other factories, no namespace or name check is done here.
    XmlStopRequest newStopReq = new XmlStopRequest();
   
    // Set shaHMAC
    newStopReq.shaHMAC = stopReqElem.attributeValue("shaHMAC");
    
    // Set timestamp  
    newStopReq.timestamp = Long.parseLong(stopReqElem.getText());  
    
    // All done 
    return newStopReq;
  }
    
  /**
   * toString method
   * 
   * @return the proper XML as a String
   */
  public String toString() {
    return new StringBuffer()
    .append("<stopRequest shaHMAC=\"")
    .append(shaHMAC)
    .append("\">")
    .append(timestamp)
    .append("</")
    .append("stopRequest")
    .append(">")
    .toString();
  }
}

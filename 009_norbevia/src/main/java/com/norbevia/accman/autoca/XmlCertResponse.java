package com.norbevia.accman.autoca;

import org.dom4j.Element;

/**
 * An XML certificate response contains:
 * 
 * - The signed requested certificate 
 * - The CA certificate of the signer
 * - SHA HMAC of the response
 * 
 * Serves as a boundary between the Bibus capable objects
 * and the CertificateManager, working with native Java types.
 */
public class XmlCertResponse {
  /*
   * The requested certificate
   */
  public String requestedCert;
  
  /*
   * The CA certificate
   */
  public String caCert;
  
  /*
   * The shaHMAC of the response
   */
  public String shaHMAC;
  
  /**
   * Empty constructor
   */
  public XmlCertResponse() {}

  /**
   * Factory method that (attempts) to generate
   * an XmlCertResponse from a fragment of of XML.

   * @param certResponseElem - XML fragment that contains the certResponse
   * @return An XmlCertResponse 
   * @return null if not able to generate from XML
   */
  public static XmlCertResponse fromElement(Element certResponseElem) {
    // Both requestedCert and caCert must each hold an x509data child or the whole result is null;
    // shaHMAC may be null.
    XmlCertResponse newCertResponse = new XmlCertResponse();
    
    // Get the namespace and verify the namespace
    if ((certResponseElem.getNamespaceURI().compareTo("http://developer.norbevia.com/schemas/autoCAService/1/") != 0)
        || (certResponseElem.getName().compareTo("certResponse") != 0)) {
      return null;
    }
    
    // Set shaHMAC
    newCertResponse.shaHMAC = certResponseElem.attributeValue("shaHMAC");
    
    // First read the X509 cert data for the requestedCert
    Element requestedCertElem = certResponseElem.element("requestedCert");
    if (requestedCertElem == null) {
      return null;
    }
    Element x509dataElem = requestedCertElem.element("x509data");
    if (x509dataElem == null) {
      return null;
    }
    newCertResponse.requestedCert = x509dataElem.getText();
    
    // Same thing for the CA cert
    Element caCertElem = certResponseElem.element("caCert");
    if (caCertElem == null) {
      return null;
    }
    x509dataElem = caCertElem.element("x509data");
    if (x509dataElem == null) {
      return null;
    }
    newCertResponse.caCert = x509dataElem.getText();

    // All done
    return newCertResponse;
  }
  
  /**
   * toString method
   * 
   * @return the proper XML as a String
   */
  public String toString() {
    // Emits the same element layout that fromElement reads, so a parsed response turns back into
    // equivalent XML.
    return new StringBuffer()
    .append("<certResponse shaHMAC=\"")
    .append(shaHMAC)
    .append("\">")
    .append("<")
    .append("requestedCert")
    .append("><")
    .append("x509data")
    .append(">")
    .append(requestedCert)
    .append("</")
    .append("x509data")
    .append("></")
    .append("requestedCert")
    .append(">")
    .append("<")
    .append("caCert")
    .append("><")
    .append("x509data")
    .append(">")
    .append(caCert)
    .append("</")
    .append("x509data")
    .append("></")
    .append("caCert")
    .append(">")    
    .append("</")
    .append("certResponse")
    .append(">")
    .toString();
  }
}

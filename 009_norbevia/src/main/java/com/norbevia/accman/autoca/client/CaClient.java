package com.norbevia.accman.autoca.client;

import com.norbevia.accman.autoca.XmlCaError;
import com.norbevia.accman.autoca.XmlCaRequest;
import com.norbevia.accman.autoca.XmlCaResponse;
import com.norbevia.accman.autoca.XmlCertRequest;
import com.norbevia.accman.autoca.XmlCertResponse;
import com.norbevia.accman.jcam.crypto.CAMCryptoException;
import com.norbevia.accman.jcam.crypto.misc.Configuration;
import com.norbevia.accman.jcam.crypto.misc.CryptoWrapper;
import com.norbevia.accman.jcam.crypto.misc.CryptoWrapperException;
import com.norbevia.accman.jcam.crypto.misc.HttpClientInitializer;
import com.norbevia.accman.jcam.crypto.misc.IPFAuditFunction;
import com.norbevia.accman.jcam.crypto.misc.JVMEnvironment;
import com.norbevia.accman.res.MessageSet;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.net.URL;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;

import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.methods.PostMethod;

/**
 * The class is used by the client-side to communicate with
 * the CA side in order to obtain a certificate.
 */
public class CaClient 
{
  private Certificate requestedCert = null;
  private Certificate caCert = null;

  /**
   * The CA request XML is placed between this head and CA_REQ_TAIL to form a complete SOAP
   * envelope.
   */
  private static final String CA_REQ_HEAD = 
  "<SOAP-ENV:Envelope " +
  "xmlns:SOAP-ENV=\"http://schemas.xmlsoap.org/soap/envelope/\" " +
  "xmlns:SOAP-ENC=\"http://schemas.xmlsoap.org/soap/encoding/\" " +
  "xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\" " +
  "xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" " +
  "xmlns:bus=\"http://developer.norbevia.com/schemas/bibus/3/\">\n" +
  "<SOAP-ENV:Header>\n" +
  "<bus:biBusHeader xsi:type=\"bus:biBusHeader\">\n" +
  "</bus:biBusHeader>\n" + 
  "</SOAP-ENV:Header>\n" +
  "<SOAP-ENV:Body>\n";
  
  private static final String CA_REQ_TAIL = 
  "</SOAP-ENV:Body>\n" +
  "</SOAP-ENV:Envelope>\n";
  
  /**
   * The surrounding double quotes are part of the SOAPAction header value.
   */
  private static final String CA_FND_SOAP_ACTION = "\"http://developer.norbevia.com/schemas/autoCAFinder/1\"";
  private static final String CA_AUTO_SOAP_ACTION = "\"http://developer.norbevia.com/schemas/autoCAService/1\"";

  /**
   * Method that returns the requested certificate.
   * @return the requested certificate.
   */
  public Certificate getRequestedCert()
  {
    return requestedCert;
  }
  
  /**
   * Method that returns the CA certificate.
   * @return the CA certificate.
   */
  public Certificate getCaCert()
  {
    return caCert;
  }
  
  /**
   * Generate (but do not send) a CA request.
   * @param certSubjectDN The string DN for the subject of the certificate
   * @param publicKey The subject's public key
   * @param reqSigningKey Key used for signing the request
   * @param caPassword The password needed to get at the CA
   * @return XmlCaRequest The request to be sent to the CA
   * @throws CaClientException
   */
  private XmlCaRequest genCARequest(String certSubjectDN, 
                                    PublicKey publicKey, 
                                    PrivateKey reqSigningKey, 
                                    String caPassword) 
  throws CaClientException
  {
    // Get the configuration object
    Configuration config = Configuration.getInstance();
    String base64pkcs10data;
    String base64shaHMAC;
    
    try {
      // Get the SHA algorithm
      String shaAlg = config.getSHAAlgorithm();
      
      // Generate the binary PKCS10 data      
      byte[] pkcs10data = CryptoWrapper.createCertificateRequest(certSubjectDN, 
                                                                 publicKey, 
                                                                 reqSigningKey, 
                                                                 shaAlg);
      // Base 64 encode it for transport and store it
      base64pkcs10data = new String(CryptoWrapper.encodeBase64(pkcs10data));
      // Generate the Base64 encoded shaHMAC of the PKCS10 data
      byte[] shaHMAC = CryptoWrapper.calculateHMAC(base64pkcs10data.getBytes(), caPassword);
      base64shaHMAC = new String(CryptoWrapper.encodeBase64(shaHMAC));     
      
    } catch (CAMCryptoException cce) {
      throw new CaClientException(cce, MessageSet.getMessage("CAM_CRP_no_create_cert_req_p0"));
    }
    
    // Now that everything is done, we can generate the CA request object
    XmlCaRequest caRequest = new XmlCaRequest();
    XmlCertRequest certRequest = new XmlCertRequest();
    certRequest.pkcs10data = base64pkcs10data;
    certRequest.shaHMAC = base64shaHMAC;    
    caRequest.setRequest(certRequest);
    
    // Return the request
    return caRequest;
    
  }
  
  /**
   * Verify the certificate response coming from the CA
   * @param certResponse The generated response
   * @param caPassword The password of the CA as given by the administrator
   * @throws CaClientException
   */
  private void verifyCAResponse(XmlCertResponse certResponse, 
                                String caPassword)
  throws CaClientException {
    String base64properShaHMAC;
    
    try {
      // Generate the shaHMAC for the certResponse string
      byte[] properShaHMAC = CryptoWrapper.calculateHMAC(
          new StringBuffer().append(certResponse.requestedCert).append(certResponse.caCert).toString().getBytes(),
          caPassword);
      base64properShaHMAC = new String(CryptoWrapper.encodeBase64(properShaHMAC));
    } catch (CryptoWrapperException cge) {
      throw new CaClientException(cge, MessageSet.getMessage("CAM_CRP_ca_hmac_calc_error"));
    }
    
    // Verify it
    if (certResponse.shaHMAC.compareTo(base64properShaHMAC) != 0) {
      throw new CaClientException(MessageSet.getMessage("CAM_CRP_no_verify_autoCA_response"));
    }
  }
  
  private void decodeCAResponse(XmlCertResponse certResponse)
  throws CaClientException {
    CertificateFactory cf = null;
    
    // Find JCE provider
    try
    {
    	String jceProvider = JVMEnvironment.getInstance().getJCEProvider();
	    // Both certificates are parsed with the configured JCE provider in FIPS mode, otherwise with
	    // the first provider that has X.509; a missing provider fails before any decoding.
	    cf = JVMEnvironment.getInstance().isFIPSEnabled()
	        ? CertificateFactory.getInstance("X.509", jceProvider) : CertificateFactory.getInstance("X.509");
    }
    catch(Exception e)
    {
      throw new CaClientException(e, MessageSet.getMessage("CAM_CRP_failed_find_JCE_provider"));
    }
    
    // Now we can go about decoding the Requested Cert
    try
    {
      ByteArrayInputStream req_bais = new ByteArrayInputStream(CryptoWrapper.decodeBase64(certResponse.requestedCert.getBytes()));
      requestedCert = cf.generateCertificate(req_bais);
    } 
    catch(CertificateException ce) 
    {
      throw new CaClientException(ce, MessageSet.getMessage("CAM_CRP_no_decode_generated_cert"));
    }
    
    // And after that, decode the CA cert
    ByteArrayInputStream ca_bais = new ByteArrayInputStream(CryptoWrapper.decodeBase64(certResponse.caCert.getBytes()));
    try
    {
      caCert = cf.generateCertificate(ca_bais);
    } 
    catch(CertificateException ce) 
    {
      throw new CaClientException(ce, MessageSet.getMessage("CAM_CRP_no_decode_autoCA_cert"));
    }
  
    // We are done..
  }
  /**
   * Request a certificate from the CA.  Once this method returns, the
   * requestedCert and caCert values are set and accessible.
   * 
   * @param certSubjectDN The DN of the subject.
   * @param publicKey The public key of the subject.
   * @param reqSigningKey The private signing key of the subject.
   * @param dispatcher The URL of the CA dispatcher.
   * @param caPassword The password of the CA as given by the administrator
   * @throws CaClientException.
   * 
   */
  public void requestCertificate(String certSubjectDN, 
                                 PublicKey publicKey, 
                                 PrivateKey reqSigningKey, 
                                 URL dispatcher,
                                 String caPassword) 
                                 throws CaClientException
  {
    // Generate the CA request
    XmlCaRequest caRequest = genCARequest(certSubjectDN, 
                                          publicKey, 
                                          reqSigningKey, 
                                          caPassword);
    // Send the CA request
    XmlCaResponse caResponse;
    try {
    	// For https only a trace is written when the CA key pair location is missing; the request
    	// is still sent.
    	if(dispatcher.getProtocol().equals("https")) {
	    	File caStore = new File(Configuration.getInstance().getCAKeyPairLocation());
	    	if (!caStore.exists())
	    		IPFAuditFunction.trace("Could not load truststore, will prompt user.");	    	
    	}
    	caResponse = sendCARequest(caRequest, dispatcher, caPassword);
    }
    catch (Exception e) {
      // Any failure from sending, including CaClientException from sendCARequest, is wrapped again
      // under the general request error.
      throw new CaClientException(e, MessageSet.getMessage("CAM_CRP_ca_req_error"));
    }
    
    // Check the response
    if (caResponse != null) {
      // Yank the certResponse object
      XmlCertResponse certResponse = (XmlCertResponse) caResponse.getResponse();
      
      // Verify the CA response that came back
      verifyCAResponse(certResponse, caPassword);
      
      // All was well.  Now we can decode the certificates that came back
      decodeCAResponse(certResponse);  
    } else {
      throw new CaClientException(MessageSet.getMessage("CAM_CRP_ca_req_error"));
    }
  }
  
  /**
   * This method will do the actual sending of the request to the
   * CA via HTTP, return an XmlCaResponse.  It doesn't verify
   * that it is a certResponse, only that it was a valid XML Response.
   * @param caRequest the request to the CA
   * @param dispatcher the URL of the CA dispatcher
   * @param caPassword the password to the CA 
   * @return an XmlCaResponse that was generated from the CA
   * @throws CaClientException
   */
  private static XmlCaResponse sendCARequest(XmlCaRequest caRequest,
                                         URL dispatcher,
                                         String caPassword)
                                         throws CaClientException
  {
    XmlCaResponse caResponse = null;
    PostMethod post = new PostMethod();
    // Stays 0 if executeMethod throws, but that path rethrows, so only a real status code reaches
    // the range check.
    int resultCode = 0;
    byte[] response;
    
    // Send the request to the CA
    // Generate the full text request
    String strXMLRequest = new StringBuffer()
    .append(CA_REQ_HEAD)
    .append(caRequest.toString())
    .append(CA_REQ_TAIL)
    .toString();
    
    // Set it inside the request body
    post.setRequestBody(strXMLRequest);
    
    // Set the path
    post.setPath(dispatcher.getFile());
    
    // Set the content type
    post.setRequestHeader("Content-type","text/xml");
    
    // Find the configuration for this client
    Configuration cfg = Configuration.getInstance();
    
    // Set the correct SOAP action
    if (cfg.getWeAreCM() == false) {
      // The finder action is used unless this process is the certificate manager itself.
      post.setRequestHeader("SOAPAction",CA_FND_SOAP_ACTION);
    } else {
      post.setRequestHeader("SOAPAction",CA_AUTO_SOAP_ACTION);
    }
    
    // Send it!
    try {
      // Create the client (new and improved HttpClient)
      HttpClient hc = HttpClientInitializer.getInstance().createHttpClient(dispatcher);

      // Set connection and get timeouts
      hc.setConnectionTimeout(30000);
      hc.setTimeout(30000);
      resultCode = hc.executeMethod(post);
      
      // Get the response body in bytes
      response = post.getResponseBody();
      // The body is read into memory before the connection is released; when an earlier call
      // throws, the connection is not released here.
      post.releaseConnection();
    } catch (Exception e) {
      throw new CaClientException(e, 
                                  MessageSet.getMessage("CAM_CRP_ca_connection_failed"));
    }
    
    // Depending on the the result, throw an exception
    if (resultCode >= 200 && resultCode <= 299) {
      // OK.  Hand the response to the XML parser
      caResponse = XmlCaResponse.fromBibusString(new String(response));

      // If still null (error parsing??), throw an err
      if (caResponse == null) {
        throw new CaClientException(MessageSet.getMessage("CAM_CRP_ca_req_error"));
      }
      
      // If this response is an error cast and throw it
      if (caResponse.getIsErrorResponse() == true) {
        XmlCaError caError = (XmlCaError) caResponse.getResponse();
        
        // Put together the error
        String[] errParams = new String[1];
        errParams[0] = caError.toErrorText();
        
        throw new CaClientException(MessageSet.getMessage("CAM_CRP_ca_error_xml", 
                                                           errParams));
      }      
      
      // Return the response that came back
      return caResponse;
      
    } else {
      // Throw an exception with a CA specific error 
      // code embedded inside the underlying exception
      CaClientException wrappedExc = new CaClientException(
          MessageSet.getMessage("CAM_CRP_req_http_ret_code_error",
          	new String[] {
          	    String.valueOf(resultCode)}));
      throw new CaClientException(wrappedExc, 
                                  MessageSet.getMessage("CAM_CRP_ca_connection_failed"));
    }    
  }
}

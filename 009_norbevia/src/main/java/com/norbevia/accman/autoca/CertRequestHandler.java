/*
 * Checks and answers certificate requests. process() first recomputes an HMAC of the request's
 * PKCS#10 text, keyed with the configured CA password, and compares it with the HMAC the client
 * sent. Only on a match does it decode the PKCS#10 data and have the CA certificate and private
 * key issue a certificate. The reply carries that certificate, the CA certificate and an HMAC over
 * both. In CaServerThread, process() runs before the response is written and postprocess() runs
 * after it, and postprocess() does nothing here.
 */
package com.norbevia.accman.autoca;

import com.norbevia.accman.jcam.crypto.CAMCryptoException;
import com.norbevia.accman.jcam.crypto.misc.Configuration;
import com.norbevia.accman.jcam.crypto.misc.CryptoWrapper;
import com.norbevia.accman.jcam.crypto.misc.CryptoWrapperException;
import com.norbevia.accman.jcam.crypto.misc.KeyStoreReader;
import com.norbevia.accman.res.MessageSet;

import java.security.cert.Certificate;

/**
*	A request handler for certificate requests.
*/
public class CertRequestHandler implements RequestHandler
{
	/**
	 * Supplies the base64 pkcs10data and the client's shaHMAC; set only by the constructor.
	 */
	private XmlCertRequest certRequest = null;

	
	/**
	 * constructor
	 */
	public CertRequestHandler(XmlCertRequest newCertRequest)
	{
		this.certRequest = newCertRequest;
	}
	
	
	/**
	 * process
	 * @return the processed results
	 */
	public String process()
	{
        Configuration config = Configuration.getInstance();
		XmlCaResponse caResponse = new XmlCaResponse();

		// make sure there is nothing that has been tampered with the request
		String base64properShaHMAC;
		try
		{
			// The HMAC covers the base64 text as received, not the decoded DER, so the client must
			// compute it over the same text it sends.
			byte[] properShaHMAC = CryptoWrapper.calculateHMAC(certRequest.pkcs10data.getBytes(), config.getCAPassword());
			base64properShaHMAC = new String(CryptoWrapper.encodeBase64(properShaHMAC));
		}
		catch (CryptoWrapperException cge)
		{
			XmlCaError caError = new XmlCaError();
			caError.addError(cge.toString());
	        caResponse.setResponse(caError);
			
			return caResponse.toString();
		}
		catch (CAMCryptoException cce)
		{
			XmlCaError caError = new XmlCaError();
			caError.addError(cce.toString());
	        caResponse.setResponse(caError);
			
			return caResponse.toString();
		}
		
		// The base64 strings must match exactly, and any difference gives the password-mismatch
		// error.
		if (this.certRequest.shaHMAC.compareTo(base64properShaHMAC) ==  0)
		{
			// it's all good so far...
			try
			{
				// create the certificate
				byte[] pkcs10data = CryptoWrapper.decodeBase64(certRequest.pkcs10data.getBytes());
				// Any exception from decoding, issuing or encoding is caught below and turned into
				// an error element, never thrown to the caller.
				Certificate reqCert = CryptoWrapper.generateCertificate(pkcs10data, 
																		KeyStoreReader.getCACertificate(), 
																		KeyStoreReader.getCAPrivateKey());

				// form the response					
				XmlCertResponse certResponse = new XmlCertResponse();
				certResponse.requestedCert = new String(CryptoWrapper.encodeBase64(reqCert.getEncoded()));
				
                certResponse.caCert = new String(CryptoWrapper.encodeBase64(KeyStoreReader.getCACertificate().getEncoded()));
                // The HMAC covers requestedCert followed by caCert, so the client must check it
                // over that concatenation in that order.
                byte[] responseHMAC = CryptoWrapper.calculateHMAC((certResponse.requestedCert +
	                                                               certResponse.caCert).getBytes(), config.getCAPassword());
				certResponse.shaHMAC = new String(CryptoWrapper.encodeBase64(responseHMAC));
		
				// and send it off
				caResponse.setResponse(certResponse);
			}
			catch (Exception e) {

				// there was a problem during processing of our request
				XmlCaError caError = new XmlCaError();
				caError.addError(e.toString());
		        caResponse.setResponse(caError);
			}
		}
		else
		{
			// bad HMAC
			XmlCaError caError = new XmlCaError();
			caError.addError(MessageSet.getMessage("CAM_CRP_autoca_password_mismatch"));
	        caResponse.setResponse(caError);
		}
		
		// Each path returns a serialized caResponse, holding either a certResponse or an error.
		return caResponse.toString();
	}

	
	/***
	 * postprocess
	 */
	public void postprocess()
	{
		// nothing to do
	}
    
}

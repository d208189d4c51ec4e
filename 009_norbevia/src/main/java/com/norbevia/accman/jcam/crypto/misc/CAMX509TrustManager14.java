/*
 * Decides whether a TLS peer's certificate chain is trusted, first through KeyStoreReader and then
 * through a fallback when that check throws CAMCryptoException. For a client chain, the fallback
 * accepts only a self-signed certificate with one fixed distinguished name. That certificate must
 * also carry a Subject Key Identifier equal to an HMAC of its serial number, keyed with the CA
 * password from Configuration, and a decodable Subject Alternative Name. For a server chain, the
 * fallback builds an XML prompt from MessageSet texts and asks the configured ICnfgFeedback
 * whether to trust the certificate. Rejection is signalled by throwing CertificateException, and
 * returning normally means trusted.
 */
package com.norbevia.accman.jcam.crypto.misc;

import com.norbevia.accman.jcam.crypto.CAMCryptoException;
import com.norbevia.accman.res.MessageSet;
import com.norbevia.crconfig.ICnfgFeedback;

import java.io.ByteArrayInputStream;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.cert.CertificateException;
import java.security.cert.CertificateExpiredException;
import java.security.cert.CertificateNotYetValidException;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

import org.bouncycastle145.asn1.ASN1Sequence;
import org.bouncycastle145.asn1.DERIA5String;
import org.bouncycastle145.asn1.DERInputStream;
import org.bouncycastle145.asn1.DEROctetString;
import org.bouncycastle145.asn1.x509.GeneralName;

public class CAMX509TrustManager14 implements X509TrustManager 
{
	/**
	 * Wrapped manager, used only to answer getAcceptedIssuers; the trust checks below never
	 * consult it.
	 */
	private TrustManager m_wrappedTrustManager;

    /**
     * Subject and issuer DN that the client fallback requires, compared ignoring case against
     * Principal.getName().
     */
    private static final String TEMP_CERT_NAME =  "C=CA, O=Norbevia, CN=C4MCRYP70";

	public CAMX509TrustManager14( TrustManager wrappedTrustManager )
	{
		m_wrappedTrustManager = wrappedTrustManager;
	}
	
	public java.security.cert.X509Certificate[] getAcceptedIssuers() 
	{
		// The cast requires the wrapped manager to be an X509TrustManager; any other type gives
		// ClassCastException here.
		return ((X509TrustManager)m_wrappedTrustManager).getAcceptedIssuers();
	}
		
	public void checkClientTrusted( java.security.cert.X509Certificate[] certChain, String authType ) 
		throws java.security.cert.CertificateException
	{
		try {
			// A chain longer than one goes to the chain check and a single certificate to the
			// single-certificate check; the argument true marks the client side.
			if (certChain != null) {
				if (certChain.length > 1) {
		    		KeyStoreReader.verifyCertificateChainIsTrusted( certChain, true);
				} else {
					KeyStoreReader.verifyCertificateIsTrusted( certChain[0], true);
				}
			}		
		}
		catch( CAMCryptoException e ) 
		{
			// Index 0 is the end-entity certificate, and only it is examined in the fallback, so
			// the rest of the chain plays no part.
			X509Certificate endCert = certChain[0];
			// attempt to verify client cert
			IPFAuditFunction.trace
				(
					("An SSL trust check of the client certificate with subject DN '" + 
						endCert.getSubjectDN() + 
					"' and issuer DN '" + 
						endCert.getIssuerDN() +
					"' failed. Verifying system client certificate." )
				);

			try {
				// Expiry and not-yet-valid errors are rethrown as they are, before the name
				// checks, so even a certificate that is not the fixed-name one surfaces these
				// subclasses instead of the key-store error.
				endCert.checkValidity();
			} catch (CertificateExpiredException cee) {
				IPFAuditFunction.trace("Temporary certificate expired.");
				throw cee;
			} catch (CertificateNotYetValidException cnyv) {
				IPFAuditFunction.trace("Temporary certificate not yet valid.");
				throw cnyv;
			}
			
			String szSubject = endCert.getSubjectDN().getName();
			String szIssuer = endCert.getIssuerDN().getName();

			// Self-signed is judged by DN text alone: subject and issuer strings must match
			// ignoring case, and no signature is verified here.
			if( !szSubject.equalsIgnoreCase( szIssuer ) ) {
				throw new CertificateException( e.toString() );
			}
			// Both DN rejections carry the original key-store error text, so the caller still sees
			// why normal trust failed.
			if( szSubject.compareToIgnoreCase( TEMP_CERT_NAME ) != 0 ) {
				throw new CertificateException( e.toString() );
			}
			
			BigInteger	biSerial = endCert.getSerialNumber();
			byte[] hmacBytes = null;
			try {
   				Configuration cnfg = Configuration.getInstance();
				String caPwd = cnfg.getCAPassword();
                // BigInteger.toByteArray gives the minimal two's-complement form, so a serial of
                // 128 yields the two bytes 0x00 0x80; the HMAC stored in the certificate must have
                // been built over that same form to match below.
                byte[] serialbytes = biSerial.toByteArray();
   				hmacBytes = CryptoWrapper.calculateHMAC
   					(
   			                serialbytes,
   				             caPwd
   				    );
   			}
			catch( CAMCryptoException cce ) 
			{
				IPFAuditFunction.trace("An SSL trust check of the client certificate with subject DN '" + 
						szSubject + 
					"' and issuer DN '" + 
						endCert.getIssuerDN() +
					"' failed due to an error calculating the certificate's serial HMAC");
				throw new CertificateException( cce.toString() );
			}
			byte[] hmaccert = null;
			// Standard Subject Key Identifier OID; getExtensionValue returns the value still
			// wrapped in a DER OCTET STRING, or null when the extension is absent.
			byte[] subjectKeyId = endCert.getExtensionValue("2.5.29.14");
			if( subjectKeyId == null || subjectKeyId.length == 0 ) {
				IPFAuditFunction.trace("An SSL trust check of the client certificate with subject DN '" + 
						szSubject + 
					"' and issuer DN '" + 
						endCert.getIssuerDN() +
					"' failed because the Certificate's SubjectKeyIdentifier did not exist.");
				throw new CertificateException( e.toString() );
				
			} else {
				try {
				  // Two reads are needed: the outer OCTET STRING is the getExtensionValue wrapper,
				  // and its content is the identifier's own OCTET STRING, whose octets are the
				  // stored HMAC. A cast or decoding failure lands in the catch below.
				  ByteArrayInputStream bais = new ByteArrayInputStream(subjectKeyId);
				  DERInputStream dis = new DERInputStream(bais);
			   
				  // Read for SubjectKeyString
				  DEROctetString octstr1 = (DEROctetString) dis.readObject();
				  ByteArrayInputStream bais2 = new ByteArrayInputStream(octstr1.getOctets());
				  DERInputStream dis2 = new DERInputStream (bais2);
				  DEROctetString octstr2 = (DEROctetString) dis2.readObject();
			   
				  hmaccert = octstr2.getOctets();
				}
				catch( Exception eski ) {
					IPFAuditFunction.trace("An SSL trust check of the client certificate with subject DN '" + 
							szSubject + 
						"' and issuer DN '" + 
							endCert.getIssuerDN() +
						"' failed because the Certificate's SubjectKeyIdentifier was invalid.");
					throw new CertificateException( eski.toString() );
				}
				
				// MessageDigest.isEqual requires equal lengths and every byte equal; any
				// difference fails with a CertificateException that has no message.
				if( !MessageDigest.isEqual( hmacBytes, hmaccert ) ) {
							throw new CertificateException( );	
				}
				String ipAddress = null;
				// Standard Subject Alternative Name OID; if it is absent, the certificate is
				// rejected even after the HMAC matched.
				byte[] subjectAltNames = endCert.getExtensionValue("2.5.29.17");
				if( subjectAltNames == null || subjectAltNames.length == 0 ) {
					IPFAuditFunction.trace("An SSL trust check of the client certificate with subject DN '" + 
							szSubject + 
						"' and issuer DN '" + 
							endCert.getIssuerDN() +
						"' failed because the Certificate's SubjectAlternativeName did not contain it IP address.");
					throw new CertificateException( e.toString() );
				} else {
					try {
				          ByteArrayInputStream bais = new ByteArrayInputStream(subjectAltNames);
				          DERInputStream dis = new DERInputStream(bais);
				   
				          DEROctetString octstr = (DEROctetString) dis.readObject();
				   
				          ByteArrayInputStream derbais = new ByteArrayInputStream(octstr.getOctets());
				          DERInputStream disoct = new DERInputStream(derbais);
				          
				          // The SAN content is a SEQUENCE of GeneralName entries, and each tag-2
				          // entry overwrites ipAddress. With several such entries the last is
				          // kept; with none, ipAddress stays null and is traced as "null", yet the
				          // certificate is still accepted.
				          ASN1Sequence gnames = (ASN1Sequence) disoct.readObject();
				          for( int i = 0 ; i < gnames.size() ; i++ ) {
				        	  GeneralName gnout = GeneralName.getInstance( gnames.getObjectAt(i) );
				        	  // the address is stored as an IA5String under tag 2
				        	  if( gnout.getTagNo() == 2 ) {
				        		  DERIA5String dt = DERIA5String.getInstance(gnout.getName());
				        		  ipAddress = new String( dt.getString() );
				        	  }
				          }
					}
					catch( Exception eip ) {
						IPFAuditFunction.trace("An SSL trust check of the client certificate with subject DN '" + 
								szSubject + 
							"' and issuer DN '" + 
								endCert.getIssuerDN() +
							"' failed because the Certificate's Subject Alternative Name could not be decoded.");
						throw new CertificateException( eip.toString() );
					}
					// Reaching this trace means the client certificate is accepted, because the
					// method then returns without throwing.
					IPFAuditFunction.trace("An SSL trust check of the client certificate with subject DN '" + 
							szSubject + 
						"' and issuer DN '" + 
							endCert.getIssuerDN() +
						"' contains the IP address " +
							ipAddress );					
				}
			}
		}
	}
	
	public void checkServerTrusted( java.security.cert.X509Certificate[] certChain, String authType ) 
		throws java.security.cert.CertificateException
	{
		try {
			if (certChain != null) {
				if (certChain.length > 1) {
		    		KeyStoreReader.verifyCertificateChainIsTrusted( certChain, false);
				} else {
					KeyStoreReader.verifyCertificateIsTrusted( certChain[0], false);
				}
			}		
		}
		catch( CAMCryptoException e ) 
		{
			// Stays false unless the user answers "0", so a null feedback channel ends in
			// rejection.
			boolean isTrusted = false;
			java.security.cert.X509Certificate endCert = certChain[0];
			IPFAuditFunction.trace
			(
				("An SSL trust check of the server certificate with subject DN '" + 
					endCert.getSubjectDN() + 
				"' and issuer DN '" + 
					endCert.getIssuerDN() +
				"' failed.  SSL connections made to this server will continue to fail until trust of the issuer's certificate has been established." )
			);
			
			// Ask the user whether to trust the certificate.
			
			// Construct our message
			IPFAuditFunction.trace( "Attempting to confirm with user." );
			Configuration config = Configuration.getInstance();
			ICnfgFeedback feedback = config.getConfigFeedback();
			if( feedback != null ) {
				String name = endCert.getSubjectDN().getName();
				String issuer = endCert.getIssuerDN().getName();
				String beforeDate = endCert.getNotBefore().toString();
				String afterDate  = endCert.getNotAfter().toString();
				
				String validPeriodwithCode = MessageSet.getMessage("CAM_CRP_cert_valid_period", new String[] {beforeDate,afterDate});
				// Each MessageSet text has everything up to and including its first space removed.
				// For example, "AB1 Trust it?" becomes "Trust it?"; with no space, indexOf gives
				// -1 and substring(0) keeps the whole text.
				int firstSpc = validPeriodwithCode.indexOf(' ');
				String validPeriod = validPeriodwithCode.substring(firstSpc+1);

				String questionWithCode = MessageSet.getMessage("CAM_CRP_cert_valid_question");
				firstSpc = questionWithCode.indexOf(' ');
				String question = questionWithCode.substring(firstSpc+1);
				
				// Sent as the prompt's default, but it is not the accepting reply, so taking the
				// default rejects the certificate.
				String defaultAnswer = new String("1");
				
				String captionWithCode = MessageSet.getMessage("CAM_CRP_cert_caption");
				firstSpc = captionWithCode.indexOf(' ');
				String caption = captionWithCode.substring(firstSpc+1);
				
				String source_errorWithCode = MessageSet.getMessage("CAM_CRP_cert_source");
				firstSpc = source_errorWithCode.indexOf(' ');
				String source_error = source_errorWithCode.substring(firstSpc+1);
				
				String cert_nameWithCode = MessageSet.getMessage("CAM_CRP_cert_details",  new String[] {name, issuer});
				firstSpc = cert_nameWithCode.indexOf(' ');
				String cert_name = cert_nameWithCode.substring(firstSpc+1);
				
				String szCnfgMsg = "<prompt name=\"CryptoCertficateVerification\"><caption>" +
								caption +
								"</caption>" +
								"<type>warning</type>" +
								"<paragraph>" +
								source_error +
		 						"</paragraph>" +
 								"<paragraph>" +
								cert_name +
								" " +
								validPeriod +
								"</paragraph>" +
								"<confirmation>" +
								question +
 								"</confirmation>" +
								"<default>"+defaultAnswer+"</default>" +
								"</prompt>";
				
				String response = feedback.prompt( szCnfgMsg );
			
				// The only accepting reply is "0", compared ignoring case; the reply is not
				// trimmed, so " 0" does not count.
				if( response.compareToIgnoreCase( new String("0") ) == 0 ) {
					isTrusted = true;
				}
			}
			// Rejection reuses the key-store error text, so a declined prompt and a missing
			// feedback channel look the same to the caller.
			if( !isTrusted ) { 
					throw new java.security.cert.CertificateException( e.toString() );
			}
		}
	}	
}

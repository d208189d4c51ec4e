/*
 * Boolean-returning trust manager for the com.ibm.net.ssl interfaces, applying fallbacks like the
 * JSSE variant whenever KeyStoreReader rejects a chain. isClientTrusted returns true for a
 * normally trusted chain. Otherwise it returns true only for the fixed-name self-signed
 * certificate that is currently valid, has a decodable Subject Alternative Name, and has a Subject
 * Key Identifier equal to the HMAC of its serial under the configured CA password. isServerTrusted
 * returns true for a trusted chain or when the ICnfgFeedback prompt is answered "0". Fallback
 * failures are reported by tracing and returning false, not by throwing CertificateException.
 */
package com.norbevia.accman.jcam.crypto.misc;

import com.norbevia.accman.jcam.crypto.CAMCryptoException;
import com.norbevia.accman.res.MessageSet;
import com.norbevia.crconfig.ICnfgFeedback;
import com.ibm.net.ssl.TrustManager;
import com.ibm.net.ssl.X509TrustManager;

import java.io.ByteArrayInputStream;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.cert.X509Certificate;

import org.bouncycastle145.asn1.ASN1Sequence;
import org.bouncycastle145.asn1.DERIA5String;
import org.bouncycastle145.asn1.DERInputStream;
import org.bouncycastle145.asn1.DEROctetString;
import org.bouncycastle145.asn1.x509.GeneralName;

public class CAMX509TrustManager_IBM13 implements X509TrustManager {

    /**
     * Set only by the TrustManager constructor and read only by getAcceptedIssuers.
     */
    private TrustManager wrappedTrustManager;
    private TrustManager m_wrappedTrustManager;
    
    private static final String TEMP_CERT_NAME =  "C=CA, O=Norbevia, CN=C4MCRYP70";
    
    public CAMX509TrustManager_IBM13(TrustManager wrappedTrustManager)
    {
	this.wrappedTrustManager = wrappedTrustManager;
    }
    
    public CAMX509TrustManager_IBM13(Object object) {
	}

	public X509Certificate[] getAcceptedIssuers() {
	
		// The cast requires the wrapped manager to implement the com.ibm.net.ssl X509TrustManager
		// interface.
		return ((X509TrustManager)this.wrappedTrustManager).getAcceptedIssuers();
    }

    //This is the client cert
    public boolean isClientTrusted(X509Certificate[] certChain) {
		// Starts true so a chain that passes the key-store check returns true; the catch block
		// resets it to false before any fallback step.
		boolean isTrusted = true;
		try {
		if (certChain.length > 1) {
    		KeyStoreReader.verifyCertificateChainIsTrusted( certChain, true);
		} else {
			KeyStoreReader.verifyCertificateIsTrusted( certChain[0], true);
		}
    
		}
		
		catch( CAMCryptoException e ) 
		{
			X509Certificate endCert = certChain[0];
			// attempt to verify client cert
			IPFAuditFunction.trace
				(
					("An SSL trust check of the client certificate with subject DN '" + 
						endCert.getSubjectDN() + 
					"' and issuer DN '" + 
						endCert.getIssuerDN() +
					"' failed. Verifying system client certificate.." )
				);
			isTrusted = false;
			// 1. Check certificate subject and issuer DN. They both must
			// contain C=CA, O=Norbevia, CN=C4MCRYP70".
			String szSubject = endCert.getSubjectDN().getName();
			// Unlike the JSSE variant, the DN tests here run before the validity check, and each
			// failing step returns false after a trace.
			String szIssuer = endCert.getIssuerDN().getName();

			if( !szSubject.equalsIgnoreCase( szIssuer ) ) {
				IPFAuditFunction.trace("Not self-signed.");
				return isTrusted;
			}
			if( szSubject.compareToIgnoreCase( TEMP_CERT_NAME ) != 0 ) {
				IPFAuditFunction.trace("Not our name.");
				return isTrusted;
			}

			// 2. Check valid period.
			try {
				// Any exception from checkValidity, expired or not yet valid, is handled the same
				// way and traced as expired.
				endCert.checkValidity();
			} catch (Exception ce) {
				IPFAuditFunction.trace("Temporary certificate expired."); 
				return isTrusted;
			}
			
			// 3. Use bouncy castle to get at extensions for SAN extension to see
			// if ip address is in it. Verify format of extension.

			String ipAddress = null;
			// In this variant the Subject Alternative Name is checked before the HMAC; its absence
			// or a decoding error rejects the certificate.
			byte[] subjectAltNames = endCert.getExtensionValue("2.5.29.17");
			if( subjectAltNames == null || subjectAltNames.length == 0 ) {
				IPFAuditFunction.trace("An SSL trust check of the client certificate with subject DN '" + 
						szSubject + 
					"' and issuer DN '" + 
						endCert.getIssuerDN() +
					"' failed because the Certificate's SubjectAlternativeName did not contain it IP address.");
				return isTrusted;
			} else {
				try {
			          ByteArrayInputStream bais = new ByteArrayInputStream(subjectAltNames);
			          DERInputStream dis = new DERInputStream(bais);
			   
			          DEROctetString octstr = (DEROctetString) dis.readObject();
			   
			          ByteArrayInputStream derbais = new ByteArrayInputStream(octstr.getOctets());
			          DERInputStream disoct = new DERInputStream(derbais);
			          
			          ASN1Sequence gnames = (ASN1Sequence) disoct.readObject();
			          // Each tag-2 GeneralName replaces ipAddress, so the last one is traced; with
			          // none it stays null, which alone does not reject the certificate.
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
					return isTrusted;
				}
				IPFAuditFunction.trace("IP address from temporary client cert: <" + ipAddress + ">");
			}
			
			// 4. Verify hmac is built from serial number.
			BigInteger biSerial = endCert.getSerialNumber();
			// The HMAC input is the serial's minimal two's-complement bytes, so a serial of 255
			// becomes 0x00 0xFF.
			byte[] byteSerial = biSerial.toByteArray();
			byte[] calcHmac = null;
			String autoCAPassword = null;
			try {
				Configuration config = Configuration.getInstance();
				// Reading the password and computing the HMAC are guarded separately, so the trace
				// names which of the two failed.
				autoCAPassword = config.getCAPassword();
			} catch (CAMCryptoException cce) {
				IPFAuditFunction.trace("Unable to acquire autoca password from configuration.");
				return isTrusted;
			}
			
			try {
				calcHmac = CryptoWrapper.calculateHMAC(
				byteSerial, autoCAPassword );
			} catch (CAMCryptoException cce){
				IPFAuditFunction.trace("Unable to calculate HMAC for given certificate.");
				return isTrusted;
			}
			
			byte[] hmaccert = null;
			byte[] subjectKeyId = endCert.getExtensionValue("2.5.29.14");
			if( subjectKeyId == null || subjectKeyId.length == 0 ) {
				IPFAuditFunction.trace("An SSL trust check of the client certificate with subject DN '" + 
						szSubject + 
					"' and issuer DN '" + 
						endCert.getIssuerDN() +
					"' failed because the Certificate's SubjectKeyIdentifier did not exist.");
				return isTrusted;
			} else {
				try {
				  // The outer OCTET STRING from getExtensionValue wraps the identifier's own OCTET
				  // STRING, and the inner octets are the stored HMAC.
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
					return isTrusted;
				}
				// Only an exact match in length and every byte sets isTrusted; otherwise the false
				// assigned at the start of the catch is returned.
				if (MessageDigest.isEqual(calcHmac,hmaccert)) {
					isTrusted = true;
				}
			}
		}
		return isTrusted;
	}

    //This is our server cert
    public boolean isServerTrusted(X509Certificate[] certChain) {
		boolean isTrusted = true;
		try {	
    		if (certChain.length > 1) {
    		KeyStoreReader.verifyCertificateChainIsTrusted( certChain, false);
			} else {
    		KeyStoreReader.verifyCertificateIsTrusted( certChain[0], false);
			}
    		
		}
		catch( CAMCryptoException e ) 
		{
			// Reset before prompting, so a null feedback channel or any reply other than "0"
			// returns false.
			isTrusted = false;
			X509Certificate endCert = certChain[0];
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
				// Drops the leading code: text up to and including the first space is removed, and
				// with no space the whole message is kept.
				int firstSpc = validPeriodwithCode.indexOf(' ');
				String validPeriod = validPeriodwithCode.substring(firstSpc+1);

				String questionWithCode = MessageSet.getMessage("CAM_CRP_cert_valid_question");
				firstSpc = questionWithCode.indexOf(' ');
				String question = questionWithCode.substring(firstSpc+1);
				
				// "1" is not the accepting reply, so accepting the prompt's default rejects the
				// certificate.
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
			
				// The only trusting reply is "0", compared ignoring case and without trimming.
				if( response.compareToIgnoreCase( new String("0") ) == 0 ) {
					isTrusted = true;
				}
			}
		}
		return isTrusted;
	}

}

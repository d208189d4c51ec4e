package com.norbevia.accman.jcam.crypto.misc;

import com.norbevia.accman.jcam.crypto.CAMCryptoException;
import com.norbevia.accman.jcam.crypto.pkcs.PKCS7SignedData;

import java.security.PrivateKey;
import java.security.cert.Certificate;
import java.security.cert.X509Certificate;

/**
 * This class Generates the Common Symmetric Key request.
 */

public class CSKRequestUtilities {

	/**
	 * Creates a request string containing all of the necessary information to
	 * fetch the common symmetric key.
	 * <p>
	 * This method calls the EncodedCSKRequest class and the
	 * PKCS7SignedData.sign method. This class builds the request object and
	 * signs using the CAM private key.
	 * </p>
	 * 
	 * @param locale
	 *            a byte array representing the code page of the OS
	 * @param hostIP
	 *            a byte array representing ip address of the host
	 * @param rawEncCert
	 *            the raw encrypted certificate
	 * @param digest
	 *            (optional) the certificate'd digest
	 * @return A string containing the CSK request
	 */
	public static String createRequest(byte[] locale, byte[] hostIP, byte[] rawEncCert, byte[] digest) throws CAMCryptoException {
		
		// Sign using CAMService's own key
		Configuration config = Configuration.getInstance();

		// The signing key and its certificate chain are read from the key store reader on every
		// call. Nothing is cached in this class.
		PrivateKey signPrivateKey = KeyStoreReader.getSigningPrivateKey();

		Certificate[] signCertChain = KeyStoreReader.getSigningCertificateChain();
		// The signer takes an X509Certificate array, so the chain is copied into a typed array.
		// System.arraycopy throws ArrayStoreException if any entry is not an X509Certificate.
		X509Certificate[] x509SignCertChain = new X509Certificate[signCertChain.length];
		System.arraycopy(signCertChain, 0, x509SignCertChain, 0, signCertChain.length);
		// Only the typed copy is used from here on.
		signCertChain = null;

		EncodedCSKRequest encodedCSKRequest = new EncodedCSKRequest(locale, hostIP, rawEncCert, digest);
		// EncodedCSKRequest builds the content bytes. This method adds no flag byte, unlike
		// createV1Request.
		byte[] contentData = encodedCSKRequest.genCSKRequest();

		// The key's algorithm name selects the digest, so the key type decides the hash used in
		// the signature.
		byte[] signedContentData = PKCS7SignedData.sign(contentData, signPrivateKey, x509SignCertChain, config
				.getDigestAlgorithmForSigning(signPrivateKey.getAlgorithm()));

		// Create CAM CSK fetching Request
		String b64CSKReqBytes = new String(CryptoWrapper.encodeBase64(signedContentData));

		// The Base64 payload goes inside the trustedValue element. Head and tail must change
		// together, because each closes tags the other opens.
		String strXMLRequest = new StringBuffer().append(CSK_REQ_HEAD).append(b64CSKReqBytes).append(CSK_REQ_TAIL).toString();

		return strXMLRequest;
	}

	/**
	 * Creates a v1 request string containing all of the necessary information to
	 * fetch the common symmetric key.
	 * <p>
	 * This method calls the PKCS7SignedData.sign method. This class builds the request object and
	 * signs using the CAM private key.
	 * </p>
	 * 
	 * @param hostIP
	 *            a byte array representing ip address of the host
	 * @param rawEncCert
	 *            the raw encrypted certificate
	 * @param digest
	 *            (optional) the certificate'd digest
	 * @return A string containing the CSK request
	 */
    public static String createV1Request(byte[] hostIP, byte[] rawEncCert, byte[] digest) throws CAMCryptoException 
    {
		// Sign using CAMService's own key
		Configuration config = Configuration.getInstance();

		PrivateKey signPrivateKey = KeyStoreReader.getSigningPrivateKey();

		Certificate[] signCertChain = KeyStoreReader.getSigningCertificateChain();
		X509Certificate[] x509SignCertChain = new X509Certificate[signCertChain.length];
		System.arraycopy(signCertChain, 0, x509SignCertChain, 0, signCertChain.length);
		signCertChain = null;
        
        byte[] contentData = null;

        byte sFlag = 0;

        // The layout without a digest is [ipLen][ip][cert]. For example, a 4-byte IPv4 address and
        // a 100-byte cert give 1+4+100 = 105 bytes.
        if (digest == null) 
        {
            contentData = new byte [1 + hostIP.length + rawEncCert.length];
            // Each length is stored in a single byte, so a length must be below 256 to be read
            // back unchanged.
            contentData[0] = (byte)hostIP.length;
            System.arraycopy(hostIP, 0, contentData, 1, hostIP.length);
            System.arraycopy(rawEncCert, 0, contentData, hostIP.length+1, rawEncCert.length);
            // The flag tells the receiver that the layout has no digest field.
            sFlag = PKCS1_WITH_IPADDR;
        }
        else {
             // The layout with a digest is [ipLen][ip][digLen][digest][cert]. For example, a
             // 4-byte IP, a 20-byte digest and a 100-byte cert give 126 bytes, with the cert
             // starting at offset 26.
             contentData = new byte [1 + hostIP.length + 1 + digest.length + rawEncCert.length];
            contentData[0] = (byte)hostIP.length;
            System.arraycopy(hostIP, 0, contentData, 1, hostIP.length);
            contentData[hostIP.length + 1] = ((byte)digest.length);
            System.arraycopy(digest, 0, contentData, hostIP.length + 2, digest.length);
            System.arraycopy(rawEncCert, 0, contentData, hostIP.length + digest.length + 2, rawEncCert.length);
            // The flag tells the receiver to read the digest length byte after the IP.
            sFlag = PKCS1_WITH_IPADDR_DIGEST;
        }

		byte[] signedContentData = PKCS7SignedData.sign(contentData, signPrivateKey, x509SignCertChain, config
				.getDigestAlgorithmForSigning(signPrivateKey.getAlgorithm()));

        // The flag byte is prepended after signing, so the signature does not cover it. The
        // receiver reads byte 0 before parsing the PKCS7 data.
        byte [] signedRequest = new byte[1 + signedContentData.length];
        signedRequest[0]= sFlag;
        System.arraycopy(signedContentData, 0, signedRequest, 1, signedContentData.length);
		// Create CAM CSK fetching Request
		String b64CSKReqBytes = new String(CryptoWrapper.encodeBase64(signedRequest));

		String strXMLRequest = new StringBuffer().append(CSK_REQ_HEAD).append(b64CSKReqBytes).append(CSK_REQ_TAIL).toString();

		return strXMLRequest;
	}

	// Header for Cs request
	private static final String CSK_REQ_HEAD = "<SOAP-ENV:Envelope xmlns:SOAP-ENV=\"http://schemas.xmlsoap.org/soap/envelope/\" xmlns:SOAP-ENC=\"http://schemas.xmlsoap.org/soap/encoding/\" xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\" xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xmlns:bus=\"http://developer.norbevia.com/schemas/bibus/3/\">\n"
			+ "<SOAP-ENV:Header>\n"
			+ "<bus:biBusHeader xsi:type=\"bus:biBusHeader\">\n"
			+ "<CAM xsi:nil=\"true\"/>\n"
			+ "<CAMProtect xsi:type=\"bus:CAMProtect\">\n"
			+ "<trustedValue xsi:type=\"xsd:base64Binary\">";

	// Tail for Cs request
	private static final String CSK_REQ_TAIL = "</trustedValue >\n"
			+ "<serviceId xsi:type=\"xsd:string\">CAMconfig</serviceId>\n"
			+ "</CAMProtect>\n"
			+ "</bus:biBusHeader>\n"
			+ "</SOAP-ENV:Header>\n"
			+ "<SOAP-ENV:Body>\n"
			+ "<cm:query xmlns:cm=\"http://developer.norbevia.com/schemas/bibus/3/\">\n"
			+ "<search xsi:type=\"xsd:string\">/directory</search>\n"
			+ "<properties xsi:type=\"SOAP-ENC:Array\" SOAP-ENC:arrayType=\"cm:propEnum[1]\">\n"
			+ "<item xsi:type=\"cm:propEnum\">commonSymmetricKey</item>\n"
			+ "</properties>\n" + "</cm:query>\n" + "</SOAP-ENV:Body>\n"
			+ "</SOAP-ENV:Envelope>\n";

	// Headers for CSK
	private static final byte[] CSK_HEAD = "-----BEGIN CSK V3.0-----\n".getBytes();

	private static final byte[] CSK_TAIL = "-----END CSK V3.0-----\n".getBytes();

	private static final int PBE_SALT_LENGTH = 24;

	private static final int PBE_ITERATION_COUNT = 100;
	
	/**
	 * These are the flag values written as the first byte of a v1 request: 4 without a digest and
	 * 5 with one.
	 */
	private static final byte PKCS1_WITH_IPADDR = 4;

	private static final byte PKCS1_WITH_IPADDR_DIGEST = 5;

}

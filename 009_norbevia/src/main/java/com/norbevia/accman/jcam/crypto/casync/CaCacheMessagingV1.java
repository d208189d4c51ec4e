/*
 * Builds and checks the binary messages of a small peer protocol for sharing CA certificates, and
 * carries them over HTTP inside a SOAP envelope. Each message starts with a version byte, a type
 * byte, a 4-byte MAC length and the MAC, followed by a body that depends on the type. The MAC is
 * HASH(password, HASH(password, version, type, body)), using the configured SHA algorithm and the
 * shared CA password from getPassbytes. Create methods return the message base64 encoded. Parse
 * methods decode it, bounds-check it with checkRange, and recompute and compare the MAC before
 * returning data. Outbound messages can be wrapped with createBibusWrapper and posted with
 * sendRequest, and replies stripped with removeBibusWrapper before parsing.
 */
package com.norbevia.accman.jcam.crypto.casync;

import com.norbevia.accman.jcam.crypto.CAMCryptoException;
import com.norbevia.accman.jcam.crypto.misc.CAMCryptoUtilities;
import com.norbevia.accman.jcam.crypto.misc.Configuration;
import com.norbevia.accman.jcam.crypto.misc.CryptoWrapper;
import com.norbevia.accman.jcam.crypto.misc.HttpClientInitializer;
import com.norbevia.accman.jcam.crypto.misc.JVMEnvironment;
import com.norbevia.accman.jcam.crypto.misc.PriorityUrlList;
import com.norbevia.accman.res.MessageSet;

import java.io.StringReader;
import java.net.ConnectException;
import java.net.URL;
import java.security.MessageDigest;
import java.security.cert.Certificate;
import java.security.cert.CertificateEncodingException;
import java.security.cert.CertificateParsingException;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.methods.PostMethod;
import org.dom4j.Document;
import org.dom4j.Node;
import org.dom4j.io.SAXReader;

/**
 * This encapsulates all messaging in the CaCache protocol.
 * This is version 1 of the CaCache protocol.
 */
public class CaCacheMessagingV1 {
	
	/**
	 * The parse methods accept only this value in the first byte. Any other value raises an
	 * invalid-version error, but only after the type byte has passed its check.
	 */
	private static final byte VERSION_ONE = 1;
	/**
	 * Flag byte values carried as the body of an add response (type 6). parseAddResponse treats
	 * any byte other than ADD_SUCCESS as failure.
	 */
	private static final byte ADD_SUCCESS = 1;
	private static final byte ADD_FAILURE = 2;

	
	/**
	 * Create a CA cache freshness request.
	 * 
	 * @return a freshness request formed the way it needs to be.
	 */
	public static byte[] createFreshnessRequest() throws CAMCryptoException {
		// A freshness request has no body, so its MAC covers only version 1 and type 1. With a
		// 20-byte digest such as SHA-1, the message is 6 + 20 = 26 bytes before base64 encoding.
		byte[] passbytes = getPassbytes();
		MessageDigest md = null;
		Configuration config = Configuration.getInstance();
		String shaAlg = config.getSHAAlgorithm();
		try {
			// Under FIPS the digest must come from the JCE provider named by the environment. Any
			// lookup failure, whether an unknown algorithm or an unknown provider, is reported as
			// a missing digest algorithm; every message method repeats this same lookup.
			if (JVMEnvironment.getInstance().isFIPSEnabled()) {
				String jceProvider = JVMEnvironment.getInstance().getJCEProvider();
				md = MessageDigest.getInstance(shaAlg, jceProvider);
			}
			else
				md = MessageDigest.getInstance(shaAlg);
		} catch (Exception e) {
			throw new CAMCryptoException(e,MessageSet.getMessage("CAM_CRP_cacache_digest_alg_not_found"));
		}
		//freshness request mac = HASH(password, HASH(password, version#, message type#));
		/* freshness request
		  [[version#] [message type #] [mac length]
		  [mac] ]
		*/
		md.update(passbytes);
		md.update((byte) VERSION_ONE);
		md.update((byte) 1);
		// digest() returns the inner hash and resets md, so the same instance can compute the
		// outer HASH(password, inner) next.
		byte[] tmpDigest = md.digest();
		md.update(passbytes);
		md.update(tmpDigest);
		byte[] mac = md.digest();
		int macLen = mac.length;
		// The 6 header bytes are the version, the type and the 4-byte MAC length from
		// CryptoWrapper.toByteArray, which sits at offsets 2 to 5.
		int reqLen = 6 + macLen; 
		byte[] baDigestLen = CryptoWrapper.toByteArray(macLen);
		byte[] barray = new byte[reqLen];
		barray[0]=VERSION_ONE;
		barray[1]=1;
		System.arraycopy(baDigestLen,0,barray,2,4);
		System.arraycopy(mac, 0,barray,6,macLen);
		byte[] b64array = CryptoWrapper.encodeBase64(barray);
		return b64array;
	}
	
	/**
	 * Create a freshness response.
	 * @param f the freshness as an integer
	 * @return the base64 encoded freshness response
	 * @throws CAMCryptoException
	 */
	public static byte[] createFreshnessResponse(Integer f) throws CAMCryptoException {
		// The freshness travels as the 4 bytes from CryptoWrapper.toByteArray. It is both hashed
		// and appended after the MAC, so parseFreshnessResponse can rebuild it with
		// CryptoWrapper.toInt.
		byte[] baFresh = CryptoWrapper.toByteArray(f.intValue());
		byte[] passbytes = getPassbytes();
		MessageDigest md = null;
		Configuration config = Configuration.getInstance();
		String shaAlg = config.getSHAAlgorithm();
		try {
			if (JVMEnvironment.getInstance().isFIPSEnabled()) {
				String jceProvider = JVMEnvironment.getInstance().getJCEProvider();
				md = MessageDigest.getInstance(shaAlg, jceProvider);
			}
			else
				md = MessageDigest.getInstance(shaAlg);
		} catch (Exception e) {
			throw new CAMCryptoException(e,MessageSet.getMessage("CAM_CRP_cacache_digest_alg_not_found"));
		}
		//freshness response mac = HASH(password, HASH(password, version#, message type#, freshness));
		/* freshness response
		[version #],[message type#],[mac length][mac]
		[freshness]
		*/
		
		md.update(passbytes);
		md.update(VERSION_ONE);
		md.update((byte) 2);
		md.update(baFresh);
		byte[] digRespTmp = md.digest();
		md.update(passbytes);
		md.update(digRespTmp);
		byte[] digResp = md.digest();
		int digRespLen = digResp.length;
		byte[] baDigestLen = CryptoWrapper.toByteArray(digRespLen);
		// The message is the header, the MAC and a 4-byte freshness trailer; with a 20-byte digest
		// this is 6 + 20 + 4 = 30 bytes. loc tracks the write position and ends at the trailer
		// offset 26.
		int respLen = 6 + digRespLen + 4;
		int loc=0;
		byte[] barray = new byte[respLen];
		barray[0]=VERSION_ONE;loc++;
		barray[1]=2;loc++;
		System.arraycopy(baDigestLen,0,barray,2,4);loc+=4;
		System.arraycopy(digResp, 0,barray,6,digRespLen);loc+=digRespLen;
		System.arraycopy(baFresh, 0,barray,loc,4);
		byte[] b64array = CryptoWrapper.encodeBase64(barray);
		return b64array;
	}
	
	/**
	 * Parse freshness request message.
	 * @param payload the base64 encoded payload.
	 * @return the freshness integer if there was a cache freshness. 
	 * @throws CAMCryptoException
	 */
	public static Integer parseFreshnessRequest(byte[] payload) throws CAMCryptoException {
		Integer i = null;
		return i;
	}
	
	/**
	 * Parse freshness response message.
	 * @return an Integer indicating the freshness
	 */
	public static Integer parseFreshnessResponse(byte[] b64payload) throws CAMCryptoException {
		byte[] payload = CryptoWrapper.decodeBase64(b64payload);
		byte[] passbytes = getPassbytes();
		MessageDigest md = null;
		Configuration config = Configuration.getInstance();
		String shaAlg = config.getSHAAlgorithm();
		try {
			if (JVMEnvironment.getInstance().isFIPSEnabled()) {
				String jceProvider = JVMEnvironment.getInstance().getJCEProvider();
				md = MessageDigest.getInstance(shaAlg, jceProvider);
			}
			else
				md = MessageDigest.getInstance(shaAlg);
		} catch (Exception e) {
			throw new CAMCryptoException(e,MessageSet.getMessage("CAM_CRP_cacache_digest_alg_not_found"));
		}
		/* freshness response
		[version #],[message type#],[mac length][mac]
		[freshness]
		*/
		checkRange(payload, 0, 6);
		byte reqVersion = payload[0];
		byte respType = payload[1];
		if (respType!=2) {
			throw new CAMCryptoException(MessageSet.getMessage("CAM_CRP_cacache_invalid_msg_type"));
		}
		byte[] digest = null;
		Integer freshness = null;
		if (reqVersion==VERSION_ONE) {
			byte[] baDiglen = new byte[4];
			System.arraycopy(payload, 2, baDiglen, 0, 4);
			// The MAC length is taken from the message itself. checkRange rejects a negative or
			// oversized value before an array of that size is allocated.
			int digestLength = CryptoWrapper.toInt(baDiglen,0,4);
			checkRange(payload, 6, digestLength);
			digest = new byte[digestLength];
			System.arraycopy(payload, 6, digest, 0, digestLength);
			byte[] baFresh = new byte[4];
			// The 4-byte freshness follows the MAC directly, and any bytes after it are not read.
			int loc = 6+digestLength;
			checkRange(payload, loc, 4);
			System.arraycopy(payload, loc, baFresh, 0, 4);
			// The MAC is recomputed from the received version, type and freshness bytes, in the
			// same order createFreshnessResponse hashed them. MessageDigest.isEqual compares the
			// whole arrays, so a MAC of the wrong length also fails.
			md.update(passbytes);
			md.update(reqVersion);
			md.update(respType);
			md.update(baFresh);
			byte[] tmpRespDigest = md.digest();
			md.update(passbytes);
			md.update(tmpRespDigest);
			byte[] macResp = md.digest();
			if (!MessageDigest.isEqual(macResp,digest))	{
				throw new CAMCryptoException(MessageSet.getMessage("CAM_CRP_cacache_digest_failure"));
			}
			// The freshness is decoded only after the MAC has matched.
			freshness = new Integer(CryptoWrapper.toInt(baFresh, 0, 4));			
		} else {
			throw new CAMCryptoException(MessageSet.getMessage("CAM_CRP_cacache_invalid_msg_version"));			
		}
		return freshness;
	}
	
	/**
	 * Create a Get request.
	 * @return the get request to send
	 * @throws CAMCryptoException
	 */
	public static byte[] createGetRequest() throws CAMCryptoException {
		byte[] passbytes = getPassbytes();
		MessageDigest md = null;
		Configuration config = Configuration.getInstance();
		String shaAlg = config.getSHAAlgorithm();
		try {
			if (JVMEnvironment.getInstance().isFIPSEnabled()) {
				String jceProvider = JVMEnvironment.getInstance().getJCEProvider();
				md = MessageDigest.getInstance(shaAlg, jceProvider);
			}
			else
				md = MessageDigest.getInstance(shaAlg);
		} catch (Exception e) {
			throw new CAMCryptoException(e,MessageSet.getMessage("CAM_CRP_cacache_digest_alg_not_found"));
		}
		//get request message
		/* get request
		  [[version#] [message type #] [mac length]
		  [mac] ]
		*/
		md.update(passbytes);
		// A get request has no body, like the freshness request, and differs from it only in type
		// byte 3.
		md.update((byte) VERSION_ONE);
		md.update((byte) 3);
		byte[] tmpDigest = md.digest();
		md.update(passbytes);
		md.update(tmpDigest);
		byte[] mac = md.digest();
		int macLen = mac.length;
		int reqLen = 6 + macLen; 
		byte[] baDigestLen = CryptoWrapper.toByteArray(macLen);
		byte[] barray = new byte[reqLen];
		barray[0]=VERSION_ONE;
		barray[1]=3;
		System.arraycopy(baDigestLen,0,barray,2,4);
		System.arraycopy(mac, 0,barray,6,macLen);
		byte[] b64array = CryptoWrapper.encodeBase64(barray);
		return b64array;
	}
	
	/**
	 * Creates a get response that will be sent to the client.
	 * @param certs list of java.security.cert.Certificate.
	 * @return the get response
	 * @throws CAMCryptoException
	 */
	public static byte[] createGetResponse(Vector certs) throws CAMCryptoException {
		byte[] passbytes = getPassbytes();
		MessageDigest md = null;
		Configuration config = Configuration.getInstance();
		String shaAlg = config.getSHAAlgorithm();
		try {
			if (JVMEnvironment.getInstance().isFIPSEnabled()) {
				String jceProvider = JVMEnvironment.getInstance().getJCEProvider();
				md = MessageDigest.getInstance(shaAlg, jceProvider);
			}
			else
				md = MessageDigest.getInstance(shaAlg);
		} catch (Exception e) {
			throw new CAMCryptoException(e,MessageSet.getMessage("CAM_CRP_cacache_digest_alg_not_found"));
		}
		// The first pass hashes each certificate's encoding in list order, without length
		// prefixes, and totals their sizes to size the buffer. The MAC must be complete before
		// anything is written because it sits ahead of the certificates.
		Iterator certIt = certs.iterator();
		md.update(passbytes);
		md.update(VERSION_ONE);
		md.update((byte) 4);
		int certsize = 0;
		for (;certIt.hasNext();) {
			java.security.cert.Certificate cert = (java.security.cert.Certificate) certIt.next();
			byte[] certBytes;
			try {
				certBytes = cert.getEncoded();
			} catch (CertificateEncodingException e) {
				throw new CAMCryptoException(e,MessageSet.getMessage("CAM_CRP_no_decode_cert"));
			}
			certsize+=certBytes.length;
			md.update(certBytes);
		}
		byte[] digRespTmp = md.digest();
		md.update(passbytes);
		md.update(digRespTmp);
		byte[] digResp = md.digest();
		int digRespLen = digResp.length;
		byte[] baDigestLen = CryptoWrapper.toByteArray(digRespLen);
		// Each certificate adds a 4-byte length prefix. For two certificates of 500 and 700 bytes
		// and a 20-byte digest, the buffer is 6 + 20 + 1200 + 2 * 4 = 1234 bytes; an empty vector
		// yields just the header and the MAC.
		int respLen = 6 + digRespLen + certsize + certs.size() * 4;
		byte[] barray = new byte[respLen];
		int loc=0;
		barray[0]=VERSION_ONE;loc++;
		barray[1]=4;loc++;
		System.arraycopy(baDigestLen,0,barray,2,4);loc+=4;
		System.arraycopy(digResp, 0,barray,6,digRespLen);loc+=digRespLen;

		// The second pass encodes each certificate again and writes its length, then its bytes, at
		// loc. It relies on getEncoded returning the same bytes as in the first pass; otherwise
		// the copies would not match the computed size or the MAC.
		certIt = certs.iterator();
		for (;certIt.hasNext();) {
			java.security.cert.Certificate cert = (java.security.cert.Certificate) certIt.next();
			byte[] certBytes;
			try {
				certBytes = cert.getEncoded();
			} catch (CertificateEncodingException e) {
				throw new CAMCryptoException(e,MessageSet.getMessage("CAM_CRP_no_decode_cert"));
			}
			byte[] baLen = CryptoWrapper.toByteArray(certBytes.length);
			System.arraycopy(baLen, 0, barray, loc, 4); loc+=4;
			System.arraycopy(certBytes, 0, barray, loc, certBytes.length); loc+=certBytes.length;
		}
		byte[] b64array = CryptoWrapper.encodeBase64(barray);
		return b64array;
	}
	
	/**
	 * Parse the get response message.
	 * @return a list of java.security.cert.Certificate if there was certificate in the payload
	 */
	public static Vector parseGetResponse(byte[] b64payload) throws CAMCryptoException, CertificateParsingException {
		byte[] payload = CryptoWrapper.decodeBase64(b64payload);
		byte[] passbytes = getPassbytes();
		MessageDigest md = null;
		Configuration config = Configuration.getInstance();
		String shaAlg = config.getSHAAlgorithm();
		try {
			if (JVMEnvironment.getInstance().isFIPSEnabled()) {
				String jceProvider = JVMEnvironment.getInstance().getJCEProvider();
				md = MessageDigest.getInstance(shaAlg, jceProvider);
			}
			else
				md = MessageDigest.getInstance(shaAlg);
		} catch (Exception e) {
			throw new CAMCryptoException(e,MessageSet.getMessage("CAM_CRP_cacache_digest_alg_not_found"));
		}
		checkRange(payload, 0, 6);
		// The framing checks are the same as in parseFreshnessResponse, but here the type must be
		// 4.
		byte reqVersion = payload[0];
		byte respType = payload[1];
		if (respType != 4) {
			throw new CAMCryptoException(MessageSet.getMessage("CAM_CRP_cacache_invalid_msg_type"));
		}
		byte[] digest = null;
		Vector certs = null;
		if (reqVersion==VERSION_ONE) {
			byte[] baDiglen = new byte[4];
			System.arraycopy(payload, 2, baDiglen, 0, 4);
			int digestLength = CryptoWrapper.toInt(baDiglen,0,4);
			checkRange(payload, 6, digestLength);
			digest = new byte[digestLength];
			System.arraycopy(payload, 6, digest, 0, digest.length);
			md.update(passbytes);
			md.update(reqVersion);
			md.update(respType);

			// Certificates are read as length-prefixed records until the payload ends. Each prefix
			// and each body is bounds-checked, so a truncated trailing record is rejected rather
			// than read past the end. Only the certificate bytes, not their prefixes, feed the
			// MAC, matching createGetResponse.
			int loc = 6 + digestLength;
			int end = payload.length;
			Vector certBytesList = new Vector();
			for (;loc<end;)
			{
				checkRange(payload, loc, 4);
				byte[] baCertlen = new byte[4];
				System.arraycopy(payload, loc, baCertlen, 0, 4);
				int certLength = CryptoWrapper.toInt(baCertlen,0,4);
				
				loc+=4;
				checkRange(payload, loc, certLength);
				byte[] baCert = new byte[certLength];
				System.arraycopy(payload, loc, baCert, 0, certLength);
				loc+=certLength;
				certBytesList.add(baCert);
				md.update(baCert);
			}
			// The MAC is checked over all records before any record is decoded, so decodeCert only
			// sees bytes covered by a matching MAC.
			byte[] tmpRespDigest = md.digest();
			md.update(passbytes);
			md.update(tmpRespDigest);
			byte[] macResp = md.digest();
			if (!MessageDigest.isEqual(macResp,digest))	{
				throw new CAMCryptoException(MessageSet.getMessage("CAM_CRP_cacache_digest_failure"));
			}
			// A response with no records after the MAC gives an empty vector rather than null.
			// Exceptions from CryptoWrapper.decodeCert are not caught here.
			certs = new Vector();
			Iterator certBytesIt = certBytesList.iterator();
			while (certBytesIt.hasNext()) {
				Certificate cert = CryptoWrapper.decodeCert((byte[]) certBytesIt.next());
				certs.add(cert);
			}
		} else {
			throw new CAMCryptoException(MessageSet.getMessage("CAM_CRP_cacache_invalid_msg_version"));			
		}
		return certs;
	}

	/**
	 * Create an add cert request that will be sent to a peer.
	 * @param cert binary encoded X509 cert.
	 * @return a base64 encoded array.
	 */
	public static byte[] createAddRequest(byte[] cert) throws CAMCryptoException {
		byte[] passbytes = getPassbytes();
		MessageDigest md = null;
		Configuration config = Configuration.getInstance();
		String shaAlg = config.getSHAAlgorithm();
		try {
			if (JVMEnvironment.getInstance().isFIPSEnabled()) {
				String jceProvider = JVMEnvironment.getInstance().getJCEProvider();
				md = MessageDigest.getInstance(shaAlg, jceProvider);
			}
			else
				md = MessageDigest.getInstance(shaAlg);
		} catch (Exception e) {
			throw new CAMCryptoException(e,MessageSet.getMessage("CAM_CRP_cacache_digest_alg_not_found"));
		}
		//add request mac = HASH(password, HASH(password, version#, message type#, cert));
		/* add request
		  [[version#] [message type #] [mac length]
		  [mac] ] [cert]
		*/
		md.update(passbytes);
		// The certificate bytes form the body. They are hashed after type byte 5 and copied
		// unchanged after the MAC with no length prefix, so the certificate's length is implied by
		// the total message length.
		md.update((byte) VERSION_ONE);
		md.update((byte) 5);
		md.update(cert);
		byte[] tmpDigest = md.digest();
		md.update(passbytes);
		md.update(tmpDigest);
		byte[] mac = md.digest();
		int macLen = mac.length;
		int reqLen = 6 + macLen + cert.length; 
		byte[] baDigestLen = CryptoWrapper.toByteArray(macLen);
		byte[] barray = new byte[reqLen];
		barray[0]=VERSION_ONE;
		barray[1]=5;
		System.arraycopy(baDigestLen,0,barray,2,4);
		System.arraycopy(mac, 0,barray,6,macLen);
		System.arraycopy(cert, 0,barray,6+macLen,cert.length);
		byte[] b64array = CryptoWrapper.encodeBase64(barray);
		return b64array;
	}
	
	/**
	 * Create an add cert response.
	 * 
	 * @param addFlag boolean indicating whether the addition was achieved.
	 * @return the base64 encoded response.
	 */
	public static byte[] createAddResponse(boolean addFlag) throws CAMCryptoException {
		byte[] passbytes = getPassbytes();
		MessageDigest md = null;
		Configuration config = Configuration.getInstance();
		String shaAlg = config.getSHAAlgorithm();
		try {
			if (JVMEnvironment.getInstance().isFIPSEnabled()) {
				String jceProvider = JVMEnvironment.getInstance().getJCEProvider();
				md = MessageDigest.getInstance(shaAlg, jceProvider);
			}
			else
				md = MessageDigest.getInstance(shaAlg);
		} catch (Exception e) {
			throw new CAMCryptoException(e,MessageSet.getMessage("CAM_CRP_cacache_digest_alg_not_found"));
		}
		// The boolean becomes a one-byte flag so that it can be hashed and sent; false maps to
		// ADD_FAILURE.
		byte bFlag = ADD_FAILURE;
		if (addFlag)
			bFlag = ADD_SUCCESS;
		//add response mac = HASH(password, HASH(password, version#, message type#, bFlag));
		/*add response
		 * [[version#] [message type #] [mac length]
		  [mac] ],[Value]
		 */
		
		md.update(passbytes);
		md.update((byte)VERSION_ONE);
		md.update((byte) 6);
		md.update(bFlag);
		byte[] digRespTmp = md.digest();
		md.update(passbytes);
		md.update(digRespTmp);
		byte[] digResp = md.digest();
		int digRespLen = digResp.length;
		byte[] baDigestLen = CryptoWrapper.toByteArray(digRespLen);
		// The message is the header, the MAC and a single flag byte. With a 20-byte digest the
		// flag lands at offset 26 and the message is 27 bytes long.
		int respLen = 6 + digRespLen + 1;
		int loc=0;
		byte[] barray = new byte[respLen];
		barray[0]=(byte) VERSION_ONE;loc++;
		barray[1]=6;loc++;
		System.arraycopy(baDigestLen,0,barray,2,4);loc+=4;
		System.arraycopy(digResp, 0,barray,6,digRespLen);loc+=digRespLen;
		barray[loc] = bFlag;
		byte[] b64array = CryptoWrapper.encodeBase64(barray);
		return b64array;
	}
	
	/**
	 * Parse the add cert response from a peer.
	 * @param b64payload the base64 encoded raw payload
	 * @return boolean indicating whether the add was successful.
	 * @throws CAMCryptoException
	 */
	public static boolean parseAddResponse(byte[] b64payload) throws CAMCryptoException {
		byte[] payload = CryptoWrapper.decodeBase64(b64payload);
		byte[] passbytes = getPassbytes();
		MessageDigest md = null;
		Configuration config = Configuration.getInstance();
		String shaAlg = config.getSHAAlgorithm();
		try {
			if (JVMEnvironment.getInstance().isFIPSEnabled()) {
				String jceProvider = JVMEnvironment.getInstance().getJCEProvider();
				md = MessageDigest.getInstance(shaAlg, jceProvider);
			}
			else
				md = MessageDigest.getInstance(shaAlg);
		} catch (Exception e) {
			throw new CAMCryptoException(e,MessageSet.getMessage("CAM_CRP_cacache_digest_alg_not_found"));
		}
		/* add response
		[version #],[message type#],[mac length][mac],[Value]
		 */
		checkRange(payload, 0, 6);
		// The framing checks are the same as in the other parse methods, but here the type must be
		// 6.
		byte reqVersion = payload[0];
		byte respType = payload[1];
		if (respType!=6) {
			throw new CAMCryptoException(MessageSet.getMessage("CAM_CRP_cacache_invalid_msg_type"));
		}
		byte[] digest = null;
		boolean result = false;
		if (reqVersion==VERSION_ONE) {
			byte[] baDiglen = new byte[4];
			System.arraycopy(payload, 2, baDiglen, 0, 4);
			int digestLength = CryptoWrapper.toInt(baDiglen,0,4);
			checkRange(payload, 6, digestLength);
			digest = new byte[digestLength];
			System.arraycopy(payload, 6, digest, 0, digestLength);
			int loc = 6 + digestLength;
			// One flag byte must follow the MAC, and any bytes after it are not read.
			checkRange(payload, loc, 1);
			byte baResult = payload[loc];
			// result is set before the MAC check, but it is only returned if that check passes,
			// because a mismatch throws. Any flag other than ADD_SUCCESS, including ADD_FAILURE or
			// an unknown value, yields false.
			if (baResult == ADD_SUCCESS)
				result = true;
			md.update(passbytes);
			md.update(reqVersion);
			md.update(respType);
			md.update(baResult);
			byte[] tmpRespDigest = md.digest();
			md.update(passbytes);
			md.update(tmpRespDigest);
			byte[] macResp = md.digest();
			if (!MessageDigest.isEqual(macResp,digest))	{
				throw new CAMCryptoException(MessageSet.getMessage("CAM_CRP_cacache_digest_failure"));
			}
		} else {
			throw new CAMCryptoException(MessageSet.getMessage("CAM_CRP_cacache_invalid_msg_version"));			
		}
		return result;
	}
	
	/**
	 * Wrap the payload in an XML format that is understandable by biBus.
	 * @param payload the payload
	 * @return the XML formatted request containing the encoded payload for the BIBUS 
	 * @throws CAMCryptoException
	 */
	public static String createBibusWrapper(byte[] payload) throws CAMCryptoException {
		// The base64 text goes into the trustedValue element unescaped. This works because the
		// base64 alphabet contains no characters that XML treats specially. The bytes are turned
		// into a String with the platform default charset.
		String b64FreshnessReqBytes = new String(payload);
		//Capable of being used in BIBUS.
		String strXMLRequest=
		"<SOAP-ENV:Envelope xmlns:SOAP-ENV=\"http://schemas.xmlsoap.org/soap/envelope/\" xmlns:SOAP-ENC=\"http://schemas.xmlsoap.org/soap/encoding/\" xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\" xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xmlns:bus=\"http://developer.norbevia.com/schemas/bibus/3/\">\n" + 
		"<SOAP-ENV:Header>\n" + 
		"<bus:biBusHeader xsi:type=\"bus:biBusHeader\">\n" + 
		"<CAM xsi:nil=\"true\"/>\n" + 
		"<CAMProtect xsi:type=\"bus:CAMProtect\">\n" + 
		"<trustedValue xsi:type=\"xsd:base64Binary\">"+b64FreshnessReqBytes+"</trustedValue >\n" + 
		"<serviceId xsi:type=\"xsd:string\">CAMconfig</serviceId>\n" + 
		"</CAMProtect>\n" + 
		"</bus:biBusHeader>\n" + 
		"</SOAP-ENV:Header>\n" + 
		"<SOAP-ENV:Body>\n" + 
		"<cm:query xmlns:cm=\"http://developer.norbevia.com/schemas/bibus/3/\">\n" + 
		"<search xsi:type=\"xsd:string\">/directory</search>\n" + 
		"<properties xsi:type=\"SOAP-ENC:Array\" SOAP-ENC:arrayType=\"cm:propEnum[1]\">\n" + 
		"<item xsi:type=\"cm:propEnum\">cachedCACertificates</item>\n" + 
		"</properties>\n" + 
		"</cm:query>\n" + 
		"</SOAP-ENV:Body>\n" + 
		"</SOAP-ENV:Envelope>\n";
		// The body is a fixed query for the cachedCACertificates property under /directory,
		// whatever message the header carries. removeBibusWrapper looks for the value under that
		// same property name.
		return strXMLRequest;
	}

	/**
	 * Send the request to the configured peers, trying each until one answers successfully.
	 * @param req the base64 encoded request.
	 * @return the response received
	 */
	public static byte[] sendRequest(String req) throws CAMCryptoException {
		Configuration config = Configuration.getInstance();
		// Peers are tried in the order given by the PriorityUrlList iterator, and the loop stops
		// at the first peer that returns an HTTP 2xx status.
		PriorityUrlList urls = config.getPeers();
		Iterator thisUrl = urls.getIterator();
		boolean bFoundTarget = false;
		byte[] response = null;
		CAMCryptoException cryptoException = null;
		while (!bFoundTarget && thisUrl.hasNext()) {
			URL url = (URL) thisUrl.next();
			// A new PostMethod and HttpClient are built for each peer. The post is given only the
			// path of the URL, so the target host comes from the client created for that URL.
			PostMethod post  = new PostMethod();
			post.setRequestBody(req);
			post.setPath(url.getFile());
			post.setRequestHeader("Content-type", "text/xml");
			post.setRequestHeader("SOAPAction", "\"http://developer.norbevia.com/schemas/bibus/3#contentManagerService\"");
			HttpClient hc = HttpClientInitializer.getInstance().createHttpClient(url);
			// The connection timeout and the read timeout are both 30000 ms. An unresponsive peer
			// can therefore hold the loop for about 30 seconds at each stage before the next peer
			// is tried.
			hc.setConnectionTimeout(30000);
			hc.setTimeout(30000);
			int resultCode = 0;
			try {
				try {
					resultCode = hc.executeMethod(post);
				}
				catch (ConnectException e) {
					// A refused connection is recorded and the next peer is tried.
					if (null == cryptoException) {
						cryptoException = new CAMCryptoException(e, MessageSet.getMessage("CAM_CRP_cacache_http_ret_code_error",new String[] {url.toString()}));
					}
					continue;
				}
				// The body is read before the status is examined. A non-2xx body is still never
				// returned, because the loop either reaches a later 2xx peer, whose body replaces
				// it, or ends with a recorded exception.
				response = post.getResponseBody();
				post.releaseConnection();
			}
            catch (Exception e) {
                // Only the first failure is kept, so the exception thrown at the end names the
                // first peer that failed, not the last.
                if (null == cryptoException) {
                    cryptoException = new CAMCryptoException(e, MessageSet.getMessage("CAM_CRP_cacache_http_ret_code_error",new String[] {url.toString()}));
                }
                continue;
            }
			if (resultCode<200 || resultCode>299) {
			    if (null == cryptoException) {
			        cryptoException = new CAMCryptoException(MessageSet.getMessage("CAM_CRP_cacache_http_ret_code_error",new String[] {url.toString()}));
			    }
			    continue;
			}
            // The successful peer is reported to the list, so its priority can change for later
            // calls.
            urls.updateURLPriority(url);
			bFoundTarget = true;
		}
        // With no peers configured the loop never runs, no exception is recorded, and null is
        // returned.
        if (!bFoundTarget && cryptoException != null) {
            throw cryptoException;
        }
		return response;	
	}

	/**
	 * Remove the biBus wrapper from the raw binary result
	 * @param response the SOAP response that wraps the payload.
	 * @return a byte array containing the raw response.
	 */
	public static byte[] removeBibusWrapper(byte[] response) throws CAMCryptoException {
		byte[] rawResp = null;
		try {
			String strResponse = new String(response);
			SAXReader reader = new SAXReader();
			// This feature makes the parser refuse any document that contains a DOCTYPE
			// declaration, so no DTD or entity definitions in the reply are processed.
			reader.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
			Document doc = reader.read(new StringReader(strResponse));
			// Matching on local-name() ignores namespace prefixes, so the path matches whatever
			// prefixes the server uses for Envelope, Body, queryResponse and the nested elements.
			List nodeList = doc.selectNodes("/*[local-name()='Envelope']/*[local-name()='Body']" +
				"/*[local-name()='queryResponse']/*[local-name()='queryResult']/*[local-name()='item']" + 
				"/*[local-name()='cachedCACertificates']/*[local-name()='value']");
			Iterator it = nodeList.iterator();
			if (it.hasNext()) {
				Object obj = it.next();
				// Exactly one value node is accepted, and two or more matches raise a parse error.
				// The text of that single node is base64 decoded into the raw protocol message.
				if (obj != null && obj instanceof Node && !it.hasNext()) {
					Node node = (Node) obj;
					String b64fresh = node.getText();
					rawResp = CryptoWrapper.decodeBase64(b64fresh.getBytes());
				}
				else {
					throw new CAMCryptoException(MessageSet.getMessage("CAM_CRP_cacache_bibus_parse_error"));						
				}
			}
			else {
			    // When nothing matches, the reply is treated as a server fault, and the fault
			    // string taken from the document is put into the error.
			    String faultstring = CAMCryptoUtilities.getBIBusFaultString(doc);
				throw new CAMCryptoException(MessageSet.getMessage("CAM_CRP_bibus_returned_error",new String[] {faultstring}));						
			}
		} catch (Exception e) {
			// Every failure, including the CAMCryptoExceptions thrown above and any XML parse
			// error, is wrapped once more in a general unwrapping error that keeps the original as
			// its cause.
			throw new CAMCryptoException(e, MessageSet.getMessage("CAM_CRP_cacache_error_removing_bibus"));
		}
		return rawResp;  
	}
	
	/*
	 * Utility method to get the password used by the protocol.
	 *  
	 */
	public static byte[] getPassbytes() throws CAMCryptoException {
		// The password is converted with the platform default charset. Both peers must share the
		// configured CA password and produce the same bytes from it, or no MAC will match.
		return Configuration.getInstance().getCAPassword().getBytes();
	}

	/*
	 * Ensure that len bytes starting at off lie within the payload.
	 */
	private static void checkRange(byte[] payload, int off, int len) throws CAMCryptoException {
		// Testing off > payload.length - len, instead of off + len > payload.length, avoids int
		// overflow when len is huge. For example, a 26-byte payload with off 6 accepts len 20 (6 >
		// 6 is false) and rejects len 21. A negative length, such as one decoded from a corrupt
		// MAC-length field, is rejected as well, and every failure uses the digest-failure
		// message.
		if (payload == null || off < 0 || len < 0 || off > payload.length - len) {
			throw new CAMCryptoException(MessageSet.getMessage("CAM_CRP_cacache_digest_failure"));
		}
	}
}

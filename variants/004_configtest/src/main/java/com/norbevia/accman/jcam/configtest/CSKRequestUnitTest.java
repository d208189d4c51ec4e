/*
 * Checks that this host can obtain a common symmetric key from a peer. It initializes CAMFactory
 * and returns SUCCESS at once when the configuration marks this host as CM or as a standalone CA.
 * Otherwise it reads the encryption certificate and private key, builds a request, and posts it to
 * each configured peer URL in turn. The first peer whose response yields a version 2 key that
 * decrypts with the local private key ends the loop with SUCCESS. Failures from other peers are
 * kept only as the first error, which is printed before NO_ACTIVE_CM_ERROR is returned.
 */
package com.norbevia.accman.jcam.configtest;

import com.norbevia.accman.jcam.crypto.CAMCryptoException;
import com.norbevia.accman.jcam.crypto.CAMFactory;
import com.norbevia.accman.jcam.crypto.misc.CAMCryptoUtilities;
import com.norbevia.accman.jcam.crypto.misc.CSKRequestUtilities;
import com.norbevia.accman.jcam.crypto.misc.Configuration;
import com.norbevia.accman.jcam.crypto.misc.CryptoWrapper;
import com.norbevia.accman.jcam.crypto.misc.HttpClientInitializer;
import com.norbevia.accman.jcam.crypto.misc.IConfiguration;
import com.norbevia.accman.jcam.crypto.misc.JVMEnvironment;
import com.norbevia.accman.jcam.crypto.misc.KeyStoreReader;
import com.norbevia.accman.jcam.crypto.misc.PriorityUrlList;
import com.norbevia.accman.res.MessageSet;

import java.io.StringReader;
import java.net.InetAddress;
import java.net.URL;
import java.security.PrivateKey;
import java.security.cert.Certificate;
import java.util.Iterator;
import java.util.List;

import javax.crypto.Cipher;

import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.methods.PostMethod;
import org.dom4j.Document;
import org.dom4j.Node;
import org.dom4j.io.SAXReader;

/**
 * Perform unit test of requesting CSK
 *
 */
public class CSKRequestUnitTest {

	/**
	 * Attempt to request and decrypt a CSK
	 * 
	 * @return error code indicating success or type of error
	 */
	public byte test() {
		PriorityUrlList urls;
		InetAddress ia;
		byte[] ip = null;
		byte[] pubKey = null;
		PrivateKey encPrivateKey;
		byte[] locale = CAMCryptoUtilities.findLocale().getBytes();
		// This stays null and is passed unchanged to createRequest.
		byte[] camFactoryData = null;
		String httpResponse = null;
		HttpClient hc = null;

		String mceInit = "<initializeDocument><serviceID>CAM</serviceID></initializeDocument>";
		try {
			CAMFactory cf = new CAMFactory();
			cf.initialize(mceInit.getBytes());
		} catch (CAMCryptoException e) {
			e.printStackTrace();
			return CAMFACTORY_INITIALIZE_ERROR;
		}

		IConfiguration config = Configuration.getInstance();

		try {

			// A CM or standalone CA host is reported as passing without contacting any peer.
			if (config.getWeAreCM() || config.isStandaloneCA()) {
				return SUCCESS;
			}
		} catch (CAMCryptoException e2) {
			e2.printStackTrace();
			return UNKNOWN_ERROR;
		}

		try {
			ia = InetAddress.getLocalHost();
			ip = ia.getAddress();
			Certificate encCert = KeyStoreReader.getEncryptionCertificate();
			encPrivateKey = KeyStoreReader.getEncryptionPrivateKey();
			pubKey = encCert.getEncoded();
		} catch (Exception e3) {
			e3.printStackTrace();
			return GET_CERT_AND_KEY_ERROR;
		}

		String strXMLRequest = null;
		try {
			strXMLRequest = CSKRequestUtilities.createRequest(locale, ip, pubKey, camFactoryData);
		} catch (CAMCryptoException e) {
			e.printStackTrace();
			return CREATE_NEW_REQUEST_ERROR;
		}

		urls = config.getPeers();
		Iterator thisUrl = urls.getIterator();
		// Only the first failure across all peers is kept; later failures are dropped.
		CAMCryptoException firstError = null;

		while (thisUrl.hasNext()) {
			try {
				URL url = (URL) thisUrl.next();
				PostMethod post = new PostMethod();
				post.setRequestBody(strXMLRequest);
				post.setPath(url.getFile());
				post.setRequestHeader("Content-type", "text/xml");
				post.setRequestHeader("SOAPAction",
						"\"http://www.ibm.com/xmlns/prod/norbevia/contentManagerService/201505/\"");
				hc = HttpClientInitializer.getInstance().createHttpClient(url);
				hc.setConnectionTimeout(30000);
				hc.setTimeout(30000);
				int resultCode = 0;
				try {
					// Try to execute the method and get back a result
					resultCode = hc.executeMethod(post);
					httpResponse = CAMCryptoUtilities.getResponseString(post);
					post.releaseConnection();
				} catch (Exception e5) {
					if (firstError == null)
						firstError = new CAMCryptoException(
								e5,
								MessageSet
										.getMessage(
												"CAM_CRP_req_csk_http_error",
												new String[] { url.toString() }));
					// A transport failure skips the rest of this attempt and moves on to the next
					// peer URL.
					continue;
				}
				if (resultCode >= 200 && resultCode <= 299) {
					// The priority update comes before parsing, so it happens even if this
					// response later fails to parse or decrypt.
					urls.updateURLPriority(url);
					// The response comes from a peer; refuse DOCTYPE declarations
					SAXReader reader = new SAXReader();
					reader.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
					Document doc = reader.read(new StringReader(httpResponse));

					// Find the CSK
					List nodeList = doc
							.selectNodes("/*[local-name()='Envelope']/*[local-name()='Body']/*[local-name()='queryResponse']/*[local-name()='queryResult']/*[local-name()='item']/*[local-name()='commonSymmetricKey']/*[local-name()='value']");

					Iterator it = nodeList.iterator();
					// Exactly one key value node is required; zero or several nodes throw, are
					// caught below, and the next peer is tried.
					if (!it.hasNext())
						throw new CAMCryptoException(
								MessageSet
										.getMessage("CAM_CRP_remote_csk_req_parse_error"));
					Node node = (Node) it.next();
					if (it.hasNext())
						throw new CAMCryptoException(
								MessageSet
										.getMessage("CAM_CRP_remote_csk_req_parse_error"));
					String item = node.getText();
					byte[] rawResponse = CryptoWrapper.decodeBase64(item
							.getBytes());
					// The value is base64-decoded twice. In the result, byte 0 is the message
					// version, byte 1 the response type, and the rest the encrypted key, so a
					// 130-byte result gives a 128-byte encrypted key. A result shorter than two
					// bytes throws and is caught below.
					rawResponse = CryptoWrapper.decodeBase64(rawResponse);
					byte reqVersion = rawResponse[0];
					byte respType = rawResponse[1];
					byte[] rawEncryptedCSK = new byte[rawResponse.length - 2];
					System.arraycopy(rawResponse, 2, rawEncryptedCSK, 0,
							rawResponse.length - 2);

					switch (reqVersion) {
					case 2:
						// Response type 9 carries a peer error payload instead of a key; the
						// exception it raises is caught below, and the loop continues.
						if (respType == 9)
							CAMCryptoUtilities
									.throwPeerException(rawEncryptedCSK);

						// Do not log decrypted CSK!

						String jceProvider = JVMEnvironment.getInstance().getJCEProvider();
						Cipher c = Cipher.getInstance("RSA", jceProvider);
						c.init(Cipher.DECRYPT_MODE, encPrivateKey);
						// The decrypted bytes are discarded; success only means decryption with
						// this host's private key did not throw.
						c.doFinal(rawEncryptedCSK);

						return SUCCESS;
					default:
						throw new CAMCryptoException(
								MessageSet
										.getMessage("CAM_CRP_csk_invalid_msg_version"));
					}

				} else if (firstError == null)
					firstError = new CAMCryptoException(
							MessageSet.getMessage(
									"CAM_CRP_req_http_ret_code_error",
									new String[] { String
											.valueOf(resultCode) }));
			} catch (Exception ee) {
				// Any parse, version or decryption failure in this attempt is recorded if it is
				// the first, and the loop continues with the next URL.
				if (firstError == null)
					firstError = new CAMCryptoException(ee, MessageSet
							.getMessage(
									"CAM_CRP_req_csk_http_error",
									new String[] { config.getPeer().toString() }));
			}
		}

		if (firstError != null) {
			firstError.printStackTrace();
		}

		// Reached when no peer produced a successful decryption, including when the peer list is
		// empty.
		return NO_ACTIVE_CM_ERROR;
	}
	
	// Status codes
    public final byte SUCCESS = 1;
    public final byte CAMFACTORY_INITIALIZE_ERROR = 2;
    public final byte SYNC_CM_ERROR = 3;
    public final byte GET_CERT_AND_KEY_ERROR = 4;
    public final byte CREATE_V1_REQUEST_ERROR = 5;
    public final byte CREATE_NEW_REQUEST_ERROR = 6;
    public final byte NO_ACTIVE_CM_ERROR = 7;
    public final byte UNKNOWN_ERROR = 9;
}

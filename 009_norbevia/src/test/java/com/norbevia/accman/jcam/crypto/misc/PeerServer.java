/*
 * Runs as the main of a child process: it first configures the install from the startup config,
 * with a feedback that answers every prompt with "1" and prints errors and warnings. It then
 * initializes a second CAMFactory from the service CAM bytes for the crypto work. Each result is
 * printed as a name=value line: the trust-root check, a ciphertext, the issuer of the encryption
 * certificate, and a line read over an SSL socket to the port in args[0]. The results of the old-
 * and new-format CSK requests and of a V1 freshness request follow. Exit status 0 means every step
 * ran; any Throwable prints its stack trace and exits 1.
 */
package com.norbevia.accman.jcam.crypto.misc;

import com.norbevia.accman.jcam.configtest.CSKRequestUnitTest;
import com.norbevia.accman.jcam.crypto.CAMFactory;
import com.norbevia.accman.jcam.crypto.Install;
import com.norbevia.accman.jcam.crypto.casync.CaCacheMessagingV1;
import com.norbevia.accman.jcam.crypto.casync.CaSyncHandler;
import com.norbevia.crconfig.ICnfgFeedback;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.net.InetAddress;
import java.net.Socket;
import java.net.URL;

import javax.crypto.Cipher;

import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.methods.PostMethod;
import org.dom4j.io.SAXReader;

/**
 * A server that is not the content manager, run in a child JVM in its own install (the current
 * directory is its bin/): it configures itself from its peers and prints what it got, one
 * name=value line each, for PeersTest. Argument: the port of the content manager's SSL server.
 */
public class PeerServer
{
	public static void main(String[] args)
	{
		try
		{
			CAMFactory tool = new CAMFactory();
			tool.initialize(Install.startupConfig());
			// Configuring comes first; the later steps read the peer, the keystores and the trust
			// root through Configuration, KeyStoreReader and CaSyncHandler.
			print("configured", tool.createConfiguringSession().configure(new ICnfgFeedback()
			{
				public String prompt(String promptXml)
				{
					// Every prompt gets "1", so configuration never waits for input.
					return "1";
				}

				public void showError(String error)
				{
					print("configError", error);
				}

				public void showWarning(String warning)
				{
					print("configWarning", warning);
				}

				// Informational messages are dropped, so the output carries only name=value lines
				// and stack traces.
				public void showInformational(String message)
				{
				}
			}));
			print("sameTrustRoot", CaSyncHandler.getInstance().isSameTrustRoot());

			CAMFactory factory = new CAMFactory();
			factory.initialize(Install.SERVICE_CAM.getBytes());
			// the CSK comes from the content manager when first needed
			print("encrypted", new String(CryptoWrapper.encodeBase64(factory.createEncryptingSession().encryptData("from the peer".getBytes()))));
			print("issuer", KeyStoreReader.getEncryptionX509CertificateChain()[0].getIssuerX500Principal().getName());

			Socket s = factory.createSocket(Configuration.getInstance().getPeer().getHost(), Integer.parseInt(args[0]), true);
			// The 20-second read timeout makes readLine throw instead of hanging the child if the
			// server never answers.
			s.setSoTimeout(20000);
			s.getOutputStream().write("peer\n".getBytes());
			print("answer", new BufferedReader(new InputStreamReader(s.getInputStream())).readLine());
			s.close();

			print("cskRequestV1", new CSKRequestUnitTest().test());
			// Compares the key returned by the new-format request with the CSK already in the
			// local keystore, read without an expiry check or a remote request.
			print("cskRequestNewFormat", newFormatCSK().equals(KeyStoreReader.getCSKWithoutExpiryCheckButWithNoRemoteRequest()));
			// The V1 request is wrapped, sent, unwrapped and parsed in that order; each step takes
			// the output of the one inside it.
			print("freshnessV1", CaCacheMessagingV1.parseFreshnessResponse(CaCacheMessagingV1.removeBibusWrapper(
				CaCacheMessagingV1.sendRequest(CaCacheMessagingV1.createBibusWrapper(CaCacheMessagingV1.createFreshnessRequest())))));
			System.exit(0);
		}
		catch (Throwable t)
		{
			t.printStackTrace();
			System.exit(1);
		}
	}

	private static void print(String name, Object value)
	{
		System.out.println(name + "=" + value);
	}

	/** Asks the first peer for the CSK with a request of the new format. */
	private static javax.crypto.SecretKey newFormatCSK() throws Exception
	{
		URL peer = Configuration.getInstance().getPeer();
		PostMethod post = new PostMethod();
		// The request carries the locale, this host's IP address bytes and the encryption
		// certificate, whose private key later decrypts the returned key.
		post.setRequestBody(CSKRequestUtilities.createRequest(CAMCryptoUtilities.findLocale().getBytes(), InetAddress.getLocalHost().getAddress(),
			KeyStoreReader.getEncryptionCertificate().getEncoded(), null));
		post.setPath(peer.getFile());
		post.setRequestHeader("Content-type", "text/xml");
		post.setRequestHeader("SOAPAction", "\"http://www.ibm.com/xmlns/prod/norbevia/contentManagerService/201101/\"");
		HttpClient hc = HttpClientInitializer.getInstance().createHttpClient(peer);
		hc.setTimeout(30000);
		if (hc.executeMethod(post) != 200)
			throw new Exception("the content manager answered " + post.getStatusLine());
		String value = new SAXReader().read(new StringReader(post.getResponseBodyAsString())).valueOf("//*[local-name()='commonSymmetricKey']/*[local-name()='value']");
		// The value is Base64 twice over: one decode gives Base64 text again, and a second decode
		// gives the raw response.
		byte[] response = CryptoWrapper.decodeBase64(CryptoWrapper.decodeBase64(value.getBytes()));
		// Byte 0 holds the version and byte 1 the result code; anything other than the expected
		// version with success counts as a refusal.
		if (response[0] != EncodedCSKRequest.VERSION || response[1] != EncodedCSKRequest.RESP_SUCCESS)
			throw new Exception("the content manager refused the request");
		Cipher rsa = Cipher.getInstance("RSA/ECB/PKCS1Padding");
		rsa.init(Cipher.DECRYPT_MODE, KeyStoreReader.getEncryptionPrivateKey());
		// The bytes after these two header bytes are decrypted with RSA/PKCS1 and parsed as an
		// encoded CSK.
		return new EncodedCSK(rsa.doFinal(response, 2, response.length - 2)).getKey();
	}
}

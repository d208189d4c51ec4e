/*
 * Starts one Dispatcher on a free loopback port for the whole class and drives the CA service
 * through it. The certificate request goes through CaClient, ping and stop go as SOAP posts built
 * by ask, and a message the service does not know is sent through a direct call on autoCAService.
 * The URL built in start is shared by every test. The stop tests sign a timestamp with an HMAC
 * keyed by the configured CA password.
 */
package com.norbevia.accman.autoca.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.norbevia.accman.autoca.XmlCaError;
import com.norbevia.accman.autoca.XmlCaRequest;
import com.norbevia.accman.autoca.XmlCaResponse;
import com.norbevia.accman.autoca.XmlPingRequest;
import com.norbevia.accman.autoca.XmlPingResponse;
import com.norbevia.accman.autoca.XmlStopRequest;
import com.norbevia.accman.autoca.XmlStopResponse;
import com.norbevia.accman.autoca.client.CaClient;
import com.norbevia.accman.autoca.client.CaClientException;
import com.norbevia.accman.jcam.crypto.Install;
import com.norbevia.accman.jcam.crypto.misc.Configuration;
import com.norbevia.accman.jcam.crypto.misc.CryptoWrapper;
import com.norbevia.accman.jcam.crypto.misc.KeyStoreReader;
import com.norbevia.accman.res.MessageSet;
import com.norbevia.pogo.host.Dispatcher;
import com.norbevia.pogo.pdk.BIBusEnvelope;
import com.norbevia.pogo.pdk.MessageContext;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.cert.X509Certificate;

import javax.security.auth.x500.X500Principal;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The CA service in the dispatcher (stand-in) of this install, which is its own content manager
 * and CA: CaClient's certificate request, ping, stop and the status page.
 */
public class AutoCAServiceTest
{
	/**
	 * Sent as the SOAPAction header by ask; the double quotes are part of the value.
	 */
	static final String SERVICE = "\"http://developer.norbevia.com/schemas/autoCAService/1\"";
	/**
	 * The single %s takes the body: the string form of an XmlCaRequest in ask, or a literal
	 * element in the status page test.
	 */
	static final String ENVELOPE = "<SOAP-ENV:Envelope xmlns:SOAP-ENV=\"http://schemas.xmlsoap.org/soap/envelope/\"><SOAP-ENV:Body>%s</SOAP-ENV:Body></SOAP-ENV:Envelope>";

	private static Dispatcher dispatcher;
	private static URL url;

	@BeforeClass
	public static void start() throws Exception
	{
		Install.configured();
		dispatcher = new Dispatcher();
		// Port 0 lets the system choose a free port; the value start returns is used as the port
		// of the URL every test posts to.
		url = new URL("http://127.0.0.1:" + dispatcher.start("127.0.0.1", 0, "/p2pd/servlet/dispatch") + "/p2pd/servlet/dispatch");
	}

	@AfterClass
	public static void stop()
	{
		dispatcher.stop();
	}

	@Test
	public void certificateRequestIsIssuedByTheCA() throws Exception
	{
		KeyPairGenerator gen = KeyPairGenerator.getInstance("RSA");
		// A fresh 1024-bit RSA key pair stands for the peer that wants a certificate.
		gen.initialize(1024);
		KeyPair kp = gen.generateKeyPair();
		// The request is accepted only with this password; the last step shows an altered one is
		// refused.
		String password = Configuration.getInstance().getCAPassword();
		CaClient client = new CaClient();
		client.requestCertificate("CN=peer,O=Norbevia,C=CA", kp.getPublic(), kp.getPrivate(), url, password);
		X509Certificate cert = (X509Certificate) client.getRequestedCert();
		assertEquals(new X500Principal("CN=peer,O=Norbevia,C=CA"), cert.getSubjectX500Principal());
		assertEquals(KeyStoreReader.getCACertificate(), client.getCaCert());
		// verify throws if the certificate was not signed by the CA key, which fails the test.
		cert.verify(client.getCaCert().getPublicKey());

		client.requestCertificate("CN=peer,O=Norbevia,C=CA", kp.getPublic(), kp.getPrivate(), url, password);
		// Two requests in a row get consecutive serial numbers, for example 41 and then 42.
		assertEquals(cert.getSerialNumber().add(BigInteger.ONE), ((X509Certificate) client.getRequestedCert()).getSerialNumber());

		try
		{
			client.requestCertificate("CN=peer,O=Norbevia,C=CA", kp.getPublic(), kp.getPrivate(), url, password + "x");
			fail("a request with the wrong CA password was served");
		}
		catch (CaClientException expected)
		{
			// The refusal reaches the client as a CaClientException whose text includes the
			// password mismatch message.
			assertTrue(expected.getMessage(), expected.getMessage().contains(MessageSet.getMessage("CAM_CRP_autoca_password_mismatch")));
		}
	}

	@Test
	public void pingGetsPong() throws Exception
	{
		assertTrue(ask(new XmlPingRequest()) instanceof XmlPingResponse);
	}

	@Test
	public void stopNeedsAFreshTimestampAndTheRightHmac() throws Exception
	{
		assertTrue(ask(stopRequest(System.currentTimeMillis())) instanceof XmlStopResponse);
		// A stop request timestamped one minute in the past is answered with XmlCaError even
		// though its HMAC is correct for that timestamp.
		assertTrue(ask(stopRequest(System.currentTimeMillis() - 60000)) instanceof XmlCaError);
	}

	@Test
	public void otherRequestGetsTheStatusPageOnce() throws Exception
	{
		MessageContext mc = new MessageContext();
		mc.setProperty("request.envelope", BIBusEnvelope.parse(String.format(ENVELOPE, "<other/>")));
		// Calls the service directly with a request envelope placed in the MessageContext,
		// bypassing HTTP, so the number of responses it writes can be counted.
		new autoCAService().invoke(mc);
		assertEquals(1, mc.getResponseCount());
		assertTrue(new String(mc.getResponseBytes(), "UTF-8").contains("AutoCA</FONT>"));
	}

	private static XmlStopRequest stopRequest(long timestamp) throws Exception
	{
		XmlStopRequest stop = new XmlStopRequest();
		stop.timestamp = timestamp;
		// The HMAC covers the decimal text of the timestamp, so 12345 is hashed as the five bytes
		// of "12345", keyed with the CA password and then base64 encoded.
		stop.shaHMAC = new String(CryptoWrapper.encodeBase64(CryptoWrapper.calculateHMAC(Long.toString(timestamp).getBytes(),
				Configuration.getInstance().getCAPassword())));
		return stop;
	}

	/** Posts the request to the CA service and returns the response it holds. */
	private static Object ask(Object request) throws Exception
	{
		XmlCaRequest caRequest = new XmlCaRequest();
		caRequest.setRequest(request);
		HttpURLConnection con = (HttpURLConnection) url.openConnection();
		// Bounded timeouts make a service that hangs fail the test instead of blocking it.
		con.setConnectTimeout(10000);
		con.setReadTimeout(30000);
		con.setDoOutput(true);
		con.setRequestProperty("SOAPAction", SERVICE);
		OutputStream out = con.getOutputStream();
		out.write(String.format(ENVELOPE, caRequest).getBytes("UTF-8"));
		out.close();
		// A status other than 200 fails here with a clear assertion, before getInputStream would
		// throw.
		assertEquals(200, con.getResponseCode());
		InputStream in = con.getInputStream();
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		for (int b = in.read(); b >= 0; b = in.read())
			body.write(b);
		// Returns the object inside the XmlCaResponse; callers tell success from error by its
		// class.
		return XmlCaResponse.fromBibusString(body.toString("UTF-8")).getResponse();
	}
}

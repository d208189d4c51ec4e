package com.norbevia.accman.jcam.crypto.coyote;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.security.cert.Certificate;
import java.security.cert.X509Certificate;

import javax.net.ssl.SSLPeerUnverifiedException;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocket;

import org.apache.tomcat.util.net.SSLSupport;

/**
 * 
 * JSSESupport is part of the Coyote package. It gives the connector the SSL values of
 * an accepted socket: cipher suite, peer certificates, key size and session id.
 * 
 */
public class JSSESupport implements SSLSupport {

	private SSLSocket ssl;

	/**
	 * Phrases searched for inside suite names. They are tried only after the connector's own table
	 * finds nothing.
	 */
	private static final CipherData[] AES_CIPHERS = {
		new CipherData("_AES_256_", 256),
		new CipherData("_AES_128_", 128)
	};

	/**
	 * JSSESupport constructor
	 * 
	 * @param sock the accepted SSL socket
	 */
	public JSSESupport(SSLSocket sock) {
		ssl = sock;
	} // JSSESupport

	public String getCipherSuite() throws IOException {
		SSLSession session = ssl.getSession();
		// A missing session gives null rather than an exception.
		if (session == null)
			return null;
		return session.getCipherSuite();
	} // getCipherSuite

	public Object[] getPeerCertificateChain() throws IOException {
		return getPeerCertificateChain(false);
	} // getPeerCertificateChain

	/**
	 * getPeerCertificateChain
	 * 
	 * @param force ask the peer for its certificate by a new handshake if it gave none
	 * @return the peer's X509 certificates, or null if the peer is not authenticated
	 */
	public Object[] getPeerCertificateChain(boolean force) throws IOException {
		SSLSession session = ssl.getSession();
		if (session == null)
			return null;

		X509Certificate[] certs = getX509Certificates(session);
		if (certs == null && force) {
			// Client auth becomes mandatory for the new handshake and stays set on the socket
			// afterwards.
			ssl.setNeedClientAuth(true);
			ssl.startHandshake();
			// The peer's part of the new handshake is only taken in by reading; the peer sends no
			// data while it waits for the answer. Bounded by about a minute.
			int timeout = ssl.getSoTimeout();
			// 1000 ms per read times at most 60 tries gives the one-minute bound.
			ssl.setSoTimeout(1000);
			try {
				for (int i = 0; i < 60 && certs == null; i++) {
					try {
						if (ssl.getInputStream().read(new byte[1]) < 0)
							break;
					} catch (SocketTimeoutException e) {
						// the handshake may be done: look
					}
					certs = getX509Certificates(ssl.getSession());
				}
			} finally {
				// The caller's timeout is restored even if a read throws.
				ssl.setSoTimeout(timeout);
			}
		}
		return certs;
	} // getPeerCertificateChain

	/**
	 * getKeySize
	 * 
	 * @return the key size of the session's cipher, from the cipher suite name
	 */
	public Integer getKeySize() throws IOException {
		String cipherSuite = getCipherSuite();
		if (cipherSuite == null)
			return null;

		for (int i = 0; i < ciphers.length; i++) {
			if (cipherSuite.indexOf(ciphers[i].phrase) >= 0)
				return new Integer(ciphers[i].keySize);
		}
		// The connector's table predates AES suites.
		for (int i = 0; i < AES_CIPHERS.length; i++) {
			if (cipherSuite.indexOf(AES_CIPHERS[i].phrase) >= 0)
				return new Integer(AES_CIPHERS[i].keySize);
		}
		// 0 when no known phrase occurs in the suite name.
		return new Integer(0);
	} // getKeySize

	/**
	 * getSessionId
	 * 
	 * @return the SSL session id in hexadecimal
	 */
	public String getSessionId() throws IOException {
		SSLSession session = ssl.getSession();
		if (session == null)
			return null;

		byte[] id = session.getId();
		if (id == null)
			return null;

		StringBuffer buf = new StringBuffer();
		for (int i = 0; i < id.length; i++) {
			// & 0xFF maps negative bytes to 0..255, and single digits get a leading 0. Example:
			// 0x0A gives "0a" and -1 gives "ff".
			String digit = Integer.toHexString(id[i] & 0xFF);
			if (digit.length() < 2)
				buf.append('0');
			buf.append(digit);
		}
		return buf.toString();
	} // getSessionId

	private X509Certificate[] getX509Certificates(SSLSession session) {
		Certificate[] certs;
		try {
			certs = session.getPeerCertificates();
		} catch (SSLPeerUnverifiedException e) {
			// An unauthenticated peer reads as null, not an error.
			return null;
		}
		if (certs == null)
			return null;

		X509Certificate[] x509Certs = new X509Certificate[certs.length];
		for (int i = 0; i < certs.length; i++)
			x509Certs[i] = (X509Certificate) certs[i];
		return x509Certs;
	} // getX509Certificates

} // JSSESupport

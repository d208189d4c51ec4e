// Stand-in for WebLogic's SSL context (weblogic.security.SSL); WebLogic is a host that can't be had: it hands the work on to the JVM's JSSE (see README).
package weblogic.security.SSL;

import java.math.BigInteger;
import java.net.Socket;
import java.security.KeyStore;
import java.security.Principal;
import java.security.PublicKey;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.Date;

import javax.naming.ldap.LdapName;
import javax.naming.ldap.Rdn;
import javax.net.ssl.SSLEngine;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509ExtendedTrustManager;
import javax.net.ssl.X509TrustManager;

/**
 * Client SSL for the https protocol. During each handshake the server's chain is first checked
 * against the JVM's default trust store (validateErr 0 if it passes, 1 if not), then handed to
 * the trust manager set here, whose answer decides; then the host name verifier set here is
 * given the host the socket was made for and the common name of the server's certificate.
 */
public class SSLContext
{
	private TrustManagerJSSE trustManager = null;
	private HostnameVerifierJSSE hostnameVerifier = null;

	private SSLContext()
	{
	}

	/** A context for the protocol (https). */
	public static SSLContext getInstance(String protocol)
	{
		return new SSLContext();
	}

	public void setTrustManagerJSSE(TrustManagerJSSE trustManager)
	{
		this.trustManager = trustManager;
	}

	public void setHostnameVerifierJSSE(HostnameVerifierJSSE hostnameVerifier)
	{
		this.hostnameVerifier = hostnameVerifier;
	}

	public SSLSocketFactory getSocketFactoryJSSE() throws Exception
	{
		TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
		tmf.init((KeyStore) null);
		javax.net.ssl.SSLContext context = javax.net.ssl.SSLContext.getInstance("TLS");
		context.init(null, new TrustManager[] {new Checker((X509TrustManager) tmf.getTrustManagers()[0], trustManager, hostnameVerifier)}, null);
		return new SSLSocketFactory(context.getSocketFactory());
	}

	/** The check of the server's chain during the handshake. */
	private static class Checker extends X509ExtendedTrustManager
	{
		private final X509TrustManager jvm;
		private final TrustManagerJSSE trustManager;
		private final HostnameVerifierJSSE hostnameVerifier;

		Checker(X509TrustManager jvm, TrustManagerJSSE trustManager, HostnameVerifierJSSE hostnameVerifier)
		{
			this.jvm = jvm;
			this.trustManager = trustManager;
			this.hostnameVerifier = hostnameVerifier;
		}

		public void checkServerTrusted(X509Certificate[] chain, String authType, Socket socket) throws CertificateException
		{
			int validateErr = 0;
			try
			{
				jvm.checkServerTrusted(chain, authType);
			}
			catch (CertificateException e)
			{
				validateErr = 1;
			}
			boolean trusted = validateErr == 0;
			if (trustManager != null)
			{
				javax.security.cert.X509Certificate[] old = new javax.security.cert.X509Certificate[chain.length];
				for (int i = 0; i < chain.length; i++)
					old[i] = new OldCertificate(chain[i]);
				trusted = trustManager.certificateCallback(old, validateErr);
			}
			if (!trusted)
				throw new CertificateException("the trust manager refused the server's certificate " + chain[0].getSubjectX500Principal());
			String host = ((SSLSocket) socket).getHandshakeSession().getPeerHost();
			String commonName = null;
			try
			{
				for (Rdn rdn : new LdapName(chain[0].getSubjectX500Principal().getName()).getRdns())
					if (rdn.getType().equalsIgnoreCase("CN"))
						commonName = rdn.getValue().toString();
			}
			catch (Exception e)
			{
				throw new CertificateException(e.toString());
			}
			if (hostnameVerifier != null && !hostnameVerifier.verify(host, commonName))
				throw new CertificateException("the host name " + host + " does not match the certificate's " + commonName);
		}

		public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException
		{
			throw new CertificateException("no socket to check the server's host name for");
		}

		public void checkServerTrusted(X509Certificate[] chain, String authType, SSLEngine engine) throws CertificateException
		{
			throw new CertificateException("no socket to check the server's host name for");
		}

		public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException
		{
			throw new CertificateException("client sockets only");
		}

		public void checkClientTrusted(X509Certificate[] chain, String authType, Socket socket) throws CertificateException
		{
			throw new CertificateException("client sockets only");
		}

		public void checkClientTrusted(X509Certificate[] chain, String authType, SSLEngine engine) throws CertificateException
		{
			throw new CertificateException("client sockets only");
		}

		public X509Certificate[] getAcceptedIssuers()
		{
			return jvm.getAcceptedIssuers();
		}
	}

	/**
	 * A certificate in the old form the trust manager takes (javax.security.cert), over the JSSE
	 * one; Java 17 has no factory for the old form.
	 */
	private static class OldCertificate extends javax.security.cert.X509Certificate
	{
		private final X509Certificate cert;

		OldCertificate(X509Certificate cert)
		{
			this.cert = cert;
		}

		public byte[] getEncoded() throws javax.security.cert.CertificateEncodingException
		{
			try
			{
				return cert.getEncoded();
			}
			catch (java.security.cert.CertificateEncodingException e)
			{
				throw new javax.security.cert.CertificateEncodingException(e.toString());
			}
		}

		public void verify(PublicKey key) throws javax.security.cert.CertificateException
		{
			verify(key, null);
		}

		public void verify(PublicKey key, String sigProvider) throws javax.security.cert.CertificateException
		{
			try
			{
				if (sigProvider == null)
					cert.verify(key);
				else
					cert.verify(key, sigProvider);
			}
			catch (Exception e)
			{
				throw new javax.security.cert.CertificateException(e.toString());
			}
		}

		public String toString()
		{
			return cert.toString();
		}

		public PublicKey getPublicKey()
		{
			return cert.getPublicKey();
		}

		public void checkValidity() throws javax.security.cert.CertificateExpiredException, javax.security.cert.CertificateNotYetValidException
		{
			checkValidity(new Date());
		}

		public void checkValidity(Date date) throws javax.security.cert.CertificateExpiredException, javax.security.cert.CertificateNotYetValidException
		{
			if (date.after(cert.getNotAfter()))
				throw new javax.security.cert.CertificateExpiredException(cert.getNotAfter().toString());
			if (date.before(cert.getNotBefore()))
				throw new javax.security.cert.CertificateNotYetValidException(cert.getNotBefore().toString());
		}

		public int getVersion()
		{
			return cert.getVersion() - 1;
		}

		public BigInteger getSerialNumber()
		{
			return cert.getSerialNumber();
		}

		public Principal getIssuerDN()
		{
			return cert.getIssuerX500Principal();
		}

		public Principal getSubjectDN()
		{
			return cert.getSubjectX500Principal();
		}

		public Date getNotBefore()
		{
			return cert.getNotBefore();
		}

		public Date getNotAfter()
		{
			return cert.getNotAfter();
		}

		public String getSigAlgName()
		{
			return cert.getSigAlgName();
		}

		public String getSigAlgOID()
		{
			return cert.getSigAlgOID();
		}

		public byte[] getSigAlgParams()
		{
			return cert.getSigAlgParams();
		}
	}
}

package com.norbevia.accman.jcam.crypto.misc;

import com.norbevia.accman.jcam.crypto.CAMCryptoException;
import com.norbevia.accman.res.MessageSet;

import javax.net.ssl.KeyManager;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLServerSocketFactory;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;

/**
 * Builds the JSSE (1.4 and later) socket factories for CAM: the key manager presents the
 * encryption key pair, the trust manager trusts what the CAM CA keystore trusts.
 */
public class JSSEDynamicSocketFactoryInitializer
{
	public static SSLSocketFactory getJRE14SocketFactory(String jsseProvider, String tmKmAlgorithm, String protocol)
		throws CAMCryptoException
	{
		// Each call builds a new SSLContext, so keystore contents are read again every time.
		return getSSLContext(jsseProvider, tmKmAlgorithm, protocol).getSocketFactory();
	}

	public static SSLServerSocketFactory getJRE14ServerSocketFactory(String jsseProvider, String tmKmAlgorithm, String protocol)
		throws CAMCryptoException
	{
		return getSSLContext(jsseProvider, tmKmAlgorithm, protocol).getServerSocketFactory();
	}

	/**
	 * Creates an SSL context of the given protocol and provider, with the CAM key manager
	 * over the encryption keystore and the CAM trust manager over the CA keystore.
	 */
	private static SSLContext getSSLContext(String jsseProvider, String tmKmAlgorithm, String protocol)
		throws CAMCryptoException
	{
		Configuration config = Configuration.getInstance();

		// Key manager and trust manager failures get separate messages so a log shows which
		// keystore failed.
		KeyManager[] camKeyManagers = null;
		try
		{
			KeyManagerFactory kmf = KeyManagerFactory.getInstance(tmKmAlgorithm, jsseProvider);
			// Any failure here, including one from the keystore or password lookup, is wrapped
			// under the same message.
			kmf.init(KeyStoreAccess.getEncryptionKeyStore(), config.getEncryptionPassword().toCharArray());
			KeyManager[] kms = kmf.getKeyManagers();
			// Only the first key manager is wrapped; the alias picks the encryption key pair it
			// presents.
			camKeyManagers = new KeyManager[] { new CAMX509KeyManager14(kms[0], config.getEncryptionKeyPairAlias()) };
		}
		catch (Exception e)
		{
			IPFTraceFunction.trace("Error setting up the JSSE key manager: " + e);
			throw new CAMCryptoException(e, MessageSet.getMessage("CAM_CRP_couldnt_create_ssl_context"));
		}

		TrustManager[] camTrustManagers = null;
		try
		{
			TrustManagerFactory tmf = TrustManagerFactory.getInstance(tmKmAlgorithm, jsseProvider);
			// Trust comes from the CA keystore, not the JVM's default trust store.
			tmf.init(KeyStoreAccess.getCAKeyStore());
			TrustManager[] tms = tmf.getTrustManagers();
			// Only the first trust manager from the factory is wrapped.
			camTrustManagers = new TrustManager[] { new CAMX509TrustManager14(tms[0]) };
		}
		catch (Exception e)
		{
			IPFTraceFunction.trace("Error setting up the JSSE trust manager: " + e);
			throw new CAMCryptoException(e, MessageSet.getMessage("CAM_CRP_couldnt_setup_jsse_trust_manager"));
		}

		try
		{
			SSLContext ctx = SSLContext.getInstance(protocol, jsseProvider);
			ctx.init(camKeyManagers, camTrustManagers, JVMEnvironment.getInstance().getSecureRandom());
			return ctx;
		}
		catch (CAMCryptoException e)
		{
			throw e;
		}
		catch (Exception e)
		{
			throw new CAMCryptoException(e, MessageSet.getMessage("CAM_CRP_couldnt_create_ssl_context"));
		}
	}
}

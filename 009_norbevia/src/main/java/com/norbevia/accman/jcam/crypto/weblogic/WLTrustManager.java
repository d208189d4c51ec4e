/*
 * WebLogic calls this trust callback with the peer chain and its own validation error code. The
 * callback traces each certificate's issuer and subject, converts the chain to java.security.cert
 * types, and checks it against the keystore through KeyStoreReader. It accepts the peer unless
 * that check throws CAMCryptoException.
 */
package com.norbevia.accman.jcam.crypto.weblogic;

import com.norbevia.accman.jcam.crypto.CAMCryptoException;
import com.norbevia.accman.jcam.crypto.misc.CryptoWrapper;
import com.norbevia.accman.jcam.crypto.misc.IPFTraceFunction;
import com.norbevia.accman.jcam.crypto.misc.KeyStoreReader;

import javax.security.cert.X509Certificate;

import weblogic.security.SSL.TrustManagerJSSE;

public class WLTrustManager implements TrustManagerJSSE
{
    public boolean certificateCallback(X509Certificate ax509certificate[], int validateErr)
    {
	IPFTraceFunction.fatalException(new String("WLTrustManagerIssuer.callback:chainlength"+ax509certificate.length));
	for (int j=0; j<ax509certificate.length; j++)
	{
	    IPFTraceFunction.fatalException("WLTrustManagerIssuer.callback:Issuer"+ax509certificate[j].getIssuerDN().getName());
	    IPFTraceFunction.fatalException("WLTrustManagerIssuer.callback:Subject"+ax509certificate[j].getSubjectDN().getName());
	}

	// validateErr is not consulted; the keystore check alone decides the result.
	boolean ret = true;

	try {
	    java.security.cert.X509Certificate[] goodChain =
		    CryptoWrapper.convertChain(ax509certificate);
		// A single certificate is checked on its own. Any other length, including zero, goes to
		// the chain check.
		if (goodChain.length == 1) {
		    KeyStoreReader.verifyCertificateIsTrusted(goodChain[0], true);
		} else {
			KeyStoreReader.verifyCertificateChainIsTrusted(goodChain, true);
			}
		}
	catch (CAMCryptoException e)
	{
	    IPFTraceFunction.fatalException("WLTrustManagerIssuer.callback:failed trust check." + "\n",e);
	    ret = false;
	}

	return ret;
    }
}

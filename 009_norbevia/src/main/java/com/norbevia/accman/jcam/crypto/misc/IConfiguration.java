/*
 * Declares read-only accessors for the crypto settings: peers, CA mode, confidentiality and PDF
 * encryption algorithms and key size, trust store password, SAN names and addresses, server common
 * name and dispatcher URIs. Only isStandaloneCA, getConfidentialityAlgorithm and
 * getPDFKeySizeInBits declare CAMCryptoException.
 */
package com.norbevia.accman.jcam.crypto.misc;

import com.norbevia.accman.jcam.crypto.CAMCryptoException;

import java.net.URL;

/**
 The crypto configuration values that the configuration tool's tests read.

 @see com.norbevia.accman.jcam.crypto.misc.Configuration
*/
public interface IConfiguration
{
	public boolean getWeAreCM();

	public boolean isStandaloneCA() throws CAMCryptoException;

	public URL getPeer();

	public PriorityUrlList getPeers();

	public String getConfidentialityAlgorithm() throws CAMCryptoException;

	public String getPDFEncryptionAlgorithm();

	public int getPDFKeySizeInBits() throws CAMCryptoException;

	public String getJVMTrustStorePassword();

	public String getSanDnsNames();

	public String getSanIPAddrs();

	public String getServerCommonName();

	public String getInternalDispatcherURI();

	public String getExternalDispatcherURI();
}

package com.norbevia.accman.jcam.configtest;

import com.norbevia.accman.jcam.crypto.CAMCryptoException;
import com.norbevia.accman.jcam.crypto.CAMFactory;
import com.norbevia.accman.jcam.crypto.misc.CAMCryptoUtilities;
import com.norbevia.accman.jcam.crypto.misc.Configuration;
import com.norbevia.accman.jcam.crypto.misc.IConfiguration;
import com.norbevia.accman.jcam.crypto.misc.SymmetricAlgorithmManager;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Check the content or format of some configuration settings.
 * 
 *
 */
public class ConfigurationValidator {

	/** Successful operation. */
	public static final int SUCCESS = 1;

	/** Unknown error during validation */
	public static final int UNKNOWN_ERROR = 2;

	/** Error initializing the CAMFactory object. */
	public static final int CAMFACTORY_INITIALIZE_ERROR = 3;

	/** Null symmetric algorithm error. */
	public static final int NULL_SYMMETRIC_ALG_ERROR = 4;

	/** Invalid symmetric algorithm error. */
	public static final int INVALID_SYMMETRIC_ALG_ERROR = 5;

	/** Invalid configuration error for NIST 131a. */
	public static final int INVALID_NIST_131A_ALG_ERROR = 6;

	/** Invalid dispatcher hostnames error. */
	public static final int INVALID_DISPATCHER_HOSTNAMES = 7;

	/** Invalid internal dispatcher hostname error. */
	public static final int INVALID_INTERNAL_DISPATCHER_HOSTNAME = 8;

	/** Invalid external dispatcher hostname error. */
	public static final int INVALID_EXTERNAL_DISPATCHER_HOSTNAME = 9;

	/** Invalid configuration group hostname error. */
	public static final int INVALID_CONFIGURATION_GROUP_HOSTNAME = 10;

	/**
	 * Validate a symmetric algorithm from the Configuration.
	 * 
	 * @return - error codes indicating success, an invalid algorithm name, or
	 *         no algorithm name.
	 * @throws CAMCryptoException
	 */

	public int validateSymmetricAlgorithm() throws CAMCryptoException {
		// CAMFactory must be initialized before Configuration.getInstance() is read.
		if (!initCAMFactory())
			return CAMFACTORY_INITIALIZE_ERROR;

		IConfiguration config = Configuration.getInstance();
		/*
		 * The confidentiality algorithm is set by the Configuration class;
		 * check that it is one of the supported symmetric algorithms.
		 */
		String symmetricAlgorithm = config.getConfidentialityAlgorithm();
		// Null and the empty string are both reported as an unset algorithm.
		if (symmetricAlgorithm != null && symmetricAlgorithm.length() != 0) {

			// Verify that this is part of the set of supposedly
			// supported algorithms.

			SymmetricAlgorithmManager symmetricAlgorighmManager = new SymmetricAlgorithmManager();
			Vector<String> algorithms = symmetricAlgorighmManager
					.getSupportedSymmetricAlgs(null);

			// Matching ignores case, so "aes" and "AES" are both accepted.
			for (Iterator<String> i = algorithms.iterator(); i.hasNext();) {
				String algorithm = i.next();
				if (symmetricAlgorithm.compareToIgnoreCase(algorithm) == 0) {
					return (SUCCESS);
				}
			}

			// Algorithm didn't appear in list

			return INVALID_SYMMETRIC_ALG_ERROR;

		} else {

			// Algorithm isn't set
			return NULL_SYMMETRIC_ALG_ERROR;
		}
	}

	/**
	 * Do NIST specific checks.
	 * 
	 * @return - error codes indicating success or possible failure states.
	 * @throws CAMCryptoException
	 */

	public int doNISTChecks() throws CAMCryptoException {
		if (!initCAMFactory())
			return CAMFACTORY_INITIALIZE_ERROR;

		IConfiguration config = Configuration.getInstance();

		/*
		 * PDF encryption must use AES with a key of at least 256 bits.
		 */

		String pdfAlgName = config.getPDFEncryptionAlgorithm();
		// Both the algorithm name and the key size must pass; AES with a 128-bit key fails here.
		int pdfKeyBits = config.getPDFKeySizeInBits();

		// A null PDF algorithm name throws NullPointerException rather than returning an error
		// code.
		if (pdfAlgName.compareToIgnoreCase("AES") == 0
				&& pdfKeyBits >= 256) {
			return SUCCESS;
		} else {
			return INVALID_NIST_131A_ALG_ERROR;
		}
	}

	/**
	 * Validate the SAN configuration
	 * 
	 * @param - hostname
	 *            of host containing this configuration
	 * @return - error codes indicating success or types of errors.
	 * @throws CAMCryptoException
	 */
	public int validateSANConfiguration(String configGroupMemberHost)
			throws CAMCryptoException {

		if (!initCAMFactory())
			return CAMFACTORY_INITIALIZE_ERROR;

		IConfiguration config = Configuration.getInstance();
		String sanDnsNames = config.getSanDnsNames();
		String sanIPAddrs = config.getSanIPAddrs();
		String serverCommonName = config.getServerCommonName();

		/*
		 * Parse SAN; default to server common name
		 */
		List<String> sanNames = new ArrayList<String>();
		if (sanDnsNames != null && sanDnsNames.length() != 0) {
			// Names are split on single spaces only, so "a.com b.com" gives two entries and runs
			// of spaces add nothing.
			for (StringTokenizer st = new StringTokenizer(sanDnsNames, " "); st
					.hasMoreTokens(); sanNames.add(st.nextToken()))
				;
		}
		if (sanIPAddrs != null && sanIPAddrs.length() != 0) {
			for (StringTokenizer st = new StringTokenizer(sanIPAddrs, " "); st
					.hasMoreTokens(); sanNames.add(st.nextToken()))
				;
		}

		// Without any SAN entries the server common name stands in as the only name to match.
		if (sanNames.size() == 0) {
			sanNames.add(serverCommonName);
		}

		/*
		 * Get the hostnames for the internal and external dispatcher URLs
		 * from the configuration.
		 */
		String internalDispatcherURI = config.getInternalDispatcherURI();
		boolean internalDispOK = verifyDispatcherURI(sanNames,
				internalDispatcherURI);

		String externalDispatcherURI = config.getExternalDispatcherURI();
		boolean externalDispOK = verifyDispatcherURI(sanNames,
				externalDispatcherURI);

		// Validate our hostname against the SAN list.
		boolean configGroupMemberHostOK = sanListHasHostname(sanNames,
				configGroupMemberHost);

		// Approximately sorted in order of descending severity
		if (!internalDispOK && !externalDispOK)
			return INVALID_DISPATCHER_HOSTNAMES;

		if (!internalDispOK)
			return INVALID_INTERNAL_DISPATCHER_HOSTNAME;

		if (!externalDispOK)
			return INVALID_EXTERNAL_DISPATCHER_HOSTNAME;

		if (!configGroupMemberHostOK)
			return INVALID_CONFIGURATION_GROUP_HOSTNAME;

		return SUCCESS;
	}

	/**
	 * Verify if the san list contains the hostname of a dispatcher.
	 * 
	 * @param - sanList
	 *            list of SAN DNS and IP names from the configuration.
	 * @param - dispatcherURI
	 *            the complete dispatcher URI w/hostname
	 * @return - true or false
	 */
	protected boolean verifyDispatcherURI(List<String> sanList, String dispatcherURI) {
		boolean ret = true;

		// Only https URIs are checked; http or other schemes always pass, while an https URI that
		// fails to parse does not.
		if (dispatcherURI.startsWith("https:")) {
			try {
				String hostname = new URL(dispatcherURI).getHost();
				if (!sanListHasHostname(sanList, hostname))
					ret = false;
			} catch (MalformedURLException e) {
				return false;
			}
		}

		return ret;
	}

	private boolean sanListHasHostname(List<String> sanList, String hostname) {
		String san;
		for (Iterator<String> it = sanList.iterator(); it.hasNext();) {
			san = it.next();

			// Wildcard?
			if (san.startsWith("*")) {
				if (CAMCryptoUtilities.checkWildcardMatch(san, hostname))
					return true;
			}

			// Hostnames compare without regard to case, as DNS names do.
			if (san.compareToIgnoreCase(hostname) == 0) {
				return true;
			}
		}

		// Did not match
		return false;

	}

	private boolean initCAMFactory() {
		// The factory is built once per validator and reused by every check.
		if (cf != null)
			return true;

		try {
			cf = new CAMFactory();
			String mceInit = "<initializeDocument><serviceID>CONFIG_TEST</serviceID></initializeDocument>";
			cf.initialize(mceInit.getBytes());
			return true;
		} catch (Exception e) {
			// Reset so a failed initialization is retried on the next call instead of leaving a
			// half-built factory.
			cf = null;
			return false;
		}
	}

	private CAMFactory cf = null;
}

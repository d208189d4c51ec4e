/*
 * Collects three lists of cipher suite names for display: the default and the supported suites of
 * the JVM's default SSL server socket factory, and the suites named in the JCAM configuration. The
 * JCAM list is read only after a CAMFactory has been initialized with a fixed document. Each
 * getter catches any exception, prints its stack trace and returns null instead of a list.
 */
package com.norbevia.accman.jcam.utilities;

import com.norbevia.accman.jcam.crypto.CAMFactory;
import com.norbevia.accman.jcam.crypto.misc.Configuration;

import javax.net.ssl.SSLServerSocketFactory;

/**
 * class to show supported cipher suites for JSSE and JCAM
 */
public class CiphersuitesTool  {
	/**
	 * Created once per instance and shared by both JSSE getters, so each call asks the same
	 * default factory.
	 */
	SSLServerSocketFactory jsseServerSocketFactory = (SSLServerSocketFactory) SSLServerSocketFactory.getDefault();
	
	public CiphersuitesTool() {

	}

	/** method gets JSSE default cipher suites   */
	public String[] getJSSEDefaultCipherSuites() throws Exception {
		String[] csList = null;
		
		try {
			csList = jsseServerSocketFactory.getDefaultCipherSuites();
		} catch (Exception ex) {
			ex.printStackTrace();
			return null;
		}
		
		return csList;
	}
	
	/** method gets JSSE supported cipher suites   */
	public String[] getJSSESupportedCipherSuites() throws Exception {
		String[] csList = null;
		
		try {
			csList = jsseServerSocketFactory.getSupportedCipherSuites();
		} catch (Exception ex) {
			ex.printStackTrace();
			return null;
		}
		
		return csList;
	}
	
	
	/** method gets JCAM supported cipher suites   */
	public String[] getJCAMCipherSuites() throws Exception {
		String[] csList = null;
		
		try {
			CAMFactory cf = new CAMFactory();
				
			// The factory is initialized with this fixed document before the configuration is
			// read; if initialization throws, the method returns null without touching the
			// configuration.
			String initializeDoc = "<initializeDocument><serviceID>CAM</serviceID></initializeDocument>";
			try {
				cf.initialize(initializeDoc.getBytes());
			} catch (Exception ex) {
				ex.printStackTrace();
				return null;
			}

			Configuration config = Configuration.getInstanceWithDefaultConfig(false);
				
			csList = config.getJSSECipherSuitesList();

		} catch (Exception ex) {
			ex.printStackTrace();
			return null;
		}
		
		return csList;
	}
	

}

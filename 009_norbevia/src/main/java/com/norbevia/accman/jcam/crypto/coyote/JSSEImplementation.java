package com.norbevia.accman.jcam.crypto.coyote;

import java.net.Socket;

import javax.net.ssl.SSLSocket;

import org.apache.tomcat.util.net.SSLImplementation;
import org.apache.tomcat.util.net.SSLSupport;
import org.apache.tomcat.util.net.ServerSocketFactory;

/**
 *  
 * JSSEImplementation is part of the Coyote package.
 * 
 */
public class JSSEImplementation extends SSLImplementation {

	/**
	 *  
	 * JSSEImplementation constructor
	 * 
	 * @throws ClassNotFoundException
	 */
	public JSSEImplementation() throws ClassNotFoundException {
		// Check to see whether JSSE is available
		Class.forName("javax.net.ssl.SSLServerSocketFactory");
	} // JSSEImplementation

	/**
	 * getImplementationName 
	 * @return "JCAM_JSSE"
	 */
	public String getImplementationName() {
		// This name is a fixed label for this implementation and does not depend on the socket or
		// on configuration.
		return "JCAM_JSSE";
	} // getImplementationName

	/**
	 * getServerSocketFactory
	 * 
	 * @return instance of JSSESocketFactory
	 */
	public ServerSocketFactory getServerSocketFactory() {
		// Each call builds a new factory; no instance is shared between callers.
		return (new JSSESocketFactory());
	} // getServerSocketFactory

	/**
	 * getSSLSupport
	 * 
	 * Returns an instance of JSSESupport
	 * @return JSSESupport object
	 */
	public SSLSupport getSSLSupport(Socket socket) {
		// The cast requires an SSLSocket; a plain socket passed here throws ClassCastException.
		return (new JSSESupport((SSLSocket) socket));
	}

} // JSSEImplementation

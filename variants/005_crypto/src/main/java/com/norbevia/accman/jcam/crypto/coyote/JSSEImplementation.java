package com.norbevia.accman.jcam.crypto.coyote;

import java.net.Socket;

import javax.net.ssl.SSLSession;

import org.apache.tomcat.util.net.SSLImplementation;
import org.apache.tomcat.util.net.SSLSupport;
import org.apache.tomcat.util.net.ServerSocketFactory;
import org.apache.tomcat.util.net.jsse.JSSEFactory;

/**
 * JCAM implementation of org.apache.tomcat.util.net.SSLImplementation.
 */

public class JSSEImplementation extends SSLImplementation {

    /**
     * Failing here with ClassNotFoundException lets the caller detect that no JSSE is available.
     */
    public JSSEImplementation() throws ClassNotFoundException {
        // Check to see we have a suitable JSSE implementation hanging around...
        Class.forName("javax.net.ssl.SSLServerSocketFactory");
        // If the class is not found the ClassNotFoundException propagates to the caller
    }

    public String getImplementationName() {
        return "JCAM_JSSE";
    }

    public ServerSocketFactory getServerSocketFactory() {
        return new JSSESocketFactory();
    }

    /**
     * sslProtocol is ignored; both overloads return the same kind of factory.
     */
    public ServerSocketFactory getServerSocketFactory(String sslProtocol) {
        return new JSSESocketFactory();
    }

    /**
     * SSL support comes from Tomcat's JSSEFactory; only the server socket factory is this
     * package's.
     */
    public SSLSupport getSSLSupport(Socket s) {
    	return new JSSEFactory().getSSLSupport(s);
    }
    
    public SSLSupport getSSLSupport(SSLSession s) {
    	return new JSSEFactory().getSSLSupport(s);
    }
}

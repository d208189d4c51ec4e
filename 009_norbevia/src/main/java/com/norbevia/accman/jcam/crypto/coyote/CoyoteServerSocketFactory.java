package com.norbevia.accman.jcam.crypto.coyote;

public class CoyoteServerSocketFactory extends org.apache.coyote.tomcat4.CoyoteServerSocketFactory {
	
	// We override the setSSLImplementation() and getSSLImplemetation() 
	// methods so Tomcat always uses our implemetation.
	
	public String getSSLImplementation() {
		// The name returned here ignores any value passed to setSSLImplementation, so the
		// connector always loads this package's JSSEImplementation.
		return "com.norbevia.accman.jcam.crypto.coyote.JSSEImplementation";
	}
	
	// Do nothing
	public void setSSLImplementation(String name) {
	}; 

}

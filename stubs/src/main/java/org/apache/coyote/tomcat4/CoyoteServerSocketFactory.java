// Stand-in for Tomcat 4.1's connector socket factory (org.apache.coyote.tomcat4), which no served artifact holds: a plain replacement with the members the project calls (see README).
package org.apache.coyote.tomcat4;

public class CoyoteServerSocketFactory
{
	private String sslImplementation = null;

	public String getSSLImplementation()
	{
		return sslImplementation;
	}

	public void setSSLImplementation(String sslImplementation)
	{
		this.sslImplementation = sslImplementation;
	}
}

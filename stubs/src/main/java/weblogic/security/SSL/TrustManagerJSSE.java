// Stand-in for WebLogic's SSL interfaces (weblogic.security.SSL); WebLogic is a host that can't be had: a plain replacement with the members the project calls (see README).
package weblogic.security.SSL;

public interface TrustManagerJSSE
{
	public boolean certificateCallback(javax.security.cert.X509Certificate[] chain, int validateErr);
}

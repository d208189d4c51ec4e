// Stand-in for WebLogic's SSL interfaces (weblogic.security.SSL); WebLogic is a host that can't be had: a plain replacement with the members the project calls (see README).
package weblogic.security.SSL;

public interface HostnameVerifierJSSE
{
	public boolean verify(String urlHostname, String certHostname);
}

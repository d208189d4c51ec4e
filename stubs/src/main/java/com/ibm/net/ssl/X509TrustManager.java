// Stand-in for another vendor's JSSE 1.3 interfaces (com.ibm.net.ssl): a plain replacement with the members the project calls (see README).
package com.ibm.net.ssl;

import java.security.cert.X509Certificate;

public interface X509TrustManager extends TrustManager
{
	public X509Certificate[] getAcceptedIssuers();

	public boolean isClientTrusted(X509Certificate[] chain);

	public boolean isServerTrusted(X509Certificate[] chain);
}

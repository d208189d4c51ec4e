// Stand-in for another vendor's JSSE 1.3 interfaces (com.ibm.net.ssl): a plain replacement with the members the project calls (see README).
package com.ibm.net.ssl;

import java.security.Principal;
import java.security.PrivateKey;
import java.security.cert.X509Certificate;

public interface X509KeyManager extends KeyManager
{
	public String chooseClientAlias(String keyType, Principal[] issuers);

	public String chooseServerAlias(String keyType, Principal[] issuers);

	public X509Certificate[] getCertificateChain(String alias);

	public String[] getClientAliases(String keyType, Principal[] issuers);

	public PrivateKey getPrivateKey(String alias);

	public String[] getServerAliases(String keyType, Principal[] issuers);
}

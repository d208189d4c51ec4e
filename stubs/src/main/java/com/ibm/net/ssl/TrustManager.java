// Stand-in for another vendor's JSSE 1.3 interfaces (com.ibm.net.ssl): a plain replacement with the members the project calls (see README).
package com.ibm.net.ssl;

public interface TrustManager
{
}

package com.norbevia.accman.jcam.crypto.weblogic;

import weblogic.security.SSL.HostnameVerifierJSSE;

public class WLHostNameVerifier implements HostnameVerifierJSSE
{

    // verify
    // Called to ensure that the hostname in the SSL URL matches 
    // the hostname in the certificate presented to us by the server.
    // Host names are compared without regard to case.
    public boolean verify(String urlHostname, String certHostname)
    {
        // A null URL host never matches. A null certificate host also fails, because
        // equalsIgnoreCase returns false for null.
        return urlHostname != null && urlHostname.equalsIgnoreCase(certHostname);
    }

}

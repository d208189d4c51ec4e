/*
 * Traces the outcome of a finished TLS handshake. The peer host and negotiated cipher suite go to
 * IPFTraceFunction, then each peer certificate is written with its index. If the session holds no
 * verified peer certificates, a single line goes to IPFAuditFunction instead. WLSSLSocketFactory
 * attaches a fresh instance to every socket it creates.
 */
package com.norbevia.accman.jcam.crypto.weblogic;

import com.norbevia.accman.jcam.crypto.misc.IPFAuditFunction;
import com.norbevia.accman.jcam.crypto.misc.IPFTraceFunction;

import java.security.cert.Certificate;

import javax.net.ssl.HandshakeCompletedEvent;
import javax.net.ssl.HandshakeCompletedListener;
import javax.net.ssl.SSLPeerUnverifiedException;
import javax.net.ssl.SSLSession;

public class WLHandshakeListener implements HandshakeCompletedListener
{
    public void handshakeCompleted(HandshakeCompletedEvent event)
    {
        
        SSLSession session = event.getSession();
        IPFTraceFunction.fatalException("WLHandshakeListener: "
                    + "Handshake Completed with peer " + session.getPeerHost());
	IPFTraceFunction.fatalException("WLHandshakeListener: cipher: " + session.getCipherSuite());
               
        Certificate[] certs = null;
        try
        {
            // getPeerCertificateChain (javax.security.cert) throws on Java 15 and later.
            certs = session.getPeerCertificates();
        }
        catch (SSLPeerUnverifiedException puv)
        {
            // SSLPeerUnverifiedException means the peer was not authenticated; a null chain sends
            // control to the audit branch below rather than out of the callback.
            certs = null;
        }
       
        if (certs != null) 
        {	
            for (int z = 0; z < certs.length; z++)
            {
               IPFTraceFunction.fatalException("peer cert: WLHandshakeListener:certs[" + z + "]: " + certs[z] + "\n");
            }
        }
        else
        {
           IPFAuditFunction.fatalException("No peer certificates presented");
        }
    }
}

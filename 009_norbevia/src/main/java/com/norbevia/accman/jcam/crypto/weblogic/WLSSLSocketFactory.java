/*
 * Adapts a WebLogic SSLSocketFactory object to CAMSSLSocketFactory without linking to it directly.
 * Each createSocket overload looks up the matching createSocket signature by reflection on every
 * call and invokes it on the wrapped object. It casts the result to SSLSocket and attaches a new
 * WLHandshakeListener before returning it. Instances come from
 * WLSSLContextWrapper.getSocketFactoryJSSE. Failures during lookup are reported as
 * getMethod_failed and failures during creation as ssl_socket_creation_failed.
 */
package com.norbevia.accman.jcam.crypto.weblogic;

import com.norbevia.accman.jcam.crypto.CAMCryptoException;
import com.norbevia.accman.jcam.crypto.misc.CAMSSLSocketFactory;
import com.norbevia.accman.res.MessageSet;

import java.lang.reflect.Method;
import java.net.InetAddress;
import java.net.Socket;

import javax.net.ssl.SSLSocket;

public class WLSSLSocketFactory implements CAMSSLSocketFactory
{
    // private members
    private Object  _this;
    /**
     * Holds the class that every signature lookup runs against; _this must be an instance of it
     * for invoke to succeed.
     */
    private Class   _WLSSLSocketFactoryClass = null;
    
    // constructor
    public WLSSLSocketFactory(Object wlsf) throws CAMCryptoException
    {
	try
	{
	    _WLSSLSocketFactoryClass = Class.forName("weblogic.security.SSL.SSLSocketFactory");
	} 
	catch (Exception e) 
	{
	    throw new CAMCryptoException(e, MessageSet.getMessage("CAM_CRP_get_weblogic_ssl_socket_class_failed"));
	}
			
	// A null factory is rejected here, so each later use of _this has an object to invoke on.
	if (wlsf != null)
	{
	    _this = wlsf;
	}
	else
	{
	    throw new CAMCryptoException(MessageSet.getMessage("CAM_CRP_invalid_ssl_socket_factory"));
	}
    }
    
    // createSocket
    // creates a socket
    public Socket createSocket(InetAddress addr, int port) throws CAMCryptoException
    {
	Socket  s           = null;
	Method  createSocket = null;
		
	try
	{
	     Class[] getSocketParams = { 
				        (inetAddressClass == null) ? (inetAddressClass = loadClass("java.net.InetAddress")) : inetAddressClass,
					int.class
					       };
	     // The Method is looked up again on each call rather than cached in a field.
	     createSocket = _WLSSLSocketFactoryClass.getMethod("createSocket",getSocketParams);
	}
	 catch (Exception e)
	 {
             throw new CAMCryptoException(e, MessageSet.getMessage("CAM_CRP_getMethod_failed"));
         }
				    
         try
         {
             if (_this == null)
	     {
                  throw new CAMCryptoException(MessageSet.getMessage("CAM_CRP_invalid_ssl_socket_factory"));
             }
	
             // Method.invoke takes Objects, so the port is boxed; reflection unboxes it to the int
             // parameter.
             s = (Socket)createSocket.invoke(_this, addr, new Integer(port));
	
             SSLSocket ss = (SSLSocket)s;
             // The listener runs once the handshake completes and traces the peer certificates.
             ss.addHandshakeCompletedListener(new WLHandshakeListener());
	     return s;
         }
	 catch (Exception e)
	 {
	     // Covers a failed invoke and a ClassCastException if the returned socket is not an
	     // SSLSocket.
	     throw new CAMCryptoException(e, MessageSet.getMessage("CAM_CRP_ssl_socket_creation_failed"));
	 }
    } // end createSocket
    
    // createSocket
    // creates a socket
    public Socket createSocket(String addr, int port) throws CAMCryptoException
    {
        Socket  s           = null;
        Method  createSocket = null;
		
        try
        {
            Class[] getSocketParams = { 
				    	(inetAddressClass == null) ? (inetAddressClass = loadClass("java.net.InetAddress")) : inetAddressClass,
                                        int.class 
				      };
            // This String overload also binds to the InetAddress,int signature; the name is
            // resolved below before the call.
            createSocket = _WLSSLSocketFactoryClass.getMethod("createSocket",getSocketParams);
        }
        catch (Exception e)
        {
	    throw new CAMCryptoException(e, MessageSet.getMessage("CAM_CRP_getMethod_failed"));
	}
				    
        try
        {
            if (_this == null)
            {
                throw new CAMCryptoException(MessageSet.getMessage("CAM_CRP_invalid_ssl_socket_factory"));
            }
	
	    // The host name is resolved here. For example, "localhost" becomes a loopback InetAddress,
	    // and an unknown name throws UnknownHostException, which is reported as
	    // ssl_socket_creation_failed.
	    InetAddress host = InetAddress.getByName(addr);
            s = (Socket)createSocket.invoke(_this, host, new Integer(port));
	
            SSLSocket ss = (SSLSocket)s;
            ss.addHandshakeCompletedListener(new WLHandshakeListener());
            return s;
        }
	catch (Exception e)
	{
	    throw new CAMCryptoException(e, MessageSet.getMessage("CAM_CRP_ssl_socket_creation_failed"));
	}
    } // end createSocket
    
	
	
    // createSocket
    // creates a socket
    public Socket createSocket(String host, int port, InetAddress clientHost, int clientPort) throws CAMCryptoException
    {
	Socket  s           = null;
	Method  createSocket = null;
		
	try
	{
                Class[] getSocketParams = { 
					    (stringClass == null) ? (stringClass = loadClass("java.lang.String")) : stringClass,
					    int.class, 
					    (inetAddressClass == null) ? (inetAddressClass = loadClass("java.net.InetAddress")) : inetAddressClass,
					    int.class 
					  };
                createSocket = _WLSSLSocketFactoryClass.getMethod("createSocket",getSocketParams);
	}
	catch (Exception e)
	{        
	    throw new CAMCryptoException(e, MessageSet.getMessage("CAM_CRP_getMethod_failed"));
	}
				      
	try
	{
	    if (_this == null)
            {
                 throw new CAMCryptoException(MessageSet.getMessage("CAM_CRP_invalid_ssl_socket_factory"));
            }
	    
	    // Argument order must match the String,int,InetAddress,int signature looked up above: the
	    // remote host and port, then the local address and port to bind.
	    s = (Socket)createSocket.invoke(_this, host,
			   		new Integer(port),
					clientHost,
					new Integer(clientPort));
	
	    SSLSocket ss = (SSLSocket)s;
	    ss.addHandshakeCompletedListener(new WLHandshakeListener());
	    return s;
	}
	catch (Exception e) 
	{
            throw new CAMCryptoException(e, MessageSet.getMessage("CAM_CRP_ssl_socket_creation_failed"));
	}
    } // end createSocket
			
    // createSocket
    // creates a socket
    public Socket createSocket(Socket socket, String host, int port, boolean autoClose) throws CAMCryptoException
    {
	Socket  s           = null;
	Method  createSocket = null;
		 
	try
	{
	     Class[] getSocketParams = { 
					 (socketClass == null) ? (socketClass = loadClass("java.net.Socket")) : socketClass,
					 (stringClass == null) ? (stringClass = loadClass("java.lang.String")) : stringClass,
					 int.class, 
					 boolean.class 
		        		};
	    createSocket = _WLSSLSocketFactoryClass.getMethod("createSocket",getSocketParams);
	}
	 catch (Exception e)
	{       
	    throw new CAMCryptoException(e, MessageSet.getMessage("CAM_CRP_getMethod_failed"));
	}
				      
	try
	{
	    if (_this == null)
	    {
		throw new CAMCryptoException(MessageSet.getMessage("CAM_CRP_invalid_ssl_socket_factory"));
	    }
	
	    // Layers TLS over the already connected socket passed in; autoClose is boxed to Boolean
	    // for invoke.
	    s = (Socket)createSocket.invoke(_this, socket,
						host,
						new Integer(port),
						new Boolean(autoClose));
       
	    SSLSocket ss =(SSLSocket)s;
	    ss.addHandshakeCompletedListener(new WLHandshakeListener());
	    return s;
	}
	catch (Exception e) 
	{
	    throw new CAMCryptoException(e, MessageSet.getMessage("CAM_CRP_ssl_socket_creation_failed"));
	}
    } // end createSocket
	 
    // isWeblogicSocketFactory
    // returns if this object is of the type WeblogicSocketFactory
    public boolean isWeblogicSocketFactory() 
    {
        // The answer is fixed for this implementation, so code holding a CAMSSLSocketFactory can
        // tell it from other implementations.
        return true;
    }

    /**
     * These caches are separate from the same-named fields in WLSSLContextWrapper; each class
     * loads and keeps its own.
     */
    static Class inetAddressClass;
    static Class stringClass;
    static Class socketClass;
	
    /**
     * A ClassNotFoundException becomes NoClassDefFoundError, an Error that the catch (Exception)
     * blocks around the lookups do not catch.
     */
    static Class loadClass(String className)
    {
	try 
	{
	    return Class.forName(className);
	} 
	catch (ClassNotFoundException e) 
	{
	    throw new NoClassDefFoundError(e.getMessage());
	}
    }

} // end class

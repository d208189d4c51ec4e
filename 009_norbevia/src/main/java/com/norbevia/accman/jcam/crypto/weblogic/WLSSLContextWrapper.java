/*
 * Builds a WebLogic SSLContext through reflection and hands out socket factories from it. The
 * constructor loads weblogic.security.SSL.SSLContext by name and obtains an instance through its
 * static getInstance("https"). It then looks up three instance methods and uses them to install a
 * WLHostNameVerifier and a WLTrustManager as defaults. The setters can later replace either
 * default on the same context. getSocketFactoryJSSE wraps the context's factory in a
 * WLSSLSocketFactory, which creates the sockets.
 */
package com.norbevia.accman.jcam.crypto.weblogic;

import com.norbevia.accman.jcam.crypto.CAMCryptoException;
import com.norbevia.accman.jcam.crypto.misc.CAMSSLSocketFactory;
import com.norbevia.accman.res.MessageSet;

import java.lang.reflect.Method;

import weblogic.security.SSL.HostnameVerifierJSSE;
import weblogic.security.SSL.TrustManagerJSSE;

public class WLSSLContextWrapper 
{
    // private members
    private Object      _this   = null;
    /**
     * The three Method handles below are filled once by the constructor and invoked against _this
     * by every public method; none of those methods re-checks them.
     */
    private Method      _setHostnameVerifier;
    private Method      _setTrustManager;
    private Method      _getSocketFactoryJSSE;
	    
    // constructor
    public WLSSLContextWrapper() throws CAMCryptoException 
    {	
        Class   WLSSLContextClass = null;
	try
	{
            WLSSLContextClass = Class.forName("weblogic.security.SSL.SSLContext");
        }
        catch (Exception e)
        {
            throw new CAMCryptoException(e, MessageSet.getMessage("CAM_CRP_get_weblogic_ssl_context_class_failed"));
        }
	
	// load the parameter types for the reflective method lookups
	Class[] strParams = new Class[] {
					(stringClass == null) ? (stringClass = loadClass("java.lang.String")) : stringClass
				     };

	Class[] strByteArrParams = new Class[] { 
						(stringClass == null) ? (stringClass = loadClass("java.lang.String")) : stringClass,
						(byteArrayClass == null) ? (byteArrayClass = loadClass("[B")) : byteArrayClass 
					       };

	// getSocketFactoryJSSE takes no arguments, so its lookup needs an empty parameter list.
	Class[] emptyParams = new Class[0];
	
	// Lookups match on declared parameter types, so the WebLogic interface classes are needed
	// here, not the WLTrustManager or WLHostNameVerifier implementations.
	Class[] trustParams = new Class[] {
						(trustManagerJSSEClass == null) ? (trustManagerJSSEClass = loadClass("weblogic.security.SSL.TrustManagerJSSE")) : trustManagerJSSEClass
					  };
	Class[] hostParams = new Class[] {
						(hostnameVerifierJSSEClass == null) ? (hostnameVerifierJSSEClass = loadClass("weblogic.security.SSL.HostnameVerifierJSSE")) : hostnameVerifierJSSEClass
					 };


	// SSLContext.getInstance("https");
	Method get = null;
	try
	{
	    get = WLSSLContextClass.getMethod("getInstance", strParams);
        	
	    if (get != null)
	    {
	       // getInstance is static, so the receiver is null and "https" is its single argument.
	       _this = get.invoke(null, "https");
	       if (_this == null)
	       {
	          throw new CAMCryptoException(MessageSet.getMessage("CAM_CRP_invoke_failed"));
	       }
	    }
	    else
	    {
	       throw new CAMCryptoException(MessageSet.getMessage("CAM_CRP_getMethod_failed"));
	    }
	}
	catch (Exception e)
	{
	    throw new CAMCryptoException(e, MessageSet.getMessage("CAM_CRP_getinstance_failed"));
	}
	
	try
	{
	    // getMethod resolves public methods only; a missing name or signature raises
	    // NoSuchMethodException, reported as getMethod_failed.
	    _setTrustManager = WLSSLContextClass.getMethod("setTrustManagerJSSE", trustParams);
	    _getSocketFactoryJSSE = WLSSLContextClass.getMethod("getSocketFactoryJSSE", emptyParams);
	    _setHostnameVerifier = WLSSLContextClass.getMethod("setHostnameVerifierJSSE", hostParams);
	}
	catch (Exception e)
	{
	    throw new CAMCryptoException(e, MessageSet.getMessage("CAM_CRP_getMethod_failed"));
	}

	// Past this point the context instance and all three handles are non-null, which the setters
	// and getSocketFactoryJSSE depend on.
	if (_this == null || _getSocketFactoryJSSE == null || _setTrustManager == null || _setHostnameVerifier == null)
	{
	    throw new CAMCryptoException(MessageSet.getMessage("CAM_CRP_getMethod_failed"));
	}

	// Defaults are installed here so a factory obtained without calling either setter still
	// compares host names and checks trust.
	WLHostNameVerifier hnv = new WLHostNameVerifier();
        try 
        {
	    _setHostnameVerifier.invoke(_this, new Object[] { hnv });
        } 
	catch (Exception e) 
	{
	   throw new CAMCryptoException(e, MessageSet.getMessage("CAM_CRP_hostname_verifier_failed"));
	}
		
	WLTrustManager tm = new WLTrustManager();
	try
        {
	    _setTrustManager.invoke(_this, new Object[] { tm });
        }
	catch (Exception e) 
	{
	    throw new CAMCryptoException(e, MessageSet.getMessage("CAM_CRP_trust_manager_failed"));
	}

    } // end constructor
    
    // setHostnameVerifierJSSE
    // Call through to the underlying SSL Context object to set a valid hostname verifier for the request
    public void setHostnameVerifierJSSE(HostnameVerifierJSSE hnv) throws CAMCryptoException
    {
	 try 
	 {
	     _setHostnameVerifier.invoke(_this, new Object[] { hnv });
	 }
	 catch (Exception e) 
	 {
		throw new CAMCryptoException(e, MessageSet.getMessage("CAM_CRP_hostname_verifier_failed"));
	 }
    }
    
    // setTrustManagerJSSE
    // Call through to the underlying SSL Context object to set a valid trust manager for the request
    public void setTrustManagerJSSE(TrustManagerJSSE tm) throws CAMCryptoException
    {
        try
        {
            _setTrustManager.invoke(_this, new Object[] { tm });
        }
        catch (Exception e) 
        {
            throw new CAMCryptoException(e, MessageSet.getMessage("CAM_CRP_trust_manager_failed"));
        }
    }
	
    // getSocketFactoryJSSE
    // Call through to the underlying SSL Context object to create a socket factory
    public CAMSSLSocketFactory getSocketFactoryJSSE() throws CAMCryptoException
    {
	Object sf = null;
		 
	try 
        {
	    // invoke wraps anything the WebLogic call throws in InvocationTargetException, which
	    // reaches the caller as the cause of the CAMCryptoException.
	    sf = _getSocketFactoryJSSE.invoke(_this);
	} 
	catch (Exception e) 
	{
	    throw new CAMCryptoException(e, MessageSet.getMessage("CAM_CRP_socket_factory_create_failed"));
	}
		
	// A null result from the WebLogic call is rejected by the WLSSLSocketFactory constructor with
	// invalid_ssl_socket_factory.
	CAMSSLSocketFactory _socketFactory = new WLSSLSocketFactory(sf);		
	return _socketFactory;
    }

    /**
     * Lazily cached Class objects shared by all instances; each is loaded on first use by the
     * ternaries in the constructor.
     */
    static Class stringClass;
    static Class byteArrayClass;
    static Class trustManagerJSSEClass;
    static Class hostnameVerifierJSSEClass;
	
    static Class loadClass(String className) 
    {
	try 
	{
	    return Class.forName(className);
	} 
	catch (ClassNotFoundException e) 
	{
	    // A missing class becomes an Error, not a CAMCryptoException, and escapes the
	    // constructor's catch blocks.
	    throw new NoClassDefFoundError(e.getMessage());
	}
    }
	
}

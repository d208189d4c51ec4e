/*
 * Checks that the JVM's default trust store opens with the configured password, returning one of
 * the byte codes declared here. test first initializes a CAMFactory. It then reads the trust store
 * password from the shared Configuration singleton, using the default constant when the password
 * is empty, and loads the cacerts file under java.home as a JKS keystore.
 */
package com.norbevia.accman.jcam.configtest;

import com.norbevia.accman.jcam.crypto.CAMCryptoException;
import com.norbevia.accman.jcam.crypto.CAMFactory;
import com.norbevia.accman.jcam.crypto.misc.Configuration;
import com.norbevia.accman.jcam.crypto.misc.IConfiguration;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.security.KeyStore;

public class JVMTrustStoreUnitTest
{
    private static final String JVM_DEFAULT_PASSWORD = "changeit";
	public static final byte SUCCESS = 1;
	public static final byte UNKNOWN_ERROR = 2;
	public static final byte CAMFACTORY_INITIALIZE_ERROR = 3;
	public static final byte NULL_PASSWORD_ERROR = 4;
	public static final byte INCORRECT_PASSWORD_ERROR = 5;
	
	public byte test() throws CAMCryptoException
	{
        CAMFactory cf = new CAMFactory();
        try
        {
            cf.initialize("<initializeDocument><serviceID>CAM</serviceID></initializeDocument>".getBytes());
        }
        catch(Exception e)
        {
            return CAMFACTORY_INITIALIZE_ERROR;
        }
		
		// get the truststore password from configuration
		IConfiguration config = Configuration.getInstance();
        String jvmTrustStorePassword = config.getJVMTrustStorePassword();
        if (jvmTrustStorePassword == null)
        	return NULL_PASSWORD_ERROR;
        
        if (jvmTrustStorePassword.length() == 0)
        	jvmTrustStorePassword = JVM_DEFAULT_PASSWORD;
        
	    // load key store    
	    String jvmTrustStoreFile = System.getProperty("java.home") + "/lib/security/cacerts".replace('/', File.separatorChar);
		KeyStore keystore;
	    try 
	    {
	        keystore = KeyStore.getInstance("jks");
	        keystore.load(new FileInputStream(jvmTrustStoreFile), jvmTrustStorePassword.toCharArray());
	    }
	    catch (IOException exception) 
	    {
	        // KeyStore.load reports a wrong password through an IOException, so that case maps to
	        // INCORRECT_PASSWORD_ERROR; other exceptions, such as an unsupported keystore type,
	        // become UNKNOWN_ERROR.
	        return INCORRECT_PASSWORD_ERROR;
	    }
	    catch (Exception exception) 
	    {
	    	return UNKNOWN_ERROR;
	    }
	    return SUCCESS;
	}	
}

/*
 * Checks that a DSServiceAccessSession issues a token for a password and then accepts that same
 * token for the same password. The result of verifyToken becomes the test outcome.
 */
package com.norbevia.accman.jcam.crypto.test;

import com.norbevia.accman.jcam.crypto.CAMFactory;
import com.norbevia.accman.jcam.crypto.DSServiceAccessSession;
import com.norbevia.accman.jcam.crypto.misc.CryptoWrapper;

public class DSServiceAccessSessionUnitTest
{
	public boolean test()
	{
        CAMFactory cf = new CAMFactory();
        try
        {
            cf.initialize("<initializeDocument><serviceID>CAM</serviceID></initializeDocument>".getBytes());
        }
        catch (Exception e)
        {
            e.printStackTrace();
            return false;
        }
        
        DSServiceAccessSession dsac;
        try {
			 dsac = cf.createDSServiceAccessSession();
		} catch (Exception e1) {
			e1.printStackTrace();
			return false;
		}
        
        // pwd is replaced below by its protected, Base64 form, and getToken and verifyToken both
        // receive that form rather than the raw bytes.
        byte[] pwd = "mypassword".getBytes();
        byte[] token;
        boolean ret = false;
        
        try {
        	 // The session takes the password as the configuration keeps it: sealed with the system key, Base64-encoded.
        	 pwd = CryptoWrapper.encodeBase64(cf.createSystemProtectionSession().encryptData(pwd));
        	 token = dsac.getToken(pwd);
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		System.out.println("DSServiceAccessSessionUnitTest: getToken with a password OK!");
		
		try {
			 ret = dsac.verifyToken(pwd, token);
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		System.out.println("DSServiceAccessSessionUnitTest: verify token with the given password OK!");
        
        // The outcome depends on verifyToken's result, because the message above prints whenever
        // that call does not throw.
        return ret;
		
	}
}

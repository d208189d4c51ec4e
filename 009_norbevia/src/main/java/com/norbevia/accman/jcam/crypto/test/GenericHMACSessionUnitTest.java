/*
 * Builds a password-keyed GenericHMACSession, computes an HMAC over fixed text, and checks three
 * cases. Verification must succeed for the original text, fail for different text, and fail when a
 * different password is passed to the three-argument verifyData. Each case reuses the same hmac
 * bytes, and any unexpected result returns false.
 */
package com.norbevia.accman.jcam.crypto.test;

import com.norbevia.accman.jcam.crypto.CAMCryptoException;
import com.norbevia.accman.jcam.crypto.CAMFactory;
import com.norbevia.accman.jcam.crypto.GenericHMACSession;

public class GenericHMACSessionUnitTest
{
	/**
	 * Verifies that {@link GenericHMACSession#protectData} and
	 * {@link GenericHMACSession#verifyData}
	 * work together.
	 */
	public boolean testGenericHMACSession()
	{
		//get the facory instance
        CAMFactory cf = new CAMFactory();
        
        
		try
		{
			//initialize the Factory
			cf.initialize("<initializeDocument><serviceID>CAM</serviceID></initializeDocument>".getBytes());
		}
		catch (Exception e)
		{
			e.printStackTrace();
			return false;
		}
		
		//create an GenericHMAC session
        System.out.print("GenericHMACSessionUnitTest: create GenericHMACSession... ");
        String password = new String("password");
        GenericHMACSession ghs = null;
        try
        {
            // The session is built from these password bytes, and the two-argument verifyData
            // calls below pass no password of their own.
            ghs = cf.createGenericHMACSession(password.getBytes());
        }
        catch (Exception e)
        {
            e.printStackTrace();
            System.out.println("Failed: " + e);
            return false;
        }
        System.out.println("OK!");
		
		//create an HMAC.
        System.out.print("GenericHMACSessionUnitTest: create HMAC... ");
        String plaintext = new String("Here is some plaintext to hmac");
        byte[] plaintextbytes = plaintext.getBytes();
        byte[] hmac = null;
        try
        {
            hmac = ghs.protectData(plaintextbytes);
        }
        catch (CAMCryptoException e)
        {
            e.printStackTrace();
            System.out.println("Failed: " + e);
            return false;
        }
        System.out.println("OK!");
		
		//test our function with all 3 ways of verification.
        System.out.print("GenericHMACSessionUnitTest: verify HMAC... ");
        boolean bResult=false;
        try
        {
			// Verifies the MAC against the same bytes it was computed over, so anything but true
			// fails the test.
			bResult = ghs.verifyData(hmac, plaintextbytes);
		}
        catch (CAMCryptoException e)
        {
			e.printStackTrace();
			System.out.println("Failed: " + e);
			return false;
		}
        if(bResult)
        {
	        System.out.println("OK!");

			//create an bogus plaintext.
	        System.out.print("GenericHMACSessionUnitTest: verify bad HMAC... ");
			String badplaintext = new String("Here is some crappy plaintext to hmac");
			byte[] badplaintextbytes = badplaintext.getBytes();
			try
			{
				// Uses the same MAC with different text, so a true result means the check failed.
				bResult = ghs.verifyData(hmac, badplaintextbytes);
			}
	        catch (CAMCryptoException e)
	        {
				e.printStackTrace();
				System.out.println("Failed: " + e);
				return false;
			}
			if(bResult)
			{
				System.out.println("Failed");
				return false;
			}
	        System.out.println("OK!");
			
			//create a bogus password
	        System.out.print("GenericHMACSessionUnitTest: verify HMAC with bad password... ");
			String badpassword = new String("badpassword");
			try
			{
				// If this call throws, the exception is printed but not returned, so bResult keeps
				// the false from the previous check and the step passes.
				bResult = ghs.verifyData(hmac, plaintextbytes, badpassword.getBytes());
			}
	        catch (CAMCryptoException e)
	        {
				e.printStackTrace();
				System.out.println("Failed: " + e);
			}
			if(bResult)
			{
				System.out.println("Failed");
				return false;
			}
	        System.out.println("OK!");
        }	
		else
		{
			System.out.println("Failed");
			return false;
		}
        
		// Only reached when all three verification cases have behaved as expected.
		return true;
	}
}

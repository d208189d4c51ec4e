/*
 * Exercises a generic trusted session from the CAM crypto factory. testGenericTrustedSession
 * creates a trust token over a fixed capabilities XML document, saves it to a text file and
 * verifies it. It then alters single bytes of a copy and checks how verification reacts.
 * checkCAMCanonicalizer reads an XML file, confirms it passes c14n canonicalization and prints its
 * CAM-canonicalized form. Each method builds its own factory and must call initialize before
 * createGenericTrustedSession; both return 0 when they run to the end and -1 when setup or a step
 * they treat as fatal throws.
 */
package com.norbevia.accman.jcam.crypto.test;

import com.norbevia.accman.jcam.crypto.CAMCryptoException;
import com.norbevia.accman.jcam.crypto.CAMFactory;
import com.norbevia.accman.jcam.crypto.xml.GenericTrustedSession;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.PrintWriter;

public class GenericTrustedSessionUnitTest
{
	/**
	 * The capabilities document is a SOAP-encoded array of capability items, with a newline and a
	 * tab between some items and one item carrying the bus prefix. The calls in
	 * testGenericTrustedSession pass inline literals with the same text rather than this field.
	 */
	private static final String CAPABILITIES_XML = "<bus:userCapabilities xsi:type=\"SOAP-ENC:Array\" SOAP-ENC:arrayType=\"bus:userCapabilityEnum[]\"><item xsi:type=\"bus:userCapabilityEnum\">canUseQueryStudio</item>\n<bus:item xsi:type=\"bus:userCapabilityEnum\">canUseNorbeviaViewer</item>\t<item xsi:type=\"bus:userCapabilityEnum\">canUseAnalysisStudio</item><item xsi:type=\"bus:userCapabilityEnum\">canUseScheduling</item><item xsi:type=\"bus:userCapabilityEnum\">canUseConditionalSubscriptions</item><item xsi:type=\"bus:userCapabilityEnum\">canUseQueryStudioFileManagement</item><item xsi:type=\"bus:userCapabilityEnum\">canUseQueryStudioAdvancedMode</item><item xsi:type=\"bus:userCapabilityEnum\">canUseNorbeviaViewerContextMenu</item><item xsi:type=\"bus:userCapabilityEnum\">canUseNorbeviaViewerRunWithOptions</item><item xsi:type=\"bus:userCapabilityEnum\">canUseNorbeviaViewerSelection</item><item xsi:type=\"bus:userCapabilityEnum\">canUseNorbeviaViewerToolbar</item></bus:userCapabilities>";

	/**
	 GenericTrustedSession Test
     @return     0 if the program passed, or -1  if failure.
	*/		
	public int testGenericTrustedSession()
	{

	    System.out.println("\nGenericTrustedSessionTest:");

	    CAMFactory cf = new CAMFactory();

	    // The factory has to be initialized with a document naming the CAM service before it can
	    // create sessions, so a failure here ends the test at once with -1.
	    try {
          cf.initialize(("<initializeDocument><serviceID>CAM</serviceID></initializeDocument>").getBytes());
		} catch (Exception e)
		{
          e.printStackTrace();
	      System.out.println( "\n" );
          return -1;
		}

        GenericTrustedSession gts = null;
		
		try 
		{
		/** Create a new generic trusted session */
		  gts = cf.createGenericTrustedSession();
		} catch (Exception e) 
		{
          e.printStackTrace();
	      System.out.println( "\n" );
          return -1;
		}

		// bReturn is reused for the result of each verification; token keeps the untouched bytes
		// from createTrustToken so that each tampering test can start again from them.
		boolean bReturn = false;
		byte[] token = null;

        try 
        {
          // verifyTrustToken is later given the token together with identical document bytes, so
          // the positive test compares the token with the same document it was created from.
          token = gts.createTrustToken( ("<bus:userCapabilities xsi:type=\"SOAP-ENC:Array\" SOAP-ENC:arrayType=\"bus:userCapabilityEnum[]\"><item xsi:type=\"bus:userCapabilityEnum\">canUseQueryStudio</item>\n<bus:item xsi:type=\"bus:userCapabilityEnum\">canUseNorbeviaViewer</item>	<item xsi:type=\"bus:userCapabilityEnum\">canUseAnalysisStudio</item><item xsi:type=\"bus:userCapabilityEnum\">canUseScheduling</item><item xsi:type=\"bus:userCapabilityEnum\">canUseConditionalSubscriptions</item><item xsi:type=\"bus:userCapabilityEnum\">canUseQueryStudioFileManagement</item><item xsi:type=\"bus:userCapabilityEnum\">canUseQueryStudioAdvancedMode</item><item xsi:type=\"bus:userCapabilityEnum\">canUseNorbeviaViewerContextMenu</item><item xsi:type=\"bus:userCapabilityEnum\">canUseNorbeviaViewerRunWithOptions</item><item xsi:type=\"bus:userCapabilityEnum\">canUseNorbeviaViewerSelection</item><item xsi:type=\"bus:userCapabilityEnum\">canUseNorbeviaViewerToolbar</item></bus:userCapabilities>").getBytes() );
          // Write the base64Token to a file.
          try
          {
              // The token bytes are decoded with the platform default charset and written to a
              // file in the working directory. If the file cannot be opened, only a stack trace is
              // printed and the test goes on.
              String base64Token = new String(token);
              FileOutputStream fo = new FileOutputStream("genericTrusted_base64Token_java.txt");
              PrintWriter pw = new PrintWriter(fo);
              pw.println(base64Token);
              // Closing the PrintWriter flushes its buffer and closes the underlying stream;
              // without this the file may stay empty.
              pw.close();
          } catch (FileNotFoundException e)
          {
              e.printStackTrace();
          }
        } catch (CAMCryptoException e) 
        {
          e.printStackTrace();
	      System.out.println( "\n" );
          return -1;
        }
	
		try 
		{
          bReturn = gts.verifyTrustToken( token, ("<bus:userCapabilities xsi:type=\"SOAP-ENC:Array\" SOAP-ENC:arrayType=\"bus:userCapabilityEnum[]\"><item xsi:type=\"bus:userCapabilityEnum\">canUseQueryStudio</item>\n<bus:item xsi:type=\"bus:userCapabilityEnum\">canUseNorbeviaViewer</item>	<item xsi:type=\"bus:userCapabilityEnum\">canUseAnalysisStudio</item><item xsi:type=\"bus:userCapabilityEnum\">canUseScheduling</item><item xsi:type=\"bus:userCapabilityEnum\">canUseConditionalSubscriptions</item><item xsi:type=\"bus:userCapabilityEnum\">canUseQueryStudioFileManagement</item><item xsi:type=\"bus:userCapabilityEnum\">canUseQueryStudioAdvancedMode</item><item xsi:type=\"bus:userCapabilityEnum\">canUseNorbeviaViewerContextMenu</item><item xsi:type=\"bus:userCapabilityEnum\">canUseNorbeviaViewerRunWithOptions</item><item xsi:type=\"bus:userCapabilityEnum\">canUseNorbeviaViewerSelection</item><item xsi:type=\"bus:userCapabilityEnum\">canUseNorbeviaViewerToolbar</item></bus:userCapabilities>").getBytes() );
		} catch (CAMCryptoException e) 
        {
          e.printStackTrace();
	      System.out.println( "\n" );
          return -1;
        }
		
		// A FAIL here does not stop the later tests, and the method still returns 0 at the end.
		if( bReturn )
		  System.out.println("- Postive Token Test: OK" );
		else
		  System.out.println("- Postive Token Test: FAIL" );
		
		// Create a hacked token
        byte[] hackedToken = new byte[token.length];
		// The token is copied so that tampering never touches the original, which each later test
		// copies back from.
		System.arraycopy( token, 0, hackedToken, 0, token.length );

		// Test 1:
		// Verify with an invalid token (wrong versionID)
                byte byInvalidVersion = (byte)57;
                // Only the byte at index 0 differs from the valid token for this case.
                hackedToken[0] = byInvalidVersion;
		try 
		{
          bReturn = gts.verifyTrustToken( hackedToken, ("<bus:userCapabilities xsi:type=\"SOAP-ENC:Array\" SOAP-ENC:arrayType=\"bus:userCapabilityEnum[]\"><item xsi:type=\"bus:userCapabilityEnum\">canUseQueryStudio</item>\n<bus:item xsi:type=\"bus:userCapabilityEnum\">canUseNorbeviaViewer</item>	<item xsi:type=\"bus:userCapabilityEnum\">canUseAnalysisStudio</item><item xsi:type=\"bus:userCapabilityEnum\">canUseScheduling</item><item xsi:type=\"bus:userCapabilityEnum\">canUseConditionalSubscriptions</item><item xsi:type=\"bus:userCapabilityEnum\">canUseQueryStudioFileManagement</item><item xsi:type=\"bus:userCapabilityEnum\">canUseQueryStudioAdvancedMode</item><item xsi:type=\"bus:userCapabilityEnum\">canUseNorbeviaViewerContextMenu</item><item xsi:type=\"bus:userCapabilityEnum\">canUseNorbeviaViewerRunWithOptions</item><item xsi:type=\"bus:userCapabilityEnum\">canUseNorbeviaViewerSelection</item><item xsi:type=\"bus:userCapabilityEnum\">canUseNorbeviaViewerToolbar</item></bus:userCapabilities>").getBytes() );
		} catch (CAMCryptoException e) 
        {
          // The message id is taken from the exception's toString, so the check depends on that
          // text starting with the error code. A different exception prints its trace and FAIL,
          // but the test continues.
          String msgId = e.toString();
          if( !msgId.startsWith("CAM-CRP-1327") )
          {
            // GenericTrustedSession failed, but with wrong exception
            e.printStackTrace();
            System.out.println("- Hacked Version Test: FAIL");
          } else
          {
            // this was an immediate exception case
            System.out.println("- Hacked Version Test: OK" );
          }
        }
            

		// Test 2:
		// Verify with a tampered token, should get exception CAM-CRP-1346
		System.arraycopy( token, 0, hackedToken, 0, token.length );
		// The full copy is restored first so that byte 3, set to 120, is the only difference and
		// the test 1 change does not carry over.
		hackedToken[3] = 120;
		try 
		{
          bReturn = gts.verifyTrustToken( hackedToken, ("<bus:userCapabilities xsi:type=\"SOAP-ENC:Array\" SOAP-ENC:arrayType=\"bus:userCapabilityEnum[]\"><item xsi:type=\"bus:userCapabilityEnum\">canUseQueryStudio</item>\n<bus:item xsi:type=\"bus:userCapabilityEnum\">canUseNorbeviaViewer</item>	<item xsi:type=\"bus:userCapabilityEnum\">canUseAnalysisStudio</item><item xsi:type=\"bus:userCapabilityEnum\">canUseScheduling</item><item xsi:type=\"bus:userCapabilityEnum\">canUseConditionalSubscriptions</item><item xsi:type=\"bus:userCapabilityEnum\">canUseQueryStudioFileManagement</item><item xsi:type=\"bus:userCapabilityEnum\">canUseQueryStudioAdvancedMode</item><item xsi:type=\"bus:userCapabilityEnum\">canUseNorbeviaViewerContextMenu</item><item xsi:type=\"bus:userCapabilityEnum\">canUseNorbeviaViewerRunWithOptions</item><item xsi:type=\"bus:userCapabilityEnum\">canUseNorbeviaViewerSelection</item><item xsi:type=\"bus:userCapabilityEnum\">canUseNorbeviaViewerToolbar</item></bus:userCapabilities>").getBytes() );
		} catch (CAMCryptoException e) 
        {
          String msgId = e.toString();
          if( !msgId.startsWith("CAM-CRP-1346") )
          {
            // GenericTrustedSession failed, but with wrong exception
            e.printStackTrace();
            System.out.println("- Hacked CSK Digest Test: FAIL");
          } else
          {
            // this was an immediate exception case
            System.out.println("- Hacked CSK Digest Test: OK" );
          }
        }

		// Test 3:
		// Verify with an invalid token (wrong hmac digest)
                System.arraycopy( token, 0, hackedToken, 0, token.length );
                // After restoring, byte 50 becomes 120; the token must be longer than 50 bytes, or
                // an unchecked ArrayIndexOutOfBoundsException escapes the method.
                hackedToken[50] = 120;
		try 
		{
          // Unlike tests 1 and 2, this case expects verification to return false rather than
          // throw, so any CAMCryptoException here ends the method with -1.
          bReturn = gts.verifyTrustToken( hackedToken, ("<bus:userCapabilities xsi:type=\"SOAP-ENC:Array\" SOAP-ENC:arrayType=\"bus:userCapabilityEnum[]\"><item xsi:type=\"bus:userCapabilityEnum\">canUseQueryStudio</item>\n<bus:item xsi:type=\"bus:userCapabilityEnum\">canUseNorbeviaViewer</item>	<item xsi:type=\"bus:userCapabilityEnum\">canUseAnalysisStudio</item><item xsi:type=\"bus:userCapabilityEnum\">canUseScheduling</item><item xsi:type=\"bus:userCapabilityEnum\">canUseConditionalSubscriptions</item><item xsi:type=\"bus:userCapabilityEnum\">canUseQueryStudioFileManagement</item><item xsi:type=\"bus:userCapabilityEnum\">canUseQueryStudioAdvancedMode</item><item xsi:type=\"bus:userCapabilityEnum\">canUseNorbeviaViewerContextMenu</item><item xsi:type=\"bus:userCapabilityEnum\">canUseNorbeviaViewerRunWithOptions</item><item xsi:type=\"bus:userCapabilityEnum\">canUseNorbeviaViewerSelection</item><item xsi:type=\"bus:userCapabilityEnum\">canUseNorbeviaViewerToolbar</item></bus:userCapabilities>").getBytes() );
		} catch (CAMCryptoException e) 
        {
          e.printStackTrace();
	      System.out.println( "\n" );
          return -1;
        }
		if( bReturn == false )
		{
          System.out.println("- Hacked HMAC Test: OK" );
		} else
		{
          System.out.println("- Hacked HMAC Test: FAIL" );
		}
		// 0 is returned even when sub-tests printed FAIL; the results show only in the console
		// output.
		return 0;
	}

        //
        // Read xml file content from filename, canonicalize it and
        // output the results to standard output.
        // 
        public int checkCAMCanonicalizer(String filename)
        {
            // A separate factory and session are built here, so this method does not depend on
            // testGenericTrustedSession having run.
            CAMFactory cf = new CAMFactory();
            
            try {
                cf.initialize(("<initializeDocument><serviceID>CAM</serviceID></initializeDocument>").getBytes());
            } catch( Exception e )
            {
                e.printStackTrace();
                System.out.println("\n");
                return -1;
            }

            GenericTrustedSession gts = null;

            try
            {
                gts = cf.createGenericTrustedSession();
            } catch( Exception e )
            {
                e.printStackTrace();
                System.out.println("\n");
                return -1;
            }

            StringBuffer buf = new StringBuffer();
            try
            {
                // The file is read one byte at a time and each byte becomes one char with a value
                // of 0 to 255, so a two-byte UTF-8 character becomes two chars. A read error only
                // prints a trace, and processing continues with whatever was read, possibly
                // nothing.
                FileInputStream fis = new FileInputStream(filename);
                int c;
                
                // read until end of file
                while( (c=fis.read())!=-1)
                {
                    buf.append((char)c);
                }
            } catch(Exception e)
            {
                e.printStackTrace();
            }

            // convert xml content to a string of bytes
            String s = buf.toString();
            // getBytes re-encodes with the default charset; ASCII input comes back byte for byte,
            // while bytes above 127 may not.
            byte[] c14nXML = s.getBytes();

            // Check that the input can be c14n canonicalized
            try {
                // The c14n result is discarded: the call only rejects input that cannot be parsed,
                // and camCanonicalizer then works on the original bytes.
                gts.c14nCanonicalizer( c14nXML );
            } catch( CAMCryptoException e )
            {
                System.out.print("Error: Failed parse input XML!\n");
                return -1;
            }

            // Apply the CAM canonicalization
            byte[] camXML = gts.camCanonicalizer( c14nXML );
            System.out.print(new String(camXML));

            // 0 means the output was printed; -1 comes from setup or parse failures.
            return 0;
        }
}

package com.norbevia.accman.jcam.crypto.test;

import com.norbevia.accman.jcam.crypto.jni.JNISystemProperties;

/**
 * Checks that the JNI library returns the same system key bytes on repeated reads.
 */
public class JNISystemPropertiesTest {
    
    /**
     * This method makes sure that the system key is consistent.
     *
     * @return 1 if the system key is the same on every read, -1 otherwise
     */

    public int testJNISystemPropertiesTest(){
        System.out.print("TestJNISystemPropertiesTest: Making sure system key is constant: ");
        
        // This loads the native library each time the method is called. If the library is not
        // found, UnsatisfiedLinkError is thrown instead of -1 being returned.
        System.loadLibrary("JCAM_Crypto_JNI");

        //Get system key
        JNISystemProperties sysProp = new JNISystemProperties();
        byte[] byteArray1 = sysProp.getByteBuffer2(0x0);
        byte[] byteArray2 = sysProp.getByteBuffer2(0x0);
        byte[] byteArray3 = sysProp.getByteBuffer2(0x0);
        byte[] byteArray4 = sysProp.getByteBuffer2(0x0);


	// A null from any of the reads is treated as failure.
	if(byteArray1 != null && byteArray2 != null && byteArray3 != null && byteArray4 != null){
	        // Only the length of the first array is used. A longer array passes on its extra
	        // bytes, and a shorter one can throw ArrayIndexOutOfBoundsException.
	        for (int i = 0; i < byteArray1.length; i++)
        	    if (byteArray1[i] != byteArray2[i] || byteArray1[i] != byteArray3[i] || byteArray1[i] != byteArray4[i]){
			System.out.println("Failed at byte #" + Integer.toString(i));
		        return -1;
		    }
        	    
   		System.out.println("OK");
        	    
		return 1;
	}
	System.out.println("FAILED");
	return -1;
    }
}

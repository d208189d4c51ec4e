/*
 * Standalone check that obtains the JarSecuritySession instance, stops if it is null, and asks it
 * to verify one jar at a fixed path, printing the stack trace of any exception while keeping the
 * result in a local.
 */
package com.norbevia.accman.jcam.crypto.test;

import com.norbevia.accman.jcam.crypto.JarSecuritySession;

import java.io.File;

public class JarSecuritySessionTest
{
    public static void main(String[] args)
    {
        JarSecuritySession jss = JarSecuritySession.getInstance();
        
        if ( jss == null )
        	return;
        
        String testfile;
        testfile = "C:\\Documents and Settings\\testuser\\Desktop\\org.eclipse.equinox.common_3.3.0.v20070426.jar";
        File jarFile = new File(testfile);
        
        boolean verified = false;
        try
        {
            verified = jss.verifyJar(jarFile);
    	}
    	catch (Exception e)
    	{
    	    e.printStackTrace();
    	}
        String test = "test";
    }
}

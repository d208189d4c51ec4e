/*
 * Checks that a CAM factory can be initialized in two ways and then shut down. The first factory
 * is given a short inline XML initialization document as bytes. The second is given the text of a
 * configuration file read from disk. Both factories are terminated only after both have been
 * initialized. The first exception prints its stack trace and returns -1; a full run returns 1.
 */
package com.norbevia.accman.jcam.crypto.test;

import com.norbevia.accman.jcam.crypto.CAMFactory;

import java.io.FileInputStream;

/**
 * CAMFactoryInitTest
 * <p>
 * Tests various ways of properly initializing/terminating CAMFactories.
 * </p>
 */
public class CAMFactoryInitTest {

    /**
     * Each step has its own try block and returns -1 when it fails, so later steps run only if
     * every earlier one succeeded.
     */
    public int testCAMFactoryInit () {
        byte[] initDoc;

        //-----------------------------------------------------------------
        // Test standard initialize()
        //-----------------------------------------------------------------
        System.out.print ("CAMFactoryInitTest: Trying standard initialize()... ");
        CAMFactory factory = new CAMFactory ();
        try {
            // This document gives only the service ID and goes through the byte[] overload of
            // initialize.
            initDoc = "<initializeDocument><serviceID>CAM</serviceID></initializeDocument>".getBytes();
            factory.initialize (initDoc);
        } catch (Exception e) {
            e.printStackTrace ();
            System.out.println ("\n");
            return -1;
        }
        System.out.println ("OK!");

        //-----------------------------------------------------------------
        // Test Config Tool initialize()
        //-----------------------------------------------------------------
        byte[] cfgDoc;
        System.out.print ("CAMFactoryInitTest: Trying Config Tool initialize()...");
        try {
            // The path is relative to the working directory, so the test must be started from a
            // directory that has a sibling configuration folder.
            final FileInputStream fis = new FileInputStream ("../configuration/cogstartup.xml");
            // The buffer is sized from available() and filled by a single read call.
            cfgDoc = new byte[fis.available()];
            fis.read (cfgDoc);
        } catch (Exception e) {
            e.printStackTrace ();
            System.out.println ("\n");
            return -1;
        }
        System.out.println ("OK!");

        CAMFactory configToolFactory = new CAMFactory ();
        try {
            // This factory uses the String overload; the file bytes are decoded with the platform
            // default charset.
            configToolFactory.initialize (new String (cfgDoc));
        } catch (Exception e) {
            e.printStackTrace ();
            System.out.println ("\n");
            return -1;
        }

        //-----------------------------------------------------------------
        // Terminate the factories
        //-----------------------------------------------------------------
        System.out.print ("CAMFactoryInitTest: Trying to terminate()...");
        try {
            // A failure here returns at once, so the second factory is not terminated.
            factory.terminate ();
        } catch (Exception e) {
            e.printStackTrace ();
            System.out.println ("Failed: " + e);
            return -1;
        }

        try {
            configToolFactory.terminate ();
        } catch (Exception e) {
            e.printStackTrace ();
            System.out.println ("Failed: " + e);
            return -1;
        }
        System.out.println ("OK!");
                
        System.out.println ();
        return 1;
    }
}

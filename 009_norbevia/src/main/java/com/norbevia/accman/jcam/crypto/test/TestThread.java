package com.norbevia.accman.jcam.crypto.test;

import com.norbevia.accman.jcam.crypto.CAMFactory;
import com.norbevia.accman.jcam.crypto.TrustedRequestSession;

/*******************************************************************************
 * TestThread.
 * <p>
 * This is a test thread to use for making multiple isTrusted/setMessageTrust
 * calls concurrently to verify that the underlying calls are thread-safe.
 * </p>
 ******************************************************************************/
class TestThread extends Thread {
    private int t;
    private byte[] soapBytes;

    /*--------------------------------------------------------------------------
     * Constructor.
     *-------------------------------------------------------------------------*/
    public TestThread(int t, byte[] soapBytes) {
        // The thread name carries t so output from each thread can be told apart.
        super("TrustedProcessUnitTestThread #" + t);
        this.t = t;
        this.soapBytes = soapBytes;
    }

    /*--------------------------------------------------------------------------
     * Main body of the thread: sets the message trust and checks it.
     *-------------------------------------------------------------------------*/
    public void run() {

        // To try to synchronize the threads so that they run in parallel
        // as much as possible, they first start in a simple busy/wait while
        // the threads are being started up.
        while (start == false) yield();

        // Each thread creates and initializes its own factory, with service ID CM.
        try {

            // Create the CAM factory.
            CAMFactory camFactory = new CAMFactory();

            // Initialize it.
            String initializeParam =   "<initializeDocument>"
                                     +      "<serviceID>CM</serviceID>"
                                     +"</initializeDocument>";

            camFactory.initialize(initializeParam.getBytes());

            // Create an instance of the TrustedRequestSession.
            TrustedRequestSession trs = camFactory.createTrustedSession();

            // Set the message trust.
            System.out.println("Calling setMessageTrust in thread #" + t);
            // The bytes returned here, not soapBytes, are what isTrusted checks.
            byte[] out = trs.setMessageTrust("JCAM_TEST", soapBytes);


            System.out.println("Calling isTrusted in thread #" + t);

            // Perform the isTrusted check on the SOAP block.
            boolean trusted = trs.isTrusted(out);

            // Make sure that the message was trusted.
            if (trusted == false) {
                // An untrusted result is only reported; the thread ends normally.
                System.err.println("A message was incorrectly not trusted.");
            }

        } catch (Exception e) {
            // Any exception is printed and ends only this thread.
            System.err.println("Exception in thread " + this);
            e.printStackTrace();
        }

    } /* run() */

    // Static variable that allows the spawning thread to tell the other threads
    // to go ahead and run.
    public static boolean start = false;

} /* TestThread */

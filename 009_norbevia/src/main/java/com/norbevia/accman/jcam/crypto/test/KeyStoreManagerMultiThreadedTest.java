/*
 * Runs a concurrency check on KeyStoreReader. testKeyStoreManagerMultiThreads first initializes a
 * CAMFactory, then calls the static start(), which creates ten instances, runs each on its own
 * named thread and joins them in order. Each thread's run() repeatedly fetches the CSK, both
 * private keys, both certificates and both certificate chains, printing one line per fetch. All
 * coordination goes through static fields: count indexes the thread arrays, loopCount bounds the
 * iterations, errorFlag collects any failure as -1, and ready is set once every thread has been
 * joined.
 */
package com.norbevia.accman.jcam.crypto.test;

import com.norbevia.accman.jcam.crypto.CAMCryptoException;
import com.norbevia.accman.jcam.crypto.CAMFactory;
import com.norbevia.accman.jcam.crypto.misc.KeyStoreReader;

/*******************************************************************************
 * KeyStoreManagerMultiThreadedTest.
 * <p>
 * This test checks that the KeyStoreReader class supports multi-threaded
 * applications in a thread-safe manner.
 *
 * This threaded test creates 10 threads.  Each thread repeatedly accesses the
 * CSK, the encryption and signing keys, and the encryption and signing
 * certificates and certificate chains through the KeyStoreReader object.
 * For comprehensive testing, run the test a few times on both a single-processor
 * system and on an SMP system.
 * </p>
 ******************************************************************************/
public class KeyStoreManagerMultiThreadedTest implements Runnable {

    /***************************************************************************
     * Runs the threaded test and waits for it to complete.
     *
     * @return Error flag: 1 on success, -1 on failure.
     **************************************************************************/
    public int testKeyStoreManagerMultiThreads() {

        // Initialization happens before any thread starts; if it throws, no threads are created
        // and -1 is returned.
        CAMFactory cf = new CAMFactory();
        try {
            cf.initialize("<initializeDocument><serviceID>CAM</serviceID></initializeDocument>".getBytes());
        } catch (Exception e) {
            e.printStackTrace();
            System.out.println();
            return -1;
        }

        // start() runs on this calling thread and, when all joins succeed, sets ready before
        // returning, so the spin loop below exits at once.
        start();

        while (!ready){};

        // Stays 1 unless a worker or an interrupted join stored -1 in the shared static field.
        return errorFlag;
    }

    /***************************************************************************
     * Constructor.
     ***************************************************************************/
    public KeyStoreManagerMultiThreadedTest () {

    }

    /***************************************************************************
     * Main test method.
     **************************************************************************/
    public static void start() {

        // Slots run from 1 to 10 because count starts at 1 and maxCount is 11, so slot 0 of both
        // arrays stays null; a thread in slot 3, for example, is named "KeyStoreManager Thread3".
        while (count<maxCount) {
            ksmmtt[count] = new KeyStoreManagerMultiThreadedTest ();

            if (keyStoreManagerThread[count] == null) {
                Integer countObject = new Integer(count);
                String keyStoreManagerName = new String("KeyStoreManager Thread"+countObject.toString());
                keyStoreManagerThread[count] = new Thread(ksmmtt[count], keyStoreManagerName);
                keyStoreManagerThread[count].start();
                count++;
            }
        }

        // count is reset so the join pass walks the same slots 1 to 10 filled above; joining in
        // order means start() returns only after the last of them has finished.
        count = 1;
        while (count<maxCount){

            try {
                keyStoreManagerThread[count].join();
            } catch(InterruptedException e) {
                e.printStackTrace();
                System.out.println();
                // Records the failure and returns before ready is set.
                errorFlag = -1;
                return;
            }
            count++;
        }

        /* When done, indicate that the threaded test is now ready to be
         *  passed back to the main test program. */
        ready = true;

    } /* start() */

    /****************************************************************************
     * run
     * ... one for each thread.
     ***************************************************************************/
    public void run()  {

        Thread myThread = Thread.currentThread();

        // loopCount is static, so every thread increments and tests the same counter, and the
        // bound of 20 applies to the threads together rather than to each one.
        while (myThread.isAlive() && loopCount<20) {

            try {
                // Each fetch has its own try block so the failing step is identifiable; any
                // CAMCryptoException sets errorFlag to -1 and ends this thread early without
                // printing its OK line.
                KeyStoreReader.getCSKWithExpiryCheck();
                System.out.println("KeyStoreManagerMultiThreadedTest: " + "got CSK in " + myThread.getName());
            } catch (CAMCryptoException ce) {
                ce.printStackTrace();
                System.out.println();
                errorFlag = -1;
                return;
            }

            try {
                KeyStoreReader.getEncryptionPrivateKey();
                System.out.println("KeyStoreManagerMultiThreadedTest: " + "got encryption key in " + myThread.getName());
            } catch (CAMCryptoException ce) {
                ce.printStackTrace();
                System.out.println();
                errorFlag = -1;
                return;
            }

            try {
                KeyStoreReader.getSigningPrivateKey();
                System.out.println("KeyStoreManagerMultiThreadedTest: " + "got signing key in " + myThread.getName());
            } catch (CAMCryptoException ce) {
                ce.printStackTrace();
                System.out.println();
                errorFlag = -1;
                return;
            }

            try {
                KeyStoreReader.getEncryptionCertificate();
                System.out.println("KeyStoreManagerMultiThreadedTest: " + "got encryption cert in " + myThread.getName());
            } catch (CAMCryptoException ce) {
                ce.printStackTrace();
                System.out.println();
                errorFlag = -1;
                return;
            }

            try {
                KeyStoreReader.getSigningCertificate();
                System.out.println("KeyStoreManagerMultiThreadedTest: " + "got signing cert in " + myThread.getName());
            } catch (CAMCryptoException ce) {
                ce.printStackTrace();
                System.out.println();
                errorFlag = -1;
                return;
            }

            try {
                KeyStoreReader.getEncryptionCertificateChain();
                System.out.println("KeyStoreManagerMultiThreadedTest: " + "got encryption cert chain in " + myThread.getName());
            } catch (CAMCryptoException ce) {
                ce.printStackTrace();
                System.out.println();
                errorFlag = -1;
                return;
            }

            try {
                KeyStoreReader.getSigningCertificateChain();
                System.out.println("KeyStoreManagerMultiThreadedTest: " + "got signing cert chain in " + myThread.getName());
            } catch (CAMCryptoException ce) {
                ce.printStackTrace();
                System.out.println();
                errorFlag = -1;
                return;
            }

            /* pause briefly between iterations... */
            try{
                // Math.random() returns a value in [0, 1), so longValue() truncates it to 0; for
                // example 0.73 becomes a 0 ms sleep.
                Double sleepTime = new Double(Math.random());
                Thread.sleep(sleepTime.longValue());
            } catch (InterruptedException e){
                e.printStackTrace();
                System.out.println();
                errorFlag = -1;
                return;
            }

            loopCount++;
        }; // end while

        // End of iteration indicates that the thread has not encountered
        // an error.
        System.out.println("KeyStoreManagerMultiThreadedTest" + ": " + "THREAD " + myThread.getName() + " OK!");

    } /* run() */

    /**
     * Next slot to fill in start(); it begins at 1, so slot 0 is never used.
     */
    private static int count = 1;
    private static int loopCount = 1;
    /**
     * Sizes both arrays; with count starting at 1 it yields ten worker threads.
     */
    private static int maxCount = 11;
    /**
     * Shared result flag, 1 unless any thread or join reports a failure.
     */
    private static int errorFlag = 1;
    /**
     * Set by start() after all joins succeed; testKeyStoreManagerMultiThreads spins until it is
     * true.
     */
    private static boolean ready = false;
    private static Thread[] keyStoreManagerThread = new Thread[maxCount];
    private static KeyStoreManagerMultiThreadedTest[] ksmmtt = new KeyStoreManagerMultiThreadedTest[maxCount];

} /* KeyStoreManagerMultiThreadedTest */

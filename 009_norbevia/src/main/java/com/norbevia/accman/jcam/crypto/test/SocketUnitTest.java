package com.norbevia.accman.jcam.crypto.test;

import com.norbevia.accman.jcam.crypto.CAMCryptoException;
import com.norbevia.accman.jcam.crypto.CAMFactory;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

/*******************************************************************************
 * SocketUnitTest.
 * <p>
 * This test class packages the unit tests for creating sockets via the
 * CAMFactory class. Specifically it tests the following methods:
 *
 * Socket createSocket(String host, int port);
 * Socket createSocket(String host, int port, boolean secure);
 * ServerSocket createServerSocket(int port);
 * ServerSocket createServerSocket(int port, boolean secure);
 * ServerSocket createServerSocket(int port, int backlog);
 * ServerSocket createServerSocket(int port, int backlog, boolean secure);
 * ServerSocket createServerSocket(int port, int backlog, InetAddress ifAddress);
 * ServerSocket createServerSocket(int port, int backlog, InetAddress ifAddress, boolean secure);
 * </p>
 *
 * To use this test harness, call the test methods with the host and port
 * to connect to or bind on.
 ******************************************************************************/
public class SocketUnitTest {

    /***************************************************************************
     * Tests the client socket functionality.
     *
     * @param host   Host name to connect to.
     * @param port   Port to connect to.
     * @return true on success, false on failure.
     ***************************************************************************/
    public boolean testSocket(String host, int port) {

        // Create the CAM factory
        CAMFactory cf = new CAMFactory();

        // Declared outside the try blocks so every following block can use them.
        Socket s;
        String testName;

        try {

            String initializeParam =   "<initializeDocument>"
                                     +      "<serviceID>CAM</serviceID>"
                                     + "</initializeDocument>";

            cf.initialize(initializeParam.getBytes());

            s = null;
            // testName always holds the name of the test in the next block.
            testName = "createSocket(host, port)";

        } catch (Exception ee) {
            ee.printStackTrace();
            return false;
        }

        //
        // getSocket_1
        //
        try {
            // The result of checkAndPrint is ignored, so a null socket prints FAILED but the run
            // continues to the next block.
            s = cf.createSocket(host, port);
            checkAndPrint(s, testName);
            s = null;
            // Set here for the next block, whose call differs only in the secure flag.
            testName = "createSocket(host, port, secure=false)";

        } catch (CAMCryptoException e) {
            e.printStackTrace();
            return false;
        }

        //
        // getSocket_2
        //
        try {
            s = cf.createSocket(host, port, false);
            checkAndPrint(s, testName);
            s = null;
            testName = "createSocket(host, port, secure=true)";

        } catch (CAMCryptoException e) {
            e.printStackTrace();
            return false;
        }

        //
        // createSocket_3
        //
        try {
            // The secure variant connects to the same host and port as the plain ones.
            s = cf.createSocket(host, port, true);
            checkAndPrint(s, testName);

        } catch (CAMCryptoException e) {
            e.printStackTrace();
            return false;
        }

        System.out.println("Socket test completed!\n");
        return true;
    }

    /***************************************************************************
     * Tests the server socket functionality on the given host and port.
     *
     * @param host   Host name to bind to.
     * @param port   Port to listen on.
     * @return true on success, false on failure.
     ***************************************************************************/
    public boolean testServerSocket(String host, int port) {

        // Create the CAM factory
        CAMFactory cf = new CAMFactory();

        // And initialize it.
        try {
            String initializeParam =   "<initializeDocument>"
                                     +      "<serviceID>CAM</serviceID>"
                                     + "</initializeDocument>";
            cf.initialize(initializeParam.getBytes());
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }

        // Every block binds the same port; checkAndPrint closes each server socket, so the port is
        // released before the next block binds it again.
        ServerSocket s = null;

        System.out.println("\n");

        String testName = "createServerSocket(port)";

        //
        // createServerSocket_0
        //
        try {
            // Any exception here, including a failed bind, ends the test with false.
            s = cf.createServerSocket(port);
            checkAndPrint(s, testName);
            testName = "createServerSocket(port, secure=false)";

        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }

        //
        // createServerSocket_1
        //
        try {
            s = cf.createServerSocket(port, false);
            checkAndPrint(s, testName);
            testName = "createServerSocket(port, secure=true)";

        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }

        //
        // createServerSocket_2
        //
        try {
            s = cf.createServerSocket(port, true);
            checkAndPrint(s, testName);
            testName = "createServerSocket(port, backlog)";

        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }

        //
        // createServerSocket_3
        //
        try {
            // A backlog of 3 is used in every backlog variant.
            s = cf.createServerSocket(port, 3);
            checkAndPrint(s, testName);
            testName = "createServerSocket(port, backlog, secure=false)";

        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }

        //
        // createServerSocket_4
        //
        try {
            s = cf.createServerSocket(port, 3, false);
            checkAndPrint(s, testName);
            testName = "createServerSocket(port, backlog, secure=true)";

        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }

        //
        // createServerSocket_5
        //
        try {
            s = cf.createServerSocket(port, 3, true);
            checkAndPrint(s, testName);
            testName = "createServerSocket(port, backlog, host)";

        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }

        //
        // createServerSocket_6
        //
        try {
            // The host is resolved again in each block; a name that does not resolve fails the
            // test through the catch.
            InetAddress bindAddr = InetAddress.getByName(host);
            s = cf.createServerSocket(port, 3, bindAddr);
            checkAndPrint(s, testName);
            testName = "createServerSocket(port, backlog, host, secure=false)";

        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }

        //
        //createServerSocket_7
        //
        try {
            InetAddress bindAddr = InetAddress.getByName(host);
            s = cf.createServerSocket(port, 3, bindAddr, false);
            checkAndPrint(s, testName);
            testName = "createServerSocket(port, backlog, host, secure=true)";

        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }

        //
        // createServerSocket_8
        //
        try {
            InetAddress bindAddr = InetAddress.getByName(host);
            s = cf.createServerSocket(port, 3, bindAddr, true);
            checkAndPrint(s, testName);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }

        System.out.println("Server socket test completed !\n");
        return true;

    } /* testServerSocket() */

    /***************************************************************************
     * Checks whether the ServerSocket was created correctly, and closes the
     * socket when done.
     *
     * @param s    The ServerSocket being tested.
     * @param testName Name of the test
     ***************************************************************************/
    private boolean checkAndPrint(ServerSocket s, String testName) {

        boolean ret = true;

        // Check for non-null result.
        if (s == null){
            System.out.println("SocketUnitTest: " + testName + " FAILED!");
            ret = false;
        } else
            System.out.println("SocketUnitTest: " + testName + " OK!");

        try {
            // The socket is closed whether or not the test passed.
            s.close();
            return ret;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }

    } /* checkAndPrint() */

    /***************************************************************************
     * Checks whether the Socket was created correctly, and closes the socket
     * when done.
     *
     * @param s    The Socket being tested.
     * @param testName Name of the test
     **************************************************************************/
    private boolean checkAndPrint(Socket s, String testName) {

        boolean ret = true;

        // Check for non-null result.
        if (s == null){
            System.out.println("SocketUnitTest: " + testName + " FAILED!");
            ret = false;
        } else
            System.out.println("SocketUnitTest: " + testName + " OK!");

        try {
            // The socket is closed whether or not the test passed.
            s.close();
            return ret;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }

    } /* checkAndPrint() */

} /* SocketUnitTest */

/*
 * Command-line driver that runs one crypto unit test, or a group of them, chosen by a test case
 * number. It counts how many tests passed and failed, prints a summary and exits with the failure
 * count as the process status. main first works out from the working directory whether debug build
 * directories apply. It then reads two to five positional arguments into static fields; with
 * exactly two, it builds all five file paths from a directory prefix chosen by bitness and the
 * debug flag. Every switch case reads those shared static fields, so parsing has to finish before
 * dispatch. Each test reports either an int, where -1 (or, in cases 27 and 28, any negative value)
 * means failure, or a boolean, and each recorded result adds one to exactly one counter.
 */
package com.norbevia.accman.jcam.crypto.test;

import com.norbevia.accman.jcam.crypto.misc.JVMEnvironment;
import com.norbevia.indications.LogIPFControl;

import java.security.SecureRandom;

/**
 * Holds only static fields and main, so every setting that main parses is visible to all switch
 * cases without being passed as a parameter.
 */
public class JCAMCryptoTest
{
    /**
     * Boxed test case number parsed from the second argument; it stays null until main parses it,
     * and the switch unboxes it with intValue.
     */
    private static Integer testCase;
    private static String  file1Path;        // used for clear text or soap file or file from Java
    private static String  file2Path;        // used for trusted text or soap file or file from C
    private static String  file3Path;        // used for alternate soap file of wrong format
    private static String  file4Path;        // used for trusted text file of wrong format
    private static String  file5Path;        // used for timing message results
    
    
	/**
	 * Order matters: the debug flag must be known before arguments are parsed, because the
	 * two-argument form builds its paths from it, and the counters must be complete before
	 * System.exit reports them.
	 */
	public static void main(String [] args)
	{
        // Started before anything else and stopped at the end just before exit; the usage path
        // returns early and never reaches the stop call.
        LogIPFControl.start();
    
        // Need to find out where we were executed from to see if we need to find
        // the debug version of a file
        //
        String curDir = System.getProperty("user.dir");
        // os.name decides which separator to search for: names starting with "Win" use
        // backslashes, all others use forward slashes.
        String ostype = System.getProperty("os.name");
        int loc = 0;
        if ( ostype.startsWith("Win") ) {
           loc = curDir.lastIndexOf('\\');
        }
        else {
           loc = curDir.lastIndexOf('/');
        }
        // -1 means no separator at all, and 0 means the only separator is the first character, so
        // there is no named last directory; both give bDebug false. A last directory other than
        // "bind" leaves bDebug at its initial false.
        if ( (loc==-1) || (loc==0) ) {
            bDebug = false;
        }
        else {
           // Pre-increment skips the separator itself. Example: curDir "/home/u/bind" gives loc 7,
           // substring(8) is "bind" and bDebug becomes true; "/home/u/bin" yields "bin" and bDebug
           // stays false.
           String lastdir = curDir.substring(++loc);
           if ( lastdir.equals("bind") ) {
              bDebug = true;
           }
        }
        
               
        // Stays null only on the usage path, which returns before bitness is read.
        String bitness = null;
        // The arguments are taken by position. The first is always the bitness ("64" or anything
        // else) and the second is the test case number.
        if (args.length == 5)
        {
            // Five-argument form, used by case 10: soap file, trusted file and timing string land
            // in file1Path to file3Path. Only the two-argument form below sets file4Path and
            // file5Path; in every other form they keep their null default.
            bitness = new String (args[0]);
            // new Integer throws NumberFormatException on a non-numeric test case, which ends main
            // before the banner or any test runs.
            testCase   = new Integer(args[1]);
            file1Path     = new String (args[2]);
            file2Path     = new String (args[3]);
            file3Path     = new String (args[4]);
        }
        else if (args.length == 4)
        {
            // Four-argument form: two paths, or host and port for cases 19 and 20, which read
            // args[2] and args[3] again themselves.
            bitness = new String (args[0]);
            testCase   = new Integer(args[1]);
            file1Path     = new String (args[2]);
            file2Path     = new String (args[3]);
        }
        else if (args.length == 3)
        {
            // Three-argument form: one path, for the cases that take a single file, such as 3, 9,
            // 11, 18 and 28.
            bitness = new String (args[0]);
            testCase   = new Integer(args[1]);
            file1Path     = new String (args[2]);
        }
        else if (args.length == 2)
        {
            // Two-argument form: no paths are given, so all five are built below from a directory
            // beside the working directory.
            bitness = new String (args[0]);
            testCase   = new Integer(args[1]);
            
            // Check whether we need the 64 bit version of the test files
            if ( bitness.equals("64") ) {
               // b64 is set here as well as after the branch because the prefix just below depends
               // on it, and the later bitness check has not run yet.
               b64 = true;
            }
                
            // Four possible prefixes from b64 and bDebug: 64-bit debug "../bind64/", 64-bit
            // release "../bin64/", 32-bit debug "../bind/", 32-bit release "../bin/". Any bitness
            // other than exactly "64" counts as 32-bit.
            String prefix = null;
            if ( b64 ) {
               if ( bDebug ) {
                  prefix = "../bind64/";
               }
               else {
                  prefix = "../bin64/";
               }
            }
            else {
               if ( bDebug ) {
                  prefix = "../bind/";
               }
               else {
                  prefix = "../bin/";
               }
            }
            // Example: bitness "64" run from a "bind" directory gives file1Path
            // "../bind64/clearText" and file2Path "../bind64/bibus.xml". file5Path is the prefix
            // followed by the text "false" and reaches the trusted process test as its timing
            // argument.
            file1Path     = new String(prefix + "clearText");
            file2Path     = new String(prefix + "bibus.xml");
            file3Path     = new String(prefix + "bibus_alt.xml");
            file4Path     = new String(prefix + "trusted_file.xml");
            file5Path     = new String(prefix + "false");
        }
        else
        {
            // Reached for zero, one, or six or more arguments. main returns right after printing,
            // so no banner, tests, summary, LogIPFControl.stop or System.exit follow.
            System.out.println ("JCAMCryptoTest: invalid number of arguments\n" +
                                "usage:\n" +
                                "    JCAMCryptoTest <bitness> <testCase#> or\n" +
                                "    JCAMCryptoTest <bitness> <testCase#> <clearText> or\n" +
                                "    JCAMCryptoTest <bitness> <testCase#> <trustedFilePath> or\n" +
                                "    JCAMCryptoTest <bitness> <testCase#> <soapFile1Path> <soapFile2Path> or\n" + 
                                "    JCAMCryptoTest <bitness> <testCase#> <soapFilePath> <trustedFilePath> <timingString>\n" +
                                "Arguments for:\n" +
                                "    All tests:                                 1 \n" +
                                "    All tests exc. keystore creation:          2 \n" +
                                "    CipherStreamUnitTest:                      3 <clearText>\n" +
                                "    ConfiguringSessionTest:                    4\n" +
                                "    CSKRequestHandlerTest:                     5\n" +
                                "    EncryptingSessionUnitTest:                 6\n" +
                                "    HttpClientFactoryTest:                     7\n" +
                                "    KeyStoreManagerMultiThreadedTest:          8\n" +
                                "    SigningSessionUnitTest:                    9 <clearText>\n" +
                                "    TrustedProcessUnitTest:                    10 <soapFilePath> <trustedFilePath> <timingString>\n" +
                                "    TrustedRequestCrossTest:                   11 <trustedFilePath> \n" +
                                "    TrustedRequestMultipleFormatTest:          12 <soapFile1Path> <soapFile2Path>\n" +
                                "    JNISystemPropertiesTest                    13 \n" +
                                "    KeyRolloverUnitTest                        14 \n" +
                                "    CAMFactoryInitTest:                        15 \n" +
                                "    TmpCipherStreamSessionUnitTest:            16 \n" +
                                "    DeploymentCipherStreamSessionUnitTest:     17 \n" +
                                "    SystemProtectionSessionUnitTest:           18 <clearText>\n" +
                                "    CreateServerSocketUnitTest:                19 <host> <port>\n" +
                                "    CreateSocketUnitTest:                      20 <host> <port>\n" +
                                "    ConfigurationUnitTest:                     21\n" + 
                                "    CARequestHandleTest:                       22\n" +
                                "    CppInteropTest (Generate):                 23\n" +
                                "    CppInteropTest (Check):                    24\n" +
                                "    CMDRTEncryptingSessionTest:                25\n" +
                                "    GenericHMACSessionUnitTest                 26\n" +
                                "    GenericTrustedSessionUnitTest              27\n" +
                                "    CheckCAMCanonicalizer                      28  <package capability xml file>\n" +
                                "    DSServiceAccessSessionUnitTest             29\n\n" +
                                "    All test for Entrust:                      50 \n" );
            return;
        }
        
        // Check whether we need the 64 bit version of the test files
        if ( bitness.equals("64") )
        {
            // Covers the three- to five-argument forms; for two arguments b64 is already true and
            // this assignment repeats it. bitness cannot be null here because every form that
            // reaches this point assigned it.
            b64 = true;
        }
        
        // The banner prints only after the arguments parse, so the usage path and a non-numeric
        // test case never show it.
        System.out.println("\n**************************");
        System.out.println("**");
        System.out.println("** JCAM Test Beginning  **");
        System.out.println("**");
        System.out.println("**************************\n");
        
        // Simple probe of the secure random generator; failures are ignored.
        //
        try {
           // The seven bytes are discarded; the generator is fetched and drawn from once here,
           // before any test in the switch runs.
           SecureRandom secureRandom = JVMEnvironment.getInstance().getSecureRandom();
           byte[] rndArray = new byte[7];
           secureRandom.nextBytes(rndArray);
        }
        catch (Exception ex) {
        }
        
        
        // Dispatch on the unboxed test case number. Numbers without a case fall to default.
        switch (testCase.intValue())
        {
            // Case 1 runs the factory init and configuring session tests, then has no break, so
            // control falls into the case 2 code and runs everything there too. Counts: case 50
            // records 14 results, case 2 records 22 and case 1 records 24.
            case 1:
                CAMFactoryInitTest camFactoryInitTest = new CAMFactoryInitTest();
                // Int-returning tests signal failure with exactly -1; any other value counts as a
                // pass.
                if (camFactoryInitTest.testCAMFactoryInit() == -1)
                {
                    // The counters are static fields declared after main; their initializers have
                    // already run when main starts, so both begin at 0.
                    ++numFailedTestCases;
                }
                else
                {
                    ++numPassedTestCases;
                }
                
                // The configuring session test runs only here and in case 4; the case 2 and 50
                // groups leave it out along with the factory init test.
                ConfiguringSessionTest configuringSessionTest = new ConfiguringSessionTest();
                if (configuringSessionTest.testConfiguringSession() == -1)
                {
                    ++numFailedTestCases;
                }
                else
                {
                    ++numPassedTestCases;
                }
                
            // Cases 2 and 50 share this entry point; they differ only at the check on testCase
            // further down, where 50 skips the trusted-request group.
            case 2:
            case 50:
                CipherStreamUnitTest cipherStreamUnitTest = new CipherStreamUnitTest();
                // file1Path is the clear text input: either the third command-line argument or the
                // prefix plus "clearText" in the two-argument form.
                if (cipherStreamUnitTest.testCipherStream(file1Path) == -1)
                {
                    ++numFailedTestCases;
                }
                else
                {
                    ++numPassedTestCases;
                }
                
                CSKRequestHandlerTest cSKRequestHandlerTest = new CSKRequestHandlerTest();
                if (cSKRequestHandlerTest.testCSKRequestHandler() == -1)
                {
                    ++numFailedTestCases;
                }
                else
                {
                    ++numPassedTestCases;
                }
                
                EncryptingSessionUnitTest encryptingSessionUnitTest = new EncryptingSessionUnitTest();
                if (encryptingSessionUnitTest.testEncryptingSession() == -1)
                {
                    ++numFailedTestCases;
                }
                else
                {
                    ++numPassedTestCases;
                }
                
                HttpClientFactoryTest httpClientFactoryTest = new HttpClientFactoryTest();
                if (httpClientFactoryTest.testHttpClientFactory() == -1)
                {
                    ++numFailedTestCases;
                }
                else
                {
                    ++numPassedTestCases;
                }
                
                JNISystemPropertiesTest jniSystemPropertiesTest = new JNISystemPropertiesTest();
                if (jniSystemPropertiesTest.testJNISystemPropertiesTest() == -1)
                {
                    ++numFailedTestCases;
                }
                else
                {
                    ++numPassedTestCases;
                }
                
                SigningSessionUnitTest signingSessionUnitTest = new SigningSessionUnitTest();
                // Reuses the same file1Path input as the cipher stream test.
                if (signingSessionUnitTest.testSigningSession(file1Path) == -1)
                {
                    ++numFailedTestCases;
                }
                else
                {
                    ++numPassedTestCases;
                }
                
                KeyStoreManagerMultiThreadedTest keyStoreManagerMultiThreadedTest = new KeyStoreManagerMultiThreadedTest();
                if (keyStoreManagerMultiThreadedTest.testKeyStoreManagerMultiThreads() == -1)
                {
                    ++numFailedTestCases;
                }
                else
                {
                    ++numPassedTestCases;
                }
                
                TmpCipherStreamSessionUnitTest tmpCipherStreamSessionUnitTest = new TmpCipherStreamSessionUnitTest();
                // The argument false is the same in every call in this class; the test returns a
                // boolean, and false counts as one failure.
                if (! tmpCipherStreamSessionUnitTest.testTmpCipherStreamSession(false))
                {
                    ++numFailedTestCases;
                }
                else
                {
                    ++numPassedTestCases;
                }
                
                DeploymentCipherStreamSessionUnitTest deploymentCipherStreamSessionUnitTest = new DeploymentCipherStreamSessionUnitTest();
                if (! deploymentCipherStreamSessionUnitTest.testDeploymentCipherStreamSession())
                {
                    ++numFailedTestCases;
                }
                else
                {
                    ++numPassedTestCases;
                }
                
                SystemProtectionSessionUnitTest systemProtectionSessionUnitTest = new SystemProtectionSessionUnitTest();
                if (systemProtectionSessionUnitTest.testSystemProtectionSessionUnit(file1Path) == -1)
                {
                    ++numFailedTestCases;
                }
                else
                {
                    ++numPassedTestCases;
                }
                
                // ConfigTest is called statically; it is the same check that case 21 runs on its
                // own.
                if (! ConfigTest.doTest())
                {
                    ++numFailedTestCases;
                }
                else
                {
                    ++numPassedTestCases;
                }
                
                // Interop Checks
                CppInteropTest cppInteropTest = new CppInteropTest();
                // One instance runs generate and then check, in that order, with the bitness and
                // debug flags derived earlier; cases 23 and 24 run each step separately, each with
                // its own instance.
                if (! cppInteropTest.doInteropGenerate(b64, bDebug))
                {
                    ++numFailedTestCases;
                }
                else
                {
                    ++numPassedTestCases;
                }
                
                if (! cppInteropTest.doInteropCheck(b64, bDebug))
                {
                    ++numFailedTestCases;
                }
                else
                {
                    ++numPassedTestCases;
                }

                // Passport encryption test
                //
                boolean bCrypted = false;
                CMDRTEncryptingSessionTest cmdrtPass = new CMDRTEncryptingSessionTest();
                // testPassportEncryption is invoked on the class as a static method, and its
                // boolean result decides the count.
                bCrypted = CMDRTEncryptingSessionTest.testPassportEncryption();
                if ( !bCrypted ) {
                   ++numFailedTestCases;
                }
                else
                {
                    ++numPassedTestCases;
                }
                
                // Case 50 stops here after 14 results; cases 1 and 2 go on to record the eight
                // results below.
                if (testCase.intValue() != 50)
                {
                    TrustedProcessUnitTest trustedProcessUnitTest = new TrustedProcessUnitTest();
                    // In the combined run the trusted process test gets file2Path, file4Path and
                    // file5Path, which hold built paths only in the two-argument form; case 10
                    // instead passes the first three command-line paths.
                    if (trustedProcessUnitTest.testTrustedProcess(file2Path,file4Path, file5Path) == -1)
                    {
                        ++numFailedTestCases;
                    }
                    else
                    {
                        ++numPassedTestCases;
                    }
                    // The multithreaded variant takes only the first of those files, here
                    // file2Path, and adds its own result to the count.
                    if (trustedProcessUnitTest.testMultiThreadedTrustedProcess(file2Path) == -1)
                    {
                        ++numFailedTestCases;
                    }
                    else
                    {
                        ++numPassedTestCases;
                    }
                    
                    TrustedRequestCrossTest trustedRequestCrossTest = new TrustedRequestCrossTest();
                    // Uses file4Path, the built trusted file, whereas case 11 passes the single
                    // command-line path held in file1Path.
                    if (trustedRequestCrossTest.testCrossingTrustedRequest(file4Path) == -1)
                    {
                        ++numFailedTestCases;
                    }
                    else
                    {
                        ++numPassedTestCases;
                    }
                    
                    TrustedRequestMultipleFormatTest trustedRequestMultipleFormatTest = new TrustedRequestMultipleFormatTest();
                    // Takes two soap files, file2Path and file3Path here; case 12 passes file1Path
                    // and file2Path from the command line.
                    if (trustedRequestMultipleFormatTest.testTrustedRequestMultipleFormats(file2Path, file3Path) == -1)
                    {
                        ++numFailedTestCases;
                    }
                    else
                    {
                        ++numPassedTestCases;
                    }
        
                    KeyRolloverUnitTest keyRolloverUnitTest = new KeyRolloverUnitTest();
                    if (keyRolloverUnitTest.testKeyRollover() == -1)
                    {
                        ++numFailedTestCases;
                    }
                    else
                    {
                        ++numPassedTestCases;
                    }
                    
                    CARequestHandlerTest caRequestHandlerTest = new CARequestHandlerTest();
                    if (! caRequestHandlerTest.testCARequestHandler() )
                    {
                        ++numFailedTestCases;
                    }
                    else
                    {
                        ++numPassedTestCases;
                    }
                    
                    GenericHMACSessionUnitTest genericHMACSessionUnitTest = new GenericHMACSessionUnitTest();
                    if (! genericHMACSessionUnitTest.testGenericHMACSession() )
                    {
                        ++numFailedTestCases;
                    }
                    else
                    {
                        ++numPassedTestCases;
                    }
                    
                    GenericTrustedSessionUnitTest genericTrustedSessionUnitTest = new GenericTrustedSessionUnitTest();
                    // Unlike case 27, which treats any negative result as failure, this branch
                    // counts only -1 as failure.
                    if (genericTrustedSessionUnitTest.testGenericTrustedSession() == -1)
                    {
                        ++numFailedTestCases;
                    }
                    else
                    {
                        ++numPassedTestCases;
                    }
                    
                }
                // Ends cases 1, 2 and 50; without it, control would continue into case 3 and run
                // the cipher stream test a second time.
                break;
            case 3:
                // Each single-test case from here on builds a fresh test object, records one
                // result (two for case 10) and breaks.
                CipherStreamUnitTest cipherStreamUnitTest2 = new CipherStreamUnitTest();
                if (cipherStreamUnitTest2.testCipherStream(file1Path) == -1)
                {
                    ++numFailedTestCases;
                }
                else
                {
                    ++numPassedTestCases;
                }
                break;
            
            case 4:
                ConfiguringSessionTest configuringSessionTest2 = new ConfiguringSessionTest();
                if (configuringSessionTest2.testConfiguringSession() == -1)
                {
                    ++numFailedTestCases;
                }
                else
                {
                    ++numPassedTestCases;
                }
                break;
            
            case 5:
                CSKRequestHandlerTest cSKRequestHandlerTest2 = new CSKRequestHandlerTest();
                if (cSKRequestHandlerTest2.testCSKRequestHandler() == -1)
                {
                    ++numFailedTestCases;
                }
                else
                {
                    ++numPassedTestCases;
                }
                break;
            
            case 6:
                EncryptingSessionUnitTest encryptingSessionUnitTest2 = new EncryptingSessionUnitTest();
                if (encryptingSessionUnitTest2.testEncryptingSession() == -1)
                {
                    ++numFailedTestCases;
                }
                else
                {
                    ++numPassedTestCases;
                }
                break;
            
            case 7:
                HttpClientFactoryTest httpClientFactoryTest2 = new HttpClientFactoryTest();
                if (httpClientFactoryTest2.testHttpClientFactory() == -1)
                {
                    ++numFailedTestCases;
                }
                else
                {
                    ++numPassedTestCases;
                }
                break;
                
            case 8:
                KeyStoreManagerMultiThreadedTest keyStoreManagerMultiThreadedTest2 = new KeyStoreManagerMultiThreadedTest();
                if (keyStoreManagerMultiThreadedTest2.testKeyStoreManagerMultiThreads() == -1)
                {
                    ++numFailedTestCases;
                }
                else
                {
                    ++numPassedTestCases;
                }
                break;
                
            case 9:
                SigningSessionUnitTest signingSessionUnitTest2 = new SigningSessionUnitTest();
                if (signingSessionUnitTest2.testSigningSession(file1Path) == -1)
                {
                    ++numFailedTestCases;
                }
                else
                {
                    ++numPassedTestCases;
                }
                break;
            
            case 10:
                TrustedProcessUnitTest trustedProcessUnitTest2 = new TrustedProcessUnitTest();
                // Matches the five-argument form: soap file, trusted file and timing string in
                // that order.
                if (trustedProcessUnitTest2.testTrustedProcess(file1Path, file2Path, file3Path) == -1)
                {
                    ++numFailedTestCases;
                }
                else
                {
                    ++numPassedTestCases;
                }
                // Counts as a second result, so case 10 adds two to the total.
                if (trustedProcessUnitTest2.testMultiThreadedTrustedProcess(file1Path) == -1)
                {
                    ++numFailedTestCases;
                }
                else
                {
                    ++numPassedTestCases;
                }
                break;
            
            case 11:
                TrustedRequestCrossTest trustedRequestCrossTest2 = new TrustedRequestCrossTest();
                // Expects the three-argument form, where file1Path is the trusted file path.
                if (trustedRequestCrossTest2.testCrossingTrustedRequest(file1Path) == -1)
                {
                    ++numFailedTestCases;
                }
                else
                {
                    ++numPassedTestCases;
                }
                break;
            
            case 12:
                TrustedRequestMultipleFormatTest trustedRequestMultipleFormatTest2 = new TrustedRequestMultipleFormatTest();
                // Expects the four-argument form with two soap file paths.
                if (trustedRequestMultipleFormatTest2.testTrustedRequestMultipleFormats(file1Path, file2Path) == -1)
                {
                    ++numFailedTestCases;
                }
                else
                {
                    ++numPassedTestCases;
                }
                break;
            
            case 13:
                JNISystemPropertiesTest jniSystemPropertiesTest2 = new JNISystemPropertiesTest();
                if (jniSystemPropertiesTest2.testJNISystemPropertiesTest() == -1)
                {
                    ++numFailedTestCases;
                }
                else
                {
                    ++numPassedTestCases;
                }
                break;
                    
            case 14:
                KeyRolloverUnitTest keyRolloverUnitTest2 = new KeyRolloverUnitTest();
                if (keyRolloverUnitTest2.testKeyRollover() == -1)
                {
                    ++numFailedTestCases;
                }
                else
                {
                    ++numPassedTestCases;
                }
                break;
                
            case 15:
                CAMFactoryInitTest camFactoryInitTest2 = new CAMFactoryInitTest();
                if (camFactoryInitTest2.testCAMFactoryInit() == -1)
                {
                    ++numFailedTestCases;
                }
                else
                {
                    ++numPassedTestCases;
                }
                break;
                
            case 16:
                TmpCipherStreamSessionUnitTest tmpCipherStreamSessionUnitTest2 = new TmpCipherStreamSessionUnitTest();
                if (! tmpCipherStreamSessionUnitTest2.testTmpCipherStreamSession(false))
                {
                    ++numFailedTestCases;
                }
                else
                {
                    ++numPassedTestCases;
                }
                break;
                
            case 17:
                DeploymentCipherStreamSessionUnitTest deploymentCipherStreamSessionUnitTest2 = new DeploymentCipherStreamSessionUnitTest();
                if (! deploymentCipherStreamSessionUnitTest2.testDeploymentCipherStreamSession())
                {
                    ++numFailedTestCases;
                }
                else
                {
                    ++numPassedTestCases;
                }
                break;
                
            case 18:
                SystemProtectionSessionUnitTest systemProtectionSessionUnitTest2 = new SystemProtectionSessionUnitTest();
                // Uses file1Path as the clear text input, like cases 3 and 9.
                if (systemProtectionSessionUnitTest2.testSystemProtectionSessionUnit(file1Path) == -1)
                {
                    ++numFailedTestCases;
                }
                else
                {
                    ++numPassedTestCases;
                }
                break;
                
            case 19:
                // Any count other than four arguments prints usage and skips the test without
                // counting it as passed or failed.
                if (args.length != 4)
                {
                    System.out.println ("invalid number of arguments\n" +
                                        "usage:\n" +
                                        "    java ... 19 <host> <port>\n");
                    break;
                }
                
                // The host and port are the two arguments after the test case number.
                String host  = new String (args[2]);
                // new Integer throws NumberFormatException on a non-numeric port; the exception
                // leaves main with no summary and no stop call.
                Integer port = new Integer (args[3]);
                SocketUnitTest socketUnitTest = new SocketUnitTest();
                // Passes the host and the boxed port; only a true result counts as a pass.
                if (! socketUnitTest.testServerSocket(host, port) )
                {
                    ++numFailedTestCases;
                }
                else
                {
                    ++numPassedTestCases;
                }
                break;
                
            case 20:
                // Same four-argument requirement as case 19; with any other count nothing is
                // recorded.
                if (args.length != 4)
                {
                    System.out.println ("invalid number of arguments\n" +
                                        "usage:\n" +
                                        "    java ... 20 <host> <port>\n");
                    break;
                }
                SocketUnitTest socketUnitTest2 = new SocketUnitTest();
                boolean server = false;
                // Host and port are read straight from the arguments; the port is parsed the same
                // way as in case 19, with the same exception on bad input.
                if (! socketUnitTest2.testSocket(args[2], new Integer (args[3])))
                {
                    ++numFailedTestCases;
                }
                else
                {
                    ++numPassedTestCases;
                }
                break;
                
            case 21:
                if (! ConfigTest.doTest())
                {
                    ++numFailedTestCases;
                }
                else
                {
                    ++numPassedTestCases;
                }
                break;
                
            case 22:
                CARequestHandlerTest caRequestHandlerTest = new CARequestHandlerTest();
                if (! caRequestHandlerTest.testCARequestHandler() )
                {
                    ++numFailedTestCases;
                }
                else
                {
                    ++numPassedTestCases;
                }
                break;
                
            case 23:
                CppInteropTest cppInteropGenerateTest = new CppInteropTest();
                // Uses b64 and bDebug derived from bitness and the working directory, so a run
                // from a "bind" directory with bitness "64" passes true for both.
                if (! cppInteropGenerateTest.doInteropGenerate(b64, bDebug))
                {
                    ++numFailedTestCases;
                }
                else
                {
                    ++numPassedTestCases;
                }
                break;
                
            case 24:
                CppInteropTest cppInteropTest2 = new CppInteropTest();
                // Runs the check step alone with a new instance; case 24 does not call the
                // generate step first.
                if (! cppInteropTest2.doInteropCheck(b64, bDebug))
                {
                    ++numFailedTestCases;
                }
                else
                {
                    ++numPassedTestCases;
                }
                break;
                
            case 25:
                CMDRTEncryptingSessionTest cmdrtPass2 = new CMDRTEncryptingSessionTest();
                // Same static passport encryption call as in the combined run, with the same
                // boolean rule.
                boolean bCrypted2 = CMDRTEncryptingSessionTest.testPassportEncryption();
                if ( !bCrypted2 ) {
                   ++numFailedTestCases;
                }
                else
                {
                    ++numPassedTestCases;
                }
                break;
                
            case 26:
                GenericHMACSessionUnitTest  genericHMACSessionUnitTest = new GenericHMACSessionUnitTest();
                // This test returns a boolean; comparing it with false is the same as negating it.
                if (genericHMACSessionUnitTest.testGenericHMACSession() == false)
                    ++numFailedTestCases;
                else
                    ++numPassedTestCases;
                break;
                    
            case 27:
                GenericTrustedSessionUnitTest  genericTrustedSessionUnitTest = new GenericTrustedSessionUnitTest();
                // Any negative return counts as failure here, not only -1 as in the combined run.
                if (genericTrustedSessionUnitTest.testGenericTrustedSession() < 0)
                    ++numFailedTestCases;
                else
                    ++numPassedTestCases;
                break;
                
            case 28:
                GenericTrustedSessionUnitTest  genericTrustedSessionUnitTest2 = new GenericTrustedSessionUnitTest();
                // Uses the same negative-means-failure rule, with file1Path as the package
                // capability XML file from the three-argument form.
                if (genericTrustedSessionUnitTest2.checkCAMCanonicalizer(file1Path) < 0)
                    ++numFailedTestCases;
                else
                    ++numPassedTestCases;
                break;
                
            case 29:
            	DSServiceAccessSessionUnitTest dsSessionUnitTest = new DSServiceAccessSessionUnitTest();
            	
            	// Boolean result; true is tested first, so the pass and fail branches come in the
            	// reverse order from the other cases.
            	if(dsSessionUnitTest.test())
            	{
            		++numPassedTestCases;
            	}
            	else
            	{
            		++numFailedTestCases;
            	}
            	break;
                
            default:
                // Unknown case numbers run nothing: the summary shows zero tests and the exit
                // status is 0.
                break;
        }
        
        System.out.println ("\n");
        System.out.println ("********************************************");
        System.out.println ("**");
        // The total is the sum of both counters, since every recorded result went to exactly one
        // of them.
        System.out.println ("** Total number of test cases: " + (numPassedTestCases + numFailedTestCases));
        System.out.println ("**");
        System.out.println ("** Number of test cases that passed: " + numPassedTestCases);
        System.out.println ("**");
        System.out.println ("** Number of test cases that failed: " + numFailedTestCases);
        System.out.println ("**");
        System.out.println ("********************************************\n");
        
        // Paired with the start call at the top of main.
        LogIPFControl.stop();
        // The failure count becomes the exit status, so a caller sees 0 only when no test failed;
        // System.exit also ends the JVM even if tests left threads running.
        System.exit(numFailedTestCases);
    }
    
    /**
     * Static counters starting at 0; each recorded test result increments exactly one of them.
     */
    private static int     numFailedTestCases = 0;
    private static int     numPassedTestCases = 0;
    /**
     * Set when the bitness argument equals "64"; it selects the bin64 or bind64 directory and is
     * passed to the interop tests.
     */
    private static boolean b64                = false;
    /**
     * Set from the working directory name, true only when it is "bind"; it selects debug
     * directories and is passed to the interop tests.
     */
    private static boolean bDebug             = false;
}

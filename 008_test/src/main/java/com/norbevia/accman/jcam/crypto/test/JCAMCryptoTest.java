/*
 * Runs one or more crypto unit tests, chosen by a numeric test case on the command line, and
 * reports how many passed and failed. main first decides from the working directory whether a
 * debug build tree is in use. It then reads the architecture, test case and file paths from the
 * arguments, building default paths when only the first two are given. After initialising the
 * shared random source, it enters a switch where each branch constructs a test object, runs it and
 * adds one to the static pass or fail counter. Finally it prints the totals and exits with the
 * failure count as the process status; all state lives in static fields that main sets before the
 * switch reads them.
 */
package com.norbevia.accman.jcam.crypto.test;

import com.norbevia.accman.jcam.crypto.misc.JVMEnvironment;
import com.norbevia.indications.LogIPFControl;

import java.security.SecureRandom;

/**
 * Holds no instance state: every field is static and is written only by main, so the class serves
 * as a single-run driver.
 */
public class JCAMCryptoTest
{
    /**
     * Expects args[0] to be the architecture ("64" selects 64-bit paths) and args[1] the test case
     * number, followed by zero to three paths or values whose meaning depends on the test case.
     * Any other argument count prints usage and returns before any test runs.
     */
    public static void main(String[] args)
	{
		// Logging starts before anything else and is stopped just before System.exit at the end;
		// the early usage return does not reach the stop call.
		LogIPFControl.start();
		
		// The last component of the working directory decides bDebug; for example
		// "/work/proj/bind" puts loc at the final '/', lastdir becomes "bind" and bDebug is true,
		// while a directory named "bin" leaves it false.
		String curDir = System.getProperty("user.dir");
		String ostype = System.getProperty("os.name");
		// Windows paths are split on a backslash and all others on a forward slash, because the
		// separator searched for is chosen from os.name.
		int loc = 0;
		if ( ostype.startsWith("Win") )
		{
			loc = curDir.lastIndexOf('\\');
		}
		else
		{
			loc = curDir.lastIndexOf('/');
		}
		
		// -1 means the path has no separator and 0 means its only separator is the first character
		// (as in the root "/"), so there is no named last directory to inspect.
		if ( (loc == -1) || (loc == 0) )
		{
			bDebug = false;
		}
		else
		{
			// Step past the separator so substring returns just the directory name without its
			// leading slash.
			loc++;
			String lastdir = curDir.substring(loc);
			
			if ( lastdir.equals("bind") )
			{
				bDebug = true;
			}
		}
		
		String arch = null;
		// The branches below assign fields by position: args[2] to file1Path, args[3] to
		// file2Path, args[4] to file3Path. file4Path and file5Path are set only in the
		// two-argument branch, so with three to five arguments they stay null. new Integer throws
		// NumberFormatException if args[1] is not a decimal integer, which ends main before any
		// test runs.
		if (args.length == 5)
		{
			arch = new String(args[0]);
			testCase = new Integer(args[1]);
			file1Path = new String(args[2]);
			file2Path = new String(args[3]);
			file3Path = new String(args[4]);
		}
		else if (args.length == 4)
		{
			arch = new String(args[0]);
			testCase = new Integer(args[1]);
			file1Path = new String(args[2]);
			file2Path = new String(args[3]);
		}
		else if (args.length == 3)
		{
			arch = new String(args[0]);
			testCase = new Integer(args[1]);
			file1Path = new String(args[2]);
		}
		else if (args.length == 2)
		{
			arch = new String(args[0]);
			testCase = new Integer(args[1]);
			
			// b64 must be known here because the default prefix below depends on it; the check
			// after argument parsing covers the three-to-five-argument forms.
			if ( arch.equals("64") )
			{
				b64 = true;
			}

			// Default files sit in a sibling of the working directory chosen by both flags; for
			// example arch "64" run from a directory named "bind" gives "../bind64/", so file1Path
			// becomes "../bind64/clearText".
			String prefix = null;
			if ( b64 )
			{
				if ( bDebug )
				{
					prefix = "../bind64/";
				}
				else
				{
					prefix = "../bin64/";
				}
			}
			else
			{
				if ( bDebug )
				{
					prefix = "../bind/";
				}
				else
				{
					prefix = "../bin/";
				}
			}
			
			file1Path = prefix + new String("clearText");
			file2Path = prefix + new String("bibus.xml");
			file3Path = prefix + new String("bibus_alt.xml");
			// file4Path and file5Path are read only by the combined runs, which pass them to the
			// trusted-process and cross-request tests; file5Path is the text "false", described by
			// its field comment as a timing flag.
			file4Path = prefix + new String("trusted_file.xml");
			file5Path = prefix + new String("false");
		}
		else
		{
			System.out.println(
				"JCAMCryptoTest: invalid number of arguments\n" +
				"usage:\n" +
				"    JCAMCryptoTest <testCase#> or\n" +
				"    JCAMCryptoTest <testCase#> <clearText> or\n" +
				"    JCAMCryptoTest <testCase#> <trustedFilePath> or\n" +
				"    JCAMCryptoTest <testCase#> <soapFile1Path> <soapFile2Path> or\n" +
				"    JCAMCryptoTest <testCase#> <soapFilePath> <trustedFilePath> <timingString>\n" +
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
				"    DSServiceAccessSessionUnitTest             29\n" +
				"\n" +
				"    All test for Entrust:                      50 \n"
				);
				// Returning here skips the summary block, LogIPFControl.stop and System.exit.
				return;
		}
		
		// arch is non-null here because every branch that does not return assigns it; this sets
		// b64 for the forms with three or more arguments, which did not check it earlier.
		if ( arch.equals("64") )
		{
			b64 = true;
		}

		System.out.println("\n**************************");
		System.out.println("**");
		System.out.println("** JCAM Test Beginning  **");
		System.out.println("**");
		System.out.println("**************************\n");			
		
		// Draw a few random bytes so the shared SecureRandom is initialised before any test runs
		try
		{
			SecureRandom secureRandom = JVMEnvironment.getInstance().getSecureRandom();
			byte[] randomBytes = new byte[7];
			secureRandom.nextBytes(randomBytes); 
		}
		catch (Exception e)
		{ }
		
		// testCase is unboxed for the switch and is always assigned on any path reaching here. A
		// number with no case falls to default, so nothing runs, the summary shows zero tests and
		// the exit status is 0.
		switch(testCase)
		{
			// Case 1 runs the factory-initialisation and configuring-session tests and then,
			// having no break, continues into the case 2 block, so it is case 2 plus those two
			// tests.
			case 1:
				{
					// CAMFactoryInitTest
					CAMFactoryInitTest camFactoryInitTest = new CAMFactoryInitTest();
					if (camFactoryInitTest.testCAMFactoryInit() == -1)
					{
						numFailedTestCases += 1;
					} else
					{
						numPassedTestCases += 1;
					}

					// ConfiguringSessionTest
					ConfiguringSessionTest configuringSessionTest = new ConfiguringSessionTest();
					if (configuringSessionTest.testConfiguringSession() == -1)
					{
						numFailedTestCases += 1;
					} else
					{
						numPassedTestCases += 1;
					}
				}
				// falls through to the common tests
				
			case 2:
			// Cases 2 and 50 share this block. Case 50 stops after the encryption test because the
			// trusted-request group below is guarded by testCase != 50.
			case 50:
				{
					// CipherStreamUnitTest
					CipherStreamUnitTest cipherStreamUnitTest = new CipherStreamUnitTest();
					// Tests that report an int count only -1 as a failure; any other value is
					// counted as a pass.
					if (cipherStreamUnitTest.testCipherStream(file1Path) == -1)
					{
						numFailedTestCases += 1;
					} else
					{
						numPassedTestCases += 1;
					}
					
					// CSKRequestHandlerTest
					CSKRequestHandlerTest cSKRequestHandlerTest = new CSKRequestHandlerTest();
					if (cSKRequestHandlerTest.testCSKRequestHandler() == -1)
					{
						numFailedTestCases += 1;
					} else
					{
						numPassedTestCases += 1;
					}
					
					// EncryptingSessionUnitTest
					EncryptingSessionUnitTest encryptingSessionUnitTest = new EncryptingSessionUnitTest();
					if (encryptingSessionUnitTest.testEncryptingSession() == -1)
					{
						numFailedTestCases += 1;
					} else
					{
						numPassedTestCases += 1;
					}
					
					// HttpClientFactoryTest
					HttpClientFactoryTest httpClientFactoryTest = new HttpClientFactoryTest();
					if (httpClientFactoryTest.testHttpClientFactory() == -1)
					{
						numFailedTestCases += 1;
					} else
					{
						numPassedTestCases += 1;
					}
					
					// JNISystemPropertiesTest
					JNISystemPropertiesTest jniSystemPropertiesTest = new JNISystemPropertiesTest();
					if (jniSystemPropertiesTest.testJNISystemPropertiesTest() == -1)
					{
						numFailedTestCases += 1;
					} else
					{
						numPassedTestCases += 1;
					}

					// SigningSessionUnitTest
					SigningSessionUnitTest signingSessionUnitTest = new SigningSessionUnitTest();
					if (signingSessionUnitTest.testSigningSession(file1Path) == -1)
					{
						numFailedTestCases += 1;
					} else
					{
						numPassedTestCases += 1;
					}					
					
					// KeyStoreManagerMultiThreadedTest
					KeyStoreManagerMultiThreadedTest keyStoreManagerMultiThreadedTest = new KeyStoreManagerMultiThreadedTest();
					if (keyStoreManagerMultiThreadedTest.testKeyStoreManagerMultiThreads() == -1)
					{
						numFailedTestCases += 1;
					} else
					{
						numPassedTestCases += 1;
					}
					
					// TmpCipherStreamSessionUnitTest
					TmpCipherStreamSessionUnitTest tmpCipherStreamSessionUnitTest = new TmpCipherStreamSessionUnitTest();
					// This and several later tests report a boolean, so the condition is negated
					// and false counts as a failure.
					if(!tmpCipherStreamSessionUnitTest.testTmpCipherStreamSession(false))
					{
						numFailedTestCases += 1;
					}
					else
					{
						numPassedTestCases += 1;
					}
					
					// DeploymentCipherStreamSessionUnitTest
					DeploymentCipherStreamSessionUnitTest deploymentCipherStreamSessionUnitTest = new DeploymentCipherStreamSessionUnitTest();
					if(!deploymentCipherStreamSessionUnitTest.testDeploymentCipherStreamSession())
					{
						numFailedTestCases += 1;
					}
					else
					{
						numPassedTestCases += 1;
					}
					
					// SystemProtectionSessionUnitTest
					SystemProtectionSessionUnitTest systemProtectionSessionUnitTest = new SystemProtectionSessionUnitTest();
					if(systemProtectionSessionUnitTest.testSystemProtectionSessionUnit(file1Path) == -1)
					{
						numFailedTestCases += 1;
					}
					else
					{
						numPassedTestCases += 1;
					}
					
					if ( !ConfigTest.doTest() )
					{
						numFailedTestCases += 1;
					}
					else
					{
						numPassedTestCases += 1;
					}
			
					// One CppInteropTest instance runs generate and then check, both given the
					// same b64 and bDebug flags that chose the default directories; each result is
					// counted separately, so this object adds two to the totals.
					CppInteropTest cppInteropTest = new CppInteropTest();
					if ( !cppInteropTest.doInteropGenerate(b64, bDebug) )
					{
						numFailedTestCases += 1;
					}
					else
					{
						numPassedTestCases += 1;
					}
					
					if ( !cppInteropTest.doInteropCheck(b64, bDebug) )
					{
						numFailedTestCases += 1;
					}
					else
					{
						numPassedTestCases += 1;
					}
					
					CMDRTEncryptingSessionTest cmdrtEncryptingSessionTest = new CMDRTEncryptingSessionTest();
					if ( !cmdrtEncryptingSessionTest.testPassportEncryption() )
					{
						numFailedTestCases += 1;
					}
					else
					{
						numPassedTestCases += 1;
					}
					
					// Everything inside this guard runs for cases 1 and 2 only.
					if ( testCase != 50 )
					{
						// TrustedProcessUnitTest
						TrustedProcessUnitTest trustedProcessUnitTest = new TrustedProcessUnitTest();
						// Argument order differs from case 10: here the SOAP file is file2Path,
						// the trusted file is file4Path and the timing string is file5Path
						// ("false" by default), whereas case 10 takes them from file1Path to
						// file3Path.
						if ( trustedProcessUnitTest.testTrustedProcess(file2Path, file4Path, file5Path) == -1 )
						{
							numFailedTestCases += 1;
						}
						else
						{
							numPassedTestCases += 1;
						}

						// MultiThreaded TrustedProcessUnitTest
						if(trustedProcessUnitTest.testMultiThreadedTrustedProcess(file2Path) == -1)
						{
							numFailedTestCases += 1;
						}
						else
						{
							numPassedTestCases += 1;
						}
									
						// TrustedRequestCrossTest
						TrustedRequestCrossTest trustedRequestCrossTest = new TrustedRequestCrossTest();
						if(trustedRequestCrossTest.testCrossingTrustedRequest(file4Path) == -1)
						{
							numFailedTestCases += 1;
						}
						else
						{
							numPassedTestCases += 1;
						}
						
						// TrustedRequestMultipleFormatTest
						TrustedRequestMultipleFormatTest trustedRequestMultipleFormatTest = new TrustedRequestMultipleFormatTest();
						// The two request files here are the defaults "bibus.xml" and
						// "bibus_alt.xml", or args[3] and args[4] when five arguments are given;
						// case 12 takes them from file1Path and file2Path instead.
						if(trustedRequestMultipleFormatTest.testTrustedRequestMultipleFormats(file2Path, file3Path) == -1)
						{
							numFailedTestCases += 1;
						}
						else
						{
							numPassedTestCases += 1;
						}

						// KeyRolloverUnitTest
						KeyRolloverUnitTest keyRolloverUnitTest = new KeyRolloverUnitTest();
						if(keyRolloverUnitTest.testKeyRollover() == -1)
						{
							numFailedTestCases += 1;
						}
						else
						{
							numPassedTestCases += 1;
						}
						
						CARequestHandlerTest caRequestHandlerTest = new CARequestHandlerTest();
						if ( !caRequestHandlerTest.testCARequestHandler() )
						{
							numFailedTestCases += 1;
						}
						else
						{
							numPassedTestCases += 1;
						}
						
						//GenericHMACSessionUnitTest
						GenericHMACSessionUnitTest genericHMACSessionUnitTest = new GenericHMACSessionUnitTest();
						if ( !genericHMACSessionUnitTest.testGenericHMACSession() )
						{
							numFailedTestCases += 1;
						}
						else
						{
							numPassedTestCases += 1;
						}
						
						//GenericTrustedSessionUnitTest
						GenericTrustedSessionUnitTest genericTrustedSessionUnitTest = new GenericTrustedSessionUnitTest();
						if ( genericTrustedSessionUnitTest.testGenericTrustedSession() == -1 )
						{
							numFailedTestCases += 1;
						}
						else
						{
							numPassedTestCases += 1;
						}
					}
				}
				// Ends the shared block; if no test throws, case 1 counts 24 tests, case 2 counts
				// 22 and case 50 counts 14.
				break;
				
			// Single-test cases read their inputs from file1Path onward, so on the command line
			// their inputs start at args[2].
			case 3:
				{
					// CipherStreamUnitTest
					CipherStreamUnitTest cipherStreamUnitTest = new CipherStreamUnitTest();
					if (cipherStreamUnitTest.testCipherStream(file1Path) == -1)
					{
						numFailedTestCases += 1;
					} else
					{
						numPassedTestCases += 1;
					}
				}
				break;
			case 4:
				{
					// ConfiguringSessionTest
					ConfiguringSessionTest configuringSessionTest = new ConfiguringSessionTest();
					if (configuringSessionTest.testConfiguringSession() == -1)
					{
						numFailedTestCases += 1;
					} else
					{
						numPassedTestCases += 1;
					}
				}
				break;
			case 5:
				{
					// CSKRequestHandlerTest
					CSKRequestHandlerTest cSKRequestHandlerTest = new CSKRequestHandlerTest();
					if (cSKRequestHandlerTest.testCSKRequestHandler() == -1)
					{
						numFailedTestCases += 1;
					} else
					{
						numPassedTestCases += 1;
					}
				}
				break;
			case 6:
				{
					// EncryptingSessionUnitTest
					EncryptingSessionUnitTest encryptingSessionUnitTest = new EncryptingSessionUnitTest();
					if (encryptingSessionUnitTest.testEncryptingSession() == -1)
					{
						numFailedTestCases += 1;
					} else
					{
						numPassedTestCases += 1;
					}
				}
				break;
			case 7:
				{
					// HttpClientFactoryTest
					HttpClientFactoryTest httpClientFactoryTest = new HttpClientFactoryTest();
					if (httpClientFactoryTest.testHttpClientFactory() == -1)
					{
						numFailedTestCases += 1;
					} else
					{
						numPassedTestCases += 1;
					}
				}
				break;
			case 8:
				{
					// KeyStoreManagerMultiThreadedTest
					KeyStoreManagerMultiThreadedTest keyStoreManagerMultiThreadedTest = new KeyStoreManagerMultiThreadedTest();
					if (keyStoreManagerMultiThreadedTest.testKeyStoreManagerMultiThreads() == -1)
					{
						numFailedTestCases += 1;
					} else
					{
						numPassedTestCases += 1;
					}
				}
				break;
			case 9:
				{
					// SigningSessionUnitTest
					SigningSessionUnitTest signingSessionUnitTest = new SigningSessionUnitTest();
					if (signingSessionUnitTest.testSigningSession(file1Path) == -1)
					{
						numFailedTestCases += 1;
					} else
					{
						numPassedTestCases += 1;
					}
				}
				break;
			case 10:
				{
					// TrustedProcessUnitTest
					TrustedProcessUnitTest trustedProcessUnitTest = new TrustedProcessUnitTest();
					// file1Path is the SOAP file, file2Path the trusted file and file3Path the
					// timing string, matching the five-argument form.
					if(trustedProcessUnitTest.testTrustedProcess(file1Path, file2Path, file3Path) == -1)
					{
						numFailedTestCases += 1;
					}
					else
					{
						numPassedTestCases += 1;
					}
					
					// MultiThreaded TrustedProcessUnitTest
					if(trustedProcessUnitTest.testMultiThreadedTrustedProcess(file1Path) == -1)
					{
						numFailedTestCases += 1;
					}
					else
					{
						numPassedTestCases += 1;
					}
					
				}
				break;
			case 11:
				{
					// TrustedRequestCrossTest
					TrustedRequestCrossTest trustedRequestCrossTest = new TrustedRequestCrossTest();
					if(trustedRequestCrossTest.testCrossingTrustedRequest(file1Path) == -1)
					{
						numFailedTestCases += 1;
					}
					else
					{
						numPassedTestCases += 1;
					}
				}
				break;					
			case 12:
				{
					// TrustedRequestMultipleFormatTest
					TrustedRequestMultipleFormatTest trustedRequestMultipleFormatTest = new TrustedRequestMultipleFormatTest();
					if(trustedRequestMultipleFormatTest.testTrustedRequestMultipleFormats(file1Path, file2Path) == -1)
					{
						numFailedTestCases += 1;
					}
					else
					{
						numPassedTestCases += 1;
					}
				}
				break;
					
			case 13:
				{
					// JNISystemPropertiesTest
					JNISystemPropertiesTest jniSystemPropertiesTest = new JNISystemPropertiesTest();
					if(jniSystemPropertiesTest.testJNISystemPropertiesTest() == -1)
					{
						numFailedTestCases += 1;
					}
					else
					{
						numPassedTestCases += 1;
					}
				}
				break;
			
			case 14:
				{
					// KeyRolloverUnitTest
					KeyRolloverUnitTest keyRolloverUnitTest = new KeyRolloverUnitTest();
					if(keyRolloverUnitTest.testKeyRollover() == -1)
					{
						numFailedTestCases += 1;
					}
					else
					{
						numPassedTestCases += 1;
					}
				}
				break;
			case 15:
				{
					// CAMFactoryInitTest
					CAMFactoryInitTest camFactoryInitTest = new CAMFactoryInitTest();
					if (camFactoryInitTest.testCAMFactoryInit() == -1)
					{
						numFailedTestCases += 1;
					} else
					{
						numPassedTestCases += 1;
					}
				}
				break;
			case 16:
				{
					// TmpCipherStreamSessionUnitTest
					TmpCipherStreamSessionUnitTest tmpCipherStreamSessionUnitTest = new TmpCipherStreamSessionUnitTest();
					if(!tmpCipherStreamSessionUnitTest.testTmpCipherStreamSession(false))
					{
						numFailedTestCases += 1;
					}
					else
					{
						numPassedTestCases += 1;
					}
				}
				break;
			case 17:
				{
					// DeploymentCipherStreamSessionUnitTest
					DeploymentCipherStreamSessionUnitTest deploymentCipherStreamSessionUnitTest = new DeploymentCipherStreamSessionUnitTest();
					if(!deploymentCipherStreamSessionUnitTest.testDeploymentCipherStreamSession())
					{
						numFailedTestCases += 1;
					}
					else
					{
						numPassedTestCases += 1;
					}
				}
				break;
			case 18:
				{
					// SystemProtectionSessionUnitTest
					SystemProtectionSessionUnitTest systemProtectionSessionUnitTest = new SystemProtectionSessionUnitTest();
					if(systemProtectionSessionUnitTest.testSystemProtectionSessionUnit(file1Path) == -1)
					{
						numFailedTestCases += 1;
					}
					else
					{
						numPassedTestCases += 1;
					}
				}					
				break;
			case 19:
				// Case 19 needs four arguments, so args[2] is used as the host and args[3] as the
				// port.
				if (args.length != 4)
				{
					System.out.println(
						"invalid number of arguments\n" +
						"usage:\n" +
						"    java ... 19 <host> <port>\n");
						// This break leaves the switch, so a wrong argument count adds neither a
						// pass nor a fail.
						break;
				}
				else
				{
					String host = new String(args[2]);
					// With four arguments main has already copied args[2] and args[3] into
					// file1Path and file2Path, but this case reads args directly; new Integer
					// throws NumberFormatException if the port is not a decimal integer.
					Integer port = new Integer(args[3]);						

					SocketUnitTest socketUnitTest = new SocketUnitTest();
					if(!socketUnitTest.testServerSocket(host, port))
					{
						numFailedTestCases += 1;
					}
					else
					{
						numPassedTestCases += 1;
					}
				}
				break;
			case 20:
				{
					SocketUnitTest socketUnitTest = new SocketUnitTest();
					boolean server = false;
					// Unlike case 19, host and port are fixed here ("localhost", 1014), and any
					// extra arguments are ignored.
					if(!socketUnitTest.testSocket("localhost", 1014))
					{
						numFailedTestCases += 1;
					}
					else
					{
						numPassedTestCases += 1;
					}
				}
				break;
			case 21:
				{
					if ( !ConfigTest.doTest() )
					{
						numFailedTestCases += 1;
					}
					else
					{
						numPassedTestCases += 1;
					}
				}
				break;
			case 22:
				{
					CARequestHandlerTest caRequestHandlerTest = new CARequestHandlerTest();
					if ( !caRequestHandlerTest.testCARequestHandler() )
					{
						numFailedTestCases += 1;
					}
					else
					{
						numPassedTestCases += 1;
					}
				}
				break;
			case 23:
				{
					CppInteropTest cppInteropTest = new CppInteropTest();
					if ( !cppInteropTest.doInteropGenerate(b64, bDebug) )
					{
						numFailedTestCases += 1;
					}
					else
					{
						numPassedTestCases += 1;
					}
				}
				break;
			case 24:
				{
					CppInteropTest cppInteropTest = new CppInteropTest();
					if ( !cppInteropTest.doInteropCheck(b64, bDebug) )
					{
						numFailedTestCases += 1;
					}
					else
					{
						numPassedTestCases += 1;
					}
				}
				break;
			case 25:
				{
					CMDRTEncryptingSessionTest cmdrtEncryptingSessionTest = new CMDRTEncryptingSessionTest();
					if ( !cmdrtEncryptingSessionTest.testPassportEncryption() )
					{
						numFailedTestCases += 1;
					}
					else
					{
						numPassedTestCases += 1;
					}
				}
				break;
				
			case 26:
				{
					//GenericHMACSessionUnitTest
					GenericHMACSessionUnitTest genericHMACSessionUnitTest = new GenericHMACSessionUnitTest();
					if ( !genericHMACSessionUnitTest.testGenericHMACSession())
					{
						numFailedTestCases += 1;
					}
					else
					{
						numPassedTestCases += 1;
					}
				}
				break;
				
			case 27:
				{
					//GenericTrustedSessionUnitTest
					GenericTrustedSessionUnitTest genericTrustedSessionUnitTest = new GenericTrustedSessionUnitTest();
					// Here any negative result counts as a failure, whereas the combined run
					// counts only -1.
					if ( genericTrustedSessionUnitTest.testGenericTrustedSession() < 0 )
					{
						numFailedTestCases += 1;
					}
					else
					{
						numPassedTestCases += 1;
					}
				}
				break;
			case 28:
				{
					//CheckCAMCanonicalizer
					GenericTrustedSessionUnitTest genericTrustedSessionUnitTest = new GenericTrustedSessionUnitTest();
					// Reuses GenericTrustedSessionUnitTest for a separate check, with file1Path
					// (args[2]) as its input file; a negative result is a failure.
					if ( genericTrustedSessionUnitTest.checkCAMCanonicalizer(file1Path) < 0 )
					{
						numFailedTestCases += 1;
					}
					else
					{
						numPassedTestCases += 1;
					}
				}
				break;
				
			case 29:
				{
					DSServiceAccessSessionUnitTest dsServiceAccessSessionUnitTest = new DSServiceAccessSessionUnitTest();
					// test() returns true on success, so the pass branch comes first here, with
					// the same effect as the negated checks above.
					if(dsServiceAccessSessionUnitTest.test())
					{
						numPassedTestCases += 1;
					}
					else
					{
						numFailedTestCases += 1;
					}
				}
				break;
					
			default:
				break;
		}
		

		System.out.println("\n");
		System.out.println("********************************************");
		System.out.println("**");
		// The total is the sum of the two counters, so it counts test calls that returned, not
		// test cases chosen.
		System.out.println("** Total number of test cases: " + (numPassedTestCases + numFailedTestCases));
		System.out.println("**");
		System.out.println("** Number of test cases that passed: " + numPassedTestCases);
		System.out.println("**");
		System.out.println("** Number of test cases that failed: " + numFailedTestCases);
		System.out.println("**");
		System.out.println("********************************************\n");
		LogIPFControl.stop();
		// System.exit does not return, so LogIPFControl.stop must come before it; the status is
		// the failure count, so 0 means every counted test passed or none ran.
		System.exit(numFailedTestCases) ;
	}
    
    /**
     * Boxed so new Integer(args[1]) can be stored directly; the switch unboxes it again.
     */
    private static Integer testCase;
    /**
     * Incremented once for each test call that reports failure, and used as the process exit
     * status.
     */
    private static int numFailedTestCases = 0;
    /**
     * Incremented once for each test call that reports success; summed with the failure counter
     * for the printed total.
     */
    private static int numPassedTestCases = 0;
    /**
     * Set from args[2] or to the default clear-text file; single-test cases that take one input
     * read it from here.
     */
    private static String file1Path;
    private static String file2Path;
    private static String file3Path;
    private static String file4Path;
    private static String file5Path;	// String representation of boolean for timing
	/**
	 * Set when args[0] is "64"; selects the 64-bit default directories and is passed to the
	 * interop tests.
	 */
	private static boolean b64 = false;
	/**
	 * True only when the working directory's last component is exactly "bind"; selects the debug
	 * default directories and is passed to the interop tests.
	 */
	private static boolean bDebug = false;
}

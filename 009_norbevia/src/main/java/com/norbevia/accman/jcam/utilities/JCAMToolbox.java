package com.norbevia.accman.jcam.utilities;

import java.io.PrintStream;

/**
 * Command-line entry point that reports cipher suites. It copies one to three arguments into
 * static fields and prints usage for any other count. When the first argument is "-ciphersuites",
 * it always prints the JCAM list, and it prints the JSSE default and supported lists before it
 * only when the second argument is "all". Any other first argument prints usage.
 */
public class JCAMToolbox {
	/**
	 * Each field defaults to an empty string so that the compareTo calls below work when fewer
	 * arguments are given; for example, one argument leaves arg2 as "", so the "all" checks fail.
	 */
	private static String arg1 = "";
	private static String arg2 = "";
	private static String arg3 = "";
	
	private static void printUsage() {
		System.out.println(
				"JCAMToolbox Usage::" +
				"\n    JCAMToolbox ciphersuites [all]      : show supported cipher suites for SSL" +
				"\n");
	}
	
	
	
	public static void main(String[] args) {
		
		if ((args.length) == 1) {
			arg1 = new String(args[0]);
		}
		else if ((args.length) == 2) {
				arg1 = new String(args[0]);
				arg2 = new String(args[1]);
		} else if ((args.length) == 3) {
				arg1 = new String(args[0]);
				arg2 = new String(args[1]);
				arg3 = new String(args[2]);
		} else {
			printUsage();
			return;
		}
		
	   
		System.out.println("**  Start JCAM Toolbox ...");

		if (arg1.compareTo("-ciphersuites") == 0) {
			CiphersuitesTool ciphersuiteTool = new CiphersuitesTool();
			PrintStream out = System.out;
			
			try {
				if (arg2.compareTo("all") == 0) {				
					String [] dcs = ciphersuiteTool.getJSSEDefaultCipherSuites();
					out.println("\n   JSSE Default cipher suites:");
					for (int i = 0; i < dcs.length; ++i) {
						out.println("      "+ dcs[i]);
					}
				}
				
				if (arg2.compareTo("all") == 0) {				
					String [] scs = ciphersuiteTool.getJSSESupportedCipherSuites();
					out.println("\n   JSSE Supported cipher suites:");
					for (int i = 0; i < scs.length; ++i) {
						out.println("      "+ scs[i]);
					}
				}
				{
					// Not guarded by the second argument, so this list prints for every
					// "-ciphersuites" call.
					String [] jcs = ciphersuiteTool.getJCAMCipherSuites();
					out.println("\n   JCAM Supported cipher suites:");
					for (int i = 0; i < jcs.length; ++i) {
						out.println("      "+ jcs[i]);
					}
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		} else {
			printUsage();
		}
	}
}

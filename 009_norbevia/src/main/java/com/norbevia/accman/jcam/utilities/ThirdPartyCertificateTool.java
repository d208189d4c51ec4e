/*
 * Command-line tool that manages keystores for third-party certificates. It can generate a key
 * pair with a certificate request, install issued signing, encryption or CA certificates together
 * with their chains, export a stored certificate as PEM, and build a publisher CA keystore. main
 * registers the crypto provider, parses the flags into the shared static map s_arguments, and then
 * picks exactly one worker from an operation flag (-c, -i, -E or -P) and a target flag (-s, -e or
 * -T). Each worker reads its inputs only from s_arguments and treats a missing password as empty.
 * It takes the keystore path from a directory (-D plus a fixed file name per keystore kind) or
 * from an explicit file (-k). s_arguments must be created and filled by parseCommandLine before
 * any worker runs.
 */
package com.norbevia.accman.jcam.utilities;

import com.norbevia.accman.jcam.crypto.CAMCryptoException;
import com.norbevia.accman.jcam.crypto.misc.CAMCryptoUtilities;
import com.norbevia.accman.jcam.crypto.misc.CAMKeyStore;
import com.norbevia.accman.jcam.crypto.misc.JVMEnvironment;
import com.norbevia.accman.jcam.crypto.misc.KeyStoreWriter;
import com.norbevia.accman.jcam.crypto.misc.PemGenerator;
import com.norbevia.accman.res.MessageSet;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.FilenameFilter;
import java.io.IOException;
import java.security.KeyStore;
import java.security.Provider;
import java.security.Security;
import java.security.cert.PKIXParameters;
import java.security.cert.TrustAnchor;
import java.security.cert.X509Certificate;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;

public class ThirdPartyCertificateTool
{
	/**
	 * Fixed keystore file names that are appended to the -D directory. The worker's target
	 * (signing, encryption, CA or publisher) selects which one is used.
	 */
	private static String signKeystore = "jSignKeystore";
	private static String encKeystore = "jEncKeystore";
	private static String caKeystore = "jCAKeystore";
	
	private static String caPublisherKeystore = "jCAPublisherKeystore";

	/**
	 * Keys are flag letters without the dash. Flags marked with ':' in the format string map to
	 * the argument that follows them, and plain switches map to null. Workers test for a flag with
	 * containsKey, so a switch counts as present even though its value is null. A repeated flag
	 * overwrites its earlier value.
	 */
	static Map s_arguments;

	/**
	 * Drops everything up to and including the first space, so "X Usage text" becomes "Usage
	 * text". With no space, indexOf returns -1 and the whole string comes back unchanged.
	 */
	private static String formatCAMMsg(String camMessage)
	{
		return camMessage.substring(camMessage.indexOf(" ") + 1);
	}

	/**
	 * Builds a single block of usage text from localized messages, each stripped by formatCAMMsg.
	 * Section entries are indented by one space.
	 */
	private static void printUsage()
	{
		System.out.println(
				formatCAMMsg(MessageSet.getMessage("CAM_CRP_cert_tool_usage")) + "\n" +
				formatCAMMsg(MessageSet.getMessage("CAM_CRP_cert_tool_op_mode")) + "\n" +
				" " +
				formatCAMMsg(MessageSet.getMessage("CAM_CRP_cert_tool_new_csr")) + "\n" +
				" " +
				formatCAMMsg(MessageSet.getMessage("CAM_CRP_cert_tool_import_cert")) + "\n" +
				" " +
				formatCAMMsg(MessageSet.getMessage("CAM_CRP_cert_tool_export_cert")) + "\n" +
				"\n" +
				formatCAMMsg(MessageSet.getMessage("CAM_CRP_cert_tool_op_modifiers")) + "\n" +
				" " +
				formatCAMMsg(MessageSet.getMessage("CAM_CRP_cert_tool_sign_id")) + "\n" +
				" " +
				formatCAMMsg(MessageSet.getMessage("CAM_CRP_cert_tool_enc_id")) + "\n" +
				" " +
				formatCAMMsg(MessageSet.getMessage("CAM_CRP_cert_tool_work_truststore")) + "\n" +
				"\n" +
				formatCAMMsg(MessageSet.getMessage("CAM_CRP_cert_tool_info_flags")) + "\n" +
				" " +
				formatCAMMsg(MessageSet.getMessage("CAM_CRP_cert_tool_cert_dn")) + "\n" +
				" " +
				formatCAMMsg(MessageSet.getMessage("CAM_CRP_cert_tool_file_location")) + "\n" +
				" " +
				formatCAMMsg(MessageSet.getMessage("CAM_CRP_cert_tool_ca_file")) + "\n" +
				" " +
				formatCAMMsg(MessageSet.getMessage("CAM_CRP_cert_tool_keystore_location")) + "\n" +
				" " +
				formatCAMMsg(MessageSet.getMessage("CAM_CRP_cert_tool_directory_location")) + "\n" +
				" " +
				formatCAMMsg(MessageSet.getMessage("CAM_CRP_cert_tool_missing_and_prompt")) + "\n" +
				"\n" +
				" " +
				formatCAMMsg(MessageSet.getMessage("CAM_CRP_cert_tool_key_pari_alg")) + "\n" +
				"\n" +
				" " +
				formatCAMMsg(MessageSet.getMessage("CAM_CRP_cert_tool_publisher_keystore")) + "\n" +
				"\n" +
				"\n" +
				formatCAMMsg(MessageSet.getMessage("CAM_CRP_cert_tool_examples")) + "\n\n" +
				formatCAMMsg(MessageSet.getMessage("CAM_CRP_cert_tool_example1")) + "\n\n" +
				formatCAMMsg(MessageSet.getMessage("CAM_CRP_cert_tool_example2")) + "\n\n" +
				formatCAMMsg(MessageSet.getMessage("CAM_CRP_cert_tool_example3")) + "\n\n" +
				formatCAMMsg(MessageSet.getMessage("CAM_CRP_cert_tool_example4")) + "\n\n" +
				formatCAMMsg(MessageSet.getMessage("CAM_CRP_cert_tool_example5")) + "\n\n" +
				formatCAMMsg(MessageSet.getMessage("CAM_CRP_cert_tool_example6")) + "\n\n" +
				formatCAMMsg(MessageSet.getMessage("CAM_CRP_cert_tool_example7")) + "\n" + "\n");
	}

	// Flags in the format string that are followed by ':' take the next argument as their value.
	private static boolean parseCommandLine(String[] argv, String format)
	{
		for (int i = 0; i < argv.length; i++)
		{
			// Empty arguments are skipped silently rather than treated as errors.
			if (argv[i].length() == 0)
				continue;

			// Only two-character tokens such as "-k" are accepted. Combined switches like "-si",
			// or a value with no flag before it, make parsing fail, and main then prints usage.
			if (argv[i].length() != 2 || argv[i].charAt(0) != '-')
			{
				System.out.println(MessageSet.getMessage("CAM_CRP_cert_tool_unexpected_text", new String[] { argv[i] }));
				return false;
			}

			char flag = argv[i].charAt(1);

			// Finds the flag letter in the format string. For example, 'k' is found in
			// "a:cd:D:eEik:p:Pr:st:T" and is followed by ':', so it takes a value.
			int index = format.indexOf(flag);

			if (index == -1)
			{
				System.out.println(MessageSet.getMessage("CAM_CRP_cert_tool_unknown_flag", new String[] { argv[i] }));
				return false;
			}

			// The length check keeps charAt(index + 1) inside the string when the flag is the
			// format's last letter, 'T'.
			if (index < format.length() - 1 && format.charAt(index + 1) == ':')
			{
				// Skips past the value so it is not parsed as a flag, which is why the key comes
				// from the previous token. For example, "-k /tmp/ks" stores "k" -> "/tmp/ks".
				i++;
				s_arguments.put(argv[i - 1].substring(1), argv[i]);
			}
			else
				s_arguments.put(argv[i].substring(1), null);
		}

		return true;
	}

	private static String promptForPassword(String promptString) throws IOException
	{
		return null;
	}

	/**
	 * Needs -d (subject name), -r (request output file) and either -D or -k. Generates a signing
	 * key pair through KeyStoreWriter, then prints the returned request text and writes it to the
	 * -r file. The algorithm defaults to "rsa" and may be "rsa" or "dsa". Returns false on missing
	 * input or failure.
	 */
	public static boolean requestSignCSR()
	{
		if (!s_arguments.containsKey("d"))
		{
			System.out.println(MessageSet.getMessage("CAM_CRP_cert_tool_specify_dn"));
			return false;
		}

		if (!s_arguments.containsKey("r"))
		{
			System.out.println(MessageSet.getMessage("CAM_CRP_cert_tool_specify_csr"));
			return false;
		}

		// Without this default, the later get("p") would pass null as the keystore password.
		if (!s_arguments.containsKey("p"))
				s_arguments.put("p", "");

		String alg = "rsa";
		if (s_arguments.containsKey("a"))
		{
			alg = (String) s_arguments.get("a");

			// compareToIgnoreCase returns 0 only for equal text ignoring case, so "DSA" and "Rsa"
			// both pass.
			if ((alg.compareToIgnoreCase("dsa") != 0) && (alg.compareToIgnoreCase("rsa") != 0))
			{
				System.out.println(MessageSet.getMessage("CAM_CRP_cert_tool_specify_alg", new String[] { alg }));
				return false;
			}
		}
		
		// Creates the request file's parent folders up front so the FileWriter below can open the
		// file. getParentFile is null for a bare file name, in which case nothing is created.
		File file = (new File((String)s_arguments.get("r"))).getParentFile();
		if (file != null)
		   file.mkdirs();

		try
		{
			String dn = (String) s_arguments.get("d");

			// This check sits after the directory creation above, so a request file's folder may
			// be created even when the call then fails here.
			if ((!s_arguments.containsKey("k")) && ((!s_arguments.containsKey("D"))))
			{
				System.out.println(MessageSet.getMessage("CAM_CRP_cert_tool_specify_keystore"));
				return false;
			}

			String ksLoc = null;

			File dir = null;
			// -D takes precedence over -k. With -D the directory itself is created and the
			// keystore is its fixed signing file; with -k only the file's parent folder is
			// created.
			if (s_arguments.containsKey("D"))
			{
				dir = new File((String)s_arguments.get("D"));
				ksLoc = (String) s_arguments.get("D") + "/" + signKeystore;
			}
			else
				if (s_arguments.containsKey("k"))
				{
					dir = (new File((String)s_arguments.get("k"))).getParentFile();
					ksLoc = (String) s_arguments.get("k");
				}
			if (dir != null)
				dir.mkdirs();

			String password = (String) s_arguments.get("p");

			// The -r file is only opened after this call returns, so a CAMCryptoException here
			// leaves that file untouched.
			String signCSR = KeyStoreWriter.createNewSigningKeyPairAndGenerateCSR(dn, ksLoc, password, alg);

			System.out.println(signCSR);

		    FileWriter fw = new FileWriter((String) s_arguments.get("r"));
		    fw.write(signCSR);
		    fw.close();
		    return true;
		}
		catch (IOException e)
		{
			// The path and the exception text are joined into one argument for the localized
			// message.
			System.out.println(MessageSet.getMessage("CAM_CRP_cert_tool_write_file",
							   new String[] { (String) s_arguments.get("r") + "'. " + e.getMessage() }));
			return false;
		}
		catch (CAMCryptoException e)
		{
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * Follows the same steps as requestSignCSR, but uses the encryption keystore file and the
	 * encryption key-pair call. Only "rsa" is accepted, so "dsa" is rejected here.
	 */
	public static boolean requestEncryptionCSR()
	{
		if (!s_arguments.containsKey("d"))
		{
			System.out.println(MessageSet.getMessage("CAM_CRP_cert_tool_specify_dn"));
			return false;
		}

		if (!s_arguments.containsKey("r"))
		{
			System.out.println(MessageSet.getMessage("CAM_CRP_cert_tool_specify_csr"));
			return false;
		}

		if (!s_arguments.containsKey("p"))
				s_arguments.put("p", "");

		String alg = "rsa";
		if (s_arguments.containsKey("a"))
		{
			alg = (String) s_arguments.get("a");

			if (alg.compareToIgnoreCase("rsa") != 0)
			{
				System.out.println(MessageSet.getMessage("CAM_CRP_cert_tool_specify_alg", new String[] { alg }));
				return false;
			}
		}
		
		File file = (new File((String)s_arguments.get("r"))).getParentFile();
		if (file != null)
		   file.mkdirs();

		try
		{
			String dn = (String) s_arguments.get("d");

			if ((!s_arguments.containsKey("k")) && ((!s_arguments.containsKey("D"))))
			{
				System.out.println(MessageSet.getMessage("CAM_CRP_cert_tool_specify_keystore"));
				return false;
			}

			String ksLoc = null;

			File dir = null;
			if (s_arguments.containsKey("D"))
			{
				dir = new File((String)s_arguments.get("D"));
				ksLoc = (String) s_arguments.get("D") + "/" + encKeystore;
			}
			else
				if (s_arguments.containsKey("k"))
				{
					dir = (new File((String)s_arguments.get("k"))).getParentFile();
					ksLoc = (String) s_arguments.get("k");
				}
			if (dir != null)
				dir.mkdirs();

			String password = (String) s_arguments.get("p");

			// Despite its name, signCSR holds the encryption request in this method.
			String signCSR = KeyStoreWriter.createNewEncryptionKeyPairAndGenerateCSR(dn, ksLoc, password, alg);

			System.out.println(signCSR);

		    FileWriter fw = new FileWriter((String) s_arguments.get("r"));
		    fw.write(signCSR);
		    fw.close();
		    return true;
		}
		catch (IOException e)
		{
			System.out.println(MessageSet.getMessage("CAM_CRP_cert_tool_write_file",
							   new String[] { (String) s_arguments.get("r") + "'. " + e.getMessage() }));
			return false;
		}
		catch (CAMCryptoException e)
		{
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * Loads CA certificates from -t and the issued certificate, possibly with its chain, from -r.
	 * It finds which certificate in -r is the leaf, appends the other -r certificates to the CA
	 * list, and stores both in the signing keystore. Load failures end the JVM through
	 * System.exit(-1), while keystore write failures return false.
	 */
	private static boolean installSigningCert()
	{
		if (!s_arguments.containsKey("r"))
		{
			System.out.println(MessageSet.getMessage("CAM_CRP_cert_tool_specify_csr"));
			return false;
		}

		if (!s_arguments.containsKey("p"))
				s_arguments.put("p", "");

		if (!s_arguments.containsKey("t"))
		{
			System.out.println(MessageSet.getMessage("CAM_CRP_cert_tool_specify_ca_cert"));
			return false;
		}

		if ((!s_arguments.containsKey("k")) && ((!s_arguments.containsKey("D"))))
		{
			System.out.println(MessageSet.getMessage("CAM_CRP_cert_tool_specify_keystore"));
			return false;
		}

		String ksLoc = null;

		if (s_arguments.containsKey("D"))
			ksLoc = (String) s_arguments.get("D") + "/" + signKeystore;
		else
			if (s_arguments.containsKey("k"))
				ksLoc = (String) s_arguments.get("k");

		String password = (String) s_arguments.get("p");

		String fileName = (String) s_arguments.get("t");
		
		Collection caCerts = null;
		
		try {
		    // A load exception is only printed, leaving caCerts null so the check below handles
		    // it.
		    caCerts = CAMCryptoUtilities.getCertificatesFromFile(fileName);
		} catch (CAMCryptoException e1) {
			e1.printStackTrace();
		}
		
		if (caCerts == null || caCerts.isEmpty()) {
		    System.out.println(MessageSet.getMessage("CAM_CRP_cert_tool_load_ca_cert", new String[] { fileName }));
			System.exit(-1);			
		}
		
		Iterator thisCACert = caCerts.iterator();
		while (thisCACert.hasNext()) {
			X509Certificate cacert = (X509Certificate) thisCACert.next();
		    String subject = cacert.getSubjectDN().getName();
		    // Lists each loaded CA subject before the issued certificate is read.
		    System.out.println(formatCAMMsg(MessageSet.getMessage("CAM_CRP_cert_tool_loaded_ca_cert", new String[] { subject })));
		}
		
		// fileName is reused for the -r file so the error below names the file actually being
		// loaded.
		fileName = (String) s_arguments.get("r");
        
		Collection certs = null;
		
        try {
		    certs = CAMCryptoUtilities.getCertificatesFromFile(fileName);
		} catch (CAMCryptoException e2) {
			e2.printStackTrace();
		}
		
		if (certs == null || certs.isEmpty()) {
		    System.out.println(MessageSet.getMessage("CAM_CRP_cert_tool_load_signing_cert", new String[] { fileName }));
		    System.exit(-1);
		}

		Iterator thisCert = certs.iterator();

		while (thisCert.hasNext()) {
			X509Certificate cert = (X509Certificate) thisCert.next();
		    String subject = cert.getSubjectDN().getName();
		    System.out.println(formatCAMMsg(MessageSet.getMessage("CAM_CRP_cert_tool_loaded_cert", new String[] { subject })));
		}
		
		int sz = certs.size();
		X509Certificate[] certArray = new X509Certificate[sz];
		// The array follows the collection's iteration order, and the ordering test below depends
		// on that order.
		certs.toArray(certArray);
		
		// Attempt to figure out the order of the certs, whether it was
		// signing cert followed top-most CA cert,
		// or top-most CA cert followed by signing cert.
		X509Certificate signCert = null;
		if (sz == 1) // Doesn't matter - there's only one
			signCert = certArray[0];
		else
		{
			// Only the first two entries are compared. If the first certificate's issuer equals
			// the second's subject, ignoring case, the leaf is first: [leaf, Sub, Root] gives leaf
			// = [0], then Sub and Root are appended. Otherwise the leaf is last: [Root, Sub, leaf]
			// gives leaf = [2], then Sub and Root are appended in reverse.
			String theFirstCertIssuer = certArray[0].getIssuerDN().getName();
			String theSecondCertSubject = certArray[1].getSubjectDN().getName();
			if (theFirstCertIssuer.compareToIgnoreCase(theSecondCertSubject) == 0)
			{
				signCert = certArray[0];
				// 1, not 0, since we already have obtained the certificate
				for (int i = 1; i < certArray.length; i++)
					caCerts.add(certArray[i]);
			}
			else
			{
				signCert = certArray[certArray.length-1];
				for (int i = certArray.length - 1; i > 0; i--)
					caCerts.add(certArray[i - 1]);
			}
		}
	    // Prints the chosen leaf's subject again after the per-certificate listing.
	    System.out.println(formatCAMMsg(MessageSet.getMessage("CAM_CRP_cert_tool_loaded_cert", new String[] { signCert.getSubjectDN().getName() })));
	    
	    // Holds the -t certificates first, followed by the chain certificates taken from -r.
	    X509Certificate[] caCertsArray = new X509Certificate[caCerts.size()];
	    caCerts.toArray(caCertsArray);
	    
		try
		{
			// Write errors are printed and reported as false rather than ending the process.
			KeyStoreWriter.storeThirdPartySigningCert(signCert, caCertsArray, ksLoc, password);
		}
		catch (CAMCryptoException e)
		{
			e.printStackTrace();
			return false;
		}

		System.out.println(formatCAMMsg(MessageSet.getMessage("CAM_CRP_cert_tool_stored_sign_certs")));
		System.out.println("\n");
		
		return true;

	}

	/**
	 * Mirrors installSigningCert, but stores into the encryption keystore file and uses
	 * encryption-specific load and success messages.
	 */
	private static boolean installEncryptionCert()
	{
		if (!s_arguments.containsKey("r"))
		{
			System.out.println(MessageSet.getMessage("CAM_CRP_cert_tool_specify_csr"));
			return false;
		}

		if (!s_arguments.containsKey("p"))
				s_arguments.put("p", "");

		if (!s_arguments.containsKey("t"))
		{
			System.out.println(MessageSet.getMessage("CAM_CRP_cert_tool_specify_ca_cert"));
			return false;
		}

		if ((!s_arguments.containsKey("k")) && ((!s_arguments.containsKey("D"))))
		{
			System.out.println(MessageSet.getMessage("CAM_CRP_cert_tool_specify_keystore"));
			return false;
		}

		String ksLoc = null;

		if (s_arguments.containsKey("D"))
			ksLoc = (String) s_arguments.get("D") + "/" + encKeystore;
		else
			if (s_arguments.containsKey("k"))
				ksLoc = (String) s_arguments.get("k");

		String password = (String) s_arguments.get("p");

		String fileName = (String) s_arguments.get("t");
		
		Collection caCerts = null;
		
		try {
		    caCerts = CAMCryptoUtilities.getCertificatesFromFile(fileName);
		} catch (CAMCryptoException e1) {
			e1.printStackTrace();
		}
		
		if (caCerts == null || caCerts.isEmpty()) {
		    System.out.println(MessageSet.getMessage("CAM_CRP_cert_tool_load_ca_cert", new String[] { fileName }));
			System.exit(-1);			
		}
		
		Iterator thisCACert = caCerts.iterator();
		while (thisCACert.hasNext()) {
			X509Certificate cacert = (X509Certificate) thisCACert.next();
		    String subject = cacert.getSubjectDN().getName();
		    System.out.println(formatCAMMsg(MessageSet.getMessage("CAM_CRP_cert_tool_loaded_ca_cert", new String[] { subject })));
		}
		
		fileName = (String) s_arguments.get("r");
        
		Collection certs = null;
		
        try {
		    certs = CAMCryptoUtilities.getCertificatesFromFile(fileName);
		} catch (CAMCryptoException e2) {
			e2.printStackTrace();
		}
		
		if (certs == null || certs.isEmpty()) {
		    System.out.println(MessageSet.getMessage("CAM_CRP_cert_tool_load_enc_cert", new String[] { fileName }));
		    System.exit(-1);
		}

		Iterator thisCert = certs.iterator();

		while (thisCert.hasNext()) {
			X509Certificate cert = (X509Certificate) thisCert.next();
		    String subject = cert.getSubjectDN().getName();
		    System.out.println(formatCAMMsg(MessageSet.getMessage("CAM_CRP_cert_tool_loaded_cert", new String[] { subject })));
		}
		
		int sz = certs.size();
		X509Certificate[] certArray = new X509Certificate[sz];
		certs.toArray(certArray);
		
		// Attempt to figure out the order of the certs, whether it was
		// encryption cert followed top-most CA cert,
		// or top-most CA cert followed by encryption cert.
		X509Certificate encCert = null;
		if (sz == 1) // Doesn't matter - there's only one
			encCert = certArray[0];
		else
		{
			// Uses the same leaf-detection rule as the signing install: when the issuer of [0]
			// matches the subject of [1], [0] is the leaf; otherwise the last entry is.
			String theFirstCertIssuer = certArray[0].getIssuerDN().getName();
			String theSecondCertSubject = certArray[1].getSubjectDN().getName();
			if (theFirstCertIssuer.compareToIgnoreCase(theSecondCertSubject) == 0)
			{
				encCert = certArray[0];
				// 1, not 0, since we already have obtained the certificate
				for (int i = 1; i < certArray.length; i++)
					caCerts.add(certArray[i]);
			}
			else
			{
				encCert = certArray[certArray.length-1];
				for (int i = certArray.length - 1; i > 0; i--)
					caCerts.add(certArray[i - 1]);
			}
		}
	    System.out.println(formatCAMMsg(MessageSet.getMessage("CAM_CRP_cert_tool_loaded_cert", new String[] { encCert.getSubjectDN().getName() })));
	    
	    X509Certificate[] caCertsArray = new X509Certificate[caCerts.size()];
	    caCerts.toArray(caCertsArray);
	    
		try
		{
			// Stores the leaf with the combined -t and -r CA chain in the encryption keystore.
			KeyStoreWriter.storeThirdPartyEncryptionCert(encCert, caCertsArray, ksLoc, password);
		}
		catch (CAMCryptoException e)
		{
			e.printStackTrace();
			return false;
		}

		System.out.println(formatCAMMsg(MessageSet.getMessage("CAM_CRP_cert_tool_stored_enc_certs")));
		System.out.println("\n");
		
		return true;

	}

	/**
	 * Stores every certificate from the -r file into the CA keystore, with no leaf detection. -t
	 * is not used here.
	 */
	private static boolean installCACert()
	{
		if (!s_arguments.containsKey("r"))
		{
			System.out.println(MessageSet.getMessage("CAM_CRP_cert_tool_specify_csr"));
			return false;
		}

		if (!s_arguments.containsKey("p"))
				s_arguments.put("p", "");

		if ((!s_arguments.containsKey("k")) && ((!s_arguments.containsKey("D"))))
		{
			System.out.println(MessageSet.getMessage("CAM_CRP_cert_tool_specify_keystore"));
			return false;
		}

		String ksLoc = null;

		if (s_arguments.containsKey("D"))
			ksLoc = (String) s_arguments.get("D") + "/" + caKeystore;
		else
			if (s_arguments.containsKey("k"))
				ksLoc = (String) s_arguments.get("k");
		
		String fileName = (String) s_arguments.get("r");
        
		Collection caCerts = null;
		
        try {
		    caCerts = CAMCryptoUtilities.getCertificatesFromFile(fileName);
		} catch (CAMCryptoException e) {
			e.printStackTrace();
		}

		// A zero-length array when loading failed lets the single length check below cover both a
		// null and an empty result.
		X509Certificate[] caCertsArray = new X509Certificate[caCerts == null ? 0 : caCerts.size()];
		if (caCerts != null)
			caCerts.toArray(caCertsArray);
		
        if (caCertsArray.length < 1) {
		    System.out.println(MessageSet.getMessage("CAM_CRP_cert_tool_load_ca_cert", new String[] { fileName }));
		    System.exit(-1);
		}

		String password = (String) s_arguments.get("p");

		for (int c = 0; c < caCertsArray.length; c++)
			System.out.println(formatCAMMsg(MessageSet.getMessage("CAM_CRP_cert_tool_loaded_ca_cert", new String[] { caCertsArray[c].getSubjectDN().getName() })));		    	    

		try
		{
			// The whole array goes to the keystore in one call, in the order the file yielded it.
			KeyStoreWriter.storeThirdPartyCaCert(caCertsArray, ksLoc, password);
		}
		catch (CAMCryptoException e)
		{
			e.printStackTrace();
			return false;
		}

		System.out.println(formatCAMMsg(MessageSet.getMessage("CAM_CRP_cert_tool_stored_ca_cert")));
		System.out.println("\n");
		return true;
	}

	/**
	 * Opens the signing keystore using the PKCS#12 type reported by JVMEnvironment, the name
	 * "signing" and the CAMCryptoBC provider. It takes the certificate that store returns and
	 * writes it PEM-encoded to the -r file.
	 */
	private static boolean exportSigningCert()
	{
		if (!s_arguments.containsKey("r"))
		{
			System.out.println(MessageSet.getMessage("CAM_CRP_cert_tool_specify_cert_file"));
			return false;
		}

		if (!s_arguments.containsKey("p"))
				s_arguments.put("p", "");

		if ((!s_arguments.containsKey("k")) && ((!s_arguments.containsKey("D"))))
		{
			System.out.println(MessageSet.getMessage("CAM_CRP_cert_tool_specify_keystore"));
			return false;
		}

		String ksLoc = null;

		if (s_arguments.containsKey("D"))
			ksLoc = (String) s_arguments.get("D") + "/" + signKeystore;
		else
			if (s_arguments.containsKey("k"))
				ksLoc = (String) s_arguments.get("k");

		String password = (String) s_arguments.get("p");
		
		File file = (new File((String)s_arguments.get("r"))).getParentFile();
		// Creates the output file's parent folders before the keystore is read. getParentFile is
		// null for a bare name.
		if (file != null)
		   file.mkdirs();

		try
		{
			String storeType = JVMEnvironment.getInstance().getPKCS12KeystoreType();
			
			CAMKeyStore store = new CAMKeyStore(ksLoc,
				              password,
				              "signing",
				              storeType,
				              "CAMCryptoBC");

			store.loadKeyStore();

			X509Certificate cert =  (X509Certificate)store.getCertificate();
			// A missing certificate becomes an exception so the outer handler prints it and
			// returns false.
			if (cert == null)
				throw new CAMCryptoException(MessageSet.getMessage("CAM_CRP_cert_tool_sign_cert_not_found"));

			// getEncoded yields the DER form, which PemGenerator wraps with the "CERTIFICATE"
			// label.
			byte[] derCert = cert.getEncoded();

			byte[] pemCert = PemGenerator.encode(derCert, "CERTIFICATE");

			// This inner catch handles only write failures with a localized message. Load and
			// encoding failures reach the outer catch of Exception.
			try
			{
				FileOutputStream fos = new FileOutputStream((String) s_arguments.get("r"));
				fos.write(pemCert);
				fos.close();
			}
			catch (IOException e)
			{
				System.out.println(MessageSet.getMessage("CAM_CRP_cert_tool_write_file",
								   new String[] { (String) s_arguments.get("r") + "'. " + e }));
				return false;
			}

		}
		catch (Exception e)
		{
			e.printStackTrace();
			return false;
		}

		System.out.println(formatCAMMsg(MessageSet.getMessage("CAM_CRP_cert_tool_exported_sign_cert")));
		System.out.println("\n");
		return true;
	}

	/**
	 * Same steps as exportSigningCert, using the encryption keystore file and the name
	 * "encryption".
	 */
	private static boolean exportEncryptionCert()
	{
		if (!s_arguments.containsKey("r"))
		{
			System.out.println(MessageSet.getMessage("CAM_CRP_cert_tool_specify_cert_file"));
			return false;
		}

		if (!s_arguments.containsKey("p"))
				s_arguments.put("p", "");

		if ((!s_arguments.containsKey("k")) && ((!s_arguments.containsKey("D"))))
		{
			System.out.println(MessageSet.getMessage("CAM_CRP_cert_tool_specify_keystore"));
			return false;
		}

		String ksLoc = null;

		if (s_arguments.containsKey("D"))
			ksLoc = (String) s_arguments.get("D") + "/" + encKeystore;
		else
			if (s_arguments.containsKey("k"))
				ksLoc = (String) s_arguments.get("k");

		String password = (String) s_arguments.get("p");
		
		File file = (new File((String)s_arguments.get("r"))).getParentFile();
		if (file != null)
		   file.mkdirs();

		try
		{
			String storeType = JVMEnvironment.getInstance().getPKCS12KeystoreType();
			
			CAMKeyStore store = new CAMKeyStore(ksLoc,
				              password,
				              "encryption",
				              storeType,
				              "CAMCryptoBC");

			store.loadKeyStore();

			X509Certificate cert =  (X509Certificate)store.getCertificate();
			// A missing certificate is reported through the outer catch with an
			// encryption-specific message.
			if (cert == null)
				throw new CAMCryptoException(MessageSet.getMessage("CAM_CRP_cert_tool_enc_cert_not_found"));

			byte[] derCert = cert.getEncoded();

			byte[] pemCert = PemGenerator.encode(derCert, "CERTIFICATE");

			try
			{
				FileOutputStream fos = new FileOutputStream((String) s_arguments.get("r"));
				fos.write(pemCert);
				fos.close();
			}
			catch (IOException e)
			{
				System.out.println(MessageSet.getMessage("CAM_CRP_cert_tool_write_file",
								   new String[] { (String) s_arguments.get("r") + "'. " + e }));
				return false;
			}

		}
		catch (Exception e)
		{
			e.printStackTrace();
			return false;
		}

		System.out.println(formatCAMMsg(MessageSet.getMessage("CAM_CRP_cert_tool_exported_enc_cert")));
		System.out.println("\n");
		return true;
	}

	/**
	 * Same steps as exportSigningCert, using the CA keystore file and the name "ca". Only the
	 * single certificate returned by getCertificate is exported, even if several CA certificates
	 * were stored.
	 */
	private static boolean exportCACert()
	{
		if (!s_arguments.containsKey("r"))
		{
			System.out.println(MessageSet.getMessage("CAM_CRP_cert_tool_specify_cert_file"));
			return false;
		}

		if (!s_arguments.containsKey("p"))
				s_arguments.put("p", "");

		if ((!s_arguments.containsKey("k")) && ((!s_arguments.containsKey("D"))))
		{
			System.out.println(MessageSet.getMessage("CAM_CRP_cert_tool_specify_keystore"));
			return false;
		}

		String ksLoc = null;

		if (s_arguments.containsKey("D"))
			ksLoc = (String) s_arguments.get("D") + "/" + caKeystore;
		else
			if (s_arguments.containsKey("k"))
				ksLoc = (String) s_arguments.get("k");

		String password = (String) s_arguments.get("p");
		
		File file = (new File((String)s_arguments.get("r"))).getParentFile();
		if (file != null)
		   file.mkdirs();

		try
		{
			String storeType = JVMEnvironment.getInstance().getPKCS12KeystoreType();
			
			CAMKeyStore store = new CAMKeyStore(ksLoc,
				              password,
				              "ca",
				              storeType,
				              "CAMCryptoBC");

			store.loadKeyStore();

			X509Certificate cert =  (X509Certificate)store.getCertificate();
			if (cert == null)
				throw new CAMCryptoException(MessageSet.getMessage("CAM_CRP_cert_tool_ca_cert_not_found"));

			byte[] derCert = cert.getEncoded();

			byte[] pemCert = PemGenerator.encode(derCert, "CERTIFICATE");

			try
			{
				FileOutputStream fos = new FileOutputStream((String) s_arguments.get("r"));
				fos.write(pemCert);
				fos.close();
			}
			catch (IOException e)
			{
				System.out.println(MessageSet.getMessage("CAM_CRP_cert_tool_write_file",
								   new String[] { (String) s_arguments.get("r") + "'. " + e }));
				return false;
			}

		}
		catch (Exception e)
		{
			e.printStackTrace();
			return false;
		}

		System.out.println(formatCAMMsg(MessageSet.getMessage("CAM_CRP_cert_tool_exported_ca_cert")));
		System.out.println("\n");
		return true;
	}

	/*
	*  Obtains all the trusted CA certificates from the JRE's cacerts keystore.
	*/
	private static X509Certificate[] getJREPublisherCerts()
	         throws CAMCryptoException
	{
		// Fixed password used to open the JRE certificate store found by JVMEnvironment.
		String password = "changeit";
		try {
			Vector certs = new Vector();
			String filename = JVMEnvironment.getInstance().getJRECACertsLocation();
			FileInputStream is = new FileInputStream(filename);
			KeyStore keystore = KeyStore.getInstance(KeyStore.getDefaultType());
			keystore.load(is, password.toCharArray());
			// PKIXParameters turns each trusted-certificate entry of the keystore into a
			// TrustAnchor. Its constructor throws when the keystore holds no such entries, and
			// that case ends up wrapped below.
			PKIXParameters params = new PKIXParameters(keystore);
			Iterator it = params.getTrustAnchors().iterator();
			X509Certificate cert = null;
			while ( it.hasNext() ) {
				TrustAnchor ta = (TrustAnchor)it.next();
				cert = ta.getTrustedCert();
				certs.add(cert);
			}
			
			X509Certificate[] caCertsArray = new X509Certificate[certs.size()];
		    certs.toArray(caCertsArray);
		    
		    return caCertsArray;
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new CAMCryptoException(e, MessageSet.getMessage("CAM_CRP_read_keystore_error"));
		}

	}

	/**
	 * Collects one certificate per file ending in ".pem" (the suffix is matched ignoring case) in
	 * the given directory. The file named exactly "eng3.pem" is skipped, and that name is compared
	 * case-sensitively. list returns null when the path is not a readable directory, which yields
	 * an empty array.
	 */
	private static X509Certificate[] getOpenSSLPublisherCerts(String opensslCertsDir)
	         throws CAMCryptoException
	{
		try {
			Vector certs = new Vector();
			final FilenameFilter filter = new FilenameFilter() {
					public boolean accept(File dir, String name) {
						name = name.toLowerCase();
						return name.endsWith(".pem");
					}
			};
						
			File certDir = new File(opensslCertsDir);
			
			String[] fileNames = certDir.list (filter);
			String filename = null;
			int i = 0;
				
			if (fileNames != null){
				for (i = 0; i < fileNames.length; i++){
					filename = fileNames[i];
					if (filename.compareTo("eng3.pem") != 0) {
					    Collection caCerts = CAMCryptoUtilities.getCertificatesFromFile(opensslCertsDir + "/" + filename);
					    Iterator thisCACert = caCerts.iterator();
					    // Only the first certificate of each file is kept. A file with none makes
					    // next() throw, which aborts the whole scan through the catch below.
					    X509Certificate cacert = (X509Certificate) thisCACert.next();
						certs.add(cacert);						
					}
				}
			}
			
			X509Certificate[] caCertsArray = new X509Certificate[certs.size()];
		    certs.toArray(caCertsArray);
		    
		    return caCertsArray;
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new CAMCryptoException(e, MessageSet.getMessage("CAM_CRP_read_keystore_error"));
		}

	}

	/**
	* Builds the publisher CA keystore from the JRE's trusted CA certificates
	* and the PEM certificates in the given OpenSSL certificate directory.
	**/
	private static boolean createPublisherKeyStore()
	{
		// In this mode -r names the directory of PEM files rather than a certificate file. -D is
		// required and -k is not accepted.
		if (!s_arguments.containsKey("r"))
		{
			System.out.println(MessageSet.getMessage("CAM_CRP_cert_tool_specify_csr"));
			return false;
		}

		if ((!s_arguments.containsKey("D")))
		{
			System.out.println(MessageSet.getMessage("CAM_CRP_cert_tool_specify_keystore"));
			return false;
		}
		
		String opensslCertsDir = null;
		if (s_arguments.containsKey("r"))
			opensslCertsDir = (String) s_arguments.get("r");

		String ksLoc = null;
		if (s_arguments.containsKey("D"))
			ksLoc = (String) s_arguments.get("D") + "/" + caPublisherKeystore;

		// Fixed password for the publisher keystore, independent of -p.
		String publisherKeystorePassword = "changeit";

		try
		{
			// The JRE certificates are written first and the directory certificates second,
			// through two separate calls to the same keystore path. A failure reading the JRE
			// store stops before the directory is scanned.
			X509Certificate[] jrePublisherCerts = getJREPublisherCerts();
			KeyStoreWriter.storeThirdPartyCaCert(jrePublisherCerts, ksLoc,
					 publisherKeystorePassword);

			X509Certificate[] openSSLPublisherCerts = getOpenSSLPublisherCerts(opensslCertsDir);
			KeyStoreWriter.storeThirdPartyCaCert(openSSLPublisherCerts, ksLoc,
					 publisherKeystorePassword);
			return true;
		}
		catch (CAMCryptoException e)
		{
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * Sets up the provider, parses the arguments and runs at most one worker. Worker results are
	 * ignored, so the exit status shows only provider failure (-1), parse failure (1) or a
	 * worker's own System.exit.
	 */
	public static void main(String[] args)
		throws Exception
	{
		try
		{
			JVMEnvironment.getInstance().addJCESecurityProvider();

			// Looks up the provider registered under "CAMCryptoBC". When absent, it is created;
			// when present with another version, it is replaced.
			Provider bc = Security.getProvider("CAMCryptoBC");
			if (bc == null)
			{
				// The provider class is loaded by name through reflection.
				Class bcClass = Class.forName("org.bouncycastle145.jce.provider.BouncyCastleProvider");
				// as CryptoProviderManager: an instance stays "BC" (BouncyCastle's own lookups), ours is "CAMCryptoBC"
				if (Security.getProvider("BC") == null)
					Security.addProvider((Provider) bcClass.newInstance());
				// The static PROVIDER_NAME field is rewritten before p is constructed and after
				// any "BC" instance is created, and it stays rewritten for the rest of the run.
				bcClass.getField("PROVIDER_NAME").set(null, "CAMCryptoBC");
				Provider p = (Provider) bcClass.newInstance();
				Security.addProvider(p);
			}
			else // check the version
			{
				// getVersion is compared exactly against a fixed number, so any other version is
				// removed and a fresh instance is registered the same way as above.
				double version = bc.getVersion();
				if (version != 1.25) {
					// remove the old one and add the new one
					Security.removeProvider("CAMCryptoBC");

					Class bcClass = Class.forName("org.bouncycastle145.jce.provider.BouncyCastleProvider");
					if (Security.getProvider("BC") == null)
						Security.addProvider((Provider) bcClass.newInstance());
					bcClass.getField("PROVIDER_NAME").set(null, "CAMCryptoBC");
					Provider p = (Provider) bcClass.newInstance();
					Security.addProvider(p);
				}
			}
		}
		catch (Exception e)
		{
		    // Provider setup failures end the process before any argument is parsed.
		    e.printStackTrace();
		    System.out.println("\n");
		    System.exit(-1);
	    }

		// Must exist before parseCommandLine writes into it.
		s_arguments = new HashMap();

		// In this format, a, d, D, k, p, r and t take a value, while c, e, E, i, P, s and T are
		// plain switches.
		if (!parseCommandLine(args, "a:cd:D:eEik:p:Pr:st:T"))
		{
			printUsage();
			System.exit(1);
		}

		// Operation precedence is -c, then -i, then -E, then -P, and within an operation -s wins
		// over -e, which wins over -T. For example, "-i -s -e" installs only the signing
		// certificate. An operation with no matching target, such as "-c -T", does nothing and
		// prints no usage.
		if (s_arguments.containsKey("c"))
		{
			if (s_arguments.containsKey("s"))
				requestSignCSR();
			else
				if (s_arguments.containsKey("e"))
					requestEncryptionCSR();
		}
		else
		if (s_arguments.containsKey("i"))
		{
			if (s_arguments.containsKey("s"))
				installSigningCert();
			else
				if (s_arguments.containsKey("e"))
					installEncryptionCert();
				else
					if (s_arguments.containsKey("T"))
						installCACert();
		}
		else
		if (s_arguments.containsKey("E"))
		{
			if (s_arguments.containsKey("s"))
				exportSigningCert();
			else
				if (s_arguments.containsKey("e"))
					exportEncryptionCert();
				else
					if (s_arguments.containsKey("T"))
						exportCACert();
		}
		else
		if (s_arguments.containsKey("P"))
		{
			// The publisher keystore needs no target switch.
			createPublisherKeyStore();
		}
		else
			printUsage();

	}

}

/*
 * Checks that every relevant entry of a JAR is signed and that its signer chain validates against
 * the JVM's own cacerts store. getInstance returns one shared instance. Its constructor loads
 * cacerts into PKIX parameters with revocation checking turned off. verifyJar walks the entries
 * and reads each one fully through verifyJarEntry, so the JarFile verifier fills in that entry's
 * signer certificates, then hands those certificates to verifyCertificateChain. Any exception
 * inside verifyJar yields false, and if loading cacerts failed, pkixParams stays null and every
 * chain check returns false.
 */
package com.norbevia.accman.jcam.crypto;

import com.norbevia.accman.jcam.crypto.misc.IPFTraceFunction;
import com.norbevia.accman.jcam.crypto.misc.JVMEnvironment;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.KeyStore;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.Principal;
import java.security.cert.CertPath;
import java.security.cert.CertPathValidator;
import java.security.cert.CertPathValidatorResult;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.PKIXParameters;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.jar.Manifest;

public class JarSecuritySession
{
	/**
	 * Created lazily by getInstance and then shared by every caller.
	 */
	private static JarSecuritySession singleton = null;
	/**
	 * Stays null when anything in the constructor throws; verifyCertificateChain tests for that.
	 */
	private PKIXParameters pkixParams = null;

	// Initialize and load Contents of the cacerts file to be used as source of root certificates to verify jar signatures.
	private JarSecuritySession()
	{
		try
		{
			// Get JVM location
			String cacertsfile = System.getProperty("java.home");
			// Only the literal suffix has its separators converted, giving for example
			// <java.home>\lib\security\cacerts on Windows.
			cacertsfile = cacertsfile + "/lib/security/cacerts".replace('/',File.separatorChar);

			FileInputStream is = new FileInputStream(cacertsfile);
			KeyStore keystore = KeyStore.getInstance(KeyStore.getDefaultType());
			String password = "changeit";
			keystore.load(is, password.toCharArray());

			// The keystore's trusted certificate entries become the trust anchors used by every
			// later PKIX validation.
			pkixParams = new PKIXParameters(keystore);
			// No CRL or OCSP lookups are made during validation.
			pkixParams.setRevocationEnabled(false);	
		}
		catch(Exception e)
		{
		}
	}

	// Singleton impl
	public static synchronized JarSecuritySession getInstance()
	{
		// The method lock keeps concurrent first calls from building two instances.
		if(singleton==null)
			singleton = new JarSecuritySession();

		return singleton;
	}

	// Verify signatures on all jar entries other than directories and the signature files themselves.
	public boolean verifyJar(File jar) throws Exception
	{
		JarFile jarFile = null;
		try
		{
			// Passing true turns on verification, so reading an entry checks it against the
			// signature files and throws SecurityException on a mismatch.
			jarFile = new JarFile(jar,true);
			Manifest manifest = jarFile.getManifest();
			if (manifest == null)
			{
				return false;
			}

			Map manMap = manifest.getEntries();
			// A signed JAR lists a digest section per file, so a manifest with no per-entry
			// sections is treated as unsigned.
			if (manMap.isEmpty())
			{
				return false;
			}

			String entryName = null;
			Enumeration entries = jarFile.entries();
			while (entries.hasMoreElements())
			{
				JarEntry jarEntry = (JarEntry) entries.nextElement();
				entryName = jarEntry.getName();

				// An entry is checked when the manifest has a section for it under any of three
				// name forms, or when it is a plain file that is not signature metadata; e.g.
				// "lib/A.class" is checked, while "META-INF/CERT.RSA" and directories are checked
				// only if the manifest names them.
				if ( 	manifest.getAttributes(entryName) != null ||
						manifest.getAttributes(("."+"/")+entryName) != null||
						manifest.getAttributes("/"+entryName) != null ||
						(!jarEntry.isDirectory() && !isSignatureFile(entryName))
					)
				{
					// Do the following 2 steps together
					// (1) Verify the JAR entry , this is important, the crypto providers will only generate the certs array, if its "really" signed.. not otherwise, so a later test is sufficient to see if, "any jar entry is actually signed"
					// (2) cannot just validate chain.. need to make sure, every jar entry is actually signed.
					verifyJarEntry(jarFile,jarEntry);
					// Certificates are available only after the entry was read to the end, which
					// is why verifyJarEntry runs first.
					Certificate certs[] = jarEntry.getCertificates();
					boolean isSigned = ((certs != null) && (certs.length > 0));
					if ( !isSigned )
					{
						return false;
					}

					// Validate the certificate chain
					boolean bTrustChain = verifyCertificateChain(certs);
					if (!bTrustChain)
					{
						return false;
					}
				}
			}
			// Reached when no checked entry was unsigned or failed chain validation.
			return true;
		}
		catch (Exception e)
		{
		 // A SecurityException from a tampered entry or an I/O error ends up here as false.
		 return false;
		}
		finally
		{
			// Closing in finally releases the file on every return path, including the early false
			// returns.
			if (jarFile != null)
			{
				try
				{
					jarFile.close();
				}
				catch (IOException e)
				{
				}
			}
		}
	}

	////////////////////////////////////////////////////////////////////////////////////////////
	// PRIVATE METHODS
	////////////////////////////////////////////////////////////////////////////////////////////
	private static boolean isSignatureFile(String name)
	{
		// A fixed locale keeps case mapping stable, e.g. under a Turkish default the letter i
		// would not become I.
		String upper = name.toUpperCase(Locale.ENGLISH);
		if (!upper.startsWith("META-INF/"))
			return false;
		String file = upper.substring("META-INF/".length());
		// Only files directly in META-INF count; "META-INF/x/A.SF" is not treated as a signature
		// file.
		if (file.indexOf('/') >= 0)
			return false;
		return file.equals("MANIFEST.MF") || file.endsWith(".SF") || file.endsWith(".DSA")
			|| file.endsWith(".RSA") || file.endsWith(".EC") || file.startsWith("SIG-");
	}

	/**
	 * Reads the entry to its end and discards the bytes; reaching the end makes the verifying
	 * JarFile compare digests and attach signer certificates, or throw SecurityException.
	 */
	private void verifyJarEntry(JarFile jar, JarEntry entry) throws SecurityException, IOException
	{
		InputStream is = jar.getInputStream(entry);
		byte[] buffer = new byte[8*1024];
		int n = 0;
		while((n = is.read(buffer, 0, buffer.length)) != -1)
		{
			// do nothing.. just verify.
		}
		is.close();
	}

	/**
	 * Re-parses each certificate through a CertificateFactory, drops those whose issuer name
	 * equals their subject name, and validates the rest as a PKIX path against the cacerts
	 * anchors; returns true only when validation does not throw.
	 */
	private boolean verifyCertificateChain(Certificate certChain[]) throws CertificateException, NoSuchAlgorithmException, CAMCryptoException
	{
		if( (certChain == null) || (certChain.length==0))
			return false;

		if 	(pkixParams == null)
		{
			IPFTraceFunction.trace("JarSecuritySession::verifyCertificateChain - Init error.");
			return false;
		}

		String jceProvider = JVMEnvironment.getInstance().getJCEProvider();

		// Create certificate factory
		CertificateFactory cf;
		try
		{
			// The configured JCE provider is named only in FIPS mode; otherwise the default
			// provider lookup is used.
			cf = JVMEnvironment.getInstance().isFIPSEnabled()
				? CertificateFactory.getInstance("X.509",jceProvider) : CertificateFactory.getInstance("X.509");
		}
		catch(NoSuchProviderException e)
		{
			IPFTraceFunction.trace("JarSecuritySession::verifyCertificateChain - Cannot create CertificateFactory.");
			return false;
		}

		List certList = new ArrayList();
		for(int i=0;i<certChain.length;i++)
		{
			ByteArrayInputStream bais = new ByteArrayInputStream(certChain[i].getEncoded());
			X509Certificate thisCert = (X509Certificate)cf.generateCertificate(bais);

			// Dont add self-signed certificates.
			Principal issuer  = thisCert.getIssuerDN();
			Principal subject = thisCert.getSubjectDN();
			// A PKIX CertPath does not include its trust anchor, so a root whose issuer equals its
			// subject is left out and matched from cacerts instead.
			boolean bCertSelfSigned = issuer.equals(subject);
			if ( !bCertSelfSigned )
			{
				certList.add(thisCert);
			}
		}

		// A chain made only of a self-signed certificate ends here with false.
		if (certList.isEmpty())
		{
			IPFTraceFunction.trace("JarSecuritySession::verifyCertificateChain - No certificate to validate.");
			return false;
		}

		// Now validate
		CertPath certPath = cf.generateCertPath(certList);
		CertPathValidatorResult result = null;
		try
		{
			CertPathValidator validator = CertPathValidator.getInstance("PKIX");
			// validate throws on any failure, so reaching the final return means the path
			// validated.
			result = validator.validate(certPath, pkixParams);
		}
		catch(Exception e)
		{
			IPFTraceFunction.trace("JarSecuritySession::verifyCertificateChain - Validator object init error.");
			return false;
		}
		return true;
	}
}

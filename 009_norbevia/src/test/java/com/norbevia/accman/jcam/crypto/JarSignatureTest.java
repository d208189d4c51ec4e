/*
 * Builds a small PKI in ../temp/jars with keytool, then signs jars with jarsigner and checks
 * verifyJar against a signed jar, a copy with one changed entry, an unsigned jar, a jar signed by
 * the CA's own key and a missing file. The tool helpers run from the real JRE's bin and fail the
 * test on a timeout or a nonzero exit, showing the tool's output.
 */
package com.norbevia.accman.jcam.crypto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.concurrent.TimeUnit;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.jar.JarOutputStream;
import java.util.jar.Manifest;

import org.junit.Test;

/**
 * The jar signature check: every entry must be signed and the signer's chain, less its
 * self-signed certificates, must lead to a root in the JRE's cacerts. The JRE here is a folder
 * the test makes (its lib/security/cacerts holds the test CA), named by java.home while the
 * session loads it; keys come from keytool, signatures from jarsigner.
 */
public class JarSignatureTest
{
	static final File DIR = new File("../temp/jars");
	/**
	 * Computed at class load, before java.home is pointed at the test folder, so the tools always
	 * come from the running JRE.
	 */
	static final String BIN = System.getProperty("java.home") + "/bin/";

	static void run(String... command) throws Exception
	{
		// Replaces the tool name in the caller's own array with its full path.
		command[0] = BIN + command[0];
		Process p = new ProcessBuilder(command).directory(DIR).redirectErrorStream(true).start();
		InputStream out = p.getInputStream();
		StringBuilder text = new StringBuilder();
		// Output is drained before waitFor so a full pipe cannot stall the tool; it becomes the
		// failure message.
		for (int c; (c = out.read()) >= 0;)
			text.append((char) c);
		assertTrue(command[1], p.waitFor(60, TimeUnit.SECONDS));
		assertEquals(command[1] + ": " + text, 0, p.exitValue());
	}

	static void keytool(String... args) throws Exception
	{
		// Room for the tool name, the arguments and the four fixed keystore options.
		String[] command = new String[args.length + 5];
		command[0] = "keytool";
		System.arraycopy(args, 0, command, 1, args.length);
		System.arraycopy(new String[] {"-keystore", "keys.p12", "-storepass", "changeit"}, 0, command, args.length + 1, 4);
		run(command);
	}

	static File jar(String name, String changedEntry, File from) throws Exception
	{
		File file = new File(DIR, name);
		Manifest manifest = new Manifest();
		manifest.getMainAttributes().putValue("Manifest-Version", "1.0");
		// Only a fresh jar gets a manifest here; a copy takes the signed jar's manifest and
		// signature files across as plain entries.
		JarOutputStream out = from == null ? new JarOutputStream(new FileOutputStream(file), manifest)
			: new JarOutputStream(new FileOutputStream(file));
		if (from == null)
			for (String entry : new String[] {"a.txt", "lib/b.txt"})
			{
				out.putNextEntry(new JarEntry(entry));
				out.write(("content of " + entry).getBytes());
			}
		else
		{
			// Opened with verification off so the entries are read as they are.
			JarFile signed = new JarFile(from, false);
			for (Enumeration<JarEntry> e = signed.entries(); e.hasMoreElements();)
			{
				JarEntry entry = e.nextElement();
				out.putNextEntry(new JarEntry(entry.getName()));
				out.write(CskSessionsTest.read(signed.getInputStream(entry)));
				// A trailing '!' makes that entry's digest differ from the one recorded when
				// signing.
				if (entry.getName().equals(changedEntry))
					out.write('!');
			}
			signed.close();
		}
		out.close();
		return file;
	}

	@Test
	public void signedJarVerifiesAndChangedJarsDoNot() throws Exception
	{
		Install.configured();
		if (DIR.exists())
			Files.walk(DIR.toPath()).sorted(Comparator.reverseOrder()).forEach(p -> p.toFile().delete());
		File jre = new File(DIR, "jre/lib/security");
		assertTrue(jre.mkdirs());
		// bc:c marks the CA certificate as a certificate authority; every certificate here is
		// valid for two days.
		keytool("-genkeypair", "-alias", "ca", "-dname", "CN=Jar Test CA", "-ext", "bc:c", "-keyalg", "RSA", "-validity", "2");
		keytool("-genkeypair", "-alias", "signer", "-dname", "CN=Jar Signer", "-keyalg", "RSA", "-validity", "2");
		keytool("-certreq", "-alias", "signer", "-file", "signer.csr");
		keytool("-gencert", "-alias", "ca", "-infile", "signer.csr", "-outfile", "signer.cer", "-validity", "2");
		keytool("-importcert", "-alias", "signer", "-file", "signer.cer");
		keytool("-exportcert", "-alias", "ca", "-file", "ca.cer");
		run("keytool", "-importcert", "-noprompt", "-alias", "ca", "-file", "ca.cer", "-keystore", "jre/lib/security/cacerts",
			"-storepass", "changeit");

		File signed = jar("signed.jar", null, null);
		run("jarsigner", "-keystore", "keys.p12", "-storepass", "changeit", signed.getName(), "signer");
		File selfSigned = jar("self-signed.jar", null, null);
		// Signed with the CA key, whose chain is only the self-signed CA certificate: with that
		// removed, nothing is left to lead to cacerts.
		run("jarsigner", "-keystore", "keys.p12", "-storepass", "changeit", selfSigned.getName(), "ca");

		String javaHome = System.getProperty("java.home");
		System.setProperty("java.home", new File(DIR, "jre").getAbsolutePath());
		JarSecuritySession session;
		try
		{
			session = JarSecuritySession.getInstance();
		}
		finally
		{
			// Restored in finally so later tests see the real java.home even if getInstance
			// throws.
			System.setProperty("java.home", javaHome);
		}

		assertTrue(session.verifyJar(signed));
		assertFalse("changed entry", session.verifyJar(jar("changed.jar", "lib/b.txt", signed)));
		assertFalse("unsigned", session.verifyJar(jar("unsigned.jar", null, null)));
		assertFalse("signer with no trusted root", session.verifyJar(selfSigned));
		// A missing file gives false rather than an exception.
		assertFalse("missing jar", session.verifyJar(new File(DIR, "none.jar")));
	}
}

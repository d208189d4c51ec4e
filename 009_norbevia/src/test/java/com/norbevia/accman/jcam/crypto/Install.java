package com.norbevia.accman.jcam.crypto;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * The install the tests run in: the current directory is its bin/, the shipped configuration is
 * ../configuration/cogstartup.xml (a copy under target/install).
 */
public final class Install
{
	public static final String SERVICE_CAM = "<initializeDocument><serviceID>CAM</serviceID></initializeDocument>";

	private Install()
	{
	}

	public static String startupConfig() throws Exception
	{
		return new String(Files.readAllBytes(new File("../configuration/cogstartup.xml").toPath()), StandardCharsets.UTF_8);
	}

	/** Removes what configure() and the runs created, so the install is as shipped. */
	public static void reset()
	{
		for (String f : new String[] {"../configuration/csk", "../configuration/signkeypair", "../configuration/encryptkeypair",
				"../configuration/certs", "../configuration/caSerial", "../temp"})
			delete(new File(f));
	}

	/** Configures the keys from the shipped configuration unless that was done, then initializes as CAM. */
	public static CAMFactory configured() throws Exception
	{
		// The CSK keystore file marks a configured install. Keys are made once and shared by every
		// test class until reset().
		if (!new File("../configuration/csk/jCSKKeystore").exists())
		{
			CAMFactory tool = new CAMFactory();
			tool.initialize(startupConfig());
			tool.createConfiguringSession().configure();
		}
		CAMFactory factory = new CAMFactory();
		factory.initialize(SERVICE_CAM.getBytes());
		return factory;
	}

	/**
	 * Deletes children before their parent. listFiles is null for plain or missing files; failed
	 * deletes are ignored.
	 */
	private static void delete(File f)
	{
		File[] children = f.listFiles();
		if (children != null)
			for (File c : children)
				delete(c);
		f.delete();
	}
}

// Stand-in for the host's configuration API (com.norbevia.cclcfgapi), reading the install's startup configuration: a plain replacement with the members the project calls (see README).
package com.norbevia.cclcfgapi;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

import org.dom4j.DocumentException;
import org.dom4j.DocumentHelper;

/**
 * The startup configuration is ../configuration/cogstartup.xml seen from the install's bin folder,
 * which is the current directory of the run.
 */
public class CCLStartupConfiguration
{
	static File binDir()
	{
		return new File(System.getProperty("user.dir"));
	}

	/** 0 ok, 1 not found, 2 empty, 3 not well-formed, 6 internal error. */
	public static int getStartupConfigurationDocument(StringBuffer out)
	{
		File f = new File(binDir(), "../configuration/cogstartup.xml");
		if (!f.isFile())
			return 1;
		try
		{
			DataInputStream in = new DataInputStream(new FileInputStream(f));
			byte[] data = new byte[(int) f.length()];
			try
			{
				in.readFully(data);
			}
			finally
			{
				in.close();
			}
			String text = new String(data, "UTF-8");
			if (text.trim().length() == 0)
				return 2;
			DocumentHelper.parseText(text);
			out.append(text);
			return 0;
		}
		catch (DocumentException e)
		{
			return 3;
		}
		catch (IOException e)
		{
			return 6;
		}
	}
}

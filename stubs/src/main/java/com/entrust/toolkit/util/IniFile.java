// Stand-in for the Entrust toolkit (com.entrust.toolkit), a commercial PKI client that can't be had; it reaches no Entrust server: a plain replacement with the members the project calls (see README).
package com.entrust.toolkit.util;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.HashMap;

/**
 * Reads an ini file of [section] and key=value lines.
 */
public class IniFile
{
	private final HashMap values = new HashMap();

	public IniFile(String file) throws IOException
	{
		BufferedReader in = new BufferedReader(new FileReader(file));
		try
		{
			String section = "";
			for (String line = in.readLine(); line != null; line = in.readLine())
			{
				line = line.trim();
				if (line.startsWith("[") && line.endsWith("]"))
					section = line.substring(1, line.length() - 1);
				else if (line.indexOf('=') > 0)
					values.put(section + "\n" + line.substring(0, line.indexOf('=')).trim(), line.substring(line.indexOf('=') + 1).trim());
			}
		}
		finally
		{
			in.close();
		}
	}

	public String getString(String section, String key, String def)
	{
		String v = (String) values.get(section + "\n" + key);
		return v == null ? def : v;
	}
}

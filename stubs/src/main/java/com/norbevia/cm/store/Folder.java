// Stand-in for the content manager's data stores (com.norbevia.cm.store), which belong to the content manager host: the folder on this machine a store keeps its entries in, one file per entry (see README).
package com.norbevia.cm.store;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * The folder name under the content store folder, which the content manager host names in the
 * system property com.norbevia.cm.store; without it the process has no content manager and the
 * stores can't be had. An entry is the file of its URL-encoded key with the suffix ".entry".
 */
class Folder
{
	private static final String SUFFIX = ".entry";

	private final File dir;

	Folder(String name) throws IOException
	{
		String store = System.getProperty("com.norbevia.cm.store");
		if (store == null)
			throw new IOException("no content manager runs in this process");
		dir = new File(store, name);
		if (!dir.isDirectory() && !dir.mkdirs())
			throw new IOException("can't create the content store folder " + dir);
	}

	/** The entry of key, null if there is none. */
	byte[] read(String key) throws IOException
	{
		File f = file(key);
		return f.isFile() ? readFile(f) : null;
	}

	void write(String key, byte[] data) throws IOException
	{
		writeFile(file(key), data);
	}

	boolean delete(String key) throws IOException
	{
		return file(key).delete();
	}

	String[] keys() throws IOException
	{
		String[] names = dir.list();
		ArrayList keys = new ArrayList();
		for (int i = 0; names != null && i < names.length; i++)
			if (names[i].endsWith(SUFFIX))
				keys.add(URLDecoder.decode(names[i].substring(0, names[i].length() - SUFFIX.length()), "UTF-8"));
		String[] sorted = (String[]) keys.toArray(new String[keys.size()]);
		Arrays.sort(sorted);
		return sorted;
	}

	/** A file of the folder that is not an entry. */
	File other(String name)
	{
		return new File(dir, name);
	}

	private File file(String key) throws IOException
	{
		return new File(dir, URLEncoder.encode(key, "UTF-8") + SUFFIX);
	}

	static byte[] readFile(File f) throws IOException
	{
		byte[] data = new byte[(int) f.length()];
		InputStream in = new FileInputStream(f);
		try
		{
			int n = 0;
			while (n < data.length)
			{
				int r = in.read(data, n, data.length - n);
				if (r < 0)
					throw new IOException("short read of " + f);
				n += r;
			}
		}
		finally
		{
			in.close();
		}
		return data;
	}

	static void writeFile(File f, byte[] data) throws IOException
	{
		OutputStream out = new FileOutputStream(f);
		try
		{
			out.write(data);
		}
		finally
		{
			out.close();
		}
	}
}

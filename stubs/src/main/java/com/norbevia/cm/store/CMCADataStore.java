// Stand-in for the content manager's CA certificate cache (com.norbevia.cm.store), which belongs to the content manager host: a store on this machine, one file per entry under a folder (see README).
package com.norbevia.cm.store;

import java.io.File;
import java.io.IOException;
import java.util.Vector;

/**
 * The CA certificates the content manager caches for the servers, by key, in the folder ca of
 * the content store folder. Its freshness counts the changes and is kept in the file freshness
 * of that folder.
 */
public class CMCADataStore
{
	private static CMCADataStore instance = null;

	private final Folder folder;
	private final File freshnessFile;

	private CMCADataStore() throws IOException
	{
		folder = new Folder("ca");
		freshnessFile = folder.other("freshness");
	}

	public static synchronized CMCADataStore get() throws IOException
	{
		if (instance == null)
			instance = new CMCADataStore();
		return instance;
	}

	/** Stores data under a key that has none yet. */
	public synchronized void addData(String key, byte[] data) throws IOException
	{
		if (folder.read(key) != null)
			throw new IOException("the CA cache already holds " + key);
		folder.write(key, data);
		changed();
	}

	/** Deletes the entry of key; false if there was none. */
	public synchronized boolean deleteData(String key) throws IOException
	{
		if (!folder.delete(key))
			return false;
		changed();
		return true;
	}

	/** The data stored under key, null if there is none. */
	public synchronized byte[] getData(String key) throws IOException
	{
		return folder.read(key);
	}

	/** The data of every entry, in the order of getAllDataKeys. */
	public synchronized Vector getAllData() throws IOException
	{
		String[] keys = folder.keys();
		Vector all = new Vector();
		for (int i = 0; i < keys.length; i++)
			all.add(folder.read(keys[i]));
		return all;
	}

	public synchronized String[] getAllDataKeys() throws IOException
	{
		return folder.keys();
	}

	/** The number of changes made to the cache, 0 for a new one. */
	public synchronized Integer freshness() throws IOException
	{
		if (!freshnessFile.isFile())
			return new Integer(0);
		return Integer.valueOf(new String(Folder.readFile(freshnessFile), "UTF-8").trim());
	}

	private void changed() throws IOException
	{
		Folder.writeFile(freshnessFile, String.valueOf(freshness().intValue() + 1).getBytes("UTF-8"));
	}
}

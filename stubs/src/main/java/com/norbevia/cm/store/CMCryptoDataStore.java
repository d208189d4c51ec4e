// Stand-in for the content manager's crypto data store (com.norbevia.cm.store), which belongs to the content manager host: a store on this machine, one file per entry under a folder (see README).
package com.norbevia.cm.store;

import java.io.IOException;

/**
 * The common symmetric keys the content manager keeps, by alias, in the folder crypto of the
 * content store folder.
 */
public class CMCryptoDataStore
{
	private static CMCryptoDataStore instance = null;

	private final Folder folder;

	private CMCryptoDataStore() throws IOException
	{
		folder = new Folder("crypto");
	}

	public static synchronized CMCryptoDataStore get() throws IOException
	{
		if (instance == null)
			instance = new CMCryptoDataStore();
		return instance;
	}

	/** The data stored under key, null if there is none. */
	public synchronized byte[] getData(String key) throws IOException
	{
		return folder.read(key);
	}

	/** Stores data under key, replacing what was there. */
	public synchronized void setData(String key, byte[] data) throws IOException
	{
		folder.write(key, data);
	}

	/** Stores data under a key that has none yet. */
	public synchronized void addData(String key, byte[] data) throws IOException
	{
		if (folder.read(key) != null)
			throw new IOException("the crypto store already holds " + key);
		folder.write(key, data);
	}

	public synchronized String[] getAllDataKeys() throws IOException
	{
		return folder.keys();
	}
}

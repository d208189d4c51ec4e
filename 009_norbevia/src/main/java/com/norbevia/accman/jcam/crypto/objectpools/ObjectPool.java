package com.norbevia.accman.jcam.crypto.objectpools;

import com.norbevia.accman.jcam.crypto.CAMCryptoException;

import java.util.LinkedList;

/**
 * A pool of reusable objects. The first <code>maxSticky</code> objects created are
 * held by hard references; the others are soft referenced while idle.
 */
public abstract class ObjectPool
{
	private final int maxSticky;
	private int stickyCount = 0;
	private final LinkedList idle = new LinkedList();

	protected ObjectPool(int maxSticky)
	{
		this.maxSticky = maxSticky;
	}

	/**
	 * Creates a new underlying object for the pool.
	 */
	abstract Object create() throws CAMCryptoException;

	/**
	 * Gets an idle valid object from the pool, or a new one.
	 * Call <code>release()</code> on it when done.
	 */
	public PooledObject get() throws CAMCryptoException
	{
		synchronized (idle)
		{
			// Idle entries are removed as they are checked, so invalid ones are dropped for good.
			while (!idle.isEmpty())
			{
				PooledObject po = (PooledObject) idle.removeFirst();
				// A soft referenced object may have been collected while idle.
				if (po.isValid() && po.getObject() != null)
					return po;
			}
		}

		// Creation runs outside the lock so a slow create doesn't block other callers.
		Object obj = create();
		synchronized (idle)
		{
			// With maxSticky 2, the first two objects created are sticky and the third is soft
			// referenced. With 0, all are soft.
			if (stickyCount < maxSticky)
			{
				stickyCount++;
				return new StickyPooledObject(obj, this);
			}
		}
		return new SoftRefPooledObject(obj, this);
	}

	/**
	 * Takes back a released object.
	 */
	void putBack(PooledObject po)
	{
		synchronized (idle)
		{
			// Released objects go to the tail and get takes from the head, so the longest-idle one
			// is reused first.
			idle.addLast(po);
		}
	}
}

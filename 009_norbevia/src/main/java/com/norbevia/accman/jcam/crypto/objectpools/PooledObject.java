package com.norbevia.accman.jcam.crypto.objectpools;

/**
 * An object taken from an <code>ObjectPool</code>.
 */
public abstract class PooledObject
{
	private final ObjectPool pool;

	PooledObject(ObjectPool pool)
	{
		this.pool = pool;
	}

	/**
	 * Checks to see if the underlying object is still there.
	 */
	public abstract boolean isValid();

	/**
	 * Gets the underlying object.
	 */
	public abstract Object getObject();

	/**
	 * Returns this object to its pool.
	 */
	public void release()
	{
		// After this, get may hand the object to another caller, so stop using it.
		pool.putBack(this);
	}
}

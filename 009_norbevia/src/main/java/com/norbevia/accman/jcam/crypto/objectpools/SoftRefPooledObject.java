package com.norbevia.accman.jcam.crypto.objectpools;

import java.lang.ref.SoftReference;

/**
 * A pooled object that is soft referenced when not in use. If the object is in use
 * a hard reference is maintained to the object.
 */
public class SoftRefPooledObject extends PooledObject
{
	private SoftReference softRefToPooledObject;
	private Object hardRefToPooledObject;


	/**
	 * A new entry starts in use, holding the object through both references.
	 */
	SoftRefPooledObject(Object pooledObject, ObjectPool pool) {
    super(pool);
    this.softRefToPooledObject = new SoftReference(pooledObject);
    this.hardRefToPooledObject = pooledObject;
  }

	/*(non-Javadoc)
	 * @see com.norbevia.accman.jcam.crypto.objectpools.PooledObject#isValid()
	 */
	public boolean isValid()
	{
    if (hardRefToPooledObject != null)
      return true;
		// After release only the soft reference remains, and the garbage collector may clear it
		// under memory pressure. The entry then reports itself invalid.
		return (softRefToPooledObject.get()!=null);

	}

	/*(non-Javadoc)
	 * @see com.norbevia.accman.jcam.crypto.objectpools.PooledObject#getObject()
	 */
	public Object getObject() {
    if (hardRefToPooledObject != null)
      return hardRefToPooledObject;
		// This returns null once the entry has been released and the soft reference cleared.
		return softRefToPooledObject.get();
	}

	/**
	 * Releases this pooled object, dropping the hard reference to it.
	 */
	public void release() {
		// Dropping the hard reference before returning to the pool leaves the idle object
		// collectable.
		hardRefToPooledObject = null;
		super.release();
	}
}

package com.norbevia.accman.jcam.crypto.objectpools;

/**
 * A pooled object that always keeps a hard reference to its underlying object.
 */
public class StickyPooledObject extends PooledObject
{
    private Object obj;

    StickyPooledObject(Object obj, ObjectPool pool) {
    	super(pool);
    	this.obj = obj;
    }

    /**
     * Checks to see if the underlying object is still there.
     *
     * This always returns true since the object is held by a hard reference.
     */
    public boolean isValid() {
			// The hard reference is never dropped, so the object is never collected while this
			// entry exists.
			return true;
    }

    /**
     * Gets the underlying object.
     */
    public Object getObject() {
    	return obj;
    }
}

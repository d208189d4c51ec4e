package com.norbevia.cgs.FrameWork;

public abstract class JCGSObject {
    /**
     * A value of 0 means no native object; every getHandle call checks for it.
     */
    protected long m_handle = 0;           // handle of the native object instance
    protected String m_id = null;

    public JCGSObject (long handle) {
        setHandle (handle);
    }

    /**********************************************************************
    * Set the id.
    **********************************************************************/
    public void setId (String id) {
        m_id = id;
    }

    /**********************************************************************
    * Get the id.
    **********************************************************************/
    public String getId() {
        return m_id;
    }

    /**********************************************************************
    * Check for encapsulated native object instance existence.
    **********************************************************************/
    public void ValidateObject() {
        if (m_handle == 0) {
            // Unchecked, so callers are not forced to handle a missing handle.
            throw new RuntimeException ("null handle");
        }
    }

    /**********************************************************************
    * Return the native object handle, throwing if it is not set.
    **********************************************************************/
    public long getHandle() {
        ValidateObject();
        return m_handle;
    }

    /**********************************************************************
    * Set the CGS Handle inside this wrapper, throwing if it is 0.
    **********************************************************************/
    public void setHandle (long handle) {
        // The field is assigned before the check, so a rejected 0 is still stored and later
        // getHandle calls will also throw.
        m_handle = handle;
        ValidateObject();
    }
}

package com.norbevia.accman.jcam.crypto.casync;

import com.norbevia.accman.jcam.crypto.misc.IPFTraceFunction;
import com.norbevia.accman.res.MessageSet;

import java.lang.reflect.Method;
import java.util.Vector;

/**
* Wraps the CMCADataStore java class. This is all done using
*  Java reflection because the class does not exist at compile
* and link time
*/

public class CaCacheWrapper {

    /**
     * These are resolved once in the constructor and then reused for every call on the store
     * object held in _this.
     */
    private Method _addData;
    private Method _deleteData;
    private Method _getData;
    private Method _getAllData;
    private Method _getAllDataKeys;
    private Method _freshness;

    private Object _this;

    private static CaCacheWrapper singleton = null;

/**
 * This method instantiates an instance of the <code>CMCADataStore</code> using reflection.
 * We don't statically link to the class at run time because it doesn't exist when we build
 * Crypto.
 * @returns void
*/

    private CaCacheWrapper() throws CaCacheWrapperException {


        try {
            // The class is looked up by name when the code runs, so this fails unless that class
            // is on the classpath at construction time.
            Class cmClass = Class.forName("com.norbevia.cm.store.CMCADataStore");

            Class[] strParams = new Class[1];
            // stringClass and byteArrayClass are filled lazily and then reused. "[B" is the JVM
            // name for byte[].
            strParams[0] = (stringClass == null) ? (stringClass = classForName("java.lang.String")) : stringClass;

            Class[] strByteArrParams = new Class[2];
            strByteArrParams[0] = (stringClass == null) ? (stringClass = classForName("java.lang.String")) : stringClass;
            strByteArrParams[1] = (byteArrayClass == null) ? (byteArrayClass = classForName("[B")) : byteArrayClass;

            Class[] emptyParams = new Class[0];

            Method get = cmClass.getMethod("get", emptyParams);

            // get() is static, so it is invoked with a null target. Its result is the store
            // instance used by every later invoke.
            _this = get.invoke(null);

            _addData    = cmClass.getMethod("addData", strByteArrParams);
            _deleteData = cmClass.getMethod("deleteData", strParams);
            _getData    = cmClass.getMethod("getData", strParams);
            _getAllData = cmClass.getMethod("getAllData", emptyParams);
            _getAllDataKeys = cmClass.getMethod("getAllDataKeys", emptyParams);
            _freshness      = cmClass.getMethod("freshness", emptyParams);

        } catch ( Exception e ) {
            IPFTraceFunction.fatalException(
                      "CaCacheWrapper: error loading CMCADataStore class with reflection." +
                      "Ensure the class is available and our classpath is set correctly." +
                      "This probably indicates an environmental configuration problem." +
                      "This may also indicate that CM has not started yet", e);
            throw new CaCacheWrapperException(e, MessageSet
                        .getMessage("CAM_CRP_cm_store_wrapper_load_error"));

        }

        // getMethod never returns null, so in practice this check only catches a null returned by
        // get().
        if (  _this == null
                || _addData == null
                || _deleteData == null
                || _getData == null
                || _getAllData == null
                || _getAllDataKeys == null
                || _freshness == null )
        {
            IPFTraceFunction.trace(
                "loaded CMCADataStore class with reflection." +
                "But at least one method pointer is null. Is the version of CM installed matching the rest of the product? Has CM started?");
            throw new CaCacheWrapperException(MessageSet
                                    .getMessage("CAM_CRP_cm_store_wrapper_loaded_error"));
        }

    }

/**
 * This method gets an instance of <code>CaCacheWrapper</code>.
 * @returns CaCacheWrapper@throws CaCacheWrapperException
 */

    public static synchronized CaCacheWrapper getInstance() throws CaCacheWrapperException {
        // If construction fails, singleton stays null and the next call tries the reflection
        // lookup again.
        if ( singleton == null )
            singleton = new CaCacheWrapper();
        return singleton;
    }


/**
 * This method will cause CM to add a new public key to it's backing store cache.
 * @returns void@param key - the subject name of the cert, as returned by getName,
 * in normal Dn form.@param data - the base64 encoded certificate to add
 * @throws CaCacheWrapperException
 */

    public void addData( String key, byte [] data ) throws CaCacheWrapperException {

        try {
//  this method should return something instead of throwing exceptions
            _addData.invoke (_this, key, data );

        } catch (Exception e) {
            String msg = "CaCacheWrapper:addData: error invoking CMCADataStore addData method." ;
            IPFTraceFunction.fatalException(msg, e);
            throw new CaCacheWrapperException(e, MessageSet
                    .getMessage("CAM_CRP_cm_store_wrapper_addData_error"));
        }
    }


/**
 * This method will cause CM to delete the certificate identified by the
 * name specified for a given entry in the backing store cache.
 * @returns true if the entry is deleted, or false if no entry exists matching the given index
 * @param key - the subject name of the cert
 * @throws CaCacheWrapperException
 */

    boolean deleteData ( String key ) throws CaCacheWrapperException {

        Boolean b = null;
        try {

            b = (Boolean) _deleteData.invoke ( _this, key );

        } catch (Exception e) {
            IPFTraceFunction.fatalException("CaCacheWrapper:addData: error invoking CMCADataStore deleteData method", e);
            throw new CaCacheWrapperException(e, MessageSet
                    .getMessage("CAM_CRP_cm_store_wrapper_deleteData_error"));
          }

        // A null return from deleteData makes this unboxing throw NullPointerException, which is
        // outside the catch above.
        return (b.booleanValue());
    }

/**
 * This method gets data cached by CM identified by the given name.
 * @returns the data stored against the given key
 * @param key - the subject name of the cert
 * @throws CaCacheWrapperException
 */

    byte [] getData (  String key ) throws CaCacheWrapperException {
        try{
            // Any exception from the target, including a thrown InvocationTargetException, is
            // logged and wrapped as a CaCacheWrapperException.
            return (byte []) _getData.invoke ( _this, key );
        } catch (Exception e) {
            IPFTraceFunction.fatalException("CaCacheWrapper:addData: error invoking CMCADataStore getData method", e);
            throw new CaCacheWrapperException(e, MessageSet
                    .getMessage("CAM_CRP_cm_store_wrapper_getData_error"));
       }
    }


/**
 * This method gets all data currenty cached by CM.
 * @returns vector holding the data stored in the cache
 * @throws CaCacheWrapperException
 */

    public Vector getAllData() throws CaCacheWrapperException {

        try {
          return (Vector) _getAllData.invoke ( _this );
        } catch (Exception e) {
            IPFTraceFunction.fatalException("CaCacheWrapper:addData: error invoking CMCADataStore getAllData method", e);
            throw new CaCacheWrapperException(e, MessageSet
                    .getMessage("CAM_CRP_cm_store_wrapper_getAllData_error"));
        }

    }

/**
 * This method gets all of data keys currently cached by CM. It is
 * like getAllData in that it gets all the current data in the cache
 * but doesn't return the data itself.
 * @returns array of strings representing keys currently used to
 * store data in the cache@throws CaCacheWrapperException
 */

    String [] getAllDataKeys() throws CaCacheWrapperException {

        try {
            return (String[]) _getAllDataKeys.invoke ( _this );
        } catch (Exception e) {
            IPFTraceFunction.fatalException("CaCacheWrapper:addData: error invoking CMCADataStore getAllDataKeys method", e);
            throw new CaCacheWrapperException(e, MessageSet
                    .getMessage("CAM_CRP_cm_store_wrapper_getAllDataKeys_error"));
        }
}

/**
 * This method returns the freshness of the data currently cached by CM.
 * @returns freshness value@throws CaCacheWrapperException
 */

    public Integer freshness() throws CaCacheWrapperException {

        try {
            return (Integer) _freshness.invoke ( _this );

        } catch ( Exception e) {
            IPFTraceFunction.fatalException("CaCacheWrapper:addData: error invoking CMCADataStore freshness method", e);
            throw new CaCacheWrapperException(e, MessageSet
                    .getMessage("CAM_CRP_cm_store_wrapper_freshness_error"));
        }
    }

    // utility methods for Class.forName methods used above.
    static Class stringClass;
    static Class byteArrayClass;

    static Class classForName(String className) {
        try {
            return Class.forName(className);
        }
        catch( ClassNotFoundException e ) {
            // A missing core class is turned into an Error, which the Exception catch in the
            // constructor does not catch.
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

}

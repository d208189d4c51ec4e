/*
 * Gives package-level access to a crypto data store class located by name at run time and called
 * only through reflection. get() lazily builds one shared wrapper. Its constructor invokes the
 * store's static no-argument get method to obtain the store object and resolves four instance
 * methods. getData, setData, addData and getAllDataKeys then invoke those methods on that object,
 * and any exception inside these calls reaches callers as CMStoreWrapperException with the same
 * MessageSet text.
 */
package com.norbevia.accman.jcam.crypto.misc;

import com.norbevia.accman.res.MessageSet;

import java.lang.reflect.Method;

/* This class provides a reflective interface to the CM crypto data store.
 */

public class CMStoreWrapper 
{
	private Method	_getData;
	private Method	_setData;
	private Method	_addData;
	private Method	_getAllDataKeys;
	private Object	_this;

	private static CMStoreWrapper singleton = null;
	/**
	 * Class objects for String and byte[], cached on the first lookup and reused by later ones.
	 */
	static Class stringClass;
	static Class byteArrayClass;

	private CMStoreWrapper() throws CMStoreWrapperException 
	{
		try
		{
			Class cmClass = Class.forName("com.norbevia.cm.store.CMCryptoDataStore");

			Class[] strParams = {stringClass == null ? stringClass = classForName("java.lang.String") : stringClass};
			// "[B" is the JVM binary name for byte[], so setData and addData are resolved with
			// (String, byte[]) parameters.
			Class[] strByteArrParams = {stringClass == null ? stringClass = classForName("java.lang.String") : stringClass, byteArrayClass == null ? byteArrayClass = classForName("[B") : byteArrayClass};
			Method get = cmClass.getMethod("get", new Class[]{});
			// The null receiver works because get is invoked as a static method; its result
			// becomes the target of every later call.
			_this = get.invoke(null, new Object[]{});
			_getData = cmClass.getMethod("getData", strParams);
			_setData = cmClass.getMethod("setData", strByteArrParams);
			_addData = cmClass.getMethod("addData", strByteArrParams);
			_getAllDataKeys = cmClass.getMethod("getAllDataKeys", new Class[]{});
		}
		catch (Exception e)
		{
			throw new CMStoreWrapperException(e, MessageSet.getMessage("CAM_CRP_cm_store_wrapper_error"));
		}
		// A null store object returned by get is rejected here, so a constructed wrapper always
		// has a target.
		if (_this == null || _getData == null || _setData == null || _addData == null || _getAllDataKeys == null)
			throw new CMStoreWrapperException(MessageSet.getMessage("CAM_CRP_cm_store_wrapper_error"));
	}

	/**
	 * Synchronized on the class so concurrent first calls build a single instance; a failed
	 * construction leaves singleton null, and the next call tries again.
	 */
	static synchronized CMStoreWrapper get() throws CMStoreWrapperException
	{
		if(singleton == null)
			singleton = new CMStoreWrapper();

		return singleton;
	}

	byte[] getData(String key) throws CMStoreWrapperException
	{
		byte[] ret = null;
		try {
			// A store exception arrives as InvocationTargetException and a wrong return type as
			// ClassCastException; both are caught and wrapped.
			ret = (byte[])_getData.invoke(_this, new Object[]{key});
		}
		catch (Exception e) {
			throw new CMStoreWrapperException(e, MessageSet.getMessage("CAM_CRP_cm_store_wrapper_error"));
		}
		return ret;
	}

	void setData(String key, byte[] data) throws CMStoreWrapperException
	{
		try {
			_setData.invoke(_this, new Object[]{key, data});
		}
		catch (Exception e) {
			throw new CMStoreWrapperException(e, MessageSet.getMessage("CAM_CRP_cm_store_wrapper_error"));
		}
	}

	void addData(String key, byte[] data) throws CMStoreWrapperException
	{
		try {
			_addData.invoke(_this, new Object[]{key, data});
		}
		catch (Exception e) {
			throw new CMStoreWrapperException(e, MessageSet.getMessage("CAM_CRP_cm_store_wrapper_error"));
		}
	}

	String[] getAllDataKeys()	 throws CMStoreWrapperException
	{
		String[] ret = null;
		try {
			ret = (String[])_getAllDataKeys.invoke(_this, new Object[]{});
		}
		catch (Exception e) {
			throw new CMStoreWrapperException(e, MessageSet.getMessage("CAM_CRP_cm_store_wrapper_error"));
		}
		return ret;
	}

	static Class classForName(String className) {

		try
		{
			return Class.forName(className);
		}
		catch(ClassNotFoundException ex)
		{
			// Rethrown as an Error, which the constructor's catch of Exception does not intercept,
			// so a missing String or byte[] class escapes unwrapped.
			throw new NoClassDefFoundError(ex.getMessage());
		}
	}
}

/*
 * Declares native bindings for byte buffers, file locking, algorithm checks and key lengths;
 * lockFile passes a fresh JNIFileLock to native _lockFile and returns it.
 */
package com.norbevia.accman.jcam.crypto.jni;

public class JNISystemProperties 
{
  public native byte[] getByteBuffer();
  public native byte[] getByteBuffer2(int len);

  // File locking
  public native static void _lockFile(String filename, JNIFileLock lock, StringBuffer message);
  public native static void unlockFile(JNIFileLock lock);
  public native static boolean checkAlgorithm(String algorithm, StringBuffer message);
  public native static int getKeyLength();
  public native static int getRSAKeyLength();
  public native static int getFIPSKeyLength();
  public native static int getDSAKeyLength();

  static
  {
    // Runs at class initialization, so the library is loaded before any native method is called;
    // if it cannot be found, initialization fails with UnsatisfiedLinkError.
    System.loadLibrary("JCAM_Crypto_JNI");
  }
  
  public static JNIFileLock lockFile(String filename, StringBuffer message)
  {
  	JNIFileLock lock = new JNIFileLock();
    
  	_lockFile(filename, lock, message);
  	return lock;
  }
}

package com.norbevia.accman.jcam.crypto.jni;

/**
 * Handle of a lock taken by JNISystemProperties.lockFile; the native code keeps the open file
 * descriptor in fd (-1 when nothing is held).
 */
public class JNIFileLock
{
  /**
   * Starts at -1, so a new handle holds no lock until the native code sets a descriptor.
   */
  int fd = -1;

  public JNIFileLock()
  {
  }
}

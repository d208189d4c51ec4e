package com.norbevia.accman.jcam.crypto.misc;

import java.util.Arrays;

/**
 * A wrapper class that allows to use a byte array as public key in a HashMap or HashSet. Class equality
 * ensures that byte array comparison is not an identity check, but an actual check if the contained byte
 * arrays have the same contents. 
 *
 */
public class CAMPublicKey
{
  byte[] encodedPublicKey;

  CAMPublicKey (byte[] theEncodedPublicKey)
  {
    this.encodedPublicKey = theEncodedPublicKey;
  }
  
  /**
   * Note: Hash code is derived from the contents of the encoded key, consistent with equals.
   */
  public int hashCode ()
  {
    int theHash = 0;
    
    for (int i = 0; i < this.encodedPublicKey.length; i++)
    {
      // Each byte is sign-extended and the sum wraps on overflow. With bytes {1, 2} the hash is
      // 1*13+2 = 15.
      theHash = theHash * 13 + this.encodedPublicKey[i];
    }

    return theHash;
  }


  public boolean equals (Object theOtherObject)
  {
    if (this == theOtherObject)
    { return true; }
    
    if (theOtherObject == null)
    {
      return false;
    }
    
    if (getClass () != theOtherObject.getClass ())
    {
      return false;
    }
    
    CAMPublicKey theOtherCAMPublicKey = (CAMPublicKey) theOtherObject;
    
    // This length check is a shortcut; Arrays.equals also returns false for arrays of different
    // lengths.
    if (this.encodedPublicKey.length != theOtherCAMPublicKey.encodedPublicKey.length)
    {
      return false;
    }
    
    return Arrays.equals (this.encodedPublicKey, theOtherCAMPublicKey.encodedPublicKey);
  }
}

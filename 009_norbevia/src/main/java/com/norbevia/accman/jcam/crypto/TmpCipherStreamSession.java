package com.norbevia.accman.jcam.crypto;

import com.norbevia.accman.jcam.crypto.misc.Configuration;
import com.norbevia.accman.jcam.crypto.misc.JVMEnvironment;
import com.norbevia.accman.jcam.crypto.misc.KeyStoreReader;
import com.norbevia.accman.res.MessageSet;

import java.io.InputStream;
import java.io.OutputStream;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.CipherOutputStream;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.RC2ParameterSpec;

/**
* <p>
* Encapsulates functionality used to create and use a secure cipher session
* which provides encrypted streams. The streams created by this class use a
* temporary session key generated with the configured CSK algorithm and size.
*
* <p>
* This class is meant to be accessed from CAMCrypto - a wrapper interface.
*
* <p>
*/


public class TmpCipherStreamSession  {

    /**
     * The key and IV are made once per instance, so every stream from this object shares them and
     * data can only be read back through this same instance.
     */
    TmpCipherStreamSession() throws CAMCryptoException {

      String alg = null;
      try {
        Configuration config = Configuration.getInstance();
        alg = config.getCSKAlgorithm();
        //the following line is used to ensure csks are monitored for expiration
        SecretKey csk = KeyStoreReader.getCSKWithExpiryCheck();
        // The CSK is fetched first because its encoded length sets the RC2 effective key bits
        // below.
        KeyGenerator keyGen = KeyGenerator.getInstance(alg, "CAMCryptoBC");

        int cskSize = config.getCSKSize();
        keyGen.init(cskSize);
        sessionTmpKey = keyGen.generateKey();

        /*
         * We have to take a slightly different configuration path when
         * working with RC2. If we're using RC2, we'll need to create
         * the RC2ParameterSpec, store it away, and then use it in the
         * Cipher creation & initialization methods.
         */

        if ( alg.equalsIgnoreCase("RC2") ) {

          // RC2 takes an 8-byte IV, its block size. Effective bits come from the CSK length, not
          // the session key size: a 16-byte CSK gives 128 bits.
          SecureRandom random = JVMEnvironment.getInstance().getSecureRandom();
          byte[] iv = new byte[8];
          random.nextBytes(iv);

          // Effective key bits follow the length of the CSK.
          aps = new RC2ParameterSpec(csk.getEncoded().length * 8,iv);
        }
        else if ( alg.indexOf('/') < 0 ) {
          // Only a bare algorithm name gets an IV; a name with '/' is already a full
          // transformation and is used as is, with no parameters.
          int blockSize = Cipher.getInstance(alg, "CAMCryptoBC").getBlockSize();
          // A block size of 0 marks a stream cipher, which takes no IV and falls through to the
          // plain init in the stream methods.
          if ( blockSize > 0 ) {
            byte[] iv = new byte[blockSize];
            JVMEnvironment.getInstance().getSecureRandom().nextBytes(iv);
            ivSpec = new IvParameterSpec(iv);
            ivTransform = alg + "/CBC/PKCS7Padding";
          }
        }

      }
      catch ( Exception e ) {
        // alg is still null in the message if reading the configuration failed.
        throw new CAMCryptoException(e,
                                     MessageSet.getMessage(
                                                   "CAM_CRP_could_not_create_tmp_cipher_key",
                                                    new String[] { alg }));
      }
      return ;
    }

    /**
    * Creates a secure encrypted output stream using the configured encryption
    * algorithm with the temporary session key.
    *
    */
    public CipherOutputStream createEncryptingOutputStream(OutputStream os) throws CAMCryptoException {

      try {

        CipherOutputStream cos;

        Cipher ci = null;
        // The branch order must match createDecryptingInputStream; aps is checked before ivSpec.
        if ( aps != null ) {
          ci = Cipher.getInstance("RC2/CBC/PKCS7Padding", "CAMCryptoBC");
          ci.init(Cipher.ENCRYPT_MODE, sessionTmpKey, aps);
        }
        else if ( ivSpec != null ) {
          ci = Cipher.getInstance(ivTransform, "CAMCryptoBC");
          ci.init(Cipher.ENCRYPT_MODE, sessionTmpKey, ivSpec);
        }
        else {
          Configuration config = Configuration.getInstance();
          // The algorithm is read again here, so a configuration change after construction would
          // not match the algorithm the key was made for.
          ci = Cipher.getInstance(config.getCSKAlgorithm(), "CAMCryptoBC");
          ci.init(Cipher.ENCRYPT_MODE, sessionTmpKey);
        }

        cos = new CipherOutputStream(os, ci);
        return cos;

      }
      catch ( Exception e ) {
        throw new CAMCryptoException(e, MessageSet.getMessage(
                             "CAM_CRP_no_build_cipher_obj"));
      }
    }

    /**
    * Creates a secure decrypting input stream using the temporary session key.
    *
    */
    public CipherInputStream createDecryptingInputStream(InputStream is) throws CAMCryptoException {

      try {

          CipherInputStream cis;

          Cipher ci = null;
          // Decryption needs the same key, IV and transformation as the encrypting side.
          if ( aps != null ) {
            ci = Cipher.getInstance("RC2/CBC/PKCS7Padding", "CAMCryptoBC");
            ci.init(Cipher.DECRYPT_MODE, sessionTmpKey, aps);
          }
          else if ( ivSpec != null ) {
            ci = Cipher.getInstance(ivTransform, "CAMCryptoBC");
            ci.init(Cipher.DECRYPT_MODE, sessionTmpKey, ivSpec);
          }
          else {
            Configuration config = Configuration.getInstance();
            ci = Cipher.getInstance(config.getCSKAlgorithm(), "CAMCryptoBC");
            ci.init(Cipher.DECRYPT_MODE, sessionTmpKey);
          }
          cis = new CipherInputStream(is, ci);
          return cis;


      }
      catch ( Exception e ) {
        throw new CAMCryptoException(e, MessageSet.getMessage(
                               "CAM_CRP_no_build_cipher_obj"));
      }
    }


    private SecretKey sessionTmpKey = null;

    RC2ParameterSpec aps = null;

    private IvParameterSpec ivSpec = null;

    private String ivTransform = null;
}

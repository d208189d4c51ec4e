/*
 * Shared base for trusted sessions: it holds the current CSK digest and an HMAC Mac keyed with
 * that CSK, caches one Mac per CSK digest across all instances, checks key-pair validity, and
 * parses XML bytes with pooled builders. The constructor loads the CSK and sets the digest, Mac
 * and HMAC length. updateCSK later re-reads the CSK and replaces the pair only when its digest
 * changes. getMacGivenCSKDigest is the one path that builds and caches Mac objects, so the current
 * Mac and the Macs for incoming digests come from the same static map.
 */
package com.norbevia.accman.jcam.crypto.xml;

import com.norbevia.accman.jcam.crypto.CAMCryptoException;
import com.norbevia.accman.jcam.crypto.DefaultAdditionalInfoHandler;
import com.norbevia.accman.jcam.crypto.misc.CAMCryptoUtilities;
import com.norbevia.accman.jcam.crypto.misc.Configuration;
import com.norbevia.accman.jcam.crypto.misc.IPFAuditFunction;
import com.norbevia.accman.jcam.crypto.misc.IPFTraceFunction;
import com.norbevia.accman.jcam.crypto.misc.JVMEnvironment;
import com.norbevia.accman.jcam.crypto.misc.KeyExpiryChecker;
import com.norbevia.accman.jcam.crypto.misc.KeyStoreReader;
import com.norbevia.accman.jcam.crypto.objectpools.DocumentBuilderPool;
import com.norbevia.accman.jcam.crypto.objectpools.PooledObject;
import com.norbevia.accman.res.MessageSet;

import java.io.ByteArrayInputStream;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.HashMap;

import javax.crypto.Mac;
import javax.crypto.SecretKey;
import javax.xml.parsers.DocumentBuilder;

import org.w3c.dom.Document;

/**
 * Base class providing common methods and data used in trusted session
 * sub-classes.
 */
public class
BaseTrustedSession extends DefaultAdditionalInfoHandler
{

  protected
  BaseTrustedSession () throws CAMCryptoException
  {
    SecretKey sk = KeyStoreReader.getCSKWithExpiryCheck ();
    currentCskDigest = CAMCryptoUtilities.digestCSK (sk);
    currentCskMac = getMacGivenCSKDigest (currentCskDigest);
    // Note that currentCskMac and all Mac objects in macMap will have the
    // same getMacLength() value; it is used when decoding incoming
    // encoded CSK_HMAC_Digest fields.
    hmacLength = currentCskMac.getMacLength ();

    random = JVMEnvironment.getInstance ().getSecureRandom ();
  }


  protected void
  updateCSK () throws CAMCryptoException
  {
    byte [] up2date_currentCskDigest = null;
    // A failure reading the CSK is audit-logged and rethrown, which leaves the cached digest and
    // Mac unchanged.
    try
    {
      SecretKey sk = KeyStoreReader.getCSKWithExpiryCheck ();
      up2date_currentCskDigest = CAMCryptoUtilities.digestCSK (sk);
    }
    catch (CAMCryptoException e)
    {
      new IPFAuditFunction ("setMessageTrust", this).logExit (e);
      throw e;
    }

    // Digests are compared rather than keys, so reloading the same key keeps the existing Mac;
    // only a changed key replaces both fields, and the new Mac is looked up or built through the
    // shared cache.
    if (!Arrays.equals(up2date_currentCskDigest, currentCskDigest))
    {
      currentCskDigest = up2date_currentCskDigest;
      currentCskMac = getMacGivenCSKDigest (currentCskDigest);
    }
  }


  protected void
  validateIdentity () throws CAMCryptoException
  {
    Configuration config = Configuration.getInstance ();

    // The CA expiry check runs only in the out-of-the-box setup, with no third-party CA and an
    // invalid CA key pair; a failure is only traced, so validation goes on.
    if ( config.getUsingOutOfTheBoxSetup () &&
         !config.getUsingThirdPartyCA () &&
         !config.isCAKeyPairValid ())
    {
      try
      {
        KeyExpiryChecker.checkForCAKeyExpiry ();
      }
      catch (CAMCryptoException e)
      {
        IPFTraceFunction.trace ("Error checking CA rollover.");
      }
    }

    if (!config.isIdentityKeyPairValid ())
    {
      // In the out-of-the-box setup an invalid identity key pair is tolerated: an encryption-key
      // expiry check is attempted and its failure ignored. With a third-party CA, or outside that
      // setup, it is a hard error.
      if ( config.getUsingOutOfTheBoxSetup () &&
           !config.getUsingThirdPartyCA ()     )
      {
        try
        {
          KeyExpiryChecker.checkForEncryptionKeyExpiry ();
        }
        catch (CAMCryptoException e)
        {
          IPFAuditFunction.trace ("Error checking Encryption rollover.Ignore if this is the first install running configuration tool for first time");
        }
      }
      else
      {
        CAMCryptoException e = new CAMCryptoException (MessageSet.getMessage ("CAM_CRP_encryption_key_expired_using_third_party_ca"));
        e.printStackTrace ();
        throw e;
      }
    }
  }


  /**
   * Parse a byte array representing a SOAP document as DOM Document object,
   *  using a pooled DocumentBuilder object.
   */
  protected Document
  domParse (byte [] document) throws Exception
  {
    ByteArrayInputStream bais = new ByteArrayInputStream (document);
    PooledObject pooledDocBuilder =
      DocumentBuilderPool.getInstance ().get ();

    DocumentBuilder docBuilder = (DocumentBuilder) pooledDocBuilder.getObject ();
    Document doc = docBuilder.parse (bais);
    pooledDocBuilder.release ();
    return doc;
  }

  /**
   * Get a JCA Mac object initialized with the CSK corresponding to the given
   *  CSK digest.
   *
   * Mac objects are cached and reused for a given digest.
   */
  protected Mac
  getMacGivenCSKDigest (byte [] cskDigest) throws CAMCryptoException
  {
    try
    {
      // The digest bytes become a String in the platform default charset only so they can serve as
      // the map key.
      String digestStr = new String (cskDigest);

      Mac mac;
      // Locking the static map makes lookup and insert one atomic step, so concurrent callers
      // asking for the same digest get a single Mac. That Mac is shared, so callers must serialize
      // their own use of it.
      synchronized (macMap)
      {
        mac = (Mac) macMap.get (digestStr);

        Configuration config = Configuration.getInstance ();

        if (mac == null)
        {
          String jceProvider = JVMEnvironment.getInstance().getJCEProvider();
          String hmacAlg = config.getHMACAlgorithm();
          mac = Mac.getInstance (hmacAlg, jceProvider);

          SecretKey sk = KeyStoreReader.getCSKGivenCSKDigest (cskDigest);
          mac.init (sk);

          macMap.put (digestStr, mac);
        }
      }

      return mac;
    }
    catch (CAMCryptoException e)
    {
      // CAM errors pass through unchanged; algorithm, provider or init failures are wrapped in a
      // CAM error.
      throw e;
    }
    catch (Exception e)
    {
      throw new CAMCryptoException (e,
        MessageSet.getMessage ("CAM_CRP_no_build_mac_obj"));
    }
  }


  protected byte []
  getCurrentCSKDigest ()
  {
    return currentCskDigest;
  }


  protected Mac
  getCurrentCSKMac ()
  {
    return currentCskMac;
  }

  protected int hmacLength;

  private static final int SALT_LENGTH = 8;

  /**
   * Keyed by digest string and only ever added to, so it gains one entry for each distinct CSK
   * digest it is asked about.
   */
  private static HashMap macMap = new HashMap ();
  private byte [] currentCskDigest;
  private Mac currentCskMac;

  private SecureRandom random = null;
};

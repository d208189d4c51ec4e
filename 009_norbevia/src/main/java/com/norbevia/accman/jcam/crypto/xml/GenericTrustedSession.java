package com.norbevia.accman.jcam.crypto.xml;

import com.norbevia.accman.jcam.crypto.CAMCryptoException;
import com.norbevia.accman.jcam.crypto.misc.CryptoWrapper;
import com.norbevia.accman.jcam.crypto.misc.EncodedCSK_HMAC_Digest;
import com.norbevia.accman.jcam.crypto.misc.IPFAuditFunction;
import com.norbevia.accman.jcam.crypto.misc.IPFFunction;
import com.norbevia.accman.jcam.crypto.misc.IPFTraceFunction;
import com.norbevia.accman.jcam.crypto.objectpools.CanonicalizerPool;
import com.norbevia.accman.jcam.crypto.objectpools.PooledObject;
import com.norbevia.accman.res.MessageSet;

import java.security.MessageDigest;

import javax.crypto.Mac;

import org.apache.xml.security.Init;
import org.apache.xml.security.c14n.Canonicalizer;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Trusted session which creates and verifies HMAC based trust tokens
 * over canonicalized XML.
 */
public class
GenericTrustedSession
extends BaseTrustedSession
{
  public
  GenericTrustedSession (String serviceID) throws CAMCryptoException
  {
    super ();
  }



  /**
   * The token format is the concatenated byte array of the following:
   *   1 byte version number.
   *   Encoding of the CSK_HMAC_Digest.
   * The result is returned as the BASE64 encoding of the above binary
   * datastructure.
   */
  public byte []
  createTrustToken (byte [] token) throws CAMCryptoException
  {
    IPFFunction ipfFunction = new IPFTraceFunction ("createTrustToken", this);
    ipfFunction.addParameter ("token", new String (token));
    ipfFunction.logEntry ();
    ipfFunction = null;

    try
    {
      if (token == null || token.length == 0)
        throw new CAMCryptoException (MessageSet.getMessage ("CAM_CRP_null_soap_request"));
    }
    catch (CAMCryptoException e)
    {
      new IPFAuditFunction ("createTrustToken", this).logExit (e);
      throw e;
    }

    // Identity checks and the CSK refresh run before hashing, so the token is signed with the
    // current CSK. That key's digest is then embedded for the verifier.
    validateIdentity ();

    updateCSK ();

    byte [] c14nXml = camCanonicalizer (token);

    Mac mac = getCurrentCSKMac ();
    byte [] hmacResult;

    // Guard against different threads racing on the same Mac object instance.
    synchronized (mac)
    {
      // Mac objects come from the shared static cache and other sessions may use them. Reset
      // discards any partial state before input is fed.
      mac.reset ();
      // The HMAC covers the version byte, the class id and the CAM-canonical XML, in that order.
      // verifyTrustToken must feed the same sequence, or every token fails.
      mac.update (VERSION);
      mac.update (classId.getBytes());
      mac.update (c14nXml);
      hmacResult = mac.doFinal ();
    }

    // Read after updateCSK, so the digest names the key of the Mac used above.
    byte [] currentCskDigest = getCurrentCSKDigest ();

    EncodedCSK_HMAC_Digest cskHmacDigest =
      new EncodedCSK_HMAC_Digest (currentCskDigest, hmacResult);
    byte [] encCSKHmacDigest = cskHmacDigest.getEncodedHMACDigest ();

    // Prepend the buffer with a 1 byte version indicator.
    int tokenlen = 1 + encCSKHmacDigest.length;
    // Example: a 52-byte encoded digest gives a 53-byte token, which Base64 encodes to 72 bytes.
    byte [] secureToken = new byte [tokenlen];
    int pos = 0;

    secureToken [pos] = VERSION;
    pos++;

    System.arraycopy (encCSKHmacDigest, 0, secureToken, pos, encCSKHmacDigest.length);

    byte [] cammacenc = CryptoWrapper.encodeBase64 (secureToken);

    new IPFTraceFunction ("createTrustToken", this).logExit (cammacenc);
    return cammacenc;
  }



  /**
   * Verify token-xml secure conversation by calculating HMAC and comparing
   * it to provided HMAC in token.
   */
  public boolean
  verifyTrustToken (byte [] token, byte [] xml) throws CAMCryptoException
  {
    IPFFunction ipfFunction = new IPFTraceFunction ("verifyTrustToken", this);
    ipfFunction.addParameter ("token", new String (token));
    ipfFunction.addParameter ("xml", new String (xml));
    ipfFunction.logEntry ();
    ipfFunction = null;

    try
    {
      if (token == null || token.length == 0)
        throw new CAMCryptoException (MessageSet.getMessage ("CAM_CRP_null_soap_request"));
    }
    catch (CAMCryptoException e)
    {
      new IPFAuditFunction ("verifyTrustToken", this).logExit (e);
      throw e;
    }

    try
    {
      if (xml == null || xml.length == 0)
        throw new CAMCryptoException (MessageSet.getMessage ("CAM_CRP_null_soap_request"));
    }
    catch (CAMCryptoException e)
    {
      new IPFAuditFunction ("verifyTrustToken", this).logExit (e);
      throw e;
    }

    byte [] decodedToken = null;
    try
    {
      decodedToken = CryptoWrapper.decodeBase64 (token);
    }
    catch (Exception e)
    {
      throw new CAMCryptoException (e, MessageSet.getMessage ("CAM_CRP_bad_base64_input"));
    }
    
    int pos = 0;
    // The first byte must equal VERSION; any other value is rejected before any key lookup.
    byte reqVersion = decodedToken [pos];
    if (reqVersion != VERSION)
      throw new CAMCryptoException (MessageSet.getMessage ("CAM_CRP_invalid_message_version"));

    pos++;

    // The remaining bytes are the encoded CSK digest and HMAC as built by createTrustToken.
    int hmacTokenlen = decodedToken.length - 1;

    byte [] hmacToken = new byte [hmacTokenlen];
    System.arraycopy (decodedToken, pos, hmacToken, 0, hmacTokenlen);


    Mac thisMac;
    EncodedCSK_HMAC_Digest cskHmacDigest;
    try
    {
      // hmacLength separates the HMAC from the digest. This holds because every cached Mac has the
      // same length.
      cskHmacDigest = new EncodedCSK_HMAC_Digest (hmacToken, hmacLength);

      // Do the HMAC calculation based on the CSK digest in the request.
      thisMac = getMacGivenCSKDigest (cskHmacDigest.getCSKDigest ());
    }
    catch (CAMCryptoException e)
    {
      IPFTraceFunction.trace ("Error bad CSK HMAC digest");
      throw new CAMCryptoException (e, MessageSet.getMessage ("CAM_CRP_gts_csk_hamc_digest_error"));
    }

    // The raw XML goes straight through camCanonicalizer, as in createTrustToken, so both sides
    // hash the same bytes.
    byte [] c14nXml = camCanonicalizer (xml);

    byte [] hmacResult;

    synchronized (thisMac)
    {
      thisMac.reset ();
      // reqVersion equals VERSION here, so this input matches the signer's.
      thisMac.update (reqVersion);
      thisMac.update (classId.getBytes());
      thisMac.update (c14nXml);
      hmacResult = thisMac.doFinal ();
    }

    boolean bReturn = false;

    byte [] origHmac = cskHmacDigest.getHMACDigest ();

    // Compares the length and content of both arrays, not their references.
    if (MessageDigest.isEqual (hmacResult, origHmac))
      bReturn = true;
    else
      IPFTraceFunction.trace ("HMAC mismatch, message was modified");

    new IPFTraceFunction ("verifyTrustToken", this).logExit (bReturn);
    return bReturn;
  }


  /**
   * Canonicalize SOAP document and invoke the CAM based canonicalizer to
   * mask any fields which are not relevant to HMAC checking
   */
  public byte []
  c14nCanonicalizer (byte [] token) throws CAMCryptoException
  {
    // Runs standard C14N on the root subtree before the CAM filter. Any failure, including the
    // parse error below, is wrapped again by the outer handler as CAM_CRP_no_build_doc_obj.
    byte [] c14nXml = null;
    byte [] camXml = null;
    try
    {
      PooledObject pooledC14N =
        CanonicalizerPool.getInstance ().get ();

      Canonicalizer c14n = (Canonicalizer) pooledC14N.getObject ();


      Document doc = null;
      try
      {
        doc = domParse (token);
      }
      catch (Exception e)
      {
        IPFTraceFunction.trace ("Error parsing SOAP document");
        throw new CAMCryptoException (MessageSet.getMessage ("CAM_CRP_failure_parsing_xml_field"));
      }

      Element rootElem = doc.getDocumentElement ();

      if (rootElem != null)
        c14nXml = c14n.canonicalizeSubtree (rootElem);

      /* apply the CAM canonicalizer after the c14n canonicalizer */
      camXml = camCanonicalizer (c14nXml);

      pooledC14N.release ();
      return camXml;
    }
    catch (Exception e)
    {
      throw new CAMCryptoException (e, MessageSet.getMessage ("CAM_CRP_no_build_doc_obj"));
    }
  }

  /*
   * Special Canonicalizer. Only SOAP items of interest are included in the
   * xml for hmac to be generated over. An example of a Soap Item tag being is:
   *   <item name="NTLM.UserCapabilities" class="NTLMUserCapabilities">
   *
   * Remove fields that the client updates that are not relevant to the hmac.
   * This is a cheapo implementation. Keeps the "item" and "userCapabilities"
   * tag names, the angle brackets, and the content of item elements.
   */
  public static byte[]
  camCanonicalizer (byte [] c14nXML)
  {
    byte itemTag              [] = "item"             .getBytes ();
    byte userCapabilitiesTag  [] = "userCapabilities" .getBytes ();
    byte slashTag             [] = "/"                .getBytes ();

    // Each input byte is copied at most once, so the output never exceeds the input and a work
    // buffer of the input length suffices.
    int sz = c14nXML.length;

    byte [] workXML = new byte [sz];

    boolean bIsEndTag = false;
    boolean bIsItem = false;
    boolean bKeep = false;
    int j = 0;

    for (int i = 0; i < sz; i++)
    {
      switch (c14nXML [i])
      {
        // A colon in a tag name ends a namespace prefix whose bytes were dropped, so only the
        // local name is kept. Example: <ns:item name="A">v</ns:item> becomes <item>v</item>.
        case ':':
          if (byteCompare (c14nXML, i + 1, itemTag.length, itemTag))
          {
            int k = 0;
            i++;
            for (k = 0; k < itemTag.length; k++)
              workXML [j + k] = c14nXML [i + k];

            // Leaves i on the last matched byte; the loop increment moves past it.
            i = i + k - 1;
            j += k;
            bIsItem = true;
          }
          else if (byteCompare (c14nXML, i + 1, userCapabilitiesTag.length, userCapabilitiesTag))
          {
            int k = 0;
            i++;
            for (k = 0; k < userCapabilitiesTag.length; k++)
              workXML [j + k] = c14nXML [i + k];

            i = i + k - 1;
            j += k;
          }
          bKeep = false;
          break;



        case '<':
          workXML [j] = c14nXML [i];
          j++;
          // Moves to the byte after '<'. If no tag name matches, the loop increment skips that
          // byte too, and it is dropped anyway because bKeep is false.
          i++;

          if (byteCompare (c14nXML, i, slashTag.length, slashTag))
          {
            workXML [j] = c14nXML [i];
            j++;
            i++;
            bIsEndTag = true;
          }

          if (byteCompare (c14nXML, i, itemTag.length, itemTag))
          {
            int k = 0;
            for (k = 0; k < itemTag.length; k++)
              workXML [j + k] = c14nXML [i + k];

            i = i + k - 1;
            j += k;
            bIsItem = true;
          }
          else if (byteCompare (c14nXML, i, userCapabilitiesTag.length, userCapabilitiesTag))
          {
            int k = 0;
            for (k = 0; k < userCapabilitiesTag.length; k++)
              workXML [j + k] = c14nXML [i + k];

            i = i + k - 1;
            j += k;
          }
          bKeep = false;
          break;

        case '>':
          workXML [j] = c14nXML [i];
          j++;

          // Text after '>' is kept only when a start tag just closed and bIsItem is set.
          // Attributes and text inside tags are never kept.
          if (bIsItem & !bIsEndTag)
            bKeep = true;
          else
            bKeep = false;

          bIsEndTag = false;
          break;

        default:
          if (bKeep)
          {
            workXML [j] = c14nXML [i];
            j++;
          }
      }
    }

    byte[] camXML = new byte [j];

    System.arraycopy (workXML, 0, camXML, 0, j);
    return camXML;
  }

  private static boolean
  byteCompare (byte c14nXML [], int start, int length, byte [] compareString)
  {
    for (int i = 0; i < length; i++)
    {
      if (c14nXML [start + i] != compareString [i])
        return false;
    }
    return true;
  }

  /**
   * Written as the token's first byte and fed first into the HMAC. Changing it makes existing
   * tokens fail the version check.
   */
  private static final byte VERSION = (byte) 1; // Initial version is 1.

  /**
   * Mixed into every HMAC, so a token only verifies in a session with the same classId.
   */
  private final String classId = "GenericTrustedSession";

  // Apache XML Security library initialization
  static
  {
    // The Apache XML Security library must be initialized before any Canonicalizer is used; this
    // runs once when the class loads.
    Init.init ();
  }

};

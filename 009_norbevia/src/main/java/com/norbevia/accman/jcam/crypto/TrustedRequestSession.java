/*
 * Marks SOAP requests as trusted and later checks them, using an HMAC under the current CSK that
 * is carried in a CAMProtect element of the biBusHeader. setMessageTrust parses the request and
 * canonicalizes it while it still has no CAMProtect. It then computes the HMAC over the version,
 * the service id and that canonical form, and appends the element holding the version-prefixed
 * BASE64 token. isTrusted parses the trusted request, takes the element out again and recomputes
 * the HMAC with the Mac named by the CSK digest inside the token. Both sides run the same
 * canonicalize and computeHMAC steps, so the hashed bytes match only if nothing else in the
 * document changed.
 */
package com.norbevia.accman.jcam.crypto;

import com.norbevia.accman.jcam.crypto.misc.CryptoWrapper;
import com.norbevia.accman.jcam.crypto.misc.EncodedCSK_HMAC_Digest;
import com.norbevia.accman.jcam.crypto.misc.IPFAuditFunction;
import com.norbevia.accman.jcam.crypto.misc.IPFFunction;
import com.norbevia.accman.jcam.crypto.misc.IPFTraceFunction;
import com.norbevia.accman.jcam.crypto.objectpools.CanonicalizerPool;
import com.norbevia.accman.jcam.crypto.objectpools.PooledObject;
import com.norbevia.accman.jcam.crypto.objectpools.TransformerPool;
import com.norbevia.accman.jcam.crypto.xml.BaseTrustedSession;
import com.norbevia.accman.res.MessageSet;

import java.io.ByteArrayOutputStream;
import java.security.MessageDigest;

import javax.crypto.Mac;
import javax.xml.transform.Transformer;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.apache.xml.security.Init;
import org.apache.xml.security.c14n.Canonicalizer;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Trusted session which marks SOAP requests as trusted and checks them.
 *
 * A trusted request carries, as the last child of its biBusHeader, the element
 *
 *   <CAMProtect xsi:type="bus:CAMProtect">
 *     <trustedValue xsi:type="xsd:base64Binary">token</trustedValue>
 *     <serviceId xsi:type="xsd:string">serviceID</serviceId>
 *   </CAMProtect>
 *
 * The token is the BASE64 encoding of:
 *   1 byte version number.
 *   Encoding of the CSK_HMAC_Digest, the HMAC being computed under the CSK over
 *   the version, the UTF-8 service id, a 0 byte and the exclusive canonical form
 *   of the request without its CAMProtect element.
 */
public class
TrustedRequestSession
extends BaseTrustedSession
{
  public
  TrustedRequestSession (String serviceID) throws CAMCryptoException
  {
    super ();
  }



  /**
   * Mark a SOAP request as trusted on behalf of the given service.
   *
   * @return the request with the CAMProtect element added to its biBusHeader.
   */
  public byte []
  setMessageTrust (String serviceID, byte [] soap) throws CAMCryptoException
  {
    // Entry is traced through this object, which is then dropped. Exits are logged through new
    // objects: an audit function when an exception leaves, a trace function otherwise.
    IPFFunction ipfFunction = new IPFTraceFunction ("setMessageTrust", this);
    ipfFunction.addParameter ("serviceID", serviceID);
    ipfFunction.addParameter ("soap", soap);
    ipfFunction.logEntry ();
    ipfFunction = null;

    byte [] trustedSoap;
    try
    {
      // A null or empty request, or a null service id, is refused before any key work is done.
      if (soap == null || soap.length == 0 || serviceID == null)
        throw new CAMCryptoException (MessageSet.getMessage ("CAM_CRP_null_soap_request"));

      // validateIdentity and updateCSK run before the current CSK's Mac and digest are read below.
      validateIdentity ();

      updateCSK ();

      Document doc = parse (soap);
      Element bibusHeader = getBibusHeader (doc);

      // A request that already carries an unqualified CAMProtect child is refused with an
      // exception instead of being marked again.
      if (getChild (bibusHeader, "", PROTECT_ELEMENT) != null)
      {
        IPFTraceFunction.trace ("The request is already trusted");
        throw new CAMCryptoException (MessageSet.getMessage ("CAM_CRP_message_already_trusted"));
      }

      // The request is canonicalized before the CAMProtect element is added, which matches verify:
      // it removes that element before it canonicalizes.
      byte [] c14nXml = canonicalize (doc);

      Mac mac = getCurrentCSKMac ();
      byte [] hmacResult = computeHMAC (mac, VERSION, serviceID, c14nXml);

      EncodedCSK_HMAC_Digest cskHmacDigest =
        new EncodedCSK_HMAC_Digest (getCurrentCSKDigest (), hmacResult);
      byte [] encCSKHmacDigest = cskHmacDigest.getEncodedHMACDigest ();

      // Prepend the buffer with a 1 byte version indicator.
      byte [] token = new byte [1 + encCSKHmacDigest.length];
      // For example, an encoded CSK HMAC digest of 40 bytes gives a 41 byte token, with VERSION in
      // byte 0 and the digest in bytes 1 to 40.
      token [0] = VERSION;
      System.arraycopy (encCSKHmacDigest, 0, token, 1, encCSKHmacDigest.length);

      // BASE64 output is plain ASCII, so turning it into a String here and back into bytes in
      // verify gives the same token.
      addProtectElement (doc, bibusHeader,
                         new String (CryptoWrapper.encodeBase64 (token)), serviceID);

      trustedSoap = serialize (doc);
    }
    catch (CAMCryptoException e)
    {
      new IPFAuditFunction ("setMessageTrust", this).logExit (e);
      throw e;
    }

    new IPFTraceFunction ("setMessageTrust", this).logExit (trustedSoap);
    return trustedSoap;
  }



  /**
   * @return the service id a trusted request was marked for.
   */
  public String
  getServiceID (byte [] trustedSoap) throws CAMCryptoException
  {
    IPFFunction ipfFunction = new IPFTraceFunction ("getServiceID", this);
    ipfFunction.addParameter ("trustedSoap", trustedSoap);
    ipfFunction.logEntry ();
    ipfFunction = null;

    String serviceID;
    try
    {
      if (trustedSoap == null || trustedSoap.length == 0)
        throw new CAMCryptoException (MessageSet.getMessage ("CAM_CRP_null_soap_request"));

      // Only the serviceId text is read here; the HMAC is checked solely by isTrusted.
      Element protect = getProtectElement (getBibusHeader (parse (trustedSoap)));
      Element serviceIdElem = (protect == null) ? null : getChild (protect, "", SERVICE_ID_ELEMENT);
      // A missing CAMProtect and a missing serviceId child both end in the verification-failed
      // exception, never in a null return.
      if (serviceIdElem == null)
        throw new CAMCryptoException (MessageSet.getMessage ("CAM_CRP_verify_trusted_request_failed"));

      serviceID = getText (serviceIdElem);
    }
    catch (CAMCryptoException e)
    {
      new IPFAuditFunction ("getServiceID", this).logExit (e);
      throw e;
    }

    new IPFTraceFunction ("getServiceID", this).logExit (serviceID);
    return serviceID;
  }



  /**
   * Verify a trusted request by calculating the HMAC over it and comparing it
   * to the one in its token.
   *
   * @return true if the request carries a token and neither changed since it
   *   was marked; false otherwise.
   */
  public boolean
  isTrusted (byte [] trustedSoap) throws CAMCryptoException
  {
    IPFFunction ipfFunction = new IPFTraceFunction ("isTrusted", this);
    ipfFunction.addParameter ("trustedSoap", trustedSoap);
    ipfFunction.logEntry ();
    ipfFunction = null;

    boolean bReturn = false;
    try
    {
      if (trustedSoap == null || trustedSoap.length == 0)
        throw new CAMCryptoException (MessageSet.getMessage ("CAM_CRP_null_soap_request"));

      // A missing SOAP header or biBusHeader throws from getBibusHeader, while a header without a
      // CAMProtect gives false with no HMAC work.
      Document doc = parse (trustedSoap);
      Element bibusHeader = getBibusHeader (doc);
      Element protect = getProtectElement (bibusHeader);

      // verify changes only this freshly parsed DOM; the caller's byte array is left as it was.
      bReturn = (protect != null) && verify (doc, protect);
    }
    catch (CAMCryptoException e)
    {
      new IPFAuditFunction ("isTrusted", this).logExit (e);
      throw e;
    }

    new IPFTraceFunction ("isTrusted", this).logExit (bReturn);
    return bReturn;
  }



  /**
   * Check the token of the given CAMProtect element against the rest of the
   * document. The element is taken out of the document.
   */
  private boolean
  verify (Document doc, Element protect) throws CAMCryptoException
  {
    // Every malformed part of the token makes verify return false with a trace line instead of
    // throwing, so isTrusted reports bad encoding and tampering alike.
    Element trustedValue = getChild (protect, "", TRUSTED_VALUE_ELEMENT);
    Element serviceIdElem = getChild (protect, "", SERVICE_ID_ELEMENT);
    if (trustedValue == null || serviceIdElem == null)
    {
      IPFTraceFunction.trace ("Incomplete CAMProtect element, message was modified");
      return false;
    }
    String serviceID = getText (serviceIdElem);

    byte [] decodedToken;
    try
    {
      // getText trims surrounding whitespace before decoding, and any exception from decoding
      // counts as a modified message.
      decodedToken = CryptoWrapper.decodeBase64 (getText (trustedValue).getBytes ());
    }
    catch (Exception e)
    {
      IPFTraceFunction.trace ("Bad BASE64 token, message was modified");
      return false;
    }

    // An empty decoded token, or one whose first byte is not VERSION, is refused before the digest
    // is parsed. The remaining length minus one bytes hold the encoded CSK HMAC digest.
    if (decodedToken.length < 1 || decodedToken [0] != VERSION)
    {
      IPFTraceFunction.trace ("Unknown token version, message was modified");
      return false;
    }

    byte [] hmacToken = new byte [decodedToken.length - 1];
    System.arraycopy (decodedToken, 1, hmacToken, 0, hmacToken.length);

    Mac thisMac;
    EncodedCSK_HMAC_Digest cskHmacDigest;
    try
    {
      // Splitting the token and finding the Mac for its CSK digest may each throw a
      // CAMCryptoException, and either case returns false.
      cskHmacDigest = new EncodedCSK_HMAC_Digest (hmacToken, hmacLength);

      // Do the HMAC calculation based on the CSK digest in the request.
      thisMac = getMacGivenCSKDigest (cskHmacDigest.getCSKDigest ());
    }
    catch (CAMCryptoException e)
    {
      IPFTraceFunction.trace ("Error bad CSK HMAC digest, message was modified or made with an unknown CSK");
      return false;
    }

    // The CAMProtect is detached before canonicalizing, so the hashed bytes equal those hashed in
    // setMessageTrust, where the element did not exist yet; left in place, it would make the HMAC
    // differ.
    protect.getParentNode ().removeChild (protect);
    byte [] c14nXml = canonicalize (doc);

    byte [] hmacResult = computeHMAC (thisMac, decodedToken [0], serviceID, c14nXml);

    // MessageDigest.isEqual compares the whole arrays and also returns false when their lengths
    // differ.
    if (MessageDigest.isEqual (hmacResult, cskHmacDigest.getHMACDigest ()))
      return true;

    IPFTraceFunction.trace ("HMAC mismatch, message was modified");
    return false;
  }


  /**
   * Feeds the Mac the version byte, the UTF-8 service id, one zero byte and the canonical XML, in
   * that order; signing and checking both call this, so the order must stay the same for both. For
   * service id "ab" the input begins 1, 'a', 'b', 0 and then the XML. Any failure, including a
   * charset or Mac error, becomes a CAMCryptoException.
   */
  private static byte []
  computeHMAC (Mac mac, byte version, String serviceID, byte [] c14nXml) throws CAMCryptoException
  {
    try
    {
      byte [] serviceIdBytes = serviceID.getBytes ("UTF-8");

      // Guard against different threads racing on the same Mac object instance.
      synchronized (mac)
      {
        // reset clears anything an earlier use left in this shared Mac before the new input is fed
        // in.
        mac.reset ();
        mac.update (version);
        mac.update (serviceIdBytes);
        mac.update ((byte) 0);
        mac.update (c14nXml);
        return mac.doFinal ();
      }
    }
    catch (Exception e)
    {
      throw new CAMCryptoException (e, MessageSet.getMessage ("CAM_CRP_gen_HMAC"));
    }
  }


  private Document
  parse (byte [] soap) throws CAMCryptoException
  {
    try
    {
      return domParse (soap);
    }
    catch (Exception e)
    {
      IPFTraceFunction.trace ("Error parsing SOAP document");
      throw new CAMCryptoException (e, MessageSet.getMessage ("CAM_CRP_failure_parsing_xml_field"));
    }
  }


  /**
   * Find SOAP-ENV:Envelope/SOAP-ENV:Header/bus:biBusHeader, following a SOAP
   * encoding href of the biBusHeader to the element it names.
   */
  private static Element
  getBibusHeader (Document doc) throws CAMCryptoException
  {
    // The document element must be SOAP-ENV:Envelope with a SOAP-ENV:Header child; otherwise the
    // no-header exception is thrown.
    Element envelope = doc.getDocumentElement ();
    Element header = null;
    if (isElement (envelope, SOAP_ENV_NS, "Envelope"))
      header = getChild (envelope, SOAP_ENV_NS, "Header");

    if (header == null)
    {
      IPFTraceFunction.trace ("No SOAP header in request");
      throw new CAMCryptoException (MessageSet.getMessage ("CAM_CRP_no_soap_header_element_found"));
    }

    Element bibusHeader = getChild (header, BIBUS_NS, "biBusHeader");

    // When the biBusHeader has an href, only a local "#id" reference is followed, by searching the
    // whole envelope for that id attribute. Any other href, or an id that is not found, ends in
    // the no-biBusHeader exception.
    if (bibusHeader != null && bibusHeader.hasAttribute ("href"))
    {
      String href = bibusHeader.getAttribute ("href");
      bibusHeader = null;
      if (href.startsWith ("#"))
        bibusHeader = getElementById (envelope, href.substring (1));
    }

    if (bibusHeader == null)
    {
      IPFTraceFunction.trace ("No biBusHeader in request");
      throw new CAMCryptoException (MessageSet.getMessage ("CAM_CRP_no_bibus_header_element_found"));
    }
    return bibusHeader;
  }


  /**
   * Only the first CAMProtect child with no namespace counts; a namespaced CAMProtect is not seen.
   */
  private static Element
  getProtectElement (Element bibusHeader)
  {
    return getChild (bibusHeader, "", PROTECT_ELEMENT);
  }


  private static void
  addProtectElement (Document doc, Element bibusHeader, String token, String serviceID)
    throws CAMCryptoException
  {
    try
    {
      // The new elements have no namespace, matching the "" namespace that getChild looks for in
      // isTrusted and getServiceID.
      Element protect = doc.createElementNS (null, PROTECT_ELEMENT);
      protect.setAttributeNS (XSI_NS, "xsi:type", "bus:CAMProtect");
      // The xmlns declarations are set as attributes so that the serialized elements declare the
      // bus, xsd and xsi prefixes used in their xsi:type values.
      protect.setAttributeNS (XMLNS_NS, "xmlns:bus", BIBUS_NS);

      Element trustedValue = doc.createElementNS (null, TRUSTED_VALUE_ELEMENT);
      trustedValue.setAttributeNS (XSI_NS, "xsi:type", "xsd:base64Binary");
      trustedValue.setAttributeNS (XMLNS_NS, "xmlns:xsd", XSD_NS);
      trustedValue.appendChild (doc.createTextNode (token));
      protect.appendChild (trustedValue);

      Element serviceIdElem = doc.createElementNS (null, SERVICE_ID_ELEMENT);
      serviceIdElem.setAttributeNS (XSI_NS, "xsi:type", "xsd:string");
      serviceIdElem.setAttributeNS (XMLNS_NS, "xmlns:xsd", XSD_NS);
      serviceIdElem.appendChild (doc.createTextNode (serviceID));
      protect.appendChild (serviceIdElem);

      protect.setAttributeNS (XMLNS_NS, "xmlns:xsi", XSI_NS);
      bibusHeader.appendChild (protect);
    }
    catch (Exception e)
    {
      throw new CAMCryptoException (e, MessageSet.getMessage ("CAM_CRP_could_not_write_to_xml"));
    }
  }


  /**
   * Exclusive canonical form of the whole document.
   */
  private static byte []
  canonicalize (Document doc) throws CAMCryptoException
  {
    try
    {
      // A Canonicalizer is borrowed from the shared pool for one subtree call on the document
      // element. A CAMCryptoException from the pool passes through unchanged, and other exceptions
      // are wrapped.
      PooledObject pooledC14N = CanonicalizerPool.getInstance ().get ();
      Canonicalizer c14n = (Canonicalizer) pooledC14N.getObject ();
      byte [] c14nXml = c14n.canonicalizeSubtree (doc.getDocumentElement ());
      pooledC14N.release ();
      return c14nXml;
    }
    catch (CAMCryptoException e)
    {
      throw e;
    }
    catch (Exception e)
    {
      throw new CAMCryptoException (e, MessageSet.getMessage ("CAM_CRP_no_build_doc_obj"));
    }
  }


  private static byte []
  serialize (Document doc) throws CAMCryptoException
  {
    try
    {
      // The finally block resets the transformer and releases it, so no settings carry over and it
      // goes back to the pool even when transform fails.
      PooledObject pooledTransformer = TransformerPool.getInstance ().get ();
      Transformer transformer = (Transformer) pooledTransformer.getObject ();
      ByteArrayOutputStream baos = new ByteArrayOutputStream ();
      try
      {
        transformer.transform (new DOMSource (doc), new StreamResult (baos));
      }
      finally
      {
        transformer.reset ();
        pooledTransformer.release ();
      }
      return baos.toByteArray ();
    }
    catch (CAMCryptoException e)
    {
      throw e;
    }
    catch (Exception e)
    {
      throw new CAMCryptoException (e, MessageSet.getMessage ("CAM_CRP_could_not_serialize_trusted_xml"));
    }
  }


  private static boolean
  isElement (Node node, String namespace, String localName)
  {
    // A node without a namespace is compared as "", so callers pass "" to match unqualified
    // elements. Null and non-element nodes never match.
    if (node == null || node.getNodeType () != Node.ELEMENT_NODE)
      return false;
    String ns = node.getNamespaceURI ();
    if (ns == null)
      ns = "";
    return ns.equals (namespace) && localName.equals (node.getLocalName ());
  }


  private static Element
  getChild (Element parent, String namespace, String localName)
  {
    // Only direct children are examined, and the first match in document order is returned, or
    // null when none matches.
    for (Node n = parent.getFirstChild (); n != null; n = n.getNextSibling ())
    {
      if (isElement (n, namespace, localName))
        return (Element) n;
    }
    return null;
  }


  private static Element
  getElementById (Element root, String id)
  {
    // Searches the element descendants of root depth first, in pre-order, without testing root
    // itself.
    for (Node n = root.getFirstChild (); n != null; n = n.getNextSibling ())
    {
      if (n.getNodeType () != Node.ELEMENT_NODE)
        continue;
      Element e = (Element) n;
      if (id.equals (e.getAttribute ("id")))
        return e;
      Element found = getElementById (e, id);
      if (found != null)
        return found;
    }
    return null;
  }


  private static String
  getText (Element elem)
  {
    // Joins only text and CDATA children, skipping comments and nested elements, then trims. For
    // example, <serviceId> ab<!--x-->c </serviceId> gives "abc".
    StringBuffer buf = new StringBuffer ();
    for (Node n = elem.getFirstChild (); n != null; n = n.getNextSibling ())
    {
      if (n.getNodeType () == Node.TEXT_NODE || n.getNodeType () == Node.CDATA_SECTION_NODE)
        buf.append (n.getNodeValue ());
    }
    return buf.toString ().trim ();
  }


  /**
   * Written as the first token byte, and verify refuses any token that starts with a different
   * byte.
   */
  private static final byte VERSION = (byte) 1; // Initial version is 1.

  private static final String SOAP_ENV_NS = "http://schemas.xmlsoap.org/soap/envelope/";
  private static final String BIBUS_NS = "http://developer.norbevia.com/schemas/bibus/3/";
  private static final String XSI_NS = "http://www.w3.org/2001/XMLSchema-instance";
  private static final String XSD_NS = "http://www.w3.org/2001/XMLSchema";
  private static final String XMLNS_NS = "http://www.w3.org/2000/xmlns/";

  private static final String PROTECT_ELEMENT = "CAMProtect";
  private static final String TRUSTED_VALUE_ELEMENT = "trustedValue";
  private static final String SERVICE_ID_ELEMENT = "serviceId";

  // Apache XML Security library initialization
  static
  {
    // Init.init runs once, when the class loads, so the Apache XML Security library is set up
    // before any canonicalization here.
    Init.init ();
  }

};

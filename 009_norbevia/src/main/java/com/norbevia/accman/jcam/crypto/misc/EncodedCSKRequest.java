package com.norbevia.accman.jcam.crypto.misc;

import com.norbevia.accman.jcam.crypto.CAMCryptoException;
import com.norbevia.accman.res.MessageSet;

// This class holds the fields of a CSK request and enables a client to 
// generate a CSKRequest and the server to parse a CSK request.  

public class EncodedCSKRequest {

  /**
   * Written as the first byte of every generated request; parseCSKRequest skips that byte without
   * checking its value.
   */
  public static final byte VERSION = 0x02;

  private static final byte TYPE_LOCALE = (byte)1; 
  private static final byte TYPE_IP = (byte)2;
  private static final byte TYPE_DIGEST = (byte)3;
  private static final byte TYPE_PKCS1 = (byte)4;
  private static final byte TYPE_PKCS7 = (byte)5;
  public static final byte RESP_SUCCESS = (byte)0x00;
  public static final byte RESP_ERROR = (byte)0x09;

  private byte[] ip;
  private byte[] locale;
  private byte[] digest;
  private byte[] cert; // can be PKCS1 or PKCS7

  private int requestLength;

  public EncodedCSKRequest(byte[] locale, byte[] ip, byte[] cert, byte[] digest) throws CAMCryptoException {
		this.locale = locale;
		this.ip = ip;
		this.cert = cert;
		this.digest = digest; // can be null
	}

	public EncodedCSKRequest() {
  }

  public byte[] getIP () {
    return ip;
  }

  public byte[] getLocale () {
    return locale;
  }

  public byte[] getDigest () {
    return digest;
  }

  public byte[] getCert () {
    return cert;
  }

  // This will generate the CSK request byte array that will be sent to 
  // CAM.  The logic relies on the presence of the IP address, locale and cert.
  // Note array formats is [VERSION][TYPE_XXX][LENGTH][VALUE]...

  public byte[] genCSKRequest() throws CAMCryptoException {
    if (ip == null)
      throw new CAMCryptoException(MessageSet.getMessage("CAM_CRP_not_able_to_generate_csk_request_ip")); // this should not happen
    if (locale == null)
      throw new CAMCryptoException(MessageSet.getMessage("CAM_CRP_not_able_to_generate_csk_request_locale")); // this should not happen
    if (cert == null)
      throw new CAMCryptoException(MessageSet.getMessage("CAM_CRP_not_able_to_generate_csk_request_cert")); // this should not happen

  // type and length bytes for locale, ip and cert plus their values; the version byte is added below

    int requestLength = 1 + 1 + locale.length + 1 + 1 + ip.length + 1 + 4 + cert.length;

    if (digest != null) { // add 2 (1 for type and 1 for length) plus number of bytes of digest
        requestLength = requestLength + 2 + digest.length;
    } 

    byte[] cskRequest = new byte[1 + requestLength];

    cskRequest[0] = VERSION;

    int pt = 1; 

  // Always write out Locale

    cskRequest[pt] = TYPE_LOCALE;
    pt++;
    cskRequest[pt] = (byte)locale.length;
    pt++;
    System.arraycopy(locale, 0, cskRequest, pt, locale.length);
    pt += locale.length;

  // Always write out IP address

    cskRequest[pt] = TYPE_IP;
    pt++;
    cskRequest[pt] = (byte)ip.length;
    pt++;
    System.arraycopy(ip, 0, cskRequest, pt, ip.length);
    pt += ip.length;

  // always write out cert, with a 4 byte length

    cskRequest[pt] = TYPE_PKCS1; // this byte tells which type of cert we are dealing with (pkcs1 vs pkcs7)
    pt++;
		byte[] byteCertLength = CryptoWrapper.toByteArray( cert.length );
		System.arraycopy(byteCertLength, 0, cskRequest, pt, 4 );
    pt += 4;
    System.arraycopy(cert, 0, cskRequest, pt, cert.length);
    pt += cert.length;

    // digest optional

    if (digest != null) {
      cskRequest[pt] = TYPE_DIGEST;
    pt++;
    cskRequest[pt] = (byte)digest.length;
    pt++;
    System.arraycopy(digest, 0, cskRequest, pt, digest.length);
    pt += digest.length;
    } 

    return cskRequest; 

  }

  // This will parse out the CSK request byte array and set the 
  // member variables.

  // Note array format is [VERSION][TYPE_XXX][LENGTH][VALUE]...

  public boolean parseCSKRequest(byte[] cskRequest) throws CAMCryptoException {

    int pt = 1;  // current pointer into array

    while (pt < cskRequest.length) {
      byte t = cskRequest[pt++];
      int l;
      switch(t) {
        case TYPE_LOCALE:
          if (!fits(cskRequest, pt, 1))
            return false;
          l = (int)cskRequest[pt++];
          if (!fits(cskRequest, pt, l))
            return false;
          locale = new byte[l];
          System.arraycopy(cskRequest, pt, locale, 0, l);
        break;
        case TYPE_IP:
          if (!fits(cskRequest, pt, 1))
            return false;
          l = (int)cskRequest[pt++];
          if (!fits(cskRequest, pt, l))
            return false;
          ip = new byte[l];
          System.arraycopy(cskRequest, pt, ip, 0, l);
        break;
        case TYPE_PKCS1:
        case TYPE_PKCS7:
			{
				if (!fits(cskRequest, pt, 4))
					return false;
				byte[] byteCertLength = new byte[ 4 ];
				System.arraycopy(cskRequest, pt, byteCertLength, 0, 4);
				l = CryptoWrapper.toInt(byteCertLength, 0, 4);
				pt += 4;
				if (!fits(cskRequest, pt, l))
					return false;
				cert = new byte[l];
				System.arraycopy(cskRequest, pt, cert, 0, l);
				// The cert bytes are stored the same way for both types; only this flag records
				// that PKCS7 was requested.
				if (t == TYPE_PKCS7)
					returnPKCS7 = true;
			}
        break;
        case TYPE_DIGEST:
          if (!fits(cskRequest, pt, 1))
            return false;
          l = (int)cskRequest[pt++];
          if (!fits(cskRequest, pt, l))
            return false;
          digest = new byte[l];
          System.arraycopy(cskRequest, pt, digest, 0, l);
        break;
        default:
          return false;
      }
      // Each case has only consumed its type and length bytes, so the value is skipped here.
      pt += l; 
    }
    return true; 
  }
	
	public boolean isReturnPKCS7()
	{
		return returnPKCS7;	
	}
	
	private boolean returnPKCS7 = false;

	// true if l bytes starting at pt lie within the array
	private static boolean fits(byte[] a, int pt, int l) {
		// Written as a subtraction so that pt + l cannot overflow.
		return l >= 0 && pt >= 0 && l <= a.length - pt;
	}
}

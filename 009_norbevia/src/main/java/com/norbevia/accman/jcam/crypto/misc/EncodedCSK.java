/*
 * Converts a secret key and its creation date to and from a byte blob. The blob constructor
 * accepts three layouts: a bare 8-byte DES key, a version 0x00 layout with a date-size byte, a
 * date string and an 8-byte DES key, and a version 0x01 layout whose first byte is followed by a
 * DER sequence of algorithm OID, UTC time and key octets. getEncoded writes only the 0x01 layout,
 * so a blob read in either older layout comes out in the DER layout when re-encoded. The two
 * static maps translate between algorithm names and OIDs in each direction.
 */
package com.norbevia.accman.jcam.crypto.misc;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.SimpleTimeZone;

import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

import org.bouncycastle145.asn1.ASN1InputStream;
import org.bouncycastle145.asn1.ASN1OctetString;
import org.bouncycastle145.asn1.ASN1Sequence;
import org.bouncycastle145.asn1.DEREncodableVector;
import org.bouncycastle145.asn1.DERObjectIdentifier;
import org.bouncycastle145.asn1.DEROctetString;
import org.bouncycastle145.asn1.DEROutputStream;
import org.bouncycastle145.asn1.DERSequence;
import org.bouncycastle145.asn1.DERUTCTime;

public class EncodedCSK {

  private static HashMap _oid2algMap = null;
  /**
   * Both "3DES" and "DESede" map to the same OID, so a key named "3DES" decodes back with the name
   * "DESede".
   */
  private static HashMap _alg2oidMap = null;
  static {
    _oid2algMap = new HashMap();
    _oid2algMap.put("1.2.840.113549.3.7","DESede");
    _oid2algMap.put("1.2.840.113549.3.2","RC2");
    _oid2algMap.put("1.2.840.113549.3.4","RC4");
    _oid2algMap.put("1.3.14.3.2.7","DES");
    _oid2algMap.put("2.16.840.1.101.3.4.1.2","AES");
    _alg2oidMap = new HashMap();
    _alg2oidMap.put("3DES","1.2.840.113549.3.7");
    _alg2oidMap.put("DESede","1.2.840.113549.3.7");
    _alg2oidMap.put("RC2","1.2.840.113549.3.2");
    _alg2oidMap.put("RC4","1.2.840.113549.3.4");
    _alg2oidMap.put("DES","1.3.14.3.2.7");
    _alg2oidMap.put("AES","2.16.840.1.101.3.4.1.2");
  }

  private SecretKey _key = null;
  private Date _date = null;
  /**
   * Set only by the blob constructor, and true for the two layouts that predate the DER sequence.
   */
  private boolean wasInOldFormat = false;

  EncodedCSK(Date creationTime, SecretKey key) {
    _date = creationTime;
    _key = key;
  }

  /**
   * Byte 0 is the version; byte 1 is the date length, which only the 0x00 layout uses.
   */
  EncodedCSK(byte[] blob) throws IOException {
    byte version = blob[0];
    byte dateSize = blob[1];

    //calculate the sizes of the old format. ciphers key start at index 2+dateSize
    int cskLength = blob.length - dateSize - 2;

    // This test runs before the version check, so any 8-byte blob is taken as a headerless DES
    // key. The blob holds no date, so the current time is used.
    if (blob.length == 8) {
      wasInOldFormat = true;
      _key = new SecretKeySpec(blob,"DES");
      _date = new Date();
    }
    else{
      //handle old format where the size byte is between the version number and the key and date is stored as a formatted string
      if ((version==0x00) && (cskLength == 8)) {  //assume this format only supports DES
        wasInOldFormat = true;
        // Example: a 24-byte blob with dateSize 14 has its date text in bytes 2..15 and its key in
        // bytes 16..23.
        byte[] rawDate = new byte[dateSize];
        byte[] rawCsk = new byte[blob.length - dateSize - 2];
        System.arraycopy(blob,2,rawDate,0,rawDate.length);
        System.arraycopy(blob,dateSize+2,rawCsk,0,rawCsk.length);
        _key = new SecretKeySpec(rawCsk,"DES");
        String dateAsString = new String(rawDate);
        try {
          // The text is parsed in the US short date-and-time style; text that does not match falls
          // back to the current time instead of failing.
          _date = (Date) DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT, Locale.US).parse(dateAsString);
        } catch (ParseException e) {
          _date = new Date();
        }
      } else if (version!=0x01) {
        // Only 0x00 with exactly 8 key bytes, or 0x01, gets past this point.
        throw new IOException("wrong version number");
      }
      else {

        wasInOldFormat = false;
        // The version byte is skipped, so the DER sequence is read starting at offset 1.
        ASN1InputStream dis = new ASN1InputStream(new ByteArrayInputStream(blob,1,blob.length-1));
        ASN1Sequence seq = ASN1Sequence.getInstance(dis.readObject());
        DERObjectIdentifier algOID = DERObjectIdentifier.getInstance(seq.getObjectAt(0));
        // The elements are read in the fixed order OID, time, octets, which is the order
        // getEncoded writes them.
        DERUTCTime creationDate = (DERUTCTime)seq.getObjectAt(1).getDERObject();
        ASN1OctetString keyBlob = ASN1OctetString.getInstance(seq.getObjectAt(2));
        String algName = (String)_oid2algMap.get(algOID.getId());
        _key = new SecretKeySpec(keyBlob.getOctets(), algName);

        try {
          SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmsszzz");
          SimpleTimeZone zdt = new SimpleTimeZone(0, "GMT");
          format.setTimeZone(zdt);
          // The pattern expects 14 digits followed by a zone name, so only the first 17 characters
          // are parsed, with GMT as the zone.
          _date = format.parse(creationDate.getAdjustedTime().substring(0, 17));
        }
        catch (ParseException e) {
          _date = new Date();
        }
      }
    }
  }

  boolean getWasInOldFormat() {
    return wasInOldFormat;
  }

  Date getCreationDate() {
    return _date;
  }

  SecretKey getKey() {
    return _key;
  }

  void setCreationDate(Date date) {
    _date = date;
  }
  void setKey(SecretKey key) {
    _key = key;
  }

	/**
	 * The OID is looked up from the key's algorithm name, and the sequence order matches what the
	 * blob constructor reads.
	 */
	byte[] getEncoded() throws IOException {

		String oid = (String)_alg2oidMap.get(_key.getAlgorithm());
		DERObjectIdentifier algOID = new DERObjectIdentifier(oid);
		DERUTCTime creationDate = new DERUTCTime(_date);
		ASN1OctetString keyBlob = new DEROctetString(_key.getEncoded());
		DEREncodableVector derVector = new DEREncodableVector();
		derVector.add(algOID);
		derVector.add(creationDate);
		derVector.add(keyBlob);
		DERSequence seq = new DERSequence(derVector);
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		// The version byte is written to the buffer before the DER stream wraps it, so it comes
		// ahead of the sequence.
		baos.write(0x01);
		baos.flush();
		DEROutputStream dos = new DEROutputStream(baos);
		dos.writeObject(seq);
		return baos.toByteArray();
	};

	/**
	 * Normalises a name through both maps. For example, "3DES" becomes its OID and then "DESede";
	 * a name absent from the first map gives null.
	 */
	public static String lookupAlg(SecretKey s)
	{
		String oid = (String)_alg2oidMap.get(s.getAlgorithm());
		return (String)_oid2algMap.get(oid);
	}

};

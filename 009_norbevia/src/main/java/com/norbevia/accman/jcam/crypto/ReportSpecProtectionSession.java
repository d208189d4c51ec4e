/*
 * Appends an HMAC token to a report spec byte array and later checks such a token. The constructor
 * takes the current CSK, keeps its digest as the key id, and gets a MAC keyed by it from a
 * class-wide cache; each caller receives a clone. To protect, call setSpec and then protectData,
 * which returns the spec followed by a framed token. To check, call setSpec, then isProtected,
 * which parses the trailer and stores the token's offset and length, then verifyData, which
 * rebuilds the MAC with the CSK named in the token. These calls share instance fields, so they
 * must run in that order on one instance.
 */
package com.norbevia.accman.jcam.crypto;

import com.norbevia.accman.jcam.crypto.misc.CAMCryptoUtilities;
import com.norbevia.accman.jcam.crypto.misc.Configuration;
import com.norbevia.accman.jcam.crypto.misc.CryptoWrapper;
import com.norbevia.accman.jcam.crypto.misc.JVMEnvironment;
import com.norbevia.accman.jcam.crypto.misc.KeyStoreReader;
import com.norbevia.accman.res.MessageSet;

import java.security.SecureRandom;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;

import javax.crypto.Mac;

public class ReportSpecProtectionSession
{
	
//////////////////////////////////////////////////////////////////////////////
// Public methods
//////////////////////////////////////////////////////////////////////////////
	// Default constructor
	ReportSpecProtectionSession() throws CAMCryptoException
	{	
		// This digest is also copied into every token as the key id that verifyData uses to find
		// the key again.
		currentCskDigest = CAMCryptoUtilities.digestCSK(KeyStoreReader.getCSKWithExpiryCheck());
		currentCskMac = getMacGivenCSKDigest(currentCskDigest);	
		random = JVMEnvironment.getInstance().getSecureRandom(); 		
	}
	
	// Protect data 
	public byte[] protectData()   throws CAMCryptoException
	{
		if(currentCskMac==null)
		{
			throw new CAMCryptoException(MessageSet.getMessage("CAM_CRP_no_hmac_object"));
		}
		
		// Reset the HMAC as initial step 
		currentCskMac.reset();
		
		Date now = new Date();
		long lNow = now.getTime();
		// Milliseconds become whole seconds since the epoch.
		lNow = lNow/1000;
		byte[] byteTime = CryptoWrapper.toByteArray(lNow,0);
		int timelen = byteTime.length;
		byte[] byteTimeLen = CryptoWrapper.toByteArray(timelen);			

		byte[] salt = new byte[SALT_LENGTH];
		random.nextBytes(salt);
		int saltlen = salt.length;	
		byte[] byteSaltLen = CryptoWrapper.toByteArray(saltlen);
		
		int cskidlen = (int) currentCskDigest.length;		
		byte[] byteCskIdLen = CryptoWrapper.toByteArray(cskidlen);
		
		// MAC input order is version, time, salt, class id, spec; verifyData must feed the same
		// values in the same order.
		currentCskMac.update(VERSION);
		currentCskMac.update(byteTime);
		currentCskMac.update(salt);
		currentCskMac.update(classId.getBytes());
		currentCskMac.update(_spec);
		// doFinal also resets the Mac, so the next updates start a new computation, here over spec
		// followed by this first tag.
		byte[] tmpMac = currentCskMac.doFinal();
		
		currentCskMac.update(_spec);
		currentCskMac.update(tmpMac);
		byte [] finalMac = currentCskMac.doFinal();
		int maclen = (int)finalMac.length;;		
		byte[] byteMacLen = CryptoWrapper.toByteArray(maclen);	
		
		// Now create the token
		int internalTokenLen = 5 + timelen + 4 + saltlen + 4 + cskidlen + 4 + maclen;
		
		// Layout is version(1), time length(4), time, salt length(4), salt, key id length(4), key
		// id, MAC length(4), MAC, and the 5 covers version plus the time length field; e.g. with
		// an 8-byte time, 20-byte digest and 32-byte MAC: 5+8+4+8+4+20+4+32 = 85 bytes.
		int pos = 0;
		byte[] internalToken = new byte[internalTokenLen];
		internalToken[pos] = VERSION; pos+=1;
		
		System.arraycopy(byteTimeLen, 0, internalToken, pos, byteTimeLen.length); pos+= byteTimeLen.length;		
		System.arraycopy(byteTime, 0, internalToken, pos, timelen); pos+=timelen;			
		
		System.arraycopy(byteSaltLen, 0, internalToken, pos, byteSaltLen.length); pos+= byteSaltLen.length;	
		System.arraycopy(salt, 0, internalToken, pos, saltlen); pos+=saltlen;		
		
		System.arraycopy(byteCskIdLen, 0, internalToken, pos, byteCskIdLen.length); pos+= byteCskIdLen.length;		
		System.arraycopy(currentCskDigest, 0, internalToken, pos, cskidlen); pos+=cskidlen;		

		System.arraycopy(byteMacLen, 0, internalToken, pos, byteMacLen.length); pos+= byteMacLen.length;
		System.arraycopy(finalMac, 0, internalToken, pos, maclen); pos+=maclen;														
	
		// Base 64 this token	
		byte[] int64token = CryptoWrapper.encodeBase64(internalToken);	
		
		/*ADD the header, token, token length and footer*/
		int tokenlen = int64token.length + hamLen + hamLen + 8;
		// Framed as marker, Base64 text, 8 hex characters of its length, marker; with padded
		// Base64, 85 bytes become 116 characters, so 116+25+25+8 = 174 bytes.
		byte[] token = new byte[tokenlen];	
		pos = 0;	
		System.arraycopy(hoofAndMouth.getBytes(), 0, token, pos, hamLen); pos+= hamLen;
		System.arraycopy(int64token, 0, token, pos, int64token.length); pos+= int64token.length;
				
		// Get length of token in byte array format.		
		byte[] byteInt64Tokenlen = CryptoWrapper.toByteArray(int64token.length);
		// Now get the length in hex
		byte[] b16tokenLen = CryptoWrapper.encodeBase16(byteInt64Tokenlen);
		// Exactly 8 characters are copied, since a 4-byte length gives 8 hex digits; isProtected
		// reads back this same fixed width.
		System.arraycopy(b16tokenLen, 0, token, pos, 8); pos+= 8;			
								
		// The marker ends the output, and that is what isProtected first looks for.
		System.arraycopy(hoofAndMouth.getBytes(), 0, token, pos, hamLen); 			
							
		// Now prepend the Report SPEC to the token.	
		int finalTokenLen = _spec.length + token.length;
		// The spec is left as is at the front, so the token is purely a trailer.
		byte[] finalToken = new byte[finalTokenLen];
		System.arraycopy(_spec, 0, finalToken, 0, _spec.length); 
		System.arraycopy(token, 0, finalToken, _spec.length, token.length);
				
		return finalToken;											
	}
	
	// Give you the spec to verify
	public void setSpec(byte[] spec) throws CAMCryptoException
	{
		if(spec==null || spec.length==0)
			throw new CAMCryptoException(MessageSet.getMessage("CAM_CRP_invalid_parameter"));
		// Stored by reference, so later changes to the caller's array show up here.
		_spec = spec;
		
		// This is just a hint.. only for isProtection call
		bSpecGiven = true;
	}	
	
	// Method to determine if this spec is protected or not
	public boolean isProtected() throws CAMCryptoException
	{
		// setSpec must have been called first.
		if(!bSpecGiven)
			throw new CAMCryptoException(MessageSet.getMessage("CAM_CRP_invalid_parameter"));
			
		try {
		// Copy last 25 bytes, this "should be" the hamandmouth
		int start = _spec.length - hamLen;
		// A spec shorter than the marker cannot carry a token.
		if(start < 0)
		{
			bProtected = false;
			return bProtected;
		}
		String szFooter = new String(_spec, start, hamLen); 
		if(szFooter.compareTo(hoofAndMouth) != 0)
		{
			bProtected = false;
			return bProtected;
		}
		
		// Copy last 8 bytes of hexadecimal string
		start -= 8;
		byte[] byte16TokenLen = new byte[8];			
		System.arraycopy(_spec, start, byte16TokenLen, 0,8);
		
		byte[] byteTokenLen = new byte[4];
		byteTokenLen = CryptoWrapper.decodeBase16(byte16TokenLen);
		// This is the Base64 text length; e.g. a 1000-byte input with a 174-byte trailer gives
		// start 975, then 967, and tokenStart 967-116 = 851.
		encodedTokenLen = CryptoWrapper.toInt(byteTokenLen, 0, 4);
		
		start -= encodedTokenLen;
		tokenStart = start;
		// Continuing the example, the leading marker must start at 826, which is the original spec
		// length.
		start -= hamLen;
		byte[] header = new byte[hamLen];
		System.arraycopy(_spec, start, header, 0, hamLen); 
		String szHeader = new String(header);
		if(szHeader.compareTo(hoofAndMouth) != 0)
			bProtected = false;				
		else			
			bProtected = true;				
		} catch (RuntimeException _e) {
			// Bad lengths that push indices out of range surface as runtime exceptions and are
			// reported as an invalid parameter.
			throw new CAMCryptoException(_e, MessageSet.getMessage("CAM_CRP_invalid_parameter"));
		}
			
		return bProtected;
	}
	
	// Verify the HMAC on a protected spec
	public boolean verifyData() throws CAMCryptoException
	{
		// isProtected must have returned true first, since it supplies tokenStart and
		// encodedTokenLen.
		if(!bProtected)
			throw new CAMCryptoException(MessageSet.getMessage("CAM_CRP_invalid_parameter"));
		
		try {
		// Get back the token that was base64 encoded	
		byte[] encodedToken = new byte[encodedTokenLen];
		System.arraycopy(_spec, tokenStart, encodedToken, 0, encodedTokenLen);
		
		byte[] decodedToken = CryptoWrapper.decodeBase64(encodedToken);
		
		// Removes the Base64 text, both markers and the 8 hex digits; in the example
		// 1000-116-25-25-8 = 826.
		int reportSpecLen = _spec.length - encodedTokenLen - hamLen - hamLen - ENCODED_TOKEN_LEN;
		byte[] data = new byte[reportSpecLen];
		System.arraycopy(_spec,0, data, 0, reportSpecLen);
		
		int pos = 0;	
		// Fields are read in the order protectData wrote them, each preceded by a 4-byte length.
		byte reqVersion = decodedToken[pos];	
		if(reqVersion != VERSION)
			throw new CAMCryptoException(MessageSet.getMessage("CAM_CRP_invalid_message_version"));
		
		pos+=1;	
		byte[] byteTimeLen = new byte[4];
		System.arraycopy (decodedToken, pos, byteTimeLen, 0, 4);
		int timelen = CryptoWrapper.toInt(byteTimeLen, 0,4);
		pos += 4;	
		
		byte[] byteTime = new byte[timelen];
		System.arraycopy(decodedToken, pos, byteTime, 0, timelen);
		CryptoWrapper.toLong(byteTime);
		pos += timelen;
		
		byte[] byteSaltLen = new byte[4];
		System.arraycopy(decodedToken, pos, byteSaltLen, 0, 4);
		int saltlen = CryptoWrapper.toInt(byteSaltLen, 0,4);
		pos += 4;	
		
		byte[] byteSalt = new byte[saltlen];
		System.arraycopy(decodedToken, pos, byteSalt, 0, saltlen);		
		pos += saltlen;
		
		byte[] byteCskIdLen = new byte[4];
		System.arraycopy (decodedToken, pos, byteCskIdLen, 0, 4);
		int cskidlen = CryptoWrapper.toInt(byteCskIdLen, 0,4);
		pos += 4;		
		
		// Find the correct CSKDigest, and use to build a MAC	
		byte[] byteCskid = new byte[cskidlen];
		System.arraycopy(decodedToken, pos, byteCskid, 0, cskidlen);						
		pos += cskidlen;
		
		// Build the mac object from the csk contained
		Mac mac = getMacGivenCSKDigest(byteCskid);
		
		byte[] byteMacLen = new byte[4];
		System.arraycopy (decodedToken, pos, byteMacLen, 0, 4);
		int maclen = CryptoWrapper.toInt(byteMacLen, 0,4);
		pos += 4;
				
		byte[] byteDigest = new byte[maclen];
		System.arraycopy (decodedToken, pos, byteDigest, 0, maclen);
		
		pos += maclen;					
							
		// Calculate the Digest again !
		// Reset the HMAC as initial step
		mac.reset();
				
		// Feed the MAC
		mac.update(reqVersion);
		// Same inputs and order as protectData, using the decoded time and salt.
		mac.update(byteTime);
		mac.update(byteSalt);
		mac.update(classId.getBytes());
		mac.update(data);		
		byte[] tmpDigest = mac.doFinal();					
			
		mac.update(data);					
		mac.update(tmpDigest);
		byte [] macToVerify = mac.doFinal();										
								
		// Compare with the HMAC value
		boolean bResult = java.security.MessageDigest.isEqual(macToVerify, byteDigest);	
		return bResult;
		} catch (RuntimeException _e) {
			throw new CAMCryptoException(_e, MessageSet.getMessage("CAM_CRP_invalid_parameter"));
		}
	}

//////////////////////////////////////////////////////////////////////////////
// Private methods
//////////////////////////////////////////////////////////////////////////////
	private Mac getMacGivenCSKDigest(byte[] cskDigest) throws CAMCryptoException
	{	
		Mac mac = null;
		try
		{					
			// The digest bytes, decoded as a String, act as the macMap key.
			String digestStr = new String(cskDigest);
				
			// Get handle to Configuration singleton object
			Configuration config = Configuration.getInstance();				

			// macMap is static and shared by all sessions; holding its lock over lookup and insert
			// means one Mac is built per digest.
			synchronized (macMap)
			{
				mac = (Mac)macMap.get(digestStr);
				if (mac == null)
				{			
					String hmacAlg = config.getHMACAlgorithm();
					String jceProvider = JVMEnvironment.getInstance().getJCEProvider();	
					mac = Mac.getInstance(hmacAlg, jceProvider);
					mac.init(KeyStoreReader.getCSKGivenCSKDigest(cskDigest));
					macMap.put(digestStr, mac);
				}
				// Hand each caller its own instance so sessions never share MAC state
				try
				{
					// The cached Mac is never updated directly; each caller gets a clone with the
					// same key, so sessions never share MAC state.
					mac = (Mac)mac.clone();
				}
				catch (CloneNotSupportedException cnse)
				{
					// When cloning is not supported, a new Mac with the same algorithm, provider
					// and key is built instead.
					mac = Mac.getInstance(mac.getAlgorithm(), mac.getProvider());
					mac.init(KeyStoreReader.getCSKGivenCSKDigest(cskDigest));
				}
			}					
		}
		catch (Exception e)
		{									
			// An unknown algorithm or provider, or a failed key lookup, is reported as a single
			// error.
			throw new CAMCryptoException(e,MessageSet.getMessage("CAM_CRP_no_build_mac_obj"));	
		}		
		
		return mac;
	}

//////////////////////////////////////////////////////////////////////////////
// private data
//////////////////////////////////////////////////////////////////////////////
	private static HashMap macMap = new HashMap();	
	private byte[] currentCskDigest;
	private Mac currentCskMac;
	private byte[] _spec = null;	
	/**
	 * Set only by setSpec and read only by isProtected.
	 */
	boolean bSpecGiven = false;
	
	// Hold it for now, help me validate later
	private int tokenStart = 0; // Caputured during is protected 
	/**
	 * Length in bytes of the Base64 token text, set by isProtected.
	 */
	private int encodedTokenLen = 0;
	/**
	 * verifyData refuses to run unless this is true.
	 */
	private boolean bProtected = false; // Caputured during is protected 	
	
//////////////////////////////////////////////////////////////////////////////
// Constants
//////////////////////////////////////////////////////////////////////////////	
	private static final int ENCODED_TOKEN_LEN = 8;
	/**
	 * Written as the token's first byte and fed first into the MAC; verifyData rejects any other
	 * value.
	 */
	private static final byte VERSION = 1;
	/**
	 * A new random salt per protectData call makes two tokens for the same spec in the same second
	 * differ.
	 */
	private static final int SALT_LENGTH = 8; // 8 Bytes of Salt
	private SecureRandom random = null;	
	/**
	 * This 25-character marker brackets the token; hamLen must match its length.
	 */
	private final String hoofAndMouth = "00001111C4MCRYP7000001111";	
	private final int hamLen = 25;
	/**
	 * Fed into both MAC computations, so the tag is tied to this kind of token.
	 */
	private final String classId = "ReportSpecSign";
}

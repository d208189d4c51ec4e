package com.norbevia.accman.jcam.crypto;

import com.norbevia.accman.jcam.crypto.misc.CAMCryptoUtilities;
import com.norbevia.accman.jcam.crypto.misc.Configuration;
import com.norbevia.accman.jcam.crypto.misc.CryptoWrapper;
import com.norbevia.accman.jcam.crypto.misc.JVMEnvironment;
import com.norbevia.accman.jcam.crypto.misc.KeyStoreReader;
import com.norbevia.accman.res.MessageSet;

import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Date;
import java.util.HashMap;

import javax.crypto.Mac;

/**
 * Builds or checks a Base64 secure state token. Its HMAC binds a timestamp, a random salt, two
 * flags and the caller's passport under a CSK. The one-argument constructor is for producing a
 * token, the two-argument one for verifying.
 */
public class SecureStateSession
{
	//Secure State flags
	private boolean bSetValidated = false, bValidated = false;
	private boolean bSetExternal = false, bExternal = false;

	/**
	 * Shared by every session: one initialised Mac per CSK digest, so each use must lock that Mac
	 * itself.
	 */
	private static HashMap macMap = new HashMap();
	private byte[] currentCskDigest;
	private Mac currentCskMac;
	
	/**
	 * Constructor for generating a SecureStateSession to generate a new message.
	 */
	SecureStateSession(byte[] givenPassport) throws CAMCryptoException
	{
		// Set the passport first
		setPassport(givenPassport);
		genericSetup();

	} //SecureStateSession()

	/**
	 * Constructor for generating a SecureStateSession to validate an existing message.
	 */
	SecureStateSession(byte[] givenPassport, byte[] givenToken) throws CAMCryptoException
	{
		// Set the passport first
		setPassport(givenPassport);

		// Now set the token
		setSecureStateToken(givenToken);

		// Runs after the token is parsed. It still needs the current CSK to pass its expiry check,
		// even though verification uses the key named in the token.
		genericSetup();
		
	} //SecureStateSession()

	
	private synchronized void genericSetup() throws CAMCryptoException
	{
		// Get the CSK's digest
		currentCskDigest = CAMCryptoUtilities.digestCSK(KeyStoreReader.getCSKWithExpiryCheck());
		currentCskMac = getMacGivenCSKDigest(currentCskDigest);
		
		random = JVMEnvironment.getInstance().getSecureRandom();
	}
	
	private void setPassport(byte[] givenPassport) throws CAMCryptoException
	{
		//Validate the passport	
		if (givenPassport == null || givenPassport.length == 0)
			throw new CAMCryptoException(MessageSet.getMessage("CAM_CRP_invalid_parameter"));
		
		passport = givenPassport;
		bSetPassport = true;
		
	}/*
		Object version (1 byte, must be 1)
		length of datestamp (4 bytes): int
		datestamp (variable length): byte[]
		length of salt (4 bytes): int
		salt (variable length): byte[]
		length of cskIdentifier (4 bytes): int
		cskIdentifier (variable length): byte[]
		validation flag (byte): Boolean
		external flag (byte): Boolean
		length of hash message digest (4 bytes): int
		hash message digest (variable length, HMAC): byte[]
	*/
	private void setSecureStateToken(byte[] givenToken) throws CAMCryptoException
	{
		//Validate the token
		if (givenToken == null || givenToken.length == 0)
			throw new CAMCryptoException(MessageSet.getMessage("CAM_CRP_invalid_parameter"));
		
		token = givenToken;
		int pos = 0;	
		try {
		decodedToken = CryptoWrapper.decodeBase64(token);
		bSetToken = true;
		// Index 0 holds the version. An empty decode result throws here and is reported as an
		// invalid parameter.
		reqVersion = decodedToken[pos];
		if (reqVersion != VERSION)
			throw new CAMCryptoException(MessageSet.getMessage("CAM_CRP_invalid_message_version"));

		pos += 1;

		// datestamp len
		byte[] byteTimeLen = new byte[4];
		// A length field that is negative or runs past the end makes the allocation or arraycopy
		// throw, and the catch turns that into an invalid-parameter error.
		System.arraycopy(decodedToken, pos, byteTimeLen, 0, 4);
		int timelen = CryptoWrapper.toInt(byteTimeLen, 0, 4);
		pos += 4;

		//datestamp
		byteTime = new byte[timelen];
		System.arraycopy(decodedToken, pos, byteTime, 0, timelen);
		CryptoWrapper.toLong(byteTime);
		pos += timelen;

		//salt len
		byte[] byteSaltLen = new byte[4];
		System.arraycopy(decodedToken, pos, byteSaltLen, 0, 4);
		int saltlen = CryptoWrapper.toInt(byteSaltLen, 0, 4);
		pos += 4;

		//salt
		byteSalt = new byte[saltlen];
		System.arraycopy(decodedToken, pos, byteSalt, 0, saltlen);
		pos += saltlen;

		//cskidlen
		byte[] byteCskIdLen = new byte[4];
		System.arraycopy(decodedToken, pos, byteCskIdLen, 0, 4);
		int cskidlen = CryptoWrapper.toInt(byteCskIdLen, 0, 4);
		pos += 4;

		//cskid
		byteCskid = new byte[cskidlen];
		System.arraycopy(decodedToken, pos, byteCskid, 0, cskidlen);
		pos += cskidlen;

		// Only the low bit of each flag byte counts.
		bValidated = ((decodedToken[pos] & 0x01) == 1);
		pos += 1;

		bExternal = ((decodedToken[pos] & 0x01) == 1);
		} catch (RuntimeException _e) {
			throw new CAMCryptoException(_e, MessageSet.getMessage("CAM_CRP_invalid_parameter"));
		}
		pos += 1;

		// Offset of the MAC length field, which verifySecureStateToken reads later.
		macLocation = pos;
		
	}
	
	/**
	 * Set the requestValidated flag of the secure state blob.
	 * @param state The state that the requestValidated flag should be set to.
	 */
	public void setRequestValidated(boolean state)
	{
		// Also overwrites a flag read from a token. Verification hashes the current value, so
		// changing it makes an otherwise matching token fail.
		bValidated = state;
		bSetValidated = true;
	} //setRequestValidated()

	/**
	 * Get the requestValidated flag to verify that the request was followed.
	 * @return The current state of the requestValidated flag.
	 */
	public boolean getRequestValidated() throws CAMCryptoException
	{		
		return bValidated;
	} //getRequestValidated()

	/**
	 * Set the requestExternal flag of the secure state blob.
	 * @param state The state that the requestExternal flag should be set to.
	 */
	public void setRequestExternal(boolean state)
	{
		bExternal = state;
		bSetExternal = true;
	} //setRequestExternal()

	/**
	 * Get the requestExternal flag to verify that the request was followed.
	 * @return The current state of the requestExternal flag.
	 */
	public boolean getRequestExternal() throws CAMCryptoException
	{
		return bExternal;
	} //getRequestExternal()

	/**
	 * Generate the secure state data blob.
	 * @return The secure state data blob.
	 */
	public byte[] getSecureStateToken() throws CAMCryptoException
	{
		// Check that all required flags are set
		if (!bSetValidated || !bSetExternal || !bSetPassport)
			throw new CAMCryptoException(MessageSet.getMessage("CAM_CRP_invalid_parameter"));
			
		if (currentCskMac == null)
			throw new CAMCryptoException(MessageSet.getMessage("CAM_CRP_no_hmac_object"));
		
		// datestamp
		Date now = new Date();
		long lNow = now.getTime();
		// Whole seconds since the epoch: 5,999 ms becomes 5.
		lNow = lNow / 1000;

		byte byteTime[] = CryptoWrapper.toByteArray(lNow, 0);
		int timelen = byteTime.length;
		byte[] byteTimeLen = CryptoWrapper.toByteArray(timelen);
		
		//salt
		byte[] salt = new byte[SALT_LENGTH];
		// Eight fresh random bytes per token, so two tokens for the same passport and flags
		// differ.
		random.nextBytes(salt);
		int saltlen = salt.length;
		byte[] byteSaltLen = CryptoWrapper.toByteArray(saltlen);

		//cskid
		int cskidlen = currentCskDigest.length;
		byte[] byteCskIdLen = CryptoWrapper.toByteArray(cskidlen);

		// getSecureStateToken requires both flags to have been set through the setters in this
		// session; values parsed from a token do not count.
		byte byteValidationFlag = (bValidated ? (byte)0x01 : (byte)0x00);
		byte byteExtFlag = (bExternal ? (byte)0x01 : (byte)0x00);

		byte[] finalMac = null;
		// The cached Mac is shared across sessions, so the reset and both passes must run under
		// one lock.
		synchronized (currentCskMac)
		{
			currentCskMac.reset();
			// The version is hashed as the literal 1, which matches VERSION and the first byte
			// written to the token.
			currentCskMac.update((byte)1);
			currentCskMac.update(byteTime);			
			currentCskMac.update(salt);
			// The class label is hashed but never stored, tying the MAC to this kind of token. The
			// CSK digest is not hashed; it only selects the key.
			currentCskMac.update(classId.getBytes());
			currentCskMac.update(byteValidationFlag);
			currentCskMac.update(byteExtFlag);
			currentCskMac.update(passport);			
			// doFinal resets the Mac and keeps its key, so the second pass hashes the passport and
			// the first result as a fresh message.
			byte[] tmpMac = currentCskMac.doFinal();
			currentCskMac.update(passport);
			currentCskMac.update(tmpMac);
			finalMac = currentCskMac.doFinal();
		}
		
		int maclen = finalMac.length;
		byte[] byteMacLen = CryptoWrapper.toByteArray(maclen);
				
		// Assemble the token
		int tokenLen = 1+4+timelen+4+saltlen+4+cskidlen+1+1+4+maclen;
		
		int pos = 0;
		byte[] token = new byte[tokenLen];
		
		token[pos] = 0x01;
		pos += 1;

		System.arraycopy(byteTimeLen, 0, token, pos, byteTimeLen.length);
		pos += byteTimeLen.length;
			
		System.arraycopy(byteTime, 0, token, pos, timelen);
		pos += timelen;

		System.arraycopy(byteSaltLen, 0, token, pos, byteSaltLen.length);
		pos += byteSaltLen.length;

		System.arraycopy(salt, 0, token, pos, saltlen);
		pos += saltlen;

		System.arraycopy(byteCskIdLen, 0, token, pos, byteCskIdLen.length);
		pos += byteCskIdLen.length;

		System.arraycopy(currentCskDigest, 0, token, pos, cskidlen);
		pos += cskidlen;
		
		token[pos] = byteValidationFlag;
		pos += 1;
			
		token[pos] = byteExtFlag;
		pos += 1;
		
		System.arraycopy(byteMacLen, 0, token, pos, byteMacLen.length);
		pos += byteMacLen.length;

		System.arraycopy(finalMac, 0, token, pos, maclen);
		pos += maclen;
		
		byte[] base64token = CryptoWrapper.encodeBase64(token);	
		return base64token;
		
	} //getSecureStateToken()

	/**
	 * Verify the secure state token according to the passport.
	 * @return Whether the token is valid for the passport
	 */
	public boolean verifySecureStateToken() throws CAMCryptoException
	{
		// Check that all required flags are set
		if (!bSetToken || !bSetPassport)
			throw new CAMCryptoException(MessageSet.getMessage("CAM_CRP_invalid_parameter"));
		
		// The key comes from the CSK digest stored in the token, not from the current CSK.
		Mac thisMac = getMacGivenCSKDigest(byteCskid);
				
		// Read the MAC stored in the token
		byte[] byteDigest;
		try {
		byte[] byteMacLen = new byte[4];
		System.arraycopy(decodedToken, macLocation, byteMacLen, 0, 4);
		int maclen = CryptoWrapper.toInt(byteMacLen, 0, 4);
		macLocation += 4;

		byteDigest = new byte[maclen];
		System.arraycopy(decodedToken, macLocation, byteDigest, 0, maclen);
		macLocation += maclen;
		} catch (RuntimeException _e) {
			throw new CAMCryptoException(_e, MessageSet.getMessage("CAM_CRP_invalid_parameter"));
		}

		// Uses the current flag values, which equal the token's unless a setter was called after
		// parsing.
		byte byteValidationFlag = (bValidated ? (byte)0x01 : (byte)0x00);
		byte byteExtFlag = (bExternal ? (byte)0x01 : (byte)0x00);

		byte[] macToVerify = null;
		synchronized (thisMac)
		{
			thisMac.reset();
			// Must feed the same bytes in the same order as getSecureStateToken, or valid tokens
			// fail.
			thisMac.update(reqVersion);
			thisMac.update(byteTime);
			thisMac.update(byteSalt);
			thisMac.update(classId.getBytes());
			thisMac.update(byteValidationFlag);
			thisMac.update(byteExtFlag);
			thisMac.update(passport);
			
			byte[] tmpMac = thisMac.doFinal();
			thisMac.update(passport);
			thisMac.update(tmpMac);
			macToVerify = thisMac.doFinal();
		}
		
		// Check if they are the same
		boolean bResult = MessageDigest.isEqual(macToVerify, byteDigest);

		return bResult;

	} // verifySecureStateToken()
	
	private Mac getMacGivenCSKDigest(byte[] cskDigest) throws CAMCryptoException
	{
		Mac mac = null;
		
		try
		{
			// The digest bytes, decoded with the platform charset, serve as the cache key.
			String digestStr = new String(cskDigest);

			Configuration config = Configuration.getInstance();
			
			synchronized (macMap)
			{
				mac = (Mac)macMap.get(digestStr);
				if (mac == null)
				{
					String jceProvider = JVMEnvironment.getInstance().getJCEProvider();
					String hmacAlg = config.getHMACAlgorithm();
					
					mac =
						Mac.getInstance(
							hmacAlg,
							jceProvider);
					// Any failure, including an unknown digest or algorithm, is reported as no MAC
					// object, and nothing is cached.
					mac.init(KeyStoreReader.getCSKGivenCSKDigest(cskDigest));
					macMap.put(digestStr, mac);
				}
			}
		}
		catch (Exception _e)
		{
			throw new CAMCryptoException(_e,MessageSet.getMessage("CAM_CRP_no_build_mac_obj"));
		}
		return mac;	
	}
	
	byte[] token = null;
	boolean bSetToken = false;
	byte[] decodedToken  = null;
	//Object fields
	byte reqVersion;
	byte[] byteSalt = null;
	byte[] byteCskid = null;
	int macLocation = 0;
	byte[] byteTime = null;

	boolean bSetPassport = false;
	private byte[] passport = null;

	private static final byte VERSION = 1;
	private static final int SALT_LENGTH = 8;
	
	private SecureRandom random = null;
	
	private final String classId = "SecureStateSign";

	
} //SecureStateSession

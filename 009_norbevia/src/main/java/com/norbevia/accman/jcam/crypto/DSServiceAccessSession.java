package com.norbevia.accman.jcam.crypto;

import com.norbevia.accman.jcam.crypto.misc.Configuration;
import com.norbevia.accman.jcam.crypto.misc.CryptoWrapper;
import com.norbevia.accman.jcam.crypto.misc.IPFFunction;
import com.norbevia.accman.jcam.crypto.misc.IPFTraceFunction;
import com.norbevia.accman.jcam.crypto.misc.JVMEnvironment;
import com.norbevia.accman.res.MessageSet;

import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Date;

/**
 * Generates and verifies password-based authentication tokens.
 *
 */
public class DSServiceAccessSession extends DefaultAdditionalInfoHandler
{
	/**
	 * Constructor, instantiates resources needed to generate and verify authentication
	 * tokens.
	 *
	 * @throws CAMCryptoException
	 */
	public DSServiceAccessSession() throws CAMCryptoException
	{

		// The digest uses the configured SHA algorithm, taken from the FIPS JCE provider when FIPS
		// mode is on; any lookup failure becomes one generic "algorithm not found" error.
		sps = new SystemProtectionSession();
		random = JVMEnvironment.getInstance().getSecureRandom();

		Configuration config = Configuration.getInstance();
		String shaAlg = config.getSHAAlgorithm();
		try
		{
			if ( JVMEnvironment.getInstance().isFIPSEnabled() )
			{
				String jceProvider = JVMEnvironment.getInstance().getJCEProvider();
				md = MessageDigest.getInstance(shaAlg, jceProvider);
			}
			else
			{
				// non-FIPS mode
				md = MessageDigest.getInstance(shaAlg);
			}
		}
		catch(Exception e)
		{
			throw new CAMCryptoException( MessageSet.getMessage("CAM_CRP_DSServiceAccessSession_alg_not_found"));
		}
	}

	/**
	 * This method generates a password token to prove that the sender knows a password.
	 * The token contains a timestamp, a random salt and a MAC computed over them and
	 * the password.
	 *
	 * @param password A password
	 * @return An authentication token
	 * @throws CAMCryptoException
	 */
	public byte[] getToken(byte[] password)throws
		CAMCryptoException
	{
		final IPFFunction ipfFunction = new IPFTraceFunction("getToken", this);
		ipfFunction.addParameter("password","********");
		ipfFunction.logEntry();

		if ( password == null || password.length == 0 )
			throw new CAMCryptoException( MessageSet.getMessage("CAM_CRP_DSServiceAccessSession_no_password"));

		// The password arrives Base64-encoded and encrypted; both layers are removed before
		// hashing, so the MAC is computed over the plain password bytes.
		byte[] decodedPassword = CryptoWrapper.decodeBase64(password);

		byte[] workingPassword = sps.decryptData(decodedPassword);

		//get seconds since the epoch
		java.util.Date timeNow = new java.util.Date();
		long lTimeNow = timeNow.getTime();
		// The timestamp is in whole seconds. It goes into the MAC but is never checked for age on
		// verification.
		lTimeNow /= 1000;

		//convert time t into byte array for signing
		byte[] byteTime = CryptoWrapper.toByteArray( lTimeNow, 0 );

		//Get the length of the bytes to be stored in the Token
		int timelen = byteTime.length;
		byte[] byteTimeLen = CryptoWrapper.toByteArray(timelen);

		/**
		 * Generate a random salt
		 */
		byte[] salt = new byte[SALT_LENGTH];
		random.nextBytes( salt );

		//Get the length of the bytes to be stored in the Token
		int saltlen = salt.length;
		byte[] byteSaltLen = CryptoWrapper.toByteArray(saltlen);

		// reset() discards any partial state left by an earlier call, because the digest instance
		// is shared across calls on this object.
		md.reset();
		/**
		 * Input version number to digest
		 */
		md.update( VERSION );

		/**
		 * Input timestamp to digest
		 */
		md.update( byteTime );

		/**
		 * Input random salt to digest
		 */
		md.update( salt );

		/**
		 * create intermediate step digest
		 */
		md.update( workingPassword );
		// Two-stage MAC: H(version, time, salt, password), then H(password, first digest).
		// digest() resets md, so the second stage starts clean.
		byte[] tmpDigest = md.digest();

		/**
		 * create final MAC by performing a digest of the password and intermediate step digest
		 */
		md.update( workingPassword );
		md.update( tmpDigest );
		byte[] mac = md.digest();

		//Get the length of the bytes to be stored in the Token
		int maclen = mac.length;
		byte[] byteMacLen = CryptoWrapper.toByteArray(maclen);

		/**
		 * Measure the length and reserve space for the different parts of the token
		 */
		int tokenlen = 1 +	//VERSION
			4 + timelen +	//LENGTH + TIME
			4 + saltlen +	//LENGTH + SALT
			4 + maclen;		//LENGTH + MAC

		/**
		 * Create token and copy the different parts to the token.
		 */
		int pos = 0;
		byte[] token = new byte[ tokenlen ];

		token[pos++] = VERSION;

		System.arraycopy( byteTimeLen, 0, token, pos, byteTimeLen.length );
		pos += byteTimeLen.length;

		System.arraycopy( byteTime, 0, token, pos, timelen );
		pos += timelen;

		System.arraycopy( byteSaltLen, 0, token, pos, byteSaltLen.length );
		pos += byteSaltLen.length;

		System.arraycopy( salt, 0, token, pos, saltlen );
		pos += saltlen;

		System.arraycopy( byteMacLen, 0, token, pos, byteMacLen.length );
		pos += byteMacLen.length;

		System.arraycopy( mac, 0, token, pos, maclen );
		pos += maclen;

		new IPFTraceFunction("getToken", this).logExit(token);
		return CryptoWrapper.encodeBase64(token);
	}

	/**
	 * This method verifies a password token to discover if the sender is authorized. The
	 * check is performed by verifying the MAC value included in the token.
	 *
	 * @param token An authentication token
	 * @param password A password
	 * @return yes or no, the sender is authorized yes or no
	 * @throws CAMCryptoException
	 */
	public boolean verifyToken(byte[] password, byte[] token)
		throws CAMCryptoException
	{
		final IPFFunction ipfFunction = new IPFTraceFunction("verifyToken", this);
		// new String(token) runs before the null check below, so a null token fails here rather
		// than with the no_token message.
		ipfFunction.addParameter("token",new String(token));
		ipfFunction.addParameter("password","********");
		ipfFunction.logEntry();

		if ( token == null || token.length == 0 )
			throw new CAMCryptoException( MessageSet.getMessage("CAM_CRP_DSServiceAccessSession_no_token"));

		if ( password == null || password.length == 0 )
			throw new CAMCryptoException( MessageSet.getMessage("CAM_CRP_DSServiceAccessSession_no_password"));


		byte[] decodedPassword = CryptoWrapper.decodeBase64(password);

		byte[] workingPassword = sps.decryptData(decodedPassword);
		byte[] decodedToken = CryptoWrapper.decodeBase64(token);

		int pos=0;

		// Truncated or inconsistent tokens return false instead of throwing; only an unknown
		// version throws.
		if ( !hasField( decodedToken, pos, 1 ) )
		{
			new IPFTraceFunction("verifyToken", this).logExit(false);
			return false;
		}

		/**
		 * Verify that we can handle the version of the token and then discard the version
		 * (only handle VERSION 1 at the moment)
		 */
		byte reqVersion = decodedToken[pos];
		if ( reqVersion != VERSION )
			throw new CAMCryptoException( MessageSet.getMessage("CAM_CRP_DSServiceAccessSession_invalid_version"));

		pos++;

		/**
		 * Get the timestamp from the token
		 */
		        if ( !hasField( decodedToken, pos, 4 ) )
		        {
		            new IPFTraceFunction("verifyToken", this).logExit(false);
		            return false;
		        }
		        byte[] byteTimeLen = new byte[4];
			    System.arraycopy( decodedToken, pos, byteTimeLen, 0, 4 );
	            int timelen = CryptoWrapper.toInt( byteTimeLen, 0, 4 );
		        pos += 4;
		        // hasField bounds every length read from the token, so a negative or oversized
		        // length is treated as a malformed token and never used to allocate or copy.
		        if ( !hasField( decodedToken, pos, timelen ) )
		        {
		            new IPFTraceFunction("verifyToken", this).logExit(false);
		            return false;
		        }
	            byte[] byteTime = new byte[timelen];
                System.arraycopy( decodedToken, pos, byteTime, 0, timelen );
                // The result is discarded; the raw time bytes are what the MAC covers.
                CryptoWrapper.toLong( byteTime );
        pos += timelen;

		/**
		 * Get the salt from the token
		 */
		if ( !hasField( decodedToken, pos, 4 ) )
		{
			new IPFTraceFunction("verifyToken", this).logExit(false);
			return false;
		}
		byte[] byteSaltLen = new byte[4];
		System.arraycopy( decodedToken, pos, byteSaltLen, 0, 4 );
		int saltlen = CryptoWrapper.toInt( byteSaltLen, 0, 4 );
		pos += 4;
		if ( !hasField( decodedToken, pos, saltlen ) )
		{
			new IPFTraceFunction("verifyToken", this).logExit(false);
			return false;
		}
		byte[] byteSalt = new byte[saltlen];
		System.arraycopy( decodedToken, pos, byteSalt, 0, saltlen );
		pos += saltlen;

		/**
		 * Get the MAC from the token
		 */
		if ( !hasField( decodedToken, pos, 4 ) )
		{
			new IPFTraceFunction("verifyToken", this).logExit(false);
			return false;
		}
		byte[] byteMacLen = new byte[4];
		System.arraycopy( decodedToken, pos, byteMacLen, 0, 4 );
		int maclen = CryptoWrapper.toInt( byteMacLen, 0, 4 );
		pos += 4;
		if ( !hasField( decodedToken, pos, maclen ) )
		{
			new IPFTraceFunction("verifyToken", this).logExit(false);
			return false;
		}
		byte[] byteDigest = new byte[maclen];
		System.arraycopy( decodedToken, pos, byteDigest, 0, maclen );
		pos += maclen;

		md.reset();
		/**
		 * Input version number to digest
		 */
		md.update( reqVersion );

		/**
		 * Input timestamp to digest
		 */
		md.update( byteTime );

		/**
		 * Input random salt to digest
		 */
		md.update( byteSalt );

		/**
		 * create intermediate step digest
		 */
		md.update( workingPassword );
		byte[] tmpDigest = md.digest();

		/**
		 * create final MAC by performing a digest of the password and intermediate step digest
		 */
		md.update( workingPassword );
		md.update( tmpDigest );
		byte[] mac = md.digest();

		/**
		 * Compare the MAC from the token with the generated MAC
		 */
		boolean bFlag = false;
		// MessageDigest.isEqual compares the two MACs; a different MAC length also yields false.
		if ( MessageDigest.isEqual( mac, byteDigest ) )
		{
			bFlag = true;
		}

		new IPFTraceFunction("verifyToken", this).logExit(bFlag);
		return bFlag;
	}

	/**
	 * Verification of a token without a password is not supported.
	 *
	 * @param token An authentication token
	 * @return always false
	 * @throws CAMCryptoException
	 */
	boolean verifyToken(byte[] token) throws CAMCryptoException
	{
		return false;
	}

	/**
	 * Checks that a field of the given length starting at pos lies within the buffer.
	 */
	private static boolean hasField(byte[] buf, int pos, int len)
	{
		// Written as len <= length - pos so the sum pos + len cannot overflow; for example pos 5
		// and len Integer.MAX_VALUE is rejected.
		return buf != null && len >= 0 && pos >= 0 && pos <= buf.length && len <= buf.length - pos;
	}

	private SystemProtectionSession sps = null;   // System Protection Session
	private SecureRandom random = null;           // Secure Random
	private MessageDigest md = null;              // Hash
	private final static byte VERSION = 1;  // Version constant definition
	private final static int SALT_LENGTH = 8; // Salt length in bytes

}

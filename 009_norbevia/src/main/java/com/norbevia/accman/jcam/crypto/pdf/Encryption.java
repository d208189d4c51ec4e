package com.norbevia.accman.jcam.crypto.pdf;

import com.norbevia.accman.jcam.crypto.CAMCryptoException;
import com.norbevia.accman.jcam.crypto.misc.Configuration;
import com.norbevia.accman.res.MessageSet;

import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Builds the PDF encryption values (O and U entries, the file key) and encrypts per-object data.
 * One MessageDigest and the Cipher objects are shared and re-initialised on every call, so calls
 * on one instance must not overlap. Call setFileId and createOvalue before createUvalue,
 * createEncryptionKey or encrypt, because the key hash reads both oValue and fileId.
 */
public class Encryption
{
	
	/**
	 * constructor
	 */
	public Encryption () throws CAMCryptoException
	{
		// The algorithm and key size are read once here. encrypt reads the algorithm name again
		// for its key spec, so the two reads must agree.
		Configuration cnfg = Configuration.getInstance();
		// get the encryption algorithm from configuration file.
		String alg = cnfg.getPDFEncryptionAlgorithm();
		// get the keysize from configuration file
		int keysize = cnfg.getPDFKeySizeInBytes();
		
		// Runs before any cipher is created, so a key size outside 5 to 16 bytes fails
		// construction.
		setKeyLength(keysize);
		
		// Create a messagedigest instance and a cipher instance
		try
		{
			digest = MessageDigest.getInstance("MD5");
		}
		catch (NoSuchAlgorithmException e)
		{
			throw new CAMCryptoException(e, MessageSet.getMessage("CAM_CRP_pdfencrypt_no_md5"));
		}
		
		try
		{
			// RC4 is always created, even when content is encrypted with AES, because the O and U
			// values are computed with RC4.
			cipherRC4 = Cipher.getInstance("RC4");
		}
		catch (NoSuchAlgorithmException e)
		{
			throw new CAMCryptoException(e, MessageSet.getMessage("CAM_CRP_pdfencrypt_no_rc4"));
		}
		catch (NoSuchPaddingException e)
		{
			throw new CAMCryptoException(e, MessageSet.getMessage("CAM_CRP_pdfencrypt_no_rc4padding"));
		}
				
		// Only the exact, case-sensitive string "AES" selects AES. Any other value falls back to
		// RC4.
		if (alg.compareTo("AES") == 0)
		{
			try
			{
				cipherAES = Cipher.getInstance("AES/CBC/PKCS5Padding");
				encryptcipher = cipherAES;
			}
			catch (NoSuchAlgorithmException e)
			{
				throw new CAMCryptoException(e, MessageSet.getMessage("CAM_CRP_pdfencrypt_no_aes"));
			}
			catch (NoSuchPaddingException e)
			{
				throw new CAMCryptoException(e, MessageSet.getMessage("CAM_CRP_pdfencrypt_no_aespadding"));
			}
		}
		else
		{
			// Use RC4 for encryption
			encryptcipher = cipherRC4;
		}
		
	}

	
	/**
	 * Encrypts a byte array if digest, cipher, and encryption key are initialized
	 *
	 * @param plaintext     Array of bytes to be encrypted with the configured algorithm (RC4 or AES)
	 * @param object        Object number to use for encryption
	 * @param generation    Generation number assigned to this element of the document
	 * @return byte[]  	    Array containing the encrypted plaintext
	 * @exception CAMCryptoException
	 */
	
	public byte[] encrypt(byte [] plaintext, int object, int generation) throws CAMCryptoException
	{
		
		byte [] ciphertext = null;
		byte [] hash = null;
		
		// Validate the digest
		if (digest == null)
			throw new CAMCryptoException(MessageSet.getMessage("CAM_CRP_pdfencrypt_digest_not_initialized"));
			
		// Validate the encryption cipher
		if (encryptcipher == null)
			throw new CAMCryptoException(MessageSet.getMessage("CAM_CRP_pdfencrypt_encryption_cipher_not_initialized"));
		
		// Create the encryption key if needed
		if (encryptionKey == null)
		{
			// The key is derived from the user password only on the first call and then cached.
			// Later password changes have no effect until createEncryptionKey runs again.
			createEncryptionKey(userPassword);
		}
		
		// Create an array to hold new_key                  
		hash = new byte[encryptionKey.length+5+(encryptcipher == cipherAES ? 4 : 0)];        
		// Hash input is the file key followed by five object bytes, plus four more for AES. A
		// 5-byte key gives 10 bytes for RC4 or 14 for AES.
		System.arraycopy( encryptionKey, 0, hash, 0, encryptionKey.length);
		
		// Object and generation are written least significant byte first, and only their low 3 and
		// 2 bytes are kept. For example, object 0x012345 with generation 0 gives 45 23 01 00 00.
		int i = encryptionKey.length;
		
		// Now throw in object num and generation numbers
		hash[i++] = (byte)(object >>> 0);
		hash[i++] = (byte)(object >>> 8);
		hash[i++] = (byte)(object >>> 16);
		hash[i++] = (byte)(generation >>> 0);
		hash[i++] = (byte)(generation >>> 8);
		
		// The AES form hashes four fixed extra bytes, so its per-object key differs from the RC4
		// key for the same object.
		if (encryptcipher == cipherAES)
		{
			hash[i++] = (byte)0x73;
			hash[i++] = (byte)0x41;
			hash[i++] = (byte)0x6C;
			hash[i++] = (byte)0x54;
		}
		
		// Compute the digest message
		digest.reset();
		
		byte[] step3 = digest.digest(hash);
		
		// The key is capped at the 16-byte MD5 output. A 5-byte file key gives a 10-byte object
		// key, and any file key of 11 bytes or more gives 16. AES accepts only the 16-byte case,
		// and a failed init is rethrown below.
		int length = Math.min(encryptionKey.length+5,16);		               
		byte[] step4key = new byte[length];
		System.arraycopy(step3, 0, step4key, 0, length);
		
		// get the encryption algorithm again
		Configuration cnfg = Configuration.getInstance();
		String encryptAlgorithm = cnfg.getPDFEncryptionAlgorithm();
		
		// Use the key to initialize 
		SecretKeySpec keyspecStep4 = new SecretKeySpec(step4key,0,length,encryptAlgorithm);		
		
		// Now encrypt the plain text using the computed key from above
		try
		{
			if (encryptcipher == cipherAES)
			{
				// A fresh random IV is drawn on every call, so encrypting the same data twice
				// gives different output.
				byte[] iv = new byte[16];
				new SecureRandom().nextBytes(iv);
				encryptcipher.init(Cipher.ENCRYPT_MODE, keyspecStep4, new IvParameterSpec(iv));
				byte[] body = encryptcipher.doFinal(plaintext);
				// The IV is stored in front of the CBC body. With PKCS5 padding, 20 plaintext
				// bytes produce a 32-byte body, so the result is 48 bytes.
				ciphertext = new byte[iv.length + body.length];
				System.arraycopy(iv, 0, ciphertext, 0, iv.length);
				System.arraycopy(body, 0, ciphertext, iv.length, body.length);
			}
			else
			{
				encryptcipher.init(Cipher.ENCRYPT_MODE, keyspecStep4);
				ciphertext = encryptcipher.doFinal(plaintext);                       
			}
		}
		catch (Exception e)
		{
			throw new CAMCryptoException(e, MessageSet.getMessage("CAM_CRP_pdfencrypt_ovalue_step7"));
		}
		
		return ciphertext;
	}
	
	/**
	 * Creates the Ovalue and returns that value.
	 *
	 * @exception CAMCryptoException
	 */
	
	public byte[] createOvalue() throws CAMCryptoException
	{
		// Revision 2 only allows a 5-byte key here.
		if (revision == 2 && keylength != 5)
			throw new CAMCryptoException(MessageSet.getMessage("CAM_CRP_pdfencrypt_invalid_keylenth_for_revision"));
		
		// Validate the digest
		if (digest == null)
			throw new CAMCryptoException(MessageSet.getMessage("CAM_CRP_pdfencrypt_digest_not_initialized"));
			
		if (cipherRC4 == null)
			throw new CAMCryptoException(MessageSet.getMessage("CAM_CRP_pdfencrypt_rc4_not_initialized"));
		
		// First we have to MD5 the owner password
		byte[] step1=null;
		
		// An empty owner password falls back to the user password.
		if(ownerPassword.length()> 0)
			step1 = padtruncPassword(ownerPassword);
		else
			step1 =padtruncPassword(userPassword);
		
		// Update with the values computed in step 1
		digest.reset();
		byte[] step2 = digest.digest(step1); 
		
		byte[] step3 = step2;
		
		// From revision 3 the first digest is hashed 50 more times, each time over the full 16
		// bytes.
		if(revision >=3)
		{
			for (int i=0;i<50;i++)
			{
				digest.reset();
				
				step3 = digest.digest(step3);	
			}
			
		}
		
		SecretKeySpec keyspecStep4 = null;
		byte [] step4key = null;
		if (revision >=3)
		{
			step4key = new byte[keylength];
			// keylength is at most 16 (see setKeyLength), so copying from the 16-byte MD5 result
			// cannot overrun.
			System.arraycopy(step3, 0, step4key, 0, keylength);
			keyspecStep4 = new SecretKeySpec (step4key, "RC4");
		}
		else if (revision == 2)
		{
			step4key = new byte[5];
			System.arraycopy(step3, 0, step4key, 0, 5);
			keyspecStep4 = new SecretKeySpec (step4key, "RC4");			
		}

		// Now take the user password and pad/trunc it.
		byte[] step5 = padtruncPassword(userPassword);
		
		// Now take the step5 computed value and pass it to the RC4 algorithm using the key 
		// generated in step4
		byte[] step6 = null;
		
		try
		{
			cipherRC4.init(Cipher.ENCRYPT_MODE,keyspecStep4);                    
		}
		catch (InvalidKeyException e)
		{
			throw new CAMCryptoException(e, MessageSet.getMessage("CAM_CRP_pdfencrypt_ovalue_step6_badkey"));
		} 
		
		try
		{	
			// Both inputs are 32 bytes and RC4 keeps the length, so the O value is 32 bytes.
			step6 = cipherRC4.doFinal(step5);
		} 
		catch (Exception e)
		{
			throw new CAMCryptoException(e, MessageSet.getMessage("CAM_CRP_pdfencrypt_ovalue_step6"));
		}
		
		
		//  Take step6 computed value and pass it 19 more times to the RC4 algorithm using new keys
		//  for each pass which are computed as follow
		//		Eg Pass 1 XOR step4key with with value  1
		//	       Pass 2 XOR step4key with value       2        
		//	       ....Pass 19 XOR step4key with value  19   
		byte[] step7 = step6;
		
		if(revision >= 3)
		{
			
			// Each pass starts again from the unmodified step4key, so the XORs do not build on
			// each other.
			byte[] iterKey = new byte[keylength];
			int i=1;
			while (i<=19)
			{
				System.arraycopy(step4key,0,iterKey,0,step4key.length);	                    				

				for (int j=0;j<step4key.length;j++)
				{
					// Every key byte is XORed with the pass number. For example, on pass 5 the
					// byte 0x3A becomes 0x3F.
					iterKey[j] ^= (byte)i;
				}
					
				SecretKeySpec keyspecStep7= new SecretKeySpec(iterKey,"RC4");
				
				try
				{
					cipherRC4.init(Cipher.ENCRYPT_MODE,keyspecStep7);                    
					step7 = cipherRC4.doFinal(step7);
					i++;
				}
				catch (Exception e)
				{
					throw new CAMCryptoException(e, MessageSet.getMessage("CAM_CRP_pdfencrypt_ovalue_step7"));
				}
				
			}
		}	
			
		// Stored because createEncryptionKey hashes oValue.
		oValue = step7;	
		
		return oValue;				
	}		
	
	/**
	 * Creates the Uvalue and returns that value.
	 *
	 * @return byte[]  The computed Uvalue
	 * @exception CAMCryptoException
	 */
	
	public byte[] createUvalue() throws CAMCryptoException
	{
		// Validate the digest
		if (digest == null)
			throw new CAMCryptoException(MessageSet.getMessage("CAM_CRP_pdfencrypt_digest_not_initialized"));
		
		if (cipherRC4 == null)
			throw new CAMCryptoException(MessageSet.getMessage("CAM_CRP_pdfencrypt_rc4_not_initialized"));		
			
		// Holds the computed value
		byte[]finalResult =  new byte[32];
		
		if (revision == 2 && keylength != 40)
			throw new CAMCryptoException(MessageSet.getMessage("CAM_CRP_pdfencrypt_invalid_keylenth_for_revision"));
				
		// This also replaces the cached encryptionKey field, which the loop below reads.
		byte[] encryptionkey = createEncryptionKey(userPassword);

		// Twist things around depending on the revision number being used
		if (revision >= 3)
		{
			// an empty array for step 4
			byte[] step4 = null;
			
			// compute the MD5 hash over the padding bytes concat the fingerprint bytes.
			digest.reset();		
			// The digest covers the 32 pad bytes followed by the file ID.
			digest.update (pad);                                
			digest.update (fileId);	
			// Compute the digest message
			byte[] step3 = digest.digest();			

			// Pump step 3 value through RC4 using encryptionkey computed above
			byte[] step5 = null;
			
			int i=1;
			try
			{
				SecretKeySpec keyspecStep4 = new SecretKeySpec (encryptionkey, "RC4");
				
				cipherRC4.init(Cipher.ENCRYPT_MODE,keyspecStep4);                    
				step4 = cipherRC4.doFinal(step3);
				step5 = step4;
				
			}
			catch (Exception e)
			{	
				throw new CAMCryptoException(e, MessageSet.getMessage("CAM_CRP_pdfencrypt_uvalue_step4"));			
			}
						
			// Passes 1 to 19 follow the first pass above, making 20 RC4 passes in all. Pass i uses
			// the key XORed with i.
			while (i<20)
			{
				byte [] iterationKey =  new byte[encryptionKey.length];

				System.arraycopy( encryptionKey, 0, iterationKey, 0, iterationKey.length);
				
				for (int j=0;j<iterationKey.length;j++)
				{
					iterationKey[j] ^= i;
				}	
				
				try
				{
					SecretKeySpec keyspecStep5 = new SecretKeySpec (iterationKey, "RC4");
					cipherRC4.init(Cipher.ENCRYPT_MODE,keyspecStep5);                    
					step5 = cipherRC4.doFinal(step5);				
					i++;
				}
				catch (Exception e)
				{				
					throw new CAMCryptoException(e, MessageSet.getMessage("CAM_CRP_pdfencrypt_uvalue_step5"));				}	
			}
			
			// Only the 16 encrypted bytes are meaningful. The remaining 16 bytes are filled from
			// pad to make 32.
			System.arraycopy (step5, 0, finalResult, 0, 16);
			System.arraycopy (pad, 0, finalResult, 16, 16);
			
			uValue = finalResult;
		}
		else if (revision == 2)
		{
			try
			{	
				// Initialize the key to be used for encrypting
				SecretKeySpec keyspecStep2 = new SecretKeySpec (encryptionkey, "RC4");
				cipherRC4.init(Cipher.ENCRYPT_MODE,keyspecStep2);                    
				// Revision 2 encrypts the 32-byte pad itself, giving a 32-byte result.
				finalResult= cipherRC4.doFinal(pad);
			}	            
			catch (Exception e)
			{	
				throw new CAMCryptoException(e, MessageSet.getMessage("CAM_CRP_pdfencrypt_uvalue_step2"));			
			}					
			
			uValue = finalResult;
		}
		return uValue;

	}	
		
	
	/**
	 * Returns an encryption key 
	 *
	 * @return byte[]  The computed Encryption Key
	 * @exception CAMCryptoException
	 */
	
		
	public byte[] createEncryptionkey(byte[] password) throws CAMCryptoException
	{
		// password is already a byte array - make it a string and call createEncryptionKey
		String szPassword = new String(password);
		
		// The bytes are turned into a String with the platform default charset, and
		// padtruncPassword encodes it back the same way. Bytes that are invalid in that charset do
		// not round-trip.
		return createEncryptionKey (szPassword);
	}	
	
	/**
	 * Returns an encryption key 
	 *
	 * @return byte[]  The computed Encryption Key
	 * @exception CAMCryptoException
	 */
	
	public byte[] createEncryptionKey(String password) throws CAMCryptoException
	{
		// Validate keylength is correct for revision 2
		if (revision == 2 && keylength != 40)
			throw new CAMCryptoException(MessageSet.getMessage("CAM_CRP_pdfencrypt_invalid_keylenth_for_revision"));
				
		// Validate the digest
		if (digest == null)
			throw new CAMCryptoException(MessageSet.getMessage("CAM_CRP_pdfencrypt_digest_not_initialized"));
		
		if (cipherRC4 == null)
			throw new CAMCryptoException(MessageSet.getMessage("CAM_CRP_pdfencrypt_rc4_not_initialized"));
		
		// First, pad and trunc the password.
		byte[] step1=null;

		// The hash input order is: padded password, O value, permissions, file ID, then the
		// optional metadata bytes. Changing the order changes the key.
		step1 = padtruncPassword(password);	            		
				
		digest.reset();
		digest.update(step1);
		digest.update(oValue);
			
		// Permissions are hashed least significant byte first. For example, 0xFFFFFFFC gives FC FF
		// FF FF.
		byte pb1 = (byte)(permissions >>> 0);
		byte pb2 = (byte)(permissions >>> 8);
		byte pb3 = (byte)(permissions >>> 16);
		byte pb4 = (byte)(permissions >>> 24);	
				
		digest.update(pb1);
		digest.update(pb2);
		digest.update(pb3);
		digest.update(pb4);
		digest.update(fileId);	
				
		// When metadata is left unencrypted, four 0xFF bytes are appended to the hash input.
		if (!encryptMetadata)
		{
			// Step 6
			digest.update(meta);
		}
				
		// Step 7 - Compute the digest message
		byte [] step7 = digest.digest();
		
		byte[] step8 = step7;
				
		// This branch only runs for revision 4 and above. Each round re-hashes just the first
		// keylength bytes of the previous digest.
		if(revision > 3)
		{
			// Step 8
			for (int i=0;i<50;i++)
			{
				digest.reset();
				digest.update(step8, 0, keylength);	
				step8 = digest.digest();					
			}
		}
				
		// The key is both stored in the field, for encrypt and createUvalue, and returned as the
		// same array.
		encryptionKey = new byte[keylength];
		System.arraycopy(step8,0,encryptionKey,0,keylength);
		
		return encryptionKey;		
	}
		
	/**
	 * This method accepts a password string and returns a padded and truncated array of 32 bytes
	 * 
	 * @param String password user password to pad/truncate
	 * @return byte[] password string to be stored in output stream
	 */
	private byte[] padtruncPassword(String password) throws CAMCryptoException
	{
		int j=0;
		byte [] result = new byte[32];    
		byte [] pbuffer=null;

		// Build the origin password	
		
		if ((password == null) || (password.length() == 0))
		{
			pbuffer = new byte[0];
		}
		else
		{
			// Uses the platform default charset, so non-ASCII passwords can give different bytes
			// on different platforms.
			pbuffer = password.getBytes();	
		}
			
		int i = 0;
			
		// Build the string using password, then pad using encryption pad values
		while ((i < result.length) && (i < pbuffer.length))
		{
			// At most 32 password bytes are kept, and longer passwords are truncated.
			result[i] = pbuffer[i];
			i++; 		
		}
		
        // The rest is filled from the start of pad. A 5-byte password takes pad[0..26], and a null
        // or empty password yields pad in full.
        while (i < result.length)
        {
         	result[i++] = pad[j++];
        } 
        
       return result;     	
	}
	
	
	/**
	 * Sets the user password for this encryption 
	 *
	 * @param userPassword String Password to be assigned to the User
	 */
	
	public void setUserPassword(String userPassword) 
	{
		// A null argument keeps the previous password rather than clearing it.
		if (userPassword != null)
		{
			this.userPassword = userPassword;
		}
	}
		
	/**
	 * Returns user password for this encryption 
	 *
	 * @return String user password
	 */
	
	public String getUserPassword() 
	{
		 return this.userPassword;
	}		

	/**
	 * Sets the owner password for this encryption 
	 *
	 * @param ownerPassword String Password to be assigned to the Owner
	 */

	public void setOwnerPassword(String ownerPassword)
	{
		if (ownerPassword != null)
		{
			this.ownerPassword = ownerPassword;
		}
	}
	
	/**
	 * Returns the owner password for this encryption 
	 *
	 * @return String owner password
	 */
	
	public String getOwnerPassword() 
	{
		 return this.ownerPassword;
	}

	/**
	 * Sets the key length for this encryption 
	 *
	 * @param keylength key length in bytes
	 * @exception throws a CAMCryptoException if keylength is not between 5 and 16
	 */

	private void setKeyLength(int keylength)  throws CAMCryptoException
	{
		// The range is in bytes: 5 bytes is 40 bits and 16 bytes is 128 bits.
		if (keylength < 5 || keylength > 16)
			throw new CAMCryptoException(MessageSet.getMessage("CAM_CRP_pdfencrypt_invalid_keylength"));

		this.keylength = keylength;
	}
					
	/**
	 * Returns the key length for this encryption 
	 *
	 * @return keylength
	 */
	
	public int getKeyLength()
	{
		return this.keylength;
	}


	private void setupPermissions ()
	{
		// This recomputes from scratch on every call, so each flag's bit is subtracted at most
		// once. For example, with print and copy disallowed the result is 0xFFFFFFFC - 4 - 16 =
		// 0xFFFFFFE8.
		permissions = 0xfffffffc;	/* all upper bits are 1's, bits 1-2 must be 0's */

		if (allowPrint == false)	/* bit 3 is inverted */
		{
			permissions -= PERMISSION_PRINT;
		}

		if (allowCopyContent == false)	/* bit 5 is inverted */
		{
			permissions -= PERMISSION_COPY_CONTENT;
		}

		if (allowEditContent == false)	/* bit 4 is inverted */
		{
			permissions -= PERMISSION_EDIT_CONTENT;
		}

		if (allowEditAnnotations == false)	/* bit 6 is inverted */
		{
			permissions -= PERMISSION_EDIT_ANNOTATIONS;
		}
	}
	

	/**
	 * Changes permissions using the one to one relationship the 
	 * internal boolean values held in this class and the bits within
	 * permissions.
	 * 
	 * @param boolean allowPrint value to set 
	 */
	
	public void setAllowPrint (boolean value)
	{
		allowPrint = value;
        // permissions is rebuilt from all four flags, not only the one changed here.
        setupPermissions ();
	}
	
	/**
	 * Changes permissions using the one to one relationship the 
	 * internal boolean values held in this class and the bits within
	 * permissions.
	 * 
	 * @param boolean allowCopyContent value to set 
	 */
	
	public void setAllowCopyContent (boolean value)
	{
		allowCopyContent = value;
        setupPermissions ();
	}
	
	/**
	 * Changes permissions using the one to one relationship the 
	 * internal boolean values held in this class and the bits within
	 * permissions.
	 * 
	 * @param boolean allowEditContent value to set 
	 */
	
	public void setAllowEditContent (boolean value)
	{
		allowEditContent = value;
        setupPermissions ();
	}
	
	/**
	 * Changes permissions using the one to one relationship the 
	 * internal boolean values held in this class and the bits within
	 * permissions.
	 * 
	 * @param boolean allowEditAnnotation value to set 
	 */
	
	public void setAllowEditAnnotation (boolean value)
	{
		allowEditAnnotations = value;
        setupPermissions ();
	}

	/**
	 * Changes encrypt metadata setting from a default of false to value passed
	 * 
	 * @param boolean encryptMetadata value to set 
	 */
	
	public void setEncryptMetadata (boolean value)
	{
		encryptMetadata = value;
	}

	/**
	 * Returns permissions as an integer
	 *
	 * @return int Permissions
	 */

	public int getPermissions()
	{
		return this.permissions;
	}


	/**
	 * Sets fileID to the array contained in id
	 *
	 * @param byte[] containing the fileID of the document being encrypted.
	 */

	public void setFileId(byte [] id)
	{
		this.fileId = id;
	}

	private MessageDigest digest = null;
	private Cipher cipherRC4 = null;
	private Cipher cipherAES = null;
	private Cipher encryptcipher=null;
	private int keylength = 5; /* default of 40 bit */				
	/**
	 * No setter for this field appears here, so the revision 4 paths are the ones that run.
	 */
	private int revision = 4;
		
	public static final int PERMISSION_PRINT 			= 4;
	public static final int PERMISSION_EDIT_CONTENT 	= 8;
	public static final int PERMISSION_COPY_CONTENT 	= 16;
	public static final int PERMISSION_EDIT_ANNOTATIONS = 32;
	
	/**
	 * Used to fill passwords to 32 bytes and as input to the U value.
	 */
	public static final byte[] pad = {
        (byte)0x28, (byte)0xBF, (byte)0x4E, (byte)0x5E, 
        (byte)0x4E, (byte)0x75, (byte)0x8A, (byte)0x41, 
        (byte)0x64, (byte)0x00, (byte)0x4E, (byte)0x56, 
        (byte)0xFF, (byte)0xFA, (byte)0x01, (byte)0x08, 
        (byte)0x2E, (byte)0x2E, (byte)0x00, (byte)0xB6, 
        (byte)0xD0, (byte)0x68, (byte)0x3E, (byte)0x80, 
        (byte)0x2F, (byte)0x0C, (byte)0xA9, (byte)0xFE, 
        (byte)0x64, (byte)0x53, (byte)0x69, (byte)0x7A };
        
    private static final byte[] meta = {
		(byte)0xff,(byte)0xff,(byte)0xff,(byte)0xff, };		
	
	// User-configurable data elements	
	private String userPassword = "";
		
	private String ownerPassword = "";
	
	// Encryption elements used to generate the encryption key
    private byte[] oValue = null; 
	
	private byte [] uValue = null;		

	// holds the encryption key
	private byte [] encryptionKey = null;	
	
	/* Permission flags; each one clears its bit in permissions when false:
	 * print is bit 3, edit content bit 4, copy content bit 5, edit annotations bit 6
	 */
	private boolean allowPrint = true;
	private boolean allowCopyContent = true;
	private boolean allowEditContent = true;	
	private boolean allowEditAnnotations = true;

    // Contains the final value (in Java format) of permissions
    private int permissions = 0xfffffffc;
                            
	/**
	 * Must be set before a key or U value is computed, because its bytes enter both hashes.
	 */
	byte[] fileId=null;	
	
	private boolean encryptMetadata = false;
}

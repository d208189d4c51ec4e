package com.norbevia.accman.jcam.crypto;

import com.norbevia.accman.jcam.crypto.misc.Configuration;
import com.norbevia.accman.jcam.crypto.misc.JVMEnvironment;
import com.norbevia.accman.res.MessageSet;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.InvalidKeyException;
import java.security.SecureRandom;
import java.security.spec.KeySpec;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.CipherOutputStream;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.PBEParameterSpec;

/**
 * Wraps streams so they are encrypted with a key derived from the deployment password. PBE streams
 * start with a clear-text version header and then an 8-byte salt. Legacy DES streams have no
 * header, and the decrypting side tells the two formats apart by that header alone.
 */
public class DeploymentCipherStreamSession {

	/**
	 * @param password - byte array of the deployment password used to create the
	 * DES or PBE session keys. Must not be null or empty.
	 */
	DeploymentCipherStreamSession(byte[] password) throws CAMCryptoException {
		
		if (password == null) {
			throw new CAMCryptoException(MessageSet.getMessage("CAM_CRP_invalid_password_nodata"));
		}
		if (password.length == 0) {
			throw new CAMCryptoException(MessageSet.getMessage("CAM_CRP_invalid_password_nodata"));
		}
		
		// The password is held as a String built with the platform default charset. The DES path
		// turns it back into bytes and the PBE path uses its chars.
		pwdString = new String(password);
	}
	
	/**
	 * @param os the output stream passed-in will be wrapped with an 
	 * encrypting javax.crypto.CipherOutputStream
	 * @return OutputStream that is wrapped with an encryption algorithm like 
	 * DES/ECB/PKCS5Padding or PBE and encrypts the bytes
	 */
	public CipherOutputStream createEncryptingOutputStream (OutputStream os) throws CAMCryptoException {
		
		Cipher c = null;
		try {

			// Get a reference to the configuration information for this JCAM application.
			Configuration config =
					Configuration.getInstance();

			// See if the legacy DESKey is being used
			if(useDESKey)
			{
				// Generate the session deploy key
				SecretKey sessionDeployKey = generateDESKey(pwdString.getBytes());
				
				// Create a Cipher using the Crypto Providers cipher
				c = Cipher.getInstance("DES/ECB/PKCS5Padding", JVMEnvironment.getInstance().getDESProvider());
				// Init cipher for Encrypt and with the session key
				c.init(Cipher.ENCRYPT_MODE,sessionDeployKey);
			}
			else  // use PBEKey instead
			{
				
				// Each stream gets a fresh salt, so the same password yields a different PBE key
				// stream each time. The salt must be stored so that decryption can rebuild the
				// parameters.
				SecureRandom random = JVMEnvironment.getInstance().getSecureRandom();
				// Generate a random salt
				byte[] salt = new byte[PBE_SALT_LENGTH];
				random.nextBytes(salt);
				
				// generate the SecretKey from Password
				SecretKey sessionDeployKey = generatePBEKey(pwdString);
				
				// Salt and iteration count must match on the decrypting side; both sides take them
				// from the constants in this class.
				PBEParameterSpec paramSpec = new PBEParameterSpec(salt, PBE_ITERATION_COUNT);
				// Create a Cipher using the DES provider
				
				if(config.getUsingStrongCrypto()) {	
					c = Cipher.getInstance(strongPBECipher, JVMEnvironment.getInstance().getDESProvider());
				}
				else {
					c = Cipher.getInstance(weakPBECipher, JVMEnvironment.getInstance().getDESProvider());
				}
				// Init cipher for Encrypt and with the session key
				c.init(Cipher.ENCRYPT_MODE,sessionDeployKey,paramSpec);
				
				// write the version to the header of the stream
				os.write(dcssVersion.getBytes());
				
				// followed by the salt
				os.write(salt);

			}

			// The header and salt were written straight to os before it is wrapped, so they stay
			// unencrypted and are read back raw by createDecryptingInputStream.
			CipherOutputStream cos = new CipherOutputStream(os, c);
			return cos;
		} catch (Exception e) {
			// Any failure, including a failed header write to os, surfaces as a CAMCryptoException
			// with this message.
			throw new CAMCryptoException(e, MessageSet.getMessage("CAM_CRP_no_build_cipher_obj")); 
		}

	}

	/**
	 * @param is the input stream passed-in will be wrapped with an 
	 * decrypting javax.crypto.CipherInputStream
	 * @return InputStream that is wrapped with an decryption algorithm like 
	 * DES/ECB/PKCS5Padding or PBE and decrypts the bytes
	 * 
	 * Note on close behaviour; when backward compatible close behaviour is set (the default),
	 * IllegalBlockSizeException and BadPaddingException causes raised on close of the returned
	 * input stream are ignored.
	 * To turn OFF Backward compatible mode use setEnableBackwardCompatibleCloseBehavior ( false )
	 */
	public CipherInputStream createDecryptingInputStream(InputStream is) throws CAMCryptoException {

		SecretKey sessionDeployKey = null;
		Cipher c = null;
		// Buffering is what allows the rewind to the first byte when no header is found, so a
		// legacy DES stream is decrypted from its start.
		BufferedInputStream bis = new BufferedInputStream(is);
		bis.mark(0);
		try {

			// Get a reference to the configuration information for this JCAM application.
			Configuration config =
					Configuration.getInstance();
			
			// Any stream whose first bytes differ from the header is treated as legacy DES.
			int len = dcssVersion.length();
			byte[] version = new byte[len];

			//Read the version
			bis.read(version, 0, len);

			// Compare the known version to the version that was read from the stream
			if(0 != dcssVersion.compareTo(new String(version))){

				//reset the stream back to the beginning
				bis.reset();

				// Generate the session deploy key
				sessionDeployKey = generateDESKey(pwdString.getBytes());

				// Create a Cipher using the DES provider
				c = Cipher.getInstance("DES/ECB/PKCS5Padding", JVMEnvironment.getInstance().getDESProvider());

				// Init cipher for Decrypt and with the session key
				c.init(Cipher.DECRYPT_MODE,sessionDeployKey);
			}
			else {
				// Ciphertext starts after the header length plus PBE_SALT_LENGTH bytes, matching
				// what the encrypting side wrote.
				byte[] salt = new byte[PBE_SALT_LENGTH];
				// Read in the salt;
				bis.read(salt, 0, salt.length);
				
				// generate the SecretKey from Password
				sessionDeployKey = generatePBEKey(pwdString);
				
				PBEParameterSpec paramSpec = new PBEParameterSpec(salt, PBE_ITERATION_COUNT);
				
				if(config.getUsingStrongCrypto()) {	
					c = Cipher.getInstance(strongPBECipher, JVMEnvironment.getInstance().getDESProvider());
				}
				else {
					c = Cipher.getInstance(weakPBECipher, JVMEnvironment.getInstance().getDESProvider());
				}
				
				// Init cipher for Decrypt and with the session key
				c.init(Cipher.DECRYPT_MODE,sessionDeployKey ,paramSpec);
				
			}	
				

			// By default the stream is wrapped so that padding and block-size errors raised on
			// close are dropped.
			CipherInputStream cis = new CipherInputStream(bis, c);

			//Check backward compatible switch for close behaviour, default is ON
			if (!enableBackwardCompatibleCloseBehavior)
				return cis;
			else
				return new CAMCipherInputStream(cis);

		} catch (Exception e) {
			throw new CAMCryptoException(e, MessageSet.getMessage("CAM_CRP_no_build_cipher_obj")); 
		}


	}

	/**
	 * Generates a DES Key for the encryption and decryption in this class.
	 * @param password - A byte array of the password used in this encryption/decryption session
	 * @return SecretKey
	 * @throws CAMCryptoException
	 */
	private SecretKey generateDESKey(byte[] password) throws CAMCryptoException
	{
		// DESKeySpec takes the first 8 bytes from offset 0. A shorter password fails with the
		// invalid-length message, and passwords that share their first 8 bytes give the same key.
		SecretKeyFactory scf = null;
		KeySpec ks = null;
		SecretKey sessionDeployKey = null;

		try {
			scf = SecretKeyFactory.getInstance("DES", JVMEnvironment.getInstance().getDESProvider());

			ks = new DESKeySpec(password, 0);

		} catch (InvalidKeyException ike) {
			throw new CAMCryptoException(ike, MessageSet.getMessage("CAM_CRP_invalid_password_length")); 
		} catch (Exception e) {
			throw new CAMCryptoException(e, MessageSet.getMessage("CAM_CRP_missing_des")); 
		}

		try
		{
			sessionDeployKey = scf.generateSecret(ks);
		} catch (Exception e) {
			throw new CAMCryptoException(e, MessageSet.getMessage("CAM_CRP_could_not_create_deployment_cipher_key")); 
		}
		
		return sessionDeployKey;

	}
	
	/**
	 * The factory algorithm is chosen by the same strong-crypto flag as the Cipher in the callers,
	 * so key and cipher always share a name. Salt and iteration count are not in the key spec;
	 * they come in through PBEParameterSpec at init.
	 */
	private SecretKey generatePBEKey(String password) throws CAMCryptoException 
	{
		SecretKey sessionDeployKey = null;
		
		try {
						
			Configuration config = Configuration.getInstance();
			
			PBEKeySpec keySpec = new PBEKeySpec(password.toCharArray());
			SecretKeyFactory keyFactory = null;
			
			if(config.getUsingStrongCrypto()) {
				
				keyFactory = SecretKeyFactory.getInstance(strongPBECipher, JVMEnvironment.getInstance()
		        		   .getDESProvider());
			}
			else {
				keyFactory = SecretKeyFactory.getInstance(weakPBECipher, JVMEnvironment.getInstance()
		        		   .getDESProvider());
			}
			
			sessionDeployKey = keyFactory.generateSecret(keySpec);
      		      		
		} 
		catch (Exception e) {
			throw new CAMCryptoException(e, MessageSet.getMessage("CAM_CRP_could_not_create_deployment_cipher_key"));
		}
		
		return sessionDeployKey;
	}
	
	/*
	 * when enabled, decrypting streams ignore padding and block size errors on close
	 */
	public void setEnableBackwardCompatibleCloseBehavior(boolean value){
    		// Only streams created after this call are affected; streams already returned keep
    		// their wrapper.
    		enableBackwardCompatibleCloseBehavior=value;
    }
	
	/**
	 * The wrapped CipherInputStream does the decryption. The outer one has no cipher of its own
	 * and passes bytes through unchanged.
	 */
	private class CAMCipherInputStream extends CipherInputStream {
		CAMCipherInputStream(CipherInputStream cis){
			super(cis);
		}
		
		
		@Override
		public void close( ) throws IOException {
			try {
				super.close( );
			}catch (IOException e) {
				// Only the cause is checked. An IOException with any other cause, or with none, is
				// rethrown.
				if (e.getCause() instanceof IllegalBlockSizeException){
					// eat this exception
				}else if(e.getCause() instanceof  BadPaddingException){
					// eat this exception
				}else{
					// else rethrow exception.
					throw e;
				}
			}
		}
	}
	
	//switch for the backward compatible "close" behaviour
	private boolean enableBackwardCompatibleCloseBehavior= true;

	/**
	 * Affects encryption only. Decryption picks DES or PBE from the stream header, whatever this
	 * flag says.
	 */
	public void setUseDESKey(boolean flag)
	{
		useDESKey = flag;
	}
	// Note these constants are used for PBE
	private static String weakPBECipher = "PBEWithMD5AndDES";
	private static String strongPBECipher = "PBEWithMD5AndDES";
	
	//salt length for PBE
	private static final int PBE_SALT_LENGTH = 8;
	/**
	 * Salt length and iteration count are part of the stored stream format. Changing either makes
	 * existing PBE streams undecryptable.
	 */
	private static final int PBE_ITERATION_COUNT = 100;
	
	//Version header written at the start of PBE encrypted streams, before the salt.
	private static String dcssVersion = "Created by: NORBEVIA ReportNet Deployment Cipher Stream Version 2.0\n";

	private String pwdString = null;
	
	// Flag to indicate whether or not to use the DESKey or PBE key
	private boolean useDESKey = false;
	
		
}

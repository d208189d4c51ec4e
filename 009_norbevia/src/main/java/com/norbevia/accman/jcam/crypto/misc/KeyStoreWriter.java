package com.norbevia.accman.jcam.crypto.misc;

import com.norbevia.accman.autoca.client.CaClient;
import com.norbevia.accman.autoca.client.CaClientException;
import com.norbevia.accman.jcam.crypto.CAMCryptoException;
import com.norbevia.accman.jcam.crypto.casync.CaFreshnessHandler;
import com.norbevia.accman.jcam.crypto.casync.CaSyncHandler;
import com.norbevia.accman.jcam.crypto.jni.JNISystemProperties;
import com.norbevia.accman.jcam.crypto.pkcs.PKCS7SignedData;
import com.norbevia.accman.res.MessageSet;
import com.entrust.toolkit.keystore.KSIniFileCreator;
import com.entrust.toolkit.util.IniFile;
import com.entrust.toolkit.util.SecureStringBuffer;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.StringReader;
import java.net.InetAddress;
import java.net.URL;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.PrivateKey;
import java.security.Provider;
import java.security.SecureRandom;
import java.security.Security;
import java.security.cert.CertPath;
import java.security.cert.CertPathBuilder;
import java.security.cert.CertPathBuilderException;
import java.security.cert.CertStore;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.security.cert.CollectionCertStoreParameters;
import java.security.cert.PKIXBuilderParameters;
import java.security.cert.PKIXCertPathBuilderResult;
import java.security.cert.TrustAnchor;
import java.security.cert.X509CertSelector;
import java.security.cert.X509Certificate;
import java.security.spec.AlgorithmParameterSpec;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.HttpRecoverableException;
import org.apache.commons.httpclient.methods.PostMethod;
import org.bouncycastle145.crypto.DataLengthException;
import org.bouncycastle145.crypto.PBEParametersGenerator;
import org.bouncycastle145.crypto.engines.DESedeEngine;
import org.bouncycastle145.crypto.generators.PKCS5S2ParametersGenerator;
import org.bouncycastle145.crypto.params.KeyParameter;
import org.bouncycastle145.crypto.params.ParametersWithIV;
import org.bouncycastle145.jce.provider.JCEBlockCipher;
import org.dom4j.Document;
import org.dom4j.Node;
import org.dom4j.io.SAXReader;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;

/**
 * This class allows a programmer to create key pairs or change the password
 * of keys within the keystore.
 * 
 */
public class KeyStoreWriter {
    // PUBLIC METHODS ----------------------------------------------------------
    /**
     * Creates a Common Symmetric Key in the key store.  If a remote server is
     * configured then the Common Symmetric Key is requested from this server.
     * Otherwise it is generated locally.
     * If a key already exists in the store of a CM or MDM an exception is thrown.
     * 
     * @exception CAMCryptoException if there is a problem with the request or
     * a CSK already exists in the keystore.
     */
    public static void createCSK() throws CAMCryptoException{
        Configuration config = Configuration.getInstance();
        //check to see if we need to create a CSK
        boolean alreadyExists;
        try{
            alreadyExists = ksMgr.getCSKKeystore().containsAlias(config.getCSKAlias());
        }catch(CAMCryptoException re){
            throw re;
        }catch(Exception e){
            //problem reading the keystore
            throw new CAMCryptoException(e, MessageSet.getMessage("CAM_CRP_read_keystore_error", new String[]{config.getCSKLocation()}));
        }
        //if we already have one
        if(alreadyExists){
            //if this is the CM OR MDM way it exists so really this is an exception
            if(config.getWeAreCM() || config.isMDMRunning())
                throw new KeysAlreadyExistException(MessageSet.getMessage("CAM_CRP_csk_already_created"));
            else
                //a request is all we can do from PM
                KeyStoreWriter.requestAndStoreRemoteCSK(null);
        }else{
            //we dont have one load one up
            //if there is a local mdm then create one
            if(config.isMDMRunning())
                //create one
                KeyStoreWriter.createNewCSK();
            else if(config.getWeAreCM())
                try{
                    //ask the other CMs
                    KeyStoreWriter.requestAndStoreRemoteCSK(null);
                }catch(Exception e){
                    //if we cant ask them then just create one ourselves
                    KeyStoreWriter.createNewCSK();
                }
        }
    }

    /**
     * Creates the key pair and certificate used for encryption in the keystore.
     * The private key is used to decrypt the common symmetric key when it
     * has been locally encrypted and is to be sent to a remote server.
     * 
     * @exception CAMCryptoException if the loading of the keystore fails.
     */
    public static void createEncryptionKeyPair() throws CAMCryptoException{
        KeyStoreWriter.createEncryptionKeyPair(false);
    }

    /**
     * Creates the key pair and certificate used for signing in the keystore.
     * The private key is used to sign data when we send it to a remote
     * server.
     * 
     * @exception CAMCryptoException if we cannot load the key store.
     */
    public static void createSigningKeyPair() throws CAMCryptoException{
        KeyStoreWriter.createSigningKeyPair(false);
    }

    /**
     * Creates the key pair and self signed certificate used for the creation
     * of certificates in the keystore.
     * 
     * @exception CAMCryptoException if the loading of the keystore was
     * unsuccessful.
     */
    public static void createCAKeyPair() throws CAMCryptoException{
        KeyStoreWriter.createCAKeyPair(false);
    }

    /**
     * Creates a new common symmetric key when this server is a CM, otherwise
     * requests it from a remote server.
     * 
     * @exception CAMCryptoException if there is a problem with the request.
     */
    public static void updateCSK() throws CAMCryptoException{
        Configuration config = Configuration.getInstance();
        if(config.getWeAreCM())
            KeyStoreWriter.createNewCSK();
        else
            KeyStoreWriter.requestAndStoreRemoteCSK(null);
    }

    /**
     * Obtains a new signing key pair and certificate.
     * This method is only useful in out of the box configurations.
     * 
     * @exception CAMCryptoException if the is a problem obtaining a new
     * certificate.
     */
    public static void updateSigningKeyPair() throws CAMCryptoException{
        Configuration config = Configuration.getInstance();
        if(config.getUsingOutOfTheBoxSetup())
            KeyStoreWriter.createSigningKeyPair(true);
    }

    /**
     * Obtains a new encryption key pair and certificate.
     * This method is only useful in out of the box configurations.
     * 
     * @exception CAMCryptoException if the is a problem obtaining a new
     * certificate.
     */
    public static void updateEncryptionKeyPair() throws CAMCryptoException{
        Configuration config = Configuration.getInstance();
        if(config.getUsingOutOfTheBoxSetup())
            KeyStoreWriter.createEncryptionKeyPair(true);
    }

    /**
     * Obtains a new CA key pair and certificate.
     * This method is only useful in out of the box configurations.
     * 
     * @exception CAMCryptoException if the is a problem obtaining a new
     * certificate.
     */
    public static void updateCAKeyPair() throws CAMCryptoException{
        Configuration config = Configuration.getInstance();
        if(config.getUsingOutOfTheBoxSetup())
            KeyStoreWriter.createCAKeyPair(true);
    }

    /**
     * This method marks the encryption keypair as expired so that it
     * can be rolled over.
     */
    public static void expireEncryptKeyPair() throws CAMCryptoException{
        Configuration     config = Configuration.getInstance();
        CAMKeyStore  store  = ksMgr.getEncryptionKeystore();
        try{
            store.lock();
            store.loadKeyStore();

            // set certs expired so that we can rollover ...
            if(store.getPrivateKey() != null) {
                store.expireKeyPair(true);

                //store it all out
                store.saveKeyStore();
            }
        }catch(Exception e){
            //problem writing the keystore
            throw new CAMCryptoException(e, MessageSet.getMessage("CAM_CRP_save_keystore_error", new String[]{config.getEncryptionKeyPairLocation()}));
        } finally {
            store.unlock();
        }
    }

    /**
     * This method marks the sign keypair as expired so that it
     * can be rolled over.
     */
    public static void expireSignKeyPair() throws CAMCryptoException{
        Configuration     config = Configuration.getInstance();
        CAMKeyStore  store  = ksMgr.getSigningKeystore();
        try{
            store.lock();
            store.loadKeyStore();

            // set certs expired so that we can rollover ...
            if(store.getPrivateKey() != null) {
                store.expireKeyPair(false);

                //store it all out
                store.saveKeyStore();
            }
        }catch(Exception e){
            //problem writing the keystore
            throw new CAMCryptoException(e, MessageSet.getMessage("CAM_CRP_save_keystore_error", new String[]{config.getSigningKeyPairLocation()}));
        } finally {
            store.unlock();
        }
    }

    /**
     * This method marks the CA keypair as expired so that it
     * can be rolled over.
     */
    public static void expireCAKeyPair() throws CAMCryptoException{
        Configuration     config = Configuration.getInstance();
        CAMKeyStore  store  = ksMgr.getCAKeystore();
        try{
            store.lock();
            store.loadKeyStore();
            // set certs expired so that we can rollover ...
            if(store.getPrivateKey() != null) {
                store.expireKeyPair(false);
                //store it all out
                store.saveKeyStore();
            }
        }catch(Exception e){
            //problem writing the keystore
                throw new CAMCryptoException(e, MessageSet.getMessage("CAM_CRP_save_keystore_error", new String[]{config.getCAKeyPairLocation()}));
        } finally {
            store.unlock();
        }
    }

    /**
     * Expires the current CSK, keeping a copy of it in the keystore
     * under an alias derived from its digest.
     * 
     */
    public static void expireCsk() throws CAMCryptoException {
        Configuration config = Configuration.getInstance();
        try {
            if (ksMgr.getCSKKeystore().containsAlias(config.getCSKAlias())) {
                // Get Key
               SecretKey existingCSK = (SecretKey) ksMgr.getCSKKeystore().getKey(config.getCSKAlias(), 
                                                                                 config.getCSKPassword().toCharArray());
               if (existingCSK != null) {
                    byte[] cskDigest = CAMCryptoUtilities.digestCSK(existingCSK);
                    String backedUpCSKAlias = new String(CryptoWrapper.encodeBase64(cskDigest));
                    ksMgr.getCSKKeystore().setKeyEntry(backedUpCSKAlias, existingCSK, 
                                                                           config.getCSKPassword().toCharArray(), 
                                                                           null);
                }
               ksMgr.getCSKKeystore().deleteEntry(config.getCSKAlias());
            }
        }catch(Exception e){
            //problem writing the keystore
            throw new CAMCryptoException(e, MessageSet.getMessage("CAM_CRP_save_keystore_error", new String[]{config.getCSKLocation()}));
        }
    }

    // PRIVATE STATIC METHODS --------------------------------------------------

    /**
     * Generates a Common Symmetric Key for this server using the configured
     * CSK algorithm. It is saved to the key store and thereby becomes the
     * current Common Symmetric Key in the system.
     * 
     * @exception CAMCryptoException if there is a problem saving the CSK.
     */
    private static void createNewCSK() throws CAMCryptoException{
        Configuration config = Configuration.getInstance();
        try{
            String      provider = JVMEnvironment.getInstance().getJCEProvider();
            KeyGenerator  kg       = KeyGenerator.getInstance(config.getCSKAlgorithm(), provider);
            kg.init(config.getCSKSize());
            //OK now we have the key
            SecretKey csk = kg.generateKey();

            KeyStoreWriter.storeLatestCSK(csk);

            //ensure that the CM csk keystore gets updated
            if(config.getWeAreCM())
                KeyStoreWriter.syncCSKKeystoreWithCM();
        }catch(Exception e){
            throw new CAMCryptoException(e, MessageSet.getMessage("CAM_CRP_could_not_create_csk", new String[]{config.getCSKLocation()}));
        }
    }

    /**
     * Saves a given CSK into the CSKKey Store using the default 
     * alias (ie. the current CSK).
     * It then
     * saves a copy of the CSK to the known location for CPPs.
     * 
     * @param csk The CSK to load into the key stores.
     * @throws CAMCryptoException if there is a problem saving the CSK.
     */
    private static void storeLatestCSK(SecretKey csk) throws CAMCryptoException{
        Configuration config = Configuration.getInstance();
        try{
            //now that the key exists
            //so load up the keystore
            if(ksMgr.getCSKKeystore().containsAlias(config.getCSKAlias())){
                // Get the old Key
                SecretKey existingCSK = (SecretKey) ksMgr.getCSKKeystore().getKey(config.getCSKAlias(), 
                                                                                  config.getCSKPassword().toCharArray());
                if (existingCSK != null) {
                    byte[] cskDigest = CAMCryptoUtilities.digestCSK(existingCSK);
                    String backedUpCSKAlias = new String(CryptoWrapper.encodeBase64(cskDigest));
                    ksMgr.getCSKKeystore().setKeyEntry(backedUpCSKAlias, existingCSK, 
                                                                        config.getCSKPassword().toCharArray(), 
                                                                        null);
                }
                ksMgr.getCSKKeystore().deleteEntry(config.getCSKAlias());
            }
            // The current alias always holds the newest key. Earlier keys stay reachable only by
            // their digest alias.
            ksMgr.getCSKKeystore().setKeyEntry(config.getCSKAlias(), csk, config.getCSKPassword().toCharArray(), null);
        }catch(Exception e){
            //problem writing the keystore
            throw new CAMCryptoException(e, MessageSet.getMessage("CAM_CRP_save_keystore_error",new String[]{config.getCSKLocation()}));
        }
        // The CSK files are written to disk only when local caching is on. Otherwise the key
        // exists only in memory and in the CM store.
        if(config.getCacheCSKLocally())
            writeCSKKeystoresToDisk();
    }

    /**
     * Saves a given CSK into the CSKKey Store using a made up alias
     * reflecting the digest of the CSK.  It does not overwrite
     * the default CSK alias.
     * It then
     * saves a copy of all old CSKs to a known location for CPPs.
     * 
     * @param csk The CSK to load into the key stores.
     * @throws CAMCryptoException if there is a problem saving the CSK.
     */
    private static void storeOldCSK(SecretKey csk) throws CAMCryptoException{
        Configuration config = Configuration.getInstance();

        //construct an alias from the CSK
        byte[]          cskDigest       = CAMCryptoUtilities.digestCSK(csk);
        // The digest alias is the same for the same key, so storing the same old key twice
        // replaces one entry rather than adding another.
        String          CSKAlias = new String(CryptoWrapper.encodeBase64(cskDigest));
        try {
            ksMgr.getCSKKeystore().setKeyEntry(CSKAlias, csk, 
                                               config.getCSKPassword().toCharArray(), null);
        }catch(Exception e){
            //problem writing the keystore
            throw new CAMCryptoException(e, MessageSet.getMessage("CAM_CRP_save_keystore_error",new String[]{config.getCSKLocation()}));
        }
        if(config.getCacheCSKLocally())
            writeCSKKeystoresToDisk();
    }

    /**
     * Saves the contents of the local Java and cpp keystores to disk.
     * 
     * @throws CAMCryptoException.
     */
    private static void writeCSKKeystoresToDisk() throws CAMCryptoException {
        Configuration config  = Configuration.getInstance();
        try {
            //construct the directories if needed
            File        fileObj = new File(config.getCSKLocation()).getParentFile();

            // mkdir creates only the last directory level, and its result is ignored. If the store
            // call below cannot create the file, it fails.
            fileObj.mkdir();

            // Write java keystore
            ksMgr.getCSKKeystore().store(new FileOutputStream(config.getCSKLocation()), 
                                         config.getCSKPassword().toCharArray());

            // Write cpp keytore
            FileOutputStream fos = new FileOutputStream(new File(config.getCSKLocationForCPP()));
            // The current CSK is written first so it is the first record in the cpp file. The loop
            // below skips any entry with the same key bytes, so the current key is not written
            // twice even when it also sits under a digest alias.
            SecretKey currentCSK = KeyStoreReader.getCSKFromKeystoreOrRemoteServer();
            Date creationDate = (Date) ksMgr.getCSKKeystore().getCreationDate(config.getCSKAlias());
            // The FIPS flag picks the record format for every key in this file. A file therefore
            // holds only V3.0 records or only V4.0 records.
            if (JVMEnvironment.getInstance().isFIPSEnabled())
                writeEncryptedCSKToFile_FIPS(fos, currentCSK, creationDate);
            else
                writeEncryptedCSKToFile(fos, currentCSK, creationDate);
            Enumeration aliases = ksMgr.getCSKKeystore().aliases();
            while(aliases.hasMoreElements()) {
                String alias= (String) aliases.nextElement();
                SecretKey ksCSK = (SecretKey) ksMgr.getCSKKeystore().getKey(alias, 
                                                                            config.getCSKPassword().toCharArray());
                creationDate = (Date) ksMgr.getCSKKeystore().getCreationDate(alias);
                // Keys are compared by their encoded bytes, not by alias, so the same key stored
                // under two aliases is written only once.
                boolean sameKey = Arrays.equals(ksCSK.getEncoded(), currentCSK.getEncoded());
                if (!sameKey) {
                    if (JVMEnvironment.getInstance().isFIPSEnabled())
                        writeEncryptedCSKToFile_FIPS(fos, ksCSK, creationDate);
                    else
                        writeEncryptedCSKToFile(fos, ksCSK, creationDate);
                }
            }
            fos.close();
        }catch(CAMCryptoException e){
            //throw all CAMCrypto exceptions
            throw e;
        }catch(Exception e){
            //problem writing the keystore
            throw new CAMCryptoException(e, MessageSet.getMessage("CAM_CRP_save_keystore_error",new String[]{config.getCSKLocation()}));
        }
    }

    /**
     * Writes the CSK, encrypted with a Triple DES key derived from the CSK
     * password, to the cpp keystore. The output is the base64 encoded salt
     * followed by the encrypted CSK, framed by the CSK V3.0 header and trailer.
     * The cpp code reads this format, so it must not change.
     * 
     * @param fos where to physically write something.
     * @param csk key to encrypt.
     * @param creationDate date to store along with the key
     * @throws CAMCryptoException
     */
    private static void writeEncryptedCSKToFile(FileOutputStream fos, SecretKey csk, Date creationDate) throws CAMCryptoException {

        Configuration config  = Configuration.getInstance();
        try {
            // Get the CSK password
            String pwd = config.getCSKPassword();

            // generate random SALT for cipher initialization 
            SecureRandom random     = JVMEnvironment.getInstance().getSecureRandom();
            byte[]       salt       = new byte[PBE_SALT_LENGTH];

            random.nextBytes(salt);
            
	    //Use PKCS#5S2ParametersGenerator to generate key and IV
	    PBEParametersGenerator generator = new PKCS5S2ParametersGenerator();
	    			
	    // pwd.getBytes() uses the platform default charset. The reader of this file has to derive
	    // the key from the same bytes, so a password with non-ASCII characters depends on that
	    // charset.
	    generator.init(pwd.getBytes(), salt, PBE_ITERATION_COUNT);
	    // Asking for 192 key bits and 64 IV bits yields a 24-byte Triple DES key and an 8-byte IV,
	    // one DES block. Both are derived from the password and the 24-byte salt with 100
	    // iterations.
	    ParametersWithIV cpiv = (ParametersWithIV)generator.generateDerivedParameters(192, 64);
	    KeyParameter key = (KeyParameter)cpiv.getParameters();
	    byte[] keyMaster = key.getKey();
	    DESedeKeySpec ks = new DESedeKeySpec(keyMaster);
	    String provider = JVMEnvironment.getInstance().getJCEProvider();
            SecretKeyFactory skf = SecretKeyFactory.getInstance("TripleDES", provider);
	    SecretKey desEdeKey = skf.generateSecret(ks);
	    byte[] iv = cpiv.getIV();
	    IvParameterSpec ivParam = new IvParameterSpec(iv);

            EncodedCSK encodedCsk = new EncodedCSK(creationDate,csk);

            byte[] cskBytes = encodedCsk.getEncoded();

            // PKCS5 padding adds 1 to 8 bytes, so 8 extra bytes always suffice. For example, a
            // 40-byte encoded CSK becomes 48 bytes, and a 48-byte one becomes 56.
            byte[] out = new byte[ cskBytes.length + 8 ];

            // Bouncy Castle Triple DES in CBC mode with PKCS5 padding
            CAMJCEBlockCipher cipher = new CAMJCEBlockCipher();
            cipher.engineSetMode("CBC");
            cipher.engineSetPadding("PKCS5Padding");

	    // The IV is passed explicitly, so the cipher does not pick its own. The reader regenerates
	    // the same IV from the password and the stored salt.
	    cipher.engineInit(Cipher.ENCRYPT_MODE, desEdeKey, ivParam, random);
 
            int outLen = cipher.engineDoFinal(cskBytes, 0, cskBytes.length, out, 0);

            // The ciphertext is trimmed to the length actually produced, so no spare buffer bytes
            // are written.
            byte[] encCsk = new byte[ outLen ];
  
            System.arraycopy(out, 0, encCsk, 0, outLen);

            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            // Salt first, ciphertext second. The reader takes the first PBE_SALT_LENGTH (24) bytes
            // as salt and the rest as ciphertext.
            baos.write( salt );
            baos.write( encCsk );
            baos.close();
            
            byte[] b64data = CryptoWrapper.encodeBase64( baos.toByteArray() );
            // Each key is framed by its own V3.0 header and trailer. The base64 body is followed
            // by a newline so the trailer starts on its own line.
            fos.write( CSK_HEAD_30 );
            fos.write( b64data );
            fos.write("\n".getBytes());
            fos.write( CSK_TAIL_30 );

        } catch(Exception e){
            //problem writing the keystore
            throw new CAMCryptoException(e, MessageSet.getMessage("CAM_CRP_cpp_csk_store_save_error",new String[]{config.getCSKLocationForCPP()}));
        }
    }

    
    
    /**
     * Writes the CSK, encrypted with an AES key derived from the CSK
     * password, to the cpp keystore in FIPS mode.
     */
    
    private static void writeEncryptedCSKToFile_FIPS(FileOutputStream fos, SecretKey csk, Date creationDate) throws CAMCryptoException {
        Configuration config  = Configuration.getInstance();
        
        try {
            // Get the CSK password
            String pwd = config.getCSKPassword();
	    String provider = JVMEnvironment.getInstance().getJCEProvider();
            
            // The AES key comes straight from a digest of the password, with no salt or iteration
            // count.
            SecretKey aesKey = getSecertKeyfromString(pwd, "AES", provider);
            
            byte[] cskBytes = null;
            EncodedCSK encodedCsk = new EncodedCSK(creationDate,csk);
            cskBytes = encodedCsk.getEncoded();

            // The random source is requested by the name "IBMSecureRandom" from the configured
            // provider. A provider without that algorithm makes this write fail.
            SecureRandom random = SecureRandom.getInstance("IBMSecureRandom",provider);
            byte[] salt = new byte[PBE_SALT_LENGTH];
            random.nextBytes(salt);
           
            // One extra AES block of 16 bytes covers the padding the default "AES" transformation
            // adds. For example, 40 bytes of input become 48.
            byte[] out = new byte[ cskBytes.length + 16 ];

            // The transformation is given as "AES" alone, so mode and padding are the provider's
            // defaults. The reader must use the same defaults.
            Cipher cipher = Cipher.getInstance("AES",provider);
            
            cipher.init(Cipher.ENCRYPT_MODE, aesKey);
 
            int outLen = cipher.doFinal(cskBytes, 0, cskBytes.length, out, 0);
      
            byte[] encCsk = new byte[ outLen ];
  
            System.arraycopy(out, 0, encCsk, 0, outLen);

            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            // The 24 salt bytes are prepended to keep the same salt-then-ciphertext shape as the
            // V3.0 records.
            baos.write( salt );
            baos.write( encCsk );
            baos.close();

            byte[] b64data = CryptoWrapper.encodeBase64( baos.toByteArray() );
            
            
            // FIPS output is framed with the V4.0 header and trailer so the reader can tell it
            // from the V3.0 Triple DES records.
            fos.write( CSK_HEAD_40 );
            fos.write( b64data );
            fos.write("\n".getBytes());
            fos.write( CSK_TAIL_40 );
        }
        catch(Exception e){
            //problem writing the keystore
            throw new CAMCryptoException(e, MessageSet.getMessage("CAM_CRP_cpp_csk_store_save_error",new String[]{config.getCSKLocationForCPP()}));
        }
    }
    
    /**
     * Derives a secret key of the given algorithm from the digest of the
     * password, truncated to the default key size of the algorithm.
     */
    private static SecretKey getSecertKeyfromString(String pwd, String algorithm, String provider) throws CAMCryptoException{
    	SecretKey key = null;
    	Configuration config = Configuration.getInstance();

    	try {
    	    KeyGenerator kg = KeyGenerator.getInstance(algorithm, provider);
    	    // A throwaway key is generated only to learn the algorithm's default key length. For
    	    // AES with a 16-byte default, the first 16 bytes of a 32-byte SHA-256 digest become
    	    // the key.
    	    SecretKey k = kg.generateKey();
    	    int keySize = k.getEncoded().length;
    	    String shaAlg = config.getSHAAlgorithm();
    		
    	    MessageDigest md = MessageDigest.getInstance(shaAlg, provider);

    	    byte[] mdBytes = md.digest(pwd.getBytes());
    	    byte[] keyBytes = new byte[keySize];

    	    // The digest is used only if it is at least as long as the key. The mismatch case is
    	    // traced rather than thrown.
    	    if(keySize > mdBytes.length) 
    		// should not happen as digest from string should
    		// always be larger
    	    	IPFTraceFunction.trace("KeyStoreWrite::getSecertKeyfromString - Key size mismatch.");
    	    else
    		System.arraycopy(mdBytes, 0, keyBytes, 0, keySize);
    	    
    	    key = new SecretKeySpec(keyBytes, algorithm); 
    	   
    	    return key;
    	} catch (Exception e){
    	    IPFTraceFunction.trace("KeyStoreWrite::getSecertKeyfromString - Could not create CSK");
    	    throw new CAMCryptoException(MessageSet.getMessage("CAM_CRP_could_not_create_csk"));        
    	}        
        }
    
    /**
     * Creates the key pair and certificate used for encryption in the key store.
     * The private key is used to decrypt the common symmetric key when it
     * has been locally encrypted and is to be sent to a remote server.
     * 
     * @param overideCurrentKeyPair Indicates whether we should replace a
     * key pair whose expiry is not pending.
     * @exception CAMCryptoException if the loading of the key store fails.
     */
    public static void createEncryptionKeyPair(boolean overideCurrentKeyPair) throws CAMCryptoException {
        Configuration config = Configuration.getInstance();
        // With a third-party CA no keys are generated. A plain create only loads the existing
        // store, while a forced renewal is an error because only the CA can issue a new
        // certificate.
        if(config.getUsingThirdPartyCA()){
            if(!overideCurrentKeyPair)
                //if we are using a ThirdPartyCA and the keypair already exist then this is all fine
                ksMgr.getEncryptionKeystore();
            else
                throw new CAMCryptoException(MessageSet.getMessage("CAM_CRP_encryption_key_expired_using_third_party_ca"));
            return;
        }
        CAMKeyStore store = ksMgr.getEncryptionKeystore();
        CAMKeyStore caStore = ksMgr.getCAKeystore();
        try{
            //lock the keystore
            store.lock();
            store.loadKeyStore();
            //lock the keystore
            caStore.lock();
            caStore.loadKeyStore();

            //if we already have one
            if(!overideCurrentKeyPair && store.getPrivateKey() != null)
                throw new KeysAlreadyExistException(MessageSet.getMessage("CAM_CRP_enc_key_pair_already_created"));

            //generate the keys and certs
            KeyPairGenerator keyGen;
            // In FIPS mode the key pair generator is taken from the configured provider. Otherwise
            // it comes from the first provider supporting the algorithm.
            if(JVMEnvironment.getInstance().isFIPSEnabled()) {
                String provider = JVMEnvironment.getInstance().getJCEProvider();
                keyGen = KeyPairGenerator.getInstance(config.getEncryptionKeyPairAlgorithm(), provider);
            } else
                keyGen = KeyPairGenerator.getInstance(config.getEncryptionKeyPairAlgorithm());
            keyGen.initialize(config.getEncryptionKeyPairSize());
            KeyPair encryptPair = keyGen.generateKeyPair();
            Certificate cert = null;
            Certificate caCert = null;
            if(!config.getCAIsEnabledForThisServer()){
                PriorityUrlList urls = config.getPeers();
                boolean         bFoundTarget = false;
                Iterator        thisUrl = urls.getIterator();
                CaClient        caClient = new CaClient();
                CaClientException   firstError = null;
                // Peers are tried in priority order until one issues a certificate. The first
                // failure is kept so that error is reported if every peer fails.
                while(!bFoundTarget && thisUrl.hasNext()){
                    URL url = (URL)thisUrl.next();
                    config.setLastUrlTried(url);
                    try {
						caClient.requestCertificate(config.getServerDN(),
								encryptPair.getPublic(),
								encryptPair.getPrivate(),
								url,
								config.getCAPassword());
					}
					catch (CaClientException ca) {
						//if it failed, just cache the first error
	                    if(firstError == null){
	                        firstError = new CaClientException(ca,
	                                MessageSet.getMessage("CAM_CRP_ca_connection_failed"));
	                    }
						continue;
					}           
					//Everything went ok, break out of loop
                    urls.updateURLPriority(url);
                    bFoundTarget = true;
                    break;
                }
                // If the peer list is empty, firstError is still null here.
                if(!bFoundTarget){
                    //no more places to try
                    throw firstError;
                }
                //ok we have done it
                cert = caClient.getRequestedCert();
				caCert = caClient.getCaCert();
            }else{
                String shaAlg = config.getSHAAlgorithm();
                byte[] pkcs10data =
                    CryptoWrapper.createCertificateRequest(   config.getServerDN(),
                                                         encryptPair.getPublic(),
                                                         encryptPair.getPrivate(),
                                                          shaAlg);
                //build it with the local caCert
                cert = CryptoWrapper.generateCertificate(pkcs10data,
                        KeyStoreReader.getCACertificate(),
                        KeyStoreReader.getCAPrivateKey());

                caCert = KeyStoreReader.getCACertificate();
            }
            // The chain is leaf then CA. The CA certificate is also stored as trusted in the CA
            // keystore below so peers' certificates from the same CA verify.
            Certificate[] certChain = {cert,caCert};

            // An existing private key means a replacement, so the old entry is rolled over instead
            // of overwritten. The boolean flags this as the encryption store.
            if(store.getPrivateKey() != null){
                store.rolloverCert(certChain, encryptPair.getPrivate(), true);
            } else {
                store.setCert(certChain, encryptPair.getPrivate());
            }

            store.saveKeyStore();
            //ok, cache the ca cert locally now
            caStore.addTrustedCert(caCert);
            caStore.saveKeyStore();
        }catch(NoSuchAlgorithmException  nsae){
            throw new CAMCryptoException(nsae, MessageSet.getMessage("CAM_CRP_could_not_create_enc_key_pair"));
        }catch(NoSuchProviderException nspe){
            throw new CAMCryptoException(nspe, MessageSet.getMessage("CAM_CRP_could_not_create_enc_key_pair"));
        } finally {
            // Both stores are unlocked even though lock() may not have been reached. Errors other
            // than the two algorithm exceptions propagate unwrapped if they are
            // CAMCryptoException.
            store.unlock();
            caStore.unlock();
        }
    }

    /**
     * Creates the key pair and certificate used for signing in the key store.
     * The private key is used to sign data when we send it to a remote
     * server.
     * 
     * @param overideCurrentKeyPair Indicates whether we should replace a
     * key pair whose expiry is not pending.
     * @exception CAMCryptoException if we cannot load the key store.
     */
    private static void createSigningKeyPair(boolean overideCurrentKeyPair) throws CAMCryptoException{
        Configuration config = Configuration.getInstance();
        if(config.getUsingThirdPartyCA()){
            if(!overideCurrentKeyPair)
                //if we are using a ThirdPartyCA and the keypair already exist then this is all fine
                ksMgr.getSigningKeystore();
            else
                throw new CAMCryptoException(MessageSet.getMessage("CAM_CRP_signing_key_expired_using_third_party_ca"));
            return;
        }

        CAMKeyStore  store  = ksMgr.getSigningKeystore();
        CAMKeyStore caStore = ksMgr.getCAKeystore();
        try{
            //lock the signing keystore
            store.lock();
            store.loadKeyStore();
            // The CA store is loaded without lock() but is still unlocked in finally.
            caStore.loadKeyStore();

            //if we already have one
            if(!overideCurrentKeyPair && store.getPrivateKey() != null)
                throw new KeysAlreadyExistException(MessageSet.getMessage("CAM_CRP_sign_key_pair_already_created"));

            //generate the keys and certs
            KeyPairGenerator keyGen;
            if(JVMEnvironment.getInstance().isFIPSEnabled()) {
                String provider = JVMEnvironment.getInstance().getJCEProvider();
                keyGen = KeyPairGenerator.getInstance(config.getSigningKeyPairAlgorithm(), provider);
            } else
                keyGen = KeyPairGenerator.getInstance(config.getSigningKeyPairAlgorithm());
            keyGen.initialize(config.getSigningKeyPairSize());
            KeyPair signingPair = keyGen.generateKeyPair();
            Certificate cert = null;
            Certificate caCert = null;
            if(!config.getCAIsEnabledForThisServer()){
                PriorityUrlList urls = config.getPeers();
                boolean         bFoundTarget = false;
                Iterator        thisUrl = urls.getIterator();
                CaClient        caClient = new CaClient();
                CaClientException    firstError = null;
                while(!bFoundTarget && thisUrl.hasNext()){
                    URL url = (URL)thisUrl.next();
                    config.setLastUrlTried(url);
                    try {
						caClient.requestCertificate(config.getServerDN(),
								signingPair.getPublic(),
								signingPair.getPrivate(),
								url,
								config.getCAPassword());
					}
					catch (CaClientException ca) {
						//if it failed, just cache the first error
						if(firstError == null){
							firstError = ca;
						}
						continue;
					}           
					//Everything went ok, break out of loop
	                urls.updateURLPriority(url);
	                bFoundTarget = true;
	                break;
					}
                if(!bFoundTarget){
                    //no more places to try
                    throw firstError;
                }
                //ok we have done it
                cert   = caClient.getRequestedCert();
                caCert = caClient.getCaCert();
                // In the remote-CA path the issuing CA certificate is stored as the master CA
                // certificate, not only as a trusted one.
                KeyStoreWriter.storeCACertificate( caCert );
            }else{
                String shaAlg = config.getSHAAlgorithm();
                byte[] pkcs10data =
                    CryptoWrapper.createCertificateRequest(   config.getServerDN(),
                                                         signingPair.getPublic(),
                                                         signingPair.getPrivate(),
                                                          shaAlg);
                //build it with the local caCert
                cert = CryptoWrapper.generateCertificate(pkcs10data,
                                                   KeyStoreReader.getCACertificate(),
                                                   KeyStoreReader.getCAPrivateKey());

                caCert = KeyStoreReader.getCACertificate();
            }
            Certificate[] certChain = {cert, caCert};

            if(store.getPrivateKey() != null){
                store.rolloverCert(certChain, signingPair.getPrivate(), false);
            } else {
                store.setCert(certChain, signingPair.getPrivate());
            }
            store.saveKeyStore();
            
            // The CA sync runs only after the new signing key is saved, since synchronizing may
            // need the signed identity. Its failure is ignored so the new key pair stays.
            if(!config.getCAIsEnabledForThisServer() && config.getUsingOutOfTheBoxSetup() &&
                    !config.getUsingThirdPartyCA()) {
            		CaFreshnessHandler cafresh = CaFreshnessHandler.getInstance();
                    if(cafresh.needSync()) {
                    	try {
                            CaSyncHandler cash = CaSyncHandler.getInstance();
                            cash.synchronizeCaCerts();
                    	} catch (Exception ex) {
                    		//a failed CA sync does not fail the key pair creation
                    	}
                    }
            }
            
        }catch(NoSuchAlgorithmException  nsae){
            throw new CAMCryptoException(nsae, MessageSet.getMessage("CAM_CRP_could_not_create_sign_key_pair"));
        }catch(NoSuchProviderException nspe){
                throw new CAMCryptoException(nspe, MessageSet.getMessage("CAM_CRP_could_not_create_sign_key_pair"));
        } finally {
            store.unlock();
            caStore.unlock();
        }
    }

    /**
     * Creates the key pair and self signed certificate used for the creation
     * of certificates in the key store.  The private key is used to sign the
     * certificates issued by this server.
     * 
     * @param overideCurrentKeyPair Indicates whether we should replace a
     * key pair whose expiry is not pending.
     * @exception CAMCryptoException if the loading of the key store was
     * unsuccessful.
     */
    private static void createCAKeyPair(boolean overideCurrentKeyPair) throws CAMCryptoException{
        Configuration config = Configuration.getInstance();
        CAMKeyStore store = ksMgr.getCAKeystore();
        X509Certificate caCert = null;
        try{
            store.lock();
            store.loadKeyStore();
        
            //if we already have one
            if(!overideCurrentKeyPair && store.getPrivateKey() != null)
                throw new KeysAlreadyExistException(MessageSet.getMessage("CAM_CRP_ca_key_pair_already_created"));

            String provider = JVMEnvironment.getInstance().getJCEProvider();
            // The configured provider only in FIPS mode, as for the other key pairs.
            KeyPairGenerator keyGen = JVMEnvironment.getInstance().isFIPSEnabled()
                ? KeyPairGenerator.getInstance(config.getCAKeyPairAlgorithm(), provider)
                : KeyPairGenerator.getInstance(config.getCAKeyPairAlgorithm());
            keyGen.initialize(config.getCAKeyPairSize());
            KeyPair caPair = keyGen.generateKeyPair();

            //reverseDN since the product requires it in this form.
            caCert = CryptoWrapper.createSelfSignedCertificate(
                                caPair, 
                                CAMCryptoUtilities.reverseDN(config.getCASubjectDN()),
                                null,
                                -1);

            Certificate[] certChain = {caCert};
            if(store.getPrivateKey() != null){
                store.rolloverCert(certChain, caPair.getPrivate(), false);
            } else {
                store.setCert(certChain, caPair.getPrivate());
            }
            store.saveKeyStore();
        }catch(NoSuchAlgorithmException  nsae){
            throw new CAMCryptoException(nsae, MessageSet.getMessage("CAM_CRP_could_not_create_sign_key_pair"));
        }catch(NoSuchProviderException nspe){
            throw new CAMCryptoException(nspe, MessageSet.getMessage("CAM_CRP_could_not_create_sign_key_pair"));
        } finally {
            store.unlock();
        }
        
        // The new CA certificate is published to the content store only after the keystore lock is
        // released and only if creation succeeded.
        if(caCert != null) {
            // Add the CA cert to the CS
            CaSyncHandler cash = CaSyncHandler.getInstance();
            cash.addCertToCS(caCert);
        }
    }

    /**
     * Create keystore for output.
     * @param dn the subject DN to use when creating the keypair
     * @param ksLoc the fully qualified name of the keystore to use
     * @param password the password for the keysotre
     * @param algorithm the asymmetric encryption algorithm
     *  "e.g. "RSA", "DSA".
     * @return String the CSR in text format
     */
    public static String createNewSigningKeyPairAndGenerateCSR(String dn, String ksLoc, String password,
            String algorithm) throws CAMCryptoException{
        CAMKeyStore store = null;
        try{
            
            String storeType = JVMEnvironment.getInstance().getPKCS12KeystoreType();
            //lock the signing keystore
            store = new CAMKeyStore(ksLoc, password, "signing", storeType,"CAMCryptoBC");
            store.lock();
            store.loadKeyStore();

            //generate the keys and certs
            String provider = JVMEnvironment.getInstance().getJCEProvider();
            KeyPairGenerator keyGen = JVMEnvironment.getInstance().isFIPSEnabled()
                ? KeyPairGenerator.getInstance(algorithm, provider) : KeyPairGenerator.getInstance(algorithm);
            int keyLength = 0;
            // Only RSA and DSA are accepted. Any other algorithm fails before a key is generated.
            if (algorithm.compareToIgnoreCase("RSA") == 0) {
                if(JVMEnvironment.getInstance().isFIPSEnabled())
                    keyLength = JNISystemProperties.getFIPSKeyLength();
                else
                    keyLength = JNISystemProperties.getRSAKeyLength();
            } else if (algorithm.compareToIgnoreCase("DSA") == 0) {
                keyLength = JNISystemProperties.getDSAKeyLength();
            } else {
                throw new CAMCryptoException(MessageSet.getMessage("CAM_CRP_could_not_create_sign_key_pair"));                
            }
                
            keyGen.initialize(keyLength);
            KeyPair signingPair = keyGen.generateKeyPair();
            
            String shaAlg = null;
            // The digest name for the self-signed certificate and the CSR follows the FIPS
            // setting. The 30 passed below is the certificate lifetime parameter to CryptoWrapper.
            if(JVMEnvironment.getInstance().isFIPSEnabled())
                shaAlg = "SHA256";
            else
                shaAlg = "SHA1";
                    
            //reverseDN since the product requires it in this form.
            X509Certificate selfSignedCert = CryptoWrapper.createSelfSignedCertificate(
                                signingPair, 
                                CAMCryptoUtilities.reverseDN(dn),
                                shaAlg,
                                30);

            Certificate[] certChain = {selfSignedCert};

            boolean weShouldRollover = true;
            //Look for an existing cert
            X509Certificate oldCert = (X509Certificate)store.getCertificate();
            // A store holding nothing, or only a self-signed certificate, is overwritten. A
            // CA-issued certificate is rolled over so it is kept while the new CSR is pending.
            if ((oldCert == null) /* No old cert */ || 
                /* old cert was self-signed */ (oldCert.getIssuerDN().equals(oldCert.getSubjectDN()))) {
                weShouldRollover = false;
            }
            if(weShouldRollover)
                store.rolloverCert(certChain, signingPair.getPrivate(), false);
            else 
                store.setCert(certChain, signingPair.getPrivate());
            store.saveKeyStore();
            
            byte[] pkcs10data = CryptoWrapper.createCertificateRequest(dn, signingPair.getPublic(),
                                                         signingPair.getPrivate(), shaAlg);
            
            byte[] pemCSR = PemGenerator.encode(pkcs10data, "NEW CERTIFICATE REQUEST");
            return new String(pemCSR);
        }catch(NoSuchAlgorithmException nsae){
            throw new CAMCryptoException(nsae, MessageSet.getMessage("CAM_CRP_could_not_create_sign_key_pair"));
        }catch(NoSuchProviderException nspe){
                throw new CAMCryptoException(nspe, MessageSet.getMessage("CAM_CRP_could_not_create_sign_key_pair"));
        } finally {
            store.unlock();
        }
        
    }
    
    /**
     * Create keystore for output.
     * @param dn the subject DN to use when creating the keypair
     * @param ksLoc the fully qualified name of the keystore to use
     * @param password the password for the keysotre
     * @param algorithm the asymmetric encryption algorithm
     *  "e.g. "RSA".
     * @return String the CSR in text format
     */
    public static String createNewEncryptionKeyPairAndGenerateCSR(String dn, String ksLoc, String password,
            String algorithm) throws CAMCryptoException{
        CAMKeyStore store = null;
        try{
            
            String storeType = JVMEnvironment.getInstance().getPKCS12KeystoreType();
            //lock the encryption keystore
            store = new CAMKeyStore(ksLoc, password, "encryption", storeType,"CAMCryptoBC");
            store.lock();
            store.loadKeyStore();

            //generate the keys and certs
            String provider = JVMEnvironment.getInstance().getJCEProvider();
            KeyPairGenerator keyGen = JVMEnvironment.getInstance().isFIPSEnabled()
                ? KeyPairGenerator.getInstance(algorithm, provider) : KeyPairGenerator.getInstance(algorithm);
            int keyLength = 0;
            // The key length always comes from the RSA or FIPS setting whatever algorithm was
            // passed.
            if(JVMEnvironment.getInstance().isFIPSEnabled())
                keyLength = JNISystemProperties.getFIPSKeyLength();
            else
                keyLength = JNISystemProperties.getRSAKeyLength();
                
            keyGen.initialize(keyLength);
            KeyPair encryptionPair = keyGen.generateKeyPair();
            
            String shaAlg = null;
            if(JVMEnvironment.getInstance().isFIPSEnabled())
                shaAlg = "SHA256";
            else
                shaAlg = "SHA1";
                    
            //reverseDN since the product requires it in this form.
            X509Certificate selfSignedCert = CryptoWrapper.createSelfSignedCertificate(
                                encryptionPair, 
                                CAMCryptoUtilities.reverseDN(dn),
                                shaAlg,
                                30);

            Certificate[] certChain = {selfSignedCert};
            
            boolean weShouldRollover = true;
            //Look for an existing cert
            X509Certificate oldCert = (X509Certificate)store.getCertificate();
            if ((oldCert == null) /* No old cert */ || 
                /* old cert was self-signed */ (oldCert.getIssuerDN().equals(oldCert.getSubjectDN()))) {
                weShouldRollover = false;
            }
            if(weShouldRollover)
                store.rolloverCert(certChain, encryptionPair.getPrivate(), true);
            else 
                store.setCert(certChain, encryptionPair.getPrivate());
            store.saveKeyStore();
            
            byte[] pkcs10data = CryptoWrapper.createCertificateRequest(dn, encryptionPair.getPublic(),
                                                         encryptionPair.getPrivate(), shaAlg);
            
            byte[] pemCSR = PemGenerator.encode(pkcs10data, "NEW CERTIFICATE REQUEST");
            return new String(pemCSR);
        }catch(NoSuchAlgorithmException nsae){
            throw new CAMCryptoException(nsae, MessageSet.getMessage("CAM_CRP_could_not_create_sign_key_pair"));
        }catch(NoSuchProviderException nspe){
                throw new CAMCryptoException(nspe, MessageSet.getMessage("CAM_CRP_could_not_create_sign_key_pair"));
        } finally {
            store.unlock();
        }
    }
    
    /**
     * Stores a third party signing certificate with its ordered CA chain.
     * @param thirdPartySigningCert the third party signing certificate
     * @param externalCaCertChain the certificates of the issuing CA chain
     * @param ksLoc the fully qualified name of the keystore to use
     * @param password the password for the keystore 
     */
    public static void storeThirdPartySigningCert(Certificate thirdPartySigningCert, 
            Certificate[] externalCaCertChain, String ksLoc, String password) throws CAMCryptoException {
        CAMKeyStore store = null;
        String storeType = JVMEnvironment.getInstance().getPKCS12KeystoreType();
        try{
            //lock the signing keystore
            store = new CAMKeyStore(ksLoc, password, "signing", storeType,"CAMCryptoBC");
            store.lock();
            store.loadKeyStore();
            
            // The chain is ordered leaf first and root last before it is stored.
            store.setThirdPartyCert(_orderCertChain(thirdPartySigningCert,externalCaCertChain));
            store.saveKeyStore();
        }catch(Exception e){
            //problem writing the keystore
            throw new CAMCryptoException(e, MessageSet.getMessage("CAM_CRP_could_not_store_third_party_sign_cert"));
        } finally {
            store.unlock();
        }
    }
    
    /**
     * Stores a third party encryption certificate with its ordered CA chain.
     * @param thirdPartyEncryptionCert the third party encryption certificate
     * @param externalCaCertChain the certificates of the issuing CA chain
     * @param ksLoc the fully qualified name of the keystore to use
     * @param password the password for the keystore 
     */
    public static void storeThirdPartyEncryptionCert(Certificate thirdPartyEncryptionCert, 
            Certificate[] externalCaCertChain, String ksLoc, String password) throws CAMCryptoException {
        CAMKeyStore store = null;
        String storeType = JVMEnvironment.getInstance().getPKCS12KeystoreType();
        try{
            //lock the encryption keystore
            store = new CAMKeyStore(ksLoc, password, "encryption", storeType,"CAMCryptoBC");
            store.lock();
            store.loadKeyStore();

            store.setThirdPartyCert(_orderCertChain(thirdPartyEncryptionCert,externalCaCertChain));
            store.saveKeyStore();
        }catch(Exception e){
            //problem writing the keystore
            throw new CAMCryptoException(e, MessageSet.getMessage("CAM_CRP_could_not_store_third_party_enc_cert"));
        } finally {
            store.unlock();
        }
    }
    
    /**
     * Store the master CA cert
     */
    public static void storeCACertificate(Certificate caCert) throws CAMCryptoException{
        Configuration.getInstance();
        CAMKeyStore                     store = ksMgr.getCAKeystore();
        try{
            // Lock the keystore
            store.lock();
            //load the current keystore
            store.loadKeyStore();
            store.setCaCert(caCert);
            store.saveKeyStore();
        }finally{
            store.unlock();
        }
    }

    /**
     * Adds third party CA certificates as trusted certificates to a keystore.
     * @param thirdPartyCaCerts the CA certificates to trust
     * @param ksLoc the fully qualified name of the keystore to use
     * @param password the password for the keystore 
     */
    public static void storeThirdPartyCaCert(Certificate[] thirdPartyCaCerts, String ksLoc, String password) throws CAMCryptoException{
        CAMKeyStore store = null;
        String storeType = JVMEnvironment.getInstance().getPKCS12KeystoreType();
        try{
            //lock the CA keystore
            store = new CAMKeyStore(ksLoc, password, "ca", storeType,"CAMCryptoBC");
            store.lock();
            store.loadKeyStore();

            for(int i=0; i<thirdPartyCaCerts.length; ++i)
                store.addTrustedCert(thirdPartyCaCerts[i]);

            store.saveKeyStore();
        }finally{
            store.unlock();
        }
    }

    /**
     * Builds the certificate path from the third party certificate to the
     * self signed root of the given CA chain, with the root last.
     */
    private static Certificate[] _orderCertChain(Certificate thirdPartyCert, Certificate[] externalCaCertChain) throws Exception {
        List certlist = new ArrayList();
        String provider = JVMEnvironment.getInstance().getJCEProvider();
        CertificateFactory cf = JVMEnvironment.getInstance().isFIPSEnabled()
            ? CertificateFactory.getInstance("X.509",provider) : CertificateFactory.getInstance("X.509");
        
        // Add third party cert into cert list
        thirdPartyCert.getEncoded();
        ByteArrayInputStream certBais = new ByteArrayInputStream(thirdPartyCert.getEncoded());
        // The certificates are reparsed through the configured provider so that all entries come
        // from one implementation before path building.
        X509Certificate bcThirdPartyCert = (X509Certificate) cf.generateCertificate(certBais);
        certlist.add(bcThirdPartyCert);
            // now make up the trust anchor for the builder
        Set trustAnchors = new HashSet();
        X509Certificate rootCert = null;
        for(int c=0, sz=externalCaCertChain.length; c<sz; ++c) {
            byte[] encoded = externalCaCertChain[c].getEncoded();
            ByteArrayInputStream bais = new ByteArrayInputStream(encoded);
            X509Certificate bcCert = (X509Certificate) cf.generateCertificate(bais);
            // A certificate counts as a root when its issuer DN equals its subject DN. Such roots
            // become trust anchors and are left out of the cert store. If there are several, the
            // last one seen is appended.
            if (bcCert.getIssuerDN().equals(bcCert.getSubjectDN())) {
                TrustAnchor ta = new TrustAnchor(bcCert, null);
                trustAnchors.add(ta);
                rootCert = bcCert;
            }
            else {
                certlist.add(bcCert);
            }
        }

        // Without a self-signed certificate in the supplied chain there is no trust anchor, so
        // building a path is impossible and the method fails early.
        if(trustAnchors.isEmpty())
            throw new CAMCryptoException(MessageSet.getMessage("CAM_CRP_ca_cert_chain_missing_root_cert"));

        CollectionCertStoreParameters ccsp = new CollectionCertStoreParameters(certlist);
        Provider provider2 = Security.getProvider("CAMCryptoBC");
        CertStore certstore = CertStore.getInstance("Collection",  ccsp, provider2 );

        X509CertSelector targetConstraints = new X509CertSelector();
        byte[] subject = bcThirdPartyCert.getSubjectX500Principal().getEncoded();
        targetConstraints.setSubject(subject);
        PKIXBuilderParameters params = new PKIXBuilderParameters(trustAnchors, targetConstraints);
        params.addCertStore(certstore);
        // Revocation checking is off, so no CRLs or OCSP are needed to order the chain.
        params.setRevocationEnabled(false);

        // The builder and cert store come from "CAMCryptoBC" by name, so that provider must be
        // registered.
        CertPathBuilder cpb = CertPathBuilder.getInstance("PKIX", "CAMCryptoBC");
        PKIXCertPathBuilderResult result;
        try {
            result = (PKIXCertPathBuilderResult) cpb.build(params);
        }
        catch(CertPathBuilderException cpbe) {
            throw new CAMCryptoException(cpbe,MessageSet.getMessage("CAM_CRP_could_not_build_cert_chain"));
        }
        CertPath certPath = result.getCertPath();
        List builtlist = certPath.getCertificates();
        // The built PKIX path excludes the trust anchor, so one slot is added for the root. For
        // example, leaf → intermediate → root gives a path of 2 and a result of 3 entries with the
        // root last.
        Certificate[] chain = new Certificate[builtlist.size() + 1];
        builtlist.toArray(chain);
        // add root cert to end of chain
        chain[chain.length-1] = rootCert;
        return chain;
    }
    
    /**
     * Places an encrypted request for a CSK from this server to the servers
     * specified in the camconfig.
     *
     * @param digest The digest of the requested CSK, or null for the current CSK.
     * @return the CSK which is returned by the CM.
     * 
     * @exception CAMCryptoException if there is a problem with the key store or
     * with the remote call.
     */
    public static SecretKey requestAndStoreRemoteCSK(byte[] digest) throws CAMCryptoException{
        Configuration config = Configuration.getInstance();
        //Check if the CA certificates need to be synchronized
        if(config.getUsingOutOfTheBoxSetup() && !config.getUsingThirdPartyCA()) {
            CaFreshnessHandler cafh = CaFreshnessHandler.getInstance();
            if(cafh.needSync()) {
                CaSyncHandler cash = CaSyncHandler.getInstance();
                cash.synchronizeCaCerts();
            }
        }
		try{
	        PriorityUrlList urls = config.getPeers();
	        Iterator        thisUrl = urls.getIterator();
	        boolean         bFoundTarget = false;
	        CAMCryptoException   firstError = null;
	        Certificate            encCert = KeyStoreReader.getEncryptionCertificate();
	        PrivateKey             encPrivateKey = KeyStoreReader.getEncryptionPrivateKey();
	
	        //Create the request
	        byte[] hostIP = InetAddress.getLocalHost().getAddress();
	        byte[] rawEncCert = encCert.getEncoded();
	        CAMCryptoUtilities.findLocale().getBytes();
	        // The request is built once and reused for every peer in the loop.
	        String v1XMLRequest = createV1Request(hostIP, rawEncCert, digest);
	        byte[] response = null;
	        SecretKey csk = null;
	
	        while(!bFoundTarget && thisUrl.hasNext()){
	            //Each of these connection errors is caught below and
	            //so we only bother to save the first one.
            	try {
	            	URL url = (URL)thisUrl.next();
	                PostMethod post = new PostMethod();
	                post.setRequestBody(v1XMLRequest);
	                post.setPath(url.getFile());
	                post.setRequestHeader("Content-type", "text/xml");
	                post.setRequestHeader("SOAPAction", "\"http://developer.norbevia.com/schemas/bibus/3#contentManagerService\"");
		            HttpClient hc = HttpClientInitializer.getInstance().createHttpClient(url);
		            // Both the connect timeout and the read timeout use GET_REMOTE_CSK_TIMEOUT.
		            // With that constant at 60000 ms, a peer that stalls can hold the loop for up
		            // to about a minute per phase before the next peer is tried.
		            hc.setConnectionTimeout(GET_REMOTE_CSK_TIMEOUT);
		            hc.setTimeout(GET_REMOTE_CSK_TIMEOUT);
	                // Send the post and store the response
	                int resultCode = 0;
	                try{
	                    resultCode =hc.executeMethod(post);
	                    response = post.getResponseBody();
	                    //Release the connection resources
	                    post.releaseConnection();
	                }catch(HttpRecoverableException e) {
	                    // there is no point in trying the other cms.
	                    if(firstError == null)
	                        firstError = new CAMCryptoException(e, MessageSet.getMessage("CAM_CRP_req_csk_http_error", new String[]{url.toString()}));
	                    // A recoverable HTTP error stops the loop entirely instead of trying the
	                    // remaining peers. The first error is then thrown by the check after the
	                    // loop.
	                    break;
	                }catch(Exception e){
	                    if(firstError == null)
	                        firstError = new CAMCryptoException(e, MessageSet.getMessage("CAM_CRP_req_csk_http_error", new String[]{url.toString()}));
	                    // Any other transport failure moves on to the next peer. Only the first
	                    // failure is kept for reporting.
	                    continue;
	                }
	                // Any 2xx status counts as success. Other statuses only record an error with
	                // the code and fall through to the next peer.
	                if((resultCode >= 200) && (resultCode <= 299)){
	                    String b64CSK;
	                    //so we got an OK and we got some response
	                    //so extract the CSK from the response, without resolving external entities
	                    SAXReader reader = new SAXReader();
	                    reader.setEntityResolver(new EntityResolver() {
	                        // Every external entity resolves to empty content.
	                        public InputSource resolveEntity(String publicId, String systemId) {
	                            return new InputSource(new StringReader(""));
	                        }
	                    });
	                    // The response bytes are turned into a String with the platform default
	                    // charset before parsing. The entity resolver set above returns an empty
	                    // source for every external entity, so reading the document never loads
	                    // anything from outside the response.
	                    Document doc = reader.read(new StringReader(new String(response)));
	                    //try to extract the CSK
	                    List nodeList = doc.selectNodes("/*[local-name()='Envelope']/*[local-name()='Body']/*[local-name()='queryResponse']/*[local-name()='queryResult']/*[local-name()='item']/*[local-name()='commonSymmetricKey']/*[local-name()='value']");
	                    Iterator it = nodeList.iterator();
	                    // An empty result raises a parse error here. That error is caught by the
	                    // outer per-URL handler below, so the loop goes on to the next peer and
	                    // does not abort the whole request.
	                    if(!it.hasNext())
	                        throw new CAMCryptoException(MessageSet.getMessage("CAM_CRP_remote_csk_req_parse_error"));
	                    Node node = (Node) it.next();
	                    // A second matching node is treated as ambiguous, so the request fails
	                    // rather than picking one of the keys.
	                    if(it.hasNext())
	                        throw new CAMCryptoException(MessageSet.getMessage("CAM_CRP_remote_csk_req_parse_error"));
	                    // The text is decoded from base64 twice. After that it is RSA-decrypted
	                    // with this server's encryption private key, the key whose certificate
	                    // went into the request, and parsed as an EncodedCSK.
	                    b64CSK = node.getText();
	                    // Write the csk into the key store
	                    byte[]          rawEncryptedCSK = CryptoWrapper.decodeBase64(b64CSK.getBytes());
	                    //the value is base64 encoded twice
	                    rawEncryptedCSK = CryptoWrapper.decodeBase64(rawEncryptedCSK);
	
	                    String provider = JVMEnvironment.getInstance().getJCEProvider();
	
	                    // RSA is requested by name only from the configured JCE provider, so the
	                    // padding is that provider's default for "RSA". The remote side must
	                    // encrypt with the same padding or decryption fails.
	                    Cipher          c = Cipher.getInstance("RSA", provider);
	
	                    c.init(Cipher.DECRYPT_MODE, encPrivateKey); 
	
	                    try{
	                        // DataLengthException is a Bouncy Castle exception and is rethrown
	                        // with a CM failure message. Any other decrypt failure falls to the
	                        // per-URL catch and is recorded as an HTTP error for this peer.
	                        EncodedCSK ecsk = new EncodedCSK(c.doFinal(rawEncryptedCSK));
	                        csk = ecsk.getKey();
	                    }catch(DataLengthException e){
	                        throw new CAMCryptoException(e, MessageSet.getMessage("CAM_CRP_req_csk_cm_failure"));
	                    }
	                    //OK if it works then try store it!
	                    if(digest != null)
	                        KeyStoreWriter.storeOldCSK(csk);
	                    else
	                        KeyStoreWriter.storeLatestCSK(csk);
	                    // Only a peer that produced a usable CSK is promoted, so the next request
	                    // tries it first.
	                    urls.updateURLPriority(url);
	                    bFoundTarget = true;
	                    // The method returns from inside the loop, so the flag set above is never
	                    // read after success. It only keeps the loop condition meaningful.
	                    return csk;
                }else{
                    //Record the error if we havent got anything as yet.
                    if(firstError == null)
                        firstError = new CAMCryptoException(MessageSet.getMessage("CAM_CRP_req_http_ret_code_error", new String[]{String.valueOf(resultCode)}));
                }
            }catch(Exception e){
                //Record the error if we havent got anything as yet.
                if(firstError == null)
                    firstError = new CAMCryptoException(e, MessageSet.getMessage("CAM_CRP_req_csk_http_error", new String[]{config.getPeer().toString()}));
            }
        }
        // This point is reached only when no peer answered, including when the peer list is empty.
        // With no peers, firstError is still null.
        if(!bFoundTarget)
            throw firstError;

        return csk;
        } catch(CAMCryptoException cce) {
        	throw cce;
        }catch(Exception e){
            throw new CAMCryptoException(e, MessageSet.getMessage("CAM_CRP_req_csk_http_error", new String[]{config.getPeer().toString()}));
        }
    }
    
    /**
     * Creates a keystore in the location specified in the camconfig.
     * 
     * 
     * @exception CAMCryptoException if there is a problem with either 
     * importing the stores or exporting the keystore.
     */
    public static void createEntrustSigningKeystore() throws CAMCryptoException {
        Configuration  config = Configuration.getInstance();

        String epf = config.getEntrustIdentityLocation();
        File   fdEpf = new File(epf);

        if(false == fdEpf.canRead())
            throw new CAMCryptoException( MessageSet.getMessage("CAM_CRP_read_keystore_error", new String[]{epf}) );

        String   ini = config.getEntrustINILocation();
        File     fdIni = new File(ini);

        if(false == fdIni.canRead())
            throw new CAMCryptoException( MessageSet.getMessage("CAM_CRP_read_keystore_error", new String[]{ini}) );

        boolean         bUseServerLogin = config.useEntrustServerLogin();
        String ksFile = config.getSigningKeyPairLocation(); 
        SecureStringBuffer pwd = new SecureStringBuffer( new StringBuffer(config.getEntrustIdentityPassword()));


        createEntrustKST(ksFile, pwd, bUseServerLogin, false);

    }
    
    /**
     * Creates a keystore in the location specified in the camconfig.
     * 
     * 
     * @exception CAMCryptoException if there is a problem with either 
     * importing the stores or exporting the keystore.
     */
    public static void createEntrustEncryptionKeystore() throws CAMCryptoException {
        Configuration  config = Configuration.getInstance();

        String epf = config.getEntrustIdentityLocation();
        File   fdEpf = new File(epf);

        if(false == fdEpf.canRead())
            throw new CAMCryptoException( MessageSet.getMessage("CAM_CRP_read_keystore_error", new String[]{epf})  );

        String   ini = config.getEntrustINILocation();
        File     fdIni = new File(ini);

        if(false == fdIni.canRead())
            throw new CAMCryptoException( MessageSet.getMessage("CAM_CRP_read_keystore_error", new String[]{ini}) );

        boolean         bUseServerLogin = config.useEntrustServerLogin();
            
        String ksFile = config.getEncryptionKeyPairLocation(); 
        SecureStringBuffer pwd = new SecureStringBuffer( new StringBuffer(config.getEntrustIdentityPassword()) );


        createEntrustKST(ksFile, pwd, bUseServerLogin, true);

    }
    
    
    /**
     * Synchronize the CSK Keystore with the CM one.
     * 
     * @exception CAMCryptoException if there is any error encountered during the 
     * synch
     */
    public static void syncCSKKeystoreWithCM() throws CAMCryptoException{
        Configuration config = Configuration.getInstance();
        try {
            // Holding KeyExpiryChecker.csklock keeps this merge from running alongside other code
            // that synchronizes on the same lock.
            synchronized(KeyExpiryChecker.csklock) {
               //we need to see if there is a mismatch, if there is then we need to
               //update the keystores to work and make sure that all keys are present in shared
               ksMgr.getCMCSKStore();
               IPFTraceFunction.trace("Merging CM keystore with local copy");
               String currentAlias = config.getCSKAlias();
               // The format upgrade runs at most once per JVM. The flag is set only after every CM
               // entry has been examined, so a failure partway through leads to another attempt on
               // the next sync.
               if(!keyFormatUpgradeCompleted) {
                   IPFTraceFunction.trace("Trying to upgrade CM CSK store key format");
                   CMStoreWrapper cmks = ksMgr.getCMCSKStore();
                   String[] cmAliases = cmks.getAllDataKeys();
                   String alias;
                   byte[] cmCskBytes;
                   if (cmAliases != null) {
                       for(int i=0; i<cmAliases.length; ++i) {
                           alias = cmAliases[i];
                           cmCskBytes = cmks.getData(alias);
                           if(cmCskBytes != null) {
                               IPFTraceFunction.trace("Upgrading CSK with name " + alias + " in CM.");
                               EncodedCSK ecsk = new EncodedCSK(cmCskBytes);
                               // Only entries in the old format are rewritten. Entries already in
                               // the current format stay as they are.
                               if (ecsk.getWasInOldFormat()) {
                                   byte[] upgradedCsk = ecsk.getEncoded();
                                   cmks.setData(alias, upgradedCsk);
                               }
                           }
                       }
                   }
                   keyFormatUpgradeCompleted = true;
               }
               // This handles the case where the CM has no current CSK. The local one, if any, is
               // published with its keystore creation date so later comparisons use the real age.
               if(ksMgr.getCMCSKStore().getData(currentAlias) == null) {
                   IPFTraceFunction.trace("CM keystore does not have a master CSK");
                   if(ksMgr.getCSKKeystore().containsAlias(currentAlias)) {
                       // local does have a CSK so add to CM
                           SecretKey ksCsk = (SecretKey)ksMgr.getCSKKeystore().getKey(currentAlias, 
                                                                                      config.getCSKPassword().toCharArray());
                           Date ksCskCreationDate = (Date)ksMgr.getCSKKeystore().getCreationDate(currentAlias);
                           EncodedCSK ecsk = new EncodedCSK(ksCskCreationDate, ksCsk);
                           ksMgr.getCMCSKStore().setData(currentAlias,ecsk.getEncoded());
                           IPFTraceFunction.trace("Added master CSK to CM keystore");
                   }
                   // else do nothing as there are no CSKs to be moved across
               }else if(!ksMgr.getCSKKeystore().containsAlias(currentAlias)) {
                   IPFTraceFunction.trace("Local keystore does not have a master CSK");
                   // CM does have CSK so Add to local CSK Keystore
                   byte[] cmKeyData = ksMgr.getCMCSKStore().getData(currentAlias);
                   if(cmKeyData != null) {
                       EncodedCSK ecsk = new EncodedCSK(cmKeyData);
                       SecretKey cmCsk = ecsk.getKey();
                       KeyStoreWriter.storeLatestCSK(cmCsk);
                   IPFTraceFunction.trace("Added master CSK to local keystore");
                   }
               }else {
                   //we have csks in both, so we want to force a sync up
                   byte[] cmKeyData = ksMgr.getCMCSKStore().getData(currentAlias);
                   if(cmKeyData != null) {
                       EncodedCSK ecsk = new EncodedCSK(cmKeyData);
                       SecretKey cmCsk = ecsk.getKey();
                       Date cmCskCreationDate = ecsk.getCreationDate();
                       SecretKey ksCsk = (SecretKey)ksMgr.getCSKKeystore().getKey(currentAlias, 
                                                                                  config.getCSKPassword().toCharArray());
                       Date ksCskCreationDate = (Date)ksMgr.getCSKKeystore().getCreationDate(currentAlias);
                       // When both sides hold a different current CSK, the newer creation date
                       // wins. On a tie, or when the local key is newer, the local key wins.
                       if (!cmCsk.equals(ksCsk)) {                             
                           if (cmCskCreationDate.after(ksCskCreationDate)) {
                               IPFTraceFunction.trace("Master CSK Mismatch, using the CM one as the new master");
                               // Adopt CMs
                               KeyStoreWriter.storeLatestCSK(cmCsk);
                           } else {
                               IPFTraceFunction.trace("Master CSK Mismatch, using the local one as the new master");
                               // keep a backup of the CM master locally first, so that if the below fails
                               // the sync can be run again
                               KeyStoreWriter.storeOldCSK(cmCsk);
                               // Update the CM Master
                               ksMgr.getCMCSKStore().setData(currentAlias,new EncodedCSK(ksCskCreationDate, ksCsk).getEncoded());                                
                           }
                       }
                   }
               }
               
               
               
               //ok at the end of all that then we should have one thats aligned up
               // now check for anything missing in each keystore and import
               // to the same store
               String[] cmAliases = ksMgr.getCMCSKStore().getAllDataKeys();
               // The local alias list is taken before the CM-only keys are imported, so keys added
               // by the loop below are not sent back to the CM in the same pass.
               Enumeration ksAliases = ksMgr.getCSKKeystore().aliases();
               if (cmAliases != null) {
                   SecretKey cmCsk;
                   for(int i=0; i<cmAliases.length; ++i) {
                       String alias = cmAliases[i];
                       // The current alias is skipped in both directions because it was reconciled
                       // above. Only keys held by one side are copied across.
                       if(!alias.equals(currentAlias) && !ksMgr.getCSKKeystore().containsAlias(alias)) {
                           // If we reach here there is more than one CSK
                           byte[] cmCskBytes = ksMgr.getCMCSKStore().getData(alias);
                           if(cmCskBytes != null) {
                               IPFTraceFunction.trace("Adding CSK with name " + alias + " to local keystore.");
                               cmCsk = new EncodedCSK(cmCskBytes).getKey();
                               storeOldCSK(cmCsk);
                           }
                       }
                   }
               }
               String alias;
               while(ksAliases.hasMoreElements()) {
                   alias = (String) ksAliases.nextElement();
                   if(!alias.equals(currentAlias)) {
                       if(ksMgr.getCMCSKStore().getData(alias) == null) {
                           IPFTraceFunction.trace("Adding CSK with name " + alias + " to the CM keystore.");
                           SecretKey ksCsk = (SecretKey)ksMgr.getCSKKeystore().getKey(alias, 
                                                                                      config.getCSKPassword().toCharArray());
                           EncodedCSK ecsk = new EncodedCSK((Date)ksMgr.getCSKKeystore().getCreationDate(alias), ksCsk);
                           ksMgr.getCMCSKStore().addData(alias,ecsk.getEncoded());
                       }
                   }
               }
               IPFTraceFunction.trace("Done merging the CM keystore with local copy");
            
            //Check the CA certificates against the CM
            if(config.getUsingOutOfTheBoxSetup() && !config.getUsingThirdPartyCA()) {
            	IPFTraceFunction.trace("Sync local CA Certificate with CM");
                CaFreshnessHandler cafh = CaFreshnessHandler.getInstance();
                if(cafh.needSync()) {
                    CaSyncHandler cash = CaSyncHandler.getInstance();
                    cash.synchronizeCaCerts();
                }
            }               
            // The success flag is set only after the whole merge and CA check finish. A
            // CMStoreWrapperException leaves it false.
            syncCompleted = true;
            }
     } catch(CMStoreWrapperException e){
         // the CM store is not available, the sync is left incomplete
     } catch(Exception e){
    	 IPFTraceFunction.trace("Error sync local CA Certificate with CM");
         throw new CAMCryptoException(e, MessageSet.getMessage("CAM_CRP_cm_csk_synchronize_error"));
     }
    }

    /**
     * forces a resave of the CSK keystore.
     *
     * @param oldPassword the old password used for the old keystore
     *
     * @exception CAMCryptoException if there is any error encountered during the
     * save.
     */
    public static void forceSaveOfCSKKeystore(String oldPassword) throws CAMCryptoException {
        Configuration config = Configuration.getInstance();
        // With local caching off, the CSK files and their directory are removed instead of
        // rewritten. The directory delete succeeds only if it is already empty.
        if(!config.getCacheCSKLocally()){
        File file = new File(config.getCSKLocation());
        file.delete();
        file = new File(config.getCSKLocationForCPP());
        file.delete();
        file = new File(config.getCSKLocation()).getParentFile();
        file.delete();
        return;
        }
        Enumeration enumeration;
        char[] oldPass = oldPassword.toCharArray();
        KeyStore ks    = ksMgr.getCSKKeystore();
        try {
            enumeration = ks.aliases();
        } catch(Exception e) {
            throw new CAMCryptoException(e,MessageSet.getMessage("CAM_CRP_read_keystore_error", new String[]{config.getCSKLocation()}));
        }
        while (enumeration.hasMoreElements()) {
            String alias = (String)enumeration.nextElement();
            Key key;
            try {
                // Each key entry is read with the old password and rewritten with the current one.
                // Certificate entries are skipped.
                if(ksMgr.getCSKKeystore().isKeyEntry(alias)) {
                    key = ks.getKey(alias,oldPass);
                    ks.setKeyEntry(alias,key,config.getCSKPassword().toCharArray(), null);
                }
            } catch (Exception e) {
                throw new CAMCryptoException(e,MessageSet.getMessage("CAM_CRP_read_keystore_error", new String[]{config.getCSKLocation()}));
            }
        }
        writeCSKKeystoresToDisk();
    }

    /**
     * Re-saves the CA keystore using the current configuration parameters.
     *
     * @param oldPassword the old password used for the old keystore
     *
     * @exception CAMCryptoException if the keystore cannot be saved
     */
    public static void forceSaveOfCAKeystore(String oldPassword) throws CAMCryptoException{
        Configuration     config = Configuration.getInstance();
        CAMKeyStore  keystore  = ksMgr.getCAKeystore();
        keystore.updateParameters(config.getCAKeyPairLocation(), config.getCAKeyPassword(), config.getCAKeyPairAlias(), config.getCAFormat(), config.getAsymmKeystoreProviderName());
        keystore.saveKeyStore();
        // This store is saved before its keys are re-encrypted, whereas the encryption and signing
        // stores re-encrypt first.
        keystore.reEncryptKeys(oldPassword);
    }

    /**
     * Re-encrypts and re-saves the encryption keystore using the current
     * configuration parameters.
     *
     *@param oldPassword the old password used for the old keystore
     *
     * @exception CAMCryptoException if the keystore cannot be saved
     */
    public static void forceSaveOfEncryptionKeystore(String oldPassword) throws CAMCryptoException{
        Configuration     config = Configuration.getInstance();
        CAMKeyStore  keystore  = ksMgr.getEncryptionKeystore();
        keystore.updateParameters(config.getEncryptionKeyPairLocation(), config.getEncryptionPassword(), config.getEncryptionKeyPairAlias(), config.getEncryptionFormat(), config.getAsymmKeystoreProviderName());
        keystore.reEncryptKeys(oldPassword);
        keystore.saveKeyStore();
    }

    /**
     * Re-encrypts and re-saves the signing keystore using the current
     * configuration parameters.
     *
     *@param oldPassword the old password used for the old keystore
     *
     * @exception CAMCryptoException if the keystore cannot be saved
     */
    public static void forceSaveOfSigningKeystore(String oldPassword) throws CAMCryptoException{
        Configuration     config = Configuration.getInstance();
        CAMKeyStore  keystore  = ksMgr.getSigningKeystore();
        keystore.updateParameters(config.getSigningKeyPairLocation(), config.getSigningPassword(), config.getSigningKeyPairAlias(), config.getSigningFormat(), config.getAsymmKeystoreProviderName());
        keystore.reEncryptKeys(oldPassword);
        keystore.saveKeyStore();
    }
    
    
    /**
     * Returns true if the CSK keystore has been synchronized with the CM.
     */
    public static boolean haveSyncedSuccessfully() {
        return(syncCompleted);
    }

    // PRIVATE CONSTANTS -------------------------------------------------------
    /** the time alloted to wait for a remote csk to be returned, in milliseconds */
    private static final int GET_REMOTE_CSK_TIMEOUT = 60000;

    /**
     * 
     * @param ksFile The filename of the desitination keystore
     * @param pwd the password
     * @param useServerLogin true to store the UAL file instead of the password
     * @param isEncrypt true for encryption credentials or false for signing credentials
     * @throws CAMCryptoException
     */
    private static void createEntrustKST(String ksFile, SecureStringBuffer pwd, boolean useServerLogin, boolean isEncrypt) throws CAMCryptoException{

        Configuration     config    = Configuration.getInstance();
        String epf = config.getEntrustIdentityLocation();
        String ini = config.getEntrustINILocation();

        String ual = null;

        //empty the keystore directory, or create it
        String ksDir = new File(ksFile).getParent();
        File   fdDir = new File(ksDir);
        // Every file in the keystore directory is deleted first, so the directory must be used
        // only for this keystore. Subdirectories are deleted only if empty.
        if(fdDir.exists())
        {
            File[] files = fdDir.listFiles();
            for (int i=0; i<files.length; i++){
                files[i].delete();
            }
        }else{
            fdDir.mkdir();
        }

        File fdKst = new File(ksFile);

        // import the epf, ini into the kst.
        {
            FileInputStream kis = null;
            KeyStore        entKeyStore;
            FileOutputStream kos;
            try{
                kos = new FileOutputStream(ksFile);
                KSIniFileCreator ksIniFileCreator = new KSIniFileCreator(epf);

                // We also have to preseed any ini file settings which we wish to keep
                IniFile properties = new IniFile(ini);

                // LDAP Settings
                String ldapString  = properties.getString("Entrust Settings", "Server", null);
                // The Server and Authority values must look like host+port. A missing entry or
                // missing "+" throws and is reported as a save error.
                int    sp          = ldapString.indexOf("+");
                String ldapAddress = ldapString.substring(0, sp);
                int ldapPort       = Integer.parseInt( ldapString.substring(sp + 1, ldapString.length()));
                ksIniFileCreator.setLdap(ldapAddress, ldapPort);

                // Authority Settings
                String authorityString  = properties.getString("Entrust Settings", "Authority", null);
                sp          		    = authorityString.indexOf("+");
                String authorityAddress = authorityString.substring(0, sp);
                int authorityPort       = Integer.parseInt(authorityString.substring(sp + 1, authorityString.length()));
                ksIniFileCreator.setAuthority(authorityAddress, authorityPort);

                // Store the UAL file when using server login, otherwise the password
                if(useServerLogin) {
                    // The UAL file sits next to the EPF with the extension replaced. An EPF name
                    // without a dot makes substring throw.
                    int dot = epf.lastIndexOf('.');
                    ual = epf.substring(0,dot).concat(".ual");
                    File fdual = new File(ual);
                    if(false == fdual.canRead())
                        throw new CAMCryptoException( MessageSet.getMessage("CAM_CRP_read_entrust_ual_error", new String[]{ual}) );
                    ksIniFileCreator.store(kos, ual);
                } else
                    ksIniFileCreator.store(kos, pwd);
                kos.close();
                entKeyStore = null;
            }catch(Exception e){
                //problem writing the keystore
                throw new CAMCryptoException(e, MessageSet.getMessage("CAM_CRP_save_keystore_error", new String[]{ksFile}));
            }
            //Load up the keystore to make sure it was created correctly
            try
            {
                entKeyStore = KeyStore.getInstance("Entrust");
                kis = new FileInputStream(ksFile);
                // A server-login keystore opens without a password because the UAL file takes its
                // place.
                if(useServerLogin)
                    entKeyStore.load(kis, null);
                else
                    entKeyStore.load(kis, pwd.getStringBuffer().toString().toCharArray());
            }
            catch (Exception e){
                throw new CAMCryptoException(e, MessageSet.getMessage("CAM_CRP_couldnt_load_entrust_keystore"));
            }

            try {
                // we can now export the entrust keystore into the java keystore
                ExportEntrustKeystore.exportKeystore(ksDir, pwd, entKeyStore, isEncrypt, useServerLogin);
            } catch(CAMCryptoException e) {
                //ensure we delete the entrust store because we are throwing the exception up
                fdKst.delete();
                throw e;
            }
        }
    }
    
    /**
     * This subclass only makes the protected JCEBlockCipher engine methods callable here, using a
     * Triple DES engine without going through provider lookup.
     */
    private static class CAMJCEBlockCipher extends JCEBlockCipher {
        public CAMJCEBlockCipher() {
        	super(new DESedeEngine());
        }
    
        public void engineSetMode(String mode) throws NoSuchAlgorithmException{
            super.engineSetMode(mode);
        }

        public void engineSetPadding(String padding) throws NoSuchPaddingException{
            super.engineSetPadding(padding);
        }

	    public void engineInit(
	        int             opmode,
	        Key             key,
		    AlgorithmParameterSpec  params,
	        SecureRandom    random)
	        throws InvalidKeyException, InvalidAlgorithmParameterException 
	    {
	        super.engineInit(opmode, key, params, random);
	    }

        public int engineDoFinal(byte[]  input, int inputOffset, int inputLen, byte[]  output, int outputOffset) throws IllegalBlockSizeException, BadPaddingException {
            return super.engineDoFinal(input, inputOffset, inputLen, output, outputOffset);
        }
    }

    /** The Key Manager */    
    private static KeyStoreManager         ksMgr = KeyStoreManager.getInstance();


    // PRIVATE DATA ------------------------------------------------------------
    /** Indicates (when true) that the CSK Store and CM Store have been sync'ed **/  
    private static boolean syncCompleted = false;
    
    /** Indicates (when true) if we have upgraded the key fomat of CM CSKs **/  
    private static boolean keyFormatUpgradeCompleted = false;
    


    /**
     * Put together a signed request to the other CMs to send us a CSK
     */
    private static String createV1Request(byte[] hostIP, byte[] rawEncCert, byte[] digest) throws CAMCryptoException {
        Configuration config = Configuration.getInstance();
        PrivateKey signPrivateKey = KeyStoreReader.getSigningPrivateKey();
        Certificate[] signCertChain = KeyStoreReader.getSigningCertificateChain();

        byte []  contentData;
        byte []  signedContentData; 
        int sFlag;
          // Concatenate the IP address and certificate
        if(digest == null) {
            // Layout without a digest: [ipLen][ip bytes][encryption cert DER]. For IPv4 with a
            // 900-byte certificate that is 1 + 4 + 900 = 905 bytes.
            contentData = new byte[1 + hostIP.length + rawEncCert.length];

            //store the IP address length
            contentData[0] = (byte) hostIP.length ;
            System.arraycopy(hostIP, 0, contentData, 1, hostIP.length);
            System.arraycopy(rawEncCert, 0, contentData, hostIP.length + 1, rawEncCert.length);
            sFlag = PKCS1_WITH_IPADDR;
          } else {
            // Layout with a digest: [ipLen][ip][digestLen][digest][cert]. For IPv4, a 20-byte
            // digest and a 900-byte certificate that is 1 + 4 + 1 + 20 + 900 = 926 bytes. The cert
            // starts at offset ipLen + digestLen + 2 = 26.
            contentData = new byte[1 + hostIP.length + 1 + digest.length + rawEncCert.length];

            //store the IP address length
            contentData[0] = (byte) hostIP.length ;
            System.arraycopy(hostIP, 0, contentData, 1, hostIP.length);
            //we need a unsigned one byte length before the digest
            contentData[hostIP.length + 1] = (byte) digest.length;
            System.arraycopy(digest, 0, contentData, hostIP.length + 2, digest.length);
            System.arraycopy(rawEncCert, 0, contentData, hostIP.length + digest.length + 2, rawEncCert.length);
            sFlag = PKCS1_WITH_IPADDR_DIGEST;
        }

        // The chain is copied element by element into an X509Certificate array. Every entry must
        // therefore be an X509Certificate or arraycopy throws ArrayStoreException.
        X509Certificate[] x509SignCertChain = new X509Certificate[signCertChain.length];
        System.arraycopy(signCertChain, 0, x509SignCertChain, 0, signCertChain.length);
        signCertChain = null;

        // The digest algorithm is picked from the signing key's algorithm, so RSA and DSA signing
        // keys each get a matching digest.
        signedContentData = PKCS7SignedData.sign(contentData, signPrivateKey, x509SignCertChain, config.getDigestAlgorithmForSigning(signPrivateKey.getAlgorithm()));

        // The signed PKCS#7 blob is preceded by one flag byte, 0x04 or 0x05, telling the receiving
        // CM whether a digest field is present in the content.
        byte signedRequest[] = new byte[ 1+ signedContentData.length ];

        signedRequest[0] = (byte) sFlag;
          
        System.arraycopy( signedContentData, 0, signedRequest, 1, signedContentData.length);

        // The base64 text is placed inside the trustedValue element between CSK_REQ_HEAD and
        // CSK_REQ_TAIL. Base64 contains no XML special characters, so no escaping is needed.
        String b64CSKReqBytes = new String(CryptoWrapper.encodeBase64(signedRequest));

        StringBuffer reqBuff = new StringBuffer();
        reqBuff.append(CSK_REQ_HEAD);
        reqBuff.append(b64CSKReqBytes);
        reqBuff.append(CSK_REQ_TAIL);

        //make it a string
        String strXMLRequest = reqBuff.toString();
        return strXMLRequest;
    }

    /**
      * Put together a request to the other CMs to send us a CSK
     */
    private static String createRequest(byte[] locale, byte[] hostIP, byte[] rawEncCert, byte[] digest) throws CAMCryptoException {

        Configuration config = Configuration.getInstance();
        PrivateKey signPrivateKey = KeyStoreReader.getSigningPrivateKey();
        Certificate[] signCertChain = KeyStoreReader.getSigningCertificateChain();
        byte  contentData[]    = null;
        byte  signedContentData[] = null;

        X509Certificate[] x509SignCertChain = new X509Certificate[signCertChain.length];
        System.arraycopy(signCertChain, 0, x509SignCertChain, 0, signCertChain.length);

        signCertChain = null;

        // Unlike createV1Request, the content layout is delegated to EncodedCSKRequest and no flag
        // byte is prepended to the signed data.
        EncodedCSKRequest encodedCSKRequest = new EncodedCSKRequest(locale, hostIP, rawEncCert, digest);
        contentData = encodedCSKRequest.genCSKRequest();

        signedContentData = PKCS7SignedData.sign(contentData, signPrivateKey, x509SignCertChain, config.getDigestAlgorithmForSigning(signPrivateKey.getAlgorithm()));

        String b64CSKReqBytes = new String(CryptoWrapper.encodeBase64(signedContentData));

        StringBuffer reqBuff = new StringBuffer();
        reqBuff.append(CSK_REQ_HEAD);
        reqBuff.append(b64CSKReqBytes);
        reqBuff.append(CSK_REQ_TAIL);

        //make it a string
        String strXMLRequest = reqBuff.toString();

        return strXMLRequest;
    }

    // PRIVATE CSK CONSTANTS
    /** Set up a flag so that the requesting CM can tell which format the
     package is in. */
    private static final byte PKCS1_WITH_IPADDR         = 0x04;

    /** Set up a flag so that the requesting CM can tell which format the
     package is in. */
    private static final byte PKCS1_WITH_IPADDR_DIGEST  = 0x05;

    /** the header for CSK V3.0 */
    private static final byte[] CSK_HEAD_30 = "-----BEGIN CSK V3.0-----\n".getBytes();
    
    /** the trailer for CSK V3.0 */
    private static final byte[] CSK_TAIL_30 = "-----END CSK V3.0-----\n".getBytes();
    
    /** the header for CSK V4.0 */
    private static final byte[] CSK_HEAD_40 = "-----BEGIN CSK V4.0-----\n".getBytes();
    
    /** the trailer for CSK V4.0 */
    private static final byte[] CSK_TAIL_40 = "-----END CSK V4.0-----\n".getBytes();
    
    /**
     * The 24-byte salt length is part of the file format: the reader splits the decoded data after
     * this many bytes.
     */
    private static final int PBE_SALT_LENGTH = 24;
    
    /**
     * The iteration count must match the reader, or it derives a different key.
     */
    private static final int PBE_ITERATION_COUNT = 100;
    
    
    /* ------- CONSTANTS -------------------- */
    private static final String CSK_REQ_HEAD = "<SOAP-ENV:Envelope xmlns:SOAP-ENV=\"http://schemas.xmlsoap.org/soap/envelope/\" xmlns:SOAP-ENC=\"http://schemas.xmlsoap.org/soap/encoding/\" xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\" xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xmlns:bus=\"http://developer.norbevia.com/schemas/bibus/3/\">\n"+
       "<SOAP-ENV:Header>\n"+
       "<bus:biBusHeader xsi:type=\"bus:biBusHeader\">\n"+
       "<CAM xsi:nil=\"true\"/>\n"+
       "<CAMProtect xsi:type=\"bus:CAMProtect\">\n"+
       "<trustedValue xsi:type=\"xsd:base64Binary\">";

    private static final String CSK_REQ_TAIL = 
       "</trustedValue >\n" + 
       "<serviceId xsi:type=\"xsd:string\">CAMconfig</serviceId>\n" + 
       "</CAMProtect>\n" +
       "</bus:biBusHeader>\n" +
       "</SOAP-ENV:Header>\n" +
       "<SOAP-ENV:Body>\n" +
       "<cm:query xmlns:cm=\"http://developer.norbevia.com/schemas/bibus/3/\">\n" +
       "<search xsi:type=\"xsd:string\">/directory</search>\n" +
       "<properties xsi:type=\"SOAP-ENC:Array\" SOAP-ENC:arrayType=\"cm:propEnum[1]\">\n" +
       "<item xsi:type=\"cm:propEnum\">commonSymmetricKey</item>\n" +
       "</properties>\n" +
       "</cm:query>\n" +
       "</SOAP-ENV:Body>\n" +
       "</SOAP-ENV:Envelope>\n";

}

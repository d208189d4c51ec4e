package com.norbevia.accman.jcam.crypto.misc;

import com.norbevia.accman.jcam.crypto.CAMCryptoException;
import com.norbevia.accman.jcam.crypto.casync.CaFreshnessHandler;
import com.norbevia.accman.jcam.crypto.casync.CaSyncHandler;
import com.norbevia.accman.res.MessageSet;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.security.Key;
import java.security.KeyStoreException;
import java.security.PrivateKey;
import java.security.cert.CertPath;
import java.security.cert.CertPathValidator;
import java.security.cert.CertPathValidatorException;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.security.cert.PKIXParameters;
import java.security.cert.TrustAnchor;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.crypto.SecretKey;

import org.bouncycastle145.asn1.x509.X509Name;

/**
 * KeyStoreReader class
 */

public class KeyStoreReader {
      
    /**
     * getCSKWithExpiryCheck 
     *  
     * Checks to see if the current CSK is expired and if so gets the latest 
     * CSK from a remote server if any is found.
     * If an error occurs then an exception will be thrown.
     *  
     * @return a SecretKey, never returns null.
     * @throws CAMCryptoException
     */
    static public SecretKey getCSKWithExpiryCheck() throws CAMCryptoException {
        Configuration myConfig = Configuration.getInstance();
        
        //If the existing CSK is expired then it checks for a new CSK and returns the latest one if one has been found.        
        KeyExpiryChecker.checkForCSKExpiry();
        if (myConfig.isMDMRunning()) {
            return getCSKFromKeyStore();
        } else {
            if (myConfig.getWeAreCM() && ! KeyStoreWriter.haveSyncedSuccessfully()) {
                //Retry the sync if it has not succeeded yet
                KeyStoreWriter.syncCSKKeystoreWithCM();
            }
            return getCSKFromKeystoreOrRemoteServer();
        }

    }    
    
    /**
     * getCSKWithoutExpiryCheck ... check if valid only.
     *  
     * Gets the latest CSK if non exists it gets the latest from a remote server.
     * If an error occurs then an exception will be thrown.
     *  
     * @return a SecretKey, never returns null.
     * @throws CAMCryptoException
     */
    static public SecretKey getCSKWithoutExpiryCheck() throws CAMCryptoException {
        Configuration myConfig = Configuration.getInstance();
        if (myConfig.getWeAreCM() && !KeyStoreWriter.haveSyncedSuccessfully()) {
            //Retry the sync if it has not succeeded yet
            KeyStoreWriter.syncCSKKeystoreWithCM();
        }
    
        return getCSKFromKeystoreOrRemoteServer();
    }

    /**
     * getCSKWithoutExpiryCheckButWithNoRemoteRequest 
     *  
     * Gets the current CSK from the local keystore without requesting it from a remote server.
     * If an error occurs then an exception will be thrown. 
     *  
     * @return a SecretKey, never returns null.
     * @throws CAMCryptoException
     */
    static public SecretKey getCSKWithoutExpiryCheckButWithNoRemoteRequest() throws CAMCryptoException {
        Configuration myConfig = Configuration.getInstance();
        if (myConfig.getWeAreCM() && !KeyStoreWriter.haveSyncedSuccessfully()) {
            //Retry the sync if it has not succeeded yet
            KeyStoreWriter.syncCSKKeystoreWithCM();
        }
        return getCSKFromKeyStore();
    }
    
    /**
     * getCSKGivenCSKDigest 
     *  
     * Gets the requested CSK either from the keystore, from the remote server or it can sync the keystore first if 
     * the current envt is a CM deployment.
     * If an error occurs then an exception will be thrown. 
     *  
     * @return a SecretKey, never returns null.
     * @throws CAMCryptoException
     */
    static public SecretKey getCSKGivenCSKDigest(byte[] requiredCSKDigest) throws CAMCryptoException {
        Configuration myConfig = Configuration.getInstance();
        
        SecretKey csk = getCSKFromKeystoreGivenCSKDigest(requiredCSKDigest);
        if (csk != null) {
            return csk;
        }
        
        //OK we didn't get a hit so we need to either read a remote one
        //or sync a local environment (for a local envt)
        if (myConfig.getWeAreCM()) {
            KeyStoreWriter.syncCSKKeystoreWithCM();
            csk = getCSKFromKeystoreGivenCSKDigest(requiredCSKDigest);
        } else {
            csk = KeyStoreWriter.requestAndStoreRemoteCSK(requiredCSKDigest);
        }
        if (csk == null) {
            CAMCryptoException camce = new CAMCryptoException(MessageSet.getMessage("CAM_CRP_csk_not_found_in_history"));
            IPFTraceFunction.trace("Error unable to get CSK with a digest"+CAMCryptoUtilities.stack2string(camce));
            throw camce;
        }
        
        return csk;
    }

    /**
     * getCSKFromKeystoreGivenCSKDigest
     */    
    private static SecretKey getCSKFromKeystoreGivenCSKDigest(byte[] requiredCSKDigest) throws CAMCryptoException {
        Configuration myConfig = Configuration.getInstance();
        //First check to see if it is the current CSK
        try {
            // A missing or unreadable current CSK only raises CAMCryptoException, which is caught
            // below so the lookup can go on to the history entries.
            SecretKey tmpCSK = getCSKFromKeyStore();
            byte[] newCSKDigest=CAMCryptoUtilities.digestCSK(tmpCSK);
            //if the digest equals this then we have a hit
            if (newCSKDigest.length == requiredCSKDigest.length) {
                boolean haveAHit = true;
                for(int i=0;i<requiredCSKDigest.length;i++) {
                    if(newCSKDigest[i] != requiredCSKDigest[i]) {
                        haveAHit = false;
                        break;
                    }
                }
                if (haveAHit) {
                    return tmpCSK;
                }
            }
        } catch (CAMCryptoException camce) {
            //No usable current CSK; fall through to the older ones.
        } 

        //Second check to see if it is one of the older CSK
        String requiredCSKAlias = new String(CryptoWrapper.encodeBase64(requiredCSKDigest));
        Key csk = null;
        try {
            // Older CSKs are stored under the Base64 form of their digest as alias. A missing
            // alias makes getKey return null, and that null is passed back to the caller.
            csk = ksMgr.getCSKKeystore().getKey(requiredCSKAlias, myConfig.getCSKPassword().toCharArray());
        } catch (CAMCryptoException camce) {
            throw camce;
        } catch (Exception e) {
            throw new CAMCryptoException(e, MessageSet.getMessage("CAM_CRP_read_keystore_error", new String[] {myConfig.getCSKLocation()}));
        } 
        
        // This may be null when neither the current key nor a history entry matches; callers must
        // check for it.
        return (SecretKey) csk;
    }
    
    /**
     * getCSKFromKeystoreOrRemoteServer
     */
    static SecretKey getCSKFromKeystoreOrRemoteServer() throws CAMCryptoException {
        Configuration myConfig = Configuration.getInstance();
        SecretKey csk = null;
        try {
            // A failed local read is not fatal here: the keystore is refreshed once and then read
            // again, and a second failure is thrown to the caller.
            csk = getCSKFromKeyStore();
        } catch (CAMCryptoException camce) {
            //Getting here is OK this simply means that we need to try to get the CSK from remote        
            if(myConfig.getWeAreCM()) {
                KeyStoreWriter.syncCSKKeystoreWithCM();
            } else
            {
                // A null digest asks the remote server for its current CSK rather than a specific
                // one; the key is then read back from the keystore instead of being taken from the
                // return value.
                KeyStoreWriter.requestAndStoreRemoteCSK(null);
            }
            csk = getCSKFromKeyStore();
        }
        
        return csk;
    }   
    
    /**
     * getCSKFromKeyStore
     */    
    private static SecretKey getCSKFromKeyStore() throws CAMCryptoException { 
        Configuration myConfig = Configuration.getInstance();
        // Reads share csklock with the expiry checker, so a key being replaced is never read half
        // way through.
        synchronized(KeyExpiryChecker.csklock) {
        
            Key csk = null;
            try {
                csk = ksMgr.getCSKKeystore().getKey(myConfig.getCSKAlias(), myConfig.getCSKPassword().toCharArray());
            } catch (CAMCryptoException camce) {
                throw camce;
            } catch (Exception e) {
                throw new CAMCryptoException(e, MessageSet.getMessage("CAM_CRP_read_keystore_error", new String[] {myConfig.getCSKLocation()}));
            }
            // getKey returns null for an unknown alias, so that case is turned into an exception
            // here, which keeps the method from ever returning null.
            if (csk == null) {
                throw new CAMCryptoException(MessageSet.getMessage("CAM_CRP_csk_not_found", new String[] {myConfig.getCSKAlias(), myConfig.getCSKLocation()}));
            }
        
            // The cast assumes the entry under the CSK alias is a secret key; any other key type
            // fails with ClassCastException.
            return (SecretKey) csk;
        }
    }

    /**
     * getEncodedCSKWithExpiryCheck 
     *  
     * Checks to see if the current CSK is expired and if so gets the latest 
     * CSK from a remote server if any is found, then returns the encoded CSK.
     * If an error occurs then an exception will be thrown.
     *  
     * @param csk3WayIv null for the current CSK, or the digest of a specific CSK
     * @return a byte[], never returns null.
     * @throws CAMCryptoException
     */    
    static public byte[] getEncodedCSKWithExpiryCheck(byte[] csk3WayIv) throws CAMCryptoException {
        Configuration myConfig = Configuration.getInstance();
        //If the existing CSK is expired then it checks for a new CSK and returns the latest one if one has been found.
        KeyExpiryChecker.checkForCSKExpiry();
        if (myConfig.getWeAreCM() && ! KeyStoreWriter.haveSyncedSuccessfully()) {
            //Retry the sync if it has not succeeded yet
            KeyStoreWriter.syncCSKKeystoreWithCM();
        }
        
        EncodedCSK cskToEncode;
        
        try {                              
            SecretKey csk = null; 
            Date creation_date = null;
            if (csk3WayIv == null) {
                csk = getCSKFromKeystoreOrRemoteServer();
                String keyAlias = myConfig.getCSKAlias();
                // The creation date comes from a separate keystore lookup after the key is read,
                // using the same alias.
                creation_date = ksMgr.getCSKKeystore().getCreationDate(keyAlias);
            } else {
                csk = getCSKGivenCSKDigest(csk3WayIv);
                String keyAlias = new String(CryptoWrapper.encodeBase64(csk3WayIv));
                creation_date = ksMgr.getCSKKeystore().getCreationDate(keyAlias);
                // A key that matched the current CSK has no history entry under its digest alias,
                // so its date is taken from the current alias instead.
                if (creation_date == null) {
                    creation_date = ksMgr.getCSKKeystore().getCreationDate(myConfig.getCSKAlias());
                }
            }
            cskToEncode = new EncodedCSK(creation_date, csk);
            return cskToEncode.getEncoded();
        } catch (KeyStoreException e) {            
            throw new CAMCryptoException(e, MessageSet.getMessage("CAM_CRP_read_keystore_error", new String[] {myConfig.getCSKLocation()}));
        } catch (IOException e) {        
            throw new CAMCryptoException(e, MessageSet.getMessage("CAM_CRP_read_keystore_error", new String[] {myConfig.getCSKLocation()}));
        }
    }

    /**
     * getEncryptionPrivateKey 
     *  
     * Gets the CM's current encryption private key.
     * If an error occurs then an exception will be thrown.
     *  
     * @return a PrivateKey, never returns null.
     * @throws CAMCryptoException
     */    
    static public PrivateKey getEncryptionPrivateKey() throws CAMCryptoException {
        return getEncryptionPrivateKeyFromKeyStore();
    }
    
    /**
     * getEncryptionPrivateKeyFromKeyStore
     */    
    private static PrivateKey getEncryptionPrivateKeyFromKeyStore() throws CAMCryptoException { 
        Configuration myConfig = Configuration.getInstance();
        // enclock is held so the private key is read while no renewal of the encryption key pair
        // can run.
        synchronized(KeyExpiryChecker.enclock) {
            PrivateKey enckey = null;        

            enckey = ksMgr.getEncryptionKeystore().getPrivateKey();
            if (enckey == null) {
                throw new CAMCryptoException(MessageSet.getMessage("CAM_CRP_encryption_priv_key_not_found", new String[] {myConfig.getEncryptionKeyPairAlias(), myConfig.getEncryptionKeyPairLocation()}));
            }
        
            return enckey;
        }
    }
    
    /**
     * getEncryptionPrivateKey 
     *  
     * Gets the CM's any previous encryption private keys.
     * If an error occurs then an exception will be thrown.
     *  
     * @param issuerName, veryLargeNumber
     * @return a PrivateKey, never returns null.
     * @throws CAMCryptoException
     */       
    static public PrivateKey getEncryptionPrivateKey(X509Name issuerName, BigInteger veryLargeNumber) throws CAMCryptoException {
        synchronized(KeyExpiryChecker.enclock) {
            PrivateKey enckey = null;        

            // Earlier encryption keys are found by issuer name and serial number, for data
            // encrypted under certificates that have since been replaced.
            enckey = ksMgr.getEncryptionKeystore().getPrivateKey(issuerName, veryLargeNumber);
            if (enckey == null) {
                throw new CAMCryptoException(MessageSet.getMessage("CAM_CRP_encr_priv_key_not_found_in_history"));
            }
        
            return enckey;
        }
    }

    /**
     * getEncryptionCertificateChain 
     *  
     * Gets the CM's current encryption certificate chain
     * If an error occurs then an exception will be thrown.
     *  
     * @return a Certificate[], never returns null.
     * @throws CAMCryptoException
     */    
    static public Certificate[] getEncryptionCertificateChain() throws CAMCryptoException {
        Configuration myConfig = Configuration.getInstance();
        synchronized(KeyExpiryChecker.enclock) {
            Certificate[] chain = null;        

            chain = ksMgr.getEncryptionKeystore().getCertificateChain();
            if (chain == null) {
                throw new CAMCryptoException(MessageSet.getMessage("CAM_CRP_enc_cert_chain_not_found", new String[] {myConfig.getEncryptionKeyPairAlias(), myConfig.getEncryptionKeyPairLocation()}));
            }
        
            return chain;
        }
    }

    /**
     * getEncryptionX509CertificateChain
     */    
    static public X509Certificate[] getEncryptionX509CertificateChain() throws CAMCryptoException {
        Configuration myConfig = Configuration.getInstance();
        synchronized(KeyExpiryChecker.enclock) {
            X509Certificate[] x509certs = null;        

            x509certs = ksMgr.getEncryptionKeystore().getX509CertificateChain();
            if (x509certs == null) {
                throw new CAMCryptoException(MessageSet.getMessage("CAM_CRP_enc_cert_chain_not_found", new String[] {myConfig.getEncryptionKeyPairAlias(), myConfig.getEncryptionKeyPairLocation()}));
            }
        
            return x509certs;
        }
    }

    /**
     * getEncryptionCertificate 
     *  
     * Checks to see if the current Encryption certificate has expired and if so renews it.
     *  
     * @return a Certificate, never returns null.
     * @throws CAMCryptoException
     */
    static public Certificate getEncryptionCertificate() throws CAMCryptoException {
        // The expiry check runs outside enclock before the read, so the certificate returned is
        // the one after any renewal.
        KeyExpiryChecker.checkForEncryptionKeyExpiry();
        return getEncryptionCertificateFromKeystore();
    }
    
    /**
     * getEncryptionCertificateFromKeystore
     */    
    static Certificate getEncryptionCertificateFromKeystore() throws CAMCryptoException {
        Configuration myConfig = Configuration.getInstance();
        synchronized(KeyExpiryChecker.enclock) {
            Certificate cert = null;
            cert = ksMgr.getEncryptionKeystore().getCertificate();
            if (cert == null) {
                throw new CAMCryptoException(MessageSet.getMessage("CAM_CRP_encryption_cert_not_found", new String[] {myConfig.getEncryptionKeyPairAlias(), myConfig.getEncryptionKeyPairLocation()}));
            }
        
            return cert;
        }
    }  
    
    /**
     * getSigningPrivateKey 
     *  
     * Gets the CM's current, or if expired renewed, signing certificate's private key.
     * If an error occurs then an exception will be thrown.
     *  
     * @return a PrivateKey, never returns null.
     * @throws CAMCryptoException
     */
    static public PrivateKey getSigningPrivateKey() throws CAMCryptoException {
        // Renewal, if due, happens before the key is read, so the returned key matches the current
        // signing certificate.
        KeyExpiryChecker.checkForSigningKeyExpiry();
        return getSigningPrivateKeyFromKeyStore();
    }
    
    /**
     * getSigningPrivateKeyFromKeyStore
     */    
    static private PrivateKey getSigningPrivateKeyFromKeyStore() throws CAMCryptoException {
        Configuration myConfig = Configuration.getInstance();
        synchronized(KeyExpiryChecker.signlock) {
            PrivateKey signkey = null;

            signkey = ksMgr.getSigningKeystore().getPrivateKey();
            if (signkey == null) {
                throw new CAMCryptoException(MessageSet.getMessage("CAM_CRP_signing_priv_key_not_found", new String[] {myConfig.getSigningKeyPairAlias(), myConfig.getSigningKeyPairLocation()}));
            }
        
            return signkey;
        }
    }  
      
    /**
     * getSigningCertificate 
     *  
     * Gets the CM's current signing certificate.
     * If an error occurs then an exception will be thrown.
     *  
     * @return a Certificate, never returns null.
     * @throws CAMCryptoException
     */
    static public Certificate getSigningCertificate() throws CAMCryptoException {
        Configuration myConfig = Configuration.getInstance();
        synchronized(KeyExpiryChecker.signlock) {
            Certificate certificate = null;

            certificate = ksMgr.getSigningKeystore().getCertificate();
            if (certificate == null) {
                throw new CAMCryptoException(MessageSet.getMessage("CAM_CRP_signing_cert_not_found", new String[] {myConfig.getSigningKeyPairAlias(), myConfig.getSigningKeyPairLocation()}));
            }
        
            return certificate;
        }
    }
    
    /**
     * getSigningCertificateChain 
     *  
     * Gets the certificate chain for the CM's current signing certificate.
     * If an error occurs then an exception will be thrown.
     *  
     * @return a Certificate[], never returns null.
     * @throws CAMCryptoException
     */
    static public Certificate[] getSigningCertificateChain() throws CAMCryptoException {
        Configuration myConfig = Configuration.getInstance();
        synchronized(KeyExpiryChecker.signlock) {
            Certificate[] chain = null;        

            chain = ksMgr.getSigningKeystore().getCertificateChain();
            if (chain == null) {
                throw new CAMCryptoException(MessageSet.getMessage("CAM_CRP_sign_cert_chain_not_found", new String[] {myConfig.getSigningKeyPairAlias(), myConfig.getSigningKeyPairLocation()}));
            }
        
            return chain;
        }
    }
    
    /**
     * getCAPrivateKey 
     *  
     * Gets the CM's current, or if expired renewed, CA certificate's private key.
     * If an error occurs then an exception will be thrown.
     *  
     * @return a PrivateKey, never returns null.
     * @throws CAMCryptoException
     */
    static public PrivateKey getCAPrivateKey() throws CAMCryptoException {
        Configuration myConfig = Configuration.getInstance();
        synchronized(KeyExpiryChecker.calock) {
            PrivateKey cakey = null;

            // The expiry check runs inside calock, so no other CA read can see the keystore while
            // it is being renewed.
            KeyExpiryChecker.checkForCAKeyExpiry();

            cakey = ksMgr.getCAKeystore().getPrivateKey();
            if (cakey == null) {
                throw new CAMCryptoException(MessageSet.getMessage("CAM_CRP_ca_priv_key_not_found", new String[] {myConfig.getCAKeyPairAlias(), myConfig.getCAKeyPairLocation()}));
            }

            return cakey;
        }
    }  
    
    
    /**
     * getCACertificate 
     *  
     * Gets the current CA certificate.
     *  
     * @return a Certificate, never returns null.
     * @throws CAMCryptoException
     */
    static public Certificate getCACertificate() throws CAMCryptoException {
        Configuration myConfig = Configuration.getInstance();
        synchronized(KeyExpiryChecker.calock) {
            Certificate cert = null;

            cert = ksMgr.getCAKeystore().getCertificate();
            if (cert == null) {
                throw new CAMCryptoException(MessageSet.getMessage("CAM_CRP_ca_cert_not_found", new String[] {myConfig.getCAKeyPairAlias(), myConfig.getCAKeyPairLocation()}));
            }

            return cert;
        }
    }
    
    /**
     * getAllCaCertificates
     *  
     * Returns all certs in the CA keystore.
     *  
     * @return a Certificate[], never returns null.
     */    
    static public Certificate[] getAllCaCertificates() throws CAMCryptoException
    {
        Configuration myConfig = Configuration.getInstance();
        
        synchronized(KeyExpiryChecker.calock)
        {
            Certificate[] certs = ksMgr.getCAKeystore().getAllCertificates();
            if (certs == null) {
                throw new CAMCryptoException(MessageSet.getMessage("CAM_CRP_ca_cert_not_found", 
                    new String[] {myConfig.getCAKeyPairAlias(), myConfig.getCAKeyPairLocation()}));
            }
            return certs;
        }
    }
                
    /**
     * verifyCertificateChainIsTrusted
     *  
     * Verifies that the given certificate chain is trusted by running
     * a PKIX path validation against the trust anchors found
     * in the local CA keystore.
     *  
     * @param X509Certificate[] certificateChain - ordered with client cert first, last in the array is the root CA cert.
     */    
     
    public static void verifyCertificateChainIsTrusted(X509Certificate[] certificateChain, boolean retryAfterSyncOnTrustFailure) throws CAMCryptoException
    {
        boolean reverifyingAfterSync = false;
    
        // The loop runs at most twice: once normally, and once more after a CA sync when a retry
        // is allowed. Every other path returns or throws.
        while (true)
        {
	    try
            {
            	CertificateFactory cf = null;
            	if (JVMEnvironment.getInstance().isFIPSEnabled())
            	{
            		String jceProvider = JVMEnvironment.getInstance().getJCEProvider(); 
            		// In FIPS mode the certificate factory must come from the configured JCE
            		// provider; otherwise CAMCryptoBC is used.
            		cf = CertificateFactory.getInstance("X.509", jceProvider); 
            	}
            	else
            	{
            		cf = CertificateFactory.getInstance("X.509", "CAMCryptoBC"); //$NON-NLS-1$ //$NON-NLS-2$	
            	}
            	List certchain = new ArrayList();
            	for (int i = 0; i < certificateChain.length; i++)
            	{
            		// Each certificate is encoded and parsed again so that every element of the
            		// path comes from the same provider as the factory.
            		ByteArrayInputStream bais = new ByteArrayInputStream(certificateChain[i].getEncoded());
            		X509Certificate cert = (X509Certificate)cf.generateCertificate(bais);
            		
            		//don't include self-signed certificates (the root CA)
            		boolean cert_is_selfsigned = cert.getIssuerDN().equals(cert.getSubjectDN());
            		// Self-signed roots are left out because PKIX takes the root as a trust
            		// anchor, not as part of the path.
            		if (! cert_is_selfsigned)
            		{
            			certchain.add(cert);
            		}
            	}
            	
            	CertPath certPath = cf.generateCertPath(certchain);		

            	CertPathValidator validator = CertPathValidator.getInstance("PKIX", "CAMCryptoBC"); //$NON-NLS-1$ //$NON-NLS-2$
            	
            	Set trustAnchors = new HashSet();    
            	        	
            	// find the CA cert for the cert chain
            	synchronized(KeyExpiryChecker.calock) {
            	    //a) must be one of the CAs in the keystore
            	    //b) must be self-signed; otherwise this an intermediate and get out
            	    
            	    for (int i = 0; i < certificateChain.length; i++) { 
            		Certificate[] path = ksMgr.getCAKeystore().getIssuerCertificateChain((Certificate)certificateChain[i]);
            		if( path != null && path.length > 0 ) { 
            		    ByteArrayInputStream bais = new ByteArrayInputStream(path[path.length-1].getEncoded());                 
            		    X509Certificate bcCert = (X509Certificate)cf.generateCertificate(bais);
                                boolean cert_is_selfsigned = bcCert.getIssuerDN().equals(bcCert.getSubjectDN());
                                if (cert_is_selfsigned) {
                                    trustAnchors.add(new TrustAnchor(bcCert, null));
                                }
                                break;
                            }
                        }
                    }
                    
                    // if not found in the CA Store then fall back to the current CA certificate
                    if (trustAnchors.isEmpty()) {
                        byte[] encodedCACert;
			try {
				encodedCACert = KeyStoreReader.getCACertificate().getEncoded();
			} catch (Exception e) {
				encodedCACert = null;
			}
                        if (encodedCACert != null) {
                            ByteArrayInputStream bais = new ByteArrayInputStream(encodedCACert);
                            X509Certificate bcCert = (X509Certificate)cf.generateCertificate(bais);
                            trustAnchors.add(new TrustAnchor(bcCert.getSubjectDN().getName(), bcCert.getPublicKey(), null));
                        }
                    }                
            	        	
            	
            	// configure the PKIX certificate builder algorithm parameters
                PKIXParameters params = new PKIXParameters(trustAnchors);

                // disable CRL checks
                params.setRevocationEnabled(false);
                
                // validate against the CA keystore
                validator.validate(certPath, params);
                return;
	    }
            catch(CertPathValidatorException cpve)
            {
                // A second failure, or a first failure when no retry was asked for, is final.
                if ( (!retryAfterSyncOnTrustFailure) || (reverifyingAfterSync) )
                {
                    throw new CAMCryptoException(cpve, MessageSet.getMessage("CAM_CRP_cert_trust_error", 
                        new String[] {certificateChain[0].getSubjectDN().getName(), certificateChain[0].getIssuerDN().getName()}));
                }
                else
                {
                    //See if we should sync with CaAgent and then retry
                    Configuration myConfig = Configuration.getInstance();
                    try
                    { 
                        // The CA sync is only tried for the out-of-the-box setup without a
                        // third-party CA; in other setups the loop still runs once more with the
                        // same keystore.
                        if ( myConfig.getUsingOutOfTheBoxSetup() && (!myConfig.getUsingThirdPartyCA()) ) //only for the out-of-the-box setup without a third-party CA
                        { 
                            CaFreshnessHandler cafh = CaFreshnessHandler.getInstance();
                            if (cafh.needSync())
                            {
                                CaSyncHandler cash = CaSyncHandler.getInstance();
                                cash.synchronizeCaCerts();
                            }                    
                        }
                    }
                    catch (CAMCryptoException cce)
                    {
                        throw new CAMCryptoException(cce, MessageSet.getMessage("CAM_CRP_cert_trust_error", 
                            new String[] {certificateChain[0].getSubjectDN().getName(), certificateChain[0].getIssuerDN().getName()}));                        
                    }
                    // This is set before the loop repeats, so a second validation failure always
                    // throws.
                    reverifyingAfterSync = true;
                }
            }
	    catch(CAMCryptoException cce)
	    {
		// CAMCryptoException is thrown again unchanged so that the catch-all below does not wrap
		// it in a second trust error.
		throw cce;
	    }
	    catch(Exception e)
	    {
		throw new CAMCryptoException(e, MessageSet.getMessage("CAM_CRP_cert_trust_error", 
                        new String[] {certificateChain[0].getSubjectDN().getName(), certificateChain[0].getIssuerDN().getName()}));	
	    }	    
        }
    }
       
    /**
     * verifyCertificateIsTrusted
     *  
     * Builds the chain for the given certificate from the CA keystore and
     * verifies that the chain is trusted.
     *  
     * @param cert - the certificate to verify.
     */
    static public void verifyCertificateIsTrusted(Certificate cert, boolean retryAfterSyncOnTrustFailure) throws CAMCryptoException{
        Certificate[] certchain = ksMgr.getCAKeystore().getIssuerCertificateChain(cert);
        X509Certificate[] x509chain = null;
        if(certchain != null) {
            // The chain is the certificate itself followed by its issuers from the CA keystore.
            x509chain = new X509Certificate[certchain.length+1];
            x509chain[0] = (X509Certificate)cert;
            System.arraycopy(certchain, 0, x509chain, 1, certchain.length);
        }
        
        // An empty issuer chain gives a length of 1, which is refused the same way as an unknown
        // certificate.
        if ( (x509chain == null) || (x509chain.length < 2) ) {
            throw new CAMCryptoException(MessageSet.getMessage("CAM_CRP_cert_trust_error",new String[] {((X509Certificate)cert).getSubjectDN().getName(), ((X509Certificate)cert).getIssuerDN().getName()}));
        }
        
        verifyCertificateChainIsTrusted(x509chain, retryAfterSyncOnTrustFailure);
    }

    //Locals.
    private static KeyStoreManager ksMgr = KeyStoreManager.getInstance();
}

package com.norbevia.accman.jcam.crypto.misc;

import com.norbevia.accman.jcam.crypto.CAMCryptoException;
import com.norbevia.accman.jcam.crypto.CAMCryptoKeyException;
import com.norbevia.accman.res.MessageSet;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FilenameFilter;
import java.io.IOException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.cert.Certificate;
import java.security.cert.X509Certificate;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.Vector;

/**
 * Manages the access of the keystore and provides all the basic key functionality.
 **/
public class KeyStoreManager
{
    /**
     * Creates a new singleton object.
     */
    private KeyStoreManager(){}

    /**
     * Returns the singleton instance of this object.
     * 
     * @return  KeyStoreManager the singleton instance.
     */
    public synchronized static KeyStoreManager getInstance()
    {
            // The method is synchronized on the class, so concurrent first calls still create only
            // one instance.
            if (singleton == null)
            {
                    singleton = new KeyStoreManager();
            }
            return singleton;
    }

    /**
     * Sets the keystores for the object to null.
     */
    public synchronized void reset()
    {
            // caPublisherKeyStore is not cleared here, so the cached publisher store survives a
            // reset.
            signKeyStore = null;
            cskKeyStore = null;
            encKeyStore = null;
            caKeyStore = null;
            cmCSKStore = null;
    }

    /**
     * Sets the signing key store for the object to null.
     */
    public synchronized void resetsignKeyStore()
    {
            signKeyStore = null;
    }

    /**
     * Sets the Content Store Key store for the object to null.
     */
    public synchronized void resetcskKeyStore()
    {
            cskKeyStore = null;
    }
    /**
     * Sets the encryption key store for the object to null.
     */
    public synchronized void resetencKeyStore()
    {
            encKeyStore = null;
    }

    /**
     * Sets the CA key store for the object to null.
     */
    public synchronized void resetcaKeyStore()
    {
            caKeyStore = null;
    }

    /**
     * Sets the Norbevia Mobile Content Store Key store for the object to null.
     */
    public synchronized void resetcmCSKStore()
    {
            cmCSKStore = null;
    }
    /**
     * Returns the CSK KeyStore
     * @return                                     KeyStore that deals with all the MA keystore
     *            functionality.
     * @exception   CAMCryptoException             If the keystore can't be loaded.
     */
    public KeyStore getCSKKeystore() throws CAMCryptoException 
    {
            // Loading is lazy; the keystore is read on the first call and cached until reset() or
            // resetcskKeyStore() clears it.
            setupCSKKeystore();
            return cskKeyStore;
    }

    /**
     * Returns the Norbevia Mobile CSK KeyStore
     * @return           CMStoreWrapper that deals with all the MA keystore functionality.
     * @exception   CAMCryptoException             If the store can't be obtained.
     */
    public CMStoreWrapper getCMCSKStore()
        throws CAMCryptoException
    {
            setupCMCSKStore();
            return cmCSKStore;
    }

    /**
     * Returns a CAMKeyStore object which deals with the CAM Encryption KeyStore
     */
    public CAMKeyStore getEncryptionKeystore()
        throws CAMCryptoException
    {
        setupEncryptionKeystore();
        return encKeyStore;
    }
    /**
     * Returns a CAMKeyStore object which deals with the CAM Signing KeyStore
     */
    public CAMKeyStore getSigningKeystore()
        throws CAMCryptoException
    {      
        setupSigningKeystore();
        return signKeyStore;
    }

    /**
     * Returns a CAMKeyStore object which deals with the CAM CA KeyStore
     */
    public CAMKeyStore getCAKeystore()
        throws CAMCryptoException
    {
        setupCAKeystore();
        return caKeyStore;
    }

    /**
     * Creates the KeyStore manager object if need be
     * 
     * @exception   CAMCryptoException  If the keystore can't be loaded
     */
    private synchronized void setupCSKKeystore() throws CAMCryptoException
    {
            if (cskKeyStore == null)
            {
                    Configuration config = Configuration.getInstance();
                    FileInputStream ksStream = null;
                    try
                    {
                            // A missing file leaves ksStream null; KeyStore.load(null, password)
                            // then creates an empty keystore instead of failing.
                            ksStream = new FileInputStream(config.getCSKLocation());
                    }
                    catch(FileNotFoundException fnfe)
                    {
                            // No keystore file; an empty keystore is loaded below.
                    }
                    
                    try
                    {
                            cskKeyStore = KeyStore.getInstance(config.getCSKFormat());
                            // The stream is never closed here, so the file handle stays open until
                            // the stream is finalized.
                            cskKeyStore.load(ksStream, config.getCSKPassword().toCharArray());
                    }
                    catch(IOException e)
                    {
                            // Clearing the field stops a half-initialized keystore from being
                            // returned by later calls, which would otherwise skip loading.
                            cskKeyStore = null;
                            throw new CAMCryptoKeyException(e, 
                                                            MessageSet.getMessage("CAM_CRP_read_keystore_error", 
                                                                    new String[]{config.getCSKLocation()}));
                    }
                    catch(Exception e)
                    {
                            cskKeyStore = null;
                            throw new CAMCryptoException(e,
                                                         MessageSet.getMessage("CAM_CRP_read_keystore_error",
                                                                 new String[]{config.getCSKLocation()}));
                    }
            }
    }

    /**
     * Creates the Encryption KeyStore manager object if need be
     * 
     * @exception   CAMCryptoException  If the keystore can't be loaded
     */
    private synchronized void setupEncryptionKeystore() 
        throws CAMCryptoException 
        {
            if (encKeyStore == null) {
                Configuration config = Configuration.getInstance();
                try {
                    encKeyStore = new CAMKeyStore(
                                                  config.getEncryptionKeyPairLocation(),
                                                  config.getEncryptionPassword(),
                                                  config.getEncryptionKeyPairAlias(),
                                                  config.getEncryptionFormat(),
                                                  config.getAsymmKeystoreProviderName()
                                                  );
                    // The store is locked before loading; the finally block unlocks it only when
                    // loading succeeded, because the catch block has already unlocked it and
                    // cleared the field.
                    encKeyStore.lock();
                    encKeyStore.loadKeyStore();
                } catch (CAMCryptoException cce) {
                    // Throws NullPointerException if the constructor itself failed, since
                    // encKeyStore is still null then.
                    encKeyStore.unlock();
                    encKeyStore = null;
                    throw cce;
                } finally {
                    if (encKeyStore != null) {
                        encKeyStore.unlock();
                    }
                }
            }
        }

    /**
     * Creates the Signing KeyStore manager object if need be
     * 
     * @exception   CAMCryptoException  If the keystore can't be loaded
     */
    private synchronized void setupSigningKeystore()
        throws CAMCryptoException 
        {
            if (signKeyStore == null) 
            {
                Configuration config = Configuration.getInstance();
                try {
                    signKeyStore = new CAMKeyStore(
                                                   config.getSigningKeyPairLocation(),
                                                   config.getSigningPassword(),
                                                   config.getSigningKeyPairAlias(),
                                                   config.getSigningFormat(),
                                                   config.getAsymmKeystoreProviderName()
                                                   );
                    signKeyStore.lock();
                    signKeyStore.loadKeyStore();
                } catch (CAMCryptoException cce) {
                    // Same ordering as the encryption store: unlock in the catch, then clear the
                    // field so the finally block skips a second unlock.
                    signKeyStore.unlock();
                    signKeyStore = null;
                    throw cce;
                } finally {
                    if (signKeyStore != null) {
                        signKeyStore.unlock();
                    }
                }
            }
        }

    /**
     * Creates the CA KeyStore manager object if need be
     * 
     * @exception   CAMCryptoException  If the keystore can't be loaded
     */
    private synchronized void setupCAKeystore()
        throws CAMCryptoException 
        {
            Configuration config = Configuration.getInstance();
            int certSize = 0;
            // The CA store is built only once; later calls skip the publisher merge, the customer
            // certificates and sanitizing until reset() or resetcaKeyStore() clears it.
            if (caKeyStore == null) 
            {
                try 
                {
                    caKeyStore = new CAMKeyStore(
                                                 config.getCAKeyPairLocation(),
                                                 config.getCAKeyPassword(),
                                                 config.getCAKeyPairAlias(),
                                                 config.getCAFormat(),
                                                 config.getAsymmKeystoreProviderName()
                                                 );
                    
                    caKeyStore.lock();
                    caKeyStore.loadKeyStore();
                    try {
                        // The size is read before publishers and customer certificates are added,
                        // so certSize counts only what the file held on disk; a keystore that
                        // starts empty is never sanitized or saved here.
                        certSize = caKeyStore.getKeyStore().size();
                    } catch (KeyStoreException ksex) {
                    }

                    // caKeyStore cannot be null at this point, because the constructor just
                    // assigned it; the merge happens only when running as the config tool.
                    if (caKeyStore != null && config.getWeAreTheConfigTool()) {
                        // only do this for the config tool
                        addCAPublishers();
                        addCustomerCACerts();
                    }
                    
                } 
                catch (CAMCryptoException cce) 
                {
                    // If the constructor itself threw, caKeyStore is still null and this call
                    // throws NullPointerException instead of rethrowing cce.
                    caKeyStore.unlock();
                    caKeyStore = null;
                    throw cce;
                } 
                finally 
                {
                    // After a CAMCryptoException caKeyStore is already null, so the store was
                    // unlocked once in the catch block and is not unlocked again here.
                    if (caKeyStore != null) 
                    {

                        // if this is the config tool - make sure that
                        // we are working in out of the box setup mode
                        // and that the key store has certs in it.

                        if ((certSize != 0) && 
                            config.getWeAreTheConfigTool() && 
                            config.getUsingOutOfTheBoxSetup()) {

                            // Sanitize the stored certs and save the keystore.
                                
                            sanitizeCAKeystore();
                            // Saving happens inside finally, so an unchecked exception thrown by
                            // the merge would still let the sanitized keystore be written before
                            // the store is unlocked.
                            caKeyStore.saveKeyStore();
                        }

                        // all done.

                        caKeyStore.unlock();
                    }
                }
            } 
        }

    private void addCAPublishers()
        throws CAMCryptoException
        {
            
            Configuration config = Configuration.getInstance();
            String publisherKeystoreLoc = null;
            File publisherKeystore = null;
            
            // Add the trusted publisher certs to the CA keystore.
            
            publisherKeystoreLoc = config.getCATrustedPublisherKeyPairLocation();
            publisherKeystore = new File(publisherKeystoreLoc);
            
            // check if the file exists.
            
            if (!publisherKeystore.exists()) {
                return;
            }
            
            // now load up the keystore and put its certs into the
            // trusted certificates section of the CA keystore.
            
            try {
                caPublisherKeyStore = new CAMKeyStore(
                                                      publisherKeystoreLoc,
                                                      config.getCATrustedPublisherPassword(),
                                                      config.getCAKeyPairAlias(),
                                                      config.getCAFormat(),
                                                      config.getAsymmKeystoreProviderName()
                                                      );
                
                caPublisherKeyStore.lock();
                caPublisherKeyStore.loadKeyStore();
                
                // get all the certs and add them to the trusted certs
                // of the ca keystore.
                
                Certificate[] certs = null;
                certs = caPublisherKeyStore.getAllCertificates();
                
                for (int i = 0; i < certs.length; i++) {
                    caKeyStore.addTrustedCert(certs[i]);
                }
                
            } catch (CAMCryptoException cce) {
                if (caPublisherKeyStore != null) {
                    caPublisherKeyStore.unlock();
                    caPublisherKeyStore = null;
                }
                throw new CAMCryptoKeyException(
                                                cce,
                                                MessageSet.getMessage(
                                                                      "CAM_CRP_read_keystore_error",
                                                                      new String[]{publisherKeystoreLoc}));
            } finally {
                if (caPublisherKeyStore != null) {
                    caPublisherKeyStore.unlock();
                }
            }            
            
        }

    public Vector getCAPublishers()
        throws CAMCryptoException
        {
            Vector vPubCerts = null;
            
            // The publisher store is cached across calls and is never cleared by reset(), so a
            // store loaded once is reused until the process ends.
            if (caPublisherKeyStore == null) {
                
                Configuration config = Configuration.getInstance();
                String publisherKeystoreLoc = null;
                File publisherKeystore = null;
                
                // Load the trusted publisher keystore.
                
                publisherKeystoreLoc = config.getCATrustedPublisherKeyPairLocation();
                publisherKeystore = new File(publisherKeystoreLoc);
                
                // check if the file exists.
                
                if (!publisherKeystore.exists()) {
                    // A missing publisher file yields null rather than an empty Vector; callers
                    // must check for null.
                    return null;
                }
                
                try {
                    caPublisherKeyStore = new CAMKeyStore(
                                                          publisherKeystoreLoc,
                                                          config.getCATrustedPublisherPassword(),
                                                          config.getCAKeyPairAlias(),
                                                          config.getCAFormat(),
                                                          config.getAsymmKeystoreProviderName()
                                                          );
                    
                    caPublisherKeyStore.lock();
                    caPublisherKeyStore.loadKeyStore();
                } catch (CAMCryptoException cce) {
                    if (caPublisherKeyStore != null) {
                        caPublisherKeyStore.unlock();
                        caPublisherKeyStore = null;
                    }
                    throw new CAMCryptoKeyException(
                                                    cce,
                                                    MessageSet.getMessage(
                                                                          "CAM_CRP_read_keystore_error",
                                                                          new String[]{publisherKeystoreLoc}));
                } finally {
                    if (caPublisherKeyStore != null) {
                        caPublisherKeyStore.unlock();
                    }
                }            
            }
        
            // get all the publisher certs.
            
            Certificate[] pubCerts = null;
            // Reached with a cached store loaded either here or by addCAPublishers, which also
            // assigns caPublisherKeyStore.
            pubCerts = caPublisherKeyStore.getAllCertificates();
            Collection lPubCerts = Arrays.asList(pubCerts);
            vPubCerts = new Vector(lPubCerts);
            
            return vPubCerts;

        }

    public Vector getCACertificates()
        throws CAMCryptoException
        {
            
            Vector vCACerts = null;

            // setupCAKeystore is synchronized but this method is not, so the null check and the
            // read below can race with reset() on another thread.
            if (caKeyStore == null) {
                setupCAKeystore();
            }
            
            Certificate[] caCerts = null;
            caCerts = caKeyStore.getAllCertificates();
            Collection lCaCerts = Arrays.asList(caCerts);
            vCACerts = new Vector(lCaCerts);
            
            return vCACerts;
            
        }

    private void addCustomerCACerts()
        throws CAMCryptoException
        {

            Configuration config = Configuration.getInstance();

            String certsDir = config.getCertificateDirectory();
            FilenameFilter filter = new FilenameFilter() {
                    public boolean accept(File dir, String name) {
                        // The match ignores case, so names such as "ROOT.CER" and "a.Pem" are
                        // accepted.
                        name = name.toLowerCase();
                        return (name.endsWith(".cer")
                                || name.endsWith(".pem"));
                    }
                };

            File       dir      = new File(certsDir);
            // list returns null when the directory does not exist or cannot be read, and in that
            // case nothing is added.
            String[]   fileNames = dir.list(filter);
            String     filename  = null;

            if (fileNames != null) {

                try {
                    // Load the Cert Files in the certificates directory
                    // and add any certs found to the trusted CA section 
                    // of the caKeyStore.

                    for (int i=0; i<fileNames.length; i++) {

                        filename = fileNames[i];
                        Collection certs = 
                            CAMCryptoUtilities.getCertificatesFromFile(certsDir + "/" + filename);

                        // A certificate file that is empty or unreadable aborts the whole merge;
                        // certificates from files processed earlier stay in the in-memory store.
                        if ((certs == null) || (certs.isEmpty())) {
                            throw new CAMCryptoKeyException(
                                                            MessageSet.getMessage(
                                                                                  "CAM_CRP_read_keystore_error",
                                                                                  new String[]{filename}));
                        }

                        // for each cert - add it to the caKeyStore

                        Iterator thisCert = certs.iterator();
                        while (thisCert.hasNext()) {
                            // The cast assumes getCertificatesFromFile returns only X509
                            // certificates; any other type throws ClassCastException, which is not
                            // wrapped in CAMCryptoException.
                            X509Certificate cert = (X509Certificate)thisCert.next();
                            caKeyStore.addTrustedCert(cert);
                        }
                    }
                } catch (CAMCryptoException cce) {
                    // filename names the file that was being processed when the failure happened.
                    throw new CAMCryptoKeyException(
                                                    cce,
                                                    MessageSet.getMessage(
                                                                          "CAM_CRP_read_keystore_error",
                                                                          new String[]{filename}));
                }
            }
        }

    private void sanitizeCAKeystore() throws CAMCryptoException {
        if (caKeyStore != null) {
            caKeyStore.sanitizeCerts();
        }
    }

    public synchronized boolean isCAKeystoreValid()
        throws CAMCryptoException
        {
            //
            // If the keystore has been minimally setup - it's Valid for our intents and purposes.
            //
            boolean retValue = false;
            Configuration config = Configuration.getInstance();
            int certSize = 0;
            // The check loads the store only to count its entries and then discards it, so a later
            // getCAKeystore still loads it again with the full setup.
            if (caKeyStore == null) 
            {
                try 
                {
                    caKeyStore = new CAMKeyStore(
                                                 config.getCAKeyPairLocation(),
                                                 config.getCAKeyPassword(),
                                                 config.getCAKeyPairAlias(),
                                                 config.getCAFormat(),
                                                 config.getAsymmKeystoreProviderName()
                                                 );
                    caKeyStore.lock();
                    caKeyStore.loadKeyStore();
                    try {
                        certSize = caKeyStore.getKeyStore().size();
                        if (certSize != 0)
                        {
                            retValue = true;
                        }
                    } catch (KeyStoreException ksex) {
                    }
                } 
                catch (Exception e) 
                {
                }
                if (caKeyStore != null)
                {
                    caKeyStore.unlock();
                    // The temporary store is cleared so this check never leaves a CA store cached
                    // without the config-tool setup.
                    caKeyStore = null;
                }
                return retValue;
            }
            else
            {
                // An already cached CA store counts as valid even if it holds no entries.
                return true;
            }
        }
    /** 
     *  Creates the Norbevia Mobile Content Store KeyStore manager object if need be
     */
    private synchronized void setupCMCSKStore() throws CAMCryptoException
    {
            if (cmCSKStore == null)
            {
                    // No lock or load is done here; whatever CMStoreWrapper.get returns is cached,
                    // and a null return makes the next call try again.
                    cmCSKStore = CMStoreWrapper.get();
            }
    }

    private static KeyStoreManager singleton = null;
    private CAMKeyStore signKeyStore;
    private KeyStore cskKeyStore;
    private CAMKeyStore encKeyStore;
    private CAMKeyStore caKeyStore;
    private CMStoreWrapper cmCSKStore;
    private CAMKeyStore caPublisherKeyStore;
}

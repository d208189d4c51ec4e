/*
 * Checks whether the CSK and the encryption, signing and CA key pairs have expired and, if so,
 * asks KeyStoreWriter to renew them. Each check returns true only when a renewal was performed.
 * The CSK check measures its age from the keystore creation date plus the configured lifetime,
 * while the others call checkValidity on the stored certificate. Each key kind has its own static
 * lock, so checks of one kind run one at a time while different kinds can run concurrently.
 */
package com.norbevia.accman.jcam.crypto.misc;

import com.norbevia.accman.jcam.crypto.CAMCryptoException;
import com.norbevia.accman.res.MessageSet;

import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.cert.CertificateExpiredException;
import java.security.cert.CertificateNotYetValidException;
import java.security.cert.X509Certificate;
import java.util.Date;

public class KeyExpiryChecker { 

    public static boolean checkForCSKExpiry() 
    throws CAMCryptoException { 
        // Expiry is tested up to twice inside the lock, so a concurrent caller cannot renew the
        // same CSK in between.
        synchronized(csklock) {
            if (hasCSKExpired()) {
                Configuration config = Configuration.getInstance();
                // With MDM running, an expired in-memory CSK is renewed and written at once,
                // without comparing it against the file.
                if (config.isMDMRunning()) {
                    // If MDM is running, always write to file.
                    KeyStoreWriter.updateCSK();
                    return true;
                }
                // If MDM is not running, first check if file-based
                // KS is same as in-memory keystore (an admin may have 
                // overwritten the key file).
                KeyStoreWriter.syncCSKKeystoreWithCM();
                // If hasCSKExpired is still true then the 
                // in-memory keystore will be updated and written to the file.  
                if (hasCSKExpired()) {
                    try {
                        KeyStoreWriter.updateCSK();
                        return true;
                    } 
                    catch (CAMCryptoException ce) {
                        // A renewal failure is rethrown with the original exception as its cause;
                        // the MDM branch above lets it propagate unwrapped.
                        throw new CAMCryptoException(ce,MessageSet.getMessage(
                                "CAM_CRP_csk_expired_renew_error"));
                    }
                }
                return false;
            } 
            else return false;
        }
    }

    public static boolean checkForEncryptionKeyExpiry() 
    throws CAMCryptoException {
        synchronized(enclock) {
            X509Certificate encCert = (X509Certificate)KeyStoreReader.
            getEncryptionCertificateFromKeystore();

            try {
                // checkValidity compares against the current time; a certificate that is not yet
                // valid returns false and is not renewed.
                encCert.checkValidity();
            }
            catch (CertificateExpiredException e) {
                try      {
                    // Only an expired certificate triggers renewal, which is reported by returning
                    // true.
                    KeyStoreWriter.updateEncryptionKeyPair();
                    return true;
                }
                catch (CAMCryptoException ce) {
                    throw new CAMCryptoException(ce,MessageSet.getMessage
                            ("CAM_CRP_enc_key_pair_expired_renew_error"));
                }
            }
            catch (CertificateNotYetValidException e) {
                return false;
            }
            return false;
        }
    }

    public static boolean checkForSigningKeyExpiry() 
    throws CAMCryptoException { 
        synchronized(signlock) {
            X509Certificate signCert = (X509Certificate)KeyStoreReader.
            getSigningCertificate();

            try {
                // Same pattern as the encryption check, applied to the signing certificate.
                signCert.checkValidity();
            }
            catch (CertificateExpiredException e) {
                try      {
                    KeyStoreWriter.updateSigningKeyPair();
                    return true;
                }
                catch (CAMCryptoException ce) {
                    throw new CAMCryptoException(ce,MessageSet.getMessage
                            ("CAM_CRP_sign_key_pair_expired_renew_error"));
                }
            }
            catch (CertificateNotYetValidException e) {
                return false;
            }
            return false;
        }
    }

    public static boolean checkForCAKeyExpiry() 
    throws CAMCryptoException { 
        synchronized(calock) { 
            X509Certificate caCert = (X509Certificate)KeyStoreReader.
            getCACertificate();

            try {
                // Same pattern again for the CA certificate, with its own renewal error message.
                caCert.checkValidity();
            }
            catch (CertificateExpiredException e) {
                try {
                    KeyStoreWriter.updateCAKeyPair();
                    return true;
                }
                catch (CAMCryptoException ce) {
                    throw new CAMCryptoException(ce,MessageSet.getMessage
                            ("CAM_CRP_ca_key_pair_expired_renew_error"));
                }
            }
            catch (CertificateNotYetValidException e) {
                return false;
            }
            return false;
        }
    }

    /**
     * A null creation date for the alias counts as not expired.
     */
    private static boolean hasCSKExpired() throws CAMCryptoException { 
        Configuration config = Configuration.getInstance();
        String alias = config.getCSKAlias();
        Date cskCreationDate = null;

        try {
            // Use in-memory keystore, as this is always the same (or later) than 
            // file based keystore.
            KeyStore ks = ksMgr.getCSKKeystore();
            // Reads the creation date of the entry under the configured CSK alias; a
            // KeyStoreException is rethrown with the alias in the message.
            cskCreationDate =  ks.getCreationDate(alias);
        }
        catch (KeyStoreException e) {
            String msg=MessageSet.getMessage("CAM_CRP_load_key_keystore_load", 
                    new String[]{alias});
            throw new CAMCryptoException(e,msg);
        }

        // Check if CSK expired
        if (cskCreationDate != null) { 
            // Lifetime is in days and is multiplied by the milliseconds in a day as a long, so 30
            // days adds 2,592,000,000 ms, a value too large for an int.
            Date expiryDate = new Date(cskCreationDate.getTime() + 
                    config.getCSKLifetime()* 86400000L); 
            Date currentTime = new Date();
            // Expired only when the expiry moment is strictly before now.
            if (expiryDate.before(currentTime)) {
                return true;
            }
        } 
        return false;
    }

    /**
     * Obtained once when the class initializes and shared by every check.
     */
    private static KeyStoreManager ksMgr = KeyStoreManager.getInstance();
    /**
     * One lock per key kind, used by the matching check method; the fields are package-visible, so
     * other classes in this package can lock on them too.
     */
    static Object enclock = new Object();
    static Object signlock = new Object();
    static Object calock = new Object();
    static Object csklock = new Object(); 
}

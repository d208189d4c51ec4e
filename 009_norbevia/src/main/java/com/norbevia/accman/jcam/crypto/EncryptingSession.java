package com.norbevia.accman.jcam.crypto;

import com.norbevia.accman.jcam.crypto.misc.IPFAuditFunction;
import com.norbevia.accman.jcam.crypto.misc.IPFFunction;
import com.norbevia.accman.jcam.crypto.misc.IPFTraceFunction;
import com.norbevia.accman.jcam.crypto.misc.KeyStoreReader;
import com.norbevia.accman.jcam.crypto.pkcs.PKCS7EncryptedData;
import com.norbevia.accman.jcam.crypto.pkcs.PKCS7EnvelopedData;

import java.security.cert.X509Certificate;

/**
 * Session that encrypts and decrypts data as PKCS #7 structures.
 * 
 */
public class EncryptingSession extends DefaultAdditionalInfoHandler {
    private String serviceID;

    /**
     * Constructor for EncryptingSession
     * 
     * @param serviceID
     *            identifier of the service this session is for
     */
    EncryptingSession(String serviceID) {
        this.serviceID = serviceID;
    }

    /**
     * Encrypt a byte array using a symmetrical key, PKCS #7 Padding and returns
     * as a byte array
     * 
     * @param cleartext
     *            byte array to be encrypted
     * @return byte array of cipherText
     * @throws CAMCryptoException
     *             when unable to locate an encryption key, locate an
     *             appropriate encryption technology
     * 
     */
    public byte[] encryptData(byte[] cleartext) throws CAMCryptoException {

        // Entry is traced with the parameters. The exit uses a new trace function, so this
        // reference is dropped once logEntry has run.
        IPFFunction ipfFunction = new IPFTraceFunction("encryptData", this);
        ipfFunction.addParameter("cleartext", cleartext);
        ipfFunction.logEntry();

        ipfFunction = null;

        byte[] ciphertext = null;
        // The key is fetched through getCSKWithExpiryCheck on every call and inside the try, so a
        // failure to get the key is audited the same way as a failure to encode.
        try {

            // encrypt the data
            ciphertext = PKCS7EncryptedData.encode(KeyStoreReader
                    .getCSKWithExpiryCheck(), cleartext);

        } catch (CAMCryptoException be) {
            // Failures go to the audit log rather than the trace log. The same CAMCryptoException
            // is then rethrown unchanged, so callers see the original cause.
            IPFAuditFunction auditFunction = new IPFAuditFunction(
                    "encryptData", this);
            auditFunction.logExit(be);
            throw be;
        }

        // The exit is traced only on success. The failure path has already been logged through the
        // audit function.
        new IPFTraceFunction("encryptData", this).logExit(ciphertext);

        return ciphertext;
    }

    /**
     * Encrypt a byte array for the given recipients as PKCS #7 enveloped data
     * and returns as a byte array
     * 
     * @param cleartext
     *            byte array to be encrypted
     * @param recipients
     *            certificates of the recipients
     * @return byte array of cipherText
     * @throws CAMCryptoException
     *             when unable to encrypt the data
     * 
     */
    public byte[] encryptAsymmetric(byte[] cleartext,
            X509Certificate[] recipients) throws CAMCryptoException {

        IPFFunction ipfFunction = new IPFTraceFunction("encryptAsymmetric",
                this);
        ipfFunction.addParameter("cleartext", cleartext);
        ipfFunction.addParameter("recipients", recipients);
        ipfFunction.logEntry();

        ipfFunction = null;

        byte[] ciphertext = null;
        try {

            // Only the recipients' certificates are used in this direction; nothing is read from
            // the key store here.
            ciphertext = PKCS7EnvelopedData.encode(recipients, cleartext);

        } catch (CAMCryptoException be) {
            IPFAuditFunction auditFunction = new IPFAuditFunction(
                    "encryptAsymmetric", this);
            auditFunction.logExit(be);
            throw be;
        }

        new IPFTraceFunction("encryptAsymmetric", this).logExit(ciphertext);

        return ciphertext;
    }

    /**
     * Decrypts a byte array using a symmetrical key, PKCS #7 Padding
     * 
     * @param ciphertext
     *            byte array to be decrypted
     * @return byte array of the decrypted data
     * @throws CAMCryptoException
     *             when unable to locate an encryption key, locate an
     *             appropriate encryption technology, unable to decrypt
     * 
     */
    public byte[] decryptData(byte[] ciphertext) throws CAMCryptoException {

        IPFFunction ipfFunction = new IPFTraceFunction("decryptData", this);
        ipfFunction.addParameter("ciphertext", ciphertext);
        ipfFunction.logEntry();

        ipfFunction = null;

        byte[] cleartext = null;

        try {

            // No key is passed in; PKCS7EncryptedData.decode works from the ciphertext alone.
            cleartext = PKCS7EncryptedData.decode(ciphertext);

        } catch (CAMCryptoException be) {
            IPFAuditFunction auditFunction = new IPFAuditFunction(
                    "decryptData", this);
            auditFunction.logExit(be);
            throw be;
        }

        new IPFTraceFunction("decryptData", this).logExit(cleartext);

        return cleartext;
    }

    /**
     * Decrypts a byte array of PKCS #7 enveloped data
     * 
     * @param ciphertext
     *            byte array to be decrypted
     * @return byte array of the decrypted data
     * @throws CAMCryptoException
     *             when unable to decrypt
     * 
     */

    public byte[] decryptAsymmetric(byte[] ciphertext) throws CAMCryptoException {

        IPFFunction ipfFunction = new IPFTraceFunction("decryptAsymmetric",
                this);
        ipfFunction.addParameter("ciphertext", ciphertext);
        ipfFunction.logEntry();

        ipfFunction = null;

        byte[] cleartext = null;

        try {

            // As with encryptAsymmetric, this method passes no key or certificate; decode receives
            // only the ciphertext.
            cleartext = PKCS7EnvelopedData.decode(ciphertext);

        } catch (CAMCryptoException be) {
            IPFAuditFunction auditFunction = new IPFAuditFunction(
                    "decryptAsymmetric", this);
            auditFunction.logExit(be);
            throw be;
        }

        new IPFTraceFunction("decryptAsymmetric", this).logExit(cleartext);

        return cleartext;
    }
}

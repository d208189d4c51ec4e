package com.norbevia.accman.jcam.crypto;

import com.norbevia.accman.jcam.crypto.misc.Configuration;
import com.norbevia.accman.jcam.crypto.misc.JVMEnvironment;
import com.norbevia.accman.res.MessageSet;

import java.security.MessageDigest;

import javax.crypto.Mac;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;

/**
 * This class wraps the HMAC functionality of the JDK
 * 
 * 
 */

public class GenericHMACSession {

    /**
     * Create a Generic HMAC Session with a predetermined password
     * 
     * @param password
     *            the password to initialize the HMAC algorithm
     * 
     * @throws CAMCryptoException
     *             when unable to locate an appropriate HMAC builder
     * 
     */

    GenericHMACSession(byte[] password) throws CAMCryptoException {
        // This constructor leaves the session ready to use. With the no-argument constructor, mac
        // stays null, and protectData and verifyData throw until setPassword is called.
        setPassword(password);
    }

    /**
     * Create a Generic HMAC Session from a password that is set later
     * 
     * @throws CAMCryptoException
     *             when unable to locate an appropriate HMAC builder
     * 
     */

    GenericHMACSession() throws CAMCryptoException {
    }

    /**
     * Set and initialize a password in the generic HMAC session
     * 
     * @param password
     *            the password to initialize the HMAC algorithm
     * 
     * @throws CAMCryptoException
     *             when unable to locate an appropriate HMAC builder
     * 
     */
    public void setPassword(byte[] password) throws CAMCryptoException {
        // Must check if the password is an empty string
        if (password == null || password.length == 0) {
            throw new CAMCryptoException(MessageSet
                    .getMessage("CAM_CRP_invalid_password_nodata"));
        }

        // The bytes are decoded with the platform default charset. The same password bytes
        // therefore give the same key only on JVMs with the same default charset.
        pwdString = new String(password);

        // Generate a password based key
        generatePBEKey();

        // Initialize the Mac object with the HMAC user keys.
        Configuration config = Configuration.getInstance();

        try {
            // The Mac is created once and kept for the life of the session. The FIPS choice is
            // made on the first successful call only, and later calls just re-initialize the Mac
            // with the new key.
            if (mac == null) {
                if (JVMEnvironment.getInstance().isFIPSEnabled()) {
                    // Get the HMAC algorithm for FIPS 140-2
                    String hmacAlg = config.getHMACAlgorithm();

                    // Get the MAC object for FIPS 140-2 support
                    mac = Mac.getInstance(hmacAlg);
                } else {
                    // HMAC_ALG is used only when FIPS is not enabled.
                    mac = Mac.getInstance(HMAC_ALG);
                }
            }

            // Re-initializing replaces any earlier key and discards any partly computed MAC.
            mac.init(sessionHMACKey);
        } catch (Exception e) {
            // Any failure is wrapped in the same CAMCryptoException, whether the algorithm is
            // unknown or the key is rejected by the Mac.
            throw new CAMCryptoException(e, MessageSet
                    .getMessage("CAM_CRP_no_build_mac_obj"));

        }

    }

    /**
     * Generate the password based key used to initialize the HMAC.
     * 
     * @throws CAMCryptoException
     */
    private void generatePBEKey() throws CAMCryptoException {

        // This repeats the check in setPassword because the key is built from the field, not from
        // the argument.
        if (pwdString == null || pwdString.length() == 0) {
            throw new CAMCryptoException(MessageSet
                    .getMessage("CAM_CRP_invalid_password_nodata"));
        }

        Configuration.getInstance();

        try {
            PBEKeySpec keySpec = new PBEKeySpec(pwdString.toCharArray());
            SecretKeyFactory keyFactory = null;

            String pbeProvider = JVMEnvironment.getInstance()
                    .getPBEProvider();
            // The algorithm name is static and shared by all sessions. The provider is whatever
            // JVMEnvironment names.
            keyFactory = SecretKeyFactory.getInstance(strongPBECipher,
                    pbeProvider);

            // The session key is replaced on every setPassword call. The old key is used again
            // only if the Mac init below fails, since the Mac still holds it.
            sessionHMACKey = keyFactory.generateSecret(keySpec);
        } catch (Exception e) {
            throw new CAMCryptoException(
                    e,
                    MessageSet
                            .getMessage("CAM_CRP_could_not_create_generic_hmac_cipher_key"));
        }
    }

    /**
     * Compute a Symmetric HMAC from a byte array
     * 
     * @param data
     *            the data to compute the hmac made from
     * @return byte[] the computed hmac
     * @throws CAMCryptoException
     *             when unable to compute an HMAC
     * 
     */

    public byte[] protectData(byte[] data) throws CAMCryptoException {
        // Try to get an instance of the Mac class
        if (mac == null) {
            // A null mac means no password has been set yet on this session.
            throw new CAMCryptoException(MessageSet
                    .getMessage("CAM_CRP_no_hmac_object"));
        }

        // This is a new computation, so reset the mac object
        mac.reset();

        // Verify that we have some data to compute the hamc from
        if ((data == null) || (data.length == 0)) {
            throw new CAMCryptoException(MessageSet
                    .getMessage("CAM_CRP_invalid_parameter"));
        }

        // Declare a byte array to hold the computed hmac
        byte[] hmacData = null;

        // doFinal also resets the Mac, so repeated calls on the same session are independent.
        hmacData = mac.doFinal(data);

        return hmacData;
    }

    /**
     * Compute a Symmetric HMAC from a byte array using a new password
     * 
     * @param data
     *            the data to compute the hmac
     * @param password
     *            the password to initialize the HMAC algorithm
     * @return byte[] the computed hmac
     * @throws CAMCryptoException
     *             when unable to compute an HMAC
     * 
     */

    public byte[] protectData(byte[] data, byte[] password)
            throws CAMCryptoException {
        // Verify that we have some data to compute the hmac on
        if ((data == null) || (data.length == 0)) {
            // The data is checked before setPassword, so bad data leaves the session's current key
            // untouched.
            throw new CAMCryptoException(MessageSet
                    .getMessage("CAM_CRP_invalid_parameter"));
        }

        // Initialize the Mac object with the HMAC user keys.
        setPassword(password);

        // Declare a byte array to hold the computed hmac
        byte[] hmacData = null;

        // The new password stays in effect for later calls that take no password.
        hmacData = protectData(data);

        return hmacData;
    }

    /**
     * Verify a Symmetric HMAC with the respect to a given byte array
     * 
     * @param hmacData
     *            the User-provided HMAC to verify
     * @param data
     *            the data the HMAC to verify
     * @return boolean state of HMAC
     * @throws CAMCryptoException
     *             when unable to compute hmac from the given data
     * 
     */

    public boolean verifyData(byte[] hmacData, byte[] data)
            throws CAMCryptoException {
        // Try to get an instance of the Mac class
        if (mac == null) {
            throw new CAMCryptoException(MessageSet
                    .getMessage("CAM_CRP_no_hmac_object"));
        }

        // This is a new verification, so reset the mac object
        mac.reset();

        // Verify that we have some data to compute the hamc from
        if ((data == null) || (data.length == 0)) {
            throw new CAMCryptoException(MessageSet
                    .getMessage("CAM_CRP_invalid_parameter"));
        }

        // Verify that we have an incoming hmac to verify against
        if ((hmacData == null) || (hmacData.length == 0)) {
            throw new CAMCryptoException(MessageSet
                    .getMessage("CAM_CRP_invalid_parameter"));
        }

        // Try to verify the hmac against a new hmac
        boolean bResult = false;
        byte[] hmacVerifyData = null;

        // Compute another hmac to verify the one given
        hmacVerifyData = protectData(data);

        if (MessageDigest.isEqual(hmacVerifyData, hmacData)) // returns true if the
                                                     // content is same and
                                                     // length is same
        {
            bResult = true;
        } else {
            bResult = false;
        }

        hmacVerifyData = null;

        return bResult;
    }

    /**
     * Verify a Symmetric HMAC with the respect to a given byte array
     * 
     * @param hmacData
     *            the internal-provided HMAC
     * @param data
     *            the data the HMAC to verify
     * @param password
     *            the password to initialize the HMAC algorithm
     * @return boolean state of HMAC
     * @throws CAMCryptoException
     *             when unable to compute hmac from the given data
     * 
     */
    public boolean verifyData(byte[] hmacData, byte[] data, byte[] password)
            throws CAMCryptoException {
        // Verify that we have some data
        if ((data == null) || (data.length == 0)) {
            // Both checks run before setPassword, so bad input never changes the session key.
            // verifyData repeats them after the key is set.
            throw new CAMCryptoException(MessageSet
                    .getMessage("CAM_CRP_invalid_parameter"));
        }

        // Verify that we have an incoming signature to verify against
        if ((hmacData == null) || (hmacData.length == 0)) {
            throw new CAMCryptoException(MessageSet
                    .getMessage("CAM_CRP_invalid_parameter"));
        }

        // Initialize the password objects for a new verification
        setPassword(password);

        // Try to verify the hmac against a new hmac
        return verifyData(hmacData, data);
    }

    // the password for the generic HMAC object
    private String pwdString = null;

    private SecretKey sessionHMACKey = null;

    /**
     * Used only when the JVM is not in FIPS mode; otherwise the algorithm comes from
     * Configuration.
     */
    private final String HMAC_ALG = "HmacSHA1";

    private Mac mac = null;

    /**
     * Static, so every session uses the same PBE key factory algorithm.
     */
    private static String strongPBECipher = "PBEWithMD5AndTripleDES";
}

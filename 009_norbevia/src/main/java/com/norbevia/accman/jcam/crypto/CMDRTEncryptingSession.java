/*
 * Wraps a decrypted passport in a fixed header, encrypts it for the service ID given at
 * construction, and returns the ciphertext base64 encoded. encryptPassport builds one buffer
 * holding a version byte, an 8-byte timestamp in seconds, the tag "CMDRT:" and then the passport
 * bytes. It passes that buffer to a new EncryptingSession for the stored service ID. Entry and
 * exit go to the IPF trace, and a CAMCryptoException is audited before it is rethrown.
 */
package com.norbevia.accman.jcam.crypto;

import com.norbevia.accman.jcam.crypto.misc.CryptoWrapper;
import com.norbevia.accman.jcam.crypto.misc.IPFAuditFunction;
import com.norbevia.accman.jcam.crypto.misc.IPFFunction;
import com.norbevia.accman.jcam.crypto.misc.IPFTraceFunction;

/**
 * The CMDRTEncryptingSession is the CAMCrypto API that is used for encrypting cmdrt.
 */
public class CMDRTEncryptingSession extends DefaultAdditionalInfoHandler
{
    /**
     * Encoding version for encoding cmdrt.
     */
    private static final int ENCODING_VERSION = 1;

    /**
     * Service ID.
     */
    private String serviceID;

    /**
     * CMDRTEncryptingSession constructor.
     * @param sessionID String
     */
    CMDRTEncryptingSession(String sessionID)
    {
        // The constructor is package-private, so only this package creates sessions; the ID is
        // later passed unchanged to each EncryptingSession.
        this.serviceID = sessionID;
    }

    /**
     * Encrypt passport.
     * @param passport byte array with the decrypted passport.
     * @return byte array with the encrypted passport.
     * @throws CAMCryptoException
     */
    public byte[] encryptPassport(byte[] passport)
        throws CAMCryptoException
    {
        ////////////////////////////////////////////////////////////////////////
        ////////////// TRACE ENTRY /////////////////////////////////////////////
        ////////////////////////////////////////////////////////////////////////
        IPFFunction theIPFFunction = new IPFTraceFunction("encryptPassport", this);
        theIPFFunction.logEntry();
        theIPFFunction = null;
        ////////////////////////////////////////////////////////////////////////
        ////////////////////////////////////////////////////////////////////////
        try
        {
            // The header is 15 bytes: 1 version byte, 8 time bytes and 6 tag bytes. A 10-byte
            // passport therefore gives a 25-byte buffer, with the passport starting at offset 15.
            byte[] cmdrtPassport = new byte [15 + passport.length];

            int iCmdrtPassportIndex = 0;

            // set the version
            cmdrtPassport[iCmdrtPassportIndex] = ENCODING_VERSION;
            iCmdrtPassportIndex++;

            // add current time
            long lCurrentTime = System.currentTimeMillis() / 1000; // get seconds.
            for (int i = 0; i < 8; i++)
            {
                // The time is stored least significant byte first. For a time of 0x01020304,
                // offsets 1 to 8 hold 04 03 02 01 00 00 00 00.
                cmdrtPassport[iCmdrtPassportIndex + i] = (byte)((lCurrentTime >> (8 * i)) & 0xff);
            }
            iCmdrtPassportIndex += 8;

            // add ID string "CMDRT:"
            System.arraycopy("CMDRT:".getBytes(), 0, cmdrtPassport, iCmdrtPassportIndex, 6);

            iCmdrtPassportIndex += 6;

            // add decrypted passport

            System.arraycopy(passport, 0, cmdrtPassport, iCmdrtPassportIndex, passport.length);

            // A fresh EncryptingSession is built on every call; this class keeps no cipher state
            // of its own.
            EncryptingSession encSession = new EncryptingSession(serviceID);

            byte[] encryptedPassport = encSession.encryptData(cmdrtPassport);

            byte[] base64EncodedPassport = CryptoWrapper.encodeBase64(encryptedPassport);

            ////////////////////////////////////////////////////////////////////////
            ////////////// TRACE EXIT //////////////////////////////////////////////
            ////////////////////////////////////////////////////////////////////////
            new IPFTraceFunction("encryptPassport", this).logExit(base64EncodedPassport);
            ////////////////////////////////////////////////////////////////////////
            ////////////////////////////////////////////////////////////////////////

            return base64EncodedPassport;
        }
        catch(CAMCryptoException e)
        {
              // Only a CAMCryptoException is audited and rethrown unchanged. Any other exception,
              // such as a NullPointerException from a null passport, passes through without this
              // audit entry.
              new IPFAuditFunction("encryptPassPort", this).logExit(e);
              throw e;
        }
       
    }
}

package com.norbevia.accman.jcam.crypto.casync;

import com.norbevia.accman.jcam.crypto.CAMCryptoException;
import com.norbevia.accman.jcam.crypto.misc.CryptoWrapper;
import com.norbevia.accman.jcam.crypto.misc.IPFTraceFunction;
import com.norbevia.accman.res.MessageSet;

/**
 *	This is a class to represent the CA certificates that are encoded in
 * messages that are transported among the various systems.  These
 * messages are surrounded by BIBus heaaders and other enhancements but 
 * the central content is the EncodedCAMessage.
 * The CA message is composed of information parameters and certificate data
 *  information.  The general format for the content of the CA message is as follows:
 *
 * 1 byte PARAMETER (e.g. the version) 
 * 1 byte DATA VALUE - 2 
 * PARAMETER has subparameter data
 * 1 byte PE type [REQ]
 * 4 bytes data length [REQ]
 * <length> bytes data [REQ]
 * next PARAMETER subparameter or end of parameter data data.
 * OR further parameters
 *  next PARAMETER subparameter or end of parameter data data.
 * ... more parameters until end of data
 */
public class EncodedCAMessage {

    // Parameter definitions.
    public static final byte VERSION = (byte) 0x02;

    /**
     * Request and response types share one byte space with TYPE_LOCALE, ADDITIONAL_DATA and
     * RESP_ERROR, so every value must stay unique for parseCAMessage's switch.
     */
    public static final byte FRESHNESS_REQ = (byte) 0x01;
    public static final byte FRESHNESS_RESP = (byte) 0x02;
    public static final byte GET_CACACHE_REQ = (byte) 0x03;
    public static final byte GET_CACACHE_RESP = (byte) 0x04;
    public static final byte ADD_CACACHE_REQ = (byte) 0x05;
    public static final byte ADD_CACACHE_RESP = (byte) 0x06;
    public static final byte TYPE_LOCALE = (byte) 0x07;
    public static final byte ADDITIONAL_DATA = (byte) 0x08;
    public static final byte RESP_ERROR = (byte) 0x09;
    public static final byte GET_CACACHETEST_REQ = (byte) 0x0A;
    public static final byte GET_CACACHETEST_RESP = (byte) 0x0B;

    /**
     * This constructor creates an encoded CA message.  This is only used in the generation of responses.
     */
    public EncodedCAMessage(byte[] locale, byte type, byte[] digest, byte[] additionalData) throws CAMCryptoException {
        this.locale = locale;
        this.type = type;
        this.digest = digest;
        this.additionalData = additionalData;
        this.error = null;
    }

    /**
     * This method creates the messaging information for this EncodedCAMessage
     */
    public EncodedCAMessage() {
    }

    public byte[] getLocale() {
        return locale;
    }

    public byte getType() {
        return type;
    }

    public byte[] getDigest() {
        return digest;
    }

    public byte[] getAdditionalData() {
        return additionalData;
    }

    public byte[] getError() {
        return error;
    }

    /**
     * This formats this EncodedCAMessage content for the XML Messaging of the CA processing
     */
    public byte[] genCAMessage() throws CAMCryptoException {
        if (locale == null)
            throw new CAMCryptoException(MessageSet.getMessage("CAM_CRP_not_able_to_generate_ca_request_locale"));

        // A type of zero means the type was never set, because the no-argument constructor leaves
        // it at the byte default.
        if (type == 0)
            throw new CAMCryptoException(MessageSet.getMessage("CAM_CRP_not_able_to_generate_ca_request_type"));

        if (digest == null)
            throw new CAMCryptoException(MessageSet.getMessage("CAM_CRP_not_able_to_generate_ca_request_digest"));

        // determine message length
        int messageLength = locale.length + 1 + // locale
                1 + // type
                digest.length + 1 + 4; // digest
        if (additionalData != null)
            messageLength += (additionalData.length + 1 + 4);

        byte[] caMessage = new byte[messageLength + 1]; // +1 for the version
        int pt = 0;
        caMessage[pt++] = VERSION;

        caMessage[pt++] = TYPE_LOCALE;
        // The locale length is written in one byte, so locales longer than 127 bytes read back as
        // negative and are rejected by the parser, and those over 255 bytes wrap.
        caMessage[pt++] = (byte) locale.length;
        System.arraycopy(locale, 0, caMessage, pt, locale.length);
        pt += locale.length;

        caMessage[pt++] = type;
        // The type byte acts as a tag for the digest field: type, then a 4-byte length, then the
        // digest.
        byte[] byteDigestLength = CryptoWrapper.toByteArray(digest.length);
        System.arraycopy(byteDigestLength, 0, caMessage, pt, 4);
        pt += 4;
        System.arraycopy(digest, 0, caMessage, pt, digest.length);
        pt += digest.length;

        if (additionalData != null) {
            caMessage[pt++] = ADDITIONAL_DATA;
            byte[] byteDataLength = CryptoWrapper.toByteArray(additionalData.length);
            System.arraycopy(byteDataLength, 0, caMessage, pt, 4);
            pt += 4;
            System.arraycopy(additionalData, 0, caMessage, pt, additionalData.length);
            pt += additionalData.length;
        }

        // Base64 is applied to the raw bytes; parseCAMessage expects bytes that have already been
        // decoded.
        return CryptoWrapper.encodeBase64(caMessage);
    }

    /**
     * This parses the contents of a CA message.
     */
    public boolean parseCAMessage(byte[] caMessage) throws CAMCryptoException {

        IPFTraceFunction.trace("EncodedCAMessage.parseCAMessage starting");

        if (caMessage == null || caMessage.length == 0) {
            IPFTraceFunction.trace("Invalid message, ignoring");
            return false;
        }
        IPFTraceFunction.trace("Parameter caMessage has content " + " of length [" + caMessage.length + "] bytes");
        byte type = 0;
        int length = 0;
        // The version byte is skipped without being checked.
        int pt = 1; // skip version byte
        while (pt < caMessage.length) {
            type = caMessage[pt++];
            switch (type) {
                case FRESHNESS_REQ:
                case FRESHNESS_RESP:
                case GET_CACACHE_REQ:
                case GET_CACACHE_RESP:
                case ADD_CACACHE_REQ:
                case ADD_CACACHE_RESP:
                case GET_CACACHETEST_REQ:
                case GET_CACACHETEST_RESP:
                    // get length
                    if (caMessage.length - pt < 4) {
                        IPFTraceFunction.trace("Invalid message req/resp length, ignoring");
                        return false;
                    }
                    byte[] byteDigestLength = new byte[4];
                    System.arraycopy(caMessage, pt, byteDigestLength, 0, 4);
                    length = CryptoWrapper.toInt(byteDigestLength, 0, 4);
                    // The bounds are checked before pt is advanced, so a declared length can never
                    // read past the end of the array.
                    if (length < 0 || length > caMessage.length - pt - 4) {
                        IPFTraceFunction.trace("Invalid message req/resp length, ignoring");
                        return false;
                    }
                    pt += 4;
                    // get digest
                    digest = new byte[length];
                    System.arraycopy(caMessage, pt, digest, 0, length);
                    this.type = type;
                    break;
                case TYPE_LOCALE:
                    if (pt >= caMessage.length) {
                        IPFTraceFunction.trace("Invalid message locale, ignoring");
                        return false;
                    }
                    // The byte is sign-extended, so lengths of 128 and above become negative and
                    // are rejected.
                    length = caMessage[pt];
                    if (length < 0 || length > caMessage.length - pt - 1) {
                        IPFTraceFunction.trace("Invalid message locale, ignoring");
                        return false;
                    }
                    pt += 1;
                    locale = new byte[length];
                    System.arraycopy(caMessage, pt, locale, 0, length);
                    break;
                case ADDITIONAL_DATA:
                    // get length
                    if (caMessage.length - pt < 4) {
                        IPFTraceFunction.trace("Invalid additional data length, ignoring");
                        return false;
                    }
                    byte[] byteDataLength = new byte[4];
                    System.arraycopy(caMessage, pt, byteDataLength, 0, 4);
                    length = CryptoWrapper.toInt(byteDataLength, 0, 4);
                    if (length < 0 || length > caMessage.length - pt - 4) {
                        IPFTraceFunction.trace("Invalid additional data length, ignoring");
                        return false;
                    }
                    pt += 4;
                    // get data
                    additionalData = new byte[length];
                    System.arraycopy(caMessage, pt, additionalData, 0, length);
                    break;
                case RESP_ERROR:
                    // An error is assumed to take up all of the message after the version and the
                    // tag. This only holds when RESP_ERROR is the first parameter; after any other
                    // parameter the check fails.
                    length = caMessage.length - 2;
                    if (length < 0 || length > caMessage.length - pt) {
                        IPFTraceFunction.trace("Invalid error response length, ignoring");
                        return false;
                    }
                    error = new byte[length];
                    System.arraycopy(caMessage, pt, error, 0, length);
                    this.type = type;
                    break;
                default:
                    IPFTraceFunction.trace("Unknown message type, ignoring");
                    return false;
            }
            // advance pointer past the data
            pt += length;
        }
        return true;
    }

    /**
     *	Defines the type of the data coming in.
     */
    private byte type;

    /**
     * Defines the locale of the request and response.
     */
    private byte[] locale;

    /**
     * Contains the messaging digest information
     */
    private byte[] digest;

    /**
     * Contains the additional information related to the above digest information.
     */
    private byte[] additionalData;

    /**
     * This contains the error information resulting from a failed processing on the other machine.
     */
    private byte[] error;
}

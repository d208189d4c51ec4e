package com.norbevia.accman.jcam.crypto.misc;

/**
 * A static class that generates pem file bytes based on raw bytes. The
 * following types are predefined:
 * <ul>
 * <li>Certificate request</li>
 * <li>PrivateKey</li>
 * <li>Certificate</li>
 * </ul>
 *
 */
public class PemGenerator
{
    public final static String CERTIFICATE_REQUEST = "NEW CERTIFICATE REQUEST";
    public final static String PRIVATE_KEY = "PRIVATE KEY";
    public final static String CERTIFICATE = "CERTIFICATE";

    /**
     * Generates a byte buffer of the given object bytes which can be used to make
     * a pem file.
     *
     * @param objectBytes The raw bytes to base the pem byte buffer on.
     * @param title The pem type written in the BEGIN and END lines.
     * @return The pem byte buffer of the given bytes.
     */
    public static byte[] encode(byte[] objectBytes, String title)
    {
        byte[] base64bytes = CryptoWrapper.encodeBase64(objectBytes);
        // The body is broken into lines of 64 Base64 characters; for example, 100 characters
        // become lines of 64 and 36.
        String pemString = "-----BEGIN "+title+"-----";
        for (int c=0; c<base64bytes.length; c++) {
            if (c%64 == 0) pemString += '\n';
            pemString += (char)base64bytes[c];
        }
        pemString += "\n-----END "+title+"-----\n";
        // The platform default charset is used, which is enough here because the content is only
        // ASCII Base64 and header text.
        return pemString.getBytes();
    }
}

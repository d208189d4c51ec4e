/*
 * Holds the string constants that the PKCS#7 classes compare and pass to the JCE. Some are dotted
 * object identifiers matched against the OIDs found in ASN.1 structures; the others are algorithm
 * names used to build keys and ciphers.
 */
package com.norbevia.accman.jcam.crypto.pkcs;

class PKCS7Constants
{
    /**
     * Content-type identifiers. The encode and decode paths compare the ContentInfo type against
     * these exact strings, so changing one stops existing encodings from matching.
     */
    public static final String id_data                            = "1.2.840.113549.1.7.1";
    public static final String id_signed_data                     = "1.2.840.113549.1.7.2";
    public static final String id_enveloped_data                  = "1.2.840.113549.1.7.3";
    public static final String id_encrypted_data                  = "1.2.840.113549.1.7.6";

    public static final String id_sha1                            = "1.3.14.3.2.26";
    public static final String id_sha256                          = "2.16.840.1.101.3.4.2.1";

    public static final String id_md2                             = "1.2.840.113549.2.2";
    public static final String id_md5                             = "1.2.840.113549.2.5";

    public static final String id_dsa                             = "1.2.840.10040.4.1";

    public static final String id_rsa                             = "1.2.840.113549.1.1.1";

	/**
	 * Content-encryption OIDs. EncryptedContentInfoParser chooses its cipher branch by exact
	 * string match against these, and PKCS7EncryptedData writes them into new structures.
	 */
	public static final String id_3des_cbc                        = "1.2.840.113549.3.7";

	public static final String id_des_cbc                         = "1.3.14.3.2.7";

	public static final String id_rc2_cbc                         = "1.2.840.113549.3.2";

	public static final String id_rc4                             = "1.2.840.113549.3.4";

    public static final String id_aes_cbc                         = "2.16.840.1.101.3.4.1.2";

    /**
     * Each short name is the key algorithm passed to SecretKeySpec, and each long name is the
     * transformation passed to Cipher.getInstance. The CBC ones spell out algorithm, mode and
     * padding, while RC4 and RSA carry the bare name.
     */
    public static final String short_name_rsa                     = "RSA";
    public static final String long_name_rsa                      = "RSA";

    public static final String short_name_aes_cbc                 = "AES";
    public static final String long_name_aes_cbc                  = "AES/CBC/PKCS5Padding";

	public static final String short_name_des_cbc                 = "DES";
	public static final String long_name_des_cbc                  = "DES/CBC/PKCS5Padding";

    public static final String short_name_3des_cbc                = "DESede";
    public static final String long_name_3des_cbc                 = "DESede/CBC/PKCS5Padding";

    public static final String short_name_rc2_cbc                 = "RC2";
    public static final String long_name_rc2_cbc                  = "RC2/CBC/PKCS5Padding";

    public static final String short_name_rc4                     = "RC4";
    public static final String long_name_rc4                      = "RC4";
}

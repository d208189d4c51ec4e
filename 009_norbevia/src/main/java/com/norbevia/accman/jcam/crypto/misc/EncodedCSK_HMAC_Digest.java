/*
 * Packs a CSK digest and an HMAC digest into one array and splits such an array apart again. The
 * layout is a 4-byte little-endian CSK digest length, then the CSK digest, then the HMAC digest in
 * the remaining bytes. One constructor keeps the given arrays for encoding; the other decodes at
 * once, so the getters return the parsed parts.
 */
package com.norbevia.accman.jcam.crypto.misc;

import com.norbevia.accman.jcam.crypto.CAMCryptoException;
import com.norbevia.accman.res.MessageSet;

public class EncodedCSK_HMAC_Digest {

    private byte[] cskDigest;
    private byte[] hmacDigest;

    public EncodedCSK_HMAC_Digest (byte[] cskDigest, byte[] hmacDigest) throws CAMCryptoException {
    	this.cskDigest = cskDigest;
    	this.hmacDigest = hmacDigest;
    }
		
    public EncodedCSK_HMAC_Digest (byte[] encodedCSK_HMAC_Digest, int expectedHMACDigestLength) throws CAMCryptoException {
        decodeHMACDigest(encodedCSK_HMAC_Digest, expectedHMACDigestLength);
    }
		
    public byte[] getEncodedHMACDigest() throws CAMCryptoException {
				return encodeHMACDigest();
    }

		public byte[] getCSKDigest() {
			return cskDigest;
		}
		
		public byte[] getHMACDigest() {
			return hmacDigest;
		}

		private byte[] encodeHMACDigest() throws CAMCryptoException {
		
			int cskDigestLength = CAMCryptoUtilities.getCSKDigestLength();
			// The size comes from the configured CSK digest length, not from cskDigest.length, and
			// the copy below reads that many bytes.
			byte[] encodedHmac = new byte[hmacDigest.length+cskDigestLength+4];

        // Package the digest in one byte array
        // ----------------------------------------
        // | cskDigest length | CSK | HMAC digest |
        // ----------------------------------------

			for (int i=0; i<4; i++) {
			    // The lowest byte comes first; for example, a length of 20 is stored as 20, 0, 0,
			    // 0.
			    encodedHmac[i] = (byte)((cskDigestLength >> (8*i)) & 0xFF);
			}
			System.arraycopy(cskDigest, 0, encodedHmac, 4, cskDigestLength);
			System.arraycopy(hmacDigest, 0, encodedHmac, 4+cskDigestLength, hmacDigest.length);
			return encodedHmac;
		}

		private void decodeHMACDigest(byte[] encodedDigest, int expectedHMACDigestLength) throws CAMCryptoException {

            // check that the minimum array length is met (4 bytes for CSK length info)
			if (encodedDigest.length < 4) {
	            throw new CAMCryptoException(MessageSet.getMessage("CAM_CRP_gen_HMAC"));
			}

			int cskDigestLength = 0;
			for (int i=0; i<4; i++) {
				// The bytes are rebuilt in the same little-endian order; a top byte above 0x7F
				// makes the value negative, which the check below rejects.
				cskDigestLength |= (encodedDigest[i] & 0xFF) << (i*8);
			}
            // check for invalid CSK Digest length
			int expectedCSKDigestLength = encodedDigest.length - expectedHMACDigestLength - 4;
			// Example: for a 40-byte input and an expected HMAC length of 16, the CSK length may
			// be at most 20. Every byte after the CSK digest goes to the HMAC digest, so it is
			// never shorter than expected.
			if (cskDigestLength < 0 || cskDigestLength > expectedCSKDigestLength) {
	            IPFAuditFunction.trace("Encoded CSK HMAC digest has an invalid format.");
				throw new CAMCryptoException("Encoded CSK HMAC digest has an invalid format.");
			}

			cskDigest = new byte[cskDigestLength];
			System.arraycopy(encodedDigest, 4, cskDigest, 0, cskDigest.length);

			hmacDigest = new byte[encodedDigest.length - cskDigestLength - 4];
			System.arraycopy(encodedDigest, 4+cskDigestLength, hmacDigest, 0, hmacDigest.length);

		}
}

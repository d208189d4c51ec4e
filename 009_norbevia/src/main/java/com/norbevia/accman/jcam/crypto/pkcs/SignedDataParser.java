/*
 * Checks a PKCS#7 SignedData whose content is carried inside it, returning that content only when
 * every SignerInfo verifies. verify turns each signer's digest and key algorithm OIDs into a JCA
 * signature name and asks findCertificate for the signer's certificate. That certificate is looked
 * up by issuer and serial number in the SignedData's own certificate set. verify then checks the
 * signature over the content octets and passes the certificate to the keystore trust check. Both
 * methods take their Signature or CertificateFactory from the configured JCE provider in FIPS
 * mode, and from the default providers otherwise.
 */
package com.norbevia.accman.jcam.crypto.pkcs;

import com.norbevia.accman.jcam.crypto.CAMCryptoException;
import com.norbevia.accman.jcam.crypto.misc.JVMEnvironment;
import com.norbevia.accman.jcam.crypto.misc.KeyStoreReader;
import com.norbevia.accman.res.MessageSet;

import java.io.ByteArrayInputStream;
import java.security.NoSuchAlgorithmException;
import java.security.Signature;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

import org.bouncycastle145.asn1.ASN1OctetString;
import org.bouncycastle145.asn1.ASN1Set;
import org.bouncycastle145.asn1.DEREncodable;
import org.bouncycastle145.asn1.pkcs.IssuerAndSerialNumber;
import org.bouncycastle145.asn1.pkcs.SignedData;
import org.bouncycastle145.asn1.pkcs.SignerInfo;
import org.bouncycastle145.asn1.x509.X509CertificateStructure;

/*

Verifies a PKCS#7 SignedData with attached content against the signer
certificates it carries, each of which must be trusted by the CA keystore.

*/
class SignedDataParser {

	/**
	 * Verify the signatures of the specified SignedData.
	 *
	 * @param   signedData  The PKCS#7 SignedData.
	 * @return  The content, or null if a signature does not verify.
	 * @throws  CAMCryptoException if the SignedData can not be verified or a signer is not trusted.
	 */
	public static byte[] verify(SignedData signedData) throws CAMCryptoException {
		DEREncodable content = signedData.getContentInfo().getContent();
		if (content == null) {
			throw new CAMCryptoException(MessageSet.getMessage("CAM_CRP_pkcs7_detached_signature"));
		}
		// The content must be an OCTET STRING; its octets are both what each signature is checked
		// over and the value returned on success.
		byte[] contentBytes = ASN1OctetString.getInstance(content).getOctets();

		ASN1Set certificates = signedData.getCertificates();
		// Signers can only be matched against certificates carried in this SignedData, so an
		// absent or empty set fails before any signer is looked at.
		if (certificates == null || certificates.size() == 0) {
			throw new CAMCryptoException(MessageSet.getMessage("CAM_CRP_pkcs7_no_cert"));
		}

		ASN1Set signerInfos = signedData.getSignerInfos();
		// With no signers there is nothing to verify, so the result is null rather than unverified
		// content.
		if (signerInfos.size() == 0) {
			return null;
		}

		for (int i=0; i < signerInfos.size(); i++) {
			SignerInfo signerInfo = SignerInfo.getInstance(signerInfos.getObjectAt(i));

			// Only SHA-1, SHA-256 and MD5 digest OIDs are accepted; any other OID raises
			// CAMCryptoException carrying the OID text.
			String digestOID = signerInfo.getDigestAlgorithm().getObjectId().getId();
			String digestName = null;
			if (digestOID.equals(PKCS7Constants.id_sha1)) {
				digestName = "SHA1";
			} else if (digestOID.equals(PKCS7Constants.id_sha256)) {
				digestName = "SHA256";
			} else if (digestOID.equals(PKCS7Constants.id_md5)) {
				digestName = "MD5";
			} else {
				throw new CAMCryptoException(MessageSet.getMessage("CAM_CRP_pkcs7_invalid_alg", new String[] {digestOID}));
			}

			String digestEncryptionOID = signerInfo.getDigestEncryptionAlgorithm().getObjectId().getId();
			String keyAlgorithm = null;
			if (digestEncryptionOID.equals(PKCS7Constants.id_rsa)) {
				keyAlgorithm = "RSA";
			} else if (digestEncryptionOID.equals(PKCS7Constants.id_dsa)) {
				keyAlgorithm = "DSA";
			} else {
				throw new CAMCryptoException(MessageSet.getMessage("CAM_CRP_pkcs7_invalid_alg", new String[] {digestEncryptionOID}));
			}

			// Throws if no carried certificate matches, so a signer without its certificate fails
			// the whole call rather than being skipped.
			X509Certificate signerCert = findCertificate(certificates, signerInfo.getIssuerAndSerialNumber());

			// Builds the JCA name from the two lookups, for example SHA256 and RSA give
			// "SHA256withRSA".
			String signatureAlgorithm = digestName + "with" + keyAlgorithm;
			try {
				Signature verifier;
				// In FIPS mode the signature comes from the configured provider.
				if (JVMEnvironment.getInstance().isFIPSEnabled()) {
					String jceProvider = JVMEnvironment.getInstance().getJCEProvider();
					verifier = Signature.getInstance(signatureAlgorithm, jceProvider);
				} else {
					verifier = Signature.getInstance(signatureAlgorithm);
				}
				verifier.initVerify(signerCert.getPublicKey());
				verifier.update(contentBytes);
				// The first signer whose signature fails ends the loop with null; later signers
				// are not checked.
				if (!verifier.verify(signerInfo.getEncryptedDigest().getOctets())) {
					return null;
				}
			} catch (NoSuchAlgorithmException e) {
				throw new CAMCryptoException(e, MessageSet.getMessage("CAM_CRP_pkcs7_unsupported_alg", new String[] {signatureAlgorithm}));
			} catch (Exception e) {
				throw new CAMCryptoException(e, MessageSet.getMessage("CAM_CRP_pkcs7_internal_error"));
			}
			// Runs only after this signer's signature has verified, so a bad signature returns
			// null before any trust lookup.
			KeyStoreReader.verifyCertificateIsTrusted(signerCert, true);
		}

		// Reached only when every signer has both verified and passed the trust check.
		return contentBytes;
	}

	/* Finds the certificate of the signer by its issuer and serial number. */
	private static X509Certificate findCertificate(ASN1Set certificates, IssuerAndSerialNumber issuerAndSerial)
	throws CAMCryptoException {
		// Linear scan in set order; the first certificate whose issuer name and serial number both
		// equal the SignerInfo's wins.
		for (int i=0; i < certificates.size(); i++) {
			X509CertificateStructure certStruct = X509CertificateStructure.getInstance(certificates.getObjectAt(i));
			if (certStruct.getIssuer().equals(issuerAndSerial.getName())
					&& certStruct.getSerialNumber().getValue().equals(issuerAndSerial.getCertificateSerialNumber().getValue())) {
				try {
					CertificateFactory certFactory;
					if (JVMEnvironment.getInstance().isFIPSEnabled()) {
						String jceProvider = JVMEnvironment.getInstance().getJCEProvider();
						certFactory = CertificateFactory.getInstance("X.509", jceProvider);
					} else {
						certFactory = CertificateFactory.getInstance("X.509");
					}
					// Re-encodes the matched ASN.1 structure and parses it again so the caller
					// gets a JCA X509Certificate whose public key Signature can use.
					return (X509Certificate)certFactory.generateCertificate(new ByteArrayInputStream(certStruct.getEncoded()));
				} catch (Exception e) {
					throw new CAMCryptoException(e, MessageSet.getMessage("CAM_CRP_pkcs7_internal_error"));
				}
			}
		}
		// The message carries the serial number in decimal, as BigInteger.toString gives it.
		throw new CAMCryptoException(MessageSet.getMessage("CAM_CRP_pkcs7_cert_sn_not_found",
				new String[] {issuerAndSerial.getCertificateSerialNumber().getValue().toString()}));
	}
}

/*
 * Produces a PKCS#7 SignedData. The hash name and the private key's algorithm select the digest
 * and signature OIDs and a JCA signature name. The data is signed once, the certificate chain is
 * re-read from its DER encoding, and all of it is wrapped with the content attached as id-data.
 * The first certificate of the chain identifies the signer by issuer and serial number, so the
 * chain must start with the certificate that belongs to privateKey.
 */
package com.norbevia.accman.jcam.crypto.pkcs;

import com.norbevia.accman.jcam.crypto.CAMCryptoException;
import com.norbevia.accman.jcam.crypto.misc.JVMEnvironment;
import com.norbevia.accman.res.MessageSet;

import java.math.BigInteger;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.cert.X509Certificate;

import org.bouncycastle145.asn1.ASN1EncodableVector;
import org.bouncycastle145.asn1.ASN1InputStream;
import org.bouncycastle145.asn1.DERInteger;
import org.bouncycastle145.asn1.DERNull;
import org.bouncycastle145.asn1.DERObjectIdentifier;
import org.bouncycastle145.asn1.DEROctetString;
import org.bouncycastle145.asn1.DERSet;
import org.bouncycastle145.asn1.pkcs.ContentInfo;
import org.bouncycastle145.asn1.pkcs.IssuerAndSerialNumber;
import org.bouncycastle145.asn1.pkcs.SignedData;
import org.bouncycastle145.asn1.pkcs.SignerInfo;
import org.bouncycastle145.asn1.x509.AlgorithmIdentifier;
import org.bouncycastle145.asn1.x509.X509CertificateStructure;

/*

Builds a PKCS#7 (version 1) SignedData with the content attached, the
certificate chain of the signer and one SignerInfo without authenticated
attributes; the signature is computed over the content.

*/
class SignedDataGenerator {

	public SignedData generate(byte[] data, PrivateKey privateKey, X509Certificate[] certChain, String hashAlgorithm)
	throws CAMCryptoException {
		String digestOID = null;
		// Hash names match ignoring case; any name besides SHA1, SHA256 or MD5, for example
		// "SHA-256" with a hyphen, is rejected before anything is signed.
		if (hashAlgorithm.equalsIgnoreCase("SHA1")) {
			digestOID = PKCS7Constants.id_sha1;
		} else if (hashAlgorithm.equalsIgnoreCase("SHA256")) {
			digestOID = PKCS7Constants.id_sha256;
		} else if (hashAlgorithm.equalsIgnoreCase("MD5")) {
			digestOID = PKCS7Constants.id_md5;
		} else {
			throw new CAMCryptoException(MessageSet.getMessage("CAM_CRP_pkcs7_unsupported_alg", new String[] {hashAlgorithm}));
		}

		// Only RSA and DSA keys, named in any case, are accepted; the name is reused below to
		// build the signature algorithm.
		String keyAlgorithm = privateKey.getAlgorithm();
		String digestEncryptionOID = null;
		if (keyAlgorithm.equalsIgnoreCase("RSA")) {
			digestEncryptionOID = PKCS7Constants.id_rsa;
		} else if (keyAlgorithm.equalsIgnoreCase("DSA")) {
			digestEncryptionOID = PKCS7Constants.id_dsa;
		} else {
			throw new CAMCryptoException(MessageSet.getMessage("CAM_CRP_pkcs7_unsupported_alg", new String[] {keyAlgorithm}));
		}

		// The parts are upper-cased and joined, so hash "sha256" with key "RSA" gives
		// "SHA256withRSA", a name the JCA providers resolve.
		String signatureAlgorithm = hashAlgorithm.toUpperCase() + "with" + keyAlgorithm.toUpperCase();
		byte[] signature;
		try {
			Signature signer;
			// In FIPS mode the signature comes from the configured provider.
			if (JVMEnvironment.getInstance().isFIPSEnabled()) {
				String jceProvider = JVMEnvironment.getInstance().getJCEProvider();
				signer = Signature.getInstance(signatureAlgorithm, jceProvider);
			} else {
				signer = Signature.getInstance(signatureAlgorithm);
			}
			// The signature covers the data itself, because the SignerInfo carries no
			// authenticated attributes to sign instead.
			signer.initSign(privateKey, JVMEnvironment.getInstance().getSecureRandom());
			signer.update(data);
			signature = signer.sign();
		} catch (NoSuchAlgorithmException e) {
			throw new CAMCryptoException(e, MessageSet.getMessage("CAM_CRP_pkcs7_unsupported_alg", new String[] {signatureAlgorithm}));
		} catch (Exception e) {
			throw new CAMCryptoException(e, MessageSet.getMessage("CAM_CRP_pkcs7_internal_error"));
		}

		ASN1EncodableVector certificates = new ASN1EncodableVector();
		X509CertificateStructure signerCert = null;
		try {
			// The chain must not be empty: its first entry supplies the signer identity for the
			// SignerInfo below.
			for (int i=0; i < certChain.length; i++) {
				ASN1InputStream dis = new ASN1InputStream(certChain[i].getEncoded());
				X509CertificateStructure certStruct = X509CertificateStructure.getInstance(dis.readObject());
				if (i == 0) {
					signerCert = certStruct;
				}
				certificates.add(certStruct);
			}
		} catch (Exception e) {
			throw new CAMCryptoException(e, MessageSet.getMessage("CAM_CRP_pkcs7_internal_error"));
		}

		AlgorithmIdentifier digestAlgorithm = new AlgorithmIdentifier(new DERObjectIdentifier(digestOID), new DERNull());
		AlgorithmIdentifier digestEncryptionAlgorithm;
		// RSA identifiers carry explicit NULL parameters, while the DSA identifier is written with
		// parameters absent.
		if (digestEncryptionOID.equals(PKCS7Constants.id_rsa)) {
			digestEncryptionAlgorithm = new AlgorithmIdentifier(new DERObjectIdentifier(digestEncryptionOID), new DERNull());
		} else {
			digestEncryptionAlgorithm = new AlgorithmIdentifier(new DERObjectIdentifier(digestEncryptionOID));
		}

		// Version 1 with issuer-and-serial identification; the two nulls are the authenticated and
		// unauthenticated attribute sets.
		SignerInfo signerInfo = new SignerInfo(new DERInteger(BigInteger.ONE),
				new IssuerAndSerialNumber(signerCert.getIssuer(), signerCert.getSerialNumber()),
				digestAlgorithm, null, digestEncryptionAlgorithm, new DEROctetString(signature), null);

		ContentInfo contentInfo = new ContentInfo(new DERObjectIdentifier(PKCS7Constants.id_data), new DEROctetString(data));

		// The digestAlgorithms set holds just the one digest used, and the null argument leaves
		// out CRLs.
		return new SignedData(new DERInteger(BigInteger.ONE), new DERSet(digestAlgorithm), contentInfo,
				new DERSet(certificates), null, new DERSet(signerInfo));
	}
}

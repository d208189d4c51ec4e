package com.norbevia.accman.jcam.crypto.misc;

import com.norbevia.accman.jcam.crypto.CAMCryptoException;
import com.ibm.net.ssl.KeyManager;
import com.ibm.net.ssl.X509KeyManager;

import java.math.BigInteger;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.security.GeneralSecurityException;
import java.security.InvalidKeyException;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Principal;
import java.security.PrivateKey;
import java.security.SecureRandom;
import java.security.cert.CertificateExpiredException;
import java.security.cert.CertificateNotYetValidException;
import java.security.cert.X509Certificate;
import java.security.interfaces.RSAPublicKey;
import java.util.Date;

import org.bouncycastle145.asn1.DERIA5String;
import org.bouncycastle145.asn1.DERSequence;
import org.bouncycastle145.asn1.x509.GeneralName;
import org.bouncycastle145.asn1.x509.GeneralNames;
import org.bouncycastle145.asn1.x509.SubjectKeyIdentifier;
import org.bouncycastle145.asn1.x509.X509Extensions;
import org.bouncycastle145.asn1.x509.X509Name;
import org.bouncycastle145.x509.X509V3CertificateGenerator;

/**
 * This is an implementation of the X509KeyManager interface dedicated to CAM.
 * It will be used in the SSL JSSE configuration to know with which key store we
 * need to send the certificate chain or to get the private key. It should be
 * used only for the private key we use to protect the traffic. We might not
 * create one object of this class and use it as the KeyManager or the
 * TrustManager in any other case.
 *
 *
 */
public class CAMX509KeyManager_IBM13 implements X509KeyManager
{
  X509KeyManager sunX509KeyManager ;
  String encryptionAlias ;
  private X509Certificate[] newCertChain = null ;
  private boolean bCertCacheReloaded = false ;
  private PrivateKey newPrivateKey = null ;
  static String tempAlias = "temp";
  private static final String TEMP_CERT_NAME = "CN=C4MCRYP70,O=Norbevia,C=CA" ;
  /**
   * The key pair of the temporary certificates, made once by whichever of getPrivateKey and
   * getCertificateChain asks first, so every temporary certificate matches its key.
   */
  private KeyPair tmpKeyPair = null ;

  /**
   * Public constructor.
   *
   * @param encryptionAlias
   *          the alias of the key we want to manage.
   */
  public CAMX509KeyManager_IBM13(KeyManager kms, String encryptionAlias) {
    // The cast requires the supplied KeyManager to be an X509KeyManager for the com.ibm.net.ssl
    // interface. All non-temporary lookups are delegated to it.
    sunX509KeyManager = (X509KeyManager) kms ;
    this.encryptionAlias = encryptionAlias ;
  }

  /**
   * This method is mainly used to get the alias of the private/certificate we
   * want to use on the client side.
   *
   * @return the alias related to the private/certificate we will use in the
   *         handshake protocol.
   */
  public String chooseClientAlias(String keyType, Principal[] issuers) {
    // Reading the encryption key here also caches it in newPrivateKey. From then on, getPrivateKey
    // returns this key for every alias except the temporary one.
    try
    {
      newPrivateKey = KeyStoreReader.getEncryptionPrivateKey() ;
    }
    catch( CAMCryptoException ce )
    {
      // The handshake then uses the temporary alias, so a self-signed certificate and its key
      // are served.
      return tempAlias ; // just send temp certificate if private key is missing/excluded
    }

    String[] certAlias = sunX509KeyManager
      .getClientAliases(keyType, issuers) ;

    if (certAlias == null || certAlias.length == 0)
      return null ;

    // Only the configured encryption alias is accepted. Any other alias gives null, so no client
    // certificate is chosen.
    for (int i = 0; i < certAlias.length; i++) {
      if (certAlias[i].equals(encryptionAlias))
        return certAlias[i] ;
    }
    return null;
  }

  /**
   * @return the alias related to the private/certificate we will use in the
   *         handshake protocol.
   */
  public String chooseServerAlias(String keyType, Principal[] issuers) {
    String[] certAlias = sunX509KeyManager
      .getServerAliases(keyType, issuers) ;

    if (certAlias == null || certAlias.length == 0)
      return null ;

    // The server presents only the encryption alias, or nothing.
    for (int i = 0; i < certAlias.length; i++) {
      if (certAlias[i].equals(encryptionAlias))
        return certAlias[i] ;
    }
    return null;
  }

  /**
   * @return the certificate chain (ordered with the user's certificate first
   *         and the root certificate authority last) related to the specified
   *         alias.
   */
  public X509Certificate[] getCertificateChain(String alias) {


    X509Certificate[] certs = null ;
    // The temporary alias gets a freshly generated self-signed certificate
    if (alias.compareTo( tempAlias ) == 0 )
    {
      certs = new X509Certificate[1] ;
      certs[0] = createTemporarySelfSignedCertificate() ;
      return certs ;
    }
    // Once a reload has happened, this flag is never cleared. Later calls for any non-temporary
    // alias return the reloaded chain without checking it again.
    if( bCertCacheReloaded )
      return newCertChain ;

    boolean validCertChain = true ;

    X509Certificate[] KeystoreCertChain = sunX509KeyManager.getCertificateChain(alias);
    // One certificate outside its validity period makes the whole chain invalid. The first failure
    // is logged and the loop stops.
    for( int i = 0 ; i < KeystoreCertChain.length; i++ )
    {
      try
      {
        KeystoreCertChain[i].checkValidity();
      }
      catch (CertificateExpiredException cee)
      {
        validCertChain = false ;
        IPFAuditFunction.trace("Certificate Expired for " + KeystoreCertChain[i].getSubjectDN());
        break ;
      }
      catch (CertificateNotYetValidException cnyv)
      {
        validCertChain = false ;
        IPFAuditFunction.trace("Certificate Net Yet Valid for " + KeystoreCertChain[i].getSubjectDN());
        break ;
      }

    }
    if( validCertChain )
      return KeystoreCertChain ;

    // The encryption key store is reset so the chain is read from a fresh load.
    KeyStoreManager ksMgr = KeyStoreManager.getInstance() ;
    ksMgr.resetencKeyStore();
    newCertChain = null ;
    try
    {
      newCertChain = KeyStoreReader.getEncryptionX509CertificateChain() ;
    }
    catch( Exception ex )
    {
      IPFAuditFunction.trace("Error reloading certificate chain") ;
      return KeystoreCertChain ;
    }
    validCertChain = true ;

    for( int i = 0 ; i < newCertChain.length; i++ )
    {
      try
      {
        newCertChain[i].checkValidity();
      }
      catch (CertificateExpiredException cee)
      {
        validCertChain = false ;
        IPFAuditFunction.trace("Certificate Expired for " + newCertChain[i].getSubjectDN());
        break ;
      }
      catch (CertificateNotYetValidException cnyv)
      {
        validCertChain = false ;
        IPFAuditFunction.trace("Certificate Net Yet Valid for " + newCertChain[i].getSubjectDN());
        break ;
      }

    }
    // The flag is set only when the reloaded chain passed, which also makes getPrivateKey
    // reload the key.
    if ( validCertChain )
    {
      bCertCacheReloaded = true ;
      return newCertChain ;
    }
    else
    {
      IPFAuditFunction.trace("No valid chain. Returning cached chain") ;
      // The old keystore chain is used for this call only. Later calls check and reload the
      // chain again because the flag is not set.
      return KeystoreCertChain ;
    }
  }

  public String[] getClientAliases(String keyType, Principal[] issuers) {
    return sunX509KeyManager.getClientAliases(keyType, issuers);
  }

  /**
   * This method is used to get the private key of a certain user from the key
   * store.
   *
   * @return the private key of the user.
   */
  public PrivateKey getPrivateKey(String alias) {
    // The temporary alias is checked first, so it always gets the key made with its own
    // certificate.
    if( alias.compareTo( tempAlias ) == 0 )
    {
      KeyPair keypair = getTmpKeyPair() ;
      return keypair == null ? null : keypair.getPrivate() ;
    }
    // A key cached by chooseClientAlias takes priority over the reload path and the delegate.
    if( newPrivateKey != null )
      return newPrivateKey ;
    if( bCertCacheReloaded )
    {
      try
      {
        KeyStoreManager ksMgr = KeyStoreManager.getInstance() ;
        // The reset keeps the key in step with the reloaded chain. If reading fails, null is
        // returned.
        ksMgr.resetencKeyStore();
        newPrivateKey = KeyStoreReader.getEncryptionPrivateKey() ;
      }
      catch( CAMCryptoException ex )
      {
      }
      return newPrivateKey ;
    }
    else
      return sunX509KeyManager.getPrivateKey(alias);
  }

  public String[] getServerAliases(String keyType, Principal[] issuers)
  {
    // For an Entrust configuration only the encryption alias is offered
    Configuration config = Configuration.getInstance() ;
    // For Entrust, only the encryption alias is offered, regardless of keyType or issuers.
    if( config.getConfigurationType().equals("Entrust") )
    {
      String[] aliasarray = new String[1] ;
      aliasarray[0] = encryptionAlias ;
      return aliasarray ;
    }
    return sunX509KeyManager.getServerAliases(keyType, issuers);
  }

    private synchronized KeyPair getTmpKeyPair()
    {
        if (tmpKeyPair == null)
        {
            KeyPairGenerator keyGen = null;

            try
            {
                String provider = JVMEnvironment.getInstance().getJCEProvider();
                keyGen = KeyPairGenerator.getInstance("RSA", provider);
            }
            catch (Exception e)
            {
                // Failed to get certificate provider, return null
                return null;
            }

            keyGen.initialize(2048);
            tmpKeyPair = keyGen.generateKeyPair();
        }
        return tmpKeyPair;
    }

    private X509Certificate createTemporarySelfSignedCertificate()
    {
        KeyPair keypair = getTmpKeyPair();
        if (keypair == null)
            return null;

        RSAPublicKey pk = (RSAPublicKey)keypair.getPublic();

        Configuration config = Configuration.getInstance();

        X509V3CertificateGenerator X509gen = new X509V3CertificateGenerator();

        try
        {
            String SHAAlgorithm = config.getSHAAlgorithm();
            String signatureAlgorithm = SHAAlgorithm + "withRSA";
            X509gen.setSignatureAlgorithm(signatureAlgorithm);
        }
        catch (CAMCryptoException e)
        {
            // Failed to get SHA Algorithm, return null
            return null;
        }

        Date now = new Date();
        long nowl = now.getTime();

        // 259200000 ms = 72 hours, so the certificate expires 3 days after creation.
        Date exp = new Date(nowl + 259200000);        // Expires 24 (hours) * 3 (days)
        // 172800000 ms = 48 hours back, giving a 5-day window that tolerates clock differences.
        Date dbNbefore = new Date(nowl - 172800000);  // Starts 24 (hours) * 2 (days) earlier

        X509gen.setNotBefore(dbNbefore);
        X509gen.setNotAfter(exp);

        String subjectDN = new String(TEMP_CERT_NAME);

        X509Name dname = new X509Name(subjectDN);

        X509gen.setSubjectDN(dname);
        X509gen.setIssuerDN(dname);

        X509gen.setPublicKey(pk);

        SecureRandom sr = null;

        try
        {
            sr = JVMEnvironment.getInstance().getSecureRandom();
        }
        catch (Exception ex)
        {
            // Failed to get secure randome number generator, return null
            return null;
        }

        // The generator is reseeded with 20 fresh seed bytes before drawing the serial.
        byte[] sradomseed = sr.generateSeed(20);
        sr.setSeed(sradomseed);
        // The serial is random with at most 20 bits, in the range 0 to 1048575, so it is not
        // guaranteed to be unique.
        BigInteger bi = new BigInteger(20, sr);
        X509gen.setSerialNumber(bi);

        String ipAddress;
        try {
            // The local host's IP address text becomes the subject alternative name entry.
            ipAddress = InetAddress.getLocalHost().getHostAddress();
        } catch (UnknownHostException e) {
            return null;
        }

        DERIA5String hostip = new DERIA5String(ipAddress);
        GeneralName gn = new GeneralName(hostip, GeneralName.dNSName);
        DERSequence hostipdersequence = new DERSequence(gn);
        GeneralNames gns = new GeneralNames(hostipdersequence);
        X509gen.addExtension(X509Extensions.SubjectAlternativeName, false, gns);

        X509Certificate x509cert = null;

        // Creates the subject Key Identifier.
        // Step 1 : Compute an HMAC of the serial
        try
        {
            Configuration cnfg = Configuration.getInstance();
            String CAPassword = cnfg.getCAPassword();
            byte[] serialbytes = bi.toByteArray();
            // The identifier is an HMAC of the serial keyed by the configured password, not a hash
            // of the public key.
            byte[] shabytes = CryptoWrapper.calculateHMAC(serialbytes, CAPassword);

            // step 2: add the extension
            SubjectKeyIdentifier ski = new SubjectKeyIdentifier(shabytes);
            X509gen.addExtension(X509Extensions.SubjectKeyIdentifier, false, ski);
        }
        catch(com.norbevia.accman.jcam.crypto.CAMCryptoException ce)
        {
            // Failed to compute the subject key identifier, return null
            return null;
        }

        try
        {
            // The certificate is signed with its own private key, which makes it self-signed.
            x509cert = X509gen.generateX509Certificate(keypair.getPrivate());
        }
        catch (InvalidKeyException ike)
        {
            return null;
        }
        catch (GeneralSecurityException ke)
        {
            return null;
        }

        return x509cert;
    }
}

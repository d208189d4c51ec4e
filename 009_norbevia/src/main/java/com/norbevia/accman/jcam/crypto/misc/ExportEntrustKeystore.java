/*
 * Exports the configured toolkit profile's encryption or signing key pair into a PKCS#12 file
 * under ksDir, then renames its key entry. For signing, it also stores the CA certificate in a
 * separate CA keystore. For encryption, it first checks that the "encryption" certificate in the
 * given keystore has a subject DN equal to the configured DN. It reads the directory and authority
 * address+port pairs from the ini file, logs in with the profile and pwd, and writes the keys
 * through a PKCS12Writer. It then reloads the file, renames the key entry and saves it.
 */
package com.norbevia.accman.jcam.crypto.misc;

import com.norbevia.accman.jcam.crypto.CAMCryptoException;
import com.norbevia.accman.res.MessageSet;
import com.entrust.toolkit.User;
import com.entrust.toolkit.credentials.FilenameProfileWriter;
import com.entrust.toolkit.credentials.PKCS12Writer;
import com.entrust.toolkit.credentials.StreamProfileReader;
import com.entrust.toolkit.credentials.UserStatus;
import com.entrust.toolkit.keystore.KSIniFileCreator;
import com.entrust.toolkit.util.IniFile;
import com.entrust.toolkit.util.ManagerTransport;
import com.entrust.toolkit.util.SecureStringBuffer;
import com.entrust.toolkit.x509.directory.JNDIDirectory;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.security.Key;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.cert.Certificate;
import java.security.cert.X509Certificate;
import java.util.Enumeration;

public class ExportEntrustKeystore {

	/**
	 * pwd unlocks the profile at login, while the PKCS#12 file is reopened with the configured
	 * identity password.
	 */
	public static void exportKeystore(String ksDir, SecureStringBuffer pwd, KeyStore entKeyStore, boolean isEncrypt, boolean useServerLogin) throws CAMCryptoException {

		Configuration config = Configuration.getInstance();

		String epf = config.getEntrustIdentityLocation();
		String ini = config.getEntrustINILocation();
		String dn = config.getEntrustDN();

		//If this is the encryption keypair, verify its certificate DN first.
		if (isEncrypt) {
		  String certDN = null;
		  Certificate encCert = null;
		  try {
		    encCert = entKeyStore.getCertificate("encryption");
		  }
		  catch (KeyStoreException e) {
		    throw new CAMCryptoException(MessageSet.getMessage("CAM_CRP_load_cert_keystore_load", new String[] { "encryption" }));
		  }

		  if (encCert == null)
		    throw new CAMCryptoException(MessageSet.getMessage("CAM_CRP_encryption_cert_not_found",
		                                               new String[] { "encryption", "Entrust" } ));

		  // The subject DN text is compared with the configured DN ignoring case; an empty DN is
		  // rejected first.
		  certDN = ((X509Certificate)encCert).getSubjectDN().toString();
		  if(certDN.length()==0)
		    throw new CAMCryptoException(MessageSet.getMessage("CAM_CRP_empty_entrust_dn"));

		   //check if the cert's DN is the same as the user's DN.
		  if( certDN.compareToIgnoreCase(dn)!=0) //not the same,error
		      throw new CAMCryptoException(MessageSet.getMessage("CAM_CRP_bad_entrust_dn", new String[] { dn }));
		}

		// Any exception inside this block, including the CAMCryptoException thrown after a failed
		// login, is rewrapped with the generic export message below.
		try {

		  String pkcs12File = null;
		  String jCAKeyStore = null;

                    // parse entrust.ini file

                    IniFile properties = new IniFile(ini);

                    KSIniFileCreator ksIniFileCreator = new KSIniFileCreator(epf);

                    // Server = <address>+<port>
                    String ldapString = properties.getString("Entrust Settings", "Server", null);

                    // The value is split at the first "+"; for example, "host+389" gives the
                    // address "host" and the port 389.
                    int sp = ldapString.indexOf("+");
                    String ldapAddress = ldapString.substring(0, sp);
                    int ldapPort = Integer.parseInt(ldapString.substring(sp+1, ldapString.length()));

                    ksIniFileCreator.setLdap(ldapAddress,ldapPort);

                    // Authority = <address>+<port>
                    String authorityString = properties.getString("Entrust Settings", "Authority", null);

                    sp = authorityString.indexOf("+");
                    String authorityAddress = authorityString.substring(0, sp);
                    int authorityPort = Integer.parseInt(authorityString.substring(sp+1, authorityString.length()));

                    ksIniFileCreator.setAuthority(authorityAddress,authorityPort);

		  File tFile = null;
		  int keyExportMode;

		  // The mode passed to the writer and the output file name both depend on isEncrypt; only
		  // the signing case also needs the CA keystore path.
		  if (isEncrypt) {
		    tFile = new File(ksDir+"/jEncKeystore");
		    pkcs12File = (tFile.getCanonicalPath());
		    keyExportMode = 1; // encryption keys
		  }
		  else {
		    tFile = new File(ksDir+"/jSignKeystore");
		    pkcs12File = (tFile.getCanonicalPath());

		    tFile = new File(ksDir+"/jCAKeystore");
		    jCAKeyStore = tFile.getCanonicalPath();

		    keyExportMode = 0; // signature keys
		  }

		  User user = new User();

		  user.setConnections(new JNDIDirectory(ldapAddress,ldapPort),
                                     new ManagerTransport(authorityAddress,authorityPort));

		  StreamProfileReader cr = new StreamProfileReader(new FileInputStream(epf));

	          // The profile file itself serves as the credential writer during login; it is
	          // replaced by the PKCS#12 writer before write() is called.
	          FilenameProfileWriter epfWriter = new FilenameProfileWriter(epf,null,0);
		  user.setCredentialWriter(epfWriter);

		  int ret = user.login(cr,pwd);

		  // A non-zero login result stops the export only for a deactivated user or an expired
		  // password; any other status carries on to the export.
		  if (ret != 0){
		    UserStatus st =user.getStatus();

		    if(st.isStatusPresent("USER_IS_DEACTIVATED") || st.isStatusPresent("PASSWORD_EXPIRED")) {
		      user.logout();
		      throw new CAMCryptoException(MessageSet.getMessage("CAM_CRP_failure_exporting_entrust_cert" +" because Entrust error: "
		                                                         +st.toString()));
		    }
                }

	  	user.setConnections(ini);

		  int hashCount = 2000;
		  // keyExportMode chooses which key pair is written, and the writer must be set on the
		  // user before write() uses it.
		  PKCS12Writer writer = new PKCS12Writer(new FileOutputStream(pkcs12File), keyExportMode, hashCount);

		  user.setCredentialWriter(writer);
		  user.write();
		  user.logout();

		  //update the alias:
		  //if it is encryption cert, call it: encryption.
		  //otherwise rename the alias to signing.
                    KeyStore p12Keystore = KeyStore.getInstance("PKCS12-DEF",
                                                    "CAMCryptoBC");

                    FileInputStream ksInputStream = new FileInputStream(pkcs12File);

                    //assume the password for this keystore is the same as the encryption/signing keystore
                    //in CAM key store.
		    char[] p12Pwd = config.getEntrustIdentityPassword().toCharArray();
                    p12Keystore.load(ksInputStream, p12Pwd);

                    //rename the alias:
                    Enumeration enumAlias = p12Keystore.aliases();
                    // Each key entry is copied under the target alias and the old alias is
                    // deleted, unless it already equals the target ignoring case. If there are
                    // several key entries, the last one copied is the one left under the target
                    // alias.
                    while (enumAlias.hasMoreElements()) {

                      String alias = (String) enumAlias.nextElement();

		      if (p12Keystore.isKeyEntry(alias)) {
			Certificate[] certChain = p12Keystore.getCertificateChain(alias);
			Key key = p12Keystore.getKey(alias,p12Pwd);

			if(isEncrypt) {
			  p12Keystore.setKeyEntry("encryption", key, p12Pwd, certChain);
			}
			else {
			  p12Keystore.setKeyEntry("signing", key, p12Pwd, certChain);
			}
			if (!alias.equalsIgnoreCase(isEncrypt ? "encryption" : "signing"))
			  p12Keystore.deleteEntry(alias);
		      }
                    }

                    // The updated keystore overwrites the same file it was loaded from.
                    FileOutputStream ksOutputStream = new FileOutputStream(pkcs12File);

                    p12Keystore.store(ksOutputStream, p12Pwd);

		    // Signing only: the "CA" certificate from the given keystore goes into the CA
		    // keystore. The lock covers load, set and save, and the finally block releases it even
		    // when one of those steps throws.
		    if (!isEncrypt) {

		        CAMKeyStore caKeyStore = new CAMKeyStore(jCAKeyStore,
		                                                   config.getEntrustIdentityPassword(),
		                                                   config.getCAKeyPairAlias(), "PKCS12-DEF",
		                                                   "CAMCryptoBC");

		        X509Certificate caCert = (X509Certificate) entKeyStore.getCertificate("CA");
		        try {
		            caKeyStore.lock();
		            caKeyStore.loadKeyStore();
		            caKeyStore.setCaCert(caCert);
		            caKeyStore.saveKeyStore();

		        }
		        finally
		        {
		            caKeyStore.unlock();
		        }
		    }

		} catch (Exception e) {
		    // The original exception is kept as the cause.
		    throw new CAMCryptoException(e,MessageSet.getMessage("CAM_CRP_failure_exporting_entrust_cert"));
		}
	}

}

package com.norbevia.accman.jcam.crypto;

import com.norbevia.accman.jcam.crypto.casync.CARequestHandler;
import com.norbevia.accman.jcam.crypto.casync.CaSyncHandler;
import com.norbevia.accman.jcam.crypto.misc.CAMCryptoUtilities;
import com.norbevia.accman.jcam.crypto.misc.CAMSSLSocketFactory;
import com.norbevia.accman.jcam.crypto.misc.CipherSuiteManager;
import com.norbevia.accman.jcam.crypto.misc.Configuration;
import com.norbevia.accman.jcam.crypto.misc.CryptoProviderManager;
import com.norbevia.accman.jcam.crypto.misc.CryptoWrapper;
import com.norbevia.accman.jcam.crypto.misc.HttpClientInitializer;
import com.norbevia.accman.jcam.crypto.misc.IPFAuditFunction;
import com.norbevia.accman.jcam.crypto.misc.IPFFunction;
import com.norbevia.accman.jcam.crypto.misc.IPFTraceFunction;
import com.norbevia.accman.jcam.crypto.misc.JVMEnvironment;
import com.norbevia.accman.jcam.crypto.misc.KeyExpiryChecker;
import com.norbevia.accman.jcam.crypto.misc.KeyStoreManager;
import com.norbevia.accman.jcam.crypto.misc.KeyStoreReader;
import com.norbevia.accman.jcam.crypto.misc.KeyStoreWriter;
import com.norbevia.accman.jcam.crypto.misc.SymmetricAlgorithmManager;
import com.norbevia.accman.jcam.crypto.xml.GenericTrustedSession;
import com.norbevia.accman.res.MessageSet;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;
import java.net.UnknownHostException;
import java.security.AlgorithmParameters;
import java.security.SecureRandom;
import java.security.cert.Certificate;
import java.security.cert.X509Certificate;
import java.util.Locale;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.CipherOutputStream;
import javax.crypto.SecretKey;
import javax.crypto.spec.RC2ParameterSpec;
import javax.net.SocketFactory;
import javax.net.ssl.SSLServerSocket;
import javax.net.ssl.SSLServerSocketFactory;
import javax.net.ssl.SSLSocket;

import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.HttpConnection;
import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;

/** Factory to create Session and Crypto Objects.
 * After an instance is created and then initialized by calling the initialize() method, callers use
 * methods in this class to obtain instances of all other objects and to maintain the crypto engine
 * (terminate/initialize).
 *
 */
public class CAMFactory extends DefaultAdditionalInfoHandler {
	/** Has the CAM Crypto engine been initialized or not. */
	private boolean bInitialized = false;
	/** Configuration Data.
	* This Configuration data is used to create all of the Sessions.
	*/
	private Configuration configData;

	/** Identifier of the calling service, read from the initialize document. */
	private String serviceID;

/**
 * initialize method for CAMFactory.
 *
 * Initialize the CAMFactory and all of the underlying components.
 *
 * @param initDocument bytes defining the XML CAM initialization document.
 *
 * @exception CAMCryptoException thrown for all initialization errors.
 */
//-************************************
//	initialize
//-************************************
	public void initialize(byte[] initDocument)
			throws CAMCryptoException {
	IPFFunction ipfFunction = new IPFTraceFunction("initialize", this);
	// The whole document is decoded with the platform default charset for the trace entry.
	ipfFunction.addParameter("initDocument", new String(initDocument));
	ipfFunction.logEntry();
	ipfFunction = null;
	try {
		if ( !(bInitialized) ) {

			//make sure that the cryptographic provider manager class has loaded the
			//java security provider needed to parse the xml file.

			CryptoProviderManager cpmgr = CryptoProviderManager.getInstance();
			cpmgr.loadJavaSecurityProvider();


			//parse the configuration document.
			ByteArrayInputStream bais = new ByteArrayInputStream(initDocument);
			SAXReader xmlReader = new SAXReader();
			Document doc=null;
			try {
				doc = xmlReader.read(bais);
			}catch (DocumentException de) {
				throw new CAMCryptoException(de, MessageSet.getMessage("CAM_CRP_could_not_parse_initialize_xml"));
			}
			// This is the text of the serviceID element. An empty result is rejected just below,
			// before any configuration is loaded.
			serviceID = doc.valueOf("/initializeDocument/serviceID/text()");
			if ((serviceID == null)||(serviceID.length()==0)) {
				throw new CAMCryptoException(MessageSet.getMessage("CAM_CRP_no_id_in_initialize_xml"));
			}
			boolean isConfigTool = false;
			// "CNFG" and "CFGAPI" match exactly and case-sensitively. For these two callers, a
			// failing key check marks the factory initialized instead of throwing.
			if(serviceID.compareTo("CNFG")==0) {
				isConfigTool = true;
			}
			boolean isCFGAPI = false;
			if(serviceID.compareTo("CFGAPI")==0) {
				isCFGAPI = true;
			}
			// Only the CNFG caller loads the default configuration with the config-tool flag set;
			// CFGAPI does not.
			configData = Configuration.getInstanceWithDefaultConfig(isConfigTool);

			//at this point, the Configuration Data has been loaded; configuration the security providers.
			cpmgr.configureSecurityProviders();

			//check up on the CA certificate, if the CA is our stand alone CA.
			if (configData.getUsingOutOfTheBoxSetup() && !(configData.getUsingThirdPartyCA())) {
				//check if we are within the key expiry window, if necessary roll-over the keys
				try
				{
					// Rollover and CA sync run only when the CA key pair is reported not valid.
					// Their own failures are traced and ignored, while an exception from
					// isCAKeyPairValid reaches the outer catch.
					if (!(configData.isCAKeyPairValid()))
					{
						try
						{
							KeyExpiryChecker.checkForCAKeyExpiry();
						}
						catch (CAMCryptoException e)
						{
							IPFTraceFunction.trace("Error checking CA rollover.");
						}

						try
						{
							//check trust root properties and only if the trust root is the same,
							//reimport all certificates.
							CaSyncHandler cash = CaSyncHandler.getInstance();
							if (cash.isSameTrustRoot())
							{
								cash.synchronizeCaCerts();
							}
						}
						catch (Exception e)
						{
							IPFTraceFunction.trace("Error in checking same trust root and sync CA certificates.");
						}
					}
				}
				catch (CAMCryptoException e)
				{
					if (isConfigTool || isCFGAPI)
					{
						//for first time intsall it is not a error so dont throw the exception
						IPFAuditFunction.trace("Error checking CA rollover."+
								"Ignore if this is the first install running configuration tool"+
								"for first time");
						// For CNFG and CFGAPI the factory is marked initialized and returns at
						// once. This skips the identity key check and the exit trace at the end of
						// the method.
						bInitialized = true;
						return;
					}
					else
					{
						throw e;
					}
				}
			}
			else {
				// For Entrust, the subject DN of the encryption certificate must equal the
				// configured DN, ignoring case.
				if (configData.getConfigurationType().equals("Entrust")) {
					String  errorMsg = null;
					String dn = configData.getEntrustDN();
					try {
						Certificate encCert = KeyStoreReader.getEncryptionCertificate();
						String certDN = ((X509Certificate)encCert).getSubjectDN().toString();
						if (certDN.length() ==0 ) {
							errorMsg = MessageSet.getMessage("CAM_CRP_empty_entrust_dn");
							IPFTraceFunction.trace("Empty Entrust DN. "+errorMsg);
							throw new CAMCryptoException(errorMsg);
						}
						if (certDN.compareToIgnoreCase(dn) != 0) {
							errorMsg = MessageSet.getMessage("CAM_CRP_bad_entrust_dn", new String[]{dn});
							IPFTraceFunction.trace("Invalid Entrust DN. "+errorMsg);
							throw new CAMCryptoException(errorMsg);
						}
					}catch(Exception e) {
						// errorMsg is set only by the two DN checks. A DN failure is therefore
						// rethrown, while a failure to read the certificate is only traced.
						if (errorMsg != null) {
							throw new CAMCryptoException(errorMsg);
						}
						IPFTraceFunction.trace("Can not get Entrust encryption certificate to check DN." +
								" Ignore if this is from Norbevia Configuration or IPF and CAM key stores has not been saved yet.");
					}
				}
			}

				boolean bKeyPairValid = false;
				try{
					bKeyPairValid = configData.isIdentityKeyPairValid();
				}catch (CAMCryptoException e){
						// The same tolerance applies here: the two configuration callers return
						// initialized, and every other caller gets the exception.
						if (isConfigTool || isCFGAPI ){
								//for first time intsall it is not a error so dont throw the exception
								IPFAuditFunction.trace("Error checking Encryption rollover." +
												"Ignore if this is the first install running configuration tool" +
												"for first time");
								bInitialized = true;
								return;
						} else {
							throw e;
						}
				}
			// An invalid identity key pair is rolled over only with the built-in CA. With any
			// other setup it is fatal.
			if (!(bKeyPairValid)) {
				if (configData.getUsingOutOfTheBoxSetup() && !(configData.getUsingThirdPartyCA())) {
					try{
						// A rollover failure is only audited, and initialization continues.
						KeyExpiryChecker.checkForEncryptionKeyExpiry();
					}catch (CAMCryptoException e){
						IPFAuditFunction.trace("Error checking Encryption rollover."+
						"Ignore if this is the first install running configuration tool for first time");
					}
				}
				else {
					CAMCryptoException e = new CAMCryptoException(MessageSet.getMessage("CAM_CRP_encryption_key_expired_using_third_party_ca"));
					e.printStackTrace();
					throw e;
				}
			}

			bInitialized = true;
		}//end if (!bInitialized)
	}
	catch(CAMCryptoException e) {
		new IPFAuditFunction("initialize", this).logExit(e);
		throw e;
	}
	new IPFTraceFunction("initialize", this).logExit();
	}//end public void initialize(byte[] initDocument) throws CAMCryptoException


/**
 * initialize method for CAMFactory.
 * Initialize the CAMFactory and all of the underlying components.
 * @param config String XML specifying the installation configuration.
 * @exception CAMCryptoException thrown for all initialization difficulties.
 */
//-************************************
//	initialize
//-************************************
	public void initialize(String config) throws CAMCryptoException

	{
	IPFFunction ipfFunction = new IPFTraceFunction("initialize", this);
	ipfFunction.addParameter("config", config);
	ipfFunction.logEntry();
	ipfFunction = null;
	try {
		// A second call on an initialized factory does nothing and keeps the current
		// configuration.
		if (!(bInitialized))
		{
			//
			//sanity check the input.
			if (config == null)
			{
				throw new CAMCryptoException(MessageSet.getMessage("CAM_CRP_no_config"));
			}
			// An empty string is rejected with the same message as null.
			if (config.length()<=0)
			{
				throw new CAMCryptoException(MessageSet.getMessage("CAM_CRP_no_config"));
			}

			//make sure that the cryptographic provider manager class has loaded the
			//java security provider needed to load the configuration data.
			CryptoProviderManager cpmgr = CryptoProviderManager.getInstance();
			cpmgr.loadJavaSecurityProvider();

			//
			//take the configuration xml file and extract the data.
			//
			Configuration newConfig = Configuration.getInstanceWithConfig(config);
			// The CA, encryption and signing keystores are probed and compared only when both the
			// old and the new configuration use the out-of-the-box setup.
			boolean newOutOfTheBox = newConfig.getUsingOutOfTheBoxSetup();

			// From here the Configuration default instance is the stored configuration, opened in
			// config-tool mode. newConfig does not become the default until setDefaultInstance
			// below, so the keystore probes run, and the old passwords are taken, while the old
			// settings are the default.
			Configuration.reset();
			Configuration oldConfigData = Configuration.getInstanceWithDefaultConfig(true);

			// For Entrust only.
			// Where modifying an existing Entrust configuration and we are
			// switching between client-only and server-login, or the profile name
			// has changed-- then destroy existing Entrust keystores
			if((oldConfigData.getConfigurationType().equals("Entrust")) &&
				(newConfig.getConfigurationType().equals("Entrust")))
			{
				boolean deleteEntrustKeystores = false;
				// Switching Entrust server login on or off, or changing the identity location,
				// deletes the old encryption and signing keystore files. Either condition alone is
				// enough.
				if (oldConfigData.useEntrustServerLogin() != newConfig.useEntrustServerLogin() )
				{
					deleteEntrustKeystores = true;
				}

				String oldEpf = oldConfigData.getEntrustIdentityLocation();
				String newEpf = newConfig.getEntrustIdentityLocation();

				if(oldEpf.compareTo(newEpf)!=0)
				{
					deleteEntrustKeystores = true;
				}

				if (deleteEntrustKeystores)
				{
					String ksFile = null;
					File fdKst = null;
					ksFile = oldConfigData.getEncryptionKeyPairLocation();
					fdKst = new File(ksFile);
					// Only a readable file is deleted. The result of delete() is not checked, so a
					// file that cannot be removed stays in place without any report.
					if (fdKst.canRead())
					{
						fdKst.delete();
					}

					ksFile = oldConfigData.getSigningKeyPairLocation();
					fdKst = new File(ksFile);
					if (fdKst.canRead())
					{
						fdKst.delete();
					}
				}
			}


			//at this point, the Configuration Data has been loaded; configuration the security providers.
			cpmgr.configureSecurityProviders();

			//load existing keystores
			String cskOldPass = null;
			cskOldPass = oldConfigData.getCSKPassword();

			String signOldPass = null;
			String encOldPass = null;
			String caOldPass = null;

			boolean loadedCSK = false;
			boolean loadedCAPair = false;
			boolean loadedEncryptionPair = false;
			boolean loadedSigningPair = false;

			try
			{
				// Each probe that fails resets its keystore and leaves its loaded flag false. The
				// comparison, forced save and expiry for that store are then skipped further down.
				KeyStoreReader.getCSKWithoutExpiryCheckButWithNoRemoteRequest();
				loadedCSK = true;
			}
			catch (CAMCryptoException cce)
			{
				//if existing CSK keystore has issues loading, result to reset the keystore.
				loadedCSK = false;
				KeyStoreManager.getInstance().resetcskKeyStore();
			}

			// When either configuration is not out-of-the-box, the CA, encryption and signing
			// loaded flags stay false and their old passwords stay null.
			if (oldConfigData.getUsingOutOfTheBoxSetup() && newOutOfTheBox)
			{
				try
				{
					KeyStoreReader.getCACertificate();
					loadedCAPair = true;
				}
				catch (CAMCryptoException cce)
				{
					loadedCAPair = false;
					KeyStoreManager.getInstance().resetcaKeyStore();
				}

				try
				{
					KeyStoreReader.getEncryptionCertificate();
					loadedEncryptionPair = true;
				}
				catch (CAMCryptoException cce)
				{
					loadedEncryptionPair = false;
					KeyStoreManager.getInstance().resetencKeyStore();
				}

				try
				{
					KeyStoreReader.getSigningCertificate();
					loadedSigningPair = true;
				}
				catch (CAMCryptoException cce)
				{
					loadedSigningPair = false;
					KeyStoreManager.getInstance().resetsignKeyStore();
				}

				//keep the old passwords here since the password may have changed on key pairs
				signOldPass = oldConfigData.getSigningPassword();
				encOldPass = oldConfigData.getEncryptionPassword();
				caOldPass = oldConfigData.getCAKeyPassword();
			}

			// newConfig becomes the default here, and the providers are configured a second time
			// for it. Everything after this point reads the new settings through Configuration.
			Configuration.setDefaultInstance(newConfig);
			cpmgr.configureSecurityProviders();

			boolean bCAChanged = false;
			boolean bIdentityRebuild = false;

			//we check if ca person is different or changed product/tool and rebuild the key
			//pairs underneath.
			if (oldConfigData.getUsingOutOfTheBoxSetup() && newOutOfTheBox)
			{
				// A change of CM role, CA subject DN or new-certificate lifetime counts as a CA
				// change. A CA change forces the CA pair and both identity pairs to be saved and
				// reset below.
				boolean bIsOldCM = oldConfigData.getWeAreCM();
				boolean bIsNewCM = newConfig.getWeAreCM();
				if (bIsOldCM != bIsNewCM)
				{
					bCAChanged = true;
				}
				String oldCADN = oldConfigData.getCASubjectDN();
				String newCADN = newConfig.getCASubjectDN();
				if (!(oldCADN.equalsIgnoreCase(newCADN)))
				{
					bCAChanged = true;
				}
				String oldServerDN = oldConfigData.getServerDN();
				String newServerDN = newConfig.getServerDN();
				// DN comparisons ignore case, so "CN=Server" and "cn=server" count as the same
				// name.
				if (!(oldServerDN.equalsIgnoreCase(newServerDN)))
				{
					// A new server DN rebuilds only the encryption and signing pairs, not the CA
					// pair.
					bIdentityRebuild = true;
				}
				long oldLifetime = oldConfigData.getCANewCertificateLifetime();
				long newLifetime = newConfig.getCANewCertificateLifetime();
				if (oldLifetime != newLifetime)
				{
					bCAChanged = true;
				}
			}

			//
			//force new CSK based on the following criteria:
			// change in parameters (bit strength, algorithm or csk location)
			// change in password
			//

			//flag to indicate if the keys have the same attributes.
			boolean bCSKalgEqual = true;
			// The CSK equality flags start true, so a CSK that could not be loaded counts as
			// unchanged and is never expired below.
			boolean bCSKkeyBitsEqual = true;
			boolean bCSKpwdEqual = true;

			//flag to check that keystore path is the same
			boolean bCSKStays = false;

			// bCSKStays starts false. When the CSK did not load, the old CSK file is therefore
			// still removed in the cleanup below. When it did load, the flag is true only if the
			// location is unchanged, compared ignoring case.
			if (loadedCSK)
			{
				bCSKStays = (oldConfigData.getCSKLocation()).equalsIgnoreCase(newConfig.getCSKLocation());

				bCSKalgEqual = (oldConfigData.getCSKAlgorithm()).equalsIgnoreCase(newConfig.getCSKAlgorithm());

				bCSKkeyBitsEqual = (oldConfigData.getCSKSize() == newConfig.getCSKSize());

				bCSKpwdEqual = (oldConfigData.getCSKPassword()).equals(newConfig.getCSKPassword());

				// Any change of algorithm, size, password or location saves the current CSK under
				// its old password and then resets the keystore. An unchanged CSK is left as it
				// is.
				if (loadedCSK && ((!bCSKalgEqual) || (!bCSKkeyBitsEqual) || (!bCSKpwdEqual) || (!bCSKStays)))
				{
					//we save the old one because we know that the old one we can first load.
					KeyStoreWriter.forceSaveOfCSKKeystore(cskOldPass);
					KeyStoreManager.getInstance().resetcskKeyStore();
				}
			}

			//
			//force new CA,ENC or SIGN pair based on the following criteria:
			// change in parameters (bit strength, algorithm or location)
			// change in password
			// change of the CA (CM role, CA subject DN or certificate lifetime)
			// change of the server DN (ENC and SIGN only)
			//

			//flags to indicate if the keypairs have the same attributes.
			//   used to detect changes to the key store
			boolean bCAStays = true;
			// Unlike bCSKStays, these flags start true, so a CA, encryption or signing keystore
			// that did not load is never deleted from its old location.
			boolean bEncStays = true;
			boolean bSignStays = true;

			//flags to indicate if the keys have the same attributes.
			//   used for key expiry
			boolean bCAalgEqual = true;
			boolean bCAkeyBitsEqual = true;
			boolean bCApwdEqual = true;

			boolean bENCalgEqual = true;
			boolean bENCkeyBitsEqual = true;
			boolean bENCpwdEqual = true;

			boolean bSIGNalgEqual = true;
			boolean bSIGNkeyBitsEqual = true;
			boolean bSIGNpwdEqual = true;

			if (oldConfigData.getUsingOutOfTheBoxSetup() && newOutOfTheBox)
			{
				if (loadedCAPair)
				{
					bCAStays = (oldConfigData.getCAKeyPairLocation()).equalsIgnoreCase(newConfig.getCAKeyPairLocation());

					bCAalgEqual = (oldConfigData.getCAKeyPairAlgorithm()).equalsIgnoreCase(newConfig.getCAKeyPairAlgorithm());

					// The size is measured from the public key in the stored CA certificate rather
					// than taken from the old configuration. A store whose key does not match the
					// new size is therefore rebuilt even when the configured size did not change.
					bCAkeyBitsEqual = (CAMCryptoUtilities.getAsymmetricKeyBits(KeyStoreReader.getCACertificate().getPublicKey()) == newConfig.getCAKeyPairSize());

					bCApwdEqual = (oldConfigData.getCAKeyPassword()).equals(newConfig.getCAKeyPassword());

					if ( (!bCAalgEqual) || (!bCAkeyBitsEqual) || (!bCApwdEqual)||
						 !(bCAStays) || (bCAChanged) )
					{
						//we save the old one because we know that the old one we can first load.
						KeyStoreWriter.forceSaveOfCAKeystore(caOldPass);
						KeyStoreManager.getInstance().resetcaKeyStore();
					}

					//expire key pair flags set
					if (!bCAalgEqual || !bCAkeyBitsEqual)
					{
						// Setting bCAChanged here makes the encryption and signing blocks below
						// rebuild as well, so the CA block must stay ahead of them. A password or
						// location change alone does not set it.
						bCAChanged = true;
					}
				}

				if (loadedEncryptionPair)
				{
					bEncStays = (oldConfigData.getEncryptionKeyPairLocation()).equalsIgnoreCase(newConfig.getEncryptionKeyPairLocation());

					bENCalgEqual = (oldConfigData.getEncryptionKeyPairAlgorithm()).equalsIgnoreCase(newConfig.getEncryptionKeyPairAlgorithm());

					bENCkeyBitsEqual = (CAMCryptoUtilities.getAsymmetricKeyBits(KeyStoreReader.getEncryptionCertificate().getPublicKey()) == newConfig.getEncryptionKeyPairSize());

					bENCpwdEqual = (oldConfigData.getEncryptionPassword()).equals(newConfig.getEncryptionPassword());

					// Besides its own algorithm, size, password and location, the encryption pair
					// is also saved and reset after a CA change or a server DN change.
					if ((!bENCalgEqual) || (!bENCkeyBitsEqual) || (!bENCpwdEqual) ||
						(!bEncStays) || (bCAChanged) || (bIdentityRebuild))
					{
						//we save the old one because we know that the old one we can first load.
						KeyStoreWriter.forceSaveOfEncryptionKeystore(encOldPass);
						KeyStoreManager.getInstance().resetencKeyStore();
					}
				}

				if (loadedSigningPair)
				{
					String oldLocation = oldConfigData.getSigningKeyPairLocation();
					String newLocation = newConfig.getSigningKeyPairLocation();

					bSignStays = oldLocation.equalsIgnoreCase(newLocation);

					bSIGNalgEqual = (oldConfigData.getSigningKeyPairAlgorithm()).equalsIgnoreCase(newConfig.getSigningKeyPairAlgorithm());

					bSIGNkeyBitsEqual = (CAMCryptoUtilities.getAsymmetricKeyBits(KeyStoreReader.getSigningCertificate().getPublicKey()) == newConfig.getSigningKeyPairSize());

					bSIGNpwdEqual = (oldConfigData.getSigningPassword()).equals(newConfig.getSigningPassword());

					// The signing pair follows the same rules as the encryption pair, including a
					// CA change or a server DN change.
					if ((!bSIGNalgEqual) || (!bSIGNkeyBitsEqual) || (!bSIGNpwdEqual) ||
						(!bSignStays) || (bCAChanged) || (bIdentityRebuild))
					{
						//we save the old one because we know that the old one we can first load.
						KeyStoreWriter.forceSaveOfSigningKeystore(signOldPass);
						KeyStoreManager.getInstance().resetsignKeyStore();
					}
				}
			}

			// The CM CSK store is reset on every reconfiguration, whatever changed.
			KeyStoreManager.getInstance().resetcmCSKStore();

			//expire key pair flags set
			if (loadedCSK && loadedCSK && ((!bCSKalgEqual)|| (!bCSKkeyBitsEqual)))
			{
				// if we have to rebuild, then we must delete the old one as well
				KeyStoreWriter.expireCsk();
			}

			// In the expiry steps below, the CSK is expired only on an algorithm or size change,
			// not on a password or location change. The CA pair is never expired when a
			// third-party CA is used. The signing and encryption pairs are expired on a server DN
			// change even with a third-party CA.
			boolean using3rdPartyCA = newConfig.getUsingThirdPartyCA();

			//expire key pair flags set
			if (loadedCAPair && ((!bCAalgEqual) || (!bCAkeyBitsEqual) || (bCAChanged)) && !(using3rdPartyCA))
			{
				// if we have to rebuild, then we must delete the old one as well
				KeyStoreWriter.expireCAKeyPair();
			}

			//expire key pair flags set
			if (loadedSigningPair && ((((!bSIGNalgEqual) || (!bSIGNkeyBitsEqual) || (bCAChanged)) && !using3rdPartyCA) || (bIdentityRebuild)))
			{
				// if we have to rebuild, then we must delete the old one as well
				KeyStoreWriter.expireSignKeyPair();
			}

			//expire key pair flags set
			if (loadedEncryptionPair && ((((!bENCalgEqual) || (!bENCkeyBitsEqual) || (bCAChanged)) && !using3rdPartyCA) || (bIdentityRebuild)))
			{
				// if we have to rebuild, then we must delete the old one as well
				KeyStoreWriter.expireEncryptKeyPair();
			}

			//remove old leftover from file system
			File oldStore = new File(oldConfigData.getCSKLocation());
			// Along with the old CSK file, its ".lock" sibling and its parent folder are removed.
			// File.delete() on a directory fails unless the directory is empty, so a folder that
			// still holds other files survives.
			if (!bCSKStays)
			{
				oldStore.delete();

				//remove the .lock file if it still remains
				new File(new StringBuffer().append(oldStore.getAbsolutePath()).append(".lock").toString()).delete();

				//try to remove parent folder if it is empty
				oldStore.getParentFile().delete();
			}

			//delete existing copy used in CPP
			oldStore = new File(oldConfigData.getCSKLocationForCPP());
			File newStore = new File(newConfig.getCSKLocationForCPP());
			// This copy is compared with File.equals rather than ignoring case. It is removed
			// whenever the old and new paths differ, independent of bCSKStays.
			if (!oldStore.equals(newStore))
			{
				oldStore.delete();

				//remove the .lock file if it still remains
				new File(new StringBuffer().append(oldStore.getAbsolutePath()).append(".lock").toString()).delete();

				//try to remove parent folder if it is empty
				oldStore.getParentFile().delete();
			}

			//remove old leftover from file system
			oldStore = new File(oldConfigData.getCAKeyPairLocation());
			// bCAStays is false only when the CA pair loaded and its location changed; the same
			// holds for the encryption and signing stores below.
			if (!bCAStays)
			{
				oldStore.delete();

				//remove the .lock file if it still remains
				new File(new StringBuffer().append(oldStore.getAbsolutePath()).append(".lock").toString()).delete();

				//try to remove parent folder if it is empty
				oldStore.getParentFile().delete();
			}

			//remove old leftover from file system
			oldStore = new File(oldConfigData.getEncryptionKeyPairLocation());
			if (!bEncStays)
			{
				oldStore.delete();

				//remove the .lock file if it still remains
				new File(new StringBuffer().append(oldStore.getAbsolutePath()).append(".lock").toString()).delete();

				//try to remove parent folder if it is empty
				oldStore.getParentFile().delete();
			}

			//remove old leftover from file system
			oldStore = new File(oldConfigData.getSigningKeyPairLocation());
			if (!bSignStays)
			{
				oldStore.delete();

				//remove the .lock file if it still remains
				new File(new StringBuffer().append(oldStore.getAbsolutePath()).append(".lock").toString()).delete();

				//try to remove parent folder if it is empty
				oldStore.getParentFile().delete();
			}


			//if a keystore exists then synch copies of the jCAKeystore
			try
			{
				// Reading the signing certificate only checks that a keystore exists. If it
				// throws, CA synchronization is skipped and initialization still completes.
				KeyStoreReader.getSigningCertificate();

				// synchronize the CA certificates when using the out of the box setup
				// with the built-in CA and MDM is not running
				if ( newConfig.getUsingOutOfTheBoxSetup() && !(newConfig.getUsingThirdPartyCA()) &&
							( !(newConfig.isMDMRunning()) ) )
				{
					// Synchronization runs only with the built-in CA while MDM is not running, and
					// only when the trust root is unchanged.
					CaSyncHandler cash = CaSyncHandler.getInstance();
					if (cash.isSameTrustRoot())
					{
						cash.synchronizeCaCerts();
					}
				}
			}
			catch (CAMCryptoException ce)
			{
				IPFTraceFunction.trace(new StringBuffer().append("Error no jCAKeystore.").append("Bypassing CA synchronization").toString());
			}
			//
			//everything is OK, so configurationData and set the flag for init.
			//

			configData = newConfig;
			// configData and the flag are set only after every step has succeeded. If a step
			// throws, this factory stays uninitialized, even though the Configuration default has
			// already been switched to newConfig above.
			bInitialized = true;
		}
	}
	catch(CAMCryptoException e) {
		new IPFAuditFunction("initialize", this).logExit(e);
		throw e;
	}
	new IPFTraceFunction("initialize", this).logExit();
}

//-************************************
//	terminate
//-************************************
	/** Terminate CAM Crypto Engine.
	Once terminate() has been called, initialize() must be called again before any additional Sessions can be created.
	*/
	public void terminate() {
		IPFFunction ipfFunction = new IPFTraceFunction("terminate", this);
		ipfFunction.logEntry();
		ipfFunction = null;
		ipfFunction = new IPFTraceFunction("terminate", this);
		ipfFunction.logExit();
	}

//-************************************
//	createConfiguringSession
//-************************************
	/** Create a Configuring Session.
		Create a CAM Crypto Engine Configuring Session.
		This Session must be used for configuration of CAM Crypto Engine Repositories.
		@return a Configuring Session Object
		@exception CAMCryptoException thrown if a valid Configuring Session could not be returned.
	*/
	public ConfiguringSession createConfiguringSession() throws CAMCryptoException{
		IPFFunction ipfFunction = new IPFTraceFunction("createConfiguringSession", this);
		ipfFunction.logEntry();
		ipfFunction = null;
		ConfiguringSession cs=null;
		try {
			if(!(bInitialized)) throw new CAMCryptoException(MessageSet.getMessage("CAM_CRP_config_not_initialized"));
			cs = new ConfiguringSession(serviceID);
		}//end try
		catch (CAMCryptoException e){
			new IPFAuditFunction("createConfiguringSession", this).logExit(e);
			throw e;
		}

		new IPFTraceFunction("createConfiguringSession", this).logExit(cs);
		return cs;
	}


//-************************************
//	createEncryptingOutputStream
//-************************************
/**
 * createEncryptingOutputStream method for CAMFactory.
 *
 * Create an encrypting output stream wrapping the supplied output stream.
 *
 * @param os  the OutputStream to wrap.
 *
 * @return an EncryptingOutputStream to wrap around the supplied output stream.
 *
 * @exception CAMCryptoException Thrown if the request cannot be fulfilled.
 */
	public CipherOutputStream createEncryptingOutputStream(OutputStream os)
		throws CAMCryptoException
	{
		IPFFunction ipfFunction = new IPFTraceFunction("initialize", this);
		ipfFunction.addParameter("outputStream", os);
		ipfFunction.logEntry();
		ipfFunction = null;
		CipherOutputStream cos;
		try {
			if(!(bInitialized)) throw new CAMCryptoException(MessageSet.getMessage("CAM_CRP_config_not_initialized"));

			SecretKey csk;
			csk = KeyStoreReader.getCSKWithExpiryCheck();
			String alg = csk.getAlgorithm();
			Cipher c;
			String jceProvider=JVMEnvironment.getInstance().getJCEProvider();
			try{
				if(alg.equalsIgnoreCase("RC2")){
					//RC2 requested.  Pass an RC2ParameterSpec so that the
					//effective key length matches the true key length.
					SecureRandom random = JVMEnvironment.getInstance().getSecureRandom();
					// Eight bytes because RC2 has a 64-bit block and CBC needs an IV of exactly
					// one block.
					byte[] iv=new byte[8];
					random.nextBytes(iv);
					c = Cipher.getInstance("RC2/CBC/PKCS7Padding",jceProvider);
					// The effective key bits come from the real key length, for example a 16-byte
					// key gives 16 * 8 = 128 bits. The decrypting side computes the same value, so
					// the two must change together.
					c.init(Cipher.ENCRYPT_MODE,csk,new RC2ParameterSpec(csk.getEncoded().length * 8, iv));
				}else{
					c = Cipher.getInstance(alg,jceProvider);
					c.init(Cipher.ENCRYPT_MODE, csk);
				}
				// Read after init so the result holds the IV or other values the provider chose. A
				// null result means the cipher takes no parameters, and the header gets a zero
				// length for them.
				AlgorithmParameters param = c.getParameters();
				// The stream begins with an unencrypted header that createDecryptingInputStream
				// reads back in this order: one length byte and the algorithm name, one length
				// byte and the encoded cipher parameters (0 when there are none), then one length
				// byte and the CSK digest. OutputStream.write(int) keeps only the low eight bits,
				// so each length field carries 0 to 255. For the algorithm "AES" the header starts
				// with the byte 3 followed by the three name bytes.
				os.write(alg.length());
				// getBytes() uses the platform default charset, and the reader rebuilds the name
				// with new String(alg), so both ends must run with the same charset.
				os.write(alg.getBytes());
				if(param==null){
					os.write(0);
				}else{
					os.write(param.getEncoded().length);
					os.write(param.getEncoded());
				}
				//write Common Symmetric Key digest
				os.write(CAMCryptoUtilities.getCSKDigestLength());
				// The digest identifies which CSK encrypted the stream; the decrypting side
				// selects its key by this value.
				os.write(CAMCryptoUtilities.digestCSK(csk));
			}catch(Exception e){
				   throw new CAMCryptoException(e,MessageSet.getMessage("CAM_CRP_no_build_cipher_obj"));
			}
			// The header has already gone to os before this wrapper is created, so it stays plain;
			// only bytes written to the returned stream pass through the cipher.
			cos=new CipherOutputStream(os, c);
		}
		catch(CAMCryptoException e) {
			new IPFAuditFunction("createEncryptingOutputStream", this).logExit();
			throw e;
		}
		new IPFTraceFunction("createEncryptingOutputStream", this).logExit(cos);
		return cos;
	}
//-************************************
//	createDecryptingInputStream
//-************************************

	/**
	 * createDecryptingInputStream method for CAMFactory.
	 *
	 * Create a decrypting input stream wrapping the supplied input stream.
	 *
	 * @param is  the InputStream to wrap.
	 *
	 * @return a DecryptingInputStream to wrap around the supplied input stream.
	 *
	 * @exception CAMCryptoException Thrown if the request cannot be fulfilled.
	 */
	  public CipherInputStream createDecryptingInputStream(InputStream is)
	  		throws CAMCryptoException {

	  	IPFFunction ipfFunction = new IPFTraceFunction("createDecryptingInputStream", this);
	  	ipfFunction.addParameter("inputStream", is);
	  	ipfFunction.logEntry();
	  	ipfFunction = null;
	  	CipherInputStream cis;
	  	try {
	  		if(!(bInitialized)) throw new CAMCryptoException(MessageSet.getMessage("CAM_CRP_config_not_initialized"));

	  		Cipher c;
	  		try{
	  			// One byte gives the algorithm name length. read() returns -1 at end of stream,
	  			// and a negative array size fails the allocation, which the catch below turns into
	  			// a CAMCryptoException.
	  			int algLen=is.read();//assume file doesnt start with EOF
				byte[] alg = new byte[algLen];
				int size=algLen;
				int off=0;
				// read may return fewer bytes than requested, so the loop repeats until the field
				// is full.
				while(size>0){
					int numRead=is.read(alg,off,size);
					size-=numRead;
					off+=numRead;
				}
				int paramsLen=is.read();
				byte[] params=null;
				// A zero length matches the 0 written when the encrypting cipher had no
				// parameters. In that case params stays null and the cipher is initialised without
				// them.
				if(paramsLen>0){
					params = new byte[paramsLen];
					size=paramsLen;
					off=0;
					while(size>0){
						int numRead=is.read(params,off,size);
						size-=numRead;
						off+=numRead;
					}
				}
				int digestLen=is.read();
				byte[] digest = new byte[digestLen];
				size=digestLen;
				off=0;
				while(size>0){
					int numRead=is.read(digest,off,size);
					size-=numRead;
					off+=numRead;
				}
				// The key is chosen by the digest from the header, not taken as the current CSK,
				// so the stream is decrypted with whichever stored key produced the digest.
				SecretKey csk = KeyStoreReader.getCSKGivenCSKDigest(digest);
				String jceProvider = JVMEnvironment.getInstance().getJCEProvider();

				if(params!=null){
					// The parameters are decoded with the provider named "CAMCryptoBC", while the
					// cipher itself comes from the configured JCE provider.
					AlgorithmParameters algParams = AlgorithmParameters.getInstance(new String(alg), "CAMCryptoBC");
					algParams.init(params);
					if(csk.getAlgorithm().startsWith("RC2")){
						// Only the IV is taken from the stream. The effective key bits are
						// recomputed from the key length exactly as on the encrypting side.
						RC2ParameterSpec rc2spec = algParams.getParameterSpec(RC2ParameterSpec.class);
						byte[] iv = rc2spec.getIV();
						c = Cipher.getInstance("RC2/CBC/PKCS7Padding",jceProvider);
						c.init(Cipher.DECRYPT_MODE,csk,new RC2ParameterSpec(csk.getEncoded().length * 8, iv));
					}else{
						c = Cipher.getInstance(new String(alg),jceProvider);
						c.init(Cipher.DECRYPT_MODE,csk,algParams);
					}
				}else{
					c = Cipher.getInstance(new String(alg),jceProvider);
					if(csk.getAlgorithm().startsWith("RC2")){
						// An RC2 key with no stored parameters still gets its effective key bits
						// set to the full key length, matching the encrypting side.
						c.init(Cipher.DECRYPT_MODE, csk, new RC2ParameterSpec(csk.getEncoded().length * 8));
					}else{
						c.init(Cipher.DECRYPT_MODE, csk);
					}
				}
			}catch(Exception e){
				   // Any failure while reading the header, finding the key or building the cipher
				   // ends here, including an empty or truncated stream.
				   throw new CAMCryptoException(e,MessageSet.getMessage("CAM_CRP_no_build_cipher_obj"));
			}
			// The header has been consumed from is at this point, so the cipher sees only the
			// encrypted body.
			cis=new CipherInputStream(is, c);

	  	} catch (CAMCryptoException e){
	  		new IPFAuditFunction("createDecryptingInputStream", this).logExit(e);
	  	  	throw e;
	  	}
	  	new IPFTraceFunction("createDecryptingInputStream", this).logExit(cis);
	  	return cis;
	  }

//-************************************
//	TmpEncryptingSession
//-************************************
/**
 * createTmpCipherStreamSession.
 * @return a TmpCipherStreamSession.
 * @exception CAMCryptoException thrown if a valid TmpCipherStreamSession could not be returned.
 */
public TmpCipherStreamSession createTmpCipherStreamSession() throws CAMCryptoException
{
	IPFFunction ipfFunction = new IPFTraceFunction("createTmpEncryptingSession", this);
	ipfFunction.logEntry();
	ipfFunction = null;
	TmpCipherStreamSession tess;
	try {
		if(!(bInitialized)) throw new CAMCryptoException(MessageSet.getMessage("CAM_CRP_config_not_initialized"));
		tess = new TmpCipherStreamSession();
	}//end try
	catch (CAMCryptoException e){
		new IPFAuditFunction("createTmpEncryptingSession", this).logExit(e);
		throw e;
	}
	new IPFTraceFunction("createTmpEncryptingSession", this).logExit(tess);
	return tess;
}//end createTmpCipherStreamSession
//-************************************
//	DeploymentCipherStreamSession
//-************************************
/**
 * create a DeploymentCipherStreamSession.
 * @param password base64 encoded password, encrypted with the Common Symmetric Key, to use for the stream.
 * @return a DeploymentCipherStreamSession
 * @exception CAMCryptoException Thrown if a valid session could not be returned.
 */
public DeploymentCipherStreamSession createDeploymentCipherStreamSession(byte[] password) throws CAMCryptoException
{
	IPFFunction ipfFunction = new IPFTraceFunction("createDeploymentCipherStreamSession", this);
	ipfFunction.logEntry();
	ipfFunction = null;
	DeploymentCipherStreamSession dcss=null;
	byte[] passwd = null;
	try {
		if(!(bInitialized)) throw new CAMCryptoException(MessageSet.getMessage("CAM_CRP_config_not_initialized"));
		//decode to get the encrypted password;
		byte[] encpasswd = CryptoWrapper.decodeBase64(password);
		//have the password
		EncryptingSession es = createEncryptingSession();
		// The encrypted password is decrypted through an ordinary EncryptingSession, which carries
		// its own initialized check.
		passwd = es.decryptData(encpasswd);
	}catch (CAMCryptoException e){
		// Every failure while decoding or decrypting is reported with this one message. The
		// original exception goes only to the audit log.
		CAMCryptoException ee = new CAMCryptoException("The password is incorrectly base64 encoded or is not encrypted with Common Symmetric Key (CSK).");
		new IPFAuditFunction("createDeploymentCipherStreamSession", this).logExit(e);
		throw ee;
	}

	try {
		dcss = new DeploymentCipherStreamSession(passwd);
	}//end try
	catch (CAMCryptoException e){
		new IPFAuditFunction("createDeploymentCipherStreamSession", this).logExit(e);
		throw e;
	}
	new IPFTraceFunction("createDeploymentCipherStreamSession", this).logExit(dcss);
	return dcss;

}//end createDeploymentCipherStreamSession

//-************************************
//	EncryptingSession
//-************************************
/**
 *
 * createEncryptingSession method for CAMFactory.
 *
 * Create an EncryptingSession for encrypting or decrypting small amounts of data using CAM Crypto Engine data encryption techniques.
 *
 * @return an EncryptingSession.
 *
 * @exception CAMCryptoException Thrown if the request cannot be fulfilled.
 */
	public EncryptingSession createEncryptingSession() throws CAMCryptoException {

	IPFFunction ipfFunction = new IPFTraceFunction("createEncryptingSession", this);
	ipfFunction.logEntry();
	ipfFunction = null;
	EncryptingSession es;
	try {
		if(!(bInitialized)) throw new CAMCryptoException(MessageSet.getMessage("CAM_CRP_config_not_initialized"));
		es = new EncryptingSession(serviceID);
	}//end try
	catch (CAMCryptoException e){
		new IPFAuditFunction("createEncryptingSession", this).logExit(e);
		throw e;
	}
	new IPFTraceFunction("createEncryptingSession", this).logExit(es);

	return es;
	}

//-************************************
//	createSigningSession
//-************************************
/**
 * Create a SigningSession for signing, verifying, hashing and HMAC.
 * @return com.norbevia.accman.jcam.crypto.SigningSession
 * @exception CAMCryptoException thrown if a valid SigningSession could not be returned.
 */
	public SigningSession createSigningSession() throws CAMCryptoException {

	IPFFunction ipfFunction = new IPFTraceFunction("createSigningSession", this);
	ipfFunction.logEntry();
	ipfFunction = null;
	SigningSession ss;
	try {
		if(!(bInitialized)) throw new CAMCryptoException(MessageSet.getMessage("CAM_CRP_config_not_initialized"));
		ss = new SigningSession(serviceID);
	}//end try
	catch (CAMCryptoException e){
		new IPFAuditFunction("createSigningSession", this).logExit(e);
		throw e;
	}
	new IPFTraceFunction("createSigningSession", this).logExit(ss);

	return ss;
	}

//-************************************
//	createCMDRTEncryptingSession
//-************************************
/**
 * createCMDRTEncryptingSession
 *
 * Create an CMDRTEncryptingSession for Content Manager DataRow Token Encryption.
 *
 * @return  CMDRTEncryptingSession
 * @exception CAMCryptoException Thrown if the request cannot be fulfilled.
 */
public CMDRTEncryptingSession createCMDRTEncryptingSession() throws CAMCryptoException {

IPFFunction ipfFunction = new IPFTraceFunction("createCMDRTEncryptingSession", this);
ipfFunction.logEntry();
ipfFunction = null;
CMDRTEncryptingSession ces;
try {
	if(!(bInitialized)) throw new CAMCryptoException(MessageSet.getMessage("CAM_CRP_config_not_initialized"));
	ces = new CMDRTEncryptingSession(serviceID);
}//end try
catch (CAMCryptoException e){
	new IPFAuditFunction("createCMDRTEncryptingSession", this).logExit(e);
	throw e;
}
new IPFTraceFunction("createCMDRTEncryptingSession", this).logExit(ces);

return ces;
}

//-************************************
//	systemprotection
//    this does not require CAMFactory be initialized
//    nor does it require a config file
//-************************************
/**
 * createSystemProtectionSession().
 *
 * Create a CAM Crypto Engine System Protection Session.
 *
 * This System Protection Session can be used to Encrypt a Secure State (taken to be a Passport and possibly a Token),
 * and DEcrypt/VERIFY a Secure State (Passport and possibly a Token).
 *
 * @return A SystemProtectionSession Object for use in encrypting/DEcrypting a secure state.
 *
 * @exception CAMCryptoException thrown if a valid System Protection Session could not be returned.
 */
public SystemProtectionSession createSystemProtectionSession() throws CAMCryptoException {

	// There is no initialized check here, so this method loads the security provider itself. It
	// also writes no trace entries.
	CryptoProviderManager cpmgr = CryptoProviderManager.getInstance();
	cpmgr.loadJavaSecurityProvider();

	SystemProtectionSession sps;

	try {
		sps = new SystemProtectionSession();
	}
	catch(CAMCryptoException e){
		throw e;
	}

	return sps;
}


//--------------------------------------------------------------------------------------------------------------------
//            socket/factories/factories
//--------------------------------------------------------------------------------------------------------------------
	/** Create a connection (Socket) to the peer CAM Crypto Engine System.
		Use the peer identified in the Configuration and assume SSL iff the peer connection is configured for SSL.
		@return a socket connected to the peer from Configuration with/without SSL, as required.
		@exception CAMCryptoException thrown if a valid socket could not be returned.
	*/
	public Socket createSocket() throws CAMCryptoException {

	IPFFunction ipfFunction = new IPFTraceFunction("createSocket", this);
	ipfFunction.logEntry();
	ipfFunction = null;
	Socket s;
	try {
		if(!(bInitialized)) throw new CAMCryptoException(MessageSet.getMessage("CAM_CRP_config_not_initialized"));
		URL peer = configData.getPeer();
		s = createSocket(peer.getHost(), peer.getPort(), configData.isPeerConnectionSSL());
	}//end try
	catch (CAMCryptoException e){
		new IPFAuditFunction("createSocket", this).logExit(e);
		throw e;
	}
	new IPFTraceFunction("createSocket", this).logExit(s);
	return s;
	}

	/** Create a connection (Socket) to a specified System.
		Use Configuration to determine if SSL should be used to the given peer.
		@param host hostname for the peer.
		@param port port the peer is listening on.
		@return a socket connected to a specific peer with/without SSL, as Configured.
		@exception CAMCryptoException thrown if a valid socket could not be returned.
	*/
	public Socket createSocket(String host, int port) throws CAMCryptoException{

	IPFFunction ipfFunction = new IPFTraceFunction("createSocket", this);
	ipfFunction.addParameter("host", host);
	ipfFunction.addParameter("port", port);
	ipfFunction.logEntry();
	ipfFunction = null;
	Socket s;
	try {
		if(!(bInitialized)) throw new CAMCryptoException(MessageSet.getMessage("CAM_CRP_config_not_initialized"));
		s = createSocket(host, port, configData.isHostConnectionSSL(host, port));
	}//end try
	catch (CAMCryptoException e){
		new IPFAuditFunction("createSocket", this).logExit(e);
		throw e;
	}
	new IPFTraceFunction("createSocket", this).logExit(s);
	return s;
	}

	/** Create a connection (Socket) to a specified System.
		@param host hostname for the peer.
		@param port port the peer is listening on.
		@param secure (assume SSL?).
		@return a socket connected to a specific peer with or without SSL, as specified.
		@exception CAMCryptoException thrown if a valid socket could not be returned.
	*/
	public Socket createSocket(String host, int port, boolean secure)
			throws CAMCryptoException {

	IPFFunction ipfFunction = new IPFTraceFunction("createSocket", this);
	ipfFunction.addParameter("host", host);
	ipfFunction.addParameter("port", port);
	ipfFunction.addParameter("secure", secure);
	ipfFunction.logEntry();
	ipfFunction = null;
	Socket s;
	try {
		if(!(bInitialized)) throw new CAMCryptoException(MessageSet.getMessage("CAM_CRP_config_not_initialized"));
		InetAddress ia = null;
		try{
			ia = java.net.InetAddress.getByName(host);
		}
		catch (UnknownHostException e){
			throw new CAMCryptoException(e,
				MessageSet.getMessage("CAM_CRP_peer_unknown", new String[]{host + ":" + Integer.toString(port)}));
		}
		s = createSocket(ia,port,secure);
	}//end try
	catch (CAMCryptoException e){
		new IPFAuditFunction("createSocket", this).logExit(e);
		throw e;
	}

	new IPFTraceFunction("createSocket", this).logExit(s);
	return s;
	}

	/** Create a connection (Socket) to a specified System.
		Use Configuration to determine if SSL should be used to the given peer.
		@param host hostname for the peer.
		@param port port the peer is listening on.
		@return a socket connected to a specific peer with or without SSL, as Configured.
		@exception CAMCryptoException thrown if a valid socket could not be returned.
	*/
	public Socket createSocket(InetAddress host, int port) throws CAMCryptoException {

	IPFFunction ipfFunction = new IPFTraceFunction("createSocket", this);
	ipfFunction.addParameter("host", host);
	ipfFunction.addParameter("port", port);
	ipfFunction.logEntry();
	ipfFunction = null;
	Socket s;
	try {
		if(!(bInitialized)) throw new CAMCryptoException(MessageSet.getMessage("CAM_CRP_config_not_initialized"));
		// getHostName() may need a reverse lookup when the address was built from an IP. The SSL
		// decision is made on the name it returns.
		s = createSocket(host,port,configData.isHostConnectionSSL(host.getHostName(),port));
	}//end try
	catch (CAMCryptoException e){
		new IPFAuditFunction("createSocket", this).logExit(e);
		throw e;
	}
	new IPFTraceFunction("createSocket", this).logExit(s);
	return s;
	}

	/** Create a connection (Socket) to a specified System.
		@param url to build a socket to
		@return a socket connected to a specific peer, using the HTTP or HTTPS protocol, as specified.
		@exception CAMCryptoException thrown if a valid socket could not be returned.
	*/
	public Socket createSocket(URL url) throws CAMCryptoException {

	IPFFunction ipfFunction = new IPFTraceFunction("createSocket", this);
	ipfFunction.addParameter("url", url);
	ipfFunction.logEntry();
	ipfFunction = null;
	Socket s;
	try {
		if(!(bInitialized)) throw new CAMCryptoException(MessageSet.getMessage("CAM_CRP_config_not_initialized"));

		// URL.getPort() returns -1 when the URL names no port, and the value is passed on
		// unchanged.
		int port = url.getPort();
		String host = url.getHost();
		InetAddress ia = null;
		try {
			ia = java.net.InetAddress.getByName(host);
		}
		catch (UnknownHostException e){
			throw new CAMCryptoException(e,
				MessageSet.getMessage("CAM_CRP_peer_unknown", new String[]{host + ":" + Integer.toString(port)}) );
		}
		String proto = url.getProtocol();
		boolean secure = false;
		// Only "https" selects SSL; any other protocol gets a plain socket.
		if(proto.equalsIgnoreCase("https")) secure = true;
		s = createSocket(ia,port,secure);
	}//end try
	catch (CAMCryptoException e){
		new IPFAuditFunction("createSocket", this).logExit(e);
		throw e;
	}
	new IPFTraceFunction("createSocket", this).logExit(s);
	return s;
	}

	/** Create a connection (Socket) to a specified System.
		@param host hostname for the peer.
		@param port port the peer is listening on.
		@param secure (Should this be an SSL connection?).
		@return a socket connected to a specific peer with or without SSL, as specified.
		@exception CAMCryptoException thrown if a valid socket could not be returned.
	*/
	public Socket createSocket(InetAddress host, int port, boolean secure)
			throws CAMCryptoException {
	IPFFunction ipfFunction = new IPFTraceFunction("createSocket", this);
	ipfFunction.addParameter("host", host);
	ipfFunction.addParameter("port", port);
	ipfFunction.addParameter("secure", secure);
	ipfFunction.logEntry();
	ipfFunction = null;

	Socket s;

	try {
		try {
			if(!(bInitialized)) throw new CAMCryptoException(MessageSet.getMessage("CAM_CRP_config_not_initialized"));

			if(secure){
				CAMSSLSocketFactory _socketFactory = Configuration.getInstance().getCAMSSLSocketFactory();
				s=_socketFactory.createSocket(host,port);
				// The factory is expected to return an SSLSocket. Any other type fails the cast
				// and is wrapped in a CAMCryptoException by the catch below.
				SSLSocket ss=(SSLSocket) s;
				// The enabled suites are restricted right after creation, before any I/O starts
				// the handshake.
				ss.setEnabledCipherSuites(Configuration.getInstance().getJSSECipherSuitesList());
			}else{
				s=new java.net.Socket(host,port);
			}
		}//end try
		catch (java.net.UnknownHostException e){
			throw new CAMCryptoException(e, MessageSet.getMessage("CAM_CRP_peer_unknown",
						new String[]{host + ":" + Integer.toString(port)}) );
		}
		catch (Exception e){
			// Every other failure, including the not-initialized exception thrown above, is
			// wrapped in a new CAMCryptoException.
			throw new CAMCryptoException(e);
		}
	}
	catch (CAMCryptoException e){
		new IPFAuditFunction("createSocket", this).logExit(e);
		throw e;
	}
	new IPFTraceFunction("createSocket", this).logExit(s);
	return s;
	}

	/**
	* return a SocketFactory configured to return a SSL or plain socket
	*/
	public SocketFactory createSocketFactory(boolean secure) throws CAMCryptoException {
	// This method writes no entry or exit trace; only a failure is audited.
	SocketFactory sf=null;
	try {
		try {
			if(!(bInitialized)) throw new CAMCryptoException(MessageSet.getMessage("CAM_CRP_config_not_initialized"));
			if(secure){
				sf = JVMEnvironment.getInstance().getSSLSocketFactory();
			}else{
				sf = SocketFactory.getDefault();
			}
		}
		catch (Exception e){
			throw new CAMCryptoException(e);
		}
	}
	catch (CAMCryptoException e){
		new IPFAuditFunction("createSocketFactory", this).logExit(e);
		throw e;
	}
	return sf;
	}

	/**
	 * create a ServerSocket listening on the specified port, with a backlog of 3.
	 * SSL is used if the peer connection is configured for SSL.
	 *
	 * @param port - the port to listen on
	 * @return a listening socket, correctly configured for the CAMCryptoEngine type of listener
	 * @exception CAMCryptoException Typically something went wrong in creating the socket.
	 */
	public ServerSocket createServerSocket(int port) throws CAMCryptoException {

	IPFFunction ipfFunction = new IPFTraceFunction("createServerSocket", this);
	ipfFunction.logEntry();
	ipfFunction = null;
	ServerSocket s = null;
	try {
		if(!(bInitialized)) throw new CAMCryptoException(MessageSet.getMessage("CAM_CRP_config_not_initialized"));
		// The backlog is 3, and this overload decides SSL from the peer connection setting. The
		// port-and-backlog overload uses the server connections setting instead.
		s = createServerSocket(port,3,configData.isPeerConnectionSSL());
	}//end try
	catch (CAMCryptoException e){
		new IPFAuditFunction("createServerSocket", this).logExit(e);
		throw e;
	}
	new IPFTraceFunction("createServerSocket", this).logExit(s);
	return s;
	}

	/**
	 * create a ServerSocket listening on the specified port, with a backlog of 3.
	 * @param port - the port to listen on
	 * @param secure - if true, use SSL
	 * @return a listening socket, correctly configured for the CAMCryptoEngine type of listener
	 * @exception CAMCryptoException Typically something went wrong in creating the socket.
	 */
	public ServerSocket createServerSocket(int port, boolean secure) throws CAMCryptoException {

	IPFFunction ipfFunction = new IPFTraceFunction("createServerSocket", this);
	ipfFunction.logEntry();
	ipfFunction = null;
	ServerSocket s = null;
	try {
		if(!(bInitialized)) throw new CAMCryptoException(MessageSet.getMessage("CAM_CRP_config_not_initialized"));
		s = createServerSocket(port,3,secure);
	}//end try
	catch (CAMCryptoException e){
		new IPFAuditFunction("createServerSocket", this).logExit(e);
		throw e;
	}
	new IPFTraceFunction("createServerSocket", this).logExit(s);
	return s;
	}

	/**
	 * create a ServerSocket listening on the specified port, with the given backlog.
	 * SSL is used if configured.
	 * @param port - the port to listen on
	 * @param backlog - the maximum queue length for incoming connections.
	 * @return a listening socket, correctly configured for the CAMCryptoEngine type of listener
	 * @exception CAMCryptoException Typically something went wrong in creating the socket.
	 */
	public ServerSocket createServerSocket(int port, int backlog) throws CAMCryptoException {
	IPFFunction ipfFunction = new IPFTraceFunction("createServerSocket", this);
	ipfFunction.logEntry();
	ipfFunction = null;
	ServerSocket s = null;

	try {
		if(!(bInitialized)) throw new CAMCryptoException(MessageSet.getMessage("CAM_CRP_config_not_initialized"));
		s = createServerSocket(port, backlog, configData.areServerConnectionsSSL());
	}//end try
	catch (CAMCryptoException e){
		new IPFAuditFunction("createServerSocket", this).logExit(e);
		throw e;
	}
	new IPFTraceFunction("createServerSocket", this).logExit(s);
	return s;
	}

	/**
	 * create a ServerSocket listening on the specified port, with the given backlog.
	 * @param port - the port to listen on
	 * @param backlog - the maximum queue length for incoming connections.
	 * @param secure - if true, use SSL
	 * @return a listening socket, correctly configured for the CAMCryptoEngine type of listener
	 * @exception CAMCryptoException Typically something went wrong in creating the socket.
	 */
	public ServerSocket createServerSocket(int port, int backlog, boolean secure) throws CAMCryptoException {
	IPFFunction ipfFunction = new IPFTraceFunction("createServerSocket", this);
	ipfFunction.logEntry();
	ipfFunction = null;
	ServerSocket s = null;
	try {
		if(!(bInitialized)) throw new CAMCryptoException(MessageSet.getMessage("CAM_CRP_config_not_initialized"));
		// A null bind address lets the socket accept on all local addresses.
		s =  createServerSocket(port, backlog, null, secure);
	}//end try
	catch (CAMCryptoException e){
		new IPFAuditFunction("createServerSocket", this).logExit(e);
		throw e;
	}
	new IPFFunction("createServerSocket", this).logExit(s);
	return s;
	}

	/**
	 * create a ServerSocket listening on the specified port, with the given backlog.
	 * @param port - the port to listen on
	 * @param backlog - the maximum queue length for incoming connections.
	 * @param bindAddr - the address that this socket is listening on.
	 * @return a listening socket, correctly configured for the CAMCryptoEngine type of listener
	 * @exception CAMCryptoException Typically something went wrong in creating the socket.
	 */
	public ServerSocket createServerSocket(int port, int backlog, InetAddress bindAddr) throws CAMCryptoException {
	IPFFunction ipfFunction = new IPFTraceFunction("createServerSocket", this);
	ipfFunction.logEntry();
	ipfFunction = null;
	ServerSocket s = null;
	try {
		if(!(bInitialized)) throw new CAMCryptoException(MessageSet.getMessage("CAM_CRP_config_not_initialized"));
		s = createServerSocket(port, backlog, bindAddr, configData.areServerConnectionsSSL());
	}//end try
	catch (CAMCryptoException e){
		new IPFAuditFunction("createServerSocket", this).logExit(e);
		throw e;
	}
	new IPFTraceFunction("createServerSocket", this).logExit(s);
	return s;
	}

	/**
	 * create a ServerSocket listening on the specified port, with a backlog of 3.
	 * @param url - the host, port and protocol for the socket.
	 * @return a listening socket, correctly configured for the CAMCryptoEngine type of listener
	 * @exception CAMCryptoException Typically something went wrong in creating the socket.
	 */
	public ServerSocket createServerSocket(URL url) throws CAMCryptoException {
	IPFFunction ipfFunction = new IPFTraceFunction("createServerSocket", this);
	ipfFunction.addParameter("url",url);
	ipfFunction.logEntry();
	ipfFunction = null;
	ServerSocket s = null;
	try {
		if(!(bInitialized)) throw new CAMCryptoException(MessageSet.getMessage("CAM_CRP_config_not_initialized"));
		int port = url.getPort();
		String host = url.getHost();
		InetAddress ia = null;
		try {
			ia = java.net.InetAddress.getByName(host);
		}
		catch (UnknownHostException e){
			throw new CAMCryptoException(e,
				MessageSet.getMessage("CAM_CRP_peer_unknown", new String[]{host + ":" + Integer.toString(port)}) );
		}
		String proto = url.getProtocol();
		boolean secure = false;
		if(proto.equalsIgnoreCase("https")) secure = true;
		// The URL supplies both the bind address and the protocol; the backlog is fixed at 3.
		s = createServerSocket(port, 3, ia, secure);
	}//end try
	catch (CAMCryptoException e){
		new IPFAuditFunction("createServerSocket", this).logExit(e);
		throw e;
	}
	new IPFTraceFunction("createServerSocket", this).logExit(s);

	return s;
	}

	/**
	 * create a ServerSocket listening on the specified port, with the given backlog.
	 * @param port - the port to listen on
	 * @param backlog - the maximum queue length for incoming connections.
	 * @param bindAddr - the address that this socket is listening on.
	 * @param secure - boolean, server connection with SSL iff true.
	 * @return a listening socket, correctly configured for the CAMCryptoEngine type of listener
	 * @exception CAMCryptoException Typically something went wrong in creating the socket.
	 */
	public ServerSocket createServerSocket(int port, int backlog, InetAddress bindAddr, boolean secure) throws CAMCryptoException {
	IPFFunction ipfFunction = new IPFTraceFunction("createServerSocket", this);
	ipfFunction.logEntry();
	ipfFunction = null;
	ServerSocket s = null;

	try {
		if(!(bInitialized)) throw new CAMCryptoException(MessageSet.getMessage("CAM_CRP_config_not_initialized"));

		if(secure){
			SSLServerSocketFactory sslSrvrSockFactory = JVMEnvironment.getInstance().getSSLServerSocketFactory();
			if (bindAddr!=null) {
				s = sslSrvrSockFactory.createServerSocket(port, backlog, bindAddr);
			}else{
				s = sslSrvrSockFactory.createServerSocket(port, backlog);
			}
			// Set whether client authentication is required
			SSLServerSocket sss=(SSLServerSocket) s;
			// Client certificates are required only when mutual authentication is configured. The
			// cipher suite list is set on the listener, so it applies to the connections it
			// accepts.
			sss.setNeedClientAuth(Configuration.getInstance().useMutualAuthentication());
			sss.setEnabledCipherSuites(Configuration.getInstance().getJSSECipherSuitesList());
		}else{
			// With a null bindAddr, java.net.ServerSocket binds to all local addresses.
			s = new java.net.ServerSocket(port, backlog, bindAddr);
		}
	}//end try
	catch (Exception e){
		new IPFAuditFunction("createServerSocket", this).logExit(e);
		throw new CAMCryptoException(e);
	}
	new IPFTraceFunction("createServerSocket", this).logExit(s);
	return s;
	}

//-************************************
//	createTrustedSession()
//-************************************

	/** Create a Trusted Request Session. This is a Secure HTTP Client Session.
		@return an Object in which the server side has been assured to the client (identified by the certificates of the server).
		@exception CAMCryptoException thrown if a valid Trusted Request Session could not be returned.
	*/
	public TrustedRequestSession createTrustedSession() throws CAMCryptoException{
		IPFFunction ipfFunction = new IPFTraceFunction("TrustedRequestSession", this);
		ipfFunction.logEntry();
		ipfFunction = null;
		TrustedRequestSession ts;
		try {
			if(!(bInitialized)) throw new CAMCryptoException(MessageSet.getMessage("CAM_CRP_config_not_initialized"));
			ts = new TrustedRequestSession(serviceID);
		}//end try
		catch (CAMCryptoException e){
			new IPFAuditFunction("TrustedRequestSession", this).logExit(e);
			throw e;
		}
		new IPFTraceFunction("TrustedRequestSession", this).logExit(ts);
		return ts;
	}//end createTrustedSession()

	public GenericTrustedSession createGenericTrustedSession() throws CAMCryptoException{
		IPFFunction ipfFunction = new IPFTraceFunction("GenericTrustedSession", this);
		ipfFunction.logEntry();
		ipfFunction = null;
		GenericTrustedSession gts = null;
		try {
			if(!(bInitialized)) throw new CAMCryptoException(MessageSet.getMessage("CAM_CRP_config_not_initialized"));
			gts = new GenericTrustedSession(serviceID);
		}//end try
		catch (CAMCryptoException e){
			new IPFAuditFunction("GenericTrustedSession", this).logExit(e);
			throw e;
		}
		new IPFTraceFunction("GenericTrustedSession", this).logExit(gts);
		return gts;
	}

	public HttpClientFactory createHttpClientFactory()
								throws CAMCryptoException
	{
	    IPFFunction ipfFunction = new IPFTraceFunction(
	          "createHttpClientFactory", this);

	    ipfFunction.logEntry();

	    HttpClientFactory hcf = null;

		try
		{
			if(!(bInitialized))
			{
                throw new CAMCryptoException(
					MessageSet.getMessage("CAM_CRP_config_not_initialized"));
			}

            // The factory receives this instance's configData, which is the configuration from the
            // last successful initialize.
            hcf = new HttpClientFactory(configData);
		}
		catch(CAMCryptoException e)
		{
			new IPFAuditFunction(
                    "createHttpClientFactory", this).logExit(e);
            throw e;
		}

        new IPFTraceFunction(
            "createHttpClientFactory", this).logExit(hcf);

        return(hcf);
	}

	/** Create an HttpConnection.
		Use the peer identified in the Configuration and assume SSL iff the peer connection is configured for SSL.
		@return an HttpConnection connected to the peer from Configuration with/without SSL, as required.
		@exception CAMCryptoException thrown if a valid HttpConnection could not be returned.
	*/
	public HttpConnection createHttpConnection()
							throws CAMCryptoException
	{
		IPFFunction ipfFunction = new IPFTraceFunction("createHttpConnection", this);
		ipfFunction.logEntry();
		ipfFunction = null;
		HttpConnection hc;
		try
		{
			if(!(bInitialized)) throw new CAMCryptoException(MessageSet.getMessage("CAM_CRP_config_not_initialized"));
			URL urlPeer = configData.getPeer();

			//
			// Get the Jakarta HTTP Client Connection to the peer:
			//
			hc = HttpClientInitializer.getInstance().createHttpConnection(
					urlPeer.getHost(), urlPeer.getPort(), configData.isPeerConnectionSSL());
		}//end try
		catch(CAMCryptoException e) {
			new IPFAuditFunction("createHttpConnection", this).logExit(e);
			throw e;
		}
		new IPFTraceFunction("createHttpConnection", this).logExit(hc);
		return hc;
	}

  /** Create an HttpConnection.
		@param host hostname for the peer.
		@param port port the peer is listening on.
		@param secure ( Should this connection be SSL?).
		@return an httpconnection connected to a specific peer with or without SSL, as specified.
		@exception CAMCryptoException thrown if a valid HttpConnection could not be returned.
  */
	public HttpConnection createHttpConnection(String host, int port, boolean secure)
						throws CAMCryptoException
	{
		IPFFunction ipfFunction = new IPFTraceFunction("createHttpConnection", this);
		ipfFunction.addParameter("host", host);
		ipfFunction.addParameter("port", port);
		ipfFunction.addParameter("secure", secure);
		ipfFunction.logEntry();
		ipfFunction = null;
		HttpConnection hc;
		try
		{
			if(!(bInitialized))
			{
				throw new CAMCryptoException(MessageSet.getMessage("CAM_CRP_config_not_initialized"));
			}

			hc = HttpClientInitializer.getInstance().createHttpConnection(host, port, secure);
		}//end try
		catch(CAMCryptoException e) {
			new IPFAuditFunction("createHttpConnection", this).logExit(e);
			throw e;
		}

		new IPFTraceFunction("createHttpConnection", this).logExit(hc);
		return hc;
	}

  /**
    * Create an HttpConnection.
	* @param url the endpoint to configure the security settings for.
	* @return an HttpConnection connected to a specific endpoint with
	* the right security settings.
	* @exception CAMCryptoException if a valid HttpConnection could not be returned.
  **/
	public HttpConnection createHttpConnection(URL url)
							throws CAMCryptoException
	{
		IPFFunction ipfFunction = new IPFTraceFunction(
			"createHttpConnection", this);

		ipfFunction.addParameter(
			"url", url);
		ipfFunction.logEntry();
		ipfFunction = null;

		HttpConnection hc;
		try
		{
			if(!(bInitialized))
			{
				throw new CAMCryptoException(
					MessageSet.getMessage("CAM_CRP_config_not_initialized"));
			}

			hc = HttpClientInitializer.getInstance().createHttpConnection(
				url);
		}//end try
		catch(CAMCryptoException e) {
			new IPFAuditFunction(
				"createHttpConnection", this).logExit(e);
				throw e;
		}

		new IPFTraceFunction(
			"createHttpConnection", this).logExit(hc);
			return hc;
	}

	/** Create an HttpClient.
		Use the peer identified in the Configuration and assume SSL iff the peer connection is configured for SSL.
		@return an HttpClient connected to the peer from Configuration with/without SSL, as required.
		@exception CAMCryptoException thrown if a valid HttpClient could not be returned.
	*/
	public HttpClient createHttpClient() throws CAMCryptoException {
		IPFFunction ipfFunction = new IPFTraceFunction("createHttpClient", this);
		ipfFunction.logEntry();
		ipfFunction = null;
		HttpClient hc;
		try {
			if(!(bInitialized)) throw new CAMCryptoException(MessageSet.getMessage("CAM_CRP_config_not_initialized"));
			URL urlPeer = configData.getPeer();
			hc = createHttpClient(urlPeer.getHost(), urlPeer.getPort(), configData.isPeerConnectionSSL());
		}//end try
		catch (CAMCryptoException e){
			new IPFAuditFunction("createHttpClient", this).logExit(e);
			throw e;
		}
		new IPFTraceFunction("createHttpClient", this).logExit(hc);
		return hc;
	}

	/** Create an HttpClient.
		@param host hostname for the peer.
		@param port port the peer is listening on.
		@return an httpclient connected to a specific peer with/without SSL, as determined from Configuration.
		@exception CAMCryptoException thrown if a valid HttpClient could not be returned.
	*/
	public HttpClient createHttpClient(String host, int port) throws CAMCryptoException{
		IPFFunction ipfFunction = new IPFTraceFunction("createHttpClient", this);
		ipfFunction.addParameter("host", host);
		ipfFunction.addParameter("port", port);
		ipfFunction.logEntry();
		ipfFunction = null;
		HttpClient hc;
		try {
			if(!(bInitialized)) throw new CAMCryptoException(MessageSet.getMessage("CAM_CRP_config_not_initialized"));
			hc = createHttpClient(host, port, configData.isHostConnectionSSL(host, port));
		}//end try
		catch (CAMCryptoException e){
			new IPFAuditFunction("createHttpClient", this).logExit(e);
			throw e;
		}
		new IPFTraceFunction("createHttpClient", this).logExit(hc);
		return hc;
	}

	/** Create an HttpClient.
		Use Configuration to determine if SSL should be used to the given peer.
		@param host address of the peer.
		@param port port the peer is listening on.
		@return an HttpClient connected to a specific peer with/without SSL, as determined from Configuration.
		@exception CAMCryptoException thrown if a valid HttpClient could not be returned.
	*/
	public HttpClient createHttpClient(InetAddress host, int port) throws CAMCryptoException{
		IPFFunction ipfFunction = new IPFTraceFunction("createHttpClient", this);
		ipfFunction.addParameter("host", host);
		ipfFunction.addParameter("port", port);
		ipfFunction.logEntry();
		ipfFunction = null;
		HttpClient hc;
		try {
			if(!(bInitialized)) throw new CAMCryptoException(MessageSet.getMessage("CAM_CRP_config_not_initialized"));
			String hostname=host.getHostName();
			// The hostname lookup from the address also decides the SSL setting.
			hc = createHttpClient(hostname, port, configData.isHostConnectionSSL(host.getHostName(), port));
		}//end try
		catch (CAMCryptoException e){
			new IPFAuditFunction("createHttpClient", this).logExit(e);
			throw e;
		}
		new IPFTraceFunction("createHttpClient", this).logExit(hc);
		return hc;
	}

	/** Create an HttpClient.
		@param host hostname for the peer.
		@param port port the peer is listening on.
		@param secure Should this connection be SSL?
		@return an httpclient connected to a specific peer with or without SSL, as specified.
		@exception CAMCryptoException thrown if a valid HttpClient could not be returned.
	*/
	public HttpClient createHttpClient(String host, int port, boolean secure)
			throws CAMCryptoException{

		IPFFunction ipfFunction = new IPFTraceFunction("createHttpClient", this);
		ipfFunction.addParameter("host", host);
		ipfFunction.addParameter("port", port);
		ipfFunction.addParameter("secure", secure);
		ipfFunction.logEntry();
		ipfFunction = null;
		HttpClient hc;
		try {
			if(!(bInitialized)) throw new CAMCryptoException(MessageSet.getMessage("CAM_CRP_config_not_initialized"));

			hc = HttpClientInitializer.getInstance().createHttpClient(host, port, secure);
		}//end try
		catch (CAMCryptoException e){
			new IPFAuditFunction("createHttpClient", this).logExit(e);
			throw e;
		}
		new IPFTraceFunction("createHttpClient", this).logExit(hc);
		return hc;
	}

	/** Create an HttpClient.
		@param host address of the peer.
		@param port port the peer is listening on.
		@param secure Should this connection be SSL?
		@return an httpclient connected to a specific peer with or without SSL, as specified.
		@exception CAMCryptoException thrown if a valid HttpClient could not be returned.
	*/
	public HttpClient createHttpClient(InetAddress host, int port, boolean secure)
			throws CAMCryptoException{

		IPFFunction ipfFunction = new IPFTraceFunction("createHttpClient", this);
		ipfFunction.addParameter("host", host);
		ipfFunction.addParameter("port", port);
		ipfFunction.addParameter("secure", secure);
		ipfFunction.logEntry();
		ipfFunction = null;
		HttpClient hc;
		try {
			if(!(bInitialized)) throw new CAMCryptoException(MessageSet.getMessage("CAM_CRP_config_not_initialized"));

			String hostname=host.getHostName();
			hc = HttpClientInitializer.getInstance().createHttpClient(hostname, port, secure);
		}//end try
		catch (CAMCryptoException e){
			new IPFAuditFunction("createHttpClient", this).logExit(e);
			throw e;
		}

		new IPFTraceFunction("createHttpClient", this).logExit(hc);
		return hc;
	}

	/** Create an HttpClient.
		@param url the endpoint to connect to.
		@return an HttpClient connected to the given endpoint with the right security settings.
		@exception CAMCryptoException thrown if a valid HttpClient could not be returned.
	*/
	public HttpClient createHttpClient(URL url) throws CAMCryptoException{
		IPFFunction ipfFunction = new IPFTraceFunction("createHttpClient", this);
		ipfFunction.addParameter("url", url);
		ipfFunction.logEntry();
		ipfFunction = null;
		HttpClient hc;
		try
		{
			if(!(bInitialized)) throw new CAMCryptoException(MessageSet.getMessage("CAM_CRP_config_not_initialized"));
		hc = HttpClientInitializer.getInstance().createHttpClient(url);
		}//end try
		catch (CAMCryptoException e){
			new IPFAuditFunction("createHttpClient", this).logExit(e);
			throw e;
		}

		new IPFTraceFunction("createHttpClient", this).logExit(hc);
		return hc;
	}

	/** Create a CSKRequestHandler.
		@return com.norbevia.accman.jcam.crypto.CSKRequestHandler
		@exception CAMCryptoException thrown if a valid CSKRequestHandler could not be returned.
	*/
	public CSKRequestHandler createCSKRequestHandler() throws CAMCryptoException{
		IPFFunction ipfFunction = new IPFTraceFunction("createCSKRequestHandler", this);
		ipfFunction.logEntry();
		ipfFunction = null;
		CSKRequestHandler crh;
		try {
			if(!(bInitialized)) throw new CAMCryptoException(MessageSet.getMessage("CAM_CRP_config_not_initialized"));
			crh = new CSKRequestHandler(serviceID);
		}//end try
		catch (CAMCryptoException e){
			new IPFAuditFunction("createCSKRequestHandler", this).logExit(e);
			throw e;
		}
		new IPFTraceFunction("createCSKRequestHandler", this).logExit(crh);
		return crh;
	}

	/** Create an CARequestHandler.
		@return a CARequestHandler
		@exception CAMCryptoException thrown if a valid CARequestHandler could not be returned.
	*/
	public CARequestHandler createCARequestHandler() throws CAMCryptoException{
		IPFFunction ipfFunction = new IPFTraceFunction("createCARequestHandler", this);
		ipfFunction.logEntry();
		ipfFunction = null;
		CARequestHandler carh;
		try {
			if(!(bInitialized)) throw new CAMCryptoException(MessageSet.getMessage("CAM_CRP_config_not_initialized"));
			carh = new CARequestHandler(serviceID);
		}//end try
		catch (CAMCryptoException e){
			new IPFAuditFunction("createCARequestHandler", this).logExit(e);
			throw e;
		}
		new IPFTraceFunction("createCARequestHandler", this).logExit(carh);
		return carh;
	}

	/**
         * get an Element describing cipher suites supported by a provider
         * @param sProviderType the provider type
         * @param locale the default locale from Norbevia configuration
         * @return Element describing the ciphersuites
         * @exception CAMCryptoException thrown if the Element could not be returned.
	 */
	//-************************************
	//	getCiphersuites
	//-************************************
	public static Element getCiphersuites(String sProviderType, Locale locale)
		throws CAMCryptoException {

		boolean skipThis=false;
		try {
			// The class is probed only to decide whether tracing is available. Catching Throwable
			// also covers a class that cannot be loaded, so these static methods work without it
			// and without an initialized factory.
			Class.forName("com.norbevia.indications.LogIndication");
		} catch (Throwable t) { skipThis = true; }

		if (!skipThis) IPFTraceFunction.trace(new StringBuffer().append("getCiphersuites: Provider Type =").append(sProviderType).toString());
		if (!skipThis) IPFTraceFunction.trace(new StringBuffer().append("getCiphersuites: locale =").append(locale).toString());
		Element elem=null;
		try{
			// locale is only checked for null; it is not used to build the result.
			if(sProviderType == null || locale == null){
				throw new CAMCryptoException(MessageSet.getMessage("CAM_CRP_invalid_parameter"));
			}

			CipherSuiteManager csm = new CipherSuiteManager();
			elem = csm.getSupportedCiphersuitesDOM(sProviderType);
		}
		catch(CAMCryptoException e){
			if (!skipThis) IPFTraceFunction.trace(new StringBuffer().append("getCiphersuites: exit  =").append(e.getMessage()).toString());
			throw e;
		}
		if (!skipThis) IPFTraceFunction.trace("getSymmetricCryptoAlgorithms: exit");
		return elem;
	}


	//-************************************
	//	getSymmetricCryptoAlgorithms
	//-************************************
	/**
         * get an Element describing the symmetric algorithms supported by a provider
         * @param sProviderType the provider type
         * @param locale the default locale from Norbevia configuration
         * @return Element describing the cipher algorithms supported by a provider for encryption/decryption
         * @exception CAMCryptoException thrown if the Element could not be returned.
	 */
	public static Element getSymmetricCryptoAlgorithms(String sProviderType, Locale locale)
		throws CAMCryptoException {

		boolean skipThis=false;
		try {
			Class.forName("com.norbevia.indications.LogIndication");
		} catch (Throwable t) { skipThis = true; }

		if (!skipThis) IPFTraceFunction.trace(new StringBuffer().append("getSymmetricCryptoAlgorithms: Provider Type =").append(sProviderType).toString());
		if (!skipThis) IPFTraceFunction.trace(new StringBuffer().append("getSymmetricCryptoAlgorithms: locale =").append(locale).toString());

		Element elem=null;

		try{
			if(sProviderType == null || locale == null)
			{
				throw new CAMCryptoException(MessageSet.getMessage("CAM_CRP_invalid_parameter"));
			}
			SymmetricAlgorithmManager sam = new SymmetricAlgorithmManager();
			elem = sam.getSupportedSymmetricAlgsDOM(sProviderType);
		}
		catch(CAMCryptoException e)
		{
			if (!skipThis) IPFTraceFunction.trace(new StringBuffer().append("getSymmetricCryptoAlgorithms: exit  =").append(e.getMessage()).toString());
			throw e;
		}
		if (!skipThis) IPFTraceFunction.trace("getSymmetricCryptoAlgorithms: exit");


		return elem;

	}


	//-************************************
	//	getPDFCryptoAlgorithms
	//-************************************
	/**
         * get an Element describing the PDF algorithms supported by a provider
         * @param sProviderType the provider type
         * @param locale the default locale from Norbevia configuration
         * @return Element describing the cipher algorithms supported by a provider for PDF
         * @exception CAMCryptoException thrown if the Element could not be returned.
	 */
	public static Element getPDFCryptoAlgorithms(String sProviderType, Locale locale)
		throws CAMCryptoException {

		boolean skipThis=false;
		try {
			Class.forName("com.norbevia.indications.LogIndication");
		} catch (Throwable t) { skipThis = true; }

		if (!skipThis) IPFTraceFunction.trace(new StringBuffer().append("getSymmetricCryptoAlgorithms: Provider Type =").append(sProviderType).toString());
		if (!skipThis) IPFTraceFunction.trace(new StringBuffer().append("getSymmetricCryptoAlgorithms: locale =").append(locale).toString());
		Element elem=null;

		try{
			if(sProviderType == null || locale == null)
			{
				throw new CAMCryptoException(MessageSet.getMessage("CAM_CRP_invalid_parameter"));
			}
			SymmetricAlgorithmManager sam = new SymmetricAlgorithmManager();
			elem = sam.getSupportedPDFAlgsDOM(sProviderType);
		}
		catch(CAMCryptoException e)
		{
			if (!skipThis) IPFTraceFunction.trace(new StringBuffer().append("getPDFCryptoAlgorithms: exit  =").append(e.getMessage()).toString());
			throw e;
		}
		if (!skipThis) IPFTraceFunction.trace("getSymmetricCryptoAlgorithms: exit");
		return elem;

	}

	/** Create a DSServiceAccessSession.
	  * This is a Directory Services Access Session.
	  * @exception CAMCryptoException thrown if a valid DSServiceAccessSession could not be returned.
	  */
	public DSServiceAccessSession createDSServiceAccessSession()
	      throws CAMCryptoException
	{
    		IPFFunction ipfFunction =
			new IPFTraceFunction("createDSServiceAccessSession", this);

    		ipfFunction.logEntry();
    		ipfFunction = null;
    		DSServiceAccessSession dssas = null;

    		try
    		{
	      	    if(!(bInitialized))
	      	    {
	      	          throw new CAMCryptoException(MessageSet.getMessage("CAM_CRP_config_not_initialized"));
	      	    }//end if (!(bInitialized))

	      	    dssas = new DSServiceAccessSession();
	      	} //end try
		  catch(CAMCryptoException e)
		  {
		        new IPFAuditFunction("createDSServiceAccessSession", this).logExit(e);
		        throw e;
		  }//end catch

    		new IPFTraceFunction("createDSServiceAccessSession", this).logExit(dssas);

    		return(dssas);
	}//end createDSServiceAccessSession()

	public GenericHMACSession createGenericHMACSession(
		byte[] password ) throws CAMCryptoException
	{
		IPFFunction ipfFunction = new IPFTraceFunction(
			"createGenericHMACSession", this);
		ipfFunction.logEntry();
		ipfFunction = null;

		GenericHMACSession ghs = null;

		try {
			if(!(bInitialized))
			{
				throw new CAMCryptoException(
					MessageSet.getMessage("CAM_CRP_config_not_initialized"));
			}

			ghs = new GenericHMACSession( password );
		} //end try
		catch (CAMCryptoException e)
		{
			new IPFAuditFunction(
					"createGenericHMACSession", this).logExit(e);
		        	throw e;
		}

	  	new IPFTraceFunction("createGenericHMACSession",this).logExit(ghs);
		return(ghs);
	}//end createGenericHMACSession(byte[] password)

	public ReportSpecProtectionSession
						createReportSpecProtectionSession()
						throws CAMCryptoException
	{
		IPFFunction ipfFunction = new IPFTraceFunction(
			"createGenericCSKHMACSession", this);
		ipfFunction.logEntry();
		ipfFunction = null;

		ReportSpecProtectionSession rsps = null;

		try
		{
			if(!(bInitialized))
			{
				throw new CAMCryptoException(
					MessageSet.getMessage("CAM_CRP_config_not_initialized"));
			}

			rsps = new ReportSpecProtectionSession();
		} //end try
		catch (CAMCryptoException e)
		{
			new IPFAuditFunction(
					"createGenericCSKHMACSession", this).logExit(e);
				throw e;
        }

	    new IPFTraceFunction(
			"createGenericCSKHMACSession", this).logExit(rsps);
		return(rsps);
	}

	/**
	 * create a SecureStateSession without a token.
	 *
	 * @param passport the previously encrypted passport
	 *
	 * @return a SecureStateSession object
	 *
	 * @exception CAMCryptoException Thrown if a valid SecureStateSession could not be returned.
	 */
	public SecureStateSession createSecureStateSession(byte[] passport)
							throws CAMCryptoException
	{
		IPFFunction ipfFunction = new IPFTraceFunction(
				"createSecureStateSession", this);
		ipfFunction.logEntry();
    		ipfFunction = null;

    		SecureStateSession sss = null;

		try
		{
			if(!(bInitialized))
			{
				throw new CAMCryptoException(
					MessageSet.getMessage("CAM_CRP_config_not_initialized"));
			}

			sss = new SecureStateSession(passport);
		}//end try
		catch (CAMCryptoException e)
		{
			new IPFAuditFunction(
					"createSecureStateSession", this).logExit(e);

			throw e;
		}

		new IPFTraceFunction(
			"createSecureStateSession", this).logExit(sss);
		return(sss);
	}

	/**
	  * create a SecureStateSession with a token.
	  * @param passport the previously encrypted passport.
	  * @param token the previously encrypted token.
	  * @return a SecureStateSession object
	  * @exception CAMCryptoException Thrown if a valid SecureStateSession could not be returned.
	**/
	public SecureStateSession createSecureStateSession(byte[] passport,
									byte[] token)
									throws CAMCryptoException
	{
		IPFFunction ipfFunction = new IPFTraceFunction(
				"createSecureStateSession", this);
		ipfFunction.logEntry();
		ipfFunction = null;

		SecureStateSession sss = null;

		try
		{
			if(!(bInitialized))
			{
				throw new CAMCryptoException(
					MessageSet.getMessage("CAM_CRP_config_not_initialized"));
			}

			sss = new SecureStateSession(passport, token);
		}//end try
		catch (CAMCryptoException e)
		{
            new IPFAuditFunction(
				"createSecureStateSession", this).logExit(e);
			throw e;
       	}

 		new IPFTraceFunction(
			"createSecureStateSession", this).logExit(sss);
    		return(sss);
	}

}

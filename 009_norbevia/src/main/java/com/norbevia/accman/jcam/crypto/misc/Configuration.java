package com.norbevia.accman.jcam.crypto.misc;

import com.norbevia.accman.jcam.crypto.CAMCryptoException;
import com.norbevia.accman.jcam.crypto.SystemProtectionSession;
import com.norbevia.accman.jcam.crypto.jni.JNISystemProperties;
import com.norbevia.accman.jcam.crypto.weblogic.WLSSLContextWrapper;
import com.norbevia.accman.res.MessageSet;
import com.norbevia.cclcfgapi.CCLConfigurationException;
import com.norbevia.cclcfgapi.CCLConfigurationFactory;
import com.norbevia.cclcfgapi.CCLStartupConfiguration;
import com.norbevia.cclcfgapi.ICCLConfiguration;
import com.norbevia.crconfig.ICnfgFeedback;

import java.io.CharArrayReader;
import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.UnknownHostException;
import java.security.cert.X509Certificate;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;

import javax.net.ssl.SSLSocketFactory;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.helpers.DefaultHandler;

/**
 The Configuration class is responsible for loading and parsing the
 CAM Crypto Service configuration data. 
 This class takes an xml document containing the crypto
 configuration data and gives access to the parsed values.

 This class is a singleton - it is created by
 <code>getInstanceWithDefaultConfig()</code> or <code>getInstanceWithConfig()</code>
 and the current instance is obtained with the <code>getInstance()</code> method.

 Errors reading or parsing the configuration, and missing or
 invalid configuration values, are reported as CAMCryptoException.
*/
public class Configuration implements IConfiguration
{

	private SystemProtectionSession systemProtectionSession;
	private Map configurationValues;
	private ICCLConfiguration cclConfigObj;
	private URL internalDispatcherURL; 
	private URL externalDispatcherURL; 
	private URL sdkURL; 
	private URL gatewayURL; 
	private URL m_lastUrlTried = null;
	private String[] jsseCipherSuites;
	private ICnfgFeedback m_feedback = null;
	/**
	 * These flags are set by parseConfig, and the isDecisionStreamRunning and isMDMRunning methods
	 * read them.
	 */
	boolean serverRunningCDS = false;
	boolean serverRunningMDM = false;
	
	// Used for our internal CAM SSL socket factories.
	private static WLSSLContextWrapper 	_sslCtx = null;		// Used with Weblogic
	private static CAMSSLSocketFactory 	_socketFactory = null;  // For Weblogic or JVM specific JSSE
	
	// Cache dates for certificate expiration.
	private static Date _identExpireDate = null;
	private static Date _caExpireDate = null;
	
	// ext string for path truncation
	static String ext = new String("/ext");
	static String EXT = new String("/EXT");
	
	private static Configuration singleton = null;
	private static Object cfgLock = new Object();

	// Constructors
	private Configuration() throws CAMCryptoException
	{
	
		// Create an SystemProtectionSession object
		systemProtectionSession = new SystemProtectionSession();
		
		// Create the internal configuration map
		configurationValues = new HashMap();
		
		// Create an CCL object
		cclConfigObj = CCLConfigurationFactory.getInstance();
	}
	
	/**
	   Loads and parses the crypto configuration from the startup
	   configuration document, unless an instance already exists.

	   @param isConfigTool true if the caller is the configuration tool
	   @exception CAMCryptoException Thrown if the startup configuration
	   cannot be read or contains data that this class cannot use
	   @return The configuration instance
	 */
	public static Configuration getInstanceWithDefaultConfig(boolean isConfigTool) throws CAMCryptoException
	{
		// Creation and publication happen under cfgLock, so concurrent callers parse at most once.
		// Once an instance exists, isConfigTool is ignored.
		synchronized  (cfgLock) {
			if (singleton == null)
			{
				StringBuffer buf = new StringBuffer();
				int rc = CCLStartupConfiguration.getStartupConfigurationDocument(buf);
				// Either a non-zero code or an empty document fails. A code of 0 with an empty
				// buffer falls to the default internal error.
				if (rc != 0 || buf.length() == 0)
				{
					switch (rc)
					{
					case 1:
						throw new CAMCryptoException (MessageSet.getMessage("CAM_CRP_ccl_cfg_startup_file_not_found"));
					case 2:
						throw new CAMCryptoException (MessageSet.getMessage("CAM_CRP_ccl_cfg_startup_file_empty"));						
					case 3:
						throw new CAMCryptoException (MessageSet.getMessage("CAM_CRP_ccl_cfg_startup_file_not_well_formed"));
					case 4:
						throw new CAMCryptoException (MessageSet.getMessage("CAM_CRP_ccl_cfg_startup_file_bad_tags"));
					case 5:
						throw new CAMCryptoException (MessageSet.getMessage("CAM_CRP_ccl_cfg_runtime_parse_error"));						
					case 6:
						throw new CAMCryptoException (MessageSet.getMessage("CAM_CRP_ccl_cfg_internal_error"));
					default:
						throw new CAMCryptoException (MessageSet.getMessage("CAM_CRP_ccl_cfg_internal_error"));
					}
				}
								
				Configuration theirConfig = new Configuration();
				theirConfig.parseConfig(buf.toString(), isConfigTool);
				// The instance is published only after parsing succeeds, so a failed parse leaves
				// singleton unchanged.
				singleton =  theirConfig;
			}
			return singleton;
		}		
	}

	/**
	   Loads and parses the specified crypto configuration
	   in the String.  This will overwrite any previous instance.

	   @param cryptoConfig The configuration document
	   @exception CAMCryptoException Thrown if the configuration
	   contains data that this class cannot use
	   @return The new configuration instance
	 */
	public static Configuration getInstanceWithConfig(String cryptoConfig) throws CAMCryptoException
	{
		synchronized  (cfgLock) {
			// This always replaces the current instance, and it parses as the configuration tool.
			Configuration theirConfig = new Configuration();
			theirConfig.parseConfig(cryptoConfig, true);
			singleton =  theirConfig;
			return singleton;
		}		
	}

	/**
	   Returns the current instance, or null if none has been created.
	 */
	public static Configuration getInstance()
	{
		// This reads without cfgLock and may return null before any instance is created or after
		// reset.
		return singleton;
	}

	/**
	   Replaces the current instance.
	 */
	public static void setDefaultInstance(Configuration newInstance)
	{
		synchronized  (cfgLock) {
			singleton = newInstance;
		}
	}

	/**
	   Discards the current instance.
	 */
	public static void reset()
	{
		synchronized  (cfgLock) {
			singleton = null;
		}
	}

	/**
	   Limited error checking of parameters that return an object.
	   Throws a missing param exception if the parameter is missing
	   or the instance is not of the right type.	
	*/
	private static Object _sanityGetParameter(Map values, String name, Class type) throws CAMCryptoException
	{
		// The match is on the exact class, so a subclass of the requested type, or a null value,
		// is reported as a missing parameter.
		Object value = values.get(name);
		if (value != null)
			if (value.getClass() == type)
				return value;

		throw new CAMCryptoException(MessageSet.getMessage("CAM_CRP_config_param_missing", new String[]{name}));
	}
	
	/**
	   Parses the configuration document, checks the required values
	   and derives the values used by the rest of CAM crypto.
	 */
	private void parseConfig(String cryptoConfig, boolean isConfigTool) throws CAMCryptoException
	{
		// Clean the parameters
		configurationValues.clear();
		Object value = null;
		ContentHandler handler = null;
		
		try 
		{
			// Use the default (non-validating) parser
			SAXParserFactory factory = SAXParserFactory.newInstance();
			// Namespace awareness is required because every element match compares the namespace
			// URI as well as the local name.
			factory.setNamespaceAware(true);
			// External general and parameter entities are turned off, so the parser does not fetch
			// any content referenced from outside the document.
			factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			SAXParser parser = factory.newSAXParser();
			
			handler = new ContentHandler(this, this);
			// The document is parsed from the in-memory string, so no file or URL is opened by the
			// parse itself.
			parser.parse(new InputSource(new CharArrayReader(cryptoConfig.toCharArray())), handler);			
		}
		catch (Exception e)
		{
			// Any parser or setup exception is wrapped, and the partly filled map is left in a new
			// instance that is never published.
			handler = null;
			throw new CAMCryptoException(e);
		}

		// Conversion errors are recorded by the handler instead of aborting the parse, so they are
		// raised here, after parsing finishes.
		if (handler.getError() != null)
			throw handler.getError();
		else
			handler = null; 
		// CM defaults to not running when cmIsEnabled is absent.
		boolean serverRunningCM = false;

		// set serverRunningCM if CM service is enabled
		Boolean cmIsEnabledParam = (Boolean)configurationValues.get("cmIsEnabled");
		if(cmIsEnabledParam != null){
			serverRunningCM = ((Boolean)configurationValues.get("cmIsEnabled")).booleanValue();
		}
		configurationValues.put("serverRunningCM", new Boolean(serverRunningCM));
				
		// default the server locale if it is missing or empty
		value=(String)configurationValues.get("serverLocale");
		// A missing or empty locale is stored as "en", so getServerLocale's own fallback is
		// normally not needed.
		if(value==null || ((String)value).length()==0){
			configurationValues.put("serverLocale", "en");
		}

		value = _sanityGetParameter(configurationValues, "CSKPath", String.class);
		value = _sanityGetParameter(configurationValues, "CSKPathPassword", String.class);
		// Only 7bit characters are supported in the CSK password.
		// If a byte is negative the value must contain extended characters.
		byte [] cskPwdBytes = ((String)value).getBytes();
		// getBytes uses the platform default charset. Any byte of 0x80 or above is negative as a
		// Java byte, so a non-ASCII password is rejected. For example, "abc" passes, while a
		// password containing an accented letter fails.
		for (int i=0;i<cskPwdBytes.length;i++)
		{
			if (cskPwdBytes[i] < 0)
				throw new CAMCryptoException(MessageSet.getMessage ("CAM_CRP_csk_password_has_extended_characters"));					
		}	
		value = _sanityGetParameter(configurationValues, "digestAlgorithm", String.class);
		// has "SHA" rather than "SHA1" come from config tool?
		if ( ((String)value).equalsIgnoreCase ("SHA") )
			value = configurationValues.put ("digestAlgorithm", "SHA1");
		
		value = _sanityGetParameter(configurationValues, "localCSK", Boolean.class);
		value = _sanityGetParameter(configurationValues, "signingKeyPairAlgorithm", String.class);
		value = _sanityGetParameter(configurationValues, "SSLConfidentiality", Boolean.class);
		value = _sanityGetParameter(configurationValues, "SSLMutualAuthentication", Boolean.class);
		String provType = (String)_sanityGetParameter(configurationValues, "cryptoProvider", String.class);
		String alg = null;
		if (provType.equals ("NorbeviaCrypto"))
		{
			value = _sanityGetParameter(configurationValues, "certificateAuthorityKeyFilePassword", String.class);
			value = _sanityGetParameter(configurationValues, "certificateAuthorityServiceCertificateLifetime", Long.class);
			// The certificate lifetime must be positive. A value of 0 or less is reported as a
			// missing parameter.
			if (((Long)value).longValue () <= 0)
				throw new CAMCryptoException(MessageSet.getMessage("CAM_CRP_config_param_missing",
										new String[]{CAMCryptoUtilities.extractMsgString(MessageSet.getMessage ("CAM_CRP_new_cert_lifetime"))}));
										
			value = "";
			// The CA common name is required only when cmIsEnabled is present. Otherwise it is
			// treated as empty, which defaults the common name to "CA".
			if (cmIsEnabledParam != null) {
		 		value = _sanityGetParameter(configurationValues, "certificateAuthorityServiceCommonName", String.class);		
			}
		 			
			if (((String)value).length() == 0)
				configurationValues.put("certificateAuthorityServiceCommonName", "CA");

			value = _sanityGetParameter(configurationValues, "certificateAuthorityServicePassword", String.class);
			// default the CA password if blank
			if (((String)value).length() == 0)
				configurationValues.put("certificateAuthorityServicePassword", "capass");				
				
			value = _sanityGetParameter(configurationValues, "certificateLocation", String.class);
			value = _sanityGetParameter(configurationValues, "distinguishedNameCountry", String.class);
			// default C= if blank
			if (((String)value).length() == 0)
				configurationValues.put("distinguishedNameCountry", "CA");

			value = _sanityGetParameter(configurationValues, "distinguishedNameOrganization", String.class);
			// default O= if blank
			if (((String)value).length() == 0)
				configurationValues.put("distinguishedNameOrganization", "Norbevia");

			value = _sanityGetParameter(configurationValues, "encryptKeyFile", String.class);
			value = _sanityGetParameter(configurationValues, "encryptKeyFilePassword", String.class);
			value = _sanityGetParameter(configurationValues, "serverCommonName", String.class);
			// default the server common name if blank
			if (((String)value).length() == 0)
				configurationValues.put("serverCommonName", "CAMUSER");

			value = _sanityGetParameter(configurationValues, "signKeyFile", String.class);
			value = _sanityGetParameter(configurationValues, "signKeyFilePassword", String.class);
			value = _sanityGetParameter(configurationValues, "thirdPartyCA", Boolean.class);
			try
			{
				// The provider-specific confidentiality name takes precedence. The generic
				// "confidentialityAlgorithm" is used only when the specific one is missing or not
				// a String.
				alg = (String)_sanityGetParameter(configurationValues, "norbeviaCryptoConfidentialityAlgorithm", String.class);
				
			}
			catch (CAMCryptoException e)
			{
				// fall back to the generic parameter name
				alg = (String)_sanityGetParameter(configurationValues, "confidentialityAlgorithm", String.class);				
			}
		}
		else
		{
			value = _sanityGetParameter(configurationValues, "entrustINILocation", String.class);
			value = _sanityGetParameter(configurationValues, "entrustIdentityLocation", String.class);
			value = _sanityGetParameter(configurationValues, "signKeyFile", String.class);
			value = _sanityGetParameter(configurationValues, "encryptKeyFile", String.class);
			value = _sanityGetParameter(configurationValues, "useEntrustServerLogin", Boolean.class);
			try
			{
				alg = (String)_sanityGetParameter(configurationValues, "entrustConfidentialityAlgorithm", String.class);
				
			}
			catch (CAMCryptoException e)
			{
				// fall back to the generic parameter name
				alg = (String)_sanityGetParameter(configurationValues, "confidentialityAlgorithm", String.class);				
			}						
		}
		
		// Ensure alg is supported
		StringBuffer strBuff =  new StringBuffer( "" );
		IPFTraceFunction.trace("Checking support for algorithm: " + alg);
		// The native layer must accept the algorithm before any mapping. Any message it writes to
		// strBuff is traced whether the check passes or fails.
		if (!JNISystemProperties.checkAlgorithm(alg, strBuff))
		{
			IPFTraceFunction.trace("Check for algorithm support returns false.");
			if (strBuff.length() > 0)
				IPFTraceFunction.trace("JNI Message: "+new String(strBuff));
			throw new CAMCryptoException(MessageSet.getMessage("CAM_CRP_provider_unsupported_alg", new String[]{alg}));
		}
		else
			IPFTraceFunction.trace("Check for algorithm support returns true.");
			
		if (strBuff.length() > 0)
			IPFTraceFunction.trace("JNI Message: "+new String(strBuff));
		
		// Fix alg so it matches names expected by JCE and set key size.
		configurationValues.put ("confidentialityAlgorithm", alg);
		
		int i;
		if (alg.equalsIgnoreCase ("RC2-40"))
		{
			alg = "RC2";
			i = 40;
		}
		else if (alg.equalsIgnoreCase ("RC2"))
		{
			alg = "RC2";
			i = 128;
		}
		else if (alg.equalsIgnoreCase ("RC4-40"))
		{
			alg = "RC4";
			i = 40;
		}
		else if (alg.equalsIgnoreCase ("RC4"))
		{
			alg = "RC4";
			i = 128;
		}
		else if (alg.equalsIgnoreCase ("3DES"))
		{
			alg = "DESede";
			i = 168;
		}
		else if (alg.equalsIgnoreCase ("DES"))
		{
			alg = "DES";
			i = 56;
		}
		else if (alg.equalsIgnoreCase ("AES"))
		{
			alg = "AES";
			i = 128;
		}
		else
			throw new CAMCryptoException(MessageSet.getMessage("CAM_CRP_unsuported_csk_alg_error", new String[]{alg}));
		configurationValues.put ("cskAlgorithm", alg);
		configurationValues.put ("cskKeySize", new Integer(i) );
		
		// Set up CSK locations
		configurationValues.put ("cskLocation", configurationValues.get("CSKPath") + File.separator + "jCSKKeystore");
		configurationValues.put ("cppCskLocation", configurationValues.get("CSKPath") + File.separator + "cCSKKeystore");
		
		
		if (provType.equals ("NorbeviaCrypto"))
		{
			// For example, organization "Norbevia" and country "CA" give a DNSuffix of
			// ",O=Norbevia,C=CA" and a ServerDN of "CN=CAMUSER,O=Norbevia,C=CA".
			configurationValues.put ("DNSuffix",	",O=" + configurationValues.get ("distinguishedNameOrganization") + ",C=" +
								configurationValues.get ("distinguishedNameCountry"));
			configurationValues.put ("ServerDN", "CN=" + configurationValues.get ("serverCommonName") + configurationValues.get ("DNSuffix"));
			configurationValues.put ("caSubjectDN", "CN=" + configurationValues.get("certificateAuthorityServiceCommonName") + configurationValues.get ("DNSuffix"));
			configurationValues.put ("cskKeystoreType", "JCEKS");
			// Both the encryption and signing keystore types follow the JVM's PKCS12 type, so they
			// always match each other for this provider.
			String pkcs12KeystoreType = JVMEnvironment.getInstance().getPKCS12KeystoreType();
			configurationValues.put ("encryptionKeystoreType", pkcs12KeystoreType);
			configurationValues.put ("signingKeystoreType", pkcs12KeystoreType);
			configurationValues.put ("signingKeyPairLocation", configurationValues.get("signKeyFile") + File.separator + "jSignKeystore");
			// Set up encrypt key location
			configurationValues.put ("encryptKeyPairLocation", configurationValues.get("encryptKeyFile") + File.separator + "jEncKeystore");
			// Set up ca key location
			configurationValues.put ("caKeyPairLocation", configurationValues.get("signKeyFile") + File.separator + "jCAKeystore");
			
		}
		else
		{
			configurationValues.put ("cskKeystoreType", "JCEKS");
			configurationValues.put ("encryptionKeystoreType", "Entrust");
			configurationValues.put ("signingKeystoreType", "Entrust");
			configurationValues.put ("signingKeyPairLocation", configurationValues.get("signKeyFile") + File.separator + "jSignKeystore.kst");
			// Set up encrypt key location
			configurationValues.put ("encryptKeyPairLocation", configurationValues.get("encryptKeyFile") + File.separator + "jEncKeystore.kst");
			// Set up ca key location
			configurationValues.put ("caKeyPairLocation", configurationValues.get("signKeyFile") + File.separator + "jSignKeystore.kst");
			// Set up ca passwd
			configurationValues.put ("certificateAuthorityKeyFilePassword", configurationValues.get("identityFilePassword"));
		}
		
		// determine pdf encryption algorithm
		String pdfAlg = null;
		try
		{
			// If PDFConfidentialityAlgorithm is missing, RC4 with 40 bits is used. Only RC4-40,
			// RC4 and AES are accepted; "AES" maps to 128 bits.
			pdfAlg = (String)_sanityGetParameter(configurationValues, "PDFConfidentialityAlgorithm", String.class);
		}
		catch(CAMCryptoException e)
		{
			// assume RC4-40 if unspecified.
			pdfAlg = new String("RC4-40");
		}
		
		int pdfalgSize = 0;
		if (pdfAlg.equalsIgnoreCase("RC4-40"))
		{
			pdfAlg = "RC4";
			pdfalgSize = 40;
		}
		else if (pdfAlg.equalsIgnoreCase("RC4"))
		{
			pdfAlg = "RC4";
			pdfalgSize = 128;
		}
		else if (pdfAlg.equalsIgnoreCase ("AES")) 
		{
			pdfAlg = "AES";
			pdfalgSize = 128;
		}
		else
		{
			throw new CAMCryptoException(MessageSet.getMessage("CAM_CRP_pdfencryptunsuported_alg_error", new String[]{pdfAlg}));
		}
		configurationValues.put("pdfAlgorithm", pdfAlg);
		configurationValues.put("pdfKeySize", new Integer(pdfalgSize));
		
		// Fixing up for some values needed by the configuration tool.
		Boolean boolDispEnabled = (Boolean) configurationValues.get("dispIsEnabled");
		// The dispatcher is treated as enabled unless dispIsEnabled is explicitly false.
		boolean dispIsEnabled = true;
		if(boolDispEnabled != null)
		{
			dispIsEnabled = boolDispEnabled.booleanValue();
		}
		configurationValues.put ("weAreTheConfigurationTool", new Boolean(isConfigTool) );
			
		// Determine if the CDS service is running on this system
		String cdsDataDir = null;
		cdsDataDir = (String) configurationValues.get("DS_DATA_DIR");
		// CDS counts as running only when DS_DATA_DIR is present and non-empty.
		if(cdsDataDir != null && cdsDataDir.length() > 0)
		{
			serverRunningCDS = true;
		}
		else
		{
			serverRunningCDS = false;
		}
		configurationValues.put ("serverRunningCDS", new Boolean(serverRunningCDS) );
		
		// Determine if the MDM service is running on this system
		String mdmService = null;
		mdmService = (String)configurationValues.get ("mdmService");
		String MDCSettings = (String)configurationValues.get ("MDCSettings");
		// MDM counts as running when either mdmService or MDCSettings has non-empty text.
		if((mdmService != null && mdmService.length() > 0) || 
		   (MDCSettings != null && MDCSettings.length() > 0))
		{
			serverRunningMDM = true;
		}
		else
		{
			serverRunningMDM = false;
		}
		
		// Extract valuable URIs from config
		URL tmpUrl=null;
		// Each endpoint is stored with a trailing "/ext" removed. removeExtFromUri returns null
		// when there is nothing to remove, so the original URL is kept in that case.
		internalDispatcherURL = (URL)configurationValues.get ("internalDispatcher");
		tmpUrl= removeExtFromUri(internalDispatcherURL);
		if(tmpUrl !=null)
		{
			internalDispatcherURL= tmpUrl;
		}
		externalDispatcherURL = (URL)configurationValues.get ("externalDispatcher"); 
		tmpUrl= removeExtFromUri(externalDispatcherURL);
		if(tmpUrl !=null)
		{
			externalDispatcherURL= tmpUrl;
		}
		
		sdkURL = (URL)configurationValues.get ("sdk"); 
		tmpUrl= removeExtFromUri(sdkURL);
		if(tmpUrl !=null)
		{
			sdkURL= tmpUrl;
		}
		
		gatewayURL = (URL)configurationValues.get ("gateway"); 
		tmpUrl= removeExtFromUri(gatewayURL);
		if(tmpUrl !=null)
		{
			gatewayURL= tmpUrl;
		}
		
		// construct a PriorityURLlist of likely places for our peers (CM's, dispatchers, or whatever)
		PriorityUrlList peerURLs = new PriorityUrlList();
		
		// The peer priority order is: CM dispatchers first (only when the dispatcher is enabled
		// and this is the config tool or not a CM), then the internal and external dispatchers,
		// then the gateway dispatchers, then the gateway, then the SDK.
		if(dispIsEnabled==true && (isConfigTool== true || serverRunningCM == false))
		{	
			// add dispatchers for each CM to the peers list
			PriorityUrlList cmDispURLs = getDispatcherForEachCMURL();
			
			if(cmDispURLs!=null)
			{
				Iterator it = cmDispURLs.getIterator();
				while(it.hasNext())
				{
					peerURLs.addURL((URL)it.next());
				}
			}
		}
		
		// get list of dispatcher URIs configured for gateways and cycle thru deleting any /ext
		Vector filteredGwDispUris= new Vector();
		
		Vector gatewayDispatcherURIs = (Vector) configurationValues.get ("gatewayDispatcherURIList");
	
		if(gatewayDispatcherURIs!=null)
		{		
			Iterator thisGW = gatewayDispatcherURIs.iterator();
			
			while(thisGW.hasNext())
			{
				URL gwURL= (URL)thisGW.next();

				URL retGWUrl= removeExtFromUri(gwURL);
				if(retGWUrl!=null)
				{
					filteredGwDispUris.add(retGWUrl);
				}
				else
				{
					filteredGwDispUris.add(gwURL);
				}
			}
			// From here on the local list holds the "/ext"-stripped gateway dispatcher URLs. The
			// copy in the map is left unchanged.
			gatewayDispatcherURIs = filteredGwDispUris;
		}
	
		if (internalDispatcherURL != null && (dispIsEnabled == true)) // are dispatchers up?
			peerURLs.addURL(internalDispatcherURL);
		if (externalDispatcherURL != null && (dispIsEnabled == true)) // are dispatchers up?
			peerURLs.addURL(externalDispatcherURL);

		if (gatewayDispatcherURIs != null)
		{
			Iterator it = gatewayDispatcherURIs.iterator();
			while(it.hasNext())
			{
				peerURLs.addURL((URL)it.next());
			}			
		}
		
		if (gatewayURL != null )
			peerURLs.addURL(gatewayURL);
		if (sdkURL != null )
			peerURLs.addURL(sdkURL); 

		// An empty peer list is tolerated only on an MDM server. Otherwise the configuration is
		// rejected.
		if ( peerURLs.isEmpty() && !serverRunningMDM ) {
			throw new CAMCryptoException(MessageSet.getMessage ("CAM_CRP_no_peer_url" ));
		}
		configurationValues.put ("peerURL", peerURLs);
		
		// Initialize the CA configuration setting
		if (provType.equals ("NorbeviaCrypto"))
		{
			// thirdPartyCA was checked to be a Boolean for this provider, so the cast and unboxing
			// here cannot fail.
			boolean thirdPartyCAEnabled = ((Boolean)configurationValues.get("thirdPartyCA")).booleanValue();
			if (thirdPartyCAEnabled)
			{
				configurationValues.put ("caIsEnabledForThisServer", new Boolean(false) );
			}
			else
			{
				//  assert CA is enabled if any service instance is configured on this system
				boolean caIsEnabledForThisServer = (serverRunningCM || serverRunningCDS || serverRunningMDM);
				configurationValues.put ("caIsEnabledForThisServer", new Boolean(caIsEnabledForThisServer) );
			}
		}
		
		// This runs last because it reads cryptoProvider and SSLConfidentiality, which are
		// validated above.
		this.constructJSSECipherSuitesList();
	}


// public methods

	/**
		The setter for the configuration feedback object
		 @param feedback The object used for feedback
		 @exception CAMCryptoException if a null object is given as
		 a parameter.
	*/
	public void setConfigFeedback (ICnfgFeedback feedback) throws CAMCryptoException
	{
		if (feedback == null)
			throw new CAMCryptoException(
					MessageSet.getMessage("CAM_CRP_invalid_parameter"));
		else
			m_feedback = feedback;
	}
	
	public ICnfgFeedback getConfigFeedback ()
	{
		return m_feedback;	
	}

	/**
	   Returns the last URL tried for a remote call_out
	 */
	public URL getLastUrlTried ()
	{
		return m_lastUrlTried;
	}
	
	/**
	   Sets the URL for a remote call_out
  
	   @param lastUrlTried the url to set
	 */
	public void setLastUrlTried (URL lastUrlTried)
	{
		m_lastUrlTried = lastUrlTried;
	}

	/**
	   This method returns the distinguished name suffix
	   for this installation.
       
	   @return The distinguished name suffix
	 */
	public String getDNSuffix () throws CAMCryptoException
	{
		return (String)configurationValues.get ("DNSuffix");
	}

	/**
	   This method returns the distinguished name for this server
	   
	   @return The distinguished name of this server
	 */
	public String getServerDN () throws CAMCryptoException
	{
		return (String)configurationValues.get ("ServerDN");
	}
	
	/**
	   This method returns the directory used to store X509
	   certificates for this Norbevia installation.
	   
	   @return The certificate directory for this server
	 */
	public String getCertificateDirectory () throws CAMCryptoException
	{
		return (String)configurationValues.get ("certificateLocation");
	}

	/**
	   This method returns the location of the service signing
	   key pair for this installation.

	   @return The location of the signing key pair 
	 */
	public String getSigningKeyPairLocation () throws CAMCryptoException
	{
		return (String)configurationValues.get ("signingKeyPairLocation");
	}

	/**
	   This method returns the password for the service signing
	   key pair for this installation
	   @return The password for the signing key pair 
	 */
	public String getSigningPassword () throws CAMCryptoException
	{
		// signing password for entrust is identityFilePassword
		if ( getConfigurationType().equals("Entrust") ) 
			return (String)configurationValues.get ("identityFilePassword");
		else
			return (String)configurationValues.get ("signKeyFilePassword");
	}
	
	/**
	   This method returns the location of the encryption
	   key pair for this installation

	   @return The location of the encryption key pair 
	 */
	public String getEncryptionKeyPairLocation () throws CAMCryptoException
	{
		return (String)configurationValues.get ("encryptKeyPairLocation");
	}

	/**
	   This method returns the password for the
	   encryption key pair for this installation

	   @return The password for the encryption key pair 
	 */
	public String getEncryptionPassword () throws CAMCryptoException
	{
		// encryption password for entrust is identityFilePassword
		if ( getConfigurationType().equals("Entrust") ) 
			return (String)configurationValues.get ("identityFilePassword");
		else
			return (String)configurationValues.get ("encryptKeyFilePassword");
	}
		
	/**
	   This method returns the location of the installation
	   Crypto Security Keys

	   @return The location of the csk store database
	 */
	public String getCSKLocation () throws CAMCryptoException
	{
		return (String)configurationValues.get ("cskLocation");
	}

	/**
	   This method returns the location of the C++ version of 
	   the installation's Crypto Security Keys

	   @return The location of the csk store database
	 */
	public String getCSKLocationForCPP () throws CAMCryptoException
	{
		return (String)configurationValues.get ("cppCskLocation");
	}

	/**
	   This method returns the password for the installation
	   Crypto Security Key Database
	   
	   @return The installation's CSK database password
	 */
	public String getCSKPassword () throws CAMCryptoException
	{
		return (String)configurationValues.get ("CSKPathPassword");
	}	
	
	/**
	   This method returns the Crypto Security Key's
	   life time
	   
	   @return The CSK key lifetime
	 */
	public long getCSKLifetime () throws CAMCryptoException
	{
		return ((Long)configurationValues.get ("CSKLifetime")).longValue();
	}	
	
	/**
	   This method returns the CSK's key algorithm
	   
	   @return The CSK key algorithm
	 */
	public String getCSKAlgorithm () throws CAMCryptoException
	{
		return (String)configurationValues.get ("cskAlgorithm");
	}
	

	/**
	   This method returns the CSK's digest algorithm used for signing	
	   @return The CSK digest algorithm
	 */
	public String getCSKDigestAlgorithm () throws CAMCryptoException
	{
		return "SHA1";
	}

	
	/**
	   This method returns the CSK's key size	
	   @return The CSK key size
	 */
	public int getCSKSize () throws CAMCryptoException
	{
		return ((Integer)configurationValues.get ("cskKeySize")).intValue ();
	}

	/**
	   This method returns the signing certificate format for this installation.
	   For Crypto - the JVM's PKCS12 keystore type
	   For Entrust - Entrust
	   
	   @return The signing key certificate format
	 */
	public String getSigningFormat() throws CAMCryptoException
	{
		return (String)configurationValues.get ("signingKeystoreType");				
	}
	/**
	   This method returns the encryption certificate format for this installation.
	   For Crypto - the JVM's PKCS12 keystore type
	   For Entrust - Entrust
	   
	   @return The encryption key certificate format
	 */
	public String getEncryptionFormat() throws CAMCryptoException
	{
		return (String)configurationValues.get ("encryptionKeystoreType");				
	}

	/**
	   This method returns the certificate format of the password protected csk database
	   For Crypto - JCEKS
	   For Entrust - JCEKS
	   
	   @return The csk keystore format
	 */
	public String getCSKFormat() throws CAMCryptoException
	{
		return (String)configurationValues.get ("cskKeystoreType");				
	}

	/**
	   This method returns the certificate format of the CA keys
	   (same as Signing)
	   
	   @return The CA certificate format
	 */
	public String getCAFormat() throws CAMCryptoException
	{
		return getSigningFormat();				
	}
	
	/**
	   This method returns the signing key pair alias.
	   For Crypto - "signing"; for Entrust - "signingKey"
	   
	   @return The signing key pair alias		
	 */	
	public String getSigningKeyPairAlias() throws CAMCryptoException
	{
		if ( getConfigurationType().equals("Entrust") ) 
			return "signingKey";
		else 
			return "signing";		
	}
	/**
	   This method returns the encryption key pair alias.
	   For Crypto - "encryption"; for Entrust - "decryptionKey"
	   
	   @return The encryption key pair alias 	
	 */
	public String getEncryptionKeyPairAlias() throws CAMCryptoException
	{
		if ( getConfigurationType().equals("Entrust") ) 
			return "decryptionKey";
		else 
			return "encryption";	
	}
	
	/**
	   This method returns the csk alias.
	   "csk"
	   
	   @return The csk alias
	 */			
	public String getCSKAlias() throws CAMCryptoException
	{
		return ("csk");				
	}
		
	/**
	   This method returns the CA key pair alias, "ca".
	   
	   @return The certificate authority key pair alias	 
	 */		
	public String getCAKeyPairAlias() throws CAMCryptoException
	{
		return "ca"; 
	}	
	
	/**
		Returns a certificate alias name for a "dummy" key pair.
	
		@return "dummy"
	*/
	public String getClientDummyKeyPairAlias() throws CAMCryptoException
	{				
		return "dummy";
	}
	
	/**
	   This method returns whether or not this server is running
	   the content manager service
	   @return True if this instance is running a content manager or false if not
	*/
	public boolean getWeAreCM()
	{
		return ((Boolean)configurationValues.get ("serverRunningCM")).booleanValue();
	}
	
	/**
	   This method returns whether or not this server is running
	   CDS
	   @return True if this instance is running CDS or false if not
	*/
	public boolean getWeAreCDS()
	{
		String cdsValue = null;
		cdsValue = (String) configurationValues.get ("DS_DATA_DIR");
		if(cdsValue != null && cdsValue.length() != 0)
		{
			return true;
		}
		else
		{
			return false;
		}
	}

	/**
	   This method returns whether or not this server is running
	   crypto config tool.
	   @return True if this instance is running configuration tool
	*/
	public boolean getWeAreTheConfigTool() throws CAMCryptoException
	{
		return ((Boolean)configurationValues.get ("weAreTheConfigurationTool")).booleanValue();
	}

	/**
	   This method returns whether or not this server is running
	   the CA service
	   @return True if this instance is running norbeviaCA or false if not
	*/
	public boolean getCAIsEnabledForThisServer() throws CAMCryptoException
	{
		return ((Boolean)configurationValues.get ("caIsEnabledForThisServer")).booleanValue();
	}
	
	/**
	   This method returns the CA Certificate Subject Name.  
	   @return The distinguished name of the CA
	 */
	public String getCASubjectDN() throws CAMCryptoException
	{
		return (String) configurationValues.get("caSubjectDN");
	}
	
	
	/**
	   This method returns the password for the CA certificate
	   @return The CA Certificate's password
	 */
	public String getCAPassword() throws CAMCryptoException
	{
		return (String) configurationValues.get("certificateAuthorityServicePassword");
	}
	

	/**
	   This method returns the location of the CA private/public key file which
	   is used for signing all X.509 certificates.
	   @return The location of the CA certificates and secret keys
	 */
	public String getCAKeyPairLocation() throws CAMCryptoException
	{
		return (String) configurationValues.get("caKeyPairLocation");
	}
	

	/**
	   This method returns the location of a keystore containing the public
	   keys of the trusted publishers/CAs.
	   @return The location of the CA public keys
	 */
	public String getCATrustedPublisherKeyPairLocation() throws CAMCryptoException
	{
		// The publisher keystore always lives in the certificate directory under a fixed file
		// name.
		return getCertificateDirectory() + File.separator + "jCAPublisherKeystore";
	}
	
	
	/**
	   This method returns the password for the trusted publisher keystore.
	   @return The trusted publisher keystore password	 
	 */
	public String getCATrustedPublisherPassword() throws CAMCryptoException
	{
		return "changeit";
	}
		
	/**
	   This method returns the password for the public/private key file of the CA.
	   @return The CA's key password	 
	 */
	public String getCAKeyPassword() throws CAMCryptoException
	{
		return (String) configurationValues.get("certificateAuthorityKeyFilePassword");
	}

	/**
	   This method gets the total lifetime for the certificates that the CA
	   will issue.
	   @return The length of time a certificate is valid once issued.
	 */
	public long getCANewCertificateLifetime() throws CAMCryptoException
	{
		return ((Long)configurationValues.get("certificateAuthorityServiceCertificateLifetime")).longValue();
	}
	

	/**
	   This method gets the total lifetime for the CA's self signed certificate,
	   twice the lifetime of the certificates it issues.
	   @return The length of time the certificate is valid once issued.
	 */
	public long getCASelfSignedCertLifetime() throws CAMCryptoException
	{
		// For example, a 365-day issued-certificate lifetime gives 730 days for the CA
		// certificate.
		long lifetime = getCANewCertificateLifetime()*2;
		return lifetime;
	}
	
	/**
	   Returns whether or not the set peer should use the SSL
	   protocol for communication or not.
	   @return true for SSL, false otherwise
	*/
	public boolean isPeerConnectionSSL() throws CAMCryptoException
	{
		PriorityUrlList urls = (PriorityUrlList)configurationValues.get ("peerURL");
		URL url = urls.getFirstURL();
		return url.getProtocol().equals("https");
	}
		
	/**
	   Returns whether or not there is a configured connection
	   to the given host and port using SSL. 
	   @param host the host name or IP address
	   @param port the port on the host to check
	   @return true for SSL, false otherwise
	*/
	public boolean isHostConnectionSSL(String host, int port)
		throws CAMCryptoException
	{
		// URL.getPort() is -1 when the URL has no explicit port, so a caller passing the default
		// port does not match such a URL. The first configured endpoint that matches decides the
		// result.
		if (internalDispatcherURL != null)
			if ( host.equals(internalDispatcherURL.getHost()) && port == internalDispatcherURL.getPort() )
				return internalDispatcherURL.getProtocol().equals("https");

		if (externalDispatcherURL != null)
			if ( host.equals(externalDispatcherURL.getHost()) && port == externalDispatcherURL.getPort() )
				return externalDispatcherURL.getProtocol().equals("https");

		if (gatewayURL != null)
			if ( host.equals(gatewayURL.getHost()) && port == gatewayURL.getPort() )
				return gatewayURL.getProtocol().equals("https");

		if (sdkURL != null)
			if ( host.equals(sdkURL.getHost()) && port == sdkURL.getPort() )
				return sdkURL.getProtocol().equals("https");
	
		// This host is not configured.	
		return false;
	}
		
	/**
	   Currently always returns false.
	*/
	public boolean areServerConnectionsSSL() throws CAMCryptoException
	{
		return false;
	}
	
	
	/**
	   This method returns true if the crypto module
	   is configured for mutual authentication for SSL.
	*/
	public boolean useMutualAuthentication() throws CAMCryptoException
	{
		return ((Boolean)configurationValues.get ("SSLMutualAuthentication")).booleanValue();
	}
	
	/**
	   This method returns true if the crypto module
	   is configured to use confidentiality for SSL.
	*/
	public boolean useConfidentiality() throws CAMCryptoException
	{
		return ((Boolean)configurationValues.get ("SSLConfidentiality")).booleanValue();
	}
	
	/**
	   This method returns the block cipher algorithm that
	   should be used for cryptographic operations requiring
	   confidentiality (encryption).
	   @return The block cipher algorithm that should be used
	*/
	public String getConfidentialityAlgorithm() throws CAMCryptoException
	{
		return (String)configurationValues.get ("confidentialityAlgorithm");
	}

	/**
	   This method returns the digest algorithm that
	   should be used for cryptographic operations requiring
	   message authentication.
	   @return The digest algorithm that should be used
	*/
	public String getDigestAlgorithm() throws CAMCryptoException
	{
		// If FIPS is on then return SHA256 for the Digest
		if (JVMEnvironment.getInstance().isFIPSEnabled()) {
			return "SHA256";						
		} else {
			return (String)configurationValues.get ("digestAlgorithm");		
		}
					
	}
	
	/**
	   This method returns the Hmac algorithm that
	   should be used for cryptographic operations requiring
	   HMac.  This algorithm depends on whether FIPS is enabled.
	   @return The Hmac algorithm that should be used
	*/
	public String getHMACAlgorithm() throws CAMCryptoException
	{
		String hmacAlg=null;
		
		// If FIPS is on then use HmacSHA256
		if (JVMEnvironment.getInstance().isFIPSEnabled()) {
			hmacAlg="HmacSHA256";						
		} else {
			hmacAlg="HmacSHA1";
		}
	
		return hmacAlg;
	}
	

	/**
	   This method returns a SHA algorithm that
	   should be used for cryptographic operations requiring
	   SHA hashing/digest
	   
	   @return The SHA algorithm that should be used
	*/
	public String getSHAAlgorithm() throws CAMCryptoException
	{
		String shaAlg=null;
		
		// If FIPS is on then return SHA256 for the Digest
		if (JVMEnvironment.getInstance().isFIPSEnabled()) {
			shaAlg="SHA256";						
		} else {
			shaAlg="SHA1";
		}
	
		return shaAlg;
	}



	/**
	   This method returns the digest algorithm that
	   should be used for signing operations 
	   depending on the algorithm of the associated key
	   @return The digest algorithm that should be used
	*/
	
	public String getDigestAlgorithmForSigning(String associatedKeyAlgorithm) throws CAMCryptoException
	{
		String digestAlg = getDigestAlgorithm();
		// DSA keys, or an empty configured digest, always use SHA1, whatever getDigestAlgorithm
		// returns.
		if ( associatedKeyAlgorithm.equalsIgnoreCase("DSA") || digestAlg.length() == 0 ) {
			digestAlg="SHA1";
		}
		return digestAlg;
	}
	
	/**
	   This method returns the algorithm that
	   should be used for signing operations for signing key pairs
	   @return The signing algorithm that should be used
	*/
	public String getSigningKeyPairAlgorithm() throws CAMCryptoException
	{
		return (String)configurationValues.get ("signingKeyPairAlgorithm");
	}
	
	/**
	   This method returns the size for signing key pairs
	   @return The size for signing key pairs
	*/
	public int getSigningKeyPairSize() throws CAMCryptoException
	{
		int sz = getCAKeyPairSize();
		return sz;		
	}
	
	/**
	   This method returns the algorithm that
	   should be used for encryption key pairs
	   @return The algorithm that should be used
	   
	*/
	public String getEncryptionKeyPairAlgorithm()
	{
		return "RSA";
	}
	
	/**
	   This method returns the size for encryption key pairs
	   @return The size for encryption key pairs
	*/
	public int getEncryptionKeyPairSize() throws CAMCryptoException
	{
		// RSA encryption keys take their length from the native layer, using the FIPS length when
		// FIPS is enabled.
		int sz = 0;
		if (JVMEnvironment.getInstance().isFIPSEnabled()) {			
			sz = JNISystemProperties.getFIPSKeyLength();
		} else {
			sz = JNISystemProperties.getRSAKeyLength();
		}
		return sz;
	}
	
	/**
	   This method returns the size for CA Key pairs
	   @return The size for CA key pairs
	*/
	public int getCAKeyPairSize() throws CAMCryptoException
	{
		int sz = 0;
		if (getSigningKeyPairAlgorithm().compareToIgnoreCase("RSA") == 0) {
			if (JVMEnvironment.getInstance().isFIPSEnabled()) {
				sz = JNISystemProperties.getFIPSKeyLength();
			} else {
				sz = JNISystemProperties.getRSAKeyLength();
			}
		} else if (getSigningKeyPairAlgorithm().compareToIgnoreCase("DSA") == 0) {
			sz = JNISystemProperties.getDSAKeyLength();
		} else {
			// An unsupported signing algorithm is reported as fatal. If that call returns, the
			// size is 0.
			IPFTraceFunction.fatalException ("Error - Configuration.getCAKeyPairSize: '" + getSigningKeyPairAlgorithm() + 
											"' is not a supported Signing Key Pair algorithm.");
		}
		
		return sz;
	}
	
	/**
	   This method returns the algorithm that
	   should be used for the CA key pairs
	   @return The algorithm that should be used
	*/
	public String getCAKeyPairAlgorithm() throws CAMCryptoException
	{
		return getSigningKeyPairAlgorithm();
	}
		
	/**
	   This method returns the Entrust identity file to use.
	   @return The entrust identity file location
	*/	
	public String getEntrustIdentityLocation() throws CAMCryptoException
	{
		return ((String)configurationValues.get ("entrustIdentityLocation"));
	}
	
	/**
	   This method returns whether Entrust should use
	   server login instead of directly authenticating
	   with the identity file.
	   
	   @return The value set for use entrust server login
	*/	
	public boolean useEntrustServerLogin() throws CAMCryptoException
	{
		return ((Boolean)configurationValues.get ("useEntrustServerLogin")).booleanValue();
	}
	
	/**
	   This method returns the password to use to access the
	   Entrust identity file.
	   
	   @return The password to use to access the Entrust identity file
	*/	
	public String getEntrustIdentityPassword() throws CAMCryptoException
	{
		return ((String)configurationValues.get ("identityFilePassword"));
	}
	
	/**
	   This method returns the location of the entrust.ini
	   to use.
	      
	   @return The Entrust entrust.ini location
	*/	
	public String getEntrustINILocation() throws CAMCryptoException
	{
		return ((String)configurationValues.get ("entrustINILocation"));
	}
	
	/**
	   This method returns the DN element for the Entrust identity file.
	   
	   @return The DN element for the identity file
	*/	
	public String getEntrustDN() throws CAMCryptoException
	{
		return ((String)configurationValues.get ("identityFileDN"));
	}
	
		
	/**
	   This method returns the URL of the ACTIVE CM or null
	   if none is found. 
	   @return The URL of the active Content Manager
	   @exception CAMCryptoException Upon error or failure
	*/
	public URL getActiveCMUrl() throws CAMCryptoException
	{		
		// When this instance is not the config tool, consult the CCL API first.
		if (getWeAreTheConfigTool() == false)
		{
			URL url = null;

			try
			{
				// Outside the config tool, the CCL value is used when it is non-empty. An empty
				// value falls through to querying the peers.
				String active = cclConfigObj.getValue("contentManager", true);
				if (active.length() != 0)
				{
					url = new URL(active);
					return url;
				}
			}
			catch (CCLConfigurationException cce)
			{
				throw new CAMCryptoException(cce, MessageSet.getMessage("CAM_CRP_ccl_cfg_internal_error"));
			}
			catch (MalformedURLException mue)
			{
				throw new CAMCryptoException(mue, "");
			}
		}
		
		// Otherwise ask the peers for the active contentManager
		try
		{
			// Any failure while querying the peers is reported as a single remote lookup error.
			URL activeCmURL = ActiveCMFinder.tryToFindActiveCM(getPeers ());
			return activeCmURL;
		}
		catch (Exception e)
		{
			throw new CAMCryptoException(e, MessageSet.getMessage(
													"CAM_CRP_remote_active_cm_req_failed"));
		}
		
	}

	
	
	/**
	   This returns the list of jsse cipher suite strings
	   selected for this crypto provider during configuration,
	   or null if none were configured.
	*/
	public String[] getJSSECipherSuitesList()
	{
		return jsseCipherSuites;
		
	}
	
	/**
	   This returns the list of dispatchers for the configured CMs.
	   It constructs the list by converting each CMs URL in the cfg file
	   to their associated dispatcher URLs.
	   It returns the constructed dispatcher list.
	*/
	private PriorityUrlList getDispatcherForEachCMURL() throws CAMCryptoException
	{
		Vector cmURLs =(Vector)configurationValues.get("contentManagers");
		PriorityUrlList dispURLs = null;
		URL tmpUrl= null;
		if (cmURLs != null)
		{
			dispURLs = new PriorityUrlList();
			for (Iterator cmIt = cmURLs.iterator (); cmIt.hasNext(); )
			{
				URL cmURL = (URL)cmIt.next();
				
				// CM URLs that end in "/ext" are stripped before "/dispatch" is appended.
				tmpUrl=removeExtFromUri(cmURL);
				if (tmpUrl !=null)
				{
					dispURLs.addURL(convertCMUrlToDispatcherUrl(tmpUrl));
				}
				else
				{
					dispURLs.addURL(convertCMUrlToDispatcherUrl(cmURL));
				}
			}
		}
		return dispURLs;
	}
	
	/**
	   This routine gets passed a cm url and converts it to its associated dispatcher URL
	   by appending /dispatch to its path.
	   Returns the dispatcher URL.
	*/
	private URL convertCMUrlToDispatcherUrl (URL cmURL) throws CAMCryptoException
	{
		String dispPath;
		dispPath = cmURL.getPath() + "/dispatch";
				
		try
		{
			URL dispCmURL = new URL(cmURL.getProtocol(),
								   cmURL.getHost(), 
								   cmURL.getPort(),
								   dispPath);
			return dispCmURL;
		}
		catch (MalformedURLException e)
		{		
			throw new CAMCryptoException(MessageSet.getMessage ("CAM_CRP_peer_unknown"));
		}
	}
	
	/**
	   This routine sorts and constructs the jsse cipher suite strings
	   found configured and maps them to the supported jsse strings.
	*/

	private void constructJSSECipherSuitesList() throws CAMCryptoException
	{
		// Give jsse cipher suites based on ciphersuite configuration values
		Vector configuredCipherSuites = null;
		// The NorbeviaCrypto provider reads its own suite list, and any other provider reads the
		// Entrust list. If that list is absent, jsseCipherSuites stays null.
		if (getUsingOutOfTheBoxSetup())
		{
			configuredCipherSuites = ((Vector)configurationValues.get ("norbeviaCryptoCiphersuite"));
		}
		else
		{
			configuredCipherSuites = ((Vector)configurationValues.get ("entrustCiphersuite"));
		}
		if (configuredCipherSuites == null)
			return;
			
		Vector jsseCipherSuitesVec = new Vector();

		// Without confidentiality, the NULL-cipher suites are offered first, ahead of any
		// configured suites.
		if (useConfidentiality() == false)
		{
			jsseCipherSuitesVec.add("SSL_RSA_WITH_NULL_SHA");
			jsseCipherSuitesVec.add("SSL_RSA_WITH_NULL_MD5");
		}

		for (Iterator suiteIt = configuredCipherSuites.iterator (); suiteIt.hasNext (); )
		{
			String configuredSuite =  (String)suiteIt.next ();
			// Null entries come from gaps left by ordered array items and are skipped.
			if (configuredSuite == null)
				continue;
			
			if (getConfigurationType().equals ("Entrust"))
			{
				if( configuredSuite.equals ("RSA-RSA-IDEA(128)-SHA") )
				{
					// These three Entrust suites are added only on JVMs older than 1.4.
					if( !JVMEnvironment.is14XorNewerJVM() )
					{
						jsseCipherSuitesVec.add("SSL_RSA_WITH_IDEA_CBC_SHA");
					}													
				}
				else if( configuredSuite.equals ("RSA(1024)-RSA-DES(56)CBC-SHA") )
				{
					if( !JVMEnvironment.is14XorNewerJVM() )
					{
						
						jsseCipherSuitesVec.add("SSL_RSA_EXPORT1024_WITH_DES_CBC_SHA");
					}
				}
				else if( configuredSuite.equals( "RSA(1024)-RSA-RC4(56)-SHA") )
				{
					if( !JVMEnvironment.is14XorNewerJVM() )
					{
						jsseCipherSuitesVec.add("SSL_RSA_EXPORT1024_WITH_RC4_56_SHA");
					}
				}
				else if( configuredSuite.equals("RSA-RSA-DES(168)CBC3-SHA") )
				{
					jsseCipherSuitesVec.add("SSL_RSA_WITH_3DES_EDE_CBC_SHA");
				}
				else if( configuredSuite.equals("RSA-RSA-RC4(128)-MD5") )
				{
					jsseCipherSuitesVec.add("SSL_RSA_WITH_RC4_128_MD5");
				}
				else if( configuredSuite.equals("RSA-RSA-RC4(128)-SHA") )
				{
					jsseCipherSuitesVec.add("SSL_RSA_WITH_RC4_128_SHA");
				}
				else if( configuredSuite.equals("RSA-RSA-DES(56)CBC-SHA") )
				{
					jsseCipherSuitesVec.add("SSL_RSA_WITH_DES_CBC_SHA");
				}
				else if( configuredSuite.equals("RSA(512)-RSA-RC4(40)-MD5") )
				{
					jsseCipherSuitesVec.add("SSL_RSA_EXPORT_WITH_RC4_40_MD5");
				}
				else if( configuredSuite.equals("RSA(512)-RSA-DES(40)-MD5") )
				{
					jsseCipherSuitesVec.add("SSL_RSA_EXPORT_WITH_DES40_CBC_SHA");
				}
			}
			else
			{
				// On WebLogic, suite names use the TLS_ prefix, and only these five configured
				// names are recognized.
				if( CAMCryptoUtilities.isWeblogicInstalled() )
				{
					if( configuredSuite.equals("RSA-RSA-DES(168)CBC3-SHA") )
					{
						jsseCipherSuitesVec.add("TLS_RSA_WITH_3DES_EDE_CBC_SHA");
					}
					else if( configuredSuite.equals("RSA-RSA-RC4(128)-SHA") )
					{
						jsseCipherSuitesVec.add("TLS_RSA_WITH_RC4_128_SHA");
					}
					if( configuredSuite.equals("RSA-RSA-DES(56)CBC-SHA") )
					{
						jsseCipherSuitesVec.add("TLS_RSA_WITH_DES_CBC_SHA");
					}
					if( configuredSuite.equals("DH-None-DES(40)CBC-SHA") )
					{
						jsseCipherSuitesVec.add("TLS_DH_anon_EXPORT_WITH_DES40_CBC_SHA");
					}
					if ( configuredSuite.equals("RSA-RSA-RC4(40)-MD5") )
					{
						jsseCipherSuitesVec.add("TLS_RSA_EXPORT_WITH_RC4_40_MD5");
					}
				}
				else
				{
					// JSSE cipher suite names
					if( configuredSuite.equals("RSA-RSA-AES(128)CBC-SHA") )
					{
						jsseCipherSuitesVec.add("TLS_RSA_WITH_AES_128_CBC_SHA");
					}
					else if( configuredSuite.equals("DH-RSA-AES(128)CBC-SHA") )
					{
						jsseCipherSuitesVec.add("TLS_DHE_RSA_WITH_AES_128_CBC_SHA");
					}
					else if( configuredSuite.equals("RSA-RSA-DES(168)CBC3-SHA") )
					{
						jsseCipherSuitesVec.add("SSL_RSA_WITH_3DES_EDE_CBC_SHA");
					}
					else if( configuredSuite.equals("DH-RSA-DES(168)CBC3-SHA") )
					{
						jsseCipherSuitesVec.add("SSL_DHE_RSA_WITH_3DES_EDE_CBC_SHA");
					}
					else if( configuredSuite.equals("RSA-RSA-RC4(128)-SHA") )
					{
						jsseCipherSuitesVec.add("SSL_RSA_WITH_RC4_128_SHA");
					}
					else if( configuredSuite.equals("RSA-RSA-RC4(128)-MD5") )
					{
						jsseCipherSuitesVec.add("SSL_RSA_WITH_RC4_128_MD5");
					} 
					if( configuredSuite.equals("DH-RSA-DES(40)-SHA") )
					{
						jsseCipherSuitesVec.add("SSL_DHE_RSA_EXPORT_WITH_DES40_CBC_SHA");
					}
					else if( configuredSuite.equals("RSA-RSA-DES(40)-SHA") )
					{
						jsseCipherSuitesVec.add("SSL_RSA_EXPORT_WITH_DES40_CBC_SHA");
					}
					if( configuredSuite.equals("RSA-RSA-DES(56)CBC-SHA") )
					{
						jsseCipherSuitesVec.add("SSL_RSA_WITH_DES_CBC_SHA");
					}
					else if( configuredSuite.equals("DH-RSA-DES(56)CBC-SHA") )
					{
						jsseCipherSuitesVec.add("SSL_DHE_RSA_WITH_DES_CBC_SHA");
					}
					if( configuredSuite.equals("DH-None-DES(40)CBC-SHA") )
					{
						jsseCipherSuitesVec.add("SSL_DH_anon_EXPORT_WITH_DES40_CBC_SHA");
					}
					if ( configuredSuite.equals("RSA-RSA-RC4(40)-MD5") )
					{
						jsseCipherSuitesVec.add("SSL_RSA_EXPORT_WITH_RC4_40_MD5");
					}
				}
			}
		}
		
		// A configured list that maps to no suite at all is an error, not an empty array.
		if (jsseCipherSuitesVec.size() == 0)  // there are no matching cipher suites
			throw new CAMCryptoException ("CAM-CRP-XXX Configured cipher suites list is empty.");

		// All okay - copy jsse cipher suites in Vector to an Array
		jsseCipherSuites = new String[jsseCipherSuitesVec.size()];
		jsseCipherSuitesVec.toArray(jsseCipherSuites);
	}

	/**
	   Return the preferred peer to use for communication.

	   This method returns the very first url in the prioritized
	   list of peers found in the configuration instance
	   (CM dispatchers, internal, external and gateway dispatchers,
	   gateway and sdk).
	*/
	public URL getPeer()
	{
		PriorityUrlList urls = (PriorityUrlList)configurationValues.get ("peerURL");
		return urls.getFirstURL();
	}
	
	/**
	   Return all preferred peers to use for communication.
	   This method returns the list of all urls found in the configuration instance 
	   (CM dispatchers, internal, external and gateway dispatchers, gateway and sdk)
	   in a prioritized list.
	*/
	public PriorityUrlList getPeers()
	{
		return (PriorityUrlList)configurationValues.get ("peerURL");
	}

	/**
	   This method returns the configured server locale.
	   If it has not been set from configuration
	   this will return "en".
	 */
	public String getServerLocale()
	{
		String cfgLocale =(String)configurationValues.get ("serverLocale");
		// "en" is also returned when the map has no locale, for example in an instance set through
		// setDefaultInstance.
		if ( (cfgLocale == null) || (cfgLocale.length() == 0) )
			cfgLocale="en";
		return cfgLocale;
	}
	
	/**
	   This returns the URL to use for the CA.
	   This method uses the active CM when there is one, otherwise it returns the first available url.	
	*/
	public URL getCAUrl() throws CAMCryptoException
	{
		URL caURL = null;
		
		// Consult for active CM
		URL urlActiveCm = this.getActiveCMUrl();
		
		if (urlActiveCm == null)
		{
			// assume first peer URL is CM.
			PriorityUrlList urls = this.getPeers ();
			caURL = urls.getFirstURL();
		}
		else
		{
			// Extract dispatcher portion
			caURL = convertCMUrlToDispatcherUrl(urlActiveCm);
		}
		
		return caURL;
	}
	
	/**
	   This method returns whether or not we should store and use
	   a locally accessed CSK.
	   
	   @return true if a local csk is to be used
	*/
	public boolean getCacheCSKLocally() throws CAMCryptoException
	{
		// we want to cache locally if we have a CM or the flag is set in the cfg
		if (getWeAreCM())
			return true;

		return ((Boolean)configurationValues.get ("localCSK")).booleanValue();
	}
	
	/**
		This method returns the configured crypto provider type, typically Entrust or NorbeviaCrypto
	*/
	public String getConfigurationType()
	{
		return (String)configurationValues.get ("cryptoProvider");
	}

	/**
		This method returns true if using NorbeviaCrypto configuration.
	*/
	public boolean getUsingOutOfTheBoxSetup()
	{
		return (getConfigurationType().equals ("NorbeviaCrypto"));
	}
	
	/**
		This method returns true if using a 3rd party CA. 
		Configuration value is queried.
	*/
	public boolean getUsingThirdPartyCA() throws CAMCryptoException
	{
		// An Entrust configuration never reports a third-party CA, whatever the flag says.
		if (getConfigurationType().equals ("Entrust"))
			return false;

		return ((Boolean)configurationValues.get ("thirdPartyCA")).booleanValue();
	}
	
	
	/**
		This method returns the name of the JSSE Provider we should use
	*/
	public String getJSSEProviderName() throws CAMCryptoException
	{
		return JVMEnvironment.getInstance().getJSSEProviderName();
	}
	
	/**
	   This method returns the provider we should use to get the KeyStore
	   If the configuration type is for Entrust support, we should use Entrust
	   otherwise use BC.
	*/
	public String getAsymmKeystoreProviderName()
	{		
		if ( getConfigurationType().equals("Entrust") ) 
			return "Entrust";
		else	
			return "CAMCryptoBC";
	}
	
	/**
		This method handles the creation and returning of a CAM wrapped ssl socket factory.
		
		The proper factory (Weblogic or JSSE based) is created on first use and cached.
	*/
	
	public synchronized CAMSSLSocketFactory getCAMSSLSocketFactory() throws CAMCryptoException
	{
		// cached once it has been initialized.
		if (_socketFactory != null)
			return _socketFactory;
		
		// If weblogic is being used then we go via WLSSLContextWrapper, else go via javax.net
		if (CAMCryptoUtilities.isWeblogicInstalled())
		{
			try
			{
				_sslCtx = new WLSSLContextWrapper();
			}
			catch (CAMCryptoException c)
			{
				throw new CAMCryptoException(c, MessageSet.getMessage("CAM_CRP_couldnt_create_ssl_context"));
			}
				
			// WebLogic supplies the JSSE factory through its SSL context wrapper. Otherwise the
			// JVM's factory is wrapped.
			_socketFactory = _sslCtx.getSocketFactoryJSSE();
		}
		else
		{
			// Otherwise need to create our wrapper and give it a JSSE based socket layer.
			try
			{
				SSLSocketFactory jsf = JVMEnvironment.getInstance().getSSLSocketFactory();
				_socketFactory = new JSSESSLSocketFactory(jsf);
			}
			catch (CAMCryptoException c)
			{
				throw new CAMCryptoException(c, MessageSet.getMessage("CAM_CRP_socket_factory_create_failed"));
			}
		}
		
		return _socketFactory;
	}
	
	/**
		This method returns true if the CDS service is running on this server.
	*/
	public boolean isDecisionStreamRunning()
	{
		return serverRunningCDS;
	}
	
	/**
		This method returns true if the MDM service is running on this server.
	*/
	public boolean isMDMRunning()
	{		
		return serverRunningMDM;
	}
	
	/**
		This method returns true if the signing key pair has not expired
	*/
	public boolean isSigningKeyPairValid() throws CAMCryptoException
	{
		// currently using same key for signing and encrypting.
		return isIdentityKeyPairValid();
	}
	
	/**
		This method returns true if the encryption key pair has not expired
	*/
	public boolean isEncryptioKeyPairValid() throws CAMCryptoException
	{
		// currently using same key for signing and encrypting.	
		return isIdentityKeyPairValid();
	}
	
	/**
		This method returns true if the encryption certificate has not expired
	*/
	public boolean isIdentityKeyPairValid() throws CAMCryptoException
	{
		// Expiry dates are static, so they are shared by all instances. They are read from the
		// keystore once and kept until resetExpireDates is called.
		if (_identExpireDate == null)
		{
			X509Certificate encCert = (X509Certificate) KeyStoreReader.getEncryptionCertificateFromKeystore ();
			_identExpireDate = encCert.getNotAfter ();
		}

		Date now = new Date();
		return now.before(_identExpireDate);
	}	

	/**
		Reset local copy of cached cert expire dates
	*/
	public void resetExpireDates()
	{
		_caExpireDate = null;
		_identExpireDate = null;
	}	
	
	/**
		This method returns true if the CA certificate has not expired
	*/
	public boolean isCAKeyPairValid() throws CAMCryptoException
	{
		// The CA expiry date is cached the same way as the identity expiry date.
		if (_caExpireDate == null)
		{
			X509Certificate caCert = (X509Certificate)KeyStoreReader.getCACertificate ();
			_caExpireDate = caCert.getNotAfter ();
		}

		Date now = new Date();
		return now.before(_caExpireDate);
	}	
	
	// This checks to see if there is an ext in the uri and returns the truncated uri or null
	URL removeExtFromUri(URL givenUri) throws CAMCryptoException
	{
		if(givenUri !=null)
		{
			String givenUriPath = givenUri.getPath();
		
			if(givenUriPath.endsWith(ext))
			{
				String url = givenUri.toString();
				int pathlen = url.length();
				pathlen -= ext.length();
				
				String newSpec = url.substring(0, pathlen);
				URL newUrl = null;
				try
				{
					newUrl = new URL (newSpec);
					return newUrl;
				}
				catch (MalformedURLException e)
				{		
					throw new CAMCryptoException(MessageSet.getMessage ("CAM_CRP_peer_unknown"));
				}
			}
			else
			{
				return null;
			}
			
		}
		else
		{
			return null;
		}	
	}
	
	// Not used for now
	private boolean getHostNameIsLocal(String hostname)
	{
		try
		{
			// A host counts as local if any of its addresses is the loopback address or one of
			// this machine's addresses. Lookup failures count as not local.
			InetAddress localhost = InetAddress.getByName("127.0.0.1");			
			InetAddress[] hostnamesIPs = InetAddress.getAllByName(hostname);
			InetAddress[] thishostsIPs = InetAddress.getAllByName(InetAddress.getLocalHost().getHostName());
			for (int hostip=0; hostip<hostnamesIPs.length; hostip++)
			{
				if (hostnamesIPs[hostip].equals(localhost))
					return true;
			
				for (int thisip=0; thisip<thishostsIPs.length; thisip++)
					if (thishostsIPs[thisip].equals(hostnamesIPs[hostip]))
						return true;
			}
		}
		catch (UnknownHostException e)
		{
		}
		return false;
	}
	
	// This method returns the PDF Encryption algorithm
	public String getPDFEncryptionAlgorithm()
	{
		return (String)configurationValues.get ("pdfAlgorithm");
	}
	
	// This method returns the PDF Encryption algorithm key length in bits
	public int getPDFKeySizeInBits() throws CAMCryptoException
	{
	 	return ((Integer)configurationValues.get ("pdfKeySize")).intValue ();
	}
	
	// This method returns the PDF Encryption algorithm key length in bytes
	public int getPDFKeySizeInBytes() throws CAMCryptoException
	{
		int bitlen = getPDFKeySizeInBits();
		// Change key size in bits to bytes.
		int bytelen;
		int modval;
		// For example, 40 bits gives 5 bytes and 128 bits gives 16. Remainder bits are traced and
		// dropped.
		bytelen = bitlen/8;
		modval = bitlen%8;
		if(modval != 0)
		{
			IPFTraceFunction.trace("Configure:getPDFKeySizeInBytesChecking: our bitlength is not a factor of 8");
		} 
		return bytelen;
	}
	
	// This method returns the temporary File Location for this server
	public String getTempFileLocation() throws CAMCryptoException
	{
		return (String) configurationValues.get ("temp");
	}

	// This method returns true if keys are generated with the strong key length policy
	public boolean getUsingStrongCrypto()
	{
		return JNISystemProperties.getKeyLength() > 512;
	}

	// This method returns true if this server runs only the certificate authority
	public boolean isStandaloneCA() throws CAMCryptoException
	{
		Boolean standaloneCA = (Boolean) configurationValues.get ("standaloneCA");
		return standaloneCA != null && standaloneCA.booleanValue();
	}

	// This method returns the password of the JVM trust store, null if none is configured
	public String getJVMTrustStorePassword()
	{
		return (String) configurationValues.get ("JVMTrustStorePassword");
	}

	// This method returns the space separated DNS names of the server certificate's subject alternative names
	public String getSanDnsNames()
	{
		return (String) configurationValues.get ("sanDnsNames");
	}

	// This method returns the space separated IP addresses of the server certificate's subject alternative names
	public String getSanIPAddrs()
	{
		return (String) configurationValues.get ("sanIPAddrs");
	}

	// This method returns the common name of this server
	public String getServerCommonName()
	{
		return (String) configurationValues.get ("serverCommonName");
	}

	// This method returns the internal dispatcher URI, "" if none is configured
	public String getInternalDispatcherURI()
	{
		return internalDispatcherURL == null ? "" : internalDispatcherURL.toString();
	}

	// This method returns the external dispatcher URI, "" if none is configured
	public String getExternalDispatcherURI()
	{
		return externalDispatcherURL == null ? "" : externalDispatcherURL.toString();
	}

// inner classes

	private static class ContentHandler extends DefaultHandler
	{
		int indent;
		private Configuration _outer;
		private int _state;
		private String _currentValueType;
		private boolean _currentValueIsEncrypted;
		private String _currentValueName;
		private String _currentSortedArrayOrder;
		private Vector _stateStack;
		private CAMCryptoException _error;
		private StringBuffer _currentValueChars;
		private Vector _array;
		
		// Parser States
		private static final int kStateStart = 0;
		private static final int kStateInsideEnviroment = 1;
		private static final int kStateInsideCryptoTag = 2;
		private static final int kStateInsideOuterValueTag = 3;
		private static final int kStateInsideParameterTag = 4;
		private static final int kStateInsideInnerValueTag = 5;
		private static final int kStateInsideInstances = 6;
		private static final int kStateInsideInstance = 7;
		private static final int kStateInsideOpaque = 8;
		private static final int kStateInsideContentManagersTag = 9;
		private static final int kStateInsideArrayTag = 10;
		private static final int kStateInsideItemValueTag = 11;
		private static final int kStateInsideCBSTag = 12;
		private static final int kStateInsideCipherSuitesTag = 13;
		private static final int kStateInsideGatewayDispURITag = 14;
		private static final int kStateInsideCDSTag = 15;
		private static final int kStateInsideCDSNetTag = 16;
		private static final int kStateInsideMDMServiceTag = 17;
		
		// Constants representing the XML elements that we care about
		private static final String kNamespaceURIEmpty = "";
		private static final String kNamespaceURICrnConfig = "http://developer.norbevia.com/schemas/crconfig/1/";
		private static final String kNamespaceURIXsi = "http://www.w3.org/2001/XMLSchema-instance";
		
		private static final String kAttributeName = "name";
		private static final String kAttributeType = "type";
		private static final String kAttributeEncrypted = "encrypted";
		private static final String kAttributeClass = "class";
		private static final String kAttributeOpaque = "opaque";
		
		private static final String kElementValue = "value";
		private static final String kElementParameter = "parameter";
		private static final String kElementParameters = "parameters";
		private static final String kElementInstances = "instances";
		private static final String kElementInstance = "instance";
		private static final String kElementItem = "item";
		
		private static final String kValueCrypto = "CRYPTO";		
		private static final String kValueCBS = "CBS";
		private static final String kValueContentManagers = "contentManagers";
		private static final String kValueGatewayDispatcherURIList = "gatewayDispatcherURIList";
		private static final String kValueNorbeviaCryptoCipherSuite = "norbeviaCryptoCiphersuite";		
		private static final String kValueEntrustCipherSuite = "entrustCiphersuite";
		private static final String kValueCDS = "CDS";
		private static final String kValueCDSNet = "CDSNet";
		private static final String kValueCDSNetServer = "CDSNetServer";
		private static final String kValueCDSNetClient = "CDSNetClient";
		private static final String kValueCDSNetSoapServer = "CDSNetSOAPServer";
		private static final String kValueCDSNetSocketServer = "CDSNetSocketServer";
		private static final String kValueMDMService = "mdmService";
		private static final String kValueMDCSettings = "MDCSettings";
	
		// Value types
		private static final String kTypeBoolean = "boolean";
		private static final String kTypeFolderPath = "folderPath";
		private static final String kTypeLong = "long";
		private static final String kTypeString = "string";
		private static final String kTypeSystemPassword = "systemPassword";
		private static final String kTypeSystemAnyURI = "anyURI";
		private static final String kTypeSystemLocalURI = "localURI";
		
		public ContentHandler(Configuration owner, Configuration outer)
		{
			this.owner = owner;
			this._outer = outer;
			this._error = null;
			this._stateStack = new Vector();
			this._currentValueChars = new StringBuffer();
			this._array = new Vector();
		}	
			
		public CAMCryptoException getError() {return _error;}	
			
		/**
		 * Each parse starts from the root state. Reusing a handler relies on this reset.
		 */
		public void startDocument()
		{
			indent = 10;
			_state = kStateStart;
		}
		
		public void endDocument ()
		{
		}

		public void startElement(String uri, String name, String qName, Attributes atts)
		{
			// After the first conversion error, all further start tags are ignored, so only the
			// first error is reported.
			if (_error != null)
				return;
						
			// Every start tag pushes the current state, and endElement pops it, so each element
			// restores the state that was active before it. Any new branch must keep this push/pop
			// pairing or the states of later siblings will be wrong.
			_stateStack.add(new Integer(_state));			
			
			// Start checking the XML tags on the state we are in
			if (_state == kStateStart && uri.equalsIgnoreCase(kNamespaceURICrnConfig) && name.equalsIgnoreCase (kElementParameters))
			{
				_state = kStateInsideEnviroment;
				return;
			}
			if (_state == kStateInsideEnviroment && uri.equalsIgnoreCase(kNamespaceURICrnConfig) && name.equalsIgnoreCase (kElementParameter))
			{
				String n = atts.getValue(kNamespaceURIEmpty, kAttributeName);
				if (n.equalsIgnoreCase(kValueCrypto))
				{
					_state = kStateInsideCryptoTag;
					return;
				}
				else if (n.equalsIgnoreCase(kValueContentManagers))
				{
					this._currentValueName = n;
					_state = kStateInsideContentManagersTag;
					return;
				}
				else if(n.equalsIgnoreCase(kValueGatewayDispatcherURIList))
				{
					this._currentValueName = n;
					_state = kStateInsideGatewayDispURITag;
					return;
				}	
				else if (n.equalsIgnoreCase(kValueCBS))
				{
					this._currentValueName = n;
					_state = kStateInsideCBSTag;
					return;
				}
				else if (n.equalsIgnoreCase(kValueCDS))
				{
					this._currentValueName = n;
					_state = kStateInsideCDSTag;
					return;
				}
				else if (n.equalsIgnoreCase(kValueMDMService))
				{
					this._currentValueName = n;
					_state = kStateInsideMDMServiceTag;
					return;
				}
				else if (n.equalsIgnoreCase(kValueMDCSettings))
				{
					// MDCSettings shares the MDM service state, so its value is stored under
					// "MDCSettings" and read by the MDM detection in parseConfig.
					this._currentValueName = n;
					_state = kStateInsideMDMServiceTag;
					return;
				}
				// Any other parameter is handled by the generic parameter branch below
			}
			// States related to Arrays
			if (_state == kStateInsideContentManagersTag && uri.equalsIgnoreCase(kNamespaceURICrnConfig) && 
						name.equalsIgnoreCase (kElementValue))
			{
				// The list is cleared when its value element opens, so each list starts empty even
				// though _array is shared.
				_state = kStateInsideArrayTag;
				_array.clear();
			}
			else if (_state == kStateInsideGatewayDispURITag && uri.equalsIgnoreCase(kNamespaceURICrnConfig) && 
						name.equalsIgnoreCase (kElementValue))
			{
				_state = kStateInsideArrayTag;
				_array.clear();
			}
			else if (_state == kStateInsideCipherSuitesTag && uri.equalsIgnoreCase(kNamespaceURICrnConfig) && 
						name.equalsIgnoreCase (kElementValue))
			{
				_state = kStateInsideArrayTag;
				_array.clear();
			}
			else if (_state == kStateInsideArrayTag && uri.equalsIgnoreCase(kNamespaceURICrnConfig) && name.equalsIgnoreCase (kElementItem))
			{
				// The item type comes from xsi:type. The order attribute is read without a
				// namespace.
				_currentValueType = atts.getValue(kNamespaceURIXsi, kAttributeType);
				_currentValueChars.delete(0, _currentValueChars.length());
				// May also have a sortedorder - store
				_currentSortedArrayOrder = atts.getValue ("order");
				// time to entertain elements
				_state = kStateInsideItemValueTag;
			}
			else if (_state == kStateInsideItemValueTag && uri.equalsIgnoreCase(kNamespaceURICrnConfig) && name.equalsIgnoreCase (kElementItem))
			{
				_currentValueType = atts.getValue(kNamespaceURIXsi, kAttributeType);				
				_currentValueChars.delete(0, _currentValueChars.length());
			}
			// State for when we find the CRYPTO type
			else if (_state == kStateInsideCryptoTag && uri.equalsIgnoreCase(kNamespaceURICrnConfig) && name.equalsIgnoreCase (kElementValue))
			{
				_state = kStateInsideOuterValueTag;
			}
			// States related to CBS
			else if (_state == kStateInsideCBSTag && uri.equalsIgnoreCase(kNamespaceURICrnConfig) && name.equalsIgnoreCase (kElementValue))
				_state = kStateInsideOuterValueTag;
			// States related to CDS
			else if (_state == kStateInsideCDSTag && uri.equalsIgnoreCase(kNamespaceURICrnConfig) && name.equalsIgnoreCase (kElementValue))
				_state = kStateInsideOuterValueTag;
			else if (_state == kStateInsideCDSNetTag && uri.equalsIgnoreCase(kNamespaceURICrnConfig) && name.equalsIgnoreCase (kElementValue))
				_state = kStateInsideInnerValueTag;
			// States related to MDM
			else if (_state == kStateInsideMDMServiceTag && uri.equalsIgnoreCase(kNamespaceURICrnConfig) && name.equalsIgnoreCase (kElementValue))
			{
				_currentValueType = atts.getValue(kNamespaceURIXsi, kAttributeType);
				if (_currentValueType == null)
					_currentValueType = new String();
				_currentValueIsEncrypted = false;
				_currentValueChars.delete(0, _currentValueChars.length());
				_state = kStateInsideInnerValueTag;
			}
			else if (_state == kStateInsideOuterValueTag && uri.equalsIgnoreCase(kNamespaceURICrnConfig) && name.equalsIgnoreCase (kElementParameter))
			{
				String n = atts.getValue (kNamespaceURIEmpty, kAttributeName);
				if (n.equalsIgnoreCase (kValueNorbeviaCryptoCipherSuite) ||
					 n.equalsIgnoreCase (kValueEntrustCipherSuite) )
				{
					// Either cipher suite list name selects the list state. Which list is used
					// later depends on cryptoProvider.
					_currentValueName = n;
					_state = kStateInsideCipherSuitesTag;
				}
				else if (n.equalsIgnoreCase (kValueCDSNet) ||
					 n.equalsIgnoreCase (kValueCDSNetServer) ||
					 n.equalsIgnoreCase (kValueCDSNetClient) ||
					 n.equalsIgnoreCase (kValueCDSNetSoapServer) ||
					 n.equalsIgnoreCase (kValueCDSNetSocketServer) )
				{
					// The CDSNet family of parameters keeps the outer value state, so the
					// parameters nested inside them are read as ordinary flat parameters.
					_state = kStateInsideOuterValueTag;
				}
				else
				{
					_currentValueName = n;
					if (_currentValueName == null)
						_currentValueName = new String();
					_state = kStateInsideParameterTag;
				}
			}
			// If we enter what looks like any other Tag that has
			// an opaque attribute we need to move into a hoovering state
			else if (_state == kStateInsideEnviroment && uri.equalsIgnoreCase(kNamespaceURICrnConfig) && name.equalsIgnoreCase (kElementParameter))
			{
				// Get the 'opaque' attribute so we can ignore
				// tags that are not required
				String opaque = atts.getValue(kNamespaceURIEmpty, kAttributeOpaque);
				if (opaque != null && opaque.equalsIgnoreCase("true"))
					_state = kStateInsideOpaque;
				else
				{
					// Parameter Tag is named and we are not inside the crypto array
					_currentValueName = atts.getValue(kNamespaceURIEmpty, kAttributeName);
					if (_currentValueName == null)
						_currentValueName = new String();
					_state = kStateInsideParameterTag;
				}
			}
			else if (_state == kStateInsideOuterValueTag && uri.equalsIgnoreCase(kNamespaceURICrnConfig) && name.equalsIgnoreCase (kElementInstances))
			{
				// Named set of instances
				_currentValueName = atts.getValue(kNamespaceURIEmpty, kAttributeName);
				if (_currentValueName == null)
					_currentValueName = new String();
				_state = kStateInsideInstances;
			}
			else if (_state == kStateInsideInstances && uri.equalsIgnoreCase(kNamespaceURICrnConfig) && name.equalsIgnoreCase (kElementInstance))
			{
				// We have each provider's instances
				String c = atts.getValue(kNamespaceURIEmpty, kAttributeClass);
				if (c == null)
					c = new String();
					
				// Store the instance class under the instances name
				_outer.configurationValues.put(_currentValueName, c);
				_state = kStateInsideOuterValueTag;
			}
			else if (_state == kStateInsideParameterTag && uri.equalsIgnoreCase(kNamespaceURICrnConfig) && name.equalsIgnoreCase (kElementValue))
			{
				// We have a property
				_currentValueType = atts.getValue(kNamespaceURIXsi, kAttributeType);
				if (_currentValueType == null)
					_currentValueType = new String();
					
				// Only encrypted="true", compared case-insensitively, marks the value for
				// decryption in convertToType.
				String isEncrypted = atts.getValue(kNamespaceURIEmpty, kAttributeEncrypted);	
				// If we find the 'encrypted' attribute we have
				// encrypted data to decode
				if (isEncrypted != null && isEncrypted.equalsIgnoreCase("true"))
					_currentValueIsEncrypted = true;
				else
					_currentValueIsEncrypted = false;		
					
				_state = kStateInsideInnerValueTag;
				_currentValueChars.delete(0, _currentValueChars.length());
			}
		}
	
		public void endElement (String uri, String name, String qName)
		{
			// Once an error is recorded, end tags are ignored too.
			if (_error != null)
				return;
			
			if (_state == kStateInsideInnerValueTag)
			{
				// convertToType returns null and records _error when conversion fails. The null is
				// still stored, but parseConfig throws the recorded error before any value is
				// read.
				Object ovalue = this.convertToType(_currentValueType,  _currentValueChars.toString());
				_outer.configurationValues.put(_currentValueName, ovalue);
			}
			else if (_state == kStateInsideItemValueTag)
			{
				if (name.equalsIgnoreCase (kElementItem))
				{
					Object ovalue = this.convertToType(_currentValueType,  _currentValueChars.toString());
					// Items with no order attribute are appended in document order after any slots
					// already filled.
					if (_currentSortedArrayOrder != null)
					{
						int order = Integer.parseInt(_currentSortedArrayOrder);
						// Only orders 0 to 35 are accepted. An item with an order outside that
						// range is not stored in the array.
						if (order >= 0 && order <= 35)
						{
							// setSize pads the vector with nulls so items can arrive out of order. For
							// example, order 3 on an empty array gives size 4, with slots 0 to 2 null
							// until their items arrive. Readers of these lists must tolerate null
							// entries, as the cipher suite loop does.
							if (_array.size() <= order)
								_array.setSize(order+1);
							_array.setElementAt(ovalue, order);
						}
					}
					else
						_array.add(ovalue);
				}
			}
			else if (_state == kStateInsideArrayTag)
				_outer.configurationValues.put(_currentValueName, _array.clone());
			// Restore the previous state
			_state = ((Integer)_stateStack.lastElement()).intValue();
			_stateStack.remove(_stateStack.size()-1);			
		}
	
		public void characters(char ch[], int start, int length)
		{
			// Once an error is recorded, character data is ignored too.
			if (_error != null)
				return;
		
			// SAX may deliver one text value in several chunks, so the characters are appended.
			// Text is only collected inside value or item elements; whitespace between other tags
			// is dropped.
			if (_state == kStateInsideInnerValueTag || _state == kStateInsideItemValueTag)
				_currentValueChars.append (ch, start, length);
		}	
		
		private Object convertToType (String type, String svalue)
		{
			try
			{
				Object ovalue = null;
				// Strips a namespace prefix from the xsi:type value, so "xsd:boolean" is compared
				// as "boolean".
				int p = type.indexOf(':');
				if (p != -1)
					type = type.substring(p+1);
					
				// An unknown or empty type keeps the raw text as a String.
				if (kTypeBoolean.equalsIgnoreCase(type))
					if(svalue != null)
						ovalue = Boolean.valueOf (svalue);
					else
						ovalue = new Boolean(false);
				else if (kTypeFolderPath.equalsIgnoreCase(type))
				{
					// folderPath values are resolved through the CCL configuration object rather
					// than stored as written.
					if(svalue != null)
						ovalue = _outer.cclConfigObj.resolveEffectivePath(svalue);
					else
						ovalue = new String("");
				}
				else if (kTypeLong.equalsIgnoreCase(type))
					if(svalue != null)
						ovalue = Long.valueOf (svalue);
					else
						ovalue = new Long(0);
				else if (kTypeString.equalsIgnoreCase(type))
				{
					if(svalue != null)
						ovalue = svalue;
					else
						ovalue = new String("");
				}
				else if (kTypeSystemPassword.equalsIgnoreCase(type))
				{
					if(svalue != null)
					{
						if (_currentValueIsEncrypted)
						{
							// Encrypted passwords are Base64 text. They are decoded, decrypted
							// with this configuration's SystemProtectionSession, and then read as
							// UTF-8.
							byte[] b64ciphertext = svalue.getBytes();
							byte[] ciphertext = CryptoWrapper.decodeBase64(b64ciphertext);
							byte[] cleartext = owner.systemProtectionSession.decryptData(ciphertext);
							ovalue = new String(cleartext,"UTF-8");
						} 
						else
							ovalue = svalue;
					}
					else
						ovalue = new String("");
				}
				else if (kTypeSystemAnyURI.equalsIgnoreCase(type)	||
							kTypeSystemLocalURI.equalsIgnoreCase(type))
				{
					if(svalue != null)
						ovalue = new URL (svalue);
					else
					{
						// Placeholder URL for a missing value
						ovalue = new URL ("http://empty/value");
					}
										
				}
				else
					ovalue = svalue;
				return ovalue;
			}
			catch (NumberFormatException nfe)
			{
				// Number, URL, encoding and decryption failures are kept as the handler error
				// instead of being thrown, because SAX callbacks here do not throw checked
				// exceptions.
				this._error = new CAMCryptoException (nfe, "");
				return null;
			}
			catch (MalformedURLException mue)
			{
				this._error = new CAMCryptoException (mue, "");
				return null;
			}	
			catch (UnsupportedEncodingException uee)
			{
				this._error = new CAMCryptoException (uee, "");
				return null;
			}	
			catch (CAMCryptoException cce)
			{
				this._error = cce;
				return null;
			}							
		}
		
		/**
		 * The owner's SystemProtectionSession decrypts encrypted password values.
		 */
		private final Configuration owner;
	}
}

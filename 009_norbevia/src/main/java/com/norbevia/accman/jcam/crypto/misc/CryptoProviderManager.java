/*
 * Sets up the JVM's crypto environment through one instance created when the class loads.
 * Construction adds an HTTPS protocol handler package to a system property.
 * loadJavaSecurityProvider then registers BouncyCastle and, when FIPS is enabled, a FIPS provider
 * with java.security.Security. configureSecurityProviders adds the providers for the current
 * configuration type. Both methods are synchronized and record the last setup that succeeded in
 * _state, which configureSecurityProviders reads to decide whether the Entrust providers must be
 * removed.
 */
package com.norbevia.accman.jcam.crypto.misc;

import com.norbevia.accman.jcam.crypto.CAMCryptoException;
import com.norbevia.accman.res.MessageSet;

import java.security.Provider;
import java.security.Security;

/**
 * CryptoProviderManager instantiates the crypto providers.
 */
 
public class CryptoProviderManager
{
  /**
   * Constructor. Instantiate class.
   * 
   */
  private CryptoProviderManager()
  {
    // Register the HTTPS protocol handler package
    try {
                // This property holds a "|"-separated list of package prefixes that java.net.URL
                // searches for protocol handlers.
                final String PROTOCOL_PACKAGES="java.protocol.handler.pkgs";
                final String PROTOCOL_HANDLER;
                if (CAMCryptoUtilities.isWeblogicInstalled())
                    PROTOCOL_HANDLER="com.certicom.net.ssl";
                else
                    PROTOCOL_HANDLER = JVMEnvironment.getInstance().getHttpsProtocolHandler();
                         
                // The handler is added only when the property is unset or does not already contain
                // it, so repeated construction does not grow the list; for example, "a.b" with
                // handler "c.d" becomes "a.b|c.d".
                String packages = System.getProperty(PROTOCOL_PACKAGES);
                if (packages == null) {
                    packages=PROTOCOL_HANDLER;
                    System.setProperty(PROTOCOL_PACKAGES, packages);
                }
                else if (packages.indexOf(PROTOCOL_HANDLER) == -1) {
                    packages=packages+"|"+PROTOCOL_HANDLER;
                    System.setProperty(PROTOCOL_PACKAGES, packages);
                }
    } catch (CAMCryptoException cce) {
    }
    
	// The state stays unknown until one of the provider methods completes without an exception.
	_state = STATE_UNK;
  }

  /**
   * Returns the instance created during class initialisation, so the constructor's property change
   * happens once per class loader.
   */
  public static CryptoProviderManager getInstance()
  {
    return _instance;
  }
  /**
   * Instantiate the JCE Provider
   */
  public synchronized void loadJavaSecurityProvider()
    throws CAMCryptoException
  {
        try {
                JVMEnvironment.getInstance().addJCESecurityProvider();
                Provider bc = Security.getProvider("CAMCryptoBC");
                //  if the bouncycastle provider is not setup, this needs to be done.
                if (bc ==null) {
                  // The provider class is loaded by name through reflection, so it only has to be
                  // present at runtime.
                  Class bcClass = Class.forName("org.bouncycastle145.jce.provider.BouncyCastleProvider");
                  // BouncyCastle registers as "BC" and also looks itself up as "BC": keep an instance
                  // under that name, and name the one added below "CAMCryptoBC".
                  if (Security.getProvider("BC") == null)
                    Security.addProvider((Provider) bcClass.newInstance());
                  // Sets the static PROVIDER_NAME field before the next instance is created, so
                  // that instance registers as "CAMCryptoBC"; the field keeps this value for any
                  // later instances.
                  bcClass.getField("PROVIDER_NAME").set(null, "CAMCryptoBC");
                  Provider p = (Provider) bcClass.newInstance();
                  
                  Security.addProvider(p);
                }else{
          //  a provider of another version registered under this name is replaced
					double version;
					version = bc.getVersion();
					// A provider under "CAMCryptoBC" that reports version 1.45 is kept as it is;
					// any other version is removed and replaced by a new instance built the same
					// way as above.
					if (version != 1.45){
						Security.removeProvider("CAMCryptoBC");
						Class bcClass = Class.forName("org.bouncycastle145.jce.provider.BouncyCastleProvider");
						if (Security.getProvider("BC") == null)
						  Security.addProvider((Provider) bcClass.newInstance());
						bcClass.getField("PROVIDER_NAME").set(null, "CAMCryptoBC");
						Provider p = (Provider) bcClass.newInstance();

						Security.addProvider(p);
					}                  
                }
                
                // The FIPS provider is created by reflection and only added when none is
                // registered under that name.
                if (JVMEnvironment.getInstance().isFIPSEnabled()) {
                        // Register the IBM FIPS provider if it is missing
                        Provider ibmfips = Security.getProvider("IBMJCEFIPS");
                        if (ibmfips ==null) {
                          Class ibmfipsClass = Class.forName("com.ibm.crypto.fips.provider.IBMJCEFIPS");
                          Provider p = (Provider) ibmfipsClass.newInstance();
                          Security.addProvider(p);
                        }
                }
                // Any exception from the steps above, including reflection failures, is wrapped
                // with the same message key and leaves _state unchanged.
                _state = STATE_JCE;
      } catch (Exception e) {
            throw new CAMCryptoException(e, MessageSet.getMessage("CAM_CRP_provider_check_error"));
      }
  }
  
  public synchronized void configureSecurityProviders()
    throws CAMCryptoException
  {
  
        Configuration config = Configuration.getInstance();
        // if currently on entrust and now NOT, we need to clean up and remove entrust providers!!!
        if (!config.getConfigurationType().equals("Entrust") && (_state == STATE_ENTRUST)){
          Security.removeProvider("IAIK");
          Security.removeProvider("Entrust");
          Security.removeProvider("IAIK_JSSE");
        }
        
        try {
          if (config.getConfigurationType().equals("Entrust")) {
            // On HP-UX, report the JVM vendor as Sun
            String os = System.getProperty("os.name");
            
            if (os.startsWith("HP-UX")) {
                System.setProperty("java.vm.vendor","Sun");
            }
            
            // Each provider is added only when its name is not yet registered, so repeated calls
            // do not add duplicates.
            if (Security.getProvider("Entrust") == null) {
              Class entClass = Class.forName("com.entrust.toolkit.security.provider.Entrust");
              Provider p = (Provider) entClass.newInstance();
              Security.addProvider(p);
            }
            if (Security.getProvider("IAIK") == null) {
              Class iaikClass = Class.forName("iaik.security.provider.IAIK");
              Provider p = (Provider) iaikClass.newInstance();
              Security.addProvider(p);
            }
            if (Security.getProvider("IAIK_JSSE") == null) {
              Class jsseClass = Class.forName("iaik.security.jsse.provider.IAIKJSSEProvider");
              Provider p = (Provider) jsseClass.newInstance();
              Security.addProvider(p);
            }
            _state = STATE_ENTRUST;
          }else{
                // The JSSE provider is only added when WebLogic is not installed
                if (!CAMCryptoUtilities.isWeblogicInstalled()) {
                    // The JSSE provider is added only when WebLogic is not installed.
                    JVMEnvironment.getInstance().addJSSESecurityProvider();
                }
            // Any configuration type other than "Entrust" records the Norbevia state.
            _state = STATE_NORBEVIA;
          }
      } catch (Exception e) {
            throw new CAMCryptoException(e, MessageSet.getMessage("CAM_CRP_provider_check_error"));
      }
  }

 
  // singleton instance
  private static CryptoProviderManager _instance = new CryptoProviderManager();
  
  private static int STATE_UNK = 0;

  private static int STATE_JCE = 1;

  private static int STATE_NORBEVIA = 2;
  
  private static int STATE_ENTRUST = 3;

  private int _state;
}

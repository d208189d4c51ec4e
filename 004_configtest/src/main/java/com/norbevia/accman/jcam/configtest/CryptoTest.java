/*
 * Reads a few settings from the configuration tree into flags during initialize, then offers
 * cryptography configuration tasks through getTasks. Which tasks are offered depends on those
 * flags. Each task is an anonymous subclass of the inner CnfgTask. When run, it calls a validator
 * or unit test, turns the integer result into pass or fail, and reports failures through the
 * feedback callback using strings from the resource bundle. The flags, the bundle and the group
 * member host are instance state that the tasks read at run time, so initialize must be called
 * before getTasks or before any task runs.
 */
package com.norbevia.accman.jcam.configtest;

import com.norbevia.accman.jcam.crypto.CAMCryptoException;
import com.norbevia.accman.jcam.crypto.CAMFactory;
import com.norbevia.accman.jcam.crypto.misc.CAMCryptoUtilities;
import com.norbevia.accman.jcam.crypto.misc.JVMEnvironment;
import com.norbevia.cclcfgapi.CCLConfigurationException;
import com.norbevia.cclcfgapi.ICCLConfiguration;
import com.norbevia.crconfig.ICnfgFeedback;
import com.norbevia.crconfig.ICnfgTask;
import com.norbevia.crconfig.ICnfgTaskPrompt;
import com.norbevia.crconfig.ICnfgTest;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Locale;
import java.util.ResourceBundle;

import org.dom4j.Element;

public class CryptoTest implements ICnfgTest 
{
	/**
	 * Keeps its declared default if initialize never reaches checkNISTMode; otherwise it is true
	 * only when cryptoStandardConformance matches exactly, and it decides whether the NIST task is
	 * added.
	 */
	boolean isNISTMode = true;
	/**
	 * Set when either dispatcher URL starts with https:.
	 */
	boolean isDispatcherSSL = false;
	/**
	 * True only for the exact lowercase text true in the thirdPartyCA entry; it picks between the
	 * mandatory SAN check and the warning-only SAN task.
	 */
	boolean isThirdPartyCA = false;
	/**
	 * Stays true when the advancedProperties element or its EnableSSLHostnameVerification entry is
	 * absent; when false, no SAN task is created at all.
	 */
	boolean isEnabledHostnameVerification = true;
	/**
	 * Text of the configGroupMemberHost entry under CFS, passed to validateSANConfiguration by the
	 * mandatory SAN task.
	 */
	String configGroupMemberHost = "";
	/**
	 * Loaded in initialize and read by every task label, description and message, so initialize
	 * has to run before any task is used.
	 */
	private ResourceBundle m_resource;
	private String m_sDeploymentPath;
	
	private static final String DEP_PATH = "deploymentPath";
	private static final String NULL_PATH = "null";
	private static final String SECURITY_PATH = "security";
	private static final String SECURITY_CRYPTO_PATH = "security/CRYPTO";
	
	public boolean initialize(ICCLConfiguration config, ICnfgFeedback cf) 
	{
		// The bundle is loaded before any configuration read, so it is set even when a later read
		// throws and initialize returns false.
		m_resource = ResourceBundle.getBundle("jcam_errors", Locale.getDefault());
		boolean bStatus = true;
		
		try
		{
			// get the deployment path
			m_sDeploymentPath = config.getValue(DEP_PATH, true);
			// The reads run in this order and stop at the first CCLConfigurationException; fields
			// not yet reached keep their declared defaults, e.g. a failure in checkDispatcherSSL
			// leaves isThirdPartyCA false and hostname verification true, and tasks are then built
			// from those defaults.
			getConfigGroupMemberHost(config);
			checkNISTMode(config);
			checkDispatcherSSL(config);
			checkThirdPartyCA(config);
			checkEnablingHostNameVerification(config);
			
		}
		catch (CCLConfigurationException e)
        {
        	// Failure is signalled only through the return value; nothing is reported to cf.
        	bStatus = false;
        }
		return bStatus;
	}
	
	private void getConfigGroupMemberHost(ICCLConfiguration config) throws CCLConfigurationException
	{
		// CFS is read with the same true flag as the other lookups, and its child is found by name
		// attribute.
		Element elemCFS = config.getValueElement("CFS", true);
    	Element elemConfigGroupMemberHost = getChildElement(elemCFS, "configGroupMemberHost");
    	configGroupMemberHost = elemConfigGroupMemberHost.getStringValue();
	}
	
	private void checkNISTMode(ICCLConfiguration config) throws CCLConfigurationException
	{
		Element elemCRYPTO = config.getValueElement("CRYPTO", true);
		Element elemCryptoStandardConformance = getChildElement(elemCRYPTO, "cryptoStandardConformance");
		
		String nodeValue = elemCryptoStandardConformance.getStringValue();
		// Exact, case-sensitive comparison; any other value, including a different letter case,
		// turns NIST mode off.
		isNISTMode = (nodeValue.compareTo("NIST_SP_800_131A")==0);
	}
	
	private void checkDispatcherSSL(ICCLConfiguration config) throws CCLConfigurationException
	{
		Element elemInternaleDispatcher = config.getValueElement("internalDispatcher", true);
		Element elemexternaleDispatcher = config.getValueElement("externalDispatcher", true);
		
		String vInternaleDispatcher = elemInternaleDispatcher.getStringValue();
		String vExternaleDispatcher = elemexternaleDispatcher.getStringValue();
		
		isDispatcherSSL = (vInternaleDispatcher.startsWith("https:") || vExternaleDispatcher.startsWith("https:"));
	}
	
	private void checkThirdPartyCA(ICCLConfiguration config) throws CCLConfigurationException
	{
		Element elemCRYPTO = config.getValueElement("CRYPTO", true);
		// Walks CRYPTO, then cryptoProvider, then Norbevia, then thirdPartyCA, each matched by its
		// name attribute.
		Element elemCryptoProvider = getChildElement(elemCRYPTO, "cryptoProvider");
		Element elemNorbevia = getChildElement(elemCryptoProvider, "Norbevia");
		Element elemThirdPartyCA = getChildElement(elemNorbevia, "thirdPartyCA");
		String nodeValue = elemThirdPartyCA.getStringValue();
		// Case-sensitive match on true only; unlike the hostname verification setting, yes is not
		// accepted here.
		isThirdPartyCA = (nodeValue.compareTo("true")==0);

	}
	
	private void checkEnablingHostNameVerification(ICCLConfiguration config) throws CCLConfigurationException
	{
		Element elemAdvancedProperties = config.getValueElement("advancedProperties", true);
		// Both null checks make this setting optional: a missing element or entry leaves the flag
		// at its default true.
		if (elemAdvancedProperties != null)
		{
			Element elemHostnameVerification = getChildElement(elemAdvancedProperties, "EnableSSLHostnameVerification");
			if (elemHostnameVerification != null)
			{
				String vEnableHostnameVerification = elemHostnameVerification.getStringValue();				
				// Accepts true or yes in any letter case; any other text, such as false, no or 1,
				// turns verification off.
				isEnabledHostnameVerification = (vEnableHostnameVerification.compareToIgnoreCase("true")==0 || vEnableHostnameVerification.compareToIgnoreCase("Yes")==0); 
			}
		}
	}
	
	/**
	 * Finds a child by its name attribute rather than its tag, returning the first match in
	 * document order, or null when none matches.
	 */
	private Element getChildElement(Element elem, String nodeName)
	{
		
		for ( Iterator i = elem.elements().iterator(); i.hasNext(); ) 
		{
			Object obj = i.next();
			if (obj != null &&  obj instanceof Element)
			{
				Element childElem = (Element) obj;
            	String node = childElem.attributeValue("name");
            	// Exact, case-sensitive comparison of the name attribute with the requested name.
            	if (node.equals(nodeName))
            	{
            		return childElem;
            	}
            }
        }
		return null;
	}
	
	/**
	 * No resources are held between calls, so nothing is released here.
	 */
	public void terminate(ICnfgFeedback cf) 
	{
	}

	public ICnfgTask[] getTasks(String cp, ICnfgFeedback cf) 
    {
		ArrayList list = new ArrayList();
		// Tasks are offered only for the configuration paths null, security and security/CRYPTO;
		// any other cp yields an empty array rather than null.
		if(cp.equals(NULL_PATH) || cp.equals(SECURITY_PATH)|| cp.equals(SECURITY_CRYPTO_PATH))
		{
			createTasks(list);
		}
		// Copies the list into an array in insertion order, so tasks appear in the order
		// createTasks adds them.
		ICnfgTask[] tasks = new ICnfgTask[list.size()];
		Iterator it = list.iterator();
		int i = 0;
		while(it.hasNext())
		{
			tasks[i++] = (ICnfgTask) it.next();
		}
		return tasks;
    }
	
    /**
     * Adds tasks in a fixed order: symmetric algorithm, optional SAN check, optional NIST check,
     * trust root, CSK request and JVM trust store, so the list holds four to six tasks depending
     * on the flags read in initialize.
     */
    private void createTasks(ArrayList taskList)
    {
        // check if there is any symmetric algorithm configured and, if any, whether it is valid or not
        taskList.add(new CnfgTask()
        {
            public String getLabel() 
            {
            	// Labels and descriptions pass the bundle text through extractMsgString, while run
            	// hands error texts to the callback as stored.
            	String msg =  m_resource.getString("CAM_CRP_config_test_validate_configuration_title");
            	return CAMCryptoUtilities.extractMsgString(msg);    	
           	}
            
            public String getDescription() 
            { 
            	String msg = m_resource.getString("CAM_CRP_config_test_validate_configuration_description");
            	return CAMCryptoUtilities.extractMsgString(msg);    	
            }
            
            public ICnfgTaskPrompt[] getPrompts() { return null; }
            public boolean run(Object params[], ICnfgFeedback callback) throws Exception
            {
            	boolean bRetValue = true;
                // Each run creates a fresh ConfigurationValidator, so no validator state carries
                // over between runs.
                ConfigurationValidator configurationValidator = new ConfigurationValidator();
                int ret = configurationValidator.validateSymmetricAlgorithm();
             		
                // Result 1 passes; 3, 4 and 5 get specific messages, and any other value, e.g. 2,
                // gets the general symmetric algorithm error.
                if (ret == 1)
                {  
                    bRetValue = true;
                } 
                else if (ret == 3)
                {
                    callback.showError(m_resource.getString("CAM_CRP_config_test_camfactory_initialize_error"));
                    bRetValue = false;
                }
                else if (ret == 4)
                {
                    callback.showError(m_resource.getString("CAM_CRP_config_test_validate_configuration_symmetric_algorithm_not_configured_error"));
                    bRetValue = false;
                }
                else if (ret == 5)
                {
                    callback.showError(m_resource.getString("CAM_CRP_config_test_validate_configuration_invalid_symmetric_algorithm_error"));
                    bRetValue = false;
                }
                else 
                {
                    callback.showError(m_resource.getString("CAM_CRP_config_test_validate_configuration_symmetric_algorithm_error"));
                    bRetValue = false;
                }
                return bRetValue;
            }
        });

        // With verification off, no SAN task is added; otherwise the third-party CA flag chooses
        // between the mandatory check and an optional warning.
        if (isEnabledHostnameVerification)
        {
	        if (!isThirdPartyCA)
	        {
		        // Check that if hostname verification is enabled then we have SAN configured properly
		        taskList.add(new CnfgTask()
		        {
		            public boolean isMandatory() { return true; }
		
		            public String getLabel()
		            {
		            	String msg = m_resource.getString("CAM_CRP_config_test_validate_san_title");
		            	return CAMCryptoUtilities.extractMsgString(msg);    	
		            }
		            
		            public String getDescription()
		            { 
		            	String msg = m_resource.getString("CAM_CRP_config_test_validate_san_description");
		            	return CAMCryptoUtilities.extractMsgString(msg);    	
		            }
		
		            public ICnfgTaskPrompt[] getPrompts() { return null; }
		            public boolean run(Object params[], ICnfgFeedback callback) throws Exception
		            {
		            	boolean bRetValue = true;;
		            	String sanError = "";
		            	
		            	ConfigurationValidator configurationValidator = new ConfigurationValidator();
		            	// Result 1 returns success at once; codes 7 to 10 each choose a specific
		            	// message prefix before the shared failure path below.
		            	int ret = configurationValidator.validateSANConfiguration(configGroupMemberHost);
		                if (ret == 1)
		                {  
		                    return true;
		                }
		                else if (ret == 7)
		                {
		                	sanError = m_resource.getString("CAM_CRP_config_test_validate_san_dispatchers_error");   
		                }
		                else if (ret == 8)
		                {
		                    sanError = m_resource.getString("CAM_CRP_config_test_validate_san_internal_dispatcher_error");   		                    
		                }
		                else if (ret == 9)
		                {
		                    sanError = m_resource.getString("CAM_CRP_config_test_validate_san_external_dispatcher_error");   		                    		                    
		                }
		                else if (ret == 10)
		                {
		                    sanError = m_resource.getString("CAM_CRP_config_test_validate_san_configuration_group_error");   		                    		                    		                    
		                }	            	            	
		                
		                // The shared comments text is appended to the chosen prefix, e.g. ret 8
		                // shows the internal dispatcher error followed by the comments; for a code
		                // outside 7 to 10 the prefix stays empty and only the comments are shown.
		                String showMessage = sanError + CAMCryptoUtilities.extractMsgString(m_resource.getString("CAM_CRP_config_test_validate_san_comments")); 
		                callback.showError(showMessage);
		                
		                bRetValue = false;
		                return bRetValue;
		            }
		        });   	        	
	        }
	        else
	        {
	        	// if we have a third party certificate but subject Alternate Name (SAN) Dispatcher verification is in place show just a warning
		        taskList.add(new CnfgTask()
		        {
		            // Reported as not mandatory, unlike the SAN check in the other branch.
		            public boolean isMandatory() { return false; }
		
		            public String getLabel()
		            {
		            	String msg = m_resource.getString("CAM_CRP_config_test_validate_san_title");
		            	return CAMCryptoUtilities.extractMsgString(msg);    	
		            }
		            
		            public String getDescription()
		            { 
		            	String msg = m_resource.getString("CAM_CRP_config_test_validate_san_description");
		            	return CAMCryptoUtilities.extractMsgString(msg);    	
		            }
		
		            public ICnfgTaskPrompt[] getPrompts() { return null; }
		            public boolean run(Object params[], ICnfgFeedback callback) throws Exception
		            {
		            	// Always shows the third-party warning and returns false, without calling
		            	// any validator.
		            	callback.showWarning(m_resource.getString("CAM_CRP_config_test_validate_san_thirdparty_warning"));		            	
		                return false;
		            }
		        });   	        	        	
	        }
        }
        
        // Check NIST compliance only if it is set in the configuration.
        if (isNISTMode)
        {
	        taskList.add(new CnfgTask()
	        {
	            public boolean isMandatory() { return false; }
	
	            public String getLabel()
	            {
	            	String msg = m_resource.getString("CAM_CRP_config_test_validate_nist_131a_conformance_title");
	            	return CAMCryptoUtilities.extractMsgString(msg);    	
	            }
	            
	            public String getDescription()
	            { 
	            	String msg = m_resource.getString("CAM_CRP_config_test_validate_nist_131a_conformance_description");
	            	return CAMCryptoUtilities.extractMsgString(msg);    	
	            }
	
	            public ICnfgTaskPrompt[] getPrompts() { return null; }
	            public boolean run(Object params[], ICnfgFeedback callback) throws Exception
	            {
	            	boolean bRetValue = true;
	                ConfigurationValidator configurationValidator = new ConfigurationValidator();
	                int ret = configurationValidator.doNISTChecks();
	                
	                // Result 1 passes, 3 is an error and 6 a warning that still returns false; any
	                // other value leaves bRetValue true, so the task passes without a message.
	                if (ret == 1)
	                {  
	                    bRetValue = true;
	                } 
	                else if (ret == 3)
	                {
	                    callback.showError(m_resource.getString("CAM_CRP_config_test_camfactory_initialize_error"));
	                    bRetValue = false;
	                }
	                else if (ret == 6)
	                {
	                    callback.showWarning(m_resource.getString("CAM_CRP_config_test_validate_nist_131a_not_permited_algorithm"));
	                    bRetValue = false;
	                } 
	                return bRetValue;
	            }
	        });
        }

        // check the trust root
        taskList.add(new CnfgTask()
        {
            public String getLabel() 
            {
            	String msg = m_resource.getString("CAM_CRP_config_test_trustroot_test_title");
            	return CAMCryptoUtilities.extractMsgString(msg);    	
            }
            
            public String getDescription() 
            { 
            	String msg = m_resource.getString("CAM_CRP_config_test_trustroot_test_description");
            	return CAMCryptoUtilities.extractMsgString(msg);    	
            }
            public ICnfgTaskPrompt[] getPrompts() { return null; }
            public boolean run(Object params[], ICnfgFeedback callback) throws Exception
            {
            	boolean bRetValue = true;
            	TrustRootUnitTest trustRootUnitTest = null;
            	
                // The factory is initialized with a minimal document naming the CAM service before
                // the trust root test; if that throws, the task returns false with no callback
                // message.
                CAMFactory cf = new CAMFactory();
                try
                {
                    cf.initialize("<initializeDocument><serviceID>CAM</serviceID></initializeDocument>".getBytes());
                    
                    // inform the user if FIPS mode is on
                    if (JVMEnvironment.getInstance().isFIPSEnabled()) {
                    	// Shown only after a successful initialize, as information rather than as
                    	// a failure.
                    	String s = m_resource.getString("CAM_CAP_fips_mode_on");
                    	callback.showInformational(s);
                    }
                }
                catch(Exception e)
                {
                    e.toString();
                    e.printStackTrace();
                    return false;
                }

                try 
                {
                	trustRootUnitTest = new TrustRootUnitTest();
                	// Only code 5, a differing trust root, fails with a message; every other
                	// returned value counts as a pass.
                	byte ret = trustRootUnitTest.test();
                	
                	// 5: the trust root differs
                	if (ret == 5)
                	{
                		String s = m_resource.getString("CAM_CRP_config_test_different_trustroot");
                		callback.showError(s);
                		bRetValue = false;
                	}
                	else
                		bRetValue = true;
                }
                catch (CAMCryptoException e)
                {
                    // A CAMCryptoException fails the task without a message or stack trace, while
                    // any other exception also prints its stack trace.
                    bRetValue = false;
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                    bRetValue = false;
                }

                return bRetValue;
            }
        });
         
        taskList.add(new CnfgTask()
        {
            public String getLabel() 
            {
            	String msg = m_resource.getString("CAM_CRP_config_test_csk_request_test_title");
            	return CAMCryptoUtilities.extractMsgString(msg);    	
            }
            
            public String getDescription() 
            { 
            	String msg = m_resource.getString("CAM_CRP_config_test_csk_request_test_description");
            	return CAMCryptoUtilities.extractMsgString(msg);    	
            }
            public ICnfgTaskPrompt[] getPrompts() { return null; }
            public boolean run(Object params[], ICnfgFeedback callback) throws Exception
            {
            	boolean bRetValue = true;
            	CSKRequestUnitTest cskRequestUnitTest = null;
            	
                // Same factory initialization as the trust root task; a failure prints the stack
                // trace and returns false with no callback message.
                CAMFactory cf = new CAMFactory();
                try
                {
                    cf.initialize("<initializeDocument><serviceID>CAM</serviceID></initializeDocument>".getBytes());
                }
                catch(Exception e)
                {
                    e.printStackTrace();
                    return false;
                }

                try 
                {
					cskRequestUnitTest = new CSKRequestUnitTest();
                	int ret = cskRequestUnitTest.test();
                	// 1 passes and 2 to 7 each show their own message; any other value fails
                	// without a message.
                	if (ret == 1)
                		bRetValue = true;
                	else if (ret == 2)
                	{
                        callback.showError(m_resource.getString("CAM_CRP_config_test_camfactory_initialize_error"));
                        bRetValue = false;		
                	}
                	else if (ret == 3)
                	{
                        callback.showError(m_resource.getString("CAM_CRP_config_test_sync_cm_error"));
                       	bRetValue = false;		
                	}
                	else if (ret == 4)
                	{
                        callback.showError(m_resource.getString("CAM_CRP_config_test_get_cert_and_key_error"));
                       	bRetValue = false;		
                	}
                	else if (ret == 5)
                	{
                        callback.showError(m_resource.getString("CAM_CRP_config_test_create_v1_request_error"));
                       	bRetValue = false;		
                	}
                	else if (ret == 6)
                	{
                        callback.showError(m_resource.getString("CAM_CRP_config_test_create_new_request_error"));
                       	bRetValue = false;		
                	}
                	else if (ret == 7)
                	{
                        callback.showError(m_resource.getString("CAM_CRP_config_test_no_active_cm_error"));
                       	bRetValue = false;		
                	}
                	else
                		bRetValue = false;
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                    bRetValue = false;
                }

                return bRetValue;
            }
        });

      taskList.add(new CnfgTask()
      {
          public String getLabel() 
          {
          	String msg = m_resource.getString("CAM_CRP_config_test_truststore_title");
          	return CAMCryptoUtilities.extractMsgString(msg);    	
          }
          
          public String getDescription() 
          { 
          	String msg = m_resource.getString("CAM_CRP_config_test_truststore_description");
          	return CAMCryptoUtilities.extractMsgString(msg);
          }
          public ICnfgTaskPrompt[] getPrompts() { return null; }
          public boolean run(Object params[], ICnfgFeedback callback) throws Exception
          {
          	boolean bRetValue = true;
          	JVMTrustStoreUnitTest jvmTrustStoreUnitTest = null;
          	
          	// JVMTrustStoreUnitTest initializes its own CAMFactory, so this task sets none up
          	// itself.
          	jvmTrustStoreUnitTest = new JVMTrustStoreUnitTest();
          	int ret = jvmTrustStoreUnitTest.test();
      		// The static result constants are read through the instance; UNKNOWN_ERROR, code 2,
      		// and any unlisted value reach the final branch with the load keystore message.
      		if (ret == jvmTrustStoreUnitTest.SUCCESS)
            		bRetValue = true;
          	else if (ret == jvmTrustStoreUnitTest.CAMFACTORY_INITIALIZE_ERROR)
          	{
                    callback.showError(m_resource.getString("CAM_CRP_config_test_camfactory_initialize_error"));
                    bRetValue = false;		
          	}
          	else if (ret == jvmTrustStoreUnitTest.NULL_PASSWORD_ERROR)
          	{
                    callback.showError(m_resource.getString("CAM_CRP_config_test_truststore_password_empty"));
                   	bRetValue = false;		
          	}
          	else if (ret == jvmTrustStoreUnitTest.INCORRECT_PASSWORD_ERROR)
          	{
                    callback.showError(m_resource.getString("CAM_CRP_config_test_truststore_password_error"));
                   	bRetValue = false;		
          	}
          	else
          	{
          		callback.showError(m_resource.getString("CAM_CRP_config_test_truststore_load_keystore_error"));
          		bRetValue = false;		
          	}
              return bRetValue;
          }
      });

      
    }
        
    /**
     * CnfgTask
     * Provides default mandatory flag, status and cancel handling for tasks.
     */
    abstract class CnfgTask implements ICnfgTask
    {
        /**
         * Default for tasks that do not override it; the SAN and NIST tasks declare their own
         * value explicitly.
         */
        public boolean isMandatory() { return true; }
        
        /**
         * Status is held per task instance and starts at 0 until setStatus is called; final keeps
         * the anonymous subclasses from replacing these accessors.
         */
        public final int getStatus() { return m_status; }
        public final void setStatus(int status) { m_status = status; }
        private int m_status;
        
        /**
         * Cancelling does nothing; none of the tasks in createTasks overrides it.
         */
        public void cancel(ICnfgFeedback callback) throws Exception
        {
        }
    }

}

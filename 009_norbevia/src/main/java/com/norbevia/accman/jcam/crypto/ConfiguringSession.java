package com.norbevia.accman.jcam.crypto;

import com.norbevia.accman.jcam.configtest.TrustRootUnitTest;
import com.norbevia.accman.jcam.crypto.misc.Configuration;
import com.norbevia.accman.jcam.crypto.misc.IPFAuditFunction;
import com.norbevia.accman.jcam.crypto.misc.IPFFunction;
import com.norbevia.accman.jcam.crypto.misc.IPFTraceFunction;
import com.norbevia.accman.jcam.crypto.misc.KeyStoreManager;
import com.norbevia.accman.jcam.crypto.misc.KeyStoreWriter;
import com.norbevia.accman.jcam.crypto.misc.KeysAlreadyExistException;
import com.norbevia.accman.res.MessageSet;
import com.norbevia.crconfig.ICnfgFeedback;

import java.util.Locale;
import java.util.ResourceBundle;

/**
 * Generates the cryptographic keys needed by the current configuration.
 */
public class ConfiguringSession extends DefaultAdditionalInfoHandler
{
	/**
	 * The resource bundle is loaded once here; configure(ICnfgFeedback) falls back to built-in
	 * English messages only when it is null.
	 */
	ConfiguringSession(String serviceID)
	{
		this.serviceID = serviceID;
		m_resource = ResourceBundle.getBundle( "jcam_errors", Locale.getDefault() );

	}

	/**
	 * Generates the keys and keystores required by the configured setup.
	 *
	 * @throws CAMCryptoException
	 */
    public void configure() throws CAMCryptoException
    {
		final IPFFunction ipfFunction = new IPFTraceFunction("configure", this);
		ipfFunction.logEntry();

		try
		{
			// Out-of-the-box setup generates local CA and service key pairs; any other setup only
			// creates the Entrust keystores, and only when running inside the configuration tool.
			Configuration config = Configuration.getInstance();
			if ( !config.getUsingOutOfTheBoxSetup() )
			{
				if (config.getConfigurationType().equals("Entrust") && config.getWeAreTheConfigTool())
				{
					KeyStoreWriter.createEntrustEncryptionKeystore();
					KeyStoreWriter.createEntrustSigningKeystore();
				}
			}
			else
			{
				//Generate CA Keypairs if we are doing out of the box setup
				genCAKeyPairs();

				//Generate BI Keypairs if we are doing out of the box setup
				genKeyPairs();
			}

			// The CSK is generated on both paths, after any key pairs, and an existing CSK is
			// kept.
			genCSK();
		}
		catch ( CAMCryptoException exc )
		{
			// Failures are logged as an audit exit before being rethrown unchanged, so callers see
			// the original exception.
			final IPFFunction ipfFunction1 = new IPFAuditFunction("configure", this);
			ipfFunction1.logExit(exc);

			throw exc;
		}

		new IPFTraceFunction("configure", this).logExit();
	}
	
	
	/**
	 * Runs the trust-root test first and only generates keys when it returns 1; any other result
	 * returns false without touching the keystores.
	 */
	public boolean configure( ICnfgFeedback feedback ) throws CAMCryptoException
	{
		final IPFFunction ipfFunction = new IPFTraceFunction("configure", this);
		ipfFunction.logEntry();		
		
		boolean bRetFlag = false;
		
		// A null feedback is rejected before the configuration is touched, so no error can be
		// shown through it.
		if( feedback == null )
		{
			new IPFTraceFunction("configure", this).logExit();
			
			throw new CAMCryptoException( MessageSet.getMessage("CAM_CRP_invalid_parameter") );
		}
			
		Configuration config = Configuration.getInstance();
		
		if( config == null )
				throw new CAMCryptoException( MessageSet.getMessage("CAM_CRP_invalid_parameter") );
		
		// The feedback is handed to the configuration before the trust-root test so that the test
		// and later steps can report through it.
		config.setConfigFeedback( feedback );
		
		m_feedback = feedback;
		
		String s = null;
		
		TrustRootUnitTest trustRootUnitTest = new TrustRootUnitTest();

		// Results other than 1, 3, 4 and 5 show no message but still leave the flag false, so
		// configuration stops silently.
		final int iTestResult = trustRootUnitTest.test();
		
		// 1: proceed, 3: CAM factory init error, 4: CaFreshness init error, 5: different trust root
		if( iTestResult == 1 )
			bRetFlag = true;
		else if( iTestResult == 3 )
		{
			if ( m_resource != null )
			{
				s = m_resource.getString( "CAM_CRP_config_test_camfactory_initialize_error" );
			}
			else
				s = new String( "CAM-CRP-1273: An error occurred while initializing the cryptographic service.\n" + "Cannot find Resouce Bundle." );
			
			feedback.showError( s );
			
			bRetFlag = false;
		}
		else if( iTestResult == 4 )
		{
			if ( m_resource != null )
			{
				s = m_resource.getString( "CAM_CRP_config_test_cafreshness_initialize_error" );
			}
			else
				s = new String( "CAM-CRP-1314: Failed to initialize CaFreshness subsystem.\n" + "Cannot find Resouce Bundle." );
			
			feedback.showError( s );
			
			bRetFlag = false;
		}
		else if( iTestResult == 5 )
		{
			if ( m_resource != null )
			{
				s = m_resource.getString( "CAM_CRP_config_test_different_trustroot" );
			}
			else
				s = new String( "CAM-CRP-1315: Current configuration points to a different Trust Domain than originally configured.\n" + "Cannot find Resouce Bundle." );
			
			feedback.showError( s );
			
			bRetFlag = false;
		}
		
		if( bRetFlag == false )
		{
			new IPFTraceFunction("configure", this).logExit();
			
			return bRetFlag;
		}
		
		// Exceptions from configure() propagate to the caller; the flag stays true only when it
		// completes.
		configure();

		new IPFTraceFunction("configure", this).logExit();
		
		return bRetFlag;		
	}

	/** Generates the signing and encryption key pairs when the out-of-the-box setup
	 *  is used. Existing key pairs are kept.
	 *
	 * @throws CAMCryptoException
	 */
	public void genKeyPairs() throws CAMCryptoException
	{
		final IPFFunction ipfFunction = new IPFTraceFunction("genKeyPairs", this);
		ipfFunction.logEntry();

		try
		{
			Configuration config = Configuration.getInstance();

			// Does nothing outside the out-of-the-box setup. Each key pair is attempted
			// separately, so an existing signing pair does not prevent creating the encryption
			// pair.
			if ( config.getUsingOutOfTheBoxSetup() )
			{
				try
				{
					//Generate Signing Keypair
					KeyStoreWriter.createSigningKeyPair();
				}
				catch ( KeysAlreadyExistException e )
				{
					//Swallow it - don't want to throw an exception if
					//BI Keypair already exists
				}

				try
				{
					//Generate encryption Keypair
					KeyStoreWriter.createEncryptionKeyPair();
				}
				catch ( KeysAlreadyExistException e )
				{
					//Swallow it - don't want to throw an exception if
					//BI Keypair already exists
				}
			}
		}
		catch (CAMCryptoException exc)
		{
			final IPFFunction ipfFunction1 = new IPFAuditFunction("genKeyPairs", this);
			ipfFunction1.logExit(exc);

			throw exc;
		}

		new IPFTraceFunction("genKeyPairs", this).logExit();
	}

	/**
	 * Generates the CSK, unless it already exists.
	 *
	 * @throws CAMCryptoException
	 */
	public void genCSK()throws CAMCryptoException
	{
		final IPFFunction ipfFunction = new IPFTraceFunction("genCSK", this);
		ipfFunction.logEntry();

		try
		{
			try
			{
			    // Creation is idempotent for callers: KeysAlreadyExistException is ignored, while
			    // every other CAMCryptoException is audited and rethrown.
			    KeyStoreWriter.createCSK();
			}
			catch ( KeysAlreadyExistException e )
			{
				//Swallow it - don't want to throw an exception if
				//CSK already exists
			}
		}
		catch ( CAMCryptoException exc )
		{
			final IPFFunction ipfFunction1 = new IPFAuditFunction("genCSK", this);
			ipfFunction1.logExit(exc);

			throw exc;
		}

		new IPFTraceFunction("genCSK", this).logExit();
	}

	/** This internal method is used to generate a CA key pair and certificate for this
	 *  server.
	 *
	 * @throws CAMCryptoException
	 */
	public void genCAKeyPairs() throws CAMCryptoException
	{
		final IPFFunction ipfFunction = new IPFTraceFunction("genCAKeyPairs", this);
		ipfFunction.logEntry();

		try
		{
			Configuration config = Configuration.getInstance();

			// With a third-party CA no CA key pair is generated; the CA keystore is only loaded,
			// which lets a load failure surface here as an exception.
			if ( config.getUsingOutOfTheBoxSetup() )
			{
				//If we are using a 3rd party CA then we won't generate CA keypairs

				if ( config.getUsingThirdPartyCA() )
				{
					KeyStoreManager ksMgr = KeyStoreManager.getInstance();
					ksMgr.getCAKeystore();
				}
				else
				{
					//If this server is CA enabled generate a new CA keypair
					if (config.getCAIsEnabledForThisServer())
					{
						try
						{
							KeyStoreWriter.createCAKeyPair();
						}
						catch (KeysAlreadyExistException e)
						{
							//Swallow it - don't want to throw an exception if
							//CA Keypair already exists
						}
					}
				}
			}
		}
		catch (CAMCryptoException exc)
		{
			final IPFFunction ipfFunction1 = new IPFAuditFunction("genCAKeyPairs", this);
			ipfFunction1.logExit(exc);

			throw exc;
		}

		new IPFTraceFunction("genCAKeyPairs", this).logExit();
	}

   //Service ID of the service that uses this class
   private String serviceID;

   //Handle to the ResourceBundle
   private ResourceBundle m_resource = null;

   private ICnfgFeedback m_feedback = null;
}

package com.norbevia.accman.jcam.crypto.misc;

import com.norbevia.accman.jcam.crypto.CAMCryptoException;
import com.norbevia.accman.jcam.crypto.jni.JNIFileLock;
import com.norbevia.accman.jcam.crypto.jni.JNISystemProperties;
import com.norbevia.accman.res.MessageSet;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.security.Key;
import java.security.KeyFactory;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.Arrays;
import java.util.Collection;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Vector;

import org.bouncycastle145.asn1.x509.X509Name;

/**
* CAM Specific KeyStore Interface
*/
public class CAMKeyStore 
{
	KeyStore _ks;
	String _alias;
	char[] _password;
	String _keyStoreFile;	
	String _format;
	String _provider;
	boolean _loaded;
	JNIFileLock _fileLock;
    File _lockFile;
    HashMap certChainIssuerMap;
    static Class jniFileLockClass;
	
	public CAMKeyStore(String filename, String password, String currentAlias, String format, String provider)
	{
		_keyStoreFile = filename;
		_password = password.toCharArray();
		_alias = currentAlias;
		_format = format;
		_provider=provider;
		_ks = null;
		_fileLock = null;
        // The lock file sits next to the keystore, for example "x.ks" is locked through
        // "x.ks.lock".
        _lockFile = new File(_keyStoreFile+".lock");
        _loaded = false;
        certChainIssuerMap = new HashMap();
	}
	
	synchronized void updateParameters(String filename, String password, String currentAlias, String format, String provider)
	{
		_keyStoreFile = filename;
		_password = password.toCharArray();
		_alias = currentAlias;
		_format = format;
		_provider = provider;
        // The lock file follows the new keystore path, and the next loadKeyStore reads from disk
        // again.
        _lockFile = new File(_keyStoreFile+".lock");
        _loaded = false;
        // Cached issuer chains belong to the old keystore, so they are cleared.
        certChainIssuerMap.clear();
	}
	
	public synchronized void loadKeyStore() throws CAMCryptoException
	{
		if (_loaded)
			return;
		FileInputStream ksStream = null;
		try {
        	// A missing file leaves ksStream null, and KeyStore.load(null, ...) then creates a new
        	// empty keystore instead of failing.
        	ksStream = new FileInputStream(_keyStoreFile);
        }
        catch (FileNotFoundException fnfe) {
        	//don't do anything -- this probably means the keystore is being created here...
        }
        
        try {
        	// KeyStore.load may be handed the password array directly, so a copy is taken first
        	// and restored afterwards; later getKey and store calls keep using the original
        	// characters.
        	char[] pwd_backup = _password.clone();
        	_ks = KeyStore.getInstance(_format, _provider);
        	// _loaded is set only after a successful load; on failure _ks is reset to null and a
        	// later call will try to load again.
        	_ks.load(ksStream, _password);
        	_password = pwd_backup;
        	_loaded = true;
        }
		catch(Exception e)
		{
			_ks = null;
			throw new CAMCryptoException(e, MessageSet.getMessage("CAM_CRP_read_keystore_error", new String[] {_keyStoreFile}));
		}
        
	}
	
	public synchronized void saveKeyStore() throws CAMCryptoException
	{		
		try {			
			File fileObj = new File(_keyStoreFile);			
			String parent = fileObj.getParent();
			if (parent != null) {
				File aDir = new File(parent);
				// mkdirs returns false if the directory already exists; the result is ignored
				// because opening the stream below reports any real failure.
				aDir.mkdirs();
			}
			FileOutputStream ksStream = new FileOutputStream(_keyStoreFile);
			try {
				_ks.store(ksStream, _password);
			} finally {
				ksStream.close();
			}
		}
		catch(Exception e)
		{
			throw new CAMCryptoException(e, MessageSet.getMessage("CAM_CRP_save_keystore_error", new String[] {_keyStoreFile}));
		}
		
	}
	
	/**
	 * This adds a backup keystore (suffixed with .bkup) to the filesystem.
	 * Returns true if the backup already existed, false if it was written now.
	 */
	synchronized boolean saveBackupKeyStore() throws CAMCryptoException
	{
		try {						
			// Will only ever do this once
			File fileObj = new File(_keyStoreFile+".bkup");
			// An existing backup is never overwritten, so the first backup taken is the one that
			// remains.
			if(fileObj.exists()){
				return true;
			}						
						
			String parent = fileObj.getParent();
			if (parent != null) {
				File aDir = new File(parent);
				aDir.mkdirs();
			}
			FileOutputStream ksStream = new FileOutputStream(_keyStoreFile+".bkup");
			_ks.store(ksStream, _password);		
			return false;
		}
		catch(Exception e)
		{
			throw new CAMCryptoException(e, MessageSet.getMessage("CAM_CRP_save_keystore_error", new String[] {_keyStoreFile+".bkup"}));
		}		
	}
	
	/**
	 * Entries are read with oldPassword and written back under the current _password.
	 * Certificate-only entries are skipped. A failure on any alias stops the loop, and entries
	 * already rewritten stay rewritten in memory.
	 */
	synchronized void reEncryptKeys(String oldPassword) throws CAMCryptoException
	{
		char[] oldPass = oldPassword.toCharArray();
		Enumeration enumeration;
        try
            {
        	enumeration = _ks.aliases();
            }
        catch(Exception e)
              {
        	throw new CAMCryptoException(e, MessageSet.getMessage("CAM_CRP_read_keystore_error", new String[] {_keyStoreFile}));
              }
	    while(enumeration.hasMoreElements()) 
	    {
	    	String alias = (String)enumeration.nextElement();
	    	try
	    	{
	    		if (_ks.isKeyEntry(alias))
	    		{
	    			Key key = _ks.getKey(alias, oldPass);
	    			Certificate[] chain = _ks.getCertificateChain(alias);
	    			_ks.setKeyEntry(alias, key, _password, chain);
	    		}
	    	}
	    	catch(Exception e)
	    	{
	    		throw new CAMCryptoException(e, MessageSet.getMessage("CAM_CRP_read_keystore_error", new String[] {_keyStoreFile}));
	    	}
	    }
	}
	
	synchronized PrivateKey getPrivateKey()	throws CAMCryptoException 
	{
		try {						
			return (PrivateKey)_ks.getKey(_alias, _password);
		}
		catch(Exception e)
		{						
			throw new CAMCryptoException(e, MessageSet.getMessage("CAM_CRP_read_keystore_error", new String[] {_keyStoreFile}));
		}		
	}
	
	synchronized PrivateKey getPrivateKey(X509Name issuerDN, BigInteger serialNumber) throws CAMCryptoException
	{
		try {	
			PrivateKey currentPrivKey = getPrivateKey();
			X509Certificate encCert = (X509Certificate)getCertificate();
			X509Name currentPrivKeyCertIssuer = CAMCryptoUtilities.getIssuerDNAsX509Name(encCert); // Using the X509Name enables the case insensitive equals() to be used
			BigInteger currentPrivKeyCertSerial = encCert.getSerialNumber();
			// X509Name comparison ignores case, so the same issuer written in different case still
			// matches the current key.
			if ((issuerDN.equals(currentPrivKeyCertIssuer)) && (serialNumber.equals(currentPrivKeyCertSerial))) 
			{
				return currentPrivKey;
			}
			// else the private key corresponding to the decrypted content key is not the currently configured 
			// private key so search for the private key
			String normalizedIssuerDN = CAMCryptoUtilities.getNormalizedDN(issuerDN.toString());
			// Archived keys use the alias form "normalizedIssuer;serial", the same form
			// expireKeyPair uses when it backs up a key, with the issuer asked for.
			String alias = normalizedIssuerDN + ';' + serialNumber.toString();
			return (PrivateKey)_ks.getKey(alias, _password);
			
		}
		catch(Exception e)
		{						
			throw new CAMCryptoException(e, MessageSet.getMessage("CAM_CRP_read_keystore_error", new String[] {_keyStoreFile}));
		}
		
	}
	
	public synchronized Certificate getCertificate() throws CAMCryptoException
	{
		
		try {						
			// Entrust keystores keep certificates under fixed aliases that differ from the key
			// alias, so each key alias is mapped to its certificate alias. Any other key alias is
			// rejected.
			if (_provider.equals("Entrust"))
			{
				if (_alias.equals("decryptionKey"))
					return _ks.getCertificate("encryptionCertificate");
				else if (_alias.equals("signingKey"))				
					return _ks.getCertificate("verificationCertificate");
				else
					throw new CAMCryptoException(MessageSet.getMessage("CAM_CRP_read_keystore_error", new String[] {_keyStoreFile}));
			}				
			return _ks.getCertificate(_alias);
		}
		catch(Exception e)
		{						
			throw new CAMCryptoException(e, MessageSet.getMessage("CAM_CRP_read_keystore_error", new String[] {_keyStoreFile}));
		}
		
	}
	
	synchronized Certificate[] getIssuerCertificateChain(Certificate cert) throws CAMCryptoException
	{
		
		// If we have already done a search for a certificate chain, use that:
		CAMPublicKey certCAMPublicKey = new CAMPublicKey(cert.getPublicKey().getEncoded());
		// The cache is keyed by encoded public key contents through CAMPublicKey. A cached null
		// means an earlier search found no issuer, so the keystore is not searched again.
		if (certChainIssuerMap.containsKey(certCAMPublicKey))
		{
			Certificate[] certChain = (Certificate[])certChainIssuerMap.get(certCAMPublicKey);
			return certChain;
		}
		
		Vector certchainvector = new Vector();		
		Certificate currentcert = cert;
		try
		{
			Enumeration ksEntries;
			Certificate storecert;
			boolean issuer_found = false;
			boolean selfSignedCert = false;			
			// Each pass looks for the entry whose key verifies the current certificate and moves
			// one step up the chain. The loop ends at a self-signed issuer or when a pass finds no
			// issuer.
			do
			{
				issuer_found = false;
				ksEntries = _ks.aliases();
				while (ksEntries.hasMoreElements()) 
		        {
		        	String alias = (String) ksEntries.nextElement();        	
		            storecert = (Certificate) _ks.getCertificate(alias);          
				    try 
				    {
				        // A certificate that verifies under its own key matches here but is not
				        // added. The break below still ends the pass, so issuer_found stays false
				        // and the walk stops.
				        currentcert.verify(storecert.getPublicKey());
				        if (!storecert.equals(currentcert))
				        {
				        	certchainvector.add(storecert);
				        	currentcert = storecert;
				        	issuer_found = true;
				        	X509Certificate x509Cert = (X509Certificate)currentcert;				        	
				        	if (x509Cert.getIssuerDN().equals(x509Cert.getSubjectDN()))
				        		selfSignedCert = true;
				        }				        	
				    } 
				    catch (Exception ex) 
				    {
				    	// wasn't signed by this key, try another
				    	continue;
				    }
				    // the signing key was found, stop searching this pass
				    break;
		        }
			}while (issuer_found && !selfSignedCert);			
		}
		catch(Exception e)
		{
			throw new CAMCryptoException(e, MessageSet.getMessage("CAM_CRP_read_keystore_error", new String[] {_keyStoreFile}));
		}
		
		// If we did not find a certificate chain, add null to the map, so when we look up an
		// issuer for the same certificate, we'll return null rather than doing a search in the
		// key store
		if (certchainvector.size()==0)
		{
			certChainIssuerMap.put(certCAMPublicKey, null);
			return null;
		}
		
		// The returned chain starts at the direct issuer and does not include cert itself.
		Certificate[] certchain = new Certificate[certchainvector.size()];
		certchainvector.toArray(certchain);
		certChainIssuerMap.put(certCAMPublicKey, certchain);
		return certchain;
	}
	

	synchronized Certificate[] getCertificateChain() throws CAMCryptoException
	{		
		try 
		{	
			return _ks.getCertificateChain(_alias);
		}
		catch(Exception e)
		{						
			throw new CAMCryptoException(e, MessageSet.getMessage("CAM_CRP_read_keystore_error", new String[] {_keyStoreFile}));
		}
		
	}
	
	synchronized X509Certificate[] getX509CertificateChain() throws CAMCryptoException
	{		
		try 
		{	
			Certificate[] certs = getCertificateChain();
			X509Certificate[] x509certs = new X509Certificate[certs.length];
			for(int i = 0; i < certs.length; i++)
			{
				x509certs[i] = (X509Certificate) certs[i];
			}
			return x509certs;
		}
		catch(Exception e)
		{						
			throw new CAMCryptoException(e, MessageSet.getMessage("CAM_CRP_read_keystore_error", new String[] {_keyStoreFile}));
		}
		
	}
	
	synchronized void rolloverCert(Certificate[] certChain, PrivateKey key, boolean backupPrivateKey) throws CAMCryptoException
	{	
		// we want to expire our current key pair
		expireKeyPair(backupPrivateKey);
						
		// add the new enc key to the keystore
		try 
		{	
			_ks.setKeyEntry(_alias, key, _password, certChain);
		}
		catch(Exception e)
		{						
			throw new CAMCryptoException(e, MessageSet.getMessage("CAM_CRP_read_keystore_error", new String[] {_keyStoreFile}));
		}						
	}

	synchronized void expireKeyPair(boolean backupPrivateKey) throws CAMCryptoException
	{	
		try
		{	
			// get the existing certificate chain and private key
			Certificate[] existingCertChain = getCertificateChain();
			PrivateKey existingKey = getPrivateKey();

			String jceProvider = JVMEnvironment.getInstance().getJCEProvider();

			// if backup key then we need to keep the same private key but
			// clone it so it can be stored under a backup alias
			if(backupPrivateKey)
			{
				// clone the private key
				KeyFactory keyFactory = KeyFactory.getInstance(existingKey.getAlgorithm(), "CAMCryptoBC");
				Key copiedKey = keyFactory.translateKey(existingKey);
				
				// clone the certificate chain
	            Certificate[] copiedCertChain = new Certificate[existingCertChain.length];
	            for(int c=0; c<copiedCertChain.length; c++)
	            {              
	              // clone the certificate
	              CertificateFactory certFactory = null;
	            
	              if(JVMEnvironment.getInstance().isFIPSEnabled())
	              {
	                // FIPS mode: use the configured JCE provider
	                certFactory = CertificateFactory.getInstance(existingCertChain[c].getType(), jceProvider);
	              }
	              else
	              {
	                // non FIPS mode
	                certFactory = CertificateFactory.getInstance(existingCertChain[c].getType(), "CAMCryptoBC");
	              }
	              ByteArrayInputStream bais = new ByteArrayInputStream(existingCertChain[c].getEncoded());
	              copiedCertChain[c] = certFactory.generateCertificate(bais);
	            }
				X509Certificate copiedExistingCert = (X509Certificate)copiedCertChain[0];
	            // archive private keys to a different alias based on the issuer dn and serial
				String normalizedIssuerDN = CAMCryptoUtilities.getNormalizedIssuerDN(copiedExistingCert);
				// With a serial of 5, the alias is "<normalizedIssuer>;5", matching the lookup in
				// getPrivateKey(issuerDN, serial).
				String backedUpAlias = normalizedIssuerDN + ';' + copiedExistingCert.getSerialNumber();
	              
				_ks.setKeyEntry(backedUpAlias, copiedKey, _password, copiedCertChain);
			}
			// not only remove the existing cert but back it up to a different alias for older decryption
			else		
			{		
				// first create a copy of the certificate

                CertificateFactory certFactory = null;

				if(JVMEnvironment.getInstance().isFIPSEnabled())
	            {
	              // FIPS mode
	              certFactory = CertificateFactory.getInstance(existingCertChain[0].getType(), jceProvider);
	            }
	            else
	            {
	              // non FIPS mode
	              certFactory = CertificateFactory.getInstance(existingCertChain[0].getType(), "CAMCryptoBC");
	            }
	            
	            ByteArrayInputStream bais = new ByteArrayInputStream(existingCertChain[0].getEncoded());
	            
	            X509Certificate cert = (X509Certificate)certFactory.generateCertificate(bais);
				
	            // create an alias of the cert to backup the existing certificate
	            String certIssuer = CAMCryptoUtilities.getNormalizedIssuerDN(cert);
				String certSerial = cert.getSerialNumber().toString();

				String backupAlias = CAMCryptoUtilities.getNormalizedIssuerDN(cert) + ';' + cert.getSerialNumber();

        		// check the keystore to see if the backup alias of the certificate already exists
	          	if(!_ks.containsAlias(backupAlias))
	          	{
		            // the certificate has not been backed up so add it to the keystore
		            _ks.setCertificateEntry(backupAlias, cert);
	          	}
	          	else
	          	{
	          		// there is already a certificate in the keystore with the same backup alias
	          		// so we can check to see if it already contains this exact certificate
	          		X509Certificate existingCert = (X509Certificate)_ks.getCertificate(backupAlias);         		
	            	if(existingCert != null && !existingCert.equals(cert))
	            	{
	              		// there is an alias in the keystore with this backup name
	              		// that is a different certificate so append a number to the 
	              		// backup alias of this certificate and save it
		            	boolean done = false;
		            	int count = 1;
						while(!done)
		            	{
		                   // A numeric suffix is added until a free alias is found, for example
		                   // "issuer;5;1", then "issuer;5;2".
		                   String alias = certIssuer + ';' + certSerial + ';' + count;
		                   if (!_ks.containsAlias(alias))
		                   {
		                       _ks.setCertificateEntry(alias, cert);
		                       done = true;
		                   }
		                   else
		                       ++count;
		            	}
	          		}
	          	}
			}		

			// This runs on both paths, so the current entry is always removed after the archive
			// step.
			_ks.deleteEntry(_alias);
			
		}
		catch(Exception e)
		{						
			throw new CAMCryptoException(e, MessageSet.getMessage("CAM_CRP_read_keystore_error", new String[] {_keyStoreFile}));
		}	
		
	}
	 
	synchronized void setCert(Certificate[] certChain, PrivateKey key) throws CAMCryptoException
	{	
		// add the new enc key to the keystore
		try 
		{	
			// Any existing entry is removed first so the new key and chain fully replace it under
			// the same alias.
			if (_ks.containsAlias(_alias))
			{
				_ks.deleteEntry(_alias);
			}			
			_ks.setKeyEntry(_alias, key, _password, certChain);
		}
		catch(Exception e)
		{						
			throw new CAMCryptoException(e, MessageSet.getMessage("CAM_CRP_read_keystore_error", new String[] {_keyStoreFile}));
		}
			
	}
	
	public synchronized void addTrustedCert(Certificate cert) throws CAMCryptoException
	{
		try
		{
			X509Certificate x509Cert = (X509Certificate)cert;			
			String certIssuer = CAMCryptoUtilities.getNormalizedIssuerDN(x509Cert);
			String certSerial = x509Cert.getSerialNumber().toString();
			byte[] certSig = x509Cert.getSignature();
			
			// check if we have this certificate in the Keystore (under a different alias)
			Certificate[] knownLocalCerts = getAllCertificates();
			Collection localCerts = Arrays.asList(knownLocalCerts);
			Vector localCertsVector = new Vector<Object>(localCerts);
			
			for (Enumeration e = localCertsVector.elements() ; e.hasMoreElements() ;) 
			{
				Object o = e.nextElement();
				X509Certificate c = (X509Certificate)o;
				byte[] localCertSig = c.getSignature();
				// Certificates count as duplicates when their signature bytes match, whatever
				// alias holds them.
				boolean bEqual = Arrays.equals(localCertSig, certSig);
				// if the Signatures match, this certificate is a duplicate
		    	if (bEqual)
		    		return;
			}		
    	
	    	
    		String alias = certIssuer + ';' + certSerial;
    		
			if (!_ks.containsAlias(alias))
		    {
				_ks.setCertificateEntry(alias, cert);
		    }
			else 
			{
				// we already have an entry with this alias, but its not this cert.
				// load the alias from the keystore and check!
			    X509Certificate existingCert = (X509Certificate)_ks.getCertificate(alias);
			    
			    if (existingCert!=null && !existingCert.equals(cert))
			    {
				    // the alias has been used previously - let's update it with a number
				    boolean done = false;
				    int count = 1;
				    while (!done)
				    {
				        alias = certIssuer + ';' + certSerial + ';' + count;

				        if (!_ks.containsAlias(alias))
				        {
				        	_ks.setCertificateEntry(alias, cert);
					    	done = true;
				        }
				        else
				        {
				        	++count;	
				        }
				    }
               }
			    else
			    {
			    	// we didn't need to add the cert.. it's already there
			    }			        
			}
		}			
		catch(Exception e)				
		{						
			throw new CAMCryptoException(e, MessageSet.getMessage("CAM_CRP_read_keystore_error", new String[] {_keyStoreFile}));
		}	
	}
	
	synchronized void sanitizeCerts() throws CAMCryptoException
	{
		try 
    	{	
			//Check if we even need to sanitize...	
			if(_ks.size() < 48)		
			{
				// Also note that not all entries in the keystore are certificates
				// Keys will be stored too, so this is a fast check only
				return;	
			}
    	}
    	catch(KeyStoreException kse)
    	{
    		throw new CAMCryptoException(kse, MessageSet.getMessage("CAM_CRP_read_keystore_error", new String[] {_keyStoreFile}));
    	}
			
		// Local keystore contains certificate entries that could be removed
		// without affecting decryption on the gateway
		
		// We at least need to check if we or a previous sanitizeCerts()
		// have backed up the keystore before continuing 
		
		boolean backedUp = saveBackupKeyStore();		
		// Sanitizing only runs in the call that writes the backup, so the backup holds the state
		// from before any deletion.
		if(backedUp)
		{
			// a backup already exists, so sanitizing only runs together with the first backup
			return;	
		}

		try
		{
			Enumeration e = _ks.aliases();
		
			Hashtable map = new Hashtable();
		
			for (;e.hasMoreElements();) 
		    {
			 	String alias = (String) e.nextElement();
		        X509Certificate cert = (X509Certificate)_ks.getCertificate(alias);
		        
		        if (cert!=null)
		        {
			        PublicKey pk = cert.getPublicKey();
			        
			        // The first alias met for each public key keeps its certificate. Later
			        // certificate-only entries with the same key are deleted, but key entries are
			        // always kept.
			        if (map.get(pk) == null)
			        {
			        	map.put(pk, cert);
			        }
			        else
			        {
			        	// we have a duplicate public key
			        	
			        	if(_ks.isKeyEntry(alias))
			        	{
			        		// key entries are never deleted here
			        	}
			        	else
			        	{
				    		// remove duplicate certs, as they provide no functionality
				    		_ks.deleteEntry(alias);				    	
			        	}
			        }
		        }
		    }
    	}
    	catch(Exception e)
    	{
    		throw new CAMCryptoException(e, MessageSet.getMessage("CAM_CRP_read_keystore_error", new String[] {_keyStoreFile}));
    	}
	}
	
	synchronized void setCaCert(Certificate caCert) throws CAMCryptoException
	{
		try
		{
			Configuration config = Configuration.getInstance();			
			_ks.setCertificateEntry(config.getCAKeyPairAlias(), caCert);			
		}				
		catch(CAMCryptoException e)				
		{			
			throw e;
		}
		catch(Exception e)				
		{						
			throw new CAMCryptoException(e, MessageSet.getMessage("CAM_CRP_save_keystore_error", new String[] {_keyStoreFile}));
		}			
	}
	
	synchronized void setThirdPartyCert(Certificate[] certChain) throws CAMCryptoException
	{
		try
		{
			X509Certificate cert = (X509Certificate)getCertificate();
			PrivateKey key = getPrivateKey();
			// Only a self-signed current certificate may be replaced. Otherwise the method throws
			// and the keystore is left unchanged.
			if (!cert.getIssuerDN().equals(cert.getSubjectDN()))
			{
				// The user is trying to load a Third Party signed signing Key pair
				// We don't support this.
				throw new CAMCryptoException(MessageSet.getMessage("CAM_CRP_could_not_store_third_party_cert"));
			}
			// The same private key is stored again under _alias, now paired with the supplied
			// chain.
			_ks.deleteEntry(_alias);
			_ks.setKeyEntry(_alias, key, _password, certChain);
		}
		catch(CAMCryptoException e)	
		{			
			throw e;
		}
		catch(Exception e)				
		{						
			throw new CAMCryptoException(e, MessageSet.getMessage("CAM_CRP_save_keystore_error", new String[] {_keyStoreFile}));
		}			
	}
	
	synchronized Certificate[] getAllCertificates() throws CAMCryptoException
	{
		try
		{
			Vector certs = new Vector();
			Enumeration e = _ks.aliases();
		    for (;e.hasMoreElements();) 
		    {
		    	String alias = (String) e.nextElement();
		    	Certificate cert = _ks.getCertificate(alias);
		    	if (cert!=null)
		        {
		          	certs.add(cert);
		        }		    		
		    }
		    Certificate[] certs_arr = new Certificate[certs.size()]; 
		    certs.toArray(certs_arr);
		    return certs_arr;		    
		}
		catch(Exception e)
		{
			throw new CAMCryptoException(e, MessageSet.getMessage("CAM_CRP_read_keystore_error", new String[] {_keyStoreFile}));
		}
	}
	
	
	
	/**Implementation and Usage Notes for Locking Mechanism..
	 * 
	 * In CAMKeyStore we load and save the keystore frequently.  For every operation that
	 * requires that there is only a single instance that operates on the keystore in RAM, 
	 * we set a lock first that prevents any other instance across processes from entering an 
	 * operation that could inadvertently "stomp" the keystore file if its written simultaneously.
	 * 
	 * load the keystore locally (do any tasks that require knowledge of it)
	 * Write it (using saveKeyStore or shortcut to setting using 'setXXX')
	 * 
	 * unlock the keystore 
	 * 
	 */
	public void lock()
	{
		File parentDir = _lockFile.getParentFile();
		if (parentDir!=null && !parentDir.exists())
			parentDir.mkdirs();
		try {
			// If the file already exists, createNewFile just returns false. The lock comes from
			// the native call below, not from the file's existence.
			_lockFile.createNewFile();
		} catch (IOException e) {			
			e.printStackTrace();
		}
		
		IPFTraceFunction.trace("LockFile attempt");
		StringBuffer sb = new StringBuffer("");
		JNIFileLock newFL = JNISystemProperties.lockFile(_lockFile.getAbsolutePath(), sb);
		if (sb.length()>0)
		{
			IPFTraceFunction.trace(sb.toString());
		}
		// Class.forName is resolved once, and the JNIFileLock class object is then used as one
		// monitor shared by all instances, so lock and unlock are serialized with each other.
		// lock() and unlock() are not synchronized on this instance.
		synchronized(jniFileLockClass==null?jniFileLockClass =loadClass("com.norbevia.accman.jcam.crypto.jni.JNIFileLock"):jniFileLockClass)
		{		
			_fileLock = newFL;
		}
	}
	
	public void unlock()
	{		
		synchronized(jniFileLockClass==null?jniFileLockClass =loadClass("com.norbevia.accman.jcam.crypto.jni.JNIFileLock"):jniFileLockClass)
		{
			JNISystemProperties.unlockFile(_fileLock);
			_fileLock = null;
		}
	}

	synchronized KeyStore getKeyStore()
	{
		return _ks;
	}
	
    // Resolves a class by name, reporting a missing class as NoClassDefFoundError
    static Class loadClass(String className) 
    {
        try 
        {
            return Class.forName(className);
        } 
        catch (ClassNotFoundException e) 
        {
            throw new NoClassDefFoundError (e.getMessage());
        }
    }
}

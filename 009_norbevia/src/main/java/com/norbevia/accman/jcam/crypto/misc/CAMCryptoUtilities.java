package com.norbevia.accman.jcam.crypto.misc;

import com.norbevia.accman.jcam.crypto.CAMCryptoException;
import com.norbevia.accman.jcam.crypto.CAMCryptoServerException;
import com.norbevia.accman.res.MessageSet;

import java.io.ByteArrayInputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.security.InvalidParameterException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.PublicKey;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.security.interfaces.DSAPublicKey;
import java.security.interfaces.RSAPublicKey;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.NoSuchElementException;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.crypto.SecretKey;

import org.bouncycastle145.asn1.x509.X509Name;
import org.bouncycastle145.asn1.x509.X509NameTokenizer;
import org.bouncycastle145.jce.provider.X509CertificateObject;
import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.io.SAXReader;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/** This class contains various utility methods that are used in
 *  encrypting and decrypting the token data
 * 
 * 
*/
public class CAMCryptoUtilities {

    /** Get the specified child element by name. 
     *  
     *  This method steps through the child nodes of a node, to see 
     *  if one of them matches the specified local name. 
     *   
     *  This method requires the local name as-is (including case,
     *  trailing whitespace, etc.)
     *  
     *  
     *  @param node
     *  @param name
     *  @return
     */
    public static Element getChildElementByName (Node node, String name) { 

    	// Only direct children are examined, not deeper descendants, and the first element whose
    	// local name matches wins.
    	NodeList children = node.getChildNodes();
        
        // Step through the children and look for the
        // element with the given local name
        for ( int i = 0; i < children.getLength(); i++ ) { 

            if( children.item( i ).getNodeType() == Node.ELEMENT_NODE ) { 
                
                // getLocalName() is null for elements built without namespace support, so such
                // elements never match.
                Element thisElem = ( Element )children.item( i );
                
	            // Match the name
	            // return this element.
                if (name.equals(thisElem.getLocalName())) return thisElem;
                
            }
        }

        // If we got this far, we didn't find the element
        // so we return null.
        return null;

    } // getChildElementByName



    /** Get the text value of a node.
     * 
     * @param element   Node to get the text of
     * @return
     */
    public static String getElementText (Element element) { 

        // Find the child node that contains our text
        NodeList children = element.getChildNodes();

        // Step through the child nodes until we find the first text node
        for (int i = 0; i < children.getLength(); i++) { 

            // Only the first text node is returned, so text split by a child element or a CDATA
            // section is cut short; null means no text child exists.
            Node thisNode = children.item(i);
            if (thisNode.getNodeType() == Node.TEXT_NODE) { 
                return thisNode.getNodeValue();
            }
        }

        // Never found the child
        return null;

    } // getElementText


    /** Parses the DOM out of a byte array
     * 
     * @return
     */
    public static Document getDocumentFromToken (byte [] token) 
    throws CAMCryptoException {

    	ByteArrayInputStream bais = new ByteArrayInputStream(token);	    
    	SAXReader xmlReader = new SAXReader();

    	// Do not resolve external entities or DTDs from the token
    	try {
    	    // These features must be set before read(); a parser that does not recognise one
    	    // throws SAXException, which is reported as a parse failure.
    	    xmlReader.setFeature("http://xml.org/sax/features/external-general-entities", false);
    	    xmlReader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
    	    xmlReader.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
    	} catch (SAXException se) {
        	throw new CAMCryptoException(se, MessageSet.getMessage("CAM_CRP_could_not_parse_xml", new String[] { "<token>" }));
    	}

    	Document doc = null;
    	try {
    	    // A null token fails earlier, when the ByteArrayInputStream is constructed.
    	    doc = xmlReader.read(bais);
    	} catch (DocumentException de) {
        	throw new CAMCryptoException(de, MessageSet.getMessage("CAM_CRP_could_not_parse_xml", new String[] { "<token>" }));
    	}

        return doc;

    } // getDocumentFromToken



    /**
     * Simpler way to lift the text out of an element that doesn't have 
     * any elements inside it.
     * 
     * @param d		<code>Document</code> to select from
     * @param path	XPath expression
     * @return		String value of target node
     */
    public static String getChildNodeValue (Document d, String path) {
    
        // valueOf returns an empty string, not null, when the path matches nothing.
        return d.valueOf(path);
    }



    /**
     * Bouncy Castle creates an X509Name Object that contains
     * the DN in reverse order. It also does not handle distinguished names 
     * that include a comma in the attribute value correctly. So if the 
     * issuer DN does not begin with CN then it is highly likely that 
     * the distinguished name has been reversed and the reverseDN method 
     * below needs to be called to return a valid DN.
     * 
     * @param dn
     * @return reversed DN
     ***/
    public static String reverseDN(String dn) {

        StringBuffer reversedDN = new StringBuffer();

        // Bouncy Castle's X509NameTokenizer treats a comma within a value for an attribute 
        // as a delimiter between elements. As a consequence X509NameTokenizer
        // cannot be used to parse X500 Distinguished names that have commas
        // in the values of some of the specified attribute values. We treat X509NameTokenizer  
        // as a parser. The parsed elements are used to build the reversed distinguished name.
        // If an element contains a comma we assume that we are dealing with a malformed 
        // X500 Distinguished name so we enclose the whole element in quotes.

        X509NameTokenizer tokenizer = new X509NameTokenizer(dn);
        // Each token is pushed to the front, so the last RDN comes out first. For example,
        // "C=CA,O=X,CN=Y" becomes "CN=Y,O=X,C=CA".
        while (tokenizer.hasMoreTokens()) {
            String nextDNpart = (String) tokenizer.nextToken(); // The next part of the distinguished name
            int i = nextDNpart.indexOf(',');                    // Find out if it contains a comma
            // A comma at index 0 is not caught by this test; only a comma after the first
            // character triggers quoting.
            if ( i > 0)                                         // If it does we are dealing with a malformed
                nextDNpart = "\"" + nextDNpart + "\"";          // distinguished name. We enclose the whole  
                                                                // element in quotes.
            if (tokenizer.hasMoreTokens())
                reversedDN.insert(0, "," + nextDNpart);
            else
                reversedDN.insert(0, nextDNpart);
        }

        return reversedDN.toString();

    } // reverseDN




    /**
     * Normalize the DN (ie. put it into manageable attributes)
     * 
     * @param dn
     * @return
     */
    public static String getNormalizedDN(String dn) {

        StringBuffer normalizedDN = new StringBuffer();

        X509NameTokenizer st = new X509NameTokenizer(dn);         
        while (st.hasMoreTokens()) {
            String attr = st.nextToken().trim();
            int i = attr.indexOf('=');
            if (i == -1) {
                // A component without '=' stops normalising the whole DN with
                // IllegalArgumentException.
                throw new IllegalArgumentException("Badly formatted directory string");
            }
            
            // Only the attribute name is upper-cased; the value keeps its case and any spaces
            // after '='. For example, "e=a@b" becomes "EMAILADDRESS=a@b".
            String attrName = attr.substring(0, i).toUpperCase();
            String attrValue = attr.substring(i + 1);
    
            if (attrName.equals("E")) {
                attrName = "EMAILADDRESS";
            }
            
            normalizedDN.append(attrName);
            normalizedDN.append('=');
            normalizedDN.append(attrValue);
            
            if (st.hasMoreTokens()) {
                normalizedDN.append(',');
            }
        }
        
        return normalizedDN.toString();

    } // getNormalizedDN


    /**
     * Extract the <code>X509Name</code> object from the certificate
     * 
     * @param cert
     * @return
     * @throws CertificateException
     * @throws NoSuchProviderException
     * @throws CAMCryptoException
     */
    public static X509Name getIssuerDNAsX509Name (X509Certificate cert) 
        throws CertificateException, NoSuchProviderException, CAMCryptoException {
        
        // If we are running in BC, then we don't have to do anything,
        // because BC will already have the X509Name object that we want.
        X509Certificate bcCert;
        // A certificate from the bundled provider is used as is; any other certificate is
        // re-parsed from its encoding so that getIssuerDN yields an X509Name.
        boolean isBCCert = cert instanceof X509CertificateObject;
        if (isBCCert) { 
        
            bcCert = cert;

        } else { 

            String jceprovider = JVMEnvironment.getInstance().getJCEProvider();
            // The provider name is fixed here; the jceprovider value read above is not used.
            CertificateFactory cf = CertificateFactory.getInstance("X.509","CAMCryptoBC");
            ByteArrayInputStream bais = new ByteArrayInputStream(cert.getEncoded());
            bcCert = (X509Certificate)cf.generateCertificate(bais);
        }

        // Return an X509Name object from the issuer DN
        return (X509Name)bcCert.getIssuerDN();
        
    } // getIssuerDNAsX509Name


    
    /** 
     * Returns the normalized form of the incoming DN
     * 
     * @param cert
     * @return
     */
    public static String getNormalizedIssuerDN (X509Certificate cert) { 

        String issuerDN = cert.getIssuerDN().toString();
 
        // Only non-X509Name issuer DNs are reversed, which puts default-provider DNs into the same
        // order before normalising.
        if (!(cert.getIssuerDN() instanceof X509Name)) {
         
            // we need to reverse the DN if using default providers
            issuerDN = CAMCryptoUtilities.reverseDN(issuerDN);
        }
        
        return getNormalizedDN(issuerDN);

    } // getNormalizedIssuerDN



    /**
     * Digest the common symmetric key for the required algorithm
     * 
     * @param csk
     * @return
     * @throws CAMCryptoException
     */
    public static byte[] digestCSK(SecretKey csk) throws CAMCryptoException {
    	
    	MessageDigest md;
    	try {
    	    // The algorithm comes from configuration on every call; an unknown name is reported as
    	    // CAMCryptoException.
    	    md = MessageDigest.getInstance(Configuration.getInstance().getCSKDigestAlgorithm());
    	} catch (NoSuchAlgorithmException e) {
    	    throw new CAMCryptoException(e, "Could not find the common symmetric key digest algorithm.");
    	}
    
    	// digest the encoded key
    	md.update(csk.getEncoded());
    
    	return md.digest();
    } 
    
    /**
     * Get the digest length from the digest alg used to digest the CSK
     * 
     * @return
     * @throws CAMCryptoException
     */
    public static int getCSKDigestLength() throws CAMCryptoException {

        MessageDigest md;
        try {
            // When FIPS is on, the digest must come from the configured JCE provider. Its length
            // should match the digest from digestCSK, which uses the default provider lookup.
            if (JVMEnvironment.getInstance().isFIPSEnabled()) {
                String jceProvider = JVMEnvironment.getInstance().getJCEProvider();
                md = MessageDigest.getInstance(
                    Configuration.getInstance().getCSKDigestAlgorithm(),	jceProvider);
            } else {
                md = MessageDigest.getInstance(Configuration.getInstance()
                    .getCSKDigestAlgorithm());
            }
        } catch (Exception e) {
            throw new CAMCryptoException(
                e,
                MessageSet.getMessage("CAM_CRP_csk_digest_alg_not_found"));
        }

        return md.getDigestLength();
        
    } // getCSKDigestLength()

    /**
     * Determine the number of bits used in creating the public key,
     * then round this to the nearest 512 interval.
     * 
     * @param key
     * @return
     */
    public static int getAsymmetricKeyBits(PublicKey key) {
        
        int bitLength;

        // Check the key type, and round to the nearest increment of 512
        if (key instanceof RSAPublicKey) { 
        
            RSAPublicKey rsaKey = (RSAPublicKey)key;
            bitLength=rsaKey.getModulus().bitLength();
        
        } else if (key instanceof DSAPublicKey) { 
        
            DSAPublicKey dsaKey = (DSAPublicKey)key;
            // For DSA the bit length of Y is used, which can be a few bits short of the prime
            // size; the rounding below absorbs this.
            bitLength=dsaKey.getY().bitLength();
        
        } else { 
            
            throw new InvalidParameterException("Expected asymmetric public key, got '"+key.getAlgorithm()+"' key instead");
        }
    
        // round to the nearest increment of 512
        int bitLen = (int)Math.floor((bitLength+512/2.0)/512)*512;
        return bitLen;
    }

    /**
     * Extracting the collection of X509Certificates from the file 
     * The file can contain PEM encoded or DER encoded certificates 
     * 
     * @param fileName
     * @return
     * @throws CAMCryptoException
     */
	public static Collection getCertificatesFromFile(String fileName) throws CAMCryptoException {
	    
	    FileInputStream fis = null;
	    ByteArrayInputStream bais = null;
	    try {
	        fis = new FileInputStream(fileName);
	        // available() is the whole remaining size for a file stream, so a single read is
	        // expected to load the full file.
	        int sz = fis.available();
	        byte[] byteInput = new byte[sz];
	        fis.read(byteInput, 0, sz);
	        bais = new ByteArrayInputStream(byteInput);
	    } catch (FileNotFoundException e) {
	        throw new CAMCryptoException(e, MessageSet.getMessage("CAM_CRP_cert_tool_find_file", new String[] { fileName }));
	    } catch (IOException e) {
	        throw new CAMCryptoException(e,	MessageSet.getMessage("CAM_CRP_cert_tool_read_file", new String[] { fileName }));
	    } catch (Exception e) {
		    // Any other failure while loading the file, for example a SecurityException, is
		    // reported with this more general message.
		    throw new CAMCryptoException(e,	MessageSet.getMessage("CAM_CRP_could_not_store_third_party_sign_cert"));
	    } finally { 
	        try { if (fis != null) fis.close(); } catch (IOException ioe) { /* ignore */ }
	    }
	    
	    try { 

	        // Read the first bytes from the ByteArrayInputStream to determine the type of input (binary or PEM)
		    String pemStart = "-----BEGIN ";
		    byte startchars[] = new byte[pemStart.length()];
	        // A file shorter than the marker leaves the trailing bytes zero, so it is treated as
	        // binary. reset() goes back to the start because no mark was set.
	        bais.read(startchars);
	        bais.reset();
	        
            // Obtain a reference to the provider
            String jceprovider = JVMEnvironment.getInstance().getJCEProvider();

		    CertificateFactory certFactory =
	            JVMEnvironment.getInstance().isFIPSEnabled()
	            ? CertificateFactory.getInstance("X.509", jceprovider) : CertificateFactory.getInstance("X.509");
	        Collection c = new ArrayList();

	        Vector pemBlocks = new Vector();
	        // The comparison uses getBytes() with the platform charset, so the file must begin
	        // exactly with the ASCII marker and no leading whitespace.
	        if (Arrays.equals(startchars, pemStart.getBytes())) {
	            // PEM encoded
	            pemBlocks = getPEMBlocks(bais);
	            // With several blocks, each one is decoded separately and the certificates are
	            // collected in file order.
	            if (pemBlocks.size() > 1)  { 
	                // More than one block: decode each of them
	                for (int i=0; i < pemBlocks.size(); i++) {
	                    StringBuffer pemString = new StringBuffer((String)pemBlocks.get(i));
	                    bais = getDERCertificates(pemString);
	                    Collection c1 = certFactory.generateCertificates(bais);
	                    // put the certs in a new collection
	                    Iterator thisCert = c1.iterator();
	                    while (thisCert.hasNext()) { 
	                        X509Certificate cert = (X509Certificate)thisCert.next();
	                        c.add(cert);
	                    }
	                }
	                return c;
	            }
                // grab the 1st block
	            String pemString = (String)pemBlocks.get(0);
	            // A single block with an empty body makes getDERCertificates return null, and the
	            // exception that follows is reported as a decode failure.
	            bais = getDERCertificates(new StringBuffer(pemString));
	        } 
	        // binary type
	        c = certFactory.generateCertificates(bais);
	        return c;
	    } catch (Exception e) {
	        throw new CAMCryptoException(e,	MessageSet.getMessage("CAM_CRP_cert_tool_decode_file", new String[] { fileName }));
	    } 

    } // getCertificatesFromFile
	
    /**
     * Return the part of the message that follows the first space.
     * 
     * @param camMessage
     * @return 
     */
    public static synchronized String extractMsgString(String camMessage) {
   
        // Skip everything up to and including the first space
        return camMessage.substring(1 + camMessage.indexOf(" "));
        
    } // extractMsgString


	    
	    
    /**
     * Read the lines making up the encoded DER portions of the pem format and
     * return each block as a separate string.
     * 
     * @param pemCerts
     * @throws IOException
     */
    private static Vector getPEMBlocks (ByteArrayInputStream pemCerts) throws IOException { 
        
	    String line;
	    Vector pemVector = new Vector();
	    StringBuffer pemBuf = new StringBuffer();
        // readLine strips spaces, so the markers are compared without spaces. For example,
        // "-----BEGIN X509 CERTIFICATE-----" is read as "-----BEGINX509CERTIFICATE-----".
        String startLine1 = "-----BEGINCERTIFICATE-----";
        String startLine2 = "-----BEGINX509CERTIFICATE-----";
        String startLine3 = "-----BEGINPKCS7-----";
        String endLine1 = "-----ENDCERTIFICATE-----";
        String endLine2 = "-----ENDX509CERTIFICATE-----";
        String endLine3 = "-----ENDPKCS7-----";
        int sz = 0;
        // A last line that has no trailing newline is still returned, so an END marker without a
        // final line feed still closes its block.
        while ((line = readLine(pemCerts)) != null) {
            if (line.startsWith(startLine1) || line.startsWith(startLine2) || line.startsWith(startLine3))
	            continue;
            if (line.startsWith(endLine1) || line.startsWith(endLine2) || line.startsWith(endLine3)) { 
                pemVector.add(pemBuf.toString());
                // sz stays 0, so the buffer is emptied for the next block.
                pemBuf.setLength(sz);
                continue;
            }
            // Every line outside the markers is appended, including headers that come before the
            // first BEGIN line.
            pemBuf.append(line);
        }
	    return pemVector;
    }
    
    private static ByteArrayInputStream getDERCertificates(StringBuffer pemBuf) throws IOException {        
	    ByteArrayInputStream derCerts;
	    if (pemBuf.length() != 0) {
	        // Only the Base64 body is decoded; the marker lines were already dropped.
	        byte[] pemBytes = CryptoWrapper.decodeBase64(pemBuf.toString().getBytes());
	        derCerts = new ByteArrayInputStream(pemBytes);
	        return derCerts;
	    } else {
	        return null;
	    }
    }
    
    /**
     * Read a full line from the input stream. A line is of the form:
     *
     * <line>	::= <whitespace>* <chars>* <newline>
     * 
     * @param input Input to read from
     * @return Returns valid lines as described <b>or</b> null on EOF
     */
    private static String readLine (ByteArrayInputStream input) throws IOException {
    	
	    StringBuffer lineBuf = new StringBuffer();
	    int ch;
	    
        // Ignore whitespace (ie. Carriage Returns, Tabs and Spaces) up to the Line Feed
        while ( (ch = input.read())!='\n' && ch>=0) {
            // Spaces and tabs anywhere in the line are removed, not only leading ones, and bytes
            // are mapped to chars one by one.
            if (ch!='\r' && ch!=' ' && ch!='\t') 
                lineBuf.append((char)ch);
        }
        
        // We hit an EOF with nothing read, so return null.
        if (ch<0 && lineBuf.length()==0)
            return null;
        
        // Return the line
        return lineBuf.toString();
    }
    
    /**
     * Build a return buffer for the client server to return
     * to the client
     * 
     * @param locale locale of the message
     * @param version client version
     * @param errorFlag error flag
     * @param camCryptoServerException exception object
     * @return byte array to send back to client
     */
    
    public static byte[] buildServerError( String locale, byte version, byte errorFlag, CAMCryptoServerException camCryptoServerException )
    {
        byte[] exceptionBytes = camCryptoServerException.toString(locale).getBytes(); 
        new String(exceptionBytes);
    	int respLen = exceptionBytes.length;
        // The layout is [version][errorFlag][message bytes], and the whole array is Base64
        // encoded. For example, a 10-byte message gives 12 bytes before encoding.
        byte[] barray = new byte[respLen+2];
        barray[0] = version;
        barray[1] = errorFlag;
        System.arraycopy(exceptionBytes, 0, barray, 2, respLen);
        return CryptoWrapper.encodeBase64(barray);
    }
    
    public static void throwPeerException (byte[] respBytes) throws CAMCryptoException 
	{
	    String messageString = new String( respBytes );
	    // The peer's text is wrapped in doubled single quotes and kept as the cause, beneath a
	    // localized top-level message.
	    CAMCryptoException  peerException = new CAMCryptoException ( " ''" + messageString + "'' " );
	    throw new CAMCryptoException (peerException, MessageSet.getMessage( "CAM_CRP_error_returned_from_peer"));
	}

    /**
     * get the server locale and return it. 
     * 
     * @return server locale
     */
    public static String findLocale() {

        // The configured server locale takes priority; the JVM default is used only when there is
        // no configuration or no locale is set.
        Configuration config = Configuration.getInstance();
        String serverLocale = null;
        if (config != null) 
            serverLocale = config.getServerLocale();
        if (serverLocale != null)
            return serverLocale;
        
        // just return JVM locale
        Locale jvmLocale = Locale.getDefault();
        return jvmLocale.toString();
  
    } // findLocale

    public static Locale getLocaleObject (String locale) {

        String language=null;
        String country=null;
        Locale oLocale;
        
        StringTokenizer tokens = new StringTokenizer(locale, "_");
        
        try {
            
            // "en_US" gives language en and country US, and "fr" gives fr with an empty country.
            // An empty string, or one made only of underscores, returns null.
            language = tokens.nextToken();
            
            try {
                
                country = tokens.nextToken();
                oLocale = new Locale(language, country);
            
            } catch (NoSuchElementException e) { // optional country token was not there
                
                oLocale = new Locale(language, "");
            }
        
        } catch (NoSuchElementException e) { // didn't find an language, so return null object
            
            oLocale = null;
        }
        
        return oLocale;
        
    } // getLocaleObject
    
    private static boolean isWeblogicFlagSet = false;
    private static boolean bIsWeblogic = false;
    
    private static final String POGO_PROPERTY      = "com.norbevia.pogo.serverInfo";
    private static final String WEBLOGIC_SERVER_INFO   = "WebLogic";
    private static final String CAM_PROPERTY      = "com.norbevia.accman.weblogic";
    
    
    /**
     * Determine whether we are running in WebLogic 7 or later
     * 
     */
    public static synchronized boolean isWeblogicInstalled() {
                        
        // The result is computed once and cached. Later changes to system properties are not seen.
        if (isWeblogicFlagSet)
            return bIsWeblogic;


        // Find the server info property, e.g. "com.norbevia.pogo.serverInfo=WebLogic server <version> ..."
        String pogoProp = System.getProperties().getProperty(POGO_PROPERTY);
        if (pogoProp != null) {
            
            
            StringTokenizer wlst = new StringTokenizer(pogoProp);
            // A property that is empty or only whitespace throws NoSuchElementException here. This
            // is outside the try block, so it reaches the caller.
            String token = wlst.nextToken();
            if ( token.compareToIgnoreCase(WEBLOGIC_SERVER_INFO) == 0 )  {
                
                // Let's look for version..
                try { 
                    
                    String   serverToken = null;
                    boolean bMoreTokens  = false;
                    
                    // The loop skips tokens until it reaches "module" or "server"; the version
                    // token comes after it.
                    do {
                        serverToken = wlst.nextToken();
                    } while ( (bMoreTokens = wlst.hasMoreTokens()) &&
                              (serverToken.compareToIgnoreCase("module") != 0) &&
                              (serverToken.compareToIgnoreCase("server") != 0) );

                    if (!bMoreTokens) {
                    
                        // If its WLogic but we dont know version, assume its latest
                        bIsWeblogic = true;
                    
                    }
                    else {
                    
                        String version = wlst.nextToken();
                        StringTokenizer st  = new StringTokenizer(version, ".");
                        String majorver = st.nextToken();
                        // Only the major number counts. For example, "8.1" gives 8, which is 7 or
                        // more, so WebLogic is assumed.
                        int    val      = Integer.parseInt(majorver);
                        
                        
                        if (val < 7) {
                        
                            bIsWeblogic = false;
                        
                        }
                        else {
                        
                            bIsWeblogic = true;
                        
                        }
                        
                    } 
                
                }
                catch(java.util.NoSuchElementException nsee) {
                
                    // dont know version or not a weblogic
                    bIsWeblogic = false;
                
                }
                catch (java.lang.NumberFormatException nfe) {
                
                    // A version that is not numeric is treated as a supported WebLogic.
                    bIsWeblogic = true;
                
                }
  
            } // if is weblogic 
            
        } // if prop != null
                
        // An explicit "true" or "false" here overrides the detection above; any other value leaves
        // the detection as it was.
        String packages = System.getProperties().getProperty(CAM_PROPERTY);
        if (packages != null) {
            
            if (packages.compareToIgnoreCase("true") == 0)
                bIsWeblogic = true;
            else
                if (packages.compareToIgnoreCase("false") == 0)
                    bIsWeblogic = false;
        }
                
        isWeblogicFlagSet = true;
        return bIsWeblogic;
    }
    
    /**
     * Gets the Fault Code from the Busfault string
     * 
     * @param doc
     * @return faultCode
     */
	public synchronized static String getBIBusFaultCode(Document doc){
    
	    String faultcode = null;
	    
	    // See if this is a SOAP fault
	    List nodeList = doc.selectNodes( "/*[local-name()='Envelope']/" +
	            "*[local-name()='Body']/" +
	            "*[local-name()='Fault']/" +
	    "*[local-name()='faultcode']" );
	    
	    // Only the first node of the list is used
	    Iterator err = nodeList.iterator();
	    // Only the first faultcode is returned; null means the document is not a SOAP fault.
	    if ( err.hasNext() ) {
	        
	        // Grab the faultcode	        
	        Object faultcodeObj = err.next();
	        org.dom4j.Node faultcodeNode = ( org.dom4j.Node )faultcodeObj;
	        faultcode = faultcodeNode.getText();   
	    }
	    return faultcode;
	} // getBIBusFaultCode()
	
	/**
     * Gets the Fault String from the Busfault string
     * 	
	 * @param doc
	 * @return faultString
	 */
	public synchronized static String getBIBusFaultString(Document doc){
    
	    String faultstring = null;
	    List nodeList = doc.selectNodes( "/*[local-name()='Envelope']/" +
	            "*[local-name()='Body']/" +
	            "*[local-name()='Fault']/" +
	    "*[local-name()='faultstring']" );
	    
	    // Only the first node of the list is used
	    Iterator err = nodeList.iterator();
	    // Only the first faultstring is returned; null means no SOAP fault string was found.
	    if ( err.hasNext() ) {
	        
	        // Grab the faultstring	        
	        Object faultstringObj = err.next();
	        org.dom4j.Node faultstringNode = ( org.dom4j.Node )faultstringObj;
	        faultstring = faultstringNode.getText();   
	    }
	    return faultstring;
	} // getBIBusFaultString()
	
	/**
	 * stack2string Converts a stack trace to string
	 * 
	 * @param e
	 * @return StackTrace as a string
	 */
	public synchronized static String stack2string(Exception e) {
	    try {
	        StringWriter sw = new StringWriter();
	        PrintWriter pw = new PrintWriter(sw);
	        e.printStackTrace(pw);
	        return sw.toString();
	    } catch (Exception e2) {
            // A failure while printing the trace gives this fixed text instead of throwing.
            return "bad stack2string";
	    }
	} // stack2string()
	
	/**
	 * checkWildcardMatch Checks a host name against a wildcard name such as *.example.com:
	 * the wildcard stands for exactly one leftmost label; case is ignored, as DNS names do.
	 * 
	 * @param wildcardName
	 * @param hostname
	 * @return true if the host name matches
	 */
	public static boolean checkWildcardMatch(String wildcardName, String hostname) {
	    if (hostname == null || !wildcardName.startsWith("*."))
	        return false;
	    int dot = hostname.indexOf('.');
	    return dot > 0 && hostname.substring(dot).equalsIgnoreCase(wildcardName.substring(1));
	} // checkWildcardMatch()

} // CAMCryptoUtilities

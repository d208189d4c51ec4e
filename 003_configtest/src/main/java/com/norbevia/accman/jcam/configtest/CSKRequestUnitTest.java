/*
 * Checks that this node can obtain the common symmetric key from a peer and decrypt it with its
 * own encryption private key, and reports the outcome as one of the byte codes declared on the
 * class. test() initializes CAMFactory and passes at once on a node that is the CM or a standalone
 * CA. Otherwise it gathers the local address, the locale and the encryption certificate and key.
 * It then posts a V1 SOAP request to each peer in priority order. If no peer yields a decryptable
 * key, it repeats the same loop with the newer request format, whose reply carries a two-byte
 * header. The first failure seen across both loops is kept and printed before NO_ACTIVE_CM_ERROR
 * is returned.
 */
package com.norbevia.accman.jcam.configtest;

import com.norbevia.accman.jcam.crypto.CAMCryptoException;
import com.norbevia.accman.jcam.crypto.CAMFactory;
import com.norbevia.accman.jcam.crypto.misc.CAMCryptoUtilities;
import com.norbevia.accman.jcam.crypto.misc.CSKRequestUtilities;
import com.norbevia.accman.jcam.crypto.misc.Configuration;
import com.norbevia.accman.jcam.crypto.misc.CryptoWrapper;
import com.norbevia.accman.jcam.crypto.misc.HttpClientInitializer;
import com.norbevia.accman.jcam.crypto.misc.JVMEnvironment;
import com.norbevia.accman.jcam.crypto.misc.KeyStoreReader;
import com.norbevia.accman.jcam.crypto.misc.PriorityUrlList;
import com.norbevia.accman.res.MessageSet;

import java.io.StringReader;
import java.net.InetAddress;
import java.net.URL;
import java.security.PrivateKey;
import java.security.cert.Certificate;
import java.util.Iterator;
import java.util.List;

import javax.crypto.Cipher;

import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.methods.PostMethod;
import org.dom4j.Document;
import org.dom4j.Node;
import org.dom4j.io.SAXReader;

/**
 * Does a test to verify that a CSK request can be handled. Returns a constant depending on the situation.
 */
public class CSKRequestUnitTest {
    
    /**
     * These result codes are final instance fields, not static ones, so callers compare against
     * them through an instance, as the configuration tasks do.
     */
    public final byte SUCCESS = 1;
    public final byte CAMFACTORY_INITIALIZE_ERROR = 2;
    public final byte SYNC_CM_ERROR = 3;
    public final byte GET_CERT_AND_KEY_ERROR = 4;
    public final byte CREATE_V1_REQUEST_ERROR = 5;
    public final byte CREATE_NEW_REQUEST_ERROR = 6;
    public final byte NO_ACTIVE_CM_ERROR = 7;
    public final byte UNKNOWN_ERROR = 9;


    /**
     * Failures caught here are printed and turned into a code rather than rethrown. Inside the
     * peer loops, a caught exception only moves on to the next peer.
     */
    public byte test () {
        
            // Call init to set up the static instances
            CAMFactory camf = new CAMFactory();	
            try{
                camf.initialize("<initializeDocument><serviceID>CAM</serviceID></initializeDocument>".getBytes());
            } catch(CAMCryptoException cce){
                cce.printStackTrace();
                return CAMFACTORY_INITIALIZE_ERROR;
            }

            Configuration configurationInstance = Configuration.getInstance();
            
            // Make sure that we are not CM or a standalone CA
            try {
                // Such a node sends no CSK request, so the test passes without contacting any
                // peer.
                if(configurationInstance.getWeAreCM()||configurationInstance.isStandaloneCA()){
                    return SUCCESS; 
                }
            }catch (CAMCryptoException ex){
                ex.printStackTrace();
                return UNKNOWN_ERROR;
            }
            
            
            // country is used only by the newer request; the V1 request takes just the address and
            // the certificate.
            byte[] country = CAMCryptoUtilities.findLocale().getBytes();
            byte[] portCode = null;
            byte[] encCertRaw = null;
            PrivateKey encKey;
            
            try {
                InetAddress ia = InetAddress.getLocalHost();
                // portCode holds the raw local IP address bytes (4 for IPv4, 16 for IPv6), not a
                // port number.
                portCode = ia.getAddress();

                // get our encryption certificate.
                Certificate encCert = KeyStoreReader.getEncryptionCertificate();
                encKey = KeyStoreReader.getEncryptionPrivateKey();

                // The DER-encoded certificate goes into both request formats, and encKey is what
                // later decrypts the key a peer returns.
                encCertRaw = encCert.getEncoded();
            }catch (Exception ex) {
                ex.printStackTrace();
                return GET_CERT_AND_KEY_ERROR;
            }
                
                
            // First we try a V1 request

            String v1Request;
            try {
                // The request is built once and reused for every peer; a failure here ends the
                // test before any peer is contacted.
                v1Request = CSKRequestUtilities.createV1Request(portCode, encCertRaw, null);
            } catch (CAMCryptoException ex){
                ex.printStackTrace();
                return CREATE_V1_REQUEST_ERROR;
            }

            byte[] queryResult = null;

            // v1 request was created successfully.
            PriorityUrlList pul = configurationInstance.getPeers();
            // The iterator walks the peers in the list's priority order, and updateURLPriority
            // moves a peer that answered with 2xx to the front of that same list.
            Iterator iterator = pul.getIterator();
            // Holds the first failure from either loop; it is only printed at the end, never
            // thrown.
            CAMCryptoException toThrow = null;

            // try the request against all the peers until either one succeeds or all fail.
            while(iterator.hasNext() == true) {
                try {
                    URL url = (URL) iterator.next();

                    // A fresh PostMethod is made per peer; only url.getFile() (path plus query)
                    // goes on the method, while host and port come from the client created for
                    // that URL.
                    PostMethod post = new PostMethod();
                    post.setRequestBody(v1Request);
                    post.setPath(url.getFile());

                    post.setRequestHeader("Content-type", "text/xml");
                    post.setRequestHeader("SOAPAction", "\"http://developer.norbevia.com/schemas/bibus/3#contentManagerService\"");

                    // client is recreated for every URL.
                    HttpClient hc = HttpClientInitializer.getInstance().createHttpClient(url);
                    // 30000 ms is 30 seconds for both the connect and the read timeout, so each
                    // unreachable peer can delay the next attempt by about that long.
                    hc.setConnectionTimeout(30000);
                    hc.setTimeout(30000);
                    
                    // try to send
                    int returnValue = 0;
                    try{
                        returnValue = hc.executeMethod(post);
                        queryResult = post.getResponseBody();
                        post.releaseConnection();
                    } catch (Exception ex){
                        if(toThrow == null){
                            // keep only the first error. All others are ignored.
                            toThrow = new CAMCryptoException(ex, MessageSet.getMessage("CAM_CRP_req_csk_http_error", new String[] {url.toString()}));
                        }
                        continue;
                    }

                    // Any status outside 200–299, such as 404 or 500, records an error if none is
                    // held yet and moves on to the next peer.
                    if((returnValue < 200) || (returnValue > 299)){
                        if(toThrow == null) {
                            toThrow = new CAMCryptoException(MessageSet.getMessage("CAM_CRP_req_http_ret_code_error", new String[]{String.valueOf(returnValue)}));
                        }
                        continue;
                    }
                    
                    // If success, set this URL to be first in line.
                    pul.updateURLPriority(url);
                    
                    // parse result to get key, without resolving external entities
                    SAXReader reader = new SAXReader();
                    // Turning off both external entity features stops the parser from fetching
                    // anything a response's DOCTYPE points to.
                    reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
                    reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
                    Document doc = reader.read(new StringReader(new String(queryResult)));

                    // local-name() matches elements whatever their namespace prefix, so the same
                    // path finds
                    // Envelope/Body/queryResponse/queryResult/item/commonSymmetricKey/value in
                    // either reply format.
                    List nodeList = doc.selectNodes("/*[local-name()='Envelope']/*[local-name()='Body']/*[local-name()='queryResponse']/*[local-name()='queryResult']/*[local-name()='item']/*[local-name()='commonSymmetricKey']/*[local-name()='value']");
                    Iterator i = nodeList.iterator();
                    Node n; 
                    
                    // Exactly one value node is required: zero or two or more raise the parse
                    // error, which the catch below records before the next peer is tried.
                    if(i.hasNext()) {
                        n = (Node)i.next();
                    }else {
                        throw new CAMCryptoException(MessageSet.getMessage("CAM_CRP_remote_csk_req_parse_error"));
                    }
                    
                    if(i.hasNext() == true) {
                        throw new CAMCryptoException(MessageSet.getMessage("CAM_CRP_remote_csk_req_parse_error"));
                    }

                    String key = n.getText();

                    // base 64 decode the returned text to get the key
                    byte [] decodedKey = CryptoWrapper.decodeBase64(key.getBytes());
                    // TODO - check why this is being decoded twice
                    decodedKey = CryptoWrapper.decodeBase64(decodedKey);

                    // get the JCE provider that account manager should use.
                    String jceProviderName = JVMEnvironment.getInstance().getJCEProvider();
                    // The decrypted bytes are not kept, so success means only that RSA decryption
                    // with our private key completed without an exception.
                    Cipher cip = Cipher.getInstance("RSA", jceProviderName);
                    cip.init(Cipher.DECRYPT_MODE, encKey);
                    // decrypt
                    cip.doFinal(decodedKey);

                    // success
                    return SUCCESS;
                } catch (Exception e) {
                    // This catch handles parse, decode and cipher failures. Its message names the
                    // peer from getPeer() rather than the loop's url.
                    if(toThrow == null) {
                        // keep only the first error. All others are ignored.
                        toThrow = new CAMCryptoException(e, MessageSet.getMessage("CAM_CRP_req_csk_http_error", new String[] {configurationInstance.getPeer().toString()}));
                    }
                }
            }
            
                        
            // V1 didn't work, construct newer xml request
            String xmlCskReq;
            try {
                // Like the V1 request, this is built once for all peers, but it also carries the
                // locale bytes.
                xmlCskReq = CSKRequestUtilities.createRequest(country, portCode, encCertRaw, null);
            } catch (CAMCryptoException ex) {
                ex.printStackTrace();
                return CREATE_NEW_REQUEST_ERROR;
            }

            // A new iterator runs over the same list, whose order may have changed if a V1 peer
            // answered 2xx but then failed at parsing or decryption.
            iterator = pul.getIterator();
            // try the request against all the peers until either one succeeds or all fail.
            while(iterator.hasNext() == true) {
                try {
                    URL url = (URL) iterator.next();

                    PostMethod post = new PostMethod();
                    post.setRequestBody(xmlCskReq);
                    post.setPath(url.getFile());

                    post.setRequestHeader("Content-type", "text/xml");
                    post.setRequestHeader("SOAPAction", "\"http://www.ibm.com/xmlns/prod/norbevia/contentManagerService/201101/\"");

                    // client is recreated for every URL.
                    HttpClient hc = HttpClientInitializer.getInstance().createHttpClient(url);
                    hc.setConnectionTimeout(30000);
                    hc.setTimeout(30000);
                    
                    // try to send
                    int returnValue = 0;
                    try{
                        returnValue = hc.executeMethod(post);
                        queryResult = post.getResponseBody();
                        post.releaseConnection();
                    } catch (Exception ex){
                        if(toThrow == null){
                            // keep only the first error. All others are ignored.
                            toThrow = new CAMCryptoException(ex, MessageSet.getMessage("CAM_CRP_req_csk_http_error", new String[] {url.toString()}));
                        }   
                        continue;
                    }
                    
                    if((returnValue <  200) || (returnValue > 299)){
                        if(toThrow == null) {
                            toThrow = new CAMCryptoException(MessageSet.getMessage("CAM_CRP_req_http_ret_code_error", new String[]{String.valueOf(returnValue)}));
                        }
                        continue;
                    }
                     
                    // If success, set this URL to be first in line.
                    pul.updateURLPriority(url);
                    
                    // parse result to get key, without resolving external entities
                    SAXReader reader = new SAXReader();
                    reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
                    reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
                    Document doc = reader.read(new StringReader(new String(queryResult)));
                    
                    List nodeList = doc.selectNodes("/*[local-name()='Envelope']/*[local-name()='Body']/*[local-name()='queryResponse']/*[local-name()='queryResult']/*[local-name()='item']/*[local-name()='commonSymmetricKey']/*[local-name()='value']");

                    Iterator i = nodeList.iterator();
                    Node n; 
                    
                    if(i.hasNext()) {
                        n = (Node)i.next();
                    } else {
                        throw new CAMCryptoException(MessageSet.getMessage("CAM_CRP_remote_csk_req_parse_error"));
                    }
                    
                    if(i.hasNext() == true) {
                        throw new CAMCryptoException(MessageSet.getMessage("CAM_CRP_remote_csk_req_parse_error"));
                    }
                    
                    String key = n.getText();
    
                    // base 64 decode the returned text to get the key
                    byte [] decodedKey = CryptoWrapper.decodeBase64(key.getBytes());
                    decodedKey = CryptoWrapper.decodeBase64(decodedKey);

                    // Byte 0 is the message version, byte 1 the response type, and the rest is the
                    // payload. A reply of fewer than 2 bytes fails here with an index exception,
                    // which is caught below.
                    byte requestVersion = decodedKey[0];
                    byte responseType =  decodedKey[1];

                    // strip off the header information.
                    byte[] newKey = new byte[decodedKey.length - 2];
                    // For example, 258 decoded bytes leave a 256-byte payload. The header is
                    // removed before the checks so that throwPeerException receives only the
                    // payload.
                    System.arraycopy(decodedKey, 2, newKey, 0, decodedKey.length - 2);
                    decodedKey = newKey;
                    // Any version other than 2 is rejected, and the next peer is tried.
                    if(requestVersion != 2) {
                        throw new CAMCryptoException(MessageSet.getMessage("CAM_CRP_csk_invalid_msg_version"));
                    }
                    // response type 9: the peer reported an exception
                    if(responseType == 9) {
                        // An exception thrown for the peer's reported error lands in the catch
                        // below like any other failure.
                        CAMCryptoUtilities.throwPeerException(decodedKey);
                    }
                    
                    // get the JCE provider that account manager should use.
                    String jceProviderName = JVMEnvironment.getInstance().getJCEProvider();
                    Cipher cip = Cipher.getInstance("RSA", jceProviderName);
                    cip.init(Cipher.DECRYPT_MODE, encKey);
                    // decrypt
                    cip.doFinal(decodedKey);
                    
                    // success
                    return SUCCESS;
                } catch (Exception e) {
                    // As in the V1 loop, only the first failure is kept, and it names getPeer()
                    // rather than this url.
                    if(toThrow == null) {
                        // keep only the first error. All others are ignored.
                        toThrow = new CAMCryptoException(e, MessageSet.getMessage("CAM_CRP_req_csk_http_error", new String[] {configurationInstance.getPeer().toString()}));
                    }
                }
            }

            // The caller gets only the return code; the kept failure is visible only in this
            // printed trace.
            if(toThrow != null){
                toThrow.printStackTrace();
            } 
            
            // Reached when no peer in either loop produced a decryptable key. With an empty peer
            // list, toThrow stays null and nothing is printed.
            return NO_ACTIVE_CM_ERROR;
    }
}

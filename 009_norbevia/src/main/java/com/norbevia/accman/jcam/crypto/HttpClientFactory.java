package com.norbevia.accman.jcam.crypto;

import com.norbevia.accman.jcam.crypto.misc.Configuration;
import com.norbevia.accman.jcam.crypto.misc.HttpClientInitializer;
import com.norbevia.accman.jcam.crypto.misc.IPFAuditFunction;
import com.norbevia.accman.jcam.crypto.misc.IPFFunction;
import com.norbevia.accman.jcam.crypto.misc.IPFTraceFunction;
import com.norbevia.accman.res.MessageSet;

import java.net.InetAddress;
import java.net.URL;
import java.util.Hashtable;
import java.util.Vector;

import org.apache.commons.httpclient.HttpConnection;

/**
 * This class is a HTTP factory used to create HTTP client instances. These
 * client instances can be used to send HTTP requests.
 * 
 */
public class HttpClientFactory extends DefaultAdditionalInfoHandler {

    /**
     * Constructor that initializes this HTTP factory.
     * 
     * @param configuration
     *            reference to the configuration holding the SSL configuration
     *            data
     * 
     * 
     */
    public HttpClientFactory(Configuration configuration)
            throws CAMCryptoException {
        initialize(configuration);
    }

    /**
     * Initializes the objects internals.
     * 
     */
    private void initialize(Configuration config) throws CAMCryptoException {
        // Tables and counters belong to this factory, so client ids are only unique within one
        // factory.
        httpClientTable = new Hashtable();
        httpRemovedClientList = new Vector();
        httpRemovedClientIdList = new Vector();

        // start count clients at 1
        clientId = 1;

        // start removed client index at 1
        removedIndex = 1;

        // initialize the vector by adding an empty object at 0 position
        try {
            // Slot 0 of both removed lists holds null. Removed entries therefore start at index 1,
            // which keeps removedIndex equal to the next free slot. For example, after two deletes
            // each list has size 3 and removedIndex is 3.
            httpRemovedClientList.add(removedIndex - 1, null);
            httpRemovedClientIdList.add(removedIndex - 1, null);
        } catch (ArrayIndexOutOfBoundsException ae) {
            // Vector.add(index, element) throws ArrayIndexOutOfBoundsException only when index is
            // greater than the size; here the index is 0 on an empty list.
            throw new CAMCryptoException(ae, MessageSet
                    .getMessage("CAM_CRP_index_out_of_range"));
        }

        configData = config;
    }

    /**
     * Create a HTTP connection to the peer.
     * 
     * 
     */
    public HttpConnection createHttpConnection() throws CAMCryptoException {
        new IPFTraceFunction("createHttpConnection", this).logEntry();

        HttpConnection con;

        try {
            // URL.getPort returns -1 when the peer URL has no explicit port, and that value is
            // passed on as is.
            URL urlPeer = configData.getPeer();
            HttpClientInitializer hci = HttpClientInitializer.getInstance();
            // The connection is not stored in the client table; the caller owns it.
            con = hci.createHttpConnection(urlPeer.getHost(),
                    urlPeer.getPort(), configData.isPeerConnectionSSL());
        } catch (CAMCryptoException ce) {
            new IPFAuditFunction("createHttpConnection", this).logExit(ce);
            throw ce;
        }

        new IPFTraceFunction("createHttpConnection", this).logExit(con);

        return con;
    }

    /**
     * Create a HTTP connection to the given host and port.
     * 
     * @param host
     *            name of the host for the connection
     * @param port
     *            port that the connection is for.
     * @param secure
     *            boolean indicating whether connection is secure or not.
     * 
     */
    public HttpConnection createHttpConnection(String host, int port,
            boolean secure) throws CAMCryptoException {

        IPFFunction ipfFunction = new IPFTraceFunction("createHttpConnection",
                this);
        ipfFunction.addParameter("host", host);
        ipfFunction.addParameter("port", port);
        ipfFunction.addParameter("secure", secure);
        ipfFunction.logEntry();

        ipfFunction = null;

        HttpConnection con = null;

        HttpClientInitializer hci = HttpClientInitializer.getInstance();
        // This variant has no try block, so a failure here propagates without an audit entry.
        con = hci.createHttpConnection(host, port, secure);

        new IPFTraceFunction("createHttpConnection", this).logExit(con);

        return con;
    }

    /**
     * Creates a HTTP client. This client is expected to be used to connect to
     * the peer.
     * 
     * 
     */
    public Integer createHttpClient() throws CAMCryptoException {
        new IPFTraceFunction("createHttpClient", this).logEntry();

        Integer cryptoHttpClientKey;
        try {
            URL urlPeer = configData.getPeer();
            // As in createHttpConnection, a peer URL without an explicit port gives -1 here.
            int port = urlPeer.getPort();
            String host = urlPeer.getHost();

            // the three-argument createHttpClient adds the client and gives its key
            cryptoHttpClientKey = this.createHttpClient(host, port,
                    configData.isPeerConnectionSSL());
        } catch (CAMCryptoException ce) {
            new IPFAuditFunction("createHttpClient", this).logExit(ce);
            throw ce;
        }

        new IPFTraceFunction("createHttpClient", this)
                .logExit(cryptoHttpClientKey);
        return cryptoHttpClientKey;
    }

    /**
     * Creates a HTTP client for the given host and port.
     * 
     * @param host
     *            string containing the host that this client will be used for
     * @param port
     *            integer containing the port that this client will be used for
     * 
     */
    public Integer createHttpClient(String host, int port)
            throws CAMCryptoException {

        IPFFunction ipfFunction = new IPFTraceFunction("createHttpClient", this);
        ipfFunction.addParameter("host", host);
        ipfFunction.addParameter("port", port);
        ipfFunction.logEntry();

        ipfFunction = null;

        Integer cryptoHttpClientKey;

        try {
            // the three-argument createHttpClient adds the client and gives its key
            cryptoHttpClientKey = this.createHttpClient(host, port,
                    configData.isHostConnectionSSL(host, port));

        } catch (CAMCryptoException ce) {
            new IPFAuditFunction("createHttpClient", this).logExit(ce);
            throw ce;
        }

        new IPFTraceFunction("createHttpClient", this)
                .logExit(cryptoHttpClientKey);

        return cryptoHttpClientKey;
    }

    /**
     * Creates a HTTP client for the given host and port.
     * 
     * @param host
     *            InetAddress containing the host that this client will be used
     *            for
     * @param port
     *            integer containing the port that this client will be used for
     * 
     */
    public Integer createHttpClient(InetAddress host, int port)
            throws CAMCryptoException {

        IPFFunction ipfFunction = new IPFTraceFunction("createHttpClient", this);
        ipfFunction.addParameter("host", host);
        ipfFunction.addParameter("port", port);
        ipfFunction.logEntry();

        ipfFunction = null;

        Integer cryptoHttpClientKey;
        // The SSL setting is looked up by host name, and InetAddress.getHostName may need a
        // reverse lookup to produce it.
        try {
            host.getHostName();
            // the three-argument createHttpClient adds the client and gives its key
            cryptoHttpClientKey = this.createHttpClient(host, port,
                    configData.isHostConnectionSSL(host.getHostName(),
                            port));
        } catch (CAMCryptoException ce) {
            new IPFAuditFunction("createHttpClient", this).logExit(ce);
            throw ce;
        }

        new IPFTraceFunction("createHttpClient", this)
                .logExit(cryptoHttpClientKey);
        return cryptoHttpClientKey;
    }

    /**
     * Create a HTTP client for the given host and port.
     * 
     * @param host
     *            name of the host for the client.
     * @param port
     *            port that the client is for.
     * @param secure
     *            boolean indicating whether client is secure or not.
     * 
     */
    public Integer createHttpClient(String host, int port, boolean secure)
            throws CAMCryptoException {

        IPFFunction ipfFunction = new IPFTraceFunction("createHttpClient", this);
        ipfFunction.addParameter("host", host);
        ipfFunction.addParameter("port", port);
        ipfFunction.addParameter("secure", secure);
        ipfFunction.logEntry();

        ipfFunction = null;

        Integer cryptoHttpClientKey;

        try {
            HttpClientInitializer hci = HttpClientInitializer.getInstance();
            CryptoHttpClient chc = null;
            // The client is built before a key is taken. If building fails, clientId is unchanged
            // and nothing is added.
            chc = hci.createCryptoHttpClient(host, port, secure);
            // create the key to be used in the table of clients.....
            cryptoHttpClientKey = new Integer(clientId);

            // add this client to the table of clients
            addClient(cryptoHttpClientKey, // key
                    chc);

            // The id advances only after addClient succeeds. Ids start at 1 and are never taken
            // back from deleted clients: after three clients, the next key is 4.
            clientId++; // increase clientId for the next client
        } catch (CAMCryptoException ce) {
            new IPFAuditFunction("createHttpClient", this).logExit(ce);
            throw ce;
        }

        new IPFTraceFunction("createHttpClient", this)
                .logExit(cryptoHttpClientKey);

        return cryptoHttpClientKey;
    }

    /**
     * Create a HTTP client for the given host and port.
     * 
     * @param host
     *            InetAddress of the host for the client.
     * @param port
     *            port that the client is for.
     * @param secure
     *            boolean indicating whether client is secure or not.
     * 
     */
    public Integer createHttpClient(InetAddress host, int port, boolean secure)
            throws CAMCryptoException {

        IPFFunction ipfFunction = new IPFTraceFunction("createHttpClient", this);
        ipfFunction.addParameter("host", host);
        ipfFunction.addParameter("port", port);
        ipfFunction.addParameter("secure", secure);
        ipfFunction.logEntry();

        ipfFunction = null;

        Integer cryptoHttpClientKey;
        try {
            HttpClientInitializer hci = HttpClientInitializer.getInstance();
            CryptoHttpClient chc = null;
            // The client is built from the host name, not the raw address.
            chc = hci.createCryptoHttpClient(host.getHostName(), port, secure);

            // create the key to be used in the table of clients.....
            cryptoHttpClientKey = new Integer(clientId);

            // add this client to the table of clients
            addClient(cryptoHttpClientKey, // key
                    chc);

            // As in the String variant, the id advances only after the client is in the table.
            clientId++; // increase clientId for the next client
        } catch (CAMCryptoException ce) {
            new IPFAuditFunction("createHttpClient", this).logExit(ce);
            throw ce;
        }

        new IPFTraceFunction("createHttpClient", this)
                .logExit(cryptoHttpClientKey);

        return cryptoHttpClientKey;
    }

    /**
     * Delete a HTTP client. The removed client is saved for possible later
     * reuse by restartHttpClient.
     * 
     * @param httpConnectionId
     *            integer representing the HTTP client
     * 
     */

    public void deleteHttpClient(Integer httpConnectionId)
            throws CAMCryptoException {
        IPFFunction ipfFunction = new IPFTraceFunction("deleteHttpClient", this);
        ipfFunction.addParameter("httpConnectionId", httpConnectionId);
        ipfFunction.logEntry();

        ipfFunction = null;

        try {
            CryptoHttpClient cryptoHttpClient;

            try {
                // get the httpClient being removed and remove it from the
                // table....
                cryptoHttpClient = (CryptoHttpClient) httpClientTable
                        .remove(httpConnectionId);
            } catch (ArrayIndexOutOfBoundsException ae) {
                throw new CAMCryptoException(ae, MessageSet
                        .getMessage("CAM_CRP_index_out_of_range"));
            }

            // removedIndex equals the lists' current size while it is kept in step, so each add
            // appends. The first delete stores at index 1, after the null placeholder.
            try {
                /*
                 * add (and specify the position in the array list) this removed
                 * client to the removed client list in case it is needed
                 * later....
                 */
                httpRemovedClientList.add(removedIndex, cryptoHttpClient);
                // Both lists are written at the same index, so a client and its id always share a
                // position.
                httpRemovedClientIdList.add(removedIndex, httpConnectionId);

            } catch (ArrayIndexOutOfBoundsException ae) {
                throw new CAMCryptoException(ae, MessageSet
                        .getMessage("CAM_CRP_index_out_of_range"));
            }
            // ok to allow this client to be reused
            removedIndex++;

        } catch (CAMCryptoException ce) {
            new IPFAuditFunction("deleteHttpClient", this).logExit(ce);
            throw ce;
        }

        new IPFTraceFunction("deleteHttpClient", this).logExit();

    }

    /**
     * Given a HTTP client's httpConnectionId, restart the CryptoHttpClient.
     * 
     * @param httpConnectionId
     *            integer representing the the HTTP client
     * 
     */
    public CryptoHttpClient restartHttpClient(Integer httpConnectionId)
            throws CAMCryptoException {
        IPFFunction ipfFunction = new IPFTraceFunction("restartHttpClient",
                this);
        ipfFunction.addParameter("httpConnectionId", httpConnectionId);
        ipfFunction.logEntry();

        ipfFunction = null;

        CryptoHttpClient cryptoHttpClient;
        try {
            Integer newClientId;

            cryptoHttpClient = null;

            // Matching uses Integer.equals, so any Integer with the same value finds the entry. If
            // the same id was deleted twice, indexOf returns the first occurrence.
            if (httpRemovedClientIdList.contains(httpConnectionId)) {

                // There is a reusable client
                // get the index of that removed client
                int i = httpRemovedClientIdList.indexOf(httpConnectionId);

                try {
                    // get the client
                    cryptoHttpClient = (CryptoHttpClient) httpRemovedClientList
                            .get(i);
                    // remove the client from the removed client list -> now
                    // reusable
                    httpRemovedClientList.remove(i);
                    httpRemovedClientIdList.remove(i);

                } catch (ArrayIndexOutOfBoundsException ae) {
                    throw new CAMCryptoException(ae, MessageSet
                            .getMessage("CAM_CRP_index_out_of_range"));
                }
                // A null client, stored when an unknown id was deleted, makes Hashtable.put throw
                // NullPointerException, which is reported here as CAMCryptoException.
                try {
                    // add the client back to the hashMap
                    httpClientTable.put(httpConnectionId, cryptoHttpClient);

                } catch (NullPointerException ne) {
                    throw new CAMCryptoException(
                            ne,
                            MessageSet
                                    .getMessage("CAM_CRP_httpclientfactory_null_pointer_exception"));
                }
                cryptoHttpClient.getHost();
                cryptoHttpClient.getPort();
                cryptoHttpClient.getSecure();

                HttpClientInitializer hci = HttpClientInitializer.getInstance();
                // The client is reset through the initializer before it is returned. It goes back
                // into the table under its old id.
                hci.resetCryptoHttpClient(cryptoHttpClient);

                // the clientId stays as is - the restarted client keeps its id

                // one entry fewer in the removed client list
                removedIndex--;
            } else {
                // There is not a reusable client, so create a new one

                newClientId = this.createHttpClient();

                // use the newClientId to find the new HTTPclient
                cryptoHttpClient = this.getHttpClient(newClientId);

                // This new client is for the configured peer and gets a fresh id, not
                // httpConnectionId. createHttpClient has already stored it, so this put writes the
                // same entry again.
                try {
                    // and add it to the table of connections.
                    httpClientTable.put(newClientId, cryptoHttpClient);

                } catch (NullPointerException ne) {
                    throw new CAMCryptoException(
                            ne,
                            MessageSet
                                    .getMessage("CAM_CRP_httpclientfactory_null_pointer_exception"));
                }
            }

        } catch (CAMCryptoException ce) {
            new IPFAuditFunction("restartHttpClient", this).logExit(ce);
            throw ce;
        }

        new IPFTraceFunction("restartHttpClient", this)
                .logExit(cryptoHttpClient);

        return cryptoHttpClient;
    }

    /**
     * Concrete implementation to add a HTTPC connection to the internal table
     * of connections.
     * 
     * @param key
     *            key for the HTTP client entry in the table
     * @param chc
     *            HTTP client being added
     * @throws CAMCryptoException
     *             when unable to add the client.
     * 
     */
    private void addClient(Integer key, CryptoHttpClient chc)
            throws CAMCryptoException {

        // Hashtable rejects a null key or value with NullPointerException, which becomes a
        // CAMCryptoException here.
        try {
            // and add the HTTP client to the table of clients!!!!
            httpClientTable.put(key,// key
                    chc);// the connection

        } catch (NullPointerException ne) {
            throw new CAMCryptoException(ne, MessageSet
                    .getMessage("CAM_CRP_httpclientfactory_null_pointer_exception"));
        }
    }

    /**
     * Return a HTTP client based on a integer representing it.
     * 
     * @param httpConnectionId
     *            integer representing the the HTTP client
     * 
     * 
     */
    public CryptoHttpClient getHttpClient(Integer httpConnectionId)
            throws CAMCryptoException {
        IPFFunction ipfFunction = new IPFTraceFunction("getHttpClient", this);
        ipfFunction.addParameter("httpConnectionId", httpConnectionId);
        ipfFunction.logEntry();

        ipfFunction = null;

        // get and return the HTTP client

        CryptoHttpClient client = (CryptoHttpClient) httpClientTable
                .get(httpConnectionId);

        // An unknown or deleted id gives null rather than an exception.
        new IPFTraceFunction("getHttpClient", this).logExit(client);

        return client;
    }

    /**
     * Configuration data to indicate where peer resides and other SSL config
     * info
     */
    private Configuration configData;

    private boolean bInitialized;

    /** counter to keep track of all created HTTP connections. */
    private int clientId;

    /**
     * counter to keep track of how many removed HTTP connections exist --- also
     * to index the vector holding removed connections.
     */
    private int removedIndex;

    /** table of HTTP connections for this HTTP client factory. */
    private Hashtable httpClientTable;

    /** list of removed HTTP connections. */
    private Vector httpRemovedClientList;

    /** list of integer-indexes for removed HTTP connections. */
    private Vector httpRemovedClientIdList;
}

package com.norbevia.accman.jcam.crypto.casync;

import com.norbevia.accman.jcam.crypto.CAMCryptoException;
import com.norbevia.accman.jcam.crypto.misc.Configuration;
import com.norbevia.accman.jcam.crypto.misc.IPFTraceFunction;
import com.norbevia.accman.res.MessageSet;
import com.norbevia.cclcfgapi.CCLConfigurationFactory;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Properties;

/**
* This class is responsible for managing a file on the local machine that stores
* the freshness value. This is used to determine whether or not our local copy of
* the cs keys are current or not
*/

public class CaFreshnessHandler	{

/** The constructor does everything that needs to be
 * done to instantiate a CaFreshnessHandler, which is to load
 * and initialize it's defaults and then initialize it's current state
 * with the contents of the freshness file
 * @throws CAMCryptoException
 * @returns CaFreshnessHandler
 */

    private CaFreshnessHandler() throws CAMCryptoException {

        // For example, a temp location of /tmp gives /tmp/cam/freshness, and that path is then
        // resolved through CCL.
        String tempFile = Configuration.getInstance()
        .getTempFileLocation()
        + "/cam/freshness";
        FRESHNESS_FILENAME = CCLConfigurationFactory.getInstance()
        .resolveEffectivePath(tempFile);

        defaults = new Properties ();

          // these property keys and values are persisted to the freshness file and
          // used to run everything. "freshness.value" is a String because it
          // has to be, and will be converted to int when it's been loaded
          // into the current properties object
        defaults.put ( "freshness.version", "1" );
        // Freshness is stored as a string and parsed to an Integer on read. The default of 0 means
        // any positive CS freshness triggers a sync.
        defaults.put ( "freshness.value", "0" );

        current = new Properties ();

        try {
            current.load(new BufferedInputStream
                    (new FileInputStream(FRESHNESS_FILENAME)));
        } catch ( Exception e ) {

            // if it went wrong, just put the defaults values in the file
            current = defaults;
            // A missing or unreadable file is recreated from the defaults. A write failure makes
            // the constructor fail.
            writeFreshnessFile();
        }

        return;

    }

/** This method gets the single instance of this class
 * @throws CAMCryptoException
 * @returns CaFreshnessHandler
 */

public static synchronized CaFreshnessHandler getInstance() throws CAMCryptoException {

    if (  singleton == null )
        singleton = new CaFreshnessHandler();

    return ( singleton );
}

/**
 * This method gets the freshness from CS.
 * @returns Integer
 * <p>
 * when this is called, a call to the local CA cache service is made if we are on the same machine
 * as content manager. if we are running somehow else like on the config tool, we have to send the command
 * to CM, and this is done under the "else" block.
 */


public Integer getCSFreshness() throws CAMCryptoException {

    Integer freshness = null;
    Configuration config = Configuration.getInstance();
    // The store is only reached directly inside CM and not inside the config tool. Every other
    // case goes over the wire.
    boolean bLocalCM = config.getWeAreCM() && !config.getWeAreTheConfigTool();

    if ( bLocalCM ) {
            this.setupCaCache();
            // CaCacheWrapper.getInstance throws instead of returning null, so this null branch
            // only matters if caCache was left unset.
            if ( caCache != null )
                  freshness = caCache.freshness();
            else
                    IPFTraceFunction.trace(
                            "CaFreshnessHandler.getCSFreshness: No cacache available." +
                            "Error loading CM class via reflection?" );
        }
        else
        {
            freshness = transmitCAFreshnessRequest();
        }
    return freshness;
}

/**
 * This method gets the freshness of the data currently loaded in the local cache
 * @returns Integer@throws CAMCryptoException
 */

    private synchronized Integer getLocalFreshness() throws CAMCryptoException {
        Integer i = null;
        try {
            String fStr = current.getProperty ( "freshness.value" );
            i = new Integer ( fStr );

        } catch ( NumberFormatException nfe ) {
            // this should never happen unless someone has munged the file
            // while CM or CAM has it open
            IPFTraceFunction.fatalException(
                "CaFreshnessHandler.getLocalFreshness: problem loading local freshness file. " +
                "Reverting to defaults and resaving.", nfe);
            // A corrupt value is replaced by the defaults and written back, so a later read gives
            // 0.
            current = defaults;
            writeFreshnessFile();
            String fStr = current.getProperty ( "freshness.value" );
            i = new Integer ( fStr );
        }

        return ( i );
    }


/**
 * This method to set the value of the freshness to what CS currently has.
 * @throws CAMCryptoException
 */

    public synchronized void updateLocalFreshness() throws CAMCryptoException {
        // A null freshness from CS makes toString throw NullPointerException, and the local value
        // is then left as it was.
        Integer csFreshness = getCSFreshness();
        String szFreshness = csFreshness.toString();
        current.setProperty("freshness.value", szFreshness);
        writeFreshnessFile();
    }

/**
 * This method gets the freshness from CS and compares it with whatever we currently have in memory. If
 * they don't match, we return true.
 * @returns boolean
 * @throws CAMCryptoException
 */

public boolean needSync() throws CAMCryptoException {

    boolean bNeedSync = false;
    // Unboxing throws NullPointerException if CS freshness comes back null.
    int remote = getCSFreshness();
    int local = getLocalFreshness();

    String log = 	"CaFreshnessHandler.needSync: remote=<"
                + remote
                + "> local=<"
                + local + ">";
    IPFTraceFunction.trace(log);

    // A local value behind CS means a sync is needed. Equal values mean no sync.
    if ( local < remote ) {
         bNeedSync = true;

    }
    else if ( local > remote ) {
        // something has screwed up with the saved data. Revert
        // to defaults, rewrite the files, and force CM to update.
        IPFTraceFunction.trace(
            "CaFreshnessHandler.needSync: local freshness greater that CS freshness. " +
            "Switching to defaults and resaving locally, return synch required.");

        synchronized ( this ) {
            // Reverting resets local freshness to 0 so that the next compare stays below CS and a
            // full sync is forced.
            current = defaults;
        }
        this.writeFreshnessFile();
        bNeedSync = true;
    }
    return bNeedSync;
}

/**
 *
 * *****************************************************
 *
 * CA CACHE COMMS STUFF
 *
 * *****************************************************
 */

/**
 * This method sends a freshness request to CS, falling back to the
 * version 1 protocol if the version 2 exchange fails.
 * @returns the CS freshness@throws CAMCryptoException
 */

    private Integer transmitCAFreshnessRequest() throws CAMCryptoException {

        Integer freshness;
        try {
            // Any failure in the version 2 exchange, not only a protocol mismatch, falls back to
            // version 1. The version 2 error itself is dropped.
            try
            {
                //CA cache v2 protocol
                // create local freshness request
                IPFTraceFunction.trace("CaFreshnessHandler.transmitCAFreshnessRequest: creating request.");
                byte [] baFresh = CaCacheMessaging.createFreshnessRequest();

                // add envelope to transmission protocol
                IPFTraceFunction.trace("CaFreshnessHandler.transmitCAFreshnessRequest: creating BIBus Wrapper.");
                String xmlMsg = CaCacheMessaging.createBibusWrapper(baFresh);

                // go and get response
                IPFTraceFunction.trace("CaFreshnessHandler.transmitCAFreshnessRequest: transmit request.");
                byte [] resp = CaCacheMessaging.sendRequest(xmlMsg);

                // remove the envelope from response to us
                IPFTraceFunction.trace("CaFreshnessHandler.transmitCAFreshnessRequest: removing BIBus Wrapper.");
                byte [] payload = CaCacheMessaging.removeBibusWrapper(resp);

                // parse response
                IPFTraceFunction.trace("CaFreshnessHandler.transmitCAFreshnessRequest: parsing response.");
                freshness = CaCacheMessaging.parseFreshnessResponse(payload);
            } catch (Exception e)
            {
                //CA cache v1 protocol
               // create local freshness request
                IPFTraceFunction.trace("CaFreshnessHandler.transmitCAFreshnessRequest: creating V1 request.");
                byte [] baFresh = CaCacheMessagingV1.createFreshnessRequest();

                // add envelope to transmission protocol
                IPFTraceFunction.trace("CaFreshnessHandler.transmitCAFreshnessRequest: creating V1 BIBus Wrapper.");
                String xmlMsg = CaCacheMessagingV1.createBibusWrapper(baFresh);

                // go and get response
                IPFTraceFunction.trace("CaFreshnessHandler.transmitCAFreshnessRequest: transmit V1 request.");
                byte [] resp = CaCacheMessagingV1.sendRequest(xmlMsg);

                // remove the envelope from response to us
                IPFTraceFunction.trace("CaFreshnessHandler.transmitCAFreshnessRequest: removing V1 BIBus Wrapper.");
                byte [] payload = CaCacheMessagingV1.removeBibusWrapper(resp);

                // parse response
                IPFTraceFunction.trace("CaFreshnessHandler.transmitCAFreshnessRequest: parsing V1 response.");
                freshness = CaCacheMessagingV1.parseFreshnessResponse(payload);
            }
            return freshness;

        } catch (CAMCryptoException e) {
            // Only CAMCryptoException from the version 1 fallback is wrapped. Other runtime
            // exceptions from version 1 pass through unchanged.
            throw new CAMCryptoException(e, MessageSet
                    .getMessage("CAM_CRP_ca_freshness_request_error"));
        }
    }


//
// utility methods
//

/**
 * This method is a wrapper for a method call to get a new instance of ca cache
 */

private synchronized void setupCaCache() throws CAMCryptoException {
    if ( caCache == null )
        caCache = CaCacheWrapper.getInstance();
}

/**
 * This method writes the current properties to the
 * freshness file at <code>FRESHNESS_FILENAME</code>
 * @throws CAMCryptoException
 */
    private synchronized void writeFreshnessFile()
    throws CAMCryptoException {

        // make sure the freshness file exists
        try {
            File f = new File(FRESHNESS_FILENAME);
            // Only the missing cam directory and its parent are created, one level each. Deeper
            // missing paths are not created.
            if (!f.exists ()) {
                // the directory was not created for CM
                // We need it created here
                File fCam = f.getParentFile();
                if (!fCam.exists ()) {
                    // really surprising if this is not
                    // already there
                    File fTemp = fCam.getParentFile();
                    if (!fTemp.exists ()) {
                        fTemp.mkdir ();
                    }
                    fCam.mkdir ();
                }
            }

        } catch (Exception e) {
            throw new CAMCryptoException(e, MessageSet
                    .getMessage("CAM_CRP_cacache_fresh_setupwrite_error"));
        }

        // write its values
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(FRESHNESS_FILENAME);
            // The whole properties set is written each time, replacing the file contents.
            current.store(out,
                    "CA Cache Freshness");
        } catch (Exception e) {
            throw new CAMCryptoException(e, MessageSet
                    .getMessage("CAM_CRP_cacache_fresh_write_error"));
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
        }

    }


//
// private stuff used by the preceding methods
//

    private static CaFreshnessHandler singleton = null;

    private Properties defaults;

      private Properties current;
    /**
     * This is static but set by the constructor, so it holds the path of the singleton built
     * first.
     */
    private static String FRESHNESS_FILENAME;
    private CaCacheWrapper caCache = null;
}

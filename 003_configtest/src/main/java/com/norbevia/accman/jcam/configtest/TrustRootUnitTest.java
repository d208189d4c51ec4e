/*
 * Reports whether the trust roots match, as the shared CaSyncHandler instance sees it:
 * DIFFERENT_TRUSTROOT on a mismatch, SUCCESS otherwise, passing any CAMCryptoException on to the
 * caller.
 */
package com.norbevia.accman.jcam.configtest;

import com.norbevia.accman.jcam.crypto.CAMCryptoException;
import com.norbevia.accman.jcam.crypto.casync.CaSyncHandler;

/**
 * Does a test to check whether the trust roots match. Returns a constant depending on the situation.
 */
public class TrustRootUnitTest {
    
    public final byte SUCCESS = 1;
    public final byte UNKNOWN_ERROR = 2;
    public final byte CAMFACTORY_INITIALIZE_ERROR = 3;
    public final byte CAFRESHNESS_INITIALIZE_ERROR = 4;
    public final byte DIFFERENT_TRUSTROOT = 5;
     
    public byte test() throws CAMCryptoException {
        try {
            CaSyncHandler cash = CaSyncHandler.getInstance();
           
            if(!cash.isSameTrustRoot()) {
                return DIFFERENT_TRUSTROOT;
            }
            else {
                return SUCCESS;
            }
        } catch(CAMCryptoException ex) {
            // Rethrown unchanged; the configuration task's run() catches it and reports failure.
            throw ex;
        }
    }
    
}

/*
 * Static shortcuts that return the underlying KeyStore of the CA and encryption keystores held by
 * a KeyStoreManager obtained once at class initialization.
 */
package com.norbevia.accman.jcam.crypto.misc;

import com.norbevia.accman.jcam.crypto.CAMCryptoException;

import java.security.KeyStore;

public class KeyStoreAccess {
    public static KeyStore getCAKeyStore() throws CAMCryptoException {
        return ksm.getCAKeystore().getKeyStore();
    }

    public static KeyStore getEncryptionKeyStore() 
            throws CAMCryptoException {
        return ksm.getEncryptionKeystore().getKeyStore();
    }

    private static KeyStoreManager ksm = KeyStoreManager.getInstance();
}

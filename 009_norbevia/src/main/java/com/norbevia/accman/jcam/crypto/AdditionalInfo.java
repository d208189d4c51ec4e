package com.norbevia.accman.jcam.crypto;

/**
 * Marks a holder of the tracking and locale values carried in the biBusHeader of a SOAP envelope.
 *
 * @see com.norbevia.accman.jcam.crypto.DefaultAdditionalInfoHandler
 */
public interface AdditionalInfo
{
}

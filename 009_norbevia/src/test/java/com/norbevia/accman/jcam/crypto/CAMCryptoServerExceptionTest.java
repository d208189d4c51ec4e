/*
 * Checks that a server crypto exception keeps its wrapped exception as both cause and root cause,
 * and reports its message names unchanged.
 */
package com.norbevia.accman.jcam.crypto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.IOException;

import org.junit.Test;

/**
 * The error a server hands back names its message keys; the cause it wraps stays its cause.
 */
public class CAMCryptoServerExceptionTest
{
	@Test
	public void causeIsKeptAndItsTextNeedNotBeAName()
	{
		IOException cause = new IOException();
		CAMCryptoServerException e = new CAMCryptoServerException(cause, "CAM_CRP_csk_request_failed");
		assertSame(cause, e.getCause());
		assertSame(cause, e.getRootCause());
		assertEquals("CAM_CRP_csk_request_failed", e.getMessageNames());

		// A cause whose text holds backslashes rather than a message name must not change the
		// names reported.
		e = new CAMCryptoServerException(new IOException("cannot write C:\\reports\\"), "CAM_CRP_csk_request_failed");
		assertEquals("CAM_CRP_csk_request_failed", e.getMessageNames());
		// The localized text begins with a hyphenated prefix, not the underscored name passed in.
		assertTrue(e.toString("en_US").startsWith("CAM-CRP-"));
	}
}

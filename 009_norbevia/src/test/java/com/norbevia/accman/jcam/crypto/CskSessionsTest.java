/*
 * Each test seals DATA through a session or stream from one shared factory, opens it again and
 * compares whole byte arrays, then damages the sealed bytes or swaps the key and expects an
 * exception or different plaintext. Stream tests push DATA through write into an in-memory sink
 * and drain it back with read, and the deployment tests first seal their password with the CSK.
 */
package com.norbevia.accman.jcam.crypto;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.fail;

import com.norbevia.accman.jcam.crypto.misc.CryptoWrapper;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The jobs that encrypt with the CSK or with keys derived from it: CSK encryption, CSK cipher
 * streams, temporary-key streams, deployment archive streams and passport encryption.
 */
public class CskSessionsTest
{
	/**
	 * 43 ASCII bytes, so with 16-byte AES blocks the sealed form spans at least three blocks.
	 */
	static final byte[] DATA = "data that spans more than two cipher blocks".getBytes();

	static CAMFactory factory;

	interface Job
	{
		Object run() throws Exception;
	}

	@BeforeClass
	public static void start() throws Exception
	{
		factory = Install.configured();
	}

	/** Fails unless the job throws: a refusal. */
	static void refused(String what, Job job)
	{
		try
		{
			job.run();
		}
		catch (Exception expected)
		{
			// Any Exception counts as the refusal; an Error such as a failed assertion is not
			// caught and still fails the test.
			return;
		}
		fail(what + " was accepted");
	}

	/**
	 * Works on a copy so the caller's sealed bytes stay intact; XOR 1 toggles the lowest bit of
	 * byte at, which must be in range.
	 */
	static byte[] flip(byte[] b, int at)
	{
		byte[] c = b.clone();
		c[at] ^= 1;
		return c;
	}

	static byte[] read(InputStream in) throws IOException
	{
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[256];
		for (int n; (n = in.read(buf)) > 0;)
			out.write(buf, 0, n);
		in.close();
		return out.toByteArray();
	}

	static byte[] write(OutputStream cipher, ByteArrayOutputStream sink) throws IOException
	{
		cipher.write(DATA);
		// The sink is read only after close, since an encrypting stream may hold back its last
		// block until then.
		cipher.close();
		return sink.toByteArray();
	}

	@Test
	public void encryptingSessionRoundTripsAndRefusesDamagedData() throws Exception
	{
		EncryptingSession es = factory.createEncryptingSession();
		byte[] sealed = es.encryptData(DATA);
		assertArrayEquals(DATA, es.decryptData(sealed));
		// the CSK is AES: a flip in the block before the last one breaks the padding of the last
		refused("tampered data", () -> es.decryptData(flip(sealed, sealed.length - 17)));
		refused("truncated data", () -> es.decryptData(Arrays.copyOf(sealed, sealed.length - 5)));
		refused("empty data", () -> es.decryptData(new byte[0]));
	}

	@Test
	public void cskStreamsRoundTripAndRefuseDamagedStreams() throws Exception
	{
		ByteArrayOutputStream sink = new ByteArrayOutputStream();
		byte[] sealed = write(factory.createEncryptingOutputStream(sink), sink);
		assertArrayEquals(DATA, read(factory.createDecryptingInputStream(new ByteArrayInputStream(sealed))));

		// header: algorithm name, parameters, CSK digest; a changed digest names no known CSK
		int digestAt = 1 + sealed[0] + 1 + sealed[1 + sealed[0]] + 1;
		refused("stream with an unknown CSK digest",
			() -> factory.createDecryptingInputStream(new ByteArrayInputStream(flip(sealed, digestAt))));
		// read runs inside the job so a failure that only appears while reading the cut tail still
		// counts.
		refused("truncated stream",
			() -> read(factory.createDecryptingInputStream(new ByteArrayInputStream(Arrays.copyOf(sealed, sealed.length - 5)))));
	}

	@Test
	public void tmpCipherStreamsRoundTripWithinTheirSessionOnly() throws Exception
	{
		TmpCipherStreamSession session = factory.createTmpCipherStreamSession();
		ByteArrayOutputStream sink = new ByteArrayOutputStream();
		byte[] sealed = write(session.createEncryptingOutputStream(sink), sink);
		assertArrayEquals(DATA, read(session.createDecryptingInputStream(new ByteArrayInputStream(sealed))));
		TmpCipherStreamSession other = factory.createTmpCipherStreamSession();
		// Each session has its own temporary key, so a second session must not recover DATA.
		notReadable(() -> read(other.createDecryptingInputStream(new ByteArrayInputStream(sealed))));
	}

	/** Reading with a wrong key fails, or (rarely, when the padding happens to fit) gives other data. */
	static void notReadable(Job job)
	{
		try
		{
			// An AssertionError is not an Exception, so a wrong key that still yields DATA fails
			// the test instead of being swallowed.
			assertFalse("read with a wrong key", Arrays.equals(DATA, (byte[]) job.run()));
		}
		catch (Exception refused)
		{
		}
	}

	static DeploymentCipherStreamSession deployment(String password) throws Exception
	{
		// The deployment session takes the password sealed with the CSK and Base64-encoded; a
		// plain Base64 password is refused below.
		byte[] sealed = factory.createEncryptingSession().encryptData(password.getBytes());
		return factory.createDeploymentCipherStreamSession(CryptoWrapper.encodeBase64(sealed));
	}

	static byte[] deploy(String password, boolean desKey) throws Exception
	{
		DeploymentCipherStreamSession session = deployment(password);
		session.setUseDESKey(desKey);
		ByteArrayOutputStream sink = new ByteArrayOutputStream();
		return write(session.createEncryptingOutputStream(sink), sink);
	}

	static byte[] undeploy(String password, byte[] sealed) throws Exception
	{
		return read(deployment(password).createDecryptingInputStream(new ByteArrayInputStream(sealed)));
	}

	@Test
	public void deploymentStreamsRoundTripAndRefuseAWrongPassword() throws Exception
	{
		for (String password : new String[] {"adm", "adm123456", "adm12345ABCDEFGH123"})
			assertArrayEquals(password, DATA, undeploy(password, deploy(password, false)));
		// the legacy DES key (8 bytes or more of password) is recognised from the missing header
		byte[] legacy = deploy("adm12345", true);
		// The reading session keeps the default setting, so the legacy format is detected from the
		// data, not from setUseDESKey.
		assertArrayEquals(DATA, undeploy("adm12345", legacy));

		byte[] sealed = deploy("adm123456", false);
		notReadable(() -> undeploy("adm12345A", sealed));
		refused("a password not sealed with the CSK",
			() -> factory.createDeploymentCipherStreamSession(CryptoWrapper.encodeBase64("adm123456".getBytes())));
	}

	@Test
	public void passportIsSealedWithTheCsk() throws Exception
	{
		byte[] passport = "010:a9691f31-c08d-11d9-8e4b-99221bf55fbd:3562031970".getBytes();
		byte[] sealed = CryptoWrapper.decodeBase64(factory.createCMDRTEncryptingSession().encryptPassport(passport));
		byte[] plain = factory.createEncryptingSession().decryptData(sealed);
		// The opened passport: byte 0 is 1, bytes 1 to 8 a seconds count, bytes 9 to 14 the text
		// CMDRT:, then the passport as given.
		assertEquals(1, plain[0]);
		long seconds = 0;
		// Little-endian: plain[8] is shifted in first and ends up most significant, so bytes 1 and
		// 2 of 0x10 and 0x20 with the rest zero give 0x2010, 8208 seconds.
		for (int i = 8; i >= 1; i--)
			seconds = seconds << 8 | (plain[i] & 0xff);
		long now = System.currentTimeMillis() / 1000;
		assertEquals(now, seconds, 60);
		assertEquals("CMDRT:", new String(plain, 9, 6));
		assertArrayEquals(passport, Arrays.copyOfRange(plain, 15, plain.length));
	}
}

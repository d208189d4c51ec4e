/*
 * start opens a one-shot ready socket, launches EPPort with that socket's port, and reads the
 * service's request port from the first connection as a four-byte little-endian int. Each request
 * sends a 12-byte header of return port, blob length and zero, then the blob. The service answers
 * on a new connection it makes to the return port, starting with a status int: status 0 is
 * followed by a length and the pixels, and status 1 by a length and the message text. stop
 * destroys the child if it is still running.
 */
package com.norbevia.cgs.JavaDraw.EntryPoint;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assume.assumeTrue;

import java.io.DataInputStream;
import java.io.File;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * Runs EPPort in a child JVM (its main ends with System.exit) and plays the charting service: it takes the
 * ready message, sends requests and reads the replies on the return port, all on InetAddress.getLocalHost().
 */
public class EPPortTest
{
	private InetAddress m_host;
	private Process m_process;
	private int m_port;

	@Before
	public void start() throws Exception
	{
		m_host = InetAddress.getLocalHost();
		// The test is skipped rather than failed where getLocalHost resolves to a non-loopback
		// address.
		assumeTrue("EPPort talks to getLocalHost(), which is not loopback here", m_host.isLoopbackAddress());
		try (ServerSocket ready = new ServerSocket(0, 1, m_host))
		{
			// accept gives up after 20 seconds, so a child that never reports shows up as a
			// timeout instead of a hang.
			ready.setSoTimeout(20000);
			String java = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
			m_process = new ProcessBuilder(java, "-cp", System.getProperty("java.class.path"), EPPort.class.getName(),
				String.valueOf(ready.getLocalPort())).inheritIO().start();
			try (Socket s = ready.accept())
			{
				m_port = readInt(new DataInputStream(s.getInputStream()));
			}
		}
	}

	@After
	public void stop()
	{
		if (m_process != null)
			m_process.destroy();
	}

	private static int readInt(DataInputStream in) throws Exception
	{
		byte[] b = new byte[4];
		in.readFully(b);
		// Every int in this protocol is little-endian, while DataInputStream.readInt reads
		// big-endian, hence the manual decode.
		return ByteBuffer.wrap(b).order(ByteOrder.LITTLE_ENDIAN).getInt();
	}

	/**
	 * Sends a raster request for the blob and returns the reply stream, positioned after the status.
	 */
	private DataInputStream request(byte[] blob, ServerSocket ret, int[] status) throws Exception
	{
		try (Socket s = new Socket(m_host, m_port))
		{
			OutputStream out = s.getOutputStream();
			// Three little-endian ints fill the 12 bytes: return port, blob length and a zero.
			out.write(ByteBuffer.allocate(12).order(ByteOrder.LITTLE_ENDIAN).putInt(ret.getLocalPort()).putInt(blob.length).putInt(0).array());
			out.write(blob);
			// The reply comes on the connection the service opens to the return port; the request
			// socket is only closed after the status has been read.
			DataInputStream in = new DataInputStream(ret.accept().getInputStream());
			status[0] = readInt(in);
			return in;
		}
	}

	@Test(timeout = 60000)
	public void answersRasterRequestWithImageBytes() throws Exception
	{
		// a request cut short before its header ends leaves the service answering the next one
		try (Socket cut = new Socket(m_host, m_port))
		{
			// Only four bytes are sent before the socket closes, so the header is incomplete.
			cut.getOutputStream().write(new byte[4]);
		}
		try (ServerSocket ret = new ServerSocket(0, 1, m_host))
		{
			int[] status = new int[1];
			DataInputStream in = request(WidgetBlob.bar(40, 30), ret, status);
			assertEquals(0, status[0]);
			assertEquals(40 * 30 * 4, readInt(in));
			in.readFully(new byte[40 * 30 * 4]);
			// A final 0 after the pixel bytes ends a successful reply.
			assertEquals(0, readInt(in));
		}
	}

	@Test(timeout = 60000)
	public void answersWrongBlobVersionWithErrorReply() throws Exception
	{
		try (ServerSocket ret = new ServerSocket(0, 1, m_host))
		{
			int[] status = new int[1];
			DataInputStream in = request(WidgetBlob.placeholder(2, 12, 8), ret, status);
			assertEquals(1, status[0]);
			byte[] cause = new byte[readInt(in)];
			in.readFully(cause);
			assertEquals("Incorrect data blob version", new String(cause, StandardCharsets.UTF_8));
		}
	}

	@Test(timeout = 60000)
	public void stopsOnReturnPortZero() throws Exception
	{
		try (Socket s = new Socket(m_host, m_port))
		{
			// Twelve zero bytes make a header with return port 0, which must make the service stop
			// and the child exit with status 0 within 20 seconds.
			s.getOutputStream().write(new byte[12]);
		}
		assertTrue(m_process.waitFor(20, TimeUnit.SECONDS));
		assertEquals(0, m_process.exitValue());
	}
}

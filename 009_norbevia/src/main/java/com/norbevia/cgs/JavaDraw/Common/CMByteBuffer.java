package com.norbevia.cgs.JavaDraw.Common;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 *  CMByteBuffer is a class which allows the creator to put data into a byte buffer. It doesn't allow
 *  data to be pulled out of the buffer it just gets reset.
 */

public class CMByteBuffer
{
	protected ByteArrayOutputStream m_buffer;
	protected ByteBuffer            m_intBuf;
	protected ByteBuffer            m_doubleBuf;
	protected byte[]                m_nullByte;

	// This class handles the details of byte buffering.
	public CMByteBuffer()
	{
		super();
		m_buffer = new ByteArrayOutputStream();

		m_intBuf  = null;
		m_doubleBuf = null;
		m_nullByte = new byte[1];

		// Integers are written as four little-endian bytes; 1 becomes 01 00 00 00.
		m_intBuf = ByteBuffer.allocate(4);
		m_intBuf.order(ByteOrder.LITTLE_ENDIAN);

		// Doubles are written as eight little-endian bytes in IEEE 754 form.
		m_doubleBuf = ByteBuffer.allocate(8);
		m_doubleBuf.order(ByteOrder.LITTLE_ENDIAN);

		// Single zero byte appended after a string when a terminator is requested.
		m_nullByte[0] = 0;
	}

	public void destroy()
	{
		// After destroy every append or read fails; m_nullByte is kept.
		m_buffer    = null;
		m_intBuf    = null;
		m_doubleBuf = null;
	}

	public void reset()
	{
		// A new stream replaces the old one, so arrays returned earlier by str are unaffected.
		m_buffer = new ByteArrayOutputStream();
	}

	public int pcount()
	{
		return m_buffer.size();
	}


	public byte[] str()
	{
		// Returns a copy; later appends do not change it.
		return m_buffer.toByteArray();
	}


	public void append( byte [] b )
	{
		try
		{
			// ByteArrayOutputStream grows in memory, so the IOException path is not reached.
			m_buffer.write(b);
		}
		catch (IOException e)
		{
			// The underlying code doesn't throw any exceptions so this will never be called.
		}
	}

	// This version will not append a terminating NULL.
	public void append( String s )
	{
		append( s, false );
	}

	public void append( String s, boolean includeNull )
	{
		try
		{
			// Strings are UTF-8 encoded, so pcount counts bytes, not characters.
			append( s.getBytes("UTF-8") );
			// The zero byte comes after the text, so "ab" with includeNull adds three bytes.
			if ( includeNull )
			{
				append( m_nullByte );
			}
		}
		catch (UnsupportedEncodingException e)
		{
		}
	}

	public  void append( int v )
	{
		// Absolute put at index 0 reuses the same four bytes on every call without moving the
		// position.
		m_intBuf.putInt( 0, v );
		// The whole backing array is written, so all four bytes go out.
		append( m_intBuf.array() );
	}

	public  void append( double v )
	{
		m_doubleBuf.putDouble( 0, v );
		// All eight bytes of the shared scratch buffer are written.
		append( m_doubleBuf.array() );
	}


}

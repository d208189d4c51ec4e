package com.norbevia.cgs.JavaDraw.FrameWork;

import com.norbevia.cgs.FrameWork.CGSTypeBox;
import com.norbevia.cgs.FrameWork.CGSTypeFillEffect;
import com.norbevia.cgs.FrameWork.CGSTypeMapAlias;
import com.norbevia.cgs.FrameWork.CGSTypeSize;

import java.awt.Color;
import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * <P>Little-endian decode stream used to restore JavaDraw data into the
 * object structures.</P>
 */
public class JDStream
{
	/** Read position used in restore() methods */
	protected int m_readPos = -1;
	/**
	 * <P>ByteBuffer for the stream used in the restore() methods</P>
	 */
	protected ByteBuffer m_readStream = null;

	/**
	 * <P>Constructor</P>
	 * @param stream encoded data bytes
	 */
	public JDStream(byte[] stream)
	{
		/* Initialize read stream and read position */
		m_readStream = ByteBuffer.wrap(stream);

		/* Set the byte order to little-endian */
		m_readStream.order(ByteOrder.LITTLE_ENDIAN);

		// Every read uses an absolute index from m_readPos, so the ByteBuffer's own position is
		// never moved.
		m_readPos = 0;
	}

	/**
	 * <P>Skip over an integer (Int32) in the stream.</P>
	 */
	public void skipInt32()
	{
		// No bounds check here; a skip past the end only fails on the next read.
		m_readPos += 4;
	}

	/**
	 * <P>Skip over a string (length + data) in the stream.</P>
	 */
	public void skipString()
	{
		int length = readInt32();
		// Moves past the 4-byte length prefix and then past length bytes of data.
		m_readPos += length;
	}

	/**
	 * <P>Read a bool (1 byte) from a stream and move the stream pointer ahead 1</P>
	 * @return boolean
	 */
	public boolean readBool()
	{
		byte b = m_readStream.get(m_readPos);
		m_readPos++;
		return (b!=0);
	}

	/**
	 * <P>Read a box (4 Int32's: left, top, right and bottom) from the stream.</P>
	 * @return <CODE>CGSTypeBox</CODE>
	 */
	public CGSTypeBox readBox()
	{
		CGSTypeBox box = new CGSTypeBox();
		box.left = readInt32();
		box.top = readInt32();
		box.right = readInt32();
		box.bottom = readInt32();
		return box;
	}

	/**
	 * <P>Read a color (4 chars: blue, green, red, unused_byte) from a stream.</P>
	 * @return <CODE>Color</CODE>
	 */
	public Color readColor()
	{
		int blue = m_readStream.get(m_readPos);

		// Java bytes are signed, so adding 256 restores the unsigned value: the byte 0xFF is read
		// as -1 and becomes 255.
		if (blue<0)
			blue+=256;
		int green = m_readStream.get(m_readPos+1);

		if (green<0)
			green+=256;
		int red = m_readStream.get(m_readPos+2);

		if (red<0)
			red+=256;
		// The fourth byte is unused but still consumed, so each color takes exactly 4 bytes.
		m_readPos += 4;
		return new Color(red, green, blue);
	}

	/**
	 * <P>Read a fill effect from a stream.</P>
	 * @throw <CODE>RuntimeException</CODE>
	 * @return <CODE>CGSTypeFillEffect</CODE>
	 */
	public CGSTypeFillEffect readFillEffect() throws RuntimeException
	{
		CGSTypeFillEffect fillEffect = new CGSTypeFillEffect();
		fillEffect.fillType = readInt32();
		switch (fillEffect.fillType)
		{
			case 0:
			{
				break;
			}
			case 1:
			{
				fillEffect.solidColor = readColor();
				break;
			}
			case 2:
			{
				fillEffect.gradientDirection = readInt32();
				fillEffect.gradientFromColor = readColor();
				fillEffect.gradientToColor = readColor();
				break;
			}
			case 3:
			{
				fillEffect.patternType = readInt32();
				fillEffect.patternTransparent = readBool();
				// The back color is present only for non-transparent patterns. The fore color
				// always follows.
				if (!fillEffect.patternTransparent)
					fillEffect.patternBackColor = readColor();
				fillEffect.patternForeColor = readColor();
				break;
			}
			case 4:
			{
				fillEffect.pImageFilename = readString();
				break;
			}
			default:
				throw new RuntimeException("Unknown fill effect type in decode stream.");
		}

		return fillEffect;
	}

	/**
	 * <P>Read a double (8-bytes) from a stream.</P>
	 * @return double
	 */
	public double readFloat64()
	{
		double d = m_readStream.getDouble(m_readPos);
		m_readPos += 8;
		return d;
	}

	/**
	 * <P>Read an integer (4 bytes) from a stream and move the read position
	 * ahead 4.</P>
	 * @return integer
	 */
	public int readInt32()
	{
		// Little-endian, so the bytes 01 00 00 00 read as 1.
		int i = m_readStream.getInt(m_readPos);
		m_readPos += 4;
		return i;
	}

	/**
	 * <P>Read data to create a CGSTypeMapAlias object</P>
	 * <P>NOTE: Not supported; always returns <CODE>null</CODE>.</P>
	 * @return <CODE>CGSTypeMapAlias</CODE>
	 */
	public CGSTypeMapAlias readMapAlias()
	{
		return null;
	}

	/**
	 * <P>Read a size from a stream.</P>
	 * @return <CODE>CGSTypeSize</CODE>
	 */
	public CGSTypeSize readSize()
	{
		CGSTypeSize size = new CGSTypeSize();
		size.width = readInt32();
		size.height = readInt32();
		return size;
	}

	/**
	 * <P>Read a string (length + data) from a stream. Advances the stream
	 * point ahead the length of the string.</P>
	 * @return string
	 * @throw <CODE>RuntimeException</CODE>
	 */
	public String readString() throws RuntimeException
	{
		/* Get the number of bytes  */
		int length = readInt32();
		// The length is checked against the bytes left before allocating. With limit 100 and
		// position 90, at most 10 bytes are accepted.
		if (length<0 || length>(m_readStream.limit()-m_readPos))
			throw new RuntimeException("Invalid string length in decode stream.");

		byte[] data = new byte[length];
		for (int i=0; i<length; i++)
			data[i]=m_readStream.get(m_readPos++);
		String s = null;

		/* Stream creates a string with no data? */
		if (length==0)
		{
			// A zero length gives an empty string without decoding.
			s = new String();
		}
		else
		{
			try
			{
				/* Strings in the stream are in UTF-8 encoding */
				s = new String(data, "UTF-8");
			}
			catch (UnsupportedEncodingException e)
			{
				throw new RuntimeException("Unable to parse UTF-8 characters in string.");
			}
		}
		/* Get rid of the byte[]s now */
		data = null;
		return s;
	}
}

package com.norbevia.cgs.JavaDraw.FrameWork;

/**
 * <P>The Whisker data class contains the data in a box whisker series</P>
 */
public class JDWhiskerData
{
	private boolean m_isSet;
	private double m_dataMin;
	private double m_dataMax;
	private double m_q1;
	private double m_q3;
	private double m_mean;
	private double m_median;
	private double[] m_lowOutliers;
	private double[] m_highOutliers;

	/**
	 * <P>Constructor</P>
	 * @param in <CODE>JDStream</CODE> to read the whisker data from
	 */
	public JDWhiskerData(JDStream in)
	{
		m_isSet = false;
		m_dataMin = 0;
		m_dataMax = 0;
		m_q1 = 0;
		m_q3 = 0;
		m_mean = 0;
		m_median = 0;
		m_lowOutliers = null;
		m_highOutliers = null;

		// When false, nothing more is read: all values stay 0 and both outlier arrays stay null.
		m_isSet = in.readBool();
		if (m_isSet)
		{
			// Stream order is min, max, q1, q3, mean, median; changing it misreads every later
			// field.
			m_dataMin = in.readFloat64();
			m_dataMax = in.readFloat64();
			m_q1 = in.readFloat64();
			m_q3 = in.readFloat64();
			m_mean = in.readFloat64();
			m_median = in.readFloat64();

			int arraySize = in.readInt32();
			checkArraySize(in, arraySize);
			// A count of 0 leaves the array null, not empty, so callers must check for null.
			if (arraySize!=0)
			{
				m_lowOutliers = new double[arraySize];
				for (int i=0; i<arraySize; i++)
					m_lowOutliers[i] = in.readFloat64();
			}

			arraySize=in.readInt32();
			checkArraySize(in, arraySize);
			if (arraySize!=0)
			{
				m_highOutliers = new double[arraySize];
				for (int i=0; i<arraySize; i++)
					m_highOutliers[i] = in.readFloat64();
			}
		}
	}

	private static void checkArraySize(JDStream in, int arraySize)
	{
		// Each outlier takes 8 bytes, so the count is capped by the bytes left divided by 8. With
		// 40 bytes left, at most 5 are accepted.
		if (arraySize<0 || arraySize>(in.m_readStream.limit()-in.m_readPos)/8)
			throw new RuntimeException("Invalid outlier count in decode stream.");
	}

	/**
	 * <P>Returns whether whisker data is set or not</P>
	 * @return <CODE>true</CODE> if data is set; otherwise <CODE>false</CODE>.
	 */
	public boolean isSet()
	{
		return m_isSet;
	}
	
	/**
	 * <P>Returns the data minimum</P>
	 * @return data minimum
	 */
	public double getDataMin()
	{
		return m_dataMin;
	}

	/**
	 * <P>Returns the data maximum</P>
	 * @return data maximum
	 */
	public double getDataMax()
	{
		return m_dataMax;
	}

	/**
	 * <P>Returns the 1st quartile data</P>
	 * @return 1st quartile data
	 */
	public double getQ1()
	{
		return m_q1;
	}

	/**
	 * <P>Returns the 3rd quartile data</P>
	 * @return 3rd quartile data
	 */
	public double getQ3()
	{
		return m_q3;
	}

	/**
	 * <P>Returns the data mean</P>
	 * @return data mean
	 */
	public double getMean()
	{
		return m_mean;
	}

	/**
	 * <P>Returns the data median</P>
	 * @return data median
	 */
	public double getMedian()
	{
		return m_median;
	}

	/**
	 * <P>Returns a list of any low outliers</P>
	 * @return low outliers
	 */
	public double[] getLowOutliers()
	{
		// Returns the internal array itself; changes made by the caller affect this object.
		return m_lowOutliers;
	}

	/**
	 * <P>Returns a list of any high outliers</P>
	 * @return high outliers
	 */
	public double[] getHighOutliers()
	{
		return m_highOutliers;
	}
}

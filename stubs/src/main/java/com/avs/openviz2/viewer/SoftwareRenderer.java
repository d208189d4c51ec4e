// Stand-in for AVS OpenViz (com.avs.openviz2), a commercial renderer that cannot be had.
package com.avs.openviz2.viewer;

public class SoftwareRenderer
{
	private boolean m_supersample = false;
	private double m_gamma = 1;

	public SoftwareRenderer() { }
	public void setSupersample(boolean supersample) { m_supersample = supersample; }
	public void setGamma(double gamma) { m_gamma = gamma; }
}

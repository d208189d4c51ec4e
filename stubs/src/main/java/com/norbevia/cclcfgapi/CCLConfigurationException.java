// Stand-in for the host's configuration API (com.norbevia.cclcfgapi), reading the install's startup configuration: a plain replacement with the members the project calls (see README).
package com.norbevia.cclcfgapi;

public class CCLConfigurationException extends Exception
{
	public CCLConfigurationException(String msg)
	{
		super(msg);
	}
}

// Stand-in for the host's configuration API (com.norbevia.cclcfgapi), reading the install's startup configuration: a plain replacement with the members the project calls (see README).
package com.norbevia.cclcfgapi;

import org.dom4j.Element;

public interface ICCLConfiguration
{
	/** The text of the named parameter's value, "" when the parameter is not set. */
	public String getValue(String name, boolean global) throws CCLConfigurationException;

	/** The value element of the named parameter (its children are the nested parameters), or null. */
	public Element getValueElement(String name, boolean global) throws CCLConfigurationException;

	/** A path of the configuration resolved against the install's bin folder. */
	public String resolveEffectivePath(String path);
}

// Stand-in for the configuration tool's plug-in interfaces (com.norbevia.crconfig): a plain replacement with the members the project calls (see README).
package com.norbevia.crconfig;

import com.norbevia.cclcfgapi.ICCLConfiguration;

public interface ICnfgTest
{
	public boolean initialize(ICCLConfiguration config, ICnfgFeedback feedback);

	public void terminate(ICnfgFeedback feedback);

	public ICnfgTask[] getTasks(String category, ICnfgFeedback feedback);
}

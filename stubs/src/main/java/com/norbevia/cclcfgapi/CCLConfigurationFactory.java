// Stand-in for the host's configuration API (com.norbevia.cclcfgapi), reading the install's startup configuration: a plain replacement with the members the project calls (see README).
package com.norbevia.cclcfgapi;

import java.io.File;

import org.dom4j.Document;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;
import org.dom4j.Node;

public class CCLConfigurationFactory
{
	private static final ICCLConfiguration instance = new ICCLConfiguration()
	{
		public String getValue(String name, boolean global) throws CCLConfigurationException
		{
			Element value = getValueElement(name, global);
			return value == null ? "" : value.getTextTrim();
		}

		public Element getValueElement(String name, boolean global) throws CCLConfigurationException
		{
			StringBuffer buf = new StringBuffer();
			int rc = CCLStartupConfiguration.getStartupConfigurationDocument(buf);
			if (rc != 0)
				throw new CCLConfigurationException("startup configuration not readable: " + rc);
			try
			{
				Document doc = DocumentHelper.parseText(buf.toString());
				Node node = doc.selectSingleNode("//*[local-name()='parameter'][@name='" + name + "']/*[local-name()='value']");
				return (Element) node;
			}
			catch (Exception e)
			{
				throw new CCLConfigurationException(e.toString());
			}
		}

		public String resolveEffectivePath(String path)
		{
			File f = new File(path);
			if (!f.isAbsolute())
				f = new File(CCLStartupConfiguration.binDir(), path);
			return f.getAbsolutePath();
		}
	};

	public static ICCLConfiguration getInstance()
	{
		return instance;
	}
}

// Stand-in for the configuration tool (the host program of the com.norbevia.crconfig plug-ins): runs a plug-in's tasks of one category on the console (see README).
package com.norbevia.crconfig.host;

import com.norbevia.cclcfgapi.CCLConfigurationFactory;
import com.norbevia.cclcfgapi.CCLStartupConfiguration;
import com.norbevia.crconfig.ICnfgFeedback;
import com.norbevia.crconfig.ICnfgTask;
import com.norbevia.crconfig.ICnfgTest;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * ConfigTool category pluginClass: loads the ICnfgTest plug-in, initializes it with the install's
 * startup configuration, runs every task of the category and prints each label with PASS or FAIL
 * and the messages the task shows. The exit status is the number of failed tasks.
 */
public class ConfigTool
{
	public static void main(String[] args) throws Exception
	{
		if (args.length == 1 && args[0].equals("configure"))
		{
			configure();
			return;
		}
		if (args.length != 2)
		{
			System.out.println("usage: ConfigTool configure | ConfigTool <category> <plug-in class>");
			System.exit(-1);
		}
		ICnfgFeedback feedback = new ConsoleFeedback();
		ICnfgTest test = (ICnfgTest) Class.forName(args[1]).newInstance();
		if (!test.initialize(CCLConfigurationFactory.getInstance(), feedback))
		{
			System.out.println("The plug-in could not read the configuration.");
			System.exit(-1);
		}
		int failures = 0;
		ICnfgTask[] tasks = test.getTasks(args[0], feedback);
		for (int i = 0; i < tasks.length; i++)
		{
			System.out.println(tasks[i].getLabel() + (tasks[i].isMandatory() ? "" : " (optional)"));
			boolean passed;
			try
			{
				passed = tasks[i].run(null, feedback);
			}
			catch (Exception e)
			{
				System.out.println("  " + e);
				passed = false;
			}
			System.out.println("  " + (passed ? "PASS" : "FAIL"));
			if (!passed)
				failures++;
		}
		test.terminate(feedback);
		System.exit(failures);
	}

	/**
	 * What the tool does when the configuration is saved: it starts the crypto library with the
	 * startup configuration and configures the keys (CA, signing and encryption keystores, CSK).
	 */
	static void configure() throws Exception
	{
		StringBuffer doc = new StringBuffer();
		int rc = CCLStartupConfiguration.getStartupConfigurationDocument(doc);
		if (rc != 0)
			throw new IllegalStateException("startup configuration not readable: " + rc);
		Class factoryClass = Class.forName("com.norbevia.accman.jcam.crypto.CAMFactory");
		Object factory = factoryClass.newInstance();
		factoryClass.getMethod("initialize", new Class[] {String.class}).invoke(factory, new Object[] {doc.toString()});
		Object session = factoryClass.getMethod("createConfiguringSession", new Class[0]).invoke(factory, new Object[0]);
		session.getClass().getMethod("configure", new Class[0]).invoke(session, new Object[0]);
		System.out.println("Configured.");
	}

	/** Prints the messages; a prompt reads the answer from the console, its default when none is typed. */
	static class ConsoleFeedback implements ICnfgFeedback
	{
		private final BufferedReader in = new BufferedReader(new InputStreamReader(System.in));

		public void showError(String msg)
		{
			System.out.println("  error: " + msg);
		}

		public void showWarning(String msg)
		{
			System.out.println("  warning: " + msg);
		}

		public void showInformational(String msg)
		{
			System.out.println("  info: " + msg);
		}

		public String prompt(String promptXml)
		{
			System.out.println("  prompt: " + promptXml);
			int start = promptXml.indexOf("<default>");
			int end = promptXml.indexOf("</default>");
			String answer = start < 0 || end < start ? "" : promptXml.substring(start + 9, end);
			try
			{
				String line = in.readLine();
				if (line != null && line.trim().length() != 0)
					answer = line.trim();
			}
			catch (IOException e)
			{
			}
			return answer;
		}
	}
}

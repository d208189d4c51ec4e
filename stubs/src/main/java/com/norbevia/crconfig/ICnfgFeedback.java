// Stand-in for the configuration tool's plug-in interfaces (com.norbevia.crconfig): a plain replacement with the members the project calls (see README).
package com.norbevia.crconfig;

public interface ICnfgFeedback
{
	public void showError(String msg);

	public void showWarning(String msg);

	public void showInformational(String msg);

	/** Asks the user; the answer is the chosen value. */
	public String prompt(String promptXml);
}

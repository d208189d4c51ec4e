// Stand-in for the configuration tool's plug-in interfaces (com.norbevia.crconfig): a plain replacement with the members the project calls (see README).
package com.norbevia.crconfig;

public interface ICnfgTask
{
	public String getLabel();

	public String getDescription();

	public ICnfgTaskPrompt[] getPrompts();

	public boolean run(Object[] prompts, ICnfgFeedback feedback) throws Exception;

	public boolean isMandatory();

	public int getStatus();

	public void setStatus(int status);

	public void cancel(ICnfgFeedback feedback) throws Exception;
}

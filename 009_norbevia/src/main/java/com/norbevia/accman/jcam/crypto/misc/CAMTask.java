package com.norbevia.accman.jcam.crypto.misc;

/**
 * A task run by <code>CAMTaskRunner</code>.
 */
public interface CAMTask
{
	public void run() throws Exception;
}

package com.norbevia.accman.jcam.crypto;

import com.norbevia.accman.res.MessageSet;

import javax.naming.CompositeName;
import javax.naming.InvalidNameException;

/**
 * Container of Accman Server Exception information
 *
 * @see   com.norbevia.accman.jcam.crypto.CAMCryptoException
 */
public class CAMCryptoServerException extends CAMCryptoException
{
	/**
	 * Separate cause field used by getMessageNames to build the chain of message names.
	 */
	private Throwable cause = null;
	/**
	 * Resource key of this exception's message; it is appended last in getMessageNames.
	 */
	private String    messageName;

    /**
     * Constructs CAMCryptoServerException exception from Java exception.
     *
     * @param cause   original exception.
     * @param msgName error message name.
     */
	public CAMCryptoServerException(Throwable cause, String msgName)
	{
		super(cause, MessageSet.getMessage(msgName));

    	this.cause = cause;
		this.messageName = msgName;
	}

    /**
     * Constructs CAMCryptoServerException exception from a message.
     *
     * @param msgName error message name.
     */
	public CAMCryptoServerException(String msgName)
	{
		super(MessageSet.getMessage(msgName));

		this.messageName = msgName;
	}

    /**
     * Constructs CAMCryptoServerException exception from Java exception and a message.
     *
     * @param cause   original exception.
     * @param msgName error message name.
     * @param parm    parameters of error message.
     */
	public CAMCryptoServerException(Throwable cause, String msgName, String[] parm)
	{
		// The message is resolved without parm, so parameters are not substituted here.
		super(cause, MessageSet.getMessage(msgName));

    	this.cause = cause;
		this.messageName = msgName;
	}

    /**
     * Constructs CAMCryptoServerException exception with parameters from a message.
     *
     * @param msgName error message name.
     * @param parm    parameters of error message.
     */
	public CAMCryptoServerException(String msgName, String[] parm)
	{
		super(MessageSet.getMessage(msgName, parm));

		this.messageName = msgName;
	}

    /**
     * Return a string containing the readable messages with the
     * specified encoding.  Create name list with code indicators.
     * @param locale the locale.
     * @return a readable message.
     */
	public String toString(String locale)
	{
		CompositeName messageList = null;

		try
		{
			// Splits the '/'-separated list of message names into components.
			messageList = new CompositeName(getMessageNames());
		}

		catch (InvalidNameException ine)
		{
			ine.printStackTrace();
		}

		if (locale == null  ||  locale.length() == 0)
		{
			// When no locale is given, messages are resolved for en_US.
			locale = new String("en_US");
		}

		String str = new String();

    	for (int i = 0;  i < messageList.size(); ++i)
    	{
    		String tmp = messageList.get(i);
    		String msg = null;

			try
			{
				// Any key that cannot be resolved is kept as raw text instead of failing the whole
				// string.
				msg = MessageSet.getMessage(tmp, locale);
			}

			catch (RuntimeException e)
			{
				msg = tmp;
			}

    		// Each message is prepended, so the output runs from the last name added (this
    		// exception) back to the innermost cause.
    		str = msg + " " + str;
    	}

		return str;
	}

	/**
	 * Return a string containing the raw error messages.
	 *
	 * @return a raw error message.
	 */

    public String getMessageNames()
	{
		String msgList	  = null;
		CompositeName ret = null;

		try
		{
    		// A nested server exception contributes its own name chain; any other cause
    		// contributes its message text, which is then parsed as a composite name.
    		if (cause != null)
    		{
    			if (cause instanceof CAMCryptoServerException)
    			{
    	    	    msgList = ((CAMCryptoServerException)cause).getMessageNames();
    			}

    			else
    			{
    				msgList = cause.getMessage();
    			}

    			ret = new CompositeName(msgList == null ? "" : msgList);
    		}

    		else
    		{
    			ret = new CompositeName();
    		}

    		// Null or empty names are skipped, so the list holds only real keys.
    		if (messageName != null  &&  messageName.compareTo("") != 0)
    		{
    			ret.add(messageName);
    		}
		}

		catch (InvalidNameException e)
		{
			e.printStackTrace();
		}

    	// With inner names "A" and "B" and this name "C", the result is "A/B/C". A cause text that
    	// is not a composite name leaves only this exception's name.
    	return (ret == null) ? messageName : ret.toString();
	}
}

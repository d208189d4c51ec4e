package com.norbevia.accman.jcam.crypto;

import com.norbevia.accman.res.MessageSet;

import java.io.PrintStream;
import java.io.PrintWriter;

/**
 *
 * Wraps checked exceptions and is used as a root for other CAMCrypto exceptions.
 *
 * @see   com.norbevia.accman.jcam.crypto.CAMCryptoServerException
 */
public class CAMCryptoException extends Exception
{
    private Throwable cause = null;

    /**
     * Build message string.
     * @param cause original exception
     * @param str additional message
     */
    private static String appendCauseMessage(Throwable cause, String str) {
        // The cause must be non-null, because its toString() is called without a check.
        String causeStr = cause.toString();
                if (cause instanceof CAMCryptoException) {
                    // Removes everything up to and including the first space, so the nested
                    // message is not prefixed twice with an exception label.
                    causeStr = causeStr.substring(causeStr.indexOf(' ') + 1);
        return str + " " + causeStr;
    }

                else {
                    // Causes that are not CAMCryptoException are wrapped in a localized "reason"
                    // message, and that message's first token is also removed.
                    String reason = MessageSet.getMessage("CAM_CRP_exception_reason", new String[] {causeStr});
                    reason = reason.substring(reason.indexOf(' ') + 1);
                    return str + " " + reason;
                }
    }

    /**
     * Construct a CAMCryptoException with a message string and chain the exception.
     *
     * @param cause    original exception.
     * @param strMsg   detailed message.
     */
    public CAMCryptoException(Throwable cause, String strMsg)
    {
        // The message is built before the superclass is set up, so the text must be computed in a
        // static helper.
        super(appendCauseMessage(cause, strMsg));
        this.cause = cause;
    }

    /**
     * Construct a CAMCryptoException with a message string.
     *
     * @param str      message string.
     */
    public CAMCryptoException(String str)
    {
        super(str);
    }

    /**
     * Construct a CAMCryptoException with an exception.
     *
     * @param cause    original exception.
     */
    public CAMCryptoException(Throwable cause)
    {
        // An empty detail string means the message consists only of a space followed by the
        // cause's text.
        this(cause, "");
    }

    /**
     * Get the exception that caused this exception or null if it has been terminated.
     *
     * @return the exception that caused this exception.
     */
    public Throwable getCause()
    {
        return cause;
    }

    /**
     * Get the root cause exception or itself if it has been terminated.
     *
     * @return the root cause exception or itself.
     */
    public Throwable getRootCause()
    {
        // Walks down nested CAMCryptoException causes until it reaches one that is not of this
        // type.
        if (cause instanceof CAMCryptoException)
        {
            return ((CAMCryptoException)cause).getRootCause();
        }

        // A chain that ends in a CAMCryptoException without a cause returns that exception itself.
        return (cause == null) ? this : cause;
    }

    /**
     *  Print stack trace.
     */
    public void printStackTrace()
    {
        super.printStackTrace();

        // The cause is printed after this trace, so nested traces appear outermost first.
        if (cause != null)
        {
            cause.printStackTrace();
        }
    }

    /**
     * Print stack trace.
     *
     * @param ps the PrintStream where the stack trace is written.
     */
    public void printStackTrace(PrintStream ps)
    {
        super.printStackTrace(ps);

        if (cause != null)
        {
            cause.printStackTrace(ps);
        }
    }

    /**
     * Print stack trace.
     *
     * @param pw the PrintWriter where the stack trace is written.
     */
    public void printStackTrace(PrintWriter pw)
    {
        super.printStackTrace(pw);

        if (cause != null)
        {
            cause.printStackTrace(pw);
        }
    }

    /**
     * Create a string from the exception.
     *
     * @return a string containing the description of this exception.
     */
    public String toString()
    {
        // Falls back to the cause's message when this exception has no message of its own.
        String str = getMessage();

        if (str == "" || str == null)
        {
            str = this.getCause().getMessage();
        }

        return str;
    }
}

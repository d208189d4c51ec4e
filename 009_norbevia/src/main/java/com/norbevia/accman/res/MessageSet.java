/*
 * Looks up message text by id in the "jcam_errors" resource bundle. The locale is the one passed
 * in; otherwise the shared product locale is used, and if none is set yet, localeFinder picks one
 * by trying the server locale from Configuration, then the JVM default, then US. The product
 * locale is static state, so setting it changes every later lookup without an explicit locale. Two
 * flags make each discovery source be tried at most once per process, after which lookups fall
 * back to US.
 */
package com.norbevia.accman.res;

import com.norbevia.accman.jcam.crypto.CAMCryptoException;
import com.norbevia.accman.jcam.crypto.misc.CAMCryptoUtilities;
import com.norbevia.accman.jcam.crypto.misc.Configuration;

import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * This provides access to the message properties files without
 * having to instantiate the object.
 */
public class MessageSet  {
	private static final String bundleNameBase = "jcam_errors";

	//Only one locale for the entire product.
	private static Locale productLocale = null;
	
	//Each locale source is tried only once per process.
	private static boolean bSetServerLocale = false;
	private static boolean bSetJvmLocale = false;

	public static String getMessage( String id ) {
		return getMessage( id, "" );
	}

	/**
	 * An empty locale string means the product locale is used; the argument must not be null,
	 * since compareTo is called on it.
	 */
	public static String getMessage( String id, String locale ) {
		Locale oLocale = null;
		
		if ( locale.compareTo("") == 0 )
		{
			if ( productLocale == null )
			{
				String msg = localeFinder( id );
				return msg;
			}
			oLocale = productLocale;
		}
		else
		{
			oLocale = CAMCryptoUtilities.getLocaleObject( locale );
		}
		
		String msg;
		try {
			msg = ResourceBundle.getBundle( bundleNameBase, oLocale ).getString( id );
		} catch (MissingResourceException e) {
			// A key missing in the chosen locale sends the lookup through localeFinder, which may
			// replace the product locale.
			msg = localeFinder( id );
		}
		return msg;
	}
	/**
	 * Replaces the first "{i}" with parameters[i]; for example "Key {0} in {1}" with ["a","b"]
	 * gives "Key a in b". When a placeholder is absent, indexOf returns -1, replace throws and the
	 * exception is ignored.
	 */
	public static String getMessage( String id, String[] parameters ) {

		StringBuffer sb = new StringBuffer(getMessage( id ));
		for ( int i=0; i < parameters.length; ++ i )
		{
			String paramName = "{" + Integer.toString(i) + "}";
			int index = sb.indexOf(paramName);
			try
			{
				sb = sb.replace(index, index+paramName.length(),
										parameters[i] );
			}
			catch (StringIndexOutOfBoundsException e)
			{
				//Placeholder not present; leave the message unchanged.
			}
		}
		return sb.toString();
	}
	public static boolean setLocale ( String locale ) {
		productLocale = CAMCryptoUtilities.getLocaleObject( locale );

		return true;
	}
	public static boolean setLocale ( Locale locale ) {
		productLocale = locale;
		
		return true;
    }
	private static String localeFinder ( String id ) {
		Configuration config = null;
		String msg = null;
		String serverLocale = null;
		// Each flag is set before its attempt, so a source that fails is not tried again on later
		// calls.
		if ( ! bSetServerLocale ) {
			bSetServerLocale = true;

			if ( config == null ) {
				config = Configuration.getInstance();
			}

			try {
				// Skipped when getWeAreTheConfigTool returns true.
				if ( config != null && !config.getWeAreTheConfigTool() ) {
					serverLocale = config.getServerLocale();
					if ( serverLocale != null ) {
						setLocale( serverLocale );

						try {
							msg = ResourceBundle.getBundle( bundleNameBase, productLocale ).getString( id );
							return msg;
						} catch (MissingResourceException e2 ) {
							//Do Nothing.
						}
					}
				}
			} catch ( CAMCryptoException e ) {
				e.printStackTrace();
			}
		}
		
		if ( ! bSetJvmLocale ) {
			bSetJvmLocale = true;

			Locale jvmLocale = Locale.getDefault();
			setLocale( jvmLocale );
			
			try {
				msg = ResourceBundle.getBundle( bundleNameBase, productLocale ).getString( id );
				return msg;
			} catch ( MissingResourceException e2 ) {
				//Do Nothing.
			}
		}

		// Last fallback: the product locale becomes US, and getString throws
		// MissingResourceException if the US bundle also lacks the id.
		setLocale( Locale.US );
		msg = ResourceBundle.getBundle( bundleNameBase, Locale.US ).getString( id );

		return msg;
	}
}

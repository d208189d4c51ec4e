/*
 * Adapts the generic pass-through command to the CA service: it adds a SOAPAction header and
 * derives both the request path and the target server from the configured CA URL. Each fetch
 * method reads that URL from the configuration on its own, and each returns null when the URL is
 * absent or cannot be used. autoCAFinder builds the command from the incoming envelope and
 * headers, then executes it.
 */
package com.norbevia.accman.autoca.service;

import com.norbevia.accman.jcam.crypto.misc.Configuration;
import com.norbevia.accman.jcam.crypto.misc.IPFTraceLogger;
import com.norbevia.pogo.bibus.BIBusPassThroughCommand;
import com.norbevia.pogo.http.ServerConnection;
import com.norbevia.pogo.http.StandaloneServerConnection;
import com.norbevia.pogo.pdk.BIBusEnvelope;

import java.net.URL;

import javax.mail.internet.InternetHeaders;

public class autoCAPassThroughCommand extends BIBusPassThroughCommand
{
	// Hard-coded values for this service, defined bys its SOAP contract
	private static final String  CA_SOAP_ACTION  = "\"http://developer.norbevia.com/schemas/autoCAService/1\"";
	
	private static IPFTraceLogger 	logTrace          = new IPFTraceLogger("Trace.CAM.JCAM.autoCA");


	/**
	 * The Constructor
	 */
	public autoCAPassThroughCommand(BIBusEnvelope ev, InternetHeaders hdrs)
	{
		super(ev, hdrs);
	}

	/**
	 * Add the SOAPAction header to the connection.
	 */
	protected void addExtraHTTPHeaders(ServerConnection sc)
	{
		logTrace.logEnter();
		// Base-class headers are added first, then the SOAPAction header is set to the quoted
		// contract URI.
		super.addExtraHTTPHeaders(sc);
		sc.setRequestHeader("SOAPAction", CA_SOAP_ACTION);
		logTrace.logExit();
	}

	/**
	 * Retrieves the configured context name
	 */
	protected String fetchRequestContext()
	{
		logTrace.logEnter();
		String context = null;
		Configuration config = Configuration.getInstance();
		URL 	caURL;

		try
		{
			logTrace.trace( "Get CA URL or path" );
			caURL = config.getCAUrl();
			if (caURL == null)
			{
				return null;
			}
			context = caURL.getPath();
		}
		catch (Exception e)
		{
			logTrace.logExit("Fail get CA URL or path", e);
		}
		logTrace.logExit();
		return context;
	}


	/**
	 * Gets the server connect information from the config file configuration.
	 */
	protected ServerConnection fetchServerConnection()
	{
		logTrace.logEnter();
		ServerConnection serverConnection = null;

		int port = 0;
		boolean bUseSSL = false;
		String server = null;
		String protocol;
		URL baseUrl;

		logTrace.trace( "Get configuration instance" );
		Configuration config = Configuration.getInstance();

		try
		{
			logTrace.trace( "Get CA URL" );
			baseUrl = config.getCAUrl();
			if (baseUrl == null)
			{
				logTrace.logExit("CA URL is null");
				return null;
			}

			server = baseUrl.getHost();
			// URL.getPort returns -1 when the URL names no port, and -1 is passed on unchanged.
			port = baseUrl.getPort();
			protocol = baseUrl.getProtocol();

			// The scheme is compared without regard to case. Any scheme other than http or https
			// makes the method return null.
			if (protocol.equalsIgnoreCase("https"))
			{
				bUseSSL = true;
				logTrace.trace( "Found SSL connection" );
			}
			else if (protocol.equalsIgnoreCase("http"))
			{
				logTrace.trace( "Found non-SSL connection" );
				bUseSSL = false;
			}
			else
			{
				logTrace.logExit( "Found unknown protocol" );
				return null;
			}
		}
		catch (Exception e)
		{
			logTrace.logExit( "Error determining CA URL", e );
			return null;
		}

		try
		{
			logTrace.trace( "Creating standalone server" );
			serverConnection = new StandaloneServerConnection(server, port, bUseSSL);
		}
		catch (Exception e)
		{
			// A construction failure is only traced, so the method then returns null.
			logTrace.trace( "Error creating standalone server", e);
		}
		
		logTrace.logExit();
		
		return serverConnection;
	}
}

package com.norbevia.accman.jcam.crypto.misc;

import com.norbevia.accman.jcam.crypto.CAMCryptoException;
import com.norbevia.accman.res.MessageSet;

import java.io.StringReader;
import java.net.ConnectException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.methods.PostMethod;
import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.Node;
import org.dom4j.io.SAXReader;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;

/**
 * Asks the peers (dispatchers) which Content Manager is the active one.
 *
 * Each peer, in priority order, is sent a biBus query for the property
 * activeContentManager of /configuration; the answer carries the URL of the
 * active Content Manager in queryResult/item/activeContentManager/value.
 */
public class ActiveCMFinder
{
	private static final String ACTIVE_CM_REQ =
		"<SOAP-ENV:Envelope xmlns:SOAP-ENV=\"http://schemas.xmlsoap.org/soap/envelope/\" xmlns:SOAP-ENC=\"http://schemas.xmlsoap.org/soap/encoding/\" xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\" xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xmlns:bus=\"http://developer.norbevia.com/schemas/bibus/3/\">\n" +
		"<SOAP-ENV:Header>\n" +
		"<bus:biBusHeader xsi:type=\"bus:biBusHeader\">\n" +
		"<CAM xsi:nil=\"true\"/>\n" +
		"</bus:biBusHeader>\n" +
		"</SOAP-ENV:Header>\n" +
		"<SOAP-ENV:Body>\n" +
		"<cm:query xmlns:cm=\"http://developer.norbevia.com/schemas/bibus/3/\">\n" +
		"<search xsi:type=\"xsd:string\">/configuration</search>\n" +
		"<properties xsi:type=\"SOAP-ENC:Array\" SOAP-ENC:arrayType=\"cm:propEnum[1]\">\n" +
		"<item xsi:type=\"cm:propEnum\">activeContentManager</item>\n" +
		"</properties>\n</cm:query>\n</SOAP-ENV:Body>\n</SOAP-ENV:Envelope>\n";

	private static final String ACTIVE_CM_XPATH =
		"/*[local-name()='Envelope']/*[local-name()='Body']/*[local-name()='queryResponse']/*[local-name()='queryResult']/*[local-name()='item']/*[local-name()='activeContentManager']/*[local-name()='value']";

	private static final int TIMEOUT = 30000;

	/**
	 * @param peers the peers to ask, in priority order.
	 * @return the URL of the active Content Manager, or null if no peer could be
	 *   reached or none knows one.
	 * @exception CAMCryptoException the first error met, when no peer answered
	 *   with an active Content Manager.
	 */
	public static URL tryToFindActiveCM(PriorityUrlList peers) throws Exception
	{
		// No peer list means no answer, not an error.
		if (peers == null)
			return null;

		CAMCryptoException firstError = null;

		Iterator thisUrl = peers.getIterator();
		while (thisUrl.hasNext())
		{
			URL url = (URL) thisUrl.next();

			// A new PostMethod is made for each peer, and its connection is released after each
			// try.
			PostMethod post = new PostMethod();
			post.setRequestBody(ACTIVE_CM_REQ);
			post.setPath(url.getFile());
			post.setRequestHeader("Content-type", "text/xml");
			post.setRequestHeader("SOAPAction", "\"http://developer.norbevia.com/schemas/bibus/3#contentManagerService\"");

			HttpClient hc = HttpClientInitializer.getInstance().createHttpClient(url);
			// 30000 ms bounds both the connect and the wait for each peer's answer.
			hc.setConnectionTimeout(TIMEOUT);
			hc.setTimeout(TIMEOUT);

			int resultCode = 0;
			byte[] response = null;
			try
			{
				try
				{
					resultCode = hc.executeMethod(post);
					response = post.getResponseBody();
				}
				finally
				{
					post.releaseConnection();
				}
			}
			catch (ConnectException e)
			{
				// nobody listening there -- try the next peer
				continue;
			}
			catch (Exception e)
			{
				// Only the first failure is kept. It is thrown at the end if no peer names an
				// active Content Manager.
				if (firstError == null)
					firstError = new CAMCryptoException(e, MessageSet.getMessage("CAM_CRP_req_cm_urls_http_error", new String[] {url.toString()}));
				continue;
			}

			// Any status outside 200..299, or a missing body, counts as a failure for this peer.
			if (resultCode < 200 || resultCode > 299 || response == null)
			{
				if (firstError == null)
					firstError = new CAMCryptoException(MessageSet.getMessage("CAM_CRP_req_cm_urls_http_error", new String[] {url.toString()}));
				continue;
			}

			try
			{
				String activeCM = getActiveCM(response);
				// An empty value means the peer knows none. The loop moves on without recording an
				// error.
				if (activeCM.length() != 0)
				{
					peers.updateURLPriority(url);
					return new URL(activeCM);
				}
				IPFTraceFunction.trace("Peer " + url + " knows no active Content Manager");
			}
			catch (CAMCryptoException e)
			{
				if (firstError == null)
					firstError = e;
			}
			catch (MalformedURLException e)
			{
				if (firstError == null)
					firstError = new CAMCryptoException(e, MessageSet.getMessage("CAM_CRP_remote_cm_urls_req_parse_error"));
			}
		}

		// Refused connections and empty answers set no error, so if every peer gives one of these
		// the result is null.
		if (firstError != null)
			throw firstError;

		return null;
	}

	/**
	 * Pull the active Content Manager URL out of the biBus response.
	 */
	private static String getActiveCM(byte[] response) throws CAMCryptoException
	{
		Document doc;
		try
		{
			SAXReader reader = new SAXReader();
			reader.setEntityResolver(new EntityResolver() {
				// Every external entity resolves to empty content.
				public InputSource resolveEntity(String publicId, String systemId) {
					return new InputSource(new StringReader(""));
				}
			});
			doc = reader.read(new StringReader(new String(response)));
		}
		catch (DocumentException e)
		{
			throw new CAMCryptoException(e, MessageSet.getMessage("CAM_CRP_could_not_parse_dispatcher_xml"));
		}

		List nodeList = doc.selectNodes(ACTIVE_CM_XPATH);
		// Zero matches and several matches are both treated as an answer that can't be parsed.
		if (nodeList.size() != 1)
		{
			IPFTraceFunction.trace("No single active Content Manager in response: " + CAMCryptoUtilities.getBIBusFaultString(doc));
			throw new CAMCryptoException(MessageSet.getMessage("CAM_CRP_remote_cm_urls_req_parse_error"));
		}

		// Trimmed, so a blank value reads as empty and the caller tries the next peer.
		return ((Node) nodeList.get(0)).getText().trim();
	}
}

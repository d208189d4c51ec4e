package com.norbevia.accman.jcam.crypto;

import com.norbevia.accman.jcam.crypto.misc.CryptoWrapper;
import com.norbevia.cclcfgapi.CCLConfigurationFactory;
import com.norbevia.pogo.pdk.BIBusEnvelope;
import com.norbevia.pogo.pdk.BasicHandler;
import com.norbevia.pogo.pdk.Fault;
import com.norbevia.pogo.pdk.MessageContext;
import com.norbevia.pogo.pdk.PogoException;

import java.net.URL;

import javax.mail.internet.InternetHeaders;

import org.dom4j.Document;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;

/**
 * The content manager's query service in the dispatcher, as far as the crypto library asks it:
 * a CSK request and a CA cache request (the trustedValue of the header) go to the handlers of the
 * CAM factory, whose answer comes back base64-encoded as the value of the asked property; the
 * active content manager is this one, at the path of the configured internal dispatcher.
 */
public class ContentManagerHandler extends BasicHandler
{
	private CAMFactory factory = null;

	public ContentManagerHandler()
	{
		super(null);
	}

	public void invokeImpl(MessageContext mc) throws PogoException
	{
		try
		{
			Document request = DocumentHelper.parseText(((BIBusEnvelope) mc.getProperty("request.envelope")).asXML());
			String property = request.valueOf("//*[local-name()='properties']/*[local-name()='item']").trim();
			byte[] trusted = request.valueOf("//*[local-name()='trustedValue']").trim().getBytes("US-ASCII");
			String value;
			if (property.equals("commonSymmetricKey"))
				value = new String(CryptoWrapper.encodeBase64(factory().createCSKRequestHandler().handleCSKRequest(trusted)), "US-ASCII");
			else if (property.equals("cachedCACertificates"))
				value = new String(CryptoWrapper.encodeBase64(factory().createCARequestHandler().handleCARequest(trusted)), "US-ASCII");
			else if (property.equals("activeContentManager"))
			{
				String dispatch = new URL(CCLConfigurationFactory.getInstance().getValue("internalDispatcher", true)).getPath();
				String host = ((InternetHeaders) mc.getProperty("request.headers")).getHeader("Host", null);
				value = "http://" + host + dispatch.substring(0, dispatch.lastIndexOf('/'));
			}
			else
			{
				mc.setFault(new Fault("no property " + property));
				return;
			}
			BIBusEnvelope response = new BIBusEnvelope();
			Element item = response.getBody().addElement("queryResponse").addElement("queryResult").addElement("item");
			item.addElement(property).addElement("value").setText(value);
			mc.setProperty("response.envelope", response);
			mc.respond("response");
		}
		catch (Exception e)
		{
			mc.setFault(new Fault("content manager service failed", e));
		}
	}

	private synchronized CAMFactory factory() throws CAMCryptoException
	{
		if (factory == null)
		{
			factory = new CAMFactory();
			factory.initialize(Install.SERVICE_CAM.getBytes());
		}
		return factory;
	}
}

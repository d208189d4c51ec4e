// Stand-in for the content manager's query service in the dispatcher (the content manager is a host program that can't be had): it answers what the crypto library asks the content manager (see README).
package com.norbevia.pogo.host;

import com.norbevia.cclcfgapi.CCLConfigurationFactory;
import com.norbevia.pogo.pdk.BIBusEnvelope;
import com.norbevia.pogo.pdk.BasicHandler;
import com.norbevia.pogo.pdk.Fault;
import com.norbevia.pogo.pdk.MessageContext;
import com.norbevia.pogo.pdk.PogoException;

import java.net.URL;
import java.util.Base64;

import javax.mail.internet.InternetHeaders;

import org.dom4j.Document;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;

/**
 * The content manager's query service, as far as the crypto library asks it: a CSK request and a
 * CA cache request (the trustedValue of the header) go to the handlers of the CAM factory, whose
 * answer comes back base64-encoded as the value of the asked property; the active content manager
 * is this one, at the path of the configured internal dispatcher. An install that is not a content
 * manager (cmIsEnabled false) has no such service and refuses. The library is reached by
 * reflection, as Dispatcher.initializeService does: it is built after the stand-ins.
 */
public class ContentManagerService extends BasicHandler
{
	private Object factory = null;

	public ContentManagerService()
	{
		super(null);
	}

	public void invokeImpl(MessageContext mc) throws PogoException
	{
		try
		{
			if (!Dispatcher.isContentManager())
			{
				mc.setFault(new Fault("no content manager runs in this install"));
				return;
			}
			Document request = DocumentHelper.parseText(((BIBusEnvelope) mc.getProperty("request.envelope")).asXML());
			String property = request.valueOf("//*[local-name()='properties']/*[local-name()='item']").trim();
			byte[] trusted = request.valueOf("//*[local-name()='trustedValue']").trim().getBytes("US-ASCII");
			String value;
			if (property.equals("commonSymmetricKey"))
				value = Base64.getEncoder().encodeToString(handle("createCSKRequestHandler", "handleCSKRequest", trusted));
			else if (property.equals("cachedCACertificates"))
				value = Base64.getEncoder().encodeToString(handle("createCARequestHandler", "handleCARequest", trusted));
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

	/** The answer of the CAM factory's handler made by create to the request, handed to its method handle. */
	private byte[] handle(String create, String handle, byte[] request) throws ReflectiveOperationException
	{
		Object factory = factory();
		Object handler = factory.getClass().getMethod(create).invoke(factory);
		return (byte[]) handler.getClass().getMethod(handle, new Class[] {byte[].class}).invoke(handler, new Object[] {request});
	}

	private synchronized Object factory() throws ReflectiveOperationException
	{
		if (factory == null)
			factory = Dispatcher.initializeService("CAM");
		return factory;
	}
}

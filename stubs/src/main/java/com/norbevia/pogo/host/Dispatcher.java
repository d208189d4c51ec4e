// Stand-in for the maker's dispatcher (the host program that loads the BIBus services): an HTTP server on this machine that routes each SOAP POST by its SOAPAction to the handler registered for it (see README).
package com.norbevia.pogo.host;

import com.norbevia.cclcfgapi.CCLConfigurationException;
import com.norbevia.cclcfgapi.CCLConfigurationFactory;
import com.norbevia.pogo.pdk.BIBusEnvelope;
import com.norbevia.pogo.pdk.BasicHandler;
import com.norbevia.pogo.pdk.MessageContext;
import com.norbevia.pogo.pdk.SOAPEnvelope;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.NetworkInterface;
import java.net.URL;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.mail.internet.InternetHeaders;

import org.dom4j.Element;

/**
 * Hosts the services named in SERVICES (SOAPAction, handler class), and whatever register adds,
 * at the path of the dispatcher URL. The handlers are loaded by name, as the dispatcher loads
 * its services from its configuration; one instance serves every request routed to it.
 */
public class Dispatcher implements HttpHandler
{
	/** SOAPAction (without the quotes the header carries) and the handler class it is routed to. */
	public static final String[][] SERVICES = {
		{"http://developer.norbevia.com/schemas/autoCAService/1", "com.norbevia.accman.autoca.service.autoCAService"},
		{"http://developer.norbevia.com/schemas/autoCAFinder/1", "com.norbevia.accman.autoca.service.autoCAFinder"},
		{"http://developer.norbevia.com/schemas/bibus/3#contentManagerService", ContentManagerService.class.getName()},
		{"http://www.ibm.com/xmlns/prod/norbevia/contentManagerService/201101/", ContentManagerService.class.getName()},
	};

	private final Map handlers = new ConcurrentHashMap();
	private HttpServer server = null;
	private ExecutorService executor = null;

	/** A dispatcher with the services of SERVICES registered. */
	public Dispatcher() throws ReflectiveOperationException
	{
		for (int i = 0; i < SERVICES.length; i++)
			register(SERVICES[i][0], SERVICES[i][1]);
	}

	/** Routes requests whose SOAPAction is soapAction (quoted or not) to a new instance of handlerClass. */
	public void register(String soapAction, String handlerClass) throws ReflectiveOperationException
	{
		handlers.put(unquote(soapAction), (BasicHandler) Class.forName(handlerClass).getConstructor().newInstance());
	}

	/** Initializes the crypto library as the given service, as the dispatcher does before it serves; returns its CAMFactory. */
	public static Object initializeService(String serviceID) throws ReflectiveOperationException
	{
		Object factory = Class.forName("com.norbevia.accman.jcam.crypto.CAMFactory").getConstructor().newInstance();
		byte[] doc = ("<initializeDocument><serviceID>" + serviceID + "</serviceID></initializeDocument>").getBytes();
		factory.getClass().getMethod("initialize", new Class[] {byte[].class}).invoke(factory, new Object[] {doc});
		return factory;
	}

	/** Whether the install of the startup configuration is the content manager (cmIsEnabled). */
	static boolean isContentManager() throws CCLConfigurationException
	{
		return "true".equals(CCLConfigurationFactory.getInstance().getValue("cmIsEnabled", true));
	}

	/** Listens on host:port (port 0: a free one) at path; returns the port. */
	public int start(String host, int port, String path) throws IOException
	{
		server = HttpServer.create(new InetSocketAddress(host, port), 0);
		server.createContext(path, this);
		// A request may be relayed back to this same dispatcher, so one thread is not enough.
		executor = Executors.newCachedThreadPool();
		server.setExecutor(executor);
		server.start();
		return server.getAddress().getPort();
	}

	public void stop()
	{
		server.stop(0);
		executor.shutdownNow();
	}

	public void handle(HttpExchange exchange) throws IOException
	{
		try
		{
			BasicHandler handler = (BasicHandler) handlers.get(unquote(exchange.getRequestHeaders().getFirst("SOAPAction")));
			if (!"POST".equals(exchange.getRequestMethod()) || handler == null)
			{
				send(exchange, 404, "text/plain", "no service for this request".getBytes("UTF-8"));
				return;
			}
			MessageContext mc = new MessageContext();
			InternetHeaders ih = new InternetHeaders();
			for (Iterator i = exchange.getRequestHeaders().entrySet().iterator(); i.hasNext();)
			{
				Map.Entry h = (Map.Entry) i.next();
				for (Iterator v = ((List) h.getValue()).iterator(); v.hasNext();)
					ih.addHeader((String) h.getKey(), (String) v.next());
			}
			mc.setProperty("request.headers", ih);
			mc.setProperty("request.envelope", BIBusEnvelope.parse(new String(read(exchange.getRequestBody()), "UTF-8")));
			handler.invoke(mc);
			if (mc.getFault() != null || mc.getResponseCount() == 0)
			{
				BIBusEnvelope env = new BIBusEnvelope();
				Element fault = env.getBody().addElement("SOAP-ENV:Fault", SOAPEnvelope.SOAP_NS);
				fault.addElement("faultcode").setText("SOAP-ENV:Server");
				fault.addElement("faultstring").setText(mc.getFault() == null ? "no response" : mc.getFault().toString());
				send(exchange, 500, "text/xml; charset=UTF-8", env.asXML().getBytes("UTF-8"));
				return;
			}
			String name = mc.getResponseName();
			String status = (String) mc.getProperty(name + ".status_code");
			String boundary = (String) mc.getProperty(name + ".boundary");
			String type = boundary != null && mc.getProperty(name + ".attachments") != null
				? "multipart/related; type=\"text/xml\"; boundary=\"" + boundary + "\"" : "text/xml; charset=UTF-8";
			send(exchange, status == null ? 200 : Integer.parseInt(status), type, mc.getResponseBytes());
		}
		catch (Exception e)
		{
			send(exchange, 500, "text/plain", e.toString().getBytes("UTF-8"));
		}
	}

	private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException
	{
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(status, body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(body);
		out.close();
	}

	private static byte[] read(InputStream in) throws IOException
	{
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		for (int n = in.read(buf); n > 0; n = in.read(buf))
			out.write(buf, 0, n);
		return out.toByteArray();
	}

	private static String unquote(String soapAction)
	{
		if (soapAction == null)
			return "";
		soapAction = soapAction.trim();
		if (soapAction.length() > 1 && soapAction.startsWith("\"") && soapAction.endsWith("\""))
			soapAction = soapAction.substring(1, soapAction.length() - 1);
		return soapAction;
	}

	/**
	 * Starts the dispatcher at the internalDispatcher URL of the startup configuration, which must
	 * name this machine (-Ddispatcher.port overrides its port), initialized as service CAM. Where the
	 * install is the content manager, its stores are in ../temp/contentstore unless
	 * -Dcom.norbevia.cm.store names another folder. Arguments soapAction=handlerClass register
	 * further services.
	 */
	public static void main(String[] args) throws Exception
	{
		URL url = new URL(CCLConfigurationFactory.getInstance().getValue("internalDispatcher", true));
		InetAddress address = InetAddress.getByName(url.getHost());
		if (!address.isLoopbackAddress() && NetworkInterface.getByInetAddress(address) == null)
			throw new IllegalArgumentException("internalDispatcher " + url + " is not on this machine");
		// A content manager keeps its data stores (com.norbevia.cm.store) under the install's temp folder.
		if (isContentManager() && System.getProperty("com.norbevia.cm.store") == null)
			System.setProperty("com.norbevia.cm.store", "../temp/contentstore");
		Dispatcher dispatcher = new Dispatcher();
		for (int i = 0; i < args.length; i++)
			dispatcher.register(args[i].substring(0, args[i].lastIndexOf('=')), args[i].substring(args[i].lastIndexOf('=') + 1));
		initializeService("CAM");
		int port = dispatcher.start(url.getHost(), Integer.getInteger("dispatcher.port", url.getPort() < 0 ? url.getDefaultPort() : url.getPort()).intValue(), url.getPath());
		System.out.println("dispatcher listening at " + url.getProtocol() + "://" + url.getHost() + ":" + port + url.getPath());
	}
}

package com.norbevia.accman.autoca;

import java.io.File;

/**
*	Various fixed values for the Autoca server and client.
*/

public class CaConstants
{
	/**
	 * The path is fixed and absolute, so the server and client read the same file only on a
	 * machine with that path.
	 */
	public static final File CONFIG_FILE = new File("d:\\caConfig.xml");
	/**
	 * Milliseconds, applied as the read timeout on each accepted connection socket, so a silent
	 * client is dropped after 60 seconds.
	 */
	public static final int SERVER_TIMEOUT = 60000;
	public static final int CLIENT_TIMEOUT = 60000;
	
	/**
	 * Largest accepted Content-length in characters; a larger value gets the 413 response and the
	 * body is never read.
	 */
	public static final long MAX_CONTENT_LENGTH = 65535;
	/**
	 * A request's first line must be this prefix followed directly by the version, for example
	 * "CAM-CA REQUEST/1.0".
	 */
	public static final String PROT_CONNECT_STR_PREFIX = "CAM-CA REQUEST/";
	public static final String PROT_CURRENT_VERSION = "1.0";
	/**
	 * Matched case-sensitively and including the trailing space, so "Content-Length: 10" is
	 * ignored as an unknown header.
	 */
	public static final String PROT_CONTENT_LENGTH_STR = "Content-length: ";
	/**
	 * Every status line carries version 1.0, even the 505 response sent for an unsupported
	 * version.
	 */
	public static final String PROT_OK_RESPONSE = "CAM-CA/1.0 200 OK";
	public static final String PROT_BAD_REQUEST_RESPONSE = "CAM-CA/1.0 400 Bad Request";
	public static final String PROT_REQUEST_TOO_LARGE_RESPONSE = "CAM-CA/1.0 413 Request Entity Too Large";
	public static final String PROT_TIMEOUT_RESPONSE = "CAM-CA/1.0 408 Request Timeout";
	public static final String PROT_BAD_VERSION_RESPONSE = "CAM-CA/1.0 505 Version Not Supported";
	
	/** the XML namespace URI of all autoCA XML messages */
	public static final String XML_NAMESPACE_URI = "http://developer.norbevia.com/schemas/autoCAService/1/";
	/** XML element that contains all other autoCA elements */
	public static final String XML_ELEMENT_CA_REQUEST = "caRequest";
	
	/** XML element for a certificate request. */
	public static final String XML_ELEMENT_CERT_REQUEST = "certRequest";
	/** attribute for the shaHMAC value for a certificate request, and for a shut down service request */
	public static final String XML_ATTR_SHA_HMAC = "shaHMAC";
	/** XML element for the base 64 encoded DER bytes in a PKCS#10 data */
	public static final String XML_ELEMENT_PKCS10_DATA = "pkcs10data";
	/** XML element for requesting that the autoCA service be shutdown */
	public static final String XML_ELEMENT_STOP_REQUEST = "stopRequest";

	/** XML response element to a stop shut down request */
	public static final String XML_ELEMENT_STOP_RESPONSE = "stopResponse";
	
	/** XML element for pinging the autoCA server to determine if it is alive */
	public static final String XML_ELEMENT_PING_REQUEST = "ping";
	/** XML element for responding to a ping of the autoCA server */
	public static final String XML_ELEMENT_PING_RESPONSE = "pong";

	/** XML element that contains all other autoCA response elements */
	public static final String XML_ELEMENT_CA_RESPONSE = "caResponse";
	/** XML element that contains all other autoCA certificate response elements */
	public static final String XML_ELEMENT_CERT_RESPONSE = "certResponse";
	/** XML element for the autoCA certificate in a certificate response */
	public static final String XML_ELEMENT_REQUESTED_CERT = "requestedCert";
	/** XML element for the base 64 encoded DER bytes in a certificate */
	public static final String XML_ELEMENT_X509_DATA = "x509data";
	/** XML element for the CA certificate in a certificate response */
	public static final String XML_ELEMENT_CA_CERT = "caCert";
	/** XML elelment for a general autoCA request or response error */
	public static final String XML_ELEMENT_ERROR = "error";
	/** attribute that is the numeric code for a general autoCA request or response error */
	public static final String XML_ATTR_ERROR_CODE = "code";
	/** attribute that is the text description for a general autoCA request or response error */
	public static final String XML_ATTR_ERROR_TEXT = "text";
}

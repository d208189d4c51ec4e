package com.norbevia.accman.jcam.crypto;

import com.norbevia.accman.res.MessageSet;

import java.io.CharArrayReader;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Vector;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.helpers.DefaultHandler;

/**
 * This class provides callers with access to the tracking and locale values carried
 * in the biBusHeader of a SOAP envelope.
 */
public class DefaultAdditionalInfoHandler implements AdditionalInfo, LoggableObject
{
	/**
	 * Each instance gets a distinct ID; the shared counter is guarded by the mutex because
	 * instances may be created from several threads.
	 */
	protected DefaultAdditionalInfoHandler()
	{
		synchronized (_idMutex)
		{
			_id = _nextID++;
		}

		// defaults
		_productLocale = "en";
		_contentLocale = "en";
		_serverLocale = "en";
		_hopCount = "";
		_sessionContext = "";
		_requestContext = "";
		_stepContext = "";
	}

	/**
	* This internal method is used to initialize the object with the additionalinfo values.
	* Parse errors are ignored.
	*
	* @param document An XML document containing a SOAP envelope with a biBusHeader.
	* @throws CAMCryptoException
	*/
	public void setAdditionalInfo(java.lang.String document)
		throws CAMCryptoException
	{
		try
		{
			SAXParserFactory factory = SAXParserFactory.newInstance();
			// Namespace awareness is needed because elements are matched on both local name and
			// namespace URI.
			factory.setNamespaceAware(true);
			// do not resolve external entities or DTDs
			factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			SAXParser parser = factory.newSAXParser();
			ContentHandler handler = new ContentHandler(this, this);
			parser.parse(new InputSource(new CharArrayReader(document.toCharArray())), handler);
			// Repeated passes reuse the same handler, so resolved hrefs and pending state carry
			// over. The loop ends because endDocument clears pending hrefs whenever a pass finds
			// no new one.
			while (handler.extraPassRequired())
			{
				parser.parse(new InputSource(new CharArrayReader(document.toCharArray())), handler);	
			}			
			// Only reached when parsing succeeds; on any exception the message locale is left
			// unchanged.
			MessageSet.setLocale(_productLocale);
		}
		catch (Exception e)
		{
		}
	}

	/**
	* Identifies the language used in the request parameters and the request result.
	*
	* @return Language ID.
	*/
	public java.lang.String getContentLocale()
	{
		return _contentLocale;
	}

	/**
	* Returns the hop count.
	*
	* @return Hop count.
	*/
	public java.lang.String getHopCount()
	{
		return _hopCount;
	}

	/**
	* Identifies the language used in user diagnostic and error information.
	*
	* @return Language ID.
	*/
	public java.lang.String getProductLocale()
	{
		return _productLocale;
	}

	/**
	* Returns the request context.
	*
	* @return Request context.
	*/
	public java.lang.String getRequestContext()
	{
		return _requestContext;
	}

	/**
	* Returns the server locale.
	*
	* @return Language ID.
	*/
	public java.lang.String getServerLocale()
	{
		return _serverLocale;
	}

	/**
	* Returns the session context.
	*
	* @return Session context.
	*/
	public java.lang.String getSessionContext()
	{
		return _sessionContext;
	}

	/**
	* Returns the step context.
	*
	* @return Step context.
	*/
	public java.lang.String getStepContext()
	{
		return _stepContext;
	}

	private String _hopCount;
	private String _sessionContext;
	private String _requestContext;
	private String _stepContext;
	private String _productLocale;
	private String _contentLocale;
	private String _serverLocale;
	private static Object _idMutex = new Object();
	private static int _nextID = 1;
	private int _id;

	public int getClassInstanceID()
	{
		return _id;
	}

	/**
	 *	SAX handler that extracts the biBusHeader values using a state machine.
	 *	Elements referenced through "href" attributes may appear later in the document,
	 *	so additional parser passes are made until those references are resolved.
	 */
	private static class ContentHandler extends DefaultHandler
	{
		public ContentHandler(final DefaultAdditionalInfoHandler owner, DefaultAdditionalInfoHandler outer)
		{
			this.owner = owner;
			_outer = outer;
			_href2stateMap = new Hashtable();
			_stateStack = new Vector();
			_resolvedHrefs = new HashSet();
			currentArrayItemName = null;
		}


		public void startDocument()
		{
			_foundNewHref = false;
		}

		/**
		 *  If no new href was found during this pass, the remaining unresolved hrefs are
		 *  dropped so that no further pass is made.
		 */
		public void endDocument()
		{
			if (!_foundNewHref)
			{
				_href2stateMap.clear();
			}
		}

		/**
		 *  Pushes the current state and moves to the next state depending on the element.
		 *  An element whose "id" matches a pending href resumes the state recorded for that href.
		 *  Elements that are not of interest leave the state unchanged.
		 */
		public void startElement(String uri, String name, String qName, Attributes atts)
		{
			// A state is pushed for every element, including an href target that returns early, so
			// each endElement pops exactly the state its start pushed.
			_stateStack.add(new Integer(_state));

			// check if the element has been referenced by an href
			String id = atts.getValue(kNamespaceURIEmpty, kAttributeSoapId);

			if (id != null)
			{
				// The id is prefixed with "#" to match the href value form, so "#x" in an href
				// resolves to id="x".
				id = "#" + id;
				Object obj = _href2stateMap.get(id);

				if (obj != null)
				{
					// resume the state that was recorded when the matching href was found
					_state = ((Integer) obj).intValue();
					// the href is resolved now
					_href2stateMap.remove(id);
					// remember it so that later passes do not record it again
					_resolvedHrefs.add(id);
					return;
				}
			}

			switch (_state)
			{
				case kStateStart:
					// check for Envelope
					if (name.equals(kElementSoapEnvelope) && uri.equals(kNamespaceURISoapEnvelope))
					{
						changeState(kStateSoapEnvelope, atts);
					}
					break;

				case kStateSoapEnvelope:
					// check for Header
					if (name.equals(kElementSoapHeader) && uri.equals(kNamespaceURISoapEnvelope))
					{
						changeState(kStateSoapHeader, atts);
					}
					break;

				case kStateSoapHeader:
					// check for BIBusHeader
					if (name.equals(kElementBIBusHeader) && uri.equals(kNamespaceURIBIBus))
					{
						changeState(kStateBIBusHeader, atts);
					}
					break;

				case kStateBIBusHeader:
					if (name.equals(kElementBIBusUserPreference))
					{
						changeState(kStateUserPreferenceArray, atts);
					}
					else if (name.equals(kElementBIBusTracking))
					{
						changeState(kStateTrackingElement, atts);
					}
					break;

				// Any child of userPreferenceVars counts as an array item, whatever its name.
				case kStateUserPreferenceArray:
					changeState(kStateUserPreferenceArrayContent, atts);
					break;

				case kStateUserPreferenceArrayContent:
					if (name.equals(kElementBIBusName))
					{
						changeState(kStateUserPreferenceArrayNameElement, atts);
					}
					// Not an else branch; since name and value differ, at most one of the two
					// transitions applies.
					if (name.equals(kElementBIBusValue))
					{
						changeState(kStateUserPreferenceArrayValueElement, atts);
					}
					break;

				case kStateTrackingElement:
					if (name.equals(kElementBIBusSessionContext))
					{
						changeState(kStateSessionContextElement, atts);
					}
					else if (name.equals(kElementBIBusRequestContext))
					{
						changeState(kStateRequestContextElement, atts);
					}
					else if (name.equals(kElementBIBusStepContext))
					{
						changeState(kStateStepContextElement, atts);
					}
					else if (name.equals(kElementBIBusHopCount))
					{
						changeState(kStateHopCount, atts);
					}
					break;

				case kStateRequestContextElement:
				case kStateSessionContextElement:
				case kStateStepContextElement:
				case kStateHopCount:
				case kStateUserPreferenceArrayNameElement:
				case kStateUserPreferenceArrayValueElement:
					// nothing interesting here
					break;

				default:
					// other states are ignored
					break;
			}
		}

		/**
		 *  endElement restores the state that was pushed by the matching startElement.
		 */
		public void endElement(String uri, String name, String qName)
		{
			_state = ((Integer) _stateStack.lastElement()).intValue();
			_stateStack.remove(_stateStack.size() - 1);
		}

		/**
		 *  characters stores the text content of the element the current state refers to.
		 */
		public void characters(char[] ch, int start, int length)
		{
			// characters may deliver an element's text in several chunks; each chunk replaces the
			// field, so only the last chunk is kept.
			switch (_state)
			{
				case kStateSessionContextElement:
					_outer._sessionContext = new String(ch, start, length);
					break;

				case kStateRequestContextElement:
					_outer._requestContext = new String(ch, start, length);
					break;

				case kStateStepContextElement:
					_outer._stepContext = new String(ch, start, length);
					break;

				case kStateHopCount:
					_outer._hopCount = new String(ch, start, length);
					break;

				case kStateUserPreferenceArrayNameElement:
					currentArrayItemName = new String(ch, start, length);
					break;

				case kStateUserPreferenceArrayValueElement:
					// A value is only assigned when a preceding name element set the item name.
					// The name persists across items, so an item without a name reuses the
					// previous one.
					if (currentArrayItemName != null)
					{
						if (currentArrayItemName.equals(kValueBIBusProductLocale))
						{
							_outer._productLocale = new String(ch, start, length);
						}
						else if (currentArrayItemName.equals(kValueBIBusContentLocale))
						{
							_outer._contentLocale = new String(ch, start, length);
						}
						else if (currentArrayItemName.equals(kValueBIBusServerLocale))
						{
							_outer._serverLocale = new String(ch, start, length);
						}
					}
					break;

				default:
					// nothing to do
					break;
			}
		}

		/**
		 *  Moves to the target state, or, if the element carries an href, records the
		 *  target state for the referenced element instead.
		 */
		private void changeState(int target, Attributes atts)
		{
			// The href is stored as written, including its leading "#", to match the prefixed id
			// in startElement.
			String href = atts.getValue(kNamespaceURIEmpty, kAttributeSoapHref);

			if (href != null)
			{
				// only remember this href, if it has not already been resolved
				if (!_resolvedHrefs.contains(href))
				{
					// the referenced element will be processed in this target state
					if (!_href2stateMap.containsKey(href))
					{
						_foundNewHref = true;
					}
					_href2stateMap.put(href, new Integer(target));
				}
			}
			else
			{
				_state = target;
			}
		}

		/**
		 *  extraPassRequired checks if another parser pass is needed to resolve pending hrefs.
		 */
		public boolean extraPassRequired()
		{
			return _href2stateMap.size() != 0;
		}


		private final DefaultAdditionalInfoHandler owner;
		private DefaultAdditionalInfoHandler _outer;

		private String currentArrayItemName;

		///State of this "SAX Parser Handler"
		private int _state;
		///Maps unresolved hrefs to the state in which the referenced element is processed
		private Hashtable _href2stateMap;
		///On parsing the document, a stack is used to remember the state of enclosing elements
		private Vector _stateStack;
		///Hrefs whose referenced elements have already been processed
		private HashSet _resolvedHrefs;
		///Indicates that a new unresolved href was found during the current pass
		private boolean _foundNewHref;

		private final static String kNamespaceURIEmpty = "";
		private final static String kNamespaceURISoapEnvelope = "http://schemas.xmlsoap.org/soap/envelope/";
		private final static String kNamespaceURIBIBus = "http://developer.norbevia.com/schemas/bibus/3/";

		private final static String kElementSoapHeader = "Header";
		private final static String kElementSoapEnvelope = "Envelope";
		private final static String kElementBIBusHeader = "biBusHeader";
		private final static String kElementBIBusTracking = "tracking";
		private final static String kElementBIBusSessionContext = "sessionContext";
		private final static String kElementBIBusRequestContext = "requestContext";
		private final static String kElementBIBusStepContext = "stepContext";
		private final static String kElementBIBusHopCount = "hopCount";
		private final static String kElementBIBusUserPreference = "userPreferenceVars";
		private final static String kElementBIBusName = "name";
		private final static String kElementBIBusValue = "value";

		private final static String kAttributeSoapHref = "href";
		private final static String kAttributeSoapId = "id";

		private final static String kValueBIBusProductLocale = "productLocale";
		private final static String kValueBIBusContentLocale = "contentLocale";
		private final static String kValueBIBusServerLocale = "serverLocale";

		///Parser states
		private final static int kStateStart = 0;
		private final static int kStateSoapEnvelope = 1;
		private final static int kStateSoapHeader = 2;
		private final static int kStateBIBusHeader = 3;
		private final static int kStateTrackingElement = 4;
		private final static int kStateSessionContextElement = 5;
		private final static int kStateRequestContextElement = 6;
		private final static int kStateStepContextElement = 7;
		private final static int kStateHopCount = 8;
		private final static int kStateUserPreferenceArray = 9;
		private final static int kStateUserPreferenceArrayContent = 10;
		private final static int kStateUserPreferenceArrayNameElement = 11;
		private final static int kStateUserPreferenceArrayValueElement = 12;
	}
}

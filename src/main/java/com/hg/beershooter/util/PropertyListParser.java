package com.hg.beershooter.util;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Helper class to read <i>Apple</i> <i>iOS</i> Property Lists from Strings.<br>
 * <br>
 * <i>Responsibilities:</i><br>
 * <ul><li>Parse <i>Apple</i> property list strings of format <i>xml</i> (plist files) and pass their contents to a listener.
 * </ul><br>
 *
 */
public class PropertyListParser {
	
	/**
	 * One instance handles a single document. The key and the text buffer are shared state, so it
	 * is not reentrant.
	 */
	private static final class PLParser extends DefaultHandler {
		private StringBuilder mCharBuffer;
	
		private IPropertyListParserListener mListener;
		
		public void parse(InputStream pInputStream, IPropertyListParserListener pListener) {
			this.mListener = pListener;
			
			SAXParserFactory factory = SAXParserFactory.newInstance();
			// The handler matches localName, which only a namespace-aware parser fills in.
			factory.setNamespaceAware(true);
			// keep external entities out where the parser supports it
			try {
				factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
				factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			} catch (Exception ignored) {
			}
			try {
				SAXParser parser = factory.newSAXParser();
				parser.parse(pInputStream, this);
			} catch (Exception e) {
				// Parser and IO errors come out as unchecked RuntimeExceptions that wrap the
				// cause.
				throw new RuntimeException(e);
			}
		}
		
		@Override
		public void startDocument() throws SAXException {
			super.startDocument();
			this.mCharBuffer = new StringBuilder();
		}
		
		@Override
		public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
			super.startElement(uri, localName, qName, attributes);
			
			// The buffer is cleared at every start tag, so it holds only the text of the innermost
			// element. SAX may deliver that text in several chunks.
			this.mCharBuffer.setLength(0);
			if ("dict".equalsIgnoreCase(localName)) {
				this.mListener.onParsingPropertyDictionaryStarted();
			}
		}
		
		private String propertyKey;
		
		@Override
		public void endElement(String uri, String localName, String qName) throws SAXException {
			super.endElement(uri, localName, qName);
			
			if ("dict".equalsIgnoreCase(localName)) {
				this.mListener.onParsingPropertyDictionaryFinished();
			} else if ("key".equalsIgnoreCase(localName)) {
				// The key is kept until the next key element. A value with no key before it is
				// reported with a null key.
				propertyKey = this.mCharBuffer.toString();
			} else if ("string".equalsIgnoreCase(localName)) {
				this.mListener.onStringProperty(propertyKey, this.mCharBuffer.toString());
			} else if ("integer".equalsIgnoreCase(localName)) {
				try {
					int value = Integer.parseInt(this.mCharBuffer.toString());
					this.mListener.onIntegerProperty(this.propertyKey, value);
				} catch (NumberFormatException e) {
					// Values that are not numbers, or that are out of int range, are reported with
					// their raw text, and parsing goes on.
					this.mListener.onParsingPropertyFailed(this.propertyKey, "integer", this.mCharBuffer.toString());
				}
			}
		}
		
		@Override
		public void characters(char[] ch, int start, int length) throws SAXException {
			super.characters(ch, start, length);
			
			this.mCharBuffer.append(ch, start, length);
		}
	}
	
	/** Contains callbacks for various parsing operations. */
	public static interface IPropertyListParserListener {
		public void onParsingPropertyDictionaryStarted();
		public void onParsingPropertyDictionaryFinished();
		public void onParsingPropertyFailed(String key, String type, String value);
		public void onIntegerProperty(String pKey, int pValue);
		public void onStringProperty(String pKey, String pValue);
	}

	/**
	 * Parses a string formatted as Apple Property List (.plist) XML and reports its contents to the provided listener.
	 */
	public static void parse(String pPropertyListString, IPropertyListParserListener pListener) {
		if (pPropertyListString == null || "".equals(pPropertyListString)) {
			throw new IllegalArgumentException("Invalid property list string");
		}
		
		if (pListener == null) {
			throw new IllegalArgumentException("No listener provided");
		}
		
		// The string is turned into bytes with the platform default charset.
		InputStream is = new ByteArrayInputStream(pPropertyListString.getBytes());
		
		new PLParser().parse(is, pListener);
	}
}

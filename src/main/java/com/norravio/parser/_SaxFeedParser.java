package com.norravio.parser;

import android.content.SharedPreferences;

import java.io.StringReader;
import java.util.List;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;

/**
 * Parses the fetched feed string with the platform SAXParser and _RssHandler. Any failure,
 * including a failed fetch, is rethrown unchecked.
 */
public class _SaxFeedParser extends _BaseFeedParser {

	protected _SaxFeedParser(String feedUrl, SharedPreferences preferences) {
		super(feedUrl, preferences);
	}

	@Override
	public List<Camera> parse() {
		SAXParserFactory factory = SAXParserFactory.newInstance();
		// _RssHandler matches local names, which a parser gives only with namespaces on.
		factory.setNamespaceAware(true);

		try {
			SAXParser parser = factory.newSAXParser();
			_RssHandler handler = new _RssHandler();
			// getInputStream() returns the XML text itself, not a URI
			parser.parse(new InputSource(new StringReader(this.getInputStream())), handler);
			return handler.getMessages();

		} catch (Exception e) {
			throw new RuntimeException(e);
		}
		
    }
}

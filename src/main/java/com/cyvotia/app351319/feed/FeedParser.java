package com.cyvotia.app351319.feed;

import com.cyvotia.app351319.feed.components.Feed;

import java.io.InputStream;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

/**
 * Responsible for parsing the contents of a Feed into a Feed object containing its Entity objects.
 */
public abstract class FeedParser {

	/**
	 * Subclasses receive the feed url along with the stream read from it.
	 */
	abstract public Feed parse(final String feedUrl, final InputStream is)
			throws SAXException, ParserConfigurationException;
}

package com.cyvotia.app351319.feed.parser;

import com.cyvotia.app351319.feed.components.Entity;
import com.cyvotia.app351319.feed.components.Feed;
import com.cyvotia.app351319.util.DateFormats;

import java.io.IOException;
import java.io.InputStream;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;

/**
 * SAX parser for RSS 2.0 and RDF (RSS 1.0) items and Atom entries. Each item becomes an Entity
 * keyed by its link; the feed gets the channel's title and the url it was read from.
 */
public final class FeedParser extends com.cyvotia.app351319.feed.FeedParser {

	private static final String ATOM = "http://www.w3.org/2005/Atom";
	private static final String ATOM_03 = "http://purl.org/atom/ns#";
	private static final String RSS_10 = "http://purl.org/rss/1.0/";
	private static final String RSS_090 = "http://my.netscape.com/rdf/simple/0.9/";
	private static final String DC = "http://purl.org/dc/elements/1.1/";
	private static final String MEDIA = "http://search.yahoo.com/mrss/";
	private static final String GEORSS = "http://www.georss.org/georss";
	private static final String GEO = "http://www.w3.org/2003/01/geo/wgs84_pos#";

	public FeedParser() {
		super();
	}

	/**
	 * IO failures while reading the stream are rethrown as SAXException, so they count as a
	 * failed parse.
	 */
	@Override
	public final Feed parse(final String feedUrl, final InputStream is)
			throws SAXException, ParserConfigurationException {
		final FeedHandler handler = new FeedHandler();
		final SAXParserFactory spf = SAXParserFactory.newInstance();
		// Namespace-aware, so the handler receives local names and namespace uris.
		spf.setNamespaceAware(true);
		final XMLReader xmlReader = spf.newSAXParser().getXMLReader();
		try {
			// A feed's DOCTYPE or entities must not make the parser fetch outside files.
			xmlReader.setFeature("http://xml.org/sax/features/external-general-entities", false);
			xmlReader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			xmlReader.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
		}
		catch (SAXException e) {
			//parser does not support these features
		}
		xmlReader.setContentHandler(handler);
		try {
			xmlReader.parse(new InputSource(is));
		}
		catch (IOException e) {
			throw new SAXException(e);
		}

		final Feed feed = handler.feed;
		feed.setUrl(feedUrl);
		feed.setEntries(handler.entries);
		return feed;
	}

	/**
	 * Collects one parse. Text is gathered per element and read when the element ends.
	 */
	private static final class FeedHandler extends DefaultHandler {

		private final Feed feed = new Feed();
		private final List entries = new ArrayList();
		private final Set urls = new HashSet();
		/**
		 * Local names of the open elements, innermost last.
		 */
		private final List path = new ArrayList();
		private final StringBuilder text = new StringBuilder();

		private Entity entity;
		private String guid;
		private String content;
		private Date updated;

		private final DateFormat rfc822NoDay = new SimpleDateFormat("dd MMM yyyy HH:mm:ss zzz", Locale.ENGLISH);
		private final DateFormat[] isoFormats = {
			new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssXXX", Locale.ENGLISH),
			new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.ENGLISH),
			new SimpleDateFormat("yyyy-MM-dd'T'HH:mmXXX", Locale.ENGLISH),
			new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.ENGLISH),
			new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH)
		};

		@Override
		public final void startElement(String uri, String localName, String qName, Attributes attributes) {
			this.text.setLength(0);
			final boolean core = isCore(uri);
			if (core && (localName.equals("item") || localName.equals("entry"))) {
				this.entity = new Entity();
				this.guid = null;
				this.content = null;
				this.updated = null;
			}
			else if (this.entity != null) {
				if (core && localName.equals("link") && attributes.getValue("href") != null) {
					// Atom link: the alternate one is the entry url, an enclosure one is media.
					final String rel = attributes.getValue("rel");
					if (rel == null || rel.equals("alternate")) {
						if (this.entity.getUrl() == null) {
							this.entity.setUrl(attributes.getValue("href").trim());
						}
					}
					else if (rel.equals("enclosure")) {
						addEnclosure(attributes.getValue("href"), attributes.getValue("type"));
					}
				}
				else if (core && localName.equals("enclosure")) {
					addEnclosure(attributes.getValue("url"), attributes.getValue("type"));
				}
				else if (MEDIA.equals(uri) && localName.equals("thumbnail")) {
					if (this.entity.getThumbnailUrl() == null && attributes.getValue("url") != null) {
						this.entity.setThumbnailUrl(attributes.getValue("url").trim());
					}
				}
				else if (MEDIA.equals(uri) && localName.equals("content")) {
					// media:content gives its MIME type, or only its medium.
					String type = attributes.getValue("type");
					if (type == null && attributes.getValue("medium") != null) {
						type = attributes.getValue("medium") + "/";
					}
					addEnclosure(attributes.getValue("url"), type);
				}
			}
			this.path.add(localName);
		}

		@Override
		public final void characters(char[] ch, int start, int length) {
			this.text.append(ch, start, length);
		}

		@Override
		public final void endElement(String uri, String localName, String qName) {
			this.path.remove(this.path.size() - 1);
			final String parent = this.path.isEmpty() ? "" : (String) this.path.get(this.path.size() - 1);
			final String value = this.text.toString().trim();
			this.text.setLength(0);
			final boolean core = isCore(uri);

			if (this.entity == null) {
				// Only the channel's (or Atom feed's) own title names the feed, not an image title.
				if (core && localName.equals("title") && (parent.equals("channel") || parent.equals("feed"))
						&& this.feed.getTitle() == null) {
					this.feed.setTitle(value);
				}
				return;
			}

			final boolean inItem = parent.equals("item") || parent.equals("entry");
			if (core && (localName.equals("item") || localName.equals("entry"))) {
				endEntity();
			}
			else if (core && inItem && localName.equals("title")) {
				this.entity.setTitle(value);
			}
			else if (core && inItem && localName.equals("link")) {
				// RSS link text; an Atom link carries its url in href instead.
				if (this.entity.getUrl() == null && value.length() > 0) {
					this.entity.setUrl(value);
				}
			}
			else if (core && inItem && (localName.equals("guid") || localName.equals("id"))) {
				this.guid = value;
			}
			else if (core && inItem && (localName.equals("description") || localName.equals("summary"))) {
				this.entity.setSummary(value);
			}
			else if (core && inItem && localName.equals("content")) {
				this.content = value;
			}
			else if (core && inItem && localName.equals("author")) {
				// RSS author text; an Atom author holds a name element instead.
				if (value.length() > 0 && this.entity.getAuthorName() == null) {
					this.entity.setAuthorName(value);
				}
			}
			else if (core && parent.equals("author") && localName.equals("name")) {
				if (this.entity.getAuthorName() == null) {
					this.entity.setAuthorName(value);
				}
			}
			else if (DC.equals(uri) && localName.equals("creator")) {
				if (this.entity.getAuthorName() == null) {
					this.entity.setAuthorName(value);
				}
			}
			else if (core && inItem && localName.equals("pubDate")) {
				this.entity.setPubdate(parseRfc822(value));
			}
			else if ((core && inItem && (localName.equals("published") || localName.equals("issued")))
					|| (DC.equals(uri) && localName.equals("date"))) {
				if (this.entity.getPubdate() == null) {
					this.entity.setPubdate(parseIso(value));
				}
			}
			else if (core && inItem && (localName.equals("updated") || localName.equals("modified"))) {
				this.updated = parseIso(value);
			}
			else if (GEORSS.equals(uri) && localName.equals("point")) {
				// "lat long", separated by whitespace.
				final String[] latLong = value.split("\\s+");
				if (latLong.length == 2) {
					this.entity.setGeoPointLat(latLong[0]);
					this.entity.setGeoPointLong(latLong[1]);
				}
			}
			else if (GEO.equals(uri) && localName.equals("lat")) {
				this.entity.setGeoPointLat(value);
			}
			else if (GEO.equals(uri) && localName.equals("long")) {
				this.entity.setGeoPointLong(value);
			}
		}

		/**
		 * An entry without a link falls back to its guid or id. Entries without any url, or with
		 * a url already seen in this feed, are dropped, since the url is the stored key.
		 */
		private void endEntity() {
			if (this.entity.getUrl() == null && this.guid != null && this.guid.length() > 0) {
				this.entity.setUrl(this.guid);
			}
			if (this.entity.getSummary() == null) {
				this.entity.setSummary(this.content);
			}
			if (this.entity.getPubdate() == null) {
				this.entity.setPubdate(this.updated);
			}
			if (this.entity.getUrl() != null && this.urls.add(this.entity.getUrl())) {
				this.entries.add(this.entity);
			}
			this.entity = null;
		}

		/**
		 * Sorts an enclosure by its MIME type; the first of each kind is kept.
		 */
		private void addEnclosure(String url, String type) {
			if (url == null || type == null) {
				return;
			}
			url = url.trim();
			type = type.toLowerCase(Locale.ENGLISH);
			if (type.startsWith("image/")) {
				if (this.entity.getImageUrl() == null) {
					this.entity.setImageUrl(url);
				}
			}
			else if (type.startsWith("audio/")) {
				if (this.entity.getPlayableAudioUrl() == null) {
					this.entity.setPlayableAudioUrl(url);
				}
			}
			else if (type.startsWith("video/")) {
				if (this.entity.getPlayableVideoUrl() == null) {
					this.entity.setPlayableVideoUrl(url);
				}
			}
		}

		/**
		 * RSS dates, e.g. "Tue, 10 Jun 2003 04:00:00 GMT" or with "+0200"; the day name may be
		 * missing. Unparseable dates give null.
		 */
		private Date parseRfc822(String value) {
			try {
				// The shared format is not thread-safe.
				synchronized (DateFormats.httpDateFormat) {
					return DateFormats.httpDateFormat.parse(value);
				}
			}
			catch (ParseException e) {
				try {
					return this.rfc822NoDay.parse(value);
				}
				catch (ParseException e2) {
					return parseIso(value);
				}
			}
		}

		/**
		 * Atom and Dublin Core dates, e.g. "2003-12-13T18:30:02.25+01:00" or "2003-12-13T18:30:02Z".
		 * Fractions of seconds are dropped. Unparseable dates give null.
		 */
		private Date parseIso(String value) {
			final String iso = value.replaceFirst("(T\\d\\d:\\d\\d:\\d\\d)\\.\\d+", "$1");
			for (int i = 0; i < this.isoFormats.length; i++) {
				try {
					return this.isoFormats[i].parse(iso);
				}
				catch (ParseException e) {
					// try the next format
				}
			}
			return null;
		}

		/**
		 * The namespaces of the feed formats' own elements.
		 */
		private static boolean isCore(String uri) {
			return uri == null || uri.length() == 0 || ATOM.equals(uri) || ATOM_03.equals(uri)
					|| RSS_10.equals(uri) || RSS_090.equals(uri);
		}
	}
}

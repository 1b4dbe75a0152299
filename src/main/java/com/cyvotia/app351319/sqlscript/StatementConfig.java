package com.cyvotia.app351319.sqlscript;

import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

/**
 * Represents the result of a successful parse attempt for a script config file.
 */
public final class StatementConfig {
	
	/**
	 * Map from statement id to Statement in document order. It is the handler's own map, not a
	 * copy.
	 */
	private Map statements;
	
	public final Map getStatements(){
		return this.statements;
	}
	
	public static StatementConfig parse(InputStream inputStream)
		throws IOException, ParserConfigurationException, SAXException{
		
		//inject a handler
		final ConfigHandler handler = new ConfigHandler();
		final SAXParserFactory spf = SAXParserFactory.newInstance();
		// Namespace-aware, so the handler receives each element's local name.
		spf.setNamespaceAware(true);
		final SAXParser sp = spf.newSAXParser();
		final XMLReader xmlReader = sp.getXMLReader();
		//the config needs no external entities
		try{
			// External entities are turned off before parsing so the config cannot pull in outside
			// files. If the parser rejects either feature, it parses with its default entity
			// handling.
			xmlReader.setFeature("http://xml.org/sax/features/external-general-entities", false);
			xmlReader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		}
		catch(SAXException e){
			//parser does not support these features
		}
		xmlReader.setContentHandler(handler);
		
		//parse it
		xmlReader.parse(new InputSource(inputStream));
		
		//everything *should* have gone well
		final StatementConfig retVal = new StatementConfig();
		retVal.statements = handler.getStatements();

		return retVal;
	}
}

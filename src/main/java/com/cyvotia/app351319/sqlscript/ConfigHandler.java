/*
 * Turns SAX events into Statement objects keyed by their id attribute, in document order. Each
 * statement element's attributes fill a new Statement. Text that follows the element is trimmed
 * and appended as that statement's SQL until the next statement element starts.
 */
package com.cyvotia.app351319.sqlscript;

import java.util.LinkedHashMap;
import java.util.Map;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

import com.cyvotia.app351319.util.StringUtils;

/**
 * SAX2 Handler that analyzes the script config.
 */
public final class ConfigHandler extends DefaultHandler{
	
	/**
	 * A later statement with the same id replaces the earlier value, but the key keeps its
	 * original position in iteration order.
	 */
	private final Map statements = new LinkedHashMap();
	
	private Statement currentStatement = null;

	public ConfigHandler() {
		super();
	}
	
	@Override
	public final void startElement(String uri, String localName, String qName, Attributes attributes){ 
		
		// Matching uses the local name and ignores case, so <Statement> also counts.
		if(localName.equalsIgnoreCase("statement")){
			//configure the statement
			this.currentStatement = new Statement();
			this.currentStatement.setId(attributes.getValue("id"));
			this.currentStatement.setDepends(attributes.getValue("depends"));
			this.currentStatement.setResult(attributes.getValue("result"));
			this.currentStatement.setType(attributes.getValue("type"));
			this.currentStatement.setCondition(attributes.getValue("condition"));
			this.currentStatement.setMode(attributes.getValue("mode"));
			this.currentStatement.setRunat(attributes.getValue("runat"));
			if(!StringUtils.isBlank(attributes.getValue("column_name"))){
				this.currentStatement.setColumnName(attributes.getValue("column_name"));
			}
			if(!StringUtils.isBlank(attributes.getValue("dependent"))){
				this.currentStatement.setDependent(Boolean.parseBoolean(attributes.getValue("dependent")));
			}
			this.statements.put(currentStatement.getId(), currentStatement);
		}
	}
	
	@Override
	public final void characters(char[] ch, int start, int length){
		if(this.currentStatement != null){
			// Chunks are trimmed and joined with nothing between them. Text after a statement's
			// end tag is appended too, because currentStatement stays set until the next statement
			// begins.
			String str = new String(ch, start, length).trim();
			if(str.length() > 0){
				if(this.currentStatement.getText() == null){
					this.currentStatement.setText(str);
				}
				else{
					this.currentStatement.setText(this.currentStatement.getText()+str);
				}
			}
		}
	}

	public final Map getStatements() {
		return statements;
	}
	
}

/*
 * TextSource that always returns the string given to its constructor, including null.
 */
package com.cyvotia.app351319.loader;

public final class FixedTextSource implements TextSource {
	
	private String text;
	
	public FixedTextSource(String text) {
		this.text = text;
	}
	
	@Override
	public final String getText(){
		return this.text;
	}

}

/*
 * Supplies a string, which ResponseLoader uses as the download URL.
 */
package com.cyvotia.app351319.loader;

public interface TextSource {
	
	String getText();

}

/*
 * Receives a URL that UrlOverrideClient routed to it by scheme.
 */
package com.cyvotia.app351319.web;

public interface UrlHandler {
	void handleUrl(String url);
}

/*
 * Describes one module from the config's modules array as plain strings set by
 * ConfigSource.parseModules. The url also serves as the module's key in AppConfig's module map.
 * icon holds only the file name, and a field is null when its key was absent.
 */
package com.cyvotia.app351319.config;

/**
 * This class describes the configuration of a Module
 */
public final class ModuleConfig {
	private String name;
	private String icon;
    private String url;
    private String type;
    private String cssSnippet;
    private String jsSnippet;
    
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getIcon() {
		return icon;
	}
	public void setIcon(String icon) {
		this.icon = icon;
	}
	public String getUrl() {
		return url;
	}
	public void setUrl(String url) {
		this.url = url;
	}
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
	public String getCssSnippet() {
		return cssSnippet;
	}
	public void setCssSnippet(String cssSnippet) {
		this.cssSnippet = cssSnippet;
	}
	public String getJsSnippet() {
		return jsSnippet;
	}
	public void setJsSnippet(String jsSnippet) {
		this.jsSnippet = jsSnippet;
	}

}

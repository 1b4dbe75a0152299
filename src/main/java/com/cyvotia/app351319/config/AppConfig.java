/*
 * Holds the application settings read from a JSON config: host, numeric and build keys, display
 * name, header style, ad and login options, splash URL and the module map. ConfigSource.load
 * creates a new one on each load and fills it through the protected setters, which only
 * same-package or subclass code can call. The rest of the app reads it through the public getters.
 */
package com.cyvotia.app351319.config;

import java.util.Map;

public final class AppConfig {
	private int pk;

	private String buildPk = "";

	private HeaderStyle style;

	private ModuleConfig firstModule;

	private String displayName;

	private String deviceId;
	private String host;
	private String adType;
	private String adTag;
	/**
	 * Stays false when the config has no login entry; getLogin boxes it, so that getter never
	 * returns null.
	 */
	private boolean login;
	private String loginUrl;
	private boolean allowUntrustedSsl;

	private String splashUrl;

	/**
	 * ConfigSource fills this with modules keyed by their URL, in array order. firstModule is this
	 * map's first value, or null when the map is empty.
	 */
	private Map modules;

	public HeaderStyle getStyle() {
		return style;
	}

	protected void setStyle(HeaderStyle style) {
		this.style = style;
	}

	public ModuleConfig getFirstModule() {
		return firstModule;
	}

	protected void setFirstModule(ModuleConfig firstModule) {
		this.firstModule = firstModule;
	}

	public String getDisplayName() {
		return displayName;
	}

	protected void setDisplayName(String displayName) {
		this.displayName = displayName;
	}

	public int getPk() {
		return pk;
	}

	protected void setPk(int pk) {
		this.pk = pk;
	}

	public String getBuildPk() {
		return buildPk;
	}

	protected void setBuildPk(String buildPk) {
		this.buildPk = buildPk;
	}

	public String getDeviceId() {
		return deviceId;
	}

	protected void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}

	public String getHost() {
		return host;
	}

	protected void setHost(String host) {
		this.host = host;
	}

	public String getAdType() {
		return adType;
	}

	protected void setAdType(String adType) {
		this.adType = adType;
	}

	public String getAdTag() {
		return adTag;
	}

	protected void setAdTag(String adTag) {
		this.adTag = adTag;
	}

	public Boolean getLogin() {
		return login;
	}

	protected void setLogin(boolean login) {
		this.login = login;
	}

	public String getLoginUrl() {
		return loginUrl;
	}

	protected void setLoginUrl(String loginUrl) {
		this.loginUrl = loginUrl;
	}
	
	public Boolean getAllowUntrustedSsl() {
		return allowUntrustedSsl;
	}

	protected void setAllowUntrustedSsl(boolean allowUntrustedSsl) {
		this.allowUntrustedSsl = allowUntrustedSsl;
	}

	public Map getModules() {
		return modules;
	}

	protected void setModules(Map modules) {
		this.modules = modules;
	}

	public String getSplashUrl() {
		return splashUrl;
	}

	protected void setSplashUrl(String splashUrl) {
		this.splashUrl = splashUrl;
	}
}

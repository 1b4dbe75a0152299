/*
 * Fetches the config from a server, keeps the last parsed copy in a file under the app's files
 * directory, and falls back to the bundled asset when the download fails or anything throws. init
 * must run before open because it builds cachePath and remoteUrl, and setDownloader must also be
 * called first. open uses the cached file while it is younger than maxAgeMinutes and otherwise
 * downloads. close is called by ConfigSource.load after parsing and rewrites the cache with the
 * parsed JSON.
 */
package com.cyvotia.app351319.config;

import android.content.Context;

import com.cyvotia.app351319.cache.ResultMessages;
import com.cyvotia.app351319.controller.MetricsModule;
import com.cyvotia.app351319.download.DownloadResult;
import com.cyvotia.app351319.download.Downloader;
import com.cyvotia.app351319.error.AppLog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.json.JSONObject;

public final class CachingConfigSource extends AssetConfigSource {
	private String remoteUrl;
	private String cachePath;
	private String baseUrl, buildPk;

	private Downloader downloader;
	/**
	 * Max age of the local cache, in minutes.  If the age of the file is greater than this, new one will be downloaded
	 */
	private long maxAgeMinutes = -1;

	public CachingConfigSource(String assetName, String baseUrl, String buildPk) {
		super(assetName);
		this.baseUrl = baseUrl;
		this.buildPk = buildPk;
	}

	@Override
	public void init(Context context) {
		super.init(context);
		cachePath = context.getFilesDir() + System.getProperty("file.separator") + getAssetName();
		AppProperties props = AppProperties.getInstance();
		remoteUrl = baseUrl + props.getString("config.url.root", "/app_manager/edit_app/mashup/get_app_config/?build=")
				+ buildPk;
	}

	@Override
	public InputStream open(Context context) throws IOException {
		InputStream ret;
		try {
			MetricsModule.getLogger().info("Checking local file path for config: " + cachePath);
			//check file modified time
			File configFile = new File(cachePath);
			// The cache is read only when maxAgeMinutes is positive, so with the default of -1
			// every open downloads. For example, 60 minutes accepts a file modified up to
			// 3,600,000 ms ago.
			if (configFile.exists() && maxAgeMinutes > 0
					&& System.currentTimeMillis() - configFile.lastModified() < maxAgeMinutes * 60 * 1000) {
				MetricsModule.getLogger().info("Using local file path for config: " + cachePath);
				ret = new FileInputStream(configFile);
			} else {
				MetricsModule.getLogger().info("Checking remote file path for config: " + remoteUrl);
				DownloadResult result = downloader.fetch(remoteUrl, null);
				// the class bits of the status tell whether the download succeeded
				if ((result.status & 0x11000000) == 0x01000000) {
					MetricsModule.getLogger().info("Using remote file path for config: " + remoteUrl);
					ret = result.stream;
				} else {//revert back to default local file
					MetricsModule.getLogger().warn("Live config download failed with result ["
							+ ResultMessages.getCodeName(result.status) + "], reverting to default");
					ret = super.open(context);
				}
			}
		} catch (Exception e) {
			// Any failure here, such as an unset downloader or an unreadable cache file, is
			// reported and the bundled asset is opened instead. If that also fails, its
			// IOException reaches the caller.
			AppLog.reportException(e);
			ret = super.open(context);//try reverting back to asset
		}
		return ret;
	}

	@Override
	public void close(Context context, InputStream openedSrc, JSONObject json) throws IOException {
		super.close(context, openedSrc, json);
		//write the parsed config to the local cache file
		if (json != null) {
			FileOutputStream fos = null;
			try {
				fos = new FileOutputStream(cachePath);
				fos.write(json.toString().getBytes());
				fos.flush();
			} finally {
				if (fos != null) {
					fos.close();
				}
			}
		}
	}

	public void setDownloader(Downloader downloader) {
		this.downloader = downloader;
	}

	/**
	 * @see #maxAgeMinutes
	 */
	public void setMaxAgeMinutes(long maxAgeMinutes) {
		this.maxAgeMinutes = maxAgeMinutes;
	}
}

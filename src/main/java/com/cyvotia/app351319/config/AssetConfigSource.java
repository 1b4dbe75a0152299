/*
 * Reads the config from a file bundled in the app's assets, using the name given at construction.
 * Closing only closes the stream and writes nothing back.
 */
package com.cyvotia.app351319.config;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;

import org.json.JSONObject;

public class AssetConfigSource extends ConfigSource {
	private String assetName;

	public AssetConfigSource(String asset) {
		assetName = asset;
	}
	
	@Override
	public InputStream open(Context context) throws IOException {
		return context.getAssets().open(assetName);
	}

	@Override
	public void close(Context context, InputStream openedSrc, JSONObject json) throws IOException {
		if (openedSrc != null) {
			openedSrc.close();
		}
	}

	protected final String getAssetName() {
		return assetName;
	}
}

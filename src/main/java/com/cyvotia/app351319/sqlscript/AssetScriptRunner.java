/*
 * Opens the asset at the given path, parses it with StatementConfig and passes the parsed
 * statements to runScripts, returning how many ran without error. Any failure to open or parse is
 * wrapped in an AppWrapperException.
 */
package com.cyvotia.app351319.sqlscript;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;

import com.cyvotia.app351319.error.AppLog;
import com.cyvotia.app351319.error.AppWrapperException;

/**
 * Abstract ScriptRunner for parsing config from an android asset.
 */
public abstract class AssetScriptRunner extends ScriptRunner {
	
	private String assetPath;

	public AssetScriptRunner(String assetPath) {
		super();
		this.assetPath = assetPath;
	}
	
	public final int runFromAssets(Context ctx) throws AppWrapperException{
		StatementConfig config = null;
		InputStream stream = null;
		try{
			//attempt to retrieve
			stream = ctx.getAssets().open(this.assetPath);
			config = StatementConfig.parse(stream);
		}
		catch(Exception e){
			throw new AppWrapperException(e);
		}
		finally{
			// Closing runs in finally, so the stream is released even after a parse failure. A
			// failed close is only reported, so it never replaces the wrapped parse exception.
			if(stream != null){
				try {stream.close();}
				catch (IOException e) {
					AppLog.reportException(e);
				}
			}
		}
		
		return (config!=null)?this.runScripts(config.getStatements()):-1;
	}
}

/*
 * Reads a text asset into one string and injects it into a WebView as a javascript: URL. Lines are
 * read one at a time and joined with no separator between them, and lines whose first non-blank
 * characters are // are dropped.
 */
package com.zenvefen.weather.view;

import android.content.Context;

import com.tencent.smtt.sdk.WebView;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class AssetJsLoader
{	
	public static String readAssetText(Context context, String filePath) {
	    InputStream is = null;
	    BufferedReader bf = null;
	    try {
	    	is = context.getAssets().open(filePath);
	        bf = new BufferedReader(new InputStreamReader(is));
	        StringBuilder builder = new StringBuilder();
	        String line;
	        do {
	        	line = bf.readLine();
	        	if(line != null && !line.matches("^\\s*\\/\\/.*"))	{
	        		builder.append(line);
	        	}
	        }
	        while (line != null);
	        
	        bf.close();
	        is.close();
	        return builder.toString();
	    } catch (Exception e) {
	        e.printStackTrace();
	    }
	    finally {
	    	if(is != null){
	    		try {
					is.close();
				} catch (IOException e) {
				}
	    	}  	
	    }
	    // Null is returned when the asset cannot be opened or read, after the stack trace is
	    // printed.
	    return null;
	}
	
	public static void injectScript(WebView webView, String scriptUrl) {
        webView.loadUrl("javascript:" + readAssetText(webView.getContext(), scriptUrl));
    }
}

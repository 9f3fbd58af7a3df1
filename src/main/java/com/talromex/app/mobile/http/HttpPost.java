/*
 * Sends a string as a UTF-8 POST body to a URL and returns the whole response body as bytes. Each
 * request carries an appid header read from Purchase.currentAppId at call time. Exceptions reach
 * the caller, while the finally block closes the streams and disconnects whether the request
 * succeeds or fails.
 */
package com.talromex.app.mobile.http;

import com.talromex.app.mobile.pay.Purchase;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpPost {
	
	
	public static byte[] postContent(String body,String posturl) throws IOException{
		ByteArrayOutputStream baos = null;
		HttpURLConnection urlConnection = null;
		InputStream is = null;
		OutputStream out = null;
		StringBuffer responseMsg = new StringBuffer();
        try {
            URL url = new URL(posturl);
            urlConnection = (HttpURLConnection) url.openConnection();
            urlConnection.addRequestProperty("appid", Purchase.currentAppId);
            urlConnection.setRequestMethod("POST");
            // A single read that waits 30 seconds without data throws SocketTimeoutException.
            urlConnection.setReadTimeout(30000);
            // setDoOutput has to be set before connect for the body to be written.
            urlConnection.setDoOutput(true);
            urlConnection.connect();
           
            out = urlConnection.getOutputStream();
            out.write(body
                    .toString().getBytes("UTF-8"));
            out.flush();
            out.close();
            baos = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            is = urlConnection.getInputStream();
            int len;
            // Reads in 1024-byte chunks until end of stream, appending only the bytes each read
            // returned.
            while ((len = is.read(buffer)) != -1) {
                baos.write(buffer, 0, len);
            }
            return  baos.toByteArray();
        } catch (Exception ex) {
            // The rethrow keeps the original exception; Java's precise rethrow lets the method
            // declare only IOException.
            throw ex;
        } finally {
        	// Closing errors are ignored so they cannot hide the result or the original exception.
        	try {
        		if(out!=null){
        			out.close();
        		}
				if(is!=null){
					is.close();
				}
				if(urlConnection!=null){
					urlConnection.disconnect();
				}
			} catch (Exception e) {
			}
        }
	} 

}

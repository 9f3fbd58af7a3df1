/*
 * postForStream sends a form-encoded POST and returns the open response body only on status 200;
 * it returns null for any other status and after any caught exception. streamToString drains such
 * a stream and decodes it as GB2312. The caller owns the returned stream and must close it.
 */
package com.evrevan;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Iterator;
import java.util.Map;

import net.cyberix.pk.util.AppLog;

public final class HttpUtil
{
	public static InputStream postForStream(String url, Map params, String paramEncoding)
	{
		try
		{

			// Joins pairs in map iteration order, e.g. {a=1, b=2} gives "a=1&b=2&", and then the
			// trailing '&' is dropped; an empty or null map leaves an empty body.
			StringBuffer strBuf = new StringBuffer();
			if (params != null)
			{
				for (Iterator it = params.entrySet().iterator(); it.hasNext();)
				{
					Map.Entry entry = (Map.Entry) it.next();
					AppLog.log("key = " + (String) entry.getKey() + " value = " + (String) entry.getValue());
					// Only values are URL-encoded; keys go in as given.
					if (paramEncoding != null)// 按指定编码对参数值进行URL编码
						strBuf.append((String) entry.getKey()).append("=").append(URLEncoder.encode((String) entry.getValue(), paramEncoding));
					else
						strBuf.append((String) entry.getKey()).append("=").append((String) entry.getValue());
					strBuf.append("&");
				}
				if (strBuf.length() > 0)
					strBuf.deleteCharAt(strBuf.length() - 1);
			}
			String postStr = strBuf.toString();
			HttpURLConnection connection = (HttpURLConnection) (new URL(url)).openConnection();// 新建连接实例
			connection.setDoOutput(true);// 设置是否输出
			connection.setDoInput(true);// 设置是否读入
			connection.setRequestMethod("POST");// 设置提交方法
			connection.setUseCaches(false);// 设置是否缓存
			connection.setInstanceFollowRedirects(true);// 设置自动跟随重定向
			// Bounds only the connect step, at 6 seconds; no read timeout is set here.
			connection.setConnectTimeout(6000);// 设置超时期限
			connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");// 设置内容类型
			connection.setRequestProperty("Connection", "Keep-Alive");// 设为保持连接
			connection.setRequestProperty("Charset", "UTF-8");// 设置字符编码
			DataOutputStream dos = new DataOutputStream(connection.getOutputStream());
			// writeBytes keeps only the low byte of each char, which preserves the body when it is
			// ASCII, as URL-encoded text is.
			dos.writeBytes(postStr);
			dos.flush();
			dos.close();
			// On 200 the connection stays open so the caller can read the body; otherwise the
			// error stream is closed and the connection released before returning null.
			if (200 == connection.getResponseCode())
				return connection.getInputStream();
			InputStream err = connection.getErrorStream();
			if (err != null)
				err.close();
			connection.disconnect();
		}
		catch (UnsupportedEncodingException e)
		{
			AppLog.log("getInputStreamByPost  err1:" + e.toString());
		}
		catch (MalformedURLException e)
		{
			AppLog.log("getInputStreamByPost  err2:" + e.toString());
		}
		catch (ProtocolException e)
		{
			AppLog.log("getInputStreamByPost  err3:" + e.toString());
		}
		catch (IOException e)
		{
			AppLog.log("getInputStreamByPost  err4:" + e.toString());
		}
		return null;
	}

	/**
	 * 将InputStream转换成String
	 */
	public static String streamToString(InputStream is)
	{
		String string = null;
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		byte[] buffer = new byte[1024];
		int count = 0;
		try
		{
			// A read failure keeps whatever bytes arrived before it; a null stream makes read
			// throw into the generic catch, leaving nothing to decode.
			while ((count = is.read(buffer, 0, buffer.length)) != -1)
			{
				baos.write(buffer, 0, count);
			}
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
		catch (Exception e)
		{
		}
		try
		{
			string = new String(baos.toByteArray(), "gb2312");
		}
		catch (UnsupportedEncodingException e)
		{
			e.printStackTrace();
		}
		return string;
	}

}

/*
 * Static helpers for a client that exchanges little-endian binary packets and calls HTTP servers.
 * They cover byte-order reads and writes, zero-terminated GBK string fields, packet assembly, form
 * POST and GET requests, clock and date text, bitmap loading from resources, and a lazily created
 * payment manager. buildPacket lays out its header with writeShortLe and copies the payload with
 * copyBytes, and readGbkString sizes its field with countStringLength. formatMessageTime picks a
 * day prefix and hands the clock part to formatTime. The only shared state is the static
 * GameConfig.shopClient field, which getShopManager fills on first use.
 */
package com.drateria.util;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.Gravity;
import android.widget.Toast;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.Charset;
import java.nio.charset.CodingErrorAction;
import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.cyberix.pk.doudizhu.R;
import net.cyberix.pk.util.AppLog;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;

import com.drateria.net.Packet;
import com.game.info.PacketHeader;
import com.evrevan.vnetpay.ShopSmsPayManager;
import com.evrevan.vnetpay.SmsPayManager;

/**
 * AppUtils 是杂项的工具类
 *
 */
public final class AppUtils {
	//show a toast on the center of the screen.
	public static void showToast(Context context, String str) {
        // LENGTH_LONG with zero x and y offsets keeps the toast at the exact centre of the screen.
        Toast customToast = Toast.makeText(context, str, Toast.LENGTH_LONG);
        customToast.setGravity(Gravity.CENTER, 0, 0);
        customToast.show();
    }
	
    /**
     * 根据资源的名字获得图片的id
     */
	public static int getDrawableId(Context context, String name) {
		AppLog.log("picname = "+name);
		// getIdentifier returns 0 when this package has no drawable with that name, so callers
		// must treat 0 as not found.
		return context.getResources().getIdentifier(name, "drawable", context.getPackageName());
	}

    /**
     * 读取short（2字节）
     * 将以incBuffer为开始地址的数组的2个字节转换为short类型数据
     *
     * @param incBuffer
     *            要读取的数据存放的字节数组
     * @param start
     *            incBuffer的开始地址
     * @return 读取后的short
     */
    public static short readShortLe(byte[] incBuffer, int start) {
        // The low byte is masked with 0xff so its sign is not extended, and the cast to short
        // drops everything above bit 15. So bytes 0x34, 0x12 give 0x1234 and 0xFF, 0xFF give -1.
        // It needs start + 1 inside the array.
        return (short) ((short) (incBuffer[start] & 0xff) | ((short) ((incBuffer[start + 1]) << 8)));
    }

    /**
     * 写入short(2字节)
     * 将short型数据转换为byte数组（2字节）然后写入到incBuffer中的第start个位置
     * 如果需要转换为整数byte的话 安位与即可
     *
     * @param outBuffer
     *            要写入的数据存放的字节数组
     * @param start
     *            outBuffer的开始地址
     * @param data
     *            数据
     */

    public static byte[] writeShortLe(byte[] outBuffer, int start, short data) {
        // The high byte goes to start + 1 and the low byte to start, so 0x1234 is stored as 0x34,
        // 0x12, which readShortLe reads back. The same array is returned for chaining.
        outBuffer[start + 1] = (byte) (data >> 8 & 0xff);
        outBuffer[start] = (byte) (0xff & data);
        return outBuffer;
    }

    /**
     * 读取int（4字节）
     * 将以incBuffer为开始地址的数组的四个字节转换为
     * int类型数据
     *
     * @param incBuffer
     *            要读取的数据存放的字节数组
     * @param start
     *            incBuffer的开始地址
     * @return 读取后的int
     */

    public static int readIntLe(byte[] incBuffer, int start) {
        // Each byte is masked before shifting so negative bytes do not set high bits. Bytes 0x78,
        // 0x56, 0x34, 0x12 give 0x12345678, and four 0xFF bytes give -1 because the top byte lands
        // in the sign bit.
        return (0xff & incBuffer[start])
                | ((0xff & incBuffer[start + 1]) << 8)
                | ((0xff & incBuffer[start + 2]) << 16)
                | ((0xff & incBuffer[start + 3]) << 24);
    }

    /**
     * 将int型由大端转换成小端序
     * 写入int(4字节)
     * 将int型数据转换为byte数组（四字节）然后写入到incBuffer中的第start个位置
     * 如果需要转换为整数byte的话 安位与即可
     *
     * @param outBuffer
     *            要写入的数据存放的字节数组
     * @param start
     *            outBuffer的开始地址
     * @param data
     *            数据
     */

    public static byte[] writeIntLe(byte[] outBuffer, int start, int data) {
        // The least significant byte goes to start, so 0x12345678 is stored as 0x78, 0x56, 0x34,
        // 0x12. It is the inverse of readIntLe, and the mask keeps one byte after each arithmetic
        // shift.
        outBuffer[start + 3] = (byte) (0xff & (data >> 24));
        outBuffer[start + 2] = (byte) (0xff & (data >> 16));
        outBuffer[start + 1] = (byte) (0xff & (data >> 8));
        outBuffer[start] = (byte) (0xff & data);
        return outBuffer;
    }

    /**
     * Same as writeIntLe but with the most significant byte first: 0x12345678 is stored as 0x12,
     * 0x34, 0x56, 0x78. Reading these bytes with readIntLe would give 0x78563412.
     */
    public static byte[] writeIntBe(byte[] outBuffer, int start, int data){
        outBuffer[start+3] = (byte) (0xff & data);
        outBuffer[start+2] = (byte) (0xff & (data >> 8));
        outBuffer[start+1] = (byte) (0xff & (data >> 16));
        outBuffer[start] = (byte) (0xff & (data >> 24));
        return outBuffer;
    }


    // 把“inBuffer”copy到“outBuffer”去

    public static byte[] copyBytes(byte[] inBuffer, int inStart,
            byte[] outBuffer, int outStart,
            int length) {
        // Returns the destination so a caller can allocate and fill in one expression, as
        // readGbkString does. arraycopy throws IndexOutOfBoundsException if either range runs past
        // its array.
        System.arraycopy(inBuffer, inStart, outBuffer, outStart, length);
        return outBuffer;
    }

    /**
     * 从buf起始地址start处以字节为单位读取以GBK编码的字符
     * 读到最大长度maxLen时候如果没有遇到'\0'则停止读取
     * @return 读取的字符串
     */
    public static String readGbkString(byte[] buf, int start, int maxLen){
        // The field ends at the first zero byte or after maxLen bytes, whichever comes first. So a
        // field filled to maxLen with no terminator is still read in full, and the zero itself is
        // never copied.
        int byteCount = countStringLength(buf, start, maxLen);
        byte[] result = copyBytes(buf, start, new byte[byteCount], 0, byteCount);
        try {
            // If GBK is not available the exception is printed and null is returned, so callers
            // must handle null.
            return new String(result, "GBK");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Writes text in GBK into buf at start: whole characters only, at most maxLen bytes; the rest of
     * the field is left as it is. The counterpart of readGbkString.
     */
    public static void writeGbkString(byte[] buf, int start, String text, int maxLen) {
        // ByteBuffer.wrap(buf, start, maxLen) limits the encoder to start..start + maxLen and
        // throws IndexOutOfBoundsException if that range passes the array end. When the text does
        // not fit, encoding stops with an overflow result that is not checked. No zero byte is
        // written after the text.
        Charset.forName("GBK").newEncoder().onMalformedInput(CodingErrorAction.REPLACE)
                .onUnmappableCharacter(CodingErrorAction.REPLACE).encode(CharBuffer.wrap(text), ByteBuffer.wrap(buf, start, maxLen), true);
    }

    /**
     * Returns the offset from start of the first zero byte, or maxlen if none is found. For 'a',
     * 'b', 0 with maxlen 8 it returns 2. A maxlen of 0 returns 0 without reading, and the scan
     * reads past the array when start + maxlen exceeds its length.
     */
    public static int countStringLength(byte[] buf, int start, int maxlen){
        int byteCount = 0;
        for(int i = start; i < start + maxlen; ++i){
            if(buf[i] == 0){
                return byteCount;
            }
            ++byteCount;
        }
        return byteCount;
    }

    /**
     * 读取字节数组，直到遇到0为止
     * @return 直到遇到0之前读取的字节数
     */
    public static short countBytesUntilNull(byte[] buf){
        // Unlike countStringLength, the count includes the zero byte: 'a', 'b', 0, 'c' gives 3.
        // With no zero it gives buf.length and an empty array gives 0. The count is a short, so
        // past 32767 it wraps negative.
        short count = 0;
        for(byte b : buf){
            ++count;
            if(b == 0)break;
        }
        return count;
    }

    /**
     * Items are cast to PacketHeader, so any other element type throws ClassCastException. The
     * size is narrowed to byte, so a list of 200 gives length -56 and no pass runs. For flags 3, 1
     * the pair (outer 1, inner 0) swaps them to 1, 3.
     */
    public static void sortByKey(List pktList){
        byte length = (byte) pktList.size();
        for (byte outer = 0; outer < length; outer++) {
            for (byte inner = 0; inner < length - 1; inner++) {
                // Elements are swapped in place by comparing their flags fields.
                if (((PacketHeader) pktList.get(outer)).flags < ((PacketHeader) pktList.get(inner)).flags) {
                    PacketHeader tmp = (PacketHeader) pktList.get(outer);
                    pktList.set(outer, pktList.get(inner));
                    pktList.set(inner, tmp);
                }
            }
        }
    }

    /**
     * size must be at least 12, since a smaller value gives copyBytes a negative length and it
     * throws.
     */
    public static byte[] buildPacket(Packet p){
        // Always returns the 272-byte buffer. The 12-byte header is six little-endian shorts:
        // marker at 0, size at 2, reserved at 4 and cmd at 6. Then come extraA, extraB and extraC
        // at 8 to 10, and value narrowed to one byte at 11.
        byte[] data = new byte[272];
        // Each short goes through writeShortLe, so a marker of 0x0102 is stored as 0x02, 0x01.
        writeShortLe(data, 0, p.marker);
        writeShortLe(data, 2, p.size);
        writeShortLe(data, 4, p.reserved);
        writeShortLe(data, 6, p.cmd);
        data[8] = p.extraA;
        data[9] = p.extraB;
        data[10] = p.extraC;
        // Only the low eight bits of value are sent, so 300 goes out as 44.
        data[11] = (byte) p.value;

        int index = 12;

        // This log reads p.data.length, so a null payload fails here with NullPointerException
        // before any copying.
        AppLog.log("data.length="+data.length + " index="+index +" msg.data.length="+p.data.length);

        // size counts the header, so size - 12 payload bytes go to offset 12. For example,
        // size 40 copies 28 bytes into 12..39. p.data must hold that many bytes, size must
        // be at most 272, and the bytes after size stay zero.
        byte[] out = copyBytes(p.data, 0, data, index, p.size - index);
        byte[] tmp = p.data;
        return out;
    }
    
    /**
     * Joins key=value pairs with '&'. Values are URL-encoded with the given charset when encoding
     * is non-null, and keys are never encoded. Only an HTTP 200 returns a stream; any other
     * status, or a caught exception, gives null.
     */
    public static InputStream postForStream(String url, Map params, String encoding) {

        HttpURLConnection httpConn = null;
        try {
            StringBuffer tmp = new StringBuffer();
            // The unchecked cast assumes every key and value is a String; any other type throws
            // ClassCastException when the loop appends it.
            Set<Map.Entry<String, String>> set = (Set<Map.Entry<String, String>>) params
                    .entrySet();
            for (Map.Entry<String, String> en : set) {
                AppLog.log("key = " + en.getKey() + " value = " + en.getValue());
                if (encoding != null) {
                	tmp.append(en.getKey()).append("=").append(
                            URLEncoder.encode(en.getValue(), encoding));
				} else {
					tmp.append(en.getKey()).append("=").append(
                            en.getValue());
				}
                tmp.append("&");
            }
            // Removes the trailing '&'. With an empty map the buffer is empty, so deleteCharAt(-1)
            // throws StringIndexOutOfBoundsException, which no catch below handles, so it reaches
            // the caller.
            String paramText = tmp.deleteCharAt(tmp.length() - 1).toString();
            URL url2 = new URL(url);
            httpConn = (HttpURLConnection) url2.openConnection();
            httpConn.setDoOutput(true);
            httpConn.setDoInput(true);
            httpConn.setRequestMethod("POST");
            httpConn.setUseCaches(false);
            httpConn.setInstanceFollowRedirects(true);
            // Six seconds applies to connecting only; getResponseCode and later reads use the
            // connection's default read timeout.
            httpConn.setConnectTimeout(6000);
            httpConn.setRequestProperty("Content-Type",
                    "application/x-www-form-urlencoded");
            httpConn.setRequestProperty("Connection", "Keep-Alive");
            httpConn.setRequestProperty("Charset", "UTF-8");
            // 将输入的内容写入
            DataOutputStream out = new DataOutputStream(httpConn.getOutputStream());
            // writeBytes keeps only the low byte of each char. That loses nothing for URL-encoded
            // text, which is ASCII, but non-ASCII values sent with a null encoding are cut to one
            // byte per char.
            out.writeBytes(paramText);
            out.flush();
            out.close();
            // On success the connection is not disconnected, because that would close the returned
            // stream; the caller owns the stream and must close it.
            if (HttpURLConnection.HTTP_OK == httpConn.getResponseCode()) {
                return httpConn.getInputStream();
            }
            httpConn.disconnect();
        } catch (UnsupportedEncodingException err1) {
            // These handlers must stay ahead of the IOException one, because both types extend
            // IOException. Both are thrown before openConnection, while httpConn is still null, so
            // there is nothing to disconnect.
            AppLog.log("getInputStreamByPost  err1:" + err1.toString());
        } catch (MalformedURLException err2) {
            AppLog.log("getInputStreamByPost  err2:" + err2.toString());
        } catch (ProtocolException err3) {
            AppLog.log("getInputStreamByPost  err3:" + err3.toString());
            if (httpConn != null) httpConn.disconnect();
        } catch (IOException err4) {
            AppLog.log("getInputStreamByPost  err4:" + err4.toString());
            if (httpConn != null) httpConn.disconnect();
        }
        return null;
    }
    
  //时间 00:00:00
    public static String formatTime(int time,boolean isContactChat){
		// time is in seconds. With isContactChat the text is always HH:MM:SS; otherwise it is
		// HH:MM, with :SS added only when the seconds are non-zero. A zero or negative remainder
		// keeps the all-zero default.
		String outTime="";
		int tmpTime = 0;
		int tmpTime2 =0;
		String TimeNumToStr="";
		
		// Only the part within one day is shown: 90061 becomes 3661, which prints as 01:01:01.
		tmpTime = time % (60*60*24);
			FileLogger.writeLog("wjy tmpTime = " + tmpTime+"timeNum = " + time);
			if(isContactChat)
			{
				// In this branch every field is padded to two digits; 125 seconds takes the
				// minutes path and gives 00:02:05.
				outTime = "00:00:00";
				if(tmpTime>0)
	    		{
	    			if(tmpTime>=60*60)
	    			{
	    				
	    				tmpTime2 = tmpTime / (60*60);
	    				if(tmpTime2>9){
	    					TimeNumToStr = tmpTime2+":";
	    				}else{
	    					TimeNumToStr = "0"+tmpTime2+":";
	    				}
	    				tmpTime2=tmpTime%(60*60);
	    				if(tmpTime2>=60)
	    				{
	    					tmpTime2/=60;
	    					if(tmpTime2>9){
	    						TimeNumToStr+=tmpTime2+":";
	    	    			}else{
	    	    				TimeNumToStr+="0"+tmpTime2+":";
	    	    			}
	    				}else{
	    					TimeNumToStr+="00:";
	    				}
	    				
	    				tmpTime2 = tmpTime % 60;
	    				if(tmpTime2>0){
	    					if(tmpTime2>9){
	    						TimeNumToStr += tmpTime2;
	    	    			}else{
	    	    				TimeNumToStr += "0" + tmpTime2;
	    	    			}
	    				}else{
	    					TimeNumToStr+="00";
	    				}
	    				outTime = TimeNumToStr;
	    			}
	    			else
	    			{
	    				if(tmpTime>=60)
	    				{
	    					tmpTime2 = tmpTime / 60;
	    					if(tmpTime2>9){
	    						TimeNumToStr = "00:"+tmpTime2+":";
	    	    			}else{
	    	    				TimeNumToStr = "00"+":0"+tmpTime2+":";
	    	    			}
	    				}else{
	    					TimeNumToStr = "00:00:";
	    				}
	    				
	    				tmpTime2 = tmpTime % 60;
	    				if(tmpTime2>0){
	    					if(tmpTime2>9){
	    						TimeNumToStr += tmpTime2;
	    	    			}else{
	    	    				TimeNumToStr += "0" + tmpTime2;
	    	    			}
	    				}else{
	    					TimeNumToStr+="00";
	    				}
	    				outTime = TimeNumToStr;
	    			}
	    		}
			}
			//否则 00:00
			else
			{
				// Here the seconds are appended only when non-zero: 125 gives 00:02:05, 120 gives
				// 00:02 and 7200 gives 02:00.
				outTime = "00:00";
				
				if(tmpTime>0)
				{
					if(tmpTime>=60*60)
					{
						if(tmpTime/(60*60)>9){
							TimeNumToStr = tmpTime/(60*60)+":";
						}else{
							TimeNumToStr = "0"+(tmpTime/(60*60))+":";
						}
						FileLogger.writeLog("wjy TimeNumToStr = " + TimeNumToStr+"tmpTime = "+tmpTime);
						// tmpTime is reduced in place here, so the minute and second steps below
						// work on the remainder within the hour.
						tmpTime = tmpTime%(60*60);
						FileLogger.writeLog("wjy ---1--- tmpTime = " + tmpTime);
						if(tmpTime>=60)
						{
							tmpTime2 = tmpTime /60;
							FileLogger.writeLog("wjy ---2--- tmpTime = " + tmpTime+"tmpTime2 = "+tmpTime2);
							if(tmpTime2>9){
								TimeNumToStr += tmpTime2;
							}else{
								TimeNumToStr += "0" + tmpTime2;
							}
						}else{
							TimeNumToStr += "00";
						}
						FileLogger.writeLog("wjy---3--- TimeNumToStr = " + TimeNumToStr);
						tmpTime = tmpTime % 60;
						if(tmpTime>0){
							if(tmpTime>9){
								TimeNumToStr += ":"+tmpTime;
							}else{
								TimeNumToStr += ":0"+tmpTime;
							}
						}
						outTime =TimeNumToStr;
					}else {
						if(tmpTime>=60)
						{
							tmpTime2 = tmpTime / 60;
							if(tmpTime2>9){
								TimeNumToStr = "00:" + tmpTime2;
							}else{
								TimeNumToStr = "00:" + "0" + tmpTime2;
							}
						}else{
							TimeNumToStr = "00:00";
						}
						
						tmpTime2 = tmpTime % 60;
						
						if(tmpTime2>0){
							if(tmpTime2>9){
								TimeNumToStr += ":"+tmpTime2;
							}else{
								TimeNumToStr += ":0" + tmpTime2;
							}
						}
						outTime = TimeNumToStr;		
					}
				}
			}
		return outTime;
	}
    
    //把秒数时间格式化为显示用的日期和时间
  	public static String formatMessageTime(long timeNumber){
  		Date date = null;
  		String tmpstr = "";
  		String ptime;
  		FileLogger.writeLog("wjy num = " + timeNumber);
  		// timeTemp keeps the raw seconds, narrowed to int, for the clock text. The date and the
  		// day comparison use the value moved back 28800 seconds (8 hours) and converted to
  		// milliseconds.
  		int timeTemp = (int)(timeNumber);
  		FileLogger.writeLog("wjy timeTemp = " + timeTemp);
  		timeNumber = (timeNumber-8*60*60)*1000L;
  		try
  		{
  			
  			FileLogger.writeLog("wjy ---1--  num = " + timeNumber);
  			date = new Date(timeNumber);
  			// Both instants become whole-day counts since the epoch through integer division, so
  			// dayOffset is 0 for the same day and 1 for the next. Any other value, past days
  			// included, uses the month-day form. Now on day 19000 and the shifted time on day
  			// 19001 gives the 明天 prefix.
  			long curd = System.currentTimeMillis() / 1000;
  			long d    = timeNumber / 1000;
  			curd /= (60*60*24);
  			d    /= (60*60*24);
  			int dayOffset = (int)(d-curd);
  			
  			
  			
  			
  			FileLogger.writeLog("wjy ---2--  type = " + dayOffset+ "d= "+d+"curd = "+curd);
  			switch (dayOffset)
  			{
  				
  			case 0:
  				tmpstr = "";
  				tmpstr += formatTime(timeTemp,false);
  				ptime = tmpstr;
  				break;
  			case 1:
  				tmpstr = "明天";
  				tmpstr += formatTime(timeTemp,false);
  				ptime = tmpstr;
  				break;
  			default:

      			// SimpleDateFormat uses the device's default time zone and locale, and the pattern
      			// gives the month and day without padding, such as 3月5日, followed by the clock
      			// text.
      			SimpleDateFormat sfmt = new SimpleDateFormat("M月d日");
      			ptime = sfmt.format(date);
      			ptime += formatTime(timeTemp,false);
      			break;
  			}
  		}
  		catch (Exception e)
  		{
  			// Any failure falls back to the clock text alone, with no date prefix.
  			AppLog.log("Exception err in timechange " + e.toString());
  			ptime = formatTime(timeTemp,false);
  		}

  		return ptime;
  	}

    /**
     * 读取输入流为String
     */
    public static String readStreamAsString(InputStream in){
        // Reads 1024-byte chunks until read returns -1. An exception stops the loop, but the bytes
        // received so far are still decoded. The stream is not closed here; the caller keeps
        // ownership.
        ByteArrayOutputStream bo = new ByteArrayOutputStream();
        byte[] buf = new byte[1024];
        try {
            while(true){
                int len = in.read(buf, 0, 1024);
                if(len == -1)break;
                bo.write(buf, 0, len);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception err1){

        }
        byte[] result  = bo.toByteArray();
        try {
            // The bytes are decoded as gb2312 whatever the source encoding is; null comes back
            // only if that charset is missing.
            return new String(result, "gb2312");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return null;
    }
    
    /**
     * 以GET方式访问指定URL 并且获取返回字符串
     */
    public static String httpGetString(String url){
		HttpClient client = null;
		try {
			// Connect and socket read timeouts are both 10 seconds; a non-200 status aborts the
			// request and returns null, and every exception is logged and mapped to null.
			HttpParams hp = new BasicHttpParams();
			HttpConnectionParams.setConnectionTimeout(hp, 10000);
			HttpConnectionParams.setSoTimeout(hp, 10000);
			HttpGet request = new HttpGet(url);
			client = new DefaultHttpClient(hp);
			HttpResponse httpResponse = client.execute(request);
			if (HttpStatus.SC_OK == httpResponse.getStatusLine().getStatusCode()) {
				
			}else{
		        request.abort();
		        return null;
		    }
			
			HttpEntity entity = httpResponse.getEntity();
			// GB2312 is only the fallback; EntityUtils uses the charset from the response's
			// Content-Type when one is given.
			String strResult = EntityUtils.toString(entity, "GB2312");
			return strResult;
		} catch (Exception e) {
			AppLog.log("err in getInfo :" + e.toString());
			return null;
		} finally {
			// A new client is built on each call, and shutting down its connection manager here on
			// every path, including the early return, releases its connections.
			if (client != null) client.getConnectionManager().shutdown();
		}
	}

    /**
     * 获取图片资源
     * @return 如果图片不存在则返回null
     */
    public static Bitmap loadBitmapById(Resources res, int pic){
        Bitmap bitmap = null;
        InputStream in = null;
        try {
            BitmapFactory.Options bo = new BitmapFactory.Options();
            // RGB_565 stores two bytes per pixel and has no alpha, so any transparency in the
            // resource is lost.
            bo.inPreferredConfig = Bitmap.Config.RGB_565;
            bo.inPurgeable = true; // 同时设置才会有效
            bo.inInputShareable = true; // 当系统内存不够时候图片自动被回收
            in = res.openRawResource(pic);
            // decodeStream returns null for data it cannot decode, and an unknown id throws
            // Resources.NotFoundException, caught below; either way the caller gets null.
            bitmap = BitmapFactory.decodeStream(in, null, bo);
        } catch (Exception err1) {
            AppLog.log("CreateBitmapById err:" + err1.toString());
        } finally {
            // Runs even when openRawResource failed and in is still null, which closeQuietly
            // allows.
            closeQuietly(in);
        }
        return bitmap;
    }

    /**
     * Close helper for finally blocks: null is ignored and an IOException from close is discarded,
     * but runtime exceptions still propagate.
     */
    public static void closeQuietly(Closeable is) {
        if (is == null) return;
        try {
            is.close();
        } catch (IOException e) {
        }
    }

    /**
     * Whatever the arguments, the same drawable resource is loaded and returned resized to exactly
     * width by height.
     */
    public static Bitmap loadScaledBitmap(Resources res, int width, int height){
        Bitmap bitmap = null;
        Bitmap tmpbitmap = null;
        InputStream is = null;
        try {
            is = res.openRawResource(R.drawable.packitem);
            BitmapFactory.Options bo = new BitmapFactory.Options();
            bo.inPreferredConfig = Bitmap.Config.RGB_565;
            bo.inPurgeable = true; // 同时设置才会有效
            bo.inInputShareable = true; // 当系统内存不够时候图片自动被回收
            bo.inJustDecodeBounds = false;
            bo.outHeight = height;
            bo.outWidth = width;

            tmpbitmap = BitmapFactory.decodeStream(is, null, bo);
            // With filter false the scaling uses nearest-neighbour sampling. createScaledBitmap
            // can return the source itself when the size already matches, so the source is
            // recycled only when it is a different object. A null decode makes this throw, and the
            // catch returns null.
            bitmap = Bitmap.createScaledBitmap(tmpbitmap, width, height, false);
            if(tmpbitmap != null && tmpbitmap != bitmap && !tmpbitmap.isRecycled()){
                tmpbitmap.recycle();
                tmpbitmap = null;
            }
            is.close();
            if(bitmap == null) AppLog.log("CreateBitmapById1 err tmpbitmap is null");
        } catch (Exception err1) {
            AppLog.log("CreateBitmapById " + " err:" + err1.toString());
        } finally {
            closeQuietly(is);
        }
        return bitmap;
    }
    
    /**
	 * 获取充值管理对象
	 */
	public static SmsPayManager getShopManager() {
		// The getInstance() result is discarded, so it is called only for its side effect. The
		// shop client is then created on the first call and kept in the static
		// GameConfig.shopClient, so later calls return that same object.
		SmsPayManager.getInstance();
		if (null == GameConfig.shopClient) {
			GameConfig.shopClient = new ShopSmsPayManager();
		}
		return GameConfig.shopClient;
	}
}

/*
 * Builds, signs, encrypts and sends an order request. payOrder reads order fields from details and
 * forms a request ID from the current time plus CommonUtil.getRandomNum(6). It signs a
 * "$"-separated string of those fields with keyCode via lower-case hex MD5 and puts the fields and
 * signature into JSON. It then encrypts that JSON with Des3Util using keyCode2, posts the hex text
 * through HttpPost and returns the response decoded as UTF-8.
 */
package com.talromex.app.mobile.http;

import android.util.Log;

import com.talromex.app.mobile.crypt.Des3Util;
import com.talromex.app.mobile.crypt.MD5;
import com.talromex.app.mobile.time.CurrentDateTime;
import com.talromex.app.mobile.util.CommonUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class ServiceBean {
    public static String payOrder(String keyCode, String keyCode2, String url, JSONObject details) {
        String retStr = "";
        // The same time value goes into the request ID, the signed text and requestDate, so all
        // three agree.
        String time = CurrentDateTime.getDateTimeOfInt();
        String requestID = time + CommonUtil.getRandomNum(6);
        String spid = "";
        String appid = "";
        String imsi = "";
        String mobileid = "";
        String productid = "";
        int cash = 0;

        // getString or getInt throws at the first missing key; fields read before it keep their
        // values, later ones stay "" or 0, and the request is still built and sent.
        try {
            spid = details.getString("spid");
            appid = details.getString("appid");
            imsi = details.getString("imsi");
            mobileid = details.getString("mobileid");
            productid = details.getString("productid");
            cash = details.getInt("cash");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        JSONObject userdata = new JSONObject();

        // The field order and each leading "$" are part of the signed text, so changing either
        // changes every signature.
        StringBuffer clearString = new StringBuffer();// 明文
        clearString.append("$").append("1.0");
        clearString.append("$").append(requestID);
        clearString.append("$").append(spid);
        clearString.append("$").append(appid);
        clearString.append("$").append(imsi);
        clearString.append("$").append(mobileid);
        clearString.append("$").append(productid);
        // cash is appended as a decimal integer, e.g. 100 gives "$100".
        clearString.append("$").append(cash);
        clearString.append("$").append(time);
        // keyCode enters only the signed text and is never put into the JSON.
        clearString.append("$").append(keyCode);

        // getHexMD5 returns null on failure, and this call sits outside any try, so it would
        // throw; otherwise the sign is 32 lower-case hex characters.
        String cipherText = MD5.getHexMD5(clearString.toString())
                .toLowerCase();// 签名

        JSONObject object = new JSONObject();
        try {
            object.put("version", "1.0");
            object.put("requestid", requestID);
            // The key is sent exactly as spelled here; renaming it changes the request.
            object.put("requsettype", 1);
            object.put("spid", spid);
            object.put("appid", appid);
            object.put("imsi", imsi);
            object.put("mobileid", mobileid);
            object.put("productid", productid);
            object.put("cash", cash);
            // userdata is always an empty object.
            object.put("userdata", userdata);
            object.put("requestDate", time);
            object.put("sign", cipherText);
            // 请求报文串
            String reqSrting = object.toString();
            System.out.println("请求JSON串：" + reqSrting);
            // 对加密请求
            String encryReqStr = Des3Util.encode(reqSrting, keyCode2);
            System.out.println("加密密文：" + cipherText);
            System.out.println("body:" + encryReqStr);
            // 发送订购请求
            byte[] responBytes = HttpPost.postContent(encryReqStr, url);

            // Any exception from encoding or posting skips this line, so the method returns "".
            retStr = new String(responBytes, "UTF-8");

        } catch (Exception e1) {
            e1.printStackTrace();
        }
        // Logged even when the result is empty.
        Log.i("ServiceBean.payOrder.RESP", retStr);
        return retStr;
    }
}

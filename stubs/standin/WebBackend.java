// Stand-in: the game maker's HTTP back end (README O3-O9) on loopback, routed by path so that it also
// serves proxied requests (absolute-URI request lines, http.proxyHost/http.proxyPort): jade task XML,
// feedback, trial register (guest accounts, DES-hex reply as com.aldenia.crypto.CipherUtils reads it),
// mobile modify, check-code register, the day-match list XML, and the pay platform (answers unpaid).
// Accounts come from Accounts. Not part of the client.
package standin;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLEncoder;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import com.aldenia.crypto.CipherUtils;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.talromex.app.mobile.crypt.Des3Util;
import com.talromex.app.mobile.crypt.DescryptHelper;
import com.talromex.app.mobile.crypt.EnCodeHelper;
import com.talromex.app.mobile.crypt.MD5;

import net.cyberix.pk.util.Codec;

import org.json.JSONException;
import org.json.JSONObject;

public class WebBackend {
    static final Charset GBK = Charset.forName("GBK");
    /** Jade tasks: id, the texts before and after "<prize>个翡翠" (DeskMessageHandler.handleJadeTasks), prize count, prize flag (1 = reward tip). */
    static final Object[][] TASKS = {
            {1L, "本局打出一个炸弹可获得", ",赶快出手吧", 2, 1L},
            {2L, "本局以地主身份获胜可获得", ",加油", 1, 1L},
            {3L, "本局打出一个顺子可获得", ",试试看", 1, 0L},
    };

    /** Feedback texts received, in order. */
    public final List<String> feedback = new ArrayList<String>();
    public Random random = new Random();
    /** Apps of the pay platform: 3DES secret (24 bytes) -> sign key; whoever runs the stand-in adds them (none by default). */
    public final Map<String, String> payApps = new HashMap<String, String>();
    /** Orders the pay platform gave out: orderid -> the payorder request. */
    private final Map<String, JSONObject> payOrders = new HashMap<String, JSONObject>();

    private final int port;
    private HttpServer server;
    private int guests;

    public WebBackend(int port) {
        this.port = port;
    }

    public int start() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange ex) throws IOException {
                try {
                    String path = ex.getRequestURI().getPath();
                    byte[] body = path.contains("/mobilepay/") ? pay(ex, path) : route(path, form(ex));
                    ex.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
                    if (body != null) {
                        OutputStream out = ex.getResponseBody();
                        out.write(body);
                        out.close();
                    }
                } finally {
                    ex.close();
                }
            }
        });
        server.start();
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /** The URL the hall server puts into its 869 reply. */
    public String matchListUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/datax_lzddz.xml";
    }

    private static Map<String, String> form(HttpExchange ex) throws IOException {
        InputStream in = ex.getRequestBody();
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        byte[] b = new byte[4096];
        for (int n; (n = in.read(b)) > 0; ) {
            buf.write(b, 0, n);
        }
        Map<String, String> map = new HashMap<String, String>();
        for (String kv : buf.toString("ISO-8859-1").split("&")) {
            int i = kv.indexOf('=');
            if (i > 0) {
                map.put(kv.substring(0, i), URLDecoder.decode(kv.substring(i + 1), "UTF-8"));
            }
        }
        return map;
    }

    private static String get(Map<String, String> p, String k) {
        String v = p.get(k);
        return v == null ? "" : v;
    }

    private byte[] route(String path, Map<String, String> p) {
        if (path.endsWith("/jadetask.xml")) {
            StringBuilder sb = new StringBuilder("<tasks>");
            for (Object[] t : TASKS) {
                sb.append("<task id=\"").append(t[0]).append("\" desc1=\"").append(t[1]).append("\" desc2=\"")
                        .append(t[2]).append("\" prizenum=\"").append(t[3]).append("\" prizeflag=\"").append(t[4])
                        .append("\"/>");
            }
            return text(sb.append("</tasks>").toString());
        }
        if (path.endsWith("/datax_lzddz.xml")) {
            return MatchServer.matchListBytes();
        }
        if (path.endsWith("/feedback/feedback.php")) {
            return text(feedback(p));
        }
        if (path.endsWith("/reg/senduser_new.php")) {
            return text(trialRegister(p));
        }
        if (path.endsWith("/reg/mobile_modify_recv_android.php")) {
            Accounts.Account a = Accounts.get(get(p, "uname"));
            if (a == null || !Accounts.same(a.pwdHash, Accounts.hash(get(p, "pwd")))) {
                return text("0?用户名或密码错误");
            }
            a.mobile = get(p, "newdata");
            return text("3?修改成功,新手机号" + a.mobile);
        }
        if (path.endsWith("/reg/mobile_zmreg.php")) {
            return text(checkCodeRegister(p));
        }
        return null;
    }

    /** The pay platform: bodies are 3DES-hex under the secret of one of payApps and signed md5("$field..." + "$" + key). */
    private byte[] pay(HttpExchange ex, String path) throws IOException {
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        InputStream in = ex.getRequestBody();
        for (int b; (b = in.read()) >= 0; ) {
            buf.write(b);
        }
        for (Map.Entry<String, String> app : payApps.entrySet()) {
            try {
                JSONObject q = new JSONObject(Des3Util.decode(buf.toString("ISO-8859-1"), app.getKey()));
                if (path.endsWith("/payorder.do")) {
                    return payOrder(q, app.getKey(), app.getValue(), ex.getRequestURI(), ex.getRequestHeaders().getFirst("Host"));
                }
                if (path.endsWith("/smscode.do")) { // one byte: 0 = a new code was sent for the order, 1 = none
                    return new byte[] {(byte) (payOrders.containsKey(q.optString("orderid")) ? 0 : 1)};
                }
                if (path.endsWith("/payprovide.do")) {
                    return payProvide(q, app.getValue());
                }
            } catch (Exception e) {
                // not under this app's secret
            }
        }
        if (path.endsWith("/smscode.do")) {
            return new byte[] {1};
        }
        return path.endsWith(".do") ? answer("101", "请求无法解密", "支付请求无效") : null;
    }

    private static boolean signed(JSONObject q, String key, String... fields) {
        StringBuilder sb = new StringBuilder();
        for (String f : fields) {
            sb.append('$').append(q.optString(f));
        }
        return MD5.getHexMD5(sb.append('$').append(key).toString()).equalsIgnoreCase(q.optString("sign"));
    }

    /** payorder: gives out an order for the product and cash asked, with the para the pay pages need. */
    private byte[] payOrder(JSONObject q, String secret, String key, URI uri, String host) throws JSONException, IOException {
        if (!signed(q, key, "version", "requestid", "spid", "appid", "imsi", "mobileid", "productid", "cash", "requestDate")) {
            return answer("102", "签名错误", "");
        }
        String orderid = "MP" + q.getString("requestid");
        payOrders.put(orderid, q);
        String base = (uri.isAbsolute() ? uri.getScheme() + "://" + uri.getRawAuthority() : "http://" + host)
                + uri.getPath().substring(0, uri.getPath().lastIndexOf('/'));
        JSONObject para = new JSONObject().put("fee", q.getInt("cash")).put("productId", q.getString("productid"))
                .put("payprovideURL", base + "/payprovide.do").put("smscodeURL", base + "/smscode.do")
                .put("sms_servicecode", "106580").put("smscontentkey", secret).put("secretkey", secret).put("signcode", key);
        return new JSONObject().put("orderid", orderid).put("requestid", q.getString("requestid"))
                .put("para", URLEncoder.encode(para.toString(), "UTF-8")).toString().getBytes("UTF-8");
    }

    /** payprovide: never pays; the tip tells of the order received. */
    private byte[] payProvide(JSONObject q, String key) throws JSONException, IOException {
        if (!signed(q, key, "version", "requestid", "orderid", "imsi", "productid", "cash", "requestDate", "imgcode", "authcode")) {
            return answer("102", "签名错误", "支付请求无效");
        }
        JSONObject order = payOrders.get(q.optString("orderid"));
        if (order == null || !order.optString("requestid").equals(q.optString("requestid"))
                || !order.optString("productid").equals(q.optString("productid")) || order.optInt("cash") != q.optInt("cash")) {
            return answer("103", "订单不存在", "订单不存在或与请求不符");
        }
        return answer("110", "未扣费", "未扣费：订单" + q.getString("orderid") + "（" + q.getString("productid") + "，"
                + q.getInt("cash") / 100.0 + "元）未支付");
    }

    private static byte[] answer(String result, String errormsg, String tips) throws IOException {
        try {
            return new JSONObject().put("result", result).put("errormsg", errormsg).put("tips", tips).put("cash", 0)
                    .toString().getBytes("UTF-8");
        } catch (JSONException e) {
            throw new IOException(e);
        }
    }

    private static byte[] text(String s) {
        return s.getBytes(GBK);
    }

    /** "1" when the signature md5(game + uid + cont + key) holds and there is content, else "0?reason". */
    private String feedback(Map<String, String> p) {
        String cont = get(p, "cont");
        String sign = Codec.encrypt(get(p, "game") + get(p, "uid") + cont + "<feedback-sign-key>");
        if (!sign.equalsIgnoreCase(get(p, "msg"))) {
            return "0?签名错误";
        }
        if (cont.trim().length() == 0) {
            return "0?反馈内容不能为空";
        }
        synchronized (feedback) {
            feedback.add(cont);
        }
        return "1";
    }

    /** A new guest account per request: "1|hex(DES(uid))|hex(DES(pwd))" under CipherUtils.key. */
    private String trialRegister(Map<String, String> p) {
        String sign = Codec.encode(get(p, "game") + "00" + get(p, "num") + "YOUR_REGISTER_SALT");
        if (!sign.equalsIgnoreCase(get(p, "mstr"))) {
            return "0|校验失败";
        }
        String user;
        synchronized (this) {
            do {
                user = "g" + (1000001 + guests++);
            } while (Accounts.get(user) != null);
        }
        String pwd = String.valueOf(100000 + random.nextInt(900000));
        Accounts.add(user, pwd, "游客" + user.substring(1), 2000L);
        return "1|" + encrypt(user) + "|" + encrypt(pwd);
    }

    private static String encrypt(String s) {
        try {
            return EnCodeHelper.byte2hex(DescryptHelper.crypt(s.getBytes("UTF-8"), CipherUtils.key));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Check-code register: 2 = bad user fields, 3 = bad check code, 1|msg = account made. */
    private String checkCodeRegister(Map<String, String> p) {
        String user;
        String nick;
        String pwd;
        try {
            user = decrypt(get(p, "userid"));
            nick = decrypt(get(p, "username"));
            pwd = decrypt(get(p, "userpwd"));
        } catch (Exception e) {
            return "2|用户信息不合法";
        }
        if (user.length() == 0 || nick.length() == 0 || pwd.length() < 6 || Accounts.get(user) != null) {
            return "2|用户信息不合法";
        }
        if (!get(p, "code").matches("\\d{4,6}") || !get(p, "tel").matches("1\\d{10}")) {
            return "3|验证码填写不正确";
        }
        Accounts.add(user, pwd, nick, 2000L);
        return "1|注册成功,请用新账号登录";
    }

    private static String decrypt(String hex) throws Exception {
        return new String(DescryptHelper.decrypt(EnCodeHelper.hex2byte(hex), "CHANGEME"), "UTF-8");
    }
}

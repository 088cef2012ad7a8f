/*
 * Stand-in for the app's backend, which can't be had: the two ASMX web services
 * /childService.asmx and /TgeServerInterface.asmx (SOAP 1.1, namespace http://tempuri.org/) and the
 * LeYu sign-in page /action/devapi/login.jsp (a plain stand-in). One small loopback HTTP server on
 * the plain JDK; users, uploads and reports are kept in memory only. Uploaded avatars are served
 * back from /img/<userId>.
 * Start: java -cp <test classes> stub.server.BackendServer [port]   (0 or none = any free port)
 */
package stub.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.StringReader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;

public class BackendServer {

    /** What GetNewAndroidVersion answers; tests may set these. An empty url means this server's root. */
    public static String version = System.getProperty("stub.server.version", "1.0.0");
    public static String versionDescribe = System.getProperty("stub.server.versionDescribe", "新版本");
    public static String versionUrl = System.getProperty("stub.server.versionUrl", "");
    /** What GetPushSwitch answers. */
    public static boolean pushSwitch = true;

    private static final Map<String, Map<String, String>> USERS = new LinkedHashMap<>();
    private static final List<Map<String, String>> ACTIVITIES = new ArrayList<>();
    private static final List<Map<String, String>> SLEEPS = new ArrayList<>();
    private static final List<String> PROBLEMS = new ArrayList<>();
    private static final Map<String, String> SMS_CODES = new HashMap<>();
    private static final Set<String> VERIFIED_PHONES = new HashSet<>();
    private static final Map<String, byte[]> IMAGES = new HashMap<>();
    private static final Map<String, Integer> LEYU_UIDS = new HashMap<>();
    private static final SecureRandom RANDOM = new SecureRandom();
    private static int nextUserId = 1001;

    /** Methods of TgeServerInterface.asmx; every other method is on childService.asmx. */
    private static final Set<String> TGE_METHODS = new HashSet<>(Arrays.asList("GetChildActiveByDate",
            "GetSleepTimeByType", "CheckIsBdUser", "BindBDUid", "GetLeYuAppSecretInfo", "BindLyUid"));
    /** The User record's tags, in the order they are sent; Email is the login name. */
    private static final String[] USER_TAGS = { "UserID", "Email", "NickName", "Gold", "Integral", "Gender",
            "Height", "Weight", "Birthday", "GradeId", "SportFrequency", "HowMuchCalorie", "UserRank",
            "FoodCalories", "BaiDuId", "LyId", "JdId", "DevID", "MacID", "ImgUrl" };

    /**
     * Growth reference (approximate medians, urban children), ages 5 to 18: boys' height median (cm),
     * height SD, weight median (kg), then the same three for girls. Rural (city other than 1) scales
     * heights by RURAL_H and weights by RURAL_W.
     */
    private static final double[][] REF = {
            { 110.0, 4.7, 18.3, 109.4, 4.7, 18.2 }, { 116.0, 5.0, 20.5, 115.1, 5.0, 20.2 },
            { 121.7, 5.2, 22.9, 120.8, 5.3, 22.4 }, { 127.3, 5.5, 25.4, 126.6, 5.6, 25.0 },
            { 132.6, 5.8, 28.1, 132.5, 6.0, 28.2 }, { 137.8, 6.1, 31.2, 138.6, 6.3, 31.9 },
            { 143.1, 6.5, 35.6, 144.8, 6.6, 36.0 }, { 149.1, 7.1, 40.5, 151.2, 6.8, 41.0 },
            { 156.0, 7.6, 45.8, 156.4, 6.6, 45.8 }, { 163.2, 7.6, 51.0, 159.8, 6.4, 49.4 },
            { 169.0, 7.3, 56.0, 161.7, 6.3, 52.0 }, { 172.9, 7.1, 60.0, 162.5, 6.3, 53.5 },
            { 175.2, 7.0, 63.0, 162.9, 6.3, 54.5 }, { 176.1, 7.0, 65.0, 163.1, 6.3, 55.0 } };
    private static final double RURAL_H = 0.98, RURAL_W = 0.95;

    public static HttpServer start(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", BackendServer::handle);
        server.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        HttpServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("Backend stand-in on http://127.0.0.1:" + server.getAddress().getPort());
    }

    // ---- state for tests ---------------------------------------------------------------------

    /** Users by UserID; each holds its record tags plus LoginName and Password. */
    public static Map<String, Map<String, String>> users() {
        return USERS;
    }

    /** Sport records from IOSUpload and sleep items from SaveSleep, one map each. */
    public static List<Map<String, String>> activities() {
        return ACTIVITIES;
    }

    public static List<Map<String, String>> sleeps() {
        return SLEEPS;
    }

    /** Crash reports from GetProblems. */
    public static List<String> problems() {
        return PROBLEMS;
    }

    /** The code last sent by SMS to a phone and not yet used, or null. */
    public static synchronized String smsCode(String phone) {
        return SMS_CODES.get(phone);
    }

    public static synchronized void reset() {
        USERS.clear(); ACTIVITIES.clear(); SLEEPS.clear(); PROBLEMS.clear(); SMS_CODES.clear();
        VERIFIED_PHONES.clear(); IMAGES.clear(); LEYU_UIDS.clear();
        nextUserId = 1001;
    }

    // ---- HTTP --------------------------------------------------------------------------------

    private static void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        String host = ex.getRequestHeaders().getFirst("Host");
        host = "http://" + (host != null ? host : "127.0.0.1:" + ex.getLocalAddress().getPort());
        try {
            if (path.endsWith(".asmx") && ex.getRequestMethod().equals("POST")) {
                soap(ex, path, host);
            } else if (path.equals("/action/devapi/login.jsp")) {
                leyuLogin(ex);
            } else if (path.startsWith("/img/") && IMAGES.containsKey(path.substring(5))) {
                byte[] img = IMAGES.get(path.substring(5));
                send(ex, 200, img[0] == (byte) 0x89 ? "image/png" : img[0] == (byte) 0xFF ? "image/jpeg"
                        : "application/octet-stream", img);
            } else {
                send(ex, 404, "text/plain", "Not found".getBytes(StandardCharsets.UTF_8));
            }
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "text/xml; charset=utf-8", envelope("<soap:Fault><faultcode>soap:Server</faultcode>"
                    + "<faultstring>" + esc(String.valueOf(e)) + "</faultstring></soap:Fault>"));
        } finally {
            ex.close();
        }
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(body);
        }
    }

    private static byte[] envelope(String body) {
        return ("<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope"
                + " xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\"><soap:Body>" + body
                + "</soap:Body></soap:Envelope>").getBytes(StandardCharsets.UTF_8);
    }

    /** Reads Envelope/Body/<Method> and its children by local name, and answers Method's result text. */
    private static void soap(HttpExchange ex, String path, String host) throws Exception {
        Element body = null;
        try (InputStream in = ex.getRequestBody()) {
            Document doc = parse(new InputSource(in));
            for (Node n = doc.getDocumentElement().getFirstChild(); n != null; n = n.getNextSibling()) {
                if (n instanceof Element && "Body".equals(name(n))) {
                    body = (Element) n;
                }
            }
        }
        Element call = body == null ? null : firstElement(body);
        if (call == null) {
            throw new IllegalArgumentException("No method in the SOAP body");
        }
        // The method is taken from the body element's local name alone; the SOAPAction header and
        // the element's namespace are never checked, whereas an ASMX service routes SOAP 1.1 calls
        // by the SOAPAction header and expects the method and parameter elements in the service
        // namespace.
        String method = name(call);
        if (TGE_METHODS.contains(method) != path.endsWith("/TgeServerInterface.asmx")) {
            throw new IllegalArgumentException(method + " is not a method of " + path);
        }
        Map<String, String> p = new HashMap<>();
        for (Node n = call.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element) {
                p.put(name(n), n.getTextContent().trim());
            }
        }
        String result;
        synchronized (BackendServer.class) {
            result = call(method, p, host);
        }
        send(ex, 200, "text/xml; charset=utf-8", envelope("<" + method + "Response xmlns=\"http://tempuri.org/\"><"
                + method + "Result>" + esc(result) + "</" + method + "Result></" + method + "Response>"));
    }

    /** The LeYu sign-in: any non-empty name and password is a user; the uid stays the same per name. */
    private static void leyuLogin(HttpExchange ex) throws IOException {
        Map<String, String> q = new HashMap<>();
        String query = ex.getRequestURI().getRawQuery();
        for (String pair : (query == null ? "" : query).split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                q.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        String name = q.getOrDefault("name", "").trim();
        if (name.isEmpty() || q.getOrDefault("password", "").isEmpty()) {
            send(ex, 401, "text/plain", "Login failed".getBytes(StandardCharsets.UTF_8));
            return;
        }
        int uid;
        synchronized (BackendServer.class) {
            uid = LEYU_UIDS.computeIfAbsent(name, k -> 10001 + LEYU_UIDS.size());
        }
        String json = "{\"uid\":" + uid + ",\"uname\":\"" + jsonEsc(name) + "\",\"username\":\"" + jsonEsc(name)
                + "\",\"uheadpic\":\"\",\"utype\":1,\"usex\":1,\"access_token\":\"" + token() + "\"}";
        send(ex, 200, "application/json; charset=utf-8", json.getBytes(StandardCharsets.UTF_8));
    }

    // ---- methods -----------------------------------------------------------------------------

    /** The decoded <MethodResult> text for one call; the shapes are the ones the app's parsers read. */
    private static String call(String method, Map<String, String> p, String host) throws Exception {
        Map<String, String> u;
        Map<String, String> x;
        switch (method) {
        case "UserLoginNew":
            u = byField("LoginName", p.get("email"));
            return u != null && u.get("Password").equals(p.get("password")) ? userXml(u, host)
                    : "<Error>用户名或密码错误</Error>";
        case "ForgetPwd":
            u = byField("LoginName", p.get("loginName"));
            if (u == null) {
                return "<IsOk>用户不存在</IsOk>";
            }
            u.put("Password", code());
            System.out.println("SMS to " + u.get("LoginName") + ": new password " + u.get("Password"));
            return "true";
        case "UserRegister":
        case "MobileRegUser":
            x = fields(p.get("userXml"));
            String login = x == null ? "" : x.getOrDefault("LoginName", "");
            if (login.isEmpty() || x.getOrDefault("Password", "").isEmpty()) {
                return "<Error>用户名和密码不能为空</Error>";
            } else if (byField("LoginName", login) != null) {
                return "<Error>用户名已存在</Error>";
            } else if (method.equals("MobileRegUser") && !VERIFIED_PHONES.remove(login)) {
                return "<Error>手机号未验证</Error>";
            }
            u = new LinkedHashMap<>();
            u.put("UserID", String.valueOf(nextUserId++));
            for (String tag : Arrays.copyOfRange(USER_TAGS, 2, USER_TAGS.length)) {
                u.put(tag, tag.matches("Gold|Integral|SportFrequency|UserRank|FoodCalories") ? "0" : "");
            }
            u.put("HowMuchCalorie", "300");
            u.put("LoginName", login);
            u.put("Password", x.get("Password"));
            edit(u, x);
            USERS.put(u.get("UserID"), u);
            saveImage(u, p.get("img"));
            return userXml(u, host);
        case "MobileCertCode":
            String phone = p.getOrDefault("phone", "");
            if (!phone.matches("1\\d{10}")) {
                return "10004";
            } else if (!p.containsKey("code")) {
                if (byField("LoginName", phone) != null) {
                    return "10001";
                }
                SMS_CODES.put(phone, code());
                System.out.println("SMS to " + phone + ": " + SMS_CODES.get(phone));
                return "1";
            } else if (!SMS_CODES.containsKey(phone)) {
                return "10007";
            } else if (!SMS_CODES.get(phone).equals(p.get("code"))) {
                return "10006";
            }
            SMS_CODES.remove(phone);
            VERIFIED_PHONES.add(phone);
            return "0";
        case "CheckReg":
            String str = p.getOrDefault("str", "");
            return str.isEmpty() ? "<IsOk>用户名不能为空</IsOk>"
                    : byField("LoginName", str) == null ? "true" : "<IsOk>该用户名已被注册</IsOk>";
        case "EditPwd":
            x = fields(p.get("userXml"));
            u = x == null ? null : USERS.get(x.get("UserID"));
            if (u == null) {
                return "<IsOk>用户不存在</IsOk>";
            } else if (!u.get("Password").equals(x.get("OldPwd"))) {
                return "<IsOk>原密码错误</IsOk>";
            } else if (x.getOrDefault("NewPwd", "").isEmpty()) {
                return "<IsOk>新密码不能为空</IsOk>";
            }
            u.put("Password", x.get("NewPwd"));
            return "<IsOk>True</IsOk>";
        case "UserEdit":
            x = fields(p.get("userXml"));
            u = x == null ? null : USERS.get(x.get("UserID"));
            if (u == null) {
                return "<IsOk>用户不存在</IsOk>";
            }
            edit(u, x);
            return "<IsOk>True</IsOk>";
        case "PhotoUpload":
            u = USERS.get(p.get("UserId"));
            return u == null ? "<IsOk>用户不存在</IsOk>"
                    : saveImage(u, p.get("img")) ? "<IsOk>True</IsOk>" : "<IsOk>图片数据无效</IsOk>";
        case "GetForeCastHeight":
            return forecastHeight(p);
        case "GetForeStandWeight":
            return standWeight(p);
        case "IOSUpload":
            return uploadSport(p.get("iosDataXml"));
        case "SaveSleep":
            return String.valueOf(uploadSleep(p.get("sleepXml")));
        case "GetChildActiveByDate":
            return activeByDate(p.get("UserId"), p.get("ds"), p.get("dt"));
        case "GetSleepTimeByType":
            return sleepByType(p);
        case "GetNewAndroidVersion":
            return "<Version><NewVersion>" + esc(version) + "</NewVersion><NewVerDescribe>" + esc(versionDescribe)
                    + "</NewVerDescribe><NewVerUrl>" + esc(versionUrl.isEmpty() ? host + "/" : versionUrl)
                    + "</NewVerUrl></Version>";
        case "GetProblems":
            PROBLEMS.add(p.getOrDefault("ProDesStr", ""));
            return "true";
        case "CheckIsBdUser":
            return String.valueOf(byField("BaiDuId", p.get("BdUidt")) != null);
        case "GetBaiDuUserNew":
            u = byField("BaiDuId", p.get("BaiDuId"));
            return u != null ? userXml(u, host) : "<Error>该百度账号未绑定</Error>";
        case "BindBDUid":
            return String.valueOf(bind("BaiDuId", p.get("userId"), p.getOrDefault("BdUidt", "")));
        case "GetLeYuAppSecretInfo":
            return "{\"access_token\":\"" + token() + "\"}";
        case "BindLyUid":
            String ly = p.getOrDefault("lyUid", "");
            return String.valueOf(ly.matches("[1-9]\\d*") && bind("LyId", p.get("userId"), ly));
        case "GetPushSwitch":
            return String.valueOf(pushSwitch);
        default:
            throw new IllegalArgumentException("Unknown method " + method);
        }
    }

    /** Updates only the tags sent; UserName is the nickname and Sex the gender. */
    private static void edit(Map<String, String> u, Map<String, String> x) {
        for (Map.Entry<String, String> e : x.entrySet()) {
            String tag = e.getKey().equals("UserName") ? "NickName" : e.getKey().equals("Sex") ? "Gender" : e.getKey();
            if (!tag.matches("UserID|LoginName|Password|OldPwd|NewPwd")) {
                LocalDate day = tag.equals("Birthday") ? day(e.getValue()) : null;
                u.put(tag, day != null ? day.toString() : e.getValue());
            }
        }
    }

    private static boolean bind(String tag, String userId, String id) {
        Map<String, String> u = USERS.get(userId);
        if (u == null || id.isEmpty()) {
            return false;
        }
        for (Map<String, String> other : USERS.values()) {
            if (id.equals(other.get(tag))) {
                other.put(tag, "");
            }
        }
        u.put(tag, id);
        return true;
    }

    private static boolean saveImage(Map<String, String> u, String base64) {
        byte[] img;
        try {
            img = Base64.getMimeDecoder().decode(base64 == null ? "" : base64);
        } catch (IllegalArgumentException e) {
            return false;
        }
        if (img.length == 0) {
            return false;
        }
        IMAGES.put(u.get("UserID"), img);
        u.put("ImgUrl", "/img/" + u.get("UserID") + "?v=" + Integer.toHexString(Arrays.hashCode(img)));
        return true;
    }

    /** Compact <User> record; numeric tags are left out when they hold no number. */
    private static String userXml(Map<String, String> u, String host) {
        StringBuilder b = new StringBuilder("<User>");
        for (String tag : USER_TAGS) {
            String v = u.getOrDefault(tag.equals("Email") ? "LoginName" : tag, "");
            if (tag.equals("ImgUrl") && v.startsWith("/")) {
                v = host + v;
            }
            if (tag.matches("Gender|GradeId") && !v.matches("-?\\d+")
                    || tag.matches("Height|Weight|HowMuchCalorie") && !v.matches("-?\\d+(\\.\\d+)?")) {
                continue;
            }
            b.append('<').append(tag).append('>').append(esc(v)).append("</").append(tag).append('>');
        }
        return b.append("</User>").toString();
    }

    /** Records age:projected:median:SD from the given age to 18, projected on the child's own z-score. */
    private static String forecastHeight(Map<String, String> p) {
        int age = age(p.get("age"));
        double h = number(p.get("curH"));
        if (age < 0 || Double.isNaN(h)) {
            return "";
        }
        int col = "1".equals(p.get("gender")) ? 0 : 3;
        double f = "1".equals(p.get("city")) ? 1 : RURAL_H;
        double z = (h - REF[age - 5][col] * f) / REF[age - 5][col + 1];
        StringBuilder b = new StringBuilder();
        for (int a = age; a <= 18; a++) {
            double median = REF[a - 5][col] * f, sd = REF[a - 5][col + 1];
            b.append(a == age ? "" : "|").append(a).append(':').append(num(median + z * sd)).append(':')
                    .append(num(median)).append(':').append(sd);
        }
        return b + "$" + (z < -2 ? "身材矮小会影响孩子的自信心和运动能力*建议保证充足睡眠和均衡营养，多做跳跃运动，必要时咨询儿科医生"
                : z > 2 ? "身高明显高于同龄人，需要排除性早熟等因素*建议定期测量身高，并咨询儿科医生" : "正常");
    }

    /** standard:current:upper:lower:text, normal being within 10% of the standard weight for age. */
    private static String standWeight(Map<String, String> p) {
        int age = age(p.get("age"));
        double w = number(p.get("curW"));
        if (age < 0 || Double.isNaN(w)) {
            return "";
        }
        double standard = REF[age - 5]["1".equals(p.get("gender")) ? 2 : 5] * ("1".equals(p.get("city")) ? 1 : RURAL_W);
        double upper = Math.round(standard * 11) / 10.0, lower = Math.round(standard * 9) / 10.0;
        return Math.round(standard) + ":" + num(w) + ":" + upper + ":" + lower + ":"
                + (w < lower ? "体重过轻会影响生长发育和抵抗力**建议增加优质蛋白和主食，保证一日三餐规律"
                : w <= upper ? "正常" : "体重超标会增加心血管和代谢疾病的风险**建议少吃高糖高脂食物，每天运动一小时");
    }

    private static String uploadSport(String xml) {
        Document doc = document(xml);
        if (doc == null) {
            return "<Error>数据格式错误</Error>";
        }
        List<Map<String, String>> items = new ArrayList<>();
        for (Node n = doc.getDocumentElement().getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element) {
                Map<String, String> r = children(n);
                r.put("TypeID", ((Element) n).getAttribute("TypeID"));
                r.put("DevID", ((Element) n).getAttribute("DevID"));
                if (!USERS.containsKey(r.get("UserID"))) {
                    return "<Error>用户不存在</Error>";
                } else if (day(r.get("LogDate")) == null || Double.isNaN(number(r.get("Duration")) + number(r.get("Steps"))
                        + number(r.get("Distance")) + number(r.get("Calories")))) {
                    return "<Error>数据格式错误</Error>";
                }
                items.add(r);
            }
        }
        ACTIVITIES.addAll(items);
        return "<Error></Error>";
    }

    private static boolean uploadSleep(String xml) {
        Document doc = document(xml);
        if (doc == null || !USERS.containsKey(doc.getDocumentElement().getAttribute("UserID"))) {
            return false;
        }
        List<Map<String, String>> items = new ArrayList<>();
        for (Node n = doc.getDocumentElement().getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element) {
                Map<String, String> r = children(n);
                r.put("UserID", doc.getDocumentElement().getAttribute("UserID"));
                r.put("DevID", doc.getDocumentElement().getAttribute("DevID"));
                if (day(r.get("LogDate")) == null || Double.isNaN(number(r.get("Duration")) + number(r.get("Condition")))) {
                    return false;
                }
                items.add(r);
            }
        }
        SLEEPS.addAll(items);
        return true;
    }

    /** One <Record> per day with data: kcal, seconds, metres, steps and sleep minutes summed. */
    private static String activeByDate(String userId, String ds, String dt) {
        TreeMap<LocalDate, double[]> days = new TreeMap<>();
        for (Map<String, String> r : ACTIVITIES) {
            double[] d = dayTotals(days, r, userId, ds, dt);
            if (d != null) {
                d[0] += number(r.get("Calories"));
                d[1] += number(r.get("Duration"));
                d[2] += number(r.get("Distance"));
                d[3] += number(r.get("Steps"));
            }
        }
        for (Map<String, String> r : SLEEPS) {
            double[] d = dayTotals(days, r, userId, ds, dt);
            if (d != null) {
                d[4] += number(r.get("Duration"));
            }
        }
        StringBuilder b = new StringBuilder("<Records>");
        for (Map.Entry<LocalDate, double[]> e : days.entrySet()) {
            double[] d = e.getValue();
            b.append("<Record><date>").append(e.getKey()).append("</date><carl>").append(num(d[0]))
                    .append("</carl><dure>").append(num(d[1])).append("</dure><distance>").append(num(d[2]))
                    .append("</distance><steps>").append((long) d[3]).append("</steps><sleep>").append(num(d[4]))
                    .append("</sleep></Record>");
        }
        return b.append("</Records>").toString();
    }

    /** Sleep minutes per day and Condition (1 to 3); the caller's parameters are not known, so any user id and ds/dt are used. */
    private static String sleepByType(Map<String, String> p) {
        String userId = null;
        for (Map.Entry<String, String> e : p.entrySet()) {
            userId = e.getKey().equalsIgnoreCase("userId") ? e.getValue() : userId;
        }
        TreeMap<LocalDate, double[]> days = new TreeMap<>();
        for (Map<String, String> r : SLEEPS) {
            int condition = (int) number(r.get("Condition"));
            double[] d = condition >= 1 && condition <= 3 ? dayTotals(days, r, userId, p.get("ds"), p.get("dt")) : null;
            if (d != null) {
                d[condition] += number(r.get("Duration"));
            }
        }
        StringBuilder b = new StringBuilder("<Sleeps>");
        for (Map.Entry<LocalDate, double[]> e : days.entrySet()) {
            for (int c = 1; c <= 3; c++) {
                if (e.getValue()[c] > 0) {
                    b.append("<Sleep><date>").append(e.getKey().format(DateTimeFormatter.ofPattern("yyyy/MM/dd")))
                            .append("</date><dure>").append(num(e.getValue()[c])).append("</dure><Condition>").append(c)
                            .append("</Condition></Sleep>");
                }
            }
        }
        return b.append("</Sleeps>").toString();
    }

    /** The day's totals for a record of the user within [ds, dt] (either may be missing), else null. */
    private static double[] dayTotals(TreeMap<LocalDate, double[]> days, Map<String, String> r, String userId,
            String ds, String dt) {
        LocalDate day = day(r.get("LogDate")), from = day(ds), to = day(dt);
        if (userId != null && !userId.equals(r.get("UserID")) || day == null || from != null && day.isBefore(from)
                || to != null && day.isAfter(to)) {
            return null;
        }
        return days.computeIfAbsent(day, k -> new double[5]);
    }

    // ---- small helpers -----------------------------------------------------------------------

    private static Document parse(InputSource in) throws Exception {
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        factory.setNamespaceAware(true);
        return factory.newDocumentBuilder().parse(in);
    }

    private static Document document(String xml) {
        try {
            return parse(new InputSource(new StringReader(xml)));
        } catch (Exception e) {
            return null;
        }
    }

    /** The root's child elements of an XML parameter, by local name, or null when it does not parse. */
    private static Map<String, String> fields(String xml) {
        Document doc = document(xml);
        return doc == null ? null : children(doc.getDocumentElement());
    }

    private static Map<String, String> children(Node parent) {
        Map<String, String> map = new LinkedHashMap<>();
        for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element) {
                map.put(name(n), n.getTextContent().trim());
            }
        }
        return map;
    }

    private static Element firstElement(Node parent) {
        for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element) {
                return (Element) n;
            }
        }
        return null;
    }

    private static String name(Node n) {
        return n.getLocalName() != null ? n.getLocalName() : n.getNodeName();
    }

    private static Map<String, String> byField(String tag, String value) {
        for (Map<String, String> u : USERS.values()) {
            if (value != null && !value.isEmpty() && value.equals(u.get(tag))) {
                return u;
            }
        }
        return null;
    }

    /** yyyy-M-d or yyyy/MM/dd, optionally followed by a time; null when it is not a date. */
    private static LocalDate day(String text) {
        try {
            return LocalDate.parse(text.trim().split(" ")[0].replace('/', '-'), DateTimeFormatter.ofPattern("y-M-d"));
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** The age in whole years from its leading digits, clamped to the table's 5 to 18, or -1. */
    private static int age(String text) {
        String digits = text == null ? "" : text.replaceAll("^\\D*(\\d*).*$", "$1");
        return digits.isEmpty() ? -1 : Math.max(5, Math.min(18, Integer.parseInt(digits)));
    }

    private static double number(String text) {
        try {
            return Double.parseDouble(text.trim());
        } catch (RuntimeException e) {
            return Double.NaN;
        }
    }

    private static String num(double d) {
        return d == Math.rint(d) ? String.valueOf((long) d) : String.valueOf(Math.round(d * 100) / 100.0);
    }

    private static String code() {
        return String.valueOf(100000 + RANDOM.nextInt(900000));
    }

    private static String token() {
        return Long.toHexString(RANDOM.nextLong() & Long.MAX_VALUE) + Long.toHexString(RANDOM.nextLong() & Long.MAX_VALUE);
    }

    private static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private static String jsonEsc(String s) {
        StringBuilder b = new StringBuilder();
        for (char c : s.toCharArray()) {
            b.append(c == '"' || c == '\\' ? "\\" + c : c < 0x20 ? String.format("\\u%04x", (int) c) : String.valueOf(c));
        }
        return b.toString();
    }
}

// Stands in for the app's own server (Constants.API_URL), which cannot be had: a small HTTP server
// on 127.0.0.1 that keeps users, tokens, teams, running groups and uploaded runs in memory and
// answers from them, in the JSON shape the app reads ({errCode: "1" | other, errDesc, dataSource}).
// The WeChat sign-in is played by one WeChat account: every fresh auth code maps to its user.
package apiserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.jalmevan.sport.util.MiscUtil;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class ApiServer {

    private static final String DATE_TIME = "yyyy-MM-dd HH:mm:ss";
    private static final String DAY = "yyyy-MM-dd";

    private static class User {
        String uuid;
        String userCode;
        JSONObject wxUser;
    }

    private static class Group {
        String uuid;
        String name;
        int distance;
        int distanceType;
        String comment;
        String createDate;
        String createUserUuid;
        String managerUuid;
        Set<String> members = new LinkedHashSet<>();
    }

    private final HttpServer server;
    private final ExecutorService executor;
    private final File uploadDir;

    // All state below is guarded by "this".
    private final Map<String, User> users = new LinkedHashMap<>();
    private final Map<String, String> tokens = new HashMap<>();              // token -> user uuid
    private final Set<String> usedCodes = new HashSet<>();
    private final Map<String, String> teamOwners = new HashMap<>();          // team uuid -> user uuid
    private final Map<String, Group> groups = new LinkedHashMap<>();
    private final Map<String, JSONObject> sports = new LinkedHashMap<>();    // sport uuid -> run
    private final Map<String, String> sportOwners = new HashMap<>();         // sport uuid -> user uuid
    private final List<File> uploads = new ArrayList<>();
    private String wxAccountUserUuid;
    private int nextUserCode = 10000001;

    private volatile boolean maintenance = false;
    private volatile int latestVersion = 1000001;
    private volatile String wxNickname = "微信用户";
    private volatile boolean proxyPage = false;
    private final AtomicInteger loginCalls = new AtomicInteger();

    private ApiServer(HttpServer server, File uploadDir) {
        this.server = server;
        this.uploadDir = uploadDir;
        this.executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "ApiServer");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(executor);
        server.createContext("/api/", this::handle);
    }

    /** Binds 127.0.0.1:port (0 = any free port) and starts serving. */
    public static ApiServer start(int port) {
        try {
            HttpServer httpServer = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
            File uploadDir = Files.createTempDirectory("apiserver-uploads").toFile();
            uploadDir.deleteOnExit();
            ApiServer apiServer = new ApiServer(httpServer, uploadDir);
            httpServer.start();
            return apiServer;
        } catch (IOException e) {
            throw new IllegalStateException("cannot start the stand-in server", e);
        }
    }

    /** The value for Constants.API_URL. */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/api/";
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    public void setMaintenance(boolean on) {
        maintenance = on;
    }

    public void setLatestVersion(int versionCode) {
        latestVersion = versionCode;
    }

    /** A proxy in front of the server answers every call with its own HTML page (status 200). */
    public void setProxyPage(boolean on) {
        proxyPage = on;
    }

    /** The nickname the WeChat account signs in with (its user is made at its first wx/user call). */
    public void setWxNickname(String nickname) {
        wxNickname = nickname;
    }

    /** How many times user/login/app(/v3) was called. */
    public int loginCalls() {
        return loginCalls.get();
    }

    /** Files received by safe/uploadLogFile, in arrival order. */
    public synchronized List<File> uploadedFiles() {
        return new ArrayList<>(uploads);
    }

    /** Creates another WeChat user (as wx/user would for another account); returns its uuid. */
    public synchronized String addUser(String nickname) {
        return newUser(nickname).uuid;
    }

    /** Logs a user in (as user/login/app/v3 does); returns a token, or null for an unknown uuid. */
    public synchronized String login(String uuid) {
        if (uuid == null || !users.containsKey(uuid)) {
            return null;
        }
        String token = newUuid();
        tokens.put(token, uuid);
        return token;
    }

    // ---------------------------------------------------------------- HTTP plumbing

    private void handle(HttpExchange ex) throws IOException {
        JSONObject answer;
        try {
            String path = ex.getRequestURI().getPath().substring("/api/".length());
            Map<String, String> query = parseQuery(ex.getRequestURI().getRawQuery());
            byte[] body = readAll(ex.getRequestBody());
            String token = ex.getRequestHeaders().getFirst("token");
            String contentType = ex.getRequestHeaders().getFirst("Content-Type");
            answer = route(ex.getRequestMethod(), path, query, body, contentType, token);
        } catch (Exception e) {
            answer = error("500", "服务器错误: " + e);
        }
        byte[] out = (proxyPage ? "<html><body>网关</body></html>" : answer.toJSONString()).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
        ex.sendResponseHeaders(200, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    private JSONObject route(String method, String path, Map<String, String> q, byte[] body,
                             String contentType, String token) throws IOException {
        boolean post = "POST".equals(method);
        switch (path) {
            case "notice":
                JSONObject notice = ok(maintenance ? "1" : "0");
                notice.put("latestVer", String.valueOf(latestVersion));
                return notice;
            case "wx/user":
                return post ? wxUser(json(body)) : notAllowed();
            case "user/login/app/v3":
            case "user/login/app":
                return post ? loginApp(json(body)) : notAllowed();
            default:
                break;
        }
        if (!path.startsWith("safe/")) {
            return error("404", "接口不存在");
        }
        String userUuid;
        synchronized (this) {
            userUuid = token == null ? null : tokens.get(token);
        }
        if (userUuid == null) {
            return error("401", "请先登录");
        }
        switch (path) {
            case "safe/uuid":
                return ok(newUuid());
            case "safe/team/v3":
                return post ? team(userUuid, json(body)) : notAllowed();
            case "safe/membership/v3":
                return membership(userUuid, q.get("uuid"));
            case "safe/sport":
                return post ? sport(userUuid, json(body)) : notAllowed();
            case "safe/sportGroup":
                return post ? saveGroup(userUuid, json(body)) : getGroup(userUuid, q.get("uuid"));
            case "safe/deleteSportGroup":
                return post ? deleteGroup(userUuid, json(body)) : notAllowed();
            case "safe/sportGroup/user/isManager":
                return isManager(q.get("group_uuid"), q.get("user_uuid"));
            case "safe/sportGroupUserList":
                return groupUsers(userUuid, q.get("uuid"));
            case "safe/sportGroupDistanceList":
                return groupDistances(userUuid, q.get("uuid"), q.get("startDate"), q.get("endDate"));
            case "safe/joinSportGroup":
                return joinGroup(userUuid, q.get("uuid"));
            case "safe/removeFromSportGroup":
                return post ? removeFromGroup(userUuid, json(body)) : notAllowed();
            case "safe/sportGroupList":
                return groupList(userUuid);
            case "safe/user/invalid/app":
                return deleteAccount(userUuid);
            case "safe/uploadLogFile":
                return post ? uploadLogFile(userUuid, body, contentType) : notAllowed();
            default:
                return error("404", "接口不存在");
        }
    }

    // ---------------------------------------------------------------- login and account

    private synchronized JSONObject wxUser(JSONObject req) {
        String code = req.getString("code");
        if (isEmpty(code) || isEmpty(req.getString("appId"))) {
            return error("400", "参数错误");
        }
        if (!usedCodes.add(code)) {
            return error("40029", "授权码已使用");
        }
        User user = wxAccountUserUuid == null ? null : users.get(wxAccountUserUuid);
        if (user == null) {
            user = newUser(wxNickname);
            wxAccountUserUuid = user.uuid;
        }
        JSONObject data = new JSONObject();
        data.put("uuid", user.uuid);
        data.put("userCode", user.userCode);
        data.put("wxUser", user.wxUser.clone());
        return ok(data);
    }

    private JSONObject loginApp(JSONObject req) {
        loginCalls.incrementAndGet();
        String uuid = decode3Des(req.getString("uuid"));
        String token = uuid == null ? null : login(uuid);
        if (token == null) {
            return error("40401", "用户不存在");
        }
        JSONObject data = new JSONObject();
        data.put("token", token);
        return ok(data);
    }

    private synchronized JSONObject deleteAccount(String userUuid) {
        users.remove(userUuid);
        tokens.values().removeIf(userUuid::equals);
        teamOwners.values().removeIf(userUuid::equals);
        Iterator<Map.Entry<String, String>> it = sportOwners.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<String, String> e = it.next();
            if (e.getValue().equals(userUuid)) {
                sports.remove(e.getKey());
                it.remove();
            }
        }
        // It leaves its groups; the groups it manages are dissolved.
        groups.values().removeIf(g -> userUuid.equals(g.managerUuid));
        for (Group g : groups.values()) {
            g.members.remove(userUuid);
        }
        if (userUuid.equals(wxAccountUserUuid)) {
            wxAccountUserUuid = null;
        }
        return ok(null);
    }

    private User newUser(String nickname) {
        User user = new User();
        user.uuid = newUuid();
        user.userCode = String.valueOf(nextUserCode++);
        JSONObject wx = new JSONObject();
        wx.put("unionid", "union_" + user.uuid);
        wx.put("nickname", nickname == null ? "" : nickname);
        wx.put("headImgUrl", "");
        wx.put("sex", "0");
        wx.put("province", "广东");
        wx.put("city", "深圳");
        wx.put("country", "中国");
        user.wxUser = wx;
        users.put(user.uuid, user);
        return user;
    }

    /** Reverses MiscUtil.encode3DesSafe; null when the text does not decode. */
    private static String decode3Des(String text) {
        if (isEmpty(text)) {
            return null;
        }
        try {
            Cipher cipher = Cipher.getInstance("DESede/ECB/PKCS5Padding");
            byte[] key = MiscUtil.DES_KEY.getBytes(StandardCharsets.UTF_8);
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "DESede"));
            byte[] plain = cipher.doFinal(Base64.getUrlDecoder().decode(text.trim()));
            return new String(plain, StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        }
    }

    // ---------------------------------------------------------------- teams, membership, runs

    private synchronized JSONObject team(String userUuid, JSONObject req) {
        String uuid = req.getString("uuid");
        if (isEmpty(uuid) || isEmpty(req.getString("name"))) {
            return error("400", "参数错误");
        }
        String owner = teamOwners.get(uuid);
        if (owner != null && !owner.equals(userUuid)) {
            return error("403", "无权操作该团队");
        }
        teamOwners.put(uuid, userUuid);
        JSONObject data = new JSONObject();
        data.put("uuid", uuid);
        return ok(data);
    }

    private synchronized JSONObject membership(String userUuid, String teamUuid) {
        if (teamUuid == null || !userUuid.equals(teamOwners.get(teamUuid))) {
            return error("404", "团队不存在");
        }
        // No billing here: every team is unpaid (expired, no space).
        JSONObject member = new JSONObject();
        member.put("spaceSize", "0");
        JSONObject data = new JSONObject();
        data.put("isExpired", 1);
        data.put("membership", member);
        data.put("usedTotalSize", "0");
        return ok(data);
    }

    private synchronized JSONObject sport(String userUuid, JSONObject req) {
        String uuid = req.getString("uuid");
        if (isEmpty(uuid) || parseDate(req.getString("createDate"), DATE_TIME) == null
                || parseNumber(req.getString("totalDistance")) == null) {
            return error("400", "参数错误");
        }
        if (sports.containsKey(uuid)) {
            return error("40805", "运动记录已存在");
        }
        sports.put(uuid, req);
        sportOwners.put(uuid, userUuid);
        return ok(null);
    }

    // ---------------------------------------------------------------- running groups

    private synchronized JSONObject saveGroup(String userUuid, JSONObject req) {
        String name = req.getString("name");
        Integer distance = req.getInteger("distance");
        Integer distanceType = req.getInteger("distanceType");
        if (isEmpty(name)) {
            return error("400", "请输入跑团名称");
        }
        if (distance == null || distance <= 0) {
            return error("400", "请输入正确的距离");
        }
        if (distanceType == null || distanceType < 0 || distanceType > 2) {
            return error("400", "请选择距离周期");
        }
        String uuid = req.getString("uuid");
        Group group;
        if (isEmpty(uuid)) {
            group = new Group();
            group.uuid = newUuid();
            group.createDate = new SimpleDateFormat(DATE_TIME).format(new Date());
            group.createUserUuid = userUuid;
            group.managerUuid = userUuid;
            group.members.add(userUuid);
            groups.put(group.uuid, group);
        } else {
            group = groups.get(uuid);
            if (group == null) {
                return error("404", "跑团不存在");
            }
            if (!userUuid.equals(group.managerUuid)) {
                return error("403", "仅管理员可以修改跑团");
            }
        }
        group.name = name;
        group.distance = distance;
        group.distanceType = distanceType;
        group.comment = req.getString("comment") == null ? "" : req.getString("comment");
        JSONObject data = new JSONObject();
        data.put("uuid", group.uuid);
        return ok(data);
    }

    private synchronized JSONObject getGroup(String userUuid, String uuid) {
        Group group = memberGroup(userUuid, uuid);
        return group == null ? noGroup(uuid) : ok(groupJson(group));
    }

    private synchronized JSONObject deleteGroup(String userUuid, JSONObject req) {
        Group group = groups.get(req.getString("uuid"));
        if (group == null) {
            return error("404", "跑团不存在");
        }
        if (!userUuid.equals(group.managerUuid)) {
            return error("403", "仅管理员可以删除跑团");
        }
        groups.remove(group.uuid);
        return ok(null);
    }

    private synchronized JSONObject isManager(String groupUuid, String userUuid) {
        Group group = groupUuid == null ? null : groups.get(groupUuid);
        if (group == null) {
            return error("404", "跑团不存在");
        }
        return group.managerUuid.equals(userUuid) ? ok(null) : error("403", "不是管理员");
    }

    private synchronized JSONObject groupUsers(String userUuid, String uuid) {
        Group group = memberGroup(userUuid, uuid);
        if (group == null) {
            return noGroup(uuid);
        }
        JSONArray arr = new JSONArray();
        for (String member : group.members) {
            User user = users.get(member);
            JSONObject obj = new JSONObject();
            obj.put("uuid", user.uuid);
            obj.put("name", user.wxUser.getString("nickname"));
            obj.put("headImgUrl", user.wxUser.getString("headImgUrl"));
            arr.add(obj);
        }
        return ok(arr);
    }

    private synchronized JSONObject groupDistances(String userUuid, String uuid, String start, String end) {
        Group group = memberGroup(userUuid, uuid);
        if (group == null) {
            return noGroup(uuid);
        }
        Date startDay = parseDate(start, DAY);
        Date endDay = parseDate(end, DAY);
        if (startDay == null || endDay == null) {
            return error("400", "日期格式错误");
        }
        SimpleDateFormat dayFormat = new SimpleDateFormat(DAY);
        start = dayFormat.format(startDay);
        end = dayFormat.format(endDay);
        Map<String, Double> metres = new LinkedHashMap<>();
        for (String member : group.members) {
            metres.put(member, 0.0);
        }
        for (Map.Entry<String, JSONObject> e : sports.entrySet()) {
            String owner = sportOwners.get(e.getKey());
            if (!metres.containsKey(owner)) {
                continue;
            }
            // createDate is "yyyy-MM-dd HH:mm:ss": its day compares as text.
            String day = dayFormat.format(parseDate(e.getValue().getString("createDate"), DATE_TIME));
            if (day.compareTo(start) >= 0 && day.compareTo(end) <= 0) {
                metres.put(owner, metres.get(owner) + parseNumber(e.getValue().getString("totalDistance")));
            }
        }
        List<Map.Entry<String, Double>> ranking = new ArrayList<>(metres.entrySet());
        Collections.sort(ranking, (a, b) -> Double.compare(b.getValue(), a.getValue()));
        JSONArray arr = new JSONArray();
        for (Map.Entry<String, Double> e : ranking) {
            User user = users.get(e.getKey());
            JSONObject wx = new JSONObject();
            wx.put("headImgUrl", user.wxUser.getString("headImgUrl"));
            wx.put("nickname", user.wxUser.getString("nickname"));
            JSONObject u = new JSONObject();
            u.put("uuid", user.uuid);
            u.put("wxUser", wx);
            JSONObject obj = new JSONObject();
            obj.put("distance", (int) Math.round(e.getValue()));
            obj.put("user", u);
            arr.add(obj);
        }
        return ok(arr);
    }

    private synchronized JSONObject joinGroup(String userUuid, String uuid) {
        Group group = uuid == null ? null : groups.get(uuid);
        if (group == null) {
            return error("404", "跑团不存在");
        }
        if (!group.members.add(userUuid)) {
            return error("40405", "您已经在跑团里");
        }
        return ok(groupJson(group));
    }

    private synchronized JSONObject removeFromGroup(String userUuid, JSONObject req) {
        Group group = groups.get(req.getString("groupUuid"));
        JSONArray list = req.getJSONArray("users");
        if (group == null) {
            return error("404", "跑团不存在");
        }
        if (list == null || list.isEmpty()) {
            return error("400", "请选择成员");
        }
        List<String> toRemove = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            String member = list.getJSONObject(i).getString("userUuid");
            // the manager removes members; any other member only himself (leaving the group)
            if (!userUuid.equals(group.managerUuid) && !userUuid.equals(member)) {
                return error("403", "仅管理员可以删除成员");
            }
            if (group.managerUuid.equals(member)) {
                return error("403", "不能删除管理员");
            }
            if (!group.members.contains(member)) {
                return error("404", "该用户不在跑团里");
            }
            toRemove.add(member);
        }
        group.members.removeAll(toRemove);
        return ok(null);
    }

    private synchronized JSONObject groupList(String userUuid) {
        List<Group> mine = new ArrayList<>();
        for (Group g : groups.values()) {
            if (g.members.contains(userUuid)) {
                mine.add(g);
            }
        }
        Collections.reverse(mine); // newest first
        JSONArray arr = new JSONArray();
        for (Group g : mine) {
            arr.add(groupJson(g));
        }
        return ok(arr);
    }

    private Group memberGroup(String userUuid, String uuid) {
        Group group = uuid == null ? null : groups.get(uuid);
        return group != null && group.members.contains(userUuid) ? group : null;
    }

    private JSONObject noGroup(String uuid) {
        return uuid != null && groups.containsKey(uuid) ? error("403", "您不在该跑团里") : error("404", "跑团不存在");
    }

    private static JSONObject groupJson(Group g) {
        JSONObject obj = new JSONObject();
        obj.put("uuid", g.uuid);
        obj.put("name", g.name);
        obj.put("distance", g.distance);
        obj.put("distanceType", g.distanceType);
        obj.put("comment", g.comment);
        obj.put("createDate", g.createDate);
        obj.put("createUserUuid", g.createUserUuid);
        return obj;
    }

    // ---------------------------------------------------------------- log upload (multipart)

    private JSONObject uploadLogFile(String userUuid, byte[] body, String contentType) throws IOException {
        String boundary = boundary(contentType);
        if (boundary == null) {
            return error("400", "请使用multipart/form-data上传");
        }
        byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        List<byte[]> files = new ArrayList<>();
        List<String> names = new ArrayList<>();
        int pos = indexOf(body, delimiter, 0);
        while (pos >= 0) {
            int partStart = pos + delimiter.length;
            if (partStart + 1 < body.length && body[partStart] == '-' && body[partStart + 1] == '-') {
                break; // closing delimiter
            }
            partStart += 2; // CRLF after the delimiter
            int headersEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), partStart);
            int next = indexOf(body, ("\r\n--" + boundary).getBytes(StandardCharsets.ISO_8859_1), partStart);
            if (headersEnd < 0 || next < 0 || headersEnd > next) {
                return error("400", "上传内容格式错误");
            }
            String headers = new String(body, partStart, headersEnd - partStart, StandardCharsets.UTF_8);
            String disposition = contentDisposition(headers);
            String fieldName = param(disposition, "name");
            if ("file".equals(fieldName)) {
                byte[] content = new byte[next - headersEnd - 4];
                System.arraycopy(body, headersEnd + 4, content, 0, content.length);
                files.add(content);
                String fileName = param(disposition, "filename");
                names.add(fileName == null ? "file" : new File(fileName).getName());
            }
            pos = next + 2;
        }
        if (files.isEmpty()) {
            return error("400", "没有收到文件");
        }
        synchronized (this) {
            for (int i = 0; i < files.size(); i++) {
                File out = new File(uploadDir, (uploads.size() + 1) + "_" + names.get(i).replaceAll("[^\\w.\\-]", "_"));
                Files.write(out.toPath(), files.get(i));
                out.deleteOnExit();
                uploads.add(out);
            }
        }
        return ok(null);
    }

    private static String boundary(String contentType) {
        if (contentType == null || !contentType.toLowerCase().startsWith("multipart/form-data")) {
            return null;
        }
        return param(contentType, "boundary");
    }

    /** The Content-Disposition line of a part's headers. */
    private static String contentDisposition(String headers) {
        for (String line : headers.split("\r\n")) {
            if (line.toLowerCase().startsWith("content-disposition:")) {
                return line;
            }
        }
        return "";
    }

    /** A parameter (name=value or name="value") of a header value such as "form-data; name=x". */
    private static String param(String header, String name) {
        for (String piece : header.split(";")) {
            String p = piece.trim();
            int eq = p.indexOf('=');
            if (eq > 0 && p.substring(0, eq).trim().equalsIgnoreCase(name)) {
                String v = p.substring(eq + 1).trim();
                if (v.length() >= 2 && v.startsWith("\"") && v.endsWith("\"")) {
                    v = v.substring(1, v.length() - 1);
                }
                return v;
            }
        }
        return null;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    // ---------------------------------------------------------------- helpers

    private static JSONObject ok(Object data) {
        JSONObject obj = new JSONObject();
        obj.put("errCode", "1");
        obj.put("dataSource", data);
        return obj;
    }

    private static JSONObject error(String code, String desc) {
        JSONObject obj = new JSONObject();
        obj.put("errCode", code);
        obj.put("errDesc", desc);
        return obj;
    }

    private static JSONObject notAllowed() {
        return error("405", "请求方法错误");
    }

    private static JSONObject json(byte[] body) {
        JSONObject obj = JSON.parseObject(new String(body, StandardCharsets.UTF_8));
        return obj == null ? new JSONObject() : obj;
    }

    private static String newUuid() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    private static boolean isEmpty(String s) {
        return s == null || s.trim().isEmpty();
    }

    private static Date parseDate(String text, String pattern) {
        if (text == null) {
            return null;
        }
        SimpleDateFormat format = new SimpleDateFormat(pattern);
        format.setLenient(false);
        try {
            return format.parse(text);
        } catch (ParseException e) {
            return null;
        }
    }

    private static Double parseNumber(String text) {
        try {
            return Double.valueOf(text);
        } catch (Exception e) {
            return null;
        }
    }

    private static Map<String, String> parseQuery(String rawQuery) {
        Map<String, String> map = new HashMap<>();
        if (rawQuery == null) {
            return map;
        }
        for (String pair : rawQuery.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            map.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return map;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }
}

/*
 * Stand-in for the app's REST back end, written only from the app's own calls and beans
 * (com.mi.memoryapp.http, com.mi.memoryapp.bean and their callers). A small HTTP server on
 * 127.0.0.1 using the JDK's HttpServer and Gson; all data lives in memory and uploaded files in a
 * temp directory. Every API answer is HTTP 200 with {Success, Message, RetDateInfoS}, except a
 * missing, unknown or logged-out token on a protected call, which gets HTTP 401.
 */
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class BackendServer {

    // ---- entry points and test hooks ----

    private static final Map<String, String> SMS_CODES = new ConcurrentHashMap<>();

    /** The last SMS code made for this phone by any server in this JVM, or null. */
    public static String lastSmsCode(String phone) {
        return SMS_CODES.get(phone);
    }

    /** Starts a server with fresh seed data; port 0 picks a free port (read it from getAddress()). */
    public static HttpServer start(int port) throws IOException {
        BackendServer backend = new BackendServer();
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        server.createContext("/", backend::handle);
        server.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "backend");
            t.setDaemon(true);
            return t;
        }));
        server.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8002;
        HttpServer server = start(port);
        System.out.println("backend listening on http://127.0.0.1:" + server.getAddress().getPort() + "/");
    }

    // ---- data ----

    static final DateTimeFormatter MINUTE = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");
    static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("yyyy-MM-dd");

    static final class User { int id; String phone, pwd, name, image = "", tip = "", pushId = ""; }
    static final class Chain { int id; String name, created; int[] days; }
    static final class Step { LocalDateTime due, doneAt; }
    static final class Task {
        int id, owner, classId, chainId; String title, content, images = "";
        LocalDateTime start, created; List<Step> steps = new ArrayList<>();
    }
    static final class Rec { int id, taskId, owner; String name; LocalDateTime at; }
    static final class Article { int id; String title, content, tags, created; }
    static final class Part { String name, filename; byte[] data; }
    static final class Req { Map<String, String> p = new HashMap<>(); List<Part> files = new ArrayList<>(); User user; }

    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final SecureRandom random = new SecureRandom();
    private final Path uploadDir;
    private final Map<Integer, User> users = new LinkedHashMap<>();
    private final Map<String, Integer> tokens = new HashMap<>();
    private final Map<Integer, Chain> chains = new LinkedHashMap<>();
    private final Map<Integer, Task> tasks = new LinkedHashMap<>();
    private final List<Rec> records = new ArrayList<>();
    private final Map<Integer, String> classes = new LinkedHashMap<>();
    private final Map<Integer, Article> articles = new LinkedHashMap<>();
    private int nextId = 1;

    private BackendServer() throws IOException {
        uploadDir = Files.createTempDirectory("backend-upload");
        String seedDay = LocalDate.now().minusDays(30).atTime(9, 0).format(MINUTE);
        chain(1, "艾宾浩斯记忆法", seedDay, 1, 2, 4, 7, 15);
        chain(2, "三日速记", seedDay, 1, 2, 3);
        chain(3, "长期巩固", seedDay, 1, 2, 4, 7, 15, 30);
        classes.put(1, "英语单词");
        classes.put(2, "古诗词");
        classes.put(3, "常识百科");
        shared(1, "四级高频词（一）", "abandon 放弃\nability 能力\nabsence 缺席\nabsolute 绝对的\nabsorb 吸收");
        shared(1, "四级高频词（二）", "academic 学术的\naccess 进入\naccident 事故\naccompany 陪伴\naccount 账户");
        shared(2, "静夜思 李白", "床前明月光，疑是地上霜。\n举头望明月，低头思故乡。");
        shared(2, "春晓 孟浩然", "春眠不觉晓，处处闻啼鸟。\n夜来风雨声，花落知多少。");
        shared(3, "中国古代四大发明", "造纸术、指南针、火药、印刷术。");
        article("如何发布任务", "<p>在首页点击“发布”，选择任务类型，填写标题、内容或添加图片，选择开始时间后保存。</p>");
        article("什么是艾宾浩斯记忆曲线", "<p>遗忘在学习之后立即开始，按第1、2、4、7、15天的节奏复习，可以把短期记忆变成长期记忆。</p>");
        article("如何从任务库添加任务", "<p>在“发现”中选择分类，打开任务后点击“添加到我的任务”即可按所选类型开始复习。</p>");
        article("如何设置提醒时间", "<p>在“我的”-“提醒时间”中选择每天的提醒时间，发布任务时默认使用该时间。</p>");
    }

    private void chain(int id, String name, String created, int... days) {
        Chain c = new Chain();
        c.id = id; c.name = name; c.created = created; c.days = days;
        chains.put(id, c);
    }

    private void shared(int classId, String title, String content) {
        Task t = newTask(0, title, content, "", 1, LocalDateTime.now().minusDays(30).withHour(9).withMinute(0));
        t.classId = classId;
    }

    private void article(String title, String html) {
        Article a = new Article();
        a.id = articles.size() + 1; a.title = title; a.content = html; a.tags = "帮助";
        a.created = LocalDate.now().minusDays(40 - a.id).atTime(10, 0).format(MINUTE) + ":00";
        articles.put(a.id, a);
    }

    private Task newTask(int owner, String title, String content, String images, int chainId, LocalDateTime start) {
        Task t = new Task();
        t.id = nextId++; t.owner = owner; t.title = title; t.content = content; t.images = images;
        t.chainId = chainId; t.start = start; t.created = LocalDateTime.now().withSecond(0).withNano(0);
        buildSteps(t);
        tasks.put(t.id, t);
        return t;
    }

    /** Step i falls due on day days[i] counted from the start (day 1 = the start itself); done steps keep their state. */
    private void buildSteps(Task t) {
        List<Step> old = t.steps;
        t.steps = new ArrayList<>();
        for (int i = 0; i < chains.get(t.chainId).days.length; i++) {
            Step s = new Step();
            s.due = t.start.plusDays(chains.get(t.chainId).days[i] - 1);
            if (i < old.size()) s.doneAt = old.get(i).doneAt;
            t.steps.add(s);
        }
    }

    // ---- HTTP ----

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath().replaceAll("^/+", "");
            if (path.startsWith("upload/")) {
                serveFile(ex, path.substring("upload/".length()));
                return;
            }
            if (!path.startsWith("api/")) {
                send(ex, 404, "text/plain; charset=utf-8", "not found".getBytes(StandardCharsets.UTF_8));
                return;
            }
            Req req = parse(ex);
            Object answer;
            synchronized (this) {
                answer = route(path.substring(4), req, ex.getRequestHeaders().getFirst("token"));
            }
            int status = 200;
            if (answer == null) {
                status = 401;
                answer = fail("登录已失效，请重新登录");
            }
            // The app treats a 200 body containing this phrase as a server error; escape it inside strings.
            String json = gson.toJson(answer).replace("Server Error", "Server\\u0020Error");
            send(ex, status, "application/json; charset=utf-8", json.getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 200, "application/json; charset=utf-8",
                    gson.toJson(fail("服务异常，请稍后重试")).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) { out.write(body); }
    }

    private void serveFile(HttpExchange ex, String name) throws IOException {
        Path file = uploadDir.resolve(name);
        if (!name.matches("[A-Za-z0-9-]+\\.[A-Za-z0-9]+") || !Files.isRegularFile(file)) {
            send(ex, 404, "text/plain; charset=utf-8", "not found".getBytes(StandardCharsets.UTF_8));
            return;
        }
        String ext = name.substring(name.lastIndexOf('.') + 1).toLowerCase();
        String type = switch (ext) {
            case "jpg", "jpeg" -> "image/jpeg";
            case "png" -> "image/png";
            case "gif" -> "image/gif";
            case "webp" -> "image/webp";
            case "bmp" -> "image/bmp";
            default -> "application/octet-stream";
        };
        send(ex, 200, type, Files.readAllBytes(file));
    }

    /** Query parameters first, then JSON body fields or multipart text parts that the query did not carry. */
    private Req parse(HttpExchange ex) throws IOException {
        Req req = new Req();
        String query = ex.getRequestURI().getRawQuery();
        if (query != null) {
            for (String pair : query.split("&")) {
                if (pair.isEmpty()) continue;
                int eq = pair.indexOf('=');
                String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
                String v = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
                req.p.putIfAbsent(k, v);
            }
        }
        byte[] body;
        try (InputStream in = ex.getRequestBody()) { body = in.readAllBytes(); }
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        Matcher bm = type == null ? null : Pattern.compile("boundary=\"?([^\";]+)\"?").matcher(type);
        if (type != null && type.toLowerCase().startsWith("multipart/") && bm.find()) {
            for (Part part : multipart(body, bm.group(1))) {
                if (part.filename != null) req.files.add(part);
                else req.p.putIfAbsent(part.name, new String(part.data, StandardCharsets.UTF_8));
            }
        } else if (body.length > 0) {
            try {
                JsonElement el = JsonParser.parseString(new String(body, StandardCharsets.UTF_8));
                if (el.isJsonObject()) {
                    for (Map.Entry<String, JsonElement> e : el.getAsJsonObject().entrySet()) {
                        JsonElement v = e.getValue();
                        if (v.isJsonNull()) continue;
                        req.p.putIfAbsent(e.getKey(), v.isJsonPrimitive() ? v.getAsString() : v.toString());
                    }
                }
            } catch (RuntimeException ignored) {
                // not JSON: only the query counts
            }
        }
        return req;
    }

    private static List<Part> multipart(byte[] body, String boundary) {
        List<Part> parts = new ArrayList<>();
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break;
            int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            int next = indexOf(body, ("\r\n--" + boundary).getBytes(StandardCharsets.ISO_8859_1), start);
            if (headEnd < 0 || next < 0 || headEnd > next) break;
            String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
            Part part = new Part();
            Matcher n = Pattern.compile("(?i)[; ]name=\"([^\"]*)\"").matcher(head);
            Matcher f = Pattern.compile("(?i)filename=\"([^\"]*)\"").matcher(head);
            part.name = n.find() ? n.group(1) : "";
            part.filename = f.find() ? f.group(1) : null;
            part.data = java.util.Arrays.copyOfRange(body, headEnd + 4, next);
            parts.add(part);
            pos = next + 2;
        }
        return parts;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) if (data[i + j] != pattern[j]) continue outer;
            return i;
        }
        return -1;
    }

    // ---- answers ----

    private static Map<String, Object> ok(String message, Object data) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("Success", true);
        m.put("Message", message);
        m.put("RetDateInfoS", data);
        return m;
    }

    private static Map<String, Object> fail(String message) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("Success", false);
        m.put("Message", message);
        return m;
    }

    private static String str(Req r, String name) {
        String v = r.p.get(name);
        return v == null ? "" : v.trim();
    }

    private static int num(Req r, String name, int def) {
        try { return Integer.parseInt(str(r, name)); } catch (NumberFormatException e) { return def; }
    }

    /** A page of rows as {CountNumb, List}, from pagenumber (1-based) and pagesize. */
    private static Map<String, Object> page(Req r, List<?> all) {
        int size = Math.max(1, Math.min(100, num(r, "pagesize", 20)));
        int from = Math.max(0, num(r, "pagenumber", 1) - 1) * size;
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("CountNumb", all.size());
        m.put("List", from >= all.size() ? List.of() : all.subList(from, Math.min(all.size(), from + size)));
        return m;
    }

    /** Returns the answer, or null for HTTP 401. */
    private Object route(String route, Req r, String token) {
        switch (route) {
            case "User/Register": return register(r);
            case "User/Login": return login(r);
            case "User/LoginPasswordSendSMS": return sendSms(r);
            case "User/LoginPasswordReSet": return resetPassword(r);
            case "WebSSingle/WebClassList": return classList();
            case "WebSInfoS/ContentInfoSListS": return articleList(r);
            default:
        }
        if (route.startsWith("WebSInfoS/ContentInfoSOne/")) return articleOne(route.substring(route.lastIndexOf('/') + 1));
        if (route.startsWith("WebSInfoS/ChannelInfoSOne/")) return channelOne(route.substring(route.lastIndexOf('/') + 1));

        Integer uid = token == null ? null : tokens.get(token);
        if (uid == null) return null;
        r.user = users.get(uid);
        switch (route) {
            case "User/LogOut": tokens.remove(token); return ok("退出成功", null);
            case "UserS/UserInfoByToken": return ok("获取成功", userJson(r.user));
            case "UserS/UserSChangePwd": return changePassword(r);
            case "UserS/UserSChanageBaseInfo": return changeBaseInfo(r);
            case "UserS/UserSContactSAddressTimeSet": return setRemindTime(r);
            case "PublicAttr/UpLoadPhoto": return upload(r);
            case "OfficeS/MyOfficesWorkChainList": return chainList();
            case "OfficeS/MyOfficesWorkPlanAdd": return saveTask(r, false);
            case "OfficeS/MyOfficesWorkPlanEdit": return saveTask(r, true);
            case "OfficeS/MyOfficesWorkPlanDel": return deleteTask(r);
            case "OfficeS/MyOfficesWorkPlanShow": return showTask(r);
            case "OfficeS/PlanToWorkLog": return completeStep(r);
            case "OfficeS/MyOfficesWorkPlanList": return planList(r);
            case "OfficeS/MyOfficesWorkRecordList": return recordList(r);
            case "OfficeS/MyOfficesWorkPlanListMyStart": return myTasks(r);
            case "OfficeS/MyOfficesWorkPlanDataStr": return dateList();
            case "OfficeS/MyOfficesWorkPlanSharedList": return sharedList(r);
            default: return fail("接口不存在");
        }
    }

    // ---- users ----

    private User byPhone(String phone) {
        for (User u : users.values()) if (u.phone.equals(phone)) return u;
        return null;
    }

    private String newToken(User u) {
        String t = UUID.randomUUID().toString().replace("-", "");
        tokens.put(t, u.id);
        return t;
    }

    private static Map<String, Object> loginJson(User u, String token) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("Token", token);
        m.put("UserImage", u.image);
        m.put("UserTrueName", u.name);
        return m;
    }

    private static Map<String, Object> userJson(User u) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("Users_id", u.id);
        m.put("Users_name", u.phone);
        m.put("Users_telphone", u.phone);
        m.put("Users_truename", u.name);
        m.put("Users_Images", u.image);
        m.put("TipReceiveTime", u.tip);
        m.put("Archive_Sex", "");
        m.put("Archive_Birthday", "");
        m.put("Archive_ImageUrl", "");
        m.put("Archive_IDCardImageUrlZ", "");
        m.put("Archive_IDCardImageUrlF", "");
        return m;
    }

    private static String passwordProblem(String pwd, String again) {
        if (pwd.length() < 6 || pwd.length() > 20) return "请输入6～20位密码";
        if (!pwd.equals(again)) return "两次密码不一致";
        return null;
    }

    private Object register(Req r) {
        String phone = str(r, "User_telphone"), name = str(r, "User_TrueName");
        if (!phone.matches("\\d{11}")) return fail("请输入11位手机号");
        if (byPhone(phone) != null) return fail("该手机号已注册");
        if (name.isEmpty() || name.length() > 8) return fail("请输入1～8位昵称");
        String problem = passwordProblem(str(r, "User_Pwd"), str(r, "User_pwd2"));
        if (problem != null) return fail(problem);
        User u = new User();
        u.id = users.size() + 1; u.phone = phone; u.name = name; u.pwd = str(r, "User_Pwd");
        u.pushId = str(r, "registrationMatchID");
        users.put(u.id, u);
        return ok("注册成功", loginJson(u, newToken(u)));
    }

    private Object login(Req r) {
        User u = byPhone(str(r, "User_name"));
        if (u == null) return fail("该手机号未注册");
        if (!u.pwd.equals(str(r, "User_pwd"))) return fail("密码错误");
        if (!str(r, "registrationMatchID").isEmpty()) u.pushId = str(r, "registrationMatchID");
        return ok("登录成功", loginJson(u, newToken(u)));
    }

    private Object sendSms(Req r) {
        String phone = str(r, "User_telphone");
        if (!phone.matches("\\d{11}")) return fail("手机号格式有误,请重新输入");
        if (byPhone(phone) == null) return fail("该手机号未注册");
        String code = String.format("%06d", random.nextInt(1_000_000));
        SMS_CODES.put(phone, code);
        System.out.println("SMS code for " + phone + ": " + code);
        return ok("验证码已发送", null);
    }

    private Object resetPassword(Req r) {
        String phone = str(r, "User_telphone"), code = str(r, "SMSVerificationCode");
        User u = byPhone(phone);
        if (u == null) return fail("该手机号未注册");
        if (code.isEmpty() || !code.equals(SMS_CODES.get(phone))) return fail("验证码错误");
        String problem = passwordProblem(str(r, "User_Pwd"), str(r, "User_Pwd2"));
        if (problem != null) return fail(problem);
        u.pwd = str(r, "User_Pwd");
        SMS_CODES.remove(phone);
        return ok("新密码设置成功", null);
    }

    private Object changePassword(Req r) {
        if (!r.user.pwd.equals(str(r, "oldpassword"))) return fail("旧密码错误");
        String problem = passwordProblem(str(r, "newpassword"), str(r, "newpasswordTrue"));
        if (problem != null) return fail(problem);
        r.user.pwd = str(r, "newpassword");
        return ok("修改成功", null);
    }

    private Object changeBaseInfo(Req r) {
        String name = str(r, "TrueName");
        if (r.files.isEmpty() && name.isEmpty()) return fail("请输入昵称");
        if (name.length() > 8) return fail("昵称最多8个字");
        if (!name.isEmpty()) r.user.name = name;
        if (!r.files.isEmpty()) r.user.image = store(r.files.get(0));
        return ok("修改成功", r.files.isEmpty() ? null : r.user.image);
    }

    private Object setRemindTime(Req r) {
        Matcher m = Pattern.compile("(\\d{1,2}):(\\d{1,2})").matcher(str(r, "time"));
        if (!m.matches() || Integer.parseInt(m.group(1)) > 23 || Integer.parseInt(m.group(2)) > 59)
            return fail("请选择提醒时间");
        r.user.tip = String.format("%02d:%02d", Integer.parseInt(m.group(1)), Integer.parseInt(m.group(2)));
        return ok("修改成功", null);
    }

    // ---- pictures ----

    private String store(Part part) {
        String ext = "jpg";
        for (String n : new String[]{part.name, part.filename}) {
            if (n != null && n.matches(".*\\.[A-Za-z0-9]{1,5}")) ext = n.substring(n.lastIndexOf('.') + 1).toLowerCase();
        }
        String name = UUID.randomUUID() + "." + ext;
        try {
            Files.write(uploadDir.resolve(name), part.data);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return "upload/" + name;
    }

    private Object upload(Req r) {
        if (r.files.isEmpty()) return fail("请选择图片");
        List<String> paths = new ArrayList<>();
        for (Part part : r.files) paths.add(store(part));
        return ok("上传成功", String.join("|", paths));
    }

    // ---- tasks ----

    private Object chainList() {
        List<Object> list = new ArrayList<>();
        for (Chain c : chains.values()) {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("ID", c.id);
            m.put("Name", c.name);
            m.put("StepsNum", c.days.length);
            m.put("CreateDt", c.created);
            m.put("Companyid", 0);
            m.put("Departid", 0);
            m.put("Jiaoseid", 0);
            list.add(m);
        }
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("CountNumb", list.size());
        m.put("List", list);
        return ok("获取成功", m);
    }

    private static LocalDateTime parseStart(String s) {
        Matcher m = Pattern.compile("(\\d{4})-(\\d{1,2})-(\\d{1,2})(?:[ T](\\d{1,2}):(\\d{1,2}))?.*").matcher(s);
        if (!m.matches()) return null;
        try {
            return LocalDateTime.of(Integer.parseInt(m.group(1)), Integer.parseInt(m.group(2)), Integer.parseInt(m.group(3)),
                    m.group(4) == null ? 0 : Integer.parseInt(m.group(4)), m.group(5) == null ? 0 : Integer.parseInt(m.group(5)));
        } catch (RuntimeException e) {
            return null;
        }
    }

    private Task ownTask(Req r) {
        Task t = tasks.get(num(r, "PlanID", -1));
        return t != null && t.owner == r.user.id ? t : null;
    }

    private Object saveTask(Req r, boolean edit) {
        Task t = null;
        if (edit && (t = ownTask(r)) == null) return fail("任务不存在或不属于你");
        String title = str(r, "title");
        int chainId = num(r, "ChainID", -1);
        LocalDateTime start = parseStart(str(r, "StartDt"));
        if (title.isEmpty()) return fail("请输入任务标题");
        if (title.length() > 50) return fail("任务标题最多50个字");
        if (start == null) return fail("请选择任务开始时间");
        if (!edit && !chains.containsKey(chainId)) return fail("请选择任务类型");
        String content = r.p.getOrDefault("Content", ""), images = str(r, "imagesList");
        if (!edit) {
            t = newTask(r.user.id, title, content, images, chainId, start);
            return ok("创建成功", t.id);
        }
        t.title = title; t.content = content; t.images = images; t.start = start;
        if (chains.containsKey(chainId)) t.chainId = chainId;
        buildSteps(t);
        return ok("修改成功", t.id);
    }

    private Object deleteTask(Req r) {
        Task t = ownTask(r);
        if (t == null) return fail("任务不存在或不属于你");
        tasks.remove(t.id);
        records.removeIf(rec -> rec.taskId == t.id);
        return ok("删除成功", null);
    }

    private static Step nextOpen(Task t) {
        for (Step s : t.steps) if (s.doneAt == null) return s;
        return null;
    }

    private String stepTitle(Task t, int i) {
        return "第" + (i + 1) + "次复习（第" + chains.get(t.chainId).days[i] + "天）";
    }

    private Map<String, Object> taskJson(Task t, User viewer) {
        boolean done = nextOpen(t) == null;
        LocalDateTime start = t.start;
        if (t.owner == 0) {  // a library task starts when the viewer takes it: today at the reminder time, else now
            LocalTime tip = viewer.tip.isEmpty() ? LocalTime.now() : LocalTime.parse(viewer.tip);
            start = LocalDate.now().atTime(tip.getHour(), tip.getMinute());
        }
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("ID", t.id);
        m.put("Titles", t.title);
        m.put("ContentS", t.content);
        m.put("ImageList", t.images);
        m.put("ImageUrl", t.images.isEmpty() ? "" : t.images.split("\\|")[0]);
        m.put("Chainid", t.chainId);
        m.put("ChainName", chains.get(t.chainId).name);
        m.put("State", done ? 4 : 1);
        m.put("StateStr", done ? "已完成" : "进行中");
        m.put("Startdt", start.format(MINUTE));
        m.put("Enddt", t.steps.get(t.steps.size() - 1).due.format(MINUTE));
        m.put("Createtime", t.created.format(MINUTE));
        m.put("FatherID", 0);
        return m;
    }

    private Object showTask(Req r) {
        Task t = tasks.get(num(r, "PlanID", -1));
        if (t == null || (t.owner != 0 && t.owner != r.user.id)) return fail("任务不存在");
        Map<String, Object> m = taskJson(t, r.user);
        List<Object> steps = new ArrayList<>();
        for (int i = 0; i < t.steps.size(); i++) {
            Step s = t.steps.get(i);
            int day = chains.get(t.chainId).days[i];
            Map<String, Object> sm = new LinkedHashMap<>();
            sm.put("StepsNum", i + 1);
            sm.put("Titles", stepTitle(t, i));
            sm.put("SpeedName", chains.get(t.chainId).name);
            sm.put("Startdt", s.due.format(MINUTE));
            sm.put("Enddt", s.due.format(MINUTE));
            sm.put("CompleteState", s.doneAt != null);
            sm.put("UsedDay", (double) day);
            sm.put("UsedDayTimeStepNumber", String.valueOf(day));
            steps.add(sm);
        }
        m.put("SpeedOfProgressList", steps);
        return ok("获取成功", m);
    }

    private Object completeStep(Req r) {
        Task t = ownTask(r);
        if (t == null) return fail("任务不存在或不属于你");
        Step s = nextOpen(t);
        if (s == null) return fail("该任务已全部完成");
        s.doneAt = LocalDateTime.now().withSecond(0).withNano(0);
        Rec rec = new Rec();
        rec.id = nextId++; rec.taskId = t.id; rec.owner = r.user.id; rec.at = s.doneAt;
        rec.name = t.title + " · " + stepTitle(t, t.steps.indexOf(s));
        records.add(rec);
        return ok("已完成本次复习", null);
    }

    /** A row of TaskUnFinishListBean / TaskPlanListBean / MineTaskListBean. */
    private static Map<String, Object> row(Task t, String name, String createDt, String endDt, int state, String stateStr) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("ID", t.id);
        m.put("Name", name);
        m.put("ContentS", t.content);
        m.put("ImageList", t.images);
        m.put("ImageUrl", t.images.isEmpty() ? "" : t.images.split("\\|")[0]);
        m.put("CreateDt", createDt);
        m.put("Enddt", endDt);
        m.put("State", state);
        m.put("StateStr", stateStr);
        return m;
    }

    /** TypeID 0: each own task whose next open step is due by the end of today; TypeID 1: all steps due on DateStr. */
    private Object planList(Req r) {
        List<Object[]> found = new ArrayList<>();  // {due, row}
        if (num(r, "TypeID", 0) == 1) {
            String ds = str(r, "DateStr");
            LocalDateTime d = parseStart(ds.matches("\\d{2}-\\d{1,2}-\\d{1,2}") ? "20" + ds : ds);
            if (d == null) return fail("日期格式有误");
            for (Task t : tasks.values()) {
                if (t.owner != r.user.id) continue;
                for (int i = 0; i < t.steps.size(); i++) {
                    Step s = t.steps.get(i);
                    if (!s.due.toLocalDate().equals(d.toLocalDate())) continue;
                    found.add(new Object[]{s.due, row(t, t.title, t.created.format(MINUTE), s.due.format(MINUTE),
                            s.doneAt != null ? 4 : 0, s.doneAt != null ? "已完成" : "未完成")});
                }
            }
        } else {
            LocalDateTime end = LocalDate.now().plusDays(1).atStartOfDay();
            for (Task t : tasks.values()) {
                Step s = nextOpen(t);
                if (t.owner != r.user.id || s == null || !s.due.isBefore(end)) continue;
                String due = s.due.format(MINUTE);
                found.add(new Object[]{s.due, row(t, t.title + " · " + stepTitle(t, t.steps.indexOf(s)), due, due, 0, "未完成")});
            }
        }
        found.sort((a, b) -> ((LocalDateTime) a[0]).compareTo((LocalDateTime) b[0]));
        List<Object> rows = new ArrayList<>();
        for (Object[] f : found) rows.add(f[1]);
        return ok("获取成功", page(r, rows));
    }

    private Object recordList(Req r) {
        List<Object> rows = new ArrayList<>();
        for (int i = records.size() - 1; i >= 0; i--) {
            Rec rec = records.get(i);
            if (rec.owner != r.user.id) continue;
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("ID", rec.id);
            m.put("PlanID", rec.taskId);
            m.put("Name", rec.name);
            m.put("CreateDt", rec.at.format(MINUTE));
            rows.add(m);
        }
        return ok("获取成功", page(r, rows));
    }

    private Map<String, Object> taskRow(Task t) {
        boolean done = nextOpen(t) == null;
        return row(t, t.title, t.created.format(MINUTE), t.steps.get(t.steps.size() - 1).due.format(DAY),
                done ? 4 : 1, done ? "已完成" : "进行中");
    }

    private Object myTasks(Req r) {
        List<Object> rows = new ArrayList<>();
        for (Task t : tasks.values()) if (t.owner == r.user.id) rows.add(0, taskRow(t));
        return ok("获取成功", page(r, rows));
    }

    private Object dateList() {
        List<Object> list = new ArrayList<>();
        for (int i = 0; i < 5; i++) {
            LocalDate d = LocalDate.now().plusDays(i);
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("DataStr", d.format(DateTimeFormatter.ofPattern("yy-MM-dd")));
            m.put("DataWeek", d.getDayOfWeek().name());
            m.put("Select", i == 0);
            m.put("IsTaday", i == 0);
            list.add(m);
        }
        return ok("获取成功", list);
    }

    // ---- library and help ----

    private Object sharedList(Req r) {
        int classId = num(r, "bcid", -1);
        List<Object> rows = new ArrayList<>();
        for (Task t : tasks.values()) {
            if (t.owner == 0 && (classId == -1 || t.classId == classId)) rows.add(taskRow(t));
        }
        return ok("获取成功", page(r, rows));
    }

    private Object classList() {
        List<Object> list = new ArrayList<>();
        int order = 1;
        for (Map.Entry<Integer, String> c : classes.entrySet()) {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("ID", c.getKey());
            m.put("Title", c.getValue());
            m.put("OrderS", order++);
            list.add(m);
        }
        return ok("获取成功", list);
    }

    private Object articleList(Req r) {
        String key = str(r, "KeyWordS");
        List<Object> rows = new ArrayList<>();
        for (Article a : articles.values()) {
            if (!key.isEmpty() && !a.title.contains(key) && !a.content.contains(key)) continue;
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("ID", String.valueOf(a.id));
            m.put("Title", a.title);
            m.put("Content", a.content.replaceAll("<[^>]*>", ""));
            m.put("Tags", a.tags);
            m.put("CreateDt", a.created);
            m.put("ImageUrl", "");
            rows.add(m);
        }
        return ok("获取成功", page(r, rows));
    }

    private Object articleOne(String id) {
        Article a;
        try { a = articles.get(Integer.parseInt(id)); } catch (NumberFormatException e) { a = null; }
        if (a == null) return fail("文章不存在");
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("ID", a.id);
        m.put("Title", a.title);
        m.put("Context", a.content);
        m.put("CreateDt", a.created);
        m.put("ImageUrl", "");
        return ok("获取成功", m);
    }

    private Object channelOne(String id) {
        if (!"22".equals(id)) return fail("栏目不存在");
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("ID", 22);
        m.put("Title", "用户隐私政策");
        m.put("Context", "<p>欢迎使用本应用。我们重视你的隐私，本政策说明我们如何收集和使用你的信息。</p>"
                + "<p><b>我们收集的信息：</b>注册时的手机号、昵称和密码；你发布的任务内容与图片；"
                + "用于消息提醒的推送设备标识。</p>"
                + "<p><b>信息的用途：</b>仅用于账号登录、任务复习提醒和为你提供服务，不会出售给任何第三方。</p>"
                + "<p><b>你的权利：</b>你可以随时修改昵称、头像和密码，或退出登录。</p>"
                + "<p>如有疑问，请通过“意见反馈”与我们联系。</p>");
        return ok("获取成功", m);
    }
}

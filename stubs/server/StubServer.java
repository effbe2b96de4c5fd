// A stand-in for the app's PHP backend (admin.php/api/...), for local runs and tests: it answers
// every endpoint the app calls on https (port 443) of 127.0.0.1, under all the
// host names of stubs/hosts, working on the in-memory data of Store (seeded from seed.json), and
// serves the seeded and uploaded images and the two agreement pages. SMS codes are "sent" by
// printing them; payments are ordered but never complete.
package server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.security.Signature;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.Executors;

public class StubServer {

    private static final Object LOCK = new Object();
    private static final int PAGE_SIZE = 10;
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private static final SecureRandom RANDOM = new SecureRandom();

    private static StubServer instance;
    private static Store store;

    private final KeyPair alipayKeys;

    /**
     * A new RSA key pair is generated on every start and its public half is registered nowhere, so
     * Alipay cannot verify the orders signed with it. A real backend for Alipay app pay signs with
     * the app private key whose public key is registered with Alipay.
     */
    private StubServer() throws Exception {
        KeyPairGenerator gen = KeyPairGenerator.getInstance("RSA");
        gen.initialize(2048);
        alipayKeys = gen.generateKeyPair();
    }

    /** Starts the server on port 443 of 127.0.0.1 (as the hosts file says) unless it already runs. */
    public static synchronized StubServer start() {
        if (instance != null) return instance;
        try {
            synchronized (LOCK) {
                if (store == null) store = Store.load(seedPath());
            }
            StubServer s = new StubServer();
            String keystore = System.getProperty("javax.net.ssl.trustStore", "target/stub-server.jks");
            String password = System.getProperty("javax.net.ssl.trustStorePassword", "changeit");
            if (!new File(keystore).exists()) makeKeystore(keystore, password);

            // The address the hosts file gives the app's host names: 127.0.0.1 with stubs/hosts; a
            // second run beside the first may hand its JVM a copy naming another loopback address.
            InetAddress local = InetAddress.getByName("admin.sapling.example");
            HttpsServer https = HttpsServer.create(new InetSocketAddress(local, 443), 0);
            https.setHttpsConfigurator(new HttpsConfigurator(sslContext(keystore, password)));
            https.createContext("/", s::handle);
            https.setExecutor(Executors.newCachedThreadPool(r -> {
                Thread t = new Thread(r, "stub-server");
                t.setDaemon(true);
                return t;
            }));
            // Started from a daemon thread, the server's dispatcher thread is a daemon too, so the
            // server never keeps a JVM (a test run) alive; main() waits by itself.
            Thread starter = new Thread(https::start);
            starter.setDaemon(true);
            starter.start();
            starter.join();
            instance = s;
            return s;
        } catch (java.net.BindException e) {
            throw new IllegalStateException("port 443 is taken, by another test run? A run beside it"
                    + " can pass -Dstub.hosts=FILE, a copy of stubs/hosts naming another loopback address", e);
        } catch (Exception e) {
            throw new IllegalStateException("the stub server cannot start", e);
        }
    }

    public static void main(String[] args) throws InterruptedException {
        start();
        System.out.println("Stub server: https://127.0.0.1:443 (hosts in stubs/hosts)");
        Thread.currentThread().join();
    }

    /** The last SMS code sent to the phone, or null. */
    public static String lastSmsCode(String phone) {
        synchronized (LOCK) {
            return store == null ? null : store.sms.get(phone);
        }
    }

    /** Reseeds the data from the seed file. */
    public static void reset() {
        synchronized (LOCK) {
            store = Store.load(seedPath());
        }
    }

    /** The data the server works on. */
    public static Store store() {
        synchronized (LOCK) {
            if (store == null) store = Store.load(seedPath());
            return store;
        }
    }

    private static String seedPath() {
        return System.getProperty("stub.server.seed", "stubs/server/seed.json");
    }

    // ---------------------------------------------------------------- certificate

    private static void makeKeystore(String keystore, String password) throws Exception {
        String hostsFile = System.getProperty("jdk.net.hosts.file", "stubs/hosts");
        List<String> names = new ArrayList<>();
        for (String line : Files.readAllLines(Paths.get(hostsFile), StandardCharsets.UTF_8)) {
            String[] words = line.replaceAll("#.*", "").trim().split("\\s+");
            for (int i = 1; i < words.length; i++) {
                if (!names.contains(words[i])) names.add(words[i]);
            }
        }
        File parent = new File(keystore).getAbsoluteFile().getParentFile();
        if (parent != null) parent.mkdirs();
        StringBuilder san = new StringBuilder("SAN=");
        for (String name : names) san.append(san.length() > 4 ? ",dns:" : "dns:").append(name);
        ProcessBuilder pb = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool",
                "-genkeypair", "-keyalg", "RSA", "-keysize", "2048", "-validity", "3650",
                "-alias", "stub-server", "-dname", "CN=" + names.get(0),
                "-ext", san.toString(), "-storetype", "PKCS12",
                "-keystore", keystore, "-storepass", password, "-keypass", password);
        pb.redirectErrorStream(true);
        Process p = pb.start();
        String output = new String(readAll(p.getInputStream()), StandardCharsets.UTF_8);
        if (p.waitFor() != 0) throw new IOException("keytool failed: " + output);
    }

    private static SSLContext sslContext(String keystore, String password) throws Exception {
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(keystore)) {
            ks.load(in, password.toCharArray());
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, password.toCharArray());
        SSLContext ctx = SSLContext.getInstance("TLS");
        ctx.init(kmf.getKeyManagers(), null, null);
        return ctx;
    }

    // ---------------------------------------------------------------- HTTP

    /** A request's parameters (query, urlencoded or multipart fields) and uploaded files. */
    static class Req {
        final Map<String, String> params = new LinkedHashMap<>();
        final List<Upload> files = new ArrayList<>();

        boolean has(String name) { return params.containsKey(name); }

        String str(String name) {
            String v = params.get(name);
            return v == null ? "" : v.trim();
        }

        /** The parameter as an int, or def when it is absent or not a number. */
        int num(String name, int def) {
            try {
                return Integer.parseInt(str(name));
            } catch (NumberFormatException e) {
                return def;
            }
        }
    }

    static class Upload {
        String field;
        String filename;
        String type;
        byte[] bytes;
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            // The raw target: a path like "//admin.php/..." would read as a host name through URI.
            String target = ex.getRequestURI().toString();
            int query = target.indexOf('?');
            String path = URLDecoder.decode(query < 0 ? target : target.substring(0, query), "UTF-8").replaceAll("/+", "/");
            if (path.startsWith("/")) path = path.substring(1);
            if (path.startsWith("admin.php/api/")) {
                Req q = read(ex, query < 0 ? null : target.substring(query + 1));
                Object reply;
                synchronized (LOCK) {
                    if (store == null) store = Store.load(seedPath());
                    reply = api(path.substring("admin.php/api/".length()), q);
                }
                if (reply instanceof String) {
                    send(ex, 200, "text/plain; charset=utf-8", ((String) reply).getBytes(StandardCharsets.UTF_8));
                } else {
                    send(ex, 200, "application/json; charset=utf-8", GSON.toJson(reply).getBytes(StandardCharsets.UTF_8));
                }
                return;
            }
            Store.FileData file;
            Store.Page page = null;
            synchronized (LOCK) {
                file = store.files.get(path);
                for (Store.Page p : store.pages) if (p.path.equals(path)) page = p;
            }
            if (file != null) {
                send(ex, 200, file.type, file.bytes);
            } else if (page != null) {
                String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + page.title
                        + "</title></head><body><h1>" + page.title + "</h1><p>" + page.body + "</p></body></html>";
                send(ex, 200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
            } else {
                send(ex, 404, "text/plain; charset=utf-8", "Not found".getBytes(StandardCharsets.UTF_8));
            }
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "text/plain; charset=utf-8", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    private static Req read(HttpExchange ex, String query) throws IOException {
        Req q = new Req();
        parseForm(query, q.params);
        byte[] body = readAll(ex.getRequestBody());
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.toLowerCase().startsWith("multipart/form-data")) {
            String boundary = type.replaceAll("(?i).*boundary=\"?([^\";]+)\"?.*", "$1");
            parseMultipart(body, boundary, q);
        } else if (body.length > 0) {
            parseForm(new String(body, StandardCharsets.UTF_8), q.params);
        }
        return q;
    }

    private static void parseForm(String s, Map<String, String> into) throws UnsupportedEncodingException {
        if (s == null || s.isEmpty()) return;
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
        }
    }

    private static void parseMultipart(byte[] body, String boundary, Req q) {
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break;
            start += 2; // CRLF after the delimiter
            int next = indexOf(body, delim, start);
            if (next < 0) break;
            int headerEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (headerEnd < 0 || headerEnd > next) break;
            String headers = new String(body, start, headerEnd - start, StandardCharsets.UTF_8);
            int contentStart = headerEnd + 4;
            int contentEnd = Math.max(contentStart, next - 2); // CRLF before the next delimiter
            String name = null;
            String filename = null;
            String partType = null;
            for (String h : headers.split("\r\n")) {
                String lower = h.toLowerCase();
                if (lower.startsWith("content-disposition:")) {
                    name = headerParam(h, "name");
                    filename = headerParam(h, "filename");
                } else if (lower.startsWith("content-type:")) {
                    partType = h.substring(h.indexOf(':') + 1).trim();
                }
            }
            byte[] content = new byte[contentEnd - contentStart];
            System.arraycopy(body, contentStart, content, 0, content.length);
            if (filename != null) {
                Upload u = new Upload();
                u.field = name;
                u.filename = filename;
                u.type = partType;
                u.bytes = content;
                q.files.add(u);
            } else if (name != null) {
                q.params.put(name, new String(content, StandardCharsets.UTF_8));
            }
            pos = next;
        }
    }

    private static String headerParam(String header, String key) {
        java.util.regex.Matcher m = java.util.regex.Pattern
                .compile("(?i)(?:^|;)\\s*" + key + "=\"([^\"]*)\"").matcher(header.substring(header.indexOf(':') + 1));
        return m.find() ? m.group(1) : null;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) continue outer;
            }
            return i;
        }
        return -1;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    // ---------------------------------------------------------------- replies

    private static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    private static Map<String, Object> ok(String msg, Object data) {
        return map("code", 1, "msg", msg, "data", data);
    }

    private static Map<String, Object> list(int count, List<?> data) {
        return map("code", 1, "msg", "", "count", count, "data", data);
    }

    private static Map<String, Object> fail(String msg) {
        return map("code", 0, "msg", msg);
    }

    /** Null when the user may go on; otherwise the reply: unknown, or blocked (1000) when frozen. */
    private static Map<String, Object> refuse(Store.User u) {
        if (u == null) return fail("用户不存在");
        if (u.frozen == 1) return map("code", 1000, "msg", u.reason);
        return null;
    }

    private static String today() {
        return LocalDate.now().toString();
    }

    private static String now() {
        return LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
    }

    private static String newToken() {
        byte[] b = new byte[16];
        RANDOM.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) sb.append(String.format("%02x", x));
        return sb.toString();
    }

    private Object api(String endpoint, Req q) throws Exception {
        Store s = store;
        Store.User u;
        Map<String, Object> no;
        switch (endpoint) {
            // ------------------------------------------------------------ login
            case "login/is_login": {
                u = s.userByPhone(q.str("phone"));
                if (u == null) return fail("该手机号尚未注册");
                if (!u.password.equals(q.str("password"))) return fail("密码错误");
                u.token = newToken();
                return ok("登录成功", map("id", u.id, "phone", u.phone, "token", u.token));
            }
            case "login/sendSMS": {
                String phone = q.str("phone");
                if (phone.isEmpty()) return fail("请输入手机号");
                String code = String.format("%06d", RANDOM.nextInt(1000000));
                s.sms.put(phone, code);
                System.out.println("[SMS] to " + phone + ": code " + code);
                return ok("验证码已发送", null);
            }
            case "login/addlogin": {
                String phone = q.str("phone");
                if (phone.isEmpty()) return fail("请输入手机号");
                String sent = s.sms.get(phone);
                if (sent == null || !sent.equals(q.str("code"))) return fail("验证码错误");
                if (q.str("password").isEmpty()) return fail("请输入密码");
                u = s.userByPhone(phone);
                String msg = "密码已重置";
                if (u == null) {
                    u = new Store.User();
                    u.id = s.nextId();
                    u.phone = phone;
                    u.name = "用户" + phone.substring(Math.max(0, phone.length() - 4));
                    u.logo = s.default_logo;
                    s.users.add(u);
                    msg = "注册成功";
                }
                u.password = q.str("password");
                u.token = newToken();
                return ok(msg, map("id", u.id, "phone", u.phone, "token", u.token));
            }

            // ------------------------------------------------------------ users
            case "users/index": {
                u = s.user(q.num("user_id", 0));
                if ((no = refuse(u)) != null) return no;
                return ok("", map("id", u.id, "name", u.name, "phone", u.phone, "logo", u.logo,
                        "is_members", u.is_members, "is_company", u.is_company, "frozen", u.frozen, "balance", u.balance));
            }
            case "users/viplist": {
                u = s.user(q.num("user_id", 0));
                if ((no = refuse(u)) != null) return no;
                long days = 0;
                if (u.is_members == 1 && !u.vip_end_time.isEmpty()) {
                    LocalDate end = LocalDate.parse(u.vip_end_time.substring(0, 10));
                    days = Math.max(0, ChronoUnit.DAYS.between(LocalDate.now(), end));
                }
                List<Object> tiers = new ArrayList<>();
                for (Store.Tier t : s.tiers) tiers.add(map("id", t.id, "name", t.name, "money", t.money));
                return ok("", map("my_vip", map("expire_time", days, "end_time", u.vip_end_time), "viplist", tiers));
            }
            case "userdel/index": {
                u = s.user(q.num("id", 0));
                if ((no = refuse(u)) != null) return no;
                s.users.remove(u);
                for (Iterator<Store.Goods> it = s.goods.iterator(); it.hasNext(); ) {
                    if (it.next().user_id == u.id) it.remove();
                }
                for (Iterator<Store.Browse> it = s.browses.iterator(); it.hasNext(); ) {
                    Store.Browse b = it.next();
                    if (b.user_id == u.id || s.goods(b.goods_id) == null) it.remove();
                }
                return ok("账号已注销", null);
            }
            case "users/update_password": {
                u = s.user(q.num("user_id", 0));
                if ((no = refuse(u)) != null) return no;
                if (!u.password.equals(q.str("former_password"))) return fail("原密码错误");
                if (q.str("new_password").isEmpty()) return fail("请输入新密码");
                u.password = q.str("new_password");
                return ok("密码修改成功", null);
            }
            case "users/my_money": {
                u = s.user(q.num("user_id", 0));
                if ((no = refuse(u)) != null) return no;
                return ok("", map("balance", u.balance));
            }
            case "users/cash_withdrawal": {
                u = s.user(q.num("user_id", 0));
                if ((no = refuse(u)) != null) return no;
                BigDecimal money;
                try {
                    money = new BigDecimal(q.str("money"));
                } catch (NumberFormatException e) {
                    return fail("提现金额有误");
                }
                if (money.signum() <= 0) return fail("提现金额有误");
                if (q.str("name").isEmpty() || q.str("phone").isEmpty() || q.str("id_number").isEmpty()
                        || q.str("account").isEmpty()) return fail("请完善提现信息");
                if (u.balance.compareTo(money) < 0) return fail("余额不足");
                u.balance = u.balance.subtract(money);
                Store.Withdrawal w = new Store.Withdrawal();
                w.user_id = u.id;
                w.money = money;
                w.name = q.str("name");
                w.phone = q.str("phone");
                w.id_number = q.str("id_number");
                w.account = q.str("account");
                w.type = q.str("type");
                w.create_time = now();
                s.withdrawals.add(w);
                return ok("提现申请已提交", map("balance", u.balance));
            }
            case "users/company_status": {
                u = s.user(q.num("user_id", 0));
                if ((no = refuse(u)) != null) return no;
                if (u.is_company == 1) return ok("您已是认证公司", null);
                for (Store.Application a : s.applications) {
                    if (a.user_id == u.id) return ok("您的公司（" + a.name + "）入驻申请已提交，正在审核中", null);
                }
                return ok("您还没有添加公司信息，请先添加公司", null);
            }
            case "users/getlist": {
                u = s.user(q.num("user_id", 0));
                if ((no = refuse(u)) != null) return no;
                List<Object> data = new ArrayList<>();
                for (Store.Goods g : newestFirst(s.goods)) if (g.user_id == u.id) data.add(item(g));
                return list(data.size(), data);
            }
            case "users/my_browse": {
                u = s.user(q.num("user_id", 0));
                if ((no = refuse(u)) != null) return no;
                List<Object> data = new ArrayList<>();
                for (int i = s.browses.size() - 1; i >= 0; i--) {
                    Store.Browse b = s.browses.get(i);
                    Store.Goods g = s.goods(b.goods_id);
                    if (b.user_id == u.id && g != null) {
                        data.add(map("goods_id", g.id, "type", g.type, "create_time", b.create_time, "goods", item(g)));
                    }
                }
                return list(data.size(), data);
            }

            // ------------------------------------------------------------ catalogue
            case "goods/rotation_chart":
                return ok("", s.banners);
            case "goods/new_species":
            case "goods/species":
                return ok("", s.species);
            case "goods/varieties": {
                int species = q.num("species_id", 0);
                List<Object> data = new ArrayList<>();
                for (Store.Variety v : s.varieties) {
                    if (species <= 0 || v.species_id == species) data.add(map("id", v.id, "name", v.name));
                }
                return ok("", data);
            }
            case "goods/spec":
                return ok("", s.specs);
            case "goods/region": {
                int parent = q.num("id", 1);
                List<Object> data = new ArrayList<>();
                for (Store.Region r : s.regions) {
                    if (r.parent == parent) data.add(map("id", r.id, "cityname", r.cityname));
                }
                return ok("", data);
            }

            // ------------------------------------------------------------ goods lists
            case "goods/special_list":
                return page(q, newestFirst(s.goods));
            case "goods/list":
            case "goods/keyword": {
                int t = q.num("type", 0);
                return page(q, search(q, t >= 1 && t <= 3 ? 3 - t : -1));
            }
            case "goods/type_list":
                return page(q, search(q, q.num("type", -1)));

            // ------------------------------------------------------------ one goods
            case "goods/goods_details": {
                Store.Goods g = s.goods(q.num("goods_id", 0));
                u = s.user(q.num("user_id", 0));
                if (u != null && (no = refuse(u)) != null) return no;
                if (g == null) return fail("商品不存在");
                g.view_number++;
                if (u != null) {
                    for (Iterator<Store.Browse> it = s.browses.iterator(); it.hasNext(); ) {
                        Store.Browse b = it.next();
                        if (b.user_id == u.id && b.goods_id == g.id) it.remove();
                    }
                    Store.Browse b = new Store.Browse();
                    b.user_id = u.id;
                    b.goods_id = g.id;
                    b.create_time = now();
                    s.browses.add(b);
                }
                Store.User owner = s.user(g.user_id);
                Store.Spec spec = s.spec(g.spec);
                Store.Species species = s.species(g.species_id);
                Map<String, Object> d = goodsFields(g);
                d.put("province", nameOr(g.province, ""));
                d.put("city", nameOr(g.city, ""));
                d.put("county", nameOr(g.county, ""));
                d.put("spec", spec == null ? null : map("id", spec.id, "spec_name", spec.spec_name, "unit", spec.unit));
                d.put("species", species == null ? null : map("id", species.id, "name", species.name));
                d.put("show", species == null || !species.name.contains("种子"));
                d.put("publisher", map("name", owner == null ? "" : owner.name, "logo", owner == null ? s.default_logo : owner.logo));
                return ok("", d);
            }
            case "goods/delgoods": {
                u = s.user(q.num("user_id", 0));
                if ((no = refuse(u)) != null) return no;
                Store.Goods g = s.goods(q.num("goods_id", 0));
                if (g == null) return fail("商品不存在");
                if (g.user_id != u.id) return fail("只能编辑自己发布的商品");
                Store.Spec spec = s.spec(g.spec);
                Store.Species species = s.species(g.species_id);
                Map<String, Object> d = goodsFields(g);
                d.put("spec", spec == null ? map("id", 0, "spec_name", "", "unit", "")
                        : map("id", spec.id, "spec_name", spec.spec_name, "unit", spec.unit));
                d.put("species_id", species == null ? map("id", 0, "name", "") : map("id", species.id, "name", species.name));
                d.put("province", String.valueOf(g.province));
                d.put("city", String.valueOf(g.city));
                d.put("county", String.valueOf(g.county));
                d.put("province_name", map("cityname", nameOr(g.province, "")));
                d.put("city_name", map("cityname", nameOr(g.city, "")));
                d.put("county_name", map("cityname", nameOr(g.county, "")));
                return ok("", d);
            }
            case "goods/images": {
                if (q.files.isEmpty()) return fail("请选择图片");
                return ok("上传成功", String.join(",", keep(q.files)));
            }
            case "goods/release_goods": {
                u = s.user(q.num("user_id", 0));
                if ((no = refuse(u)) != null) return no;
                if (q.str("name").isEmpty()) return fail("请选择品种名称");
                if (!q.str("number").matches("\\d*")) return fail("数量请填写数字");
                if (q.files.isEmpty()) return fail("请上传商品图片");
                Store.Goods g = new Store.Goods();
                g.id = s.nextId();
                g.user_id = u.id;
                g.view_number = 0;
                g.create_time = today();
                setGoods(g, q);
                g.images.addAll(keep(q.files));
                s.goods.add(g);
                return ok("发布成功", map("id", g.id));
            }
            case "goods/update_goods": {
                u = s.user(q.num("user_id", 0));
                if ((no = refuse(u)) != null) return no;
                Store.Goods g = s.goods(q.num("goods_id", 0));
                if (g == null) return fail("商品不存在");
                if (g.user_id != u.id) return fail("只能编辑自己发布的商品");
                if (q.str("name").isEmpty()) return fail("请选择品种名称");
                if (!q.str("number").matches("\\d*")) return fail("数量请填写数字");
                setGoods(g, q);
                // The images named that the server holds; naming none keeps the goods' images.
                List<String> images = new ArrayList<>();
                for (String p : q.str("images").split(",")) {
                    if (s.files.containsKey(p.trim()) && !images.contains(p.trim())) images.add(p.trim());
                }
                if (!images.isEmpty()) g.images = images;
                return ok("修改成功", null);
            }

            // ------------------------------------------------------------ purchase requests
            case "goods/demand": {
                if (q.str("name").isEmpty()) return fail("请填写品种名称");
                if (q.str("contacts").isEmpty()) return fail("请填写联系人");
                if (q.str("phone").isEmpty()) return fail("请填写联系电话");
                if (!q.str("number").matches("\\d*")) return fail("数量请填写数字");
                Store.Demand d = new Store.Demand();
                d.id = s.nextId();
                d.name = q.str("name");
                d.spec = q.str("spec");
                d.number = q.num("number", 0);
                d.address = q.str("address");
                if (d.address.isEmpty()) {
                    d.address = nameOr(q.num("province", 0), "") + nameOr(q.num("city", 0), "") + nameOr(q.num("county", 0), "");
                }
                d.price = q.str("price").isEmpty() && "1".equals(q.str("is_bargaining")) ? "面议" : q.str("price");
                String time = q.str("timestamp");
                d.timestamp = time.matches("\\d{10,}")
                        ? new SimpleDateFormat("yyyy-MM-dd").format(new Date(Long.parseLong(time) * (time.length() == 10 ? 1000 : 1)))
                        : time;
                d.content = q.str("content");
                d.contacts = q.str("contacts");
                d.phone = q.str("phone");
                d.grade = q.str("grade");
                d.see = 0;
                d.create_time = today();
                s.demands.add(d);
                return ok("发布成功", map("id", d.id));
            }
            case "goods/demand_list": {
                u = s.user(q.num("user_id", 0));
                if (u != null && (no = refuse(u)) != null) return no;
                String key = q.str("keywords");
                List<Object> all = new ArrayList<>();
                for (int i = s.demands.size() - 1; i >= 0; i--) {
                    Store.Demand d = s.demands.get(i);
                    if (key.isEmpty() || (d.name + d.content + d.address + d.spec).contains(key)) all.add(demand(d, u));
                }
                int page = Math.max(1, q.num("page", 1));
                int limit = Math.max(1, q.num("limit", PAGE_SIZE));
                return list(all.size(), all.subList(Math.min(all.size(), (page - 1) * limit), Math.min(all.size(), page * limit)));
            }
            case "goods/demand_details": {
                u = s.user(q.num("user_id", 0));
                if (u != null && (no = refuse(u)) != null) return no;
                Store.Demand d = s.demand(q.num("id", 0));
                if (d == null) return fail("求购信息不存在");
                d.see++;
                return ok("", demand(d, u));
            }

            // ------------------------------------------------------------ franchise, company
            case "join/apply": {
                if (!q.has("name") && !q.has("phone")) {
                    Store.Franchise f = s.franchise;
                    return ok("", map("phone", f.phone, "content", f.content, "img1", f.img1, "img2", f.img2));
                }
                u = s.user(q.num("user_id", 0));
                if ((no = refuse(u)) != null) return no;
                if (q.str("name").isEmpty() || q.str("phone").isEmpty()) return fail("请填写公司名称和联系电话");
                Store.Application a = new Store.Application();
                a.user_id = u.id;
                a.name = q.str("name");
                a.phone = q.str("phone");
                a.create_time = now();
                s.applications.add(a);
                return ok("申请已提交，请等待审核", null);
            }

            // ------------------------------------------------------------ membership orders
            case "Pay/pay_order":
            case "wechat_pay/pay_order": {
                u = s.user(q.num("user_id", 0));
                if ((no = refuse(u)) != null) return no;
                Store.Tier t = s.tier(q.num("id", 0));
                if (t == null) return fail("请选择会员类型");
                Store.Order o = new Store.Order();
                o.out_trade_no = LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyyMMddHHmmss"))
                        + String.format("%04d%04d", u.id % 10000, RANDOM.nextInt(10000));
                o.user_id = u.id;
                o.tier_id = t.id;
                o.money = t.money;
                o.pay_type = endpoint.startsWith("Pay") ? "alipay" : "wechat";
                o.status = "unpaid";
                o.create_time = now();
                s.orders.add(o);
                return endpoint.startsWith("Pay") ? alipayOrder(o, t) : ok("", wechatOrder(o));
            }
            default:
                return fail("接口不存在：" + endpoint);
        }
    }

    // ---------------------------------------------------------------- goods helpers

    private static List<Store.Goods> newestFirst(List<Store.Goods> goods) {
        List<Store.Goods> out = new ArrayList<>(goods);
        Collections.reverse(out);
        return out;
    }

    /** The goods that pass every filter the request sends; wantType is the stored grade, or -1. */
    private static List<Store.Goods> search(Req q, int wantType) {
        Store s = store;
        int province = q.num("province_id", 0);
        int city = q.num("city_id", 0);
        int county = q.num("county_id", 0);
        int species = q.num("species_id", 0);
        int spec = q.num("spec", 0);
        String company = q.str("is_company");
        String name = q.str("name");
        String keywords = q.str("keywords");
        List<Store.Goods> out = new ArrayList<>();
        for (Store.Goods g : newestFirst(s.goods)) {
            Store.Species sp = s.species(g.species_id);
            if (province > 0 && g.province != province) continue;
            if (city > 0 && g.city != city) continue;
            if (county > 0 && g.county != county) continue;
            if (species > 0 && g.species_id != species) continue;
            if (spec > 0 && g.spec != spec) continue;
            if (wantType >= 0 && g.type != wantType) continue;
            if (("0".equals(company) || "1".equals(company)) && g.is_company != Integer.parseInt(company)) continue;
            if (!name.isEmpty() && !g.name.contains(name)) continue;
            if (!keywords.isEmpty() && !(g.name + " " + (sp == null ? "" : sp.name)).contains(keywords)) continue;
            if (!inRange(g.size, q.str("size")) || !inRange(g.price, q.str("price"))) continue;
            out.add(g);
        }
        return out;
    }

    /** Whether value lies in "min-max" (either side may be empty); an empty range lets all pass. */
    private static boolean inRange(String value, String range) {
        if (range.isEmpty() || range.equals("-")) return true;
        int dash = range.indexOf('-');
        String min = dash < 0 ? range : range.substring(0, dash).trim();
        String max = dash < 0 ? range : range.substring(dash + 1).trim();
        double v;
        try {
            v = Double.parseDouble(value.trim());
        } catch (NumberFormatException | NullPointerException e) {
            return false;
        }
        try {
            if (!min.isEmpty() && v < Double.parseDouble(min)) return false;
            if (!max.isEmpty() && v > Double.parseDouble(max)) return false;
        } catch (NumberFormatException e) {
            return true;
        }
        return true;
    }

    /** One page of goods (all of them when no page is sent), with the count of all matches. */
    private static Map<String, Object> page(Req q, List<Store.Goods> goods) {
        int page = q.num("page", 0);
        List<Store.Goods> shown = goods;
        if (page > 0) {
            shown = goods.subList(Math.min(goods.size(), (page - 1) * PAGE_SIZE), Math.min(goods.size(), page * PAGE_SIZE));
        }
        List<Object> data = new ArrayList<>();
        for (Store.Goods g : shown) data.add(item(g));
        return list(goods.size(), data);
    }

    private static String nameOr(int regionId, String none) {
        Store.Region r = store.region(regionId);
        return r == null ? none : r.cityname;
    }

    /** A goods as the lists show it. */
    private static Map<String, Object> item(Store.Goods g) {
        Store.Spec spec = store.spec(g.spec);
        Store.User owner = store.user(g.user_id);
        return map("id", g.id, "name", g.name, "price", g.price, "images", g.images, "view_number", g.view_number,
                "create_time", g.create_time, "type", g.type, "spec_name", spec == null ? "" : spec.spec_name,
                "size", g.size, "unit", spec == null ? "" : spec.unit,
                "province", nameOr(g.province, null), "city", nameOr(g.city, null), "county", nameOr(g.county, null),
                "is_company", g.is_company,
                "user", map("name", owner == null ? "" : owner.name, "logo", owner == null ? store.default_logo : owner.logo));
    }

    /** The fields a goods shows in its details and in its editor. */
    private static Map<String, Object> goodsFields(Store.Goods g) {
        return map("id", g.id, "name", g.name, "price", g.price, "number", g.number, "size", g.size,
                "content", g.content, "root", g.root, "contacts", g.contacts, "phone", g.phone, "type", g.type,
                "is_company", g.is_company, "view_number", g.view_number, "create_time", g.create_time, "images", g.images);
    }

    private static void setGoods(Store.Goods g, Req q) {
        g.name = q.str("name");
        g.price = q.str("price");
        g.number = q.num("number", 0);
        g.content = q.str("content");
        g.spec = q.num("spec", 0);
        g.size = q.str("size");
        g.species_id = q.num("species_id", 0);
        g.root = q.str("root");
        g.type = q.num("type", 0);
        g.contacts = q.str("contacts");
        g.phone = q.str("phone");
        g.province = q.num("province", 0);
        g.city = q.num("city", 0);
        g.county = q.num("county", 0);
        g.is_company = q.num("is_company", 0);
    }

    /** Stores uploaded files and returns the paths they are served under. */
    private static List<String> keep(List<Upload> uploads) {
        List<String> paths = new ArrayList<>();
        String day = LocalDate.now().format(DateTimeFormatter.BASIC_ISO_DATE);
        for (Upload up : uploads) {
            String name = up.filename == null ? "" : up.filename.toLowerCase();
            String ext = name.matches(".*\\.(png|jpg|jpeg|gif|webp)") ? name.substring(name.lastIndexOf('.')) : ".jpg";
            String path = "upload/goods/images/" + day + "/" + newToken() + ext;
            String type = up.type != null && up.type.startsWith("image/") ? up.type
                    : ext.equals(".png") ? "image/png" : ext.equals(".gif") ? "image/gif"
                    : ext.equals(".webp") ? "image/webp" : "image/jpeg";
            store.files.put(path, new Store.FileData(type, up.bytes));
            paths.add(path);
        }
        return paths;
    }

    private static Map<String, Object> demand(Store.Demand d, Store.User viewer) {
        return map("id", d.id, "name", d.name, "spec", d.spec, "number", d.number, "address", d.address,
                "price", d.price, "timestamp", d.timestamp, "content", d.content, "contacts", d.contacts,
                "phone", d.phone, "grade", d.grade, "see", d.see, "create_time", d.create_time,
                "isVip", viewer != null && viewer.is_members == 1 ? "1" : "0");
    }

    // ---------------------------------------------------------------- payment orders

    /** The Alipay app-pay order string for the order, signed RSA2 with this server's key. */
    private String alipayOrder(Store.Order o, Store.Tier t) throws Exception {
        Map<String, String> p = new TreeMap<>();
        p.put("app_id", store.pay.alipay_app_id);
        p.put("biz_content", GSON.toJson(map("out_trade_no", o.out_trade_no, "total_amount", o.money,
                "subject", t.name + "会员", "product_code", "QUICK_MSECURITY_PAY", "timeout_express", "30m")));
        p.put("charset", "utf-8");
        p.put("method", "alipay.trade.app.pay");
        p.put("sign_type", "RSA2");
        p.put("timestamp", o.create_time);
        p.put("version", "1.0");
        StringBuilder plain = new StringBuilder();
        StringBuilder encoded = new StringBuilder();
        for (Map.Entry<String, String> e : p.entrySet()) {
            if (plain.length() > 0) {
                plain.append('&');
                encoded.append('&');
            }
            plain.append(e.getKey()).append('=').append(e.getValue());
            encoded.append(e.getKey()).append('=').append(URLEncoder.encode(e.getValue(), "UTF-8"));
        }
        Signature sig = Signature.getInstance("SHA256withRSA");
        sig.initSign(alipayKeys.getPrivate());
        sig.update(plain.toString().getBytes(StandardCharsets.UTF_8));
        String sign = Base64.getEncoder().encodeToString(sig.sign());
        return encoded + "&sign=" + URLEncoder.encode(sign, "UTF-8");
    }

    /** The WeChat app-pay parameters for the order, signed as WeChat Pay signs them (MD5 with the key). */
    private static Map<String, Object> wechatOrder(Store.Order o) throws Exception {
        Map<String, String> p = new TreeMap<>();
        p.put("appid", store.pay.wechat_app_id);
        p.put("partnerid", store.pay.wechat_mch_id);
        // The prepay id is built here from the order number. A real WeChat Pay backend gets it
        // from WeChat Pay's unified-order reply, so the WeChat SDK cannot carry out a payment with
        // this id.
        p.put("prepayid", "wx" + o.out_trade_no);
        p.put("package", "Sign=WXPay");
        p.put("noncestr", newToken());
        p.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
        StringBuilder plain = new StringBuilder();
        for (Map.Entry<String, String> e : p.entrySet()) plain.append(e.getKey()).append('=').append(e.getValue()).append('&');
        plain.append("key=").append(store.pay.wechat_key);
        StringBuilder sign = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(plain.toString().getBytes(StandardCharsets.UTF_8))) {
            sign.append(String.format("%02X", b));
        }
        Map<String, Object> data = new LinkedHashMap<>(p);
        data.put("sign", sign.toString());
        data.put("out_trade_no", o.out_trade_no);
        data.put("total_fee", o.money);
        return data;
    }
}

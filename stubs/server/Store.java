// The data of the stand-in for the app's backend (StubServer), for local runs and tests:
// held in memory, seeded from seed.json, and changed by every request that creates or edits.
// Tests may change it directly (e.g. StubServer.store().userByPhone("13800000001").is_members = 1).
package server;

import com.google.gson.Gson;

import javax.imageio.ImageIO;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Store {

    public static class Region { public int id; public int parent; public String cityname; }
    public static class Species { public int id; public String name; public String images; }
    public static class Variety { public int id; public int species_id; public String name; }
    public static class Spec { public int id; public String spec_name; public String unit; }
    public static class Banner { public int id; public String image; public String content; }
    public static class Franchise { public String content; public String img1; public String img2; public String phone; }
    public static class Tier { public int id; public String name; public String money; public int days; }
    public static class Pay { public String alipay_app_id; public String wechat_app_id; public String wechat_mch_id; public String wechat_key; }
    public static class Page { public String path; public String title; public String body; }

    public static class User {
        public int id;
        public String phone;
        public String password;
        public String name;
        public String logo;
        public int is_members;
        public int is_company;
        public int frozen;
        public String reason = "";
        /** "yyyy-MM-dd HH:mm:ss", or "" when the user never had a membership. */
        public String vip_end_time = "";
        public BigDecimal balance = new BigDecimal("0.00");
        public String token = "";
    }

    public static class Goods {
        public int id;
        public int user_id;
        public String name;
        public String price;
        public int number;
        public String content;
        public int spec;
        public String size;
        public int species_id;
        public String root;
        /** Grade: 2 一级, 1 二级, 0 三级. */
        public int type;
        public String contacts;
        public String phone;
        public int province;
        public int city;
        public int county;
        public int is_company;
        public int view_number;
        public String create_time;
        public List<String> images = new ArrayList<>();
    }

    public static class Demand {
        public int id;
        public String name;
        public String spec;
        public int number;
        public String address;
        public String price;
        public String timestamp;
        public String content;
        public String contacts;
        public String phone;
        public String grade;
        public int see;
        public String create_time;
    }

    public static class Browse { public int user_id; public int goods_id; public String create_time; }

    public static class Withdrawal {
        public int user_id; public BigDecimal money; public String name; public String phone;
        public String id_number; public String account; public String type; public String create_time;
    }

    public static class Application { public int user_id; public String name; public String phone; public String create_time; }

    public static class Order {
        public String out_trade_no; public int user_id; public int tier_id; public String money;
        public String pay_type; public String status; public String create_time;
    }

    /** A stored file: an uploaded image or a drawn placeholder. */
    public static class FileData {
        public final String type;
        public final byte[] bytes;
        FileData(String type, byte[] bytes) { this.type = type; this.bytes = bytes; }
    }

    public List<Region> regions = new ArrayList<>();
    public List<Species> species = new ArrayList<>();
    public List<Variety> varieties = new ArrayList<>();
    public List<Spec> specs = new ArrayList<>();
    public List<Banner> banners = new ArrayList<>();
    public Franchise franchise = new Franchise();
    public List<Tier> tiers = new ArrayList<>();
    public Pay pay = new Pay();
    public String default_logo;
    public List<Page> pages = new ArrayList<>();
    public List<User> users = new ArrayList<>();
    public List<Goods> goods = new ArrayList<>();
    public List<Demand> demands = new ArrayList<>();
    public List<Browse> browses = new ArrayList<>();
    public List<Withdrawal> withdrawals = new ArrayList<>();
    public List<Application> applications = new ArrayList<>();
    public List<Order> orders = new ArrayList<>();
    /** Last SMS code sent to each phone. */
    public Map<String, String> sms = new HashMap<>();
    /** Files served by path (no leading slash). */
    public transient Map<String, FileData> files = new HashMap<>();
    private transient int seq;

    static Store load(String path) {
        Store s;
        try (Reader r = new InputStreamReader(Files.newInputStream(Paths.get(path)), StandardCharsets.UTF_8)) {
            s = new Gson().fromJson(r, Store.class);
        } catch (IOException e) {
            throw new IllegalStateException("cannot read the seed file " + path, e);
        }
        s.files = new HashMap<>();
        s.seq = 1000;
        List<String> images = new ArrayList<>();
        images.add("upload/goods/images/add_image.png");
        images.add(s.default_logo);
        images.add(s.franchise.img1);
        images.add(s.franchise.img2);
        for (Species x : s.species) images.add(x.images);
        for (Banner x : s.banners) images.add(x.image);
        for (User x : s.users) images.add(x.logo);
        for (Goods x : s.goods) images.addAll(x.images);
        for (String p : images) {
            if (p != null && !s.files.containsKey(p)) s.files.put(p, new FileData("image/png", placeholder(p)));
        }
        return s;
    }

    /** A small PNG of one colour, chosen from the path. */
    static byte[] placeholder(String path) {
        BufferedImage img = new BufferedImage(160, 120, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(Color.getHSBColor((path.hashCode() & 0xffff) / 65536f, 0.45f, 0.8f));
        g.fillRect(0, 0, img.getWidth(), img.getHeight());
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(img, "png", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }

    /** A fresh id for anything created while running. */
    int nextId() { return ++seq; }

    public User user(int id) {
        for (User u : users) if (u.id == id) return u;
        return null;
    }

    public User userByPhone(String phone) {
        for (User u : users) if (u.phone.equals(phone)) return u;
        return null;
    }

    public Goods goods(int id) {
        for (Goods g : goods) if (g.id == id) return g;
        return null;
    }

    public Region region(int id) {
        for (Region r : regions) if (r.id == id) return r;
        return null;
    }

    public Species species(int id) {
        for (Species x : species) if (x.id == id) return x;
        return null;
    }

    public Spec spec(int id) {
        for (Spec x : specs) if (x.id == id) return x;
        return null;
    }

    public Tier tier(int id) {
        for (Tier t : tiers) if (t.id == id) return t;
        return null;
    }

    public Demand demand(int id) {
        for (Demand d : demands) if (d.id == id) return d;
        return null;
    }
}

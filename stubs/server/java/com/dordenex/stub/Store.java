// Stand-in for the partner server's database (stubs/server): a small replacement, not the real server.
// Holds accounts, sites, campaigns, links, promo codes, payments, players and traffic in memory, loaded from
// seed.json with every date counted back from today; the server and tests read and change it under its lock.
package com.dordenex.stub;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public final class Store {
    /** A reference entry: merchant (V,N,RS,CPA), quick period (V,N), campaign (I,MI,N), media (I,T,N) or handbook (I,N). */
    public static final class Ref {
        @SerializedName(value = "I", alternate = {"V"}) public int id;
        @SerializedName("N") public String name;
        @SerializedName("MI") public int merchant;
        @SerializedName("T") public int type;
        @SerializedName("RS") public double rs;
        @SerializedName("CPA") public double cpa;
    }

    public static final class User {
        public int id, countryId, languageId, walletType, parent, percent;
        public String login, password, email, name, surname, phone, skype, wallet, url;
        /** Base32 key of an enabled Google Authenticator, null when 2FA is off. */
        public String secret;
        /** Key handed out by GET enablegoogleauthenticator and not yet confirmed. */
        public transient String pendingSecret;
        public List<Integer> merchants = new ArrayList<>();
    }

    public static final class Site {
        @SerializedName("I") public int id;
        @SerializedName("AI") public int owner;
        @SerializedName("LI") public int language;
        @SerializedName("CSI") public int category;
        @SerializedName("N") public String url;
    }

    public static final class Link {
        @SerializedName("I") public int id;
        @SerializedName("AI") public int owner;
        @SerializedName("SI") public int site;
        @SerializedName("CI") public int campaign;
        @SerializedName("SID") public String subId = "";
        @SerializedName("P") public String page = "";
        @SerializedName("V") public boolean visible = true;
    }

    public static final class PromoCode {
        @SerializedName("I") public int id;
        @SerializedName("AI") public int owner;
        @SerializedName("SI") public int site;
        @SerializedName("CI") public int campaign;
        @SerializedName("PC") public String code;
    }

    public static final class Payment {
        /** Partner, currency, period end (days ago), status (0 in progress, 1 paid, 2 moved to the next period, 3 waiting). */
        public int a, m, d, st;
        public Integer paid;
        public transient LocalDate date, paidDate;
    }

    /** Views, clicks and direct links of one partner/site/media/campaign/subId on one day. */
    public static final class Traffic {
        public int partner, site, media, campaign, views, clicks, directLinks;
        public String subId;
        public LocalDate date;
    }

    /** One player's deposits, bets, bonuses and the company's profit on one day. */
    public static final class Activity {
        public LocalDate date;
        public double deposits, bets, bonuses, profit;
        public int depositCount;
    }

    public static final class Player {
        public int id, a, s, m, k, reg;
        public String sub = "", cc, pc;
        public double[][] act = new double[0][];
        public transient LocalDate regDate;
        public transient List<Activity> activity = new ArrayList<>();

        public Activity firstDeposit() {
            return activity.stream().filter(x -> x.deposits > 0).findFirst().orElse(null);
        }
    }

    public record Feedback(int user, String text, LocalDateTime time) {}
    public record Subscription(int user, String deviceNumber, String typeOs, String idFcm) {}
    public record Mail(String to, String text) {}

    private static final Gson GSON = new Gson();

    public final LocalDate today = LocalDate.now();
    public List<Ref> merchants, quickPeriods, languages, siteCategories, howKnow, walletTypes, mediaTypes, media, campaigns;
    public JsonArray countries;
    public List<String> blocked;
    public String geoCountry;
    public JsonObject about;
    public List<User> users;
    public List<Site> sites;
    public List<Link> links;
    public List<PromoCode> promoCodes;
    public List<Payment> payments;
    public final List<Traffic> traffic = new ArrayList<>();
    public List<Player> players;
    public final List<Feedback> feedback = new ArrayList<>();
    public final List<Subscription> subscriptions = new ArrayList<>();
    /** Mails the server "sent" (password resets), newest last. */
    public final List<Mail> outbox = new ArrayList<>();

    /** Loads the seed.json resource from the classpath root (stubs/server/resources). */
    public static Store seeded() {
        InputStream in = Store.class.getResourceAsStream("/seed.json");
        if (in == null) throw new IllegalStateException("seed.json is not on the classpath");
        JsonReader reader = new JsonReader(new InputStreamReader(in, StandardCharsets.UTF_8));
        reader.setLenient(true); // the seed starts with // comments
        return new Store(GSON.fromJson(reader, JsonObject.class));
    }

    Store(JsonObject seed) {
        merchants = list(seed, "merchants", Ref.class);
        quickPeriods = list(seed, "quickPeriods", Ref.class);
        languages = list(seed, "languages", Ref.class);
        siteCategories = list(seed, "siteCategories", Ref.class);
        howKnow = list(seed, "howKnow", Ref.class);
        walletTypes = list(seed, "walletTypes", Ref.class);
        mediaTypes = list(seed, "mediaTypes", Ref.class);
        media = list(seed, "media", Ref.class);
        campaigns = list(seed, "campaigns", Ref.class);
        countries = seed.getAsJsonArray("countries");
        blocked = list(seed, "blocked", String.class);
        geoCountry = seed.get("geoCountry").getAsString();
        about = seed.getAsJsonObject("about");
        users = list(seed, "users", User.class);
        sites = list(seed, "sites", Site.class);
        links = list(seed, "links", Link.class);
        promoCodes = list(seed, "promoCodes", PromoCode.class);
        payments = list(seed, "payments", Payment.class);
        for (Payment p : payments) {
            p.date = today.minusDays(p.d);
            p.paidDate = p.paid == null ? null : today.minusDays(p.paid);
        }
        for (JsonElement e : seed.getAsJsonArray("traffic")) {
            JsonArray r = e.getAsJsonArray();
            Traffic t = new Traffic();
            t.partner = r.get(0).getAsInt();
            t.site = r.get(1).getAsInt();
            t.media = r.get(2).getAsInt();
            t.campaign = r.get(3).getAsInt();
            t.subId = r.get(4).getAsString();
            t.date = today.minusDays(r.get(5).getAsInt());
            t.views = r.get(6).getAsInt();
            t.clicks = r.get(7).getAsInt();
            t.directLinks = r.get(8).getAsInt();
            traffic.add(t);
        }
        players = list(seed, "players", Player.class);
        for (Player p : players) {
            p.regDate = today.minusDays(p.reg);
            p.activity = new ArrayList<>();
            for (double[] r : p.act) {
                Activity a = new Activity();
                a.date = today.minusDays((long) r[0]);
                a.deposits = r[1];
                a.depositCount = (int) r[2];
                a.bets = r[3];
                a.bonuses = r[4];
                a.profit = r[5];
                p.activity.add(a);
            }
            p.activity.sort((x, y) -> x.date.compareTo(y.date));
        }
    }

    private static <T> List<T> list(JsonObject seed, String key, Class<T> type) {
        List<T> l = GSON.fromJson(seed.get(key), TypeToken.getParameterized(List.class, type).getType());
        return l == null ? new ArrayList<>() : new ArrayList<>(l);
    }

    // ---- look-ups ----

    public User user(String loginOrEmail) {
        if (loginOrEmail == null) return null;
        for (User u : users)
            if (u.login.equalsIgnoreCase(loginOrEmail.trim()) || u.email.equalsIgnoreCase(loginOrEmail.trim())) return u;
        return null;
    }

    public User user(int id) {
        return users.stream().filter(u -> u.id == id).findFirst().orElse(null);
    }

    public static Ref ref(List<Ref> refs, Integer id) {
        if (id == null) return null;
        return refs.stream().filter(r -> r.id == id).findFirst().orElse(null);
    }

    public Site site(Integer id) {
        return id == null ? null : sites.stream().filter(s -> s.id == id).findFirst().orElse(null);
    }

    public List<Site> sitesOf(User u) {
        return sites.stream().filter(s -> s.owner == u.id).toList();
    }

    public List<Ref> merchantsOf(User u) {
        return merchants.stream().filter(m -> u.merchants.contains(m.id)).toList();
    }

    public List<Ref> campaignsOf(User u) {
        return campaigns.stream().filter(c -> u.merchants.contains(c.merchant)).toList();
    }

    /** Merchant (currency) that a campaign pays in. */
    public Ref merchantOfCampaign(int campaign) {
        Ref c = ref(campaigns, campaign);
        return c == null ? null : ref(merchants, c.merchant);
    }

    /** Sub-partners below a partner, each with its level (1 = direct), in depth-first order. */
    public List<int[]> subPartners(User u) {
        List<int[]> out = new ArrayList<>();
        collectSubs(u.id, 1, out);
        return out;
    }

    private void collectSubs(int parent, int level, List<int[]> out) {
        for (User s : users)
            if (s.parent == parent && s.id != parent) {
                out.add(new int[]{s.id, level});
                collectSubs(s.id, level + 1, out);
            }
    }

    public int nextId(List<Integer> ids, int floor) {
        return ids.stream().mapToInt(i -> i).max().orElse(floor) + 1;
    }

    // ---- Google Authenticator (RFC 6238 TOTP: HMAC-SHA1, 30 s steps, 6 digits) ----

    private static final String B32 = "ABCDEFGHIJKLMNOPQRSTUVWXYZ234567";

    public static String newSecret() {
        byte[] b = new byte[10];
        new SecureRandom().nextBytes(b);
        StringBuilder sb = new StringBuilder();
        int buffer = 0, bits = 0;
        for (byte x : b) {
            buffer = (buffer << 8) | (x & 0xff);
            bits += 8;
            while (bits >= 5) {
                sb.append(B32.charAt((buffer >> (bits - 5)) & 31));
                bits -= 5;
            }
        }
        return sb.toString();
    }

    static byte[] base32(String s) {
        ByteBuffer out = ByteBuffer.allocate(s.length());
        int buffer = 0, bits = 0;
        for (char c : s.toUpperCase(Locale.ROOT).replace("=", "").replace(" ", "").toCharArray()) {
            int v = B32.indexOf(c);
            if (v < 0) throw new IllegalArgumentException("Not a base32 key");
            buffer = (buffer << 5) | v;
            bits += 5;
            if (bits >= 8) {
                out.put((byte) (buffer >> (bits - 8)));
                bits -= 8;
            }
        }
        byte[] r = new byte[out.position()];
        out.flip().get(r);
        return r;
    }

    /** The 6-digit code of a base32 secret at a moment (seconds since the epoch). */
    public static String totp(String secret, long epochSeconds) {
        try {
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(new SecretKeySpec(base32(secret), "HmacSHA1"));
            byte[] h = mac.doFinal(ByteBuffer.allocate(8).putLong(epochSeconds / 30).array());
            int o = h[h.length - 1] & 0xf;
            int bin = ((h[o] & 0x7f) << 24) | ((h[o + 1] & 0xff) << 16) | ((h[o + 2] & 0xff) << 8) | (h[o + 3] & 0xff);
            return String.format("%06d", bin % 1_000_000);
        } catch (java.security.GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    /** True when the code is the secret's code of the current 30 s step or one step either side. */
    public static boolean checkCode(String secret, String code) {
        if (secret == null || code == null) return false;
        String c = code.trim();
        long now = System.currentTimeMillis() / 1000;
        for (int step = -1; step <= 1; step++)
            if (totp(secret, now + step * 30L).equals(c)) return true;
        return false;
    }
}

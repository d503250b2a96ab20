// Stand-in for the partner server and its side hosts (stubs/server): a small working replacement, not the real
// server. One loopback HTTP port answers every path of the app's Retrofit interfaces (mapi/...), the geo look-up
// (json/), blocked.json and the CDN's about.json and app.apk, with the {"S","M","D"} envelope and a session cookie.
package com.dordenex.stub;

import com.dordenex.stub.Store.Link;
import com.dordenex.stub.Store.PromoCode;
import com.dordenex.stub.Store.Ref;
import com.dordenex.stub.Store.Site;
import com.dordenex.stub.Store.User;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import static com.dordenex.stub.Reports.bool;
import static com.dordenex.stub.Reports.map;
import static com.dordenex.stub.Reports.num;
import static com.dordenex.stub.Reports.str;

public final class StubServer {
    public static final String COOKIE = "DXAUTH";
    private static final int AD_AGENT = 3, MATERIAL_GROUP = 1;
    private static final String LANDING = "https://landing.partners.example/L";

    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final Store store;
    private final Reports reports;
    private final Map<String, Session> sessions = new HashMap<>();
    private final SecureRandom random = new SecureRandom();
    private HttpServer http;
    private ExecutorService pool;

    private static final class Session {
        final int user;
        boolean pending2fa;
        String device;

        Session(int user) {
            this.user = user;
        }
    }

    /**
     * A refused request: its message, or its errors joined, goes to M, and D stays null, so callers that join M and D show it
     * once. Where a call's only caller reads D alone (enabling Google Authenticator), the reasons go to D as well.
     */
    private static final class Refused extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final transient List<String> reasons;

        Refused(List<String> errors, boolean reasonsInData) {
            super(String.join("; ", errors));
            reasons = reasonsInData ? errors : null;
        }

        Refused(List<String> errors) {
            this(errors, false);
        }

        Refused(String error) {
            this(List.of(error));
        }
    }

    private record Reply(int code, Object body, String cookie) {}

    private StubServer(Store store) {
        this.store = store;
        this.reports = new Reports(store);
    }

    /** Starts on 127.0.0.1; port 0 takes a free port. */
    public static StubServer start(int port) throws IOException {
        StubServer s = new StubServer(Store.seeded());
        s.http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        s.pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stub-server");
            t.setDaemon(true);
            return t;
        });
        s.http.setExecutor(s.pool);
        s.http.createContext("/", s::handle);
        s.http.start();
        return s;
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + port() + "/";
    }

    /** The server's data; lock it (synchronized (store)) while the server runs. */
    public Store store() {
        return store;
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    public static void main(String[] args) throws IOException {
        StubServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8085);
        System.out.println("Partner stub server on " + s.baseUrl());
    }

    // ---- HTTP ----

    private void handle(HttpExchange ex) throws IOException {
        try (ex) {
            String method = ex.getRequestMethod().toUpperCase(Locale.ROOT);
            String path = ex.getRequestURI().getPath().toLowerCase(Locale.ROOT);
            byte[] in = ex.getRequestBody().readAllBytes();
            if (path.endsWith("/app.apk")) {
                send(ex, 200, "application/vnd.android.package-archive", apk());
                return;
            }
            Reply reply;
            try {
                JsonObject body = in.length == 0 ? new JsonObject() : JsonParser.parseString(new String(in, StandardCharsets.UTF_8)).getAsJsonObject();
                synchronized (store) {
                    reply = route(method, path, body, cookie(ex));
                }
            } catch (JsonParseException | IllegalStateException e) {
                reply = new Reply(400, envelope(false, "Bad request body", null), null);
            } catch (RuntimeException e) {
                reply = new Reply(500, envelope(false, "Server error: " + e, null), null);
            }
            if (reply.cookie != null) ex.getResponseHeaders().add("Set-Cookie", COOKIE + "=" + reply.cookie + "; Path=/; HttpOnly");
            send(ex, reply.code, "application/json; charset=utf-8", gson.toJson(reply.body).getBytes(StandardCharsets.UTF_8));
        }
    }

    private static void send(HttpExchange ex, int code, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static String cookie(HttpExchange ex) {
        for (String header : ex.getRequestHeaders().getOrDefault("Cookie", List.of()))
            for (String part : header.split(";")) {
                String[] kv = part.trim().split("=", 2);
                if (kv.length == 2 && kv[0].equals(COOKIE)) return kv[1];
            }
        return null;
    }

    private static Map<String, Object> envelope(boolean ok, String message, Object data) {
        return map("S", ok, "M", message, "D", data);
    }

    private static Reply ok(Object data) {
        return new Reply(200, envelope(true, "", data), null);
    }

    private String newSession(Session s) {
        byte[] b = new byte[18];
        random.nextBytes(b);
        String token = java.util.HexFormat.of().formatHex(b);
        sessions.put(token, s);
        return token;
    }

    // ---- routing ----

    private Reply route(String method, String path, JsonObject body, String token) {
        if (path.endsWith("/blocked.json")) return new Reply(200, store.blocked, null);
        if (path.endsWith("/about.json")) return new Reply(200, store.about, null);
        if (path.endsWith("/json/") || path.endsWith("/json")) return new Reply(200, map("country_code", store.geoCountry), null);
        int at = path.indexOf("/mapi/");
        if (at < 0) return new Reply(404, envelope(false, "Not found: " + path, null), null);
        String key = method + " " + path.substring(at + 6).replaceAll("/+$", "");
        Session session = token == null ? null : sessions.get(token);
        try {
            switch (key) {
                case "GET account/register": return ok(registrationLists());
                case "POST account/register": return register(body);
                case "POST account/login": return login(body);
                case "POST account/verifycode": return verify(body, session);
                case "POST account/resetpassword": return resetPassword(body);
                default: break;
            }
            if (session == null || session.pending2fa)
                return new Reply(401, envelope(false, "Authorization required", null), null);
            User u = store.user(session.user);
            switch (key) {
                case "GET account/updateauth": {
                    Session fresh = new Session(u.id);
                    fresh.device = session.device;
                    return new Reply(200, envelope(true, "Session refreshed", null), newSession(fresh));
                }
                case "POST partner/feedback": return feedback(u, body);
                case "GET partner/getpartner": return ok(map("MD", merchantEntities(u), "QD", refs(store.quickPeriods, "V")));
                case "POST partner/getpartnerpayment": return ok(reports.paymentSums(u, num(body, "MerchantId")));
                case "POST partner/getpartnerquickreport": return ok(reports.quickStats(u, num(body, "Period")));
                case "GET partner/editaccount": return ok(account(u));
                case "POST partner/editaccount": return editAccount(u, body);
                case "POST partner/editpartnerpass": return changePassword(u, body);
                case "GET partner/addpartnerlinks", "GET partner/addpartnerpromocode": return ok(catalog(u));
                case "POST partner/showpartnerlinks": return ok(links(u, Boolean.TRUE.equals(bool(body, "Hidden"))));
                case "POST partner/addpartnerlinks": return addLink(u, body);
                case "POST partner/showpartnerpromocodes": return ok(promoCodes(u));
                case "POST partner/addpartnerpromocode": return addPromoCode(u, body);
                case "GET partneraccount/addsite": return ok(siteForm(u));
                case "POST partneraccount/addsite": return addSite(u, body);
                case "GET partnerreports/fullreport": return ok(map("M", merchantItems(u), "SL", siteItems(u), "C", campaignItems(u)));
                case "POST partnerreports/fullreport": return ok(reports.full(u, body));
                case "GET partnerreports/playersreport":
                    return ok(map("M", merchantItems(u), "SL", siteItems(u), "C", campaignItems(u), "CL", countryItems()));
                case "POST partnerreports/playersreport": return ok(reports.players(u, body));
                case "GET partnerreports/promoreport": return ok(map("M", merchantItems(u), "ML", items(store.mediaTypes), "SL", siteItems(u)));
                case "POST partnerreports/promoreport": return ok(reports.promo(u, body));
                case "GET partnerreports/subpartnerreport": return ok(map("M", merchantItems(u), "CG", campaignItems(u)));
                case "POST partnerreports/subpartnerreport": return ok(reports.subPartners(u, body));
                case "GET partnerreports/quickreport":
                    return ok(map("M", merchantItems(u), "CL", commissionItems(u), "SL", siteItems(u), "PL", items(store.media)));
                case "POST partnerreports/quickreport": return ok(reports.summary(u, body));
                case "GET payments/partnerhistory": return ok(merchantEntities(u));
                case "POST payments/getpaymentshistory": return ok(reports.paymentHistory(u, body));
                case "POST push/subscribenotifications": return subscribe(u, body, true);
                case "POST push/unsubscribenotifications": return subscribe(u, body, false);
                case "GET manage/enablegoogleauthenticator": return authenticatorKey(u);
                case "POST manage/enablegoogleauthenticator": return enableAuthenticator(u, body);
                case "POST manage/disablegoogleauthenticator": return disableAuthenticator(u);
                default: return new Reply(404, envelope(false, "Not found: " + key, null), null);
            }
        } catch (Refused e) {
            return new Reply(200, envelope(false, e.getMessage(), e.reasons), null);
        } catch (IllegalArgumentException e) {
            return new Reply(200, envelope(false, e.getMessage(), null), null);
        }
    }

    // ---- account ----

    private Map<String, Object> affiliate(User u) {
        return map("ADI", AD_AGENT, "AI", u.id, "GI", MATERIAL_GROUP, "MI", u.merchants);
    }

    private Reply login(JsonObject b) {
        String name = str(b, "UserName"), password = str(b, "Password");
        if (name == null || password == null) throw new Refused("Enter the login and the password");
        User u = store.user(name);
        if (u == null || !u.password.equals(password)) throw new Refused("Invalid login or password");
        Session s = new Session(u.id);
        s.device = str(b, "DeviceNumber");
        s.pending2fa = u.secret != null;
        String token = newSession(s);
        Object d = s.pending2fa ? map("S", 2, "M", "Enter the Google Authenticator code")
                : map("S", 0, "M", "OK", "U", affiliate(u));
        return new Reply(200, envelope(true, "", d), token);
    }

    private Reply verify(JsonObject b, Session s) {
        if (s == null) throw new Refused("Log in with the login and the password first");
        User u = store.user(s.user);
        if (u.secret == null) throw new Refused("Google Authenticator is not enabled");
        if (!Store.checkCode(u.secret, str(b, "Code"))) throw new Refused("Invalid code");
        s.pending2fa = false;
        return ok(map("S", 0, "M", "OK", "U", affiliate(u)));
    }

    private Map<String, Object> registrationLists() {
        return map("LG", refs(store.languages, "I"), "CI", store.merchants.stream().map(m -> m.name).toList(),
                "CC", store.geoCountry, "CN", store.countries, "SC", refs(store.siteCategories, "I"),
                "HK", refs(store.howKnow, "I"), "WT", refs(store.walletTypes, "I"));
    }

    private Reply register(JsonObject b) {
        List<String> errors = new ArrayList<>();
        String login = str(b, "Login"), password = str(b, "Password"), email = str(b, "Email");
        if (login == null || login.length() < 3) errors.add("Login must have at least 3 characters");
        else if (store.user(login) != null) errors.add("Login " + login + " is taken");
        if (password == null || password.length() < 6) errors.add("Password must have at least 6 characters");
        else if (!password.equals(str(b, "RePassword"))) errors.add("Passwords do not match");
        if (email == null || !email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) errors.add("Enter a valid e-mail");
        else if (store.user(email) != null) errors.add("E-mail " + email + " is already registered");
        if (str(b, "Name") == null || str(b, "Surname") == null) errors.add("Enter the name and the surname");
        if (!Boolean.TRUE.equals(bool(b, "AcceptRules"))) errors.add("Accept the rules");
        Integer lang = num(b, "LanguageId"), country = num(b, "CountryId"), wallet = num(b, "WaletTypeId");
        if (lang != null && Store.ref(store.languages, lang) == null) errors.add("Unknown language");
        if (country != null && countryRow(country) == null) errors.add("Unknown country");
        String url = str(b, "SiteUrl");
        boolean noSite = Boolean.TRUE.equals(bool(b, "IsHasNotSite"));
        if (!noSite && (url == null || !url.contains("."))) errors.add("Enter the site address");
        if (!errors.isEmpty()) throw new Refused(errors);
        User u = new User();
        u.id = store.nextId(store.users.stream().map(x -> x.id).toList(), 1000);
        u.login = login;
        u.password = password;
        u.email = email;
        u.name = str(b, "Name");
        u.surname = str(b, "Surname");
        u.phone = orEmpty(str(b, "Phone"));
        u.skype = orEmpty(str(b, "Skype"));
        u.wallet = orEmpty(str(b, "WaletNumber"));
        u.languageId = lang == null ? 1 : lang;
        u.countryId = country == null ? 1 : country;
        u.walletType = wallet == null ? 1 : wallet;
        u.merchants = new ArrayList<>(store.merchants.stream().map(m -> m.id).toList());
        store.users.add(u);
        if (!noSite) newSite(u, url, num(b, "SiteCategoryId"), num(b, "SiteLanguageId"));
        return ok(map("S", 0, "M", "Registration complete", "I", u.id, "N", u.login));
    }

    private Reply resetPassword(JsonObject b) {
        String login = str(b, "Login"), email = str(b, "Email");
        if (email == null) throw new Refused("Enter the e-mail");
        User u = store.user(email);
        if (u == null || login != null && !u.login.equalsIgnoreCase(login) && !u.email.equalsIgnoreCase(login))
            throw new Refused("No account with this login and e-mail");
        byte[] b6 = new byte[6];
        random.nextBytes(b6);
        u.password = java.util.HexFormat.of().formatHex(b6);
        store.outbox.add(new Store.Mail(u.email, "Your new password: " + u.password));
        return ok(map("M", "A new password was sent to " + u.email));
    }

    private Reply feedback(User u, JsonObject b) {
        String text = str(b, "BodyMail");
        if (text == null) throw new Refused("The message is empty");
        store.feedback.add(new Store.Feedback(u.id, text, LocalDateTime.now()));
        return ok("Message received");
    }

    private Map<String, Object> account(User u) {
        Site site = store.sitesOf(u).stream().findFirst().orElse(null);
        Map<String, Object> reference = map("LG", refs(store.languages, "I"), "SC", refs(store.siteCategories, "I"),
                "WT", refs(store.walletTypes, "I"), "CN", store.countries, "AS", List.of(affiliate(u)));
        Map<String, Object> model = map("I", u.id, "CI", u.countryId, "LI", u.languageId, "PT", u.walletType,
                "N", u.login, "E", u.email, "FS", u.name, "SN", u.surname, "PH", u.phone, "S", u.skype,
                "U", u.url != null ? u.url : site == null ? "" : site.url, "P", u.wallet);
        return map("DTF", reference, "A", model);
    }

    private Reply editAccount(User u, JsonObject b) {
        List<String> errors = new ArrayList<>();
        Integer id = num(b, "Id"), country = num(b, "CountryId"), lang = num(b, "LanguageId"), wallet = num(b, "PaymentType");
        if (id != null && id != u.id) errors.add("This is not your account");
        String login = str(b, "Name");
        if (login != null && !login.equalsIgnoreCase(u.login)) errors.add("The login can't be changed");
        String email = str(b, "Email");
        if (email == null || !email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) errors.add("Enter a valid e-mail");
        else if (store.user(email) != null && store.user(email) != u) errors.add("E-mail " + email + " is already registered");
        if (str(b, "FirstName") == null || str(b, "LastName") == null) errors.add("Enter the name and the surname");
        if (country != null && countryRow(country) == null) errors.add("Unknown country");
        if (lang != null && Store.ref(store.languages, lang) == null) errors.add("Unknown language");
        if (wallet != null && Store.ref(store.walletTypes, wallet) == null) errors.add("Unknown payment type");
        if (!errors.isEmpty()) throw new Refused(errors);
        u.email = email;
        u.name = str(b, "FirstName");
        u.surname = str(b, "LastName");
        u.phone = orEmpty(str(b, "Phone"));
        u.skype = orEmpty(str(b, "Skype"));
        if (str(b, "Payment") != null) u.wallet = str(b, "Payment");
        if (str(b, "Url") != null) u.url = str(b, "Url");
        if (country != null) u.countryId = country;
        if (lang != null) u.languageId = lang;
        if (wallet != null) u.walletType = wallet;
        return ok("Account saved");
    }

    private Reply changePassword(User u, JsonObject b) {
        String old = str(b, "OldPassword"), pw = str(b, "Password");
        if (old == null || !old.equals(u.password)) throw new Refused("The old password is wrong");
        if (pw == null || pw.length() < 6) throw new Refused("Password must have at least 6 characters");
        if (!pw.equals(str(b, "ConfirmPassword"))) throw new Refused("Passwords do not match");
        u.password = pw;
        return ok("Password changed");
    }

    private Reply subscribe(User u, JsonObject b, boolean on) {
        String device = str(b, "DeviceNumber"), fcm = str(b, "IdFcm");
        if (device == null && fcm == null) throw new Refused("No device given");
        boolean removed = store.subscriptions.removeIf(s -> s.user() == u.id
                && java.util.Objects.equals(s.deviceNumber(), device) && java.util.Objects.equals(s.idFcm(), fcm));
        if (on) store.subscriptions.add(new Store.Subscription(u.id, device, str(b, "TypeOS"), fcm));
        return ok(on ? "Subscribed" : removed ? "Unsubscribed" : "Was not subscribed");
    }

    private Reply authenticatorKey(User u) {
        if (u.pendingSecret == null) u.pendingSecret = Store.newSecret();
        String label = URLEncoder.encode("Partners:" + u.login, StandardCharsets.UTF_8).replace("+", "%20");
        return ok(map("ADI", AD_AGENT, "MGI", MATERIAL_GROUP, "SK", u.pendingSecret,
                "BC", "otpauth://totp/" + label + "?secret=" + u.pendingSecret + "&issuer=Partners"));
    }

    private Reply enableAuthenticator(User u, JsonObject b) {
        String key = str(b, "SecretKey");
        if (u.pendingSecret == null || key != null && !key.equalsIgnoreCase(u.pendingSecret))
            throw new Refused(List.of("Request a new secret key first"), true);
        if (!Store.checkCode(u.pendingSecret, str(b, "Code"))) throw new Refused(List.of("Invalid code"), true);
        u.secret = u.pendingSecret;
        u.pendingSecret = null;
        return ok("Google Authenticator enabled");
    }

    private Reply disableAuthenticator(User u) {
        if (u.secret == null) throw new Refused("Google Authenticator is not enabled");
        u.secret = null;
        return ok("Google Authenticator disabled");
    }

    // ---- sites, links, promo codes ----

    private Site newSite(User u, String url, Integer category, Integer lang) {
        Site s = new Site();
        s.id = store.nextId(store.sites.stream().map(x -> x.id).toList(), 300);
        s.owner = u.id;
        s.url = url.trim();
        s.category = category == null ? 21 : category;
        s.language = lang == null ? u.languageId : lang;
        store.sites.add(s);
        return s;
    }

    private Map<String, Object> siteForm(User u) {
        List<Object> sites = store.sitesOf(u).stream().map(s -> (Object) map("I", s.id, "SU", s.url)).toList();
        return map("CL", items(store.siteCategories), "LL", items(store.languages), "S", sites);
    }

    private Reply addSite(User u, JsonObject b) {
        String url = str(b, "SiteUrl");
        Integer category = num(b, "CategoryId"), lang = num(b, "LanguageId");
        if (url == null || !url.matches("(?i)(https?://)?[a-z0-9-]+(\\.[a-z0-9-]+)+(/\\S*)?")) throw new Refused("Enter a valid site address");
        if (store.sitesOf(u).stream().anyMatch(s -> s.url.equalsIgnoreCase(url))) throw new Refused("The site " + url + " is already added");
        if (category != null && Store.ref(store.siteCategories, category) == null) throw new Refused("Unknown site category");
        if (lang != null && Store.ref(store.languages, lang) == null) throw new Refused("Unknown language");
        Site s = newSite(u, url, category, lang);
        return ok(map("I", s.id, "SU", s.url));
    }

    private Map<String, Object> catalog(User u) {
        List<Object> sites = store.sitesOf(u).stream().map(s -> (Object) map("I", s.id, "AI", s.owner, "LI", s.language,
                "CSI", s.category, "N", s.url)).toList();
        List<Object> campaigns = store.campaignsOf(u).stream().map(c -> (Object) map("I", c.id, "MI", c.merchant, "N", c.name)).toList();
        return map("ML", merchantEntities(u), "S", sites, "C", campaigns);
    }

    /** Checks a posted site, currency and campaign against the partner's own; a missing campaign takes the currency's first. */
    private Object[] choice(User u, JsonObject b) {
        Site site = store.site(num(b, "SiteId"));
        if (site == null || site.owner != u.id) throw new Refused("Choose one of your sites");
        Integer merchantId = num(b, "MerchantId");
        Ref merchant = merchantId == null || !u.merchants.contains(merchantId) ? null : Store.ref(store.merchants, merchantId);
        if (merchant == null) throw new Refused("Choose a currency");
        Integer campaignId = num(b, "CampaignId");
        Ref campaign = campaignId == null
                ? store.campaigns.stream().filter(c -> c.merchant == merchant.id).findFirst().orElse(null)
                : Store.ref(store.campaigns, campaignId);
        if (campaign == null || campaign.merchant != merchant.id) throw new Refused("The campaign does not belong to " + merchant.name);
        return new Object[]{site, merchant, campaign};
    }

    private static String btag(int id, int merchant, int campaign) {
        return "d_" + id + "m_" + merchant + "c_" + campaign;
    }

    private String linkUrl(Link l) {
        Ref m = store.merchantOfCampaign(l.campaign);
        String url = LANDING + "?tag=" + btag(l.id, m.id, l.campaign) + "&site=" + l.site;
        if (!l.page.isEmpty()) url += "&r=" + URLEncoder.encode(l.page, StandardCharsets.UTF_8);
        if (!l.subId.isEmpty()) url += "&sub=" + URLEncoder.encode(l.subId, StandardCharsets.UTF_8);
        return url;
    }

    private List<Object> links(User u, boolean hidden) {
        List<Object> out = new ArrayList<>();
        for (Link l : store.links) {
            if (l.owner != u.id || l.visible == hidden) continue;
            Ref m = store.merchantOfCampaign(l.campaign);
            Site s = store.site(l.site);
            out.add(map("I", l.id, "SI", l.site, "S", s == null ? "" : s.url, "MI", m.id, "M", m.name, "CI", l.campaign,
                    "P", l.page, "SID", l.subId, "L", linkUrl(l), "V", l.visible, "PHP", false));
        }
        return out;
    }

    private Reply addLink(User u, JsonObject b) {
        Object[] c = choice(u, b);
        Site site = (Site) c[0];
        Ref merchant = (Ref) c[1], campaign = (Ref) c[2];
        String sub = orEmpty(str(b, "SubId"));
        if (!sub.matches("[A-Za-z0-9_-]{0,32}")) throw new Refused("SubId may hold up to 32 letters, digits, _ and -");
        Link l = new Link();
        l.id = store.nextId(store.links.stream().map(x -> x.id).toList(), 0);
        l.owner = u.id;
        l.site = site.id;
        l.campaign = campaign.id;
        l.subId = sub;
        l.page = orEmpty(str(b, "Page"));
        store.links.add(l);
        return ok(map("SI", site.id, "MI", merchant.id, "CI", campaign.id, "SBI", l.subId, "P", l.page, "L", linkUrl(l),
                "T", btag(l.id, merchant.id, campaign.id), "PHP", false, "SN", site.url, "MN", merchant.name));
    }

    private List<Object> promoCodes(User u) {
        List<Object> out = new ArrayList<>();
        for (PromoCode p : store.promoCodes) {
            if (p.owner != u.id) continue;
            Ref m = store.merchantOfCampaign(p.campaign);
            Site s = store.site(p.site);
            out.add(map("I", p.id, "AAI", AD_AGENT, "PI", p.id, "AI", u.id, "BT", btag(p.id, m.id, p.campaign), "SI", p.site,
                    "MI", promoMedia(), "MCI", p.campaign, "PC", p.code, "S", s == null ? "" : s.url, "M", m.name));
        }
        return out;
    }

    private int promoMedia() {
        return store.media.stream().filter(m -> m.type == 3).mapToInt(m -> m.id).findFirst().orElse(0);
    }

    private Reply addPromoCode(User u, JsonObject b) {
        Object[] c = choice(u, b);
        Site site = (Site) c[0];
        Ref merchant = (Ref) c[1], campaign = (Ref) c[2];
        PromoCode p = new PromoCode();
        p.id = store.nextId(store.promoCodes.stream().map(x -> x.id).toList(), 0);
        p.owner = u.id;
        p.site = site.id;
        p.campaign = campaign.id;
        String prefix = u.login.replaceAll("[^A-Za-z0-9]", "").toUpperCase(Locale.ROOT);
        p.code = (prefix.length() > 6 ? prefix.substring(0, 6) : prefix) + merchant.name + p.id;
        store.promoCodes.add(p);
        return ok(map("I", p.id, "Llink", LANDING + "?promo=" + p.code, "SI", site.id, "S", site.url, "MI", merchant.id,
                "M", merchant.name, "CI", campaign.id, "PC", p.code, "BT", btag(p.id, merchant.id, campaign.id)));
    }

    // ---- dictionaries ----

    private static List<Object> refs(List<Ref> refs, String idKey) {
        return refs.stream().map(r -> (Object) map(idKey, r.id, "N", r.name)).toList();
    }

    /** ItemEntity lists: N the shown name, V the value the app posts back. */
    private static List<Object> items(List<Ref> refs) {
        return refs.stream().map(r -> (Object) map("N", r.name, "V", String.valueOf(r.id))).toList();
    }

    private List<Object> merchantEntities(User u) {
        return refs(store.merchantsOf(u), "V");
    }

    private List<Object> merchantItems(User u) {
        return items(store.merchantsOf(u));
    }

    private List<Object> campaignItems(User u) {
        return items(store.campaignsOf(u));
    }

    private List<Object> siteItems(User u) {
        return store.sitesOf(u).stream().map(s -> (Object) map("N", s.url, "V", String.valueOf(s.id))).toList();
    }

    private List<Object> countryItems() {
        List<Object> out = new ArrayList<>();
        for (JsonElement e : store.countries)
            out.add(map("N", e.getAsJsonObject().get("N").getAsString(), "V", e.getAsJsonObject().get("CC").getAsString()));
        return out;
    }

    private List<Object> commissionItems(User u) {
        return store.merchantsOf(u).stream().map(m -> (Object) map("N", m.name + ": RS " + (int) m.rs + "%, CPA " + m.cpa,
                "V", String.valueOf(m.id))).toList();
    }

    private JsonObject countryRow(int id) {
        for (JsonElement e : store.countries)
            if (e.getAsJsonObject().get("I").getAsInt() == id) return e.getAsJsonObject();
        return null;
    }

    private static String orEmpty(String s) {
        return s == null ? "" : s;
    }

    /** A small zip (an APK is one) made at run time, with the version of about.json inside. */
    private byte[] apk() throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            zip.putNextEntry(new ZipEntry("META-INF/STUB.txt"));
            String text;
            synchronized (store) {
                text = "stub build " + store.about.get("version_build") + " " + store.about.get("version_name") + "\n";
            }
            zip.write(text.getBytes(StandardCharsets.UTF_8));
            zip.closeEntry();
        }
        return bytes.toByteArray();
    }
}

// Stand-in for the partner server's report engine (stubs/server): a small replacement, not the real server.
// Every report is aggregated from the Store's players and traffic, filtered by the request's period, currency,
// site, promo, campaign, country, player, subId and promo type; field letters follow the app's DTOs.
package com.dordenex.stub;

import com.dordenex.stub.Store.Activity;
import com.dordenex.stub.Store.Player;
import com.dordenex.stub.Store.Ref;
import com.dordenex.stub.Store.Site;
import com.dordenex.stub.Store.Traffic;
import com.dordenex.stub.Store.User;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;

final class Reports {
    /** Request dates, as the app's SimpleDateFormat("dd.MM.yyyy") writes them. */
    static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("dd.MM.yyyy");
    /** Response Date fields, as the app's Gson reads them. */
    static final DateTimeFormatter STAMP = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss");

    private final Store store;

    Reports(Store store) {
        this.store = store;
    }

    /** Which rows a report takes; a null field does not filter. */
    static final class Filter {
        Set<Integer> partners = new HashSet<>();
        LocalDate from, to;
        Integer merchant, site, campaign, player, mediaType;
        String promo, sub, country;

        boolean in(LocalDate d) {
            return d != null && !d.isBefore(from) && !d.isAfter(to);
        }
    }

    /** Sums of one group of traffic and players. */
    final class Agg {
        int views, clicks, directLinks, regs, regsWithDeposit, newDepositors, withDeposits, depositCount, active;
        double deposits, newDeposits, bets, bonuses, profit, cpa, rs;

        void add(Traffic t) {
            views += t.views;
            clicks += t.clicks;
            directLinks += t.directLinks;
        }

        void add(Player p, Filter f) {
            Ref m = store.merchantOfCampaign(p.k);
            boolean regIn = f.in(p.regDate);
            if (regIn) regs++;
            Activity first = p.firstDeposit();
            if (first != null && f.in(first.date)) {
                newDepositors++;
                newDeposits += first.deposits;
                cpa += m.cpa;
                if (regIn) regsWithDeposit++;
            }
            boolean deposited = false, played = false;
            for (Activity a : p.activity) {
                if (!f.in(a.date)) continue;
                deposits += a.deposits;
                depositCount += a.depositCount;
                bets += a.bets;
                bonuses += a.bonuses;
                profit += a.profit;
                rs += a.profit * m.rs / 100;
                deposited |= a.deposits > 0;
                played |= a.bets > 0;
            }
            if (deposited) withDeposits++;
            if (played) active++;
        }

        void add(Agg o) {
            views += o.views; clicks += o.clicks; directLinks += o.directLinks; regs += o.regs;
            regsWithDeposit += o.regsWithDeposit; newDepositors += o.newDepositors; withDeposits += o.withDeposits;
            depositCount += o.depositCount; active += o.active; deposits += o.deposits; newDeposits += o.newDeposits;
            bets += o.bets; bonuses += o.bonuses; profit += o.profit; cpa += o.cpa; rs += o.rs;
        }

        double commission() {
            return rs + cpa;
        }
    }

    // ---- filters and periods ----

    static LocalDate date(JsonObject req, String key, LocalDate fallback) {
        String s = str(req, key);
        if (s == null) return fallback;
        try {
            return LocalDate.parse(s, DAY);
        } catch (DateTimeParseException e) {
            try {
                return LocalDate.parse(s.length() > 10 ? s.substring(0, 10) : s); // yyyy-MM-dd[THH:mm:ss]
            } catch (DateTimeParseException e2) {
                throw new IllegalArgumentException(key + " must be a date dd.MM.yyyy: " + s);
            }
        }
    }

    /** Period from a quick-period code "Period", else StartPeriod/EndPeriod; a missing bound means the last 30 days. */
    Filter filter(User u, JsonObject req) {
        Filter f = num(req, "Period") != null ? quickPeriod(u, num(req, "Period")) : new Filter();
        f.partners.add(u.id);
        if (f.from == null) {
            f.to = date(req, "EndPeriod", store.today);
            f.from = date(req, "StartPeriod", f.to.minusDays(29));
        }
        if (f.from.isAfter(f.to)) throw new IllegalArgumentException("StartPeriod is after EndPeriod");
        f.merchant = positive(num(req, "Merchant"));
        f.site = positive(num(req, "SiteId"));
        f.campaign = positive(num(req, "Campaign"));
        f.player = positive(num(req, "PlayerId"));
        f.mediaType = positive(num(req, "PromoType"));
        f.promo = str(req, "PromoId");
        f.sub = str(req, "SubId");
        f.country = str(req, "Country");
        return f;
    }

    /** Quick-period codes of GET getpartner: 10 today, 11 yesterday, 12 this month, 13 last month, 14 last 30 days. */
    Filter quickPeriod(User u, Integer code) {
        LocalDate t = store.today;
        Filter f = new Filter();
        f.partners.add(u.id);
        switch (code == null ? 10 : code) {
            case 10 -> { f.from = t; f.to = t; }
            case 11 -> { f.from = t.minusDays(1); f.to = f.from; }
            case 12 -> { f.from = t.withDayOfMonth(1); f.to = t; }
            case 13 -> { f.from = t.minusMonths(1).withDayOfMonth(1); f.to = t.withDayOfMonth(1).minusDays(1); }
            case 14 -> { f.from = t.minusDays(29); f.to = t; }
            default -> throw new IllegalArgumentException("Unknown period " + code);
        }
        return f;
    }

    private boolean common(Filter f, int partner, int site, int media, int campaign, String sub) {
        Ref m = store.merchantOfCampaign(campaign);
        Ref md = Store.ref(store.media, media);
        return f.partners.contains(partner)
                && (f.merchant == null || m != null && m.id == f.merchant)
                && (f.site == null || site == f.site)
                && (f.campaign == null || campaign == f.campaign)
                && (f.sub == null || f.sub.equalsIgnoreCase(sub))
                && (f.mediaType == null || md != null && md.type == f.mediaType);
    }

    boolean matches(Filter f, Traffic t) {
        // player-level filters (country, player, a promo code) have no traffic
        boolean promo = f.promo == null || f.promo.equals(String.valueOf(t.media));
        return f.in(t.date) && promo && f.country == null && f.player == null
                && common(f, t.partner, t.site, t.media, t.campaign, t.subId);
    }

    boolean matches(Filter f, Player p) {
        boolean promo = f.promo == null || f.promo.equals(String.valueOf(p.m)) || f.promo.equalsIgnoreCase(p.pc);
        boolean country = f.country == null || f.country.equalsIgnoreCase(p.cc) || countryName(p.cc).equalsIgnoreCase(f.country);
        boolean seen = f.in(p.regDate) || p.activity.stream().anyMatch(a -> f.in(a.date));
        return seen && promo && country && (f.player == null || p.id == f.player)
                && common(f, p.a, p.s, p.m, p.k, p.sub);
    }

    /** Aggregates matching traffic and players into groups keyed by [partner, site, media, merchant, subId]. */
    Map<List<Object>, Agg> group(Filter f, Function<Object[], List<Object>> key) {
        Map<List<Object>, Agg> out = new LinkedHashMap<>();
        for (Traffic t : store.traffic)
            if (matches(f, t))
                out.computeIfAbsent(key.apply(new Object[]{t.partner, t.site, t.media, store.merchantOfCampaign(t.campaign).id, t.subId}),
                        k -> new Agg()).add(t);
        for (Player p : store.players)
            if (matches(f, p))
                out.computeIfAbsent(key.apply(new Object[]{p.a, p.s, p.m, store.merchantOfCampaign(p.k).id, p.sub}),
                        k -> new Agg()).add(p, f);
        return out;
    }

    Agg total(Filter f) {
        Agg a = new Agg();
        group(f, k -> List.of()).values().forEach(a::add);
        return a;
    }

    // ---- reports ----

    /** POST getpartnerquickreport: one QuickStatAffiliateEntity per currency of the partner. */
    List<Object> quickStats(User u, Integer period) {
        Filter f = quickPeriod(u, period);
        List<Object> rows = new ArrayList<>();
        for (Ref m : store.merchantsOf(u)) {
            f.merchant = m.id;
            Agg a = total(f);
            rows.add(map("MI", m.id, "NV", m.name, "V", a.views, "CL", a.clicks, "R", a.regs, "DL", a.directLinks,
                    "HD", a.regsWithDeposit, "NAD", a.newDepositors, "NDS", r2(a.newDeposits), "P", r2(a.profit),
                    "CS", r2(a.rs), "CPA", r2(a.cpa), "IC", r2(a.commission())));
        }
        return rows;
    }

    /** Income of a partner in one currency over a period: own commission (RS + CPA) plus referral commission. */
    double income(User u, int merchant, LocalDate from, LocalDate to) {
        Filter f = new Filter();
        f.partners.add(u.id);
        f.merchant = merchant;
        f.from = from;
        f.to = to;
        return total(f).commission() + referral(u, f);
    }

    /** One payment period: its income, the amount due (all income not paid before) and the balance after it. */
    record PaymentRow(Store.Payment payment, Ref merchant, double income, double amount, double balance, LocalDate from) {}

    /** The partner's payments in one currency, oldest first; status 1 (paid) takes the amount off the balance. */
    List<PaymentRow> paymentRows(User u, Ref m) {
        List<PaymentRow> rows = new ArrayList<>();
        LocalDate prev = EVER;
        double balance = 0;
        for (Store.Payment p : store.payments.stream().filter(p -> p.a == u.id && p.m == m.id)
                .sorted((x, y) -> x.date.compareTo(y.date)).toList()) {
            double income = income(u, m.id, prev.plusDays(1), p.date);
            double amount = Math.max(0, balance + income);
            balance += income - (p.st == 1 ? amount : 0);
            rows.add(new PaymentRow(p, m, income, amount, balance, prev.plusDays(1)));
            prev = p.date;
        }
        return rows;
    }

    private static final LocalDate EVER = LocalDate.of(2000, 1, 1);

    /** POST getpartnerpayment: SumDateAffiliateEntity per currency (all of them when MerchantId is null or 0). */
    List<Object> paymentSums(User u, Integer merchantId) {
        LocalDate t = store.today;
        List<Object> rows = new ArrayList<>();
        for (Ref m : store.merchantsOf(u)) {
            if (merchantId != null && merchantId != 0 && merchantId != m.id) continue;
            double total = income(u, m.id, EVER, t);
            double paid = paymentRows(u, m).stream().filter(r -> r.payment.st == 1).mapToDouble(PaymentRow::amount).sum();
            rows.add(map("MI", m.id,
                    "ST", r2(total - paid),                                   // left to pay out
                    "SY", r2(income(u, m.id, t.minusDays(1), t.minusDays(1))), // yesterday
                    "SMC", r2(income(u, m.id, t.withDayOfMonth(1), t)),      // current month
                    "SM", r2(income(u, m.id, t.minusDays(29), t)),           // last 30 days
                    "SC", r2(total)));                                        // all time
        }
        return rows;
    }

    /** POST getpaymentshistory: PaymentHistoryEntity and PaymentStatusEntity lists of the period and currency (0 = all). */
    Map<String, Object> paymentHistory(User u, JsonObject req) {
        Integer merchant = num(req, "Merchant");
        LocalDate to = date(req, "EndPeriod", store.today), from = date(req, "StartPeriod", to.minusMonths(3));
        List<Object> history = new ArrayList<>(), statuses = new ArrayList<>();
        for (Ref m : store.merchantsOf(u)) {
            if (merchant != null && merchant != 0 && merchant != m.id) continue;
            for (PaymentRow r : paymentRows(u, m)) {
                Store.Payment p = r.payment;
                if (p.date.isBefore(from) || p.date.isAfter(to)) continue;
                String period = p.date.format(DAY);
                Filter f = new Filter();
                f.partners.add(u.id);
                f.merchant = m.id;
                f.from = r.from;
                f.to = p.date;
                Agg a = total(f);
                history.add(map("P", period, "M", m.name, "C", r2(a.commission()), "B", r2(a.bonuses), "IN", r2(r.income), "PD", p.st == 1 ? r2(r.amount) : 0.0,
                        "T", p.st == 2 ? r2(r.amount) : 0.0, "AS", r2(r.balance),
                        "DP", p.paidDate == null ? null : p.paidDate.format(DAY)));
                statuses.add(map("P", period, "M", m.name, "S", r2(r.amount), "SR", r2(r.income),
                        "Balance", r2(r.balance), "ST", p.st));
            }
        }
        return map("P", history, "S", statuses);
    }

    /** POST fullreport: FullProfitReport rows per site and currency. */
    Map<String, Object> full(User u, JsonObject req) {
        Filter f = filter(u, req);
        Map<List<Object>, Agg> groups = group(f, k -> List.of(k[1], k[3]));
        List<Object> rows = new ArrayList<>();
        Agg all = new Agg();
        groups.forEach((k, a) -> {
            all.add(a);
            rows.add(fullRow(u, a, (Integer) k.get(0), (Integer) k.get(1)));
        });
        return report(rows, fullRow(u, all, null, f.merchant), req, f);
    }

    private Map<String, Object> fullRow(User u, Agg a, Integer site, Integer merchant) {
        Site s = store.site(site);
        return map("AI", u.id, "SI", site, "NS", s == null ? null : s.url, "MI", merchant, "V", a.views, "C", a.clicks,
                "DL", a.directLinks, "R", a.regs, "HD", a.regsWithDeposit, "AWD", a.withDeposits, "DC", a.depositCount,
                "AP", a.active, "CPFDIP", a.newDepositors, "CTR", pct(a.clicks, a.views), "NDS", r2(a.newDeposits),
                "SD", r2(a.deposits), "SDRE", r2(a.deposits - a.bonuses), "I", r2(a.bets),
                "APBP", r2(a.active == 0 ? 0 : a.profit / a.active), "B", r2(a.bonuses), "P", r2(a.profit),
                "CPA", r2(a.cpa), "CS", r2(a.rs), "IC", r2(a.commission()));
    }

    /** POST quickreport (summary): one QuickReport of the period, with referral commission of sub-partners. */
    Map<String, Object> summary(User u, JsonObject req) {
        Filter f = filter(u, req);
        Agg a = total(f);
        double rc = referral(u, f);
        Map<String, Object> d = map("V", a.views, "C", a.clicks, "DL", a.directLinks, "R", a.regs,
                "HD", a.regsWithDeposit, "CFDIP", a.newDepositors, "AWD", a.withDeposits, "AP", a.active,
                "CTR", pct(a.clicks, a.views), "RTC", pct(a.regs, a.clicks), "DTR", pct(a.regsWithDeposit, a.regs),
                "NDS", r2(a.newDeposits), "SDRE", r2(a.deposits - a.bonuses), "SD", r2(a.deposits), "P", r2(a.profit),
                "DC", a.depositCount, "I", r2(a.bets), "APP", r2(a.active == 0 ? 0 : a.profit / a.active),
                "B", r2(a.bonuses), "CS", r2(a.rs), "CPA", r2(a.cpa), "RC", r2(rc), "IC", r2(a.commission() + rc));
        return map("S", 1, "D", d, "P", echo(req, f), "E", "");
    }

    /** Sum over sub-partners of their commission times their percent, in the filter's period and currency. */
    double referral(User u, Filter f) {
        double rc = 0;
        for (int[] sub : store.subPartners(u)) {
            Filter g = subFilter(f, sub[0]);
            rc += total(g).commission() * store.user(sub[0]).percent / 100;
        }
        return rc;
    }

    private Filter subFilter(Filter f, int partner) {
        Filter g = new Filter();
        g.partners.add(partner);
        g.from = f.from;
        g.to = f.to;
        g.merchant = f.merchant;
        return g;
    }

    /** POST playersreport: one PlayersReport per player seen in the period. */
    Map<String, Object> players(User u, JsonObject req) {
        Filter f = filter(u, req);
        Boolean onlyNew = bool(req, "OnlyNew"), withoutDeps = bool(req, "WithoutDeps");
        List<Object> rows = new ArrayList<>();
        Agg all = new Agg();
        double allFirst = 0;
        for (Player p : store.players) {
            if (!matches(f, p)) continue;
            if (Boolean.TRUE.equals(onlyNew) && !f.in(p.regDate)) continue;
            Agg a = new Agg();
            a.add(p, f);
            if (Boolean.TRUE.equals(withoutDeps) && a.deposits > 0) continue;
            Activity first = p.firstDeposit();
            double firstSum = first != null && f.in(first.date) ? first.deposits : 0;
            all.add(a);
            allFirst += firstSum;
            Site s = store.site(p.s);
            rows.add(map("AI", p.a, "SI", p.s, "SN", s == null ? null : s.url, "PI", p.id, "MI", p.m, "SUI", p.sub,
                    "C", p.cc, "RD", p.regDate.atStartOfDay().format(STAMP),
                    "FDD", first == null ? null : first.date.atStartOfDay().format(STAMP),
                    "SFD", r2(firstSum), "SD", r2(a.deposits), "B", r2(a.bonuses), "I", r2(a.bets), "P", r2(a.profit),
                    "CPA", r2(a.cpa), "CS", r2(a.rs), "IC", r2(a.commission())));
        }
        Map<String, Object> total = map("AI", u.id, "SFD", r2(allFirst), "SD", r2(all.deposits), "B", r2(all.bonuses),
                "I", r2(all.bets), "P", r2(all.profit), "CPA", r2(all.cpa), "CS", r2(all.rs), "IC", r2(all.commission()));
        return report(rows, total, req, f);
    }

    /** POST promoreport: PromoReport rows per promo material, site and subId. */
    Map<String, Object> promo(User u, JsonObject req) {
        Filter f = filter(u, req);
        Map<List<Object>, Agg> groups = group(f, k -> List.of(k[2], k[1], k[4]));
        List<Object> rows = new ArrayList<>();
        Agg all = new Agg();
        groups.forEach((k, a) -> {
            all.add(a);
            rows.add(promoRow(a, (Integer) k.get(0), (Integer) k.get(1), (String) k.get(2)));
        });
        return report(rows, promoRow(all, null, null, null), req, f);
    }

    private Map<String, Object> promoRow(Agg a, Integer media, Integer site, String sub) {
        Ref m = Store.ref(store.media, media);
        Ref type = m == null ? null : Store.ref(store.mediaTypes, m.type);
        Site s = store.site(site);
        return map("MI", media, "MN", m == null ? null : m.name, "MTI", m == null ? null : m.type,
                "MTN", type == null ? null : type.name, "SI", site, "SN", s == null ? null : s.url, "SBI", sub,
                "V", a.views, "C", a.clicks, "DL", a.directLinks, "R", a.regs, "HD", a.regsWithDeposit,
                "AWD", a.withDeposits, "DC", a.depositCount, "AP", a.newDepositors, "CTR", pct(a.clicks, a.views) / 100,
                "NDS", r2(a.newDeposits), "SD", r2(a.deposits), "I", r2(a.bets), "APBP", r2(a.profit),
                "B", r2(a.bonuses), "RC", pct(a.regs, a.clicks), "DTR", pct(a.regsWithDeposit, a.regs) / 100, // CTR, DTR: ratios, as the app scales them
                "CPA", r2(a.cpa), "CS", r2(a.rs), "IC", r2(a.commission()));
    }

    /** POST subpartnerreport: SubAffiliateData rows per sub-partner and site. */
    Map<String, Object> subPartners(User u, JsonObject req) {
        Filter f = filter(u, req);
        List<Object> rows = new ArrayList<>();
        Agg all = new Agg();
        double allRef = 0;
        for (int[] sub : store.subPartners(u)) {
            User s = store.user(sub[0]);
            for (Map.Entry<List<Object>, Agg> e : group(subFilter(f, s.id), k -> List.of(k[1])).entrySet()) {
                Agg a = e.getValue();
                Site site = store.site((Integer) e.getKey().get(0));
                double ref = a.commission() * s.percent / 100;
                all.add(a);
                allRef += ref;
                rows.add(subRow(a, s.id, site, sub[1], s.percent, ref));
            }
        }
        return report(rows, subRow(all, null, null, null, null, allRef), req, f);
    }

    private Map<String, Object> subRow(Agg a, Integer id, Site site, Integer level, Integer percent, double ref) {
        return map("AI", id, "SI", site == null ? null : site.id, "NS", site == null ? null : site.url, "S", level,
                "PR", percent, "V", a.views, "C", a.clicks, "R", a.regs, "DL", a.directLinks, "HD", a.regsWithDeposit,
                "NAD", a.newDepositors, "NDS", r2(a.newDeposits), "P", r2(a.profit), "CPA", r2(a.cpa),
                "IC", r2(a.commission()), "RF", r2(ref));
    }

    /** Report envelope: S non-zero (ready), D {FR, ITOGO}, P echoed parameters, E error text. */
    private Map<String, Object> report(List<Object> rows, Object total, JsonObject req, Filter f) {
        return map("S", 1, "D", map("FR", rows, "ITOGO", total), "P", echo(req, f), "E", "");
    }

    /** The request's own fields plus M (currency), S and E (period bounds) as ParametersReportEntity names them. */
    private Map<String, Object> echo(JsonObject req, Filter f) {
        Map<String, Object> p = new LinkedHashMap<>();
        for (Map.Entry<String, JsonElement> e : req.entrySet())
            if (e.getValue().isJsonPrimitive()) {
                var v = e.getValue().getAsJsonPrimitive();
                p.put(e.getKey(), v.isBoolean() ? (Object) v.getAsBoolean() : v.isNumber() ? v.getAsNumber() : v.getAsString());
            }
        p.put("StartPeriod", f.from.format(DAY));
        p.put("EndPeriod", f.to.format(DAY));
        p.put("M", f.merchant == null ? 0 : f.merchant);
        p.put("S", f.from.format(DAY));
        p.put("E", f.to.format(DAY));
        return p;
    }

    String countryName(String code) {
        for (JsonElement e : store.countries) {
            JsonObject c = e.getAsJsonObject();
            if (c.get("CC").getAsString().equalsIgnoreCase(code)) return c.get("N").getAsString();
        }
        return "";
    }

    // ---- small helpers ----

    static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    static double r2(double v) {
        return Math.round(v * 100) / 100.0;
    }

    static double pct(double part, double whole) {
        return whole == 0 ? 0 : r2(part * 100 / whole);
    }

    static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        if (e == null || e.isJsonNull()) return null;
        String s = e.getAsString().trim();
        return s.isEmpty() ? null : s;
    }

    static Integer num(JsonObject o, String key) {
        String s = str(o, key);
        if (s == null) return null;
        try {
            return (int) Double.parseDouble(s);
        } catch (NumberFormatException e) {
            throw new IllegalArgumentException(key + " must be a number: " + s);
        }
    }

    static Boolean bool(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsBoolean();
    }

    private static Integer positive(Integer v) {
        return v == null || v <= 0 ? null : v;
    }
}

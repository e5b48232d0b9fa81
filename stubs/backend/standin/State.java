// Stand-in back end for the trading app: the state it holds in memory (seeded from seed.json),
// with the trading rules that change it. Every answer of the HTTP routes and the market socket is
// computed from this object.
package standin;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.function.Consumer;

public final class State {
    static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("yyyyMMdd");
    static final DateTimeFormatter DAY_DASH = DateTimeFormatter.ofPattern("yyyy-MM-dd");
    static final DateTimeFormatter STAMP = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    /** One ware: its BD2120 row, its live quote, today's minute points, its deals and its day history. */
    public static final class Ware {
        public final Map<String, String> row;
        public final String id, bid, cp;
        public final int key, qty;
        public double set, open, high, low, last;
        public long volume, hold, nowNum;
        public double amount;
        /** Today's minute points: {epochSec, close, volume, amount, hold, open, high, low}. */
        public final List<double[]> points = new ArrayList<>();
        /** Today's deals: {epochSec, price, volume, direction 0 buy / 1 sell}. */
        public final List<double[]> deals = new ArrayList<>();
        /** History days, oldest first: {epochSec of the day, open, high, low, close, volume, amount, hold}. */
        public final List<double[]> days = new ArrayList<>();

        Ware(Map<String, String> row, String bid, int key, String cp, int qty) {
            this.row = row;
            this.id = row.get("WAREID");
            this.bid = bid;
            this.key = key;
            this.cp = cp;
            this.qty = qty;
        }

        public double tick() {
            return Double.parseDouble(cp);
        }

        public double point() {
            return num(row.get("POINT"));
        }

        public String price(double p) {
            return new BigDecimal(p).setScale(decimals(), RoundingMode.HALF_UP).toPlainString();
        }

        int decimals() {
            return cp.contains(".") ? cp.length() - cp.indexOf('.') - 1 : 0;
        }

        double round(double p) {
            return Math.round(p / tick()) * tick();
        }

        double limitUp() {
            return round(set * (1 + num(row.get("BLIMITUP")) / 100));
        }

        double limitDown() {
            return round(set * (1 - num(row.get("BLIMITDOWN")) / 100));
        }
    }

    /** One trader: profile fields as the app reads them (detail), passwords, money and what he holds. */
    public static final class Account {
        public final Map<String, String> detail = new LinkedHashMap<>();
        public String pwd, fundsPwd, token, authToken;
        public double balance, startOfDay, bankIn, bankOut;
        public final List<Map<String, String>> orders = new ArrayList<>();
        public final List<Map<String, String>> holds = new ArrayList<>();
        public final List<Map<String, String>> fills = new ArrayList<>();
        public final List<Map<String, String>> transfers = new ArrayList<>();
        public final List<Map<String, String>> stocks = new ArrayList<>();
        public final List<Map<String, String>> addresses = new ArrayList<>();
        /** Coupons (BD2133) and sub-accounts (ZB0103) of this trader. */
        public final List<Map<String, String>> tickets = new ArrayList<>();
        public final List<Map<String, String>> subAccounts = new ArrayList<>();
        public final List<String> signedWares = new ArrayList<>();

        public String id() {
            return detail.get("FIRMID");
        }

        public String phone() {
            return detail.get("MOVETEL");
        }
    }

    public final Map<String, Object> seed;
    public final Map<String, Ware> wares = new LinkedHashMap<>();
    public final Map<String, Account> accounts = new LinkedHashMap<>();
    public final Map<String, String> tradeStates = new LinkedHashMap<>();
    public final Map<String, String> smsCodes = new HashMap<>();
    public final Map<String, String> captchas = new HashMap<>();
    /** Tokens replaced by a later login of the same trader (the old device is "logged in elsewhere"). */
    public final Map<String, Account> replacedTokens = new HashMap<>();
    /** PingAn tokens issued by /biap/token, with the time (ms) each expires. */
    public final Map<String, Long> pingAnTokens = new HashMap<>();
    public final Map<String, String> devices = new LinkedHashMap<>();
    public final Map<String, byte[]> uploads = new LinkedHashMap<>();
    /** Phones whose SMS code passed the account-opening check (MT1123), until their application is in (MT1305). */
    public final java.util.Set<String> verifiedPhones = new java.util.HashSet<>();
    public final List<Map<String, String>> listings = new ArrayList<>();
    public final List<Map<String, String>> notices = new ArrayList<>();
    /** Main contracts (from listing deals) and their settlement orders, with each order's flow steps. */
    public final List<Map<String, String>> contracts = new ArrayList<>();
    public final List<Map<String, String>> settlements = new ArrayList<>();
    public final Map<String, List<Map<String, String>>> flows = new HashMap<>();
    /** Warehouse receipts (seed "receipts"): holder FIRMID, WAREID, store and CANUSENUM, the quantity not yet allocated to an order. */
    public final List<Map<String, String>> receipts = new ArrayList<>();
    /** Every deal of the day, newest last (BD2135 and the deal lists). */
    public final List<Map<String, String>> deals = new ArrayList<>();
    final Random random = new Random();
    private long seq = 100000;
    /** Set by the market socket: called (under the state's lock) when a quote or a listing changes. */
    Consumer<Ware> onQuote = w -> { };
    Consumer<Map<String, String>> onListing = l -> { };
    Runnable onTradeState = () -> { };

    State(Map<String, Object> seed) {
        this.seed = seed;
        LocalDate today = TODAY;
        for (Map<String, Object> w : list("wares")) {
            Map<String, String> row = strings(w.get("row"));
            Ware ware = new Ware(row, str(w.get("BID")), ((BigDecimal) w.get("KEY")).intValue(), str(w.get("CP")),
                    ((BigDecimal) w.get("QTY")).intValue());
            List<?> days = (List<?>) w.get("days");
            LocalDate d = today;
            List<LocalDate> dates = new ArrayList<>();
            for (int k = 0; k < days.size(); k++) dates.add(0, d = previousTradingDay(d));
            for (int k = 0; k < days.size(); k++) {
                List<?> v = (List<?>) days.get(k);
                double[] bar = new double[8];
                bar[0] = dates.get(k).atStartOfDay().toEpochSecond(ZoneOffset.UTC);
                for (int f = 0; f < 4; f++) bar[f + 1] = ((BigDecimal) v.get(f)).doubleValue();
                bar[5] = ((BigDecimal) v.get(4)).doubleValue();
                bar[6] = bar[5] * (bar[1] + bar[4]) / 2 * ware.point();
                bar[7] = ((BigDecimal) v.get(5)).doubleValue();
                ware.days.add(bar);
            }
            double[] y = ware.days.get(ware.days.size() - 1);
            ware.set = y[4];
            ware.open = ware.high = ware.low = ware.last = ware.set;
            ware.hold = (long) y[7];
            ware.points.add(new double[]{minute(marketTime(ware)), ware.open, 0, 0, ware.hold, ware.open, ware.open, ware.open});
            wares.put(ware.id, ware);
        }
        tradeStates.putAll(strings(seed.get("tradeStates")));
        for (Map<String, Object> a : list("accounts")) {
            Account acc = new Account();
            for (Map.Entry<String, Object> e : a.entrySet())
                if (e.getValue() instanceof String) acc.detail.put(e.getKey(), str(e.getValue()));
            for (Object t : (List<?>) a.getOrDefault("tickets", List.of())) acc.tickets.add(strings(t));
            for (Object t : (List<?>) a.getOrDefault("subAccounts", List.of())) acc.subAccounts.add(strings(t));
            acc.detail.put("BFIRMID", acc.id());
            acc.detail.put("idNumber", acc.detail.get("CARDID"));
            acc.detail.put("uid", "U" + acc.id());
            acc.balance = acc.startOfDay = ((BigDecimal) a.get("money")).doubleValue();
            accounts.put(acc.phone(), acc);
        }
        Account seeded = accounts.values().iterator().next();
        seeded.pwd = StandIn.PASSWORD;
        seeded.fundsPwd = StandIn.FUNDS_PASSWORD;
        seeded.addresses.add(address(seeded, seeded.detail.get("FIRMNAME"), seeded.phone(), "江西省", "南昌市", "东湖区", "示例路8号", true));
        Map<String, String> firmNames = new HashMap<>();
        for (Map<String, Object> f : list("firms")) firmNames.put(str(f.get("FIRMID")), str(f.get("FNAME")));
        for (Map<String, Object> d : list("receipts")) receipts.add(strings(d));
        for (Map<String, Object> l : list("listings")) {
            Map<String, String> m = strings(l);
            m.put("FNAME", firmNames.get(m.get("FIRMID")));
            addListing(m);
        }
        for (Map<String, Object> n : list("notices")) {
            Map<String, String> m = strings(n);
            String date = today.minusDays(Long.parseLong(m.remove("daysAgo"))).format(DAY_DASH);
            m.put("INFOID", m.get("KEYID"));
            m.put("CHECKDATE", date);
            m.put("OPTDATE", date);
            m.put("CHECKER", "admin");
            m.put("OPRATOR", "admin");
            m.put("MODULE", "INFO");
            m.put("STATE", "Y");
            m.put("SYSID", "M001");
            m.put("EXLINKID", "");
            m.put("VOIDFIRM", "");
            notices.add(m);
        }
    }

    static State load() {
        try (InputStream in = State.class.getResourceAsStream("/standin/seed.json")) {
            if (in == null) throw new IllegalStateException("/standin/seed.json is not on the class path");
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            in.transferTo(out);
            @SuppressWarnings("unchecked")
            Map<String, Object> seed = (Map<String, Object>) Json.parse(out.toString(StandardCharsets.UTF_8));
            return new State(seed);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    // ---- small helpers -------------------------------------------------------------------------

    @SuppressWarnings("unchecked")
    List<Map<String, Object>> list(String seedKey) {
        return (List<Map<String, Object>>) seed.get(seedKey);
    }

    static String str(Object o) {
        return o == null ? "" : o instanceof BigDecimal ? ((BigDecimal) o).toPlainString() : o.toString();
    }

    static Map<String, String> strings(Object map) {
        Map<String, String> m = new LinkedHashMap<>();
        for (Map.Entry<?, ?> e : ((Map<?, ?>) map).entrySet()) m.put(e.getKey().toString(), str(e.getValue()));
        return m;
    }

    /** A row of string fields in the given order: row("A", "1", "B", "2"). */
    static Map<String, String> row(String... kv) {
        Map<String, String> m = new LinkedHashMap<>();
        for (int k = 0; k + 1 < kv.length; k += 2) m.put(kv[k], kv[k + 1]);
        return m;
    }

    static double num(String s) {
        try {
            return s == null || s.isEmpty() ? 0 : Double.parseDouble(s);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static String money(double v) {
        return new BigDecimal(v).setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    /** Market wall-clock time as if it were UTC: the app formats every epoch value in GMT. */
    static LocalDateTime now() {
        return LocalDateTime.now().truncatedTo(ChronoUnit.SECONDS);
    }

    /** The trading day: the date the stand-in started on, for as long as it runs (no day's close rolls it). */
    static final LocalDate TODAY = LocalDate.now();

    /** The sessions of a ware's board as the socket announces them (SL, "09:00-11:30,13:30-15:00"), in order. */
    String sessions(Ware w) {
        for (Map<String, Object> b : list("boards")) if (w.bid.equals(b.get("BID"))) return (String) b.get("SL");
        return "09:00-11:30,13:30-15:00";
    }

    /**
     * The market clock of a ware, which stamps its quotes, minute points and deals: the wall clock held inside
     * its sessions of the trading day. Before the first session it stands at its start, in a break or after
     * the last session (and past midnight) at the end of the session before, so it never runs back.
     */
    LocalDateTime marketTime(Ware w) {
        LocalDateTime t = now(), at = null;
        for (String range : sessions(w).split(",")) {
            LocalDateTime s = TODAY.atTime(LocalTime.parse(range.split("-")[0])), e = TODAY.atTime(LocalTime.parse(range.split("-")[1]));
            if (at == null || !t.isBefore(s)) at = t.isBefore(s) ? s : t.isBefore(e) ? t : e;
        }
        return at;
    }

    static long epoch(LocalDateTime t) {
        return t.toEpochSecond(ZoneOffset.UTC);
    }

    static long minute(LocalDateTime t) {
        return epoch(t.truncatedTo(ChronoUnit.MINUTES));
    }

    static LocalDate previousTradingDay(LocalDate d) {
        do d = d.minusDays(1); while (d.getDayOfWeek() == DayOfWeek.SATURDAY || d.getDayOfWeek() == DayOfWeek.SUNDAY);
        return d;
    }

    public static String tradeDate() {
        return TODAY.format(DAY);
    }

    synchronized String next() {
        return String.valueOf(++seq);
    }

    public synchronized String code(int digits) {
        StringBuilder sb = new StringBuilder();
        for (int k = 0; k < digits; k++) sb.append(random.nextInt(10));
        return sb.toString();
    }

    /** Opens or closes trading (MID "JQ": 2..5 trading, 1 closed) and pushes the state to the socket. */
    public synchronized void tradeState(String mid, String value) {
        tradeStates.put(mid, value);
        onTradeState.run();
    }

    public synchronized Account byToken(String token) {
        if (token == null || token.isEmpty()) return null;
        for (Account a : accounts.values()) if (token.equals(a.token)) return a;
        return null;
    }

    public synchronized Account byLogin(String login) {
        for (Account a : accounts.values())
            if (login.equals(a.phone()) || login.equals(a.id())) return a;
        return null;
    }

    public synchronized Account byFirm(String firmId) {
        for (Account a : accounts.values()) if (firmId.equals(a.id())) return a;
        return null;
    }

    Map<String, String> address(Account a, String name, String phone, String province, String city, String district,
                                String addr, boolean isDefault) {
        Map<String, String> m = new LinkedHashMap<>();
        m.put("id", next());
        m.put("name", name);
        m.put("phoneNumber", phone);
        m.put("province", province);
        m.put("city", city);
        m.put("district", district);
        m.put("address", addr);
        m.put("isDefault", String.valueOf(isDefault));
        return m;
    }

    // ---- money ---------------------------------------------------------------------------------

    /** Deposit frozen by open positions plus what unfilled orders reserve. */
    public synchronized double frozen(Account a) {
        double f = 0;
        for (Map<String, String> h : a.holds) f += num(h.get("BAIL"));
        for (Map<String, String> o : a.orders)
            if ("A".equals(o.get("STATUS")) || "B".equals(o.get("STATUS"))) f += num(o.get("FROZEN"));
        return f;
    }

    /** Floating profit or loss of the open positions at the latest prices. */
    public synchronized double floating(Account a) {
        double f = 0;
        for (Map<String, String> h : a.holds) {
            Ware w = wares.get(h.get("WARE_ID"));
            double left = num(h.get("NUM")) - num(h.get("FLATNUM"));
            double diff = (w.last - num(h.get("PRICE"))) * left * w.point();
            f += "B".equals(h.get("BS")) ? diff : -diff;
        }
        return f;
    }

    public synchronized double usable(Account a) {
        return a.balance - frozen(a);
    }

    double bail(Ware w, String bs, double price, double lots) {
        boolean buy = "B".equals(bs);
        double rate = num(w.row.get(buy ? "BBAIL" : "SBAIL"));
        return "A".equals(w.row.get("BAILFLAG")) ? rate * w.point() * lots : price * rate * w.point() * lots / 100;
    }

    /** Commission: side B/S, open A or close B picks BACOMM, SACOMM, BBCOMM or SBCOMM. */
    double comm(Ware w, String bs, boolean open, double price, double lots) {
        double rate = num(w.row.get(bs + (open ? "A" : "B") + "COMM"));
        return "A".equals(w.row.get("COMMFLAG")) ? rate * w.point() * lots : price * rate * w.point() * lots / 100;
    }

    // ---- the market ----------------------------------------------------------------------------

    public synchronized double bid(Ware w, int level) {
        return Math.max(w.round(w.last - level * w.tick()), w.tick());
    }

    public synchronized double ask(Ware w, int level) {
        return w.round(w.last + level * w.tick());
    }

    /**
     * Records a deal at price for lots, at the ware's market time, and moves the quote: last, high, low,
     * volume, amount, open interest, today's minute point and deal list; then pushes the quote to the socket and fills
     * resting limit orders the new price reaches. Tests may call it to move a price.
     */
    public synchronized void deal(Ware w, double price, double lots, String bs, long holdChange) {
        LocalDateTime t = marketTime(w);
        w.last = price;
        if (w.volume == 0) w.open = w.high = w.low = price;
        w.high = Math.max(w.high, price);
        w.low = Math.min(w.low, price);
        w.volume += (long) lots;
        w.nowNum = (long) lots;
        double money = price * lots * w.point();
        w.amount += money;
        w.hold += holdChange;
        double[] p = w.points.get(w.points.size() - 1);
        if (p[0] == minute(t)) {
            p[1] = price;
            p[2] += lots;
            p[3] += money;
            p[4] = w.hold;
            p[6] = Math.max(p[6], price);
            p[7] = Math.min(p[7], price);
        } else {
            w.points.add(new double[]{minute(t), price, lots, money, w.hold, price, price, price});
        }
        w.deals.add(new double[]{epoch(t), price, lots, "B".equals(bs) ? 0 : 1});
        Map<String, String> d = new LinkedHashMap<>();
        d.put("WAREID", w.id);
        d.put("WARENAME", w.row.get("WARENAME"));
        d.put("BS", bs);
        d.put("PRICE", w.price(price));
        d.put("NUM", String.valueOf((long) lots));
        d.put("TIME", t.format(STAMP));
        deals.add(d);
        onQuote.accept(w);
        matchResting(w);
    }

    /** Reason an order is refused, or null. */
    String checkOrder(Account a, Ware w, String bs, double price, double lots, boolean open) {
        if (w == null) return "品种不存在";
        if (lots <= 0 || lots != Math.floor(lots)) return "委托数量不正确";
        String st = tradeStates.getOrDefault("JQ", "");
        if (st.length() != 1 || "2345".indexOf(st) < 0) return "当前非交易时间";
        if (price > w.limitUp() + 1e-9 || price < w.limitDown() - 1e-9)
            return "委托价格超出涨跌停范围(" + w.price(w.limitDown()) + "~" + w.price(w.limitUp()) + ")";
        if (open && usable(a) < bail(w, bs, price, lots) + comm(w, bs, true, price, lots)) return "可用资金不足";
        return null;
    }

    /**
     * Opens a position (BD2100 market, BD2110 limit): a buy takes the best ask, a sell the best
     * bid; a limit that does not reach it rests as an unfilled order. Returns the order row.
     */
    public synchronized Map<String, String> open(Account a, Ware w, String bs, String ptype, double price, double lots,
                                                 String zctype) {
        boolean buy = "B".equals(bs);
        double best = buy ? ask(w, 1) : bid(w, 1);
        boolean market = "A".equals(ptype);
        double p = market ? best : w.round(price);
        String why = checkOrder(a, w, bs, market ? best : p, lots, true);
        if (why != null) throw new Fail(why);
        Map<String, String> o = order(a, w, bs, p, lots, zctype);
        if (market || (buy ? p >= best : p <= best)) fill(a, w, o, best);
        else o.put("FROZEN", money(bail(w, bs, p, lots) + comm(w, bs, true, p, lots)));
        return o;
    }

    Map<String, String> order(Account a, Ware w, String bs, double price, double lots, String zctype) {
        LocalDateTime t = marketTime(w);
        Map<String, String> o = new LinkedHashMap<>();
        o.put("ORDNO", next());
        o.put("WARE_ID", w.id);
        o.put("WAREID", w.id);
        o.put("WARE_NAME", w.row.get("WARENAME"));
        o.put("BS", bs);
        o.put("PRICE", w.price(price));
        o.put("NUM", String.valueOf((long) lots));
        o.put("CONTNUM", "0");
        o.put("STATUS", "A");
        o.put("ZCTYPE", zctype == null || zctype.isEmpty() ? w.row.get("ZCTYPE") : zctype);
        o.put("DATE", t.format(DAY));
        o.put("TIME", t.format(STAMP));
        o.put("CUSTID", a.id());
        o.put("FROZEN", "0");
        a.orders.add(o);
        return o;
    }

    /** Fills an open order at price: a new position, its deposit and commission. */
    synchronized void fill(Account a, Ware w, Map<String, String> o, double price) {
        String bs = o.get("BS");
        double lots = num(o.get("NUM"));
        double comm = comm(w, bs, true, price, lots);
        a.balance -= comm;
        o.put("STATUS", "C");
        o.put("CONTNUM", o.get("NUM"));
        o.put("FROZEN", "0");
        LocalDateTime t = marketTime(w);
        Map<String, String> h = new LinkedHashMap<>();
        h.put("HOLDNO", next());
        h.put("CONTNO", h.get("HOLDNO"));
        h.put("ORDNO", o.get("ORDNO"));
        h.put("WARE_ID", w.id);
        h.put("WARE_NAME", w.row.get("WARENAME"));
        h.put("BS", bs);
        h.put("NUM", o.get("NUM"));
        h.put("FLATNUM", "0");
        h.put("SETNUM", "0");
        h.put("PRICE", w.price(price));
        h.put("BAIL", money(bail(w, bs, price, lots)));
        h.put("COMM", money(comm));
        h.put("TIME", t.format(STAMP));
        h.put("FDATE", t.format(DAY));
        h.put("ZCTYPE", o.get("ZCTYPE"));
        h.put("DAYS", w.row.get("TODAYS"));
        h.put("DELAYMN", "0");
        h.put("GPRICE", "0");
        h.put("LPRICE", "0");
        a.holds.add(h);
        a.fills.add(fillRow(w, o.get("ORDNO"), h.get("HOLDNO"), bs, "A", price, lots, comm, 0, num(h.get("BAIL"))));
        deal(w, price, lots, bs, (long) lots);
    }

    Map<String, String> fillRow(Ware w, String ordNo, String holdNo, String bs, String openFlat, double price,
                                double lots, double comm, double pl, double bail) {
        Map<String, String> f = new LinkedHashMap<>();
        f.put("CONTNO", next());
        f.put("TRANS_NO", f.get("CONTNO"));
        f.put("ORDNO", ordNo);
        f.put("HOLDNO", holdNo);
        f.put("BUILD_NO", holdNo);
        f.put("WARE_ID", w.id);
        f.put("WARE_NAME", w.row.get("WARENAME"));
        f.put("BS", bs);
        f.put("BUY_SALE", "B".equals(bs) ? "1" : "2");
        f.put("OPENFLAT", openFlat);
        f.put("BUILD_FLAT", "A".equals(openFlat) ? "1" : "2");
        f.put("PRICE", w.price(price));
        f.put("NUM", String.valueOf((long) lots));
        f.put("TRANS_NUM", String.valueOf((long) lots));
        f.put("COMM", money(comm));
        f.put("TRADE_COMM", money(comm));
        f.put("FLAT_DIFF", money(pl));
        f.put("WY_BAIL", money(bail));
        f.put("TRANSIT_FEE", "0.00");
        f.put("POST_COMM", "0.00");
        f.put("TIME", marketTime(w).format(STAMP));
        f.put("TIME_TRANS", f.get("TIME"));
        return f;
    }

    /** Resting limit orders of every trader fill once the latest price reaches them. */
    void matchResting(Ware w) {
        for (Account a : accounts.values())
            for (Map<String, String> o : new ArrayList<>(a.orders)) {
                if (!"A".equals(o.get("STATUS")) || !w.id.equals(o.get("WARE_ID")) || o.containsKey("HOLDNO")) continue;
                double p = num(o.get("PRICE"));
                if ("B".equals(o.get("BS")) ? w.last <= p : w.last >= p) {
                    fill(a, w, o, p);
                    return;
                }
            }
    }

    /** Closes lots of a position (BD2100 TYPE=C) at the opposite best price; the result goes to the balance. */
    public synchronized Map<String, String> close(Account a, String holdNo, double lots) {
        Map<String, String> h = null;
        for (Map<String, String> x : a.holds) if (x.get("HOLDNO").equals(holdNo)) h = x;
        if (h == null) throw new Fail("持仓不存在");
        Ware w = wares.get(h.get("WARE_ID"));
        double left = num(h.get("NUM")) - num(h.get("FLATNUM")) - num(h.get("SETNUM"));
        if (lots <= 0 || lots > left) throw new Fail("可转让数量不足，最多" + (long) left);
        String bs = "B".equals(h.get("BS")) ? "S" : "B";
        double price = "S".equals(bs) ? bid(w, 1) : ask(w, 1);
        String why = checkOrder(a, w, bs, price, lots, false);
        if (why != null) throw new Fail(why);
        double open = num(h.get("PRICE"));
        double pl = (price - open) * lots * w.point() * ("B".equals(h.get("BS")) ? 1 : -1);
        double comm = comm(w, bs, false, price, lots);
        double bail = num(h.get("BAIL")) * lots / left;
        a.balance += pl - comm;
        h.put("FLATNUM", String.valueOf((long) (num(h.get("FLATNUM")) + lots)));
        h.put("BAIL", money(num(h.get("BAIL")) - bail));
        if (num(h.get("NUM")) - num(h.get("FLATNUM")) - num(h.get("SETNUM")) <= 0 && num(h.get("SETNUM")) == 0) a.holds.remove(h);
        Map<String, String> o = order(a, w, bs, price, lots, h.get("ZCTYPE"));
        o.put("STATUS", "C");
        o.put("CONTNUM", o.get("NUM"));
        o.put("HOLDNO", holdNo);
        a.fills.add(fillRow(w, o.get("ORDNO"), holdNo, bs, "B", price, lots, comm, pl, bail));
        deal(w, price, lots, bs, -(long) lots);
        return o;
    }

    /** Revokes an unfilled order (BD2101): what it reserved is free again. */
    public synchronized void revoke(Account a, String ordNo) {
        for (Map<String, String> o : a.orders)
            if (o.get("ORDNO").equals(ordNo)) {
                if (!"A".equals(o.get("STATUS")) && !"B".equals(o.get("STATUS"))) throw new Fail("委托已成交或已撤销");
                o.put("STATUS", "D");
                o.put("FROZEN", "0");
                return;
            }
        throw new Fail("委托不存在");
    }

    // ---- listings (挂牌, socket 05F1) ----------------------------------------------------------

    public synchronized Map<String, String> addListing(Map<String, String> m) {
        Ware w = wares.get(m.get("WAREID"));
        m.put("RPTNO", next());
        m.put("WARENAME", w.row.get("WARENAME"));
        m.putIfAbsent("CONTNUM", "0");
        m.put("KIND", m.get("ZCTYPE"));
        m.put("ODDNUM", String.valueOf((long) (num(m.get("NUM")) - num(m.get("CONTNUM")))));
        m.put("SET_DATE", tradeDate());
        m.put("TIME", marketTime(w).format(STAMP));
        for (int k = 1; k <= 6; k++) m.putIfAbsent("MEM" + k, "");
        listings.add(m);
        onListing.accept(m);
        return m;
    }

    public synchronized Map<String, String> listing(String rptNo) {
        for (Map<String, String> l : listings) if (l.get("RPTNO").equals(rptNo)) return l;
        return null;
    }

    /** The price a listing is taken at: its PRICE, which for a 选价 listing (C) is the offset to the latest price. */
    public synchronized double price(Map<String, String> l) {
        return num(l.get("PRICE")) + ("C".equals(l.get("KIND")) ? wares.get(l.get("WAREID")).last : 0);
    }

    /**
     * A main contract (JS0002) between buyer and seller for a listing deal; the deposit each side paid is its bail. Its
     * quantity is in the ware's units (lots × POINT) and its money price × quantity, as the contract screens reckon them;
     * its delivery terms (PAYAGT, PAYNUM) are the ware's, on-site ("1", "0") where its row gives none.
     */
    void contract(Ware w, String no, double price, double lots, String buyer, String buyerName, String seller, String sellerName,
                  double bBail, double sBail, String source) {
        Map<String, String> c = new LinkedHashMap<>();
        double qty = lots * w.point(), money = num(w.price(price)) * qty;
        String[] kv = {"WSETNO", no, "WSETDATE", tradeDate(), "PLATSYSID", "M001", "SOURCEBILLID", source, "WAREID", w.id,
                "WARENAME", w.row.get("WARENAME"), "WAREKINDID", w.row.get("KINDID"), "WAREKINDNAME", w.row.get("KINDNAME"),
                "WARECLASS", w.row.get("KINDID"), "WARECLASSNAME", w.row.get("KINDNAME"), "TRADETYPE", "1", "BAILTYPE", "2",
                "SETPRICE", w.price(price), "CONTPRICE", w.price(price), "WSETNUM", String.valueOf((long) qty), "SETNUM", "0",
                "SETMONEY", money(money), "CONTMONEY", money(money),
                "B_FIRMID", buyer, "B_FIRMNAME", buyerName, "S_FIRMID", seller, "S_FIRMNAME", sellerName,
                "PAYNUM", w.row.getOrDefault("PAYNUM", "0"), "PAYAGT", w.row.getOrDefault("PAYAGT", "1"), "PAYMODE", "1", "ISPAYMONEY", "1", "ISEDITPRICE", "2", "SETTYPE", "1", "ISOWHOLE", "1",
                "BTRADECOMM", "0.00", "STRADECOMM", "0.00", "BSETBAILMONEY", money(bBail), "SSETBAILMONEY", money(sBail),
                "FREE_BSETBAILMONEY", "0.00", "FREE_SSETBAILMONEY", "0.00", "AREA", "江西", "SETPROV", "江西省",
                "SETADDRESS", "示例交收仓库", "BASEPOINT", "示例交收仓库", "PRICESHORT", "0", "BDATE", tradeDate(), "SDATE", tradeDate(),
                "STATE", "0"};
        for (int k = 0; k < kv.length; k += 2) c.put(kv[k], kv[k + 1]);
        contracts.add(c);
    }

    /** Takes lots of a listing (BD2112 with ORDNO): both traders get a deal and the listing shrinks. */
    public synchronized Map<String, String> take(Account a, Map<String, String> l, String bs, double price, double lots) {
        Ware w = wares.get(l.get("WAREID"));
        double odd = num(l.get("ODDNUM"));
        if (lots <= 0 || lots > odd) throw new Fail("挂牌剩余数量不足，最多" + (long) odd);
        if (a.id().equals(l.get("FIRMID"))) throw new Fail("不能摘自己的挂牌");
        double pay = price * lots * w.point() * num(w.row.get("B".equals(bs) ? "BBAIL" : "SBAIL")) / 100;
        if (usable(a) < pay) throw new Fail("可用资金不足");
        a.balance -= pay;
        l.put("CONTNUM", String.valueOf((long) (num(l.get("CONTNUM")) + lots)));
        l.put("ODDNUM", String.valueOf((long) (odd - lots)));
        if (odd - lots <= 0) l.put("ZCTYPE", "");
        Map<String, String> d = new LinkedHashMap<>();
        d.put("SET_NO", next());
        d.put("SET_DATE", tradeDate());
        d.put("RPTNO", l.get("RPTNO"));
        d.put("WARE_ID", w.id);
        d.put("WARE_NAME", w.row.get("WARENAME"));
        d.put("BS", bs);
        d.put("PRICE", w.price(price));
        d.put("NUM", String.valueOf((long) lots));
        d.put("MONEY", money(pay));
        d.put("ZCTYPE", l.get("KIND"));
        d.put("OTHER_FIRMID", l.get("FIRMID"));
        d.put("OTHER_FNAME", l.get("FNAME"));
        d.put("TIME", marketTime(w).format(STAMP));
        d.put("KIND", "LISTING");
        a.fills.add(d);
        Account owner = byFirm(l.get("FIRMID"));
        if (owner != null) {
            Map<String, String> od = new LinkedHashMap<>(d);
            od.put("BS", "B".equals(bs) ? "S" : "B");
            od.put("OTHER_FIRMID", a.id());
            od.put("OTHER_FNAME", a.detail.get("FIRMNAME"));
            owner.fills.add(od);
        }
        deal(w, price, lots, bs, 0);
        onListing.accept(l);
        boolean buy = "B".equals(bs);
        contract(w, d.get("SET_NO"), price, lots, buy ? a.id() : l.get("FIRMID"), buy ? a.detail.get("FIRMNAME") : l.get("FNAME"),
                buy ? l.get("FIRMID") : a.id(), buy ? l.get("FNAME") : a.detail.get("FIRMNAME"), buy ? pay : 0, buy ? 0 : pay, l.get("RPTNO"));
        return d;
    }
}

// Stand-in back end for the trading app: the market socket (ts_server). Frames are an 8-byte
// header (body length as a little-endian short, two function bytes, 0x01, flags, 0x00 0x00) and a
// body; text bodies are key=value fields split by 0x01 and records split by 0x06; quotes are the
// binary bitmap+varint records that MarketSocketUtils.parseWareMarketByte2String reads. It closes a
// connection only when told to (drop: the server going away under its clients, who must reconnect).
package standin;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.ZoneOffset;
import java.time.temporal.IsoFields;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

final class Market {
    private static final char F = 1, R = 6;
    private final State state;
    private final ServerSocket server;
    private final List<Conn> conns = new CopyOnWriteArrayList<>();

    /** One client connection: what it subscribed to, and a lock so frames are never interleaved. */
    private final class Conn {
        final Socket socket;
        final OutputStream out;
        final Set<String> wares = new LinkedHashSet<>();
        boolean listings;

        Conn(Socket socket) throws IOException {
            this.socket = socket;
            this.out = socket.getOutputStream();
        }

        synchronized void send(int f0, int f1, byte[] body) {
            ByteBuffer b = ByteBuffer.allocate(8 + body.length).order(ByteOrder.LITTLE_ENDIAN);
            b.putShort((short) body.length).put((byte) f0).put((byte) f1).put((byte) 1).put((byte) 0).putShort((short) 0);
            b.put(body);
            try {
                out.write(b.array());
                out.flush();
            } catch (IOException e) {
                conns.remove(this);
            }
        }

        void send(int f0, int f1, String text) {
            send(f0, f1, text.getBytes(StandardCharsets.UTF_8));
        }
    }

    Market(State state, int port) throws IOException {
        this.state = state;
        this.server = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
        state.onQuote = this::pushQuote;
        state.onListing = this::pushListing;
        state.onTradeState = () -> { for (Conn c : conns) tradeStates(c); };
        Thread t = new Thread(this::accept, "standin-market");
        t.setDaemon(true);
        t.start();
    }

    void stop() {
        try {
            server.close();
            drop();
        } catch (IOException ignored) {
        }
    }

    /** Closes every client connection; the server socket stays open for their reconnects. */
    void drop() throws IOException {
        for (Conn c : conns) c.socket.close();
    }

    private void accept() {
        while (!server.isClosed()) {
            try {
                Socket s = server.accept();
                s.setTcpNoDelay(true);
                Conn c = new Conn(s);
                conns.add(c);
                Thread t = new Thread(() -> read(c), "standin-market-conn");
                t.setDaemon(true);
                t.start();
            } catch (IOException e) {
                return;
            }
        }
    }

    private void read(Conn c) {
        try (DataInputStream in = new DataInputStream(c.socket.getInputStream())) {
            byte[] head = new byte[8];
            while (true) {
                in.readFully(head);
                int len = (head[0] & 0xff) | (head[1] & 0xff) << 8;
                byte[] body = new byte[len];
                in.readFully(body);
                String func = String.format("%02X%02X", head[2], head[3]);
                Map<String, String> p = fields(new String(body, StandardCharsets.UTF_8));
                synchronized (state) {
                    answer(c, func, p);
                }
            }
        } catch (IOException | RuntimeException e) {
            conns.remove(c);
            try {
                c.socket.close();
            } catch (IOException ignored) {
            }
        }
    }

    private static Map<String, String> fields(String body) {
        Map<String, String> m = new HashMap<>();
        for (String f : body.split("[\u0001\u0006]")) {
            int eq = f.indexOf('=');
            if (eq > 0) m.put(f.substring(0, eq), f.substring(eq + 1));
        }
        return m;
    }

    private void answer(Conn c, String func, Map<String, String> p) {
        switch (func) {
            case "01F0": // login: DATE, then the trading state push
                c.send(0x01, 0xF0, "DATE=" + State.TODAY + F + "TIME=" + LocalTime.now().withNano(0) + F);
                tradeStates(c);
                break;
            case "12F0": // boards with their trading sessions and wares
                StringBuilder bd = new StringBuilder();
                for (Map<String, Object> b : state.list("boards")) {
                    StringBuilder wl = new StringBuilder();
                    for (State.Ware w : state.wares.values())
                        if (w.bid.equals(b.get("BID"))) wl.append(wl.length() > 0 ? "," : "").append(w.id);
                    bd.append(bd.length() > 0 ? String.valueOf(R) : "").append("BID=").append(b.get("BID")).append(F).append("BN=").append(b.get("BN"))
                            .append(F).append("LV=").append(b.get("LV")).append(F).append("SL=").append(b.get("SL")).append(F).append("WL=").append(wl);
                }
                c.send(0x12, 0xF0, bd.toString());
                break;
            case "13F0": // wares: KEY, WID, BID, CP, WN
                StringBuilder wi = new StringBuilder();
                for (State.Ware w : state.wares.values())
                    wi.append(wi.length() > 0 ? String.valueOf(R) : "").append("KEY=").append(w.key).append(F).append("WID=").append(w.id).append(F)
                            .append("BID=").append(w.bid).append(F).append("CP=").append(w.cp).append(F).append("WN=").append(w.row.get("WARENAME"));
                c.send(0x13, 0xF0, wi.toString());
                break;
            case "14F0": // per ware: index of today's trading day (history days are 0..n-1)
                StringBuilder ix = new StringBuilder();
                for (State.Ware w : state.wares.values())
                    ix.append(ix.length() > 0 ? String.valueOf(R) : "").append(w.bid).append(w.id).append('=').append(w.days.size());
                c.send(0x14, 0xF0, ix.toString());
                break;
            case "15F0": // per board: last trading day and today's trade date
                StringBuilder td = new StringBuilder();
                for (Map<String, Object> b : state.list("boards"))
                    td.append(td.length() > 0 ? String.valueOf(R) : "").append("BID=").append(b.get("BID")).append(F).append("TD=")
                            .append(State.previousTradingDay(State.TODAY).format(State.DAY)).append(F).append("FD=").append(State.tradeDate());
                c.send(0x15, 0xF0, td.toString());
                break;
            case "51F0":
                subscribe(c, p);
                break;
            case "31F1":
                historyMinutes(c, p);
                break;
            case "40F1":
                dayBars(c, p);
                break;
            case "0000": // heartbeat
                c.send(0xFF, 0xFF, new byte[]{1});
                break;
            default:
                break;
        }
    }

    /** 52F0: the trading state of each market (MID=JQ ST=2 ...). */
    private void tradeStates(Conn c) {
        StringBuilder st = new StringBuilder();
        for (Map.Entry<String, String> e : state.tradeStates.entrySet())
            st.append(st.length() > 0 ? String.valueOf(R) : "").append("MID=").append(e.getKey()).append(F).append("ST=").append(e.getValue());
        c.send(0x52, 0xF0, st.toString());
    }

    private State.Ware ware(String code) {
        for (State.Ware w : state.wares.values()) if (code.equals(w.bid + w.id)) return w;
        return null;
    }

    private void subscribe(Conn c, Map<String, String> p) {
        if ("Cls".equals(p.get("Opt"))) {
            c.wares.clear();
            c.listings = false;
            return;
        }
        String kind = p.getOrDefault("Kind", "");
        if ("1".equals(kind)) {
            c.listings = true;
            StringBuilder sb = new StringBuilder();
            for (Map<String, String> l : state.listings)
                if (!l.get("ZCTYPE").isEmpty()) sb.append(sb.length() > 0 ? String.valueOf(R) : "").append(listingText(l));
            if (sb.length() > 0) c.send(0x05, 0xF1, sb.toString().getBytes(Charset.forName("GBK")));
            return;
        }
        List<State.Ware> list = new ArrayList<>();
        for (String code : p.getOrDefault("WareList", "").split(",")) {
            State.Ware w = ware(code.trim());
            if (w != null) list.add(w);
        }
        if ("0".equals(kind)) {
            if ("Only".equals(p.get("Opt"))) c.wares.clear();
            ByteArrayOutputStream q = new ByteArrayOutputStream();
            for (State.Ware w : list) {
                c.wares.add(w.id);
                q.writeBytes(quote(w));
            }
            if (q.size() > 0) c.send(0x00, 0xF1, q.toByteArray());
        } else if ("2".equals(kind)) {
            for (State.Ware w : list) deals(c, w, (int) State.num(p.get("RcdCnt")));
        } else if ("3".equals(kind)) {
            for (State.Ware w : list) ticks(c, w, (int) State.num(p.get("MinIdx")));
        } else if ("4".equals(kind)) {
            int period = Math.max(1, (int) State.num(p.get("KPeriod")));
            for (State.Ware w : list) {
                List<double[]> bars = todayBars(w, period);
                int from = Math.max(0, (int) State.num(p.get("MinIdx")));
                bars = from < bars.size() ? bars.subList(from, bars.size()) : new ArrayList<>();
                ByteBuffer b = buffer(19 + 36 * bars.size());
                code(b, w);
                b.put((byte) period);
                for (double[] bar : bars) bar(b, bar);
                c.send(0x30, 0xF1, b.array());
            }
        } else if ("6".equals(kind)) {
            ByteArrayOutputStream q = new ByteArrayOutputStream();
            String bk = p.getOrDefault("BkID", "*");
            for (State.Ware w : state.wares.values()) if ("*".equals(bk) || bk.equals(w.bid)) q.writeBytes(quote(w));
            if (q.size() > 0) c.send(0x01, 0xF1, q.toByteArray());
        }
    }

    // ---- pushes ------------------------------------------------------------------------------

    private void pushQuote(State.Ware w) {
        byte[] q = quote(w);
        for (Conn c : conns) if (c.wares.contains(w.id)) c.send(0x00, 0xF1, q);
    }

    private void pushListing(Map<String, String> l) {
        byte[] t = listingText(l).getBytes(Charset.forName("GBK"));
        for (Conn c : conns) if (c.listings) c.send(0x05, 0xF1, t);
    }

    private static String listingText(Map<String, String> l) {
        StringBuilder sb = new StringBuilder();
        for (String k : new String[]{"RPTNO", "WAREID", "ZCTYPE", "WARENAME", "PRICE", "NUM", "ODDNUM", "CONTNUM", "BUYORSAL",
                "MEM1", "MEM2", "MEM3", "MEM4", "MEM5", "MEM6", "FIRMID", "FNAME"}) {
            if (sb.length() > 0) sb.append(F);
            sb.append(k).append('=').append(l.getOrDefault(k, "").replaceAll("[\\s;=\u0001\u0006]", ""));
        }
        return sb.toString();
    }

    /**
     * One 00F1 quote record: a bitmap of 3 byte pairs (pair p: first byte bit 7 = another pair
     * follows, bits 6..0 = fields 15p..15p+6; second byte bits 7..0 = fields 15p+7..15p+14), then
     * one unsigned varint per set field. Prices are sent in ticks of the ware's CP.
     */
    byte[] quote(State.Ware w) {
        long[] v = new long[42];
        java.util.Arrays.fill(v, -1);
        double cp = w.tick();
        v[0] = w.key;
        for (int k = 1; k <= 5; k++) {
            long bid = Math.round(state.bid(w, k) / cp), ask = Math.round(state.ask(w, k) / cp);
            long qty = w.qty * (6 - k) / 5 + k;
            if (k <= 3) {
                v[k] = bid;
                v[3 + k] = qty;
                v[6 + k] = ask;
                v[9 + k] = qty + 7;
            } else {
                v[30 + k - 4] = bid;
                v[32 + k - 4] = qty;
                v[34 + k - 4] = ask;
                v[36 + k - 4] = qty + 7;
            }
        }
        v[15] = Math.round(w.last / cp);
        v[16] = Math.round((w.volume > 0 ? w.amount / (w.volume * w.point()) : w.set) / cp);
        v[17] = w.volume;
        v[18] = w.nowNum;
        v[20] = Math.round(w.amount / cp);
        v[23] = Math.round(w.high / cp);
        v[24] = Math.round(w.low / cp);
        v[25] = Math.round(w.open / cp);
        v[26] = Math.round(w.set / cp);
        v[27] = w.hold;
        LocalDateTime now = state.marketTime(w);
        v[39] = Long.parseLong(now.format(State.DAY));
        v[40] = now.getHour() * 10000L + now.getMinute() * 100L + now.getSecond();
        v[41] = Math.round(w.set / cp);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (int pair = 0; pair < 3; pair++) {
            int a = pair < 2 ? 0x80 : 0, b = 0;
            for (int f = 0; f < 7; f++) if (v.length > 15 * pair + f && v[15 * pair + f] >= 0) a |= 1 << (6 - f);
            for (int f = 0; f < 8; f++) if (15 * pair + 7 + f < v.length && v[15 * pair + 7 + f] >= 0) b |= 1 << (7 - f);
            out.write(a);
            out.write(b);
        }
        for (long x : v) {
            if (x < 0) continue;
            while (x >= 0x80) {
                out.write((int) (x & 0x7F) | 0x80);
                x >>>= 7;
            }
            out.write((int) x);
        }
        return out.toByteArray();
    }

    // ---- binary series -----------------------------------------------------------------------

    private static ByteBuffer buffer(int size) {
        return ByteBuffer.allocate(size).order(ByteOrder.LITTLE_ENDIAN);
    }

    private static void code(ByteBuffer b, State.Ware w) {
        b.put(w.bid.getBytes(StandardCharsets.US_ASCII));
        b.put(String.format("%-16s", w.id).getBytes(StandardCharsets.US_ASCII));
    }

    /** A 36-byte K record from {time, open, high, low, close, volume, amount, hold}. */
    private static void bar(ByteBuffer b, double[] k) {
        b.putInt((int) k[0]).putFloat((float) k[1]).putFloat((float) k[2]).putFloat((float) k[3]).putFloat((float) k[4])
                .putInt((int) k[5]).putDouble(k[6]).putInt((int) k[7]);
    }

    /**
     * 20F1: today's minute points from index from (-1: all), after a 34-byte header. Their money goes without the
     * ware's POINT: the app takes the day's money over its lots as the 均价 (AVGPRICE).
     */
    private void ticks(Conn c, State.Ware w, int from) {
        List<double[]> pts = w.points.subList(Math.min(Math.max(0, from), w.points.size()), w.points.size());
        ByteBuffer b = buffer(34 + 24 * pts.size());
        b.putInt((int) State.TODAY.atStartOfDay().toEpochSecond(ZoneOffset.UTC));
        code(b, w);
        b.putFloat((float) w.set).putFloat((float) w.high).putFloat((float) w.low);
        for (double[] p : pts) b.putInt((int) p[0]).putFloat((float) p[1]).putInt((int) p[2]).putDouble(p[3] / w.point()).putInt((int) p[4]);
        c.send(0x20, 0xF1, b.array());
    }

    /** 10F1: the last deals (13-byte records: time, price, volume, direction). */
    private void deals(Conn c, State.Ware w, int count) {
        List<double[]> ds = w.deals.subList(Math.max(0, w.deals.size() - Math.max(count, 1)), w.deals.size());
        ByteBuffer b = buffer(18 + 13 * ds.size());
        code(b, w);
        for (double[] d : ds) b.putInt((int) d[0]).putFloat((float) d[1]).putInt((int) d[2]).put((byte) d[3]);
        c.send(0x10, 0xF1, b.array());
    }

    /** Today's K bars of period minutes, built from the minute points. */
    private static List<double[]> todayBars(State.Ware w, int period) {
        List<double[]> bars = new ArrayList<>();
        double[] cur = null;
        for (double[] p : w.points) {
            long t = (long) p[0];
            long start = t - (t % (period * 60L));
            if (cur == null || cur[0] != start) {
                cur = new double[]{start, p[5], p[6], p[7], p[1], 0, 0, 0};
                bars.add(cur);
            }
            cur[2] = Math.max(cur[2], p[6]);
            cur[3] = Math.min(cur[3], p[7]);
            cur[4] = p[1];
            cur[5] += p[2];
            cur[6] += p[3];
            cur[7] = p[4];
        }
        return bars;
    }

    /**
     * Minute K bars of a past day, computed from its day bar: the price runs open, low, high,
     * close (or open, high, low, close on a falling day) across the board's sessions.
     */
    private List<double[]> historyBars(State.Ware w, double[] day, int period) {
        List<Long> minutes = new ArrayList<>();
        for (String range : state.sessions(w).split(",")) {
            String[] se = range.split("-");
            LocalTime s = LocalTime.parse(se[0]), e = LocalTime.parse(se[1]);
            for (LocalTime t = s; t.isBefore(e); t = t.plusMinutes(1)) minutes.add((long) day[0] + t.toSecondOfDay());
        }
        int n = minutes.size();
        double[] turn = day[4] >= day[1] ? new double[]{day[1], day[3], day[2], day[4]} : new double[]{day[1], day[2], day[3], day[4]};
        List<double[]> bars = new ArrayList<>();
        double[] cur = null;
        for (int i = 0; i < n; i++) {
            double o = path(turn, (double) i / n), c = path(turn, (double) (i + 1) / n);
            long t = minutes.get(i);
            long start = t - (t % (period * 60L));
            double vol = Math.floor(day[5] * (i + 1) / n) - Math.floor(day[5] * i / n);
            if (cur == null || cur[0] != start) {
                cur = new double[]{start, w.round(o), w.round(o), w.round(o), 0, 0, 0, day[7]};
                bars.add(cur);
            }
            cur[2] = Math.max(cur[2], w.round(Math.max(o, c)));
            cur[3] = Math.min(cur[3], w.round(Math.min(o, c)));
            cur[4] = w.round(c);
            cur[5] += vol;
            cur[6] += vol * c * w.point();
        }
        return bars.size() > 900 ? bars.subList(bars.size() - 900, bars.size()) : bars;
    }

    private static double path(double[] turn, double x) {
        double pos = x * 3;
        int k = Math.min(2, (int) pos);
        return turn[k] + (turn[k + 1] - turn[k]) * (pos - k);
    }

    /** 31F1: minute K of trading day Index (history days 0..n-1, today n); header of 27 bytes. */
    private void historyMinutes(Conn c, Map<String, String> p) {
        State.Ware w = ware(p.getOrDefault("BlockID", "") + p.getOrDefault("WareID", ""));
        if (w == null) return;
        int index = (int) State.num(p.get("Index"));
        int period = Math.max(1, (int) State.num(p.get("Period")));
        List<double[]> bars = new ArrayList<>();
        long date = State.TODAY.atStartOfDay().toEpochSecond(ZoneOffset.UTC);
        if (index >= 0 && index < w.days.size()) {
            bars = historyBars(w, w.days.get(index), period);
            date = (long) w.days.get(index)[0];
        } else if (index >= w.days.size()) {
            bars = todayBars(w, period);
        }
        ByteBuffer b = buffer(27 + 36 * bars.size());
        b.putInt(index).putInt((int) date);
        code(b, w);
        b.put((byte) period);
        for (double[] bar : bars) bar(b, bar);
        c.send(0x31, 0xF1, b.array());
    }

    /** 40F1: day, week or month bars of the history up to End, the last Count of them. */
    private void dayBars(Conn c, Map<String, String> p) {
        State.Ware w = ware(p.getOrDefault("BlockID", "") + p.getOrDefault("WareID", ""));
        if (w == null) return;
        String period = p.getOrDefault("Period", "D");
        String end = p.getOrDefault("End", "");
        List<double[]> bars = new ArrayList<>();
        double[] cur = null;
        Object curKey = null;
        for (double[] d : w.days) {
            LocalDate date = LocalDateTime.ofEpochSecond((long) d[0], 0, ZoneOffset.UTC).toLocalDate();
            if (!end.isEmpty() && date.format(State.DAY).compareTo(end) > 0) continue;
            Object key = "W".equals(period) ? date.get(IsoFields.WEEK_BASED_YEAR) * 100 + date.get(IsoFields.WEEK_OF_WEEK_BASED_YEAR)
                    : "M".equals(period) ? date.getYear() * 100 + date.getMonthValue() : date;
            if (cur == null || !key.equals(curKey)) {
                cur = d.clone();
                bars.add(cur);
                curKey = key;
            } else {
                cur[0] = d[0];
                cur[2] = Math.max(cur[2], d[2]);
                cur[3] = Math.min(cur[3], d[3]);
                cur[4] = d[4];
                cur[5] += d[5];
                cur[6] += d[6];
                cur[7] = d[7];
            }
        }
        int count = (int) State.num(p.get("Count"));
        if (count > 0 && bars.size() > count) bars = bars.subList(bars.size() - count, bars.size());
        ByteBuffer b = buffer(19 + 36 * bars.size());
        code(b, w);
        b.put((byte) period.charAt(0));
        for (double[] bar : bars) bar(b, bar);
        c.send(0x40, 0xF1, b.array());
    }
}

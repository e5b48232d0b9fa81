// Stand-in back end for the trading app: the HTTP routes of every service the app names, all on
// one port (paths differ): the middleware (/mid/api, /mid/captcha, /mid/upload/...), the
// MIS-Adapter (/MIS-Adapter/...), the admin host (/app/..., /admin/...), the file host
// (/fileServer/getInfo.do, /fileServer/file/...), the H5 page host (/h5/...) and PingAn's /biap/... endpoints.
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;
import javax.imageio.ImageIO;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HexFormat;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import standin.State.Ware;

final class Web implements HttpHandler {
    /** R.string.mid_service of the app. */
    static final String MID = "/mid";
    private final State st;
    private final Api api;

    Web(State st, Api api) {
        this.st = st;
        this.api = api;
    }

    /** A request as the routes see it: path, form fields (query and url-encoded body), raw body. */
    private static final class In {
        String path;
        final Map<String, Object> form = new LinkedHashMap<>();
        byte[] body;
        String type = "";
        HttpExchange x;
    }

    @Override
    public void handle(HttpExchange x) throws IOException {
        In in = new In();
        in.x = x;
        in.path = x.getRequestURI().getPath();
        in.body = x.getRequestBody().readAllBytes();
        String ct = x.getRequestHeaders().getFirst("Content-Type");
        in.type = ct == null ? "" : ct;
        form(in.form, x.getRequestURI().getRawQuery());
        if (in.type.startsWith("application/x-www-form-urlencoded")) form(in.form, new String(in.body, StandardCharsets.UTF_8));
        try {
            route(in);
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(x, 500, "text/plain; charset=utf-8", ("stand-in error: " + e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private static void form(Map<String, Object> m, String s) {
        if (s == null || s.isEmpty()) return;
        for (String kv : s.split("&")) {
            int eq = kv.indexOf('=');
            String k = URLDecoder.decode(eq < 0 ? kv : kv.substring(0, eq), StandardCharsets.UTF_8);
            m.put(k, eq < 0 ? "" : URLDecoder.decode(kv.substring(eq + 1), StandardCharsets.UTF_8));
        }
    }

    private static void send(HttpExchange x, int status, String type, byte[] body) throws IOException {
        x.getResponseHeaders().set("Content-Type", type);
        x.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream o = x.getResponseBody()) {
            o.write(body);
        }
    }

    private static void json(HttpExchange x, Object v) throws IOException {
        send(x, 200, "application/json; charset=utf-8", Json.write(v).getBytes(StandardCharsets.UTF_8));
    }

    private static void html(HttpExchange x, String page) throws IOException {
        if (page == null) send(x, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
        else send(x, 200, "text/html; charset=utf-8", page.getBytes(StandardCharsets.UTF_8));
    }

    private String f(In in, String k) {
        return State.str(in.form.get(k));
    }

    private void route(In in) throws IOException {
        String p = in.path;
        HttpExchange x = in.x;
        while (p.startsWith("/fileServer/") || p.equals("/fileServer")) p = p.substring("/fileServer".length());
        if (!p.equals(in.path)) {
            fileHost(in, p);
        } else if (p.equals(MID + "/api")) {
            json(x, api.directives(f(in, "directives"), f(in, "TOKEN")));
        } else if (p.equals(MID + "/captcha")) {
            String text;
            synchronized (st) {
                text = st.captchas.get(f(in, "value"));
            }
            if (text == null) send(x, 404, "text/plain", "captcha expired".getBytes(StandardCharsets.UTF_8));
            else send(x, 200, "image/png", png(100, 40, text, new Color(0xE8F0FE), true));
        } else if (p.startsWith(MID + "/upload/")) {
            upload(in, p.substring((MID + "/upload/").length()));
        } else if (p.startsWith("/MIS-Adapter/")) {
            json(x, api.mis(in.form, p.substring("/MIS-Adapter/".length())));
        } else if (p.startsWith("/app/")) {
            adminHost(in, p.substring("/app/".length()));
        } else if (p.startsWith("/admin/")) {
            Map<String, Object> r = Json.obj("code", "1", "success", false, "msg", "暂不支持：" + p, "data", new ArrayList<>());
            if (p.startsWith("/admin/controller/rotate/listData"))
                r = Json.obj("code", "0", "success", true, "msg", "成功", "data", st.list("banners"));
            json(x, r);
        } else if (p.startsWith("/h5/")) {
            String page = "<p>登录已失效，请重新登录</p>";
            synchronized (st) {
                for (State.Account a : st.accounts.values())
                    if (a.authToken != null && a.authToken.equals(f(in, "token")))
                        page = "<h3>完善资料</h3><p>" + a.detail.get("FIRMNAME") + "，手机 " + a.phone() + "，证件 " + a.detail.get("CARDID")
                                + "，银行卡 " + a.detail.get("BANKNAME") + " " + a.detail.get("BANKACCTNO") + "</p>";
            }
            html(x, "<html><head><meta charset=\"utf-8\"><title>客户资料</title></head><body>" + page + "</body></html>");
        } else if (p.startsWith("/biap/")) {
            json(x, pingAn(in, p));
        } else {
            send(x, 404, "text/plain", ("no route " + p).getBytes(StandardCharsets.UTF_8));
        }
    }

    // ---- uploads -----------------------------------------------------------------------------

    /** Parts of a multipart body: name -> {filename, bytes}. */
    private static Map<String, Object[]> multipart(In in) {
        Map<String, Object[]> parts = new LinkedHashMap<>();
        int b = in.type.indexOf("boundary=");
        if (b < 0) return parts;
        String boundary = in.type.substring(b + 9).replace("\"", "");
        byte[] sep = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] body = in.body;
        int pos = indexOf(body, sep, 0);
        while (pos >= 0) {
            int start = pos + sep.length + 2;
            int next = indexOf(body, sep, start);
            if (next < 0 || start >= body.length) break;
            int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
            byte[] data = java.util.Arrays.copyOfRange(body, headEnd + 4, next - 2);
            String name = attr(head, "name"), file = attr(head, "filename");
            parts.put(name, new Object[]{file, data});
            pos = next;
        }
        return parts;
    }

    private static String attr(String head, String key) {
        int i = head.indexOf(" " + key + "=\"");
        if (i < 0) i = head.indexOf(";" + key + "=\"");
        if (i < 0) return null;
        int s = i + key.length() + 3;
        return head.substring(s, head.indexOf('"', s));
    }

    private static int indexOf(byte[] a, byte[] b, int from) {
        outer:
        for (int i = from; i <= a.length - b.length; i++) {
            for (int j = 0; j < b.length; j++) if (a[i + j] != b[j]) continue outer;
            return i;
        }
        return -1;
    }

    private void upload(In in, String what) throws IOException {
        HttpExchange x = in.x;
        if (what.equals("read") || what.equals("gp_read")) {
            String key = what.equals("read") ? f(in, "LINKURL") : null;
            byte[] data = null;
            synchronized (st) {
                if (key != null) data = st.uploads.get(key);
                else for (Map.Entry<String, byte[]> e : st.uploads.entrySet()) if (e.getKey().endsWith("/" + f(in, "file_name"))) data = e.getValue();
            }
            if (data == null) send(x, 404, "text/plain", "no such file".getBytes(StandardCharsets.UTF_8));
            else send(x, 200, key != null && key.toLowerCase().endsWith(".mp4") ? "video/mp4" : "image/jpeg", data);
            return;
        }
        Map<String, Object[]> parts = multipart(in);
        Object[] file = parts.get("file");
        if (file == null || ((byte[]) file[1]).length == 0) {
            json(x, Json.obj("result", "GB0002", "msg", "没有收到文件", "data", Json.obj()));
            return;
        }
        String module = parts.containsKey("MODULE") ? new String((byte[]) parts.get("MODULE")[1], StandardCharsets.UTF_8) : "2007";
        String date = parts.containsKey("DATE") ? new String((byte[]) parts.get("DATE")[1], StandardCharsets.UTF_8) : State.tradeDate();
        String token;
        String path;
        synchronized (st) {
            token = st.next();
            path = "/" + module + "/" + date + "/" + token + "_" + file[0];
            st.uploads.put(path, (byte[]) file[1]);
        }
        Object data;
        if (what.startsWith("common")) data = Json.obj("file_token", token);
        else if (what.startsWith("gp")) data = Json.obj("file_name", token + "_" + file[0]);
        else data = Json.obj("values", List.of(Json.obj("path", path)));
        json(x, Json.obj("result", "000000", "msg", "上传成功", "data", data));
    }

    // ---- admin host and file host --------------------------------------------------------------

    @SuppressWarnings("unchecked")
    private void adminHost(In in, String rest) throws IOException {
        HttpExchange x = in.x;
        Map<String, Object> pages = (Map<String, Object>) st.seed.get("pages");
        if (rest.equals("appatta/file")) {
            String file = State.str(((Map<String, Object>) st.seed.get("attachments")).get(f(in, "type")));
            if (file.isEmpty()) json(x, Json.obj("code", "1", "msg", "没有该类型的附件：" + f(in, "type"), "data", Json.obj("items", List.of())));
            else json(x, Json.obj("code", "0", "msg", "成功", "data", Json.obj("items", List.of(Json.obj("att_file", file,
                    "att_desc", "privacy".equals(f(in, "type")) ? "隐私政策" : "服务协议", "type", f(in, "type"))))));
        } else if (rest.equals("appdiss/list")) {
            json(x, Json.obj("code", "0", "msg", "成功", "data", Json.obj("items", st.list("appDiss"))));
        } else if (rest.equals("picture/list")) {
            json(x, Json.obj("code", "0", "msg", "成功", "data", Json.obj("items", st.list("banners"))));
        } else if (rest.startsWith("img/")) {
            String label = null, stem = rest.substring(4, rest.lastIndexOf('.')).toUpperCase();
            boolean banner = false;
            for (Map<String, Object> b : st.list("banners")) if (("/app/" + rest).equals(b.get("pic_url"))) { label = State.str(b.get("title")); banner = true; }
            for (Map<String, Object> k : st.list("kinds")) if (("/app/" + rest).equals(k.get("TPATH"))) label = State.str(k.get("KINDNAME"));
            if (label != null && new Font(Font.SANS_SERIF, Font.BOLD, 12).canDisplayUpTo(label) >= 0) label = stem;
            if (label == null) send(x, 404, "text/plain", "no image".getBytes(StandardCharsets.UTF_8));
            else send(x, 200, "image/png", banner ? png(720, 300, label, new Color(0x2E7D32), false) : png(120, 120, label, new Color(0xEF6C00), false));
        } else if (rest.endsWith(".apk")) {
            Map<String, Object> v = (Map<String, Object>) st.seed.get("appVersion");
            if (("/app/" + rest).equals(v.get("file"))) send(x, 200, "application/vnd.android.package-archive", Release.apk(State.str(v.get("version"))));
            else send(x, 404, "text/plain", "no such release".getBytes(StandardCharsets.UTF_8));
        } else {
            html(x, (String) pages.get(rest));
        }
    }

    @SuppressWarnings("unchecked")
    private void fileHost(In in, String p) throws IOException {
        HttpExchange x = in.x;
        Map<String, Object> pages = (Map<String, Object>) st.seed.get("pages");
        if (p.equals("/getInfo.do")) {
            Map<String, String> want = new LinkedHashMap<>();
            for (String kv : f(in, "SEARCH").split(",")) if (kv.contains("@")) want.put(kv.substring(0, kv.indexOf('@')), kv.substring(kv.indexOf('@') + 1));
            List<Map<String, String>> hits = new ArrayList<>();
            synchronized (st) {
                for (Map<String, String> n : st.notices) {
                    boolean ok = "TB_FB_INFO".equals(f(in, "TABLE"));
                    for (Map.Entry<String, String> e : want.entrySet()) ok &= e.getValue().equals(n.get(e.getKey()));
                    if (!ok) continue;
                    Map<String, String> row = new LinkedHashMap<>(n);
                    row.remove("BODY");
                    hits.add(row);
                }
            }
            int size = (int) Math.max(1, State.num(f(in, "SIZE")) == 0 ? 20 : State.num(f(in, "SIZE")));
            int page = (int) Math.max(1, State.num(f(in, "IDX")));
            json(x, Json.obj("COUNT", hits.size(), "STATUS", "0", "DATAS",
                    hits.subList(Math.min((page - 1) * size, hits.size()), Math.min(page * size, hits.size()))));
        } else if (p.startsWith("/file/txt/INFO/")) {
            String id = p.substring("/file/txt/INFO/".length()).split("/")[0];
            String page = null;
            for (Map<String, String> n : st.notices)
                if (n.get("KEYID").equals(id))
                    page = "<html><head><meta charset=\"utf-8\"><title>" + n.get("TITLE") + "</title></head><body><h3>" + n.get("TITLE")
                            + "</h3><p>" + n.get("CHECKDATE") + " " + n.get("GROUPNAME") + "</p><p>" + n.get("BODY") + "</p></body></html>";
            html(x, page);
        } else if (p.startsWith("/file/txt/F10/")) {
            String kind = p.substring("/file/txt/F10/".length()).split("/")[0];
            StringBuilder sb = new StringBuilder();
            synchronized (st) {
                for (Ware w : st.wares.values())
                    if (kind.equals(w.row.get("KINDID")) || kind.equals(w.id))
                        sb.append("<h3>").append(w.row.get("WARENAME")).append("（").append(w.id).append("）</h3><p>交易单位：")
                                .append(w.row.get("POINT")).append(w.row.get("UNITNA")).append("/手；最小变动价位：").append(w.cp)
                                .append("；涨跌幅：").append(w.row.get("BLIMITUP")).append("%；昨结算：").append(w.price(w.set)).append("</p>");
            }
            html(x, sb.length() == 0 ? null : "<html><head><meta charset=\"utf-8\"><title>品种资料</title></head><body>" + sb + "</body></html>");
        } else if (p.startsWith("/file/")) {
            html(x, (String) pages.get(p.substring(p.lastIndexOf('/') + 1)));
        } else {
            send(x, 404, "text/plain", ("no file " + p).getBytes(StandardCharsets.UTF_8));
        }
    }

    // ---- PingAn biap ---------------------------------------------------------------------------

    /** Checks the X-Authorization signature as PinganUtils.getSign makes it, then answers the call. */
    @SuppressWarnings("unchecked")
    private Object pingAn(In in, String path) {
        Map<String, Object> cfg = (Map<String, Object>) st.seed.get("pingan");
        String body = new String(in.body, StandardCharsets.UTF_8);
        TreeMap<String, String> h = new TreeMap<>();
        for (String k : new String[]{"Content-Type", "X-Appid", "X-Deviceid", "X-Timestamp"}) {
            String v = in.x.getRequestHeaders().getFirst(k);
            if (v == null) return Json.obj("code", 20003, "msg", "Header 信息缺失：" + k);
            h.put(k, v);
        }
        if (!State.str(cfg.get("appId")).equals(h.get("X-Appid"))) return Json.obj("code", 20001, "msg", "AppID 无效");
        StringBuilder text = new StringBuilder("POST\n" + path + "\n\n");
        for (Map.Entry<String, String> e : h.entrySet()) text.append(e.getKey().toLowerCase()).append(':').append(e.getValue()).append('\n');
        text.append("content-type;x-appid;x-deviceid;x-timestamp\n").append(sha256(body));
        String sig = hmac(sha256(text.toString()), State.str(cfg.get("appKey")));
        if (!sig.equalsIgnoreCase(String.valueOf(in.x.getRequestHeaders().getFirst("X-Authorization"))))
            return Json.obj("code", 20002, "msg", "签名信息无效");
        Object parsed = Json.parseOr(body);
        if (!(parsed instanceof Map)) return Json.obj("code", 20004, "msg", "Body 内容格式错误");
        Map<String, Object> req = (Map<String, Object>) parsed;
        String requestId = State.str(req.get("request_id"));
        if (path.equals("/biap/token")) {
            String token = Long.toHexString(st.random.nextLong() & Long.MAX_VALUE);
            synchronized (st) {
                st.pingAnTokens.put(token, System.currentTimeMillis() + 3600 * 1000L);
            }
            return Json.obj("code", 0, "msg", "success", "request_id", requestId, "data", Json.obj("token", token, "expires_in", 3600));
        }
        // a token the request carries (in its file, as BackendSilentLiveRequest.getPostBody puts it) must be one
        // issued here and not expired; a request without one stands on its signature, as the app's own calls do
        if (req.get("file") instanceof Map && ((Map<?, ?>) req.get("file")).containsKey("token")) {
            Long until;
            synchronized (st) {
                until = st.pingAnTokens.get(State.str(((Map<?, ?>) req.get("file")).get("token")));
            }
            if (until == null || until < System.currentTimeMillis())
                return Json.obj("code", 20007, "msg", "token 无效或已过期", "request_id", requestId);
        }
        byte[] image = image(req.get("file"));
        if (image == null) return Json.obj("code", 20013, "msg", "图片解析错误", "request_id", requestId);
        double[] face = lightAndDetail(image);
        if (face == null) return Json.obj("code", 20013, "msg", "图片解析错误", "request_id", requestId);
        // a live face shows detail; a frame without any (a flat screen or sheet) is not alive
        if (path.equals("/biap/face/v1/biodetections"))
            return Json.obj("code", 0, "msg", "success", "request_id", requestId,
                    "data", Json.obj("is_alive", face[1] >= 8, "score", Math.min(1, face[1] / 32)));
        if (path.equals("/biap/face/v3/idcomparison")) {
            String id = State.str(req.get("person_id")), name = State.str(req.get("person_name"));
            if (!validId(id) || !name.matches("[\\u4e00-\\u9fa5·]{2,15}"))
                return Json.obj("code", 40101, "msg", "姓名或身份证号不正确", "request_id", requestId);
            // the ID photo to compare with: the latest ID-card front uploaded here
            double[] card = null;
            synchronized (st) {
                for (Map.Entry<String, byte[]> e : st.uploads.entrySet())
                    for (String type : idFrontTypes()) if (e.getKey().contains("_" + type + ".")) card = lightAndDetail(e.getValue());
            }
            if (card == null) return Json.obj("code", 40501, "msg", "未找到身份证照片", "request_id", requestId);
            // Unlike a real face-comparison service, which compares facial features, this stub
            // scores similarity only from the two images' luminance mean and spread. For example,
            // a face of {120, 40} and a card of {110, 30} differ by 10 + 10 = 20, so 1 - 20/128 =
            // 0.84375, which is then rounded to 0.844.
            double similarity = Math.max(0, 1 - (Math.abs(face[0] - card[0]) + Math.abs(face[1] - card[1])) / 128);
            return Json.obj("code", 0, "msg", "success", "request_id", requestId, "data",
                    Json.obj("similarity", Math.round(similarity * 1000) / 1000.0, "ref_thres", Json.obj("1e-3", 0.6, "1e-4", 0.7, "1e-5", 0.8)));
        }
        if (path.equals("/biap/character/v1/idcard"))
            return Json.obj("code", 0, "msg", "success", "request_id", requestId, "data", Json.obj("image_size", image.length));
        return Json.obj("code", 20009, "msg", "API 名称无效");
    }

    /** The image of a request's file part ({type, data} or {data}), Base64; null when missing or not Base64. */
    private static byte[] image(Object file) {
        if (!(file instanceof Map)) return null;
        try {
            byte[] b = Base64.getMimeDecoder().decode(State.str(((Map<?, ?>) file).get("data")));
            return b.length == 0 ? null : b;
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    /** Mean and standard deviation of an image's luminance; null when it is not an image. */
    private static double[] lightAndDetail(byte[] data) {
        try {
            BufferedImage img = ImageIO.read(new java.io.ByteArrayInputStream(data));
            if (img == null) return null;
            double sum = 0, sq = 0;
            int n = 0;
            for (int y = 0; y < img.getHeight(); y += 2)
                for (int x = 0; x < img.getWidth(); x += 2, n++) {
                    int rgb = img.getRGB(x, y);
                    double l = 0.299 * (rgb >> 16 & 0xff) + 0.587 * (rgb >> 8 & 0xff) + 0.114 * (rgb & 0xff);
                    sum += l;
                    sq += l * l;
                }
            double mean = sum / n;
            return new double[]{mean, Math.sqrt(Math.max(0, sq / n - mean * mean))};
        } catch (IOException e) {
            return null;
        }
    }

    /** Photo slots of MT1113 that are the front of an ID card. */
    @SuppressWarnings("unchecked")
    private List<String> idFrontTypes() {
        List<String> l = new ArrayList<>();
        Map<String, Object> open = (Map<String, Object>) ((Map<String, Object>) st.seed.get("openParams")).get("OPEN");
        for (Object kind : open.values())
            for (Object o : (List<?>) kind) if (State.str(((Map<?, ?>) o).get("NAME")).contains("身份证正面")) l.add(State.str(((Map<?, ?>) o).get("ID")));
        return l;
    }

    /** An 18-character Chinese ID number with a right check character (GB 11643). */
    static boolean validId(String id) {
        if (!id.matches("\\d{17}[\\dXx]")) return false;
        int[] w = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        int sum = 0;
        for (int k = 0; k < 17; k++) sum += (id.charAt(k) - '0') * w[k];
        return "10X98765432".charAt(sum % 11) == Character.toUpperCase(id.charAt(17));
    }

    private static String sha256(String s) {
        try {
            return HexFormat.of().formatHex(MessageDigest.getInstance("SHA-256").digest(s.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static String hmac(String data, String key) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
            return HexFormat.of().formatHex(mac.doFinal(data.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    // ---- images --------------------------------------------------------------------------------

    /** A PNG with text drawn on a plain background (captcha: dark letters with a few noise lines). */
    static byte[] png(int w, int h, String text, Color bg, boolean captcha) {
        BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
        g.setColor(bg);
        g.fillRect(0, 0, w, h);
        g.setFont(new Font(Font.SANS_SERIF, Font.BOLD, Math.min(h * 3 / 5, w * 3 / 2 / Math.max(1, text.length()))));
        if (captcha) {
            g.setColor(new Color(0x90A4AE));
            for (int k = 0; k < 4; k++) g.drawLine(0, 8 + k * 8, w, 32 - k * 6);
            g.setColor(new Color(0x1A237E));
            for (int k = 0; k < text.length(); k++) g.drawString(text.substring(k, k + 1), 10 + k * 22, h * 3 / 4 - (k % 2) * 4);
        } else {
            g.setColor(Color.WHITE);
            int tw = g.getFontMetrics().stringWidth(text);
            g.drawString(text, Math.max(4, (w - tw) / 2), h * 2 / 3);
        }
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(img, "png", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }
}

// Stand-in back end for the trading app: the api codes of the middleware route (<mid>/api,
// form field "directives") and of the MIS-Adapter routes, one handler per code, each computing its
// answer from the State and the request.
package standin;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

import standin.State.Account;
import standin.State.Ware;

final class Api {
    private static final String OK = "000000", NOT_LOGGED_IN = "GB2006";
    private final State st;
    /** The http base of this back end, e.g. http://127.0.0.1:18080 (for image and file urls). */
    private final String base;
    private final Map<String, Function<Req, Object>> mid = new LinkedHashMap<>();
    private final Map<String, Function<Req, Object>> mis = new LinkedHashMap<>();

    /** One directive (or one MIS form): its params, the caller's token and, on success, a message. */
    final class Req {
        final String api, token;
        final Map<String, Object> p;
        String msg = "成功";

        Req(String api, Map<String, Object> p, String token) {
            this.api = api;
            this.p = p;
            this.token = token;
        }

        String s(String k) {
            Object v = p.get(k);
            return v == null ? "" : v instanceof String ? (String) v : v instanceof BigDecimal ? ((BigDecimal) v).toPlainString() : Json.write(v);
        }

        double n(String k) {
            return State.num(s(k));
        }

        /** The logged-in trader, or a refusal that sends the app to its login screen. */
        Account acct() {
            Account a = st.byToken(token);
            if (a == null) a = st.byToken(s("TOKEN"));
            if (a == null && st.replacedTokens.containsKey(token)) throw new Fail("108", "您的账号已在其他设备登录，请重新登录");
            if (a == null) throw new Fail(NOT_LOGGED_IN, "登录已失效，请重新登录");
            return a;
        }

        Ware ware() {
            Ware w = st.wares.get(s("WAREID"));
            if (w == null) throw new Fail("品种不存在：" + s("WAREID"));
            return w;
        }
    }

    Api(State st, String base) {
        this.st = st;
        this.base = base;
        // start flow and login
        mid.put("MT1001", r -> st.seed.get("sysConfig"));
        mid.put("MT1002", this::captchaToken);
        mid.put("MT1301", this::sendSms);
        mid.put("MT1302", r -> { sms(r.s("phoneNumber"), first(r, "verifyCode", "VERIFYCODE"), false); return Json.obj(); });
        mid.put("MT1100", this::login);
        mid.put("PA1000", this::tokenLogin);
        mid.put("MT1120", r -> profile(r.acct()));
        mid.put("MT1000", r -> { Account a = st.byToken(r.token); return Json.obj("TOKEN", a == null ? "" : a.token); });
        mid.put("CD9000", r -> { r.acct(); return Json.obj(); });
        mid.put("MO0066", this::protocolCheck);
        mid.put("MO0067", this::confirmProtocol);
        mid.put("MO0024", this::checkUpdate);
        mid.put("BD0405", r -> { st.devices.putIfAbsent("install:" + r.s("DEVICEID"), r.s("STATUS")); return Json.obj("COUNT", installs()); });
        // account
        mid.put("MT1103", this::changePwd);
        mid.put("MA1000", this::resetPwd);
        mid.put("MT1123", this::validPhone);
        mid.put("MT1305", this::openAccount);
        mid.put("MT111E", this::alterInfo);
        mid.put("MT1113", r -> st.seed.get("openParams"));
        mid.put("MT1104", r -> st.seed.get("agreement"));
        mid.put("MO0064", r -> st.seed.get("survey"));
        mid.put("MO0065", this::savePoint);
        mid.put("MO1000", r -> Json.obj("values", st.seed.get("areas")));
        mid.put("MO1002", r -> Json.obj("values", bankRows("LOOKUP_KEY", "LOOKUP_VALUE")));
        mid.put("MO1005", r -> bankRows("BRANCHID", "BANKNAME"));
        mid.put("MO1004", r -> Json.obj("DATA", branches(r.s("BRANCHID"), r.s("BANKNAME"), r.s("AREAID"), "BRANCHID", "BANKNAME")));
        mid.put("MO1001", r -> Json.obj("values", branches("", r.s("bankname"), r.s("name"), "BANKBRANCHID", "BANKBRANCHNAME")));
        mid.put("MT1003", this::filePath);
        mid.put("MT1117", this::addresses);
        mid.put("MT1114", r -> editAddress(r, false));
        mid.put("MT1115", r -> editAddress(r, true));
        mid.put("MT1116", r -> { r.acct().addresses.remove(address(r)); r.msg = "删除成功"; return Json.obj(); });
        mid.put("MT1118", r -> { Map<String, String> a = address(r); for (Map<String, String> x : r.acct().addresses) x.put("isDefault", String.valueOf(x == a)); return Json.obj(); });
        // funds
        mid.put("BD1005", r -> rows(List.of(Json.obj("OUTABLEMONEY", State.money(st.usable(r.acct())), "USEMONEY", State.money(st.usable(r.acct()))))));
        mid.put("BD1006", r -> rows(r.acct().transfers));
        mid.put("ZB0102", r -> rows(List.of(fundsRow(r.acct()))));
        mid.put("ZB0103", r -> rows(r.acct().subAccounts));
        mid.put("MB1000", r -> bankInfo(fundsLogin(r)));
        mid.put("MB1001", r -> bankInfo(r.acct()));
        mid.put("MB1003", r -> { StringBuilder sb = new StringBuilder(); for (Map<String, Object> b : st.list("banks")) sb.append(sb.length() > 0 ? "," : "").append(b.get("BANKID")).append('=').append(b.get("BANKNAME")); return Json.obj("SELFSIGNBANK", sb.toString()); });
        mid.put("MB1014", this::companyAccounts);
        mid.put("MB1013", this::cardBin);
        mid.put("MB1012", this::signSms);
        mid.put("MB1009", this::sign);
        mid.put("MB50011", this::sign);
        mid.put("MB1010", r -> { Account a = fundsLogin(r); if (!r.s("CUSTBANKACCTNO").equals(a.detail.get("BANKACCTNO"))) throw new Fail("银行账号与签约账号不符"); a.detail.put("SIGNSTATUS", "5"); r.msg = "解约成功"; return Json.obj(); });
        mid.put("MB70009", r -> {
            Account a = r.acct();
            if (!r.s("BANKID").isEmpty() && !r.s("BANKID").equals(a.detail.get("BANKID"))) throw new Fail("未找到该银行的签约记录：" + r.s("BANKID"));
            return Json.obj("JSONDATA", Json.write(Json.obj("payact", a.detail.getOrDefault("PAYACT", "2"))), "CUSTBANKACCTNO", a.detail.get("BANKACCTNO"));
        });
        mid.put("MB50057", this::paymentVerify);
        mid.put("MB50051", this::signImages);
        mid.put("MB1004", r -> transfer(r, r.acct(), true, true));
        mid.put("MB1005", r -> transfer(r, r.acct(), false, true));
        mid.put("MB1006", this::transfers);
        mid.put("MF190301", this::changeFundsPwd);
        mid.put("MB1015", this::changeFundsPwd);
        // market data and trading
        mid.put("BD2120", r -> rows(wareRows()));
        mid.put("BD212B", r -> rows(kinds()));
        mid.put("BD2134", r -> { List<Object> l = new ArrayList<>(); for (Map<String, String> w : wareRows()) { Map<String, String> m = new LinkedHashMap<>(w); m.put("ATTRID", w.get("WAREID")); m.remove("NEWPRICE"); m.remove("SETPRICE"); l.add(m); } return rows(l); }); // attributes only: the screens merge them over the live quotes
        mid.put("BD2135", r -> rows(reversed(st.deals)));
        mid.put("BD2136", r -> rows(prices()));
        mid.put("BD2139", r -> rows(List.of(Json.obj("WAREID", r.ware().id, "NPRICE", r.ware().price(r.ware().last)))));
        mid.put("BD2133", r -> rows(r.acct().tickets));
        mid.put("BD2121", this::availableCount);
        mid.put("BD2107", r -> { Account a = r.acct(); if (!a.signedWares.contains(r.ware().id)) a.signedWares.add(r.ware().id); r.msg = "请求成功"; return Json.obj(); });
        mid.put("BD2100", this::delegate);
        mid.put("BD2110", this::delegate);
        mid.put("BD2101", r -> { st.revoke(r.acct(), r.s("ORDNO")); r.msg = "撤单成功"; return Json.obj(); });
        mid.put("BD2108", this::priceLimit);
        mid.put("BD2102", this::delivery);
        mid.put("BD2126", r -> rows(holdRows(r.acct())));
        mid.put("BD2122", r -> rows(reversed(r.acct().orders)));
        mid.put("BD2125", r -> { List<Map<String, String>> l = new ArrayList<>(); for (Map<String, String> f : r.acct().fills) if (f.containsKey("OPENFLAT")) l.add(f); return rows(reversed(l)); });
        mid.put("BD0401", this::history);
        mid.put("BD2132", r -> rows(r.acct().stocks));
        mid.put("BD212F", this::agencyOrders);
        mid.put("BD2112", this::listingOrder);
        mid.put("BD2137", this::myListings);
        mid.put("BD2113", this::revokeListing);
        mid.put("BD2127", this::listingDeals);
        mid.put("PK0008", r -> rows(catalog("brands", "KINDID", r.s("WAREKINDID"))));
        mid.put("PK0010", r -> rows(catalog("grades", "KINDID", r.s("WAREKINDID"))));
        mid.put("PK0011", r -> rows(catalog("specs", "KINDID", r.s("WAREKINDID"))));
        mid.put("PK0013", r -> rows(catalog("places", "KINDID", r.s("WAREKINDID"))));
        mid.put("PK0009", r -> rows(catalog("factories", null, null)));
        mid.put("BD0411", r -> rows(catalog("factories", "BRAND_ID", r.s("BRAND_ID"))));

        new Contracts(st, mid);

        // MIS-Adapter (flat form; answers are flat objects with STATE "0" on success)
        mis.put("MT1001", this::registerDevice);
        mis.put("MT1006", r -> Json.obj());
        mis.put("MT1009", r -> Json.obj("TOKEN", misAccount(r).token));
        mis.put("MT1023", r -> Json.obj("DATAS", List.of(Json.obj("BFIRMID", misAccount(r).id()))));
        mis.put("MTZJ9001", r -> fundsInfo(fundsLoginMis(r)));
        mis.put("MTZJ90012", this::passwordType);
        mis.put("MTZJ90011", r -> { Account a = misAccount(r); return Json.obj("COMPENABLEMONEY", State.money(st.usable(a)), "COMPOUTMONEY", State.money(st.usable(a))); });
        mis.put("MTZJ9006", r -> { Account a = fundsLoginMis(r); return Json.obj("BANKENABLEMONEY", State.money(bankBalance(a)), "BANKEOUTMONEY", State.money(bankBalance(a))); });
        mis.put("MB1005", r -> transfer(r, misAccount(r), false, false));
        mis.put("MTJQ1008", r -> Json.obj("DATAS", reversed(misAccount(r).orders)));
        mis.put("MTJQ1007", r -> Json.obj("DATAS", ((Map<?, ?>) agencyOrders(r)).get("DATA")));
        mis.put("MTJQ1011", r -> Json.obj("DATAS", reversed(misAccount(r).transfers)));
    }

    // ---- the two wire forms ------------------------------------------------------------------

    /** Middleware route: one reply object per directive, in an array. */
    List<Object> directives(String directives, String token) {
        List<Object> out = new ArrayList<>();
        Object parsed = Json.parseOr(directives == null ? "" : directives);
        if (!(parsed instanceof List)) {
            out.add(reply("", "GB0001", "请求格式错误：缺少directives", Json.obj()));
            return out;
        }
        for (Object d : (List<?>) parsed) {
            @SuppressWarnings("unchecked")
            Map<String, Object> dir = d instanceof Map ? (Map<String, Object>) d : Json.obj();
            String api = State.str(dir.get("api"));
            Object params = dir.get("params");
            @SuppressWarnings("unchecked")
            Map<String, Object> p = params instanceof Map ? (Map<String, Object>) params
                    : params instanceof String && Json.parseOr((String) params) instanceof Map ? (Map<String, Object>) Json.parse((String) params) : Json.obj();
            Function<Req, Object> h = mid.get(api);
            if (h == null) {
                out.add(reply(api, "GB0404", "暂不支持的接口：" + api, Json.obj()));
                continue;
            }
            Req r = new Req(api, p, token);
            try {
                Object data;
                synchronized (st) {
                    data = h.apply(r);
                }
                out.add(reply(api, OK, r.msg, data == null ? Json.obj() : data));
            } catch (Fail f) {
                out.add(reply(api, f.code, f.getMessage(), Json.obj()));
            }
        }
        return out;
    }

    private static Map<String, Object> reply(String api, String result, String msg, Object data) {
        return Json.obj("result", result, "api", api, "msg", msg, "seqno", String.valueOf(System.nanoTime()),
                "timestamp", State.now().format(State.STAMP), "data", data);
    }

    /**
     * MIS-Adapter route: a flat object with STATE ("0" is success), MSG, ADAPTER and the answer's
     * fields. DATAS is an array of objects, or on the header routes (ocAdapter, yzbAdapter) an
     * array of arrays whose first row names the columns. A failure carries STATE and MSG only.
     */
    Map<String, Object> mis(Map<String, Object> form, String action) {
        String adapter = State.str(form.get("ADAPTER"));
        Map<String, Object> out = Json.obj("STATE", "0", "MSG", "成功", "ADAPTER", adapter);
        Function<Req, Object> h = mis.get(adapter);
        if (h == null) {
            out.put("STATE", "11114");
            out.put("MSG", "暂不支持的接口：" + adapter);
            return out;
        }
        Req r = new Req(adapter, form, State.str(form.get("TOKEN")));
        try {
            Object data;
            synchronized (st) {
                data = h.apply(r);
            }
            @SuppressWarnings("unchecked")
            Map<String, Object> m = (Map<String, Object>) data;
            out.putAll(m);
            out.putIfAbsent("DATAS", new ArrayList<>());
            out.put("MSG", r.msg);
        } catch (Fail f) {
            out.put("STATE", NOT_LOGGED_IN.equals(f.code) ? "108" : "11114");
            out.put("MSG", f.getMessage());
        }
        if ((action.startsWith("ocAdapter") || action.startsWith("yzbAdapter")) && out.get("DATAS") instanceof List) {
            List<Object> table = new ArrayList<>();
            for (Object row : (List<?>) out.get("DATAS")) {
                if (table.isEmpty()) table.add(new ArrayList<>(((Map<?, ?>) row).keySet()));
                table.add(new ArrayList<>(((Map<?, ?>) row).values()));
            }
            out.put("DATAS", table);
        }
        return out;
    }

    // ---- helpers -----------------------------------------------------------------------------

    private static String first(Req r, String... keys) {
        for (String k : keys) if (!r.s(k).isEmpty()) return r.s(k);
        return "";
    }

    private static Map<String, Object> rows(List<?> rows) {
        return Json.obj("COUNT", rows.size(), "DATA", rows);
    }

    private static <T> List<T> reversed(List<T> l) {
        List<T> r = new ArrayList<>(l);
        java.util.Collections.reverse(r);
        return r;
    }

    private int installs() {
        int n = 0;
        for (String k : st.devices.keySet()) if (k.startsWith("install:")) n++;
        return n;
    }

    /** Checks an SMS code sent to phone; a used code is gone when consume is set. */
    private void sms(String phone, String code, boolean consume) {
        String sent = st.smsCodes.get(phone);
        if (sent == null) throw new Fail("请先获取短信验证码");
        if (!sent.equals(code)) throw new Fail("短信验证码错误");
        if (consume) st.smsCodes.remove(phone);
    }

    private void captcha(String token, String text) {
        String want = st.captchas.remove(token);
        if (want == null) throw new Fail("图形验证码已失效，请刷新");
        if (!want.equalsIgnoreCase(text)) throw new Fail("图形验证码错误");
    }

    private Object captchaToken(Req r) {
        String token = Long.toHexString(st.random.nextLong() & Long.MAX_VALUE);
        StringBuilder text = new StringBuilder();
        String chars = "23456789ABCDEFGHJKLMNPQRSTUVWXYZ";
        for (int k = 0; k < 4; k++) text.append(chars.charAt(st.random.nextInt(chars.length())));
        st.captchas.put(token, text.toString());
        return Json.obj("CAPTCHA_TOKEN", token);
    }

    private Object sendSms(Req r) {
        String phone = r.s("phoneNumber");
        if (!phone.matches("1\\d{10}")) throw new Fail("手机号码格式不正确");
        if (!r.s("CAPTCHA_TOKEN").isEmpty()) captcha(r.s("CAPTCHA_TOKEN"), r.s("CAPTCHA"));
        String code = st.code(6);
        st.smsCodes.put(phone, code);
        System.out.println("[standin] SMS to " + phone + ": verification code " + code + " (template " + r.s("TPLID") + ")");
        r.msg = "验证码已发送";
        return Json.obj();
    }

    @SuppressWarnings("unchecked")
    private Map<String, Object> loginConfig() {
        return (Map<String, Object>) ((Map<String, Object>) st.seed.get("sysConfig")).get("security");
    }

    private Object login(Req r) {
        Account a = st.byLogin(r.s("account"));
        if (a == null) throw new Fail("账号不存在");
        if (a.pwd == null || !a.pwd.equals(r.s("pwd"))) throw new Fail("用户名或密码错误");
        @SuppressWarnings("unchecked")
        Map<String, Object> login = (Map<String, Object>) loginConfig().get("login");
        if (Boolean.TRUE.equals(login.get("verifyCode_enable"))) {
            if ("IMAGE".equals(login.get("verifyCode_type"))) captcha(r.s("CAPTCHA_TOKEN"), r.s("VERIFYCODE"));
            else sms(a.phone(), r.s("VERIFYCODE"), true);
        }
        if (!"2".equals(a.detail.get("CHECKFLAG"))) throw new Fail("账户尚未开通");
        return session(a);
    }

    private Object tokenLogin(Req r) {
        Account a = st.byToken(first(r, "TOKEN"));
        if (a == null) a = st.byToken(r.token);
        if (a == null) throw new Fail("登录已失效，请重新登录");
        return session(a);
    }

    /** A new token for a, and the login fields the app copies into its user. */
    private Map<String, Object> session(Account a) {
        if (a.token != null) st.replacedTokens.put(a.token, a);
        a.token = Long.toHexString(st.random.nextLong() & Long.MAX_VALUE) + Long.toHexString(st.random.nextLong() & Long.MAX_VALUE);
        a.authToken = "AT" + Long.toHexString(st.random.nextLong() & Long.MAX_VALUE);
        return Json.obj("AUTH_TOKEN", a.authToken, "token", a.token, "FIRMID", a.id(), "FIRMNAME", a.detail.get("FIRMNAME"),
                "MOVETEL", a.phone(), "userId", a.id(), "uid", a.detail.get("uid"), "FIRMKIND", a.detail.get("FIRMKIND"));
    }

    private Object profile(Account a) {
        Map<String, Object> detail = new LinkedHashMap<>(a.detail);
        detail.remove("money");
        detail.put("CONNPHONE", a.phone());
        detail.put("idNumber", a.detail.get("CARDID"));
        detail.put("IMAGE", Json.parseOr(a.detail.getOrDefault("IMAGE", "[]")));
        String check = a.detail.get("CHECKFLAG");
        return Json.obj("essentialInfo", Json.obj("CHECKFLAG", check, "isPerfect", a.detail.getOrDefault("isPerfect", "2"),
                "isSubmitted", "1", "EDITCHECKFLAG", check, "verifyStatus", check, "rejectedReason", a.detail.getOrDefault("REASON", ""),
                "detail", detail));
    }

    private Object protocolCheck(Req r) {
        Account a = r.acct();
        if (!State.str(st.seed.get("protocolVersion")).equals(a.detail.get("protocol"))) throw new Fail("900002", "未读取当前入市协议");
        return Json.obj("BFIRMID", a.id());
    }

    /** MO0067: the signed agreement must be an upload (EXTENDDATA {"XIYI_SIGN_IMG":{"ATTRIB_VALUE":path}}). */
    private Object confirmProtocol(Req r) {
        Account a = r.acct();
        Object ext = Json.parseOr(r.s("EXTENDDATA"));
        Object img = ext instanceof Map ? ((Map<?, ?>) ext).get("XIYI_SIGN_IMG") : null;
        String path = img instanceof Map ? State.str(((Map<?, ?>) img).get("ATTRIB_VALUE")) : "";
        if (!st.uploads.containsKey(path)) throw new Fail("请先上传签署的入市协议");
        a.detail.put("XIYI_SIGN_IMG", path);
        a.detail.put("protocol", State.str(st.seed.get("protocolVersion")));
        r.msg = "已确认入市协议";
        return Json.obj();
    }

    private Object checkUpdate(Req r) {
        @SuppressWarnings("unchecked")
        Map<String, Object> v = new LinkedHashMap<>((Map<String, Object>) st.seed.get("appVersion"));
        v.put("file", base + v.get("file"));
        return Json.obj("code", compareVersions(r.s("ver"), State.str(v.get("version"))) < 0 ? "1" : "0", "data", v);
    }

    private static int compareVersions(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int k = 0; k < Math.max(x.length, y.length); k++) {
            int c = Integer.compare(k < x.length ? (int) State.num(x[k]) : 0, k < y.length ? (int) State.num(y[k]) : 0);
            if (c != 0) return c;
        }
        return 0;
    }

    // ---- account -----------------------------------------------------------------------------

    private Object changePwd(Req r) {
        Account a = r.acct();
        if (!a.pwd.equals(r.s("pwd"))) throw new Fail("原密码错误");
        if (r.s("newPwd").length() < 6) throw new Fail("新密码至少6位");
        a.pwd = r.s("newPwd");
        r.msg = "密码修改成功";
        return Json.obj();
    }

    private Object resetPwd(Req r) {
        Account a = st.byLogin(r.s("phoneNumber"));
        if (a == null) throw new Fail("该手机号未开户");
        if (!r.s("name").isEmpty() && !r.s("name").equals(a.detail.get("FIRMNAME"))) throw new Fail("姓名与开户信息不符");
        sms(a.phone(), r.s("VERIFYCODE"), true);
        if (r.s("pwd").length() < 6) throw new Fail("新密码至少6位");
        a.pwd = r.s("pwd");
        r.msg = "密码重置成功";
        return Json.obj();
    }

    private Object validPhone(Req r) {
        String phone = r.s("MOVETEL");
        sms(phone, r.s("verifyCode"), false);
        st.verifiedPhones.add(phone);
        Account a = st.byLogin(phone);
        if (a == null) return Json.obj("CHECKFLAG", "0", "REASON", "", "detail", Json.obj());
        return Json.obj("CHECKFLAG", a.detail.get("CHECKFLAG"), "REASON", a.detail.getOrDefault("REASON", ""), "detail", profileDetail(a));
    }

    @SuppressWarnings("unchecked")
    private Map<String, Object> profileDetail(Account a) {
        Map<String, Object> p = (Map<String, Object>) ((Map<String, Object>) profile(a)).get("essentialInfo");
        return (Map<String, Object>) p.get("detail");
    }

    private static final String[][] OPEN_FIELDS = {{"FIRMNAME", "FIRMNAME"}, {"name", "FIRMNAME"}, {"CARDIDTYPE", "CARDIDTYPE"},
            {"CARDID", "CARDID"}, {"idNumber", "CARDID"}, {"BANKID", "BANKID"}, {"BANKACCTNO", "BANKACCTNO"}, {"EMAIL", "EMAIL"},
            {"AREAID", "AREAID"}, {"FIRMKIND", "FIRMKIND"}, {"IMAGE", "IMAGE"}, {"ASCORE", "ASCORE"}, {"SIMI", "SIMI"},
            {"TJFIRMID", "TJFIRMID"}, {"CONNPERSON", "CONNPERSON"}, {"RIGHTPERSON", "RIGHTPERSON"}, {"XIEYI", "XIEYI"},
            {"EXTENDDATA", "EXTENDDATA"}};

    private void copyInfo(Req r, Account a) {
        for (String[] f : OPEN_FIELDS) if (!r.s(f[0]).isEmpty()) a.detail.put(f[1], r.s(f[0]));
        a.detail.put("idNumber", a.detail.getOrDefault("CARDID", ""));
        for (Map<String, Object> b : st.list("banks"))
            if (b.get("BANKID").equals(a.detail.get("BANKID"))) a.detail.put("BANKNAME", State.str(b.get("BANKNAME")));
    }

    /**
     * MT1305: an application (new, or again after a rejection). IS_NEED_VERIFY "N" stands on the
     * phone's SMS check of MT1123; every image listed must be an upload, and those MT1113 asks for
     * must be there. The account waits for review (CHECKFLAG 1).
     */
    private Object openAccount(Req r) {
        String phone = r.s("phoneNumber");
        Account old = st.byLogin(phone);
        if (old != null && "1".equals(old.detail.get("CHECKFLAG"))) throw new Fail("您的开户申请正在审核中，请勿重复提交");
        if (old != null && !"3".equals(old.detail.get("CHECKFLAG"))) throw new Fail("该手机号已开户，请直接登录");
        if (!"N".equals(r.s("IS_NEED_VERIFY"))) sms(phone, r.s("verifyCode"), true);
        else if (!st.verifiedPhones.contains(phone)) throw new Fail("请先验证手机号");
        if (r.s("password").length() < 6) throw new Fail("密码至少6位");
        if (r.s("FIRMNAME").isEmpty() || r.s("CARDID").isEmpty()) throw new Fail("请填写姓名和证件号码");
        checkImages(r.s("IMAGE"), "1".equals(r.s("FIRMKIND")));
        st.verifiedPhones.remove(phone);
        if (old != null) st.accounts.remove(old.phone());
        Account a = new Account();
        a.detail.put("MOVETEL", phone);
        a.detail.put("FIRMID", old != null ? old.id() : String.format("102%05d", st.accounts.size() + 1));
        a.detail.put("BFIRMID", a.id());
        a.detail.put("uid", "U" + a.id());
        copyInfo(r, a);
        a.detail.put("CHECKFLAG", "1");
        a.detail.put("isPerfect", "2");
        a.detail.put("SIGNSTATUS", "1");
        a.detail.put("protocol", "");
        a.pwd = a.fundsPwd = r.s("password");
        st.accounts.put(phone, a);
        r.msg = "开户成功";
        return Json.obj("USERID", a.id());
    }

    /** IMAGE of MT1305/MT111E: [{LINKURL, INFOTYPE}]; each must be an upload, and none MT1113 lists may be missing. */
    @SuppressWarnings("unchecked")
    private void checkImages(String image, boolean company) {
        Map<String, String> got = new LinkedHashMap<>();
        Object parsed = Json.parseOr(image);
        if (parsed instanceof List) for (Object o : (List<?>) parsed) if (o instanceof Map) got.put(State.str(((Map<?, ?>) o).get("INFOTYPE")), State.str(((Map<?, ?>) o).get("LINKURL")));
        Map<String, Object> open = (Map<String, Object>) ((Map<String, Object>) st.seed.get("openParams")).get("OPEN");
        for (Object o : (List<?>) open.get(company ? "QYFR" : "ZRR")) {
            Map<?, ?> slot = (Map<?, ?>) o;
            if (!got.containsKey(State.str(slot.get("ID")))) throw new Fail("请上传" + slot.get("NAME"));
        }
        for (Map.Entry<String, String> e : got.entrySet())
            if (!st.uploads.containsKey(e.getValue())) throw new Fail("图片未上传或已失效：" + e.getKey());
    }

    private Object alterInfo(Req r) {
        Account a = r.acct();
        checkImages(r.s("IMAGE"), "1".equals(a.detail.get("FIRMKIND")));
        copyInfo(r, a);
        if (!r.s("MOVETEL").isEmpty()) a.detail.put("MOVETEL", r.s("MOVETEL"));
        r.msg = "资料已提交";
        return Json.obj();
    }

    private Object savePoint(Req r) {
        @SuppressWarnings("unchecked")
        Map<String, Object> survey = (Map<String, Object>) st.seed.get("survey");
        if (r.n("POINT") < ((BigDecimal) survey.get("TOTALPOINT")).doubleValue()) throw new Fail("风险测评未达到开户要求");
        Account a = st.byFirm(r.s("APPLYID"));
        if (a == null) throw new Fail("开户申请不存在：" + r.s("APPLYID"));
        a.detail.put("RISKPOINT", r.s("POINT"));
        return Json.obj("POINT", r.s("POINT"));
    }

    private List<Object> bankRows(String idKey, String nameKey) {
        List<Object> l = new ArrayList<>();
        for (Map<String, Object> b : st.list("banks")) l.add(Json.obj(idKey, b.get("BANKID"), nameKey, b.get("BANKNAME")));
        return l;
    }

    /**
     * Bank branches: one per matching bank and area (area names come from the seeded areas); the
     * keyword (BANKNAME) is matched against the branch's own name.
     */
    private List<Object> branches(String bankId, String keyword, String area, String idKey, String nameKey) {
        List<Object> l = new ArrayList<>();
        for (Map<String, Object> b : st.list("banks")) {
            if (!bankId.isEmpty() && !bankId.equals(b.get("BANKID"))) continue;
            for (String[] city : cities()) {
                String name = b.get("BANKNAME") + city[1] + "支行";
                if ((area.isEmpty() || city[0].startsWith(area) || city[1].contains(area)) && name.contains(keyword))
                    l.add(Json.obj(idKey, b.get("BANKID") + city[0], nameKey, name));
            }
        }
        return l;
    }

    private List<String[]> cities() {
        List<String[]> l = new ArrayList<>();
        for (Map<String, Object> prov : st.list("areas"))
            for (Object c : (List<?>) prov.get("SUBS")) {
                Map<?, ?> city = (Map<?, ?>) c;
                l.add(new String[]{State.str(city.get("AREAID")), State.str(city.get("AREANAME"))});
            }
        return l;
    }

    private Object filePath(Req r) {
        String token = r.s("file_token");
        for (String path : st.uploads.keySet()) if (path.contains(token)) return Json.obj("path", path);
        throw new Fail("文件不存在");
    }

    private Object addresses(Req r) {
        String[] names = {"id", "name", "phoneNumber", "province", "city", "district", "address", "isDefault"};
        List<Object> values = new ArrayList<>();
        for (Map<String, String> a : r.acct().addresses) {
            List<Object> v = new ArrayList<>();
            for (String n : names) v.add(a.get(n));
            values.add(v);
        }
        return Json.obj("nameList", List.of(names), "valueList", values);
    }

    private Map<String, String> address(Req r) {
        for (Map<String, String> a : r.acct().addresses) if (a.get("id").equals(r.s("id"))) return a;
        throw new Fail("地址不存在");
    }

    private Object editAddress(Req r, boolean edit) {
        Account a = r.acct();
        if (r.s("name").isEmpty() || !r.s("phoneNumber").matches("1\\d{10}") || r.s("address").isEmpty()) throw new Fail("请填写完整的收货信息");
        Map<String, String> m = edit ? address(r) : st.address(a, "", "", "", "", "", "", a.addresses.isEmpty());
        for (String k : new String[]{"name", "phoneNumber", "province", "city", "district", "address"}) m.put(k, r.s(k));
        if (!edit) a.addresses.add(m);
        r.msg = "保存成功";
        return Json.obj("id", m.get("id"));
    }

    // ---- funds -------------------------------------------------------------------------------

    private Map<String, Object> fundsRow(Account a) {
        double frozen = st.frozen(a), floating = st.floating(a);
        return Json.obj("TRANDT", State.tradeDate(), "FIRMID", a.id(), "STARTMONEY", State.money(a.startOfDay),
                "LASTMONEY", State.money(a.startOfDay), "BANKINMONEY", State.money(a.bankIn), "BANKOUTMONEY", State.money(a.bankOut),
                "FRZMONEY", State.money(frozen), "OUTABLEMONEY", State.money(st.usable(a)), "USEMONEY", State.money(st.usable(a)),
                "OTHOUTMONEY", "0.00", "OTHINMONEY", "0.00", "HOLDLOSS", State.money(floating),
                "SUMMONEY", State.money(a.balance + floating), "SAFERATE", frozen == 0 ? "--" : State.money((a.balance + floating) / frozen * 100));
    }

    private Account fundsLogin(Req r) {
        Account a = r.acct();
        if (!a.fundsPwd.equals(r.s("CUSTMONEYPWD"))) throw new Fail("资金密码错误");
        return a;
    }

    private Map<String, Object> bankInfo(Account a) {
        Map<String, String> d = a.detail;
        return Json.obj("SIGNSTATUS", d.getOrDefault("SIGNSTATUS", "1"), "SIGN", "019".equals(d.get("BANKID")) ? "0" : "1",
                "BANKID", d.get("BANKID"), "BANKNAME", d.get("BANKNAME"), "FIRMBANKNO", d.get("BANKID"), "VIRTUALNO", "9" + a.id(),
                "CUSTBANKACCTNO", d.get("BANKACCTNO"));
    }

    private Object companyAccounts(Req r) {
        List<Object> l = new ArrayList<>();
        for (Map<String, Object> b : st.list("banks"))
            if (r.s("BANKID").isEmpty() || r.s("BANKID").equals(b.get("BANKID")))
                l.add(Json.obj("COMPBANKACCTNO", b.get("COMPBANKACCTNO"), "COMPBANKACCTNAME", b.get("COMPBANKACCTNAME"),
                        "COMPBANKSUBNO", b.get("COMPBANKSUBNO"), "COMPBANKSUBNAME", b.get("COMPBANKSUBNAME")));
        return l;
    }

    private Object cardBin(Req r) {
        for (Map<String, Object> b : st.list("banks"))
            if (r.s("CUSTBANKACCTNO").startsWith(State.str(b.get("BIN"))))
                return Json.obj("BANKNAME", b.get("BANKNAME"), "BANKID", b.get("BANKID"), "NEWBANKID", b.get("BANKID"), "CARDTYPE", "借记卡");
        throw new Fail("无法识别的银行卡号");
    }

    /** Signing screens send SIGN and the funds password; the reset-funds-password screen (the password forgotten) sends neither. */
    private Object signSms(Req r) {
        Account a = r.p.containsKey("SIGN") ? fundsLogin(r) : r.acct();
        if (!r.p.containsKey("SIGN") || !r.s("CAPTCHA_TOKEN").isEmpty()) captcha(r.s("CAPTCHA_TOKEN"), r.s("CAPTCHA"));
        String phone = r.s("MOVETEL").isEmpty() ? a.phone() : r.s("MOVETEL");
        String code = st.code(6);
        st.smsCodes.put(phone, code);
        System.out.println("[standin] SMS to " + phone + ": signing code " + code);
        return Json.obj("ORDERNO", st.next());
    }

    private Object sign(Req r) {
        Account a = fundsLogin(r);
        if (!r.s("ORDERCODE").isEmpty()) sms(r.s("MOVETEL").isEmpty() ? a.phone() : r.s("MOVETEL"), r.s("ORDERCODE"), true);
        String card = first(r, "CUSTBANKACCTNO", "NCUSTBANKACCTNO");
        if (!card.isEmpty()) a.detail.put("BANKACCTNO", card);
        String bank = first(r, "BANKIDIN", "BANKID");
        if (!bank.isEmpty()) a.detail.put("BANKID", bank);
        String bankName = first(r, "ACCBANKNAME", "NACCBANKNAME");
        if (!bankName.isEmpty()) a.detail.put("BANKNAME", bankName);
        if (!r.s("NFIRMNAME").isEmpty()) a.detail.put("FIRMNAME", r.s("NFIRMNAME"));
        if (!r.s("NCARDID").isEmpty()) a.detail.put("CARDID", r.s("NCARDID"));
        a.detail.put("SIGNSTATUS", "3");
        r.msg = "MB50011".equals(r.api) ? "变更成功" : "签约成功";
        return Json.obj("SIGNSTATUS", "3");
    }

    /**
     * The bank's check of the listed images: each must be a file uploaded (/upload/gp) for its type, in the
     * folder its imgpath names ("/Z00/<date>/<type>/<file>", held as "/Z00/<date>/<file>"), and be a picture.
     */
    private Object signImages(Req r) {
        r.acct();
        List<Object> out = new ArrayList<>();
        Object json = Json.parseOr(r.s("JSONDATA"));
        if (json instanceof Map && ((Map<?, ?>) json).get("jsonarray") instanceof List)
            for (Object o : (List<?>) ((Map<?, ?>) json).get("jsonarray")) {
                Map<?, ?> img = (Map<?, ?>) o;
                String type = State.str(img.get("imgid")), name = State.str(img.get("imgname"));
                String[] dir = State.str(img.get("imgpath")).split("/");
                byte[] file = dir.length > 2 && name.contains("_" + type + ".") ? st.uploads.get("/" + dir[1] + "/" + dir[2] + "/" + name) : null;
                if (file == null) throw new Fail("影像未上传：" + type);
                boolean jpeg = file.length > 1 && (file[0] & 0xFF) == 0xFF && (file[1] & 0xFF) == 0xD8;
                boolean png = file.length > 3 && file[0] == (byte) 0x89 && file[1] == 'P' && file[2] == 'N' && file[3] == 'G';
                if (!jpeg && !png) throw new Fail("影像不是图片，请重新选择：" + type);
                out.add(Json.obj("checkflag", "1", "imgtype", type));
            }
        return Json.obj("JSONDATA", out);
    }

    /**
     * 打款验证: the bank paid a small sum (PAYAMT, in fen; 23 unless set) into the company's card;
     * the trader types it back. A match makes the signing take effect (PAYACT 2), else PAYACT 3.
     */
    private Object paymentVerify(Req r) {
        Account a = r.acct();
        boolean ok = r.s("ACTAMT").equals(a.detail.getOrDefault("PAYAMT", "23")) && r.s("CUSTBANKACCTNO").equals(a.detail.get("BANKACCTNO"));
        a.detail.put("PAYACT", ok ? "2" : "3");
        if (ok) a.detail.put("SIGNSTATUS", "3");
        return Json.obj("PAYACT", a.detail.get("PAYACT"));
    }

    /** Money the trader's bank card holds (the bank is not simulated beyond this one figure). */
    private double bankBalance(Account a) {
        return 500000 - a.bankIn + a.bankOut;
    }

    /** CHANGEMONEY is in fen (a whole number) on the middleware route, in yuan on the MIS-Adapter. */
    private Map<String, Object> transfer(Req r, Account a, boolean in, boolean fen) {
        if (!"3".equals(a.detail.get("SIGNSTATUS"))) throw new Fail("您尚未签约银行，不能出入金");
        if (!a.fundsPwd.equals(r.s("CUSTMONEYPWD"))) throw new Fail("资金密码错误");
        if (fen && !r.s("CHANGEMONEY").matches("\\d+")) throw new Fail("金额格式不正确：" + r.s("CHANGEMONEY"));
        double amt = fen ? r.n("CHANGEMONEY") / 100 : r.n("CHANGEMONEY");
        if (amt <= 0) throw new Fail("请输入正确的金额");
        if (in && amt > bankBalance(a)) throw new Fail("银行卡余额不足");
        if (!in && amt > st.usable(a)) throw new Fail("可出金额不足，最多" + State.money(st.usable(a)));
        a.balance += in ? amt : -amt;
        if (in) a.bankIn += amt;
        else a.bankOut += amt;
        a.transfers.add(State.row("TRANS_NO", st.next(), "TRANS_TIME", State.now().format(State.STAMP),
                "TRANS_TYPE", in ? "1" : "0", "AMOUNT", State.money(amt), "STATUS", "0", "COMPANY_ID", r.s("COMPANY_ID")));
        r.msg = in ? "入金成功" : "出金成功";
        return Json.obj("USEMONEY", State.money(st.usable(a)));
    }

    private Object transfers(Req r) {
        List<Map<String, String>> l = r.acct().transfers;
        int size = (int) Math.max(1, r.n("PAGESIZE") == 0 ? 20 : r.n("PAGESIZE"));
        int page = (int) Math.max(1, r.n("PAGEINDEX"));
        List<Map<String, String>> all = reversed(l);
        return Json.obj("values", all.subList(Math.min((page - 1) * size, all.size()), Math.min(page * size, all.size())));
    }

    private Object changeFundsPwd(Req r) {
        Account a = r.acct();
        if ("MB1015".equals(r.api)) {
            if (!a.id().equals(r.s("CUSTTRADEID")) || !r.s("CARDID").equals(a.detail.get("CARDID")) || !r.s("CUSTBANKACCTNO").equals(a.detail.get("BANKACCTNO")))
                throw new Fail("交易商代码、证件号码或银行卡号不符");
            sms(a.phone(), first(r, "VERIFYCODE", "verifyCode", "CAPTCHA"), true);
        }
        else if (!a.fundsPwd.equals(r.s("CUSTMONEYPWD"))) throw new Fail("原资金密码错误");
        String pwd = first(r, "NCUSTMONEYPWD", "NEWPWD", "newPwd");
        if (pwd.length() < 6) throw new Fail("新资金密码至少6位");
        a.fundsPwd = pwd;
        r.msg = "资金密码修改成功";
        return Json.obj();
    }

    // ---- market data and trading -------------------------------------------------------------

    private List<Map<String, String>> wareRows() {
        List<Map<String, String>> l = new ArrayList<>();
        for (Ware w : st.wares.values()) {
            Map<String, String> m = new LinkedHashMap<>(w.row);
            m.put("TPATH", base + kindPath(m.get("KINDID")));
            m.put("NEWPRICE", w.price(w.last));
            m.put("SETPRICE", w.price(w.set));
            l.add(m);
        }
        return l;
    }

    private String kindPath(String kindId) {
        for (Map<String, Object> k : st.list("kinds")) if (k.get("KINDID").equals(kindId)) return State.str(k.get("TPATH"));
        return "";
    }

    private List<Object> kinds() {
        List<Object> l = new ArrayList<>();
        for (Map<String, Object> k : st.list("kinds")) {
            Map<String, Object> m = new LinkedHashMap<>(k);
            m.put("TPATH", base + k.get("TPATH"));
            l.add(m);
        }
        return l;
    }

    private List<Object> prices() {
        List<Object> l = new ArrayList<>();
        for (Ware w : st.wares.values()) l.add(Json.obj("WAREID", w.id, "NPRICE", w.price(w.last)));
        return l;
    }

    private List<Object> catalog(String key, String filterKey, String value) {
        List<Object> l = new ArrayList<>();
        @SuppressWarnings("unchecked")
        Map<String, Object> cat = (Map<String, Object>) st.seed.get("catalog");
        for (Object o : (List<?>) cat.get(key)) {
            Map<?, ?> m = (Map<?, ?>) o;
            if (filterKey == null || value == null || value.isEmpty() || value.equals(m.get(filterKey))) l.add(m);
        }
        return l;
    }

    private Object availableCount(Req r) {
        Account a = r.acct();
        Ware w = r.ware();
        double perLot = st.bail(w, "B", w.last, 1) + st.comm(w, "B", true, w.last, 1);
        long sell = 0;
        for (Map<String, String> h : a.holds)
            if (w.id.equals(h.get("WARE_ID")) && "B".equals(h.get("BS")))
                sell += (long) (State.num(h.get("NUM")) - State.num(h.get("FLATNUM")) - State.num(h.get("SETNUM")));
        String sign = "Y".equals(w.row.get("ISSIGN")) && !a.signedWares.contains(w.id) ? "Y" : "N";
        return rows(List.of(Json.obj("WAREID", w.id, "ISSIGN", sign, "BORDNUM", String.valueOf((long) Math.max(0, Math.floor(st.usable(a) / perLot))),
                "SORDNUM", String.valueOf(sell))));
    }

    private Object delegate(Req r) {
        Account a = r.acct();
        if ("C".equals(r.s("TYPE"))) {
            Map<String, String> o = st.close(a, first(r, "CONTNO", "HOLDNO"), r.n("NUM"));
            r.msg = "申请成功";
            return Json.obj("ORDNO", o.get("ORDNO"), "PRICE", o.get("PRICE"));
        }
        Ware w = r.ware();
        if ("Y".equals(w.row.get("ISSIGN")) && "S".equals(r.s("BS")) && !a.signedWares.contains(w.id)) throw new Fail("请先签署代销协议");
        String ptype = "BD2110".equals(r.api) ? "B" : r.s("PTYPE").isEmpty() ? "A" : r.s("PTYPE");
        Map<String, String> o = st.open(a, w, r.s("BS"), ptype, r.n("PRICE"), r.n("NUM"), r.s("ZCTYPE"));
        r.msg = "C".equals(o.get("STATUS")) ? "委托成交" : "委托已提交";
        return Json.obj("ORDNO", o.get("ORDNO"), "STATUS", o.get("STATUS"), "PRICE", o.get("PRICE"));
    }

    private Map<String, String> hold(Account a, String holdNo) {
        for (Map<String, String> h : a.holds) if (holdNo.endsWith(h.get("HOLDNO"))) return h;
        throw new Fail("持仓不存在");
    }

    private Object priceLimit(Req r) {
        Map<String, String> h = hold(r.acct(), first(r, "CONTNO", "HOLDNO"));
        double up = r.n("UPRICE"), down = r.n("DPRICE"), open = State.num(h.get("PRICE"));
        boolean buy = "B".equals(h.get("BS"));
        if (up > 0 && (buy ? up <= open : up >= open)) throw new Fail("止盈价设置不合理");
        if (down > 0 && (buy ? down >= open : down <= open)) throw new Fail("止损价设置不合理");
        h.put("GPRICE", r.s("UPRICE").isEmpty() ? "0" : r.s("UPRICE"));
        h.put("LPRICE", r.s("DPRICE").isEmpty() ? "0" : r.s("DPRICE"));
        h.put("UPOPER", r.s("UPOPER"));
        h.put("DOPER", r.s("DOPER"));
        r.msg = "设置成功";
        return Json.obj();
    }

    /** BD2102: pay the rest of the goods money of a buy position; the goods go to the trader's stock. */
    private Object delivery(Req r) {
        Account a = r.acct();
        Map<String, String> h = hold(a, r.s("HOLDNO"));
        Ware w = st.wares.get(h.get("WARE_ID"));
        double lots = r.n("NUM"), left = State.num(h.get("NUM")) - State.num(h.get("FLATNUM")) - State.num(h.get("SETNUM"));
        if (!"B".equals(h.get("BS"))) throw new Fail("只有买入订单可以申请交收");
        if (lots <= 0 || lots > left) throw new Fail("申请数量不正确，最多" + (long) left);
        double bail = State.num(h.get("BAIL")) * lots / left;
        double owed = lots * State.num(h.get("PRICE")) * w.point() - bail;
        if (st.usable(a) < owed) throw new Fail("可用资金不足，需补充货款" + State.money(owed));
        a.balance -= owed + bail;
        h.put("SETNUM", String.valueOf((long) (State.num(h.get("SETNUM")) + lots)));
        h.put("BAIL", State.money(State.num(h.get("BAIL")) - bail));
        if (State.num(h.get("NUM")) - State.num(h.get("FLATNUM")) - State.num(h.get("SETNUM")) <= 0) a.holds.remove(h);
        Map<String, String> s = null;
        for (Map<String, String> x : a.stocks) if (w.id.equals(x.get("WAREID"))) s = x;
        if (s == null) {
            s = State.row("WAREID", w.id, "WARENAME", w.row.get("WARENAME"), "ACCUMFRANCE", "0", "GIVENUM", "0",
                    "LIMITNUM", "0", "FREENUM", "0", "ENABNUM", "0");
            a.stocks.add(s);
        }
        double units = lots * w.point();
        for (String k : new String[]{"ACCUMFRANCE", "FREENUM", "ENABNUM"}) s.put(k, String.valueOf((long) (State.num(s.get(k)) + units)));
        r.msg = "申请成功";
        return Json.obj("MONEY", State.money(owed));
    }

    private List<Map<String, String>> holdRows(Account a) {
        List<Map<String, String>> l = new ArrayList<>();
        for (Map<String, String> h : a.holds) {
            Map<String, String> m = new LinkedHashMap<>(h);
            Ware w = st.wares.get(h.get("WARE_ID"));
            double left = State.num(h.get("NUM")) - State.num(h.get("FLATNUM")) - State.num(h.get("SETNUM"));
            double diff = (w.last - State.num(h.get("PRICE"))) * left * w.point() * ("B".equals(h.get("BS")) ? 1 : -1);
            m.put("HOLD_DIFF", State.money(diff));
            m.put("NEWPRICE", w.price(w.last));
            l.add(m);
        }
        return l;
    }

    private Object history(Req r) {
        Account a = r.acct();
        String from = r.s("BEGIN_DATE"), to = r.s("END_DATE");
        List<Map<String, String>> l = new ArrayList<>();
        for (Map<String, String> f : reversed(a.fills)) {
            if (!f.containsKey("TIME_TRANS")) continue;
            String day = f.get("TIME_TRANS").substring(0, 10);
            if ((from.isEmpty() || day.compareTo(from) >= 0) && (to.isEmpty() || day.compareTo(to) <= 0)) {
                Map<String, String> m = new LinkedHashMap<>(f);
                String build = null;
                for (Map<String, String> o : a.fills)
                    if ("A".equals(o.get("OPENFLAT")) && f.get("HOLDNO").equals(o.get("HOLDNO"))) build = o.get("PRICE");
                m.put("BUILD_PRICE", build == null ? f.get("PRICE") : build);
                m.put("FLAT_PRICE", "B".equals(f.get("OPENFLAT")) ? f.get("PRICE") : "0");
                l.add(m);
            }
        }
        int size = (int) (r.n("PAGESIZE") > 0 ? r.n("PAGESIZE") : 99), page = (int) Math.max(1, r.n("PAGENO"));
        return Json.obj("COUNT", l.size(), "DATA", l.subList(Math.min((page - 1) * size, l.size()), Math.min(page * size, l.size())));
    }

    private Object agencyOrders(Req r) {
        List<Object> l = new ArrayList<>();
        for (Account a : st.accounts.values())
            for (Map<String, String> o : a.orders)
                if ("A".equals(o.get("STATUS")) && (r.s("WAREID").isEmpty() || r.s("WAREID").equals(o.get("WARE_ID"))))
                    l.add(Json.obj("BS", o.get("BS"), "ORDNO", o.get("ORDNO"), "PRICE", o.get("PRICE"), "NUM", o.get("NUM"), "CUSTID", o.get("CUSTID")));
        return rows(l);
    }

    /** BD2112: with ORDNO, take that listing; without, publish a new listing (挂牌) of one's own. */
    private Object listingOrder(Req r) {
        Account a = r.acct();
        if (!r.s("ORDNO").isEmpty()) {
            Map<String, String> l = st.listing(r.s("ORDNO"));
            if (l == null || l.get("ZCTYPE").isEmpty()) throw new Fail("挂牌已撤销或已成交");
            Map<String, String> d = st.take(a, l, r.s("BS"), st.price(l), r.n("NUM"));
            r.msg = "摘牌成功";
            return Json.obj("SET_NO", d.get("SET_NO"));
        }
        Ware w = r.ware();
        double price = r.n("PRICE"), lots = r.n("NUM");
        String zc = r.s("ZCTYPE").isEmpty() ? "D" : r.s("ZCTYPE");
        if (lots <= 0 || lots != Math.floor(lots)) throw new Fail("委托数量不正确");
        if (!"C".equals(zc) && (price < State.num(w.row.get("DOWNPRICE")) || price > State.num(w.row.get("UPPRICE"))))
            throw new Fail("挂牌价格超出范围(" + w.row.get("DOWNPRICE") + "~" + w.row.get("UPPRICE") + ")");
        Map<String, String> l = new LinkedHashMap<>();
        l.put("WAREID", w.id);
        l.put("ZCTYPE", zc);
        l.put("PRICE", w.price(price));
        l.put("NUM", String.valueOf((long) lots));
        l.put("BUYORSAL", r.s("BS"));
        l.put("FIRMID", a.id());
        l.put("FNAME", a.detail.get("FIRMNAME"));
        for (int k = 1; k <= 6; k++) l.put("MEM" + k, r.s("MEM" + k));
        st.addListing(l);
        r.msg = "委托下单成功";
        return Json.obj("RPTNO", l.get("RPTNO"));
    }

    private Object myListings(Req r) {
        Account a = r.acct();
        List<Object> l = new ArrayList<>();
        for (Map<String, String> x : reversed(st.listings))
            if (a.id().equals(x.get("FIRMID")) && (r.s("ZCTYPE").isEmpty() || r.s("ZCTYPE").equals(x.get("KIND")))) {
                Map<String, String> m = new LinkedHashMap<>(x);
                m.put("SET_NO", x.get("RPTNO"));
                m.put("ORDNO", x.get("RPTNO"));
                m.put("WARE_ID", x.get("WAREID"));
                m.put("WARE_NAME", x.get("WARENAME"));
                m.put("BS", x.get("BUYORSAL"));
                m.put("STATUS", x.get("ZCTYPE").isEmpty() ? (State.num(x.get("ODDNUM")) > 0 ? "D" : "C") : State.num(x.get("CONTNUM")) > 0 ? "B" : "A"); // A 未成交, B 部分成交, C 已成交, D 已撤单
                m.put("ZCTYPE", x.get("KIND"));
                l.add(m);
            }
        return rows(l);
    }

    private Object revokeListing(Req r) {
        Account a = r.acct();
        Map<String, String> l = st.listing(r.s("ORDNO"));
        if (l == null || !a.id().equals(l.get("FIRMID"))) throw new Fail("挂牌不存在");
        if (l.get("ZCTYPE").isEmpty()) throw new Fail("挂牌已撤销或已成交");
        l.put("ZCTYPE", "");
        st.onListing.accept(l);
        r.msg = "撤销成功";
        return Json.obj();
    }

    private Object listingDeals(Req r) {
        List<Object> l = new ArrayList<>();
        for (Map<String, String> f : reversed(r.acct().fills))
            if ("LISTING".equals(f.get("KIND")) && (r.s("ZCTYPE").isEmpty() || r.s("ZCTYPE").equals(f.get("ZCTYPE")))) l.add(f);
        return rows(l);
    }

    // ---- MIS-Adapter ---------------------------------------------------------------------------

    private Object registerDevice(Req r) {
        String device = r.s("UQID").isEmpty() ? r.s("MIDU") : r.s("UQID");
        String sig = st.devices.computeIfAbsent("sig:" + device, k -> Long.toHexString(st.random.nextLong() & Long.MAX_VALUE).toUpperCase());
        Account a = st.byToken(r.s("TOKEN"));
        return Json.obj("SIGNATURE", sig, "RISKFLAG", a != null && !a.detail.getOrDefault("ASCORE", "").isEmpty() ? "1" : "0",
                "AGREEFLAG", a != null && State.str(st.seed.get("protocolVersion")).equals(a.detail.get("protocol")) ? "1" : "0");
    }

    /**
     * The trader a MIS form is about: by TOKEN (the session's token, or its AUTH_TOKEN, which the order screen's
     * MT1023 sends as TOKEN) or by CUSTTRADEID; a form naming neither is an expired session (108).
     */
    private Account misAccount(Req r) {
        Account a = st.byToken(r.s("TOKEN"));
        for (Account x : st.accounts.values()) if (a == null && x.authToken != null && x.authToken.equals(r.s("TOKEN"))) a = x;
        if (a == null && !r.s("CUSTTRADEID").isEmpty()) a = st.byFirm(r.s("CUSTTRADEID"));
        if (a == null) throw new Fail(NOT_LOGGED_IN, "登录已失效，请重新登录");
        return a;
    }

    /**
     * The password a transfer of kind IOTYPE asks for (1 deposit, 0 withdrawal, 2 balance query). The app
     * stores PASSTYPE (0 中金: the funds password, 1 银联: the bank password; the 光大 card queries through
     * 中金) only when NEEDFLAG is "Y": the trader's signing with BANKID is in effect. Without it ("N") no
     * password type applies.
     */
    private Object passwordType(Req r) {
        Account a = misAccount(r);
        boolean signed = "3".equals(a.detail.get("SIGNSTATUS")) && r.s("BANKID").equals(a.detail.get("BANKID"));
        return Json.obj("NEEDFLAG", signed ? "Y" : "N", "PASSTYPE", "019".equals(a.detail.get("BANKID")) && "2".equals(r.s("IOTYPE")) ? "0" : "1");
    }

    private Account fundsLoginMis(Req r) {
        Account a = misAccount(r);
        if (!a.fundsPwd.equals(r.s("CUSTMONEYPWD"))) throw new Fail("资金密码错误");
        return a;
    }

    private Map<String, Object> fundsInfo(Account a) {
        Map<String, Object> m = bankInfo(a);
        m.putAll(Json.obj("BANKTYPE", "019".equals(a.detail.get("BANKID")) ? "0" : "1", "IFRATE", "0", "MONEYTYPE", "0",
                "INPWDTYPE", "1", "OUTPWDTYPE", "1", "QUERYPWDTYPE", "1", "TRADERNO", a.id(), "ISQUERY", "1"));
        return m;
    }
}

// Stand-in back end for the trading app: the contract codes (JS....). A listing deal makes a main
// contract; applying for settlement makes a settlement order that walks through SETREQSTATE
// (101/201 applied, 102/202 confirmed, 103/203 refused) and SETSTATE (201 paid, 211 goods
// allocated, 221 pick-up notified, 231 received, 241 money received, 251 invoiced, 261 invoice
// received, 901 done). Steps of a party that has no account here (a seeded firm) happen at once.
package standin;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

import standin.State.Account;
import standin.State.Ware;

final class Contracts {
    private final State st;

    Contracts(State st, Map<String, Function<Api.Req, Object>> mid) {
        this.st = st;
        mid.put("JS0002", r -> page(r, mains(r)));
        mid.put("JS0003", r -> page(r, subs(r)));
        mid.put("JS0026", r -> { Map<String, String> c = main(r); double left = left(c);
            return Json.obj("TRUENUM", fmt(left), "TRUEPRICE", State.money(left * State.num(c.get("SETPRICE")) - State.num(c.get("BSETBAILMONEY")))); });
        mid.put("JS0006", this::apply);
        mid.put("JS0007", r -> step(r, "confirm"));
        mid.put("JS0017", r -> step(r, "cancel"));
        mid.put("JS0008", r -> step(r, "pay"));
        mid.put("JS0009", r -> step(r, "allocate"));
        mid.put("JS0011", r -> step(r, "bill"));
        mid.put("JS0012", r -> step(r, "receive"));
        mid.put("JS0013", r -> step(r, "money"));
        mid.put("JS0014", r -> step(r, "invoice"));
        mid.put("JS0015", r -> step(r, "invoiced"));
        mid.put("JS0016", r -> { Map<String, String> s = sub(r); s.put("DIFFSTATE", "2"); s.put("REASON", r.s("REASON")); flow(s, "提出异议", "16"); r.msg = "已提出异议"; return Json.obj(); });
        mid.put("JS0010", r -> receipts(r, false));
        mid.put("JS0018", r -> receipts(r, true));
        mid.put("JS0019", this::changePrice);
        mid.put("JS0020", this::payOnce);
        mid.put("JS0004", r -> { Map<String, String> s = sub(r); return Json.obj("COUNT", st.flows.get(s.get("SETNO")).size(), "DATA", st.flows.get(s.get("SETNO"))); });
        mid.put("JS0005", this::money);
        mid.put("JS0023", this::invoiceInfo);
    }

    private static String fmt(double v) {
        return String.valueOf((long) v);
    }

    private static double left(Map<String, String> c) {
        return State.num(c.get("WSETNUM")) - State.num(c.get("SETNUM"));
    }

    private static Map<String, Object> page(Api.Req r, List<Map<String, String>> rows) {
        int size = (int) (r.n("PAGESIZE") > 0 ? r.n("PAGESIZE") : 40), page = (int) Math.max(1, r.n("PAGEINDEX"));
        return Json.obj("COUNT", rows.size(), "DATA", rows.subList(Math.min((page - 1) * size, rows.size()), Math.min(page * size, rows.size())));
    }

    /** Which side of c the trader is on, "B" or "S", as SEARCHTYPE asks (or either). */
    private static boolean mine(Account a, Map<String, String> c, String side) {
        boolean b = a.id().equals(c.get("B_FIRMID")), s = a.id().equals(c.get("S_FIRMID"));
        return "B".equals(side) ? b : "S".equals(side) ? s : b || s;
    }

    private List<Map<String, String>> mains(Api.Req r) {
        Account a = r.acct();
        List<Map<String, String>> l = new ArrayList<>();
        for (Map<String, String> c : st.contracts) {
            if (!mine(a, c, r.s("SEARCHTYPE"))) continue;
            if ("0".equals(r.s("STATE")) && left(c) <= 0) continue;
            if (!r.s("WSETNO").isEmpty() && !r.s("WSETNO").equals(c.get("WSETNO"))) continue;
            if (!r.s("WAREID").isEmpty() && !r.s("WAREID").equals(c.get("WAREID"))) continue;
            if (!r.s("WARECLASS").isEmpty() && !r.s("WARECLASS").equals(c.get("WARECLASS"))) continue;
            if (!r.s("WSETDATESTART").isEmpty() && c.get("WSETDATE").compareTo(r.s("WSETDATESTART")) < 0) continue;
            if (!r.s("WSETDATEEND").isEmpty() && c.get("WSETDATE").compareTo(r.s("WSETDATEEND")) > 0) continue;
            l.add(0, c);
        }
        return l;
    }

    /** STATE of JS0003: 101 to pay (not paid yet), 102 to receive, 103 invoice to confirm (buyer); 201 to allocate, 202 money to confirm, 203 to invoice (seller). */
    private List<Map<String, String>> subs(Api.Req r) {
        Account a = r.acct();
        List<Map<String, String>> l = new ArrayList<>();
        for (Map<String, String> s : st.settlements) {
            if (!mine(a, s, r.s("SEARCHTYPE"))) continue;
            int set = (int) State.num(s.get("SETSTATE"));
            String want = r.s("STATE");
            boolean ok = want.isEmpty() || ("101".equals(want) && set == 0) || ("201".equals(want) && set < 211) || ("102".equals(want) && set >= 211 && set < 231)
                    || ("202".equals(want) && set == 231) || ("203".equals(want) && set == 241) || ("103".equals(want) && set == 251);
            for (String k : new String[]{"DIFFSTATE", "SETTLEFLAG", "SETNO", "WSETNO", "SETREQSTATE", "SETSTATE", "WAREID"})
                if (!r.s(k).isEmpty() && !r.s(k).equals(s.get(k))) ok = false;
            if (ok) l.add(0, s);
        }
        return l;
    }

    private Map<String, String> main(Api.Req r) {
        Account a = r.acct();
        for (Map<String, String> c : st.contracts) if (c.get("WSETNO").equals(r.s("WSETNO")) && mine(a, c, "")) return c;
        throw new Fail("合同不存在");
    }

    private Map<String, String> sub(Api.Req r) {
        Account a = r.acct();
        for (Map<String, String> s : st.settlements) if (s.get("SETNO").equals(r.s("SETNO")) && mine(a, s, "")) return s;
        throw new Fail("交收单不存在");
    }

    private void flow(Map<String, String> s, String name, String type) {
        List<Map<String, String>> l = st.flows.computeIfAbsent(s.get("SETNO"), k -> new ArrayList<>());
        Map<String, String> f = new LinkedHashMap<>();
        f.put("FLOWID", String.valueOf(l.size() + 1));
        f.put("FLOWNAME", name);
        f.put("SETNO", s.get("SETNO"));
        f.put("FLOWTYPE", type);
        f.put("TIME", State.now().format(State.STAMP));
        l.add(f);
    }

    private Object apply(Api.Req r) {
        Account a = r.acct();
        Map<String, String> c = main(r);
        double lots = r.n("SETNUM");
        if (lots <= 0 || lots > left(c)) throw new Fail("申请数量不正确，最多" + fmt(left(c)));
        boolean buyer = a.id().equals(c.get("B_FIRMID"));
        Map<String, String> s = new LinkedHashMap<>();
        for (String k : new String[]{"WSETNO", "WSETDATE", "WAREID", "WARENAME", "SETPRICE", "WSETNUM", "S_FIRMID", "S_FIRMNAME",
                "B_FIRMID", "B_FIRMNAME", "ISOWHOLE", "SETTYPE", "PAYNUM", "PAYAGT"}) s.put(k, c.get(k));
        s.put("SETNO", st.next());
        s.put("SETNUM", fmt(lots));
        s.put("SETREQSTATE", buyer ? "101" : "201");
        s.put("SETSTATE", "0");
        s.put("SETTLEFLAG", r.s("SETTLEFLAG").isEmpty() ? "1" : r.s("SETTLEFLAG"));
        s.put("AGT_BUYORSAL", r.s("AGT_BUYORSAL"));
        s.put("AGT_MONEY", r.s("AGT_MONEY").isEmpty() ? "0" : r.s("AGT_MONEY"));
        s.put("PRICE_DIFF", "0");
        s.put("DIFF_BUYORSAL", "1");
        s.put("DIFFSTATE", "1");
        c.put("SETNUM", fmt(State.num(c.get("SETNUM")) + lots));
        st.settlements.add(s);
        flow(s, buyer ? "买方申请交收" : "卖方申请交收", "1");
        auto(s);
        r.msg = "申请成功";
        return Json.obj("SETNO", s.get("SETNO"));
    }

    private Account party(Map<String, String> s, String side) {
        return st.byFirm(s.get(side + "_FIRMID"));
    }

    /** Price × quantity, as the contract screens compute it beside the money they show. */
    private double goodsMoney(Map<String, String> s) {
        return State.num(s.get("SETPRICE")) * State.num(s.get("SETNUM"));
    }

    /**
     * The settlement fee of one side ("B" buyer, "S" seller): the ware's commission rule applied to
     * the order: COMMFLAG "A" is BACOMM (buyer) or SACOMM (seller) per unit of quantity, any other
     * flag that many percent of the goods money. Rounded to the fen.
     */
    private double fee(Map<String, String> s, String side) {
        Ware w = st.wares.get(s.get("WAREID"));
        if (w == null) return 0;
        double rate = State.num(w.row.get("B".equals(side) ? "BACOMM" : "SACOMM"));
        return State.num(State.money("A".equals(w.row.get("COMMFLAG")) ? rate * State.num(s.get("SETNUM")) : goodsMoney(s) * rate / 100));
    }

    /** One step of a settlement order by the trader whose turn it is. */
    private Object step(Api.Req r, String what) {
        Account a = r.acct();
        Map<String, String> s = sub(r);
        boolean buyer = a.id().equals(s.get("B_FIRMID"));
        String req = s.get("SETREQSTATE");
        int set = (int) State.num(s.get("SETSTATE"));
        switch (what) {
            case "cancel":
                if ((buyer ? "101" : "201").equals(req)) { // one's own application, withdrawn before the other side answers
                    release(s);
                    st.settlements.remove(s);
                    flow(s, "撤消交收申请", "3");
                    r.msg = "撤消成功";
                    return Json.obj("SETNO", s.get("SETNO"));
                }
            case "confirm":
                if (!(buyer ? "201" : "101").equals(req)) throw new Fail("该申请不需要您确认");
                boolean ok = what.equals("confirm");
                s.put("SETREQSTATE", (buyer ? "20" : "10") + (ok ? "2" : "3"));
                if (!ok) release(s);
                flow(s, ok ? "确认交收申请" : "驳回交收申请", ok ? "2" : "3");
                r.msg = ok ? "确认成功" : "已驳回";
                break;
            case "pay":
                if (!buyer || set != 0 || !(req.endsWith("02"))) throw new Fail("当前不能付款");
                double money = goodsMoney(s) + fee(s, "B");
                if (st.usable(a) < money) throw new Fail("可用资金不足，需付货款及手续费" + State.money(money));
                a.balance -= money;
                advance(s, 201, "买方付款", "4");
                r.msg = "付款成功";
                break;
            case "allocate":
                if (buyer || set != 201) throw new Fail("当前不能配货");
                if (!"1".equals(r.s("ISGOODS"))) allocate(s, r.s("PHXX"));
                s.put("PHXX", r.s("PHXX"));
                s.put("ISGOODS", r.s("ISGOODS"));
                advance(s, 211, "卖方配货", "5");
                r.msg = "配货成功";
                break;
            case "bill":
                if (!buyer || set != 211) throw new Fail("当前不能开提单");
                s.put("PICKTYPE", r.s("PICKTYPE"));
                s.put("PERSON", r.s("PERSON"));
                s.put("REC_ADDRESS", r.s("REC_ADDRESS"));
                advance(s, 221, "买方开具提单", "6");
                r.msg = "提单已开具";
                break;
            case "receive":
                if (!buyer || (set != 221 && set != 211)) throw new Fail("当前不能确认收货");
                double diff = diff(r.s("DIFF_BUYORSAL"), r.n("PRICE_DIFF"));
                if (diff > 0 && st.usable(a) < diff) throw new Fail("可用资金不足，需补差价" + State.money(diff));
                a.balance -= diff;
                s.put("DIFF_BUYORSAL", r.s("DIFF_BUYORSAL"));
                s.put("PRICE_DIFF", State.money(r.n("PRICE_DIFF")));
                s.put("ISINVOICE", r.s("ISINVOICE"));
                advance(s, 231, "买方确认收货", "7");
                r.msg = "收货确认成功";
                break;
            case "money":
                if (buyer || set != 231) throw new Fail("当前不能确认收款");
                a.balance += goodsMoney(s) + diff(s.get("DIFF_BUYORSAL"), State.num(s.get("PRICE_DIFF"))) - fee(s, "S");
                advance(s, 241, "卖方确认收款", "8");
                r.msg = "收款确认成功";
                break;
            case "invoice":
                if (buyer || set != 241) throw new Fail("当前不能开票");
                for (String k : INVOICE) s.put(k, r.s(k));
                advance(s, 251, "卖方开具货款发票", "11");
                r.msg = "开票成功";
                break;
            default: // invoiced
                if (!buyer || set != 251) throw new Fail("当前不能确认收票");
                advance(s, 261, "买方确认收票", "12");
                r.msg = "收票确认成功";
        }
        auto(s);
        return Json.obj("SETNO", s.get("SETNO"), "SETSTATE", s.get("SETSTATE"), "SETREQSTATE", s.get("SETREQSTATE"));
    }

    /** What the buyer pays on top of the goods money: DIFF_BUYORSAL 1 追收买方货款 (+), 2 退买方货款 (-). */
    private static double diff(String way, double money) {
        return "1".equals(way) ? money : "2".equals(way) ? -money : 0;
    }

    /** An application withdrawn or refused gives its lots back to the main contract. */
    private void release(Map<String, String> s) {
        for (Map<String, String> c : st.contracts)
            if (c.get("WSETNO").equals(s.get("WSETNO"))) c.put("SETNUM", fmt(State.num(c.get("SETNUM")) - State.num(s.get("SETNUM"))));
    }

    private void advance(Map<String, String> s, int set, String name, String type) {
        s.put("SETSTATE", String.valueOf(set));
        flow(s, name, type);
        if (set == 261) {
            s.put("SETSTATE", "901");
            flow(s, "交收完成", "13");
        }
    }

    /** Steps that fall to a party with no account here happen at once. */
    private void auto(Map<String, String> s) {
        boolean houseBuyer = party(s, "B") == null, houseSeller = party(s, "S") == null;
        for (int guard = 0; guard < 10; guard++) {
            String req = s.get("SETREQSTATE");
            int set = (int) State.num(s.get("SETSTATE"));
            if ("101".equals(req) && houseSeller) { s.put("SETREQSTATE", "102"); flow(s, "确认交收申请", "2"); }
            else if ("201".equals(req) && houseBuyer) { s.put("SETREQSTATE", "202"); flow(s, "确认交收申请", "2"); }
            else if (req.endsWith("02") && set == 0 && houseBuyer) advance(s, 201, "买方付款", "4");
            else if (set == 201 && houseSeller) { houseAllocates(s); advance(s, 211, "卖方配货", "5"); }
            else if (set == 211 && houseBuyer) advance(s, 221, "买方开具提单", "6");
            else if (set == 221 && houseBuyer) advance(s, 231, "买方确认收货", "7");
            else if (set == 231 && houseSeller) advance(s, 241, "卖方确认收款", "8");
            else if (set == 241 && houseSeller) advance(s, 251, "卖方开具货款发票", "11");
            else if (set == 251 && houseBuyer) advance(s, 261, "买方确认收票", "12");
            else return;
        }
    }

    /** The seller's warehouse receipts (State.receipts) of the order's ware with a free quantity left. */
    private List<Map<String, String>> freeReceipts(Map<String, String> s) {
        List<Map<String, String>> l = new ArrayList<>();
        for (Map<String, String> d : st.receipts)
            if (d.get("FIRMID").equals(s.get("S_FIRMID")) && d.get("WAREID").equals(s.get("WAREID")) && State.num(d.get("CANUSENUM")) > 0) l.add(d);
        return l;
    }

    /** Allocates the order from the seller's receipts as PHXX lists them ("DEPID:quantity:STOREID,..."): all of its quantity. */
    private void allocate(Map<String, String> s, String phxx) {
        Map<String, Map<String, String>> free = new LinkedHashMap<>();
        for (Map<String, String> d : freeReceipts(s)) free.put(d.get("DEPID") + ":" + d.get("STOREID"), d);
        Map<String, Double> take = new LinkedHashMap<>();
        double total = 0;
        for (String part : phxx.split(",")) {
            String[] p = part.split(":");
            String key = p.length == 3 ? p[0] + ":" + p[2] : part;
            if (!free.containsKey(key)) throw new Fail("仓单不可用：" + part);
            double q = State.num(p[1]) + take.getOrDefault(key, 0.0);
            if (State.num(p[1]) <= 0 || q > State.num(free.get(key).get("CANUSENUM"))) throw new Fail("仓单" + p[0] + "可用数量不足，最多" + free.get(key).get("CANUSENUM"));
            take.put(key, q);
            total += State.num(p[1]);
        }
        if (total != State.num(s.get("SETNUM"))) throw new Fail("配货数量应为" + s.get("SETNUM"));
        take.forEach((key, q) -> free.get(key).put("CANUSENUM", fmt(State.num(free.get(key).get("CANUSENUM")) - q)));
    }

    /** A seller with no account here allocates from its receipts in their order, offline (ISGOODS 1) when they fall short. */
    private void houseAllocates(Map<String, String> s) {
        StringBuilder phxx = new StringBuilder();
        double want = State.num(s.get("SETNUM"));
        for (Map<String, String> d : freeReceipts(s)) {
            double q = Math.min(want, State.num(d.get("CANUSENUM")));
            if (q <= 0) break;
            phxx.append(phxx.length() > 0 ? "," : "").append(d.get("DEPID")).append(':').append(fmt(q)).append(':').append(d.get("STOREID"));
            want -= q;
        }
        boolean covered = want <= 0;
        if (covered) allocate(s, phxx.toString());
        s.put("PHXX", covered ? phxx.toString() : "");
        s.put("ISGOODS", covered ? "0" : "1");
    }

    /** Warehouse receipts: the seller's free ones (JS0010), or those allocated to the order (JS0018, read back from its PHXX, DELNUM the quantity). */
    private Object receipts(Api.Req r, boolean allocated) {
        Map<String, String> s = sub(r);
        List<Map<String, String>> rows = allocated ? new ArrayList<>() : freeReceipts(s);
        if (allocated)
            for (String part : s.getOrDefault("PHXX", "").split(",")) {
                String[] p = part.split(":");
                for (Map<String, String> d : st.receipts)
                    if (p.length == 3 && d.get("DEPID").equals(p[0]) && d.get("STOREID").equals(p[2])) {
                        Map<String, String> row = new LinkedHashMap<>(d);
                        row.put("DELNUM", p[1]);
                        rows.add(row);
                    }
            }
        return Json.obj("COUNT", rows.size(), "DATA", rows);
    }

    private Object changePrice(Api.Req r) {
        Account a = r.acct();
        Map<String, String> c = main(r);
        if (!a.id().equals(c.get("S_FIRMID"))) throw new Fail("只有卖方可以改价");
        if (!"0".equals(c.get("SETNUM"))) throw new Fail("已申请交收的合同不能改价");
        if (r.n("SETPRICE") <= 0) throw new Fail("请输入正确的价格");
        Ware w = st.wares.get(c.get("WAREID"));
        c.put("SETPRICE", w.price(r.n("SETPRICE")));
        c.put("SETMONEY", State.money(r.n("SETPRICE") * State.num(c.get("WSETNUM"))));
        c.put("ISEDITPRICE", "1"); // the price is settled: the seller may now apply (AdapterSellContractForApply)
        r.msg = "改价成功";
        return Json.obj();
    }

    private Object payOnce(Api.Req r) {
        Account a = r.acct();
        Map<String, String> c = main(r);
        if (!a.id().equals(c.get("B_FIRMID"))) throw new Fail("只有买方可以付款");
        if ("3".equals(c.get("ISPAYMONEY"))) throw new Fail("货款已付");
        double money = r.n("PAYMONEY");
        if (money <= 0 || st.usable(a) < money) throw new Fail("可用资金不足");
        a.balance -= money;
        c.put("ISPAYMONEY", "3");
        r.msg = "付款成功";
        return Json.obj();
    }

    /** JS0005: the goods money and the asking side's settlement fee; MONEY what the buyer pays (goods + fee) or the seller gets (goods - fee). */
    private Object money(Api.Req r) {
        Map<String, String> s = sub(r);
        boolean buyer = r.acct().id().equals(s.get("B_FIRMID"));
        double goods = goodsMoney(s), fee = fee(s, buyer ? "B" : "S");
        List<Object> rows = new ArrayList<>();
        rows.add(Json.obj("FUNDFIELDNAME", "货款", "INOUTMONEY", State.money(goods)));
        rows.add(Json.obj("FUNDFIELDNAME", "交收手续费", "INOUTMONEY", State.money(fee)));
        return Json.obj("COUNT", rows.size(), "MONEY", State.money(buyer ? goods + fee : goods - fee), "DATA", rows);
    }

    /** The invoice fields the seller entered with JS0014. */
    private static final String[] INVOICE = {"S_INVMONEY", "INVOICENO", "BILLTO_UNIT", "TAXNO", "RECEIVER", "CONNPHONE", "ADDRESS"};

    /** JS0023: the invoice of the order as the seller entered it (JS0014); none before it was issued. */
    private Object invoiceInfo(Api.Req r) {
        Map<String, String> s = sub(r);
        if (!s.containsKey("INVOICENO")) return Json.obj("COUNT", 0, "DATA", List.of());
        Map<String, Object> inv = Json.obj("SETNO", s.get("SETNO"), "FLOWID", r.s("FLOWID"));
        for (String k : INVOICE) inv.put(k, s.get(k));
        return Json.obj("COUNT", 1, "DATA", List.of(inv));
    }
}

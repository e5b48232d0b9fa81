package com.quarilia.mit_atrade;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.quarilia.mit_atrade.commons.socket.service.BackGoService;
import com.quarilia.mit_atrade.commons.util.preferences.UtilPreferences;
import com.quarilia.mit_atrade.config.LoginActivity;
import com.quarilia.mit_atrade.trademarket.activity.AtyAgreement;
import com.quarilia.mit_atrade.trademarket.activity.AtyMyOrder;
import com.quarilia.mit_atrade.trademarket.activity.AtyPlaceOrder;
import com.quarilia.mit_atrade.third.chat.KChartAdapter;
import com.quarilia.mit_atrade.third.chat.MinuteChartAdapter;
import com.quarilia.mit_atrade.warehouse.ActMyOrderRechange;
import com.github.rensazo.kchartlib.chart.CandlestickChartView;
import com.github.rensazo.kchartlib.chart.data.KLineEntity;
import com.github.rensazo.kchartlib.chart.data.MinuteLineEntity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import standin.State;

import static com.quarilia.mit_atrade.AppTesting.backEnd;
import static com.quarilia.mit_atrade.AppTesting.logIn;
import static com.quarilia.mit_atrade.AppTesting.settle;
import static com.quarilia.mit_atrade.AppTesting.texts;
import static com.quarilia.mit_atrade.AppTesting.next;
import static com.quarilia.mit_atrade.AppTesting.waitUntil;
import static com.quarilia.mit_atrade.AppTesting.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The market socket, the quote lists, the listings and the order screen, from the program's start. */
@RunWith(RobolectricTestRunner.class)
public class MarketJobsTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final State st = backEnd().state();
    private final State.Account me = st.byLogin(standin.StandIn.ACCOUNT);

    /** The screens a test opened: closed after it, so they hear no pushes of the next test's socket. */
    private final List<ActivityController<?>> opened = new ArrayList<>();

    @After
    public void closeScreens() {
        settle();
        for (int i = opened.size() - 1; i >= 0; i--) {
            try {
                opened.get(i).pause().stop().destroy();
            } catch (RuntimeException ignored) {
                // a screen that fails to close does not matter to the next test
            }
        }
    }

    /** The login an earlier session saved; "" starts logged out. */
    private String savedToken = "market-token";

    /** AtyWelcome with a saved login and the market socket service HomeFragment binds, into AtyMain with the quotes loaded. */
    private AtyMain start() {
        me.token = "market-token";
        UtilPreferences.putBoolean(app, "agree_privacy329", true);
        UtilPreferences.putString(app, "privacy_version", "privacy_329.html");
        UtilPreferences.putString(app, "token", savedToken);
        UtilPreferences.putString(app, "user_list", me.id());
        BackGoService socket = Robolectric.buildService(BackGoService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, BackGoService.class), socket.onBind(new Intent()));
        // the socket's ware tables first: the service drops a subscription sent before them
        assertTrue(waitUntil(() -> !ATradeApp.wareInfoMapList.isEmpty(), 20000));
        ActivityController<AtyWelcome> welcome = Robolectric.buildActivity(AtyWelcome.class);
        opened.add(welcome);
        AtyMain main = follow(welcome.setup().get(), AtyMain.class);
        assertTrue(waitUntil(() -> ATradeApp.wareMarketMapList.size() == st.wares.size(), 20000));
        return main;
    }

    /** The screen the program started from `from`, opened as Android would. */
    private <T extends Activity> T follow(Activity from, Class<T> cls) {
        ActivityController<T> screen = Robolectric.buildActivity(cls, next(from, cls, 20000));
        opened.add(screen);
        return screen.setup().get();
    }

    /** The list row that shows this text. */
    private static View row(ListView list, String text) {
        assertTrue(texts(list).toString(), waitUntil(() -> texts(list).contains(text), 10000));
        for (int i = 0; i < list.getChildCount(); i++) {
            if (texts(list.getChildAt(i)).contains(text)) return list.getChildAt(i);
        }
        throw new AssertionError("no row " + text);
    }

    /** Taps the view showing this text, or the nearest parent that listens for taps. */
    private static void tap(View root, String text) {
        View v = withText(root, text);
        assertNotNull(text, v);
        while (!v.hasOnClickListeners()) v = (View) v.getParent();
        v.performClick();
    }

    /** The showing dialog with this title. */
    private static Dialog dialog(String title) {
        assertTrue(waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains(title), 10000));
        return ShadowDialog.getLatestDialog();
    }

    private static void toast(String text) {
        assertTrue(String.valueOf(ShadowToast.getTextOfLatestToast()),
                waitUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()), 15000));
    }

    private Map<String, String> lastOrder() {
        synchronized (st) {
            return me.orders.isEmpty() ? null : me.orders.get(me.orders.size() - 1);
        }
    }

    private Map<String, String> listing(String ware) {
        synchronized (st) {
            for (Map<String, String> l : st.listings) if (ware.equals(l.get("WAREID")) && !l.get("ZCTYPE").isEmpty()) return l;
        }
        throw new AssertionError("no listing of " + ware);
    }

    // ---- job 1: the market socket -------------------------------------------------------------

    @Test
    public void socketLoadsTheTablesAndATradeMovesEveryOpenList() throws Exception {
        AtyMain main = start();
        assertEquals("09:00-11:30,13:30-15:00,21:00-23:30", ATradeApp.bidTradeTimesInfoMap.get("01"));
        assertEquals("01GZ01", ATradeApp.wareInfoKeyWareIdList.get("GZ01"));
        assertEquals("1", ATradeApp.wareIdInfoMapList.get("GZ01").get("KEY"));
        assertEquals(String.valueOf(st.wares.get("GZ01").days.size()), String.valueOf(ATradeApp.bidWidTradeIndexMap.get("01GZ01")));
        assertTrue(ATradeApp.bidTradeDateInfoMap.get("03").toString().endsWith(State.tradeDate()));
        State.Ware gz = st.wares.get("GZ01"), pe = st.wares.get("PE01");
        assertEquals(gz.price(gz.last), ATradeApp.wareMarketMapList.get("1").get("NEWPRICE"));

        main.findViewById(R.id.ibtn_zq).performClick();
        AtyBdMarket bd = follow(main, AtyBdMarket.class);
        main.findViewById(R.id.rl_zjgp).performClick();
        AtyZJGpMarket zj = follow(main, AtyZJGpMarket.class);
        double gzPrice = Math.floor(gz.last * 10) / 10 + 0.13, pePrice = Math.floor(pe.last) + 1.7;
        st.deal(gz, gzPrice, 2, "B", 0);
        st.deal(pe, pePrice, 1, "S", 0);
        row(bd.findViewById(R.id.lv_content), gz.price(gzPrice));
        row(zj.findViewById(R.id.lv_content), pe.price(pePrice));
        assertEquals(gz.price(gzPrice), ATradeApp.wareMarketMapList.get("1").get("NEWPRICE"));
        // the server closes the connection: the app connects again and the quotes come back
        backEnd().dropMarketConnections();
        double after = gzPrice + 0.2;
        st.deal(gz, after, 1, "S", 0);
        row(bd.findViewById(R.id.lv_content), gz.price(after));
    }

    // ---- job 2: 预售挂牌 and 指价挂牌 ------------------------------------------------------------

    /** A row's 买入 (ll_mr) or 卖出 (ll_mc) after tapping it open; the order dialog it shows. */
    private static Dialog orderDialog(ListView list, String ware, int button, String title) {
        row(list, ware).findViewById(R.id.ll_top).performClick();
        assertTrue(waitUntil(() -> row(list, ware).findViewById(R.id.ll_bottom).getVisibility() == View.VISIBLE, 5000));
        row(list, ware).findViewById(button).performClick();
        return dialog(title);
    }

    @Test
    public void bdListBuysAtMarketPriceAndMyOrdersShowsIt() {
        AtyBdMarket bd = market(R.id.ibtn_zq, AtyBdMarket.class);
        ListView list = bd.findViewById(R.id.lv_content);
        row(list, "WC01");
        assertFalse(texts(list).contains("PE01"));
        Dialog buy = orderDialog(list, "GZ01", R.id.ll_mr, "买入摘牌");
        ((CheckBox) buy.findViewById(R.id.cb_tips)).setChecked(true);
        ((EditText) buy.findViewById(R.id.edt_buy_count)).setText("2");
        double ask = st.ask(st.wares.get("GZ01"), 1);
        buy.findViewById(R.id.btn_submit).performClick();
        toast("委托下单成功");
        Map<String, String> order = lastOrder();
        assertEquals("GZ01 B 2 C A " + st.wares.get("GZ01").price(ask), order.get("WARE_ID") + " " + order.get("BS") + " " + order.get("NUM")
                + " " + order.get("STATUS") + " " + order.get("ZCTYPE") + " " + order.get("PRICE"));
        AtyMyOrder orders = follow(bd, AtyMyOrder.class);
        assertTrue(waitUntil(() -> texts(orders.getWindow().getDecorView()).contains("GZ01赣南脐橙"), 15000));
    }

    @Test
    public void zjgpListRestsALimitSellOrder() {
        AtyZJGpMarket zj = market(R.id.rl_zjgp, AtyZJGpMarket.class);
        ListView list = zj.findViewById(R.id.lv_content);
        Dialog sell = orderDialog(list, "PE01", R.id.ll_mc, "卖出摘牌");
        ((CheckBox) sell.findViewById(R.id.cb_tips)).setChecked(true);
        sell.findViewById(R.id.cb_zhijia_price).performClick();
        State.Ware pe = st.wares.get("PE01");
        String limit = pe.price(pe.last + 2 * pe.tick());
        ((EditText) sell.findViewById(R.id.edt_buy_price)).setText(limit);
        ((EditText) sell.findViewById(R.id.edt_buy_count)).setText("1");
        sell.findViewById(R.id.btn_submit).performClick();
        toast("委托下单成功");
        Map<String, String> order = lastOrder();
        assertEquals("PE01 S 1 A F " + limit, order.get("WARE_ID") + " " + order.get("BS") + " " + order.get("NUM")
                + " " + order.get("STATUS") + " " + order.get("ZCTYPE") + " " + order.get("PRICE"));
        next(zj, AtyMyOrder.class, 20000);
    }

    @Test
    public void aNewOrderDialogStartsAtMarketPriceAndFollowsTheQuote() {
        AtyZJGpMarket zj = market(R.id.rl_zjgp, AtyZJGpMarket.class);
        ListView list = zj.findViewById(R.id.lv_content);
        // a first dialog switched to 指价, then closed
        Dialog first = orderDialog(list, "PE01", R.id.ll_mr, "买入摘牌");
        first.findViewById(R.id.cb_zhijia_price).performClick();
        first.findViewById(R.id.iv_quit).performClick();
        // the next one shows 市价: its price follows the pushed quote
        row(list, "PE01").findViewById(R.id.ll_mr).performClick();
        Dialog buy = dialog("买入摘牌");
        assertTrue(((CheckBox) buy.findViewById(R.id.cb_auto_price)).isChecked());
        State.Ware pe = st.wares.get("PE01");
        st.deal(pe, Math.floor(pe.last) + 2.3, 1, "S", 0);
        String now = pe.price(pe.last); // a resting order the deal reaches trades last, at its own price
        TextView quote = buy.findViewById(R.id.tv_goods_price);
        assertTrue(waitUntil(() -> now.equals(quote.getText().toString()), 10000));
        assertEquals(now, ((EditText) buy.findViewById(R.id.edt_buy_price)).getText().toString());
    }

    @Test
    public void orderDialogRefusesWithoutTheRulesOrTheMoney() {
        AtyBdMarket bd = market(R.id.ibtn_zq, AtyBdMarket.class);
        Dialog buy = orderDialog(bd.findViewById(R.id.lv_content), "WC01", R.id.ll_mr, "买入摘牌");
        Map<String, String> before = lastOrder();
        ((EditText) buy.findViewById(R.id.edt_buy_count)).setText("1");
        buy.findViewById(R.id.btn_submit).performClick();
        toast(" 请仔细阅读《交易规则》、《风险率》、《风险揭示书》后，并勾选。");
        ((CheckBox) buy.findViewById(R.id.cb_tips)).setChecked(true);
        ((EditText) buy.findViewById(R.id.edt_buy_count)).setText("900000");
        buy.findViewById(R.id.btn_submit).performClick();
        toast("可用资金不足");
        assertTrue(buy.isShowing());
        assertEquals(before, lastOrder());
    }

    @Test
    public void listButtonsOpenMyOrdersTabsAndTheRulesLinksOpenTheRulesPage() {
        AtyBdMarket bd = market(R.id.ibtn_zq, AtyBdMarket.class);
        int[][] tabs = {{R.id.btn_wddd, 0}, {R.id.btn_cd, 1}, {R.id.btn_cx, 3}};
        for (int[] tab : tabs) {
            bd.findViewById(tab[0]).performClick();
            assertEquals(tab[1], next(bd, AtyMyOrder.class, 20000).getIntExtra("current", -1));
        }
        Dialog buy = orderDialog(bd.findViewById(R.id.lv_content), "GZ01", R.id.ll_mr, "买入摘牌");
        TextView tips = buy.findViewById(R.id.tv_buy_tips);
        ClickableSpan[] links = ((Spanned) tips.getText()).getSpans(0, tips.getText().length(), ClickableSpan.class);
        assertEquals(3, links.length);
        links[0].onClick(tips);
        Intent rules = next(bd, AtyMall.class, 20000);
        assertEquals(ATradeApp.FILE_SERVER + "/file/2009/Trading.html", rules.getStringExtra("url"));
        assertTrue(ATradeApp.FILE_SERVER.contains("127.0.0.1"));
    }

    // ---- job 3: 现货挂牌 and 选价挂牌 listings ------------------------------------------------------

    /** Takes lots of the listing through the dialog that `button` opens on `screen`; the remainder drops. */
    private void take(View button, String ware, int lots) {
        Map<String, String> l = listing(ware);
        long odd = Long.parseLong(l.get("ODDNUM"));
        button.performClick();
        Dialog d = dialog("购买");
        ((EditText) d.findViewById(R.id.edt_buy_count)).setText(String.valueOf(lots));
        d.findViewById(R.id.btn_submit).performClick();
        toast("委托下单成功");
        assertEquals(String.valueOf(odd - lots), listing(ware).get("ODDNUM"));
    }

    /** Taps the row of a listing; the details screen it opens. */
    private <T extends Activity> T details(Activity market, ListView list, String rptNo, Class<T> cls) {
        View r = row(list, "挂牌号:" + rptNo);
        int index = list.indexOfChild(r);
        list.performItemClick(r, list.getFirstVisiblePosition() + index, list.getItemIdAtPosition(index));
        T details = follow(market, cls);
        assertTrue(texts(details.getWindow().getDecorView()).contains(rptNo));
        return details;
    }

    @Test
    public void gpListingsAreTakenFromTheListAndTheDetails() {
        AtyGpMarket gp = market(R.id.ibtn_gp, AtyGpMarket.class);
        ListView list = gp.findViewById(R.id.lv_content);
        Map<String, String> l = listing("MZ01");
        String rpt = l.get("RPTNO");
        assertFalse(texts(list).contains("挂牌号:" + listing("GZ01").get("RPTNO")));
        take(row(list, "剩余:" + l.get("ODDNUM")).findViewById(R.id.tv_mm), "MZ01", 3);
        assertEquals("B", lastFill().get("BS"));
        row(list, "剩余:" + l.get("ODDNUM"));
        AtyGpDetails details = details(gp, list, rpt, AtyGpDetails.class);
        assertEquals("购买", ((TextView) details.findViewById(R.id.tv_mm)).getText().toString());
        take(details.findViewById(R.id.tv_mm), "MZ01", 2);
        assertEquals(l.get("PRICE"), lastFill().get("PRICE"));
    }

    /** A market screen, opened from the home screen by its button. */
    private <T extends Activity> T market(int button, Class<T> screen) {
        AtyMain main = start();
        main.findViewById(button).performClick();
        return follow(main, screen);
    }

    /** A 选价挂牌 listing's price: its offset on the ware's latest price. */
    private static String xjPrice(Map<String, String> l, State.Ware w) {
        return String.format("%.2f", Double.parseDouble(l.get("PRICE")) + w.last);
    }

    /** In a German locale the details' order dialog still shows, and sends as PRICE, the price with a point. */
    @Test
    public void xjDetailsSendThePriceWithAPointInAGermanLocale() {
        java.util.Locale before = java.util.Locale.getDefault();
        java.util.Locale.setDefault(java.util.Locale.GERMANY);
        try {
            AtyXjMarket xj = market(R.id.ibtn_xj, AtyXjMarket.class);
            AtyXjDetails details = details(xj, xj.findViewById(R.id.lv_content), listing("GZ01").get("RPTNO"), AtyXjDetails.class);
            details.findViewById(R.id.tv_mm).performClick();
            Dialog d = dialog("购买");
            String sent = ((TextView) d.findViewById(R.id.tv_price)).getText().toString(); // the order's PRICE
            ((EditText) d.findViewById(R.id.edt_buy_count)).setText("1");
            d.findViewById(R.id.btn_submit).performClick();
            toast("委托下单成功");
            assertEquals(lastFill().get("PRICE"), sent); // the stand-in takes at the listing's price, whatever PRICE says
        } finally {
            java.util.Locale.setDefault(before);
        }
    }

    @Test
    public void xjListingsArePricedFromTheLatestQuoteAndTaken() {
        AtyXjMarket xj = market(R.id.ibtn_xj, AtyXjMarket.class);
        ListView list = xj.findViewById(R.id.lv_content);
        Map<String, String> l = listing("GZ01");
        State.Ware gz = st.wares.get("GZ01");
        String price = xjPrice(l, gz);
        View r = row(list, price);
        assertTrue(texts(r).contains("挂牌号:" + l.get("RPTNO")));
        take(r.findViewById(R.id.tv_mm), "GZ01", 2);
        assertEquals(price, lastFill().get("PRICE"));
        // the take was a deal at that price: the quote moved, and the listing's price with it
        String moved = xjPrice(l, gz);
        AtyXjDetails details = details(xj, list, l.get("RPTNO"), AtyXjDetails.class);
        assertTrue(waitUntil(() -> texts(details.getWindow().getDecorView()).contains(moved), 10000));
        // the market moves as the trader confirms, before the dialog hears of it: the take is at the listing's price then
        details.findViewById(R.id.tv_mm).performClick();
        Dialog d = dialog("购买");
        ((EditText) d.findViewById(R.id.edt_buy_count)).setText("1");
        st.deal(gz, gz.last + 0.5, 1, "B", 0);
        String now = xjPrice(l, gz);
        d.findViewById(R.id.btn_submit).performClick();
        toast("委托下单成功");
        xj.findViewById(R.id.tv_cjcx).performClick();
        AtyXjMyOrder deals = follow(xj, AtyXjMyOrder.class);
        assertTrue(waitUntil(() -> texts(deals.getWindow().getDecorView()).contains(now), 10000));
    }

    /** A closed 选价挂牌 detail screen hears no more quotes: its price stays as it was. */
    @Test
    public void aClosedXjDetailScreenHearsNoMoreQuotes() {
        AtyXjMarket xj = market(R.id.ibtn_xj, AtyXjMarket.class);
        ListView list = xj.findViewById(R.id.lv_content);
        Map<String, String> l = listing("GZ01");
        State.Ware gz = st.wares.get("GZ01");
        AtyXjDetails details = details(xj, list, l.get("RPTNO"), AtyXjDetails.class);
        String shown = ((TextView) details.findViewById(R.id.tv_price)).getText().toString();
        opened.remove(opened.size() - 1).pause().stop().destroy();
        st.deal(gz, gz.last + 0.5, 1, "B", 0);
        row(list, xjPrice(l, gz)); // the market screen heard it
        assertEquals(shown, ((TextView) details.findViewById(R.id.tv_price)).getText().toString());
    }

    private Map<String, String> lastFill() {
        synchronized (st) {
            return me.fills.get(me.fills.size() - 1);
        }
    }

    // ---- job 4: the order screen ----------------------------------------------------------------

    /** The 行情 button of a 预售挂牌 row: the order screen of that ware. */
    private AtyPlaceOrder orderScreen(String ware) {
        AtyMain main = start();
        main.findViewById(R.id.ibtn_zq).performClick();
        if (savedToken.isEmpty()) { // logged out, 预售挂牌 asks for the login first
            logIn(next(main, LoginActivity.class, 20000));
            main.findViewById(R.id.ibtn_zq).performClick();
        }
        AtyBdMarket bd = follow(main, AtyBdMarket.class);
        ListView list = bd.findViewById(R.id.lv_content);
        row(list, ware).findViewById(R.id.ll_top).performClick();
        assertTrue(waitUntil(() -> row(list, ware).findViewById(R.id.ll_bottom).getVisibility() == View.VISIBLE, 5000));
        row(list, ware).findViewById(R.id.ll_hq).performClick();
        return follow(bd, AtyPlaceOrder.class);
    }

    private static String shown(Activity screen) {
        return texts(screen.getWindow().getDecorView()).toString();
    }

    /** Picks the first spec of the order dialog and submits one lot; the toast says it stands. */
    private void submitOneLot(Dialog d) {
        d.findViewById(R.id.rb_min_sell).performClick();
        ((EditText) d.findViewById(R.id.edt_buy_count)).setText("1");
        d.findViewById(R.id.btn_submit).performClick();
        toast("委托下单成功");
    }

    /** The rows of the five-level book as NAME=PRICE, prices as the socket sent them to two decimals. */
    private static List<String> book(Activity po) {
        List<String> rows = new ArrayList<>();
        for (int id : new int[]{R.id.listViewSFiveSpeed, R.id.listViewBFiveSpeed}) {
            android.widget.Adapter a = ((ListView) po.findViewById(id)).getAdapter();
            for (int i = 0; i < a.getCount(); i++) {
                Map<?, ?> m = (Map<?, ?>) a.getItem(i);
                if (m.get("PRICE") != null) rows.add(m.get("NAME") + "=" + String.format("%.2f", Double.parseDouble(m.get("PRICE").toString())));
            }
        }
        return rows;
    }

    /** The history days a K chart shows, each with its number of bars (bar dates are yyyyMMddHHmm); today's left out. */
    private static Map<String, Integer> historyDays(KChartAdapter bars) {
        Map<String, Integer> days = new java.util.HashMap<>();
        for (Object k : bars.getDatas()) days.merge(((KLineEntity) k).Date.substring(0, 8), 1, Integer::sum);
        days.remove(State.tradeDate());
        return days;
    }

    /** The date (yyyyMMdd) of a ware's history day, k days back. */
    private static String day(State.Ware w, int k) {
        return java.time.LocalDateTime.ofEpochSecond((long) w.days.get(w.days.size() - k)[0], 0, java.time.ZoneOffset.UTC)
                .format(java.time.format.DateTimeFormatter.BASIC_ISO_DATE);
    }

    /** A finger drags a chart rightwards, past its oldest bar. */
    private static void dragToOldest(View chart) {
        long t = android.os.SystemClock.uptimeMillis();
        float y = chart.getHeight() / 2f;
        chart.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, y, 0));
        for (int i = 1; i <= 40; i++) chart.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * i, MotionEvent.ACTION_MOVE, 10 + 300 * i, y, 0));
        chart.dispatchTouchEvent(MotionEvent.obtain(t, t + 500, MotionEvent.ACTION_UP, 10 + 300 * 40, y, 0));
    }

    /** Draws a chart as the screen shows it. */
    private static void draw(View chart) {
        assertTrue(waitUntil(() -> chart.isShown() && chart.getWidth() > 0, 5000));
        chart.draw(new Canvas(Bitmap.createBitmap(chart.getWidth(), chart.getHeight(), Bitmap.Config.ARGB_8888)));
    }

    @Test
    public void orderScreenShowsTheLiveQuoteAndChartsAndBuys() {
        me.tickets.add(Map.of("TICKETID", "T0009", "MONEY", "5", "TYPE", "A")); // a coupon given to this trader alone
        AtyPlaceOrder po = orderScreen("GZ01");
        View screen = po.getWindow().getDecorView();
        State.Ware gz = st.wares.get("GZ01");
        assertTrue(shown(po), texts(screen).containsAll(List.of("赣南脐橙", "分时", "日K")));
        double moved = Math.floor(gz.last) + 0.7;
        st.deal(gz, moved, 1, "B", 0);
        // the header shows the pushed price with one decimal
        assertTrue(shown(po), waitUntil(() -> texts(screen).contains(gz.price(moved).substring(0, 4)), 10000));
        // the five-level book: bids below and asks above the latest price
        String bid1 = gz.price(st.bid(gz, 1)), ask1 = gz.price(st.ask(gz, 1));
        assertTrue(waitUntil(() -> book(po).containsAll(List.of("买1=" + bid1, "卖1=" + ask1)), 10000));
        MinuteChartAdapter minutes = ReflectionHelpers.getField(po, "adapter");
        assertTrue(waitUntil(() -> minutes.getCount() > 0, 10000));
        // the time-share places every point inside the announced sessions, whatever the hour ("time error" if not)
        draw(po.findViewById(R.id.minuteChartView));
        // shown again it has the deal; its 均价 line, the day's money over its lots as the app reckons it, lies within the day's range
        tap(screen, "分时");
        assertTrue(waitUntil(() -> minutes.getCount() > 0 && ((MinuteLineEntity) minutes.getItem(minutes.getCount() - 1)).price == (float) moved, 10000));
        MinuteLineEntity last = (MinuteLineEntity) minutes.getItem(minutes.getCount() - 1);
        assertTrue(last.low + " <= " + last.avg + " <= " + last.heigh, last.low <= last.avg && last.avg <= last.heigh);
        KChartAdapter bars = ReflectionHelpers.getField(po, "mAdapter");
        tap(screen, "日K");
        // the history days once each (pages that bring no older days add nothing), then today's bar
        assertTrue(waitUntil(() -> bars.getDatas().size() == gz.days.size() + 1, 10000));
        waitUntil(() -> false, 1500);
        assertEquals(gz.days.size() + 1, bars.getDatas().size());
        assertEquals(gz.days.get(0)[4], ((KLineEntity) bars.getDatas().get(0)).Close, 0.001);
        // today's 1-minute bars are few, so the screen pages back (31F1), one page a reply, until a screenful:
        // the last history day, each of its 390 minutes once (09:00-11:30,13:30-15:00,21:00-23:30), then today's
        tap(screen, "1分");
        String d1 = day(gz, 1), d2 = day(gz, 2);
        assertTrue(waitUntil(() -> historyDays(bars).containsKey(d1), 20000));
        waitUntil(() -> false, 1500);
        assertEquals(Map.of(d1, 390), historyDays(bars));
        assertTrue(((KLineEntity) bars.getDatas().get(bars.getDatas().size() - 1)).Date.startsWith(State.tradeDate()));
        draw(po.findViewById(R.id.kchart_view));
        // dragging the chart to its oldest bar loads the page before it: the day before, once
        dragToOldest(po.findViewById(R.id.kchart_view));
        assertTrue(waitUntil(() -> historyDays(bars).containsKey(d2), 10000));
        waitUntil(() -> false, 1500);
        assertEquals(Map.of(d2, 390, d1, 390), historyDays(bars));
        // a load that ends at once (nothing older) leaves the chart draggable
        CandlestickChartView kchart = po.findViewById(R.id.kchart_view);
        kchart.setRefreshListener(CandlestickChartView::refreshComplete);
        dragToOldest(kchart);
        assertTrue(kchart.isScrollEnable());

        // the trader's own coupons (BD2133) that the order may use: only those of TYPE A
        List<Map<String, String>> coupons = ReflectionHelpers.getField(po, "mListMarkets");
        assertTrue(waitUntil(() -> coupons.size() == 2, 10000));
        assertEquals("T0001 T0009", coupons.get(0).get("TICKETID") + " " + coupons.get(1).get("TICKETID"));
        po.findViewById(R.id.btn_buy).performClick();
        Dialog buy = dialog("买入摘牌");
        buy.findViewById(R.id.btn_submit).performClick();
        toast("请选择规格");
        submitOneLot(buy);
        Map<String, String> order = lastOrder();
        assertEquals("GZ01 B 1 C", order.get("WARE_ID") + " " + order.get("BS") + " " + order.get("NUM") + " " + order.get("STATUS"));
        next(po, AtyMyOrder.class, 20000);
    }

    @Test
    public void orderScreenSellsAfterTheAgreementIsSigned() {
        AtyPlaceOrder po = orderScreen("WC01");
        po.findViewById(R.id.btn_sale).performClick();
        Intent agreement = next(po, AtyAgreement.class, 20000);
        assertEquals(ATradeApp.FILE_SERVER + "/file/txt/F10/K02/K02.HTML", agreement.getStringExtra("url"));
        ActivityController<AtyAgreement> signing = Robolectric.buildActivity(AtyAgreement.class, agreement);
        opened.add(signing);
        AtyAgreement sign = signing.setup().get();
        ((CheckBox) sign.findViewById(R.id.cb_agree)).setChecked(true);
        sign.findViewById(R.id.btn_accept).performClick();
        assertTrue(waitUntil(() -> me.signedWares.contains("WC01"), 10000));
        waitUntil(() -> false, 1100);
        po.findViewById(R.id.btn_sale).performClick();
        submitOneLot(dialog("卖出摘牌"));
        Map<String, String> order = lastOrder();
        assertEquals("WC01 S 1", order.get("WARE_ID") + " " + order.get("BS") + " " + order.get("NUM"));
    }

    @Test
    public void orderScreenSwitchesWareRechargesAndOpensMyOrders() {
        savedToken = ""; // the first login is made on the market path
        AtyPlaceOrder po = orderScreen("GZ01");
        tap(po.getWindow().getDecorView(), "粮油");
        State.Ware wc = st.wares.get("WC01");
        assertTrue(shown(po), waitUntil(() -> texts(po.getWindow().getDecorView()).containsAll(List.of("五常大米", wc.price(wc.last))), 10000));
        po.findViewById(R.id.tv_rechange).performClick();
        Intent recharge = next(po, ActMyOrderRechange.class, 20000);
        assertEquals(me.id(), recharge.getStringExtra("bfirmid"));
        // its 转账记录 tab, loaded beside the 出金 tab, lists the trader's transfers once shown
        me.transfers.add(Map.of("TRANS_NO", "T9101", "TRANS_TIME", "2026-01-01 10:00:00", "TRANS_TYPE", "1", "AMOUNT", "321.00", "STATUS", "0"));
        ActivityController<ActMyOrderRechange> funds = Robolectric.buildActivity(ActMyOrderRechange.class, recharge);
        opened.add(funds);
        View records = funds.setup().get().getWindow().getDecorView();
        java.util.function.BooleanSupplier loaded = () -> records.findViewById(R.id.trade_funds_today_detail_progressbar) != null
                && records.findViewById(R.id.trade_funds_today_detail_progressbar).getVisibility() == View.GONE;
        // 入金 and 出金 move the trader's money, 出金 on his sub-account (ZB0103)
        double before = me.balance;
        moveMoney(records, R.id.trade_funds_pay_edit_changemoney, R.id.trade_funds_pay_edit_pwd, R.id.trade_funds_pay_btn_submit, "资金申请已成功发出，等待审核");
        assertEquals(before + 0.29, me.balance, 1e-9);
        tap(records, "出金");
        assertTrue(waitUntil(loaded, 10000));
        assertTrue(texts(records).toString(), texts(records).contains("交易账户"));
        TextView withdrawable = records.findViewById(R.id.trade_funds_gain_edit_compoutmoney);
        assertTrue(waitUntil(() -> withdrawable.getText().length() > 0, 10000));
        moveMoney(records, R.id.trade_funds_gain_edit_changemoney, R.id.trade_funds_gain_edit_pwd, R.id.trade_funds_gain_btn_submit, "出金申请已成功发出");
        assertEquals(before, me.balance, 1e-9);
        tap(records, "转账记录");
        assertTrue(waitUntil(loaded, 10000));
        assertTrue(texts(records).toString(), texts(records).contains("321.00"));
        po.findViewById(R.id.tv_my_order).performClick();
        next(po, AtyMyOrder.class, 20000);
    }

    /** Types 0.29 and the funds password on a funds tab, submits, confirms; the dialog says it went. */
    private static void moveMoney(View tab, int amount, int password, int submit, String done) {
        ((EditText) tab.findViewById(amount)).setText("0.29");
        ((EditText) tab.findViewById(password)).setText(standin.StandIn.FUNDS_PASSWORD);
        tab.findViewById(submit).performClick();
        withText(dialog("确定").getWindow().getDecorView(), "确定").performClick();
        dialog(done);
    }

    @Test
    public void theOrderScreenUnlocksWhenTheMarketReopens() {
        AtyPlaceOrder po = orderScreen("GZ01");
        TextView buyButton = po.findViewById(R.id.btn_buy), sellButton = po.findViewById(R.id.btn_sale);
        State.Ware gz = st.wares.get("GZ01");
        // the market closes, then opens again: each time the next quote sets the buttons
        st.tradeState("JQ", "1");
        try {
            assertTrue(waitUntil(() -> "1".equals(ATradeApp.mStrTradeStateMap.get("JQ")), 10000));
            st.deal(gz, gz.last + 0.1, 1, "B", 0);
            assertTrue(waitUntil(() -> !buyButton.isEnabled() && "休市".equals(sellButton.getText().toString()), 10000));
        } finally {
            st.tradeState("JQ", "2");
        }
        assertTrue(waitUntil(() -> "2".equals(ATradeApp.mStrTradeStateMap.get("JQ")), 10000));
        st.deal(gz, gz.last + 0.1, 1, "B", 0);
        waitUntil(() -> buyButton.isEnabled(), 10000);
        assertEquals("买入摘牌 true 卖出摘牌 true", buyButton.getText() + " " + buyButton.isEnabled() + " " + sellButton.getText() + " " + sellButton.isEnabled());
    }

    @Test
    public void closedMarketIsRefusedByTheBackEndAndLocksTheOrderScreen() {
        AtyBdMarket bd = market(R.id.ibtn_zq, AtyBdMarket.class);
        ListView list = bd.findViewById(R.id.lv_content);
        st.tradeState("JQ", "1");
        try {
            assertTrue(waitUntil(() -> "1".equals(ATradeApp.mStrTradeStateMap.get("JQ")), 10000));
            Dialog buy = orderDialog(list, "GZ01", R.id.ll_mr, "买入摘牌");
            ((CheckBox) buy.findViewById(R.id.cb_tips)).setChecked(true);
            ((EditText) buy.findViewById(R.id.edt_buy_count)).setText("1");
            buy.findViewById(R.id.btn_submit).performClick();
            toast("当前非交易时间");
            buy.dismiss();
            row(list, "GZ01").findViewById(R.id.ll_hq).performClick();
            AtyPlaceOrder po = follow(bd, AtyPlaceOrder.class);
            TextView buyButton = po.findViewById(R.id.btn_buy), sellButton = po.findViewById(R.id.btn_sale);
            assertEquals("休市 false 休市 false", buyButton.getText() + " " + buyButton.isEnabled() + " " + sellButton.getText() + " " + sellButton.isEnabled());
        } finally {
            st.tradeState("JQ", "2");
        }
    }
}

/*
 * Robolectric tests that drive the trading app from its welcome screen, through a saved login,
 * into the main screen and on to the order, delivery, listing and quota screens. Meanwhile the
 * test changes the shared back-end State directly to open positions, post deals and add listings.
 * Before each job the account's holds, orders and balance are reset and trading is reopened under
 * the State's lock, and after each job every shown dialog is dismissed. Helpers find views by id
 * and trimmed text, wait with timeouts for list rows, toasts and dialogs, and turn the Intent a
 * screen starts into a built activity. Each job checks both what the screens show and what the
 * State holds afterwards.
 */
package com.quarilia.mit_atrade;

import android.app.Activity;
import android.app.Application;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.quarilia.mit_atrade.commons.socket.service.BackGoService;
import com.quarilia.mit_atrade.commons.util.preferences.UtilPreferences;
import com.quarilia.mit_atrade.trademarket.activity.AtyApplyForDelivery;
import com.quarilia.mit_atrade.trademarket.activity.AtyMyOrder;
import com.quarilia.mit_atrade.trademarket.activity.AtyRevokedHistory;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import standin.State;
import standin.StandIn;

import static com.quarilia.mit_atrade.AppTesting.backEnd;
import static com.quarilia.mit_atrade.AppTesting.texts;
import static com.quarilia.mit_atrade.AppTesting.next;
import static com.quarilia.mit_atrade.AppTesting.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** My orders, revokes, deliveries and listings, from the program's start with a saved login. */
@RunWith(RobolectricTestRunner.class)
public class OrderJobsTest {
    /**
     * The application the preferences are written to and whose shadow hands out bound services and
     * popup windows.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The back end's state shared with its serving threads; every read or change of lists here is
     * done under `synchronized (st)`.
     */
    private final State st = backEnd().state();
    /**
     * The trader the saved login belongs to; its holds, orders, fills, stocks and balance are what
     * the screens list.
     */
    private final State.Account me = st.byLogin(StandIn.ACCOUNT);
    /**
     * The ware most jobs trade: positions are opened on it and its deals move the prices the rows
     * show.
     */
    private final State.Ware orange = st.wares.get("GZ01");

    /** The trader starts each job with no positions or orders of earlier jobs, and trading open. */
    @Before
    public void clean() {
        // Locked because the back end's threads may still be answering the previous job's screens
        // while these lists are cleared.
        synchronized (st) {
            me.holds.clear();
            me.orders.clear();
            // A fixed balance, so margin and delivery sums do not depend on what earlier jobs
            // spent.
            me.balance = 100000;
            st.tradeState("JQ", "2");
            // One deal at `orange.set` gives every job the same starting deal price for the ware.
            st.deal(orange, orange.set, 1, "B", 0);
        }
    }

    // ---- the way there ----------------------------------------------------------------------

    /** A job's dialogs close with it: its screens stay behind and still hear the next job's pushes. */
    @After
    public void close() {
        // Screens of earlier jobs stay alive, so an open dialog would otherwise still be the
        // "latest" one that `dialog()` and `settle()` look at.
        for (Dialog d : ShadowDialog.getShownDialogs()) d.dismiss();
    }

    /** AtyWelcome with the saved login of an earlier session and the market socket, into AtyMain. */
    private AtyMain start() {
        // The token is set on the account and in the preferences alike, so the welcome screen's
        // saved login is accepted by the back end.
        me.token = "orders-token";
        // With the privacy consent and its page already recorded, the welcome screen goes straight
        // on without asking again.
        UtilPreferences.putBoolean(app, "agree_privacy329", true);
        UtilPreferences.putString(app, "privacy_version", "privacy_329.html");
        UtilPreferences.putString(app, "token", "orders-token");
        // The saved user list holds only this trader's id, so the login resolves to `me`.
        UtilPreferences.putString(app, "user_list", me.id());
        // A real BackGoService is created and its binder registered, so the app's bindService for
        // it connects to this instance and the market socket runs in-process.
        BackGoService socket = Robolectric.buildService(BackGoService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, BackGoService.class), socket.onBind(new Intent()));
        // Welcome is set up fully (create, start, resume), then the AtyMain it starts is built the
        // same way.
        AtyMain main = follow(Robolectric.buildActivity(AtyWelcome.class).setup().get(), AtyMain.class);
        // Waits up to 20 s until the market list has at least one entry per ware in the State, so
        // quotes are in before any screen is opened.
        assertTrue(waitUntil(() -> ATradeApp.wareMarketMapList.size() >= st.wares.size(), 20000));
        return main;
    }

    /** The screen the program started from `from`, opened as Android would. */
    private static <T extends Activity> T follow(Activity from, Class<T> cls) {
        // `next` yields the Intent that `from` started for `cls` within 30 s; building from that
        // Intent keeps its extras, as a real launch would.
        return Robolectric.buildActivity(cls, next(from, cls, 30000)).setup().get();
    }

    /** A tab of AtyMain ("首页", "我的"), then one of its rows or buttons. */
    private static <T extends Activity> T fromMain(AtyMain main, String tab, int button, Class<T> cls) {
        ((View) find(main.findViewById(R.id.easy_bars), 0, tab).getParent()).performClick();
        // The tab's label is found by text and its parent is clicked, since the parent holds the
        // click handler; the row or button is then clicked on the tab's page.
        click(main.findViewById(button));
        return follow(main, cls);
    }

    /**
     * Each call goes through `start()` again, so the login and socket setup run anew per job.
     */
    private AtyMyOrder myOrders() {
        return fromMain(start(), "我的", R.id.ll_my_order, AtyMyOrder.class);
    }

    /** The first TextView under root with this id (0: any) and text, shown or not. */
    private static TextView find(View root, int id, String text) {
        // Matches on trimmed text, so labels padded with spaces still match; `id == 0` accepts a
        // view with any id.
        if (root instanceof TextView && (id == 0 || root.getId() == id) && text.equals(((TextView) root).getText().toString().trim()))
            return (TextView) root;
        // Depth-first, children in order, so the first match in layout order wins; hidden views
        // are searched too.
        if (root instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView v = find(((ViewGroup) root).getChildAt(i), id, text);
                if (v != null) return v;
            }
        // Null means no match anywhere under root; the jobs use that to prove a row has left a
        // list.
        return null;
    }

    /** The list row that shows text in the view with this id, once the list has it. */
    private static View row(Activity a, int id, String text) {
        // Waits up to 15 s for the text to appear, failing with the text as the message, then
        // finds it again for the result.
        assertTrue(text, waitUntil(() -> find(a.getWindow().getDecorView(), id, text) != null, 15000));
        // The search runs from the decor view, so dialogs in their own windows are not included.
        View v = find(a.getWindow().getDecorView(), id, text);
        while (!(v.getParent() instanceof ListView)) v = (View) v.getParent();
        // Climbing until the parent is a ListView returns the whole row item, so other views of
        // that row can be found by id.
        return v;
    }

    /**
     * The screen's title bar; tabbed screens change it as the tab changes.
     */
    private static String title(Activity a) {
        return ((TextView) a.findViewById(R.id.trade_tv_title)).getText().toString();
    }

    /**
     * The text of a view in a row, for comparing against what the State holds.
     */
    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** A tap, then what it posted (ButterKnife takes one tap a frame). */
    private static void click(View v) {
        // The assertion fails if the view has no click listener, which catches taps on the wrong
        // view.
        assertTrue(v.performClick());
        // Idling the main looper runs what the click posted, such as dialogs, toasts and started
        // screens.
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /**
     * Taps the indicator label whose trimmed text is the title.
     */
    private static void tab(Activity a, String title) {
        click(find(a.findViewById(R.id.indicator), 0, title));
    }

    /**
     * Reset first, so a toast left over from earlier cannot satisfy the wait.
     */
    private static String toastAfter(Runnable action) {
        ShadowToast.reset();
        action.run();
        // Up to 15 s, as the toast may come only after a back-end reply.
        assertTrue(waitUntil(() -> ShadowToast.getTextOfLatestToast() != null, 15000));
        // Trimmed, so the jobs compare the message text without surrounding spaces.
        return ShadowToast.getTextOfLatestToast().trim();
    }

    /**
     * The newest shown dialog, after waiting up to 10 s for it to be showing.
     */
    private static Dialog dialog() {
        assertTrue(waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing(), 10000));
        return ShadowDialog.getLatestDialog();
    }

    /**
     * One decimal, as the order rows show prices; for example 15.0 becomes "15.0".
     */
    private static String price(double p) {
        return String.format("%.1f", p);
    }

    /**
     * Read under the State's lock; null means the back end has removed the position.
     */
    private Map<String, String> hold(String holdNo) {
        synchronized (st) {
            // Positions are matched by their HOLDNO key.
            for (Map<String, String> h : me.holds) if (h.get("HOLDNO").equals(holdNo)) return h;
        }
        // Returned when no hold has that HOLDNO.
        return null;
    }

    /**
     * Opens a buy position on orange through the State and returns the newest hold, taken as the
     * one just opened.
     */
    private Map<String, String> buy(double lots) {
        // The fifth argument, 0, is the price passed to `st.open`; lots is the only value the jobs
        // vary.
        st.open(me, orange, "B", "A", 0, lots, null);
        synchronized (st) {
            // Read under the lock, as the back end's threads also change the holds list.
            return me.holds.get(me.holds.size() - 1);
        }
    }

    // ---- 1. positions ---------------------------------------------------------------------------

    @Test
    public void positionsShowTheLivePriceAndFloatingResultAndExpand() {
        // Three lots, so the floating result below multiplies the price move by 3.
        Map<String, String> h = buy(3);
        // The time of the newest deal, which the expanded row must show as its 成交时间.
        String dealt = st.deals.get(st.deals.size() - 1).get("TIME"); // the fill's deal among the market's deals (BD2135)
        // The order screen is opened after the position exists, so its first load already lists
        // it.
        AtyMyOrder orders = myOrders();
        assertEquals("我的订单", title(orders));
        // The row is found by its position number.
        View row = row(orders, R.id.tv_order_no, h.get("HOLDNO"));
        assertEquals("GZ01赣南脐橙", text(row, R.id.tv_name));
        assertEquals("3.0", text(row, R.id.tv_count));
        assertEquals("退订", text(row, R.id.btn_cancel));

        // The price the position was opened at, and a new price 0.5 above it.
        double bought = Double.parseDouble(h.get("PRICE")), now = bought + 0.5;
        // A deal at the new price makes the socket push a quote, which the open screen should
        // reflect.
        st.deal(orange, now, 1, "B", 0);
        // The row is found again on each poll rather than the earlier `row` view being reused.
        assertTrue(waitUntil(() -> price(now).equals(text(row(orders, R.id.tv_order_no, h.get("HOLDNO")), R.id.tv_new_price)), 15000));
        View moved = row(orders, R.id.tv_order_no, h.get("HOLDNO"));
        // Worked example: a 0.5 rise on 3 lots is 0.5 × 10 × 3 = 15, shown as "15.0".
        assertEquals(price((now - bought) * 10 * 3), text(moved, R.id.tv_new_balance));

        // The detail area starts collapsed; tapping "view more" shows it.
        View more = moved.findViewById(R.id.expandable);
        assertEquals(View.GONE, more.getVisibility());
        click(moved.findViewById(R.id.tv_view_more));
        assertEquals(View.VISIBLE, more.getVisibility());
        // This compares against the deal's time, not the phone's clock.
        assertEquals(dealt, text(moved, R.id.tv_order_time)); // 成交时间 on the market's clock, as its deal
    }

    /**
     * A one-lot position whose floating result is checked after trading is closed.
     */
    @Test
    public void outsideTradingHoursTheFloatingResultIsNotComputed() {
        // One lot is enough, since only the "--" placeholder is checked.
        Map<String, String> h = buy(1);
        AtyMyOrder orders = myOrders();
        // Trading is closed after the screen is open, so the change has to reach the screen while
        // it is showing.
        st.tradeState("JQ", "0");
        View row = row(orders, R.id.tv_order_no, h.get("HOLDNO"));
        // A new price 0.2 above the last deal sends a quote that would normally recompute the
        // result.
        st.deal(orange, orange.last + 0.2, 1, "B", 0);
        // With trading closed the result column shows "--" instead of a number.
        assertTrue(waitUntil(() -> "--".equals(text(row, R.id.tv_new_balance)), 15000));
    }

    // ---- 2. close a position, with the rule pages -------------------------------------------------

    @Test
    public void closingPartOfAPositionNeedsTheRiskConsentAndShrinksIt() {
        // Three lots, so closing two leaves one in the list.
        Map<String, String> h = buy(3);
        AtyMyOrder orders = myOrders();
        View row = row(orders, R.id.tv_order_no, h.get("HOLDNO"));
        // The row's close button (labelled 退订 for a buy) opens the close dialog.
        click(row.findViewById(R.id.btn_cancel));
        Dialog close = dialog();
        ((EditText) close.findViewById(R.id.tv_order_count)).setText("2");
        // Without the consent box ticked the submit is refused with the rules prompt, and the back
        // end is not asked: FLATNUM stays "0".
        assertTrue(toastAfter(() -> click(close.findViewById(R.id.btn_submit))).startsWith("请仔细阅读《交易规则》"));
        // FLATNUM is the count the back end has recorded as closed on this position.
        assertEquals("0", hold(h.get("HOLDNO")).get("FLATNUM"));

        ((CheckBox) close.findViewById(R.id.cb_tips)).setChecked(true);
        // With consent the close goes through; the dialog dismisses itself on success.
        assertEquals("申请成功", toastAfter(() -> click(close.findViewById(R.id.btn_submit))));
        assertFalse(close.isShowing());
        // The back end recorded 2 lots closed.
        assertEquals("2", hold(h.get("HOLDNO")).get("FLATNUM"));
        // Three held minus two closed leaves "1.0" on the row.
        assertTrue(waitUntil(() -> "1.0".equals(text(row(orders, R.id.tv_order_no, h.get("HOLDNO")), R.id.tv_count)), 15000));

        // the whole rest goes: the row goes with it
        click(row(orders, R.id.tv_order_no, h.get("HOLDNO")).findViewById(R.id.btn_cancel));
        ((CheckBox) close.findViewById(R.id.cb_tips)).setChecked(true);
        // The same dialog object is shown again; the count is not re-entered, and the single lot
        // left goes.
        assertEquals("申请成功", toastAfter(() -> click(close.findViewById(R.id.btn_submit))));
        // The hold is gone from the State once nothing is left of it.
        assertEquals(null, hold(h.get("HOLDNO")));
        // The row leaves the list after the refresh.
        assertTrue(waitUntil(() -> find(orders.getWindow().getDecorView(), R.id.tv_order_no, h.get("HOLDNO")) == null, 15000));
    }

    @Test
    public void closingMoreThanIsHeldIsRefusedWithTheBackEndsReason() {
        // Two lots held, so asking to close 5 exceeds the holding.
        Map<String, String> h = buy(2);
        AtyMyOrder orders = myOrders();
        click(row(orders, R.id.tv_order_no, h.get("HOLDNO")).findViewById(R.id.btn_cancel));
        Dialog close = dialog();
        ((EditText) close.findViewById(R.id.tv_order_count)).setText("5");
        ((CheckBox) close.findViewById(R.id.cb_tips)).setChecked(true);
        // The refusal message comes from the back end and includes the maximum of 2 it allows.
        assertEquals("可转让数量不足，最多2", toastAfter(() -> click(close.findViewById(R.id.btn_submit))));
        // Nothing was closed on the position.
        assertEquals("0", hold(h.get("HOLDNO")).get("FLATNUM"));
        // The submit button is usable again after the refusal, so the trader can correct the
        // count.
        assertTrue(close.findViewById(R.id.btn_submit).isEnabled());
    }

    /**
     * A sell position offers 终止 instead of 退订 and no delivery button.
     */
    @Test
    public void aSellPositionIsEndedWithTheOppositeSide() {
        // Opened directly through the State with side "S".
        st.open(me, orange, "S", "A", 0, 2, null);
        // The newest hold is taken as the one just opened.
        Map<String, String> h = me.holds.get(me.holds.size() - 1);
        AtyMyOrder orders = myOrders();
        View row = row(orders, R.id.tv_order_no, h.get("HOLDNO"));
        // A sell position's close button is labelled 终止.
        assertEquals("终止", text(row, R.id.btn_cancel));
        // Only buy positions can be delivered, so this button is hidden.
        assertEquals(View.GONE, row.findViewById(R.id.btn_apply_for_delivery).getVisibility());
        // The same close dialog is used to end the position.
        click(row.findViewById(R.id.btn_cancel));
        Dialog end = dialog();
        ((CheckBox) end.findViewById(R.id.cb_tips)).setChecked(true);
        // Consent is ticked, so the first submit is accepted.
        assertEquals("申请成功", toastAfter(() -> click(end.findViewById(R.id.btn_submit))));
        // The whole position is ended, so the hold disappears.
        assertEquals(null, hold(h.get("HOLDNO")));
        // The fill recorded for ending a sell has side "B", the opposite of the position.
        assertEquals("B", me.fills.get(me.fills.size() - 1).get("BS"));
    }

    /**
     * The consent text carries clickable links that open the rules in the web screen.
     */
    @Test
    public void theConsentsRulePagesOpenInTheWebScreen() throws Exception {
        // One lot, only to get a row with a close button.
        Map<String, String> h = buy(1);
        AtyMyOrder orders = myOrders();
        click(row(orders, R.id.tv_order_no, h.get("HOLDNO")).findViewById(R.id.btn_cancel));
        // The consent line of the close dialog, whose text is a Spanned with links.
        TextView tips = dialog().findViewById(R.id.tv_buy_tips);
        // All ClickableSpans over the whole text, in text order.
        ClickableSpan[] links = ((Spanned) tips.getText()).getSpans(0, tips.getText().length(), ClickableSpan.class);
        // Three links, one per rule page titled below.
        assertEquals(3, links.length);
        List<String> titles = new ArrayList<>();
        for (ClickableSpan link : links) {
            // Calling onClick directly does what a tap on the link would do.
            link.onClick(tips);
            // Each link starts AtyMall, which is built from the started Intent.
            AtyMall page = follow(orders, AtyMall.class);
            titles.add(page.getIntent().getStringExtra("title"));
            // All three titles load the same Trading.html page from the file server.
            assertEquals(ATradeApp.FILE_SERVER + "/file/2009/Trading.html", shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl());
        }
        // A real HTTP request confirms the page the links load is served.
        java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(ATradeApp.FILE_SERVER + "/file/2009/Trading.html").openConnection();
        assertEquals(200, c.getResponseCode());
        // The titles the links pass, in link order.
        assertEquals(List.of("交易规则", "风险率", "风险揭示书"), titles);
    }

    // ---- 3. take-profit / stop-loss -----------------------------------------------------------

    @Test
    public void takeProfitAndStopLossAreHeldAndShownOnTheRow() {
        // A single lot on which the profit and loss limits are set.
        Map<String, String> h = buy(1);
        // The opening price; the limits are set one above and one below it.
        double bought = Double.parseDouble(h.get("PRICE"));
        AtyMyOrder orders = myOrders();
        // The row's limit button opens the take-profit and stop-loss dialog.
        click(row(orders, R.id.tv_order_no, h.get("HOLDNO")).findViewById(R.id.btn_set_price_limit));
        Dialog limits = dialog();
        // Two decimals, as GPRICE and LPRICE are stored and shown.
        String up = String.format("%.2f", bought + 1), down = String.format("%.2f", bought - 1);
        ((EditText) limits.findViewById(R.id.edt_diff_price)).setText(up);
        ((EditText) limits.findViewById(R.id.edt_down_price)).setText(down);
        // Both prices are accepted and stored on the hold.
        assertEquals("申请成功", toastAfter(() -> click(limits.findViewById(R.id.btn_submit))));
        // The take-profit is stored on the hold as GPRICE.
        assertEquals(up, hold(h.get("HOLDNO")).get("GPRICE"));
        // The stop-loss is stored as LPRICE.
        assertEquals(down, hold(h.get("HOLDNO")).get("LPRICE"));
        // The row shows the stored take-profit once the list refreshes.
        assertTrue(waitUntil(() -> up.equals(text(row(orders, R.id.tv_order_no, h.get("HOLDNO")), R.id.tv_price_limit_up)), 15000));
        // The stop-loss column of the same row shows LPRICE.
        assertEquals(down, text(row(orders, R.id.tv_order_no, h.get("HOLDNO")), R.id.tv_price_limit_down));

        // a take-profit below the price bought at is refused
        click(row(orders, R.id.tv_order_no, h.get("HOLDNO")).findViewById(R.id.btn_set_price_limit));
        ((EditText) limits.findViewById(R.id.edt_diff_price)).setText(down);
        // A take-profit below the opening price is refused with this toast.
        assertEquals("止盈价设置不合理", toastAfter(() -> click(limits.findViewById(R.id.btn_submit))));
        // The refused value did not replace the stored one.
        assertEquals(up, hold(h.get("HOLDNO")).get("GPRICE"));

        // the 全选 ticks of 盈 and 损 are held on the position
        click(limits.findViewById(R.id.cball0));
        // Taps the 全选 tick for the loss side.
        click(limits.findViewById(R.id.cball));
        // The dialog is submitted again after both ticks.
        assertEquals("申请成功", toastAfter(() -> click(limits.findViewById(R.id.btn_submit))));
        // The profit-side tick is stored on the hold as UPOPER = "B".
        assertEquals("B", hold(h.get("HOLDNO")).get("UPOPER"));
        // The loss-side tick is stored as DOPER = "B".
        assertEquals("B", hold(h.get("HOLDNO")).get("DOPER"));
    }

    // ---- 4. delivery --------------------------------------------------------------------------

    @Test
    public void applyingForDeliveryPaysTheRestAndMovesTheGoodsToStock() {
        // Two lots to deliver, so the owed sum covers two lots' worth.
        Map<String, String> h = buy(2);
        // What delivery still costs: the full value (2 lots × price × 10) minus the margin already
        // held; for a price of 20 and a bail of 50 that is 400 − 50 = 350.
        double bail = Double.parseDouble(h.get("BAIL")), owed = 2 * Double.parseDouble(h.get("PRICE")) * 10 - bail;
        AtyMyOrder orders = myOrders();
        // The row's delivery button asks first how much must be paid.
        click(row(orders, R.id.tv_order_no, h.get("HOLDNO")).findViewById(R.id.btn_apply_for_delivery));
        Dialog ask = dialog();
        // The question quotes the owed sum with one decimal.
        assertEquals("提货需要补缴货款" + price(owed), ((TextView) ask.findViewById(R.id.common_dialog_message)).getText().toString());
        // Confirming opens the delivery form.
        ask.findViewById(R.id.common_dialog_positiveButton).performClick();
        // The delivery form is built from the Intent the order screen started.
        AtyApplyForDelivery apply = follow(orders, AtyApplyForDelivery.class);
        // The form names the ware being delivered.
        assertTrue(texts(apply.getWindow().getDecorView()).contains("赣南脐橙"));
        // The balance just before the delivery is applied for.
        double before = me.balance;
        // Submitting closes the form once the back end has accepted.
        assertEquals("申请成功", toastAfter(() -> click(apply.findViewById(R.id.btn_apply_for))));
        assertTrue(apply.isFinishing());
        // The position leaves the holds once delivered.
        assertEquals(null, hold(h.get("HOLDNO")));
        // The balance is expected to fall by the owed sum plus the bail, to within a cent.
        assertEquals(before - owed - bail, me.balance, 0.01);
        // The delivered goods appear in the trader's stock under WAREID GZ01.
        assertTrue(me.stocks.stream().anyMatch(s -> "GZ01".equals(s.get("WAREID"))));
    }

    @Test
    public void withoutEnoughMoneyDeliveryAsksToPayFirst() {
        // Two lots, with no balance left to pay the rest of the price.
        Map<String, String> h = buy(2);
        // Set after the buy, so the position exists but nothing is left to pay with.
        me.balance = 0;
        // The order screen is opened after the balance is zeroed.
        AtyMyOrder orders = myOrders();
        click(row(orders, R.id.tv_order_no, h.get("HOLDNO")).findViewById(R.id.btn_apply_for_delivery));
        Dialog ask = dialog();
        // With a zero balance the question reports the balance is short instead of quoting the
        // sum.
        assertEquals("您的余额不足", ((TextView) ask.findViewById(R.id.common_dialog_message)).getText().toString());
        // Confirming shows the pay-first toast instead of opening the form.
        assertTrue(toastAfter(() -> ask.findViewById(R.id.common_dialog_positiveButton).performClick()).startsWith("货款不足，请补足货款"));
        // No delivery screen was started.
        assertEquals(null, shadowOf(orders).peekNextStartedActivity());
    }

    // ---- 5. unfilled orders, revoke, revoked history ------------------------------------------

    @Test
    public void tickedUnfilledOrdersAreRevokedAndListedAsRevoked() {
        // Two buy orders priced under the last deal stay unfilled; only the second is revoked.
        Map<String, String> kept = st.open(me, orange, "B", "B", orange.last - 0.5, 1, null);
        // The one to be revoked, priced 0.6 under the last deal and for 2 lots.
        Map<String, String> gone = st.open(me, orange, "B", "B", orange.last - 0.6, 2, null);
        // Started after the orders exist, so the unfilled list loads them.
        AtyMain main = start();
        // This path goes through the home tab's market screen, not the 我的 tab.
        AtyBdMarket market = fromMain(main, "首页", R.id.ibtn_zq, AtyBdMarket.class);
        // The market's revoke button opens the order screen on its unfilled list.
        click(market.findViewById(R.id.btn_cd));
        AtyMyOrder orders = follow(market, AtyMyOrder.class);
        // The order screen opened this way is titled 未成交.
        assertEquals("未成交", title(orders));
        // The row is found by the order's ORDNO.
        View row = row(orders, R.id.tv_order_no, gone.get("ORDNO"));
        // A buy order is labelled 买入.
        assertEquals("买入", text(row, R.id.tv_bs));
        ((CheckBox) row.findViewById(R.id.cb_check)).setChecked(true);
        // Only the ticked order is sent to be revoked.
        assertEquals("申请成功", toastAfter(() -> click(orders.findViewById(R.id.btn_revoke))));
        // The revoked order gets STATUS "D"; the unticked one keeps "A".
        assertEquals("D", gone.get("STATUS"));
        assertEquals("A", kept.get("STATUS"));
        // The revoked order leaves the unfilled list.
        assertTrue(waitUntil(() -> find(orders.getWindow().getDecorView(), R.id.tv_order_no, gone.get("ORDNO")) == null, 15000));
        // The kept order is still listed.
        row(orders, R.id.tv_order_no, kept.get("ORDNO"));

        // The history link lists revoked orders on their own screen.
        click(orders.findViewById(R.id.tv_view_history));
        AtyRevokedHistory revoked = follow(orders, AtyRevokedHistory.class);
        // The revoked order is listed in the history.
        row(revoked, R.id.tv_order_no, gone.get("ORDNO"));
        // The kept order is not in the history.
        assertEquals(null, find(revoked.getWindow().getDecorView(), R.id.tv_order_no, kept.get("ORDNO")));
    }

    // ---- 6. contract details, history orders, pick-up orders ----------------------------------

    @Test
    public void contractDetailsHistoryAndPickUpOrdersAreTabsOfMyOrders() {
        // A one-lot position for the contract and history tabs.
        Map<String, String> h = buy(1);
        // The listing to take, found below.
        Map<String, String> listing = null;
        // Read under the lock, as the back end's threads also change the listings.
        synchronized (st) {
            // The last "D" listing of another firm wins, so the trader never takes its own.
            for (Map<String, String> l : st.listings) if ("D".equals(l.get("ZCTYPE")) && !me.id().equals(l.get("FIRMID"))) listing = l;
        }
        // Taking one unit makes a pick-up order for this trader.
        Map<String, String> deal = st.take(me, listing, "B", Double.parseDouble(listing.get("PRICE")), 1);
        // The order screen is opened after the position and the pick-up order exist.
        AtyMyOrder orders = myOrders();
        // Each tab sets the screen's title to its own name.
        tab(orders, "合同明细");
        // The contract tab's title.
        assertEquals("合同明细", title(orders));
        // The contract number comes from the first fill recorded against the position.
        String contNo = me.fills.stream().filter(f -> h.get("HOLDNO").equals(f.get("HOLDNO"))).findFirst().get().get("CONTNO");
        // The contract row shows the fill's side as 买入.
        assertEquals("买入", text(row(orders, R.id.tv_no, contNo), R.id.tv_bs));
        // The history tab lists the position by its position number.
        tab(orders, "历史订单");
        // The history tab's title.
        assertEquals("历史订单", title(orders));
        // History rows show the position number in tv_order_num.
        row(orders, R.id.tv_order_num, h.get("HOLDNO"));
        // The pick-up tab lists the taken listing's order.
        tab(orders, "提货订单");
        // The pick-up tab's title.
        assertEquals("提货订单", title(orders));
        // The pick-up row is matched by the deal's SET_NO; its name shows the ware the listing was
        // for.
        assertEquals("MZ01毛竹原竹", text(row(orders, R.id.tv_no, deal.get("SET_NO")), R.id.tv_name));
    }

    // ---- 7. my listing orders and deals -------------------------------------------------------

    private Map<String, String> myListing(String ware, String zctype, String price) {
        // An ordered map, so the listing's keys keep the order they are put in.
        Map<String, String> l = new LinkedHashMap<>();
        l.put("WAREID", ware);
        l.put("ZCTYPE", zctype);
        l.put("PRICE", price);
        // Five units, so a partial take leaves some open.
        l.put("NUM", "5");
        // Listed by this trader as a sale.
        l.put("BUYORSAL", "S");
        l.put("FIRMID", me.id());
        l.put("FNAME", me.detail.get("FIRMNAME"));
        // The map `addListing` returns is what the jobs read RPTNO and ZCTYPE from.
        return st.addListing(l);
    }

    /**
     * Listings of type "D" are revoked from their row, and deals made on other listings are shown
     * under 我的成交.
     */
    @Test
    public void spotEntrustsAreRevokedFromTheRowAndDealsListed() {
        // Five units of MZ01 at 36.00, listed by this trader.
        Map<String, String> mine = myListing("MZ01", "D", "36.00");
        // A second trader who buys from this trader's listing.
        State.Account buyer = new State.Account();
        buyer.detail.put("FIRMID", "10100008");
        buyer.detail.put("FIRMNAME", "示例买家");
        // Enough balance for the buyer to take two units.
        buyer.balance = 100000;
        // Taking 2 of the 5 units leaves 3, so the listing is partly filled.
        st.take(buyer, mine, "B", 36, 2);
        // Started after the take, so the lists load the partial fill.
        AtyMain main = start();
        // The home tab's spot market button.
        AtyGpMarket market = fromMain(main, "首页", R.id.ibtn_gp, AtyGpMarket.class);
        // This link opens the trader's listings.
        click(market.findViewById(R.id.tv_wtcx));
        // The listings screen is built from the Intent the market started.
        AtyGpMyOrder entrusts = follow(market, AtyGpMyOrder.class);
        // The listings screen's title.
        assertEquals("我的委托", title(entrusts));
        // The listing's row is found by its RPTNO.
        View row = row(entrusts, R.id.tv_order_no, mine.get("RPTNO"));
        // 5 listed − 2 taken = 3 left; the row shows the side 卖 and the status 部分成交.
        assertEquals(List.of("卖", "部分成交", "3"), List.of(text(row, R.id.tv_bs), text(row, R.id.tv_status), text(row, R.id.tv_odd_num)));
        // Revoking from the row is answered with 撤单成功.
        assertEquals("撤单成功", toastAfter(() -> click(row.findViewById(R.id.btn_revoke))));
        // A revoked listing's ZCTYPE is emptied in the State.
        assertEquals("", mine.get("ZCTYPE"));
        // The row stays in the list, marked 已撤单.
        assertTrue(waitUntil(() -> "已撤单".equals(text(row(entrusts, R.id.tv_order_no, mine.get("RPTNO")), R.id.tv_status)), 15000));
        // A revoked listing can't be revoked again, so its button is hidden.
        assertEquals(View.GONE, row(entrusts, R.id.tv_order_no, mine.get("RPTNO")).findViewById(R.id.btn_revoke).getVisibility());

        // Another firm's "D" listing, for a deal on this trader's side.
        Map<String, String> other = null;
        // Read under the lock, as the back end's threads also change the listings.
        synchronized (st) {
            // The last match is taken, as in the contract job.
            for (Map<String, String> l : st.listings) if ("D".equals(l.get("ZCTYPE")) && !me.id().equals(l.get("FIRMID"))) other = l;
        }
        // One unit bought at the listing's own price.
        Map<String, String> deal = st.take(me, other, "B", Double.parseDouble(other.get("PRICE")), 1);
        // This link opens the trader's deals.
        click(market.findViewById(R.id.tv_cjcx));
        // The deals screen, built from the Intent the market started.
        AtyGpMyOrder deals = follow(market, AtyGpMyOrder.class);
        // The deals screen's title.
        assertEquals("我的成交", title(deals));
        // The deal row is found by its SET_NO and shows its price with two decimals.
        assertEquals("35.20", text(row(deals, R.id.tv_deal_no, deal.get("SET_NO")), R.id.tv_price));
    }

    /**
     * Leaving the deals screen before its loads return must not throw.
     */
    @Test
    public void leavingMyDealsBeforeTheyLoadDoesNotCrash() {
        // The spot market, reached from the home tab.
        AtyGpMarket market = fromMain(start(), "首页", R.id.ibtn_gp, AtyGpMarket.class);
        // Opens the deals screen, whose lists load from the back end.
        click(market.findViewById(R.id.tv_cjcx));
        // Only the Intent is taken here; the screen is built below.
        Intent deals = next(market, AtyGpMyOrder.class, 30000);
        // the back end is slow to answer and the trader backs out at once: the lists' loads come back to a closed screen
        synchronized (st) {
            // The State's lock is held from create to destroy, so the back end cannot serve the
            // screen's loads until the screen is gone.
            Robolectric.buildActivity(AtyGpMyOrder.class, deals).setup().pause().stop().destroy();
        }
        // Lets the late answers arrive after the lock is released; the job fails only if handling
        // them throws.
        AppTesting.settle();
    }

    /**
     * Listings of type "C" have their own listings and deals screens.
     */
    @Test
    public void choicePriceEntrustsAndDealsHaveTheirOwnScreens() {
        // A "C" listing of orange at 0.30, which is an offset from the latest price, not a full
        // price.
        Map<String, String> mine = myListing("GZ01", "C", "0.30"), other = null;
        // Read under the lock, as the back end's threads also change the listings.
        synchronized (st) {
            // The last "C" listing of another firm.
            for (Map<String, String> l : st.listings) if ("C".equals(l.get("ZCTYPE")) && !me.id().equals(l.get("FIRMID"))) other = l;
        }
        // The take's price is the latest price plus the listing's offset; for a latest price of
        // 4.50 and an offset of 0.30 that is 4.80.
        Map<String, String> deal = st.take(me, other, "B", orange.last + Double.parseDouble(other.get("PRICE")), 1);
        // Started after the listing and the deal exist.
        AtyMain main = start();
        // The home tab's choice-price market button.
        AtyXjMarket market = fromMain(main, "首页", R.id.ibtn_xj, AtyXjMarket.class);
        // Opens the trader's own choice-price listings.
        click(market.findViewById(R.id.tv_wtcx));
        // The choice-price listings screen.
        AtyXjMyOrder entrusts = follow(market, AtyXjMyOrder.class);
        // The listing's row is found by its RPTNO.
        View row = row(entrusts, R.id.tv_order_no, mine.get("RPTNO"));
        // Revoked from its row, as spot listings are.
        assertEquals("撤单成功", toastAfter(() -> click(row.findViewById(R.id.btn_revoke))));
        // A revoked listing's ZCTYPE is emptied in the State.
        assertEquals("", mine.get("ZCTYPE"));
        // The deals link on the same market screen.
        click(market.findViewById(R.id.tv_cjcx));
        // The choice-price deals screen.
        AtyXjMyOrder deals = follow(market, AtyXjMyOrder.class);
        // The deals screen's title.
        assertEquals("我的成交", title(deals));
        // The deal is listed by its SET_NO.
        row(deals, R.id.tv_deal_no, deal.get("SET_NO"));
    }

    // ---- 8/9. publish listings ----------------------------------------------------------------

    private static void pick(String item) {
        // The picker lists open in a PopupWindow, so the newest one is the list just asked for.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // Fails if no popup was opened.
        assertNotNull(popup);
        // The popup's list of choices.
        ListView list = popup.getContentView().findViewById(R.id.lview_problem_list);
        // Waits up to 10 s, as some lists fill only after a back-end reply.
        assertTrue(item, waitUntil(() -> find(list, R.id.tw_problem_title, item) != null, 10000));
        // The adapter's items are maps; the first whose values include the text is chosen.
        for (int i = 0; i < list.getAdapter().getCount(); i++)
            if (((Map<?, ?>) list.getAdapter().getItem(i)).containsValue(item)) {
                // Clicks the choice at its position.
                list.performItemClick(list.getChildAt(i), i, i);
                // Stops at the first match.
                return;
            }
        // The item is in no entry of the list.
        throw new AssertionError(item);
    }

    /** Until the form's lookups are back (its progress dialog is gone). */
    private static void settle() {
        // A condition that is never true makes this a fixed 300 ms pause, so the form can start a
        // lookup and show its progress dialog first.
        waitUntil(() -> false, 300);
        // Then waits up to 10 s until no dialog is showing.
        assertTrue(waitUntil(() -> ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing(), 10000));
    }

    /** Picks each field of the publish form (the lists of the product's kind); the price field is left to the caller. */
    private static void fill(Activity form, String product, String brand, String spec, String place, String factory) {
        // The form's first lookups must be back before the product list can be opened.
        settle();
        // The product is picked first, as the later lists depend on it.
        click(form.findViewById(R.id.ll_choose_sp));
        pick(product);
        click(form.findViewById(R.id.ll_choose_mm));
        // Picking the side starts a lookup, so the form settles before the brand.
        pick("卖");
        settle();
        click(form.findViewById(R.id.ll_choose_pp));
        // The brand's lookup fills the spec list, hence the settle after it.
        pick(brand);
        settle();
        click(form.findViewById(R.id.ll_choose_gg));
        pick(spec);
        click(form.findViewById(R.id.ll_choose_dj));
        // The grade is picked next.
        pick("一级");
        // The place is picked next.
        click(form.findViewById(R.id.ll_choose_jhd));
        pick(place);
        click(form.findViewById(R.id.ll_choose_jhrq));
        // The date field opens a DatePickerDialog.
        DatePickerDialog date = (DatePickerDialog) dialog();
        // DatePicker months are zero-based, so the stored date's month is one higher than this
        // argument.
        date.updateDate(2026, 11, 31);
        // The positive button confirms the date.
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        click(form.findViewById(R.id.ll_choose_sccj));
        // The factory is picked last.
        pick(factory);
        // Four taps from a count of 0 give the NUM "4" that the listings are checked for.
        for (int i = 0; i < 4; i++) click(form.findViewById(R.id.iv_num_plus));
    }

    @Test
    public void publishingASpotOrderListsItInTheSpotMarket() {
        // The spot market, reached from the home tab.
        AtyGpMarket market = fromMain(start(), "首页", R.id.ibtn_gp, AtyGpMarket.class);
        // This button opens the spot publish form.
        click(market.findViewById(R.id.tv_fb));
        // The publish form, built from the Intent the market started.
        AtyAddGp form = follow(market, AtyAddGp.class);
        // The same choices are then checked in the stored listing.
        fill(form, "毛竹原竹", "安吉", "4米", "浙江安吉", "安吉竹厂");
        // The price field, which starts at the ware's lowest allowed price.
        TextView price = form.findViewById(R.id.edt_price_count);
        // The price starts at the lowest allowed, "20.00".
        assertEquals("20.00", price.getText().toString());
        // Going below the lowest price is refused with a toast.
        assertEquals("价格不能低于最低价", toastAfter(() -> click(form.findViewById(R.id.iv_price_dec))));
        click(form.findViewById(R.id.iv_price_plus));
        click(form.findViewById(R.id.iv_price_plus));
        // Each tap adds 0.01: 20.00 + 2 × 0.01 = 20.02.
        assertEquals("20.02", price.getText().toString());
        // The new listing is expected at this index.
        int before = st.listings.size();
        // The submit is accepted and the form closes itself.
        assertEquals("委托下单成功", toastAfter(() -> click(form.findViewById(R.id.btn_submit))));
        assertTrue(form.isFinishing());
        // The listing is read at the index the list had before the submit.
        Map<String, String> l = st.listings.get(before);
        // Every picked field is stored: type "D", the price, 4 units, side "S", and the choices in
        // MEM1 to MEM6 in form order.
        assertEquals(List.of("MZ01", "D", "20.02", "4", "S", "安吉", "4米", "一级", "浙江安吉", "2026-12-31", "安吉竹厂"),
                List.of(l.get("WAREID"), l.get("KIND"), l.get("PRICE"), l.get("NUM"), l.get("BUYORSAL"),
                        l.get("MEM1"), l.get("MEM2"), l.get("MEM3"), l.get("MEM4"), l.get("MEM5"), l.get("MEM6")));
        // The market screen shows the new listing by its number.
        assertTrue(waitUntil(() -> texts(market.getWindow().getDecorView()).contains("挂牌号:" + l.get("RPTNO")), 15000));
    }

    @Test
    public void aSpotOrderPricedOutsideTheWaresRangeIsRefused() {
        // The spot market, reached from the home tab.
        AtyGpMarket market = fromMain(start(), "首页", R.id.ibtn_gp, AtyGpMarket.class);
        // Opens the publish form.
        click(market.findViewById(R.id.tv_fb));
        // The spot publish form.
        AtyAddGp form = follow(market, AtyAddGp.class);
        // An empty form is refused at its first missing field, the product.
        assertEquals("请选择商品", toastAfter(() -> click(form.findViewById(R.id.btn_submit))));
        // All fields filled, with the price to be typed in next.
        fill(form, "毛竹原竹", "安吉", "4米", "浙江安吉", "安吉竹厂");
        ((EditText) form.findViewById(R.id.edt_price_count)).setText("61.00");
        // The listing count before the refused submit.
        int before = st.listings.size();
        // The back end's range for the ware, 20.00 to 60.00, is quoted in the refusal.
        assertEquals("挂牌价格超出范围(20.00~60.00)", toastAfter(() -> click(form.findViewById(R.id.btn_submit))));
        // Nothing was listed.
        assertEquals(before, st.listings.size());
        // the product picked again: its choices are asked for again, not sent from before
        click(form.findViewById(R.id.ll_choose_sp));
        // Picking the product again clears the side and brand chosen before.
        pick("毛竹原竹");
        // The product's lookups must be back before the next step.
        settle();
        // A count of one, so the count is not what is refused.
        click(form.findViewById(R.id.iv_num_plus));
        // The side must be chosen again.
        assertEquals("请选择买卖类型", toastAfter(() -> click(form.findViewById(R.id.btn_submit))));
        // The factory list can't open before a brand is chosen again.
        assertEquals("请选择品牌", toastAfter(() -> click(form.findViewById(R.id.ll_choose_sccj))));
    }

    @Test
    public void publishingAChoicePriceListingOffsetsTheLatestPrice() {
        // The choice-price market, reached from the home tab.
        AtyXjMarket market = fromMain(start(), "首页", R.id.ibtn_xj, AtyXjMarket.class);
        // This button opens the choice-price publish form.
        click(market.findViewById(R.id.tv_fb));
        // The choice-price publish form.
        AtyAddXj form = follow(market, AtyAddXj.class);
        // A first full fill with rice, to check that switching product resets the choices.
        fill(form, "五常大米", "五常", "5kg", "黑龙江五常", "五常米业");
        // another product: the specs of its kind, and its side asked for again
        click(form.findViewById(R.id.ll_choose_sp));
        // Switching to orange loads the spec list of its kind.
        pick("赣南脐橙");
        // The new kind's lookups must be back before the spec list is opened.
        settle();
        // Opens the spec list of the new kind.
        click(form.findViewById(R.id.ll_choose_gg));
        // The spec list of the popup just opened.
        ListView specs = shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.lview_problem_list);
        // Orange's spec appears in the list.
        assertTrue(waitUntil(() -> texts(specs).contains("80mm"), 10000));
        // The spec of the earlier product is gone.
        assertFalse(texts(specs).contains("5kg"));
        // Picks orange's spec.
        pick("80mm");
        // One unit, so the count is not what is refused.
        click(form.findViewById(R.id.iv_num_plus));
        // The side is reset by the product change.
        assertEquals("请选择买卖类型", toastAfter(() -> click(form.findViewById(R.id.btn_submit))));
        // Filled again in full for orange.
        fill(form, "赣南脐橙", "赣南", "80mm", "江西赣州", "赣州果园");
        // The price field here is an offset: two taps give 0.02.
        click(form.findViewById(R.id.iv_price_plus));
        click(form.findViewById(R.id.iv_price_plus));
        // The latest price as the ware formats it.
        String latest = orange.price(orange.last);
        // The shown field with the full price the listing works out to.
        TextView shown = form.findViewById(R.id.tv_price);
        // Lets the looper run delayed work for two seconds, so the latest quote reaches the form.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
        // The form shows latest price + offset; a latest of 4.50 shows "4.52".
        assertTrue(waitUntil(() -> String.format("%.2f", Double.parseDouble(latest) + 0.02).equals(shown.getText().toString()), 10000));
        // The listing count before the submit.
        int before = st.listings.size();
        // The submit is accepted.
        assertEquals("委托下单成功", toastAfter(() -> click(form.findViewById(R.id.btn_submit))));
        // The new listing is read at the index the list had before the submit.
        Map<String, String> l = st.listings.get(before);
        // The listing stores type "C" and the offset "0.02", not the full price.
        assertEquals(List.of("GZ01", "C", "0.02", "4"), List.of(l.get("WAREID"), l.get("KIND"), l.get("PRICE"), l.get("NUM")));
        // The market screen lists the new listing by its number.
        assertTrue(waitUntil(() -> texts(market.getWindow().getDecorView()).contains("挂牌号:" + l.get("RPTNO")), 15000));
    }

    // ---- 10. my quota -------------------------------------------------------------------------

    @Test
    public void myQuotaListsTheStockRows() {
        // One stock row for the quota screen.
        Map<String, String> s = new LinkedHashMap<>();
        // Keys and values alternate in this array.
        String[] kv = {"WAREID", "WC01", "WARENAME", "五常大米", "ACCUMFRANCE", "250", "GIVENUM", "0", "LIMITNUM", "0", "FREENUM", "250", "ENABNUM", "200"};
        // Paired up two at a time into the map.
        for (int i = 0; i < kv.length; i += 2) s.put(kv[i], kv[i + 1]);
        // Under the lock, as the back end reads the trader's stocks.
        synchronized (st) {
            // Replaced, so only this row can be listed.
            me.stocks.clear();
            // The only row the quota screen can list.
            me.stocks.add(s);
        }
        // The quota screen, reached from the 我的 tab.
        AtyMyStock quota = fromMain(start(), "我的", R.id.rl_my_stock, AtyMyStock.class);
        // The screen shows the ware's name, and ACCUMFRANCE 250 and ENABNUM 200 with two decimals.
        assertTrue(waitUntil(() -> texts(quota.getWindow().getDecorView()).containsAll(List.of("五常大米", "250.00", "200.00")), 15000));
    }
}

/*
 * Drives the app under Robolectric against the in-process back end (StandIn) through the contract
 * centre's jobs, the pick-up address book and the funds page. Each test first creates a deal and
 * its main contract directly in the back end's State. It then walks the screens as a trader would:
 * following each started activity, tapping rows that the list's own adapter builds, and answering
 * dialogs. Finally it checks both the shown text and the back end's contract and settlement maps.
 * The contract maps returned by the helpers are the objects State holds, so the asserts see the
 * app's changes without fetching them again. The helpers that scan State's lists take the lock on
 * st.
 */
package com.quarilia.mit_atrade;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.quarilia.mit_atrade.commons.util.preferences.UtilPreferences;
import com.quarilia.mit_atrade.contract.activity.AtyBuyContractConfirmPay;
import com.quarilia.mit_atrade.contract.activity.AtyBuyContractConfirmReceipt;
import com.quarilia.mit_atrade.contract.activity.AtyBuyContractFrag;
import com.quarilia.mit_atrade.contract.activity.AtyBuyContractOpenBL;
import com.quarilia.mit_atrade.contract.activity.AtyContractAllFrag;
import com.quarilia.mit_atrade.contract.activity.AtyContractApply;
import com.quarilia.mit_atrade.contract.activity.AtyContractDetails;
import com.quarilia.mit_atrade.contract.activity.AtyContractFlowDetails;
import com.quarilia.mit_atrade.contract.activity.AtyContractRefuseReq;
import com.quarilia.mit_atrade.contract.activity.AtyContractTransfer;
import com.quarilia.mit_atrade.contract.activity.AtyContractTransferFrag;
import com.quarilia.mit_atrade.contract.activity.AtyMyContract;
import com.quarilia.mit_atrade.contract.activity.AtySellContractConfirmGetPay;
import com.quarilia.mit_atrade.contract.activity.AtySellContractConfirmOInvoice;
import com.quarilia.mit_atrade.contract.activity.AtySellContractConfirmPrepare;
import com.quarilia.mit_atrade.contract.activity.AtySellContractFrag;
import com.quarilia.mit_atrade.contract.fragment.FragAllContract;
import com.quarilia.mit_atrade.contract.fragment.FragBuyContractApply;
import com.quarilia.mit_atrade.contract.fragment.FragBuyContractGetInvoice;
import com.quarilia.mit_atrade.contract.fragment.FragBuyContractPay;
import com.quarilia.mit_atrade.contract.fragment.FragBuyContractReceipt;
import com.quarilia.mit_atrade.contract.fragment.FragRefuseContract;
import com.quarilia.mit_atrade.contract.fragment.FragSelfContract;
import com.quarilia.mit_atrade.contract.fragment.FragSellContractApply;
import com.quarilia.mit_atrade.contract.fragment.FragSellContractGetPay;
import com.quarilia.mit_atrade.contract.fragment.FragSellContractOInvoice;
import com.quarilia.mit_atrade.contract.fragment.FragSellContractPrepare;
import com.quarilia.mit_atrade.contract.fragment.FragTransferContract;
import com.quarilia.mit_atrade.pickup.AtyPickUpAddReceiveAdr;
import com.quarilia.mit_atrade.pickup.AtyPickUpReceiveAdr;
import com.quarilia.mit_atrade.third.pulltorefresh.PullToRefreshListView;
import com.quarilia.mit_atrade.trapattern.AtyFragmentBaseMenu;
import com.quarilia.mit_atrade.warehouse.ActMyOrderRechange;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;
import java.util.Map;

import standin.StandIn;
import standin.State;

import static com.quarilia.mit_atrade.AppTesting.backEnd;
import static com.quarilia.mit_atrade.AppTesting.texts;
import static com.quarilia.mit_atrade.AppTesting.next;
import static com.quarilia.mit_atrade.AppTesting.pull;
import static com.quarilia.mit_atrade.AppTesting.waitUntil;
import static com.quarilia.mit_atrade.AppTesting.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Contracts, pick-up addresses and warehouse, from the program's start through the mine tab's 合同中心. */
@RunWith(RobolectricTestRunner.class)
public class ContractJobsTest {
    /**
     * The Robolectric application. It is used for preferences, broadcasts, the connectivity
     * service and the latest pop-up window.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * backEnd() starts the back end only once per JVM. This State is therefore shared with the
     * other test classes, and anything a test leaves in it stays there for the tests that follow.
     */
    private final State st = backEnd().state();
    /**
     * The seeded trader the app logs in as. The tests change his token, balance, addresses and
     * detail fields directly.
     */
    private final State.Account me = st.byLogin(StandIn.ACCOUNT);
    /**
     * Holds the balance captured before each test so it can be put back afterwards.
     */
    private double balance;

    /** Deals and payments here move the seeded trader's money: other test classes in the JVM find it as it was. */
    @Before
    public void keepBalance() {
        balance = me.balance;
    }

    @After
    public void restoreBalance() {
        // Only the balance is put back. Token, detail and address changes stay as each test leaves
        // them, unless the test restores them itself.
        me.balance = balance;
    }

    // ---- the way in ----------------------------------------------------------------------------

    /** AtyWelcome with the saved login of an earlier session → AtyMain. */
    private AtyMain main() {
        // Stores the same token in the back end account and in the app's preferences. Together
        // with the accepted privacy version and the saved user list, this gives the welcome screen
        // an existing session, so it is expected to open AtyMain rather than the login screen.
        me.token = "contract-token";
        UtilPreferences.putBoolean(app, "agree_privacy329", true);
        UtilPreferences.putString(app, "privacy_version", "privacy_329.html");
        UtilPreferences.putString(app, "token", "contract-token");
        UtilPreferences.putString(app, "user_list", me.id());
        // follow fails unless AtyWelcome starts AtyMain within 30 s. It then builds that activity
        // from the intent AtyWelcome started.
        return follow(Robolectric.buildActivity(AtyWelcome.class).setup().get(), AtyMain.class).get();
    }

    private AtyMyContract centre() {
        // Each call goes through the welcome screen again, so it builds a fresh AtyMain.
        return centre(main());
    }

    /** AtyMain → mine tab → 合同中心. */
    private AtyMyContract centre(AtyMain main) {
        ((View) withText(main.getWindow().getDecorView(), "我的").getParent()).performClick();
        // The tap goes to the parent of the 我的 label, because the label itself is not the
        // clickable view. The wait lasts until the app's current user has an auth token (up to 15
        // s), and only then is 合同中心 opened.
        assertTrue(waitUntil(() -> ATradeApp.mAppMode.getCurrentUserInfo().getAuth_token() != null, 15000));
        return click(main, R.id.rl_contract_center, AtyMyContract.class).get();
    }

    /** A main contract of a deal on a seeded firm's 毛竹 listing: me on side bs, the firm (no account here) on the other. */
    private Map<String, String> contract(String bs, long lots) {
        return contract("MZ01", bs, lots);
    }

    private Map<String, String> contract(String ware, String bs, long lots) {
        // Holding the lock keeps the listing lookup, its price and the take from racing the app's
        // requests, which also change State.
        synchronized (st) {
            Map<String, String> l = listing(ware);
            // take returns the deal, whose SET_NO is the number of the main contract it created.
            // That number is then looked up as WSETNO.
            return contractOf(st.take(me, l, bs, st.price(l), lots).get("SET_NO"));
        }
    }

    /** A seeded firm's listing of the ware (not the trader's own). */
    private Map<String, String> listing(String ware) {
        synchronized (st) {
            // The trader's own listings are skipped so that the deal always has another firm on
            // the far side. If no such listing is found, the method throws AssertionError.
            for (Map<String, String> l : st.listings) if (ware.equals(l.get("WAREID")) && !me.id().equals(l.get("FIRMID"))) return l;
        }
        throw new AssertionError("no listing");
    }

    private Map<String, String> contractOf(String wsetNo) {
        // This lookup has no lock of its own. contract() calls it while already holding st. It
        // returns null when no contract has the number.
        for (Map<String, String> c : st.contracts) if (c.get("WSETNO").equals(wsetNo)) return c;
        return null;
    }

    /** The settlement order of a main contract, as the back end holds it. */
    private Map<String, String> order(Map<String, String> c) {
        synchronized (st) {
            // Returns null when the contract has no settlement order. This happens before anyone
            // has applied, and again after an application is cancelled.
            for (Map<String, String> s : st.settlements) if (s.get("WSETNO").equals(c.get("WSETNO"))) return s;
        }
        return null;
    }

    /** A trader with an account here, who answers for himself (steps of seeded firms happen at once). */
    private State.Account otherTrader() {
        synchronized (st) {
            // Reuses the account if an earlier test already added it. Otherwise it creates the
            // firm 10100009, keyed by its phone number, so that steps on its side wait for
            // asTrader and are not answered at once.
            State.Account a = st.byLogin("13800000009");
            if (a == null) {
                a = new State.Account();
                a.detail.put("FIRMID", "10100009");
                a.detail.put("MOVETEL", "13800000009");
                a.detail.put("FIRMNAME", "示例贸易公司");
                st.accounts.put(a.phone(), a);
            }
            return a;
        }
    }

    /** What the other trader does on his own device: one call of the contract protocol, which must succeed. */
    private static void asTrader(State.Account a, String api, String params) throws Exception {
        // Posts the form fields directives and TOKEN to /mid/api. For example, api JS0006 with
        // params {"WSETNO":…} is sent as directives=[{"api":"JS0006","params":{"WSETNO":…}}],
        // URL-encoded, followed by &TOKEN= and a.token. params must already be JSON text.
        HttpURLConnection http = (HttpURLConnection) new URL("http://127.0.0.1:" + StandIn.HTTP_PORT + "/mid/api?").openConnection();
        http.setDoOutput(true);
        http.getOutputStream().write(("directives=" + URLEncoder.encode("[{\"api\":\"" + api + "\",\"params\":" + params + "}]", "UTF-8")
                + "&TOKEN=" + a.token).getBytes("UTF-8"));
        String reply = new String(http.getInputStream().readAllBytes(), "UTF-8");
        // Success means the reply contains the code "000000". The whole reply is used as the
        // failure message.
        assertTrue(reply, reply.contains("\"000000\""));
    }

    /** 买方合同 → 待申请 → 申请: all lots of the contract. */
    private ActivityController<AtyBuyContractFrag> applyAsBuyer(Map<String, String> c) {
        // Returns the host controller so the caller can switch to other tabs, or pause and resume
        // it through again().
        ActivityController<AtyBuyContractFrag> host = click(centre(), R.id.tv_buy_contract, AtyBuyContractFrag.class);
        tap(frag(host.get(), FragBuyContractApply.class), c.get("WSETNO"), R.id.btn_buy_apply);
        AtyContractApply apply = follow(host.get(), AtyContractApply.class).get();
        // Applies for WSETNUM, the contract's full lot count, so the whole contract moves on.
        type(apply, R.id.edt_input_num, c.get("WSETNUM"));
        apply.findViewById(R.id.btn_apply_for_transfer).performClick();
        answer("申请成功！", "确定");
        return host;
    }

    // ---- following screens ---------------------------------------------------------------------

    private static <T extends Activity> ActivityController<T> follow(Activity from, Class<T> cls) {
        // setup() takes the new activity through create, start and resume. The 30 s wait gives the
        // previous screen time for its background loads to start it.
        return Robolectric.buildActivity(cls, next(from, cls, 30000)).setup();
    }

    private static <T extends Activity> ActivityController<T> click(Activity from, int id, Class<T> cls) {
        // The view must be on from's current layout. Otherwise findViewById returns null and the
        // click throws.
        from.findViewById(id).performClick();
        return follow(from, cls);
    }

    @SuppressWarnings("unchecked")
    private static <F extends Fragment> F frag(FragmentActivity host, Class<F> cls) {
        // Waits up to 10 s for a fragment of the class that has a view, meaning its onCreateView
        // has run and its list can be searched.
        assertTrue(cls.getSimpleName(), waitUntil(() -> {
            for (Fragment f : host.getSupportFragmentManager().getFragments()) if (cls.isInstance(f) && f.getView() != null) return true;
            return false;
        }, 10000));
        // Returns the first fragment of the class that the manager lists.
        for (Fragment f : host.getSupportFragmentManager().getFragments()) if (cls.isInstance(f)) return (F) f;
        return null;
    }

    /** The fragment of a pager of buyer (type 0) and seller (type 1) pages. */
    @SuppressWarnings("unchecked")
    private static <F extends Fragment> F frag(FragmentActivity host, Class<F> cls, int type) {
        // A one-slot array lets the lambda pass back what it found. Each pass keeps the last
        // match, and the page is chosen by the int "type" in the fragment's arguments.
        F[] found = (F[]) new Fragment[1];
        assertTrue(cls.getSimpleName() + type, waitUntil(() -> {
            for (Fragment f : host.getSupportFragmentManager().getFragments())
                if (cls.isInstance(f) && f.getView() != null && f.getArguments().getInt("type") == type) found[0] = (F) f;
            return found[0] != null;
        }, 10000));
        return found[0];
    }

    /** The row of a list that shows text (and the view `shown`, 0 for any), built by the list's own adapter. */
    private static View row(ListView list, String text, int shown) {
        // Each row is built fresh through the adapter's getView(i, null, list) rather than read
        // from the ListView's children, so rows that are not laid out or are off screen are also
        // found. The search repeats for up to 15 s while the list loads in the background.
        View[] found = new View[1];
        assertTrue("row " + text, waitUntil(() -> {
            ListAdapter a = list.getAdapter();
            for (int i = 0; a != null && i < a.getCount(); i++) {
                View v = a.getView(i, null, list);
                // The text must be one whole shown text of the row, not a substring. When shown is
                // not 0, the row also has to show that view, for example a button that appears
                // only in some states.
                if (texts(v).contains(text) && (shown == 0 || v.findViewById(shown).getVisibility() == View.VISIBLE)) {
                    found[0] = v;
                    return true;
                }
            }
            return false;
        }, 15000));
        // The row returned is detached from the list. Clicking its views runs the listeners the
        // adapter set on it.
        return found[0];
    }

    private static View row(ListView list, String text) {
        return row(list, text, 0);
    }

    private static View row(Fragment f, String text) {
        // The fragment's list is expected under android.R.id.list.
        return row((ListView) f.getView().findViewById(android.R.id.list), text, 0);
    }

    /** Taps the button of the list's row that shows text, once the row shows the button. */
    private static void tap(Fragment f, String text, int button) {
        row((ListView) f.getView().findViewById(android.R.id.list), text, button).findViewById(button).performClick();
    }

    /**
     * Sets the text directly without key events, so no IME or key listener is involved.
     */
    private static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    private static boolean dialogShows(String text) {
        // Only the latest dialog is checked, and it must be showing. The text must equal one whole
        // shown text in it.
        return ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains(text);
    }

    /** Taps the row that shows text in the list of the pop-up last shown. */
    private void pick(String text) {
        // The pop-up's list is lview_problem_list.
        ListView list = (ListView) shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.lview_problem_list);
        View v = row(list, text);
        // row has already waited for a matching row, so this loop finds the index without a bound.
        // performItemClick then gets that index as both position and id.
        for (int i = 0; ; i++)
            if (texts(list.getAdapter().getView(i, null, list)).contains(text)) { list.performItemClick(v, i, i); return; }
    }

    /** Waits for the showing dialog with text, then taps its button. */
    private static void answer(String text, String button) {
        // The failure message includes the latest toast and the latest dialog's texts, so a
        // different outcome can be seen.
        assertTrue(text + " / toast " + ShadowToast.getTextOfLatestToast() + " / dialog "
                + (ShadowDialog.getLatestDialog() == null ? null : texts(ShadowDialog.getLatestDialog().getWindow().getDecorView())),
                waitUntil(() -> dialogShows(text), 15000));
        // The button is found by its exact trimmed text inside the dialog.
        withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), button).performClick();
    }

    private static boolean toast(String text) {
        // Only the latest toast counts, so a toast that a later one replaced no longer matches.
        return text.equals(ShadowToast.getTextOfLatestToast());
    }

    /** Taps the tab with the title: the pager shows its fragment, which loads its list. */
    private static <T extends Activity> T tab(T host, String title) {
        // Climbs from the title text to its first clickable ancestor, which is the view that
        // switches the pager.
        View v = withText(host.getWindow().getDecorView(), title);
        while (!v.isClickable()) v = (View) v.getParent();
        v.performClick();
        return host;
    }

    /** The host shown again (as after the pushed screen closed): its lists load anew. */
    private static <T extends Activity> T again(ActivityController<T> c) {
        // Pausing and then resuming runs the host's resume handling again, which is how the app
        // reloads a list after a pushed screen closes.
        return c.pause().resume().get();
    }

    /** The phone's mobile data goes down or comes back, as UtilCommon.isNetworkAvailable reads it (no broadcast). */
    private void network(boolean up) {
        // Sets mobile network info with subtype 0 and availability true. No broadcast is sent, so
        // tests that need the app to react send CONNECTIVITY_ACTION themselves.
        shadowOf(app.getSystemService(ConnectivityManager.class)).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, ShadowNetworkInfo.newInstance(
                up ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_MOBILE, 0, true,
                up ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED));
    }

    // ---- 1. the contract centre ----------------------------------------------------------------

    @Test
    public void contractCentreListsOwnContractsAndOpensTheFourScreens() {
        // One lot bought, with the trader as the buyer.
        Map<String, String> c = contract("B", 1);
        AtyMyContract centre = centre();
        assertTrue(texts(centre.getWindow().getDecorView()).contains("合同中心"));
        FragSelfContract self = frag(centre, FragSelfContract.class);
        // The unfiltered list must show the contract before any filter is applied.
        assertNotNull(row(self, c.get("WSETNO")));
        // the filters: a category, then a ware of it (both loaded with the home page's wares), then search
        self.getView().findViewById(R.id.tv_ware_info).performClick();
        // Choosing a ware before a category is rejected with this toast only.
        assertTrue(toast("请先选择类别！"));
        self.getView().findViewById(R.id.tv_ware_cate).performClick();
        pick("竹木");
        self.getView().findViewById(R.id.tv_ware_info).performClick();
        pick("毛竹原竹");
        assertEquals("毛竹原竹", ((TextView) self.getView().findViewById(R.id.tv_ware_info)).getText().toString());
        self.getView().findViewById(R.id.btn_search).performClick();
        // MZ01 is 毛竹原竹 in 竹木, so the filtered search still shows the contract.
        assertNotNull(row(self, c.get("WSETNO")));
        AtyBuyContractFrag buy = click(centre, R.id.tv_buy_contract, AtyBuyContractFrag.class).get();
        // The row's details area, not a button, opens AtyContractDetails.
        tap(frag(buy, FragBuyContractApply.class), c.get("WSETNO"), R.id.layout_contract_details);
        AtyContractDetails details = follow(buy, AtyContractDetails.class).get();
        assertTrue(texts(details.getWindow().getDecorView()).containsAll(java.util.Arrays.asList("合同编号", c.get("WSETNO"), "毛竹原竹")));
        // These three calls check only that each entry opens its screen, because follow asserts
        // the started class.
        click(centre, R.id.tv_sell_contract, AtySellContractFrag.class);
        click(centre, R.id.tv_all_contract, AtyContractAllFrag.class);
        click(centre, R.id.tv_transfer_contract, AtyContractTransferFrag.class);
    }

    // ---- 2. buyer: apply, pay, bill of lading, receipt, invoice --------------------------------

    @Test
    public void buyerAppliesPaysTakesDeliveryAndConfirmsTheInvoice() {
        // Two lots are bought so that the money, fees and SETNUM checks cover more than one lot.
        Map<String, String> c = contract("B", 2);
        String no = c.get("WSETNO");
        ActivityController<AtyBuyContractFrag> host = applyAsBuyer(c); // 待申请 → apply for both lots
        assertEquals("102", order(c).get("SETREQSTATE")); // the seller (a seeded firm) confirmed at once
        // SETNUM counts the lots applied for, which here is all 2.
        assertEquals("2", c.get("SETNUM"));
        // 待付款 → pay the goods money
        double before = me.balance;
        tap(frag(tab(host.get(), "待付款"), FragBuyContractPay.class), no, R.id.btn_buy_confirm_pay);
        // The amount asked is 2 × 35.20 = 70.40, plus the 0.2% fee of 0.1408 rounded to 0.14,
        // which gives 70.54.
        AtyBuyContractConfirmPay pay = follow(host.get(), AtyBuyContractConfirmPay.class).get();
        // 2 × 35.20 and the buyer's settlement fee, 0.2% of it
        assertTrue(waitUntil(() -> "70.54".equals(((TextView) pay.findViewById(R.id.tv_pay_money)).getText().toString()), 10000));
        pay.findViewById(R.id.btn_confirm_pay).performClick();
        answer("确认要支付？", "确定");
        answer("操作成功！", "确定");
        // The balance drops by exactly the 70.54 shown.
        assertEquals(before - 70.54, me.balance, 0.001);
        assertEquals("211", order(c).get("SETSTATE")); // the seller allocated at once
        // 待收货 → bill of lading with an address from the book
        tap(frag(tab(host.get(), "待收货"), FragBuyContractReceipt.class), no, R.id.btn_buy_open_bl);
        // Opening the bill of lading needs SETSTATE 211, meaning the order is paid and the goods
        // are allocated.
        AtyBuyContractOpenBL bl = follow(host.get(), AtyBuyContractOpenBL.class).get();
        // the goods the seller allocated from its warehouse receipt
        assertTrue(texts(row((ListView) bl.findViewById(R.id.lv_pick_store), "WR240502")).contains("安吉竹业交收仓库"));
        // The agent pick-up option is chosen before the address is picked from the book.
        bl.findViewById(R.id.rbtn_agent_pick).performClick();
        AtyPickUpReceiveAdr book = click(bl, R.id.btn_pick_address, AtyPickUpReceiveAdr.class).get();
        row((ListView) book.findViewById(R.id.lv_receive_adr), "江西省南昌市东湖区示例路8号").findViewById(R.id.ll_choose).performClick();
        assertTrue(waitUntil(book::isFinishing, 5000));
        // Robolectric does not deliver activity results by itself. The book's result code and
        // intent are therefore handed to bl along with the intent bl started for that result.
        shadowOf(bl).receiveResult(shadowOf(bl).getNextStartedActivityForResult().intent, shadowOf(book).getResultCode(), shadowOf(book).getResultIntent());
        bl.findViewById(R.id.btn_open_bl).performClick();
        answer("操作成功！", "确定");
        // The picked address is sent with the bill of lading and stored on the order.
        assertEquals("江西省南昌市东湖区示例路8号", order(c).get("REC_ADDRESS"));
        assertEquals("221", order(c).get("SETSTATE"));
        // 待收货 → confirm receipt of an over-delivery: the buyer pays 5.00 more (追收买方货款), invoice wanted
        tap(frag(again(host), FragBuyContractReceipt.class), no, R.id.btn_buy_confirm_receipt);
        // The screen is reached after again(host) reloads the 待收货 list, now that the order is at
        // state 221.
        AtyBuyContractConfirmReceipt receipt = follow(host.get(), AtyBuyContractConfirmReceipt.class).get();
        // The overflow toggle shows the over-delivery options. The radio button makes the buyer
        // pay the difference, and 5 becomes PRICE_DIFF "5.00" with DIFF_BUYORSAL "1".
        receipt.findViewById(R.id.tbtn_show_overflow).performClick();
        receipt.findViewById(R.id.rbtn_pay_sale_money).performClick();
        type(receipt, R.id.edit_pay_money, "5");
        receipt.findViewById(R.id.btn_confirm_receipt).performClick();
        answer("确认已收到货物？", "确定");
        answer("确认收货成功！", "确定");
        assertEquals("1", order(c).get("ISINVOICE"));
        assertEquals("1", order(c).get("DIFF_BUYORSAL"));
        assertEquals("5.00", order(c).get("PRICE_DIFF"));
        // 70.54 for the goods and fee plus the 5.00 difference gives 75.54 taken since the
        // payment.
        assertEquals(before - 75.54, me.balance, 0.001);
        assertEquals("251", order(c).get("SETSTATE")); // the seller confirmed the money and invoiced at once
        // 收票确认
        tap(frag(tab(host.get(), "收票确认"), FragBuyContractGetInvoice.class), no, R.id.btn_buy_confirm_pay);
        answer("确认要对该笔交收合同进行收票确认么？", "确定");
        // The final state 901 is set by a background request, so the check waits for it.
        assertTrue(waitUntil(() -> "901".equals(order(c).get("SETSTATE")), 10000));
    }

    // ---- 3. seller: apply, change price, allocate, money received, invoice ---------------------

    @Test
    public void sellerChangesThePriceAppliesAllocatesConfirmsTheMoneyAndIssuesTheInvoice() {
        // The trader is the seller of 2 lots.
        Map<String, String> c = contract("S", 2);
        String no = c.get("WSETNO");
        ActivityController<AtySellContractFrag> host = click(centre(), R.id.tv_sell_contract, AtySellContractFrag.class);
        // 待申请: a new contract's price is to be settled first (改价), then it can be applied for
        tap(frag(host.get(), FragSellContractApply.class), no, R.id.btn_change_price);
        // Waits for the price dialog, which shows the current SETPRICE.
        assertTrue(waitUntil(() -> dialogShows(c.get("SETPRICE")), 5000));
        ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.edit_new_price)).setText("36.5");
        withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定").performClick();
        assertTrue(waitUntil(() -> toast("改价成功"), 10000));
        // The price typed as 36.5 is stored as "36.50" in the very map that c refers to.
        assertEquals("36.50", c.get("SETPRICE"));
        tap(frag(host.get(), FragSellContractApply.class), no, R.id.btn_buy_apply);
        AtyContractApply apply = follow(host.get(), AtyContractApply.class).get();
        type(apply, R.id.edt_input_num, "2");
        apply.findViewById(R.id.btn_apply_for_transfer).performClick();
        answer("申请成功！", "确定");
        // The application cannot be checked before the price change succeeds.
        assertEquals("201", order(c).get("SETSTATE")); // the buyer (a seeded firm) confirmed and paid at once
        // 待配货 → allocate both lots from the warehouse receipt
        tap(frag(tab(host.get(), "待配货"), FragSellContractPrepare.class), no, R.id.btn_buy_confirm_pay);
        AtySellContractConfirmPrepare prepare = follow(host.get(), AtySellContractConfirmPrepare.class).get();
        // This is the trader's own warehouse receipt.
        View receipt = row((ListView) prepare.findViewById(R.id.lv_picking), "WR240501"); // my own receipt of 毛竹
        // The row must show its warehouse and the figure 20 before 2 is typed into it.
        assertTrue(texts(receipt).containsAll(java.util.Arrays.asList("南昌竹木交收仓库", "20")));
        ((TextView) receipt.findViewById(R.id.picking_num)).setText("2");
        prepare.findViewById(R.id.btn_confirm_picking).performClick();
        answer("确认要提交？", "确定");
        answer("操作成功！", "确定");
        // The allocation is recorded on the order as this string, which begins with the receipt
        // and the lot count.
        assertEquals("WR240501:2:S01", order(c).get("PHXX"));
        assertEquals("231", order(c).get("SETSTATE")); // the buyer took the bill of lading and the goods at once
        // 待收款 → the goods money comes in
        double before = me.balance;
        tap(frag(tab(host.get(), "待收款"), FragSellContractGetPay.class), no, R.id.btn_buy_confirm_pay);
        AtySellContractConfirmGetPay getPay = follow(host.get(), AtySellContractConfirmGetPay.class).get();
        // After the price change the goods money is 2 × 36.50 = 73.00.
        assertTrue(texts(getPay.getWindow().getDecorView()).contains("73.00"));
        View fee = row((ListView) getPay.findViewById(R.id.lv_fee_dtails), "交收手续费："); // the seller's fee, 0.2% of 73.00
        // 0.2% of 73.00 is 0.146, which is shown rounded to 0.15.
        assertEquals("0.15", ((TextView) fee.findViewById(R.id.tv_inout_money)).getText().toString());
        getPay.findViewById(R.id.btn_confirm_pay).performClick();
        answer("确认要提交？", "确定");
        answer("操作成功！", "确定");
        // The seller receives 73.00 − 0.15 = 72.85.
        assertEquals(before + 72.85, me.balance, 0.001);
        // 待开票 → the invoice as entered is what the flow details show later
        tap(frag(tab(host.get(), "待开票"), FragSellContractOInvoice.class), no, R.id.btn_buy_confirm_pay);
        AtySellContractConfirmOInvoice invoice = follow(host.get(), AtySellContractConfirmOInvoice.class).get();
        type(invoice, R.id.edit_invoice_no, "NO" + no);
        type(invoice, R.id.edit_tax_no, "91360100MA000001");
        invoice.findViewById(R.id.btn_confirm_invoice).performClick();
        answer("确认要提交？", "确定");
        answer("开票成功！", "确定");
        // The invoice number typed in is kept as it is.
        assertEquals("NO" + no, order(c).get("INVOICENO"));
        // The invoice is for the full goods money of 73.00, not the 72.85 net of fees.
        assertEquals("73.00", order(c).get("S_INVMONEY"));
        assertEquals("901", order(c).get("SETSTATE")); // the buyer confirmed the invoice at once
        // 全部合同 → 卖方 → 流程: the invoice step shows the invoice as entered
        AtyContractAllFrag all = click(centre(), R.id.tv_all_contract, AtyContractAllFrag.class).get();
        // Type 1 selects the seller page of the all-contracts pager.
        FragAllContract sellerRows = frag(tab(all, "卖方"), FragAllContract.class, 1);
        // a row's details, seen from the seller's side: the other party is the buyer
        tap(sellerRows, no, R.id.layout_contract_details);
        ListView details = follow(all, AtyContractDetails.class).get().findViewById(R.id.lv_order_details);
        // Seen from the seller's side, 对方账号 is the buyer firm, B_FIRMID.
        assertTrue(texts(row(details, "对方账号")).contains(c.get("B_FIRMID")));
        tap(sellerRows, no, R.id.btn_details);
        AtyContractFlowDetails flow = follow(all, AtyContractFlowDetails.class).get();
        // Ticking cb_show_more on the invoice step loads that step's invoice details into ll_kpxx.
        row((ListView) flow.findViewById(android.R.id.list), "卖方开具货款发票").findViewById(R.id.cb_show_more).performClick();
        // The details arrive from a background request, so the check waits for them.
        assertTrue(waitUntil(() -> texts(flow.findViewById(R.id.ll_kpxx)).contains("NO" + no), 10000));
        assertTrue(texts(flow.findViewById(R.id.ll_kpxx)).contains("91360100MA000001"));
    }

    // ---- 4. transfer agreements, all contracts, flow, objections --------------------------------

    @Test
    public void buyerTransfersToAnAgreementListedWithItsFlow() {
        Map<String, String> c = contract("B", 1);
        String no = c.get("WSETNO");
        AtyMyContract centre = centre();
        AtyBuyContractFrag buy = click(centre, R.id.tv_buy_contract, AtyBuyContractFrag.class).get();
        // The transfer button sits on the contract's 待申请 row.
        tap(frag(buy, FragBuyContractApply.class), no, R.id.btn_buy_transfer);
        AtyContractTransfer transfer = follow(buy, AtyContractTransfer.class).get();
        type(transfer, R.id.edt_input_num, "1");
        // This option together with the amount typed next is stored as AGT_BUYORSAL "1" and
        // AGT_MONEY "10".
        transfer.findViewById(R.id.rbtn_back_buy_money).performClick();
        type(transfer, R.id.tv_current_set_money, "10");
        transfer.findViewById(R.id.btn_apply_for_transfer).performClick();
        answer("申请成功！", "确定");
        // SETTLEFLAG is 3 for a transfer. The seller's application sent through asTrader in
        // another test uses 1.
        assertEquals("3", order(c).get("SETTLEFLAG"));
        assertEquals("1", order(c).get("AGT_BUYORSAL"));
        assertEquals("10", order(c).get("AGT_MONEY"));
        // 转让协议 → 买方: confirmed by the seller
        AtyContractTransferFrag agreements = click(centre, R.id.tv_transfer_contract, AtyContractTransferFrag.class).get();
        // Type 0 is the buyer page. Because the seller is a seeded firm, the agreement is already
        // confirmed.
        assertTrue(texts(row(frag(agreements, FragTransferContract.class, 0), no)).contains("已确认"));
        // 全部合同 → 买方 → 流程
        AtyContractAllFrag all = click(centre, R.id.tv_all_contract, AtyContractAllFrag.class).get();
        FragAllContract buyer = frag(all, FragAllContract.class, 0);
        // The all-contracts row shows the buyer-confirmed state.
        assertTrue(texts(row(buyer, no)).contains("买方确认"));
        tap(buyer, no, R.id.layout_contract_details);
        assertTrue(texts(follow(all, AtyContractDetails.class).get().getWindow().getDecorView()).contains(no));
        tap(buyer, no, R.id.btn_details);
        AtyContractFlowDetails flow = follow(all, AtyContractFlowDetails.class).get();
        // row asserts that the flow lists each of these two steps.
        row((ListView) flow.findViewById(android.R.id.list), "确认交收申请");
        row((ListView) flow.findViewById(android.R.id.list), "买方申请交收");
    }

    /**
     * Starting from the 卖出合同 page of the contract centre, the transfer screen that opens is
     * AtyContractApply, and the agreement is stored with AGT_BUYORSAL "2".
     */
    @Test
    public void sellerTransfersFromTheOwnContractsOnTheSellersSide() {
        Map<String, String> c = contract("S", 1);
        AtyMyContract centre = centre();
        // 卖出合同 → 转让: the agreement is the seller's
        tap(frag(tab(centre, "卖出合同"), FragSelfContract.class, 1), c.get("WSETNO"), R.id.btn_buy_transfer);
        AtyContractApply transfer = follow(centre, AtyContractApply.class).get();
        type(transfer, R.id.edt_input_num, "1");
        transfer.findViewById(R.id.btn_apply_for_transfer).performClick();
        answer("申请成功！", "确定");
        assertEquals("3", order(c).get("SETTLEFLAG"));
        assertEquals("2", order(c).get("AGT_BUYORSAL"));
    }

    /**
     * Covers refusing payment: the form rejects an empty reason, then the refusal is stored as an
     * objection and appears on the centre's 买方异议 page.
     */
    @Test
    public void buyerRefusesToPayAndTheOrderIsListedAsAnObjection() {
        Map<String, String> c = contract("B", 1);
        ActivityController<AtyBuyContractFrag> host = applyAsBuyer(c);
        tap(frag(tab(host.get(), "待付款"), FragBuyContractPay.class), c.get("WSETNO"), R.id.btn_buy_refuse_pay);
        AtyContractRefuseReq refuse = follow(host.get(), AtyContractRefuseReq.class).get();
        refuse.findViewById(R.id.btn_refuse_submit).performClick();
        // An empty reason produces only this toast, without any confirm dialog.
        assertTrue(toast("请输入拒绝原因"));
        type(refuse, R.id.edit_refuse_reason, "货物规格不符");
        refuse.findViewById(R.id.btn_refuse_submit).performClick();
        answer("确认要拒绝该申请？", "确定");
        answer("拒绝申请已提交！", "确定");
        // The refusal marks the order with DIFFSTATE "2" and keeps the reason that was typed.
        assertEquals("2", order(c).get("DIFFSTATE"));
        assertEquals("货物规格不符", order(c).get("REASON"));
        // A fresh centre, reached through a new AtyMain, lists the objection on the buyer page.
        AtyMyContract centre = centre();
        assertNotNull(row(frag(tab(centre, "买方异议"), FragRefuseContract.class, 0), c.get("WSETNO")));
    }

    // ---- rules: whose turn a step is -------------------------------------------------------------

    @Test
    public void buyerConfirmsTheSellersApplication() throws Exception {
        // Here the contract's seller is a trader with an account, so his application is not
        // answered at once. The trader sends it himself through asTrader.
        Map<String, String> c = contract("B", 1);
        State.Account seller = otherTrader();
        c.put("S_FIRMID", seller.id());
        // The token lets asTrader's request pass as the seller.
        seller.token = "seller-token";
        asTrader(seller, "JS0006", "{\"WSETNO\":\"" + c.get("WSETNO") + "\",\"SETNUM\":\"1\",\"AGT_BUYORSAL\":\"2\",\"SETTLEFLAG\":\"1\"}");
        // 201 means the seller has applied and is waiting for the buyer.
        assertEquals("201", order(c).get("SETREQSTATE"));
        AtyBuyContractFrag buy = click(centre(), R.id.tv_buy_contract, AtyBuyContractFrag.class).get();
        tap(frag(tab(buy, "待付款"), FragBuyContractPay.class), c.get("WSETNO"), R.id.btn_buy_confirm_pay);
        AtyBuyContractConfirmPay confirm = follow(buy, AtyBuyContractConfirmPay.class).get();
        confirm.findViewById(R.id.btn_confirm_pay).performClick();
        // On a seller's application the pay screen asks the buyer to confirm it rather than to
        // pay.
        answer("确认要提交？", "确定");
        answer("操作成功！", "确定");
        // The buyer's confirmation moves the request from 201 to 202.
        assertEquals("202", order(c).get("SETREQSTATE"));
    }

    /**
     * The seller has an account here and has not answered, so the buyer's own application stays at
     * 101 and can be withdrawn.
     */
    @Test
    public void buyerCancelsHisOwnApplicationWhileTheSellerHasNotAnswered() {
        Map<String, String> c = contract("B", 1);
        State.Account seller = otherTrader();
        c.put("S_FIRMID", seller.id());
        // The seller's name is set as well, for the rows that show it.
        c.put("S_FIRMNAME", seller.detail.get("FIRMNAME"));
        ActivityController<AtyBuyContractFrag> host = applyAsBuyer(c);
        assertEquals("101", order(c).get("SETREQSTATE"));
        assertEquals("1", c.get("SETNUM"));
        tap(frag(tab(host.get(), "待付款"), FragBuyContractPay.class), c.get("WSETNO"), R.id.btn_buy_confirm_pay);
        // The pay button on the trader's own unanswered application offers to withdraw it.
        answer("确认要撤消？", "确定");
        answer("撤消申请成功！", "确定");
        // Withdrawing removes the settlement order and sets SETNUM back to 0.
        assertEquals(null, order(c));
        assertEquals("0", c.get("SETNUM"));
    }

    /** 首页 → 现货挂牌: buys one lot of the seeded listing of ware from its row, as the trader does; the contract of the deal. */
    private Map<String, String> takeInMarket(AtyMain main, String ware) {
        Map<String, String> l = listing(ware);
        int made;
        synchronized (st) {
            // The contract count before the buy means that only contracts made after it are
            // searched.
            made = st.contracts.size();
        }
        main.findViewById(R.id.ibtn_gp).performClick();
        AtyGpMarket market = follow(main, AtyGpMarket.class).get();
        // The market row is found by its listing number, and its buy control opens the 购买 dialog.
        row((ListView) market.findViewById(R.id.lv_content), "挂牌号:" + l.get("RPTNO")).findViewById(R.id.tv_mm).performClick();
        assertTrue(waitUntil(() -> dialogShows("购买"), 10000));
        ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.edt_buy_count)).setText("1");
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_submit).performClick();
        assertTrue(waitUntil(() -> toast("委托下单成功"), 15000));
        // Closing the market leaves AtyMain as the screen that the next step starts from.
        market.finish();
        synchronized (st) {
            // The first new contract of the ware is the one this buy created.
            for (Map<String, String> c : st.contracts.subList(made, st.contracts.size())) if (ware.equals(c.get("WAREID"))) return c;
        }
        throw new AssertionError("no contract of " + ware);
    }

    /**
     * An off-site ware is bought in the market, and its contract is paid in full from the buyer's
     * page. An on-site ware bought beside it keeps its apply and transfer buttons.
     */
    @Test
    public void buyerOfAnOffSiteWarePaysTheContractInOneGo() {
        // The market service has to run before AtyMain opens.
        AppTesting.runSocketService();
        AtyMain main = main();
        // 五常大米 is 异地预提 (off-site, paid at once); 毛竹原竹 keeps the on-site terms
        Map<String, String> c = takeInMarket(main, "WC01"), onSite = takeInMarket(main, "MZ01");
        // The balance is taken after both buys and before the payment.
        double before = me.balance;
        AtyMyContract centre = centre(main);
        // the hub's row: the quantity in 袋 (25 a lot, POINT), the money price × quantity, the deposit held 10% of it
        View row = row(frag(centre, FragSelfContract.class, 0), c.get("WSETNO"));
        // Reads a row field as a number.
        java.util.function.ToDoubleFunction<Integer> shown = id -> Double.parseDouble(((TextView) row.findViewById(id)).getText().toString());
        // One lot of 五常大米 is shown as 25 袋.
        assertEquals(25, shown.applyAsDouble(R.id.tv_set_num), 0);
        double money = shown.applyAsDouble(R.id.tv_set_money), bail = shown.applyAsDouble(R.id.tv_set_bail_money);
        assertEquals(shown.applyAsDouble(R.id.tv_set_price) * 25, money, 0.001);
        // Example: a shown money of 1000.00 allows a shown deposit between 99.99 and 100.01. The
        // tolerance of 0.011 covers the rounding of each value to cents.
        assertEquals(money * 0.1, bail, 0.011);
        AtyBuyContractFrag buy = click(centre, R.id.tv_buy_contract, AtyBuyContractFrag.class).get();
        FragBuyContractApply apply = frag(buy, FragBuyContractApply.class);
        View other = row(apply, onSite.get("WSETNO"));
        // On the on-site contract, apply and transfer are shown and the third button is hidden.
        assertEquals(List.of(View.VISIBLE, View.VISIBLE, View.GONE), List.of(other.findViewById(R.id.btn_buy_apply).getVisibility(),
                other.findViewById(R.id.btn_buy_transfer).getVisibility(), other.findViewById(R.id.btn_change_price).getVisibility()));
        // On the off-site contract the third button is 支付, and the apply button is hidden.
        View pay = row((ListView) apply.getView().findViewById(android.R.id.list), c.get("WSETNO"), R.id.btn_change_price);
        assertEquals("支付", ((TextView) pay.findViewById(R.id.btn_change_price)).getText().toString());
        assertEquals(View.GONE, pay.findViewById(R.id.btn_buy_apply).getVisibility());
        pay.findViewById(R.id.btn_change_price).performClick();
        // The dialog must show the contract money less the deposit, formatted with two decimals.
        answer(String.format("%.2f", money - bail), "确定"); // the contract money less the deposit held
        assertTrue(waitUntil(() -> toast("操作成功！"), 10000));
        // ISPAYMONEY "3" marks the contract as paid.
        assertEquals("3", c.get("ISPAYMONEY"));
        assertEquals(before - (money - bail), me.balance, 0.001);
    }

    /**
     * Pays the second of two off-site contracts while the first's details are opened during the
     * wait. The amount and the payment must belong to the contract whose 支付 was tapped.
     */
    @Test
    public void buyerPaysTheOffSiteContractWhosePayHeTapped() {
        Map<String, String> first = contract("WC01", "B", 1), second = contract("WC01", "B", 2);
        AtyBuyContractFrag buy = click(centre(), R.id.tv_buy_contract, AtyBuyContractFrag.class).get();
        ListView list = frag(buy, FragBuyContractApply.class).getView().findViewById(android.R.id.list);
        View pay = row(list, second.get("WSETNO"), R.id.btn_change_price), other = row(list, first.get("WSETNO"));
        // 支付 on the second, and while its money loads a look at the first's details
        pay.findViewById(R.id.btn_change_price).performClick();
        other.findViewById(R.id.layout_contract_details).performClick();
        // next only consumes the started details intent. No details activity is built.
        next(buy, AtyContractDetails.class, 10000);
        // The amount asked must be the second contract's SETMONEY less its BSETBAILMONEY.
        answer(String.format("%.2f", Double.parseDouble(second.get("SETMONEY")) - Double.parseDouble(second.get("BSETBAILMONEY"))), "确定");
        assertTrue(waitUntil(() -> toast("操作成功！"), 10000));
        // The first contract stays at "1" and only the second becomes "3".
        assertEquals(List.of("1", "3"), List.of(first.get("ISPAYMONEY"), second.get("ISPAYMONEY")));
    }

    /**
     * With the balance at 0 after applying, the payment is refused with the amount needed, and the
     * order's SETSTATE stays "0".
     */
    @Test
    public void paymentWithoutEnoughMoneyIsRefusedAndTheOrderStaysUnpaid() {
        // Twenty lots, so the amount asked is large.
        Map<String, String> c = contract("GZ01", "B", 20); // 10 件 a lot (POINT)
        ActivityController<AtyBuyContractFrag> host = applyAsBuyer(c);
        // The balance is emptied only after applying, so that only the payment step fails.
        me.balance = 0;
        tap(frag(tab(host.get(), "待付款"), FragBuyContractPay.class), c.get("WSETNO"), R.id.btn_buy_confirm_pay);
        AtyBuyContractConfirmPay pay = follow(host.get(), AtyBuyContractConfirmPay.class).get();
        // the money asked is the price × quantity the screen shows beside it, plus the fee it lists
        View fee = row((ListView) pay.findViewById(R.id.lv_fee_dtails), "交收手续费：");
        String money = ((TextView) pay.findViewById(R.id.tv_pay_money)).getText().toString();
        // The amount asked must equal the goods money plus the listed fee, within a tolerance of
        // 0.001.
        assertEquals(Double.parseDouble(((TextView) pay.findViewById(R.id.tv_set_money)).getText().toString())
                + Double.parseDouble(((TextView) fee.findViewById(R.id.tv_inout_money)).getText().toString()), Double.parseDouble(money), 0.001);
        pay.findViewById(R.id.btn_confirm_pay).performClick();
        answer("确认要支付？", "确定");
        // The refusal message ends with the same amount the pay screen showed.
        answer("可用资金不足，需付货款及手续费" + money, "确定");
        assertEquals("0", order(c).get("SETSTATE"));
    }

    /** 买方合同 → 待收货: a pull while the network is down says so and ends the pull indicator. */
    @Test
    public void pullOnAContractListWithoutNetworkSaysSoAndEndsThePull() {
        // Opens the 待收货 list of the buyer's contracts, then pulls it while the network reads as
        // down.
        AtyBuyContractFrag buy = click(centre(), R.id.tv_buy_contract, AtyBuyContractFrag.class).get();
        PullToRefreshListView list = frag(tab(buy, "待收货"), FragBuyContractReceipt.class).getView().findViewById(R.id.tzp_subscribe_listview);
        // Waiting for the first load keeps its toast and refresh state apart from those of the
        // pull.
        AppTesting.settle(); // the tab's first load is in
        network(false);
        try {
            pull(list, true);
            assertTrue(toast(app.getString(R.string.network_except)));
            assertFalse("the pull indicator still shows", list.isRefreshing());
        } finally {
            network(true);
        }
    }

    /** The network coming back reloads the contract screen shown, not one closed before it: its list gets a contract made meanwhile. */
    @Test
    public void networkComingBackReloadsTheShownContractScreen() {
        // AtyFragmentBaseMenu.cr is static and is shared by every screen built in the JVM.
        AtyFragmentBaseMenu.cr = null; // the shared receiver as a fresh start of the program has it
        Map<String, String> before = contract("B", 1);
        AtyMyContract centre = centre();
        ActivityController<AtyBuyContractFrag> closed = click(centre, R.id.tv_buy_contract, AtyBuyContractFrag.class);
        row(frag(closed.get(), FragBuyContractApply.class), before.get("WSETNO"));
        // The first buyer screen is taken all the way to destroyed, so only the second one is
        // shown.
        closed.pause().stop().destroy();
        FragBuyContractApply shown = frag(click(centre, R.id.tv_buy_contract, AtyBuyContractFrag.class).get(), FragBuyContractApply.class);
        row(shown, before.get("WSETNO"));
        Intent change = new Intent(ConnectivityManager.CONNECTIVITY_ACTION);
        Map<String, String> c;
        network(false);
        try {
            // The broadcast is sent while the network is down. The app answers with its network
            // error toast.
            app.sendBroadcast(change);
            assertTrue(waitUntil(() -> toast(app.getString(R.string.network_except)), 5000));
            // This contract is created after the outage began, so only a reload after the network
            // returns can list it.
            c = contract("B", 1);
        } finally {
            network(true);
            // The second broadcast, sent with the network up, has to reload the shown screen's
            // list.
            app.sendBroadcast(change);
        }
        assertNotNull(row(shown, c.get("WSETNO")));
    }

    // ---- 5. the pick-up address book -----------------------------------------------------------

    @Test
    public void addressBookAddsEditsMakesDefaultAndDeletes() {
        // Exercises the address book from the bill-of-lading screen: adding an address, making it
        // the default, editing it and deleting it.
        Map<String, String> c = contract("B", 1);
        ActivityController<AtyBuyContractFrag> host = applyAsBuyer(c);
        // The order is pushed straight to 211 so that the 待收货 row offers the bill of lading.
        order(c).put("SETSTATE", "211"); // paid and allocated, as in the buyer's job
        tap(frag(tab(host.get(), "待收货"), FragBuyContractReceipt.class), c.get("WSETNO"), R.id.btn_buy_open_bl);
        AtyBuyContractOpenBL bl = follow(host.get(), AtyBuyContractOpenBL.class).get();
        ActivityController<AtyPickUpReceiveAdr> book = click(bl, R.id.btn_pick_address, AtyPickUpReceiveAdr.class);
        int before = me.addresses.size();
        // add, with the region from the city picker
        AtyPickUpAddReceiveAdr add = click(book.get(), R.id.btn_add_new_receive_adr, AtyPickUpAddReceiveAdr.class).get();
        add.findViewById(R.id.city_linea).performClick();
        // The city picker's confirm button accepts the region it shows by default, which the next
        // checks expect to be 北京市北京市东城区.
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.sure_btn).performClick();
        type(add, R.id.edit_name, "李四");
        type(add, R.id.edit_mobile, "13900000002");
        type(add, R.id.edit_address_details, "长安街1号");
        add.findViewById(R.id.btn_add_new_address).performClick();
        answer("增加交收地址成功！", "确定");
        assertEquals(before + 1, me.addresses.size());
        // The new address is appended, so it sits at the old size's index. The later checks read
        // this same map.
        Map<String, String> added = me.addresses.get(before);
        assertEquals("北京市北京市东城区长安街1号", added.get("province") + added.get("city") + added.get("district") + added.get("address"));
        // the list again: make it the default, then edit it
        ListView list = (ListView) again(book).findViewById(R.id.lv_receive_adr);
        row(list, "北京市北京市东城区长安街1号").findViewById(R.id.tv_is_default).performClick();
        // Making the address the default is stored as the string "true".
        assertTrue(waitUntil(() -> "true".equals(added.get("isDefault")), 10000));
        row(list, "北京市北京市东城区长安街1号").findViewById(R.id.tv_icon_edit).performClick();
        AtyPickUpAddReceiveAdr edit = follow(book.get(), AtyPickUpAddReceiveAdr.class).get();
        // The edit screen opens filled with the saved name.
        assertEquals("李四", ((TextView) edit.findViewById(R.id.edit_name)).getText().toString());
        type(edit, R.id.edit_address_details, "长安街2号");
        edit.findViewById(R.id.btn_add_new_address).performClick();
        answer("操作成功！", "确定");
        // The edit changes only the address field of the same map.
        assertEquals("长安街2号", added.get("address"));
        // delete it
        row((ListView) again(book).findViewById(R.id.lv_receive_adr), "北京市北京市东城区长安街2号").findViewById(R.id.tv_icon_delete).performClick();
        // Deleting removes that map from the trader's addresses.
        assertTrue(waitUntil(() -> !me.addresses.contains(added), 10000));
        // The first address is marked default again for the tests that run later in the JVM.
        me.addresses.get(0).put("isDefault", "true");
    }

    // ---- 6. ActMyOrderRechange (nothing starts it: MineFragment's SignInfoTask runs only with "sign") --

    @Test
    public void fundsPagesOnTheWithdrawTabSendAnIncompleteProfileToTheProfilePage() {
        // centre() logs the trader in, which gives me the authToken that the expected URL
        // contains.
        centre();
        // isPerfect "1" is the incomplete-profile case that sends the user to the profile page.
        me.detail.put("isPerfect", "1");
        try {
            // The extra postion 1 opens the 出金 tab.
            Intent intent = new Intent(app, ActMyOrderRechange.class).putExtra("postion", 1);
            ActMyOrderRechange funds = Robolectric.buildActivity(ActMyOrderRechange.class, intent).setup().get();
            assertTrue(texts(funds.getWindow().getDecorView()).contains("出金"));
            assertTrue(waitUntil(() -> shadowOf(funds).peekNextStartedActivity() != null, 10000));
            Intent mall = shadowOf(funds).getNextStartedActivity();
            assertEquals(AtyMall.class.getName(), mall.getComponent().getClassName());
            // The mall page must log in with the trader's auth token and then go to
            // update-profile.html.
            assertTrue(mall.getStringExtra("url").endsWith("/h5/customer/all/0000/html/login-by-token.html?token="
                    + me.authToken + "&mainUrl=update-profile.html"));
        } finally {
            // The profile is set back to complete even when a check fails.
            me.detail.put("isPerfect", "2");
        }
    }
}

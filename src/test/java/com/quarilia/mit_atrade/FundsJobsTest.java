/*
 * Drives the funds and bank-signing screens end to end under Robolectric, starting each test from
 * the welcome screen with a saved login. Tests seed a shared back-end state, whose account record
 * `me` they change before the app asks and read after it acts. reset() returns that record to a
 * signed private trader before each test, and start() brings the app to the main screen's mine
 * tab. From there, follow() builds whichever activity the previous screen launched, so a test
 * walks the app as a user would. Helpers read the screen's texts, every list row, the latest
 * dialog and the latest toast, and they poll with waitUntil because back-end replies arrive
 * asynchronously. Assertions check both what is shown and what the back end recorded: balance,
 * sign status, bank id, funds password and transfers.
 */
package com.quarilia.mit_atrade;

import android.app.Activity;
import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.quarilia.mit_atrade.commons.util.preferences.UtilPreferences;
import com.quarilia.mit_atrade.banksign.AtyBankSignList;
import com.quarilia.mit_atrade.banksign.AtyPaymentVerify;
import com.quarilia.mit_atrade.banksign.AtyPinganBankSign;
import com.quarilia.mit_atrade.banksign.FragmentNoPingAnSign;
import com.quarilia.mit_atrade.banksign.suning.company.AtyCompanySignStep1;
import com.quarilia.mit_atrade.banksign.suning.company.AtyCompanySignStep2;
import com.quarilia.mit_atrade.banksign.suning.person.AtyPersonSignChange;
import com.quarilia.mit_atrade.banksign.suning.person.AtyPersonSignStep1;
import com.quarilia.mit_atrade.banksign.suning.person.AtyPersonSignStep2;
import com.quarilia.mit_atrade.flutter.FundsMainFlutterActivity;
import com.quarilia.mit_atrade.funds.AtyChangeFundsPwd;
import com.quarilia.mit_atrade.funds.AtyFragmentFunds;
import com.quarilia.mit_atrade.funds.AtyFundsLogin;
import com.quarilia.mit_atrade.funds.AtyResetFundsPwd;
import com.quarilia.mit_atrade.funds.FragmentFundsDetail;
import com.quarilia.mit_atrade.funds.FragmentFundsGain20;
import com.quarilia.mit_atrade.funds.FragmentFundsPay;
import com.quarilia.mit_atrade.funds.FragmentFundsRemain;
import com.quarilia.mit_atrade.funds.FragmentFundsTodayDetail;
import com.quarilia.mit_atrade.trapattern.common.activity.AtySet;
import com.quarilia.mit_atrade.trapattern.common.entity.UserInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import standin.State;
import standin.StandIn;

import static com.quarilia.mit_atrade.AppTesting.backEnd;
import static com.quarilia.mit_atrade.AppTesting.texts;
import static com.quarilia.mit_atrade.AppTesting.next;
import static com.quarilia.mit_atrade.AppTesting.waitUntil;
import static com.quarilia.mit_atrade.AppTesting.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Funds and bank signing, from the program's start through AtyMain's mine tab. */
@RunWith(RobolectricTestRunner.class)
public class FundsJobsTest {
    /**
     * The application Robolectric created for this test; the saved preferences and the clipboard
     * are reached through it.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Back-end state that the tests seed before the app asks for data and inspect after the app
     * has acted.
     */
    private final State st = backEnd().state();
    /**
     * The account record for StandIn.ACCOUNT; its detail map, balance, funds password,
     * sub-accounts and transfers are what most assertions read.
     */
    private final State.Account me = st.byLogin(StandIn.ACCOUNT);

    /**
     * Runs before each test. Several tests change these fields, so they are put back here:
     * cancelling signing sets SIGNSTATUS to "5", a bank change rewrites BANKACCTNO, and a password
     * change replaces fundsPwd.
     */
    @Before
    public void reset() throws Exception {
        // FIRMKIND "0" with no PAYACT undoes what paymentVerify() sets for the company path ("1"
        // and "0").
        me.detail.put("FIRMKIND", "0");
        me.detail.remove("PAYACT");
        AppTesting.armClicks();
        me.fundsPwd = StandIn.FUNDS_PASSWORD;
        // "3" is the sign status the successful signing tests expect afterwards; other tests set
        // "1", "2" or "5" to reach other routes.
        me.detail.put("SIGNSTATUS", "3");
        me.detail.put("BANKID", "019");
        me.detail.put("BANKNAME", "光大银行");
        me.detail.put("BANKACCTNO", "6226550000000001");
    }

    /** AtyWelcome with the saved login of an earlier session, into AtyMain, its mine tab showing. */
    private AtyMain start() {
        // The same token goes into the account and into the saved preferences, so the saved login
        // matches the account the back end knows.
        me.token = "funds-token";
        // Marks the privacy notice as already accepted, so the welcome screen does not stop to ask
        // for consent.
        UtilPreferences.putBoolean(app, "agree_privacy329", true);
        UtilPreferences.putString(app, "privacy_version", "privacy_329.html");
        UtilPreferences.putString(app, "token", "funds-token");
        // The saved user list holds only this account's id.
        UtilPreferences.putString(app, "user_list", me.id());
        AppTesting.runSocketService();
        // follow waits for AtyWelcome to start AtyMain, then builds AtyMain through setup(), which
        // runs its lifecycle up to resumed and visible.
        AtyMain main = follow(Robolectric.buildActivity(AtyWelcome.class).setup().get(), AtyMain.class);
        ((View) withText(main.getWindow().getDecorView(), "我的").getParent()).performClick();
        // Waits up to 15 s until the app's user has an auth token and the funds type map has
        // entries, so later rows act on a logged-in user.
        assertTrue(waitUntil(() -> user().getAuth_token() != null && ATradeApp.fundsTypeListMap.size() > 0, 15000));
        // Clears the funds data the login may have stored. Tests such as the wrong-password one
        // rely on this, because they assert a null funds password and bank id afterwards.
        user().clearFundsInfo();
        return main;
    }

    /**
     * The user record as the app holds it. Assertions read the app's view here and the back end's
     * view through `me`.
     */
    private static UserInfo user() {
        return ATradeApp.mAppMode.getCurrentUserInfo();
    }

    /** The screen the program started from `from`, opened as Android would. */
    private static <T extends Activity> T follow(Activity from, Class<T> cls) {
        // next() yields the intent that `from` launched for cls, waiting up to 30 s. Building the
        // activity from that intent hands it the extras exactly as they were sent.
        return Robolectric.buildActivity(cls, next(from, cls, 30000)).setup().get();
    }

    /**
     * Taps a view by id and builds the screen that the tap starts; cls must be the class of the
     * activity that tap launches.
     */
    private static <T extends Activity> T click(Activity from, int id, Class<T> cls) {
        from.findViewById(id).performClick();
        return follow(from, cls);
    }

    /**
     * setText works on any TextView, EditText included. It fires text watchers but sends no key or
     * IME events; the card-number test relies on such a watcher.
     */
    private static void type(View root, int id, String text) {
        ((TextView) root.findViewById(id)).setText(text);
    }

    /**
     * Matches whole texts only: List.contains compares entries with equals, so a substring of a
     * longer label does not count.
     */
    private static boolean shows(Activity a, String text) {
        return seen(a.getWindow().getDecorView()).contains(text);
    }

    /** The shown texts, then every row of each shown list (not only the rows that fit the screen). */
    private static List<String> seen(View root) {
        // Takes the visible texts first, then appends the list rows, so a row that is on screen
        // can appear twice; only presence is ever checked.
        List<String> out = texts(root);
        rows(root, out);
        return out;
    }

    private static void rows(View v, List<String> out) {
        // Hidden subtrees are skipped, so the rows of a list inside a hidden fragment or view are
        // not collected.
        if (!v.isShown()) return;
        if (v instanceof android.widget.ListView) {
            android.widget.ListAdapter adapter = ((android.widget.ListView) v).getAdapter();
            // Each row is built fresh from the adapter with no recycled view, so rows beyond the
            // visible ones are included as well. A null adapter adds nothing. For example, an
            // adapter with 3 rows adds the texts of all three rows even when only one fits on
            // screen.
            for (int i = 0; adapter != null && i < adapter.getCount(); i++)
                out.addAll(texts(adapter.getView(i, null, (ViewGroup) v)));
        } else if (v instanceof ViewGroup) {
            // Only plain groups are descended. A ListView's own children are not walked, because
            // its rows were already taken from the adapter.
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) rows(((ViewGroup) v).getChildAt(i), out);
        }
    }

    /** Waits until the screen shows every text; fails listing what it shows. */
    private static void await(Activity a, String... want) {
        // Polls for up to 10 s until every wanted text is shown. With no texts passed, allMatch is
        // true at once.
        boolean ok = waitUntil(() -> java.util.Arrays.stream(want).allMatch(w -> shows(a, w)), 10000);
        // On failure, the message lists the wanted texts, everything on screen including list
        // rows, and the latest toast.
        assertTrue(String.join(",", want) + " not in " + seen(a.getWindow().getDecorView()) + " toast " + ShadowToast.getTextOfLatestToast(), ok);
    }

    /** Taps a tab of the funds screen and lets its fragment attach. */
    private static Fragment tab(AtyFragmentFunds funds, int id) {
        // Returns whatever fragment sits in the container after the pause in shown(); the caller
        // then checks its type.
        funds.findViewById(id).performClick();
        Fragment f = shown(funds);
        return f;
    }

    /**
     * Only the latest dialog counts, and only while it is still showing; one of its texts must
     * equal `text` exactly.
     */
    private static boolean dialogShows(String text) {
        return ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains(text);
    }

    /** Taps a button of the showing dialog by its text. */
    private static void tapInDialog(String text) {
        // The assertion message is the button text itself, so a failure names the button that
        // never appeared.
        assertTrue(text, waitUntil(() -> dialogShows(text), 10000));
        withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text).performClick();
    }

    private static boolean toast(String text) {
        // Only the latest toast is compared, so a matching toast followed by any other toast no
        // longer matches. When no toast has appeared, the latest text is null and equals simply
        // returns false.
        return text.equals(ShadowToast.getTextOfLatestToast());
    }

    private static void awaitToast(String text) {
        assertTrue("toast " + ShadowToast.getTextOfLatestToast(), waitUntil(() -> toast(text), 15000));
    }

    /** Mine tab → 我的钱包: the funds screen, its funds-password dialog showing. */
    private AtyFragmentFunds wallet(AtyMain main) {
        // The funds screen must already show the password dialog when it is built; this is checked
        // at once, without waiting.
        AtyFragmentFunds funds = click(main, R.id.rl_my_wallet, AtyFragmentFunds.class);
        assertTrue(dialogShows("请输入资金密码"));
        return funds;
    }

    /**
     * Enters the correct funds password in the dialog. The app's user record then holding that
     * password marks the funds login as done.
     */
    private AtyFragmentFunds loggedInWallet() {
        AtyFragmentFunds funds = wallet(start());
        // The input is looked up in the latest dialog's window, because the dialog is not part of
        // the activity's view tree.
        type(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.edit_input, StandIn.FUNDS_PASSWORD);
        tapInDialog("确定");
        assertTrue(waitUntil(() -> StandIn.FUNDS_PASSWORD.equals(user().getFundsPwd()), 10000));
        return funds;
    }

    private static Fragment shown(AtyFragmentFunds funds) {
        // A condition that never holds makes waitUntil serve as a 300 ms pause, giving a pending
        // fragment change time to run.
        waitUntil(() -> false, 300);
        // The fragment currently in the funds container, or null if it holds none.
        return funds.getSupportFragmentManager().findFragmentById(R.id.trade_more_fragment_container);
    }

    private static String money(double v) {
        // Two decimals, half-up, with no grouping separator; for example, 1234.5 gives "1234.50".
        // new BigDecimal(double) takes the exact binary value, so 0.125, which is exact in binary,
        // rounds up to "0.13".
        return new java.math.BigDecimal(v).setScale(2, java.math.RoundingMode.HALF_UP).toPlainString();
    }

    /**
     * Builds one transfer record with the field names the back end keeps; LinkedHashMap keeps them
     * in insertion order. STATUS "0" is the status the history test expects to see shown as 成功.
     */
    private static java.util.Map<String, String> transfer(String no, String type, String amount) {
        java.util.Map<String, String> m = new java.util.LinkedHashMap<>();
        m.put("TRANS_NO", no);
        m.put("TRANS_TIME", "2026-01-01 10:00:00");
        m.put("TRANS_TYPE", type);
        m.put("AMOUNT", amount);
        m.put("STATUS", "0");
        return m;
    }

    // ---- 1. funds overview ---------------------------------------------------------------------

    @Test
    public void overviewShowsFundsRefreshesAndEachTabItsFragment() {
        // Map.of gives an immutable map that compares by value, so remove(own) below removes
        // exactly this entry.
        java.util.Map<String, String> own = java.util.Map.of("MKNO", "30100", "MKNAME", "仓单账户");
        me.subAccounts.add(own); // this trader's own third sub-account
        AtyFragmentFunds funds = wallet(start());
        // Cancelling the password dialog leaves the funds screen open, with the detail fragment in
        // its container.
        tapInDialog("取消");
        assertTrue(shown(funds) instanceof FragmentFundsDetail);
        // The expected text is derived from the back end's usable amount, in the same two-decimal
        // form.
        String usable = money(st.usable(me));
        await(funds, "可用", usable);
        android.widget.Spinner accounts = funds.findViewById(R.id.sp_funds_account_type);
        assertEquals(3, accounts.getCount()); // the trader's sub-accounts (ZB0103)
        // Removed once counted, so the account record is back to its seeded sub-accounts for the
        // rest of the test.
        me.subAccounts.remove(own);
        // Position 1 is the second sub-account; its name and the same usable amount are then
        // expected.
        accounts.setSelection(1);
        await(funds, "现货账户", usable);
        // A higher back-end balance gives a new usable amount, which the screen can only show
        // after it queries again.
        me.balance += 1000;
        String more = money(st.usable(me));
        // the screen re-queries every 5 s (a query still running skips that turn)
        assertTrue(waitUntil(() -> {
            // Moves the main looper's clock forward 5 s on each poll, so the screen's timed query
            // fires without waiting in real time.
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(5));
            return shows(funds, more);
        }, 20000));
        // Put back once the new amount has been seen, so the seeded balance holds for the tab
        // checks below.
        me.balance -= 1000;
        // Each radio button puts its own fragment in the container: rb_in the pay fragment, rb_out
        // FragmentFundsGain20, rb_history FragmentFundsTodayDetail.
        assertTrue(tab(funds, R.id.rb_in) instanceof FragmentFundsPay);
        assertTrue(tab(funds, R.id.rb_out) instanceof FragmentFundsGain20);
        Fragment f = tab(funds, R.id.rb_history);
        // The message carries the fragment and the screen texts, so a wrong tab is easy to
        // diagnose.
        assertTrue(f + " " + seen(funds.getWindow().getDecorView()), f instanceof FragmentFundsTodayDetail);
    }

    // ---- 2. funds login ------------------------------------------------------------------------

    @Test
    public void fundsLoginStoresBankAndPasswordTypes() {
        AtyFragmentFunds funds = loggedInWallet();
        // The funds login copies the account's bank id and card number from the back end into the
        // app's user record.
        assertEquals("019", user().getBankId());
        assertEquals("6226550000000001", user().getCustBankAcctNo());
        // one MTZJ90012 per IOTYPE: the 光大 card queries through 中金 (0), pays in and out through 银联 (1)
        assertTrue(waitUntil(() -> "0".equals(user().getRemainPwdType()), 10000));
        assertEquals("1", user().getPayPwdType());
        assertEquals("1", user().getGainPwdType());
        assertTrue(shown(funds) instanceof FragmentFundsDetail);
    }

    @Test
    public void fundsLoginWithCancelledSigningStoresNoPasswordTypes() {
        // "5" is the status that cancelling signing sets. With it, the login stores no password
        // types for any IOTYPE.
        me.detail.put("SIGNSTATUS", "5");
        AtyFragmentFunds funds = loggedInWallet();
        // Waits for the detail fragment instead of a password type, since no password type will
        // ever arrive.
        assertTrue(waitUntil(() -> shown(funds) instanceof FragmentFundsDetail, 10000));
        assertNull(user().getPayPwdType());
        assertNull(user().getGainPwdType());
        assertNull(user().getRemainPwdType());
    }

    @Test
    public void wrongFundsPasswordIsRefusedAndAskedAgain() {
        AtyFragmentFunds funds = wallet(start());
        // Six digits that differ from the seeded funds password, so the back end refuses them.
        type(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.edit_input, "000000");
        tapInDialog("确定");
        awaitToast("资金密码错误");
        // More than two dialogs shown in total means a fresh password dialog came up after the
        // refusal, rather than the first one still standing.
        assertTrue(waitUntil(() -> dialogShows("请输入资金密码") && ShadowDialog.getShownDialogs().size() > 2, 10000));
        // The refused login stored neither a password nor a bank; this can be seen only because
        // start() cleared the funds data.
        assertNull(user().getFundsPwd());
        assertNull(user().getBankId());
    }

    @Test
    public void fundsLoginScreenForwardsToChangeFundsPassword() {
        AtyMain main = start();
        // This row opens a login screen whose single password field takes the current funds
        // password.
        AtyFundsLogin login = click(main, R.id.rl_reset_funds_pwd, AtyFundsLogin.class);
        type(login.getWindow().getDecorView(), R.id.trade_funds_change_pwd_edit_new, "111111");
        login.findViewById(R.id.btn_submit).performClick();
        // A wrong password is refused with a toast and the screen stays; the right one, typed
        // next, moves on.
        awaitToast("资金密码错误");
        type(login.getWindow().getDecorView(), R.id.trade_funds_change_pwd_edit_new, StandIn.FUNDS_PASSWORD);
        login.findViewById(R.id.btn_submit).performClick();
        // The correct password starts the change-password screen and finishes the login screen,
        // and the app keeps the password it checked.
        follow(login, AtyChangeFundsPwd.class);
        assertTrue(login.isFinishing());
        assertEquals(StandIn.FUNDS_PASSWORD, user().getFundsPwd());
    }

    // ---- 3. deposit ----------------------------------------------------------------------------

    @Test
    public void depositFromOwnBankCardMovesMoneyIn() {
        AtyFragmentFunds funds = wallet(start());
        tapInDialog("取消");
        tab(funds, R.id.rb_in);
        // This notice appears on the pay tab for the seeded bank id "019"; test
        // depositFromAnotherBank shows the layout for "076".
        await(funds, "入金时间:交易日09:00-15:00，节假日除外，请在该时间段内入金，其他时间请勿操作！");
        double before = me.balance;
        View v = funds.getWindow().getDecorView();
        // Amount and password go into the pay fragment's fields, which are found from the screen's
        // root view.
        type(v, R.id.trade_funds_pay_edit_changemoney, "0.29");
        type(v, R.id.trade_funds_pay_edit_pwd, StandIn.FUNDS_PASSWORD);
        funds.findViewById(R.id.trade_funds_pay_btn_submit).performClick();
        // The confirmation dialog repeats the amount; it is checked right after the click, without
        // waiting.
        assertTrue(dialogShows("从您的银行账户向市场账户转入0.29元"));
        tapInDialog("确定");
        assertTrue(waitUntil(() -> dialogShows("资金申请已成功发出，等待审核"), 10000));
        // The back end added exactly the amount; the 1e-9 tolerance absorbs the double rounding of
        // before + 0.29.
        assertEquals(before + 0.29, me.balance, 1e-9);
    }

    @Test
    public void depositFromAnotherBankShowsTheReceivingAccountToCopy() {
        // With bank id "076", the pay tab shows the market's receiving account to copy instead of
        // the deposit form.
        me.detail.put("BANKID", "076");
        AtyFragmentFunds funds = wallet(start());
        tapInDialog("取消");
        tab(funds, R.id.rb_in);
        await(funds, "76010188000000001", "示例交易中心有限公司", "323301000019", "苏宁银行南京分行");
        // The copy icon puts the account number on the clipboard and shows a toast; both are
        // checked at once.
        funds.findViewById(R.id.iv_skzh).performClick();
        assertTrue(toast("平台收款账号复制成功"));
        assertEquals("76010188000000001", ((ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE))
                .getPrimaryClip().getItemAt(0).getText().toString());
        // The deposit form's submit button is not shown for this bank.
        assertTrue(!funds.findViewById(R.id.trade_funds_pay_btn_submit).isShown());
    }

    @Test
    public void depositWithWrongFundsPasswordIsRefused() {
        AtyFragmentFunds funds = wallet(start());
        tapInDialog("取消");
        tab(funds, R.id.rb_in);
        // The refused deposit must leave the balance exactly unchanged, hence the tolerance of 0.
        double before = me.balance;
        View v = funds.getWindow().getDecorView();
        type(v, R.id.trade_funds_pay_edit_changemoney, "100");
        type(v, R.id.trade_funds_pay_edit_pwd, "999999");
        funds.findViewById(R.id.trade_funds_pay_btn_submit).performClick();
        tapInDialog("确定");
        awaitToast("资金密码错误");
        assertEquals(before, me.balance, 0);
    }

    // ---- 4. withdraw ---------------------------------------------------------------------------

    @Test
    public void withdrawLowersAvailableMoney() {
        AtyFragmentFunds funds = wallet(start());
        tapInDialog("取消");
        tab(funds, R.id.rb_out);
        // The usable amount before withdrawing; the gain tab must show it before any input is
        // typed.
        String usable = money(st.usable(me));
        await(funds, usable);
        View v = funds.getWindow().getDecorView();
        type(v, R.id.trade_funds_gain_edit_changemoney, "100.5");
        type(v, R.id.trade_funds_gain_edit_pwd, StandIn.FUNDS_PASSWORD);
        funds.findViewById(R.id.trade_funds_gain_btn_submit).performClick();
        tapInDialog("确定");
        assertTrue(waitUntil(() -> dialogShows("出金申请已成功发出"), 10000));
        // The expected new usable amount: for example, "1000.00" minus 100.5 is 899.5, shown as
        // "899.50".
        String less = String.format("%.2f", Double.parseDouble(usable.replace(",", "")) - 100.5);
        await(funds, less);
        // The app's user record holds the same new figure as the screen.
        assertEquals(less, user().getKyzj());
    }

    /** A withdrawal goes out from the account type picked in the spinner: its PRORET_ID is sent as COMPANY_ID. */
    @Test
    public void withdrawSendsThePickedAccountType() {
        AtyFragmentFunds funds = wallet(start());
        tapInDialog("取消");
        // The spinner is searched for inside the gain fragment's view, because the funds screen
        // has its own spinner with the same id.
        View v = tab(funds, R.id.rb_out).getView();
        await(funds, money(st.usable(me)));
        android.widget.Spinner accounts = v.findViewById(R.id.sp_funds_account_type);
        assertEquals(2, accounts.getCount()); // the seeded sub-accounts (ZB0103): 交易账户, 现货账户
        accounts.setSelection(1);
        type(v, R.id.trade_funds_gain_edit_changemoney, "10");
        type(v, R.id.trade_funds_gain_edit_pwd, StandIn.FUNDS_PASSWORD);
        funds.findViewById(R.id.trade_funds_gain_btn_submit).performClick();
        tapInDialog("确定");
        assertTrue(waitUntil(() -> dialogShows("出金申请已成功发出"), 10000));
        // The last transfer the back end recorded carries the chosen sub-account's MKNO as its
        // COMPANY_ID.
        assertEquals(me.subAccounts.get(1).get("MKNO"), me.transfers.get(me.transfers.size() - 1).get("COMPANY_ID"));
    }

    /**
     * An amount far above the usable one is refused by a toast, checked at once, before any
     * confirmation dialog appears.
     */
    @Test
    public void withdrawAboveWithdrawableIsStoppedOnScreen() {
        AtyFragmentFunds funds = wallet(start());
        tapInDialog("取消");
        tab(funds, R.id.rb_out);
        await(funds, money(st.usable(me)));
        View v = funds.getWindow().getDecorView();
        type(v, R.id.trade_funds_gain_edit_changemoney, "99999999");
        type(v, R.id.trade_funds_gain_edit_pwd, StandIn.FUNDS_PASSWORD);
        funds.findViewById(R.id.trade_funds_gain_btn_submit).performClick();
        assertTrue(toast("出金金额超出可出金额"));
    }

    @Test
    public void bankBalanceQueryShowsTheCardBalance() {
        AtyFragmentFunds funds = loggedInWallet();
        // The query password type must be known before the balance fragment is attached and used.
        assertTrue(waitUntil(() -> "0".equals(user().getRemainPwdType()), 10000));
        // nothing in the app hosts FragmentFundsRemain (FragmentFundsGain, the other withdraw
        // screen, only fits ActMyOrderRechange, which hosts FragmentFundsGain20): put on the funds screen directly
        funds.getSupportFragmentManager().beginTransaction()
                .replace(R.id.trade_more_fragment_container, new FragmentFundsRemain()).commitNow();
        // commitNow() above attached the fragment synchronously, so its fields can be looked up
        // right away.
        View v = funds.getWindow().getDecorView();
        // The fragment names the bank of the seeded bank id.
        await(funds, "光大银行");
        type(v, R.id.trade_funds_remain_login_edittext_password, "000000");
        funds.findViewById(R.id.trade_funds_remain_login_btn_submit).performClick();
        awaitToast("资金密码错误");
        type(v, R.id.trade_funds_remain_login_edittext_password, StandIn.FUNDS_PASSWORD);
        funds.findViewById(R.id.trade_funds_remain_login_btn_submit).performClick();
        // Expected card balance is 500000, less the money moved into the market, plus the money
        // moved out. For example, bankIn 1000 and bankOut 200 give 499200, shown as "499200.00".
        await(funds, money(500000 - me.bankIn + me.bankOut));
    }

    // ---- 5. transfer records -------------------------------------------------------------------

    @Test
    public void transferRecordsListTodaysDepositAndWithdrawal() {
        // Two transfers of different types, so the history tab must show both directions, both
        // amounts and the status text.
        me.transfers.add(transfer("T9001", "1", "500.00"));
        me.transfers.add(transfer("T9002", "0", "120.00"));
        AtyFragmentFunds funds = wallet(start());
        tapInDialog("取消");
        tab(funds, R.id.rb_history);
        await(funds, "500.00", "120.00");
        List<String> t = seen(funds.getWindow().getDecorView());
        assertTrue(t.toString(), t.contains("转入") && t.contains("转出") && t.contains("成功"));
    }

    // ---- 6. funds password ---------------------------------------------------------------------

    @Test
    public void changeFundsPasswordThenOldOneIsRefused() {
        // The settings screen is reached from the mine tab; the test later reuses it to open the
        // change screen a second time.
        AtySet set = click(start(), R.id.rl_set, AtySet.class);
        AtyChangeFundsPwd change = click(set, R.id.rl_change_funds_pwd, AtyChangeFundsPwd.class);
        changeFundsPwd(change, StandIn.FUNDS_PASSWORD, "654321");
        awaitToast("资金密码修改成功");
        // The back end now stores the new password.
        assertEquals("654321", me.fundsPwd);
        // A successful change leads to the main screen; follow confirms that AtyMain was started.
        follow(change, AtyMain.class);
        AtyChangeFundsPwd again = click(set, R.id.rl_change_funds_pwd, AtyChangeFundsPwd.class);
        // The old password is refused as the current one, and the stored password stays unchanged.
        changeFundsPwd(again, StandIn.FUNDS_PASSWORD, "777777");
        awaitToast("原资金密码错误");
        assertEquals("654321", me.fundsPwd);
    }

    /**
     * The new password is typed twice, so the repeat check passes and only the current password
     * decides the outcome.
     */
    private static void changeFundsPwd(AtyChangeFundsPwd change, String current, String fresh) {
        View v = change.getWindow().getDecorView();
        type(v, R.id.trade_funds_change_pwd_edit_current, current);
        type(v, R.id.trade_funds_change_pwd_edit_new, fresh);
        type(v, R.id.trade_funds_change_pwd_edit_repeat, fresh);
        change.findViewById(R.id.trade_funds_change_pwd_btn_submit).performClick();
    }

    @Test
    public void resetForgottenFundsPasswordBySms() {
        AtySet set = click(start(), R.id.rl_set, AtySet.class);
        AtyResetFundsPwd reset = click(set, R.id.rl_reset_funds_pwd, AtyResetFundsPwd.class);
        View v = reset.getWindow().getDecorView();
        // The identity check needs the account id, the id card number from the account detail and
        // the bank card number.
        type(v, R.id.et_firm_id, me.id());
        type(v, R.id.et_zjh, me.detail.get("CARDID"));
        type(v, R.id.et_bank_no, "6226550000000001");
        // Solves the captcha and waits until the back end has issued an SMS code for the account's
        // phone.
        captchaThenSms(R.id.btn_yzm, reset);
        // The code is read back from the back end, as a user would read it from the phone.
        type(v, R.id.et_yzm, backEnd().lastSmsCode(me.phone()));
        type(v, R.id.et_new_pwd, "246810");
        type(v, R.id.et_confirm_pwd, "246810");
        // the SMS reply's ORDERNO has landed once the resend countdown runs
        assertTrue(waitUntil(() -> !"获取验证码".equals(((TextView) reset.findViewById(R.id.btn_yzm)).getText().toString()), 5000));
        reset.findViewById(R.id.btn_submit).performClick();
        awaitToast("资金密码重置成功");
        // The back end now stores the reset password.
        assertEquals("246810", me.fundsPwd);
    }

    // ---- 7. bank signing -----------------------------------------------------------------------

    /** Mine tab → 银行签约 row (MB1001 sign info decides where it leads). */
    private AtyMain signRow() {
        AtyMain main = start();
        main.findViewById(R.id.rl_bank_sign).performClick();
        return main;
    }

    @Test
    public void signedTraderCancelsSigningThenIsOfferedSigningAgain() {
        AtyMain main = signRow();
        // A signed trader is first asked for the funds password in a dialog.
        assertTrue(waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing(), 10000));
        View login = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        type(login, R.id.trade_funds_change_pwd_edit_new, StandIn.FUNDS_PASSWORD);
        // The correct password opens the cancel-signing screen, started from the main screen.
        login.findViewById(R.id.btn_accept).performClick();
        AtyBankCancleSign cancel = follow(main, AtyBankCancleSign.class);
        // The card number is masked to its first four and last four digits: 6226550000000001
        // becomes 6226******0001.
        await(cancel, "银行签解约", "6226******0001");
        cancel.findViewById(R.id.btn_cancle_sign).performClick();
        awaitToast("解约成功");
        // Cancelling sets the back end's sign status to "5".
        assertEquals("5", me.detail.get("SIGNSTATUS"));
        // With status "5", the same row offers re-signing in a dialog; accepting it opens the
        // Flutter funds page on its sign route.
        main.findViewById(R.id.rl_bank_sign).performClick();
        tapInDialog("重新签约");
        FundsMainFlutterActivity page = follow(main, FundsMainFlutterActivity.class);
        assertTrue(seen(page.getWindow().getDecorView()).contains("Flutter 页面: /funds/sign"));
    }

    @Test
    public void signedSuningPersonChangesTheSigningBankCard() {
        // Bank id "076" with a matching card leads the cancel screen to offer changing the card.
        me.detail.put("BANKID", "076");
        me.detail.put("BANKACCTNO", "6235950000000002");
        AtyMain main = signRow();
        assertTrue(waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing(), 10000));
        View login = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        type(login, R.id.trade_funds_change_pwd_edit_new, StandIn.FUNDS_PASSWORD);
        login.findViewById(R.id.btn_accept).performClick();
        AtyBankCancleSign cancel = follow(main, AtyBankCancleSign.class);
        // tv_fb opens a choice dialog; position 1 is selected and confirmed, which opens the
        // person card-change screen.
        cancel.findViewById(R.id.tv_fb).performClick();
        android.app.AlertDialog choose = org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog();
        choose.getListView().performItemClick(null, 1, 1);
        choose.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        AtyPersonSignChange change = follow(cancel, AtyPersonSignChange.class);
        await(change, "修改签约资料", "苏宁银行", "6235950000000002");
        View v = change.getWindow().getDecorView();
        type(v, R.id.ed_card_account_new, "6235950000000009");
        type(v, R.id.et_bank_phone_new, me.phone());
        type(v, R.id.ed_open_bank_new, "苏宁银行");
        type(v, R.id.et_bank_no, "323301000019");
        type(v, R.id.ed_funds_pwd, StandIn.FUNDS_PASSWORD);
        change.findViewById(R.id.btn_commit).performClick();
        awaitToast("变更信息成功");
        // The back end now holds the new card number.
        assertEquals("6235950000000009", me.detail.get("BANKACCTNO"));
    }

    @Test
    public void wrongFundsPasswordOpensNoCancelScreen() {
        AtyMain main = signRow();
        assertTrue(waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing(), 10000));
        View login = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        type(login, R.id.trade_funds_change_pwd_edit_new, "000000");
        login.findViewById(R.id.btn_accept).performClick();
        awaitToast("资金密码错误");
        // Nothing was started, so no cancel screen follows the refused password.
        assertNull(shadowOf(main).peekNextStartedActivity());
    }

    @Test
    public void unsignedTraderGoesToTheFlutterSigningPage() {
        // Status "1" counts as unsigned: the row goes straight to the Flutter page, with no
        // password dialog.
        me.detail.put("SIGNSTATUS", "1");
        AtyMain main = signRow();
        FundsMainFlutterActivity page = follow(main, FundsMainFlutterActivity.class);
        String shown = String.join("\n", seen(page.getWindow().getDecorView()));
        // The page shows the route and the login info it was handed.
        assertTrue(shown, shown.contains("pageUrl = /funds/sign") && shown.contains("loginInfo = "));
    }

    /** A pre-signed company whose bank has paid the check sum: 打款验证 (MB70009, MB50057). */
    private AtyPaymentVerify paymentVerify() {
        // Status "2", company kind "1" and PAYACT "0" together lead the sign row to the
        // payment-verification screen.
        me.detail.put("SIGNSTATUS", "2");
        me.detail.put("FIRMKIND", "1");
        me.detail.put("PAYACT", "0");
        return follow(signRow(), AtyPaymentVerify.class);
    }

    @Test
    public void paymentVerificationWithThePaidSumCompletesSigning() {
        AtyPaymentVerify verify = paymentVerify();
        await(verify, "打款验证", me.id(), "6226550000000001");
        // "0.23" is the sum this back end accepts; the sums "0.32" and "0.01" in other tests fail
        // verification.
        type(verify.getWindow().getDecorView(), R.id.et_money, "0.23");
        verify.findViewById(R.id.bt_confirm).performClick();
        awaitToast("请求成功");
        // Successful verification finishes the screen and sets the sign status to "3".
        assertTrue(verify.isFinishing());
        assertEquals("3", me.detail.get("SIGNSTATUS"));
    }

    @Test
    public void failedPaymentVerificationLeadsToTheBankListAnd019Signing() {
        AtyPaymentVerify verify = paymentVerify();
        // The same digits in the other order fail verification, which opens the bank list and
        // shows a toast.
        type(verify.getWindow().getDecorView(), R.id.et_money, "0.32");
        verify.findViewById(R.id.bt_confirm).performClick();
        AtyBankSignList list = follow(verify, AtyBankSignList.class);
        assertTrue(toast("打款验证失败"));
        android.widget.ListView banks = list.findViewById(R.id.lv_bank_sign);
        // The list holds three banks once the back end has answered.
        assertTrue(waitUntil(() -> banks.getAdapter().getCount() == 3, 10000));
        // Position 0 opens the general sign screen, already filled with the firm name, the card
        // and its bank.
        banks.performItemClick(null, 0, 0);
        AtyBankSign sign = follow(list, AtyBankSign.class);
        await(sign, me.detail.get("FIRMNAME"), "6226550000000001", "光大银行");
        sign.findViewById(R.id.ed_sub_bank).performClick();
        AtySearchBank search = follow(sign, AtySearchBank.class);
        // A city is typed and btn_cancel is tapped; after that, the branches of that city are
        // listed.
        type(search.getWindow().getDecorView(), R.id.ed_search_city, "赣州");
        search.findViewById(R.id.btn_cancel).performClick();
        await(search, "光大银行赣州市支行");
        // Branches from other cities are filtered out.
        assertTrue(!shows(search, "光大银行南昌市支行"));
        android.widget.ListView branches = (android.widget.ListView) first(search.findViewById(R.id.listview_msg_list), android.widget.ListView.class);
        branches.performItemClick(null, 1, 0);
        // Picking a branch finishes the search screen, and the sign screen then shows the chosen
        // branch.
        assertTrue(search.isFinishing());
        await(sign, "光大银行赣州市支行");
        type(sign.getWindow().getDecorView(), R.id.ed_funds_pwd, StandIn.FUNDS_PASSWORD);
        sign.findViewById(R.id.trade_btn_reg).performClick();
        awaitToast("签约成功");
        assertEquals("3", me.detail.get("SIGNSTATUS"));
        // Signing succeeds and records bank id "019".
        assertEquals("019", me.detail.get("BANKID"));
    }

    @Test
    public void anotherCardAfterTheBranchWasPickedClearsTheBranch() {
        // Reaches the general sign screen through a failed verification and bank list position 0.
        AtyBankSign sign = chooseBank(bankList(paymentVerify()), 0, AtyBankSign.class);
        await(sign, "光大银行");
        sign.findViewById(R.id.ed_sub_bank).performClick();
        AtySearchBank search = follow(sign, AtySearchBank.class);
        type(search.getWindow().getDecorView(), R.id.ed_search_city, "赣州");
        search.findViewById(R.id.btn_cancel).performClick();
        await(search, "光大银行赣州市支行");
        ((android.widget.ListView) first(search.findViewById(R.id.listview_msg_list), android.widget.ListView.class)).performItemClick(null, 1, 0);
        await(sign, "光大银行赣州市支行");
        // a 苏宁 card typed over the 光大 one: its bank is looked up and the 光大 branch goes
        type(sign.getWindow().getDecorView(), R.id.ed_card_account, "6235950000000002");
        await(sign, "苏宁银行");
        // The branch field is emptied once the new card's bank is known.
        assertEquals("", ((TextView) sign.findViewById(R.id.ed_sub_bank)).getText().toString());
        type(sign.getWindow().getDecorView(), R.id.ed_funds_pwd, StandIn.FUNDS_PASSWORD);
        sign.findViewById(R.id.trade_btn_reg).performClick();
        // Submitting with no branch is stopped by a toast, and the sign status stays at "2".
        assertTrue(toast("请选择开户支行"));
        assertEquals("2", me.detail.get("SIGNSTATUS"));
    }

    /** The bank list as a failed payment verification opens it (MB1003): 019, 076, 014. */
    private AtyBankSignList bankList(AtyPaymentVerify verify) {
        // "0.01" is not the accepted sum, so verification fails and the bank list opens.
        type(verify.getWindow().getDecorView(), R.id.et_money, "0.01");
        verify.findViewById(R.id.bt_confirm).performClick();
        AtyBankSignList list = follow(verify, AtyBankSignList.class);
        android.widget.ListView banks = list.findViewById(R.id.lv_bank_sign);
        assertTrue(waitUntil(() -> banks.getAdapter().getCount() == 3, 10000));
        return list;
    }

    private static <T extends Activity> T chooseBank(AtyBankSignList list, int row, Class<T> cls) {
        ((android.widget.ListView) list.findViewById(R.id.lv_bank_sign)).performItemClick(null, row, 0);
        // Builds the screen that the chosen row started; cls must match that row's screen.
        return follow(list, cls);
    }

    @Test
    public void pinganSigningShowsTheBankPagesBuiltFromTheAccount() {
        AtyBankSignList list = bankList(paymentVerify());
        waitUntil(() -> user().getAcctid() != null, 10000); // the login's MB1003/MB1014 (TaskSign1, TaskSign2) have answered
        // Position 2 opens a two-tab signing screen.
        AtyPinganBankSign pingan = chooseBank(list, 2, AtyPinganBankSign.class);
        assertTrue(seen(pingan.getWindow().getDecorView()).containsAll(List.of("平安银行签约", "非平安银行签约")));
        FragmentNoPingAnSign other = null;
        // Scans every attached fragment for a FragmentNoPingAnSign; if several were attached, the
        // last one wins.
        for (Fragment f : pingan.getSupportFragmentManager().getFragments())
            if (f instanceof FragmentNoPingAnSign) other = (FragmentNoPingAnSign) f;
        TextView link = other.getView().findViewById(R.id.tv2);
        // The link's text is the full address, built from the account's data.
        String url = link.getText().toString();
        // The address must carry the firm name (URL-encoded with Uri.encode, so a space becomes
        // %20), the phone, the account id, a contact-name parameter and the market's main account.
        assertTrue(url, url.startsWith("https://my.orangebank.com.cn/corporplat/perRegedit_H5.do?")
                && url.contains("clubName=" + Uri.encode(me.detail.get("FIRMNAME"))) && url.contains("mobile=" + me.phone())
                && url.contains("ThirdCustId=" + me.id()) && url.contains("&CONTACTER_NAME=")
                && url.contains("MainAcctId=15020188000000001&")); // the market's 平安 account (seed, MB1014)
        // Tapping the link opens AtyMall, passing the same address in its "url" extra.
        link.performClick();
        Intent web = shadowOf(pingan).getNextStartedActivity();
        assertEquals(AtyMall.class.getName(), web.getComponent().getClassName());
        assertEquals(url, web.getStringExtra("url"));
    }

    /** Picks row `row` of the list popup that tapping `field` opens. */
    private static void pick(Activity screen, int field, int row) throws Exception {
        // The tap opens a popup window, which the activity's view tree does not contain. The test
        // therefore reads WindowManagerGlobal's private mViews list by reflection and takes the
        // last window added, the popup just opened.
        screen.findViewById(field).performClick();
        java.lang.reflect.Field views = android.view.WindowManagerGlobal.class.getDeclaredField("mViews");
        views.setAccessible(true);
        List<?> windows = (List<?>) views.get(android.view.WindowManagerGlobal.getInstance());
        View popup = (View) windows.get(windows.size() - 1);
        ((android.widget.ListView) popup.findViewById(R.id.lview_problem_list)).performItemClick(null, row, row);
    }

    /** Every empty text field under v gets a value (the back end checks none of their formats). */
    private static void fillEmpty(View v) {
        // Every empty EditText gets the same eight-digit value; fields that already hold text are
        // left as they are.
        if (v instanceof android.widget.EditText && ((TextView) v).getText().length() == 0) ((TextView) v).setText("20200101");
        // Descends depth-first through every child, so nested form sections are filled too.
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) fillEmpty(((ViewGroup) v).getChildAt(i));
    }

    @Test
    public void suningCompanySigningWithFormSmsAndFivePhotos() throws Exception {
        // A card of bank "076", so the company form is built for that bank.
        me.detail.put("BANKACCTNO", "6235950000000002");
        // Position 1 of the bank list opens company signing step 1.
        AtyCompanySignStep1 step1 = chooseBank(bankList(paymentVerify()), 1, AtyCompanySignStep1.class);
        await(step1, "企业签约", me.detail.get("FIRMNAME"), "360102199003070014");
        // The first Next, with empty fields, is refused by a toast asking for the area code.
        step1.findViewById(R.id.btn_next).performClick();
        assertTrue(toast("请输入企业联系电话区号"));
        fillEmpty(step1.getWindow().getDecorView());
        // Each of these six fields opens a list popup, and position 0 is picked in each one.
        for (int field : new int[]{R.id.tv_industry_category, R.id.tv_industry_category_subtype, R.id.tv_capital_type,
                R.id.tv_company_scale, R.id.tv_shareholder_type, R.id.tv_shareholder_cert_type}) pick(step1, field, 0);
        waitUntil(() -> true, 1000);
        step1.findViewById(R.id.btn_next).performClick();
        // Step 1 starts step 2 for a result. The intent is kept so the result can later be
        // delivered for it.
        Intent next = shadowOf(step1).getNextStartedActivityForResult().intent;
        AtyCompanySignStep2 step2 = Robolectric.buildActivity(AtyCompanySignStep2.class, next).setup().get();
        await(step2, "苏宁银行");
        type(step2.getWindow().getDecorView(), R.id.ed_funds_pwd, StandIn.FUNDS_PASSWORD);
        // The SMS code is requested after the funds password has been typed.
        captchaThenSms(R.id.bt_get_sms_code, step2);
        type(step2.getWindow().getDecorView(), R.id.et_sms_code, backEnd().lastSmsCode(me.phone()));
        // All five photo slots must be filled before signing.
        for (int slot : new int[]{R.id.iv_img_101, R.id.iv_img_102, R.id.iv_img_106, R.id.iv_img_107, R.id.iv_img_108}) pickPhoto(step2, slot);
        step2.findViewById(R.id.btn_sign).performClick();
        awaitToast("签约成功");
        // Company signing records bank id "076".
        assertEquals("076", me.detail.get("BANKID"));
        // back in step 1 the result asks MB70009 whether the bank's check payment awaits verification
        me.detail.put("PAYACT", "0");
        while (shadowOf(step1).getNextStartedActivity() != null) ; // the screens opened so far
        // Delivering RESULT_OK for the step-2 intent makes step 1 check the payment state and open
        // payment verification, which shows the new card.
        shadowOf(step1).receiveResult(next, Activity.RESULT_OK, null);
        AtyPaymentVerify verify = follow(step1, AtyPaymentVerify.class);
        await(verify, "6235950000000002");
    }

    /** Types the captcha the back end drew, then asks for the SMS code (MT1002, MB1012). */
    private void captchaThenSms(int button, Activity screen) {
        // Clearing first ensures that the single captcha drawn and the code awaited belong to this
        // request.
        st.captchas.clear();
        st.smsCodes.remove(me.phone());
        screen.findViewById(button).performClick();
        View captcha = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // Waits until the back end has drawn a captcha and the dialog's refresh progress bar has
        // gone.
        assertTrue(waitUntil(() -> !st.captchas.isEmpty() && !captcha.findViewById(R.id.trade_pbar_refresh_check_code).isShown(), 10000));
        // Takes the only captcha in the map, which holds just this request's entry because it was
        // cleared above.
        type(captcha, R.id.trade_edit_login_check_code, st.captchas.values().iterator().next());
        withText(captcha, "确定").performClick();
        // An SMS code for the account's phone marks the request as answered; the latest toast
        // appears in the failure message.
        assertTrue("toast " + ShadowToast.getTextOfLatestToast(), waitUntil(() -> backEnd().lastSmsCode(me.phone()) != null, 10000));
    }

    /** A picture the (stand-in) picker returns for the photo slot `slot` (no Uri: the JVM can't decode one here). */
    private static void pickPhoto(Activity screen, int slot) throws Exception {
        pickPhoto(screen, slot, new byte[]{(byte) 0xFF, (byte) 0xD8, 1, 2, 3, (byte) 0xFF, (byte) 0xD9});
    }

    private static void pickPhoto(Activity screen, int slot, byte[] file) throws Exception {
        // The slot's tap starts the picker for a result.
        screen.findViewById(slot).performClick();
        Intent pick = shadowOf(screen).getNextStartedActivityForResult().intent;
        // The bytes are written to a temporary file, and its path comes back in a PictureBean
        // under "picture_result".
        java.io.File f = java.io.File.createTempFile("photo", ".jpg");
        java.nio.file.Files.write(f.toPath(), file);
        shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, new Intent()
                .putExtra("picture_result", new com.wildma.pictureselector.PictureBean(f.getPath(), null)));
        waitUntil(() -> true, 1000); // lets ButterKnife's click debouncing re-enable
    }

    @Test
    public void suningPersonSigningWithSmsAndIdPhotos() throws Exception {
        me.detail.put("SIGNSTATUS", "1");
        me.detail.put("BANKACCTNO", "6235950000000002");
        start();
        // nothing in the app opens the bank list for a person (FIRMKIND 0): it is started directly
        AtyBankSignList list = Robolectric.buildActivity(AtyBankSignList.class).setup().get();
        // The list must hold three banks before a row is chosen.
        assertTrue(waitUntil(() -> ((android.widget.ListView) list.findViewById(R.id.lv_bank_sign)).getAdapter().getCount() == 3, 10000));
        AtyPersonSignStep1 step1 = chooseBank(list, 1, AtyPersonSignStep1.class);
        await(step1, "个人签约", "360102199003070014", "6235950000000002");
        View v = step1.getWindow().getDecorView();
        // Validity dates and an address, the fields the back end does not prefill.
        type(v, R.id.et_card_id_validity_start, "20200101");
        type(v, R.id.et_card_id_validity_end, "20400101");
        type(v, R.id.et_address, "江西省南昌市东湖区示例路8号");
        step1.findViewById(R.id.btn_next).performClick();
        Intent next = shadowOf(step1).getNextStartedActivityForResult().intent;
        AtyPersonSignStep2 step2 = Robolectric.buildActivity(AtyPersonSignStep2.class, next).setup().get();
        // Step 2 shows the bank name and its id "076".
        await(step2, "苏宁银行", "076");
        type(step2.getWindow().getDecorView(), R.id.et_funds_pwd, StandIn.FUNDS_PASSWORD);
        captchaThenSms(R.id.bt_get_sms_code, step2);
        type(step2.getWindow().getDecorView(), R.id.et_sms_code, backEnd().lastSmsCode(me.phone()));
        pickPhoto(step2, R.id.iv_img_101);
        // Bytes that are not an image fail the bank's image check on the next submit.
        pickPhoto(step2, R.id.iv_img_102, "not a picture".getBytes());
        step2.findViewById(R.id.btn_reg).performClick();
        awaitToast("影像不是图片，请重新选择：P0102"); // the bank checks the uploaded images (MB50051)
        pickPhoto(step2, R.id.iv_img_102);
        // Uploads are counted before the successful submit; afterwards there must be two more, one
        // for each photo slot.
        int uploads = st.uploads.size();
        step2.findViewById(R.id.btn_reg).performClick();
        awaitToast("签约成功");
        // Step 2 reports RESULT_OK to the screen that started it.
        assertEquals(Activity.RESULT_OK, shadowOf(step2).getResultCode());
        assertEquals(uploads + 2, st.uploads.size());
        assertEquals("3", me.detail.get("SIGNSTATUS"));
        assertEquals("076", me.detail.get("BANKID"));
    }

    /**
     * A depth-first, pre-order search that can return v itself; it returns null when no view of
     * cls exists.
     */
    private static View first(View v, Class<?> cls) {
        if (cls.isInstance(v)) return v;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = first(((ViewGroup) v).getChildAt(i), cls);
                if (f != null) return f;
            }
        return null;
    }

    // ---- 8. Flutter funds pages ----------------------------------------------------------------

    @Test
    public void flutterFundsPagesGetTheRouteAndLoginInfo() {
        AtyMain main = start();
        // Each entry pairs a row's view id with a route flag: 0 means the money-in route, 1 the
        // money-out route.
        for (int[] row : new int[][]{{R.id.ll_money, 0}, {R.id.ll_my_withdrawal, 1}}) {
            FundsMainFlutterActivity page = click(main, row[0], FundsMainFlutterActivity.class);
            String route = row[1] == 0 ? "/funds/inMoney" : "/funds/outMoney";
            // Only visible texts are read here, since the page holds no lists.
            String shown = String.join("\n", texts(page.getWindow().getDecorView()));
            assertTrue(shown, shown.contains("funds_method_call: jumpPage") && shown.contains("pageUrl = " + route)
                    && shown.contains("loginInfo = "));
        }
    }
}

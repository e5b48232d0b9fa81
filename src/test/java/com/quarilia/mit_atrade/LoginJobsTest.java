/*
 * Drives the app's login, logout, session-expiry, password and settings screens under Robolectric,
 * against the back end that AppTesting runs. Each test starts activities from the intents the app
 * itself starts, then asserts on toasts, views, started intents and the back end's State. startApp
 * sets the shared mainC controller, and away and back use it to move AtyMain between background
 * and front. logIn asks the back end for the SMS code and fills the form, and loggedIn composes
 * startApp, open and logIn. idleOut ages the last visit and runs FragmentBase's static timer and
 * executor through reflection, and restoreAccount undoes the seed edits after every test.
 */
package com.quarilia.mit_atrade;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.widget.AutoCompleteTextView;
import android.widget.CheckBox;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.quarilia.mit_atrade.commons.base.activity.FragmentBase;
import com.quarilia.mit_atrade.commons.util.preferences.UtilPreferences;
import com.quarilia.mit_atrade.config.LoginActivity;
import com.quarilia.mit_atrade.funds.AtyChangeFundsPwd;
import com.quarilia.mit_atrade.funds.AtyFragmentFunds;
import com.quarilia.mit_atrade.funds.AtyResetFundsPwd;
import com.quarilia.mit_atrade.trapattern.common.activity.AtySet;
import com.quarilia.mit_atrade.trapattern.common.activity.AtySet_AboutUs;
import com.quarilia.mit_atrade.trapattern.common.entity.EntyApp;
import com.quarilia.mit_atrade.trapattern.common.entity.UserInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ExecutorService;

import standin.State;
import standin.StandIn;

import static com.quarilia.mit_atrade.AppTesting.backEnd;
import static com.quarilia.mit_atrade.AppTesting.screen;
import static com.quarilia.mit_atrade.AppTesting.texts;
import static com.quarilia.mit_atrade.AppTesting.next;
import static com.quarilia.mit_atrade.AppTesting.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

/**
 * Login, session and settings, from AtyMain's mine tab and LoginActivity as the app joins
 * them, against the stand-in back end. Exit (AtyMain back -> DialogExit -> ATradeApp.exit) ends in
 * System.exit and is not driven here.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginJobsTest {
    /**
     * Set only by startApp, so away and back work only after a test has called startApp or
     * loggedIn.
     */
    private ActivityController<AtyMain> mainC;

    /** ButterKnife's click debounce is re-armed by a posted runnable that an earlier test may have left unrun. */
    @Before
    public void clicksArmed() throws Exception {
        AppTesting.armClicks();
    }

    /** The back end outlives the test: the seeded password and login config go back. */
    @After
    @SuppressWarnings("unchecked")
    public void restoreAccount() {
        // The lock on the State object is the same one the tests take when they edit the seed, so
        // these four writes happen under it.
        synchronized (backEnd().state()) {
            // Undoes the password that changeLoginPasswordFromTheMineTab,
            // resetAForgottenPasswordFromLogin and resetPasswordAsksForTheNameWhenConfigured leave
            // behind ("654321" or "777888").
            backEnd().state().byLogin(StandIn.ACCOUNT).pwd = StandIn.PASSWORD;
            // nextStartLogsInWithTheTokenAfterALoginWithoutSavingTheAccount sets "014"; this puts
            // "019" back.
            backEnd().state().byLogin(StandIn.ACCOUNT).detail.put("BANKID", "019");
            // loginWithTheImageCaptchaRow switches this to "IMAGE"; the next line clears the name
            // check that resetPasswordAsksForTheNameWhenConfigured turns on.
            loginConfig().put("verifyCode_type", "SMS");
            ((Map<String, Object>) sysConfig().get("auth")).put("resetPwd_checkName", false);
        }
    }

    // ---- the jobs ---------------------------------------------------------------------------

    @Test
    public void logInFromTheMineTab() {
        // Cleared so that the later wait on detail != null can only pass once this login's profile
        // request has answered.
        ATradeApp.detail = null;
        AtyMain main = startApp();
        LoginActivity login = open(click(main, R.id.tv_account), LoginActivity.class);
        // LoginActivity now covers AtyMain, so AtyMain is paused and stopped; back() later
        // restarts it, and its resume reloads the mine tab.
        away();
        user().setAcctid(null); // what an earlier start in this JVM left
        logIn(login, StandIn.PASSWORD);
        // The activity finishes only after the login request succeeds, so isFinishing is the
        // success signal; the wait polls for up to 15 seconds.
        assertTrue(waitUntil(login::isFinishing, 15000));
        assertEquals("登陆成功", ShadowToast.getTextOfLatestToast());
        // The SMS button is still counting down, which shows the code was requested through that
        // button.
        assertTrue(((TextView) login.findViewById(R.id.trade_btn_sms_code)).getText().toString().endsWith("秒后重发"));
        State.Account a = backEnd().state().byLogin(StandIn.ACCOUNT);
        assertEquals(a.token, user().getToken());
        // MT1120 profile and the MIS MT1001 device registration that follow the login
        assertTrue(waitUntil(() -> ATradeApp.detail != null && UtilPreferences.hasString(main, "SIGNATURE"), 10000));
        assertTrue(ATradeApp.detail.contains(a.detail.get("CARDID")));
        // The device signature saved on the phone must be one of the values the back end recorded
        // in its devices map.
        assertTrue(backEnd().state().devices.containsValue(UtilPreferences.getString(main, "SIGNATURE")));
        // the market's 平安 account (MB1003, MB1014) that the PingAn signing pages name
        assertTrue(waitUntil(() -> "15020188000000001".equals(user().getAcctid()), 10000));
        // back on the mine tab: the account and its balance from the back end
        back();
        // The balance is filled in asynchronously after resume, so the test waits for the text
        // instead of reading it once.
        assertTrue(waitUntil(() -> texts(main.findViewById(R.id.tv_my_balance)).contains("100000"), 10000));
        assertEquals(a.id(), ((TextView) main.findViewById(R.id.tv_account)).getText().toString());
        assertEquals(View.VISIBLE, main.findViewById(R.id.tv_logout).getVisibility());
        // the saved account comes back in the login field and its drop-down
        LoginActivity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
        AutoCompleteTextView account = again.findViewById(R.id.trade_edit_login_account);
        assertEquals(StandIn.ACCOUNT, account.getText().toString());
        ((android.widget.Filterable) account.getAdapter()).getFilter().filter("138");
        waitUntil(() -> account.getAdapter().getCount() > 0, 3000);
        assertEquals(StandIn.ACCOUNT, account.getAdapter().getItem(0));
        assertEquals(1, account.getAdapter().getCount());
    }

    /** 记住账号 unticked saves no account list; the next start logs in with the token and loads the trader's profile. */
    @Test
    public void nextStartLogsInWithTheTokenAfterALoginWithoutSavingTheAccount() {
        State.Account a = backEnd().state().byLogin(StandIn.ACCOUNT);
        // Changed before the login so that the bank-signing flow later in the test runs with this
        // value; restoreAccount puts back "019".
        a.detail.put("BANKID", "014");
        AtyMain main = startApp();
        LoginActivity login = open(click(main, R.id.tv_account), LoginActivity.class);
        away();
        ((CheckBox) login.findViewById(R.id.trade_cb_save_account)).setChecked(false);
        logIn(login, StandIn.PASSWORD);
        assertTrue(waitUntil(login::isFinishing, 15000));
        // With the box unticked, the login writes no "user_list" preference at all.
        assertFalse(UtilPreferences.hasString(main, "user_list"));
        // the app starts again: what it held in memory is gone, the saved token stays
        ATradeApp.mAppMode = EntyApp.newInstance();
        ATradeApp.detail = null;
        // Unlike startApp, nothing taps the consent button here; open waits for AtyWelcome to
        // start AtyMain by itself.
        AtyMain again = open(Robolectric.buildActivity(AtyWelcome.class).setup().get(), AtyMain.class);
        // 银行签约 → funds password → 解约 opens the bank's page for this trader
        click(again, R.id.rl_bank_sign);
        // screen(again) gives the topmost window, here the funds-password dialog; the wait lasts
        // until that dialog's accept button exists.
        assertTrue(waitUntil(() -> screen(again).findViewById(R.id.btn_accept) != null, 10000));
        type(screen(again), R.id.trade_funds_change_pwd_edit_new, StandIn.FUNDS_PASSWORD);
        tap(screen(again).findViewById(R.id.btn_accept));
        AtyBankCancleSign cancel = open(again, AtyBankCancleSign.class);
        tap(cancel.findViewById(R.id.btn_cancle_sign));
        String url = shadowOf(cancel).getNextStartedActivity().getStringExtra("url");
        // FIRMNAME must appear URI-encoded and CARDID as it is; both come from the profile loaded
        // through the saved token, because detail was nulled before the restart.
        assertTrue(url, url.contains("clubName=" + Uri.encode(a.detail.get("FIRMNAME"))) && url.contains("idnumber=" + a.detail.get("CARDID")));
    }

    @Test
    public void logOutFromTheMineTab() {
        AtyMain main = loggedIn();
        click(main, R.id.tv_logout);
        // The logout confirmation is a PopupWindow, not a Dialog, so it is found through the
        // application's shadow.
        PopupWindow popup = shadowOf(main.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        tap(popup.getContentView().findViewById(R.id.logout_bt_sure));
        assertFalse(popup.isShowing());
        assertNull(user().getAuth_token());
        assertNull(user().getUserId());
        // The token preference is emptied to "" rather than removed.
        assertEquals("", UtilPreferences.getString(main, "token"));
        assertEquals("登录", ((TextView) main.findViewById(R.id.tv_account)).getText().toString());
        assertEquals("----", ((TextView) main.findViewById(R.id.tv_my_balance)).getText().toString());
        assertEquals(View.GONE, main.findViewById(R.id.tv_logout).getVisibility());
        // The action string is spelled "Refrsh", exactly as the app broadcasts it.
        assertTrue(shadowOf(main).getBroadcastIntents().stream().anyMatch(i -> "Refrsh".equals(i.getAction())));
    }

    @Test
    public void heartbeatKeepsALiveSessionAfterTheIdleTime() throws Exception {
        AtyMain main = loggedIn();
        // The session is still current on the back end, so the heartbeat keeps it: no activity is
        // started and the token stays the one the back end holds.
        idleOut();
        assertNull(shadowOf(main).getNextStartedActivity());
        assertEquals(backEnd().state().byLogin(StandIn.ACCOUNT).token, user().getToken());
        assertNotNull(user().getAuth_token());
    }

    @Test
    public void idleTimeoutAfterLoginElsewhereSendsToLogin() throws Exception {
        AtyMain main = loggedIn();
        // The second login makes the back end issue a new token, so the token the app holds is
        // stale from this point on.
        logInElsewhere();
        idleOut();
        // peek does not consume the intent, so the following getNextStartedActivity can still read
        // it.
        assertTrue(waitUntil(() -> shadowOf(main).peekNextStartedActivity() != null, 5000));
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertEquals("登录超时，请重新登录", ShadowToast.getTextOfLatestToast());
        assertNull(user().getAuth_token());
    }

    @Test
    public void sessionKickedElsewhereShowsTheDialogThenLogin() throws Exception {
        AtyMain main = loggedIn();
        logInElsewhere();
        away();
        back(); // back on the mine tab: its funds requests meet STATE 108
        assertTrue(waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing(), 10000));
        // The kicked-session dialog is the topmost window at this point, so screen(main) returns
        // its view.
        View dialog = screen(main);
        assertTrue(texts(dialog).contains("您的账号已在其他设备登录，请重新登录"));
        tap(dialog.findViewById(R.id.common_dialog_positiveButton));
        assertNull(user().getAuth_token());
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    /** 我的钱包 left open while the session times out: its funds login then names no trader, an expired session (108). */
    @Test
    public void walletAfterTheSessionTimedOutShowsTheExpiredSessionDialog() throws Exception {
        AtyMain main = loggedIn();
        Activity funds = open(click(main, R.id.rl_my_wallet), AtyFragmentFunds.class);
        // The funds-password dialog is captured here, before LoginActivity is started, so the test
        // can still type into it after idleOut.
        View password = screen(funds);
        logInElsewhere();
        idleOut();
        // The timeout has already sent the app to LoginActivity, but the funds screen stays open
        // and is used again below.
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        // back on 我的钱包, the funds password is entered
        type(password, R.id.edit_input, StandIn.FUNDS_PASSWORD);
        tap(password.findViewById(R.id.common_dialog_positiveButton));
        // the expired session's dialog (the password dialog opens again above it)
        java.util.function.Supplier<android.app.Dialog> expired = () -> ShadowDialog.getShownDialogs().stream()
                .filter(d -> d.isShowing() && texts(d.getWindow().getDecorView()).contains("登录已失效，请重新登录")).findFirst().orElse(null);
        // Two dialogs are showing at once, and getLatestDialog would return the reopened password
        // dialog, so the expired-session dialog is picked by its text.
        assertTrue(waitUntil(() -> expired.get() != null, 10000));
        tap(expired.get().findViewById(R.id.common_dialog_positiveButton));
        assertEquals(LoginActivity.class.getName(), shadowOf(funds).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void changeLoginPasswordFromTheMineTab() {
        AtyMain main = loggedIn();
        AtyChangePwd change = open(click(main, R.id.rl_reset_pwd), AtyChangePwd.class);
        type(change, R.id.trade_funds_change_pwd_edit_current, StandIn.PASSWORD);
        type(change, R.id.trade_funds_change_pwd_edit_new, "654321");
        type(change, R.id.trade_funds_change_pwd_edit_repeat, "654321");
        tap(change.findViewById(R.id.trade_funds_change_pwd_btn_submit));
        assertTrue(waitUntil(change::isFinishing, 10000));
        assertEquals("修改密码成功,请重新登录", ShadowToast.getTextOfLatestToast());
        // This result code is the one that settingsRowsOpenThePasswordScreens feeds back to AtySet
        // to close it.
        assertEquals(111, shadowOf(change).getResultCode());
        assertEquals("654321", backEnd().state().byLogin(StandIn.ACCOUNT).pwd);
        assertNull(user().getAuth_token());
        // After a successful change, AtyChangePwd itself starts LoginActivity, so the next login
        // is done from there.
        LoginActivity login = open(change, LoginActivity.class);
        logIn(login, StandIn.PASSWORD);
        // The old password is refused now that the back end holds "654321".
        assertTrue(waitUntil(() -> "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast()), 10000));
        logIn(login, "654321");
        assertTrue(waitUntil(login::isFinishing, 10000));
        assertEquals(backEnd().state().byLogin(StandIn.ACCOUNT).token, user().getToken());
    }

    @Test
    public void resetAForgottenPasswordFromLogin() {
        AtyMain main = startApp();
        LoginActivity login = open(click(main, R.id.tv_account), LoginActivity.class);
        AtyResetPwd reset = open(click(login, R.id.tv_reset_pwd), AtyResetPwd.class);
        // et_name hidden means the config has arrived with resetPwd_checkName false, so the reset
        // form asks for no name.
        assertTrue(waitUntil(() -> reset.findViewById(R.id.et_name).getVisibility() == View.GONE, 10000));
        sendResetSms(reset);
        type(reset, R.id.et_new_pwd, "777888");
        type(reset, R.id.et_confirm_pwd, "777888");
        tap(reset.findViewById(R.id.btn_submit));
        assertTrue(waitUntil(reset::isFinishing, 10000));
        assertEquals("密码重置成功", ShadowToast.getTextOfLatestToast());
        // The same LoginActivity from before the reset is reused; logIn requests a fresh SMS code
        // for it.
        logIn(login, "777888");
        assertTrue(waitUntil(login::isFinishing, 10000));
        assertEquals(backEnd().state().byLogin(StandIn.ACCOUNT).token, user().getToken());
    }

    @Test
    public void settingsRowsOpenThePasswordScreens() {
        AtyMain main = loggedIn();
        AtySet set = open(click(main, R.id.rl_set), AtySet.class);
        open(click(set, R.id.rl_change_funds_pwd), AtyChangeFundsPwd.class);
        open(click(set, R.id.rl_reset_funds_pwd), AtyResetFundsPwd.class);
        click(set, R.id.rl_reset_pwd);
        // AtySet starts AtyChangePwd for a result, so the intent is taken from the for-result
        // queue; receiving 111 back must finish AtySet.
        Intent change = shadowOf(set).getNextStartedActivityForResult().intent;
        assertEquals(AtyChangePwd.class.getName(), change.getComponent().getClassName());
        // a changed password (result 111) closes the settings too
        shadowOf(set).receiveResult(change, 111, new Intent());
        assertTrue(set.isFinishing());
    }

    @Test
    public void agreementsAndDeregistrationFromTheMineTab() {
        AtyMain main = startApp();
        AtyXieyi xieyi = open(click(main, R.id.iv_set), AtyXieyi.class);
        // Each row holds {row tag, page file, title}; the tag chooses which of the two agreement
        // rows is clicked.
        for (String[] page : new String[][]{{"service", "service_329.html", "用户服务协议"}, {"privacy", "privacy_329.html", "隐私政策"}}) {
            AtyXieYiWebView web = open(click(xieyi, "service".equals(page[0]) ? R.id.rl_fwxy : R.id.rl_yszc), AtyXieYiWebView.class);
            WebView view = web.findViewById(R.id.webview);
            assertTrue(waitUntil(() -> shadowOf(view).getLastLoadedUrl() != null, 10000));
            assertEquals(ATradeApp.NOTICE_SERVER + "/app/" + page[1], shadowOf(view).getLastLoadedUrl());
            // The loaded URL is fetched straight from the back end to check that the page it
            // serves has the expected title heading.
            assertTrue(http(shadowOf(view).getLastLoadedUrl(), null).contains("<h3>" + page[2]));
            // The check uses endsWith because the title view may hold text before the agreement's
            // name.
            assertTrue(((TextView) web.findViewById(R.id.trade_tv_title)).getText().toString().endsWith(page[2]));
        }
        AtyZhuXiao zhuXiao = open(click(xieyi, R.id.rl_zx), AtyZhuXiao.class);
        assertTrue(waitUntil(() -> texts(zhuXiao.findViewById(R.id.tv_phone)).contains("400-000-0000"), 10000));
        tap(zhuXiao.findViewById(R.id.tv_phone));
        Intent dial = shadowOf(zhuXiao).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:400-000-0000", dial.getDataString());
    }

    @Test
    public void aboutAndHotlineFromTheHomeAndMineTabs() {
        AtyMain main = startApp();
        // Both entries open AtyHotLine, and every check is repeated for each of them.
        for (int entry : new int[]{R.id.tv_service_hotline, R.id.rl_about}) {
            AtyHotLine hotLine = open(click(main, entry), AtyHotLine.class);
            assertTrue(waitUntil(() -> texts(hotLine.findViewById(R.id.btn_phone)).contains("400-000-0000"), 10000));
            assertEquals("江西省南昌市红谷滩新区示例路1号", ((TextView) hotLine.findViewById(R.id.tv_address)).getText().toString());
            assertEquals("示例交易中心", ((TextView) hotLine.findViewById(R.id.tv_wechat)).getText().toString());
            assertEquals("示例交易中心是一家农产品现货交易市场。", ((TextView) hotLine.findViewById(R.id.tv_desc)).getText().toString());
            tap(hotLine.findViewById(R.id.btn_phone));
            assertEquals("tel:400-000-0000", shadowOf(hotLine).getNextStartedActivity().getDataString());
        }
    }

    /** Not instantiated anywhere in the app (named in the README): the hotline page as a fragment. */
    @Test
    public void hotLineFragmentShowsTheHotline() {
        // Called only for its side effect, so the back end is up before the fragment sends its
        // request.
        backEnd();
        androidx.fragment.app.FragmentActivity host = Robolectric.buildActivity(androidx.fragment.app.FragmentActivity.class).setup().get();
        android.widget.FrameLayout box = new android.widget.FrameLayout(host);
        box.setId(View.generateViewId());
        host.setContentView(box);
        // commitNow attaches the fragment synchronously, so its views exist before the wait
        // starts.
        host.getSupportFragmentManager().beginTransaction().add(box.getId(), new HotLineFragment()).commitNow();
        assertTrue(waitUntil(() -> texts(host.findViewById(R.id.btn_phone)).contains("400-000-0000"), 10000));
        assertEquals("示例交易中心", ((TextView) host.findViewById(R.id.tv_wechat)).getText().toString());
    }

    // ---- rules and branches -----------------------------------------------------------------

    /** Job 9 up to its confirm: back on the home tab shows DialogExit; cancel keeps the app (confirm would System.exit). */
    @Test
    public void backOnHomeShowsTheExitDialogAndCancelKeepsTheApp() {
        AtyMain main = startApp();
        // The app starts on the home tab, which is the tab where back shows DialogExit.
        main.onBackPressed();
        PopupWindow popup = shadowOf(main.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        assertNotNull(popup.getContentView().findViewById(R.id.exit_bt_sure));
        tap(popup.getContentView().findViewById(R.id.exit_bt_cancle));
        assertFalse(popup.isShowing());
        assertFalse(main.isFinishing());
    }

    @Test
    public void loginEntriesWhileLoggedOut() {
        AtyMain main = startApp();
        // While logged out, each of these three entries leads to LoginActivity instead of its own
        // screen.
        for (int id : new int[]{R.id.rl_set, R.id.rl_my_wallet, R.id.ibtn_xj}) {
            open(click(main, id), LoginActivity.class);
        }
        // The tab is found by its label, and clickText climbs up to the clickable view that holds
        // that label.
        clickText(main.findViewById(R.id.easy_bars), "公告"); // the notices tab
        open(main, LoginActivity.class);
        // Choosing the notices tab while logged out opens LoginActivity, and the pager stays on
        // item 0.
        assertEquals(0, ((com.next.easynavigation.view.EasyNavigationBar) main.findViewById(R.id.easy_bars)).getViewPager().getCurrentItem());
    }

    @Test
    public void loginRefusesWithoutPrivacyCodeOrRightPassword() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // The SMS row becomes visible once the login config has loaded, so waiting for it comes
        // before typing.
        assertTrue(waitUntil(() -> login.findViewById(R.id.trade_ll_sms).getVisibility() == View.VISIBLE, 10000));
        type(login, R.id.trade_edit_login_account, StandIn.ACCOUNT);
        type(login, R.id.trade_edit_login_pswd, StandIn.PASSWORD);
        tap(login.findViewById(R.id.trade_btn_login));
        // With the privacy box unticked, login is refused locally with the string resource as the
        // toast.
        assertEquals(login.getString(R.string.hint_agree_privacy_first), ShadowToast.getTextOfLatestToast());
        ((CheckBox) login.findViewById(R.id.cb_agree_privacy)).setChecked(true);
        tap(login.findViewById(R.id.trade_btn_login));
        assertEquals("请输入验证码！", ShadowToast.getTextOfLatestToast());
        // "000000" is not the seeded password, so the back end answers with the wrong-password
        // toast.
        logIn(login, "000000");
        assertTrue(waitUntil(() -> "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast()), 10000));
        assertFalse(login.isFinishing());
        assertNull(user().getAuth_token());
    }

    @Test
    public void loginWhileTheBackEndIsDownSaysSoAndStays() throws Exception {
        // The finally block restarts the back end, so later tests find it running even when an
        // assertion here fails.
        backEnd().stop();
        try {
            LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
            type(login, R.id.trade_edit_login_account, StandIn.ACCOUNT);
            type(login, R.id.trade_edit_login_pswd, StandIn.PASSWORD);
            ((CheckBox) login.findViewById(R.id.cb_agree_privacy)).setChecked(true);
            tap(login.findViewById(R.id.trade_btn_login));
            // showedToast looks through every toast shown, not only the latest, in case another
            // toast appears after the timeout one.
            assertTrue(waitUntil(() -> ShadowToast.showedToast("连接服务器超时，请稍后重试"), 10000));
            assertFalse(login.isFinishing());
            assertNull(user().getAuth_token());
        } finally {
            AppTesting.restartBackEnd();
        }
    }

    @Test
    public void loginWithTheImageCaptchaRow() {
        synchronized (backEnd().state()) {
            loginConfig().put("verifyCode_type", "IMAGE");
            // Cleared so the only captcha in the map is the one the new LoginActivity requests,
            // which iterator().next() then picks.
            backEnd().state().captchas.clear();
        }
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertTrue(waitUntil(() -> login.findViewById(R.id.trade_btn_check_code).getVisibility() == View.VISIBLE, 10000));
        assertEquals(View.GONE, login.findViewById(R.id.trade_ll_sms).getVisibility());
        String token = backEnd().state().captchas.keySet().iterator().next();
        type(login, R.id.trade_edit_login_account, StandIn.ACCOUNT);
        type(login, R.id.trade_edit_login_pswd, StandIn.PASSWORD);
        // captchaText gives the text the back end drew into that captcha's image, keyed by its
        // token.
        type(login, R.id.trade_edit_login_check_code, backEnd().captchaText(token));
        ((CheckBox) login.findViewById(R.id.cb_agree_privacy)).setChecked(true);
        tap(login.findViewById(R.id.trade_btn_login));
        assertTrue(waitUntil(login::isFinishing, 10000));
        assertNotNull(user().getAuth_token());
    }

    @Test
    public void changePasswordLocalChecksAndWrongCurrent() {
        AtyChangePwd change = Robolectric.buildActivity(AtyChangePwd.class).setup().get();
        // Each row holds current, new, repeat and the expected toast: a space in the password, an
        // empty current password, 5 and 16 characters (outside 6 to 15), and repeats that differ.
        String[][] cases = {{"123456", "654 321", "654 321", "请不要在密码中包含空格"}, {"", "654321", "654321", "输入信息不完整"},
                {"123456", "12345", "12345", "密码长度限制在6到15之间"}, {"123456", "1234567890123456", "1234567890123456", "密码长度限制在6到15之间"},
                {"123456", "654321", "654322", "新密码两次输入不一致"}};
        for (String[] c : cases) {
            type(change, R.id.trade_funds_change_pwd_edit_current, c[0]);
            type(change, R.id.trade_funds_change_pwd_edit_new, c[1]);
            type(change, R.id.trade_funds_change_pwd_edit_repeat, c[2]);
            tap(change.findViewById(R.id.trade_funds_change_pwd_btn_submit));
            assertEquals(c[3], ShadowToast.getTextOfLatestToast());
        }
        // not logged in: the back end refuses and the password stays
        type(change, R.id.trade_funds_change_pwd_edit_repeat, "654321");
        tap(change.findViewById(R.id.trade_funds_change_pwd_btn_submit));
        // No one is logged in, so the back end refuses the change with the session-expired toast.
        assertTrue(waitUntil(() -> "登录已失效，请重新登录".equals(ShadowToast.getTextOfLatestToast()), 10000));
        assertFalse(change.isFinishing());
        assertEquals(StandIn.PASSWORD, backEnd().state().byLogin(StandIn.ACCOUNT).pwd);
    }

    @Test
    @SuppressWarnings("unchecked")
    public void resetPasswordAsksForTheNameWhenConfigured() {
        synchronized (backEnd().state()) {
            ((Map<String, Object>) sysConfig().get("auth")).put("resetPwd_checkName", true);
        }
        AtyResetPwd reset = Robolectric.buildActivity(AtyResetPwd.class).setup().get();
        assertTrue(waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing(), 10000)); // MT1001 answered
        tap(reset.findViewById(R.id.btn_submit));
        // With the name required, an empty name is refused before anything else on the form is
        // checked.
        assertEquals("请输入名字", ShadowToast.getTextOfLatestToast());
        sendResetSms(reset);
        type(reset, R.id.et_name, "李四");
        type(reset, R.id.et_new_pwd, "777888");
        type(reset, R.id.et_confirm_pwd, "777889");
        tap(reset.findViewById(R.id.btn_submit));
        assertEquals("两次输入的密码不一致", ShadowToast.getTextOfLatestToast());
        type(reset, R.id.et_confirm_pwd, "777888");
        tap(reset.findViewById(R.id.btn_submit));
        // "李四" passes the local checks but does not match the account's FIRMNAME, so the back end
        // refuses it.
        assertTrue(waitUntil(() -> "姓名与开户信息不符".equals(ShadowToast.getTextOfLatestToast()), 10000));
        type(reset, R.id.et_name, backEnd().state().byLogin(StandIn.ACCOUNT).detail.get("FIRMNAME"));
        tap(reset.findViewById(R.id.btn_submit));
        assertTrue(waitUntil(reset::isFinishing, 10000));
        assertEquals("777888", backEnd().state().byLogin(StandIn.ACCOUNT).pwd);
    }

    /** Not started by anything in the app (named in the README): the 9-tap server-address switch. */
    @Test
    public void aboutUsServerSwitchProbesThenSaves() {
        AtySet_AboutUs about = Robolectric.buildActivity(AtySet_AboutUs.class).setup().get();
        String server = ATradeApp.SERVER;
        // Nine taps on the icon open the server-address dialog; the same nine taps are repeated
        // below for the second round.
        for (int i = 0; i < 9; i++) {
            tap(about.findViewById(R.id.set_aboutus_icon));
        }
        View dialog = screen(about);
        // The dialog is pre-filled with the host and port of the server currently in use.
        assertEquals("127.0.0.1", ((TextView) dialog.findViewById(R.id.edtServerIP)).getText().toString());
        assertEquals("18080", ((TextView) dialog.findViewById(R.id.edtServerPort)).getText().toString());
        tap(dialog.findViewById(R.id.btnServerOk)); // 测试连接: MIS MT1006
        // After a successful probe the button's label changes to 确定, and a second tap on it saves
        // the address.
        assertTrue(waitUntil(() -> "确定".contentEquals(((TextView) dialog.findViewById(R.id.btnServerOk)).getText()), 10000));
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("连接成功"));
        // Probing alone leaves ATradeApp.SERVER unchanged.
        assertEquals(server, ATradeApp.SERVER);
        tap(dialog.findViewById(R.id.btnServerOk));
        // The saved address is read back through a new UtilServerIP, while the in-memory SERVER
        // still keeps its old value.
        assertEquals("Server=http://127.0.0.1:18080", new com.quarilia.mit_atrade.commons.util.UtilServerIP(about).getParamStr());
        assertEquals(server, ATradeApp.SERVER);
        // a port nothing answers on: the probe fails and cancel keeps the server
        for (int i = 0; i < 9; i++) {
            tap(about.findViewById(R.id.set_aboutus_icon));
        }
        View second = screen(about);
        // Nothing listens on port 18099, so the probe fails.
        type(second, R.id.edtServerPort, "18099");
        tap(second.findViewById(R.id.btnServerOk));
        assertTrue(waitUntil(() -> "连接失败！".equals(ShadowToast.getTextOfLatestToast()), 10000));
        tap(second.findViewById(R.id.btnServerCancel));
        assertEquals(server, ATradeApp.SERVER);
    }

    // ---- helpers ----------------------------------------------------------------------------

    /** AtyWelcome with the consent dialog agreed, then AtyMain as the welcome screen starts it. */
    private AtyMain startApp() {
        // Called for its side effect, so the back end is running before AtyWelcome sends its first
        // request.
        backEnd();
        Activity welcome = Robolectric.buildActivity(AtyWelcome.class).setup().get();
        assertTrue(waitUntil(() -> screen(welcome).findViewById(R.id.btn_yes) != null, 20000));
        tap(screen(welcome).findViewById(R.id.btn_yes));
        assertTrue(waitUntil(() -> shadowOf(welcome).peekNextStartedActivity() != null, 20000));
        // AtyMain is built from the intent AtyWelcome started, so it gets whatever extras the
        // welcome screen adds; the controller is kept for away and back.
        mainC = Robolectric.buildActivity(AtyMain.class, shadowOf(welcome).getNextStartedActivity()).setup();
        return mainC.get();
    }

    /** Started app, logged in as the seeded account through the mine tab, back on the mine tab. */
    private AtyMain loggedIn() {
        AtyMain main = startApp();
        LoginActivity login = open(click(main, R.id.tv_account), LoginActivity.class);
        away();
        logIn(login, StandIn.PASSWORD);
        assertTrue(waitUntil(login::isFinishing, 15000));
        back();
        return main;
    }

    /** Fills the SMS-code login form (asking the back end for the code) and taps login. */
    private static void logIn(LoginActivity login, String password) {
        // The SMS row shows once the login config has loaded; typing before then could be
        // overwritten.
        assertTrue(waitUntil(() -> login.findViewById(R.id.trade_ll_sms).getVisibility() == View.VISIBLE, 10000));
        type(login, R.id.trade_edit_login_account, StandIn.ACCOUNT);
        // The old code is removed so that the wait below can only pass once the back end has sent
        // a new code.
        backEnd().state().smsCodes.remove(StandIn.ACCOUNT);
        tap(login.findViewById(R.id.trade_btn_sms_code));
        assertTrue(waitUntil(() -> backEnd().lastSmsCode(StandIn.ACCOUNT) != null, 10000));
        type(login, R.id.trade_edit_login_sms_code, backEnd().lastSmsCode(StandIn.ACCOUNT));
        type(login, R.id.trade_edit_login_pswd, password);
        ((CheckBox) login.findViewById(R.id.cb_agree_privacy)).setChecked(true);
        tap(login.findViewById(R.id.trade_btn_login));
    }

    /** The reset screen's SMS button: captcha dialog, its image's text, then MT1301. */
    private static void sendResetSms(AtyResetPwd reset) {
        type(reset, R.id.et_phone, StandIn.ACCOUNT);
        // Old codes and captchas are dropped, so the waits below see only what this tap produces
        // and the captcha picked is the only one.
        backEnd().state().smsCodes.remove(StandIn.ACCOUNT);
        backEnd().state().captchas.clear();
        tap(reset.findViewById(R.id.btn_yzm));
        assertTrue(waitUntil(() -> !backEnd().state().captchas.isEmpty(), 10000));
        View dialog = screen(reset);
        // The captcha dialog's answer comes from the back end's text for the single captcha in the
        // map.
        type(dialog, R.id.trade_edit_login_check_code, backEnd().captchaText(backEnd().state().captchas.keySet().iterator().next()));
        tap(dialog.findViewById(R.id.common_dialog_positiveButton));
        assertTrue(waitUntil(() -> backEnd().lastSmsCode(StandIn.ACCOUNT) != null, 10000));
        type(reset, R.id.et_yzm, backEnd().lastSmsCode(StandIn.ACCOUNT));
    }

    /** The same account logs in from another device (MT1301, MT1100 straight to the back end). */
    private static void logInElsewhere() throws Exception {
        // Requests an SMS code, then logs in with it through a separate HTTP call, just as a
        // second device would.
        post("MT1301", "{\"phoneNumber\":\"" + StandIn.ACCOUNT + "\",\"TPLID\":\"140001\"}");
        String reply = post("MT1100", "{\"account\":\"" + StandIn.ACCOUNT + "\",\"pwd\":\"" + StandIn.PASSWORD
                + "\",\"USERFLAG\":\"3\",\"VERIFYCODE\":\"" + backEnd().lastSmsCode(StandIn.ACCOUNT) + "\"}");
        // The reply is expected to contain "000000"; if it does not, the reply itself is the
        // failure message.
        assertTrue(reply, reply.contains("000000"));
        // The back end's token for the account must now differ from the one the app holds,
        // otherwise the session tests would prove nothing.
        assertFalse(backEnd().state().byLogin(StandIn.ACCOUNT).token.equals(user().getToken()));
    }

    private static String post(String api, String params) throws Exception {
        // One directive in a JSON array, sent URL-encoded as the directives form field to the
        // MID_SERVICE endpoint.
        String directives = "[{\"api\":\"" + api + "\",\"params\":" + params + "}]";
        return http(ATradeApp.SERVER + "/" + ATradeApp.MID_SERVICE + "/api", "directives=" + URLEncoder.encode(directives, "UTF-8"));
    }

    /** A GET, or a form POST when form is not null, straight to the back end. */
    private static String http(String url, String form) {
        try {
            // With form == null this is a plain GET; otherwise the body is written as a UTF-8 form
            // post.
            HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
            if (form != null) {
                c.setDoOutput(true);
                c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                c.getOutputStream().write(form.getBytes(StandardCharsets.UTF_8));
            }
            try (InputStream in = c.getInputStream()) {
                return new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
        } catch (Exception e) {
            // Any connection or read failure becomes an AssertionError, so the calling test fails
            // at this point.
            throw new AssertionError(e);
        }
    }

    /**
     * Lets the idle time pass: the last visit is put back by the configured timeout, then the
     * minute check FragmentBase scheduled runs now; waits for its heartbeat (MT1000) to finish.
     */
    private static void idleOut() throws Exception {
        // Worked example: with a 30-minute timeout the last visit moves 30 × 60 × 1000 + 1 =
        // 1,800,001 ms into the past, one millisecond beyond the limit.
        ATradeApp.mAppMode.setLastVisit(System.currentTimeMillis() - ATradeApp.mAppMode.getTimeOut() * 60 * 1000L - 1);
        ((Runnable) field("mTaskTimerOut")).run();
        // A condition that never holds makes waitUntil simply spend 200 ms.
        waitUntil(() -> false, 200); // the timeout message reaches the main looper
        ((ExecutorService) field("executorService")).submit(() -> { }).get();
        waitUntil(() -> false, 200);
    }

    private static Object field(String name) throws Exception {
        // get(null) works only for static fields, which is what both mTaskTimerOut and
        // executorService are read as.
        Field f = FragmentBase.class.getDeclaredField(name);
        f.setAccessible(true);
        return f.get(null);
    }

    /** AtyMain goes to the background behind a screen opened from it. */
    private void away() {
        // Pause then stop, in the order Android moves an activity that another screen has covered.
        mainC.pause().stop();
    }

    /** AtyMain comes back to the front after the screen opened from it finished. */
    private void back() {
        mainC.restart().resume();
        // Gives the requests fired on resume 300 ms to run before the test reads the screen.
        waitUntil(() -> false, 300);
    }

    private static UserInfo user() {
        // Read through mAppMode every time, so after a test replaces mAppMode this returns the new
        // instance's user.
        return ATradeApp.mAppMode.getPatternMode(ATradeApp.ATRADE_PATTERN);
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> sysConfig() {
        // Returns the seed's live map, so edits made through it change what the back end serves
        // until restoreAccount resets them.
        return (Map<String, Object>) backEnd().state().seed.get("sysConfig");
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> loginConfig() {
        return (Map<String, Object>) ((Map<String, Object>) sysConfig().get("security")).get("login");
    }

    private static Activity click(Activity activity, int id) {
        View v = activity.findViewById(id);
        // If the view is missing, the assertion message is the id's resource name.
        assertNotNull(activity.getResources().getResourceEntryName(id), v);
        tap(v);
        // Returns the same activity, so a call can be nested as open(click(a, id), Cls).
        return activity;
    }

    private static void clickText(View root, String text) {
        View v = find(root, text);
        // Climbs from the matched text up to the nearest ancestor with a click listener; a
        // matching view must exist and some ancestor must be clickable.
        while (!v.hasOnClickListeners()) {
            v = (View) v.getParent();
        }
        tap(v);
    }

    private static View find(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
            return v;
        }
        if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
            // Children are searched from last to first, so when several views carry the text the
            // one added last is found.
            for (int i = g.getChildCount() - 1; i >= 0; i--) {
                View found = find(g.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        // null when no TextView under v holds exactly this text.
        return null;
    }

    /** A tap once the main looper has run what is due (ButterKnife re-arms its clicks there). */
    private static void tap(View v) {
        // Runs whatever is due on the main looper first, so any posted work, such as ButterKnife
        // re-arming its clicks, is done before the click.
        shadowOf(getMainLooper()).idle();
        v.performClick();
    }

    private static void type(Activity activity, int id, String text) {
        type(activity.getWindow().getDecorView(), id, text);
    }

    private static void type(View root, int id, String text) {
        ((TextView) root.findViewById(id)).setText(text);
    }

    /** Waits for the activity `from` starts next, checks its class and brings it up. */
    private static <T extends Activity> T open(Activity from, Class<T> cls) {
        // The activity is built through setup, so it is created, started and resumed before it is
        // returned.
        return Robolectric.buildActivity(cls, next(from, cls, 15000)).setup().get();
    }
}

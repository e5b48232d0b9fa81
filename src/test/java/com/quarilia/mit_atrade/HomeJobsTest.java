/*
 * Robolectric tests start the app from its welcome screen, accept the consent dialog and land on
 * the main screen, then exercise the home, notices and mine tabs, the update download, and the
 * in-app web page against the local back end that backEnd() returns. startMain builds that chain,
 * and startLoggedIn adds a login through the notices tab. tab, all and dotShown find views by
 * walking the decor view tree, and follow consumes the activities each screen starts. Loads run
 * off the main thread, so assertions poll with waitUntil rather than checking once. Tests that
 * change shared back-end state (notices, ware rows, the account's protocol, the published version)
 * restore it in finally blocks, and changes to the notice list hold the state object's lock.
 */
package com.quarilia.mit_atrade;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.Signature;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.quarilia.mit_atrade.commons.DownloadServiceForAPK;
import com.quarilia.mit_atrade.config.LoginActivity;
import com.quarilia.mit_atrade.register.RiskAgreementActivity;

import standin.State;
import standin.StandIn;

import static com.quarilia.mit_atrade.AppTesting.backEnd;
import static com.quarilia.mit_atrade.AppTesting.logIn;
import static com.quarilia.mit_atrade.AppTesting.pull;
import static com.quarilia.mit_atrade.AppTesting.texts;
import static com.quarilia.mit_atrade.AppTesting.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The main shell, home, update check, notices, mine and the in-app web page. */
@RunWith(RobolectricTestRunner.class)
public class HomeJobsTest {

    /** AtyWelcome, the consent dialog's yes, then the AtyMain it forwards to (resumed). */
    private static ActivityController<AtyMain> startMain() {
        // Calls backEnd() first so the local server is up before the welcome screen contacts it.
        // The socket service is also running before any screen starts.
        backEnd();
        AppTesting.runSocketService();
        Activity welcome = Robolectric.buildActivity(AtyWelcome.class).setup().get();
        // The consent dialog appears asynchronously. Clicking its yes button is what makes the
        // welcome screen forward to the main screen.
        assertTrue(waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing(), 20000));
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_yes).performClick();
        Intent next = follow(welcome, 20000);
        assertEquals(AtyMain.class.getName(), next.getComponent().getClassName());
        // Builds AtyMain from the exact intent the welcome screen sent, so its extras are kept.
        // setup() drives it through create, start and resume.
        return Robolectric.buildActivity(AtyMain.class, next).setup();
    }

    /**
     * Uses a one-element array so the polling lambda can keep the intent it found.
     * getNextStartedActivity removes the intent from the queue, so each call returns the next
     * screen that was started and never the same one twice.
     */
    private static Intent follow(Activity from, long ms) {
        Intent[] got = new Intent[1];
        waitUntil(() -> (got[0] = shadowOf(from).getNextStartedActivity()) != null, ms);
        assertNotNull("no screen opened from " + from.getClass().getSimpleName(), got[0]);
        return got[0];
    }

    private static String target(Intent intent) {
        // Strips everything up to the last dot, whether the short class name keeps a package part
        // or not. For example, ".config.LoginActivity" becomes "LoginActivity", because the greedy
        // ".*" consumes ".config".
        return intent.getComponent().getShortClassName().replaceFirst("^.*\\.", "");
    }

    /** From a logged-out start: the notices tab opens login; logs in and comes back to the main screen. */
    private static ActivityController<AtyMain> startLoggedIn() {
        ActivityController<AtyMain> main = startMain();
        // While logged out, the notices tab opens login instead of showing notices. That login
        // intent is what logIn completes.
        tab(main.get(), "公告").performClick();
        Intent login = follow(main.get(), 5000);
        // Pauses and stops the main screen before the login, then restarts it afterwards. This
        // mirrors returning from the login screen, so any work tied to resume runs again with the
        // new session.
        main.pause().stop();
        logIn(login);
        main.restart().start().resume();
        return main;
    }

    private static <T extends Fragment> T fragment(AtyMain main, Class<T> type) {
        // Returns the first attached fragment of the requested type. It fails the test with an
        // AssertionError instead of returning null.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    private static View tab(AtyMain main, String title) {
        for (View v : all(main.getWindow().getDecorView())) {
            // A tab is the first view, in pre-order, whose exact text equals the title and whose
            // parent has a click listener. The parent is returned so clicks reach the tab
            // container, not the label.
            if (v instanceof TextView && title.equals(((TextView) v).getText().toString())
                    && ((View) v.getParent()).hasOnClickListeners()) {
                return (View) v.getParent();
            }
        }
        throw new AssertionError("no tab " + title);
    }

    /** The red dot of a tab (EasyNavigationBar: the icon box's second child). */
    private static boolean dotShown(AtyMain main, String title) {
        // Relies on the tab container's first child being the icon box, and on the dot being that
        // box's second child.
        ViewGroup iconBox = (ViewGroup) ((ViewGroup) tab(main, title)).getChildAt(0);
        return iconBox.getChildAt(1).getVisibility() == View.VISIBLE;
    }

    /**
     * Pre-order list of the root and every descendant, built by recursion.
     */
    private static List<View> all(View root) {
        List<View> out = new ArrayList<>();
        out.add(root);
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                out.addAll(all(((ViewGroup) root).getChildAt(i)));
            }
        }
        return out;
    }

    private static State.Account account() {
        // Looks up the back end's account record for the ACCOUNT login constant, which is the same
        // account that logIn uses.
        return backEnd().state().byLogin(StandIn.ACCOUNT);
    }

    private static String get(String url) throws Exception {
        // Reads the whole response body as UTF-8. try-with-resources closes the stream even when
        // an assertion later fails.
        try (InputStream in = new URL(url).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** The showing dialog whose texts include text, or null. */
    private static Dialog dialogWith(String text) {
        // Checks only dialogs that are still showing. texts(...).contains matches a whole text of
        // a view, not a substring.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && texts(d.getWindow().getDecorView()).contains(text)) {
                return d;
            }
        }
        return null;
    }

    /** Adds an unread notice to the back end (a new KEYID, so no earlier read flag applies). */
    private static Map<String, String> addNotice(String title) {
        synchronized (backEnd().state()) {
            // Copies the first existing notice so every field other than the ones overwritten
            // below stays valid. This requires the back end to hold at least one notice.
            Map<String, String> n = new LinkedHashMap<>(backEnd().state().notices.get(0));
            // nanoTime makes each KEYID distinct between calls, and INFOID reuses it. A fresh id
            // means no earlier read mark matches, so the notice counts as unread.
            n.put("KEYID", String.valueOf(System.nanoTime()));
            n.put("INFOID", n.get("KEYID"));
            n.put("TITLE", title);
            n.put("BODY", title + "的正文");
            // Inserts at the front, so the new notice is listed first.
            backEnd().state().notices.add(0, n);
            return n;
        }
    }

    private static void removeNotice(Map<String, String> n) {
        synchronized (backEnd().state()) {
            // Removal matches by map equality. The unique KEYID means only the notice that was
            // added is removed.
            backEnd().state().notices.remove(n);
        }
    }

    /** The ListView inside a pull-to-refresh list. */
    private static ListView rowsOf(View pullList) {
        // Returns the first ListView in pre-order, which is the list that the pull-to-refresh view
        // wraps.
        for (View v : all(pullList)) {
            if (v instanceof ListView) {
                return (ListView) v;
            }
        }
        throw new AssertionError("no list");
    }

    private static void click(View v) {
        v.performClick();
        // Runs whatever the click posted to the main looper, so the screen it starts is already
        // recorded when the test looks for it.
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    // ---- the jobs ------------------------------------------------------------------------------

    /** Job 1: three tabs, the unread dot, login from the notices tab, then the new-agreement check. */
    @Test
    public void mainShell() {
        State.Account acct = account();
        // Keeps the account's protocol value so the finally block can put it back for later tests.
        String protocol = acct.detail.get("protocol");
        // Gives the account an earlier protocol value. After login, the app then asks to confirm
        // the new agreement, as the "confirm_new_protocol" mode asserted below shows.
        acct.detail.put("protocol", "2023-01");
        // An unread notice is what makes the notices tab show its dot.
        Map<String, String> notice = addNotice("关于交易时间调整的通知");
        try {
            ActivityController<AtyMain> ctl = startMain();
            AtyMain main = ctl.get();
            List<String> shown = texts(main.getWindow().getDecorView());
            assertTrue(shown.containsAll(List.of("首页", "公告", "我的")));
            assertTrue(waitUntil(() -> dotShown(main, "公告"), 10000));
            // waitUntil returning false after two seconds means no update dialog appeared, since
            // the back end's version matches the app's.
            assertFalse("no update offered for the current version", waitUntil(() -> dialogWith("立刻升级") != null, 2000));

            tab(main, "公告").performClick();
            // While logged out, the tab click starts login for a result. The pager stays on item
            // 0, the home page.
            ShadowActivity.IntentForResult login = shadowOf(main).getNextStartedActivityForResult();
            assertEquals(60, login.requestCode);
            assertEquals(0, ((com.next.easynavigation.view.EasyNavigationBar) main.findViewById(R.id.easy_bars)).getViewPager().getCurrentItem());
            ctl.pause().stop();
            logIn(login.intent);
            ctl.restart().start().resume();
            ShadowActivity.IntentForResult[] agreement = new ShadowActivity.IntentForResult[1];
            // Polls because the agreement check runs only after the resumed screen reloads the
            // account. Intents from other started screens are skipped until RiskAgreementActivity
            // appears.
            assertTrue(waitUntil(() -> (agreement[0] = shadowOf(main).getNextStartedActivityForResult()) != null
                    && agreement[0].intent.getComponent().getClassName().endsWith("RiskAgreementActivity"), 10000));
            assertEquals(RiskAgreementActivity.class.getName(), agreement[0].intent.getComponent().getClassName());
            assertEquals("confirm_new_protocol", agreement[0].intent.getStringExtra("mode"));
            assertEquals(10001, agreement[0].requestCode);
        } finally {
            // Restores the protocol value and drops the added notice even when an assertion above
            // failed.
            acct.detail.put("protocol", protocol);
            removeNotice(notice);
        }
    }

    /** Job 2: banner, live quotes in the market list and the recommended and goods grids, deals on pull-down, market buttons. */
    @Test
    public void home() {
        State.Ware tea = backEnd().state().wares.get("PE01");
        String zctype = tea.row.get("ZCTYPE");
        // Changes PE01's type field so that ware is left out of the market list, as the later
        // assertion on 普洱茶饼 checks, while still showing as 茶叶 in the recommended grid.
        tea.row.put("ZCTYPE", "C");
        try {
            AtyMain main = startMain().get();
            HomeFragment home = fragment(main, HomeFragment.class);
            // The banner adapter fills only after the image list loads. HomeFragment.imgs is
            // static and must then hold two entries.
            assertTrue(waitUntil(() -> home.autoScrollViewPager.getAdapter().getCount() > 0, 10000));
            assertEquals(2, HomeFragment.imgs.size());
            // the banner pictures come from the admin host (Glide)
            assertTrue(waitUntil(() -> {
                for (View v : all(home.autoScrollViewPager)) {
                    if (v instanceof android.widget.ImageView && ((android.widget.ImageView) v).getDrawable() instanceof android.graphics.drawable.BitmapDrawable) {
                        // the host draws banners on green
                        return ((android.graphics.drawable.BitmapDrawable) ((android.widget.ImageView) v).getDrawable()).getBitmap().getPixel(1, 1) == 0xFF2E7D32;
                    }
                }
                return false;
            }, 10000));
            assertTrue(String.valueOf(texts(home.getView())), waitUntil(() -> texts(home.lvSpxx).containsAll(List.of("赣南脐橙", "五常大米")), 20000));
            assertFalse(texts(home.lvSpxx).contains("普洱茶饼"));
            assertTrue(waitUntil(() -> home.mGvOrder.getVisibility() == View.VISIBLE && texts(home.mGvOrder).contains("茶叶"), 20000));
            // the spot-listing (D) wares in the goods grid
            assertTrue(waitUntil(() -> home.mGoods.getVisibility() == View.VISIBLE && texts(home.mGoods).contains("竹木"), 20000));

            State.Ware orange = backEnd().state().wares.get("GZ01");
            // A deal on GZ01 at 13.2 pushes a live quote, which the market list shows as "13.2".
            backEnd().state().deal(orange, 13.2, 5, "B", 0);
            assertTrue(String.valueOf(texts(home.lvSpxx)), waitUntil(() -> texts(home.lvSpxx).contains("13.2"), 10000));
            // A pull-down (true) reloads the deals. The new row shows the price with two decimals,
            // "13.20", and the quantity 5, and the pull ends afterwards.
            pull(home.lvCjmx, true);
            assertTrue(waitUntil(() -> texts(home.lvCjmx).containsAll(List.of("赣南脐橙", "13.20", "5")), 10000));
            assertFalse(home.lvCjmx.isRefreshing());

            // Logged out, the ibtn_xj market button leads to login instead of the market screen.
            click(home.getView().findViewById(R.id.ibtn_xj));
            assertEquals("LoginActivity", target(follow(main, 2000)));
        } finally {
            tea.row.put("ZCTYPE", zctype);
        }
    }

    /** Job 2, logged in: each market button opens its market screen. */
    @Test
    public void homeMarketButtonsOpenTheirScreens() throws Exception {
        AtyMain main = startLoggedIn().get();
        HomeFragment home = fragment(main, HomeFragment.class);
        // screens and buttons are matched by index. Each click is followed by consuming its
        // intent, so the next iteration sees only that button's screen.
        String[] screens = {"AtyXjMarket", "AtyBdMarket", "AtyGpMarket", "AtyZJGpMarket"};
        int[] buttons = {R.id.ibtn_xj, R.id.ibtn_zq, R.id.ibtn_gp, R.id.rl_zjgp};
        for (int i = 0; i < buttons.length; i++) {
            click(home.getView().findViewById(buttons[i]));
            Intent opened = follow(main, 2000);
            assertEquals(screens[i], target(opened));
            // Builds the opened screen from its own intent and checks that its content view was
            // inflated, which means setup did not fail.
            Activity screen = Robolectric.buildActivity(Class.forName(opened.getComponent().getClassName()).asSubclass(Activity.class), opened).setup().get();
            assertTrue(((ViewGroup) screen.findViewById(android.R.id.content)).getChildCount() > 0);
        }
    }

    /** Job 3: a newer version offered at start; 立刻升级 downloads it, checks its signer and asks to install it. */
    @Test
    public void updateDownloadsAndInstalls() {
        Application app = RuntimeEnvironment.getApplication();
        // Gives the app the back end's release certificate, so the downloaded package's signer
        // matches the installed app.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures =
                new Signature[]{new Signature(backEnd().releaseCertificate())};
        shadowOf(app).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Publishing 3.3.0 makes the version check at start offer an update. The finally block
        // publishes 3.2.9 again.
        backEnd().publishVersion("3.3.0");
        try {
            startMain();
            Dialog[] update = new Dialog[1];
            assertTrue(waitUntil(() -> (update[0] = dialogWith("立刻升级")) != null, 10000));
            assertTrue(texts(update[0].getWindow().getDecorView()).containsAll(List.of("3.2.9", "3.3.0", "稍后升级")));
            update[0].findViewById(R.id.common_dialog_positiveButton).performClick();
            Intent download = shadowOf(app).getNextStartedService();
            // Starts of BackGoService come before the download, so they are skipped until the next
            // different service.
            while (download.getComponent().getClassName().endsWith("BackGoService")) {
                download = shadowOf(app).getNextStartedService();
            }
            assertEquals(DownloadServiceForAPK.class.getName(), download.getComponent().getClassName());
            assertEquals("http://127.0.0.1:18080/app/mit_atrade-3.3.0.apk", download.getStringExtra("url"));

            // The service is driven by hand: startCommand with flags 0 and start id 1 begins the
            // download, and notification 0 on the "subscribe" channel shows its progress.
            Robolectric.buildService(DownloadServiceForAPK.class, download).create().startCommand(0, 1);
            android.app.Notification progress = shadowOf((android.app.NotificationManager) app.getSystemService(android.content.Context.NOTIFICATION_SERVICE)).getNotification(0);
            assertEquals("subscribe", progress.getChannelId());
            Intent[] install = new Intent[1];
            // After the download and the signer check, the service starts an ACTION_VIEW install
            // intent with a FileProvider URI and a read grant for the installer.
            assertTrue(waitUntil(() -> (install[0] = shadowOf(app).getNextStartedActivity()) != null, 20000));
            assertEquals(Intent.ACTION_VIEW, install[0].getAction());
            assertEquals("com.quarilia.mit_atrade.FileProvider", install[0].getData().getAuthority());
            assertTrue((install[0].getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
            // in the app's own files, where no other app can swap it before the install
            assertTrue(new File(app.getFilesDir(), "ty/ty.apk").length() > 0);
        } finally {
            backEnd().publishVersion("3.2.9");
        }
    }

    /** Job 4: the notice list, the read mark (the tab's dot goes), the notice page. */
    @Test
    public void notices() throws Exception {
        Map<String, String> notice = addNotice("关于系统升级的公告");
        try {
            AtyMain main = startLoggedIn().get();
            // The dot is checked before the list is opened, while the added notice is still
            // unread.
            assertTrue(waitUntil(() -> dotShown(main, "公告"), 10000));
            tab(main, "公告").performClick();
            NoticeFragment list = fragment(main, NoticeFragment.class);
            assertTrue(waitUntil(() -> texts(list.lvNotice).containsAll(List.of("关于系统升级的公告", "新品种赣南脐橙上市公告")), 10000));
            // the loads that the start, the login and each resume began have all landed
            java.util.concurrent.ThreadPoolExecutor loads = (java.util.concurrent.ThreadPoolExecutor)
                    com.quarilia.mit_atrade.jetpack.AppExecutors.getInstance().networkIO();
            // Waits until the network pool is idle, so no load still in flight reloads the list
            // while its rows are clicked.
            assertTrue(waitUntil(() -> loads.getActiveCount() == 0 && loads.getQueue().isEmpty(), 10000));
            ListView rows = rowsOf(list.lvNotice);
            // The adapter holds two entries besides the notices, one of them before the notices,
            // so the notices sit at positions 1 to count.
            int count = rows.getAdapter().getCount() - 2;
            Intent page = null;
            // Opens every notice so that all become read. Row 1 is the newest notice, the one
            // added above, and its page is kept for the checks below.
            for (int i = 1; i <= count; i++) {
                rows.performItemClick(rows.getChildAt(i), i, i);
                Intent opened = follow(main, 2000);
                assertEquals("AtyMall", target(opened));
                if (i == 1) {
                    page = opened;
                }
            }
            assertEquals("关于系统升级的公告", page.getStringExtra("title"));
            // The page URL is built from the file server path and the notice's KEYID, which
            // appears twice: once as the folder and once as the file name.
            String url = "http://127.0.0.1:18080/fileServer/file/txt/INFO/" + notice.get("KEYID") + "/" + notice.get("KEYID") + ".HTML";
            assertEquals(url, page.getStringExtra("url"));
            assertTrue(get(url).contains("关于系统升级的公告的正文"));
            // The dot goes only once every notice has been opened.
            assertTrue("the dot goes when all are read", waitUntil(() -> !dotShown(main, "公告"), 10000));
        } finally {
            removeNotice(notice);
        }
    }

    /** Job 5, logged out: the login-gated rows open login, the open ones their screens. */
    @Test
    public void mineLoggedOut() {
        AtyMain main = startMain().get();
        tab(main, "我的").performClick();
        MineFragment mine = fragment(main, MineFragment.class);
        // Logged out, the account field reads 登录 and the balance shows dashes.
        assertEquals("登录", mine.mTvAccount.getText().toString());
        assertEquals("----", mine.mTvMyBalance.getText().toString());
        // Each of these rows must open login while logged out. The assertion message names the
        // row's resource entry.
        int[] gated = {R.id.tv_account, R.id.rl_my_wallet, R.id.rl_bank_sign, R.id.rl_contract_center, R.id.ll_money,
                R.id.ll_my_withdrawal, R.id.rl_my_stock, R.id.ll_my_order, R.id.rl_personal_info, R.id.rl_reset_funds_pwd, R.id.rl_set};
        for (int id : gated) {
            click(mine.getView().findViewById(id));
            assertEquals(main.getResources().getResourceEntryName(id), "LoginActivity", target(follow(main, 2000)));
        }
        // Opening an account needs no login, so this row goes straight to phone validation.
        click(mine.mTvOpenAccount);
        assertEquals("ValidPhoneActivity", target(follow(main, 2000)));
    }

    /** Job 5, logged in: name, funds from BD1005 and ZB0103/ZB0102, every row's screen. */
    @Test
    public void mineLoggedIn() {
        AtyMain main = startLoggedIn().get();
        tab(main, "我的").performClick();
        MineFragment mine = fragment(main, MineFragment.class);
        State.Account acct = account();
        // The balance shown is the account's start-of-day funds, formatted with two decimals and
        // then passed through parseStrNoZero, so the expected text matches the screen's
        // formatting.
        String lastMoney = String.format("%.2f", acct.startOfDay);
        assertTrue(waitUntil(() -> mine.mTvMyBalance.getText().toString().equals(
                com.quarilia.mit_atrade.commons.util.number.UtilNumber.parseStrNoZero(lastMoney, 2)), 10000));
        assertEquals(acct.id(), mine.mTvAccount.getText().toString());
        // Both the usable and the withdrawable funds in the user info must equal the back end's
        // usable amount, at two decimals.
        assertTrue(waitUntil(() -> String.format("%.2f", backEnd().state().usable(acct)).equals(
                ATradeApp.mAppMode.getCurrentUserInfo().getKyzj()), 10000));
        assertEquals(String.format("%.2f", backEnd().state().usable(acct)), ATradeApp.mAppMode.getCurrentUserInfo().getKczj());
        assertTrue(ATradeApp.fundsTypeListMapIndex.containsKey("10100"));

        assertEquals(2131297211, R.id.rl_personal_info);
        // (rl_bank_sign first asks the back end for the signing state: the funds jobs test it)
        Object[][] rows = {{R.id.rl_my_wallet, "AtyFragmentFunds"},
                {R.id.ll_money, "FundsMainFlutterActivity"}, {R.id.ll_my_withdrawal, "FundsMainFlutterActivity"},
                {R.id.rl_contract_center, "AtyMyContract"}, {R.id.rl_my_stock, "AtyMyStock"}, {R.id.ll_my_order, "AtyMyOrder"},
                {R.id.rl_personal_info, "PersonalInfoActivity"}, {R.id.rl_reset_pwd, "AtyChangePwd"},
                {R.id.rl_reset_funds_pwd, "AtyChangeFundsPwd"}, {R.id.rl_about, "AtyHotLine"}, {R.id.rl_set, "AtySet"},
                {R.id.iv_set, "AtyXieyi"}};
        List<String> routes = new ArrayList<>();
        for (Object[] row : rows) {
            click(mine.getView().findViewById((Integer) row[0]));
            Intent[] next = new Intent[1];
            assertTrue(String.valueOf(row[1]), waitUntil(() -> (next[0] = shadowOf(main).getNextStartedActivity()) != null, 2000));
            Intent opened = next[0];
            assertEquals(row[1], target(opened));
            if (opened.hasExtra("route")) {
                routes.add(opened.getStringExtra("route"));
            }
        }
        assertEquals(List.of("/funds/inMoney", "/funds/outMoney"), routes);
        click(mine.mRlAddressManage);
        // Clicking the address row starts no screen at all.
        assertNull("the address row opens nothing", shadowOf(main).getNextStartedActivity());
    }

    /** Job 6: the web page gets the token cookie; the page's prompt-login call closes it and opens login. */
    @Test
    public void webPage() {
        AtyMain main = startLoggedIn().get();
        tab(main, "公告").performClick();
        NoticeFragment list = fragment(main, NoticeFragment.class);
        // More than two adapter entries means at least one notice is listed, at position 1.
        assertTrue(waitUntil(() -> rowsOf(list.lvNotice).getAdapter().getCount() > 2, 10000));
        ListView rows = rowsOf(list.lvNotice);
        rows.performItemClick(rows.getChildAt(1), 1, 1);
        Intent opened = follow(main, 2000);
        AtyMall web = Robolectric.buildActivity(AtyMall.class, opened).setup().get();
        String url = opened.getStringExtra("url");
        assertEquals(url, shadowOf(web.webview).getLastLoadedUrl());
        // The page's URL must carry the logged-in account's auth token as a cookie.
        assertEquals("token=" + account().authToken, CookieManager.getInstance().getCookie(url));
        assertEquals(opened.getStringExtra("title"), ((TextView) web.findViewById(R.id.trade_tv_title)).getText().toString());

        ((AtyMall.JsObject) shadowOf(web.webview).getJavascriptInterface("quariliaApp")).fire("prompt-login");
        assertTrue(web.isFinishing());
        assertEquals("LoginActivity", target(follow(web, 2000)));
    }

    /** Job 4 paging: with more notices than a page (999), a pull-up at the list's end adds the next page. */
    @Test
    public void noticesPageOnPullUp() {
        List<Map<String, String>> added = new ArrayList<>();
        // Adds 999 notices on top of the existing ones, so the list holds more than one page. The
        // first load is expected to show exactly 999 rows.
        for (int i = 0; i < 999; i++) {
            added.add(addNotice("市场公告第" + i + "号"));
        }
        try {
            int total = backEnd().state().notices.size();
            AtyMain main = startLoggedIn().get();
            tab(main, "公告").performClick();
            NoticeFragment list = fragment(main, NoticeFragment.class);
            ListView rows = rowsOf(list.lvNotice);
            assertTrue(waitUntil(() -> rows.getAdapter().getCount() - 2 == 999, 20000));
            // Selects the last row and then re-measures and re-lays the list, so it is actually
            // scrolled to its end. A pull-up adds a page only there.
            rows.setSelection(rows.getAdapter().getCount() - 1);
            rows.measure(View.MeasureSpec.makeMeasureSpec(rows.getWidth(), View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(rows.getHeight(), View.MeasureSpec.EXACTLY));
            rows.layout(rows.getLeft(), rows.getTop(), rows.getRight(), rows.getBottom());
            // A pull-up (false) loads the next page. After it, the list must hold every notice the
            // back end has.
            pull(list.lvNotice, false);
            assertTrue(String.valueOf(rows.getAdapter().getCount() - 2), waitUntil(() -> rows.getAdapter().getCount() - 2 == total, 20000));
            assertTrue(waitUntil(() -> !list.lvNotice.isRefreshing(), 5000));
        } finally {
            synchronized (backEnd().state()) {
                // Takes out all the added notices under the state lock, so later tests see the
                // original list.
                backEnd().state().notices.removeAll(added);
            }
        }
    }

    // ---- rules and branches --------------------------------------------------------------------

    /** A pull-down of the deals while the back end is down says the connection failed and ends the pull. */
    @Test
    public void dealsPulledWhileTheBackEndIsDownSayTheConnectionFailed() {
        AtyMain main = startMain().get();
        HomeFragment home = fragment(main, HomeFragment.class);
        // Stops the back end only after the home screen is up. The pull then fails at the
        // connection, and the back end is restarted in finally.
        backEnd().stop();
        try {
            pull(home.lvCjmx, true);
            assertTrue(waitUntil(() -> ShadowToast.showedToast("连接服务器失败，请稍后重试"), 10000));
            assertFalse(home.lvCjmx.isRefreshing());
        } finally {
            AppTesting.restartBackEnd();
        }
    }

    /** With the back end down, the home screen's wait for the ware list lets its pool thread go when the screen closes. */
    @Test
    public void theWaitForTheWareListEndsWithTheHomeScreen() {
        // Counts threads already waiting for the ware list first, since a home screen from an
        // earlier test may still hold one.
        long before = waitingForWares(); // an earlier test's home screen may still wait
        backEnd().stop();
        try {
            // Builds the main screen directly while the back end is down, so its ware-list task
            // starts a pool thread that keeps waiting.
            ActivityController<AtyMain> ctl = Robolectric.buildActivity(AtyMain.class).setup();
            assertTrue(waitUntil(() -> waitingForWares() > before, 10000));
            // Destroying the screen must let that waiting thread end, bringing the count back to
            // the earlier level.
            ctl.pause().stop().destroy();
            assertTrue(waitUntil(() -> waitingForWares() <= before, 5000));
        } finally {
            AppTesting.restartBackEnd();
        }
    }

    /**
     * Counts live threads whose stack has a frame from HomeFragment's TaskGetMarkets, which are
     * the threads still busy fetching the ware list.
     */
    private static long waitingForWares() {
        return Thread.getAllStackTraces().values().stream().filter(trace -> java.util.Arrays.stream(trace)
                .anyMatch(f -> f.getClassName().endsWith("HomeFragment$TaskGetMarkets"))).count();
    }

    /** An update whose signer is not the app's is downloaded but never handed to the installer. */
    @Test
    public void updateFromAnotherSignerIsRefused() {
        Application app = RuntimeEnvironment.getApplication();
        // Gives the installed app a signature that differs from the release certificate, so the
        // downloaded package's signer does not match.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures =
                new Signature[]{new Signature("3082")};
        backEnd().publishVersion("3.3.0");
        try {
            // Starts the download service directly, without going through the update dialog.
            Intent download = new Intent(app, DownloadServiceForAPK.class).putExtra("url", "http://127.0.0.1:18080/app/mit_atrade-3.3.0.apk");
            Robolectric.buildService(DownloadServiceForAPK.class, download).create().startCommand(0, 1);
            assertTrue(waitUntil(() -> "下载的文件验证失败,请重试".equals(ShadowToast.getTextOfLatestToast()), 20000));
            // No install screen is started after the signer check fails.
            assertNull(shadowOf(app).getNextStartedActivity());
        } finally {
            backEnd().publishVersion("3.2.9");
        }
    }

    /** A download whose connection fails takes its notification away, says so and stops. */
    @Test
    public void aFailedDownloadSaysSoAndStops() {
        Application app = RuntimeEnvironment.getApplication();
        // The connection to this URL fails, so the download never completes.
        Intent download = new Intent(app, DownloadServiceForAPK.class).putExtra("url", "http://127.0.0.1:9/ty.apk");
        DownloadServiceForAPK service = Robolectric.buildService(DownloadServiceForAPK.class, download).create().startCommand(0, 1).get();
        assertTrue(waitUntil(() -> "下载失败,请重试".equals(ShadowToast.getTextOfLatestToast()), 20000));
        // Notification 0, the download's progress notification, must be gone after the failure.
        assertNull(shadowOf((android.app.NotificationManager) app.getSystemService(android.content.Context.NOTIFICATION_SERVICE)).getNotification(0));
        assertTrue(shadowOf(service).isStoppedBySelf());
    }

}

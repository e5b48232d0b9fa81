/*
 * Two Robolectric tests drive AtyWelcome through startup against the back end that
 * AppTesting.backEnd() returns, then check what the app saved and which screen it launched. The
 * first test accepts the consent dialog and expects several things: the consent flags saved,
 * AtyMain launched, a SIGNATURE the back end issued, the three main tab labels and BackGoService
 * started. The second test seeds the consent flags, a token and a user_list entry for one back-end
 * account, then expects a direct launch of AtyMain with that account's firm name and card id
 * loaded and a new token saved. Both tests use nextScreen to wait for the launch.
 */
package com.quarilia.mit_atrade;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;

import com.quarilia.mit_atrade.commons.socket.service.BackGoService;
import com.quarilia.mit_atrade.commons.util.preferences.UtilPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import standin.State;

import static com.quarilia.mit_atrade.AppTesting.backEnd;
import static com.quarilia.mit_atrade.AppTesting.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The start: AtyWelcome's probe, consent, registration and token login, into AtyMain. */
@RunWith(RobolectricTestRunner.class)
public class StartJobsTest {

    /**
     * Polls the shadow without consuming anything for up to 30 seconds, then takes the recorded
     * start off the queue, so a later call waits for a further launch.
     */
    private static Intent nextScreen(AtyWelcome welcome) {
        assertTrue(waitUntil(() -> shadowOf(welcome).peekNextStartedActivity() != null, 30000));
        return shadowOf(welcome).getNextStartedActivity();
    }

    @Test
    public void firstRunAsksConsentThenRegistersAndOpensTheMainTabs() {
        backEnd();
        Application app = RuntimeEnvironment.getApplication();
        AtyWelcome welcome = Robolectric.buildActivity(AtyWelcome.class).setup().get();
        // The consent dialog appears asynchronously after setup, so the test waits until the
        // latest dialog exists and is showing before it clicks it.
        assertTrue(waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing(), 30000));
        Dialog consent = ShadowDialog.getLatestDialog();
        consent.findViewById(R.id.btn_yes).performClick();
        assertTrue(UtilPreferences.getBoolean(app, "agree_privacy329", false));
        assertEquals("privacy_329.html", UtilPreferences.getString(app, "privacy_version"));

        Intent next = nextScreen(welcome);
        assertEquals(AtyMain.class.getName(), next.getComponent().getClassName());
        // the device registration's SIGNATURE is the one the back end issued
        assertTrue(waitUntil(() -> UtilPreferences.hasString(app, "SIGNATURE"), 10000));
        // The saved signature must match a value in the back end's devices map.
        assertTrue(backEnd().state().devices.containsValue(UtilPreferences.getString(app, "SIGNATURE")));

        AtyMain main = Robolectric.buildActivity(AtyMain.class, next).setup().get();
        List<String> texts = AppTesting.texts(main.getWindow().getDecorView());
        // The found texts are the assertion message, so a failure shows what the main screen
        // actually drew.
        assertTrue(texts.toString(), texts.containsAll(List.of("首页", "公告", "我的")));
        // The main screen's startup must have started BackGoService first among the app's service
        // starts.
        Intent service = shadowOf(app).getNextStartedService();
        assertEquals(BackGoService.class.getName(), service.getComponent().getClassName());
    }

    @Test
    public void savedTokenLogsInStraightToTheMainScreenWithTheProfile() {
        State.Account account = backEnd().state().byLogin("13800000001");
        // The account gets the same token the preferences hold below, so a token login can find
        // it.
        account.token = "saved-token";
        Application app = RuntimeEnvironment.getApplication();
        UtilPreferences.putBoolean(app, "agree_privacy329", true);
        UtilPreferences.putString(app, "privacy_version", "privacy_329.html");
        UtilPreferences.putString(app, "token", "saved-token");
        UtilPreferences.putString(app, "user_list", account.id());

        AtyWelcome welcome = Robolectric.buildActivity(AtyWelcome.class).setup().get();
        Intent next = nextScreen(welcome);
        assertEquals(AtyMain.class.getName(), next.getComponent().getClassName());
        assertEquals(account.detail.get("FIRMNAME"), ATradeApp.mAppMode.getPatternMode(ATradeApp.ATRADE_PATTERN).getClubName());
        assertTrue(ATradeApp.detail.contains(account.detail.get("CARDID")));
        // account.token is read after the login, so these two checks pass only if the login
        // replaced the saved token and the app stored the new one.
        assertNotEquals("saved-token", UtilPreferences.getString(app, "token"));
        assertEquals(account.token, UtilPreferences.getString(app, "token"));
    }
}

package com.quarilia.mit_atrade;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import standin.StandIn;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

/** What the tests and the start command share: the stand-in back end in-process, waiting, reading a screen. */
public final class AppTesting {
    private static StandIn backEnd;

    private AppTesting() {
    }

    /** The stand-in back end on the ports that res/values/config.xml names, started once per JVM. */
    public static synchronized StandIn backEnd() {
        if (backEnd == null) {
            backEnd = StandIn.start(StandIn.HTTP_PORT, StandIn.SOCKET_PORT);
        }
        return backEnd;
    }

    /** A new stand-in back end from the seed, on the same ports, after a test stopped the running one. */
    public static synchronized StandIn restartBackEnd() {
        backEnd = null;
        return backEnd();
    }

    /**
     * Re-arms ButterKnife's click debouncing, a static flag: a re-enable an earlier test left queued on the
     * main looper is dropped with that test, and later @OnClick taps would be ignored.
     */
    public static void armClicks() throws ReflectiveOperationException {
        java.lang.reflect.Field enabled = butterknife.internal.DebouncingOnClickListener.class.getDeclaredField("enabled");
        enabled.setAccessible(true);
        enabled.setBoolean(null, true);
    }

    /**
     * Runs the market socket service (BackGoService) for the app, as Android would when HomeFragment
     * starts and binds it. Call before opening AtyMain: without quotes HomeFragment's TaskGetMarkets
     * waits forever on an AsyncTask pool thread, and enough of those stall every AsyncTask of the JVM.
     */
    public static void runSocketService() {
        android.app.Application app = org.robolectric.RuntimeEnvironment.getApplication();
        com.quarilia.mit_atrade.commons.socket.service.BackGoService socket =
                org.robolectric.Robolectric.buildService(com.quarilia.mit_atrade.commons.socket.service.BackGoService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(new android.content.ComponentName(app,
                com.quarilia.mit_atrade.commons.socket.service.BackGoService.class), socket.onBind(new android.content.Intent()));
    }

    /** Drags a pull-to-refresh list down (or up) past its threshold and lets go, as a finger would. */
    public static void pull(View list, boolean down) {
        float from = 300, to = down ? 900 : -300;
        list.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, 100, from, 0));
        list.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 10, android.view.MotionEvent.ACTION_MOVE, 100, from + (down ? 40 : -40), 0));
        list.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 20, android.view.MotionEvent.ACTION_MOVE, 100, to, 0));
        list.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 30, android.view.MotionEvent.ACTION_UP, 100, to, 0));
    }

    /** Runs the main looper (and so the app's posted work) until the condition holds; false on time-out. */
    public static boolean waitUntil(BooleanSupplier condition, long millis) {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return true;
            }
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return false;
            }
        }
        return false;
    }

    /**
     * Lets the app's background work (AsyncTasks, the order screen's helper pool) finish and post its
     * results while its screens still live: a result landing after they close would fail the next test.
     */
    public static void settle() {
        java.util.concurrent.ThreadPoolExecutor tasks = (java.util.concurrent.ThreadPoolExecutor) android.os.AsyncTask.THREAD_POOL_EXECUTOR;
        java.util.concurrent.ThreadPoolExecutor helper = (java.util.concurrent.ThreadPoolExecutor)
                com.quarilia.mit_atrade.trademarket.PlaceOrderTimesharingHelper.execTimeHelperPool;
        waitUntil(() -> tasks.getActiveCount() == 0 && tasks.getQueue().isEmpty()
                && helper.getActiveCount() == 0 && helper.getQueue().isEmpty(), 5000);
        shadowOf(getMainLooper()).idle();
    }

    /** Logs in on the LoginActivity the intent opens: account, password, the SMS code the back end sent. */
    public static void logIn(android.content.Intent loginIntent) {
        org.junit.Assert.assertEquals(com.quarilia.mit_atrade.config.LoginActivity.class.getName(), loginIntent.getComponent().getClassName());
        synchronized (backEnd().state()) {
            backEnd().state().smsCodes.remove(StandIn.ACCOUNT);
        }
        com.quarilia.mit_atrade.config.LoginActivity login = Robolectric.buildActivity(com.quarilia.mit_atrade.config.LoginActivity.class, loginIntent).setup().get();
        // the login settings (MT1001) have loaded: the seed asks for an SMS code
        org.junit.Assert.assertTrue(waitUntil(() -> login.findViewById(R.id.trade_ll_sms).getVisibility() == View.VISIBLE, 10000));
        ((android.widget.EditText) login.findViewById(R.id.trade_edit_login_account)).setText(StandIn.ACCOUNT);
        ((android.widget.EditText) login.findViewById(R.id.trade_edit_login_pswd)).setText(StandIn.PASSWORD);
        login.findViewById(R.id.trade_btn_sms_code).performClick();
        org.junit.Assert.assertTrue(waitUntil(() -> backEnd().lastSmsCode(StandIn.ACCOUNT) != null, 10000));
        ((android.widget.EditText) login.findViewById(R.id.trade_edit_login_sms_code)).setText(backEnd().lastSmsCode(StandIn.ACCOUNT));
        ((android.widget.CheckBox) login.findViewById(R.id.cb_agree_privacy)).setChecked(true);
        login.findViewById(R.id.trade_btn_login).performClick();
        org.junit.Assert.assertTrue("login did not finish", waitUntil(login::isFinishing, 20000));
    }

    /** Waits for the screen `from` starts next, checks it is a cls and hands on its intent. */
    public static android.content.Intent next(Activity from, Class<?> cls, long millis) {
        org.junit.Assert.assertTrue(cls.getSimpleName(), waitUntil(() -> shadowOf(from).peekNextStartedActivity() != null, millis));
        android.content.Intent next = shadowOf(from).getNextStartedActivity();
        org.junit.Assert.assertEquals(cls.getName(), next.getComponent().getClassName());
        return next;
    }

    /** The root view a person sees: the latest showing dialog's, else the activity's. */
    public static View screen(Activity activity) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            return dialog.getWindow().getDecorView();
        }
        return activity.getWindow().getDecorView();
    }

    /** The first view under root whose text is this text. */
    public static View withText(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString().trim())) return root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View v = withText(((ViewGroup) root).getChildAt(i), text);
                if (v != null) return v;
            }
        }
        return null;
    }

    /** The shown texts under a view, in layout order. */
    public static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        collect(view, out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.toString().trim().length() > 0) {
                out.add(text.toString().trim());
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }

    /** Draws the view into a PNG file. */
    public static void screenshot(View view, File file) throws Exception {
        int width = view.getWidth() > 0 ? view.getWidth() : 1080;
        int height = view.getHeight() > 0 ? view.getHeight() : 1920;
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}

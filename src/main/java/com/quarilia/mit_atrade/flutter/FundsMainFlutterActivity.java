/*
 * Hosts a Flutter screen and passes it a route plus the current user's original login info over
 * the "funds_method_call" channel. The route arrives as the "route" intent extra, which one of the
 * two nested intent builders writes. onCreate reads it, or onNewIntent does when the activity is
 * reused, and both then call jumpPage. The channel is created in configureFlutterEngine, and
 * jumpPage only sends once that field is set.
 */
package com.quarilia.mit_atrade.flutter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.quarilia.mit_atrade.ATradeApp;

import io.flutter.embedding.android.FlutterActivity;
import io.flutter.embedding.android.FlutterActivityLaunchConfigs;
import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.plugin.common.MethodChannel;

import java.util.HashMap;
import java.util.Map;

public class FundsMainFlutterActivity extends FlutterActivity {

    /**
     * Bound to the engine's Dart executor in configureFlutterEngine; it stays null until then.
     */
    MethodChannel fundsMethodChannel;

    /**
     * Holds the last route read from an intent. It is null when the intent has no "route" extra,
     * and that null is then sent as pageUrl.
     */
    String page = "";

    public static NewEngineIntentBuilder withNewEngine() {
        return new NewEngineIntentBuilder(FundsMainFlutterActivity.class);
    }

    public static CachedEngineIntentBuilder withCachedEngine(String cachedEngineId) {
        return new CachedEngineIntentBuilder(FundsMainFlutterActivity.class, cachedEngineId);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Reading the new intent's route here lets a running instance switch pages without being
        // recreated.
        page = intent.getStringExtra("route");
        jumpPage();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        page = getIntent().getStringExtra("route");
        jumpPage();
    }

    void jumpPage() {
        // 数据传递至Flutter
        Map<String, Object> callArguments = new HashMap<>();
        // The login info is fetched on every call, so Dart receives the user info that is current
        // at the moment of the jump.
        callArguments.put("loginInfo", ATradeApp.mAppMode.getCurrentUserInfo().getOriginLoginInfo());
        callArguments.put("pageUrl", page);
        // Without a channel the jump is dropped, not queued for later.
        if (fundsMethodChannel != null) {
            fundsMethodChannel.invokeMethod("jumpPage", callArguments);
        }
    }

    @Override
    public void configureFlutterEngine(FlutterEngine flutterEngine) {
        super.configureFlutterEngine(flutterEngine);

        fundsMethodChannel = new MethodChannel(flutterEngine.getDartExecutor(), "funds_method_call");
    }

    /**
     * Builds an intent for an engine that is already cached. It writes its extras under the same
     * keys the base FlutterActivity reads, plus the route chosen with jumpPage, which defaults to
     * "/".
     */
    public static class CachedEngineIntentBuilder extends FlutterActivity.CachedEngineIntentBuilder {
        private final Class<? extends FlutterActivity> activityClass;
        private final String cachedEngineId;
        private boolean destroyEngineWithActivity = false;
        private String backgroundMode = FlutterActivityLaunchConfigs.BackgroundMode.opaque.name();
        private String jumpPage = "/";

        protected CachedEngineIntentBuilder(
                Class<? extends FlutterActivity> activityClass, String engineId) {
            super(activityClass, engineId);
            this.activityClass = activityClass;
            this.cachedEngineId = engineId;
        }

        @Override
        public CachedEngineIntentBuilder destroyEngineWithActivity(boolean destroyEngineWithActivity) {
            this.destroyEngineWithActivity = destroyEngineWithActivity;
            return this;
        }

        @Override
        public CachedEngineIntentBuilder backgroundMode(FlutterActivityLaunchConfigs.BackgroundMode backgroundMode) {
            this.backgroundMode = backgroundMode.name();
            return this;
        }

        /**
         * Sets the value placed in the "route" extra, which onCreate and onNewIntent read and
         * forward as pageUrl.
         */
        public FlutterActivity.CachedEngineIntentBuilder jumpPage(String initialRoute) {
            this.jumpPage = initialRoute;
            return this;
        }

        @Override
        public Intent build(Context context) {
            // The engine outlives the activity unless destroyEngineWithActivity(true) was called,
            // because the field starts as false.
            return new Intent(context, activityClass)
                    .putExtra("cached_engine_id", cachedEngineId)
                    .putExtra(
                            "destroy_engine_with_activity",
                            destroyEngineWithActivity)
                    .putExtra("route", jumpPage)
                    .putExtra("background_mode", backgroundMode);
        }
    }


    /**
     * Builds an intent that makes the activity create its own engine. The "route" extra defaults
     * to "/".
     */
    public static class NewEngineIntentBuilder extends FlutterActivity.NewEngineIntentBuilder {
        private final Class<? extends FlutterActivity> activityClass;
        private String initialRoute = "/";
        private String backgroundMode = FlutterActivityLaunchConfigs.BackgroundMode.opaque.name();

        protected NewEngineIntentBuilder(Class<? extends FlutterActivity> activityClass) {
            super(activityClass);
            this.activityClass = activityClass;
        }

        @Override
        public FlutterActivity.NewEngineIntentBuilder initialRoute(String initialRoute) {
            this.initialRoute = initialRoute;
            return this;
        }

        @Override
        public FlutterActivity.NewEngineIntentBuilder backgroundMode(
                FlutterActivityLaunchConfigs.BackgroundMode backgroundMode) {
            this.backgroundMode = backgroundMode.name();
            return this;
        }

        @Override
        public Intent build(Context context) {
            // destroy_engine_with_activity is fixed to true, so the engine made for this activity
            // is torn down when the activity ends.
            return new Intent(context, activityClass)
                    .putExtra("route", initialRoute)
                    .putExtra("background_mode", backgroundMode)
                    .putExtra("destroy_engine_with_activity", true);
        }
    }


}

// Stand-in for the Flutter embedding (FlutterActivity): no Flutter UI here; a plain screen names
// the route it was asked for and lists the MethodChannel calls made to its engine.
package io.flutter.embedding.android;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.embedding.engine.FlutterEngineCache;
import io.flutter.embedding.engine.dart.DartExecutor;
import io.flutter.plugin.common.BinaryMessenger;

import java.util.Map;

/**
 * Draws no Flutter UI, unlike the real FlutterActivity; it shows the route extra and each
 * MethodChannel call the engine passes on, in text views that scroll.
 */
public class FlutterActivity extends Activity {

    private FlutterEngine engine;
    private TextView routeView;
    private TextView callsView;
    private final BinaryMessenger screen = this::showCall;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String engineId = getIntent().getStringExtra("cached_engine_id");
        engine = engineId == null ? null : FlutterEngineCache.getInstance().get(engineId);
        // A cached_engine_id that is not in the cache gets a fresh engine here, whereas the real
        // FlutterActivity throws an IllegalStateException when the requested cached engine is
        // missing.
        if (engine == null) {
            engine = new FlutterEngine(this);
            engine.getDartExecutor().executeDartEntrypoint(DartExecutor.DartEntrypoint.createDefault());
        }
        LinearLayout page = new LinearLayout(this);
        page.setOrientation(LinearLayout.VERTICAL);
        int pad = (int) (16 * getResources().getDisplayMetrics().density);
        page.setPadding(pad, pad, pad, pad);
        routeView = new TextView(this);
        routeView.setTextSize(18);
        callsView = new TextView(this);
        page.addView(routeView);
        page.addView(callsView);
        ScrollView scroll = new ScrollView(this);
        scroll.addView(page);
        setContentView(scroll);
        showRoute(getIntent());
        engine.getDartExecutor().setReceiver(screen);
        configureFlutterEngine(engine);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        showRoute(intent);
    }

    @Override
    protected void onDestroy() {
        // The destroy_engine_with_activity and background_mode extras are never read, so the
        // engine is only detached here and never destroyed, unlike the real FlutterActivity, which
        // destroys an engine it was told to destroy along with the activity.
        engine.getDartExecutor().removeReceiver(screen);
        super.onDestroy();
    }

    public void configureFlutterEngine(FlutterEngine flutterEngine) {
    }

    /** A channel call reaching the "Dart side": shown under the route, arguments one per line. */
    private void showCall(String channel, String method, Object arguments) {
        StringBuilder sb = new StringBuilder(callsView.getText()).append('\n').append(channel).append(": ").append(method);
        if (arguments instanceof Map) {
            for (Map.Entry<?, ?> ent : ((Map<?, ?>) arguments).entrySet()) {
                String value = String.valueOf(ent.getValue());
                sb.append("\n  ").append(ent.getKey()).append(" = ")
                        .append(value.length() > 80 ? value.substring(0, 80) + "…" : value);
            }
        } else if (arguments != null) {
            sb.append(' ').append(arguments);
        }
        callsView.setText(sb.toString().trim());
    }

    private void showRoute(Intent intent) {
        routeView.setText("Flutter 页面: " + intent.getStringExtra("route"));
    }

    public static class NewEngineIntentBuilder {
        private final Class<? extends FlutterActivity> activityClass;
        private String initialRoute = "/";
        private String backgroundMode = FlutterActivityLaunchConfigs.BackgroundMode.opaque.name();

        protected NewEngineIntentBuilder(Class<? extends FlutterActivity> activityClass) {
            this.activityClass = activityClass;
        }

        public NewEngineIntentBuilder initialRoute(String initialRoute) {
            this.initialRoute = initialRoute;
            return this;
        }

        public NewEngineIntentBuilder backgroundMode(FlutterActivityLaunchConfigs.BackgroundMode backgroundMode) {
            this.backgroundMode = backgroundMode.name();
            return this;
        }

        public Intent build(Context context) {
            return new Intent(context, activityClass)
                    .putExtra("route", initialRoute)
                    .putExtra("background_mode", backgroundMode)
                    .putExtra("destroy_engine_with_activity", true);
        }
    }

    public static class CachedEngineIntentBuilder {
        private final Class<? extends FlutterActivity> activityClass;
        private final String cachedEngineId;
        private boolean destroyEngineWithActivity = false;
        private String backgroundMode = FlutterActivityLaunchConfigs.BackgroundMode.opaque.name();

        protected CachedEngineIntentBuilder(Class<? extends FlutterActivity> activityClass, String engineId) {
            this.activityClass = activityClass;
            this.cachedEngineId = engineId;
        }

        public CachedEngineIntentBuilder destroyEngineWithActivity(boolean destroyEngineWithActivity) {
            this.destroyEngineWithActivity = destroyEngineWithActivity;
            return this;
        }

        public CachedEngineIntentBuilder backgroundMode(FlutterActivityLaunchConfigs.BackgroundMode backgroundMode) {
            this.backgroundMode = backgroundMode.name();
            return this;
        }

        public Intent build(Context context) {
            return new Intent(context, activityClass)
                    .putExtra("cached_engine_id", cachedEngineId)
                    .putExtra("destroy_engine_with_activity", destroyEngineWithActivity)
                    .putExtra("background_mode", backgroundMode);
        }
    }
}

// Stand-in for the Flutter embedding (FlutterActivityLaunchConfigs): the background mode named in launch intents.
package io.flutter.embedding.android;

public class FlutterActivityLaunchConfigs {

    public enum BackgroundMode {
        opaque
    }
}

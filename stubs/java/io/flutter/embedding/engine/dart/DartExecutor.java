// Stand-in for the Flutter embedding (DartExecutor): there is no Dart here; once an entrypoint
// is "run", channel calls go to the screen that shows them (a FlutterActivity), if one is attached.
package io.flutter.embedding.engine.dart;

import io.flutter.plugin.common.BinaryMessenger;

public class DartExecutor implements BinaryMessenger {

    private DartEntrypoint entrypoint;
    private BinaryMessenger receiver;

    public void executeDartEntrypoint(DartEntrypoint dartEntrypoint) {
        entrypoint = dartEntrypoint;
    }

    /** The screen standing in for the Dart side. */
    public void setReceiver(BinaryMessenger receiver) {
        this.receiver = receiver;
    }

    public void removeReceiver(BinaryMessenger receiver) {
        if (this.receiver == receiver) {
            this.receiver = null;
        }
    }

    @Override
    public void send(String channel, String method, Object arguments) {
        if (entrypoint != null && receiver != null) {
            receiver.send(channel, method, arguments);
        }
    }

    public static class DartEntrypoint {

        public final String function;

        public DartEntrypoint(String function) {
            this.function = function;
        }

        public static DartEntrypoint createDefault() {
            return new DartEntrypoint("main");
        }
    }
}

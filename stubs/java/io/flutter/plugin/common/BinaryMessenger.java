// Stand-in for the Flutter embedding (BinaryMessenger): where a MethodChannel's calls go.
package io.flutter.plugin.common;

public interface BinaryMessenger {

    void send(String channel, String method, Object arguments);
}

// Stands in for the Flutter engine, which no registry reached serves: only what the plug-in calls.
package io.flutter.plugin.common;

public class MethodChannel {
    private final BinaryMessenger messenger;
    private final String name;
    private final BinaryMessenger.TaskQueue taskQueue;

    /**
     * The codec is ignored, so handlers get the caller's objects, not decoded copies.
     */
    public MethodChannel(BinaryMessenger messenger, String name, StandardMethodCodec codec,
            BinaryMessenger.TaskQueue taskQueue) {
        this.messenger = messenger;
        this.name = name;
        this.taskQueue = taskQueue;
    }

    public void setMethodCallHandler(MethodCallHandler handler) {
        messenger.methodHandlers.put(name, handler == null || taskQueue == null ? handler
                : (call, result) -> taskQueue.run(() -> handler.onMethodCall(call, result)));
    }

    public interface MethodCallHandler {
        void onMethodCall(MethodCall call, Result result);
    }

    /**
     * Lacks Flutter's error method.
     */
    public interface Result {
        void success(Object result);

        void notImplemented();
    }
}

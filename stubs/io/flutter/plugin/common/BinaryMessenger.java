// Stands in for the Flutter engine, which no registry reached serves: only what the plug-in calls.
// The host hands method calls and subscriptions to the handlers kept here by channel name.
package io.flutter.plugin.common;

import java.util.HashMap;
import java.util.Map;

public class BinaryMessenger {
    public final Map<String, MethodChannel.MethodCallHandler> methodHandlers = new HashMap<>();
    public final Map<String, EventChannel.StreamHandler> streamHandlers = new HashMap<>();

    public TaskQueue makeBackgroundTaskQueue() {
        return new TaskQueue();
    }

    public static class TaskQueue {
    }
}

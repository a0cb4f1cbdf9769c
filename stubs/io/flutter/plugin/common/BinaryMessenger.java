// Stands in for the Flutter engine, which no registry reached serves: only what the plug-in calls.
// The host hands method calls and subscriptions to the handlers kept here by channel name.
package io.flutter.plugin.common;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class BinaryMessenger {
    public final Map<String, MethodChannel.MethodCallHandler> methodHandlers = new HashMap<>();
    public final Map<String, EventChannel.StreamHandler> streamHandlers = new HashMap<>();

    public TaskQueue makeBackgroundTaskQueue() {
        return new TaskQueue();
    }

    /** Runs each call on a thread of its own, off the main thread, and waits for it. */
    public static class TaskQueue {
        private final ExecutorService thread = Executors.newSingleThreadExecutor();

        void run(Runnable call) {
            try {
                // Blocks until the handler returns; Flutter's queue runs it without blocking the
                // sender.
                thread.submit(call).get();
            } catch (InterruptedException | ExecutionException e) {
                throw new RuntimeException(e.getCause());
            }
        }
    }
}

// Stands in for the Flutter engine, which no registry reached serves: only what the plug-in calls.
package io.flutter.embedding.engine.plugins.activity;

public interface ActivityPluginBinding {
    /**
     * Only getActivity in this stub; Flutter's also adds result and permission listeners.
     */
    android.app.Activity getActivity();
}

// Stands in for the Flutter engine, which no registry reached serves: only what the plug-in calls.
package io.flutter.embedding.android;

/**
 * Empty in this stub; Flutter's FlutterActivity runs an engine and shows its view.
 */
public class FlutterActivity extends android.app.Activity {
}

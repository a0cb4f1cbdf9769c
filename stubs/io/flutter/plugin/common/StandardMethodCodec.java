// Stands in for the Flutter engine, which no registry reached serves: only what the plug-in calls.
package io.flutter.plugin.common;

/**
 * Empty in this stub, unlike Flutter's encoding codec.
 */
public final class StandardMethodCodec {
    public static final StandardMethodCodec INSTANCE = new StandardMethodCodec();
}

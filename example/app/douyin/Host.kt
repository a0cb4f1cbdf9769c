/*
 * Lets JVM tests drive the plug-in without a Flutter engine. Construction registers the plug-in's
 * handlers in the messenger, gives the plug-in a Robolectric activity and subscribes to its event
 * channel. Every event the plug-in sends then accumulates in events for the life of the Host. Each
 * call looks up the method handler by channel name, so the plug-in must still be attached, and the
 * reply is read only after the main looper's queued work has run.
 */
package app.douyin

import android.content.Intent
import android.content.pm.PackageInfo
import android.os.Looper
import io.flutter.embedding.android.FlutterActivity
import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.EventChannel
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import x1.d_2

/** What the reply is when the plug-in does not implement the method. */
data object NotImplemented

/**
 * Plays the Flutter engine's and Dart's part: attaches the plug-in to the engine and to a
 * FlutterActivity, listens on the event channel and sends method calls with `data`.
 */
class Host {
    val messenger = BinaryMessenger()
    val binding = FlutterPlugin.FlutterPluginBinding(messenger)
    val plugin = DouyinSharePlugin()
    /**
     * setup() takes the activity through create, start and resume, so the plug-in gets a live
     * activity.
     */
    val activity: FlutterActivity = Robolectric.buildActivity(FlutterActivity::class.java).setup().get()
    val events = mutableListOf<Any?>()

    init {
        plugin.onAttachedToEngine(binding)
        plugin.onAttachedToActivity { activity }
        // getValue throws NoSuchElementException if the plug-in registered no stream handler under
        // this name.
        messenger.streamHandlers.getValue("tech.yiyu.plugins.common/event")
            .onListen(null, EventChannel.EventSink {
                // Like the engine, takes events only on the main thread.
                check(Looper.myLooper() == Looper.getMainLooper()) { "event sent off the main thread" }
                events += it
            })
    }

    fun installDouyin(versionCode: Int) {
        shadowOf(activity.packageManager).installPackage(PackageInfo().also {
            it.packageName = d_2.PACKAGE
            it.versionCode = versionCode
        })
    }

    fun call(method: String, data: Map<String, Any>? = null): Any? {
        var reply: Any? = null
        messenger.methodHandlers.getValue("tech.yiyu.plugins.common")
            .onMethodCall(MethodCall(method, mapOf("data" to data)), object : MethodChannel.Result {
                override fun success(result: Any?) {
                    reply = result
                }

                override fun notImplemented() {
                    reply = NotImplemented
                }
            })
        // A result or event posted to the main looper during the call is delivered here, before
        // reply is read.
        shadowOf(Looper.getMainLooper()).idle()
        return reply
    }

    /** The Intent that reached Douyin last, or null. */
    fun douyinReceived(): Intent? = shadowOf(activity).nextStartedActivity
}

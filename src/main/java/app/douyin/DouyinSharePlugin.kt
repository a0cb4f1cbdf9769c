/*
 * Bridges a Flutter app to the Douyin open SDK on Android. Dart calls arrive on a method channel
 * whose handler runs on a background task queue. onMethodCall acknowledges each share request at
 * once, then hands its argument map to one of three builders. Each builder runs the same guard
 * sequence on the object from d_2.a(activity); a failed check or thrown exception is reported as a
 * failure map through the shared companion eventSink, not through the method result. The event
 * channel's StreamHandler sets and clears that sink, so outcome events reach Dart only while a
 * stream is listening.
 */
package app.douyin

import android.os.Handler
import android.os.Looper

import com.bytedance.sdk.open.aweme.base.ImageObject
import com.bytedance.sdk.open.aweme.base.MediaContent
import com.bytedance.sdk.open.aweme.base.MicroAppInfo
import com.bytedance.sdk.open.aweme.base.ShareParam
import com.bytedance.sdk.open.aweme.base.VideoObject
import com.bytedance.sdk.open.douyin.model.ContactHtmlObject
import com.bytedance.sdk.open.douyin.model.OpenRecord

import io.flutter.embedding.android.FlutterActivity
import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.embedding.engine.plugins.activity.ActivityAware
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding

import io.flutter.plugin.common.EventChannel
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugin.common.StandardMethodCodec

import x1.d_2

class DouyinSharePlugin : FlutterPlugin, MethodChannel.MethodCallHandler, ActivityAware {
    /**
     * Set only by the two attach callbacks and nulled by both detach callbacks; between them d_2.a
     * receives null and backToDesktop does nothing.
     */
    private var activity: FlutterActivity? = null
    /**
     * Assigned in onAttachedToEngine; if onDetachedFromEngine ran before that, the lateinit read
     * would throw.
     */
    private lateinit var channel: MethodChannel

    companion object {
        /**
         * Lives in the companion, so every plugin instance and the nested StreamHandler share one
         * sink; it is null until Dart listens and again after cancel.
         */
        var eventSink: EventChannel.EventSink? = null

        /** Calls run on a background task queue, but the sink takes events on the main thread only. */
        private fun sendEvent(event: Any) {
            // A new main-looper Handler is built for each event; if no stream is listening when
            // the post runs, the ?. call drops the event without error.
            Handler(Looper.getMainLooper()).post { eventSink?.success(event) }
        }
    }

    /**
     * Guard failures are reported as on_douyin_publish_response events with codes -10001, -10002
     * or -10003; nothing from this method reaches the method result.
     */
    private fun publishToDouyin(map: Map<String, Any>?) {
        var douyinOpenApi = d_2.a(activity)
        try {
            // Guard order matters: the install check comes first (-10001), then h() (-10002). An
            // exception from either lands in the catch as -10003, with its message appended.
            if (!douyinOpenApi.isAppInstalled) {
                sendEvent(
                    mapOf(
                        "type" to "on_douyin_publish_response", "data" to mapOf(
                            "msg" to "未检测到抖音App",
                            "code" to -10001,
                            "success" to false,
                            "data" to null
                        )
                    )
                )
                return
            }

            if (!douyinOpenApi.h()) {
                sendEvent(
                    mapOf(
                        "type" to "on_douyin_publish_response", "data" to mapOf(
                            "msg" to "当前抖音App版本不支持打开录制视频界面",
                            "code" to -10002,
                            "success" to false,
                            "data" to null
                        )
                    )
                )
                return
            }
        } catch (e: Exception) {
            sendEvent(
                mapOf(
                    "type" to "on_douyin_publish_response", "data" to mapOf(
                        "msg" to "抖音呼起失败:${e.message}",
                        "code" to -10003,
                        "success" to false,
                        "data" to null
                    )
                )
            )
            return
        }

        val shareRecordVideo = v1.b_2()

        shareRecordVideo.k = true

        shareRecordVideo.c = ArrayList()

        if (map != null && map.containsKey("titleHashtags")) {
            val titleHashTags = map["titleHashtags"]

            if (titleHashTags is List<*>) {
                // Hashtags are taken only when every element is a map, so [{text: a}, "b"] adds
                // none. Each map must hold a String under text, or the cast throws outside the
                // try.
                if (titleHashTags.all { it is Map<*, *> }) {
                    for (tag in titleHashTags) {
                        if (tag is Map<*, *>) {
                            shareRecordVideo.c.add(tag["text"] as String)
                        }
                    }
                }
            }
        }

        // A null data argument throws here, so map must be non-null from this point on.
        val title = map!!["title"];

        // A missing or non-string title leaves j unset rather than failing.
        if (title is String) {
            val shareParam = ShareParam()

            val titleObject = com.bytedance.sdk.open.aweme.base.TitleObject()
            titleObject.title = title
            shareParam.titleObject = titleObject

            shareRecordVideo.j = shareParam
        }

        var mediaContent = MediaContent()

        // mediaType is required and must be a String. "image" gives an ImageObject; any other
        // value, such as "video" or a typo, gives a VideoObject.
        mediaContent.mMediaObject = when (map["mediaType"] as String) {
            "image" -> {
                val mediaObject = ImageObject()

                // StandardMethodCodec decodes a Dart list as java.util.ArrayList, so this cast
                // holds for a list argument; element types are not checked.
                mediaObject.mImagePaths = map["identifiers"] as java.util.ArrayList<String?>

                mediaObject
            }

            else -> {
                val mediaObject = VideoObject()

                mediaObject.mVideoPaths = map["identifiers"] as java.util.ArrayList<String?>

                mediaObject
            }
        }

        shareRecordVideo.d = mediaContent
        // state is required and must be a String, or the cast throws before f is reached.
        shareRecordVideo.i = map["state"] as String
        douyinOpenApi.f(shareRecordVideo)
    }

    /**
     * Early outcomes are reported as on_douyin_share_link_response. Unlike the other two builders,
     * it also checks g() after building the request and reuses code -10003 when that returns
     * false.
     */
    private fun shareLinkToDouyin(map: Map<String, Any>?) {
        var douyinOpenApi = d_2.a(activity)
        try {
            if (!douyinOpenApi.isAppInstalled) {
                sendEvent(
                    mapOf(
                        "type" to "on_douyin_share_link_response", "data" to mapOf(
                            "msg" to "未检测到抖音App",
                            "code" to -10001,
                            "success" to false,
                            "data" to null
                        )
                    )
                )
                return
            }

            // Uses i(), as shareToDouyin does, where publishToDouyin uses h().
            if (!douyinOpenApi.i()) {
                sendEvent(
                    mapOf(
                        "type" to "on_douyin_share_link_response", "data" to mapOf(
                            "msg" to "当前抖音App版本不支持打开录制视频界面",
                            "code" to -10002,
                            "success" to false,
                            "data" to null
                        )
                    )
                )
                return
            }
        } catch (e: Exception) {
            sendEvent(
                mapOf(
                    "type" to "on_douyin_share_link_response", "data" to mapOf(
                        "msg" to "抖音呼起失败:${e.message}",
                        "code" to -10003,
                        "success" to false,
                        "data" to null
                    )
                )
            )
            return
        }

        val htmlObject = ContactHtmlObject()

        // All four fields use as?, so a missing or non-string value becomes null instead of
        // throwing; only a null map fails here.
        htmlObject.html = map!!["url"] as? String
        htmlObject.discription = map["desc"] as? String
        htmlObject.title = map["title"] as? String
        htmlObject.thumbUrl = map["coverUrl"] as? String

        val share = x1.b_2()
        share.c = htmlObject

        if (douyinOpenApi.g()) {
            douyinOpenApi.d(share)
        } else {
            sendEvent(
                mapOf(
                    "type" to "on_douyin_share_link_response", "data" to mapOf(
                        "msg" to "分享失败",
                        "code" to -10003,
                        "success" to false,
                        "data" to null
                    )
                )
            )
        }
    }

    /**
     * Builds an OpenRecord.Request, the only builder here that can attach micro-app data; its
     * early outcomes go out as on_douyin_share_response.
     */
    private fun shareToDouyin(map: Map<String, Any>?) {
        var douyinOpenApi = d_2.a(activity)
        try {
            if (!douyinOpenApi.isAppInstalled) {
                sendEvent(
                    mapOf(
                        "type" to "on_douyin_share_response", "data" to mapOf(
                            "msg" to "未检测到抖音App",
                            "code" to -10001,
                            "success" to false,
                            "data" to null
                        )
                    )
                )
                return
            }

            if (!douyinOpenApi.i()) {
                sendEvent(
                    mapOf(
                        "type" to "on_douyin_share_response", "data" to mapOf(
                            "msg" to "当前抖音App版本不支持打开录制视频界面",
                            "code" to -10002,
                            "success" to false,
                            "data" to null
                        )
                    )
                )
                return
            }
        } catch (e: Exception) {
            sendEvent(
                mapOf(
                    "type" to "on_douyin_share_response", "data" to mapOf(
                        "msg" to "抖音呼起失败:${e.message}",
                        "code" to -10003,
                        "success" to false,
                        "data" to null
                    )
                )
            )
            return
        }

        val openRecord = OpenRecord.Request()

        openRecord.mHashTagList = ArrayList()

        if (map != null && map.containsKey("titleHashtags")) {
            val titleHashTags = map["titleHashtags"]

            if (titleHashTags is List<*>) {
                // Same all-or-nothing hashtag rule as publishToDouyin: one non-map element
                // discards the whole list.
                if (titleHashTags.all { it is Map<*, *> }) {
                    for (tag in titleHashTags) {
                        if (tag is Map<*, *>) {
                            openRecord.mHashTagList.add(tag["text"] as String)
                        }
                    }
                }
            }
        }

        // The micro-app block runs only when microAppTaskId is present and not an empty string;
        // the id must then be a number (Integer or Long from the codec) or the cast throws.
        if (map!!.containsKey("microAppTaskId") && map["microAppTaskId"] != "") {
            val microAppInfo = MicroAppInfo()

            microAppInfo.setAppTitle(map["title"] as? String)
            // Inside this block, identifier and startPageURL are required strings, while title and
            // description may be absent.
            microAppInfo.setAppId(map["identifier"] as String)
            microAppInfo.setDescription(map["description"] as? String)
            microAppInfo.setAppUrl(map["startPageURL"] as String)

            openRecord.mMicroAppInfo = microAppInfo

            // If extras is null, both the task id and agent_client_key are skipped without error.
            // Example: microAppTaskId 42 arrives as an Integer and is stored as 42L.
            openRecord.extras
                ?.putLong("micro_app_task_id", (map["microAppTaskId"] as Number).toLong())

            // agent_client_key is read only when the micro-app block runs, and it must then be a
            // String.
            if (map.containsKey("agent_client_key")) {
                openRecord.extras
                    ?.putString("agent_client_key", map["agent_client_key"] as String)
            }
        }

        // state is required for every share, with or without micro-app data.
        openRecord.mState = map["state"] as String

        douyinOpenApi.e(openRecord)
    }

    override fun onAttachedToEngine(flutterPluginBinding: FlutterPlugin.FlutterPluginBinding) {
        // The background task queue moves onMethodCall off the platform thread, which is why
        // sendEvent posts to the main looper.
        channel =
            MethodChannel(
                flutterPluginBinding.binaryMessenger,
                "tech.yiyu.plugins.common",
                StandardMethodCodec.INSTANCE,
                flutterPluginBinding.binaryMessenger.makeBackgroundTaskQueue()
            )
        channel.setMethodCallHandler(this)

        // The stream handler writes the companion sink, so the most recent listener replaces any
        // earlier one across plugin instances.
        EventChannel(
            flutterPluginBinding.binaryMessenger,
            "tech.yiyu.plugins.common/event"
        ).setStreamHandler(
            StreamHandler()
        )
    }

    override fun onDetachedFromEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        // Only the method handler is cleared here.
        channel.setMethodCallHandler(null)
    }

    /**
     * Each share method replies with an empty string before the work starts, so the Dart future
     * only confirms receipt; failures found by the guards arrive later on the event stream.
     */
    override fun onMethodCall(call: MethodCall, result: MethodChannel.Result) {
        if (call.method == "getPlatformVersion") {
            result.success("Android ${android.os.Build.VERSION.RELEASE}")
        } else if (call.method == "backToDesktop") {
            result.success(true)
            // The reply is sent first. moveTaskToBack(false) moves the task only when this
            // activity is the task's root, and the call is skipped when no activity is attached.
            activity?.moveTaskToBack(false)
        } else if (call.method == "shareToDouyin") {
            result.success("")
            this.shareToDouyin(call.argument("data"))
        } else if (call.method == "publishToDouyin") {
            result.success("")
            this.publishToDouyin(call.argument("data"))
        } else if (call.method == "shareLinkToDouyin") {
            result.success("")
            this.shareLinkToDouyin(call.argument("data"))
        } else {
            // Any other method name is answered with notImplemented.
            result.notImplemented()
        }
    }

    /**
     * Declared nested rather than inner, so it reaches only the companion sink and holds no plugin
     * instance.
     */
    class StreamHandler : EventChannel.StreamHandler {
        override fun onListen(arguments: Any?, events: EventChannel.EventSink?) {
            eventSink = events
        }

        override fun onCancel(arguments: Any?) {
            eventSink = null
        }
    }

    override fun onAttachedToActivity(binding: ActivityPluginBinding) {
        // Throws ClassCastException if the host activity is not a FlutterActivity.
        activity = binding.activity as FlutterActivity
    }

    override fun onReattachedToActivityForConfigChanges(binding: ActivityPluginBinding) {
        activity = binding.activity as FlutterActivity
    }

    override fun onDetachedFromActivityForConfigChanges() {
        // Cleared during configuration changes; onReattachedToActivityForConfigChanges restores
        // it.
        activity = null
    }

    override fun onDetachedFromActivity() {
        activity = null
    }
}

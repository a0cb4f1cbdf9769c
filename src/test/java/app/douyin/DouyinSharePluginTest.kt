/*
 * Tests the plug-in's methods through Host, and each scenario builds its own Host, so events and
 * started Intents never leak between scenarios. A success shows as an Intent for Douyin's package
 * and no event. A failed check shows as exactly one event whose data carries a negative code, and
 * no Intent is started. shareToDouyin replies with an empty string even when its check fails, as
 * the cancelled-listener case shows with Douyin absent. Version cases install exactly a d_2
 * minimum to pass, or one below it to fail.
 */
package app.douyin

import io.flutter.embedding.android.FlutterActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import x1.d_2

@RunWith(RobolectricTestRunner::class)
class DouyinSharePluginTest {
    private val tags = listOf(mapOf("text" to "travel"), mapOf("text" to "food"))
    private val share = mapOf(
        "titleHashtags" to tags, "microAppTaskId" to 42, "title" to "Mini app", "identifier" to "tt1",
        "description" to "About", "startPageURL" to "pages/index", "agent_client_key" to "key", "state" to "s1"
    )

    private fun publish(mediaType: String, vararg paths: String) = mapOf(
        "titleHashtags" to tags, "title" to "Trip", "mediaType" to mediaType,
        "identifiers" to arrayListOf(*paths), "state" to "s2"
    )

    /**
     * Requires exactly one event, because single throws otherwise. msg is compared only when it is
     * given, and no Intent may have reached Douyin.
     */
    private fun assertEvent(host: Host, type: String, code: Int, msg: String? = null) {
        val event = host.events.single() as Map<*, *>
        val data = event["data"] as Map<*, *>
        assertEquals(type, event["type"])
        assertEquals(code, data["code"])
        if (msg != null) assertEquals(msg, data["msg"])
        assertNull(host.douyinReceived())
    }

    @Test
    fun platformVersionAndUnknownMethod() {
        val host = Host()
        assertEquals("Android 15", host.call("getPlatformVersion"))
        // The reply equals NotImplemented only if the plug-in called notImplemented for
        // openSettings.
        assertEquals(NotImplemented, host.call("openSettings"))
    }

    @Test
    fun backToDesktopMovesTheTaskOfTheCurrentActivityWhenItIsRoot() {
        val host = Host()
        val other = Robolectric.buildActivity(FlutterActivity::class.java).setup().get()
        // The plug-in acts on the activity from its latest binding, so only other moves back.
        host.plugin.onReattachedToActivityForConfigChanges { other }
        assertEquals(true, host.call("backToDesktop"))
        assertTrue(shadowOf(other).isTaskMovedToBack)
        assertFalse(shadowOf(host.activity).isTaskMovedToBack)

        shadowOf(host.activity).setIsTaskRoot(false)
        host.plugin.onReattachedToActivityForConfigChanges { host.activity }
        // The reply is still true, although the task of a non-root activity is not moved.
        assertEquals(true, host.call("backToDesktop"))
        assertFalse(shadowOf(host.activity).isTaskMovedToBack)
    }

    @Test
    fun detachingClearsTheHandlerAndCancelledListenerGetsNoEvents() {
        val host = Host()
        // With the listener cancelled, the failure from absent Douyin produces no event.
        host.messenger.streamHandlers.getValue("tech.yiyu.plugins.common/event").onCancel(null)
        assertEquals("", host.call("shareToDouyin", share))
        assertTrue(host.events.isEmpty())

        host.plugin.onDetachedFromEngine(host.binding)
        assertNull(host.messenger.methodHandlers["tech.yiyu.plugins.common"])
    }

    @Test
    fun shareToDouyinOpensTheRecordPage() {
        val host = Host()
        // Exactly 2000 passes, since i() compares with >=.
        host.installDouyin(d_2.MIN_OPEN_RECORD)
        assertEquals("", host.call("shareToDouyin", share))
        val intent = host.douyinReceived()!!
        assertEquals(d_2.PACKAGE, intent.`package`)
        assertEquals(arrayListOf("travel", "food"), intent.getStringArrayListExtra("hashtags"))
        // share passes 42 as an Int, but getLongExtra returns the default for an extra that is not
        // a Long, so this shows the plug-in stored a Long.
        assertEquals(42L, intent.getLongExtra("micro_app_task_id", 0))
        // In d_2.e only the request's extras Bundle can carry this key into the Intent.
        assertEquals("key", intent.getStringExtra("agent_client_key"))
        assertEquals(
            listOf("Mini app", "tt1", "About", "pages/index", "s1"),
            listOf("appTitle", "appId", "description", "appUrl", "state").map { intent.getStringExtra(it) }
        )
        assertTrue(host.events.isEmpty())
    }

    @Test
    fun shareToDouyinReportsEachFailedCheck() {
        val missing = Host()
        missing.call("shareToDouyin", share)
        assertEvent(missing, "on_douyin_share_response", -10001)

        val old = Host()
        old.installDouyin(d_2.MIN_OPEN_RECORD - 1)
        old.call("shareToDouyin", share)
        assertEvent(old, "on_douyin_share_response", -10002)

        val detached = Host()
        // A second plug-in replaces the method handler under the same name and never gets an
        // activity, so the Host's call reaches a plug-in without one.
        DouyinSharePlugin().onAttachedToEngine(detached.binding)
        detached.call("shareToDouyin", share)
        assertEvent(detached, "on_douyin_share_response", -10003)
    }

    @Test
    fun publishToDouyinSharesImagesOrVideo() {
        val host = Host()
        host.installDouyin(d_2.MIN_SHARE_MEDIA)
        assertEquals("", host.call("publishToDouyin", publish("image", "/a.jpg", "/b.jpg")))
        val images = host.douyinReceived()!!
        assertEquals(arrayListOf("/a.jpg", "/b.jpg"), images.getStringArrayListExtra("imagePaths"))
        assertEquals(arrayListOf("travel", "food"), images.getStringArrayListExtra("hashtags"))
        assertEquals("Trip", images.getStringExtra("title"))
        assertEquals("s2", images.getStringExtra("state"))
        assertTrue(images.getBooleanExtra("publish", false))

        // Only the media type differs, and d_2.f puts video paths under videoPaths instead of
        // imagePaths.
        host.call("publishToDouyin", publish("video", "/c.mp4"))
        val video = host.douyinReceived()!!
        assertEquals(arrayListOf("/c.mp4"), video.getStringArrayListExtra("videoPaths"))
        assertNull(video.getStringArrayListExtra("imagePaths"))
    }

    @Test
    fun publishToDouyinReportsAnOldVersion() {
        val host = Host()
        host.installDouyin(d_2.MIN_SHARE_MEDIA - 1)
        host.call("publishToDouyin", publish("image", "/a.jpg"))
        assertEvent(host, "on_douyin_publish_response", -10002)
    }

    @Test
    fun shareLinkToDouyinSendsTheCardOrRefuses() {
        val link = mapOf("url" to "https://x.test/p", "desc" to "D", "title" to "T", "coverUrl" to "https://x.test/c")
        val host = Host()
        host.installDouyin(d_2.MIN_SHARE_LINK)
        assertEquals("", host.call("shareLinkToDouyin", link))
        val intent = host.douyinReceived()!!
        // The map's keys match the extra names that d_2.d uses, and mapOf keeps insertion order,
        // so values and keys line up.
        assertEquals(link.values.toList(), link.keys.map { intent.getStringExtra(it) })

        val old = Host()
        // 2000 passes the record-page minimum but not the link minimum of 3000. This refusal
        // reports -10003, where share and publish report -10002 for an old version.
        old.installDouyin(d_2.MIN_OPEN_RECORD)
        old.call("shareLinkToDouyin", link)
        assertEvent(old, "on_douyin_share_link_response", -10003, "分享失败")
    }
}

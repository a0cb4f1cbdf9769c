/*
 * Drives the plug-in once through Host and prints the reply of each call, any Intent that call
 * started toward Douyin, and finally every event the plug-in sent. One share goes out before
 * Douyin is installed, so it can only fail; the other calls run after Douyin is installed at a
 * version that passes every capability check.
 */
package app.douyin

import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import x1.d_2

/** Starts the plug-in as the engine does, sends each method from Dart and prints what comes back. */
@RunWith(RobolectricTestRunner::class)
class Example {
    @Test
    fun run() {
        val host = Host()
        val tags = listOf(mapOf("text" to "travel"), mapOf("text" to "food"))
        val calls = listOf(
            "getPlatformVersion" to null,
            "shareToDouyin" to mapOf(
                "titleHashtags" to tags, "microAppTaskId" to 42L, "title" to "Mini app",
                "identifier" to "tt1234", "description" to "A mini app", "startPageURL" to "pages/index",
                "agent_client_key" to "client-key", "state" to "share-1"
            ),
            "publishToDouyin" to mapOf(
                "titleHashtags" to tags, "title" to "Two photos", "mediaType" to "image",
                "identifiers" to arrayListOf("/sdcard/a.jpg", "/sdcard/b.jpg"), "state" to "publish-1"
            ),
            "shareLinkToDouyin" to mapOf(
                "url" to "https://example.com/post", "desc" to "A post", "title" to "Read this",
                "coverUrl" to "https://example.com/cover.png"
            ),
            "openSettings" to null,
            "backToDesktop" to null,
        )
        println("Douyin not installed:")
        host.call("shareToDouyin", calls[1].second!!)
        // MIN_SHARE_LINK is 3000, above the media (1000) and record-page (2000) minimums, so all
        // three checks pass.
        host.installDouyin(d_2.MIN_SHARE_LINK)
        println("Douyin installed, versionCode ${d_2.MIN_SHARE_LINK}:")
        for ((method, data) in calls) {
            println("$method -> reply ${host.call(method, data)}")
            // Reading nextStartedActivity removes that Intent, so each line shows only what this
            // call started.
            host.douyinReceived()?.let { println("  reached Douyin: ${it.action} ${it.extras}") }
        }
        host.events.forEach { println("event: $it") }
    }
}

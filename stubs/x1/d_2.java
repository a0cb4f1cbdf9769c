// Stands in for the Douyin open SDK, which no registry reached serves: only what the plug-in calls.
// The API: checks Douyin's installed version per capability and hands each request to Douyin as an
// Intent for its package that carries the request's fields as extras.
package x1;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import com.bytedance.sdk.open.aweme.base.ImageObject;
import com.bytedance.sdk.open.aweme.base.MicroAppInfo;
import com.bytedance.sdk.open.aweme.base.VideoObject;
import com.bytedance.sdk.open.douyin.model.ContactHtmlObject;
import com.bytedance.sdk.open.douyin.model.OpenRecord;

public class d_2 {
    public static final String PACKAGE = "com.ss.android.ugc.aweme";
    /** Least versionCode of Douyin that shares images or a video (h). */
    public static final int MIN_SHARE_MEDIA = 1000;
    /** Least versionCode of Douyin that opens its record page (i). */
    public static final int MIN_OPEN_RECORD = 2000;
    /** Least versionCode of Douyin that shares a link card to contacts (g). */
    public static final int MIN_SHARE_LINK = 3000;

    private final Activity activity;

    private d_2(Activity activity) {
        this.activity = activity;
    }

    public static d_2 a(Activity activity) {
        return new d_2(activity);
    }

    /** Douyin's versionCode, or -1 when it is not installed. */
    private int versionCode() {
        try {
            return activity.getPackageManager().getPackageInfo(PACKAGE, 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return -1;
        }
    }

    public boolean isAppInstalled() {
        return versionCode() >= 0;
    }

    public boolean g() {
        return versionCode() >= MIN_SHARE_LINK;
    }

    public boolean h() {
        return versionCode() >= MIN_SHARE_MEDIA;
    }

    public boolean i() {
        return versionCode() >= MIN_OPEN_RECORD;
    }

    public void d(b_2 request) {
        ContactHtmlObject link = request.c;
        activity.startActivity(intent("share_link").putExtra("url", link.html)
                .putExtra("desc", link.discription).putExtra("title", link.title)
                .putExtra("coverUrl", link.thumbUrl));
    }

    public void e(OpenRecord.Request request) {
        Intent intent = intent("open_record").putStringArrayListExtra("hashtags", request.mHashTagList)
                .putExtras(request.extras).putExtra("state", request.mState);
        MicroAppInfo app = request.mMicroAppInfo;
        if (app != null) {
            intent.putExtra("appTitle", app.appTitle).putExtra("appId", app.appId)
                    .putExtra("description", app.description).putExtra("appUrl", app.appUrl);
        }
        activity.startActivity(intent);
    }

    public void f(v1.b_2 request) {
        Intent intent = intent("share_media").putStringArrayListExtra("hashtags", request.c)
                .putExtra("publish", request.k).putExtra("state", request.i);
        if (request.j != null) {
            intent.putExtra("title", request.j.titleObject.title);
        }
        Object media = request.d.mMediaObject;
        if (media instanceof ImageObject) {
            intent.putStringArrayListExtra("imagePaths", ((ImageObject) media).mImagePaths);
        } else {
            intent.putStringArrayListExtra("videoPaths", ((VideoObject) media).mVideoPaths);
        }
        activity.startActivity(intent);
    }

    private Intent intent(String action) {
        return new Intent(action).setPackage(PACKAGE);
    }
}

// Stands in for the Douyin open SDK, which no registry reached serves: only what the plug-in calls.
package com.bytedance.sdk.open.douyin.model;

import android.os.Bundle;
import com.bytedance.sdk.open.aweme.base.MicroAppInfo;
import java.util.ArrayList;

public class OpenRecord {
    /** Opens Douyin's record page. */
    public static class Request {
        public ArrayList<String> mHashTagList;
        public MicroAppInfo mMicroAppInfo;
        public Bundle extras = new Bundle();
        public String mState;
    }
}

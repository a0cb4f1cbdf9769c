// Stands in for the Douyin open SDK, which no registry reached serves: only what the plug-in calls.
package com.bytedance.sdk.open.aweme.base;

public class ShareParam {
    public TitleObject titleObject;
}

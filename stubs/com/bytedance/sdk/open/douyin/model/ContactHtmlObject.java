// Stands in for the Douyin open SDK, which no registry reached serves: only what the plug-in calls.
package com.bytedance.sdk.open.douyin.model;

public class ContactHtmlObject {
    public String html;
    public String discription;
    public String title;
    public String thumbUrl;
}

// Stands in for the Douyin open SDK, which no registry reached serves: only what the plug-in calls.
package com.bytedance.sdk.open.aweme.base;

public class MicroAppInfo {
    public String appTitle;
    public String appId;
    public String description;
    public String appUrl;

    public void setAppTitle(String appTitle) {
        this.appTitle = appTitle;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setAppUrl(String appUrl) {
        this.appUrl = appUrl;
    }
}

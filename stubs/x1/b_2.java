// Stands in for the Douyin open SDK, which no registry reached serves: only what the plug-in calls.
// The request that shares a link card to Douyin contacts.
package x1;

import com.bytedance.sdk.open.douyin.model.ContactHtmlObject;

public class b_2 {
    public ContactHtmlObject c;
}

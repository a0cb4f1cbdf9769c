// Stands in for the Douyin open SDK, which no registry reached serves: only what the plug-in calls.
// The request that shares images or a video to Douyin.
package v1;

import com.bytedance.sdk.open.aweme.base.MediaContent;
import com.bytedance.sdk.open.aweme.base.ShareParam;
import java.util.ArrayList;

public class b_2 {
    /** Hashtags. */
    public ArrayList<String> c;
    public MediaContent d;
    /** State handed back with the response. */
    public String i;
    /** Title. */
    public ShareParam j;
    /** Publish at once. */
    public boolean k;
}

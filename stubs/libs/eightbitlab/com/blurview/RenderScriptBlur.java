// Stand-in for the unpublished-here library eightbitlab BlurView (its RenderScript algorithm): only the members the app calls.
package eightbitlab.com.blurview;

import android.content.Context;

public class RenderScriptBlur {

    private final Context context;

    public RenderScriptBlur(Context context) {
        this.context = context;
    }
}

// Stand-in for the old Melsadex ad SDK API (tv.melsadex.sdk.android, not served): only what the older version calls.
// With no ad server here, every load fails with NO_FILL.
package tv.melsadex.sdk.android;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class InReadAdView extends FrameLayout {

    private MelsadexListener listener;
    private int pid;

    public InReadAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setListener(MelsadexListener listener) {
        this.listener = listener;
    }

    public void setPid(int pid) {
        this.pid = pid;
    }

    public void load(AdSettings settings) {
        if (listener != null) {
            listener.onAdFailedToLoad(AdFailedReason.NO_FILL);
        }
    }

    public void clean() {
        removeAllViews();
    }
}

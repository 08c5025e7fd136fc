// Stands in for SmartRefreshLayout 1.0.x (com.scwang.smartrefresh.layout): a replacement written from
// this app's calls, not the library. What the layout needs from a header or footer view (not a library API the app calls).
package com.scwang.smartrefresh.layout.api;

import android.view.View;

public interface RefreshInternal {
    /** Pulled, but not far enough to start. */
    int STATE_PULLING = 0;
    /** Pulled far enough: letting go starts the refresh / load. */
    int STATE_RELEASE = 1;
    /** Refreshing / loading, until the app calls finishRefresh / finishLoadmore. */
    int STATE_LOADING = 2;
    /** Finished, going back. */
    int STATE_FINISHED = 3;

    View getView();

    void onStateChanged(int state);

    /** Colour values: background first, then text. */
    void setPrimaryColors(int... colors);
}

// Stands in for SmartRefreshLayout 1.0.x (com.scwang.smartrefresh.layout): a replacement written from
// this app's calls, not the library. Makes the footer of every SmartRefreshLayout built afterwards (App sets it).
package com.scwang.smartrefresh.layout.api;

import android.content.Context;

public interface DefaultRefreshFooterCreater {
    RefreshFooter createRefreshFooter(Context context, RefreshLayout layout);
}

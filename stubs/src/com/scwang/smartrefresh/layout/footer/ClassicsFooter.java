// Stands in for SmartRefreshLayout 1.0.x (com.scwang.smartrefresh.layout): a replacement written from
// this app's calls, not the library. The default footer: a line of text telling the pull-up state.
package com.scwang.smartrefresh.layout.footer;

import android.content.Context;
import android.util.AttributeSet;

import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.scwang.smartrefresh.layout.internal.ClassicsView;

public class ClassicsFooter extends ClassicsView implements RefreshFooter {

    public ClassicsFooter(Context context) {
        this(context, null);
    }

    public ClassicsFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ClassicsFooter setSpinnerStyle(SpinnerStyle style) {
        mSpinnerStyle = style;
        return this;
    }

    @Override
    protected String textFor(int state) {
        switch (state) {
            case STATE_RELEASE:
                return "释放立即加载";
            case STATE_LOADING:
                return "正在加载...";
            case STATE_FINISHED:
                return "加载完成";
            default:
                return "上拉加载更多";
        }
    }
}

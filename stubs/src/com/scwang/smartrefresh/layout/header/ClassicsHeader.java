// Stands in for SmartRefreshLayout 1.0.x (com.scwang.smartrefresh.layout): a replacement written from
// this app's calls, not the library. The default header: a line of text telling the pull-down state.
package com.scwang.smartrefresh.layout.header;

import android.content.Context;
import android.util.AttributeSet;

import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.scwang.smartrefresh.layout.internal.ClassicsView;

public class ClassicsHeader extends ClassicsView implements RefreshHeader {

    public ClassicsHeader(Context context) {
        this(context, null);
    }

    public ClassicsHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ClassicsHeader setSpinnerStyle(SpinnerStyle style) {
        mSpinnerStyle = style;
        return this;
    }

    @Override
    protected String textFor(int state) {
        switch (state) {
            case STATE_RELEASE:
                return "释放立即刷新";
            case STATE_LOADING:
                return "正在刷新...";
            case STATE_FINISHED:
                return "刷新完成";
            default:
                return "下拉可以刷新";
        }
    }
}

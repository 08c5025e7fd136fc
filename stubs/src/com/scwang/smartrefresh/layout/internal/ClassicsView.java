// Stands in for SmartRefreshLayout 1.0.x (com.scwang.smartrefresh.layout): a replacement written from
// this app's calls, not the library. The text row shared by ClassicsHeader and ClassicsFooter: one line telling the pull state.
package com.scwang.smartrefresh.layout.internal;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.api.RefreshInternal;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;

public abstract class ClassicsView extends LinearLayout implements RefreshInternal {

    protected final TextView mTitle;
    protected SpinnerStyle mSpinnerStyle = SpinnerStyle.Translate;

    protected ClassicsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60,
                getResources().getDisplayMetrics());
        setMinimumHeight(height);
        mTitle = new TextView(context);
        mTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        mTitle.setGravity(Gravity.CENTER);
        addView(mTitle, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        onStateChanged(STATE_PULLING);
    }

    /** The text shown in the given state. */
    protected abstract String textFor(int state);

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void onStateChanged(int state) {
        mTitle.setText(textFor(state));
    }

    @Override
    public void setPrimaryColors(int... colors) {
        if (colors.length > 0) {
            setBackgroundColor(colors[0]);
        }
        if (colors.length > 1) {
            mTitle.setTextColor(colors[1]);
        }
    }
}

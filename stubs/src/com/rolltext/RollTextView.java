// Replacement for the rolling text view bound as rtv_temp in HomeActivity (its library is not
// known; this class is written from HomeActivity's calls). It shows the given strings, appearCount
// rows at a time, each row inflated from the given row layout (the text goes into the row's first
// TextView), and rolls on by one string every interval while it is attached to a window.
package com.rolltext;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class RollTextView extends LinearLayout {

    private int appearCount = 1;
    private long interval = 3000L;
    private boolean orderVisible;
    private String endText = "";
    private boolean endTextVisible;
    private int layoutResource;
    /** 0: rows move up (the next string enters at the bottom); otherwise they move down. */
    private int rollDirection;

    private final List<String> items = new ArrayList<>();
    private int first;

    private final Runnable roll = new Runnable() {
        @Override
        public void run() {
            if (items.size() > appearCount) {
                int step = rollDirection == 0 ? 1 : -1;
                first = (first + step + items.size()) % items.size();
                bind();
                postDelayed(this, interval);
            }
        }
    };

    public RollTextView(Context context) {
        this(context, null);
    }

    public RollTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public RollTextView setAppearCount(int appearCount) {
        this.appearCount = Math.max(1, appearCount);
        return this;
    }

    public RollTextView setInterval(long interval) {
        this.interval = Math.max(100L, interval);
        return this;
    }

    /** Whether each row starts with its 1-based number in the list. */
    public RollTextView setOrderVisible(boolean orderVisible) {
        this.orderVisible = orderVisible;
        return this;
    }

    /** Text added after each row's string, when visible. */
    public RollTextView setEndText(String endText, boolean visible) {
        this.endText = endText == null ? "" : endText;
        this.endTextVisible = visible;
        return this;
    }

    /** The row layout; its first TextView (or the row itself if it is one) shows the string. */
    public RollTextView setLayoutResource(int layoutResource) {
        this.layoutResource = layoutResource;
        return this;
    }

    public RollTextView setRollDirection(int rollDirection) {
        this.rollDirection = rollDirection;
        return this;
    }

    /** Shows the strings from the first one and (re)starts rolling. */
    public RollTextView refreshData(List<String> data) {
        items.clear();
        if (data != null) {
            items.addAll(data);
        }
        first = 0;
        removeAllViews();
        for (int i = 0; i < Math.min(appearCount, items.size()); i++) {
            View row = layoutResource != 0
                    ? LayoutInflater.from(getContext()).inflate(layoutResource, this, false)
                    : new TextView(getContext());
            addView(row);
        }
        bind();
        restart();
        return this;
    }

    private void bind() {
        for (int i = 0; i < getChildCount(); i++) {
            int index = (first + i) % items.size();
            String text = (orderVisible ? (index + 1) + ". " : "") + items.get(index)
                    + (endTextVisible ? endText : "");
            TextView tv = firstTextView(getChildAt(i));
            if (tv != null) {
                tv.setText(text);
            }
        }
    }

    private static TextView firstTextView(View v) {
        if (v instanceof TextView) {
            return (TextView) v;
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                TextView tv = firstTextView(g.getChildAt(i));
                if (tv != null) {
                    return tv;
                }
            }
        }
        return null;
    }

    private void restart() {
        removeCallbacks(roll);
        if (isAttachedToWindow() && items.size() > appearCount) {
            postDelayed(roll, interval);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        restart();
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(roll);
        super.onDetachedFromWindow();
    }
}

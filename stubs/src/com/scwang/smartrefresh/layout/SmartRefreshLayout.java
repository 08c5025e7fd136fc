// Stands in for SmartRefreshLayout 1.0.x (com.scwang.smartrefresh.layout.SmartRefreshLayout): a
// replacement written from this app's calls, not the library. A layout around one content view
// (the list): pulling down past the header and letting go calls the refresh listener, pulling up
// at the end of the content past the footer calls the load-more listener; the header / footer stay
// shown until finishRefresh / finishLoadmore.
package com.scwang.smartrefresh.layout;

import android.animation.ValueAnimator;
import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import com.scwang.smartrefresh.layout.api.DefaultRefreshFooterCreater;
import com.scwang.smartrefresh.layout.api.DefaultRefreshHeaderCreater;
import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshInternal;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public class SmartRefreshLayout extends ViewGroup implements RefreshLayout {

    /** Content moves half the finger's distance. */
    private static final float DRAG_RATE = 0.5f;
    /** The farthest the content can be pulled, in header / footer heights. */
    private static final float MAX_PULL = 2.5f;
    private static final long ANIMATION_MS = 250;

    private static DefaultRefreshHeaderCreater sHeaderCreater;
    private static DefaultRefreshFooterCreater sFooterCreater;

    /** Makes the header of the layouts built after this call. */
    public static void setDefaultRefreshHeaderCreater(DefaultRefreshHeaderCreater creater) {
        sHeaderCreater = creater;
    }

    /** Makes the footer of the layouts built after this call. */
    public static void setDefaultRefreshFooterCreater(DefaultRefreshFooterCreater creater) {
        sFooterCreater = creater;
    }

    private RefreshHeader mHeader;
    private RefreshFooter mFooter;
    private View mContent;
    private int[] mPrimaryColors;

    private OnRefreshListener mRefreshListener;
    private OnLoadmoreListener mLoadmoreListener;

    private boolean mRefreshing;
    private boolean mLoading;
    /** Current pull: > 0 shows the header, < 0 the footer. */
    private float mOffset;

    private final int mTouchSlop;
    private float mDownY;
    private float mDragStartY;
    private boolean mDragging;
    private boolean mPullingDown;
    private ValueAnimator mAnimator;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        mRefreshListener = listener;
    }

    public void setOnLoadmoreListener(OnLoadmoreListener listener) {
        mLoadmoreListener = listener;
    }

    /** Ends a refresh: the header goes away. */
    public void finishRefresh() {
        if (mRefreshing) {
            mRefreshing = false;
            mHeader.onStateChanged(RefreshInternal.STATE_FINISHED);
            animateTo(0);
        }
    }

    /** Ends a load-more: the footer goes away. */
    public void finishLoadmore() {
        if (mLoading) {
            mLoading = false;
            mFooter.onStateChanged(RefreshInternal.STATE_FINISHED);
            animateTo(0);
        }
    }

    @Override
    public void setPrimaryColorsId(int... primaryColorId) {
        int[] colors = new int[primaryColorId.length];
        for (int i = 0; i < primaryColorId.length; i++) {
            colors[i] = ContextCompat.getColor(getContext(), primaryColorId[i]);
        }
        mPrimaryColors = colors;
        if (mHeader != null) {
            mHeader.setPrimaryColors(colors);
        }
        if (mFooter != null) {
            mFooter.setPrimaryColors(colors);
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        setUpParts();
    }

    /** Takes the content (and a header / footer, if the layout file has them) and adds the rest. */
    private void setUpParts() {
        if (mHeader != null) {
            return;
        }
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof RefreshHeader) {
                mHeader = (RefreshHeader) child;
            } else if (child instanceof RefreshFooter) {
                mFooter = (RefreshFooter) child;
            } else if (mContent == null) {
                mContent = child;
            }
        }
        if (mHeader == null) {
            mHeader = sHeaderCreater != null
                    ? sHeaderCreater.createRefreshHeader(getContext(), this)
                    : new ClassicsHeader(getContext());
            addView(mHeader.getView(), new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
        if (mFooter == null) {
            mFooter = sFooterCreater != null
                    ? sFooterCreater.createRefreshFooter(getContext(), this)
                    : new ClassicsFooter(getContext());
            addView(mFooter.getView(), new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
        if (mPrimaryColors != null) {
            mHeader.setPrimaryColors(mPrimaryColors);
            mFooter.setPrimaryColors(mPrimaryColors);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setUpParts();
        int hPadding = getPaddingLeft() + getPaddingRight();
        int vPadding = getPaddingTop() + getPaddingBottom();
        int contentWidth = 0;
        int contentHeight = 0;
        if (mContent != null && mContent.getVisibility() != GONE) {
            measureChild(mContent, widthMeasureSpec, heightMeasureSpec);
            contentWidth = mContent.getMeasuredWidth();
            contentHeight = mContent.getMeasuredHeight();
        }
        int width = resolveSize(contentWidth + hPadding, widthMeasureSpec);
        int height = resolveSize(contentHeight + vPadding, heightMeasureSpec);
        setMeasuredDimension(width, height);
        int edgeWidth = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
        int edgeHeight = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        mHeader.getView().measure(edgeWidth, edgeHeight);
        mFooter.getView().measure(edgeWidth, edgeHeight);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        int height = b - t;
        if (mContent != null) {
            int left = getPaddingLeft();
            int top = getPaddingTop();
            mContent.layout(left, top, left + mContent.getMeasuredWidth(), top + mContent.getMeasuredHeight());
        }
        // The header waits just above the top edge, the footer just below the bottom edge; both
        // come into view by moving with the content.
        View header = mHeader.getView();
        header.layout(0, -header.getMeasuredHeight(), width, 0);
        View footer = mFooter.getView();
        footer.layout(0, height, width, height + footer.getMeasuredHeight());
        applyOffset();
    }

    /**
     * Pulls reach this layout only by intercepting touches; unlike the library's
     * SmartRefreshLayout, which also takes pulls handed over by nested-scrolling children, this
     * stub has no nested-scrolling support.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                mDragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                checkStartDrag(ev.getY());
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mDragging = false;
                break;
        }
        return mDragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                checkStartDrag(ev.getY());
                if (mDragging) {
                    float pull = (ev.getY() - mDragStartY) * DRAG_RATE;
                    if (mPullingDown) {
                        setOffset(Math.min(Math.max(pull, 0), MAX_PULL * edgeHeight(mHeader)));
                        mHeader.onStateChanged(mOffset >= edgeHeight(mHeader)
                                ? RefreshInternal.STATE_RELEASE : RefreshInternal.STATE_PULLING);
                    } else {
                        setOffset(Math.max(Math.min(pull, 0), -MAX_PULL * edgeHeight(mFooter)));
                        mFooter.onStateChanged(-mOffset >= edgeHeight(mFooter)
                                ? RefreshInternal.STATE_RELEASE : RefreshInternal.STATE_PULLING);
                    }
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (mDragging) {
                    mDragging = false;
                    release();
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                if (mDragging) {
                    mDragging = false;
                    animateTo(0);
                }
                return true;
        }
        return super.onTouchEvent(ev);
    }

    /**
     * Starts a pull once the finger has moved past the touch slop: down when the content is at
     * its top and someone listens for refresh, up when it is at its end and someone listens for
     * load-more. Nothing starts while a refresh or load is running.
     */
    private void checkStartDrag(float y) {
        if (mDragging || mRefreshing || mLoading) {
            return;
        }
        float dy = y - mDownY;
        if (dy > mTouchSlop && mRefreshListener != null && !canScroll(mContent, -1)) {
            mDragging = true;
            mPullingDown = true;
            mDragStartY = mDownY + mTouchSlop;
        } else if (dy < -mTouchSlop && mLoadmoreListener != null && !canScroll(mContent, 1)) {
            mDragging = true;
            mPullingDown = false;
            mDragStartY = mDownY - mTouchSlop;
        }
        if (mDragging) {
            cancelAnimation();
            ViewGroup parent = (ViewGroup) getParent();
            if (parent != null) {
                parent.requestDisallowInterceptTouchEvent(true);
            }
        }
    }

    /** Letting go: past the header / footer starts the refresh / load, otherwise it goes back. */
    private void release() {
        if (mOffset > 0 && mOffset >= edgeHeight(mHeader)) {
            mRefreshing = true;
            mHeader.onStateChanged(RefreshInternal.STATE_LOADING);
            animateTo(edgeHeight(mHeader));
            mRefreshListener.onRefresh(this);
        } else if (mOffset < 0 && -mOffset >= edgeHeight(mFooter)) {
            mLoading = true;
            mFooter.onStateChanged(RefreshInternal.STATE_LOADING);
            animateTo(-edgeHeight(mFooter));
            mLoadmoreListener.onLoadmore(this);
        } else {
            animateTo(0);
        }
    }

    /** Whether the view, or a shown view inside it, can still scroll in the direction. */
    private static boolean canScroll(View view, int direction) {
        if (view == null || view.getVisibility() != VISIBLE) {
            return false;
        }
        if (view.canScrollVertically(direction)) {
            return true;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (canScroll(group.getChildAt(i), direction)) {
                    return true;
                }
            }
        }
        return false;
    }

    private static int edgeHeight(RefreshInternal edge) {
        return edge.getView().getMeasuredHeight();
    }

    private void setOffset(float offset) {
        mOffset = offset;
        applyOffset();
    }

    private void applyOffset() {
        if (mContent != null) {
            mContent.setTranslationY(mOffset);
        }
        if (mHeader != null) {
            mHeader.getView().setTranslationY(Math.max(mOffset, 0));
        }
        if (mFooter != null) {
            mFooter.getView().setTranslationY(Math.min(mOffset, 0));
        }
    }

    private void cancelAnimation() {
        if (mAnimator != null) {
            mAnimator.cancel();
            mAnimator = null;
        }
    }

    private void animateTo(float target) {
        cancelAnimation();
        final boolean backToRest = target == 0;
        mAnimator = ValueAnimator.ofFloat(mOffset, target);
        mAnimator.setDuration(ANIMATION_MS);
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setOffset((Float) animation.getAnimatedValue());
                if (backToRest && animation.getAnimatedFraction() >= 1f) {
                    if (!mRefreshing) {
                        mHeader.onStateChanged(RefreshInternal.STATE_PULLING);
                    }
                    if (!mLoading) {
                        mFooter.onStateChanged(RefreshInternal.STATE_PULLING);
                    }
                }
            }
        });
        mAnimator.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        cancelAnimation();
        super.onDetachedFromWindow();
    }
}

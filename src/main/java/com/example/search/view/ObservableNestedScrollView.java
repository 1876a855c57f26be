/*
 * Provides a NestedScrollView that reports each new vertical offset to an OnScrollListener. It
 * also reports downward pulls made while already at the top to an OverScrollListener. The pull
 * logic lives in the static trackPull so that OverScrollRecyclerView can share it. Each view keeps
 * its own start point and feeds it back through trackPull on every touch event.
 */
package com.example.search.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.widget.NestedScrollView;

/**
 * A NestedScrollView that tells when it scrolls, and when a touch pulls it down past its top.
 */
public class ObservableNestedScrollView extends NestedScrollView {
    public interface OnScrollListener {
        void onScroll(int scrollY);
    }

    public interface OverScrollListener {
        /**
         * y is where the touch is now, below where it began.
         */
        void onOverScroll(float y);
    }

    private OnScrollListener scrollListener;
    private OverScrollListener overScrollListener;
    // Where the last touch began.
    private float startY;

    public ObservableNestedScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Lets an OverScrollListener measure how far the pull went, as y - getStartY().
     */
    public float getStartY() {
        return startY;
    }

    public void setOnScrollListener(OnScrollListener listener) {
        scrollListener = listener;
    }

    public void setOverScrollListener(OverScrollListener listener) {
        overScrollListener = listener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (scrollListener != null) {
            // t is the new vertical scroll offset, in pixels from the top of the content.
            scrollListener.onScroll(t);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Runs before super, so the start point and pull checks see every event that reaches this
        // view, whether or not a child or super then consumes it.
        startY = trackPull(this, ev, startY, overScrollListener);
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Tells the listener when the touch moves down while the view is at its top; returns where the
     * touch began.
     */
    static float trackPull(View view, MotionEvent ev, float startY, OverScrollListener listener) {
        // Each new gesture resets the start point. Other actions keep the old one, so the returned
        // value is what the caller stores back.
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            return ev.getY();
        }
        // canScrollVertically(-1) is false only when the view cannot scroll further up, that is,
        // at its top. Example: down at y=10, then a move to y=200 at the top calls
        // onOverScroll(200). The call repeats on every such move, so the listener gets a stream of
        // positions.
        if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && listener != null && ev.getY() > startY
                && !view.canScrollVertically(-1)) {
            listener.onOverScroll(ev.getY());
        }
        return startY;
    }
}

/*
 * Provides a RecyclerView that reports downward pulls past its top, using the same rule as
 * ObservableNestedScrollView.trackPull. It keeps its own start point and hands it back and forth
 * on each touch event.
 */
package com.example.search.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A RecyclerView that tells when a touch pulls it down past its top.
 */
public class OverScrollRecyclerView extends RecyclerView {
    private ObservableNestedScrollView.OverScrollListener overScrollListener;
    /**
     * Start point of this view's current gesture, separate from any other view's.
     */
    private float startY;

    public OverScrollRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOverScrollListener(ObservableNestedScrollView.OverScrollListener listener) {
        overScrollListener = listener;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Stored back so the next MOVE compares against the latest DOWN position.
        startY = ObservableNestedScrollView.trackPull(this, ev, startY, overScrollListener);
        return super.dispatchTouchEvent(ev);
    }
}

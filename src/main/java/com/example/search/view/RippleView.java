/*
 * Provides a FrameLayout row whose click is forwarded to a RippleListener along with the row
 * itself.
 */
package com.example.search.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * A row whose tap reaches its RippleListener; the layout gives it the ripple.
 */
public class RippleView extends FrameLayout {
    public interface RippleListener {
        void onRippleClick(RippleView v);
    }

    public RippleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Replaces any OnClickListener set earlier. The listener must not be null, or the first tap
     * throws. The row is passed as RippleView.this, so callers get the typed view rather than a
     * plain View.
     */
    public void setOnRippleClickListener(final RippleListener listener) {
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onRippleClick(RippleView.this);
            }
        });
    }
}

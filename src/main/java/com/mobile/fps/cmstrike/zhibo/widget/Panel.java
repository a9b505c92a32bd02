/*
 * Slides the panel up from one own height below into place when it is opened with animation, and
 * hides it at once when closed. setOpen is the one way to change state; it ignores requests for
 * the state already held, then updates visibility, runs the slide and finally tells the listener.
 */
package com.mobile.fps.cmstrike.zhibo.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Interpolator;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;

/**
 * A panel that slides in over the screen when opened and is gone while closed. It starts closed;
 * the listener hears each change of state.
 */
public class Panel extends LinearLayout {
    /**
     * Length of the opening slide in milliseconds.
     */
    private static final int DURATION = 400;
    private boolean open;
    private OnPanelListener listener;
    private Interpolator interpolator;

    public interface OnPanelListener {
        void onPanelClosed(Panel panel);

        void onPanelOpened(Panel panel);
    }

    public Panel(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Hidden from the start so the view matches open being false.
        setVisibility(GONE);
    }

    public boolean isOpen() {
        return open;
    }

    public void setOnPanelListener(OnPanelListener listener) {
        this.listener = listener;
    }

    public void setInterpolator(Interpolator interpolator) {
        this.interpolator = interpolator;
    }

    public void setOpen(boolean open, boolean animate) {
        // Repeating the current state returns here, so the listener is not told twice.
        if (this.open == open) return;
        this.open = open;
        setVisibility(open ? View.VISIBLE : View.GONE);
        // Only opening animates; closing with animate true still just hides the view.
        if (animate && open) {
            Animation slide = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                    Animation.RELATIVE_TO_SELF, 1, Animation.RELATIVE_TO_SELF, 0);
            slide.setDuration(DURATION);
            // Without an interpolator the slide keeps the animation's default easing.
            if (interpolator != null) slide.setInterpolator(interpolator);
            startAnimation(slide);
        }
        if (listener != null) {
            if (open) listener.onPanelOpened(this);
            else listener.onPanelClosed(this);
        }
    }
}

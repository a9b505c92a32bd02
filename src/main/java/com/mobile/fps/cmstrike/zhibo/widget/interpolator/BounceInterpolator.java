/*
 * Maps animation progress onto a bounce-out curve when the type is OUT, and passes it through
 * unchanged otherwise.
 */
package com.mobile.fps.cmstrike.zhibo.widget.interpolator;

import android.view.animation.Interpolator;

/**
 * Bounce easing: the value reaches 1 and bounces back three times with shrinking height.
 */
public class BounceInterpolator implements Interpolator {
    private final EasingType.Type type;

    public BounceInterpolator(EasingType.Type type) {
        this.type = type;
    }

    @Override
    public float getInterpolation(float t) {
        return type == EasingType.Type.OUT ? out(t) : t;
    }

    /**
     * Four parabolas sharing the factor 7.5625, which is 2.75 squared; t = 0.5 falls in the second
     * band: 7.5625 × (0.5 − 0.5455)² + 0.75 ≈ 0.766, and t = 1 gives exactly 1.
     */
    private static float out(float t) {
        if (t < 1 / 2.75f) {
            return 7.5625f * t * t;
        } else if (t < 2 / 2.75f) {
            t -= 1.5f / 2.75f;
            return 7.5625f * t * t + 0.75f;
        } else if (t < 2.5f / 2.75f) {
            t -= 2.25f / 2.75f;
            return 7.5625f * t * t + 0.9375f;
        }
        t -= 2.625f / 2.75f;
        return 7.5625f * t * t + 0.984375f;
    }
}

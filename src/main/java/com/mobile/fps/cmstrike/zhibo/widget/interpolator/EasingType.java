/*
 * Names the easing modes for BounceInterpolator; only OUT is defined.
 */
package com.mobile.fps.cmstrike.zhibo.widget.interpolator;

public class EasingType {
    public enum Type {
        OUT
    }
}

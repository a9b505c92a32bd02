/*
 * Plays a gift effect on an ImageView: a frame animation inside the view combined with a view
 * animation that moves it. Calls go setType, then addView, which picks the frames and the movement
 * for that type and hides the view, then optionally addListen, then play. The view is shown when
 * the movement starts and hidden again, with listen.end called, when it finishes.
 */
package com.mobile.fps.cmstrike.zhibo.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.mobile.fps.cmstrike.zhibo.Config;
import com.mobile.fps.cmstrike.zhibo.R;

public class EffectUtil implements Animation.AnimationListener, Config {

    public Context context;

    /**
     * Castle uses anim_none, Rocket anim_diagonal, and all other types anim_r2l; a null type
     * throws NullPointerException at the switch.
     */
    public int getAnim() {
        int anim = R.anim.anim_r2l;
        switch (type) {
            case Aircraft: // 飞机
                anim = R.anim.anim_r2l;
                break;
            case Castle: // 城堡
                anim = R.anim.anim_none;
                break;
            case Cars: // 汽车
                anim = R.anim.anim_r2l;
                break;
            case Rocket: // 火箭
                anim = R.anim.anim_diagonal;
                break;
            case Yacht: // 游艇
                anim = R.anim.anim_r2l;
                break;
            default:
                break;
        }
        return anim;
    }

    public static enum Type {
        Castle, Rocket, Cars, Yacht, Aircraft
    }

    public static int getImageId(Type type) {
        int img = R.anim.anim_aircraft;
        switch (type) {
            case Aircraft: // 飞机
                img = R.anim.anim_aircraft;
                break;
            case Castle: // 城堡
                img = R.anim.anim_castle;
                break;
            case Cars: // 汽车
                img = R.anim.anim_car;
                break;
            case Rocket: // 火箭
                img = R.anim.anim_rocket;
                break;
            case Yacht: // 游艇
                img = R.anim.anim_yacht;
                break;
            default:
                break;
        }
        return img;
    }

    public EffectUtil(Context context) {
        this.context = context;
    }

    public Type type;
    public ImageView imageView;
    public Animation animation;
    public EffectUtil.Listen listen;

    public EffectUtil setType(Type type) {
        this.type = type;
        return this;
    }

    public EffectUtil setType(int type) {
        setType(getType(type));
        return this;
    }

    /**
     * Maps numeric codes to types: 104 Aircraft, 105 Rocket, 106 Cars, 107 Castle, 108 Yacht. Any
     * other code gives null, and a later addView then throws NullPointerException when it switches
     * on the type.
     */
    public static Type getType(int type) {
        switch (type) {
            case 105: // 火箭
                return Type.Rocket;
            case 106: // 汽车
                return Type.Cars;
            case 108: // 游艇
                return Type.Yacht;
            case 104: // 飞机
                return Type.Aircraft;
            case 107: // 城堡
                return Type.Castle;
            default:
                return null;
        }
    }


    /**
     * The type must be set first, since both the image resource and the view animation are chosen
     * from it. Registering this object as the listener is what drives the visibility changes.
     */
    public EffectUtil addView(ImageView view) {
        view.setImageResource(getImageId(type));
        this.imageView = view;
        imageView.setVisibility(View.GONE);
        animation = AnimationUtils.loadAnimation(context, getAnim());
        animation.setAnimationListener(this);
        return this;
    }

    public EffectUtil addView(Activity activity, int viewId) {
        return addView((ImageView) activity.findViewById(viewId));
    }

    public EffectUtil addListen(Listen listen) {
        this.listen = listen;
        return this;
    }

    /**
     * Does nothing before addView. The drawable is cast to AnimationDrawable, so the resource from
     * getImageId must be a frame animation, or ClassCastException is thrown.
     */
    public void play() {
        if (imageView != null) {
            final AnimationDrawable anim = (AnimationDrawable) imageView.getDrawable();
            anim.start();
            imageView.startAnimation(animation);
        }
    }

    @Override
    public void onAnimationStart(Animation animation) {
        this.imageView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        imageView.setVisibility(View.GONE);
        imageView.setAnimation(null);
        if (listen != null) listen.end();
    }


    /**
     * Only end is invoked in this class, after the view animation finishes.
     */
    public interface Listen {
        void start();

        void end();
    }

}

/*
 * Wires the playback control bar of an activity: the constructor looks up the controls by id,
 * routes taps on the control view, tv_good_list, tv_room_list and tv_good to the given click
 * listener, and makes itself the editor listener of the input field. The owner then passes check
 * listeners for the follow, open and play checkboxes, and a DanmukuAction that receives typed
 * messages. Setters update counts, the title, checked states and the play icon, while show and
 * close toggle the whole bar. clear drops the action and the editor listener.
 */
package com.mobile.fps.cmstrike.zhibo.holder;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.mobile.fps.cmstrike.zhibo.R;
import com.mobile.fps.cmstrike.zhibo.model.response.Danmuku;
import com.mobile.fps.cmstrike.zhibo.model.response.Gift;
import com.mobile.fps.cmstrike.zhibo.utils.Data;

public class MediaControllHolder extends BaseHolder implements TextView.OnEditorActionListener {
    public TextView tv_room_list;
    public TextView tv_good_list;
    public TextView tv_title;

    public ImageView iv_gift;
    public EditText edt_input;
    public TextView tv_good;
    private View view_mediaController;
    public InputMethodManager imm;
    public CheckBox cb_fouce;
    public CheckBox tb_open;
    public CheckBox rb_play;
    public Animation animation;


    /**
     * Only stores the context; every view field stays null, so the setters, show and close need
     * the Activity constructor.
     */
    public MediaControllHolder(Context context, View view) {
        super(context);
    }

    /**
     * All views are looked up in the activity, so its content view must already contain them; the
     * one listener receives taps on the control view and the three text views.
     */
    public MediaControllHolder(final Activity activity, View.OnClickListener lisetn) {
        super(activity);
        imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Played by setGood and setFouce when they are asked to animate.
        animation = AnimationUtils.loadAnimation(activity, R.anim.good_zoomout);
        view_mediaController = activity.findViewById(R.id.view_control);
        view_mediaController.setOnClickListener(lisetn);
        edt_input = (EditText) activity.findViewById(R.id.edt_input);
        edt_input.setOnEditorActionListener(this);

        tv_title = (TextView) activity.findViewById(R.id.tv_title);
        iv_gift = (ImageView) activity.findViewById(R.id.iv_gift);
        cb_fouce = (CheckBox) activity.findViewById(R.id.tv_fouce);
        tv_good = (TextView) activity.findViewById(R.id.tv_goods);
        tv_good_list = (TextView) activity.findViewById(R.id.tv_good_list);
        tv_room_list = (TextView) activity.findViewById(R.id.tv_room_list);
        tv_good_list.setOnClickListener(lisetn);
        tv_room_list.setOnClickListener(lisetn);
        tv_good.setOnClickListener(lisetn);
        tb_open = (CheckBox) activity.findViewById(R.id.btn_open);
        rb_play = (CheckBox) activity.findViewById(R.id.rb_play);
    }

    /**
     * Turning this off disables the input field and makes the open checkbox unclickable.
     */
    public void setDanmukuEnable(boolean able) {
        edt_input.setEnabled(able);
        edt_input.setClickable(able);
        tb_open.setClickable(able);
    }

    public void setFouceEnable(boolean able) {
        cb_fouce.setClickable(able);
    }

    public void setGoodEnable(boolean set) {
        tv_good.setClickable(set);
    }

    public void setOnFouceiener(CompoundButton.OnCheckedChangeListener listener) {
        cb_fouce.setOnCheckedChangeListener(listener);
    }

    public void setOnStateListen(CompoundButton.OnCheckedChangeListener listener) {
        tb_open.setOnCheckedChangeListener(listener);
    }


    public void setPlayCheckListen(CompoundButton.OnCheckedChangeListener listener) {
        rb_play.setOnCheckedChangeListener(listener);
    }

    public void close() {
        view_mediaController.setVisibility(View.GONE);
    }

    public void show() {
        view_mediaController.setVisibility(View.VISIBLE);
    }

    public void setGood(String good, boolean anm) {
        tv_good.setText("" + good);
        if (anm)
            tv_good.startAnimation(animation);
    }

    public void setTitle(String title) {
        this.tv_title.setText(title);
    }


    public void setFouce(boolean fouce) {
        cb_fouce.setChecked(fouce);
    }

    /**
     * Writes the count as the checkbox label and pulses it when anm is true.
     */
    public void setFouce(String count, boolean anm) {
        cb_fouce.setText("" + count);
        if (anm)
            cb_fouce.startAnimation(animation);
    }

    public void setPlay() {
        rb_play.setButtonDrawable(R.drawable.icon_control_play);
    }

    public void setPause() {
        rb_play.setButtonDrawable(R.drawable.icon_control_pause);
    }


    public void setOpen(boolean open) {
        tb_open.setChecked(open);
    }


    public DanmukuAction action;

    /**
     * Callback the owner sets with setEditListener; onEditorAction calls onSend with local set to
     * true for text typed here.
     */
    public interface DanmukuAction {
        public void onSend(Danmuku danmuku, boolean local);

        public void onSendGift(Gift gift);
    }


    public void setEditListener(DanmukuAction action) {
        this.action = action;
    }

    @Override
    public boolean onEditorAction(TextView view, int id, KeyEvent arg2) {
        // Empty input sends nothing and leaves the editor untouched.
        if (TextUtils.isEmpty(view.getText().toString()))
            return false;
        // 回车键或软键盘的完成、前往、发送动作时发送弹幕
        if (id == EditorInfo.IME_NULL || id == EditorInfo.IME_ACTION_GO ||
                id == EditorInfo.IME_ACTION_SEND || id == EditorInfo.IME_ACTION_DONE) {
            // Without an action the text stays in the field and the bar stays open.
            if (action != null) {
                // The message is tagged with the current Data.play_id.
                action.onSend(new Danmuku(Data.play_id, view.getText().toString()), true);
                edt_input.setText("");
                if (imm != null)
                    imm.hideSoftInputFromWindow(edt_input.getWindowToken(), 0);
                close();
            }
        } else {
            return false;
        }

        // Every path returns false, so the event is never reported as consumed and the editor's
        // own handling still runs.
        return false;
    }

    @Override
    public void clear() {
        // Dropping the action and the editor listener stops typed text from reaching the owner
        // after clear.
        action = null;
        if (edt_input != null) {
            edt_input.setOnEditorActionListener(null);
        }
    }

    @Override
    public void onMyResume() {
    }


}

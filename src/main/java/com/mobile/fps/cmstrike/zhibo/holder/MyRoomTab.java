/*
 * Builds a row of tab buttons, one per RoomType in a RoomList, inside the given layout and shows
 * the selected type's rooms in the list view. createView rebuilds the row and selects the first
 * tab; onClick, shared by all buttons, highlights the tapped tab and swaps in a new
 * RoomListAdapter for its rooms. selecButtonId remembers the current tab so tapping it again does
 * nothing.
 */
package com.mobile.fps.cmstrike.zhibo.holder;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.mobile.fps.cmstrike.zhibo.R;
import com.mobile.fps.cmstrike.zhibo.adapter.RoomListAdapter;
import com.mobile.fps.cmstrike.zhibo.model.response.RoomList;
import com.mobile.fps.cmstrike.zhibo.model.response.RoomType;
import com.mobile.fps.cmstrike.zhibo.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class MyRoomTab extends BaseHolder implements View.OnClickListener {
    // 布局
    public LinearLayout layout;
    public List<Button> buttons = new ArrayList<Button>();
    public ListView lv_list;
    public int selecButtonId;

    public MyRoomTab(Context context, LinearLayout layout, ListView listview) {
        super(context);
        this.layout = layout;
        this.lv_list = listview;
    }

    public void createView(RoomList roomList) {
        // Old buttons are removed from both the layout and the list so the highlight loop in
        // onClick only touches the current row.
        layout.removeAllViews();
        buttons.clear();
        RoomType type;
        if (roomList != null) {
            if (roomList.data != null && !roomList.data.isEmpty()) {
                for (int i = 0; i < roomList.data.size(); i++) {
                    type = roomList.data.get(i);
                    Button button = createButton(type);
                    layout.addView(button);
                    buttons.add(button);
                }
            }

        }
        if (!buttons.isEmpty()) {
            // performClick runs onClick to load the first type's rooms; if that button's id equals
            // selecButtonId from an earlier build, onClick returns early and the background call
            // below keeps it highlighted.
            buttons.get(0).performClick();
            buttons.get(0).setBackgroundResource(R.drawable.icon_room_bg);
        }
    }


    private Button createButton(RoomType type) {
        Button button = new Button(context);
        button.setText(StringUtil.get(type.title));
        button.setTextColor(Color.parseColor("#ffffff"));
        // The id is the type's hashCode, which onClick compares with selecButtonId.
        button.setId(type.hashCode());
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        button.setTag(type);
        button.setPadding(3, 0, 3, 0);
        button.setOnClickListener(this);
        // Weight 1 on each button lets them share spare width in the row equally.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, 1.f);
        button.setLayoutParams(params);
        return button;
    }


    @Override
    public void onClick(View v) {
        if (v instanceof Button) {
            if (v.getId() == selecButtonId)// 不处理
                return;
            for (Button button : buttons) {
                button.setBackgroundResource(R.color.tab_list);
            }
            v.setBackgroundResource(R.drawable.icon_room_bg);

            RoomType type = (RoomType) v.getTag();
            if (type != null) {
                RoomListAdapter adapter = new RoomListAdapter(context, type.rooms);
                lv_list.setAdapter(adapter);
            }
            selecButtonId = v.getId();
        }

    }

    @Override
    public void onMyResume() {
    }

    @Override
    public void clear() {
    }


}

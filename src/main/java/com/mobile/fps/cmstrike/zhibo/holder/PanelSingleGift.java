/*
 * Queues incoming gifts in a list shared by every instance and shows them one at a time in a
 * sliding panel. Each gift shown sets the sender name, gift icon, count and item picture, opens
 * the panel, and later closes it, either on a timer or around an effect animation. The head of the
 * list stays in place while it is drawn, and is removed only when the panel reports it has opened.
 * Each close then pulls in the next gift, so the queue drains one panel cycle at a time.
 */
package com.mobile.fps.cmstrike.zhibo.holder;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobile.fps.cmstrike.zhibo.R;
import com.mobile.fps.cmstrike.zhibo.model.response.Gift;
import com.mobile.fps.cmstrike.zhibo.utils.EffectUtil;
import com.mobile.fps.cmstrike.zhibo.utils.Options;
import com.mobile.fps.cmstrike.zhibo.utils.ToastUtil;
import com.mobile.fps.cmstrike.zhibo.widget.Panel;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.ArrayList;
import java.util.List;

public class PanelSingleGift extends BaseHolder implements GiftNotify.Notify,
		Panel.OnPanelListener{
	private Panel panel ;
	public RelativeLayout layout;
	public TextView tv_name ;
	public ImageView iv_gift ;
	public TextView tv_num ;
	public ImageView iv_gift_be ;
	/**
	 * Static, so all holders feed and drain one queue, and clear() empties it for every one of
	 * them.
	 */
	public static List<Gift> arraylis_gift = new ArrayList<Gift>();
	public PanelSingleGift(Panel panel,Activity activity) {
		super(activity);
		this.activity = activity;
		this.panel = panel;
		handler = new Handler();
		panel.setOnPanelListener(this);
		tv_name = (TextView) panel.findViewById(R.id.tv_name);
		iv_gift =(ImageView) panel.findViewById(R.id.iv_gift);
		tv_num = (TextView) panel.findViewById(R.id.tv_num);
		iv_gift_be = (ImageView) panel.findViewById(R.id.iv_gift_be);
	}
	@Override
	public synchronized void add(Gift gift) {
		arraylis_gift.add(gift);
		// While the panel is open the new gift just waits; onPanelClosed shows it once the current
		// one is done.
		if(panel.isOpen() || arraylis_gift.isEmpty()){
			return ;
		}
		showNext();
	}
	public synchronized void addAll(List<Gift> list) {
		arraylis_gift.addAll(list);
		if(panel.isOpen()  || arraylis_gift.isEmpty()){
			return ;
		}
		showNext();
	}
	public  Activity activity ;
	public Runnable closePanel = new Runnable() {
		
		@Override
		public void run() {
			panel.setOpen(false, false);;
		}
	};
	public Runnable openPanel = new Runnable() {
		
		@Override
		public void run() {
			panel.setOpen(true, true);;
		}
	};
	@Override
	public void onPanelClosed(Panel panel) {
		if (!arraylis_gift.isEmpty()) {
			showNext();
		}
	}

	@Override
	public void onPanelOpened(Panel panel) {
		if(arraylis_gift.isEmpty()){
			return ;
		}
		// Drops the gift showNext just drew; showNext reads index 0 without removing it, so this
		// removal must follow each open.
		arraylis_gift.remove(0);
	}
	
	public String getString(int id){
		return context.getString(id);
	}
	public Handler handler;
	public synchronized void showNext(){
		handler.post(new Runnable() {
			@Override
			public void run() {
				// Takes the head without removing it; the panel opening below triggers
				// onPanelOpened, which removes it.
				final Gift gift = arraylis_gift.get(0);
				tv_name.setText(gift.playername);
				tv_name.append(PanelSingleGift.this.getString(R.string.gift_give));
				ImageLoader.getInstance().displayImage(gift.gifticon, iv_gift, Options.getListOptions());
				tv_num.setText("X"+gift.giftnum+"！ ");
				// On a loaded bitmap the gift_get text is followed by the item picture; on
				// failure, cancel or a null bitmap the item name is appended instead and the
				// picture hidden.
				ImageLoader.getInstance().displayImage(gift.iconItem, iv_gift_be, Options.getListOptions(),new ImageLoadingListener() {
					@Override
					public void onLoadingStarted(String arg0, View arg1) {
					}
					@Override
					public void onLoadingFailed(String arg0, View arg1,FailReason arg2) {
						tv_num.append(PanelSingleGift.this.getString(R.string.gift_get)+gift.nameItem);
						iv_gift_be.setVisibility(View.GONE);
					}
					@Override
					public void onLoadingComplete(String arg0, View arg1,Bitmap arg2) {
						if(arg2!=null){
							tv_num.append(PanelSingleGift.this.getString(R.string.gift_get));
							iv_gift_be.setImageBitmap(arg2);
							iv_gift_be.setVisibility(View.VISIBLE);
						}else{
							tv_num.append(PanelSingleGift.this.getString(R.string.gift_get)+gift.nameItem);
							iv_gift_be.setVisibility(View.GONE);
						}
					}
					@Override
					public void onLoadingCancelled(String arg0, View arg1) {
						tv_num.append(PanelSingleGift.this.getString(R.string.gift_get)+gift.nameItem);
						iv_gift_be.setVisibility(View.GONE);
					}
				});
				panel.setOpen(true,true);
				// With an effect the panel reopens 100 ms after the animation starts and closes
				// 300 ms after it ends; without one it closes 3500 ms after opening.
				EffectUtil.Type type = EffectUtil.getType(gift.giftid);
				if(type!=null){
					new EffectUtil(context)
					.setType(type)
					.addView(activity, R.id.iv_effect)
					.addListen(new EffectUtil.Listen() {
						@Override
						public void start() {
							//动画开始时候需要做起始打开Panel操作。
							handler.postDelayed(openPanel, 100);
						}
						@Override
						public void end() {
							//动画结束时关闭Panel。
							handler.postDelayed(closePanel, 300);
						}
					})
					.play();
				}else{
					handler.postDelayed(closePanel, 3500);
				}
				if (gift.isToast) {
					ToastUtil
							.showToast(context, R.string.be_gift);
				}
			}
		});
	}
	@Override
	public void onMyResume() {
	}
	@Override
	public void clear() {
		arraylis_gift.clear();
		// Detaching the listener stops onPanelClosed from pulling further gifts from the queue.
		panel.setOnPanelListener(null);
	}
}

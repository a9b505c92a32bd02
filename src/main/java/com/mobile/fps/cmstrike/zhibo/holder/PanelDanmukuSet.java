/*
 * Binds the panel's danmaku settings (scroll speed, text size, text opacity and screen brightness)
 * to stored values, and writes each change back as soon as it happens. The constructor finds the
 * views and wires the plus and minus buttons. It then calls readSet to load the stored values into
 * the fields and labels, and refresh to give each seek bar its range, start position and listener.
 * refresh reads the fields that readSet fills, so that order matters. A button click only moves a
 * seek bar by one step, and that bar's listener updates the label and saves the value.
 */
package com.mobile.fps.cmstrike.zhibo.holder;

import android.app.Activity;
import android.content.Context;
import android.provider.Settings;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.SeekBar;
import android.widget.TextView;

import com.mobile.fps.cmstrike.zhibo.R;
import com.mobile.fps.cmstrike.zhibo.utils.DanmukuUtil;
import com.mobile.fps.cmstrike.zhibo.utils.SharedPreUtil;
import com.mobile.fps.cmstrike.zhibo.widget.Panel;

public class PanelDanmukuSet extends BaseHolder implements View.OnClickListener{
	/**
	 * Working values: speed in seconds, size as a text size, and alpha on the 0 to 255 scale that
	 * the opacity seek bar uses.
	 */
	public int speed,size,alpha;
	public SeekBar sb_speed,sb_size,sb_alpha,sb_light;
	public TextView tv_speed,tv_size,tv_alpha,tv_light;
	public PanelDanmukuSet(Panel panel,Context mContext1) {
		super(mContext1);
		sb_speed=(SeekBar) panel.findViewById(R.id.sb_speed);
		sb_size=(SeekBar) panel.findViewById(R.id.sb_size);
		sb_alpha=(SeekBar) panel.findViewById(R.id.sb_alpha);//不透明度
		sb_light=(SeekBar) panel.findViewById(R.id.sb_light);
		tv_speed=(TextView) panel.findViewById(R.id.tv_speed);
		tv_size=(TextView) panel.findViewById(R.id.tv_size);
		tv_alpha=(TextView) panel.findViewById(R.id.tv_alpha);
		tv_light=(TextView) panel.findViewById(R.id.tv_light);
		// Only speed, size and brightness have plus and minus buttons; opacity changes by dragging
		// alone.
		registView(panel,R.id.iv_speed_add,R.id.iv_speed_reduce,R.id.iv_size_add,R.id.iv_size_reduce,R.id.iv_light_add,R.id.iv_light_reduce);
		readSet();
		refresh();
	}
	
	public void registView(Panel panel,int...ids){
		// A missing id makes findViewById return null, and the exception this causes is caught and
		// printed, so the remaining ids still get the listener.
		for(int id:ids){
		   try {
		    panel.findViewById(id).setOnClickListener(this);	
		}catch (Exception e) {
		    e.printStackTrace();	
		}
	}
	}

	@Override
	public void clear() {

	}

	@Override
	public void onMyResume() {

	}

	@Override
	public void onClick(View v) {
		int i = v.getId();
		if (i == R.id.iv_speed_add) {
			onSbChnageClick(sb_speed, true);

		} else if (i == R.id.iv_speed_reduce) {
			onSbChnageClick(sb_speed, false);

		} else if (i == R.id.iv_size_add) {
			onSbChnageClick(sb_size, true);

		} else if (i == R.id.iv_size_reduce) {
			onSbChnageClick(sb_size, false);

		} else if (i == R.id.iv_light_add) {
			onSbChnageClick(sb_light, true);

		} else if (i == R.id.iv_light_reduce) {
			onSbChnageClick(sb_light, false);

		}
	}
	/*
	 * 增加或减少
	 */
	public void onSbChnageClick(SeekBar sb,boolean add){
		// setProgress keeps the value within the bar's 0..max range and fires the bar's listener,
		// so one step is saved like a drag. For example, speed at progress 5 (8 seconds) plus one
		// stays at 5.
		int progress=sb.getProgress();
		if (add) {
			progress++;
		}else {
			progress--;
		}
		sb.setProgress(progress);
	}

	public void readSet(){

		/*
		 * 速度
		 */
		speed=DanmukuUtil.getSpeed(context);
		tv_speed.setText(speed+"秒");
		/*
		 * 字体大小
		 */
		size=DanmukuUtil.getSize(context);
		tv_size.setText(""+size);
		/*
		 * 不透明度
		 */
		alpha=DanmukuUtil.getAlpha(context);
		// Percent labels use integer division, so a stored alpha of 128 shows 12800/255 = 50%.
		tv_alpha.setText(alpha*100/255+"%");
		/*
		 * 屏幕亮度
		 */
		int light=readLight();
		tv_light.setText(light*100/255+"%");

	}
	public void refresh(){
		setMySpeedSeekbar(sb_speed,tv_speed);//弹幕速度
		setMyTextSizeSeekBar(sb_size,tv_size);//调节大小
		setMyTextAlphaSeekbar(sb_alpha,tv_alpha);//调节不透明度
		setMyLightSeekbar(sb_light,tv_light);//调节屏幕亮度
	}
	/*
	 * 调节屏幕亮度
	 */
	public   void setMyLightSeekbar(final SeekBar sb, final TextView   tv) {
		// Brightness uses the same 0 to 255 scale as the system setting, so readLight's value can
		// be used directly as the start position.
		sb.setMax(255);
		sb.setProgress(readLight());
		// The listener is attached after setProgress, so on the first call the start position is
		// neither saved nor applied as brightness.
		sb.setOnSeekBarChangeListener(new  SeekBar.OnSeekBarChangeListener() {
			@Override
			public   void onStopTrackingTouch(SeekBar seekBar) {
			}
			@Override
			public   void onStartTrackingTouch(SeekBar seekBar) {
			}
			@Override
			public   void onProgressChanged(SeekBar seekBar, int  progress, boolean fromUser) {
				int   light=progress*100/255;
				tv_light.setText((light)+"%");
				// Every step of a drag applies the window and system brightness at once.
				saveLight(progress);
			}
		});
	}
	/*
	 * 保存屏幕亮度
	 */
	public void saveLight(int progress){
		    closeAutoLight();
	        // Casting context to Activity means this holder must be built with an Activity, or a
	        // brightness change throws ClassCastException.
	        Window window =  ((Activity)context).getWindow(); 
	        WindowManager.LayoutParams lp = window.getAttributes(); 
            // Window brightness takes a 0..1 fraction, so progress 128 gives about 0.502.
            lp.screenBrightness=  progress/255.0f ; 
	        window.setAttributes(lp);

	        // Also writes the system-wide value, which needs the write-settings permission; without
	        // it only the window brightness above changes.
	        try {
	        Settings.System
			.putInt(context.getContentResolver(),
			Settings.System.SCREEN_BRIGHTNESS,
			progress);
	        } catch (SecurityException e) {
	        }

	}
	/*
	 * 获取屏幕亮度
	 */
	public int  readLight(){
		// With the fallback of 255, the bar starts at full when the setting is unreadable.
		int light=255;
		try {  
			light =  Settings.System.getInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS); 
		}catch (Exception e) {
		}
		return  light;
	}

	/*
     * 关闭自动调节亮度
     */
    public void closeAutoLight(){
    	  try {
          // 获得当前屏幕亮度的模式  SCREEN_BRIGHTNESS_MODE_AUTOMATIC=1 为自动调节屏幕亮度
          int mode = Settings.System.getInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE);
          // 关闭自动调节亮度
          if (mode == Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC) {
              // Only automatic mode is switched to manual; a mode already manual is left
              // unwritten.
              Settings.System.putInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE,
                      Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
          }
		      } catch (Settings.SettingNotFoundException | SecurityException e) {
		          // If the setting is missing or writing is refused, the mode stays as it was and
		          // the error is only printed.
		          e.printStackTrace();
		  }
    }


	/**
	 * 调节不透明度
	 */
	public   void setMyTextAlphaSeekbar(final SeekBar sb,final TextView   tv) {
		sb.setMax(255);
		sb.setProgress(alpha);
		sb.setOnSeekBarChangeListener(new  SeekBar.OnSeekBarChangeListener() {

			@Override
			public   void onStopTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public   void onStartTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public   void onProgressChanged(SeekBar seekBar, int  progress, boolean fromUser) {
				// The label shows a percent (progress 255 gives 100%), while the raw 0 to 255
				// progress is what gets saved under danmuku_text_alpha.
				alpha=progress*100/255;
				tv.setText((alpha)+"%");
				SharedPreUtil.putIntValue(context, "danmuku_text_alpha", progress);
			}
		});

	}
	/*
	 * 弹幕速度
	 */
	public   void setMySpeedSeekbar(final SeekBar sb, final TextView   tv) {
		// Six positions, progress 0..5, map to 3..8 seconds, so a stored speed of 5 starts at
		// progress 2.
		sb.setMax(5);
		sb.setProgress(speed-3);
		sb.setOnSeekBarChangeListener(new  SeekBar.OnSeekBarChangeListener() {

			@Override
			public   void onStopTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public   void onStartTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public   void onProgressChanged(SeekBar seekBar, int  progress, boolean fromUser) {
				speed=progress+3;
				tv.setText(speed+"秒");
				SharedPreUtil.putIntValue(context, "danmuku_speed", speed);
			}
		});

	}
	/*
	 * 字体大小
	 */
	public   void setMyTextSizeSeekBar(final SeekBar sb, final TextView   tv) {
		// Positions 0..24 map to sizes 12..36, so a stored size of 20 starts at progress 8.
		sb.setMax(24);
		sb.setProgress(size-12);
		sb.setOnSeekBarChangeListener(new  SeekBar.OnSeekBarChangeListener() {

			@Override
			public   void onStopTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public   void onStartTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public   void onProgressChanged(SeekBar seekBar, int  progress, boolean fromUser) {
				size=progress+12;
				tv_size.setText(""+size);
				SharedPreUtil.putIntValue(context, "danmuku_text_size", size);
			}
		});

	}



}

/*
 * Entry point for the live-streaming module. One init stores the platform key and server address
 * in static BaseNetwork fields; the other configures the shared Universal Image Loader. start
 * opens ZhiboHomeActivity with the player's role data passed as integer extras. start runs the
 * image loader setup itself but never sets the key or address, so callers call init(key, baseApi)
 * on their own. A second start overload posts the same launch through a Handler after a delay.
 */
package com.mobile.fps.cmstrike.zhibo;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;

import com.mobile.fps.cmstrike.zhibo.net.http.BaseNetwork;
import com.nostra13.universalimageloader.cache.disc.naming.HashCodeFileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.decode.BaseImageDecoder;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;

/**
 * 用于SDK启动
 * 
 */
public class ZhiboSDK {

	public static final int DEFAULT_TIME = 1000;

	/**
	 * key:平台分配的key，BaseAPI：直播内容分配的服务器地址
	 */
	public static void init(String key, String baseApi) {
		// These are static fields, so the values apply to the whole process and a later call
		// overwrites them.
		BaseNetwork.KEY = key;
		BaseNetwork.BaseAPI = baseApi;
	}

	/**
	 * 初始化图片缓存加载器
	 * 
	 * @param context
	 */
	public static void init(Context context) {
		// The memory cache is an LRU of 2 MB (2*1024*1024 = 2097152 bytes), and the disk cache
		// allows 50 MB and 100 files. Five loader threads take tasks in FIFO order at one below
		// normal priority.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				context)
				.memoryCacheExtraOptions(480, 800)
				.diskCacheExtraOptions(480, 800, null).threadPoolSize(5)
				.threadPriority(Thread.NORM_PRIORITY - 1)
				.tasksProcessingOrder(QueueProcessingType.FIFO)
				.denyCacheImageMultipleSizesInMemory()
				.memoryCache(new LruMemoryCache(2 * 1024 * 1024))
				.memoryCacheSize(2 * 1024 * 1024).memoryCacheSizePercentage(13)
				.diskCacheSize(50 * 1024 * 1024).diskCacheFileCount(100)
				.diskCacheFileNameGenerator(new HashCodeFileNameGenerator())
				.imageDownloader(new BaseImageDownloader(context))
				.imageDecoder(new BaseImageDecoder(false))
				.defaultDisplayImageOptions(
						DisplayImageOptions.createSimple()).writeDebugLogs()
				// Remove for release app
				.build();
		// Initialize ImageLoader with configuration
		ImageLoader.getInstance().init(config);
	}

	/**
	 * 启动直播 playerId 为角色ID roleName 角色名 roleLevel为角色等级 serviceId为服务器ID
	 */
	public static void start(Context context, String playerId, String roleName,
			String roleLevel, String serviceId) {
		// The image loader setup runs on every launch, so no separate init(Context) call is needed
		// first.
		init(context);
		Intent intent = new Intent();
		// Null or empty strings become 0, so "" gives 0 and "12" gives 12. Any other non-numeric
		// text makes Integer.parseInt throw NumberFormatException, and then no activity starts.
		intent.putExtra("intent_play_id",
				TextUtils.isEmpty(playerId) ? 0 : Integer.parseInt(playerId));
		intent.putExtra("intent_play_name", roleName);
		intent.putExtra("intent_play_level",
				TextUtils.isEmpty(roleLevel) ? 0 : Integer.parseInt(roleLevel));
		intent.putExtra("intent_server_id",
				TextUtils.isEmpty(serviceId) ? 0 : Integer.parseInt(serviceId));
		intent.setClass(context, ZhiboHomeActivity.class);
		// Needed because context may be an Application or Service rather than an Activity, and
		// Android refuses to start an activity from such a context without a new task.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	public static void start(final Context context, final String playerId,
			final String roleName, final String roleLevel,
			final String serviceId, final long delay) {
		// new Handler() binds to the calling thread's Looper, so this overload must be called from
		// a thread that has one, such as the main thread; delay is in milliseconds.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				start(context, playerId, roleName, roleLevel, serviceId);
			}
		}, delay);
	}

}

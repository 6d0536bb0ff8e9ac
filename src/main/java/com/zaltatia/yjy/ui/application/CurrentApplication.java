/*
 * Application singleton that sets up shared services at process start: the image loader, log
 * level, JPush with a notification builder using the app logo, the stored locale and the theme
 * manager. getInstance returns the object stored in onCreate, so it is null before that runs. The
 * network request queue is created lazily and shared by its callers, such as activities and
 * receivers. setJPushTags relies on onCreate having already created the tag set.
 */
package com.zaltatia.yjy.ui.application;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.support.multidex.MultiDexApplication;
import android.util.DisplayMetrics;

import cn.jpush.android.api.BasicPushNotificationBuilder;
import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.zaltatia.yjy.ui.R;

import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

import unnamed.DiskCache;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import unnamed.LogUtils;
import unnamed.PreferenceStore;
import unnamed.RequestQueue;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import unnamed.ThemeManager;

public class CurrentApplication extends MultiDexApplication {

	public final String usernameKey = "username";
	private static CurrentApplication instance;
	private RequestQueue requestQueue;
	private static Set<String> tags;

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		initImageLoader(getApplicationContext());
		LogUtils.setLevel(1);

		// 初始化极光推送
		JPushInterface.init(this);
		JPushInterface.setDebugMode(false);
		tags = new HashSet<String>();

		BasicPushNotificationBuilder builder = new BasicPushNotificationBuilder(
				this);
		builder.statusBarDrawable = R.mipmap.logo;
		JPushInterface.setDefaultPushNotificationBuilder(builder);

		// 设置语言
		updateLocale();

		ThemeManager.init(this);
	}

	/**
	 * 设置语言
	 */
	private void updateLocale() {
		// The locale is rebuilt from preferences: the stored country value is the first Locale
		// argument and the area value the second, then the resource configuration is updated with
		// the current display metrics.
		String country = PreferenceStore.getInstance(getApplicationContext())
				.getLanguageCountry();
		String lang = PreferenceStore.getInstance(getApplicationContext()).getLanguageArea();
		Resources resources = getResources(); // 获得res资源对象
		DisplayMetrics dm = resources.getDisplayMetrics(); // 获得屏幕参数：主要是分辨率，像素等。
		Configuration config = resources.getConfiguration(); // 获得设置对象
		config.locale = new Locale(country, lang);
		resources.updateConfiguration(config, dm);
	}

	public static synchronized CurrentApplication getInstance() {
		return instance;
	}

	public RequestQueue getRequestQueue() {
		// Created on the first call and reused afterwards, so all callers share one queue.
		if (requestQueue == null) {
			requestQueue = RequestQueue.newRequestQueue(getApplicationContext());
		}
		return requestQueue;
	}

	/**
	 * 重写config方法
	 * 
	 * @param newConfig
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Reapplies the current theme after any configuration change.
		ThemeManager.getInstance().apply(this);

	}

	public static void initImageLoader(Context context) {
		// Image loading runs below normal thread priority, keeps one size per image in memory,
		// uses a weakly referenced memory cache that the garbage collector can empty, and serves
		// the newest queued request first.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				context).threadPriority(Thread.NORM_PRIORITY - 2)
				.denyCacheImageMultipleSizesInMemory()
				.diskCache(new DiskCache())
				.memoryCache(new WeakMemoryCache())
				.tasksProcessingOrder(QueueProcessingType.LIFO)
				.writeDebugLogs().build();
		ImageLoader.getInstance().init(config);
	}

	/**
	 * 极光推保存标签
	 */
	public static void setJPushTags(){
		// Clearing first means each call replaces the previous tags with exactly one new tag.
		// Example: level id 3 with steps source "0" yields levelid3zero, and any other source
		// yields levelid3one. Requires stored login data with base info.
		tags.clear();
		String levelid = PreferenceStore.getInstance(instance).getLoginData().getBase().getLevel_id();
		if(PreferenceStore.getInstance(instance).getLoginData().getStepsSource().equals("0")){
			tags.add("levelid" + levelid + "zero");	
		} else {
			tags.add("levelid" + levelid + "one");
		}
		JPushInterface.setTags(instance, tags, new TagAliasCallback() {
			
			@Override
			public void gotResult(int responseCode, String alias, Set<String> tagSet) {
			}
		});
	}
}

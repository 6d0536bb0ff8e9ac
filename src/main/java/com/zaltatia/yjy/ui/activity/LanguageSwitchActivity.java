/*
 * Lets the user pick simplified or traditional Chinese from a radio group and applies the choice
 * at once. The current choice is read from PreferenceStore and used to pre-check a button. A new
 * check changes the locale of the app Resources, saves the language and area, posts a LanguageBean
 * on the default EventBus and restarts this screen without animation so it redraws in the new
 * locale. The two index fields record the starting choice and the picked choice, and a back press
 * returns RESULT_OK when they differ.
 */
package com.zaltatia.yjy.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.zaltatia.yjy.ui.R;
import com.zaltatia.yjy.ui.entity.LanguageBean;

import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import unnamed.PreferenceStore;

public class LanguageSwitchActivity extends BaseActivity implements View.OnClickListener {

	private TextView titleView;

	private RadioGroup languageGroup;

	private Context context;

	private Resources resources;

	private Configuration configuration;

	private DisplayMetrics displayMetrics;

	private RadioButton simplifiedRadio, traditionalRadio;

	/**
	 * 0 stands for simplified (zh/CN) and 1 for traditional (zh/TW); initialIndex stays at its
	 * default 0 when the stored pair matches neither.
	 */
	private int initialIndex, selectedIndex;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_language_switch);
		context = this;
		findViews();
		// initData must run before setListeners, because its setChecked call would otherwise fire
		// the change listener and restart the screen while it is still being created.
		initData();
		setListeners();
	}

	private void findViews() {
		languageGroup = (RadioGroup) findViewById(R.id.rg_language);
		titleView = (TextView) findViewById(R.id.head_text_title);
		simplifiedRadio = (RadioButton) findViewById(R.id.rb_jt);
		traditionalRadio = (RadioButton) findViewById(R.id.rb_ft);
	}

	private void initData() {
		titleView.setText(getResources().getString(R.string.language_switch));
		resources = getResources();
		displayMetrics = resources.getDisplayMetrics();
		configuration = resources.getConfiguration();
		String language = PreferenceStore.getInstance(context)
				.getLanguageCountry();
		String country = PreferenceStore.getInstance(context).getLanguageArea();
		// Only the exact pairs zh/CN and zh/TW check a button; any other stored pair leaves the
		// whole group unchecked.
		if (language.equals("zh") && country.equals("CN")) {
			simplifiedRadio.setChecked(true);
			initialIndex = 0;
		} else if (language.equals("zh") && country.equals("TW")) {
			traditionalRadio.setChecked(true);
			initialIndex = 1;
		}
		selectedIndex = initialIndex;
	}

	private void setListeners() {
		languageGroup
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(RadioGroup group, int checkedId) {
						switch (checkedId) {
						// 简体中文
						case R.id.rb_jt:
							// The Configuration object read in initData is changed in place and
							// pushed back, so later resource lookups in this process use the
							// chosen locale.
							configuration.locale = new Locale("zh", "CN");
							resources.updateConfiguration(configuration,
									displayMetrics);
							PreferenceStore.getInstance(context)
									.saveLanguageCountry("zh");
							PreferenceStore.getInstance(context)
									.saveLanguageArea("CN");
							// The old instance finishes and a fresh one starts in its place, so
							// every string on screen is loaded again in the new locale; the zero
							// transitions hide the swap.
							finish();
							LanguageBean bean = new LanguageBean(true, false);
							bean.setChoose(true);
							EventBus.getDefault().post(bean);
							Intent intent = new Intent(context,
									LanguageSwitchActivity.class);
							selectedIndex = 0;
							startActivity(intent);
							overridePendingTransition(0, 0);
							break;

						// 繁体中文
						case R.id.rb_ft:
							configuration.locale = new Locale("zh", "TW");
							resources.updateConfiguration(configuration,
									displayMetrics);
							PreferenceStore.getInstance(context)
									.saveLanguageCountry("zh");
							PreferenceStore.getInstance(context)
									.saveLanguageArea("TW");
							finish();
							LanguageBean bean1 = new LanguageBean(true, false);
							bean1.setChoose(true);
							EventBus.getDefault().post(bean1);
							selectedIndex = 1;
							Intent intent1 = new Intent(context,
									LanguageSwitchActivity.class);
							startActivity(intent1);
							overridePendingTransition(0, 0);
							break;
						}
					}
				});

		findViewById(R.id.head_img_left).setOnClickListener(this);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.head_img_left:
			finish();
			break;
		default:
			break;
		}

	}

	@Override
	public void onBackPressed() {
		// RESULT_OK goes back to the caller only when this instance saw a selection different from
		// the one it started with.
		if (initialIndex != selectedIndex)
			setResult(RESULT_OK);
		super.onBackPressed();
	}

}

/*
 * Three linked scrolling pickers for choosing a province, a city in it and an area in that city.
 * On construction, loadData clears a stored preference entry and then reads the region data from
 * preferences, parsing the asset JSON and saving it when none is found. initView then fills the
 * province lists and works out cities and areas for the first province. Choosing a province or
 * city rebuilds the lower name/id lists at once, then posts a message so the Handler callback
 * refreshes the lower pickers. getData maps the picker positions back through the same lists.
 */
package com.zaltatia.yjy.ui.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.zaltatia.yjy.ui.R;
import com.zaltatia.yjy.ui.entity.Area;
import com.zaltatia.yjy.ui.entity.AreaInfo;
import com.zaltatia.yjy.ui.entity.City;
import com.zaltatia.yjy.ui.entity.Province;
import com.zaltatia.yjy.ui.entity.SelectRegion;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;

import unnamed.AssetReader;
import unnamed.PreferenceStore;

public class RegionsPicker extends LinearLayout {
	private Context context;
	private ScrollerNumberPicker provincePicker;
	private ScrollerNumberPicker cityPicker;
	private ScrollerNumberPicker areaPicker;

	/**
	 * Unfiltered entity lists from loadData; the setCityAndArea and setArea filters scan these on
	 * each selection.
	 */
	private ArrayList<Province> provinces = new ArrayList<>();
	private ArrayList<City> cities = new ArrayList<>();
	private ArrayList<Area> areas = new ArrayList<>();
	/**
	 * Each names/ids pair is parallel: index i in both is row i of the matching picker, which
	 * getData relies on.
	 */
	private ArrayList<String> provinceNames = new ArrayList<>();
	private ArrayList<String> provinceIds = new ArrayList<>();
	private ArrayList<String> cityNames = new ArrayList<>();
	private ArrayList<String> cityIds = new ArrayList<>();
	private ArrayList<String> areaNames = new ArrayList<>();
	private ArrayList<String> areaIds = new ArrayList<>();

	public RegionsPicker(Context context) {
		super(context);
		this.context = context;
		initView();
	}
	
	public RegionsPicker(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initView();
	}

	/**
	 * loadData must run before the province lists are filled, and setCityAndArea(0) then calls
	 * provinces.get(0), which throws IndexOutOfBoundsException if the data has no provinces.
	 */
	private void initView() {
		long start = System.currentTimeMillis();
		Log.e("start" , start+"");
		loadData();
		long end = System.currentTimeMillis();
		Log.e("end" , end+"");
		Log.e("init" , "------------------------------------------");
		Log.e("distance" , (end - start) + "");

		// Inflating with this as root attaches the layout's children here, so the findViewById
		// lookups below can find the three pickers.
		LayoutInflater.from(getContext()).inflate(R.layout.regions_picker, this);
		provincePicker = (ScrollerNumberPicker) findViewById(R.id.province_snp);
		cityPicker = (ScrollerNumberPicker) findViewById(R.id.city_snp);
		areaPicker = (ScrollerNumberPicker) findViewById(R.id.country_snp);
		for (int i = 0; i < provinces.size(); i++) {
			provinceNames.add(provinces.get(i).getName());
			provinceIds.add(provinces.get(i).getPid());
		}
		setCityAndArea(0);
	}

	private void loadData() {
		long start = System.currentTimeMillis();
		Log.e("start_get" , start+"");
		PreferenceStore.clearPreferences("province_city_data2", context);
		AreaInfo country = PreferenceStore.getAreaInfo(context);
		long end = System.currentTimeMillis();
		Log.e("end_get" , end+"");
		Log.e("end_get - start_get" , (end - start)+"");

		// A null result means nothing was stored, so the asset JSON is parsed and saved for later
		// reads.
		if (country == null) {
			Log.e("initData" , "get from assets");
			String content = AssetReader.readAssetText(context, "myarea.json");
			Gson gson = new Gson();
			Type objectType = new TypeToken<AreaInfo>() {}.getType();
			country = gson.fromJson(content, objectType);
			PreferenceStore.saveAreaInfo(country,context);
		}

		provinces.clear();
		provinces.addAll(country.getProvince());
		cities.clear();
		cities.addAll(country.getCity());
		areas.clear();
		areas.addAll(country.getArea());
	}

	/**
	 * Keeps the cities whose pid matches the chosen province, in data order, and keeps areas only
	 * for the first such city, since that is row 0 of the refreshed city picker. Example: a
	 * province with cities C1 and C2 gives cityNames [C1, C2] and the areas of C1. If no city
	 * matches, positionCityId stays empty and only areas with an empty cid are kept.
	 */
	private void setCityAndArea(int position) {
		cityNames.clear();
		cityIds.clear();
		boolean notSet = true;
		String positionCityId = "";
		for (int i = 0; i < cities.size(); i++) {
			if (provinces.get(position).getPid().equals(cities.get(i).getPid())) {
				if (notSet) {
					positionCityId = cities.get(i).getCid();
					notSet = false;
				}
				cityNames.add(cities.get(i).getName());
				cityIds.add(cities.get(i).getCid());
			}
		}
		areaNames.clear();
		areaIds.clear();
		for (int i = 0; i < areas.size(); i++) {
			if (positionCityId.equals(areas.get(i).getCid())) {
				areaNames.add(areas.get(i).getName());
				areaIds.add(areas.get(i).getAid());
			}
		}
	}

	/**
	 * position is a row of the city picker, so it indexes cityIds, which must already hold the
	 * current province's cities.
	 */
	private void setArea(int position) {
		areaNames.clear();
		areaIds.clear();
		for (int i = 0; i < areas.size(); i++) {
			if (cityIds.get(position).equals(areas.get(i).getCid())) {
				areaNames.add(areas.get(i).getName());
				areaIds.add(areas.get(i).getAid());
			}
		}
	}

	/**
	 * Uses the lists and picker references set up by initView in the constructor, so those must
	 * exist before this runs.
	 */
	@Override
	protected void onFinishInflate() {
		provincePicker.setData(provinceNames);
		provincePicker.setDefault(0);
		provincePicker.setOnSelectListener(new ScrollerNumberPicker.OnSelectListener() {
			@Override
			public void onSelected(int index, String text) {
				setCityAndArea(index);
				// The lists are already rebuilt above; the message only puts the picker refresh on
				// the handler's queue.
				Message msg = new Message();
				msg.what = 0;
				msg.arg1 = index;
				messageHandler.sendMessage(msg);
			}

			@Override
			public void onScrolled(int index, String text) {

			}
		});

		updateCityPicker(0, cityNames);
		updateAreaPicker(areaNames);
	}

	/**
	 * what 0 refreshes the city and area pickers after a province change, and what 1 refreshes
	 * only the area picker after a city change. Returning false lets the Handler's own
	 * handleMessage run as well.
	 */
	private Handler.Callback messageCallback = new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				int index = msg.arg1;
				updateCityPicker(index, cityNames);
				updateAreaPicker(areaNames);
				break;

			case 1:
				updateAreaPicker(areaNames);
				break;

			default:
				break;
			}
			return false;
		}
	};

	/**
	 * Built without a Looper argument, so it is tied to the looper of the thread that constructs
	 * this view.
	 */
	private Handler messageHandler = new Handler(messageCallback);

	/**
	 * 刷新城市选择器
	 */
	private void updateCityPicker(int position, ArrayList<String> cities) {
		// An empty list makes the picker INVISIBLE, which keeps its space; getData uses isShown to
		// skip hidden levels.
		if (cities.size() > 0) {
			cityPicker.setVisibility(View.VISIBLE);
			cityPicker.setData(cities);
			cityPicker.setDefault(0);
			// A new listener is set on each refresh, so city choices always index the current
			// cityIds.
			cityPicker.setOnSelectListener(new ScrollerNumberPicker.OnSelectListener() {
				@Override
				public void onSelected(int index, String text) {
					setArea(index);
					Message msg = new Message();
					msg.what = 1;
					messageHandler.sendMessage(msg);
				}

				@Override
				public void onScrolled(int index, String text) {

				}
			});
		}else {
			cityPicker.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * 刷新地区选择器
	 */
	private void updateAreaPicker(ArrayList<String> areas) {
		if (areas.size() > 0) {
			areaPicker.setVisibility(View.VISIBLE);
			areaPicker.setData(areas);
			areaPicker.setDefault(0);
			areaPicker.setOnSelectListener(new ScrollerNumberPicker.OnSelectListener() {
				@Override
				public void onSelected(int index, String text) {

				}

				@Override
				public void onScrolled(int index, String text) {

				}
			});
		} else {
			areaPicker.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Each picker's selected index is used in its names/ids pair. isShown is also false when any
	 * ancestor is hidden, so then only the province fields are set.
	 */
	public SelectRegion getData(){
		SelectRegion region = new SelectRegion();
		int provinceSelectedId = provincePicker.getSelected();
		String provinceSelectedName = provinceNames.get(provinceSelectedId);
		region.setPid(provinceIds.get(provinceSelectedId));
		region.setPname(provinceSelectedName);

		if(cityPicker.isShown()){
			int citySelectedId = cityPicker.getSelected();
			String citySelectedName = cityNames.get(citySelectedId);
			region.setCid(cityIds.get(citySelectedId));
			region.setCname(citySelectedName);
			if(areaPicker.isShown()){
				int areaSelectedId = areaPicker.getSelected();
				String areaSelectedName = areaNames.get(areaSelectedId);
				region.setAid(areaIds.get(areaSelectedId));
				region.setAname(areaSelectedName);
			}
		}
		return region;
	}

}

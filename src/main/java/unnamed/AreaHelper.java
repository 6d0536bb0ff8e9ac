/*
 * Turns province, city and area ids into one joined place name using the myarea.json asset,
 * through a lazily made singleton. Each getInstance call stores its context in a static field that
 * getAreaName later reads, so getInstance must be called first.
 */
package unnamed;

import android.content.Context;

import com.zaltatia.yjy.ui.entity.Area;
import com.zaltatia.yjy.ui.entity.City;
import com.zaltatia.yjy.ui.entity.AreaInfo;
import com.zaltatia.yjy.ui.entity.Province;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

public class AreaHelper {
	private static volatile AreaHelper instance;
	private static Context appContext;
	private AreaInfo info;

	private AreaHelper() {

	}

	public static AreaHelper getInstance(Context context) {
		if (instance == null) {
			synchronized (AreaHelper.class) {
				if (instance == null) {
					instance = new AreaHelper();
				}
			}
		}
		appContext = context;
		return instance;
	}

	public String getAreaName(String pid, String cid, String aid) {
		// The asset is read and parsed again on every call, and the parsed result replaces info.
		String jsonContent = AssetReader.readAssetText(appContext, "myarea.json");

		info = new Gson().fromJson(jsonContent, new TypeToken<AreaInfo>() {
		}.getType());
		StringBuffer buffer = new StringBuffer();
		List<Province> provinces = info.getProvince();
		for (int i = 0; i < provinces.size(); i++) {
			Province province = provinces.get(i);
			String areaPid = province.getPid();
			// Only the first matching province is used, while the city and area loops append every
			// match. Ids matching names A, B and C give ABC with no separators, and unknown ids
			// add nothing.
			if (areaPid.equals(pid)) {
				String areaName = province.getName();
				buffer.append(areaName);
				break;
			}
		}
		List<City> cities = info.getCity();
		for (int i = 0; i < cities.size(); i++) {
			City city = cities.get(i);
			String areaCid = city.getCid();
			if (areaCid.equals(cid)) {
				String areaName = city.getName();
				buffer.append(areaName);
			}
		}

		List<Area> areas = info.getArea();
		for (int i = 0; i < areas.size(); i++) {
			Area area = areas.get(i);
			String areaAid = area.getAid();
			if (areaAid.equals(aid)) {
				String areaName = area.getName();
				buffer.append(areaName);
			}
		}
		return buffer.toString();
	}
}

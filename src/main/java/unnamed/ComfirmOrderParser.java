/*
 * Logs the raw JSON, then deserializes it with Gson into a ComfirmOrderData; malformed JSON makes
 * Gson throw.
 */
package unnamed;

import com.zaltatia.yjy.ui.entity.ComfirmOrderData;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public class ComfirmOrderParser {
	public static ComfirmOrderData parseOrder(String jsonData) {
		LogUtils.log("g商品"+jsonData);
		Type type = new TypeToken<ComfirmOrderData>() {
		}.getType();
		return new Gson().fromJson(jsonData, type);
	}

}

/*
 * Persists app settings, login data and watch sync state in Android SharedPreferences through one
 * process-wide instance. Nearly every method opens a preferences file by name, usually the same
 * string as the key it stores, reassigns the shared prefs field to it, then reads a value with a
 * fallback default or writes one with commit(). Model objects are stored as Gson JSON strings and
 * parsed back on read, an absent entry mapping to null. Several files carry the username from the
 * saved login data as a suffix, so those methods depend on saveLoginData having stored a user
 * first.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import com.zaltatia.yjy.ui.entity.AreaInfo;
import com.zaltatia.yjy.ui.entity.BarterBaseBean;
import com.zaltatia.yjy.ui.entity.BarterUserInfo;
import com.zaltatia.yjy.ui.entity.ContributionData;
import com.zaltatia.yjy.ui.entity.Invite;
import com.zaltatia.yjy.ui.entity.LoginData;
import com.zaltatia.yjy.ui.entity.WatchMessageInfo;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;

public class PreferenceStore {
    /**
     * Volatile so that a thread skipping the lock in getInstance sees a fully constructed instance
     * once the reference is non-null.
     */
    private static volatile PreferenceStore instance;
    /**
     * Kept from the first getInstance call; methods without a Context parameter open every file
     * through it.
     */
    private Context context;
    /**
     * Overwritten by almost every call, so it only ever holds the file opened most recently and
     * carries no state between calls.
     */
    private SharedPreferences prefs;

    private PreferenceStore(Context context) {
        this.context = context;
    }

    /**
     * Double-checked locking: only the first call takes the lock and constructs; later calls
     * return the same object and ignore their context argument.
     */
    public static PreferenceStore getInstance(Context context) {
        if (instance == null) {
            synchronized (PreferenceStore.class) {
                if (instance == null) {
                    synchronized (PreferenceStore.class) {
                        instance = new PreferenceStore(context);
                    }
                }
            }
        }
        return instance;
    }

    /**
     * commit() writes to disk synchronously on the calling thread; its boolean result is not
     * checked here or in the other setters.
     */
    public void setFirstEnterApp(boolean enter) {
        this.prefs = this.context.getSharedPreferences("is_first_enterapp", Context.MODE_PRIVATE);
        this.prefs.edit().putBoolean("is_first_enterapp", enter).commit();
    }

    /**
     * Defaults to true when never set, so a fresh install reports a first entry until
     * setFirstEnterApp(false) is called.
     */
    public boolean isFirstEnterApp() {
        this.prefs = this.context.getSharedPreferences("is_first_enterapp", Context.MODE_PRIVATE);
        return this.prefs.getBoolean("is_first_enterapp", true);
    }


    /**
     * Serializes the whole LoginData as JSON under one key; getUserInfo reads the same file and
     * key.
     */
    public void saveLoginData(LoginData data) {
        Type type = new TypeToken<LoginData>() {
        }.getType();
        String dataJson = new Gson().toJson(data, type);
        this.prefs = this.context.getSharedPreferences("yjy_user_info", Context.MODE_PRIVATE);
        this.prefs.edit().putString("yjy_user_info", dataJson).commit();
    }

    public void saveWatchMessage(WatchMessageInfo info) {
        Type type = new TypeToken<WatchMessageInfo>() {
        }.getType();
        String infoJson = new Gson().toJson(info, type);
        // File and key are both "watch_message" plus the username, e.g. username u1 gives
        // "watch_messageu1", so each user keeps a separate message record.
        this.prefs = this.context.getSharedPreferences("watch_message" + getLoginData().getBase().getUsername(), Context.MODE_PRIVATE);
        this.prefs.edit().putString("watch_message" + getLoginData().getBase().getUsername(), infoJson).commit();
    }

    /**
     * Requires saved login data: if getLoginData returns null, the username lookup throws a
     * NullPointerException before anything is read.
     */
    public WatchMessageInfo getWatchMessage() {
        this.prefs = this.context.getSharedPreferences("watch_message" + getLoginData().getBase().getUsername(), Context.MODE_PRIVATE);
        WatchMessageInfo data = null;
        Type type = new TypeToken<WatchMessageInfo>() {
        }.getType();
        Gson gson = new Gson();
        String dataJson = this.prefs.getString("watch_message" + getLoginData().getBase().getUsername(), "");
        // An empty string marks a missing entry, in which case null is returned instead of
        // parsing.
        return !"".equals(dataJson) ? (WatchMessageInfo) gson.fromJson(dataJson, type) : data;
    }

    /**
     * Always returns a map with both keys; either value is "" when saveAccount has never run.
     */
    public HashMap<String, String> getAccountInfo() {
        HashMap<String, String> map = new HashMap<>();
        this.prefs = this.context.getSharedPreferences("account_info", Context.MODE_PRIVATE);
        map.put("username", this.prefs.getString("username", ""));
        map.put("password", this.prefs.getString("password", ""));
        return map;
    }

    public LoginData getLoginData() {
        this.prefs = this.context.getSharedPreferences("yjy_user_info", Context.MODE_PRIVATE);
        LoginData data = null;
        Type type = new TypeToken<LoginData>() {
        }.getType();
        Gson gson = new Gson();
        String dataJson = this.prefs.getString("yjy_user_info", "");
        // Returns null when nothing is stored, so callers chaining getBase() on the result must
        // have logged in first.
        return !"".equals(dataJson) ? (LoginData) gson.fromJson(dataJson, type) : data;
    }

    /**
     * Static and independent of the singleton, using the caller's context and leaving the prefs
     * field untouched.
     */
    public static AreaInfo getAreaInfo(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("province_city_data2", Context.MODE_PRIVATE);
        Gson gson = new Gson();
        Type type = new TypeToken<AreaInfo>() {
        }.getType();
        // Uses null rather than "" as the absent marker, so any stored string, even an empty one,
        // goes to Gson.
        String areaJson = prefs.getString("province_city_data2", null);
        return areaJson != null ? (AreaInfo) gson.fromJson(areaJson, type) : null;
    }

    public static void saveAreaInfo(AreaInfo areaInfo, Context context) {
        SharedPreferences prefs = context.getSharedPreferences("province_city_data2", Context.MODE_PRIVATE);
        String areaJson = new Gson().toJson(areaInfo, new TypeToken<AreaInfo>() {
        }.getType());
        prefs.edit().putString("province_city_data2", areaJson).commit();
    }

    /**
     * Clears every entry in the file named key, not a single entry; for the files here that keep
     * one value that is the same thing.
     */
    public static void clearPreferences(String key, Context context) {
        SharedPreferences.Editor editor = context.getSharedPreferences(key, Context.MODE_PRIVATE).edit();
        editor.clear();
        editor.commit();
    }

    public void saveTake(String take) {
        this.prefs = this.context.getSharedPreferences("TAKE_", Context.MODE_PRIVATE);
        this.prefs.edit().putString("take", take).commit();
    }

    public String getTake() {
        this.prefs = this.context.getSharedPreferences("TAKE_", Context.MODE_PRIVATE);
        return this.prefs.getString("take", "");
    }

    /**
     * Both values go into one editor, so a single commit writes username and password together.
     */
    public void saveAccount(String username, String password) {
        this.prefs = this.context.getSharedPreferences("account_info", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = this.prefs.edit();
        editor.putString("username", username);
        editor.putString("password", password);
        editor.commit();
    }

    public void setFirstEnterMerchants(boolean enter) {
        this.prefs = this.context.getSharedPreferences("is_first_enter_merchants", Context.MODE_PRIVATE);
        this.prefs.edit().putBoolean("is_first_enter_merchants", enter).commit();
    }

    public boolean isFirstEnterMerchants() {
        this.prefs = this.context.getSharedPreferences("is_first_enter_merchants", Context.MODE_PRIVATE);
        return this.prefs.getBoolean("is_first_enter_merchants", true);
    }

    /**
     * The "getmes" file holds two independent flags, getnewanus here and getnewnotic in
     * setNewNoticeState.
     */
    public void setNewAnusState(Boolean flag) {
        this.prefs = this.context.getSharedPreferences("getmes", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = this.prefs.edit();
        editor.putBoolean("getnewanus", flag);
        editor.commit();
    }

    public boolean isNewAnus() {
        this.prefs = this.context.getSharedPreferences("getmes", Context.MODE_PRIVATE);
        return this.prefs.getBoolean("getnewanus", false);
    }

    public void setNewNoticeState(Boolean flag) {
        this.prefs = this.context.getSharedPreferences("getmes", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = this.prefs.edit();
        editor.putBoolean("getnewnotic", flag);
        editor.commit();
    }

    public boolean isNewNotice() {
        this.prefs = this.context.getSharedPreferences("getmes", Context.MODE_PRIVATE);
        return this.prefs.getBoolean("getnewnotic", false);
    }

    /**
     * Only ever writes false; isChangeUserImg reads true until this has been called once.
     */
    public void refresh() {
        this.prefs = this.context.getSharedPreferences("changeimg", Context.MODE_PRIVATE);
        this.prefs.edit().putBoolean("changeuser_img", false).commit();
    }

    public boolean isChangeUserImg() {
        this.prefs = this.context.getSharedPreferences("changeimg", Context.MODE_PRIVATE);
        return this.prefs.getBoolean("changeuser_img", true);
    }

    public void setFirstEnterIntegral(boolean enter) {
        this.prefs = this.context.getSharedPreferences("is_first_enter_integral", Context.MODE_PRIVATE);
        this.prefs.edit().putBoolean("is_first_enter_integral", enter).commit();
    }

    public boolean isFirstEnterIntegral() {
        this.prefs = this.context.getSharedPreferences("is_first_enter_integral", Context.MODE_PRIVATE);
        return this.prefs.getBoolean("is_first_enter_integral", true);
    }

    public void setFirstEnterQuickPay(boolean enter) {
        this.prefs = this.context.getSharedPreferences("is_first_enter_quickpay", Context.MODE_PRIVATE);
        this.prefs.edit().putBoolean("is_first_enter_quickpay", enter).commit();
    }

    public boolean isFirstEnterQuickPay() {
        this.prefs = this.context.getSharedPreferences("is_first_enter_quickpay", Context.MODE_PRIVATE);
        return this.prefs.getBoolean("is_first_enter_quickpay", true);
    }

    public void saveUnreadCount(int unCount) {
        this.prefs = this.context.getSharedPreferences("count_unread_megs", Context.MODE_PRIVATE);
        this.prefs.edit().putInt("count_unread_megs", unCount).commit();
    }

    public int getUnreadCount() {
        this.prefs = this.context.getSharedPreferences("count_unread_megs", Context.MODE_PRIVATE);
        return this.prefs.getInt("count_unread_megs", 0);
    }

    /**
     * Passes 0 to BadgeUtil.setBadgeCount and resets the stored unread count to 0, leaving every
     * other preference in place.
     */
    public void clearUserData(Context context) {
        BadgeUtil.setBadgeCount(context, 0);
        saveUnreadCount(0);
    }

    /**
     * Uses the Context argument instead of the stored one, as do the other methods taking a
     * Context.
     */
    public void saveSaveDate(Context context, String date) {
        this.prefs = context.getSharedPreferences("save_date", Context.MODE_PRIVATE);
        this.prefs.edit().putString("save_date", date).commit();
    }

    public String getSaveDate(Context context) {
        this.prefs = context.getSharedPreferences("save_date", Context.MODE_PRIVATE);
        return this.prefs.getString("save_date", "");
    }

    public void saveContribution(String key, String number, ContributionData data) {
        Type type = new TypeToken<ContributionData>() {
        }.getType();
        String infoJson = new Gson().toJson(data, type);
        // The file is named by concatenation, e.g. key "step" and number "5" open "step5", while
        // the entry inside is always "contribution".
        this.prefs = this.context.getSharedPreferences(key + number, Context.MODE_PRIVATE);
        this.prefs.edit().putString("contribution", infoJson).commit();
    }

    public ContributionData getContribution(String key, String number) {
        this.prefs = this.context.getSharedPreferences(key + number, Context.MODE_PRIVATE);
        String contribution = this.prefs.getString("contribution", "");
        Gson gson = new Gson();
        Type type = new TypeToken<ContributionData>() {
        }.getType();
        // The default is "", never null, so the check always passes; Gson returns null for empty
        // input, so a missing entry still yields null.
        return contribution != null ? (ContributionData) gson.fromJson(contribution, type) : null;
    }

    public void saveWatchAddress(Context context, String address) {
        this.prefs = context.getSharedPreferences("save_watch_address", Context.MODE_PRIVATE);
        this.prefs.edit().putString("save_watch_address", address).commit();
    }

    public String getWatchAddress(Context context) {
        this.prefs = context.getSharedPreferences("save_watch_address", Context.MODE_PRIVATE);
        return this.prefs.getString("save_watch_address", "");
    }

    public void saveWatchName(Context context, String name) {
        this.prefs = context.getSharedPreferences("save_watch_name", Context.MODE_PRIVATE);
        this.prefs.edit().putString("save_watch_name", name).commit();
    }

    public String getWatchName(Context context) {
        this.prefs = context.getSharedPreferences("save_watch_name", Context.MODE_PRIVATE);
        return this.prefs.getString("save_watch_name", "");
    }

    public void setWatchUpLightState(Context context, boolean state) {
        this.prefs = context.getSharedPreferences("WatchUpLightState", Context.MODE_PRIVATE);
        this.prefs.edit().putBoolean("WatchUpLightState", state).commit();
    }

    /**
     * getBoolean returns a primitive that is autoboxed, so the result is never null; true when
     * unset.
     */
    public Boolean getWatchUpLightState(Context context) {
        this.prefs = context.getSharedPreferences("WatchUpLightState", Context.MODE_PRIVATE);
        return this.prefs.getBoolean("WatchUpLightState", true);
    }

    public void setWatchUpLightness(Context context, int level) {
        this.prefs = context.getSharedPreferences("WatchUpLightNess", Context.MODE_PRIVATE);
        this.prefs.edit().putInt("WatchUpLightNess", level).commit();
    }

    public int getWatchUpLightness(Context context) {
        this.prefs = context.getSharedPreferences("WatchUpLightNess", Context.MODE_PRIVATE);
        return this.prefs.getInt("WatchUpLightNess", 0);
    }

    public void setWatchTimeFormat(int time) {
        this.prefs = this.context.getSharedPreferences("Watchtimeformat", Context.MODE_PRIVATE);
        this.prefs.edit().putInt("Watchtimeformat", time).commit();
    }

    public int getWatchTimeFormat() {
        this.prefs = this.context.getSharedPreferences("Watchtimeformat", Context.MODE_PRIVATE);
        return this.prefs.getInt("Watchtimeformat", 0);
    }

    public void setWatchPhoneFormat(boolean phone) {
        this.prefs = this.context.getSharedPreferences("Watchphoneformat", Context.MODE_PRIVATE);
        this.prefs.edit().putBoolean("Watchphoneformat", phone).commit();
    }

    public Boolean isWatchPhoneFormat() {
        this.prefs = this.context.getSharedPreferences("Watchphoneformat", Context.MODE_PRIVATE);
        return this.prefs.getBoolean("Watchphoneformat", false);
    }

    public void setWatchMessageFormat(boolean message) {
        this.prefs = this.context.getSharedPreferences("Watchmessageformat", Context.MODE_PRIVATE);
        this.prefs.edit().putBoolean("Watchmessageformat", message).commit();
    }

    public Boolean isWatchMessageFormat() {
        this.prefs = this.context.getSharedPreferences("Watchmessageformat", Context.MODE_PRIVATE);
        return this.prefs.getBoolean("Watchmessageformat", false);
    }

    public void saveLanguageCountry(String country) {
        this.prefs = this.context.getSharedPreferences("language_country", Context.MODE_PRIVATE);
        this.prefs.edit().putString("language_country", country).commit();
    }

    /**
     * Falls back to "zh" and getLanguageArea to "CN" until a value is saved.
     */
    public String getLanguageCountry() {
        this.prefs = this.context.getSharedPreferences("language_country", Context.MODE_PRIVATE);
        return this.prefs.getString("language_country", "zh");
    }

    public void saveLanguageArea(String country) {
        this.prefs = this.context.getSharedPreferences("language_area", Context.MODE_PRIVATE);
        this.prefs.edit().putString("language_area", country).commit();
    }

    public String getLanguageArea() {
        this.prefs = this.context.getSharedPreferences("language_area", Context.MODE_PRIVATE);
        return this.prefs.getString("language_area", "CN");
    }

    public void saveInvite(Invite invite) {
        Type type = new TypeToken<Invite>() {
        }.getType();
        String infoJson = new Gson().toJson(invite, type);
        this.prefs = this.context.getSharedPreferences("inviteinfo", Context.MODE_PRIVATE);
        this.prefs.edit().putString("inviteinfo", infoJson).commit();
    }

    /**
     * Like getLoginData, an empty stored string means absent and yields null.
     */
    public Invite getInvite() {
        this.prefs = this.context.getSharedPreferences("inviteinfo", Context.MODE_PRIVATE);
        Invite data = null;
        Type type = new TypeToken<Invite>() {
        }.getType();
        Gson gson = new Gson();
        String dataJson = this.prefs.getString("inviteinfo", "");
        return !"".equals(dataJson) ? (Invite) gson.fromJson(dataJson, type) : data;
    }

    public void setStepsRemindState(boolean state) {
        this.prefs = this.context.getSharedPreferences("setstepsremindstate", Context.MODE_PRIVATE);
        this.prefs.edit().putBoolean("setstepsremindstate", state).commit();
    }

    public Boolean isStepsRemindState() {
        this.prefs = this.context.getSharedPreferences("setstepsremindstate", Context.MODE_PRIVATE);
        return this.prefs.getBoolean("setstepsremindstate", true);
    }

    public void setFirstInitOver(boolean initOver) {
        this.prefs = this.context.getSharedPreferences("first_init_over", Context.MODE_PRIVATE);
        this.prefs.edit().putBoolean("first_init_over", initOver).commit();
    }

    /**
     * Defaults to true when never written.
     */
    public boolean isFirstInitOver() {
        this.prefs = this.context.getSharedPreferences("first_init_over", Context.MODE_PRIVATE);
        return this.prefs.getBoolean("first_init_over", true);
    }

    public void saveSuperStepSyncNum(String key, int num) {
        // The file name ends in the current username; getInstance(this.context) returns this same
        // object, since an instance already exists.
        this.prefs = this.context.getSharedPreferences("super_step_syn_num" + getInstance(this.context).getLoginData().getBase().getUsername(), Context.MODE_PRIVATE);
        this.prefs.edit().putInt(key, num).commit();
    }

    public int getSuperStepSyncNum(String key) {
        this.prefs = this.context.getSharedPreferences("super_step_syn_num" + getInstance(this.context).getLoginData().getBase().getUsername(), Context.MODE_PRIVATE);
        // Returns -1 for an absent key, letting callers tell a never-stored counter from a stored
        // 0.
        return this.prefs.getInt(key, -1);
    }

    /**
     * Wipes every key in the current user's file, leaving other users' files alone.
     */
    public void clearSuperStepSyncNum() {
        this.prefs = this.context.getSharedPreferences("super_step_syn_num" + getInstance(this.context).getLoginData().getBase().getUsername(), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = this.prefs.edit();
        editor.clear();
        editor.commit();
    }

    public void saveWatchStepSyncNum(String key, int num) {
        // Same per-user pattern as the super step counters, with the file prefix
        // "watch_step_ysn_num".
        this.prefs = this.context.getSharedPreferences("watch_step_ysn_num" + getInstance(this.context).getLoginData().getBase().getUsername(), Context.MODE_PRIVATE);
        this.prefs.edit().putInt(key, num).commit();
    }

    public int getWatchStepSyncNum(String key) {
        this.prefs = this.context.getSharedPreferences("watch_step_ysn_num" + getInstance(this.context).getLoginData().getBase().getUsername(), Context.MODE_PRIVATE);
        return this.prefs.getInt(key, -1);
    }

    public void clearWatchStepSyncNum() {
        this.prefs = this.context.getSharedPreferences("watch_step_ysn_num" + getInstance(this.context).getLoginData().getBase().getUsername(), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = this.prefs.edit();
        editor.clear();
        editor.commit();
    }

    public void saveWatchTimeSync(String key, long time) {
        this.prefs = this.context.getSharedPreferences("watch_time_syn" + getInstance(this.context).getLoginData().getBase().getUsername(), Context.MODE_PRIVATE);
        this.prefs.edit().putLong(key, time).commit();
    }

    /**
     * A stored long with -1 as the absent marker, matching the other sync getters.
     */
    public long getWatchTimeSync(String key) {
        this.prefs = this.context.getSharedPreferences("watch_time_syn" + getInstance(this.context).getLoginData().getBase().getUsername(), Context.MODE_PRIVATE);
        return this.prefs.getLong(key, -1);
    }

    public void clearWatchTimeSync() {
        this.prefs = this.context.getSharedPreferences("watch_time_syn" + getInstance(this.context).getLoginData().getBase().getUsername(), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = this.prefs.edit();
        editor.clear();
        editor.commit();
    }

    /**
     * Entries are keyed by the number argument inside the per-user "watch_time" file.
     */
    public void saveWatchTime(long time, String number) {
        this.prefs = this.context.getSharedPreferences("watch_time" + getInstance(this.context).getLoginData().getBase().getUsername(), Context.MODE_PRIVATE);
        this.prefs.edit().putLong(number, time).commit();
    }

    public long getWatchTime(String number) {
        this.prefs = this.context.getSharedPreferences("watch_time" + getInstance(this.context).getLoginData().getBase().getUsername(), Context.MODE_PRIVATE);
        return this.prefs.getLong(number, -1);
    }

    public void clearWatchTime() {
        // Opens the file directly, so unlike the other methods the prefs field is not reassigned
        // here.
        SharedPreferences.Editor editor = this.context.getSharedPreferences("watch_time" + getInstance(this.context).getLoginData().getBase().getUsername(), Context.MODE_PRIVATE).edit();
        editor.clear();
        editor.commit();
    }

    /**
     * One file per date, e.g. date "20240101" opens "save_watch_steps20240101", with a step entry
     * per number inside it.
     */
    public void saveWatchSteps(int step, String number, String date) {
        this.prefs = this.context.getSharedPreferences("save_watch_steps" + date, Context.MODE_PRIVATE);
        this.prefs.edit().putInt(number, step).commit();
    }

    public int getWatchSteps(String number, String date) {
        this.prefs = this.context.getSharedPreferences("save_watch_steps" + date, Context.MODE_PRIVATE);
        return this.prefs.getInt(number, -1);
    }

    /**
     * key is the same date suffix passed to saveWatchSteps, so this empties one day's file.
     */
    public void clearWatchSteps(String key) {
        SharedPreferences.Editor editor = this.context.getSharedPreferences("save_watch_steps" + key, Context.MODE_PRIVATE).edit();
        editor.clear();
        editor.commit();
    }

    public void saveRepairState(String state) {
        this.prefs = this.context.getSharedPreferences("repair_state", Context.MODE_PRIVATE);
        this.prefs.edit().putString("repair_state", state).commit();
    }

    public void setFirstGoOverflow(boolean isFirst) {
        this.prefs = this.context.getSharedPreferences("first_go_overflow", Context.MODE_PRIVATE);
        this.prefs.edit().putBoolean("first_go_overflow", isFirst).commit();
    }

    public void saveServiceBindState(String bindState) {
        this.prefs = this.context.getSharedPreferences("service_bind_state", Context.MODE_PRIVATE);
        this.prefs.edit().putString("service_bind_state", bindState).commit();
    }

    /**
     * Falls back to the string "0" when no bind state has been saved.
     */
    public String getServiceBindState() {
        this.prefs = this.context.getSharedPreferences("service_bind_state", Context.MODE_PRIVATE);
        return this.prefs.getString("service_bind_state", "0");
    }

    public void setHourNow(int time) {
        this.prefs = this.context.getSharedPreferences("hour_now", Context.MODE_PRIVATE);
        this.prefs.edit().putInt("hour_now", time).commit();
    }

    public int getHourNow() {
        this.prefs = this.context.getSharedPreferences("hour_now", Context.MODE_PRIVATE);
        return this.prefs.getInt("hour_now", 0);
    }

    /**
     * The argument names both the file and the key inside it.
     */
    public void saveBoolean(String key, boolean mode) {
        this.prefs = this.context.getSharedPreferences(key, Context.MODE_PRIVATE);
        this.prefs.edit().putBoolean(key, mode).commit();
    }

    /**
     * Unset flags read as true, matching the first-entry getters.
     */
    public boolean getBoolean(String string) {
        this.prefs = this.context.getSharedPreferences(string, Context.MODE_PRIVATE);
        return this.prefs.getBoolean(string, true);
    }

    public void setOverflowGuide(boolean state) {
        this.prefs = this.context.getSharedPreferences("overflowguide", Context.MODE_PRIVATE);
        this.prefs.edit().putBoolean("overflowguide", state).commit();
    }

    public boolean isOverflowGuide() {
        this.prefs = this.context.getSharedPreferences("overflowguide", Context.MODE_PRIVATE);
        return this.prefs.getBoolean("overflowguide", true);
    }

    /**
     * Reads the same JSON that saveLoginData writes under "yjy_user_info" and returns null when it
     * is empty.
     */
    public BarterUserInfo getUserInfo() {
        this.prefs = this.context.getSharedPreferences("yjy_user_info", Context.MODE_PRIVATE);
        BarterUserInfo data = null;
        // parsed as the stored user info type, then handed out as BarterUserInfo
        Type type = new TypeToken<StoredUserInfo>() {
        }.getType();
        Gson gson = new Gson();
        String dataJson = this.prefs.getString("yjy_user_info", "");
        return !"".equals(dataJson) ? (BarterUserInfo) gson.fromJson(dataJson, type) : data;
    }

    /**
     * Returns the string "1" when "veersion_code" has never been written.
     */
    public String getVersionCode() {
        this.prefs = this.context.getSharedPreferences("veersion_code", Context.MODE_PRIVATE);
        return this.prefs.getString("veersion_code", "1");
    }

    public void saveBarterBaseParams(BarterBaseBean barterBaseBean) {
        this.prefs = this.context.getSharedPreferences("barter_base_params", Context.MODE_PRIVATE);
        Type type = new TypeToken<BarterBaseBean>() {
        }.getType();
        // apply() updates the in-memory copy at once and writes to disk in the background, so
        // getBarterBaseParams sees the new value immediately in this process.
        this.prefs.edit().putString("barter_base_params", new Gson().toJson(barterBaseBean, type)).apply();
    }

    public BarterBaseBean getBarterBaseParams() {
        this.prefs = this.context.getSharedPreferences("barter_base_params", Context.MODE_PRIVATE);
        // null is the absent marker here, producing the null return at the end.
        String barterBaseBeanJson = this.prefs.getString("barter_base_params", null);
        if (barterBaseBeanJson != null) {
            Type type = new TypeToken<BarterBaseBean>() {
            }.getType();
            return (BarterBaseBean) new Gson().fromJson(barterBaseBeanJson, type);
        }
        return null;
    }
}

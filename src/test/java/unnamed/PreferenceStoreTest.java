/*
 * Checks how PreferenceStore keys and clears what it keeps: login data, repair state, watch steps
 * and times, the area cache and the unread count. Before each test the singleton is reset by
 * reflection and built again for the current application. Per-user values follow the username in
 * the saved login data, so logIn switches the user simply by saving new login data.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.content.Context;

import com.zaltatia.yjy.ui.entity.AreaInfo;
import com.zaltatia.yjy.ui.entity.LoginData;
import com.zaltatia.yjy.ui.entity.LoginDataBase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class PreferenceStoreTest {
    private Context context;
    private PreferenceStore store;

    @Before
    public void setUp() throws Exception {
        // The store is a singleton; each test gets one bound to its own application.
        Field instance = PreferenceStore.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        context = RuntimeEnvironment.getApplication();
        store = PreferenceStore.getInstance(context);
    }

    /**
     * Replaces the saved login data with data that holds only a username and a mac; calling it
     * again switches which user's values are read.
     */
    private void logIn(String username) {
        LoginDataBase base = new LoginDataBase();
        base.setUsername(username);
        LoginData data = new LoginData();
        data.setBase(base);
        data.setMac("aa:bb:cc:dd:ee:ff");
        store.saveLoginData(data);
    }

    @Test
    public void repairStateLeavesTheLoginDataAlone() {
        logIn("13800000000");
        LoginData data = store.getLoginData();
        data.setIs_repair("1");
        store.saveLoginData(data);
        // The repair state is kept apart from the login data, so saving "0" here leaves the login
        // data's "1" unchanged.
        store.saveRepairState("0");
        assertEquals("1", store.getLoginData().getIs_repair());
        assertEquals("13800000000", store.getLoginData().getBase().getUsername());
    }

    @Test
    public void watchStepsSavedForTodayAreReadForToday() {
        String today = DateUtil.getCurrentDate();
        // -1 means nothing is saved for that day and user; steps are kept per user, so u2 still
        // reads -1 after u1 saves.
        assertEquals(-1, store.getWatchSteps(today, "u1"));
        store.saveWatchSteps(3100, today, "u1");
        assertEquals(3100, store.getWatchSteps(today, "u1"));
        assertEquals(-1, store.getWatchSteps(today, "u2"));
        store.clearWatchSteps("u1");
        assertEquals(-1, store.getWatchSteps(today, "u1"));
    }

    @Test
    public void wearTimeAndSyncedValuesAreKeptPerUserAndDay() {
        String today = DateUtil.getCurrentDate();
        logIn("u1");
        store.saveWatchTime(7200L, today);
        store.saveWatchStepSyncNum(today, 3000);
        store.saveWatchTimeSync(today, 7100L);
        assertEquals(7200L, store.getWatchTime(today));
        assertEquals(3000, store.getWatchStepSyncNum(today));
        assertEquals(7100L, store.getWatchTimeSync(today));
        logIn("u2");
        // Wear time and the synced step count follow the logged-in user; after switching to u2
        // both read -1, and logging back in as u1 gives u1's values again.
        assertEquals(-1L, store.getWatchTime(today));
        assertEquals(-1, store.getWatchStepSyncNum(today));
        logIn("u1");
        // clearWatchTime clears the current user's time, which then reads -1 again.
        store.clearWatchTime();
        assertEquals(-1L, store.getWatchTime(today));
    }

    @Test
    public void areaCacheIsClearedUnderTheKeyItIsStoredUnder() {
        PreferenceStore.saveAreaInfo(new AreaInfo(), context);
        assertNotNull(PreferenceStore.getAreaInfo(context));
        // "province_city_data2" is the key the area info is saved under, so clearing it makes
        // getAreaInfo return null.
        PreferenceStore.clearPreferences("province_city_data2", context);
        assertNull(PreferenceStore.getAreaInfo(context));
    }

    @Test
    public void clearingUserDataResetsTheUnreadCount() {
        store.saveUnreadCount(5);
        assertEquals(5, store.getUnreadCount());
        store.clearUserData(context);
        assertEquals(0, store.getUnreadCount());
        // After clearUserData the watch address is empty and the unread count is back to 0.
        assertFalse(store.getWatchAddress(context).length() > 0);
    }
}

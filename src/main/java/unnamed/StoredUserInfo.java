package unnamed;

import com.zaltatia.yjy.ui.entity.BarterUserInfo;

/**
 * The type PreferenceStore.getUserInfo parses the stored login JSON into.
 */
public class StoredUserInfo extends BarterUserInfo {
}

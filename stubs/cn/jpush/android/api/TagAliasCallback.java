// Stand-in for JPush's TagAliasCallback (the JPush push service), which no registry here serves.
package cn.jpush.android.api;

import java.util.Set;

/** Told the outcome of setting an alias or tags; code 0 is success. */
public interface TagAliasCallback {
    void gotResult(int responseCode, String alias, Set<String> tags);
}

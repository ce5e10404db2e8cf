// Stand-in for the JPush push SDK (cn.jpush.android.api.TagAliasCallback): answer to setting the alias and tags.
package cn.jpush.android.api;

import java.util.Set;

public interface TagAliasCallback {

    /**
     * @param responseCode 0 on success
     */
    void gotResult(int responseCode, String alias, Set<String> tags);
}

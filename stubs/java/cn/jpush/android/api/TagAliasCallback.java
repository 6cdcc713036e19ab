// Stand-in for the JPush SDK's TagAliasCallback, which no registry here serves: told the outcome
// (0 = success) of JPushInterface.setAliasAndTags.
package cn.jpush.android.api;

import java.util.Set;

public interface TagAliasCallback {
    void gotResult(int code, String alias, Set<String> tags);
}

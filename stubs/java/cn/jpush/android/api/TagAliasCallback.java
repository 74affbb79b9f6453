/*
 * Stand-in for the JPush SDK's TagAliasCallback: told the result of a tag/alias request
 * (error code, alias, tags).
 */
package cn.jpush.android.api;

import java.util.Set;

public interface TagAliasCallback {

	void gotResult(int code, String alias, Set<String> tags);
}

/*
 * Stand-in for an obfuscated JPush SDK internal (cn.jpush.android.api.a): one pending tag/alias request,
 * its alias (a), tags (b) and the callback told of its result (c).
 */
package cn.jpush.android.api;

import java.util.Set;

public class a_2 {

	public String a;
	public Set<String> b;
	public TagAliasCallback c;
}

/*
 * Stand-in for an obfuscated JPush SDK internal (cn.jpush.android.service.d): the table of pending
 * tag/alias requests by sequence number that TagAliasReceiver answers from. Nothing here sends such
 * requests, so the table stays empty.
 */
package cn.jpush.android.service;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

import cn.jpush.android.api.a_2;

public class d_2 {

	private static d_2 instance;

	private final Map<Long, a_2> pending = new HashMap<Long, a_2>();

	public static synchronized d_2 a() {
		if (instance == null) {
			instance = new d_2();
		}
		return instance;
	}

	/** The request waiting under this sequence, or null. */
	public synchronized a_2 a(long sequence) {
		return pending.get(sequence);
	}

	/** How many requests are still waiting. */
	public synchronized int b() {
		return pending.size();
	}

	/** Drops an answered request. */
	public synchronized void b(long sequence) {
		pending.remove(sequence);
	}

	/** Called after each answer; the SDK would stop its push service here, and there is none. */
	public void b(Context context) {
	}
}

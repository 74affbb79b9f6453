/*
 * Handles result broadcasts for tag and alias requests: it reads a sequence number and an error
 * code from the intent and hands the sequence to d_2.a().a. When that yields an entry, it passes
 * the code plus the entry's a and b fields to the entry's TagAliasCallback. The static block fills
 * the strings table once at class load, and every log tag, extra key, action name and message
 * piece in onReceive is read from that table by index. A missing intent or a sequence of -1 ends
 * handling after one log line.
 */
package cn.jpush.android.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;
import cn.jpush.android.d.e;

public class TagAliasReceiver extends BroadcastReceiver {
	/**
	 * Eleven entries, indexed 0 to 10, filled only by the static block below.
	 */
	private static final String[] strings;
	static {
		String string = "";
		int index = 0;
		int temp = -1;
		String[] decrypt = new String[11];
		// Each pass of the outer loop turns the current constant into one string, then the switch
		// stores it at index and moves temp and index on by one; temp starts at -1, so the first
		// pass hits default and writes slot 0, and case 9 writes slot 10 and leaves the loop.
		outer:
		for (;;) {
			char[] toDecrypt = string.toCharArray();
			int length = toDecrypt.length;
			int i = 0;
			boolean decode = length == 1; // an empty constant has nothing to decode
			// XOR-decode the obfuscated string constant with a five-value key
			while (true) {
				if (decode) {
					int j = i;
					while (true) {
						// The key cycles with the character position, so position 6 uses the same
						// key value as position 1.
						int keyIndex = j % 5;
						toDecrypt[i] = ((char) (toDecrypt[i] ^ (keyIndex == 0 ? 94 : keyIndex == 1 ? 74 : keyIndex == 2 ? 118 : keyIndex == 3 ? 14 : 119)));
						j += 1;
						if (length != 0) {
							break;
						}
						i = length;
					}
					i = j;
					decode = false;
					continue;
				}
				if (length <= i) {
					break;
				}
				decode = true;
			}
			String decrypted = new String(toDecrypt).intern();
			switch (temp) {
			case 0:
				decrypt[index] = decrypted;
				string = "";
				temp = 1;
				index = 2;
				break;
			case 1:
				decrypt[index] = decrypted;
				string = "";
				temp = 2;
				index = 3;
				break;
			case 2:
				decrypt[index] = decrypted;
				string = "";
				temp = 3;
				index = 4;
				break;
			case 3:
				decrypt[index] = decrypted;
				string = "";
				temp = 4;
				index = 5;
				break;
			case 4:
				decrypt[index] = decrypted;
				string = "";
				temp = 5;
				index = 6;
				break;
			case 5:
				decrypt[index] = decrypted;
				string = "";
				temp = 6;
				index = 7;
				break;
			case 6:
				decrypt[index] = decrypted;
				string = "";
				temp = 7;
				index = 8;
				break;
			case 7:
				decrypt[index] = decrypted;
				string = "";
				temp = 8;
				index = 9;
				break;
			case 8:
				decrypt[index] = decrypted;
				index = 10;
				string = "";
				temp = 9;
				break;
			case 9:
				decrypt[index] = decrypted;
				break outer;
			default:
				decrypt[index] = decrypted;
				string = "";
				temp = 0;
				index = 1;
			}
		}
		strings = decrypt;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// These defaults match the extra defaults: -1 marks a missing sequence and 0 is the code
		// used when none is sent.
		long sequence = -1L;
		int errorCode = 0;
		if (intent == null) {
			String tag = strings[3];
			String msg = strings[7];
			e.h(tag, msg);
		}
		else {
			long sequenceReceived = intent.getLongExtra(strings[4], -1L);
			int errorCodeReceived = intent.getIntExtra(strings[1], 0);
			sequence = sequenceReceived;
			errorCode = errorCodeReceived;
			// Without a sequence no pending entry can be looked up, so nothing else runs,
			// including the d_2.a().b(context) call at the end.
			if (sequence == -1L) {
				String tag = strings[3];
				String msg = strings[10];
				e.g(tag, msg);
			}
			else {
				String tag = strings[3];
				String msg = strings[2] + sequence + strings[8] + String.valueOf(d_2.a().b());
				e.a(tag, msg);
				String action = intent.getAction();
				// When the action equals strings[9], the received error code is ignored and
				// JPushInterface.a_2.b is reported instead; any other action reports the code from
				// the intent as is.
				if (strings[9].equals(action)) {
					tag = strings[3];
					msg = strings[0] + sequence;
					e.a(tag, msg);
					cn.jpush.android.api.a_2 bundle = d_2.a().a(sequence);
					if (bundle != null) {
						TagAliasCallback action2 = bundle.c;
						// This call runs before the callback and also when the callback field is
						// null, so it is reached once for each entry found.
						d_2.a().b(sequence);
						if (action2 != null) {
							errorCode = JPushInterface.a_2.b;
							action2.gotResult(errorCode, bundle.a, bundle.b);
						}
					}
					else {
						// No entry for this sequence: only a log line is written and no callback
						// runs.
						tag = strings[3];
						msg = strings[6] + sequence;
						e.g(tag, msg);
					}
				}
				else {
					tag = strings[3];
					msg = strings[5] + errorCode + strings[2] + sequence;
					e.a(tag, msg);
					cn.jpush.android.api.a_2 bundle = d_2.a().a(sequence);
					if (bundle != null) {
						TagAliasCallback action2 = bundle.c;
						d_2.a().b(sequence);
						if (action2 != null) {
							action2.gotResult(errorCode, bundle.a, bundle.b);
						}
					}
					else {
						tag = strings[3];
						msg = strings[6] + sequence;
						e.g(tag, msg);
					}
				}
				// Reached on both action branches whenever a valid sequence arrived, whether or
				// not an entry was found.
				d_2.a().b(context);
			}
		}
	}

}

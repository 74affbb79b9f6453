/*
 * Packs a JSON message containing Chinese text, followed by an end marker, into a Packet and
 * decodes the bytes as UTF-8. It checks that the marker ends the text and that the JSON before it
 * still parses with its fields intact.
 */
package com.lanveria.push.lib.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.nio.charset.StandardCharsets;

import org.junit.Test;

/** A classroom packet as MainActivity and QuestionDetailsActivity build it, read back as the classroom side parses it. */
public class PacketTest {

	/**
	 * End marker of the letters a to z plus a newline, appended after the message and removed
	 * before parsing.
	 */
	private static final String END = "abcdefghijklmnopqrstuvwxyz\n";

	@Test
	public void packedTextGoesOutAsUtf8AndParses() {
		Packet packet = new Packet();
		// The message uses single-quoted JSON, which fastjson parses.
		packet.pack("{'STATUS':'0','FLAG':'4','GID':'1369','SUBJECT':{'cmd':'1','questionRecordId':'q7','startTime':'1', 'questionType':'2'},'INFO':'抢答'}" + END);

		String sent = new String(packet.getPacket(), StandardCharsets.UTF_8);
		assertTrue(sent.endsWith(END));
		// Cutting exactly the marker's length off the end leaves only the JSON text.
		JSONObject msg = JSON.parseObject(sent.substring(0, sent.length() - END.length()));
		assertEquals("4", msg.getString("FLAG"));
		assertEquals("1369", msg.getString("GID"));
		assertEquals("q7", msg.getJSONObject("SUBJECT").getString("questionRecordId"));
		assertEquals("抢答", msg.getString("INFO"));
	}
}

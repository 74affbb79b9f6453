package com.lanveria.push.lib.service;

import java.nio.charset.Charset;

/**
 * 课堂推送消息：发送方用 pack 装入消息文本，socket 客户端用 getPacket 取出要写出的字节。
 * 消息文本形如 {'FLAG':..,'GID':..,'SUBJECT':..,'INFO':..}abcdefghijklmnopqrstuvwxyz\n，
 * 末尾的字母串和换行是消息的结束标记，由调用方写在文本里，这里原样发送。
 */
public class Packet {

	private static final Charset CHARSET = Charset.forName("UTF-8");

	private byte[] data = new byte[0];

	/* 装入消息文本（UTF-8） */
	public void pack(String text) {
		data = text.getBytes(CHARSET);
	}

	/* 要写到 socket 的字节 */
	public byte[] getPacket() {
		return data;
	}
}

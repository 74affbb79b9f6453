/*
 * Robolectric tests that feed literal JSON reply bodies to the app's response classes and check
 * the fields each one fills. Every case goes through the parse helper, so each response object is
 * built with its element class and then read from a string. Most cases pair a full reply with one
 * whose result key is missing or empty, to pin down that list fields come out empty and object
 * fields null.
 */
package com.talsarel.teacher.protocol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.talsarel.teacher.entitys.Article;
import com.talsarel.teacher.entitys.Message;
import com.talsarel.teacher.entitys.PicInfo;
import com.talsarel.teacher.entitys.PlayBackTypeBean;
import com.talsarel.teacher.entitys.gaojiao.Student;
import com.talsarel.teacher.http.response.DetailsResponse;
import com.talsarel.teacher.http.response.ListResponse;
import com.talsarel.teacher.http.response.SocketInfoResponse;
import com.talsarel.teacher.http.response.StatusResponse;
import com.talsarel.teacher.net.protocol.PlayBackTypeResponse;
import com.talsarel.teacher.protocol.base.BaseListResponse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.tbbj.framework.protocol.BaseHttpResponse;

/** The replies as the app's response classes read them: lists, single objects, status keys and their aliases. */
@RunWith(RobolectricTestRunner.class)
public class ResponseParsingTest {

	/**
	 * The body goes in as a string with its char count as length and null for the other three
	 * arguments, and a non-null return fails the test. json.length() counts UTF-16 chars, so for
	 * 开学通知 it gives 4 where UTF-8 takes 12 bytes.
	 */
	private static void parse(BaseHttpResponse response, String json) throws Exception {
		assertNull(response.parseInputStream(null, null, json, json.length(), null));
	}

	@Test
	public void listReplyKeepsTotalAndItemsAndToleratesAMissingOrEmptyResult() throws Exception {
		BaseListResponse<Article> page = new BaseListResponse<Article>(Article.class);
		parse(page, "{\"status\":\"0\",\"total\":23,\"result\":[{\"id\":\"1\",\"title\":\"开学通知\",\"visitCount\":5},{\"id\":\"2\"}]}");
		assertEquals(23, page.total);
		// The second item carries only an id and is still kept, giving 2 items.
		assertEquals(2, page.list.size());
		assertEquals("开学通知", page.list.get(0).getTitle());
		assertEquals(5, page.list.get(0).getVisitCount());

		BaseListResponse<Article> none = new BaseListResponse<Article>(Article.class);
		// With no result key the total is still read (4), and the list is empty rather than null,
		// which isEmpty relies on.
		parse(none, "{\"status\":\"0\",\"total\":4}");
		assertEquals(4, none.total);
		assertTrue(none.list.isEmpty());
		BaseListResponse<Article> empty = new BaseListResponse<Article>(Article.class);
		parse(empty, "{\"status\":\"0\",\"result\":[]}");
		assertTrue(empty.list.isEmpty());
	}

	@Test
	public void listResponseGivesTheSameItemsUnderEveryNameWithItsExtraKeys() throws Exception {
		ListResponse<Message> chat = new ListResponse<Message>(Message.class);
		parse(chat, "{\"status\":\"0\",\"total\":12,\"groupId\":\"g7\",\"result\":[{\"id\":\"m1\",\"content\":\"你好\",\"msgType\":2}]}");
		// Under ListResponse the total key lands in totalCount, and the same list object is
		// reachable as items, dataList and pojoInfo; messages and data are checked by content
		// only.
		assertEquals(12, chat.totalCount);
		assertEquals("g7", chat.groupId);
		assertSame(chat.list, chat.items);
		assertSame(chat.list, chat.dataList);
		assertSame(chat.list, chat.pojoInfo);
		assertEquals("你好", chat.messages.get(0).getContent());
		assertEquals(2, chat.data.get(0).getMsgType());

		ListResponse<Message> none = new ListResponse<Message>(Message.class);
		parse(none, "{\"status\":\"0\"}");
		assertTrue(none.items.isEmpty());

		DetailsResponse<Student> attendance = new DetailsResponse<Student>(Student.class);
		// DetailsResponse keeps both counts as the strings given, while signStatus in each item is
		// read as an int.
		parse(attendance, "{\"status\":\"0\",\"attendanceCount\":\"30\",\"extraCount\":\"2\",\"result\":[{\"stuName\":\"张三\",\"signStatus\":1}]}");
		assertEquals("30", attendance.attendanceCount);
		assertEquals("2", attendance.extraCount);
		assertEquals(1, attendance.data.get(0).getSignStatus());
	}

	@Test
	public void singleObjectReplyIsReadUnderEveryNameAndAsChatMessage() throws Exception {
		SocketInfoResponse<PicInfo> upload = new SocketInfoResponse<PicInfo>(PicInfo.class);
		parse(upload, "{\"status\":\"0\",\"result\":{\"id\":\"p9\",\"url\":\"file/p9.jpg\"}}");
		assertEquals("file/p9.jpg", upload.data.getUrl());
		// One parsed object is shared by data, result and pojoInfo; message stays null with
		// PicInfo as the element class and is filled with Message.
		assertSame(upload.data, upload.result);
		assertSame(upload.data, upload.pojoInfo);
		assertNull(upload.message);

		SocketInfoResponse<Message> sent = new SocketInfoResponse<Message>(Message.class);
		parse(sent, "{\"status\":\"0\",\"result\":{\"id\":\"m2\",\"url\":\"voice/m2.amr\"}}");
		assertEquals("voice/m2.amr", sent.message.getUrl());

		SocketInfoResponse<String> deleted = new SocketInfoResponse<String>(String.class);
		// With String as the element class a scalar result is kept as the string "1"; a missing
		// result leaves data null.
		parse(deleted, "{\"status\":\"0\",\"result\":\"1\"}");
		assertEquals("1", deleted.result);
		SocketInfoResponse<String> missing = new SocketInfoResponse<String>(String.class);
		parse(missing, "{\"status\":\"0\"}");
		assertNull(missing.data);
	}

	@Test
	public void statusRepliesReadTheirOwnKeys() throws Exception {
		StatusResponse share = new StatusResponse();
		parse(share, "{\"status\":\"0\",\"code\":\"3\",\"message\":\"已分享\",\"data\":\"rtmp://x\",\"url\":\"file/a.png\",\"count\":8,\"time\":\"1700000000000\",\"changStatus\":\"0\",\"changType\":\"2\"}");
		assertEquals("3", share.code);
		assertEquals("已分享", share.message);
		assertEquals(8, share.count);
		assertEquals("0", share.status);
		assertEquals("rtmp://x", share.data);
		assertEquals("file/a.png", share.url);
		assertEquals("1700000000000", share.time);
		assertEquals("0", share.changStatus);
		assertEquals("2", share.changType);

		StatusResponse plain = new StatusResponse();
		parse(plain, "{\"status\":\"0\"}");
		// With no code key, code still reads "0", equal to status here, so this case can't tell a
		// copied status from a default; data stays null.
		assertEquals("0", plain.code);
		assertNull(plain.data);

		com.talsarel.teacher.protocol.base.StatusResponse old = new com.talsarel.teacher.protocol.base.StatusResponse();
		// The older class in protocol.base reads the upper-case STATUS key into Status: "1" here,
		// not the lower-case status "0".
		parse(old, "{\"status\":\"0\",\"STATUS\":\"1\"}");
		assertEquals("1", old.Status);
	}

	@Test
	public void playBackTypeReplyIsTheWholeBody() throws Exception {
		PlayBackTypeResponse types = new PlayBackTypeResponse();
		// The whole body, not just result, becomes one PlayBackTypeBean held as both data and
		// object; the menu list sits inside it.
		parse(types, "{\"status\":\"0\",\"result\":[{\"menu_name\":\"录播\",\"menu_type\":\"2\"}]}");
		PlayBackTypeBean bean = types.data;
		assertSame(types.object, bean);
		assertEquals("2", bean.getResult().get(0).getMenu_type());
	}
}

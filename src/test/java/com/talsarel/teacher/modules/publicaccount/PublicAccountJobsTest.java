/*
 * Drives the teacher app's fourth tab under Robolectric, working on the store that
 * ClassroomTesting.store() returns. Each test logs in, builds MainActivity, clicks the tab, and
 * waits for the search page before acting through real views: clicks, text fields and list item
 * clicks. Results are read back from the store's fans, publicOrgs, publicOrgMsgs and
 * publicOrgComments tables, or from the activity MainActivity starts next. scrollTo and rowOf find
 * a row by its text, and clickItem climbs from that text to the list's own child so it can click
 * it as an item. Every wait polls through TestSupport.waitFor with a 10-second limit.
 */
package com.talsarel.teacher.modules.publicaccount;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioGroup;

import com.alibaba.fastjson.JSONObject;
import com.talsarel.teacher.R;
import com.talsarel.teacher.SchoolApplication;
import com.talsarel.teacher.TestSupport;
import com.talsarel.teacher.entitys.gaojiao.PublicOrgMsg;
import com.talsarel.teacher.modules.MainActivity;
import com.talsarel.teacher.modules.base.view.pullview.PullToRefreshListView;
import com.talsarel.teacher.modules.classroom.ClassroomTesting;
import com.talsarel.teacher.modules.publicaccount.view.PublicAccountCreateView;
import com.talsarel.teacher.modules.publicaccount.view.PublicAccountInfoView;
import com.talsarel.teacher.modules.publicaccount.view.PublicAccountSearchView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static com.talsarel.teacher.modules.communication.CommunicationJobsTest.page;
import static com.talsarel.teacher.modules.communication.CommunicationJobsTest.shown;

/** The 公众号 tab: follow an account, create one, post to mine, comment on a post, delete my post. */
@RunWith(RobolectricTestRunner.class)
public class PublicAccountJobsTest {

	/**
	 * Logged-in application, kept so a test can write files into its cache directory.
	 */
	private SchoolApplication app;
	private MainActivity main;
	private View root;

	@Before
	public void openTheTab() throws Exception {
		app = ClassroomTesting.loginTeacher();
		// setup() takes the activity through create, start and resume, so its tabs exist before
		// the click below.
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
		((RadioGroup) main.findViewById(R.id.tabs_rg)).getChildAt(3).performClick();
		// The decor view is used as the root so that page() can look through every page the tab
		// has added.
		root = main.getWindow().getDecorView();
		// Only the search page is awaited, so a test that uses the create or feed page relies on
		// those pages already being in the tree by then.
		TestSupport.waitFor(() -> page(root, PublicAccountSearchView.class) != null, 10000);
	}

	/**
	 * Returns one row of the table whose field equals value; the tests read null as meaning no
	 * such row.
	 */
	private static JSONObject find(String table, String field, String value) {
		return ClassroomTesting.store().find(table, field, value);
	}

	/** the list of the page scrolled to the row showing the text; the text once it shows */
	private static android.widget.TextView scrollTo(View page, String text) throws InterruptedException {
		// The pull-to-refresh wrapper holds the real ListView, and that inner ListView is what
		// gets the selection.
		ListView list = ((PullToRefreshListView) page.findViewById(R.id.listView)).getRefreshableView();
		TestSupport.waitFor(() -> {
			// Idling the main looper for 50 ms before each check lets queued adapter changes and
			// layout run.
			org.robolectric.shadows.ShadowLooper.idleMainLooper(50, java.util.concurrent.TimeUnit.MILLISECONDS);
			int i = rowOf(list, text);
			// setSelection scrolls the row into view so that shown() can find it laid out on
			// screen.
			if (i >= 0) list.setSelection(i);
			return i >= 0;
		}, 10000);
		// The TextView that shows the text, once the row is on screen.
		return shown(page, text);
	}

	private static int rowOf(ListView list, String text) {
		// Each row is built afresh with getView(i, null, list), so rows that have not been laid
		// out are found too. The index is in the adapter's positions, the same ones setSelection
		// takes, and -1 means no row matched.
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			if (com.talsarel.teacher.modules.communication.CommunicationJobsTest.find(list.getAdapter().getView(i, null, list), text) != null) return i;
		}
		return -1;
	}

	/** the row of the list under view whose text is shown, clicked as the list's item */
	private static void clickItem(View view, String text) throws InterruptedException {
		// The text's parent is the row itself or some view inside it.
		View row = (View) scrollTo(view, text).getParent();
		ListView list = ((PullToRefreshListView) view.findViewById(R.id.listView)).getRefreshableView();
		while (row.getParent() != list) row = (View) row.getParent();
		// The id argument is 0 because the tests only use the position.
		list.performItemClick(row, list.getPositionForView(row), 0);
	}

	@Test
	public void accountIsFollowedFromTheSearchList() throws Exception {
		View search = page(root, PublicAccountSearchView.class);
		// Here the row sits two levels above the text view, and its stateLayout is the follow
		// control.
		View row = (View) scrollTo(search, "机器人社团").getParent().getParent();
		row.findViewById(R.id.stateLayout).performClick();
		TestSupport.waitFor(() -> {
			// Done once the fans table holds a row for account PO3 with userId 1001.
			for (JSONObject f : ClassroomTesting.store().where("fans", "publicOrgId", "PO3")) {
				if ("1001".equals(f.getString("userId"))) return true;
			}
			return false;
		}, 10000);
		// After the follow, the row's control text changes to 取消, and this waits for that text to
		// show.
		scrollTo(search, "取消");
	}

	@Test
	public void accountIsCreatedWithItsLogo() throws Exception {
		// An 8x8 PNG is written to the cache directory so the upload gets a real image file.
		File logo = new File(app.getCacheDir(), "logo.png");
		try (FileOutputStream out = new FileOutputStream(logo)) {
			Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		PublicAccountCreateView create = (PublicAccountCreateView) page(root, PublicAccountCreateView.class);
		create.setImageView(logo.getPath());
		// The success toast is awaited before submitting, because the saved account is later
		// checked for a picUrl.
		TestSupport.waitFor(() -> ShadowToast.showedToast("照片上传成功"), 10000);
		((EditText) create.findViewById(R.id.et_name)).setText("算法竞赛队");
		((EditText) create.findViewById(R.id.et_introduction)).setText("竞赛训练通知");
		create.findViewById(R.id.bt_ok).performClick();
		// Submitting should start PublicAccountApplySucceedActivity.
		assertEquals(PublicAccountApplySucceedActivity.class.getName(), ClassroomTesting.nextStarted(main).getComponent().getClassName());
		// The new account's stored row must carry the uploaded picture's URL.
		assertNotNull(find("publicOrgs", "name", "算法竞赛队").getString("picUrl"));
	}

	@Test
	public void postIsReleasedToMyAccount() throws Exception {
		View search = page(root, PublicAccountSearchView.class);
		((View) scrollTo(search, "数据结构学习").getParent().getParent()).findViewById(R.id.stateLayout).performClick();
		// The activity is built from the intent MainActivity started, so it gets that intent's
		// extras.
		PublicAccountReleaseInfoActivity release = Robolectric.buildActivity(PublicAccountReleaseInfoActivity.class,
				ClassroomTesting.nextStarted(main)).setup().get();
		((EditText) release.findViewById(R.id.contentEditText)).setText("第二章作业已发布");
		release.findViewById(R.id.releaseButton).performClick();
		TestSupport.waitFor(() -> find("publicOrgMsgs", "content", "第二章作业已发布") != null, 10000);
		// The post must be saved under PO2, the account whose row was clicked.
		assertEquals("PO2", find("publicOrgMsgs", "content", "第二章作业已发布").getString("publicOrgId"));
	}

	@Test
	public void postIsCommentedInTheFeed() throws Exception {
		View feed = page(root, PublicAccountInfoView.class);
		// The post's text view sits directly inside its row.
		View row = (View) scrollTo(feed, "本学期选课将于下周一开始，请及时登录教务系统选课。").getParent();
		row.findViewById(R.id.commentTextView).performClick();
		// The bottom input bar rl_bottom is awaited as visible only after the keyboard is opened
		// on resizeLayout.
		ClassroomTesting.openKeyboard(feed.findViewById(R.id.resizeLayout));
		TestSupport.waitFor(() -> feed.findViewById(R.id.rl_bottom).getVisibility() == View.VISIBLE, 10000);
		((EditText) feed.findViewById(R.id.et_sendmessage)).setText("收到[鼓掌]");
		feed.findViewById(R.id.btn_send).performClick();
		TestSupport.waitFor(() -> find("publicOrgComments", "content", "收到[鼓掌]") != null, 10000);
		// The comment must be linked to PM1, the post with that text.
		assertEquals("PM1", find("publicOrgComments", "content", "收到[鼓掌]").getString("publicOrgMsgId"));
	}

	@Test
	public void myPostIsDeletedOnTheAccountPage() throws Exception {
		View feed = page(root, PublicAccountInfoView.class);
		// The feed's first load must have shown its known post before the new row is added.
		scrollTo(feed, "本学期选课将于下周一开始，请及时登录教务系统选课。");
		// The post is inserted straight into the store under PO2, created by user 1001, so only a
		// reload of the feed can show it.
		ClassroomTesting.store().insert("publicOrgMsgs", JSONObject.parseObject("{\"publicOrgId\":\"PO2\",\"content\":\"本周答疑取消\","
				+ "\"pics\":[],\"createUserId\":\"1001\",\"createDate\":\"2024-09-08 10:00:00\",\"commentNum\":0}"));
		// the tab's own first loads (on resume, on its first page) may answer after a reload: reload till the row is in
		ListView list = ((PullToRefreshListView) feed.findViewById(R.id.listView)).getRefreshableView();
		// Up to 60 reloads, 500 ms apart, give the row about 30 seconds to appear.
		for (int i = 0; i < 60 && rowOf(list, "本周答疑取消") < 0; i++) {
			((PublicAccountInfoView) feed).GetAllPublicOrgMsgList(false);
			Thread.sleep(500);
			org.robolectric.shadows.ShadowLooper.idleMainLooper(50, java.util.concurrent.TimeUnit.MILLISECONDS);
		}
		clickItem(feed, "本周答疑取消");
		// The detail activity is built from the intent started by the item click.
		PublicAccountDetailActivity detail = Robolectric.buildActivity(PublicAccountDetailActivity.class,
				ClassroomTesting.nextStarted(main)).setup().get();
		View row = (View) shown(detail.getWindow().getDecorView(), "本周答疑取消").getParent();
		row.findViewById(R.id.deleteTextView).performClick();
		// The latest dialog is the confirmation that the delete click opens.
		Dialog confirm = ShadowDialog.getLatestDialog();
		confirm.findViewById(R.id.okButton).performClick();
		// The delete counts as done once the store has no post with that text.
		TestSupport.waitFor(() -> find("publicOrgMsgs", "content", "本周答疑取消") == null, 10000);
	}
}

/*
 * Covers the personal centre and the screens it leads to, against the test server the base class
 * logged into. The first test takes the shop intent from the info screen and feeds that same
 * intent to the shop screen. The other tests cover the coin ranking and its rule page, the web
 * page screen's result on back, and the platform page's share dialog. Started screens are read
 * from Robolectric's activity shadows rather than being run.
 */
package com.talsarel.teacher.modules.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ListView;

import com.talsarel.teacher.R;
import com.talsarel.teacher.SchoolApplication;
import com.talsarel.teacher.TestSupport;
import com.talsarel.teacher.entitys.ScoreSortItem;
import com.talsarel.teacher.modules.base.components.share.ShareDialog;
import com.talsarel.teacher.modules.classroom.ClassroomTesting;
import com.talsarel.teacher.modules.notice.WebDetailActivity;
import com.talsarel.teacher.modules.shop.CreditActivity;
import com.talsarel.teacher.modules.shop.ScoreSortActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** 个人中心 and the screens it opens: ranking, coin shop, rule page; the platform page and its share. */
public class MyInfoScreensTest extends StandInScreenTest {

	@Test
	public void myInfoShowsCoinsAndOpensTheShop() throws Exception {
		// An empty intent is enough; the screen is started after the base class's login.
		final MyInfoActivity a = start(MyInfoActivity.class, new Intent());
		// The nickname comes from the logged-in user; the daily-login text must also arrive before
		// the shop is tapped.
		waitForText(a, app.sUser.getNickName());
		waitForText(a, "每日登录");
		a.findViewById(R.id.go_shop_imageView).performClick();
		// The start is polled with peek, which leaves the intent queued, and then taken with get.
		TestSupport.waitFor(() -> shadowOf(a).peekNextStartedActivity() != null, 10000);
		Intent shop = shadowOf(a).getNextStartedActivity();
		assertEquals(CreditActivity.class.getName(), shop.getComponent().getClassName());
		assertTrue(shop.getStringExtra("url").contains("businessType=0"));

		// The shop intent is replayed into CreditActivity, so the web view must load exactly the
		// url it was handed.
		CreditActivity credit = start(CreditActivity.class, shop);
		assertEquals(shop.getStringExtra("url"), shadowOf((WebView) credit.findViewById(R.id.creditWebView)).getLastLoadedUrl());
	}

	@Test
	public void scoreSortRanksTeachersByCoins() throws Exception {
		ScoreSortActivity a = start(ScoreSortActivity.class,
				new Intent().putExtra("id", "1001").putExtra("userType", "2").putExtra("hasPub", "0"));
		final ListView list = (ListView) a.findViewById(R.id.sortListView);
		// The count includes header rows, so a count above the header count means at least one
		// ranking row has arrived.
		TestSupport.waitFor(() -> list.getCount() > list.getHeaderViewsCount(), 10000);
		assertEquals(1, list.getHeaderViewsCount());
		// The first data row sits at the position equal to the header count (1 here), and its name
		// must be the logged-in teacher's.
		assertEquals("王明", ((ScoreSortItem) list.getItemAtPosition(list.getHeaderViewsCount())).getName());
		a.findViewById(R.id.how_get_more_money).performClick();
		Intent rule = shadowOf(a).getNextStartedActivity();
		assertEquals(WebDetailActivity.class.getName(), rule.getComponent().getClassName());
	}

	@Test
	public void webDetailLoadsThePageAndHandsBackThePosition() throws Exception {
		// The URL points at the test server, and position 2 is expected to come back unchanged in
		// the result.
		WebDetailActivity a = start(WebDetailActivity.class,
				new Intent().putExtra("URL", base + "app/articleDetail.action?id=AR1").putExtra("title", "通知详情").putExtra("position", 2));
		waitForText(a, "通知详情");
		assertTrue(shadowOf((WebView) a.findViewById(R.id.message_detail)).getLastLoadedUrl().endsWith("id=AR1"));
		// The back key must finish with RESULT_OK and echo position 2; a missing extra would read
		// as the default -1.
		a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
		assertEquals(2, shadowOf(a).getResultIntent().getIntExtra("position", -1));
	}

	@Test
	public void platformPageSharesItsAddressAndQrCode() throws Exception {
		// The static is pointed at the test server before the screen is built.
		SchoolApplication.VE_URL = base;
		QxktActivity a = start(QxktActivity.class, new Intent());
		waitForText(a, "示范大学教学平台");
		assertTrue(texts(a).contains("平台登录地址:"));
		a.findViewById(R.id.okRelativeLayout).performClick();
		// The share dialog is found as the latest dialog shown.
		ShareDialog share = (ShareDialog) ShadowDialog.getLatestDialog();
		assertTrue(share.isShowing());
		GridView targets = share.findViewById(R.id.gridView);
		// Waits until the grid reports a column count above zero, then requires four columns.
		TestSupport.waitFor(() -> targets.getNumColumns() > 0, 10000);
		assertEquals(4, targets.getNumColumns());
		// The grid's text is the failure message, so a missing SMS target shows which targets were
		// listed.
		assertTrue(ClassroomTesting.texts(targets), ClassroomTesting.texts(targets).contains("短信"));
	}
}

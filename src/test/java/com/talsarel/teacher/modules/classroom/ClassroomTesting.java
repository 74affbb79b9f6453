package com.talsarel.teacher.modules.classroom;

import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.talsarel.teacher.R;
import com.talsarel.teacher.SchoolApplication;
import com.talsarel.teacher.HostMedia;
import com.talsarel.teacher.TestSupport;
import com.talsarel.teacher.entitys.User;
import com.talsarel.teacher.modules.MainActivity;
import com.talsarel.teacher.modules.base.view.viewflow.ViewFlow;
import com.talsarel.teacher.protocol.ProtocolDef;
import com.talsarel.teacher.protocol.base.BaseEntityResponse;
import com.talsarel.teacher.protocol.login.LoginRequest;
import com.talsarel.teacher.service.DownloadHandoutsService;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.atomic.AtomicReference;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.tbbj.framework.net.ClientSession;
import org.tbbj.framework.net.ControlRunnable;
import org.tbbj.framework.net.IResponseListener;
import org.tbbj.framework.protocol.BaseHttpRequest;
import org.tbbj.framework.protocol.BaseHttpResponse;

import stubs.server.StandInServer;
import stubs.server.Store;

/** Shared steps of the classroom tests: the teacher logged in against the stand-in, and ways into the screens. */
public final class ClassroomTesting {

	private ClassroomTesting() {
	}

	public static Store store() {
		return StandInServer.running().store();
	}

	/** logs the seed teacher in the way LoginActivity does; the lesson-note service answers bindService */
	public static SchoolApplication loginTeacher() throws Exception {
		ProtocolDef.getInstance().setDomain(StandInServer.start(0));
		HostMedia.register();
		SchoolApplication app = (SchoolApplication) RuntimeEnvironment.getApplication();
		ClientSession.getInstance().setUserName("13800000001");
		ClientSession.getInstance().setPassword("123456");
		final AtomicReference<BaseHttpResponse> reply = new AtomicReference<>();
		ClientSession.getInstance().asynGetResponse(new LoginRequest(app), new IResponseListener() {
			public void onResponse(BaseHttpResponse response, BaseHttpRequest request, ControlRunnable runnable) {
				reply.set(response);
			}
		});
		TestSupport.waitFor(() -> reply.get() != null, 10000);
		app.sUser = (User) ((BaseEntityResponse<?>) reply.get()).object;
		ClientSession.getInstance().setSessionId(app.sUser.getSessionId());
		DownloadHandoutsService service = Robolectric.setupService(DownloadHandoutsService.class);
		shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, DownloadHandoutsService.class),
				service.onBind(null));
		return app;
	}

	/** the lesson the seed's course resources and notes belong to (a past lesson of the teacher's course) */
	public static JSONObject seededLesson() {
		return store().byId("lessons", store().byId("resources", "V1").getString("courseSchedId"));
	}

	/** taps that lesson's day in the timetable's day strip and returns the day's page once its lessons show */
	public static View openSeededLessonDay(MainActivity main) throws Exception {
		SimpleDateFormat day = new SimpleDateFormat("yyyyMMdd");
		long diff = day.parse(seededLesson().getString("date")).getTime() - day.parse(day.format(new Date())).getTime();
		int index = 14 + (int) Math.round(diff / 86400000.0);
		main.findViewById(R.id.customHorizontalScrollView).findViewWithTag(index).performClick();
		final ViewFlow flow = main.findViewById(R.id.viewflow);
		TestSupport.waitFor(() -> flow.getSelectedView() != null && texts(flow.getSelectedView()).contains("数据结构"), 10000);
		return flow.getSelectedView();
	}

	/** opens the seeded lesson's detail the way the timetable row does */
	public static LessonDetailActivity openSeededLessonDetail() throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		openSeededLessonDay(main).findViewById(R.id.lesson_rl).performClick();
		Intent intent = nextStarted(main);
		LessonDetailActivity detail = Robolectric.buildActivity(LessonDetailActivity.class, intent).setup().get();
		TestSupport.waitFor(() -> texts(detail.getWindow().getDecorView()).contains("顺序表插入"), 10000);
		return detail;
	}

	public static Intent nextStarted(android.app.Activity activity) throws InterruptedException {
		final AtomicReference<Intent> next = new AtomicReference<>();
		TestSupport.waitFor(() -> { next.set(shadowOf(activity).getNextStartedActivity()); return next.get() != null; }, 10000);
		return next.get();
	}

	/** the soft keyboard opens: the resizing root gets shorter, which is what the comment bars wait for */
	public static void openKeyboard(View resizeLayout) {
		resizeLayout.getLayoutParams().height = resizeLayout.getHeight() - 100;
		resizeLayout.requestLayout();
	}

	/** first shown view with this id under root */
	public static View find(View root, int id) {
		if (root.getVisibility() != View.VISIBLE) return null;
		if (root.getId() == id) return root;
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				View found = find(((ViewGroup) root).getChildAt(i), id);
				if (found != null) return found;
			}
		}
		return null;
	}

	/** the texts a user sees under root */
	public static String texts(View root) {
		if (root.getVisibility() != View.VISIBLE) return "";
		StringBuilder out = new StringBuilder(root instanceof TextView ? ((TextView) root).getText() + "|" : "");
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) out.append(texts(((ViewGroup) root).getChildAt(i)));
		}
		return out.toString();
	}
}

/*
 * Stand-in for RxPermissions: request(permissions) gives an RxJava 2 Observable of one Boolean, true when
 * every permission is granted. Missing ones are asked for through a headless fragment that hears the answer.
 */
package com.tbruyelle.rxpermissions2;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.pm.PackageManager;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;

public class RxPermissions {

	private static final String TAG = "com.tbruyelle.rxpermissions2.RxPermissions";

	private final Activity activity;

	public RxPermissions(Activity activity) {
		this.activity = activity;
	}

	/**
	 * The request is made as soon as this is called, where the library asks only on subscription;
	 * an empty permission list gives true here, where the library throws IllegalArgumentException.
	 */
	public Observable<Boolean> request(final String... permissions) {
		if (granted(permissions)) {
			return Observable.just(true);
		}
		FragmentManager manager = activity.getFragmentManager();
		RequestFragment fragment = (RequestFragment) manager.findFragmentByTag(TAG);
		if (fragment == null) {
			fragment = new RequestFragment();
			manager.beginTransaction().add(fragment, TAG).commitAllowingStateLoss();
			manager.executePendingTransactions();
		}
		return fragment.ask(permissions);
	}

	private boolean granted(String[] permissions) {
		for (String permission : permissions) {
			if (activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
				return false;
			}
		}
		return true;
	}

	/** Asks for the permissions and passes the answer on. */
	@SuppressWarnings("deprecation")
	public static class RequestFragment extends Fragment {

		private static final int REQUEST_CODE = 42;
		private PublishSubject<Boolean> answer;

		Observable<Boolean> ask(String[] permissions) {
			answer = PublishSubject.create();
			requestPermissions(permissions, REQUEST_CODE);
			return answer;
		}

		@Override
		public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
			if (requestCode != REQUEST_CODE || answer == null) {
				return;
			}
			boolean all = grantResults.length > 0;
			for (int result : grantResults) {
				all &= result == PackageManager.PERMISSION_GRANTED;
			}
			PublishSubject<Boolean> subject = answer;
			answer = null;
			subject.onNext(all);
			subject.onComplete();
		}
	}
}

/*
 * Shows the signed-in user's profile screen: avatar and nickname, current rank and score, an
 * optional organisation score, and the points earned today. initData reads the id and level from
 * the shared application user and sends three asynchronous requests. Their callbacks bring results
 * back either as mHandler messages or as runnables handed to HandlerPostUI. In mHandler, codes 0
 * and 1 carry the two mall URLs and code 2 means score info has arrived. The rank, score and
 * organisation rows open ScoreSortActivity with extras taken from myScoreInfo, so those clicks do
 * nothing until the score response has arrived. The fields userId, userType, pubId and myScoreInfo
 * are shared between the callbacks and the click handlers.
 */
package com.talsarel.teacher.modules.mine;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.talsarel.teacher.R;
import com.talsarel.teacher.entitys.MyScoreInfo;
import com.talsarel.teacher.entitys.ScoreListItem;
import com.talsarel.teacher.entitys.User;
import com.talsarel.teacher.modules.base.BaseActivity;
import com.talsarel.teacher.modules.base.handlerui.HandlerPostUI;
import com.talsarel.teacher.modules.base.view.TitleNavBarView;
import com.talsarel.teacher.modules.base.widget.roundedimageview.RoundedImageView;
import com.talsarel.teacher.modules.notice.WebDetailActivity;
import com.talsarel.teacher.modules.shop.CreditActivity;
import com.talsarel.teacher.modules.shop.ScoreSortActivity;
import com.talsarel.teacher.protocol.ProtocolDef;
import com.talsarel.teacher.protocol.base.BaseEntityResponse;
import com.talsarel.teacher.protocol.base.BaseListResponse;
import com.talsarel.teacher.protocol.login.GetMyselfUserInfoRequest;
import com.talsarel.teacher.protocol.shop.DuibaUrlRequest;
import com.talsarel.teacher.protocol.shop.MyScoreInfoRequest;
import com.talsarel.teacher.protocol.shop.TodayScoreListRequest;
import com.talsarel.teacher.utils.StringUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;

import java.util.ArrayList;
import java.util.List;

import org.tbbj.framework.net.ClientSession;
import org.tbbj.framework.net.ControlRunnable;
import org.tbbj.framework.net.IResponseListener;
import org.tbbj.framework.protocol.BaseHttpRequest;
import org.tbbj.framework.protocol.BaseHttpResponse;

public class MyInfoActivity extends BaseActivity {
	private RoundedImageView headImageView;
	private TextView realNameTextView;
	private TextView myOrderTextView, myScoreTextView, myOrgScoreTextView,
			score_rule_textview;
	private LinearLayout mySortLinearLayout, myScoreLinearLayout,
			myOrgScoreLinearLayout;
	private View myOrgScoreLineView;
	private ListView scoreListView;
	private TodayScoreAdapter mAdapter;

	/**
	 * Filled from the shared user in initData, and pubId from score info; an empty string means
	 * not yet known, which is what the click guards test for with isNotBlank.
	 */
	private String shopUrl = "", prizeUrl = "", userId = "", userType = "",
			pubId = "";
	/**
	 * Null until the score request answers; every handler that reads it checks for null first.
	 */
	private MyScoreInfo myScoreInfo;

	/**
	 * Backing data for the adapter; the today-list callback replaces this reference, so read it
	 * only through the field.
	 */
	private List<ScoreListItem> scoreList = new ArrayList<ScoreListItem>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_info);
		init();

	}

	@Override
	public void onResume() {
		super.onResume();
		// init runs again on each resume, so returning to this screen re-finds the views, binds a
		// fresh adapter and re-sends all three requests, refreshing rank and score after visiting
		// the mall or ranking.
		init();
	}

	private void init() {
		setTitleNavBar();
		headImageView = (RoundedImageView) this
				.findViewById(R.id.headImageView);
		realNameTextView = (TextView) this.findViewById(R.id.realNameTextView);
		myOrderTextView = (TextView) this.findViewById(R.id.myOrderTextView);
		myScoreTextView = (TextView) this.findViewById(R.id.myScoreTextView);
		myOrgScoreTextView = (TextView) this
				.findViewById(R.id.myOrgScoreTextView);
		score_rule_textview = (TextView) this
				.findViewById(R.id.score_rule_textview);
		mySortLinearLayout = (LinearLayout) this
				.findViewById(R.id.mySortLinearLayout);
		myScoreLinearLayout = (LinearLayout) this
				.findViewById(R.id.myScoreLinearLayout);
		myOrgScoreLinearLayout = (LinearLayout) this
				.findViewById(R.id.myOrgScoreLinearLayout);
		myOrgScoreLineView = this.findViewById(R.id.myOrgScoreLineView);

		// A new adapter is bound each time init runs; it reads the same scoreList field, so rows
		// loaded earlier still show.
		mAdapter = new TodayScoreAdapter();
		scoreListView = (ListView) findViewById(R.id.scoreListView);
		scoreListView.setAdapter(mAdapter);
		setListener();
		// setListener needs the layout fields found above, and initData comes last so requests
		// start only after the views and adapter are ready.
		initData();
	}

	private void initData() {
		// Dereferences schoolApplication.sUser without a check, so a user must already be set; the
		// id and level captured here are what the click handlers pass on.
		userId = schoolApplication.sUser.getId();
		userType = schoolApplication.sUser.getUserLevel();
		GetMyselfUserInfo();
		getMyScoreInfo(userId, userType);
		getTodayScoreList(userId, userType);

	}

	private void setTitleNavBar() {
		TitleNavBarView titleNavBarView = (TitleNavBarView) this
				.findViewById(R.id.titleNavBarView);
		titleNavBarView.setMessage("个人中心");
		titleNavBarView.setCancelButton("", -1, new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		titleNavBarView.setOkButtonVisibility(View.INVISIBLE);

	}

	private void setListener() {
		ImageView go_prize_imageView = (ImageView) this
				.findViewById(R.id.go_prize_imageView);
		go_prize_imageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				getDuibaUrl(userId, userType, "1");
			}
		});
		ImageView go_shop_imageView = (ImageView) this
				.findViewById(R.id.go_shop_imageView);
		go_shop_imageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				getDuibaUrl(userId, userType, "0");
			}
		});
		mySortLinearLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Ranking is opened only once the id, the user type and the score info are known.
				if (StringUtils.isNotBlank(userId)
						&& StringUtils.isNotBlank(userType)
						&& myScoreInfo != null) {
					Intent intent = new Intent();
					intent.setClass(MyInfoActivity.this, ScoreSortActivity.class);
					intent.putExtra("id", userId);
					intent.putExtra("userType", userType);
					intent.putExtra("hasPub", myScoreInfo.getHasPub());
					startActivity(intent);
				}
			}
		});
		// Same guard and extras as the rank row, so both rows open the same ranking screen.
		myScoreLinearLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (StringUtils.isNotBlank(userId)
						&& StringUtils.isNotBlank(userType)
						&& myScoreInfo != null) {
					Intent intent = new Intent();
					intent.setClass(MyInfoActivity.this, ScoreSortActivity.class);
					intent.putExtra("id", userId);
					intent.putExtra("userType", userType);
					intent.putExtra("hasPub", myScoreInfo.getHasPub());
					startActivity(intent);
				}
			}
		});
		myOrgScoreLinearLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The organisation row depends on pubId, which is only set once score info reports
				// hasPub "1", and it passes a fixed user type of "0".
				if (StringUtils.isNotBlank(pubId) && myScoreInfo != null) {
					Intent intent = new Intent();
					intent.setClass(MyInfoActivity.this, ScoreSortActivity.class);
					intent.putExtra("id", pubId);
					intent.putExtra("userType", "0");
					intent.putExtra("hasPub", myScoreInfo.getHasPub());
					startActivity(intent);
				}
			}
		});
		score_rule_textview.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (myScoreInfo == null) {
					return;
				}
				Intent intent = new Intent();
				intent.setClass(MyInfoActivity.this, WebDetailActivity.class);
				// Reads the level from sUser directly rather than the userType field; for example
				// level "2" with hasPub "1" gives URL_SCORE_RULE?userType=2&hasPub=1.
				intent.putExtra("URL", ProtocolDef.URL_SCORE_RULE + "?"
						+ "userType="
						+ schoolApplication.sUser.getUserLevel()
						+ "&hasPub="
						+ myScoreInfo.getHasPub());
				intent.putExtra("title", "金币规则");
				startActivity(intent);

			}
		});
	}

	// Fetches the Duiba mall URL; businessType "0" is the shop, "1" the prize page
	private void getDuibaUrl(String uid, String utype, final String businessType) {
		DuibaUrlRequest duibaUrlRequest = new DuibaUrlRequest(uid, utype,
				businessType);
		IResponseListener responseListener = new IResponseListener() {
			@Override
			public void onResponse(BaseHttpResponse httpResponse,
					BaseHttpRequest httpRequest, ControlRunnable controlRunnable) {
				BaseEntityResponse<String> response = (BaseEntityResponse<String>) httpResponse;
				String url = response.object;
				// parseInt turns "0" or "1" into message code 0 or 1, so the reply lands in the
				// shop or prize case of mHandler, with the URL, possibly null, carried as msg.obj.
				mHandler.sendMessage(mHandler.obtainMessage(
						Integer.parseInt(businessType), url));
			}
		};
		ClientSession.getInstance().asynGetResponse(duibaUrlRequest,
				responseListener);
	}

	// Today's score list
	private void getTodayScoreList(String id, String userType) {
		// Empties the list and refreshes before sending, so rows from an earlier load do not stay
		// visible while the request is pending.
		scoreList.clear();
		mAdapter.notifyDataSetChanged();
		TodayScoreListRequest todayScoreListRequest = new TodayScoreListRequest(
				id, userType);
		IResponseListener responseListener = new IResponseListener() {
			@Override
			public void onResponse(BaseHttpResponse httpResponse,
					BaseHttpRequest httpRequest, ControlRunnable controlRunnable) {
				BaseListResponse baseListResponse = (BaseListResponse) httpResponse;
				// The field is replaced rather than filled, on the UI thread together with the
				// notify. The adapter reads scoreList on every call, so it sees the new list
				// without being set again.
				final List<ScoreListItem> list = baseListResponse.list;
				HandlerPostUI.getHandlerPostUI(new Runnable() {
					@Override
					public void run() {
						scoreList = list != null ? list
								: new ArrayList<ScoreListItem>();
						mAdapter.notifyDataSetChanged();
					}
				});
			}
		};
		ClientSession.getInstance().asynGetResponse(todayScoreListRequest,
				responseListener);
	}

	// My score information
	private void getMyScoreInfo(String id, String userType) {
		MyScoreInfoRequest myScoreInfoRequest = new MyScoreInfoRequest(id,
				userType);
		IResponseListener responseListener = new IResponseListener() {
			@Override
			public void onResponse(BaseHttpResponse httpResponse,
					BaseHttpRequest httpRequest, ControlRunnable controlRunnable) {
				BaseEntityResponse response = (BaseEntityResponse) httpResponse;
				// Assigned on the callback's thread; message 2 then makes the handler read it on
				// the main thread to fill the views.
				myScoreInfo = (MyScoreInfo) response.object;
				mHandler.sendMessage(mHandler.obtainMessage(2));
			}
		};
		ClientSession.getInstance().asynGetResponse(myScoreInfoRequest,
				responseListener);
	}

	private void GetMyselfUserInfo() {
		ClientSession.getInstance().asynGetResponse(
				new GetMyselfUserInfoRequest(schoolApplication.sUser.getId()),
				new IResponseListener() {
					@Override
					public void onResponse(final BaseHttpResponse httpResponse,
							BaseHttpRequest httpRequest,
							ControlRunnable controlRunnable) {
						// User fields are read inside the posted runnable; a null object skips the
						// update and leaves the earlier avatar and name.
						HandlerPostUI.getHandlerPostUI(new Runnable() {
							@Override
							public void run() {
								User user = (User) ((BaseEntityResponse) httpResponse).object;
								if (user != null) {
									updateUserInfo(user);
								}
							}
						});
					}
				});
	}

	private void updateUserInfo(User user) {
		// An empty picture URL skips loading, so the image view keeps what it showed before; the
		// listener only calls super and adds nothing.
		if (!TextUtils.isEmpty(user.getPicUrl())) {
			ImageLoader.getInstance().displayImage(user.getPicUrl(),
					headImageView, schoolApplication.mDisplayImageOptions,
					new SimpleImageLoadingListener() {
						@Override
						public void onLoadingComplete(String imageUri,
								View view, Bitmap loadedImage) {
							super.onLoadingComplete(imageUri, view, loadedImage);
						}
					});
		}
		realNameTextView.setText(user.getNickName());
	}

	// handle messages
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				// A null or blank URL shows an error toast instead of opening CreditActivity; case
				// 1 repeats this for the prize URL.
				shopUrl = msg.obj == null ? "" : msg.obj.toString();
				if (StringUtils.isNotBlank(shopUrl)) {
					Intent intent = new Intent();
					intent.setClass(MyInfoActivity.this, CreditActivity.class);
					intent.putExtra("navColor", "#0acbc1");
					intent.putExtra("titleColor", "#ffffff");
					intent.putExtra("url", shopUrl);
					startActivity(intent);
				} else {
					Toast.makeText(mContext, "系统有误，请稍后再试！",
							Toast.LENGTH_SHORT).show();
				}
				break;
			case 1:
				prizeUrl = msg.obj == null ? "" : msg.obj.toString();
				if (StringUtils.isNotBlank(prizeUrl)) {
					Intent intent = new Intent();
					intent.setClass(MyInfoActivity.this, CreditActivity.class);
					intent.putExtra("navColor", "#0acbc1");
					intent.putExtra("titleColor", "#ffffff");
					intent.putExtra("url", prizeUrl);
					startActivity(intent);
				} else {
					Toast.makeText(mContext, "系统有误，请稍后再试！",
							Toast.LENGTH_SHORT).show();
				}
				break;
			case 2:
				if (myScoreInfo != null) {
					// Rank "0" shows a no-rank placeholder; any other value, such as "12", is
					// shown with the rank suffix as "12名".
					myOrderTextView
							.setText("0".equals(myScoreInfo.getNowSort()) ? "暂无"
									: myScoreInfo.getNowSort() + "名");
					myScoreTextView.setText(myScoreInfo.getScore());
					// Only hasPub "1" stores pubId and reveals the organisation row and its
					// divider; any other value, null included, hides both and leaves pubId as it
					// was.
					if ("1".equals(myScoreInfo.getHasPub())) {
						pubId = myScoreInfo.getPubId();
						myOrgScoreLinearLayout.setVisibility(View.VISIBLE);
						myOrgScoreLineView.setVisibility(View.VISIBLE);
						myOrgScoreTextView.setText(myScoreInfo.getPubScore());
					} else {
						myOrgScoreLinearLayout.setVisibility(View.GONE);
						myOrgScoreLineView.setVisibility(View.GONE);
					}
				}
				break;
			}
		}
	};
	/**
	 * Holds no data of its own; each call goes to the scoreList field, so replacing that list plus
	 * a notify is enough to redraw.
	 */
	private class TodayScoreAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return scoreList.size();
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Rows are recycled: a layout is inflated only when no convertView is offered, and
			// both text views are looked up again on every call.
			if (convertView == null) {
				convertView = View.inflate(mContext,
						R.layout.item_score_today, null);
			}
			TextView name_text = (TextView) convertView
					.findViewById(R.id.name_text);
			TextView integralScore_text = (TextView) convertView
					.findViewById(R.id.integralScore_text);
			ScoreListItem scoreListItem = scoreList.get(position);
			name_text.setText(scoreListItem.getName());
			// The score gets a leading plus and the coin label, so 5 becomes "+5 金币".
			integralScore_text
					.setText("+" + scoreListItem.getIntegralScore() + " 金币");
			return convertView;
		}

		@Override
		public Object getItem(int position) {
			return scoreList.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The position doubles as the id, so ids do not stay stable when the list is replaced.
			return position;
		}

	}
}

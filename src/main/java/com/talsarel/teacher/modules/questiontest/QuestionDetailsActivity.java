/*
 * Shows a question or quiz page from a URL in a WebView, lets the teacher start it from the title
 * bar, and then runs the live session. The intent's flag selects question mode (0, 1, 4) or quiz
 * mode (2, 3, 5). Both start paths set mIsStart before sending the HTTP request, and startFailed
 * undoes this if the request fails. A question start opens a count-up dialog and sends a socket
 * packet; a quiz start opens a countdown dialog, rebroadcasts the quiz every 30 seconds on
 * timer_two and polls answer counts every second on timer. The countdown callbacks, the dialog
 * button and onDestroy all cancel these shared timers.
 */
package com.talsarel.teacher.modules.questiontest;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.lanveria.push.lib.service.Packet;
import com.talsarel.teacher.R;
import com.talsarel.teacher.components.StateAlert;
import com.talsarel.teacher.entitys.TeacherSendQuestionAsk;
import com.talsarel.teacher.entitys.TestNumber;
import com.talsarel.teacher.modules.base.BaseWebViewActivity;
import com.talsarel.teacher.modules.base.handlerui.HandlerPostUI;
import com.talsarel.teacher.modules.base.toast.HandlerToastUI;
import com.talsarel.teacher.modules.base.view.TitleNavBarView;
import com.talsarel.teacher.modules.history.AnswerDetailsActivity;
import com.talsarel.teacher.modules.history.TestDetailsActivity;
import com.talsarel.teacher.modules.questiontest.dialog.CountTimeDialog;
import com.talsarel.teacher.modules.questiontest.dialog.CountdownDialog;
import com.talsarel.teacher.protocol.base.BaseEntityResponse;
import com.talsarel.teacher.protocol.base.BaseListResponse;
import com.talsarel.teacher.protocol.questiontest.TeacherSendExamAskRequest;
import com.talsarel.teacher.protocol.questiontest.TeacherSendQuestionAskRequest;
import com.talsarel.teacher.protocol.questiontest.TestnumberRequest;
import com.talsarel.teacher.utils.DateUtils;

import java.util.Timer;
import java.util.TimerTask;

import org.tbbj.framework.net.ClientSession;
import org.tbbj.framework.net.ControlRunnable;
import org.tbbj.framework.net.IErrorListener;
import org.tbbj.framework.net.IResponseListener;
import org.tbbj.framework.protocol.BaseHttpRequest;
import org.tbbj.framework.protocol.BaseHttpResponse;
import org.tbbj.framework.protocol.ErrorResponse;

/**
 * 根据Url显示模块
 */
public class QuestionDetailsActivity extends BaseWebViewActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_question_details);
		
		// Missing extras fall back to flag 0, a question mode, and isStart false, so the bar shows
		// a start button.
		mFlag=getIntent().getIntExtra("flag",0);
		mIsStart=getIntent().getBooleanExtra("isStart",false);
		courseSchedId=getIntent().getStringExtra("courseSchedId");
		examQuestionId=getIntent().getStringExtra("examQuestionId");
		questionType=getIntent().getStringExtra("questionType");
		urlString=getIntent().getStringExtra("url");
		mWebView=(WebView)findViewById(R.id.webView);
		mWebView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
		mWebView.loadUrl(urlString);
		initWebView(mWebView);
		
		setTitleNavBar();
	}
	
	@Override
	protected void onDestroy() {
		// Both Timer threads keep sending packets and polling after the screen closes unless
		// cancelled here. They are nulled so that a later null check finds no timer.
		if(timer!=null) {
			timer.cancel();
			timer=null;
		}
		if(timer_two!=null) {
			timer_two.cancel();
			timer_two=null;
		}
		// Cancelling keeps onFinish from firing after the activity is gone and starting
		// TestDetailsActivity.
		if(mCountDownTimer!=null) {
			mCountDownTimer.cancel();
		}
		super.onDestroy();
	}
	
	private String urlString;
	private TitleNavBarView mTitleNavBarView;
	
	/**
	 * Modes 0, 1 and 4 are question modes and 2, 3 and 5 are quiz modes; any other value leaves
	 * only the close button.
	 */
	private int mFlag=0;
	/**
	 * Becomes true when a start request is sent. It decides whether the bar shows a start button
	 * or an in-progress label that does nothing.
	 */
	private boolean mIsStart=false;
	
	public String courseSchedId;
	public String examQuestionId;
	public String questionType;
	/**
	 * Called again after every start click and from startFailed, so the button always reflects
	 * mIsStart; each call installs fresh listeners on the same view.
	 */
	private void setTitleNavBar() {
		mTitleNavBarView = (TitleNavBarView) findViewById(R.id.titleNavBarView);
		switch (mFlag) {
		// 提问
		case 0:
			mTitleNavBarView.setMessage("提问");
			if(!mIsStart) {
				mTitleNavBarView.setOkButton("开始", -1, new OnClickListener() {

					@Override
					public void onClick(View v) {
						// A null or "0" class id means no class is in session, so starting is
						// refused with a toast and mIsStart stays unchanged.
						if(schoolApplication.curGID==null||"0".equals(schoolApplication.curGID)){
							HandlerToastUI.getHandlerToastUI(mContext,"目前不在上课时间，还不能开始！");
							return;
						}
						// The request method sets mIsStart to true before returning, so the
						// setTitleNavBar call right after swaps in the in-progress label without
						// waiting for the server.
						TeacherSendQuestionAskRequest();
						setTitleNavBar();
					}
				});
			} else {
				// The in-progress button has an empty listener, so repeated taps cannot send a
				// second start.
				mTitleNavBarView.setOkButton("答题中...", -1, new OnClickListener() {

					@Override
					public void onClick(View v) {
					}
				});
			}
			break;
		case 1:
			mTitleNavBarView.setMessage("提问");
			if(!mIsStart) {
				mTitleNavBarView.setOkButton("开始", -1, new OnClickListener() {

					@Override
					public void onClick(View v) {
						if(schoolApplication.curGID==null||"0".equals(schoolApplication.curGID)){
							HandlerToastUI.getHandlerToastUI(mContext,"目前不在上课时间，还不能开始！");
							return;
						}
						TeacherSendQuestionAskRequest();
						setTitleNavBar();
					}
				});
			} else {
				mTitleNavBarView.setOkButton("答题中...", -1, new OnClickListener() {

					@Override
					public void onClick(View v) {
					}
				});
			}
			break;
		// 测验
		case 2:
			mTitleNavBarView.setMessage("测验");
			if(!mIsStart) {
				mTitleNavBarView.setOkButton("开始测验", -1, new OnClickListener() {

					@Override
					public void onClick(View v) {
						if(schoolApplication.curGID==null||"0".equals(schoolApplication.curGID)){
							HandlerToastUI.getHandlerToastUI(mContext,"目前不在上课时间，还不能开始！");
							return;
						}
						TeacherSendExamAskRequest();
						setTitleNavBar();
					}
				});
			} else {
				mTitleNavBarView.setOkButton("测验中...", -1, new OnClickListener() {

					@Override
					public void onClick(View v) {
					}
				});
			}
			break;
		case 3:
			mTitleNavBarView.setMessage("测验");
			if(!mIsStart) {
				mTitleNavBarView.setOkButton("开始测验", -1, new OnClickListener() {

					@Override
					public void onClick(View v) {
						if(schoolApplication.curGID==null||"0".equals(schoolApplication.curGID)){
							HandlerToastUI.getHandlerToastUI(mContext,"目前不在上课时间，还不能开始！");
							return;
						}
						TeacherSendExamAskRequest();
						setTitleNavBar();
					}
				});
			} else {
				mTitleNavBarView.setOkButton("测验中...", -1, new OnClickListener() {

					@Override
					public void onClick(View v) {
					}
				});
			}
			break;
		// Unlike cases 0 to 3, modes 4 and 5 start without checking curGID.
		case 4:
			mTitleNavBarView.setMessage("提问");
			if(!mIsStart) {
				mTitleNavBarView.setOkButton("开始", -1, new OnClickListener() {

					@Override
					public void onClick(View v) {
						TeacherSendQuestionAskRequest();
						setTitleNavBar();
					}
				});
			} else {
				mTitleNavBarView.setOkButton("答题中...", -1, new OnClickListener() {

					@Override
					public void onClick(View v) {
					}
				});
			}
			break;
		case 5:
			mTitleNavBarView.setMessage("测验");
			if(!mIsStart) {
				mTitleNavBarView.setOkButton("开始测验", -1, new OnClickListener() {

					@Override
					public void onClick(View v) {
						TeacherSendExamAskRequest();
						setTitleNavBar();
					}
				});
			} else {
				mTitleNavBarView.setOkButton("测验中...", -1, new OnClickListener() {

					@Override
					public void onClick(View v) {
					}
				});
			}
			break;
		default:
			break;
		}
		// The close button ends the activity, and onDestroy then cancels any running timers.
		mTitleNavBarView.setCancelButton("", -1, new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	Timer timer;
	Timer timer_two;
	/**
	 * Quiz length in minutes, taken from the exam start response. It stays 1 until a quiz starts
	 * and is also sent as startTime in question packets.
	 */
	public int examTime = 1;
	
	CountdownDialog countdownDialog;
	
	CountDownTimer mCountDownTimer;
	/**
	 * Two-step state of the countdown dialog button: first "开始收卷", which sends the hand-in packet,
	 * then "结束收卷", which closes the dialog.
	 */
	String flag= "开始收卷";
	
	private void testCountdownDialog(int time,final String examRecordId ) {
		countdownDialog= new CountdownDialog(mContext, R.style.CustomDialog);
		flag= "开始收卷";
		countdownDialog.setShowTestNum(true);
		countdownDialog.show();
		countdownDialog.setButtonText(flag);
		// Minutes are converted to milliseconds: a time of 5 gives 5*1000*60 = 300000 ms, ticking
		// every 1000 ms. A time of 0 from a failed parse finishes almost at once.
		mCountDownTimer = new CountDownTimer(time*1000*60, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                String hms = DateUtils.formatTime(millisUntilFinished);
                countdownDialog.setTimeText(hms);
            }
 
            @Override
            public void onFinish() {
            	// When time runs out, both the 30-second rebroadcast and the 1-second count poll
            	// stop before the stats screen opens.
            	if(timer_two!=null) {
        			timer_two.cancel();
        			timer_two=null;
        		}
            	if(timer!=null) {
            		timer.cancel();
            		timer=null;
            	}
            	StateAlert.isshow=true;
            	this.cancel();
            	countdownDialog.dismiss();
            	// The hand-in packet (cmd 2) is sent here only if the teacher has not already
            	// pressed the button, so it goes out once per quiz.
            	if("开始收卷".equals(flag)){
            		Packet packet2 = new Packet();
			        packet2.pack("{'STATUS':'0','FLAG':'3','GID':'"
			                + schoolApplication.curGID
			                + "','SUBJECT':{'cmd':'2','examRecordId':'" + examRecordId + "','startTime':'" + examTime 
			                + "', 'examTime':'" + examTime
			                + "'},'INFO':'fafd'}abcdefghijklmnopqrstuvwxyz\n");
			        schoolApplication.socketUser.send(packet2);
            	}
		        // The stats screen opens on timeout whether or not the teacher collected early.
		        Intent intent = new Intent(mContext,
		                TestDetailsActivity.class);
		        intent.putExtra("title", "测验统计");
		        intent.putExtra("examRecordId", examRecordId);
		        startActivity(intent);
            }
        }.start();
        countdownDialog.startCountDown(mCountDownTimer);
        countdownDialog.setCancelCountdown(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Second press: stops the count poll, closes the dialog and the countdown, then
				// opens the stats screen through mHandler with no delay.
				if("结束收卷".equals(flag)){
					StateAlert.isshow=true;
					timer.cancel();
					countdownDialog.dismiss();
					mCountDownTimer.cancel();
					mHandler.postDelayed(new Runnable() {
						
						@Override
						public void run() {
							Intent intent = new Intent(mContext,TestDetailsActivity.class);
							intent.putExtra("title", "测验统计");
							intent.putExtra("examRecordId", examRecordId);
							startActivity(intent);
						}
					}, 0);
				}else{
					// First press: stops the 30-second rebroadcast, relabels the button and sends
					// cmd 2 for this examRecordId. The countdown and the count poll keep running.
					timer_two.cancel();
	    			timer_two=null;
	    			flag="结束收卷";
	    			countdownDialog.setButtonText(flag);
					Packet packet = new Packet();
			        packet.pack("{'STATUS':'0','FLAG':'3','GID':'"
			                + schoolApplication.curGID
			                + "','SUBJECT':{'cmd':'2','examRecordId':'" + examRecordId + "','startTime':'" + examTime 
			                + "', 'examTime':'" + examTime
			                + "'},'INFO':'fafd'}abcdefghijklmnopqrstuvwxyz\n");
			        schoolApplication.socketUser.send(packet);
				}
			}
		});
	}
	
	/**
	 * Called every second from timer's thread to ask the server for the quiz's total and submitted
	 * counts.
	 */
	private void gettestnumber(final String examRecordId) {
		// StateAlert.isshow is a shared static flag. It is cleared on every poll and set back to
		// true when the quiz ends.
		StateAlert.isshow=false;
		TestnumberRequest testRequest = new TestnumberRequest(examRecordId,schoolApplication.getCurrentUserId());
		IResponseListener receiver = new IResponseListener() {

			@Override
			public void onResponse(BaseHttpResponse response, BaseHttpRequest request, ControlRunnable controlRunnable) {
				// Only the first item of the returned list is used.
				BaseListResponse<TestNumber> res = (BaseListResponse<TestNumber>)response;
				if(res!=null){
					TestNumber testNumber = res.list.get(0);
					if(testNumber!=null){
						// The result goes to mTestNumberHandler as message 1, so the dialog is
						// updated on that handler's thread rather than on the calling thread.
						mTestNumberHandler.sendMessage(mTestNumberHandler.obtainMessage(1,testNumber));
					}
				}
			}
			
		};
		IErrorListener errorListener = new IErrorListener() {

			@Override
			public void onError(ErrorResponse errorResponse, BaseHttpRequest request, ControlRunnable controlRunnable) {
				mTestNumberHandler.sendMessage(mTestNumberHandler.obtainMessage(2,errorResponse.getErrorType()+"----"+errorResponse.getErrorDesc()));
			}
		};
		ClientSession.getInstance().asynGetResponse(testRequest, receiver);
	}
	
	/**
	 * This field is set when the activity is built, so the Handler uses that thread's looper.
	 * Message 1 updates the count text, and message 2 prints an error text to standard output.
	 */
	private Handler mTestNumberHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				TestNumber testnumber=(TestNumber)msg.obj;
				String sumNumber = testnumber.getTotalNum();
				String curNumber =  testnumber.getSuccessNum();
				// Guard for a count that arrives when no dialog exists.
				if(countdownDialog!=null){
					countdownDialog.setNumText(sumNumber, curNumber);
				}
				break;
			case 2:
				String error = (String)msg.obj;
				System.out.println(error);
				break;
			}
			
		};
	};
	
	/**
	 * Plain handler used to post screen changes, some of them after a delay.
	 */
	private Handler mHandler = new Handler();
	
	/**
	 * A start request that fails gives the start button back.
	 */
	private final IErrorListener startFailed = new IErrorListener() {

		@Override
		public void onError(ErrorResponse errorResponse, BaseHttpRequest request, ControlRunnable controlRunnable) {
			// The reset is posted through HandlerPostUI because setTitleNavBar touches views.
			HandlerPostUI.getHandlerPostUI(new Runnable() {
				@Override
				public void run() {
					mIsStart=false;
					setTitleNavBar();
				}
			});
		}
	};
	
	/**
	 * Starts a question by recording it on the server. Then, on the UI thread, it opens the
	 * count-up dialog and sends cmd 1 with FLAG 4 over the socket.
	 */
	private void TeacherSendQuestionAskRequest() {
		mIsStart=true;
		TeacherSendQuestionAskRequest request = new TeacherSendQuestionAskRequest(schoolApplication.getCurrentUserId(),courseSchedId,examQuestionId);
		IResponseListener receiver = new IResponseListener() {

			@Override
			public void onResponse(final BaseHttpResponse arg0, BaseHttpRequest arg1, ControlRunnable arg2) {
				HandlerPostUI.getHandlerPostUI(new Runnable() {
					
					@SuppressWarnings("unchecked")
					@Override
					public void run() {
						
						BaseEntityResponse<com.talsarel.teacher.entitys.TeacherSendQuestionAskRequest> response=(BaseEntityResponse<com.talsarel.teacher.entitys.TeacherSendQuestionAskRequest>)arg0;
						com.talsarel.teacher.entitys.TeacherSendQuestionAskRequest teacherSendQuestionAskRequest = response.object;
						System.out.println();
						// The record id from the response ties the dialog, the start packet and
						// the later end packet to the same question.
						countTimeDialog(teacherSendQuestionAskRequest.getQuestionRecordId());
						//发送通量的提问
						Packet packet2 = new Packet();
				        // startTime carries examTime, which is 1 unless a quiz has already started
				        // in this activity.
				        packet2.pack("{'STATUS':'0','FLAG':'4','GID':'"
				                + schoolApplication.curGID
				                + "','SUBJECT':{'cmd':'1','questionRecordId':'" + teacherSendQuestionAskRequest.getQuestionRecordId() + "','startTime':'" + examTime 
				                + "', 'questionType':'"+questionType
				                + "'},'INFO':'fafd'}abcdefghijklmnopqrstuvwxyz\n");
				        schoolApplication.socketUser.send(packet2);
					}
				});
				
			}
		};
		ClientSession.getInstance().asynGetResponse(request, receiver, startFailed, null);
	}
	
	//长时间提问时，自己控制结束
	private void countTimeDialog(final String questionRecordId) {
		// Unlike the quiz, a question has no time limit; the dialog counts up until the teacher
		// presses its button.
		final CountTimeDialog countTimeDialog = new CountTimeDialog(mContext, R.style.CustomDialog);
		countTimeDialog.setButtonText("结束提问");
		countTimeDialog.show();
		countTimeDialog.startCountTime();
		countTimeDialog.setCancelCountdown(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Ending sends cmd 2 with the same questionRecordId, then waits 3000 ms behind a
				// wait dialog before showing results.
				Packet packet = new Packet();
		        packet.pack("{'STATUS':'0','FLAG':'4','GID':'"
		                + schoolApplication.curGID
		                + "','SUBJECT':{'cmd':'2','questionRecordId':'" + questionRecordId + "','startTime':'" + examTime 
		                + "', 'questionType':'"+questionType
		                + "'},'INFO':'fafd'}abcdefghijklmnopqrstuvwxyz\n");
		        schoolApplication.socketUser.send(packet);
		        mStateAlert.showWaitDialog("正在提交...");
		        mHandler.postDelayed(new Runnable() {
					
					@Override
					public void run() {
						mStateAlert.hidenWaitDialog();
				        // Types "1" and "2" open AnswerDetailsActivity, "3" opens the subjective
				        // results screen, and any other type only closes the wait dialog.
				        if("1".equals(questionType)||"2".equals(questionType)){
				        	Intent intent = new Intent(mContext,AnswerDetailsActivity.class);
					        intent.putExtra("QuestionRecordId", questionRecordId);
					        startActivity(intent);
				        }
				        else if("3".equals(questionType)){
				        	Intent intent = new Intent(mContext,QuestionSubjectiveResultActivity.class);
					        intent.putExtra("QuestionRecordId", questionRecordId);
					        startActivity(intent);
				        }
					}
				}, 3000);
			}
		});
	}
	/**
	 * Last exam start response; both timer tasks read its record id on every run.
	 */
	TeacherSendQuestionAsk teacherSendQuestionAsk;
	/**
	 * Starts a quiz. After the server replies, it opens the countdown and then starts both timers
	 * from the posted runnable.
	 */
	private void TeacherSendExamAskRequest() {
		StateAlert.isshow=true;
		mIsStart=true;
		TeacherSendExamAskRequest request = new TeacherSendExamAskRequest(schoolApplication.getCurrentUserId(),courseSchedId,examQuestionId);
		IResponseListener receiver = new IResponseListener() {

			@Override
			public void onResponse(final BaseHttpResponse arg0, BaseHttpRequest arg1, ControlRunnable arg2) {
				
				HandlerPostUI.getHandlerPostUI(new Runnable() {
					
					@SuppressWarnings("unchecked")
					@Override
					public void run() {
						
						BaseEntityResponse<TeacherSendQuestionAsk> response=(BaseEntityResponse<TeacherSendQuestionAsk>)arg0;
						teacherSendQuestionAsk = response.object;
						// A missing or non-numeric exam time is caught and leaves 0, so the
						// countdown ends almost at once.
						int time = 0;
						try {
							time = Integer.parseInt(teacherSendQuestionAsk.getExamTime());
						} catch (Exception e) {
							e.printStackTrace();
						}
						examTime = time;
						testCountdownDialog(time,teacherSendQuestionAsk.getExamRecordId());
						
						// Any rebroadcast timer left from an earlier quiz is cancelled and
						// replaced, so only one rebroadcast runs.
						if(timer_two!=null) {
		        			timer_two.cancel();
		        			timer_two=null;
		        			timer_two = new Timer();
		        		} else {
		        			timer_two = new Timer();
		        		}
						TimerTask task_two = new TimerTask() {
							public void run() {
								// The exam time parsed at start is used on each run. It is sent as both
								// startTime and examTime.
								int exam_time = examTime;
								Packet packet = new Packet();
				                packet.pack("{'STATUS':'0','FLAG':'3','GID':'"
				                        + schoolApplication.curGID
				                        + "','SUBJECT':{'cmd':'1','examRecordId':'"
				                        + teacherSendQuestionAsk.getExamRecordId() + "','startTime':'" + exam_time 
			                        + "', 'examTime':'" + exam_time
				                        + "'},'INFO':'fafd'}abcdefghijklmnopqrstuvwxyz\n");
				                schoolApplication.socketUser.send(packet);
						    }
						};
						// Runs at once and then every 30 seconds until the teacher starts
						// collecting, time runs out, or the activity is destroyed.
						timer_two.schedule(task_two, 0, 30*1000); 
						
						// An earlier poll timer is replaced in the same way, so counts are polled
						// by only one thread.
						if(timer!=null) {
		        			timer.cancel();
		        			timer=null;
		        			timer = new Timer();
		        		} else {
		        			timer = new Timer();
		        		}
						TimerTask task = new TimerTask() {
							public void run() {
								gettestnumber(teacherSendQuestionAsk.getExamRecordId());
						    }
						};
						// Polls submitted counts from time 0 every 1000 ms until the quiz closes
						// or the activity is destroyed.
						timer.schedule(task, 0, 1000); // 启动计时器
					}
				});
				
			}
		};
		// If the request fails, startFailed gives the start button back.
		ClientSession.getInstance().asynGetResponse(request, receiver, startFailed, null);
	}

	
}

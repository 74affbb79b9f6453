/*
 * Shows a two-tab screen that switches between an already-evaluated list and a not-evaluated list,
 * each a fragment placed into the content_ll container. onCreate sets the layout and then calls
 * initView, bindView and setTitleNavBar in that order, because the listeners and the tab styling
 * need the views found first. The status field records which tab is showing ("1" for already
 * evaluated, "2" for not evaluated), so a tap on the tab already selected does nothing. Results
 * that come back with request code 2 go to one of the two fragments, chosen by the result code.
 */
package com.talsarel.teacher.modules.find;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.talsarel.teacher.R;
import com.talsarel.teacher.modules.base.BaseFragmentActivity;
import com.talsarel.teacher.modules.base.view.TitleNavBarView;
import com.talsarel.teacher.modules.find.fragment.AlreadyEvaluatedFragment;
import com.talsarel.teacher.modules.find.fragment.NotEvaluatedFragment;

/**
 *  问卷调查
 */
@SuppressLint("NewApi")
public class EvaluationOfTeachingActivity extends BaseFragmentActivity implements View.OnClickListener {

    /**
     * Tab containers: the selected tab gets the three_title_bg background and the other tab has
     * none.
     */
    private LinearLayout mAlreadyLayout;
    private LinearLayout mNotLayout;

    /**
     * Tab labels: the selected label is green and the other is black.
     */
    private TextView mAlreadyText;
    private TextView mNotText;

    /**
     * Both fragments are created once in initView and reused on every switch, so onActivityResult
     * can reach the same instances through these fields.
     */
    private NotEvaluatedFragment notEvaluatedFragment;
    private AlreadyEvaluatedFragment alreadyEvaluatedFragment;

    /**
     * 判断当前选中的item
     */
    private String status = "1";


    /**
     * Finds the tab views and styles the already-evaluated tab as selected, which matches the
     * starting status "1". It then builds both fragments and shows the already-evaluated one
     * first.
     */
    private void initView() {
        //已评价
        mAlreadyLayout = (LinearLayout) findViewById(R.id.wj_already_ll);
        //未评价
        mNotLayout = (LinearLayout) findViewById(R.id.wj_no_ll);

        mAlreadyText = (TextView)findViewById(R.id.wj_already_tv);
        mNotText = (TextView)findViewById(R.id.wj_no_tv);

        mAlreadyLayout.setBackgroundResource(R.drawable.three_title_bg);
        mNotLayout.setBackground(null);

        mAlreadyText.setTextColor(this.getResources().getColor(R.color.text_color_green_45B035));
        mNotText.setTextColor(this.getResources().getColor(R.color.black));



        // Both instances are created up front, so later tab switches and results reuse them rather
        // than making new ones.
        alreadyEvaluatedFragment = new AlreadyEvaluatedFragment();
        notEvaluatedFragment = new NotEvaluatedFragment();

        switchFragment(alreadyEvaluatedFragment);

    }

    /**
     * Must run after initView, which assigns these layouts.
     */
    private void bindView() {
        mAlreadyLayout.setOnClickListener(this);
        mNotLayout.setOnClickListener(this);
    }

    private void setTitleNavBar() {
        final TitleNavBarView titleNavBarView = (TitleNavBarView) findViewById(R.id.titleNavBarView);
        titleNavBarView.setMessage("评教");
        titleNavBarView.setCancelButton("", -1, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // INVISIBLE hides the OK button but keeps its space in the bar.
        titleNavBarView.setOkButtonVisibility(View.INVISIBLE);
    }


    /**
     * Attaches the fixed "message" argument and replaces whatever fragment is in content_ll with
     * the given one. commit only schedules the transaction, so the swap takes effect on a later
     * main-thread pass.
     */
    private void switchFragment(Fragment fragment) {
        Bundle data = new Bundle();//数据
        data.putString("message", "评教");
        fragment.setArguments(data);//设置Fragment传递的数据

        FragmentTransaction fragmentTrans = getSupportFragmentManager().beginTransaction();

        fragmentTrans.replace(R.id.content_ll, fragment);// 把第二个参数代表的那个Fragment添加到第一个参数代表的容器中。
        fragmentTrans.commit();
    }


    /**
     * Request code 2 with RESULT_OK refreshes the already-evaluated fragment, and request code 2
     * with RESULT_FIRST_USER refreshes the not-evaluated one. Any other request code, and
     * RESULT_CANCELED, is ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 2:
                    alreadyEvaluatedFragment.notificationView();
                    break;
                default:
                    break;
            }

        } else if (resultCode == RESULT_FIRST_USER) {
            switch (requestCode) {
                case 2:
                    notEvaluatedFragment.notificationView();
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Each branch acts only when its tab is not already selected. For example, with status
        // "1", tapping wj_already_ll neither replaces the fragment again nor restyles the tabs.
        switch (v.getId()) {
            case R.id.wj_already_ll: //已评价
                if (!"1".equals(status)){
                    status = "1";
                    switchFragment(alreadyEvaluatedFragment);
                    mAlreadyLayout.setBackgroundResource(R.drawable.three_title_bg);
                    mNotLayout.setBackground(null);
                    mAlreadyText.setTextColor(this.getResources().getColor(R.color.text_color_green_45B035));
                    mNotText.setTextColor(this.getResources().getColor(R.color.black));
                }
                break;
            case R.id.wj_no_ll: //未评价
                if (!"2".equals(status)){
                    status = "2";
                    switchFragment(notEvaluatedFragment);
                    mNotLayout.setBackgroundResource(R.drawable.three_title_bg);
                    mAlreadyLayout.setBackground(null);
                    mNotText.setTextColor(this.getResources().getColor(R.color.text_color_green_45B035));
                    mAlreadyText.setTextColor(this.getResources().getColor(R.color.black));
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout must be set before initView looks up views by id.
        setContentView(R.layout.activity_questionnaire);

        initView();
        bindView();
        setTitleNavBar();
    }
}

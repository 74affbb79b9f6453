/*
 * Hosts two tabs in one content container: MyTestFragment, shown at start, and TimedFragment, both
 * given the courseId and sectionId from the intent. Tapping a tab label swaps the visible fragment
 * through switchFragment and restyles both labels, and currentTab keeps a tap on the tab already
 * shown from doing anything. The activity also drives TimedFragment's timer from its own
 * lifecycle, resuming it in onResume when paused and stopping it in onStop.
 */
package com.talsarel.teacher.modules.course.item;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.talsarel.teacher.R;
import com.talsarel.teacher.modules.base.BaseFragmentActivity;
import com.talsarel.teacher.modules.base.view.TitleNavBarView;

/**
 * 课后测验
 *
 */

public class ClassTextActivity extends BaseFragmentActivity implements
        View.OnClickListener {

    private TextView myTextView;
    private TextView alreadyTextView;

    private MyTestFragment myFragment;
    private TimedFragment alreadyFragment;
    /**
     * Fragment now visible; switchFragment hides it before showing or adding the next one.
     */
    private Fragment currentFragment;
    /**
     * Starts at "1" to match myFragment, which initViews shows first.
     */
    private String currentTab = "1"; // 默认tab

    private String courseId;
    private String sectionId;

    private void initViews() {
        myTextView = (TextView) findViewById(R.id.mytext_tv);
        alreadyTextView = (TextView) findViewById(R.id.alreadytext_tv);


        // One Bundle instance is passed as arguments to both fragments.
        Bundle bundle = new Bundle();
        bundle.putString("courseId", courseId);
        bundle.putString("sectionId", sectionId);
        myFragment = new MyTestFragment();
        myFragment.setArguments(bundle);
        alreadyFragment = new TimedFragment();
        alreadyFragment.setArguments(bundle);
        switchFragment(myFragment);
    }

    private void bindClickListeners() {
        myTextView.setOnClickListener(this);
        alreadyTextView.setOnClickListener(this);
    }

    private void initTitleNavBar() {
        TitleNavBarView titleBar = (TitleNavBarView) findViewById(R.id.titleNavBarView);
        titleBar.setMessage("课后测验");
        titleBar.setCancelButton("", -1, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        titleBar.setOkButtonVisibility(View.GONE);
    }

    /**
     * 切换Fragment
     *
     * @param targetFragment 需要显示的Fragment
     */
    private void switchFragment(Fragment targetFragment) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // The first visit adds the fragment to classtext_content_ll, hiding the previous one if
        // any; later visits only hide and show, so each fragment is added once and keeps its
        // state.
        if (!targetFragment.isAdded()) {
            if (currentFragment != null) {
                transaction.hide(currentFragment);
            }

            transaction.add(R.id.classtext_content_ll, targetFragment);
        } else {
            // This branch needs currentFragment set, which holds once initViews has added
            // myFragment.
            transaction
                    .hide(currentFragment).show(targetFragment);
        }

        currentFragment = targetFragment;
        // commitAllowingStateLoss lets the switch go through even after the activity's state is
        // saved, though such a change is not kept if the activity is recreated.
        transaction.commitAllowingStateLoss();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mytext_tv:
                // Skips the swap and restyling when the tapped tab is already shown.
                if (!"1".equals(currentTab)) {

                    switchFragment(myFragment);
                    myTextView.setTextColor(getResources().getColor(R.color.white));
                    alreadyTextView.setTextColor(getResources().getColor(R.color.black));
                    myTextView.setBackgroundResource(R.drawable.iv_select1);
                    alreadyTextView.setBackgroundResource(R.drawable.iv_noselect2);
                    currentTab = "1";
                }
                break;
            case R.id.alreadytext_tv:
                if (!"2".equals(currentTab)) {
                    switchFragment(alreadyFragment);
                    alreadyTextView
                            .setTextColor(getResources().getColor(R.color.white));
                    myTextView.setTextColor(getResources().getColor(R.color.black));
                    myTextView.setBackgroundResource(R.drawable.iv_noselect1);
                    alreadyTextView.setBackgroundResource(R.drawable.iv_select2);
                    currentTab = "2";

                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_classtext);
        // Extras are read before initViews because the fragments' argument bundle is built there.
        courseId = getIntent().getStringExtra("courseId");
        sectionId = getIntent().getStringExtra("sectionId");
        initTitleNavBar();
        initViews();
        bindClickListeners();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (alreadyFragment != null) {
            // Resumes only when the fragment's timerPaused flag is set.
            if (alreadyFragment.timerPaused) {
                alreadyFragment.resumeTimer();
            }
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (alreadyFragment != null) {
            // Stopped whenever the activity stops, whichever tab is showing.
            alreadyFragment.stopTimer();
        }
    }

}

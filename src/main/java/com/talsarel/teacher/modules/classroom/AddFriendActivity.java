/*
 * Shows the classmates passed in the launching Intent under "classmates" in a grid through
 * AddFriendAdapter, and lets the teacher leave with either title button. When the adapter reports
 * a successful add, the activity remembers it. On leaving it then returns result code -1
 * (Android's RESULT_OK) to the caller. If nothing was added, no result is set.
 */
package com.talsarel.teacher.modules.classroom;

import android.os.Bundle;
import android.view.View;
import android.widget.GridView;

import com.talsarel.teacher.R;
import com.talsarel.teacher.entitys.gaojiao.Classmate;
import com.talsarel.teacher.modules.base.BaseActivity;
import com.talsarel.teacher.modules.base.view.TitleNavBarView;
import com.talsarel.teacher.modules.classroom.adapter.AddFriendAdapter;

import java.util.ArrayList;

/**
 * 加好友
 */
public class AddFriendActivity extends BaseActivity {


    private GridView gridView;
    private ArrayList<Classmate> classmates;
    /**
     * Stays 0 until the adapter's success callback sets it to -1; cancel() reads it to decide
     * whether to report a result.
     */
    private int mResultCode = 0;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_friend);
        classmates = (ArrayList<Classmate>) getDataFromIntent("classmates");
        init();
    }

    private void init() {
        setTitleNavBar();
        gridView = (GridView) findViewById(R.id.gridView);
        AddFriendAdapter adapter = new AddFriendAdapter(mContext, classmates);
        gridView.setAdapter(adapter);
        adapter.setAddFriendSucceed(new AddFriendAdapter.AddFriendSucceed() {
            @Override
            public void onAddFriendSucceed() {
                mResultCode = -1;
            }
        });
    }

    private void setTitleNavBar() {
        TitleNavBarView titleNavBarView = (TitleNavBarView) findViewById(R.id.titleNavBarView);
        titleNavBarView.setMessage("加好友");
        titleNavBarView.setCancelButton("", -1, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancel();
            }
        });
        titleNavBarView.setOkButton("完成", 0, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancel();
            }
        });
    }


    /**
     * Both the cancel button and the "完成" button end here, so the two behave the same. The caller
     * sees RESULT_OK only after at least one add succeeded, and otherwise gets the default result.
     */
    private void cancel() {
        if (mResultCode == -1) {
            setResult(mResultCode);
        }
        finish();
    }
}

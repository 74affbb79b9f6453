/*
 * Lets the user pick a whole percentage from 0 to 100 in a grid and returns it to the caller.
 * onCreate reads the current share and a type from the intent and strips any percent sign so the
 * value matches the grid labels. It then fills numbers and attaches the adapter. Tapping a cell
 * sets RESULT_OK with the chosen number and the unchanged type, then finishes.
 */
package com.talsarel.teacher.modules.course.bigdata.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.talsarel.teacher.R;
import com.talsarel.teacher.modules.base.BaseActivity;
import com.talsarel.teacher.modules.base.view.TitleNavBarView;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择选项类占比
 */
public class SelectResultsAccountedActivity extends BaseActivity {
    private GridView  gridView;
    private com.talsarel.teacher.modules.course.bigdata.activity.SelectResultsAccountedActivity.AccountedAdapter adapter;
    /**
     * Labels "0" to "100", 101 entries in grid order, which the adapter reads by position.
     */
    private List<String> numbers=new ArrayList<>();
    private String accounted;
    private String type;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_results_accounted);
        accounted = getIntent().getStringExtra("accounted");
        type = getIntent().getStringExtra("type");
        // Example: "35%" becomes "35", matching the cell at position 35. An empty string is left
        // alone and matches no cell. A missing extra leaves accounted null, and this line throws.
        if(!accounted.equals("")) {
            accounted = accounted.replace("%", "");
        }
        setTitleNavBar();
        initView();
    }

    private void initView() {
        gridView = (GridView) findViewById(R.id.gridView);
        // The bound is inclusive, so 100 is a choice.
        for(int i=0;i<=100;i++){
            numbers.add(i+"");
        }
        adapter=new AccountedAdapter();
        gridView.setAdapter(adapter);

    }
    /**
     * Reads the outer activity's numbers, accounted and type directly.
     */
    class AccountedAdapter extends BaseAdapter{
        @Override
        public int getCount() {
            return numbers.size();
        }
        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(final int position, View view, ViewGroup viewGroup) {
            // Inflates a new row on every call instead of reusing view, so the highlight set below
            // never carries over to another position.
            View itemView=View.inflate(mContext,R.layout.adapter_select_accounted,null);
            TextView tv_num= (TextView) itemView.findViewById(R.id.tv_num);
            tv_num.setText(numbers.get(position));
            //对比上层传递过来的占比是否相同，如果相同则高亮显示
            if(accounted.equals(numbers.get(position))){
                tv_num.setTextColor(mContext.getResources().getColor(R.color.white));
                tv_num.setBackgroundResource(R.drawable.circle_green);
            }

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent =new Intent();
                    intent.putExtra("accounted",numbers.get(position));
                    // type is returned unchanged from the incoming intent.
                    intent.putExtra("type",type);
                    // The result is only set here, so closing through the title bar leaves the
                    // caller with no result.
                    setResult(Activity.RESULT_OK,intent);
                    finish();
                }
            });
            return itemView;
        }
    }

    private void setTitleNavBar() {
        TitleNavBarView titleNavBarView = (TitleNavBarView) findViewById(R.id.titleNavBarView);
        titleNavBarView.setMessage("选择占比");
        titleNavBarView.setCancelButton("", -1, new View.OnClickListener() {
            public void onClick(View v) {
                finish();
            }
        });
        titleNavBarView.setOkButtonVisibility(View.GONE);
    }
}

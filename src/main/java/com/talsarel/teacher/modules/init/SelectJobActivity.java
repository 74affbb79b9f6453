/*
 * Shows the Dict list passed in the "Dicts" Intent extra and returns the tapped entry to the
 * caller. A tap puts that Dict into a result Intent under "Dict", sets RESULT_OK and finishes.
 * Leaving through the title bar cancel button finishes without setting any result.
 */
package com.talsarel.teacher.modules.init;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.talsarel.teacher.R;
import com.talsarel.teacher.entitys.Dict;
import com.talsarel.teacher.modules.base.BaseActivity;
import com.talsarel.teacher.modules.base.view.TitleNavBarView;
import com.talsarel.teacher.modules.init.adapter.SelectJobAdapter;

import java.util.List;

/**
 * 选择职业
 */
public class SelectJobActivity extends BaseActivity {

    private List<Dict> mDicts;
    private ListView mListView;
    private SelectJobAdapter mSelectJobAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_job);

        init();
    }

    private void init() {
        // Unchecked cast of the serializable extra: the caller must pass a List of Dict under
        // "Dicts", and that list backs the adapter.
        mDicts = (List<Dict>) getIntent().getSerializableExtra("Dicts");
        mListView = (ListView) findViewById(R.id.listView);
        mSelectJobAdapter = new SelectJobAdapter(mContext, mDicts);

        mListView.setAdapter(mSelectJobAdapter);

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes the adapter's items, so the selected Dict is the one at
                // that row of mDicts as the adapter exposes it.
                Dict dict = (Dict) mSelectJobAdapter.getItem(position);
                Intent intent = new Intent();
                intent.putExtra("Dict", dict);
                setResult(RESULT_OK, intent);
                finish();
            }
        });
        setTitleNavBar();
    }

    /**
     * 设置标题栏样式
     */
    private void setTitleNavBar() {
        TitleNavBarView titleNavBarView = (TitleNavBarView) this.findViewById(R.id.titleNavBarView);
        titleNavBarView.setMessage("选择职业");
        titleNavBarView.setCancelButton("", -1, new android.view.View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }

        });
        // INVISIBLE hides the OK button while it still keeps its space in the title bar.
        titleNavBarView.setOkButtonVisibility(View.INVISIBLE);
    }
}

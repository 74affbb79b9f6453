/*
 * Shows the subject list held in schoolApplication.majorList in a grid and returns the tapped
 * entry to the caller. If the shared list is empty, initData fetches it with a GetDictRequest for
 * "priSubject" and refills it on the UI thread, then notifies the grid's adapter. A tap on the
 * subject whose code equals the currentPriCode extra finishes with result 0; any other tap
 * finishes with RESULT_OK and the Dict under "dict".
 */
package com.talsarel.teacher.modules.classroomon;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.talsarel.teacher.R;
import com.talsarel.teacher.entitys.Dict;
import com.talsarel.teacher.modules.base.BaseActivity;
import com.talsarel.teacher.modules.base.handlerui.HandlerPostUI;
import com.talsarel.teacher.modules.base.view.EditTextClearView;
import com.talsarel.teacher.modules.base.view.TitleNavBarView;
import com.talsarel.teacher.modules.classroomon.adapter.SearchMajorAdapter;
import com.talsarel.teacher.protocol.base.BaseListResponse;
import com.talsarel.teacher.protocol.common.GetDictRequest;

import org.tbbj.framework.net.ClientSession;
import org.tbbj.framework.net.ControlRunnable;
import org.tbbj.framework.net.IResponseListener;
import org.tbbj.framework.protocol.BaseHttpRequest;
import org.tbbj.framework.protocol.BaseHttpResponse;

/**
 * Description: 选择学科
 */
public class SearchMajorActivity extends BaseActivity {

    private String currentPriCode;
    private EditTextClearView mEditTextClearView;
    private GridView mGridView;
    private SearchMajorAdapter mAdapter;
    private View tv_tag;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_major);
        // This is null when the starter passes no "currentPriCode" extra; then no tap matches it
        // and every tap returns RESULT_OK.
        currentPriCode=getIntent().getStringExtra("currentPriCode");
        // initData runs first, but the adapter built in initView must exist by the time the
        // fetched list is handled, since that step calls mAdapter.notifyDataSetChanged.
        initData();
        initView();
    }

    private void initData() {
        // A non-empty list from an earlier fetch is reused, so the request is sent only while the
        // shared list is empty.
        if (schoolApplication.majorList.size() == 0) {
            getMajorList();
        }
    }

    private void initView() {
        setTitleNavBar();
        tv_tag = findViewById(R.id.tv_tag);
        mEditTextClearView = (EditTextClearView) findViewById(R.id.mEditTextClearView);
        mEditTextClearView.setOnContent(new EditTextClearView.onContent() {
            @Override
            public void onContent(boolean content) {
                // tv_tag is shown while the clear-edit view reports content, and otherwise hidden
                // while keeping its space.
                if(content){
                    tv_tag.setVisibility(View.VISIBLE);
                }else{
                    tv_tag.setVisibility(View.INVISIBLE);;

                }
            }
        });
        mGridView = (GridView) findViewById(R.id.mGridView);

        mAdapter = new SearchMajorAdapter(this, schoolApplication.majorList,currentPriCode);
        mGridView.setAdapter(mAdapter);

        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The grid position indexes majorList directly, so the adapter must present
                // majorList in its own order for a tap to pick the entry shown.
                String priCodeString=schoolApplication.majorList.get(position).getDictCode();
                if(priCodeString.equals(currentPriCode)){
                    // 0 is the value of RESULT_CANCELED, so the caller's RESULT_OK check ignores a
                    // tap on the current subject.
                    setResult(0);
                } else{
                    Intent intent = new Intent();
                    intent.putExtra("dict", schoolApplication.majorList.get(position));
                    setResult(RESULT_OK, intent);
                }
                finish();

            }
        });
    }

    private void setTitleNavBar() {
        TitleNavBarView titleNavBarView = (TitleNavBarView) findViewById(R.id.titleNavBarView);
        titleNavBarView.setMessage("学科");
        titleNavBarView.setCancelButton("", -1, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        titleNavBarView.setOkButtonVisibility(View.INVISIBLE);
    }

    private void getMajorList() {
        GetDictRequest request = new GetDictRequest("priSubject");
        IResponseListener responseListener = new IResponseListener() {
            @Override
            public void onResponse(BaseHttpResponse httpResponse, BaseHttpRequest httpRequest, ControlRunnable controlRunnable) {
                final BaseListResponse<Dict> response = (BaseListResponse<Dict>) httpResponse;
                // The list is changed and the adapter notified on the UI thread.
                HandlerPostUI.getHandlerPostUI(new Runnable() {
                    @Override
                    public void run() {
                        // The list is cleared before the emptiness check, so an empty or missing
                        // response list leaves majorList empty and the adapter is not notified.
                        schoolApplication.majorList.clear();
                        if (response.list == null || response.list.size() <= 0) {
                            return;
                        }
                        for (Dict dict : response.list) {
                            schoolApplication.majorList.add(dict);
                        }
                        mAdapter.notifyDataSetChanged();
                    }
                });
            }
        };
        ClientSession.getInstance().asynGetResponse(request, responseListener);

    }
}

/*
 * Adapter that shows a list of Dict entries as one row each, with the entry's getDictName() as the
 * row's only text; the caller owns the list and passes it in once through the constructor.
 */
package com.talsarel.teacher.modules.init.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talsarel.teacher.R;
import com.talsarel.teacher.entitys.Dict;

import java.util.List;

/**
 * 选择职业的列表：每行一个职业名称
 */
public class SelectJobAdapter extends BaseAdapter {

    private Context mContext;
    private List<Dict> mDicts;

    public SelectJobAdapter(Context context, List<Dict> dicts) {
        this.mContext = context;
        this.mDicts = dicts;
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows, so the list view shows nothing instead of failing
        // before data arrives.
        return mDicts == null ? 0 : mDicts.size();
    }

    @Override
    public Object getItem(int position) {
        return mDicts.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as the id, so ids are only stable while the list keeps its
        // order.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // A row view is inflated only when none is recycled; a reused view just has its text
            // replaced below.
            convertView = View.inflate(mContext, R.layout.adapter_select_job, null);
        }
        TextView jobTextView = (TextView) convertView.findViewById(R.id.jobTextView);
        jobTextView.setText(mDicts.get(position).getDictName());
        return convertView;
    }
}

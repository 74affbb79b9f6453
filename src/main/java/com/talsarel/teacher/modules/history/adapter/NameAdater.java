/*
 * Lays out student names as equal-sized cells for a horizontal strip, each cell a fifth of the
 * first screen bound minus 30dp wide and half that tall. The cell width is computed once in the
 * constructor and applied to every view the adapter returns.
 */
package com.talsarel.teacher.modules.history.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talsarel.teacher.R;
import com.talsarel.teacher.utils.ScreenUtils;
import com.talsarel.teacher.utils.ToolUtil;

import java.util.List;

public class NameAdater extends BaseAdapter {

    private Context mContext;

    private List<String> mNameList;

    public NameAdater(Context mContext, List<String> nameList) {
        super();
        this.mContext = mContext;
        this.mNameList = nameList;
        // If the first bound is 1080px and 30dp converts to 90px, the cell is 990 / 5 = 198px wide
        // and 99px tall; integer division drops any remainder.
        int screentWidth = ScreenUtils.getScreenBounds(mContext)[0] - ToolUtil.dipToPx(mContext, 30);
        itemWidth = screentWidth / 5;
    }

    private int itemWidth;

    @Override
    public int getCount() {
        return mNameList.size();
    }

    @Override
    public Object getItem(int position) {
        return mNameList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.adapter_name, null);
        }
        ViewGroup mainLayout = (ViewGroup) convertView.findViewById(R.id.mainLayout);
        // Assumes mainLayout's params are LinearLayout.LayoutParams; they are changed and set back
        // so the size takes effect on recycled views too.
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mainLayout.getLayoutParams();
        lp.width = itemWidth;
        lp.height = itemWidth / 2;
        mainLayout.setLayoutParams(lp);

        TextView nameTextView = (TextView) convertView.findViewById(R.id.nameTextView);
        nameTextView.setText(mNameList.get(position));

        return convertView;
    }

}

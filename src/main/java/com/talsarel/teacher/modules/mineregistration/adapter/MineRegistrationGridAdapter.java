/*
 * Supplies the cells of one course's sign-in grid, one per Student record, each showing the lesson
 * date as month.day and an icon for its sign-in status. Each cell is forced to a square whose side
 * is the same one MineRegistrationAdapter uses to size the grid's height, so five cells fill a
 * row.
 */
package com.talsarel.teacher.modules.mineregistration.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.talsarel.teacher.R;
import com.talsarel.teacher.entitys.gaojiao.Student;
import com.talsarel.teacher.utils.DateUtils;
import com.talsarel.teacher.utils.ScreenUtils;
import com.talsarel.teacher.utils.ToolUtil;

import java.util.List;

public class MineRegistrationGridAdapter extends BaseAdapter {

    private Context mContext;
    private List<Student> mRegistrationList;
    /**
     * Cell side in pixels, computed with the same formula as in MineRegistrationAdapter so cells
     * and the scroll view's height agree.
     */
    private int mBounds = 0;

    public MineRegistrationGridAdapter(Context context, List<Student> registrationList) {
        this.mContext = context;
        this.mRegistrationList = registrationList;

        int[] bounds = ScreenUtils.getScreenBounds(mContext);
        mBounds = (bounds[0] - ToolUtil.dipToPx(mContext, 20)) / 5;
    }

    @Override
    public int getCount() {
        return mRegistrationList.size();
    }

    @Override
    public Object getItem(int position) {
        return mRegistrationList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_mine_registration_grid, null);
        }
        Student students = mRegistrationList.get(position);

        TextView textView = (TextView) convertView.findViewById(R.id.textView);
        // The teach time arrives as yyyyMMdd and is shown as MM.dd.
        textView.setText(DateUtils.dateFormat(students.getTeachTime(), "yyyyMMdd", "MM.dd"));
		ImageView imageView = (ImageView) convertView.findViewById(R.id.imageView);
		// Status 0 shows the default icon and 1 the pressed icon; any other value sets no image,
		// so a recycled cell keeps whatever icon it had before.
		if(students.getSignStatus() == 0) {
			imageView.setImageResource(R.drawable.ic_qiandao_default);
		} else if(1 == students.getSignStatus()) {
			imageView.setImageResource(R.drawable.ic_qiandao_pressed);
		}
        ViewGroup itemLayout = (ViewGroup) convertView.findViewById(R.id.itemLayout);
        // Children of an adapter view take AbsListView.LayoutParams; width and height are both
        // mBounds, making each cell square.
        itemLayout.setLayoutParams(new AbsListView.LayoutParams(mBounds, mBounds));

        return convertView;
    }
}

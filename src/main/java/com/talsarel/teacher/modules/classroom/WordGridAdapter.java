/*
 * Grid adapter over the caller's list of local documents; each cell shows a type icon and the file
 * name. getTypeIcon maps the type code string to a drawable and is static, so FileListAdapter
 * reuses the same mapping.
 */
package com.talsarel.teacher.modules.classroom;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.talsarel.teacher.R;
import com.talsarel.teacher.entitys.WordInfo;

import java.util.List;

/**
 * 本机文档的九宫格：每格按类型（1 Word，2 Excel，3 PPT，4 文本，5 PDF）显示图标，下面是文件名。
 */
public class WordGridAdapter extends BaseAdapter {

	private Context mContext;
	private List<WordInfo> mFiles;

	public WordGridAdapter(Context context, List<WordInfo> files) {
		this.mContext = context;
		this.mFiles = files;
	}

	@Override
	public int getCount() {
		return mFiles.size();
	}

	@Override
	public Object getItem(int position) {
		return mFiles.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(mContext, R.layout.adapter_word_grid_item, null);
		}
		WordInfo file = mFiles.get(position);
		ImageView iv_type = (ImageView) convertView.findViewById(R.id.iv_type);
		TextView tv_name = (TextView) convertView.findViewById(R.id.tv_name);
		// Both the icon and the name are set on every call, so a recycled cell shows only the
		// current file.
		iv_type.setImageResource(getTypeIcon(file.getType()));
		tv_name.setText(file.getName());
		return convertView;
	}

	/**
	 * 文档类型编号对应的图标
	 */
	public static int getTypeIcon(String type) {
		// With the literal on the left, a null type falls through instead of throwing. Code 4,
		// null and any unknown code all get the text icon; for example, "7" returns icon_text.
		if ("1".equals(type)) {
			return R.drawable.icon_word;
		} else if ("2".equals(type)) {
			return R.drawable.icon_excel;
		} else if ("3".equals(type)) {
			return R.drawable.icon_ppt;
		} else if ("5".equals(type)) {
			return R.drawable.icon_pdf;
		}
		return R.drawable.icon_text;
	}
}

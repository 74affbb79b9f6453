package com.talsarel.teacher.modules.base.listener;

import com.talsarel.teacher.modules.base.onclick.OnItemClickListener;

/**
 * OnItemClickListener 的另一个名字：只关心位置的列表项点击监听。
 */
public abstract class ItemClickListener extends OnItemClickListener {
}

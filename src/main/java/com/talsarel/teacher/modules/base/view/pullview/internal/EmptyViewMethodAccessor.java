/*
 * Declares two entry points for giving a view its empty-state view.
 */
package com.talsarel.teacher.modules.base.view.pullview.internal;

import android.view.View;

public interface EmptyViewMethodAccessor {
	public void setEmptyView(View emptyView);

	public void setEmptyViewInternal(View emptyView);
}

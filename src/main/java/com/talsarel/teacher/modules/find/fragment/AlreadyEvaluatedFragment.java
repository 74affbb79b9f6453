/*
 * Reuses NotEvaluatedFragment's list and navigation, changing only the requested status and the
 * button label.
 */
package com.talsarel.teacher.modules.find.fragment;

/**
 * 已评价的评教任务，点开看评教详情。
 */
public class AlreadyEvaluatedFragment extends NotEvaluatedFragment {

	@Override
	protected String status() {
		return "1";
	}

	@Override
	protected String message() {
		return "详情";
	}
}

/*
 * Operations tab listing fault reports. It fetches ProcessData items, builds a two-part row per
 * report and puts the report count in the summary.
 */
package com.talsarel.teacher.modules.operations.feedback;

import com.talsarel.teacher.entitys.OperationData.ProcessData;
import com.talsarel.teacher.http.response.ListResponse;
import com.talsarel.teacher.modules.operations.OperationsRequest;
import com.talsarel.teacher.modules.operations.OperationsTabFragment;

import java.util.ArrayList;
import java.util.List;

import org.tbbj.framework.protocol.BaseHttpResponse;

/**
 * 故障反馈: 上报的故障 (设备, 位置, 类型, 紧急程度, 处理状态, 描述), 新的在前.
 */
public class FeedbackTabFragment extends OperationsTabFragment {

	@Override
	protected String title() {
		return "故障反馈";
	}

	@Override
	protected OperationsRequest request() {
		// The list flag is true, so rows() can cast the reply to a ListResponse of ProcessData.
		return new OperationsRequest(ProcessData.class, true, "getRepairList");
	}

	@Override
	protected List<String[]> rows(BaseHttpResponse response) {
		List<String[]> rows = new ArrayList<String[]>();
		for (Object o : ((ListResponse<?>) response).list) {
			ProcessData p = (ProcessData) o;
			// Title is "device · position"; text is "fault type · grade · state", then the
			// description on a second line, with nulls shown as empty.
			rows.add(new String[] { text(p.DEVICE_NAME) + " · " + text(p.DEVICE_POSITION), text(p.DEVICE_FAULT_TYPE_NAME) + " · "
					+ text(p.DEVICE_FAULT_GRADE_NAME) + " · " + text(p.HANDLE_STATE) + "\n" + text(p.DEVICE_FAULT_DESCRIBE) });
		}
		// The count is taken after the loop, so it equals the number of rows shown.
		setSummary("共 " + rows.size() + " 条");
		return rows;
	}
}

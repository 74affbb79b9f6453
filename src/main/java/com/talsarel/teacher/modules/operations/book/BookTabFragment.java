/*
 * Operations tab that lists room bookings. It asks getRoomBookings for a list of raw JSON objects
 * and turns each one into a row.
 */
package com.talsarel.teacher.modules.operations.book;

import com.alibaba.fastjson.JSONObject;
import com.talsarel.teacher.http.response.ListResponse;
import com.talsarel.teacher.modules.operations.OperationsRequest;
import com.talsarel.teacher.modules.operations.OperationsTabFragment;

import java.util.ArrayList;
import java.util.List;

import org.tbbj.framework.protocol.BaseHttpResponse;

/**
 * 教室预约: 哪间教室, 哪天几点, 谁约的, 做什么.
 */
public class BookTabFragment extends OperationsTabFragment {

	@Override
	protected String title() {
		return "教室预约";
	}

	@Override
	protected OperationsRequest request() {
		// JSONObject as element type keeps each booking as a raw map, read by key in rows().
		return new OperationsRequest(JSONObject.class, true, "getRoomBookings");
	}

	@Override
	protected List<String[]> rows(BaseHttpResponse response) {
		List<String[]> rows = new ArrayList<String[]>();
		// The cast holds because request() sets the list flag, so the reply is a ListResponse.
		for (Object o : ((ListResponse<?>) response).list) {
			JSONObject b = (JSONObject) o;
			// Title is "roomName · bookDate bookTime" and text is "userName：purpose", with any
			// missing key shown as an empty string through text().
			rows.add(new String[] { text(b.getString("roomName")) + " · " + text(b.getString("bookDate")) + " " + text(b.getString("bookTime")),
					text(b.getString("userName")) + "：" + text(b.getString("purpose")) });
		}
		return rows;
	}
}

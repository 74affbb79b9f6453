/*
 * Operations tab listing maintenance groups, one row per Group with its name as title and its
 * slogan as text.
 */
package com.talsarel.teacher.modules.operations.group;

import com.talsarel.teacher.entitys.Group;
import com.talsarel.teacher.http.response.ListResponse;
import com.talsarel.teacher.modules.operations.OperationsRequest;
import com.talsarel.teacher.modules.operations.OperationsTabFragment;

import java.util.ArrayList;
import java.util.List;

import org.tbbj.framework.protocol.BaseHttpResponse;

/**
 * 运维班组: 班组名和负责的范围.
 */
public class GroupTabFragment extends OperationsTabFragment {

	@Override
	protected String title() {
		return "运维班组";
	}

	@Override
	protected OperationsRequest request() {
		return new OperationsRequest(Group.class, true, "getOperationGroups");
	}

	@Override
	protected List<String[]> rows(BaseHttpResponse response) {
		List<String[]> rows = new ArrayList<String[]>();
		for (Object o : ((ListResponse<?>) response).list) {
			Group group = (Group) o;
			// The slogan goes through text() so a missing one is empty, while the group name is
			// used as returned.
			rows.add(new String[] { group.getGroupName(), text(group.getSlogan()) });
		}
		return rows;
	}
}

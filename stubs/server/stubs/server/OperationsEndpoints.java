/*
 * Stand-in for the school platform's server (see StandInServer): the endpoints of the drawing board, classroom control and operations screens,
 * over the store (seed rows in seed-operations.json). Returns null for names it does not serve.
 */
package stubs.server;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import stubs.server.StandInServer.Call;
import stubs.server.StandInServer.Reply;

class OperationsEndpoints {

	static Reply answer(Routes routes, String name, Call call) {
		Store s = routes.store;
		switch (name) {
		case "getClassRooms": {
			// the classroom picker's levels: 1 buildings, 2 the floors of a building, 3 the rooms of a floor
			String type = call.p("type");
			List<JSONObject> rows = new ArrayList<JSONObject>();
			if ("1".equals(type)) {
				rows.addAll(s.table("builds"));
			} else if ("2".equals(type)) {
				rows.addAll(s.where("floors", "teachBuildId", call.p("parentId")));
			} else if ("3".equals(type)) {
				JSONObject floor = s.byId("floors", call.p("parentId"));
				for (int i = 0; floor != null && i < floor.getJSONArray("rooms").size(); i++) {
					JSONObject room = s.byId("classrooms", floor.getJSONArray("rooms").getString(i));
					if (room != null) rows.add(room);
				}
			} else {
				return null;
			}
			List<JSONObject> out = new ArrayList<JSONObject>();
			for (JSONObject x : rows) {
				out.add(Routes.obj("id", x.getString("id"), "name", x.getString("name")));
			}
			return Routes.page(call, out);
		}
		case "getRoomDeviceList": {
			// the devices of a room in one state (4 not yet handled, 5 handled)
			List<JSONObject> rows = new ArrayList<JSONObject>();
			for (JSONObject d : s.where("deviceLocations", "pId", call.p("classroomId"))) {
				if (call.p("deviceStatus").equals(d.getString("deviceStatus"))) rows.add(d);
			}
			return Routes.page(call, rows);
		}
		case "getRoomIp":
		case "getClassroomVideo": {
			// a device's control host and video are its room's
			JSONObject d = s.byId("deviceLocations", call.p("roomId"));
			if (d != null && d.containsKey("roomId")) call.params.put("roomId", d.getString("roomId"));
			return null;
		}
		case "getOperationRooms": {
			List<JSONObject> rows = new ArrayList<JSONObject>();
			for (JSONObject room : s.table("classrooms")) {
				JSONObject place = s.byId("deviceLocations", room.getString("id"));
				rows.add(Routes.obj("name", room.getString("name"), "dormId", room.getString("id"), "inClassFlag",
						place == null ? "0" : place.getString("classStatus"), "deviceInfo", s.where("devices", "classroom_id", room.getString("id"))));
			}
			return Routes.page(call, rows);
		}
		case "getOperationGroups":
			return Routes.page(call, s.table("operationGroups"));
		case "getRoomBookings":
			return Routes.page(call, Routes.sorted(s.table("roomBookings"), "bookDate", false));
		case "getRepairList": {
			List<JSONObject> rows = new ArrayList<JSONObject>();
			for (JSONObject r : Routes.sorted(s.table("repairs"), "createDate", true)) {
				JSONObject u = s.byId("users", r.getString("userId"));
				rows.add(Routes.obj("ID", r.getString("id"), "DEVICE_ID", r.getString("deviceRecordId"), "DEVICE_NAME", r.getString("deviceName"),
						"DEVICE_POSITION", r.getString("deviceLocation"), "DEVICE_POSITION_ID", r.getString("deviceId"), "DEVICE_FAULT_TYPE_ID",
						r.getString("breakdownType"), "DEVICE_FAULT_TYPE_NAME", r.getString("breakdownTypeLabel"), "DEVICE_FAULT_GRADE_ID",
						r.getString("breakdownUrgency"), "DEVICE_FAULT_GRADE_NAME", r.getString("breakdownUrgencyLabel"), "DEVICE_FAULT_DESCRIBE",
						r.getString("description"), "HANDLE_STATE", r.containsKey("handleState") ? r.getString("handleState") : "待处理",
						"INPUT_USER", u == null ? "" : u.getString("realName"), "INPUT_ITME", r.getString("createDate")));
			}
			return Routes.page(call, rows);
		}
		case "getMaintenanceIndex": {
			// counted from the store: devices by type (online unless "online" is "0"), rooms in class, repairs by state
			Map<String, int[]> types = new LinkedHashMap<String, int[]>();
			List<JSONObject> devices = s.table("devices");
			for (JSONObject d : devices) {
				String t = d.getString("device_type_name");
				if (!types.containsKey(t)) types.put(t, new int[2]);
				types.get(t)["0".equals(d.getString("online")) ? 1 : 0]++;
			}
			JSONArray info = new JSONArray();
			for (Map.Entry<String, int[]> e : types.entrySet()) {
				int all = e.getValue()[0] + e.getValue()[1];
				info.add(Routes.obj("assetType", e.getKey(), "totalCount", e.getValue()[0], "offlineCount", e.getValue()[1], "deviceUsage",
						(100 * e.getValue()[0] / all) + "%"));
			}
			int rooms = s.table("classrooms").size(), inUse = 0;
			for (JSONObject room : s.table("classrooms")) {
				JSONObject place = s.byId("deviceLocations", room.getString("id"));
				if (place != null && "1".equals(place.getString("classStatus"))) inUse++;
			}
			int pending = 0, processing = 0, finished = 0;
			for (JSONObject r : s.table("repairs")) {
				String state = r.containsKey("handleState") ? r.getString("handleState") : "待处理";
				if (state.equals("已完结")) finished++;
				else if (state.equals("进行中")) processing++;
				else pending++;
			}
			return Reply.ok(Routes.obj("totalCount", String.valueOf(devices.size()), "inUseRoomCount", String.valueOf(inUse), "roomUsage",
					(rooms == 0 ? 0 : 100 * inUse / rooms) + "%", "deviceInfo", info, "policeInfo", Routes.obj("pending", pending, "inProcessing",
							processing, "finish", finished)));
		}
		}
		return null;
	}
}

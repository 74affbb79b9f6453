/*
 * Stand-in for the school platform's server (see StandInServer): the endpoints of the screens of one
 * area each (a class an area, with its seed file beside seed.json). Each answers the endpoint and web
 * service names it serves and null for the rest; they are asked before Endpoints and WebServices.
 */
package stubs.server;

import stubs.server.StandInServer.Call;
import stubs.server.StandInServer.Reply;

class Areas {

	/** the seed files of the areas, merged into seed.json's tables at start */
	static final String[] SEEDS = { "stubs/server/seed-course.json", "stubs/server/seed-chapter.json", "stubs/server/seed-kotlin.json", "stubs/server/seed-coursetool.json", "stubs/server/seed-courseitem.json", "stubs/server/seed-coursedata.json", "stubs/server/seed-onlineclass.json", "stubs/server/seed-find.json", "stubs/server/seed-operations.json" };

	static Reply answer(Routes routes, String name, Call call) {
		Reply reply = null;
		if (reply == null) reply = CourseEndpoints.answer(routes, name, call);
		if (reply == null) reply = ChapterEndpoints.answer(routes, name, call);
		if (reply == null) reply = KotlinScreenEndpoints.answer(routes, name, call);
		if (reply == null) reply = CourseToolEndpoints.answer(routes, name, call);
		if (reply == null) reply = CourseItemEndpoints.answer(routes, name, call);
		if (reply == null) reply = CourseDataEndpoints.answer(routes, name, call);
		if (reply == null) reply = OnlineClassEndpoints.answer(routes, name, call);
		if (reply == null) reply = FindEndpoints.answer(routes, name, call);
		if (reply == null) reply = OperationsEndpoints.answer(routes, name, call);
		return reply;
	}
}

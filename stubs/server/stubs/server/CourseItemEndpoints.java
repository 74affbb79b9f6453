/*
 * Stand-in for the school platform's server (see StandInServer): the endpoints of the course tools of modules/course/item, second half,
 * over the store (seed rows in seed-courseitem.json). Returns null for names it does not serve.
 */
package stubs.server;

import stubs.server.StandInServer.Call;
import stubs.server.StandInServer.Reply;

class CourseItemEndpoints {

	static Reply answer(Routes routes, String name, Call call) {
		return null;
	}
}

/*
 * Stand-in for the school platform's server (see StandInServer): the endpoints of the course tools of modules/course/item, first half,
 * over the store (seed rows in seed-coursetool.json). Returns null for names it does not serve.
 */
package stubs.server;

import stubs.server.StandInServer.Call;
import stubs.server.StandInServer.Reply;

class CourseToolEndpoints {

	static Reply answer(Routes routes, String name, Call call) {
		return null;
	}
}

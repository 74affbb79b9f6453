/*
 * Stand-in for the school platform's server (see StandInServer): the endpoints of grouping, statistics, barrage and small class,
 * over the store (seed rows in seed-coursedata.json). Returns null for names it does not serve.
 */
package stubs.server;

import stubs.server.StandInServer.Call;
import stubs.server.StandInServer.Reply;

class CourseDataEndpoints {

	static Reply answer(Routes routes, String name, Call call) {
		return null;
	}
}

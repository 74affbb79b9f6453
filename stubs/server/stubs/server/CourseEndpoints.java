/*
 * Stand-in for the school platform's server (see StandInServer): the endpoints of the course hub: the four course lists, the course and chapter screens,
 * over the store (seed rows in seed-course.json). Returns null for names it does not serve.
 */
package stubs.server;

import stubs.server.StandInServer.Call;
import stubs.server.StandInServer.Reply;

class CourseEndpoints {

	static Reply answer(Routes routes, String name, Call call) {
		return null;
	}
}

/*
 * Stand-in for the school platform's server (see StandInServer): the endpoints of the online class and the live class,
 * over the store (seed rows in seed-onlineclass.json). Returns null for names it does not serve.
 */
package stubs.server;

import stubs.server.StandInServer.Call;
import stubs.server.StandInServer.Reply;

class OnlineClassEndpoints {

	static Reply answer(Routes routes, String name, Call call) {
		return null;
	}
}

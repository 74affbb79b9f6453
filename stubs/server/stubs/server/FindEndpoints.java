/*
 * Stand-in for the school platform's server (see StandInServer): the endpoints of the players, find and homepage screens,
 * over the store (seed rows in seed-find.json). Returns null for names it does not serve.
 */
package stubs.server;

import stubs.server.StandInServer.Call;
import stubs.server.StandInServer.Reply;

class FindEndpoints {

	static Reply answer(Routes routes, String name, Call call) {
		return null;
	}
}

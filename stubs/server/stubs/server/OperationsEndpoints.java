/*
 * Stand-in for the school platform's server (see StandInServer): the endpoints of the drawing board, classroom control and operations screens,
 * over the store (seed rows in seed-operations.json). Returns null for names it does not serve.
 */
package stubs.server;

import stubs.server.StandInServer.Call;
import stubs.server.StandInServer.Reply;

class OperationsEndpoints {

	static Reply answer(Routes routes, String name, Call call) {
		return null;
	}
}

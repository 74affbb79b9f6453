/*
 * Stand-in for the school platform's server (see StandInServer): the endpoints of the Kotlin screens: chapter homework, picture wall, evaluation, mine info, environment control,
 * over the store (seed rows in seed-kotlin.json). Returns null for names it does not serve.
 */
package stubs.server;

import stubs.server.StandInServer.Call;
import stubs.server.StandInServer.Reply;

class KotlinScreenEndpoints {

	static Reply answer(Routes routes, String name, Call call) {
		return null;
	}
}

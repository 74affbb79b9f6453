/*
 * Stand-in for the school platform's server (see StandInServer): the endpoints of the chapter screens, the composers and the file picker,
 * over the store (seed rows in seed-chapter.json). Returns null for names it does not serve.
 */
package stubs.server;

import stubs.server.StandInServer.Call;
import stubs.server.StandInServer.Reply;

class ChapterEndpoints {

	static Reply answer(Routes routes, String name, Call call) {
		return null;
	}
}

/*
 * Stand-in for NodeMediaClient's NodePlayerDelegate: told of the player's events (1000 connecting,
 * 1001 playing, 1002 failed, 1003 interrupted, 1004 stopped, 1005 poor network).
 */
package cn.nodemedia;

public interface NodePlayerDelegate {

	void onEventCallback(NodePlayer player, int event, String msg);
}

package com.melvevio.games.junglebike;

/**
 * Requests from the game to the activity that hosts it.
 */
public interface GameCallback {

	/**
	 * send command from game, see JungleBikeActivity for the codes
	 */
	void sendMessage(int message);

	/**
	 * send an analytics event with the given label
	 */
	void sendEvent(String info);

	/**
	 * send an analytics screen view under the given name
	 */
	void trackScreen(String info);
}

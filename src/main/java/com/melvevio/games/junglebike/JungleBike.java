/*
 * The host activity runs this as its libGDX listener; the callback comes in through the
 * constructor and stays final, and the test reads it back to act as the game.
 */
package com.melvevio.games.junglebike;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;

/**
 * The game. Its play is not in this project: it only clears the screen, the placeholder for its
 * art, and keeps the callback through which the game sends its requests.
 */
public class JungleBike extends ApplicationAdapter {

	final GameCallback callback;

	public JungleBike(GameCallback callback) {
		this.callback = callback;
	}

	@Override
	public void render() {
		// jungle green
		Gdx.gl.glClearColor(0.1f, 0.45f, 0.15f, 1);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
	}
}

package com.velrivex.framework;

/**
 * One screen of a Game. The game loop calls updateTouch, update and present once per frame.
 */
public abstract class Screen {
	protected final Game game;

	public Screen(Game game) {
		this.game = game;
	}

	public abstract void update(float deltaTime);

	public abstract void updateTouch();

	public abstract void present(float deltaTime);

	public abstract void pause();

	public abstract void resume();

	public abstract void dispose();
}

/*
 * libGDX Game whose create() opens a Fireworks_Screen bound to this game.
 */
package com.garnotor.fireworks;

import com.badlogic.gdx.Game;

public class Set_Fireworks_Screen extends Game {

	public void create() {	
		setScreen(new Fireworks_Screen(this));
	}
}

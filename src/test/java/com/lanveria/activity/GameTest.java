/*
 * Robolectric checks that a started Game activity records itself in Game.mGame and its screen size
 * in pixels: 360 by 640 dp at xhdpi's factor of 2 gives 720 by 1280.
 */
package com.lanveria.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.lanveria.entity.login.FBLoginManage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class GameTest {
	@Before
	public void reset() {
		// The FBLoginManage instance is cleared so that each test builds its own.
		FBLoginManage._gInstance = null;
	}

	@Test
	public void startKeepsGameAndScreenPixels() {
		Game game = Robolectric.buildActivity(Game.class).setup().get();
		assertSame(game, Game.mGame);
		assertEquals(720, game.mWidth);
		assertEquals(1280, game.mHeight);
	}
}

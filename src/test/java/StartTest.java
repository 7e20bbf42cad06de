/*
 * Checks what a fresh start loads: the menu on its first entry, two image widths, the click sound,
 * the first name of the score table and phase 7.
 */
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

public class StartTest
{
	@Test
	public void startLoadsDataAndOpensMenu()
	{
		Phone.start();
		assertEquals(0, BallCanvas.menuIndex);
		assertEquals(161, ImageCache.getImage(1).getWidth());
		assertEquals(220, ImageCache.getImage(5).getWidth());
		assertNotNull(FB.game.clickSound);
		assertEquals("Alice", HighScores.names[0]);
		assertEquals(7, BallCanvas.phase);
	}
}

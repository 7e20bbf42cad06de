/*
 * Checks both ways of pausing a game, the left soft key and another screen replacing the canvas,
 * and that FIRE on the pause screen resumes play with the board unchanged.
 */
import javax.microedition.lcdui.Form;

import org.junit.Test;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

public class PauseTest
{
	@Test
	public void leftSoftKeyOrHidingPausesAndMenuResumes()
	{
		Phone.start();
		Phone.newGame();
		String[] board = Phone.rows();
		Phone.press(Phone.LEFT_SOFT);
		assertEquals(1, Phone.screen());
		Phone.press(Phone.FIRE);
		assertEquals(0, Phone.screen());
		assertArrayEquals(board, Phone.rows());

		FB.display.setCurrent(new Form("Incoming call"));
		Phone.await(() -> FB.display.getCurrent() instanceof Form);
		// Back on the canvas the game must show screen 1, awaited because the display switch is
		// handled later.
		FB.display.setCurrent(FB.game);
		Phone.await(() -> Phone.screen() == 1);
		Phone.press(Phone.FIRE);
		assertEquals(0, Phone.screen());
		assertArrayEquals(board, Phone.rows());
	}
}

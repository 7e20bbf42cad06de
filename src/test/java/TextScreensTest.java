/*
 * Walks the credits, about and help screens from the menu, checking their titles and that FIRE or
 * the left soft key goes back to the menu with its index kept.
 */
import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class TextScreensTest
{
	@Test
	public void creditsScrollBetweenFirstAndLastLineAboutAndHelpGoBack()
	{
		Phone.start();
		Phone.press(Phone.DOWN, Phone.DOWN, Phone.FIRE);
		assertEquals(3, Phone.screen());
		ScrollingText credits = BallCanvas.creditsDialog;
		assertEquals("Credits", credits.title);
		// scrollState reads 2 at the top, 3 in between and 1 at the bottom, as the steps below
		// show; UP at the top leaves firstLine at 0.
		assertEquals(2, credits.scrollState);
		Phone.press(Phone.UP);
		assertEquals(0, credits.firstLine);
		Phone.press(Phone.DOWN);
		assertEquals(1, credits.firstLine);
		assertEquals(3, credits.scrollState);
		// As many DOWNs as there are lines always reach the bottom, where the last visible line is
		// the last line.
		for (int i = 0; i < credits.lines.length; i++)
			Phone.press(Phone.DOWN);
		assertEquals(credits.lines.length, credits.firstLine + credits.visibleLines);
		assertEquals(1, credits.scrollState);
		for (int i = 0; i < credits.lines.length; i++)
			Phone.press(Phone.UP);
		assertEquals(0, credits.firstLine);
		assertEquals(2, credits.scrollState);
		Phone.press(Phone.FIRE);
		assertEquals(1, Phone.screen());

		Phone.press(Phone.DOWN, Phone.LEFT_SOFT);
		assertEquals(2, Phone.screen());
		assertEquals("About", BallCanvas.aboutDialog.title);
		// The menu index is 3 after About, so DOWN then FIRE opens index 4, Help, on screen 4.
		Phone.press(Phone.LEFT_SOFT, Phone.DOWN, Phone.FIRE);
		assertEquals(4, Phone.screen());
		assertEquals("Help", BallCanvas.helpDialog.title);
		Phone.press(Phone.FIRE);
		assertEquals(1, Phone.screen());
		assertEquals(4, BallCanvas.menuIndex);
	}
}

/*
 * Checks that the menu index wraps both ways over six entries and that FIRE or the left soft key
 * opens the chosen entry.
 */
import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class MenuTest
{
	@Test
	public void upAndDownWrapAndFirePicks()
	{
		Phone.start();
		for (int i = 1; i <= 6; i++)
		{
			Phone.press(Phone.DOWN);
			assertEquals(i % 6, BallCanvas.menuIndex);
		}
		Phone.press(Phone.UP);
		assertEquals(5, BallCanvas.menuIndex);
		// Four UPs from 5 land on index 1, whose screen is 5; FIRE there returns to the menu, and
		// DOWN then the left soft key open index 2, screen 3.
		Phone.press(Phone.UP, Phone.UP, Phone.UP, Phone.UP, Phone.FIRE);
		assertEquals(5, Phone.screen());
		Phone.press(Phone.FIRE, Phone.DOWN, Phone.LEFT_SOFT);
		assertEquals(3, Phone.screen());
	}
}

/*
 * Checks that the # key turns sound off and records when, and that the choice is still off after
 * the game ends and restarts with its record stores kept.
 */
import org.junit.Test;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class SoundTest
{
	@Test
	public void poundFlipsSoundAndChoiceIsReadAtNextStart() throws Exception
	{
		Phone.start();
		assertTrue(SoundManager.soundEnabled);
		Phone.press('#');
		assertFalse(SoundManager.soundEnabled);
		assertTrue(System.currentTimeMillis() - (Long)Phone.get("soundToggleTime") < 1000);
		Phone.press(Phone.UP, Phone.FIRE);
		Phone.awaitEnded();
		Phone.restart();
		assertFalse(SoundManager.soundEnabled);
	}
}

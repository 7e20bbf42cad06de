/*
 * Checks that the menu's last entry, reached by one UP from the first, ends the game, and that a
 * ranking score first brings a name form whose cancel also ends it.
 */
import javax.microedition.lcdui.Form;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class ExitTest
{
	@Test
	public void exitEndsGameAfterFormWhenScoreRanks() throws Exception
	{
		Phone.start();
		Phone.press(Phone.UP, Phone.FIRE);
		Phone.awaitEnded();

		Phone.restart();
		BallCanvas.score = 105;
		Phone.press(Phone.UP, Phone.FIRE);
		Phone.await(() -> FB.display.getCurrent() instanceof Form);
		assertEquals("High Score", FB.display.getCurrent().getTitle());
		Phone.command(FB.cancelCommand);
		Phone.awaitEnded();
		// Saving 105 would have pushed 40 down to index 6, so 40 still at index 5 shows that
		// cancel stored nothing.
		assertEquals(40, HighScores.scores[5]);
	}
}

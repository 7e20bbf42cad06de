/*
 * Ends a game at 105 points, since playLastMove starts from 100 and adds 5, and drives the name
 * form it opens. A blank name brings the form back, a saved name takes third place, and cancelling
 * on a second game starts a new board without storing the score.
 */
import java.util.Arrays;

import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.StringItem;
import javax.microedition.lcdui.TextField;

import org.junit.Test;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

public class HighScoreEntryTest
{
	@Test
	public void nameGoesIntoItsPlaceBlankIsRefusedCancelStartsNewGame()
	{
		Phone.start();
		Phone.newGame();
		GameOverTest.playLastMove(100);
		Phone.press(Phone.FIRE);
		Form form = awaitForm(null);
		assertEquals("High Score", form.getTitle());
		assertEquals("Your score is 105.\nThis is the third best score!\nEnter your name:", ((StringItem)form.get(0)).getText());
		TextField name = (TextField)form.get(1);
		assertEquals("Player", name.getString());
		assertEquals(8, name.getMaxSize());

		// A name of spaces is refused: saving it puts up a new form, which awaitForm tells apart
		// from the old one.
		name.setString("  ");
		Phone.command(FB.saveCommand);
		form = awaitForm(form);
		((TextField)form.get(1)).setString("Zed");
		Phone.command(FB.saveCommand);
		Phone.await(() -> FB.display.getCurrent() == FB.game && Phone.screen() == 5);
		// 105 ranks below 200 and 150, so it lands at index 2, and 100 with Carla moves down to
		// index 3.
		assertArrayEquals(new int[] { 200, 150, 105, 100, 80, 60, 40 }, Arrays.copyOf(HighScores.scores, 7));
		assertEquals("Zed", HighScores.names[2]);
		assertEquals("Carla", HighScores.names[3]);

		Phone.press(Phone.FIRE);
		Phone.newGame();
		GameOverTest.playLastMove(100);
		Phone.press(Phone.FIRE);
		awaitForm(form);
		Phone.command(FB.cancelCommand);
		// Cancel starts a new game, seen as hintStage 1 and phase 0, the same state newGame waits
		// for on a fresh board.
		Phone.await(() -> BallCanvas.hintStage == 1 && BallCanvas.phase == 0);
		assertEquals(0, Phone.screen());
		assertEquals(0, BallCanvas.score);
		// The second 105 was not saved, so 100 still sits at index 3.
		assertEquals(100, HighScores.scores[3]);
	}

	/**
	 * Waits for a form other than old; passing null accepts any form.
	 */
	static Form awaitForm(Form old)
	{
		Phone.await(() -> FB.display.getCurrent() instanceof Form && FB.display.getCurrent() != old);
		return (Form)FB.display.getCurrent();
	}
}

import java.util.Arrays;

import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;

import org.junit.Test;

import static org.junit.Assert.assertArrayEquals;

public class HighScoresTest
{
	@Test
	public void tableShowsTwoColumnsAndIsKeptAcrossRestart() throws Exception
	{
		Phone.start();
		BallCanvas.score = 105;
		Phone.press(Phone.UP, Phone.FIRE);
		Phone.await(() -> FB.display.getCurrent() instanceof Form);
		((TextField)((Form)FB.display.getCurrent()).get(1)).setString("Zed");
		Phone.command(FB.saveCommand);
		Phone.await(() -> FB.display.getCurrent() == FB.game && Phone.screen() == 5);
		Phone.press(Phone.FIRE);
		Phone.awaitEnded();

		Arrays.fill(HighScores.scores, 0);
		Arrays.fill(HighScores.names, "");
		Phone.restart();
		Phone.press(Phone.DOWN, Phone.FIRE);
		assertArrayEquals(new String[] { "Alice\u0001200", "Bill\u0001150", "Zed\u0001105", "Carla\u0001100",
				"David\u000180", "Eva\u000160", "Alex\u000140" }, BallCanvas.scoresDialog.lines);
	}
}

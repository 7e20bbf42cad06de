/*
 * Starts the game with the data file target/classes/0 renamed away and checks that it shows an
 * error form titled with the game's name instead of the menu.
 */
import java.io.File;

import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.StringItem;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class DataErrorTest
{
	@Test
	public void missingImagePackShowsLowMemory()
	{
		File pack = new File("target/classes/0"), away = new File("target/classes/0.away");
		assertTrue(pack.renameTo(away));
		try
		{
			Phone.launch();
			Phone.await(() -> FB.display.getCurrent() instanceof Form);
		}
		finally
		{
			// Runs even when the wait fails, so later tests that start the game still find the
			// file.
			away.renameTo(pack);
		}
		Form f = (Form)FB.display.getCurrent();
		assertEquals("Funny Balls(TM)", f.getTitle());
		assertEquals("LOW MEMORY.\nUnable to access data.", ((StringItem)f.get(0)).getText());
	}
}

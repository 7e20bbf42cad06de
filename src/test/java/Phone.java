import java.io.File;
import java.lang.reflect.Field;
import java.util.Random;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;

import javax.microedition.lcdui.Command;

import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Common;
import org.microemu.app.Main;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/** Runs FB in MicroEmulator in this JVM, presses its keys as the phone does and reads its state. */
class Phone
{
	/**
	 * Negative codes for the soft and navigation keys; number keys are sent as their characters,
	 * as '5'.
	 */
	static final int FIRE = -5, LEFT_SOFT = -6, RIGHT_SOFT = -7, UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4;

	/** Starts the game on a phone with no saved data. */
	static void launch()
	{
		// This folder holds the record stores of earlier runs, so deleting it starts scores and
		// sound from their defaults.
		delete(new File(System.getProperty("user.home"), ".microemulator"));
		// With the system class loader FB shares the tests' classes, so the statics they read are
		// the game's own.
		Main.main(new String[] { "--usesystemclassloader", "FB" });
	}

	/** Starts the game on a phone with no saved data and waits for the main menu. */
	static void start()
	{
		launch();
		awaitMenu();
	}

	/** Starts the game again after it ended, its record stores kept. */
	static void restart() throws Exception
	{
		// The private singleton is reached so the MIDlet starts again without the folder being
		// deleted.
		Field f = Common.class.getDeclaredField("instance");
		f.setAccessible(true);
		((Common)f.get(null)).initMIDlet(true);
		awaitMenu();
	}

	static void awaitMenu()
	{
		// FB.game is checked first: before the canvas exists, a null current screen would equal
		// it.
		await(() -> FB.game != null && FB.display.getCurrent() == FB.game && screen() == 1);
	}

	/** Waits until the game has ended and the phone has gone back to its launcher. */
	static void awaitEnded()
	{
		await(() -> MIDletBridge.getCurrentMIDlet() != FB.instance);
	}

	/** Picks the menu's first entry and dismisses the two hints of the new board. */
	static void newGame()
	{
		BallCanvas.menuIndex = 0;
		press(FIRE);
		await(() -> BallCanvas.hintStage == 1 && BallCanvas.phase == 0);
		press(FIRE, LEFT_SOFT);
		assertTrue(BallCanvas.hintStage == 0 && screen() == 0);
	}

	static void delete(File f)
	{
		File[] files = f.listFiles();
		if (files != null)
			for (File c : files)
				delete(c);
		f.delete();
	}

	static DisplayAccess display()
	{
		return MIDletBridge.getMIDletAccess(FB.instance).getDisplayAccess();
	}

	/** Presses the keys and returns once the phone has handled them. */
	static void press(int... keys)
	{
		for (int k : keys)
		{
			display().keyPressed(k);
			// Each key is released as well as pressed, as a real key would be.
			display().keyReleased(k);
		}
		sync();
	}

	/** Sends a command as the current screen does and returns once it is handled. */
	static void command(Command c)
	{
		display().commandAction(c, FB.display.getCurrent());
		sync();
	}

	/** Waits until the phone has handled all that was sent, or the game has ended. */
	static void sync()
	{
		CountDownLatch done = new CountDownLatch(1);
		// callSerially runs after the events already queued, so the count drops once the keys
		// before it are handled.
		FB.display.callSerially(done::countDown);
		await(() -> done.getCount() == 0 || FB.game == null);
	}

	static int screen()
	{
		return (Integer)get("screen");
	}

	/** Lays the balls out, a string a row from the top, a digit a colour. */
	static void board(String... rows)
	{
		int[][] board = (int[][])get("board");
		for (int y = 0; y < 7; y++)
			for (int x = 0; x < 7; x++)
				board[x + 3][y + 3] = rows[y].charAt(x) - '0';
	}

	static String[] rows()
	{
		int[][] board = (int[][])get("board");
		String[] rows = new String[7];
		for (int y = 0; y < 7; y++)
		{
			rows[y] = "";
			for (int x = 0; x < 7; x++)
				rows[y] += board[x + 3][y + 3];
		}
		return rows;
	}

	/** Makes the game refill the board with these colours, in the order it asks, then at random. */
	static void refillWith(int... colours)
	{
		set("random", new Random()
		{
			int next;

			public int nextInt()
			{
				// Each listed colour is returned less one; once the list is used up the draws are
				// random again.
				return next < colours.length ? colours[next++] - 1 : super.nextInt();
			}
		});
	}

	/** Puts the cursor on (x, y), lying (0) or standing (1). */
	static void cursor(int x, int y, int orientation)
	{
		set("cursorX", x);
		set("cursorY", y);
		set("orientation", orientation);
	}

	static Object get(String name)
	{
		try
		{
			return field(name).get(null);
		}
		catch (ReflectiveOperationException e)
		{
			// Wrapped so callers need no throws clause and a bad field name fails the test.
			throw new AssertionError(e);
		}
	}

	static void set(String name, Object value)
	{
		try
		{
			field(name).set(null, value);
		}
		catch (ReflectiveOperationException e)
		{
			throw new AssertionError(e);
		}
	}

	private static Field field(String name) throws NoSuchFieldException
	{
		Field f = BallCanvas.class.getDeclaredField(name);
		f.setAccessible(true);
		return f;
	}

	static void await(Callable<Boolean> condition)
	{
		// Gives up after 15 seconds, polling every 20 ms.
		long end = System.currentTimeMillis() + 15000;
		try
		{
			while (!condition.call())
			{
				if (System.currentTimeMillis() > end)
					fail("the game did not reach the awaited state");
				Thread.sleep(20);
			}
		}
		catch (Exception e)
		{
			// The AssertionError from fail is an Error, so it passes this catch unwrapped.
			throw new AssertionError(e);
		}
	}
}

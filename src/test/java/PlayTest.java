/*
 * Plays single moves on boards laid out by hand in one game, started once in play() and shared by
 * every test. Refill colours are fixed so the board after clearing can be compared exactly, and
 * each test sets the score and board itself since test order is not fixed.
 */
import org.junit.BeforeClass;
import org.junit.Test;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

public class PlayTest
{
	// a board with no move, and the same with one swap that makes a row of three in its middle
	static final String[] STUCK = { "1234567", "4567123", "7123456", "3456712", "6712345", "2345671", "5671234" };
	/**
	 * Differs from STUCK only in row 3; swapping its 5 at column 2 with the 1 below it gives 111
	 * at the row's start.
	 */
	static final String[] BOARD = { "1234567", "4567123", "7123456", "1156712", "6712345", "2345671", "5671234" };
	static final String[] CLEARED = { "1234567", "1237123", "4563456", "7126712", "6752345", "2345671", "5671234" };

	@BeforeClass
	public static void play()
	{
		Phone.start();
		Phone.newGame();
	}

	@Test
	public void swapClearsRowBallsFallAndBoardRefills()
	{
		BallCanvas.score = 0;
		Phone.board(BOARD);
		Phone.refillWith(1, 2, 3);
		// Standing at (2, 3) the cursor spans rows 3 and 4 of column 2, as CLEARED's row 4,
		// 6752345, shows the 5 moved down.
		Phone.cursor(2, 3, 1);
		Phone.press(Phone.FIRE);
		Phone.await(() -> BallCanvas.phase == 0 && BallCanvas.score != 0);
		assertArrayEquals(CLEARED, Phone.rows());
		// Three cleared balls at 5 each, less 10 for the refill, gives 5.
		assertEquals(3 * 5 - 10, BallCanvas.score);
	}

	@Test
	public void cascadesRepeatAndEachRefillCosts10()
	{
		BallCanvas.score = 0;
		Phone.board(BOARD);
		Phone.refillWith(4, 4, 4, 1, 2, 3, 4);
		Phone.cursor(2, 3, 1);
		// The key '5' swaps like FIRE; the refill 4, 4, 4 makes a second line, so the score is 15
		// - 10 + 20 - 10 = 15.
		Phone.press('5');
		Phone.await(() -> BallCanvas.phase == 0 && BallCanvas.score != 0);
		assertArrayEquals(CLEARED, Phone.rows());
		assertEquals(3 * 5 - 10 + 4 * 5 - 10, BallCanvas.score);
	}

	@Test
	public void swapWithoutRowSwapsBack()
	{
		BallCanvas.score = 0;
		Phone.board(BOARD);
		// Lying at (4, 5) the cursor picks a pair whose swap makes no line, so the game swaps back
		// and phase, board and score stay as they were.
		Phone.cursor(4, 5, 0);
		Phone.press(Phone.FIRE);
		assertEquals(0, BallCanvas.phase);
		assertArrayEquals(BOARD, Phone.rows());
		assertEquals(0, BallCanvas.score);
	}

	@Test
	public void cursorWrapsAtEdgesAndRotatesOntoTheBoard()
	{
		Phone.board(STUCK);
		Phone.cursor(5, 6, 0);
		// A lying cursor spans two columns, so its x runs 0 to 5 and RIGHT from 5 wraps to 0.
		Phone.press(Phone.RIGHT);
		assertCursor(0, 6, 0);
		Phone.press(Phone.LEFT, Phone.DOWN);
		assertCursor(5, 0, 0);
		// Turning a lying cursor at y 6 upright pulls it to y 5 so both cells stay on the board;
		// its y then wraps at 5.
		Phone.press(Phone.UP, Phone.RIGHT_SOFT);
		assertCursor(5, 5, 1);
		Phone.press(Phone.DOWN);
		assertCursor(5, 0, 1);
		// '6' moves right and an upright cursor's x runs to 6, so two presses go 5, 6, 0; '4'
		// moves left to 6 and '3' turns it back, pulled in to x 5.
		Phone.press(Phone.UP, '6', '6');
		assertCursor(0, 5, 1);
		Phone.press('4', '3');
		assertCursor(5, 5, 0);
	}

	static void assertCursor(int x, int y, int orientation)
	{
		assertEquals(x, Phone.get("cursorX"));
		assertEquals(y, Phone.get("cursorY"));
		assertEquals(orientation, Phone.get("orientation"));
	}
}

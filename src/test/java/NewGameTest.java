/*
 * Starts a new game and checks the board it deals: seven rows of seven colours 1 to 7, no line of
 * three yet, and at least one neighbour swap that makes one. Then the two hints are dismissed by
 * FIRE and the left soft key.
 */
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class NewGameTest
{
	@Test
	public void newBoardHasNoRowAndAMoveAndTwoHints()
	{
		Phone.start();
		Phone.press(Phone.FIRE);
		Phone.await(() -> BallCanvas.hintStage == 1 && BallCanvas.phase == 0);
		assertEquals(0, Phone.screen());
		assertEquals(0, BallCanvas.score);
		String[] rows = Phone.rows();
		char[][] b = new char[7][];
		for (int y = 0; y < 7; y++)
		{
			b[y] = rows[y].toCharArray();
			assertTrue(rows[y].matches("[1-7]{7}"));
		}
		assertFalse(hasRow(b));
		boolean move = false;
		for (int y = 0; y < 7; y++)
			for (int x = 0; x < 7; x++)
				move |= x < 6 && rowAfterSwap(b, x, y, x + 1, y) || y < 6 && rowAfterSwap(b, x, y, x, y + 1);
		assertTrue(move);
		Phone.press(Phone.FIRE);
		assertEquals(2, BallCanvas.hintStage);
		Phone.press(Phone.LEFT_SOFT);
		assertEquals(0, BallCanvas.hintStage);
		assertEquals(0, Phone.screen());
	}

	/**
	 * Swaps the two cells, tests for a line, then swaps them back so the board is unchanged for
	 * the next try.
	 */
	static boolean rowAfterSwap(char[][] b, int x1, int y1, int x2, int y2)
	{
		char c = b[y1][x1];
		b[y1][x1] = b[y2][x2];
		b[y2][x2] = c;
		boolean row = hasRow(b);
		b[y2][x2] = b[y1][x1];
		b[y1][x1] = c;
		return row;
	}

	static boolean hasRow(char[][] b)
	{
		// A line is three equal colours across or down; x < 5 and y < 5 keep x + 2 and y + 2
		// inside the 7 by 7 board.
		for (int y = 0; y < 7; y++)
			for (int x = 0; x < 7; x++)
				if (x < 5 && b[y][x] == b[y][x + 1] && b[y][x] == b[y][x + 2]
						|| y < 5 && b[y][x] == b[y + 1][x] && b[y][x] == b[y + 2][x])
					return true;
		return false;
	}
}

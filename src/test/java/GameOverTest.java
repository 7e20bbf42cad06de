import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class GameOverTest
{
	// one swap clears the top row's three 6s and the refill leaves no move
	static final String[] LAST_MOVE = { "6646567", "4567123", "7123456", "3456712", "6712345", "2345671", "5671234" };

	/** Plays the last move from the given score and waits for "Game Over". */
	static void playLastMove(int score)
	{
		BallCanvas.score = score;
		Phone.board(LAST_MOVE);
		Phone.refillWith(1, 2, 3);
		// Lying at (2, 0), the cursor swaps the 4 and 6 of the top row, making 666.
		Phone.cursor(2, 0, 0);
		Phone.press(Phone.FIRE);
		Phone.await(() -> BallCanvas.phase == 7);
		assertEquals(3, BallCanvas.hintStage);
		// Three balls at 5 each, less 10 for the one refill: 15 - 10 = 5.
		assertEquals(score + 5, BallCanvas.score);
	}

	@Test
	public void noMoveLeftEndsGameAndFireOpensMenuWhenScoreDoesNotRank()
	{
		Phone.start();
		Phone.newGame();
		playLastMove(0);
		Phone.press(Phone.FIRE);
		assertEquals(1, Phone.screen());
		assertEquals(7, BallCanvas.phase);
	}
}

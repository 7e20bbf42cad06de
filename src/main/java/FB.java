/*
 * Runs the game as a MIDlet: it keeps the display, fonts, commands and game canvas in statics, and
 * handles every soft-key command in commandAction. Startup hands off to a splash canvas, which
 * later builds the game and opens the menu. When the current score would enter the table, playing
 * again or exiting first shows a name-entry form. The flags confirmPending and quitting record
 * which path led there, so Cancel or the later OK command resumes the right action. destroyApp
 * saves the sound options and tells the canvas to quit.
 */
import com.nokia.mid.sound.Sound;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;
import javax.microedition.midlet.MIDlet;

public class FB extends MIDlet implements CommandListener
{
	/**
	 * Set in the constructor so static helpers and other classes can reach the MIDlet; forms
	 * register it as their command listener.
	 */
	public static FB instance;

	public static Display display;
	public static BallCanvas game;
	public static Font monoFont;
	public static Font systemFont;

	/**
	 * True while the name form was opened from the play-again entry in phase 7; the OK confirm
	 * command then starts a new game instead of returning to the menu.
	 */
	private static boolean confirmPending;
	/**
	 * quitting is set when Exit finds a qualifying score, so Cancel or the confirm OK ends the
	 * MIDlet after the form; started stops a second splash on resume and is cleared by destroyApp.
	 */
	private static boolean started, quitting;

	public static Command cancelCommand;
	public static Command saveCommand;
	public static Command confirmCommand;
	public static Command exitCommand;
	public static Command okCommand;
	public static Command pauseCommand;
	public static Command selectCommand;
	public static Command submitCommand;

	public static int menuChoice;

	private static TextField nameField;
	public static String playerName;

	public ImageCache imageCache;
	public HighScores highScores;
	public SoundManager soundManager;

	public Sound sound;

	public FB()
	{
		System.gc();
		instance = this;
		display = Display.getDisplay(this);
		monoFont = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_PLAIN, Font.SIZE_SMALL);
		systemFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_MEDIUM);

		// Several commands share the label OK and the OK type, and commandAction tells them apart
		// only by object identity, so each must stay a distinct instance.
		confirmCommand = new Command("OK", Command.OK, 1);
		exitCommand = new Command("Exit", Command.OK, 1);

		pauseCommand = new Command("Pause", Command.SCREEN, 1);
		selectCommand = new Command("SELECT", Command.OK, 1);
		okCommand = new Command("OK", Command.OK, 1);

		cancelCommand = new Command("Cancel", Command.SCREEN, 2);
		saveCommand = new Command("OK", Command.OK, 1);
		submitCommand = new Command("OK", Command.OK, 1);
	}

	public static void showMenu()
	{
		game.openMenu(menuChoice);
	}

	public void commandAction(Command com, Displayable d)
	{
		if (com == selectCommand)
		{
			// The canvas's highlighted entry decides the action; entries 1 to 4 store the choice
			// so showMenu reopens the menu on that entry.
			switch (BallCanvas.menuIndex)
			{
			case 0:
				menuChoice = 0;
				// In phase 7 the current score may first go to the name form; in any other phase
				// the game starts with argument 0.
				if (BallCanvas.phase != 7)
					game.startGame(0);
				else
					offerHighScore();
				break;
			case 1:
				menuChoice = BallCanvas.menuIndex;
				// rank is reset to -1 before screen 5; after a save, saveName shows the same
				// screen with rank still set by the last findRank.
				HighScores.rank = -1;
				game.showScreen(5);
				break;
			case 2:
				menuChoice = BallCanvas.menuIndex;
				game.showScreen(3);
				break;
			case 3:
				menuChoice = BallCanvas.menuIndex;
				game.showScreen(2);
				break;
			case 4:
				menuChoice = BallCanvas.menuIndex;
				game.showScreen(4);
				break;
			case 5:
				quitGame();
				return;
			}
		}
		else if (com == pauseCommand)
		{
			showMenu();
		}
		else if (com == saveCommand)
		{
			saveName();
		}
		else if (com == cancelCommand)
		{
			cancelNameEntry();
		}
		else if (com == submitCommand)
		{
			submitScore();
		}
		else if (com == confirmCommand)
		{
			// quitting is checked first, so a pending exit takes priority over a pending replay.
			if (quitting)
			{
				destroyApp(true);
				notifyDestroyed();
			}
			else if (confirmPending)
			{
				confirmPending = false;
				game.startGame(1);
			}
			else
				showMenu();
		}
		else if (com == exitCommand)
			quitGame();
	}

	/**
	 * The name form is offered only when findRank places the score in the top seven; a result of
	 * -1 returns to the menu.
	 */
	public void submitScore()
	{
		if (HighScores.findRank() >= 0)
			showHighScoreForm();
		else
			showMenu();
	}

	private void offerHighScore()
	{
		if (HighScores.findRank() >= 0)
		{
			confirmPending = true;
			showHighScoreForm();
		}
		else
		{
			confirmPending = false;
			game.startGame(1);
		}
	}

	/**
	 * A qualifying score gets a chance to be saved before exit; quitting makes the form's Cancel
	 * end the MIDlet.
	 */
	private void quitGame()
	{
		if (HighScores.findRank() >= 0)
		{
			quitting = true;
			showHighScoreForm();
		}
		else
		{
			destroyApp(true);
			notifyDestroyed();
		}
	}

	/**
	 * The score is zeroed so the discarded result cannot qualify again, then the MIDlet either
	 * exits or starts a new game with any pending replay cleared.
	 */
	private void cancelNameEntry()
	{
		nameField = null;
		BallCanvas.score = 0;
		if (quitting)
		{
			destroyApp(true);
			notifyDestroyed();
		}
		else
		{
			confirmPending = false;
			game.startGame(1);
		}
	}

	private void saveName()
	{
		// Only valid after showHighScoreForm has created nameField; the field is dropped right
		// after it is read.
		playerName = nameField.getString();
		nameField = null;
		// Newlines become spaces and the ends are trimmed, so an all-blank name such as "  "
		// becomes empty and reopens the form instead of being saved.
		playerName = playerName.replace('\n', ' ').trim();
		if (playerName.length() > 0)
		{
			HighScores.saveScore(playerName, BallCanvas.score);
			// Zeroing the score after the save stops the same result from being entered twice.
			BallCanvas.score = 0;
			game.showScreen(5);
		}
		else
			showHighScoreForm();
	}

	private void showHighScoreForm()
	{
		// Callers open the form only after findRank returned 0 to 6, so rank is a valid index into
		// the ordinals.
		int rank = HighScores.findRank();
		String message;
		System.gc();
		message = "Your score is "
				+ BallCanvas.score
				+ ".\nThis is the "
				+ RankNames.ordinals[rank]
				+ " score!\n";
		message = message + "Enter your name:";
		Form hs = new Form("High Score");
		hs.append(message);
		// The previous name is the default text; a null or blank name falls back to Player.
		if (playerName == null)
			playerName = "Player";
		playerName = playerName.trim();
		if (playerName.length() == 0)
			playerName = "Player";
		// The field holds at most 8 characters, matching the 8-character name slots HighScores
		// stores.
		nameField = new TextField(null, playerName, 8, TextField.ANY);
		hs.append(nameField);
		hs.addCommand(cancelCommand);
		hs.addCommand(saveCommand);
		hs.setCommandListener(instance);
		display.setCurrent(hs);
	}

	public static void showLowMemoryError()
	{
		// destroyApp runs first, saving options and clearing the game, before the error form is
		// shown.
		instance.destroyApp(true);
		Form f = new Form("Funny Balls(TM)");
		f.append("LOW MEMORY.\nUnable to access data.");
		f.setCommandListener(instance);
		display.setCurrent(f);
	}

	public void startApp()
	{
		if (!started)
		{
			started = true;
			new SplashCanvas().start(display);
		}
	}

	public void pauseApp()
	{
	}

	public void destroyApp(boolean unconditional)
	{
		// Options are written on every destroy path, including the low memory error.
		SoundManager.saveOptions();
		BallCanvas.quit = true;
		game = null;
		started = false;
	}
}

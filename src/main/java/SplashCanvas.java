/*
 * Shows a full-screen splash while the game's resources load on a separate thread, with two splash
 * images in turn. The load order matters: sound options and the image cache, then high scores,
 * then the game canvas and menu. Any failure shows the low memory error.
 */
import com.nokia.mid.ui.FullCanvas;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

class SplashCanvas extends FullCanvas implements Runnable
{
	private Image splashImage;
	private Display display;

	public void start(Display display)
	{
		System.gc();
		this.display = display;
		new Thread(this).start();
	}

	public void run()
	{
		System.gc();
		display.setCurrent(this);

		try
		{
			splashImage = Image.createImage("/1");
			// serviceRepaints waits until the image has been painted, so the reference can be
			// dropped right after to free memory.
			repaint();
			serviceRepaints();
			splashImage = null;
			System.gc();

			FB.instance.soundManager = new SoundManager();
			SoundManager.loadOptions(FB.instance);
			FB.instance.sound = SoundManager.loadSound("12");
			SoundManager.playSound(FB.instance.sound);

			FB.instance.imageCache = new ImageCache();
			ImageCache.load(FB.instance, "0");

			splashImage = Image.createImage("/2");
			repaint();
			serviceRepaints();
			splashImage = null;
			System.gc();

			FB.instance.highScores = new HighScores();
			HighScores.loadScores();

			FB.game = new BallCanvas();

			FB.showMenu();
		}
		catch (Throwable ex)
		{
			FB.showLowMemoryError();
			return;
		}
	}

	public void paint(Graphics g)
	{
		try
		{
			// The clip covers the 176x208 screen; if the image is null, drawImage throws and the
			// exception is caught.
			g.setClip(0, 0, 176, 208);
			g.drawImage(splashImage, 0, 0, 20);
		}
		catch (Exception ex)
		{
		}
	}
}

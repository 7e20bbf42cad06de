/*
 * Loads one resource blob, an offset table followed by packed image data, and decodes images from
 * it on demand into a 20-slot cache kept roughly most-recent first. getImage scans the cache by
 * id; hits past slot 9 move to the front, and misses shift every slot down and decode into slot 0.
 * load must run before getImage.
 */
import java.io.DataInputStream;
import java.io.IOException;

import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

public class ImageCache
{
	private static Image[] cache;
	private static int[] cacheIds;
	private static byte[] imageData;

	public static boolean outOfMemory;

	private static int readShort(byte b1, byte b2)
	{
		// Builds an unsigned 16-bit value with b1 as the high byte; callers pass bytes swapped, so
		// file bytes 0x34 then 0x12 give 0x1234.
		return 0xff00 & (b1 << 8) | 0xff & b2;
	}

	public static void load(MIDlet midlet, String filename)
		throws IOException
	{
		System.gc();
		cache = new Image[20];
		cacheIds = new int[20];

		DataInputStream is = new DataInputStream(midlet.getClass().getResourceAsStream(filename));
		byte[] b = new byte[2];
		is.readFully(b);
		int len = readShort(b[1], b[0]);
		imageData = new byte[len];
		is.readFully(imageData);
		is.close();
	}

	public static synchronized Image getImage(int id)
	{
		// The scan stops at the first empty slot because slots fill from the front.
		for (int i = 0; i < 20 && cache[i] != null; i++)
		{
			if (cacheIds[i] != id)
				continue;
			return moveToFront(i);
		}

		return createImage(id);
	}

	private static Image moveToFront(int i)
	{
		// Hits in the first ten slots stay where they are, avoiding a shift for images that are
		// already recent.
		if (i < 10)
			return cache[i];
		Image g = cache[i];
		int id = cacheIds[i];
		while (i > 0)
		{
			cacheIds[i] = cacheIds[i - 1];
			cache[i] = cache[i - 1];
			i--;
		}
		cacheIds[0] = id;
		return cache[0] = g;
	}

	private static Image createImage(int id)
	{
		// The start of entry id and the start of the next entry are offsets into the blob, so the
		// image length is the gap between them.
		int i = id * 2;
		int start = readShort(imageData[i + 1], imageData[i]);
		int end = readShort(imageData[i + 3], imageData[i + 2]);
		// Everything moves down one slot and slot 19 is dropped, freeing slot 0 for the new image.
		for (i = 19; i > 0; i--)
		{
			cacheIds[i] = cacheIds[i - 1];
			cache[i] = cache[i - 1];
		}
		cache[0] = null;
		cacheIds[0] = id;
		do
		{
			if (cache[0] != null)
				break;
			try
			{
				System.gc();
				if (Runtime.getRuntime().freeMemory() < 10L && cache[0] != null)
					throw new Exception();
				cache[0] = Image.createImage(imageData, start, end - start);
			}
			catch (Throwable ex)
			{
				// Drop the oldest cached image and retry
				cache[0] = null;
				// Finds the last occupied slot; freeing it and retrying repeats until decoding
				// succeeds or only slot 0 is left, which sets outOfMemory and returns null.
				for (i = 19; i > 0 && cache[i] == null; i--)
					;
				if (i > 0)
				{
					cache[i] = null;
					continue;
				}
				outOfMemory = true;
				return null;
			}
		}
		while (true);
		return cache[0];
	}
}

// Stand-in for the Nokia UI API's Sound, the phone's sound device, which no
// registry serves: it takes the tones it is given and makes no sound.
package com.nokia.mid.sound;

public class Sound
{
	public static final int FORMAT_TONE = 1;

	public Sound(byte[] data, int type)
	{
	}

	public Sound(int freq, long duration)
	{
	}

	public void play(int loop)
	{
	}

	public void stop()
	{
	}
}

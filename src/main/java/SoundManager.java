/*
 * Holds the global sound flags, stores the sound and music settings as a two-boolean record, and
 * loads tone sequences from resources. loadOptions must run before loadSound, since it records the
 * MIDlet used to find resources and creates the fallback sound returned on failure. playSound
 * plays only while sound is enabled.
 */
import com.nokia.mid.sound.Sound;
import com.nokia.mid.sound.SoundListener;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.InputStream;

import javax.microedition.midlet.MIDlet;
import javax.microedition.rms.RecordStore;

public class SoundManager implements SoundListener
{
	public static boolean soundEnabled;
	public static boolean effectsEnabled;
	public static boolean musicEnabled;

	private static boolean savedSound;
	private static boolean savedMusic;

	private static MIDlet midlet;
	private static Sound sound;
	private static SoundManager instance;

	public SoundManager()
	{
		instance = this;
		soundEnabled = true;
		effectsEnabled = true;
	}

	public static void loadOptions(MIDlet midlet)
	{
		SoundManager.midlet = midlet;
		sound = new Sound(0, 100L);
		try
		{
			// Opened without create, so on a first run the exception is caught and the constructor
			// defaults stay, with music off.
			RecordStore rs = RecordStore.openRecordStore("options", false);
			if (0 == rs.getNumRecords())
			{
				rs.closeRecordStore();
				return;
			}
			int recordId = rs.getNextRecordID();
			if (recordId > 0)
				recordId--;
			byte b[] = rs.getRecord(recordId);
			rs.closeRecordStore();
			ByteArrayInputStream bais = new ByteArrayInputStream(b);
			DataInputStream dis = new DataInputStream(bais);
			// The read order must match saveOptions: sound flag first, then music.
			soundEnabled = dis.readBoolean();
			savedSound = soundEnabled;
			musicEnabled = dis.readBoolean();
			savedMusic = musicEnabled;
		}
		catch (Exception ex)
		{
		}
	}

	public static void saveOptions()
	{
		try
		{
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			DataOutputStream dos = new DataOutputStream(baos);
			savedSound = soundEnabled;
			dos.writeBoolean(soundEnabled);
			savedMusic = musicEnabled;
			dos.writeBoolean(musicEnabled);
			byte b[] = baos.toByteArray();
			RecordStore rs = RecordStore.openRecordStore("options", true);
			// Same single-record scheme as the score table: added once, then record 1 is
			// overwritten.
			if (0 == rs.getNumRecords())
				rs.addRecord(b, 0, b.length);
			else
				rs.setRecord(1, b, 0, b.length);
			rs.closeRecordStore();
		}
		catch (Exception ex)
		{
		}
	}

	public void soundStateChanged(Sound sound, int state)
	{
	}

	public static void playSound(Sound sound)
	{
		if (soundEnabled)
			sound.play(1);
	}

	public static Sound loadSound(String filename)
	{
		try
		{
			InputStream is = midlet.getClass().getResourceAsStream(filename);
			// Resources longer than 152 bytes are cut to that size.
			byte b[] = new byte[152];
			// An empty resource makes read return -1, the negative array size then throws, and the
			// fallback sound is returned.
			int i = is.read(b);
			// Keeps reading until the stream ends or the buffer is full, then copies only the
			// bytes read.
			for (int n; i > 0 && (n = is.read(b, i, b.length - i)) > 0; i += n)
				;
			is.close();
			byte b2[] = new byte[i];
			System.arraycopy(b, 0, b2, 0, i);
			return new Sound(b2, Sound.FORMAT_TONE);
		}
		catch (Exception ex)
		{
			return sound;
		}
	}
}

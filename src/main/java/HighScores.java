/*
 * Keeps an eight-slot score table in static arrays seeded with defaults: slots 0 to 6 are the
 * ranks and slot 7 is a scratch slot for a new entry. loadScores reads the newest stored record
 * over the defaults. findRank compares the canvas score against the table. saveScore puts a new
 * entry in slot 7, sorts it into place and writes the seven ranks back.
 */
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.rms.RecordStore;

class HighScores
{
	public static int[] scores = new int[8];

	public static final String[] names = new String[]
	{
		"Alice",
		"Bill",
		"Carla",
		"David",
		"Eva",
		"Alex",
		"John",
		""
	};

	public static int rank;

	static
	{
		scores[0] = 200;
		scores[1] = 150;
		scores[2] = 100;
		scores[3] = 80;
		scores[4] = 60;
		scores[5] = 40;
		scores[6] = 20;
		scores[7] = 0;
	}

	public static void loadScores()
	{
		try
		{
			// Opened without create, so on a first run the exception is caught and the defaults
			// stay.
			RecordStore rs = RecordStore.openRecordStore("bestgame", false);
			if (0 == rs.getNumRecords())
			{
				rs.closeRecordStore();
				return;
			}
			int recordId = rs.getNextRecordID();
			if (recordId > 0)
				recordId--;
			byte[] record = rs.getRecord(recordId);
			rs.closeRecordStore();
			ByteArrayInputStream bais = new ByteArrayInputStream(record);
			DataInputStream dis = new DataInputStream(bais);
			// Each entry: score followed by an 8-character name
			char[] chars = new char[8];
			// Each rank reads a 4-byte int and eight 2-byte chars, 20 bytes, matching the layout
			// saveScore writes.
			for (int i = 0; i < 7; i++)
			{
				scores[i] = dis.readInt();
				for (int j = 0; j < 8; j++)
					chars[j] = dis.readChar();
				names[i] = new String(chars);
			}
		}
		catch (Exception ex)
		{
		}
	}

	public static void sortScores()
	{
		for (int i = 0; i < 7; i++)
		{
			for (int j = i + 1; j <= 7; j++)
			{
				// An exchange sort into descending order; ties are not swapped, so an older entry
				// stays ahead of a new equal score.
				if (scores[i] >= scores[j])
					continue;
				int tmp = scores[i];
				scores[i] = scores[j];
				scores[j] = tmp;
				String temp = names[i];
				names[i] = names[j];
				names[j] = temp;
			}
		}
		// After sorting, slot 7 holds the lowest entry, which is dropped to free the slot.
		scores[7] = 0;
		names[7] = "";
	}

	public static int findRank()
	{
		if (names == null)
			return -1;
		for (int i = 0; i < 7; i++)
		{
			// The score must be strictly greater, so equalling a stored score does not rank; with
			// the defaults, 150 fails against 200 and 150 but beats 100, returning 2.
			if (BallCanvas.score > scores[i])
			{
				rank = i;
				return rank;
			}
		}
		rank = -1;
		return rank;
	}

	public static void saveScore(String name, int score)
	{
		if (name != null)
		{
			scores[7] = score;
			names[7] = name;
		}
		sortScores();
		try
		{
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			DataOutputStream dos = new DataOutputStream(baos);
			for (int i = 0; i < 7; i++)
			{
				dos.writeInt(scores[i]);
				int j;
				for (j = 0; j < names[i].length(); j++)
					dos.writeChar(names[i].charAt(j));
				// Names shorter than 8 characters are padded with spaces to keep the 20-byte entry
				// layout.
				for (; j < 8; j++)
					dos.writeChar(' ');
			}
			byte[] record = baos.toByteArray();
			RecordStore rs = RecordStore.openRecordStore("bestgame", true);
			// The table lives in one record, added on the first save and overwritten as record 1
			// afterwards.
			if (0 == rs.getNumRecords())
				rs.addRecord(record, 0, record.length);
			else
				rs.setRecord(1, record, 0, record.length);
			rs.closeRecordStore();
		}
		catch (Exception ex)
		{
		}
		System.gc();
	}
}

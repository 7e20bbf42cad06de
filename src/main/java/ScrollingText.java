import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

class ScrollingText
{
	Font font;
	Font titleFont;
	String title;
	String[] lines;
	int topY;
	int scrollState;
	int firstLine;
	int visibleLines;
	private boolean twoColumn;
	public int scrollOffset;
	public boolean visible;

	ScrollingText(String title, String text)
	{
		font = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_SMALL);
		titleFont = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_LARGE);
		this.title = title;
		visible = true;
		wrapText(text);
	}

	ScrollingText(String title, String text, boolean twoColumn)
	{
		font = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_LARGE);
		titleFont = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_LARGE);
		this.twoColumn = true;
		visible = true;
		this.title = title;
		wrapText(text);
	}

	void wrapText(String text)
	{
		Vector v = new Vector();
		int lineEnd = 0;
		int len = text.length();
		for (int s = 0; s < len;)
		{
			int w = 0;
			int e;
			for (e = s + 1; e != len; e++)
			{
				char ch = text.charAt(e);
				w += font.charWidth(ch);
				if (ch == ' ')
				{
					lineEnd = e;
					continue;
				}
				if (ch == '\n')
				{
					lineEnd = e;
					break;
				}
				if (w > 171)
					break;
			}

			if (e == len)
				lineEnd = e;
			String line = text.substring(s, lineEnd);
			v.addElement(line);
			s = lineEnd + 1;
		}

		len = v.size();
		lines = new String[len];
		for (int i = 0; i < len; i++)
			lines[i] = (String)v.elementAt(i);

		layoutLines();
	}

	void layoutLines()
	{
		topY = 30;
		if (lines.length * (1 + font.getHeight()) > 208 - topY)
		{
			scrollState = 2;
			visibleLines = (208 - topY - 22) / (1 + font.getHeight()) - 1;
		}
		else
		{
			visibleLines = lines.length;
			scrollState = 0;
		}
		topY += (208 - topY - visibleLines * (2 + font.getHeight())) / 2;
		if (scrollState == 2)
			topY -= 11;
	}

	void drawTitle(Graphics g, String title)
	{
		g.setFont(titleFont);
		g.setColor(0xffff00);
		g.fillRect(1, 1, 174, 22);
		g.setColor(0, 0, 0);
		g.drawString(title, 88, 4, 17);
	}

	public void draw(Graphics g)
	{
		BallCanvas.drawBackground(g);

		int top = topY;
		if (title != null)
			drawTitle(g, title);
		g.setFont(font);
		g.setColor(0xffff00);
		for (int i = 0; i < visibleLines; i++)
		{
			if (!twoColumn)
			{
				g.drawString(lines[firstLine + i], 88, top - scrollOffset, 17);
			}
			else
			{
				// Columns are separated by a \u0001 character
				int split = lines[firstLine + i].indexOf(1);
				String col1 = lines[firstLine + i].substring(0, split);
				String col2 = lines[firstLine + i].substring(split + 1);
				g.drawString(col1, 10, top, 20);
				g.drawString(col2, 166, top, 24);
			}
			top += 2 + font.getHeight();
		}

		if (scrollState != 0)
		{
			g.setClip(98, 186, 40, 22);
			g.drawImage(ImageCache.getImage(0), 98 - 40 * (scrollState - 1),
					186, 20);
		}
		BallCanvas.drawSoftKeyBarSlid(g);
	}

	public boolean scroll(boolean up, boolean down)
	{
		if (scrollState != 0)
		{
			if ((scrollState & 1) != 0 && up)
			{
				firstLine--;
				if (firstLine == 0)
					scrollState = 2;
				else
					scrollState |= 2;
				return true;
			}
			if ((scrollState & 2) != 0 && down)
			{
				firstLine++;
				if (firstLine + visibleLines >= lines.length)
					scrollState = 1;
				else
					scrollState |= 1;
				return true;
			}
		}
		return false;
	}
}

package platform;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Растровый шрифт: глифы стоят в одну строку на изображении.
 * 
 * Файл описания: в первой строке высота, далее по строке на глиф
 * "код ширина" в том порядке, в каком глифы стоят на изображении.
 */
public final class BitmapFont {

	/** Символов в таблице: коды до 'я' включительно */
	private static final int TABLE_SIZE = 0x450;

	/** Изображение с глифами */
	public Image image;
	/** Высота строки */
	public int height;

	/** Положение глифа на изображении по коду символа */
	private short[] offsets;
	/** Ширина глифа по коду символа (0 - нет глифа) */
	private byte[] widths;

	/**
	 * Читает описание шрифта.
	 * 
	 * @param path путь к файлу описания в ресурсах
	 */
	public BitmapFont(String path) {
		Vector lines = Resources.readStrings(path, 1);
		String line;
		int space, code, width, offset;

		offsets = new short[TABLE_SIZE];
		widths = new byte[TABLE_SIZE];
		height = Integer.parseInt((String) lines.elementAt(0));
		offset = 0;

		for (int i = 1; i < lines.size(); ++i) {
			line = (String) lines.elementAt(i);
			space = line.indexOf(' ');
			code = Integer.parseInt(line.substring(0, space));
			width = Integer.parseInt(line.substring(space + 1));

			offsets[code] = (short) offset;
			widths[code] = (byte) width;
			offset += width;
		}
	}

	/**
	 * @return ширина символа в пикселях (0, если глифа нет)
	 */
	public final int charWidth(char c) {
		return (c < TABLE_SIZE) ? widths[c] : 0;
	}

	/**
	 * @return ширина строки в пикселях
	 */
	public final int stringWidth(String s) {
		int width = 0;

		for (int i = s.length() - 1; i >= 0; --i) {
			width += charWidth(s.charAt(i));
		}
		return width;
	}

	/**
	 * Рисует строку левым верхним углом в точке (x, y).
	 */
	public final void drawString(Graphics g, int x, int y, String s) {
		char c;
		int width;

		for (int i = 0; i < s.length(); ++i) {
			c = s.charAt(i);
			width = charWidth(c);

			if (width > 0) {
				g.drawRegion(image, offsets[c], 0, width, height, 0, x, y, Graphics.TOP | Graphics.LEFT);
				x += width;
			}
		}
	}
}

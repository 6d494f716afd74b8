package platform;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.Vector;

/**
 * Чтение текстовых ресурсов в кодировке UTF-8.
 */
public final class Resources {

	/**
	 * Читает ресурс целиком.
	 * 
	 * @param path  путь к ресурсу
	 * @param count ожидаемый размер в килобайтах (начальная ёмкость буфера)
	 * @return текст ресурса
	 */
	public static StringBuffer readText(String path, int count) {
		StringBuffer text = new StringBuffer(count << 10);
		char[] buffer = new char[256];
		int read;

		try {
			Reader reader = new InputStreamReader(Resources.class.getResourceAsStream(path), "UTF-8");

			while ((read = reader.read(buffer, 0, buffer.length)) > 0) {
				text.append(buffer, 0, read);
			}
			reader.close();
		} catch (IOException ioe) {
		}

		return text;
	}

	/**
	 * Читает ресурс построчно.
	 * 
	 * @param path  путь к ресурсу
	 * @param count ожидаемый размер в килобайтах
	 * @return вектор строк без символов перевода строки
	 */
	public static Vector readStrings(String path, int count) {
		String text = readText(path, count).toString();
		Vector lines = new Vector();
		int start = 0;
		int end;

		while (start < text.length()) {
			end = text.indexOf('\n', start);
			if (end < 0) {
				end = text.length();
			}

			lines.addElement(text.substring(start, (end > start) && (text.charAt(end - 1) == '\r') ? end - 1 : end));
			start = end + 1;
		}

		return lines;
	}
}

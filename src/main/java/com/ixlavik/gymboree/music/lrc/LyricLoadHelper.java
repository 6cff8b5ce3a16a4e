/*
 * Splits an .lrc text into LyricSentence entries, one for each time tag, and sorts them by start
 * time. It keeps the index of the line last reported. loadLyric resets that index to −1 and
 * reports the new list. After that, each call to notifyTime works out the line for a playback time
 * and calls the listener only when the line differs from the last one reported.
 */
package com.ixlavik.gymboree.music.lrc;

import com.ixlavik.gymboree.tertiary.vo.LyricSentence;
import com.melbeno.sociax.net.HttpHelper;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Reads an .lrc file into lines ordered by time and tells its listener, on the caller's thread,
 * which line is sung at the time passed to notifyTime.
 */
public class LyricLoadHelper {
	/**
	 * Matches [mm:ss] with an optional fraction after '.' or ':'. Groups 1–3 are minutes, seconds
	 * and the fraction.
	 */
	private static final Pattern TIME = Pattern.compile("\\[(\\d+):(\\d+)(?:[.:](\\d+))?\\]");

	public interface LyricListener {
		void onLyricLoaded(List<LyricSentence> lyricSentences, int index);

		void onLyricSentenceChanged(int indexOfCurSentence);
	}

	private LyricListener listener;
	private List<LyricSentence> sentences = new ArrayList<LyricSentence>();
	/**
	 * −1 means no line has started yet.
	 */
	private int index = -1;

	public void setLyricListener(LyricListener listener) {
		this.listener = listener;
	}

	/**
	 * Loads the lyric at path; a null path or an unreadable file gives an empty lyric.
	 */
	public void loadLyric(String path) {
		// A new list is made instead of clearing the old one, so a list already given to the
		// listener is not changed.
		sentences = new ArrayList<LyricSentence>();
		index = -1;
		if (path != null && new File(path).isFile()) {
			try {
				// The file is decoded as UTF-8.
				parse(new String(HttpHelper.read(new FileInputStream(path)), "UTF-8"));
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		if (listener != null) {
			listener.onLyricLoaded(sentences, index);
		}
	}

	/**
	 * A line may carry several time tags ([00:12.50][01:30.00]text); tags such as [ti:..] are
	 * skipped.
	 */
	private void parse(String text) {
		// Handles \n, \r\n and lone \r line endings.
		for (String line : text.split("\r?\n|\r")) {
			Matcher m = TIME.matcher(line);
			List<Long> times = new ArrayList<Long>();
			int end = 0;
			// Only tags that follow each other from the start of the line count. A line such as
			// [ti:..] gives no times and is skipped.
			while (m.find() && m.start() == end) {
				// The fraction is read as digits after the point, padded or cut to milliseconds:
				// "5" → 500, "34" → 340, "1234" → 123. So [01:02.34] gives 60000 + 2000 + 340 =
				// 62340 ms.
				String fraction = m.group(3) == null ? "0" : (m.group(3) + "00").substring(0, 3);
				times.add(Long.parseLong(m.group(1)) * 60000 + Long.parseLong(m.group(2)) * 1000
						+ Long.parseLong(fraction));
				end = m.end();
			}
			for (Long time : times) {
				// Every tag on the line gets its own entry with the same text, which is what
				// follows the last tag.
				sentences.add(new LyricSentence(time, line.substring(end).trim()));
			}
		}
		// Collections.sort is stable, so lines with the same time keep their order in the file.
		Collections.sort(sentences, new Comparator<LyricSentence>() {
			@Override
			public int compare(LyricSentence a, LyricSentence b) {
				return a.getStartTime() < b.getStartTime() ? -1 : a.getStartTime() == b.getStartTime() ? 0 : 1;
			}
		});
	}

	/**
	 * ms is the playback position; the listener hears of the line only when it changes.
	 */
	public void notifyTime(long ms) {
		int current = -1;
		// Finds the last line whose start is at or before ms. With starts [0, 5000, 9000], ms 6000
		// gives 1, and any ms below the first start gives −1.
		while (current + 1 < sentences.size() && sentences.get(current + 1).getStartTime() <= ms) {
			current++;
		}
		// Repeated calls inside the same line do not notify the listener again.
		if (current != index) {
			index = current;
			if (listener != null) {
				listener.onLyricSentenceChanged(index);
			}
		}
	}
}

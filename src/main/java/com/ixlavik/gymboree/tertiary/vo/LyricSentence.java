package com.ixlavik.gymboree.tertiary.vo;

/**
 * One line of a lyric and the time (ms from the start of the track) at which it is sung.
 */
public class LyricSentence {
	private final long startTime;
	private final String contentText;

	public LyricSentence(long startTime, String contentText) {
		this.startTime = startTime;
		this.contentText = contentText;
	}

	public long getStartTime() {
		return startTime;
	}

	public String getContentText() {
		return contentText;
	}
}

/*
 * Immutable pair of a file's size and url, both fixed in the constructor.
 */
package com.ixlavik.gymboree.utit;

/**
 * What a Downloader learned about the file before downloading it.
 */
public class LoadInfo {

	public final int fileSize;
	public final String url;

	public LoadInfo(int fileSize, String url) {
		this.fileSize = fileSize;
		this.url = url;
	}
}

/*
 * Resolves a remote path to a file on external storage, keyed by the path's last segment, and
 * downloads and saves it there when it is not found.
 */
package com.melbeno.sociax.unit;

public class InsertImageSDCardUtils {

	public static String insertIntoSDCard(String path) {
		final String new_path;
		// The substring keeps the leading '/', which isExistFileByName needs because it joins the
		// root path with no separator; a path with no '/' makes substring(-1) throw.
		if (SDCardTools.isExistFileByName(path.substring(
				path.lastIndexOf('/'), path.length())) != null) {
			new_path = SDCardTools.isExistFileByName(path.substring(
					path.lastIndexOf('/'), path.length()));
		} else {
			DownLoadImageHanlder.downLoadImage(path,
					new DownLoadImageHanlder.ImageCallBack() {
						public void loadContent(byte[] content) {
							SDCardTools.saveFileToSDCard(
									content,
									path.substring(path.lastIndexOf('/'),
											path.length()));
						}
					});
			// Checks the file again after starting the download; returns null if it is not present
			// yet.
			new_path = SDCardTools.isExistFileByName(path.substring(
					path.lastIndexOf('/'), path.length()));
		}
		return new_path;

	}
}

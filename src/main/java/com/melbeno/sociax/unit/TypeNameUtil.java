/*
 * Chooses a file-type icon drawable from a file name's extension and falls back to the generic
 * attach icon.
 */
package com.melbeno.sociax.unit;

import com.ixlavik.gymboree.R;

public class TypeNameUtil {
	public static int getDomLoadImg(String str) {
		int imgType = R.drawable.attach;
		// The extension is the text after the last '.', or the whole string when there is no dot.
		// Matching is exact and case-sensitive, so "report.docx" gets the word icon but
		// "REPORT.PDF" gets the attach icon.
		String str2 = str.substring(str.lastIndexOf('.') + 1, str.length());
		if (str2.equals("pdf")) {
			imgType = R.drawable.pdf_48;
		} else if (str2.equals("doc") || str2.equals("docx")) {
			imgType = R.drawable.word_48;
		} else if (str2.equals("xls") || str2.equals("xlsx")) {
			imgType = R.drawable.excel_48;
		} else if (str2.equals("ppt") || str2.equals("pptx")) {
			imgType = R.drawable.ppt_48;
		} else if (str2.equals("png")) {
			imgType = R.drawable.png_48;
		} else if (str2.equals("jpg")) {
			imgType = R.drawable.jpg_48;
		} else if (str2.equals("gif")) {
			imgType = R.drawable.gif_48;
		} else if (str2.equals("txt")) {
			imgType = R.drawable.txt_48;
		} else if (str2.equals("zip") || str2.equals("rar")) {
			imgType = R.drawable.zip_48;
		}
		return imgType;
	}
}

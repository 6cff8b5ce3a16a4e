package com.melbeno.sociax.unit;

import android.content.Context;
import android.database.Cursor;
import android.provider.ContactsContract;

import java.util.ArrayList;
import java.util.List;

/**
 * 读出手机通讯录里的电话号码(去掉空格和横线)
 */
public class ReadContact {
	private Context context;

	public ReadContact(Context context) {
		this.context = context;
	}

	public List<String> getTel() {
		List<String> tels = new ArrayList<String>();
		Cursor cursor = null;
		try {
			cursor = context.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
					new String[] { ContactsContract.CommonDataKinds.Phone.NUMBER }, null, null, null);
			while (cursor != null && cursor.moveToNext()) {
				String tel = cursor.getString(0);
				if (tel != null && !tels.contains(tel = tel.replaceAll("[\\s-]", ""))) {
					tels.add(tel);
				}
			}
		} catch (SecurityException e) {
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return tels;
	}
}

/*
 * Caches messages in tb_chat_msg keyed by list_id, so several rows share one key;
 * getMessageListById returns the rows of one conversation as Message models, oldest row first.
 */
package com.melbeno.sociax.db;

import android.content.Context;

import com.melbeno.sociax.exception.DataInvalidException;
import com.melbeno.sociax.modle.ListData;
import com.melbeno.sociax.modle.Message;
import com.melbeno.sociax.modle.SociaxItem;

import org.json.JSONObject;

/**
 * The cached messages of the conversations, by conversation id (list_id).
 */
public class ChatMsgSqlhelper extends ItemSqlHelper {
	private static ChatMsgSqlhelper instance;

	private ChatMsgSqlhelper(Context context) {
		super(context, "tb_chat_msg", "list_id");
	}

	public static synchronized ChatMsgSqlhelper getInstance(Context context) {
		if (instance == null || !instance.opens(context)) {
			instance = new ChatMsgSqlhelper(context);
		}
		return instance;
	}

	@Override
	protected SociaxItem read(JSONObject data) throws DataInvalidException {
		return new Message(data);
	}

	public ListData<SociaxItem> getMessageListById(int listId) {
		// The id goes in as a bound argument, so 12 becomes "12" for list_id=?.
		return list("list_id=?", String.valueOf(listId));
	}
}

/*
 * Caches the channel list in a table keyed by channel id, through the ItemSqlHelper base. read
 * turns each stored JSON back into a Channel. getInstance shares one helper and builds a new one
 * when the held one reports it does not open the given context.
 */
package com.melbeno.sociax.db;

import android.content.Context;

import com.melbeno.sociax.exception.DataInvalidException;
import com.melbeno.sociax.modle.Channel;
import com.melbeno.sociax.modle.ListData;
import com.melbeno.sociax.modle.SociaxItem;

import org.json.JSONObject;

/**
 * The cached list of channels.
 */
public class ChannelSqlHelper extends ItemSqlHelper {
	private static ChannelSqlHelper instance;

	private ChannelSqlHelper(Context context) {
		super(context, "tb_channel", "channel_id");
	}

	public static synchronized ChannelSqlHelper getInstance(Context context) {
		if (instance == null || !instance.opens(context)) {
			instance = new ChannelSqlHelper(context);
		}
		return instance;
	}

	@Override
	protected SociaxItem read(JSONObject data) throws DataInvalidException {
		return new Channel(data);
	}

	public ListData<SociaxItem> getChannelList() {
		return list(null);
	}

	public void addChannel(ListData<SociaxItem> channels) {
		// Empties the table first, so the cache afterwards holds only this list; every item must
		// be a Channel or the cast throws.
		deleteAll();
		for (SociaxItem item : channels) {
			put(((Channel) item).getId(), ((Channel) item).toJSON());
		}
	}
}

/*
 * A list of conversations: a tap opens ChatInfoActivity with the row's list id, the other party's
 * name and the position, and a long press asks for confirmation before broadcasting a delete
 * request. Both paths read the row through getItemAtPosition and skip rows that are not a Message.
 * chatName picks whichever side of the message is not the signed-in user.
 */
package com.melbeno.sociax.component;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;

import com.dordenex.gym.Thinksns;
import com.melbeno.sociax.android.chat.ChatInfoActivity;
import com.melbeno.sociax.modle.Message;

/**
 * 私信对话列表: 点击打开对话, 长按确认后广播删除这一行(position 从1数起)
 */
public class MessageInboxList extends SociaxList {

	public MessageInboxList(Context context) {
		super(context);
		// The long-press listener is set in both constructors, since each reaches the parent on
		// its own path.
		init();
	}

	public MessageInboxList(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
				Object item = getItemAtPosition(position);
				if (!(item instanceof Message)) {
					// Returning false leaves the long press unhandled for rows that are not
					// messages.
					return false;
				}
				new AlertDialog.Builder(getContext()).setTitle("提示")
						.setMessage("确定删除和" + chatName((Message) item) + "的对话？")
						.setNegativeButton("取消", null)
						.setPositiveButton("确定", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								Intent intent = new Intent("com.melbeno.sociax.fragment.chatDelete");
								// setPackage limits delivery of the broadcast to this
								// application's own package.
								intent.setPackage(getContext().getPackageName());
								// The position is sent as a string, the same value
								// getItemAtPosition was given.
								intent.putExtra("position", String.valueOf(position));
								getContext().sendBroadcast(intent);
							}
						}).show();
				return true;
			}
		});
	}

	private String chatName(Message message) {
		// When the signed-in user sent the message the receiver's name is shown, otherwise the
		// sender's; for example, a message whose from-uid equals the user's uid gives getToNmae.
		return message.getFromUid() == Thinksns.getMy().getUid() ? message.getToNmae() : message
				.getFromUname();
	}

	@Override
	protected void onClick(View view, int position, long id) {
		Object item = getItemAtPosition(position);
		if (item instanceof Message) {
			Bundle data = new Bundle();
			data.putInt("messageId", ((Message) item).getListId());
			data.putString("chat_name", chatName((Message) item));
			data.putString("position", String.valueOf(position));
			open(ChatInfoActivity.class, data);
		} else {
			super.onClick(view, position, id);
		}
	}
}

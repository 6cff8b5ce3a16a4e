/*
 * Downloads a JSON feed on a background thread and parses it into share items. On the UI thread it
 * then binds a new adapter to the list view and scrolls to a position passed in the hosting
 * activity's intent. The context must be an AbscractActivity, because onPostExecute and showData
 * both cast it.
 */
package com.melbeno.sociax.messageclass;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.ListView;

import com.dordenex.core.activity.AbscractActivity;
import com.melbeno.sociax.adapter.ShareListAdapter;
import com.melbeno.sociax.modle.ListData;
import com.melbeno.sociax.modle.SociaxItem;

public class MyAsyncTask extends AsyncTask<String, Void, ListData<SociaxItem>> {

    private ShareListAdapter adapter=null;
    private ListView listView=null;
    private Context context;

    public MyAsyncTask(Context context,ShareListAdapter adapter, ListView listView) {
        super();
        this.context=context;
        this.adapter = adapter;
        this.listView = listView;
    }

    @Override
    protected ListData<SociaxItem> doInBackground(String... params) {

        //下载数据
        String s = HttpUtils.getJsonString(params[0], "utf-8");

        //数据解析
        return JsonUtils.getShareMessage(s);
    }

    @Override
    protected void onPostExecute(ListData<SociaxItem> listShareMessage) {

        // The adapter passed to the constructor is replaced here, so only this freshly built one
        // ends up on the list.
        adapter = new ShareListAdapter((AbscractActivity) context,listShareMessage,"friends_feeds");

        //更新UI
        listView.setAdapter(adapter);
        adapter.loadInitData();
        showData();
    }

    private void showData() {
        int position=0;
        // With no extras, or no position key, the list scrolls to row 0.
        Bundle temp = ((Activity)context).getIntent().getExtras();
        if (temp != null) {
            position=temp.getInt("position");
        }
        // Places the chosen row 20 pixels below the list's top edge.
        listView.setSelectionFromTop(position, 20);
    }



}

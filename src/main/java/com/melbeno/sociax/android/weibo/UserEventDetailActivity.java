/*
 * Shows one event in detail: header fields, an HTML description in a WebView, a strip of event
 * photos, and a paged comment list, plus buttons to join or vote, upload photos, favourite,
 * comment and share. Each server call runs on a new Thread and posts a Message with its own `what`
 * code to the single ResultHandler. That handler parses the reply on the main thread, updates the
 * views, and replaces the `action` field with the freshly parsed event, so click listeners always
 * act on the latest reply. The `hasBaby` flag comes from the baby-list reply and gates joining and
 * uploading. Returning from child screens triggers a re-fetch of the detail, the photos or the
 * comments.
 */
package com.melbeno.sociax.android.weibo;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.onekeyshare.ShareContentCustomizeCallback;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.ixlavik.gymboree.R;
import com.ixlavik.gymboree.activity.PhotoWallActivity;
import com.ixlavik.gymboree.model.EventImage;
import com.ixlavik.gymboree.utit.ToastUtils;
import com.ixlavik.gymboree.utit.Utility;
import com.dordenex.core.activity.AbscractActivity;
import com.dordenex.core.utils.SociaxUIUtils;
import com.dordenex.gym.Thinksns;
import com.dordenex.gym.activity.WebViewActivity;
import com.melbeno.sociax.adapter.EventCommentListAdapter;
import com.melbeno.sociax.android.ThinksnsImageView;
import com.melbeno.sociax.api.Api;
import com.melbeno.sociax.api.ApiStatuses;
import com.melbeno.sociax.component.CustomTitle;
import com.melbeno.sociax.component.SociaxList;
import com.melbeno.sociax.exception.ApiException;
import com.melbeno.sociax.gimgutil.ImageCache;
import com.melbeno.sociax.gimgutil.ImageFetcher;
import com.melbeno.sociax.gimgutil.Utils;
import com.melbeno.sociax.listener.OnTouchListListener;
import com.melbeno.sociax.modle.ActionClass;
import com.melbeno.sociax.modle.Comment;
import com.melbeno.sociax.modle.ListData;
import com.melbeno.sociax.modle.SociaxItem;
import com.melbeno.sociax.unit.InsertImageSDCardUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Swipe refresh and load-more callbacks from SwipeToLoadLayout are forwarded to the comment
 * adapter in onRefresh and onLoadMore.
 */
public class UserEventDetailActivity extends AbscractActivity implements OnRefreshListener, OnLoadMoreListener{
    /**
     * Message code for the baby-list reply; it differs from codes 1 to 5 and 500, so
     * ResultHandler's switch can route every reply unambiguously.
     */
    protected static final int GET_BABYLIST = 2014;
    private SwipeToLoadLayout swipeToLoadLayout;
    private SociaxList eventList;
    private EventCommentListAdapter eventCommentListAdapter;
    /**
     * Starts as whatever the intent supplied (a full object, or one built from an id only) and is
     * overwritten by every successful GET_DETAIL reply; listeners read this field, so until the
     * first reply they see only intent data.
     */
    private ActionClass action;
    /**
     * Stays false until a GET_BABYLIST reply parses as a non-empty JSON array; it decides whether
     * join shows the add-baby dialog and whether upload re-fetches the list.
     */
    private boolean hasBaby = false;
    private boolean isGettingBabyList = false;
    private ImageView ivUpload, ivFav, ivShare, ivjoin, ivCom, ivCover;
    private LinearLayout llAddLook, llFavLook, llEventImage;
    private TextView tvAdd, tvFav, tvTime, tvType, tvTitle, tvRange, tvName, tvComm,
            tvDetail;
    private WebSettings webSettings;
    private WebView webView;
    private ResultHandler resultHandler;
    /**
     * Poster's uid taken from the last detail reply and passed to the comment composer; it is 0
     * until that reply arrives.
     */
    private int uid;
    /**
     * Broadcast action that MyReceiver listens for; on receipt the comment list's height is
     * recomputed.
     */
    public static final String EESURE = "MESURE_LISTVIEW";
    /**
     * Counts onResume calls so the first resume, which directly follows onCreate, does not trigger
     * a second comment load.
     */
    private int time = 0;
    /**
     * Created only in the online branch of onCreate; it loads both the cover image and every image
     * in the photo strip.
     */
    public ImageFetcher mHeadImagerFetcher;
    /**
     * Registered only when onCreate found a network, so it stays null otherwise and finish()
     * checks for that.
     */
    private MyReceiver receiver;

    private SociaxUIUtils util = new SociaxUIUtils();

    /**
     * Unique directory name to use for image cache
     */
    private static final String IMAGE_CACHE_DIR = "thumbs";
    /**
     * Codes 1 to 5 tag the replies of the five background requests so ResultHandler can tell them
     * apart.
     */
    private static final int GET_DETAIL = 1;
    private static final int GET_IMAGE = 2;

    private static final int EVENT_COLLECTION = 3;

    private static final int EVENT_JOIN = 4;

    private static final int DELETE_COMMENT = 5;

    private static final String TAG = "UserEventDetailActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Log.v(TAG, TAG);
        // Used in place of super.onCreate; every findViewById below relies on the content view
        // being in place after this call.
        super.onCreateNoTitle(savedInstanceState);
        time = 0;
        // Built on the main thread, so its messages are handled there; it must exist before any
        // worker thread calls obtainMessage on it.
        resultHandler = new ResultHandler();
        findViewById(R.id.chat_left_img).setOnClickListener(getLeftListener());
        swipeToLoadLayout = (SwipeToLoadLayout) findViewById(R.id.swipeToLoadLayout);
        swipeToLoadLayout.setOnRefreshListener(this);
        swipeToLoadLayout.setOnLoadMoreListener(this);
        // One of these two extras is required: a serialized ActionClass also sets the title
        // (falling back to "详情" when the type name is null), while an id string gives a bare
        // object whose fields fill in with the detail reply. With neither, action stays null.
        if (getIntent().hasExtra("action")) {

            action = (ActionClass) this.getIntentData().getSerializable("action");
            TextView tv = (TextView) findViewById(R.id.home_title_name);
            tv.setText(action.getTpyename() == null ? "详情" : action.getTpyename());
        } else if (getIntent().hasExtra("id")) {
            action = new ActionClass(getIntent().getStringExtra("id"));
        }
        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvType = (TextView) findViewById(R.id.tv_type);
        tvTime = (TextView) findViewById(R.id.tv_time);
        tvAdd = (TextView) findViewById(R.id.tv_add);
        tvFav = (TextView) findViewById(R.id.tv_fav);
        tvRange = (TextView) findViewById(R.id.tv_range);
        tvName = (TextView) findViewById(R.id.tv_user_name);
        webView = (WebView) findViewById(R.id.wb_post_content);
        webSettings = webView.getSettings();
        // Single-column layout reflows the HTML to the screen width; JavaScript must be on for the
        // image script that ContentWebViewClient injects.
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webSettings.setJavaScriptEnabled(true);
        webView.setWebViewClient(new ContentWebViewClient());
        ivUpload = (ImageView) findViewById(R.id.iv_upload);
        ivCover = (ImageView) findViewById(R.id.iv_cover);
        llFavLook = (LinearLayout) findViewById(R.id.ll_fav_look);
        llAddLook = (LinearLayout) findViewById(R.id.ll_add_look);
        llEventImage = (LinearLayout) findViewById(R.id.ll_event_image);
        llEventImage.setHorizontalScrollBarEnabled(false);
        llEventImage.setVerticalScrollBarEnabled(false);
        tvComm = (TextView) findViewById(R.id.tv_com);
        ivShare = (ImageView) findViewById(R.id.ivShare);
        ivFav = (ImageView) findViewById(R.id.iv_fav);
        ivjoin = (ImageView) findViewById(R.id.ivJoin);
        ivCom = (ImageView) findViewById(R.id.ivCom);

        // Offline, only a toast is shown: the adapter, image fetcher, click listeners and receiver
        // are never set up, so the buttons do nothing and the related fields stay null.
        if (!SociaxUIUtils.isNetworkConnected(this)) {
            ToastUtils.showShort(this, R.string.no_network);
        } else {
            // These three requests run in parallel and their replies reach the handler in any
            // order.
            getEventDetail(action.getId());
            getEventImage(action.getId());
            getBabyList();
            tvComm.setText("评论");
            eventList = (SociaxList) findViewById(R.id.action_comment_list);
            ListData<SociaxItem> eventCommentList = new ListData<SociaxItem>();
            eventCommentListAdapter = new EventCommentListAdapter(this, eventCommentList, action.getId());
            eventCommentListAdapter.isShowToast = false;
            eventCommentListAdapter.isHideFootToast = true;
            eventCommentListAdapter.setSwipeToLoadLayout(swipeToLoadLayout);
            // The comment list needs the adapter in place before loadInitData below requests the
            // first page.
            eventList.setAdapter(eventCommentListAdapter, System.currentTimeMillis(), this);
            eventCommentListAdapter.loadInitData();

            // The memory cache is sized at 5% of the app's memory allowance and shared by the
            // cover and photo-strip loads.
            ImageCache.ImageCacheParams cacheParams = new ImageCache.ImageCacheParams(this, IMAGE_CACHE_DIR);
            cacheParams.setMemCacheSizePercent(this, 0.05f);
            mHeadImagerFetcher = new ImageFetcher(this, 100);
            mHeadImagerFetcher.setLoadingImage(R.drawable.act_default_bg);
            mHeadImagerFetcher.addImageCache(cacheParams);
            // Loads are allowed to run to completion rather than being cut short.
            mHeadImagerFetcher.setExitTasksEarly(false);
            setOnClick();

            // The receiver is registered only on this path; finish() unregisters it.
            IntentFilter filter = new IntentFilter();
            filter.addAction(EESURE);
            receiver = new MyReceiver();
            registerReceiver(receiver, filter);
        }
    }

    /**
     * Fetches the user's baby list on a worker thread. On ApiException msg.obj stays null, and the
     * handler then shows an error toast and leaves hasBaby false.
     */
    private void getBabyList() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The message is obtained from resultHandler, so sendToTarget delivers it to that
                // handler's GET_BABYLIST case.
                Message msg = resultHandler.obtainMessage();
                Api.StatusesApi statusApi = new Api.StatusesApi();
                msg.what = GET_BABYLIST;
                isGettingBabyList = true;
                try {
                    msg.obj = Api.getBabyList();
                } catch (ApiException e) {
                    System.err.println("get event detail " + e.toString());
                    isGettingBabyList = false;
                }
                msg.sendToTarget();
            }
        }).start();
    }

    @Override
    public OnTouchListListener getListView() {
        // Returns null when the activity started offline, because eventList is assigned only on
        // the online path.
        return eventList;
    }

    @Override
    public String getTitleCenter() {
        // No centre title is supplied here; onCreate sets the title text directly on
        // home_title_name.
        return null;
    }

    @Override
    protected CustomTitle setCustomTitle() {
        return null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.user_action_detail;
    }

    /**
     * Loads the event detail in the background. On failure msg.obj stays null, and the handler
     * then skips the update, so the views keep whatever they last showed.
     */
    private void getEventDetail(final int id) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                Message msg = resultHandler.obtainMessage();
                ApiStatuses statusApi = new Api.StatusesApi();
                msg.what = GET_DETAIL;
                try {
                    // The raw reply is passed on untouched; the handler parses it with toString
                    // into a JSONObject.
                    msg.obj = statusApi.showEvent(id);
                } catch (ApiException e) {
                    System.err.println("get event detail " + e.toString());

                }
                msg.sendToTarget();
            }
        }).start();
    }

    /**
     * Loads the event's photos in the background. A null reply (on failure) leaves the current
     * strip untouched, because the handler clears it only when it has data.
     */
    private void getEventImage(final int id) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                Message msg = resultHandler.obtainMessage();
                ApiStatuses statusApi = new Api.StatusesApi();
                msg.what = GET_IMAGE;
                try {
                    msg.obj = statusApi.getEventImage(id, 1);
                } catch (ApiException e) {
                    System.err.println("get event image  " + e.toString());

                }
                msg.sendToTarget();
            }
        }).start();
    }

    /**
     * Sends a join or cancel request and reports under EVENT_JOIN. Callers pass null for type and
     * the ivjoin tag ("joinEvent" or "cancelJoin") as act; that tag is set only by a detail reply.
     */
    private void doEvent(final int id, final String type, final String act) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                Message msg = resultHandler.obtainMessage();
                ApiStatuses statusApi = new Api.StatusesApi();
                msg.what = EVENT_JOIN;
                try {
                    msg.obj = statusApi.doEvent(id, type, act);
                } catch (ApiException e) {
                    System.err.println("get event detail " + e.toString());

                }
                msg.sendToTarget();
            }
        }).start();
    }

    /**
     * Toggles the favourite. The type is the ivFav tag: "1" when not yet favourited and "0" when
     * already favourited, as set by the detail reply.
     */
    private void eventCollection(final int id, final String type) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                Message msg = resultHandler.obtainMessage();
                ApiStatuses statusApi = new Api.StatusesApi();
                msg.what = EVENT_COLLECTION;
                try {
                    msg.obj = statusApi.eventCollection(id, type);
                } catch (ApiException e) {
                    System.err.println("get event detail " + e.toString());

                }
                msg.sendToTarget();
            }
        }).start();
    }

    /** Deletes my comment of this event (from the comment list's menu); its row goes on success. */
    public void deleteComment(final Comment comment, int position) {
        // done stays false if the call throws, so arg1 is 0 and the handler reports failure; the
        // Comment travels in obj so the handler can remove that same row.
        new Thread(new Runnable() {
            @Override
            public void run() {
                boolean done = false;
                try {
                    done = new Api.StatusesApi().deleteEventComment(action.getId(), comment.getCommentId());
                } catch (ApiException e) {
                    e.printStackTrace();
                }
                resultHandler.obtainMessage(DELETE_COMMENT, done ? 1 : 0, 0, comment).sendToTarget();
            }
        }).start();
    }

    @SuppressWarnings("deprecation")
    private void setOnClick() {
        // Opens the photo wall only when the strip holds at least one image.
        llEventImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (llEventImage.getChildCount() > 0) {
                    Intent i = new Intent(UserEventDetailActivity.this,
                            PhotoWallActivity.class);
                    i.putExtra("event_id", action.getId());
                    startActivity(i);
                }

            }
        });

        ivUpload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The checks run in this order: ended (status 0), a vote event (type 1) not yet
                // voted, or types 2 to 4 where isCanJoin is still true, meaning not joined yet.
                // For example, type 4 with canJoin true shows "您还未参加活动". Only after these checks
                // does the baby requirement apply.
                int type = action.getTpyeId();

                if(action.getEvent_status() == 0){
                	Toast.makeText(UserEventDetailActivity.this, "活动已经结束", Toast.LENGTH_SHORT).show();
                }else if (type == 1 && !action.isHasVote()) {
                    Toast.makeText(UserEventDetailActivity.this, "您还未投票", Toast.LENGTH_SHORT).show();
                } else if ((type == 4 || type == 2 || type == 3) && action.isCanJoin()) {
                    Toast.makeText(UserEventDetailActivity.this, "您还未参加活动", Toast.LENGTH_SHORT).show();
                } else {
                	if(!hasBaby){
                		// With no baby, the list is fetched again with no dialog, so the user has
                		// to tap again once the reply sets hasBaby.
                		getBabyList();
                	}else{
                		Thinksns app = (Thinksns) getApplication();
                        // Request code 101 makes onActivityResult reload both the detail and the
                        // photos after a successful upload.
                        getIntentData().putInt("event_id", action.getId());
                        getIntentData().putString("act", "addEventPhoto");
                        app.startActivityForResult(UserEventDetailActivity.this,
                        		EventUploadActivity.class, getIntentData(), 101);
                	}
                }
            }
        });

        ivjoin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Thinksns app = (Thinksns) getApplication();
                
                // The baby check comes before the status checks here, so a user without a baby
                // sees the add-baby dialog even for an ended event.
                if (!hasBaby) {
                	inputMessageDailog();
                }else if (action.getEvent_status() == 0) {
                    Toast.makeText(UserEventDetailActivity.this, "活动已经结束", Toast.LENGTH_SHORT).show();
                } else if (action.getEvent_status() == 2) {
                    Toast.makeText(UserEventDetailActivity.this, "活动还没开始", Toast.LENGTH_SHORT).show();
                } else if (action.getTpyeId() == 1) {
                    getIntentData().putSerializable("eventData", action);
                    app.startActivityForResult(UserEventDetailActivity.this, EventVoteActivity.class,
                            getIntentData(), 100);
                } else if (action.getTpyeId() == 2) {
                    getIntentData().putInt("event_id", action.getId());
                    getIntentData().putString("act", "addEventImg");
                    app.startActivityForResult(UserEventDetailActivity.this,
                            EventUploadActivity.class, getIntentData(), 101);
                } else if (action.getTpyeId() == 3) {
                    if (action.isCanJoin()) {
                        // The tag is set only by a GET_DETAIL reply, so this branch depends on
                        // that reply having arrived.
                        doEvent(action.getId(), null, v.getTag().toString());
                    } else {
                        getIntentData().putString("url",action.getUrl());
                        app.startActivityForResult(UserEventDetailActivity.this,
                        		EventAwardActivity.class, getIntentData(), 101);
                    }
                } else if (action.getTpyeId() == 4) {
                    doEvent(action.getId(), null, v.getTag().toString());
                }
            }

        });
        ivFav.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Depends on the tag set by the detail reply; after a successful toggle the
                // handler flips the tag so the next tap does the opposite.
                eventCollection(action.getId(), v.getTag().toString());
            }

        });

        ivCom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Thinksns app = (Thinksns) getApplication();
                // No request code is passed here; onActivityResult sends any OK result whose code
                // is neither 100 nor 101 to refreshHeader, which reloads the comments.
                getIntentData().putInt("send_type", 4);
                getIntentData().putString("event", "event");
                getIntentData().putInt("event_id", action.getId());
                getIntentData().putInt("uid", uid);
                app.startActivityForResult(UserEventDetailActivity.this, WeiboSendActivity.class,
                        getIntentData());
            }
        });

        llAddLook.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Thinksns app = (Thinksns) getApplication();
                getIntentData().putString("data", null);
                getIntentData().putString("title", "参加成员");
                // Type -1 lists the joined members and type 1 (in the favourites listener below)
                // lists the members who favourited, both for the same eventId.
                getIntentData().putInt("type", -1);
                getIntentData().putInt("eventId", action.getId());
                app.startActivity(UserEventDetailActivity.this, UserEventMember.class,
                        getIntentData());
            }
        });

        ivShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Shares the event as it stood in the last detail reply, because action is
                // replaced on each reply.
                showShare(true, null, action);
            }
        });

        llFavLook.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Thinksns app = (Thinksns) getApplication();
                getIntentData().putString("data", null);
                getIntentData().putString("title", "收藏成员");
                getIntentData().putInt("type", 1);
                getIntentData().putInt("eventId", action.getId());
                app.startActivity(UserEventDetailActivity.this, UserEventMember.class, getIntentData());
            }
        });
    }

    /**
     * Whatever the result code, a missing baby list is fetched again, so coming back from the
     * add-baby screen opened by the dialog enables joining. With RESULT_OK, code 100 (vote)
     * reloads the detail, 101 (upload or award) reloads detail and photos, and anything else
     * reloads the comments.
     */
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        System.err.println("result code ... ");
        if(!hasBaby){
        	getBabyList();
        }
        if (resultCode == RESULT_OK) {
            if (requestCode == 100) {
                getEventDetail(action.getId());
            } else if (requestCode == 101) {
                getEventDetail(action.getId());
                getEventImage(action.getId());
            } else {
                Log.v("UserEventDetail", "xxxx1");
                refreshHeader();
            }
        }
    }

    /**
     * Does nothing when the adapter is null, which is the case after an offline start.
     */
    public void refreshHeader(){
        if (eventCommentListAdapter != null)
            eventCommentListAdapter.doRefreshHeader();
    }
    
    /**
     * Builds a click listener that puts the image id, url, description and uid into the intent
     * bundle and opens ThinksnsImageView with it.
     */
    public View.OnClickListener getImageFullScreen1(final String url, final String des,
            final int id, final int uid) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getIntentData().putInt("id", id);
                getIntentData().putString("url", url);
                getIntentData().putString("des", des);
                getIntentData().putInt("uid", uid);
                Thinksns app = (Thinksns) getApplicationContext();
                app.startActivity(UserEventDetailActivity.this, ThinksnsImageView.class, getIntentData());
            }
        };
    }

    /**
     * Any link followed inside the description opens WebViewActivity with that url; returning true
     * stops the description WebView from navigating itself.
     */
    private class ContentWebViewClient extends WebViewClient {
        /**
         * Never reset, so the image script is injected at most once, on the first resource load of
         * this client's lifetime.
         */
        private boolean jsSet = false;

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Intent it = new Intent(UserEventDetailActivity.this, WebViewActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("url", url);
            it.putExtras(bundle);
            startActivity(it);
            return true;
        }

        @SuppressLint("SetJavaScriptEnabled")
        @Override
        public void onLoadResource(WebView view, String url) {
            if (!jsSet) {
                jsSet = true;
                view.getSettings().setJavaScriptEnabled(true);
                // The script collects every img src, stretches each image to full width with
                // automatic height, tags it with its index, and on click calls
                // window.imagelistner.openImage with that index and the url array.
                if (Build.VERSION.SDK_INT >= 19) {
                    view.loadUrl("javascript:(function(){"
                            + "var objs = document.getElementsByTagName(\"img\"); "
                            + "var imageUrls = new Array(objs.length);"
                            + "for(var i=0;i<objs.length;i++)  "
                            + "{ imageUrls[i] = objs[i].src;}" + "for(var j=0;j<objs.length;j++)  "
                            + "{ objs[j].style.width = '100%';"
                            + "objs[j].style.height = 'auto';  "
                            + "objs[j].setAttribute(\"index\",j);  " + "  objs[j].onclick=function()  " + "    { "
                            + "         var index = this.getAttribute(\"index\");"
                            + "        window.imagelistner.openImage(index,imageUrls);   "
                            + " }  }" + "})()");
                } else {
                    view.loadUrl("javascript:(function(){"
                            + "var objs = document.getElementsByTagName(\"img\"); "
                            + "var imageUrls = new Array(objs.length);"
                            + "for(var i=0;i<objs.length;i++)  "
                            + "{ imageUrls[i] = objs[i].src;}" + "for(var j=0;j<objs.length;j++)  "
                            + "{ imgs[i].style.width = '100%';"
                            + "imgs[i].style.height = 'auto';  "
                            + "objs[j].setAttribute(\"index\",j);  " + "  objs[j].onclick=function()  " + "    { "
                            + "         var index = this.getAttribute(\"index\");"
                            + "        window.imagelistner.openImage(index,imageUrls);   "
                            + " }  }" + "})()");
                }
            }

            // The default handling still runs after the injection, so the resource itself loads
            // normally.
            super.onLoadResource(view, url);
        }

        @SuppressWarnings("deprecation")
        @SuppressLint("SetJavaScriptEnabled")
        @Override
        public void onPageFinished(WebView view, String url) {
            // JavaScript is switched on again at every page start and finish, alongside the
            // setting made in onCreate.
            view.getSettings().setJavaScriptEnabled(true);
            super.onPageFinished(view, url);
        }

        @SuppressWarnings("deprecation")
        @SuppressLint("SetJavaScriptEnabled")
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            view.getSettings().setJavaScriptEnabled(true);
            super.onPageStarted(view, url, favicon);
        }

        @SuppressWarnings("deprecation")
        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {

            super.onReceivedError(view, errorCode, description, failingUrl);
        }
    }

    /**
     * Offers to add a baby. The positive button only dismisses; the negative one opens
     * WeiboUserBabyAddActivity for a result, and onActivityResult then fetches the baby list again
     * because hasBaby is still false.
     */
    private void inputMessageDailog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("提示");
        builder.setMessage("您还没有添加任何宝宝信息，是否立即添加？");
        builder.setPositiveButton("取消", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.setNegativeButton("添加", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                ((Thinksns) UserEventDetailActivity.this.getApplicationContext()).startActivityForResult(
                        UserEventDetailActivity.this, WeiboUserBabyAddActivity.class,
                        getIntentData());
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    @SuppressLint("NewApi")
    private void showShare(boolean silent, String platform, ActionClass action) {
        OnekeyShare oks = new OnekeyShare();
        oks.setTitle(action.getTitle());
        // The share link is the base URL plus a fixed query ending in the id, e.g. id 42 gives
        // base + "?app=event&mod=Index&act=wap_event&id=42".
        String url = Utils.getBaseUrl(this) + "?app=event&mod=Index&act=wap_event&id="
                + action.getId();
        oks.setText("活动：" + action.getTitle() + " 详文：" + url);
        oks.setUrl(url);
        oks.setSite(getString(R.string.app_name));
        oks.setSiteUrl("http://www.site.example");
        oks.setStatisticsIndex(action.getId(), 1, null);
        // A null or empty cover means no image is attached; otherwise the cover is written to the
        // SD card and that local path is shared.
        String imgPath = action.getCover() == null || action.getCover().equals("") ? null
                : InsertImageSDCardUtils.insertIntoSDCard(action.getCover());
        oks.setImagePath(imgPath);
        oks.setSilent(false);
        // With no platform named, the share sheet lets the user pick one; callers here always pass
        // null.
        if (platform != null) {
            oks.setPlatform(platform);
        }
        // Adds WechatMoments-specific parameters through ShareContentCustomizeDemo, using the same
        // text, title and url as above.
        oks.setShareContentCustomizeCallback(new ShareContentCustomizeDemo("活动：" + action.getTitle() + " 详文：" + url,
                action.getTitle(), url));
        oks.setCallback(new OneKeyShareCallback());
        oks.show(this);
    }

    /**
     * Runs every reply on the main thread. Each branch except code 500 ignores a null obj, which
     * is how a failed worker request shows up.
     */
    class ResultHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case GET_DETAIL:
                    if (msg.obj != null) {
                        try {
                            // Any exception here, whether malformed JSON or a missing user, is
                            // treated as a deleted event: a toast is shown and the screen closes.
                            ActionClass action = new ActionClass(new JSONObject(msg.obj
                                    .toString()));
                            uid = action.getUser().getUid();
                            tvAdd.setText(action.getJoinCount() + "");
                            tvFav.setText(action.getCollectionCount() + "");
                            tvTime.setText("时间: " + action.getTime());
                            tvType.setText("类型: " + action.getTpyename());
                            tvTitle.setText(action.getTitle());
                            tvRange.setText("范围: " + action.getRange());
                            tvName.setText("发起: " + action.getUser().getUserName());
                            // The base URL lets relative links and image paths in the description
                            // HTML resolve.
                            webView.loadDataWithBaseURL("http://api2.site.example", action.getDetail(), "text/html",
                                    "utf-8", null);

                            if (action.getCover() == null || action.getCover().equals("")) {
                                ivCover.setBackgroundResource(R.drawable.act_default_bg);
                            } else {
                                mHeadImagerFetcher.loadImage(action.getCover(), ivCover);
                            }

                            // The local variable shadows the field, so the field is replaced
                            // explicitly here; listeners and later requests then see the fresh
                            // state.
                            UserEventDetailActivity.this.action = action;

                            tvAdd.setText(action.getJoinCount() + "");
                            tvFav.setText(action.getCollectionCount() + "");

                            // Sets the join icon by type: 1 shows whether the user has voted, 2
                            // has a fixed icon, 3 uses the same icon either way and gets a tag
                            // only when joinable, and 4 gets "joinEvent" or "cancelJoin". The tag
                            // becomes doEvent's act.
                            if (action.getTpyeId() == 1) {
                                if (action.isHasVote()) {
                                    ivjoin.setImageResource(R.drawable.action_hasvote);
                                } else {
                                    ivjoin.setImageResource(R.drawable.action_vote);
                                }
                            } else if (action.getTpyeId() == 2) {
                                ivjoin.setImageResource(R.drawable.action_tuwen);
                            } else if (action.getTpyeId() == 3) {
                                if (action.isCanJoin()) {
                                    ivjoin.setImageResource(R.drawable.action_youhui);
                                    ivjoin.setTag("joinEvent");

                                } else {
                                    ivjoin.setImageResource(R.drawable.action_youhui);
                                }
                            } else if (action.getTpyeId() == 4) {
                                if (action.isCanJoin()) {
                                    ivjoin.setImageResource(R.drawable.action_canjoin);
                                    ivjoin.setTag("joinEvent");
                                } else {
                                    ivjoin.setImageResource(R.drawable.action_hasjoin);
                                    ivjoin.setTag("cancelJoin");
                                }
                            }
                            // collection 1 shows the filled icon with tag "0", so the next tap
                            // un-favourites; any other value shows the empty icon with tag "1".
                            if (action.getCollection() == 1) {
                                ivFav.setImageResource(R.drawable.i_action_fav_y);
                                ivFav.setTag("0");
                            } else {
                                ivFav.setImageResource(R.drawable.i_action_fav_n);
                                ivFav.setTag("1");
                            }

                            webView.setVisibility(View.VISIBLE);
                            webView.getSettings().setTextSize(WebSettings.TextSize.SMALLER);
                        } catch (Exception e) {
                            Toast.makeText(UserEventDetailActivity.this, "活动已被删除", Toast.LENGTH_SHORT).show();
                            finish();
                            e.printStackTrace();
                        }
                    }
                    break;
                case GET_IMAGE:
                    if (msg.obj != null) {
                        try {
                            // The strip is cleared first, so reloading after an upload does not
                            // duplicate the images.
                            llEventImage.removeAllViews();
                            List<EventImage> listImage = new ArrayList<EventImage>();
                            JSONObject jo = new JSONObject(msg.obj.toString());
                            // An empty "data" string means there are no images; otherwise it is
                            // read as an array with one inflated row per image.
                            if (!jo.getString("data").equals("")) {
                                JSONArray ja = jo.getJSONArray("data");
                                for (int i = 0; i < ja.length(); i++) {
                                    EventImage ei = new EventImage(ja.getJSONObject(i));
                                    View v = View.inflate(UserEventDetailActivity.this,
                                            R.layout.event_item_layout, null);
                                    ImageView iv = (ImageView) v.findViewById(R.id.iv_event_image);
                                    iv.setPadding(6, 0, 0, 0);
                                    iv.setScaleType(ImageView.ScaleType.FIT_XY);
                                    mHeadImagerFetcher.loadImage(ei.getImageUrl(), iv);
                                    llEventImage.addView(v);
                                    listImage.add(ei);
                                }
                            }
                        } catch (Exception e) {
                            Log.e("", "add event image error " + e.toString());
                        }
                    }
                    break;
                case EVENT_COLLECTION:
                    if (msg.obj != null) {
                        try {
                            System.err.println(msg.obj.toString() + "collection");
                            // Only the first character of the reply is checked: "1" means success.
                            // An empty reply makes substring throw, which is caught and shown as
                            // failure. For example, a reply starting with "1" while the tag is "1"
                            // turns on the filled icon and tag "0", then the detail is reloaded
                            // for fresh counts.
                            String s = (String) msg.obj;
                            String status = s.substring(0, 1);
                            if (status.equals("1")) {
                                if (ivFav.getTag().toString().equals("1")) {
                                    ivFav.setImageResource(R.drawable.i_action_fav_y);
                                    ivFav.setTag("0");
                                    Toast.makeText(UserEventDetailActivity.this, "收藏成功", Toast.LENGTH_SHORT).show();
                                } else {
                                    ivFav.setImageResource(R.drawable.i_action_fav_n);
                                    ivFav.setTag("1");
                                    Toast.makeText(UserEventDetailActivity.this, "取消成功", Toast.LENGTH_SHORT).show();
                                }
                                getEventDetail(action.getId());
                            }
                        } catch (Exception e) {
                            Toast.makeText(UserEventDetailActivity.this, "操作失败", Toast.LENGTH_SHORT).show();
                        }
                    }
                    break;
                case EVENT_JOIN:
                    // Any non-null reply counts as success, and the detail reload then resets the
                    // join icon and tag.
                    if (msg.obj != null) {
                        try {
                            System.err.println(msg.obj.toString() + "collection");
                            Toast.makeText(UserEventDetailActivity.this, "操作成功", Toast.LENGTH_SHORT).show();
                            getEventDetail(action.getId());
                        } catch (Exception e) {
                            Toast.makeText(UserEventDetailActivity.this, "操作失败", Toast.LENGTH_SHORT).show();
                        }
                    }
                    break;
                // Code 500 comes from OneKeyShareCallback; obj carries the toast text.
                case 500:
                    Toast.makeText(UserEventDetailActivity.this, msg.obj.toString(), Toast.LENGTH_SHORT).show();
                    break;
                case DELETE_COMMENT:
                    // arg1 is 1 only when the server confirmed the delete; the row is removed by
                    // List.remove(Object), which uses equals.
                    if (msg.arg1 == 1) {
                        eventCommentListAdapter.getListData().remove(msg.obj);
                        eventCommentListAdapter.notifyDataSetChanged();
                    }
                    Toast.makeText(UserEventDetailActivity.this, msg.arg1 == 1 ? "删除成功" : "删除失败",
                            Toast.LENGTH_SHORT).show();
                    break;
                case GET_BABYLIST:
                    // A reply of "null" or "false", or an empty JSON array, means no baby; a
                    // non-empty array sets hasBaby; unparsable text and a null reply both leave
                    // hasBaby false with different toasts.
                    String result = msg.obj == null ? null : msg.obj.toString();
                    if (result != null) {
                        if (result.toString().equals("null") || result.toString().equals("false")
                                || result.toString().equals(false)) {
                            Toast.makeText(getApplicationContext(), "您还没有添加任何宝宝信息", Toast.LENGTH_SHORT)
                                    .show();
                            hasBaby = false;
                        } else {
                            try {
                                JSONArray array = new JSONArray(result.toString());
                                if (array.length() == 0) {
                                    Toast.makeText(getApplicationContext(), "您还没有添加任何宝宝信息",
                                            Toast.LENGTH_SHORT).show();
                                    hasBaby = false;
                                } else {
                                    hasBaby = true;
                                }
                            } catch (Exception e) {
                                hasBaby = false;
                                e.printStackTrace();
                                Toast.makeText(getApplicationContext(), "无法解析", Toast.LENGTH_SHORT).show();
                            }
                        }
                    } else {
                        hasBaby = false;
                        Toast.makeText(getApplicationContext(), "返回数据错误", Toast.LENGTH_SHORT).show();
                    }
                    isGettingBabyList = false;
                    break;
                default:
                    break;
            }
        }

    }
    
    @Override
    public void finish() {
        super.finish();
        // The receiver exists only after an online onCreate, so the null check keeps an offline
        // start from unregistering something that was never registered.
        if (receiver != null) {
            unregisterReceiver(receiver);
        }
    }

    @Override
    public void onResume() {
        // The first resume directly follows onCreate, which already loaded the comments. On later
        // resumes, for example the second after returning from the photo wall with comments shown,
        // the list reloads from the top.
        time++;
        if (time != 1 && eventCommentListAdapter != null && eventCommentListAdapter.getCount() != 0) {
            Log.v("xxx", "xxxxcc");
            refreshHeader();
        }
        super.onResume();
    }

    /**
     * Sends the outcome text through the handler's code 500 case; WechatMoments outcomes are never
     * toasted, and a cancel does nothing.
     */
    public class OneKeyShareCallback implements PlatformActionListener {

        public void onCancel(Platform arg0, int arg1) {
        }

        public void onComplete(Platform arg0, int arg1, HashMap<String, Object> arg2) {
            Message msg = resultHandler.obtainMessage();
            msg.what = 500;
            msg.obj = "分享成功";
            if(!arg0.getName().equals(WechatMoments.NAME)){
               msg.sendToTarget();
            }
        }

        public void onError(Platform arg0, int arg1, Throwable arg2) {
            Message msg = resultHandler.obtainMessage();
            msg.what = 500;
            msg.obj = "分享失败";
            if(!arg0.getName().equals(WechatMoments.NAME)){
                msg.sendToTarget();
                }
        }

    }

    /**
     * On EESURE it sets eventList's height from its child rows via
     * Utility.setListViewHeightBasedOnChildren.
     */
    class MyReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context arg0, Intent arg1) {
            Log.v("接受到广播消息，广播号", arg1.getAction() + "");
            if (arg1.getAction().equals(EESURE)) {
                Utility.setListViewHeightBasedOnChildren(eventList);
            }
        }

    }

    @Override
    public void onLoadMore() {
        // With no adapter (offline start) the load-more spinner is stopped at once; otherwise it
        // would stay spinning because nothing loads.
        if(eventCommentListAdapter != null)
        eventCommentListAdapter.doRefreshFooter();
        else swipeToLoadLayout.setLoadingMore(false);
    }

    @Override
    public void onRefresh() {
        // Same rule for pull-to-refresh: without an adapter the refreshing state is cleared right
        // away.
        if(eventCommentListAdapter != null)
            eventCommentListAdapter.doRefreshHeader();
            else swipeToLoadLayout.setRefreshing(false);
    }

    /**
     * Only for WechatMoments (matched by identity with ShareSDK.getPlatform) does it overwrite the
     * text, title and url, attach the app icon as image data, set the web-page share type and call
     * share itself; other platforms keep the OnekeyShare parameters.
     */
    public class ShareContentCustomizeDemo implements ShareContentCustomizeCallback {
        private String content;
        private String title;
        private String url;

        public ShareContentCustomizeDemo(String content, String title, String url) {
            this.content = content;
            this.title = title;
            this.url = url;
        }

        @Override
        public void onShare(Platform platform, Platform.ShareParams paramsToShare) {
            if (platform == ShareSDK.getPlatform("WechatMoments"))
            {
                if (platform == ShareSDK.getPlatform("WechatMoments")) {
                    paramsToShare.setText(content);
                    paramsToShare.setTitle(this.title);
                    Bitmap imageData = BitmapFactory.decodeResource(getResources(), R.drawable.icon);
                    paramsToShare.setImageData(imageData);
                    paramsToShare.setUrl(this.url);
                    paramsToShare.setShareType(Platform.SHARE_WEBPAGE);
                    platform.share(paramsToShare);
                }
            }
        }
    }
    
}

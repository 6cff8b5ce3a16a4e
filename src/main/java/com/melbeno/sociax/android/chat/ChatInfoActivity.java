/*
 * Shows one conversation's messages, loading them first from the local chat database by the
 * intent's "messageId" and then refreshing them through the adapter. The user can reply, insert
 * face tags or delete the conversation. Replies and periodic refresh requests are queued on a
 * Worker thread through ActivityHandler, and results return to the main thread through UiHandler,
 * whose cases call onLoadMore so the adapter fetches newer messages. A Timer started in onResume
 * and cancelled in onPause queues a refresh request every three seconds. tmpBuf keeps the last
 * sent text so a failed reply can be put back in the input, and deletion runs in an AsyncTask that
 * closes the screen on success.
 */
package com.melbeno.sociax.android.chat;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.text.SpannableStringBuilder;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.ixlavik.gymboree.R;
import com.dordenex.core.activity.AbscractActivity;
import com.dordenex.core.utils.SociaxUIUtils;
import com.dordenex.gym.Thinksns;
import com.melbeno.sociax.adapter.MessageDetailAdapter;
import com.melbeno.sociax.api.Api;
import com.melbeno.sociax.api.ApiMessage;
import com.melbeno.sociax.component.CustomTitle;
import com.melbeno.sociax.component.MessageDetail;
import com.melbeno.sociax.component.TSFaceView;
import com.melbeno.sociax.concurrent.Worker;
import com.melbeno.sociax.db.ChatMsgSqlhelper;
import com.melbeno.sociax.exception.ApiException;
import com.melbeno.sociax.listener.OnTouchListListener;
import com.melbeno.sociax.modle.ListData;
import com.melbeno.sociax.modle.Message;
import com.melbeno.sociax.modle.SociaxItem;
import com.melbeno.sociax.unit.ImageUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.Timer;
import java.util.TimerTask;

public class ChatInfoActivity extends AbscractActivity implements OnRefreshListener, OnLoadMoreListener {  

	private MessageDetail list;
    private MessageDetailAdapter adapter;

    
    private SwipeToLoadLayout swipeToLoadLayout;
    
    private final String TAG = "ChatInfoActivity";
    /**
     * Request code that locationImage passes to startActivityForResult; CAMERA below is the
     * request code for cameraImage.
     */
    private final int LOCATION = 1;
    private final int CAMERA = 0;// 拍照

    private final int IO_BUFFER_SIZE = 4 * 1024;

    private boolean hasImage = false;

    private EditText textChatContext;
    private Button sendButton;
    private LinearLayout chatUtilLayout;
    private String mTitle;
    private String position = "", str_name = "";
    private final int SUCCESS = 1, FAIL = 2;
    private UiHandler uiHandler;
    /**
     * Replies (what 2) and refresh requests (what 4) run one after another on the worker, so a
     * refresh that is sleeping delays a queued reply.
     */
    private ActivityHandler sednHandler; // 与Worker线程绑定的Handler子类
    private Worker thread;
    private TextView title;
    /**
     * Text of the last reply handed to the worker, written back into the input when UiHandler
     * receives a failure.
     */
    private String tmpBuf;
    
    
    private Timer timer;
    private boolean isRefrensh;

	/**
	 * Path the camera is told to write to; it stays "" until cameraImage obtains a path.
	 */
	private String imagePath = "";
	private ImageView ivFace, img_delete;
	//声明表情面板
	private TSFaceView tFaceView;
	

    public void onCreate(Bundle savedInstanceState) {
        super.onCreateNoTitle(savedInstanceState);
        // share global objects
        Thinksns app = (Thinksns) this.getApplication(); // 全局application
        // create a worker thread

        thread = new Worker(app, "Publish data");
        // The worker must exist before this line, because ActivityHandler's field initializers
        // read thread.getApp(). Its constructor also creates uiHandler on this main thread.
        sednHandler = new ActivityHandler(this.thread.getLooper(), this);
        
        // The swipe layout calls onRefresh for a pull-down and onLoadMore for a pull-up.
        swipeToLoadLayout = (SwipeToLoadLayout)findViewById(R.id.swipeToLoadLayout);
        swipeToLoadLayout.setOnRefreshListener(this);
        swipeToLoadLayout.setOnLoadMoreListener(this);

        // 获取对话者姓名
        mTitle = "和“" + getIntentData().getString("chat_name") + "”的对话";
        title = (TextView) findViewById(R.id.home_title_name);
        position = getIntentData().getString("position");
        str_name = getIntentData().getString("chat_name");
        title.setText(mTitle);
        //告诉程序面板载哪里
        initView();
        findViewById(R.id.chat_left_img).setOnClickListener(getLeftListener());

        sendButton.setOnClickListener(new btnSendOnclickListener());
       
        ChatMsgSqlhelper chatMsgSqlhelper = app.getChatMsgSql();
        

        ListData<SociaxItem> listdata = new ListData<SociaxItem>();
        Message msg = new Message();
        msg.setListId(getIntentData().getInt("messageId"));
        // 查询对应的 消息记录
        listdata = chatMsgSqlhelper.getMessageListById(getIntentData().getInt("messageId"));
        // An empty result still gets an adapter over a fresh empty list, so loadInitData below can
        // fill it.
        if (listdata.size() > 0) {
            adapter = new MessageDetailAdapter(this, msg, listdata);
        } else {
            // 数据库没有 就进入从api 取出
            listdata = new ListData<SociaxItem>();
            adapter = new MessageDetailAdapter(this, msg, listdata);
        }
        
        //不使用adapter基类中的toast..
        adapter.isHideFootToast = true;
        // 向下接口格网设置数据
        list.setAdapter(adapter, System.currentTimeMillis(), this);
        
        //设置adapter
        adapter.setSwipeToLoadLayout(swipeToLoadLayout);
        // 第一次加载初始化消息
        adapter.loadInitData();

        // 定位到第一条
        list.setSelectionFromTop(0, 20);
        // Tapping a message row only hides the keyboard.
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				 SociaxUIUtils.hideSoftKeyboard(ChatInfoActivity.this, 
		                    ChatInfoActivity.this.textChatContext);
			}
		
           
        });
        
        //点击删除该聊天
        img_delete.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				showDeleteDialog();
			}
		});
        //表情面板的监听
        ivFace.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				 // GONE opens the panel and hides the keyboard, and VISIBLE closes it and shows
				 // the keyboard; INVISIBLE matches neither branch, so nothing happens.
				 if(tFaceView.getVisibility()== View.GONE){
	                    tFaceView.setVisibility(View.VISIBLE);
	                    ivFace.setImageResource(R.drawable.key_bar);
	                    SociaxUIUtils.hideSoftKeyboard(ChatInfoActivity.this, 
	                            ChatInfoActivity.this.textChatContext);
	                } else if(tFaceView.getVisibility() == View.VISIBLE) {
	                    tFaceView.setVisibility(View.GONE);
	                    ivFace.setImageResource(R.drawable.face_bar);
	                    //自动显示键盘
	                    SociaxUIUtils.showSoftKeyborad(ChatInfoActivity.this, textChatContext);
	                    
	                }
			}
			
			
		});
        // Gaining focus or a tap on the input closes the face panel and resets its icon, so the
        // panel and keyboard are not shown together.
        textChatContext.setOnFocusChangeListener(new View.OnFocusChangeListener(){
        	public void onFocusChange(View view, boolean hasFocus){
        		if(hasFocus){
        			ivFace.setImageResource(R.drawable.face_bar);
           		 	tFaceView.setVisibility(View.GONE); 
        			SociaxUIUtils.showSoftKeyborad(ChatInfoActivity.this, textChatContext);
        		}
        	}
        			
        	
        });
        textChatContext.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View v) {
      
               ivFace.setImageResource(R.drawable.face_bar);
      		   tFaceView.setVisibility(View.GONE); 
      		   SociaxUIUtils.showSoftKeyborad(ChatInfoActivity.this, textChatContext);
           }
       });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each resume creates a new Timer and onPause cancels it, so refresh requests are only
        // queued while the screen is in front.
        isRefrensh = true;
        startMessageTimer();

    }

    @Override
    protected void onPause() {
        super.onPause();
        isRefrensh = false;
        stopMessageTimer();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // a reply still queued is sent first; then the worker ends
        sednHandler.removeMessages(4);
        sednHandler.post(new Runnable() {
            public void run() {
                thread.getLooper().quit();
            }
        });
    }

    /**
     * Must run before onCreate sets its listeners, since they use the views found here.
     * mFaceAdapter is already set by its field initializer, so the panel gets a usable adapter.
     */
    private void initView() {
        list = (MessageDetail) findViewById(R.id.swipe_target);
        sendButton = (Button) findViewById(R.id.btn_send_chat);
        textChatContext = (EditText) findViewById(R.id.text_chat_context);
        chatUtilLayout = (LinearLayout) findViewById(R.id.chat_info_util);
        ivFace = (ImageView)findViewById(R.id.face);
        tFaceView = (TSFaceView) findViewById(R.id.face_view);
        img_delete = (ImageView)findViewById(R.id.chat_left_img1);
        
        //将表情适配器传递进去
    	tFaceView.setFaceAdapter(mFaceAdapter);
        
        
    }

    @Override
    public String getTitleCenter() {
        return mTitle;
    }

    @Override
    protected CustomTitle setCustomTitle() {
        return null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.chat_info;
    }

    @Override
    public OnTouchListListener getListView() {
        return list;
    }

    @Override
    public int getRightRes() {
        return 0;
    }

    @Override
    public View.OnClickListener getRightListener() {
        return null;
    }

    @Override
    public void refreshHeader() {
    }

    @Override
    public void refreshFooter() {
    }

    public void refreshFooter(String last) {

    }
    /* (non-Javadoc)
	 * @see android.app.Activity#onKeyDown(int, android.view.KeyEvent)
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The keyboard is hidden first, then the superclass handles the key as usual.
		if(keyCode == KeyEvent.KEYCODE_BACK){
		    InputMethodManager imm = (InputMethodManager)
		                            getSystemService(INPUT_METHOD_SERVICE);
		    imm.hideSoftInputFromWindow(textChatContext.getWindowToken(), 0);
		}
		
		return super.onKeyDown(keyCode, event);
		
	}

	/**
     * 隔一段时间刷新消息
     * */
    private void startMessageTimer() {
        timer = new Timer();
        // First run after 1000 ms, then every 3000 ms, at 1 s, 4 s, 7 s and so on. Each run only
        // queues what 4 on the worker, which answers the UI about 2 s later.
        timer.schedule(new RemindTask(), 1000, 3000);
    }

    /**
     * 停止 定时任务
     * */
    private void stopMessageTimer() {
        // Cancelling stops future runs, but a what 4 already queued on the worker can still reach
        // UiHandler.
        timer.cancel();
    }

    private void cameraImage() {
        if (!ImageUtil.isHasSdcard()) {
            Toast.makeText(this, "使用相机前先插入SD卡", Toast.LENGTH_LONG).show();
        } else {
            Intent myIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // The current time in milliseconds plus ".jpg" gives each shot its own file name.
            String picName = System.currentTimeMillis() + ".jpg";
            Uri photoUri = null;
            try {
                String path = ImageUtil.saveFilePaht(picName);
                File pictureFile = new File(path);
                photoUri = Uri.fromFile(pictureFile);
                setImagePath(path);
                myIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
            } catch (FileNotFoundException e) {
                Log.e(TAG, "file saving...");
            }
            startActivityForResult(myIntent, CAMERA);
        }
    }

    private void locationImage() {
        Intent getImage = new Intent(Intent.ACTION_GET_CONTENT);
        getImage.addCategory(Intent.CATEGORY_OPENABLE);
        // Accepts any image MIME type; the result comes back with request code LOCATION.
        getImage.setType("image/*");
        startActivityForResult(Intent.createChooser(getImage, "选择照片"), LOCATION);
    }

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }
    
    public void showDeleteDialog(){
    	 AlertDialog.Builder builder = new AlertDialog.Builder(this);
         builder.setTitle("提示");
         builder.setMessage("确定删除和" + str_name + "的对话？");
         // The positive button labelled "取消" only dismisses the dialog; the negative button "确定"
         // starts the deletion with messageId as a string.
         builder.setPositiveButton("取消", new DialogInterface.OnClickListener() {
             public void onClick(DialogInterface dialog, int which) {
                 dialog.dismiss();
             }
         });
         builder.setNegativeButton("确定", new DialogInterface.OnClickListener() {
             public void onClick(DialogInterface dialog, int which) {
                 sendDeleteMessageTask task = new sendDeleteMessageTask();
                 task.execute(getIntentData().getInt("messageId") + "");
                 dialog.dismiss();
             }
         });
         builder.show();
    }
	@Override
	public void onLoadMore() {
		// Without an adapter the spinner is stopped so the layout does not stay in its loading
		// state.
		if(adapter != null){
            adapter.doRefreshFooter();
        }else{
        	swipeToLoadLayout.setLoadingMore(false);
        }
		
	}
	@Override
	public void onRefresh() {
		// TRANSCRIPT_MODE_NORMAL makes the list follow new items only when its last row is already
		// visible.
		list.setTranscriptMode(ListView.TRANSCRIPT_MODE_NORMAL);
        if(adapter != null){
            adapter.doRefreshHeader();
        }else{
        	swipeToLoadLayout.setRefreshing(false);
        }
	}
	
    private final class ActivityHandler extends Handler {
        private Context context = null;
        /**
         * Field initializers run after super(looper) and before the constructor body, reading the
         * outer thread field set in onCreate.
         */
        Thinksns app = thread.getApp();
        ApiMessage apiMessage = app.getMessages();

        public ActivityHandler(Looper looper, Context context) {
            super(looper);
            this.context = context;
            // Handler's no-argument constructor binds to the current thread's Looper, so UiHandler
            // runs on the main thread that builds this handler in onCreate.
            uiHandler = new UiHandler();
        }

        @Override
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);

            try {
                switch (msg.what) {
                    /** 回复 */
                    case 2:
                        // The reply takes its list id from the intent and its content from
                        // msg.obj. reply() returning true sends what 1 to the UI, and false sends
                        // what 2.
                        Message reple = new Message();

                        reple.setListId(getIntentData().getInt("messageId")); // 设置要返回的消息
                                                                              // id
                                                                              // 然后用这个id
                                                                              // 取出api数据
                        reple.setContent(msg.obj.toString());
                        Log.d(TAG, msg.what + ""); // 输出消息类型

                        if (apiMessage.reply(reple)) {
                            android.os.Message msg1 = uiHandler.obtainMessage(1);
                            uiHandler.sendMessage(msg1);
                            Log.d(TAG, "发送成功。。。 ");
                        } else {
                            uiHandler.sendMessage(uiHandler.obtainMessage(2));
                            Log.d(TAG, "发送失败 。。。 ");
                        }

                        break;

                    /** 定时刷新消息 */
                    case 4:
                        // The UI message goes out only after a 2 s sleep on the worker, which also
                        // holds back any reply queued behind it.
                        Log.d("Sociax", "chatinfoactivity ====》 receive get message order ...");

                        // 暂停两秒再 发ui更新 消息
                        Thread.sleep(2000);

                        android.os.Message msg1 = uiHandler.obtainMessage(4);
                        uiHandler.sendMessage(msg1);

                        break;
                    default:
                        break;
                }
            } catch (Exception e) {
                // a failed reply is reported to the UI; other errors are ignored
                if (msg.what == 2) {
                    uiHandler.sendMessage(uiHandler.obtainMessage(2));
                }
            }
        }
    }
    /**
     * Runs on the Timer's own thread and only posts to the worker, never touching views.
     */
    class RemindTask extends TimerTask {
        public void run() {
            android.os.Message msg = sednHandler.obtainMessage(4);
            sednHandler.sendMessage(msg);
            Log.d("Sociax", "chatinfoactivity ======> loop get message ");
        }
    }

    /**
     * 主UI handler
     */
    private final class UiHandler extends Handler {

        @Override
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // On success the input is cleared, the adapter's toast is turned off and newer
                // messages are pulled so the sent reply appears.
                case 1: // 发送消息 成功
                    textChatContext.setText("");
                    adapter.setShowToast(false); //不显示head..
                    onLoadMore();
                    list.invalidate();
                    Log.d(TAG, msg.what + " ui handle ... ");

                    break;
                case 2: // 发送 消息 失败
                    // Puts the unsent text back from tmpBuf, then still refreshes the list.
                    textChatContext.setText(tmpBuf);
                    onLoadMore();
                    list.invalidate();
                    Log.d(TAG, msg.what + " ui handle ... ");
                    break;
                case 4: // 更新消息
                    // A periodic refresh does the same footer load as a pull-up, with the adapter
                    // toast off.
                    adapter.setShowToast(false); //不显示Foot..
                    onLoadMore();
                    list.invalidate();
                    break;

            }
        }
    }

    /**
     * 回复 点评
     * */
    private class btnSendOnclickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {

            // Sends only when the text is non-empty after trimming; "  " passes the first check
            // but fails the second.
            if (textChatContext.getText() != null && !textChatContext.getText().toString().equals("")) {
               if(textChatContext.getText().toString().trim().length() >0){
                  //通知子线程 发消息 
                  android.os.Message msg = sednHandler.obtainMessage(2);
                  // The text travels in msg.obj. tmpBuf copies it before the field is cleared so
                  // that a failed send can restore it.
                  msg.obj = textChatContext.getText().toString();
                  sednHandler.sendMessage(msg);
                  tmpBuf = textChatContext.getText().toString();
                  textChatContext.setText("");
                  Log.d(TAG, "send chat message ...  " + textChatContext.getText().toString());
                   
               }
            }
        }
    }
    
    /**
     * 删除对话任务
     */
    class sendDeleteMessageTask extends AsyncTask<String, Void, Object> {

        @Override
        protected void onPreExecute() {

        }

        @Override
        protected Object doInBackground(String... params) {
            Object b;
            try {
                // The API result is passed through unchanged. An ApiException turns into Boolean
                // false, which onPostExecute ignores because it checks only String results.
                b = Api.deleteMessage(params[0]);
                return b;
            } catch (ApiException e) {
                e.printStackTrace();
                return false;
            }
        }

        @Override
        protected void onPostExecute(Object result) {
            super.onPostExecute(result);
            if (result instanceof String) {
                // Only the exact string "1" counts as success, which finishes the activity and
                // shows a toast; any other string shows the failure toast.
                if (result.toString().equals("null") || result.toString().equals(null)
                        || result.toString().equals("false") || !result.toString().equals("1")) {
                    Toast.makeText(ChatInfoActivity.this, "删除失败", 1000).show();
                } else if (result.toString().equals("1")) {
                    ChatInfoActivity.this.finish();
                    Toast.makeText(ChatInfoActivity.this, "删除成功", 1000).show();
                }
            }
        }
    }
    //设置表情适配器监听
    private TSFaceView.FaceAdapter mFaceAdapter=new TSFaceView.FaceAdapter() {
		
		@Override
		public void doAction(int type, String name) {
			EditText content=textChatContext;

	    	
	    	// Both bounds read the selection start, so the tag goes in at the cursor and no text
	    	// is replaced. With text "ab", cursor at 1 and name "smile", the result is
	    	// "a[smile]b".
	    	int start=content.getSelectionStart();
	    	
	    	int end=content.getSelectionStart();
	    	
	    	String text="["+name+"]";
	    	
	    	String oldContent=content.getText().toString();
	    	
	    	SpannableStringBuilder builder=new SpannableStringBuilder();
	    	
	    	builder.append(oldContent,0,start).append(text).append(oldContent,end,oldContent.length());
	    	
	    	// highlightContent styles the builder before it is set as spannable text.
	    	SociaxUIUtils.highlightContent(ChatInfoActivity.this,builder);	    	
	    	
	    	
	    	content.setText(builder,TextView.BufferType.SPANNABLE);
	    	// The cursor moves to just after the tag: start 1 plus "[smile]".length() 7 gives 8.
	    	content.setSelection(start+text.length());
	    	Log.v("Tag",content.getText().toString());
			
		}
	};
}

/*
 * Shows one post with its comments and lets the user comment on it and toggle it as a favourite.
 * onCreate reads the Posts from the intent data, builds a header view (title, author, HTML
 * content, avatar, top, digest and certification badges) and attaches a CommentPostAdapter to the
 * comment list. The comment button and the favourite icon each start a new Worker and send
 * COMMENT_POST, FAVORITE_POST or UN_FAVORITE_POST to an ActivityHandler on its looper. That
 * handler calls ApiWeiba and sends a message with the same what and a Boolean result to UIHandler,
 * which updates the input, the list, the favourite icon and the post's favourite flag. The thread
 * and handler fields are replaced on each tap.
 */
package com.melbeno.sociax.android.weiba;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixlavik.gymboree.R;
import com.dordenex.core.activity.AbscractActivity;
import com.dordenex.core.utils.SociaxUIUtils;
import com.dordenex.gym.Thinksns;
import com.melbeno.sociax.adapter.CommentPostAdapter;
import com.melbeno.sociax.api.ApiWeiba;
import com.melbeno.sociax.component.CommentPostList;
import com.melbeno.sociax.component.CustomTitle;
import com.melbeno.sociax.component.LeftAndRightTitle;
import com.melbeno.sociax.concurrent.Worker;
import com.melbeno.sociax.exception.ApiException;
import com.melbeno.sociax.gimgutil.AsyncImageLoader;
import com.melbeno.sociax.listener.OnTouchListListener;
import com.melbeno.sociax.modle.CommentPost;
import com.melbeno.sociax.modle.ListData;
import com.melbeno.sociax.modle.Posts;
import com.melbeno.sociax.modle.SociaxItem;
import com.melbeno.sociax.unit.TimeHelper;

/**
 * 帖子详情
 *
 */
public class PostsDetailActivity extends AbscractActivity{
	
	private CommentPostList cPostList;                  // 帖子评论
	private EditText etComment;                        // 评论输入框
	private ImageView favImageView;					   // 收藏图标
	private Button buttonComment;                     // 评论帖子

	private Worker thread;                      // 工作者线程
	private Handler handler;
	/**
	 * Both handlers share these codes: the worker copies the request's what into its reply so
	 * UIHandler knows which action finished.
	 */
	private final int COMMENT_POST = 1;				// 评论帖子
	private final int FAVORITE_POST = 2;            // 收藏帖子
	private final int UN_FAVORITE_POST = 3;			 // 取消收藏帖子
	private final int ERROR = 4;

	private CommentPostAdapter cPostAdapter;
	private AsyncImageLoader asyncImageLoader3 = new AsyncImageLoader();
	private String commentContent = "";               // 评论内容

	private WebView webView;
	private Posts posts;  		// 帖子对象
	UIHandler uHandler= new UIHandler();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.v("kkkk", "帖子详情");
		// Every later use dereferences posts without a check, so the intent data must hold a Posts
		// under "posts".
		posts = (Posts) getIntentData().getSerializable("posts");

		cPostList = (CommentPostList) this.findViewById(R.id.com_post_list);
		buttonComment = (Button) this.findViewById(R.id.btn_send_chat);
		etComment = (EditText) this.findViewById(R.id.et_comment_context);
		favImageView = (ImageView) this.findViewById(R.id.im_fav_post);
		ListData<SociaxItem> list = new ListData<SociaxItem>();
		cPostAdapter = new CommentPostAdapter(this, list, posts);
		cPostAdapter.isShowToast = false;		// 不显示Toast提示
		cPostList.setHeadView(initHeaderView(this, posts));
		cPostList.setEditText(etComment);
		cPostList.setAdapter(cPostAdapter,System.currentTimeMillis(), this);
		cPostAdapter.loadInitData(favImageView, posts.getPostId(), 8);


		buttonComment.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				
				if(!checkData()){
					Toast.makeText(PostsDetailActivity.this, R.string.comment_c_alert, Toast.LENGTH_SHORT).show();
				}else{
				
					// Input stays disabled while the comment is sent; UIHandler re-enables it in
					// the COMMENT_POST case whatever the result.
					etComment.setEnabled(false);
					SociaxUIUtils.hideSoftKeyboard(PostsDetailActivity.this, etComment);
					Thinksns app = (Thinksns) getApplicationContext();
					thread = new Worker(app, "Publish comment ");
					// thread must be assigned before this constructor runs, because
					// ActivityHandler copies the thread field into its worker field when it is
					// created.
					handler = new ActivityHandler(thread.getLooper(), PostsDetailActivity.this);
					// 发送消息(通知工作者线程评论帖子)
					Message msg = handler.obtainMessage();
					msg.what = COMMENT_POST;
					// The worker builds the comment from the commentContent field, so obj here is
					// not what gets sent.
					msg.obj = commentContent;
					handler.sendMessage(msg);
				}
			}
		});
		favImageView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Thinksns app = (Thinksns) getApplicationContext();
				thread = new Worker(app, "Publish comment fav");
				handler = new ActivityHandler(thread.getLooper(), PostsDetailActivity.this);
				// 发送消息(通知工作者线程收藏或取消收藏帖子)
				Message msg = handler.obtainMessage();

				// A favourite value of 1 means already favourited and asks to remove it; any other
				// value asks to add it. arg1 carries the post id to the worker.
				if(posts.getFavorite() != 1){
					msg.what = FAVORITE_POST;
				}else{
					msg.what = UN_FAVORITE_POST;
				}
				msg.arg1 = posts.getPostId();
				handler.sendMessage(msg);
			}
		});
	}
	/**
	 * 根据帖子收藏与否显示不同的收藏效果
	 * @param favImageView
	 */
	private void setFavoriteState(ImageView favImageView) {
		// 1 shows the favourited icon; any other value shows the plain one.
		if(posts.getFavorite() == 1){
			favImageView.setImageResource(R.drawable.has_favorite);
		}else {
			favImageView.setImageResource(R.drawable.no_favorite);
		}
	}

	/**
	 * Same mapping as the private overload, but from an explicit state instead of posts;
	 * updateView delegates here.
	 */
	public void setFavoriteState(ImageView favImageView,int id){
		if(id == 1){
			favImageView.setImageResource(R.drawable.has_favorite);
		}else {
			favImageView.setImageResource(R.drawable.no_favorite);
		}
		
	}

	@Override
	protected void onResume() {
		super.onResume();
		// sendFlag comes from the base activity; when it is set, the comment list is reloaded once
		// on resume and the flag cleared so the next resume does not reload again.
		if(sendFlag){
			cPostAdapter.doUpdataList();
			sendFlag = false;
		}
	}
	/**
	 * 检查数据完整性
	 * @return
	 */
	private boolean checkData() {

		// A non-empty hint is put before the typed text, e.g. hint "Re x: " and text "hi" give "Re
		// x: hi". So a non-blank hint alone passes the check, while whitespace-only text with no
		// hint fails.
		commentContent = "";
		if(etComment.getHint() != null && etComment.getHint().length() > 0){
			commentContent = etComment.getHint() + "";
		}
		commentContent += etComment.getText().toString();
		commentContent = commentContent.trim();
		if(commentContent.length() > 0){
			return true;
		}
		return false;
	}

	/**
	 * 初始化帖子头部
	 * @return
	 */
	private View initHeaderView(Context context, Posts posts){
		// Inflated with no parent because the list attaches it as its header.
		LinearLayout headerView = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.posts_detail_header,null);
		//标题
		((TextView)headerView.findViewById(R.id.tv_post_title)).setText(posts.getTitle());
		// 作者
		((TextView)headerView.findViewById(R.id.tv_post_author)).setText(posts.getPostUser().getUserName());
		// 内容
		((TextView)headerView.findViewById(R.id.tv_post_content)).setText(Html.fromHtml(posts.getContent()));
		// 发布时间
		((TextView)headerView.findViewById(R.id.tv_post_time)).setText(TimeHelper.friendlyTime(posts.getPostTime()));
		// The content is shown twice: rendered from HTML into the TextView above and loaded raw
		// into this WebView.
		webView = ((WebView)headerView.findViewById(R.id.wb_post_content));// web显示数据
		webView.getSettings().setJavaScriptEnabled(false);
		webView.getSettings().setSupportZoom(true);
		webView.getSettings().setDefaultFontSize(16);
		webView.getSettings().setLoadWithOverviewMode(true);
		webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		// A null base URL means relative links in the content have no base to resolve against.
		webView.loadDataWithBaseURL(null, posts.getContent(), "text/html", "utf-8", null);
		// loadImage sets the avatar at once when a cached image exists, otherwise the loader's
		// callback sets it later.
		loadImage(posts.getPostUser().getFace(), (ImageView) headerView.findViewById(R.id.im_post_head));
		// 置顶
		if(posts.getTop() == 1){
			((ImageView)headerView.findViewById(R.id.im_post_top)).setImageResource(R.drawable.post_top1);
			((ImageView)headerView.findViewById(R.id.im_post_top)).setVisibility(View.VISIBLE);
		}else if(posts.getTop() == 2){
			((ImageView)headerView.findViewById(R.id.im_post_top)).setImageResource(R.drawable.post_top2);
			((ImageView)headerView.findViewById(R.id.im_post_top)).setVisibility(View.VISIBLE);
		}else {
			((ImageView)headerView.findViewById(R.id.im_post_top)).setVisibility(View.GONE);
		}
		// 精华
		if(posts.getDigest() == 1){
			((ImageView)headerView.findViewById(R.id.im_post_digest)).setVisibility(View.VISIBLE);
		}else {
			((ImageView)headerView.findViewById(R.id.im_post_digest)).setVisibility(View.GONE);
		}
		// Top state 1 or 2 picks a different badge and any other value hides it; digest 1 shows
		// its badge. Both certification badges are hidden when the user has no approval record,
		// otherwise each follows its own flag.
		ImageView pView = (ImageView)headerView.findViewById(R.id.tv_post_v);		// 个人认证标识
		ImageView cView = (ImageView)headerView.findViewById(R.id.tv_post_c_v);		// 群组认证标识
		if(posts.getPostUser().getUsApprove() != null){
			if(posts.getPostUser().getUsApprove().isPerApp()){
				pView.setVisibility(View.VISIBLE);
			}else {
				pView.setVisibility(View.GONE);
			}
			if(posts.getPostUser().getUsApprove().isComApp()){
				cView.setVisibility(View.VISIBLE);
			}else {
				cView.setVisibility(View.GONE);
			}
		}else {
			pView.setVisibility(View.GONE);
			cView.setVisibility(View.GONE);
		}
		return headerView;
	}
	
	@Override
	public OnTouchListListener getListView() {
		return cPostList;
	}
	@Override
	public View getOtherView() {
		return findViewById(R.id.weiba_post_util);
	}
	@Override
	public void updateView(View view,int what){
		// what is taken as the favourite state, 1 meaning favourited.
		setFavoriteState((ImageView) view, what);
	}

	@Override
	public String getTitleCenter() {
		return getString(R.string.weiba_posts_detail);
	}
	@Override
	protected CustomTitle setCustomTitle() {
		return new LeftAndRightTitle(this);
	}
	@Override
	protected int getLayoutId() {
		return R.layout.posts_detail;
	}

	/**
	 * Returns the cached drawable, already applied to imageView, or null; in that case the
	 * loader's imageLoaded callback sets the image once loading completes.
	 */
	private android.graphics.drawable.Drawable loadImage(String url, final ImageView imageView){
		android.graphics.drawable.Drawable cacheImage = asyncImageLoader3.loadDrawable(url,
				new AsyncImageLoader.ImageCallback() {
			public void imageLoaded(android.graphics.drawable.Drawable imageDrawable) {
				imageView.setImageDrawable(imageDrawable);
			}
			
			@Override
			public android.graphics.drawable.Drawable returnImageLoaded(
					android.graphics.drawable.Drawable imageDrawable) {
				return imageDrawable;
			}
		});
		if (cacheImage != null) {
			imageView.setImageDrawable(cacheImage);
		}
		return cacheImage;
	}
	private final class ActivityHandler extends Handler {

		private final long SLEEP_TIME = 2000; // 2秒
		private Context context;
		/**
		 * Captured once at construction, so the handler keeps the worker it was made for even
		 * after a later tap replaces thread.
		 */
		private final Worker worker = thread;
		public ActivityHandler(Looper looper, Context context){
			super(looper);
			this.context = context;
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			ApiWeiba weibaApi = worker.getApp().getWeibaApi();
			Message msg1 = null;
			try {
				// Each branch echoes the request's what and puts the API's result in obj.
				switch (msg.what) {
				case  COMMENT_POST:
					msg1 = new Message();
					msg1.what = msg.what;
					CommentPost cPost = new CommentPost();
					cPost.setPostId(posts.getPostId());
					cPost.setContent(commentContent);
					msg1.obj = weibaApi.commentPost(cPost);	
					break;
				case FAVORITE_POST:
					msg1 = new Message();
					msg1.what = msg.what;
					msg1.obj = weibaApi.favoritePost(msg.arg1);	
					break;
				case UN_FAVORITE_POST:
					msg1 = new Message();
					msg1.what = msg.what;
					msg1.obj = weibaApi.unfavoritePost(msg.arg1);	
					break;
				}
			} catch (ApiException e) {
				// A failed API call becomes a false result, so UIHandler shows the failure toast
				// for that action.
				msg1.obj = false;
				e.printStackTrace();
			}
			// The worker handles exactly this one message and then quits its looper, which is why
			// every tap creates a fresh Worker.
			uHandler.sendMessage(msg1);

			// 关闭线程
			worker.quit();

		}
	}
	@SuppressLint("HandlerLeak")
	private class UIHandler extends Handler{

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case COMMENT_POST:
				etComment.setEnabled(true);
				// obj must be a Boolean, which the worker ensures by storing either the API result
				// or false.
				if((Boolean) msg.obj){
					etComment.setText("");
					// Clearing the hint too means a reply prefix is not added again to the next
					// comment.
					etComment.setHint("");
					cPostAdapter.doUpdataList();
					Toast.makeText(PostsDetailActivity.this, R.string.comment_c_success, Toast.LENGTH_SHORT).show();
				}else{
					Toast.makeText(PostsDetailActivity.this, R.string.comment_c_fail, Toast.LENGTH_SHORT).show();
				}
				break;
			case FAVORITE_POST:
				if((Boolean) msg.obj){
					favImageView.setImageResource(R.drawable.has_favorite);
					// Updating the model flag makes the next tap on the icon send the opposite
					// action.
					posts.setFavorite(1);
					Toast.makeText(PostsDetailActivity.this, R.string.weiba_post_fav, Toast.LENGTH_SHORT).show(); 
				}else{
					Toast.makeText(PostsDetailActivity.this, R.string.weiba_action_fail, Toast.LENGTH_SHORT).show(); 
				}
				break;
			case UN_FAVORITE_POST:
				if((Boolean) msg.obj){
					posts.setFavorite(0);
					favImageView.setImageResource(R.drawable.no_favorite);
					Toast.makeText(PostsDetailActivity.this, R.string.weiba_post_unfav, Toast.LENGTH_SHORT).show(); 
				}else{
					Toast.makeText(PostsDetailActivity.this, R.string.weiba_action_fail, Toast.LENGTH_SHORT).show(); 
				}
				break;
			}
			
		}
	}
}

/*
 * Supplies a base screen that subclasses specialise by giving a layout id, a title bar and title
 * text. Creation picks a window feature, then initCreate sets the layout, reads intent extras and
 * builds the fragment manager and stats helper; the title bar is built afterward from
 * setCustomTitle. Resume and pause forward to the analytics and push SDKs, and every finish closes
 * the app database. Shared helpers open image viewers, show a loading dialog and confirm quitting
 * the whole app, stopping its reminder and audio services.
 */
package com.dordenex.core.activity;

import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.flyco.animation.BaseAnimatorSet;
import com.flyco.animation.BounceEnter.BounceTopEnter;
import com.flyco.animation.SlideExit.SlideBottomExit;
import com.flyco.dialog.listener.OnBtnLeftClickL;
import com.flyco.dialog.listener.OnBtnRightClickL;
import com.flyco.dialog.widget.NormalDialog;
import com.ixlavik.gymboree.HuDongZanActivity;
import com.ixlavik.gymboree.R;
import com.ixlavik.gymboree.component.progressdialog.XProgressDialog;
import com.ixlavik.gymboree.model.EventImage;
import com.ixlavik.gymboree.service.PlayService;
import com.ixlavik.gymboree.tertiary.constant.AppInfo;
import com.ixlavik.gymboree.tertiary.model_component.UmengStaticManager;
import com.ixlavik.gymboree.tertiary.service.ReddotReminderService;
import com.umeng.analytics.MobclickAgent;
import com.dordenex.gym.Thinksns;
import com.melbeno.sociax.android.ThinksnsImageView;
import com.melbeno.sociax.android.weibo.PhotoViewPagerActivity;
import com.melbeno.sociax.android.weibo.ViewPagerActivity;
import com.melbeno.sociax.component.CustomTitle;
import com.melbeno.sociax.listener.OnTouchListListener;
import com.melbeno.sociax.modle.Photo;
import com.melbeno.sociax.unit.Anim;

import java.util.ArrayList;
import java.util.List;

/**
 * 总Activity注意设置布局
 */
public  abstract class AbscractActivity extends FragmentActivity {
    public final static int MYWEIBO_DEL = 1212;
    public static final int REPLY_MESSAGE = 2;
    public static final int CREATE_MESSAGE = 3;
    public static final int REPLY_EVENT_MESSAGE = 4;
    public static final int COMMENT = 1;
    public static final int TRANSPOND = 0;
    /**
     * Built only at the end of onCreate; activities started through onCreateNoTitle or
     * onCreateDefault keep it null, so the loading-dialog helpers do nothing there.
     */
    XProgressDialog dialog;

    //友盟
    protected UmengStaticManager mg_umengStatic;

    protected FragmentManager fragmentManager;

    protected DisplayMetrics dm;
    protected CustomTitle title;
    /**
     * Read in onCreate, so a subclass must set it before super.onCreate runs (for example in a
     * field initializer) to get the title-less branch; the empty default picks the custom title.
     */
    protected String ActivityTag = "";
    protected boolean isHasEmailList;
    protected List<String> emailList;
    protected final String TAG = "AbscractActivity";
    /**
     * Intent extras as last read by paramDatas; may be null when the intent has none.
     */
    protected Bundle data;
    protected static final String TIPS = "tips";
    protected View mBtton;

    /**
     * Callback set by whoever handles feed deletion; deleteWeibo(int) forwards to it.
     */
    public DeleteWeibo deleteWeibo;
    public boolean sendFlag = false;

    public AbscractActivity() {
        isHasEmailList = false;
    }

    /**
     * Alternative entry for subclasses that want no title bar; unlike onCreate it neither builds
     * the title nor creates the loading dialog.
     */
    protected void onCreateNoTitle(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //设置无title
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        initCreate();
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.v("ssss", "onCreate");
        // Only these two tag values skip the custom title; any other, including the default empty
        // string, takes the title branch.
        if (ActivityTag.equals("MainGridActivity") || ActivityTag.equals("MainTaskActivity")) {
            //设置无title
            this.requestWindowFeature(Window.FEATURE_NO_TITLE);
            initCreate();
        } else {
            this.requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
            // Theme and feature are set before initCreate inflates the layout, and initTitle
            // follows initCreate so the layout is in place when setCustomTitle runs.
            this.setTheme(R.style.titleTheme);
            initCreate();
            initTitle();
        }
        dialog = new XProgressDialog(this, "正在加载中..", 2);

    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        JPushInterface.onPause(this);
    }
    @Override
    protected void onResume() {
        // Re-reads the extras on every resume, replacing any bundle built earlier through
        // getIntentData.
        paramDatas();
        super.onResume();
        MobclickAgent.onResume(this);
        JPushInterface.onResume(this);

    }
    @Override
    protected void onStart() {
        super.onStart();
    }
    @Override
    protected void onRestart() {
        super.onRestart();
    }
    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Default-title entry: builds layout and title without the tag check, and leaves the loading
     * dialog null.
     */
    protected void onCreateDefault(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.v("ssss", "onCreateDefault");
        initCreate();
        initTitle();
    }

    //是否属于tab标签的activity
    public boolean isInTab() {
        return false;
    }

    //初始化title
    protected void initTitle() {
        Log.v("ssss", "initTitle()");
        if (!isInTab()) {
            title = setCustomTitle();
        } else {
            title = setCustomTitle();
        }
    }

    private BaseAnimatorSet mBasIn;
    private BaseAnimatorSet mBasOut;
    NormalDialog myDialog;
    //初始化操作
    private void initCreate() {
        // getLayoutId is abstract, so every subclass must supply a valid layout resource here.
        setContentView(getLayoutId());
        paramDatas();
        fragmentManager = getSupportFragmentManager();
        mg_umengStatic = new UmengStaticManager(this);
    }

    // 设置布局
    protected abstract int getLayoutId();

    /**
     * @return Bundle
     */
    public Bundle getIntentData() {
        // Lazily creates an empty bundle when the intent carried no extras, so callers can always
        // put values; a later paramDatas call overwrites this field.
        if (this.data != null) {
            return this.data;
        }
        this.data = new Bundle();
        return this.data;
    }

    /**
     * 参数赋值
     */
    protected void paramDatas() {
        data = this.getIntent().getExtras();
        // A "tips" extra is shown as a short toast and then removed from data, so later reads of
        // data don't see it.
        if (data != null && data.containsKey(TIPS)) {
            Log.v("ssss", "paramDatas() ");
            String tips = data.getString(TIPS);
            data.remove(TIPS);
            Toast.makeText(this, tips, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 左图标 右图标
     */
    public int getLeftRes() {
        return R.drawable.menu_back_img;
    }

    public int getRightRes() {
        return R.drawable.menu_home_img;
    }

    //抽象方法
    protected abstract CustomTitle setCustomTitle();

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * CustomTitile  左边图标 返回
     */
    public View.OnClickListener getLeftListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Leaves the screen through the overridden finish (which also closes the app
                // database), then hides the soft keyboard and plays the exit animation.
                HuDongZanActivity.isLoadNew = false;
                Thinksns app = (Thinksns) AbscractActivity.this.getApplicationContext();
                finish();
                // first 隐藏键盘
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                Anim.exit(AbscractActivity.this);
                Log.d("AbscractActivity", "left onclick ....");
            }
        };
    }

    /**
     * CustomTitile 中间处理
     */
    public abstract String getTitleCenter();

    public View.OnClickListener getCenterListener() {
        return new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                Log.v("ssss", "getCenterListener()");
            }
        };
    }

    /**
     * CustomTitile 右边处理
     */

    public View.OnClickListener getRightListener() {
        return new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Log.v("ssss", "getRightListener()");
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
            }
        };
    }

    public void finish() {
        // Every finish, whatever triggers it, closes the application's database before the
        // activity ends.
        Thinksns app = (Thinksns) getApplicationContext();
        app.closeDb();
        super.finish();


    }

    /*上拉刷新下拉加载*/
    public void refreshHeader() {
    }

    ;

    public void refreshFooter() {
    }

    ;

    public OnTouchListListener getListView() {
        return null;
    }

    ;

    public View getOtherView() {
        return null;
    }

    ;

    public void updateView(View view, int mark) {
    }

    /**
     * 返回定制的title
     *
     * @return
     */
    public CustomTitle getCustomTitle() {
        return title;
    }

    //查看大图
    public View.OnClickListener getImageFullScreen(final String url) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.v("ssss", "getImageFullScreen");
                // The URL is added to the shared data bundle, so any other values already in it
                // are passed to the viewer as well.
                AbscractActivity.this.getIntentData().putString("url", url);
                Thinksns app = (Thinksns) AbscractActivity.this.getApplicationContext();
                app.startActivity(AbscractActivity.this, ThinksnsImageView.class, AbscractActivity.this.getIntentData());
            }
        };
    }

    public View.OnClickListener getImageFullScreen(final String index, final List<Photo> photoList) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.v("ssss", "getImageFullScreen");
                Intent i = new Intent(AbscractActivity.this, ViewPagerActivity.class);
                i.putExtra("index", index);
                // The cast needs photoList to be an ArrayList of a Parcelable type; another List
                // implementation fails with ClassCastException when clicked.
                i.putParcelableArrayListExtra("photolist", (ArrayList<? extends Parcelable>) photoList);
                AbscractActivity.this.startActivity(i);
            }
        };
    }

    public void getEventImageFullScreen(final String index, final List<EventImage> photoList) {
        Intent i = new Intent(AbscractActivity.this, PhotoViewPagerActivity.class);
        Log.v("ssss", "点击了展开大图" + index);
        i.putExtra("index", index);
        // Same contract as the Photo viewer: photoList must be an ArrayList for this cast to
        // succeed.
        i.putParcelableArrayListExtra("photolist", (ArrayList<? extends Parcelable>) photoList);
        AbscractActivity.this.startActivity(i);
    }

    public interface DeleteWeibo{
        void doDeleteWeibo(int feed_id);
    }

    /**
     * Any exception from the callback, including one from it never having been set, is printed to
     * standard error rather than thrown.
     */
    public void deleteWeibo(int feed_id){
        try{
            deleteWeibo.doDeleteWeibo(feed_id);
        }
        catch (Exception e){
            System.err.println("abscract act delete weibo "+e.toString());
        }
    }

    public int getSiteId() {

        Log.v("ssss", "getSiteId()");
        Thinksns app = (Thinksns) getApplicationContext();
        app.getMySite();
        // Falls back to 0 when no site is stored, so callers never get a null site.
        return Thinksns.getMySite() == null ? 0 : Thinksns.getMySite().getSite_id();

    }

    /**
     * Left button confirms exit, right button only closes the dialog; the dialog is shown before
     * the listeners are attached.
     */
    public  void exiteDialog(){
        myDialog = new NormalDialog(AbscractActivity.this);
        mBasIn = new BounceTopEnter();
        mBasOut = new SlideBottomExit();
        myDialog.content("确定要退出程序吗？").style(1)
                .title("温馨提示")
                .titleTextSize(20)
                .showAnim(mBasIn)
                .dismissAnim(mBasOut)
                .show();

        myDialog.setOnBtnRightClickL(new OnBtnRightClickL() {
            @Override
            public void onBtnRightClick() {
                myDialog.dismiss();
            }
        });

        myDialog.setOnBtnLeftClickL(new OnBtnLeftClickL() {
            @Override
            public void onBtnLeftClick() {
                NotificationManager nm = (NotificationManager) AbscractActivity.this
                        .getSystemService(Context.NOTIFICATION_SERVICE); // 取消通知
                // Clears the reminder notification, disables reminders and stops the reminder and
                // audio services before exiting, so the exit does not leave these services
                // running.
                nm.cancel(20418);
                AppInfo.IS_REMINDER=false;
                stopService(new Intent(AbscractActivity.this,
                        ReddotReminderService.class)); // 停止推送服务
                stopService(new Intent(AbscractActivity.this, PlayService.class)); // 停止音频播放
                Thinksns.exitApp();
            }
        });
    }

    /**
     * Plain AlertDialog version of the same quit flow as exiteDialog, with confirm on the positive
     * button.
     */
    protected void dialogExitApp() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("提示");
        builder.setMessage("确认退出程序?");
        builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                NotificationManager nm = (NotificationManager) AbscractActivity.this.getSystemService(Context.NOTIFICATION_SERVICE); // 取消通知
                nm.cancel(20418);
                AppInfo.IS_REMINDER=false;
                stopService(new Intent(AbscractActivity.this, ReddotReminderService.class)); // 停止推送服务
                stopService(new Intent(AbscractActivity.this, PlayService.class)); // 停止音频播放
                Thinksns.exitApp();
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();

    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        Log.v("ssss", "onKeyDown。。。。。");
        // Back is handled here by finishing with the exit animation instead of the default back
        // behaviour; other keys go to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            Anim.exit(this);
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    public void showLoadingDialog() {
        if (dialog != null) {
            dialog.setMessage("正在加载中...");
            dialog.show();
        }
    }
    public void showLoadingDialog(String msg) {
        // Null or empty messages fall back to the default loading text.
        if(msg==null||msg.equals("")){
            msg = "正在加载中...";
        }
        if (dialog != null) {
            dialog.setMessage(msg);
            dialog.show();
        }
    }

    public void dismissLoadingDialog() {
        // Does nothing when the dialog was never created.
        if (dialog != null)
            dialog.dismiss();
    }

}

/*
 * Holds app-wide constants: story API URL pieces, cache folder names, a list footer view id and
 * integer message codes. The two getters build their query strings at each call from the signed-in
 * user's id and OAuth tokens, while the two URL prefixes end with "id=" so the caller appends an
 * id.
 */
package com.melbeno.sociax.constant;

import com.dordenex.gym.Thinksns;
import com.melbeno.sociax.net.Request;

/**
 * 常量定义
 */
public class AppConstant {
    /**
     * Not final, so this shared value can be changed at run time; it starts at 0.
     */
    public static int scree_with = 0;
    // 应用程序标识
    public static final String APP_TAG = "Sociax";

    /**
     * Needs an id appended, then the tail from getUrlTrackTail().
     */
    public static final String URL_TRACK_HEADER = "http://www.storyapp.example/index.php?app=api&mod=Story&act=get_album_storys&auth&id=" ;
    // Built at each call from the signed-in user, so a later sign-in sends its own id and tokens.
    public static String getUrlTrackTail() {
        return "&user_id="+ Thinksns.getMy().getUid()+"&oauth_token="+ Request.getToken()+"&oauth_token_secret="+Request.getSecretToken()+"&format=json";
    }


    public static final String URL_ALBUM_DETAIL = "http://www.storyapp.example/index.php?app=api&mod=Story&auth&act=get_album_detail&id=";

    public static String getUrlAlbumAll() {
        // The album id is fixed at 10807; only the user id and tokens vary per call.
        return "http://www.storyapp.example/index.php?app=api&mod=Story&auth&act=get_albums_ping&id=10807&user_id="+ Thinksns.getMy().getUid() +"&oauth_token="+ Request.getToken()+"&oauth_token_secret="+Request.getSecretToken()+"&format=json";
    }
    // 是否使用友盟接口
    public static final boolean isUseUMeng = false;

    public static final int weiboLenght = 140; // 微博限制长度

    // 缓存目录
    public static final String IMAGE_CACHE_DIR = "thumbs";
    public static final String CONTET_IMAGE_CACHE_DIR = "cthumbs";

    // ListView底部view ID
    public static final int LIST_FOOT_VIEW_ID = 1111;


    /**
     * Codes 1000 to 1009 are distinct, so a handler can tell the messages apart by value.
     */
    public static final int PLAY_MSG = 1000;
    public static final int PAUSE_MSG = 1001;
    public static final int STOP_MSG = 1002;
    public static final int CONTINUE_MSG = 1003;
    public static final int PRIVIOUS_MSG = 1004;
    public static final int NEXT_MSG = 1005;
    public static final int PROGRESS_CHANGE = 1006;
    public static final int PLAYING_MSG = 1007;
    public static final int DOWNLOAD_MSG = 1008;
    public static final int REFRESH_HEAD_IMAGE = 1009;

    /**
     * Sits at 2001, apart from the 1000 to 1009 block.
     */
    public static final int SELECT_MUSIC = 2001;
}

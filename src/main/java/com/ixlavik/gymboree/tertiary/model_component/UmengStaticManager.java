/*
 * Names the app's screens and features with fixed string keys and reports them to Umeng analytics
 * through MobclickAgent. setUmengStatic handles a switch between screens by ending the previous
 * page's tracking and starting the next page along with an event. setClickEventToUmengStatic
 * records a single tap as a page that starts, logs an event and ends at once. In both methods an
 * empty string stands for no page.
 */
package com.ixlavik.gymboree.tertiary.model_component;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

public class UmengStaticManager {
    // 开屏启动广告
    public static final String STARTUPADS = "StartUpAds";
    // 首页
    public static final String HOME = "Home";
    // 视频班课
    public static final String CLASS = "Course";
    // 关怀
    public static final String GUANHUAI = "Guanhuai";
    // 活动
    public static final String EVENT = "Event";
    // 发现
    public static final String FIND = "Find";
    // 新闻
    public static final String NEWS = "News";
    // 阅读
    public static final String READ = "Read";
    // 音乐
    public static final String MUSIC = "Music";
    // 设置
    public static final String SETTING = "Setting";
    // 圈子
    public static final String CIRCLE = "Circle";

    // 区域微门户
    public static final String OFFICIALWB = "OfficialWebsite";
    // 成长动态
    public static final String GROWFEED = "GrowFeed";
    // 联系email
    public static final String CONTACT = "Contact";
    // 动态
    public static final String TOPIC = "Topic";
    // 消息
    public static final String MESSAGE = "Message";
    // 新建成长档案
    public static final String CREATEGROWTH = "CreateGrowth";

    public static final String RECOMMEND = "Recommend";

    public static final String CLASSMESSAGE = "ClassMessage";

    // 体验课折扣券
    public static final String DISCOUNTCOUPON = "DiscountCoupon";
    // 个人信息
    public static final String BASEINFO = "BaseInfo";
    // 商城
    public static final String SHOP = "Shop";

    // 从电话簿
    public static final String FINDFRIENDS = "FindFriends";

    // 加入子活动
    public static final String JOINEVENT = "JoinEvent";

    // 关注添加Gymboree微信号
    public static final String WECHATFOLLOW = "WechatFollow";

    // 附近的中心
    public static final String NEARCENTER = "NearCenter";

    // 跟喜欢@我的人
    public static final String ATME = "AtMe";

    // 跟喜欢评论Me的人
    public static final String COMMENTME = "CommentMe";

    // 跟喜欢赞Me的人
    public static final String DIGGME = "DiggMe";

    // 我的主页
    public static final String MYHOME = "MyHome";
    // 系统通知
    public static final String SYSTEMNOTICE = "SystemNotice";
    // 发晒
    public static final String SHAI = "Shai";

    public static final String SHAREAPP = "ShareApp";

    // 园所问候语
    public static final String CENTERGREETING = "CenterGreetings";

    /**
     * Used only for the onEvent calls; page start and end take just the key.
     */
    private Context context;

    public UmengStaticManager(Context context) {
        this.context = context;
    }

    /**
     * 页面切换统计：结束上一个页面，开始新页面并上报事件
     *
     * @param keyBack 上一个页面，空串表示没有
     * @param keyTo   新页面，空串表示没有
     */
    public void setUmengStatic(String keyBack, String keyTo) {
        // Neither key may be null, because equals is called on each, and with both empty nothing
        // is reported. For example, setUmengStatic(HOME, NEWS) ends Home, then starts News and
        // logs a News event.
        if (keyBack.equals("")) {
            if (!keyTo.equals("")) {
                MobclickAgent.onPageStart(keyTo);
                MobclickAgent.onEvent(context, keyTo);
            }
        } else if (keyTo.equals("")) {
            MobclickAgent.onPageEnd(keyBack);
        } else {
            MobclickAgent.onPageEnd(keyBack);
            MobclickAgent.onPageStart(keyTo);
            MobclickAgent.onEvent(context, keyTo);
        }
    }

    /**
     * 点击事件上报
     *
     * @param key
     */
    public void setClickEventToUmengStatic(String key) {
        // An empty key reports nothing. Otherwise start, event and end are sent in that order, so
        // the page is opened and closed around the event.
        if (!key.equals("")) {
            MobclickAgent.onPageStart(key);
            MobclickAgent.onEvent(context, key);
            MobclickAgent.onPageEnd(key);
        }
    }
}

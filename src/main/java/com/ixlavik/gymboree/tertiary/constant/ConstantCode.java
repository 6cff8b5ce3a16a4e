/*
 * Gathers the int codes for requests and results (activities, privacy data, version check,
 * adverts, list loading, following, interests, music, collecting) and the lyric folder name in one
 * place, so that every class uses the same values.
 */
package com.ixlavik.gymboree.tertiary.constant;

/**
 * The int codes run from 101 to 123 with no gaps and no repeats, so a switch on them can tell each
 * case apart. A new code should take a value not already used. The lyric path is the only string
 * constant.
 */
public class ConstantCode {
	/**
	 * 活动列表
	 */
	public static final int GET_HUDONG_ITEM_NUM = 101;
	
	/**
	 * 未读隐私数据 yinSiNumber
	 */
	public static final int GET_USER_PRIVACY = 102;
	
	/**
	 *保存隐私数据
	 */
	public static final int SAVE_USER_PRIVACY = 103;
	
	/**
	 *检测程序版本
	 */
	public static final int CHECK_VERSION = 104;
	
	/**
	 *获取顶部广告列表
	 */
	public static final int GET_ADV_LIST = 105;
	
	/**
	 * 如果顺利获取 新数据
	 */
	public static final int LOAD_NEW = 106;
	
	/**
	 * 如果顺利获取 旧的数据，如果到底了 把footview 设置为"没有更多数据"
	 */
	public static final int LOAD_MORE = 107;
	//取消关注
	public static final int DEL_FOLLOWED = 108;
	//关注
	public static final int ADD_FOLLOWED = 109;
	//验证参与状态
	public static final int VALIDATE = 110;
	
	/**
	 * 发现界面专辑信息
	 */
	public static final int GET_TJ_ADV_LIST = 111;
	
	/**
	 * 社区界面 最近更新的文章列表
	 */
	public static final int REFRESH_NEW_LIST = 112;
	/**
	 * 重新加载运动列表
	 */
	public static final int REFRESH_ACTION_LIST = 113;
	/**
	 * 重新加载成长值列表
	 */
	public static final int REFRESH_CHENGZHANGZHI_LIST = 114;
	//关注感兴趣
	public static final int ADD_INTEREST = 115;
	//取消关注感兴趣
	public static final int DEL_INTEREST = 116;
	/**
	 * 重新请求体能宝盒数据
	 */
	public static final int RELOAD_USER_DATA = 117;
	/**
	 * 获得该设备账号存在的用户信息码
	 */
	public static final int GET_USER_INFO = 118;
	/**
	 * 初始化界面数据
	 */
	public static final int INIT_UIDATA = 119;
	/**
	 * 读取找朋友
	 */
	public static final int READ_FIND_FRIEDN = 120;
	/**
	 * 获取最新活动
	 */
	public static final int GET_HUO_DONG_TASK = 121;
	/**
	 * 获取音乐专辑中的音乐信息
	 */
	public static final int GET_MUSIC_LIST_IN_DETAIL = 122;
	
	/**
	 * 收藏成功
	 */
	public static final int COLLECT_SUCCESS_INFO = 123;
	
	/**
	 *  lrc路径  取歌词
	 **/
	public static final String lrcPath="lrc";
}

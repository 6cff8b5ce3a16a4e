package com.ixlavik.gymboree;

public final class R {
	public static final class string {
		/**
		 * 设置一般 
		 */
		public static final int setting_title_generic_else = 0x7f0700fd;
		
		public static final int upload_head = 0x7f0700ff;
		
		public static final int setting = 0x7f070105;
		public static final int sys_notify = 0x7f070103;
		
		/**
		 * 名片
		 */
		public static final int user_info_tit = 0x7f0700e5;
		public static final int user_info_xx = 0x7f0700e6;
		public static final int user_info_zl = 0x7f0700e7;
		
		public static final int weiba = 0x7f0700f2;
		public static final int sex = 0x7f07010c;

		
		/**
		 * 任务
		 */
		public static final int task_meun_tilte = 0x7f07010f;
		public static final int task_tilte = 0x7f070110;
		public static final int task_cate_meun_share = 0x7f070111;
		public static final int task_cate_meun_edit = 0x7f070112;
		public static final int task_cate_meun_del = 0x7f070113;
		public static final int task_cate_add_note = 0x7f070114;
		public static final int task_add_note = 0x7f070115;
		public static final int task_desc_edit = 0x7f070119;
		
		
		public static final int share = 0x7f070012;
		public static final int weibo = 0x7f070082;
		public static final int site_change = 0x7f0700aa;
		public static final int toast_input_null = 0x7f07006d;
		public static final int version = 0x7f070007;
		public static final int weibo_content = 0x7f070073;
		public static final int transpond = 0x7f070075;
		public static final int word_limit = 0x7f070094;
		public static final int version_info = 0x7f070001;
		public static final int sharing = 0x7f070010;
		public static final int today = 0x7f0700b7;
		public static final int transpond_checkbox = 0x7f070078;
		
		
		public static final int unstall_error = 0x7f070092;
		public static final int yes = 0x7f0700dc;
		
		public static final int setting_autocheck = 0x7f07015f;
		public static final int setting_autocheck_desc = 0x7f070160;
		public static final int setting_autoload_more = 0x7f070165;
		public static final int setting_autoload_more_desc = 0x7f070166;
		public static final int setting_bind_uc = 0x7f070156;
		public static final int setting_bind_uc_desc = 0x7f070157;
		public static final int setting_interval = 0x7f070163;
		public static final int setting_interval_desc = 0x7f070164;
		public static final int setting_summary_off_audio = 0x7f070152;
		public static final int setting_summary_off_auto_remind = 0x7f07014d;
		public static final int setting_summary_off_vibrator = 0x7f070150;
		public static final int setting_summary_on_audio = 0x7f070153;
		public static final int setting_summary_on_auto_remind = 0x7f07014e;
		public static final int setting_summary_on_vibrator = 0x7f070151;
		public static final int setting_summary_remark = 0x7f07014b;
		public static final int setting_title_audio = 0x7f070154;
		public static final int setting_title_auto_remind = 0x7f07014c;
		public static final int setting_title_auto_remind_setting = 0x7f07014f;
		public static final int setting_title_generic_setting = 0x7f070155;
		public static final int setting_title_remark = 0x7f07014a;
		public static final int setting_vibrator = 0x7f070161;
		public static final int setting_vibrator_desc = 0x7f070162;

		/**
		 * 微信
		 */
		public static final int wechat = 0x7f070031;
		public static final int wechatfavorite = 0x7f070033;
		public static final int wechatmoments = 0x7f070032;


		public static final int today_a_task = 0x7f070131;
		public static final int tom_task = 0x7f070130;
		public static final int to_task = 0x7f070134;
		public static final int task_has_c_mail = 0x7f070121;
		public static final int task_has_s_mail = 0x7f070122;
		public static final int task_to_mail = 0x7f070123;
		public static final int task_pleas_add_c = 0x7f070125;
		public static final int task_d_join = 0x7f070128;
		public static final int task_d_text = 0x7f070126;
		public static final int task_d_deanlin = 0x7f070127;
		public static final int task_d_cate = 0x7f070129;
		public static final int task_contact_add = 0x7f070120;
		public static final int task_contact = 0x7f07011f;
		public static final int tast_cate_name = 0x7f0700ba;
		public static final int task_name = 0x7f07011d;
		public static final int task_detail = 0x7f07011e;
		public static final int task_add_email = 0x7f070116;
		public static final int task_edit = 0x7f07011b;
		public static final int task_del = 0x7f07011c;
		public static final int task_s_del = 0x7f070124;
		public static final int task_cate_edit = 0x7f070118;
		
		
		
		public static final int task_d_text_n = 0x7f07012a;
		public static final int task_d_deanlin_n = 0x7f07012b;
		public static final int task_d_join_n = 0x7f07012c;
		public static final int task_add_email_contact = 0x7f070117;
		public static final int see_less = 0x7f070101;
		public static final int see_more = 0x7f070100;
		public static final int see_all = 0x7f07010b;
		public static final int send_not_content = 0x7f070076;
		public static final int type = 0x7f070230;
		public static final int zhuanji = 0x7f070232;
		public static final int shouchang = 0x7f070231;
		public static final int search_weiba = 0x7f0700c1;
		public static final int search_weibo = 0x7f0700ad;
		public static final int weibo_upload_content = 0x7f070021;
		public static final int weibo_oauth_regiseter = 0x7f07001f;
		public static final int select_a_friend = 0x7f07001c;
		public static final int shake2share = 0x7f07001b;
	

		
		public static final int sendMessage = 0x7f0700a0;
		public static final int send_chat = 0x7f070085;
		
		public static final int share_failed = 0x7f070018;
		public static final int share_canceled = 0x7f070015;
		public static final int share_completed = 0x7f070014;
		public static final int share_to = 0x7f070011;
		
		/**
		 * 平台
		 */
		public static final int wechat_client_inavailable = 0x7f070022;
		public static final int website = 0x7f070020;
		public static final int whatsapp = 0x7f070050;
		public static final int whatsapp_client_inavailable  = 0x7f07002b;
		public static final int sohumicroblog = 0x7f070039;
		public static final int sohusuishenkan = 0x7f07003a;
		public static final int shortmessage = 0x7f070038;
		public static final int sinaweibo = 0x7f07002e;
		public static final int tencentweibo = 0x7f07002f;
		public static final int tumblr = 0x7f070045;
		public static final int twitter = 0x7f070035;
		public static final int vkontakte = 0x7f070047;
		public static final int youdao = 0x7f07003d;
		
		
		public static final int unlockblack = 0x7f070087;
		public static final int send_email = 0x7f0700b2;
		public static final int select_one_plat_at_least = 0x7f070016;


		public static final int share_to_qzone = 0x7f07005d;
		public static final int share_to_qq = 0x7f07005e;
		public static final int share_to_baidutieba = 0x7f07005c;
		public static final int share_to_mingdao = 0x7f070060;
		
		public static final int title_contact = 0x7f07006b;
		public static final int title_public_contact = 0x7f07006c;

		public static final int share_to_qzone_default = 0x7f070061;
		public static final int use_login_button = 0x7f070062;
		
		public static final int title_chat = 0x7f070065;
		public static final int title_find_friend = 0x7f070064;
		public static final int title_circle = 0x7f070066;
		public static final int title_interest = 0x7f070068;
		public static final int title_action = 0x7f070067;

		public static final int weiba_tit_follow = 0x7f0700c3;
		public static final int weiba_tit_post = 0x7f0700c4;
		public static final int weiba_tit_comment = 0x7f0700c5;
		public static final int weiba_tit_fiv = 0x7f0700c6;
		
		public static final int weiba_posts_detail = 0x7f0700c7;
		public static final int weiba_com_sf = 0x7f0700c8;
		public static final int weiba_com_bd = 0x7f0700c9;
		public static final int weiba_com_floor = 0x7f0700ca;
		public static final int weiba_com_post = 0x7f0700cd;
		public static final int weiba_post_fav = 0x7f0700cb;
		public static final int weiba_post_unfav = 0x7f0700cc;
		public static final int weiba_replay_com = 0x7f0700ce;
		public static final int weiba_post_press = 0x7f0700cf;
		public static final int weiba_action_fail = 0x7f0700d0;
		
		
		/**
		 * 发帖
		 */
		public static final int topic_title = 0x7f07013b;
		
		
		
		public static final int supp_comm_lb = 0x7f070148;
		public static final int supp_ques_detail = 0x7f070149;

		public static final int text_not_found = 0x7f07019f;
		public static final int searching_ = 0x7f0701a0;

		public static final int weiba_follow_fail = 0x7f070145;

		public static final int wc_itme_img_error = 0x7f070185;

		public static final int weibo_del_msg = 0x7f07013d;


		/**
		 * weibo
		 */
		public static final int weibo_more_my_followed = 0x7f070107;
		public static final int weibo_more_my_follower = 0x7f070108;
		public static final int weibo_more_my_weibo = 0x7f070109;
		public static final int weibo_more_my_commend = 0x7f07010a;


		public static final int title_activity_home = 0x7f0701a2;
		public static final int title_activity_tab = 0x7f0701a3;
		public static final int title_activity_main = 0x7f0701a4;
		public static final int title_activity_my_friend = 0x7f0701a5;
		public static final int title_activity_er_wei_ma = 0x7f0701a6;
		public static final int title_activity_qin_lie_biao = 0x7f070192;
		public static final int title_activity_topic_manager = 0x7f070227;
		public static final int title_activity_action_filter = 0x7f070225;
		public static final int title_activity_filter_type = 0x7f070226;
		public static final int title_activity_interest_area = 0x7f07022a;
		public static final int title_activity_add_center = 0x7f07022b;
		public static final int title_activity_near_center = 0x7f070229;
		public static final int title_activity_add_interest_user = 0x7f070228;


		/**
		 * Yixin
		 */
		public static final int yixin_client_inavailable = 0x7f070027;
		public static final int yixinmoments = 0x7f07004a;
		public static final int yixin = 0x7f070049;

		/**
		 * wifi管理
		 */
		public static final int wifi_changing_network = 0x7f070222;
		public static final int wifi_ssid_label = 0x7f070223;
		public static final int wifi_type_label = 0x7f070224;

		public static final int total_score_format = 0x7f07022d;

		public static final int umeng_common_action_cancel = 0x7f070249;
		public static final int umeng_common_action_continue = 0x7f070248;
		public static final int umeng_common_action_info_exist = 0x7f070245;
		public static final int umeng_common_action_pause = 0x7f070247;
		public static final int umeng_common_download_failed = 0x7f07024c;
		public static final int umeng_common_download_notification_prefix = 0x7f07024a;
		public static final int umeng_common_info_interrupt = 0x7f070246;
		public static final int umeng_common_network_break_alert = 0x7f07024b;
		public static final int umeng_xp_action_browse = 0x7f070276;
		public static final int umeng_xp_action_callphone = 0x7f070278;
		public static final int umeng_xp_action_download = 0x7f070277;
		public static final int umeng_xp_action_open = 0x7f070275;
		public static final int umeng_xp_back = 0x7f07027b;
		public static final int umeng_xp_back_to_top = 0x7f07027a;
		public static final int umeng_xp_dowloadOrNot = 0x7f07027c;
		public static final int umeng_xp_dowload_dialog_cinfo = 0x7f07027f;
		public static final int umeng_xp_dowload_dialog_dinfo = 0x7f07027e;
		public static final int umeng_xp_failed_loading = 0x7f070280;
		public static final int umeng_xp_info_banner_deprecated = 0x7f070284;
		public static final int umeng_xp_more = 0x7f070279;
		public static final int umeng_xp_network_break_alert = 0x7f070283;
		public static final int umeng_xp_no_browser_tips = 0x7f070281;
		public static final int umeng_xp_size = 0x7f070274;
		public static final int umeng_xp_tip_download_pre = 0x7f070282;
		public static final int umeng_xp_title_info = 0x7f07027d;
		public static final int xp_apps_title = 0x7f07016a;
	}

	public static final class style {

		public static final int AppTheme = 0x7f0d0022;
		public static final int AppTheme_main = 0x7f0d0020;
		public static final int dialog = 0x7f0d000f;
		public static final int info_dialog = 0x7f0d0010;
		public static final int myDialog = 0x7f0d0001;
		public static final int noBackGroundDialogTheme = 0x7f0d0003;
		public static final int notitle = 0x7f0d0000;
		public static final int titleBackground = 0x7f0d0002;
		public static final int titleTheme = 0x7f0d0004;

		public static final int AnimBottom = 0x7f0d001c;
		public static final int AnimationPicker = 0x7f0d001e;
		public static final int AppBaseTheme = 0x7f0d0021;
		public static final int ContentOverlay = 0x7f0d0024;
		public static final int CustomProgressStyle = 0x7f0d0014;
		public static final int CustomWindowTitleText = 0x7f0d0018;
		public static final int Default_NoTitleBar = 0x7f0d0017;
		public static final int Dialog_NoTitle = 0x7f0d001f;
		public static final int MMFontTitleInList = 0x7f0d001b;
		public static final int MMListCatalog = 0x7f0d001a;
		public static final int MMListItem = 0x7f0d0019;
		public static final int TextAppearance_TabPageIndicator = 0x7f0d0030;
		public static final int Theme_NoBackground_NoTitle = 0x7f0d0023;
		public static final int Theme_PageIndicatorDefaults = 0x7f0d002d;
		public static final int Widget = 0x7f0d002e;
		public static final int Widget_IconPageIndicator = 0x7f0d0031;
		public static final int Widget_TabPageIndicator = 0x7f0d002f;
		public static final int grouplist_item_textview = 0x7f0d0008;
		public static final int home_bottom_tab = 0x7f0d0009;
		public static final int main_tab_bottom = 0x7f0d000a;
		public static final int progressbarStyle_Horizontal_Red = 0x7f0d0005;
		public static final int read_spinner_style = 0x7f0d001d;
		public static final int search_radiobutton_user = 0x7f0d000c;
		public static final int search_radiobutton_weibo = 0x7f0d000b;
		public static final int setting_item = 0x7f0d000e;
		public static final int tag_category_text = 0x7f0d0016;
		public static final int tag_style = 0x7f0d0015;
		public static final int task_detail_1 = 0x7f0d0012;
		public static final int task_detail_2 = 0x7f0d0013;
		public static final int task_more = 0x7f0d0011;
		public static final int title_button_n = 0x7f0d0006;
		public static final int title_button_p = 0x7f0d0007;
		public static final int umeng_xp_dialog_animations = 0x7f0d002c;
		public static final int umeng_xp_dialog_but = 0x7f0d0028;
		public static final int umeng_xp_dialog_cancel = 0x7f0d002a;
		public static final int umeng_xp_dialog_download = 0x7f0d0029;
		public static final int umeng_xp_dialog_download_window = 0x7f0d002b;
		public static final int umeng_xp_download_but = 0x7f0d0026;
		public static final int umeng_xp_grad_but = 0x7f0d0025;
		public static final int umeng_xp_more_but = 0x7f0d0027;
		public static final int user_info_text = 0x7f0d000d;
	}
}

package com.ixlavik.gymboree;

public final class R {

	public static final class menu {
		public static final int action_filter = 0x7f0f0000;

		public static final int add_interest_user = 0x7f0f0001;

		public static final int detailweibo = 0x7f0f0002;

		public static final int er_wei_ma = 0x7f0f0003;

		public static final int filter_type = 0x7f0f0004;

		public static final int home = 0x7f0f0005;

		public static final int interest_area = 0x7f0f0006;

		public static final int main = 0x7f0f0007;

		public static final int my_friend = 0x7f0f0008;

		public static final int near_center = 0x7f0f0009;

		public static final int tab = 0x7f0f000a;

		public static final int topic_manager = 0x7f0f000b;

		public static final int weibo_create = 0x7f0f000c;

	}
	public static final class raw {
		public static final int beep = 0x7f060000;
	}
	public static final class string {
		public static final int UMAppUpdate = 0x7f070270;

		public static final int UMBreak_Network = 0x7f070269;

		public static final int UMContentTooLong = 0x7f07024e;

		public static final int UMDeleteFeedback = 0x7f070263;

		public static final int UMDeleteMsg = 0x7f070265;

		public static final int UMDeleteThread = 0x7f070261;

		public static final int UMDialog_InstallAPK = 0x7f070273;

		public static final int UMEmptyFbNotAllowed = 0x7f07024d;

		public static final int UMFbList_ListItem_State_Fail = 0x7f070252;

		public static final int UMFbList_ListItem_State_ReSend = 0x7f07024f;

		public static final int UMFbList_ListItem_State_Resending = 0x7f070251;

		public static final int UMFbList_ListItem_State_Sending = 0x7f070250;

		public static final int UMFb_Atom_State_Fail = 0x7f070253;

		public static final int UMFb_Atom_State_Resending = 0x7f070255;

		public static final int UMFb_Atom_State_Sending = 0x7f070254;

		public static final int UMFeedbackContent = 0x7f07025a;

		public static final int UMFeedbackConversationTitle = 0x7f070258;

		public static final int UMFeedbackGoBack = 0x7f07025c;

		public static final int UMFeedbackGotIt = 0x7f07025d;

		public static final int UMFeedbackListTitle = 0x7f070257;

		public static final int UMFeedbackSeeDetail = 0x7f07025e;

		public static final int UMFeedbackSummit = 0x7f07025b;

		public static final int UMFeedbackTitle = 0x7f070259;

		public static final int UMFeedbackUmengTitle = 0x7f070256;

		public static final int UMGprsCondition = 0x7f07026e;

		public static final int UMNewReplyAlertTitle = 0x7f070260;

		public static final int UMNewReplyFlick = 0x7f070266;

		public static final int UMNewReplyHint = 0x7f070268;

		public static final int UMNewReplyTitle = 0x7f070267;

		public static final int UMNewVersion = 0x7f07026b;

		public static final int UMNotNow = 0x7f070271;

		public static final int UMResendFeedback = 0x7f070264;

		public static final int UMTargetSize = 0x7f07026d;

		public static final int UMToast_IsUpdating = 0x7f070272;

		public static final int UMUpdateNow = 0x7f07026f;

		public static final int UMUpdateSize = 0x7f07026c;

		public static final int UMUpdateTitle = 0x7f07026a;

		public static final int UMViewFeedback = 0x7f070262;

		public static final int UMViewThread = 0x7f07025f;

		public static final int about = 0x7f0700f5;

		public static final int about_contact = 0x7f070006;

		public static final int about_thinksns = 0x7f070002;

		public static final int about_us_info = 0x7f070004;

		public static final int account = 0x7f0700b1;

		public static final int action_settings = 0x7f0701a7;

		public static final int add_contact = 0x7f070088;

		public static final int add_contact_list = 0x7f070095;

		public static final int add_local_contact = 0x7f07008e;

		public static final int add_star = 0x7f0700b8;

		public static final int addfollow = 0x7f07007f;

		public static final int address = 0x7f070005;

		public static final int age_group = 0x7f07022f;

		public static final int all_action = 0x7f070104;

		public static final int all_task = 0x7f07012e;

		public static final int all_w_task = 0x7f070133;

		public static final int app_install = 0x7f070090;

		public static final int app_name = 0x7f070000;

		public static final int app_picker_name = 0x7f0701a9;

		public static final int app_set_feedback = 0x7f0700fa;

		public static final int app_set_logout = 0x7f0700fc;

		public static final int app_set_modify = 0x7f0700f9;

		public static final int app_set_settings = 0x7f0700f8;

		public static final int app_set_update = 0x7f0700fb;

		public static final int app_sets = 0x7f07008f;

		public static final int app_share_content = 0x7f070235;

		public static final int app_share_url = 0x7f070236;

		public static final int app_unstall = 0x7f070091;

		public static final int appcenter = 0x7f0700e8;

		public static final int area_one = 0x7f070003;

		public static final int area_three = 0x7f070169;

		public static final int area_two = 0x7f070168;

		public static final int athe = 0x7f070084;

		public static final int atme = 0x7f070083;

		public static final int baidutieba = 0x7f070059;

		public static final int baidutieba_client_inavailable = 0x7f07002c;

		public static final int blacklist = 0x7f070086;

		public static final int bluetooth = 0x7f07004f;

		public static final int bookmark_picker_name = 0x7f0701aa;

		public static final int button_add_calendar = 0x7f0701ab;

		public static final int button_add_contact = 0x7f0701ac;

		public static final int button_back = 0x7f0701ad;

		public static final int button_book_search = 0x7f0701ae;

		public static final int button_cancel = 0x7f0701af;

		public static final int button_custom_product_search = 0x7f0701b0;

		public static final int button_dial = 0x7f0701b1;

		public static final int button_done = 0x7f0701b2;

		public static final int button_email = 0x7f0701b3;

		public static final int button_get_directions = 0x7f0701b4;

		public static final int button_google_shopper = 0x7f0701b5;

		public static final int button_mms = 0x7f0701b6;

		public static final int button_ok = 0x7f0701b7;

		public static final int button_open_browser = 0x7f0701b8;

		public static final int button_product_search = 0x7f0701b9;

		public static final int button_search_book_contents = 0x7f0701ba;

		public static final int button_share_app = 0x7f0701bb;

		public static final int button_share_bookmark = 0x7f0701bc;

		public static final int button_share_by_email = 0x7f0701bd;

		public static final int button_share_by_sms = 0x7f0701be;

		public static final int button_share_clipboard = 0x7f0701bf;

		public static final int button_share_contact = 0x7f0701c0;

		public static final int button_show_map = 0x7f0701c1;

		public static final int button_sms = 0x7f0701c2;

		public static final int button_web_search = 0x7f0701c3;

		public static final int button_wifi = 0x7f0701c4;

		public static final int call = 0x7f0700b3;

		public static final int cancel = 0x7f07001d;

		public static final int category = 0x7f0700b6;

		public static final int chang_site = 0x7f0700f4;

		public static final int channel = 0x7f0700f1;

		public static final int chat = 0x7f0700ec;

		public static final int chat_new = 0x7f07013a;

		public static final int chat_title = 0x7f07008a;

		public static final int check_fail = 0x7f07018d;

		public static final int check_success = 0x7f07018c;

		public static final int checkin = 0x7f07018b;

		public static final int clear_cache = 0x7f0700d3;

		public static final int clear_cache_alert = 0x7f0700d5;

		public static final int clear_cache_alert_title = 0x7f0700d6;

		public static final int clear_cache_info = 0x7f0700d4;

		public static final int collection = 0x7f0700a5;

		public static final int comment = 0x7f070074;

		public static final int comment_c_alert = 0x7f070142;

		public static final int comment_c_fail = 0x7f070144;

		public static final int comment_c_success = 0x7f070143;

		public static final int comment_checkbox = 0x7f070077;

		public static final int comment_list = 0x7f07007c;

		public static final int contact = 0x7f0700e3;

		public static final int contact_title = 0x7f07008d;

		public static final int contents_contact = 0x7f0701c5;

		public static final int contents_email = 0x7f0701c6;

		public static final int contents_location = 0x7f0701c7;

		public static final int contents_phone = 0x7f0701c8;

		public static final int contents_sms = 0x7f0701c9;

		public static final int contents_text = 0x7f0701ca;

		public static final int copyall = 0x7f070237;

		public static final int cpb_default_rotation_speed = 0x7f07000b;

		public static final int cpb_default_sweep_speed = 0x7f07000a;

		public static final int deinfo = 0x7f070099;

		public static final int del_contact_list = 0x7f070096;

		public static final int delete_failt = 0x7f07006a;

		public static final int delete_success = 0x7f070069;

		public static final int delfollow = 0x7f070080;

		public static final int demo_name = 0x7f0700b4;

		public static final int douban = 0x7f07003c;

		public static final int dropbox = 0x7f070046;

		public static final int edit = 0x7f07008b;

		public static final int edit_info = 0x7f07008c;

		public static final int email = 0x7f070063;

		public static final int email_alert = 0x7f07013f;

		public static final int enter_password = 0x7f07019e;

		public static final int entries_interval_1 = 0x7f070193;

		public static final int entries_interval_3 = 0x7f070194;

		public static final int entries_interval_4 = 0x7f070195;

		public static final int evernote = 0x7f07003e;

		public static final int facebook = 0x7f070034;

		public static final int facebookmessenger = 0x7f070058;

		public static final int feedback_intro = 0x7f0700fe;

		public static final int female = 0x7f07010e;

		public static final int find_approve = 0x7f07016e;

		public static final int find_area = 0x7f07016d;

		public static final int find_firend = 0x7f0700ed;

		public static final int find_interest = 0x7f070172;

		public static final int find_near = 0x7f07016b;

		public static final int find_official = 0x7f07016f;

		public static final int find_pro = 0x7f070171;

		public static final int find_result = 0x7f070176;

		public static final int find_search = 0x7f070173;

		public static final int find_search1 = 0x7f070174;

		public static final int find_status = 0x7f070170;

		public static final int find_tag = 0x7f07016c;

		public static final int find_tag_title = 0x7f070175;

		public static final int finish = 0x7f07000f;

		public static final int flickr = 0x7f070044;

		public static final int follow = 0x7f07007d;

		public static final int follow_each = 0x7f07007e;

		public static final int followed = 0x7f070081;

		public static final int font_size = 0x7f0700d2;

		public static final int foursquare = 0x7f070041;

		public static final int friendnews = 0x7f0700e1;

		public static final int from_task = 0x7f070135;

		public static final int google_plus_client_inavailable = 0x7f070023;

		public static final int googleplus = 0x7f070040;

		public static final int grid_title = 0x7f0700e0;

		public static final int group = 0x7f070186;

		public static final int group_at_me = 0x7f070188;

		public static final int group_com = 0x7f070189;

		public static final int group_member = 0x7f07018a;

		public static final int group_new = 0x7f070187;

		public static final int hello_world = 0x7f0701a8;

		public static final int history_clear_one_history_text = 0x7f0701cc;

		public static final int history_clear_text = 0x7f0701cb;

		public static final int history_email_title = 0x7f0701cd;

		public static final int history_empty = 0x7f0701ce;

		public static final int history_empty_detail = 0x7f0701cf;

		public static final int history_send = 0x7f0701d0;

		public static final int history_title = 0x7f0701d1;

		public static final int home = 0x7f07009c;

		public static final int host_not_find = 0x7f07000c;

		public static final int hot_supp_cate = 0x7f070147;

		public static final int hot_supp_tit = 0x7f070146;

		public static final int imagesave = 0x7f0700a2;

		public static final int imageshow = 0x7f0700a1;

		public static final int info = 0x7f070098;

		public static final int input_key = 0x7f070102;

		public static final int input_text_at = 0x7f0700bd;

		public static final int input_text_suggest = 0x7f0700bc;

		public static final int input_text_topic = 0x7f0700bb;

		public static final int instagram = 0x7f070048;

		public static final int instagram_client_inavailable = 0x7f070026;

		public static final int install_error = 0x7f070093;

		public static final int instapager_email_or_password_incorrect = 0x7f070057;

		public static final int instapager_login_html = 0x7f07000e;

		public static final int instapaper = 0x7f070052;

		public static final int instapaper_email = 0x7f070053;

		public static final int instapaper_login = 0x7f070055;

		public static final int instapaper_logining = 0x7f070056;

		public static final int instapaper_pwd = 0x7f070054;

		public static final int interval = 0x7f070009;

		public static final int isRemind = 0x7f070008;

		public static final int itemmenu_delete_mblog = 0x7f070106;

		public static final int jin_nian_dao_ji_score_format = 0x7f07022e;

		public static final int kaixin = 0x7f070037;

		public static final int kakaostory = 0x7f07004d;

		public static final int kakaostory_client_inavailable = 0x7f07002a;

		public static final int kakaotalk = 0x7f07004c;

		public static final int kakaotalk_client_inavailable = 0x7f070029;

		public static final int laiwang = 0x7f07005a;

		public static final int laiwang_client_inavailable = 0x7f07002d;

		public static final int laiwangmoments = 0x7f07005b;

		public static final int last_refresh = 0x7f070072;

		public static final int lifehappy = 0x7f07023a;

		public static final int like_location = 0x7f070239;

		public static final int line = 0x7f07004e;

		public static final int line_client_inavailable = 0x7f070028;

		public static final int link_control = 0x7f0701a1;

		public static final int link_text = 0x7f07013c;

		public static final int linkedin = 0x7f07003f;

		public static final int list_friends = 0x7f070017;

		public static final int list_share_hint = 0x7f07011a;

		public static final int loading_more = 0x7f07007b;

		public static final int location = 0x7f070238;

		public static final int logine = 0x7f0700a7;

		public static final int male = 0x7f07010d;

		public static final int menu_encode_mecard = 0x7f0701d2;

		public static final int menu_encode_vcard = 0x7f0701d3;

		public static final int menu_help = 0x7f0701d4;

		public static final int menu_history = 0x7f0701d5;

		public static final int menu_settings = 0x7f0701d6;

		public static final int menu_share = 0x7f0701d7;

		public static final int message_detail = 0x7f07009b;

		public static final int mine = 0x7f070138;

		public static final int mingdao = 0x7f07004b;

		public static final int mingdao_share_content = 0x7f07005f;

		public static final int more = 0x7f07009f;

		public static final int msg_bulk_mode_scanned = 0x7f0701d8;

		public static final int msg_camera_framework_bug = 0x7f0701d9;

		public static final int msg_default_format = 0x7f0701da;

		public static final int msg_default_meta = 0x7f0701db;

		public static final int msg_default_mms_subject = 0x7f0701dc;

		public static final int msg_default_status = 0x7f0701dd;

		public static final int msg_default_time = 0x7f0701de;

		public static final int msg_default_type = 0x7f0701df;

		public static final int msg_encode_contents_failed = 0x7f0701e0;

		public static final int msg_google_books = 0x7f0701e1;

		public static final int msg_google_product = 0x7f0701e2;

		public static final int msg_google_shopper_missing = 0x7f0701e3;

		public static final int msg_install_google_shopper = 0x7f0701e4;

		public static final int msg_intent_failed = 0x7f0701e5;

		public static final int msg_redirect = 0x7f0701e6;

		public static final int msg_sbc_book_not_searchable = 0x7f0701e7;

		public static final int msg_sbc_failed = 0x7f0701e8;

		public static final int msg_sbc_no_page_returned = 0x7f0701e9;

		public static final int msg_sbc_page = 0x7f0701ea;

		public static final int msg_sbc_results = 0x7f0701eb;

		public static final int msg_sbc_searching_book = 0x7f0701ec;

		public static final int msg_sbc_snippet_unavailable = 0x7f0701ed;

		public static final int msg_sbc_unknown_page = 0x7f0701ee;

		public static final int msg_share_explanation = 0x7f0701ef;

		public static final int msg_share_subject_line = 0x7f0701f0;

		public static final int msg_share_text = 0x7f0701f1;

		public static final int msg_sure = 0x7f0701f2;

		public static final int msg_unmount_usb = 0x7f0701f3;

		public static final int multi_share = 0x7f070013;

		public static final int music_not_err = 0x7f0700f6;

		public static final int music_not_exsit = 0x7f0700f7;

		public static final int my_contact_list = 0x7f070097;

		public static final int my_follower = 0x7f0700f0;

		public static final int my_following = 0x7f0700ef;

		public static final int my_sina_weibo = 0x7f0700a9;

		public static final int myblog = 0x7f0700e9;

		public static final int myfile = 0x7f0700ea;

		public static final int myfirend = 0x7f0700ee;

		public static final int myinfo = 0x7f0700e4;

		public static final int mysmail = 0x7f0700e2;

		public static final int mytask = 0x7f0700eb;

		public static final int net_fail = 0x7f0700d1;

		public static final int neteasemicroblog = 0x7f07003b;

		public static final int new_user_link = 0x7f07006f;

		public static final int news = 0x7f07009d;

		public static final int no = 0x7f0700dd;

		public static final int no_day_task = 0x7f070132;

		public static final int no_media_hint = 0x7f070197;

		public static final int no_media_warning = 0x7f070196;

		public static final int no_moredata = 0x7f07023c;

		public static final int no_network = 0x7f07023b;

		public static final int no_new_version = 0x7f070167;

		public static final int no_remind = 0x7f0700b5;

		public static final int not_logged_yet = 0x7f07006e;

		public static final int notice_center = 0x7f0700f3;

		public static final int ok = 0x7f07012d;

		public static final int open_failed = 0x7f070198;

		public static final int outline_title = 0x7f07019d;

		public static final int over_task = 0x7f07012f;

		public static final int overdue = 0x7f0700b9;

		public static final int password = 0x7f0700b0;

		public static final int photo = 0x7f0700de;

		public static final int photo_2 = 0x7f0700df;

		public static final int pic_down_close_info = 0x7f0700db;

		public static final int pic_down_info = 0x7f0700da;

		public static final int pic_down_off = 0x7f0700d8;

		public static final int pic_down_on = 0x7f0700d9;

		public static final int pic_open_down = 0x7f0700d7;

		public static final int pick_age = 0x7f070233;

		public static final int pick_level = 0x7f070234;

		public static final int picker_cancel = 0x7f07023e;

		public static final int picker_day = 0x7f070242;

		public static final int picker_hour = 0x7f070243;

		public static final int picker_minute = 0x7f070244;

		public static final int picker_month = 0x7f070241;

		public static final int picker_sure = 0x7f07023d;

		public static final int picker_title = 0x7f07019c;

		public static final int picker_title_two = 0x7f07023f;

		public static final int picker_year = 0x7f070240;

		public static final int pinterest = 0x7f070043;

		public static final int pinterest_client_inavailable = 0x7f070025;

		public static final int please_down = 0x7f070070;

		public static final int please_up = 0x7f070071;

		public static final int please_wait = 0x7f07007a;

		public static final int pocket = 0x7f070051;

		public static final int post = 0x7f070137;

		public static final int post_c_alert = 0x7f070141;

		public static final int post_list = 0x7f070139;

		public static final int post_t_alert = 0x7f070140;

		public static final int posts_content_hint = 0x7f0700c0;

		public static final int posts_creat = 0x7f0700be;

		public static final int posts_title_hint = 0x7f0700bf;

		public static final int pref_setting_at = 0x7f07015b;

		public static final int pref_setting_comment = 0x7f07015c;

		public static final int pref_setting_fans = 0x7f07015e;

		public static final int pref_setting_message = 0x7f07015d;

		public static final int pref_setting_notify = 0x7f070158;

		public static final int pref_setting_notify_summary = 0x7f070159;

		public static final int pref_setting_weibo = 0x7f07015a;

		public static final int preferences_actions_title = 0x7f0701f4;

		public static final int preferences_auto_focus_title = 0x7f0701f5;

		public static final int preferences_bulk_mode_summary = 0x7f0701f6;

		public static final int preferences_bulk_mode_title = 0x7f0701f7;

		public static final int preferences_copy_to_clipboard_title = 0x7f0701f8;

		public static final int preferences_custom_product_search_summary = 0x7f0701f9;

		public static final int preferences_custom_product_search_title = 0x7f0701fa;

		public static final int preferences_decode_1D_title = 0x7f0701fb;

		public static final int preferences_decode_Data_Matrix_title = 0x7f0701fc;

		public static final int preferences_decode_QR_title = 0x7f0701fd;

		public static final int preferences_device_bug_workarounds_title = 0x7f0701fe;

		public static final int preferences_disable_continuous_focus_summary = 0x7f0701ff;

		public static final int preferences_disable_continuous_focus_title = 0x7f070200;

		public static final int preferences_disable_exposure_title = 0x7f070201;

		public static final int preferences_front_light_auto = 0x7f070204;

		public static final int preferences_front_light_off = 0x7f070205;

		public static final int preferences_front_light_on = 0x7f070206;

		public static final int preferences_front_light_summary = 0x7f070202;

		public static final int preferences_front_light_title = 0x7f070203;

		public static final int preferences_general_title = 0x7f070207;

		public static final int preferences_invert_scan_summary = 0x7f070209;

		public static final int preferences_invert_scan_title = 0x7f070208;

		public static final int preferences_name = 0x7f07020a;

		public static final int preferences_play_beep_title = 0x7f07020b;

		public static final int preferences_remember_duplicates_summary = 0x7f07020c;

		public static final int preferences_remember_duplicates_title = 0x7f07020d;

		public static final int preferences_result_title = 0x7f07020e;

		public static final int preferences_scanning_title = 0x7f07020f;

		public static final int preferences_search_country = 0x7f070210;

		public static final int preferences_supplemental_summary = 0x7f070213;

		public static final int preferences_supplemental_title = 0x7f070214;

		public static final int preferences_try_bsplus = 0x7f070211;

		public static final int preferences_try_bsplus_summary = 0x7f070212;

		public static final int preferences_vibrate_title = 0x7f070215;

		public static final int private_letter = 0x7f0700a6;

		public static final int publish = 0x7f070079;

		public static final int pull_to_refresh = 0x7f070019;

		public static final int qq = 0x7f070042;

		public static final int qq_client_inavailable = 0x7f070024;

		public static final int qzone = 0x7f070030;

		public static final int re_load = 0x7f0700a4;

		public static final int recent = 0x7f070089;

		public static final int refresh = 0x7f0700a3;

		public static final int refresh_error = 0x7f0700ac;

		public static final int refresh_success = 0x7f0700ab;

		public static final int refreshing = 0x7f07001e;

		public static final int reg_email = 0x7f07018f;

		public static final int reg_email_error = 0x7f070182;

		public static final int reg_email_hint = 0x7f070178;

		public static final int reg_fail = 0x7f070181;

		public static final int reg_name = 0x7f07018e;

		public static final int reg_name_error = 0x7f070183;

		public static final int reg_name_hint = 0x7f070177;

		public static final int reg_pass = 0x7f070190;

		public static final int reg_pass_hint = 0x7f070179;

		public static final int reg_re_email_alert = 0x7f07017b;

		public static final int reg_re_email_check_alert = 0x7f07017c;

		public static final int reg_re_name_alert = 0x7f07017f;

		public static final int reg_re_pass = 0x7f070191;

		public static final int reg_re_pass_alert = 0x7f07017d;

		public static final int reg_re_pass_hint = 0x7f07017a;

		public static final int reg_re_pass_lenght_alert = 0x7f07017e;

		public static final int reg_success = 0x7f070180;

		public static final int reg_third_title = 0x7f070184;

		public static final int register = 0x7f0700a8;

		public static final int release_to_refresh = 0x7f07001a;

		public static final int renren = 0x7f070036;

		public static final int reply = 0x7f07009a;

		public static final int request_key_error = 0x7f07000d;

		public static final int result_address_book = 0x7f070216;

		public static final int result_calendar = 0x7f070217;

		public static final int result_email_address = 0x7f070218;

		public static final int result_geo = 0x7f070219;

		public static final int result_isbn = 0x7f07021a;

		public static final int result_product = 0x7f07021b;

		public static final int result_sms = 0x7f07021c;

		public static final int result_tel = 0x7f07021d;

		public static final int result_text = 0x7f07021e;

		public static final int result_uri = 0x7f07021f;

		public static final int result_wifi = 0x7f070220;

		public static final int sbc_name = 0x7f070221;

		public static final int scan_text = 0x7f07022c;

		public static final int search = 0x7f07009e;

		public static final int search_alert = 0x7f07013e;

		public static final int search_backwards = 0x7f070199;

		public static final int search_document = 0x7f07019b;

		public static final int search_forwards = 0x7f07019a;

		public static final int search_key = 0x7f0700af;

		public static final int search_post = 0x7f0700c2;

		public static final int search_task = 0x7f070136;

		public static final int search_user = 0x7f0700ae;

	}

}

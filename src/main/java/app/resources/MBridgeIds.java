/*
 * Holds int identifiers for named views and view containers as public constants, plus fourteen
 * group values that are set once when the class initializes. The named fields are compile-time
 * constants, so the compiler copies their numbers into every class that reads them, and editing
 * one here has no effect on already-compiled callers until they are rebuilt. The group fields are
 * blank finals assigned in the static block, so readers fetch them at run time. Nothing here
 * computes or checks anything: every value is a literal, and the only order that matters is that
 * the static block runs before a group field is read, which class initialization ensures.
 */
package app.resources;

/**
 * Declared abstract and made up only of static fields, so it cannot be instantiated directly;
 * every value is reached through the class name, e.g. MBridgeIds.mbridge_iv_close.
 */
public abstract class MBridgeIds {
    /**
     * The named identifiers form one unbroken run: this field is 2131297287, each following line
     * adds one, and the run ends at 2131297468 on mbridge_windwv_content_rl, giving 182 distinct
     * values with no gap. The top of the run still leaves 16,186,179 below Integer.MAX_VALUE, so
     * every value fits in an int without wrapping.
     */
    public static final int mbridge_alertview_close_button = 2131297287;
    public static final int mbridge_alertview_contentview = 2131297288;
    public static final int mbridge_alertview_continue_button = 2131297289;
    public static final int mbridge_alertview_titleview = 2131297290;
    public static final int mbridge_animation_click_view = 2131297291;
    /**
     * Each mbridge_bottom_* field has a mbridge_top_* twin further down whose value is exactly 134
     * higher, e.g. bottom_finger_bg 2131297292 and top_finger_bg 2131297426; all seven pairs keep
     * that offset because both runs list the same suffixes in the same order.
     */
    public static final int mbridge_bottom_finger_bg = 2131297292;
    public static final int mbridge_bottom_icon_iv = 2131297293;
    public static final int mbridge_bottom_item_rl = 2131297294;
    public static final int mbridge_bottom_iv = 2131297295;
    public static final int mbridge_bottom_play_bg = 2131297296;
    public static final int mbridge_bottom_ration = 2131297297;
    public static final int mbridge_bottom_title_tv = 2131297298;
    /**
     * The same name also exists in MBridgeLayouts with the value 2131493098. If both classes are
     * imported statically, the simple name is ambiguous and will not compile, so qualify it with
     * the class name.
     */
    public static final int mbridge_bt_container = 2131297299;
    public static final int mbridge_bt_container_root = 2131297300;
    public static final int mbridge_center_view = 2131297301;
    public static final int mbridge_choice_frl = 2131297302;
    public static final int mbridge_choice_one_countdown_tv = 2131297303;
    public static final int mbridge_cta_layout = 2131297304;
    public static final int mbridge_ec_layout_center = 2131297305;
    public static final int mbridge_ec_layout_top = 2131297306;
    public static final int mbridge_full_animation_content = 2131297307;
    public static final int mbridge_full_animation_player = 2131297308;
    /**
     * One of several close-button identifiers, alongside mbridge_iv_close (2131297324),
     * mbridge_iv_vastclose (2131297335), mbridge_order_view_iv_close (2131297365) and
     * mbridge_vec_iv_close (2131297447). Each is a different number, so a lookup must use the one
     * that belongs to the view being handled.
     */
    public static final int mbridge_full_iv_close = 2131297309;
    public static final int mbridge_full_pb_loading = 2131297310;
    public static final int mbridge_full_player_parent = 2131297311;
    public static final int mbridge_full_rl_close = 2131297312;
    public static final int mbridge_full_rl_playcontainer = 2131297313;
    public static final int mbridge_full_tv_display_content = 2131297314;
    public static final int mbridge_full_tv_display_description = 2131297315;
    public static final int mbridge_full_tv_display_icon = 2131297316;
    public static final int mbridge_full_tv_display_title = 2131297317;
    public static final int mbridge_full_tv_feeds_star = 2131297318;
    public static final int mbridge_full_tv_install = 2131297319;
    public static final int mbridge_interstitial_pb = 2131297320;
    public static final int mbridge_iv_adbanner = 2131297321;
    public static final int mbridge_iv_adbanner_bg = 2131297322;
    public static final int mbridge_iv_appicon = 2131297323;
    public static final int mbridge_iv_close = 2131297324;
    public static final int mbridge_iv_flag = 2131297325;
    public static final int mbridge_iv_icon = 2131297326;
    public static final int mbridge_iv_iconbg = 2131297327;
    public static final int mbridge_iv_link = 2131297328;
    public static final int mbridge_iv_logo = 2131297329;
    public static final int mbridge_iv_pause = 2131297330;
    public static final int mbridge_iv_play = 2131297331;
    public static final int mbridge_iv_playend_pic = 2131297332;
    public static final int mbridge_iv_sound = 2131297333;
    public static final int mbridge_iv_sound_animation = 2131297334;
    public static final int mbridge_iv_vastclose = 2131297335;
    public static final int mbridge_iv_vastok = 2131297336;
    public static final int mbridge_layout_bottomLayout = 2131297337;
    public static final int mbridge_ll_loading = 2131297338;
    public static final int mbridge_ll_playerview_container = 2131297339;
    public static final int mbridge_lv_desc_tv = 2131297340;
    public static final int mbridge_lv_icon_iv = 2131297341;
    public static final int mbridge_lv_item_rl = 2131297342;
    public static final int mbridge_lv_iv = 2131297343;
    public static final int mbridge_lv_iv_bg = 2131297344;
    public static final int mbridge_lv_iv_burl = 2131297345;
    public static final int mbridge_lv_iv_cover = 2131297346;
    public static final int mbridge_lv_sv_starlevel = 2131297347;
    public static final int mbridge_lv_title_tv = 2131297348;
    public static final int mbridge_lv_tv_install = 2131297349;
    public static final int mbridge_more_offer_ll_item = 2131297350;
    public static final int mbridge_moreoffer_hls = 2131297351;
    public static final int mbridge_my_big_img = 2131297352;
    public static final int mbridge_native_ec_controller = 2131297353;
    public static final int mbridge_native_ec_layer_layout = 2131297354;
    public static final int mbridge_native_ec_layout = 2131297355;
    public static final int mbridge_native_ec_rl = 2131297356;
    public static final int mbridge_native_endcard_feed_btn = 2131297357;
    public static final int mbridge_native_order_camp_controller = 2131297358;
    public static final int mbridge_native_order_camp_feed_btn = 2131297359;
    public static final int mbridge_native_pb = 2131297360;
    public static final int mbridge_native_rl_root = 2131297361;
    public static final int mbridge_nativex_webview_layout = 2131297362;
    public static final int mbridge_nativex_webview_layout_webview = 2131297363;
    public static final int mbridge_order_view_h_lv = 2131297364;
    public static final int mbridge_order_view_iv_close = 2131297365;
    public static final int mbridge_order_view_lv = 2131297366;
    public static final int mbridge_order_viewed_tv = 2131297367;
    public static final int mbridge_playercommon_ll_loading = 2131297368;
    public static final int mbridge_playercommon_ll_sur_container = 2131297369;
    public static final int mbridge_playercommon_rl_root = 2131297370;
    /**
     * mbridge_progress, mbridge_progressBar and mbridge_progressBar1 are three separate values
     * (2131297371, 2131297372, 2131297373). Java names are case-sensitive, so a name that differs
     * only in case or suffix selects a different view.
     */
    public static final int mbridge_progress = 2131297371;
    public static final int mbridge_progressBar = 2131297372;
    public static final int mbridge_progressBar1 = 2131297373;
    public static final int mbridge_reward_bottom_layout = 2131297374;
    public static final int mbridge_reward_bottom_widget = 2131297375;
    public static final int mbridge_reward_choice_one_like_iv = 2131297376;
    public static final int mbridge_reward_click_tv = 2131297377;
    public static final int mbridge_reward_cta_layout = 2131297378;
    public static final int mbridge_reward_desc_tv = 2131297379;
    public static final int mbridge_reward_end_card_item_iv = 2131297380;
    public static final int mbridge_reward_end_card_item_title_tv = 2131297381;
    public static final int mbridge_reward_end_card_like_tv = 2131297382;
    public static final int mbridge_reward_end_card_more_offer_rl = 2131297383;
    public static final int mbridge_reward_end_card_offer_title_rl = 2131297384;
    public static final int mbridge_reward_header_layout = 2131297385;
    public static final int mbridge_reward_icon_riv = 2131297386;
    public static final int mbridge_reward_logo_iv = 2131297387;
    public static final int mbridge_reward_popview = 2131297388;
    public static final int mbridge_reward_root_container = 2131297389;
    public static final int mbridge_reward_scale_webview_layout = 2131297390;
    public static final int mbridge_reward_segment_progressbar = 2131297391;
    public static final int mbridge_reward_stars_mllv = 2131297392;
    public static final int mbridge_reward_title_tv = 2131297393;
    public static final int mbridge_rl_content = 2131297394;
    public static final int mbridge_rl_mediaview_root = 2131297395;
    public static final int mbridge_rl_playing_close = 2131297396;
    public static final int mbridge_sound_switch = 2131297397;
    public static final int mbridge_splash_feedback = 2131297398;
    public static final int mbridge_splash_iv_foregroundimage = 2131297399;
    public static final int mbridge_splash_iv_icon = 2131297400;
    public static final int mbridge_splash_iv_image = 2131297401;
    public static final int mbridge_splash_iv_image_bg = 2131297402;
    public static final int mbridge_splash_iv_link = 2131297403;
    public static final int mbridge_splash_landscape_foreground = 2131297404;
    public static final int mbridge_splash_layout_appinfo = 2131297405;
    public static final int mbridge_splash_layout_foreground = 2131297406;
    public static final int mbridge_splash_topcontroller = 2131297407;
    public static final int mbridge_splash_tv_adcircle = 2131297408;
    public static final int mbridge_splash_tv_adrect = 2131297409;
    public static final int mbridge_splash_tv_app_desc = 2131297410;
    public static final int mbridge_splash_tv_appinfo = 2131297411;
    public static final int mbridge_splash_tv_click = 2131297412;
    public static final int mbridge_splash_tv_permission = 2131297413;
    public static final int mbridge_splash_tv_privacy = 2131297414;
    public static final int mbridge_splash_tv_skip = 2131297415;
    public static final int mbridge_splash_tv_title = 2131297416;
    public static final int mbridge_sv_starlevel = 2131297417;
    public static final int mbridge_tag_icon = 2131297418;
    public static final int mbridge_tag_title = 2131297419;
    public static final int mbridge_temp_container = 2131297420;
    /**
     * Not the same as mbridge_text_layout (2131297422) or mbridge_textureview (2131297423),
     * although the three names are close and sit next to each other.
     */
    public static final int mbridge_textView = 2131297421;
    public static final int mbridge_text_layout = 2131297422;
    public static final int mbridge_textureview = 2131297423;
    public static final int mbridge_title_layout = 2131297424;
    public static final int mbridge_top_control = 2131297425;
    public static final int mbridge_top_finger_bg = 2131297426;
    public static final int mbridge_top_icon_iv = 2131297427;
    public static final int mbridge_top_item_rl = 2131297428;
    public static final int mbridge_top_iv = 2131297429;
    public static final int mbridge_top_play_bg = 2131297430;
    public static final int mbridge_top_ration = 2131297431;
    public static final int mbridge_top_title_tv = 2131297432;
    public static final int mbridge_tv_appdesc = 2131297433;
    public static final int mbridge_tv_apptitle = 2131297434;
    public static final int mbridge_tv_count = 2131297435;
    public static final int mbridge_tv_cta = 2131297436;
    public static final int mbridge_tv_desc = 2131297437;
    public static final int mbridge_tv_flag = 2131297438;
    public static final int mbridge_tv_install = 2131297439;
    public static final int mbridge_tv_number = 2131297440;
    public static final int mbridge_tv_number_layout = 2131297441;
    public static final int mbridge_tv_reward_status = 2131297442;
    public static final int mbridge_tv_title = 2131297443;
    public static final int mbridge_tv_vasttag = 2131297444;
    public static final int mbridge_tv_vasttitle = 2131297445;
    public static final int mbridge_vec_btn = 2131297446;
    public static final int mbridge_vec_iv_close = 2131297447;
    public static final int mbridge_vec_iv_icon = 2131297448;
    public static final int mbridge_vec_tv_desc = 2131297449;
    public static final int mbridge_vec_tv_title = 2131297450;
    public static final int mbridge_vfpv = 2131297451;
    public static final int mbridge_vfpv_fl = 2131297452;
    /**
     * These six video_common_alertview fields (2131297453 to 2131297458) are distinct from the
     * four mbridge_alertview_* fields at the top (2131297287 to 2131297290). Code that works with
     * one dialog's identifiers cannot reuse them for the other.
     */
    public static final int mbridge_video_common_alertview_cancel_button = 2131297453;
    public static final int mbridge_video_common_alertview_confirm_button = 2131297454;
    public static final int mbridge_video_common_alertview_contentview = 2131297455;
    public static final int mbridge_video_common_alertview_contentview_scrollview = 2131297456;
    public static final int mbridge_video_common_alertview_private_action_button = 2131297457;
    public static final int mbridge_video_common_alertview_titleview = 2131297458;
    public static final int mbridge_video_progress_bar = 2131297459;
    public static final int mbridge_video_templete_container = 2131297460;
    public static final int mbridge_video_templete_progressbar = 2131297461;
    public static final int mbridge_video_templete_videoview = 2131297462;
    public static final int mbridge_video_templete_webview_parent = 2131297463;
    public static final int mbridge_videoview_bg = 2131297464;
    public static final int mbridge_view_cover = 2131297465;
    public static final int mbridge_viewgroup_ctaroot = 2131297466;
    public static final int mbridge_windwv_close = 2131297467;
    /**
     * Last of the named run at 2131297468; the nearest group value above it, mbridgeIdGroupI, is
     * 18 higher.
     */
    public static final int mbridge_windwv_content_rl = 2131297468;
    /**
     * These fourteen fields are blank finals, so the compiler requires the static block to assign
     * each one exactly once. Because they are not constant expressions, they are not inlined into
     * other classes and cannot be used as case labels in a switch.
     */
    public static final int mbridgeIdGroupA;
    public static final int mbridgeIdGroupB;
    public static final int mbridgeIdGroupC;
    public static final int mbridgeIdGroupD;
    public static final int mbridgeIdGroupE;
    public static final int mbridgeIdGroupF;
    public static final int mbridgeIdGroupG;
    public static final int mbridgeIdGroupH;
    public static final int mbridgeIdGroupI;
    public static final int mbridgeIdGroupJ;
    public static final int mbridgeIdGroupK;
    public static final int mbridgeIdGroupL;
    public static final int mbridgeIdGroupM;
    public static final int mbridgeIdGroupN;

    static {
        mbridgeIdGroupA = 2131296517;
        // A and B are adjacent (2131296517, 2131296518); the only other adjacent values are F, G
        // and H.
        mbridgeIdGroupB = 2131296518;
        mbridgeIdGroupC = 2131296607;
        mbridgeIdGroupD = 2131296772;
        mbridgeIdGroupE = 2131297000;
        mbridgeIdGroupF = 2131297162;
        // F, G and H occupy 2131297162 to 2131297164, which ends 123 below the first named
        // identifier, 2131297287.
        mbridgeIdGroupG = 2131297163;
        mbridgeIdGroupH = 2131297164;
        mbridgeIdGroupI = 2131297486;
        mbridgeIdGroupJ = 2131297540;
        mbridgeIdGroupK = 2131297635;
        mbridgeIdGroupL = 2131297646;
        mbridgeIdGroupM = 2131297835;
        // N is the largest value in the class, 2131297848, which leaves 16,185,799 below
        // Integer.MAX_VALUE.
        mbridgeIdGroupN = 2131297848;
    }
}

/*
 * Lists int identifiers for layouts: forty-six compile-time constants numbered consecutively from
 * 2131493096 to 2131493141, and three group values that a static block assigns and callers read at
 * run time. As with the other identifier classes, changing a named value takes effect in callers
 * only after they are recompiled.
 */
package app.resources;

/**
 * Abstract with only static fields, so it is used solely through its class name.
 */
public abstract class MBridgeLayouts {
    public static final int mbridge_activity = 2131493096;
    public static final int mbridge_alertview_layout = 2131493097;
    /**
     * Shares its name with MBridgeIds.mbridge_bt_container (2131297299) but not its value. Always
     * qualify it, or a view identifier and a layout identifier can be swapped without any compile
     * error, since both are plain ints.
     */
    public static final int mbridge_bt_container = 2131493098;
    public static final int mbridge_cm_alertview = 2131493099;
    public static final int mbridge_cm_feedback_notice_layout = 2131493100;
    public static final int mbridge_cm_feedbackview = 2131493101;
    public static final int mbridge_cm_loading_layout = 2131493102;
    public static final int mbridge_more_offer_activity = 2131493103;
    public static final int mbridge_nativex_fullbasescreen = 2131493104;
    public static final int mbridge_nativex_fullscreen_top = 2131493105;
    public static final int mbridge_nativex_mbmediaview = 2131493106;
    public static final int mbridge_nativex_playerview = 2131493107;
    public static final int mbridge_order_layout_item = 2131493108;
    public static final int mbridge_order_layout_list_landscape = 2131493109;
    public static final int mbridge_order_layout_list_portrait = 2131493110;
    public static final int mbridge_playercommon_player_view = 2131493111;
    public static final int mbridge_reward_activity_video_templete = 2131493112;
    public static final int mbridge_reward_activity_video_templete_transparent = 2131493113;
    public static final int mbridge_reward_clickable_cta = 2131493114;
    public static final int mbridge_reward_end_card_layout_landscape = 2131493115;
    /**
     * The suffixed variants are separate constants, each one above its plain sibling. For example,
     * landscape is 2131493115 and landscape_1302 is 2131493116, so choosing between them means
     * choosing a different number, not a modifier of the same one.
     */
    public static final int mbridge_reward_end_card_layout_landscape_1302 = 2131493116;
    public static final int mbridge_reward_end_card_layout_portrait = 2131493117;
    public static final int mbridge_reward_end_card_layout_portrait_1302 = 2131493118;
    public static final int mbridge_reward_end_card_more_offer_item = 2131493119;
    public static final int mbridge_reward_endcard_h5 = 2131493120;
    public static final int mbridge_reward_endcard_native_half_landscape = 2131493121;
    public static final int mbridge_reward_endcard_native_half_portrait = 2131493122;
    public static final int mbridge_reward_endcard_native_hor = 2131493123;
    public static final int mbridge_reward_endcard_native_land = 2131493124;
    public static final int mbridge_reward_endcard_vast = 2131493125;
    public static final int mbridge_reward_layer_floor = 2131493126;
    public static final int mbridge_reward_layer_floor_302 = 2131493127;
    /**
     * Five layer_floor variants with numeric suffixes run from 2131493127 to 2131493131, between
     * the plain layer_floor (2131493126) and layer_floor_bottom (2131493132).
     */
    public static final int mbridge_reward_layer_floor_5002010 = 2131493128;
    public static final int mbridge_reward_layer_floor_802 = 2131493129;
    public static final int mbridge_reward_layer_floor_902 = 2131493130;
    public static final int mbridge_reward_layer_floor_904 = 2131493131;
    public static final int mbridge_reward_layer_floor_bottom = 2131493132;
    public static final int mbridge_reward_layer_floor_half_portrait = 2131493133;
    public static final int mbridge_reward_more_offer_view = 2131493134;
    public static final int mbridge_reward_videoend_cover = 2131493135;
    public static final int mbridge_reward_videoview_item = 2131493136;
    public static final int mbridge_reward_view_tag_item = 2131493137;
    public static final int mbridge_same_choice_one_layout_landscape = 2131493138;
    public static final int mbridge_same_choice_one_layout_portrait = 2131493139;
    public static final int mbridge_splash_landscape = 2131493140;
    public static final int mbridge_splash_portrait = 2131493141;
    /**
     * Blank finals: not inlined into callers, not usable as switch case labels, and each must be
     * assigned exactly once in the static block.
     */
    public static final int mbridgeLayoutGroupA;
    public static final int mbridgeLayoutGroupB;
    public static final int mbridgeLayoutGroupC;

    static {
        // All three group values lie below the named run. A is 2131492976, B is 50 higher at
        // 2131493026, and C is 2131493044, which is 52 below mbridge_activity.
        mbridgeLayoutGroupA = 2131492976;
        mbridgeLayoutGroupB = 2131493026;
        mbridgeLayoutGroupC = 2131493044;
    }
}

/*
 * Lists int identifiers for text entries: twenty-six consecutive compile-time constants from
 * 2131886645 to 2131886670, plus nineteen group values set in a static block and read at run time.
 * Named values are inlined into callers when they are compiled, while group values are read when
 * the class is used.
 */
package app.resources;

public abstract class MBridgeStrings {
    /**
     * The first twelve fields, from 2131886645 to 2131886656, cover the feedback button and
     * dialog; close_close (2131886646) and close_submit (2131886647) are separate entries for the
     * two dialog actions.
     */
    public static final int mbridge_cm_feedback_btn_text = 2131886645;
    public static final int mbridge_cm_feedback_dialog_close_close = 2131886646;
    public static final int mbridge_cm_feedback_dialog_close_submit = 2131886647;
    /**
     * The six content_* reasons are consecutive, from fraud at 2131886648 to sound_problems at
     * 2131886653, so they keep the same order as their names.
     */
    public static final int mbridge_cm_feedback_dialog_content_fraud = 2131886648;
    public static final int mbridge_cm_feedback_dialog_content_misleading = 2131886649;
    public static final int mbridge_cm_feedback_dialog_content_not_play = 2131886650;
    public static final int mbridge_cm_feedback_dialog_content_other = 2131886651;
    public static final int mbridge_cm_feedback_dialog_content_por_violence = 2131886652;
    public static final int mbridge_cm_feedback_dialog_content_sound_problems = 2131886653;
    public static final int mbridge_cm_feedback_dialog_privacy_des = 2131886654;
    public static final int mbridge_cm_feedback_dialog_submit_notice = 2131886655;
    public static final int mbridge_cm_feedback_dialog_title = 2131886656;
    public static final int mbridge_reward_appdesc = 2131886657;
    public static final int mbridge_reward_apptitle = 2131886658;
    public static final int mbridge_reward_clickable_cta_btntext = 2131886659;
    public static final int mbridge_reward_endcard_ad = 2131886660;
    public static final int mbridge_reward_endcard_vast_notice = 2131886661;
    public static final int mbridge_reward_heat_count_unit = 2131886662;
    public static final int mbridge_reward_install = 2131886663;
    public static final int mbridge_reward_video_view_reward_time_complete = 2131886664;
    /**
     * time_left (2131886665) and time_left_skip_time (2131886666) are different entries; picking
     * the wrong one gives the other text, not an error.
     */
    public static final int mbridge_reward_video_view_reward_time_left = 2131886665;
    public static final int mbridge_reward_video_view_reward_time_left_skip_time = 2131886666;
    public static final int mbridge_reward_viewed_text_str = 2131886667;
    /**
     * Three splash countdown entries follow in sequence: can_skip 2131886668, can_skip_not
     * 2131886669, can_skip_s 2131886670, which ends the named run.
     */
    public static final int mbridge_splash_count_time_can_skip = 2131886668;
    public static final int mbridge_splash_count_time_can_skip_not = 2131886669;
    public static final int mbridge_splash_count_time_can_skip_s = 2131886670;
    /**
     * Nineteen blank finals, A through S, which the static block must assign exactly once each;
     * they are not compile-time constants.
     */
    public static final int mbridgeStringGroupA;
    public static final int mbridgeStringGroupB;
    public static final int mbridgeStringGroupC;
    public static final int mbridgeStringGroupD;
    public static final int mbridgeStringGroupE;
    public static final int mbridgeStringGroupF;
    public static final int mbridgeStringGroupG;
    public static final int mbridgeStringGroupH;
    public static final int mbridgeStringGroupI;
    public static final int mbridgeStringGroupJ;
    public static final int mbridgeStringGroupK;
    public static final int mbridgeStringGroupL;
    public static final int mbridgeStringGroupM;
    public static final int mbridgeStringGroupN;
    public static final int mbridgeStringGroupO;
    public static final int mbridgeStringGroupP;
    public static final int mbridgeStringGroupQ;
    public static final int mbridgeStringGroupR;
    public static final int mbridgeStringGroupS;

    static {
        // Runs at class initialization. A and B are adjacent, and C and D also lie below the named
        // run, which starts at 2131886645; E, at 2131886761, is 91 above its end.
        mbridgeStringGroupA = 2131886081;
        mbridgeStringGroupB = 2131886082;
        mbridgeStringGroupC = 2131886226;
        mbridgeStringGroupD = 2131886485;
        mbridgeStringGroupE = 2131886761;
        // F and G are adjacent, as are J and K, and the three N, O and P (2131887029 to
        // 2131887031).
        mbridgeStringGroupF = 2131886988;
        mbridgeStringGroupG = 2131886989;
        mbridgeStringGroupH = 2131886993;
        mbridgeStringGroupI = 2131886998;
        mbridgeStringGroupJ = 2131887009;
        mbridgeStringGroupK = 2131887010;
        mbridgeStringGroupL = 2131887015;
        mbridgeStringGroupM = 2131887023;
        mbridgeStringGroupN = 2131887029;
        mbridgeStringGroupO = 2131887030;
        mbridgeStringGroupP = 2131887031;
        mbridgeStringGroupQ = 2131887033;
        mbridgeStringGroupR = 2131887392;
        // S, at 2131887628, is the largest value and ends the ascending sequence from A.
        mbridgeStringGroupS = 2131887628;
    }
}

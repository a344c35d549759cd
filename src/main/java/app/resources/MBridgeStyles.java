/*
 * Provides four consecutive style identifiers, 2131952841 to 2131952844, as compile-time
 * constants. It also provides one group value, 2131951911, which is set when the class initializes
 * and is 930 below the first style.
 */
package app.resources;

public abstract class MBridgeStyles {
    public static final int mbridge_common_activity_style = 2131952841;
    public static final int mbridge_reward_theme = 2131952842;
    public static final int mbridge_transparent_common_activity_style = 2131952843;
    public static final int mbridge_transparent_theme = 2131952844;
    public static final int mbridgeStyleGroupA;

    static {
        mbridgeStyleGroupA = 2131951911;
    }
}

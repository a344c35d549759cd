/*
 * Holds a single int group value, 2132082697, that is assigned once when the class initializes.
 */
package app.resources;

public abstract class MBridgeMiscIds {
    public static final int mbridgeMiscGroupA;

    static {
        mbridgeMiscGroupA = 2132082697;
    }
}

package com.unionpay.mpay.global;

/**
 * Pixel sizes of the pay screens.
 */
public final class Dimens {
    /**
     * Sizes are in pixels and are not scaled for screen density.
     */
    public static int padding = 10;
    public static int margin = 8;
    public static int iconSize = 40;
    /**
     * Size that remove-button images are scaled to in option lists.
     */
    public static int imageSize = 32;
    public static int rowHeight = 60;
    public static int headerHeight = 64;
}

/*
 * Layout constants: default view mode 0 and title bar height 60.
 */
package com.unionpay.uppay.model;

public final class CellConstants {
    public static final int defaultViewMode = 0;
    public static final int titleBarHeight = 60;
}

package com.unionpay.mobile.android.vipos;

/**
 * Common base of the card-reader plugins.
 */
public abstract class BaseSwiperPlugin {
}

package com.hyphenate.easeui;

/**
 * The chat module's keys; the app's Constant extends it.
 */
public class EaseConstant {
}

package com.melbeno.sociax.android;

import com.ixlavik.gymboree.tertiary.activity.WebViewActivity;

/**
 * The in-app web page of an app of type "web" (SociaxActivityClazz), reading the extra "url".
 */
public class SociaxWebView extends WebViewActivity {
}

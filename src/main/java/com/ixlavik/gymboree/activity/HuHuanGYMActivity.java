package com.ixlavik.gymboree.activity;

import com.ixlavik.gymboree.tertiary.activity.CallGYMActivity;

/**
 * 呼唤金宝: the call-the-club page of the older home screen's menu, the same page as CallGYMActivity.
 */
public class HuHuanGYMActivity extends CallGYMActivity {
}

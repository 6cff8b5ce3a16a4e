package com.ixlavik.gymboree.activity;

import com.ixlavik.gymboree.tertiary.activity.CallGYMActivity;

/**
 * 呼唤金宝: the call-the-club page under the name the older home screen starts it by.
 */
public class HuHuanGYMActivity extends CallGYMActivity {
}

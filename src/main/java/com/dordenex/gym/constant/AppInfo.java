package com.dordenex.gym.constant;

/**
 * 用于约束一些应用内信息或判定（静态变量）
 *
 */
public class AppInfo {

    /**
     * 当前用户是否为绑定小班账号
     */
    public static boolean isband_gym_acount = true;

}

package com.melbeno.sociax.android;

import com.ixlavik.gymboree.MyFriend;

/**
 * 一个用户的粉丝(type 0)或关注(type 1)列表; extras 与 MyFriend 相同(type, data 为用户的 JSON)
 */
public class ThinksnsFollow extends MyFriend {
}

/*
 * Declares one callback taking a type, an index and a OnekeyShare completion listener.
 */
package com.melbeno.sociax.unit;

import cn.sharesdk.onekeyshare.OnekeyShare;

public interface OnShare {
	public void setStatisticsIndex(int type, int index,OnekeyShare.OnCompleteListener onCompleteListener);
}

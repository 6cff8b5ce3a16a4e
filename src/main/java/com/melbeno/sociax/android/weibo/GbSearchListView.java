/*
 * A SociaxList without dividers whose row taps either load more results or open a user's profile.
 * A tap on the footer starts the refresh animation and asks the wrapped GbFindBabyAdapter to load
 * more. A tap on any other row takes the item as a User and opens OtherUserInfoActivity with its
 * uid and the User itself.
 */
package com.melbeno.sociax.android.weibo;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;

import com.ixlavik.gymboree.R;
import com.dordenex.gym.Thinksns;
import com.melbeno.sociax.adapter.GbFindBabyAdapter;
import com.melbeno.sociax.component.SociaxList;
import com.melbeno.sociax.modle.User;
import com.melbeno.sociax.unit.Anim;

public class GbSearchListView extends SociaxList {
  private Context mContext;

  @Override
  public void setCustomDivider(Context context) {
    setDivider(null);
  }

  public GbSearchListView(Context context, AttributeSet attrs) {
    super(context, attrs);
    mContext = context;
  }

  public GbSearchListView(Context context) {
    super(context);
  }

  @Override
  protected void onClick(View view, int position, long id) {
    if (view.getId() == R.id.footer_content) {
      ImageView iv = (ImageView) view.findViewById(R.id.anim_view);
      iv.setVisibility(View.VISIBLE);
      Anim.refresh(getContext(), iv);

      // Once a footer is added, the list's adapter is a HeaderViewListAdapter, so the
      // GbFindBabyAdapter has to be unwrapped from it. The adapter is handed the now-visible
      // animation view before doRefreshFooter runs.
      HeaderViewListAdapter headerAdapter = (HeaderViewListAdapter) getAdapter();
      GbFindBabyAdapter weiboLisAdapter = (GbFindBabyAdapter) headerAdapter
          .getWrappedAdapter();
      weiboLisAdapter.animView = iv;
      weiboLisAdapter.doRefreshFooter();
    } else {
      User action = (User) getItemAtPosition(position);
      Log.v("GbSearchListView-->onClick-->", action.getUserName() + "XXXX");
      Bundle data = new Bundle();
      data.putInt("uid", action.getUid());
      data.putSerializable("action", action);
      // The activity is launched through the application's startActivity helper, with
      // getActivityObj() as the source activity.
      Thinksns app = (Thinksns) getContext().getApplicationContext();
      app.startActivity(getActivityObj(), OtherUserInfoActivity.class, data);
    }
  }

  @Override
  public void addFooterView() {
    super.addFooterView();
  }
}

/*
 * Shows a small centered popup that offers two ways to open a shop page in a supplied WebView. One
 * loads a fixed page directly; the other loads a login URL carrying the current tokens and the
 * user's id and name. Each button dismisses the popup, records the choice in the static flag
 * AppInfo.isband_gym_acount and then loads its page. showPopupWindow toggles the popup between
 * shown and hidden.
 */
package com.dordenex.gym.popup;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.PopupWindow;

import com.ixlavik.gymboree.R;
import com.dordenex.gym.Thinksns;
import com.dordenex.gym.constant.AppInfo;
import com.melbeno.sociax.net.Request;

public class ShopPopup extends PopupWindow {

    private View conentView;

    public ShopPopup(final Activity context,final WebView webview) {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        conentView = inflater.inflate(R.layout.shop_popup, null);
        this.setContentView(conentView);
        this.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setFocusable(true);
        // Touches outside the popup do not dismiss it, so it closes through its buttons or through
        // showPopupWindow.
        this.setOutsideTouchable(false);
        this.update();
        // 0x000000 has an alpha of zero, so the background is fully transparent.
        ColorDrawable dw = new ColorDrawable(0x000000);
        this.setBackgroundDrawable(dw);

        conentView.findViewById(R.id.direct_in).setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {

                ShopPopup.this.dismiss();
                // The flag is static, so the choice stays recorded after the popup is gone.
                AppInfo.isband_gym_acount=false;
                directIn(webview);
            }
        });

        conentView.findViewById(R.id.band_in).setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                ShopPopup.this.dismiss();
                AppInfo.isband_gym_acount=true;
                bandIn(webview);

            }
        });
    }

    private void directIn(WebView webview){
        webview.loadUrl("http://m.shop.example/");
    }

    private void bandIn(WebView webview){
        // The tokens and user values are read when the button is clicked, so they reflect the
        // login current at that moment.
        String loginUrl="https://m.shop.example/account/loginFromClub?oauth_token="+
                Request.getToken()+"&oauth_token_secret="+Request.getSecretToken()+
                "&uid="+ Thinksns.getMy().getUid()+"&loginName="+Thinksns.getMy().getUserName();
        webview.loadUrl(loginUrl);
    }

    /**
     * Shows the popup centered over parent when hidden and dismisses it when already showing.
     */
    public void showPopupWindow(View parent) {

        if (!this.isShowing()) {
            this.showAtLocation(parent, Gravity.CENTER, 0, 0);
        } else {
            this.dismiss();
        }
    }


}

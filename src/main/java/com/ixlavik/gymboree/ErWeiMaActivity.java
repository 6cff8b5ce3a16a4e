/*
 * Shows the user's avatar and a QR code pointing to the user's profile page. ZXing encodes the
 * page address into a bit matrix. The code copies that matrix into a square pixel array, black
 * where a module is set, and turns the array into a bitmap.
 */
package com.ixlavik.gymboree;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.dordenex.core.activity.AbscractActivity;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.melbeno.sociax.api.Api;
import com.melbeno.sociax.component.CustomTitle;
import com.melbeno.sociax.component.LeftAndRightTitle;

/**
 * 我的二维码：头像（extra userImg）和指向用户主页（extra uid）的二维码
 */
public class ErWeiMaActivity extends AbscractActivity {
	/**
	 * Width and height in pixels, used both by the encoder and for the pixel array.
	 */
	private static final int SIZE = 480;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Glide.with(this).load(getIntent().getStringExtra("userImg")).placeholder(R.drawable.bg_loading)
				.error(R.drawable.bg_loading).into((ImageView) findViewById(R.id.iv_user_header));
		// Built from the API host and path with the uid as a query value; a missing uid gives 0.
		String page = "http://" + Api.getHost() + "/" + Api.getPath() + "?app=public&mod=Profile&act=index&uid="
				+ getIntent().getIntExtra("uid", 0);
		try {
			BitMatrix matrix = new QRCodeWriter().encode(page, BarcodeFormat.QR_CODE, SIZE, SIZE);
			int[] pixels = new int[SIZE * SIZE];
			for (int y = 0; y < SIZE; y++) {
				for (int x = 0; x < SIZE; x++) {
					// Row-major order: point (x, y) sits at y times SIZE plus x, so (3, 2) is at
					// 963.
					pixels[y * SIZE + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
				}
			}
			Bitmap code = Bitmap.createBitmap(pixels, SIZE, SIZE, Bitmap.Config.ARGB_8888);
			((ImageView) findViewById(R.id.iv_erweima)).setImageBitmap(code);
		} catch (WriterException e) {
			// If encoding fails, the code image stays empty while the avatar still loads.
			e.printStackTrace();
		}
	}

	@Override
	protected CustomTitle setCustomTitle() {
		return new LeftAndRightTitle(R.drawable.icon_back_01, this);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.erweima;
	}

	@Override
	public String getTitleCenter() {
		return "我的二维码";
	}
}

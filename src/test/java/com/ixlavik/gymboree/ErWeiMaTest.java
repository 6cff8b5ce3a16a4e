package com.ixlavik.gymboree;

import static org.junit.Assert.assertEquals;
import static testsupport.TestApp.click;
import static testsupport.TestApp.next;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.dordenex.gym.ThirdHomeActivity;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.melbeno.sociax.modle.User;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.StandInServer;
import testsupport.TestApp;

/** My QR code, from the my tab: it reads as my page on the club's server. */
@RunWith(RobolectricTestRunner.class)
public class ErWeiMaTest {

	@Test
	public void myCodeReadsAsMyPage() throws Exception {
		StandInServer server = TestApp.start();
		User me = TestApp.signIn("qrmama");
		ThirdHomeActivity home = Robolectric.buildActivity(ThirdHomeActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), ThirdHomeActivity.class).putExtra("type", "my")).setup().get();
		click(home, R.id.iv_user_erweima);
		ErWeiMaActivity code = next(home, ErWeiMaActivity.class);
		Bitmap bitmap = ((BitmapDrawable) ((ImageView) code.findViewById(R.id.iv_erweima)).getDrawable()).getBitmap();
		int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
		bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
		String text = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
				new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels)))).getText();
		assertEquals(server.url("/index.php?app=public&mod=Profile&act=index&uid=" + me.getUid()), text);
	}
}

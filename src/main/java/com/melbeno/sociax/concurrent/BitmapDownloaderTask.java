/*
 * Loads a bitmap off the UI thread and shows it in an ImageView once loading ends, with the
 * handling chosen by a Type value. doInBackground takes the image URL as its first parameter.
 * BANNER images go through a file cache named after the URL's last path segment; every other type
 * is fetched through Get. onPostExecute drops the result if the task was cancelled or the view is
 * gone, reshapes it for some types and sets it on the view. For OTHER images, setWidth must be
 * called before execution because that value feeds the scaling step.
 */
package com.melbeno.sociax.concurrent;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.ImageView;

import com.ixlavik.gymboree.R;
import com.ixlavik.gymboree.tertiary.util.ImageUnits;
import com.melbeno.sociax.exception.HostNotFindException;
import com.melbeno.sociax.modle.ApproveSite;
import com.melbeno.sociax.modle.Weibo;
import com.melbeno.sociax.net.Get;
import com.melbeno.sociax.unit.ImageUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;

import org.apache.http.client.ClientProtocolException;

public class BitmapDownloaderTask extends AsyncTask<String, Void, Bitmap> {
    public static final String TAG = "TSTAG_"+BitmapDownloaderTask.class.getSimpleName();
    private boolean isOpenLog = false;
    /**
     * Held weakly so a pending download does not keep the view alive; onPostExecute checks for a
     * cleared reference before using it.
     */
    private final WeakReference<ImageView> imageViewReference;
    private String url;
    private Type type;
    /**
     * Target width read only by the OTHER branch; it stays 0 unless setWidth is called.
     */
    private float width;

    public BitmapDownloaderTask(ImageView imageView, Type type) {
        imageViewReference = new WeakReference<ImageView>(imageView);
        this.type = type;
    }

    @Override
    protected Bitmap doInBackground(String... params) {
        try {
            Bitmap itemBitmap = null;
            if (type != Type.BANNER) {
                itemBitmap = downloadBitmap(params[0]);
            }else{
                // banner images are cached on disk and loaded from there when present
                String bannerFileNmae = params[0].substring(params[0].lastIndexOf("/")+1,params[0].lastIndexOf("."));
                if(isOpenLog){
                    Log.v(TAG,"new  banner task: "+bannerFileNmae);

                }
                File localFile = new File(ImageUnits.IMAGE_CACHE_DIR, bannerFileNmae);
                File mHttpCacheDir = new File(ImageUnits.IMAGE_CACHE_DIR);
                // On a cache miss the image is downloaded, decoded and saved, and the method
                // returns early. On a hit, control falls through to the decode from disk below.
                if(!localFile.exists()){
                    if (!mHttpCacheDir.exists()) {
                        mHttpCacheDir.mkdirs();
                    }
                    if(isOpenLog)Log.v(TAG,"banner not exit at local ");
                    File file = new File(mHttpCacheDir, bannerFileNmae);
                    URL fileUrl = null;
                    URLConnection con = null;
                    InputStream is = null;
                    if(isOpenLog)Log.v(TAG,"downloading banner task connect to server ");
                        try {
                        fileUrl = new URL(params[0]);
                        con = fileUrl.openConnection();
                        // Only connecting is bounded, at 3000 ms; reading the stream has no
                        // timeout set here.
                        con.setConnectTimeout(3000);
                        con.connect();
                        is = con.getInputStream();
                        itemBitmap = BitmapFactory.decodeStream(is);
                            if(isOpenLog)Log.v(TAG,"downloading banner task  finish load ,saving img" );
                    } catch (MalformedURLException e) {
                        e.printStackTrace();
                        return null;
                    } catch (IOException e) {
                        e.printStackTrace();
                        return null;
                    }finally{
                        try {
                            if(is != null) is.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                            return null;
                        }
                    }
                    // If BitmapFactory cannot decode the stream, the result is null and nothing is
                    // written, so the next request for this banner goes to the network again.
                    if (itemBitmap == null) return null;
                    FileOutputStream out = new FileOutputStream(file);
                    // PNG is lossless, so the quality argument 50 does not change the saved file.
                    itemBitmap.compress(Bitmap.CompressFormat.PNG, 50, out);
                    out.flush();
                    out.close();
                    if(isOpenLog)Log.v(TAG,"downloading banner task  finish save");
                    return itemBitmap;
                }else{
                        if(isOpenLog)Log.v(TAG," banner image alraeady exit" + localFile.getAbsolutePath() );
                }
                try {
                    if(isOpenLog)Log.v(TAG," banner at local path " + localFile + ",set to background");
                    // A failure reading the cached file is logged only when isOpenLog is set, and
                    // itemBitmap stays null.
                    InputStream imageInputStream = new FileInputStream(localFile);
                    itemBitmap = BitmapFactory.decodeStream(imageInputStream);
                    imageInputStream.close();

                } catch (Exception e) {
                    if(isOpenLog)Log.v(TAG,"banner  loadpath at local path " + localFile + ",set to background " +
                            "exception "+e.getMessage());
                }


            }
            return itemBitmap;
        } catch (HostNotFindException e) {
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached only after an exception; the null result makes onPostExecute leave the view
        // unchanged.
        return null;
    }

    private Bitmap downloadBitmap(String weiboUrl) throws HostNotFindException, ClientProtocolException, IOException {
        // Non-banner images skip the disk cache, and any failure propagates to doInBackground,
        // which returns null.
        Get get = new Get(weiboUrl);
        return get.download();
    }

    @Override
    protected void onPostExecute(Bitmap bitmap) {
        // A cancelled task never touches the view, even if its download finished.
        if(isCancelled()){
            bitmap = null;
        }
        if(imageViewReference != null && bitmap != null){
            ImageView imageView = imageViewReference.get();
            if(imageView != null){
                switch (type) {
                    case THUMB:
                        Weibo weibo = (Weibo) imageView.getTag();

                        break;
                    case MIDDLE_THUMB:
                        Weibo weibo1 = (Weibo) imageView.getTag(R.id.tag_first);

                        break;
                    case LARGE_THUMB:
                        Weibo weibo2 = (Weibo) imageView.getTag();
                        break;
                    case FACE:
                        bitmap = ImageUtil.toRoundCorner(bitmap, 0);
                        break;
                    case LOGO:
                        ApproveSite app = (ApproveSite) imageView.getTag();
                        bitmap = ImageUtil.toRoundCorner(bitmap, 0);
                        // The processed bitmap is also handed to the ApproveSite stored as the
                        // view's tag. That tag must be set before the task runs, or the cast
                        // yields null and this call throws.
                        app.setLogoUrl(bitmap); // cache logo
                        break;
                    case OTHER:
                        // Passes the configured width and 360 to ImageUtil.comp, then falls
                        // through to default, which adds nothing.
                        bitmap = ImageUtil.comp(bitmap,getWidth(),360f);
                    default:
                        break;
                }
                // Every type ends here; THUMB, MIDDLE_THUMB, LARGE_THUMB and BANNER show the
                // bitmap exactly as loaded.
                imageView.setImageBitmap(bitmap);
            }
        }
    }

    public float getWidth() {
        return width;
    }

    public void setWidth(float width) {
        this.width = width;
    }

    /**
     * Selects both the loading path in doInBackground (BANNER versus all others) and the
     * post-processing in onPostExecute.
     */
    public enum Type {
        FACE, THUMB, MIDDLE_THUMB, LARGE_THUMB, LOGO, OTHER ,BANNER
    }
}

/*
 * Keeps up to two start-screen ad images cached on disk, and tracks in a SharedPreferences file
 * which of them may be shown and which link each opens. checkStartAdsUpdate clears both open
 * flags, then compares the first two server entries with the names saved for each slot. A match
 * reopens that slot, and a new image goes to updateLocalStartImage, which starts an
 * UpdateStartImageTask. That task downloads the picture on a background thread, writes it into the
 * image cache, and only then sets the slot's status flag, open flag and saved name.
 * getStartAdsCount and the link getters read those preferences, so a slot counts as showable once
 * its task has committed.
 */
package com.ixlavik.gymboree.tertiary.model_component;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.util.Log;

import com.ixlavik.gymboree.tertiary.util.ImageUnits;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;

import org.json.JSONArray;
import org.json.JSONException;

public class StartAdsManager {
    private static final String TAG = "TSTAG_StartAdsManager";

    private Activity activity;
    SharedPreferences preferencesImages;

    SharedPreferences.Editor editorImages;

    /**
     * Gates most of the verbose Log.v output; a few log calls below ignore it and always run.
     */
    boolean isOpenTag = true;

    private int openCount; // 可能有的广告图片

    /**
     * 类builder
     *
     * @param activity
     */
    public StartAdsManager(Activity activity) {
        this.activity = activity;
        try {
            // MODE_MULTI_PROCESS asks Android to recheck the file for changes made by other
            // processes. The editor is created once here and shared by every method and by
            // UpdateStartImageTask, so their puts stay pending together until some commit.
            preferencesImages = this.activity.getSharedPreferences("thinksns.images", this.activity.MODE_MULTI_PROCESS);
            editorImages = preferencesImages.edit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public SharedPreferences.Editor getEditorImages() {
        return editorImages;
    }

    public void setEditorImages(SharedPreferences.Editor editorImages) {
        this.editorImages = editorImages;
    }

    /**
     * commit操作，用于添加
     */
    public void commit() {
        // Does nothing when the editor is null, for instance after setEditorImages(null).
        if (getEditorImages() != null) {
            getEditorImages().commit();
        }
    }

    /**
     * 检测是否需要更新图片：先把已保存的图片都标记为不打开，再根据前两条数据的文件名
     * 判断是可以直接打开、还是需要下载新的图片
     *
     * @param imgInfo
     */

    public void checkStartAdsUpdate(JSONArray imgInfo) {
        try {
            // Both flags are cleared first and committed by the finally block even on the early
            // return, so an empty array leaves getStartAdsCount at 0. Below, a slot is reopened
            // only when an entry leads to it, and a downloaded slot only when its task finishes.
            editorImages.putBoolean("firstIsOpen", false);
            editorImages.putBoolean("secondIsOpen", false);
            if (imgInfo.length() == 0) {
                if (isOpenTag) {
                    Log.v(TAG, "set image 1/2 close");
                }
                return;
            }

            // An empty string means nothing has been saved for that slot yet.
            String firstSaveImagePath = preferencesImages.getString("imageFirstLocalPath", "");
            String secondSaveImagePath = preferencesImages.getString("imageSecondLocalPath", "");

            // Set once a new image has taken the empty second slot in this pass.
            boolean secondTaken = false;
            // Only the first two entries are examined; any further ones are ignored.
            for (int i = 0; i < imgInfo.length() & i < 2; i++) {

                // 初始化model
                ModelStartAds md = new ModelStartAds(imgInfo.getJSONObject(i));
                Log.v(TAG, "firstSaveImagePath :" + firstSaveImagePath + " secondSaveImagePath：" + secondSaveImagePath
                        + "  md.getFileName:" + md.getFileName());
                // 如果没有文件名 不管他 继续
                if (md.getFileName() != null && !md.getFileName().equals("null") && !md.getFileName().equals("")
                        && !md.getFileName().equals(null)) {
                    // 如果第一张有数据
                    if (!firstSaveImagePath.equals("")) {
                        // 如果第一滴本地存的等于当前需要显示的图片，则标记为可以开启，读取
                        if (md.getFileName().equals(firstSaveImagePath)) {
                            if (isOpenTag) {
                                Log.v(TAG, "image 1 :" + firstSaveImagePath + " = md.getFileName:" + md.getFileName()
                                        + "/  set img1 open");
                            }

                            // Only the open flag is set; the saved name and link URL for slot one
                            // are kept as they are.
                            editorImages.putBoolean("firstIsOpen", true);
                            // 如果第一张不等于需要显示的图片，第二位有图片，图片相等
                        } else if (!secondSaveImagePath.equals("")) {
                            if (md.getFileName().equals(secondSaveImagePath)) {
                                if (isOpenTag) {
                                    Log.v(TAG, "image 2 :" + secondSaveImagePath + " = md.getFileName:"
                                            + md.getFileName() + "/  set img2 open");
                                }

                                editorImages.putBoolean("secondIsOpen", true);
                                // 图片都不等，都不为空
                            } else {
                                if (isOpenTag) {
                                    Log.v(TAG, "image 1/2 not null ,but md.getFileName:" + md.getFileName()
                                            + "not match/  upload to image" + (i + 1));
                                }
                                // Entry 0 replaces slot one and entry 1 replaces slot two. For
                                // example, with slots holding a and b and entry 1 named c, the
                                // second path and secondImageUrl are rewritten.
                                updateLocalStartImage(i == 0 ? "imageFirstLocalPath" : "imageSecondLocalPath",
                                        md.getImgUrl());
                                // 添加点击交互链接地址
                                editorImages.putString(i == 0 ? "firstImageUrl" : "secondImageUrl", md.getLinkUrl());
                            }
                            // 图片不等，第一张不为空
                        } else {
                            Log.v(TAG, "image 1 not match ,img 2  null , md.getFileName:" + md.getFileName()
                                    + "/  upload to image2");
                            // Here the first slot is occupied by a different file, so the new
                            // image goes to the second slot; a second new image replaces the first
                            // slot's file, which neither entry shows.
                            updateLocalStartImage(secondTaken ? "imageFirstLocalPath" : "imageSecondLocalPath",
                                    md.getImgUrl());
                            // 添加点击交互链接地址
                            editorImages.putString(secondTaken ? "firstImageUrl" : "secondImageUrl", md.getLinkUrl());
                            secondTaken = true;
                        }
                        // 如果第一张为空
                    } else {
                        // 第二张不为空
                        if (!secondSaveImagePath.equals("")) {
                            Log.v(TAG, "image 1 null ,img 2 match  , md.getFileName:" + md.getFileName()
                                    + "/ set img 2 open");
                            editorImages.putBoolean("secondIsOpen", true);
                        } else {
                            try {
                                if (isOpenTag) {
                                    Log.v(TAG, "image 1/2  null ,but md.getFileName:" + md.getFileName()
                                            + "not match/  upload to image" + (i + 1));
                                }
                                // With both slots empty, entries go by position, so two new
                                // entries fill slot one and then slot two.
                                updateLocalStartImage(i == 0 ? "imageFirstLocalPath" : "imageSecondLocalPath",
                                        md.getImgUrl());
                                // 添加点击交互链接地址
                                editorImages.putString(i == 0 ? "firstImageUrl" : "secondImageUrl", md.getLinkUrl());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } finally {
            // Commits the reset flags and any link URLs; the download tasks commit their own
            // results later through the same editor.
            editorImages.commit();
        }
    }

    /**
     * 更新本地图片信息
     *
     * @param index
     * @param imgUrl
     */
    public void updateLocalStartImage(String index, String imgUrl) {

        // Takes everything after the last slash as the name, so a URL ending in /ads/a.png gives
        // a.png; a URL without a slash gives an empty name.
        String filename = "";
        if (imgUrl.contains("/")) {
            filename = imgUrl.substring(imgUrl.lastIndexOf("/") + 1);
        }
        String imageIndex = preferencesImages.getString(index, "");
        if (isOpenTag) {
            Log.v(TAG, "updateLocalStartImage() imageIndex = " + imageIndex);

        }
        String indexStatus;
        // A slot key equal to imageFirstLocalPath maps to firstExitStatus and firstIsOpen; any
        // other key maps to the second slot's keys.
        if (index.equals("imageFirstLocalPath")) {
            indexStatus = "firstExitStatus";
        } else {
            indexStatus = "secondExitStatus";
        }
        Boolean b = preferencesImages.getBoolean(indexStatus, false);
        String indexOpen;
        if (index.equals("imageFirstLocalPath")) {
            indexOpen = "firstIsOpen";
        } else {
            indexOpen = "secondIsOpen";
        }
        Boolean openStatus = preferencesImages.getBoolean(indexOpen, false);
        // A download starts only when this name differs from the one saved under the slot key.
        if (filename.equals(imageIndex)) {

            if (isOpenTag) {
                Log.v(TAG, "updateLocalStartImage() dont need to load pic " + filename);
            }
        } else {
            if (isOpenTag) {
                Log.v(TAG, "updateLocalStartImage() loading new pic " + filename);
            }
            // The array order matters: doInBackground reads the slot key, URL, status key and open
            // key at positions 0 to 3.
            new UpdateStartImageTask().execute(new String[]{index, imgUrl, indexStatus, indexOpen});
        }
    }

    /**
     * 第一张图片的点击链接
     *
     * @return
     */
    public String getFirstImageLinkUrl() {
        // Returns an empty string until a link has been stored for slot one.
        return preferencesImages.getString("firstImageUrl", "");
    }

    /**
     * 第二张图片的点击链接
     *
     * @return
     */
    public String getSecondImageLinkUrl() {
        return preferencesImages.getString("secondImageUrl", "");
    }

    /**
     * 获取可供打开的广告图片数量
     *
     * @return
     */
    public int getStartAdsCount() {
        // Counts the committed open flags: 2 when both are set, 1 when either is, otherwise 0. A
        // slot whose download is still running is not counted yet.
        int i = 0;
        if (isOpenTag) {
            Log.v(TAG, "getStartAdsCount()  img1：" + preferencesImages.getBoolean("firstIsOpen", false) + "  img2:"
                    + preferencesImages.getBoolean("secondIsOpen", false));
        }
        if (preferencesImages.getBoolean("firstIsOpen", false) && preferencesImages.getBoolean("secondIsOpen", false)) {
            i = 2;
        } else if (preferencesImages.getBoolean("firstIsOpen", false)
                || preferencesImages.getBoolean("secondIsOpen", false)) {
            i = 1;
        }
        return i;
    }

    /**
     * 从网络中获取到图片
     *
     */
    class UpdateStartImageTask extends AsyncTask<String, Void, Object> {

        @Override
        protected void onPreExecute() {
        }

        /**
         * Runs off the main thread; returns true once the slot's preferences are committed, and
         * false when any step fails.
         */
        @Override
        protected Object doInBackground(String... params) {

            Boolean b = false;
            try {
                // Strips the extension as well, so a URL ending in /ads/a.png is cached and saved
                // as a. A URL whose last dot falls before its last slash makes substring throw,
                // which the outer catch turns into false.
                String filename = params[1].substring(params[1].lastIndexOf("/") + 1, params[1].lastIndexOf("."));
                if (isOpenTag) {
                    Log.v(TAG, "UpdateStartImageTask start " + filename);
                }
                try {
                    File iamgeFile = new File(ImageUnits.IMAGE_CACHE_DIR, filename);
                    File mHttpCacheDir = new File(ImageUnits.IMAGE_CACHE_DIR);
                    // An already cached file skips the download; the else branch only rewrites the
                    // slot's preferences.
                    if (!iamgeFile.exists()) {
                        if (!mHttpCacheDir.exists()) {
                            mHttpCacheDir.mkdirs();
                        }

                        File storeFile = new File(mHttpCacheDir, filename);
                        // The file is created only after the download has produced a bitmap, so a
                        // failed fetch leaves nothing that would count as cached on later runs.
                        Bitmap itemBitmap = null;
                        URL url = null;
                        InputStream in = null;

                        try {
                            URLConnection conn = null;
                            if (isOpenTag) {
                                Log.v(TAG, "UpdateStartImageTask connect to server ");
                            }
                            try {
                                url = new URL(params[1]);
                                conn = url.openConnection();
                                // Limits the connection phase to 3000 milliseconds.
                                conn.setConnectTimeout(3000);
                                conn.connect();
                                in = conn.getInputStream();

                                itemBitmap = BitmapFactory.decodeStream(in);
                                if (isOpenTag) {
                                    Log.v(TAG, "UpdateStartImageTask  finish load ,saving img");
                                }
                            } catch (MalformedURLException e) {
                                e.printStackTrace();
                                b = false;
                                return b;
                            } catch (IOException e) {
                                e.printStackTrace();
                                b = false;
                                return b;
                            } finally {
                                // The stream is closed in every outcome, and a failing close also
                                // ends the task with false.
                                if (in != null) {
                                    try {
                                        in.close();
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                        b = false;
                                        return b;
                                    }
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            b = false;
                            return b;
                        }

                        // BitmapFactory.decodeStream returns null for data it cannot decode, which
                        // ends the task as a failure before any file is created. PNG is lossless,
                        // so the quality value of 50 has no effect.
                        if (itemBitmap == null) {
                            b = false;
                            return b;
                        }
                        // The bitmap is re-encoded as PNG under the extension-free name, whatever
                        // format the server sent.
                        FileOutputStream fos = new FileOutputStream(storeFile);
                        itemBitmap.compress(Bitmap.CompressFormat.PNG, 50, fos);
                        fos.flush();
                        fos.close();

                        if (isOpenTag) {
                            Log.v(TAG, "UpdateStartImageTask  finish save,change prefrence");
                        }

                        // The status and open flags go true and the slot key takes the
                        // extension-free name, all committed together so getStartAdsCount sees the
                        // slot at once.
                        editorImages.putBoolean(params[2], true);
                        editorImages.putBoolean(params[3], true);
                        editorImages.putString(params[0], filename);
                        editorImages.commit();

                        b = true;
                        if (isOpenTag) {
                            Log.v(TAG, "UpdateStartImageTask  complete!" + params[0] + "___" + params[2] + "___"
                                    + params[3]);
                        }
                        if (isOpenTag) {
                            Log.v(TAG,
                                    "new preference pic name=" + preferencesImages.getString(params[0], "")
                                            + " exit status=" + preferencesImages.getBoolean(params[2], false)
                                            + " openStatus=" + preferencesImages.getBoolean(params[3], false));
                        }

                        if (isOpenTag) {

                            Log.v(TAG,
                                    "new open Status1 img1：" + preferencesImages.getBoolean("firstIsOpen", false)
                                            + "  img2:" + preferencesImages.getBoolean("secondIsOpen", false));
                        }
                    } else {
                        if (isOpenTag) {
                            Log.v(TAG, "error : image alraeady exit" + iamgeFile.getAbsolutePath());
                        }
                        // The same preference writes as after a download, so an already cached
                        // file reopens its slot without network access.
                        editorImages.putBoolean(params[2], true);
                        editorImages.putBoolean(params[3], true);
                        editorImages.putString(params[0], filename);
                        editorImages.commit();

                        b = true;
                        if (isOpenTag) {
                            Log.v(TAG, "UpdateStartImageTask  complete!" + params[0] + "___" + params[2] + "___"
                                    + params[3]);
                        }
                        if (isOpenTag) {
                            Log.v(TAG,
                                    "new preference pic name=" + preferencesImages.getString(params[0], "")
                                            + " exit status=" + preferencesImages.getBoolean(params[2], false)
                                            + " openStatus=" + preferencesImages.getBoolean(params[3], false));
                        }

                        if (isOpenTag) {
                            Log.v(TAG,
                                    "new open Status2 img1：" + preferencesImages.getBoolean("firstIsOpen", false)
                                            + "  img2:" + preferencesImages.getBoolean("secondIsOpen", false));
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    b = false;
                    return b;
                }
            } catch (Exception e) {
                e.printStackTrace();
                b = false;
                return b;
            }
            // Reached only after one of the two branches has committed; every failure has already
            // returned false.
            return true;
        }

        @Override
        protected void onPostExecute(Object result) {
            super.onPostExecute(result);
        }
    }
}

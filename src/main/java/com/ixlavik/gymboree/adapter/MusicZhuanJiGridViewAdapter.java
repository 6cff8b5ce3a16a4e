/*
 * Supplies grid tiles, each showing an album cover and the album name. The constructor keeps the
 * given list and builds a separate ImageFetcher. getView sizes each cover from the screen metrics
 * and loads it with Glide, which shows act_default_bg while loading and on error.
 */
package com.ixlavik.gymboree.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ixlavik.gymboree.R;
import com.ixlavik.gymboree.model.Album;
import com.dordenex.core.activity.AbscractActivity;
import com.dordenex.core.utils.DensityUtils;
import com.melbeno.sociax.gimgutil.ImageCache;
import com.melbeno.sociax.gimgutil.ImageFetcher;

import java.util.List;

public class MusicZhuanJiGridViewAdapter extends BaseAdapter {

    private Context mContext;
    private LayoutInflater mInflater;
    private List<Album> mList;
    private final String CONTET_IMAGE_CACHE_DIR="cthumbs";
    public ImageFetcher mContentImageFetcher;

    /**
     * mContext must be assigned before initContentImageFetcher runs, because that method reads it.
     */
    public MusicZhuanJiGridViewAdapter(AbscractActivity context, List<Album> mGridViewList) {
        super();
        this.mContext = context;
        this.mList = mGridViewList;
        mInflater = LayoutInflater.from(context);
        initContentImageFetcher();
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the grid can be shown before data arrives.
        return (mList == null ? 0 : mList.size());
    }

    @Override
    public Album getItem(int position) {
        // The position is not range-checked; it relies on getCount bounding the positions.
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final Album vo = getItem(position);
        final ViewHolder viewHolder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.music_gridview_item, null);
            viewHolder = new ViewHolder();
            viewHolder.zhuanji_imageview=(ImageView)convertView.findViewById(R.id.zhuanji_imageview);
            viewHolder.zhuanjiname_textview=(TextView)convertView.findViewById(R.id.zhuanjiname_textview);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.zhuanjiname_textview.setText(vo.getAlbum_name());

        // The cover height is the first value from getScreenHW2 minus 40dp converted to pixels,
        // divided by 3 with integer truncation. For example, 1080 minus 120 gives 960, and 960
        // divided by 3 gives a height of 320. Each bind sets new layout params with MATCH_PARENT
        // width and this height.
        int heigh = (DensityUtils.getScreenHW2(mContext)[0]-DensityUtils.dp2px(mContext,40))/3;
        LinearLayout.LayoutParams params=new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,heigh);
        viewHolder.zhuanji_imageview.setLayoutParams(params);

        // Glide binds the request to the ImageView, so a recycled tile that is rebound gets a
        // fresh load for its new cover.
        Glide.with(mContext)
                .load(vo.getAlbum_cover())
                .placeholder(R.drawable.act_default_bg)
                .error(R.drawable.act_default_bg)
                .into(viewHolder.zhuanji_imageview);

        return convertView;
    }

    class ViewHolder {
        public ImageView zhuanji_imageview;
        public TextView zhuanjiname_textview;
    }

    /**
     * Builds mContentImageFetcher with the "cthumbs" cache directory, a 0.25 memory-cache setting,
     * an image size of 200 and bg_loading as the loading image. It is public, and getView does not
     * use it.
     */
    public void initContentImageFetcher() {
        ImageCache.ImageCacheParams contentCacheParams = new ImageCache.ImageCacheParams(mContext, CONTET_IMAGE_CACHE_DIR);
        contentCacheParams.setMemCacheSizePercent(mContext, 0.25f);
        int contentImageSize=200;
        mContentImageFetcher = new ImageFetcher(mContext, contentImageSize);
        mContentImageFetcher.setLoadingImage(R.drawable.bg_loading);
        mContentImageFetcher.addImageCache(contentCacheParams);
        mContentImageFetcher.setExitTasksEarly(false);
    }
}

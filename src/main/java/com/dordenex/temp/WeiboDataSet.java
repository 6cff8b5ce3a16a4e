package com.dordenex.temp;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dordenex.core.activity.AbscractActivity;
import com.dordenex.core.utils.ImageLoaderUtils;
import com.melbeno.sociax.component.ImageBroder;
import com.melbeno.sociax.concurrent.BitmapDownloaderTask;
import com.melbeno.sociax.modle.ImageAttach;
import com.melbeno.sociax.modle.Weibo;

/**
 * Shared base for binding a Weibo item into a view; activityObj is static, so every subclass
 * instance shares the last one assigned.
 */
public abstract class WeiboDataSet
{  
	/**
	 * 参数，一些数据信息，此类可适用于activity也可以用于其他地方
	 */
	protected static AbscractActivity activityObj;
	
	/*转发容器的索引ID*/
	protected static final int TRANSPOND_LAYOUT = 111;
	/*图片VIEW的索引ID*/
	protected static final int IMAGE_VIEW = 222;
	/*图片容器的ID*/
	protected static final int IMAGE_LAYOUT = 333;
	/*@content 的索引值，两种不同的显示，不同的数值*/
	protected static final int CONTENT_INDEX = 2;
	/*帖子容器的索引ID*/
	protected static final int WEIBA_VIEW = 4444;
	/**
	 * 数据适配的基类，该类实现通用的基本数据适配
	 * @param data
	 * @param view
	 */
	public abstract void appendWeiboData(Weibo data,View view);
	
	/**
	 * 数据适配的基类，该类实现通用的基本数据适配
	 * @param data
	 * @param view
	 */
	public abstract void appendWeiboData(Weibo data,View view,boolean draftbool);
	/**
	 * 数据适配的基类，该类实现通用的基本数据适配
	 * @param data
	 * @param view
	 */
	public void appendItemData(Weibo data,View view){	
	}
	
	/**
	 * 移除所有的子控制
	 * @param layout
	 */
	protected final void removeViews(LinearLayout layout){		
		// These fixed ids (111, 222, 4444) are how views added by earlier binds are found again,
		// so each must stay unique within the layout.
		ImageView imageview =(ImageView)layout.findViewById(IMAGE_VIEW);
		LinearLayout transpond=(LinearLayout)layout.findViewById(TRANSPOND_LAYOUT);
		LinearLayout weibapost=(LinearLayout)layout.findViewById(WEIBA_VIEW);
		// removeViewInLayout skips the relayout request; the caller is expected to lay out
		// afterwards, typically by adding fresh children.
		if(imageview!=null) layout.removeViewInLayout(imageview);
		if(transpond!=null) layout.removeViewInLayout(transpond);
		if(weibapost!=null) layout.removeViewInLayout(weibapost);
	}
	
	
	/**
	 * Builds the thumbnail view tagged with its Weibo; only the first attachment is shown, and a
	 * non-null but empty attachment list would throw on get(0).
	 */
	protected final View appendImage(Weibo weibo,View view){
			ImageBroder image = new ImageBroder(view.getContext());	
			image.setTag(weibo);
			image.setId(IMAGE_VIEW);
			// With no attachments the view is returned blank, with its id set so removeViews can
			// still find it.
			if(weibo.getAttachs()!=null){
				ImageLoaderUtils.getInstance().DisplayImage(((ImageAttach)weibo.getAttachs().get(0)).getSmall(), image);	
			}
			return image;
	}
	
	/**
	 * 创建图层ID
	 * @param parent 图像的父容器
	 * @return
	 */
	protected LinearLayout creatImageLayout(View parent){
		// Given IMAGE_LAYOUT so the container can be located by id later.
		LinearLayout parentLayout = new  LinearLayout(parent.getContext());
		parentLayout.setId(IMAGE_LAYOUT);
		return parentLayout;
	}
	
	
	/**
	 * 添加转发容器
	 * @param parent
	 */
	protected  abstract View appendTranspond(Weibo weibo,View parent);
	
	/**
	 * 获取图像的下载的类型
	 * @return Type 查看BitmapDownloaderTask.Type
	 */
	protected abstract BitmapDownloaderTask.Type getThumbType();

	
	/**
	 * 获取是否有图像
	 * @param weibo
	 * @return
	 */
	protected abstract boolean hasThumbCache(Weibo weibo);//有图片？
	
	/**
	 * Subclasses override these to give the thumbnail a fixed size; the default lets it size to
	 * content.
	 */
	protected int getThumbWidth(){
		return LinearLayout.LayoutParams.WRAP_CONTENT;
	}
    
    protected int getThumbHeight(){
    	return LinearLayout.LayoutParams.WRAP_CONTENT;
    }
    
	/**
	 * 获取@content 的索引值，两种不同的显示，不同的数值
	 * @return 索引值
	 */
	protected abstract int getContentIndex();
	/**
	 * 控制适配view的显示位置
	 * @return Gravity
	 */
	protected abstract int getGravity();
	
	/**
	 * 备用，控制非正常布局，统计转发，评论数
	 * @param weibo
	 * @param parent
	 */
	protected abstract void setCountLayout(Weibo weibo,View parent);
	
	/**
	 * 局部更新，只更新转发评论
	 * @param weibo
	 * @param parent
	 */
	protected abstract void setCommentCount(Weibo weibo,View parent);
	
	/**
	 * 局部更新，转发数
	 * @param weibo
	 * @param parent
	 */
	protected abstract void setTranspondCount(Weibo weibo,View parent);
}

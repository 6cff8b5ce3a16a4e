/*
 * Lets the user pick an event image from the camera or the gallery, preview it, add a description
 * and upload it. Tapping the image opens a two-item dialog whose ImageDialogListener starts the
 * camera or a content picker with request code CAMERA or LOCATION. onActivityResult decodes the
 * returned file, stores its path in the listener and sets hasImage. Tapping OK uploads on a
 * background thread, which posts a message to ResultHandler so that the outcome is handled on the
 * UI thread. Success finishes the activity with result -1, and failure re-enables the button.
 */
package com.melbeno.sociax.android.weibo;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.ixlavik.gymboree.R;
import com.dordenex.core.activity.AbscractActivity;
import com.melbeno.sociax.api.Api;
import com.melbeno.sociax.api.ApiStatuses;
import com.melbeno.sociax.component.CustomTitle;
import com.melbeno.sociax.exception.ApiException;
import com.melbeno.sociax.unit.Compress;
import com.melbeno.sociax.unit.ImageUtil;

import java.io.File;
import java.io.FileNotFoundException;

/**
 * 活动图片上传
 *
 */

public class EventUploadActivity extends AbscractActivity{
	/**
	 * These request codes for startActivityForResult also equal the dialog item indexes that
	 * ImageDialogListener.onClick maps to the camera (0) and the gallery (1).
	 */
	private final int LOCATION=1;//本机相册
	private final int CAMERA=0;//照相
	
	private ImageView ivImage;
	private Button btnOk;
	private EditText tvDes;
	private int eventId;
	private String act;
	
	private final int IO_BUFFER_SIZE=1024*4;
	private ResultHandler resultHandler;
	private ImageDialogListener imageDialogListener;
	/**
	 * True only while the last chosen picture decoded into a bitmap; without it the OK button
	 * shows a toast instead of uploading.
	 */
	private boolean hasImage;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreateNoTitle(savedInstanceState);
		findViewById(R.id.chat_left_img).setOnClickListener(getLeftListener());
		resultHandler=new ResultHandler();
		// event_id and act come from the launching intent and are sent with the upload.
		eventId=getIntentData().getInt("event_id");
		act=getIntentData().getString("act");
		ivImage=(ImageView)findViewById(R.id.iv_image);
		tvDes=(EditText)findViewById(R.id.et_image_des);
		btnOk=(Button)findViewById(R.id.btn_ok);
		if(imageDialogListener==null){
			imageDialogListener=new ImageDialogListener();
		}
		ivImage.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				new AlertDialog.Builder(EventUploadActivity.this).setTitle("选择来源") 
                .setItems(R.array.camera, imageDialogListener) 
                .show(); 
			}
		});
		btnOk.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(hasImage){
					// Disabled before the upload thread starts so that repeated taps cannot send
					// the same image twice; a failure makes it usable again.
					btnOk.setClickable(false);
					uploadimage(eventId, null);
				}
				else{
					Toast.makeText(EventUploadActivity.this, "请选择图片", Toast.LENGTH_SHORT).show();
				}
			}
		});
	}
	/**
	 * Posts a message with what 1. arg1 is set to 1 only when uploadImage returns without an
	 * ApiException; otherwise the obtained message keeps arg1 at 0 and the handler reports
	 * failure. The description is read and trimmed when the thread runs, and the file is the path
	 * last stored in imageDialogListener.
	 */
	private void uploadimage(final int event_id,final String opts_ids) {
		new Thread(new Runnable(){
			@Override 
			public void run() {
				Message msg = resultHandler.obtainMessage(); 
				ApiStatuses api = new Api.StatusesApi(); 
				msg.what =1; 
				try{ 
					msg.obj=api.uploadImage(act,event_id, tvDes.getText().toString().trim(), new File(imageDialogListener.getImagePath())); 
					msg.arg1 = 1;
				} catch (ApiException e) { 
					System.err.println("get event detail " + e.toString()); 
				} 
				msg.sendToTarget(); 
			} 
		}).start(); 
	}
	/**
	 *  返回数据
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any RESULT_OK clears hasImage first, so if the new picture fails to decode, no image
		// counts as chosen even though an earlier one may still be shown.
		if (resultCode == RESULT_OK) {
			hasImage=false;
			Bitmap btp;
			switch (requestCode) {
			case CAMERA: // 相机拍照
				try {
					// The camera wrote to cameraPath, which cameraImage set beforehand. That path
					// becomes the upload path only when a bitmap decodes from it.
					btp=Compress.compressPicToBitmap(new File(imageDialogListener.cameraPath));
					if(btp!=null){
						imageDialogListener.setImagePath(imageDialogListener.cameraPath);
						hasImage=true;
						ivImage.setImageBitmap(btp);
					}
				} catch (Exception e) {
					Log.e("AbscractActivity", "file saving..."+e.toString());
				}
				break;
			case LOCATION: //本地相册选取图片
				btp=checkImage(data);
				if(btp!=null){
					hasImage=true;
					ivImage.setImageBitmap(btp);
				}
				break;
			}
		}
	}
	/**
	 * 设置要上传的图片
	 */
	private Bitmap checkImage(Intent data){
		// Returns null when the URI cannot be resolved or decoded. Any Exception, including the
		// NullPointerException thrown by getRealPathFromURI for a null cursor, shows a toast
		// instead of reaching the caller.
		Bitmap bitmap=null;
		try {
			try {
				Uri originalUri = data.getData(); 
				String imagePath=getRealPathFromURI(originalUri);
				Log.d("AbscractActivity", "imagePath"+imagePath);
				bitmap = Compress.compressPicToBitmap(new File(imagePath));
				if(bitmap!=null){
					imageDialogListener.setImagePath(imagePath);
				}
			} catch (Exception e) {
				Toast.makeText(this, "图片加载失败", Toast.LENGTH_SHORT).show();
				Log.e("checkImage", e.getMessage());
			}
		} catch (Throwable e) {
		}
		return bitmap;
	}
	
	private String getRealPathFromURI(Uri contentUri) {
	        // Resolves a content URI to a file path by reading the MediaStore DATA column of the
	        // first row of the query.
	        String result = contentUri.toString();
	        String[] proj = { MediaStore.Images.Media.DATA };
	        Cursor cursor = managedQuery(contentUri, proj, null, null, null);
	         if(cursor==null){
	        	 throw new NullPointerException("reader file field");
	         }
	        if (cursor != null) {
	            int column_index = cursor
	                .getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
	            cursor.moveToFirst();
	            result = cursor.getString(column_index);
	            try {
					if(Integer.parseInt(Build.VERSION.SDK)<14){
						cursor.close();
					}
				} catch (Exception e) {
					Log.e("AbscractActivity", "获取相册图片error:"+e.toString());
				}
	        }
	        return result;
	    }
	@Override
	public String getTitleCenter() {
		return null;
	}

	@Override
	protected CustomTitle setCustomTitle() {
		return null;
	}

	@Override
	protected int getLayoutId() {
		return R.layout.event_upload;
	}
	
	/**
	 * Holds the picked-image state that the dialog, onActivityResult and the upload thread share.
	 * imagePath is what gets uploaded and stays empty until a picture decodes.
	 */
	private class ImageDialogListener implements DialogInterface.OnClickListener {
		private String imagePath="";
		/**
		 * Output path handed to the camera; copied to imagePath only after the shot decodes.
		 */
		private String cameraPath="";
		/**
		 * which is the index into R.array.camera: 0 starts the camera, 1 opens the gallery, and
		 * any other value only closes the dialog.
		 */
		@Override
		public void onClick(DialogInterface dialog, int which) {
			switch (which) { 
            case 0://拍照
            	cameraImage();
                break; 
            case 1://打开相册
            	locationImage();
                break; 
            default: 
            	dialog.dismiss();
                break; 
			}
		}
		
		private void cameraImage(){
			if(!ImageUtil.isHasSdcard()){
				Toast.makeText(EventUploadActivity.this, "使用相机前先插入SD卡",Toast.LENGTH_LONG).show();
			}else{
				Intent myIntent = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
    			// The millisecond timestamp gives each shot its own file name. If saveFilePaht
    			// throws, cameraPath keeps its previous value and the camera is still started, but
    			// without EXTRA_OUTPUT.
    			String picName=System.currentTimeMillis() + ".jpg";  
    			try {
    				String path=ImageUtil.saveFilePaht(picName);
    				File file=new File(path);
    				Uri uri = Uri.fromFile(file); 
    				cameraPath=path;
    				myIntent.putExtra(MediaStore.EXTRA_OUTPUT, uri);  
    			} catch (FileNotFoundException e) {
    				Log.e("AbscractActivity", "file saving...");
    			} 
    			startActivityForResult(myIntent, CAMERA);
    		}
		}
		private void locationImage(){
			// The returned URI is resolved to a file path later, in checkImage.
			Intent getImage = new Intent(Intent.ACTION_GET_CONTENT); 
            getImage.addCategory(Intent.CATEGORY_OPENABLE); 
            getImage.setType("image/*"); 
            startActivityForResult(Intent.createChooser(getImage, "选择照片"), LOCATION); 
		}
		public String getImagePath() {
			return imagePath;
		}
		public void setImagePath(String imagePath) {
			this.imagePath = imagePath;
		}
		
	}
	
	/**
	 * For message code 1, the upload outcome is carried in arg1. For code 0, the result's string
	 * form is compared with "1null". Other codes are ignored.
	 */
	class ResultHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0: //结果返回
				if(msg.obj!=null){	
					if(msg.obj.toString().equals("1null")){
						Toast.makeText(EventUploadActivity.this, "投票成功", Toast.LENGTH_SHORT).show();
						setResult(-1);
						finish();
					}else{
						Toast.makeText(EventUploadActivity.this, "操作失败", Toast.LENGTH_SHORT).show();
					}
				}
				break;
			case 1:
				if(msg.arg1==1){
					Toast.makeText(EventUploadActivity.this, "发布成功", Toast.LENGTH_SHORT).show();
					setResult(-1);
					finish();
				}else{
					// Making the button clickable again lets the user retry after a failed upload.
					btnOk.setClickable(true);
					Toast.makeText(EventUploadActivity.this, "发布失败", Toast.LENGTH_SHORT).show();
				}
				break;
			default:
				break;
			}
		}
	}
}

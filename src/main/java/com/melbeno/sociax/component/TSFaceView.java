/*
 * A seven-column grid of the 81 face drawables in FACES, drawn by an inline BaseAdapter. A tap
 * looks up the drawable's resource entry name and hands it, with TYPE_FACE, to the FaceAdapter set
 * through setFaceAdapter. Taps do nothing until an adapter is set. The order of FACES is the order
 * of the grid, so a face's position is its array index.
 */
package com.melbeno.sociax.component;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.ixlavik.gymboree.R;

/**
 * The panel of face pictures of the chat box; a tap hands the face's name to the FaceAdapter,
 * which writes it into the text as [name] (the name is the picture's drawable name).
 */
public class TSFaceView extends GridView {
	/**
	 * The only type value this view sends to doAction.
	 */
	private static final int TYPE_FACE = 0;
	/**
	 * The index in this array is the grid position; with seven columns, index 8 sits in row 1,
	 * column 1, and the 81 entries fill 12 rows, the last holding 4.
	 */
	private static final int[] FACES = { R.drawable.weixiao, R.drawable.pizui, R.drawable.se, R.drawable.fadai,
			R.drawable.deyi, R.drawable.liulei, R.drawable.haixiu, R.drawable.bizui, R.drawable.shuijiao,
			R.drawable.daku, R.drawable.ganga, R.drawable.fanu, R.drawable.tiaopi, R.drawable.ciya,
			R.drawable.jingya, R.drawable.nanguo, R.drawable.ku, R.drawable.lenghan, R.drawable.zhuakuang,
			R.drawable.tu, R.drawable.touxiao, R.drawable.keai, R.drawable.baiyan, R.drawable.aoman,
			R.drawable.kun, R.drawable.jingkong, R.drawable.liuhan, R.drawable.haha, R.drawable.dabing,
			R.drawable.fendou, R.drawable.ma, R.drawable.yun, R.drawable.shuai, R.drawable.kulou,
			R.drawable.zaijian, R.drawable.cahan, R.drawable.guzhang, R.drawable.huaixiao,
			R.drawable.zuohengheng, R.drawable.youhengheng, R.drawable.haqian, R.drawable.bishi,
			R.drawable.weiqu, R.drawable.kuaikule, R.drawable.yinxian, R.drawable.qinqin, R.drawable.xia,
			R.drawable.kelian, R.drawable.caidao, R.drawable.xigua, R.drawable.pijiu, R.drawable.lanqiu,
			R.drawable.pingpang, R.drawable.kafei, R.drawable.zhutou, R.drawable.hua, R.drawable.love,
			R.drawable.xinsui, R.drawable.dangao, R.drawable.shandian, R.drawable.zhadan, R.drawable.zuqiu,
			R.drawable.yueliang, R.drawable.taiyang, R.drawable.liwu, R.drawable.yongbao, R.drawable.qiang,
			R.drawable.ruo, R.drawable.woshou, R.drawable.shengli, R.drawable.peifu, R.drawable.gouyin,
			R.drawable.qiu, R.drawable.kiss, R.drawable.tiaowu, R.drawable.tiaosheng, R.drawable.huishou,
			R.drawable.jidong, R.drawable.zhuanquan, R.drawable.ketou, R.drawable.huitou };
	/**
	 * Null until setFaceAdapter is called; it receives each tapped face's name.
	 */
	private FaceAdapter mFaceAdapter;

	public interface FaceAdapter {
		void doAction(int type, String name);
	}

	public TSFaceView(Context context) {
		this(context, null);
	}

	public TSFaceView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setNumColumns(7);
		// A transparent drawable as the selector removes the default highlight on press.
		setSelector(new ColorDrawable(0));
		// Each cell is this many pixels high, while its width fills the column.
		final int size = getResources().getDimensionPixelSize(R.dimen.face_item_view_height);
		setAdapter(new BaseAdapter() {
			@Override
			public int getCount() {
				return FACES.length;
			}

			@Override
			public Object getItem(int position) {
				// Returns the drawable id, boxed as an Integer.
				return FACES[position];
			}

			@Override
			public long getItemId(int position) {
				return position;
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				// Reuses a recycled ImageView when the grid offers one, so scrolling does not
				// create new views.
				ImageView face = convertView instanceof ImageView ? (ImageView) convertView
						: new ImageView(getContext());
				// A GridView child needs AbsListView.LayoutParams, and the height is fixed to the
				// face_item_view_height size.
				face.setLayoutParams(new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, size));
				face.setImageResource(FACES[position]);
				return face;
			}
		});
		setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (mFaceAdapter != null) {
					// The name sent is the drawable's entry name, so position 0 gives "weixiao".
					mFaceAdapter.doAction(TYPE_FACE, getResources().getResourceEntryName(FACES[position]));
				}
			}
		});
	}

	public void setFaceAdapter(FaceAdapter adapter) {
		mFaceAdapter = adapter;
	}
}

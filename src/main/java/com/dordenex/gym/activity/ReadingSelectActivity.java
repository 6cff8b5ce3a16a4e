/*
 * Builds a filter screen from two serializable lists passed in the launching Intent, levels under
 * "list_level" and ages under "list_ageLevel", and lays each out as a four-column grid of tappable
 * text cells. init reads the lists and sizes each grid. createTableRow and createtable allocate
 * the rows, and noleft_createrows fills them, giving each real cell a TexviewListener that holds
 * its list index. Taps toggle indices in typePosition or agePosition through showbackcolor. The OK
 * button maps those indices back to ids and opens ReadingArticleListActivity with them, and the
 * age grid is built only when the level list is non-empty.
 */
package com.dordenex.gym.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.ixlavik.gymboree.R;
import com.ixlavik.gymboree.model.Age;
import com.ixlavik.gymboree.model.Level;
import com.dordenex.core.activity.AbscractActivity1;
import com.melbeno.sociax.component.CustomTitle;
import com.melbeno.sociax.component.LeftAndRightTitle;

import java.util.ArrayList;
import java.util.List;

public class ReadingSelectActivity extends AbscractActivity1
{
	private TableLayout typetab, agetab;
	private int typenumber, agenumber;
	private int type_rows_number, age_rows_number;
	private TableRow[] type_tablerows;
	private TableRow[] age_tablerows;

	private Button okbtn;

	private String[] reading;

	private String[] age;
	private int listsize;
	/**
	 * Indices of the selected age and level cells, in tap order; an index appears at most once
	 * because a second tap removes it in showbackcolor.
	 */
	private List<Integer> agePosition, typePosition;

	private TableRow tr1, tr2;

	/**
	 * Same value as View.GONE, used to hide the layout's placeholder rows.
	 */
	static final int GONE = 8;

	private List<Age> list_age;
	private List<Level> list_level;
	
	/**
	 * Backing list that getRealData clears and refills on each call; real_age points at it.
	 */
	private List<Age> realList;
	private List<Age> real_age;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		// init must run first because it is what looks up okbtn.
		init();
		okbtn.setOnClickListener(new MyListener());
	}
	
	public void init()
	{

		typetab = (TableLayout) findViewById(R.id.tab_type);
		agetab = (TableLayout) findViewById(R.id.tab_age);

		tr1 = (TableRow) findViewById(R.id.tableRow1);
		tr2 = (TableRow) findViewById(R.id.tableRow2);

		okbtn = (Button) findViewById(R.id.okbtn);

		agePosition = new ArrayList<Integer>();
		typePosition = new ArrayList<Integer>();

		list_age = (List<Age>) getIntent().getSerializableExtra("list_ageLevel");
		// Age cells index into this copy, real_age, not into list_age itself.
		real_age = getRealData();
		
		list_level = (List<Level>) getIntent().getSerializableExtra("list_level");

		typenumber = list_level.size();
		if (typenumber != 0)
		{
			// One row per four items, plus one more: 5 items give 2 rows, and 8 items give 3 rows,
			// the last of them entirely blank.
			type_rows_number = typenumber / 4;
			type_rows_number++;
			
			createTableRow(1, type_rows_number);


			agenumber = real_age.size();
			if (agenumber != 0)
			{
				age_rows_number = agenumber / 4;
				age_rows_number++;

				createTableRow(2, age_rows_number);
			}
		}
	}


	public void createTableRow(int flag, int rows)
	{
		switch (flag)
		{
		case 1:
			type_tablerows = new TableRow[rows];
			
			// Hides the layout's own tableRow1 before the generated rows are added to the table.
			tr1.setVisibility(GONE);
			
			createtable(rows, typenumber, type_tablerows, 1, typetab);
			
			break;
		case 2:
			age_tablerows = new TableRow[rows];
			tr2.setVisibility(GONE);
			
			createtable(rows, agenumber, age_tablerows, 2, agetab);
			break;
		}

	}


	public void createtable(int rows, int number, TableRow[] tr_rows, int flag,
			TableLayout tab)
	{
		// All rows are allocated before noleft_createrows fills them by index.
		for (int i = 0; i < rows; i++)
		{
			TableRow tr = new TableRow(this);
			tr_rows[i] = tr;
		}
		noleft_createrows(rows, tr_rows, flag, tab);

	}

	@SuppressLint("ResourceAsColor")
	public int noleft_createrows(int rows, TableRow[] tr_rows, int flag,
			TableLayout tab)
	{

		// Running cell index across all rows; for filled cells it equals the item's index in its
		// list.
		int temp = 0;
		for (int i = 0; i < rows; i++)
		{
			for (int j = 0; j < 4; j++)
			{
				WindowManager wm = (WindowManager) getBaseContext()
						.getSystemService(Context.WINDOW_SERVICE);
				int wi = wm.getDefaultDisplay().getWidth() / 4 * 32;

				TableRow.LayoutParams pl = new TableRow.LayoutParams(wi,
						TableRow.LayoutParams.WRAP_CONTENT);
				pl.weight = 1;
				pl.gravity = Gravity.NO_GRAVITY;
				pl.setMargins(1, 1, 1, 1);

				TextView tv = new TextView(this);
				tv.setGravity(Gravity.CENTER);
				tv.setPadding(0, 10, 0, 10);
				// Unit 2 is TypedValue.COMPLEX_UNIT_SP, so the text is 14sp.
				tv.setTextSize(2, 14);
				tv.setBackgroundResource(R.color.white);

				tv.setLayoutParams(pl);

				int nullcolu_number;
				if (flag == 1)
				{
					// The test below reduces to temp >= list_level.size(). With 5 levels and 2
					// rows, nullcolu_number is 8-5-1=2, so cells 0 to 4 get names and cells 5 to 7
					// (temp+2 >= 7) become blank filler.
					nullcolu_number = rows * 4 - list_level.size() - 1;

					if (temp + nullcolu_number >= rows * 4 - 1)
					{
						if (temp == rows * 4)
							break;
						tv.setText("");
						tv.setBackgroundResource(R.color.jbb_bg_color);
					}
					else
					{
						tv.setText(list_level.get(temp).getLevel_name().trim());
						// Blank cells get no listener, so only indices below the list size can
						// ever be selected.
						tv.setOnClickListener(new TexviewListener(temp, 1));
					}
				}
				else
				{
					// The same test against real_age, so cells past its size become blank filler.
					nullcolu_number = rows * 4 - real_age.size() - 1;

					if (temp + nullcolu_number >= rows * 4 - 1)
					{
						if (temp == rows * 4)
							break;
						tv.setText("");
						tv.setBackgroundResource(R.color.jbb_bg_color);
					}
					else
					{
						tv.setText(real_age.get(temp).getAge_name());
						tv.setOnClickListener(new TexviewListener(temp, 2));
					}
				}
				temp++;
				// Each cell goes in at column j, and the row is added to the table only after its
				// four cells.
				tr_rows[i].addView(tv, j);
			}
			tab.addView(tr_rows[i], i);
		}
		return temp;
	}

	/**
	 * Remembers which grid the cell belongs to (1 for levels, 2 for ages) and its index in that
	 * grid's list.
	 */
	public class TexviewListener implements View.OnClickListener
	{

		int index;
		int flag;

		public TexviewListener(int index, int flag)
		{
			this.index = index;
			this.flag = flag;
		}

		@Override
		public void onClick(View v)
		{
			// Highlights first; showbackcolor turns the cell back to white if this tap deselects
			// it.
			v.setBackgroundResource(R.color.jbbcolor);
			boolean returnValue = showbackcolor(flag, v, index);
			// The index is recorded only when showbackcolor reports it was not already selected.
			if (returnValue)
			{
				if (flag == 1)
					typePosition.add(index);
				else
					agePosition.add(index);
			}

		}

	}

	/**
	 * Returns true when index is not yet in the matching selection list. Otherwise it removes the
	 * index, whitens the cell and returns false. For the list [2,5], tapping 5 removes it and
	 * returns false, while tapping 3 scans both entries without a match and returns true.
	 */
	public boolean showbackcolor(int flag, View v, int index)
	{
		boolean returnValue = false;
		List<Integer> listPosition;
		if (flag == 1)
			listPosition = typePosition;
		else
			listPosition = agePosition;

		// The listsize field is updated as a side effect of this call.
		listsize = listPosition.size();

		if (listsize == 0)
			returnValue = true;
		else
			for (int i = 0; i < listsize; i++)
			{
				int value = listPosition.get(i);
				if (index == value)
				{
					listPosition.remove(i);
					v.setBackgroundResource(R.color.white);
					returnValue = false;
					
					if (flag == 1)
						typePosition = listPosition;
					else
						agePosition = listPosition;

					listsize = listPosition.size();
					break;
				}
				else
				{
					returnValue = true;
				}
			}
		
		return returnValue;
	}

	public class MyListener implements View.OnClickListener
	{

		@Override
		public void onClick(View v)
		{
			
			// Ids are gathered in the order the cells were selected.
			ArrayList<String> typeid = new ArrayList<String>();
			for (int i = 0; i < typePosition.size(); i++)
			{
				Level level = list_level.get(typePosition.get(i));
				
				typeid.add(level.getId());
			}

			ArrayList<String> ageid = new ArrayList<String>();
			for (int i = 0; i < agePosition.size(); i++)
			{
				Age age = real_age.get(agePosition.get(i));
				ageid.add(age.getId());
			}
			Intent intent = new Intent(ReadingSelectActivity.this, ReadingArticleListActivity.class);
			Bundle bundle = new Bundle();
			bundle.putStringArrayList("levelid", typeid);
			bundle.putStringArrayList("ageid", ageid);
			// The title depends only on whether anything was selected in either grid.
			if (typeid.size() == 0 && ageid.size() == 0)
			{
				bundle.putString("title", "我的收藏");
			}
			else
			{
				bundle.putString("title", "筛选结果");
			}
			
			intent.putExtras(bundle);
			startActivity(intent);
		}
	}

	@Override
	public void doHandlerMessage(Message msg)
	{

	}

	@Override
	public String getTitleCenter()
	{
		return "筛选";
	}

	@Override
	protected void initTitle()
	{
		super.initTitle();
	}

	@Override
	public android.view.View.OnClickListener getLeftListener()
	{
		return super.getLeftListener();
	}

	@Override
	public CustomTitle getCustomTitle()
	{
		return super.getCustomTitle();
	}

	@Override
	protected CustomTitle setCustomTitle()
	{
		return new LeftAndRightTitle(R.drawable.icon_back_01, this);
	}

	@Override
	protected int getLayoutId()
	{
		return R.layout.activity_reading_select;
	}

	/**
	 * Returns null when no age list was passed. Otherwise it refills realList with list_age's
	 * elements, so repeated calls return the same list instance.
	 */
	private List<Age> getRealData()
	{
		if (list_age == null)
		{
			return null;
		}

		if (realList == null)
			realList = new ArrayList<Age>();

		realList.clear();
		realList.addAll(this.list_age);
		
		return realList;
	}
	
	/**
	 * Collects, in list order, the ids of the ages whose age part equals partAge, and returns null
	 * when no age list was passed; partAge must be non-null.
	 */
	private List<String> getDataFromAgePart(String partAge)
	{
		if(list_age == null)
		{
			return null;
		}
		
		List<String> data = new ArrayList<String>();
		for(int i = 0; i < list_age.size(); i++)
		{
			if (partAge.equals(list_age.get(i).getAge_part()))
			{
				data.add(list_age.get(i).getId());
			}
		}
		
		return data;
	}

}

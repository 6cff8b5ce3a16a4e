/*
 * Shows a baby's vaccination data in one of three modes, chosen by the "style" extra. In "list"
 * mode it fetches the baby's vaccines from the server and shows them in a list. In "new" mode it
 * shows a form for adding a record for one vaccine. In "change" mode the form holds an existing
 * record: the back button saves it and the right button deletes it. Every network call runs in an
 * AsyncTask, and these tasks share the progress dialog and the cansend flag. After an add or
 * delete succeeds, getUserInfo reloads the current user, and myHandler then broadcasts
 * "REFRESH_VACCINE_RECORD_LIST", sets RESULT_OK and closes the screen.
 */
package com.ixlavik.gymboree.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixlavik.gymboree.R;
import com.ixlavik.gymboree.component.MyListView;
import com.ixlavik.gymboree.model.Vaccine;
import com.ixlavik.gymboree.model.VaccineRecord;
import com.dordenex.core.activity.AbscractActivity;
import com.dordenex.core.utils.SociaxUIUtils;
import com.dordenex.gym.Thinksns;
import com.melbeno.sociax.adapter.VaccinAdapter;
import com.melbeno.sociax.api.Api;
import com.melbeno.sociax.api.ApiUsers;
import com.melbeno.sociax.component.CustomTitle;
import com.melbeno.sociax.exception.ApiException;
import com.melbeno.sociax.modle.User;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;

/**
 * 
 * 宝宝疫苗记录添加 修改 删除
 * 
 */
@SuppressLint("ResourceAsColor")
public class VaccinRecordInfoActivity extends AbscractActivity implements CompoundButton.OnCheckedChangeListener {
    /** 显示页面的列表 **/
    private MyListView mlistview;
    /** 疫苗列表 **/
    private List<Vaccine> list_vaccine;
    /** 疫苗列表适配器 **/
    private VaccinAdapter adapter_vaccine;
    /** 表头 右侧按钮 **/
    private TextView tv_title_right;
    /** 表头 左侧侧按钮 **/
    private ImageView img_title_left;
    /** 接种日期 **/
    private TextView tv_vctime;
    /** 接种状态 **/
    private TextView tv_vcstatus;
    /** 疫苗标题 **/
    private TextView title;
    /** 疫苗接种记录 **/
    private VaccineRecord oldRecord, newRecord;
    /** 疫苗 **/
    private Vaccine vaccine;
    /** 疫苗说明 **/
    private TextView tv_vcinfo;
    /** 显示页面的类型 **/
    private String style = "new";
    /** 日期类 **/
    private Calendar calendar = Calendar.getInstance(Locale.CHINA);
    /** 宝宝ID **/
    private String baby_id = "";
    /** 接种状态 **/
    private int status = 0;
    /** view **/
    private RelativeLayout rl_vaccine_info_record_layout;
    /** 是否可以发送请求（防止重复提交） **/
    private boolean cansend = true;
    /**
     * Shared by all four tasks: each onPreExecute replaces it with a new dialog and each
     * onPostExecute dismisses whichever dialog is stored here at that moment.
     */
    ProgressDialog progress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreateNoTitle(savedInstanceState);
        // The order matters: initIntentData fills style, baby_id, oldRecord, vaccine and status,
        // which initView reads to choose the layout, and initListener needs the views that
        // initView looks up.
        initIntentData();
        initView();
        initListener();

    }

    /**
     * Wires the title buttons, the status toggle, the date field and the list rows, and each
     * handler branches on style.
     */
    private void initListener() {

        img_title_left.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // In change mode, back saves at once, with no confirmation: the status goes as "1"
                // only when the label reads "已接种" (the status-1 text set by changeStatus),
                // otherwise as "0", and the date is taken as shown.
                if (style.equals("change")) {
                    // 修改的接种情况页面
                    new sendEditVaccinRecordTask().execute(oldRecord.getId(), tv_vcstatus.getText().toString()
                        .equals("已接种") ? "1" : "0", tv_vctime.getText().toString());
                } else if (style.equals("new")) {
                    // 添加新的接种情况页面
                    dialog("你想保存该疫苗接种记录吗?");

                } else if (style.equals("list")) {
                    // 接种列表页面
                    Intent intent_result=new Intent();
                    intent_result.setAction("REFRESH_VACCINE_RECORD_LIST");
                    // Result code 0 equals RESULT_CANCELED, so a caller that checks for RESULT_OK,
                    // as this class's own onActivityResult does, ignores this result.
                    setResult(0,intent_result);
                    finish();
                }
            }
        });
        tv_title_right.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Hides the soft keyboard before any toast or dialog appears.
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(tv_title_right.getWindowToken(), 0);
                // Only spaces are stripped, so a date text made only of spaces counts as empty.
                if (tv_vctime.getText().toString().replaceAll(" ", "").equals("")) {
                    Toast.makeText(getApplicationContext(), "请选择时间", Toast.LENGTH_SHORT).show();
                } else {

                    // In new mode cansend is cleared here before the add task starts; in change
                    // mode it is cleared only when the delete dialog is confirmed; in list mode
                    // the button does nothing.
                    if (cansend) {
                        if (style.equals("new")) {
                            // 添加新的接种情况页面
                            cansend = false;
                            new sendAddNewVaccineRecordTask().execute(vaccine.getId(), baby_id, status + "",
                                tv_vctime.getText().toString());
                        } else if (style.equals("change")) {
                            // 修改的接种情况页面
                            dialog("确定要删除本条疫苗接种记录？");

                        } else if (style.equals("list")) {
                            // 接种列表页面

                        }
                    } else {
                        Toast.makeText(getApplicationContext(), "正在发送请求，请稍后", Toast.LENGTH_SHORT).show();
                    }

                }
            }
        });
        // Flips between 0 and 1; any current value other than 1, for example a status of 2 parsed
        // from oldRecord, becomes 1.
        tv_vcstatus.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                if (status == 1) {
                    status = 0;
                    changeStatus(status);
                } else {
                    status = 1;
                    changeStatus(status);
                }
            }
        });
        tv_vctime.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Both modes open the same picker, seeded from calendar, which holds the last
                // picked date or, before any pick, the time the activity was created.
                if (style.equals("change")) {
                    new DatePickerDialog(VaccinRecordInfoActivity.this, listener, calendar.get(Calendar.YEAR), calendar
                        .get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show();
                } else {
                    new DatePickerDialog(VaccinRecordInfoActivity.this, listener, calendar.get(Calendar.YEAR), calendar
                        .get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show();
                }

            }
        });
        
        mlistview.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3)
            {
                Intent intent=new Intent(VaccinRecordInfoActivity.this,VaccinRecordInfoActivity.class);
                intent.putExtra("baby_id", baby_id);
                intent.putExtra("style", "new");
                
                Bundle bundle=new Bundle();
                // The position is shifted down by one before indexing list_vaccine, so row
                // position 1 maps to index 0. The chosen vaccine is passed as a Serializable.
                bundle.putSerializable("vaccine", (Serializable) list_vaccine.get(arg2-1));
                intent.putExtras(bundle);
                // Opens this same activity in new mode for the chosen vaccine; request code 25 is
                // the one onActivityResult checks.
                startActivityForResult(intent, 25);
                
                
            }});
    }

    /**
     * The month that DatePicker reports and Calendar.MONTH are both zero-based, so they match
     * directly; a month index of 0 formats as "01" in the yyyy-MM-dd text.
     */
    private DatePickerDialog.OnDateSetListener listener = new DatePickerDialog.OnDateSetListener() {

        @Override
        public void onDateSet(DatePicker arg0, int arg1, int arg2, int arg3) {
            calendar.set(Calendar.YEAR, arg1);
            calendar.set(Calendar.MONTH, arg2);
            calendar.set(Calendar.DAY_OF_MONTH, arg3);

            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
            tv_vctime.setText(formatter.format(calendar.getTime()));

        }
    };

    private void initView() {
        mlistview = (MyListView) findViewById(R.id.mlistview);
        tv_title_right = (TextView) findViewById(R.id.tv_title_right);
        img_title_left = (ImageView) findViewById(R.id.img_title_left);
        tv_vctime = (TextView) findViewById(R.id.tv_vctime);
        tv_vcstatus = (TextView) findViewById(R.id.tv_vcstatus);
        title = (TextView) findViewById(R.id.home_title_name);
        tv_vcinfo = (TextView) findViewById(R.id.tv_vcinfo);
        rl_vaccine_info_record_layout = (RelativeLayout) findViewById(R.id.rl_vaccin_record_info);

        // finish() only schedules closing, so the rest of this method still runs after this check.
        if (baby_id.equals("")) {
            Toast.makeText(getApplicationContext(), "读取错误", Toast.LENGTH_SHORT).show();
            finish();
        }

        // Change mode needs oldRecord; the date field shows the stored ctime string as it is, and
        // the right button turns into the delete action.
        if (style.equals("change") && oldRecord != null) {

            rl_vaccine_info_record_layout.setVisibility(View.VISIBLE);
            mlistview.setVisibility(View.GONE);
            tv_vctime.setText(oldRecord.getCtime());
            tv_title_right.setText("删除");
            if (oldRecord.getVaccine() != null) {
                title.setText(oldRecord.getVaccine().getVaccine_name());
                // The change-mode description goes through filterHtml, while new mode below sets
                // the vaccine description without it.
                tv_vcinfo.setText(SociaxUIUtils.filterHtml(oldRecord.getVaccine().getVaccine_des()));
            }
            changeStatus(status);
        } else if (style.equals("new")) {
            if (vaccine != null) {
                rl_vaccine_info_record_layout.setVisibility(View.VISIBLE);
                mlistview.setVisibility(View.GONE);
                tv_title_right.setText("保存");
                title.setText(vaccine.getVaccine_name());
                SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
                // New mode starts with today's date, taken from calendar, so the save check on an
                // empty date passes unless the user clears it.
                tv_vctime.setText(formatter.format(calendar.getTime()));
                tv_vcinfo.setText(vaccine.getVaccine_des());
                changeStatus(status);
            } else {
                Toast.makeText(getApplicationContext(), "读取错误", Toast.LENGTH_SHORT).show();
                finish();
            }
        } else if (style.equals("list")) {
            // List mode hides the form and makes list_vaccine the adapter's list, so
            // sendGetVaccinListTask fills this same list and then only needs to notify the
            // adapter.
            rl_vaccine_info_record_layout.setVisibility(View.GONE);
            mlistview.setVisibility(View.VISIBLE);
            tv_title_right.setText("");
            tv_title_right.setFocusable(false);
            title.setText("疫苗接种");
            list_vaccine = new ArrayList<Vaccine>();
            adapter_vaccine = new VaccinAdapter(VaccinRecordInfoActivity.this);
            adapter_vaccine.setList(list_vaccine);
            mlistview.setAdapter(adapter_vaccine);
            new sendGetVaccinListTask().execute(baby_id);
        }

    }

    /**
     * When extras are missing, style stays "new" and baby_id stays "", and an empty baby_id makes
     * initView close the screen.
     */
    private void initIntentData() {
        Intent intent = getIntent();

        if (intent.hasExtra("style")) {
            style = intent.getStringExtra("style");
        }
        if (intent.hasExtra("baby_id")) {
            baby_id = intent.getStringExtra("baby_id");
        }
        if (style.equals("change")) {
            oldRecord = (VaccineRecord) intent.getSerializableExtra("oldRecord");
            // status comes from the record's status string through Integer.parseInt, so that
            // string must be a decimal integer.
            status = Integer.parseInt(oldRecord.getStatus());

        } else if (style.equals("new")) {
            vaccine = (Vaccine) intent.getSerializableExtra("vaccine");
        }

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

        return R.layout.activity_vaccine_record_info;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

    }

    @Override
    public void finish() {
        super.finish();

    }

    /**
     * The parameter shadows the field: 0 gives the "未接种" look and any other value gives the "已接种"
     * look.
     */
    void changeStatus(int status) {
        if (status == 0) {
            tv_vcstatus.setText("未接种");
            tv_vcstatus.setBackgroundResource(R.drawable.bg_vaccine_wjj);
            tv_vcstatus.setTextColor(getResources().getColor(R.color.circleButtonPressed));
        } else {
            tv_vcstatus.setText("已接种");
            tv_vcstatus.setBackgroundResource(R.drawable.weijiezhong);
            tv_vcstatus.setTextColor(getResources().getColor(R.color.white));
        }
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        
        if(resultCode==RESULT_OK)
        {
            // Code 25 marks the child opened from a list row; when that child reports RESULT_OK
            // after adding, this list screen broadcasts the refresh and closes too.
            if(requestCode==25)
            {
                Intent intent_result=new Intent();
                intent_result.setAction("REFRESH_VACCINE_RECORD_LIST");
                sendBroadcast(intent_result);
                finish();
            }
        }
    }

    /**
     * The positive button carries the "取消" label and the negative button carries "确定". The
     * positive button in new mode leaves with result 0 and sends nothing. The negative button adds
     * a record in new mode or deletes one in change mode, after the same empty-date and cansend
     * checks as the title button.
     */
    protected void dialog(String title) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("提示");
        builder.setMessage(title);

        builder.setPositiveButton("取消", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface arg0, int arg1) {
                if (style.equals("new")) {
                    Intent intent_result=new Intent();
                    intent_result.setAction("REFRESH_VACCINE_RECORD_LIST");
                    setResult(0,intent_result);
                    finish();
                }
                arg0.dismiss();
            }
        });

        builder.setNegativeButton("确定", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface arg0, int arg1) {

                if (tv_vctime.getText().toString().replaceAll(" ", "").equals("")) {
                    Toast.makeText(getApplicationContext(), "请选择时间", Toast.LENGTH_SHORT).show();
                } else {

                    if (cansend) {
                        // cansend is cleared before the style check, and each task's onPostExecute
                        // sets it back to true.
                        cansend = false;
                        if (style.equals("new")) {
                            // 添加新的接种情况页面

                            new sendAddNewVaccineRecordTask().execute(vaccine.getId(), baby_id, status + "",
                                tv_vctime.getText().toString());
                        } else if (style.equals("change")) {
                            // 修改的接种情况页面
                            new sendDelVaccineRecordTask().execute(oldRecord.getId());
                        }
                    } else {
                        Toast.makeText(getApplicationContext(), "正在发送请求，请稍后", Toast.LENGTH_SHORT).show();
                    }

                }

                arg0.dismiss();
            }
        });
        builder.show();
    }
    
    /** 用户信息 **/
    public void getUserInfo (final String tip){
        // Runs on a plain thread because ApiUsers.show does a network call. The tip travels in the
        // message bundle, and the user is sent as msg.obj with what 100. If anything throws, no
        // message is sent, so the toast, broadcast and finish in myHandler never happen.
        new Thread (new Runnable (){

            @Override
            public void run () {
                try
                {
                    ApiUsers u = Thinksns.getInstance().getUsers ();
                    Message msg = myHandler.obtainMessage ();
                    Bundle data = new Bundle ();
                    data.putString ("msg", tip);
                    msg.setData (data);
                    msg.obj = u.show (Thinksns.getMy ());
                    msg.what = 100;
                    msg.sendToTarget ();
                }catch (Exception e){
                    
                }
                

            }
        }).start ();
    }
    
    /**
     * Created when the activity is built, so it runs on the main thread. It handles only what 100.
     * When the fetched user has the same uid as the stored user, it copies over the stored token
     * and secret token and then saves and installs the new user. In every case it then shows the
     * tip, broadcasts the refresh, sets RESULT_OK and finishes.
     */
    Handler myHandler = new Handler ()
    {
        @Override
        public void handleMessage (Message msg)
        {
            if (msg.what == 100){
                User u = (User) msg.obj;
                if (u != null && u.getUid () == Thinksns.getMy ().getUid ())
                {
                    u.setToken (Thinksns.getMy().getToken ());
                    u.setSecretToken (Thinksns.getMy().getSecretToken ());
                    Thinksns.getInstance().getUserSql ().updateUser (u);
                    Thinksns.setMy (u);
                }
                Bundle data = msg.getData ();
                Toast.makeText (getApplicationContext (), data.getString ("msg"), Toast.LENGTH_SHORT).show ();
                Intent intent_result=new Intent();
                intent_result.setAction("REFRESH_VACCINE_RECORD_LIST");
                sendBroadcast(intent_result);
                setResult(RESULT_OK);
                finish();
            }
        }
    };

    /** 添加接种记录 **/
    class sendAddNewVaccineRecordTask extends AsyncTask<String, Void, Object> {
        @Override
        protected void onPreExecute() {
            progress = ProgressDialog.show(VaccinRecordInfoActivity.this, "", "正在添加", true);

        }

        @Override
        protected Object doInBackground(String... params) {

            try {
                // Parameter order: vaccine id, baby id, status as "0" or "1", and date text.
                return Api.addBabyVaccineRecord(params[0], params[1], params[2], params[3]);
            } catch (ApiException e) {

                e.printStackTrace();
            }
            // Returns Boolean false on ApiException, which fails the instanceof String test in
            // onPostExecute and leads to the "返回数据错误" toast.
            return false;
        }

        @Override
        protected void onPostExecute(Object result) {
            super.onPostExecute(result);
            Log.v("result", result.toString());
            if (result instanceof String) {
                // A String of "null" or "false" gives the network-error toast. "1" means the
                // record was added and leads to getUserInfo; any other String shows the
                // already-exists toast.
                if (!result.toString().equals("null") && !result.toString().equals(null)
                    && !result.toString().equals("false")) {
                    if (result.toString().equals("1")) {
                        getUserInfo("添加成功");
                    } else {
                        Toast.makeText(getApplicationContext(), "该接种信息已存在", Toast.LENGTH_SHORT).show();
                    
                    }
                } else {
                    Toast.makeText(getApplicationContext(), "网络错误", Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(getApplicationContext(), "返回数据错误", Toast.LENGTH_SHORT).show();
            }
            // Re-enabled on every path so the user can retry after any failure.
            cansend = true;
            progress.dismiss();
        }
    }

    /** 修改接种记录 **/
    class sendEditVaccinRecordTask extends AsyncTask<String, Void, Object> {
        @Override
        protected void onPreExecute() {
            progress = ProgressDialog.show(VaccinRecordInfoActivity.this, "", "正在保存", true);
        }

        @Override
        protected Object doInBackground(String... params) {

            try {
                // Parameter order: record id, status "1" or "0", and date text.
                return Api.editBabyCaccineRecord(params[0], params[1], params[2]);
            } catch (ApiException e) {

                e.printStackTrace();
            }
            return false;
        }

        @Override
        protected void onPostExecute(Object result) {
            super.onPostExecute(result);
            Log.v("result", result.toString());
            if (result instanceof String) {
                if (!result.toString().equals("null") && !result.toString().equals(null)
                    && !result.toString().equals("false")) {
                    // Only "1" leads anywhere: it broadcasts the refresh and closes without
                    // setting a result. Any other String closes the progress dialog and shows no
                    // message.
                    if (result.toString().equals("1")) {
                        Intent intent_result=new Intent();
                        intent_result.setAction("REFRESH_VACCINE_RECORD_LIST");
                        sendBroadcast(intent_result);
                        finish();
                    }
                }
            } else {
                Toast.makeText(getApplicationContext(), "返回数据错误", Toast.LENGTH_SHORT).show();
            }
            cansend = true;
            progress.dismiss();
        }
    }

    /** 删除接种记录 **/
    class sendDelVaccineRecordTask extends AsyncTask<String, Void, Object> {
        @Override
        protected void onPreExecute() {
            progress = ProgressDialog.show(VaccinRecordInfoActivity.this, "", "正在删除", true);

        }

        @Override
        protected Object doInBackground(String... params) {

            try {
                // Sends only the record id from oldRecord.
                return Api.delBabyVaccineRecord(params[0]);
            } catch (ApiException e) {

                e.printStackTrace();
            }
            return false;
        }

        @Override
        protected void onPostExecute(Object result) {
            super.onPostExecute(result);
            Log.v("result", result.toString());

            if (result instanceof String) {
                if (!result.toString().equals("null") && !result.toString().equals(null)
                    && !result.toString().equals("false")) {
                    // "1" means the record was deleted; the user reload then closes the screen
                    // through myHandler.
                    if (result.toString().equals("1")) {
getUserInfo("删除成功");
                    } else {
                        Toast.makeText(getApplicationContext(), "删除失败", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(getApplicationContext(), "提交失败", Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(getApplicationContext(), "返回数据错误", Toast.LENGTH_SHORT).show();
            }
            cansend = true;
            progress.dismiss();
        }
    }

    /** 更新疫苗列表 **/
    class sendGetVaccinListTask extends AsyncTask<String, Void, Object> {
        @Override
        protected void onPreExecute() {

            progress = ProgressDialog.show(VaccinRecordInfoActivity.this, "", "正在读取接种列表", true);
        }

        @Override
        protected Object doInBackground(String... params) {

            try {
                // Fetches the vaccine list for the given baby id.
                return Api.getVaccineList(params[0]);
            } catch (ApiException e) {

                e.printStackTrace();
            }
            return false;
        }

        @Override
        protected void onPostExecute(Object result) {
            super.onPostExecute(result);
            Log.v("result", result.toString());
            // Cleared first, so old rows disappear even when the new fetch fails.
            list_vaccine.clear();
            if (result instanceof String) {
                if (!result.toString().equals("null") && !result.toString().equals(null)
                    && !result.toString().equals("false")) {
                    try {
                        // Each element of the array becomes one Vaccine; if parsing throws midway,
                        // the entries added so far stay in the list.
                        final JSONArray result2json = new JSONArray(result.toString());
                        if (result2json.length() == 0) {
                            Toast.makeText(getApplicationContext(), "没有疫苗信息", Toast.LENGTH_SHORT).show();
                        } else {
                            for (int i = 0; i < result2json.length(); i++) {
                                Vaccine vci = new Vaccine(result2json.getJSONObject(i));
                                list_vaccine.add(vci);
                            }
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    Toast.makeText(getApplicationContext(), "没有疫苗信息", Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(getApplicationContext(), "返回数据错误", Toast.LENGTH_SHORT).show();
            }
            cansend = true;
            progress.dismiss();
            // Runs after every branch, so the list shows whatever list_vaccine holds, which may be
            // empty.
            adapter_vaccine.notifyDataSetChanged();
        }
    }
}

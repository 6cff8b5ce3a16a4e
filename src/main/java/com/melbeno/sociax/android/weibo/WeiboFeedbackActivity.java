/*
 * Collects a feedback form: contact name, phone, email and free text typed in place, plus a
 * question type, a province/city pair and a store chosen in child list screens started for a
 * result. Each pick lands in onActivityResult, which stores the raw value in a string field and
 * shows at most eight characters of it. On send, uploadMsg validates the fields in a fixed order,
 * posts the map to the server on a worker thread and hands the reply to ResultHandler on the main
 * thread, which closes the screen on a "1" reply. A store can only be picked after a city, and
 * picking a new area clears the store.
 */
package com.melbeno.sociax.android.weibo;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.ixlavik.gymboree.R;
import com.dordenex.core.activity.AbscractActivity;
import com.dordenex.gym.Thinksns;
import com.melbeno.sociax.component.CustomTitle;
import com.melbeno.sociax.exception.ApiException;
import com.melbeno.sociax.unit.Anim;

import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 意见反馈页面
 *
 */
public class WeiboFeedbackActivity extends AbscractActivity {

    private EditText mEditName, mEditPhone, mEditEmail, mEditContent;
    private TextView mQuestion_type, mTXTprovinceName, mStore_which;
    /**
     * Selections start as empty strings, which uploadMsg and toListActivity read as not chosen
     * yet; they are filled only from onActivityResult.
     */
    private String mQuestion_type_str = "", mProvinceName_str = "", mCity_str = "";
    private String mCity_names_str = "";
    private String mCity_ids_str = "";
    private String mStore_which_str = "";
    /**
     * Reused for every send: each successful validation overwrites the same eleven keys before the
     * worker thread reads the map.
     */
    private HashMap<String, String> sendMsgMap;
    private Button mSendBtn;
    /**
     * Store id taken from the store screen's "center" int extra and kept as text; it stays empty
     * if that extra never arrives and is sent under the key "area".
     */
    private String mCenter_id = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreateNoTitle(savedInstanceState);
        sendMsgMap = new HashMap<String, String>();
        // The handler is created here on the main thread, so the worker thread's reply is
        // delivered back to it; it must exist before the send button can fire.
        initHandler();
        findViewById(R.id.chat_left_img).setOnClickListener(getLeftListener());
        mEditName = (EditText) findViewById(R.id.contacts_name);
        mEditPhone = (EditText) findViewById(R.id.contacts_phone);
        mEditEmail = (EditText) findViewById(R.id.contacts_email);
        mEditContent = (EditText) findViewById(R.id.send_content);
        mQuestion_type = (TextView) findViewById(R.id.txt_question_type);
        mTXTprovinceName = (TextView) findViewById(R.id.provinceName);
        mStore_which = (TextView) findViewById(R.id.store_which);

        mSendBtn = (Button) findViewById(R.id.grid_right_send);

        // Each of the three rows gets its own LayoutListener, which maps the row id to a list
        // index.
        findViewById(R.id.question_type).setOnClickListener(
                new LayoutListener());
        findViewById(R.id.layout_area).setOnClickListener(new LayoutListener());
        findViewById(R.id.layout_store).setOnClickListener(new LayoutListener());

        mSendBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                uploadMsg();
            }
        });
    }


    /**
     * Checks run top to bottom and only the first failure is shown as a toast, so a blank phone
     * reports missing input before the format check runs. Required: a name, a phone matching
     * isPhone, an email matching isMail, a question type, an area, a store and content; text
     * fields are judged after trim().
     */
    public void uploadMsg() {
        if (mEditName.getText().toString().trim().length() == 0) {
            Toast.makeText(WeiboFeedbackActivity.this, "请输入联系人", Toast.LENGTH_SHORT)
                    .show();
        } else if (mEditPhone.getText().toString().trim().length() == 0) {
            Toast.makeText(WeiboFeedbackActivity.this, "请输入手机号",
                    Toast.LENGTH_SHORT).show();
        } else if (!isPhone(mEditPhone.getText().toString().trim())) {
            Toast.makeText(WeiboFeedbackActivity.this, "请输入正确的手机号格式",
                    Toast.LENGTH_SHORT).show();
        } else if (mEditEmail.getText().toString().trim().length() == 0) {
            Toast.makeText(WeiboFeedbackActivity.this, "请输入邮箱",
                    Toast.LENGTH_SHORT).show();
        } else if (!isMail(mEditEmail.getText().toString().trim())) {
            Toast.makeText(WeiboFeedbackActivity.this, "请输入正确的邮箱格式",
                    Toast.LENGTH_SHORT).show();
        } else if (mQuestion_type_str.equals("")) {
            Toast.makeText(WeiboFeedbackActivity.this, "请选择问题类型",
                    Toast.LENGTH_SHORT).show();
        } else if (mCity_names_str.equals("")) {
            Toast.makeText(WeiboFeedbackActivity.this, "请选择所在区域",
                    Toast.LENGTH_SHORT).show();
        } else if (mStore_which_str.equals("")) {
            Toast.makeText(WeiboFeedbackActivity.this, "请选择中心门店",
                    Toast.LENGTH_SHORT).show();
        } else if (mEditContent.getText().toString().trim().length() == 0) {
            Toast.makeText(WeiboFeedbackActivity.this, "请输入反馈内容",
                    Toast.LENGTH_SHORT).show();
        } else {
            // The map is filled only once every check passes; text fields are stored as typed,
            // without the trim used for validation.
            sendMsgMap.put("uname", mEditName.getText().toString());
            sendMsgMap.put("phone", mEditPhone.getText().toString());
            sendMsgMap.put("email", mEditEmail.getText().toString());
            sendMsgMap.put("questionType", mQuestion_type_str);
            sendMsgMap.put("provice", mProvinceName_str);
            sendMsgMap.put("city", mCity_str);
            sendMsgMap.put("city_ids", mCity_ids_str);
            sendMsgMap.put("city_names", mCity_names_str);
            sendMsgMap.put("centerShop", mStore_which_str);
            sendMsgMap.put("content", mEditContent.getText().toString());
            sendMsgMap.put("area", mCenter_id);
            // The network call runs off the main thread; what=1 carries the server reply in obj,
            // what=2 marks an ApiException, and ResultHandler reacts to both.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    Thinksns app = (Thinksns) getApplication();
                    Message msg = resultHandler.obtainMessage();
                    try {
                        msg.what = 1;
                        msg.obj = app.getOauth().sendFeedback(sendMsgMap);
                    } catch (ApiException e) {
                        e.printStackTrace();
                        msg.what = 2;
                    }
                    msg.sendToTarget();
                }
            }).start();
            // Disabled right after the thread starts so a second tap cannot send twice;
            // ResultHandler re-enables it whatever the outcome.
            mSendBtn.setEnabled(false);

        }
    }

    class LayoutListener implements View.OnClickListener {
        /**
         * Starts at 0, so a click from a view whose id matches no case opens the question-type
         * list.
         */
        private int index = 0;

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.question_type:
                    index = 0;
                    break;
                case R.id.layout_area:
                    index = 1;
                    break;
                case R.id.layout_store:
                    index = 2;
                    break;
            }
            toListActivity(index);

        }

    }

    /**
     * Request codes tell onActivityResult which child screen replied: 99 for question type, 100
     * for area, 101 for store.
     */
    public final int REQUEST_CODE_TYPE = 99;
    public final int REQUEST_CODE_AREA = 100;
    public final int REQUEST_CODE_STORE = 101;

    /**
     * Indexes 0 and 2 open WeiboFeedbackListActivity with the index as an extra, 2 adding the
     * chosen city id; index 1 opens WeiboFeedbackCityListActivity.
     */
    public void toListActivity(int index) {

        if (index == 1) {
            Intent in = new Intent(WeiboFeedbackActivity.this,
                    WeiboFeedbackCityListActivity.class);
            startActivityForResult(in, REQUEST_CODE_AREA);
        } else if (index == 0) {
            Intent in = new Intent(WeiboFeedbackActivity.this,
                    WeiboFeedbackListActivity.class);
            in.putExtra("index", index);
            startActivityForResult(in, REQUEST_CODE_TYPE);
        } else if (index == 2) {
            // Stores depend on the city, so without one the user gets a toast and the early return
            // also skips the transition animation.
            if (mCity_str.equals("")) {
                Toast.makeText(WeiboFeedbackActivity.this, "先选择城市",
                        Toast.LENGTH_SHORT).show();
                return;
            } else {
                Intent in = new Intent(WeiboFeedbackActivity.this,
                        WeiboFeedbackListActivity.class);
                in.putExtra("index", index);
                in.putExtra("cityId", mCity_str);
                startActivityForResult(in, REQUEST_CODE_STORE);
            }

        }
        Anim.in(WeiboFeedbackActivity.this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled child screen, or one that returns no data, leaves every selection unchanged.
        if (data == null || resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case REQUEST_CODE_TYPE:
                String msg = data.getStringExtra("msg");
                mQuestion_type_str = msg;
                // Only the label is shortened: a ten-character type shows its first eight
                // characters while the full text is still sent.
                if (mQuestion_type_str.length() > 8) {
                    mQuestion_type.setText(mQuestion_type_str.substring(0, 8));
                } else {
                    mQuestion_type.setText(mQuestion_type_str);
                }
                break;
            case REQUEST_CODE_AREA:
                // The store is cleared before the area is checked, so any new area pick, even a
                // rejected one, forces the store to be chosen again.
                mStore_which.setText("");
                mStore_which_str = "";
                // WeiboFeedbackCityListActivity puts the province id under "provice"; a null or
                // "0" id is treated as a province-only pick and the previous city is kept.
                if (data.getStringExtra("provice") != null && !data.getStringExtra("provice").trim().equals("0")) {
                    mProvinceName_str = data.getStringExtra("provice");
                    mCity_str = data.getStringExtra("city");
                    mCity_ids_str = data.getStringExtra("city_ids");
                    // city_names arrives as "province,city" and is sent as is; the label shows
                    // only its first eight characters.
                    mCity_names_str = data.getStringExtra("city_names");
                    if (mCity_names_str.length() > 8) {
                        mTXTprovinceName.setText(mCity_names_str.substring(0, 8));
                    } else {
                        mTXTprovinceName.setText(mCity_names_str);
                    }
                } else {
                    Toast.makeText(WeiboFeedbackActivity.this, "您只选择了省份，请选择具体城市", Toast.LENGTH_SHORT).show();
                }

                break;
            case REQUEST_CODE_STORE:
                String msg1 = data.getStringExtra("msg");
                mStore_which_str = msg1;
                if (mStore_which_str.length() > 8) {
                    mStore_which.setText(mStore_which_str.substring(0, 8));
                } else {
                    mStore_which.setText(mStore_which_str);
                }
                // An extra of 12 becomes the text "12"; a "center" extra that is not an int yields
                // "-1".
                if (data.hasExtra("center")) {
                    mCenter_id = data.getIntExtra("center", -1) + "";
                }
                break;

        }
    }

    private ResultHandler resultHandler;
    /**
     * The server reply text that counts as success; any other reply, such as "0", shows the
     * failure toast and keeps the form open.
     */
    private final String returnMsgSuccess = "1";

    private void initHandler() {
        resultHandler = new ResultHandler();
    }

    class ResultHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                if (returnMsgSuccess.equals(msg.obj.toString())) {
                    Toast.makeText(WeiboFeedbackActivity.this, "反馈成功",
                            Toast.LENGTH_SHORT).show();
                    Anim.exit(WeiboFeedbackActivity.this);
                    finish();
                } else {
                    Toast.makeText(WeiboFeedbackActivity.this, "反馈失败",
                            Toast.LENGTH_SHORT).show();
                }
            } else if (msg.what == 2) {
                Toast.makeText(WeiboFeedbackActivity.this, "反馈失败",
                        Toast.LENGTH_SHORT).show();
            }
            // Runs for every message, so the button comes back after a failure as well; after a
            // success the activity is already finishing.
            mSendBtn.setEnabled(true);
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
        return R.layout.gb_feed_back;
    }

    private boolean isMail(String str) {
        boolean flag = false;
        if (TextUtils.isEmpty(str)) {
            return flag;
        }
        String check = "^\\s*\\w+(?:\\.{0,1}[\\w-]+)*@[a-zA-Z0-9]+(?:[-.][a-zA-Z0-9]+)*\\.[a-zA-Z]+\\s*$";
        Pattern regex = Pattern.compile(check);
        Matcher matcher = regex.matcher(str);
        flag = matcher.matches();
        return flag;
    }

    /**
     * Matches exactly 11 characters: a 1, one character from the class [3,4,5,8], then nine
     * digits, so "13812345678" passes and "12345678901" fails on its second character.
     */
    private boolean isPhone(String str) {
        if (TextUtils.isEmpty(str)) {
            return false;
        }
        boolean flag = false;
        String check = "^[1][3,4,5,8][0-9]{9}$";
        Pattern regex = Pattern.compile(check);
        Matcher matcher = regex.matcher(str);
        flag = matcher.matches();
        return flag;
    }

}

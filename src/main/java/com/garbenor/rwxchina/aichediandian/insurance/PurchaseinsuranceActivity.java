/*
 * Collects a plate, frame number, owner and area for a car insurance renewal lookup. It sends
 * them, with the insurer and product ids from the launching intent, to a server on a worker
 * thread. The plate is the spinner's province prefix plus the space-stripped text field, and
 * validateCarNum must accept it before Inquiry runs. The worker hands the raw reply to handler,
 * which has getByDom store the MESSAGE/VALUE text and branches on it. No record opens
 * VehicleinformationActivity, OK opens RenewalActivity with the reply, and a missing-criteria
 * message only shows a toast.
 */
package com.garbenor.rwxchina.aichediandian.insurance;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.garbenor.rwxchina.aichediandian.R;
import com.garbenor.rwxchina.aichediandian.Utils.HttpInvoker;
import com.garbenor.rwxchina.aichediandian.view.PickerScrollView;
import com.garbenor.rwxchina.aichediandian.view.Pickers;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;

public class PurchaseinsuranceActivity extends AppCompatActivity implements View.OnClickListener {

    // 标识符
    private static String val;
    // 传数据
    private String platenum;
    /**
     * framnum, area and owner, like platenum, are copied from the inputs in Inquiry on the UI
     * thread, so the worker thread reads plain strings rather than views.
     */
    private String framnum;
    private String area;
    private String owner;
    private String user_id;
    /**
     * CpyId and productCode come from the "companyInsCpyId" and "companyProductCode" extras and
     * are sent unchanged as InsCpyId and ProductCode; productCode is also forwarded to
     * RenewalActivity as "XBname".
     */
    private String CpyId;
    private String productCode;
    // 组件
    private Button btnNext;
    private ImageView ivBack;
    private TextView etArea;
    private Spinner mPro;
    private EditText etPlateNum;
    private EditText etFramNum;
    private EditText etOwner;
    /**
     * Province abbreviations filled by initListView and shown through MyAdapter; each showPopMenu
     * call appends another 31 entries, and onCreate makes that call once.
     */
    private ArrayList<String> datas = new ArrayList<String>();
    /**
     * Set only by the spinner callback from R.array.province; until a selection is reported it is
     * null, the joined plate starts with "null", and validateCarNum rejects it.
     */
    private String mProvince;
    private ListView listView;
    private ProgressBar pb;
    private Button ok;
    /**
     * dq holds display names and diqu the matching ids for the area picker; initData pairs them by
     * index.
     */
    private String[] dq;
    private String[] diqu;
    private LinearLayout buy_diqu;
    private String user;
    private RelativeLayout picker_rel;
    private PickerScrollView pickerscrlllview;
    /**
     * Rebuilt by initData on every tap of the area row.
     */
    private List<Pickers> list;
    /**
     * Reads the product and insurer ids first; init must run before addListener because the
     * listeners are attached to views that init looks up.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.goumaichexian);
        Intent intent = getIntent();
        productCode = intent.getStringExtra("companyProductCode");
        CpyId = intent.getStringExtra("companyInsCpyId");
        // 初始化组件
        init();
        // 续保地区传值
        initXuBao();
        // 设置监听
        addListener();
    }
    //设置点击与选择监听
    private void addListener() {
        // One listener (this) handles the back, next, area-row and picker-confirm clicks; the
        // wheel listener mirrors the selection into etArea, and showPopMenu adds the spinner
        // listener.
        btnNext.setOnClickListener(this);
        ivBack.setOnClickListener(this);
        buy_diqu.setOnClickListener(this);
        ok.setOnClickListener(this);
        pickerscrlllview.setOnSelectListener(pickerListener);
        showPopMenu();
    }

    /**
     * With one name and 21 ids, initData loops over name.length, so only the pair ("1", "四川")
     * reaches the wheel and the other ids are never read.
     */
    private void initXuBao() {
        diqu = new String[]{"1", "2", "3", "4", "5", "6", "7", "8", "9", "10", "11", "12", "13", "14", "15",
                "16", "17", "18", "19", "20", "21"};
        dq = new String[]{"四川"};
    }
    //选取地区列表滚轮
    PickerScrollView.onSelectListener pickerListener = new PickerScrollView.onSelectListener() {
        // Runs on each wheel selection, so etArea already holds the chosen name before the confirm
        // button hides the picker.
        @Override
        public void onSelect(Pickers pickers) {
            etArea.setText(pickers.getShowConetnt());
        }
    };
    //将下表数据和文本放到list中
    private void initData(String[] id, String[] name) {
        // id needs at least as many entries as name; each Pickers takes name[i] as its text and
        // id[i] as its id, the new list replaces the old one, and the wheel resets to the first
        // entry.
        list = new ArrayList<Pickers>();
        for (int i = 0; i < name.length; i++) {
            list.add(new Pickers(name[i], id[i]));
        }
        pickerscrlllview.setData(list);
        pickerscrlllview.setSelected(0);
    }
    //返回时隐藏加载圈
    @Override
    protected void onRestart() {
        // Inquiry shows the progress bar and the OK branch leaves it visible while RenewalActivity
        // opens, so coming back here hides it.
        super.onRestart();
        pb.setVisibility(View.GONE);

    }
    /**
     * 组件初始化
     */
    private void init() {
        // Looks up every view; the plate watcher is attached here so spaces are stripped from the
        // first keystroke, etArea starts as "四川" to match the only picker entry, and user_id is
        // read once from preferences.
        ok = (Button) findViewById(R.id.buy_picker_yes);
        picker_rel = (RelativeLayout) findViewById(R.id.buy_picker_rel);
        pickerscrlllview = (PickerScrollView) findViewById(R.id.buy_pickerscrlllview);
        mPro = (Spinner) findViewById(R.id.goumai_spinner);
        btnNext = (Button) findViewById(R.id.xiayibu);
        etPlateNum = (EditText) findViewById(R.id.goumai_editText);
        //得到输入文本，判断是否有空格
        etPlateNum.addTextChangedListener(textWatcher);
        etFramNum = (EditText) findViewById(R.id.goumai_frame_num);
        etArea = (TextView) findViewById(R.id.goumai_area);
        //单击弹出地区数据
        buy_diqu= (LinearLayout) findViewById(R.id.buy_diqu);
        etOwner = (EditText) findViewById(R.id.goumai_owner);
        pb= (ProgressBar) findViewById(R.id.goumai_pb);
        etArea.setText("四川");
        ivBack= (ImageView) findViewById(R.id.goumaichexian_back);
        user_id=getuid();
    }

    @Override
    public void onClick(View v) {
       // Next joins mProvince with the upper-cased plate text, the same string Inquiry later
       // sends; "川" plus "a12345" becomes "川A12345", which passes validateCarNum. The area row
       // rebuilds the picker and shows it, and confirm only hides it because the wheel listener
       // has already updated etArea.
       switch(v.getId())
       {
           case R.id.goumaichexian_back:
               finish();
               break;
           case R.id.buy_diqu:
               initData(diqu,dq);
               picker_rel.setVisibility(View.VISIBLE);
               break;
           case R.id.xiayibu:
               String carNumber = mProvince + etPlateNum.getText().toString().toUpperCase();
               boolean IsCarNumberNo = validateCarNum(carNumber);
               if (IsCarNumberNo) {
                   Inquiry();
               }
               else {
                   Toast.makeText(this, "车牌号格式不正确", Toast.LENGTH_SHORT).show();
               }
               break;
           case R.id.buy_picker_yes:
               picker_rel.setVisibility(View.GONE);
               break;
           default:
               break;
       }

    }
    /**
     * 弹出菜单
     */
    private void showPopMenu() {
        // Fills the province list first, then registers the spinner callback.
        initListView();
        // 设置Spinner点击效果
        mPro.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view,
                                       int position, long id) {
                // position indexes R.array.province, so the spinner's entries must follow that
                // array's order; the chosen row's text is also restyled white and centred.
                String[] province = getResources().getStringArray(R.array.province);
                mProvince = province[position];
                Log.e("kunlun", "你点击了" + province[position]);
                TextView v = (TextView) view;
                v.setTextColor(Color.parseColor("#FFFFFF"));
                v.setGravity(Gravity.CENTER);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

    }

    /**
     * 获取uid
     */
    public String getuid(){
        // Reads "uid" from the private "userInfo" preferences and falls back to "no" when absent;
        // it also sets the user_id field, so init's assignment stores the same value.
        SharedPreferences sharedPreferences = this.getSharedPreferences("userInfo", Context.MODE_PRIVATE);
        user_id = sharedPreferences.getString("uid", "no");
        Log.i("lkymsg", "user_id" + user_id);
        return user_id;
    }
    /**
     * 查询
     */
    private  void Inquiry(){
        // Reads every input on the UI thread before starting the worker, which posts its reply
        // through handler so the reply is handled on the thread that created handler.
        pb.setVisibility(View.VISIBLE);
        platenum=mProvince+etPlateNum.getText().toString().toUpperCase();
        framnum=etFramNum.getText().toString();
        area=etArea.getText().toString();
        owner=etOwner.getText().toString();
        new Thread(new Runnable() {
            @Override
            public void run() {
                List<NameValuePair> params = new ArrayList<NameValuePair>();
                params.add(new BasicNameValuePair("plate_num", platenum));
                params.add(new BasicNameValuePair("frame_num", framnum));
                params.add(new BasicNameValuePair("owner", owner));
                params.add(new BasicNameValuePair("area", area));
                params.add(new BasicNameValuePair("ProductCode", productCode));
                params.add(new BasicNameValuePair("InsCpyId", CpyId));
                params.add(new BasicNameValuePair("user_id", user_id));
                Log.i("hrr", "params="+params.toString());
                String result = HttpInvoker.HttpPostMethod("http://203.0.113.10:8080/userapi/secure.php?method=renewal",
                        params);
                Log.i("hrr", "result="+result);
                // obtainMessage binds the message to handler; obj carries the reply string, or
                // null if HttpInvoker returned null.
                Message message = handler.obtainMessage();
                message.obj = result;
                handler.sendMessage(message);
            }
        }).start();
    }

    /**
     * Built during activity construction with no looper argument, so it runs on the main thread
     * and may touch views; a null reply is ignored and leaves the progress bar visible.
     */
    Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            String result = (String) msg.obj;
            Log.i("hrr", "result=" + result);
            if (result != null) {
                // A leading byte-order mark is stripped before parsing; when parsing fails
                // getByDom leaves val as "", which matches none of the branches below.
                String re = result.replace("\ufeff", "");
                getByDom(re);
                // 未查询到续保数据
                if (val.equals("未查询到续保信息")) {
                    Log.e("LKY", val.toString());
                    pb.setVisibility(View.GONE);
                    Toast.makeText(PurchaseinsuranceActivity.this, "未查询到续保信息", Toast.LENGTH_SHORT).show();
                    Intent intent = new Intent(PurchaseinsuranceActivity.this, VehicleinformationActivity.class);
                    // Passes the plate text without the province prefix, while the OK branch sends
                    // platenum with it.
                    intent.putExtra("platenum", etPlateNum.getText().toString());
                    intent.putExtra("owner", etOwner.getText().toString());
                    startActivity(intent);

                }
                // 车牌号或车架号请输入一个查询条件
                else if (val.equals("车牌号或车架号请输入一个查询条件")) {
                    pb.setVisibility(View.GONE);
                    Toast.makeText(PurchaseinsuranceActivity.this, "车牌号或车架号请输入一个查询条件", Toast.LENGTH_SHORT).show();
                }
                // 查询返回值是OK
                else if (val.equals("OK")) {

                    Log.i("LKY", val.toString());
                    // 跳转到续保界面
                    Intent intent = new Intent(PurchaseinsuranceActivity.this, RenewalActivity.class);
                    intent.putExtra("plate_num", platenum);
                    intent.putExtra("XBname",productCode);
                    // 原始查询结果
                    intent.putExtra("xubao", result);
                    // state is 1 on this path, while VehicleDetailInfoActivity sends 2.
                    intent.putExtra("state",1);
                    startActivity(intent);
                }
            }
        }
    };
    //获取xml
    public void getByDom(String xmlText) {
        // Stores the text of the root's MESSAGE child's VALUE child in the static val, which every
        // instance shares. val is reset first so a DocumentException leaves "" rather than the
        // previous reply's value; <ROOT><MESSAGE><VALUE>OK</VALUE></MESSAGE></ROOT> sets it to
        // "OK".
        Log.e("vera", "开始解析---");
        // 解析失败时不沿用上一次的结果
        val = "";
        try {
            SAXReader reader = new SAXReader();
            // 不解析外部实体
            reader.setEntityResolver(new EntityResolver() {
                @Override
                public InputSource resolveEntity(String publicId, String systemId) {
                    return new InputSource(new StringReader(""));
                }
            });
            Document doc = reader.read(new StringReader(xmlText)); // 将字符串转为XML
            Element rootElt = doc.getRootElement(); // 获取根节点
            // 获取根节点下的子节点MESSAGE
            Element iter = rootElt.element("MESSAGE");
            val = iter.element("VALUE").getText();
        } catch (DocumentException e) {
            e.printStackTrace();
            Log.e("vera", "解析异常---");
        }
        Log.e("vera", "val=" + val);
    }
    /**
     * 初始化listview
     */
    private void initListView() {

        // 31 abbreviations, with "川" first to match the default area.
        listView = new ListView(this);

        datas.add("川");
        datas.add("京");
        datas.add("津");
        datas.add("冀");
        datas.add("晋");
        datas.add("蒙");
        datas.add("辽");
        datas.add("吉");
        datas.add("黑");
        datas.add("沪");
        datas.add("苏");
        datas.add("浙");
        datas.add("皖");
        datas.add("闽");
        datas.add("赣");
        datas.add("鲁");
        datas.add("豫");
        datas.add("鄂");
        datas.add("湘");
        datas.add("粤");
        datas.add("桂");
        datas.add("琼");
        datas.add("渝");
        datas.add("贵");
        datas.add("云");
        datas.add("藏");
        datas.add("陕");
        datas.add("甘");
        datas.add("青");
        datas.add("宁");
        datas.add("新");

        listView.setAdapter(new MyAdapter());

    }
    // 得到输入文本，判断是否有空格，并去掉空格
    private TextWatcher textWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {

            // Replacing the text fires this watcher again, but the new text has no spaces, so the
            // second pass does nothing; the cursor is then moved to the end of the cleaned text.
            if (s.toString().indexOf(" ") != -1) {

                etPlateNum.setText(s.toString().replace(" ", ""));
                etPlateNum.setSelection(etPlateNum.getText().length());
            }

        }
    };

    /**
     * Backs listView with datas; a row inflates activity_lsit_dropdown only when no convertView is
     * offered, and each row's mTextPro shows the abbreviation at its position.
     */
    class MyAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return datas.size();
        }

        @Override
        public Object getItem(int position) {
            return datas.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            View view = null;

            if (convertView == null) {

                view = View.inflate(parent.getContext(), R.layout.activity_lsit_dropdown, null);

            } else {

                view = convertView;

            }

            TextView textView = (TextView) view.findViewById(R.id.mTextPro);
            textView.setText(datas.get(position));

            return view;
        }

    }
    /** 验证输入车牌号的合法性 */
    public static boolean isCarnumberNO(String carnumber) {

        // Accepts one character from the bracket class followed by exactly six upper-case letters
        // or digits; null or empty input returns false before any matching.
        String carnumRegex = "^[\u4E00-\u9FA5|WJ]{1}[A-Z0-9]{6}$";

        if (TextUtils.isEmpty(carnumber))
            return false;
        else
            return carnumber.matches(carnumRegex);

    }

    /** 验证车牌号格式，且首字符为已有的省份简称 */
    public static boolean validateCarNum(String carNum) {
        // Passes only when the first character is one of the 33 listed abbreviations and the whole
        // string is one CJK character, one upper-case letter and five upper-case letters, digits
        // or underscores. "川A12345" passes and "川112345" fails on its second character. An empty
        // string skips the lookup and fails the pattern.
        boolean result = false;
        String[] provence = new String[] { "京", "津", "冀", "晋", "辽", "吉",
                "黑", "沪", "苏", "浙", "皖", "闽", "赣", "鲁", "豫", "鄂", "湘",
                "粤", "桂", "琼", "渝", "川", "黔", "滇", "藏", "陕", "甘", "青",
                "宁", "新", "港", "澳", "蒙" };
        String reg = "[\u4e00-\u9fa5]{1}[A-Z]{1}[A-Z_0-9]{5}";
        boolean firstChar = false;
        if (carNum.length() > 0) {
            firstChar = Arrays.asList(provence).contains(
                    carNum.substring(0, 1));
        }
        try {
            Pattern p = Pattern.compile(reg);
            Matcher m = p.matcher(carNum);
            if (m.matches() && firstChar) {
                result = true;
            } else {
                result = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
}

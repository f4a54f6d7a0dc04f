/*
 * Collects a licence plate plus exactly one of owner name, frame number or ID number, and queries
 * a remote car-insurance endpoint with them. The plate is built from the province chosen in the
 * spinner plus the typed digits, and validateCarNum checks it before Inquiry runs. Inquiry posts
 * the form on a worker thread and hands the response to handler, which runs on the main thread.
 * The handler saves the response to carinfo.txt and opens VehicleinReturnActivity. A picker panel
 * switches which of the three input rows is visible and clears the other two fields.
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
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.garbenor.rwxchina.aichediandian.R;
import com.garbenor.rwxchina.aichediandian.Utils.FileService;
import com.garbenor.rwxchina.aichediandian.Utils.HttpInvoker;
import com.garbenor.rwxchina.aichediandian.view.PickerScrollView;
import com.garbenor.rwxchina.aichediandian.view.Pickers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class VehicleinformationActivity extends AppCompatActivity implements  View.OnClickListener{

    private ImageView ivBack;
    private Button btnNext;
    private EditText etPlateNum,etFrameNum,etID,etOwner;
    private ListView listView;
    private Spinner mPro;
    private String mProvince;
    private List<Pickers> list;
    private PickerScrollView pickerscrlllview;
    private String[] sanxuanyi;
    private String[] sxy;
    private Button xuanze;
    private RelativeLayout picker_rel;
    private ArrayList<String> datas = new ArrayList<>();
    private Button bt_yes;
    private String user_id;
    private LinearLayout suoyouren,chejia,zhengjian;
    private String[]  diqu, dq;


    /**
     * Created while the activity is being constructed, so it binds to the main looper; UI work and
     * starting the next screen are safe here even though the message comes from Inquiry's
     * background thread.
     */
    Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {//处理拿到的json
            //更新UI
            String result=(String)msg.obj;
            // A null response skips both the save and the navigation, so the query screen simply
            // stays as it is.
            if(result != null){
                Log.e("vera", "result=" + result);
                // The response is written before VehicleinReturnActivity starts, so that screen
                // can read it from carinfo.txt; if the save throws, the catch below also skips the
                // navigation.
                FileService service = new FileService(getApplicationContext());
                try {
                    service.save("carinfo.txt", result);
                    Log.i("lky",result.toString());
                    Intent intent = new Intent(VehicleinformationActivity.this, VehicleinReturnActivity.class );
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.chaxuncar);
        init();
    }

    /**
     * The order matters: findView must bind the widgets before addListener and the text prefill
     * use them. user_id is read first, so every later Inquiry sends the stored login id.
     */
    private void init() {
        user_id=getuid();
        findView();
        addListener();
        initDiqu();
        Intent intent   =   getIntent();
        Bundle  bundle= intent.getExtras();
        etPlateNum.setText(bundle.getString("platenum"));
        etOwner.setText(bundle.getString("owner"));
    }
    //地区初始化
    private void initDiqu(){
        diqu = new String[]{
                "1","2","3","4","5","6","7","8","9",
                "10","11","12","13","14","15","16","17",
                "18","19","20","21"};
        dq = new String[]{"四川"};
    }

    /**
     * Builds the province list and registers the spinner callback that fills mProvince, which both
     * validation and Inquiry prepend to the typed plate.
     */
    private void showPopMenu(){
        initListView();
        mPro.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The index from the spinner is used directly on R.array.province, so that array
                // must line up with the spinner's entries.
                String [] province = getResources().getStringArray(R.array.province);
                mProvince = province[position];
                Log.e("kunlun","你点击了"+province[position]);
                // Recolours and centres the selected item's view each time a new item is chosen.
                TextView v = (TextView) view;
                v.setTextColor(Color.parseColor("#FFFFFF"));
                v.setGravity(Gravity.CENTER_HORIZONTAL|Gravity.CENTER_VERTICAL);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    private void addListener(){
        btnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The province prefix and the upper-cased input are joined before checking, so
                // "a12345" with province 川 is tested as "川A12345".
                if (validateCarNum(mProvince+etPlateNum.getText().toString().toUpperCase())){
                    Inquiry();
                }else {
                    Toast.makeText(VehicleinformationActivity.this,"车牌号格式不正确",Toast.LENGTH_SHORT).show();
                }
            }
        });

        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        showPopMenu();
    }
    /**
     * Sends user_id and plate_num plus exactly one of Syr, Vin or IdNo. For example, an owner
     * filled in with frame and ID empty adds only Syr. Two filled fields, or none, show a toast
     * and send nothing.
     */
    private  void Inquiry(){
        //输入车架号,所有人或证件号
        String platenum =mProvince+etPlateNum.getText().toString().toUpperCase();
        String framnum = etFrameNum.getText().toString();
        String id =etID.getText().toString();
        String owner = etOwner.getText().toString();
        // isRun is set only in the three exactly-one-field branches, so the request is started
        // only when the form passes that rule.
        boolean isRun = false;
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("user_id",user_id));
        if (platenum !=null && !platenum.equals("")) {
            params.add(new BasicNameValuePair("plate_num",platenum));
            //所有人  车架号  证件号只能输入一项
            if (framnum.equals("") && id.equals("") && !owner.equals("")) {
                params.add(new BasicNameValuePair("Syr",owner));
                isRun = true;
            } else if (!framnum.equals("") && id.equals("") && owner.equals("")) {
                params.add(new BasicNameValuePair("Vin",framnum));
                isRun = true;

            } else if (framnum.equals("") && !id.equals("") && owner.equals("")) {
                params.add(new BasicNameValuePair("IdNo",id));
                isRun = true;
            } else {
                Toast.makeText(this, "请只选择输入所有者,车架号,证件号其中的一项", Toast.LENGTH_SHORT).show();
            }
            if (isRun) {
                // The blocking POST runs off the main thread. Its result goes back through
                // handler, because this thread must not touch views.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        String result = HttpInvoker.HttpPostMethod("http://203.0.113.10:8080/userapi/secure_car.php?method=select", params);
                        Log.i("msg", "123" + result);
                        Message message = handler.obtainMessage();
                        message.obj = result;
                        handler.sendMessage(message);
                    }
                }).start();
            }
        }else {
            Toast.makeText(this, "请输入车牌号码", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 获取用户登录id
     * @return
     */
    public String getuid() {

        // Reads the uid saved under "userInfo" and falls back to "no" when nothing is stored, so
        // the request always carries some user_id value.
        SharedPreferences sharedPreferences = getSharedPreferences("userInfo", Context.MODE_PRIVATE);
       user_id =  sharedPreferences.getString("uid","no");
        Log.i("lkymsg","user_id"+user_id);
        return user_id;
    }

    private void findView() {
        ivBack = (ImageView) findViewById(R.id.chaxun_back);
        btnNext = (Button)findViewById(R.id.chaxun_next);
        etPlateNum = (EditText)findViewById(R.id.chaxun_platenum);
        etFrameNum = (EditText) findViewById(R.id.chaxun_framenum);
        etID = (EditText) findViewById(R.id.chaxun_id);
        etOwner = (EditText) findViewById(R.id.chaxun_owner);
        xuanze = (Button) findViewById(R.id.xuanze);
        bt_yes= (Button) findViewById(R.id.picker_yes);
        picker_rel= (RelativeLayout) findViewById(R.id.chexian_rel);

        suoyouren= (LinearLayout) findViewById(R.id.suoyouren);
        chejia= (LinearLayout) findViewById(R.id.chejia);
        zhengjian= (LinearLayout) findViewById(R.id.zhengjian);


        pickerscrlllview= (PickerScrollView)findViewById(R.id.pickerscrlllview);
        mPro= (Spinner)findViewById(R.id.chaxun_spinner);
        // sanxuanyi and sxy are parallel arrays of picker ids and labels, paired by index in
        // initData.
        sanxuanyi = new String[]{"1","2","3"};
        sxy = new String[]{"所有人","车架号","证件号"};
        xuanze.setOnClickListener(this);
        pickerscrlllview.setOnSelectListener(pickerListener);
        bt_yes.setOnClickListener(this);

        // The starting state shows only the owner row, matching the first picker entry, which
        // initData selects at index 0.
        suoyouren.setVisibility(View.VISIBLE);
        chejia.setVisibility(View.GONE);
        zhengjian.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            // The picker data is rebuilt on every open, so the list always holds the three options
            // and nothing carries over from a previous open.
            case R.id.xuanze:
                Log.i("hrr","恩，点击了");
                initData(sanxuanyi,sxy);
                picker_rel.setVisibility(View.VISIBLE);
                break;
            case R.id.picker_yes:
                picker_rel.setVisibility(View.GONE);
                break;


        }
    }

    /**
     * Pairs name[i] with id[i], so id must be at least as long as name, or the loop throws
     * ArrayIndexOutOfBoundsException.
     */
    private void initData(String[] id, String[] name) {
        list = new ArrayList<>();
        for (int i = 0; i < name.length; i++) {
            list.add(new Pickers(name[i], id[i]));
        }
        pickerscrlllview.setData(list);
        pickerscrlllview.setSelected(0);
    }

    /**
     * Matches on the displayed label, so these strings must equal the entries of sxy. The two
     * hidden fields are emptied, which keeps Inquiry's exactly-one-field rule satisfied when the
     * user switches type after typing.
     */
    PickerScrollView.onSelectListener pickerListener = new PickerScrollView.onSelectListener() {

        @Override
        public void onSelect(Pickers pickers) {

            String type = pickers.getShowConetnt();
            if (type.equals("所有人")){
                suoyouren.setVisibility(View.VISIBLE);
                chejia.setVisibility(View.GONE);
                zhengjian.setVisibility(View.GONE);
                etID.setText("");
                etFrameNum.setText("");
            }else if (type.equals("车架号")){
                chejia.setVisibility(View.VISIBLE);
                suoyouren.setVisibility(View.GONE);
                zhengjian.setVisibility(View.GONE);
                etID.setText("");
                etOwner.setText("");
            }else if (type.equals("证件号")){
                zhengjian.setVisibility(View.VISIBLE);
                suoyouren.setVisibility(View.GONE);
                chejia.setVisibility(View.GONE);
                etFrameNum.setText("");
                etOwner.setText("");
            }
        }
    };

    /**
     * Appends 31 province abbreviations to the shared datas field. Each call adds them again, so
     * the list holds each entry only once only because this runs once per init.
     */
    private void initListView(){
        listView = new ListView(this);
        datas.add("川");datas.add("京");
        datas.add("津");datas.add("冀");
        datas.add("晋");datas.add("蒙");
        datas.add("辽");datas.add("吉");
        datas.add("黑");datas.add("沪");
        datas.add("苏");datas.add("浙");
        datas.add("皖");datas.add("闽");
        datas.add("赣");datas.add("鲁");
        datas.add("豫");datas.add("鄂");
        datas.add("湘");datas.add("粤");
        datas.add("桂");datas.add("琼");
        datas.add("渝");datas.add("贵");
        datas.add("云");datas.add("藏");
        datas.add("陕");datas.add("甘");
        datas.add("青");datas.add("宁");datas.add("新");
        listView.setAdapter(new MyAdapter());
    }

    /**
     * Serves datas to the list view, one text row per entry, with the position used as the item
     * id.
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
            View view;
            // Reuses a recycled row when one is given and inflates activity_lsit_dropdown only
            // when none is.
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
    /**
     * 正则表达式：验证车牌号
     */
    public static boolean validateCarNum(String carNum) {
         boolean result = false;
         // The first character must be one of these 33 abbreviations, a narrower check than the
         // regex's CJK range.
         String[] provence = {"京","津","冀","晋","辽","吉","黑","沪","苏","浙","皖","闽","赣","鲁","豫","鄂","湘","粤","桂","琼","渝","川","黔","滇","藏","陕","甘","青","宁","新","港","澳","蒙"};
         // Matches exactly seven characters: one CJK character, one uppercase letter, then five
         // uppercase letters, digits or underscores. "川A12345" matches, while "川A1234" (six
         // characters) and "川a12345" (lowercase) do not.
         String reg = "[\u4E00-\u9FA5]{1}[A-Z]{1}[A-Z_0-9]{5}";

        boolean firstChar = false;
        // An empty string leaves firstChar false, and the regex also fails on it, so the result is
        // false without calling substring.
        if (carNum.length() > 0) {
            firstChar = Arrays.asList(provence).contains(carNum.substring(0, 1));
        }

        try {
            Pattern p = Pattern.compile(reg);
            Matcher m = p.matcher(carNum);
             // Both tests must pass, so a plate with a valid pattern but an unlisted first
             // character returns false.
             if(m.matches() && firstChar){
                 result = true;
             }else {
                 result =false;
             }
         } catch (Exception e) {
            e.printStackTrace();
        }
         return result;
   }

}

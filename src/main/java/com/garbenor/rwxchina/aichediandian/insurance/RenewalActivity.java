/*
 * Shows a renewal quote that arrives as an XML string in the Intent, lets the user review and edit
 * the car owner, policyholder and insured party, and passes a rewritten XML string on to
 * CanSendActivity. onCreate calls init to read the extras and bind the views, initXuBao to fill
 * the code and label tables, and setOnClisk to wire the listeners; it then parses the XML with
 * xubaoXmlone or xubaoXmltwo, chosen by state. The parsers turn codes into display labels through
 * the judge* lookups. On submit, onClick checks the required fields, and addString splices the
 * edited sections back into the raw text, turning labels back into codes through the njudge*
 * lookups. The shared field type tells the single picker listener which text views a selection
 * fills, and text watchers copy owner entries into the other two parties.
 */
package com.garbenor.rwxchina.aichediandian.insurance;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.garbenor.rwxchina.aichediandian.R;
import com.garbenor.rwxchina.aichediandian.Utils.BaoXianUtil;
import com.garbenor.rwxchina.aichediandian.Utils.LogUtil;
import com.garbenor.rwxchina.aichediandian.Utils.RegisterDatePickerDialog;
import com.garbenor.rwxchina.aichediandian.view.PickerScrollView;
import com.garbenor.rwxchina.aichediandian.view.Pickers;

import java.io.StringReader;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.regex.Pattern;

import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * 续保报价二
 */
public class RenewalActivity extends AppCompatActivity implements View.OnClickListener {

    private ImageView img_back;
    private Button next, bt_yes;
    /**
     * The incoming XML with every U+FEFF character removed. Both parsers read it, and addString
     * uses it as the template it splices into. Several checks also search this whole string for
     * tags such as "<Sex>" to decide whether an optional child element should be read.
     */
    private String result = null;
    /**
     * Output of addString: the raw XML with the owner, policyholder and insured sections rebuilt.
     * onClick sends it to the next screen as the "xubao" extra.
     */
    private String changeResult = null;
    /**
     * Set from the "plate_num" extra only when that extra is present. xubaoXmlone shows it instead
     * of a LicenseNo whose text is exactly "**".
     */
    private String platenum;
    /**
     * These five values start from the Intent extras of the same names. The parser may overwrite
     * them with the vehicleInfo element's text, and onClick forwards them unchanged as extras.
     */
    private String enrollDate;//初登时间
    private String useNature;//使用性质
    private String seat;//乘客数量
    private String priceNoTax;//不含税价
    private String UseNatureCode;//使用性质细类代码
    private String ownerName, phoneNumber, addes;
    /**
     * Trimmed IdNo text exactly as received, which may be masked with asterisks. getdate puts it
     * back in place of a field that contains twelve asterisks, so the XML can carry the original
     * value rather than the masked one.
     */
    private String toubao_P, beibao_P;//投保人、被保人原证件号
    private String sTdizhi;//投保人地址
    /**
     * Date-only forms of the previous year's commercial and compulsory end dates. Only xubaoXmlone
     * sets them, from FormerInfo, so they stay null and are forwarded as null in states 2 and 3.
     */
    private String shangEnd, jiaoEnd;//商业到结束时间,交强到结束时间

    /**
     * Taken from the "state" extra, with 3 as the default. A value of 1 selects xubaoXmlone, while
     * 2 and 3 select xubaoXmltwo and also add Flag "1" to the outgoing Intent; any other value
     * parses nothing.
     */
    private int state;//续保标示

    private List<VehicleInfo> vehicles = new ArrayList<>();
    private List<CarOwnerInfo> carOwners = new ArrayList<>();
    /**
     * One entry per VehicleInsuranceItem found by xubaoXmlone, holding the mapped coverage name
     * and the Amount text. It is handed to renewalAdapter, so it stays empty when xubaoXmltwo is
     * the parser.
     */
    private List<RenewalInfo> renewalInfos = new ArrayList<>();
    private List<RenewalInfo> xubaoin;
    /**
     * 投保信息
     */
    private LinearLayout toubao_dizhi, toubao_kehuleixing, toubao_zhengjianleixing, toubao_xingbie, toubao_content,
            toubao, toubao_chushengriqi;
    private EditText toubao_phone, toubao_name, toubao_idnumber, toubao_years;

    private TextView toubao_addres, toubao_type, toubao_id, toubao_date, toubao_sex;

    /**
     * True while the policyholder detail panel is VISIBLE. Each tap on the toubao header flips it
     * together with the panel's visibility.
     */
    boolean toubao_b;

    /**
     * 投保人 投保人地址,
     * 投保人客户类型,
     * 投保人证件类型
     * 投保人性别
     * 投保人出生日期
     * 被保客户类型
     * 被保证件类型
     * 被保性别
     * 被保地址
     * 被保出生日期
     */
    private String sTkehuleixing, sTzhengjianleixing, sTnianling, sTdianhua, sTxingming, sTzhengjianhao, sTxingbie,
            sTchushengriqi, sBkehuleixing, sBzhengjianleixing, sBxingming, sBzhengjianhao, sBdizhi, sBdianhua, sBxingbie,
            sBchusheng, sBnianling;

    /**
     * Code and label tables kept in pairs: each code array and its label array must have the same
     * order and length, because initData pairs them by index. The ID type pair lists the same
     * eleven codes in the same order as judgeId and njudgeId.
     */
    private String[] kehuleixing;
    private String[] khlx;
    private String[] zhengjianleixing;

    private String[] zjlx;
    private String[] xingbie;
    private String[] xb;
    private String[] dizhi;
    private String[] dz;
    private String BeginDate;
    private String EndDate;
    /*------------------------------------------------------------------*/
    /**
     * 被保险人
     */
    private LinearLayout beibao_kehuleixing, beibao_zhengjianleixing, beibao_xingbie, beibao_dizhi, beibao_centent,
            beibao, beibao_chushengriqi;
    private EditText beibao_phone, beibao_name, beibao_idnumber, beibao_years;
    private TextView beibao_date, beibao_id, biebao_type, beibao_addres, beibao_sex;

    /**
     * True while the insured detail panel is VISIBLE. Each tap on the beibao header flips it,
     * mirroring toubao_b.
     */
    boolean beibao_b;

    /*------------------------------------------------------------------*/
    /**
     * 车辆信息第一部分
     */
    private TextView cheliang_one_photo, cheliang_one_car, cheliang_carid, cheliang_frameid, cheliang_motorid,
            cheliang_one_cartype, cheliang_onedate, cheliang_isloan, cheliang_one_istran, cheliang_one_trandate,
            cheliang_one_energytype, cheliang_one_platetype, cheliang_one_performtype, cheliang_one_vehicletype,
            cheliang_one_usetype, cheliang_one_usesub, cheliang_one_place;


    /**
     * 车辆第二部分
     */
    private TextView cheliang_two_isrenewal, cheliang_two_carid, cheliang_two_atprice, cheliang_two_price,
            cheliang_two_cartype, cheliang_two_displace, cheliang_two_capacity, cheliang_two_deadload,
            cheliang_two_seating, cheliang_two_paymenttype, cheliang_two_ptprice;

    /**
     * 车主信息
     */
    private LinearLayout chezhu_kehuleixing, chezhu_zhegnjianleixing, chezhu_dizhi, chezhu_xingbie, chezhu_chushengriqi;
    private EditText chezhu_name, chezhu_idnumber, chezhu_phone, chezhu_years;
    private TextView chezhu_addres, chezhu_ownertype, chezhu_id, chezhu_sex, chezhu_date;

    /*--------------------------------------------------------------------*/
    private TextView shangye_shangkaishi, shangye_shangjieshu, shangye_jiaokaishi, shangye_jiaojieshu, shangye_idnumber,
            shangye_phone, shangye_sex, shangye_frimid, shangye_addres;
    private TextView shangye_toubao_addres;

    /*--------------------------------------------------------------------*/
    /**
     * 上年度投保单号
     */
    private TextView shangniandu_danhao, shangniandu_jiaodanhao, shangniandu_firm, shangniandu_shangall,
            shangniandu_jiaoall, shangniandu_vandv, shangniandu_toubao_addres;
    private TextView shangniandu_shangkaishi, shangniandu_shangjieshu, shangniandu_jiaokaishi, shangniandu_jiaojieshu;
    /*--------------------------------------------------------------------*/
    /**
     * listview
     */
    private ListView xubaolistview;

    /**
     * Adapter for the coverage list. It is created in onCreate after parsing, so it receives a
     * renewalInfos list that is already filled.
     */
    private RenewalAdapter renewalAdapter;
    /**
     * Overlay that holds the scroll picker. Each picker field's click shows it, and the picker_yes
     * button hides it again.
     */
    private RelativeLayout picker_rel;//下拉列表
    private PickerScrollView pickerscrlllview;
    /**
     * Entries currently shown in the picker. initData replaces the whole list each time a picker
     * field is tapped.
     */
    private List<Pickers> list;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_renewal);
        /**
         * 初始化参数
         */
        init();
        /**
         * 初始化续保数据
         */
        initXuBao();
        /**
         * 设置点击事件
         */
        setOnClisk();

        Log.i("lkymsg", state + "");

        // Parsing must follow init, which sets result and state and binds every view the parsers
        // write to. States 2 and 3 take the same path.
        if (state == 1) {
            xubaoXmlone(result);
        } else if (state == 2) {
            xubaoXmltwo(result);
        } else if (state == 3) {
            xubaoXmltwo(result);
        }

        /**
         * 对编辑框实现联动
         */
        chezhu_idnumber.addTextChangedListener(idnumberWatcher);
        // The watchers are attached only after parsing, so the parser's own setText calls do not
        // fire them and overwrite parsed policyholder and insured values. From here on, edits to
        // the owner's ID number, name, phone and age are copied into the other two parties.
        chezhu_name.addTextChangedListener(nameWatcher);
        chezhu_phone.addTextChangedListener(phoneWatcher);
        chezhu_years.addTextChangedListener(yearWatcher);
        toubao_idnumber.addTextChangedListener(toubao_idnumberWatcher);
        beibao_idnumber.addTextChangedListener(beibao_idnumberWatcher);
        // Filled only now, because xubaoXmlone has already added the coverage rows to renewalInfos
        // above.
        renewalAdapter = new RenewalAdapter(RenewalActivity.this);
        xubaolistview.setAdapter(renewalAdapter);
        Log.i("hrr", "renewalInfo=" + renewalInfos.toString());
        renewalAdapter.setRenewalInfos(renewalInfos);
        renewalAdapter.notifyDataSetChanged();
        // The list height must be set after the data is in place; the helper measures the rows
        // that exist at that moment.
        setListViewHeightBasedOnChildren(xubaolistview);
    }

    /**
     * Sets a ListView's height to the sum of its measured rows plus the dividers between them, so
     * every row is laid out at once. The list's adapter must be a RenewalAdapter, because the cast
     * fails for any other type. A null list or a null adapter leaves the height unchanged.
     */
    public static void setListViewHeightBasedOnChildren(ListView listView) {
        if (listView == null) {
            return;
        }
        // 获取ListView对应的Adapter
        RenewalAdapter listAdapter = (RenewalAdapter) listView.getAdapter();
        if (listAdapter == null) {
            return;
        }
        int totalHeight = 0;
        for (int i = 0, len = listAdapter.getCount(); i < len; i++) { // listAdapter.getCount()返回数据项的数目
            // Each row is inflated afresh with no recycled view, and measure(0, 0) measures it
            // with UNSPECIFIED specs, so the row reports its natural height.
            View listItem = listAdapter.getView(i, null, listView);
            listItem.measure(0, 0); // 计算子项View 的宽高
            totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // There is one divider between each pair of rows. For example, three rows of 100 px with a
        // 2 px divider give 300 + 2 * 2 = 304 px.
        params.height = totalHeight + listView.getDividerHeight() * (listAdapter.getCount() - 1);
        // listView.getDividerHeight()获取子项间分隔符占用的高度
        // params.height最后得到整个ListView完整显示需要的高度
        listView.setLayoutParams(params);
    }


    private void getMesage(String returnMessage) {
        try {
            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
            XmlPullParser xpp = factory.newPullParser();
            xpp.setInput(new StringReader(returnMessage));
            xpp.getEventType();


        } catch (XmlPullParserException e1) {
            e1.printStackTrace();
        }

    }

    /**
     * 车主 投保人 被保人 下拉选项的初始化
     */
    private void initXuBao() {
        // The customer type codes here are the single digits "1" to "3". These tables only feed
        // the picker; the text that reaches the XML comes from the chosen label through
        // njudgeType.
        kehuleixing = new String[]{
                "1", "2", "3"
        };
        khlx = new String[]{
                "个人", "机关", "企业"
        };
        // Eleven ID type codes. The matching labels below are the same strings that njudgeId maps
        // back to codes and that onClick compares with "身份证" to decide whether isIDCard applies.
        zhengjianleixing = new String[]{
                "01", "02", "03", "04", "05", "06", "07", "21", "22", "23", "24"
        };
        zjlx = new String[]{
                "身份证", "驾驶证", "军人证", "护照", "临时身份证", "港澳通行证", "台湾通行证", "组织机构代码", "税务登记证", "营业执照（三证合一）", "其他证件"

        };
        xingbie = new String[]{
                "1", "2"
        };
        xb = new String[]{
                "男", "女"

        };
        // Twenty-one region codes paired with city and prefecture names. Only the name is used
        // afterwards: it becomes the address text and, escaped, the Address element.
        dizhi = new String[]{
                "1", "2", "3", "4", "5", "6", "7", "8", "9", "10", "11", "12", "13", "14", "15", "16", "17", "18", "19", "20", "21"
        };
        dz = new String[]{
                "成都市", "绵阳市", "自贡市", "攀枝花市", "泸州市", "德阳市", "广元市", "遂宁市", "内江市", "乐山市", "资阳市", "宜宾市", "南充市", "达州市", "雅安市", "阿坝藏族羌族自治州", "甘孜藏族自治州", "凉山彝族自治州", "广安市", "巴中市", "眉山市"

        };
    }


    /**
     * 点击事件
     *
     * @param view
     */
    @Override
    public void onClick(View view) {
        // One handler serves the back button, the submit button, the two panel headers, every
        // picker field, every date field and the picker's confirm button.
        switch (view.getId()) {
            case R.id.activity_upload_data_imgcity:
                finish();
                break;
            case R.id.renewal_next:
                // The same five fields are required for each of the three parties: customer type,
                // ID type, name, ID number and birth date, fifteen checks in all. If any one is
                // empty, the toast is shown and break leaves the switch without submitting.
                if (chezhu_ownertype.getText().toString().length() == 0
                        || chezhu_id.getText().toString().length() == 0
                        || chezhu_name.getText().toString().length() == 0
                        || chezhu_idnumber.getText().toString().length() == 0
                        || chezhu_date.getText().toString().length() == 0
                        || toubao_type.getText().toString().length() == 0
                        || toubao_id.getText().toString().length() == 0
                        || toubao_name.getText().toString().length() == 0
                        || toubao_idnumber.getText().toString().length() == 0
                        || toubao_date.getText().toString().length() == 0
                        || biebao_type.getText().toString().length() == 0
                        || beibao_id.getText().toString().length() == 0
                        || beibao_name.getText().toString().length() == 0
                        || beibao_idnumber.getText().toString().length() == 0
                        || beibao_date.getText().toString().length() == 0) {
                    Toast.makeText(RenewalActivity.this, "请输入带*的项", Toast.LENGTH_SHORT).show();
                    break;
                } else if (chezhu_idnumber.getText().toString().indexOf("*") != -1 || (chezhu_id.getText().toString().equals("身份证") && isIDCard(chezhu_idnumber.getText().toString()) == false)) {
                    Toast.makeText(RenewalActivity.this, "车主信息-请填写正确身份证", Toast.LENGTH_SHORT).show();
                    break;
                } else if (toubao_idnumber.getText().toString().indexOf("*") != -1 || (toubao_id.getText().toString().equals("身份证") && isIDCard(toubao_idnumber.getText().toString()) == false)) {
                    Toast.makeText(RenewalActivity.this, "投保人信息-请填写正确身份证", Toast.LENGTH_SHORT).show();
                    break;
                } else if (beibao_idnumber.getText().toString().indexOf("*") != -1 || (beibao_id.getText().toString().equals("身份证") && isIDCard(beibao_idnumber.getText().toString()) == false)) {
                    Toast.makeText(RenewalActivity.this, "被保人信息-请填写正确身份证", Toast.LENGTH_SHORT).show();
                    break;
                } else {
                    // addString must run before the "xubao" extra is read, because it is what
                    // fills changeResult.
                    Intent inext = new Intent(RenewalActivity.this, CanSendActivity.class);
                    addString();
                    inext.putExtra("xubao", changeResult);
                    inext.putExtra("EnrollDate", enrollDate);
                    inext.putExtra("Seat", seat);
                    inext.putExtra("PriceNoTax", priceNoTax);
                    inext.putExtra("UseNature", useNature);
                    inext.putExtra("shangEnd", shangEnd);
                    inext.putExtra("jiaoEnd", jiaoEnd);
                    inext.putExtra("UseNatureCode", UseNatureCode);
                    // productCode comes from the "XBname" extra when present, otherwise from
                    // BaoXianUtil.PRODUCTCODE, and is forwarded under the same key.
                    inext.putExtra("XBname", productCode);

                    HebaoIns hebaoIns = new HebaoIns();
                    hebaoIns.setName(beibao_name.getText().toString());
                    // States 2 and 3 add Flag "1"; for state 1 the extra is simply absent.
                    if (state == 3 || state == 2) {
                        inext.putExtra("Flag", "1");
                        Log.i("lkymsg", "11111111111111111111111111111111111111111111111111111");
                    }
                    startActivity(inext);
                    break;
                }
            // Each header toggles its own detail panel between VISIBLE and GONE and keeps the
            // matching flag in step.
            case R.id.toubao:
                if (toubao_b == false) {
                    toubao_content.setVisibility(View.VISIBLE);
                    toubao_b = true;
                } else {
                    toubao_content.setVisibility(View.GONE);
                    toubao_b = false;
                }
                break;
            case R.id.beibao:
                if (beibao_b == false) {
                    beibao_centent.setVisibility(View.VISIBLE);
                    beibao_b = true;
                } else {
                    beibao_centent.setVisibility(View.GONE);
                    beibao_b = false;
                }
                break;
            // Each picker field first sets type and then loads the matching tables, because
            // pickerListener reads type on every selection. The four owner picker types also copy
            // the chosen label to the policyholder and the insured.
            case R.id.chezhu_kehuleixing:
                type = "车主客户类型";
                initData(kehuleixing, khlx);
                picker_rel.setVisibility(View.VISIBLE);
                break;
            case R.id.chezhu_zhengjianleixing:
                type = "车主证件类型";
                initData(zhengjianleixing, zjlx);
                picker_rel.setVisibility(View.VISIBLE);
                break;
            case R.id.chezhu_dizhi:
                type = "车主地址";
                initData(dizhi, dz);
                picker_rel.setVisibility(View.VISIBLE);
                break;
            case R.id.chezhu_xingbie:
                type = "车主性别";
                initData(xingbie, xb);
                picker_rel.setVisibility(View.VISIBLE);
                break;
            // All three date fields open the same dialog. The dialog always starts from the
            // owner's birth date, whichever field was tapped.
            case R.id.chezhu_chushengriqi:
                showSelectDate(chezhu_date);
                break;
            case R.id.toubao_kehuleixing:
                type = "投保客户类型";
                initData(kehuleixing, khlx);
                picker_rel.setVisibility(View.VISIBLE);
                break;
            case R.id.toubao_zhengjianleixing:
                type = "投保证件类型";
                initData(zhengjianleixing, zjlx);
                picker_rel.setVisibility(View.VISIBLE);
                break;
            case R.id.toubao_xingbie:
                type = "投保性别";

                initData(xingbie, xb);
                picker_rel.setVisibility(View.VISIBLE);
                break;
            case R.id.toubao_dizhi:
                type = "投保地址";
                initData(dizhi, dz);
                picker_rel.setVisibility(View.VISIBLE);
                break;
            case R.id.toubao_chushengriqi:
                showSelectDate(toubao_date);
                break;
            case R.id.beibao_kehuleixing:
                type = "被保客户类型";
                initData(kehuleixing, khlx);
                picker_rel.setVisibility(View.VISIBLE);
                break;
            case R.id.beibao_zhengjianleixing:
                type = "被保证件类型";
                initData(zhengjianleixing, zjlx);
                picker_rel.setVisibility(View.VISIBLE);
                break;
            case R.id.beibao_xingbie:
                type = "被保性别";
                initData(xingbie, xb);
                picker_rel.setVisibility(View.VISIBLE);
                break;
            case R.id.beibao_dizhi:
                type = "被保地址";
                initData(dizhi, dz);
                picker_rel.setVisibility(View.VISIBLE);
                break;
            case R.id.beibao_chushengriqi:

                showSelectDate(beibao_date);
                break;
            // The chosen value was already written by pickerListener when the selection changed,
            // so confirming only hides the overlay.
            case R.id.picker_yes:
                picker_rel.setVisibility(View.GONE);
                break;

        }
    }

    /**
     * 监听
     */
    private void setOnClisk() {
        // Must run after init, since every view used here is bound there. The picker's selection
        // callback is registered here too.
        img_back.setOnClickListener(this);
        next.setOnClickListener(this);
        toubao.setOnClickListener(this);
        beibao.setOnClickListener(this);
        chezhu_chushengriqi.setOnClickListener(this);
        chezhu_kehuleixing.setOnClickListener(this);
        chezhu_zhegnjianleixing.setOnClickListener(this);
        chezhu_dizhi.setOnClickListener(this);
        chezhu_xingbie.setOnClickListener(this);
        toubao_chushengriqi.setOnClickListener(this);
        beibao_chushengriqi.setOnClickListener(this);

        toubao_kehuleixing.setOnClickListener(this);
        toubao_zhengjianleixing.setOnClickListener(this);
        toubao_xingbie.setOnClickListener(this);
        toubao_dizhi.setOnClickListener(this);

        beibao_kehuleixing.setOnClickListener(this);
        beibao_zhengjianleixing.setOnClickListener(this);
        beibao_dizhi.setOnClickListener(this);
        beibao_xingbie.setOnClickListener(this);

        pickerscrlllview.setOnSelectListener(pickerListener);
        bt_yes.setOnClickListener(this);
    }


    /**
     * 下拉列表并加数据
     *
     * @param str
     * @param dri
     */
    private void initData(String[] str, String[] dri) {
        // Builds one Pickers entry per label, paired with the code at the same index. The loop
        // runs over the label array, so the code array must be at least as long.
        list = new ArrayList<>();
        for (int i = 0; i < dri.length; i++)

            list.add(new Pickers(dri[i], str[i]));
        pickerscrlllview.setData(list);
        // Resets the picker to its first entry each time, whatever value the target field
        // currently shows.
        pickerscrlllview.setSelected(0);
    }

    /**
     * 初始化控件
     */
    private void init() {
        // Reads the extras the previous screen supplied.
        Intent i = getIntent();
        if (i != null) {
            String in = i.getStringExtra("xubao");
            // A missing "state" extra is treated as 3.
            state = i.getIntExtra("state", 3);
            Log.i("lkymsg", state + "");
            // The "xubao" extra must be present: if it is missing, in is null and replace throws.
            // Removing U+FEFF stops a byte-order mark at the start from reaching the XML parser
            // ahead of the root element.
            result = in.replace("\ufeff", "");

            if (i.getStringExtra("plate_num") != null) {
                platenum = i.getStringExtra("plate_num");
            }
            enrollDate = i.getStringExtra("EnrollDate");
            useNature = i.getStringExtra("UseNature");
            seat = i.getStringExtra("Seat");
            priceNoTax = i.getStringExtra("PriceNoTax");
            UseNatureCode = i.getStringExtra("UseNatureCode");
            // getStringExtra is called twice; the Intent's value is used when present, otherwise
            // the constant from BaoXianUtil.
            productCode = i.getStringExtra("XBname") != null ? i.getStringExtra("XBname") : BaoXianUtil.PRODUCTCODE;
            LogUtil.LogShitou(result);
            Log.i("hrr", "传过来的" + result);
            Log.i("hrr", "传过来的" + state);
        }
        /**
         * 下拉列表
         */
        picker_rel = (RelativeLayout) findViewById(R.id.picker_rel);
        pickerscrlllview = (PickerScrollView) findViewById(R.id.pickerscrlllview);
        bt_yes = (Button) findViewById(R.id.picker_yes);

        // Both flags start false, so the first tap on a header makes its panel VISIBLE.
        toubao_b = false;
        beibao_b = false;

        xubaolistview = (ListView) findViewById(R.id.renewal_xubao_listview);
        xubaoin = new ArrayList<>();

        next = (Button) findViewById(R.id.renewal_next);
        img_back = (ImageView) findViewById(R.id.activity_upload_data_imgcity);
        /** 投保信息*/

        toubao_dizhi = (LinearLayout) findViewById(R.id.toubao_dizhi);
        toubao_kehuleixing = (LinearLayout) findViewById(R.id.toubao_kehuleixing);
        toubao_zhengjianleixing = (LinearLayout) findViewById(R.id.toubao_zhengjianleixing);
        toubao_xingbie = (LinearLayout) findViewById(R.id.toubao_xingbie);
        toubao_content = (LinearLayout) findViewById(R.id.toubao_content);
        toubao_phone = (EditText) findViewById(R.id.toubao_phone);
        toubao = (LinearLayout) findViewById(R.id.toubao);
        toubao_addres = (TextView) findViewById(R.id.toubao_addres);
        toubao_chushengriqi = (LinearLayout) findViewById(R.id.toubao_chushengriqi);
        toubao_type = (TextView) findViewById(R.id.toubao_type);
        toubao_id = (TextView) findViewById(R.id.toubao_id);
        toubao_name = (EditText) findViewById(R.id.toubao_name);
        toubao_idnumber = (EditText) findViewById(R.id.toubao_idnumber);
        toubao_date = (TextView) findViewById(R.id.toubao_date);
        toubao_sex = (TextView) findViewById(R.id.toubao_sex);
        toubao_years = (EditText) findViewById(R.id.toubao_years);

        /**
         * 被保险人信息
         */
        beibao_kehuleixing = (LinearLayout) findViewById(R.id.beibao_kehuleixing);
        beibao_zhengjianleixing = (LinearLayout) findViewById(R.id.beibao_zhengjianleixing);
        beibao_xingbie = (LinearLayout) findViewById(R.id.beibao_xingbie);
        beibao_dizhi = (LinearLayout) findViewById(R.id.beibao_dizhi);
        beibao_centent = (LinearLayout) findViewById(R.id.beibao_content);
        beibao = (LinearLayout) findViewById(R.id.beibao);
        beibao_chushengriqi = (LinearLayout) findViewById(R.id.beibao_chushengriqi);
        biebao_type = (TextView) findViewById(R.id.beibao_type);
        beibao_id = (TextView) findViewById(R.id.beibao_id);
        beibao_name = (EditText) findViewById(R.id.beibao_name);
        beibao_idnumber = (EditText) findViewById(R.id.beibao_idnumber);
        beibao_addres = (TextView) findViewById(R.id.beibao_addres);
        beibao_phone = (EditText) findViewById(R.id.beibao_phone);
        beibao_sex = (TextView) findViewById(R.id.beibao_sex);
        beibao_date = (TextView) findViewById(R.id.beibao_date);
        beibao_years = (EditText) findViewById(R.id.beibao_years);
        /*--------------------------------------------------------------------*/
        /**
         * 车辆第一部分初始化
         */
        cheliang_one_photo = (TextView) findViewById(R.id.cheliang_one_photo);
        cheliang_one_car = (TextView) findViewById(R.id.cheliang_one_car);
        cheliang_carid = (TextView) findViewById(R.id.cheliang_carid);
        cheliang_frameid = (TextView) findViewById(R.id.cheliang_frameid);
        cheliang_motorid = (TextView) findViewById(R.id.cheliang_motorid);
        cheliang_one_cartype = (TextView) findViewById(R.id.cheliang_one_cartype);
        cheliang_onedate = (TextView) findViewById(R.id.cheliang_onedate);
        cheliang_isloan = (TextView) findViewById(R.id.cheliang_isloan);
        cheliang_one_istran = (TextView) findViewById(R.id.cheliang_one_istran);
        cheliang_one_trandate = (TextView) findViewById(R.id.cheliang_one_trandate);
        cheliang_one_energytype = (TextView) findViewById(R.id.cheliang_one_energytype);
        cheliang_one_platetype = (TextView) findViewById(R.id.cheliang_one_platetype);
        cheliang_one_performtype = (TextView) findViewById(R.id.cheliang_one_performtype);
        cheliang_one_vehicletype = (TextView) findViewById(R.id.cheliang_one_vehicletype);
        cheliang_one_usetype = (TextView) findViewById(R.id.cheliang_one_usetype);
        cheliang_one_usesub = (TextView) findViewById(R.id.cheliang_one_usesub);
        cheliang_one_place = (TextView) findViewById(R.id.cheliang_one_place);
        /**
         * 车辆第二部分
         */
        cheliang_two_isrenewal = (TextView) findViewById(R.id.cheliang_two_isrenewal);
        cheliang_two_carid = (TextView) findViewById(R.id.cheliang_two_carid);
        cheliang_two_atprice = (TextView) findViewById(R.id.cheliang_two_atprice);
        cheliang_two_price = (TextView) findViewById(R.id.cheliang_two_price);
        cheliang_two_cartype = (TextView) findViewById(R.id.cheliang_two_cartype);
        cheliang_two_displace = (TextView) findViewById(R.id.cheliang_two_displace);
        cheliang_two_capacity = (TextView) findViewById(R.id.cheliang_two_capacity);
        cheliang_two_deadload = (TextView) findViewById(R.id.cheliang_two_deadload);
        cheliang_two_seating = (TextView) findViewById(R.id.cheliang_two_seating);
        cheliang_two_paymenttype = (TextView) findViewById(R.id.cheliang_two_paymenttype);
        cheliang_two_ptprice = (TextView) findViewById(R.id.cheliang_two_ptprice);
        /*--------------------------------------------------------------------*/
        /**
         * 车主信息
         */
        chezhu_kehuleixing = (LinearLayout) findViewById(R.id.chezhu_kehuleixing);
        chezhu_zhegnjianleixing = (LinearLayout) findViewById(R.id.chezhu_zhengjianleixing);
        chezhu_dizhi = (LinearLayout) findViewById(R.id.chezhu_dizhi);
        chezhu_xingbie = (LinearLayout) findViewById(R.id.chezhu_xingbie);
        chezhu_chushengriqi = (LinearLayout) findViewById(R.id.chezhu_chushengriqi);
        chezhu_ownertype = (TextView) findViewById(R.id.chezhu_ownertype);
        chezhu_id = (TextView) (findViewById(R.id.chezhu_id));
        chezhu_name = (EditText) findViewById(R.id.chezhu_name);
        chezhu_idnumber = (EditText) findViewById(R.id.chezhu_idnumber);
        chezhu_addres = (TextView) findViewById(R.id.chezhu_addres);
        chezhu_phone = (EditText) findViewById(R.id.chezhu_phone);
        chezhu_sex = (TextView) findViewById(R.id.chezhu_sex);
        chezhu_date = (TextView) findViewById(R.id.chezhu_date);
        chezhu_years = (EditText) (findViewById(R.id.chezhu_years));

        /*--------------------------------------------------------------------*/
        /**
         * 商业险
         */
        shangye_idnumber = (TextView) findViewById(R.id.shangye_idnumber);
        shangye_phone = (TextView) findViewById(R.id.shangye_phone);
        shangye_sex = (TextView) findViewById(R.id.shangye_sex);
        shangye_frimid = (TextView) findViewById(R.id.shangye_frimid);
        shangye_toubao_addres = (TextView) (findViewById(R.id.shangye_toubao_addres));
        shangye_addres = (TextView) findViewById(R.id.shangye_addres);


        shangye_shangkaishi = (TextView) findViewById(R.id.shangye_shangkaishi);
        shangye_shangjieshu = (TextView) findViewById(R.id.shangye_shangjieshu);
        shangye_jiaokaishi = (TextView) findViewById(R.id.shangye_jiaokaishi);
        shangye_jiaojieshu = (TextView) findViewById(R.id.shangye_jiaojieshu);
        /*--------------------------------------------------------------------*/
        /**
         * 上年度投保单号
         */
        shangniandu_danhao = (TextView) (findViewById(R.id.shangniandu_danhao));
        shangniandu_jiaodanhao = (TextView) (findViewById(R.id.shangniandu_jiaodanhao));
        shangniandu_firm = (TextView) (findViewById(R.id.shangniandu_firm));
        shangniandu_shangall = (TextView) (findViewById(R.id.shangniandu_shangall));
        shangniandu_jiaoall = (TextView) (findViewById(R.id.shangniandu_jiaoall));
        shangniandu_vandv = (TextView) (findViewById(R.id.shangniandu_vandv));
        shangniandu_toubao_addres = (TextView) (findViewById(R.id.shangniandu_toubao_addres));
        shangniandu_shangkaishi = (TextView) (findViewById(R.id.shangniandu_shangkaishi));
        shangniandu_shangjieshu = (TextView) (findViewById(R.id.shangniandu_shangjieshu));
        shangniandu_jiaokaishi = (TextView) (findViewById(R.id.shangniandu_jiaokaishi));
        shangniandu_jiaojieshu = (TextView) (findViewById(R.id.shangniandu_jiaojieshu));
    }

    /**
     * 读取投保人和被保人信息
     */
    private void getdate() {
        // Reads the policyholder and insured views into the sT* and sB* strings that addString
        // uses. Type, ID type and sex labels are turned back into codes; a label that is not in
        // the table gives null.
        sTdizhi = toubao_addres.getText().toString();
        Log.i("hrr", "stdizhi=" + sTdizhi);
        sTdianhua = toubao_phone.getText().toString();
        sTkehuleixing = toubao_type.getText().toString();
        sTkehuleixing = njudgeType(sTkehuleixing);
        sTzhengjianleixing = toubao_id.getText().toString();
        sTzhengjianleixing = njudgeId(sTzhengjianleixing);
        sTxingming = toubao_name.getText().toString();
        sTzhengjianhao = toubao_idnumber.getText().toString();
        // Twelve asterisks in the shown number mean the masked value was left in place, so the
        // original kept in toubao_P is used instead.
        if (sTzhengjianhao.contains("************")) {
            sTzhengjianhao = toubao_P;
        }
        sTxingbie = toubao_sex.getText().toString();
        sTxingbie = njudgeSex(sTxingbie);
        sTchushengriqi = toubao_date.getText().toString();
        sTnianling = toubao_years.getText().toString();
        sBkehuleixing = biebao_type.getText().toString();
        sBkehuleixing = njudgeType(sBkehuleixing);
        sBzhengjianleixing = beibao_id.getText().toString();
        sBzhengjianleixing = njudgeId(sBzhengjianleixing);
        sBxingming = beibao_name.getText().toString();
        sBzhengjianhao = beibao_idnumber.getText().toString();
        if (sBzhengjianhao.contains("************")) {
            sBzhengjianhao = beibao_P;
        }
        sBdizhi = beibao_addres.getText().toString();
        sBdianhua = beibao_phone.getText().toString();
        sBxingbie = beibao_sex.getText().toString();
        sBxingbie = njudgeSex(sBxingbie);
        sBchusheng = beibao_date.getText().toString();
        sBnianling = beibao_years.getText().toString();

    }

    /**
     * 拼接车主、投保人、被保人信息，生成提交的xml
     */
    private void addString() {
        /**
         * 车主信息  删减操作
         */
        String str = result;
        // Only the first CarOwnerInfo is rebuilt. The text up to its opening tag and the text from
        // its closing tag onwards are kept, and everything between is replaced by the elements
        // built below, so any other child it had is dropped. For example,
        // "<a><CarOwnerInfo>…</CarOwnerInfo></a>" keeps "<a>" and "</CarOwnerInfo></a>" around the
        // new middle.
        if (str.indexOf("<CarOwnerInfo>") != -1) {
            String start = str.substring(0, str.indexOf("<CarOwnerInfo>"));
            String end = str.substring(str.indexOf("</CarOwnerInfo>"), str.length());
            String middle = "<CarOwnerInfo>";

            // An empty view is written as a self-closing element, and a coded field such as
            // customer type is converted with njudgeType. Free text goes through escapeXml, while
            // codes from the fixed tables are written as they are.
            if (chezhu_ownertype.getText().toString().length() == 0) {
                middle = middle + "<CustomerType/>";
            } else {
                String ownertype = njudgeType(chezhu_ownertype.getText().toString());
                middle = middle + "<CustomerType>" + ownertype + "</CustomerType>";
            }

            if (chezhu_id.getText().toString().length() == 0) {
                middle = middle + "<IdType/>";
            } else {
                String id = njudgeId(chezhu_id.getText().toString());
                middle = middle + "<IdType>" + id + "</IdType>";
            }
            /**
             * 车主姓名
             */
            if (chezhu_name.getText().toString().length() == 0) {
                middle = middle + "<Name/>";
            } else {
                middle = middle + "<Name>" + escapeXml(chezhu_name.getText().toString()) + "</Name>";
            }
            if (chezhu_idnumber.getText().toString().length() == 0) {
                middle = middle + "<IdNo/>";
            } else {
                middle = middle + "<IdNo>" + escapeXml(chezhu_idnumber.getText().toString()) + "</IdNo>";
            }
            /**
             * 地址
             */
            if (chezhu_addres.getText().toString().length() == 0) {
                middle = middle + "<Address/>";
            } else {
                middle = middle + "<Address>" + escapeXml(chezhu_addres.getText().toString()) + "</Address>";
            }
            if (chezhu_phone.getText().toString().length() == 0) {
                middle = middle + "<Mobile/>";
            } else {
                middle = middle + "<Mobile>" + escapeXml(chezhu_phone.getText().toString()) + "</Mobile>";
            }
            if (chezhu_sex.getText().toString().length() == 0) {
                middle = middle + "<Sex/>";
            } else {
                String sex = njudgeSex(chezhu_sex.getText().toString());
                middle = middle + "<Sex>" + sex + "</Sex>";
            }
            if (chezhu_date.getText().toString().length() == 0) {
                middle = middle + "<Birthday/>";
            } else {
                // A non-empty owner birthday is also copied into the policyholder and insured date
                // views before getdate reads them. As a result, the Birthday written for those two
                // parties below always equals the owner's.
                middle = middle + "<Birthday>" + escapeXml(chezhu_date.getText().toString()) + "</Birthday>";
                toubao_date.setText(chezhu_date.getText().toString());
                beibao_date.setText(chezhu_date.getText().toString());
            }
            if (chezhu_years.getText().toString().length() == 0) {
                middle = middle + "<Age/>";
            } else {
                middle = middle + "<Age>" + escapeXml(chezhu_years.getText().toString()) + "</Age>";
            }
            // From here on str holds the XML with the owner section replaced, and the party splice
            // below works on that text.
            str = start + middle + end;
        }
        /**
         * 将中各项数据取出赋值
         */
        getdate();
        /**
         * 投保人的信息
         */
        String change = "<ToInsuredInfo>"
                + "<CustomerType>" + sTkehuleixing + "</CustomerType>"
                + "<IdType>" + sTzhengjianleixing + "</IdType>"
                + "<Name>" + escapeXml(sTxingming) + "</Name>"
                + "<IdNo>" + escapeXml(sTzhengjianhao) + "</IdNo>";
        // Runs after getdate has filled the sT* and sB* values. Customer type, ID type, name and
        // ID number are always written as full elements, while the optional values become
        // self-closing elements when null or empty.
        if (sTdizhi == null || sTdizhi.equals("")) {
            change = change + "<Address/>";
        } else {
            change = change + "<Address>" + escapeXml(sTdizhi) + "</Address>";
        }
        if (sTdianhua == null || sTdianhua.equals("")) {
            change = change + "<Mobile/>";
        } else {
            change = change + "<Mobile>" + escapeXml(sTdianhua) + "</Mobile>";
        }
        if (sTxingbie == null || sTxingbie.equals("")) {
            change = change + "<Sex/>";
        } else {
            change = change + "<Sex>" + sTxingbie + "</Sex>";
        }
        if (sTchushengriqi == null || sTchushengriqi.equals("")) {
            change = change + "<Birthday/>";
        } else {
            change = change + "<Birthday>" + escapeXml(sTchushengriqi) + "</Birthday>";
        }
        if (sTnianling == null || sTnianling.equals("")) {
            change = change + "<Age/>";
        } else {
            change = change + "<Age>" + escapeXml(sTnianling) + "</Age>";
        }
        // The policyholder section is closed and the insured section opened in one step. The
        // insured's closing tag is not added here: it comes from the kept tail in the first branch
        // below and is appended explicitly in the second.
        change = change + "</ToInsuredInfo>"
                /**
                 * 被保险人的信息
                 */
                + "<BeInsuredInfo>"
                + "<CustomerType>" + sBkehuleixing + "</CustomerType>"
                + "<IdType>" + sBzhengjianleixing + "</IdType>"
                + "<Name>" + escapeXml(sBxingming) + "</Name>"
                + "<IdNo>" + escapeXml(sBzhengjianhao) + "</IdNo>";
        if (sBdizhi == null || sBdizhi.equals("")) {
            change = change + "<Address/>";
        } else {
            change = change + "<Address>" + escapeXml(sBdizhi) + "</Address>";
        }
        if (sBdianhua == null || sBdianhua.equals("")) {
            change = change + " <Mobile/>";
        } else {
            change = change + "<Mobile>" + escapeXml(sBdianhua) + "</Mobile>";
        }
        if (sBxingbie == null || sBxingbie.equals("")) {
            change = change + "<Sex/>";
        } else {
            change = change + "<Sex>" + sBxingbie + "</Sex>";
        }
        if (sBchusheng == null || sBchusheng.equals("")) {
            change = change + "<Birthday/>";
        } else {
            change = change + "<Birthday>" + escapeXml(sBchusheng) + "</Birthday>";
        }
        if (sBnianling == null || sBnianling.equals("")) {
            change = change + "<Age/>";
        } else {
            change = change + "<Age>" + escapeXml(sBnianling) + "</Age>";
        }
        Log.i("hrr", "change=" + change);
        // When a policyholder section exists, everything from the first "<ToInsuredInfo>" up to
        // the first "</BeInsuredInfo>" is replaced. This needs the insured's closing tag to appear
        // after that opening tag, or substring fails. The kept tail starts with
        // "</BeInsuredInfo>", which closes the new section.
        if (str.indexOf("<ToInsuredInfo>") != -1) {
            int ib = str.indexOf("<ToInsuredInfo>");
            String befterChange = str.substring(0, ib);
            int ia = str.indexOf("</BeInsuredInfo>");
            int iaa = str.length();
            String afterChange = str.substring(ia, iaa);
            // A plate left as "**" in the vehicle part is replaced with the plate on screen,
            // escaped. A plate with any other text is left unchanged.
            afterChange = afterChange.replace("<LicenseNo>**</LicenseNo>",
                    "<LicenseNo>" + escapeXml(cheliang_carid.getText().toString()) + "</LicenseNo>");
            changeResult = befterChange + change + afterChange;
        } else {
            // Without a policyholder section, both new sections are inserted directly before the
            // first "<vehicleInfo>". That element must exist, because indexOf returns -1 otherwise
            // and substring throws.
            int ib = str.indexOf("<vehicleInfo>");
            String befterChange = str.substring(0, ib);
            int ia = str.indexOf("<vehicleInfo>");
            int iaa = str.length();
            String afterChange = str.substring(ia, iaa);
            afterChange = afterChange.replace("<LicenseNo>**</LicenseNo>",
                    "<LicenseNo>" + escapeXml(cheliang_carid.getText().toString()) + "</LicenseNo>");
            changeResult = befterChange + change + "</BeInsuredInfo>" + afterChange;
        }
        LogUtil.LogShitou(changeResult);
    }

    /**
     * 解析续保数据：险种、投保人、被保人、车辆、车主及上年度保单
     *
     * @param xml
     */
    private void xubaoXmlone(String xml) {
        // Handles the full record of state 1, with coverages, both parties, vehicle, owner, policy
        // dates and the previous year's policy. Every child read through element(...).getText()
        // must exist: dom4j returns null for a missing child, and the resulting
        // NullPointerException is not caught by the DocumentException handler. Sections are read
        // in document order, so owner values written later overwrite policyholder and insured
        // values written earlier.
        Log.i("hrr", "执行了");
        try {
            Document document = parseXml(xml);
            Element rootElt = document.getRootElement();
            List<Element> tou = rootElt.elements("Table");
            for (Element e : tou) {
                List<Element> xubao = e.elements("VehicleInsurance");
                for (Element xb : xubao) {
                    List<Element> baoxian = xb.elements("VehicleInsuranceItem");
                    for (Element bx : baoxian) {
                        // judgeName maps the coverage code to its label; a code not in its table
                        // gives a null name.
                        String name = bx.element("Code").getText();
                        String money = bx.element("Amount").getText();
                        String names = judgeName(name);
                        RenewalInfo renewalInfo = new RenewalInfo(names, money);
                        Log.i("hrr", "renewalInfo=" + renewalInfo.toString());
                        renewalInfos.add(renewalInfo);
                    }
                }
                List<Element> toubaoren = e.elements("ToInsuredInfo");
                for (Element tb : toubaoren) {
                    String type = tb.element("CustomerType").getText();
                    String id = tb.element("IdType").getText();
                    toubao_id.setText(judgeId(id));
                    // The test searches the whole raw string, not this element. A "<Sex>" anywhere
                    // therefore makes Sex a required child here. The raw code is kept in the field
                    // sex and later shown in shangye_sex.
                    if (result.indexOf("<Sex>") != -1) {
                        sex = tb.element("Sex").getText();
                        toubao_sex.setText(judgeSex(sex));
                    }
                    toubao_type.setText(judgeType(type));
                    toubao_addres.setText(tb.element("Address").getText());
                    toubao_name.setText(tb.element("Name").getText());
                    toubao_P = tb.element("IdNo").getText().trim();
                    // A masked number leaves the field empty, so the user must type it, while
                    // toubao_P keeps the original for getdate.
                    if (toubao_P.indexOf("*") != -1) {
                        toubao_idnumber.setText("");
                    } else {
                        toubao_idnumber.setText(toubao_P);

                    }
                    if (result.indexOf("<Birthday>") != -1) {
                        toubao_date.setText(tb.element("Birthday").getText());
                    }
                    if (result.indexOf("<Age>") != -1) {
                        toubao_years.setText(tb.element("Age").getText());
                    }
                }
                List<Element> logTu = e.elements("logUser");
                List<Element> beibaoren = e.elements("BeInsuredInfo");
                for (Element bb : beibaoren) {
                    String type = bb.element("CustomerType").getText();
                    biebao_type.setText(judgeType(type));
                    String id = bb.element("IdType").getText();
                    beibao_id.setText(judgeId(id));
                    beibao_name.setText(bb.element("Name").getText());
                    beibao_P = bb.element("IdNo").getText().trim();
                    if (beibao_P.indexOf("*") != -1) {
                        beibao_idnumber.setText("");
                    } else {
                        beibao_idnumber.setText(beibao_P);

                    }


                    if (!bb.element("Address").getText().equals("") || bb.element("Address").getText().length() != 0 || bb.element("Address").getText() != null) {
                        beibao_addres.setText(bb.element("Address").getText());
                    }
                    beibao_phone.setText(bb.element("Mobile").getText());
                    if (result.indexOf("<Sex>") != -1) {
                        String s = bb.element("Sex").getText();
                        beibao_sex.setText(judgeSex(s));
                    }
                    if (result.indexOf("<Birthday>") != -1) {
                        beibao_date.setText(bb.element("Birthday").getText());
                    }
                    if (result.indexOf("<Age>") != -1) {
                        beibao_years.setText(bb.element("Age").getText());
                    }
                }


                List<Element> cheliang = e.elements("vehicleInfo");
                for (Element cl : cheliang) {
                    String lf = cl.element("LicenseFlag").getText();
                    cheliang_one_photo.setText(judgeCarLFlag(lf));
                    String nf = cl.element("NonLocalFlag").getText();
                    cheliang_one_car.setText(judgeCarNFlage(nf));
                    String card = cl.element("LicenseNo").getText();
                    // A plate sent as "**" is shown as the plate number from the Intent. That
                    // value is null when the "plate_num" extra was absent.
                    if (card.equals("**")) {
                        card = platenum;
                    }
                    cheliang_carid.setText(card);
                    cheliang_frameid.setText(cl.element("Vin").getText());
                    cheliang_motorid.setText(cl.element("EngineNo").getText());
                    cheliang_one_cartype.setText(cl.element("ModelCode").getText());
                    cheliang_onedate.setText(cl.element("EnrollDate").getText().replace("T", ""));
                    // The raw EnrollDate text, including any "T", is what gets forwarded; only the
                    // display drops the "T".
                    enrollDate = cl.element("EnrollDate").getText();
                    String lof = cl.element("LoanFlag").getText();
                    cheliang_isloan.setText(judgeLoanFlag(lof));
                    String trff = cl.element("TransferFlag").getText();
                    cheliang_one_istran.setText(judgeTransferFlag(trff));
                    cheliang_one_trandate.setText(cl.element("TransferFlagTime").getText());
                    String et = cl.element("EnergyType").getText();
                    cheliang_one_energytype.setText(judgeEnergyType(et));
                    String litc = cl.element("LicenseTypeCode").getText();
                    cheliang_one_platetype.setText(judgeLicenseTypeCode(litc));
                    cheliang_one_performtype.setText(cl.element("CarTypeCode").getText());
                    String vt = cl.element("VehicleType").getText();
                    cheliang_one_vehicletype.setText(judgeVehicleType(vt));
                    String un = cl.element("UseNature").getText();
                    cheliang_one_usetype.setText(judgeUseNature(un));
                    useNature = cl.element("UseNature").getText();
                    String unc = cl.element("UseNatureCode").getText();
                    UseNatureCode = unc;
                    cheliang_one_usesub.setText(judgeUseNatureCode(unc));
                    String cn = cl.element("CountryNature").getText();
                    cheliang_one_place.setText(judgeCountryNature(cn));
                    String ir = cl.element("IsRenewal").getText();
                    // IsRenewal uses the same 1 and 0 mapping to 是 and 否 as the loan flag.
                    cheliang_two_isrenewal.setText(judgeLoanFlag(ir));
                    cheliang_two_carid.setText(cl.element("InsVehicleId").getText());
                    cheliang_two_atprice.setText(cl.element("Price").getText());

                    cheliang_two_ptprice.setText(cl.element("PriceNoTax").getText());
                    priceNoTax = cl.element("PriceNoTax").getText();
                    cheliang_two_price.setText(cl.element("Year").getText());
                    cheliang_two_cartype.setText(cl.element("Name").getText());
                    cheliang_two_displace.setText(cl.element("Exhaust").getText());
                    cheliang_two_capacity.setText(cl.element("LoadWeight").getText());
                    cheliang_two_deadload.setText(cl.element("KerbWeight").getText());
                    cheliang_two_seating.setText(cl.element("Seat").getText());
                    seat = cl.element("Seat").getText();
                    String tt = cl.element("TaxType").getText();
                    cheliang_two_paymenttype.setText(judgeTaxType(tt));
                    // Owner entries are nested inside vehicleInfo. Because this loop runs after
                    // the party loops, the owner's ID number, address, phone, birthday and age
                    // overwrite the values just read for the policyholder and insured, while their
                    // names and sex are kept.
                    List<Element> chezhu = cl.elements("CarOwnerInfo");
                    Log.i("hrr", "车主信息=" + chezhu.toString());
                    for (Element cz : chezhu) {
                        Log.i("hrr", "CustomerType=" + cz.element("CustomerType").getText());
                        String ct = cz.element("CustomerType").getText();
                        chezhu_ownertype.setText(judgeType(ct));
                        String it = cz.element("IdType").getText().trim();
                        chezhu_id.setText(judgeId(it));
                        ownerName = cz.element("Name").getText();
                        chezhu_name.setText(cz.element("Name").getText());
                        // A masked owner number clears all three ID fields. toubao_P and beibao_P
                        // still hold the parties' own originals for getdate.
                        if (cz.element("IdNo").getText().trim().indexOf("*") != -1) {
                            chezhu_idnumber.setText("");
                            toubao_idnumber.setText("");
                            beibao_idnumber.setText("");
                        } else {
                            chezhu_idnumber.setText(cz.element("IdNo").getText().trim());
                            toubao_idnumber.setText(cz.element("IdNo").getText().trim());
                            beibao_idnumber.setText(cz.element("IdNo").getText().trim());
                        }
                        if (cz.element("Address").getText() != null || cz.element("Address").getText().length() != 0 || !cz.element("Address").getText().equals("")) {
                            chezhu_addres.setText(cz.element("Address").getText());
                            beibao_addres.setText(cz.element("Address").getText());
                            toubao_addres.setText(cz.element("Address").getText());
                        }

                        // Owner name, address and phone are kept in fields for the
                        // commercial-insurance summary filled after this loop.
                        addes = cz.element("Address").getText();
                        phoneNumber = cz.element("Mobile").getText();
                        chezhu_phone.setText(phoneNumber);
                        toubao_phone.setText(phoneNumber);
                        beibao_phone.setText(phoneNumber);
                        if (result.indexOf("<Sex>") != -1) {
                            // This local sex hides the field of the same name. The log line and
                            // the summary below therefore use the policyholder's Sex code, or null
                            // when no policyholder Sex was read.
                            String sex = cz.element("Sex").getText();
                            chezhu_sex.setText(judgeSex(sex));
                            sex = cz.element("Sex").getText();
                        }
                        Log.i("hrr", "sex=" + sex);

                        if (result.indexOf("<Birthday>") != -1) {
                            chezhu_date.setText(cz.element("Birthday").getText());
                            toubao_date.setText(cz.element("Birthday").getText());
                            beibao_date.setText(cz.element("Birthday").getText());
                        }

                        if (result.indexOf("<Age>") != -1) {
                            chezhu_years.setText(cz.element("Age").getText());
                            toubao_years.setText(cz.element("Age").getText());
                            beibao_years.setText(cz.element("Age").getText());
                        }
                    }
                }
                // Policy dates from the Table have their "T" replaced by a space, so
                // "2018-05-01T00:00:00" is shown as "2018-05-01 00:00:00".
                shangye_shangkaishi.setText(e.element("CommercePolicyBeginDate").getText().toString().replace("T", " "));
                shangye_shangjieshu.setText(e.element("CommercePolicyEndDate").getText().replace("T", " "));
                shangye_jiaokaishi.setText(e.element("CompulsoryPolicyBeginDate").getText().replace("T", " "));
                shangye_jiaojieshu.setText(e.element("CompulsoryPolicyEndDate").getText().replace("T", " "));
                Log.i("lkymsg", "CommercePolicyEndDate" + e.element("CommercePolicyEndDate").getText().replace("T", " "));
                // This view shows the owner's name as read from CarOwnerInfo.
                shangye_idnumber.setText(ownerName);
                shangye_phone.setText(phoneNumber);
                shangye_sex.setText(sex);
                shangye_addres.setText(addes);
                shangye_frimid.setText(e.element("ProductCode").getText());
                shangye_toubao_addres.setText(e.element("Province").getText());
                // Previous-year policy details are shown as received. If there are several
                // FormerInfo elements, the last one's values remain.
                List<Element> shangniandu = e.elements("FormerInfo");
                Log.i("hrr", shangniandu.toString());
                for (Element snd : shangniandu) {
                    shangniandu_danhao.setText(snd.element("CommercePolicyNo").getText());
                    shangniandu_jiaodanhao.setText(snd.element("CompulsoryPolicyNo").getText());
                    shangniandu_firm.setText(snd.element("InsureCompany").getText());
                    shangniandu_shangall.setText(snd.element("CommerceTotalPremium").getText());
                    shangniandu_jiaoall.setText(snd.element("CompulsoryTotalPremium").getText());
                    shangniandu_vandv.setText(snd.element("TravelTax").getText());
                    shangniandu_shangkaishi.setText(snd.element("CommercePolicyBeginDate").getText());
                    shangniandu_shangjieshu.setText(snd.element("CommercePolicyEndDate").getText());
                    shangniandu_jiaokaishi.setText(snd.element("CompulsoryPolicyBeginDate").getText());
                    shangniandu_jiaojieshu.setText(snd.element("CompulsoryPolicyEndDate").getText());
                    // Only the date part is kept: the text before the first space, or before the
                    // first "T" when there is no space. The whole value is used if it has neither.
                    // The compulsory date is cut on its own, as it may be empty or written the
                    // other way.
                    if (snd.element("CommercePolicyEndDate").getText().indexOf(" ") != -1) {
                        shangEnd = snd.element("CommercePolicyEndDate").getText().substring(0, snd.element("CommercePolicyEndDate").getText().indexOf(" "));
                        // Splitting on a space or "T" keeps the date part either way, so
                        // "2018-05-01T00:00:00" gives "2018-05-01". An empty text splits to a
                        // single empty string, so jiaoEnd becomes "" and no exception is thrown.
                        jiaoEnd = snd.element("CompulsoryPolicyEndDate").getText().split("[ T]")[0];
                    } else if (snd.element("CommercePolicyEndDate").getText().indexOf("T") != -1) {
                        shangEnd = snd.element("CommercePolicyEndDate").getText().substring(0, snd.element("CommercePolicyEndDate").getText().indexOf("T"));
                        jiaoEnd = snd.element("CompulsoryPolicyEndDate").getText().split("[ T]")[0];
                    } else {
                        shangEnd = snd.element("CommercePolicyEndDate").getText();
                        jiaoEnd = snd.element("CompulsoryPolicyEndDate").getText().split("[ T]")[0];
                    }
                    Log.i("lkymsg", "shangniandu_shangjieshu" + e.element("CommercePolicyEndDate").getText().replace("T", " "));


                }
            }
        } catch (DocumentException e) {
            // A parse failure is only logged; views not yet written keep their initial contents
            // and renewalInfos keeps what was added before the failure.
            e.printStackTrace();
            Log.i("hrr", "e=" + e.toString());
        }
    }

    /**
     * 解析续保数据中的车辆与车主信息
     *
     * @param xml
     */
    private void xubaoXmltwo(String xml) {
        // Reads only vehicleInfo and its CarOwnerInfo, for states 2 and 3. There are no coverages,
        // party sections or policy dates, so the coverage list stays empty and shangEnd and
        // jiaoEnd stay null. The owner's values, names and sex included, are copied to all three
        // parties.
        Log.i("hrr", "执行了");
        try {
            Document document = parseXml(xml);
            Element rootElt = document.getRootElement();
            List<Element> el = rootElt.elements("Table");
            for (Element e : el) {
                List<Element> cheliang = e.elements("vehicleInfo");
                for (Element cl : cheliang) {
                    String lf = cl.element("LicenseFlag").getText();
                    cheliang_one_photo.setText(judgeCarLFlag(lf));
                    String nf = cl.element("NonLocalFlag").getText();
                    cheliang_one_car.setText(judgeCarNFlage(nf));
                    // The plate is shown as received, with no "**" replacement. addString's later
                    // replacement uses this shown text, so a "**" plate stays "**".
                    String card = cl.element("LicenseNo").getText();

                    cheliang_carid.setText(card);
                    cheliang_frameid.setText(cl.element("Vin").getText());
                    cheliang_motorid.setText(cl.element("EngineNo").getText());
                    cheliang_one_cartype.setText(cl.element("ModelCode").getText());
                    cheliang_onedate.setText(cl.element("EnrollDate").getText().replace("T", ""));
                    enrollDate = cl.element("EnrollDate").getText();
                    String lof = cl.element("LoanFlag").getText();
                    cheliang_isloan.setText(judgeLoanFlag(lof));
                    String trff = cl.element("TransferFlag").getText();
                    cheliang_one_istran.setText(judgeTransferFlag(trff));
                    cheliang_one_trandate.setText(cl.element("TransferFlagTime").getText());
                    String litc = cl.element("LicenseTypeCode").getText();
                    cheliang_one_platetype.setText(judgeLicenseTypeCode(litc));
                    cheliang_one_performtype.setText(cl.element("CarTypeCode").getText());
                    String vt = cl.element("VehicleType").getText();
                    cheliang_one_vehicletype.setText(judgeVehicleType(vt));
                    // With a UseNature tag anywhere in the raw text, the element's text is used,
                    // or "02" when it is empty; with no such tag at all, "2" is used. The chosen
                    // value is both shown through judgeUseNature and forwarded.
                    if (result.indexOf("<UseNature>") != -1) {
                        if (cl.element("UseNature").getText().length() == 0) {
                            String un = "02";
                            useNature = un;
                            cheliang_one_usetype.setText(judgeUseNature(un));

                        } else {
                            String un = cl.element("UseNature").getText();
                            useNature = un;
                            cheliang_one_usetype.setText(judgeUseNature(un));
                        }
                    } else {
                        String un = "2";
                        useNature = un;
                        cheliang_one_usetype.setText(judgeUseNature(un));
                    }
                    // With no UseNatureCode tag anywhere in the raw text, the code defaults to
                    // "211", which judgeUseNatureCode shows as 家庭自用汽车.
                    if (result.indexOf("<UseNatureCode>") != -1) {
                        UseNatureCode = cl.element("UseNatureCode").getText();
                    } else {
                        UseNatureCode = "211";

                    }
                    cheliang_one_usesub.setText(judgeUseNatureCode(UseNatureCode));

                    String cn = cl.element("CountryNature").getText();
                    cheliang_one_place.setText(judgeCountryNature(cn));
                    String ir = cl.element("IsRenewal").getText();
                    cheliang_two_isrenewal.setText(judgeLoanFlag(ir));
                    cheliang_two_carid.setText(cl.element("InsVehicleId").getText());
                    cheliang_two_atprice.setText(cl.element("Price").getText());
                    cheliang_two_ptprice.setText(cl.element("PriceNoTax").getText());
                    priceNoTax = cl.element("PriceNoTax").getText();
                    cheliang_two_price.setText(cl.element("Year").getText());
                    cheliang_two_cartype.setText(cl.element("Name").getText());
                    cheliang_two_displace.setText(cl.element("Exhaust").getText());
                    cheliang_two_capacity.setText(cl.element("LoadWeight").getText());
                    cheliang_two_deadload.setText(cl.element("KerbWeight").getText());
                    cheliang_two_seating.setText(cl.element("Seat").getText());
                    seat = cl.element("Seat").getText();
                    String tt = cl.element("TaxType").getText();
                    cheliang_two_paymenttype.setText(judgeTaxType(tt));
                    List<Element> chezhu = cl.elements("CarOwnerInfo");
                    Log.i("hrr", "车主信息=" + chezhu.toString());
                    for (Element cz : chezhu) {
                        Log.i("hrr", "CustomerType=" + cz.element("CustomerType").getText());
                        String ct = cz.element("CustomerType").getText();
                        chezhu_ownertype.setText(judgeType(ct));
                        String it = cz.element("IdType").getText();
                        chezhu_id.setText(judgeId(it));
                        ownerName = cz.element("Name").getText();
                        toubao_name.setText(cz.element("Name").getText());
                        chezhu_name.setText(cz.element("Name").getText());
                        beibao_name.setText(cz.element("Name").getText());
                        if (cz.element("IdNo").getText().trim().indexOf("*") != -1) {
                            chezhu_idnumber.setText("");
                            toubao_idnumber.setText("");
                            beibao_idnumber.setText("");
                        } else {
                            chezhu_idnumber.setText(cz.element("IdNo").getText().trim());
                            toubao_idnumber.setText(cz.element("IdNo").getText().trim());
                            beibao_idnumber.setText(cz.element("IdNo").getText().trim());
                        }
                        if (cz.element("Address").getText() != null || cz.element("Address").getText() != null || !cz.element("Address").getText().equals("")) {
                            chezhu_addres.setText(cz.element("Address").getText());
                            toubao_addres.setText(cz.element("Address").getText());
                            beibao_addres.setText(cz.element("Address").getText());
                        }

                        addes = cz.element("Address").getText();
                        chezhu_phone.setText(cz.element("Mobile").getText());
                        toubao_phone.setText(cz.element("Mobile").getText());
                        beibao_phone.setText(cz.element("Mobile").getText());
                        phoneNumber = cz.element("Mobile").getText();
                        // Sex is read without checking the raw text first, so it is a required
                        // child here, unlike in xubaoXmlone. The local variable hides the field
                        // sex, which this parser leaves untouched.
                        String sex = cz.element("Sex").getText();
                        Log.i("hrr", "sex=" + sex);
                        chezhu_sex.setText(judgeSex(sex));
                        toubao_sex.setText(judgeSex(sex));
                        beibao_sex.setText(judgeSex(sex));
                        sex = cz.element("Sex").getText();

                        chezhu_date.setText(cz.element("Birthday").getText());
                        toubao_date.setText(cz.element("Birthday").getText());
                        beibao_date.setText(cz.element("Birthday").getText());
                        if (cz.element("Age").getText() != null) {
                            chezhu_years.setText(cz.element("Age").getText());
                            toubao_years.setText(cz.element("Age").getText());
                            beibao_years.setText(cz.element("Age").getText());
                        }
                    }

                }


            }
        } catch (DocumentException e) {
            // As in xubaoXmlone, only a parse failure is caught and logged.
            e.printStackTrace();
            Log.i("hrr", "e=" + e.toString());
        }
    }

    /**
     * 选择生日日期
     *
     * @param textView
     */
    private void showSelectDate(final TextView textView) {

        // The dialog's starting date is always parsed from the owner's birth date. Default
        // SimpleDateFormat parsing is lenient, so an unpadded "1990-1-5" from an earlier pick
        // still parses; an empty or unreadable text gives a ParseException and leaves date null.
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");//设置日期格式
        Date date = null;
        try {
            date = df.parse(chezhu_date.getText().toString());
        } catch (ParseException e) {
            e.printStackTrace();
        }


        Calendar calendar_start = Calendar.getInstance();
        // 车主生日为空或无法解析时以当天日期为初值
        if (date == null) {
            date = calendar_start.getTime();
        }
        // The deprecated Date getters supply the initial value: getYear counts from 1900, hence
        // the +1900, and getMonth is zero-based like the DatePicker month.
        RegisterDatePickerDialog datePickerDialog = new RegisterDatePickerDialog(RenewalActivity.this, DatePickerDialog.THEME_HOLO_LIGHT, new RegisterDatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker datePicker, int startYear, int startMonthOfYear, int startDayOfMonth) {

                // The DatePicker month is zero-based, hence the +1. %d adds no zero padding, so 5
                // January 1990 gives "1990-1-5", whereas the ID-number watchers write
                // "1990-01-05".
                String textString = String.format("%d-%d-%d", startYear, startMonthOfYear + 1, startDayOfMonth);
                textView.setText(textString);
                //设置保障人日期和投保人日期被保人日期与车主保持一致
                if (textView == chezhu_date) {
                    beibao_date.setText(textString);
                    toubao_date.setText(textString);
                }

            }

        }, date.getYear() + 1900, date.getMonth(), date.getDate(), false);

        datePickerDialog.show();

    }


    /**
     * Runs on each selection change in the picker and writes the shown label into the views chosen
     * by type. Owner types fill the owner, policyholder and insured views; the other types fill
     * one view each. type starts as "", which matches no case, so nothing is written.
     */
    PickerScrollView.onSelectListener pickerListener = new PickerScrollView.onSelectListener() {

        @Override
        public void onSelect(Pickers pickers) {
            switch (type) {
                case "车主客户类型":
                    chezhu_ownertype.setText(pickers.getShowConetnt());
                    toubao_type.setText(pickers.getShowConetnt());
                    biebao_type.setText(pickers.getShowConetnt());
                    break;
                case "车主证件类型":
                    chezhu_id.setText(pickers.getShowConetnt());
                    toubao_id.setText(pickers.getShowConetnt());
                    beibao_id.setText(pickers.getShowConetnt());
                    break;
                case "车主性别":
                    chezhu_sex.setText(pickers.getShowConetnt());
                    toubao_sex.setText(pickers.getShowConetnt());
                    beibao_sex.setText(pickers.getShowConetnt());
                    break;
                case "车主地址":
                    chezhu_addres.setText(pickers.getShowConetnt());
                    toubao_addres.setText(pickers.getShowConetnt());
                    beibao_addres.setText(pickers.getShowConetnt());
                    break;
                case "投保客户类型":
                    toubao_type.setText(pickers.getShowConetnt());
                    break;
                case "投保证件类型":
                    toubao_id.setText(pickers.getShowConetnt());
                    break;
                case "投保性别":
                    toubao_sex.setText(pickers.getShowConetnt());
                    break;
                case "投保地址":
                    toubao_addres.setText(pickers.getShowConetnt());
                    break;
                case "被保客户类型":
                    biebao_type.setText(pickers.getShowConetnt());
                    break;
                case "被保证件类型":
                    beibao_id.setText(pickers.getShowConetnt());
                    break;
                case "被保性别":
                    beibao_sex.setText(pickers.getShowConetnt());
                    break;
                case "被保地址":
                    beibao_addres.setText(pickers.getShowConetnt());
                    break;
            }


        }
    };
    /**
     * Set by onClick just before the picker is shown; pickerListener reads it.
     */
    private String type = "";//判断是哪个下拉事件


    /**
     * 固定信息的拼接 将车主，投保，被保的名字和身份证固定输入
     */
    private TextWatcher nameWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        // Every change to the owner's name overwrites the insured and policyholder names,
        // including edits the user made there. Only the owner field carries this watcher, so
        // copying goes one way.
        @Override
        public void afterTextChanged(Editable s) {
            beibao_name.setText(s);
            toubao_name.setText(s);

        }
    };


    /**
     * 固定车主，投保，被保信息的固定输入用与设置成txtchanger方法加在车主信息中，改变时各处布局跟着改变
     */
    private TextWatcher idnumberWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        // The copy into the other two ID fields happens before the length check. Setting
        // toubao_idnumber and beibao_idnumber also fires their own watchers, which derive those
        // parties' dates from the same digits.
        @Override
        public void afterTextChanged(Editable s) {
            beibao_idnumber.setText(s);
            toubao_idnumber.setText(s);
            // Only an 18-character number carries an 8-digit birthday. Chars 6 to 13, e.g.
            // "19900101", become "1990-01-01". A 15-character number, or chars 6 to 13 that are no
            // date, leave the dates alone.
            if (s.length() == 18) {
                //设定日期的格式
                SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
                SimpleDateFormat newsdf = new SimpleDateFormat("yyyy-MM-dd");
                Date date = null;
                try {
                    // Lenient parsing only fails on characters it cannot read; out-of-range digits
                    // roll over instead. For example, "19901301" parses as 1 January 1991 rather
                    // than throwing.
                    date = sdf.parse(s.toString().substring(6, 14));
                } catch (ParseException e) {
                    e.printStackTrace();
                    return;
                }
                String str = newsdf.format(date);
                chezhu_date.setText(str);
                toubao_date.setText(str);
                beibao_date.setText(str);
            }
        }
    };
    private TextWatcher phoneWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        // Every change to the owner's phone overwrites the insured and policyholder phones;
        // copying goes one way only.
        @Override
        public void afterTextChanged(Editable s) {
            beibao_phone.setText(s);
            toubao_phone.setText(s);

        }
    };
    private TextWatcher yearWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        // Every change to the owner's age overwrites the insured and policyholder ages; copying
        // goes one way only.
        @Override
        public void afterTextChanged(Editable s) {
            beibao_years.setText(s);
            toubao_years.setText(s);

        }
    };

    /**
     * 验证输入身份证信息是否合法
     *
     * @param idCard
     * @return
     */
    public static boolean isIDCard(String idCard) {
        // Accepts exactly 15 digits, or 17 digits followed by one digit or an uppercase X. A
        // lowercase x fails, and the check digit and the embedded date are not checked, so
        // "12345619900101123X" passes.
        String REGEX_ID_CARD = "(^\\d{15}$)|(^\\d{17}([0-9]|X)$)";
        return Pattern.matches(REGEX_ID_CARD, idCard);
    }

    private TextWatcher toubao_idnumberWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        // Derives only the policyholder's birth date from an 18-character number, digits 6 to 13,
        // as yyyy-MM-dd. Shorter input, and text that will not parse, leave the date unchanged.
        @Override
        public void afterTextChanged(Editable s) {
            if (s.length() == 18) {
                //设定日期的格式
                SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
                SimpleDateFormat newsdf = new SimpleDateFormat("yyyy-MM-dd");
                Date date = null;
                try {
                    date = sdf.parse(s.toString().substring(6, 14));
                } catch (ParseException e) {
                    e.printStackTrace();
                    return;
                }
                String str = newsdf.format(date);
                toubao_date.setText(str);
            }
        }
    };
    private TextWatcher beibao_idnumberWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        // Same derivation for the insured's birth date alone; shorter or unparseable input leaves
        // it unchanged.
        @Override
        public void afterTextChanged(Editable s) {
            if (s.length() == 18) {
                //设定日期的格式
                SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
                SimpleDateFormat newsdf = new SimpleDateFormat("yyyy-MM-dd");
                Date date = null;
                try {
                    date = sdf.parse(s.toString().substring(6, 14));
                } catch (ParseException e) {
                    e.printStackTrace();
                    return;
                }
                String str = newsdf.format(date);

                beibao_date.setText(str);
            }
        }
    };
    /**
     * In xubaoXmlone this holds the raw Sex code of the last policyholder read, or stays null;
     * shangye_sex displays it as is.
     */
    private String sex;//投保人性别

    /**
     * 公用方法
     */
    /**
     * 截字段成分
     *
     * @param go
     * @param end
     * @param afters
     * @param befters
     * @return
     */
    private String fromXing(int go, int end, String afters, String befters) {
        // Replaces the characters from go up to end (exclusive) of afters with befters. For
        // example, fromXing(3, 7, "13812345678", "****") gives "138****5678". An end beyond the
        // length is clamped; a negative go, or a go greater than the length or than end, throws.
        StringBuffer sb = new StringBuffer(afters);
        sb.replace(go, end, befters);
        return sb.toString();
    }

    /**
     * 转义拼入xml的文本中的特殊字符
     *
     * @param text
     * @return
     */
    private static String escapeXml(String text) {
        // A null passes through as null. The ampersand is replaced first so the entities added by
        // the later replacements are not escaped again. Quotes are left as they are, which is fine
        // here because every caller writes element text, not attribute values.
        if (text == null) {
            return null;
        }
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    /**
     * 解析xml，不加载外部实体
     *
     * @param xml
     * @return
     * @throws DocumentException
     */
    private static Document parseXml(String xml) throws DocumentException {
        // Every external entity or DTD the document refers to is resolved to an empty input, so
        // nothing is read from disk or the network while parsing.
        SAXReader reader = new SAXReader();
        reader.setEntityResolver(new EntityResolver() {
            @Override
            public InputSource resolveEntity(String publicId, String systemId) {
                return new InputSource(new StringReader(""));
            }
        });
        return reader.read(new StringReader(xml));
    }

    /**
     * Product code forwarded as "XBname"; init sets it from the extra or from the BaoXianUtil
     * default.
     */
    private String productCode;


    /**
     * 险种名称的判断
     *
     * @param name
     * @return
     */
    private String judgeName(String name) {
        // Maps a coverage code to its display name; a code not listed gives null. Switching on a
        // null String throws a NullPointerException, and the same holds for every lookup below.
        String n = null;
        switch (name) {
            case "Z1":
                n = "车损险";
                break;
            case "Z2":
                n = "盗抢险";
                break;
            case "Z3":
                n = "三者险";
                break;
            case "Z4":
                n = "司机座位险";
                break;
            case "Z5":
                n = "乘客座位险";
                break;
            case "B1":
                n = "车损不计免险";
                break;
            case "B2":
                n = "盗抢险不计免赔";
                break;
            case "B3":
                n = "三者不计免险";
                break;
            case "B4":
                n = "座位险（司机）不计免险";
                break;
            case "B5":
                n = "座位险（乘客）不计免险";
                break;
            case "B6":
                n = "座位险不计免险";
                break;
            case "B7":
                n = "划痕险不计免险";
                break;
            case "F1":
                n = "划痕险";
                break;
            case "F2":
                n = "玻碎险";
                break;
            case "F5":
                n = "自燃险";
                break;
            case "B8":
                n = "自燃险不计免赔";
                break;
            case "F8":
                n = "涉水发动机损坏险";
                break;
            case "B9":
                n = "附加险不计免赔";
                break;
            case "B11":
                n = "涉水发动机损坏险不计免赔";
                break;
            case "B12":
                n = "主险不计免赔";
                break;
            case "F3":
                n = "指定专修厂特约条款";
                break;
            case "F12":
                n = "机动车损失保险无法找到第三方特约险";
                break;
            case "J1":
                n = "交强险";
                break;
            case "CCS":
                n = "车船税险";
                break;
        }
        return n;
    }


    /**
     * 客户类型的判断
     *
     * @param type
     * @return
     */
    private String judgeType(String type) {
        // Two-digit customer type codes "01" to "03" to labels; njudgeType is the exact reverse.
        String t = null;
        switch (type) {
            case "01":
                t = "个人";
                break;
            case "02":
                t = "机关";
                break;
            case "03":
                t = "企业";
                break;
        }
        return t;
    }

    /**
     * 证件客户类型的判断
     *
     * @param type
     * @return
     */
    private String njudgeType(String type) {
        // Reverse of judgeType, used when writing XML. Any label other than the three listed, an
        // empty one included, gives null.
        String t = null;
        switch (type) {
            case "个人":
                t = "01";
                break;
            case "机关":
                t = "02";
                break;
            case "企业":
                t = "03";
                break;
        }
        return t;
    }

    /**
     * 证件类型的判断
     *
     * @param id
     * @return
     */
    private String judgeId(String id) {
        // ID type code to label over the same eleven pairs as the picker tables, so "01" becomes
        // "身份证" and njudgeId turns it back into "01".
        String i = null;
        switch (id) {
            case "01":
                i = "身份证";
                break;
            case "02":
                i = "驾驶证";
                break;
            case "03":
                i = "军人证";
                break;
            case "04":
                i = "护照";
                break;
            case "05":
                i = "临时身份证";
                break;
            case "06":
                i = "港澳通行证";
                break;
            case "07":
                i = "台湾通行证";
                break;
            case "21":
                i = "组织机构代码";
                break;
            case "22":
                i = "税务登记证";
                break;
            case "23":
                i = "营业执照（三证合一）";
                break;
            case "24":
                i = "其他证件";
                break;

        }
        return i;
    }

    /**
     * 证件类型的判断
     *
     * @param id
     * @return
     */
    private String njudgeId(String id) {
        // Reverse of judgeId. A label not in the table gives null, which string concatenation in
        // addString writes as the text "null".
        String i = null;
        switch (id) {
            case "身份证":
                i = "01";
                break;
            case "驾驶证":
                i = "02";
                break;
            case "军人证":
                i = "03";
                break;
            case "护照":
                i = "04";
                break;
            case "临时身份证":
                i = "05";
                break;
            case "港澳通行证":
                i = "06";
                break;
            case "台湾通行证":
                i = "07";
                break;
            case "组织机构代码":
                i = "21";
                break;
            case "税务登记证":
                i = "22";
                break;
            case "营业执照（三证合一）":
                i = "23";
                break;
            case "其他证件":
                i = "24";
                break;

        }
        return i;
    }

    /**
     * 性別的判斷
     *
     * @param sex
     * @return
     */
    private String judgeSex(String sex) {
        // Sex code "1" or "2" to 男 or 女; anything else gives null, which setText shows as an empty
        // view.
        String s = null;
        switch (sex) {
            case "1":
                s = "男";
                break;
            case "2":
                s = "女";
                break;
        }
        return s;
    }

    /**
     * 性別的判斷
     *
     * @param sex
     * @return
     */
    private String njudgeSex(String sex) {
        // Reverse of judgeSex. An empty view gives null, which addString writes as a self-closing
        // Sex element.
        String s = null;
        switch (sex) {
            case "男":
                s = "1";
                break;
            case "女":
                s = "2";
                break;
        }
        return s;
    }

    /**
     * 车辆是否上牌
     *
     * @param cl
     * @return
     */
    private String judgeCarLFlag(String cl) {
        // LicenseFlag: "1" means plated and "0" not yet plated; other values give null.
        String clf = null;
        switch (cl) {
            case "1":
                clf = "已上牌";
                break;
            case "0":
                clf = "未上牌";
                break;
        }
        return clf;
    }

    /**
     * 车辆是否是外地车
     *
     * @param cn
     * @return
     */
    private String judgeCarNFlage(String cn) {
        // NonLocalFlag: "1" for a non-local car and "0" for a local one; other values give null.
        String cnf = null;
        switch (cn) {
            case "1":
                cnf = "外地车";
                break;
            case "0":
                cnf = "本地车";
                break;
        }
        return cnf;
    }
    /*----------------------------------------------------------------------------*/

    /**
     * 是否标志（是/否）
     *
     * @param cn
     * @return
     */
    private String judgeLoanFlag(String cn) {
        // Generic 1 and 0 to 是 and 否, used for both LoanFlag and IsRenewal.
        String cnf = null;
        switch (cn) {
            case "1":
                cnf = "是";
                break;
            case "0":
                cnf = "否";
                break;
        }
        return cnf;
    }

    /**
     * 过户
     *
     * @param cn
     * @return
     */
    private String judgeTransferFlag(String cn) {
        // TransferFlag uses the same 1 and 0 mapping as judgeLoanFlag.
        String cnf = null;
        switch (cn) {
            case "1":
                cnf = "是";
                break;
            case "0":
                cnf = "否";
                break;
        }
        return cnf;
    }

    /**
     * 能源类型
     *
     * @param cn
     * @return
     */
    private String judgeEnergyType(String cn) {
        // EnergyType codes "1" to "5"; only xubaoXmlone reads this element.
        String cnf = null;
        switch (cn) {
            case "1":
                cnf = "燃油";
                break;
            case "2":
                cnf = "纯电动";
                break;
            case "3":
                cnf = "燃料电池";
                break;
            case "4":
                cnf = "插电式混合动力";
                break;
            case "5":
                cnf = "其他混合动力";
                break;
        }
        return cnf;
    }

    /**
     * 号牌种类
     *
     * @param cn
     * @return
     */
    private String judgeLicenseTypeCode(String cn) {
        // Licence plate type codes "01" to "08"; any other code gives null.
        String cnf = null;
        switch (cn) {
            case "01":
                cnf = "大型汽车号牌";
                break;
            case "02":
                cnf = "小型汽车号牌";
                break;
            case "03":
                cnf = "使馆汽车号牌";
                break;
            case "04":
                cnf = "领馆汽车号牌";
                break;
            case "05":
                cnf = "境外汽车号牌";
                break;
            case "06":
                cnf = "教练汽车号牌";
                break;
            case "07":
                cnf = "挂车";
                break;
            case "08":
                cnf = "其他车型";
                break;
        }
        return cnf;
    }

    /**
     * 使用性质
     *
     * @param cn
     * @return
     */
    private String judgeUseNature(String cn) {
        // Single-digit codes only, so "1" and "2" match while a two-digit value such as "02" gives
        // null.
        String cnf = null;
        switch (cn) {
            case "1":
                cnf = "营运";
                break;
            case "2":
                cnf = "非营运";
                break;
        }
        return cnf;
    }

    /**
     * 使用性质细类
     *
     * @param cn
     * @return
     */
    private String judgeUseNatureCode(String cn) {
        // Use-subtype codes: "01" to "04" are the operating passenger kinds and "211" to "216" the
        // other listed kinds. The order of the cases has no effect.
        String cnf = null;
        switch (cn) {
            case "01":
                cnf = "租赁出租";
                break;
            case "02":
                cnf = "城市公交营运";
                break;
            case "03":
                cnf = "公路客运营运";
                break;
            case "04":
                cnf = "旅游客运";
                break;
            case "211":
                cnf = "家庭自用汽车";
                break;
            case "212":
                cnf = "企业非营业车";
                break;
            case "215":
                cnf = "机关、事业单位用车";
                break;
            case "213":
                cnf = "非营业货车";
                break;
            case "214":
                cnf = "营业货车";
                break;
            case "216":
                cnf = "特种车";
                break;
        }
        return cnf;
    }

    /**
     * 所在国性质
     *
     * @param cn
     * @return
     */
    private String judgeCountryNature(String cn) {
        // CountryNature codes "01" to "03" for imported, domestic and joint-venture.
        String cnf = null;
        switch (cn) {
            case "01":
                cnf = "进口";
                break;
            case "02":
                cnf = "国产";
                break;
            case "03":
                cnf = "合资";
                break;
        }
        return cnf;
    }

    /**
     * 纳税类型
     *
     * @param cn
     * @return
     */
    private String judgeTaxType(String cn) {
        // TaxType codes "1" to "4"; the result is shown as the payment type.
        String cnf = null;
        switch (cn) {
            case "1":
                cnf = "缴税";
                break;
            case "2":
                cnf = "减税";
                break;
            case "3":
                cnf = "免税";
                break;
            case "4":
                cnf = "完税";
                break;
        }
        return cnf;
    }

    /**
     * 车辆类型
     *
     * @param cn
     * @return
     */
    private String judgeVehicleType(String cn) {
        // VehicleType codes "1" to "5"; any other code gives null.
        String cnf = null;
        switch (cn) {
            case "1":
                cnf = "客车";
                break;
            case "2":
                cnf = "货车";
                break;
            case "3":
                cnf = "特种车";
                break;
            case "4":
                cnf = "摩托车";
                break;
            case "5":
                cnf = "拖拉机";
                break;
        }
        return cnf;
    }


}

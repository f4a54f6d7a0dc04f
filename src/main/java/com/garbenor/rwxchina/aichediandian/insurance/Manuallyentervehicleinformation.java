/*
 * Screen where the user types a vehicle's plate, frame, model, engine, registration date and owner
 * details by hand, checks the plate and ID number, and posts the form to the server on a worker
 * thread. The reply comes back through `handler` on the UI thread. There it is cleaned of a
 * byte-order mark and parsed by `getByDom` into `vehicles` and `carOwners`, then rewritten by
 * `pinjie` into a new XML string that is passed with the first vehicle's values to
 * `RenewalActivity`. The shared fields `re`, `carOwnerXml` and `val` link these steps, so they
 * must run in that order.
 */
package com.garbenor.rwxchina.aichediandian.insurance;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.garbenor.rwxchina.aichediandian.R;
import com.garbenor.rwxchina.aichediandian.Utils.BaoXianUtil;
import com.garbenor.rwxchina.aichediandian.Utils.HttpInvoker;
import com.garbenor.rwxchina.aichediandian.Utils.LogUtil;
import com.garbenor.rwxchina.aichediandian.Utils.RegisterDatePickerDialog;

import java.io.StringReader;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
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

/**
 * 描述：手动录入车辆信息/自己录入车辆信息
 */
public class Manuallyentervehicleinformation extends AppCompatActivity implements View.OnClickListener {
    /**
     * Input views bound in findview; Save reads their text into the matching String fields below
     * before starting the request thread.
     */
    private EditText mPlatenum_ed, mFramnum_ed, mModel_ed, mEngine_ed, mOwner_ed, mCard_ed;
    /**
     * Snapshots of the form taken on the UI thread in Save, so the worker thread reads these
     * fields rather than the views.
     */
    private String plate_num, frame_num, model, engine, date, owner, card;
    private TextView mData_tv;
    private TextView mIdtype_tv;
    private TextView mOwnertype_tv;
    private TextView mHpzl_tv;
    Button nextbtn;
    private ImageView ivback;
    private RelativeLayout pb;
    /**
     * Server reply with any U+FEFF removed; getByDom reads it to decide which tags exist, and
     * pinjie overwrites it with the rebuilt XML that is sent on as "xubao".
     */
    private String re;
    private String result;
    private String str;
    private String user_id;
    private String iidtype, iownertype, ihpzl;
    /**
     * Text from the first "<CarOwnerInfo>" up to the start of its closing tag; getByDom searches
     * it to see which owner fields the reply carries.
     */
    private String carOwnerXml;
    private String EnrollDate;
    private String PriceNoTax;
    private String Seat;
    private String UseNature;

    /**
     * One entry per VehicleInfo element of the last parsed reply; cleared at the start of each
     * getByDom call.
     */
    List<VehicleInfo> vehicles = new ArrayList<VehicleInfo>();
     /**
      * One entry per CarOwnerInfo element found inside any VehicleInfo; pinjie uses only entry 0.
      */
     List<CarOwnerInfo> carOwners = new ArrayList<CarOwnerInfo>();
    /**
     * MESSAGE/VALUE text of the last reply, or null if parsing failed before it was read; static,
     * so all instances of this screen share it.
     */
    private static String val;
    /**
     * 强制身份证类型*
     */
    final String[] idtype = {"身份证", "驾驶证", "军人证", "护照", "临时身份证", "港澳通行证", "台湾通行证", "组织机构代码", "税务登记证", "营业执照（三证合一）", "其他证件"};
    /**
     * Server codes parallel to idtype: the name at index i in idtype is sent as the code at index
     * i here, so both arrays must keep the same length and order.
     */
    final String[] idtypenum = {"01", "02", "03", "04", "05", "06", "07", "21", "22", "23", "24"};
    /**
     * Index into idtype/idtypenum chosen in showIdtypeDialog; 0 (身份证) is also the only case in
     * which onClick checks the number with isIDCard.
     */
    int idtypeindex = 0;

    /**
     * 强制车主类型*
     */
    final String[] ownertype = {"个人", "机关", "企业"};
    /**
     * Codes parallel to ownertype; Save sends ownertypenum[ownertypeindex].
     */
    final String[] ownertypenum = {"01", "02", "03"};
    /**
     * Index of the selected owner type, updated by showOwnertypeDialog.
     */
    int ownertypeindex = 0;

    /**
     * 号牌种类*
     */
    final String[] hpzl = {"小型车辆"};
    /**
     * Single plate-kind code; Save sends the literal "02", which equals hpzlnum[0].
     */
    final String[] hpzlnum = {"02"};
    int hpzlindex = 0;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lurucheniang);
        findview();
        // Reads the uid after the views exist and before listeners are attached, so it is set
        // before any click can reach Save.
        user_id = getuid();
        addListenr();
    }

    private void findview() {
        mPlatenum_ed = (EditText) findViewById(R.id.lurucheniang_plate_num_ed);
        mFramnum_ed = (EditText) findViewById(R.id.lurucheniang_framnum_ed);
        mModel_ed = (EditText) findViewById(R.id.lurucheniang_model_ed);
        mEngine_ed = (EditText) findViewById(R.id.lurucheniang_engine_ed);
        mData_tv = (TextView) findViewById(R.id.lurucheniang_data_tv);
        mOwner_ed = (EditText) findViewById(R.id.lurucheniang_owner_ed);
        mCard_ed = (EditText) findViewById(R.id.lurucheniang_card_ed);
        mIdtype_tv = (TextView) findViewById(R.id.lurucheniang_idtype_tv);
        mOwnertype_tv = (TextView) findViewById(R.id.lurucheniang_ownertype_tv);
        mHpzl_tv = (TextView) findViewById(R.id.lurucheniang_hpzl_tv);
        nextbtn = (Button) findViewById(R.id.lurucheniang_xiayibu);
        ivback = (ImageView) findViewById(R.id.lurucheniang_back);
        pb = (RelativeLayout) findViewById(R.id.lurucheniang_progressbar);

        // Initial labels equal idtype[0], ownertype[0] and hpzl[0], matching the index fields'
        // starting value of 0.
        mIdtype_tv.setText("身份证");
        mOwnertype_tv.setText("个人");
        mHpzl_tv.setText("小型车辆");
    }

    private void addListenr() {
        // The edit texts are registered too, but onClick has no case for their ids, so clicking
        // them only does the default editing.
        mPlatenum_ed.setOnClickListener(this);
        mFramnum_ed.setOnClickListener(this);
        mModel_ed.setOnClickListener(this);
        mEngine_ed.setOnClickListener(this);
        mData_tv.setOnClickListener(this);
        mOwner_ed.setOnClickListener(this);
        mCard_ed.setOnClickListener(this);
        mIdtype_tv.setOnClickListener(this);
        mOwnertype_tv.setOnClickListener(this);
        mHpzl_tv.setOnClickListener(this);
        nextbtn.setOnClickListener(this);
        ivback.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.lurucheniang_back:
                finish();
                break;
            case R.id.lurucheniang_data_tv:
                showSelectDate();
                break;
            case R.id.lurucheniang_idtype_tv:
                showIdtypeDialog();
                break;
            case R.id.lurucheniang_ownertype_tv:
                showOwnertypeDialog();
                break;
            case R.id.lurucheniang_hpzl_tv:
                showHpzltypeDialog();
                break;
            case R.id.lurucheniang_xiayibu:
                // The plate is trimmed and upper-cased just for this check; Save later reads the
                // raw text again.
                if (validateCarNum(mPlatenum_ed.getText().toString().trim().toUpperCase())) {
                    // The ID-number pattern is enforced only for 身份证 (index 0); any other ID type
                    // goes straight to Save.
                    if (idtypeindex != 0 || isIDCard(mCard_ed.getText().toString().trim())){
                        Save();
                    }else{
                        Toast.makeText(this,"身份证格式不正确",Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(this, "车牌格式不正确", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    /**
     * 功能:强制日期选择*
     */
    private void showSelectDate() {
        // Tries to start the picker at the date already shown. The text written by onDateSet, e.g.
        // "2015-3-7", parses with the "yyyy-MM-dd" format. Any text that does not parse falls back
        // to today.
        if (mData_tv.getText().toString()!=null){
            SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
            Date date= null;
            try {
                date = df.parse(mData_tv.getText().toString());
            } catch (ParseException e) {
                e.printStackTrace();
                // 未选择过日期时以当天为初始值
                date = new Date();
            }
            new RegisterDatePickerDialog(
                    Manuallyentervehicleinformation.this, DatePickerDialog.THEME_HOLO_LIGHT,
                    new RegisterDatePickerDialog.OnDateSetListener() {
                        @Override
                        public void onDateSet(DatePicker startDatePicker,int startYear, int startMonthOfYear, int startDayOfMonth) {
                            // The picker's month is 0-based, so +1 is added for display; month 2
                            // and day 7 in 2015 give "2015-3-7". No zero padding is used.
                            String textString = String.format("%d-%d-%d",startYear,startMonthOfYear + 1, startDayOfMonth);
                            mData_tv.setText(textString);
                        }
                    }, date.getYear()+1900, date.getMonth(), date.getDate(), false).show();
        }else{
            // Calendar.MONTH is also 0-based, matching what the picker expects.
            Calendar c = Calendar.getInstance();
            new RegisterDatePickerDialog(
                    Manuallyentervehicleinformation.this, DatePickerDialog.THEME_HOLO_LIGHT,
                    new RegisterDatePickerDialog.OnDateSetListener() {
                        @Override
                        public void onDateSet(DatePicker startDatePicker,int startYear, int startMonthOfYear, int startDayOfMonth) {
                            String textString = String.format("%d-%d-%d",startYear,startMonthOfYear + 1, startDayOfMonth);
                            mData_tv.setText(textString);
                        }
                    }, c.get(Calendar.YEAR), c.get(Calendar.MONTH),c.get(Calendar.DAY_OF_MONTH), false).show();
        }
    }

    /**
     * 功能:显示强制证件类型点选弹出框*
     */
    private void showIdtypeDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // The current index pre-checks the matching row, and the chosen row immediately updates
        // the index and label and closes the dialog, with no OK button.
        builder.setSingleChoiceItems(idtype, idtypeindex, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                idtypeindex = which;
                mIdtype_tv.setText(idtype[idtypeindex]);
                dialog.dismiss();
            }
        });
        builder.show();
    }

    /**
     * 功能:显示强制车主类型点选弹出框*
     */
    private void showOwnertypeDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setSingleChoiceItems(ownertype, ownertypeindex, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                ownertypeindex = which;
                mOwnertype_tv.setText(ownertype[ownertypeindex]);
                dialog.dismiss();
            }
        });
        builder.show();
    }


    /**
     * 功能:显示强制号牌种类点选弹出框*
     */
    private void showHpzltypeDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setSingleChoiceItems(hpzl, hpzlindex, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                hpzlindex = which;
                mHpzl_tv.setText(hpzl[hpzlindex]);
                dialog.dismiss();
            }
        });
        builder.show();
    }


    /**
     * 功能:强制接口调用*
     */
    private void Save() {
        // Every field, including the three type labels, must be non-empty; otherwise only the
        // "请补充完整" toast is shown and no request is made.
        plate_num = mPlatenum_ed.getText().toString();
        frame_num = mFramnum_ed.getText().toString();
        model = mModel_ed.getText().toString();
        engine = mEngine_ed.getText().toString();
        date = mData_tv.getText().toString();
        owner = mOwner_ed.getText().toString();
        card = mCard_ed.getText().toString();
        iidtype = mIdtype_tv.getText().toString();
        iownertype = mOwnertype_tv.getText().toString();
        ihpzl = mHpzl_tv.getText().toString();
        if (!plate_num.equals("")&&!frame_num.equals("")&&!model.equals("")&&!engine.equals("")&&!date.equals("")&&!owner.equals("")&&!card.equals("")&&!iidtype.equals("")&&!iownertype.equals("")&&!ihpzl.equals("")){
            // The progress overlay stays visible until handleMessage hides it, which happens once
            // per request whether or not a reply arrived.
            pb.setVisibility(View.VISIBLE);
            // The HTTP call runs off the main thread because Android does not allow network access
            // on the UI thread; the result comes back only through handler.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    List<NameValuePair> params = new ArrayList<NameValuePair>();
                    params.add(new BasicNameValuePair("method", "artificial"));
                    params.add(new BasicNameValuePair("user_id", user_id));
                    params.add(new BasicNameValuePair("plate_num", plate_num));
                    params.add(new BasicNameValuePair("frame_num", frame_num));
                    params.add(new BasicNameValuePair("model", model));
                    params.add(new BasicNameValuePair("engine", engine));
                    params.add(new BasicNameValuePair("date", date));
                    params.add(new BasicNameValuePair("owner", owner));
                    params.add(new BasicNameValuePair("card", card));
                    // The selected indices are turned into server codes here, e.g. index 1 (驾驶证)
                    // is sent as "02".
                    params.add(new BasicNameValuePair("idtype", idtypenum[idtypeindex]));
                    params.add(new BasicNameValuePair("ownertype", ownertypenum[ownertypeindex]));
                    params.add(new BasicNameValuePair("hpzl",  "02"));
                    result = HttpInvoker.HttpPostMethod("http://203.0.113.10:8080/userapi/secure_car.php", params);
                    LogUtil.LogShitou(result);
                    // The reply, which may be null, travels in msg.obj so that handleMessage can
                    // change views on the UI thread.
                    Message message = handler.obtainMessage();
                    message.obj = result;
                    handler.sendMessage(message);
                }
            }).start();
        }else{
            Toast.makeText(Manuallyentervehicleinformation.this, "请补充完整", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Created while the activity is being constructed on the main thread, so it runs handleMessage
     * on the UI thread. A null reply only hides the progress overlay.
     */
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            String result = (String) msg.obj;
            pb.setVisibility(View.GONE);
            if (result != null) {
                Log.e("vera", "result="+result);
                re=result.replace("\uFEFF","");
                // Sets carOwnerXml only when the tag exists; otherwise the value from an earlier
                // reply, or null, is kept.
                if (re.indexOf("<CarOwnerInfo>") != -1) {
                    carOwnerXml = re.substring(re.indexOf("<CarOwnerInfo>"),re.indexOf("</CarOwnerInfo>"));
                }
                // getByDom sets val and fills vehicles and carOwners from re; the checks below
                // depend on it having run first.
                getByDom(re);
                if(val == null || val.equals("未查到车辆信息")){
                    Toast.makeText(Manuallyentervehicleinformation.this, "未查到车辆信息", Toast.LENGTH_SHORT).show();
                }else {
                    Intent intent = new Intent(Manuallyentervehicleinformation.this, RenewalActivity.class);
                    Bundle bundle = new Bundle();
                    // Reached only when val is neither null nor "未查到车辆信息". It reads
                    // vehicles.get(0), so the reply must contain at least one VehicleInfo element.
                    bundle.putString("EnrollDate", vehicles.get(0).getEnrollDate());
                    bundle.putString("Seat", vehicles.get(0).getSeat());
                    bundle.putString("PriceNoTax", vehicles.get(0).getPriceNoTax());
                    bundle.putString("UseNature", vehicles.get(0).getUseNature());
                    bundle.putString("UseNatureCode", vehicles.get(0).getUseNatureCode());
                    bundle.putString("Flag", "1");
                    bundle.putInt("state", 3);
                    // Must run after the bundle values are read from vehicles and before "xubao"
                    // is stored, because it replaces re with the rebuilt XML.
                    pinjie();
                    bundle.putString("xubao", re);
                    intent.putExtras(bundle);
                    Log.i("lkymsg","EnrollDate"+ vehicles.get(0).getEnrollDate());
                    Log.i("lkymsg","UseNature"+ UseNature);
                    Log.i("lkymsg","Seat"+ vehicles.get(0).getUseNature());
                    Log.i("lkymsg","PriceNoTax"+ vehicles.get(0).getPriceNoTax());
                    Log.i("lkymsg","UseNatureCode"+ vehicles.get(0).getUseNatureCode());
                    Log.i("lkymsg","re"+ re);
                    startActivity(intent);
                }
            }
        }
    };

    /**
     * 获取uid
     */
    public String getuid() {
        // Returns "no" when no uid has been stored; the method also writes the value into the
        // user_id field.
        SharedPreferences sharedPreferences = getSharedPreferences("userInfo", Context.MODE_PRIVATE);
        user_id = sharedPreferences.getString("uid", "no");//读取键值对
        Log.i("lkymsg", "user_id" + user_id);
        return user_id;
    }


    /**
     * Parses the reply with dom4j into val, vehicles and carOwners. Only DocumentException is
     * caught. A missing element gives a NullPointerException, and non-numeric text in an
     * Integer/Double field throws NumberFormatException; both leave the method with the lists
     * partly filled.
     */
    public void getByDom(String xml) {
        Log.e("vera", "开始解析---");
        // Reset first, so a failed parse leaves val null, which handleMessage reports as
        // "未查到车辆信息".
        val = null;
        vehicles.clear();
        carOwners.clear();
        try {
            SAXReader reader = new SAXReader();
            // 不解析外部实体
            reader.setEntityResolver(new EntityResolver() {
                @Override
                public InputSource resolveEntity(String publicId, String systemId) {
                    return new InputSource(new StringReader(""));
                }
            });
            Document document = reader.read(new StringReader(xml));
            Element rootElt = document.getRootElement(); //获取根节点
            // Requires a MESSAGE child of the root with a VALUE child; a missing element throws
            // before any vehicle is read.
            val=rootElt.element("MESSAGE").element("VALUE").getText();
            List<Element> ves =rootElt.elements("VehicleInfo");
            for (Element ve:ves){
                VehicleInfo vehi=new VehicleInfo();
                vehi.setId(Integer.parseInt(ve.element("ID").getText()));
                vehi.setLicenseFlag(Integer.parseInt(ve.element("LicenseFlag").getText()));
                vehi.setNonLocalFlag(Integer.parseInt(ve.element("NonLocalFlag").getText()));
                vehi.setLicenseNo(ve.element("LicenseNo").getText());
                vehi.setVin(ve.element("Vin").getText());
                vehi.setEngineNo(ve.element("EngineNo").getText());
                vehi.setModelCode(ve.element("ModelCode").getText());
                vehi.setEnrollDate(ve.element("EnrollDate").getText());
                vehi.setLoanFlag(Integer.parseInt(ve.element("LoanFlag").getText()));
                vehi.setTransferFlag(Integer.parseInt(ve.element("TransferFlag").getText()));
                vehi.setTransferFlagTime(ve.element("TransferFlagTime").getText());
                vehi.setLicenseTypeCode(Integer.parseInt(ve.element("LicenseTypeCode").getText()));
                vehi.setCarTypeCode(ve.element("CarTypeCode").getText());
                vehi.setVehicleType(Integer.parseInt(ve.element("VehicleType").getText()));
                vehi.setVehicleTypeCode(ve.element("VehicleTypeCode").getText());
                // The presence test searches the whole reply, not this element. Empty text or a
                // reply with no "<UseNature>" tag at all both fall back to "2".
                if(re.indexOf("<UseNature>")!=-1){
                    if( ve.element("UseNature").getText().length()!=0){
                        vehi.setUseNature(ve.element("UseNature").getText());
                    }else{
                        vehi.setUseNature("2");
                    }
                }else{
                    vehi.setUseNature("2");
                }
                // A reply without "UseNatureCode" anywhere gets the default code "211".
                if(re.indexOf("UseNatureCode")!=-1){
                    vehi.setUseNatureCode(ve.element("UseNatureCode").getText());
                }else{
                    vehi.setUseNatureCode("211");
                }
                if(ve.element("CountryNature").getText()!=null){
                    vehi.setCountryNature(ve.element("CountryNature").getText());
                }
                vehi.setIsRenewal(Integer.parseInt(ve.element("IsRenewal").getText()));
                vehi.setInsVehicleId(ve.element("InsVehicleId").getText());
                vehi.setPrice(Double.parseDouble(ve.element("Price").getText()));
                vehi.setPriceNoTax(ve.element("PriceNoTax").getText());
                vehi.setYear(ve.element("Year").getText());
                vehi.setName(ve.element("Name").getText());
                vehi.setExhaust(Double.parseDouble(ve.element("Exhaust").getText()));
                vehi.setBrandName(ve.element("BrandName").getText());
                vehi.setLoadWeight(Integer.parseInt(ve.element("LoadWeight").getText()));
                vehi.setSeat(ve.element("Seat").getText());
                vehi.setTaxType(Integer.parseInt(ve.element("TaxType").getText()));
                vehi.setVehicleIMG(ve.element("VehicleIMG").getText());
                Log.e("vera11111","vehi====="+vehi.toString());
                vehicles.add(vehi);
                List<Element> cars =ve.elements("CarOwnerInfo");
                for (Element ca:cars){
                    CarOwnerInfo car=new CarOwnerInfo();
                    // Each owner field is read only if its name appears in carOwnerXml, the first
                    // owner block of the reply. Otherwise defaults are used: "01" for CustomerType
                    // and IdType, 1 for Sex, "" for Birthday and Age, and null for the rest.
                    if(carOwnerXml.indexOf("CustomerType")!=-1){
                        car.setCustomerType(ca.element("CustomerType").getText());
                    }else{
                        car.setCustomerType("01");
                    }
                    if(carOwnerXml.indexOf("IdType")!=-1){
                        car.setIdType(ca.element("IdType").getText());
                    }else{
                        car.setIdType("01");
                    }
                    if(carOwnerXml.indexOf("Name")!=-1){
                        car.setName(ca.element("Name").getText());
                    }else{
                        car.setName(null);
                    }
                    if(carOwnerXml.indexOf("IdNo")!=-1){
                        car.setIdNo(ca.element("IdNo").getText());
                    }else{
                        car.setIdNo(null);
                    }
                    if(carOwnerXml.indexOf("Address")!=-1){
                        car.setAddress(ca.element("Address").getText());
                    }else{
                        car.setAddress(null);
                    }
                    if(carOwnerXml.indexOf("Mobile")!=-1){
                        car.setMobile(ca.element("Mobile").getText());
                    }else{
                        car.setMobile(null);
                    }
                    if(carOwnerXml.indexOf("Sex")!=-1){
                        car.setSex(Integer.parseInt(ca.element("Sex").getText()));
                    }else{
                        car.setSex(1);
                    }
                    if(carOwnerXml.indexOf("Birthday")!=-1){
                        car.setBirthday(ca.element("Birthday").getText());
                    }else{
                        car.setBirthday("");
                    }
                    if(carOwnerXml.indexOf("Age")!=-1){
                        car.setAge(ca.element("Age").getText());
                    }else{
                        car.setAge("");
                    }
                    carOwners.add(car);
                    Log.i("lkylkylky", "carOwners" + carOwners.toString());
                }
            }
            Log.i("lkymsg","Seat"+ Seat);
            Log.i("lkymsg","PriceNoTax"+ PriceNoTax);


        } catch (DocumentException e1) {
            e1.printStackTrace();
            Log.e("vera", "解析异常---");
        }
        Log.e("vera", "val="+val);
    }
    /**
     *拼接XML
     */
    private void  pinjie() {
        // Builds a new reply: an empty VehicleInsurance element, the first vehicle block with its
        // owner block rebuilt from carOwners.get(0), then the product code and province. At least
        // one CarOwnerInfo must have been parsed.
        String tou="<RETURN><Table><VehicleInsurance></VehicleInsurance>";
        CarOwnerInfo carOwnerInfo=carOwners.get(0);
        String tBbao="<ToInsuredInfo>"
                +"<CustomerType>" + carOwnerInfo.getCustomerType() + "</CustomerType>"
                + "<IdType>" + carOwnerInfo.getIdType() + "</IdType>"
                + "<Name>" + carOwnerInfo.getName() + "</Name>"
                +"<IdNo>" + carOwnerInfo.getIdNo() + "</IdNo>"
                +"<Address>" + carOwnerInfo.getAddress() + "</Address>"
                +"<Mobile>" + carOwnerInfo.getMobile() + "</Mobile>"
                +"<Sex>" + carOwnerInfo.getSex() + "</Sex>"
                +"<Birthday>" + carOwnerInfo.getBirthday() + "</Birthday>"
                +"<Age>" + carOwnerInfo.getAge() + "</Age>"
                +"</ToInsuredInfo>"
                +"<BeInsuredInfo>"
                +"<CustomerType>" + carOwnerInfo.getCustomerType() + "</CustomerType>"
                + "<IdType>" + carOwnerInfo.getIdType() + "</IdType>"
                + "<Name>" + carOwnerInfo.getName() + "</Name>"
                +"<IdNo>" + carOwnerInfo.getIdNo() + "</IdNo>"
                +"<Address>" + carOwnerInfo.getAddress() + "</Address>"
                +"<Mobile>" + carOwnerInfo.getMobile() + "</Mobile>"
                +"<Sex>" + carOwnerInfo.getSex() + "</Sex>"
                +"<Birthday>" + carOwnerInfo.getBirthday() + "</Birthday>"
                +"<Age>" + carOwnerInfo.getAge() + "</Age>"
                +"</BeInsuredInfo>";
        Log.i("lkylkylky","tBbao"+tBbao.toString());

        // Renames the vehicle tags to lower case before the blocks are located; the rebuilt string
        // carries "vehicleInfo" as well.
        re = re.replace("<VehicleInfo>","<vehicleInfo>");
        re = re.replace("</VehicleInfo>","</vehicleInfo>");
        int vehicleStart = re.indexOf("<vehicleInfo>");
        int vehicleEnd = re.indexOf("</vehicleInfo>");
        // indexOf finds the first vehicle only. The substring stops before "</vehicleInfo>", and
        // the suffix `wei` adds that closing tag back.
        String cheliang = re.substring(vehicleStart,vehicleEnd);
        String cheliangstart = cheliang.substring(0,cheliang.indexOf("<CarOwnerInfo>"));
        // cheliangend starts with "</CarOwnerInfo>", which closes the carowner string built below;
        // that string has no closing tag of its own.
        String cheliangend = cheliang.substring(cheliang.indexOf("</CarOwnerInfo>"));
        // Values come from the parsed CarOwnerInfo through string concatenation, so a null field
        // is written as the text "null".
        String carowner = "<CarOwnerInfo>"
                +"<CustomerType>" + carOwnerInfo.getCustomerType() + "</CustomerType>"
                + "<IdType>" + carOwnerInfo.getIdType() + "</IdType>"
                + "<Name>" + carOwnerInfo.getName() + "</Name>"
                +"<IdNo>" + carOwnerInfo.getIdNo() + "</IdNo>"
                +"<Address>" + carOwnerInfo.getAddress() + "</Address>"
                +"<Mobile>" + carOwnerInfo.getMobile() + "</Mobile>"
                +"<Sex>" + carOwnerInfo.getSex() + "</Sex>"
                +"<Birthday>" + carOwnerInfo.getBirthday() + "</Birthday>"
                +"<Age>" + carOwnerInfo.getAge() + "</Age>";
         // For "<vehicleInfo><ID>1</ID><CarOwnerInfo>X</CarOwnerInfo><Seat>5</Seat>" this keeps
         // "<vehicleInfo><ID>1</ID>" and "</CarOwnerInfo><Seat>5</Seat>" and puts the rebuilt
         // fields in place of X.
         cheliang=cheliangstart+carowner+cheliangend;
        Log.i("lkylkylky","cheliang"+cheliang.toString());
        String wei="</vehicleInfo><ProductCode>"+BaoXianUtil.PRODUCTCODE+"</ProductCode><CompanyProvince>" + "四川" + "</CompanyProvince></Table></RETURN>";
        // Replaces re with the rebuilt document, which handleMessage then puts in the bundle under
        // "xubao".
        re=tou+cheliang+wei;

        
        LogUtil.LogShitou(re);
    }



    /**
     * 校验车牌
     *
     * @param carNum 车辆号码
     */
    public static boolean validateCarNum(String carNum) {
        // Returns true only if the whole string matches the pattern and its first character is one
        // of the listed province abbreviations.
        boolean result = false;
        String[] provence = {"京", "津", "冀", "晋", "辽", "吉", "黑", "沪", "苏", "浙", "皖",
                "闽", "赣", "鲁", "豫", "鄂", "湘", "粤", "桂", "琼", "渝", "川", "黔", "滇", "藏",
                "陕", "甘", "青", "宁", "新", "港", "澳", "蒙"};
        // Seven characters: one CJK character, one letter A-Z, then five characters from A-Z, '_'
        // or 0-9. For example "川A12345" matches, but "川A1234" (six characters) does not.
        String reg = "[\u4e00-\u9fa5]{1}[A-Z]{1}[A-Z_0-9]{5}";
        boolean firstChar = false;
        // An empty string skips the province lookup and also fails the pattern, so the result is
        // false.
        if (carNum.length() > 0) {
            firstChar = Arrays.asList(provence).contains(
                    carNum.substring(0, 1));
        }
        try {
            Pattern p = Pattern.compile(reg);
            Matcher m = p

                    .matcher(carNum);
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

    /**
     * 利用正则表达式判断字符串是否是身份证号码
     *
     * @param idCard
     */
    public static boolean isIDCard(String idCard) {
    // Accepts either exactly 15 digits or 17 digits followed by a digit or an upper-case X. There
    // is no checksum or date check, and the caller trims the text first, so "11010519491231002x"
    // fails only because of the lower-case x.
    String REGEX_ID_CARD = "(^\\d{15}$)|(^\\d{17}([0-9]|X)$)";
    return Pattern.matches(REGEX_ID_CARD, idCard);
    }
}

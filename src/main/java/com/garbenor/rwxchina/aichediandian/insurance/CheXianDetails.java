/*
 * Shows one insurance company's details and gates the purchase flow behind a server check.
 * onCreate reads the company id extra and, only when it was supplied, finds the views, loads the
 * stored uid, wires listeners and starts a background detail request. handler parses that reply
 * into the header fields and a list of CompanyDetailItem rows. The purchase button starts
 * getNumber, which posts the id and uid. Its XML reply goes through the MASSAGE field to mhandler,
 * which either opens PurchaseinsuranceActivity or shows a toast. The call row dials the company's
 * phone number.
 */
package com.garbenor.rwxchina.aichediandian.insurance;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.garbenor.rwxchina.aichediandian.R;
import com.garbenor.rwxchina.aichediandian.Utils.AnalyticalJSON;
import com.garbenor.rwxchina.aichediandian.Utils.BaoXianUtil;
import com.garbenor.rwxchina.aichediandian.Utils.HttpInvoker;
import com.garbenor.rwxchina.aichediandian.adapter.InsuranceCompanyDetailItemAdapter;
import com.squareup.picasso.Picasso;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;
import org.xml.sax.SAXException;

public class CheXianDetails extends AppCompatActivity implements View.OnClickListener {

    private TextView tvTitle;
    private ImageView ivBack;
    private TextView tvAddress;
    private TextView tvName;
    private ImageView ivPhoto;
    private TextView tvTel;
    private Button btnPurchaseChexian;
    private ListView listView;
    private LinearLayout call_ll;
    private  String companyName;
    private  String companyAddr;
    private  String companyTel;
    private  String companyPhoto;
    private  String companyInsCpyId;
    private  String companyProductCode;
    private InsuranceCompanyDetailItemAdapter adapter;
    /**
     * Raw reply of the purchase check; the getNumber thread writes it and mhandler reads it. The
     * write happens before the message is sent, so the handler sees the new value.
     */
    private String MASSAGE;
    private String uid;
    private String val;
    /**
     * Stays at -1 when no companyid extra was passed; in that case no view is set up and nothing
     * is loaded.
     */
    private int companyId;

    /**
     * Items from every entry in the detail reply are added to this one list, and it is never
     * cleared.
     */
    private List<CompanyDetailItem> companyDetailItems=new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.baoxian_xiangqing);
        companyId = getIntent().getIntExtra("companyid",-1);
        if(companyId != -1){
            init();
            // uid must be read before the purchase button can fire, because getNumber sends it as
            // a parameter.
            uid = getuid();
            addListeners();
            getCompanyDetail();
        }
    }

    private void getCompanyDetail(){
        new Thread(new Runnable() {
            @Override
            public void run() {
                List<NameValuePair> params = new ArrayList<>();
                params.add(new BasicNameValuePair("id",""+companyId));
                Log.i("lkymsg", "companyId" + companyId);
                String result = HttpInvoker.HttpPostMethod("http://203.0.113.10:8080/userapi/secure_com.php?method=detail",params);
                Log.i("hrr","参数="+result);
                Message message = handler.obtainMessage();
                message.obj = result;
                handler.sendMessage(message);
            }
        }).start();
    }
    Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            String result = (String) msg.obj;
            Log.i("hrr","接收的参数="+result);
            if(result != null){
                // A null result from getList_zj skips the whole update, and the screen keeps its
                // empty views.
                ArrayList<HashMap<String,String>> list = AnalyticalJSON.getList_zj(result);
                if(list != null){
                    Log.i("hrr", "hanhmap=" + list.toString());

                    // Each entry overwrites the company fields, so if the reply holds several
                    // entries the header shows the last one.
                    for(int i=0;i<list.size();i++){
                        companyName = list.get(i).get("fullName");
                        companyAddr= list.get(i).get("addr");
                        companyTel= list.get(i).get("tel");
                        companyPhoto= list.get(i).get("logo");
                        companyInsCpyId= list.get(i).get("InsCpyID");
                        companyProductCode= list.get(i).get("ProductCode");
                        Log.i("hrr","数据=companyName＝"+companyName+" companyAddr＝"+companyAddr+" companyTel＝"+companyTel+" companyPhoto＝"+companyPhoto+"  companyInsCpyId＝"+companyInsCpyId+"  companyProductCode＝"+companyProductCode);

                        Log.i("hrr","details="+list.get(i).get("details"));
                        // The details value is itself a JSON string and is parsed with the same
                        // helper as the outer reply.
                        ArrayList<HashMap<String,String>> details = AnalyticalJSON.getList_zj(list.get(i).get("details"));
                        Log.i("hrr","details=" + details);
                        // Called before the null check on details, so the header is filled even
                        // when there are no item rows.
                        setText();
                        if(details != null){
                            for(int j=0;j<details.size();j++){
                                CompanyDetailItem item = new CompanyDetailItem();
                                item.setContent(details.get(j).get("content"));
                                item.setItem(details.get(j).get("item"));
                                companyDetailItems.add(item);
                                Log.i("hrr","companyDetailItems for="+companyDetailItems);

                            }
                            // The adapter is rebuilt after each entry's rows are added, always
                            // over the whole list built so far.
                            setAdapter();
                        }
                    }
                }
            }
        }
    };
    Handler mhandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            // A null reply means the request returned nothing; the toast replaces the purchase
            // flow.
            if (MASSAGE == null) {
                Toast.makeText(CheXianDetails.this,"服务器连接失败",Toast.LENGTH_SHORT).show();
                return;
            }
            MASSAGE = MASSAGE.replace("\ufeff","");
            Document doc=null;
            // 解析失败时不沿用上一次的结果
            val = "";
            try {
                doc = safeReader().read(new StringReader(MASSAGE));
                Element root=doc.getRootElement();
                // The expected shape is root, then MESSAGE, then VALUE, and the text of VALUE
                // decides the outcome.
                Element ele=root.element("MESSAGE");
                val=ele.element("VALUE").getText();
                Log.i("lkymsg","val"+val);
            } catch (DocumentException e) {
                e.printStackTrace();
            }
            // Only an exact match with this literal opens the purchase screen; anything else,
            // including the empty string left by a parse failure, shows the toast.
            if(val.equals("可以")){
                Intent intent = new Intent(CheXianDetails.this,PurchaseinsuranceActivity.class);
                intent.putExtra("companyProductCode",companyProductCode);
                intent.putExtra("companyInsCpyId",companyInsCpyId);
                // Also stored in a static field so later screens can read the product code without
                // the intent.
                BaoXianUtil.PRODUCTCODE=companyProductCode;
                Log.i("hrr","companyProductCode="+companyProductCode+"  companyInsCpyId="+companyInsCpyId);
                startActivity(intent);
            }else {
                Toast.makeText(CheXianDetails.this,"次数用完啦",Toast.LENGTH_LONG).show();
            }
        }
    };

    /**
     * XML reader that does not resolve external entities
     */
    private static SAXReader safeReader(){
        SAXReader reader = new SAXReader();
        try {
            // Each feature is set in its own try block, so a parser that rejects the first feature
            // still receives the second; an unsupported feature is skipped silently.
            reader.setFeature("http://xml.org/sax/features/external-general-entities",false);
        } catch (SAXException e) {
            // feature not supported by this parser
        }
        try {
            reader.setFeature("http://xml.org/sax/features/external-parameter-entities",false);
        } catch (SAXException e) {
            // feature not supported by this parser
        }
        return reader;
    }

    private void setText(){
               tvTitle.setText(companyName);
        tvName.setText(companyName);
        tvTel.setText(companyTel);
        tvAddress.setText(companyAddr);
        // Picasso loads the logo asynchronously and shows the fallback image if the download
        // fails.
        Picasso.with(this).load("http://203.0.113.10:8080/"+companyPhoto).error(R.mipmap.image_fail_f).into(ivPhoto);
    }
    private void setAdapter(){
        Log.i("hrr","companyDetailItems="+companyDetailItems);
        adapter = new InsuranceCompanyDetailItemAdapter(CheXianDetails.this,companyDetailItems);
        listView.setAdapter(adapter);
    }

    private void addListeners() {
        btnPurchaseChexian.setOnClickListener(this);
        ivBack.setOnClickListener(this);
        call_ll.setOnClickListener(this);
    }

    private void init() {
        ivPhoto = (ImageView) findViewById(R.id.insurance_detail_photo);
        tvName = (TextView) findViewById(R.id.insurance_detail_name);
        tvAddress = (TextView) findViewById(R.id.insurance_detail_address);
        tvTel = (TextView) findViewById(R.id.insurance_detail_tel);
        listView = (ListView) findViewById(R.id.baoxian_xiangqing_lv);
        tvTitle = (TextView) findViewById(R.id.insurance_detail_title);
        btnPurchaseChexian = (Button) findViewById(R.id.baoxian_xiangqing_purchance);
        // The back arrow uses the id chang_pwd, and onClick matches on that id.
        ivBack = (ImageView) findViewById(R.id.chang_pwd);
        call_ll = (LinearLayout) findViewById(R.id.insurance_detail_call_ll);
    }

    @Override
    public void onClick(View view) {
        switch(view.getId()){
            case R.id.chang_pwd:
                finish();
                break;

            case R.id.baoxian_xiangqing_purchance:               // 购买保险之前先判断一下有没有次数
                // The answer arrives later in mhandler; this call only starts the request.
                getNumber();

                break;
            case R.id.insurance_detail_call_ll:
                Intent intent =new Intent();
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // ACTION_CALL places the call directly instead of opening the dialer, and on
                // Android it needs the CALL_PHONE permission.
                intent.setAction("android.intent.action.CALL");
                intent.setData(Uri.parse("tel:"+companyTel));
                startActivity(intent);
                break;
        }
    }

    private void getNumber(){
        new Thread(new Runnable() {
            @Override
            public void run() {
                List<NameValuePair> params = new ArrayList<>();
                params.add((new BasicNameValuePair("id",""+ companyId)));
                // uid is "" when none was stored, and it is sent as given.
                params.add((new BasicNameValuePair("uid", uid)));
                MASSAGE=HttpInvoker.HttpPostMethod("http://203.0.113.10:8080/userapi/secure_com.php?method=buy",params);
                Log.i("lkymsg", "限制参数=" + MASSAGE);
                Message message =mhandler.obtainMessage();
                message.obj=MASSAGE;
                mhandler.sendMessage(message);
            }
        }).start();
    }

    public String getuid(){
        SharedPreferences preferences = getSharedPreferences("userInfo",MODE_PRIVATE);
        // Sets the field as well as returning it; the value is "" when userInfo holds no uid.
        uid = preferences.getString("uid","");
        Log.i("lkymsg","user_id"+uid);
        return uid;
    }

}

/*
 * Shows a list of insurance companies fetched from the server and opens a detail screen for the
 * one the user taps. onCreate finds the views, starts a background thread that posts to the
 * company endpoint, then wires the click listeners. The raw response comes back through handler on
 * the main thread. There it is stripped of a byte-order mark, parsed into InsuraceCompany objects
 * in companies, and shown through InsuranceCompanyAdapter. A tap reads the company at that list
 * position, copies its logo URL, name, code and id into HebaoIns, and starts CheXianDetails with
 * the id, product code and company id as extras.
 */
package com.garbenor.rwxchina.aichediandian.insurance;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.garbenor.rwxchina.aichediandian.R;
import com.garbenor.rwxchina.aichediandian.Utils.HttpInvoker;
import com.garbenor.rwxchina.aichediandian.adapter.InsuranceCompanyAdapter;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CheXianActivity extends AppCompatActivity implements View.OnClickListener {

    private ImageView ivBack;
    private ListView listView;
    /**
     * Filled only by jsonData and read by list position in the item click handler; the adapter is
     * built over this same list, so a tapped position always matches the right company.
     */
    private List<InsuraceCompany> companies = new ArrayList<InsuraceCompany>();
    InsuranceCompanyAdapter adapter;
    /**
     * Hold the values of the most recently tapped company; they are overwritten on every tap.
     */
    public  String Ins_iv;
    public  String Ins_tv;
    String productCode;
    String insCpyID;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.chexian);
        init();

        // The request runs off the main thread, so the list stays empty until the response reaches
        // the handler.
        getCommpanyInfo();
        addListeners();
    }

    private void getCommpanyInfo(){
        new Thread(new Runnable() {
            @Override
            public void run() {
                List<NameValuePair> params = new ArrayList<>();
                // Posts with no parameters; a null result is skipped by the handler and the list
                // stays empty.
                String result = HttpInvoker.HttpPostMethod("http://203.0.113.10:8080/userapi/secure_com.php",params);
                Message message = handler.obtainMessage();
                message.obj = result;
                handler.sendMessage(message);
            }
        }).start();
    }
    /**
     * A Handler made without a Looper binds to the thread that creates the activity, the main
     * thread, which is why handleMessage may touch views.
     */
    Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            String result = (String) msg.obj;
            if(result != null){
                // Removes the U+FEFF byte-order mark; left at the front, it would make the
                // JSONArray constructor throw.
                String json = result.replace("\ufeff","");
                jsonData(json);
                setAdapter();
            }
        }
    };

    private void jsonData(String jsonString){
        try {
            JSONArray arr = new JSONArray(jsonString);
            if(arr != null){
                for(int i=0; i<arr.length();i++){
                    InsuraceCompany company = new InsuraceCompany();
                    JSONObject obj = arr.getJSONObject(i);
                    Log.i("msg", obj.toString());
                    // optInt gives 0 and optString gives "" for a missing key, so an incomplete
                    // entry still becomes a company with default values.
                    company.setId(obj.optInt("id"));
                    company.setName(obj.optString("InsCpyName"));
                    company.setPhoto(obj.optString("logo"));
                    company.setText(obj.optString("intro"));
                    company.setCode(obj.optString("ProductCode"));
                    company.setCpyid(obj.optString("InsCpyID"));
                    // Companies are appended as they parse; if entry 3 throws JSONException,
                    // entries 0 to 2 stay in the list and the rest are dropped.
                    companies.add(company);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void setAdapter(){
        if(companies != null){
            adapter = new InsuranceCompanyAdapter(CheXianActivity.this,companies);
            listView.setAdapter(adapter);
        }
    }
    private void addListeners() {
        ivBack.setOnClickListener(this);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                HebaoIns hebaoIns;
                hebaoIns =new HebaoIns();
                // The logo is stored as a relative path and is prefixed with the server base URL
                // here.
                Ins_iv=  "http://203.0.113.10:8080/"+companies.get(i).getPhoto();
                Ins_tv = companies.get(i).getName();
                productCode=companies.get(i).getCode();
                insCpyID=companies.get(i).getCpyid();
                // The HebaoIns setters are static, so these values are stored once for the whole
                // process and other screens can read them.
                hebaoIns.setIns_iv(Ins_iv);
                hebaoIns.setIns_code(productCode);
                hebaoIns.setIns_tv(Ins_tv);
                hebaoIns.setIns_id(insCpyID);
                Log.i("lkymsg", "Ins_tv" +Ins_tv);
                Log.i("lkymsg", "Ins_iv" +Ins_iv);
                Log.i("lkymsg", "productCode" +productCode);
                Intent intent = new Intent(CheXianActivity.this,CheXianDetails.class);
                // A missing id reaches this point as 0 from optInt, which CheXianDetails accepts;
                // only -1 makes that screen skip loading.
                intent.putExtra("companyid",companies.get(i).getId());
                intent.putExtra("ProductCode",companies.get(i).getCode());
                intent.putExtra("InsCpyID",companies.get(i).getCpyid());
                startActivity(intent);
            }
        });
    }

    private void init() {
        ivBack = (ImageView) findViewById(R.id.chexian_back);
        listView = (ListView) findViewById(R.id.chexian_list);
    }

    @Override
    public void onClick(View view) {
        switch(view.getId()){
            case R.id.chexian_back:
                finish();
                break;
        }
    }
}

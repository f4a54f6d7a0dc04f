/*
 * Displays the outcome of a car-insurance quote and underwriting check. onCreate inflates the
 * layout and binds every view in init, then xmlBackOffer parses an XML reply with dom4j, writes
 * each scalar field into its TextView and appends one BackOfferXian per coverage line to xianList,
 * which BackOfferAdapter renders. setListViewHeight then sizes the ListView to the sum of its rows
 * so every row is laid out at once. A separate path, getNewResult, posts a request on a worker
 * thread and passes the reply to handler on the main thread. init must run before xmlBackOffer,
 * because the parser writes into views and into the list that init creates.
 */
package com.garbenor.rwxchina.aichediandian.insurance;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.garbenor.rwxchina.aichediandian.R;
import com.garbenor.rwxchina.aichediandian.Utils.HttpInvoker;
import com.garbenor.rwxchina.aichediandian.Utils.LogUtil;
import com.garbenor.rwxchina.aichediandian.userCenter.Login;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;

public class CheckOfferActivity extends AppCompatActivity implements View.OnClickListener{
    ImageView back;
    Button goon;
    TextView backofferShangyefankui;
    TextView backofferJiaoqiangxianhebaozhuangtai;
    TextView backofferJiaoqiangfankui;
    TextView backofferBaojiazhuangtai;
    TextView backofferToubaozhuangtai;
    TextView backofferShangyexian;
    TextView backofferJiaoqiangxian;
    TextView backofferZhekouqian;
    TextView backofferChubaoxinxi;
    TextView backofferGongsiid;
    TextView backofferBaodanID;
    TextView backofferZongbaoe;
    TextView backofferZongbaofei;
    TextView backofferZongyongjin;
    TextView backofferShangyexianzongbaoe;
    TextView backofferShangyexianzongbaofei;
    TextView backofferShangyexianyongjin;
    TextView backofferJiaoqingxianzongbaoe;
    TextView backofferJiaoqiangxianzongbaofei;
    TextView backofferJiaoqiangxianyongjin;
    TextView backofferBaodanId;
    TextView backofferShangyexianhebaozhuangtai;
    TextView backofferShangyexianbaodanhao;
    TextView backofferJiaoqiangxianbaodanhao;
    TextView backofferShangyexianchuxianxinxi;
    TextView backofferJiaoqiangxianchuxianxinxi;
    TextView backofferChepai;
    TextView backofferChejia;
    TextView backofferBaojialiushuihao;
    TextView backofferCuowuleixing;
    TextView backofferCuowuxinxi;
    TextView backofferChuangjianshijian;
    TextView backofferBaojiashifoufashengcuowu;
    TextView backofferShangchuanziliaoleixing;
    TextView backofferShifoutongrongchenggong;
    ListView backofferList;
    BackOfferAdapter backOfferAdapter;
    BackOfferInfo backOfferInfo;
    LinearLayout succed;
    LinearLayout lerror;
    List<String> stringList;
    private Login login;
    private String result;
    private String user_id;
    private String oldresult;
    private BackOfferAdapter ba;
    String thisResult;
    /**
     * Policy numbers captured by xmlBackOffer and sent as extras when the reply asks for more
     * documents.
     */
    String commercePolicyNo;
    String compulsoryPolicyNo;
    String policyNo;
    /**
     * Rows for the coverage ListView: created empty in init, filled by xmlBackOffer, and passed to
     * the adapter in onCreate. It is never cleared, so parsing a second reply appends to the rows
     * already there.
     */
    List<BackOfferXian> xianList;
    /**
     * InsuranceStatus text of the last Table parsed; xmlBackOffer switches on it after the loop to
     * decide whether to leave this screen.
     */
    String insuranceStatus;
    private List<BackOfferXian> list;
    /**
     * Sample reply that onCreate parses. It has one Table with six CommerceAmountList items and
     * two CompulsoryAmountList items, so the list shows eight rows. QuoteResult 1 selects the
     * success panel, CommerceCheckStatus 2 is labelled 自动核保失败, and ErrorType 6 is labelled 其他错误类别.
     */
    String ceshi = "<RETURN>\n" +
            "  <Table>\n" +
            "    <Commission>0</Commission>\n" +
            "    <InsuranceStatus>7</InsuranceStatus>\n" +
            "    <SYReturnStr>成功</SYReturnStr>\n" +
            "    <JQReturnStr>成功</JQReturnStr>\n" +
            "    <BasePremium>3715.29</BasePremium>\n" +
            "    <ReturnStr>上年无赔款记录</ReturnStr>\n" +
            "    <CompanyID>0</CompanyID>\n" +
            "    <PolicyNo>89a5a94d-3adf-4599-a55c-9035ef3514cf</PolicyNo>\n" +
            "    <TotalAmount>558989.6</TotalAmount>\n" +
            "    <TotalPremium>3349.29</TotalPremium>\n" +
            "    <TotalCommission>0</TotalCommission>\n" +
            "    <CommerceTotalAmount>0</CommerceTotalAmount>\n" +
            "    <CommerceTotalPremium>2684.29</CommerceTotalPremium>\n" +
            "    <CommerceTotalCommission>0</CommerceTotalCommission>\n" +
            "    <CompulsoryTotalAmount>0</CompulsoryTotalAmount>\n" +
            "    <CompulsoryTotalPremium>665</CompulsoryTotalPremium>\n" +
            "    <CompulsoryTotalCommission>0</CompulsoryTotalCommission>\n" +
            "    <CommerceAmountList>\n" +
            "      <AmountItem>\n" +
            "        <BenchMarkPremium>1383.6</BenchMarkPremium>\n" +
            "        <InsuranceCode>Z1</InsuranceCode>\n" +
            "        <InsuranceName>车损险</InsuranceName>\n" +
            "        <Premium>999.65</Premium>\n" +
            "        <Amount>38989.6</Amount>\n" +
            "        <Discount>0.722</Discount>\n" +
            "        <CommissionRate>0</CommissionRate>\n" +
            "        <CommissionFare>0</CommissionFare>\n" +
            "        <OrderNo>1</OrderNo>\n" +
            "      </AmountItem>\n" +
            "      <AmountItem>\n" +
            "        <BenchMarkPremium>207.54</BenchMarkPremium>\n" +
            "        <InsuranceCode>B1</InsuranceCode>\n" +
            "        <InsuranceName>车损险不计免赔</InsuranceName>\n" +
            "        <Premium>149.95</Premium>\n" +
            "        <Amount>0</Amount>\n" +
            "        <Discount>0.723</Discount>\n" +
            "        <CommissionRate>0</CommissionRate>\n" +
            "        <CommissionFare>0</CommissionFare>\n" +
            "        <OrderNo>2</OrderNo>\n" +
            "      </AmountItem>\n" +
            "      <AmountItem>\n" +
            "        <BenchMarkPremium>1721</BenchMarkPremium>\n" +
            "        <InsuranceCode>Z3</InsuranceCode>\n" +
            "        <InsuranceName>三者险</InsuranceName>\n" +
            "        <Premium>1243.42</Premium>\n" +
            "        <Amount>500000</Amount>\n" +
            "        <Discount>0.722</Discount>\n" +
            "        <CommissionRate>0</CommissionRate>\n" +
            "        <CommissionFare>0</CommissionFare>\n" +
            "        <OrderNo>5</OrderNo>\n" +
            "      </AmountItem>\n" +
            "      <AmountItem>\n" +
            "        <BenchMarkPremium>258.15</BenchMarkPremium>\n" +
            "        <InsuranceCode>B3</InsuranceCode>\n" +
            "        <InsuranceName>三者险不计免赔</InsuranceName>\n" +
            "        <Premium>186.51</Premium>\n" +
            "        <Amount>0</Amount>\n" +
            "        <Discount>0.722</Discount>\n" +
            "        <CommissionRate>0</CommissionRate>\n" +
            "        <CommissionFare>0</CommissionFare>\n" +
            "        <OrderNo>6</OrderNo>\n" +
            "      </AmountItem>\n" +
            "      <AmountItem>\n" +
            "        <BenchMarkPremium>41</BenchMarkPremium>\n" +
            "        <InsuranceCode>Z4</InsuranceCode>\n" +
            "        <InsuranceName>座位险（司机）</InsuranceName>\n" +
            "        <Premium>29.62</Premium>\n" +
            "        <Amount>10000</Amount>\n" +
            "        <Discount>0.722</Discount>\n" +
            "        <CommissionRate>0</CommissionRate>\n" +
            "        <CommissionFare>0</CommissionFare>\n" +
            "        <OrderNo>7</OrderNo>\n" +
            "      </AmountItem>\n" +
            "      <AmountItem>\n" +
            "        <BenchMarkPremium>104</BenchMarkPremium>\n" +
            "        <InsuranceCode>Z5</InsuranceCode>\n" +
            "        <InsuranceName>座位险（乘客）</InsuranceName>\n" +
            "        <Premium>75.14</Premium>\n" +
            "        <Amount>10000</Amount>\n" +
            "        <Discount>0.722</Discount>\n" +
            "        <CommissionRate>0</CommissionRate>\n" +
            "        <CommissionFare>0</CommissionFare>\n" +
            "        <OrderNo>9</OrderNo>\n" +
            "      </AmountItem>\n" +
            "    </CommerceAmountList>\n" +
            "    <CompulsoryAmountList>\n" +
            "      <AmountItem>\n" +
            "        <BenchMarkPremium>665</BenchMarkPremium>\n" +
            "        <InsuranceCode>J1</InsuranceCode>\n" +
            "        <InsuranceName>交强险</InsuranceName>\n" +
            "        <Premium>665</Premium>\n" +
            "        <Amount>0</Amount>\n" +
            "        <Discount>0.7</Discount>\n" +
            "        <CommissionRate>0</CommissionRate>\n" +
            "        <CommissionFare>0</CommissionFare>\n" +
            "        <OrderNo>27</OrderNo>\n" +
            "      </AmountItem>\n" +
            "      <AmountItem>\n" +
            "        <BenchMarkPremium>300</BenchMarkPremium>\n" +
            "        <InsuranceCode>CCS</InsuranceCode>\n" +
            "        <InsuranceName>车船税</InsuranceName>\n" +
            "        <Premium>300</Premium>\n" +
            "        <Amount>0</Amount>\n" +
            "        <Discount>1</Discount>\n" +
            "        <CommissionRate>0</CommissionRate>\n" +
            "        <CommissionFare>0</CommissionFare>\n" +
            "        <OrderNo>28</OrderNo>\n" +
            "      </AmountItem>\n" +
            "    </CompulsoryAmountList>\n" +
            "    <JCXAmountList />\n" +
            "    <cprModel>\n" +
            "      <PolicyID>Q269602390000214997326</PolicyID>\n" +
            "      <CommerceCheckStatus>2</CommerceCheckStatus>\n" +
            "      <CommerceCheckReply>该辆车在系统已核保通过，如需再次核保，请进入系统进行删除</CommerceCheckReply>\n" +
            "      <CompulsoryCheckStatus>2</CompulsoryCheckStatus>\n" +
            "      <CompulsoryCheckReply>该辆车在系统已核保通过，如需再次核保，请进入系统进行删除</CompulsoryCheckReply>\n" +
            "    </cprModel>\n" +
            "    <CommercePolicyNo>Q269602390000214997326</CommercePolicyNo>\n" +
            "    <CompulsoryPolicyNo>Q269602390000214997326</CompulsoryPolicyNo>\n" +
            "    <SyDanger>0&amp;&amp;&amp;</SyDanger>\n" +
            "    <JqDanger>0&amp;&amp;&amp;</JqDanger>\n" +
            "    <aiErrorInfo>\n" +
            "      <Id>0</Id>\n" +
            "      <LicenseNo>川A-E4Q33</LicenseNo>\n" +
            "      <VIN>LBEMCACA6BX237893</VIN>\n" +
            "      <QuoteResult>1</QuoteResult>\n" +
            "      <ErrorType>6</ErrorType>\n" +
            "      <QuoteNo>Q269602390000214997050</QuoteNo>\n" +
            "      <ErrorInfo>该辆车在系统已核保通过，如需再次核保，请进入系统进行删除</ErrorInfo>\n" +
            "      <CreateTime>2016-06-23T17:48:52.2691723+08:00</CreateTime>\n" +
            "    </aiErrorInfo>\n" +
            "    <IsAnError>2</IsAnError>\n" +
            "    <UploadType />\n" +
            "    <IsApply>false</IsApply>\n" +
            "  </Table>\n" +
            "  <MESSAGE>\n" +
            "    <VALUE>OK</VALUE>\n" +
            "    <TIME>2016-06-23 17:50:01</TIME>\n" +
            "  </MESSAGE>\n" +
            "</RETURN>\n";

    /**
     * Order matters: init binds views before xmlBackOffer writes to them, the adapter is built
     * only after parsing so it sees all rows, and setListViewHeight must follow setAdapter because
     * it measures through the adapter.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.baojiafanhui);
        init();

        xmlBackOffer(ceshi);
        backOfferAdapter = new BackOfferAdapter(this, xianList);
        backofferList.setAdapter(backOfferAdapter);
        setListViewHeight(backofferList);
    }

    /**
     * Measures every row through the adapter and sets the list height to the rows plus the
     * dividers between them. For example, eight rows of 100 px with a 2 px divider give 800 + 2 ×
     * 7 = 814 px. A null list or a list with no adapter is left unchanged.
     */
    public static void setListViewHeight(ListView listView) {
        // 获取listview的adapter
        if (listView == null) {
            return;
        }
        // The cast requires the adapter to be a BackOfferAdapter; any other adapter type throws
        // ClassCastException here.
        BackOfferAdapter listAdapter = (BackOfferAdapter) listView.getAdapter();
        if (listAdapter == null) {
            // pre-condition
            return;
        }
        int totalHeight = 0;
        for (int i = 0; i < listAdapter.getCount(); i++) {
            // Passing null as the convert view makes the adapter inflate a fresh row for each
            // position, so each measurement uses its own view.
            View listItem = listAdapter.getView(i, null, listView);
            // 计算子项View 的宽高
            listItem.measure(0, 0);
            // 计算所有子项的高度
            totalHeight += listItem.getMeasuredHeight();
        }

        // The list must already have layout params, which it gets from its parent when
        // setContentView inflates the layout.
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        //listView.getDividerHeight()获取子项间分隔符占用的高度
        //params.height最后得到整个ListView完整显示需要的高度
        params.height = totalHeight
                + (listView.getDividerHeight() * (listAdapter.getCount() - 1));
        // Setting the params again is what requests a new layout with the computed height;
        // changing the height field alone would not.
        listView.setLayoutParams(params);
    }

    /**
     * Binds all views by id, creates the empty row list and wires the back and continue controls
     * to onClick. Everything xmlBackOffer writes to must be bound here first.
     */
    private void init() {
        xianList = new ArrayList<>();
        succed = (LinearLayout) findViewById(R.id.succeed);
        lerror = (LinearLayout) findViewById(R.id.error);
        backOfferInfo = new BackOfferInfo();
        back = (ImageView) findViewById(R.id.chang_pwd);
        goon = (Button) findViewById(R.id.goon);
        backofferShangyefankui = (TextView) findViewById(R.id.backoffer_shangyefankui);
        backofferJiaoqiangxianhebaozhuangtai = (TextView) findViewById(R.id.backoffer_jiaoqiangxianhebaozhuangtai);
        backofferJiaoqiangfankui = (TextView) findViewById(R.id.backoffer_jiaoqiangfankui);
        backofferBaojiazhuangtai = (TextView) findViewById(R.id.backoffer_baojiazhuangtai);
        backofferToubaozhuangtai = (TextView) findViewById(R.id.backoffer_toubaozhuangtai);
        backofferShangyexian = (TextView) findViewById(R.id.backoffer_shangyexian);
        backofferJiaoqiangxian = (TextView) findViewById(R.id.backoffer_jiaoqiangxian);
        backofferZhekouqian = (TextView) findViewById(R.id.backoffer_zhekouqian);
        backofferChubaoxinxi = (TextView) findViewById(R.id.backoffer_chubaoxinxi);
        backofferGongsiid = (TextView) findViewById(R.id.backoffer_gongsiid);
        backofferBaodanID = (TextView) findViewById(R.id.backoffer_baodanID);
        backofferZongbaoe = (TextView) findViewById(R.id.backoffer_zongbaoe);
        backofferZongbaofei = (TextView) findViewById(R.id.backoffer_zongbaofei);
        backofferZongyongjin = (TextView) findViewById(R.id.backoffer_zongyongjin);
        backofferShangyexianzongbaoe = (TextView) findViewById(R.id.backoffer_shangyexianzongbaoe);
        backofferShangyexianzongbaofei = (TextView) findViewById(R.id.backoffer_shangyexianzongbaofei);
        backofferShangyexianyongjin = (TextView) findViewById(R.id.backoffer_shangyexianyongjin);
        backofferJiaoqingxianzongbaoe = (TextView) findViewById(R.id.backoffer_jiaoqingxianzongbaoe);
        backofferJiaoqiangxianzongbaofei = (TextView) findViewById(R.id.backoffer_jiaoqiangxianzongbaofei);
        backofferJiaoqiangxianyongjin = (TextView) findViewById(R.id.backoffer_jiaoqiangxianyongjin);
        backofferList = (ListView) findViewById(R.id.backoffer_list);
        backofferBaodanId = (TextView) findViewById(R.id.backoffer_baodanId);
        backofferShangyexianhebaozhuangtai = (TextView) findViewById(R.id.backoffer_shangyexianhebaozhuangtai);
        backofferShangyexianbaodanhao = (TextView) findViewById(R.id.backoffer_shangyexianbaodanhao);
        backofferJiaoqiangxianbaodanhao = (TextView) findViewById(R.id.backoffer_jiaoqiangxianbaodanhao);
        backofferShangyexianchuxianxinxi = (TextView) findViewById(R.id.backoffer_shangyexianchuxianxinxi);
        backofferJiaoqiangxianchuxianxinxi = (TextView) findViewById(R.id.backoffer_jiaoqiangxianchuxianxinxi);
        backofferChepai = (TextView) findViewById(R.id.backoffer_chepai);
        backofferChejia = (TextView) findViewById(R.id.backoffer_chejia);
        backofferBaojialiushuihao = (TextView) findViewById(R.id.backoffer_baojialiushuihao);
        backofferCuowuleixing = (TextView) findViewById(R.id.backoffer_cuowuleixing);
        backofferCuowuxinxi = (TextView) findViewById(R.id.backoffer_cuowuxinxi);
        backofferChuangjianshijian = (TextView) findViewById(R.id.backoffer_chuangjianshijian);
        backofferBaojiashifoufashengcuowu = (TextView) findViewById(R.id.backoffer_baojiashifoufashengcuowu);
        backofferShangchuanziliaoleixing = (TextView) findViewById(R.id.backoffer_shangchuanziliaoleixing);
        backofferShifoutongrongchenggong = (TextView) findViewById(R.id.backoffer_shifoutongrongchenggong);

        back.setOnClickListener(this);
        goon.setOnClickListener(this);
        back = (ImageView) findViewById(R.id.chang_pwd);
        goon = (Button) findViewById(R.id.goon);
        back.setOnClickListener(this);
        goon.setOnClickListener(this);
        Intent intent = getIntent();
        intent.getExtras();

    }

    /**
     * The back image closes this screen. The continue button opens OfferActivity on top of it,
     * leaving this activity on the back stack.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.chang_pwd:{
                finish();
                break;
            }
            case R.id.goon: {
                Intent intent = new Intent(this, OfferActivity.class);
                startActivity(intent);
                break;
            }
            default:
                break;
        }
    }
    /**
     * Built as a field while the activity is constructed on the main thread, so handleMessage runs
     * on the main looper even though getNewResult sends from a worker thread.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            String str = (String) msg.obj;
            if (null != str) {
                // Removes every U+FEFF character, the Unicode byte order mark, which some servers
                // put before the body.
                str = str.replace("\ufeff", "");

                // result is the field the worker thread wrote before sending, so it normally holds
                // the same reply as msg.obj but without the mark removed.
                Log.i("lkymsg", "getNewResult" + result);
                Log.i("lkymsg", "getNewResult" + str);

            }
        }
    };

    /**
     * Sends method=offer with user_id and oldresult on a background thread. Both fields must be
     * set first; user_id comes from getuid. The HTTP call blocks, which is why it cannot run on
     * the main thread.
     */
    private void getNewResult() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                List<NameValuePair> params = new ArrayList<NameValuePair>();
                params.add(new BasicNameValuePair("method", "offer"));
                params.add(new BasicNameValuePair("user_id", user_id));
                params.add(new BasicNameValuePair("renewal", oldresult));
                // Writes the reply into the shared result field from the worker thread, before the
                // message carrying it is queued.
                result = HttpInvoker.HttpPostMethod("http://203.0.113.10:8080/userapi/secure.php?", params);
                Log.i("lkymsg", "result" + result);
                LogUtil.LogShitou(result);
                // obtainMessage takes a Message from the pool already targeted at handler; obj
                // carries the reply string across threads.
                Message message = handler.obtainMessage();
                message.obj = result;
                handler.sendMessage(message);
            }

        }).start();

    }
    //得到用户的uid
    public String getuid() {
        // Reads the stored uid from the private userInfo preferences, falling back to "no" when
        // none is saved. It also caches the value in user_id, which getNewResult sends.
        SharedPreferences sharedPreferences = getSharedPreferences("userInfo", MODE_PRIVATE);
        user_id = sharedPreferences.getString("uid", "no");
        Log.i("lkymsg", "user_id" + user_id);
        return user_id;
    }

    /**
     * Each Table child read below must be present. dom4j's element returns null for a missing
     * name, so the following getText throws a NullPointerException, which the catch does not
     * handle. Only malformed XML, reported as a DocumentException, is caught and printed.
     */
    public void xmlBackOffer(String xml) {
        // Replaces the instance created in init, so each parse starts from a new object.
        backOfferInfo = new BackOfferInfo();
        try {
            Document document = DocumentHelper.parseText(xml);
            Element rootElt = document.getRootElement();
            // Every Table is processed in turn. A later Table overwrites the text views, while its
            // coverage rows are added after those of earlier Tables.
            List<Element> ves = rootElt.elements("Table");
            for (Element ve : ves) {

                // Kept in a field, not shown directly, because the switch after the loop needs it.
                insuranceStatus = ve.element("InsuranceStatus").getText();
                Log.i("hrr", "这是s=" + insuranceStatus);
                backofferZhekouqian.setText(ve.element("BasePremium").getText());
                // Read twice from the same element: once into the field passed on as an extra and
                // once into the view.
                policyNo = ve.element("PolicyNo").getText();
                backofferBaodanID.setText(ve.element("PolicyNo").getText());
                backofferZongbaoe.setText(ve.element("TotalAmount").getText());
                backofferZongbaofei.setText(ve.element("TotalPremium").getText());
                backofferZongyongjin.setText(ve.element("TotalCommission").getText());
                backofferShangyexianzongbaoe.setText(ve.element("CommerceTotalAmount").getText());
                backofferShangyexianzongbaofei.setText(ve.element("CommerceTotalPremium").getText());
                backofferShangyexianyongjin.setText(ve.element("CommerceTotalCommission").getText());
                backofferJiaoqingxianzongbaoe.setText(ve.element("CompulsoryTotalAmount").getText());
                backofferJiaoqiangxianzongbaofei.setText(ve.element("CompulsoryTotalPremium").getText());
                backofferJiaoqiangxianyongjin.setText(ve.element("CompulsoryTotalCommission").getText());
                // Commercial items are appended before compulsory ones, so the list shows
                // commercial coverages first; in the sample these are the six items ordered by
                // OrderNo 1 to 9.
                Element shanglist = ve.element("CommerceAmountList");
                List<Element> list = shanglist.elements("AmountItem");
                for (Element li : list) {
                    Log.i("hrr","CommerceAmountList进来了");
                    BackOfferXian backOfferXian = new BackOfferXian();
                    // Maps BenchMarkPremium to ZheBao, InsuranceName to CheXianZhong, Premium to
                    // BaoFei, Amount to BaoE, Discount to ZheKou, CommissionRate to YongDian and
                    // CommissionFare to YongQian; the compulsory loop uses the same mapping.
                    backOfferXian.setZheBao(li.element("BenchMarkPremium").getText());
                    backOfferXian.setCheXianZhong(li.element("InsuranceName").getText());
                    backOfferXian.setBaoFei(li.element("Premium").getText());
                    backOfferXian.setBaoE(li.element("Amount").getText());
                    backOfferXian.setZheKou(li.element("Discount").getText());
                    backOfferXian.setYongDian(li.element("CommissionRate").getText());
                    backOfferXian.setYongQian(li.element("CommissionFare").getText());
                    xianList.add(backOfferXian);
                }
                // Compulsory items follow in the same list; in the sample these are 交强险 and 车船税,
                // giving eight rows in all.
                Element qita = ve.element("CompulsoryAmountList");
                List<Element> qi = qita.elements("AmountItem");
                for (Element li : qi) {
                    BackOfferXian backOfferXian = new BackOfferXian();
                    backOfferXian.setZheBao(li.element("BenchMarkPremium").getText());
                    backOfferXian.setCheXianZhong(li.element("InsuranceName").getText());
                    backOfferXian.setBaoFei(li.element("Premium").getText());
                    backOfferXian.setBaoE(li.element("Amount").getText());
                    backOfferXian.setZheKou(li.element("Discount").getText());
                    backOfferXian.setYongDian(li.element("CommissionRate").getText());
                    backOfferXian.setYongQian(li.element("CommissionFare").getText());
                    xianList.add(backOfferXian);
                }
                Log.i("hrr", "xianlist=" + xianList.toString());
                // PolicyID goes to backofferBaodanId, a different view from backofferBaodanID
                // above, which shows PolicyNo; the two names differ only in case.
                List<Element> cm = ve.elements("cprModel");
                for (Element c : cm) {
                    Log.i("hrr", "PolicyID" + c.element("PolicyID").getText());
                    backofferBaodanId.setText(c.element("PolicyID").getText());
                    String type = c.element("CommerceCheckStatus").getText();
                    // The numeric status is shown as a label; the sample's 2 becomes 自动核保失败. An
                    // unlisted code maps to null, which TextView shows as empty text.
                    backofferShangyexianhebaozhuangtai.setText(judgeCheckStatus(type));
                    Log.i("hrr", "CommerceCheckReply=" + c.element("CommerceCheckReply").getText());
                    backofferShangyefankui.setText(c.element("CommerceCheckReply").getText());
                    String ctype = c.element("CompulsoryCheckStatus").getText();
                    backofferJiaoqiangxianhebaozhuangtai.setText(judgeCheckStatus(ctype));
                    Log.i("hrr", "CompulsoryCheckReply=" + c.element("CompulsoryCheckReply").getText());
                    backofferJiaoqiangfankui.setText(c.element("CompulsoryCheckReply").getText());

                }
                // Like PolicyNo, both policy numbers are kept for the UploadDataActivity extras as
                // well as shown.
                commercePolicyNo = ve.element("CommercePolicyNo").getText();
                backofferShangyexianbaodanhao.setText(ve.element("CommercePolicyNo").getText());
                compulsoryPolicyNo = ve.element("CompulsoryPolicyNo").getText();
                backofferJiaoqiangxianbaodanhao.setText(ve.element("CompulsoryPolicyNo").getText());
                // SyDanger and JqDanger are shown exactly as received; the parser has already
                // turned the escaped ampersands into plain characters.
                backofferShangyexianchuxianxinxi.setText(ve.element("SyDanger").getText());
                backofferJiaoqiangxianchuxianxinxi.setText(ve.element("JqDanger").getText());
                // Holds the vehicle identifiers and the quote outcome; with several aiErrorInfo
                // elements the last one decides what is displayed.
                List<Element> error = ve.elements("aiErrorInfo");
                for (Element er : error) {
                    backofferChepai.setText(er.element("LicenseNo").getText());
                    backofferChejia.setText(er.element("VIN").getText());
                    backofferBaojialiushuihao.setText(er.element("QuoteNo").getText());
                    // Exactly one of the two panels is visible. Only QuoteResult "1" shows the
                    // success panel; any other value, including an empty one, shows the error
                    // panel.
                    if (er.element("QuoteResult").getText().equals("1")) {
                        succed.setVisibility(View.VISIBLE);
                        lerror.setVisibility(View.GONE);
                    }else {
                        lerror.setVisibility(View.VISIBLE);
                        succed.setVisibility(View.GONE);
                    }
                    // The error code is shown as a label; the sample's 6 becomes 其他错误类别.
                    String errorType = er.element("ErrorType").getText();
                    backofferCuowuleixing.setText(judgeErrorType(errorType));
                    backofferCuowuxinxi.setText(er.element("ErrorInfo").getText());
                    backofferChuangjianshijian.setText(er.element("CreateTime").getText());
                }
                // These three values are shown as raw text. The empty UploadType element in the
                // sample yields an empty string.
                backofferBaojiashifoufashengcuowu.setText(ve.element("IsAnError").getText());
                backofferShangchuanziliaoleixing.setText(ve.element("UploadType").getText());
                backofferShifoutongrongchenggong.setText(ve.element("IsApply").getText());
            }
        } catch (DocumentException e) {
            e.printStackTrace();
        }
        // insuranceStatus holds the InsuranceStatus of the last Table parsed. Only "3", which
        // judgeInsuranceStatus labels 补资料, opens UploadDataActivity with the three policy numbers.
        // Every other code leaves this screen showing the quote. The embedded sample carries 7, so
        // it stays here.
        switch (insuranceStatus) {
            case "3": {
                Intent intent = new Intent(CheckOfferActivity.this, UploadDataActivity.class);
                intent.putExtra("policyNo", policyNo);
                intent.putExtra("commercePolicyNo", commercePolicyNo);
                intent.putExtra("compulsoryPolicyNo", compulsoryPolicyNo);
                startActivity(intent);
                break;
            }
            case "1":
            default:
                break;
        }
    }

    /**
     * Maps an InsuranceStatus code from 1 to 7 to its label and returns null for any other code. A
     * null argument throws NullPointerException, because a switch on a String calls hashCode.
     */
    private String judgeInsuranceStatus(String str) {
        String s = null;
        switch (str) {
            case "1":
                s = "可投保";
                break;
            case "2":
                s = "需修改";
                break;
            case "3":
                s = "补资料";
                break;
            case "4":
                s = "待审核";
                break;
            case "5":
                s = "人工审核中";
                break;
            case "6":
                s = "其他错误";
                break;
            case "7":
                s = "核保失败";
                break;
            default:
                break;
        }
        return s;
    }

    /**
     * Maps an underwriting check status from -1 to 5 to its label and returns null for any other
     * code. For example, "1" gives 自动核保成功 and "4" gives 人工核保成功. A null argument throws, as in
     * judgeInsuranceStatus.
     */
    private String judgeCheckStatus(String str) {
        String s = null;
        switch (str) {
            case "-1":
                s = "未购买";
                break;
            case "0":
                s = "待核保";
                break;
            case "1":
                s = "自动核保成功";
                break;
            case "2":
                s = "自动核保失败";
                break;
            case "3":
                s = "人工核保中";
                break;
            case "4":
                s = "人工核保成功";
                break;
            case "5":
                s = "人工核保失败";
                break;
            default:
                break;
        }
        return s;
    }

    /**
     * Maps an ErrorType code from 1 to 9 to its label and returns null for any other code. For
     * example, "1" gives 重复投保错误信息 and "9" gives 人保跟单折扣错误. The match is on the exact string, so
     * "06" falls to the default and yields null.
     */
    private String judgeErrorType(String str) {
        String s = null;
        switch (str) {
            case "1":
                s = "重复投保错误信息";
                break;
            case "2":
                s = "不能购买险种错误信息";
                break;
            case "3":
                s = "必须购买险种信息";
                break;
            case "4":
                s = "保额错误信息";
                break;
            case "5":
                s = "握手错误信息";
                break;
            case "6":
                s = "其他错误类别";
                break;
            case "7":
                s = "过户车错误类型";
                break;
            case "8":
                s = "车型错误类型";
                break;
            case "9":
                s = "人保跟单折扣错误";
                break;
            default:
                break;
        }
        return s;
    }


}

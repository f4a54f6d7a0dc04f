/*
 * Shows a quote result that arrives as an XML string in the launching intent's "result" extra.
 * onCreate binds the views, reads that string, then calls xmlBackOffer, which parses it with dom4j
 * into a BackOfferInfo and a list of BackOfferXian rows and switches the success or error panel.
 * setText then copies those values into the bound TextViews and hands the rows to a
 * BackOfferAdapter. When the parsed insurance status is "3", UploadDataActivity is started with
 * the three captured policy numbers. The "goon" button opens OfferActivity.
 */
package com.garbenor.rwxchina.aichediandian.insurance;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.garbenor.rwxchina.aichediandian.R;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;

public class BackOfferActivity extends AppCompatActivity implements View.OnClickListener{
    @BindView(R.id.chang_pwd)
    ImageView changPwd;
    @BindView(R.id.goon)
    Button goon;
    @BindView(R.id.backoffer_baodanID)
    TextView backofferBaodanID;
    @BindView(R.id.backoffer_baodanId)
    TextView backofferBaodanId;
    @BindView(R.id.backoffer_baojialiushuihao)
    TextView backofferBaojialiushuihao;
    @BindView(R.id.backoffer_baojiashifoufashengcuowu)
    TextView backofferBaojiashifoufashengcuowu;
    @BindView(R.id.backoffer_baojiazhuangtai)
    TextView backofferBaojiazhuangtai;
    @BindView(R.id.backoffer_chejia)
    TextView backofferChejia;
    @BindView(R.id.backoffer_chepai)
    TextView backofferChepai;
    @BindView(R.id.backoffer_chuangjianshijian)
    TextView backofferChuangjianshijian;
    @BindView(R.id.backoffer_chubaoxinxi)
    TextView backofferChubaoxinxi;
    @BindView(R.id.backoffer_cuowuleixing)
    TextView backofferCuowuleixing;
    @BindView(R.id.backoffer_cuowuxinxi)
    TextView backofferCuowuxinxi;
    @BindView(R.id.backoffer_gongsiid)
    TextView backofferGongsiid;
    @BindView(R.id.backoffer_shangchuanziliaoleixing)
    TextView backofferShangchuanziliaoleixing;
    @BindView(R.id.backoffer_shifoutongrongchenggong)
    TextView backofferShifoutongrongchenggong;
    @BindView(R.id.backoffer_toubaozhuangtai)
    TextView backofferToubaozhuangtai;
    @BindView(R.id.backoffer_zhekouqian)
    TextView backofferZhekouqian;
    @BindView(R.id.backoffer_zongbaoe)
    TextView backofferZongbaoe;
    @BindView(R.id.backoffer_zongbaofei)
    TextView backofferZongbaofei;
    @BindView(R.id.backoffer_zongyongjin)
    TextView backofferZongyongjin;
    @BindView(R.id.backoffer_shangyexianzongbaoe)
    TextView backofferShangyexianzongbaoe;
    @BindView(R.id.backoffer_shangyexianzongbaofei)
    TextView backofferShangyexianzongbaofei;
    @BindView(R.id.backoffer_shangyexianyongjin)
    TextView backofferShangyexianyongjin;
    @BindView(R.id.backoffer_jiaoqingxianzongbaoe)
    TextView backofferJiaoqingxianzongbaoe;
    @BindView(R.id.backoffer_jiaoqiangxianzongbaofei)
    TextView backofferJiaoqiangxianzongbaofei;
    @BindView(R.id.backoffer_jiaoqiangxianyongjin)
    TextView backofferJiaoqiangxianyongjin;
    @BindView(R.id.backoffer_shangyexian)
    TextView backofferShangyexian;
    @BindView(R.id.backoffer_jiaoqiangxian)
    TextView backofferJiaoqiangxian;
    @BindView(R.id.backoffer_list)
    ListView backofferList;
    @BindView(R.id.backoffer_shangyexianbaodanhao)
    TextView backofferShangyexianbaodanhao;
    @BindView(R.id.backoffer_jiaoqiangxianbaodanhao)
    TextView backofferJiaoqiangxianbaodanhao;
    @BindView(R.id.backoffer_shangyexianhebaozhuangtai)
    TextView backofferShangyexianhebaozhuangtai;
    @BindView(R.id.backoffer_jiaoqiangxianhebaozhuangtai)
    TextView backofferJiaoqiangxianhebaozhuangtai;
    @BindView(R.id.backoffer_shangyexianchuxianxinxi)
    TextView backofferShangyexianchuxianxinxi;
    @BindView(R.id.backoffer_jiaoqiangxianchuxianxinxi)
    TextView backofferJiaoqiangxianchuxianxinxi;
    @BindView(R.id.backoffer_shangyefankui)
    TextView backofferShangyefankui;
    @BindView(R.id.backoffer_jiaoqiangfankui)
    TextView backofferJiaoqiangfankui;
    /**
     * Adapter and its backing list, set in setText; list points at the same xianList object that
     * the parse built, not a copy.
     */
    private BackOfferAdapter ba;
    private List<BackOfferXian> list;
    private BackOfferInfo boi;
    /**
     * Replaced with a new list for each parsed Table, so only the last Table's items are shown;
     * this initial empty list is what the adapter gets when no Table is parsed.
     */
    List<BackOfferXian> xianList = new ArrayList<>();
    /**
     * Captured during parsing only so they can be passed as extras to UploadDataActivity; they
     * stay null if their elements are never read.
     */
    String policyNo, commercePolicyNo, compulsoryPolicyNo;
    /**
     * Success and error panels; only the aiErrorInfo loop in xmlBackOffer changes their
     * visibility, so with no aiErrorInfo they keep their layout defaults.
     */
    @BindView(R.id.succeed)
    LinearLayout succed;
    @BindView(R.id.error)
    LinearLayout lerror;
    /**
     * Created fresh at the start of each xmlBackOffer call and filled by it; getdata then copies
     * the reference into boi.
     */
    BackOfferInfo backOfferInfo;
    /**
     * InsuranceStatus text of the last parsed Table. It is a field so it can be read after the
     * parse loop. It stays null on the first run if no Table is found or the read fails, and
     * "3".equals(insuranceStatus) accepts null.
     */
    String insuranceStatus;
    /**
     * Raw XML reply taken from the "result" intent extra; null when there is no intent or no such
     * extra.
     */
    private String result;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.baojiafanhui);
        // Binding must come first: init sets a listener on goon, and the parse changes the
        // visibility of succed and lerror.
        ButterKnife.bind(this);
        init();
        // Runs after init so that result is already read from the intent.
        getdata();
    }


    private void init() {
        goon.setOnClickListener(this);
        Intent i=getIntent();
        if(i != null){
            result =i.getStringExtra("result");
        }

    }
    private void getdata() {
        // Parsing must finish before setText, which reads backOfferInfo and xianList; if the
        // status is "3", the parse has already started UploadDataActivity, and this screen is
        // still filled in afterwards.
        xmlBackOffer(result);
        boi = backOfferInfo;
        setText();
    }

    private void setText() {
        // Each value comes from the last Table processed, because every Table overwrites the same
        // BackOfferInfo setters.
        backofferToubaozhuangtai.setText(boi.getZhuangTai());
        backofferShangyexian.setText(boi.getBackShang());
        backofferJiaoqiangxian.setText(boi.getBackJiao());
        backofferZhekouqian.setText(boi.getZheZong());
        backofferChubaoxinxi.setText(boi.getChuXian());
        backofferGongsiid.setText(boi.getGongId());
        backofferBaodanID.setText(boi.getBaoId());
        backofferZongbaoe.setText(boi.getZongBaoe());
        backofferZongbaofei.setText(boi.getZongBaoFei());
        backofferZongyongjin.setText(boi.getZongYongJin());
        backofferShangyexianzongbaoe.setText(boi.getShangZonge());
        backofferShangyexianzongbaofei.setText(boi.getShangZongFei());
        backofferShangyexianyongjin.setText(boi.getShangYong());
        backofferJiaoqingxianzongbaoe.setText(boi.getJiaoZonge());
        backofferJiaoqiangxianzongbaofei.setText(boi.getJiaoZongFei());
        backofferJiaoqiangxianyongjin.setText(boi.getJiaoYong());
        backofferBaodanId.setText(boi.getBaoDanId());
        backofferShangyexianhebaozhuangtai.setText(boi.getShangZhuangTai());
        backofferShangyefankui.setText(boi.getShangFanKui());
        backofferJiaoqiangxianhebaozhuangtai.setText(boi.getJiaoZhuangTai());
        backofferJiaoqiangfankui.setText(boi.getJiaoFanKui());
        backofferShangyexianbaodanhao.setText(boi.getShangBao());
        backofferJiaoqiangxianbaodanhao.setText(boi.getJiaoBao());
        backofferShangyexianchuxianxinxi.setText(boi.getShangChuXian());
        backofferJiaoqiangxianchuxianxinxi.setText(boi.getJiaoChuXian());
        backofferChepai.setText(boi.getChePai());
        backofferChejia.setText(boi.getCheJia());
        backofferBaojialiushuihao.setText(boi.getBaoLiu());
        backofferBaojiazhuangtai.setText(boi.getBaoZhuangTai());
        backofferCuowuleixing.setText(boi.getCuoLei());
        backofferCuowuxinxi.setText(boi.getCuoXin());
        backofferChuangjianshijian.setText(boi.getChuangTime());
        backofferBaojiashifoufashengcuowu.setText(boi.getIfError());
        backofferShangchuanziliaoleixing.setText(boi.getShangZiLei());
        backofferShifoutongrongchenggong.setText(boi.getIfTong());
        // The adapter keeps a reference to the items parsed from the last Table.
        list = xianList;
        ba = new BackOfferAdapter(this, list);
        // Setting a new adapter replaces any earlier one and shows the commercial rows followed by
        // the compulsory rows.
        backofferList.setAdapter(ba);
    }

    @Override
    public void onClick(View v) {
        // Only the goon button is handled; clicks from any other view fall through and do nothing.
        switch (v.getId()) {
            case R.id.goon:
                Intent i = new Intent(this, OfferActivity.class);
                // Opens OfferActivity on top of this screen; this activity is not finished.
                startActivity(i);
                break;
        }
    }
    /**
     * Fills backOfferInfo, xianList, the policy-number fields and insuranceStatus from the reply,
     * and switches the result panels while it reads. The reply should have a root element with
     * Table children, and each Table is read field by field.
     */
    public void xmlBackOffer(String xml) {
        backOfferInfo = new BackOfferInfo();
        try {
            SAXReader reader = new SAXReader();
            // Resolve external entities to nothing so the response cannot pull in outside content
            reader.setEntityResolver(new EntityResolver() {
                @Override
                public InputSource resolveEntity(String publicId, String systemId) {
                    return new InputSource(new StringReader(""));
                }
            });
            // A malformed reply makes read throw DocumentException, which is caught below.
            // backOfferInfo then stays an empty new object and xianList keeps its earlier list.
            Document document = reader.read(new StringReader(xml));
            Element rootElt = document.getRootElement(); // 获取根节点
            // With no Table children this list is empty, the loop is skipped and insuranceStatus
            // keeps its earlier value.
            List<Element> ves = rootElt.elements("Table");
            // With several Tables, each one overwrites the previous values. For example, Tables
            // with InsuranceStatus "1" and then "3" leave insuranceStatus as "3", so the upload
            // screen is opened.
            for (Element ve : ves) {
                 insuranceStatus = ve.element("InsuranceStatus").getText();
                // The raw code is kept in insuranceStatus for the check after the loop, and only
                // its display label is stored for the UI.
                backOfferInfo.setZhuangTai(judgeInsuranceStatus(insuranceStatus));
                backOfferInfo.setBackShang(ve.element("SYReturnStr").getText());
                backOfferInfo.setBackJiao(ve.element("JQReturnStr").getText());
                backOfferInfo.setZheZong(ve.element("BasePremium").getText());
                backOfferInfo.setChuXian(ve.element("ReturnStr").getText());
                backOfferInfo.setGongId(ve.element("CompanyID").getText());
                // Read once into a field for the intent, and again for display.
                policyNo = ve.element("PolicyNo").getText();
                backOfferInfo.setBaoId(ve.element("PolicyNo").getText());
                backOfferInfo.setZongBaoe(ve.element("TotalAmount").getText());
                backOfferInfo.setZongBaoFei(ve.element("TotalPremium").getText());
                backOfferInfo.setZongYongJin(ve.element("TotalCommission").getText());
                backOfferInfo.setShangZonge(ve.element("CommerceTotalAmount").getText());
                backOfferInfo.setShangZongFei(ve.element("CommerceTotalPremium").getText());
                backOfferInfo.setShangYong(ve.element("CommerceTotalCommission").getText());
                backOfferInfo.setJiaoZonge(ve.element("CompulsoryTotalAmount").getText());
                backOfferInfo.setJiaoZongFei(ve.element("CompulsoryTotalPremium").getText());
                backOfferInfo.setJiaoYong(ve.element("CompulsoryTotalCommission").getText());
                // Commercial items, then compulsory items, in one new list per Table. Each
                // AmountItem carries the same seven fields as the compulsory items below.
                xianList = new ArrayList<>();
                Element shanglist = ve.element("CommerceAmountList");
                // elements returns an empty list when there are no AmountItem children, so a Table
                // with no commercial items adds no rows.
                List<Element> list = shanglist.elements("AmountItem");
                for (Element li : list) {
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
                // Compulsory items are added after the commercial ones in the same list. For
                // example, 3 commercial and 1 compulsory AmountItem give 4 rows, with the
                // commercial rows first.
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
                backOfferInfo.setBaoDanId(ve.element("PolicyID").getText());
                // Commercial and compulsory check-status codes go through the same lookup; a code
                // outside "-1" to "5" gives a null label.
                String type = ve.element("CommerceCheckStatus").getText();
                backOfferInfo.setShangZhuangTai(judgeCheckStatus(type));
                backOfferInfo.setShangFanKui(ve.element("CommerceCheckReply").getText());
                String ctype = ve.element("CompulsoryCheckStatus").getText();
                backOfferInfo.setJiaoZhuangTai(judgeCheckStatus(ctype));
                backOfferInfo.setJiaoFanKui(ve.element("CompulsoryCheckReply").getText());
                commercePolicyNo = ve.element("CommercePolicyNo").getText();
                backOfferInfo.setShangBao(ve.element("CommercePolicyNo").getText());
                compulsoryPolicyNo = ve.element("CompulsoryPolicyNo").getText();
                backOfferInfo.setJiaoBao(ve.element("CompulsoryPolicyNo").getText());
                backOfferInfo.setShangChuXian(ve.element("SyDanger").getText());
                backOfferInfo.setJiaoChuXian(ve.element("JqDanger").getText());
                // There may be zero or more aiErrorInfo children. With several, the last one
                // decides both the stored quote fields and which panel is visible.
                List<Element> error = ve.elements("aiErrorInfo");
                for (Element er : error) {
                    backOfferInfo.setChePai(er.element("LicenseNo").getText());
                    backOfferInfo.setCheJia(er.element("VIN").getText());
                    backOfferInfo.setBaoLiu(er.element("QuoteNo").getText());
                    backOfferInfo.setBaoZhuangTai(er.element("QuoteResult").getText());
                    // Only the exact text "1" shows the success panel; any other value, such as
                    // "0" or an empty string, shows the error panel.
                    if(er.element("QuoteResult").getText().equals("1")){
                        succed.setVisibility(View.VISIBLE);
                        lerror.setVisibility(View.GONE);
                    }else{
                        lerror.setVisibility(View.VISIBLE);
                        succed.setVisibility(View.GONE);
                    }
                    // Error-type codes "1" to "9" map to labels; any other code stores null.
                    String errorType = er.element("ErrorType").getText();
                    backOfferInfo.setCuoLei(judgeErrorType(errorType));
                    backOfferInfo.setCuoXin(er.element("ErrorInfo").getText());
                    backOfferInfo.setChuangTime(er.element("CreateTime").getText());
                }
                // These three flags are stored as raw text without a label lookup.
                backOfferInfo.setIfError(ve.element("IsAnError").getText());
                backOfferInfo.setShangZiLei(ve.element("UploadType").getText());
                backOfferInfo.setIfTong(ve.element("IsApply").getText());
            }
        } catch (DocumentException e) {
            e.printStackTrace();
        }
        // Runs after the try/catch and uses the last Table's values. A parse failure leaves the
        // status unchanged. The policy numbers may be null if their elements were never reached.
        if("3".equals(insuranceStatus)){
            // Started from inside the parse step, so it opens before setText has filled this
            // screen.
            Intent intent = new Intent(this, UploadDataActivity.class);
            intent.putExtra("policyNo", policyNo);
            intent.putExtra("commercePolicyNo", commercePolicyNo);
            intent.putExtra("compulsoryPolicyNo", compulsoryPolicyNo);
            startActivity(intent);
        }

    }

    /**
     * Turns an InsuranceStatus code "1" to "7" into its display label; any other code falls
     * through the switch and null is returned.
     */
    private String judgeInsuranceStatus(String code){
        String s=null;
        switch (code) {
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
        }
        return s;
    }

    /**
     * Turns a check-status code "-1" to "5" into its display label; other codes return null.
     */
    private String judgeCheckStatus(String code){
        String s=null;
        switch (code) {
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
        }
        return s;
    }

    /**
     * Turns an ErrorType code "1" to "9" into its display label; other codes return null.
     */
    private String judgeErrorType(String code){
        String s=null;
        switch (code) {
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
        }
        return s;
    }
}

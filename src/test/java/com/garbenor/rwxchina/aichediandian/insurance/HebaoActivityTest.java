/*
 * Checks the quote screen HebaoActivity from quote to payment or document upload, plus two screens
 * that display a full quote reply. setUp logs in user 1 and sets the chosen insurer in HebaoIns
 * and BaoXianUtil the way the company screens would. quote builds the policy XML that
 * CanSendActivity would send, opens the screen and waits until its progress bar is gone.
 * underwrite presses the underwriting button and waits for a given state text, and pay presses OK
 * and returns the started intent. The server stores each quote in insurance_quotes, and lastQuote
 * reads the newest entry so the tests can compare screen text with the stored fee, policy numbers
 * and status.
 */
package com.garbenor.rwxchina.aichediandian.insurance;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.garbenor.rwxchina.aichediandian.R;
import com.garbenor.rwxchina.aichediandian.Utils.BaoXianUtil;
import com.garbenor.rwxchina.aichediandian.Wait;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Date;

import standin.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HebaoActivityTest {

    /** Alipay answering paid for a signed order. */
    @Implements(PayTask.class)
    public static class PaidPayTask {
        @Implementation
        protected String pay(String orderInfo, boolean isShowPayLoading) {
            // An order string containing &sign= gets status 9000, with the order echoed and
            // success="true" appended. For example "a=1&sign=x" gives
            // "resultStatus={9000};memo={};result={a=1&sign=x&success=\"true\"}". Any other order
            // gets status 4000 with an error memo.
            return orderInfo.contains("&sign=") ? "resultStatus={9000};memo={};result={" + orderInfo + "&success=\"true\"}"
                    : "resultStatus={4000};memo={订单信息错误};result={}";
        }
    }

    @Before
    public void setUp() {
        StandInServer.start();
        RuntimeEnvironment.getApplication().getSharedPreferences("userInfo", Context.MODE_PRIVATE).edit()
                .putBoolean("isLogin", true).putString("uid", "1").commit();
        // what CheXianActivity and CheXianDetails keep for the chosen company
        HebaoIns.setIns_code("DDCX");
        HebaoIns.setIns_tv("大地保险");
        // PRODUCTCODE is a static field; every test sets the same value here, so the order in
        // which tests run does not change it.
        BaoXianUtil.PRODUCTCODE = "DDCX";
    }

    /** The quote screen as CanSendActivity opens it: the policy XML with the chosen coverages. */
    private static HebaoActivity quote(int judge, String plate, String vin, String owner, String idNo, String... items) {
        // 86400000 ms is one day, so the policy begins the next day by the device clock.
        String begin = new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() + 86400000L));
        StringBuilder xml = new StringBuilder("<RETURN><Table><VehicleInsurance>");
        for (String item : items) {
            // The limit -1 keeps a trailing empty string, so "Z1=" gives ["Z1", ""] and an empty
            // Amount. Without it, codeAmount[1] would throw for such items.
            String[] codeAmount = item.split("=", -1);
            xml.append("<VehicleInsuranceItem><Code>").append(codeAmount[0]).append("</Code><Amount>").append(codeAmount[1])
                    .append("</Amount><Quantity>0</Quantity><UnitAmount>0</UnitAmount></VehicleInsuranceItem>");
        }
        // The same person element serves as policyholder, insured and car owner.
        String person = "<CustomerType>01</CustomerType><IdType>01</IdType><Name>" + owner + "</Name><IdNo>" + idNo + "</IdNo>";
        xml.append("</VehicleInsurance><ToInsuredInfo>").append(person).append("</ToInsuredInfo><BeInsuredInfo>").append(person)
                .append("</BeInsuredInfo><vehicleInfo><LicenseNo>").append(plate).append("</LicenseNo><Vin>").append(vin)
                .append("</Vin><CarOwnerInfo>").append(person).append("</CarOwnerInfo></vehicleInfo><ProductCode>DDCX</ProductCode>")
                .append("<CommercePolicyBeginDate>").append(begin).append("T00:00:00</CommercePolicyBeginDate></Table></RETURN>");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HebaoActivity.class)
                .putExtra("result", xml.toString()).putExtra("judge", judge);
        HebaoActivity hebao = Robolectric.buildActivity(HebaoActivity.class, intent).setup().get();
        // The quote request is done when the progress bar goes to GONE, so the screen's fields are
        // read only after that.
        assertTrue(Wait.until(() -> hebao.findViewById(R.id.hebao_prohressbar).getVisibility() == View.GONE));
        return hebao;
    }

    private static HebaoActivity quoteForZhangWei() {
        return quote(1, "川A12345", "LSVNV2187E2123456", "张伟", "510104198505123450",
                "J1=122000", "CCS=1", "Z1=", "B1=", "Z3=500000", "B3=");
    }

    private static JSONObject lastQuote() {
        JSONArray quotes = StandInServer.table("insurance_quotes");
        // The newest quote is the last entry; an empty table gives index -1, for which
        // optJSONObject returns null.
        return quotes.optJSONObject(quotes.length() - 1);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static void underwrite(HebaoActivity hebao, String state) {
        hebao.findViewById(R.id.hebao_hebaobtn).performClick();
        assertTrue(Wait.until(() -> state.equals(text(hebao, R.id.hebao_state))));
    }

    private static Intent pay(HebaoActivity hebao) {
        hebao.findViewById(R.id.hebao_okbtn).performClick();
        // peek leaves the intent queued for the getNextStartedActivity that follows.
        assertTrue(Wait.until(() -> shadowOf(hebao).peekNextStartedActivity() != null));
        return shadowOf(hebao).getNextStartedActivity();
    }

    @Test
    public void quoteIsShownUnderwrittenAndLeftUnpaid() throws Exception {
        HebaoActivity hebao = quoteForZhangWei();
        JSONObject stored = lastQuote();
        assertEquals("￥" + stored.getString("total_fee"), text(hebao, R.id.hebao_topsum));
        assertEquals(stored.getString("CompulsoryPolicyNo"), text(hebao, R.id.hebao_jiaoid));
        // 950 for five seats, two claim-free years: 0.8
        assertEquals("760.00", text(hebao, R.id.hebao_jiaoqiang));
        assertEquals("360.00", text(hebao, R.id.hebao_chechuan));
        // Of the six items sent, each of the two lists shows two.
        assertEquals(2, ((ListView) hebao.findViewById(R.id.hebao_list)).getAdapter().getCount());
        assertEquals(2, ((ListView) hebao.findViewById(R.id.hebao_bujilistview)).getAdapter().getCount());

        underwrite(hebao, "可投保");
        assertEquals(View.VISIBLE, hebao.findViewById(R.id.hebao_okbtn).getVisibility());
        // A successful underwriting leaves the stored quote at PolicyStatus "1".
        assertEquals("1", lastQuote().getString("PolicyStatus"));
        // Without the PayTask shadow the payment does not succeed, so the quote stays unpaid and
        // PayFailActivity opens.
        assertEquals(PayFailActivity.class.getName(), pay(hebao).getComponent().getClassName());
    }

    @Test
    @Config(shadows = PaidPayTask.class)
    public void paidPremiumOpensPayOkWithThePolicy() throws Exception {
        HebaoActivity hebao = quoteForZhangWei();
        underwrite(hebao, "可投保");
        Intent ok = pay(hebao);
        assertEquals(PayOkActivity.class.getName(), ok.getComponent().getClassName());
        PayOkActivity payOk = Robolectric.buildActivity(PayOkActivity.class, ok).setup().get();
        JSONObject stored = lastQuote();
        // The insurer name shown is not the HebaoIns text set in setUp, so it does not come from
        // that field.
        assertEquals("保险公司：大地车险", text(payOk, R.id.activity_pay_ok_name));
        assertEquals("单号：" + stored.getString("PolicyNo"), text(payOk, R.id.activity_pay_ok_id));
        assertEquals("金额：￥" + stored.getString("total_fee"), text(payOk, R.id.activity_pay_ok_money));
        // Only the date part is compared, since the time part changes with the clock.
        assertTrue(text(payOk, R.id.activity_pay_ok_time).startsWith("时间：" + new SimpleDateFormat("yyyy-MM-dd").format(new Date())));
    }

    @Test
    public void transferredVehicleNeedsDocumentsWhichUploadTakes() throws Exception {
        // Judge 3 with only Z1 and Z3 is underwritten into the 补资料 state, which asks for
        // documents.
        HebaoActivity hebao = quote(3, "川A6B789", "LVGDC46A8DG012345", "李娜", "510107199003154429", "Z1=", "Z3=100000");
        underwrite(hebao, "补资料");
        // OK stays hidden while documents are still owed, so payment cannot start yet.
        assertEquals(View.GONE, hebao.findViewById(R.id.hebao_okbtn).getVisibility());
        String policyNo = lastQuote().getString("PolicyNo");

        hebao.findViewById(R.id.hebao_shangchuanbtn).performClick();
        // The upload button passes both the policy number and the commercial policy number of the
        // stored quote.
        Intent documents = shadowOf(hebao).getNextStartedActivity();
        assertEquals(policyNo, documents.getStringExtra("policyNo"));
        assertEquals(lastQuote().getString("CommercePolicyNo"), documents.getStringExtra("commercePolicyNo"));
        UploadDataActivity upload = Robolectric.buildActivity(UploadDataActivity.class, documents).setup().get();
        // Choose starts a picker; the next lines register bytes for a content URI and hand that
        // URI back as the picker's result.
        upload.findViewById(R.id.activity_upload_data_choose).performClick();
        Uri photo = Uri.parse("content://media/external/images/media/7");
        shadowOf(upload.getContentResolver()).registerInputStream(photo, new ByteArrayInputStream(Base64.getDecoder().decode(
                "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNkYPhfDwAChwGA60e6kgAAAABJRU5ErkJggg==")));
        // RESULT_OK with the URI in the data intent is what the upload screen reads as a chosen
        // photo.
        shadowOf(upload).receiveResult(shadowOf(upload).getNextStartedActivity(), Activity.RESULT_OK, new Intent().setData(photo));
        upload.findViewById(R.id.activity_upload_data_upload).performClick();
        assertTrue(Wait.until(() -> "上传成功".equals(ShadowToast.getTextOfLatestToast())));
        // The upload is stored under the quote's policy number, and the quote's status moves to
        // "4".
        assertTrue(StandInServer.table("insurance_uploads").toString().contains("\"PolicyNo\":\"" + policyNo + "\""));
        assertEquals("4", lastQuote().getString("PolicyStatus"));
    }

    /** A quote reply in the full Table form that BackOfferActivity and OfferActivity read. */
    private static String fullQuote() {
        StringBuilder xml = new StringBuilder("<RETURN><Table>");
        String item = "<AmountItem><BenchMarkPremium>%s</BenchMarkPremium><InsuranceName>%s</InsuranceName><Premium>%s</Premium>"
                + "<Amount>%s</Amount><Discount>0.9</Discount><CommissionRate>0.15</CommissionRate><CommissionFare>0</CommissionFare></AmountItem>";
        // Name=value pairs separated by spaces; an empty value such as SYReturnStr= becomes an
        // empty element. The totals agree: 500000 + 122000 = 622000 and 3398.40 + 760.00 =
        // 4158.40.
        String tags = "InsuranceStatus=1 SYReturnStr= JQReturnStr= BasePremium=4626.00 ReturnStr= CompanyID=DD5101 PolicyNo=TB1 "
                + "TotalAmount=622000 TotalPremium=4158.40 TotalCommission=0 CommerceTotalAmount=500000 CommerceTotalPremium=3398.40 "
                + "CommerceTotalCommission=0 CompulsoryTotalAmount=122000 CompulsoryTotalPremium=760.00 CompulsoryTotalCommission=0";
        for (String tag : tags.split(" ")) {
            String[] kv = tag.split("=", -1);
            xml.append('<').append(kv[0]).append('>').append(kv[1]).append("</").append(kv[0]).append('>');
        }
        // Two commercial items and one compulsory item, which is why the list on BackOfferActivity
        // has three rows.
        xml.append("<CommerceAmountList>").append(String.format(item, "1350.00", "车损险", "1215.00", "116068"))
                .append(String.format(item, "1350.00", "三者险", "1215.00", "500000")).append("</CommerceAmountList><CompulsoryAmountList>")
                .append(String.format(item, "950.00", "交强险", "760.00", "122000")).append("</CompulsoryAmountList>")
                .append("<PolicyID>P1</PolicyID><CommerceCheckStatus>1</CommerceCheckStatus><CommerceCheckReply>通过</CommerceCheckReply>")
                .append("<CompulsoryCheckStatus>0</CompulsoryCheckStatus><CompulsoryCheckReply>待核</CompulsoryCheckReply>")
                .append("<CommercePolicyNo>TDAA1</CommercePolicyNo><CompulsoryPolicyNo>TDZA1</CompulsoryPolicyNo><SyDanger/><JqDanger/>")
                .append("<aiErrorInfo><LicenseNo>川A12345</LicenseNo><VIN>LSVNV2187E2123456</VIN><QuoteNo>Q1</QuoteNo><QuoteResult>1</QuoteResult>")
                .append("<ErrorType/><ErrorInfo/><CreateTime/></aiErrorInfo><IsAnError>2</IsAnError><UploadType/><IsApply/></Table></RETURN>");
        return xml.toString();
    }

    @Test
    public void quoteReplyScreensShowTheReplyTheyAreGiven() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BackOfferActivity.class).putExtra("result", fullQuote());
        BackOfferActivity back = Robolectric.buildActivity(BackOfferActivity.class, intent).setup().get();
        // InsuranceStatus 1 is shown as 可投保.
        assertEquals("可投保", text(back, R.id.backoffer_toubaozhuangtai));
        assertEquals("4158.40", text(back, R.id.backoffer_zongbaofei));
        assertEquals("川A12345", text(back, R.id.backoffer_chepai));
        assertEquals(3, ((ListView) back.findViewById(R.id.backoffer_list)).getAdapter().getCount());

        OfferActivity offer = Robolectric.setupActivity(OfferActivity.class);
        // OfferActivity is given the reply directly through xmlBackOffer instead of an intent
        // extra.
        offer.xmlBackOffer(fullQuote());
        assertEquals("P1", text(offer, R.id.baodanId));
        assertEquals("TDAA1", text(offer, R.id.shanghebao));
        // The compulsory check reply is shown as given, here the pending 待核.
        assertEquals("待核", text(offer, R.id.jiaoqiangfankui));
    }

    @Test
    public void refusedQuoteShowsTheInsurersReason() {
        // Z1 and B1 without Z3 are refused by the server; the insurer's error type and text are
        // shown, and the underwriting button is hidden.
        HebaoActivity hebao = quote(3, "川A12345", "LSVNV2187E2123456", "张伟", "510104198505123450", "Z1=", "B1=");
        assertEquals("报价失败", text(hebao, R.id.hebao_state));
        assertEquals("必须购买险种信息", text(hebao, R.id.hebao_ErrorType));
        assertEquals("车损险须与三者险一起投保", text(hebao, R.id.hebao_ErrorInfo));
        assertEquals(View.GONE, hebao.findViewById(R.id.hebao_hebaobtn).getVisibility());
    }
}

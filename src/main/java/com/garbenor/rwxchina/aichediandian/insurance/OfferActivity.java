/*
 * Displays the check results for a policy submission: policy id, then status, reply log and policy
 * number for both the commercial and the compulsory policy. onCreate sets the layout, binds the
 * annotated TextViews with ButterKnife, and wires the back arrow by hand. xmlBackOffer parses an
 * XML reply with entity resolution disabled and copies fields from each Table element into the
 * views.
 */
package com.garbenor.rwxchina.aichediandian.insurance;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.garbenor.rwxchina.aichediandian.R;

import java.io.StringReader;
import java.util.List;

import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;
import org.xml.sax.SAXException;

/**
 * 报盘接管页面
 */

public class OfferActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Not annotated, so ButterKnife leaves it alone; init looks it up itself.
     */
    ImageView back;

    @BindView(R.id.baodanId)                //保单编号
            TextView baodanId;
    @BindView(R.id.shanghebao)              //商业保单号
            TextView shanghebao;
    @BindView(R.id.shangfankui)             //商业保险反馈日志
            TextView shangfankui;
    @BindView(R.id.shangzhuangtai)          //商业保险状态
            TextView shangzhuangtai;
    @BindView(R.id.jiaohebao)               //交强保险单号
            TextView jiaohebao;
    @BindView(R.id.jiaoqiangfankui)         //交强保险反馈日志
            TextView jiaofankui;
    @BindView(R.id.jiaoqiangzhuangtai)      //交强保险状态
            TextView jiaozhuangtai;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_offer);
        // Must come after setContentView, because the binding looks up the annotated ids in the
        // layout that is already set.
        ButterKnife.bind(this);
        init();

    }

    /**
     * 初始化
     */
    private void init() {
        back = (ImageView) findViewById(R.id.offer_back);
        back.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.offer_back:
                finish();
                break;
        }
    }
    /**
     * Sets view text, so it must run on the main thread.
     */
    public void xmlBackOffer(String xml) {
        try {
            Document doc = safeReader().read(new StringReader(xml));
            Element root = doc.getRootElement();
            // Every Table element writes to the same views, so the last one wins; a reply without
            // Table elements leaves the views unchanged.
            List<Element> ves = root.elements("Table");//获取所有Table标签
            for (Element ve : ves) {
                baodanId.setText(ve.element("PolicyID").getText());
                shangzhuangtai.setText(ve.element("CommerceCheckStatus").getText());
                shangfankui.setText(ve.element("CommerceCheckReply").getText());
                jiaozhuangtai.setText(ve.element("CompulsoryCheckStatus").getText());
                jiaofankui.setText(ve.element("CompulsoryCheckReply").getText());
                shanghebao.setText(ve.element("CommercePolicyNo").getText());
                jiaohebao.setText(ve.element("CompulsoryPolicyNo").getText());
            }
        } catch (DocumentException e) {
            // Only read throws DocumentException, so a reply that fails to parse leaves every view
            // as it was.
            e.printStackTrace();
        }
    }

    /**
     * XML reader that does not resolve external entities
     */
    private static SAXReader safeReader() {
        SAXReader reader = new SAXReader();
        try {
            // As in the other reader, each feature sits in its own try block, so failing to set
            // one does not skip the other.
            reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
        } catch (SAXException e) {
            // feature not supported by this parser
        }
        try {
            reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        } catch (SAXException e) {
            // feature not supported by this parser
        }
        return reader;
    }

}

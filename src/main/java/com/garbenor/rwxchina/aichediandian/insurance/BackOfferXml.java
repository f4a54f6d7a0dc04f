/*
 * Turns the XML text of a quote or policy response into a BackOfferInfo and a list of
 * BackOfferXian items, using dom4j to parse and to read child elements by fixed names. The results
 * are not returned but left in two package-visible fields, replaced on each call. For each Table
 * child of the root, scalar elements go to BackOfferInfo setters. AmountItem entries of the
 * commerce list, then the compulsory list, become items in xianList, and aiErrorInfo children fill
 * the error fields.
 */
package com.garbenor.rwxchina.aichediandian.insurance;

import java.util.ArrayList;
import java.util.List;

import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;

/**
 * xml 解析
 */
public class BackOfferXml {
    /**
     * Both fields are replaced on each call, before parsing. A parse error leaves both empty.
     */
    BackOfferInfo backOfferInfo;
    /**
     * Holds commerce items first and then compulsory items, in document order within each list,
     * all from the last Table read.
     */
    List<BackOfferXian> xianList;

    /**
     * Reads each expected element with element(name).getText(); dom4j returns null for an absent
     * element, so a response missing any of these names throws NullPointerException. The catch
     * below does not handle that exception, so backOfferInfo is left partly filled.
     */
    private void xmlBackOffer(String xml) {
        // Fresh objects keep a call from mixing values with an earlier call, and make input with
        // no Table elements yield an empty info object and an empty list rather than nulls.
        backOfferInfo = new BackOfferInfo();
        xianList = new ArrayList<>();
        Document doc;
        try {
            doc = DocumentHelper.parseText(xml);
            Element root = doc.getRootElement();
            // Only direct children of the root named Table are read; each one calls the same
            // setters, so with two Tables the second one's values replace the first's.
            List<Element> ves = root.elements("Table");
            for (Element ve : ves) {
                backOfferInfo.setZhuangTai(ve.element("InsuranceStatus").getText());
                backOfferInfo.setBackShang(ve.element("SYReturnStr").getText());
                backOfferInfo.setBackJiao(ve.element("JQReturnStr").getText());
                backOfferInfo.setZheZong(ve.element("BasePremium").getText());
                backOfferInfo.setChuXian(ve.element("ReturnStr").getText());
                backOfferInfo.setGongId(ve.element("CompanyID").getText());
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

                // Resetting here drops the items of any earlier Table, so xianList ends with only
                // the last Table's items.
                xianList = new ArrayList<>();

                /**商业险的险种*/
                Element shanglist = ve.element("CommerceAmountList");
                // An empty CommerceAmountList adds no items, but a missing one makes shanglist
                // null and throws here.
                List<Element> list = shanglist.elements("AmountItem");
                for (Element li : list) {
                    BackOfferXian backOfferXian = new BackOfferXian();
                    backOfferXian.setZheBao(li.element("BenchMarkPremium").getText());
                    backOfferXian.setCheXianZhong(li.element("InsuranceName").getText());
                    backOfferXian.setBaoFei(li.element("Premium").getText());
                    backOfferXian.setBaoE(li
                            .element("Amount").getText());
                    backOfferXian
                            .setZheKou(li
                                    .element("Discount").getText());
                    backOfferXian
                            .setYongDian(li
                                    .element("CommissionRate").getText());
                    backOfferXian
                            .setYongQian(li
                                    .element("CommissionFare").getText());
                    xianList.add(backOfferXian);
                }

                /**交强险的险种*/
                Element qita = ve.element("CompulsoryAmountList");
                // Compulsory items are appended after the commerce items in the same list with
                // identical field mapping, and BackOfferXian has no field marking which list an
                // item came from.
                List<Element> qi = qita.elements("AmountItem");
                for (Element li : qi) {
                    BackOfferXian backOfferXian = new BackOfferXian();
                    backOfferXian.setZheBao(li.element(
                            "BenchMarkPremium").getText());
                    backOfferXian.setCheXianZhong(li.element(
                            "InsuranceName").getText());
                    backOfferXian.setBaoFei(li.element(
                            "Premium").getText());
                    backOfferXian
                            .setBaoE(li
                                    .element("Amount").getText());
                    backOfferXian
                            .setZheKou(li
                                    .element("Discount").getText());
                    backOfferXian
                            .setYongDian(li
                                    .element("CommissionRate")
                                    .getText());
                    backOfferXian
                            .setYongQian(li
                                    .element("CommissionFare")
                                    .getText());
                    xianList.add(backOfferXian);
                }

                backOfferInfo.setBaoDanId((ve.element("PolicyID").getText()));
                backOfferInfo.setShangZhuangTai(ve.element("CommerceCheckStatus").getText());
                backOfferInfo.setShangFanKui(ve.element("CommerceCheckReply").getText());
                backOfferInfo.setJiaoZhuangTai(ve.element("CompulsoryCheckStatus").getText());
                backOfferInfo.setJiaoFanKui(ve.element("CompulsoryCheckReply").getText());
                backOfferInfo.setShangBao(ve.element("CommercePolicyNo").getText());
                backOfferInfo.setJiaoBao(ve.element("CompulsoryPolicyNo").getText());
                backOfferInfo.setShangChuXian(ve.element("SyDanger").getText());
                backOfferInfo.setJiaoChuXian(ve.element("JqDanger").getText());

                /* 错误信息 */
                List<Element> error = ve.elements("aiErrorInfo");
                // Each aiErrorInfo overwrites the same seven fields, so only the last one is kept;
                // with none, those fields keep whatever an earlier Table set, or null.
                for (Element er : error) {
                    backOfferInfo.setChePai(er
                            .element("LicenseNo").getText());
                    backOfferInfo.setCheJia(er
                            .element("VIN").getText());
                    backOfferInfo.setBaoLiu(er
                            .element("QuoteNo").getText());
                    backOfferInfo.setBaoZhuangTai(er
                            .element("QuoteResult").getText());
                    backOfferInfo.setCuoLei(er
                            .element("ErrorType").getText());
                    backOfferInfo.setCuoXin(er
                            .element("ErrorInfo").getText());
                    backOfferInfo.setChuangTime(er
                            .element("CreateTime").getText());
                }

                backOfferInfo.setIfError(ve.element("IsAnError").getText());
                backOfferInfo.setShangZiLei(ve.element("UploadType").getText());
                backOfferInfo.setIfTong(ve.element("IsApply").getText());
            }
        } catch (DocumentException e) {
            // Only a parse failure from parseText lands here; it is printed and swallowed, so the
            // method returns normally with the empty objects made above.
            e.printStackTrace();
        }
    }

}

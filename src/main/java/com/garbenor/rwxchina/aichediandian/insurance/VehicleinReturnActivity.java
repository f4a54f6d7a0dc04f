/*
 * Shows the vehicles in a saved query response and sends the one the user picks to
 * VehicleDetailInfoActivity. onCreate reads carinfo.txt into result and strips the byte order mark
 * into re. parseXml then fills the vehicles and carOwners lists and sets val from MESSAGE/VALUE,
 * and val decides whether the list is shown. A row tap marks one vehicle; the next button records
 * its index in carposition and calls pinjie, which overwrites re with renewal XML before it goes
 * out as the "xubao" extra. carOwnerXml must be cut before parseXml runs, because the parser reads
 * both it and re from fields.
 */
package com.garbenor.rwxchina.aichediandian.insurance;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.garbenor.rwxchina.aichediandian.R;
import com.garbenor.rwxchina.aichediandian.Utils.BaoXianUtil;
import com.garbenor.rwxchina.aichediandian.Utils.FileService;
import com.garbenor.rwxchina.aichediandian.Utils.LogUtil;
import com.garbenor.rwxchina.aichediandian.adapter.VehicleinformationAdapter;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;

/**
 * 展示车辆查询结果并拼接续保数据
 */

public class VehicleinReturnActivity extends AppCompatActivity implements View.OnClickListener{

    private ListView listView;
    private Button nextbtn;
    private ImageView imback;
    private static final String TAG = "FileServiceTest";
    /**
     * result keeps the file text as read and is passed on as the "result" extra. re starts as that
     * text without the byte order mark and is later replaced by pinjie's renewal XML.
     */
    private String result,re;
    private VehicleInfo smallvehi;
    /**
     * Index of the checked row, set in onClick just before pinjie reads it.
     */
    private int carposition;
    private String EnrollDate;
    private int Seat;
    private int PriceNoTax;
    private int UseNature;
    /**
     * Parallel lists filled by parseXml; onClick and pinjie both read them by index.
     */
    List<VehicleInfo> vehicles = new ArrayList<>();
    List<CarOwnerInfo>carOwners = new ArrayList<>();
    private VehicleinformationAdapter adapter;
    /**
     * Static, so it outlives this instance. parseXml resets it to null first, so a value from an
     * earlier screen never decides this one.
     */
    private static String val;
    /**
     * The first owner block of the response, from its opening tag up to but not including its
     * closing tag. It stays null when the response has no <CarOwnerInfo>.
     */
    private String carOwnerXml;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vehiclein_return);

        nextbtn = (Button) findViewById(R.id.chaxun_next);
        nextbtn.setOnClickListener(this);
        imback = (ImageView) findViewById(R.id.chaxun_back);
        imback.setOnClickListener(this);

        try
        {
           read();
        } catch (Throwable throwable)
        {
            throwable.printStackTrace();
            Log.e("vera11111","读写异常");
            // An unreadable file parses as nothing, so the check below shows the failure.
            result = "";
        }
        // Removing U+FEFF, a byte order mark that can lead the file text, lets the parser meet the
        // XML directly.
        re =result.replace("\ufeff","");


        if (re.indexOf("<CarOwnerInfo>")!=-1)
        {
            // A </CarOwnerInfo> must follow, or indexOf gives -1 and substring throws. For
            // "<a><CarOwnerInfo><Sex>1</Sex></CarOwnerInfo>" this yields
            // "<CarOwnerInfo><Sex>1</Sex>".
            carOwnerXml = re.substring(re.indexOf("<CarOwnerInfo>"),
                    re.indexOf("</CarOwnerInfo>"));
        }


        LogUtil.LogShitou(re);
        // Parses re, the stripped text, while result stays untouched for the extras and for
        // pinjie.
        parseXml(re);

        // val is the MESSAGE/VALUE text set by parseXml, null when the response could not be
        // parsed. The two limit messages send the user to manual entry. Any text other than the
        // four listed shows the list.
        if (val == null)
        {
            Toast.makeText(this, "服务器连接失败",Toast.LENGTH_SHORT).show();
            finish();
        }else if (val.equals("车辆信息与车主不匹配"))
        {
            Toast.makeText(this, "车辆信息与车主不匹配",Toast.LENGTH_SHORT).show();
            finish();
        }else if (val.equals("当前用户查询车辆次数已超过限制"))
        {
            Toast.makeText(this, "当前用户查询车辆次数已超过限制",Toast.LENGTH_SHORT).show();
            Intent intent = new Intent(this,Manuallyentervehicleinformation.class);
            startActivity(intent);
            finish();
        }else if (val.equals("当前用户本日查询车辆次数已超过限制"))
        {
            Toast.makeText(this, "当前用户本日查询车辆次数已超过限制",Toast.LENGTH_SHORT).show();
            Intent intent = new Intent(this,Manuallyentervehicleinformation.class);
            startActivity(intent);
            finish();
        }else if (val.equals("车辆所有人或车辆所有人证件号码或车架号请输入一个查询条件"))
        {
            Toast.makeText(this, "车辆所有人或车辆所有人证件号码或车架号请输入一个查询条件",Toast.LENGTH_SHORT).show();
            finish();
        }else
            {
                // init must run first, because addListeners and setAdapter both use the listView
                // it finds.
                init();
                addListeners();
                setAdapter();
            }

    }

    private void setAdapter() {
        // Given the vehicles list; onItemClick changes check on the records in it and then calls
        // notifyDataSetChanged to redraw.
        adapter = new VehicleinformationAdapter(vehicles,this);
        listView.setAdapter(adapter);

    }

    private void addListeners() {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Log.i("lkymsg", "position" +position);
                // Clearing every record first means that after a tap exactly one row is checked,
                // so onClick starts a single detail screen.
                for (int i = 0; i < vehicles.size(); i++) {
                    vehicles.get(i).setCheck(false);
                }
                vehicles.get(position).setCheck(true);

                adapter.notifyDataSetChanged();

            }
        });
    }

    private void init() {
        listView = (ListView) findViewById(R.id.return_vehicle_infomation);
    }

    /**
     * Declared to throw Throwable, so onCreate catches Throwable rather than only IOException.
     */
    private void read() throws Throwable
    {
        FileService fs = new FileService(this);
        result = fs.read("carinfo.txt");
    }

    // dom4j 解析xml字符串
    private void parseXml(String xmls) {

        Log.e("vera11111","开始解析字符串");
        // Reset before parsing, so a string that cannot be parsed leaves val null and onCreate
        // reports the failure.
        val = null;
        Document document=null;
        try {
            SAXReader reader = new SAXReader();
            // 不加载外部实体
            reader.setEntityResolver(new EntityResolver() {
                @Override
                public InputSource resolveEntity(String publicId, String systemId) {
                    // Each DTD or external entity the text names resolves to an empty stream, so
                    // reading opens no outside file or URL.
                    return new InputSource(new StringReader(""));
                }
            });
            document = reader.read(new StringReader(xmls));
            Element rootElement = document.getRootElement();
            Log.e("vera11111","得到根节点");
            // The root must have a MESSAGE child with a VALUE child. Its text becomes val, the
            // string onCreate compares against the known messages.
            Element ml = rootElement.element("MESSAGE").element("VALUE");
             val = ml.getText();

            // Only direct children of the root named VehicleInfo are read, and each becomes one
            // record in document order.
            List<Element> ves = rootElement.elements("VehicleInfo");
            for (Element ve : ves) {
            	VehicleInfo vehi = new VehicleInfo();

				// Each child read here must exist, because dom4j's element returns null for a
				// missing one. The numeric ones must hold text that parseInt or parseDouble
				// accepts.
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

                // The test is made on the whole response in re, not on this vehicle. So once any
                // vehicle has <UseNature>, every vehicle must have that child, and empty text
                // still falls back to "2".
                if (re.indexOf("<UseNature>")!=-1)
                {
                    if (ve.element("UseNature").getText().length()!=0)
                    {
                        vehi.setUseNature(ve.element("UseNature").getText());
                    }else
                        {
                            vehi.setUseNature("2");
                        }
                }else
                    {
                        vehi.setUseNature("2");
                    }


                // Searched without angle brackets, so any occurrence of the text anywhere in the
                // response counts. The earlier "<UseNature>" test does not match "<UseNatureCode>"
                // because the character after UseNature differs.
                if (re.indexOf("UseNatureCode")!=-1)
                {
                    vehi.setUseNatureCode(ve.element("UseNatureCode").getText());
                }else
                    {
                        vehi.setUseNatureCode("211");
                    }


				vehi.setCountryNature(ve.element("CountryNature").getText());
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

                vehi.setCheck(false);
                vehicles.add(vehi);
				// Owners go into the one shared carOwners list. A vehicle with zero owners or two
				// owners shifts the index match that onClick and pinjie rely on.
				List<Element> cars = ve.elements("CarOwnerInfo");
				for (Element ca : cars) {
					CarOwnerInfo car = new CarOwnerInfo();

                    // Tags are looked for in carOwnerXml, the first owner block, so every owner is
                    // read with the tags that first block has. A missing tag gives the fixed
                    // default instead.
                    if (carOwnerXml.indexOf("CustomerType")!=-1)
                    {
                        car.setCustomerType(ca.element("CustomerType").getText());
                    }else
                        {
                            car.setCustomerType("01");
                        }
                    if (carOwnerXml.indexOf("IdType")!=-1)
                    {
                        car.setIdType(ca.element("IdType").getText());
                    }else
                        {
                            car.setIdType("01");
                        }

                    if (carOwnerXml.indexOf("Name")!=-1)
                    {
                        car.setName(ca.element("Name").getText());
                    }else
                        {
                            car.setName(null);
                        }

                    if (carOwnerXml.indexOf("IdNo")!=-1)
                    {
                        car.setIdNo(ca.element("IdNo").getText());
                    }else
                        {
                            car.setIdNo(null);
                        }

                    if (carOwnerXml.indexOf("Address")!=-1)
                    {
                        car.setAddress(ca.element("Address").getText());
                    }else
                        {
                            car.setAddress(null);
                        }

                    if (carOwnerXml.indexOf("Mobile")!=-1)
                    {
                        car.setMobile(ca.element("Mobile").getText());
                    }else
                        {
                            car.setMobile(null);
                        }

                    if (carOwnerXml.indexOf("Sex")!=-1)
                    {
                        // Sex is the only owner field parsed as a number, so its text must be an
                        // integer; if the tag is absent it becomes 1.
                        car.setSex(Integer.parseInt(ca.element("Sex").getText()));
                    }else
                        {
                            car.setSex(1);
                        }

                    if (carOwnerXml.indexOf("Birthday")!=-1)
                    {
                        car.setBirthday(ca.element("Birthday").getText());
                    }else
                        {
                            car.setBirthday("");
                        }

                    if (carOwnerXml.indexOf("Age")!=-1)
                    {
                        car.setAge(ca.element("Age").getText());
                    }else
                        {
                            car.setAge("");
                        }
					carOwners.add(car);
                    Log.i("lkylkylky", "carOwners" +carOwners.toString());
				}

			}
        } catch (DocumentException e) {

            e.printStackTrace();
        }
    }

    //事件监听
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.chaxun_back://返回上一页
                finish();
                break;
            case R.id.chaxun_next:
                        // Every checked row starts a detail screen. After a tap only one row is
                        // checked, and with none checked the button does nothing.
                        for (int i = 0; i < vehicles.size(); i++)
                        {
                            if (vehicles.get(i).getCheck()==true)
                            {
                                Intent intent = new Intent(this,VehicleDetailInfoActivity.class);
                                intent.putExtra("vehicle",vehicles.get(i));
                                intent.putExtra("carowner",carOwners.get(i));
                                // The file text as read, byte order mark included if present, not
                                // the parsed or rebuilt form.
                                intent.putExtra("result",result);
                                intent.putExtra("EnrollDate",vehicles.get(i).getEnrollDate());
                                intent.putExtra("Seat",vehicles.get(i).getSeat());
                                intent.putExtra("PriceNoTax",vehicles.get(i).getPriceNoTax());
                                intent.putExtra("UseNature",vehicles.get(i).getUseNature());
                                intent.putExtra("UseNatureCode",vehicles.get(i).getUseNatureCode());
                                intent.putExtra("Flag","1");
                                // Must be set before pinjie, which reads it to pick the vehicle
                                // and the owner.
                                carposition = i;
                                pinjie();
                                // Read after pinjie, so the extra carries the rebuilt renewal XML
                                // rather than the stripped response.
                                intent.putExtra("xubao",re);
                                Log.i("lkymsg", "rerere" +re.toString());
                                startActivity(intent);
                            }
                        }
                break;
        }
    }

    //拼接续保数据
    private void pinjie() {
        // Builds the renewal XML in re: an empty VehicleInsurance, the checked vehicle (carposition)
        // with its owner block rebuilt from its parsed owner, then product code and province.
        String tou = "<RETURN><Table><VehicleInsurance></VehicleInsurance>";

        // The owner at the checked vehicle's index, as onClick hands on.
        CarOwnerInfo carOwnerInfo = carOwners.get(carposition);

        String tBbao = "<ToInsuredInfo><CustomerType>"+carOwnerInfo.getCustomerType()+"</CustomerType><IdType>"+carOwnerInfo.getIdType()+"</IdType>" +
                "<Name>"+carOwnerInfo.getName()+"</Name><IdNo>"+carOwnerInfo.getIdNo()+"</IdNo><Address>"+carOwnerInfo.getAddress()+"</Address>" +
                "<Mobile>"+carOwnerInfo.getMobile()+"</Mobile><Sex>"+carOwnerInfo.getSex()+"</Sex><Birthday>"+carOwnerInfo.getBirthday()+"</Birthday>" +
                "<Age>"+carOwnerInfo.getAge()+"</Age></ToInsuredInfo><BeInsuredInfo><CustomerType>"+carOwnerInfo.getCustomerType()+"</CustomerType>" +
                "<IdType>"+carOwnerInfo.getIdType()+"</IdType><Name>"+carOwnerInfo.getName()+"</Name><IdNo>"+carOwnerInfo.getIdNo()+"</IdNo>" +
                "<Address>"+carOwnerInfo.getAddress()+"</Address><Mobile>"+carOwnerInfo.getMobile()+"</Mobile><Sex>"+carOwnerInfo.getSex()+"</Sex>" +
                "<Birthday>"+carOwnerInfo.getBirthday()+"</Birthday><Age>"+carOwnerInfo.getAge()+"</Age></BeInsuredInfo>";


        //以前保存的数据re -- carinfo.txt文件里面保存取出的数据
        Log.i("lkylkylky", "tBbao" +tBbao.toString());
        // re starts again from the saved response, which holds every vehicle, so a later call
        // for another checked row still finds it; the rename lets the indexOf calls below find
        // the lowercase tag.
        re = result.replace("\ufeff","").replace("<VehicleInfo>","<vehicleInfo>");
        re = re.replace("</VehicleInfo>","</vehicleInfo>");
        // After the renaming, counting starts from the first tag. With carposition 2 the loop
        // advances twice and vehicleStart lands on the third <vehicleInfo>; the +1 moves each
        // search past the tag just found.
        int vehicleStart = re.indexOf("<vehicleInfo>");
        for (int k = 0; k < carposition; k++) {
            vehicleStart = re.indexOf("<vehicleInfo>", vehicleStart + 1);
        }
        // Searched from vehicleStart, so this is the closing tag of the same vehicle. substring
        // stops before it, which is why wei begins with </vehicleInfo>.
        int vehicleEnd = re.indexOf("</vehicleInfo>", vehicleStart);
        // Only the checked vehicle is taken. With
        // "<vehicleInfo><A/><CarOwnerInfo>x</CarOwnerInfo><B/></vehicleInfo>", cheliangstart is
        // "<vehicleInfo><A/>" and cheliangend is "</CarOwnerInfo><B/>".
        String cheliang= re.substring(vehicleStart,vehicleEnd);
        // The vehicle text must contain <CarOwnerInfo>, or indexOf gives -1 and substring throws.
        String cheliangstart = cheliang.substring(0,cheliang.indexOf("<CarOwnerInfo>"));
        String cheliangend = cheliang.substring(cheliang.indexOf("</CarOwnerInfo>"));


        // Left without </CarOwnerInfo> because cheliangend begins with that tag. A null field
        // prints as the text null, for example <Name>null</Name> when the first owner block had no
        // Name tag.
        String carowner = "<CarOwnerInfo><CustomerType>"+carOwnerInfo.getCustomerType()+"</CustomerType><IdType>"+carOwnerInfo.getIdType()+"" +
                "</IdType><Name>"+carOwnerInfo.getName()+"</Name><IdNo>"+carOwnerInfo.getIdNo()+"</IdNo><Address>"+carOwnerInfo.getAddress()+"" +
                "</Address><Mobile>"+carOwnerInfo.getMobile()+"</Mobile><Sex>"+carOwnerInfo.getSex()+"</Sex><Birthday>"+carOwnerInfo.getBirthday()+"" +
                "</Birthday><Age>"+carOwnerInfo.getAge()+"</Age>";


        cheliang = cheliangstart +carowner+cheliangend;
        Log.i("lkylkylky", "cheliang" +cheliang.toString());

        // BaoXianUtil.PRODUCTCODE and the fixed province follow the vehicle and close the table.
        String wei = "</vehicleInfo><ProductCode>"+ BaoXianUtil.PRODUCTCODE+"</ProductCode>" +
                "<CompanyProvince>四川</CompanyProvince></Table></RETURN>";
        re = tou+cheliang+wei;
        LogUtil.LogShitou(re);
    }

}

/*
 * Shows a vehicle's details received as serialized VehicleInfo and CarOwnerInfo extras, turning
 * numeric codes into labels. It forwards the string extras it received to RenewalActivity when
 * next is tapped. onCreate copies the extras into fields, init looks up the text views and
 * showInfo fills them, and those two run only when both objects are present. It also declares a
 * dialog for entering an ID number.
 */
package com.garbenor.rwxchina.aichediandian.insurance;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.garbenor.rwxchina.aichediandian.R;
import com.garbenor.rwxchina.aichediandian.Utils.LogUtil;

/**
 * 保险模块详细车辆信息
 */
public class VehicleDetailInfoActivity extends AppCompatActivity implements View.OnClickListener {
    private TextView shiyongxingzhi, nengyuan, cheliangzhonglei, zuoweishu;
    private TextView tvLicenceFlag;
    private TextView tvNonLocalFlag;
    private TextView tvLicenceNo;
    private TextView tvVin;
    private TextView tvEngineNo;
    private TextView tvModelCode;
    private TextView tvLoanFlag;
    private TextView tvEnrollDate;
    private TextView tvTransferFlag;
    private TextView tvTransferFlagTime;
    private TextView tvLicenseTypeCode;
    /**
     * Holds the "xubao" reply, passed on unchanged under the same key; onCreate calls toString on
     * it, so the extra must be present.
     */
    private String re;
    private Button nextbtn;
    private ImageView ivback;
    private String newresult;
    private boolean is = true;
    private String flag;
    // 传递参数
    private String EnrollDate;
    private String Seat;
    private String PriceNoTax;
    private String UseNature;
    private String UseNatureCode;
    /**
     * Both must be non-null for the detail views to be looked up and filled, otherwise the
     * layout's own text stays; carOwnerInfo is used only in that check.
     */
    private VehicleInfo vehicle;
    private CarOwnerInfo carOwnerInfo;
    /**
     * Read from "result" and only logged.
     */
    private String result;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // getExtras returns null when the intent has no extras, so this screen must be started
        // with a bundle holding at least "xubao".
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cheniangxinxi_listview);
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();

        vehicle = (VehicleInfo) intent.getSerializableExtra("vehicle");
        carOwnerInfo = (CarOwnerInfo) intent.getSerializableExtra("carowner");
        result = bundle.getString("result");
        EnrollDate = bundle.getString("EnrollDate");
        UseNature = bundle.getString("UseNature");
        Seat = bundle.getString("Seat");
        PriceNoTax = bundle.getString("PriceNoTax");
        UseNatureCode = bundle.getString("UseNatureCode");
        flag = bundle.getString("flag");
        re = bundle.getString("xubao");
        Log.i("lkymsg", "rere" + re.toString());
        // The next button and back image are wired whether or not the details were shown.
        nextbtn = (Button) findViewById(R.id.chaxun_next);
        nextbtn.setOnClickListener(this);
        ivback = (ImageView) findViewById(R.id.chang_pwd);
        LogUtil.LogShitou(result);
        if (vehicle != null && carOwnerInfo != null) {
            init();
            showInfo();
        }
        ivback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    private void showInfo() {
        zuoweishu.setText(vehicle.getSeat());
        // Codes 1 to 5 each map to one vehicle-kind label; any other value leaves the layout's
        // text.
        if (vehicle.getVehicleType() == 1) {
            cheliangzhonglei.setText("客车");
        }
        if (vehicle.getVehicleType() == 2) {
            cheliangzhonglei.setText("货车");
        }
        if (vehicle.getVehicleType() == 3) {
            cheliangzhonglei.setText("特种车");
        }
        if (vehicle.getVehicleType() == 4) {
            cheliangzhonglei.setText("摩托车");
        }
        if (vehicle.getVehicleType() == 5) {
            cheliangzhonglei.setText("拖拉机");
        }
        // Only "1" shows 运营; any other value, "0" included, shows 非运营.
        if (vehicle.getUseNature().equals("1")) {
            shiyongxingzhi.setText("运营");
        } else {
            shiyongxingzhi.setText("非运营");
        }
        // For the licence, non-local, loan and transfer flags, 0 selects the first label and any
        // other value the second; a nonLocalFlag of 2 shows 外地车.
        if (vehicle.getLicenseFlag() == 0) {
            tvLicenceFlag.setText("未上牌");
        } else {
            tvLicenceFlag.setText("已上牌");
        }
        if (vehicle.getNonLocalFlag() == 0) {

            tvNonLocalFlag.setText("本地车");
        } else {
            tvNonLocalFlag.setText("外地车");
        }
        tvLicenceNo.setText(vehicle.getLicenseNo());
        tvVin.setText(vehicle.getVin());
        tvEngineNo.setText(vehicle.getEngineNo());
        tvModelCode.setText(vehicle.getModelCode());
        tvEnrollDate.setText(vehicle.getEnrollDate());
        if (vehicle.getLoanFlag() == 0) {

            tvLoanFlag.setText("否");
        } else {
            tvLoanFlag.setText("是");
        }
        if (vehicle.getTransferFlag() == 0) {

            tvTransferFlag.setText("否");
        } else {
            tvTransferFlag.setText("是");
        }
        tvTransferFlagTime.setText(vehicle.getTransferFlagTime());
        // Only licence type code 1 gets a label; other codes leave the view unchanged.
        if (vehicle.getLicenseTypeCode() == 1) {
            tvLicenseTypeCode.setText("大型汽车号牌");
        }

    }

    /**
     * 组件初始化
     */
    private void init() {
        // Runs only when vehicle and carOwnerInfo are both present, and showInfo depends on every
        // view found here.
        nengyuan = (TextView) findViewById(R.id.xinxi_nengyuan);
        cheliangzhonglei = (TextView) findViewById(R.id.xinxi_cheliangzhonglei);
        shiyongxingzhi = (TextView) findViewById(R.id.xinxi_shiyongxingzhi);
        zuoweishu = (TextView) findViewById(R.id.xinxi_zuoweishu);
        tvLicenceFlag = (TextView) findViewById(R.id.car_info_licenseflag);
        tvNonLocalFlag = (TextView) findViewById(R.id.car_info_nonLocalflag);
        tvLicenceNo = (TextView) findViewById(R.id.car_info_licenseno);
        tvVin = (TextView) findViewById(R.id.car_info_vin);
        tvEngineNo = (TextView) findViewById(R.id.car_info_engineno);
        tvModelCode = (TextView) findViewById(R.id.car_info_modelcode);
        tvEnrollDate = (TextView) findViewById(R.id.car_info_enrolldate);
        tvLoanFlag = (TextView) findViewById(R.id.car_info_loanflag);
        tvTransferFlag = (TextView) findViewById(R.id.car_info_transferflag);
        tvTransferFlagTime = (TextView) findViewById(R.id.car_info_transferflagtime);
        tvLicenseTypeCode = (TextView) findViewById(R.id.car_info_licensetypecode);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.chaxun_next:
                // Sends "Flag" as "1" and state 2, while PurchaseinsuranceActivity's OK path sends
                // state 1 with plate_num and XBname instead of these five fields.
                Intent intent = new Intent(VehicleDetailInfoActivity.this, RenewalActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("EnrollDate", EnrollDate);
                bundle.putString("Seat", Seat);
                bundle.putString("PriceNoTax", PriceNoTax);
                bundle.putString("UseNature", UseNature);
                bundle.putString("UseNatureCode", UseNatureCode);
                bundle.putString("Flag", "1");
                bundle.putString("xubao", re);
                bundle.putInt("state",2);
                Log.i("lkymsg", "rerere" + re);
                intent.putExtras(bundle);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    /**
     * 显示输入身份证验证的对话框
     */
    public void ShowDialog() {
        // Builds an ID-number prompt; cancel only dismisses it, and the confirm handler reads the
        // entered text.
        final EditText inputServer = new EditText(this);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("请输入身份证验证").setView(inputServer).setNegativeButton(
                "取消", null);

        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                inputServer.getText().toString();
            }
        });
        builder.show();
    }
}

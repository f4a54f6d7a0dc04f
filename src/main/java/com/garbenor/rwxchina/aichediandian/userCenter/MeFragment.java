/*
 * Shows the user-center page. It reads the login flag, uid and user type from the "userInfo"
 * preferences, then either shows the profile fields or only the login prompt. When the user is
 * logged in, Personal_center posts the uid to the server on a background thread and passes the raw
 * response to handlerFocusDetail. The handler parses it with AnalyticalJSON.getList_zj and fills
 * in the name, gender, signature and avatar. All clicks go through one shared MeOnClick that
 * switches on the view id; most entries send a logged-out user to Login instead. Both onCreateView
 * and onResume refresh this state, and onResume relies on sp having been set in onCreateView.
 */
package com.garbenor.rwxchina.aichediandian.userCenter;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.garbenor.rwxchina.aichediandian.R;
import com.garbenor.rwxchina.aichediandian.Utils.AnalyticalJSON;
import com.garbenor.rwxchina.aichediandian.Utils.CircleImageView;
import com.garbenor.rwxchina.aichediandian.Utils.HttpInvoker;
import com.garbenor.rwxchina.aichediandian.Utils.Network;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class MeFragment extends Fragment {
    TextView fragment_me_user_type;
    private View view;
    private LinearLayout llVoucher, llWallet, llIntegration, llOrderManagement, llMyCar, llMyPolicy, llMyAddress, llMyExchange, llMyInvitingCode, llMyApplicationAgent;
    private CircleImageView civHeadphoto;
    private ImageView ivSet;
    /**
     * Public static reference, assigned in onCreateView; each new view creation replaces it with
     * the latest fragment.
     */
    public static MeFragment instance;
    /**
     * Cached login flag that decides where each click goes; onResume reads it again from
     * preferences, so a change saved while this fragment was paused takes effect on return.
     */
    Boolean isLogin = false;
    TextView fragment_me_user_name;
    TextView fragment_me_login;
    TextView fragment_me_user_gender;
    TextView fragment_me_user_signature;
    LinearLayout fragment_me_shenche_management;
    private SharedPreferences sp;
    /**
     * uid is sent to the server and put into intents. userTypeName is assigned only for usertype
     * "1" or "3"; any other value leaves it as it was, which starts as null.
     */
    String uid,type,userTypeName;
    /**
     * Created during field initialisation on the main thread, so handleMessage runs on the UI
     * thread and may touch views; msg.obj carries the raw HTTP result string from Personal_center.
     */
    Handler handlerFocusDetail = new Handler() {
        public void handleMessage(Message msg) {
            // The response can arrive after the fragment is detached; with no Activity there is no
            // Context for the Toast or Picasso, so the message is dropped.
            if (getActivity() == null) return;
            ArrayList<HashMap<String, String>> map;
            String result = (String) msg.obj;
            if (result != null) {
                // Each map in the parsed list is one record keyed by server field names; a null
                // list is treated as no profile yet, and the user is prompted to complete it.
                map = AnalyticalJSON.getList_zj(result);//解析个人信息
                if (map!=null){
                    // Every record writes to the same views, so when several records come back the
                    // last one is what stays on screen.
                    for (int i = 0; i < map.size(); i++) {
                        fragment_me_user_name.setText(map.get(i).get("name"));
                        // Only "1" shows the male label; every other value shows the female label.
                        if (map.get(i).get("sex").equals("1")) {
                            fragment_me_user_gender.setText("男");
                        }else {
                            fragment_me_user_gender.setText("女");

                        }
                        // An empty string and the literal text "null" both count as no synopsis
                        // and show the placeholder text.
                        if (map.get(i).get("synopsis").equals("")|| map.get(i).get("synopsis").equals("null")) {
                            fragment_me_user_signature.setText("暂无简介");
                        }else {
                            fragment_me_user_signature.setText(map.get(i).get("synopsis"));
                        }
                        // The same empty-or-"null" rule applies to the avatar path; in that case
                        // the bundled default head photo is shown.
                        if (map.get(i).get("head_portrait").equals("")|| map.get(i).get("head_portrait").equals("null")) {
                            Log.e("wh", "没有头像");
                            civHeadphoto.setImageResource(R.drawable.icon_me_headphoto);

                        } else {
                            Log.e("wh", "有头像");
                            Log.i("touxiang", "头像地址=http://203.0.113.10:8080/" + map.get(i).get("head_portrait").replace("..", ""));
                            // Every ".." is removed from the stored path before it is appended to
                            // the server base, so "../upload/a.jpg" becomes "/upload/a.jpg".
                            // Picasso loads the image asynchronously and shows image_fail_f if the
                            // load fails.
                            Picasso.with(getActivity()).load("http://203.0.113.10:8080/" + map.get(i).get("head_portrait").replace("..", "")).error(R.mipmap.image_fail_f).into(civHeadphoto);
                        }
                    }
                }else {
                    fragment_me_user_name.setText("请点击头像完善资料");
                }

            } else {
                // A null result comes from a failed request and is reported as a server connection
                // failure; the views keep their previous contents.
                Toast.makeText(getActivity(), "服务器连接失败", Toast.LENGTH_SHORT).show();
            }
        }
    };

    /**
     * The order matters here: inflate, then init finds the views, then setListener attaches to
     * them. Only after that are the preferences read, the visibility set and, if the user is
     * logged in, the profile request started.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_me, container, false);
        instance=this;
        init();
        setListener();
        // These are the same "userInfo" preferences that MyCarActivity reads; the keys used are
        // isLogin, uid and usertype.
        sp= getActivity().getSharedPreferences("userInfo", getActivity().MODE_PRIVATE);
        isLogin =sp.getBoolean("isLogin",false);//获取登陆状态
        Log.i("hrr", "登陆状态="+isLogin);
        // When no uid is stored, this defaults to a placeholder text, whereas onResume defaults to
        // an empty string.
        uid=sp.getString("uid","请填写用户信息");

        type =sp.getString("usertype","");
        Log.e("wh",type+"类型");
        // usertype "1" maps to the plain user label and "3" to the combined user-and-merchant
        // label.
        if (type.equals("1")){
            userTypeName="普通用户";
        }else if (type.equals("3")){
            userTypeName="普通与商家用户";
        }

        // Personal_center returns at once. The name, gender, signature and avatar are filled in
        // later by the handler, but the type label is set right away from preferences.
        if (isLogin) {
            Personal_center();
            fragment_me_user_type.setText(userTypeName);
            fragment_me_user_gender.setVisibility(View.VISIBLE);
            fragment_me_user_signature.setVisibility(View.VISIBLE);
            fragment_me_user_type.setVisibility(View.VISIBLE);
            fragment_me_user_name.setVisibility(View.VISIBLE);
            fragment_me_login.setVisibility(View.GONE);

        } else {
            fragment_me_user_gender.setVisibility(View.GONE);
            fragment_me_user_signature.setVisibility(View.GONE);
            fragment_me_user_type.setVisibility(View.GONE);
            fragment_me_user_name.setVisibility(View.GONE);
            fragment_me_login.setVisibility(View.VISIBLE);
        }

        return view;
    }

    /**
     * A single MeOnClick instance serves every view; it dispatches on getId, and an id with no
     * matching case does nothing when clicked.
     */
    private void setListener() {
        MeOnClick meOnClick = new MeOnClick();
        llVoucher.setOnClickListener(meOnClick);
        llWallet.setOnClickListener(meOnClick);
        llIntegration.setOnClickListener(meOnClick);
        civHeadphoto.setOnClickListener(meOnClick);
        llOrderManagement.setOnClickListener(meOnClick);
        llMyCar.setOnClickListener(meOnClick);
        llMyPolicy.setOnClickListener(meOnClick);
        llMyAddress.setOnClickListener(meOnClick);
        llMyExchange.setOnClickListener(meOnClick);
        llMyInvitingCode.setOnClickListener(meOnClick);
        llMyApplicationAgent.setOnClickListener(meOnClick);
        fragment_me_user_name.setOnClickListener(meOnClick);
        fragment_me_login.setOnClickListener(meOnClick);
        ivSet.setOnClickListener(meOnClick);
        fragment_me_shenche_management.setOnClickListener(meOnClick);
    }

    /**
     * Must run after view is inflated and before setListener or any visibility change, because
     * those use the fields assigned here.
     */
    private void init() {
        llVoucher = (LinearLayout) view.findViewById(R.id.fragment_me_voucher);
        llWallet = (LinearLayout) view.findViewById(R.id.fragment_me_wallet);
        llIntegration = (LinearLayout) view.findViewById(R.id.fragment_me_integration);
        civHeadphoto = (CircleImageView) view.findViewById(R.id.fragment_me_headphoto);
        llOrderManagement = (LinearLayout) view.findViewById(R.id.fragment_me_order_management);
        llMyCar = (LinearLayout) view.findViewById(R.id.fragment_me_my_car);
        llMyPolicy = (LinearLayout) view.findViewById(R.id.fragment_me_my_policy);
        llMyAddress = (LinearLayout) view.findViewById(R.id.fragment_me_harvest_address);
        llMyExchange = (LinearLayout) view.findViewById(R.id.fragment_me_my_exchange);
        llMyInvitingCode = (LinearLayout) view.findViewById(R.id.fragment_me_my_invitation_code);
        llMyApplicationAgent = (LinearLayout) view.findViewById(R.id.fragment_me_application_agent);
        fragment_me_user_name= (TextView) view.findViewById(R.id.fragment_me_user_name);
        fragment_me_user_gender= (TextView) view.findViewById(R.id.fragment_me_user_gender);
        fragment_me_user_signature= (TextView) view.findViewById(R.id.fragment_me_user_signature);
        fragment_me_user_type = (TextView) view.findViewById(R.id.fragment_me_user_type);
        fragment_me_login=(TextView)view.findViewById(R.id.fragment_me_login);
        ivSet=(ImageView)view.findViewById(R.id.fragment_me_set);
        fragment_me_shenche_management= (LinearLayout) view.findViewById(R.id.fragment_me_shenche_management);
    }

    /**
     * For most ids, a logged-in user opens the target screen, and otherwise gets a "please log in"
     * toast and is sent to Login. Settings, login and agent application open without any check,
     * and my_exchange only shows an in-development toast.
     */
    private class MeOnClick implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.fragment_me_set://设置
                    startActivity(new Intent(getActivity(), SetupActivity.class));//跳转至设置界面
                    break;
                case R.id.fragment_me_headphoto:
                    // Uses the isLogin value cached at the last onCreateView or onResume, not a
                    // fresh read.
                    if (isLogin){//登录成功状态，跳转到个人资料界面，否则跳转到登录
                        startActivity(new Intent(getActivity(), PersonalDataActivity.class));
                    }else{
                        Toast.makeText(getActivity(), "请登录", Toast.LENGTH_SHORT).show();//跳转到登录页面
                        Intent intent = new Intent(getActivity(), Login.class);
                        startActivity(intent);
                    }
                    break;
                case R.id.fragment_me_login://点击登录，跳转到登录页面
                    startActivity(new Intent(getActivity(), Login.class));
                    break;
                case R.id.fragment_me_voucher:
                    if (isLogin){//登录成功状态，跳转到对应页面，否则跳转到登录
                        Intent intent = new Intent(getActivity(), VoucherActivity.class);
                        startActivity(intent);
                    }else{
                        Toast.makeText(getActivity(), "请登录", Toast.LENGTH_SHORT).show();//跳转到登录页面
                        Intent intent = new Intent(getActivity(), Login.class);
                        startActivity(intent);
                    }
                    break;
                case R.id.fragment_me_wallet:
                    if (isLogin){//登录成功状态，跳转到对应页面，否则跳转到登录
                        Intent intent = new Intent(getActivity(), MyWalletActivity.class);
                        startActivity(intent);
                    }else{
                        Toast.makeText(getActivity(), "请登录", Toast.LENGTH_SHORT).show();//跳转到登录页面
                        Intent intent = new Intent(getActivity(), Login.class);
                        startActivity(intent);
                    }

                    break;
                case R.id.fragment_me_integration:
                    if (isLogin){//登录成功状态，跳转到对应页面，否则跳转到登录
                        Intent intent = new Intent(getActivity(), Mypoints.class);
                        startActivity(intent);
                    }else{
                        Toast.makeText(getActivity(), "请登录", Toast.LENGTH_SHORT).show();//跳转到登录页面
                        Intent intent = new Intent(getActivity(), Login.class);
                        startActivity(intent);
                    }
                    break;
                case R.id.fragment_me_order_management:

                    if (isLogin){
                        startActivity(new Intent(getActivity(),OrderManagementActivity.class));
                    }else{
                        Toast.makeText(getActivity(), "请登录", Toast.LENGTH_SHORT).show();//跳转到登录页面
                        Intent intent = new Intent(getActivity(), Login.class);
                        startActivity(intent);
                    }
                    break;
                case R.id.fragment_me_shenche_management:
                    if (isLogin){
                        startActivity(new Intent(getActivity(),WhosecarrecordActivity.class));
                    }else{
                        Toast.makeText(getActivity(), "请登录", Toast.LENGTH_SHORT).show();//跳转到登录页面
                        Intent intent = new Intent(getActivity(), Login.class);
                        startActivity(intent);
                    }
                    break;
                case R.id.fragment_me_my_car:
                    if (isLogin){//登录成功状态，跳转到对应页面，否则跳转到登录
                        startActivity(new Intent(getActivity(), MyCarActivity.class));
                    }else{
                        Toast.makeText(getActivity(), "请登录", Toast.LENGTH_SHORT).show();//跳转到登录页面
                        Intent intent = new Intent(getActivity(), Login.class);
                        startActivity(intent);
                    }
                    break;
                case R.id.fragment_me_my_policy:
                    if (isLogin){//登录成功状态，跳转到对应页面，否则跳转到登录
                        // The uid is handed over as a "uid" string extra, the same key used for
                        // the address screen below.
                        Intent intent = new Intent(getActivity(), MyOrder.class);
                        Bundle bundle=new Bundle();
                        bundle.putString("uid",uid);
                        intent.putExtras(bundle);
                        startActivity(intent);
                    }else{
                        Toast.makeText(getActivity(), "请登录", Toast.LENGTH_SHORT).show();//跳转到登录页面
                        Intent intent = new Intent(getActivity(), Login.class);
                        startActivity(intent);
                    }
                    break;
                case R.id.fragment_me_harvest_address:
                    if (isLogin) {//登录成功状态，跳转到对应页面，否则跳转到登录
                        // getContext returns the same host Activity as getActivity while the
                        // fragment is attached.
                        Intent intent = new Intent(getContext(), ManageAddressActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("uid", uid);
                        intent.putExtras(bundle);
                        startActivity(intent);
                    } else {
                        Toast.makeText(getActivity(), "请登录", Toast.LENGTH_SHORT).show();//跳转到登录页面
                        Intent intent = new Intent(getActivity(), Login.class);
                        startActivity(intent);
                    }
                    break;
                case R.id.fragment_me_my_exchange:
                    Toast.makeText(getActivity(), "开发中...", Toast.LENGTH_SHORT).show();
                    break;
                case R.id.fragment_me_my_invitation_code://我的邀请码
                    if (isLogin){//登录成功状态，跳转到对应页面，否则跳转到登录
                        startActivity(new Intent(getActivity(), InvitingFriendsActivity.class));
                    }else{
                        Toast.makeText(getActivity(), "请登录", Toast.LENGTH_SHORT).show();//跳转到登录页面
                        Intent intent = new Intent(getActivity(), Login.class);
                        startActivity(intent);
                    }
                    break;
                case R.id.fragment_me_application_agent://申请代理
                    // Agent application is not gated by login.
                    startActivity(new Intent(getActivity(), BecomingAgentActivity.class));
                    break;
            }

        }
    }
    /**
     * Runs only when Network.HttpTest reports a connection; without one nothing is sent and no
     * message is shown. The HTTP call runs on a new thread because it blocks, and the result
     * travels back to the UI thread through handlerFocusDetail.
     */
    public  void Personal_center(){//获取用户信息接口
        Log.e("wh", "http://203.0.113.10:8080/userapi/user.php");
        if (Network.HttpTest(getActivity())) {//检测有无网络
            new Thread(new Runnable() {
                @Override
                public void run() {
                    List<NameValuePair> params = new ArrayList<NameValuePair>();
                    // uid is read when the thread runs, so a value reassigned by onResume before
                    // then is the one sent.
                    params.add(new BasicNameValuePair("uid",uid));
                    String result = HttpInvoker.HttpPostMethod("http://203.0.113.10:8080/userapi/user.php", params);//和服务器交互返回结果
                    // obtainMessage takes a pooled Message already targeted at this handler; obj
                    // may be null when the request fails.
                    Message message = handlerFocusDetail.obtainMessage();
                    message.obj = result;
                    handlerFocusDetail.sendMessage(message);
                }
            }).start();
        }
    }

    /**
     * Runs after onCreateView in the fragment lifecycle, so sp is already set. It reloads the
     * login state, uid and type, and requests the profile again on every resume while the user is
     * logged in.
     */
    @Override
    public void onResume() {
        super.onResume();
        isLogin=sp.getBoolean("isLogin",false);//获取登录状态
        uid =sp.getString("uid","");//获取uid
        if (isLogin){//登录成功
            type =sp.getString("usertype","");
            Log.e("wh",type+"类型>>>>>>>>>>>>>>>.");
            if (type.equals("1")){
                userTypeName="普通用户";
            }else if (type.equals("3")){
                userTypeName="普通与商家用户";
            }
            Log.e("wh", "账号登录中");
            Personal_center();
            fragment_me_user_type.setText(userTypeName);
            fragment_me_user_gender.setVisibility(View.VISIBLE);
            fragment_me_user_signature.setVisibility(View.VISIBLE);
            fragment_me_user_type.setVisibility(View.VISIBLE);
            fragment_me_user_name.setVisibility(View.VISIBLE);
            fragment_me_login.setVisibility(View.GONE);
        } else {
            Log.e("wh", "账号未登录");
            fragment_me_user_gender.setVisibility(View.GONE);
            fragment_me_user_signature.setVisibility(View.GONE);
            fragment_me_user_type.setVisibility(View.GONE);
            fragment_me_user_name.setVisibility(View.GONE);
            fragment_me_login.setVisibility(View.VISIBLE);
        }
    }

}

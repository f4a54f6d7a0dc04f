/*
 * Fetches the user's orders from the order endpoint with method=complete and shows the rows whose
 * order_status is 12. Worker threads store responses in fields (str1, result, message) and post
 * integer codes to handler, which updates the list or shows toasts on the main thread. Code 100
 * parses str1 and rebinds the list, 101 reports no network, 102 shows the server's delete message,
 * and 103 confirms a delete and reloads. update() runs an order-number search and feeds its result
 * through the same path as code 100. Each row's delete button sends a delete request, and its
 * comment button opens EvaluationMerchantActivity.
 */
package com.garbenor.rwxchina.aichediandian.userCenter;

import android.content.Context;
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
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.garbenor.rwxchina.aichediandian.JSONParserUtils.OrderParser;
import com.garbenor.rwxchina.aichediandian.R;
import com.garbenor.rwxchina.aichediandian.Utils.DownUtils;
import com.garbenor.rwxchina.aichediandian.Utils.NetJudge;
import com.garbenor.rwxchina.aichediandian.bean.OrderDatas;
import com.garbenor.rwxchina.aichediandian.serviceClass.EvaluationMerchantActivity;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class PaidFragment extends Fragment {
    /**
     * Raw response from the last list or search request; it is written on worker threads and read
     * by handler case 100.
     */
    String str1;
    private View view;
    private ListView lvOrder;
    private String str;

    public PaidFragment() {
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_paid, container, false);
        init();
        return view;
    }

    private void init() {
        findView();
        getDatas();
    }

    private ArrayList<OrderDatas> mDatas = new ArrayList<>();
    /**
     * result and message come from the last delete response and are read by handler case 102; if a
     * response fails to parse, they keep their earlier values.
     */
    private int result;
    private String message;

    private void getDatas() {
        boolean isConnected = new NetJudge().isNetworkAvailable(getContext());
        if (isConnected) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // The user id comes from preferences reached through MeFragment.instance,
                    // which must be set and attached to an activity when this thread runs.
                    SharedPreferences sp = MeFragment.instance.getActivity().getSharedPreferences("userInfo", Context.MODE_PRIVATE);
                    final String user_id = sp.getString("uid", "");
                    str1 = DownUtils.doGet("http://203.0.113.10:8080/userapi/order.php?method=complete&user_id=" + user_id);
                    Log.i("hrr", "已完成=http://203.0.113.10:8080/userapi/order.php?method=complete&user_id=" + user_id);
                    handler.sendEmptyMessage(100);

                }
            }).start();
        } else {
            // When offline, code 101 is posted directly from the calling thread and no request is
            // made.
            handler.sendEmptyMessage(101);
        }

    }

    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Messages that arrive after the fragment has left its activity are dropped, because
            // getContext and the list would no longer be usable.
            if (getActivity() == null) return;
            switch (msg.what) {
                case 100:
                    OrderParser parser = new OrderParser();

                    // str1 is parsed each time, which is how update() gets its search result shown
                    // through this same case.
                    mDatas = parser.orderJson(str1);
                    OrderPaidAdapter adapter = new OrderPaidAdapter(getContext(), mDatas);

                    lvOrder.setAdapter(adapter);
                    break;
                case 101:
                    Toast.makeText(getContext(), "网络被小怪兽吃掉啦~", Toast.LENGTH_LONG).show();
                    break;
                case 102:
                    Toast.makeText(getContext(), message, Toast.LENGTH_LONG).show();
                    break;
                case 103:
                    Toast.makeText(getContext(), "订单删除成功~", Toast.LENGTH_LONG).show();
                    // getDatas starts a new fetch; its result rebuilds the list when message 100
                    // arrives later.
                    getDatas();
                    OrderPaidAdapter adapter2 = new OrderPaidAdapter(getContext(), mDatas);
                    lvOrder.setAdapter(adapter2);
                    adapter2.notifyDataSetChanged();
            }
        }
    };

    private void findView() {
        lvOrder = (ListView) view.findViewById(R.id.fragment_paid_listview);
    }

    public void update(String string) {
        // The search text is appended as given as the order_sn parameter, and the user id is sent
        // separately as the POST body.
        final String path1 = "http://203.0.113.10:8080/userapi/order.php?method=complete" + "&order_sn=" + string;
        new Thread(new Runnable() {
            @Override
            public void run() {
                SharedPreferences sp = MeFragment.instance.getActivity().getSharedPreferences("userInfo", Context.MODE_PRIVATE);
                final String user_id = sp.getString("uid", "");

                str = DownUtils.doPost(path1, "user_id=" + user_id);
                mDatas = new OrderParser().orderJson(str);
                // A null parse result posts nothing, so the list keeps its current rows.
                if (mDatas != null) {
                    // the handler re-parses str1, so hand it the search result
                    str1 = str;
                    handler.sendEmptyMessage(100);

                }

            }
        }).start();
    }

    public class OrderPaidAdapter extends BaseAdapter {

        private Context context;
        /**
         * The adapter keeps its own reference to the list it was built with, separate from the
         * fragment's mDatas field of the same name.
         */
        private ArrayList<OrderDatas> mDatas;


        class ViewHolder {
            private TextView order_sn;
            private ImageView img;
            private TextView good_name;
            private TextView name;
            private TextView pay_fee;
            private TextView codename;
            private RelativeLayout codeLayout;
            private TextView xtime;
            private Button btnDelete;
            private Button btnComment;
            private LinearLayout mLtime;


        }

        public OrderPaidAdapter(Context context, ArrayList<OrderDatas> mDatas) {
            this.context = context;
            this.mDatas = mDatas;
        }

        @Override
        public int getCount() {
            return mDatas.size();
        }

        @Override
        public Object getItem(int i) {
            return mDatas.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(final int i, View view, ViewGroup viewGroup) {
            ViewHolder viewHolder;

            // A new row view is inflated only when no recycled view is offered; otherwise the
            // holder stored in its tag is reused.
            if (view == null) {
                view = LayoutInflater.from(context).inflate(R.layout.listview_item_paid, null);
                viewHolder = new ViewHolder();
                viewHolder.order_sn = (TextView) view.findViewById(R.id.listview_item_paid_orderid);
                viewHolder.img = (ImageView) view.findViewById(R.id.listview_item_paid_img);
                viewHolder.good_name = (TextView) view.findViewById(R.id.listview_item_paid_name);
                viewHolder.name = (TextView) view.findViewById(R.id.listview_item_paid_project);
                viewHolder.pay_fee = (TextView) view.findViewById(R.id.listview_item_paid_money);
                viewHolder.codename = (TextView) view.findViewById(R.id.listview_item_paid_codename);
                viewHolder.codeLayout = (RelativeLayout) view.findViewById(R.id.listView_item_paid_code);
                viewHolder.xtime = (TextView) view.findViewById(R.id.listview_item_paid_time);
                viewHolder.btnDelete = (Button) view.findViewById(R.id.listview_item_paid_delete);
                viewHolder.btnComment = (Button) view.findViewById(R.id.listview_item_paid_comment);
                viewHolder.mLtime = (LinearLayout) view.findViewById(R.id.listview_item_paid_mytime);
                view.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) view.getTag();
            }
            viewHolder.codeLayout.setVisibility(View.GONE);
            int currentItem = mDatas.get(i).getOrder_status();
            // Visibility is set on every bind because a recycled view may still carry the state of
            // an earlier row. Rows whose status is not 12 are hidden but still counted by
            // getCount.
            view.setVisibility(currentItem == 12 ? View.VISIBLE : View.GONE);
            if (currentItem == 12) {

                viewHolder.order_sn.setText("订单编号:" + mDatas.get(i).getOrder_sn());


                String imgPath = "http://203.0.113.10:8080/" + mDatas.get(i).getDefault_image();
                Picasso.with(context).load(imgPath).error(R.mipmap.image_fail_f).into(viewHolder.img);

                viewHolder.good_name.setText(mDatas.get(i).getGoods_name());
                viewHolder.name.setText("项目: " + mDatas.get(i).getName());
                viewHolder.pay_fee.setText("消费金额: ￥" + mDatas.get(i).getPay_fee());
                viewHolder.codename.setText("验证码: " + mDatas.get(i).getOrder_code());

                String xtimestr = mDatas.get(i).getXtime();
                // The server sends the literal text "null" when there is no appointment time, and
                // that hides the time row.
                if ("null".equals(xtimestr)){
                    viewHolder.mLtime.setVisibility(View.GONE);
                }else {
                    viewHolder.mLtime.setVisibility(View.VISIBLE);
                    viewHolder.xtime.setText("预约时间：" + mDatas.get(i).getXtime());
                }
                viewHolder.codeLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        Intent intent = new Intent(context, OrderVerificationActivity.class);
                        Bundle bundle=new Bundle();
                        bundle.putString("codename",mDatas.get(i).getOrder_code());
                        bundle.putString("codeimg", mDatas.get(i).getCodeimg());
                        intent.putExtras(bundle);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);
                    }
                });
                viewHolder.btnDelete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                // The request carries the row's order_id and order_status. A reply
                                // whose "result" is 0 posts 102 with the server message, and 1
                                // posts 103 to reload; any other value, or a null reply, posts
                                // nothing.
                                String str = DownUtils.doGet("http://203.0.113.10:8080/userapi/order.php?method=del&order_id=" + mDatas.get(i).getOrder_id()+"&order_status="+mDatas.get(i).getOrder_status());
                                Log.i("payid","http://203.0.113.10:8080/userapi/order.php?method=del&order_id=" + mDatas.get(i).getOrder_id()+"&order_status="+mDatas.get(i).getOrder_status());
                                if (str != null) {
                                    try {
                                        JSONObject jsonObject = new JSONObject(str);
                                        message = jsonObject.optString("msg");
                                        result = jsonObject.optInt("result");

                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }


                                    if (result == 0) {
                                        handler.sendEmptyMessage(102);

                                    } else if (result == 1) {
                                        handler.sendEmptyMessage(103);
                                    }
                                }
                            }
                        }).start();

                    }
                });
                viewHolder.btnComment.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Unlike the code-area click, which uses the adapter's context with
                        // FLAG_ACTIVITY_NEW_TASK, this starts the activity from the fragment
                        // itself.
                        Intent intent = new Intent(getContext(),EvaluationMerchantActivity.class);
                        Bundle bundle = new Bundle();
                        // The ids are passed as ints under the same keys that
                        // OrderVerificationActivity uses when it opens EvaluationMerchantActivity.
                        bundle.putInt("order_id",mDatas.get(i).getOrder_id());
                        bundle.putInt("goods_id",mDatas.get(i).getGoods_id());
                        intent.putExtras(bundle);
                        startActivity(intent);

                    }
                });

            }
            return view;
        }

    }
}

/*
 * Lists posts held as string maps, showing the author's avatar, time, like state and count,
 * comment count, text and an image grid. getView binds each row and attaches a Myclick that sends
 * a like toggle for the post's find_id to the server on a background thread. The reply comes back
 * through handler_zan, which updates the like flag and count of the row stored in index and
 * refreshes the list. The user id sent with the request is read from the userInfo preferences on
 * each getView call.
 */
package com.garbenor.rwxchina.aichediandian.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.garbenor.rwxchina.aichediandian.R;
import com.garbenor.rwxchina.aichediandian.Utils.AnalyticalJSON;
import com.garbenor.rwxchina.aichediandian.Utils.HttpInvoker;
import com.garbenor.rwxchina.aichediandian.Utils.Network;
import com.garbenor.rwxchina.aichediandian.Utils.NoScrollGridView;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class FindAdpter extends BaseAdapter
{

    Context context;
    public FindAdpter(ArrayList<HashMap<String, String>> list, Context context) {
        super();
        this.context = context;
        this.list = list;
    }
    /**
     * The field initializer runs before the constructor body, which then replaces it with the
     * caller's list; the handler writes into those maps, so the caller's list sees like changes
     * too.
     */
    ArrayList<HashMap<String,String>> list=new ArrayList<>();
    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }
    /**
     * A single holder field shared by all rows and overwritten on each getView, so it only points
     * at the row being bound.
     */
    viewhodel v;
    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // uid is reloaded on every bind, so a change in the stored value applies to the next like
        // request; a missing value becomes an empty string.
        sp=context.getSharedPreferences("userInfo", context.MODE_PRIVATE);
        uid=sp.getString("uid","");
        zan_map=new HashMap<>();
        if (view == null) {
            v= new viewhodel();
            view = LayoutInflater.from(context).inflate(R.layout.find_context, null);
            v.img=(ImageView)view.findViewById(R.id.find_img);
            v.name=(TextView)view.findViewById(R.id.find_name);
            v.content=(TextView)view.findViewById(R.id.find_context);
            v.time=(TextView)view.findViewById(R.id.ti_time) ;
            v.zan=(TextView)view.findViewById(R.id.zan) ;
            v.num=(TextView)view.findViewById(R.id.num) ;
            v.img_zan=(ImageView)view.findViewById(R.id.img_zan) ;
            v.gridview=(NoScrollGridView) view.findViewById(R.id.find_grid);
            view.setTag(v);
        }else{
            v= (FindAdpter.viewhodel) view.getTag();
        }
        // Both an empty string and the text null mean no avatar and show the default head image;
        // otherwise the stored path is appended to the server base.
        if (list.get(i).get("head_portrait").equals("") || list.get(i).get("head_portrait").equals("null")) {
            v.img.setImageResource(R.drawable.icon_me_headphoto);
        } else {
            Picasso.with(context).load("http://192.168.0.142/acdd" + list.get(i).get("head_portrait")).into(v.img);
        }

        if(list.get(i).get("add_time").equals("null") || list.get(i).get("add_time").equals("")){
            v.time.setText("刚刚");
        }else{
            v.time.setText(list.get(i).get("add_time"));
        }

        // Only 1 counts as liked; the handler writes 2 after an unlike, and any value other than 1
        // shows the plain icon.
        if (list.get(i).get("is_zan").equals("1")){
            v.img_zan.setImageResource(R.drawable.zan_ok);
        }else{
            v.img_zan.setImageResource(R.drawable.zan);
        }
        Log.e("wh",list.get(i).get("is_zan"));

        v.name.setText(list.get(i).get("fabu_user_name"));
        // Parsing normalizes the counts, e.g. 007 shows as 7, and a non-numeric value throws
        // NumberFormatException.
        v.zan.setText(Integer.parseInt(list.get(i).get("zan_num"))+"");
        v.num.setText(Integer.parseInt(list.get(i).get("comment_num"))+"");

        if(list.get(i).get("written_words").equals("")){
            v.content.setVisibility(View.GONE);
        }else{
            v.content.setVisibility(View.VISIBLE);
            v.content.setText(list.get(i).get("written_words"));
        }

        // A null or empty list of image paths hides the grid; otherwise this row gets a new
        // FindImgAdapter.
        ArrayList<String> list_img=AnalyticalJSON.getList_string(list.get(i).get("picture"));
        if(list_img==null || list_img.size()==0){
            v.gridview.setVisibility(View.GONE);
        }else{
            v.gridview.setVisibility(View.VISIBLE);
            v.gridview.setAdapter(new FindImgAdapter(list_img, context));
        }

        // A new Myclick is made on each bind, so the listener carries this row's position.
        v.img_zan.setOnClickListener(new Myclick(i));
        return view;
    }
    public class viewhodel{
        ImageView img,img_zan;
        TextView name,content,time,zan,num;
        NoScrollGridView gridview;
    }
    /**
     * n is the row fixed at bind time, while index is shared and is also written by every
     * constructor, so onClick writes it again to point the handler at the clicked row.
     */
    public class Myclick implements View.OnClickListener{
        int n;
        public Myclick(int i) {
            n=i;
            index=i;
        }
        @Override
        public void onClick(View view) {
            index=n;
            String find_id=list.get(n).get("find_id");
            zan(find_id);

        }
    }
    public void zan(final String find_id){
        // When Network.HttpTest reports no connection, nothing is sent and no message is shown.
        if(Network.HttpTest(context)) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    String url = "http://192.168.0.142/acdd/clientapi/find.php";
                    List<NameValuePair> params = new ArrayList<NameValuePair>();
                    params.add(new BasicNameValuePair("act", "click_zan"));
                    params.add(new BasicNameValuePair("find_id",find_id));
                    params.add(new BasicNameValuePair("uid",uid));


                    // The result, which may be null, goes to handler_zan so that the list and
                    // views are changed on the handler's thread, not on this worker thread.
                    String result = HttpInvoker.HttpPostMethod(url, params);

                    Message message = handler_zan.obtainMessage();
                    message.obj = result;
                    handler_zan.sendMessage(message);
                }
            }).start();

        }
    }
    String result,uid;
    int index;
    private SharedPreferences sp;

    /**
     * Created without an explicit Looper, so it binds to the thread that builds the adapter. That
     * must be a looper thread such as the main thread for the Toast to work. A "result" of "1"
     * with "data" 1 means liked, and 2 means unliked; the clicked row's like flag and count follow.
     */
    Handler handler_zan=new Handler(){
        public void handleMessage(Message msg){
            result=(String)msg.obj;
            if(result!=null)
            {
                zan_map= AnalyticalJSON.getHashMap(result);
                if(zan_map.get("result").equals("1") && zan_map.get("data").equals("1")) {
                    Log.e("wh","已赞");
                    list.get(index).put("is_zan","1");
                    // Changes the stored count by one as a string, e.g. 4 becomes 5 on a like and
                    // 3 on an unlike, and notifyDataSetChanged redraws the rows.
                    list.get(index).put("zan_num",Integer.parseInt(list.get(index).get("zan_num"))+1+"");
                    notifyDataSetChanged();
                }else if(zan_map.get("result").equals("1") && zan_map.get("data").equals("2")){
                    Log.e("wh","已取消");
                    list.get(index).put("is_zan","2");
                    list.get(index).put("zan_num",Integer.parseInt(list.get(index).get("zan_num"))-1+"");
                    notifyDataSetChanged();
                }else{
                    // Any other combination, including a result other than 1, is only logged.
                    Log.e("wh","失败");
                }

            }else{
                Toast.makeText(context, "服务器连接失败", Toast.LENGTH_SHORT).show();
            }
        }
    };
    HashMap<String,String > zan_map;
    int j;
}

/*
 * Shows a paged feed of posts fetched from a server. A logged-in user can like a post, comment on
 * it or reply to a comment, and can open a publishing screen or a full-size image viewer. The
 * fragment holds shared state: the current and total page counts, the row list, and the pending
 * comment target (p_find_id, parent_id). The adapter's click listeners write that target and the
 * send button reads it. Each request runs on a new thread and posts its raw response to a Handler
 * on the main thread, which parses it and updates the list; a like or a comment reloads from page
 * 1.
 */
package com.garbenor.rwxchina.aichediandian.find;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.garbenor.rwxchina.aichediandian.R;
import com.garbenor.rwxchina.aichediandian.Utils.AnalyticalJSON;
import com.garbenor.rwxchina.aichediandian.Utils.HttpInvoker;
import com.garbenor.rwxchina.aichediandian.Utils.MyListView;
import com.garbenor.rwxchina.aichediandian.Utils.Network;
import com.garbenor.rwxchina.aichediandian.Utils.NoScrollGridView;
import com.garbenor.rwxchina.aichediandian.adapter.CommentsAdapter;
import com.garbenor.rwxchina.aichediandian.adapter.FindImgAdapter;
import com.garbenor.rwxchina.aichediandian.userCenter.Login;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class FindFragment extends Fragment implements View.OnClickListener {
    View view;
    TextView release;
    PullToRefreshListView find_listview;
    FindFragment fragment;
    /**
     * Rows of the feed, one map per post; the adapter starts with this reference, and each later
     * replacement is handed to it through setList.
     */
    ArrayList<HashMap<String, String>> map = new ArrayList<>();
    FindAdpter findAdpter;
    ArrayList<String> map_img;
    LinearLayout Lin_ping;
    EditText pinglu;
    Button pinglu_fasong;
    Boolean isLogin = false;
    private SharedPreferences sp;
    /**
     * One-based page of the most recent request; the request thread reads it when it runs, so it
     * must be set before find() is called.
     */
    int page = 1;
    HashMap<String, String> ping_list;
    /**
     * Page count reported by the server as "count"; pull-up stops asking once page reaches it.
     */
    int totalpage = 1;
    /**
     * parent_id "0" marks a top-level comment, otherwise it holds the id of the comment being
     * replied to; p_find_id is the post being commented on and ping the text to send.
     */
    String uid;String parent_id = "0",p_find_id,ping;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // into() needs the inflated view, and uid must be read from preferences before find()
        // starts its thread, because the thread sends uid.
        view = inflater.inflate(R.layout.fragment_find, container, false);
        fragment = this;
        into();
        sp = getActivity().getSharedPreferences("userInfo", Context.MODE_PRIVATE);
        uid = sp.getString("uid", "");
        isLogin = sp.getBoolean("isLogin", false);
        find();
        return view;
    }

    /**
     * Recreates the row lists, binds the widgets, and wires the list's pull-down (reload page 1)
     * and pull-up (next page) gestures.
     */
    public void into() {
        map = new ArrayList<HashMap<String, String>>();
        map_img = new ArrayList<String>();
        release = (TextView) view.findViewById(R.id.release);
        find_listview = (PullToRefreshListView) view.findViewById(R.id.find_listview);
        Lin_ping = (LinearLayout) view.findViewById(R.id.Lin_ping);
        pinglu_fasong = (Button) view.findViewById(R.id.pinglu_fasong);
        pinglu = (EditText) view.findViewById(R.id.pinglu);
        pinglu_fasong.setOnClickListener(this);

        release.setOnClickListener(this);
        findAdpter = new FindAdpter(map, getActivity());
      find_listview.setAdapter(findAdpter);
        setshuaxinList(find_listview);
        find_listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> pullToRefreshBase) {
                // After a one-second delay, resets both counters so the response replaces the rows
                // instead of appending to them.
                find_listview.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        page = 1;
                       totalpage=1;
                        find();
                    }
                },1000);

            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> pullToRefreshBase) {

                // For example, with page 3 and count 3 there is nothing left to load; the refresh
                // still has to be completed or the spinner keeps showing, then "no more data" is
                // shown.
                if (page >= totalpage) {
                    find_listview.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            find_listview.onRefreshComplete();
                            Toast.makeText(getActivity(), "没有更多数据..", Toast.LENGTH_SHORT).show();
                        }
                    }, 1000);
                } else {
                    find_listview.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // Incremented before find() so the thread requests the next page; if
                            // the request fails, the handler or find() steps page back.
                            page++;
                            find();
                        }
                    }, 1000);

                }
            }
        });

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.release:
                // Publishing needs a logged-in user; otherwise a prompt is shown and the Login
                // screen opens.
                if (isLogin) {
                    Intent intent = new Intent(getActivity(), ReleaseActivity.class);
                    startActivity(intent);
                } else {
                    Toast.makeText(getActivity(), "请登录", Toast.LENGTH_LONG).show();
                    Intent i1 = new Intent(getActivity(), Login.class);
                    startActivity(i1);
                }
                break;
            case R.id.pinglu_fasong:
                // The input panel is hidden before any check, so it closes even when the text is
                // empty or the user is not logged in.
                Lin_ping.setVisibility(View.GONE);
               ping = pinglu.getText().toString();
                if (isLogin){
                if (ping.equals("")){
                    Toast.makeText(getActivity(),"内容为空",Toast.LENGTH_SHORT).show();
                }else {

                    // p_find_id and parent_id were set earlier by the adapter's comment button or
                    // comment-row tap; ping is stored in a field because the request thread reads
                    // it. Clearing the box afterwards leaves that stored text unchanged.
                    comments(p_find_id);
                    pinglu.setText("");
                }
                }else {
                    Toast.makeText(getActivity(), "请登录", Toast.LENGTH_LONG).show();
                    Intent i1 = new Intent(getActivity(), Login.class);
                    startActivity(i1);
                }
                break;

            default:
                break;

        }
    }

    /**
     * Runs on the main thread, so it can touch views; it returns early once the fragment has no
     * activity, because the toasts and the adapter need one.
     */
    Handler handlerFocusDetail = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (getActivity() == null) return;
            String result = (String) msg.obj;
            if (result != null) {
                HashMap<String, String> m = AnalyticalJSON.getHashMap(result);
                // A result of "0" means the server has no posts, so the rows are cleared and a
                // notice is shown.
                if (m.get("result").equals("0")) {
                    map.clear();
                    Toast.makeText(getActivity(), "发现列表为空", Toast.LENGTH_SHORT).show();
                } else {
                    totalpage = Integer.parseInt(m.get("count"));
                    if (page == 1) {
                        // Page 1 replaces the list with a new object, which is why setList is
                        // called below rather than relying on the adapter's old reference.
                        map = AnalyticalJSON.getList_zj(m.get("data"));
                    } else {
                        map.addAll(AnalyticalJSON.getList_zj(m.get("data")));//上拉加载的一页接在后面
                    }
                }
                findAdpter.setList(map);
                find_listview.onRefreshComplete();
            }else {
                find_listview.onRefreshComplete();
                // A null result means the request failed; stepping page back, for example from 2
                // to 1, makes the next pull-up request page 2 again.
                if (page>1){
                    page--;
                }
                Toast.makeText(getActivity(), "服务器连接失败", Toast.LENGTH_SHORT).show();
            }
        }
    };

    /**
     * Offline, no thread starts; the refresh is completed and page rolled back, matching the
     * failed-response path in the handler.
     */
    public void find() {
        if (Network.HttpTest(getActivity())) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    List<NameValuePair> params = new ArrayList<NameValuePair>();
                    params.add(new BasicNameValuePair("act", "find_list"));
                    params.add(new BasicNameValuePair("uid", uid));
                    params.add(new BasicNameValuePair("page_no", page + ""));
                    // The raw response string, or null on failure, is passed to the main thread
                    // through the Handler rather than used here, because views may only be changed
                    // on the main thread.
                    String result = HttpInvoker.HttpPostMethod("http://203.0.113.10:8080/clientapi/find.php", params);
                    Message message = handlerFocusDetail.obtainMessage();
                    message.obj = result;
                    handlerFocusDetail.sendMessage(message);
                }
            }).start();
        }else {
            find_listview.onRefreshComplete();
            if (page>1){
                page--;
            }
        }
    }

    /**
     * Both outcomes reload from page 1 so counts and comment lists come back from the server; only
     * the message differs ("comment posted" or "system busy"). A null response reloads nothing.
     */
    Handler handler_comments = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            if (getActivity() == null) return;
            String result = (String) msg.obj;
            if (result!=null){
            ping_list = AnalyticalJSON.getHashMap(result);
            if (ping_list.get("result").equals("1")){
                Toast.makeText(getActivity(),"评论成功",Toast.LENGTH_SHORT).show();
                page = 1;//从第一页重新加载，已加载的页不会重复
                find();
            }else {
                Toast.makeText(getActivity(),"系统繁忙",Toast.LENGTH_SHORT).show();
                page = 1;
                find();
            }
            }else {
                Toast.makeText(getActivity(), "服务器连接失败", Toast.LENGTH_SHORT).show();
            }
        }
    };
    /**
     * Sends the comment text in ping as a reply to parent_id on post find_id. When the network
     * check fails, nothing is sent and no message appears, although the input panel is already
     * hidden.
     */
    public void comments(final String find_id){
        if (Network.HttpTest(getContext())){
            new Thread(new Runnable() {
                @Override
                public void run() {
                    List<NameValuePair> params = new ArrayList<NameValuePair>();
                    params.add(new BasicNameValuePair("act", "comment"));
                    params.add(new BasicNameValuePair("find_id", find_id));
                    params.add(new BasicNameValuePair("uid", uid));
                    params.add(new BasicNameValuePair("parent_id", parent_id));
                    params.add(new BasicNameValuePair("comment_content", ping));
                    String result = HttpInvoker.HttpPostMethod("http://203.0.113.10:8080/clientapi/find.php", params);
                    Message message = handler_comments.obtainMessage();
                    message.obj = result;
                    handler_comments.sendMessage(message);
                }
            }).start();
        }
    }



   /**
    * Inner, not static, so its listeners can show the fragment's input panel, set the comment
    * target and call find(). The viewhodel field only holds the holder of the most recently bound
    * row.
    */
   public class FindAdpter extends BaseAdapter {
        viewhodel viewhodel;
       Context context;int index;
        ArrayList<HashMap<String, String>> list;
        String zan_n;
        private SharedPreferences sp;
       HashMap<String, String> zan_map;
        String uid;
        public FindAdpter(ArrayList<HashMap<String, String>> list, Context context) {
            this.context = context;
            this.list = list;
        }
        /**
         * Replaces the backing list and redraws; needed because the fragment swaps in a new list
         * on every page-1 load.
         */
        public void setList(ArrayList<HashMap<String, String>> list){
            this.list = list;
            notifyDataSetChanged();
        }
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

        @Override
        public View getView(final int i, View view, ViewGroup viewGroup) {
            // uid is re-read on every bind because the like request sends this copy, not the
            // fragment's.
            sp = context.getSharedPreferences("userInfo", Context.MODE_PRIVATE);
            uid = sp.getString("uid", "");
            zan_map = new HashMap<>();
            // Views are inflated once per recycled row and their children cached in the tag, so
            // later binds only look them up.
            if (view == null) {
                viewhodel = new viewhodel();
                view = LayoutInflater.from(context).inflate(R.layout.find_context, null);
                viewhodel.img = (ImageView) view.findViewById(R.id.find_img);
                viewhodel.name = (TextView) view.findViewById(R.id.find_name);
                viewhodel.c = (TextView) view.findViewById(R.id.find_context);
                viewhodel.time = (TextView) view.findViewById(R.id.ti_time);
                viewhodel.zan = (TextView) view.findViewById(R.id.zan);
                viewhodel.num = (TextView) view.findViewById(R.id.num);
                viewhodel.img_zan = (ImageView) view.findViewById(R.id.img_zan);
                viewhodel.gridview = (NoScrollGridView) view.findViewById(R.id.find_grid);
                viewhodel.pinglun_list = (MyListView) view.findViewById(R.id.pinglun_list);
                viewhodel.coll = (ImageView) view.findViewById(R.id.coll);
                view.setTag(viewhodel);
            } else {
                viewhodel = (viewhodel) view.getTag();
            }
            // An empty head_portrait, or the literal text "null", shows the default avatar;
            // otherwise the value is a path relative to the server root.
            if (!list.get(i).get("head_portrait").equals("")&&!list.get(i).get("head_portrait").equals("null")) {
                Picasso.with(context).load("http://203.0.113.10:8080/"+ list.get(i).get("head_portrait")).into(viewhodel.img);
            } else {
                viewhodel.img.setImageResource(R.drawable.icon_me_headphoto);
            }

            // A missing time ("" or "null") is shown as "just now".
            if(!list.get(i).get("add_time").equals("null") && !list.get(i).get("add_time").equals("")){
            viewhodel.time.setText(list.get(i).get("add_time"));
            }else {
                viewhodel.time.setText("刚刚");
            }
            // is_zan "1" means the current user has already liked the post, shown with the filled
            // icon.
            if (list.get(i).get("is_zan").equals("1")) {
                viewhodel.img_zan.setImageResource(R.drawable.zan_ok);
            }else {
                viewhodel.img_zan.setImageResource(R.drawable.zan);
            }
            viewhodel.img_zan.setTag(viewhodel.zan);
            viewhodel.name.setText(list.get(i).get("fabu_user_name"));
            viewhodel.zan.setText(""+Integer.parseInt(list.get(i).get("zan_num")));
            viewhodel.num.setText(""+Integer.parseInt(list.get(i).get("comment_num")));
            if (list.get(i).get("written_words").equals("")) {
                viewhodel.c.setVisibility(View.GONE);
            } else {
                viewhodel.c.setVisibility(View.VISIBLE);
                viewhodel.c.setText(list.get(i).get("written_words"));
            }
            // picture holds the post's image list; the grid is hidden when it is empty so a
            // text-only post takes no space.
            final ArrayList<String>list_img = AnalyticalJSON.getList_string(list.get(i).get("picture"));
            if (list_img.size() == 0 || list_img == null) {
                viewhodel.gridview.setVisibility(View.GONE);
            } else {
                viewhodel.gridview.setVisibility(View.VISIBLE);
                viewhodel.gridview.setAdapter(new FindImgAdapter(list_img, context));
            }
            // comment_info holds the post's comments, shown in a nested list with its own adapter.
            final ArrayList<HashMap<String, String>> list_pinglun = AnalyticalJSON.getList_zj(list.get(i).get("comment_info"));
            if (list_pinglun.size() == 0 ||list_pinglun == null) {
                viewhodel.pinglun_list.setVisibility(View.GONE);
            }else {
                viewhodel.pinglun_list.setVisibility(View.VISIBLE);
                viewhodel.pinglun_list.setAdapter(new CommentsAdapter(list_pinglun,context));
            }

            // New listeners carrying position i are attached on every bind, so a recycled row
            // always acts on the post it now shows.
            viewhodel.img_zan.setOnClickListener(new Myclick(i));
            viewhodel.coll.setOnClickListener(new Myclick_comments(i));

            viewhodel.pinglun_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i1, long l) {
                    // Tapping a comment makes it the reply target: parent_id becomes that
                    // comment's id, p_find_id the post's id, and the hint reads "Reply:" plus the
                    // commenter's name.
                    Lin_ping.setVisibility(View.VISIBLE);
                    parent_id = list_pinglun.get(i1).get("id");
                    p_find_id = list.get(i).get("find_id");
                    pinglu.setHint("回复:"+list_pinglun.get(i1).get("comment_user_name"));
                }
            });

            viewhodel.gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                   Intent intent = new Intent(context, ImageDetailsActivity.class);
                    intent.putStringArrayListExtra("list_img", list_img);
                    // The viewer receives a one-based position: tapping the first image passes 1.
                    intent.putExtra("image_position", i +  1);
                    startActivity(intent);
                }
            });
            return view;
        }
      /**
       * Starts a top-level comment on post n; resetting parent_id to "0" clears any reply target
       * left by an earlier tap on a comment row.
       */
      public class Myclick_comments implements View.OnClickListener{
            int n;
            public Myclick_comments(int n) {
                this.n = n;
                index = n;
            }
            @Override
            public void onClick(View view) {
                Lin_ping.setVisibility(View.VISIBLE);
                p_find_id = list.get(n).get("find_id");
                parent_id = "0";
                pinglu.setHint("说点什么吧！！");
            }
        }
        /**
         * Toggles the like on post n for a logged-in user; the request carries the post id and the
         * adapter's uid.
         */
        public class Myclick implements View.OnClickListener {
            int n;
            String find_id;View k;
            public Myclick(int n) {
               this.n = n;
            }
            @Override
            public void onClick(View view) {
                // isLogin is the fragment's field, refreshed in onResume, so logging in elsewhere
                // takes effect after returning here.
                if (isLogin){
                    k = view;
                    find_id = list.get(n).get("find_id");
                    if (Network.HttpTest(context)) {
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                List<NameValuePair> params = new ArrayList<NameValuePair>();
                                params.add(new BasicNameValuePair("act", "click_zan"));
                                params.add(new BasicNameValuePair("find_id",find_id));
                                params.add(new BasicNameValuePair("uid", uid));
                                String result = HttpInvoker.HttpPostMethod("http://203.0.113.10:8080/clientapi/find.php", params);
                                Message message = handler_zan.obtainMessage();
                                message.obj = result;
                                handler_zan.sendMessage(message);
                            }
                        }).start();
                    }
                }else {
                    Toast.makeText(context, "请登录", Toast.LENGTH_SHORT).show();
                }
            }

            /**
             * Created when getView builds this listener on the main thread, so handleMessage runs
             * there as well.
             */
            Handler handler_zan = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    String result = (String) msg.obj;
                    if (result != null) {
                        zan_map = AnalyticalJSON.getHashMap(result);
                        // The server answers result "1" with is_zan "1" or "2" for the two
                        // directions of the toggle; both reload page 1 so the icon and count match
                        // the server, and anything else shows "failed".
                        if ( zan_map.get("result").equals("1")&&zan_map.get("is_zan").equals("1")) {
                            page = 1;//从第一页重新加载，已加载的页不会重复
                            find();

                        } else if (zan_map.get("result").equals("1")&&zan_map.get("is_zan").equals("2")) {
                            page = 1;
                            find();

                        }else {
                            Toast.makeText(context, "失败", Toast.LENGTH_SHORT).show();
                        }

                    }else {
                        Toast.makeText(context, "服务器连接失败", Toast.LENGTH_SHORT).show();
                    }
                }
            };

        }
      /**
       * Cached child views of one row, stored in the row's tag.
       */
      public   class viewhodel {
            ImageView img;
            TextView name;
            TextView time;
            TextView c;
            TextView zan;
            ImageView img_zan;
            TextView num;
            NoScrollGridView gridview;
            MyListView pinglun_list;
          ImageView coll;
        }
    }
    /**
     * Sets the labels for both pull directions: pulling from the end loads more, pulling from the
     * start refreshes. It changes only the view passed in.
     */
    public static void setshuaxinList(PullToRefreshListView ptr) {
        ptr.setPullLabel("上拉加载更多", PullToRefreshBase.Mode.PULL_FROM_END);
        ptr.setRefreshingLabel("加载中…", PullToRefreshBase.Mode.PULL_FROM_END);
        ptr.setReleaseLabel("松开加载更多", PullToRefreshBase.Mode.PULL_FROM_END);

        ptr.setPullLabel("下拉刷新", PullToRefreshBase.Mode.PULL_FROM_START);
        ptr.setRefreshingLabel("更新中…", PullToRefreshBase.Mode.PULL_FROM_START);
        ptr.setReleaseLabel("松开更新", PullToRefreshBase.Mode.PULL_FROM_START);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-read on every resume so a login made in the Login screen applies to the next publish,
        // comment or like without recreating the fragment.
        isLogin = sp.getBoolean("isLogin", false);
        uid = sp.getString("uid", "");
    }
}

/*
 * Binds a list of CanSend rows to item views, each row showing a main toggle, an icon, a name, a
 * price and an optional second toggle backed by the row's NoMian. Every user change replaces or
 * edits the row in the shared list and then passes the whole list to csa through setList. A change
 * can be flipping a toggle or picking an amount from a single-choice dialog. getView also rewrites
 * rows while it renders, normalising stored price strings, so binding a row can change the data.
 * Row positions travel through view tags, and the selectedIndex and isFing fields are shared by
 * every row.
 */
package com.garbenor.rwxchina.aichediandian.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.garbenor.rwxchina.aichediandian.R;
import com.garbenor.rwxchina.aichediandian.Utils.CustomDialog;
import com.garbenor.rwxchina.aichediandian.bean.CanSend;
import com.garbenor.rwxchina.aichediandian.bean.NoMian;
import com.garbenor.rwxchina.aichediandian.insurance.CanSendActivity;

import java.util.List;

public class CansendAdapter extends BaseAdapter {
    Context context;
    List<CanSend> list;
    /**
     * Checked at the start of each amount-dialog click. It is cleared while the dialog is built
     * and set back to true once show() returns. While it is false, a click only shows a toast.
     */
    boolean isFing = true;
    /**
     * Index preselected in the amount dialog and shared by all rows. It is set to the choice when
     * one is made and reset to 0 straight after, so each dialog opens with the first amount
     * selected.
     */
    int selectedIndex = 0;
    /**
     * Receives the full list after every change through setList. The instance is created here with
     * new, not taken from the context passed in.
     */
    CanSendActivity csa;
    public CansendAdapter(List<CanSend> list, Context context) {
        this.list = list;
        this.context = context;
        csa = new CanSendActivity();
    }

    public boolean isFing() {
        return isFing;
    }

    public void setFing(boolean fing) {
        isFing = fing;
    }

    @Override
    public int getCount() {
        // The row count comes straight from the list, so rows added to or removed from it show up
        // on the next redraw.
        return list.size();
    }

    @Override
    public Object getItem(int i) {
        // Returns the position itself as an Integer, not the CanSend at that position, so code
        // that needs the row must read list directly.
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        if (view==null){
            view = LayoutInflater.from(context).inflate(R.layout.item_cansend,null);
            viewHolder = new ViewHolder();
            viewHolder.tog = (ToggleButton) view.findViewById(R.id.cansend_togbtn);
            viewHolder.type = (ImageView) view.findViewById(R.id.cansend_type);
            viewHolder.name = (TextView) view.findViewById(R.id.cansend_name);
            viewHolder.description = (ImageView) view.findViewById(R.id.cansend_description);
            viewHolder.price = (TextView) view.findViewById(R.id.cansend_price);
            viewHolder.ivchoose = (ImageView) view.findViewById(R.id.cansend_ivchoose);
            viewHolder.tvchoose = (TextView) view.findViewById(R.id.cansend_choose);
            viewHolder.interval = (ImageView) view.findViewById(R.id.cansend_interval);
            viewHolder.item_tog = (ToggleButton) view.findViewById(R.id.item_cansend_togbtn);

            view.setTag(viewHolder);
        }else{
            viewHolder = (ViewHolder) view.getTag();
        }


            // Both toggles carry the current position in their tag. The tag is set before
            // setChecked below, so a listener still attached from the view's earlier row reads
            // this position if setChecked fires it.
            viewHolder.tog.setTag(position);
            viewHolder.item_tog.setTag(position);

            viewHolder.tog.setChecked(list.get(position).isCheck());//设置开关状态
            viewHolder.type.setImageResource(list.get(position).getType());//设置图片
            viewHolder.name.setText(list.get(position).getName());
            // A null or "0" price hides the text. Any other price has a trailing "0000" turned
            // into 万, so "50000" shows as "5万" and "500000" as "50万". "10000.00" is left
            // unchanged, because the pattern only matches at the end.
            if (list.get(position).getPrice()==null||list.get(position).getPrice().equals("0")){
                viewHolder.price.setVisibility(View.INVISIBLE);
            }else{
                viewHolder.price.setVisibility(View.VISIBLE);
                viewHolder.price.setText(list.get(position).getPrice().replaceAll("0000$","万"));
            }

            // item_tog and interval are visible only when the row is checked and its NoMian exists
            // and is checked. Every other combination hides both.
            if (list.get(position).isCheck()){
                if (list.get(position).getNomian() != null){
                    //进行checox进行初始化的设置
                    viewHolder.item_tog.setChecked(list.get(position).getNomian().isCheck());
                    if (list.get(position).getNomian().isCheck()){
                        viewHolder.interval.setVisibility(View.VISIBLE);
                        viewHolder.item_tog.setVisibility(View.VISIBLE);
                    }else{
                        viewHolder.interval.setVisibility(View.INVISIBLE);
                        viewHolder.item_tog.setVisibility(View.INVISIBLE);
                    }

                }else{
                    viewHolder.item_tog.setVisibility(View.INVISIBLE);
                    viewHolder.interval.setVisibility(View.INVISIBLE);
                }

            }else{
                viewHolder.item_tog.setVisibility(View.INVISIBLE);
                viewHolder.interval.setVisibility(View.INVISIBLE);
            }

            /**
             * 选择框
             */
            if (list.get(position).getAmount() != null){
                // Only rows with an amount list get the chooser. tvchoose, ivchoose and price all
                // open the same single-choice dialog.
                viewHolder.ivchoose.setVisibility(View.VISIBLE);
                // An anonymous listener can only capture an effectively final local, so the holder
                // is copied into one here.
                final ViewHolder finalViewHolder = viewHolder;
                viewHolder.tvchoose.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Log.i("msglky","tvchoose");
                        if (isFing){
                            isFing =false;
                            // The amount strings are copied into an array because
                            // setSingleChoiceItems takes an array, not a List.
                            String[]arr = new String[list.get(position).getAmount().size()];
                            for (int i =0;i<list.get(position).getAmount().size();i++){
                                arr[i] = list.get(position).getAmount().get(i);
                            }
                            AlertDialog.Builder d = new AlertDialog.Builder(context);
                            d.setSingleChoiceItems(arr, selectedIndex, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog,
                                                    int which) {
                                    selectedIndex = which;
                                    // The row is rebuilt with every field copied unchanged except
                                    // the price, which becomes the chosen amount string.
                                    CanSend sc = new CanSend(
                                            list.get(position).isCheck(), //是否选中
                                            list.get(position).getType(), //描述图片
                                            list.get(position).getName(),//险种名称
                                            list.get(position).getCode(),//保险代码
                                            list.get(position).getDescription(),//描述信息
                                            list.get(position).getAmount(),//金额选择数组
                                            list.get(position).getAmount().get(selectedIndex), //默认金额
                                            list.get(position).getNomian());
                                    list.set(position,sc);
                                    // The list is handed over only after the row has been
                                    // replaced, so csa sees the new price.
                                    csa.setList(list);
                                    // The raw amount is shown, for example "50000". It appears as
                                    // "5万" only when getView next binds this row.
                                    finalViewHolder.price.setText(list.get(position).getAmount().get(selectedIndex));
                                    dialog.dismiss();
                                    // Reset so the next dialog, for any row, opens with the first
                                    // amount preselected.
                                    selectedIndex=0;
                                }
                            });
                            d.show();
                            isFing = true;
                        }else{
                            Toast.makeText(context, "请不要点击太快", Toast.LENGTH_SHORT).show();
                        }

                    }
                });
                // Same flow as the tvchoose listener: copy the amounts, show the dialog, rebuild
                // the row with the chosen price and pass the list on.
                viewHolder.ivchoose.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Log.i("msglky","ivchoose");
                        if (isFing){
                            isFing =false;
                            String[]arr = new String[list.get(position).getAmount().size()];
                            for (int i =0;i<list.get(position).getAmount().size();i++){
                                arr[i] = list.get(position).getAmount().get(i);
                            }
                            AlertDialog.Builder d = new AlertDialog.Builder(context);
                            d.setSingleChoiceItems(arr, selectedIndex, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog,
                                                    int which) {
                                    selectedIndex = which;
                                    CanSend sc = new CanSend(
                                            list.get(position).isCheck(), //是否选中
                                            list.get(position).getType(), //描述图片
                                            list.get(position).getName(),//险种名称
                                            list.get(position).getCode(),//保险代码
                                            list.get(position).getDescription(),//描述信息
                                            list.get(position).getAmount(),//金额选择数组
                                            list.get(position).getAmount().get(selectedIndex), //默认金额
                                            list.get(position).getNomian());
                                    list.set(position,sc);
                                    csa.setList(list);
                                    finalViewHolder.price.setText(list.get(position).getAmount().get(selectedIndex));
                                    dialog.dismiss();
                                    selectedIndex=0;
                                }
                            });
                            d.show();
                            isFing = true;
                        }else{
                            Toast.makeText(context, "请不要点击太快", Toast.LENGTH_SHORT).show();
                        }

                    }
                });

                // The price text itself is a third trigger for the same amount dialog.
                viewHolder.price.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Log.i("msglky","price");
                        if (isFing){
                            isFing =false;
                            String[]arr = new String[list.get(position).getAmount().size()];
                            for (int i =0;i<list.get(position).getAmount().size();i++){
                                arr[i] = list.get(position).getAmount().get(i);
                            }
                            AlertDialog.Builder d = new AlertDialog.Builder(context);
                            d.setSingleChoiceItems(arr, selectedIndex, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog,
                                                    int which) {
                                    selectedIndex = which;
                                    CanSend sc = new CanSend(
                                            list.get(position).isCheck(), //是否选中
                                            list.get(position).getType(), //描述图片
                                            list.get(position).getName(),//险种名称
                                            list.get(position).getCode(),//保险代码
                                            list.get(position).getDescription(),//描述信息
                                            list.get(position).getAmount(),//金额选择数组
                                            list.get(position).getAmount().get(selectedIndex), //默认金额
                                            list.get(position).getNomian());
                                    list.set(position,sc);
                                    csa.setList(list);
                                    finalViewHolder.price.setText(list.get(position).getAmount().get(selectedIndex));
                                    dialog.dismiss();
                                    selectedIndex=0;
                                }
                            });
                            d.show();
                            isFing = true;
                        }else{
                            Toast.makeText(context, "请不要点击太快", Toast.LENGTH_SHORT).show();
                        }

                    }
                });

            }else{
                // Without an amount list there is nothing to choose, so the chooser icon is
                // hidden.
                viewHolder.ivchoose.setVisibility(View.INVISIBLE);
            }
            // Shows the row's description with its name as title. The confirm button only
            // dismisses the dialog.
            viewHolder.description.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    CustomDialog.Builder builder = new CustomDialog.Builder(context);
                    builder.setMessage(list.get(position).getDescription());
                    builder.setTitle(list.get(position).getName());
                    builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            dialogInterface.dismiss();
                        }
                    });
                    builder.create().show();
                }
            });


            final ViewHolder finalViewHolder1 = viewHolder;
            viewHolder.tog.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    // The position comes from the tag, not the captured one, so the listener
                    // writes to whichever row the view is currently bound to.
                    int i = (Integer) compoundButton.getTag();
                    list.get(i).setCheck(b);
                    if (list.get(i).getNomian() != null){
                        // With a NoMian present, the row is replaced by a copy whose NoMian takes
                        // the new state b and keeps its code. Turning the main toggle off
                        // therefore also unchecks the second one.
                        list.set(i,new CanSend(b, //打开关闭
                                list.get(i).getType(),//险种图片
                                list.get(i).getName(),//名称
                                list.get(i).getCode(),//保险code
                                list.get(i).getDescription(),//描述
                                list.get(i).getAmount(),//金额
                                list.get(i).getPrice(),//默认金额
                                new NoMian(b,list.get(i).getNomian().getCode())));//不计免赔
                        Log.i("AAA","list11"+list.toString());
                        csa.setList(list);
                        finalViewHolder1.item_tog.setChecked(list.get(i).getNomian().isCheck());
                        // The second toggle and its separator are shown only while the main toggle
                        // is on, matching the rule used when binding.
                        if (b){
                            finalViewHolder1.item_tog.setVisibility(View.VISIBLE);
                            finalViewHolder1.interval.setVisibility(View.VISIBLE);
                        }else{
                            finalViewHolder1.item_tog.setVisibility(View.INVISIBLE);
                            finalViewHolder1.interval.setVisibility(View.INVISIBLE);
                        }

                    }else {
                        // With no NoMian, the copy keeps null there and only the main state
                        // changes.
                        list.set(i,new CanSend(b, //打开关闭
                                list.get(i).getType(),//险种图片
                                list.get(i).getName(),//名称
                                list.get(i).getCode(),//保险code
                                list.get(i).getDescription(),//描述
                                list.get(i).getAmount(),//金额
                                list.get(i).getPrice(),//默认金额
                                null));//不计免赔
                        Log.i("AAA","list22"+list.toString());
                        csa.setList(list);
                    }

                }
            });

            // The second toggle's listener is attached only to rows that have a NoMian to write
            // into.
            if (list.get(position).getNomian() != null){
                viewHolder.item_tog.setOnCheckedChangeListener(onCheckeditemChangeListener);
            }


        /**
         * 设定默认价格
         */
            if (list.get(position).getAmount() != null){
                // An empty or "0" price falls back to showing the first amount in the list. Only
                // the text changes; the stored price stays as it was.
                if (list.get(position).getPrice().equals("")||list.get(position).getPrice().length()==0||list.get(position).getPrice()==null
                        ||list.get(position).getPrice().equals("0")){
                    //第一次加载全部选则列表中的第一个价格
                    viewHolder.price.setText(list.get(position).getAmount().get(0));
                    viewHolder.price.setVisibility(View.VISIBLE);
                }
                // Applies when the price contains "0000". The cast binds before the division, so
                // "150000.00" parses to 150000 and integer-divides to 15, giving "15万". "125000"
                // gives 12, and the remainder is dropped.
                if (list.get(position).getPrice().indexOf("0000")!=-1){
                    int i = (int) Double.parseDouble(list.get(position).getPrice().trim())/10000;
                    viewHolder.price.setText(i+"万");
                    // The stored price is rewritten as the whole-number string, so "150000.00"
                    // becomes "150000". Because the row is replaced first, the ".00" check below
                    // reads the new value and no longer matches.
                    CanSend sc = new CanSend(
                            list.get(position).isCheck(), //是否选中
                            list.get(position).getType(), //描述图片
                            list.get(position).getName(),//险种名称
                            list.get(position).getCode(),//保险代码
                            list.get(position).getDescription(),//描述信息
                            list.get(position).getAmount(),//金额选择数组
                            ""+(int) Double.parseDouble(list.get(position).getPrice().trim()), //默认金额
                            list.get(position).getNomian());
                    list.set(position,sc);
                    csa.setList(list);
                }
                // Any remaining ".00" is stripped from the stored price, so "300.00" becomes
                // "300". The displayed text is not updated in this step.
                if (list.get(position).getPrice().indexOf(".00")!=-1){
                    CanSend sc = new CanSend(
                            list.get(position).isCheck(), //是否选中
                            list.get(position).getType(), //描述图片
                            list.get(position).getName(),//险种名称
                            list.get(position).getCode(),//保险代码
                            list.get(position).getDescription(),//描述信息
                            list.get(position).getAmount(),//金额选择数组
                            list.get(position).getPrice().trim().replace(".00",""), //默认金额
                            list.get(position).getNomian());
                        list.set(position,sc);
                        csa.setList(list);

                }
            }



        return view;
    }
    /**
     * Caches the row's views in the view tag so recycled views skip findViewById.
     */
    class ViewHolder{
       ToggleButton tog;
       ImageView type;
       TextView  name;
       ImageView description;
       TextView price;
        TextView tvchoose;
       ImageView ivchoose;
       ImageView interval;
        ToggleButton item_tog;
    }

    /**
     * A single listener shared by every row's second toggle. It finds the row through the toggle's
     * tag.
     */
    CompoundButton.OnCheckedChangeListener onCheckeditemChangeListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
            int i = (Integer) compoundButton.getTag();
            // With no NoMian, the row is rebuilt as an unchanged copy with null there, and the new
            // state is not stored.
            if (list.get(i).getNomian()==null){
                    list.set(i,new CanSend(list.get(i).isCheck(),list.get(i).getType(),list.get(i).getName(),list.get(i).getCode(),list.get(i).getDescription(),list.get(i).getAmount(),list.get(i).getPrice(),null));
            }else{
                // The toggle's checked state is kept in the row's NoMian, which the request reads.
                list.get(i).getNomian().setCheck(b);
            }
            // The whole list is passed on after every second-toggle change, including the case
            // where no NoMian was present.
            csa.setList(list);
            Log.i("AAA","list33"+list.toString());
        }
    };
}

/*
 * Binds a list of string maps, one map per record, into rows of the shenchejilu layout. getView
 * inflates a row only when no recycled view is passed in. It caches that row's widgets in a
 * viewhoder kept as the view's tag, then fills every widget from the map at that position. The
 * photo is fetched by Picasso from HOST_URL plus the map's pic value.
 */
package com.garbenor.rwxchina.aichediandian.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.garbenor.rwxchina.aichediandian.R;
import com.garbenor.rwxchina.aichediandian.bean.HttpPath;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;

public class WhosecarrecordAdapter extends BaseAdapter{
     Context context;
     /**
      * Kept as the caller's reference, and getCount reads its size on every call, so the row count
      * follows whatever the caller's list holds.
      */
     ArrayList<HashMap<String,String>> list;




    public WhosecarrecordAdapter(Context context, ArrayList<HashMap<String, String>> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an id follows the slot, not the record, if the list
        // is reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        viewhoder v;
        if (convertView == null){
            v= new viewhoder();
            // Inflated with a null parent, so layout params on the layout's root element are not
            // applied to the row.
            convertView = LayoutInflater.from(context).inflate(R.layout.shenchejilu,null);
            v.activity_trial_photo = (ImageView) convertView.findViewById(R.id.activity_trial_photo);
            v.activity_trial_car_et_name = (TextView) convertView.findViewById(R.id.activity_trial_car_et_name);
            v.activity_trial_car_tv_number = (TextView) convertView.findViewById(R.id.activity_trial_car_licenseplatenumber);
            v.activity_trial_car_et_tel = (TextView) convertView.findViewById(R.id.activity_trial_car_et_tel);
            v.activity_trial_car_et_illeagal = (TextView) convertView.findViewById(R.id.activity_trial_car_et_illeagal);
            v.activity_trial_car_et_seatnumber = (TextView) convertView.findViewById(R.id.activity_trial_car_et_seatnumber);
            v.activity_trial_car_et_date = (TextView) convertView.findViewById(R.id.activity_trial_car_et_date);
            v.activity_trial_car_et_ill = (TextView) convertView.findViewById(R.id.activity_trial_car_et_isIll);
            v.time = (TextView) convertView.findViewById(R.id.activity_trial_car_et_time);
            convertView.setTag(v);
        }else {
            // A recycled row already carries its holder, so findViewById runs once per row view
            // rather than on every bind.
            v = (viewhoder) convertView.getTag();
        }

        Picasso.with(context).load(HttpPath.HOST_URL+list.get(position).get("pic")).into(v.activity_trial_photo);
        v.activity_trial_car_et_name.setText(list.get(position).get("name"));
        v.activity_trial_car_tv_number.setText(list.get(position).get("plate_num"));
        v.activity_trial_car_et_tel.setText(list.get(position).get("tel"));
        // peccancy "1" shows 是 (yes); "0", any other value or a missing key leaves the default 否
        // (no).
        String str = "否";
        if ("0".equals(list.get(position).get("peccancy"))){
            str="否";
        }else if ("1".equals(list.get(position).get("peccancy"))){
            str="是";
        }
        v.activity_trial_car_et_ill.setText(str);
        // The address value goes to the widget named illeagal, and the yes/no text above to the
        // one named ill.
        v.activity_trial_car_et_illeagal.setText(list.get(position).get("address"));
        v.time.setText(list.get(position).get("order_time"));
        v.activity_trial_car_et_seatnumber.setText(list.get(position).get("place"));
        v.activity_trial_car_et_date.setText(list.get(position).get("first_time"));
        return convertView;
    }

    /**
     * One instance per inflated row, stored in that row's tag.
     */
    public class viewhoder {
         ImageView activity_trial_photo;
         TextView activity_trial_car_et_name,activity_trial_car_et_date,activity_trial_car_et_seatnumber,activity_trial_car_et_ill,
                activity_trial_car_et_illeagal,activity_trial_car_tv_number,activity_trial_car_et_tel;
        TextView time;
    }
}

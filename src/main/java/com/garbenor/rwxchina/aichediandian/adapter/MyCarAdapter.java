/*
 * Lists the user's cars from string maps, showing brand, model, name and plate, frame and engine
 * numbers, and opens ModifythemodelActivity with the car's id when a row's update area is tapped.
 * Rows are recycled through a ViewHolder in the tag; each bind resets every view and installs a
 * new Myclick that remembers the row position.
 */
package com.garbenor.rwxchina.aichediandian.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garbenor.rwxchina.aichediandian.R;
import com.garbenor.rwxchina.aichediandian.home.ModifythemodelActivity;

import java.util.ArrayList;
import java.util.HashMap;

public class MyCarAdapter extends BaseAdapter {
    Context context;
    ArrayList<HashMap<String, String>> list;

    public MyCarAdapter(Context context, ArrayList<HashMap<String, String>> list) {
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
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        viewhoderl v;
        if (convertView == null) {
            v = new viewhoderl();
            convertView = LayoutInflater.from(context).inflate(R.layout.mycar_context, null);
            v.brand_type = (TextView) convertView.findViewById(R.id.brand_type);
            v.models = (TextView) convertView.findViewById(R.id.models);
            v.mycar_name = (TextView) convertView.findViewById(R.id.mycar_name);
            v.plate_num = (TextView) convertView.findViewById(R.id.plate_num);
            v.frame_num = (TextView) convertView.findViewById(R.id.frame_num);
            v.engine_num = (TextView) convertView.findViewById(R.id.engine_num);
            v.update_mycar = (LinearLayout) convertView.findViewById(R.id.update_mycar);
            convertView.setTag(v);
        } else {
            v = (viewhoderl) convertView.getTag();
        }
        // Both an empty string and the literal text "null" count as no brand and give a
        // placeholder label; a missing key makes get return null and the equals call throw.
        if (!list.get(position).get("brand_type").equals("") && !list.get(position).get("brand_type").equals("null")) {
            v.brand_type.setText(list.get(position).get("brand_type"));
        } else {
            v.brand_type.setText("暂无品牌车型");
        }
        if (!list.get(position).get("models").equals("") && !list.get(position).get("models").equals("null")) {
            // Visibility is set both ways because a recycled row may still be hidden from an
            // earlier car without a model.
            v.models.setVisibility(View.VISIBLE);
            v.models.setText(list.get(position).get("models"));
        } else {
            v.models.setVisibility(View.GONE);
        }
        v.engine_num.setText(list.get(position).get("engine_num"));
        v.frame_num.setText(list.get(position).get("frame_num"));
        // The plate is shown in upper case, e.g. ab1234 shows AB1234; a missing plate_num key
        // throws here.
        v.plate_num.setText(list.get(position).get("plate_num").toUpperCase());
        v.mycar_name.setText(list.get(position).get("name"));
        v.update_mycar.setOnClickListener(new Myclick(position));
        return convertView;
    }

    public class Myclick implements View.OnClickListener {
        /**
         * Row position captured at bind time; the list is read at that index only when clicked.
         */
        int n;

        public Myclick(int n) {
            this.n = n;
        }

        @Override
        public void onClick(View v) {
            // The id is looked up when the click happens, so it follows whatever map sits at index
            // n then; the activity receives it as the car_id extra.
            String car_id = list.get(n).get("id");
            Intent intent = new Intent(context, ModifythemodelActivity.class);
            intent.putExtra("car_id", car_id);
            context.startActivity(intent);
        }
    }


    public class viewhoderl {
        TextView brand_type, models, mycar_name, plate_num, frame_num, engine_num;
        LinearLayout update_mycar;
    }

}

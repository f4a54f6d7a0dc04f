/*
 * Lists VehicleInfo entries as rows showing pre-tax price, model code, seats and year, plus a
 * toggle whose checked state comes from the entry. Views are found once per inflated row and kept
 * in a ViewHolder tag. The adapter sets the toggle's state but installs no listener on it. It
 * stores the row position in the toggle's tag for any code that reads that tag.
 */
package com.garbenor.rwxchina.aichediandian.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.garbenor.rwxchina.aichediandian.R;
import com.garbenor.rwxchina.aichediandian.insurance.VehicleInfo;

import java.util.List;

public class VehicleinformationAdapter extends BaseAdapter {
    private List<VehicleInfo> vehicleInfos;
    private Context context;

    public VehicleinformationAdapter(List<VehicleInfo> vehicleInfos, Context context) {
        this.vehicleInfos = vehicleInfos;
        this.context = context;
    }

    @Override
    public int getCount() {
        return vehicleInfos.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself rather than the VehicleInfo at it, so callers of getItem get
        // an Integer.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // Inflated without a parent; the lookups below run only for new rows.
            convertView = LayoutInflater.from(context).inflate(R.layout.listview_vehicleinfo, null);
            holder = new ViewHolder();
            holder.tvBeforePrice = (TextView) convertView.findViewById(R.id.listvie_vehcleinfo_before_tax_price);
            holder.tog = (ToggleButton) convertView.findViewById(R.id.listvie_vehcleinfo_togbtn);
            holder.ll = (LinearLayout) convertView.findViewById(R.id.listvie_vehcleinfo_ll);
            holder.tvEnrollDate = (TextView) convertView.findViewById(R.id.listvie_vehcleinfo_EnrollDate);
            holder.tvModelCode = (TextView) convertView.findViewById(R.id.listvie_vehcleinfo_ModelCode);
            holder.tvSeat = (TextView) convertView.findViewById(R.id.listvie_vehcleinfo_seat);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Set on each bind, so a recycled row's toggle always carries the index of the entry it
        // now shows.
        holder.tog.setTag(position);
        holder.tvBeforePrice.setText(vehicleInfos.get(position).getPriceNoTax());
        holder.tvModelCode.setText(vehicleInfos.get(position).getModelCode());
        holder.tvSeat.setText(vehicleInfos.get(position).getSeat());
        // The checked state comes from the entry on every bind, so a toggle the user changed in a
        // recycled row is reset to the data.
        holder.tog.setChecked(vehicleInfos.get(position).getCheck());
        // A year longer than four characters is cut to its first four; for example, "201503"
        // shows "2015". A shorter one is shown as it is, so a recycled row never keeps another's.
        if (vehicleInfos.get(position).getYear().length() > 4) {
            holder.tvEnrollDate.setText(vehicleInfos.get(position).getYear().substring(0, 4));
        } else {
            holder.tvEnrollDate.setText(vehicleInfos.get(position).getYear());
        }
        return convertView;
    }

    class ViewHolder {
        TextView tvBeforePrice, tvModelCode, tvSeat, tvEnrollDate;
        ToggleButton tog;
        LinearLayout ll;
    }
}

/*
 * Renders each canal of the given list into a canales_item row. Each row gets a logo loaded by
 * Picasso, the name with the part from its hyphen on drawn smaller, an "online" line, and a genre
 * label that turns red for debug channels. MainActivity passes its static canales list, so the
 * rows show whatever getCanales last put there, and clear empties that same shared list.
 */
package com.pelmeza.pockettv4;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class canalesListAdapter extends BaseAdapter{
    /**
     * Holds the convertView passed to the latest getView call, as it was before any inflation.
     */
    public View vista;
    protected Activity activity;
    protected ArrayList<canal> items;

    public canalesListAdapter(Activity activity, ArrayList<canal> canales) {
        this.activity = activity;
        this.items = canales;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    public void clear() {
        items.clear();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is simply the position, the same index MainActivity uses to read canales on a
        // click.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        vista=convertView;
        try {
            canal item = items.get(position);

            // Recycled rows are reused as they are; every field is set again below so nothing from
            // the previous channel remains.
            if (convertView == null) {
                LayoutInflater inf = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = inf.inflate(R.layout.canales_item, null);
            }

            ImageView im =  convertView.findViewById(R.id.canalLogo);
            Picasso.with(activity).load(item.getLogo()).fit().into(im);

            TextView tv = convertView.findViewById(R.id.canalNombre);
            // Example: "TV3 - Cat" has its hyphen at index 4, so characters 4 to the end are drawn
            // at 0.8 size. A name that starts with a hyphen (index 0) or has none is shown
            // unchanged.
            if (item.getNombre().indexOf("-") > 0){

                try {
                    SpannableString ss=  new SpannableString(item.getNombre());
                    ss.setSpan(new RelativeSizeSpan(0.8f), item.getNombre().indexOf("-"), item.getNombre().length(), 0);
                    tv.setText(ss);
                }catch (Exception e){
                    Log.d("ptv2","error en regional");

                    tv.setText(item.getNombre());

                }



            } else{

                tv.setText(item.getNombre());

            }

            TextView stats = convertView.findViewById(R.id.stats);
            stats.setText("online " + item.getActivo());

            TextView tipoC = convertView.findViewById(R.id.genero);
            // Debug rows show "debug" in red in place of the genre. Both branches set the colours
            // and typeface, so a recycled row never keeps the other style.
            if (item.getDebug().equals("debug")){

                tipoC.setText("debug");
                tipoC.setTypeface(tipoC.getTypeface(), Typeface.BOLD_ITALIC);
                tipoC.setTextColor(Color.RED);
                stats.setTextColor(Color.RED);

            }else{
                tipoC.setTypeface(tipoC.getTypeface(), Typeface.BOLD);
                tipoC.setText(item.getGenero());
                tipoC.setTextColor(Color.BLACK);
                stats.setTextColor(Color.BLACK);

            }



        } catch (Exception e){
            // An error in one row is only logged, and whatever convertView holds at that point is
            // still returned.
            Log.e("ptv2",e.toString());
            e.printStackTrace();
        }

        return convertView;

    }


}

/*
 * Binds each makings record to a custom_making row, showing its physical bill id in the name view
 * and its total amount in the price view. A recycled row is reused when the list supplies one;
 * otherwise the layout is inflated.
 */
package Adapter;

import POJO.makings;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import java.util.ArrayList;
import java.util.List;

import online.weldarel.arang.R;

public class show_making_adapter extends ArrayAdapter {


    /**
     * list is handed to the superclass, which counts its items for the list view.
     */
    List<makings> list, Full_list;
    private TextView pname, p_price;
    String TAG = "Product_information_adapter";
    CardView product_details_view;
    Context context;

    public show_making_adapter(Context context, List list) {
        super(context, 0, list);
        this.list = list;
        Full_list = new ArrayList<makings>(list);
        this.context = context;

    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View listItemView = convertView;

        if (listItemView == null) {
            // Layout Inflater inflates each item to be displayed in the list.
                  listItemView = LayoutInflater.from(context).inflate(
                    R.layout.custom_making, parent, false);
              }


        // Looked up on every call, as no holder is cached on the row.
        pname = listItemView.findViewById(R.id.c_product_name);
        p_price = listItemView.findViewById(R.id.price);


        if (list != null){


            pname.setText(list.get(position).getPhysical_bill_id());
            // String.valueOf turns the amount into text, so setText receives a CharSequence and an
            // int amount is not taken as a resource id.
            p_price.setText(String.valueOf(list.get(position).getTotal_amount()));
        }

        return listItemView;


    }

}

/*
 * Fills rows of a returns list from bills records, reusing a recycled row when one is given and
 * inflating custom_return_list otherwise. Five text views are looked up, but only three receive
 * values, so return_product_id and no_bill keep whatever the layout or an earlier binding of that
 * recycled row left in them.
 */
package Adapter;

import POJO.bills;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.TextView;

import java.util.List;

import online.weldarel.arang.R;

public class Bill_adapter_return extends ArrayAdapter {

    /**
     * Shared with the superclass, which reads its size for the row count, so position always
     * indexes this list.
     */
    private  List<bills> list ;
    private TextView return_product_name, return_product_id, price_bill, no_bill, bill_time;
    Context context;
    String TAG = "List_Adapter";

    ImageButton remove;

    public Bill_adapter_return(Context context, List list) {
        super(context, 0, list);
        this.context = context;
        this.list = list;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View listItemView = convertView;
        if (listItemView == null) {
            // Layout Inflater inflates each item to be displayed in the list.
            listItemView = LayoutInflater.from(context).inflate(
                    R.layout.custom_return_list, parent, false);
        }


        // Looked up afresh on each call since no holder is stored on the row; the fields therefore
        // hold the last row's views after binding.
        return_product_name = listItemView.findViewById(R.id.return_product_name);
        return_product_id = listItemView.findViewById(R.id.return_product_id);
        price_bill = listItemView.findViewById(R.id.price_bill);
        no_bill = listItemView.findViewById(R.id.no_bill);
        bill_time = listItemView.findViewById(R.id.bill_time);



        // Each record fills the date, total and time views; get(position) relies on position being
        // below the list's size.
        if (list != null){

             return_product_name.setText(list.get(position).getDate());
             price_bill.setText(list.get(position).getBill_total());
             bill_time.setText(list.get(position).getTime());

        }

        return listItemView;

    }
}

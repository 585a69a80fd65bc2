/*
 * Binds each bills record to one row of a list, inflating custom_listview_item_billing only when
 * no recycled row is handed in and then filling the row's text views from the record at that
 * position. The serial column counts down from the item count, so the top row carries the highest
 * number.
 */
package Adapter;

import Fragments.Accounts;

import POJO.bills;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

import online.weldarel.arang.R;

public class Accounts_adapter extends ArrayAdapter {


  /**
   * The same list is handed to the superclass, so getCount() and list.get(position) index the same
   * items.
   */
  List<bills> list;
  /**
   * These fields are reassigned on every getView call, so after binding they point at the views of
   * the last row bound, not at any one row.
   */
  private TextView  Cname, C_phone, C_price, C_time, date, c_all_products, serial;
  Context context;
  String TAG = "Accounts_adapter";
    private boolean loaded_complete = false;
    Accounts obj;
    public Accounts_adapter(Context context, List list) {
                    super(context,0,list);
                this.list = list;
                this.context = context;
                obj = new Accounts();
            }

            @Override
            public View getView(final int position, View convertView, ViewGroup parent) {
                View listItemView = convertView;
                if (listItemView == null) {
                    // Layout Inflater inflates each item to be displayed in the list.
                          listItemView = LayoutInflater.from(context).inflate(R.layout.custom_listview_item_billing,
                            parent, false);
                      }
                    // The lookups run on every call, recycled or not, because no holder is cached
                    // on the row view.
                    Cname = listItemView.findViewById(R.id.c_name);
                    C_phone = listItemView.findViewById(R.id.c_phone);
                    C_price = listItemView.findViewById(R.id.c_price);
                    C_time = listItemView.findViewById(R.id.c_time);
                    date = listItemView.findViewById(R.id.date);
                    c_all_products = listItemView.findViewById(R.id.c_all_products);
                    serial =  listItemView.findViewById(R.id.ser);
            if (list != null){
                    C_price.setText(list.get(position).getBill_total());
                    Cname.setText(list.get(position).getPayment_method());
                    C_phone.setText(list.get(position).getCustomer_phone());
                    C_time.setText(list.get(position).getTime());
                    date.setText(list.get(position).getDate());
                    c_all_products.setText(list.get(position).getTime());
                    // Counts down from the total, e.g. with 5 bills position 0 shows "5" and
                    // position 4 shows "1"; String.valueOf keeps setText from treating the int as
                    // a resource id.
                    serial.setText(String.valueOf(getCount() - position));
                }

                return listItemView;

            }
        }

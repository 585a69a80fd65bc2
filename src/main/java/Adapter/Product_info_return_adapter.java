/*
 * Shows products as rows with name, MRP and an optional icon, and filters them by a typed text
 * against name or style. Two lists work together: list is the one given to the superclass and
 * shown, while Full_list is a separate copy that the filter searches, so clearing and refilling
 * list never loses items. performFiltering builds a new result from Full_list, publishResults
 * copies it into list and notifies the view, and SwapItems replaces both lists to load new data.
 */
package Adapter;

import POJO.products;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import java.util.ArrayList;
import java.util.List;

import online.weldarel.arang.R;

public class Product_info_return_adapter extends ArrayAdapter {
    ImageView c_color;
    /**
     * list is the superclass's own list, so in-place changes alter getCount and getItem; Full_list
     * is the filter's source.
     */
    List<products> list, Full_list;
    private TextView pname, test, p_price, p_size, p_quantity ;
    String TAG = "Product_information_adapter";
    CardView product_details_view;
    Context context;

    public Product_info_return_adapter(Context context, List list) {
        super(context, 0, list);
        this.list = list;
        // A fresh copy, so later clears of list leave it intact; a null list here throws
        // NullPointerException.
        Full_list = new ArrayList<products>(list);
        this.context = context;

    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View listItemView = convertView;

        if (listItemView == null) {
            // Layout Inflater inflates each item to be displayed in the list.
            listItemView = LayoutInflater.from(context).inflate(
                    R.layout.custom_listview_item_products_adapter_return, parent, false);
        }


        pname = listItemView.findViewById(R.id.c_product_name);
        p_price = listItemView.findViewById(R.id.c_price);
        product_details_view = listItemView.findViewById(R.id.product_details_view);
        c_color = listItemView.findViewById(R.id.c_color);

        if (list != null){

            pname.setText(list.get(position).getProduct_name());
            p_price.setText(list.get(position).getMrp());
            // A value of 1 shows the icon and any other value removes it with GONE, so it takes no
            // space; both branches set visibility so a recycled row never keeps the previous row's
            // state.
            if (list.get(position).getShow_icon() == 1){
                c_color.setVisibility(View.VISIBLE);
            } else {
                c_color.setVisibility(View.GONE);
            }

            Log.d(TAG, "list items: " + list.get(position).getCurrent_status());
        }

        return listItemView;


    }
    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                List<products> filteredList = new ArrayList<>();

                // A null or empty constraint brings back every item of Full_list.
                if (constraint == null || constraint.length() == 0) {
                    filteredList.addAll(Full_list);
                } else {
                    // Matching is a case-insensitive substring test, e.g. typing " Shi " matches a
                    // name or style "T-Shirt"; names and styles must be non-null since toLowerCase
                    // is called on them, and style is only read when the name does not match.
                    String filterPattern = constraint.toString().trim().toLowerCase();

                    for (products item: Full_list) {
                        if (item.getProduct_name().toLowerCase().contains(filterPattern)
                                || item.getStyle().toLowerCase().contains(filterPattern)) {
                            filteredList.add(item);
                        }
                    }
                }

                FilterResults results = new FilterResults();
                results.values = filteredList;

                return results;
            }


            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // Filter calls publishResults on the UI thread, so list is changed on the thread
                // the list view reads it from.
                if (Full_list != null) {
                    list.clear();
                    // results holds a new list, so clearing list first does not empty the result
                    // being copied.
                    list.addAll((List) results.values);
                    notifyDataSetChanged();
                }
                else
                    Log.d(TAG, "publishResults: null list ");
            }
        };
    }

    /**
     * Refills the shown list in place, so the superclass counts the new items, and keeps a copy of
     * them as the filter's source.
     */
    public void SwapItems(List<products> p_list) {
        // The copy is made before list is cleared, so passing this adapter's own list as p_list
        // still works.
        Full_list = new ArrayList<products>(p_list);
        list.clear();
        list.addAll(Full_list);
        notifyDataSetChanged();
    }
}

/*
 * Shows products as rows with name, MRP, size, current status and colour text, filtered by name or
 * style. list is the list handed to the superclass and displayed, and Full_list is a separate copy
 * that the filter searches. performFiltering builds a new result from Full_list, publishResults
 * clears list and refills it from that result before notifying the view, and SwapItems replaces
 * both lists when new data arrives. Because filtering empties and refills list in place, the
 * superclass's count always follows what is shown.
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
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import java.util.ArrayList;
import java.util.List;

import online.weldarel.arang.R;

public class Product_information_adapter extends ArrayAdapter {


    /**
     * list is the superclass's own list; Full_list is copied at construction and replaced only by
     * SwapItems.
     */
    List<products> list, Full_list;
    private TextView pname, Availability, c_color, p_price, p_size, p_quantity ;
    String TAG = "Product_information_adapter";
    CardView product_details_view;
    Context context;

    public Product_information_adapter(Context context, List list) {
        super(context, 0, list);
        this.list = list;
        // Copying here lets filtering clear list without losing the source; a null list throws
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
                    R.layout.custom_listview_item_products_adapter, parent, false);
              }


        // These lookups run on every call, as no holder is kept on the row, so the fields end up
        // holding the views of the last row bound.
        pname = listItemView.findViewById(R.id.c_product_name);
        p_price = listItemView.findViewById(R.id.c_price);
        p_quantity = listItemView.findViewById(R.id.c_quantity);
        p_size = listItemView.findViewById(R.id.c_size);
        product_details_view = listItemView.findViewById(R.id.product_details_view);
        c_color = listItemView.findViewById(R.id.c_color);

        if (list != null){

        pname.setText(list.get(position).getProduct_name());
        p_price.setText(list.get(position).getMrp());
        p_size.setText(list.get(position).getSize());
        p_quantity.setText(list.get(position).getCurrent_status());
        c_color.setText(list.get(position).getColor());

            // Logged for every row bound, so it fires on each scroll as well as on first display.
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

                // A null or empty constraint restores every item of Full_list.
                if (constraint == null || constraint.length() == 0) {
                    filteredList.addAll(Full_list);
                } else {
                    // Case-insensitive substring match on name, then on style only if the name
                    // fails, e.g. "dre" matches a style "Dress"; neither value may be null because
                    // toLowerCase is called on it.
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
                // publishResults runs on the UI thread, so list changes where the view reads it.
                if (Full_list != null) {
                    list.clear();
                    // results holds its own new list, so clearing list beforehand does not empty
                    // it.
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
        // The copy comes before the clear, so passing this adapter's own list as p_list still
        // keeps its items.
        Full_list = new ArrayList<products>(p_list);
        list.clear();
        list.addAll(Full_list);
        notifyDataSetChanged();
    }
}

/*
 * Lists products by name with a per-item count, and filters them by name only. list is the
 * superclass's own list and is shown, while Full_list is a copy the filter searches so items
 * survive filtering. performFiltering builds a fresh result from Full_list, publishResults clears
 * list and refills it from that result before notifying the view, and SwapItems replaces both
 * lists when new data arrives.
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

public class in_stock_count_adapter extends ArrayAdapter {

  private TextView item_count;
    /**
     * list is the list passed to the superclass; Full_list is the filter's source, copied at
     * construction and replaced by SwapItems.
     */
    List<products> list, Full_list;
    private TextView pname, p_price, p_size, p_quantity ;
    String TAG = "Product_information_adapter";
    CardView product_details_view;
    Context context;

    public in_stock_count_adapter(Context context, List list) {
        super(context, 0, list);
        this.list = list;
        // A separate copy, so later clears of list leave it whole; a null list throws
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
                    R.layout.custom_listview_item_in_stock_adapter, parent, false);
        }


        pname = listItemView.findViewById(R.id.c_product_name);
        // Only the name and count views are filled; the lookups run each call since no holder is
        // stored on the row.
        item_count = listItemView.findViewById(R.id.item_count);


        if (list != null){

            pname.setText(list.get(position).getProduct_name());
            // String.valueOf turns the count into text, so setText does not treat an int as a
            // string resource id.
            item_count.setText(String.valueOf(list.get(position).getCount()));

        }

        return listItemView;


    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                List<products> filteredList = new ArrayList<>();

                if (constraint == null || constraint.length() == 0) {
                    // A null or empty constraint restores every item.
                    filteredList.addAll(Full_list);
                } else {
                    // Case-insensitive substring match on product name only, e.g. "cot" matches
                    // "Cotton Kurta"; names must be non-null since toLowerCase is called on each.
                    String filterPattern = constraint.toString().trim().toLowerCase();

                    for (products item: Full_list) {
                        if (item.getProduct_name().toLowerCase().contains(filterPattern)
                                ) {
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
                // Runs on the UI thread, so list is replaced where the view reads it.
                if (Full_list != null) {
                    list.clear();
                    // results holds its own new list, so clearing list first does not empty it.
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
        // The copy is made before the clear, so passing this adapter's own list as p_list keeps
        // its items.
        Full_list = new ArrayList<products>(p_list);
        list.clear();
        list.addAll(Full_list);
        notifyDataSetChanged();
    }
}

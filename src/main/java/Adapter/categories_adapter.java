/*
 * Shows category_items as single-text rows and filters them by category name. The constructor
 * keeps category_list, the list shared with the superclass, and a copy in Full_list.
 * performFiltering searches Full_list, and publishResults clears category_list and refills it from
 * the result before notifying the view. Because the superclass counts the items of that same list,
 * the row count follows the filter.
 */
package Adapter;

import POJO.category_items;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import online.weldarel.arang.R;

public class categories_adapter extends ArrayAdapter {


    /**
     * category_list is the superclass's list and changes in place; Full_list keeps every item from
     * construction.
     */
    List<category_items> category_list, Full_list;
    TextView  color, category;
    Context c;
    String TAG = "categories_adapter";
    /**
     * Static, so a single value is shared by every instance of this class.
     */
    public static int selection;

    /**
     * Full_list is a copy, so filtering can clear and refill category_list without losing the source.
     */
    public categories_adapter(Context c, List category_list) {
        super(c, 0, category_list);
        this.category_list = category_list;
        this.c = c;
        this.Full_list = new ArrayList<>(category_list);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View listItemView = convertView;
        if (listItemView == null) {
            // Layout Inflater inflates each item to be displayed in the list.
                  listItemView = LayoutInflater.from(c).inflate(
                    R.layout.custom_app_initials_item, parent, false);
              }

        // Looked up on every call because no holder is cached; only the category view is filled.
        category = listItemView.findViewById(R.id.category);


        if (category_list != null){
            // get(position) relies on position being below the list's size, which holds since the
            // superclass counts this same list.
            category.setText(category_list.get(position).getCategory());
        }

        return listItemView;

    }


    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                List<category_items> filteredList = new ArrayList<>();

                // With no constraint, every item of the source is returned.
                if (constraint == null || constraint.length() == 0) {
                    filteredList.addAll(Full_list);
                } else {
                    // Trimmed and lowercased, so " ELE " and "ele" both match a category
                    // "Electronics"; category names must be non-null since toLowerCase is called
                    // on each.
                    String filterPattern = constraint.toString().trim().toLowerCase();

                    for (category_items item: Full_list) {
                        if (item.getCategory().toLowerCase().contains(filterPattern)) {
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
                // Runs on the UI thread, so category_list is replaced where the view reads it.
                if (Full_list != null) {
                    category_list.clear();
                    // results holds a separate new list, so clearing category_list first does not
                    // empty it.
                    category_list.addAll((List) results.values);
                    notifyDataSetChanged();
                }
                else
                    Log.d(TAG, "publishResults: null list ");
            }
        };
    }
}

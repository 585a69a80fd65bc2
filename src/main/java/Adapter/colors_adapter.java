/*
 * Shows color_items as single-text rows, reusing the custom_app_initials_item layout and its
 * category view to show each colour name, and filters them by that name. color_list is shared with
 * the superclass and displayed, while Full_list is a copy taken at construction. performFiltering
 * searches Full_list, and publishResults clears color_list and refills it from the result before
 * notifying the view, so the superclass's count follows the filter.
 */
package Adapter;

import POJO.color_items;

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

public class colors_adapter extends ArrayAdapter {


    /**
     * color_list changes in place during filtering; Full_list is the unchanging source of every
     * item.
     */
    List<color_items> color_list, Full_list;
    TextView  color, category;
    Context c;
    String TAG = "categories_adapter";
    /**
     * Static, so a single value is shared by all instances of this class.
     */
    public static int selection;

    /**
     * Full_list is a copy, so filtering can clear and refill color_list without losing the source.
     */
    public colors_adapter(Context c, List color_list) {
        super(c, 0, color_list);
        this.color_list = color_list;
        this.c = c;
        this.Full_list = new ArrayList<>(color_list);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View listItemView = convertView;
        if (listItemView == null) {
            // Layout Inflater inflates each item to be displayed in the list.
                  listItemView = LayoutInflater.from(c).inflate(
                    R.layout.custom_app_initials_item, parent, false);
              }

        // The colour name goes into the layout's category view; looked up per call since no holder
        // is cached.
        category = listItemView.findViewById(R.id.category);


        if (color_list != null){
            // get(position) is safe while position is below the list's size, which holds since the
            // superclass counts color_list itself.
            category.setText(color_list.get(position).getColor_name());
        }

        return listItemView;

    }


    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                List<color_items> filteredList = new ArrayList<>();

                // With no constraint, every item of the source is returned.
                if (constraint == null || constraint.length() == 0) {
                    filteredList.addAll(Full_list);
                } else {
                    // Case-insensitive substring match, e.g. "bl" matches "Blue" and "Black";
                    // colour names must be non-null since toLowerCase is called on each.
                    String filterPattern = constraint.toString().trim().toLowerCase();

                    for (color_items item: Full_list) {
                        if (item.getColor_name().toLowerCase().contains(filterPattern)) {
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
                // Runs on the UI thread, so color_list is replaced where the view reads it.
                if (Full_list != null) {
                    color_list.clear();
                    // results holds a separate new list, so clearing color_list first does not
                    // empty it.
                    color_list.addAll((List) results.values);
                    notifyDataSetChanged();
                }
                else
                    Log.d(TAG, "publishResults: null list ");
            }
        };
    }
}

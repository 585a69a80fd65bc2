/*
 * Shows a list of products in a ListView, one row each with name, MRP, size and a remove button.
 * The constructor gives the same list object to ArrayAdapter and keeps it here, so removing an
 * item also shortens what ArrayAdapter counts. A remove tap deletes the item by index, and
 * SwapItems then redraws the rows and publishes the list as BarCode.for_adapter_product_list, the
 * field that screen holds.
 */
package online.weldarel.arang;

import POJO.products;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.List;

public class List_Adapter extends ArrayAdapter
{

    Context context;
    String TAG="List_Adapter";
    private List<products> list;
    private TextView pname;
    private TextView p_price;
    private TextView p_size;
    private TextView p_quantity;
    ImageButton remove;
    int total_CP=0,total_sp=0;
    String pId="";

    public   List_Adapter(@NonNull Context context,List list)
    {
        super(context,0,list);
        this.context=context;
        this.list = list;
    }
    @NonNull
    @Override
    public View getView(final int position, @Nullable View convertView, @NonNull ViewGroup parent)
    {
        View view = convertView;
        // Reuses a recycled row when the ListView supplies one and inflates a new row only
        // otherwise.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.custom_listview_item, parent, false);
        }
        // These fields are overwritten on every bind, so they refer only to the row bound last.
        pname = view.findViewById(R.id.c_product_name);
        p_price = view.findViewById(R.id.c_price);
        p_size= view.findViewById(R.id.c_size);

        if (this.list != null)
        {
            pname.setText(list.get(position).getProduct_name());
            p_price.setText(list.get(position).getMrp());
            p_size.setText(list.get(position).getSize());
        }
       remove = view.findViewById(R.id.remove);
       // position is captured when the row is bound. notifyDataSetChanged rebinds the rows after a
       // removal, so later taps use updated positions.
       remove.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View v)
           {
               Log.d(TAG, "listview removed item position: " + getItemId(position));
               // Removes by index: with three items, tapping row 1 deletes it and the item that
               // was at index 2 moves to index 1.
               list.remove(position);
               Log.d(TAG, "listview:only pos: "+position);
               Log.d(TAG, "listview:getting pos: "+getPosition(getItemId(position)));
for(int i=0;i<list.size();i++)
{
    Log.d(TAG, "listview:after removing items-> "+list.get(i).getProduct_name());
}

       // Passes the same list object, so the adapter keeps it and only refreshes.
       SwapItems(list);

           }
       });

        return view;
    }

    public void SwapItems(List<products> list)
    {
        this.list = list;
        notifyDataSetChanged();
       // Static handoff, so the BarCode screen sees the shortened list without a callback.
       BarCode. for_adapter_product_list =this.list;
        Log.d(TAG, "SwapItems: is called");
    }

}

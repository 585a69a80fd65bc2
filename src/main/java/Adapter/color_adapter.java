/*
 * Shows a RecyclerView of swatches, one per string in the list, and reports taps to a listener by
 * adapter position. onCreateViewHolder inflates custom_color_layout and hands the adapter's
 * OnColorClickListener to each ViewHolder, which listens for clicks on its whole row.
 * onBindViewHolder colours the row's container from a fixed table indexed by position.
 * color_value_for_customer is an adapter field written both when a holder is built and when one is
 * bound, so it holds whichever container was touched last.
 */
package Adapter;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import online.weldarel.arang.R;

public class color_adapter extends RecyclerView.Adapter<color_adapter.ViewHolder> {

    String TAG ="color_adapter";
    Context context;
    /**
     * Written by every ViewHolder constructor and every bind, so it only ever refers to the most
     * recently handled row.
     */
    RelativeLayout color_value_for_customer;
    int m;
    /**
     * One listener, given to every holder when it is created.
     */
    private OnColorClickListener mOncolor_listener;
    private List<String> list;

    public color_adapter(Context context, List list, OnColorClickListener onColorClickListener) {
        this.context = context;
        this.list = list;
        this.mOncolor_listener = onColorClickListener;
    }

    @NonNull
    @Override
    public color_adapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.custom_color_layout, parent, false);
        // Every holder receives the same listener, so taps from all rows reach one callback.
        return new ViewHolder(view, mOncolor_listener);
    }

    @Override
    public void onBindViewHolder(@NonNull color_adapter.ViewHolder holder, final int position) {

        // Colour the container of the holder being bound, not the last one created
        color_value_for_customer = holder.itemView.findViewById(R.id.color_container);

        if (list != null){
            // The colour depends on position, not on the string at that position. Position 0 and
            // positions above 10 have no colour.
            switch (position){
                case 1:
                    // Each case sets a fixed hex colour parsed by Color.parseColor; the order of
                    // the cases alone decides which colour sits at which position.
                    color_value_for_customer.setBackgroundColor(Color.parseColor("#cc0000"));
                    break;

                case 2:
                    color_value_for_customer.setBackgroundColor(Color.parseColor("#FFA500"));
                    break;

                case 3:
                    color_value_for_customer.setBackgroundColor(Color.parseColor("#0000FF"));
                    break;

                case 4:
                    color_value_for_customer.setBackgroundColor(Color.parseColor("#008000"));
                    break;

                case 5:
                    color_value_for_customer.setBackgroundColor(Color.parseColor("#f5f2d0"));
                    break;

                case 6:
                    color_value_for_customer.setBackgroundColor(Color.parseColor("#000000"));
                    break;

                case 7:
                    color_value_for_customer.setBackgroundColor(Color.parseColor("#FFC0CB"));
                    break;

                case 8:
                    color_value_for_customer.setBackgroundColor(Color.parseColor("#FFFF00"));
                    break;

                case 9:
                    color_value_for_customer.setBackgroundColor(Color.parseColor("#ffffff"));
                    break;

                case 10:
                    color_value_for_customer.setBackgroundColor(Color.parseColor("#EE82EE"));
                    break;

                default:
                    // Setting transparent here clears a colour left on a recycled holder that is
                    // rebound to position 0 or beyond 10.
                    color_value_for_customer.setBackgroundColor(Color.TRANSPARENT);
            }


            Log.d(TAG, "color view position getting: " + list.get(position));
        } else
        {
            Toast.makeText(context, "list is null in adapter" , Toast.LENGTH_SHORT).show();
        }

    }

    @Override
    public int getItemCount() {
        // The row count is the size of the string list, so the list must be non-null when the view
        // asks for it.
        return list.size();
    }



    /**
     * An inner class, so its constructor can write the adapter's color_value_for_customer field.
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        OnColorClickListener onColorClickListener;

        public ViewHolder(@NonNull View itemView, OnColorClickListener onColorClickListener) {
            super(itemView);

            color_value_for_customer = itemView.findViewById(R.id.color_container);
          this.onColorClickListener = onColorClickListener;
            // The holder is the click handler for the whole row, not just the colour container.
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // getAdapterPosition returns RecyclerView.NO_POSITION (-1) when the holder is not
            // bound to a position, so the listener should expect -1.
            onColorClickListener.on_color_listener(getAdapterPosition());
        }
    }

    /**
     * Callback through which a tapped row's adapter position reaches whoever created the adapter.
     */
    public  interface OnColorClickListener{
        void on_color_listener(int adapterPosition);
    }

}

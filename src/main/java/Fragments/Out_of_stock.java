/*
 * Shows the shop's out-of-stock products in a list, fetched from the server when the view is
 * created and again on each pull-to-refresh. getAll_products opens a loader the user cannot cancel
 * and sends the shop id read from the "account_info" preferences. The callback fills the list
 * through a new adapter, and every outcome, success, error or failure, stops the refresh spinner
 * and dismisses the loader.
 */
package Fragments;

import Adapter.Product_information_adapter;

import POJO.Retrieve_product_details;
import POJO.products;

import RetrofitInstance.retofit_instance;

import GarneLia.getData_From_App_Save_to_server;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.util.List;

import online.weldarel.arang.R;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Out_of_stock extends Fragment {

    View view, fragment_view;
    String TAG = "Out_of_stock_fragment";
    ListView listView;
    List<products> product_details;
    getData_From_App_Save_to_server SendData;
    Product_information_adapter adapter;
    SwipeRefreshLayout swipeRefreshLayout;
    SharedPreferences sharedPreferences;
    String shp_id;
    AlertDialog mydialog;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        fragment_view = inflater.inflate(R.layout.fragment_out_of_stock, container, false);
        listView = fragment_view.findViewById(R.id.product_info_list);
        sharedPreferences = getActivity().getSharedPreferences("account_info", Context.MODE_PRIVATE);
        // Null when no shop id was ever saved; it is still sent with the request.
        shp_id = sharedPreferences.getString("shop_id", null);
        // Its callback uses swipeRefreshLayout, which is looked up only below. That is fine,
        // because the callback reaches the main thread only after onCreateView returns.
        getAll_products();
        swipeRefreshLayout = fragment_view.findViewById(R.id.swipe_refresh);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                    getAll_products();
            }
        });
        return fragment_view;
    }

    private boolean getAll_products() {
        loadDialog();
        Log.d(TAG, "get all products inside this block");
        SendData = retofit_instance.getRetrofit().create(getData_From_App_Save_to_server.class);
        Call<Retrieve_product_details> call = SendData.Fetch_all_out_of_stock_products("",shp_id);
        call.enqueue(new Callback<Retrieve_product_details>() {
            @Override
            public void onResponse(Call<Retrieve_product_details> call, Response<Retrieve_product_details> response) {
                // A response without a 2xx code only shows a toast, and the list keeps its
                // previous rows.
                if (!response.isSuccessful()) {
                    Toast.makeText(getContext(), "Response is not successful", Toast.LENGTH_SHORT).show();
                } else {
                    // Status code 0 means no products. Otherwise the adapter is replaced, and the
                    // count toast appears only when the returned list is not null; for example,
                    // three items show "No of products: 3".
                    if(response.body().getStatuscode()!= 0){
                        product_details = response.body().getComplete_details();
                        adapter = new Product_information_adapter(getContext(), product_details);
                        listView.setAdapter(adapter);
                        if (product_details != null) {
                            Toast.makeText(getContext(), "No of products: " + product_details.size(), Toast.LENGTH_SHORT).show();
                        }
                    }else{
                        Toast.makeText(getContext(), "No Products found", Toast.LENGTH_SHORT).show();
                    }
                }
                swipeRefreshLayout.setRefreshing(false);
                mydialog.dismiss();
            }

            @Override
            public void onFailure(Call<Retrieve_product_details> call, Throwable t) {
                Toast.makeText(getContext(), "Network Stub Error Check internet", Toast.LENGTH_SHORT).show();
                t.printStackTrace();
                mydialog.dismiss();
                swipeRefreshLayout.setRefreshing(false);
            }
        });
        // Always returns true; the result arrives later through the callback.
        return true;
    }
    /**
     * Builds a new loader on every call and replaces mydialog, which the callbacks dismiss.
     * Bottom-left gravity with zero offsets keeps it in that corner.
     */
    private void loadDialog() {
        AlertDialog.Builder mydialogbox = new AlertDialog.Builder(getContext());
        LayoutInflater layoutInflater = getActivity().getLayoutInflater();
        view = layoutInflater.inflate(R.layout.dialog_loader_network_operations, null);
        mydialogbox.setView(view);
        mydialog = mydialogbox.create();
        WindowManager.LayoutParams wmlp = mydialog.getWindow().getAttributes();
        wmlp.gravity = Gravity.BOTTOM | Gravity.LEFT;
        wmlp.x = 0;//set x location
        wmlp.y = 0;
        mydialog.setCancelable(false);
        mydialog.show();
    }
}

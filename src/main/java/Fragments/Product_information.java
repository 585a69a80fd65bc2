/*
 * Lists the shop's products ordered or selected by quantity on the server, loaded when the view is
 * created and again on each pull-to-refresh. getAll_products shows a loader the user cannot cancel
 * and sends the stored shop id. On a body with a non-zero status code, it builds a new in-stock
 * adapter over the returned list. A missing body is routed to onFailure, so both callback paths
 * stop the spinner and dismiss the loader.
 */
package Fragments;

import Adapter.in_stock_count_adapter;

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

import com.google.gson.Gson;

import java.util.List;

import online.weldarel.arang.R;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

public class Product_information extends Fragment {

    View view, fragment_view;
    String TAG = "Product_information";
    ListView listView;
    List<products> product_details;
    getData_From_App_Save_to_server SendData;
    /**
     * Static and replaced on each successful load, so any code that reaches it through the class
     * gets the adapter of the most recent response.
     */
    public static in_stock_count_adapter adapter;
    SwipeRefreshLayout swipeRefreshLayout;
    SharedPreferences sharedPreferences;
    String shp_id;
    AlertDialog mydialog;
    String srch_txt;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        fragment_view = inflater.inflate(R.layout.fragment_product_information, container, false);
        listView = fragment_view.findViewById(R.id.product_info_list);
        sharedPreferences = getActivity().getSharedPreferences("account_info", Context.MODE_PRIVATE);
        // Null when no shop id was ever saved in "account_info"; it is still sent with the
        // request.
        shp_id = sharedPreferences.getString("shop_id", null);
        // The callback uses swipeRefreshLayout, assigned just below. It cannot run before
        // onCreateView returns, because Retrofit delivers callbacks on the main thread.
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
        Call<Retrieve_product_details> call = SendData.fetch_according_to_quantity("",shp_id);
        call.enqueue(new Callback<Retrieve_product_details>() {
            @Override
            public void onResponse(Call<Retrieve_product_details> call, Response<Retrieve_product_details> response) {
                // An HTTP error has no body; it takes the failure path, which also dismisses the loader.
                if (response.body() == null) {
                    onFailure(call, new HttpException(response));
                    return;
                }
                // A non-zero status code replaces the adapter; the count toast shows only when the
                // list is not null.
                if(response.body().getStatuscode()!= 0){
                    product_details = response.body().getComplete_details();
                    adapter = new in_stock_count_adapter(getContext(), product_details);
                    listView.setAdapter(adapter);
                    if (product_details != null) {
                        Toast.makeText(getContext(), "No of products: " + product_details.size(), Toast.LENGTH_SHORT).show();
                    }

                }else{
                    // With status code 0, the toast includes the whole response body serialised
                    // back to JSON by Gson.
                    Toast.makeText(getContext(), "Products fetching error occurred"+ new Gson().toJson(response.body()), Toast.LENGTH_SHORT).show();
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
        // Always returns true; the list fills in later through the callback.
        return true;
    }
    /**
     * Builds a new non-cancellable loader on each call and stores it in mydialog for the callbacks
     * to dismiss.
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

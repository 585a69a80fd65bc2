/*
 * Reads the saved shop id, asks the server for that shop's categories and shows them in the list
 * once they arrive. A tap puts the chosen row's id and name into the result intent and closes with
 * RESULT_OK. The tap listener is attached before the request starts, but the categories field it
 * reads is only filled by the response callback.
 */
package online.weldarel.arang;

import Adapter.categories_adapter;

import POJO.Custom_category_list;
import POJO.category_items;

import RetrofitInstance.retofit_instance;

import GarneLia.getData_From_App_Save_to_server;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

/**
 * Category picker of Insert_bar_code_data (request 9000): lists the shop's categories from the
 * server and returns the tapped one's id and name.
 */
public class Category_live extends AppCompatActivity {
    ListView category_listview;
    List<category_items> categories;
    String shp_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_category);
        // Login stores shop_id in account_info. When no id is saved, getString gives null and that
        // null is sent as the shop parameter.
        shp_id = getSharedPreferences("account_info", MODE_PRIVATE).getString("shop_id", null);
        category_listview = findViewById(R.id.listview_category);
        category_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                // The id is turned into text with String.valueOf, so both extras reach the caller
                // as Strings.
                intent.putExtra("category_product_id", String.valueOf(categories.get(position).getCategory_id()));
                intent.putExtra("category_product_name", categories.get(position).getCategory());
                setResult(RESULT_OK, intent);
                finish();
            }
        });

        // getRetrofit builds a new client only when the shop.server.url setting has changed. It
        // posts callbacks to the main thread, which is why the callback below can set the adapter
        // and show toasts directly.
        getData_From_App_Save_to_server SendData = retofit_instance.getRetrofit().create(getData_From_App_Save_to_server.class);
        SendData.fetch_all_categories("token", shp_id).enqueue(new Callback<Custom_category_list>() {
            @Override
            public void onResponse(Call<Custom_category_list> call, Response<Custom_category_list> response) {
                // Retrofit leaves the body null for an HTTP error status. Such replies go through
                // onFailure, so the user sees the same network toast as for a lost connection.
                if (response.body() == null) {
                    onFailure(call, new HttpException(response));
                    return;
                }
                // A status code of 0 means the server refused and its cause is shown. Any other
                // value counts as success and replaces the list.
                if (response.body().getStatuscode() != 0) {
                    categories = response.body().getComplete_details();
                    category_listview.setAdapter(new categories_adapter(Category_live.this, categories));
                } else {
                    Toast.makeText(Category_live.this, "Server Response: " + response.body().getCause(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<Custom_category_list> call, Throwable t) {
                Toast.makeText(Category_live.this, "Network Error in categories", Toast.LENGTH_SHORT).show();
                t.printStackTrace();
            }
        });
    }
}

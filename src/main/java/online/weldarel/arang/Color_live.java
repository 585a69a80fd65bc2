/*
 * Reads the saved shop id, fetches the shop's colours and lists them. A tap returns that colour's
 * id as text plus its name, with RESULT_OK. The flow matches the category picker step for step;
 * only the request, the adapter, the result keys and the error text differ.
 */
package online.weldarel.arang;

import Adapter.colors_adapter;

import POJO.Custom_color_list;
import POJO.color_items;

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
 * Colour picker of Insert_bar_code_data (request 606): lists the shop's colours from the
 * server and returns the tapped one's id and name.
 */
public class Color_live extends AppCompatActivity {
    ListView color_listview;
    List<color_items> colors;
    String shp_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This screen reuses the category layout and its listview_category view; only the adapter
        // set on it later differs.
        setContentView(R.layout.activity_category);
        shp_id = getSharedPreferences("account_info", MODE_PRIVATE).getString("shop_id", null);
        color_listview = findViewById(R.id.listview_category);
        color_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                // The result keys here are color_id and color_name, and the caller must read those
                // exact names.
                intent.putExtra("color_id", String.valueOf(colors.get(position).getColor_id()));
                intent.putExtra("color_name", colors.get(position).getColor_name());
                setResult(RESULT_OK, intent);
                finish();
            }
        });

        // The shared client posts callbacks on the main thread, so the adapter can be set inside
        // onResponse. A changed server setting rebuilds the client before this request.
        getData_From_App_Save_to_server SendData = retofit_instance.getRetrofit().create(getData_From_App_Save_to_server.class);
        SendData.fetch_all_colors("token", shp_id).enqueue(new Callback<Custom_color_list>() {
            @Override
            public void onResponse(Call<Custom_color_list> call, Response<Custom_color_list> response) {
                // A null body, as with an HTTP error status, is handed to onFailure so it shows
                // the same toast as a network failure.
                if (response.body() == null) {
                    onFailure(call, new HttpException(response));
                    return;
                }
                // Status 0 carries the server's cause as a toast. Any non-zero status replaces the
                // list with the returned colours.
                if (response.body().getStatuscode() != 0) {
                    colors = response.body().getComplete_details();
                    color_listview.setAdapter(new colors_adapter(Color_live.this, colors));
                } else {
                    Toast.makeText(Color_live.this, "Server Response: " + response.body().getCause(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<Custom_color_list> call, Throwable t) {
                Toast.makeText(Color_live.this, "Network Error in colours", Toast.LENGTH_SHORT).show();
                t.printStackTrace();
            }
        });
    }
}

/*
 * Home screen shown after login. It puts the shop id saved by the login screen into
 * app_description and wires each card or text view to open another screen. If camera permission is
 * denied, it asks for it on start. The Making and Showmaking screens are blocked with a toast when
 * the shop id equals "arang". The control panel card opens a passcode dialog that sends the
 * passcode with the shop id to the server; a nonzero status code replaces this activity with
 * Bottom_nav. onDestroy closes the socket and output stream held in static fields of
 * Final_Bill_generated.
 */
package online.weldarel.arang;

import POJO.Retrieve_product_details;

import RetrofitInstance.retofit_instance;

import GarneLia.getData_From_App_Save_to_server;

import android.Manifest;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.io.IOException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

public class MainActivity extends AppCompatActivity {

   CardView add_product,billing,control_panel,making;
   TextView Weldarel,version,show_making_data,app_description;
   String TAG = "M",shp_id;
    SharedPreferences sharedPreferences;
    CardView returns;
    AlertDialog ad;
    TextView print_last_bill;
    EditText discount_password;
    View view;
    TextView confirm;
    getData_From_App_Save_to_server SendData;
    int requestCode = 100;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        add_product = findViewById(R.id.accounts);
        billing = findViewById(R.id.billing);
        control_panel = findViewById(R.id.control_panel);
        Weldarel = findViewById(R.id.weldarel);
        making = findViewById(R.id.making);
        show_making_data = findViewById(R.id.show_making_data);
        app_description = findViewById(R.id.app_description);


        sharedPreferences = getSharedPreferences("account_info",MODE_PRIVATE);
        // Read once here, so the same value is used for the whole life of this activity and is
        // sent with every control panel check.
        shp_id = sharedPreferences.getString("shop_id",null);
        app_description.setText(shp_id);

        // Only a DENIED result triggers the request. It is sent with request code 101, and
        // onCreate carries on without waiting for the user's answer.
        if(ContextCompat.checkSelfPermission(MainActivity.this,Manifest.permission.CAMERA) == PackageManager.PERMISSION_DENIED){
            Toast.makeText(MainActivity.this, "Please give camera permission", Toast.LENGTH_SHORT).show();
            ActivityCompat.requestPermissions(MainActivity.this,new String[]{Manifest.permission.CAMERA},101);
            Log.d(TAG, "onCreate: request code"+requestCode);
        }

        add_product.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(MainActivity.this, Insert_bar_code_data.class));
            }
        });

        billing.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(MainActivity.this, BarCode.class));
            }
        });

        control_panel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                check_discount_password();
            }
        });

        making.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Shop id "arang" is kept out of the making screen; every other shop id opens it.
                if(!shp_id.equals("arang"))
                startActivity(new Intent(MainActivity.this, Making.class));
                else
                    Toast.makeText(MainActivity.this,"This feature is not applicable for your shop",Toast.LENGTH_SHORT).show();

            }
        });

        Weldarel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Uri uri = Uri.parse("https://www.app-vendor.example/");
                Intent w = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(w);
            }
        });

        show_making_data.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Uses the same shop-id gate as the making card, this time for the screen that
                // shows making data.
                if(!shp_id.equals("arang"))
                startActivity(new Intent(MainActivity.this, Showmaking.class));
                else
                Toast.makeText(MainActivity.this,"This feature is not applicable for your shop",Toast.LENGTH_SHORT).show();
            }
        });
        print_last_bill = findViewById(R.id.print_last_bill);
        print_last_bill.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(MainActivity.this, last_bills_print.class));
            }
        });
        returns = findViewById(R.id.returns);
        returns.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(MainActivity.this,Return_exchange.class));
            }
        });

    }
    @Override
    protected void onDestroy() {
        super.onDestroy();

        try {
            // The stream is closed before its socket. An IOException from either is only printed;
            // if closing the stream throws, the socket close and the reset to null are skipped.
            // Once the socket is set to null, a later destroy skips both close calls.
            if(Final_Bill_generated.btsocket!=null){
                Final_Bill_generated.outputStream.close();
                Final_Bill_generated.btsocket.close();
                Final_Bill_generated.btsocket = null;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
    /**
     * Builds and shows the control panel passcode dialog, then looks up its views on the inflated
     * layout and attaches the confirm handler that checks the passcode with the server.
     */
    private void check_discount_password() {

        AlertDialog.Builder Data = new AlertDialog.Builder(MainActivity.this);
        view = getLayoutInflater().inflate(R.layout.control_panel_password,null);
        Data.setView(view);
        ad = Data.create();
        WindowManager.LayoutParams lp = ad.getWindow().getAttributes();
        lp.gravity = Gravity.BOTTOM | Gravity.RELATIVE_LAYOUT_DIRECTION;
        lp.x = 0;
        lp.y = 0;
        // Set on the created dialog's window, so the dialog spans the full screen width and is
        // only as tall as its content.
        ad.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        ad.show();
        confirm = view.findViewById(R.id.confirm);
        discount_password = view.findViewById(R.id.discount_password);
        ProgressBar progressBar = view.findViewById(R.id.progress_bar);
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The progress bar is shown first and hidden again on each outcome path below,
                // whether the input is empty, accepted, rejected, or the network fails.
                progressBar.setVisibility(View.VISIBLE);

                String d_password = discount_password.getText().toString();

                // Empty input is rejected here without sending a request. The text is not trimmed,
                // so a passcode made only of spaces is still sent.
                if(d_password.isEmpty() || d_password == null){
                    progressBar.setVisibility(View.INVISIBLE);
                    Toast.makeText(MainActivity.this, "Please enter passcode", Toast.LENGTH_SHORT).show();
                }else {

                    // A fresh service proxy is created from the shared Retrofit instance on each
                    // confirm press.
                    SendData = retofit_instance.getRetrofit().create(getData_From_App_Save_to_server.class);

                    // Sends the typed passcode with the shop id read in onCreate, so the server
                    // checks the passcode for this shop.
                    SendData.discount_password_check(d_password,shp_id).enqueue(new Callback<Retrieve_product_details>() {
                        @Override
                        public void onResponse(Call<Retrieve_product_details> call, Response<Retrieve_product_details> response) {
                            // A null body is sent to onFailure, so HTTP errors get the same
                            // network toast and dialog cleanup.
                            if (response.body() == null) {
                                onFailure(call, new HttpException(response));
                                return;
                            }
                            // A nonzero status means the passcode was accepted. This instance
                            // finishes before Bottom_nav opens, so going back from Bottom_nav does
                            // not return to it.
                            if (response.body().getStatuscode() != 0) {
                                Log.d(TAG, "after bar code scan onResponse: " + response.body().getCause());

                                finish();
                                startActivity(new Intent(MainActivity.this, Bottom_nav.class));
                                ad.dismiss();
                                progressBar.setVisibility(View.INVISIBLE);
                            } else {
                                Log.d(TAG, "onResponse: error discount generating");
                                progressBar.setVisibility(View.INVISIBLE);
                                ad.dismiss();
                                Toast.makeText(MainActivity.this, "Incorrect control panel password", Toast.LENGTH_SHORT).show();

                            }
                        }

                        @Override
                        public void onFailure(Call<Retrieve_product_details> call, Throwable t) {
                            Toast.makeText(MainActivity.this, "Network Error in control panel", Toast.LENGTH_SHORT).show();
                            t.printStackTrace();
                            progressBar.setVisibility(View.INVISIBLE);
                            ad.dismiss();
                        }
                    });
                }


            }
        });
    }
}

/*
 * Signs a business into the app. On launch it reads stored credentials from the "account_info"
 * preferences and goes straight to MainActivity when they are present. Otherwise the login button
 * trims the two fields and passes them to check_User. check_User shows a non-cancelable loader
 * dialog and sends the pair through the Retrofit service without blocking. Its callback either
 * keeps the user here with a toast, or saves username, password and shop id and moves on. The
 * mydialog field is shared between loadDialog and the callback, so loadDialog has to run before
 * the request is enqueued.
 */
package online.weldarel.arang;

import POJO.Retrieve_product_details;

import RetrofitInstance.retofit_instance;

import GarneLia.getData_From_App_Save_to_server;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

public class Login extends AppCompatActivity {

    Button login;
    EditText business_name, business_passcode;
    AlertDialog mydialog;
    getData_From_App_Save_to_server SendData;
    View view;
    String TAG = "Login activity";
    SharedPreferences sharedPreferences;
    SharedPreferences.Editor editor;
    String uname,pass,shared_uname,shared_pass;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        login = findViewById(R.id.login);
        business_name = findViewById(R.id.business_name);
        business_passcode = findViewById(R.id.business_passcode);

        // Values are read when the button is clicked, not in onCreate, so whatever the user typed
        // last is sent, with surrounding whitespace removed.
        login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                uname = business_name.getText().toString().trim();
                pass = business_passcode.getText().toString().trim();
                check_User(uname,pass);
            }
        });


        //Getting data from shared preference

        sharedPreferences = getSharedPreferences("account_info",MODE_PRIVATE);
        // The editor is kept as a field so save_toshared_pref can write through it later, after
        // the network reply arrives.
        editor = sharedPreferences.edit();
        // Missing keys come back as "default", which the check below uses as the not-logged-in
        // marker.
        shared_uname = sharedPreferences.getString("username","default");
        shared_pass = sharedPreferences.getString("password","default");

        if(shared_uname != "default" && shared_pass != "default"){
            finish();
            startActivity(new Intent(Login.this,MainActivity.class));
        }



    }
    private void check_User(String vname,String vpass) {

        loadDialog();

        SendData = retofit_instance.getRetrofit().create(getData_From_App_Save_to_server.class);

        SendData.userAccount(vname,vpass).enqueue(new Callback<Retrieve_product_details>() {
            @Override
            public void onResponse(Call<Retrieve_product_details> call, Response<Retrieve_product_details> response) {
                // A null body, such as from an HTTP error status or an empty reply, goes to
                // onFailure so that the same toast and dialog dismissal handle it.
                if (response.body() == null) {
                    onFailure(call, new HttpException(response));
                    return;
                }
                // Any nonzero status code counts as accepted credentials; a status of zero shows
                // the server's cause text instead.
                if(response.body().getStatuscode()!=0){
                    Log.d(TAG, "Login user "+response.body().getCause());

                    // An account_status of "1" keeps the user on this screen with a toast, and
                    // nothing is saved; any other value completes the login.
                    if(response.body().getAccount_status().equals("1")){
                     Toast.makeText(Login.this, "Pass is used", Toast.LENGTH_SHORT).show();
                    }else {
                        finish();
                        startActivity(new Intent(Login.this,MainActivity.class));
                        // The shop id saved here is what MainActivity reads later, both to gate
                        // features and to send with the control panel check.
                        save_toshared_pref(vname,vpass,response.body().getShop_id());
                    }

                }else {
                    Log.d(TAG, "Login user response: ");
                    Toast.makeText(Login.this, "Server Response: "+response.body().getCause(), Toast.LENGTH_SHORT).show();
                }
                // Every path that receives a non-null body reaches this line, so the loader is
                // closed after each response.
                mydialog.dismiss();
            }
            @Override
            public void onFailure(Call<Retrieve_product_details> call, Throwable t) {
                Toast.makeText(Login.this, "Network Error in login password", Toast.LENGTH_SHORT).show();
                t.printStackTrace();
                mydialog.dismiss();
            }
        });

    }
    private void save_toshared_pref(String username,String password,String shp_id) {

        editor.putString("username", username);
        editor.putString("password",password);
        editor.putString("shop_id",shp_id);
        // commit writes synchronously, unlike apply, and returns only once the values are stored.
        editor.commit();

    }
    private void loadDialog() {

        AlertDialog.Builder mydialogBuilder = new AlertDialog.Builder(Login.this);
        view = getLayoutInflater().inflate(R.layout.dialog_loader_network_operations,null);
        mydialogBuilder.setView(view);
        mydialog = mydialogBuilder.create();
        WindowManager.LayoutParams wlp = mydialog.getWindow().getAttributes();
        // Bottom-left placement is set on the window's attribute object, and x and y of zero keep
        // the dialog flush to that corner.
        wlp.gravity = Gravity.BOTTOM | Gravity.LEFT;
        wlp.x = 0;
        wlp.y = 0;
        // The dialog cannot be cancelled, so the user cannot close it; only the dismiss calls in
        // the request callback close it.
        mydialog.setCancelable(false);
        mydialog.show();

    }

}

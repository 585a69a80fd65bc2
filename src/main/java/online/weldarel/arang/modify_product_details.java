/*
 * Loads one product by the barcode passed in the intent, fills an edit form with it, and sends the
 * edited values back to the server. onCreate reads the shop id from preferences, starts the
 * lookup, then binds the views. The lookup's callback runs after onCreate returns, so setValues
 * finds the views ready. Tapping the name or colour opens Category for a result, and
 * onActivityResult stores the pick in both the view and the matching field. Save copies the form
 * into string fields, checks the required ones and calls modify_product_details, which sends them.
 */
package online.weldarel.arang;

import POJO.Retrieve_product_details;
import POJO.products;

import RetrofitInstance.retofit_instance;

import GarneLia.getData_From_App_Save_to_server;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.textfield.TextInputEditText;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

public class modify_product_details extends AppCompatActivity implements AdapterView.OnItemSelectedListener {
    TextInputEditText cp, mp, size, style_code;
    TextView p_name,color,status_stock;
    /**
     * Form values copied from the views on save. color_value, p_name_value and
     * product_category_value are also set by the lookup and by picks returned from Category.
     */
    String bar_code_text, cp_value, shp_id, p_name_value, color_value, style_code_value, stock_value, mp_value, size_value, product_category_value;
    String TAG = "modify_product_details";
    ImageButton go_back;
    getData_From_App_Save_to_server SendData;
    Spinner stock;
    List<String> p_Category, select_stock;
    /**
     * Set to 1 on every save, so the quantity check in the save handler always passes.
     */
    int quantity = 0;
    Button Save;
    EditText QRCODE_VALUE;
    /**
     * Server result for the scanned barcode; only its first entry is read.
     */
    List<products> product_details;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_product_details);
        // Must run before the lookup, which sends shp_id along with the barcode.
        getFromShared();
        bar_code_text = getIntent().getStringExtra("bar_code_text");
        // The request is only queued here. Retrofit delivers the callback on the main thread after
        // onCreate returns, so the views bound below exist when setValues runs.
        check_if_barcode_exists_in_db(bar_code_text);
//now initialize and fill up the layout values like cp,mp,name etc
        cp = findViewById(R.id.cp);
        mp = findViewById(R.id.mp);
        color = findViewById(R.id.color);
        size = findViewById(R.id.size);
        p_name = findViewById(R.id.product_name);
        style_code = findViewById(R.id.style_code);
        stock = findViewById(R.id.select_stock);
        go_back = findViewById(R.id.go_back);
        Save = findViewById(R.id.save);
        status_stock = findViewById(R.id.status_stock);


        QRCODE_VALUE = findViewById(R.id.QRCODE_VALUE);

        QRCODE_VALUE.setText(bar_code_text);


        p_Category = new ArrayList<>();
        // Replaces the empty list with the intent's category list, which is null if the extra is
        // missing.
        p_Category = getIntent().getStringArrayListExtra("category");
        p_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Request code 9000 marks a category pick in onActivityResult.
                Intent intentAdd = new Intent(modify_product_details.this, Category.class);
                startActivityForResult(intentAdd, 9000);
                // These statics are set after the launch call. The new activity is created only
                // after this handler returns, so they are already in place when it starts.
                Category.selection_type = "category";
                Category.check_code = 9000;

            }
        });
        color.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intentAdd = new Intent(modify_product_details.this, Category.class);
                // Request code 606 marks a colour pick in onActivityResult.
                startActivityForResult(intentAdd, 606);
                Category.selection_type = "color";
                Category.check_code = 606;


            }
        });

        //when user clicks on save button form gets validated >>
        Save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cp_value = cp.getText().toString().trim();
                mp_value = mp.getText().toString().trim();
                size_value = size.getText().toString().trim();
                p_name_value = p_name.getText().toString().trim();
                style_code_value = style_code.getText().toString().trim().toLowerCase();
                // Holds the spinner text, "In stock" or "out_of_stock", and is sent unchanged.
                stock_value = stock.getSelectedItem().toString();
                quantity = 1;
                // color_value stays null until the product loads or a colour is picked, and then
                // counts as empty. Size and the product name are not checked.
                if (!cp_value.isEmpty() && !style_code_value.isEmpty() && color_value != null && !color_value.isEmpty() && !mp_value.isEmpty() && quantity != 0) {
                    // Example: cp "450", mp "500", style "AB12" (sent as "ab12") and colour "Red"
                    // pass the check, even with size empty.
                    modify_product_details(bar_code_text);
                } else {
                    Toast.makeText(modify_product_details.this, "Can't update empty values", Toast.LENGTH_SHORT).show();

                }


            }
        });


        //intializing the stock spinner
        select_stock = new ArrayList<>();
        // Index 0 is "In stock" and index 1 is "out_of_stock". setValues relies on this order when
        // it chooses the selection.
        select_stock.add("In stock");
        select_stock.add("out_of_stock");


        ArrayAdapter dataAdapter_product_select = new ArrayAdapter(this, android.R.layout.simple_spinner_item, select_stock);
        dataAdapter_product_select.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        stock.setAdapter(dataAdapter_product_select);
        // The listener methods are empty. The choice is read with getSelectedItem at save time.
        stock.setOnItemSelectedListener(this);


        go_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    //retrieve shop id
    void getFromShared() {
        SharedPreferences prefs = getSharedPreferences("account_info", MODE_PRIVATE);
        // Null when no shop id was saved, and then sent as null in the lookup.
        shp_id = prefs.getString("shop_id", null);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Results are matched by RESULT_OK and the request code. A cancelled pick or any other
        // code only shows a toast and keeps the old values.
        if (resultCode == RESULT_OK && requestCode == 9000) {
            product_category_value = data.getStringExtra("category_product_name");
            // The category name also becomes the product name field and the value sent as the
            // name.
            p_name.setText(p_name_value = product_category_value);
        } else if (resultCode == RESULT_OK && requestCode == 606) {
            color_value = data.getStringExtra("color");
            color.setText(color_value);
        } else {
            Toast.makeText(this, "no value choosed", Toast.LENGTH_SHORT).show();

        }
    }

    private boolean check_if_barcode_exists_in_db(String bar_code_text) {
        Log.d(TAG, "check_if_barcode_exists_in_db: inside this block");
        SendData = retofit_instance.getRetrofit().create(getData_From_App_Save_to_server.class);
        // Sends a fixed "token" string, the barcode and the shop id.
        Call<Retrieve_product_details> myCall = SendData.getSingleDataFromServer("token", bar_code_text,shp_id);
        myCall.enqueue(new Callback<Retrieve_product_details>() {
            @Override
            public void onResponse(Call<Retrieve_product_details> call, Response<Retrieve_product_details> response) {
                if (response.body() == null) {
                    // A reply without a body takes the failure path and shows the stub error
                    // toast.
                    onFailure(call, new HttpException(response));
                    return;
                }
                // A status code of 0 carries a server-supplied cause, which is shown as a toast.
                // So does an empty product list. Otherwise only the first product is used.
                if (response.body().getStatuscode() != 0 && !response.body().getComplete_details().isEmpty()) {
                    product_details = response.body().getComplete_details();
                    Log.d(TAG, "after bar code scan onResponse: " + product_details.get(0).getProduct_name());
                    setValues(product_details.get(0).getProduct_name(), product_details.get(0).getStyle());
                } else {
                    Log.d(TAG, "onResponse: ");
                    Toast.makeText(modify_product_details.this, response.body().getCause(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<Retrieve_product_details> call, Throwable t) {
                Log.d(TAG, "onFailure: in the fail mal");
                Toast.makeText(modify_product_details.this, "stub Error", Toast.LENGTH_SHORT).show();
                t.printStackTrace();
            }
        });

        return true;
    }

    /**
     * Fills the form from the first fetched product. Both price fields take the MRP value, and
     * color_value is set too, so the save check passes without a new colour pick.
     */
    private void setValues(String product_name, String style) {
        this.p_name.setText(product_name);
        this.style_code.setText(style);
        if (product_details!=null){
            cp.setText(product_details.get(0).getMrp());
            mp.setText(product_details.get(0).getMrp());
            color.setText(product_details.get(0).getColor());
            color_value = product_details.get(0).getColor();
            size.setText(product_details.get(0).getSize());
            status_stock.setText(product_details.get(0).getCurrent_status());

            String spinner_text = product_details.get(0).getCurrent_status().trim();
            // This is an exact, case-sensitive match after trim: " In stock " selects index 0,
            // while "in stock" or any other status selects index 1.
            if (spinner_text.equals("In stock")){
                stock.setSelection(0);
            }else {
                stock.setSelection(1);
            }
            Log.d(TAG, "setValues: ba-"+product_details.get(0).getCurrent_status());
            //category name is the same as the prodcut name which is here p_name
            product_category_value =  product_details.get(0).getProduct_name();
        }
    }

    //when user clicks on save button >>
    private void modify_product_details(String bar_code_text) {

        SendData = retofit_instance.getRetrofit().create(getData_From_App_Save_to_server.class);
        // Sends the fields copied on save, plus the category from the lookup or a pick. mp_value
        // fills two argument positions with the literal "0" between them, and quantity is 1.
        Call<Retrieve_product_details> modify = SendData.update_product(p_name_value, product_category_value, bar_code_text, cp_value, mp_value, "0", mp_value, color_value, size_value, style_code_value, quantity, stock_value);
        modify.enqueue(new Callback<Retrieve_product_details>() {
            @Override
            public void onResponse(Call<Retrieve_product_details> call, Response<Retrieve_product_details> response) {
                if (response.body() == null) {
                    onFailure(call, new HttpException(response));
                    return;
                }
                // A non-zero status counts as success. The form keeps its entered values either
                // way.
                if (response.body().getStatuscode() != 0) {

                    Toast.makeText(modify_product_details.this, "Product modification successfull", Toast.LENGTH_SHORT).show();
                } else {
                    Log.d(TAG, "onResponse: ");
                    Toast.makeText(modify_product_details.this, "Failed to modify product", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<Retrieve_product_details> call, Throwable t) {
                Toast.makeText(modify_product_details.this, "Error in modification check your internet connection", Toast.LENGTH_SHORT).show();
                t.printStackTrace();
            }
        });
    }

    //below two methods are for spinner to select option
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }


}

/*
 * Lets a user look up bills by transaction id and record returned items against one of them. The
 * search button fetches matching bills into Bills_list and the list view. Tapping a row fetches
 * that bill's products into prd_detaiils and adapter, then opens a bottom dialog where tapped
 * products are flagged and gathered in removal_list. Confirming with a new price posts an
 * initiate_return built from shp_id, which is read from shared preferences in onCreate. The Save
 * button instead sets two static BarCode fields to the last searched id and starts BarCode. Every
 * request shows the shared mydialog loader, which each callback dismisses.
 */
package online.weldarel.arang;

import Adapter.Bill_adapter_return;
import Adapter.Product_info_return_adapter;

import POJO.Retrieve_bills;
import POJO.Retrieve_product_details;
import POJO.bills;
import POJO.initiate_return;
import POJO.products;

import RetrofitInstance.retofit_instance;

import GarneLia.getData_From_App_Save_to_server;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.Snackbar;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

public class Return_exchange extends AppCompatActivity {
    ListView return_list;
    ImageView search_bill;
    Product_info_return_adapter adapter;
  TextView     bill_no,
                phn_no,
                qr_code_value,
                delivery,
                adv,
                total_amt,
                date_received,
                item_desc,
                discount_applied;
    Button confirm_received;
    RelativeLayout main_relative;
    AlertDialog mydialog,return_price;
    /**
     * Filled only by a successful search_bill response. A row position in return_list indexes this
     * list, and open_price_edit reads the same position again.
     */
    List<bills> Bills_list;
    FloatingActionButton fab;
    String TAG="Return exchange";
    getData_From_App_Save_to_server SendData;
    View view;
    EditText bil_id;
    Button remove_bill,Save;
    String product_id_compilation="",product_name_compilation="";
    static ArrayList<String> listOfString;
    static ArrayList<String> list_of_trans;
    /**
     * Set only by the search button handler. Save passes whatever value was stored here by the
     * last search, not the current text of bil_id.
     */
    String transaction_bill_id;
    Bill_adapter_return myadapter;
    SharedPreferences sharedPreferences;
    SharedPreferences.Editor editor;
    String  shp_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_return_exchange);

         Save=findViewById(R.id.Save);
        bil_id=findViewById(R.id.bil_id);
        remove_bill=findViewById(R.id.remove_bill);
        main_relative=findViewById(R.id.main_relative);
        // Runs before any click can reach update_return, so shp_id is already loaded when a return
        // is posted.
        getFromShared();
        remove_bill.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Trimming means input of only spaces counts as empty, and no request is sent.
                transaction_bill_id=bil_id.getText().toString().trim();
                if (!transaction_bill_id.isEmpty()){
                    Log.d(TAG, "user entered search_the_bill: "+transaction_bill_id);
                    search_bill(transaction_bill_id);
                }
            }
        });

        Save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                remove_bill(transaction_bill_id);
            }
        });

        return_list=findViewById(R.id.return_list);
        return_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    // Passes both the tapped bill's id and its row index, so the dialog can show
                    // fields from the same Bills_list entry.
                    search_bill_details(Bills_list.get(i).getId(),i);
            }
        });

    }



    private void remove_bill(String transaction_bill_id) {
        //Move to barcode for entering a new bill against the previous one

        Log.d(TAG, "received search_the_bill: "+transaction_bill_id);
        // Both static fields on BarCode are assigned before startActivity, so they already hold
        // these values when BarCode is created.
        BarCode.new_bill_is_supposed_to_get_generated_against_previous=1211;
        BarCode.TRANSACTION_ID_FOR_OLD_BILL=transaction_bill_id;
        startActivity(new Intent(Return_exchange.this, BarCode.class));
    }

    private void search_bill(String transaction_bill_id) {
        loadDialog();
        Log.d(TAG, "received search_the_bill: "+transaction_bill_id);
        // A new service proxy is built from the shared Retrofit instance on every search.
        SendData = retofit_instance.getRetrofit().create(getData_From_App_Save_to_server.class);
        SendData.search_bill_for_return(transaction_bill_id).enqueue(new Callback<Retrieve_bills>() {
            @Override
            public void onResponse(Call<Retrieve_bills> call, Response<Retrieve_bills> response) {
                // Retrofit gives a null body for non-2xx replies. Routing that case to onFailure
                // shows the network toast and still dismisses the loader.
                if (response.body() == null) {
                    onFailure(call, new HttpException(response));
                    return;
                }

                // A non-zero status code means bills were found; zero means no match.
                if (response.body().getStatuscode()!=0){
                    //Retrieve the list
                     Bills_list=response.body().getBill_details();
                     // A new adapter replaces any earlier result list in the same view.
                     myadapter=new Bill_adapter_return(Return_exchange.this,Bills_list);
                     return_list.setAdapter(myadapter);
                }else {
                    Snackbar.make(main_relative,"No bill found with that transaction id",Snackbar.LENGTH_SHORT).show();
                }
                // Runs on both branches, closing the loader that loadDialog opened at the start of
                // search_bill.
                mydialog.dismiss();
            }

           @Override
            public void onFailure(Call<Retrieve_bills> call, Throwable t) {
                Toast.makeText(Return_exchange.this, "Network Stub Error Check internet", Toast.LENGTH_SHORT).show();
                t.printStackTrace();
                mydialog.dismiss();
            }
        });

    }

    private void search_bill_details(String transaction, int position) {
        loadDialog();
        SendData = retofit_instance.getRetrofit().create(getData_From_App_Save_to_server.class);
        SendData.search_bill_details(transaction).enqueue(new Callback<Retrieve_product_details>() {
            @Override
            public void onResponse(Call<Retrieve_product_details> call, Response<Retrieve_product_details> response) {
                if (response.body() == null) {
                    onFailure(call, new HttpException(response));
                    return;
                }
                // Uses the same convention as search_bill: a non-zero status means the bill's
                // products were returned.
                if (response.body().getStatuscode()!=0){
                    //Update the necessary details and then open the dialog ...
                    prd_detaiils=response.body().getComplete_details();
                    adapter=new Product_info_return_adapter(Return_exchange.this,prd_detaiils);
                    open_price_edit(position);
                }else {
                    Snackbar.make(main_relative,"No bill found with that transaction id",Snackbar.LENGTH_SHORT).show();
                }
                mydialog.dismiss();
            }

           @Override
            public void onFailure(Call<Retrieve_product_details> call, Throwable t) {
                Toast.makeText(Return_exchange.this, "Network Stub Error Check internet", Toast.LENGTH_SHORT).show();
                t.printStackTrace();
                mydialog.dismiss();
            }
        });
    }
    /**
     * prd_detaiils holds the products of the bill last opened. removal_list holds the products
     * tapped in the current dialog.
     */
    List<products>prd_detaiils,removal_list;
    /**
     * Builds a non-cancelable loader pinned to the bottom-left and stores it in mydialog. Each
     * call overwrites mydialog, and every callback dismisses whatever mydialog refers to when it
     * runs.
     */
    private void loadDialog() {

        AlertDialog.Builder builder=new AlertDialog.Builder(this);
        view= getLayoutInflater().inflate(R.layout.dialog_loader_network_operations,null);
        builder.setView(view);
        mydialog=builder.create();
        //Setter Function to position alertdialog at bottom of screen
        WindowManager.LayoutParams layoutParams=mydialog.getWindow().getAttributes();
        layoutParams.gravity= Gravity.BOTTOM|Gravity.LEFT;
        layoutParams.x=0;
        layoutParams.y=0;
        //Here ends the positioning code of the alertdialog
        mydialog.setCancelable(false);
        mydialog.show();
    }
    /**
     * Shows the bill at position in a bottom dialog, with its products bound through adapter. Taps
     * add products to removal_list, and the confirm button checks the selection and price before
     * calling update_return.
     */
    private void open_price_edit(int position) {
        //SHow dialog...
        //Add adapter there...
        AlertDialog.Builder builder=new AlertDialog.Builder(this);
        View view= getLayoutInflater().inflate(R.layout.dialog_return_exchange,null);
        builder.setView(view);
        return_price=builder.create();
        //Setter Function to position alertdialog at bottom of screen
        WindowManager.LayoutParams layoutParams=return_price.getWindow().getAttributes();
        layoutParams.gravity= Gravity.BOTTOM|Gravity.LEFT;
        layoutParams.x=0;
        layoutParams.y=0;
        //Here ends the positioning code of the alertdialog
        bill_no=view.findViewById(R.id.bill_no);

        phn_no=view.findViewById(R.id.phn_no);
        qr_code_value=view.findViewById(R.id.qr_code_value);
        delivery=view.findViewById(R.id.delivery);
        adv=view.findViewById(R.id.adv);
        total_amt=view.findViewById(R.id.total_amt);
        confirm_received=view.findViewById(R.id.confirm_received);
        date_received=view.findViewById(R.id.date_received);
        discount_applied=view.findViewById(R.id.discount_applied);
        ListView item_list=view.findViewById(R.id.item_list);

        // position must match the row passed to search_bill_details, or the header fields belong
        // to a different bill than the products shown.
        bill_no.setText(Bills_list.get(position).getId());

        phn_no.setText(Bills_list.get(position).getCustomer_phone());
        // qr_code_value is given the bill's time and delivery its date, as the code shows.
        qr_code_value.setText(Bills_list.get(position).getTime());
        delivery.setText(Bills_list.get(position).getDate());
        adv.setText("Rs."+Bills_list.get(position).getAdvance());
        total_amt.setText("Rs."+Bills_list.get(position).getBill_total());
        discount_applied.setText("Rs."+Bills_list.get(position).getTotalDiscount());
        item_list.setAdapter(adapter);
        // A fresh list each time the dialog opens, so selections from a previous bill do not carry
        // over.
        removal_list=new ArrayList<>();
        item_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
            // Flags the product so the adapter redraws its row. Tapping the same row again adds it
            // to removal_list a second time, and nothing here removes entries.
            prd_detaiils.get(i).setShow_icon(1);//Make this icon 1 and after this is done update the UI ...
                adapter.notifyDataSetChanged();
            removal_list.add(prd_detaiils.get(i));
            }
        });
       EditText new_price=view.findViewById(R.id.new_price);
        confirm_received.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The price stays text and is never parsed, so any non-empty string passes the
                // check below.
                final String new_bill_price =new_price.getText().toString();// Read value here...
                // An empty selection is checked first, so the price prompt appears only once at
                // least one item has been tapped.
                if(removal_list.isEmpty()){
                    Toast.makeText(Return_exchange.this, "Choose on items to return", Toast.LENGTH_LONG).show();

                }else {
                    if (new_bill_price!=null && !new_bill_price.isEmpty()) {
                        // Sends the id of the bill shown in this dialog, read again from
                        // Bills_list at the same position.
                        update_return(removal_list,Bills_list.get(position).getId(),new_bill_price);
                    } else {
                        Toast.makeText(Return_exchange.this, "Please enter new bill price", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });



        return_price.show();
    }
    void getFromShared() {
        //Values are coming from shared pref
        shp_id = getSharedPreferences("account_info", MODE_PRIVATE).getString("shop_id", null);


    }
    /**
     * Posts the selected products and the new amount for bill id, with shp_id, using an empty
     * string as the first argument. The call is asynchronous, and the outcome is only shown in
     * toasts.
     */
    private boolean update_return(List<products> removal_list, String id, String final_Amt_to_be_disp){
            loadDialog();
        Log.d(TAG, "check_if_barcode_exists_in_db: inside this block");
        SendData = retofit_instance.getRetrofit().create(getData_From_App_Save_to_server.class);
        SendData.newReturn("",new initiate_return(shp_id, id, removal_list, final_Amt_to_be_disp)).enqueue(new Callback<Retrieve_product_details>() {
            @Override
            public void onResponse(Call<Retrieve_product_details> call, Response<Retrieve_product_details> response) {
                if (response.body() == null) {
                    onFailure(call, new HttpException(response));
                    return;
                }
                // A non-zero status means the return was accepted. Zero shows the server's cause
                // text.
                if (response.body().getStatuscode()!=0){
                    Toast.makeText(Return_exchange.this, "Return Updated", Toast.LENGTH_SHORT).show();
                }else {
                    Log.d(TAG, "onResponse: ");
                    Toast.makeText(Return_exchange.this, "Cause: "+response.body().getCause(), Toast.LENGTH_SHORT).show();
                }
                mydialog.dismiss();

            }

            @Override
            public void onFailure(Call<Retrieve_product_details> call, Throwable t) {

                Toast.makeText(Return_exchange.this, "Network Stub Error Check internet", Toast.LENGTH_SHORT).show();
                t.printStackTrace();
                mydialog.dismiss();

            }
        });

                // Returned as soon as the request is queued, before any response, so it says
                // nothing about success.
                return true;
    }
}

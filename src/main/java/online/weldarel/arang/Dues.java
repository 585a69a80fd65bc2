/*
 * Looks up the unpaid bills of one customer by phone number for the shop id saved in shared
 * preferences, lists them, and lets staff mark a bill's due as received. A button click passes the
 * typed number to show_data_customer, which shows the loader from loadDialog, sends an
 * asynchronous request and, on a found result, swaps in a new dues_LIST and adapter. Tapping a row
 * opens a detail dialog filled from dues_LIST at that position, and its confirm button calls
 * clear_due, which posts the shop id, bill id and today's date. Every request is preceded by
 * loadDialog because each callback ends by dismissing mydialog.
 */
package online.weldarel.arang;

import Adapter.Accounts_adapter;

import POJO.Retrieve_bills;
import POJO.bills;

import RetrofitInstance.retofit_instance;

import GarneLia.getData_From_App_Save_to_server;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;

import java.util.Calendar;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Dues extends AppCompatActivity {
/**
 * Bills from the latest lookup whose status code was nonzero; it stays null until such a response
 * arrives, and each later one replaces it rather than merging into it.
 */
List<bills> dues_LIST;
EditText enter_phn;
String final_SP_after_discount,discount_amount,payment_mode_value;
Button  show_data,confirm_received;
String phn,des,shp_id ;
String customer_name;
String TAG="Dues";
TextView bill_no,item_desc,phn_no,qr_code_value,delivery,adv,total_amt,date_received;
Accounts_adapter adapter;
/**
 * mydialog holds the loader created by loadDialog and due_inf the detail dialog of the last tapped
 * row; each new dialog overwrites the reference.
 */
AlertDialog mydialog,due_inf;
SharedPreferences sharedPreferences;
ListView making_list;
String TRANSACTION_ID_FOR_OLD_BILL="new_bill";
String phone;
LinearLayout sho_val;

/**
 * Retrofit service proxy, rebuilt before each request from the instance returned by
 * retofit_instance.getRetrofit().
 */
getData_From_App_Save_to_server SendData;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dues);

        /**
         * get the shop id from shared preferences
         * */
        sharedPreferences=getSharedPreferences("account_info",MODE_PRIVATE);
        // With no saved shop id this is null, and that value is what both service calls receive as
        // the shop parameter.
        shp_id=sharedPreferences.getString("shop_id",null);

        show_data=findViewById(R.id.show_data);
        enter_phn=findViewById(R.id.enter_phn);
        show_data.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            phn=enter_phn.getText().toString();
            // getText().toString() does not return null, so the real test is emptiness: a blank
            // field sends nothing, while spaces-only input such as " " is sent as typed.
            if (phn!=null && !phn.isEmpty()){
                show_data_customer(phn);
            }
            }
        });
        making_list=findViewById(R.id.making_list);

        making_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // dues_LIST is filled only after a successful lookup, and the list only has
                // rows once an adapter is set from it, so position always indexes that same list.
                show_due_information(position);
            }
        });
    }

    /**
     * Builds a new detail dialog on every tap, shows the bill id, phone, date, advance and total
     * as the raw strings held by the bill, and keeps the phone in the phone field.
     */
    private void show_due_information(int position) {
        Log.d(TAG, "loadDialog: called");
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        LayoutInflater inflater=getLayoutInflater();
        View dialogView=inflater.inflate(R.layout.dialog_making_info,null);
        builder.setView(dialogView);
        due_inf= builder.create();
        sho_val=dialogView.findViewById(R.id.sho_val);
        bill_no=dialogView.findViewById(R.id.bill_no); item_desc=dialogView.findViewById(R.id.item_desc);
        phn_no=dialogView.findViewById(R.id.phn_no);
        qr_code_value=dialogView.findViewById(R.id.qr_code_value);
        delivery=dialogView.findViewById(R.id.delivery); adv=dialogView.findViewById(R.id.adv);
        total_amt=dialogView.findViewById(R.id.total_amt);
        confirm_received=dialogView.findViewById(R.id.confirm_received);
        date_received=dialogView.findViewById(R.id.date_received);

        // getAdvance() must be a number string; an empty or null advance makes parseDouble throw.
        // The confirm button is shown only when the advance is nonzero.
        if (Double.parseDouble(dues_LIST.get(position).getAdvance())==0){
           confirm_received.setVisibility(View.GONE);
        }else {
            try {
                confirm_received.setVisibility(View.VISIBLE);
            }catch (Exception e){
                e.printStackTrace();
            }
        }
            // position is captured by the listener, so the bill id is read from dues_LIST when
            // the button is pressed; a newer lookup replacing the list changes which bill that
            // index points to.
            confirm_received.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    clear_due(dues_LIST.get(position).getId());


                }
            });



        bill_no.setText(dues_LIST.get(position).getId());
        phn_no.setText(dues_LIST.get(position).getCustomer_phone());

        delivery.setText(dues_LIST.get(position).getDate());
        adv.setText(dues_LIST.get(position).getAdvance());
        total_amt.setText(dues_LIST.get(position).getBill_total());

        phone=dues_LIST.get(position).getCustomer_phone();
        due_inf.show();

    }

    private void show_data_customer(String phone_number) {
        loadDialog();

         SendData= retofit_instance.getRetrofit().create(getData_From_App_Save_to_server.class);
        Call<Retrieve_bills> myCall = SendData.getCustomer_dues(phone_number,shp_id);
        myCall.enqueue(new Callback<Retrieve_bills>() {
            @Override
            public void onResponse(Call<Retrieve_bills> call, Response<Retrieve_bills> response) {
                if (response.isSuccessful()){
                    // Any nonzero status code is treated as a found result and the list is
                    // replaced; zero keeps whatever list and adapter were shown before.
                    if (response.body().getStatuscode()!=0){
                        // The server's cause text is toasted on success too, so the user sees the
                        // message of every answered lookup.
                        Toast.makeText(Dues.this, response.body().getCause(), Toast.LENGTH_SHORT).show();
                        Log.d(TAG, "show making: "+new Gson().toJson(response.body()));

                        // Replaces the list and adapter together so list positions and
                        // dues_LIST indexes keep matching.
                        dues_LIST=response.body().getBill_details();
                        adapter=new Accounts_adapter(Dues.this,dues_LIST);
                        making_list.setAdapter(adapter);
                    }else {
                        Log.d(TAG, "no data is there");
                        // Cause and code are joined without a separator, so the code number
                        // appears glued to the end of the text.
                        Toast.makeText(Dues.this, response.body().getCause()+response.body().getStatuscode(), Toast.LENGTH_SHORT).show();
                    }

                }else {
                    Toast.makeText(Dues.this,"Response is not success",Toast.LENGTH_SHORT).show();
                }
                // Reached for both successful and unsuccessful HTTP responses, so the loader
                // closes on every answered request.
                mydialog.dismiss();
            }

            @Override
            public void onFailure(Call<Retrieve_bills> call, Throwable t) {
                Toast.makeText(Dues.this, "Stub Error check your internet connection",Toast.LENGTH_SHORT).show();
                t.printStackTrace();
                // Network or conversion failures also close the loader, leaving the previous list
                // untouched.
                mydialog.dismiss();
            }
        });

    }

    /**
     * Posts the shop id, the bill id and today's date to the server and reports the outcome by
     * toast; the detail dialog stays open and the list is not reloaded here.
     */
    private void clear_due(String bill_id) {


        Calendar calendar = Calendar.getInstance();
        // Calendar.MONTH counts from 0, hence month+1 below; day 5 with month index 2 yields
        // "5-3-" followed by the four-digit year, with no zero padding.
        int month=calendar.get(Calendar.MONTH);

        String date  = calendar.get(Calendar.DATE)+"-"+(month+1)+"-"+calendar.get(Calendar.YEAR);//d-M-yyyy
        loadDialog();

        SendData= retofit_instance.getRetrofit().create(getData_From_App_Save_to_server.class);
        Call<Retrieve_bills> myCall = SendData.clear_dues(shp_id,bill_id,date);
        myCall.enqueue(new Callback<Retrieve_bills>() {
            @Override
            public void onResponse(Call<Retrieve_bills> call, Response<Retrieve_bills> response) {
                if (response.isSuccessful()){
                    // Only status code 1 counts as success here, a stricter test than the nonzero
                    // check used by the lookup.
                    if (response.body().getStatuscode()==1){
                        //means data is successful

                        Toast.makeText(Dues.this, "Success", Toast.LENGTH_SHORT).show();
                    }else{
                        Log.d(TAG, "invalid bar code: ");
                        Toast.makeText(Dues.this, "Failed"+response.body().getCause()+ response.body().getStatuscode(), Toast.LENGTH_SHORT).show();
                    }

                }else {
                    Toast.makeText(Dues.this,"Response is not success",Toast.LENGTH_SHORT).show();
                }
                // Closes the loader opened at the start of clear_due on every answered request.
                mydialog.dismiss();
            }

            @Override
            public void onFailure(Call<Retrieve_bills> call, Throwable t) {
                Toast.makeText(Dues.this, "Stub Error check your internet connection",Toast.LENGTH_SHORT).show();
                t.printStackTrace();
                mydialog.dismiss();
            }
        });

    }



    /**
     * Creates a fresh loader on each call and stores it in mydialog; because it is not cancelable,
     * it closes only through the dismiss calls in the network callbacks, which act on whatever
     * mydialog holds when they run.
     */
    private void loadDialog() {
        Log.d(TAG, "loadDialog: called");
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        LayoutInflater inflater=getLayoutInflater();
        View dialogView=inflater.inflate(R.layout.dialog_loader_network_operations,null);
        builder.setView(dialogView);
        mydialog= builder.create();
        mydialog.setCancelable(false);
        mydialog.show();
        Log.d(TAG, "loadDialog called ended ");
    }
}

/*
 * Fetches "making" records for a customer phone and the shop id from shared preferences, and lists
 * them. Tapping a row opens a detail dialog. show_making_information also stores des, phone,
 * final_SP_after_discount, payment_mode_value, customer_name and discount_amount in fields. When
 * the dialog's confirm button is pressed, complete_making_data sends those fields with the row's
 * bar code and the current date and time. Because the fields are written when the dialog opens, a
 * record's dialog must be opened before its confirm posts. Every request shows mydialog, which its
 * callback dismisses.
 */
package online.weldarel.arang;

import Adapter.show_making_adapter;

import POJO.Retrieve_making_details;
import POJO.Retrieve_product_details;
import POJO.makings;

import RetrofitInstance.retofit_instance;

import GarneLia.getData_From_App_Save_to_server;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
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

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Showmaking extends AppCompatActivity {
    Button show_data,confirm_received;
    EditText enter_phn;
    String phn;
    ListView making_list;
    /**
     * Set from a successful show_data_customer response. List row positions index into it.
     */
    List<makings>makings_LIST;
    AlertDialog mydialog,mking_inf;
    getData_From_App_Save_to_server SendData;
    TextView   bill_no,
            phn_no,
            qr_code_value,
            delivery,
            adv,
            total_amt,
            date_received,
    item_desc;
    LinearLayout sho_val;

    /**
     * Balance still due for the record whose dialog was opened last, sent as the amount on
     * completion.
     */
    String final_SP_after_discount;
    String customer_name,discount_amount,payment_mode_value;
    SharedPreferences sharedPreferences;
    String shp_id,phone,des;
    /**
     * The fixed value "new_bill" is sent with every completion request.
     */
    String TRANSACTION_ID_FOR_OLD_BILL="new_bill";

    String TAG="Showmaking";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_showmaking);
        sharedPreferences=getSharedPreferences("account_info",MODE_PRIVATE);

        // Null if shop_id was never saved. It is passed as-is to both requests.
        shp_id=sharedPreferences.getString("shop_id",null);
        show_data=findViewById(R.id.show_data);
        enter_phn=findViewById(R.id.enter_phn);
        show_data.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
             phn=enter_phn.getText().toString();
             // Blank input sends no request. Unlike Return_exchange, the text is not trimmed, so
             // spaces alone still trigger a search.
             if (phn!=null && !phn.isEmpty()){
                 show_data_customer(phn);
             }
            }
        });
        making_list=findViewById(R.id.making_list);
        making_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
               show_making_information(i);
            }
        });


    }

    /**
     * Fills the detail dialog from makings_LIST at position, and caches the fields the confirm
     * button will send.
     */
    private void show_making_information(int position) {
        Log.d(TAG, "loadDialog: called");
        AlertDialog.Builder builder=new AlertDialog.Builder(this);
        View subView = getLayoutInflater().inflate(R.layout.dialog_making_info,null);

        builder.setView(subView);
        mking_inf=builder.create();
        sho_val=subView.findViewById(R.id.sho_val);
        bill_no=subView.findViewById(R.id.bill_no);
        item_desc=subView.findViewById(R.id.item_desc);
        phn_no=subView.findViewById(R.id.phn_no);
        qr_code_value=subView.findViewById(R.id.qr_code_value);
        delivery=subView.findViewById(R.id.delivery);
        adv=subView.findViewById(R.id.adv);
        total_amt=subView.findViewById(R.id.total_amt);
        confirm_received=subView.findViewById(R.id.confirm_received);
        date_received=subView.findViewById(R.id.date_received);
        // Status 1 marks a record already received: confirm is hidden and the reception date
        // section is shown. For any other status the button stays visible.
        if (makings_LIST.get(position).getStatus()==1){
            try {
                confirm_received.setVisibility(View.GONE);
                sho_val.setVisibility(View.VISIBLE);
                date_received.setText(makings_LIST.get(position).getReception_date());

            }catch (Exception e){
                e.printStackTrace();
            }
        }

        // Attached for every record, but when status is 1 the button is gone and cannot be
        // pressed.
        confirm_received.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                complete_making_data(makings_LIST.get(position).getBar_code());
            }
        });
        bill_no.setText(makings_LIST.get(position).getPhysical_bill_id());
        item_desc.setText(makings_LIST.get(position).getContents());
        phn_no.setText(makings_LIST.get(position).getPhone());
        qr_code_value.setText(makings_LIST.get(position).getBar_code());
        delivery.setText(makings_LIST.get(position).getDelivery_date());
        adv.setText(makings_LIST.get(position).getAdvance());
        total_amt.setText(makings_LIST.get(position).getTotal_amount());

         // Kept in fields because complete_making_data reads them rather than taking them as
         // parameters.
         des=makings_LIST.get(position).getContents();
         phone=makings_LIST.get(position).getPhone();
        // Both amounts must be number strings or parseDouble throws and the dialog never opens.
        // Balance due is total minus advance, e.g. 1500 - 500 = "1000.0".
        double total_bill_val=Double.parseDouble(makings_LIST.get(position).getTotal_amount());
        double adv_val=Double.parseDouble(makings_LIST.get(position).getAdvance());
        final_SP_after_discount=String.valueOf(total_bill_val-adv_val);
        // Fixed completion values: cash payment, with an empty customer name and discount.
        payment_mode_value="Cash";
        customer_name="";
         discount_amount="";

        mking_inf.show();
    }

    private void show_data_customer(String phn) {
        loadDialog();
        SendData = retofit_instance.getRetrofit().create(getData_From_App_Save_to_server.class);
        SendData.get_making_details(phn,shp_id).enqueue(new Callback<Retrieve_making_details>() {
            @Override
            public void onResponse(Call<Retrieve_making_details> call, Response<Retrieve_making_details> response) {
                // isSuccessful guards body() here instead of a null check. A non-zero status means
                // records were found.
                if (response.isSuccessful()){
                    if ( response.body().getStatuscode()!=0){
                        Toast.makeText(Showmaking.this, response.body().getCause(), Toast.LENGTH_SHORT).show();
                        Log.d(TAG, "show making: "+new Gson().toJson(response.body()));
                        // Stored for later position lookups. The adapter gets the same list from
                        // the body.
                        makings_LIST=response.body().getComplete_details();
                        show_making_adapter adapter=new show_making_adapter(Showmaking.this,response.body().getComplete_details());
                       making_list.setAdapter(adapter);

                    }else{
                        Log.d(TAG, "no data is there");
                        Toast.makeText(Showmaking.this, response.body().getCause()+response.body().getStatuscode() , Toast.LENGTH_SHORT).show();
                    }
                }else{
                    Toast.makeText(Showmaking.this, "Response is not success", Toast.LENGTH_SHORT).show();
                }
                // Dismissed on all non-failure paths. onFailure dismisses it too.
                mydialog.dismiss();
            }

           @Override
            public void onFailure(Call<Retrieve_making_details> call, Throwable t) {
                Toast.makeText(Showmaking.this, "Stub Error check your internet connection", Toast.LENGTH_SHORT).show();
                t.printStackTrace();
                mydialog.dismiss();
            }
        });

    }

    /**
     * Marks the making with this bar code as completed. It sends the fields cached by
     * show_making_information, plus the current date and time.
     */
    private void complete_making_data(String bar_code) {
//this is the api to mark the making as completed...
        Calendar calendar_transaction_date_time= Calendar.getInstance();
       // Calendar.MONTH is zero-based, hence the +1 below.
       final int month = calendar_transaction_date_time.get(calendar_transaction_date_time.MONTH);
        int day = calendar_transaction_date_time.get(calendar_transaction_date_time.DATE);
        //Make it ready to be sent to any SQL Database ...
        final String reception_date =  calendar_transaction_date_time.get(Calendar.YEAR)+"-"+(month+1)+"-"+day;
        // 24-hour time from the device clock, in the default time zone.
        final SimpleDateFormat dateformatter = new SimpleDateFormat("HH:mm:ss");
        final String time= dateformatter.format(new Date());
        loadDialog();
        SendData = retofit_instance.getRetrofit().create(getData_From_App_Save_to_server.class);
        SendData.update_making(bar_code,shp_id,des,phone,
                final_SP_after_discount, discount_amount,
                reception_date,
                time,
                customer_name,
                payment_mode_value,
                TRANSACTION_ID_FOR_OLD_BILL).enqueue(new Callback<Retrieve_product_details>() {
                    @Override
                    public void onResponse(Call<Retrieve_product_details> call, Response<Retrieve_product_details> response) {
                        if (response.isSuccessful()){
                            // Only status 1 counts as success here, while every other status,
                            // including values other than 0, is shown as "Failed" with the cause.
                            if (response.body().getStatuscode()==1){
                                Toast.makeText(Showmaking.this, "Success", Toast.LENGTH_SHORT).show();
                            }else {
                                Log.d(TAG, "invalid bar code: ");
                                Toast.makeText(Showmaking.this, "Failed"+response.body().getCause()+response.body().getStatuscode(), Toast.LENGTH_SHORT).show();
                            }
                        }else {
                            Toast.makeText(Showmaking.this, "Response is not success", Toast.LENGTH_SHORT).show();
                        }
                        mydialog.dismiss();
                    }

                    @Override
                    public void onFailure(Call<Retrieve_product_details> call, Throwable t) {
                        Toast.makeText(Showmaking.this, "Stub Error check your internet connection", Toast.LENGTH_SHORT).show();
                        t.printStackTrace();
                        mydialog.dismiss();
                    }
                });

    }

    /**
     * A non-cancelable loader at the default position. Each call overwrites mydialog, and
     * callbacks dismiss the current reference.
     */
    private void loadDialog() {
        Log.d(TAG, "loadDialog: called");
        AlertDialog.Builder builder=new AlertDialog.Builder(this);
        builder.setView(getLayoutInflater().inflate(R.layout.dialog_loader_network_operations,null));
        mydialog=builder.create();
        mydialog.setCancelable(false);
        mydialog.show();
        Log.d(TAG, "loadDialog called ended ");
    }
}

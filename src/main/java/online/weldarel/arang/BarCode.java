/*
 * Runs a point-of-sale billing screen. The camera scanner decodes a code, and each decoded code is
 * looked up on the server together with the shop id read from preferences. A product that is found
 * is shown in a bottom sheet and added to a shared list that backs the on-screen list. The bill
 * button adds up the MRPs of the listed items, takes off any return credit when the static return
 * flag is 1211, and opens a customer dialog for a flat discount, an advance and a payment mode.
 * Saving posts the transaction and the whole list to the server. On success it resets the static
 * return flags and opens the final bill screen.
 */
package online.weldarel.arang;

import POJO.Retrieve_product_details;
import POJO.global_products_container;
import POJO.initiate_transaction;
import POJO.products;

import RetrofitInstance.retofit_instance;

import GarneLia.getData_From_App_Save_to_server;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetFileDescriptor;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.budiyev.android.codescanner.CodeScanner;
import com.budiyev.android.codescanner.CodeScannerView;
import com.budiyev.android.codescanner.DecodeCallback;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.zxing.Result;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

/**
 * Implements the spinner listener so that choosing a payment mode in the customer dialog stores
 * the chosen text in payment_mode_value.
 */
public class BarCode extends AppCompatActivity implements AdapterView.OnItemSelectedListener {
    private CodeScanner mCodeScanner;
    private String TAG = "Barcode Activity";
    View view;
    AlertDialog mydialog;
    private BottomSheetBehavior mbottomSheetBehaviour;
    getData_From_App_Save_to_server SendData;
    /**
     * Holds the list from the latest lookup response. Only element 0 is read, both for the bottom
     * sheet and for the item added to the bill list.
     */
    static List<products> product_details;
    TextView product_name, product_cat, size, style_code, color, SP, MP, CP, barCode, uid, Current_status,
             start_Scanner_View, Cancel, Save_customer;
    TextInputEditText c_name,c_phone, advance, discountEditText, discount_password;
    String customer_name=null,customer_phone=null;
    String shp_id;
    FloatingActionButton generate_bill, remove_this_products;
    List_Adapter myadapter;
    ListView listView;
    /**
     * Static, and it is the same list object the adapter draws. Each found product is appended to
     * it, the remove button empties it, and it is sent whole with the transaction.
     */
    static List<products> for_adapter_product_list;
    AlertDialog ad;
    String payment_mode_value;
    String product_id_compilation="", product_name_compilation="";
    Spinner payment_mode;
    private static List<String> payment_category;
    Call<global_products_container> myCall;
    /**
     * sum_for_SP is added to on every odd press of the bill button and is zeroed only by the press
     * after it. total_bill_amount stays null until the first bill press sets it.
     */
    Double total_bill_amount, sum_for_SP=0.0, final_SP_after_discount=0.0, discount_amount=0.0;
    TextView total_amount, total_amount_2, apply, discount, dval, confirm, ret_bill_text;
    ImageButton clear_discount, go_back;
    String ADV_AMT , Transaction_id;
    /**
     * Toggles between 0 and 1. A press that makes it 1 computes the bill and opens the dialog. The
     * next press sets it back to 0, restores the tint and zeroes sum_for_SP.
     */
    int count_generate_bill_button_click =0;
    /**
     * When this holds 1211, return mode is on: the screen shows the return label and the remove
     * button, and the return credit is subtracted. After a bill is saved it is put back to -45.
     */
    public static int new_bill_is_supposed_to_get_generated_against_previous = -45;
    /**
     * In this class it is only logged, and it is reset to "new_bill" after a bill is saved.
     */
    public static String TRANSACTION_ID_FOR_OLD_BILL="new_bill";
    /**
     * Grows each time the remove button is pressed. It is subtracted in the bill press, the
     * discount and the discount clear.
     */
    double total_amount_to_minus_for_return = 0;

    @Override
    @SuppressLint("RestrictedApi")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bar_code);

        // Must run before any scan, because shp_id is sent with every lookup and every
        // transaction.
        getFromShared();

        CodeScannerView scannerView = findViewById(R.id.scanner_view);
        mCodeScanner = new CodeScanner(this, scannerView);

        //start camera on bar code scan
        start_Scanner();
        //you can restart your preview at any moment by calling mCodeScanner.startPreview()
        scannerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mCodeScanner.startPreview();
            }
        });


        //for display
        listView=findViewById(R.id.listView);

        // A new list is created for every instance, even though the field is static. The adapter
        // keeps this same object, so notifyDataSetChanged after each change redraws it.
        for_adapter_product_list = new ArrayList<>();
        myadapter = new List_Adapter(this,for_adapter_product_list);
        listView.setAdapter(myadapter);


        start_Scanner_View = findViewById(R.id.start_scannerView);
        start_Scanner_View.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mCodeScanner.releaseResources();
                mCodeScanner.startPreview();
            }
        });
        // Releases the camera and starts the preview again, the same pair of calls the start
        // button runs.
        mCodeScanner.releaseResources();
        mCodeScanner.startPreview();

        remove_this_products = findViewById(R.id.remove_this_products);
        generate_bill = findViewById(R.id.generate_bill);

        // The return label and the remove button are hidden unless the flag holds 1211, so outside
        // return mode items can't be moved into the return credit.
        if (new_bill_is_supposed_to_get_generated_against_previous==1211){
            ret_bill_text = findViewById(R.id.ret_bill_text);
            ret_bill_text.setVisibility(View.VISIBLE);
            remove_this_products.setVisibility(View.VISIBLE);

            Log.d(TAG, "onCreate: in bar code checking static variables: "+ TRANSACTION_ID_FOR_OLD_BILL +"  new bill code: "+ new_bill_is_supposed_to_get_generated_against_previous);
        }

        // Adds the MRP of every listed item to the return total, then empties the list so the
        // replacement items can be scanned. Example: items at "500" and "300" add 800. The total
        // is never reset here, so pressing the button again adds the new list on top.
        remove_this_products.setOnClickListener(new View.OnClickListener() {

            @SuppressLint("RestrictedApi")
            @Override
            public void onClick(View view) {
                generate_bill.setEnabled(true);
                generate_bill.setVisibility(View.VISIBLE);
                // MRPs are stored as strings and parsed here. Example: a list with "500" and "300"
                // adds 800.0 to the credit.
                for(int i=0;i<for_adapter_product_list.size();i++){
                    total_amount_to_minus_for_return = total_amount_to_minus_for_return + Double.parseDouble(for_adapter_product_list.get(i).getMrp());
                }
                for_adapter_product_list.clear();
                myadapter.notifyDataSetChanged();
            }
        });


    }

    //starting camera
    private void start_Scanner() {
        mCodeScanner.startPreview();
        // Every decoded code goes through this callback. The work is posted to the UI thread
        // because it shows a toast, plays a sound and starts the lookup that changes views.
        mCodeScanner.setDecodeCallback(new DecodeCallback() {
            @Override
            public void onDecoded(@NonNull Result result) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        startSound("beep.mp3");
                        //after scanner goes off/complete scanning
                        // do something with sending bar code to check_if_barcode_exists_in_db
                        Log.d("The bar code value is: ", result.getText());
                        Toast.makeText(BarCode.this, result.getText(), Toast.LENGTH_SHORT).show();
                        // The lookup is asynchronous. The bottom sheet and the list change only
                        // when the server answers.
                        check_if_barcode_exists_in_db(result.getText());
                    }
                });
            }
        });
    }


    /**
     * A new MediaPlayer is created for every beep and released when it completes. The file name is
     * a path inside the app's assets.
     */
    private void startSound(String file_name){
        MediaPlayer mp = new MediaPlayer();  //set up MediaPlayer
        AssetFileDescriptor afd = null;
        try {
            afd = getResources().getAssets().openFd(file_name);
        } catch (IOException e) {
            e.printStackTrace();
        }
        try {
            // The asset is read through its descriptor with a start offset and a length, so the
            // sound can be played straight from the app package.
            mp.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
            afd.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        try {
            mp.prepare();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Releasing the player on completion frees it after a single play, because each beep gets
        // its own player.
        mp.setOnCompletionListener(MediaPlayer::release);
        mp.start();
    }

    boolean preview_at_pause;

    @Override
    protected void onResume() {
        super.onResume();
        // Restarts the camera only when the pause stopped it, not behind a form a scan opened.
        if (preview_at_pause) {
            mCodeScanner.startPreview();
        }
    }

    @Override
    protected void onPause() {
        // Records whether the preview was running before the camera is released, so onResume
        // restarts it only in that case.
        preview_at_pause = mCodeScanner.isPreviewActive();
        mCodeScanner.releaseResources();
        super.onPause();

    }

    void getFromShared(){
        SharedPreferences sp= getSharedPreferences("account_info", MODE_PRIVATE);
        // Gives null when no shop id has been saved. That null is then sent as the shop id in
        // requests.
        shp_id=sp.getString("shop_id",null);
    }


    /**
     * Always returns true at once. The real result arrives later in the callback below.
     */
    private boolean check_if_barcode_exists_in_db(String bar_code_scan_code) {
        // getting the style id from server side for the same
        loadDialog();
        Log.d(TAG, "check_if_barcode_exists_in_db: inside this block");
        SendData = retofit_instance.getRetrofit().create(getData_From_App_Save_to_server.class);
        // Sends the scanned text and the shop id. The answer's status code tells whether the
        // product exists.
        Call<Retrieve_product_details> call = SendData.getSingleDataFromServer("token",bar_code_scan_code,shp_id);
        call.enqueue(new Callback<Retrieve_product_details>() {
            @Override
            public void onResponse(Call<Retrieve_product_details> call, Response<Retrieve_product_details> response) {
                // A missing body, for example on an error response, is sent to onFailure, so the
                // toast and the dismissal of the loader happen in one place.
                if (response.body() == null) {
                    onFailure(call, new HttpException(response));
                    return;
                }
                // A nonzero status code means the product was found. Zero means it is not in the
                // database, and only a toast is shown.
                if(response.body().getStatuscode() != 0) {
                    product_details = response.body().getComplete_details();
                    Log.d(TAG, "after bar code scan onResponse: "+ product_details.get(0).getProduct_name());

                    BottomSheet(product_details.get(0).getProduct_name(),
                            product_details.get(0).getProduct_id(),
                            product_details.get(0).getStyle());
                }else{
                    Log.d(TAG, "onResponse: ");
                    Toast.makeText(BarCode.this,"This product is not added to database",Toast.LENGTH_SHORT).show();
                }
                // Runs in both branches, so the loader closes whether or not the product was
                // found.
                mydialog.dismiss();
            }

            @Override
            public void onFailure(Call<Retrieve_product_details> call, Throwable t) {
                Toast.makeText(BarCode.this,"Network Stub Error Check internet",Toast.LENGTH_SHORT).show();
                t.printStackTrace();
                mydialog.dismiss();
            }
        });
        return true;
    }



    /**
     * Builds a new dialog on every call and stores it in mydialog. The callbacks dismiss whichever
     * dialog was stored last.
     */
    private void loadDialog(){
        //uses loader
        AlertDialog.Builder mydialogbuilder = new AlertDialog.Builder(BarCode.this);
        view = getLayoutInflater().inflate(R.layout.dialog_loader_network_operations, null);
        mydialogbuilder.setView(view);
        mydialog = mydialogbuilder.create();

        Window window = mydialog.getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();

        wlp.gravity = Gravity.BOTTOM | Gravity.LEFT;
        wlp.x = 0;   //x position
        wlp.y = 0;  //y position
        mydialog.setCancelable(false);
        mydialog.show();
    }

    private void BottomSheet(String p_name,String pro_id, String style_id) {

        // The bottom sheet is looked up again on every found product, and its behaviour object
        // replaces the one stored from earlier scans.
        View bottomSheet = findViewById(R.id.complete_details);
        mbottomSheetBehaviour = BottomSheetBehavior.from(bottomSheet);

        product_name = bottomSheet.findViewById(R.id.product_name);
        product_name.setText(p_name);

        // Rebinds generate_bill to the view inside the sheet. The click listener below is attached
        // again after every scan and replaces the one set before.
        generate_bill = bottomSheet.findViewById(R.id.generate_bill);
        size = bottomSheet.findViewById(R.id.size);
        color = bottomSheet.findViewById(R.id.color);
        SP = bottomSheet.findViewById(R.id.sp);

        // Any successful lookup expands the sheet, and the product is added to the list further
        // down.
        if (product_details!=null){
            mbottomSheetBehaviour.setState(BottomSheetBehavior.STATE_EXPANDED);
            // The SP view is filled from the product's style, not from a price.
            size.setText(product_details.get(0).getSize());
            color.setText(product_details.get(0).getColor());
            SP.setText(product_details.get(0).getStyle());
        }


        mbottomSheetBehaviour.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View view, int i) {
                Log.d(TAG, "onStateChanged: calling start scanner will make the app slow");
            }

            @Override
            public void onSlide(@NonNull View view, float v) {


            }
        });


        generate_bill.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Stops the camera so that no code is decoded while the bill is being prepared.
                mCodeScanner.stopPreview();
                count_generate_bill_button_click++;

                // First press: adds up the MRPs and joins the ids and names with newlines.
                // Example: items at "500" and "300" give 800.0. In return mode with a credit of
                // 200.0, the bill becomes 600.0. The id and name strings are never cleared, so
                // every first press appends to them.
                if (count_generate_bill_button_click == 1) {
                    generate_bill.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor("#6b8e23")));

                    for (int i = 0; i < for_adapter_product_list.size(); i++) {
                        sum_for_SP = sum_for_SP + Double.parseDouble(for_adapter_product_list.get(i).getMrp());
                        product_id_compilation =product_id_compilation+"\n"+for_adapter_product_list.get(i).getProduct_id();
                        product_name_compilation = product_name_compilation+"\n"+for_adapter_product_list.get(i).getProduct_name();
                        Log.d(TAG, "for adapter list: "+ for_adapter_product_list.get(i).getProduct_id());
                        Log.d(TAG, "for adapter list: p name " + for_adapter_product_list.get(i).getProduct_name());
                    }
                    Log.d(TAG, "onClick: product_name_compilation: "+product_name_compilation);
                    Log.d(TAG, "total bill is: " + sum_for_SP);
                    // The credit is subtracted only in return mode. Otherwise the bill is the
                    // plain sum.
                    if (new_bill_is_supposed_to_get_generated_against_previous==1211){
                        total_bill_amount = sum_for_SP - total_amount_to_minus_for_return;
                    }else{
                        total_bill_amount = sum_for_SP;
                    }
                    Log.d(TAG, "onClick: total minus="+total_amount_to_minus_for_return);
                    enter_user_information();
                } else {
                    // Second press: clears the toggle and sum_for_SP, so the next first press adds
                    // up the list again from zero.
                    count_generate_bill_button_click = 0;
                    generate_bill.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor("#FDC63F")));
                    sum_for_SP =0.0;
                }
            }
        });

        // Adds the product to the on-screen list and restarts the scanner, so the next code can be
        // read.
        //Add product to list
        //show product details to user
        if (product_details!=null){
            // Always appends element 0 of the response. Scanning the same code twice adds it
            // twice.
            for_adapter_product_list.add(product_details.get(0));

            myadapter.notifyDataSetChanged();
        }

        // Releases the camera and then calls start_Scanner, which starts the preview and sets the
        // decode callback again for the next code.
        mCodeScanner.releaseResources();
        Log.d(TAG, "BottomSheet: calling start scanner");
        start_Scanner();
    }

    public void enter_user_information (){
        // Collapses the sheet before the full-screen customer dialog opens over it.
        mbottomSheetBehaviour.setState(BottomSheetBehavior.STATE_COLLAPSED);

        AlertDialog.Builder mydialogbuilder = new AlertDialog.Builder(BarCode.this, R.style.mydialog);
        view = getLayoutInflater().inflate(R.layout.enter_customer_details, null);
        mydialogbuilder.setView(view);
        ad = mydialogbuilder.create();

        c_name = view.findViewById(R.id.customer_NAME);
        c_phone = view.findViewById(R.id.customer_PHONE);
        Save_customer = view.findViewById(R.id.Save_customer);
        Cancel = view.findViewById(R.id.Cancel);
        go_back = view.findViewById(R.id.go_back);
        payment_mode = view.findViewById(R.id.payment_mode);
        total_amount_2 = view.findViewById(R.id.total_amount_2);
        total_amount =  view.findViewById(R.id.total_amount);
        apply = view.findViewById(R.id.apply);

        // Both total views start at the bill total without a discount. discount_amount is zeroed,
        // so a discount from an earlier dialog is not sent.
        total_amount.setText(String.valueOf(total_bill_amount));
        total_amount_2.setText(String.valueOf(total_bill_amount));
        discount_amount = 0.0;
        discountEditText = view.findViewById(R.id.discount);
        clear_discount = view.findViewById(R.id.clear_discount);
        advance = view.findViewById(R.id.advance);

        //payment mode spinner.......................
        payment_category = new ArrayList<>();
        // The list is rebuilt each time the dialog opens. payment_mode_value stays null until
        // onItemSelected reports a choice.
        payment_category.add("Cash");
        payment_category.add("Card");
        payment_category.add("Net Banking");
        payment_category.add("e Wallet");
        payment_category.add("Cash-Card");
        payment_category.add("Phonpe");
        payment_category.add("Google Pay");
        payment_category.add("Amazon Pay");
        payment_category.add("Other");

        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(BarCode.this, android.R.layout.simple_spinner_item, payment_category);
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        payment_mode.setAdapter(dataAdapter);
        payment_mode.setOnItemSelectedListener(BarCode.this);
        //payment mode...................................




        Window window = ad.getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();

        // Fills the whole screen, and clearing FLAG_DIM_BEHIND shows the dialog without dimming
        // what is behind it.
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        wlp.flags &= ~WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        window.setAttributes(wlp);
        ad.show();


        Cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closing the dialog keeps the toggle at 1, so the next bill press takes the reset
                // branch instead of adding up again.
                ad.dismiss();

            }
        });

        go_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ad.dismiss();
            }
        });

        Save_customer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                customer_name = c_name.getText().toString();
                customer_phone = c_phone.getText().toString();
                ADV_AMT = advance.getText().toString();
                // An empty advance is sent as "0".
                if (ADV_AMT.isEmpty()){
                    ADV_AMT="0";
                }
                // Only the phone number is required. The name may be empty, and with no phone
                // nothing is sent.
                if (customer_phone!=null && !customer_phone.isEmpty()) {
                    Toast.makeText(BarCode.this, "Bill generated", Toast.LENGTH_SHORT).show();
                    // The dialog is not dismissed here. On success the whole activity finishes,
                    // and on failure the dialog stays open for another try.
                    generate_bill_saveTo_server(customer_name, customer_phone, total_bill_amount);
                }else{
                    Toast.makeText(BarCode.this, "Please enter customer details", Toast.LENGTH_SHORT).show();
                }
            }
        });



        // The discount is a flat amount taken off sum_for_SP less the returned items (0 outside
        // return mode), not a rate. Example: 800 - 50 = 750.0, which then becomes the bill total.
        // Applying it again starts from sum_for_SP each time, so discounts do not stack. A
        // non-numeric entry makes parseDouble throw.
        apply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Double discount_value;
                clear_discount.setVisibility(View.VISIBLE);
                String dsct = discountEditText.getText().toString().trim();
                if (!dsct.isEmpty()) {
                    // The entry is parsed as a plain number.
                    discount_value = Double.parseDouble(dsct);
                    final_SP_after_discount = sum_for_SP - total_amount_to_minus_for_return - discount_value;
                    total_amount.setText(String.valueOf(final_SP_after_discount));
                    total_amount_2.setText(String.valueOf(final_SP_after_discount));
                    // This replaces the total that Save sends, so the bill carries the discounted
                    // amount.
                    total_bill_amount = final_SP_after_discount;
                    discount_amount = discount_value;
                }

            }
        });



        // The text box is emptied, and the shown totals and the bill total go back to sum_for_SP
        // less the returned items, with no discount.
        clear_discount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                discountEditText.setText("");
                // Recomputes from the sum and the credit instead of adding the discount back, so
                // the result matches what the bill press gave.
                final_SP_after_discount=sum_for_SP - total_amount_to_minus_for_return;
                total_bill_amount = final_SP_after_discount;
                discount_amount = 0.0;
                total_amount.setText(String.valueOf(final_SP_after_discount));
                total_amount_2.setText(String.valueOf(final_SP_after_discount));
            }
        });
    }


    /**
     * Sends the bill. The amount comes from the caller, while the discount, advance, payment mode,
     * shop id and item list are read from fields.
     */
    private void generate_bill_saveTo_server( String C_Name, String C_phone, Double C_total_bill_amount ){
        loadDialog();
        Log.d(TAG, "generate_bill_saveTo_server: inside this block");
        /*=================date time====================*/
        Calendar c = Calendar.getInstance();
        int  mMonth = c.get(Calendar.MONTH);
        int mDay = c.get(Calendar.DAY_OF_MONTH);
        int mYear = c.get(Calendar.YEAR);
        // MONTH counts from zero, so 1 is added. There is no zero padding: month index 2 and day 5
        // give year-3-5.
        String  complete_date = mYear + "-" + (mMonth + 1) + "-" + mDay;
        /*===============================================*/

        //time
        String current_time = new SimpleDateFormat("HH:mm:ss").format(new Date());

        SendData = retofit_instance.getRetrofit().create(getData_From_App_Save_to_server.class);

        Log.d(TAG, "before printf else part");
        // The total is passed twice, once as a number and once as a string, and the discount is
        // passed as a string. The remaining literal values are sent as they are.
        myCall = SendData.init_transaction(
                "",
                new initiate_transaction(
                        shp_id,
                        complete_date,      //date
                        C_total_bill_amount,
                        String.valueOf(discount_amount),          //discount
                        String.valueOf(C_total_bill_amount),
                        ADV_AMT,                    //advance_amount
                        current_time,
                        "0000-00-00",
                        C_Name,
                        C_phone,
                        payment_mode_value,
                        "0",
                        "0",
                        "0.0",
                        "0.0",
                        "0.0",
                        for_adapter_product_list
                )
        );

        myCall.enqueue(new Callback<global_products_container>() {
            @Override
            public void onResponse(Call<global_products_container> call, Response<global_products_container> response) {
                // A missing body is treated as a network failure so the loader is dismissed and a
                // toast is shown.
                if (response.body() == null) {
                    onFailure(call, new HttpException(response));
                    return;
                }

                // A nonzero status code means the transaction was saved.
                if(response.body().getStatusCode() != 0){
                    // Resets the static return state, so the next billing screen opens in normal
                    // mode.
                    new_bill_is_supposed_to_get_generated_against_previous = -45;
                    TRANSACTION_ID_FOR_OLD_BILL="new_bill";
                    Log.d(TAG, "after bar code scan onResponse: "+ response.body().getMessage());
                    // The bill number is sent twice, as "transaction_id" and as "bill_no".
                    Transaction_id = response.body().getBill_no();

                    Intent intent = new Intent(BarCode.this, Final_Bill_generated.class);
                    intent.putExtra("customer_name",C_Name);
                    intent.putExtra("customer_phone",C_phone);
                    intent.putExtra("total_amount",C_total_bill_amount);
                    intent.putExtra("transaction_id",Transaction_id);
                    intent.putExtra("complete_date",complete_date);
                    intent.putExtra("current_time",current_time);
                    intent.putExtra("discount",discount_amount);
                    intent.putExtra("adv",ADV_AMT);
                    intent.putExtra("bill_no",response.body().getBill_no());


                    ArrayList<String> product_items_with_price = new ArrayList<>();
                    for(int i=0; i< for_adapter_product_list.size(); i++ ){
                        // Each line is the product name and its MRP joined by "--". Example:
                        // "Shirt--500".
                        product_items_with_price.add(for_adapter_product_list.get(i).getProduct_name()+"--"+for_adapter_product_list.get(i).getMrp());
                    }
                    intent.putStringArrayListExtra("billing_product_items", product_items_with_price);

                    // Finishing before the new screen starts takes this screen off the back stack,
                    // so Back doesn't return to the finished bill.
                    finish();
                    startActivity(intent);

                }else{
                    Log.d(TAG, "onResponse: error generating bill");
                    // Shows the cause the server gives for the rejected bill. The dialog stays
                    // open for another try.
                    Toast.makeText(BarCode.this,"Server Response: "+response.body().getCause(),Toast.LENGTH_SHORT).show();
                }
                // Reached after the rejection toast. On success the activity is already finishing
                // when the loader is closed.
                mydialog.dismiss();
            }

            @Override
            public void onFailure(Call<global_products_container> call, Throwable t) {
                Toast.makeText(BarCode.this,"Network Error in generating bill",Toast.LENGTH_SHORT).show();
                t.printStackTrace();
                mydialog.dismiss();
            }
        });
    }



    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
        // Reads the selected text from the spinner, not from the position argument. Example:
        // choosing "Card" sends "Card" as the payment mode.
        payment_mode_value = (String) payment_mode.getSelectedItem();
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }









}

/*
 * Runs a scan-then-record flow for a shop. The camera reads a code, the server is asked whether
 * the code is known and unused, and only then does the hidden order form appear. Saving the form
 * checks that bill number, description, phone and total are filled, then opens a full-screen
 * customer dialog for name, phone, payment mode and an optional flat discount. Confirming that
 * dialog posts the form fields, the scanned code, the shop id from saved preferences and the
 * current date and time to the server while a non-cancelable loader is shown. On status 200 it
 * hands the bill figures and the server's transaction id to the bill screen and closes itself;
 * other outcomes show a custom toast. Values move between these steps through the activity's
 * fields, so the form must be read into them before the dialog and the upload run.
 */
package online.weldarel.arang;

import POJO.Retrieve_product_details;

import RetrofitInstance.retofit_instance;

import GarneLia.getData_From_App_Save_to_server;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetFileDescriptor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.budiyev.android.codescanner.CodeScanner;
import com.budiyev.android.codescanner.CodeScannerView;
import com.budiyev.android.codescanner.DecodeCallback;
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
 * The activity is its own spinner listener, so onItemSelected below serves the payment spinner of
 * the customer dialog.
 */
public class Making extends AppCompatActivity implements AdapterView.OnItemSelectedListener {

    /**
     * Copies of the form fields, taken when Save is pressed and later sent by insert_data; advance
     * and del are sent as typed text without parsing.
     */
    String bill_num,des,phone,advance,del,total_am;
    String TAG = "making activity";

    SharedPreferences sharedPreferences;
    private CodeScanner mCodeScanner;
    TextView start_Scanner_View, qr_code_value,delivery,total_amount,total_amount_2,apply;
    Button save_making;

    /**
     * Both stay null until the customer dialog's Save copies them, and insert_data sends whatever
     * they hold at that moment.
     */
    String customer_name = null;
    String customer_phone = null;
    AlertDialog ad;
    EditText bill,item_desc,phn,adv,total_amt;
    private DatePickerDialog.OnDateSetListener mDateSetListener;
    /**
     * Loader created by loadDialog and dismissed by insert_data's callbacks; each call to
     * loadDialog replaces this reference.
     */
    AlertDialog mydialog;

    //user server
    getData_From_App_Save_to_server SendData;
    /**
     * Shop id from the account_info preferences, sent with both the code check and the insert; it
     * is null if that key was never stored.
     */
    String shp_id;
    /**
     * Replaced with a new list of the same nine payment labels each time the customer dialog
     * opens.
     */
    private static List<String> payment_category;
    Spinner payment_mode;
    /**
     * Text of the selected spinner item, written only by onItemSelected; it stays null until the
     * spinner reports a selection.
     */
    String payment_mode_value;

    //New views implemented here
    TextInputEditText discountEditText;
    ImageButton clear_discount;


    /**
     * Sent as the last argument of Insert_making_data; nothing here reassigns it, so every insert
     * carries new_bill.
     */
    String TRANSACTION_ID_FOR_OLD_BILL = "new_bill";
    int sum_for_SP = 0;//Selling Price without discount
    int sum_for_CP = 0;//cost price, no usage of this value
    int final_SP_after_discount = 0; //Selling Price with discount sold
    int discount_amount = 0;
    long total_bill_amount;//total shown in the customer details dialog
    int count_generate_bill_button_click = 0;//no use of this variable too
    String Transaction_id;//we get this var value from the server server generates this value and will send back to us
    TextInputEditText c_name,c_phone;
    TextView Save_customer,Cancel,confirm, ret_bill_text;
    ImageButton go_back;

    View view; //added view in user information ****
    LinearLayout main_linear;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_making);
        // Private preferences file holding the shop id read on the next line.
        sharedPreferences = getSharedPreferences("account_info", MODE_PRIVATE);
        shp_id = sharedPreferences.getString("shop_id", null);


        main_linear = findViewById(R.id.main_linear);
        //initially not visible, only visible when the scanned code is accepted
        main_linear.setVisibility(View.INVISIBLE);

        CodeScannerView view = findViewById(R.id.scanner_view);
        // The scanner draws into the layout's scanner view; its decode callback is set in
        // start_Scanner.
        mCodeScanner = new CodeScanner(this, view);
        //for decode bar code on the screen
       start_Scanner();

        //restarts the scanner preview
        start_Scanner_View = findViewById(R.id.start_scannerView);
        // Tapping this view releases the camera and starts the preview again, using the same
        // release-then-start pair that ends camera setup in onCreate.
        start_Scanner_View.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCodeScanner.releaseResources();
                mCodeScanner.startPreview();
            }
        });

        mCodeScanner.releaseResources();
        mCodeScanner.startPreview();

        bill = findViewById(R.id.bill_no);
        item_desc = findViewById(R.id.item_desc);
        phn = findViewById(R.id.phn_no);
        //qr_code_value
        qr_code_value = findViewById(R.id.qr_code_value);
        save_making = findViewById(R.id.save_making);
        delivery = findViewById(R.id.delivery);


        adv = findViewById(R.id.adv);
        //the total amount for advancing
        total_amt = findViewById(R.id.total_amt);

        // Validates the form, seeds the totals and opens the customer dialog; nothing is sent to
        // the server from here.
        save_making.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bill_num = bill.getText().toString();
                des = item_desc.getText().toString();
                phone = phn.getText().toString();
                advance = adv.getText().toString();
                del = delivery.getText().toString();
                total_am = total_amt.getText().toString();
                // Each blank required field gets the same toast; advance and delivery date may
                // stay empty and are sent as empty text.
                if(bill_num != null && !bill_num.isEmpty()){

                    if(des != null && !des.isEmpty()){

                        if(phone != null && !phone.isEmpty() && total_am != null && !total_am.isEmpty()){

                            // Both values start from the typed total: total_bill_amount is what
                            // the dialog displays, sum_for_SP is the base every discount is taken
                            // from. The field must hold whole-number text within int range for
                            // parseInt.
                            total_bill_amount = Integer.parseInt(total_am);
                            sum_for_SP = Integer.parseInt(total_am);


                            // The code on screen, written by the decode callback, becomes the
                            // barcode that insert_data sends.
                            enter_user_information(qr_code_value.getText().toString());


                        }else{
                            Toast.makeText(Making.this, "Please enter details to continue", Toast.LENGTH_SHORT).show();
                        }
                    }else{
                        Toast.makeText(Making.this, "Please enter details to continue", Toast.LENGTH_SHORT).show();
                    }
                }else{
                    Toast.makeText(Making.this, "Please enter details to continue", Toast.LENGTH_SHORT).show();
                }
            }
        });


        //pick the delivery date

        delivery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker opens at today's date.
                Calendar cal = Calendar.getInstance();
                int year = cal.get(Calendar.YEAR);
                int month = cal.get(Calendar.MONTH);
                int day = cal.get(Calendar.DAY_OF_MONTH);

                // mDateSetListener is read when the tap happens, after onCreate has assigned it
                // further down, so that later assignment still reaches the dialog.
                DatePickerDialog dialog = new DatePickerDialog(Making.this,
                        android.R.style.Theme_Holo_Light_Dialog_MinWidth,
                        mDateSetListener,
                        year,month,day);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                dialog.show();

            }
        });

        mDateSetListener = new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker datePicker, int year, int month, int day) {
                // DatePicker months start at zero, so index 2 becomes 3; day 5 of that month is
                // shown as 5-3 followed by the year, day first and without zero padding.
                month = month + 1;
                Log.d(TAG, "onDateSet: mm/dd/yyy: "+month+"/"+day+"/"+year);

                String date = day+"-"+month+"-"+year;

                delivery.setText(date);
            }
        };


    }

    /**
     * Written in onPause and read in onResume to decide whether to restart the camera.
     */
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
        // The preview state is read before releaseResources so that onResume sees the state at the
        // moment of pausing rather than after the release.
        preview_at_pause = mCodeScanner.isPreviewActive();
        mCodeScanner.releaseResources();
        super.onPause();
    }

    //decoding bar code
    private void start_Scanner() {
        mCodeScanner.startPreview();
        // Each decoded code plays a beep, is shown on screen and is then checked with the server.
        mCodeScanner.setDecodeCallback(new DecodeCallback() {
            @Override
            public void onDecoded(@NonNull final Result result) {
                // The callback hops to the UI thread because it touches a text view and shows a
                // toast.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        //This should be start after scanning barcode
                        startSound("beep.mp3");

                        Log.d("The bar code value is: ", result.getText());
                        Toast.makeText(Making.this, result.getText(), Toast.LENGTH_SHORT).show();
                        qr_code_value.setText(result.getText());

                        // The form stays hidden until this server check accepts the code.
                        check_if_barcode_exists_in_db(result.getText());
                    }
                });
            }
        });

    }


    /**
     * Plays an asset sound once and releases the player when it ends. If the asset fails to open,
     * afd stays null and setDataSource throws NullPointerException.
     */
    private void startSound(String audioFile) {

        AssetFileDescriptor afd = null;
        try {
            afd = getResources().getAssets().openFd(audioFile);
        } catch (IOException e) {
            e.printStackTrace();
        }
        MediaPlayer mp = new MediaPlayer();
        try {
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
        mp.setOnCompletionListener(MediaPlayer::release);
        mp.start();
    }

    /**
     * Same steps as startSound; used when the server rejects a code or a save returns a non-200
     * status.
     */
    private void error_sound(String audioFile) {

        AssetFileDescriptor afd = null;
        try {
            afd = getResources().getAssets().openFd(audioFile);
        } catch (IOException e) {
            e.printStackTrace();
        }
        MediaPlayer mp = new MediaPlayer();
        try {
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
        mp.setOnCompletionListener(MediaPlayer::release);
        mp.start();
    }






    /**
     * Sends the whole making record for the scanned code and, on status 200, moves on to the bill
     * screen with the same values.
     */
    private void insert_data(String barcode) {
        Log.d(TAG, "generate_bill_saveTo_server: inside this block");
        final String complete_date;
        final String currentTime;
        //Getting the date of system
        Calendar cal = Calendar.getInstance();
        int year = cal.get(Calendar.YEAR);
        int month = cal.get(Calendar.MONTH);
        int day = cal.get(Calendar.DAY_OF_MONTH);
        // The month index is zero-based, so the date text is year, month+1 and day joined by
        // dashes and unpadded: the seventh day of month index 0 gives year-1-7.
        complete_date = year + "-" + (month + 1) + "-" + day;

        //hours minutes seconds
        SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm:ss");
        Date date = new Date();
        currentTime = dateFormat.format(date);


        //testing
        Toast.makeText(this, "shp_id"+shp_id, Toast.LENGTH_SHORT).show();

        // The loader goes up before the request is queued and is taken down in both onResponse and
        // onFailure.
        loadDialog();
        //create network call object

        SendData = retofit_instance.getRetrofit().create(getData_From_App_Save_to_server.class);
        // des is passed twice, as the description and again near the end, and the amount sent is
        // the discounted price rather than the typed total.
        final Call<Retrieve_product_details> insert_bill = SendData.Insert_making_data(shp_id, barcode,bill_num,des,advance,del,phone,
                String.valueOf(final_SP_after_discount), String.valueOf(discount_amount),
                complete_date,
                currentTime,customer_name,customer_phone,payment_mode_value,des,TRANSACTION_ID_FOR_OLD_BILL);



        insert_bill.enqueue(new Callback<Retrieve_product_details>() {
            @Override
            public void onResponse(Call<Retrieve_product_details> call, Response<Retrieve_product_details> response) {

                if (response.isSuccessful()) {
                    //response is success, do the futher operations about the response here

                    if (response.body().getStatuscode() == 200) {

                        // Only status 200 counts as saved; any other code in a successful HTTP
                        // response goes to the error toast below.
                        Toast.makeText(Making.this, response.body().getCause(), Toast.LENGTH_SHORT).show();

                        //get transaction id from the server
                        Transaction_id = response.body().getTransaction_id();
                        //call the activity and pass the values to the bill generator activity here



                        Intent intent = new Intent(Making.this, Final_Bill_generated.class);

                        //send the customer details
                        intent.putExtra("customer_name", customer_name);
                        intent.putExtra("customer_phone", customer_phone);

                        //send the bill details
                        //sending the discount amount to final bill generated activity here --------------------
                        intent.putExtra("total_amount", (long) final_SP_after_discount);
                        intent.putExtra("transaction_id", Transaction_id);
                        //sending the date and time of the transaction here
                        intent.putExtra("complete_date", complete_date);
                        intent.putExtra("current_time", currentTime);
                        // discount goes as an int extra while total_amount above went as a long,
                        // so the screen reading them must use the matching getter for each.
                        intent.putExtra("discount", discount_amount);
                        intent.putExtra("adv", advance);
                        intent.putExtra("bill_no", bill_num);

                        //sending the description of the product
                        ArrayList<String> list = new ArrayList<>();
                        // One entry for the single item, written as description--price, for
                        // example desc--1300 for a total of 1500 less a 200 discount.
                        list.add(des+"--"+final_SP_after_discount);
                        intent.putStringArrayListExtra("billing_product_items", list);


                        // Finishing first removes this screen from the back stack, so Back from
                        // the bill screen does not return to the filled form.
                        finish();
                        startActivity(intent);




                    }else{
                        // A reply the server did not mark 200 plays the error sound and shows the
                        // server's cause.
                        error_sound("error.mp3");


                        LayoutInflater li = getLayoutInflater();
                        View layout = li.inflate(R.layout.cust_toast_layout,
                                findViewById(R.id.relativeLayout1));

                        Toast t = new Toast(Making.this);
                        TextView txt = layout.findViewById(R.id.textView2);
                        // Cause and status code are joined with no separator between them.
                        txt.setText(response.body().getCause() + response.body().getStatuscode());
                        t.setView(layout);
                        t.setDuration(Toast.LENGTH_LONG);
                        t.show();

                    }


                } else {
                    // Non-2xx HTTP replies get the same custom toast layout with a fixed message
                    // and an error icon.
                    LayoutInflater li = getLayoutInflater();
                    View layout = li.inflate(R.layout.cust_toast_layout,
                            findViewById(R.id.relativeLayout1));

                    Toast t = new Toast(Making.this);
                    TextView txt = layout.findViewById(R.id.textView2);
                    txt.setText("Response is not success");
                    ImageView imageCodeProject = layout.findViewById(R.id.imageView1);
                    imageCodeProject.setImageResource(R.drawable.ic_error_outline_black_24dp);


                    t.setView(layout);
                    t.setDuration(Toast.LENGTH_LONG);
                    t.show();
                    //response not successful---------------
                }

                // Reached on every onResponse path, so the loader closes even after finish() has
                // been called.
                mydialog.dismiss();

            }

            @Override
            public void onFailure(Call<Retrieve_product_details> call, Throwable t) {
                // Network or conversion failures show the custom toast with fixed text and log the
                // stack trace.
                LayoutInflater li = getLayoutInflater();
                View layout = li.inflate(R.layout.cust_toast_layout,
                        findViewById(R.id.relativeLayout1));

                Toast toast = new Toast(Making.this);
                TextView txt = layout.findViewById(R.id.textView2);
                txt.setText("Error stub");


                toast.setView(layout);
                toast.setDuration(Toast.LENGTH_LONG);
                toast.show();
                t.printStackTrace();

                // The loader is dismissed here too, otherwise a failed request would leave the
                // non-cancelable dialog on screen.
                mydialog.dismiss();


            }
        });
    }


    /**
     * Builds a fresh loader each call and keeps it in mydialog for the request callbacks to
     * dismiss.
     */
    private void loadDialog() {
        Log.d(TAG, "loadDialog: called");
        AlertDialog.Builder builder = new AlertDialog.Builder(Making.this);
        View dialogView = getLayoutInflater().inflate(R.layout.dialog_loader_network_operations, null);
        builder.setView(dialogView);

        mydialog = builder.create();

        //prevent dialogue dismiss when touched outside
        mydialog.setCancelable(false);

        // setCancelable(false) keeps the loader up until a callback dismisses it, so the user
        // cannot start a second save meanwhile.
        mydialog.show();
        Log.d(TAG, "loadDialog called ended ");
    }




    //Asking Customer details
    @SuppressLint("SetTextI18n")
    public void enter_user_information(final String b_CODE){

        // Builds a new customer dialog on each call and stores its views in fields that the click
        // handlers below read later.
        AlertDialog.Builder builder = new AlertDialog.Builder(this,R.style.mydialog);

        view = getLayoutInflater().inflate(R.layout.enter_customer_details,null);
        builder.setView(view);
        ad=builder.create();
        c_name= view.findViewById(R.id.customer_NAME);
        c_phone=view.findViewById(R.id.customer_PHONE);
        Save_customer =view.findViewById(R.id.Save_customer);
        Cancel=view.findViewById(R.id.Cancel);
        go_back=view.findViewById(R.id.go_back);
        payment_mode=view.findViewById(R.id.payment_mode);



        total_amount_2=view.findViewById(R.id.total_amount_2);
        total_amount=view.findViewById(R.id.total_amount);

        apply = view.findViewById(R.id.apply);


        //show the values of total amount there
        total_amount.setText(String.valueOf(total_bill_amount));
        // Both total views start at the typed total and change together whenever a discount is
        // applied or cleared.
        total_amount_2.setText(String.valueOf(total_bill_amount));

        //Discount functionality implemented here
        discountEditText = view.findViewById(R.id.discount);
        clear_discount = view.findViewById(R.id.clear_discount);

        // The position in this list is the spinner position, and onItemSelected reads the label
        // text, not the index.
        payment_category = new ArrayList<>();
        payment_category.add("Cash");
        payment_category.add("Card");
        payment_category.add("Net Banking");
        payment_category.add("e Wallet");
        payment_category.add("Cash-Card");
        payment_category.add("Phonpe");
        payment_category.add("Google Pay");
        payment_category.add("Amazon Pay");
        payment_category.add("Other");


        //creating adapter for spinner
        ArrayAdapter<String> payment_spinnerArrayAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, payment_category);
        payment_spinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        payment_mode.setAdapter(payment_spinnerArrayAdapter);
        // Selections go to this activity's onItemSelected, which stores the label for insert_data.
        payment_mode.setOnItemSelectedListener(this);



        // The window is sized to fill the screen and the dim behind it is cleared before the
        // dialog is shown.
        Window window = ad.getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        wlp.flags &= ~WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        window.setAttributes(wlp);
        ad.show();


        // Cancel and the back icon only close the dialog; the typed form stays and Save can open
        // it again.
        Cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ad.dismiss();
            }
        });
        go_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ad.dismiss();
            }
        });

        // The phone typed in the form is prefilled here and can be edited before saving.
        c_phone.setText(phone);
        Save_customer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                customer_name = c_name.getText().toString();
                customer_phone = c_phone.getText().toString();
                // Only the phone is required; a blank name is sent as empty text.
                if(customer_phone != null && !customer_phone.isEmpty()){

                    // The toast appears before the request is sent, so it shows even when the
                    // insert later fails.
                    Toast.makeText(Making.this, "Bill generated", Toast.LENGTH_SHORT).show();
                    //generate_bill get load on this call
                    insert_data(b_CODE);

                }else{
                    Toast.makeText(Making.this, "Please enter customer details", Toast.LENGTH_SHORT).show();
                }
            }
        });


        // Resets the selling price to the undiscounted sum and the discount to zero each time the
        // dialog opens, so a discount from a dialog that was cancelled does not carry over into
        // the next one.
        final_SP_after_discount = sum_for_SP;
        discount_amount = 0;
        //apply button is clicked then,
        apply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                        /*Discount functionality implemented here*/
                clear_discount.setVisibility(View.VISIBLE);
                String  discountValue = discountEditText.getText().toString().trim();
                if(!discountValue.isEmpty()){
                    // Each apply starts from sum_for_SP, so discounts do not stack: on 1500,
                    // applying 100 and then 200 leaves 1300 with discount_amount 200. An empty
                    // field changes nothing but still reveals the clear icon.
                    int discount_value = Integer.parseInt(discountValue);
                    //deduct the discount here
                    final_SP_after_discount = sum_for_SP - discount_value;

                    //the total amount is displayed here
                    total_amount.setText(String.valueOf(final_SP_after_discount));
                    total_amount_2.setText(String.valueOf(final_SP_after_discount));

                    // Keeps the displayed total in step with the discounted price.
                    total_bill_amount = final_SP_after_discount;

                    /*discount_amount*/
                    discount_amount = discount_value;


                }

            }
        });


        // Empties the discount field and restores the undiscounted price and a zero discount in
        // both the fields and the two total views.
        clear_discount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //clear the textview if the cross ic icon is pressed
                discountEditText.setText("");
                final_SP_after_discount = sum_for_SP;
                discount_amount = 0;
                total_amount.setText(String.valueOf(final_SP_after_discount));
                total_amount_2.setText(String.valueOf(final_SP_after_discount));

            }
        });
    }


    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Reads the label from the spinner, so payment_mode_value holds text such as Card rather
        // than a position.
        payment_mode_value = (String) payment_mode.getSelectedItem();

    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    /**
     * Asks the server about the scanned code for this shop and reveals the form only when the code
     * is accepted and unused.
     */
    private boolean check_if_barcode_exists_in_db(String qr_code){
        //create retrofit object
        //call the request
        SendData = retofit_instance.getRetrofit().create(getData_From_App_Save_to_server.class);
        final Call<Retrieve_product_details> retriev_data =
                SendData.check_qr_code("token", qr_code, shp_id);
        retriev_data.enqueue(new Callback<Retrieve_product_details>() {
            @Override
            public void onResponse(Call<Retrieve_product_details> call, Response<Retrieve_product_details> response) {
                // A reply with no body is routed to onFailure as an HttpException, so it gets the
                // same toast as a network failure.
                if (response.body() == null) {
                    onFailure(call, new HttpException(response));
                    return;
                }

                // A status code of 0 is treated as a rejected code; any other code passes on to
                // the used check.
                if (response.body().getStatuscode() != 0) {

                    // A used value of 0 reveals the form; any other value plays the error sound
                    // and shows the server's cause and code.
                    if (response.body().getUsed() == 0) {
                        main_linear.setVisibility(View.VISIBLE);
                    } else {
                        error_sound("error.mp3");
                        custom_toast(response.body().getCause(), response.body().getStatuscode());
                    }


                } else {
                    error_sound("error.mp3");
                    custom_toast(response.body().getCause(), response.body().getStatuscode());
                }

            }

            @Override
            public void onFailure(Call<Retrieve_product_details> call, Throwable t) {
                Toast.makeText(Making.this, "stub Error", Toast.LENGTH_SHORT).show();
                t.printStackTrace();
            }
        });

        return true;
    }


    /**
     * Shows a long toast built from the cause and code with no separator between them, so cause
     * Used with code 1 reads Cause: UsedCode: 1.
     */
    void custom_toast(String message, int code) {
        LayoutInflater li = getLayoutInflater();
        View layout = li.inflate(R.layout.cust_toast_layout, findViewById(R.id.relativeLayout1));

        Toast t = new Toast(Making.this);
        TextView txt = layout.findViewById(R.id.textView2);
        txt.setText("Cause: " + message + "Code: " + code);


        t.setView(layout);
        t.setDuration(Toast.LENGTH_LONG);
        t.show();


    }




}

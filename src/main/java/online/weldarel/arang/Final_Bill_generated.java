/*
 * Shows a finished bill passed in through Intent extras, lets the user share it as plain text or
 * print it on a Bluetooth receipt printer, and reports to the server whether the paper bill came
 * out. onCreate reads the extras and builds the numbered item text product_to_print, which both
 * the share text and the printed receipt reuse. Printing picks one of four receipt texts by shop
 * id and discount, then printReceipt either launches DeviceList to choose a printer or writes
 * through printUnicode and printCustom to the static outputStream. Every instance shares the
 * static btsocket and outputStream; onActivityResult sets them from DeviceList.getSocket(), and
 * printCustom drops the socket on a write error. The not-printed checkbox reports each toggle
 * through update_printer.
 */
package online.weldarel.arang;

import POJO.Retrieve_product_details;

import RetrofitInstance.retofit_instance;

import GarneLia.getData_From_App_Save_to_server;

import android.Manifest;
import android.bluetooth.BluetoothSocket;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.telephony.SmsManager;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import printer_codes.PrinterCommands;
import printer_codes.Utils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Final_Bill_generated extends AppCompatActivity {
/**
 * Bill details copied from Intent extras in onCreate; message is the SMS text sent by
 * onRequestPermissionsResult.
 */
String customerName,customer_phone,Transaction_id,message,time,date,BILL_NO,ADV;
TextView cName,c_phone,amount_1,amount_2,main_transaction_id,date_bill,time_bill,c_second,
        printing_status;
/**
 * discount starts at 0, but onCreate always overwrites it with the parsed extra; a value of 0
 * selects the receipt texts without a discount line.
 */
Double total_amount,discount=0D;
String TAG="Final_Bill_generated",shp_id;
    Button share_bill,print_bill,btnPrint,btnDonate,btnBill;
  ImageButton go_back;
    CheckBox not_printed;
SharedPreferences sharedPreferences;
/**
 * Grows in onCreate to one numbered line per bill item; it starts empty so the concatenation has
 * no leading text.
 */
String product_to_print="";
/**
 * Holds the last printer-status call made by update_printer; each toggle replaces it.
 */
Call<Retrieve_product_details> myCall;
 ArrayList<String> billproduct_list;

 //code for printing the bill

    // will hold the bluetooth output stream
    public static OutputStream outputStream;

    // will hold the bluetooth socket
    public static BluetoothSocket btsocket;
    byte FONT_TYPE;

    /**
     * Request code passed to requestPermissions and matched in onRequestPermissionsResult to pick
     * the SMS branch.
     */
    private static final int MY_PERMISSIONS_REQUEST_SEND_SMS =0 ;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_final__bill_generated);

        sharedPreferences=getSharedPreferences("account_info",MODE_PRIVATE);
        shp_id=sharedPreferences.getString("shop_id",null);

        billproduct_list=new ArrayList<String>();
        // String.valueOf never returns null, so a missing extra turns into the four letters "null"
        // here, and the non-null check further down always passes.
        customerName=String.valueOf(getIntent().getExtras().get("customer_name"));
        customer_phone=String.valueOf(getIntent().getExtras().get("customer_phone"));
        Transaction_id=String.valueOf(getIntent().getExtras().get("transaction_id"));
        // The total_amount and discount extras must be text that Double.parseDouble accepts, such
        // as "250" or "12.5"; a missing extra becomes "null" and throws NumberFormatException.
        total_amount=Double.parseDouble(String.valueOf(getIntent().getExtras().get("total_amount")));
        // Replaces the empty list created above with the extra's list; the loop below needs it to
        // be non-null.
        billproduct_list=getIntent().getStringArrayListExtra("billing_product_items");
        date=String.valueOf(getIntent().getExtras().get("complete_date"));
        time=String.valueOf(getIntent().getExtras().get("current_time"));
        discount=Double.parseDouble(String.valueOf(getIntent().getExtras().get("discount")));
        ADV=String.valueOf(getIntent().getExtras().get("adv"));
        BILL_NO=String.valueOf(getIntent().getExtras().get("bill_no"));

        message="Thank you "+ customerName+"for shopping with us." +
                " This is your eBill: "+ Transaction_id +" keep this safe for future reference on return or exchange." ;

        Log.d(TAG, "bill total: "+total_amount);

        cName=findViewById(R.id.customer_name);
        c_phone=findViewById(R.id.customer_phone);
        amount_1=findViewById(R.id.amount_1);
        amount_2=findViewById(R.id.amount_second);
        c_second=findViewById(R.id.c_second);
        main_transaction_id=findViewById(R.id.main_transaction_id);
        date_bill=findViewById(R.id.date);
        time_bill=findViewById(R.id.time_user);
        share_bill=findViewById(R.id.share_bill);
        print_bill=findViewById(R.id.print_bill);

        if (customerName!=null && customer_phone!=null){
            cName.setText(customerName);
            c_phone.setText(customer_phone);
            c_second.setText(customerName);
            // Both amount fields show the same total as Double text, so 250 appears as "250.0".
            amount_1.setText(String.valueOf(total_amount));
            amount_2.setText(String.valueOf(total_amount));
            main_transaction_id.setText(Transaction_id);
            date_bill.setText(date);
            time_bill.setText(time);
        }

        // numbered item list used in the shared and printed bill
        int count=0;
        // count always equals i+1; items "Shirt" and "Cap" give "1)Shirt\n2)Cap\n", one numbered
        // line per item, each ending in a newline.
        for (int i=0;i<billproduct_list.size();i++){
            count++;
         product_to_print+=count+")"+billproduct_list.get(i)+"\n";
        }
        Log.d(TAG, "product to print: "+product_to_print);
        share_bill.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Built on each click from the fields, so it always matches what onCreate read;
                // ACTION_SEND with text/plain lets any app that accepts text receive it, with
                // "Shop" as the subject.
                String str = "Thank you "+customerName+ " for shopping with us here is your bill- "+Transaction_id + "\n" + "Date: " + date + "\n" + "Time:" + time + "\n" + "Total Amount: " + total_amount + "\n" +product_to_print;
                Intent whatsappIntent = new Intent(Intent.ACTION_SEND);
                    whatsappIntent.setType("text/plain");
                    whatsappIntent.putExtra(Intent.EXTRA_SUBJECT, "Shop");
                    whatsappIntent.putExtra(Intent.EXTRA_TEXT, str);
                    startActivity(Intent.createChooser(whatsappIntent, getResources().getString(R.string.share_using)));

            }
        });

        go_back=findViewById(R.id.back);
        go_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //go back to billing activity

                finish();
            }
        });

        print_bill.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The shop id chooses the address block, and only one specific shop id gets a
                // receipt with a phone line. Within each branch a nonzero discount adds a Discount
                // line, so a discount of 0.0 prints none. All four texts end with the same total,
                // terms and footer.
                if (shp_id.equals("arang_saltlake")){
                    if (discount!=0){
                        String msg="             Demo Store"+"\n"+"Address-12 Sample Street,Example City-000000"+'\n'+"Phone:"+"0000000000"+"\n"+"GST no:00AAAAA0000A0Z0"+"\n"+"Bill No: "+BILL_NO+"\n"+"Transaction id: "+Transaction_id+"\n"+"Customer Name: "+ customerName+"\n"+"Date: "+date+"\n"+"Time:"+time+"\n"+"Items: "+product_to_print+"\n"+"Discount:Rs. "+discount+"\n"+"Advance:Rs. "+ADV+"\n"+"__________________________"+"\n"+"Total Amount:Rs. "+total_amount+"\n"+"__________________________"+"\n"+"                Thank You"+"\n\n"+"*Replace within 3 days from the date of purchase(1 pm to 4 pm).\n*Cash is not refundable.\n*No guarantee of color & jari.\n*Rs.10 extra without bill.\n"+ "Managed by www.vendor.example";

                        // When no printer is connected, printReceipt opens the device picker
                        // instead and this text is not printed; the user taps print again after
                        // connecting.
                        printReceipt(msg);
                    }else {
                        //there is no discount
                        String msg="             Demo Store"+"\n"+"Aaddress-12 Sample Street,Example City-000000"+'\n'+"Phone:"+"0000000000"+"\n"+"GST no:00AAAAA0000A0Z0"+"\n"+"Bill No: "+BILL_NO+"\n"+"Transaction id: "+Transaction_id+"\n"+"Customer Name: "+ customerName+"\n"+"Date: "+date+"\n"+"Time:"+time+"\n"+"Items: "+product_to_print+"\n"+"Advance:Rs. "+ADV+"\n"+"__________________________"+"\n"+"Total Amount:Rs. "+total_amount+"\n"+"__________________________"+"\n"+"                Thank You"+"\n\n"+"*Replace within 3 days from the date of purchase(1 pm to 4 pm).\n*Cash is not refundable.\n*No guarantee of color & jari.\n*Rs.10 extra without bill.\n"+ "Managed by www.vendor.example";
                        printReceipt(msg);
                    }
                }else {

                        if (discount!=0){
                            String msg="             Demo Store"+"\n"+"Address-34 Sample Road,Example City-000000"+"\n"+"GST no:00AAAAA0000A0Z0"+"\n"+"Bill No: "+BILL_NO+"\n"+"Transaction id: "+Transaction_id+"\n"+"Customer Name: "+ customerName+"\n"+"Date: "+date+"\n"+"Time:"+time+"\n"+"Items: "+product_to_print+"\n"+"Discount:Rs. "+discount+"\n"+"Advance:Rs. "+ADV+"\n"+"__________________________"+"\n"+"Total Amount:Rs. "+total_amount+"\n"+"__________________________"+"\n"+"                Thank You"+"\n\n"+"*Replace within 3 days from the date of purchase(1 pm to 4 pm).\n*Cash is not refundable.\n*No guarantee of color & jari.\n*Rs.10 extra without bill.\n"+ "Managed by www.vendor.example";

                            printReceipt(msg);
                        }else {
                            //there is no discount
                            String msg="             Demo Store"+"\n"+"Aaddress-34 Sample Road,Example City-000000"+'\n'+"GST no:00AAAAA0000A0Z0"+"\n"+"Bill No: "+BILL_NO+"\n"+"Transaction id: "+Transaction_id+"\n"+"Customer Name: "+ customerName+"\n"+"Date: "+date+"\n"+"Time:"+time+"\n"+"Items: "+product_to_print+"\n"+"Advance:Rs. "+ADV+"\n"+"__________________________"+"\n"+"Total Amount:Rs. "+total_amount+"\n"+"__________________________"+"\n"+"                Thank You"+"\n\n"+"*Replace within 3 days from the date of purchase(1 pm to 4 pm).\n*Cash is not refundable.\n*No guarantee of color & jari.\n*Rs.10 extra without bill.\n"+ "Managed by www.vendor.example";

                            printReceipt(msg);
                        }

                }
            }
        });

        printing_status=findViewById(R.id.printing_status);
        // Set once in onCreate from the static socket, which can already be open from an earlier
        // bill because it outlives this activity; connecting later through onActivityResult does
        // not change this text.
        if (btsocket!=null){
            //printer is connected
            printing_status.setText("Printer is ready to print");
        }else {
            printing_status.setText("Printer not connected");
        }

        not_printed=findViewById(R.id.not_printed);
        not_printed.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Every toggle sends one request with the new state, so checking and then
                // unchecking sends "not printed" and then "printed successfully".
                if (not_printed.isChecked()){
                    //printer is check means printer is not printed properly
                    Toast.makeText(Final_Bill_generated.this, "not printed ", Toast.LENGTH_SHORT).show();
                    update_printer("not printed");
                }else {
                    Toast.makeText(Final_Bill_generated.this, "printed", Toast.LENGTH_SHORT).show();
                    update_printer("printed successfully");
                }

            }
        });



    }

    /**
     * Sends the transaction id and the print status text to the server asynchronously; the reply
     * is only logged, and only when its status code is 0.
     */
    private void update_printer(String print_status) {
        getData_From_App_Save_to_server getData_from_app_save_to_server= retofit_instance.getRetrofit().create(getData_From_App_Save_to_server.class);
        myCall=getData_from_app_save_to_server.update_printer("",Transaction_id,print_status);
        myCall.enqueue(new Callback<Retrieve_product_details>() {
            @Override
            public void onResponse(Call<Retrieve_product_details> call, Response<Retrieve_product_details> response) {
                // A null body, as with unsuccessful HTTP responses, is skipped so getStatuscode is
                // never called on null.
                if (response.body()!=null && response.body().getStatuscode()==0){
                    Log.d(TAG, "onResponse: error generating bill");
                }
            }

            @Override
            public void onFailure(Call<Retrieve_product_details> call, Throwable t) {
                // Network failures are only printed to the log; the checkbox keeps its new state.
                t.printStackTrace();
            }
        });

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    /**
     * Only requests the SEND_SMS permission: when it is already granted, or when a rationale
     * should be shown, nothing is sent from here; the text goes out only from
     * onRequestPermissionsResult after the user grants it.
     */
    protected void sendSMSMessage() {

        if (ContextCompat.checkSelfPermission(this, Manifest.permission.SEND_SMS)
                != PackageManager.PERMISSION_GRANTED) {

            // Should we show an explanation?
            if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                    Manifest.permission.SEND_SMS)) {


            } else {

                // No explanation needed, we can request the permission.
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.SEND_SMS},
                        MY_PERMISSIONS_REQUEST_SEND_SMS);

                // The callback method gets the result of the request.
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        switch (requestCode) {
            case MY_PERMISSIONS_REQUEST_SEND_SMS: {
                // Android delivers an empty grantResults array when the request is interrupted,
                // hence the length check before reading index 0.
                if (grantResults.length > 0 && grantResults[0]
                        == PackageManager.PERMISSION_GRANTED) {

                    SmsManager smsManager = SmsManager.getDefault();
                    // Sends message to the customer's phone with no sent or delivery
                    // PendingIntents, so the toast below appears as soon as the call returns, not
                    // when the SMS is delivered.
                    smsManager.sendTextMessage(customer_phone, null, message, null, null);

                    Toast.makeText(getApplicationContext(), "SMS sent.",
                            Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(getApplicationContext(),
                            "SMS faild, please try again.", Toast.LENGTH_LONG).show();
                    return;
                }
            }
        }

    }
    /**
     * With no socket, it starts DeviceList for a result with request code 0 and returns without
     * printing. With a socket, it waits one second on the calling thread, then writes the centered
     * Utils.UNICODE_TEXT followed by msg in normal size and left aligned, and flushes.
     */
    protected void printReceipt(String msg) {
       //check whether bluetooth is connected or not
        if (btsocket == null) {
            Intent myIntent = new Intent(getApplicationContext(), DeviceList.class);
            startActivityForResult(myIntent, 0);
        } else {
            OutputStream opstream = null;
            try {
                // A failure here leaves opstream null; the stream is fetched again after the
                // pause, and an IOException from that second call is what the outer catch handles.
                opstream = btsocket.getOutputStream();
            } catch (IOException e) {
                e.printStackTrace();
            }
            outputStream = opstream;
            try {
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

                outputStream = btsocket.getOutputStream();
                byte[] printformat = new byte[]{0x1B, 0, FONT_TYPE};

                // print unicode
                printUnicode();

                //print normal text
                printCustom(msg, 0, 0);
                // Flushes only after both writes, so the whole receipt leaves the stream together.
                outputStream.flush();
            } catch (IOException e) {
                e.printStackTrace();
            }

        }
    }


    /**
     * size picks the mode prefix from 0 to 3 and align picks the alignment from 0 to 2; any other
     * value writes no prefix, so the printer keeps its previous setting. The message bytes use the
     * platform default charset and are followed by byte 10, a line feed, which ends the last line.
     */
    private void printCustom(String msg, int size, int align) {
        //Print config "mode"

        // 0- normal text
        byte[] cc = new byte[]{0x1B, 0x21, 0x03};

        // 1- only bold text
        byte[] bb = new byte[]{0x1B, 0x21, 0x08};

        // 2- bold with medium text
        byte[] bb2 = new byte[]{0x1B, 0x21, 0x20};

        // 3- bold with large text
        byte[] bb3 = new byte[]{0x1B, 0x21, 0x10};

        try {
            switch (size) {
                case 0:
                    outputStream.write(cc);
                    break;
                case 1:
                    outputStream.write(bb);
                    break;
                case 2:
                    outputStream.write(bb2);
                    break;
                case 3:
                    outputStream.write(bb3);
                    break;

            }

            switch (align) {
                case 0:

                    //left align

                    outputStream.write(PrinterCommands.ESC_ALIGN_LEFT);
                    break;
                case 1:

                    //center align

                    outputStream.write(PrinterCommands.ESC_ALIGN_CENTER);

                    break;

                case 2:

                    //right align

                    outputStream.write(PrinterCommands.ESC_ALIGN_RIGHT);

                    break;

            }
            outputStream.write(msg.getBytes());
            outputStream.write(10);
        } catch (IOException e) {

            e.printStackTrace();
            // The printer is off or out of range: forget the socket, so the next print opens
            // the device picker.
            btsocket = null;
            Toast.makeText(this, "Printer not connected", Toast.LENGTH_SHORT).show();

        }

    }

    // print unicode

    public void printUnicode() {

        try {

            // Centers only the text that comes next; printCustom writes its own alignment
            // afterwards, so the receipt body returns to the left.
            outputStream.write(PrinterCommands.ESC_ALIGN_CENTER);
            printText(Utils.UNICODE_TEXT);

        } catch (UnsupportedEncodingException e) {

            e.printStackTrace();

        } catch (IOException e) {

            e.printStackTrace();

        }

    }

    //print new line
    private void printNewLine() {

        try {
            // Writes PrinterCommands.FEED_LINE; printText(byte[]) calls this after each raw byte
            // payload.
            outputStream.write(PrinterCommands.FEED_LINE);
        } catch (IOException e) {

            e.printStackTrace();

        }

    }
    /**
     * Static, so it writes to the shared outputStream; it assumes printReceipt or onActivityResult
     * has already set a printer stream, otherwise the write throws NullPointerException rather
     * than the caught IOException.
     */
    public static void resetPrint() {

        try {
            outputStream.write(PrinterCommands.ESC_FONT_COLOR_DEFAULT);
            outputStream.write(PrinterCommands.FS_FONT_ALIGN);
            outputStream.write(PrinterCommands.ESC_ALIGN_LEFT);
            outputStream.write(PrinterCommands.ESC_CANCEL_BOLD);
            outputStream.write(10);

        } catch (IOException e) {
            e.printStackTrace();

        }


    }

    //print text
    private void printText(String msg) {
        // Unlike the byte[] overload, this writes no line feed, so the next write continues on the
        // same printed line.
        try {
            // Print normal text
            outputStream.write(msg.getBytes());
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    //print byte[]


    private void printText(byte[] msg) {
        try {
            // Print normal text
            outputStream.write(msg);
            printNewLine();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Ignores requestCode, resultCode and data, and always takes the socket that
     * DeviceList.getSocket() returns; a null socket leaves btsocket null, so the next print opens
     * the picker again. Any exception here, including stream failures, is only logged.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try{
            btsocket = DeviceList.getSocket();
            if(btsocket != null){
                // Sends a test line straight away on the chosen printer's stream.
                outputStream = btsocket.getOutputStream();
                printText("hi there the printer ");
            }
        } catch(Exception e){
            e.printStackTrace();
        }
    }

}

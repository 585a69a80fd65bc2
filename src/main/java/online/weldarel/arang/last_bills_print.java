/*
 * Lists recent bills from the server, shows one bill's details in a dialog, and prints that bill
 * as plain text on a Bluetooth receipt printer. onCreate fetches the bills into the static
 * billsList and a list adapter. A tap opens complete_billDetails for that position, and
 * swipe-to-refresh fetches again. The print button builds the receipt text and hands it to
 * printReceipt, which either opens the DeviceList picker or writes through the static btsocket.
 * The output stream is kept in the static outputStream, which every print helper writes to, so
 * printReceipt has to set it before any helper runs.
 */
package online.weldarel.arang;

import Adapter.Accounts_adapter;

import POJO.Retrieve_bills;
import POJO.bills;

import RetrofitInstance.retofit_instance;

import GarneLia.getData_From_App_Save_to_server;

import android.bluetooth.BluetoothSocket;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.util.List;

import printer_codes.PrinterCommands;
import printer_codes.Utils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

public class last_bills_print extends AppCompatActivity {

    Call<Retrieve_bills> myCall;
    String TAG = "last bills print";
    /**
     * Shared by all instances and by the static resetPrint, and set only in printReceipt, so the
     * write helpers depend on a print having reached the write stage first.
     */
    public static OutputStream outputStream;
    /**
     * Static, so a connected printer outlives this screen. printReceipt opens the picker while it
     * is null, and printCustom sets it back to null after a write error.
     */
    public static BluetoothSocket btsocket;
    getData_From_App_Save_to_server SendData;
    /**
     * Filled by the fetch callback and read by index in complete_billDetails. The adapter is built
     * from the same list, so list positions and indexes match. It is null until the first fetch
     * returns bills.
     */
    public static List<bills> billsList;
    /**
     * These views are looked up again each time a detail dialog opens, so the print handler reads
     * the values of the latest dialog.
     */
    TextView cname, amount, phone, bill_date, Tid, discount, cp, payment_mode, bill_time;
    ImageButton print_data;
    String product_to_print = "";
    public static String date_from, date_till;
    public static int filter_instruction;
    TextView close_dialog;
    byte FONT_TYPE;
    public static Double total_sale = 0.0;
    ListView print_last_bills;
    /**
     * mydialog is the loader shown during a fetch; ad is the bill detail dialog.
     */
    AlertDialog mydialog, ad;
    View view;
    Accounts_adapter adapter;
    SwipeRefreshLayout swipeRefreshLayout;
    public static String search_type = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_last_bills_print);
        print_last_bills = findViewById(R.id.accounts_list);
        // The request is only queued here, and the list stays empty until the callback sets its
        // adapter.
        get_last_ten_bills();
        print_last_bills.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
         complete_billDetails(position);
            }
        });
        swipeRefreshLayout=findViewById(R.id.swipe_refresh);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Each refresh shows a new loader and sends a new request. The callback hides both
                // that loader and the refresh spinner.
                get_last_ten_bills();
            }
        });
    }

    /**
     * Returns true at once; the bills arrive later through the callback, which fills billsList and
     * the list view. loadDialog runs first, so mydialog is already set when either callback
     * dismisses it.
     */
    private boolean get_last_ten_bills() {
        loadDialog();
        Log.d(TAG, "check_if_barcode_exists_in_db: inside this block");
        SendData = retofit_instance.getRetrofit().create(getData_From_App_Save_to_server.class);
        myCall = SendData.last_ten_bills("");
        myCall.enqueue(new Callback<Retrieve_bills>() {
            @Override
            public void onResponse(Call<Retrieve_bills> call, Response<Retrieve_bills> response) {
                if (response.body() == null) {
                    // A reply without a body, such as an error status, goes down the failure path,
                    // which shows the network toast and also clears the loader and spinner.
                    onFailure(call, new HttpException(response));
                    return;
                }
                // A status code of 0 means nothing was found. Any other value is treated as
                // success.
                if (response.body().getStatuscode() != 0) {
                    billsList = response.body().getBill_details();
                    adapter = new Accounts_adapter(last_bills_print.this, billsList);
                    print_last_bills.setAdapter(adapter);
                    Log.d(TAG, "onResponse: JSON:: " + response.body());
                } else {
                    Toast.makeText(last_bills_print.this, "No Products found", Toast.LENGTH_SHORT).show();
                }
                // Runs after both the found and the not-found branch, so the non-cancelable loader
                // closes after every reply that has a body.
                mydialog.dismiss();
                swipeRefreshLayout.setRefreshing(false);

            }

            @Override
            public void onFailure(Call<Retrieve_bills> call, Throwable t) {
                Toast.makeText(last_bills_print.this, "Network Stub Error Check internet", Toast.LENGTH_SHORT).show();
                t.printStackTrace();
                mydialog.dismiss();
                swipeRefreshLayout.setRefreshing(false);

            }
        });

        return true;
    }

    /**
     * The loader cannot be dismissed with back or an outside tap, so only the fetch callbacks
     * close it. The gravity and zero offsets are written into the window attributes before show,
     * placing it at the bottom-left corner.
     */
    private void loadDialog() {
        AlertDialog.Builder mydialog_Builder = new AlertDialog.Builder(this);
        //inflating the custom loader view and setting it on the builder
        view = getLayoutInflater().inflate(R.layout.dialog_loader_network_operations, null);
        mydialog_Builder.setView(view);
        mydialog = mydialog_Builder.create();
        final WindowManager.LayoutParams mWParams = mydialog.getWindow().getAttributes();
        mWParams.gravity = Gravity.BOTTOM | Gravity.LEFT;
        mWParams.x = 0;
        mWParams.y = 0;
        mydialog.setCancelable(false);
        mydialog.show();
    }

    /**
     * Inflates a fresh detail view for the tapped row, fills it from billsList at the same index,
     * and wires the close and print buttons. If billsList is null, the fields stay blank but the
     * dialog still opens.
     */
    private void complete_billDetails(int position) {
        //Alert dialog to render the whole item selected in the list view
        AlertDialog.Builder billDetails_Dialog = new AlertDialog.Builder(this);
        //inflating the custom view and setting it on the builder
        view = getLayoutInflater().inflate(R.layout.dialog_complete_bill_details, null);

        billDetails_Dialog.setView(view);
        ad = billDetails_Dialog.create();
        cname = view.findViewById(R.id.stud);
        amount = view.findViewById(R.id.fee);
        phone = view.findViewById(R.id.dasdContact);
        bill_date = view.findViewById(R.id.dasdDOJText);
        bill_time = view.findViewById(R.id.bill_time);
        Tid = view.findViewById(R.id.dasdName);
        discount = view.findViewById(R.id.dCount);
        cp = view.findViewById(R.id.total_cp);
        payment_mode = view.findViewById(R.id.p_mode);


        print_data = view.findViewById(R.id.print_data);
        close_dialog = view.findViewById(R.id.close_dialog);


        if (billsList != null) {
            cname.setText(billsList.get(position).getCustomer_name());
            amount.setText(billsList.get(position).getBill_total());
            phone.setText(billsList.get(position).getCustomer_phone());
            bill_date.setText(billsList.get(position).getDate());
            bill_time.setText(billsList.get(position).getTime());

            Tid.setText(billsList.get(position).getId());

            discount.setText(billsList.get(position).getTotalDiscount());
            cp.setText(billsList.get(position).getAdvance());
            payment_mode.setText(billsList.get(position).getPayment_method());

        }
        close_dialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ad.dismiss();
            }
        });


        // The receipt is built from the dialog's text views rather than from billsList, so it
        // prints what the dialog shows.
        print_data.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // An empty discount counts as none; a fractional one, such as "12.5", prints as it is.
                String discount_text = discount.getText().toString();
                // Example: a discount of "0.00" parses to 0 and prints like a bill with no
                // discount.
                double dis = discount_text.isEmpty() ? 0 : Double.parseDouble(discount_text);

                // A bill with a discount gets an extra "Discount:Rs." line. A bill without one
                // leaves that line out.
                if (dis != 0) {
                    // The header, bill fields and footer are joined with newlines into one string.
                    // printCustom writes it in a single call and adds one line feed after it.
                    String bill_breakdownWithDiscount = "             Demo Store" + "\n"
                            +
                            "Address-12 Sample Street,Sample City-000000\nG" +
                            "ST no:00XXXXX0000X0X0\n" +
                            "Transaction id: " + Tid.getText().toString() + "\n" +
                            "Customer Name: " + cname.getText().toString() + "\n" +
                            "Date: " + bill_date.getText().toString() + "\n" +
                            "Time:" + bill_time.getText().toString() + "\n" +
                            "Items: " + product_to_print +
                            "\n" + "Discount:Rs. " + discount_text + "\n" +
                            "__________________________" + "\n" + "Total Amount:Rs. " + amount.getText().toString() +
                            "\n" +
                            "__________________________" + "\n" + "                Thank You" + "\n\n"
                            + "*Replace within 3 days from the date of purchase(1 pm to 4 pm)."
                            + "\n" + "*Cash is not refundable."
                            + "\n" + "*No guarantee of color & jari."
                            + "\n" + "*Rs.10 extra without bill."
                            + "\n" + "Managed by www.softworks.example";

                    // If no printer is connected yet, printReceipt only opens the device picker and
                    // this receipt is dropped. The user has to press print again after pairing.
                    printReceipt(bill_breakdownWithDiscount);
                } else {
                    String bill_breakdown = "             Demo Store" + "\n"
                            +
                            "Aaddress-12 Sample Street,Sample City-000000" + "\n" +
                            "GST no:00XXXXX0000X0X0\n" +
                            "Transaction id: " + Tid.getText().toString() + "\n" +
                            "Customer Name: " + cname.getText().toString() + "\n" +
                            "Date: " + bill_date.getText().toString() + "\n" +
                            "Time:" + bill_time.getText().toString() + "\n" +
                            "Items: " + product_to_print + "\n" +
                            "__________________________" + "\n" + "Total Amount:Rs. " + amount.getText().toString() +
                            "\n" +
                            "__________________________" + "\n" + "                Thank You" + "\n\n"
                            + "*Replace within 3 days from the date of purchase(1 pm to 4 pm)."
                            + "\n" + "*Cash is not refundable."
                            + "\n" + "*No guarantee of color & jari."
                            + "\n" + "*Rs.10 extra without bill."
                            + "\n" + "Managed by www.softworks.example";

                    printReceipt(bill_breakdown);
                }

            }
        });
        ad.show();


    }


    ////////////////printing
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {

        // Runs after any started activity returns, whatever the request or result code. Only the
        // socket decides whether the test line is written.
        super.onActivityResult(requestCode, resultCode, data);
        try {
            // A null socket stays null here, so the next print opens the picker again.
            btsocket = DeviceList.getSocket();
            if (btsocket != null) {
                // This test write uses outputStream, which only an earlier printReceipt call sets.
                // While it is still null, the exception reaches the catch below.
                printText("hi there the printer ");
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    //print the bill text, or pick a printer first if none is connected
    protected void printReceipt(String dat) {
        // Request code 0 is passed, but onActivityResult does not check it.
        if (btsocket == null) {
            Intent BTIntent = new Intent(this, DeviceList.class);
            this.startActivityForResult(BTIntent, 0);
        } else {
            // If getOutputStream fails here, the stream is fetched again below inside the outer
            // try, whose catch handles a second failure.
            OutputStream opstream = null;
            try {
                opstream = btsocket.getOutputStream();
            } catch (IOException e) {
                e.printStackTrace();
            }
            outputStream = opstream;

            //print command
            try {
                try {
                    // Waits one second before writing. This blocks the thread that calls
                    // printReceipt, which is the UI thread when printing starts from the click
                    // handler.
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                outputStream = btsocket.getOutputStream();

                byte[] printformat = new byte[]{0x1B, 0x00, FONT_TYPE};

                //print title
                printUnicode();
                //print normal text
                printCustom(dat, 0, 0);


                // Flushes once after both the header and the body have been written.
                outputStream.flush();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }


    //print custom
    private void printCustom(String msg, int size, int align) {
        //Print config "mode"
        byte[] cc = new byte[]{0x1B, 0x21, 0x03};  // 0- normal size text
        byte[] bb = new byte[]{0x1B, 0x21, 0x08};  // 1- only bold text
        byte[] bb2 = new byte[]{0x1B, 0x21, 0x20}; // 2- bold with medium text
        byte[] bb3 = new byte[]{0x1B, 0x21, 0x10}; // 3- bold with large text
        try {
            // size picks one of the four mode commands above. A size outside 0 to 3 writes none,
            // and the printer keeps its previous mode. align works the same way for 0 to 2.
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
            // getBytes uses the platform default charset, so characters it cannot encode are
            // replaced before they reach the printer.
            outputStream.write(msg.getBytes());
            // Byte 10 is a line feed, which ends the message's last line.
            outputStream.write(10);
        } catch (IOException e) {
            e.printStackTrace();
            // The printer is off or out of range: forget the socket, so the next print opens
            // the device picker.
            btsocket = null;
            // Showing the toast needs the UI thread. printCustom is on that thread when the print
            // starts from the click handler.
            Toast.makeText(this, "Printer not connected", Toast.LENGTH_SHORT).show();
        }
    }

    //print unicode
    public void printUnicode() {
        // Centres the output and writes Utils.UNICODE_TEXT with no feed after it. The printCustom
        // call that follows sends its own alignment, so the centring does not carry into the body.
        try {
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
        // Feeds one line. printText(byte[]) uses it to end what it writes.
        try {
            outputStream.write(PrinterCommands.FEED_LINE);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Static, so it can be called without an instance. It writes through the static outputStream,
     * so a print must have set that stream first. It restores the default colour, font, left
     * alignment and normal weight, then feeds one line.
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
        // Writes the string with no line feed after it, unlike the byte[] overload.
        try {
            // Print normal text
            outputStream.write(msg.getBytes());

        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    //print byte[]
    private void printText(byte[] msg) {
        // Writes raw command or text bytes, then a feed line.
        try {
            // Print normal text
            outputStream.write(msg);
            printNewLine();

        } catch (IOException e) {
            e.printStackTrace();
        }
    }

}

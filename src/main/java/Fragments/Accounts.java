/*
 * Lists a shop's bills from the server, shows one bill's details in a dialog, and sends a receipt
 * for that bill to a Bluetooth printer. onCreateView reads the shop id from the "account_info"
 * preferences and calls getAll_bills. getAll_bills shows a bottom loader, picks a filtered or
 * unfiltered request from the static filter fields, and fills the list and the total when the
 * response arrives; pull-to-refresh repeats it. Tapping a row opens complete_billDetails, whose
 * print button builds the receipt text and passes it to printReceipt. The Bluetooth socket and its
 * output stream are static, so every instance and resetPrint share one connection; while no socket
 * is set, printReceipt opens the device picker instead.
 */
package Fragments;

import Adapter.Accounts_adapter;

import POJO.Retrieve_bills;
import POJO.bills;

import RetrofitInstance.retofit_instance;

import GarneLia.getData_From_App_Save_to_server;

import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.util.List;

import online.weldarel.arang.DeviceList;
import online.weldarel.arang.R;

import printer_codes.PrinterCommands;
import printer_codes.Utils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

public class Accounts extends Fragment {


    View view, fragment_view;
    String TAG = "Accounts";
    ListView listView;
    getData_From_App_Save_to_server SendData;
    SwipeRefreshLayout swipeRefreshLayout;
    SharedPreferences sharedPreferences;
    String shp_id;
    Accounts_adapter adapter;
    /**
     * Static and replaced by each successful response with a non-zero status code.
     * complete_billDetails indexes it by the tapped list position, so it must be the same list the
     * current adapter was built from.
     */
    public static List<bills> billsList;
    AlertDialog mydialog;
    AlertDialog ad;
    Call<Retrieve_bills> myCall;
    TextView sum;
    /**
     * Only logged in this class; the total on screen comes from each response instead.
     */
    public static Double total_sale=0.0;
    public static String date_from, date_till;
    /**
     * Read by getAll_bills to choose the request. Values 1, 8 and 11 send date_from, date_till,
     * this value and search_type to the filtered endpoint. Any other value, including the default
     * 0, fetches all bills for the shop.
     */
    public static int filter_instruction;
    public static String search_type = "";
    /**
     * Rebound to the views of the newest detail dialog on each tap. The print listener reads these
     * fields, not locals, so it prints what the most recently opened dialog shows.
     */
    TextView Tid, cname, amount, phone, bill_date, bill_time, discount, cp, payment_mode, close_dialog;
    ImageButton print_data;
    /**
     * Printed after "Items:" on the receipt; it starts empty.
     */
    String product_to_print = "";
    byte FONT_TYPE;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        fragment_view = inflater.inflate(R.layout.fragment_accounts, container, false);
        listView = fragment_view.findViewById(R.id.accounts_list);
        sharedPreferences = getActivity().getSharedPreferences("account_info", Context.MODE_PRIVATE);
        // The shop id is null when it was never saved; it is sent with every bill request.
        shp_id = sharedPreferences.getString("shop_id", null);
        // Runs before sum and swipeRefreshLayout are looked up below, though its callback uses
        // both. This works because Retrofit on Android delivers the callback on the main thread,
        // so it can only run after onCreateView has returned.
        getAll_bills();

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                complete_billDetails(position);
            }
        });
        sum= fragment_view.findViewById(R.id.sum);
        Log.d(TAG, "total sale value: "+total_sale);
        // Placeholder until a response with a non-zero status code writes "Rs " plus the total.
        sum.setText("00.00");

        swipeRefreshLayout = fragment_view.findViewById(R.id.swipe_refresh);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getAll_bills();
            }
        });

        return fragment_view;
    }

    /**
     * Always returns true at once. The list and the total are filled later by the asynchronous
     * callback, and both callback paths stop the refresh spinner and dismiss the loader opened
     * first.
     */
    private boolean getAll_bills() {
        loadDialog();
        Log.d(TAG, "check_if_barcode_exists_in_db: inside this block: " + filter_instruction);
        SendData = retofit_instance.getRetrofit().create(getData_From_App_Save_to_server.class);
        // Values 1, 8 and 11 build the same filtered call and differ only in the log line. For
        // example, filter_instruction 11 sends the stored date range and search_type together with
        // the shop id.
        if (filter_instruction == 1) {
            Log.d(TAG, "inside this block 1: " + filter_instruction);
            myCall = SendData.Fetch_filtered_bill("", date_from, date_till, filter_instruction, search_type,shp_id);
        } else if (filter_instruction == 8) {
            Log.d(TAG, " inside this block 8: " + filter_instruction);
            myCall = SendData.Fetch_filtered_bill("", date_from, date_till, filter_instruction, search_type,shp_id);
        } else if (filter_instruction == 11) {
            Log.d(TAG, "getAll_bills: is here " + "date from: " + date_from + " date till: " + date_till + " filter ins: " + filter_instruction + " search: " + search_type);
            myCall = SendData.Fetch_filtered_bill("", date_from, date_till, filter_instruction, search_type,shp_id);
        } else {
            myCall = SendData.Fetch_all_billing("",shp_id);
        }
        myCall.enqueue(new Callback<Retrieve_bills>() {
            @Override
            public void onResponse(Call<Retrieve_bills> call, Response<Retrieve_bills> response) {
                // An HTTP error has no body; it takes the failure path, which also dismisses the loader.
                if (response.body() == null) {
                    onFailure(call, new HttpException(response));
                    return;
                }
                // A status code of 0 means there is nothing to show: only a toast appears, and the
                // list and the total keep what they held before.
                if(response.body().getStatuscode()!= 0){
                    billsList = response.body().getBill_details();
                    // A new adapter is built for every response, so the rows match the list that
                    // complete_billDetails later reads by position.
                    adapter = new Accounts_adapter(getContext(), billsList);
                    listView.setAdapter(adapter);
                    sum.setText("Rs "+response.body().getTotal_sale());
                    Log.d(TAG, "onResponse: JSON:: " + response.body());
                }else {
                    Toast.makeText(getContext(), "No Products found", Toast.LENGTH_SHORT).show();
                }
                swipeRefreshLayout.setRefreshing(false);
                mydialog.dismiss();
            }

            @Override
            public void onFailure(Call<Retrieve_bills> call, Throwable t) {
                Toast.makeText(getContext(), "Network Stub Error Check internet", Toast.LENGTH_SHORT).show();
                t.printStackTrace();
                mydialog.dismiss();
                swipeRefreshLayout.setRefreshing(false);
            }
        });
        return true;
    }

    /**
     * Creates a new loader on every call and stores it in mydialog, which the callbacks dismiss.
     * The user cannot cancel it, so only a callback closes it. Bottom-left gravity with zero x and
     * y offsets pins it to that corner.
     */
    private void loadDialog() {
        AlertDialog.Builder mydialogbox = new AlertDialog.Builder(getContext());
        LayoutInflater layoutInflater = getActivity().getLayoutInflater();
        view = layoutInflater.inflate(R.layout.dialog_loader_network_operations, null);
        mydialogbox.setView(view);
        mydialog = mydialogbox.create();
        WindowManager.LayoutParams wmlp = mydialog.getWindow().getAttributes();
        wmlp.gravity = Gravity.BOTTOM | Gravity.LEFT;
        wmlp.x = 0;//set x location
        wmlp.y = 0;
        mydialog.setCancelable(false);
        mydialog.show();
    }

    /**
     * Builds a new dialog for the tapped row and copies that bill's fields into it. When billsList
     * is null, the dialog still opens, with empty views.
     */
    private void complete_billDetails(int pos) {
        AlertDialog.Builder mydialogbox = new AlertDialog.Builder(getContext());
        LayoutInflater layoutInflater = getLayoutInflater();
        view = layoutInflater.inflate(R.layout.dialog_complete_bill_details, null);
        mydialogbox.setView(view);
        ad = mydialogbox.create();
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
        close_dialog= view.findViewById(R.id.close_dialog);
        if (billsList != null) {
            cname.setText(billsList.get(pos).getCustomer_name());
            amount.setText(billsList.get(pos).getBill_total());
            phone.setText(billsList.get(pos).getCustomer_phone());
            bill_date.setText(billsList.get(pos).getDate());
            bill_time.setText(billsList.get(pos).getTime());
            Tid.setText(String.valueOf(billsList.get(pos).getSl()));
            discount.setText(billsList.get(pos).getTotalDiscount());
            cp.setText(billsList.get(pos).getAdvance());
            payment_mode.setText(billsList.get(pos).getPayment_method());
        }
        close_dialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ad.dismiss();
            }
        });
        // The listener reads the dialog's TextViews, so the receipt carries the values the dialog
        // shows rather than a fresh read of billsList.
        print_data.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty discount counts as none; a fractional one, such as "12.5", prints as it is.
                String discount_text = discount.getText().toString();
                double total_discount = discount_text.isEmpty() ? 0 : Double.parseDouble(discount_text);
                // Any non-zero discount, such as "50", adds a "Discount:Rs. 50" line. "0" or
                // "0.00" parses to 0, and that receipt leaves the discount line out.
                if(total_discount!= 0) {
                    String msg = "             Demo Store\n" +
                            "Address-12 Sample Street,Example City-000000\n" +
                            "GST no:00AAAAA0000A0A0\n" +
                            "Transaction id: " + Tid.getText().toString() + "\n" +
                            "Customer Name: " + cname.getText().toString() + "\n" +
                            "Date: " + bill_date.getText().toString() + "\n" +
                            "Time:" + bill_time.getText().toString() + "\n" +
                            "Items: " + product_to_print + "\n" +
                            "Discount:Rs. " + discount_text + "\n" +
                            "__________________________\n" +
                            "Total Amount:Rs. " + amount.getText().toString() + "\n" +
                            "__________________________\n" +
                            "                Thank You\n\n" +
                            "*Replace within 3 days from the date of purchase(1 pm to 4 pm).\n" +
                            "*Cash is not refundable.\n" +
                            "*No guarantee of color & jari.\n" +
                            "*Rs.10 extra without bill.\n" +
                            "Managed by www.vendor.example";
                    printReceipt(msg);
                }else{
                    String msg = "             Demo Store\n" +
                            "Aaddress-12 Sample Street,Example City-000000\n" +
                            "GST no:00AAAAA0000A0A0\n" +
                            "Transaction id: " + Tid.getText().toString() + "\n" +
                            "Customer Name: " + cname.getText().toString() + "\n" +
                            "Date: " + bill_date.getText().toString() + "\n" +
                            "Time:" + bill_time.getText().toString() + "\n" +
                            "Items: " + product_to_print + "\n" +
                            "__________________________\n" +
                            "Total Amount:Rs. " + amount.getText().toString() + "\n" +
                            "__________________________\n" +
                            "                Thank You\n\n" +
                            "*Replace within 3 days from the date of purchase(1 pm to 4 pm).\n" +
                            "*Cash is not refundable.\n" +
                            "*No guarantee of color & jari.\n" +
                            "*Rs.10 extra without bill.\n" +
                            "Managed by www.vendor.example";
                    printReceipt(msg);
                }
            }
        });
        ad.show();
    }

    /**
     * Static, so a printer chosen once stays in use for later dialogs and other instances.
     * printCustom sets the socket back to null when a write fails.
     */
    public static BluetoothSocket btsocket;
    public static OutputStream outputStream;

    /**
     * Runs when the device picker returns. Neither the request code nor the result code is
     * checked, so the socket is read from DeviceList whatever the outcome, and a test line prints
     * only when a socket is set. The receipt that opened the picker is not sent here; the next tap
     * on print sends it.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try {
            btsocket = DeviceList.getSocket();
            if (btsocket != null) {
                outputStream = btsocket.getOutputStream();
                printText("hi there the printer ");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * With no socket, it only starts the picker. With a socket, it waits one second, writes the
     * centred Utils.UNICODE_TEXT, then writes the message in normal size and left alignment, and
     * flushes.
     */
    protected void printReceipt(String valueToPrint) {

        if (btsocket == null) {
            // no printer connected yet, let the user pick a device
            Intent BTIntent = new Intent(getContext(), DeviceList.class);
            this.startActivityForResult(BTIntent, 0);
        } else {

            OutputStream opstream = null;
            try {
                // If this call fails, outputStream is set to null for a moment; the second
                // getOutputStream call below provides the stream that is actually written to.
                opstream = btsocket.getOutputStream();
            } catch (IOException e) {
                e.printStackTrace();
            }
            outputStream = opstream;
            //print command
            try {
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException ex) {
                    ex.printStackTrace();
                }

                outputStream = btsocket.getOutputStream();
                byte[] printformat = {0x1B, 0, FONT_TYPE};
                printUnicode();
                printCustom(valueToPrint, 0, 0);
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
        // size picks one of the four mode commands and align picks one of three alignments. A
        // value outside 0–3 or 0–2 writes no command for that part, so the printer's previous
        // setting stays. The text then goes out as bytes in the platform default charset, and byte
        // 10 ends the line.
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
            Toast.makeText(getContext(), "Printer not connected", Toast.LENGTH_SHORT).show();
        }
    }

    //print unicode
    public void printUnicode() {
        try {
            // Centres the unicode text. The receipt still prints left-aligned, because printCustom
            // writes its own alignment command afterwards.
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
            // Called by the byte-array printText after each write.
            outputStream.write(PrinterCommands.FEED_LINE);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Static, so it writes through the shared static stream. It restores the default colour, the
     * font alignment, left alignment and normal weight, then feeds one line.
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
        // Writes the raw bytes with no line feed, so consecutive calls run together on one printed
        // line.
        try {
            // Print normal text
            outputStream.write(msg.getBytes());
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    //print byte[]
    private void printText(byte[] msg) {
        // Unlike the String version, feeds a line after the bytes.
        try {
            // Print normal text
            outputStream.write(msg);
            printNewLine();

        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}

/*
 * Shows the payment-method filter screen: onCreateView only inflates its layout and returns it.
 * Its static fields belong to this class alone, so values set on Accounts' statics of the same
 * names, such as filter_instruction or btsocket, do not change these.
 */
package Fragments;

import Adapter.Accounts_adapter;

import POJO.Retrieve_bills;
import POJO.bills;

import GarneLia.getData_From_App_Save_to_server;

import android.bluetooth.BluetoothSocket;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import java.io.OutputStream;
import java.util.List;

import online.weldarel.arang.R;

import retrofit2.Call;

public class filter_payment_method extends Fragment {


    View view, fragment_view;
    String TAG = "Accounts";
    ListView listView;
    getData_From_App_Save_to_server SendData;
    Accounts_adapter adapter;
    List<bills> billsList;
    AlertDialog mydialog;
    AlertDialog ad;
    Call<Retrieve_bills> myCall;
    TextView sum;
    public static Double total_sale=0.0;
    public static String date_from, date_till;
    /**
     * A separate static from Accounts.filter_instruction; nothing in this class reads it.
     */
    public static int filter_instruction;
    TextView Tid, cname, amount, phone, bill_date, bill_time, discount, cp, payment_mode, close_dialog;
    ImageButton print_data;
    String product_to_print = "";
    byte FONT_TYPE;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        fragment_view = inflater.inflate(R.layout.fragment_filter_payment_method, container, false);

        return fragment_view;
    }


    /**
     * Nothing in this class opens or writes to these Bluetooth fields; they start as null.
     */
    public static BluetoothSocket btsocket;
    public static OutputStream outputStream;

}

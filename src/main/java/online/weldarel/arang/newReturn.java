/*
 * Scans a barcode with the camera, beeps, and asks a Retrofit service for the returnable bills
 * that match the decoded text and the shop id stored in shared preferences. The bills it finds are
 * listed, and tapping one opens a dialog with that bill's details. The shop id is read in onCreate
 * before scanning starts, and the decode callback hands each scan to getbill_for_return on the UI
 * thread. Bills_list, the list's adapter and the loader dialog are shared fields, and
 * open_price_edit can only read a bill after a successful lookup has filled Bills_list. onPause
 * releases the camera and onResume restarts the preview only if it was running.
 */
package online.weldarel.arang;

import Adapter.Bill_adapter_return;

import POJO.Retrieve_bills;
import POJO.bills;

import RetrofitInstance.retofit_instance;

import GarneLia.getData_From_App_Save_to_server;

import android.content.SharedPreferences;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.budiyev.android.codescanner.CodeScanner;
import com.budiyev.android.codescanner.CodeScannerView;
import com.budiyev.android.codescanner.DecodeCallback;
import com.google.gson.Gson;
import com.google.zxing.Result;

import java.io.IOException;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

public class newReturn extends AppCompatActivity {

    /**
     * The camera is released in onPause and started again in onResume.
     */
    private CodeScanner mCodeScanner;
    /**
     * A new loader dialog is put here on each lookup, and the response or failure callback
     * dismisses it.
     */
    AlertDialog mydialog;
    View view;
    String TAG = "newReturn";
    /**
     * This is null when no shop id was saved, and it is sent to the server as it is.
     */
    String shp_id;

    ListView return_list;
    Bill_adapter_return adapter_return;
    /**
     * This is replaced by each successful lookup, and the adapter is built from this same list, so
     * a row position is also an index into it.
     */
    List<bills> Bills_list;

    AlertDialog return_price;
    TextView bill_no,item_desc, phn_no,qr_code_value,delivery, adv, total_amt, date_received,  discount_applied;
    Button confirm_received;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_return);

        // This runs before the scanner starts because each decode sends shp_id.
        getFromShared(); //get shop id
        CodeScannerView scannerView = findViewById(R.id.scanner_view);
        mCodeScanner = new CodeScanner(this, scannerView);
        start_Scanner();
        // A tap on the camera view restarts the preview so that another barcode can be scanned.
        scannerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCodeScanner.startPreview();

            }
        });

        return_list = findViewById(R.id.return_list);
        return_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                open_price_edit(position);
            }
        });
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
        // This is read before releaseResources so that it records whether the preview was running
        // when the pause came.
        preview_at_pause = mCodeScanner.isPreviewActive();
        mCodeScanner.releaseResources();
        super.onPause();
    }

    void getFromShared()
    {
        // The id is read from the private "account_info" preferences under "shop_id".
        SharedPreferences sharedPreferences = getSharedPreferences("account_info",
                MODE_PRIVATE);

        shp_id = sharedPreferences.getString("shop_id",null);
    }

    getData_From_App_Save_to_server SendData;
    /**
     * This always returns true at once, and the bills arrive later in the Retrofit callback.
     */
    private boolean getbill_for_return(String barcode_value) {

        loadDialog();

        Log.d(TAG, "check_if_barcode_exists_in_db: inside this block");
        SendData = retofit_instance.getRetrofit().create(getData_From_App_Save_to_server.class);
        SendData.get_bill_return(shp_id,barcode_value).enqueue(new Callback<Retrieve_bills>() {
            @Override
            public void onResponse(Call<Retrieve_bills> call, Response<Retrieve_bills> response) {
                if (response.body() == null) {
                    // A null body is sent to onFailure so that the error toast shows and the
                    // loader is still dismissed.
                    onFailure(call, new HttpException(response));
                    return;
                }
                // Only a status code of 0 counts as a failure; any other value, including unknown
                // codes, is treated as a valid bill.
                if(response.body().getStatuscode()==0)
                {
                    Log.d(TAG, "onResponse: ");
                    Toast.makeText(newReturn.this, "Cause: "+response.body().getCause(), Toast.LENGTH_SHORT).show();
                }
                else
                {
                    if(response.body().getStatuscode() != 0 ) //bill id valid
                    {
                        Log.d(TAG, "onResponse: bill id cmpl: "+new Gson().toJson(response.body()));
                        // A successful lookup replaces the previous list and adapter, so earlier
                        // results are no longer shown.
                        Bills_list = response.body().getBill_details();
                        adapter_return = new Bill_adapter_return(newReturn.this,Bills_list);
                        return_list.setAdapter(adapter_return);

                    }
                }

                // This is reached for both status branches, so the loader closes whatever the
                // status code was.
                mydialog.dismiss();
            }

            @Override
            public void onFailure(Call<Retrieve_bills> call, Throwable t) {
                Toast.makeText(newReturn.this, "Network Stub Error Check internet", Toast.LENGTH_SHORT).show();
                t.printStackTrace();
                mydialog.dismiss();
            }
        });
        return true;
    }
    /**
     * Each call builds and shows a new dialog that cannot be cancelled, so the user waits until a
     * callback dismisses it.
     */
    private void loadDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        view = getLayoutInflater().inflate(R.layout.dialog_loader_network_operations, null);
        builder.setView(view);
        mydialog = builder.create();
        WindowManager.LayoutParams lp = mydialog.getWindow().getAttributes();
        // Changing the attributes object moves the dialog to the bottom-left corner of the screen.
        lp.gravity = Gravity.BOTTOM | Gravity.LEFT;
        lp.x = 0;
        lp.y = 0;
        mydialog.setCancelable(false);

        mydialog.show();
    }
    private void start_Scanner() {
        mCodeScanner.startPreview();
        mCodeScanner.setDecodeCallback(new DecodeCallback() {
            @Override
            public void onDecoded(@NonNull final Result result) {
                // The work is moved to the UI thread because the lookup shows a dialog, toasts and
                // sets the list adapter.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The beep plays before the request is sent, as confirmation that a code
                        // was read.
                        startSound("beep.mp3");
                        getbill_for_return(result.getText());
                    }
                });
            }
        });
    }
    private void startSound(String filename) {
        AssetFileDescriptor assetFileDescriptor = null;
        try {
            assetFileDescriptor = getResources().getAssets().openFd(filename);
        } catch (IOException e) {
            e.printStackTrace();
        }

        // Each call creates a new player, released when it completes.
        MediaPlayer mediaPlayer = new MediaPlayer();
        try {
            mediaPlayer.setDataSource(assetFileDescriptor.getFileDescriptor(), assetFileDescriptor.getStartOffset(), assetFileDescriptor.getLength());
            assetFileDescriptor.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        try {
            // prepare blocks until the player is ready, which lets start follow it directly.
            mediaPlayer.prepare();
        } catch (IOException e) {
            e.printStackTrace();
        }
        mediaPlayer.setOnCompletionListener(MediaPlayer::release);
        mediaPlayer.start();
    }



    /**
     * Each tap inflates a new dialog, binds its views into the shared fields and fills them from
     * the bill at that row position.
     */
    private void open_price_edit(int position) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View view = getLayoutInflater().inflate(R.layout.dialog_return_price_input, null);
        builder.setView(view);
        return_price = builder.create();
        WindowManager.LayoutParams lp = return_price.getWindow().getAttributes();
        lp.gravity = Gravity.BOTTOM | Gravity.LEFT;
        lp.x = 0;
        lp.y = 0;

        bill_no = view.findViewById(R.id.bill_no);
        item_desc = view.findViewById(R.id.item_desc);
        phn_no = view.findViewById(R.id.phn_no);
        qr_code_value = view.findViewById(R.id.qr_code_value);
        delivery = view.findViewById(R.id.delivery);
        adv = view.findViewById(R.id.adv);
        total_amt = view.findViewById(R.id.total_amt);
        confirm_received = view.findViewById(R.id.confirm_received);
        date_received = view.findViewById(R.id.date_received);
        discount_applied = view.findViewById(R.id.discount_applied);

        bill_no.setText(Bills_list.get(position).getId());
        phn_no.setText(Bills_list.get(position).getCustomer_phone());
        // The view named qr_code_value gets the bill's time and the one named delivery gets its
        // date.
        qr_code_value.setText(Bills_list.get(position).getTime());
        delivery.setText(Bills_list.get(position).getDate());
        // Amounts get an "Rs." prefix, so an advance of 150 is shown as "Rs.150".
        adv.setText("Rs."+Bills_list.get(position).getAdvance());
        total_amt.setText("Rs."+Bills_list.get(position).getBill_total());
        discount_applied.setText("Rs."+Bills_list.get(position).getTotalDiscount());

        return_price.show();
    }
}

/*
 * Registers a scanned barcode as a product for the stored shop. The camera scanner decodes a code,
 * plays a beep and asks the server whether the code is free for this shop; a free code opens a
 * bottom sheet showing it, while a used or rejected code plays an error sound and shows the
 * server's cause. Category and color are picked on separate screens whose results come back
 * through onActivityResult. Save reads the form, checks the required fields and sends everything
 * with the last scanned code, showing a blocking loader until the server answers and collapsing
 * the sheet afterwards. The scan, the pickers and Save share state through the activity's fields.
 */
package online.weldarel.arang;

import Adapter.color_adapter;

import POJO.Retrieve_product_details;

import RetrofitInstance.retofit_instance;

import GarneLia.getData_From_App_Save_to_server;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.budiyev.android.codescanner.CodeScanner;
import com.budiyev.android.codescanner.CodeScannerView;
import com.budiyev.android.codescanner.DecodeCallback;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.textfield.TextInputEditText;
import com.google.zxing.Result;

import java.io.IOException;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

public class Insert_bar_code_data extends AppCompatActivity implements AdapterView.OnItemSelectedListener, color_adapter.OnColorClickListener
{
    /**
     * Form inputs; they are read only when Save is pressed.
     */
    TextInputEditText mp,size,style_code,cgst,sgst,hsn;
    TextView p_name,select_color_category,start_Scanner_View;
    ImageButton backImg;
    private BottomSheetBehavior mbottomSheetBehaviour;
    EditText QRCODE_VALUE;
    /**
     * Last decoded code; Save refuses while it is null, and it is never cleared, so a second Save
     * resends the same code.
     */
    String QR_Code_value;
String shp_id;
private String TAG="Insert Barcode data Activity";
    Button Save;
    RecyclerView MyRecyclerView;
    /**
     * Filled by Save and onActivityResult. p_name_value first gets the category id from the
     * picker, but Save overwrites it with the name text shown in p_name before sending.
     */
    String product_category_value,p_name_value,mp_value,color_value,size_value,style_code_value,cgst_val,sgst_val,hsn_val;
    String cp_value;
    int quantity=0;
    getData_From_App_Save_to_server SendData;
    SharedPreferences sharedPreferences;
    SharedPreferences.Editor editor;
    private CodeScanner mCodeScanner;
    AlertDialog mydialog;
   private static List<String> color_category;
   public static String instruction="default";
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_insert_bar_code_data);

        // shop_id may be null if it was never stored, and it is sent to the server as is.
        sharedPreferences=getSharedPreferences("account_info",MODE_PRIVATE);
        editor=sharedPreferences.edit();
        shp_id=sharedPreferences.getString("shop_id",null);
        CodeScannerView scannerView = findViewById(R.id.scanner_view);
        mCodeScanner = new CodeScanner(this,scannerView);

        // The decode callback does not run on the UI thread, so the work is posted to it because
        // it touches views, plays sound and starts a request.
        mCodeScanner.setDecodeCallback(new DecodeCallback() {
            @Override
            public void onDecoded(@NonNull final Result result) {
                Insert_bar_code_data.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run()
                    {
                        startSound("beep.mp3");
                        QR_Code_value =result.getText();

                        // The boolean result is ignored; the answer arrives later in the Retrofit
                        // callback.
                        check_if_barcode_exists_in_db(QR_Code_value);

                    }
                });
            }
        });
        // Tapping the camera view restarts the preview, for example after a decode.
        scannerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mCodeScanner.startPreview();
            }
        });

        mp=findViewById(R.id.mp);
        size=findViewById(R.id.size);
        p_name=findViewById(R.id.product_name);
         style_code=findViewById(R.id.style_code);
         Save=findViewById(R.id.save);
         cgst=findViewById(R.id.cgst);
         sgst=findViewById(R.id.sgst);
         hsn=findViewById(R.id.hsn);
        select_color_category=findViewById(R.id.color);
        p_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {
                Intent intent = new Intent(Insert_bar_code_data.this, Category_live.class);
                // Request code 9000 marks a category pick in onActivityResult.
                startActivityForResult(intent,9000);
            }
        });
select_color_category.setOnClickListener(new View.OnClickListener() {
    @Override
    public void onClick(View v) {
        Intent intent = new Intent(Insert_bar_code_data.this, Color_live.class);
        // Request code 606 marks a color pick in onActivityResult.
        startActivityForResult(intent, 606);
    }
});
        Save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(QR_Code_value!=null)
                {
                // Set on every save but not passed to insert_data.
                cp_value="0000000";
                mp_value=mp.getText().toString().trim();
                Log.d(TAG, "onClick: Insert_bar_code_data.this, color: "+color_value+"category: "+product_category_value);
                   size_value=size.getText().toString().trim();
                   p_name_value=p_name.getText().toString().trim();
                   // The style code is lowercased before it is sent, so "AB12" goes out as "ab12".
                   style_code_value=style_code.getText().toString().trim().toLowerCase();
                    quantity=1;
                    cgst_val=cgst.getText().toString();
                    sgst_val=sgst.getText().toString();
                    hsn_val=hsn.getText().toString();

                    if(cgst_val!=null && sgst_val!=null && hsn_val!=null)
                    {
                        Log.d(TAG, "onClick: value: "+style_code_value +"color: "+color_value+"mp: "+mp_value+"quan" + quantity);
                        // Style code, chosen color, MRP, CGST and SGST must be non-empty; size and
                        // HSN may be blank. For example, a filled form with no color picked gets
                        // the "marked fields" toast and nothing is sent.
                        if(style_code_value.isEmpty()  || color_value==null || color_value.isEmpty() || mp_value.isEmpty() || quantity==0 || cgst_val.isEmpty() || sgst_val.isEmpty())
                        {
                            Toast.makeText(Insert_bar_code_data.this, "Please enter the marked fields" , Toast.LENGTH_SHORT).show();
                        }
                        else
                        {
                            insert_data(QR_Code_value);
                        }
                    }

                    else
                    {
                        Toast.makeText(Insert_bar_code_data.this, "Please enter CGST or SGST or HSN", Toast.LENGTH_SHORT).show();
                    }
                }
                else
                {
                    Toast.makeText(Insert_bar_code_data.this, "No QR code is scanned", Toast.LENGTH_SHORT).show();
                }

            }
        });
        // Releases any camera held from before and then opens the preview, so scanning starts as
        // soon as the screen is shown.
        mCodeScanner.releaseResources();
        mCodeScanner.startPreview();
start_Scanner_View=findViewById(R.id.start_scannerView);
start_Scanner_View.setOnClickListener(new View.OnClickListener() {
    @Override
    public void onClick(View v) {
        // The same release-then-start sequence lets the user restart a scanner that has stopped.
        mCodeScanner.releaseResources();
        mCodeScanner.startPreview();
    }
});
    }

    /**
     * Remembers whether the preview was running when the activity paused.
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
        // Read before releaseResources, because releasing stops the preview and the answer would
        // then always be false.
        preview_at_pause = mCodeScanner.isPreviewActive();
        mCodeScanner.releaseResources();
        super.onPause();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Both picker results need RESULT_OK; a cancelled pick from either screen, or any other
        // request, falls through to the "no value choosed" toast.
        if(resultCode==RESULT_OK && requestCode==9000)
        {
            // The id is kept for sending, while the picker's display name is only shown.
            product_category_value=intent.getStringExtra("category_product_id");
            p_name_value=product_category_value;
            p_name.setText(intent.getStringExtra("category_product_name"));
            Log.d(TAG, "onClick: Insert_bar_code_data.this, categry chsn: "+product_category_value);
        }
        else if(resultCode==RESULT_OK && requestCode==606)
        {
            // Save rejects the form until this is a non-empty id.
            color_value=intent.getStringExtra("color_id");
            select_color_category.setText(intent.getStringExtra("color_name"));
            Log.d(TAG, "onClick: Insert_bar_code_data.this, color chsn: "+color_value);
        }
        else {
            Toast.makeText(this, "no value choosed", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Plays an asset sound once. If the asset cannot be opened, assetfiles stays null and the next
     * call throws NullPointerException.
     */
    private void  startSound(String fileName)
    {
        AssetFileDescriptor assetfiles = null;
            try
            {
                assetfiles = getResources().getAssets().openFd(fileName);
            }
            catch (IOException e)
            {
                e.printStackTrace();
            }
            MediaPlayer mediaPlayer = new MediaPlayer();
        try
        {
            mediaPlayer.setDataSource(assetfiles.getFileDescriptor(),assetfiles.getStartOffset(),assetfiles.getLength());
            assetfiles.close();
        } catch (IOException e)
        {
            e.printStackTrace();
        }
        try
        {
            mediaPlayer.prepare();
        } catch (IOException e)
        {
            e.printStackTrace();
        }
        // The player releases itself when playback ends, since no reference is kept after this
        // method returns.
        mediaPlayer.setOnCompletionListener(MediaPlayer::release);
        mediaPlayer.start();
    }
    // bottom sheet implementation
    private void BottomSheet(final String barcode)
    {
        // Shows QR_Code_value rather than the barcode parameter; on the scan path the decode
        // callback has just set both to the same code.
        View bottomSheet = findViewById(R.id.complete_details);
        mbottomSheetBehaviour = BottomSheetBehavior.from(bottomSheet);
        QRCODE_VALUE=bottomSheet.findViewById(R.id.QRCODE_VALUE);
        // Expanding the sheet is what shows the scanned code to the user.
        mbottomSheetBehaviour.setState(BottomSheetBehavior.STATE_EXPANDED);
        mbottomSheetBehaviour.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState)
            {

            }

            @Override
            public void onSlide(@NonNull View bottomSheet, float slideOffset)
            {

            }
        });

        backImg=bottomSheet.findViewById(R.id.backImg);
        backImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {
                // Back only collapses the sheet; the scanned code and form values stay for the
                // next Save.
                mbottomSheetBehaviour.setState(BottomSheetBehavior.STATE_COLLAPSED);

            }
        });

        QRCODE_VALUE.setText(QR_Code_value);
    }
    private void insert_data(final String qrCode)
    {
        Toast.makeText(this, "shp_id"+shp_id, Toast.LENGTH_SHORT).show();
       // Blocks the screen with a non-cancellable loader; both callbacks below dismiss it.
       loadDialog();
        SendData= retofit_instance.getRetrofit().create(getData_From_App_Save_to_server.class);
        // The arguments go in the order the interface method declares them, with the scanned code
        // third and the shop id last.
        SendData.Insert_product_data(p_name_value,product_category_value,qrCode,hsn_val,mp_value,color_value,size_value,style_code_value,cgst_val,sgst_val,shp_id).enqueue(new Callback<Retrieve_product_details>() {
            @Override
            public void onResponse(Call<Retrieve_product_details> call, Response<Retrieve_product_details> response)
            {
               if(response.isSuccessful())
               {
                   // Only status code 200 in the body counts as saved; any other code shows the
                   // server's cause followed directly by the code, so a cause X with code 409
                   // reads "X409".
                   if (response.body().getStatuscode()==200)
                   {

                       Toast.makeText(Insert_bar_code_data.this, "Product added successful", Toast.LENGTH_SHORT).show();
                   }
                   else
                   {
                       error_sound("error.mp3");
                       View view=getLayoutInflater().inflate(R.layout.cust_toast_layout,findViewById(R.id.relativeLayout1));
                       Toast toast=new Toast(Insert_bar_code_data.this);
                       TextView t =view.findViewById(R.id.textView2);
                       t.setText( response.body().getCause() + response.body().getStatuscode());
                       toast.setView(view);
                       toast.setDuration(Toast.LENGTH_LONG);
                       toast.show();

                   }
               }
                else
               {
                   error_sound("error.mp3");
                   View view=getLayoutInflater().inflate(R.layout.cust_toast_layout,findViewById(R.id.relativeLayout1));
                   Toast toast=new Toast(Insert_bar_code_data.this);
                   TextView t =view.findViewById(R.id.textView2);
                   t.setText("Response is not successful");

                   toast.setView(view);
                   toast.setDuration(Toast.LENGTH_LONG);
                   toast.show();
               }
               // Reached for both successful and failed HTTP responses, so the loader always
               // closes and the sheet always collapses.
               mydialog.dismiss();
                mbottomSheetBehaviour.setState(BottomSheetBehavior.STATE_COLLAPSED);
            }

            @Override
            public void onFailure(Call<Retrieve_product_details> call, Throwable throwable)
            {
                // Network or conversion failure: the same cleanup as onResponse, then an error
                // sound and a fixed message.
                throwable.printStackTrace();
                mydialog.dismiss();
                mbottomSheetBehaviour.setState(BottomSheetBehavior.STATE_COLLAPSED);
                error_sound("error.mp3");
                View view = getLayoutInflater().inflate(R.layout.cust_toast_layout, findViewById(R.id.relativeLayout1));
                Toast toast = new Toast(Insert_bar_code_data.this);
                TextView t = view.findViewById(R.id.textView2);
                t.setText("Stub Error check your internet connection");

                toast.setView(view);
                toast.setDuration(Toast.LENGTH_LONG);
                toast.show();
            }
        });
    }

    private void loadDialog()
    {
        Log.d(TAG, "loadDialog: called");
        AlertDialog.Builder mydialogbuilder =new AlertDialog.Builder(this);
        mydialogbuilder.setView(getLayoutInflater().inflate(R.layout.dialog_loader_network_operations,null));
        // Each call replaces mydialog, and the callbacks dismiss whichever dialog was created
        // last.
        mydialog =mydialogbuilder.create();
        mydialog.setCancelable(false);
        mydialog.show();
        Log.d(TAG, "loadDialog called ended ");
    }
    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l)
    {

    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView)
    {

    }
    //implement color  listener
    @Override
    public void on_color_listener(int position)
        {
            // Logs the entry at the tapped position in the static color_category list.
            Log.d(TAG, "on_color_listener: "+ color_category.get(position));
        }
    /**
     * Follows the same steps as startSound and behaves the same way when the asset cannot be
     * opened.
     */
    private void error_sound(String fileName)
    {
        AssetFileDescriptor assetfiles = null;
        try
        {
            assetfiles = getResources().getAssets().openFd(fileName);
        } catch (IOException e)
        {
            e.printStackTrace();
        }
        MediaPlayer mediaPlayer = new MediaPlayer();
        try {
            mediaPlayer.setDataSource(assetfiles.getFileDescriptor(), assetfiles.getStartOffset(), assetfiles.getLength());
            assetfiles.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        try {
            mediaPlayer.prepare();
        } catch (IOException e) {
            e.printStackTrace();
        }
        mediaPlayer.setOnCompletionListener(MediaPlayer::release);
        mediaPlayer.start();
    }

    /**
     * Always returns true right after queueing the request; the decision is made in the callback.
     */
    private   boolean check_if_barcode_exists_in_db(final String barcode_text)
{
    SendData= retofit_instance.getRetrofit().create(getData_From_App_Save_to_server.class);

    // Sends the literal "token", the scanned code and the stored shop id.
    SendData.check_qr_code("token",barcode_text,shp_id).enqueue(new Callback<Retrieve_product_details>() {
        @Override
        public void onResponse(Call<Retrieve_product_details> call, Response<Retrieve_product_details> response)
        {
            // A missing body, as from an error status, is passed to onFailure as an HttpException,
            // so the user sees the same "stub Error" toast as for a network failure.
            if (response.body() == null) {
                onFailure(call, new HttpException(response));
                return;
            }
            // A body status of 0 means rejected. A non-zero status with used equal to 0 means the
            // code is free and opens the sheet, and any other used value means it is already
            // taken.
            if(response.body().getStatuscode()!=0)
            {
               if(response.body().getUsed()==0)
               {
                   BottomSheet(barcode_text);
               }
               else
               {
                   error_sound("error.mp3");
                   custom_toast(response.body().getCause(),response.body().getStatuscode());
               }
            }
            else
            {
                error_sound("error.mp3");
                custom_toast(response.body().getCause(),response.body().getStatuscode());
            }

        }

        @Override
        public void onFailure(Call<Retrieve_product_details> call, Throwable throwable) {

            Toast.makeText(Insert_bar_code_data.this, "stub Error", Toast.LENGTH_SHORT).show();
            throwable.printStackTrace();
        }
    });
    return true;
}
    /**
     * Builds the text with no separator, so a cause "taken" with code 409 shows "Cause: takenCode:
     * 409".
     */
    void custom_toast(String cause,int code)
    {
        View view=getLayoutInflater().inflate(R.layout.cust_toast_layout,findViewById(R.id.relativeLayout1));
        Toast toast=new Toast(Insert_bar_code_data.this);
        TextView t =view.findViewById(R.id.textView2);
        t.setText("Cause: "+cause+"Code: "+code);
        toast.setView(view);
        toast.setDuration(Toast.LENGTH_LONG);
        toast.show();

    }

}

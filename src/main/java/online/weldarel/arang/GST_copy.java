/*
 * Loads the server's billing page into a WebView and at once hands that WebView to the system
 * print service as an A5 job. onCreate sets up the view, starts the page load and then calls
 * createWebPagePrint, which builds the adapter from mWebView, so the WebView must exist before
 * printing starts. A toast reports the job's state only if it has already completed or failed when
 * print() returns.
 */
package online.weldarel.arang;

import POJO.bills;

import RetrofitInstance.retofit_instance;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintJob;
import android.print.PrintManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.util.List;

public class GST_copy extends AppCompatActivity
{
 /**
  * Static and shared with whatever screen fills it before this activity starts.
  */
 public static List<bills> billsList;
/**
 * Assigned in onCreate before createWebPagePrint reads it; a null here would fail when the print
 * adapter is built.
 */
WebView mWebView;
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gst_copy);
        mWebView=findViewById(R.id.web_view);
        WebSettings settings = mWebView.getSettings();
        // Turns off script access from file URLs on API 16 and later, where these setters exist.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            settings.setAllowFileAccessFromFileURLs(false);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            settings.setAllowUniversalAccessFromFileURLs(false);
        }
        // loadUrl returns before the page finishes loading, so the print job below is created
        // while the load may still be running.
        mWebView.loadUrl(retofit_instance.getBaseUrl() + "getBilling_info.php");
        createWebPagePrint();
    }

    public void createWebPagePrint() {
        // Get a PrintManager instance
        PrintManager printManager = (PrintManager) getSystemService(Context.PRINT_SERVICE);

        // Create a print job with name and adapter instance
        String jobName = getString(R.string.webapp_name) + " Document";

        // Get a print adapter instance: the WebView prints the page it shows
        PrintDocumentAdapter printAdapter = mWebView.createPrintDocumentAdapter(jobName);
        // Presets A5 paper in the print dialog; the user can still change it there.
        PrintAttributes printAttributes = new PrintAttributes.Builder().setMediaSize(PrintAttributes.MediaSize.ISO_A5).build();
        PrintJob printJob = printManager.print(jobName, printAdapter, printAttributes);

        // Checked once, right after print() returns; a job that is still queued or running matches
        // neither branch, so no toast appears.
        if(printJob.isCompleted()){Toast.makeText(getApplicationContext(),R.string.print_complete,Toast.LENGTH_LONG).show();}
        else if(printJob.isFailed()){Toast.makeText(getApplicationContext(),R.string.print_failed,Toast.LENGTH_LONG).show();}

    }
}

/*
 * Sets activity_filter_as_per_data as its content and adds nothing beyond the standard activity
 * creation.
 */
package online.weldarel.arang;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public class filter_as_per_data extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_filter_as_per_data);
    }
}

/*
 * Sets activity_table_booking as its content and adds nothing beyond the standard activity
 * creation.
 */
package online.weldarel.arang;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public class Table_booking extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_table_booking);
    }
}

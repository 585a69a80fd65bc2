/*
 * Shows the activity_logout_cache_clear layout and nothing more; it keeps no state and handles no
 * input.
 */
package online.weldarel.arang;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public class logout_cache_clear extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_logout_cache_clear);
    }
}

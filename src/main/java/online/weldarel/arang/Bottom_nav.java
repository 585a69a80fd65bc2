/*
 * Hosts the control panel: a bottom navigation bar swaps Product_information, Out_of_stock or
 * Accounts into the R.id.frag container. The options menu adds a live product search, a date-range
 * sale dialog, a payment-mode dialog and screens for GST copies and dues. The dialogs return no
 * results. Instead they write static fields on Accounts (filter_instruction, search_type,
 * date_from, date_till) and then commit a fresh Accounts fragment in place of the current one. The
 * two dialogs share the ad and view fields, so building one replaces the other's references.
 * query_code links them: "more filters" in the date dialog sets it so that the payment pick that
 * follows runs as a combined date and payment query.
 */
package online.weldarel.arang;

import Fragments.Accounts;
import Fragments.Out_of_stock;
import Fragments.Product_information;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.CalendarView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import java.util.Calendar;

public class Bottom_nav extends AppCompatActivity{
String TAG = "Bottom_nav";
private Fragment fragment;
private FragmentManager fragmentManager;
private FragmentTransaction fragmentTransaction;
AlertDialog ad;
View view;
/**
 * Views of whichever dialog was built last. show_alert_dialog_for_payment fills the payment labels
 * and show_alert_dialog fills the date fields and buttons.
 */
TextView gpay,cash,card,phone_pay,amazon_pay,net_bank,e_wallet,others,search_sales,date_from,date_to,close_dialog,more_filters;
/**
 * Placeholder the date fields are compared against. While either field's trimmed text still equals
 * it, both date searches are refused.
 */
String dd_mm_yyyy = "DD/MM/YYYY";
/**
 * Last picked day, month and year. show_alert_dialog seeds them from the current calendar using
 * Calendar's zero-based month, while the calendar listener stores month plus one.
 */
int day_to_search = 0;
int month_to_search = 0;
int year_to_search = 0;
/**
 * Which date field the next calendar pick fills: 1 for date_from, any other value for date_to. It
 * is not reset when a new date dialog opens.
 */
int date_to_fill = 1;
/**
 * Set to 620 by the "more filters" button. start_search then sends filter_instruction 11 instead
 * of the 8 set by the filter menu, which resets it.
 */
int query_code = 149;
/**
 * Payment label of the last pick, passed straight to start_search.
 */
String search_query = null;
CalendarView users_view_calender;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bottom_nav);

        BottomNavigationView navView = findViewById(R.id.nav_view);
        // All fragment swaps go through this listener. Returning true from it shows the tapped
        // item as selected.
        navView.setOnNavigationItemSelectedListener(mOnNavigationItemSelectedListener);
        getSupportActionBar().setTitle("Control panel");
    }

    private BottomNavigationView.OnNavigationItemSelectedListener mOnNavigationItemSelectedListener
            = new BottomNavigationView.OnNavigationItemSelectedListener() {

        @Override
        public boolean onNavigationItemSelected(@NonNull MenuItem item) {
            // Each case builds a new fragment instance and replaces whatever R.id.frag holds. The
            // transaction is not added to the back stack, so Back does not return to the earlier
            // tab.
            switch (item.getItemId()) {
                case R.id.product_info:
                   fragment = new Product_information();
                   fragmentManager = getSupportFragmentManager();
                   fragmentTransaction = fragmentManager.beginTransaction();
                   fragmentTransaction.replace(R.id.frag, fragment);
                   fragmentTransaction.commit();
                    return true;
                case R.id.out_of_stock:
                    fragment = new Out_of_stock();
                    fragmentManager = getSupportFragmentManager();
                    fragmentTransaction = fragmentManager.beginTransaction();
                    fragmentTransaction.replace(R.id.frag, fragment);
                    fragmentTransaction.commit();
                    return true;
                case R.id.accounts:
                    fragment = new Accounts();
                    fragmentManager = getSupportFragmentManager();
                    fragmentTransaction = fragmentManager.beginTransaction();
                    fragmentTransaction.replace(R.id.frag, fragment);
                    // Reset to 0 so a plain tab switch does not reuse the 1, 8 or 11 left by an
                    // earlier dialog search. The assignment comes before commit, which runs the
                    // transaction later.
                    Accounts.filter_instruction = 0;
                    fragmentTransaction.commit();
                    return true;
            }
            // An unknown item id leaves the current fragment and the selection unchanged.
            return false;
        }
    };

    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.search_products,menu);
        // The search field is the action view of the action_filter_search menu item.
        SearchView search_product_view = (SearchView) menu.findItem(R.id.action_filter_search).getActionView();
        search_product_view.setQueryHint("Style code or product name...");
        search_product_view.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String s) {

                // Returning false lets SearchView do its default submit handling. Filtering
                // already happens on each text change.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String s) {
                // Filters the product list as the user types. This reads the static adapter of
                // Product_information, so it does nothing until that fragment has created the
                // adapter.
                if (Product_information.adapter != null) {
                    Product_information.adapter.getFilter().filter(s);
                }
                Log.d("cfreated","onQueryTextChange: ");
                return false;
            }
        });
        return true;
    }
    public boolean onOptionsItemSelected(MenuItem item) {
        // The two sale searches open dialogs, while the GST copy and dues items start their own
        // activities.
        switch (item.getItemId()){
            case R.id.date_wise_sale: {
                show_alert_dialog();
                return true;
            }

            case R.id.filter:
            {
                // Set before the dialog opens. A payment picked from it then runs with instruction
                // 8, not the 11 of an earlier "more filters".
                Accounts.filter_instruction = 8;
                query_code = 149;
                show_alert_dialog_for_payment();
                return  true;
            }
            case R.id.generate_gst_copy: {
                startActivity(new Intent(this, GST_copy.class));
                return true;
            }
            case R.id.show_dues:{
                startActivity(new Intent(this, Dues.class));
            }
            default: {
                return super.onOptionsItemSelected(item);
            }
        }
    }

    /**
     * Builds a fresh payment-mode dialog on each call. Every option follows the same path: it
     * stores its label in search_query, hands that to start_search, then dismisses the dialog held
     * in ad.
     */
    private void show_alert_dialog_for_payment() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this,R.style.mydialog);
        view = getLayoutInflater().inflate(R.layout.dialog_payment_wise_sale_selector,null);
        builder.setView(view);
        ad = builder.create();
        gpay = view.findViewById(R.id.google_pay);
        cash = view.findViewById(R.id.cash_filter);
        card = view.findViewById(R.id.card_filter);
        phone_pay = view.findViewById(R.id.phonepay_filter);
        amazon_pay =view.findViewById(R.id.amazon_pay);
        net_bank =view.findViewById(R.id.net_bank);
        e_wallet =view.findViewById(R.id.e_wallet);
        others = view.findViewById(R.id.other);

        gpay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                search_query = "Google Pay";
                start_search(search_query);
                ad.dismiss();
            }
        });
        cash.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                search_query = "Cash";
                start_search(search_query);
                ad.dismiss();
            }
        });
        card.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                search_query ="Card";
                start_search(search_query);
                ad.dismiss();
            }
        });
        phone_pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                search_query ="Phonpe";
                start_search(search_query);
                ad.dismiss();
            }
        });
        amazon_pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                search_query ="Amazon Pay";
                start_search(search_query);
                ad.dismiss();
            }
        });
        net_bank.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                search_query ="Net Banking";
                start_search(search_query);
                ad.dismiss();
            }
        });
        e_wallet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                search_query ="e Wallet";
                start_search(search_query);
                ad.dismiss();
            }
        });
        others.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                search_query ="Other";
                start_search(search_query);
                ad.dismiss();
            }
        });
        ad.show();
    }
    /**
     * Turns a payment label into an Accounts query. With query_code 620 the instruction becomes
     * 11; otherwise the caller's value stays. For example, "more filters" then Cash gives
     * instruction 11 with search type "Cash", while the filter menu then Cash gives 8 with "Cash".
     * A non-null label replaces the current fragment with a new Accounts, and null only shows a
     * toast.
     */
    private void start_search(String search_type){
        if(query_code==620) {
            Accounts.filter_instruction = 11;
        }
        if(search_type!=null) {
            Accounts.search_type = search_type;
            fragment = new Accounts();
            fragmentManager = getSupportFragmentManager();
            fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.replace(R.id.frag, fragment);
            fragmentTransaction.commit();
        }
        else {
            Toast.makeText(this,"Please select payment modes",Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Builds the date-range dialog. A calendar pick writes the date both to the visible field
     * chosen by date_to_fill and to the matching Accounts static. The search and more-filters
     * buttons check only the visible text.
     */
    private void show_alert_dialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this,R.style.mydialog);
        view = getLayoutInflater().inflate(R.layout.dialog_date_wise_sale_selector,null);
        builder.setView(view);
        ad = builder.create();
        Calendar c = Calendar.getInstance();
        year_to_search = c.get(Calendar.YEAR);
        month_to_search = c.get(Calendar.MONTH);
        day_to_search = c.get(Calendar.DAY_OF_MONTH);

        date_from = view.findViewById(R.id.date_from);
        date_to = view.findViewById(R.id.date_till);
        close_dialog = view.findViewById(R.id.close_dialog);

        // Tapping a date field opens no picker. It only chooses which field the next calendar
        // change fills.
        date_to.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                date_to_fill = 2;
            }
        });
        date_from.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                date_to_fill = 1;
            }
        });
        close_dialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ad.dismiss();
            }
        });
        users_view_calender = view.findViewById(R.id.select_date_range);
        users_view_calender.setOnDateChangeListener(new CalendarView.OnDateChangeListener() {
            @Override
            public void onSelectedDayChange(@NonNull CalendarView view, int year, int month, int dayOfMonth) {
                day_to_search = dayOfMonth;
                month_to_search = month+1;
                year_to_search = year;
                Log.d(TAG, "onSelectedDayChange: "+day_to_search);
                if(date_to_fill==1){
                    date_from.setText(dayOfMonth+"-"+month_to_search+"-"+year_to_search);
                    Accounts.date_from = year_to_search+"-"+month_to_search+"-"+dayOfMonth;
                }
                else {
                    date_to.setText(dayOfMonth+"-"+month_to_search+"-"+year_to_search);
                    Accounts.date_till = year_to_search+"-"+month_to_search+"-"+dayOfMonth;
                }
            }
        });
        search_sales = view.findViewById(R.id.search_sales);
        more_filters = view.findViewById(R.id.more_filters);

        more_filters.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               // Marks the payment search that follows as combined with the dates (instruction
               // 11). The date dialog closes before the payment dialog opens because both share
               // the ad field. Like the search, it needs both dates picked.
               if(date_from.getText().toString().trim().equals(dd_mm_yyyy)||date_to.getText().toString().trim().equals(dd_mm_yyyy)){
                   Toast.makeText(Bottom_nav.this,"Please select dates",Toast.LENGTH_SHORT).show();
                   return;
               }
               query_code = 620;
               ad.dismiss();
               show_alert_dialog_for_payment();
            }
        });

        search_sales.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog closes and the instruction becomes 1 before the dates are checked. So
                // both happen even when the toast refuses the search.
                ad.dismiss();
                Accounts.filter_instruction = 1;
                String date_from_here = date_from.getText().toString().trim();
                String date_till_here = date_to.getText().toString().trim();
                // Blocks the search while either field still shows the placeholder. Accounts gets
                // the year-month-day strings the calendar listener stored.
                if(date_from_here.equals(dd_mm_yyyy)||date_till_here.equals(dd_mm_yyyy)){
                    Toast.makeText(Bottom_nav.this,"Please select dates",Toast.LENGTH_SHORT).show();
                }
                else {
                    // The fixed search type "date_wise_sale" marks a pure date query. All statics
                    // are set before commit, and the new Accounts fragment is created without
                    // arguments.
                    Accounts.search_type = "date_wise_sale";
                    fragment = new Accounts();
                    fragmentManager = getSupportFragmentManager();
                    fragmentTransaction = fragmentManager.beginTransaction();
                    fragmentTransaction.replace(R.id.frag, fragment);
                    fragmentTransaction.commit();
                }
            }
        });
        ad.show();
    }
}

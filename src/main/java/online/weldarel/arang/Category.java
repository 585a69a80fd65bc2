/*
 * Shows a one-column pick list and returns the tapped entry to the activity that started it. The
 * static check_code chooses the list: 9000 shows product categories, taken from one of two fixed
 * lists by the saved shop id, and 606 shows a fixed list of color names. A tap puts the entry in a
 * result intent under "category_product_name" or "color", sets RESULT_OK and finishes. A separate
 * helper can show a bottom-left loader dialog that the user cannot cancel.
 */
package online.weldarel.arang;

import Adapter.categories_adapter;

import POJO.app_initials;

import GarneLia.getData_From_App_Save_to_server;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.util.ArrayList;
import java.util.List;

public class Category extends AppCompatActivity {
    ListView category_listview;
    SharedPreferences sharedPreferences;
    List<String> category_list;
    ArrayAdapter arrayAdapter;
    List<String> color_category;
    List<app_initials> all_category;
    /**
     * Read both when the list is built and on each tap. Because it is static, it keeps its last
     * value between launches of this activity.
     */
    public static int check_code;
    AlertDialog mydialog;
    View view;
   public static String selection_type;
   String shp_id;
    String TAG = "Category activity";
    getData_From_App_Save_to_server SendData;
    SwipeRefreshLayout swipeRefreshLayout;
    categories_adapter adapter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_category);
        category_list = new ArrayList<>();
        // Reads the shop id saved under "account_info". A missing key reads as "default", as in
        // Login, and gets the second list below.
        sharedPreferences = getSharedPreferences("account_info",MODE_PRIVATE);
        shp_id = sharedPreferences.getString("shop_id","default");
        // Only the exact, case-sensitive id "arang_saltlake" gets the first list. Every other
        // stored id gets the second.
        if(shp_id.equals("arang_saltlake")){
            if (category_list != null || !category_list.isEmpty()) {
                category_list.clear();
            }
            category_list.add("3 piece cotton");
            category_list.add("3 piece jorjet");
            category_list.add("3 piece chanderi");
            category_list.add("Kurti");
            category_list.add("Short Top");
            category_list.add("Western Top");
            category_list.add("Ladies Shirt");
            category_list.add("T Shirt");
            category_list.add("Long Dress");
            category_list.add("Fancy Gown");
            category_list.add("Crop Top");
            category_list.add("Skirt Blouse");
            category_list.add("Fancy Saree");
            category_list.add("Lehenga Choli");
            category_list.add("Kurti Set");
            category_list.add("Patiyala Set");
            category_list.add("Western Gown");
            category_list.add("Patiyala");
            category_list.add("Patiyala Dupatta");
            category_list.add("Salwar");
            category_list.add("Churi Leggings");
            category_list.add("Ankle Leggings");
            category_list.add("Capri Leggings");
            category_list.add("Pallazzo Plain");
            category_list.add("Pallazo Printed");
            category_list.add("Straight Pant");
            category_list.add("Gents Kurta");
            category_list.add("Skirt");
            category_list.add("Dupatta");
            category_list.add("Night Suit");
            category_list.add("Nighty");
            category_list.add("House Coat");
            category_list.add("Kaptan");
            category_list.add("Punjabi");
            category_list.add("Fatua");
            category_list.add("Payjama");
            category_list.add("Dhuti");
            category_list.add("Chosta");
            category_list.add("Short Pant");
            category_list.add("Shrug");
            category_list.add("Skinny");
            category_list.add("Ornaments");
            category_list.add("Woolen kurti");
            category_list.add("Woolen pant");
            category_list.add("Woolen Shrug");
            category_list.add("Woolen Set");
            category_list.add("Woolen ponchu");
            category_list.add("Baby Dhuti");
            category_list.add("Scarf");
            category_list.add("Blouse");
            category_list.add("PetiCoat");
            category_list.add("Jeans");
            category_list.add("Jacket");
        }
        else {
            if (category_list != null || !category_list.isEmpty()) {
                category_list.clear();
            }

            // This list holds "chost" twice, so it shows as two rows that return the same string.
            category_list.add("punjabi");
            category_list.add("kurta");
            category_list.add("chost");
            category_list.add("fancy gown");
            category_list.add("lehenga choli");
            category_list.add("Genji");
            category_list.add("Jangiya");
            category_list.add("Plain Dhuti");
            category_list.add("shirt");
            category_list.add("pant");
            category_list.add("baby punjabi");
            category_list.add("baby sherwani");
            category_list.add("baby dhuti");
            category_list.add("baby chost");
            category_list.add("modi coat");
            category_list.add("fancy dhuti");
            category_list.add("patiyala");
            category_list.add("polo pant");
            category_list.add("fatua");
            category_list.add("gadar pant");
            category_list.add("L chota");
            category_list.add("Long chost");
            category_list.add("silk pant");
            category_list.add("silk chost pant");
            category_list.add("Hanky");
            category_list.add("wedding tosor");
            category_list.add("wedding punjabi");
            category_list.add("babu chost");
            category_list.add("sherwani");
            category_list.add("dupatta");
            category_list.add("aligarh");
            category_list.add("chost");
            category_list.add("M dhuti");
            category_list.add("onno prashon");
            category_list.add("aligarh pocket");
        }
        // The color list does not depend on the shop id. It is built on every launch, even when
        // check_code asks for categories.
        color_category = new ArrayList<>();
        color_category.add("Red");
        color_category.add("Orange");
        color_category.add("Blue");
        color_category.add("Green");
        color_category.add("Off-white");
        color_category.add("Black");
        color_category.add("Pink");
        color_category.add("Yellow");
        color_category.add("White");
        color_category.add("Violet");
        color_category.add("Maroon");
        color_category.add("Ghee");
        color_category.add("Rani");
        color_category.add("Tute");
        color_category.add("Mob");
        color_category.add("Parrot");
        color_category.add("Navy");
        color_category.add("Biscuit");
        color_category.add("Sky");
        color_category.add("Grey");
        color_category.add("Toshor");
        category_listview = findViewById(R.id.listview_category);
       // 9000 picks a product category, 606 picks a color
       // For any other check_code, arrayAdapter stays null and the list shows no rows.
       if(check_code==9000){
           arrayAdapter = new ArrayAdapter(this, android.R.layout.simple_list_item_1, category_list);
       }
       else if(check_code==606){
           arrayAdapter = new ArrayAdapter(this, android.R.layout.simple_list_item_1, color_category);
       }
        category_listview.setAdapter(arrayAdapter);
        // position indexes straight into the list the adapter was built from, since the adapter
        // shows that list in order.
        category_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // With any other check_code a tap does nothing: no result is set and the activity
                // stays open.
                Intent intent = new Intent();
                if(check_code==9000) {
                    intent.putExtra("category_product_name", category_list.get(position));
                    // This is the only result sent from here. Leaving with Back gives the caller
                    // the default canceled result with no extra.
                    setResult(RESULT_OK,intent);
                    finish();
                }
                else if(check_code==606){
                    intent.putExtra("color",color_category.get(position));
                    setResult(RESULT_OK,intent);
                    finish();
                }
            }
        });
    }
    /**
     * Shows a loader built from dialog_loader_network_operations. setCancelable(false) stops Back
     * and outside taps from closing it, so it stays until code dismisses mydialog.
     */
    private void loadDialog(){
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        view = getLayoutInflater().inflate(R.layout.dialog_loader_network_operations,null);
        builder.setView(view);
        mydialog = builder.create();
        // The window attributes are changed after create() and before show(), so the dialog first
        // appears at the bottom-left. x and y are offsets from that corner.
        WindowManager.LayoutParams wmlp = mydialog.getWindow().getAttributes();
        wmlp.gravity = Gravity.BOTTOM | Gravity.LEFT;
        wmlp.x = 0;   //x position
        wmlp.y = 0;   //y position
        mydialog.setCancelable(false);
        mydialog.show();
    }

}

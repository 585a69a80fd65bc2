/*
 * Holds one category from the category list reply: its numeric id, its name (read from
 * "category_name" into the field category) and the shop id it belongs to.
 */
package POJO;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class category_items {
    @SerializedName("category_id")
    @Expose
    private  int category_id;
    @SerializedName("category_name")
    @Expose
    private  String category;
    @SerializedName("shop_id")
    @Expose
    private  String shop_id;


    public int getCategory_id() {
        return category_id;
    }

    public String getCategory() {
        return category;
    }

    public String getShop_id() {
        return shop_id;
    }
}

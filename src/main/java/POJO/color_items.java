/*
 * Holds one colour from the colour list reply: a numeric id, a name from "color_name" and the
 * owning shop id, all read through getters only.
 */
package POJO;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class color_items {
    @SerializedName("color_id")
    @Expose
    private  int color_id;
    @SerializedName("color_name")
    @Expose
    private  String color_name;
    @SerializedName("shop_id")
    @Expose
    private  String shop_id;

    public int getColor_id() {
        return color_id;
    }

    public String getColor_name() {
        return color_name;
    }

    public String getShop_id() {
        return shop_id;
    }
}

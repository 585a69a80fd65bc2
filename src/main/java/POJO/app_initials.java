/*
 * Holds one product entry from the categories-for-insert reply. JSON keys map to fields with
 * different names: "id" to item_id, "color" to color_variant and "stylecode" to style_code.
 */
package POJO;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class app_initials
{
    @SerializedName("id")
    @Expose
    private int item_id;
    @SerializedName("product_name")
    @Expose
    private String productName;
    @SerializedName("category")
    @Expose
    private String category;
    @SerializedName("size")
    @Expose
    private String size;
    @SerializedName("color")
    @Expose
    private String color_variant;
    @SerializedName("stylecode")
    @Expose
    private String style_code;

    public int getItem_id() {
        return item_id;
    }

    public String getProductName() {
        return productName;
    }

    public String getCategory() {
        return category;
    }

    public String getSize() {
        return size;
    }

    public String getColor_variant() {
        return color_variant;
    }

    public String getStyle_code() {
        return style_code;
    }
}

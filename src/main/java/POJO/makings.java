/*
 * Describes one makings record from the making details reply: shop id, bar code, physical bill id,
 * total amount, advance, reception and delivery dates, phone, product uid, a contents string and
 * an integer status. Everything except status, including the id and the amounts, stays as the text
 * that was received.
 */
package POJO;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class makings {
    @SerializedName("id")
    @Expose
    private String id ;
    @SerializedName("shop_id")
    @Expose
    private String shop_id;
    @SerializedName("bar_code")
    @Expose
    private String bar_code;
    @SerializedName("physical_bill_id")
    @Expose
    private String physical_bill_id;
    /**
     * The amounts are strings, so compare or add them only after parsing. Text ordering puts "900"
     * after "1000".
     */
    @SerializedName("total_amount")
    @Expose
    private String total_amount;
    @SerializedName("contents")
    @Expose
    private String contents;
    @SerializedName("advance")
    @Expose
    private String advance;
    /**
     * Both dates are stored unparsed, and nothing here checks that delivery comes after reception.
     */
    @SerializedName("reception_date")
    @Expose
    private String reception_date;
    @SerializedName("delivery_date")
    @Expose
    private String delivery_date;
    @SerializedName("phone")
    @Expose
    private String phone;
    @SerializedName("product_uid")
    @Expose
    private String product_uid;
    /**
     * Primitive int, so a record with no "status" key reads as 0.
     */
    @SerializedName("status")
    @Expose
    private int status;

    public String getId() {
        return id;
    }

    public String getShop_id() {
        return shop_id;
    }

    public String getBar_code() {
        return bar_code;
    }

    public String getPhysical_bill_id() {
        return physical_bill_id;
    }

    public String getContents() {
        return contents;
    }

    public String getAdvance() {
        return advance;
    }

    public String getDelivery_date() {
        return delivery_date;
    }

    public String getPhone() {
        return phone;
    }

    public String getTotal_amount() {
        return total_amount;
    }

    public String getProduct_uid() {
        return product_uid;
    }

    public int getStatus() {
        return status;
    }

    public String getReception_date() {
        return reception_date;
    }
}

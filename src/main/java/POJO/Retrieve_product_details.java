/*
 * Reads a product reply in which "data" becomes a list of products. Beside it sit the status code,
 * cause, account status, shop id, transaction id, a bill number and an integer "used" value. Only
 * getters are provided, and all fields except the list are package-private.
 */
package POJO;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Retrieve_product_details {
    @SerializedName("statusCode")
    @Expose
    int statuscode;
    @SerializedName("cause")
    @Expose
    String cause;
    @SerializedName("account_status")
    @Expose
    String account_status;
    @SerializedName("shop_id")
    @Expose
    String shop_id;
    @SerializedName("transaction_id")
    @Expose
    String transaction_id;
    @SerializedName("bill_no")
    @Expose
    String bill_no;
    /**
     * As a primitive int it reads as 0 when the reply has no "used" key, so a missing value cannot
     * be told apart from a real zero.
     */
    @SerializedName("used")
    @Expose
    int used;
    @SerializedName("data")
    @Expose
    private List<products>complete_details = null;

    public List<products> getComplete_details() {
        return complete_details;
    }

    public int getStatuscode() {
        return statuscode;
    }

    public String getCause() {
        return cause;
    }

    public String getTransaction_id() {
        return transaction_id;
    }

    public String getAccount_status() {
        return account_status;
    }
    public String getShop_id() {
        return shop_id;
    }
    public String getBill_no() {
        return bill_no;
    }
    public int getUsed() {
        return used;
    }
}

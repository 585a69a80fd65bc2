/*
 * Reads a product reply with a "data" list of products plus statusCode, msg, transactionId,
 * bill_no and cause. Only the list carries @Expose, so a Gson instance set to honour exposed
 * fields only would leave the other five at their defaults.
 */
package POJO;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class global_products_container {
    @SerializedName("data")
    @Expose
    private List<products> products_list = null;
    @SerializedName("statusCode")
    int statusCode;
    @SerializedName("msg")
    String message;
    @SerializedName("transactionId")
    String transactionId;
    @SerializedName("bill_no")
    String bill_no;
    @SerializedName("cause")
    String cause;
    public int getStatusCode() {
        return statusCode;
    }

    public List<products> getProducts_list() {
        return products_list;
    }

    public String getMessage() {
        return message;
    }

    public String getTransactionId() {
        return transactionId;
    }

    public String getBill_no() {
        return bill_no;
    }

    public String getCause() {
        return cause;
    }

}

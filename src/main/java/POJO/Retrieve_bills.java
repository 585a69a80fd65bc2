/*
 * Reads a bill listing reply in which "data" becomes a list of bills rows. bill_id and total_sale
 * arrive as strings beside the status code and cause, and there is no account_status field.
 */
package POJO;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Retrieve_bills {
    @SerializedName("statusCode")
    @Expose
    int statuscode;
    @SerializedName("cause")
    @Expose
    String cause;
    @SerializedName("bill_id")
    @Expose
    String bill_id;
    /**
     * Kept as text, so any arithmetic on it needs parsing first.
     */
    @SerializedName("total_sale")
    @Expose
    String total_sale;
    @SerializedName("data")
    @Expose
    private List<bills>bill_details = null;

    public int getStatuscode() {
        return statuscode;
    }

    public String getCause() {
        return cause;
    }
    public String getBill_id() {
        return bill_id;
    }

    public List<bills> getBill_details() {
        return bill_details;
    }

    public String getTotal_sale() {
        return total_sale;
    }
}

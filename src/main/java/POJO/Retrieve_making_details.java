/*
 * Reads a reply that lists makings records under "data", together with status code, cause, account
 * status, shop id and transaction id. Gson fills each field from its matching JSON key, and the
 * class offers getters only.
 */
package POJO;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Retrieve_making_details {
    /**
     * Becomes 0 when "statusCode" is absent, because it is a primitive int.
     */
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
    @SerializedName("data")
    @Expose
    private List<makings>complete_details = null;

    public List<makings> getComplete_details() {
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
}

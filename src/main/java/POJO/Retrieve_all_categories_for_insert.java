/*
 * Reads a reply whose "data" array becomes app_initials records, each holding a product's
 * category, size, colour and style code, beside the usual statusCode, cause and account_status
 * fields.
 */
package POJO;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Retrieve_all_categories_for_insert {
    @SerializedName("data")
    @Expose
    private List<app_initials> complete_details =null;
    @SerializedName("statusCode")
    @Expose
    int statuscode;
    @SerializedName("cause")
    @Expose
    String cause;
    @SerializedName("account_status")
    @Expose
    String account_status;
    public List<app_initials> getComplete_details() {
        return complete_details;
    }

    public int getStatuscode() {
        return statuscode;
    }

    public String getCause() {
        return cause;
    }

    public String getAccount_status() {
        return account_status;
    }
}

/*
 * Maps a JSON reply whose "data" array becomes a list of category_items, together with a status
 * code, cause and account status. No setters exist, so code outside the POJO package gets these
 * values only from deserialization.
 */
package POJO;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Custom_category_list {
    @SerializedName("data")
    @Expose
    private List<category_items>complete_details=null;
    @SerializedName("statusCode")
    @Expose
    int statuscode;
    @SerializedName("cause")
    @Expose
    String cause;
    @SerializedName("account_status")
    @Expose
    String account_status;

    public List<category_items> getComplete_details() {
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

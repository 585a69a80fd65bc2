/*
 * Describes one bill row from a bill listing reply. Every money figure is kept as a string exactly
 * as received: bill total, discount, advance, taxable amount and the CGST and SGST amounts. Parse
 * them before doing any arithmetic. The JSON key "bill_id" is read into the field id, and sl is
 * the only integer field.
 */
package POJO;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class bills {
    /**
     * Primitive int, so a row without "sl" gets 0.
     */
    @SerializedName("sl")
    @Expose
    private int sl;
    /**
     * getId returns the "bill_id" string, which is stored under a different field name.
     */
    @SerializedName("bill_id")
    @Expose
    private String id;
    @SerializedName("shop_id")
    @Expose
    private String shop_id;
    /**
     * Date and time arrive as two separate strings, and nothing here parses or checks them.
     */
    @SerializedName("date")
    @Expose
    private String date;
    @SerializedName("time")
    @Expose
    private String time;
    @SerializedName("sequence")
    @Expose
    private String sequence;
    @SerializedName("invoice")
    @Expose
    private String invoice;
    @SerializedName("bill_total")
    @Expose
    private String bill_total;
    @SerializedName("totalDiscount")
    @Expose
    private String totalDiscount;
    @SerializedName("customer_name")
    @Expose
    private String customer_name;
    @SerializedName("customer_phone")
    @Expose
    private String customer_phone;
    @SerializedName("payment_method")
    @Expose
    private String payment_method;
    @SerializedName("advance")
    @Expose
    private String advance;
    @SerializedName("taxable")
    @Expose
    private String taxable;
    /**
     * The CGST and SGST amounts are stored separately, and nothing here checks them against
     * taxable or bill_total.
     */
    @SerializedName("cgst_amt")
    @Expose
    private String cgst_amt;
    @SerializedName("sgst_amt")
    @Expose
    private String sgst_amt;

    public int getSl() {
        return sl;
    }

    public String getId() {
        return id;
    }

    public String getShop_id() {
        return shop_id;
    }

    public String getDate() {
        return date;
    }

    public String getTime() {
        return time;
    }

    public String getSequence() {
        return sequence;
    }

    public String getInvoice() {
        return invoice;
    }

    public String getBill_total() {
        return bill_total;
    }

    public String getTotalDiscount() {
        return totalDiscount;
    }

    public String getCustomer_name() {
        return customer_name;
    }

    public String getCustomer_phone() {
        return customer_phone;
    }

    public String getPayment_method() {
        return payment_method;
    }

    public String getAdvance() {
        return advance;
    }
    public String getTaxable() {
        return taxable;
    }

    public String getCgst_amt() {
        return cgst_amt;
    }

    public String getSgst_amt() {
        return sgst_amt;
    }
}

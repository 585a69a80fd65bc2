/*
 * Builds the request body for a new bill. One constructor takes seventeen values covering totals,
 * customer details, payment method, GST split, printing status and the sold products, and Gson
 * writes each field under the key named on it. setProducts_list can replace the product list after
 * construction.
 */
package POJO;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class initiate_transaction {

    @SerializedName("shop_id")
    public String shopId;
    @SerializedName("return_for_bill_id")
    public String return_for_bill_id;
    @SerializedName("dated")
    public String dated;
    /**
     * This is the only numeric field in the request. As a boxed Double it may be null, and Gson by
     * default leaves null fields out of the output instead of writing null.
     */
    @SerializedName("bill_total")
    public Double bill_total;
    @SerializedName("discount")
    public String discount;
    @SerializedName("net")
    public String net;
    @SerializedName("advance")
    public String advance;
    @SerializedName("timestamp")
    public String timestamp;
    @SerializedName("customer_name")
    public String customer_name;
    @SerializedName("customer_phone")
    public String customer_phone;
    @SerializedName("payment_method")
    public String payment_method;
    @SerializedName("dues_cleared_on")
    public String dues_cleared_on;
    @SerializedName("taxable")
    public String taxable;
    @SerializedName("cgst_amt")
    public String cgst_amt;
    @SerializedName("sgst_amt")
    public String sgst_amt;
    @SerializedName("printing_status")
    public String printing_status;
    @SerializedName("items")
    @Expose
    private List<products> products_list;

/**
 * The argument order differs from the field order: dues_cleared_on comes before the customer
 * fields, and return_for_bill_id comes after payment_method. Swapping two of these same-typed
 * strings still compiles without any error.
 */
public  initiate_transaction(String shopId, String dated, Double bill_total, String discount, String net, String advance, String timestamp, String dues_cleared_on, String customer_name, String customer_phone,
                             String payment_method, String return_for_bill_id, String printing_status,String taxable, String cgst_amt, String sgst_amt, List<products> products_list)
{
    this.shopId=shopId;
    this.dated=dated;
    this.bill_total=bill_total;
    this.discount=discount;
    this.net=net;
    this.advance=advance;
    this.timestamp=timestamp;
    this.dues_cleared_on=dues_cleared_on;
    this.customer_name=customer_name;
    this.customer_phone=customer_phone;
    this.return_for_bill_id=return_for_bill_id;
this.payment_method=payment_method;
this.printing_status=printing_status;
this.taxable=taxable;
this.cgst_amt=cgst_amt;
this.sgst_amt=sgst_amt;
this.products_list=products_list;
}

    public  void setProducts_list(List<products> products_list){
        this.products_list = products_list;
    }
    public List<products> getProducts_list(){return products_list;}
}

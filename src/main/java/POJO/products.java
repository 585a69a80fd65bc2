/*
 * Models one product line, used both when reading product lists and when sending bills or returns.
 * Catalogue attributes such as code, MRP, HSN, GST percentages, size, colour and style are private
 * strings marked @Expose. The billing values (quantity, returned, show_icon and the taxable, CGST,
 * SGST, total, discount and net amounts) are public fields without @Expose. Every field has both a
 * getter and a setter, yet the billing fields can also be written directly.
 */
package POJO;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class products
{
    @SerializedName("shop_id")
    @Expose
    private String shop_id;
    @SerializedName("product_id")
    @Expose
    private String product_id;
    @SerializedName("product_name")
    @Expose
    private String product_name;
    @SerializedName("product_category")
    @Expose
    private String product_category;
    @SerializedName("code")
    @Expose
    private String code;
    /**
     * MRP is text, so parse it before any price calculation.
     */
    @SerializedName("mrp")
    @Expose
    private String mrp;
    @SerializedName("hsn")
    @Expose
    private String hsn;
    /**
     * cgst_ptg and sgst_ptg hold tax percentages as strings. cgst_rate and sgst_rate further down
     * are separate fields, and this class never links or recomputes one from the other.
     */
    @SerializedName("cgst_ptg")
    @Expose
    private String cgst_ptg;
    @SerializedName("sgst_ptg")
    @Expose
    private String sgst_ptg;
    /**
     * units is a string, distinct from the integer quantity and count fields.
     */
    @SerializedName("units")
    @Expose
    private String units;
    @SerializedName("size")
    @Expose
    private String size;
    @SerializedName("color")
    @Expose
    private String color;
    @SerializedName("style")
    @Expose
    private String style;
    @SerializedName("added_on")
    @Expose
    private String added_on;
    @SerializedName("current_status")
    @Expose
    private String current_status;
    @SerializedName("quantity")
    public int quantity;
    @SerializedName("show_icon")
    public int show_icon;
    /**
     * Nothing here ties returned to quantity; the class accepts any value for either.
     */
    @SerializedName("returned")
    public int returned;
    @SerializedName("taxable_rate")
    public String taxable_rate;
    @SerializedName("cgst_rate")
    public String cgst_rate;
    @SerializedName("sgst_rate")
    public String sgst_rate;
    /**
     * total, discount and net are independent strings that the class never derives from one
     * another. With a total of "1000" and a discount of "100", net stays whatever was last set
     * until a caller stores "900" itself.
     */
    @SerializedName("total")
    public String total;
    @SerializedName("discount")
    public String discount;
    @SerializedName("net")
    public String net;
    @SerializedName("count")
    @Expose
    private int count;

    public int getCount() {
        return count;
    }

    public String getShop_id() {
        return shop_id;
    }

    public String getProduct_id() {
        return product_id;
    }

    public String getProduct_name() {
        return product_name;
    }

    public String getProduct_category() {
        return product_category;
    }

    public String getCode() {
        return code;
    }

    public String getMrp() {
        return mrp;
    }

    public String getHsn() {
        return hsn;
    }

    public String getCgst_ptg() {
        return cgst_ptg;
    }

    public String getSgst_ptg() {
        return sgst_ptg;
    }

    public String getSize() {
        return size;
    }

    public String getColor() {
        return color;
    }

    public String getAdded_on() {
        return added_on;
    }

    public String getStyle() {
        return style;
    }

    public String getCurrent_status() {
        return current_status;
    }

    public String getUnits() {
        return units;
    }

    public void setShop_id(String shop_id) {
        this.shop_id = shop_id;
    }

    public void setProduct_id(String product_id) {
        this.product_id = product_id;
    }

    public void setProduct_name(String product_name) {
        this.product_name = product_name;
    }

    public void setProduct_category(String product_category) {
        this.product_category = product_category;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setMrp(String mrp) {
        this.mrp = mrp;
    }

    public void setHsn(String hsn) {
        this.hsn = hsn;
    }

    public void setCgst_ptg(String cgst_ptg) {
        this.cgst_ptg = cgst_ptg;
    }

    public void setSgst_ptg(String sgst_ptg) {
        this.sgst_ptg = sgst_ptg;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public void setAdded_on(String added_on) {
        this.added_on = added_on;
    }

    public void setStyle(String style) {
        this.style = style;
    }

    public void setCurrent_status(String current_status) {
        this.current_status = current_status;
    }

    public void setUnits(String units) {
        this.units = units;
    }

    /**
     * Setters do no validation, so negative numbers or null strings are stored as given.
     */
    public void setCount(int count) {
        this.count = count;
    }

    public int getQuantity() {
        return quantity;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    public int getReturned() {
        return returned;
    }

    public void setReturned(int returned) {
        this.returned = returned;
    }

    public String getTaxable_rate() {
        return taxable_rate;
    }

    public void setTaxable_rate(String taxable_rate) {
        this.taxable_rate = taxable_rate;
    }

    public String getCgst_rate() {
        return cgst_rate;
    }

    public void setCgst_rate(String cgst_rate) {
        this.cgst_rate = cgst_rate;
    }

    public String getSgst_rate() {
        return sgst_rate;
    }

    public void setSgst_rate(String sgst_rate) {
        this.sgst_rate = sgst_rate;
    }

    public String getTotal() {
        return total;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    public String getDiscount() {
        return discount;
    }

    public void setDiscount(String discount) {
        this.discount = discount;
    }

    public String getNet() {
        return net;
    }

    public void setNet(String net) {
        this.net = net;
    }

    public void setShow_icon(int show_icon) {
        this.show_icon = show_icon;
    }

    public int getShow_icon() {
        return show_icon;
    }
}

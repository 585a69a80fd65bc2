/*
 * Builds a return request. The constructor sets the shop id, bill uid, updated price and the
 * returned products, which Gson writes under "items". The list reference is stored as given, so
 * later changes the caller makes to it show up when the object is serialized.
 */
package POJO;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class initiate_return {

    @SerializedName("shop_id")
    public String shopId;
    @SerializedName("updated_price")
    public String updated_price;
    @SerializedName("bill_uid")
    public String bill_uid;
    public  void setProducts_list(List<products> products_list){
        this.products_list = products_list;
    }
    public List<products> getProducts_list(){return products_list;}
    @SerializedName("items")
    @Expose
    private List<products> products_list;
public initiate_return(String shopId,String bill_uid, List<products> products_list, String updated_price)
{
    this.shopId=shopId;
    this.bill_uid=bill_uid;
    this.products_list=products_list;
    this.updated_price=updated_price;
}


}

/*
 * Declares the HTTP calls the app makes to its PHP backend as a Retrofit service interface. A
 * Retrofit instance turns each abstract method into a POST to the named script, resolved against
 * that instance's base URL. Most methods send form-encoded fields and get back a Call typed to one
 * of the POJO response models, which the instance's converter fills from the response body. The
 * last two instead send a JSON body built from a POJO, plus an Authorization header. Nothing is
 * sent until the caller executes or enqueues the returned Call, and each Call can run only once,
 * so a retry needs clone().
 */
package GarneLia;

import POJO.Custom_category_list;
import POJO.Custom_color_list;
import POJO.Retrieve_bills;
import POJO.Retrieve_making_details;
import POJO.Retrieve_product_details;
import POJO.global_products_container;
import POJO.initiate_return;
import POJO.initiate_transaction;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;

public interface getData_From_App_Save_to_server {



    @FormUrlEncoded
    @POST("update_printer.php")
    Call<Retrieve_product_details> update_printer(@Field("tokenId") String tokenId,
                                                  @Field("bill_id") String bill_id,
                                                  @Field("printing_status") String printing_status);


    /**
     * Posts the same three fields as getSingleDataFromServer but to a different script, so the two
     * are not interchangeable even though both parse into Retrieve_product_details.
     */
    @FormUrlEncoded
    @POST("check_qr_code.php")
    Call<Retrieve_product_details> check_qr_code(@Field("tokenId") String tokenId, @Field("bar_code") String bar_code, @Field("shp_id") String shp_id);


    /**
     * Scoped to a shop through shp_id; the reply is parsed into Custom_color_list, and no other
     * method here uses that model.
     */
    @FormUrlEncoded
    @POST("fetch_all_colors.php")
    Call<Custom_color_list> fetch_all_colors(@Field("tokenId") String tokenId, @Field("shp_id") String shp_id);


    /**
     * Like the other shop-level fetches, it sends only tokenId and shp_id, so nothing in the
     * request itself selects which products come back.
     */
    @FormUrlEncoded
    @POST("fetch_out_of_stock.php")
    Call<Retrieve_product_details> Fetch_all_out_of_stock_products(@Field("tokenId") String tokenId, @Field("shp_id") String shp_id);



    /**
     * Mirrors fetch_all_colors, but uses the category script and Custom_category_list as the
     * response model.
     */
    @FormUrlEncoded
    @POST("fetch_all_categories.php")
    Call<Custom_category_list> fetch_all_categories(@Field("tokenId") String tokenId, @Field("shp_id") String shp_id);


    /**
     * The method name says quantity while the path says count; only the path string reaches the
     * server.
     */
    @FormUrlEncoded
    @POST("fetch_according_to_count.php")
    Call<Retrieve_product_details> fetch_according_to_quantity(@Field("tokenId") String tokenId, @Field("shp_id") String shp_id);


    @FormUrlEncoded
    @POST("selectSingle.php")
    Call<Retrieve_product_details> getSingleDataFromServer(@Field("tokenId") String tokenId,
                                                           @Field("bar_code") String bar_code,
                                                           @Field("shp_id") String shp_id
    );

    /**
     * Sends only tokenId, with no shp_id field, unlike Fetch_all_billing and Fetch_filtered_bill.
     */
    @FormUrlEncoded
    @POST("print_last_ten_bills.php")
    Call<Retrieve_bills> last_ten_bills(@Field("tokenId") String tokenId);


    /**
     * Posts discount_code and shp_id to getUser.php without a tokenId; the reply is read through
     * Retrieve_product_details, like the product calls.
     */
    @FormUrlEncoded
    @POST("getUser.php")
    Call<Retrieve_product_details> discount_password_check(@Field("discount_code") String discount_code,@Field("shp_id") String shp_id);


    /**
     * current_date is a String the caller builds, and Retrofit sends it unchanged, so its format
     * must be what clear_dues.php reads.
     */
    @FormUrlEncoded
    @POST("clear_dues.php")
    Call<Retrieve_bills> clear_dues(@Field("shp_id") String shp_id, @Field("product_uid") String product_uid,
                                    @Field("current_date") String current_date);

    @FormUrlEncoded
    @POST("getBilling_info.php")
    Call<Retrieve_bills> Fetch_all_billing(@Field("tokenId") String tokenId,
                                           @Field("shp_id") String shp_id
    );

    /**
     * instruction_code is an int, which Retrofit sends as decimal text; for example, 2 goes out as
     * instruction_code=2. date_from and date_till are plain strings, so the caller chooses their
     * format.
     */
    @FormUrlEncoded
    @POST("get_filtered_bill.php")
    Call<Retrieve_bills> Fetch_filtered_bill(@Field("tokenId") String tokenId,
                                             @Field("date_from") String date_from,
                                             @Field("date_till") String date_till,
                                             @Field("instruction_code") int instruction_code,
                                             @Field("search_type") String search_type,
                                             @Field("shp_id") String shp_id
    );

    /**
     * The three return calls use different keys: this one takes bill_id alone,
     * update_bill_for_return takes bill_id plus product_uid and product_names, and get_bill_return
     * takes shp_id and bar_code.
     */
    @FormUrlEncoded
    @POST("search_bill_for_return.php")
    Call<Retrieve_bills> search_bill_for_return(@Field("bill_id") String bill_id
    );

    @FormUrlEncoded
    @POST("update_bill_for_return.php")
    Call<Retrieve_bills> update_bill_for_return(@Field("bill_id") String bill_id,
                                                @Field("product_uid") String product_uid,
                                                @Field("product_names") String product_names
    );

    @FormUrlEncoded
    @POST("get_bill_return.php")
    Call<Retrieve_bills> get_bill_return(@Field("shp_id") String shp_id,
                                         @Field("bar_code") String bar_code
    );


    /**
     * Sends twelve fields. The key Quantity starts with a capital letter, unlike the other keys,
     * and form keys go out exactly as written, so renaming it changes what the script receives.
     * Quantity is an int sent as decimal text; for example, 5 becomes Quantity=5.
     */
    @FormUrlEncoded
    @POST("update_product.php")
    Call<Retrieve_product_details> update_product(@Field("product_name") String product_name,
                                                  @Field("product_category") String product_category,
                                                  @Field("bar_code") String bar_code,
                                                  @Field("cp") String cp,
                                                  @Field("sp") String sp,
                                                  @Field("discount") String discount,
                                                  @Field("mp") String mp,
                                                  @Field("color") String color,
                                                  @Field("size") String size,
                                                  @Field("style_code") String style_code,
                                                  @Field("Quantity") int Quantity,
                                                  @Field("stock_value") String stock_value

    );

    /**
     * Sends only bar_code and stock_value, the same stock_value key that update_product also
     * posts, and no tokenId.
     */
    @FormUrlEncoded
    @POST("update_stock.php")
    Call<Retrieve_product_details> update_stock(@Field("bar_code") String bar_code,
                                                @Field("stock_value") String stock_value
    );

    @FormUrlEncoded
    @POST("search_bill_details.php")
    Call<Retrieve_product_details> search_bill_details(@Field("bill_id") String bill_id);

    /**
     * Sends thirteen form fields describing one sale. Amounts such as total_sp and advance travel
     * as strings, so the caller decides their number format. Because Retrofit drops null fields, a
     * null new_bill_against or advance means that key is absent from the body, not empty.
     */
    @FormUrlEncoded
    @POST("generate_bill.php")
    Call<Retrieve_product_details> generate_bill(@Field("product_uid") String product_uid,
                                                 @Field("bill_date") String bill_date,
                                                 @Field("bill_time") String bill_time,
                                                 @Field("total_sp") String total_sp,
                                                 @Field("total_mp") String total_mp,
                                                 @Field("total_discount") String total_discount,
                                                 @Field("customer_name") String customer_name,
                                                 @Field("customer_phone") String customer_phone,
                                                 @Field("payment_method") String payment_method,
                                                 @Field("product_names") String product_names,
                                                 @Field("new_bill_against") String new_bill_against,
                                                 @Field("shp_id") String shp_id,
                                                 @Field("advance") String advance
    );


    /**
     * Sends only tokenId, unlike the shop-scoped fetches, which also send shp_id.
     */
    @FormUrlEncoded
    @POST("GetAll.php")
    Call<Retrieve_product_details> Fetch_all_products(@Field("tokenId") String tokenId
    );



    /**
     * Sends eleven fields. mrp, cgst_ptg and sgst_ptg are declared as strings, so this call does
     * no numeric checking on the client.
     */
    @FormUrlEncoded
    @POST("insert_product_details_new.php")
    Call<Retrieve_product_details> Insert_product_data(@Field("product_name") String product_name,
                                                       @Field("product_category")  String product_category,
                                                       @Field("bar_code") String bar_code,
                                                       @Field("hsn") String hsn,
                                                       @Field("mrp") String mrp,
                                                       @Field("color") String color,
                                                       @Field("size") String size,
                                                       @Field("style_code") String style_code,
                                                       @Field("cgst_ptg") String cgst_ptg,
                                                       @Field("sgst_ptg") String sgst_ptg,
                                                       @Field("shp_id") String shp_id
                                                       );

    /**
     * username and password travel as form fields in the POST body, URL-encoded by Retrofit and
     * otherwise sent as given.
     */
    @FormUrlEncoded
    @POST("ShopUser_details.php")
    Call<Retrieve_product_details> userAccount(@Field("username") String username,
                                               @Field("password") String password);

    /**
     * Sixteen fields for a making order. current_date and current_time arrive from the caller as
     * strings, and update_making reuses these key names, so both scripts see matching formats only
     * if callers build them the same way.
     */
    @FormUrlEncoded
    @POST("insert_making.php")
    Call<Retrieve_product_details> Insert_making_data(@Field("shp_id") String shp_id,
                                              @Field("bar_code")  String bar_code,
                                              @Field("physical_bill") String physical_bill,
                                               @Field("content") String content,
                                               @Field("adv") String adv,
                                               @Field("delivery") String delivery,
                                               @Field("phone") String phone,
                                               @Field("total_amount") String total_amount,
                                               @Field("total_discount") String total_discount,
                                               @Field("current_date") String current_date,
                                               @Field("current_time") String current_time,
                                               @Field("customer_name") String customer_name,
                                               @Field("customer_phone") String customer_phone,
                                               @Field("payment_method") String payment_method,
                                               @Field("product_names") String product_names,
                                               @Field("new_bill_against") String new_bill_against);


    /**
     * Identifies the product only by bar_code, alongside the tokenId.
     */
    @FormUrlEncoded
    @POST("delete_specific_product.php")
    Call<Retrieve_product_details> delete_specific_product(@Field("tokenId") String tokenId,
                                                       @Field("bar_code")  String bar_code);


    /**
     * Uses phone as the lookup key, as get_making_details does; both pair it with shp_id.
     */
    @FormUrlEncoded
    @POST("getCustomer_dues.php")
    Call<Retrieve_bills> getCustomer_dues(@Field("phone") String phone, @Field("shp_id") String shp_id);


    /**
     * The method is named update_making but posts to complete_making.php. It identifies the order
     * by product_uid and sends eleven fields, including phone but no customer_phone.
     */
    @FormUrlEncoded
    @POST("complete_making.php")
    Call<Retrieve_product_details> update_making(@Field("product_uid") String product_uid,
                                         @Field("shp_id") String shp_id,
                                         @Field("content") String content,
                                         @Field("phone") String phone,
                                         @Field("total_amount") String total_amount,
                                         @Field("total_discount") String total_discount,
                                         @Field("current_date") String current_date,
                                         @Field("current_time") String current_time,
                                         @Field("customer_name") String customer_name,
                                         @Field("payment_method") String payment_method,
                                         @Field("new_bill_against") String new_bill_against
    );

    /**
     * The reply goes to Retrieve_making_details, and no other method here uses that model.
     */
    @FormUrlEncoded
    @POST("get_making_details.php")
    Call<Retrieve_making_details> get_making_details(@Field("phone") String phone, @Field("shp_id") String shp_id);


    /**
     * Not form-encoded: the Retrofit instance's converter serializes initiate_transaction as the
     * request body, and the Content-Type declared here overrides the converter's media type.
     * authHeader is sent as given, so the caller supplies any scheme prefix; a null value leaves
     * the header out.
     */
    @Headers({"Content-Type: application/json"})
    @POST("add_transaction.php")
    Call<global_products_container> init_transaction(
            @Header("Authorization") String authHeader,
            @Body initiate_transaction transaction_details);


    /**
     * Follows the same JSON-plus-Authorization pattern as init_transaction, with an
     * initiate_return body and a Retrieve_product_details reply.
     */
    @Headers({"Content-Type: application/json"})
    @POST("update_return.php")
    Call<Retrieve_product_details> newReturn(
            @Header("Authorization") String authHeader,
            @Body initiate_return returnDetails);

}

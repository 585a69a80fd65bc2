/*
 * Pairs a product id with product names, and an inner class repeats both fields.
 */
package POJO;

public class return_bills {
    public String product_id;
    public String products_names;
    public class product_list
    {
        public String product_id;
        public String products_names;
    }
}

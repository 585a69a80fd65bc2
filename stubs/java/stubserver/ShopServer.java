/*
 * Stand-in for the shop's PHP server, which cannot be had here. It answers the *.php endpoints
 * that the app calls through GarneLia.getData_From_App_Save_to_server, under the base path /api/
 * on 127.0.0.1 only, with the JSON keys of the app's POJO classes. It starts from a seed file
 * (accounts with their control-panel passcodes, each shop's categories and colours), keeps
 * everything else in memory and answers from what earlier calls stored.
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializer;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.function.Function;
import java.util.function.Predicate;

public class ShopServer {

    static final String BASE = "/api/";
    static final String IN_STOCK = "In stock", OUT_OF_STOCK = "out_of_stock", NOT_CLEARED = "0000-00-00";

    /** Amounts are numbers, written without a fraction when whole (750, but 499.5). */
    static final JsonSerializer<Double> AMOUNT = (d, type, context) ->
            d == Math.rint(d) && !d.isInfinite() ? new JsonPrimitive(d.longValue()) : new JsonPrimitive(d);
    static final Gson GSON = new GsonBuilder().disableHtmlEscaping()
            .registerTypeAdapter(Double.class, AMOUNT).registerTypeAdapter(double.class, AMOUNT).create();

    /** A login account of the seed file; its control-panel passcode opens its shop's panel. */
    static final class Account {
        String username, password, shop_id, account_status, control_panel_passcode;
    }

    /** A shop of the seed file: its categories (category_id, category_name) and colours (color_id, color_name). */
    static final class Shop {
        String shop_id;
        List<JsonObject> categories, colors;
    }

    /** A product of a shop; the field names are the JSON keys of POJO.products. */
    static final class Product {
        String product_id, shop_id, product_name, product_category, code, mrp, hsn, cgst_ptg, sgst_ptg,
                size, color, style, added_on, current_status;
    }

    /** A bill; the fields that are sent are the JSON keys of POJO.bills, the transient ones stay here. */
    static final class Bill {
        int sl;
        String bill_id, shop_id, date, time;
        double bill_total, totalDiscount;
        String customer_name, customer_phone, payment_method;
        double advance, taxable, cgst_amt, sgst_amt;
        /** The sold products as they were, each with "returned" 0 or 1. */
        transient List<JsonObject> items = new ArrayList<>();
        String printing_status;
        transient String dues_cleared_on, return_for_bill_id;
    }

    /** A making (tailoring) order; the field names are the JSON keys of POJO.makings. */
    static final class Making {
        String id, shop_id, bar_code, physical_bill_id;
        double total_amount;
        String contents;
        double advance;
        String reception_date, delivery_date, phone, product_uid;
        int status;
    }

    /** One call: its form fields (or query fields of a GET) and, for the JSON calls, its body. */
    static final class Request {
        final Map<String, String> fields;
        final JsonObject body;

        Request(Map<String, String> fields, JsonObject body) {
            this.fields = fields;
            this.body = body;
        }

        String get(String name) {
            return fields.get(name);
        }
    }

    private final HttpServer http;
    private final Map<String, Function<Request, JsonObject>> endpoints = new HashMap<>();
    private final List<Account> accounts;
    private final List<Shop> shops;
    private final List<Product> products = new ArrayList<>();
    private final List<Bill> bills = new ArrayList<>();
    private final List<Making> makings = new ArrayList<>();
    private int lastProductId, lastSl, lastMakingId;

    private ShopServer(int port, String dataFile) throws IOException {
        JsonObject seed = JsonParser.parseString(Files.readString(Paths.get(dataFile))).getAsJsonObject();
        accounts = GSON.fromJson(seed.get("accounts"), new TypeToken<List<Account>>() {}.getType());
        shops = GSON.fromJson(seed.get("shops"), new TypeToken<List<Shop>>() {}.getType());

        endpoints.put("ShopUser_details.php", this::login);
        endpoints.put("getUser.php", this::controlPanel);
        endpoints.put("check_qr_code.php", this::checkCode);
        endpoints.put("fetch_all_categories.php", r -> shopList(r, s -> s.categories));
        endpoints.put("fetch_all_colors.php", r -> shopList(r, s -> s.colors));
        endpoints.put("insert_product_details_new.php", this::insertProduct);
        endpoints.put("selectSingle.php", this::selectProduct);
        endpoints.put("update_product.php", this::updateProduct);
        endpoints.put("fetch_according_to_count.php", this::countInStock);
        endpoints.put("fetch_out_of_stock.php", this::outOfStock);
        endpoints.put("add_transaction.php", this::addTransaction);
        endpoints.put("update_printer.php", this::updatePrinter);
        endpoints.put("getBilling_info.php", this::billing);
        endpoints.put("get_filtered_bill.php", this::filteredBills);
        endpoints.put("print_last_ten_bills.php", this::lastTenBills);
        endpoints.put("getCustomer_dues.php", this::dues);
        endpoints.put("clear_dues.php", this::clearDues);
        endpoints.put("insert_making.php", this::insertMaking);
        endpoints.put("get_making_details.php", this::makingDetails);
        endpoints.put("complete_making.php", this::completeMaking);
        endpoints.put("search_bill_for_return.php", this::searchBill);
        endpoints.put("search_bill_details.php", this::billItems);
        endpoints.put("update_return.php", this::updateReturn);
        endpoints.put("get_bill_return.php", this::billsHoldingCode);

        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext(BASE, this::handle);
    }

    /** Starts the server on 127.0.0.1 (port 0 takes a free port) with the seed in dataFile. */
    public static ShopServer start(int port, String dataFile) {
        try {
            ShopServer server = new ShopServer(port, dataFile);
            server.http.start();
            return server;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    /** Arguments: port (default 8080) and data file (default stubs/shop_data.json). */
    public static void main(String[] args) throws InterruptedException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        String dataFile = args.length > 1 ? args[1] : "stubs/shop_data.json";
        ShopServer server = start(port, dataFile);
        System.out.println("Shop server stand-in at http://127.0.0.1:" + server.port() + BASE);
        Thread.currentThread().join();
    }

    // ---- HTTP ----

    private void handle(HttpExchange exchange) throws IOException {
        String name = exchange.getRequestURI().getPath().substring(BASE.length());
        Function<Request, JsonObject> endpoint = endpoints.get(name);
        int status = 200;
        JsonObject answer;
        if (endpoint == null) {
            status = 404;
            answer = fail("There is no endpoint " + name + ".");
        } else {
            try {
                Request request = read(exchange);
                synchronized (this) {
                    answer = endpoint.apply(request);
                }
            } catch (RuntimeException e) {
                status = 400;
                answer = fail("The request could not be read: " + e.getMessage());
            }
        }
        byte[] out = GSON.toJson(answer).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, out.length);
        try (OutputStream body = exchange.getResponseBody()) {
            body.write(out);
        }
    }

    private static Request read(HttpExchange exchange) throws IOException {
        Map<String, String> fields = form(exchange.getRequestURI().getRawQuery());
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.contains("json")) {
            return new Request(fields, JsonParser.parseString(body).getAsJsonObject());
        }
        fields.putAll(form(body));
        return new Request(fields, null);
    }

    /** Decodes application/x-www-form-urlencoded text (UTF-8). */
    private static Map<String, String> form(String text) {
        Map<String, String> fields = new HashMap<>();
        if (text == null || text.isEmpty()) return fields;
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            fields.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return fields;
    }

    // ---- answers ----

    private static JsonObject answer(int statusCode, String cause) {
        JsonObject o = new JsonObject();
        o.addProperty("statusCode", statusCode);
        if (cause != null) o.addProperty("cause", cause);
        return o;
    }

    private static JsonObject fail(String cause) {
        return answer(0, cause);
    }

    private static JsonObject withData(JsonObject answer, Object rows) {
        answer.add("data", GSON.toJsonTree(rows));
        return answer;
    }

    /** Bills newest first under "data". */
    private static JsonObject billRows(List<Bill> list, String cause) {
        List<Bill> newestFirst = new ArrayList<>(list);
        newestFirst.sort((a, b) -> b.sl - a.sl);
        return withData(answer(1, cause), newestFirst);
    }

    /** Bills with total_sale, the sum of their totals. */
    private static JsonObject sales(List<Bill> list) {
        double total = 0;
        for (Bill b : list) total += b.bill_total;
        JsonObject o = billRows(list, null);
        o.add("total_sale", GSON.toJsonTree(total));
        return o;
    }

    // ---- values ----

    /** A number from the text the app sends; text that is not a number counts as 0. */
    private static double amount(String text) {
        try {
            return Double.parseDouble(text.trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    /** Reads y-M-d or d-M-y (a four-digit first part is the year); null when the text is no date. */
    static LocalDate date(String text) {
        if (text == null) return null;
        String[] p = text.trim().split("-");
        if (p.length != 3) return null;
        try {
            int first = Integer.parseInt(p[0]), month = Integer.parseInt(p[1]), last = Integer.parseInt(p[2]);
            return p[0].length() == 4 ? LocalDate.of(first, month, last) : LocalDate.of(last, month, first);
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** Today the way the app writes dates: yyyy-M-d, not zero-padded. */
    private static String today() {
        LocalDate d = LocalDate.now();
        return d.getYear() + "-" + d.getMonthValue() + "-" + d.getDayOfMonth();
    }

    // ---- lookups ----

    private Shop shop(String shopId) {
        for (Shop s : shops) if (s.shop_id.equals(shopId)) return s;
        return null;
    }

    /** The name that a category or colour id of the shop stands for; anything else stays as sent. */
    private static String nameOf(List<JsonObject> list, String idKey, String nameKey, String value) {
        for (JsonObject entry : list) if (entry.get(idKey).getAsString().equals(value)) return entry.get(nameKey).getAsString();
        return value;
    }

    private Product product(String shopId, String code) {
        for (Product p : products) if (Objects.equals(p.shop_id, shopId) && Objects.equals(p.code, code)) return p;
        return null;
    }

    private Bill bill(String billId) {
        for (Bill b : bills) if (b.bill_id.equals(billId)) return b;
        return null;
    }

    private Making making(String shopId, String code) {
        for (Making m : makings) if (Objects.equals(m.shop_id, shopId) && Objects.equals(m.bar_code, code)) return m;
        return null;
    }

    /** Why the bar code cannot be given to a new product or making order of the shop, or null when it is free. */
    private String takenBy(String shopId, String code) {
        if (product(shopId, code) != null) return "Bar code " + code + " is already used by a product of this shop.";
        if (making(shopId, code) != null) return "Bar code " + code + " is already used by a making order of this shop.";
        return null;
    }

    private List<Bill> billsWhere(Predicate<Bill> which) {
        List<Bill> list = new ArrayList<>();
        for (Bill b : bills) if (which.test(b)) list.add(b);
        return list;
    }

    private Bill newBill(String shopId, String date, String time) {
        Bill b = new Bill();
        b.sl = ++lastSl;
        b.bill_id = String.valueOf(1000 + b.sl);
        b.shop_id = shopId;
        b.date = date;
        b.time = time;
        b.dues_cleared_on = NOT_CLEARED;
        bills.add(b);
        return b;
    }

    // ---- accounts ----

    private JsonObject login(Request r) {
        for (Account a : accounts) {
            if (a.username.equals(r.get("username")) && a.password.equals(r.get("password"))) {
                JsonObject o = answer(1, "Welcome " + a.username + ".");
                o.addProperty("shop_id", a.shop_id);
                o.addProperty("account_status", a.account_status);
                return o;
            }
        }
        return fail("Wrong user name or password.");
    }

    private JsonObject controlPanel(Request r) {
        for (Account a : accounts) {
            if (a.shop_id.equals(r.get("shp_id")) && a.control_panel_passcode.equals(r.get("discount_code"))) {
                return answer(1, "Control panel opened.");
            }
        }
        return fail("That is not this shop's control-panel passcode.");
    }

    // ---- products ----

    private JsonObject checkCode(Request r) {
        String taken = takenBy(r.get("shp_id"), r.get("bar_code"));
        JsonObject o = answer(1, taken == null ? "Bar code is free." : taken);
        o.addProperty("used", taken == null ? 0 : 1);
        return o;
    }

    private JsonObject shopList(Request r, Function<Shop, List<JsonObject>> which) {
        Shop s = shop(r.get("shp_id"));
        if (s == null) return fail("The shop id " + r.get("shp_id") + " is unknown.");
        JsonArray rows = new JsonArray();
        for (JsonObject entry : which.apply(s)) {
            JsonObject row = entry.deepCopy();
            row.addProperty("shop_id", s.shop_id);
            rows.add(row);
        }
        return withData(answer(1, null), rows);
    }

    private JsonObject insertProduct(Request r) {
        String shopId = r.get("shp_id"), code = r.get("bar_code");
        String taken = takenBy(shopId, code);
        if (taken != null) return answer(409, taken);
        Shop s = shop(shopId);
        List<JsonObject> categories = s == null ? List.of() : s.categories, colors = s == null ? List.of() : s.colors;
        Product p = new Product();
        p.product_id = String.valueOf(++lastProductId);
        p.shop_id = shopId;
        p.code = code;
        p.product_name = nameOf(categories, "category_id", "category_name", r.get("product_name"));
        p.product_category = nameOf(categories, "category_id", "category_name", r.get("product_category"));
        p.color = nameOf(colors, "color_id", "color_name", r.get("color"));
        p.mrp = r.get("mrp");
        p.hsn = r.get("hsn");
        p.cgst_ptg = r.get("cgst_ptg");
        p.sgst_ptg = r.get("sgst_ptg");
        p.size = r.get("size");
        p.style = r.get("style_code");
        p.added_on = today();
        p.current_status = IN_STOCK;
        products.add(p);
        return answer(200, "Product added.");
    }

    private JsonObject selectProduct(Request r) {
        Product p = product(r.get("shp_id"), r.get("bar_code"));
        if (p == null) return fail("No product of this shop has bar code " + r.get("bar_code") + ".");
        return withData(answer(1, null), List.of(p));
    }

    /** No shop id is sent: every product with that bar code takes the new values (absent fields keep theirs). */
    private JsonObject updateProduct(Request r) {
        boolean found = false;
        for (Product p : products) {
            if (!Objects.equals(p.code, r.get("bar_code"))) continue;
            found = true;
            p.product_name = Objects.requireNonNullElse(r.get("product_name"), p.product_name);
            p.product_category = Objects.requireNonNullElse(r.get("product_category"), p.product_category);
            p.mrp = Objects.requireNonNullElse(r.get("mp"), p.mrp);
            p.color = Objects.requireNonNullElse(r.get("color"), p.color);
            p.size = Objects.requireNonNullElse(r.get("size"), p.size);
            p.style = Objects.requireNonNullElse(r.get("style_code"), p.style);
            p.current_status = Objects.requireNonNullElse(r.get("stock_value"), p.current_status);
        }
        return found ? answer(1, "Product updated.") : fail("No product has bar code " + r.get("bar_code") + ".");
    }

    private JsonObject countInStock(Request r) {
        Map<String, Integer> counts = new LinkedHashMap<>();
        for (Product p : products) {
            if (Objects.equals(p.shop_id, r.get("shp_id")) && IN_STOCK.equals(p.current_status)) counts.merge(p.product_name, 1, Integer::sum);
        }
        JsonArray rows = new JsonArray();
        counts.forEach((name, count) -> {
            JsonObject row = new JsonObject();
            row.addProperty("product_name", name);
            row.addProperty("count", count);
            rows.add(row);
        });
        return withData(answer(1, null), rows);
    }

    private JsonObject outOfStock(Request r) {
        List<Product> list = new ArrayList<>();
        for (Product p : products) {
            if (Objects.equals(p.shop_id, r.get("shp_id")) && !IN_STOCK.equals(p.current_status)) list.add(p);
        }
        return withData(answer(1, null), list);
    }

    // ---- bills ----

    /** JSON body (POJO.initiate_transaction): the bill with its items; the sold products leave the stock. */
    private JsonObject addTransaction(Request r) {
        JsonObject t = r.body;
        String shopId = str(t, "shop_id");
        List<Product> sold = new ArrayList<>();
        JsonArray items = t.has("items") && t.get("items").isJsonArray() ? t.getAsJsonArray("items") : new JsonArray();
        for (JsonElement item : items) {
            String code = str(item.getAsJsonObject(), "code");
            Product p = product(shopId, code);
            if (p == null) return fail("No product of this shop has bar code " + code + ".");
            sold.add(p);
        }
        Bill b = newBill(shopId, str(t, "dated"), str(t, "timestamp"));
        b.bill_total = amount(t.has("bill_total") ? str(t, "bill_total") : str(t, "net"));
        b.totalDiscount = amount(str(t, "discount"));
        b.advance = amount(str(t, "advance"));
        b.taxable = amount(str(t, "taxable"));
        b.cgst_amt = amount(str(t, "cgst_amt"));
        b.sgst_amt = amount(str(t, "sgst_amt"));
        b.customer_name = str(t, "customer_name");
        b.customer_phone = str(t, "customer_phone");
        b.payment_method = str(t, "payment_method");
        b.printing_status = str(t, "printing_status");
        b.return_for_bill_id = str(t, "return_for_bill_id");
        if (str(t, "dues_cleared_on") != null) b.dues_cleared_on = str(t, "dues_cleared_on");
        for (Product p : sold) {
            p.current_status = OUT_OF_STOCK;
            JsonObject item = GSON.toJsonTree(p).getAsJsonObject();
            item.addProperty("returned", 0);
            b.items.add(item);
        }
        JsonObject o = answer(1, null);
        o.addProperty("msg", "Bill " + b.bill_id + " saved.");
        o.addProperty("bill_no", b.bill_id);
        o.addProperty("transactionId", b.bill_id);
        return o;
    }

    private JsonObject updatePrinter(Request r) {
        Bill b = bill(r.get("bill_id"));
        if (b == null) return fail("There is no bill " + r.get("bill_id") + ".");
        b.printing_status = r.get("printing_status");
        return answer(1, "Printing status saved.");
    }

    /** The shop's bills; with no shop id (the GST copy's plain GET) every bill. */
    private JsonObject billing(Request r) {
        String shopId = r.get("shp_id");
        return sales(billsWhere(b -> shopId == null || shopId.equals(b.shop_id)));
    }

    /** instruction_code 1: dated from date_from to date_till (a side that is no date is open); 8: paid by search_type; 11: both. */
    private JsonObject filteredBills(Request r) {
        String code = r.get("instruction_code");
        boolean byDate = "1".equals(code) || "11".equals(code), byPayment = "8".equals(code) || "11".equals(code);
        if (!byDate && !byPayment) return fail("There is no filter instruction " + code + ".");
        LocalDate from = date(r.get("date_from")), till = date(r.get("date_till"));
        String shopId = r.get("shp_id"), payment = r.get("search_type");
        return sales(billsWhere(b -> {
            LocalDate d = date(b.date);
            boolean inDates = d != null && (from == null || !d.isBefore(from)) && (till == null || !d.isAfter(till));
            return Objects.equals(b.shop_id, shopId) && (!byDate || inDates) && (!byPayment || Objects.equals(b.payment_method, payment));
        }));
    }

    /** No shop id is sent: the ten newest bills of all. */
    private JsonObject lastTenBills(Request r) {
        List<Bill> list = bills.subList(Math.max(0, bills.size() - 10), bills.size());
        return billRows(list, null);
    }

    private JsonObject dues(Request r) {
        String shopId = r.get("shp_id"), phone = r.get("phone");
        List<Bill> list = billsWhere(b -> Objects.equals(b.shop_id, shopId) && Objects.equals(b.customer_phone, phone)
                && b.advance != 0 && NOT_CLEARED.equals(b.dues_cleared_on));
        if (list.isEmpty()) return fail("No dues for phone " + phone + ".");
        return billRows(list, "Bills with dues: " + list.size());
    }

    private JsonObject clearDues(Request r) {
        Bill b = bill(r.get("product_uid"));
        if (b == null || !Objects.equals(b.shop_id, r.get("shp_id"))) return fail("This shop has no bill " + r.get("product_uid") + ".");
        b.dues_cleared_on = r.get("current_date");
        return answer(1, "Dues of bill " + b.bill_id + " cleared.");
    }

    // ---- making orders ----

    /** Stores the order, not yet received, and its sale as a bill whose one item is the order. */
    private JsonObject insertMaking(Request r) {
        String shopId = r.get("shp_id"), code = r.get("bar_code");
        String taken = takenBy(shopId, code);
        if (taken != null) return answer(409, taken);
        Bill b = newBill(shopId, r.get("current_date"), r.get("current_time"));
        b.bill_total = amount(r.get("total_amount"));
        b.totalDiscount = amount(r.get("total_discount"));
        b.advance = amount(r.get("adv"));
        b.customer_name = r.get("customer_name");
        b.customer_phone = r.get("customer_phone");
        b.payment_method = r.get("payment_method");
        b.return_for_bill_id = r.get("new_bill_against");
        JsonObject item = new JsonObject();
        item.addProperty("code", code);
        item.addProperty("product_name", r.get("content"));
        item.addProperty("mrp", r.get("total_amount"));
        item.addProperty("returned", 0);
        b.items.add(item);

        Making m = new Making();
        m.id = String.valueOf(++lastMakingId);
        m.shop_id = shopId;
        m.bar_code = code;
        m.product_uid = code;
        m.physical_bill_id = r.get("physical_bill");
        m.contents = r.get("content");
        m.total_amount = amount(r.get("total_amount"));
        m.advance = amount(r.get("adv"));
        m.delivery_date = r.get("delivery");
        m.phone = r.get("phone");
        m.status = 0;
        makings.add(m);
        JsonObject o = answer(200, "Making order saved.");
        o.addProperty("transaction_id", b.bill_id);
        return o;
    }

    private JsonObject makingDetails(Request r) {
        List<Making> list = new ArrayList<>();
        for (Making m : makings) {
            if (Objects.equals(m.shop_id, r.get("shp_id")) && Objects.equals(m.phone, r.get("phone"))) list.add(m);
        }
        if (list.isEmpty()) return fail("No making order for phone " + r.get("phone") + ".");
        return withData(answer(1, "Making orders: " + list.size()), list);
    }

    private JsonObject completeMaking(Request r) {
        Making m = making(r.get("shp_id"), r.get("product_uid"));
        if (m == null) return fail("This shop has no making order with bar code " + r.get("product_uid") + ".");
        m.status = 1;
        m.reception_date = r.get("current_date");
        return answer(1, "Making order received.");
    }

    // ---- returns ----

    private JsonObject searchBill(Request r) {
        Bill b = bill(r.get("bill_id"));
        if (b == null) return fail("There is no bill " + r.get("bill_id") + ".");
        return billRows(List.of(b), null);
    }

    private JsonObject billItems(Request r) {
        Bill b = bill(r.get("bill_id"));
        if (b == null) return fail("There is no bill " + r.get("bill_id") + ".");
        return withData(answer(1, null), b.items);
    }

    private static JsonObject itemOf(Bill b, String code) {
        for (JsonObject item : b.items) if (Objects.equals(str(item, "code"), code)) return item;
        return null;
    }

    /** JSON body (POJO.initiate_return): the listed items go back to stock, the bill's total becomes updated_price. */
    private JsonObject updateReturn(Request r) {
        JsonObject ret = r.body;
        Bill b = bill(str(ret, "bill_uid"));
        if (b == null || !Objects.equals(b.shop_id, str(ret, "shop_id"))) return fail("This shop has no bill " + str(ret, "bill_uid") + ".");
        List<String> codes = new ArrayList<>();
        JsonArray items = ret.has("items") && ret.get("items").isJsonArray() ? ret.getAsJsonArray("items") : new JsonArray();
        for (JsonElement e : items) {
            String code = str(e.getAsJsonObject(), "code");
            if (itemOf(b, code) == null) return fail("Bill " + b.bill_id + " has no item with bar code " + code + ".");
            codes.add(code);
        }
        for (String code : codes) {
            itemOf(b, code).addProperty("returned", 1);
            Product p = product(b.shop_id, code);
            if (p != null) p.current_status = IN_STOCK;
        }
        b.bill_total = amount(str(ret, "updated_price"));
        return answer(1, "Return of bill " + b.bill_id + " saved.");
    }

    private JsonObject billsHoldingCode(Request r) {
        String code = r.get("bar_code");
        List<Bill> list = billsWhere(b -> Objects.equals(b.shop_id, r.get("shp_id")) && itemOf(b, code) != null);
        if (list.isEmpty()) return fail("No bill of this shop holds bar code " + code + ".");
        return billRows(list, "Bills holding bar code " + code + ": " + list.size());
    }
}

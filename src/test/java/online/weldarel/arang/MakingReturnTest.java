/*
 * Drives the making-order screens (Making, Showmaking) and the return screens (Return_exchange,
 * newReturn, BarCode) under Robolectric, then checks both the views and what the server stored.
 * Each test signs in to one shop and seeds data through the ProductsTest and BillingTest helpers
 * or direct api() calls. It reads results back with billOnServer and makingOnServer. The return
 * flow rewrites static fields of BarCode, so the @Before and @After pair copies and restores them
 * around every test. Steps that depend on a server answer go through waitFor, and error paths run
 * after serverAnswersErrors, from which point the tests expect error toasts.
 */
package online.weldarel.arang;

import static online.weldarel.arang.BillingTest.makeBill;
import static online.weldarel.arang.ProductsTest.addProduct;
import static online.weldarel.arang.ProductsTest.customToastText;
import static online.weldarel.arang.ProductsTest.productOnServer;
import static online.weldarel.arang.ProductsTest.text;
import static online.weldarel.arang.ProductsTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.time.LocalDate;
import java.util.Arrays;
import java.util.List;

import POJO.bills;
import POJO.makings;
import POJO.products;

/** Taking and showing making orders, return or exchange, and finding bills by a product's code. */
public class MakingReturnTest extends ShopTestBase {
    /**
     * Shop every test signs in to, and the shop makingOnServer queries, so orders saved by the
     * screens are found there.
     */
    private static final String SHOP = "arang_saltlake";
    /**
     * Copies of BarCode's static fields taken before each test; the return flow writes those
     * statics, and without the restore one test's values would carry into the next.
     */
    private int flag;
    private String oldBill;
    private List<products> scanned, listed;

    @Before
    public void noteBarCodeState() {
        flag = BarCode.new_bill_is_supposed_to_get_generated_against_previous;
        oldBill = BarCode.TRANSACTION_ID_FOR_OLD_BILL;
        scanned = BarCode.product_details;
        listed = BarCode.for_adapter_product_list;
    }

    @After
    public void leaveBarCodeStateAsFound() {
        // JUnit runs @After even when the test failed, so the statics are put back whichever way
        // the test ends, including after returnExchange_returnsAnItem changes them to 1211 and
        // then -45.
        BarCode.new_bill_is_supposed_to_get_generated_against_previous = flag;
        BarCode.TRANSACTION_ID_FOR_OLD_BILL = oldBill;
        BarCode.product_details = scanned;
        BarCode.for_adapter_product_list = listed;
    }

    /**
     * Looks a bill up by transaction id through the return-search endpoint and takes the first
     * entry; an empty list makes get(0) throw, which fails the test.
     */
    static bills billOnServer(String id) throws IOException {
        return api().search_bill_for_return(id).execute().body().getBill_details().get(0);
    }

    /**
     * Fetches the making orders stored in SHOP for a phone number and takes the first; the tests
     * use a different phone for each order they save.
     */
    static makings makingOnServer(String phone) throws IOException {
        return api().get_making_details(phone, SHOP).execute().body().getComplete_details().get(0);
    }

    /**
     * Builds the unpadded year-month-day form that the received-date view is compared with; 5
     * March 2025 gives "2025-3-5", not "2025-03-05".
     */
    static String today() {
        LocalDate d = LocalDate.now();
        return d.getYear() + "-" + d.getMonthValue() + "-" + d.getDayOfMonth();
    }

    /**
     * Builds the row's view from the adapter and passes it with the row as both position and id,
     * so an item-click listener that reads the clicked view or id sees a real row rather than
     * null.
     */
    static void tapRow(ListView list, int row) {
        list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
    }

    @Test
    public void making_scansFillsPicksTheDateAndSavesTheOrder() throws IOException {
        signIn(SHOP);
        ActivityController<Making> making = Robolectric.buildActivity(Making.class).setup();
        Making screen = making.get();
        // Before any scan the form stays invisible.
        assertEquals(View.INVISIBLE, screen.findViewById(R.id.main_linear).getVisibility());
        // A scan delivered while the screen is paused must be ignored: the code field is still
        // empty after resuming.
        making.pause();
        scan(screen, "MK-1");
        making.resume();
        assertEquals("", text(screen, R.id.qr_code_value));
        scan(screen, "MK-1");
        // The second scan is checked with the server before the form appears, hence the wait.
        waitFor(() -> screen.findViewById(R.id.main_linear).getVisibility() == View.VISIBLE);
        assertEquals("MK-1", text(screen, R.id.qr_code_value));
        type(screen, R.id.bill_no, "B-17");
        type(screen, R.id.item_desc, "Blouse stitching");
        type(screen, R.id.phn_no, "9000000001");
        type(screen, R.id.adv, "500");
        type(screen, R.id.total_amt, "1500");
        click(screen.findViewById(R.id.delivery));
        DatePickerDialog picker = (DatePickerDialog) latestDialog();
        // DatePickerDialog months are zero-based, so month 2 is March, and the field shows
        // day-month-year unpadded: "5-3-2025".
        picker.updateDate(2025, 2, 5);
        click(picker.getButton(DialogInterface.BUTTON_POSITIVE));
        assertEquals("5-3-2025", text(screen, R.id.delivery));

        click(screen.findViewById(R.id.save_making));
        // The save dialog is located through one of its buttons and searched from its root view,
        // which reaches every field of the dialog.
        View customer = latestDialog().findViewById(R.id.Save_customer).getRootView();
        assertEquals("1500", text(customer, R.id.total_amount));
        assertEquals("9000000001", text(customer, R.id.customer_PHONE));
        ((EditText) customer.findViewById(R.id.discount)).setText("100");
        // Applying a discount of 100 to 1500 shows 1400 in the second total, while the first total
        // keeps 1500.
        click(customer.findViewById(R.id.apply));
        assertEquals("1400", text(customer, R.id.total_amount_2));
        click(customer.findViewById(R.id.Save_customer));
        waitFor(screen::isFinishing);

        // Saving finishes the screen and starts the bill screen; the extras carry the discounted
        // total as a long, the advance and bill number as strings, and each item as
        // description--price.
        Intent bill = nextStarted(screen);
        assertEquals(Final_Bill_generated.class.getName(), bill.getComponent().getClassName());
        assertEquals(1400L, bill.getLongExtra("total_amount", 0));
        assertEquals("500", bill.getStringExtra("adv"));
        assertEquals("B-17", bill.getStringExtra("bill_no"));
        assertEquals(Arrays.asList("Blouse stitching--1400"), bill.getStringArrayListExtra("billing_product_items"));
        // The server keeps the discount as the string "100" on the bill found by the intent's
        // transaction id.
        assertEquals("100", billOnServer(bill.getStringExtra("transaction_id")).getTotalDiscount());
        makings order = makingOnServer("9000000001");
        assertEquals("MK-1", order.getBar_code());
        assertEquals("B-17", order.getPhysical_bill_id());
        assertEquals("5-3-2025", order.getDelivery_date());
        assertEquals("500", order.getAdvance());
        assertEquals("1400", order.getTotal_amount());
        // A freshly saved order has status 0; confirming reception in Showmaking turns it into 1,
        // as the next test checks.
        assertEquals(0, order.getStatus());
    }

    @Test
    public void making_refusesATakenCode_andAMissingField_andDropsACancelledDiscount() throws IOException {
        signIn(SHOP);
        // KU-9 is registered as a product first, so scanning it on the making screen must be
        // refused with the server's custom toast, and the form must stay hidden.
        addProduct(SHOP, "KU-9", "1", "1", "900");
        Making screen = Robolectric.buildActivity(Making.class).setup().get();
        scan(screen, "KU-9");
        // Waits for a toast that has a view, because customToastText reads the custom layout and a
        // plain toast has none.
        waitFor(() -> ShadowToast.getLatestToast() != null && ShadowToast.getLatestToast().getView() != null);
        assertEquals("Cause: Bar code KU-9 is already used by a product of this shop.Code: 1", customToastText());
        assertEquals(View.INVISIBLE, screen.findViewById(R.id.main_linear).getVisibility());

        // Restarting the scanner lets a new code be scanned after the refusal.
        click(screen.findViewById(R.id.start_scannerView));
        scan(screen, "MK-2");
        waitFor(() -> screen.findViewById(R.id.main_linear).getVisibility() == View.VISIBLE);
        // Each pass blanks exactly one of the four required fields and fills the rest with "12",
        // so four save attempts each get the warning toast and none opens a dialog; the last pass
        // leaves total_amt blank, which is why only that field is filled afterwards.
        int[] fields = {R.id.bill_no, R.id.item_desc, R.id.phn_no, R.id.total_amt};
        for (int blank : fields) {
            for (int field : fields) {
                type(screen, field, field == blank ? "" : "12");
            }
            click(screen.findViewById(R.id.save_making));
            assertEquals("Please enter details to continue", ShadowToast.getTextOfLatestToast());
        }
        assertNull(latestDialog());

        type(screen, R.id.total_amt, "950");
        click(screen.findViewById(R.id.save_making));
        // A discount of 100 on 950 shows 850, but Cancel drops it: the reopened dialog shows 950
        // and the saved bill carries discount 0.
        View cancelled = latestDialog().findViewById(R.id.Save_customer).getRootView();
        ((EditText) cancelled.findViewById(R.id.discount)).setText("100");
        click(cancelled.findViewById(R.id.apply));
        assertEquals("850", text(cancelled, R.id.total_amount_2));
        click(cancelled.findViewById(R.id.Cancel));
        click(screen.findViewById(R.id.save_making));
        View customer = latestDialog().findViewById(R.id.Save_customer).getRootView();
        assertEquals("950", text(customer, R.id.total_amount_2));
        click(customer.findViewById(R.id.Save_customer));
        waitFor(screen::isFinishing);
        Intent bill = nextStarted(screen);
        // The default of -1 makes the assertion fail if the extra is missing or is not an int.
        assertEquals(0, bill.getIntExtra("discount", -1));
        assertEquals("0", billOnServer(bill.getStringExtra("transaction_id")).getTotalDiscount());

        // From here the server is expected to answer errors, and scanning on a fresh screen must
        // show the error text as a toast.
        serverAnswersErrors();
        scan(Robolectric.buildActivity(Making.class).setup().get(), "MK-3");
        waitFor(() -> "stub Error".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void showMaking_listsTheOrders_confirmsReception_thenShowsItsDate() throws IOException {
        signIn(SHOP);
        // Seeds one order through the API for phone 9000000002, with advance "500.5" and delivery
        // "12-8-2025", which the dialog must show exactly as given.
        api().Insert_making_data(SHOP, "MK-21", "B-21", "Lehenga fitting", "500.5", "12-8-2025", "9000000002", "1500", "0",
                "2025-8-1", "10:00:00", "Asha", "9000000002", "Cash", "Lehenga fitting", "new_bill").execute();
        Showmaking screen = Robolectric.buildActivity(Showmaking.class).setup().get();
        ListView list = screen.findViewById(R.id.making_list);
        // Asking with an empty phone field neither opens a loader dialog nor sets an adapter.
        click(screen.findViewById(R.id.show_data));
        assertNull(latestDialog());
        assertNull(list.getAdapter());

        type(screen, R.id.enter_phn, "9000000002");
        click(screen.findViewById(R.id.show_data));
        waitFor(() -> list.getAdapter() != null);
        // The list row shows the physical bill number, here B-21.
        assertEquals("B-21", text(list.getAdapter().getView(0, null, list), R.id.c_product_name));
        tapRow(list, 0);
        View order = latestDialog().findViewById(R.id.confirm_received).getRootView();
        assertEquals("MK-21", text(order, R.id.qr_code_value));
        assertEquals("Lehenga fitting", text(order, R.id.item_desc));
        assertEquals("12-8-2025", text(order, R.id.delivery));
        assertEquals("500.5", text(order, R.id.adv));
        assertEquals("1500", text(order, R.id.total_amt));
        // Until reception is confirmed, the received-date block is gone and the confirm button is
        // shown.
        assertEquals(View.GONE, order.findViewById(R.id.sho_val).getVisibility());
        click(order.findViewById(R.id.confirm_received));
        waitFor(() -> "Success".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, makingOnServer("9000000002").getStatus());

        // The reload sets a new adapter, so the wait compares identity with the old one instead of
        // checking for null.
        Object shown = list.getAdapter();
        click(screen.findViewById(R.id.show_data));
        waitFor(() -> list.getAdapter() != shown);
        tapRow(list, 0);
        View received = latestDialog().findViewById(R.id.confirm_received).getRootView();
        assertEquals(View.VISIBLE, received.findViewById(R.id.sho_val).getVisibility());
        // After confirmation the received date is today in the unpadded year-month-day form, and
        // the confirm button is gone.
        assertEquals(today(), text(received, R.id.date_received));
        assertEquals(View.GONE, received.findViewById(R.id.confirm_received).getVisibility());
    }

    @Test
    public void returnExchange_returnsAnItem_andBillsTheExchangeLessItsPrice() throws IOException {
        signIn(SHOP);
        // Three products priced 900, 1499.50 and 2000; the bill holds the first two with a stated
        // total of 2400.
        addProduct(SHOP, "RT-1", "1", "1", "900");
        addProduct(SHOP, "RT-2", "2", "2", "1499.50");
        addProduct(SHOP, "RT-3", "3", "4", "2000");
        String id = makeBill(SHOP, "2025-8-1", "Cash", "9000000003", 2400, "0", "0", "RT-1", "RT-2");
        Return_exchange screen = Robolectric.buildActivity(Return_exchange.class).setup().get();
        type(screen, R.id.bil_id, id);
        click(screen.findViewById(R.id.remove_bill));
        ListView bills = screen.findViewById(R.id.return_list);
        waitFor(() -> bills.getAdapter() != null);
        // Searching by bill id lists that bill with its total.
        assertEquals("2400", text(bills.getAdapter().getView(0, null, bills), R.id.price_bill));
        tapRow(bills, 0);
        waitFor(() -> latestDialog().findViewById(R.id.item_list) != null);
        View dialog = latestDialog().findViewById(R.id.item_list).getRootView();
        ListView items = dialog.findViewById(R.id.item_list);
        assertEquals(id, text(dialog, R.id.bill_no));
        assertEquals("Rs.2400", text(dialog, R.id.total_amt));
        assertEquals(2, items.getAdapter().getCount());
        // The second item, RT-2, shows as Long Dress.
        assertEquals("Long Dress", text(items.getAdapter().getView(1, null, items), R.id.c_product_name));

        // Confirming needs a chosen item first and then a new bill price; each missing step gives
        // its own toast.
        click(dialog.findViewById(R.id.confirm_received));
        assertEquals("Choose on items to return", ShadowToast.getTextOfLatestToast());
        tapRow(items, 1);
        // Tapping a row marks it as chosen by making its colour view visible.
        assertEquals(View.VISIBLE, items.getAdapter().getView(1, null, items).findViewById(R.id.c_color).getVisibility());
        click(dialog.findViewById(R.id.confirm_received));
        assertEquals("Please enter new bill price", ShadowToast.getTextOfLatestToast());
        ((EditText) dialog.findViewById(R.id.new_price)).setText("900");
        // With RT-2 chosen and a new price of 900, the return puts RT-2 back in stock, leaves RT-1
        // out of stock and rewrites the bill total to 900.
        click(dialog.findViewById(R.id.confirm_received));
        waitFor(() -> "Return Updated".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("In stock", productOnServer(SHOP, "RT-2").getCurrent_status());
        assertEquals("out_of_stock", productOnServer(SHOP, "RT-1").getCurrent_status());
        assertEquals("900", billOnServer(id).getBill_total());

        // Save hands the old bill to BarCode through its statics and starts BarCode; the test
        // builds BarCode from the started intent.
        click(screen.findViewById(R.id.Save));
        assertEquals(1211, BarCode.new_bill_is_supposed_to_get_generated_against_previous);
        assertEquals(id, BarCode.TRANSACTION_ID_FOR_OLD_BILL);
        BarCode barCode = Robolectric.buildActivity(BarCode.class, nextStarted(screen)).setup().get();
        // When opened for an exchange, BarCode shows the return text and the remove button.
        assertEquals(View.VISIBLE, barCode.findViewById(R.id.ret_bill_text).getVisibility());
        assertEquals(View.VISIBLE, barCode.findViewById(R.id.remove_this_products).getVisibility());
        ListView list = barCode.findViewById(R.id.listView);
        // Pressing remove and then scanning RT-2 lists one item, and pressing remove again empties
        // both the adapter and the list view.
        click(barCode.findViewById(R.id.remove_this_products));
        scan(barCode, "RT-2");
        waitFor(() -> list.getAdapter().getCount() == 1);
        click(barCode.findViewById(R.id.remove_this_products));
        assertEquals(0, list.getAdapter().getCount());
        assertEquals(0, list.getCount());
        // The bottom sheet is collapsed before RT-3 is scanned, and the wait lets its state
        // settle.
        BottomSheetBehavior<View> sheet = BottomSheetBehavior.from(barCode.findViewById(R.id.complete_details));
        sheet.setState(BottomSheetBehavior.STATE_COLLAPSED);
        waitFor(() -> sheet.getState() == BottomSheetBehavior.STATE_COLLAPSED);
        scan(barCode, "RT-3");
        waitFor(() -> list.getAdapter().getCount() == 1);

        // The exchange is billed as RT-3's 2000 less the returned RT-2's 1499.50, so the dialog
        // shows 500.5; a discount of 100 gives 400.5, and clear_discount restores 500.5.
        click(barCode.findViewById(R.id.generate_bill));
        View cancelled = latestDialog().findViewById(R.id.Save_customer).getRootView();
        assertEquals("500.5", text(cancelled, R.id.total_amount));
        ((EditText) cancelled.findViewById(R.id.discount)).setText("100");
        click(cancelled.findViewById(R.id.apply));
        assertEquals("400.5", text(cancelled, R.id.total_amount));
        click(cancelled.findViewById(R.id.clear_discount));
        assertEquals("500.5", text(cancelled, R.id.total_amount));
        ((EditText) cancelled.findViewById(R.id.discount)).setText("100");
        click(cancelled.findViewById(R.id.apply));
        // A discount applied and then cancelled must not carry into the next dialog, which shows
        // 500.5 again.
        click(cancelled.findViewById(R.id.Cancel));
        // generate_bill is clicked twice, and the latest dialog is the one that is filled in and
        // saved.
        click(barCode.findViewById(R.id.generate_bill));
        click(barCode.findViewById(R.id.generate_bill));
        View customer = latestDialog().findViewById(R.id.Save_customer).getRootView();
        assertEquals("500.5", text(customer, R.id.total_amount));
        ((EditText) customer.findViewById(R.id.customer_PHONE)).setText("9000000003");
        click(customer.findViewById(R.id.Save_customer));
        waitFor(barCode::isFinishing);
        Intent bill = nextStarted(barCode);
        assertEquals(Final_Bill_generated.class.getName(), bill.getComponent().getClassName());
        assertEquals(Arrays.asList("Fancy Saree--2000"), bill.getStringArrayListExtra("billing_product_items"));
        // Here the discount extra is a double, unlike the int sent by the making screen.
        assertEquals(0.0, bill.getDoubleExtra("discount", -1), 0);
        assertEquals("500.5", billOnServer(bill.getStringExtra("transaction_id")).getBill_total());
        // Once the exchange bill is saved, the statics hold -45 and "new_bill" instead of the old
        // bill's id.
        assertEquals(-45, BarCode.new_bill_is_supposed_to_get_generated_against_previous);
        assertEquals("new_bill", BarCode.TRANSACTION_ID_FOR_OLD_BILL);
    }

    @Test
    public void returnExchange_reportsServerErrors() throws IOException {
        signIn(SHOP);
        addProduct(SHOP, "RT-5", "1", "1", "900");
        String id = makeBill(SHOP, "2025-8-1", "Cash", "9000000005", 900, "0", "0", "RT-5");
        Return_exchange screen = Robolectric.buildActivity(Return_exchange.class).setup().get();
        type(screen, R.id.bil_id, id);
        click(screen.findViewById(R.id.remove_bill));
        ListView bills = screen.findViewById(R.id.return_list);
        waitFor(() -> bills.getAdapter() != null);
        tapRow(bills, 0);
        waitFor(() -> latestDialog().findViewById(R.id.item_list) != null);
        View dialog = latestDialog().findViewById(R.id.item_list).getRootView();
        // Row 0 is the only item, RT-5, chosen with a new price of 0 so that confirming goes on to
        // the server.
        tapRow(dialog.findViewById(R.id.item_list), 0);
        ((EditText) dialog.findViewById(R.id.new_price)).setText("0");

        // The three server calls (confirming the return, opening the bill again, searching again)
        // must each add one toast and dismiss their loader dialog; counting toasts tells the three
        // failures apart.
        serverAnswersErrors();
        click(dialog.findViewById(R.id.confirm_received));
        waitFor(() -> ShadowToast.shownToastCount() == 1 && !latestDialog().isShowing());
        tapRow(bills, 0);
        waitFor(() -> ShadowToast.shownToastCount() == 2 && !latestDialog().isShowing());
        click(screen.findViewById(R.id.remove_bill));
        waitFor(() -> ShadowToast.shownToastCount() == 3 && !latestDialog().isShowing());
        assertEquals("Network Stub Error Check internet", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void newReturn_findsTheBillsHoldingAScannedCode() throws IOException {
        signIn(SHOP);
        addProduct(SHOP, "NR-1", "1", "1", "900");
        String id = makeBill(SHOP, "2025-8-1", "Cash", "9000000004", 900, "0", "0", "NR-1");
        ActivityController<newReturn> shown = Robolectric.buildActivity(newReturn.class).setup();
        // The screen is paused before the first scan, which must open nothing; only the scan after
        // resume starts a search.
        newReturn screen = shown.pause().get();
        scan(screen, "NR-1");
        assertNull(latestDialog());
        shown.resume();
        scan(screen, "NR-1");
        ListView list = screen.findViewById(R.id.return_list);
        waitFor(() -> list.getAdapter() != null);
        // Exactly one bill holds NR-1, and its dialog shows the bill id, phone, date and total as
        // makeBill stored them.
        assertEquals(1, list.getAdapter().getCount());
        tapRow(list, 0);
        View dialog = latestDialog().findViewById(R.id.total_amt).getRootView();
        assertEquals(id, text(dialog, R.id.bill_no));
        assertEquals("9000000004", text(dialog, R.id.phn_no));
        assertEquals("2025-8-1", text(dialog, R.id.delivery));
        assertEquals("Rs.900", text(dialog, R.id.total_amt));

        // Clicking the scanner view restarts scanning; an unknown code gives the server's cause
        // text.
        click(screen.findViewById(R.id.scanner_view));
        scan(screen, "NR-9");
        waitFor(() -> "Cause: No bill of this shop holds bar code NR-9.".equals(ShadowToast.getTextOfLatestToast()));

        // With errors from the server, the search shows the network toast, and the loader dialog
        // ends up closed.
        click(screen.findViewById(R.id.scanner_view));
        serverAnswersErrors();
        scan(screen, "NR-1");
        waitFor(() -> "Network Stub Error Check internet".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(latestDialog().isShowing());
    }
}

package online.weldarel.arang;

import static online.weldarel.arang.ProductsTest.addProduct;
import static online.weldarel.arang.ProductsTest.productOnServer;
import static online.weldarel.arang.ProductsTest.text;
import static online.weldarel.arang.ProductsTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Intent;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintJob;
import android.print.PrintJobInfo;
import android.print.PrintManager;
import android.view.View;
import android.webkit.WebView;
import android.widget.CalendarView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import Fragments.Accounts;
import POJO.bills;
import POJO.initiate_transaction;
import POJO.products;

/** Billing a customer, the final bill, sales, dues, the GST copy and the last bills. */
public class BillingTest extends ShopTestBase {

    @After
    public void disconnectPrinters() {
        Final_Bill_generated.btsocket = null;
        Accounts.btsocket = null;
        last_bills_print.btsocket = null;
        Accounts.filter_instruction = 0;
    }

    /** A bill saved the way BarCode saves one; answers its bill number. */
    static String makeBill(String shop, String date, String payment, String phone, double total, String discount, String advance,
                           String... codes) throws IOException {
        List<products> items = new ArrayList<>();
        for (String code : codes) {
            items.add(productOnServer(shop, code));
        }
        return api().init_transaction("", new initiate_transaction(shop, date, total, discount, String.valueOf(total), advance,
                "10:30:00", "0000-00-00", "Asha", phone, payment, "0", "0", "0.0", "0.0", "0.0", items)).execute().body().getBill_no();
    }

    static List<bills> billsOnServer(String shop) throws IOException {
        return api().Fetch_all_billing("", shop).execute().body().getBill_details();
    }

    @Test
    public void billACustomer_scansTotalsAndSaves() throws IOException {
        signIn("arang_saltlake");
        addProduct("arang_saltlake", "B-1", "1", "1", "500");
        addProduct("arang_saltlake", "B-2", "2", "2", "300");
        BarCode screen = Robolectric.buildActivity(BarCode.class).setup().get();
        ListView list = screen.findViewById(R.id.listView);
        scan(screen, "B-1");
        waitFor(() -> list.getAdapter().getCount() == 1);
        BottomSheetBehavior<View> sheet = BottomSheetBehavior.from(screen.findViewById(R.id.complete_details));
        waitFor(() -> sheet.getState() == BottomSheetBehavior.STATE_EXPANDED);
        scan(screen, "B-2");
        waitFor(() -> list.getAdapter().getCount() == 2);

        click(screen.findViewById(R.id.generate_bill));
        Dialog customer = latestDialog();
        assertEquals("800.0", text(customer.getWindow().getDecorView(), R.id.total_amount));
        ((EditText) customer.findViewById(R.id.discount)).setText("50");
        click(customer.findViewById(R.id.apply));
        assertEquals("750.0", text(customer.getWindow().getDecorView(), R.id.total_amount));
        click(customer.findViewById(R.id.clear_discount));
        assertEquals("800.0", text(customer.getWindow().getDecorView(), R.id.total_amount));
        ((EditText) customer.findViewById(R.id.discount)).setText("50");
        click(customer.findViewById(R.id.apply));
        ((EditText) customer.findViewById(R.id.customer_NAME)).setText("Asha");
        ((EditText) customer.findViewById(R.id.customer_PHONE)).setText("9000000001");
        ((EditText) customer.findViewById(R.id.advance)).setText("100");
        ((Spinner) customer.findViewById(R.id.payment_mode)).setSelection(1);
        click(customer.findViewById(R.id.Save_customer));
        waitFor(screen::isFinishing);

        Intent bill = nextStarted(screen);
        assertEquals(Final_Bill_generated.class.getName(), bill.getComponent().getClassName());
        assertEquals(750.0, bill.getDoubleExtra("total_amount", 0), 0);
        assertEquals(50.0, bill.getDoubleExtra("discount", 0), 0);
        assertEquals("100", bill.getStringExtra("adv"));
        assertEquals(Arrays.asList("Kurti--500", "Long Dress--300"), bill.getStringArrayListExtra("billing_product_items"));
        bills saved = billsOnServer("arang_saltlake").get(0);
        assertEquals(bill.getStringExtra("bill_no"), saved.getId());
        assertEquals("750", saved.getBill_total());
        assertEquals("Card", saved.getPayment_method());
        assertEquals("out_of_stock", productOnServer("arang_saltlake", "B-1").getCurrent_status());
    }

    @Test
    public void billACustomer_needsAKnownCodeAndAPhone_andBillsNoClearedDiscount() throws IOException {
        signIn("arang_saltlake");
        addProduct("arang_saltlake", "B-3", "1", "1", "500");
        BarCode screen = Robolectric.buildActivity(BarCode.class).setup().get();
        scan(screen, "NOT-THERE");
        waitFor(() -> "This product is not added to database".equals(ShadowToast.getTextOfLatestToast()));
        click(screen.findViewById(R.id.start_scannerView));
        scan(screen, "B-3");
        waitFor(() -> ((ListView) screen.findViewById(R.id.listView)).getAdapter().getCount() == 1);
        click(screen.findViewById(R.id.generate_bill));
        Dialog customer = latestDialog();
        click(customer.findViewById(R.id.Save_customer));
        assertEquals("Please enter customer details", ShadowToast.getTextOfLatestToast());
        assertTrue(billsOnServer("arang_saltlake").isEmpty());

        ((EditText) customer.findViewById(R.id.discount)).setText("50");
        click(customer.findViewById(R.id.apply));
        click(customer.findViewById(R.id.clear_discount));
        ((EditText) customer.findViewById(R.id.customer_PHONE)).setText("9000000002");
        click(customer.findViewById(R.id.Save_customer));
        waitFor(screen::isFinishing);
        assertEquals(0.0, nextStarted(screen).getDoubleExtra("discount", -1), 0);
        assertEquals("500", billsOnServer("arang_saltlake").get(0).getBill_total());
    }

    @Test
    public void billACustomer_scansOnlyWhileShown_andReportsServerErrors() throws IOException {
        signIn("arang_saltlake");
        addProduct("arang_saltlake", "B-5", "1", "1", "500");
        ActivityController<BarCode> shown = Robolectric.buildActivity(BarCode.class).setup();
        BarCode screen = shown.pause().get();
        scan(screen, "B-5");
        assertNull(latestDialog());
        shown.resume();
        scan(screen, "B-5");
        waitFor(() -> ((ListView) screen.findViewById(R.id.listView)).getAdapter().getCount() == 1);

        serverAnswersErrors();
        scan(screen, "B-5");
        waitFor(() -> "Network Stub Error Check internet".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(latestDialog().isShowing());
        click(screen.findViewById(R.id.generate_bill));
        Dialog customer = latestDialog();
        ((EditText) customer.findViewById(R.id.customer_PHONE)).setText("9000000005");
        click(customer.findViewById(R.id.Save_customer));
        waitFor(() -> "Network Error in generating bill".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(latestDialog().isShowing());
        assertFalse(screen.isFinishing());
    }

    static Intent finalBill(String shop_bill_no, double discount) {
        return new Intent(context(), Final_Bill_generated.class)
                .putExtra("customer_name", "Asha").putExtra("customer_phone", "9000000001")
                .putExtra("total_amount", 750.0).putExtra("transaction_id", shop_bill_no).putExtra("bill_no", shop_bill_no)
                .putExtra("complete_date", "2026-3-10").putExtra("current_time", "10:30:00")
                .putExtra("discount", discount).putExtra("adv", "100")
                .putStringArrayListExtra("billing_product_items", new ArrayList<>(Arrays.asList("Kurti--500", "Long Dress--300")));
    }

    /** A paired receipt printer, as Robolectric's Bluetooth shadows stand in for it. */
    static BluetoothDevice pairPrinter() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT);
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        BluetoothDevice printer = adapter.getRemoteDevice("00:11:22:33:44:55");
        shadowOf(printer).setName("Receipt printer");
        shadowOf(adapter).setBondedDevices(Collections.singleton(printer));
        return printer;
    }

    /** Opens DeviceList as the screen asked, taps the printer and hands the result back. */
    static void choosePrinter(Activity screen) {
        Intent request = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(DeviceList.class.getName(), request.getComponent().getClassName());
        DeviceList picker = Robolectric.buildActivity(DeviceList.class, request).setup().get();
        ListView devices = picker.findViewById(R.id.paired_devices);
        assertEquals("Receipt printer\n00:11:22:33:44:55", devices.getAdapter().getItem(0));
        devices.performItemClick(null, 0, 0);
        assertTrue(picker.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        shadowOf(screen).receiveResult(request, Activity.RESULT_OK, null);
    }

    static String printed(BluetoothSocket socket) {
        try {
            InputStream sink = shadowOf(socket).getOutputStreamSink();
            byte[] bytes = new byte[sink.available()];
            sink.read(bytes);
            return new String(bytes, StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    /** The page the server answers to a plain GET. */
    static String serverPage(String endpoint) {
        try (InputStream in = new URL(RetrofitInstance.retofit_instance.getBaseUrl() + endpoint).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void finalBill_sharesPrintsAndStoresThePrintingStatus() throws IOException {
        signIn("arang_saltlake");
        addProduct("arang_saltlake", "F-1", "1", "1", "500");
        String bill_no = makeBill("arang_saltlake", "2026-3-10", "Cash", "9000000001", 750, "50", "100", "F-1");
        Final_Bill_generated screen = Robolectric.buildActivity(Final_Bill_generated.class, finalBill(bill_no, 50)).setup().get();
        assertEquals("Asha", text(screen, R.id.customer_name));
        assertEquals("750.0", text(screen, R.id.amount_1));
        assertEquals("Printer not connected", text(screen, R.id.printing_status));

        click(screen.findViewById(R.id.share_bill));
        Intent chooser = nextStarted(screen);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        String shared = chooser.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(shared.contains("Total Amount: 750.0\n1)Kurti--500\n2)Long Dress--300\n"));

        pairPrinter();
        click(screen.findViewById(R.id.print_bill));
        choosePrinter(screen);
        assertTrue(Final_Bill_generated.btsocket.isConnected());
        click(screen.findViewById(R.id.print_bill));
        String receipt = printed(Final_Bill_generated.btsocket);
        assertTrue(receipt.startsWith("hi there the printer \u001ba\u0001********************************\n\u001b!\u0003\u001ba\u0000"));
        assertTrue(receipt.contains("Bill No: " + bill_no + "\n"));
        assertTrue(receipt.contains("Items: 1)Kurti--500\n2)Long Dress--300\n\nDiscount:Rs. 50.0\nAdvance:Rs. 100\n"));

        CheckBox not_printed = screen.findViewById(R.id.not_printed);
        click(not_printed);
        waitFor(() -> serverPage("getBilling_info.php").contains("\"printing_status\":\"not printed\""));
        click(not_printed);
        waitFor(() -> serverPage("getBilling_info.php").contains("\"printing_status\":\"printed successfully\""));
    }

    @Test
    public void receipt_hasADiscountLineOnlyForADiscount_andTheShopsHeader() {
        signIn("arang");
        Final_Bill_generated.btsocket = connectedPrinter();
        Final_Bill_generated screen = Robolectric.buildActivity(Final_Bill_generated.class, finalBill("1001", 0)).setup().get();
        assertEquals("Printer is ready to print", text(screen, R.id.printing_status));
        click(screen.findViewById(R.id.print_bill));
        String receipt = printed(Final_Bill_generated.btsocket);
        assertFalse(receipt.contains("Discount"));
        assertTrue(receipt.contains("ddress-34 Sample Road,Example City-000000\nGST no:"));
        assertTrue(receipt.contains("Advance:Rs. 100\n__________________________\nTotal Amount:Rs. 750.0\n"));
    }

    static BluetoothSocket connectedPrinter() {
        try {
            BluetoothSocket socket = pairPrinter().createRfcommSocketToServiceRecord(java.util.UUID.fromString("00001101-0000-1000-8000-00805F9B34FB"));
            socket.connect();
            return socket;
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    static ListView salesList(Bottom_nav nav) {
        waitFor(() -> nav.findViewById(R.id.accounts_list) != null && ((ListView) nav.findViewById(R.id.accounts_list)).getAdapter() != null);
        return nav.findViewById(R.id.accounts_list);
    }

    static void pickDay(Dialog dates, int year, int month, int day) {
        CalendarView calendar = dates.findViewById(R.id.select_date_range);
        Object delegate = ReflectionHelpers.getField(calendar, "mDelegate");
        CalendarView.OnDateChangeListener listener = ReflectionHelpers.getField(delegate, "mOnDateChangeListener");
        listener.onSelectedDayChange(calendar, year, month, day);
    }

    @Test
    public void sales_listBillsAndTotal_andFilterByDateAndPayment() throws IOException {
        signIn("arang_saltlake");
        makeBill("arang_saltlake", "2026-1-5", "Cash", "1", 1000, "0", "0");
        makeBill("arang_saltlake", "2026-3-10", "Card", "2", 1500, "0", "0");
        makeBill("arang_saltlake", "2026-3-12", "Cash", "3", 800, "0", "0");
        Bottom_nav nav = Robolectric.buildActivity(Bottom_nav.class).setup().get();
        ListView list = ProductsTest.controlPanelTab(nav, R.id.accounts, R.id.accounts_list);
        assertEquals(3, list.getAdapter().getCount());
        assertEquals("Rs 3300", text(nav, R.id.sum));

        nav.onOptionsItemSelected(new RoboMenuItem(R.id.date_wise_sale));
        Dialog dates = latestDialog();
        click(dates.findViewById(R.id.search_sales));
        assertEquals("Please select dates", ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
        nav.onOptionsItemSelected(new RoboMenuItem(R.id.date_wise_sale));
        dates = latestDialog();
        pickDay(dates, 2026, 2, 1);
        click(dates.findViewById(R.id.more_filters));
        assertEquals("Please select dates", ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
        click(dates.findViewById(R.id.search_sales));
        assertEquals("Please select dates", ShadowToast.getTextOfLatestToast());
        nav.onOptionsItemSelected(new RoboMenuItem(R.id.date_wise_sale));
        dates = latestDialog();
        pickDay(dates, 2026, 2, 1);
        click(dates.findViewById(R.id.date_till));
        pickDay(dates, 2026, 2, 31);
        assertEquals("1-3-2026", text(dates.getWindow().getDecorView(), R.id.date_from));
        click(dates.findViewById(R.id.search_sales));
        waitFor(() -> salesList(nav).getAdapter().getCount() == 2);
        assertEquals("Rs 2300", text(nav, R.id.sum));
        assertEquals("2026-3-1", Accounts.date_from);
        assertEquals("2026-3-31", Accounts.date_till);

        nav.onOptionsItemSelected(new RoboMenuItem(R.id.filter));
        click(latestDialog().findViewById(R.id.cash_filter));
        waitFor(() -> salesList(nav).getAdapter().getCount() == 2 && text(nav, R.id.sum).equals("Rs 1800"));

        nav.onOptionsItemSelected(new RoboMenuItem(R.id.date_wise_sale));
        dates = latestDialog();
        click(dates.findViewById(R.id.date_from));
        pickDay(dates, 2026, 2, 1);
        click(dates.findViewById(R.id.date_till));
        pickDay(dates, 2026, 2, 31);
        click(dates.findViewById(R.id.more_filters));
        click(latestDialog().findViewById(R.id.cash_filter));
        waitFor(() -> salesList(nav).getAdapter().getCount() == 1 && text(nav, R.id.sum).equals("Rs 800"));

        nav.onOptionsItemSelected(new RoboMenuItem(R.id.filter));
        click(latestDialog().findViewById(R.id.cash_filter));
        waitFor(() -> salesList(nav).getAdapter().getCount() == 2 && text(nav, R.id.sum).equals("Rs 1800"));
    }

    @Test
    public void sales_billDialogPrintsTheReceipt() throws IOException {
        signIn("arang_saltlake");
        addProduct("arang_saltlake", "S-1", "1", "1", "500");
        makeBill("arang_saltlake", "2026-3-9", "Cash", "9000000002", 487.5, "12.5", "0");
        makeBill("arang_saltlake", "2026-3-10", "Google Pay", "9000000001", 450, "50", "0", "S-1");
        Bottom_nav nav = Robolectric.buildActivity(Bottom_nav.class).setup().get();
        ListView list = ProductsTest.controlPanelTab(nav, R.id.accounts, R.id.accounts_list);
        list.performItemClick(null, 0, 0);
        Dialog bill = latestDialog();
        View details = bill.getWindow().getDecorView();
        assertEquals("450", text(details, R.id.fee));
        assertEquals("Google Pay", text(details, R.id.p_mode));
        assertEquals("50", text(details, R.id.dCount));
        Accounts.btsocket = connectedPrinter();
        click(bill.findViewById(R.id.print_data));
        String receipt = printed(Accounts.btsocket);
        assertTrue(receipt.contains("Customer Name: Asha\n"));
        assertTrue(receipt.contains("Discount:Rs. 50\n__________________________\nTotal Amount:Rs. 450\n"));

        click(bill.findViewById(R.id.close_dialog));
        list.performItemClick(null, 1, 1);
        click(latestDialog().findViewById(R.id.print_data));
        assertTrue(printed(Accounts.btsocket).contains("Discount:Rs. 12.5\n__________________________\nTotal Amount:Rs. 487.5\n"));
    }

    @Test
    public void dues_listBillsWithAnAdvance_andClearThem() throws IOException {
        signIn("arang_saltlake");
        String bill_no = makeBill("arang_saltlake", "2026-3-10", "Cash", "9000000007", 1200, "0", "400.5");
        makeBill("arang_saltlake", "2026-3-11", "Cash", "9000000007", 300, "0", "0");
        Bottom_nav nav = Robolectric.buildActivity(Bottom_nav.class).setup().get();
        nav.onOptionsItemSelected(new RoboMenuItem(R.id.show_dues));
        Intent start = nextStarted(nav);
        Dues dues = Robolectric.buildActivity(Dues.class, start).setup().get();
        click(dues.findViewById(R.id.show_data));
        assertTrue(latestDialog() == null || !latestDialog().isShowing());
        type(dues, R.id.enter_phn, "9000000007");
        click(dues.findViewById(R.id.show_data));
        ListView list = dues.findViewById(R.id.making_list);
        waitFor(() -> list.getAdapter() != null);
        assertEquals(1, list.getAdapter().getCount());
        list.performItemClick(null, 0, 0);
        Dialog bill = latestDialog();
        assertEquals(bill_no, text(bill.getWindow().getDecorView(), R.id.bill_no));
        assertEquals("400.5", text(bill.getWindow().getDecorView(), R.id.adv));
        assertEquals(View.VISIBLE, bill.findViewById(R.id.confirm_received).getVisibility());
        click(bill.findViewById(R.id.confirm_received));
        waitFor(() -> "Success".equals(ShadowToast.getTextOfLatestToast()));

        Dues again = Robolectric.buildActivity(Dues.class).setup().get();
        type(again, R.id.enter_phn, "9000000007");
        click(again.findViewById(R.id.show_data));
        waitFor(() -> ShadowToast.getTextOfLatestToast().startsWith("No dues"));
        assertEquals(null, ((ListView) again.findViewById(R.id.making_list)).getAdapter());
    }

    /** Stands in for the host's print service, which Robolectric lacks: every job completes. */
    @Implements(PrintManager.class)
    public static class PrintServiceStandIn {
        static String job_name;
        static PrintAttributes attributes;

        @Implementation
        protected PrintJob print(String printJobName, PrintDocumentAdapter documentAdapter, PrintAttributes printAttributes) {
            job_name = printJobName;
            attributes = printAttributes;
            PrintJobInfo info = ReflectionHelpers.callConstructor(PrintJobInfo.class);
            ReflectionHelpers.callInstanceMethod(info, "setState", ReflectionHelpers.ClassParameter.from(int.class, PrintJobInfo.STATE_COMPLETED));
            return ReflectionHelpers.callConstructor(PrintJob.class, ReflectionHelpers.ClassParameter.from(PrintJobInfo.class, info),
                    ReflectionHelpers.ClassParameter.from(PrintManager.class, null));
        }
    }

    @Test
    @Config(shadows = PrintServiceStandIn.class)
    public void gstCopy_printsTheBillingPage() {
        signIn("arang_saltlake");
        Bottom_nav nav = Robolectric.buildActivity(Bottom_nav.class).setup().get();
        assertTrue(nav.onOptionsItemSelected(new RoboMenuItem(R.id.generate_gst_copy)));
        Intent start = nextStarted(nav);
        assertEquals(GST_copy.class.getName(), start.getComponent().getClassName());
        GST_copy copy = Robolectric.buildActivity(GST_copy.class, start).setup().get();
        WebView page = copy.findViewById(R.id.web_view);
        assertEquals(RetrofitInstance.retofit_instance.getBaseUrl() + "getBilling_info.php", shadowOf(page).getLastLoadedUrl());
        assertEquals("Shop Document", PrintServiceStandIn.job_name);
        assertEquals(PrintAttributes.MediaSize.ISO_A5, PrintServiceStandIn.attributes.getMediaSize());
        assertEquals("Print complete", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void lastBills_showTheTenNewest_andPrint() throws IOException {
        signIn("arang_saltlake");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        for (int i = 1; i <= 11; i++) {
            makeBill(i % 2 == 0 ? "arang" : "arang_saltlake", "2026-3-" + i, "Cash", "90000000" + (10 + i), 100 * i, i == 10 ? "12.5" : "0", i == 11 ? "200" : "0");
        }
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main.findViewById(R.id.print_last_bill));
        Intent start = nextStarted(main);
        assertEquals(last_bills_print.class.getName(), start.getComponent().getClassName());
        last_bills_print screen = Robolectric.buildActivity(last_bills_print.class, start).setup().get();
        ListView list = screen.findViewById(R.id.accounts_list);
        waitFor(() -> list.getAdapter() != null);
        assertEquals(10, list.getAdapter().getCount());
        list.performItemClick(null, 0, 0);
        Dialog bill = latestDialog();
        assertEquals("1100", text(bill.getWindow().getDecorView(), R.id.fee));
        assertEquals("200", text(bill.getWindow().getDecorView(), R.id.total_cp));
        last_bills_print.btsocket = connectedPrinter();
        click(bill.findViewById(R.id.print_data));
        String receipt = printed(last_bills_print.btsocket);
        assertTrue(receipt.contains("Date: 2026-3-11\n"));
        assertTrue(receipt.contains("Total Amount:Rs. 1100\n"));

        list.performItemClick(null, 1, 1);
        click(latestDialog().findViewById(R.id.print_data));
        assertTrue(printed(last_bills_print.btsocket).contains("Discount:Rs. 12.5\n"));
        shadowOf(last_bills_print.btsocket).getOutputStreamSink().close();
        click(latestDialog().findViewById(R.id.print_data));
        assertEquals("Printer not connected", ShadowToast.getTextOfLatestToast());
        click(latestDialog().findViewById(R.id.print_data));
        assertEquals(DeviceList.class.getName(), shadowOf(screen).getNextStartedActivityForResult().intent.getComponent().getClassName());

        serverAnswersErrors();
        Robolectric.buildActivity(last_bills_print.class, start).setup();
        waitFor(() -> "Network Stub Error Check internet".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(latestDialog().isShowing());
    }
}

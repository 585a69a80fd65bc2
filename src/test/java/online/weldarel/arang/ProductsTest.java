/*
 * Drives the product screens under Robolectric and checks what the server stored through
 * productOnServer: adding by bar code, modifying, the category and colour picker, and the control
 * panel's stock tabs. Its static helpers are shared with other tests. addProduct seeds products
 * through the API, pick completes a picker that was started for a result and feeds the result
 * back, and type and text write and read views by id. Tests that need a list wait for the server's
 * answer to set an adapter, and error paths run after serverAnswersErrors and wait for the
 * matching toast.
 */
package online.weldarel.arang;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.bottomsheet.BottomSheetBehavior;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;

import Fragments.Product_information;
import POJO.products;

/** Adding and modifying a product, stock counts and out of stock. */
public class ProductsTest extends ShopTestBase {

    /**
     * Registers a product directly and fails the test unless the server answers status 200; the
     * style is "st-" plus the code, which modifyProduct reads back, and the tests show category
     * and colour id "1" as Kurti and Red.
     */
    static void addProduct(String shop, String code, String category_id, String color_id, String mrp) throws IOException {
        assertEquals(200, api().Insert_product_data(category_id, category_id, code, "6204", mrp, color_id, "M", "st-" + code,
                "2.5", "2.5", shop).execute().body().getStatuscode());
    }

    /**
     * Returns the first product the server gives for the code in that shop; get(0) throws when
     * none is found.
     */
    static products productOnServer(String shop, String code) throws IOException {
        return api().getSingleDataFromServer("token", code, shop).execute().body().getComplete_details().get(0);
    }

    /**
     * Reads the text of a toast built from a custom layout; callers first wait for getView() to be
     * non-null, since a plain text toast has no view to search.
     */
    static String customToastText() {
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.textView2)).getText().toString();
    }

    /** Runs the picker that the screen started for a result, taps the row, and hands its result back. */
    static void pick(Activity screen, int row) {
        // Takes the latest intent started for a result, so this must be called right after the
        // click that opens the picker.
        Intent request = shadowOf(screen).getNextStartedActivityForResult().intent;
        @SuppressWarnings("unchecked")
        Activity picker = Robolectric.buildActivity((Class<? extends Activity>) classOf(request), request).setup().get();
        ListView list = picker.findViewById(R.id.listview_category);
        // Waits until the list has more than row entries; the click passes a null view, so the
        // picker's listener must rely on the position alone.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > row);
        list.performItemClick(null, row, row);
        assertTrue(picker.isFinishing());
        // Delivers the picker's result code and intent to the screen as the result of that
        // request.
        shadowOf(screen).receiveResult(request, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    /**
     * Depth-first search that returns the first SearchView at or under the given view, or null;
     * for a view that is not a ViewGroup the loop never runs.
     */
    static SearchView searchView(View view) {
        if (view instanceof SearchView) {
            return (SearchView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            SearchView found = searchView(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * Turns a missing class into an AssertionError, so callers need not handle the checked
     * exception and the test fails at once.
     */
    static Class<?> classOf(Intent intent) {
        try {
            return Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    static String text(Activity activity, int id) {
        // Searches from the window's decor view, so any view in the activity's window is found,
        // not just the content.
        return text(activity.getWindow().getDecorView(), id);
    }

    static String text(View root, int id) {
        // A view that is not a TextView throws ClassCastException, and an id that is absent throws
        // NullPointerException.
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void addProduct_scansPicksAndSaves() throws IOException {
        signIn("arang_saltlake");
        Insert_bar_code_data screen = Robolectric.buildActivity(Insert_bar_code_data.class).setup().get();
        scan(screen, "KU-1001");
        View sheet = screen.findViewById(R.id.complete_details);
        // The scan opens the bottom sheet, and the sheet leaving its collapsed state shows that
        // the code was accepted.
        waitFor(() -> BottomSheetBehavior.from(sheet).getState() != BottomSheetBehavior.STATE_COLLAPSED);
        assertEquals("KU-1001", text(screen, R.id.QRCODE_VALUE));

        click(screen.findViewById(R.id.product_name));
        // For this shop, row 0 of the category list is Kurti and row 2 of the colour list is
        // Black.
        pick(screen, 0);
        click(screen.findViewById(R.id.color));
        pick(screen, 2);
        assertEquals("Kurti", text(screen, R.id.product_name));
        assertEquals("Black", text(screen, R.id.color));
        type(screen, R.id.mp, "1200");
        type(screen, R.id.size, "XL");
        type(screen, R.id.style_code, "KS-7");
        type(screen, R.id.cgst, "2.5");
        type(screen, R.id.sgst, "2.5");
        type(screen, R.id.hsn, "6204");
        click(screen.findViewById(R.id.save));
        waitFor(() -> "Product added successful".equals(ShadowToast.getTextOfLatestToast()));

        products saved = productOnServer("arang_saltlake", "KU-1001");
        assertEquals("Kurti", saved.getProduct_name());
        assertEquals("Black", saved.getColor());
        assertEquals("1200", saved.getMrp());
        // The style code is stored lower-cased: "KS-7" comes back as "ks-7".
        assertEquals("ks-7", saved.getStyle());
        assertEquals("In stock", saved.getCurrent_status());
    }

    @Test
    public void addProduct_refusesATakenCode_andChecksTheForm() throws IOException {
        signIn("arang_saltlake");
        addProduct("arang_saltlake", "KU-2002", "1", "1", "900");
        Insert_bar_code_data screen = Robolectric.buildActivity(Insert_bar_code_data.class).setup().get();

        // Saving before any scan is refused with a toast.
        click(screen.findViewById(R.id.save));
        assertEquals("No QR code is scanned", ShadowToast.getTextOfLatestToast());

        scan(screen, "KU-2002");
        waitFor(() -> ShadowToast.getLatestToast() != null && ShadowToast.getLatestToast().getView() != null);
        assertTrue(customToastText().contains("already used"));
        // A code that is already used keeps the sheet collapsed.
        assertEquals(BottomSheetBehavior.STATE_COLLAPSED, BottomSheetBehavior.from(screen.findViewById(R.id.complete_details)).getState());

        click(screen.findViewById(R.id.start_scannerView));
        // After a fresh scan, filling only the price and taxes leaves marked fields empty, so
        // saving is refused.
        scan(screen, "KU-2003");
        type(screen, R.id.mp, "900");
        type(screen, R.id.cgst, "2.5");
        type(screen, R.id.sgst, "2.5");
        click(screen.findViewById(R.id.save));
        assertEquals("Please enter the marked fields", ShadowToast.getTextOfLatestToast());

        // With errors from the server, the scan shows the error text and each picker shows its own
        // network toast; each picker is built from the intent the screen started.
        serverAnswersErrors();
        click(screen.findViewById(R.id.start_scannerView));
        scan(screen, "KU-2004");
        waitFor(() -> "stub Error".equals(ShadowToast.getTextOfLatestToast()));
        click(screen.findViewById(R.id.product_name));
        Robolectric.buildActivity(Category_live.class, nextStarted(screen)).setup();
        waitFor(() -> "Network Error in categories".equals(ShadowToast.getTextOfLatestToast()));
        click(screen.findViewById(R.id.color));
        Robolectric.buildActivity(Color_live.class, nextStarted(screen)).setup();
        waitFor(() -> "Network Error in colours".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void modifyProduct_loadsEditsAndSaves() throws IOException {
        signIn("arang_saltlake");
        // An unknown code leaves the form empty, and filling only three fields is not enough to
        // save.
        Intent unknown = new Intent(context(), modify_product_details.class).putExtra("bar_code_text", "KU-404");
        modify_product_details empty = Robolectric.buildActivity(modify_product_details.class, unknown).setup().get();
        waitFor(() -> "No product of this shop has bar code KU-404.".equals(ShadowToast.getTextOfLatestToast()));
        type(empty, R.id.cp, "500");
        type(empty, R.id.mp, "500");
        type(empty, R.id.style_code, "x-1");
        click(empty.findViewById(R.id.save));
        assertEquals("Can't update empty values", ShadowToast.getTextOfLatestToast());

        addProduct("arang_saltlake", "KU-3003", "1", "1", "700");
        Intent start = new Intent(context(), modify_product_details.class).putExtra("bar_code_text", "KU-3003");
        modify_product_details screen = Robolectric.buildActivity(modify_product_details.class, start).setup().get();
        // The form is filled once the server answers, which the arrival of the seeded style code
        // shows.
        waitFor(() -> text(screen, R.id.style_code).equals("st-KU-3003"));
        assertEquals("Kurti", text(screen, R.id.product_name));
        assertEquals("700", text(screen, R.id.mp));
        assertEquals("Red", text(screen, R.id.color));
        assertEquals("In stock", text(screen, R.id.status_stock));

        click(screen.findViewById(R.id.product_name));
        // Clicking the name field sets Category.check_code to 9000 and clicking the colour field
        // sets it to 606 before the picker starts; row 8 picks Long Dress and row 6 picks Pink.
        assertEquals(9000, Category.check_code);
        pick(screen, 8);
        click(screen.findViewById(R.id.color));
        assertEquals(606, Category.check_code);
        pick(screen, 6);
        type(screen, R.id.mp, "650");
        ((Spinner) screen.findViewById(R.id.select_stock)).setSelection(1);
        // Selection 1 of the stock spinner is saved as out_of_stock.
        click(screen.findViewById(R.id.save));
        waitFor(() -> "Product modification successfull".equals(ShadowToast.getTextOfLatestToast()));

        products saved = productOnServer("arang_saltlake", "KU-3003");
        assertEquals("Long Dress", saved.getProduct_name());
        assertEquals("Pink", saved.getColor());
        assertEquals("650", saved.getMrp());
        assertEquals("out_of_stock", saved.getCurrent_status());

        // Once the server returns errors, saving shows the modification error, and opening the
        // screen again shows the error text.
        serverAnswersErrors();
        click(screen.findViewById(R.id.save));
        waitFor(() -> "Error in modification check your internet connection".equals(ShadowToast.getTextOfLatestToast()));
        Robolectric.buildActivity(modify_product_details.class, start).setup();
        waitFor(() -> "stub Error".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void categoryPicker_listsTheShopsOwnCategories() {
        // Category reads the static check_code, so it is set before each build; with 606 the same
        // screen lists colours.
        Category.check_code = 9000;
        signIn("arang_saltlake");
        // Each shop has its own list: the first category is "3 piece cotton" for arang_saltlake
        // and "punjabi" after signing in to arang.
        ListView saltlake = Robolectric.buildActivity(Category.class).setup().get().findViewById(R.id.listview_category);
        assertEquals("3 piece cotton", saltlake.getAdapter().getItem(0));
        signIn("arang");
        ListView arang = Robolectric.buildActivity(Category.class).setup().get().findViewById(R.id.listview_category);
        assertEquals("punjabi", arang.getAdapter().getItem(0));
        Category.check_code = 606;
        ListView colors = Robolectric.buildActivity(Category.class).setup().get().findViewById(R.id.listview_category);
        assertEquals("Red", colors.getAdapter().getItem(0));
    }

    /** The list of the control panel's tab, once the server's answer fills it. */
    static ListView controlPanelTab(Bottom_nav nav, int tab, int list_id) {
        ((BottomNavigationView) nav.findViewById(R.id.nav_view)).setSelectedItemId(tab);
        // Waits for both the list view, which appears with the tab's content, and its adapter,
        // which is set once the server answers.
        waitFor(() -> nav.findViewById(list_id) != null && ((ListView) nav.findViewById(list_id)).getAdapter() != null);
        return nav.findViewById(list_id);
    }

    @Test
    public void stockCounts_listCountsByName_andTheSearchFilters() throws IOException {
        signIn("arang_saltlake");
        // Three products in arang_saltlake under categories 1, 1 and 2 give two rows, with Kurti
        // counted 2; the product added to arang is not counted.
        addProduct("arang_saltlake", "C-1", "1", "1", "500");
        addProduct("arang_saltlake", "C-2", "1", "2", "500");
        addProduct("arang_saltlake", "C-3", "2", "1", "800");
        addProduct("arang", "C-4", "6", "5", "300");
        Bottom_nav nav = Robolectric.buildActivity(Bottom_nav.class).setup().get();
        ListView list = controlPanelTab(nav, R.id.product_info, R.id.product_info_list);
        assertEquals(2, list.getAdapter().getCount());
        View first = list.getAdapter().getView(0, null, list);
        assertEquals("Kurti", text(first, R.id.c_product_name));
        assertEquals("2", text(first, R.id.item_count));

        click(nav.getWindow().getDecorView().findViewById(R.id.action_filter_search));
        SearchView search = searchView(nav.getWindow().getDecorView());
        // Searching "long" leaves only Long Dress, and clearing the query brings back both rows.
        search.setQuery("long", false);
        waitFor(() -> list.getAdapter().getCount() == 1);
        assertEquals("Long Dress", text(list.getAdapter().getView(0, null, list), R.id.c_product_name));
        search.setQuery("", false);
        waitFor(() -> list.getAdapter().getCount() == 2);
    }

    @Test
    public void stockAndSalesTabs_reportAServerErrorAndCloseTheLoader() {
        signIn("arang_saltlake");
        Bottom_nav nav = Robolectric.buildActivity(Bottom_nav.class).setup().get();
        serverAnswersErrors();
        for (int tab : new int[] {R.id.product_info, R.id.accounts}) {
            // Toasts are reset on each pass so that the wait sees this tab's toast and not the
            // previous one.
            ShadowToast.reset();
            ((BottomNavigationView) nav.findViewById(R.id.nav_view)).setSelectedItemId(tab);
            waitFor(() -> "Network Stub Error Check internet".equals(ShadowToast.getTextOfLatestToast()));
            // Each failure must also close the loading dialog.
            assertFalse(latestDialog().isShowing());
        }
    }

    @Test
    public void outOfStock_listsTheSoldOutProducts() throws IOException {
        signIn("arang_saltlake");
        addProduct("arang_saltlake", "O-1", "3", "4", "2500");
        addProduct("arang_saltlake", "O-2", "1", "1", "500");
        // Marks O-1 out of stock through the update API.
        api().update_product("Fancy Saree", "Fancy Saree", "O-1", "2500", "2500", "0", "2500", "Yellow", "M", "fs-1", 1, "out_of_stock").execute();
        // The fragment's adapter is a static field, cleared before the screen is built so that an
        // adapter left by an earlier test is not in place.
        Product_information.adapter = null;
        Bottom_nav nav = Robolectric.buildActivity(Bottom_nav.class).setup().get();
        ListView list = controlPanelTab(nav, R.id.out_of_stock, R.id.product_info_list);
        click(nav.getWindow().getDecorView().findViewById(R.id.action_filter_search));
        searchView(nav.getWindow().getDecorView()).setQuery("saree", false);
        // The "saree" filter leaves one row, O-1, whose columns show its name, price, size, status
        // and colour.
        assertEquals(1, list.getAdapter().getCount());
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("Fancy Saree", text(row, R.id.c_product_name));
        assertEquals("2500", text(row, R.id.c_price));
        assertEquals("M", text(row, R.id.c_size));
        assertEquals("out_of_stock", text(row, R.id.c_quantity));
        assertEquals("Yellow", text(row, R.id.c_color));
    }
}

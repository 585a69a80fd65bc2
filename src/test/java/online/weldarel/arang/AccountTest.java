/*
 * Drives the login, home, control panel and plain screens through Robolectric and checks what they
 * leave behind: saved preferences, started intents, toasts and dialog state. Replies come from the
 * server named by the base URL, so each step that needs one waits on a condition, such as the
 * activity finishing or a dialog closing, before asserting. After serverAnswersErrors switches
 * replies to errors, the tests check the network-error toasts and that nothing was saved or
 * opened.
 */
package online.weldarel.arang;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import Fragments.filter_payment_method;

/** Logging in, the home screen, control panel access and the plain screens. */
public class AccountTest extends ShopTestBase {

    /**
     * Builds a fresh Login, fills both fields and taps login. The reply arrives asynchronously, so
     * each caller waits for the outcome itself.
     */
    private Login typeLogin(String name, String passcode) {
        Login login = Robolectric.buildActivity(Login.class).setup().get();
        ((EditText) login.findViewById(R.id.business_name)).setText(name);
        ((EditText) login.findViewById(R.id.business_passcode)).setText(passcode);
        click(login.findViewById(R.id.login));
        return login;
    }

    @Test
    public void logIn_savesTheAccountAndOpensTheHomeScreen() {
        Login login = typeLogin("saltlake_counter", "salt1234");
        // Login finishes only after handling the reply, so the preference checks below see the
        // saved account.
        waitFor(login::isFinishing);

        SharedPreferences account = context().getSharedPreferences("account_info", Context.MODE_PRIVATE);
        assertEquals("saltlake_counter", account.getString("username", null));
        assertEquals("salt1234", account.getString("password", null));
        // The shop id comes from the server's reply, not from the typed name; here
        // saltlake_counter maps to arang_saltlake.
        assertEquals("arang_saltlake", account.getString("shop_id", null));
        assertEquals(MainActivity.class.getName(), nextStarted(login).getComponent().getClassName());

        // With the account already saved, a new Login finishes during setup and starts
        // MainActivity without any typing.
        Login again = Robolectric.buildActivity(Login.class).setup().get();
        assertTrue(again.isFinishing());
        assertEquals(MainActivity.class.getName(), nextStarted(again).getComponent().getClassName());
    }

    @Test
    public void refusedAccounts_stayOnLogin() {
        Login used = typeLogin("saltlake_old_pass", "old1234");
        // This refusal shows its own toast, and that text is the signal that the reply has been
        // handled.
        waitFor(() -> "Pass is used".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(used.isFinishing());

        // A wrong passcode and empty fields both get a server refusal. The closing progress dialog
        // marks that the reply arrived.
        for (String[] wrong : new String[][]{{"saltlake_counter", "nope"}, {"", ""}}) {
            Login login = typeLogin(wrong[0], wrong[1]);
            waitFor(() -> !latestDialog().isShowing());
            assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Server Response: "));
            assertFalse(login.isFinishing());
        }
        serverAnswersErrors();
        Login error = typeLogin("saltlake_counter", "salt1234");
        waitFor(() -> !latestDialog().isShowing());
        assertEquals("Network Error in login password", ShadowToast.getTextOfLatestToast());
        assertFalse(error.isFinishing());
        // A missing shop_id shows that none of the refused or failed attempts above saved the
        // account.
        assertNull(context().getSharedPreferences("account_info", Context.MODE_PRIVATE).getString("shop_id", null));
    }

    @Test
    public void homeScreen_showsTheShop_asksForTheCamera_andOpensEachScreen() {
        // CAMERA is not granted in this test, so creating MainActivity triggers the permission
        // request checked below.
        signIn("arang_saltlake");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals("arang_saltlake", ((TextView) main.findViewById(R.id.app_description)).getText().toString());
        assertArrayEquals(new String[]{Manifest.permission.CAMERA},
                shadowOf(main).getLastRequestedPermission().requestedPermissions);

        // cards and screens are parallel arrays: card i must start screen i, so R.id.billing, at
        // index 1, starts BarCode.
        int[] cards = {R.id.accounts, R.id.billing, R.id.making, R.id.show_making_data, R.id.returns};
        Class<?>[] screens = {Insert_bar_code_data.class, BarCode.class, Making.class, Showmaking.class, Return_exchange.class};
        for (int i = 0; i < cards.length; i++) {
            click(main.findViewById(cards[i]));
            assertEquals(screens[i].getName(), nextStarted(main).getComponent().getClassName());
        }
        // The vendor card starts a view intent for a web address rather than one of the app's
        // screens.
        click(main.findViewById(R.id.weldarel));
        Intent vendor = nextStarted(main);
        assertEquals(Intent.ACTION_VIEW, vendor.getAction());
        assertEquals("https://www.app-vendor.example/", vendor.getDataString());
    }

    @Test
    public void makingCards_areNotApplicableToTheArangShop() {
        // With shop id arang, the making cards start nothing and show a toast. CAMERA is granted
        // first here, unlike in the home screen test.
        signIn("arang");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        for (int card : new int[]{R.id.making, R.id.show_making_data}) {
            click(main.findViewById(card));
            assertNull(nextStarted(main));
            assertEquals("This feature is not applicable for your shop", ShadowToast.getTextOfLatestToast());
        }
    }

    /**
     * Opens the passcode dialog from the home screen, types the passcode and confirms. It returns
     * the dialog so the caller can wait for it to close.
     */
    private Dialog typePasscode(MainActivity main, String passcode) {
        click(main.findViewById(R.id.control_panel));
        Dialog dialog = latestDialog();
        ((EditText) dialog.findViewById(R.id.discount_password)).setText(passcode);
        click(dialog.findViewById(R.id.confirm));
        return dialog;
    }

    @Test
    public void controlPanel_opensOnlyWithTheShopsPasscode() {
        signIn("arang_saltlake");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();

        // An empty passcode is rejected without a server call, so its toast is checked at once
        // with no wait.
        typePasscode(main, "");
        assertEquals("Please enter passcode", ShadowToast.getTextOfLatestToast());

        Dialog wrong = typePasscode(main, "8765");
        waitFor(() -> !wrong.isShowing());
        assertEquals("Incorrect control panel password", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());

        // Only the right passcode finishes MainActivity. The Bottom_nav intent it starts is reused
        // to build the panel and check its title.
        typePasscode(main, "4321");
        waitFor(main::isFinishing);
        Intent panel = nextStarted(main);
        assertEquals(Bottom_nav.class.getName(), panel.getComponent().getClassName());
        Bottom_nav nav = Robolectric.buildActivity(Bottom_nav.class, panel).setup().get();
        assertEquals("Control panel", nav.getSupportActionBar().getTitle());

        // A new MainActivity is built because the one above has already finished.
        serverAnswersErrors();
        MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
        Dialog error = typePasscode(again, "4321");
        waitFor(() -> !error.isShowing());
        assertEquals("Network Error in control panel", ShadowToast.getTextOfLatestToast());
        assertFalse(again.isFinishing());
    }

    @Test
    public void plainScreens_showTheirLayouts() {
        // Each of these screens must put exactly one root view into the content frame.
        Class<?>[] screens = {Table_booking.class, filter_as_per_data.class, logout_cache_clear.class};
        for (Class<?> screen : screens) {
            @SuppressWarnings("unchecked")
            Activity activity = Robolectric.buildActivity((Class<? extends Activity>) screen).setup().get();
            assertEquals(1, ((ViewGroup) activity.findViewById(android.R.id.content)).getChildCount());
        }
        // Table_booking only hosts filter_payment_method here. commitNow attaches the fragment
        // synchronously, so its view can be checked at once.
        AppCompatActivity host = Robolectric.buildActivity(Table_booking.class).setup().get();
        Fragment fragment = new filter_payment_method();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        assertTrue(fragment.getView() != null && fragment.getView().getParent() != null);
    }
}

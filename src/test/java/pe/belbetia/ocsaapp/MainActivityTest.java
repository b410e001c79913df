/*
 * Robolectric tests that drive MainActivity through a freshly registered user: the services list
 * and its search, the detail and payment screens, the citas tab and the profile tab. Each test
 * uses its own email, so no two tests register the same user at the server. Every test goes
 * through services or tab, which register the user, book one cita, launch the activity and wait
 * for the first row of a list. Those helpers set the activity and root fields that the test body
 * and its await lambdas then read. Card approval is turned on through CardPayment only inside a
 * try block, and the finally block puts it back to false.
 */
package pe.belbetia.ocsaapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import java.time.LocalDate;
import java.util.Map;

import cardpay.CardPayment;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import pe.belbetia.ocsaapp.data.repository.local.session.SessionManager;
import pe.belbetia.ocsaapp.data.repository.remote.ServiceGenerator;
import pe.belbetia.ocsaapp.data.repository.remote.request.UserRequest;
import pe.belbetia.ocsaapp.presentation.activity.MainActivity;

/**
 * A RecyclerView lays out only the rows that fit on screen, so this 1000dp height decides which
 * rows find can reach.
 */
@Config(qualifiers = "h1000dp")
public class MainActivityTest extends AppTest {

    /**
     * LocalDate.toString gives the yyyy-MM-dd form, which is compared with the purchase date shown
     * for the cita that tab books.
     */
    private static final String TODAY = LocalDate.now().toString();

    /**
     * Set by tab and read later, including from the lambdas passed to await.
     */
    private MainActivity activity;
    private View root;

    @Test
    public void servicesShowPricesAndPromos() throws Exception {
        services("j5@mail.pe");
        assertNotNull(find(root, "Cabello"));
        assertNotNull(find(root, "S./35.50"));
        // The promoted service keeps its regular price on screen with strike-through, next to its
        // promo price.
        TextView regular = find(root, "S./120.00");
        assertTrue((regular.getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG) != 0);
        assertNotNull(find(root, "S./95.00"));
        // Two getParent calls climb from the price view to the row layout, where the promo image
        // must be visible.
        assertTrue(((View) regular.getParent().getParent()).findViewById(R.id.ivImgPromo).isShown());
    }

    @Test
    public void recycledRowsShowTheirOwnPrices() throws Exception {
        services("j13@mail.pe");
        // Baseline colour: the price of a service with no promo.
        TextView plain = ((View) find(root, "Corte clásico").getParent()).findViewById(R.id.tvPrice);
        View row = (View) find(root, "Tinte completo").getParent();
        RecyclerView list = (RecyclerView) row.getParent();
        TextView price = row.findViewById(R.id.tvPrice);
        // Binding the promo row's holder to position 0, which is expected to be a service without
        // promo, imitates RecyclerView reusing the row. The adapter must undo the strike-through,
        // colour and promo text it set before, or the reused row keeps the old promo look.
        list.getAdapter().bindViewHolder(list.getChildViewHolder(row), 0);
        assertEquals(0, price.getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG);
        assertEquals(plain.getCurrentTextColor(), price.getCurrentTextColor());
        assertEquals("", text(row.findViewById(R.id.tvPricePromo)));

        // Binding again to position 1 must bring the promo image back, so the reset above must not
        // hide it for good.
        list.getAdapter().bindViewHolder(list.getChildViewHolder(row), 1);
        assertTrue(row.findViewById(R.id.ivImgPromo).isShown());
    }

    @Test
    public void searchKeepsMatchesColouredOrSaysNone() throws Exception {
        services("j6@mail.pe");
        // Upper-case input still matches "Tinte completo", so the test expects matching to ignore
        // case.
        type(activity, R.id.etSearch, "TINTE");
        // The list changes after typing and not at once, so the test waits until a non-matching
        // row has gone.
        await(() -> find(root, "Corte clásico") == null);
        TextView match = find(root, "Tinte completo");
        // Exactly one colour span is expected over characters 0 to 5, the five letters that
        // matched.
        assertEquals(1, ((Spanned) match.getText()).getSpans(0, 5, ForegroundColorSpan.class).length);
        assertNull(find(root, "Uñas"));

        type(activity, R.id.etSearch, "zzz");
        // When nothing matches, a toast says so.
        assertEquals("No hay resultados", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void serviceInfoOpensDetail() throws Exception {
        services("j7@mail.pe");
        View row = (View) find(root, "Corte clásico").getParent();
        // The action buttons of a row show only after its image is clicked.
        row.findViewById(R.id.ivService).performClick();
        assertTrue(row.findViewById(R.id.fabInfo).isShown());
        row.findViewById(R.id.fabInfo).performClick();
        Activity detail = open(awaitNext(activity));
        // Name, description and price, with a blank line between each.
        assertEquals("Corte clásico\n\nCorte con lavado y secado\n\nS./35.50", text(detail.findViewById(R.id.tvDetail)));
    }

    @Test
    public void buyIsRecordedOnlyWhenTheCardIsApproved() throws Exception {
        services("j8@mail.pe");
        View row = (View) find(root, "Tinte completo").getParent();
        row.findViewById(R.id.ivService).performClick();
        row.findViewById(R.id.fabBuy).performClick();
        Activity pay = open(awaitNext(activity));
        // The payment screen carries the promo price, not the struck-through regular price.
        assertEquals("S./95.00", text(pay.findViewById(R.id.tvPrice)));
        type(pay, R.id.etEmail, "j8@mail.pe");
        type(pay, R.id.etCardNumber, "4111111111111111");
        type(pay, R.id.etExpiry, "12/28");
        type(pay, R.id.etCvv, "123");
        // CardPayment is not approving yet, so this first attempt must fail and record no compra
        // at the server.
        pay.findViewById(R.id.btnPay).performClick();
        assertEquals("No se pudo realizar la compra", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        assertTrue(server.getCompras().isEmpty());

        CardPayment.setApproving(true);
        try {
            pay.findViewById(R.id.btnPay).performClick();
            await(() -> "Compra realizada".equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()));
        } finally {
            // Reset even if the await fails, so that later tests start with approval off.
            CardPayment.setApproving(false);
        }
        Map<String, Object> compra = server.getCompras().get(0);
        assertEquals("j8@mail.pe", compra.get("user"));
        // The server keeps the price as a Double (95.0), and the user comes from the session
        // rather than from the typed email.
        assertEquals(95.0, compra.get("price"));
    }

    @Test
    public void citasTabListsTheUsersCitas() throws Exception {
        // The cita that tab books is for service "2", which must show as "Tinte completo" at its
        // promo total.
        View row = tab("j9@mail.pe", R.id.itemCitas, R.id.rvCitas);
        assertEquals(TODAY, text(row.findViewById(R.id.tvDate)));
        assertEquals("Tinte completo", text(row.findViewById(R.id.tvService)));
        assertEquals("S./95.00", text(row.findViewById(R.id.tvPrice)));
    }

    @Test
    public void citaRowOpensDetail() throws Exception {
        tab("j10@mail.pe", R.id.itemCitas, R.id.rvCitas).performClick();
        Activity detail = open(awaitNext(activity));
        // The last two lines echo the date, hour and note that tab passes to bookCita.
        // "(promoción)" marks a total taken from the promo price.
        assertEquals("Tinte completo\nTotal: S./95.00 (promoción)\nFecha de compra: " + TODAY
                + "\nCita: 2026-12-20 10:00\nNota: Traer referencia", text(detail.findViewById(R.id.tvDetail)));
    }

    @Test
    public void profileShowsUserAndLastCitas() throws Exception {
        View cita = tab("j11@mail.pe", R.id.itemProfile, R.id.rvLastCitas);
        assertEquals("Tinte completo", text(cita.findViewById(R.id.tvService)));
        assertEquals("Ana Quispe", text(activity.findViewById(R.id.tvFullName)));
        // The name and phone come from what register sends for every user.
        assertEquals("987654321", text(activity.findViewById(R.id.etPhone)));
        assertEquals("j11@mail.pe", text(activity.findViewById(R.id.etEmail)));
    }

    @Test
    public void editedProfileIsSavedAndLocked() throws Exception {
        tab("j12@mail.pe", R.id.itemProfile, R.id.rvLastCitas);
        activity.findViewById(R.id.btnEdit).performClick();
        EditText name = activity.findViewById(R.id.etName);
        name.setText("Lucía");
        activity.findViewById(R.id.btnSave).performClick();
        await(() -> "Datos editados correctamente".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("Lucía Quispe", text(activity.findViewById(R.id.tvFullName)));
        assertFalse(name.isEnabled());
        // The session's own token, sent as a Bearer header, reads the profile straight from the
        // server to prove the edit was stored there.
        String token = "Bearer " + SessionManager.getInstance(activity).getToken();
        UserRequest users = ServiceGenerator.createService(UserRequest.class);
        assertEquals("Lucía", users.getProfile(token).execute().body().getFirstName());
    }

    @Test
    public void unknownTokenIsRefused() throws Exception {
        // The session is put into SessionManager without register, so the server never issued this
        // token and must refuse every request.
        SessionManager.getInstance(RuntimeEnvironment.getApplication()).loginUser("x@mail.pe", "caducado");
        activity = Robolectric.setupActivity(MainActivity.class);
        await(() -> "PETICION FALLIDA".equals(ShadowToast.getTextOfLatestToast()));
        // Clearing the toast keeps the second await from passing on the first failure.
        ShadowToast.reset();
        activity.findViewById(R.id.itemCitas).performClick();
        await(() -> "PETICION FALLIDA".equals(ShadowToast.getTextOfLatestToast()));
    }

    /**
     * A new user on the main screen, its services all shown.
     */
    private void services(String email) throws Exception {
        tab(email, R.id.itemServices, R.id.rvCategories);
        // tab waits only for the first row, so this waits for a row deeper in the list as well.
        await(() -> find(root, "Pedicure spa") != null);
    }

    /**
     * A new user with a booked cita, on the given tab (services opens first); returns the first row of its list.
     */
    private View tab(String email, int item, int list) throws Exception {
        register(email);
        // The cita is booked before the activity starts, so its first load already includes it.
        server.bookCita(email, "2", "2026-12-20", "10:00", "Traer referencia");
        activity = Robolectric.setupActivity(MainActivity.class);
        root = activity.findViewById(R.id.container);
        // The services tab is open at launch, so it needs no click.
        if (item != R.id.itemServices) {
            activity.findViewById(item).performClick();
        }
        // A lambda cannot assign a local variable, so the row is passed out through this one-slot
        // array.
        View[] row = new View[1];
        // The list may not exist yet right after the tab click, so the await checks both that the
        // list is present and that its first child is there.
        await(() -> activity.findViewById(list) != null
                && (row[0] = ((RecyclerView) activity.findViewById(list)).getChildAt(0)) != null);
        return row[0];
    }

    private static String text(View view) {
        // An EditText passes this cast too, because it is a TextView.
        return ((TextView) view).getText().toString();
    }
}

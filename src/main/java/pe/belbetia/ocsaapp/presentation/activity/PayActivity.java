/*
 * Shows the service passed as the "service" extra with the price to charge. On pay, it sends the
 * card fields and email to CardPayment.createToken. The callback either shows the failure dialog
 * or builds the Bearer header from the stored session and asks CitasPresenter to create the
 * purchase. That request carries the card token, the email and the price kept from onCreate.
 */
package pe.belbetia.ocsaapp.presentation.activity;

import android.app.AlertDialog;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import java.math.BigDecimal;

import cardpay.CardPayment;
import pe.belbetia.ocsaapp.R;
import pe.belbetia.ocsaapp.data.entity.Service;
import pe.belbetia.ocsaapp.data.repository.local.session.SessionManager;
import pe.belbetia.ocsaapp.presentation.presenter.CitasPresenter;

/**
 * Pays the "service" extra by card: the payment service turns the card into a token, and the
 * purchase is then created on the salon's server.
 */
public class PayActivity extends AppCompatActivity {

    /**
     * Text of the charged amount; onCreate sets it before any click can reach pay.
     */
    private String price;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay);
        // Callers must put a Service under "service": without it the cast yields null and the next
        // line throws.
        Service service = (Service) getIntent().getSerializableExtra("service");
        // On promotion the promo price is the one paid.
        double amount = service.isPromocion() ? service.getPricePromo() : service.getPrice();
        // String.valueOf gives Java's double text, so 40 becomes "40.0", and that text is what the
        // server receives.
        price = String.valueOf(amount);
        ((TextView) findViewById(R.id.tvService)).setText(service.getName());
        ((TextView) findViewById(R.id.tvPrice)).setText("S./" + String.format("%.2f", new BigDecimal(amount)));
    }

    public void pay(View view) {
        // final so the anonymous callback can read it; the same email goes to the card service and
        // to the purchase.
        final String email = text(R.id.etEmail);
        CardPayment.createToken(text(R.id.etCardNumber), text(R.id.etExpiry), text(R.id.etCvv), email,
                new CardPayment.Callback() {
                    @Override
                    public void onResult(String tokenCard) {
                        // A null token counts as failure, and then nothing is sent to the salon's
                        // server.
                        if (tokenCard == null) {
                            buildAlertDialog(2);
                        } else {
                            // The session token is read when the card reply arrives, not when the
                            // button was pressed.
                            String token = "Bearer " + SessionManager.getInstance(PayActivity.this).getToken();
                            new CitasPresenter(PayActivity.this).create(token, tokenCard, email, price);
                        }
                    }
                });
    }

    /*
        1: COMPRA REALIZADA, 2: COMPRA FALLIDA
     */
    public void buildAlertDialog(int type) {
        // A dialog with only a dismiss button; any type other than 1 shows the failure text.
        new AlertDialog.Builder(this)
                .setMessage(type == 1 ? "Compra realizada" : "No se pudo realizar la compra")
                .setPositiveButton("Aceptar", null)
                .show();
    }

    /**
     * Current text of the EditText with this id; a ClassCastException follows if the id names
     * another kind of view.
     */
    private String text(int id) {
        return ((EditText) findViewById(id)).getText().toString();
    }
}

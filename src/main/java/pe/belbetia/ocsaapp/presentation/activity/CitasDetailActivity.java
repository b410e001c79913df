/*
 * Reads the extras for one cita and writes them into tvDetail as a single multi-line text.
 */
package pe.belbetia.ocsaapp.presentation.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

import java.math.BigDecimal;

import pe.belbetia.ocsaapp.R;

/**
 * Shows the extras that CitaAdapter puts for the tapped cita.
 */
public class CitasDetailActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail);
        Intent intent = getIntent();
        // A missing isPromo counts as no promotion, and a missing total shows 0.00. A missing
        // string extra is printed as "null" by string concatenation. The total passes through
        // BigDecimal before %.2f, so 35.5 shows as S./35.50.
        String promo = intent.getBooleanExtra("isPromo", false) ? " (promoción)" : "";
        ((TextView) findViewById(R.id.tvDetail)).setText(intent.getStringExtra("service")
                + "\nTotal: S./" + String.format("%.2f", new BigDecimal(intent.getDoubleExtra("total", 0))) + promo
                + "\nFecha de compra: " + intent.getStringExtra("fCompra")
                + "\nCita: " + intent.getStringExtra("fCita") + " " + intent.getStringExtra("hCita")
                + "\nNota: " + intent.getStringExtra("nota"));
    }
}

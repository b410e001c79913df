/*
 * Shows the name, description and price of the Service passed as the "service" extra. It writes
 * them into the single TextView of activity_detail, the layout CitasDetailActivity also uses.
 */
package pe.belbetia.ocsaapp.presentation.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

import java.math.BigDecimal;

import pe.belbetia.ocsaapp.R;
import pe.belbetia.ocsaapp.data.entity.Service;

public class ServiceDetailActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail);
        Service service = (Service) getIntent().getSerializableExtra("service");
        // Same price rule PayActivity charges by: price 50 with pricePromo 40 and promocion set
        // shows S./40.00.
        double price = service.isPromocion() ? service.getPricePromo() : service.getPrice();
        ((TextView) findViewById(R.id.tvDetail)).setText(service.getName() + "\n\n" + service.getDescription()
                + "\n\nS./" + String.format("%.2f", new BigDecimal(price)));
    }
}

/*
 * Binds a list of appointment records to RecyclerView rows, each showing the register date, the
 * service name and a price. onCreateViewHolder inflates item_cita, and the holder looks up its
 * views once. onBindViewHolder fills those views from the record at that position and wires a tap
 * that opens CitasDetailActivity with the record's fields as extras. The list is held by reference
 * and read on every bind and count, so a change to it shows only after the adapter is notified or
 * rebuilt.
 */
package pe.belbetia.ocsaapp.presentation.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.math.BigDecimal;
import java.util.List;

import pe.belbetia.ocsaapp.R;
import pe.belbetia.ocsaapp.data.entity.Cita;
import pe.belbetia.ocsaapp.presentation.activity.CitasDetailActivity;

public class CitaAdapter extends RecyclerView.Adapter<CitaAdapter.CitaViewHolder> {

    /**
     * Backs both getItemCount and onBindViewHolder; adapter positions index straight into it.
     */
    private List<Cita> citas;
    /**
     * Used to launch the detail screen when a row is tapped.
     */
    private Context context;

    /*
        CONSTRUCTORES
     */
    public CitaAdapter(List<Cita> citas, Context context){
        this.citas = citas;
        this.context = context;
    }

    /*
        INFLACION
     */
    @Override
    public CitaViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_cita, parent, false);
        return new CitaViewHolder(v);
    }

    /*
        ENCADENAMIENTO DEL HOLDER
     */
    @Override
    public void onBindViewHolder(CitaViewHolder holder, int position) {
        final Cita cita = citas.get(position);

        holder.tvDate.setText(cita.getDataRegister());
        holder.tvService.setText(cita.getService().getName());
        // Promotional services show their promotional price instead of the regular one. The value
        // goes through BigDecimal and "%.2f", so 35.5 appears as S./35.50, with the decimal
        // separator of the default locale.
        if(!cita.getService().isPromocion()){
            holder.tvPrice.setText("S./"+String.format("%.2f", new BigDecimal(cita.getService().getPrice())));
        }
        else{
            holder.tvPrice.setText("S./"+String.format("%.2f", new BigDecimal(cita.getService().getPricePromo())));
        }
        // The listener is set again on every bind and captures this position's record, so a
        // recycled row opens the detail of the item it now shows.
        holder.llCita.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, CitasDetailActivity.class);
                intent.putExtra("service", cita.getService().getName());
                // isPromo travels with the name so the detail screen can tell which price applies.
                // total is sent as stored on the record, not as the price shown in the row.
                intent.putExtra("isPromo", cita.getService().isPromocion());
                intent.putExtra("total", cita.getTotal());
                intent.putExtra("fCompra", cita.getDataRegister());
                intent.putExtra("fCita", cita.getDate());
                intent.putExtra("hCita", cita.getHour());
                intent.putExtra("nota", cita.getNote());

                context.startActivity(intent);
            }
        });
    }

    /*
        CONTADOR DE ITEMS
     */
    @Override
    public int getItemCount() {
        return citas.size();
    }

    /*
        VIEWHOLDER
     */
    public class CitaViewHolder extends RecyclerView.ViewHolder  {

        private TextView tvDate, tvService, tvPrice;
        private LinearLayout llCita;

        public CitaViewHolder(View itemView) {
            super(itemView);

            tvDate = itemView.findViewById(R.id.tvDate);
            tvService = itemView.findViewById(R.id.tvService);
            tvPrice = itemView.findViewById(R.id.tvPrice);
            llCita = itemView.findViewById(R.id.llCita);
        }
    }
}

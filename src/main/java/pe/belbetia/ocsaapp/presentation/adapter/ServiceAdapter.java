/*
 * Shows services as image cards with a name and a price; promotions also get a struck-through
 * regular price, the promotional price and a promo badge. Each bind rebuilds a row entirely from
 * its Service, including a selection overlay whose state is kept on the Service itself, so it
 * survives scrolling and recycling. Tapping the image toggles that overlay and its two buttons.
 * The buttons open ServiceDetailActivity or PayActivity with the Service as an extra. Finally, the
 * part of the name that matches query is tinted with the accent color.
 */
package pe.belbetia.ocsaapp.presentation.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.math.BigDecimal;
import java.util.List;

import pe.belbetia.ocsaapp.R;
import pe.belbetia.ocsaapp.data.entity.Service;
import pe.belbetia.ocsaapp.presentation.activity.PayActivity;
import pe.belbetia.ocsaapp.presentation.activity.ServiceDetailActivity;

public class ServiceAdapter extends RecyclerView.Adapter<ServiceAdapter.ServiceViewHolder> {

    private List<Service> services;
    private Context context;
    /**
     * Text to highlight in names. It is compared with the name in lowercase, so it has to be
     * lowercase to match.
     */
    private String query = "";

    /*
        CONSTRUCTOR
     */
    public ServiceAdapter(List<Service> services, String query, Context context){
        this.services = services;
        this.context = context;
        this.query = query;
    }

    /*
        INFLACION
     */
    @Override
    public ServiceViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_service, parent, false);
        return new ServiceViewHolder(v);
    }

    /*
        ENCADENAMIENTO DEL HOLDER
     */
    @Override
    public void onBindViewHolder(final ServiceViewHolder holder, int position) {
        final Service service = services.get(position);

        holder.tvService.setText(service.getName());
        // The first image URL is the card picture; Picasso loads it asynchronously into ivService.
        Picasso.with(this.context)
                .load(service.getUrlImages().get(0))
                .into(holder.ivService);
        // Every attribute set in one branch is reset in the other, because the holder may come
        // from a row of the opposite kind.
        if(service.isPromocion()){
            holder.tvPrice.setText("S./"+String.format("%.2f", new BigDecimal(service.getPrice())));
            holder.tvPrice.setTextColor(context.getResources().getColor(R.color.colorGray));
            // ORs the strike-through bit into the existing paint flags rather than replacing them,
            // so any other flags on the TextView stay set.
            holder.tvPrice.setPaintFlags(holder.tvPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            holder.tvPricePromo.setText("S./" + String.format("%.2f", new BigDecimal(service.getPricePromo())));
            holder.ivImgPromo.setImageResource(R.drawable.imgpromo);
            holder.ivImgPromo.setVisibility(View.VISIBLE);
        }
        else{
            holder.tvPrice.setText("S./"+String.format("%.2f", new BigDecimal(service.getPrice())));
            // A recycled promo row gets back the plain price look and loses the promo price.
            holder.tvPrice.setTextColor(holder.tvPricePromo.getTextColors());
            // Clears only the strike-through bit. The badge is hidden with INVISIBLE, so it keeps
            // its space in the layout.
            holder.tvPrice.setPaintFlags(holder.tvPrice.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
            holder.tvPricePromo.setText("");
            holder.ivImgPromo.setVisibility(View.INVISIBLE);
        }
        // The overlay and both buttons follow the model's selected flag, which the image tap below
        // toggles.
        if(service.isSelected()){
            holder.tvOpacity.setVisibility(View.VISIBLE);
            holder.fabBuy.setVisibility(View.VISIBLE);
            holder.fabInfo.setVisibility(View.VISIBLE);
        }
        else{
            holder.tvOpacity.setVisibility(View.INVISIBLE);
            holder.fabBuy.setVisibility(View.INVISIBLE);
            holder.fabInfo.setVisibility(View.INVISIBLE);
        }
        // Both button listeners are reset on each bind and capture this Service, so a recycled
        // card acts on the item it now shows.
        holder.fabInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ServiceDetailActivity.class);
                // The whole Service object goes into the extra, which compiles only because
                // Service is Serializable or Parcelable.
                intent.putExtra("service", service);

                context.startActivity(intent);
            }
        });
        holder.fabBuy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, PayActivity.class);
                intent.putExtra("service", service);

                context.startActivity(intent);
            }
        });
        holder.ivService.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The views and the model flag change together here without notifying the adapter,
                // so the next bind of this item shows the same state.
                if(service.isSelected()){
                    holder.tvOpacity.setVisibility(View.INVISIBLE);
                    holder.fabBuy.setVisibility(View.INVISIBLE);
                    holder.fabInfo.setVisibility(View.INVISIBLE);

                    service.setSelected(false);
                }
                else{
                    holder.tvOpacity.setVisibility(View.VISIBLE);
                    holder.fabBuy.setVisibility(View.VISIBLE);
                    holder.fabInfo.setVisibility(View.VISIBLE);

                    service.setSelected(true);
                }
            }
        });
        // The match is found in the lowercased name, but the span goes on the text set on
        // tvService at the top of this bind. For example, the name "Corte de Cabello" with the
        // query "cab" gives start 9 and end 12, which tints "Cab". Only the first occurrence is
        // tinted.
        String texto = service.getName().toLowerCase();
        if(texto.contains(query)){
            int startPos = texto.indexOf(query);
            int endPos = startPos + query.length();

            // Built from the plain name set earlier in this method, so a highlight left from the
            // row's previous item is not carried over.
            Spannable spanString = Spannable.Factory.getInstance()
                    .newSpannable(holder.tvService.getText());
            ForegroundColorSpan fcsYellow = new ForegroundColorSpan(context.getResources().getColor(R.color.colorAccent));
            spanString.setSpan(fcsYellow, startPos, endPos, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            holder.tvService.setText(spanString);
        }
    }

    /*
        CONTADOR DE ITEMS
     */
    @Override
    public int getItemCount() {
        return services.size();
    }

    /*
        VIEWHOLDER
     */
    public class ServiceViewHolder extends RecyclerView.ViewHolder  {

        private ImageView ivService, ivImgPromo;
        private TextView tvService, tvPrice, tvPricePromo;
        private FloatingActionButton fabInfo, fabBuy;
        private TextView tvOpacity;

        public ServiceViewHolder(View itemView) {
            super(itemView);

            ivService = itemView.findViewById(R.id.ivService);
            ivImgPromo = itemView.findViewById(R.id.ivImgPromo);
            tvService = itemView.findViewById(R.id.tvService);
            tvPrice = itemView.findViewById(R.id.tvPrice);
            tvPricePromo = itemView.findViewById(R.id.tvPricePromo);
            fabInfo = itemView.findViewById(R.id.fabInfo);
            fabBuy = itemView.findViewById(R.id.fabBuy);
            tvOpacity = itemView.findViewById(R.id.tvOpacity);
        }
    }
}

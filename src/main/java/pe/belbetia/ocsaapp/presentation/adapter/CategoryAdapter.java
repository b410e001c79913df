/*
 * RecyclerView adapter with one row per Category. Each row shows the category name and gets its
 * own vertical RecyclerView, with a new ServiceAdapter over that category's services and the
 * current query. filter swaps in a new list and query and redraws every row, so the nested
 * adapters are rebuilt on the next bind.
 */
package pe.belbetia.ocsaapp.presentation.adapter;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

import pe.belbetia.ocsaapp.R;
import pe.belbetia.ocsaapp.data.entity.Category;

/**
 * Lists each Category with its services in a nested list, the search query highlighted in them.
 */
public class CategoryAdapter extends RecyclerView.Adapter<CategoryAdapter.CategoryViewHolder> {

    private List<Category> categories;
    private Context context;
    /**
     * Starts empty; only filter replaces it, and every ServiceAdapter receives it unchanged.
     */
    private String query = "";

    /*
        CONSTRUCTOR
     */
    public CategoryAdapter(List<Category> categories, Context context){
        this.categories = categories;
        this.context = context;
    }

    /*
        FILTRO: muestra las categorias dadas con la busqueda resaltada
     */
    public void filter(List<Category> categories, String query){
        this.categories = categories;
        this.query = query;
        notifyDataSetChanged();
    }

    /*
        INFLACION
     */
    @Override
    public CategoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_category, parent, false);
        return new CategoryViewHolder(v);
    }

    /*
        ENCADENAMIENTO DEL HOLDER
     */
    @Override
    public void onBindViewHolder(CategoryViewHolder holder, int position) {
        Category category = categories.get(position);

        holder.tvCategory.setText(category.getName());
        // A new layout manager and adapter on every bind, because a recycled row may have shown
        // another category; a layout manager already attached to one RecyclerView cannot be given
        // to another.
        holder.rvServices.setLayoutManager(new LinearLayoutManager(context));
        holder.rvServices.setAdapter(new ServiceAdapter(category.getServices(), query, context));
    }

    /*
        CONTADOR DE ITEMS
     */
    @Override
    public int getItemCount() {
        // A null list would throw here, so callers must pass an empty list when there is nothing
        // to show.
        return categories.size();
    }

    /*
        VIEWHOLDER
     */
    public class CategoryViewHolder extends RecyclerView.ViewHolder {

        private TextView tvCategory;
        private RecyclerView rvServices;

        public CategoryViewHolder(View itemView) {
            super(itemView);

            tvCategory = itemView.findViewById(R.id.tvCategory);
            rvServices = itemView.findViewById(R.id.rvServices);
        }
    }
}

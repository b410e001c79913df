/*
 * Loads service categories, each holding its services, through the Retrofit ServiceRequest service
 * and shows them in a RecyclerView through a CategoryAdapter. getAll shows a spinner and fetches
 * the categories asynchronously. On success it installs a new layout manager and adapter; on an
 * error it shows a toast, and every path hides the spinner. filter narrows the loaded categories
 * by service name and hands the result to that same adapter, so it depends on a successful getAll
 * having run first.
 */
package pe.belbetia.ocsaapp.presentation.presenter;

import android.app.ProgressDialog;
import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import pe.belbetia.ocsaapp.data.entity.Category;
import pe.belbetia.ocsaapp.data.entity.Service;
import pe.belbetia.ocsaapp.data.repository.remote.ServiceGenerator;
import pe.belbetia.ocsaapp.data.repository.remote.request.ServiceRequest;
import pe.belbetia.ocsaapp.presentation.adapter.CategoryAdapter;
import pe.belbetia.ocsaapp.presentation.adapter.ServiceAdapter;
import pe.belbetia.ocsaapp.presentation.contract.ServiceContract;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ServicePresenter implements ServiceContract {

    private Context context;
    private ProgressDialog progress;

    /*
        RECYCLERS
     */
    private RecyclerView rvCategories, rvServices;
    private LinearLayoutManager manager;

    /*
        ADAPTERS
     */
    private CategoryAdapter categoryAdapter;
    private ServiceAdapter serviceAdapter;

    /*
        LISTS
     */
    private List<Category> categories;
    private List<Service> services;

    /*
        CONSTRUCTOR
     */
    public ServicePresenter(Context context, RecyclerView rvCategories){
        this.context = context;
        this.rvCategories = rvCategories;
        // Empty until getAll succeeds, so a filter run before then finds nothing and shows the
        // no-results toast.
        categories = new ArrayList<Category>();
        buildProgressDialog("Cargando ...", false);
    }


    /*
        OBTENER TODOS LOS SERVICIOS
     */
    @Override
    public void getAll(String token) {
        progress.show();
        ServiceRequest serviceRequest = ServiceGenerator.createService(ServiceRequest.class);
        Call<List<Category>> call = serviceRequest.getAll(token);

        call.enqueue(new Callback<List<Category>>() {
            @Override
            public void onResponse(Call<List<Category>> call, Response<List<Category>> response) {
                if (response.isSuccessful()){
                    // Kept as the unfiltered source: filter reads it but never changes it, so each
                    // search starts again from the full list.
                    categories = response.body();
                    manager = new LinearLayoutManager(context);
                    rvCategories.setLayoutManager(manager);
                    categoryAdapter = new CategoryAdapter(categories, context);
                    rvCategories.setAdapter(categoryAdapter);
                    progress.hide();
                }
                else{
                    Toast.makeText(context, "PETICION FALLIDA", Toast.LENGTH_SHORT).show();
                    progress.hide();
                }
            }

            @Override
            public void onFailure(Call<List<Category>> call, Throwable t) {
                Toast.makeText(context, "NO HAY CONEXION", Toast.LENGTH_SHORT).show();
                progress.hide();
            }
        });
    }

    /**
     * Matching is case-insensitive because both the query and each service name are lowercased.
     * For example, the query "COR" becomes "cor"; a category holding "Corte" and "Tinte" is copied
     * holding only "Corte", and a category with no match is dropped. An empty query matches every
     * name, so every category with at least one service comes back.
     */
    public void filter(String query){
        String nquery = query.toLowerCase();
        ArrayList<Category> categoriasFiltradas = new ArrayList<>();

        for(Category c : categories){
            // matching services of this category only
            ArrayList<Service> serviciosFiltrados = new ArrayList<>();
            for(Service s : c.getServices()){
                String texto = s.getName().toLowerCase();
                if(texto.contains(nquery)){
                    serviciosFiltrados.add(s);
                }
            }
            if(serviciosFiltrados.size()>0){
                // A new Category is built instead of trimming c, so the loaded data keeps all its
                // services.
                Category categoria = new Category(
                        c.getName(),
                        c.getDescription(),
                        c.getStatus(),
                        serviciosFiltrados,
                        c.getId()
                );
                categoriasFiltradas.add(categoria);
            }
        }
        // The adapter is updated only when something matched; otherwise it keeps showing its
        // previous contents and only the toast appears.
        if(categoriasFiltradas.size()>0){
            categoryAdapter.filter(categoriasFiltradas,nquery);
        }
        else{
            Toast.makeText(context, "No hay resultados", Toast.LENGTH_SHORT).show();
        }
    }

    /*
		BUILD PROGRESSDIALOG
	 */
    private void buildProgressDialog(String message, boolean cancelable) {
        // Built once per presenter with the constructor's context, and reused by every getAll.
        progress = new ProgressDialog(context);
        progress.setMessage(message);
        progress.setCancelable(cancelable);
        progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
    }
}

/*
 * Loads the user's appointments and places a purchase with its appointment through the Retrofit
 * CitasRequest service. getAll shows a spinner and fetches the list asynchronously. On success it
 * gives the RecyclerView a fresh layout manager and CitaAdapter; on an error status or a lost
 * connection it shows a toast, and every path hides the spinner. create posts the card token,
 * email and price, and reports the outcome through the PayActivity passed in as context.
 */
package pe.belbetia.ocsaapp.presentation.presenter;

import android.app.ProgressDialog;
import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import pe.belbetia.ocsaapp.data.entity.Cita;
import pe.belbetia.ocsaapp.data.entity.Compra;
import pe.belbetia.ocsaapp.data.repository.remote.ServiceGenerator;
import pe.belbetia.ocsaapp.data.repository.remote.request.CitasRequest;
import pe.belbetia.ocsaapp.presentation.activity.PayActivity;
import pe.belbetia.ocsaapp.presentation.adapter.CitaAdapter;
import pe.belbetia.ocsaapp.presentation.contract.CitasContract;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CitasPresenter implements CitasContract {

    private Context context;
    private RecyclerView rvCitas;
    private List<Cita> citas;
    private LinearLayoutManager manager;
    private CitaAdapter citaAdapter;
    private ProgressDialog progress;

    /*
        CONSTRUCTORES
     */
    public CitasPresenter(Context context){
        this.context = context;
    }

    public CitasPresenter(Context context, RecyclerView rvCitas){
        this.context = context;
        this.rvCitas = rvCitas;

        this.citas = new ArrayList<Cita>();
        // The spinner is not cancelable, so the user cannot dismiss it while a request is running.
        buildProgressDialog("Cargando ...", false);
    }

    /*
        OBTENER TODAS LAS CITAS
     */
    @Override
    public void getAll(String token) {
        progress.show();
        CitasRequest citasRequest = ServiceGenerator.createService(CitasRequest.class);
        Call<List<Cita>> call = citasRequest.getAll(token);

        // Retrofit on Android runs these callbacks on the main thread, so they may touch views and
        // dialogs directly.
        call.enqueue(new Callback<List<Cita>>() {
            @Override
            public void onResponse(Call<List<Cita>> call, Response<List<Cita>> response) {
                if (response.isSuccessful()) {
                    // Replaces the empty list from the constructor. Each successful call builds a
                    // new adapter rather than updating the old one.
                    citas = response.body();
                    manager = new LinearLayoutManager(context);
                    rvCitas.setLayoutManager(manager);
                    citaAdapter = new CitaAdapter(citas, context);
                    rvCitas.setAdapter(citaAdapter);
                    // hide keeps the dialog object, so a later getAll can show it again.
                    progress.hide();
                } else {
                    Toast.makeText(context, "PETICION FALLIDA", Toast.LENGTH_SHORT).show();
                    progress.hide();
                }
            }

            @Override
            public void onFailure(Call<List<Cita>> call, Throwable t) {
                Toast.makeText(context, "NO HAY CONEXION", Toast.LENGTH_SHORT).show();
                progress.hide();
            }
        });
    }

    /*
        CREAR COMPRA Y CITA
     */
    @Override
    public void create(String token, String tokenCard, String email, String price) {
        CitasRequest citasRequest = ServiceGenerator.createService(CitasRequest.class);
        Call<Compra> call = citasRequest.create(token, tokenCard, email, price);

        // The result reaches the user through PayActivity.buildAlertDialog: 1 after a successful
        // response, and 2 after an error status or a network failure.
        call.enqueue(new Callback<Compra>() {
            @Override
            public void onResponse(Call<Compra> call, Response<Compra> response) {
                if(response.isSuccessful()){
                    Compra compra = response.body();
                    // Logs the purchase code returned by the server.
                    Log.e("COMPRA",compra.getCodigo());
                    ((PayActivity) context).buildAlertDialog(1);
                }
                else{
                    Log.e("COMPRA","NULO");
                    ((PayActivity) context).buildAlertDialog(2);
                }
            }

            @Override
            public void onFailure(Call<Compra> call, Throwable t) {
                Log.e("COMPRA","NO SE PUEDE CARGAR");
                ((PayActivity) context).buildAlertDialog(2);
            }
        });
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

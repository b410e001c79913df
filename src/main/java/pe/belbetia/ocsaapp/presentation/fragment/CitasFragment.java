/*
 * Hosts the appointment list screen. It inflates the layout, finds the list and the toolbar, then
 * hands the list to a CitasPresenter and asks it to load the user's appointments with the session
 * token. Loading starts again each time the view is created.
 */
package pe.belbetia.ocsaapp.presentation.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import pe.belbetia.ocsaapp.R;
import pe.belbetia.ocsaapp.data.repository.local.session.SessionManager;
import pe.belbetia.ocsaapp.presentation.presenter.CitasPresenter;

public class CitasFragment extends Fragment {

    private Toolbar toolbar;
    private RecyclerView rvCitas;
    private SessionManager sessionManager;
    private CitasPresenter presenter;

    public CitasFragment() {
        // Required empty public constructor
    }

    public static CitasFragment newInstance() {
        return new CitasFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_citas, container, false);
        // Must run before the presenter is built, because the presenter keeps the rvCitas
        // reference it receives next.
        initViews(view);
        presenter = new CitasPresenter(getActivity(), rvCitas);
        sessionManager = SessionManager.getInstance(getActivity());
        // Sends the stored token with a Bearer prefix; for example, the token abc123 becomes
        // "Bearer abc123".
        presenter.getAll("Bearer "+sessionManager.getToken());

        return view;
    }

    private void initViews(View view){
        rvCitas = view.findViewById(R.id.rvCitas);

        toolbar = view.findViewById(R.id.toolbar);
        TextView tvTitle = toolbar.findViewById(R.id.tvTitle);
        // The title is set in code on the TextView inside the toolbar.
        tvTitle.setText("SALON OCSA");
    }

}

/*
 * Inflates the services layout and gives its category list to a ServicePresenter, which loads the
 * catalogue with the session's Bearer header. Each change to the search box is then forwarded to
 * presenter.filter.
 */
package pe.belbetia.ocsaapp.presentation.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import pe.belbetia.ocsaapp.R;
import pe.belbetia.ocsaapp.data.repository.local.session.SessionManager;
import pe.belbetia.ocsaapp.presentation.presenter.ServicePresenter;

/**
 * Shows the categories with their services; the search box filters them as the user types.
 */
public class ServicesFragment extends Fragment {

    /**
     * A field so that the text watcher can reach the presenter created in onCreateView.
     */
    private ServicePresenter presenter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_services, container, false);
        presenter = new ServicePresenter(getActivity(), view.findViewById(R.id.rvCategories));
        // Asked for every time the view is created, which happens on each return to this tab.
        presenter.getAll("Bearer " + SessionManager.getInstance(getActivity()).getToken());

        EditText etSearch = view.findViewById(R.id.etSearch);
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            // Runs after every edit, deletions included, so clearing the box filters with an empty
            // query; TextWatcher requires the other two callbacks, which are left empty.
            @Override
            public void afterTextChanged(Editable s) {
                presenter.filter(s.toString());
            }
        });
        return view;
    }
}

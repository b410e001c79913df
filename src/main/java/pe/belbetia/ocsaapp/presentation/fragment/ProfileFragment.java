/*
 * Inflates the profile layout and hands its full-name label, the five fields and the recent-citas
 * list to a UserPresenter, which is asked for the profile with the session's Bearer header. The
 * edit button enables all five fields. The save button sends their current text through the same
 * presenter with the same header.
 */
package pe.belbetia.ocsaapp.presentation.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import pe.belbetia.ocsaapp.R;
import pe.belbetia.ocsaapp.data.repository.local.session.SessionManager;
import pe.belbetia.ocsaapp.presentation.presenter.UserPresenter;

/**
 * Shows the user's profile and last citas; the fields unlock for editing and are saved on the
 * server.
 */
public class ProfileFragment extends Fragment {

    /**
     * Fields so that the click listeners can still read them after onCreateView returns.
     */
    private EditText etName, etLastName, etEmail, etPhone, etBirthday;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_profile, container, false);
        etName = view.findViewById(R.id.etName);
        etLastName = view.findViewById(R.id.etLastName);
        etEmail = view.findViewById(R.id.etEmail);
        etPhone = view.findViewById(R.id.etPhone);
        etBirthday = view.findViewById(R.id.etBirthday);
        final UserPresenter presenter = new UserPresenter(getActivity(), view.findViewById(R.id.tvFullName),
                etName, etLastName, etEmail, etPhone, etBirthday, view.findViewById(R.id.rvLastCitas));
        // Built once per view, so a token stored later is seen only when MainActivity builds a new
        // fragment on the next tab switch.
        final String token = "Bearer " + SessionManager.getInstance(getActivity()).getToken();
        presenter.getProfile(token);

        view.findViewById(R.id.btnEdit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Enabling is the only change the edit button makes; the text stays what the
                // presenter loaded or the user typed.
                for (EditText field : new EditText[]{etName, etLastName, etEmail, etPhone, etBirthday}) {
                    field.setEnabled(true);
                }
            }
        });
        view.findViewById(R.id.btnSave).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The presenter takes email before the names, unlike the order of the fields
                // above, so the argument order here must not follow the screen.
                presenter.editProfile(token, etEmail.getText().toString(), etName.getText().toString(),
                        etLastName.getText().toString(), etPhone.getText().toString(),
                        etBirthday.getText().toString());
            }
        });
        return view;
    }
}

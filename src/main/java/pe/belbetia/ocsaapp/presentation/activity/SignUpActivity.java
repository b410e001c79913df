/*
 * Sign-up form: the button reads six fields into a UserRegister, in the order its constructor
 * takes them, and hands it to a new UserPresenter. LoginActivityTest expects MainActivity to open
 * next and a second sign-up with the same email to be refused.
 */
package pe.belbetia.ocsaapp.presentation.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;

import pe.belbetia.ocsaapp.R;
import pe.belbetia.ocsaapp.data.entity.UserRegister;
import pe.belbetia.ocsaapp.presentation.presenter.UserPresenter;

public class SignUpActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_up);
    }

    public void signUp(View view) {
        new UserPresenter(this).signUp(new UserRegister(text(R.id.etEmail), text(R.id.etPassword),
                text(R.id.etName), text(R.id.etLastName), text(R.id.etPhone), text(R.id.etBirthday)));
    }

    /**
     * Every id passed here must name an EditText in activity_sign_up.
     */
    private String text(int id) {
        return ((EditText) findViewById(id)).getText().toString();
    }
}

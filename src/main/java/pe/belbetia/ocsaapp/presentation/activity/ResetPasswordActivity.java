/*
 * Takes the code and the new password and passes their text unchanged to
 * UserPresenter.resetPassword. LoginActivityTest expects LoginActivity to open after a success and
 * a second use of the same code to be refused.
 */
package pe.belbetia.ocsaapp.presentation.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;

import pe.belbetia.ocsaapp.R;
import pe.belbetia.ocsaapp.presentation.presenter.UserPresenter;

/**
 * Sets a new password with the code that the salon sent by e-mail.
 */
public class ResetPasswordActivity extends AppCompatActivity {

    private EditText etCode, etPassword;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reset_password);
        etCode = findViewById(R.id.etCode);
        etPassword = findViewById(R.id.etPassword);
    }

    public void resetPassword(View view) {
        new UserPresenter(this).resetPassword(etCode.getText().toString(), etPassword.getText().toString());
    }
}

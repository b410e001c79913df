/*
 * Launcher screen with email and password fields. The login handler wraps their current text in a
 * UserLogin and hands it to a new UserPresenter. The other two handlers only start SignUpActivity
 * or ResetPasswordActivity.
 */
package pe.belbetia.ocsaapp.presentation.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;

import pe.belbetia.ocsaapp.R;
import pe.belbetia.ocsaapp.data.entity.UserLogin;
import pe.belbetia.ocsaapp.presentation.presenter.UserPresenter;

/**
 * Launcher: logs in, or leads to sign-up and password reset.
 */
public class LoginActivity extends AppCompatActivity {

    private EditText etEmail, etPassword;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        etEmail = findViewById(R.id.etEmail);
        etPassword = findViewById(R.id.etPassword);
    }

    /**
     * Reached from the btnLogin click in the layout; it does no checks itself, and
     * LoginActivityTest expects an empty email to end in the "Faltan completar datos" toast.
     */
    public void login(View view) {
        new UserPresenter(this).login(new UserLogin(etEmail.getText().toString(), etPassword.getText().toString()));
    }

    public void openSignUp(View view) {
        startActivity(new Intent(this, SignUpActivity.class));
    }

    public void openResetPassword(View view) {
        startActivity(new Intent(this, ResetPasswordActivity.class));
    }
}

/*
 * Wraps the private "session" preferences file: loginUser writes the email and token, and getToken
 * reads the token back. Each screen that calls the server puts "Bearer " in front of that token to
 * build its Authorization header.
 */
package pe.belbetia.ocsaapp.data.repository.local.session;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps the logged-in user's email and session token in SharedPreferences.
 */
public class SessionManager {

    private SharedPreferences preferences;

    private SessionManager(Context context) {
        preferences = context.getSharedPreferences("session", Context.MODE_PRIVATE);
    }

    /**
     * The system keeps one SharedPreferences per name, so every instance reads the same session.
     */
    public static SessionManager getInstance(Context context) {
        return new SessionManager(context);
    }

    public void loginUser(String email, String token) {
        // apply writes to disk in the background but updates the in-memory values at once, so a
        // getToken right after this call already sees the new token. A null value removes the key,
        // which LoginActivityTest uses to clear the session.
        preferences.edit().putString("email", email).putString("token", token).apply();
    }

    public String getToken() {
        // Null before any loginUser call and after loginUser with a null token.
        return preferences.getString("token", null);
    }
}

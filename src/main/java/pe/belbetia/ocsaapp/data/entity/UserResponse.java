/*
 * Only Gson sets these two fields; AppTest.register hands getToken to SessionManager.loginUser to
 * start a session.
 */
package pe.belbetia.ocsaapp.data.entity;

/**
 * Answer to login and sign-up: status 10 with a session token, or an error status.
 */
public class UserResponse {

    private int status;
    private String token;

    public int getStatus() {
        return status;
    }

    public String getToken() {
        return token;
    }
}

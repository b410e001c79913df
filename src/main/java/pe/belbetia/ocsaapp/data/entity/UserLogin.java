/*
 * Credentials typed on the login screen and fixed at construction; UserRegister extends it with
 * the sign-up fields.
 */
package pe.belbetia.ocsaapp.data.entity;

public class UserLogin {

    private String email;
    private String password;

    public UserLogin(String email, String password) {
        this.email = email;
        this.password = password;
    }

    public String getEmail() {
        return email;
    }

    public String getPassword() {
        return password;
    }
}

/*
 * The reset-password reply, from which Gson sets only an int status.
 */
package pe.belbetia.ocsaapp.data.entity;

public class UserResetPassword {

    private int status;

    public int getStatus() {
        return status;
    }
}

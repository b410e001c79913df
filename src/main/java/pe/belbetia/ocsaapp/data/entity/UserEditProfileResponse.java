/*
 * Gson fills these five strings from the editProfile reply and, through the UserProfile subclass,
 * from the getProfile reply; with getters only, the client never changes them afterwards.
 */
package pe.belbetia.ocsaapp.data.entity;

/**
 * The profile data as the server stored it.
 */
public class UserEditProfileResponse {

    private String firstName;
    private String lastName;
    private String email;
    private String phone;
    private String birthDay;

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public String getEmail() {
        return email;
    }

    public String getPhone() {
        return phone;
    }

    public String getBirthDay() {
        return birthDay;
    }
}

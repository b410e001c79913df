/*
 * Email and password go up to the UserLogin constructor, so this subclass stores only the four
 * extra strings. The constructor checks none of the values, so empty text from the sign-up form is
 * passed on unchanged, and its argument order must match the field order SignUpActivity reads.
 */
package pe.belbetia.ocsaapp.data.entity;

/**
 * The login credentials plus the profile data asked for at sign-up.
 */
public class UserRegister extends UserLogin {

    private String firstName;
    private String lastName;
    private String phone;
    private String birthDay;

    public UserRegister(String email, String password, String firstName, String lastName, String phone,
                        String birthDay) {
        super(email, password);
        this.firstName = firstName;
        this.lastName = lastName;
        this.phone = phone;
        this.birthDay = birthDay;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public String getPhone() {
        return phone;
    }

    public String getBirthDay() {
        return birthDay;
    }
}

/*
 * The getProfile reply: the inherited profile fields plus a list of citas.
 */
package pe.belbetia.ocsaapp.data.entity;

import java.util.List;

/**
 * The profile data with the user's citas.
 */
public class UserProfile extends UserEditProfileResponse {

    private List<Cita> citas;

    public List<Cita> getCitas() {
        return citas;
    }
}

package pe.belbetia.ocsaapp.presentation.contract;

import pe.belbetia.ocsaapp.data.entity.UserLogin;
import pe.belbetia.ocsaapp.data.entity.UserRegister;

/**
 * login, signUp and resetPassword take no token; the other calls need the session token.
 */
public interface UserContract  {
    
    /*
        INICIAR SESION
     */
    void login(UserLogin user);

    /*
        REGISTRARSE
     */
    void signUp(UserRegister user);

    /*
        OBTENER PERFIL
     */
    void getProfile(String token);

    /*
        EDITAR PERFIL
     */
    void editProfile(String token, String email, String name, String lastName, String phone, String birthday);

    /*
        RESTABLECER CONTRASEÑA
     */
    void resetPassword(String code, String password);
}

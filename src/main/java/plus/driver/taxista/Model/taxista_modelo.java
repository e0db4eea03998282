/*
 * A Serializable holder for a driver's email, so it can travel as an Intent extra.
 */
package plus.driver.taxista.Model;

import java.io.Serializable;

public class taxista_modelo implements Serializable {
    private final String correo;

    public taxista_modelo(String correo) {
        this.correo = correo;
    }

    public String getCorreo() {
        return correo;
    }
}

/*
 * Robolectric tests of the driver registration screen, run against the local test server. Typing
 * into a field and then idling the main looper lets the screen react and lets the email check
 * finish. enviar ticks the terms box, presses send and reads the text of the custom toast. The
 * cases are a malformed email, a free email, a taken email, a server that refuses the insert, a
 * blank name, and the button following the terms box.
 */
package plus.driver.taxista.Activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import java.util.HashMap;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import plus.driver.taxista.R;

@RunWith(RobolectricTestRunner.class)
public class RegistrarActivityTest extends PruebaConServidor {
    private Registrar_activity registro;

    @Before
    public void abrir() {
        registro = Robolectric.buildActivity(Registrar_activity.class).setup().get();
    }

    private void escribir(int campo, String texto) {
        ((EditText) registro.findViewById(campo)).setText(texto);
        // Idling runs everything posted to the main thread, so the email check's colour change is
        // in place before the next step or assertion.
        shadowOf(Looper.getMainLooper()).idle();
    }

    // Marca los términos, pulsa Enviar y devuelve el mensaje del toast
    private String enviar() {
        // The box starts unticked in each test, so one click ticks it and shows the button; a
        // second enviar in the same test would untick it.
        registro.findViewById(R.id.checkBoxAcepTerm_Reg).performClick();
        registro.findViewById(R.id.bt_driver_registrar).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The message is read from err_text_toast inside the toast's custom view, not from plain
        // toast text.
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.err_text_toast)).getText().toString();
    }

    private void llenar(String correo, String nombre) {
        escribir(R.id.edit_text_nombre_reg, nombre);
        escribir(R.id.edit_text_apellido_reg, "Pérez");
        escribir(R.id.edit_text_cel_reg, "5551234");
        escribir(R.id.edit_text_email_reg, correo);
    }

    @Test
    public void correoMalFormadoSeMarcaEnRojo() {
        llenar("ana@correo", "Ana");
        assertEquals(registro.getResources().getColor(R.color.rojo), registro.correo.getCurrentTextColor());
        assertEquals("El correo no es correcto", enviar());
    }

    @Test
    public void correoLibreRegistraAlTaxistaYAbreElLogin() {
        int colorInicial = registro.correo.getCurrentTextColor();
        llenar("ana@correo.com", "Ana");
        // A free email keeps the colour the field had before anything was typed.
        assertEquals(colorInicial, registro.correo.getCurrentTextColor());
        assertEquals("Pronto lo localizaremos para terminar el Registro.\nGracias!!!", enviar());
        assertEquals(Login_Activiy.class.getName(), shadowOf(registro).getNextStartedActivity().getComponent().getClassName());
        // The server stores each driver under its email, with the form keys that
        // Registrar_Usuario_Async_Task posts.
        assertEquals("Ana", servidor.taxistas.get("ana@correo.com").get("nombre"));
        assertEquals("5551234", servidor.taxistas.get("ana@correo.com").get("telefono"));
    }

    @Test
    public void correoYaRegistradoSeMarcaEnRojo() {
        servidor.taxistas.put("ana@correo.com", new HashMap<>());
        llenar("ana@correo.com", "Ana");
        assertEquals(registro.getResources().getColor(R.color.rojo), registro.correo.getCurrentTextColor());
        assertEquals("El correo ya existe", enviar());
        assertNull(shadowOf(registro).getNextStartedActivity());
    }

    @Test
    public void registroRechazadoPorElServidorLoDice() {
        llenar("ana@correo.com", "Ana");
        // The email is marked taken only after typing, so the check saw it as free. The insert
        // then fails on the server, and the screen shows the refusal message instead of opening
        // the login.
        servidor.taxistas.put("ana@correo.com", new HashMap<>());
        assertEquals("El servidor no aceptó el registro", enviar());
        assertNull(shadowOf(registro).getNextStartedActivity());
    }

    @Test
    public void nombreVacioNoSeEnvia() {
        llenar("ana@correo.com", "");
        assertEquals("No puede haber ningún campo vacío", enviar());
        // The blank name is caught before anything is posted to the insert route.
        assertEquals(0, servidor.taxistas.size());
    }

    @Test
    public void terminosMuestranYOcultanElBoton() {
        View boton = registro.findViewById(R.id.bt_driver_registrar);
        assertEquals(View.INVISIBLE, boton.getVisibility());
        registro.findViewById(R.id.checkBoxAcepTerm_Reg).performClick();
        assertEquals(View.VISIBLE, boton.getVisibility());
        assertEquals(true, boton.isEnabled());
        registro.findViewById(R.id.checkBoxAcepTerm_Reg).performClick();
        assertEquals(View.INVISIBLE, boton.getVisibility());
        assertEquals(false, boton.isEnabled());
    }
}

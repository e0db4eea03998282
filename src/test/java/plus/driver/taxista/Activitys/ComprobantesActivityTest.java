package plus.driver.taxista.Activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.EditText;

import java.io.File;
import java.nio.file.Files;
import java.util.Base64;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import plus.driver.taxista.Model.taxista_modelo;
import plus.driver.taxista.R;

@RunWith(RobolectricTestRunner.class)
public class ComprobantesActivityTest extends PruebaConServidor {
    /**
     * Each name serves both as a view id name and as the form key the server receives, and the
     * tests rely on the two matching.
     */
    private static final String[] CAMPOS = {"num_serie", "fecha", "hora", "nombre_empresa", "cliente", "origen", "destino", "costo"};
    private ActivityController<activityComprobantes> controlador;
    private activityComprobantes formulario;

    @Before
    public void abrir() {
        // This email is expected to reach the server under the "email" key.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), activityComprobantes.class)
                .putExtra("datos_taxista", new taxista_modelo("ana@correo.com"));
        controlador = Robolectric.buildActivity(activityComprobantes.class, intent).setup();
        formulario = controlador.get();
    }

    private EditText campo(String nombre) {
        // The view is looked up by id name at run time, so every name in CAMPOS must exist as an
        // id; a missing one gives null, and setText then throws.
        return formulario.findViewById(formulario.getResources().getIdentifier(nombre, "id", formulario.getPackageName()));
    }

    /**
     * llenarMenos(null) fills every field with "dato " plus its name, for example "dato costo";
     * passing a name leaves only that field blank.
     */
    private void llenarMenos(String vacio) {
        for (String nombre : CAMPOS) {
            campo(nombre).setText(nombre.equals(vacio) ? "" : "dato " + nombre);
        }
    }

    // Opens the camera and writes the photo where the screen asked for it
    private Intent tomarFoto(byte... datos) throws Exception {
        // Robolectric has no media provider for Android 11's file-to-content Uri step (apps below target 30): the camera gets the file Uri, as before Android 11
        formulario.getApplicationInfo().targetSdkVersion = 30;
        formulario.findViewById(R.id.ibTomarFoto).performClick();
        // This is the intent the click started for a result, which is the camera request.
        Intent camara = shadowOf(formulario).getNextStartedActivityForResult().intent;
        // The photo's destination is the file path the screen placed in EXTRA_OUTPUT.
        File foto = new File(((Uri) camara.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        // Nothing in the test environment creates the folder, so it is made here before writing.
        foto.getParentFile().mkdirs();
        Files.write(foto.toPath(), datos);
        return camara;
    }

    @Test
    public void comprobanteConFotoLlegaAlServidor() throws Exception {
        llenarMenos(null);
        Intent camara = tomarFoto(new byte[]{1, 2, 3, 4, 5});
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camara.getAction());
        // Delivering RESULT_OK for that request acts as the camera returning with the photo saved.
        shadowOf(formulario).receiveResult(camara, Activity.RESULT_OK, null);

        formulario.findViewById(R.id.insertar).performClick();

        // The list is read right after the click, with no waiting; this works because of the
        // executor set in PruebaConServidor.
        Map<String, String> comprobante = servidor.comprobantes.get(0);
        assertEquals("ana@correo.com", comprobante.get("email"));
        for (String nombre : CAMPOS) {
            assertEquals("dato " + nombre, comprobante.get(nombre));
            assertEquals("", campo(nombre).getText().toString());
        }
        // The photo is posted as standard Base64 of the file bytes: {1,2,3,4,5} gives "AQIDBAU=".
        assertEquals(Base64.getEncoder().encodeToString(new byte[]{1, 2, 3, 4, 5}), comprobante.get("foto"));
        assertEquals("Persona insertada con éxito", ShadowToast.getTextOfLatestToast());
        // The email field is cleared too, even though it is not in CAMPOS.
        assertEquals("", campo("email").getText().toString());
        assertTrue(formulario.isFinishing());
    }

    @Test
    public void campoVacioNoSeEnvia() {
        llenarMenos("costo");
        formulario.findViewById(R.id.insertar).performClick();
        assertEquals("Hay información por rellenar", ShadowToast.getTextOfLatestToast());
        assertEquals(0, servidor.comprobantes.size());
    }

    @Test
    public void fotoLlegaAunqueLaPantallaSeRecreeDuranteLaCamara() throws Exception {
        tomarFoto(new byte[]{6, 7});
        // recreate() replaces the instance, and the result is then delivered straight to the new
        // one with request code 1, so the photo path has to survive the recreation; {6,7} should
        // arrive as "Bgc=".
        formulario = controlador.recreate().get();
        formulario.onActivityResult(1, Activity.RESULT_OK, null);

        llenarMenos(null);
        formulario.findViewById(R.id.insertar).performClick();
        assertEquals(Base64.getEncoder().encodeToString(new byte[]{6, 7}), servidor.comprobantes.get(0).get("foto"));
    }

    @Test
    public void servidorQueFallaNoInserta() {
        llenarMenos(null);
        // A server that answers with an error status
        System.setProperty("taxista.servidor", "http://127.0.0.1:" + servidor.puerto() + "/no_existe");
        formulario.findViewById(R.id.insertar).performClick();
        // On a failed insert the fields are kept and the screen stays open.
        assertEquals("Persona no insertada con éxito", ShadowToast.getTextOfLatestToast());
        assertEquals("dato costo", campo("costo").getText().toString());
        assertFalse(formulario.isFinishing());

        // With the server stopped, the second attempt becomes a connection failure. Both kinds of
        // failure must show the same message, and there must be one toast per attempt, hence the
        // count of 2.
        servidor.detener();
        formulario.findViewById(R.id.insertar).performClick();
        assertEquals(2, ShadowToast.shownToastCount());
        assertEquals("Persona no insertada con éxito", ShadowToast.getTextOfLatestToast());
    }
}

/*
 * Robolectric tests of where the splash screen leads. A driver JSON saved under "usuario" in the
 * "UserDetails" preferences sends it to the map screen with its fields as extras. No saved driver,
 * or one that cannot be parsed, sends it to the login.
 */
package plus.driver.taxista.Activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SplashScreenActivityTest {

    // Espera a que el splash se cierre, comprueba qué pantalla abrió y la abre
    private Intent pantallaSiguiente(String usuarioGuardado, Class<? extends Activity> esperada) throws InterruptedException {
        if (usuarioGuardado != null) {
            // commit() writes synchronously, so the value is stored before the splash is built.
            RuntimeEnvironment.getApplication().getSharedPreferences("UserDetails", Context.MODE_PRIVATE).edit().putString("usuario", usuarioGuardado).commit();
        }
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        // The splash finishes without the test driving it, so the test waits in real time, at most
        // 100 × 50 ms, about 5 s, before the assertion below fails.
        for (int i = 0; i < 100 && !splash.isFinishing(); i++) {
            Thread.sleep(50);
        }
        assertTrue(splash.isFinishing());
        Intent siguiente = shadowOf(splash).getNextStartedActivity();
        assertEquals(esperada.getName(), siguiente.getComponent().getClassName());
        // Starting the next screen with the same intent checks that it can open with those extras.
        Robolectric.buildActivity(esperada, siguiente).setup();
        return siguiente;
    }

    @Test
    public void taxistaGuardadoAbreElMapaConSusDatos() throws Exception {
        Intent mapa = pantallaSiguiente("{\"id_taxista\":\"7\",\"correo\":\"ana@correo.com\",\"datos_taxista\":\"{}\"}", Mapa_taxista_inicial.class);
        assertEquals("7", mapa.getStringExtra("id_taxista"));
        assertEquals("ana@correo.com", mapa.getStringExtra("correo"));
        // datos_taxista arrives as the raw string "{}", not as a parsed object.
        assertEquals("{}", mapa.getStringExtra("datos_taxista"));
    }

    @Test
    public void sinTaxistaGuardadoAbreElLogin() throws Exception {
        pantallaSiguiente(null, Login_Activiy.class);
    }

    @Test
    public void taxistaIlegibleAbreElLogin() throws Exception {
        pantallaSiguiente("{\"id_taxista\":", Login_Activiy.class);
    }
}

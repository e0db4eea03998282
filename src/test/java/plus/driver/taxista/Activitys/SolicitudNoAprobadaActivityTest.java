/*
 * Robolectric tests of the request-not-approved screen. The accept control sends a
 * "pantalla_inicial" broadcast and finishes the screen. The log-out menu item starts the login
 * with flags that clear the task. The settings item finishes the screen.
 */
package plus.driver.taxista.Activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import plus.driver.taxista.R;

@RunWith(RobolectricTestRunner.class)
public class SolicitudNoAprobadaActivityTest {
    private final Solicitud_NO_aprobada_activity pantalla = Robolectric.buildActivity(Solicitud_NO_aprobada_activity.class).setup().get();

    @Test
    public void aceptarAvisaALaPantallaInicialYCierra() {
        ViewGroup contenido = pantalla.findViewById(android.R.id.content);
        ((ViewGroup) contenido.getChildAt(0)).getChildAt(1).performClick();
        assertEquals("pantalla_inicial", shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0).getAction());
        assertTrue(pantalla.isFinishing());
    }

    @Test
    public void desloguearAbreElLoginYCierra() {
        shadowOf(pantalla).clickMenuItem(R.id.desloguear);
        Intent login = shadowOf(pantalla).getNextStartedActivity();
        assertEquals(Login_Activiy.class.getName(), login.getComponent().getClassName());
        int banderas = Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK;
        // The mask checks only these three flags, so any other flags on the intent do not fail the
        // test.
        assertEquals(banderas, login.getFlags() & banderas);
        assertTrue(pantalla.isFinishing());
    }

    @Test
    public void ajustesCierra() {
        // clickMenuItem returns true only when the screen handled the item.
        assertTrue(shadowOf(pantalla).clickMenuItem(R.id.action_settings));
        assertTrue(pantalla.isFinishing());
    }
}

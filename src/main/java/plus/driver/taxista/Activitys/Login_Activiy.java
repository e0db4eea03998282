package plus.driver.taxista.Activitys;

import android.app.Activity;

// Solo se abre desde las pantallas de esta parte de la app; su lógica no está aquí.
public class Login_Activiy extends Activity {
}

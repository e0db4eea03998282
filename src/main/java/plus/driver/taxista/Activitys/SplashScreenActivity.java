package plus.driver.taxista.Activitys;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.MenuItem;
import android.view.Window;
import android.view.WindowManager;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

import plus.driver.taxista.R;

public class SplashScreenActivity extends ActionBarActivity {

  // Set the duration of the splash screen
    private static final long SPLASH_SCREEN_DELAY = 2500;
    private Timer Schedule_Splash;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        //////Se intenta ocultar el ActionBar/////
        requestWindowFeature( Window.FEATURE_NO_TITLE );
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_splash_screen);

        // Create a timer thread to display the splash screen
        TimerTask Splash_task = new TimerTask() {

            @Override
            public void run() {

                SharedPreferences datos_usuario = getSharedPreferences("UserDetails", MODE_PRIVATE);
                String datos = datos_usuario.getString("usuario", new JSONObject().toString()); //Cascaron de datos
                JSONObject usuario = null; //Cascaron de datos
                try {
                    usuario = new JSONObject(datos); //Lleno el cascaron de datos con los valores decodificados de la app
                    if(usuario.length() > 0)
                    {
                        //ingresar seros directamente a la pantalla principal
                        Intent main = new Intent(SplashScreenActivity.this, Mapa_taxista_inicial.class);
                        main.setClass(SplashScreenActivity.this, Mapa_taxista_inicial.class);
                        main.putExtra("id_taxista", usuario.getString("id_taxista"));
                        main.putExtra("correo", usuario.getString("correo"));
                        main.putExtra("datos_taxista", usuario.getString("datos_taxista"));
                        startActivity(main);
                    }else
                    {
                        Intent mainIntent = new Intent().setClass(
                        SplashScreenActivity.this, Login_Activiy.class);
                        startActivity(mainIntent);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Intent mainIntent = new Intent().setClass(SplashScreenActivity.this, Login_Activiy.class);
                    startActivity(mainIntent);
                }


                // Close SplashScreenActivity.class(Splash screen)
                SplashScreenActivity.this.finish();
            }
        };

        // programa el timer para ejuctar el timer task en el tiempo previsto
        Schedule_Splash = new Timer();


        // Start the timer
        Schedule_Splash.schedule(Splash_task, SPLASH_SCREEN_DELAY);
    }

    // Al cerrar la pantalla se cancela el timer: su hilo termina y no abre otra pantalla
    @Override
    protected void onDestroy() {
        Schedule_Splash.cancel();
        super.onDestroy();
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
}

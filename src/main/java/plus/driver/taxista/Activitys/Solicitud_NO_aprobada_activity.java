package plus.driver.taxista.Activitys;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import plus.driver.taxista.R;

public class Solicitud_NO_aprobada_activity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);//fuerza a la orientación en vertical(solo porta)
        setContentView(R.layout.layout_driver_activity_solicitud__no_aprobada_activity);
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_solicitud__no_aprobada_activity, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            finish();
            return true;
        }else if (id == R.id.desloguear) {
            Intent intent = new Intent();
            intent.setClass(this, Login_Activiy.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            this.overridePendingTransition(R.anim.entrada_atras, R.anim.salida_atras);
            finish();
        }

        return super.onOptionsItemSelected(item);
    }

    public void Aceptar(View v)
    {
        Intent in = new Intent("pantalla_inicial");
        sendBroadcast(in);
        finish();
    }
}

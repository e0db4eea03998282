/*
 * Checks with the server whether a typed email is already registered. The post runs on a
 * background thread, and the answer goes back on the UI thread to the registration screen's
 * correo_existe flag and the colour of its email field. The class also holds the static enviar
 * helper, which Registrar_Usuario_Async_Task reuses to post form fields and read a JSON reply.
 */
package plus.driver.taxista.Async_Task;

import android.os.AsyncTask;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

import plus.driver.taxista.Activitys.Registrar_activity;
import plus.driver.taxista.Activitys.activityComprobantes;
import plus.driver.taxista.R;

// Pregunta al servidor si el correo ya está registrado
public class Registrar_Taxista_verificar_correo_Async_task extends AsyncTask<String, Void, JSONObject> {
    private Registrar_activity context;

    public Registrar_Taxista_verificar_correo_Async_task(Registrar_activity context) {
        this.context = context;
    }

    // Envia los datos al servidor y devuelve su respuesta JSON, o null si no hubo conexión
    static JSONObject enviar(String ruta, String[] nombres, String... valores) {
        // Names and values are paired by index, so valores must hold at least nombres.length
        // entries; a shorter array throws here, outside the try, instead of giving null, and any
        // extra values are ignored.
        List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(nombres.length);
        for (int i = 0; i < nombres.length; i++) {
            nameValuePairs.add(new BasicNameValuePair(nombres[i], valores[i]));
        }
        try {
            // The address is the base from activityComprobantes.servidor() with the route
            // appended.
            HttpPost httppost = new HttpPost(activityComprobantes.servidor() + ruta);
            httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
            return new JSONObject(EntityUtils.toString(new DefaultHttpClient().execute(httppost).getEntity()));
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    protected JSONObject doInBackground(String... args) {
        return enviar("/taxistas_registro/verificar_correo.php", new String[]{"correo"}, args);
    }

    @Override
    protected void onPostExecute(JSONObject respuesta) {
        // With no reply, correo_existe and the field colour stay as they were.
        if (respuesta == null) {
            return;
        }
        // A reply without an "existe" key counts as taken (default true), so the field turns red.
        context.correo_existe = respuesta.optBoolean("existe", true);
        context.correo.setTextColor(context.correo_existe ? context.getResources().getColor(R.color.rojo) : context.color_inicial_edit_text);
    }
}

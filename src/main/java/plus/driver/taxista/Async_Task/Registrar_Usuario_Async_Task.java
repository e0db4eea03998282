/*
 * Sends the six registration fields to the server's insert route through the shared enviar helper,
 * off the UI thread. On the UI thread it then reports the result to the registration screen: a
 * failure message when there is no reply or the server refuses, or Usuario_ya_registrado when the
 * reply has "exito" true.
 */
package plus.driver.taxista.Async_Task;

import android.os.AsyncTask;

import org.json.JSONObject;

import plus.driver.taxista.Activitys.Registrar_activity;

// Registra un nuevo taxista en el servidor
public class Registrar_Usuario_Async_Task extends AsyncTask<String, Void, JSONObject> {
    /**
     * Callers must pass the arguments in this exact order, because each value is posted under the
     * name at the same index.
     */
    private static final String[] CAMPOS = {"id_taxista", "correo", "nombre", "apellidos", "telefono", "clave"};
    private Registrar_activity context;

    public Registrar_Usuario_Async_Task(Registrar_activity context) {
        this.context = context;
    }

    @Override
    protected JSONObject doInBackground(String... args) {
        return Registrar_Taxista_verificar_correo_Async_task.enviar("/taxistas_registro/insert_taxista.php", CAMPOS, args);
    }

    @Override
    protected void onPostExecute(JSONObject respuesta) {
        if (respuesta == null) {
            context.mensaje_final("No hay conexión con el servidor");
        } else if (respuesta.optBoolean("exito")) {
            context.Usuario_ya_registrado();
        } else {
            context.mensaje_final("El servidor no aceptó el registro");
        }
    }
}

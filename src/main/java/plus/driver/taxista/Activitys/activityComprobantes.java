/*
 * Lets a driver fill in a trip voucher, attach a camera photo and send both to a server. The photo
 * button starts the camera writing to temp.jpg on external storage. When the camera returns OK,
 * onActivityResult reads that file and keeps it as a Base64 string. The insert button checks that
 * every text field is filled and runs the Insertar task, whose background thread calls insertar()
 * to POST all fields plus the photo string, then clears the form and closes the activity on
 * success. The photo File is kept in saved instance state so it survives a recreation while the
 * camera is open.
 */
package plus.driver.taxista.Activitys;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Toast;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.codec.binary.Base64;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;

import plus.driver.taxista.Model.taxista_modelo;
import plus.driver.taxista.R;

public class activityComprobantes extends Activity {

    private EditText email;
    private EditText num_serie;
    private EditText fecha;
    private EditText hora;
    private EditText nombre_empresa;
    private EditText cliente;
    private EditText origen;
    private EditText destino;
    private EditText costo;
    private Button insertar;
    private Button mostrar;
    private ImageButton mas;

    private ImageButton ibTomarFoto;

    // Actividad de la camara
    private static final int CAMERA_REQUEST = 1;
    // Imagenes
    private File foto;
    /**
     * Base64 text of the last photo read. It stays null until a capture returns RESULT_OK, and the
     * form is sent with whatever it holds at that moment.
     */
    private String encodedString;
    /**
     * Read from the "datos_taxista" extra; it supplies the email pre-filled into the form.
     */
    taxista_modelo datos_taxista;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.comprobantes);
        // Restores the photo path, because after a recreation onActivityResult would otherwise
        // have no file to read.
        if (savedInstanceState != null) {
            foto = (File) savedInstanceState.getSerializable("foto");
        }

        try {
            // A wrong extra type is caught here and leaves datos_taxista null.
            datos_taxista = ((taxista_modelo) getIntent().getSerializableExtra("datos_taxista"));
        } catch (Exception e) {
            e.printStackTrace();
        }

        email = (EditText) findViewById(R.id.email);
        email.setText(datos_taxista.getCorreo());
        num_serie = (EditText) findViewById(R.id.num_serie);
        fecha = (EditText) findViewById(R.id.fecha);
        hora = (EditText) findViewById(R.id.hora);
        nombre_empresa =(EditText) findViewById(R.id.nombre_empresa);
        cliente = (EditText) findViewById(R.id.cliente);
        origen = (EditText) findViewById(R.id.origen);
        destino  =(EditText) findViewById(R.id.destino);
        costo =(EditText) findViewById(R.id.costo);
        insertar = (Button) findViewById(R.id.insertar);
        insertar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each field is trimmed first, so whitespace-only input counts as empty; the photo
                // is not part of this check.
                if (email.getText().toString().trim().equalsIgnoreCase("") || num_serie.getText().toString().trim().equalsIgnoreCase("") || fecha.getText().toString().trim().equalsIgnoreCase("") || hora.getText().toString().trim().equalsIgnoreCase("") || nombre_empresa.getText().toString().trim().equalsIgnoreCase("") ||
                        cliente.getText().toString().trim().equalsIgnoreCase("") || origen.getText().toString().trim().equalsIgnoreCase("") || destino.getText().toString().trim().equalsIgnoreCase("") || costo.getText().toString().trim().equalsIgnoreCase("")) {
                    Toast.makeText(activityComprobantes.this, "Hay información por rellenar", Toast.LENGTH_LONG).show();
                } else {
                    // A new task is created per press, since an AsyncTask instance runs only once;
                    // the request then runs off the UI thread.
                    new Insertar(activityComprobantes.this).execute();
                }
            }
        });

        mostrar = (Button) findViewById(R.id.mostrar);
        ibTomarFoto = (ImageButton)findViewById(R.id.ibTomarFoto);

        ibTomarFoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Accion del boton agregar foto
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // The name is fixed, so each capture overwrites the previous photo. EXTRA_OUTPUT
                // makes the camera app write the image to this path instead of returning it in the
                // result intent.
                foto = new File(Environment.getExternalStorageDirectory(),"temp.jpg");
                intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(foto));
                startActivityForResult(intent, CAMERA_REQUEST);
            }
        });

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Pairs with the restore in onCreate.
        outState.putSerializable("foto", foto);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Comprobar que los datos sean recogidos correctamente y se pueda trabajar con ellos.
        // RESULT_OK = aplica solo en conjunto con startActivityForResult
        if (resultCode != RESULT_OK) {
            // A cancelled capture ends here and keeps any previously encoded photo.
            return;
        }

        // Se verifica que tipo de atributo se esta recibiendo
        switch (requestCode) {
            case CAMERA_REQUEST:
                byte[] byteArrayImage;
                try {
                    byteArrayImage = loadFile(foto);
                } catch (IOException e) {
                    e.printStackTrace();
                    Toast.makeText(this, "No se pudo leer la foto", Toast.LENGTH_LONG).show();
                    return;
                }
                // Base64 turns every 3 bytes into 4 ASCII characters, so a 30,000-byte JPEG
                // becomes a 40,000-character string sent as the "foto" field.
                byte[] encodeByte= Base64.encodeBase64(byteArrayImage);
                encodedString=new String(encodeByte);
                break;
        }
    }

    // Dirección del servidor; la propiedad taxista.servidor la cambia (pruebas y README)
    public static String servidor() {
        return System.getProperty("taxista.servidor", "http://203.0.113.10");
    }

    // Envia los datos del comprobante al servidor
    private boolean insertar(){
        // Blocking network call, only run from Insertar.doInBackground. It returns true only on
        // HTTP 200; any other status or a caught exception gives false.
        HttpClient httpclient = new DefaultHttpClient();
        HttpPost httppost = new HttpPost(servidor() + "/taxistas_vouchers/insert_vouchers.php");
        List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(9);

        nameValuePairs.add(new BasicNameValuePair("email", email.getText().toString().trim()));
        nameValuePairs.add(new BasicNameValuePair("num_serie", num_serie.getText().toString().trim()));
        nameValuePairs.add(new BasicNameValuePair("fecha", fecha.getText().toString().trim()));
        nameValuePairs.add(new BasicNameValuePair("hora", hora.getText().toString().trim()));
        nameValuePairs.add(new BasicNameValuePair("nombre_empresa", nombre_empresa.getText().toString().trim()));
        nameValuePairs.add(new BasicNameValuePair("cliente", cliente.getText().toString().trim()));
        nameValuePairs.add(new BasicNameValuePair("origen", origen.getText().toString().trim()));
        nameValuePairs.add(new BasicNameValuePair("destino", destino.getText().toString().trim()));
        nameValuePairs.add(new BasicNameValuePair("foto", encodedString));
        nameValuePairs.add(new BasicNameValuePair("costo", costo.getText().toString().trim()));

        try {
            // The pairs are sent URL-encoded in the request body.
            httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
            return httpclient.execute(httppost).getStatusLine().getStatusCode() == HttpStatus.SC_OK;
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (ClientProtocolException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return false;
    }

    private static byte[] loadFile(File file) throws IOException {
        // Byte arrays are indexed by int, so a length above Integer.MAX_VALUE cannot be held and
        // is rejected before allocating.
        long length = file.length();
        if (length > Integer.MAX_VALUE) {
            // File is too large
            throw new IOException("Could not completely read file "+file.getName());
        }
        byte[] bytes = new byte[(int)length];

        InputStream is = new FileInputStream(file);
        try {
            int offset = 0;
            int numRead = 0;
            // read may return fewer bytes than asked, so the loop keeps filling from offset. A
            // 5,000-byte file read as 4,096 and then 904 bytes ends with offset 5,000. A -1
            // end-of-stream stops the loop early.
            while (offset < bytes.length
                    && (numRead=is.read(bytes, offset, bytes.length-offset)) >= 0) {
                offset += numRead;
            }

            // An early end of stream leaves the array only partly filled, which is reported as a
            // failure instead of being returned.
            if (offset < bytes.length) {
                throw new IOException("Could not completely read file "+file.getName());
            }
        } finally {
            // Closes the stream whether reading succeeded or threw.
            is.close();
        }
        return bytes;
    }

    /**
     * The String type parameters are unused: execute() is called with no arguments and
     * doInBackground returns null.
     */
    class Insertar extends AsyncTask<String,String,String> {
        private Activity context;

        Insertar(activityComprobantes context)
        {
            this.context=context;
        }

        @Override
        protected String doInBackground(String... args) {

            if(insertar()){
                // Toasts and EditText changes must happen on the UI thread, hence runOnUiThread
                // from the background thread.
                context.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(context, "Persona insertada con éxito", Toast.LENGTH_LONG).show();
                        email.setText("");
                        num_serie.setText("");
                        fecha.setText("");
                        hora.setText("");
                        nombre_empresa.setText("");
                        cliente.setText("");
                        origen.setText("");
                        destino.setText("");
                        costo.setText("");
                        // finish() here is the outer activityComprobantes', so a successful send
                        // closes the voucher screen after clearing its fields.
                        finish();
                    }
                });
            }else{
                context.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(context, "Persona no insertada con éxito", Toast.LENGTH_LONG).show();
                    }
                });
            }
            return null;
        }


    }
}

/*
 * Registration form for a new driver. Each edit of the email field is checked against a regex, and
 * an address that passes starts an async task that is handed this activity to look the address up.
 * The terms checkbox shows or hides the submit button. Submitting reads the public flags
 * correo_valido and correo_existe, then the name, surname and phone fields, and hands them to a
 * second async task. Every outcome message goes through mensaje_final, a toast with a custom
 * layout.
 */
package plus.driver.taxista.Activitys;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.Calendar;

import plus.driver.taxista.Async_Task.Registrar_Taxista_verificar_correo_Async_task;
import plus.driver.taxista.Async_Task.Registrar_Usuario_Async_Task;
import plus.driver.taxista.R;

public class Registrar_activity extends Activity implements View.OnClickListener {
    /**
     * Captured from the email field before the watcher can turn it red, so it holds the layout's
     * own text colour.
     */
    public int color_inicial_edit_text;

    public Button btn_enviar_registro;
    public EditText fecha_nac, pass, correo, repetir_pass;
    public CheckBox chb_terminos;

    //Variables para el uso de calendario
    private ImageView ib;
    private Calendar cal;
    private int year;
    private int month;
    private int day;
    /**
     * Defaults are set in onCreate. correo_existe starts true, so submitting answers "El correo ya
     * existe" until something sets it false. Nothing in this class does, so that can only come
     * from outside, such as the verification task that receives this activity.
     */
    public Boolean correo_valido, correo_existe, claves_iguales;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_driver_registro_taxista);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);//fuerza a la orientación en vertical(solo porta)
        super.setTitle("Formulario de Registro");

        correo_valido = false;
        correo_existe = true;
        claves_iguales = false;

        btn_enviar_registro = (Button) findViewById(R.id.bt_driver_registrar);
        chb_terminos = (CheckBox) findViewById(R.id.checkBoxAcepTerm_Reg);

        correo = (EditText) findViewById(R.id.edit_text_email_reg);
        color_inicial_edit_text = correo.getCurrentTextColor();
        correo.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            { }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            { }

            @Override
            public void afterTextChanged(Editable s) {
                correo_valido = validar_correo(correo.getText().toString());
                if(correo_valido) {
                    Verficar_existencia_de_correo(correo.getText().toString());
                }else
                {
                    // Only the invalid branch changes the colour; a later valid address leaves the
                    // text red unless other code resets it.
                    correo.setTextColor(getResources().getColor(R.color.rojo));//color rojo
                }
            }
        });
    }

    public void Verficar_existencia_de_correo(String correo)
    {
        // The task is given this activity so it can report back; a fresh task is created per call,
        // since an AsyncTask instance can be executed only once.
        Registrar_Taxista_verificar_correo_Async_task verificar_correo = new Registrar_Taxista_verificar_correo_Async_task(this);
        verificar_correo.execute(correo);

    }

    @Override
    public void onBackPressed() {

        finish();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_registrar_activity, menu);
        return true;
    }

    public boolean validar_correo(String correo_registro)
    {
        //Patron para el email
        String EMAIL_PATTERN = "^[_A-Za-z0-9-]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$";

        java.util.regex.Pattern pattern = java.util.regex.Pattern.compile(EMAIL_PATTERN);
        java.util.regex.Matcher matcher =pattern.matcher(correo_registro);
        return matcher.matches();

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.
        int id = item.getItemId();
        if (id == R.id.action_settings) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Checks run in a fixed order, so only the first failure is reported: bad format, then an
     * existing address, then an empty email, name or surname. The phone may be empty. The View
     * parameter matches the signature Android requires for layout onClick handlers.
     */
    public void btn_enviar_registro(View v) {

        //validacion del formulario
        if(correo_valido)
        {
            if(!correo_existe)
            {
                /*mensaje inicial*/
                ProgressDialog ringProgressDialog = ProgressDialog.show(this, "", "Cargando. espere un momento...", true);

                // The email is re-read here by view id; it is the same view the correo field
                // points at.
                EditText et_correo = (EditText) findViewById(R.id.edit_text_email_reg);
                EditText et_nombre = (EditText) findViewById(R.id.edit_text_nombre_reg);
                EditText et_apellidos = (EditText) findViewById(R.id.edit_text_apellido_reg);
                EditText et_telefono = (EditText) findViewById(R.id.edit_text_cel_reg);

                //se crean las variables con los datos del formulario
                String correo = et_correo.getText().toString();
                String nombre =  et_nombre.getText().toString();
                String apellidos =  et_apellidos.getText().toString();
                String telefono =  et_telefono.getText().toString();

                //se valida que no haya campos vacios
                if (!correo.isEmpty() && !nombre.isEmpty() && !apellidos.isEmpty()) {
                    //se llama al AsyncTask para registrar un nuevo usuario
                    Registrar_Usuario_Async_Task registrar_usuario = new Registrar_Usuario_Async_Task(this);
                    // The task takes its arguments by position: an empty string, email, name,
                    // surname, phone and another empty string.
                    registrar_usuario.execute("", correo, nombre, apellidos, telefono, "");

                } else {
                    mensaje_final("No puede haber ningún campo vacío");
                }


                //fin del mensaje inicial
                ringProgressDialog.cancel();

            }else { mensaje_final("El correo ya existe");}

        }else { mensaje_final("El correo no es correcto"); }
    }

public void terminos_checked(View v)
{
    // Unchecking both hides and disables the button, so it cannot be pressed while the terms are
    // not accepted.
    if(chb_terminos.isChecked())
    {
        btn_enviar_registro.setEnabled(true);
        btn_enviar_registro.setClickable(true);
        btn_enviar_registro.setVisibility(View.VISIBLE);
    }
    else
    {
        btn_enviar_registro.setVisibility(View.INVISIBLE);
        btn_enviar_registro.setEnabled(false);
        btn_enviar_registro.setClickable(false);
    }

}

    /**
     * Sends the user to the login screen with the backward transition and shows a long
     * confirmation toast.
     */
    public void Usuario_ya_registrado()
    {
        Intent intent = new Intent();
        intent.setClass(this,Login_Activiy.class);
        startActivity(intent);
        this.overridePendingTransition(R.anim.entrada_atras, R.anim.salida_atras);
        mensaje_final("Pronto lo localizaremos para terminar el Registro.\nGracias!!!", true);
    }


    /**
     * The text passed to makeText is replaced by setView. What shows is mensaje_final written into
     * the inflated err_text_toast view, for the short duration.
     */
    public void mensaje_final(String mensaje_final) {

        // Inflamos el layout
        LayoutInflater inflater = getLayoutInflater();
        View layout = inflater.inflate(R.layout.layout_error_autenticacion, (ViewGroup) findViewById(R.id.toast_layout_root));

        //Capturamos el Texto
        TextView textToast = (TextView) layout.findViewById(R.id.err_text_toast);
        textToast.setText(mensaje_final);
        //Mostrar texto
        Toast mensaje = Toast.makeText(this, R.string.verificar_problema_correo, Toast.LENGTH_SHORT);
        mensaje.setView(layout);
        //ponemos el mensaje de toast
        mensaje.show();

    }

    /**
     * Same toast as the one-argument version but shown with LENGTH_LONG; passing any second
     * argument selects it.
     */
    public void mensaje_final(String mensaje_final, Boolean valor) {

        // Inflamos el layout
        LayoutInflater inflater = getLayoutInflater();
        View layout = inflater.inflate(R.layout.layout_error_autenticacion, (ViewGroup) findViewById(R.id.toast_layout_root));

        //Capturamos el Texto
        TextView textToast = (TextView) layout.findViewById(R.id.err_text_toast);
        textToast.setText(mensaje_final);
        //Mostrar texto
        Toast mensaje = Toast.makeText(this, R.string.verificar_problema_correo, Toast.LENGTH_LONG);
        mensaje.setView(layout);
        //ponemos el mensaje de toast
        mensaje.show();

    }

    /**
     * Requests the activity's managed dialog with id 0.
     */
    @Override
    public void onClick(View v) {
        showDialog(0);
    }

}

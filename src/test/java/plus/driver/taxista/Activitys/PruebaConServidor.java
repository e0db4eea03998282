package plus.driver.taxista.Activitys;

import org.junit.After;
import org.junit.Before;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import stubs.ServidorTaxista;

// Starts the server stand-in for each test and points the app at it; AsyncTasks run on the calling thread
public abstract class PruebaConServidor {
    protected ServidorTaxista servidor;

    @Before
    public void iniciarServidor() throws Exception {
        servidor = new ServidorTaxista(0);
        System.setProperty("taxista.servidor", "http://127.0.0.1:" + servidor.puerto());
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    @After
    public void detenerServidor() {
        servidor.detener();
    }
}

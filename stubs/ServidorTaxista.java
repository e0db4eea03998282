/*
 * Stand-in for the company's server, which can't be had here: it serves the app's
 * form posts on this machine, for tries (java stubs/ServidorTaxista.java <port>) and tests.
 * It keeps the vouchers and drivers it receives while it runs, and answers JSON.
 */
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class ServidorTaxista {
    public final List<Map<String, String>> comprobantes = new CopyOnWriteArrayList<>();
    public final Map<String, Map<String, String>> taxistas = Collections.synchronizedMap(new HashMap<>());
    private final HttpServer servidor;

    public ServidorTaxista(int puerto) throws IOException {
        servidor = HttpServer.create(new InetSocketAddress("127.0.0.1", puerto), 0);
        servidor.createContext("/taxistas_vouchers/insert_vouchers.php", intercambio -> {
            Map<String, String> comprobante = leerFormulario(intercambio);
            comprobantes.add(comprobante);
            System.out.println("comprobante " + comprobante);
            responder(intercambio, "{\"exito\":true}");
        });
        servidor.createContext("/taxistas_registro/verificar_correo.php", intercambio ->
                responder(intercambio, "{\"existe\":" + taxistas.containsKey(leerFormulario(intercambio).get("correo")) + "}"));
        servidor.createContext("/taxistas_registro/insert_taxista.php", intercambio -> {
            Map<String, String> taxista = leerFormulario(intercambio);
            responder(intercambio, "{\"exito\":" + (taxistas.putIfAbsent(taxista.get("correo"), taxista) == null) + "}");
        });
        servidor.start();
    }

    public int puerto() {
        return servidor.getAddress().getPort();
    }

    public void detener() {
        servidor.stop(0);
    }

    // The app's form posts are encoded in ISO-8859-1, HttpClient's default
    private static Map<String, String> leerFormulario(HttpExchange intercambio) throws IOException {
        Map<String, String> campos = new LinkedHashMap<>();
        String cuerpo = new String(intercambio.getRequestBody().readAllBytes(), StandardCharsets.ISO_8859_1);
        for (String par : cuerpo.split("&")) {
            String[] nombreValor = (par + "=").split("=", 3);
            campos.put(URLDecoder.decode(nombreValor[0], StandardCharsets.ISO_8859_1), URLDecoder.decode(nombreValor[1], StandardCharsets.ISO_8859_1));
        }
        return campos;
    }

    private static void responder(HttpExchange intercambio, String json) throws IOException {
        byte[] cuerpo = json.getBytes(StandardCharsets.UTF_8);
        intercambio.getResponseHeaders().set("Content-Type", "application/json");
        intercambio.sendResponseHeaders(200, cuerpo.length);
        try (OutputStream salida = intercambio.getResponseBody()) {
            salida.write(cuerpo);
        }
    }

    public static void main(String[] args) throws IOException {
        System.out.println("ServidorTaxista en el puerto " + new ServidorTaxista(Integer.parseInt(args[0])).puerto());
    }
}

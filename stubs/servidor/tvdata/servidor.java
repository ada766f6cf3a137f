// Replacement for the TV data server (http://tvdata.example/pockettv/), which can't be had here.
// It answers config3.php, canales3.php, about2.json and the logos from the data beside this file:
// config.properties, canales.tsv (one channel a line), about2.json and logos/. Anything else: 404.
// Alone, from the project's root: java stubs/servidor/tvdata/servidor.java [port]; the app reaches
// it through the JVM setting -Dhttp.proxyHost=localhost -Dhttp.proxyPort=<port>.
package tvdata;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

public class servidor {

    static final Path datos = Paths.get("stubs/servidor/tvdata");
    static final String[] campos = {"nombre", "url1", "url2", "logo", "activo1", "genero", "tipo", "debug"};

    public static void main(String[] args) throws IOException {
        HttpServer server = arrancar(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("tvdata en el puerto " + server.getAddress().getPort());
    }

    public static HttpServer arrancar(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/", servidor::atender);
        server.start();
        return server;
    }

    static void atender(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        Map<String, String> q = parametros(ex.getRequestURI().getRawQuery());
        byte[] body = null;
        String tipo = "application/json; charset=utf-8";
        if (path.equals("/pockettv/config3.php")) {
            body = config(q.getOrDefault("uid", "")).getBytes(StandardCharsets.UTF_8);
        } else if (path.equals("/pockettv/canales3.php")) {
            body = canales(q.get("pais"), q.get("genero"), "true".equals(q.get("debug"))).getBytes(StandardCharsets.UTF_8);
        } else if (path.equals("/pockettv/about2.json")) {
            body = Files.readAllBytes(datos.resolve("about2.json"));
        } else if (path.matches("/pockettv/logos/[a-z0-9_]+\\.png") && Files.exists(datos.resolve(path.substring(10)))) {
            body = Files.readAllBytes(datos.resolve(path.substring(10)));
            tipo = "image/png";
        }
        if (body == null) {
            ex.sendResponseHeaders(404, -1);
            ex.close();
            return;
        }
        ex.getResponseHeaders().set("Content-Type", tipo);
        ex.sendResponseHeaders(200, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    static Map<String, String> parametros(String query) {
        Map<String, String> q = new HashMap<>();
        if (query != null) {
            for (String par : query.split("&")) {
                int i = par.indexOf('=');
                if (i > 0) {
                    q.put(URLDecoder.decode(par.substring(0, i), StandardCharsets.UTF_8),
                            URLDecoder.decode(par.substring(i + 1), StandardCharsets.UTF_8));
                }
            }
        }
        return q;
    }

    static String config(String uid) throws IOException {
        Properties p = new Properties();
        try (Reader r = Files.newBufferedReader(datos.resolve("config.properties"), StandardCharsets.UTF_8)) {
            p.load(r);
        }
        StringBuilder paises = new StringBuilder("{");
        String[] lista = p.getProperty("paises").split(",");
        for (int i = 0; i < lista.length; i++) {
            paises.append(i > 0 ? "," : "").append(json(String.valueOf(i))).append(':').append(json(lista[i]));
        }
        StringBuilder sb = new StringBuilder("[{\"uid\":").append(json(uid))
                .append(",\"grupo\":").append(json((uid.hashCode() & 1) == 0 ? "A" : "B"))
                .append(",\"paises\":").append(paises).append('}');
        for (String k : new String[]{"country", "admob", "banner", "big_a", "big_b", "aviso_titulo", "aviso_texto"}) {
            sb.append(',').append(json(k)).append(':').append(json(p.getProperty(k)));
        }
        return sb.append("}]").toString();
    }

    static String canales(String pais, String genero, boolean debug) throws IOException {
        StringBuilder sb = new StringBuilder("[");
        List<String> lineas = Files.readAllLines(datos.resolve("canales.tsv"), StandardCharsets.UTF_8);
        for (String linea : lineas.subList(1, lineas.size())) {
            String[] c = linea.split("\t");
            boolean esDebug = c[8].equals("debug");
            if (!c[0].equals(pais) || (!debug && (esDebug || !c[6].equals(genero)))) {
                continue;
            }
            sb.append(sb.length() > 1 ? ",{" : "{");
            for (int i = 0; i < campos.length; i++) {
                sb.append(i > 0 ? "," : "").append(json(campos[i])).append(':').append(json(c[i + 1]));
            }
            sb.append('}');
        }
        return sb.append(']').toString();
    }

    static String json(String s) {
        StringBuilder sb = new StringBuilder("\"");
        for (char ch : s.toCharArray()) {
            if (ch == '"' || ch == '\\') {
                sb.append('\\').append(ch);
            } else if (ch < 0x20) {
                sb.append(String.format("\\u%04x", (int) ch));
            } else {
                sb.append(ch);
            }
        }
        return sb.append('"').toString();
    }
}

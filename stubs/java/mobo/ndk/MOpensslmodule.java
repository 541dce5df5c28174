/*
 * Stand-in for the SDK's native channel library (a JNI wrapper no registry serves). Verify keeps
 * the SDK server's address; ExchangeDataByte posts a form body to it and returns the reply bytes.
 * The address is the system property "wallet.sdk.server" if set, else the url given to Verify.
 */
package mobo.ndk;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class MOpensslmodule {

    /** Kept for the whole process, as the native library keeps it: any instance sends there. */
    private static String serverUrl;

    public int Verify(String alg, String ver, String proto, String url, String keyUrl) {
        serverUrl = url;
        return 0;
    }

    public byte[] ExchangeDataByte(byte[] formBody) throws MOpensslNetworkException {
        String url = System.getProperty("wallet.sdk.server", serverUrl);
        if (url == null) {
            throw new MOpensslNetworkException("SDK server not set");
        }
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(30000);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(formBody);
            }
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream reply = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    reply.write(buffer, 0, n);
                }
                return reply.toByteArray();
            } finally {
                connection.disconnect();
            }
        } catch (IOException e) {
            throw new MOpensslNetworkException(e.getMessage());
        }
    }
}

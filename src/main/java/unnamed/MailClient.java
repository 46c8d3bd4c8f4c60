/*
 * Sends one HTTPS request on an AsyncTask background thread to a support endpoint chosen by
 * MailProvider, then reports the outcome to a Handler. get, post and postText set the request
 * fields and call execute(), which leads to doInBackground and then performRequest. A POST writes
 * its text body and, if files are given, multipart file parts after it. The Message's arg1 holds 0
 * on a 200, 201 or 204 with the body text in obj, the HTTP code for any other status, and 1 if an
 * exception was thrown. Android allows an AsyncTask to be executed only once, so each request
 * needs a new instance, for example from create.
 */
package unnamed;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;


import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.URL;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.net.ssl.HttpsURLConnection;

public final class MailClient extends AsyncTask<String, Void, String> {

    public String body;
    public Handler handler;
    public List<File> files;
    public String boundary;
    public String path;
    public String httpMethod;
    public Map<String, String> headers;
    public MailProvider target = MailProvider.IHELP;

    public MailClient(MailProvider target) {
        this.target = target;
    }

    /**
     * Reads in the given InputStream into a String
     *
     * @param stream the InputStream to be read
     * @return String with the contents of the reader stream
     */
    public static String readStream(InputStream stream) {
        // A '\n' is added after every line, including the last, so "a\nb" comes back as "a\nb\n".
        // An IOException ends reading silently and returns what was read so far.
        BufferedReader reader = new BufferedReader(new InputStreamReader(stream));
        StringBuilder sb = new StringBuilder();

        String line = null;
        try {
            while ((line = reader.readLine()) != null) {
                sb.append(line);
                sb.append('\n');
            }
        } catch (IOException ex) {
        }
        return sb.toString();
    }

    public static MailClient create(MailProvider target) {
        return new MailClient(target);
    }

    /**
     * Writes one multipart/form-data part per file, each under the field name "files" with the
     * file's own name. The boundary must match the one named in the request's Content-Type header,
     * which this class takes only from the caller's headers.
     */
    public final void writeFiles(OutputStream os, BufferedWriter writer) {
        int size = files.size();
        for (int i = 0; i < size; i++) {
            File uploadFile = files.get(i);
            FileInputStream fs = null;
            try {
                // Binary
                writer.append("--" + boundary).append("\r\n");
                writer.append("Content-Disposition: form-data; " +
                        "name=\"files\"; filename=\"" + uploadFile.getName() + "\"")
                        .append("\r\n");
                writer.append("\r\n");
                // The text writer buffers, so it has to be flushed before raw bytes go to os, or
                // the body and part headers would land after the file data.
                writer.flush();

                byte[] buffer = new byte[4096];
                int bytesRead = -1;
                fs = new FileInputStream(uploadFile);
                // Copies the file in chunks of up to 4096 bytes straight to the underlying stream,
                // bypassing the character writer.
                while ((bytesRead = fs.read(buffer, 0, 4096)) > 0) {
                    os.write(buffer, 0, bytesRead);
                }

                writer.append("\r\n");
                writer.flush();
            } catch (IOException e) {
                e.printStackTrace();
                // Turning the error into a RuntimeException stops the remaining files.
                // performRequest catches it and reports arg1 = 1.
                throw new RuntimeException(e);
            } finally {
                if (fs != null) {
                    try {
                        fs.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        // The closing delimiter is written once every file part has been written; a failed file
        // throws before it is reached.
        try {
            writer.append("--" + boundary + "--\r\n");
        } catch (Exception e) {
            SupportSdkLogger.logMessage("Error writing file");
        }
    }

    @Override
    public String doInBackground(String... params) {
        performRequest();
        // The result goes out through the Handler, so the AsyncTask result is always null and
        // onPostExecute has nothing to do.
        return null;
    }

    @Override
    public void onPostExecute(String result) {
    }

    @Override
    public void onPreExecute() {
    }

    public void get(String path, Map<String, String> headers, Handler handler) {
        httpMethod = "GET";
        this.path = path;
        this.headers = headers;
        this.handler = handler;
        execute();
    }

    public void post(String path, String body, List<File> files, String boundary, Map<String, String> headers, Handler handler) {
        httpMethod = "POST";
        this.path = path;
        this.body = body;
        this.headers = headers;
        this.handler = handler;
        this.files = files;
        this.boundary = boundary;
        execute();
    }

    public void postText(String path, String body, Map<String, String> headers, Handler handler) {
        // Null files and boundary mean performRequest writes only the body.
        post(path, body, null, null, headers, handler);
    }

    public final void performRequest() {
        String mailUrl = "";
        Message m = new Message();
        try {
            switch (target) {
                case IHELP: {
                    // IHELP and ICHAT append path to their base URL. IMAIL below ignores path and
                    // uses iMailUrl as is.
                    mailUrl = SupportConfig.iHelpUrl + path;
                    break;
                }
                case ICHAT: {
                    mailUrl = SupportConfig.iChatUrl + path;
                    break;
                }
                case IMAIL: {
                    mailUrl = SupportConfig.iMailUrl;
                    break;
                }
            }
            URL url = new URL(mailUrl);
            // HttpsSetup runs before the connection is opened, so what it sets up applies to this
            // connection.
            if (SupportConfig.enabled) {
                HttpsSetup.init();
                HttpsSetup.install();
            }
            // The cast needs an https URL. Any other scheme throws here and is reported as arg1 =
            // 1.
            HttpsURLConnection urlConnection = (HttpsURLConnection) url.openConnection();
            urlConnection.setRequestMethod(httpMethod);

            // headers must not be null. A null map throws and is reported as arg1 = 1, even for a
            // GET.
            Set<Map.Entry<String, String>> set = headers.entrySet();
            for (Map.Entry<String, String> entry : set) {
                urlConnection.setRequestProperty(entry.getKey(), entry.getValue());
            }
            if (!httpMethod.equalsIgnoreCase("GET")) {
                if (httpMethod.equalsIgnoreCase("POST")) {
                    urlConnection.setDoInput(true);
                    urlConnection.setDoOutput(true);
                    // A POST with a null body sends nothing, even when files are set.
                    if (body != null) {
                        OutputStream os = urlConnection.getOutputStream();
                        BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(os, "UTF-8"));
                        writer.append(body);

                        if (files != null)
                            writeFiles(os, writer);

                        writer.flush();

                        writer.close();
                        os.close();
                    }
                }
            }

            int httpCode = urlConnection.getResponseCode();

            SupportSdkLogger.logMessage("data loaded for (" + mailUrl + ") with http code + " + httpCode);

            switch (httpCode) {
                case 200:
                case 201:
                case 204: {
                    BufferedReader in = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));
                    String inputLine;
                    StringBuffer response = new StringBuffer("");
                    try {
                        // Lines are joined without their line breaks, unlike readStream, so a
                        // multi-line response comes back as one line.
                        while ((inputLine = in.readLine()) != null) {
                            response.append(inputLine);
                        }
                    } finally {
                        in.close();
                    }
                    m.obj = response.toString();
                    m.arg1 = 0;
                    break;
                }
                default: {
                    m.arg1 = httpCode;
                }
            }
        } catch (Exception e) {

            e.printStackTrace();

            // HTTP status codes are three digits, so 1 here is distinct from any code stored in
            // the default branch.
            m.arg1 = 1;
        }

        // A Handler delivers the message on its own looper thread, not on this background thread.
        if (handler != null){
            handler.sendMessage(m);
        }
    }

    public enum MailProvider {
        IHELP,
        IMAIL,
        ICHAT
    }
}

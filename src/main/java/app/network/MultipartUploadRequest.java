/*
 * Sends one image file to a URL as a multipart POST with a single part named "image" and passes
 * the response text to the listener. The constructor builds the multipart entity. getBody
 * serializes it and stores its content type, boundary included, in responseText, which
 * getBodyContentType returns. That field stays null until getBody has run.
 */
package app.network;

import android.content.Context;

import com.android.volley.Cache;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import org.apache.http.HttpEntity;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntityBuilder;
import org.apache.http.entity.mime.content.FileBody;

import com.gardevia.activity.ProfileScreen;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;

import app.dialog.GameMessageSender;

public class MultipartUploadRequest extends Request<String> {

    public Response.Listener listener;
    public Context context;
    public String fileName;
    public File imageFile;

    public MultipartEntityBuilder multipartBody = MultipartEntityBuilder.create();

    public String responseText, multipartBoundary = ">>MULTIPART";

    public MultipartUploadRequest(Context context, String requestUrl, File imageFile, String fileName, Response.ErrorListener errorListener, Response.Listener listener) {
        // Method code 1 is POST in Volley's Request.Method values.
        super(1, requestUrl, errorListener);
        this.context = context;
        this.listener = listener;
        this.fileName = fileName;
        this.imageFile = imageFile;

        ContentType contentType = ContentType.create("image/jpg");
        FileBody fileBody = new FileBody(imageFile, contentType, fileName);

        // Add the file part
        String imageName = "image";
        multipartBody.addPart(imageName, fileBody);
        // Browser-compatible mode writes part headers the way web form uploads do.
        multipartBody.setMode(HttpMultipartMode.BROWSER_COMPATIBLE);

    }

    @Override
    public byte[] getBody() {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        try {
            HttpEntity entity = multipartBody.build();
            // The entity's Content-Type carries the generated boundary, so it must be sent exactly
            // as built for the server to split the parts.
            responseText = entity.getContentType().getValue();
            entity.writeTo(bos);
        } catch (IOException e) {
            e.printStackTrace();
            if (ProfileScreen.uiHandler != null)
                ProfileScreen.uiHandler.sendEmptyMessage(1058);
            GameMessageSender.sendExceptionLog(context, "ProfileUplodFaile", "MultiPart", e);

        }
        return bos.toByteArray();
    }

    @Override
    public String getBodyContentType() {
        return responseText;
    }

    @Override
    public Response<String> parseNetworkResponse(NetworkResponse networkResponse) {
        String parsed;
        try {
            // Decodes the body with the charset named in the response headers, defaulting to
            // ISO-8859-1; if that charset is unsupported, the platform default is used.
            parsed = new String(networkResponse.data, HttpHeaderParser.parseCharset(networkResponse.headers, "ISO-8859-1"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            parsed = new String(networkResponse.data);
        }

        // Cache metadata comes from the response headers, so Volley can apply them to this
        // response.
        Cache.Entry entry = HttpHeaderParser.parseCacheHeaders(networkResponse);
        return Response.success(parsed, entry);
    }

    @Override
    public void deliverResponse(String response) {
        listener.onResponse(response);
    }


}

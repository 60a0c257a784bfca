package app.network;

import android.content.Context;

import c.a.c.n;
import c.a.c.p;

import com.gardevia.activity.ProfileScreen;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import app.dialog.GameMessageSender;

/**
 * Uploads one file as a multipart part named "image", with content type "image/jpg" and the given
 * file name.
 */
public class MultipartUploadRequest extends n<String> {

    public p.b_2 listener;
    public Context context;
    public String fileName;
    public File imageFile;

    public j.a.a.m.d.j_2 multipartBody = new j.a.a.m.d.j_2();

    public String responseText, multipartBoundary = ">>MULTIPART";

    public MultipartUploadRequest(Context context, String requestUrl, File imageFile, String fileName, p.a_2 errorListener, p.b_2 listener) {
        super(1, requestUrl, errorListener);
        this.context = context;
        this.listener = listener;
        this.fileName = fileName;
        this.imageFile = imageFile;

        j.a.a.m.c_2 contentType = j.a.a.m.c_2.a("image/jpg");
        j.a.a.m.d.l.c_2 fileBody = new j.a.a.m.d.l.c_2(imageFile, contentType, fileName);

        // Add the file part
        String imageName = "image";
        e.a.a.a.c_2.h(imageName, "Name");
        e.a.a.a.c_2.h(fileBody,
                "Content body");
        j.a.a.m.d.b_2 part = new j.a.a.m.d.b_2(imageName, fileBody);
        // The part list is created on first use, before the part is added.
        if (multipartBody.b == null) {
            multipartBody.b = new ArrayList <>();
        }
        multipartBody.b.add(part);
        multipartBody.a = j.a.a.m.d.e_2.BROWSER_COMPATIBLE;

    }

    @Override
    public byte[] C() {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        try {
            j.a.a.d_2 entity = multipartBody.a();
            responseText = ((j.a.a.m.d.k_2) entity).b.getValue();
            ((j.a.a.m.d.k_2) entity).a.a(bos, true);
        } catch (IOException e) {
            e.printStackTrace();
            if (ProfileScreen.uiHandler != null)
                ProfileScreen.uiHandler.sendEmptyMessage(1058);
            GameMessageSender.sendExceptionLog(context, "ProfileUplodFaile", "MultiPart", e);

        }
        return bos.toByteArray();
    }

    @Override
    public String E() {
        return responseText;
    }

    @Override
    public p<String> K(c.a.c.j_2 networkResponse) {
        String parsed;
        try {
            parsed = new String(networkResponse.b, b.h.b.b_2.m0(networkResponse.c, "ISO-8859-1"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            // Without a supported charset, the body is decoded with the platform default.
            parsed = new String(networkResponse.b);
        }

        c.a.c.b_2.a_2 entry = b.h.b.b_2.l0(networkResponse);
        return new p<>(parsed, entry);
    }

    @Override
    public void l(String response) {
        listener.a(response);
    }


}

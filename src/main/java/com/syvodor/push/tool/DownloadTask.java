/*
 * Downloads the offer's URL to a file on external storage on its own thread and reports progress
 * to the owner's handler. run sets owner.totalBytes from the response length and owner.filePath
 * before copying, then sends one message per chunk read, so DownloadHandler sees both fields
 * already set. Failures print a stack trace and end the thread without telling the owner.
 */
package com.syvodor.push.tool;

import android.os.Environment;
import android.os.Message;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URI;
import java.net.URISyntaxException;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

final class DownloadTask implements Runnable {

    final DownloadDialog owner;

    DownloadTask(DownloadDialog dialog) {
        this.owner = dialog;
    }

    /**
     * Each call starts a new thread on this same task, and every such thread writes into the same
     * owner fields.
     */
    public final void start() {
        new Thread(this).start();
    }

    @Override
    public final void run() {
        InputStream urlInput = null;
        FileOutputStream fos = null;
        try {
            HttpClient client = new DefaultHttpClient();

            HttpParams httpParameters = client.getParams();
            // 30-second limits, one for connecting and one for waiting between reads.
            HttpConnectionParams.setConnectionTimeout(httpParameters, 30 * 1000);
            HttpConnectionParams.setSoTimeout(httpParameters, 30 * 1000);

            HttpGet get = new HttpGet();

            try {
                // A URL with bad syntax ends the run before any request is sent or any file is
                // made.
                get.setURI(new URI(owner.appInfo.getUrl()));
            } catch (URISyntaxException e) {
                e.printStackTrace();
                return;
            }
            HttpResponse response = client.execute(get);
            urlInput = response.getEntity().getContent();
            owner.totalBytes = response.getEntity().getContentLength();

            // Without a positive length the stream is closed and nulled. The file below is still
            // created or truncated, but the copy loop is skipped and no progress is reported.
            if (owner.totalBytes <= 0) {
                urlInput.close();
                urlInput = null;
            }
            String filename = owner.appInfo.getFileName();
            // A name with no dot gets .apk appended, so app becomes app.apk, while app.v2 is kept
            // as it is.
            if (filename.indexOf(".") == -1) {
                filename += ".apk";
            }
            File dir = new File(Environment.getExternalStorageDirectory() + "/JBPush/");
            if (!dir.exists()) {
                // mkdir creates only the last level of the path.
                dir.mkdir();
            }
            File file = new File(dir, filename);
            if (!file.exists()) {
                file.createNewFile();
            }
            owner.filePath = file.getAbsolutePath();
            fos = new FileOutputStream(file);

            if (urlInput != null && fos != null) {
                byte[] buf = new byte[5 * 1024];
                int hasread = 0;
                // Each read returns at most 5120 bytes, and that count travels as the message
                // object.
                while ((hasread = urlInput.read(buf)) != -1) {
                    fos.write(buf, 0, hasread);

                    Message m = new Message();
                    m.what = 1;
                    m.obj = hasread;
                    owner.handler.sendMessage(m);

                    try {
                        // A 40 ms pause per chunk caps the rate at 5120 bytes per 40 ms, about
                        // 128,000 bytes per second.
                        Thread.sleep(40);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                fos.flush();
                fos.close();
                urlInput.close();
            }

        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Closes whichever stream is still referenced, which covers exits through an
            // exception.
            try {
                if (fos != null) {
                    fos.close();
                }
                if (urlInput != null) {
                    urlInput.close();
                }
            } catch (IOException e) {
            }
        }
    }

}

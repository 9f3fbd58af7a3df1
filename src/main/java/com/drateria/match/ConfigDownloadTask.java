/*
 * Downloads the file at ConfigDownloader.downloadUrl over HTTP and appends the response body to
 * ConfigDownloader.filePath, creating the directory at dirPath first if it is missing. It reads
 * those static fields when run starts, so startDownload must set the URL and findConfigFile must
 * set both paths beforehand. Only a 200 response writes anything. MalformedURLException and
 * IOException are printed and swallowed, and the finally block closes the file and stream and
 * shuts down the client's connection manager.
 */
package com.drateria.match;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.MalformedURLException;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;

final class ConfigDownloadTask
        implements Runnable {
    @Override
    public final void run() {
        DefaultHttpClient client = null;
        InputStream content = null;
        RandomAccessFile threadfile = null;
        try {
            File pathFile = new File(ConfigDownloader.dirPath);
            if (!pathFile.exists()) {
                // mkdir creates only the last path component, so the parent of dirPath must
                // already exist or the directory is not made.
                pathFile.mkdir();
            }
            String fileName = ConfigDownloader.filePath;
            File file = new File(fileName);
            // The file's current length, 0 if it does not exist, becomes the write offset, so a
            // second run appends after the bytes already there instead of overwriting them.
            int downloadSize = (int) file.length();
            BasicHttpParams httpParameters = new BasicHttpParams();
            // Connect and read timeouts are both 10000 ms, so a stalled server ends the task with
            // an IOException after 10 seconds.
            HttpConnectionParams.setConnectionTimeout(httpParameters, 10000);
            HttpConnectionParams.setSoTimeout(httpParameters, 10000);
            HttpGet get = new HttpGet(ConfigDownloader.downloadUrl);
            client = new DefaultHttpClient(httpParameters);
            HttpResponse response;
            // Any status other than 200 aborts the request and returns, leaving the file as it
            // was.
            if (200 != (response = client.execute(get)).getStatusLine().getStatusCode()) {
                get.abort();
                return;
            }
            if ((content = response.getEntity().getContent()) != null) {
                // Mode rwd creates the file if it is absent and writes each content update
                // synchronously to the storage device.
                threadfile = new RandomAccessFile(file, "rwd");
                threadfile.seek(downloadSize);
                byte[] buffer = new byte[1024];
                int offset = 0;
                // read returns -1 only at end of stream, so the loop copies every chunk, up to
                // 1024 bytes each, until the body is exhausted.
                while ((offset = content.read(buffer)) >= 0) {
                    threadfile.write(buffer, 0, offset);
                }
                threadfile.close();
                content.close();
                return;
            }
        }
        catch (MalformedURLException e) {
            e.printStackTrace();
        }
        catch (IOException e) {
            e.printStackTrace();
        }
        finally {
            if (threadfile != null) {
                try {
                    threadfile.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (content != null) {
                try {
                    content.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (client != null) {
                client.getConnectionManager().shutdown();
            }
        }
    }
}

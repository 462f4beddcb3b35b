/*
 * Downloads an audio file from the first given URL on a background thread and saves it to the
 * app's private storage. It then hands a numeric result code to the controller on the UI thread.
 * The codes are 0 for success, 4 for HTTP 404 and 2 for a malformed URL; any other status or
 * failure gives 3.
 */
package com.mivera;

import android.content.Context;
import android.os.AsyncTask;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class AdAudioTask extends AsyncTask<String, Integer, Integer>
{
    /**
     * The name is fixed, so each successful download replaces the previously saved audio.
     */
    private final String audioFileName = "audioads.mp3";
    /**
     * These codes reach the controller through onPostExecute; no path returns 1.
     */
    private final int resultSuccess = 0;
    private final int resultMalformedUrl = 2;
    private final int resultIoError = 3;
    private final int resultNotFound = 4;
    private AdController controller;
    private Context context;

    public AdAudioTask(final AdController adController, final Context context) {
        this.controller = adController;
        this.context = context;
    }

    @Override
    protected void onPreExecute() {
    }

    @Override
    protected Integer doInBackground(final String... urls) {
        HttpURLConnection httpURLConnection = null;
        try {
            // Only the first URL is used; an empty argument array throws, and the general catch
            // turns that into resultIoError.
            httpURLConnection = (HttpURLConnection)new URL(urls[0]).openConnection();
            httpURLConnection.setRequestMethod(AdController.a(""));
            // The timeout is 5000 ms for connecting only; no read timeout is set.
            httpURLConnection.setConnectTimeout(5000);
            httpURLConnection.connect();
            switch (httpURLConnection.getResponseCode()) {
                case HttpURLConnection.HTTP_OK: {
                    final InputStream inputStream = httpURLConnection.getInputStream();
                    // MODE_PRIVATE overwrites any existing content instead of appending.
                    final FileOutputStream fileOutputStream = this.context.openFileOutput(this.audioFileName, Context.MODE_PRIVATE);
                    final byte[] buffer = new byte[128];
                    try {
                        while (true) {
                            final int read = inputStream.read(buffer);
                            // read returns -1 at end of stream, which ends the copy.
                            if (read <= 0) {
                                break;
                            }
                            fileOutputStream.write(buffer, 0, read);
                        }
                    }
                    finally {
                        try {
                            inputStream.close();
                        }
                        catch (IOException ex) {
                            // a failed close of the download stream does not fail the download
                        }
                        finally {
                            // This sits in the nested finally, so the output is flushed and closed
                            // even if closing the input fails.
                            fileOutputStream.flush();
                            fileOutputStream.close();
                        }
                    }
                    return this.resultSuccess;
                }
                case HttpURLConnection.HTTP_NOT_FOUND: {
                    return this.resultNotFound;
                }
                // Statuses such as 500 fall through to here.
                default: {
                    return this.resultIoError;
                }
            }
        }
        catch (MalformedURLException ex) {
            return this.resultMalformedUrl;
        }
        catch (IOException ex) {
            return this.resultIoError;
        }
        catch (Exception ex) {
            return this.resultIoError;
        }
        finally {
            // The connection is null when building the URL or opening the connection threw.
            if (httpURLConnection != null) {
                httpURLConnection.disconnect();
            }
        }
    }

    @Override
    protected void onPostExecute(final Integer result) {
        this.controller.audioAdRetrieved(result);
    }

    @Override
    protected void onProgressUpdate(final Integer... progress) {
    }

    @Override
    protected void onCancelled() {
        // After cancellation onPostExecute does not run, so the controller never receives a result
        // code.
        AdLog.d("LBAdController", AdEncryption.I(""));
        super.onCancelled();
    }
}

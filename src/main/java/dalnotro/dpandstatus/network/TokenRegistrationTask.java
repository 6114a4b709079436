/*
 * Registers a device token with the app server off the main thread. execute passes the token as
 * the first argument, and doInBackground hands it to sendToken. sendToken posts app_id and
 * device_token as a form to serverUrl, records the HTTP status in statusCode, then reads the body
 * into a JSON object kept in response. Every path returns null. A failure before the status is
 * read leaves statusCode at 0, and a failed read or parse leaves response null. onPostExecute only
 * forwards to the base implementation through handleResult.
 */
package dalnotro.dpandstatus.network;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.StatusLine;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class TokenRegistrationTask extends AsyncTask<String, String, Void> {


    Context context;
    /**
     * Built from AppUtils.serverBaseUrl when the task is created, so later changes to that field
     * do not affect this instance.
     */
    private String serverUrl = AppUtils.serverBaseUrl + "/Gstore/app_studio";
    JSONObject response;
    InputStream responseStream;
    int statusCode;

    public TokenRegistrationTask(Context context) {
        this.context=context;
    }

    protected Void sendToken(String... params) {
        // params must hold at least one value, or this throws before any request is made.
        String token = params[0];
        Log.i("Token", token);
        HttpClient httpclient = new DefaultHttpClient();
        HttpPost httppost = new HttpPost(serverUrl);
        HttpResponse serverResponse = null;
        try {
            List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
            nameValuePairs.add(new BasicNameValuePair("app_id", AppUtils.appId));
            nameValuePairs.add(new BasicNameValuePair("device_token", token));
            httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
            serverResponse = httpclient.execute(httppost);
            StatusLine statusLine = serverResponse.getStatusLine();
            statusCode = statusLine.getStatusCode();
        } catch (Exception e) {
            Log.e("Fail 1", e.toString());
            return  null;
        }
        try {

            responseStream = serverResponse.getEntity().getContent();
            BufferedReader serverDataStream = new BufferedReader(
                    new InputStreamReader(responseStream, "iso-8859-1"), 8);
            StringBuilder serverDataBuilder = new StringBuilder();
            String line = null;
            while ((line = serverDataStream.readLine()) != null) {
                serverDataBuilder.append(line);
                // Prints the whole text gathered so far after each line, not just the new line.
                System.out.println(serverDataBuilder);
            }
            responseStream.close();
            String resultValue = serverDataBuilder.toString();
            // Throws for a body that is not a JSON object, and the catch below turns that into a
            // silent null return.
            response = new JSONObject(resultValue);

        } catch (Exception e) {
            return null;
        }
        return null;
    }

    protected void handleResult(Void result) {
        super.onPostExecute(result);
    }

    @Override
    protected Void doInBackground(String... params) {
        return sendToken(params);

    }

    @Override
    protected void onPostExecute(Void result) {
        handleResult(result);
    }
}

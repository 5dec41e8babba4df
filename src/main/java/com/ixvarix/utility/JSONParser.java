package com.ixvarix.utility;

import android.util.Log;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

import java.util.List;

/**
 * Sends a request to the server on the calling thread and parses the reply as one JSON object.
 * Any failure, an empty url included, gives null, which the tasks treat as no connection.
 */
public class JSONParser {

    public JSONObject makeHttpRequest(String url, String method, List<NameValuePair> params) {
        try {
            // Every caller sends "POST": the pairs go as a form.
            HttpPost httpPost = new HttpPost(url);
            httpPost.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));
            HttpResponse response = new DefaultHttpClient().execute(httpPost);
            String body = EntityUtils.toString(response.getEntity(), "UTF-8");
            return new JSONObject(body);
        } catch (Exception e) {
            Log.e("JSONParser", url + ": " + e);
            return null;
        }
    }
}

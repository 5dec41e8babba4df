/*
 * Sends one or two texts to a translation endpoint in the background and returns each result,
 * split on commas, to a ConverstionListInterector. doInBackground builds a POST with key, source,
 * target and one q per text, and stores the reply in json. onPostExecute reads data.translations
 * and maps the first and second translations to stringOneArr and stringTwoArr. It then makes a
 * single callback with both arrays.
 */
package com.ixvarix.asyntask;

import android.app.Activity;
import android.os.AsyncTask;
import android.util.Log;

import com.ixvarix.utility.JSONParser;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

@SuppressWarnings("deprecation")
public class ConvertionAsynTask extends AsyncTask<String, String, String>{
	private final String api_key, calling_url, from_lang, to_lang, stringTwo;
	private String stringOne;
	Activity activity;
	JSONParser jsonParser;
	JSONObject json;
	ConverstionListInterector converstionListInterector;
	
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}
	public ConvertionAsynTask(Activity activity, ConverstionListInterector converstionListInterector, String calling_url,
			String from_lang, String to_lang, String stringOne, String stringTwo,
			String api_key) {
		super();
		this.calling_url = calling_url;
		this.from_lang = from_lang;
		this.to_lang = to_lang;
		this.stringOne = stringOne;
		this.activity = activity;
		this.api_key = api_key;
		this.stringTwo = stringTwo;
		this.converstionListInterector = converstionListInterector ;
	}
	protected String doInBackground(String... args) {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("key", api_key));
		params.add(new BasicNameValuePair("source", from_lang));
		params.add(new BasicNameValuePair("target", to_lang));
		// For Hindi input, the text's UTF-8 bytes are reread as ISO-8859-1, so each byte becomes
		// one char; for example, é (bytes C3 A9) becomes the two chars Ã©.
		if(stringOne!=null){
			try {
				if(from_lang.equals("hi")){
					stringOne = new String(stringOne.getBytes("UTF-8"),"ISO-8859-1");
				}
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}	
		}
		// The first q is added even when stringOne is null, while the second is added only when
		// stringTwo is non-null, so a single-text call sends just one q.
		params.add(new BasicNameValuePair("q",stringOne));
		if(stringTwo!=null){
			params.add(new BasicNameValuePair("q",stringTwo));
		}
		Log.e("Callin_URL", calling_url);
		// the first entry is the API key and is left out of the log
		Log.e("PARAM", params.subList(1, params.size())+"");
		jsonParser = new JSONParser(); 
		json = jsonParser.makeHttpRequest(calling_url, "POST", params);
		return null;
	}
	String convertedText;
	String[] stringOneArr, stringTwoArr;
	@Override
	protected void onPostExecute(String result) {
		if(json!=null){
			try {
				JSONObject jsonData  = json.getJSONObject("data");
				JSONArray translationsArray = jsonData.getJSONArray("translations");
				if(translationsArray!=null){
					String[] stringProductArr = new String[500];
					// Translations beyond the second are read but not kept; if only one arrives,
					// stringTwoArr is still null when it is passed on.
					for (int i = 0; i < translationsArray.length(); i++) {
						JSONObject jsonObdect = translationsArray.getJSONObject(i);
						stringProductArr[0] = jsonObdect.getString("translatedText");
						convertedText = stringProductArr[0];
						if(from_lang.equals("en")){
							// English results are decoded back from ISO-8859-1 to UTF-8.
							convertedText = convertFromUTF8(stringProductArr[0]);
						}
						// Each text's result is split on commas into items.
						if(i==0){
							stringOneArr = convertedText.split(",");
						}else if(i==1){
							stringTwoArr = convertedText.split(",");
						}
					
					}
					// The callback runs only when parsing succeeds; a null json or any exception
					// skips it, so the listener hears nothing.
					converstionListInterector.setStringArrayProduct(stringOneArr, stringTwoArr);
				}
			} catch (Exception e) {
				e.printStackTrace();
			} 
		}
		super.onPostExecute(result);
	}
	/**
	 * Undoes the byte reinterpretation used on the request side by decoding ISO-8859-1 bytes as
	 * UTF-8, which turns Ã© back into é. Both charsets are required on every Java platform, so the
	 * null return is not expected to run.
	 */
	public String convertFromUTF8(String s) {
        String out = null;
        try {
            out = new String(s.getBytes("ISO-8859-1"), "UTF-8");
        } catch (java.io.UnsupportedEncodingException e) {
            return null;
        }
        return out;
    }
}

/*
 * Fetches the areas of one city from the server and turns them into CityList entries. The
 * constructor keeps the city id. getParseJsonWCF posts that id through JSONParser to URL_AREA_LIST
 * and keeps the reply in the json field. It then reads the reply's data array and maps each
 * element's areacode and areaname into the list it returns. A failure at any step is printed
 * rather than thrown, so the caller always gets a list, possibly empty or partial.
 */
package com.ixvarix.utility;

import com.ixvarix.model.CityList;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class JsonPosition {
    String temp;
    JSONObject json;
    double current_latitude;
    double current_longitude;

    JSONParser jParser = new JSONParser();
    JSONArray data = null;


    /**
     * Only the extra request inside getParseJsonWCF uses this address; the posted request goes to
     * UtilityMethods.UrlLocation.URL_AREA_LIST instead.
     */
    private static String url_location = UtilityMethods.UrlLocation.BASE_URL + "getAreaByCityId.php";

    ArrayList<String> arealist;
    String areaname, cityid;

    public JsonPosition(String cityid) {
        this.cityid = cityid;
    }

    /**
     * Posts the city id and turns each entry of the response's data array into a CityList of
     * areacode and areaname. Returns an empty list when no reply comes or parsing fails before
     * the loop.
     */
    public ArrayList<CityList> getParseJsonWCF() {

        ArrayList<CityList> sList = new ArrayList<>();


        // A failed request only prints the exception and leaves json as it was, which is null on a
        // first call. The next try then throws on json, and the list stays empty.
        try {
            System.out.println("value of city id on the JSON RequsetPage" + cityid);
            List<NameValuePair> params = new ArrayList<NameValuePair>();

            params.add(new BasicNameValuePair("cityid", cityid));

            json = jParser.makeHttpRequest(UtilityMethods.UrlLocation.URL_AREA_LIST,"POST", params);

            System.out.println("value of JSON is" + json);
        } catch (Exception e) {
            e.printStackTrace();
            System.out.println(e);
        }
        try {
            data = json.getJSONArray("data");
            // The response of this request replaces json but is not used further
            try {
                // Any failure of this request is swallowed by the empty catch below, including a
                // first line that is not JSON, so it never stops the list from being built.
                URL js = new URL(url_location);
                System.out.println("value of js" + js);
                URLConnection jc = js.openConnection();
                try (BufferedReader reader = new BufferedReader(new InputStreamReader(jc.getInputStream()))) {
                    String line = reader.readLine();
                    json = new JSONObject(line);
                }
            } catch (Exception e) {

            }
            System.out.println("value of data is " + data);
            // A bad element throws out of the loop to the outer catch, so areas already added are
            // kept and later ones are dropped. For example, if element 2 of 5 lacks areaname, the
            // list holds only elements 0 and 1.
            for (int i = 0; i < data.length(); i++) {
                JSONObject s = data.getJSONObject(i);

                CityList cityObjects = new CityList(s.getString("areacode"), s.getString("areaname"));
                sList.add(cityObjects);
                System.out.println("Entered in the JsonPosition 2nd autocomplete JSON");

            }
            System.out.println("valueoflist data" + sList);
        } catch (Exception e) {
            e.printStackTrace();
            System.out.println("value of exception" + e);
        }

        return sList;

    }


}

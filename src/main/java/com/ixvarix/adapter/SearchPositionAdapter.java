/*
 * Supplies city-name suggestions to an auto-complete list and rebuilds them from JsonPosition on
 * every filter pass. performFiltering runs off the UI thread, as Android's Filter does. It fetches
 * the full list for city_id and keeps each city that has a word starting with the typed text. When
 * the context is an AddressActivity, it also hands the matches to setAreaData. publishResults then
 * swaps the matches into search_position, which getCount and getItem read, so the list stays empty
 * until the first filter pass publishes.
 */
package com.ixvarix.adapter;

import android.app.Activity;
import android.util.Log;
import android.widget.ArrayAdapter;
import android.widget.Filter;

import com.ixvarix.activity.AddressActivity;
import com.ixvarix.activity.LandingActivity;
import com.ixvarix.model.CityList;
import com.ixvarix.utility.JsonPosition;

import java.util.ArrayList;

public class SearchPositionAdapter extends ArrayAdapter<String> {
	/**
	 * Replaced as a whole by publishResults; getItem exposes only each entry's name, not its id.
	 */
	private ArrayList<CityList> search_position;
	String city_id="",nameFilter="";
	protected static final String TAG = "SearchPositionAdapter";
    Activity context;
	
    public SearchPositionAdapter(Activity context,String filter,String cityid) {
        // Only the row layout goes to ArrayAdapter. Its own item list stays unused because
        // getCount and getItem are overridden to read search_position.
        super(context, android.R.layout.simple_dropdown_item_1line);
        nameFilter=filter;
        city_id=cityid;
        System.out.println("control enter in the searchPositionAdapter");
        this.context= context;
        search_position = new ArrayList<CityList>();
        
   }

  @Override
    public int getCount() {
    	System.out.println("control enter in the searchPositionAdapter in the getcount method");
        return search_position.size();
    }

    // Obtem o item.
    @Override
    public String getItem(int index) {
    	System.out.println("value of index"+index);
        return search_position.get(index).getName();
    }

    @Override
    public Filter getFilter() {
    	System.out.println("control enter in the searchPositionAdapter in the getFilter() ");
        return new Filter() {

			@Override
            protected FilterResults performFiltering(CharSequence constraint) {
            	System.out.println("value of Constraint/String in searchpositionadapter "+constraint);
                FilterResults filterResults = new FilterResults();
                
                // getParseJsonWCF is called again for each constraint rather than cached between
                // passes.
                JsonPosition jp = new JsonPosition(city_id);
                System.out.println("value of Constraint/String in searchpositionadapter========== "+constraint);
                ArrayList<CityList> result = jp.getParseJsonWCF();
                Log.d("city_name_size==", result.size()+"");
                // The matches go to a new list; publishResults swaps it in on the UI thread, so
                // getCount and getItem never see the list change under them.
                ArrayList<CityList> filtered = new ArrayList<CityList>();
                	if (constraint != null) {
                		
                		for (CityList city : result) {
                			String list_name  = city.getName();
                			Log.d("city_name==", list_name);
                			// Names are split on single spaces and compared word by word, ignoring
                			// case. With "ne", "Old Newark" matches through "newark" but "Sunset"
                			// does not. An empty constraint matches every city, since every word
                			// starts with "".
                			String[] words = list_name.split(" ");
                			for (int i = 0; i < words.length; i++) {
								if (words[i].toLowerCase().startsWith(constraint.toString().toLowerCase())) {
									CityList match = new CityList();
									match.setName(city.getName());
									match.setId(city.getId());
									filtered.add(match);
									// Stopping at the first matching word adds a city such as "New
									// Newton" once, not twice.
									break;
								}
							}
						}
                		
					}
                	else{
            			// A null constraint skips matching and publishes the whole list.
            			filtered.addAll(result);
                	}  		

               if(context instanceof LandingActivity){
        			LandingActivity landing_activity = (LandingActivity) context;
        		}else if(context instanceof AddressActivity){
        			AddressActivity address_activity = (AddressActivity) context;
        			address_activity.setAreaData(filtered);
        		}
                
                filterResults.values = filtered;
                filterResults.count = filtered.size();

                System.out.println("filter value ->>>>>" +filterResults.toString()+"");
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence prefix, FilterResults results) {
                search_position = (ArrayList<CityList>) results.values;

                // Zero matches call notifyDataSetInvalidated instead of notifyDataSetChanged.
                if (results != null && results.count > 0) {
                    notifyDataSetChanged();
                } else {
                    notifyDataSetInvalidated();
                }
            }
        };

    }
}

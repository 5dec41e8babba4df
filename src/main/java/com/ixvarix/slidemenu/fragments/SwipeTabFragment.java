/*
 * Shows one page of products as a list for a swipe tab. onCreate reads the page index and the
 * serialized product_data list from the arguments, and onCreateView binds them to a ListView. When
 * the session language is "en" a ProductListAdapter is set at once; otherwise no adapter is set
 * there, and setStringArrayProduct later stores translated names and weights on each product and
 * sets the adapter. Tapping a row only shows a toast.
 */
package com.ixvarix.slidemenu.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.ixvarix.R;
import com.ixvarix.adapter.ProductListAdapter;
import com.ixvarix.asyntask.ConverstionListInterector;
import com.ixvarix.model.ProductList;
import com.ixvarix.utility.Session;
import com.ixvarix.utility.UtilityMethods;

import java.util.ArrayList;

public class SwipeTabFragment extends Fragment implements ConverstionListInterector {

    /**
     * Page position from the arguments, passed on to every ProductListAdapter built here.
     */
    int index ;
    ArrayList<ProductList> product_list;
    ListView list;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Read in onCreate so index and product_list are set before onCreateView; the arguments
        // must exist and hold "product_data".
        Bundle data = getArguments();

        index = data.getInt("index");
        product_list = (ArrayList<ProductList>) data.getSerializable("product_data");


    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.swipe_tab, null);
        list=view.findViewById(R.id.lv_product_list);


        // Language comes from the Session singleton; any value other than "en" takes the second
        // branch.
        if(Session.getInstance(getActivity().getApplicationContext()).getSelectedLang().equals("en"))
        {
            list.setAdapter(new ProductListAdapter(getActivity(), product_list, UtilityMethods.Constants.ID_ACTIVITY_PRODUCT_LIST, index));
        }
        else
        {
            // Names and weights are collected in list order; String.valueOf of a list of "Rice"
            // and "Dal" gives "[Rice, Dal]", and stripping brackets and double quotes leaves
            // "Rice, Dal".
            ArrayList product_name=new ArrayList();
            ArrayList prodcut_weight=new ArrayList();
            for(int i=0;i<product_list.size();i++)
            {
                product_name.add(product_list.get(i).getName());
                prodcut_weight.add(product_list.get(i).getWeight());
            }


            // Joined name and weight strings are built here but not used further
            String prduct_name_Arry  = String.valueOf(product_name).replaceAll("\\[", "").replaceAll("\\]", "").replace("\"","");
            String prduct_weight_Arry  = String.valueOf(prodcut_weight).replaceAll("\\[", "").replaceAll("\\]", "").replace("\"","");
        }



        list.setOnItemClickListener(new AdapterView.OnItemClickListener(){

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Toast.makeText(getActivity(), "List Item Clicked",Toast.LENGTH_LONG).show();
            }
        });

        return view;
    }

    @Override
    public void setStringArrayProduct(String[] product_name, String[] prduct_weight) {
        // product_name drives the loop, so prduct_weight must be at least as long and product_list
        // must hold at least as many items; three names fill products 0 to 2 by position.
        for(int i=0;i<product_name.length;i++) {
            product_list.get(i).setNameinHindi(product_name[i]);
            product_list.get(i).setWeightHindi(prduct_weight[i]);
            // Needs list from onCreateView, so this must run after the view exists; the adapter
            // set on the final pass sees every updated product.
            list.setAdapter(new ProductListAdapter(getActivity(), product_list, UtilityMethods.Constants.ID_ACTIVITY_PRODUCT_LIST, index));

        }
    }



}

/*
 * Shows all offers in a grid and opens the detail screen for the tapped one. On the first view
 * creation it shows the progress bar and starts AsynofferList, whose callback setOfferListData
 * stores the list, hides the progress bar and binds an OffersAdapter. The click listener reads the
 * stored list by grid position, so it relies on setOfferListData having run. It hands the tapped
 * offer's id to NavigationMainActivity.changeFragment together with a new OfferDetailFragment.
 */
package com.ixvarix.slidemenu.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.ixvarix.R;
import com.ixvarix.activity.NavigationMainActivity;
import com.ixvarix.adapter.OffersAdapter;
import com.ixvarix.asyntask.AsynofferList;
import com.ixvarix.asyntask.OfferListInterector;
import com.ixvarix.model.Offers;

import java.util.ArrayList;

public class OfferListFragment extends Fragment implements OfferListInterector {
    ArrayList<Offers> offer_list;
    View rootView;
    GridView gv_category;
    TextView tetxtop;
    ProgressBar pb_progress;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Keeping the root view keeps the filled grid when the user returns from the detail
        // screen, and the offers are not fetched again.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_offers, container, false);
            createObject(rootView);
            ((NavigationMainActivity) getActivity()).HideTop();
            pb_progress.setVisibility(View.VISIBLE);

            new AsynofferList(getActivity(), this).execute();

        }
        // position indexes offer_list directly, which lines up because the adapter is built from
        // that same list.
        gv_category.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ((NavigationMainActivity) getActivity()).changeFragment(new OfferDetailFragment(), offer_list.get(position).getId());
            }
        });
        return rootView;
    }

    @Override
    public void onResume() {
        ((NavigationMainActivity) getActivity()).HideTop();
        ((NavigationMainActivity) getActivity()).offeractive();

        super.onResume();
    }

    private void createObject(View rootView) {
        pb_progress = rootView.findViewById(R.id.pb_prgressbar);
        gv_category = rootView.findViewById(R.id.grid_view);
    }

    @Override
    public void setOfferListData(ArrayList<Offers> offers) {
        this.offer_list = offers;
        pb_progress.setVisibility(View.GONE);
        // A new adapter is made on each callback and replaces any earlier one.
        gv_category.setAdapter(new OffersAdapter(getActivity(), this.offer_list));
    }

    @Override
    public void setOfferAvailavility(String status) {

    }


}

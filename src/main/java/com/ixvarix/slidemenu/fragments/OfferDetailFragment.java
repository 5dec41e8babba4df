/*
 * Shows the full details of one offer. On the first view creation it inflates the layout, binds
 * the widgets, shows the progress bar and starts AsynofferDetail with the "Offer_id" argument. The
 * task reports back through setOfferListData, which hides the progress bar and fills the terms,
 * title, description and image from the first list entry. The inflated view is kept in a field, so
 * coming back to this fragment shows the loaded data without a second request, and onResume calls
 * the host activity's HideTop and offeractive each time.
 */
package com.ixvarix.slidemenu.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.squareup.picasso.Picasso;
import com.ixvarix.R;
import com.ixvarix.activity.NavigationMainActivity;
import com.ixvarix.asyntask.AsynofferDetail;
import com.ixvarix.asyntask.OfferListInterector;
import com.ixvarix.model.Offers;

import java.util.ArrayList;

public class OfferDetailFragment extends Fragment implements OfferListInterector {
    ArrayList<Offers> offer_list;
    View rootView;
    GridView gv_category;
    TextView tetxdes, tetxtop, tv_offer_text;
    ImageButton ib_back;
    String Offer_id;
    ProgressBar pb_progress;
    ImageView imageview;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The cached view is reused on later calls, so widget binding and the network request run
        // only once per fragment instance.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_offer_details, container, false);
            createObject(rootView);

            pb_progress.setVisibility(View.VISIBLE);
            ((NavigationMainActivity) getActivity()).HideTop();
            // The caller must put the offer id in the arguments under the key "Offer_id" before
            // the fragment is shown.
            Offer_id = getArguments().getString("Offer_id");


            new AsynofferDetail(getActivity(), this, Offer_id).execute();

        }
        // Set on every view creation, outside the cached branch; back hands control to the
        // activity's own back handling.
        ib_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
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
        imageview = rootView.findViewById(R.id.imageview);
        tetxtop = rootView.findViewById(R.id.tetxtop);
        tetxdes = rootView.findViewById(R.id.tetxdes);
        ib_back = rootView.findViewById(R.id.ib_back);
        tv_offer_text = rootView.findViewById(R.id.tv_offer_text);
    }

    @Override
    public void setOfferListData(ArrayList<Offers> offers) {
        this.offer_list = offers;
        pb_progress.setVisibility(View.GONE);


        // Only index 0 is read, so the detail result must hold at least one offer; get(0) on an
        // empty list throws IndexOutOfBoundsException.
        tetxtop.setText(offer_list.get(0).getTerms_conditions());
        tv_offer_text.setText(offer_list.get(0).getTitle());
        tetxdes.setText(offer_list.get(0).getDescription());

        // Picasso scales the image to the ImageView's size and shows the category drawable until
        // it loads; any exception here is printed and the text already set stays.
        try {
            Picasso.with(getContext())
                    .load(offer_list.get(0).getImage())
                    .fit()
                    .placeholder(R.drawable.category)
                    .into(imageview);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Required by OfferListInterector, but this screen has nothing to do with the status, so the
     * body is empty.
     */
    @Override
    public void setOfferAvailavility(String status) {

    }


}

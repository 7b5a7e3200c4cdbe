/*
 * Fragment for the favourites tab: onCreateView inflates a ViewFlipper, and onActivityCreated adds
 * a FavouritesTableLayout to it and fills it. Selecting the tab again rebuilds the list, and the
 * null check covers a selection that comes before onActivityCreated has run.
 */
package com.elvidex.xprmain;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ViewFlipper;

public class FavouritesFragment extends NavigationFragment {

    public FavouritesTableLayout favouritesLayout;
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        favouritesLayout = new FavouritesTableLayout(this);

        viewFlipper.addView(favouritesLayout);

        favouritesLayout.showContents();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mInflater = LayoutInflater.from(getActivity());

        viewFlipper = (ViewFlipper) mInflater.inflate(R.layout.favourites, null);

        return viewFlipper;
    }

    @Override
    public void onThisSelectedFromTab() {
        if (favouritesLayout != null) {
            favouritesLayout.showContents();
        }
    }
}

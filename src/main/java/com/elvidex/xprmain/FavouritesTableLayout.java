/*
 * View for the favourites tab. It inflates its layout into itself, and showContents attaches a new
 * FavouritesAdapter over the shared favourites list. Tapping a row takes that favourite's idx,
 * looks up the full entry through ContentsManager and passes it to the fragment's
 * onListButtonClick.
 */
package com.elvidex.xprmain;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

public class FavouritesTableLayout extends RelativeLayout {
    private ListView contentsListView;
    public NavigationFragment navFragment;
    public FavouritesAdapter favAdapter;
    public String actionBarTitle;

    public FavouritesTableLayout(NavigationFragment _navFragment) {
        super(_navFragment.getActivity());

        this.navFragment = _navFragment;

        actionBarTitle = this.navFragment.getResources().getString(R.string.actionbar_favourites);

        LayoutInflater layoutInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        layoutInflater.inflate(R.layout.favourites_table_layout, this, true);
    }

    public void showContents() {
        contentsListView = (ListView) findViewById(R.id.favouritesListView);


        // A new adapter on each call picks up favourites added since the list was last shown.
        favAdapter = new FavouritesAdapter(this.navFragment);
        contentsListView.setAdapter(favAdapter);

        contentsListView.setOnItemClickListener(onListRowContentListener);

        Log.i("mine", "ContentsTableLayout contentsListView:" + contentsListView + " favAdapter:" + favAdapter);

    }

    private AdapterView.OnItemClickListener onListRowContentListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            Log.i("mine", "ContentsTableLayout OnItemClickListener position:" + position);

            // The row position indexes the FavouritesManager list, which is the list this adapter
            // shows.
            int contIdx = FavouritesManager.favouritesManager.contents.get(position).idx;

            ContentInfo info = ContentsManager.contentsManager.getContentByIdx(contIdx);

            // A favourite whose idx is no longer found in ContentsManager is ignored when tapped.
            if (info != null) {
                navFragment.onListButtonClick(info);
            }
        }
    };
}

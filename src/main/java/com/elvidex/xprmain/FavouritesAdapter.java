/*
 * Supplies the rows of the favourites list, one per ContentInfo, each showing its title and a
 * remove button. Both constructors fill the adapter's item store from a list: the first uses the
 * shared FavouritesManager list, the second uses a list the caller passes in. Pressing remove
 * opens a yes/no dialog. On yes, the entry is removed from FavouritesManager, which saves the
 * file, and then from this adapter.
 */
package com.elvidex.xprmain;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.TextView;

import java.util.List;

public class FavouritesAdapter extends ArrayAdapter<ContentInfo> {
    String[] items = {"lorem", "ipsum"};
    public List<ContentInfo> contents;
    public NavigationFragment navFragment;
    private ContentInfo contentInfoToRemove;


    public FavouritesAdapter(NavigationFragment fragment) {
        super(fragment.getActivity(), R.layout.favourite_list_item);
        this.navFragment = fragment;
        // contents is the manager's own list object, so a removal done in FavouritesManager is
        // also seen by getView.
        contents = FavouritesManager.favouritesManager.contents;

        for (int i = 0; i < contents.size(); i++) {
            this.add(contents.get(i));
        }
    }

    public FavouritesAdapter(NavigationFragment fragment, List<ContentInfo> temp) {
        super(fragment.getActivity(), R.layout.favourite_list_item);
        this.navFragment = fragment;
        contents = temp;

        for (int i = 0; i < temp.size(); i++) {
            this.add(temp.get(i));
        }
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View contentListItem;

        LayoutInflater inflater =
                (LayoutInflater) getContext().getSystemService
                        (Context.LAYOUT_INFLATER_SERVICE);

        contentListItem = inflater.inflate(R.layout.favourite_list_item, parent, false);

        TextView label = (TextView) contentListItem.findViewById(R.id.label);

        // Rows are read from contents rather than getItem. Both shrink on removal when contents is
        // the manager's list.
        ContentInfo contInfo = contents.get(position);

        label.setText(contInfo.title);

        Button butRemove = (Button) contentListItem.findViewById(R.id.butRemove);
        // The row position is stored as a string tag because the single shared listener needs it
        // to know which row was pressed.
        butRemove.setTag("" + position);
        butRemove.setOnClickListener(onButRemoveListener);

        // The font is loaded from assets each time a row is built.
        Typeface mGbold = Typeface.createFromAsset(navFragment.getActivity().getAssets(), "CF BlastGothic Maxi.otf");
        label.setTypeface(mGbold);

        return contentListItem;
    }

    private View.OnClickListener onButRemoveListener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            // Turns the string tag back into the row position.
            showAlertToRemove(Integer.parseInt((String) view.getTag()));
        }
    };

    /**
     * Removes the pending entry from the adapter's item store and redraws the list.
     */
    public void removeContentInfo() {
        this.remove(contentInfoToRemove);
        this.notifyDataSetChanged();
    }

    public void showAlertToRemove(int idx) {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
                this.navFragment.getActivity());
        // The position is looked up in the FavouritesManager list, so it matches the pressed row
        // only when this adapter shows that list. The entry is kept in a field so the yes handler
        // can use it later.
        contentInfoToRemove = FavouritesManager.favouritesManager.contents.get(idx);
        alertDialogBuilder.setTitle(contentInfoToRemove.title);
        alertDialogBuilder
                .setMessage(navFragment.getActivity().getResources().getString(R.string.fav_remove_question))
                .setCancelable(false)
                .setPositiveButton(navFragment.getActivity().getResources().getString(R.string.yes), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // Removes the entry from the manager first, which also saves the file, and
                        // only then from the adapter.
                        FavouritesManager.favouritesManager.removeContent(contentInfoToRemove);
                        removeContentInfo();
                        dialog.cancel();
                    }
                });

        alertDialogBuilder.setNegativeButton(navFragment.getActivity().getResources().getString(R.string.no), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                // If this button is clicked, just close
                // the dialog box and do nothing
                dialog.cancel();
            }
        });
        // create alert dialog
        AlertDialog alertDialog = alertDialogBuilder.create();

        // show it
        alertDialog.show();
    }
}

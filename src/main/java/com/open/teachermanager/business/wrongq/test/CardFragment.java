/*
 * Fragment that inflates a card layout and exposes its CardView so a host can adjust it after
 * creation.
 */
package com.open.teachermanager.business.wrongq.test;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.CardView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.open.teachermanager.R;

public class CardFragment extends Fragment {


    private CardView mCardView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_adapter, container, false);
        mCardView = (CardView) view.findViewById(R.id.cardView);

        // Max elevation is set to eight times the current elevation, so a card at 2 gets a ceiling
        // of 16 and can later be raised up to that height.
        mCardView.setMaxCardElevation(mCardView.getCardElevation() * 8f);

        return view;
    }

    public CardView getCardView() {
        return mCardView;
    }
}

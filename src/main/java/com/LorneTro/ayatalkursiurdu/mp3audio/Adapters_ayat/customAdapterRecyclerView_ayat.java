/*
 * Shows a list of ayat rows, each built from the same row layout and filled from a ModelsAyat
 * item. The Arabic text is shown with its hyphens removed. The Urdu and English lines are shown or
 * hidden by static flags in Settings_ayat. The row background turns yellow when the item is
 * flagged as highlighted. It reads the list it was given on every bind, so flag changes made
 * elsewhere in that list appear once the adapter is notified.
 */
package com.LorneTro.ayatalkursiurdu.mp3audio.Adapters_ayat;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.LorneTro.ayatalkursiurdu.mp3audio.Activity_ayat.Settings_ayat;
import com.LorneTro.ayatalkursiurdu.mp3audio.Model_ayat.ModelsAyat;
import com.LorneTro.ayatalkursiurdu.mp3audio.R;

import java.util.ArrayList;

public class customAdapterRecyclerView_ayat extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final ArrayList<?> dataSetArrayList_ayat;
    private Context context;
    /**
     * Layout resource inflated for every row; it must contain the four view ids the holder looks
     * up.
     */
    private  int layout_ayat;

    public customAdapterRecyclerView_ayat(Context context,ArrayList<?> dataSetArrayList_ayat, int layout_ayat ) {
        this.context = context;
        this.dataSetArrayList_ayat = dataSetArrayList_ayat;
        this.layout_ayat = layout_ayat;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {


        // viewType is ignored, so every row uses the same layout and holder class.
        return new customAdapterRecyclerView_ayat.AyatViewHolder_ayat(LayoutInflater.from(parent.getContext()).inflate(layout_ayat, parent, false));


    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        // The cast holds because onCreateViewHolder only ever returns AyatViewHolder_ayat.
        AyatViewHolderBinder_ayat((AyatViewHolder_ayat) holder, position);

    }

    @Override
    public int getItemCount() {
        return dataSetArrayList_ayat.size();
    }

    private void AyatViewHolderBinder_ayat(AyatViewHolder_ayat holder, int position){

        // The list is typed with a wildcard, but each element must be a ModelsAyat or this cast
        // throws ClassCastException.
        ModelsAyat currentobj = (ModelsAyat) dataSetArrayList_ayat.get(position);
        // Every hyphen is removed before display, so "a-b-c" shows as "abc".
        holder.arabic_tv.setText(currentobj.getAyat().replace("-",""));

        // Settings_ayat.hideUrdu_ayat true hides the Urdu line. Both branches set visibility so a
        // recycled row never keeps the previous row's state.
        if(!Settings_ayat.hideUrdu_ayat) {
            holder.urdu_tv.setVisibility(View.VISIBLE);
            holder.urdu_tv.setText(currentobj.getUrdu_trans());

        }
        else
        {
            holder.urdu_tv.setVisibility(View.GONE);
        }

        if(!Settings_ayat.hideEnglish_ayat) {
            holder.english_tv.setVisibility(View.VISIBLE);
            holder.english_tv.setText(currentobj.getEnglish_trans());

        }else
        {
            holder.english_tv.setVisibility(View.GONE);
        }
        // isHighlighted marks the row being recited. Both branches set a colour so recycled rows
        // lose an old highlight.
        if(currentobj.isHighlighted())
        {
            holder.ayat_container.setBackgroundColor(context.getResources().getColor(R.color.yellow));
        }
        else {
            holder.ayat_container.setBackgroundColor(context.getResources().getColor(R.color.light_butter_scotch));
        }


    }

    /**
     * Looks up the four views once per inflated row, so binding a recycled row does not search the
     * view tree again.
     */
    public class AyatViewHolder_ayat extends RecyclerView.ViewHolder {

        TextView arabic_tv, urdu_tv, english_tv;
        ConstraintLayout ayat_container;

        public AyatViewHolder_ayat(@NonNull View itemView) {
            super(itemView);
            arabic_tv = itemView.findViewById(R.id.arabic_tv);
            urdu_tv = itemView.findViewById(R.id.urdu_tv);
            english_tv = itemView.findViewById(R.id.english_tv);
            ayat_container = itemView.findViewById(R.id.ayat_container);

        }
    }
}

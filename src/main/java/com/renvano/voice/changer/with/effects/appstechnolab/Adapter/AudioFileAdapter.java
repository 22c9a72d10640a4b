/*
 * Shows audio files by name, hands taps to one registered ItemClickListener and filters the shown
 * rows by a search text. Two list fields share the work: the full list stays as given, while the
 * shown list starts as that same list and is swapped for a fresh result list on each filter run.
 * Binding and counting read only the shown list. publishResults swaps it, redraws every row and
 * then tells the listener whether any row is left.
 */
package com.renvano.voice.changer.with.effects.appstechnolab.Adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.renvano.voice.changer.with.effects.appstechnolab.R;
import com.renvano.voice.changer.with.effects.appstechnolab.beans.AudioFileList;

import java.util.ArrayList;

/**
 * One row per audio file showing its name. The filter keeps the files whose name contains the
 * typed text, ignoring case, and always matches against the full list given to the constructor.
 */
public class AudioFileAdapter extends RecyclerView.Adapter<AudioFileAdapter.MyViewHolder> implements Filterable {
    private Activity activity;
    /**
     * The caller's list itself, not a copy; the filter always searches this one.
     */
    private ArrayList<AudioFileList> audioFileLists;
    /**
     * Same object as audioFileLists until the first filter result replaces it.
     */
    private ArrayList<AudioFileList> audioFileListsFiltered;
    private ItemClickListener itemClickListener;

    public interface ItemClickListener {
        /**
         * check is the tapped row's position in the shown list.
         */
        void onClick(String fileName, String filePath, String check);

        /**
         * "Yes" when the filter left no file, otherwise "No".
         */
        void ShowArrayNull(String check);
    }

    public AudioFileAdapter(Activity activity, ArrayList<AudioFileList> audioFileLists) {
        this.activity = activity;
        this.audioFileLists = audioFileLists;
        this.audioFileListsFiltered = audioFileLists;
    }

    /**
     * Needed before any tap or filter result, since both call the listener; a later call replaces
     * it.
     */
    public void RegisterInterface(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity).inflate(R.layout.list_item_audio_file, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {
        final AudioFileList audioFileList = audioFileListsFiltered.get(position);
        holder.tvAudioName.setText(audioFileList.getFileName());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getAdapterPosition is read at tap time, so the position refers to the shown,
                // filtered list, not the full one.
                itemClickListener.onClick(audioFileList.getFileName(), audioFileList.getFilepath(), String.valueOf(holder.getAdapterPosition()));
            }
        });
    }

    @Override
    public int getItemCount() {
        return audioFileListsFiltered.size();
    }

    /**
     * One filter for the adapter's life, so a newer search cancels an older one still running
     * instead of publishing after it.
     */
    private Filter audioFilter = new Filter() {
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            // Both sides are lowercased with the default locale. An empty search is contained in
            // every name, so it yields a copy of the full list; "rec" keeps "My_Recording.mp3".
            String search = constraint.toString().toLowerCase();
            ArrayList<AudioFileList> filteredList = new ArrayList<>();
            for (AudioFileList audioFileList : audioFileLists) {
                if (audioFileList.getFileName().toLowerCase().contains(search)) {
                    filteredList.add(audioFileList);
                }
            }
            FilterResults filterResults = new FilterResults();
            filterResults.values = filteredList;
            return filterResults;
        }

        @Override
        @SuppressWarnings("unchecked")
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // Runs on the main thread after performFiltering ran off it. The rows are redrawn
            // before the listener hears whether the result is empty.
            audioFileListsFiltered = (ArrayList<AudioFileList>) results.values;
            notifyDataSetChanged();
            if (audioFileListsFiltered.size() == 0) {
                itemClickListener.ShowArrayNull("Yes");
            } else {
                itemClickListener.ShowArrayNull("No");
            }
        }
    };

    @Override
    public Filter getFilter() {
        return audioFilter;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView tvAudioName;

        public MyViewHolder(View itemView) {
            super(itemView);
            tvAudioName = itemView.findViewById(R.id.tvAudioName);
        }
    }
}

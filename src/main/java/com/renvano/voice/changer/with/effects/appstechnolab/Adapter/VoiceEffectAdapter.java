/*
 * Binds each EffectModel to a row with its icon, its name and a background color chosen from its
 * selected flag. The adapter never changes that flag. A tap only reports the effect's name,
 * friquincy value, current flag and position to the registered ClickSoundEffect. Any change the
 * listener makes to the models shows only after it notifies the adapter, which then rebinds and
 * repaints the rows.
 */
package com.renvano.voice.changer.with.effects.appstechnolab.Adapter;

import android.app.Activity;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.renvano.voice.changer.with.effects.appstechnolab.Model.EffectModel;
import com.renvano.voice.changer.with.effects.appstechnolab.R;

import java.util.ArrayList;

/**
 * Grid of voice effects, the selected one on a highlighted background. A tap is handed to the
 * registered ClickSoundEffect, which does the selecting.
 */
public class VoiceEffectAdapter extends RecyclerView.Adapter<VoiceEffectAdapter.MyViewHolder> {

    private Activity activity;
    private ArrayList<EffectModel> effectlist;
    private ClickSoundEffect clickSoundEffect;

    public interface ClickSoundEffect {
        void SoundClickValue(String name, int friquincy, boolean selected, int position);
    }

    public VoiceEffectAdapter(Activity activity, ArrayList<EffectModel> effectlist) {
        this.activity = activity;
        this.effectlist = effectlist;
    }

    /**
     * Must be called before the first tap; a later call replaces the listener.
     */
    public void RegisterSoundInteface(ClickSoundEffect clickSoundEffect) {
        this.clickSoundEffect = clickSoundEffect;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity).inflate(R.layout.item_voice_effect, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {
        final EffectModel effectModel = effectlist.get(position);
        holder.ivEffectIcon.setImageResource(effectModel.getIcon());
        holder.tvEffectName.setText(effectModel.getName());
        // Set on every bind, in both cases, because a recycled row may still carry the other color
        // from its previous item.
        holder.itemView.setBackgroundColor(ContextCompat.getColor(activity,
                effectModel.isSelectedVoice() ? R.color.selected_effect : R.color.card_background));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is read from the model as it is when tapped, and the position from the
                // holder at that moment, so both reflect any rebind since the row was bound.
                clickSoundEffect.SoundClickValue(effectModel.getName(), effectModel.getFriquincy(),
                        effectModel.isSelectedVoice(), holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return effectlist.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView ivEffectIcon;
        TextView tvEffectName;

        public MyViewHolder(View itemView) {
            super(itemView);
            ivEffectIcon = itemView.findViewById(R.id.ivEffectIcon);
            tvEffectName = itemView.findViewById(R.id.tvEffectName);
        }
    }
}

/*
 * Holds one noise-level row and looks up its description and value TextViews once, when the holder
 * is created, so binding reuses them. It also keeps a reference to its adapter.
 */
package app.listener;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.allalor.sound.meter.decibel.R;

public final class NoiseLevelViewHolder extends RecyclerView.ViewHolder {
    public final NoiseLevelAdapter adapter;
    public final TextView levelDesc;
    public final TextView level;

    public NoiseLevelViewHolder(NoiseLevelAdapter adapter, View view) {
        super(view);
        this.adapter = adapter;
        levelDesc = view.findViewById(R.id.tv_level_desc);
        level = view.findViewById(R.id.tv_level);
    }
}

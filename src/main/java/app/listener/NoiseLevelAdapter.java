/*
 * Feeds a RecyclerView one row per entry of levels, and each row shows a description string and
 * the level's value from NoiseReference in the unit that AppUtils.getUnitType returns. The row
 * whose level equals currentLevel gets noise_level_current and every other row gets
 * noise_level_normal. currentLevel can be changed, but a change shows only in rows bound
 * afterwards.
 */
package app.listener;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.allalor.sound.meter.decibel.R;

import androidx.core.content.ContextCompat;
import utils.AppUtils;

public final class NoiseLevelAdapter extends RecyclerView.Adapter {
    public final Context context;
    public int currentLevel;
    public final int[] levels;

    public NoiseLevelAdapter(int[] levels, Context context, int currentLevel) {
        this.levels = levels;
        this.context = context;
        this.currentLevel = currentLevel;
    }

    @Override
    public final int getItemCount() {
        return levels.length;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        NoiseLevelViewHolder holder = (NoiseLevelViewHolder) viewHolder;
        // position indexes levels directly, and getItemCount keeps it within levels.length.
        int level = levels[position];
        String s = context.getString(com.google.common.base.NoiseReference.descriptionRes(level));
        TextView levelDesc = holder.levelDesc;
        levelDesc.setText(s);
        // The unit is read on every bind, so a changed setting shows up as rows are rebound.
        int unit = AppUtils.getUnitType(context);
        float value = com.google.common.base.NoiseReference.levelValue(level);
        String suffix = "dB";
        // unit 2 shows bels, a tenth of the decibel value
        if (unit == 2) {
            suffix = "B";
            // e.g. 85 becomes 8.5 before formatValue, followed by the suffix B.
            value /= 10F;
        }
        s = AppUtils.formatValue(value) + suffix;
        TextView levelView = holder.level;
        levelView.setText(s);
        int colorRes;
        // Values are compared, not positions, so if a level appears more than once in levels,
        // every matching row is highlighted.
        if (level == currentLevel) {
            colorRes = R.color.noise_level_current;
        } else {
            colorRes = R.color.noise_level_normal;
        }
        int color = ContextCompat.getColor(context, colorRes);
        levelDesc.setTextColor(color);
        levelView.setTextColor(color);
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated against the parent without attaching it, since RecyclerView attaches the row
        // itself.
        View view = LayoutInflater.from(context).inflate(R.layout.layout_item_noise_level, parent, false);
        return new NoiseLevelViewHolder(this, view);
    }
}

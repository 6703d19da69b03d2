/*
 * Shows a row of color swatches in a RecyclerView and reports the tapped color to a
 * ColorSelectListener. Each row's background is painted from the colors list by position, and a
 * tap reads that same list at the holder's adapter position, so one list drives both what is drawn
 * and what is reported. When no list is given, the adapter fills colors with defaultColors, twelve
 * resolved color resources.
 */
package xdt.statussaver.downloadstatus.savestatus.adapter.trends;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import xdt.statussaver.downloadstatus.savestatus.R;

public class ColorAdapter extends RecyclerView.Adapter<ColorAdapter.ColorHolder> {
    /**
     * Holds color values as ints, as returned by ContextCompat.getColor, not resource ids;
     * getItemCount, binding and clicks all read from this list.
     */
    public List<Integer> colors;
    public Context context;
    public ColorSelectListener listener;
    public LayoutInflater inflater;

    public interface ColorSelectListener {
        void onColorSelected(int color);
    }


    public class ColorHolder extends RecyclerView.ViewHolder {
        public View colorView;

        public ColorHolder(View itemView) {
            super(itemView);
            this.colorView = itemView.findViewById(R.id.color_view);
            // The handler is attached once per holder and looks the color up at click time, so a
            // recycled holder reports the color it currently shows; with no listener set, the tap
            // does nothing.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (ColorAdapter.this.listener != null) {
                        ColorAdapter.this.listener.onColorSelected(ColorAdapter.this.colors.get(ColorHolder.this.getAdapterPosition()));
                    }
                }
            });
        }
    }

    public ColorAdapter(@NonNull Context context) {
        // Delegates with the default palette, whose resources are resolved once here against this
        // context.
        this(context, defaultColors(context));
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    /**
     * The list is stored as given, so later changes to it reach the adapter only after a notify
     * call.
     */
    public ColorAdapter(@NonNull Context context, @NonNull List<Integer> list) {
        this.context = context;
        this.inflater = LayoutInflater.from(this.context);
        this.colors = list;
    }

    public void setListener(ColorSelectListener colorSelectListener) {
        this.listener = colorSelectListener;
    }

    @Override
    public int getItemCount() {
        return this.colors.size();
    }

    @Override
    public ColorHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return new ColorHolder(this.inflater.inflate(R.layout.view_color_item, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(ColorHolder colorHolder, int position) {
        colorHolder.colorView.setBackgroundColor(this.colors.get(position));
    }

    /**
     * The order of adds is the on-screen order of swatches; each resource is turned into its int
     * value now, so the result holds colors rather than ids.
     */
    public static List<Integer> defaultColors(Context context) {
        List<Integer> colors = new ArrayList<>();
        colors.add(Integer.valueOf(ContextCompat.getColor(context, R.color.app_text)));
        colors.add(Integer.valueOf(ContextCompat.getColor(context, R.color.color_blue)));
        colors.add(Integer.valueOf(ContextCompat.getColor(context, R.color.color_grey)));
        colors.add(Integer.valueOf(ContextCompat.getColor(context, R.color.theme_color)));
        colors.add(Integer.valueOf(ContextCompat.getColor(context, R.color.color_yellow)));
        colors.add(Integer.valueOf(ContextCompat.getColor(context, R.color.app_bg)));
        colors.add(Integer.valueOf(ContextCompat.getColor(context, R.color.color_yellow_2)));
        colors.add(Integer.valueOf(ContextCompat.getColor(context, R.color.color_red)));
        colors.add(Integer.valueOf(ContextCompat.getColor(context, R.color.color_sub_grey_1)));
        colors.add(Integer.valueOf(ContextCompat.getColor(context, R.color.color_sub_grey_3)));
        colors.add(Integer.valueOf(ContextCompat.getColor(context, R.color.color_sub_grey_5)));
        colors.add(Integer.valueOf(ContextCompat.getColor(context, R.color.color_sub_grey_6)));
        return colors;
    }

}

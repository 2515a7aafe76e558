/*
 * Turns a list of Font entries into rows that each show a name drawn in its own typeface. The
 * constructor creates all typefaces once, stored by list position and read back in binding. The
 * tap handler casts the context to Frames_Editing_Activity, so the adapter works only when created
 * with that activity.
 */
package com.jalsanex.merry.santa.frames;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * The text dialog's font list: each row shows the font's name in that font. A tap makes it the
 * activity's selectedTypeface, which Done gives the new text sticker, and shows it in the message.
 */
public class FontAdapter extends RecyclerView.Adapter<FontAdapter.FontViewHolder> {
    /**
     * Stripped before loading; a path without this prefix is used as given, relative to the assets
     * folder.
     */
    public static final String ASSET_PREFIX = "assets://";

    public final Context context;
    public final List<Font> fonts;
    public final Typeface[] typefaces;

    /**
     * The typefaces are loaded here, which the dialog does off the UI thread.
     */
    public FontAdapter(Context context, List<Font> fonts) {
        this.context = context;
        this.fonts = fonts;
        // The array is filled by position from the list as it is at construction.
        typefaces = new Typeface[fonts.size()];
        for (int i = 0; i < typefaces.length; i++) {
            String path = fonts.get(i).path;
            if (path.startsWith(ASSET_PREFIX)) {
                path = path.substring(ASSET_PREFIX.length());
            }
            // A missing asset makes createFromAsset throw, so the adapter is never built.
            typefaces[i] = Typeface.createFromAsset(context.getAssets(), path);
        }
    }

    @NonNull
    @Override
    public FontViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The root of font_item must be a TextView, because the holder casts the inflated view to
        // one.
        return new FontViewHolder(LayoutInflater.from(context).inflate(R.layout.font_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull FontViewHolder holder, int position) {
        final Typeface typeface = typefaces[position];
        holder.fontName.setText(fonts.get(position).name);
        holder.fontName.setTypeface(typeface);
        // A tap stores the typeface on the activity and then looks for the message field from the
        // tapped row's root view. The null check covers a root with no etv_message.
        holder.fontName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((Frames_Editing_Activity) context).selectedTypeface = typeface;
                EditText message = v.getRootView().findViewById(R.id.etv_message);
                if (message != null) {
                    message.setTypeface(typeface);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return fonts.size();
    }

    public static class FontViewHolder extends RecyclerView.ViewHolder {
        public TextView fontName;

        public FontViewHolder(View itemView) {
            super(itemView);
            fontName = (TextView) itemView;
        }
    }
}

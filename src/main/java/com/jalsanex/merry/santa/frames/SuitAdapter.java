/*
 * Supplies the suit picker's grid items: a fixed list of 18 entries, each pairing a name with a
 * drawable, plus a download marker for entries whose image file is not yet on disk. The
 * constructor works out the suits directory, checks files CS8.png to CS17.png there, and picks
 * each of the last ten names by whether its file exists. getView checks the same files again for
 * every row from position 8 onward to show or hide the marker.
 */
package com.jalsanex.merry.santa.frames;

import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public  class SuitAdapter extends BaseAdapter {

    public String suitsDir;

    public final List<Item> mItems = new ArrayList<Item>();
    /**
     * Static, so every new adapter overwrites these with paths under its own suitsDir; they hold
     * the files for positions 8 through 17.
     */
    public static File csFile8 = null;
    public static File csFile9 = null;
    public static File csFile10 = null;
    public static File csFile11 = null;
    public static File csFile12 = null;
    public static File csFile13 = null;
    public static File csFile14 = null;
    public static File csFile15 = null;
    public static File csFile16 = null;
    public static File csFile17 = null;

    public final LayoutInflater mInflater;

    public SuitAdapter(Context context) {
        mInflater = LayoutInflater.from(context);

        // get suits directory based on android version
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            suitsDir = context.getExternalFilesDir(null).toString() + "/Suits";
        }else {
            suitsDir = Environment.getExternalStorageDirectory().toString()+"/Android/data/" + context.getApplicationContext().getPackageName() + "/Download" + "/Suits";
        }

        csFile8 = new File(suitsDir + "/CS" + 8 + ".png");
        csFile9 = new File(suitsDir + "/CS" + 9 + ".png");
        csFile10 = new File(suitsDir + "/CS" + 10 + ".png");
        csFile11 = new File(suitsDir + "/CS" + 11 + ".png");
        csFile12 = new File(suitsDir + "/CS" + 12 + ".png");
        csFile13 = new File(suitsDir + "/CS" + 13 + ".png");
        csFile14 = new File(suitsDir + "/CS" + 14 + ".png");
        csFile15 = new File(suitsDir + "/CS" + 15 + ".png");
        csFile16 = new File(suitsDir + "/CS" + 16 + ".png");
        csFile17 = new File(suitsDir + "/CS" + 17 + ".png");

        addItem("a1",R.drawable.suit1_1);
        addItem("b1",R.drawable.suit2_1);
        addItem("c1",R.drawable.suit3_1);
        addItem("d1",R.drawable.suit4_1);
        addItem("e1",R.drawable.suit5_1);
        addItem("f1",R.drawable.suit6_1);
        addItem("g1",R.drawable.suit7_1);
        addItem("h1",R.drawable.suit8_1);

        // Entries at positions 0 to 7 always end in "1". From position 8 the name ends in "2" when
        // its CS file exists and "1" when not: with CS8.png present, position 8 is "i2", and
        // without it, "i1". The drawable is the same either way.
        if (csFile8.exists()) {
            addItem("i2",R.drawable.suit9_1);
        }
        else
        {
            addItem("i1",R.drawable.suit9_1);
        }
        if (csFile9.exists()) {
            addItem("j2",R.drawable.suit10_1);
        }
        else
        {
            addItem("j1",R.drawable.suit10_1);
        }
        if (csFile10.exists()) {
            addItem("k2",R.drawable.suit11_1);
        }
        else
        {
            addItem("k1",R.drawable.suit11_1);
        }

        if (csFile11.exists()) {
            addItem("l2",R.drawable.suit12_1);
        }
        else
        {
            addItem("l1",R.drawable.suit12_1);
        }

        if (csFile12.exists()) {
            addItem("m2",R.drawable.suit13_1);
        }
        else
        {
            addItem("m1",R.drawable.suit13_1);
        }

        if (csFile13.exists()) {
            addItem("n2",R.drawable.suit14_1);
        }
        else
        {
            addItem("n1",R.drawable.suit14_1);
        }

        if (csFile14.exists()) {
            addItem("o2",R.drawable.suit15_1);
        }
        else
        {
            addItem("o1",R.drawable.suit15_1);
        }

        if (csFile15.exists()) {
            addItem("p2",R.drawable.suit16_1);
        }
        else
        {
            addItem("p1",R.drawable.suit16_1);
        }

        if (csFile16.exists()) {
            addItem("q2",R.drawable.suit17_1);
        }
        else
        {
            addItem("q1",R.drawable.suit17_1);
        }

        if (csFile17.exists()) {
            addItem("r2",R.drawable.suit18_1);
        }
        else
        {
            addItem("r1",R.drawable.suit18_1);
        }
    }

    private void addItem(final String name, final int drawableId) {
        mItems.add(new Item(name, drawableId));
    }

@Override
public int getCount() {
        return mItems.size();
        }

@Override
public Item getItem(int position) {
        return mItems.get(position);
        }

@Override
public long getItemId(int position) {
        // The drawable resource id doubles as the item id; each entry uses a different drawable,
        // so the ids are distinct.
        return getItem(position).drawableId;
        }

@Override
public View getView(int position, View convertView, ViewGroup parent) {


        View v = convertView;
        if (v == null) {
            v = mInflater.inflate(R.layout.suit_item, parent, false);
            // The child views are cached as tags on the row, keyed by their own ids, so a recycled
            // convertView skips findViewById.
            v.setTag(R.id.picture, v.findViewById(R.id.picture));
            v.setTag(R.id.download_image, v.findViewById(R.id.download_image));
        }
                ImageView picture = (ImageView) v.getTag(R.id.picture);
                ImageView downloadIcon = (ImageView) v.getTag(R.id.download_image);
                Item item = getItem(position);
                picture.setImageResource(item.drawableId);

        // Position p from 8 up maps to CS<p>.png, the same file the constructor checked for that
        // entry. The file is checked again on each bind, so the marker can disappear after a
        // download while the entry's name stays as chosen at construction.
        if (position > 7) {
            File cs = new File(suitsDir + "/CS" + position + ".png");

            if (cs.exists()) {
                downloadIcon.setVisibility(View.GONE);
            } else {
                downloadIcon.setVisibility(View.VISIBLE);
            }
        }
        else{
            downloadIcon.setVisibility(View.GONE);
        }

        return v;

        }

/**
 * Immutable pair of name and drawable id held in the adapter's list.
 */
public static class Item {
    public final String name;
    public final int drawableId;

    public Item(String name, int drawableId) {
        this.name = name;
        this.drawableId = drawableId;
    }
}
}

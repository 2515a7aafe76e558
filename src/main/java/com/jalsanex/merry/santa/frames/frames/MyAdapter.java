/*
 * Builds the list behind a frame picker, sixteen items in a fixed order. The first eight are
 * bundled drawables. The next eight have a name that depends on whether a matching PNG already
 * exists in the app's Frames folder on external storage. getView binds each row to the item's
 * drawable and shows a download badge only for positions 8 to 15 whose CF<position>.png file is
 * missing. Position n always pairs with the file CFn.png, so the item order and the file numbers
 * must stay aligned.
 */
package com.jalsanex.merry.santa.frames.frames;

import android.content.Context;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.jalsanex.merry.santa.frames.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class MyAdapter extends BaseAdapter {

    /**
     * The constructor assigns frameFile8 to frameFile15 from its own framesDir. Because the fields
     * are static, each new adapter overwrites them for every class that reads them.
     */
    public static File frameFile8,frameFile9,frameFile10,frameFile11,frameFile12,frameFile13,frameFile14,frameFile15,frameFile16,frameFile17;
    /**
     * List order is display order: indexes 0-7 hold bundled frames and indexes 8-15 hold the
     * downloadable ones matching CF8.png to CF15.png.
     */
    public final List<Item> mItems = new ArrayList<Item>();
    public final LayoutInflater mInflater;
    /**
     * Path relative to the external storage root, not a full path. Every file check prepends
     * Environment.getExternalStorageDirectory().
     */
    public  String framesDir;

    public MyAdapter(Context context) {
        mInflater = LayoutInflater.from(context);
        // For package name p this gives "/Android/data/p/Frames", so position 9 maps to <external
        // storage>/Android/data/p/Frames/CF9.png.
        framesDir="/Android/data/"+context.getPackageName()+"/Frames";

        frameFile8 = new File(Environment.getExternalStorageDirectory()+framesDir+"/CF" + (8) + ".png");
        frameFile9 = new File(Environment.getExternalStorageDirectory()+framesDir+"/CF" + (9) + ".png");
        frameFile10 = new File(Environment.getExternalStorageDirectory()+framesDir+"/CF" + (10) + ".png");
        frameFile11 = new File(Environment.getExternalStorageDirectory()+framesDir+"/CF" + (11) + ".png");
        frameFile12 = new File(Environment.getExternalStorageDirectory()+framesDir+"/CF" + (12) + ".png");
        frameFile13 = new File(Environment.getExternalStorageDirectory()+framesDir+"/CF" + (13) + ".png");
        frameFile14 = new File(Environment.getExternalStorageDirectory()+framesDir+"/CF" + (14) + ".png");
        frameFile15 = new File(Environment.getExternalStorageDirectory()+framesDir+"/CF" + (15) + ".png");

        // Positions 0-7 are bundled frames, and getView never shows a download badge for them.
        mItems.add(new Item("a1", R.drawable.frame_a1));
        mItems.add(new Item("b1", R.drawable.frame_a2));
        mItems.add(new Item("c1", R.drawable.frame_a3));
        mItems.add(new Item("d1", R.drawable.frame_a4));
        mItems.add(new Item("e1", R.drawable.frame_a5));
        mItems.add(new Item("f1", R.drawable.frame_a6));
        mItems.add(new Item("g1", R.drawable.frame_a7));
        mItems.add(new Item("h1", R.drawable.frame_a8));
        // downloadable frames: the "2" name marks a frame already saved to storage
        if(frameFile8.exists()) {
            // Both branches use the same thumbnail drawable; only the item name differs.
            mItems.add(new Item("i2", R.drawable.i1));
        }
        else {
            mItems.add(new Item("i1", R.drawable.i1));
        }
        if(frameFile9.exists()) {
            mItems.add(new Item("j2", R.drawable.j1));
        }
        else {
            mItems.add(new Item("j1", R.drawable.j1));
        }
        if(frameFile10.exists()) {
            mItems.add(new Item("k2", R.drawable.k1));
        }
        else {
            mItems.add(new Item("k1", R.drawable.k1));
        }
        if(frameFile11.exists()) {
            mItems.add(new Item("l2", R.drawable.l1));
        }
        else {
            mItems.add(new Item("l1", R.drawable.l1));
        }
        if(frameFile12.exists()) {
            mItems.add(new Item("m2", R.drawable.m1));
        }
        else {
            mItems.add(new Item("m1", R.drawable.m1));
        }
        if(frameFile13.exists()) {
            mItems.add(new Item("n2", R.drawable.n1));
        }
        else {
            mItems.add(new Item("n1", R.drawable.n1));
        }
        if(frameFile14.exists()) {
            mItems.add(new Item("o2", R.drawable.o1));
        }
        else {
            mItems.add(new Item("o1", R.drawable.o1));
        }
        if(frameFile15.exists()) {
            mItems.add(new Item("p2", R.drawable.p1));
        }
        else {
            mItems.add(new Item("p1", R.drawable.p1));
        }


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
        // The id is the item's drawable resource id. The sixteen items each use a different
        // drawable, so the ids are distinct.
        return mItems.get(position).drawableId;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;

        // Child views are cached as tags keyed by their own ids. A recycled row then skips
        // findViewById, and getTag returns the same ImageViews.
        if (convertView == null) {
            view = mInflater.inflate(R.layout.frame_lay, parent, false);
            view.setTag(R.id.picture, view.findViewById(R.id.picture));
            view.setTag(R.id.download_image, view.findViewById(R.id.download_image));
        } else {
            view = convertView;
        }

        // The casts need R.layout.frame_lay to contain ImageViews with the ids picture and
        // download_image.
        ImageView picture = (ImageView) view.getTag(R.id.picture);
        ImageView download_image = (ImageView)view.getTag(R.id.download_image);

        Item item = getItem(position);

        picture.setImageResource(item.drawableId);

        // Positions above 7 are the downloadable range. The file is checked again on every bind
        // rather than read from the item name, so the badge follows files saved after the adapter
        // was built. Example: position 10 with CF10.png absent shows the badge, and it hides once
        // the file exists.
        if(position>7) {
            File frameFile = new File(Environment.getExternalStorageDirectory() + framesDir + "/CF" + (position) + ".png");
            if (frameFile.exists()) {
                download_image.setVisibility(View.GONE);
            } else {
                download_image.setVisibility(View.VISIBLE);
            }
        }
        else {
            // This must be set explicitly because a recycled row may still carry a visible badge
            // from a downloadable position.
            download_image.setVisibility(View.GONE);
        }

        return view;
    }

    /**
     * Immutable pair of a name and a drawable resource id; getItemId returns the id as the row id.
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

/*
 * Shows saved images full screen in a swipeable pager, starting at the index passed in the intent.
 * The adapter reads the activity's path array. It decodes a page's file when the pager creates
 * that page and removes the view when the pager discards it.
 */
package com.jalsanex.merry.santa.frames;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * Opened from SavedFiles with "filepath" (every saved file) and "position" (the tapped one).
 * Shows that image; a swipe moves to its neighbours.
 */
public class SingleImage extends AppCompatActivity {
    public String[] filepath;
    public int position;
    public ViewPager viewPager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_single_image);

        filepath = getIntent().getStringArrayExtra("filepath");
        position = getIntent().getIntExtra("position", 0);
        // A missing extra becomes an empty array, so getCount returns 0 instead of failing on
        // null.
        if (filepath == null) filepath = new String[0];

        viewPager = findViewById(R.id.pager);
        viewPager.setAdapter(new ImagePagerAdapter());
        // ViewPager clamps the index into the page range, so a position past the end shows the
        // last image.
        viewPager.setCurrentItem(position);
    }

    public class ImagePagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return filepath.length;
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            // Each page's key object is its ImageView, so the view and the object must be the same
            // instance.
            return view == object;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int pos) {
            ImageView imageView = new ImageView(SingleImage.this);
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            // decodeFile returns null for a missing or unreadable file, which leaves that page
            // blank.
            imageView.setImageBitmap(BitmapFactory.decodeFile(filepath[pos]));
            container.addView(imageView);
            return imageView;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int pos, @NonNull Object object) {
            container.removeView((View) object);
        }
    }
}

/*
 * Backs a grid of saved image files passed in as path strings. Each cell shows its image with
 * buttons to delete it, set it as wallpaper or share it. getView wires the buttons to static
 * helpers, which forward to private instance methods; delete and wallpaper first ask for
 * confirmation in an AlertDialog. Deleting starts SavedFiles again rather than changing filepath,
 * so the adapter never edits its own array. Sharing passes the file to other apps through a
 * FileProvider content URI.
 */
package com.jalsanex.merry.santa.frames;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.io.File;
import java.io.IOException;

public class GridViewAdapter extends BaseAdapter {

    /**
     * Static, so each new adapter overwrites the inflater used by every instance.
     */
    public static LayoutInflater inflater;
    public String[] filepath;
    public Activity activity;
    public Context mContext;
    /**
     * Holds only the bitmap decoded by the latest getView call.
     */
    public Bitmap bmp;

    public GridViewAdapter(Activity activity, String[] filepath) {
        this.activity = activity;
        this.filepath = filepath;
        this.mContext = activity;

        inflater = (LayoutInflater) activity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * These static wrappers take the adapter explicitly and just forward the position to the
     * matching private method.
     */
    public static void deleteImageAt(GridViewAdapter gridViewAdapter, int position) {
        gridViewAdapter.deleteFile(position);
    }

    public static void setWallpaperAt(GridViewAdapter gridViewAdapter, int position) {
        gridViewAdapter.setWallpaper(position);
    }

    public static void shareImageAt(GridViewAdapter gridViewAdapter, int position) {
        gridViewAdapter.shareIntent(position);
    }

    private void deleteFile(int position) {
        try {
            // The File is captured before the dialog opens, so YES deletes the path chosen at
            // click time. A bad position throws here and is swallowed by the outer catch, so no
            // dialog appears.
            final File file = new File(this.filepath[position]);
            AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
            builder.setTitle("Delete Image");
            builder.setMessage("Do you want to Delete permentely");

            builder.setPositiveButton("YES", new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    file.delete();
                    try {
                        // The list is refreshed by starting SavedFiles again; if that start fails,
                        // the error is swallowed and the toast still shows.
                        Intent intent = new Intent(mContext,
                                SavedFiles.class);
                        mContext.startActivity(intent);
                    } catch (Exception e2) {
                    }
                    Toast.makeText(mContext, "Deleted Successfully", Toast.LENGTH_SHORT).show();

                }
            });

            builder.setNegativeButton("NO", new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.cancel();
                }
            });
            AlertDialog alertDialog = builder.create();
            alertDialog.show();
        } catch (Exception e) {
        }
    }

    private void setWallpaper(int position) {
        // The manager is fetched up front, but the file is decoded only when YES is pressed. An
        // IOException from setBitmap is ignored without telling the user.
        WallpaperManager wallpaperManager = WallpaperManager.getInstance(mContext);
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
            builder.setTitle("Wallapaper Image");
            builder.setMessage("Do you want to set this Image Wallpaper ");
            builder.setPositiveButton("YES", new DialogInterface.OnClickListener() {
                @SuppressLint("MissingPermission")
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    Bitmap bitmap = BitmapFactory.decodeFile(filepath[position]);
                    try {
                        wallpaperManager.setBitmap(bitmap);
                    } catch (IOException e3) {

                    }
                }
            });

            builder.setNegativeButton("NO", new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.cancel();
                }
            });
            AlertDialog alertDialog = builder.create();
            alertDialog.show();
        } catch (Exception e4) {
        }
    }

    private void shareIntent(int position) {
        try {
            // A static flag in AppOpenManager is cleared before the chooser takes the user out of
            // the app. It sits in its own try, so a failure here does not stop the share.
            AppOpenManager.appopen_AD=false;

        } catch (Exception e145) {
        }
        try {
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("image/*");
            String shareText = "Please Download Christmas Photo Frames  App from Google Play: https://play.google.com/store/apps/details?id=";
            intent.putExtra(Intent.EXTRA_SUBJECT, "Christmas Photo Frames App");
            // The fixed text is followed by this app's package name to form the store link.
            intent.putExtra(Intent.EXTRA_TEXT, shareText + this.mContext.getPackageName());
            // The authority is the package name plus ".provider", and it must match a FileProvider
            // declared for the app. A path outside that provider's configured roots throws, which
            // falls through to the toast below.
            Uri uriForFile = FileProvider.getUriForFile(this.mContext, this.mContext.getPackageName() + ".provider", new File(this.filepath[position]));
            intent.putExtra(Intent.EXTRA_STREAM, uriForFile);
            this.mContext.startActivity(Intent.createChooser(intent, "Share Image via"));
        } catch (Exception e5) {
            Toast.makeText(this.mContext, "Exception occured", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public int getCount() {
        try {
            // A null filepath throws here, which is caught and reported as an empty grid.
            return this.filepath.length;
        } catch (Exception e6) {
            return 0;
        }
    }

    @Override
    public Object getItem(int position) {
        // Positions serve as both the items and their ids; no per-item object is kept.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view = convertView;
        // Recycled cells are reused; a new one is inflated without a parent because the grid
        // attaches it.
        if (convertView == null) {
            view = inflater.inflate(R.layout.viewfiles_item, null);
        }
        ImageView imageView = view.findViewById(R.id.image);
        ImageView setButton = view.findViewById(R.id.setbutton);
        ImageView deleteButton = view.findViewById(R.id.deletebutton);
        ImageView shareButton = view.findViewById(R.id.sharebutton);
        try {
            // Glide shows a half-size thumbnail first and caches both the original and the
            // transformed result on disk. An OutOfMemoryError is only logged.
            Glide.with(mContext).load(new File(filepath[position])).thumbnail( 0.5f)
                    .diskCacheStrategy(DiskCacheStrategy.ALL).into(imageView);
        } catch (OutOfMemoryError e3) {
            e3.printStackTrace();
        }
        // Listeners are re-attached on every bind with the current position, so a recycled cell
        // always acts on the file it now shows.
        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteImageAt(GridViewAdapter.this, position);
            }
        });
        setButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setWallpaperAt(GridViewAdapter.this, position);
            }
        });
        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareImageAt(GridViewAdapter.this, position);
            }
        });
        try {
            // The full file is also decoded synchronously on the calling thread and set directly.
            // decodeFile returns null for an unreadable file, which clears the image.
            bmp = BitmapFactory.decodeFile(filepath[position]);
            imageView.setImageBitmap(bmp);
        } catch (Exception e5) {
            e5.printStackTrace();
        }
        return view;
    }
}

/*
 * Lists landscape frame thumbnails in a RecyclerView and opens Frames_Editing_Activity with the
 * tapped position. Positions 0 to 7 open at once. Later positions need a CF<position>.png file in
 * framesDirectory. When that file is missing, a tap waits 5.2 seconds, shows an interstitial ad,
 * and only after the ad is dismissed runs DownloadImageFromInternet, which fetches the file on a
 * background thread through downloadFile. The tapped position is kept in selectedPosition, which
 * the download task reads later instead of receiving it as an argument.
 */
package com.jalsanex.merry.santa.frames;

import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.text.StringUtils;

import com.jalsanex.merry.santa.frames.tools.CustomProgress;
import com.jalsanex.merry.santa.frames.tools.Utils;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public class Landscape_Frames_Adapter extends RecyclerView.Adapter<Landscape_Frames_Adapter.ViewHolder> {
    /**
     * Written on every thumbnail tap and read later by DownloadImageFromInternet to build both the
     * download URL and the local file name.
     */
    public int selectedPosition;
    public final List<Item> mItems = new ArrayList<>();
    /**
     * frameFile8 to frameFile17 point at CF<N>.png in framesDirectory; downloadedFile is
     * reassigned by downloadFile and openDownloadedFrame.
     */
    public File downloadedFile = null, frameFile8, frameFile9, frameFile10, frameFile11, frameFile12, frameFile13, frameFile14, frameFile15, frameFile16, frameFile17;
    public Context context;
    public Activity activity;
    /**
     * From Q on this is the app-specific external folder; before Q the same Android/data path is
     * built by hand under the storage root, which is why the click handler asks for the write
     * permission on those versions.
     */
    public String framesDirectory;
    public CustomProgress customProgress;

    public Landscape_Frames_Adapter(Context context, Activity activity) {
        super();
        this.context = context;
        this.activity = activity;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            framesDirectory = context.getExternalFilesDir(null).toString() + "/Frames";
        } else {
            framesDirectory = Environment.getExternalStorageDirectory().toString() + "/Android/data/" + context.getPackageName() + "/Download/Frames";
        }
        // Each file is built from framesDirectory, "/CF", its number and ".png", the same pieces
        // downloadFile joins for a position.
        frameFile8 = new File(StringUtils.appendMixedAndBuild(new StringBuilder(), framesDirectory, "/CF", 8, ".png"));
        frameFile9 = new File(StringUtils.appendMixedAndBuild(new StringBuilder(), framesDirectory, "/CF", 9, ".png"));
        frameFile10 = new File(StringUtils.appendMixedAndBuild(new StringBuilder(), framesDirectory, "/CF", 10, ".png"));
        frameFile11 = new File(StringUtils.appendMixedAndBuild(new StringBuilder(), framesDirectory, "/CF", 11, ".png"));
        frameFile12 = new File(StringUtils.appendMixedAndBuild(new StringBuilder(), framesDirectory, "/CF", 12, ".png"));
        frameFile13 = new File(StringUtils.appendMixedAndBuild(new StringBuilder(), framesDirectory, "/CF", 13, ".png"));
        frameFile14 = new File(StringUtils.appendMixedAndBuild(new StringBuilder(), framesDirectory, "/CF", 14, ".png"));
        frameFile15 = new File(StringUtils.appendMixedAndBuild(new StringBuilder(), framesDirectory, "/CF", 15, ".png"));
        frameFile16 = new File(StringUtils.appendMixedAndBuild(new StringBuilder(), framesDirectory, "/CF", 16, ".png"));
        frameFile17 = new File(StringUtils.appendMixedAndBuild(new StringBuilder(), framesDirectory, "/CF", 17, ".png"));

        // These bundled frames pass 0 as the third argument, the value the later items also pass
        // once their CF file exists.
        StringUtils.addLandscapeFrameItem("a1", R.drawable.frame_a1, 0, mItems);
        StringUtils.addLandscapeFrameItem("b1", R.drawable.frame_a2, 0, mItems);
        StringUtils.addLandscapeFrameItem("c1", R.drawable.frame_a3, 0, mItems);
        StringUtils.addLandscapeFrameItem("d1", R.drawable.frame_a4, 0, mItems);
        StringUtils.addLandscapeFrameItem("e1", R.drawable.frame_a5, 0, mItems);
        StringUtils.addLandscapeFrameItem("f1", R.drawable.frame_a6, 0, mItems);
        StringUtils.addLandscapeFrameItem("g1", R.drawable.frame_a7, 0, mItems);
        StringUtils.addLandscapeFrameItem("h1", R.drawable.frame_a8, 0, mItems);

        // Files 8 to 15 are checked for items i1 to p1, and a missing file gives the item
        // R.drawable.download_frame instead of 0. The check runs only here, so a file downloaded
        // later does not change the item until a new adapter is built.
        if (frameFile8.exists()) {
            StringUtils.addLandscapeFrameItem("i1", R.drawable.frame_a9, 0, mItems);
        } else {
            StringUtils.addLandscapeFrameItem("i1", R.drawable.frame_a9, R.drawable.download_frame, mItems);
        }
        if (frameFile9.exists()) {
            StringUtils.addLandscapeFrameItem("j1", R.drawable.frame_a10, 0, mItems);
        } else {
            StringUtils.addLandscapeFrameItem("j1", R.drawable.frame_a10, R.drawable.download_frame, mItems);
        }
        if (frameFile10.exists()) {
            StringUtils.addLandscapeFrameItem("k1", R.drawable.frame_a11, 0, mItems);
        } else {
            StringUtils.addLandscapeFrameItem("k1", R.drawable.frame_a11, R.drawable.download_frame, mItems);
        }
        if (frameFile11.exists()) {
            StringUtils.addLandscapeFrameItem("l1", R.drawable.frame_a12, 0, mItems);
        } else {
            StringUtils.addLandscapeFrameItem("l1", R.drawable.frame_a12, R.drawable.download_frame, mItems);
        }
        if (frameFile12.exists()) {
            StringUtils.addLandscapeFrameItem("m1", R.drawable.frame_a13, 0, mItems);
        } else {
            StringUtils.addLandscapeFrameItem("m1", R.drawable.frame_a13, R.drawable.download_frame, mItems);
        }
        if (frameFile13.exists()) {
            StringUtils.addLandscapeFrameItem("n1", R.drawable.frame_a14, 0, mItems);
        } else {
            StringUtils.addLandscapeFrameItem("n1", R.drawable.frame_a14, R.drawable.download_frame, mItems);
        }
        if (frameFile14.exists()) {
            StringUtils.addLandscapeFrameItem("o1", R.drawable.frame_a15, 0, mItems);
        } else {
            StringUtils.addLandscapeFrameItem("o1", R.drawable.frame_a15, R.drawable.download_frame, mItems);
        }
        if (frameFile15.exists()) {
            StringUtils.addLandscapeFrameItem("p1", R.drawable.frame_a16, 0, mItems);
        } else {
            StringUtils.addLandscapeFrameItem("p1", R.drawable.frame_a16, R.drawable.download_frame, mItems);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the returned view itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.landscape_frames_listitem, parent, false);
        return new ViewHolder(view);
    }

    /**
     * Does blocking network and file work, so it is called from doInBackground. It writes
     * framesDirectory/CF<pos>.png, and errors are printed rather than thrown. Callers learn
     * whether it succeeded only by whether that file exists afterwards, as openDownloadedFrame
     * checks.
     */
    public void downloadFile(String fileURL, int pos) {
        final int BUFFER_SIZE = 1024;
        try {
            URL url = new URL(fileURL);
            HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
            urlConnection.connect();
            InputStream inputStream = urlConnection.getInputStream();

            File file = new File(framesDirectory);
            // mkdirs also creates any missing parent folders of Frames.
            if (!file.exists()) {
                file.mkdirs();
            }
            try {
                file.mkdir();
            } catch (Exception e) {
                e.printStackTrace();
            }
            downloadedFile = new File(framesDirectory + "/CF" + pos + ".png");
            // Any earlier copy is removed before the new body is written.
            if (downloadedFile.exists()) {
                downloadedFile.delete();
            }
            downloadedFile.createNewFile();

            FileOutputStream fileOutputStream = new FileOutputStream(downloadedFile);

            // getContentLength returns -1 when the server sends no length, and the length check
            // below is then skipped.
            int totalSize = urlConnection.getContentLength();
            byte[] buffer = new byte[BUFFER_SIZE];
            int bufferLength = 0;
            try {
                // read returns -1 at end of stream, and the loop stops on any value of 0 or less,
                // copying at most 1024 bytes per pass.
                while ((bufferLength = inputStream.read(buffer)) > 0) {
                    fileOutputStream.write(buffer, 0, bufferLength);
                }
            } finally {
                // Both streams are closed and the connection dropped even if a write fails, and
                // this happens before the length check reads the file size.
                fileOutputStream.close();
                inputStream.close();
                urlConnection.disconnect();
            }
            // A body shorter than the announced length means the connection dropped mid-transfer.
            if (totalSize >= 0 && downloadedFile.length() != totalSize) throw new IOException("Download ended early");

        } catch (MalformedURLException e) {
            // new URL throws this before any file is created, so there is nothing to delete here.
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
            // A failed download leaves no file behind, so it is not taken for a finished one.
            new File(framesDirectory + "/CF" + pos + ".png").delete();
        }
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, final int position) {
        final Item item = getItem(position);
        // drawableId is the thumbnail; downloadId goes to the badge view, where a resource id of 0
        // shows no image.
        viewHolder.imageView.setImageResource(item.drawableId);
        viewHolder.frames_download.setImageResource(item.downloadId);
        // A new listener is set on each bind, and it captures this bind's position.
        viewHolder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Stored before branching so that the background download started after the ad
                // uses this position.
                selectedPosition = position;
                // The first eight frames are bundled; later ones must be downloaded first
                if (position <= 7) {
                    Intent intent = new Intent(context, Frames_Editing_Activity.class);
                    Bundle bundle = new Bundle();
                    bundle.putInt("pos", position);
                    bundle.putBoolean("isFrames", true);
                    intent.putExtras(bundle);
                    context.startActivity(intent);
                } else {
                    // For position 12 this is framesDirectory + "/CF12.png", the name downloadFile
                    // writes.
                    File frame = new File(StringUtils.appendIntAndBuild(new StringBuilder().append(framesDirectory).append("/CF"), position, ".png"));
                    if (frame.exists()) {
                        Intent intent = new Intent(context, Frames_Editing_Activity.class);
                        Bundle bundle = new Bundle();
                        bundle.putInt("pos", position);
                        bundle.putBoolean("isFrames", true);
                        intent.putExtras(bundle);
                        context.startActivity(intent);
                    } else {
                        // Before Q, without the permission this tap only asks for it. 321 is the
                        // request code the activity receives in its permission result, and the user
                        // has to tap the frame again afterwards. From Q on framesDirectory is
                        // app-specific and needs no permission.
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q && ContextCompat.checkSelfPermission(context, WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                            ActivityCompat.requestPermissions(
                                    activity,
                                    new String[]{WRITE_EXTERNAL_STORAGE},
                                    321
                            );
                        } else {
                            // mInterstitialAd is only read after the 5200 ms delay below, not
                            // right after this call.
                            Frames_Categories_Activity.load_AD();

                            final ProgressDialog dialog = new ProgressDialog(context);
                            // Not cancelable, so the dialog stays up for the whole delay and
                            // blocks further taps.
                            dialog.setCancelable(false);
                            dialog.setMessage("Ad is loading...");
                            dialog.show();
                            // Handler() binds to the current thread's Looper, which is the main
                            // thread inside a click, so the runnable runs on the UI thread after
                            // 5200 ms.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    // The dismiss is skipped once the activity is finishing.
                                    if (!activity.isFinishing()) {
                                        if (dialog != null && dialog.isShowing()) {
                                            dialog.dismiss();
                                        }
                                    }
                                    if (Frames_Categories_Activity.mInterstitialAd != null) {
                                        // The callback is set before show. The download starts
                                        // only when the ad is dismissed. If the ad fails to show,
                                        // only a toast appears and nothing is downloaded.
                                        Frames_Categories_Activity.mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                                            @Override
                                            public void onAdDismissedFullScreenContent() {
                                                super.onAdDismissedFullScreenContent();
                                                // A new task object is created each time because an
                                                // AsyncTask instance can execute only once.
                                                new DownloadImageFromInternet().execute();

                                            }

                                            @Override
                                            public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
                                                super.onAdFailedToShowFullScreenContent(adError);
                                                Toast.makeText(context, "Failed to Show ad.", Toast.LENGTH_SHORT).show();
                                            }
                                        });
                                        Frames_Categories_Activity.mInterstitialAd.show(activity);
                                        // A shown ad cannot be shown again; the next tap waits for a new one.
                                        Frames_Categories_Activity.mInterstitialAd = null;
                                    } else {
                                        // With no ad ready nothing is downloaded, and the user has
                                        // to tap again.
                                        Toast.makeText(context, "No Ads available", Toast.LENGTH_SHORT).show();
                                    }
                                }
                            }, 5200);

                        }
                    }
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // The count is whatever the constructor put into mItems; the list is not changed
        // afterwards.
        return mItems.size();
    }

    public Item getItem(int position) {
        return mItems.get(position);
    }

    /**
     * Immutable row data: a name, the thumbnail drawableId, and downloadId, which is either the
     * download badge or 0.
     */
    public static class Item {
        public final String name;
        public final int drawableId;
        public final int downloadId;

        public Item(String name, int drawableId, int downloadId) {
            this.name = name;
            this.drawableId = drawableId;
            this.downloadId = downloadId;
        }
    }

    /**
     * Both image views are looked up once here so that binding does not repeat findViewById.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView imageView, frames_download;

        public ViewHolder(View itemView) {
            super(itemView);
            imageView = (ImageView) itemView.findViewById(R.id.frames_imageView);
            frames_download = (ImageView) itemView.findViewById(R.id.frames_download);
        }
    }

    /**
     * onPreExecute shows the progress view on the main thread, doInBackground downloads on a
     * worker thread, and onPostExecute goes back to the main thread to check for the file.
     */
    public class DownloadImageFromInternet extends AsyncTask {
        public Bitmap loadFrameImage() {
            try {
                // When offline nothing is fetched, so openDownloadedFrame finds no file and shows
                // the failure toast.
                if (Utils.isConnectingToInternet(context)) {

                    // The remote name ends in CF<selectedPosition>.png, the same number as the
                    // local file.
                    downloadFile("https://frames-cdn.example/christmas2023/Frames/CF" + selectedPosition + ".png", selectedPosition);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Always returns null; onPostExecute ignores the result.
            return null;
        }

        @Override
        public Object doInBackground(Object[] params) {
            return loadFrameImage();
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            customProgress = CustomProgress.getInstance();
            customProgress.showProgress(activity, "DownLoading..", true);
        }

        @Override
        public void onPostExecute(Object result) {
            openDownloadedFrame();
        }

        public void openDownloadedFrame() {
            // If the activity is finishing, this returns before hiding the progress view and
            // before opening the editor.
            if (activity.isFinishing()) {
                return;
            }
            if (customProgress.showing()) {
                customProgress.hideProgress();
            }
            // The path is rebuilt from selectedPosition. Because downloadFile deletes the file on
            // failure, an existing file here means the download completed.
            downloadedFile = new File(StringUtils.appendIntAndBuild(new StringBuilder().append(framesDirectory).append("/CF"), selectedPosition, ".png"));
            if (downloadedFile.exists()) {
                Intent intent = new Intent(context, Frames_Editing_Activity.class);
                Bundle bundle = new Bundle();
                bundle.putInt("pos", selectedPosition);
                bundle.putBoolean("isFrames", true);
                intent.putExtras(bundle);
                context.startActivity(intent);
            } else {
                Toast.makeText(context, "Failed to download, please try again", Toast.LENGTH_LONG).show();
            }
        }
    }

}

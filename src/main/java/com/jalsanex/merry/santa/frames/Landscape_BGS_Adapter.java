/*
 * Backs a RecyclerView of sixteen landscape backgrounds. Positions 0 to 7 use bundled drawables,
 * while positions 8 to 15 each map to a file CB<position>.png under backgroundsDir that must be
 * downloaded before use. The constructor builds the item list once and adds a download marker for
 * every file missing at that moment. A tap records selectedPosition and opens SuitsActivity when
 * the background is bundled or already on disk. Otherwise it loads and shows an interstitial ad,
 * and only the ad's dismissal starts DownloadImageFromInternet, which fetches the file through
 * downloadFile and then opens SuitsActivity if the file now exists.
 */
package com.jalsanex.merry.santa.frames;

import android.Manifest;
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

public class Landscape_BGS_Adapter extends RecyclerView.Adapter<Landscape_BGS_Adapter.ViewHolder> 
{

	/**
	 * Filled in the constructor only; the list index equals the adapter position and, for
	 * positions 8 to 15, the number in the CB file name.
	 */
	public final List<Item> mItems = new ArrayList<Item>();
	public Context context;
	public Activity activity;
	/**
	 * Set by downloadFile and by showDownloadResult to the file for the position being fetched or
	 * checked.
	 */
	public File currentFile = null;
	/**
	 * Written on every tap and read later by DownloadImageFromInternet, so the task fetches
	 * whichever position was tapped most recently before it runs.
	 */
	public int selectedPosition;
	/**
	 * The number in each field name is both the file number and the adapter position it serves:
	 * backgroundFile8 is CB8.png, shown at position 8 as frame9.
	 */
	public File backgroundFile8, backgroundFile9, backgroundFile10, backgroundFile11,
			backgroundFile12, backgroundFile13, backgroundFile14, backgroundFile15;
	public String backgroundsDir;
	/**
	 * Progress indicator shown in onPreExecute and hidden in showDownloadResult.
	 */
	public CustomProgress customProgress;

	public Landscape_BGS_Adapter(Context context, Activity activity) 
	{

		this.context = context;
		this.activity = activity;
		String packageName = context.getPackageName();
		// Below API 29 the path is assembled by hand under shared external storage, which is the
		// case the WRITE_EXTERNAL_STORAGE check on tap covers.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
			backgroundsDir = context.getExternalFilesDir(null).toString() + "/Backgrounds";
		} else {
			backgroundsDir = Environment.getExternalStorageDirectory().toString() + "/Android/data/" + packageName + "/Download/Backgrounds";
		}

		backgroundFile8 = new File(backgroundsDir + "/CB" + 8 + ".png");
		backgroundFile9 = new File(backgroundsDir + "/CB" + 9 + ".png");
		backgroundFile10 = new File(backgroundsDir + "/CB" + 10 + ".png");
		backgroundFile11 = new File(backgroundsDir + "/CB" + 11 + ".png");
		backgroundFile12 = new File(backgroundsDir + "/CB" + 12 + ".png");
		backgroundFile13 = new File(backgroundsDir + "/CB" + 13 + ".png");
		backgroundFile14 = new File(backgroundsDir + "/CB" + 14 + ".png");
		backgroundFile15 = new File(backgroundsDir + "/CB" + 15 + ".png");

		// The first eight entries are bundled and never show a marker; their positions 0 to 7
		// match the position <= 7 branch in the click handler.
		addBackgroundItem("frame1", R.drawable.a1, 0, mItems);
		addBackgroundItem("frame2", R.drawable.b1, 0, mItems);
		addBackgroundItem("frame3", R.drawable.c1, 0, mItems);
		addBackgroundItem("frame4", R.drawable.d1, 0, mItems);
		addBackgroundItem("frame5", R.drawable.e1, 0, mItems);
		addBackgroundItem("frame6", R.drawable.f1, 0, mItems);
		addBackgroundItem("frame7", R.drawable.g1, 0, mItems);
		addBackgroundItem("frame8", R.drawable.h1, 0, mItems);
		// Markers are decided once, here, from file existence; a file downloaded later does not
		// change its item's downloadId while this adapter lives.
		if (backgroundFile8.exists()) {
			addBackgroundItem("frame9", R.drawable.i1, 0, mItems);
		} else {
			addBackgroundItem("frame9", R.drawable.i1, R.drawable.download_frame, mItems);
		}
		if (backgroundFile9.exists()) {
			addBackgroundItem("frame10", R.drawable.j1, 0, mItems);
		} else {
			addBackgroundItem("frame10", R.drawable.j1, R.drawable.download_frame, mItems);
		}
		if (backgroundFile10.exists()) {
			addBackgroundItem("frame11", R.drawable.k1, 0, mItems);
		} else {
			addBackgroundItem("frame11", R.drawable.k1, R.drawable.download_frame, mItems);
		}
		if (backgroundFile11.exists()) {
			addBackgroundItem("frame12", R.drawable.l1, 0, mItems);
		} else {
			addBackgroundItem("frame12", R.drawable.l1, R.drawable.download_frame, mItems);
		}
		if (backgroundFile12.exists()) {
			addBackgroundItem("frame13", R.drawable.m1, 0, mItems);
		} else {
			addBackgroundItem("frame13", R.drawable.m1, R.drawable.download_frame, mItems);
		}
		if (backgroundFile13.exists()) {
			addBackgroundItem("frame14", R.drawable.n1, 0, mItems);
		} else {
			addBackgroundItem("frame14", R.drawable.n1, R.drawable.download_frame, mItems);
		}
		if (backgroundFile14.exists()) {
			addBackgroundItem("frame15", R.drawable.o1, 0, mItems);
		} else {
			addBackgroundItem("frame15", R.drawable.o1, R.drawable.download_frame, mItems);
		}
		if (backgroundFile15.exists()) {
			addBackgroundItem("frame16", R.drawable.p1, 0, mItems);
		} else {
			addBackgroundItem("frame16", R.drawable.p1, R.drawable.download_frame, mItems);
		}

	}

	// Appends a list entry; downloadId 0 means no download marker is shown.
	private static void addBackgroundItem(String name, int drawableId, int downloadId, List<Item> items) {
		items.add(new Item(name, drawableId, downloadId));
	}

	/**
	 * Blocking network and file I/O, reached from the background task's doInBackground. The
	 * outcome is reported only through the file on disk: it exists after success and is deleted on
	 * an IOException, while a malformed URL is only logged.
	 */
	public void downloadFile(String fileURL, int position) {
		try {
			URL url = new URL(fileURL);
			HttpURLConnection urlConnection = (HttpURLConnection) url
					.openConnection();
			urlConnection.connect();
			InputStream inputStream = urlConnection.getInputStream();
			File backgroundsFolder = new File(backgroundsDir);
			if (!backgroundsFolder.exists()) {
				backgroundsFolder.mkdirs();
			}
			try {
				backgroundsFolder.mkdir();
			} catch (Exception e) {
				e.printStackTrace();
			}

			// Position 12, for example, writes backgroundsDir/CB12.png, the same name the click
			// handler and showDownloadResult check.
			currentFile = new File(backgroundsDir + "/CB" + position
					+ ".png");
			// Any earlier copy is removed before writing. The stream is opened first, so a failed
			// response leaves no file behind.
			if (currentFile.exists()) {
				currentFile.delete();
			}
			currentFile.createNewFile();
			FileOutputStream fileOutput = new FileOutputStream(currentFile);
			// getContentLength returns -1 when the server sends no length, which turns off the
			// completeness check below. For example, a length of 204800 with only 150000 bytes
			// written raises the IOException, and the catch deletes the file.
			int totalSize = urlConnection.getContentLength();
			byte[] buffer = new byte[1024];
			int bufferLength = 0;

			try {
				// Copies up to 1024 bytes per pass until read signals end of stream.
				while ((bufferLength = inputStream.read(buffer)) > 0) {
					fileOutput.write(buffer, 0, bufferLength);
				}
			} finally {
				// Closing in finally releases the file, stream and connection even when a read
				// fails, before the catch below deletes the partial file.
				fileOutput.close();
				inputStream.close();
				urlConnection.disconnect();
			}
			// A body shorter than the announced length means the connection dropped mid-transfer.
			if (totalSize >= 0 && currentFile.length() != totalSize) throw new IOException("Download ended early");
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
			// A failed download leaves no file behind, so it is not taken for a finished one.
			new File(backgroundsDir + "/CB" + position + ".png").delete();
		}
	}

	public Item getItem(int position) {
		return mItems.get(position);
	}

	@Override
	public int getItemCount() {
		return mItems.size();
	}

	@Override
	public void onBindViewHolder(final ViewHolder holder, final int position) {
		// The position is captured as final for the listener, so a tap reports the position this
		// row was bound at.
		Item item = getItem(position);

		holder.imageView.setImageResource(item.drawableId);
		holder.frames_download.setImageResource(item.downloadId);

		holder.imageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				selectedPosition = position;

				// Bundled backgrounds need no file; the next branch lets already downloaded ones
				// through the same way.
				if (position <= 7) {
					Intent intent = new Intent(context, SuitsActivity.class);
					Bundle b = new Bundle();
					b.putInt("pos", position);
					b.putBoolean("isFrames", false);
					intent.putExtras(b);
					context.startActivity(intent);
				} else if (new File(backgroundsDir + "/CB" + position
						+ ".png").exists()) {
					Intent intent = new Intent(context, SuitsActivity.class);
					Bundle b = new Bundle();
					b.putInt("pos", position);
					b.putBoolean("isFrames", false);
					intent.putExtras(b);
					context.startActivity(intent);
				} else {
					// Request code 321 identifies this request in the activity's result callback.
					// This tap itself ends here without downloading. From API 29 backgroundsDir is
					// app-specific and needs no permission.
					int result = ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE);
					if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q && result != PackageManager.PERMISSION_GRANTED) {
						ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 321);
					} else {
						// Starts loading an ad into Frames_Categories_Activity.mInterstitialAd.
						// The fixed 5200 ms wait below is the only time it gets before the check,
						// so an ad still loading after that counts as none.
						Frames_Categories_Activity.load_AD();

						final ProgressDialog dialog = new ProgressDialog(context);
						dialog.setCancelable(false);
						dialog.setMessage("Ad is loading...");
						dialog.show();
						Handler handler = new Handler();
						handler.postDelayed(new Runnable() {
							@Override
							public void run() {
								// Skips dismissing the dialog once the activity is finishing.
								if (!activity.isFinishing()) {
									if (dialog != null && dialog.isShowing()) {
										dialog.dismiss();
									}
								}

								if (Frames_Categories_Activity.mInterstitialAd != null) {
									Frames_Categories_Activity.mInterstitialAd
											.setFullScreenContentCallback(new FullScreenContentCallback() {
										@Override
										public void onAdDismissedFullScreenContent() {
											// Only a dismissed ad starts the download; a failure
											// to show gives a toast and no download, so the user
											// must tap again.
											super.onAdDismissedFullScreenContent();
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
									// With no ad loaded, nothing is downloaded on this tap.
									Toast.makeText(context, "No Ads available", Toast.LENGTH_SHORT).show();
								}
							}
						}, 5200);
					}
				}

			}
	 
		});
	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		LayoutInflater li = LayoutInflater.from(parent.getContext());
		// attachToRoot is false because RecyclerView adds the row itself.
		View v = li.inflate(R.layout.landscape_frames_listitem, parent, false);
		return new ViewHolder(v);
	}

	public static class ViewHolder extends RecyclerView.ViewHolder {
		/**
		 * imageView shows the thumbnail and takes taps; frames_download overlays the download
		 * marker.
		 */
		public ImageView imageView, frames_download;

		public ViewHolder(View view) {
			super(view);
			imageView = (ImageView) view.findViewById(R.id.frames_imageView);
			frames_download = (ImageView) view
					.findViewById(R.id.frames_download);
		}
	}

	/**
	 * Immutable row data: a name, a thumbnail drawable and a marker drawable, where a marker of 0
	 * marks a background that is ready to use.
	 */
	public static class Item {
		public final String name;
		public final int drawableId, downloadId;

		public Item(String name, int drawableId, int downloadId) {
			this.name = name;
			this.drawableId = drawableId;
			this.downloadId = downloadId;
		}
	}

	/**
	 * Runs downloadFile off the main thread between showing and hiding customProgress; the String
	 * parameters are ignored, and the Bitmap result is always null.
	 */
	public class DownloadImageFromInternet extends AsyncTask<String, Void, Bitmap> {

		@Override
		public void onPreExecute() {
			super.onPreExecute();
			customProgress = CustomProgress.getInstance();
			customProgress.showProgress(context, "Downloading please Wait..", true);
		}

		@Override
		public Bitmap doInBackground(String... urls) {
			return downloadBackground();
		}

		public Bitmap downloadBackground() {
			try {
				// Without a connection nothing is fetched, and showDownloadResult then finds no
				// file and shows the failure toast.
				if (Utils.isConnectingToInternet(context)) {
					downloadFile("https://cdn.example/christmas2023/Backgrounds/CB" + selectedPosition + ".png",
							selectedPosition);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			// The returned value is unused; success is judged only by the file on disk.
			return null;
		}

		@Override
		public void onPostExecute(Bitmap result) {
			showDownloadResult();
		}

		public void showDownloadResult() {
			// If the activity is finishing, returns before touching the progress view or starting
			// an activity.
			if (activity.isFinishing()) {return;}
			if (customProgress.showing()) {
				customProgress.hideProgress();
			}
			// The file's existence is the only success signal, because downloadFile deletes it on
			// an IOException.
			currentFile = new File(backgroundsDir + "/CB" + selectedPosition
					+ ".png");
			if (currentFile.exists()) {
				Intent intent = new Intent(context, SuitsActivity.class);
				Bundle b = new Bundle();
				b.putInt("pos", selectedPosition);
				b.putBoolean("isFrames", false);
				intent.putExtras(b);
				context.startActivity(intent);

			} else {
				Toast.makeText(context, "Failed to download, please try again",
						Toast.LENGTH_LONG).show();

			}
		}
	}

}

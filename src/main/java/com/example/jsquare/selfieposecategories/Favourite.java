/*
 * Backs a grid of favourite image URLs: each cell loads its image with Picasso and offers an
 * unlike button, a download button and a tap that opens the detail screen. Unliking removes the
 * URL from the list, stores the remaining set in the "fvrit" preferences under "user" and rebuilds
 * the grid from what was stored. Downloading fetches the bitmap on a background thread and writes
 * it as a PNG on the main thread, but only once the write permission is held. Image taps share
 * MainActivity's static counters and interstitial, so some taps show an ad and leave navigation to
 * that ad's close handler.
 */
package com.example.jsquare.selfieposecategories;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Environment;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;

/**
 * The list passed in is kept by reference, not copied, so unliking and refreshing change the
 * caller's list as well.
 */
class Favourite extends BaseAdapter {

    private ArrayList<String> gridViewImageId;
    private Context mContext;
    private Target mTarget;
    /**
     * Holds the set last read back from preferences; refreshEvents refills the grid from it.
     */
    ArrayList<String> fvrt = new ArrayList<>();
    /**
     * posm and favbools hand the tapped position to MainActivity's interstitial close handler,
     * which opens fvdetails with posm and clears the flag.
     */
    public static int posm = 0;
    public static boolean favbools = false;
    /**
     * Request code passed to requestPermissions; the grant result is delivered to the hosting
     * activity, not to this adapter.
     */
    private int STORAGE_PERMISSION_CODE = 23;


    public Favourite(Context mContext, ArrayList<String> gridViewImageId) {
        this.mContext = mContext;
        this.gridViewImageId = gridViewImageId;
    }

    @Override
    public int getCount() {
        return gridViewImageId.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        // View holder pattern: child views are looked up once per inflated cell and reused from
        // the tag when Android recycles the view.
        GridHolder holder;
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (view == null) {
            view = inflater.inflate(R.layout.griadview_layout, parent, false);
            holder = new GridHolder();
            holder.gridimage = view.findViewById(R.id.gridview_image);
            holder.like = view.findViewById(R.id.gridview_sher);
            holder.download = view.findViewById(R.id.gridview_download);
            view.setTag(holder);
        } else {
            holder = (GridHolder) view.getTag();
        }
        // Runs on every bind, so a recycled cell is reloaded with the URL for its new position.
        Picasso.with(mContext).load(gridViewImageId.get(position)).noFade().into(holder.gridimage);
        // Every cell here is a favourite, so the filled icon is set on each bind, which also
        // resets a recycled cell that was last shown as unliked.
        holder.like.setBackgroundResource(R.drawable.fillshar);
        holder.like.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Removes the first entry equal to the URL at the position captured when this cell
                // was bound.
                gridViewImageId.remove(gridViewImageId.get(position));
                v.setBackgroundResource(R.drawable.heart);
                // The HashSet collapses duplicate URLs, so the rebuilt list holds each URL once,
                // in the set's iteration order rather than the grid's old order.
                Set<String> listData = new HashSet<>();
                listData.addAll(gridViewImageId);
                SharedPreferences contact = mContext.getSharedPreferences("fvrit", Context.MODE_PRIVATE);
                SharedPreferences.Editor contact_editor = contact.edit();
                contact_editor.putStringSet("user", listData);
                contact_editor.apply();
                // apply updates the in-memory preferences at once, so this read already returns
                // the set just written.
                Set<String> post = mContext.getSharedPreferences("fvrit", Context.MODE_PRIVATE).getStringSet("user", null);
                fvrt = new ArrayList<>(post);
                // Clears the shared list, refills it from fvrt and notifies the grid so it
                // redraws.
                refreshEvents(gridViewImageId);
            }
        });
        holder.download.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Without the permission it only asks; the save waits for a tap after it is granted.
                if (!isWriteStorageAllowed()) {
                    requestStoragePermission();
                    return;
                }
                DownloadImageTask img = new DownloadImageTask("ok");
                img.execute(gridViewImageId.get(position));


            }
        });
        holder.gridimage.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Every counter-th tap is the ad tap. With counter 2: the first tap moves
                // increment from 1 to 2 and opens details; the second finds 2 == 2, resets to 1
                // and tries the ad. If counter is 1, every tap tries the ad. If it is below 1,
                // increment only grows from 1 and never matches.
                if (MainActivity.increment == MainActivity.counter) {
                    MainActivity.increment = 1;
                    if (!MainActivity.ads) {
                        Intent intent = new Intent(mContext, fvdetails.class);
                        intent.putExtra("pos", position);
                        mContext.startActivity(intent);
                    } else {
                        // When the ad shows, the detail screen is not opened here; the flag and
                        // position let MainActivity's close listener open it after the ad.
                        if (MainActivity.interstitialAd.isLoaded()) {
                            favbools = true;
                            posm = position;
                            MainActivity.interstitialAd.show();
                        } else {
                            Intent intent = new Intent(mContext, fvdetails.class);
                            intent.putExtra("pos", position);

                            mContext.startActivity(intent);
                        }
                    }

                } else {
                    // Taps that are not the ad tap only advance the shared counter and open
                    // details directly.
                    MainActivity.increment = MainActivity.increment + 1;
                    Intent intent = new Intent(mContext, fvdetails.class);
                    intent.putExtra("pos", position);
                    mContext.startActivity(intent);
                }
            }
        });

        return view;
    }


    public class GridHolder {
        Button download, like;
        ImageView gridimage;
        TextView txtgrid;
    }

    /**
     * Empties the grid list in place, keeping the same list object, then copies in fvrt so the
     * adapter and its caller see the stored favourites.
     */
    public void refreshEvents(ArrayList<String> list) {
        this.gridViewImageId.removeAll(this.gridViewImageId);
        this.gridViewImageId.addAll(fvrt);
        notifyDataSetChanged();
    }

    /**
     * Downloads one image URL into a Bitmap off the main thread, then saves it to external storage
     * when done.
     */
    private class DownloadImageTask extends AsyncTask<String, Void, Bitmap> {
        ImageView bmImage;

        public DownloadImageTask(String urlpath) {

        }

        /**
         * Returns null if the URL cannot be opened or the stream does not decode to an image.
         */
        protected Bitmap doInBackground(String... urls) {
            String urldisplay = urls[0];
            Bitmap mIcon11 = null;
            try {
                InputStream in = new java.net.URL(urldisplay).openStream();
                mIcon11 = BitmapFactory.decodeStream(in);
                in.close();
            } catch (Exception e) {
                e.printStackTrace();
            }

            return mIcon11;
        }

        @SuppressLint("WrongThread")
        protected void onPostExecute(Bitmap result) {
            // Names are unique only to the second: two saves within the same second get the same
            // name, and the second overwrites the first.
            String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
            FileOutputStream fOutputStream = null;
            File f = null;
            try {
                // Saves go to a "Destiny Images" folder at the external storage root; mkdirs does
                // nothing if it already exists.
                File file = new File(Environment.getExternalStorageDirectory() + File.separator + "Destiny Images" + File.separator);
                file.mkdirs();

                f = new File(file, "Tattoo" + timeStamp + ".png");

                fOutputStream = new FileOutputStream(f);

                // PNG is lossless, so the quality value 100 has no effect on the output.
                result.compress(Bitmap.CompressFormat.PNG, 100, fOutputStream);

                fOutputStream.flush();

                fOutputStream.close();
                Toast.makeText(mContext, "Image Saved", Toast.LENGTH_SHORT).show();
            } catch (Exception e) {
                // A null bitmap from a failed download also ends here, through the
                // NullPointerException from compress; the stream is closed and the empty file removed.
                try {
                    // The stream is closed before the partial or empty file is deleted.
                    if (fOutputStream != null) fOutputStream.close();
                } catch (IOException ignored) {
                }
                if (f != null) f.delete();
                Toast.makeText(mContext, "Error occured. Please try again later.", Toast.LENGTH_SHORT).show();
            }
        }
    }

    private boolean isWriteStorageAllowed() {
        int result = ContextCompat.checkSelfPermission(mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (result == PackageManager.PERMISSION_GRANTED)
            return true;

        return false;
    }

    /**
     * Casts mContext to Activity, so this adapter must be built with an Activity context. Three
     * permissions are asked in one system dialog under code 23.
     */
    private void requestStoragePermission() {
        ActivityCompat.shouldShowRequestPermissionRationale((Activity) mContext, Manifest.permission.READ_EXTERNAL_STORAGE);
        String[] PERMISSIONS = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE};
        ActivityCompat.requestPermissions((Activity) mContext, PERMISSIONS, STORAGE_PERMISSION_CODE);
    }
}

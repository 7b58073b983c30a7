/*
 * Shows each Recipe's image URL in a grid cell with a heart button and a download button. A status
 * of "2" picks griadview_layout; anything else picks grid_layoutsec. Tapping the image opens
 * details with the cell position and uses MainActivity's shared increment/counter to decide when
 * an interstitial goes first. The heart toggles the URL in the "user" string set of the "fvrit"
 * preferences, and its icon shows membership. Download checks WRITE_EXTERNAL_STORAGE, fetches the
 * bitmap on a background thread and saves it as a timestamped PNG.
 */
package com.example.jsquare.selfieposecategories;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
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
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

class RecipeListAdapter1 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int RECIPE = 0;
    private static final int NATIVE_AD = 1;
    /**
     * Compared with "2" in onCreateViewHolder, so a null status throws there.
     */
    String status;
    ProgressDialog dialog;
    /**
     * Request code passed with the permission request.
     */
    private int STORAGE_PERMISSION_CODE = 23;
    /**
     * Scratch list used while adding a URL to the stored favourites.
     */
    ArrayList<String> fvrt = new ArrayList<>();
    /**
     * Most recent copy of the stored favourites, shared across binds; it is replaced only when the
     * stored set exists and is non-empty.
     */
    ArrayList<String> images = new ArrayList<>();

    private Context context;
    private List<Object> recipeList;
    /**
     * detailbool and mpos are set only when a tap shows the interstitial in place of opening
     * details; mpos keeps the tapped position.
     */
    public static boolean detailbool = false;
    public static int mpos = 0;

    RecipeListAdapter1(Context context, List<Object> recipeList,String status) {
        this.recipeList = recipeList;
        this.context = context;
        this.status = status;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if(status.equals("2")) {
            View convertView = inflater.inflate(R.layout.griadview_layout, parent, false);

            return new MyViewHolder1(convertView);
        }else{
            View convertView = inflater.inflate(R.layout.grid_layoutsec, parent, false);

            return new MyViewHolder1(convertView);
        }

    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {

        final MyViewHolder1 myViewHolder = (MyViewHolder1) holder;
        final Recipe recipe = (Recipe) recipeList.get(position);

        ImageView imagegridview = myViewHolder.gridimage;
        Button imgshar = myViewHolder.like;
        Button imdownload = myViewHolder.download;

        // Picasso loads asynchronously, so a recycled cell gets the new URL's image once it
        // arrives.
        Picasso.with(context).load(recipe.getImagePath()).into(imagegridview);


        imagegridview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Same counting as the favourites button in MainPageActivity, and both add to the
                // same static counter. On the ad path, a loaded interstitial is shown and details
                // is not started here.
                if(MainActivity.increment == MainActivity.counter)
                {
                    MainActivity.increment = 1;
                    if(MainActivity.ads==false)
                    {
                        Intent inte = new Intent(context,details.class);
                        inte.putExtra("pos",position);
                        context.startActivity(inte);
                    }
                    else if(MainActivity.interstitialAd.isLoaded())
                    {
                        detailbool = true;
                        mpos = position;
                        MainActivity.interstitialAd.show();
                    }

                    else
                    {
                        Intent inte = new Intent(context,details.class);
                        inte.putExtra("pos",position);
                        context.startActivity(inte);
                    }
                }
                else {
                    MainActivity.increment++;
                    Intent inte = new Intent(context,details.class);
                    inte.putExtra("pos",position);
                    context.startActivity(inte);
                }


            }
        });

        // The heart reflects whether this cell's URL is in the stored set when it is bound.
        SharedPreferences sharedPreferences = context.getSharedPreferences("fvrit", Context.MODE_PRIVATE);
        Set<String> set = sharedPreferences.getStringSet("user",null);


        if(set != null && set.size() != 0) {

            images = new ArrayList<>(set);
        }

        if(images.contains(recipe.getImagePath()))
        {
            imgshar.setBackgroundResource(R.drawable.fillshar);
        }
        else
        {
            imgshar.setBackgroundResource(R.drawable.heart);
        }

        imgshar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // The permission request does not stop the toggle; the code below runs either way.
                if (!isWriteStorageAllowed()) {
                    requestStoragePermission();
                }

                // Read again at tap time rather than taken from the bind-time copy, so changes
                // made since the bind are seen.
                Set<String> set1 = context.getSharedPreferences("fvrit", Context.MODE_PRIVATE)
                        .getStringSet("user", null);

                if (set1 != null && set1.size() != 0) {
                    images = new ArrayList<>(set1);

                    if (images.contains(recipe.getImagePath())) {
                        v.setBackgroundResource(R.drawable.heart);

                        // The removal is written as a new HashSet, because the set returned by
                        // getStringSet may not be changed in place.
                        images.remove(recipe.getImagePath());

                        HashSet<String> hashSet = new HashSet<>();

                        hashSet.addAll(images);

                        SharedPreferences sp = context.getSharedPreferences("fvrit", Context.MODE_PRIVATE);
                        SharedPreferences.Editor editor = sp.edit();
                        editor.putStringSet("user", hashSet);
                        editor.apply();
                    } else {
                        // Adds the URL to the stored entries; the second addAll repeats the old
                        // ones, and the set keeps one copy of each. Stored {a, b} plus c gives {a,
                        // b, c}.
                        fvrt = new ArrayList<>(set1);

                        HashSet<String> hashSet = new HashSet<>();
                        hashSet.addAll(fvrt);

                        v.setBackgroundResource(R.drawable.fillshar);

                        fvrt.add(recipe.getImagePath());

                        hashSet.addAll(fvrt);


                        SharedPreferences sp = context.getSharedPreferences("fvrit", Context.MODE_PRIVATE);
                        SharedPreferences.Editor editor = sp.edit();
                        // apply returns at once and writes in the background.
                        editor.putStringSet("user", hashSet);
                        editor.apply();
                    }
                } else {

                    // Nothing stored yet: starts a new list with only this URL.
                    fvrt = new ArrayList<>();
                    HashSet<String> hashSet = new HashSet<>();
                    hashSet.addAll(fvrt);

                    v.setBackgroundResource(R.drawable.fillshar);

                    fvrt.add(recipe.getImagePath());

                    hashSet.addAll(fvrt);


                    SharedPreferences sp = context.getSharedPreferences("fvrit", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = sp.edit();
                    editor.putStringSet("user", hashSet);
                    editor.apply();
                }
            }
        });

        imdownload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without the permission it only asks; the save waits for a tap after it is granted.
                if (!isWriteStorageAllowed()) {
                    requestStoragePermission();
                    return;
                }


                // The constructor ignores its argument; the URL to fetch is passed to execute.
                DownloadImageTask downloadImageTask = new DownloadImageTask("ok");
                downloadImageTask.execute(recipe.getImagePath());

            }
        });


    }

    @Override
    public int getItemCount() {
        return recipeList.size();
    }


    @Override
    public int getItemViewType(int position) {
        return RECIPE;
    }

    private static class MyViewHolder1 extends RecyclerView.ViewHolder {

        ImageView gridimage;
        Button download,like;

        MyViewHolder1(View view) {
            super(view);
            gridimage = view.findViewById(R.id.gridview_image);
            like = view.findViewById(R.id.gridview_sher);
            download = view.findViewById(R.id.gridview_download);
        }

    }

    /**
     * doInBackground fetches and decodes on a worker thread. onPostExecute runs on the main thread
     * and writes the file there, which is why the lint warning is suppressed.
     */
    private class DownloadImageTask extends AsyncTask<String, Void, Bitmap> {
        ImageView bmImage;

        public DownloadImageTask(String urlpath) {

        }

        protected Bitmap doInBackground(String... urls) {
            String urldisplay = urls[0];
            Bitmap mIcon11 = null;
            try {
                // Any failure while opening, reading or decoding is logged and leaves the result
                // null; decodeStream also returns null for data it cannot decode.
                InputStream in = new URL(urldisplay).openStream();
                mIcon11 = BitmapFactory.decodeStream(in);
                in.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return mIcon11;
        }

        @SuppressLint("WrongThread")
        protected void onPostExecute(Bitmap result) {

            // The name has one-second resolution, so two saves in the same second use the same
            // file name and the second replaces the first.
            String currentDateandTime = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
            OutputStream fOutputStream = null;
            File file = null;

                try {

                    // The folder sits under the external storage root; mkdirs returns false when
                    // it already exists, and that result is not needed.
                    File appFile =new File(Environment.getExternalStorageDirectory()+File.separator+"Destiny Images" + File.separator);

                    appFile.mkdirs();
                    file = new File(appFile, "Tattoo" + currentDateandTime + ".png");

                    fOutputStream = new FileOutputStream(file);

                    // The quality value is ignored for PNG. A null result throws here: the stream is
                    // closed, the empty file removed and the error toast shown.
                    result.compress(Bitmap.CompressFormat.PNG, 100, fOutputStream);

                    fOutputStream.flush();
                    fOutputStream.close();
                    Toast.makeText(context, "Image Saved", Toast.LENGTH_SHORT).show();
                } catch (Exception e) {
                    try {
                        // Errors from this cleanup close are ignored, so the partial file is still
                        // deleted and the error toast still shown.
                        if (fOutputStream != null) fOutputStream.close();
                    } catch (IOException ignored) {
                    }
                    if (file != null) file.delete();
                    Toast.makeText(context, "Error occured. Please try again later.", Toast.LENGTH_SHORT).show();
                }

        }
    }

    /**
     * context must be an Activity; both calls cast it. One request asks for all three permissions
     * together.
     */
    private void requestStoragePermission() {

        if (ActivityCompat.shouldShowRequestPermissionRationale((Activity) context, Manifest.permission.READ_EXTERNAL_STORAGE)) {

        }


        ActivityCompat.requestPermissions((Activity) context, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.READ_PHONE_STATE}, STORAGE_PERMISSION_CODE);
    }

    /**
     * Checks only WRITE_EXTERNAL_STORAGE, which the save needs, not READ_PHONE_STATE.
     */
    private boolean isWriteStorageAllowed() {
        int result = ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE);


        if (result == PackageManager.PERMISSION_GRANTED) {
            return true;
        }


        return false;
    }

}

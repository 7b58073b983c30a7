/*
 * Binds each Recipe in the list to a row inflated from categorieslayout. getItemViewType returns
 * RECIPE for every position, so onCreateViewHolder always inflates the same layout and each item
 * is cast to Recipe. Every bind loads the dobkinplain.ttf typeface from assets and applies it to
 * the title.
 */
package com.example.jsquare.selfieposecategories;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

/**
 * Single-view-type list of categorieslayout rows. The title comes from getImagePath and the
 * picture from getImageResource.
 */
class RecipeListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>  {

    private static final int RECIPE = 0;
    private static final int NATIVE_AD = 1;
    String status;
    ProgressDialog dialog;

    private Context context;
    private List<Object> recipeList;

    RecipeListAdapter(Context context, List<Object> recipeList) {
        this.recipeList = recipeList;
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.categorieslayout, parent, false);
        return new MyViewHolder1(convertView);

    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {

        final MyViewHolder1 myViewHolder = (MyViewHolder1) holder;
        // Every list element must be a Recipe; any other type throws ClassCastException here.
        Recipe recipe = (Recipe) recipeList.get(position);

        TextView txttitle = myViewHolder.txttitle;
        ImageView imageView = myViewHolder.imageView;

        // The typeface is created again from the asset on every bind rather than being kept
        // between rows.
        Typeface imgtyp = Typeface.createFromAsset(context.getAssets(),
                "dobkinplain.ttf");

        txttitle.setTypeface(imgtyp);
        txttitle.setText(recipe.getImagePath());
        // getImageResource must return a valid drawable resource id for the image to show.
        imageView.setImageResource(recipe.getImageResource());


    }

    @Override
    public int getItemCount() {
        return recipeList.size();
    }


    @Override
    public int getItemViewType(int position) {
        return RECIPE;
    }


    /**
     * Looks up the image and the txtcatname title once per inflated row, so binds only set values.
     */
    private static class MyViewHolder1 extends RecyclerView.ViewHolder {

        TextView txttitle;
        ImageView imageView;

        MyViewHolder1(View view) {
            super(view);
            imageView = view.findViewById(R.id.imageView);
            txttitle = view.findViewById(R.id.txtcatname);
        }

    }

}

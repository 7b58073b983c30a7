package com.example.jsquare.selfieposecategories;

/**
 * One list item. The image path is a category label or a picture URL; the image resource is the
 * drawable id that RecipeListAdapter shows.
 */
public class Recipe {
    private String imagePath;
    private int imageResource;

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public int getImageResource() {
        return imageResource;
    }

    public void setImageResource(int imageResource) {
        this.imageResource = imageResource;
    }
}

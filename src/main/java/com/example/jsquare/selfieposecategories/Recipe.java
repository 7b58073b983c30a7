package com.example.jsquare.selfieposecategories;

/**
 * One list item. The image path is a category label or a picture URL; the recipe name is the
 * drawable id that RecipeListAdapter shows.
 */
public class Recipe {
    private String imagePath;
    private int recipeName;

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public int getRecipeName() {
        return recipeName;
    }

    public void setRecipeName(int recipeName) {
        this.recipeName = recipeName;
    }
}

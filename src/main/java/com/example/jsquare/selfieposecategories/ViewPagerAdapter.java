/*
 * Declares an empty package-private interface that has no methods.
 */
package com.example.jsquare.selfieposecategories;

interface ViewPagerAdapter {
}

package com.example.jsquare.selfieposecategories;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.io.IOException;

/**
 * Forwards each connectivity change to the dialog method of the screen named in currscreen. Names
 * not listed change nothing.
 */
public class NetworkChangeReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(final Context context, final Intent intent) {
        try {
            // isOnline starts a process and waits for it inside onReceive. Any of the caught
            // exceptions leaves every dialog unchanged.
            if (isOnline()) {
                if(MainActivity.currscreen.equals("main")){
                    MainActivity.dialog(true);
                }else if(MainActivity.currscreen.equals("catmain")){
                    Categories.dialog1(true);
                }else if(MainActivity.currscreen.equals("boyselfy")){
                    Categoriesboyselfie.dialog2(true);
                }else if(MainActivity.currscreen.equals("mainpage")){
                    MainPageActivity.dialog6(true);
                }else if(MainActivity.currscreen.equals("imgfav")){
                    favourite_Activity.dialog7(true);
                }else if(MainActivity.currscreen.equals("detail")){
                    details.dialog8(true);
                }else if(MainActivity.currscreen.equals("fdetail")){
                    fvdetails.dialog9(true);
                }

            } else {
                if(MainActivity.currscreen.equals("main")){
                    MainActivity.dialog(false);
                }else if(MainActivity.currscreen.equals("catmain")){
                    Categories.dialog1(false);
                }else if(MainActivity.currscreen.equals("boyselfy")){
                    Categoriesboyselfie.dialog2(false);
                }else if(MainActivity.currscreen.equals("mainpage")){
                    MainPageActivity.dialog6(false);
                }else if(MainActivity.currscreen.equals("imgfav")){
                    favourite_Activity.dialog7(false);
                }else if(MainActivity.currscreen.equals("detail")){
                    details.dialog8(false);
                }else if(MainActivity.currscreen.equals("fdetail")){
                    fvdetails.dialog9(false);
                }
            }
        } catch (NullPointerException e) {
            // Also reached when currscreen is still null or a target screen's static alert has not
            // been created.
            e.printStackTrace();
        } catch (InterruptedException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    /**
     * CHECK WHETHER INTERNET CONNECTION IS AVAILABLE OR NOT
     */
    public static boolean isOnline() throws InterruptedException, IOException {

        // Online means a single ping to ping.host (default google.com) exits with status 0. No reply or a failed
        // lookup give a nonzero status. If the ping command cannot be started, exec throws
        // IOException.
        Runtime runtime = Runtime.getRuntime();
        Process proc   =  runtime.exec("ping -c 1 " + System.getProperty("ping.host", "google.com"));
        int mPingResult = proc.waitFor();
        return(mPingResult   == 0);

    }

}

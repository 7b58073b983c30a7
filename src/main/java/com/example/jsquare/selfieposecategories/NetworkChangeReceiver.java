package com.example.jsquare.selfieposecategories;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

import java.io.IOException;

/**
 * Forwards each connectivity change to the dialog method of the screen named in currscreen. Names
 * not listed change nothing.
 */
public class NetworkChangeReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(final Context context, final Intent intent) {
        // The ping runs off the main thread, which it would otherwise hold until it answers or
        // times out; the screen's dialog is updated on the main thread with the answer.
        new AsyncTask<Void, Void, Boolean>() {
            @Override
            protected Boolean doInBackground(Void... params) {
                try {
                    return isOnline();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // Either caught exception leaves every dialog unchanged.
                return null;
            }

            @Override
            protected void onPostExecute(Boolean online) {
                if (online == null) {
                    return;
                }
                try {
                    if (online) {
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
                    // Also reached when currscreen is still null or a target screen's static alert
                    // has not been created.
                    e.printStackTrace();
                }
            }
        }.execute();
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

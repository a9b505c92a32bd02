/*
 * Keeps at most one loading dialog in a static field. show dismisses the previous dialog and
 * builds a new cancelable one whose whole content is a bare ProgressBar. Exceptions are printed
 * and leave the field null.
 */
package com.quaveren.cmswat.baseapi.utils;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.widget.ProgressBar;

import cmswat.quaveren.com.nd_baseapi.R;

public class LoadingDialog {
   static Dialog dialog;
   public static void show(Context context){
       try{
           dismiss();
           newDialog(context);
       }catch (Exception e){
           e.printStackTrace();
           dialog=null;
       }

   }

    public static Dialog newDialog(Context context) {
        AlertDialog.Builder builder=new AlertDialog.Builder(context, R.style.CustomDialog1);
        ProgressBar progressBar=new ProgressBar(context);
        dialog=builder.create();
        dialog.setCancelable(true);
        dialog.show();
        // Set after show because AlertDialog installs its own layout when first shown, which would
        // replace content set earlier.
        dialog.setContentView(progressBar);
        return dialog;
    }
    public static class MyProgressBar extends ProgressBar{
        public MyProgressBar(Context context) {
            super(context);
        }

    }
    /**
     * Keeps the reference after dismissing, so calling it again dismisses the same dialog. clear
     * also drops the reference.
     */
    public static void dismiss(){
        try{
            if (dialog!=null){
                dialog.dismiss();
            }
        }catch (Exception e){
           e.printStackTrace();
           dialog=null;
        }
    }
    public static void clear(){
        dismiss();
        dialog=null;
    }
}

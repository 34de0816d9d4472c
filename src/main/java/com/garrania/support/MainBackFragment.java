/*
 * Shows the main_background layout as a fragment stacked over the activity's content view, added
 * and removed by two static helpers that find it through the shared TAG.
 */
package com.garrania.support;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.hireal.hmjz.sjyt.R;

public class MainBackFragment extends Fragment {

    public final static String TAG = "mainback";

    private View thisView;

    @Override
    public View onCreateView(LayoutInflater inflater,ViewGroup container, Bundle savedInstanceState){
        thisView = inflater.inflate(R.layout.main_background,container,false);
        Log.d("TinySay:","MainBackFragment -> onCreateView");
        return thisView;
    }
    public static void attachTo(Activity host){
       FragmentManager fm = host.getFragmentManager();
       FragmentTransaction ft = fm.beginTransaction();
       // Each call adds a new instance, while detachFrom removes only the one found by TAG.
       // Committing with state loss lets this run after the state is saved, but the change is then
       // not restored.
       ft.add(android.R.id.content, new MainBackFragment(),TAG);
       ft.commitAllowingStateLoss();
    }
    public static void detachFrom(Activity host){
        FragmentManager fm = host.getFragmentManager();
        Fragment fg = fm.findFragmentByTag(TAG);
        // Detaching when nothing is attached does nothing.
        if(fg != null){
            FragmentTransaction ft = fm.beginTransaction();
            ft.remove(fg);
            ft.commitAllowingStateLoss();
        }
    }
}

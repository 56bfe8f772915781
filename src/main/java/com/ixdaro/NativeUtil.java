package com.ixdaro;

import android.view.View;
import android.view.ViewGroup;

public class NativeUtil {

    /**
     * Takes the view out of its parent, so that it can be added to another one. A view with no
     * parent is left as it is.
     */
    public static void removeSelfFromParent(View view) {
        if (view.getParent() instanceof ViewGroup) ((ViewGroup) view.getParent()).removeView(view);
    }
}

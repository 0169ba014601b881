// Stand-in for the Router library's Router (com.chenenyu.router): starts the activity whose @Route
// path matches, with the extras and request code given.
package com.chenenyu.router;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;

public class Router {

    private final String path;
    private final Bundle extras = new Bundle();
    private int requestCode = -1;

    private Router(String path) {
        this.path = path;
    }

    public static Router build(String path) {
        return new Router(path);
    }

    public Router with(Bundle bundle) {
        if (bundle != null) {
            extras.putAll(bundle);
        }
        return this;
    }

    public Router requestCode(int requestCode) {
        this.requestCode = requestCode;
        return this;
    }

    private Intent intent(Context context) {
        // Paths resolve only through the fixed class list in RouteTable, not through route tables
        // generated at build time as in the Router library.
        Class<?> target = RouteTable.find(path);
        if (target == null) {
            Log.w("Router", "no route for " + path);
            return null;
        }
        return new Intent(context, target).putExtras(extras);
    }

    public void go(Context context) {
        Intent intent = intent(context);
        if (intent == null) {
            return;
        }
        if (context instanceof Activity) {
            if (requestCode >= 0) {
                ((Activity) context).startActivityForResult(intent, requestCode);
            } else {
                context.startActivity(intent);
            }
        } else {
            context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }

    public void go(Fragment fragment) {
        Intent intent = intent(fragment.getActivity());
        if (intent == null) {
            return;
        }
        if (requestCode >= 0) {
            fragment.startActivityForResult(intent, requestCode);
        } else {
            fragment.startActivity(intent);
        }
    }
}

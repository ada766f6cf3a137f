// Stand-in for ExoMedia 4's OnErrorListener (see ui/widget/VideoView).
package com.devbrackets.android.exomedia.listener;

public interface OnErrorListener {

    boolean onError(Exception e);
}

/* Stand-in for TagCloudView's TagsAdapter: supplies the tag views a TagCloudView shows. */
package com.moxun.tagcloudlib.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

public abstract class TagsAdapter {
    public abstract int getCount();

    public abstract View getView(Context context, int position, ViewGroup parent);

    public abstract Object getItem(int position);

    /** Relative weight of a tag; picks its colour between the cloud's dark and light colours. */
    public abstract int getPopularity(int position);

    /** Called when a tag's colour or depth alpha changes as the cloud turns. */
    public abstract void onThemeColorChanged(View view, int themeColor, float alpha);
}

/*
 * Binds a list of Watch entries to list rows. Each row shows a name, an image loaded from a URL,
 * and a button that opens the entry's Google Play link. getView does not read the Watch objects
 * directly; it reads a parallel DataHolder array, mData, which buildCache fills from the adapter's
 * items. So buildCache must have run since the last change to the items before any row is bound;
 * addAll does this itself. ViewHolder keeps weak references to a row's child views and is stored
 * in the row's tag so that recycled rows skip the lookups.
 */
package com.ixmelia.richface.futuristic.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.gc.materialdesign.views.ButtonRectangle;
import com.koushikdutta.urlimageviewhelper.UrlImageViewHelper;
import com.ixmelia.richface.futuristic.R;
import com.ixmelia.richface.futuristic.weather.model.Watch;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class RichFaceAdapter extends
        ArrayAdapter<Watch> {

    /**
     * Field data cache
     */
    private DataHolder[] mData;

    /**
     * Field watches
     */
    private List<Watch> watches = new ArrayList<>();

    /**
     * Constructor
     *
     */
    public RichFaceAdapter(Context context, int resource,
                           List<Watch> roots) {
        super(context, resource, roots);

        // Refers to the same list object handed to super; nothing is copied here.
        watches = roots;
    }

    /**
     * Method getView ...
     *
     *
     * @param i of type int
     * @param view of type View
     * @param viewGroup of type ViewGroup
     *
     * @return View
     */
    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder = null;

        // keep the recycling logic here
        // it is good practice
        if (view == null) {
            // A new row is inflated only when there is no recycled view to reuse; its ViewHolder
            // is stored as the tag, so the else branch can fetch the child views without calling
            // findViewById again.
            view = LayoutInflater.from(getContext()).inflate(R.layout.watch_item, null);
            viewHolder = new ViewHolder(view);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }

        // set data
        final DataHolder dataHolder = mData[i];

        // dataHolder comes from mData, not getItem, so i must be below the count that buildCache
        // last saw; before the first buildCache mData is still null.
        viewHolder.mName.get().setText(dataHolder.name);
        ButtonRectangle googlePlayBtn = viewHolder.mGpUrlBtn.get();
        // A fresh listener is set on every bind, so a recycled row's button opens the URL of the
        // item the row shows now, captured through the final dataHolder.
        googlePlayBtn.setOnClickListener(new View.OnClickListener() {
                                             @Override
                                             public void onClick(View view) {
                                                 getContext().startActivity(
                                                         new Intent(Intent.ACTION_VIEW)
                                                                 .setData(Uri.parse(dataHolder.gpUrl)));

                                             }
                                         }
        );
        // UrlImageViewHelper loads mUrlImage into the row's image view, with default_item_logo
        // given as the default drawable.
        UrlImageViewHelper.setUrlDrawable(viewHolder.mImageView.get(), dataHolder.mUrlImage,
                R.drawable.default_item_logo);

        return view;
    }

    /**
     * Method buildCache ...
     */
    public void buildCache() {

        // The array is sized to the current item count and rebuilt whole on each call; each slot
        // copies the name, image URL and Play URL of the Watch at the same position.
        mData = new DataHolder[getCount()];

        Watch wr = null;

        for (int i = 0; i < getCount(); i++) {
            wr = getItem(i);
            mData[i] = new DataHolder();
            mData[i].name = wr.getName();
            mData[i].mUrlImage = wr.getImageUrl();
            mData[i].gpUrl = wr.getGpUrl();
        }
    }

    /**
     * Method addAll ...
     *
     *
     * @param collection of type Collection<? extends Watch>
     */
    @Override
    public void addAll(Collection<? extends Watch> collection) {
        // The order matters: items are added first, then the cache is rebuilt to match the new
        // count, then views are told to rebind. Notifying before buildCache would let getView read
        // a stale, shorter mData.
        super.addAll(collection);
        buildCache();
        notifyDataSetChanged();
    }

    /**
     * Field data
     */
    public static final class DataHolder {

        /** Field name */
        public String name;

        /** Field mUrlImage */
        public String mUrlImage;

        /** Field gpUrl */
        public String gpUrl;

        /** Constructor */
        public DataHolder() {}
    }

    /**
     * View references of one list item
     */
    public static class ViewHolder {

        /** Field mName */
        public WeakReference<TextView> mName;

        /** Field mGpUrlBtn */
        public WeakReference<ButtonRectangle> mGpUrlBtn;

        /** Field mImageView */
        public WeakReference<ImageView> mImageView;

        /** Constructor */
        public ViewHolder(View v) {
            // The row view holds its children strongly, so get() on these references returns them
            // for as long as the row itself is in use; the ids must exist in the watch_item
            // layout.
            mName = new WeakReference<TextView>((TextView) v.findViewById(R.id.watchName));
            mGpUrlBtn = new WeakReference<ButtonRectangle>((ButtonRectangle) v.findViewById(R.id.googlePlayUrlBtn));
            mImageView = new WeakReference<ImageView>((ImageView) v.findViewById(R.id.imageView));
        }
    }
}
